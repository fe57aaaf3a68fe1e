package com.calrolix.astrology.tellmyluck.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PredictionRemedyActivityTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    // J15: the predictions with a remedy on offer are listed; buying the ticked ones ends unpaid
    @Test
    public void listsThePredictionsOnOfferAndTheirBuyEndsUnpaid() throws Exception {
        JobSteps.storeProfile();
        PreferenceStore.setPhoneNumber("+919999912345");
        PreferenceStore.setEmail("asha@example.com");
        PredictionRemedyActivity activity = Robolectric.buildActivity(PredictionRemedyActivity.class,
                PredictionRemedyActivity.newIntent(RuntimeEnvironment.getApplication(),
                        JobSteps.healthQuestion("simple"), "Health")).setup().get();
        PredictionRemedyFragment remedies = (PredictionRemedyFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AppConstants.remedyFragment);
        TestBackend.waitUntil(() -> remedies.predictionRecyclerView.getVisibility() == View.VISIBLE);
        assertEquals(3, remedies.predictionAdapter.getItemCount());
        assertEquals(1, remedies.extraRemedies.size());

        JobSteps.click(remedies.allRemedyCheckedTv);
        JobSteps.click(remedies.buyRemedyBtn);
        assertEquals(3, remedies.selectedAnswers.size());
        TestBackend.waitUntil(() -> "Back Pressed".equals(JobSteps.lastErrorShown()));
        assertFalse(activity.isFinishing());
        assertEquals("", PreferenceStore.getSpecialCategoryFallback("1001", "101", JobSteps.USER));
    }
}
