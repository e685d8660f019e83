package com.facebook.appevents;

import android.content.Context;

/**
 * Stand-in for the Facebook app-events logger (ad events; not served here): it records nothing.
 */
public class AppEventsLogger {

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
