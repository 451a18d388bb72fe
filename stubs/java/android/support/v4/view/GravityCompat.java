package android.support.v4.view;

import android.view.Gravity;

/** Stand-in for the Android support library's GravityCompat, which r7 lacks: the framework's START. */
public class GravityCompat {
    public static final int START = Gravity.START;
}
