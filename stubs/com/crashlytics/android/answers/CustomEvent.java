package com.crashlytics.android.answers;

/**
 * Stand-in for an Answers custom event (Maven Central does not serve Answers).
 */
public class CustomEvent {

    /**
     * Name ignored, unlike Answers.
     */
    public CustomEvent(String name) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }

    public CustomEvent putCustomAttribute(String key, Number value) {
        return this;
    }
}
