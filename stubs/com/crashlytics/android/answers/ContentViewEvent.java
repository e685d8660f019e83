package com.crashlytics.android.answers;

/**
 * Stand-in for an Answers content-view event (Maven Central does not serve Answers).
 */
public class ContentViewEvent {

    public ContentViewEvent putContentName(String name) {
        return this;
    }

    /**
     * Attributes are ignored, unlike Answers.
     */
    public ContentViewEvent putCustomAttribute(String key, String value) {
        return this;
    }

    public ContentViewEvent putCustomAttribute(String key, Number value) {
        return this;
    }
}
