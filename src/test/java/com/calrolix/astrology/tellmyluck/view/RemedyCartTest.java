/*
 * Robolectric tests of the answer screen's Buy and Remove controls and the cart they fill. The
 * open helpers build PredictionDetailActivity from a question and a category, find its
 * PredictionPagerFragment by tag and wait until the pager adapter is set. PurchasedRemediesTest
 * reuses them to fill the cart. Each check reads both the screen and the cart count that
 * PreferenceStore keeps for JobSteps.USER.
 */
package com.calrolix.astrology.tellmyluck.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemedyCartTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    /** The answer screen of the health question of this yog type, once its remedy panel is set. */
    static PredictionPagerFragment open(String yogType) throws Exception {
        // Every yog type is opened under the Health category; JobSteps.healthQuestion picks the
        // question for the type.
        return open(JobSteps.healthQuestion(yogType), "Health");
    }

    /** The answer screen of a question of a category, once its remedy panel is set. */
    static PredictionPagerFragment open(Question question, String category) throws Exception {
        PredictionDetailActivity activity = Robolectric.buildActivity(PredictionDetailActivity.class,
                PredictionDetailActivity.createIntent(RuntimeEnvironment.getApplication(),
                        question, category, "MainPrediction")).setup().get();
        PredictionPagerFragment pager = (PredictionPagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AppConstants.predictionDetailFragment);
        // Blocks through TestBackend.waitUntil until the adapter exists; callers touch the remedy
        // panel's views only after this returns.
        TestBackend.waitUntil(() -> pager.getPagerAdapter() != null);
        return pager;
    }

    static TextView badge(PredictionPagerFragment pager) {
        // The cart badge belongs to the hosting activity, not to the fragment, so it is reached
        // through getActivity, which gives null once the fragment is detached.
        return ((PredictionDetailActivity) pager.getActivity()).remedyCountTv;
    }

    // J12: Buy puts the remedy of the answer on screen into the cart, Remove takes it out again
    @Test
    public void buyAddsTheRemedyToTheCartAndRemoveTakesItOut() throws Exception {
        JobSteps.storeProfile();
        PredictionPagerFragment pager = open("simple");

        pager.buyRemedyLayout.performClick();
        assertEquals(1, PreferenceStore.getCartCount(JobSteps.USER));
        assertEquals(View.VISIBLE, pager.addRemedyCard.getVisibility());
        // One remedy at 261.0 gives exactly this text, including the space before the newline, so
        // any change to the price or the format breaks this assert.
        assertEquals("Remedy : 1 \nTotal Amt : 261.0", pager.totalRemedyButton.getText().toString());
        assertEquals("1", badge(pager).getText().toString());
        assertEquals(View.VISIBLE, badge(pager).getVisibility());

        pager.removeRemedyImage.performClick();
        assertEquals(0, PreferenceStore.getCartCount(JobSteps.USER));
        assertEquals(View.VISIBLE, pager.buyRemedyLayout.getVisibility());
        // After Remove the badge is GONE, not merely INVISIBLE, and Buy is offered again.
        assertEquals(View.GONE, badge(pager).getVisibility());
    }

    // each yog type keeps its own cart: what Buy stores, the screen finds again, and Remove clears
    @Test
    public void everyYogTypeFindsItsCartAgainAndEmptiesIt() throws Exception {
        JobSteps.storeProfile();
        for (String yogType : new String[]{"antar", "next_antar", "bad", "Good"}) {
            open(yogType).buyRemedyLayout.performClick();

            // The screen is opened again rather than reusing the first fragment, which shows the
            // cart entry was stored and read back, not only drawn.
            PredictionPagerFragment again = open(yogType);
            assertEquals(yogType, View.VISIBLE, again.addRemedyCard.getVisibility());
            // The count is 1 for every type because each pass empties the cart before the next
            // type is bought.
            assertEquals(yogType, 1, PreferenceStore.getCartCount(JobSteps.USER));

            again.removeRemedyImage.performClick();
            assertEquals(yogType, 0, PreferenceStore.getCartCount(JobSteps.USER));
            // A third open confirms that the removal was stored as well.
            assertEquals(yogType, View.VISIBLE, open(yogType).buyRemedyLayout.getVisibility());
        }
    }
}
