/*
 * Robolectric tests that drive the app through Launch.start, which runs the launcher activity and
 * then the MainActivity it opens, and check the list, detail views, favourites, drawer, links,
 * permission request and impression countdown. Looper time moves only when a test calls
 * Launch.idle, so the countdown's ticks run exactly when a test allows them. The countdown tests
 * also start a local HTTP server on credit_url's port and collect the posted bodies in a queue.
 */
package com.velravia.pani.pine.kefayde;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velravia.pani.pine.kefayde.Data.DataListView;
import com.velravia.pani.pine.kefayde.activity.MainActivity;
import com.velravia.pani.pine.kefayde.activity.SplashActivity;
import com.velravia.pani.pine.kefayde.fragment.DetailFragment;
import com.velravia.pani.pine.kefayde.utils.Preferences;
import com.velravia.pani.pine.kefayde.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The database's rows in list order; tests compare Launch.rows with it and use its indexes as
     * tap positions.
     */
    private static final List<String> TITLES = Arrays.asList("Benefits of drinking water",
            "Benefits of walking", "Benefits of green tea", "Benefits of sleep", "Benefits of honey");
    /**
     * The store page that share sends and that Rate us opens when no market app handles its link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.velravia.pani.pine.kefayde";
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * index is the item's position in the stub NavigationView, one row per menu item; the tests
     * use 1 Favourite, 2 publisher link, 3 Rate us, 4 About us, 5 share. idle lets the posted
     * fragment work finish.
     */
    private void drawerItem(int index) {
        ((ViewGroup) main.findViewById(R.id.nav_view)).getChildAt(index).performClick();
        Launch.idle(0);
    }

    private void back() {
        main.onBackPressed();
        Launch.idle(0);
    }

    @Test
    public void startShowsEveryTitleOfTheDatabase() throws Exception {
        main = Launch.start().get();
        assertNotNull(SplashActivity.custom_font);
        assertEquals("Kefayde", MainActivity.toolbar.getTitle());
        assertEquals(TITLES, Launch.rows(main));
    }

    @Test
    public void aTappedRowShowsItsOwnDescAndBackReturnsHome() throws Exception {
        main = Launch.start().get();
        // Tapping row 0, going back, then row 1 shows that each detail view reads its own row
        // rather than reusing the first.
        Launch.tap(main, 0);
        assertEquals(TITLES.get(0), MainActivity.toolbar.getTitle());
        assertTrue(text(R.id.tvDesc).startsWith("Water keeps"));
        back();
        Launch.tap(main, 1);
        assertEquals(TITLES.get(1), text(R.id.tvTitle));
        assertTrue(text(R.id.tvDesc).startsWith("A daily walk"));
        back();
        assertEquals(TITLES, Launch.rows(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aMarkedFavouriteIsTheOnlyRowUnderFavouriteUntilUnmarked() throws Exception {
        main = Launch.start().get();
        Launch.tap(main, 2);
        // Marks Benefits of green tea, whose position is 2 in the full list.
        main.findViewById(R.id.cbFavourite).performClick();
        back();
        drawerItem(1);
        assertEquals(TITLES.subList(2, 3), Launch.rows(main));
        // In the favourite list that row is now at position 0, and its box comes back checked from
        // Preferences.
        Launch.tap(main, 0);
        CheckBox favourite = main.findViewById(R.id.cbFavourite);
        assertTrue(favourite.isChecked());
        favourite.performClick();
        back();
        drawerItem(1);
        assertEquals(new ArrayList<String>(), Launch.rows(main));
    }

    @Test
    public void theDrawerSwapsSectionsAndBackGoesHomeThenLeaves() throws Exception {
        main = Launch.start().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ArrayList<View> toggle = new ArrayList<>();
        // The stub toggle sets navigation_drawer_open as the navigation button's description,
        // which is how the test finds it.
        MainActivity.toolbar.findViewsWithText(toggle, main.getString(R.string.navigation_drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        drawerItem(1);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Favourite", MainActivity.toolbar.getTitle());
        back();
        assertEquals("Kefayde", MainActivity.toolbar.getTitle());
        // The first back leaves a section for home, with every title; the second, from home,
        // finishes the activity.
        assertEquals(TITLES, Launch.rows(main));
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutUsShowsItsText() throws Exception {
        main = Launch.start().get();
        drawerItem(4);
        assertEquals("About us", MainActivity.toolbar.getTitle());
        assertEquals(main.getString(R.string.about_text), text(R.id.tvAbout));
    }

    @Test
    public void theLinksStartTheirIntentsAndRateUsFallsBackToTheWeb() throws Exception {
        main = Launch.start().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        drawerItem(2);
        assertEquals("http://play.google.com/store/search?q=pub:Sample Publisher",
                app.getNextStartedActivity().getDataString());
        drawerItem(5);
        // Share starts a chooser, so the send intent and its text sit in the chooser's
        // EXTRA_INTENT.
        Intent share = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        // Only the web link has a handler: market: is not found, and Rate us falls back.
        app.checkActivities(true);
        // An empty ResolveInfo is enough for the shadow package manager to resolve the web link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        drawerItem(3);
        assertEquals(STORE, app.getNextStartedActivity().getDataString());
    }

    /** Answers the permission request as the system does: storage, then phone state. */
    private void answer(int storage, int phone, boolean mayAskAgain) {
        // A false rationale for the phone permission is how the system marks it denied for good.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, mayAskAgain);
        ShadowActivity activity = shadowOf(main);
        // Results follow the order of the requested names, storage first and phone second, as the
        // request asked.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", activity.getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{storage, phone});
        // Robolectric sends a permission request as an activity for result; delivering this reply
        // reaches the activity's permission result callback.
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void resumeAsksForTheIdsWhileTheUserMayBeAskedAndReadsBothSlotsOnGrant() throws Exception {
        ShadowTelephonyManager phone = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
        // Without the phone permission, the first resume asks for storage and phone state with
        // request code 100.
        phone.setReadPhoneStatePermission(false);
        controller = Launch.start();
        main = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, true);
        ShadowActivity.PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
        assertNotSame(request, again);
        // Denied for good: asked no more, not even on resume.
        answer(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, false);
        controller.pause().resume();
        assertSame(again, shadowOf(main).getLastRequestedPermission());
        phone.setReadPhoneStatePermission(true);
        // Two slots with their own ids show that slot 0 fills IMEI1 and slot 1 fills IMEI2 once
        // both are granted.
        phone.setPhoneCount(2);
        phone.setDeviceId(0, "111");
        phone.setDeviceId(1, "222");
        main.marshmallowPermission();
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, false);
        assertEquals("111", Utils.IMEI1);
        assertEquals("222", Utils.IMEI2);
    }

    /**
     * The server thread adds each request body; the test thread waits on poll with a timeout, so a
     * missing request fails the test instead of hanging.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer server;

    @After
    public void stopRewardsServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Starts a rewards server at credit_url, then the app with the user status, and opens a row. */
    private void openRowWithUserStatus(String status) throws Exception {
        // The server binds localhost on credit_url's port, so the app's request reaches it.
        server = HttpServer.create(new InetSocketAddress("localhost",
                Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.credit_url)).getPort()), 0);
        server.createContext("/", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // commit writes synchronously, so the status and a 3000 ms countdown are stored before
        // MainActivity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(Preferences.NAME, 0).edit()
                .putString(Preferences.USER_STATUS, status).putLong(Preferences.IMPRESSION_SECOND, 3000).commit();
        // MainActivity reads it once, when its class loads.
        MainActivity.timer = Preferences.getImpressionSecond();
        controller = Launch.start();
        main = controller.get();
        Launch.tap(main, 0);
    }

    @Test
    public void theCountdownEndsInACreditRequestWithTheIds() throws Exception {
        openRowWithUserStatus("1");
        // The ids are set after the countdown started, so the body proves they are read when the
        // request is sent.
        Utils.IMEI1 = "111";
        Utils.IMEI2 = "222";
        Launch.idle(1000);
        // After 1000 of 3000 ms the menu item shows the seconds left: 3000 - 1000 = 2000 ms, shown
        // as "2".
        assertEquals("2", MainActivity.toolbar.getMenu().findItem(R.id.break_timer).getTitle());
        CountDownTimer running = MainActivity.yourCountDownTimer;
        // A second detail view during the countdown leaves the running timer in place, as the flag
        // is already set.
        MainActivity.makeFragmentVisibleNew(new DetailFragment(new DataListView()), "second");
        Launch.idle(2000);
        assertSame(running, MainActivity.yourCountDownTimer);
        assertEquals("advertising_id=" + Utils.googleAdvertiseId + "&imei1=111&imei2=222",
                requests.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void userStatusZeroEndsTheCountdownWithoutARequest() throws Exception {
        openRowWithUserStatus("0");
        // With status "0" the full 3000 ms runs, the counter's title is cleared and no body
        // arrives within a second.
        Launch.idle(3000);
        assertEquals("", MainActivity.counter.getTitle());
        assertNull(requests.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void theHomeKeyStopsTheCountdownAndARowStartsItAfterAStop() throws Exception {
        openRowWithUserStatus("1");
        Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The Intent is reused; each putExtra replaces the reason. Reason "other" is ignored, so
        // the impression keeps running.
        main.sendBroadcast(closeDialogs.putExtra("reason", "other"));
        Launch.idle(0);
        assertTrue(Utils.isImpressionRun);
        main.sendBroadcast(closeDialogs.putExtra("reason", "homekey"));
        // Home stops the countdown, so after the full 3000 ms no credit call is made and every
        // flag is clear.
        Launch.idle(3000);
        assertFalse(MainActivity.bannerTimerChecker || Utils.isImpressionRun || MainActivity.impressionApiCall);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        // Reports main as the top activity of the only running task, for anything the restart path
        // asks of the activity manager.
        shadowOf(main.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(task));
        controller.pause().stop().restart().resume();
        // Back from the row left open returns to the list, and a fresh tap starts the countdown
        // again because goHomeScreen cleared bannerTimerChecker.
        back();
        Launch.tap(main, 0);
        assertTrue(MainActivity.counter.isVisible());
    }
}
