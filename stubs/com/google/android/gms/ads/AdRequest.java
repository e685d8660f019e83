package com.google.android.gms.ads;

/**
 * Stand-in for a Google Mobile Ads request (Play services are not on Maven Central).
 */
public class AdRequest {

    public static class Builder {

        /**
         * Device id ignored, unlike Mobile Ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
