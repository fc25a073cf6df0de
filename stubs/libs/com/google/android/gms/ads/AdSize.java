// Stand-in for the ad network's AdSize.
package com.google.android.gms.ads;

public class AdSize {

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
