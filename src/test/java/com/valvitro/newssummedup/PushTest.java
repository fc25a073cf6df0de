/*
 * Robolectric tests for the push path against the local NewsServer. They cover device registration
 * at launch and a registration that the stopped server never answers. They also check the token
 * log on refresh, the notifications built from FCM data messages, and the notification screen that
 * loads one article by id. The tests share NewsServer's static state: start, stop and the devices
 * map. So every test that stops the server restarts it in a finally block, and later tests still
 * find it running.
 */
package com.valvitro.newssummedup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.valvitro.newssummedup.activity.Notification_Activity;
import com.valvitro.newssummedup.fcmmessaging.FCMInstantIDService;
import com.valvitro.newssummedup.fcmmessaging.FCMMessagingService;
import com.valvitro.newssummedup.kenya.R;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /**
     * Builds a data-only push. A null image leaves the Article_img key out of the map, so the
     * service sees no image key at all rather than a null value.
     */
    private static RemoteMessage message(String id, String title, String image) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Article_id", id);
        data.put("Article_title", title);
        if (image != null) {
            data.put("Article_img", image);
        }
        return new RemoteMessage(data);
    }

    @Test
    public void launchRegistersTheDeviceWithTheNewsServer() throws Exception {
        launch();
        // The success log line is awaited first, so the token checks below run only after
        // registration has finished.
        until(() -> logged("BRICKS_APP_LOG", "User registered"));
        assertTrue(logged("BRICKS_APP_LOG", FirebaseInstanceId.getInstance().getToken()));
        assertTrue(NewsServer.devices.containsKey(FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void aRegistrationTheServerDoesNotAnswerIsReportedAsFailed() throws Exception {
        // With the server down the registration request gets no answer. The finally restarts the
        // server even when the wait fails.
        NewsServer.stop();
        try {
            launch();
            until(() -> logged("BRICKS_APP_LOG", "User not registered"));
        } finally {
            NewsServer.start();
        }
    }

    @Test
    public void aTokenRefreshLogsTheToken() {
        // The stub service never calls onTokenRefresh itself, so the test calls it on a service
        // created through setupService.
        Robolectric.setupService(FCMInstantIDService.class).onTokenRefresh();
        assertTrue(logged("FCMInstantIDService", "Token FCM==>" + FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void aPushPostsANotificationWithTheBigPictureWhenItsImageLoadsAndOpensTheArticle() throws Exception {
        FCMMessagingService service = Robolectric.setupService(FCMMessagingService.class);
        // Three pushes: two carry an image URL and one carries none. The assertions below expect
        // exactly one of them, the article 1020 push, to end up with a big picture.
        service.onMessageReceived(message("1020", "Nakuru upgraded to city status", "https://localhost:8443/img/2.png"));
        Thread.sleep(5);
        service.onMessageReceived(message("1019", "Parliament opens debate on housing levy", "https://localhost:8443/img/none.png"));
        Thread.sleep(5);
        service.onMessageReceived(message("1018", "Rugby sevens team reaches cup semi-final", null));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Every push posts a notification, whether or not a picture was attached.
        assertEquals(3, posted.size());
        int pictures = 0;
        for (Notification notification : posted) {
            if (notification.extras.get(Notification.EXTRA_PICTURE) != null) {
                pictures++;
                assertEquals("Nakuru upgraded to city status", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
                // getSavedIntent recovers the intent inside the PendingIntent. Starting the
                // activity with it replays the user's tap.
                Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
                assertEquals(Notification_Activity.class.getName(), tapped.getComponent().getClassName());
                Notification_Activity screen = Robolectric.buildActivity(Notification_Activity.class, tapped).setup().get();
                final RecyclerView list = screen.findViewById(R.id.list_view_news);
                until(() -> titles(list).equals(Collections.singletonList("Nakuru upgraded to city status")));
            }
        }
        assertEquals(1, pictures);
    }

    @Test
    public void theNotificationScreenShowsEachNewArticleAndHandlesFailures() throws Exception {
        // A single activity instance receives several ids through newIntent, which checks that
        // each new id replaces the list's content.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Notification_Activity.class).putExtra("notif_id", "1020");
        ActivityController<Notification_Activity> controller = Robolectric.buildActivity(Notification_Activity.class, intent).setup();
        final RecyclerView list = controller.get().findViewById(R.id.list_view_news);
        until(() -> titles(list).equals(Collections.singletonList("Nakuru upgraded to city status")));
        controller.newIntent(new Intent(intent).putExtra("notif_id", "1010"));
        // The list must hold only the new title, so the earlier 1020 row has to be replaced rather
        // than kept alongside.
        until(() -> titles(list).equals(Collections.singletonList("New maternity wing opens in Kisumu")));
        controller.newIntent(new Intent(intent).putExtra("notif_id", "9999"));
        // An unknown id only logs a message. The next assertion shows that the row from 1010 stays
        // on screen.
        until(() -> logged("BRICKS_APP_LOG", "No article 9999"));
        assertEquals(1, list.getChildCount());
        NewsServer.stop();
        try {
            // With the server stopped the article load fails, and the screen must switch to its
            // no_content_view.
            controller.newIntent(new Intent(intent).putExtra("notif_id", "1020"));
            until(() -> controller.get().findViewById(R.id.no_content_view).getVisibility() == View.VISIBLE);
        } finally {
            NewsServer.start();
        }
    }
}
