package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push SDK (Maven Central does not serve it). No push service is
 * reachable, so the device never gets ids and the handlers are never called.
 */
public class OneSignal {

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
    }

    public static class Builder {

        public void init() {
        }
    }
}
