package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (Play services are not on Maven Central). No ad ever
 * loads, so it is never called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
