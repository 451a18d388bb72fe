/*
 * Registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS on the given context and turns the
 * broadcast's "reason" extra into one of the two listener calls; any other reason, or none, is
 * ignored.
 */
package com.velravia.pani.pine.kefayde.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the system closes its dialogs for the Home key ("homekey") or the recent
 * apps key ("recentapps").
 */
public class HomeWatcher {

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private final Context context;
    private OnHomePressedListener listener;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    /**
     * Each call registers another receiver.
     */
    public void startWatch() {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    // The listener is used without a null check, so set it before startWatch can
                    // receive a matching broadcast.
                    listener.onHomePressed();
                } else if ("recentapps".equals(reason)) {
                    listener.onHomeLongPressed();
                }
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
