package com.velravia.pani.pine.kefayde;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.velravia.pani.pine.kefayde.activity.MainActivity;
import com.velravia.pani.pine.kefayde.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android would: the manifest's launcher activity, then the activity it opens. */
public class Launch {

    /**
     * The cast is unchecked because the launcher's class name is resolved at run time.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> start() throws Exception {
        // A new process: the statics that earlier runs in this JVM left behind start afresh.
        MainActivity.isBackFlag = false;
        Utils.IMEI1 = "";
        Utils.IMEI2 = "";
        // LocalBroadcastManager keeps a process-wide instance holding the previous application's
        // receivers. Clearing mInstance makes getInstance build a new one.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is taken from the manifest, so a change of launcher activity is followed
        // here too.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity((Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup();
        // 2000 ms covers the splash's 1500 ms delay, after which it starts MainActivity.
        idle(2000);
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle(0);
        return main;
    }

    public static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task that falls due, postDelayed
        // ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The titles of the rows on screen. */
    public static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        ListView list = activity.findViewById(R.id.listView);
        // Only the child views, the rows laid out on screen, are counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /** Taps the row at position in the list on screen. */
    public static void tap(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // Calls the list's OnItemClickListener with that position. ListFragment ignores the id of
        // 0.
        list.performItemClick(list.getChildAt(position), position, 0);
        idle(0);
    }
}
