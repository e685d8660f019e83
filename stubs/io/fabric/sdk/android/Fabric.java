package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK (Maven Central does not serve it). Starting it starts no kit; no crash
 * report or event ever leaves the device.
 */
public class Fabric {

    /**
     * A fresh instance each call, not Fabric's singleton.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }

    public static Fabric with(Fabric fabric) {
        return fabric;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
