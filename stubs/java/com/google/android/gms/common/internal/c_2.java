package com.google.android.gms.common.internal;

/**
 * Stand-in for the play-services-basement precondition check that the project's own
 * com/google/firebase/analytics/FirebaseAnalytics.java calls (obfuscated inside Google's AARs, not served).
 */
public class c_2 {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
