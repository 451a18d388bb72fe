package com.velravia.pani.pine.kefayde;

import com.velravia.pani.pine.kefayde.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here (not a test): mvn -q test -Dtest=StartApp
 * Prints the toolbar's title and the rows on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        MainActivity main = Launch.start().get();
        System.out.println("title: " + MainActivity.toolbar.getTitle());
        Launch.rows(main).forEach(row -> System.out.println("row: " + row));
    }
}
