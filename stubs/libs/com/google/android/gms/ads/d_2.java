// Stand-in for the ad network's AdSize, under the name the app calls.
package com.google.android.gms.ads;

public class d_2 {

    final int width;
    final int height;

    public d_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
