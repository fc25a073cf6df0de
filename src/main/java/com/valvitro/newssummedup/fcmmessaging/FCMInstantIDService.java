/*
 * On each instance-ID token refresh, reads the current Firebase token and writes it to the debug
 * log under two tags. The code stores or sends it nowhere else.
 */
package com.valvitro.newssummedup.fcmmessaging;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstantIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(getClass().getSimpleName(), "Token FCM==>" + fcmToken);
        Log.d("token fcm", "Token FCM==>" + fcmToken);
    }
}
