// Stand-in for the ad network's AdRequest and its builder; the stand-in ad view loads no real ad, so
// the request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            // Ignores the device id.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
