/*
 * Hosts the drawer screen. It swaps the home list, the favourites list and the about page into one
 * content frame, and it opens store, share and more-apps intents. A local "mainactivity" broadcast
 * starts Counter, which shows a seconds countdown in a menu item and asks for impression credit
 * when it ends. Statics such as counter, toolbar, fragmentManager and timer let the static methods
 * run without an instance, but they are set only in onCreate and onCreateOptionsMenu. The
 * lifecycle methods cancel the countdown and reset Utils' impression state when the app leaves the
 * foreground.
 */
package com.velravia.pani.pine.kefayde.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.velravia.pani.pine.kefayde.R;
import com.velravia.pani.pine.kefayde.fragment.AboutUsFragment;
import com.velravia.pani.pine.kefayde.fragment.ListFragment;
import com.velravia.pani.pine.kefayde.utils.HomeWatcher;
import com.velravia.pani.pine.kefayde.utils.Preferences;
import com.velravia.pani.pine.kefayde.utils.Utils;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreateOptionsMenu. Back handling, onStop, onDestroy, navigation and Counter all
     * call it directly, so they rely on the menu already being created.
     */
    public static MenuItem counter;
    private static FragmentManager fragmentManager;
    public static Fragment currentFragment;
    /**
     * Set to true when a finished countdown sends a credit request. onCreate, Home and About set
     * it back to false.
     */
    public static boolean impressionApiCall;

    public static boolean bannerTimerChecker = false;

    /**
     * Only one countdown should run: Counter cancels the old one before starting another, and
     * leaving a screen or the activity cancels it.
     */
    public static CountDownTimer yourCountDownTimer;

    /**
     * Used as the CountDownTimer length in milliseconds. It is read from Preferences once, when
     * the class initializes.
     */
    public static long timer = Preferences.getImpressionSecond();

    public static int ScreenChecker = 0;
    public static Toolbar toolbar;
    private NavigationView navigationView;
    private Boolean isPermission = false;
    private Boolean isRequested = false;
    /**
     * True while a drawer item other than Home was the last one chosen. Back then returns to the
     * home list instead of closing the activity.
     */
    public static Boolean isBackFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These statics outlive any one activity instance, so a new instance starts from a clean
        // countdown state.
        impressionApiCall = false;
        ScreenChecker = 1;
        bannerTimerChecker = false;
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        // Kept static so that makeFragmentVisibleNew can replace fragments without an activity
        // reference.
        fragmentManager = getSupportFragmentManager();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();


        // View Click Events
        homeButtonClick();


        navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);

        Utils.googleAdvertiseId = Utils.getGoogleAdvertiseId();

        // Show the home list initially
        currentFragment = new ListFragment("0");
        // Also sets the toolbar title, which is why the toolbar must be assigned above.
        makeFragmentVisible(currentFragment, getString(R.string.app_name));

        // Unregistered in onStop and onDestroy. onResume, Home and About register it again.
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(mMessageReceiver1,
                new IntentFilter("mainactivity"));


    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closing the drawer is all that this press does.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        // Any screen other than Home goes back to the home list. It stops the countdown and checks
        // the first drawer item (Home).
        if (isBackFlag) {
            counter.setVisible(false);
            bannerTimerChecker = false;
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }

            // Go back to the home list
            currentFragment = new ListFragment("0");
            makeFragmentVisible(currentFragment, getString(R.string.app_name));
            navigationView.getMenu().getItem(0).setChecked(true);
            isBackFlag = false;

        } else {
            // Reached on the home list, so Back closes the activity instead of popping the
            // fragment back stack.
            finish();
            super.onBackPressed();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // A screen that is off while pausing is handled like a Home press, through
        // Utils.goHomeScreen.
        boolean isScreenOn = powerManager.isScreenOn();
        if (!isScreenOn) {

            Utils.goHomeScreen();
        }
        // If the app is no longer in front while an impression runs, the impression is stopped and
        // its second counter is set back to 1.
        if (!Utils.isAppInForeground(MainActivity.this) && Utils.isImpressionRun) {
            Utils.isImpressionRun = false;
            Utils.impressionSecond = 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        counter.setVisible(false);
        bannerTimerChecker = false;
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver1);

        if (!Utils.isAppInForeground(MainActivity.this) && Utils.isImpressionRun) {
            Utils.isImpressionRun = false;
            Utils.impressionSecond = 1;
        }

    }


    @Override
    protected void onStop() {
        super.onStop();

        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the package of the top activity in the first running task. If it is not this app,
        // another app is in front and this activity finishes.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();


        if (!foregroundTaskPackageName.equals(getPackageName())) {
            // another app is in the foreground
            finish();
        }

        counter.setVisible(false);

        // onResume registers the receiver again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver1);
        bannerTimerChecker = false;
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }

        if (!Utils.isAppInForeground(MainActivity.this) && Utils.isImpressionRun) {
            Utils.isImpressionRun = false;
            Utils.impressionSecond = 1;
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Device IDs are fetched only while both are empty, so each resume tries again until at
        // least one is stored.
        if (TextUtils.isEmpty(Utils.IMEI1) && TextUtils.isEmpty(Utils.IMEI2)) {
            imeiNumberGetMethod();
        }
        // Unregistering first means repeated resumes leave just one registration of the receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver1);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver1, new IntentFilter("mainactivity"));

        if (Utils.isAppInForeground(MainActivity.this) && Utils.isImpressionRun) {
            Utils.isImpressionRun = true;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);


        // The countdown seconds are written into this item's title, so it must exist before
        // Counter, Back handling or stop logic runs.
        counter = menu.findItem(R.id.break_timer);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Set for every item up front. Only the Home branch clears it, so Back from any other item
        // returns home.
        isBackFlag = true;
        item.setChecked(true);

        if (id == R.id.nav_Home) {
            isBackFlag = false;
            currentFragment = new ListFragment("0");
            makeFragmentVisible(currentFragment, getString(R.string.app_name));
            toolbar.setTitle(getString(R.string.app_name));
            // Home and About register the receiver again so that broadcasts can restart the
            // countdown after onStop unregistered it.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver1);
            LocalBroadcastManager.getInstance(this).
                    registerReceiver(mMessageReceiver1, new IntentFilter("mainactivity"));
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            bannerTimerChecker = false;
            impressionApiCall = false;
            counter.setVisible(false);

        } else if (id == R.id.nav_Favourite) {
            // "1" selects the favourites list, and "0" selects the home list.
            currentFragment = new ListFragment("1");
            makeFragmentVisible(currentFragment, getString(R.string.Favourite));
            toolbar.setTitle(getString(R.string.Favourite));
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            bannerTimerChecker = false;

            counter.setVisible(false);


        } else if (id == R.id.nav_Moreapp) {

            // Leaving the app is handled as a Home press before the store page opens.
            Utils.goHomeScreen();

            startActivity(getMoreAppsIntent());

        } else if (id == R.id.nav_Rateus) {
            Utils.goHomeScreen();
            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                // The market: URI opens the Play Store app. If no activity can handle it, the same
                // page opens through the web URL instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.nav_Aboutus) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver1);
            LocalBroadcastManager.getInstance(this).
                    registerReceiver(mMessageReceiver1, new IntentFilter("mainactivity"));
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            bannerTimerChecker = false;
            impressionApiCall = false;
            counter.setVisible(false);

            currentFragment = new AboutUsFragment();
            makeFragmentVisible(currentFragment, getString(R.string.AboutUs));
            toolbar.setTitle(getString(R.string.AboutUs));


        } else if (id == R.id.nav_share) {
            Utils.goHomeScreen();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share App Link"));

        }

        // Every branch ends here, so the drawer closes for each chosen item.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    // For Home button Click Event
    private void homeButtonClick() {
        HomeWatcher mHomeWatcher = new HomeWatcher(getApplicationContext());
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Utils.goHomeScreen();
            }

            @Override
            public void onHomeLongPressed() {
                Utils.goHomeScreen();
            }
        });
        mHomeWatcher.startWatch();
    }

    public void makeFragmentVisible(Fragment fragment, String strName) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // popBackStack is asynchronous, so the entry count does not change inside the loop. One
        // pop is queued per current entry. With two entries, for example, two pops are queued and
        // then run before the replace below.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        // Replaces the frame's fragment and records the change on the back stack under strName, so
        // only the newest screen stays there.
        fragmentManager.beginTransaction().replace(R.id.nav_contentframe, fragment).addToBackStack(strName).commit();
        toolbar.setTitle(strName);

    }


    /**
     * Does the same as makeFragmentVisible but is static. It depends on the fragmentManager and
     * toolbar saved in onCreate.
     */
    public static void makeFragmentVisibleNew(Fragment fragment, String strName) {

        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        fragmentManager.beginTransaction().replace(R.id.nav_contentframe, fragment).addToBackStack(strName).commit();
        toolbar.setTitle(strName);

    }

    // Shows the remaining seconds in the menu and requests impression credit when the countdown ends
       public static void Counter() {
        try {

            counter.setVisible(true);
            // Counts down timer milliseconds with a tick every second. Each call cancels the
            // running timer and starts a new one.
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            // Ticks every 1000 ms over timer milliseconds. For example, timer 30000 gives onTick
            // at about 30000, 29000 and so on down to 1000 ms left, and then onFinish.
            yourCountDownTimer = new CountDownTimer(timer, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    String hour = String.valueOf(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                    String minute = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                    String second = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));

                    Log.d("COUNTRSTRIKE", "MAINACTIVYT  "+ second);

                    // Hour and minute are padded to two digits but not shown. The title is the
                    // total remaining seconds, so 75000 ms shows "75" and not "01:15".
                    if (hour.length() < 2) {
                        hour = "0" + hour;
                    }
                    if (minute.length() < 2) {
                        minute = "0" + minute;

                    }

                    counter.setTitle(second);

                }

                @Override
                public void onFinish() {

                    // Clears the countdown text and leaves the menu item visible but blank.
                    counter.setTitle("");

                    Log.d("COUNTRSTRIKE", "MAINACTIVYT FINISH");   int userstatus=Integer.parseInt(Preferences.getuserstatus());
                    // Credit is requested only when the user status is 1 and timer is nonzero.
                    // impressionApiCall records that the request was sent.
                    if(userstatus!=0&&userstatus==1)
                    {
                        // A timer of 0 ends at once, and that case asks for no credit.
                        if (timer != 0) {

                            impressionApiCall = true;
                            // Runs the credit request as an AsyncTask, off the main thread.
                            new Utils.ImpressionCreditRequest().execute();
                        }
                    }


                }
            }.start();
        } catch (Exception e) {

        }

    }

    // Starts the countdown when a "mainactivity" broadcast arrives
    public static BroadcastReceiver mMessageReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast restarts the countdown from its full length, because Counter cancels
            // any timer that is running.
            Counter();
        }
    };

    public Intent getMoreAppsIntent() {

        Intent intMoreApps = new Intent(Intent.ACTION_VIEW);
        String developerId = "http://play.google.com/store/search?q=pub:Sample Publisher";
        intMoreApps.setData(Uri.parse(developerId));
        return intMoreApps;
    }

    // On Marshmallow Permission For Get IMEI number use only
    @TargetApi(Build.VERSION_CODES.M)
    private void imeiNumberGetMethod() {
        try {
            // Without phone-state permission this throws, so isPermission becomes false and
            // permissions are requested instead, once for this activity.
            Utils.IMEI1 = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            isPermission = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPermission = false;
        }
        // After the first read succeeds, the code tries to read the ID for each SIM slot.
        if (isPermission) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                try {
                    // Two phones means a dual-SIM device, and both slots are read. Otherwise only
                    // slot 0 is read, and IMEI2 keeps its previous value.
                    int phoneCount = telephonyManager.getPhoneCount();
                    if (phoneCount == 2) {
                        Utils.IMEI1 = telephonyManager.getDeviceId(0);
                        Utils.IMEI2 = telephonyManager.getDeviceId(1);
                    } else {
                        Utils.IMEI1 = telephonyManager.getDeviceId(0);
                    }
                    Log.e("Mobile imei", "Single 1 " + Utils.IMEI1);
                    Log.e("Mobile imei", "Single 2 " + Utils.IMEI2);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        } else if (!isRequested) {
            marshmallowPermission();
        }
    }


    //Authorization For Imei Number
    public void marshmallowPermission() {
        isRequested = true;
        // Request code 100 is the one onRequestPermissionsResult handles. This array order puts
        // the phone-state result at index 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100:
                // The READ_PHONE_STATE result, which the device ID needs, decides the branch.
                if (grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true;
                    // Now that permission is granted, the first getDeviceId call succeeds and the
                    // per-slot read runs.
                    imeiNumberGetMethod();
                } else {
                    isPermission = false;
                    // A denial asks again while the user can still be asked.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                        marshmallowPermission();
                    }
                }
                break;
        }
    }

}
