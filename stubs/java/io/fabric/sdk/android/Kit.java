package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric), which no registry serves: one
 * reporting component that Fabric.with starts.
 */
public abstract class Kit {
    protected void onStart() {
    }
}
