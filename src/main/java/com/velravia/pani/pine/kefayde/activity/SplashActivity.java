/*
 * Runs at launch: onCreate loads the font before it posts the delayed switch, so the static is set
 * by the time MainActivity starts, and finishing right after startActivity drops the splash from
 * the back stack.
 */
package com.velravia.pani.pine.kefayde.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.velravia.pani.pine.kefayde.R;

/**
 * The launcher: loads the list font, shows the app's name briefly, then opens MainActivity.
 */
public class SplashActivity extends Activity {
    /**
     * Null until this onCreate has run.
     */
    public static Typeface custom_font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/custom_font.ttf");
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, 1500);
    }
}
