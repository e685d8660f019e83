package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers analytics (Maven Central does not serve it): events are taken
 * and kept nowhere.
 */
public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
    }

    public void logCustom(CustomEvent event) {
    }
}
