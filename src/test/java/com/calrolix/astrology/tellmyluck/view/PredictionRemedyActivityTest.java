/*
 * Checks the remedy-offer screen: the fragment under AppConstants.remedyFragment lists the
 * question's predictions that have a remedy on offer and leaves out remedies already bought. After
 * a failed lookup it offers Refresh. Each test waits for the prediction list to become visible,
 * since the lookup finishes asynchronously.
 */
package com.calrolix.astrology.tellmyluck.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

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

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PredictionRemedyActivityTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    static PredictionRemedyFragment open(Question question) {
        PredictionRemedyActivity activity = Robolectric.buildActivity(PredictionRemedyActivity.class,
                PredictionRemedyActivity.newIntent(RuntimeEnvironment.getApplication(), question, "Health")).setup().get();
        return (PredictionRemedyFragment) activity.getSupportFragmentManager().findFragmentByTag(AppConstants.remedyFragment);
    }

    // J15: the predictions with a remedy on offer are listed; buying the ticked ones ends unpaid
    @Test
    public void listsThePredictionsOnOfferAndTheirBuyEndsUnpaid() throws Exception {
        JobSteps.storeProfile();
        PreferenceStore.setPhoneNumber("+919999912345");
        PreferenceStore.setEmail("asha@example.com");
        PredictionRemedyFragment remedies = open(JobSteps.healthQuestion("simple"));
        PredictionRemedyActivity activity = (PredictionRemedyActivity) remedies.getActivity();
        TestBackend.waitUntil(() -> remedies.predictionRecyclerView.getVisibility() == View.VISIBLE);
        // Three predictions are listed and one extra remedy is on offer.
        assertEquals(3, remedies.predictionAdapter.getItemCount());
        assertEquals(1, remedies.extraRemedies.size());

        // Ticking all selects the three predictions. The buy then ends in "Back Pressed", the
        // activity stays open, and rule 1001 of question 101 is not stored as bought.
        JobSteps.click(remedies.allRemedyCheckedTv);
        JobSteps.click(remedies.buyRemedyBtn);
        assertEquals(3, remedies.selectedAnswers.size());
        TestBackend.waitUntil(() -> "Back Pressed".equals(JobSteps.lastErrorShown()));
        assertFalse(activity.isFinishing());
        assertEquals("", PreferenceStore.getSpecialCategoryFallback("1001", "101", JobSteps.USER));
    }

    // a bought remedy without a rule keeps only itself off the list: another category's does not
    @Test
    public void anotherCategorysBoughtRemedyWithoutARuleLeavesThisOneOnOffer() throws Exception {
        JobSteps.storeProfile();
        // A bought antar remedy, id 9002, whose rule_id is -1.
        PreferenceStore.setAntarRemedy(JobSteps.USER, "[{\"id\":9002,\"rule_id\":-1}]");
        PredictionRemedyFragment remedies = open(JobSteps.healthQuestion("antar"));
        TestBackend.waitUntil(() -> remedies.predictionRecyclerView.getVisibility() == View.VISIBLE);
        assertEquals(1, remedies.extraRemedies.size());
        // Only the remedy with id 9001 is left on offer.
        assertEquals(9001, remedies.extraRemedies.get(0).remedyId);
    }

    // a failed lookup ends the loading and offers Refresh, which loads the list again
    @Test
    public void aFailedLookupOffersRefresh() throws Exception {
        JobSteps.storeProfile();
        backend.server.stop();
        // Declared outside the try so that the Refresh steps after finally can use it; it is
        // assigned once, so the lambdas can still capture it.
        PredictionRemedyFragment remedies;
        try {
            remedies = open(JobSteps.healthQuestion("simple"));
            TestBackend.waitUntil(() -> remedies.refreshBtn.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, remedies.progressView.getVisibility());
        } finally {
            // The server is restarted before Refresh is tapped, so the reload can reach it.
            backend.server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
        JobSteps.click(remedies.refreshBtn);
        TestBackend.waitUntil(() -> remedies.predictionRecyclerView.getVisibility() == View.VISIBLE);
    }
}
