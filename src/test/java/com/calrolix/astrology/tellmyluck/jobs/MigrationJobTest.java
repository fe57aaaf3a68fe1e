/*
 * Checks the one-time wipe of earlier data. With an added-profile count stored, the splash routes
 * to AppUpdateActivity, which clears the data and sets the version-one flag, and its OK button
 * goes on to the tutorial or the main screen. The choice depends on the tutorial flag at the time
 * of the click. With no count stored, the splash wipes by itself and goes on without the update
 * screen.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.AppUpdateActivity;
import com.calrolix.astrology.tellmyluck.view.MainActivity;
import com.calrolix.astrology.tellmyluck.view.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2: the data of the previous app version is wiped once, through the update screen. */
@RunWith(RobolectricTestRunner.class)
public class MigrationJobTest {

    @Test
    public void dataOfThePreviousVersionIsWipedAndOkLeadsToTheTutorial() throws Exception {
        // Earlier data the wipe must clear: an added-profile count of 2 and a phone number.
        PreferenceStore.setLatestUserAddedCount(2);
        PreferenceStore.setPhoneNumber("+919999900000");

        JobSteps.launchSplash();
        Intent updateIntent = JobSteps.nextActivity(AppUpdateActivity.class);
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, updateIntent).setup().get();

        // After the wipe the count reads -1 and the phone is empty, while the version-one flag is
        // now set.
        assertEquals(-1, PreferenceStore.getLatestUserAddedCount());
        assertEquals("", PreferenceStore.getPhoneNumber());
        assertTrue(PreferenceStore.isAppUpdateVersionOne());
        assertEquals(View.VISIBLE, update.findViewById(R.id.ok_btn).getVisibility());
        JobSteps.click(update.findViewById(R.id.ok_btn));
        JobSteps.nextActivity(TutorialActivity.class);
        // OK also finishes the update screen, so it does not stay behind the tutorial.
        assertTrue(update.isFinishing());
    }

    @Test
    public void okGoesToTheMainScreenOnceTheTutorialWasSeen() throws Exception {
        // Built without the splash path. The tutorial flag is set only after setup, yet it still
        // sends OK to MainActivity, so the flag is read at click time.
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        PreferenceStore.setAppTutorial(true);
        JobSteps.click(update.findViewById(R.id.ok_btn));
        JobSteps.nextActivity(MainActivity.class);
    }

    @Test
    public void withoutAStoredCountTheSplashWipesAndLaunchesItself() {
        PreferenceStore.setPhoneNumber("+919999900000");
        PreferenceStore.setAppTutorial(true);

        // With no count stored, the splash does the wipe itself, and the next activity is the
        // tutorial, not AppUpdateActivity.
        JobSteps.launchSplash();

        assertEquals("", PreferenceStore.getPhoneNumber());
        assertTrue(PreferenceStore.isAppUpdateVersionOne());
        // the wipe took the tutorial flag too, so the tutorial shows again
        JobSteps.nextActivity(TutorialActivity.class);
    }
}
