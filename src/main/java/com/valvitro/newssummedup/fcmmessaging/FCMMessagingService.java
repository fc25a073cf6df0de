/*
 * Turns each incoming data message into a notification for one article. Article_title becomes the
 * text, and Article_id travels to Notification_Activity as the notif_id extra. When Article_img is
 * present, the image is downloaded on the calling thread and, if it decodes, shown in an expanded
 * big-picture style; otherwise a plain notification is posted. Each branch builds the same kind of
 * PendingIntent, marks the notification auto-cancel with default sound and vibration, and posts it
 * under a time-based id.
 */
package com.valvitro.newssummedup.fcmmessaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.valvitro.newssummedup.activity.Notification_Activity;
import com.valvitro.newssummedup.kenya.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FCMMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Narrowing currentTimeMillis to int keeps only its low 32 bits. The value is both the
        // PendingIntent request code and the notification id, so messages received in different
        // milliseconds post separate notifications rather than replacing one another.
        int not_nu = (int) System.currentTimeMillis();

        // The launcher icon, used as the large icon in every API 16+ branch. The pre-16 builders
        // leave it out.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        try {
            // When an image URL is present, the picture is fetched on this thread before anything
            // is shown. A bad URL or failed connection leaves no picture.
            if (remoteMessage.getData().containsKey("Article_img")) {
                String art = remoteMessage.getData().get("Article_img");
                Bitmap myBitmap = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(art);

                    connection = (HttpURLConnection) url
                            .openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();

                    myBitmap = BitmapFactory.decodeStream(input);
                    // The stream is closed only when decoding finishes. The finally block
                    // disconnects in every case, including after an exception.
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // decodeStream returns null for data that is not a decodable image. That case, like
                // a failed download, falls back to a plain notification without the big picture.
                if (myBitmap != null) {
                    Notification noti;
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    Intent home_intent = new Intent(this, Notification_Activity.class);
                    // A message without Article_id puts a null extra.
                    home_intent.putExtra("notif_id", remoteMessage.getData().get("Article_id"));
                    // CLEAR_TOP with SINGLE_TOP makes an existing Notification_Activity in the
                    // task receive this intent instead of a new instance stacking up, and clears
                    // any activities above it.
                    home_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // PendingIntent matching ignores extras but not the request code. Using the
                    // per-message id keeps an older pending intent, holding a different notif_id,
                    // from being reused.
                    PendingIntent pendingIntent = PendingIntent
                            .getActivity(FCMMessagingService.this, not_nu, home_intent, 0);

                    // Builder.build and BigPictureStyle need API 16 (JELLY_BEAN). Older devices
                    // take the getNotification path and get a plain title-and-text notification
                    // with no picture.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        noti = new Notification.Builder(this)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setContentText(remoteMessage.getData().get("Article_title"))
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setLargeIcon(bm).setStyle(new Notification.BigPictureStyle()
                                        .bigPicture(myBitmap)
                                        .setSummaryText(remoteMessage.getData().get("Article_title"))
                                        .setBigContentTitle(remoteMessage.getData().get("Article_title")))
                                .setContentIntent(pendingIntent).build();
                    } else {
                        noti = new Notification.Builder(this)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setContentText(remoteMessage.getData().get("Article_title"))
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentIntent(pendingIntent).getNotification();
                    }

                    // FLAG_AUTO_CANCEL removes the notification once tapped. The two defaults bits
                    // add the device's standard sound and vibration on top of whatever the builder
                    // set.
                    noti.flags |= Notification.FLAG_AUTO_CANCEL;
                    noti.defaults |= Notification.DEFAULT_SOUND;
                    noti.defaults |= Notification.DEFAULT_VIBRATE;

                    notificationManager.notify(not_nu, noti);
                } else {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    Intent home_intent = new Intent(this, Notification_Activity.class);
                    home_intent.putExtra("notif_id", remoteMessage.getData().get("Article_id"));
                    home_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent pendingIntent = PendingIntent
                            .getActivity(FCMMessagingService.this, not_nu, home_intent, 0);

                    Notification noti1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Same content as the picture branch without BigPictureStyle: app name,
                        // article title, and the launcher icon as the large icon.
                        noti1 = new Notification.Builder(this)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setLargeIcon(bm)
                                .setContentText(remoteMessage.getData().get("Article_title"))
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentIntent(pendingIntent).build();
                    } else {
                        noti1 = new Notification.Builder(this)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setContentText(remoteMessage.getData().get("Article_title"))
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentIntent(pendingIntent).getNotification();
                    }

                    noti1.flags |= Notification.FLAG_AUTO_CANCEL;
                    noti1.defaults |= Notification.DEFAULT_SOUND;
                    noti1.defaults |= Notification.DEFAULT_VIBRATE;

                    notificationManager.notify(not_nu, noti1);
                }
            } else {
                // With no Article_img key, the result matches the failed-download case but without
                // any network access.
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Intent home_intent = new Intent(this, Notification_Activity.class);
                home_intent.putExtra("notif_id", remoteMessage.getData().get("Article_id"));
                home_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(FCMMessagingService.this, not_nu, home_intent, 0);

                Notification noti2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    noti2 = new Notification.Builder(this)
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setLargeIcon(bm)
                            .setContentText(remoteMessage.getData().get("Article_title"))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentIntent(pendingIntent).build();
                } else {
                    noti2 = new Notification.Builder(this)
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText(remoteMessage.getData().get("Article_title"))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentIntent(pendingIntent).getNotification();
                }

                noti2.flags |= Notification.FLAG_AUTO_CANCEL;
                noti2.defaults |= Notification.DEFAULT_SOUND;
                noti2.defaults |= Notification.DEFAULT_VIBRATE;

                notificationManager.notify(not_nu, noti2);
            }
        } catch (Exception e) {
            // Any other failure is only printed and no notification is posted.
            e.printStackTrace();
        }
    }
}
