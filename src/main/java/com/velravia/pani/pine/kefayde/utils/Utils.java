/*
 * Static state shared by MainActivity, the fragments and the countdown: the IMEI fields, the
 * advertising id and the impression flags. goHomeScreen resets the impression state when the user
 * leaves, and ImpressionCreditRequest posts the ids on a background thread, reporting its outcome
 * only to the log.
 */
package com.velravia.pani.pine.kefayde.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.velravia.pani.pine.kefayde.KefaydeApplication;
import com.velravia.pani.pine.kefayde.R;
import com.velravia.pani.pine.kefayde.activity.MainActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The device ids, the impression state, and the impression credit request.
 */
public class Utils {
    /**
     * A null IMEI is sent as an empty field, the same as this empty default.
     */
    public static String IMEI1 = "";
    public static String IMEI2 = "";
    public static int impressionSecond;
    public static boolean isImpressionRun;
    /**
     * Must be set before an ImpressionCreditRequest runs, as it is encoded with no null fallback.
     */
    public static String googleAdvertiseId;

    /**
     * Blocks on Google Play services, so it must run off the main thread.
     */
    public static String getGoogleAdvertiseId() {
        return AdvertisingIdClient.getAdvertisingIdInfo(KefaydeApplication.getContext()).getId();
    }

    /** Stops a running countdown and impression when the user leaves the app. */
    public static void goHomeScreen() {
        if (MainActivity.yourCountDownTimer != null) {
            MainActivity.yourCountDownTimer.cancel();
        }
        // Clearing the flag lets the next DetailFragment send the start broadcast again.
        MainActivity.bannerTimerChecker = false;
        isImpressionRun = false;
        impressionSecond = 1;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // True only for a process named like the package at IMPORTANCE_FOREGROUND; background
        // importance or no match gives false.
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Posts the ids the app holds to the rewards server at credit_url, as form fields. */
    public static class ImpressionCreditRequest extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                // E.g. ids "abc", "111" and null give advertising_id=abc&imei1=111&imei2=.
                String body = "advertising_id=" + URLEncoder.encode(googleAdvertiseId, "UTF-8")
                        + "&imei1=" + URLEncoder.encode(IMEI1 == null ? "" : IMEI1, "UTF-8")
                        + "&imei2=" + URLEncoder.encode(IMEI2 == null ? "" : IMEI2, "UTF-8");
                URL url = new URL(KefaydeApplication.getContext().getString(R.string.credit_url));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The stream closes before getResponseCode, which waits for the server's reply; a
                // failure anywhere becomes the "not sent" text, with no retry.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                return "HTTP " + connection.getResponseCode();
            } catch (IOException e) {
                return "not sent: " + e;
            }
        }

        @Override
        protected void onPostExecute(String answer) {
            Log.d("ImpressionCredit", answer);
        }
    }
}
