package com.google.android.gms.b;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Stand-in for the Play services measurement internals that the project's own
 * com/google/firebase/analytics/FirebaseAnalytics.java calls (obfuscated inside Google's AARs, not served): one
 * instance per process; n() hands out the analytics object, m() the event log, which writes to
 * the device log.
 */
public class bb {
    private static bb instance;
    private final EventLog eventLog = new EventLog();

    public static synchronized bb a(Context context) {
        if (instance == null) {
            instance = new bb();
        }
        return instance;
    }

    public FirebaseAnalytics n() {
        return new FirebaseAnalytics(this);
    }

    public EventLog m() {
        return eventLog;
    }

    public static class EventLog {
        public void a(String name, Bundle params) {
            Log.i("FirebaseAnalytics", name + " " + params);
        }
    }
}
