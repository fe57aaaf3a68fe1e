/*
 * Robolectric tests of the buy screen, which offers a question's remedies in two lists,
 * ruleRemedies and extraRemedies, and starts the payment. open builds BuyRemedyActivity for a
 * Health question and finds BuyRemedyFragment by tag before the tests read it. The tests check
 * what is offered, that an unpaid buy stores nothing, that bought remedies leave the offer and
 * that a failed lookup ends the loading.
 */
package com.calrolix.astrology.tellmyluck.view.buyRemedy;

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
public class BuyRemedyActivityTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    /** The buy screen of question 102 (rule 1006), once the remedies on offer have come. */
    static BuyRemedyFragment open() throws Exception {
        return open(JobSteps.illnessQuestion("simple"));
    }

    /** The buy screen of a Health question, once the remedies on offer have come. */
    static BuyRemedyFragment open(Question question) throws Exception {
        BuyRemedyActivity activity = Robolectric.buildActivity(BuyRemedyActivity.class,
                BuyRemedyActivity.newIntent(RuntimeEnvironment.getApplication(), question, "Health")).setup().get();
        BuyRemedyFragment buy = (BuyRemedyFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AppConstants.answerFragment);
        // The helper waits on the progress view rather than on a list, so it returns both when
        // remedies arrive and when the lookup fails.
        TestBackend.waitUntil(() -> buy.progressView.getVisibility() == View.GONE);
        return buy;
    }

    // J15: the remedies of the question are offered, and the Paytm buy ends unpaid
    @Test
    public void offersTheQuestionsRemediesAndItsBuyEndsUnpaid() throws Exception {
        JobSteps.storeProfile();
        // Only this test sets a phone number and an e-mail before opening; the other tests open
        // the screen without them.
        PreferenceStore.setPhoneNumber("+919999912345");
        PreferenceStore.setEmail("asha@example.com");
        BuyRemedyFragment buy = open();
        // the remedy of rule 1006 and the category's remedy without a rule
        assertEquals(View.VISIBLE, buy.buyRemedyLl.getVisibility());
        // The first entry of each list is checked: the rule remedy carries rule 1006, and the
        // extra remedy carries -1, the id of a remedy without a rule.
        assertEquals(1006, buy.ruleRemedies.get(0).ruleId);
        assertEquals(-1, buy.extraRemedies.get(0).ruleId);

        JobSteps.click(buy.mPurchaseRemedyBtn);
        // The buy is over once the last error shown reads Back Pressed, and the activity must
        // still be open at that point.
        TestBackend.waitUntil(() -> "Back Pressed".equals(JobSteps.lastErrorShown()));
        assertFalse(buy.getActivity().isFinishing());
        // An unpaid buy leaves both stores empty for rule 1006 and question 102.
        assertEquals("", PreferenceStore.getSpecialCategoryFallback("1006", "102", JobSteps.USER));
        assertEquals("", PreferenceStore.getComplexRemedy("102", JobSteps.USER));
    }

    // once bought, a remedy is not offered again for the question
    @Test
    public void aBoughtRemedyIsNotOfferedAgain() throws Exception {
        JobSteps.storeProfile();
        BuyRemedyFragment buy = open();
        buy.saveChart(System.currentTimeMillis());

        BuyRemedyFragment again = open();
        // After saveChart the rule remedy is no longer offered, but the extra remedy still is, so
        // only the bought remedy leaves the offer.
        assertEquals(0, again.ruleRemedies.size());
        assertEquals(1, again.extraRemedies.size());
    }

    // a bought remedy without a rule keeps only itself off the offer: another category's does not
    @Test
    public void anotherCategorysBoughtRemedyWithoutARuleLeavesThisOneOnOffer() throws Exception {
        JobSteps.storeProfile();
        // Marks antar remedy 9002, which has no rule, as bought; the question's own rule-less
        // remedy is 9001, so it stays on offer because the ids differ.
        PreferenceStore.setAntarRemedy(JobSteps.USER, "[{\"id\":9002,\"rule_id\":-1}]");
        BuyRemedyFragment buy = open(JobSteps.healthQuestion("antar"));
        assertEquals(1, buy.extraRemedies.size());
        assertEquals(9001, buy.extraRemedies.get(0).remedyId);
    }

    // a failed lookup ends the loading with the error
    @Test
    public void aFailedLookupEndsTheLoadingWithTheError() throws Exception {
        JobSteps.storeProfile();
        // Stopping the server makes the lookup fail; it is restarted in finally so the other tests
        // still get a backend.
        backend.server.stop();
        try {
            BuyRemedyFragment buy = open();
            // A failed lookup shows the no-remedy text and the error Error, rather than leaving
            // the screen loading.
            assertEquals(View.VISIBLE, buy.noRemedyTv.getVisibility());
            assertEquals("Error", JobSteps.lastErrorShown());
        } finally {
            backend.server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
    }
}
