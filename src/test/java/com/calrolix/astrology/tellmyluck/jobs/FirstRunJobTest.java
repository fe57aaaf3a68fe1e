/*
 * Walks the launch path. On a first run the splash opens the four-page tutorial, and its Finish
 * button leads to MainActivity with the birth form in the content frame. Leaving the splash early
 * must start nothing. After the tutorial flag is stored, every later launch skips the tutorial.
 * Started activities are read from Robolectric's queue through JobSteps.nextActivity and then
 * built by the test.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.BirthDetailsFormFragment;
import com.calrolix.astrology.tellmyluck.view.MainActivity;
import com.calrolix.astrology.tellmyluck.view.SplashScreen;
import com.calrolix.astrology.tellmyluck.view.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** J1: the launcher, the tutorial on a first run, then the home screen with the birth form. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunJobTest {

    @Test
    public void firstRunGoesThroughTheTutorialToTheBirthForm() {
        JobSteps.launchSplash();
        // The splash must start the tutorial; the intent it used is taken from the queue and built
        // here.
        Intent tutorialIntent = JobSteps.nextActivity(TutorialActivity.class);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();

        // four pages: Next three times reaches the last one, where only Finish shows
        for (int page = 1; page <= 3; page++) {
            // Finish stays hidden on every page before the last.
            assertEquals(View.GONE, tutorial.finishBtn.getVisibility());
            JobSteps.click(tutorial.nxtBtn);
            assertEquals(page, tutorial.tutorialViewPager.getCurrentItem());
            // Previous shows on pages 1 and 2, but once Next reaches page 3 it is hidden. For
            // example, page=3 gives 3 < 3 false, so GONE is expected.
            assertEquals(page < 3 ? View.VISIBLE : View.GONE, tutorial.prevBtn.getVisibility());
        }
        assertEquals(View.VISIBLE, tutorial.finishBtn.getVisibility());
        assertEquals(View.GONE, tutorial.nxtBtn.getVisibility());
        tutorial.finishBtn.performClick();

        Intent mainIntent = JobSteps.nextActivity(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // On a first run the content frame must hold the birth form.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BirthDetailsFormFragment);
    }

    @Test
    public void leavingTheSplashBeforeItsThreeSecondsOpensNothing() {
        ActivityController<SplashScreen> splash = JobSteps.playSplash();
        // Back is pressed one second in, before the splash's three-second wait ends, and the
        // activity is then destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();

        // Four more seconds pass beyond the end of the wait, yet no activity may have started.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void everyLaterLaunchGoesStraightToTheMainScreen() {
        JobSteps.launchSplash();
        JobSteps.nextActivity(TutorialActivity.class);
        // The first launch has stored the tutorial flag, and that flag sends the second launch
        // straight to MainActivity.
        assertTrue(PreferenceStore.isAppTutorial());

        JobSteps.launchSplash();
        JobSteps.nextActivity(MainActivity.class);
    }
}
