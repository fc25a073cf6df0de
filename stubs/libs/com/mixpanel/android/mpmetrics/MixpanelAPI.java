// Stand-in for the Mixpanel analytics client, which is not rebuilt: it reaches no server. Each tracked
// event waits with its properties until flush() writes them to the log.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class MixpanelAPI {

    private static final HashMap<String, MixpanelAPI> instances = new HashMap<>();
    private final ArrayList<String> events = new ArrayList<>();

    /**
     * Keyed by the token alone, and the context is never read.
     */
    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        if (!instances.containsKey(token)) {
            instances.put(token, new MixpanelAPI());
        }
        return instances.get(token);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        events.add(eventName + " " + properties);
    }

    public synchronized void flush() {
        for (String event : events) {
            Log.i("Mixpanel", event);
        }
        events.clear();
    }
}
