package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics crash-report kit (Maven Central does not serve it); it reports
 * nothing.
 */
public class Crashlytics extends Kit {
}
