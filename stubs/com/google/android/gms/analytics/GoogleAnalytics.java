package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (Play services are not on Maven Central): its trackers keep
 * nothing.
 */
public class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Tracking id ignored.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
