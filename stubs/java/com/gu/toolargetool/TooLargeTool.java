package com.gu.toolargetool;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for TooLargeTool (com.gu.android:toolargetool), whose served release needs androidx:
 * it notes in the log that Bundle-size logging was asked for under the given tag.
 */
public class TooLargeTool {
    public static void startLogging(Application application, String tag, int priority) {
        // Logs only this; no Bundle size is ever measured.
        Log.println(priority, tag, "bundle size logging started for " + application.getPackageName());
    }
}
