/*
 * Exercises the launcher screen end to end against the stub server. The tests cover the first page
 * and paging, pull and menu refresh, offline and failing requests, and the folding cells. They
 * also cover the tutorial, the storage permission flow, the back dialog and the ad. Most start
 * with open, which launches the app and waits for a laid-out first row. Requests are checked
 * through NewsServer.requests and analytics through the Mixpanel log tag.
 */
package com.valvitro.newssummedup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.android.gms.ads.NativeExpressAdView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.valvitro.newssummedup.helper.PrefsHelper;
import com.valvitro.newssummedup.helper.TutorialHelper;
import com.valvitro.newssummedup.kenya.R;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private RecyclerView list;

    private void open() throws Exception {
        controller = launch();
        activity = controller.get();
        list = activity.findViewById(R.id.list_view_news);
        // Waiting for a non-zero height, not just a child, makes sure rows are laid out before
        // tests scroll or read them.
        until(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
    }

    private String lastRequest() {
        // The newest request is the last entry; tests compare sizes before and after rather than
        // trusting absolute counts.
        return NewsServer.requests.get(NewsServer.requests.size() - 1);
    }

    private PrefsHelper prefs() {
        return new PrefsHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * All three slots are set so any way the app asks about connectivity sees the same state; null
     * means offline.
     */
    private static void network(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
    }

    @After
    public void restartServer() throws Exception {
        // Some tests stop the server, and restarting here keeps that from reaching the next test.
        NewsServer.start();
    }

    @Test
    public void launchListsTheLatestKenyaNewsWithoutInstantNotifications() throws Exception {
        open();
        // The leading spaces are part of the title the screen sets.
        assertEquals("   Kenya News", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The first fetch asks for the latest category, Kenya and English.
        assertTrue(lastRequest().contains("category=latest") && lastRequest().contains("country=kenya") && lastRequest().contains("lang=en"));
        ArrayList<String> titles = titles(list);
        // The server's first page is 15 items, newest first; three of them are instant notifications.
        assertEquals(12, titles.size());
        assertEquals("Eldoret airport adds cargo flights", titles.get(0));
        for (String title : titles) {
            assertFalse(title, title.startsWith("Instant alert"));
        }
    }

    @Test
    public void scrollingNearTheEndAppendsTheNextOlderPageWithOneRequestAtATime() throws Exception {
        open();
        int requests = NewsServer.requests.size();
        // The large scroll reaches the end and the small one back fires another scroll event, yet
        // only one extra request may follow.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -10);
        until(() -> list.getChildCount() > 12);
        assertEquals(requests + 1, NewsServer.requests.size());
        // The page request carries earlier_than=1012 and limit=10, asking for ten items older than
        // those shown.
        assertTrue(lastRequest().contains("earlier_than=1012") && lastRequest().contains("limit=10"));
        ArrayList<String> titles = titles(list);
        // Twenty-one rows: the twelve from the first page at indices 0 to 11, then nine appended
        // from the older page.
        assertEquals(21, titles.size());
        assertEquals("Lake Turkana wind farm raises output", titles.get(11));
        assertEquals("Tea prices firm at Mombasa auction", titles.get(20));
        // The refresh indicator is off again once the page has arrived.
        assertFalse(((SwipyRefreshLayout) activity.findViewById(R.id.fly_layout)).isRefreshing());
    }

    @Test
    public void pullAtTheTopReloadsTheLatestNews() throws Exception {
        open();
        final SwipyRefreshLayout layout = activity.findViewById(R.id.fly_layout);
        RecyclerView.Adapter shown = list.getAdapter();
        int requests = NewsServer.requests.size();
        // A downward drag from y=20 to y=300 at the top of the list makes the pull gesture, so
        // refreshing is true right after the UP event.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
        assertTrue(layout.isRefreshing());
        until(() -> !layout.isRefreshing());
        assertEquals(requests + 1, NewsServer.requests.size());
        assertTrue(lastRequest().contains("category=latest"));
        // A new adapter with twelve rows again shows the reload replaced the list instead of
        // appending to it.
        assertNotSame(shown, list.getAdapter());
        assertEquals(12, list.getChildCount());
    }

    @Test
    public void menuRefreshIsTrackedAndReloads() throws Exception {
        open();
        final RecyclerView.Adapter shown = list.getAdapter();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        until(() -> list.getAdapter() != shown);
        // Destroying the activity is what logs Application Closed, so it comes before the three
        // log checks.
        controller.destroy();
        assertTrue(logged("Mixpanel", "Application Opened {\"Country\":\"kenya\"}"));
        assertTrue(logged("Mixpanel", "News Refreshed by User {\"Country\":\"kenya\"}"));
        assertTrue(logged("Mixpanel", "Application Closed {\"Country\":\"kenya\"}"));
    }

    @Test
    public void noNetworkGivesTheNoConnectionToast() throws Exception {
        // With no network, launch shows the toast and the request count stays unchanged.
        network(null);
        int requests = NewsServer.requests.size();
        launch();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, NewsServer.requests.size());
    }

    @Test
    public void aFailedFirstPageShowsNoContentAndAFailedOrOfflineLaterPageAToastAndPagingGoesOn() throws Exception {
        NewsServer.stop();
        final Activity failed = launch().get();
        // With the server down the first fetch fails and the no-content view appears.
        until(() -> failed.findViewById(R.id.no_content_view).getVisibility() == View.VISIBLE);
        NewsServer.start();
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.no_content_view).getVisibility());
        NewsServer.stop();
        list.scrollBy(0, 100000);
        // A later page that fails keeps the twelve rows and only shows the error toast.
        until(() -> "Some error occured".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getChildCount());
        NetworkInfo connected = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network(null);
        // Scrolling up then down fires the listener again while offline; the check needs no
        // waiting because no request is started.
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The refresh indicator is not left running after the offline attempt.
        assertFalse(((SwipyRefreshLayout) activity.findViewById(R.id.fly_layout)).isRefreshing());
        network(connected);
        NewsServer.start();
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        // With network and server back, the same nudge loads the next page, so failed attempts do
        // not stop paging.
        until(() -> list.getChildCount() > 12);
    }

    @Test
    public void aCellShowsItsImageAndUnfoldsToTheSummaryOnATap() throws Exception {
        open();
        final View cell = list.getChildAt(0);
        // The image load is done when the progress bar hides, after which the image is a decoded
        // bitmap.
        until(() -> cell.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertTrue(((ImageView) cell.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        View details = cell.findViewById(R.id.details);
        assertEquals(View.GONE, details.getVisibility());
        // The first tap unfolds the summary and source line; the second tap folds them again.
        cell.performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("Flower and vegetable growers welcome the extra capacity.", ((TextView) cell.findViewById(R.id.summary)).getText().toString());
        assertEquals("Daily Nation | 2026-12-13 08:00", ((TextView) cell.findViewById(R.id.source_date)).getText().toString());
        cell.performClick();
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void tutorialOpensOnFirstLaunchTakesThreeTapsAndIsNotShownAgain() throws Exception {
        open();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intents without a component are implicit ones started during launch; they are skipped to
        // reach the tutorial.
        while (next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(TutorialHelper.class.getName(), next.getComponent().getClassName());
        TutorialHelper tutorial = Robolectric.buildActivity(TutorialHelper.class, next).setup().get();
        // The content view's first child is the tutorial's single button.
        View button = ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
        button.performClick();
        // The first tap saves its preference and logs Application Installed.
        assertEquals("tutorial completed first", prefs().getString2("first time opened"));
        assertTrue(logged("Mixpanel", "Application Installed"));
        button.performClick();
        assertEquals("tutorial completed", prefs().getString2("second page opened"));
        // The second tap moves on without finishing; only the third tap ends the tutorial.
        assertFalse(tutorial.isFinishing());
        button.performClick();
        assertTrue(tutorial.isFinishing());
        Activity again = launch().get();
        // On a second launch no explicit activity is started, so the tutorial is not shown again.
        for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void storagePermissionIsRequestedAndItsAnswerToasted() throws Exception {
        open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Both answers are fed back with the same request code, and each gives its own toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Storage permission granted", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRationaleDialogComesBeforeTheRequestWhenAndroidAsksForIt() throws Exception {
        // Setting the rationale flag makes the screen show its explanation dialog before asking.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        open();
        // No request exists while the dialog shows; it follows the positive button.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Storage access lets the app keep news images on your device.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> !dialog.isShowing());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void backAsksBeforeGoingToTheHomeScreen() throws Exception {
        open();
        // Intents started during launch are drained so the checks below see only what back starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        activity.onBackPressed();
        // The negative button dismisses the dialog and starts nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        until(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        // The positive button starts the home screen with ACTION_MAIN and CATEGORY_HOME, and the
        // activity itself is not finished.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theAdResultIsStoredAndItsClickTracked() throws Exception {
        open();
        // The ad outcome is stored under "ad loaded" once the ad callback runs.
        until(() -> "ad loaded true".equals(prefs().getString2("ad loaded")));
        // adView is read by reflection; get(null) works because the field is static.
        java.lang.reflect.Field field = activity.getClass().getDeclaredField("adView");
        field.setAccessible(true);
        ((NativeExpressAdView) field.get(null)).performClick();
        // Clicking the ad view logs Ad Clicked.
        assertTrue(logged("Mixpanel", "Ad Clicked"));
    }
}
