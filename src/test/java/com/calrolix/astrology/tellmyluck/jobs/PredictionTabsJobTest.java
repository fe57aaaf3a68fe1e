/*
 * Checks the prediction screen. A profile is added and QNAIntentService runs to store its report,
 * then MainPredictionCategoryActivity opens on PredictionFragment. Each category page is found
 * among that fragment's child fragments by its "simpleCategory" argument, and its rows are read
 * from the page's RecyclerView. The service must run before the screen opens, because the tabs and
 * rows are built from what it stored.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.JobSteps.addProfile;
import static com.calrolix.astrology.tellmyluck.JobSteps.click;
import static com.calrolix.astrology.tellmyluck.JobSteps.item;
import static com.calrolix.astrology.tellmyluck.JobSteps.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.QNAIntentService;
import com.calrolix.astrology.tellmyluck.view.MainPredictionCategoryActivity;
import com.calrolix.astrology.tellmyluck.view.PredictionDetailActivity;
import com.calrolix.astrology.tellmyluck.view.predictionBottomTab.PredictionFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * J6: the prediction tab shows About Me and the report's categories; a category lists its good and
 * bad ruling-planet answers, then its questions, and a question tap opens the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PredictionTabsJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    @Test
    public void categoryTabListsItsQuestionsAndATapOpensTheAnswer() {
        // The profile and its stored report must exist before the screen opens.
        addProfile("Asha");
        runService(QNAIntentService.class);
        MainPredictionCategoryActivity screen = open();

        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // Five tabs: About Me first, then the report's categories with Health as the first of
        // them.
        assertEquals(5, tabs.getTabCount());
        assertEquals("About Me", tabs.getTabAt(0).getText().toString());
        assertEquals("Health", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();

        RecyclerView questions = page(screen, "Health").getView().findViewById(R.id.category_recycler_view);
        // Four rows: the good and the bad rated answer, then two questions. The third test
        // confirms this split, because removing the question list leaves 2 rows.
        assertEquals(4, questions.getAdapter().getItemCount());
        // Saturn's answer is rated 3 and Jupiter's 8: the good section comes first, the bad one next.
        assertEquals(0, questions.getChildAdapterPosition(item(questions, AppConstants.goodYogaDescriptions.get("health"))));
        assertEquals(1, questions.getChildAdapterPosition(item(questions, AppConstants.badYogaDescriptions.get("health"))));
        // Tapping a question row opens the detail screen for a result.
        click(item(questions, "आपका स्वास्थ्य कैसा रहेगा?"));

        ShadowActivity.IntentForResult detail = shadowOf(screen).getNextStartedActivityForResult();
        // The detail is started with request code 1910, and it carries the category name and a
        // Question with id 101 and a non-empty answer list.
        assertEquals(1910, detail.requestCode);
        Intent intent = detail.intent;
        assertEquals(PredictionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Health", intent.getStringExtra("mCategoryName"));
        assertEquals(101, (int) ((Question) intent.getSerializableExtra("QuestionAnswer")).questionId);
        assertTrue(((Question) intent.getSerializableExtra("QuestionAnswer")).answers.size() > 0);
    }

    // the tabs are not repeated when the tab's view is made again, as on a return to it
    @Test
    public void tabsAreNotRepeatedWhenTheirViewIsMadeAgain() {
        addProfile("Asha");
        runService(QNAIntentService.class);
        MainPredictionCategoryActivity screen = open();
        FragmentManager fragments = screen.getSupportFragmentManager();
        Fragment prediction = fragments.findFragmentByTag(PredictionFragment.TAG);

        // Detaching and then attaching destroys and rebuilds the fragment's view. Each transaction
        // runs at once, so the rebuild happens before the count is read.
        fragments.beginTransaction().detach(prediction).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(prediction).commit();
        fragments.executePendingTransactions();

        // Still five: the rebuilt view did not add the tabs a second time.
        assertEquals(5, ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabCount());
    }

    // a category whose question list is not stored still lists its good and bad answers
    @Test
    public void categoryWithoutItsQuestionListStillListsItsRatedAnswers() {
        String user = addProfile("Asha");
        runService(QNAIntentService.class);
        // An empty question list is stored for Health for this profile, after the service ran, so
        // the service cannot write it back.
        PreferenceStore.setSimpleCategory("Health", user, "");
        MainPredictionCategoryActivity screen = open();

        RecyclerView questions = page(screen, "Health").getView().findViewById(R.id.category_recycler_view);
        // Only the two rated answers are left, so four rows minus the two questions gives 2.
        assertEquals(2, questions.getAdapter().getItemCount());
    }

    static MainPredictionCategoryActivity open() {
        return Robolectric.buildActivity(MainPredictionCategoryActivity.class,
                MainPredictionCategoryActivity.createCategoryIntent(RuntimeEnvironment.getApplication(), 0, true, "QNA"))
                .setup().get();
    }

    /** The page of the prediction tab for this category. */
    static Fragment page(MainPredictionCategoryActivity screen, String category) {
        // Pages without arguments are skipped. If no page matches the category, an AssertionError
        // names it, so a missing page fails clearly instead of with a null.
        Fragment prediction = screen.getSupportFragmentManager().findFragmentByTag(PredictionFragment.TAG);
        for (Fragment page : prediction.getChildFragmentManager().getFragments()) {
            if (page.getArguments() != null && category.equals(page.getArguments().getString("simpleCategory"))) {
                return page;
            }
        }
        throw new AssertionError("no page " + category);
    }
}
