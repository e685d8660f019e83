package io.fabric.sdk.android;

/**
 * Stand-in for the Fabric SDK's kit type (Maven Central does not serve Fabric): a kit that Fabric
 * is started with.
 */
public abstract class Kit {
}
