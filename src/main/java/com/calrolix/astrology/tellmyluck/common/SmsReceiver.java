/*
 * Forwards every broadcast it receives to one listener and ignores the intent's action and extras,
 * so the filter it is registered with decides what arrives; the listener must be non-null.
 */
package com.calrolix.astrology.tellmyluck.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the billing service's PURCHASES_UPDATED broadcast and tells its listener.
 */
public class SmsReceiver extends BroadcastReceiver {

    public interface SmsListener {
        void receivedBroadcast();
    }

    private final SmsListener listener;

    public SmsReceiver(SmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.receivedBroadcast();
    }
}
