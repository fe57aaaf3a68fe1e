/*
 * Checks how the prediction detail screen's pager fragment filters, de-duplicates and orders a
 * question's answers, and whether it offers the backend's remedy. open builds the activity from
 * createIntent and finds the fragment by tag. It then waits, because the pager adapter is only set
 * after loading finishes. ruleId reads the RuleAnswer that each page fragment carries in its
 * arguments.
 */
package com.calrolix.astrology.tellmyluck.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.view.adapter.AnswerPagerAdapter;
import com.calrolix.astrology.tellmyluck.view.myRemedyBottomTab.MyRemedyFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PredictionDetailActivityTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    private static PredictionPagerFragment open(Question question, String fromClass) throws Exception {
        PredictionDetailActivity activity = Robolectric.buildActivity(PredictionDetailActivity.class,
                PredictionDetailActivity.createIntent(RuntimeEnvironment.getApplication(),
                        question, "Health", fromClass)).setup().get();
        PredictionPagerFragment pager = (PredictionPagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AppConstants.predictionDetailFragment);
        // The adapter is null until loading ends; reading it earlier would fail.
        TestBackend.waitUntil(() -> pager.getPagerAdapter() != null);
        return pager;
    }

    static String ruleId(AnswerPagerAdapter answers, int position) {
        // The notice page carries an answer whose ruleId is empty, which is how position 2 is
        // recognised below.
        return ((RuleAnswer) answers.getItem(position).getArguments().getSerializable("answer")).ruleId;
    }

    // J9: the answers, de-duplicated and best first, with the remedies the backend offers for them
    @Test
    public void showsTheAnswersBestFirstWithTheRemedyOnOffer() throws Exception {
        JobSteps.storeProfile();
        Question question = JobSteps.healthQuestion("simple");
        // The first answer is added a second time, yet the pager still has only 4 pages: the three
        // distinct answers plus the notice.
        question.answers.add(question.answers.get(0));
        PredictionPagerFragment pager = open(question, "MainPrediction");

        AnswerPagerAdapter answers = pager.getPagerAdapter();
        // ratings 7, 6 and 3 average 5: the good ones, the notice, then the bad one
        assertEquals(4, answers.getCount());
        assertEquals("1001", ruleId(answers, 0));
        assertEquals("1003", ruleId(answers, 1));
        assertEquals("", ruleId(answers, 2));
        assertEquals("1002", ruleId(answers, 3));
        // The remedy map is keyed by rule id and holds what the backend offers. Having one is why
        // Buy shows and the no-remedy layout is hidden.
        assertEquals("रोज़ सुबह सूर्य को जल अर्पित करें।", pager.getRemedyAnswerMap().get("1001").upayHindi);
        assertEquals(View.VISIBLE, pager.buyRemedyLayout.getVisibility());
        assertEquals(View.GONE, pager.noRemedyLayout.getVisibility());
    }

    // ratings 4, 2 and 8 average 4: only the bad answers are shown, the worst last
    @Test
    public void aPoorAverageShowsOnlyTheBadAnswers() throws Exception {
        JobSteps.storeProfile();
        AnswerPagerAdapter answers = open(JobSteps.illnessQuestionAllRules("simple"), "MainPrediction").getPagerAdapter();
        assertEquals(2, answers.getCount());
        assertEquals("1004", ruleId(answers, 0));
        assertEquals("1005", ruleId(answers, 1));
    }

    // a question without answers opens on an empty pager with its buttons wired, from any screen
    @Test
    public void aQuestionWithoutAnswersOpensOnAnEmptyPager() throws Exception {
        JobSteps.storeProfile();
        // The same empty question is opened from both origin screens; fromClass is also the
        // assertion message, so a failure names the screen.
        for (String fromClass : new String[]{"MainPrediction", MyRemedyFragment.TAG}) {
            Question question = JobSteps.healthQuestion("simple");
            question.answers.clear();
            PredictionPagerFragment pager = open(question, fromClass);
            assertEquals(fromClass, 0, pager.getPagerAdapter().getCount());
            // Buy is wired even when there are no answers to buy for.
            assertTrue(fromClass, pager.buyRemedyLayout.hasOnClickListeners());
        }
    }

    // when the remedies cannot be looked up, the answers still show, with no remedy on offer
    @Test
    public void aFailedRemedyLookupShowsTheAnswersWithNoRemedy() throws Exception {
        JobSteps.storeProfile();
        // With the server stopped, the remedy lookup fails. The finally block starts a new server
        // on the default port and stores it in the shared field, so later tests still have a
        // backend.
        backend.server.stop();
        try {
            PredictionPagerFragment pager = open(JobSteps.healthQuestion("simple"), "MainPrediction");
            // Four pages, the three answers plus the notice, show that the answers load without
            // the remedy lookup.
            assertEquals(4, pager.getPagerAdapter().getCount());
            assertEquals(View.VISIBLE, pager.noRemedyLayout.getVisibility());
            assertEquals(View.GONE, pager.buyRemedyLayout.getVisibility());
        } finally {
            backend.server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
    }
}
