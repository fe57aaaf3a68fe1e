package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (io.fabric.sdk.android:fabric), which no registry serves: it starts the
 * given kits in this process; nothing is sent anywhere.
 */
public class Fabric {
    /**
     * Kits start on every call here; the library's with() sets Fabric up only once.
     */
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onStart();
        }
    }
}
