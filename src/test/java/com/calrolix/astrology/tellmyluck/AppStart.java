/*
 * Runs the app from its launcher activity under Robolectric and prints where it ends up. start
 * brings up BackendServer on its default port and lets JobSteps.launchSplash play the splash. It
 * then builds each activity the app starts until none is pending, and stops the server in finally
 * whatever happens. show prints the class and visible texts of the last activity and draws its
 * window into a PNG.
 */
package com.calrolix.astrology.tellmyluck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.BackendServer;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches
 * SplashScreen as the launcher would, lets its navigation run, and shows the screen it reaches:
 * the activity, its visible texts and a PNG (target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        try {
            System.out.println("backend stand-in: " + backend.baseUrl());
            Activity reached = JobSteps.launchSplash();
            // Each activity that is set up may start another, so the loop drains
            // getNextStartedActivity until it returns null. If the splash starts nothing, the
            // splash itself is shown.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                reached = Robolectric.buildActivity(classOf(next), next).setup().get();
                // Idling runs the activity's posted work, which may start the next activity.
                shadowOf(Looper.getMainLooper()).idle();
            }
            show(reached);
        } finally {
            backend.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // Only explicit intents work here, because the component's class name is loaded by
        // reflection.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen reached: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor view's laid-out size, which the w360dp-h640dp qualifier sets;
        // a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown checks the whole parent chain, so a hidden view and everything under it are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
