// Stand-in for Firebase's push message: a() is its data map.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    /** The message's data. */
    public Map<String, String> a() {
        return data;
    }
}
