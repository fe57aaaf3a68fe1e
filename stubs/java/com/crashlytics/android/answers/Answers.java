/*
 * getInstance needs no Fabric initialization here; the library's getInstance fails without it.
 */
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Answers (com.crashlytics.sdk.android:answers), which no registry serves: events go
 * to the device log instead of an analytics service.
 */
public class Answers extends Kit {
    private static final String TAG = "Answers";
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, event.toString());
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i(TAG, event.toString());
    }
}
