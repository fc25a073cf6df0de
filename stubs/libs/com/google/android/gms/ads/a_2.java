// Stand-in for the ad network's AdListener, under the names the app calls.
package com.google.android.gms.ads;

public abstract class a_2 {

    /** The ad loaded. */
    public void a() {
    }

    /** The ad failed to load, with an error code. */
    public void a(int errorCode) {
    }

    /** The ad was clicked. */
    public void b() {
    }
}
