package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

/**
 * Stand-in for the Android support library's AppCompatActivity, which no registry here serves:
 * the served support-v4 FragmentActivity, with the toolbar made the framework action bar.
 */
public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Keeps a menu whose items are all hidden for now, which r7's FragmentActivity would drop. */
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        super.onPreparePanel(featureId, view, menu);
        return true;
    }
}
