package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the Android support library's ActivityCompat, taking the place of r7's, which lacks
 * requestPermissions: hands the request to the framework activity.
 */
public class ActivityCompat {

    /**
     * This stub always calls the framework, unlike the support library, which answers directly
     * below API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
