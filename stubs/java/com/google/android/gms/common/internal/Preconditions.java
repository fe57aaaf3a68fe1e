package com.google.android.gms.common.internal;

/**
 * Stand-in for the play-services-basement precondition check that the project's own
 * com/google/firebase/analytics/FirebaseAnalytics.java calls (play-services-basement is not
 * served).
 */
public class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
