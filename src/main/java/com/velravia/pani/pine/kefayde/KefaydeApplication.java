package com.velravia.pani.pine.kefayde;

import android.app.Application;
import android.content.Context;

/**
 * Holds the app's context from before any activity class loads, since MainActivity reads
 * Preferences in a static initialiser.
 */
public class KefaydeApplication extends Application {
    private static Context context;

    /**
     * Overrides onCreate, which the system calls once per process before any activity or receiver
     * is created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Stays null until this runs, and Preferences.get() would then throw NullPointerException.
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
