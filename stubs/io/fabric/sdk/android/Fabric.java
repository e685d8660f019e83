package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK (Maven Central does not serve it). Starting it only keeps the kits it
 * was given; no crash report or event ever leaves the device.
 */
public class Fabric {

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }

    public static Fabric with(Fabric fabric) {
        return fabric;
    }

    public static class Builder {

        private Kit[] kits = new Kit[0];

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric(kits);
        }
    }
}
