/*
 * Checks the prediction screen's TapTargetView coach marks and the PreferenceStore flags that keep
 * each mark to a single showing. start builds the screen and idles the main looper, so posted work
 * has run before marks are counted. marks collects the TapTargetViews added as direct children of
 * the window's decor view. The bottom-tab marks appear one at a time on the first start, the edit
 * mark waits for the QNA success broadcast, and the My Remedy mark follows the first purchase from
 * the cart. Tests that skip the bottom-tab sequence set its flag first, so those marks do not mix
 * in.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.MainPredictionCategoryActivity;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.roughike.bottombar.BottomBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J23: the one-time coach marks of the prediction screen (bottom tabs, edit, My Remedy).
 */
@RunWith(RobolectricTestRunner.class)
public class CoachMarksJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    static ActivityController<MainPredictionCategoryActivity> start() {
        Intent intent = MainPredictionCategoryActivity.createBottomTabIntent(RuntimeEnvironment.getApplication(), 0, "test");
        ActivityController<MainPredictionCategoryActivity> controller = Robolectric.buildActivity(MainPredictionCategoryActivity.class, intent).setup();
        // Idling runs everything posted to the main thread during setup, so any mark the screen
        // shows is already attached when a test counts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static List<TapTargetView> marks(Activity activity) {
        List<TapTargetView> marks = new ArrayList<>();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only direct children of the decor view are scanned; a mark placed deeper would not be
        // counted.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                marks.add((TapTargetView) decor.getChildAt(i));
            }
        }
        return marks;
    }

    @Test
    public void bottomTabsAreIntroducedOneAfterAnotherOnTheFirstStartOnly() {
        JobSteps.addProfile("Asha");
        MainPredictionCategoryActivity first = start().get();

        // Four marks in turn, with exactly one on screen at each step; dismissing one brings up
        // the next.
        for (int step = 0; step < 4; step++) {
            assertEquals("step " + step, 1, marks(first).size());
            marks(first).get(0).dismiss(true);
        }
        assertEquals(0, marks(first).size());
        assertTrue(PreferenceStore.isBottomTutorialShown());

        // A second start after the flag is set shows no mark at all.
        assertEquals(0, marks(start().get()).size());
    }

    @Test
    public void editIsIntroducedWhenTheFirstPredictionArrivesOnce() {
        JobSteps.addProfile("Asha");
        // The bottom-tab flag is set first, so the only mark that can appear is the edit mark.
        PreferenceStore.setBottomTutorial(true);
        MainPredictionCategoryActivity activity = start().get();
        assertEquals(0, marks(activity).size());

        // The action string has to match the one the screen listens for, or the edit mark never
        // appears.
        activity.sendBroadcast(new Intent("com.calrolix.astrology.tellmyluck.view.QNA_API_SUCCESS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, marks(activity).size());
        assertTrue(PreferenceStore.isEditTutorialShown());
        marks(activity).get(0).dismiss(true);

        // The edit flag is already set, so a second success broadcast brings no new mark.
        activity.sendBroadcast(new Intent("com.calrolix.astrology.tellmyluck.view.QNA_API_SUCCESS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, marks(activity).size());
    }

    /** The cart screen, opened from the toolbar, comes back with a purchase made (request 16756). */
    static void buyFromTheCart(MainPredictionCategoryActivity activity) {
        JobSteps.click(activity.findViewById(R.id.cart_fl));
        // The cart screen is started for a result. Delivering RESULT_OK with an empty intent for
        // that same request stands for a completed purchase.
        Intent cartRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(cartRequest, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void myRemedyIsIntroducedAfterTheFirstPurchaseOnly() {
        JobSteps.addProfile("Asha");
        PreferenceStore.setBottomTutorial(true);
        MainPredictionCategoryActivity activity = start().get();

        buyFromTheCart(activity);
        // A purchase switches the bottom bar to My Remedy and shows its mark at once.
        assertEquals(R.id.my_remedy, ((BottomBar) activity.findViewById(R.id.bottomNavigation)).getCurrentTabId());
        assertEquals(1, marks(activity).size());
        assertTrue(PreferenceStore.isMyRemedyTutorialShown());
        marks(activity).get(0).dismiss(true);

        // The test returns to the prediction tab so the second purchase goes through the same
        // switch, which must now show no mark.
        JobSteps.click(activity.findViewById(R.id.prediction));
        buyFromTheCart(activity);
        assertEquals(0, marks(activity).size());
    }
}
