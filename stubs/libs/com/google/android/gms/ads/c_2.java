// Stand-in for the ad network's AdRequest and its builder, under the names the app calls; the
// stand-in ad view loads no real ad, so the request carries nothing.
package com.google.android.gms.ads;

public class c_2 {

    /** The builder. */
    public static class a {

        /** Adds a test device. */
        public a b(String deviceId) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
