/*
 * Before each test, the stub server is freshly started, the analytics queue is flushed and the log
 * is emptied. The static helpers then drive and inspect the app through Robolectric. until is how
 * tests wait for AsyncTask results, which reach the UI only while the main looper runs.
 */
package com.valvitro.newssummedup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.valvitro.newssummedup.kenya.R;

import newsserver.NewsServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Starts the stub news server for each test and holds the helpers the tests share. */
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        // Starting here gives every test a running server, even after an earlier test stopped it.
        NewsServer.start();
        // The analytics stand-in lives as long as the test run: flush what earlier tests left.
        MixpanelAPI.getInstance(RuntimeEnvironment.getApplication(), "YOUR_MIXPANEL_TOKEN").flush();
        // Clearing here means logged only finds entries written during the current test.
        ShadowLog.clear();
    }

    /** Runs the main looper until the condition holds, for up to 20 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // Each round checks the condition, fails once 20 s have passed, idles the main looper 10
        // ms so posted results run, then sleeps 10 ms for background threads; a condition already
        // true returns at once.
        for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup takes the activity through create, start and resume, so onCreate work such as the
        // first fetch has begun when this returns.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** The titles a list shows, in order. */
    public static ArrayList<String> titles(RecyclerView list) {
        ArrayList<String> titles = new ArrayList<>();
        // getChildCount counts only rows currently attached, so this reads the laid-out rows, not
        // everything the adapter holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Matches on a substring, so callers can check part of a longer message under that tag.
     */
    public static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }
}
