package com.calrolix.astrology.tellmyluck.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;

import com.calrolix.astrology.tellmyluck.view.SplashScreen;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts screens and finds what they start. launchSplash starts the launcher activity as the
 * launcher does and lets its video play past the three seconds after which it navigates (as
 * AppStart does).
 */
final class Screens {

    private Screens() {
    }

    static SplashScreen launchSplash() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashScreen.class.getName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        splash.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        return splash;
    }

    /**
     * Taps a view. ButterKnife's click listeners take no click until a message they post has run;
     * Robolectric drops pending messages between tests, so the gate is opened here first.
     */
    static void click(View view) throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, checked to be of the given class. */
    static Intent nextActivity(Class<? extends Activity> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return next;
    }

    /** The next service the app started that is of the given class (others are skipped). */
    static Intent nextService(Class<?> expected) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(expected.getSimpleName() + " was not started");
    }
}
