/*
 * A JUnit class rule that starts BackendServer on its default port before a class's tests and
 * stops it after them. It also gives a polling wait for results produced off the main thread.
 */
package com.calrolix.astrology.tellmyluck;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

import standin.backend.BackendServer;

/**
 * Runs the backend stand-in on the port of the app's api_base_url setting for a test class
 * (@ClassRule), and waits for work that the app does on background threads.
 */
public class TestBackend extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is fixed once, ten seconds of wall time after the call, and fail throws, so
        // the loop never runs past it.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before each check, so callbacks posted from background threads
            // are delivered and can make the condition true; the 10 ms sleep gives those threads
            // time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }
}
