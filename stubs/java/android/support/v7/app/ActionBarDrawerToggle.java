package android.support.v7.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the Android support library's ActionBarDrawerToggle, which no registry here serves:
 * the toolbar's navigation button, a plain white square, opens and closes the start drawer.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final int openDescription;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar,
                                 int openDescription, int closeDescription) {
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.openDescription = openDescription;
    }

    /**
     * Unlike the library's toggle, which shows its drawer arrow and uses closeDescription while
     * open, this sets a white square and never closeDescription.
     */
    public void syncState() {
        GradientDrawable icon = new GradientDrawable();
        icon.setColor(Color.WHITE);
        int size = Math.round(24 * toolbar.getResources().getDisplayMetrics().density);
        icon.setSize(size, size);
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationContentDescription(openDescription);
        toolbar.setNavigationOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        });
    }
}
