package com.velravia.pani.pine.kefayde;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velravia.pani.pine.kefayde.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here (not a test): mvn -q test -Dtest=StartApp
 * Prints the toolbar's title and the rows on screen, and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        MainActivity main = Launch.start().get();
        System.out.println("title: " + MainActivity.toolbar.getTitle());
        Launch.rows(main).forEach(row -> System.out.println("row: " + row));
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
