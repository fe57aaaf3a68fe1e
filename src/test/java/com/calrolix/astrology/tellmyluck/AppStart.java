package com.calrolix.astrology.tellmyluck;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * The README's start command (not part of the test run): starts the backend stand-in and the
 * application under Robolectric, and prints what it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        try {
            Application application = RuntimeEnvironment.getApplication();
            System.out.println("backend stand-in: " + backend.baseUrl());
            System.out.println("application: " + application.getClass().getName()
                    + ", component built: " + (((BaseApplication) application).getAppComponent() != null));
        } finally {
            backend.stop();
        }
    }
}
