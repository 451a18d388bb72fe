package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the Android support library's Toolbar, which no registry here serves: the
 * framework Toolbar, inflatable from a layout.
 */
public class Toolbar extends android.widget.Toolbar {

    /**
     * Only the layout constructor; the library's Toolbar has more.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
