/*
 * Tests the rating prompt MainActivity shows, which depends on PreferenceStore's count of back
 * presses from the prediction detail screen. home() builds a new home screen and idles the main
 * looper. rating() then finds the dialog fragment by tag, and gets null when no prompt was shown.
 * Each test sets the count directly, opens home, clicks one of the dialog's three buttons and
 * checks the stored state. "Yes" opens the store listing, "later" raises the count the prompt
 * waits for, and "no thanks" sets dont_show_again so no count brings it back.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.JobSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceHelper;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.MainActivity;
import com.calrolix.astrology.tellmyluck.view.widgets.dialog.RatingDialogFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J22: the rating prompt that the home screen shows once enough predictions were read.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createFragmentIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        // The dialog fragment is committed through the main looper, so without this idle
        // findFragmentByTag could return null even when the prompt is due.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return activity;
    }

    static RatingDialogFragment rating(MainActivity activity) {
        return (RatingDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RatingDialogFragment.TAG);
    }

    /** Two predictions read (two back presses from the detail screen), one more than the later count. */
    static void readTwoPredictions() {
        PreferenceStore.setOnBackPressPredDetailCount(2);
    }

    @Test
    public void yesOpensTheStoreListing() {
        JobSteps.addProfile("Asha");
        readTwoPredictions();
        MainActivity activity = home();
        RatingDialogFragment dialog = rating(activity);
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(PreferenceHelper.getBoolean("is_showing_rating_dialog"));
        // Showing the prompt resets the back-press count to 0 and marks is_showing_rating_dialog,
        // which the "yes" click clears again.
        assertEquals(0, PreferenceStore.getOnBackPressPredDetailCount());

        click(dialog.getDialog().findViewById(R.id.yes_rate_tv));

        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.calrolix.astrology.tellmyluck", market.getData().toString());
        assertNull(rating(activity));
        assertFalse(PreferenceHelper.getBoolean("is_showing_rating_dialog"));
    }

    @Test
    public void laterWaitsForTwoMorePredictions() {
        JobSteps.addProfile("Asha");
        readTwoPredictions();
        click(rating(home()).getDialog().findViewById(R.id.remind_me_later_btn));
        // The later count is stored under the phone number PreferenceStore returns, not under the
        // profile.
        assertEquals(3, PreferenceStore.getRatingLaterCount(PreferenceStore.getPhoneNumber()));

        PreferenceStore.setOnBackPressPredDetailCount(3);
        // Each home() call builds a new activity, so the decision is made again. With the later
        // count at 3, a count of 3 shows nothing and 4 shows the prompt, so the count must exceed
        // the later count.
        assertNull(rating(home()));
        PreferenceStore.setOnBackPressPredDetailCount(4);
        assertTrue(rating(home()).getDialog().isShowing());
    }

    @Test
    public void noThanksStopsThePrompt() {
        JobSteps.addProfile("Asha");
        readTwoPredictions();
        click(rating(home()).getDialog().findViewById(R.id.no_thanks_btn));
        assertTrue(PreferenceHelper.getBoolean("dont_show_again"));

        // Even a count far above the later count stays silent once dont_show_again is set.
        PreferenceStore.setOnBackPressPredDetailCount(10);
        assertNull(rating(home()));
    }
}
