/*
 * Wraps a bb that it checks for null once: logEvent passes each event on through m().a(name,
 * params), and getInstance gets its object through bb.a(context).n().
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.b.bb;

public final class FirebaseAnalytics {
    private final bb measurement;

    public static class c_2 {
    }

    public static class b_2 {
    }

    public static class a_3 {
    }

    /**
     * Returns whatever n() yields on the bb for this context; this class adds nothing to that
     * lookup.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return bb.a(context).n();
    }

    public FirebaseAnalytics(bb measurement) {
        super();
        // The measurement goes through Preconditions.checkNotNull before it is stored, and every
        // logged event is forwarded to it.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(measurement);
        this.measurement = measurement;
    }

    public void logEvent(String name, Bundle params) {
        // m() is called again for every event rather than kept, and name and params go on as
        // given.
        this.measurement.m().a(name, params);
    }
}
