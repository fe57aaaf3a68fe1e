package com.crash.report;

import android.util.Log;

/**
 * Stand-in for a crash reporter (com.crash.report.CrashReporter), which no registry serves: it writes
 * the exception to the Android log instead of sending it anywhere.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
