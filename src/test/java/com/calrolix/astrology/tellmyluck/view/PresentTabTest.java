/*
 * Checks the present tab. openPresent builds MainPredictionCategoryActivity with a bottom-tab
 * intent, taps present, and builds PredictionDetailActivity from the intent that tap started. The
 * detail screen shows its error layout until current and next period question lists are stored.
 * Retry starts AntarDashaIntentService, which the tests run by hand. The screen refreshes on the
 * ACTION_ANTARDASHA_QNA_API_SUCCESS broadcast by reading the stored lists.
 */
package com.calrolix.astrology.tellmyluck.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.AntarDashaIntentService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PresentTabTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    /** The present tab tapped on the prediction screen opens the detail screen in list mode. */
    private static PredictionDetailActivity openPresent() {
        MainPredictionCategoryActivity main = Robolectric.buildActivity(MainPredictionCategoryActivity.class,
                MainPredictionCategoryActivity.createBottomTabIntent(RuntimeEnvironment.getApplication(), 0, "test"))
                .setup().get();
        JobSteps.click(main.findViewById(R.id.present));
        // Robolectric only records the started activity, so its intent is taken from the shadow
        // and used to build the detail screen.
        Intent present = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PredictionDetailActivity.class, present).setup().get();
    }

    // J10: with no present periods stored, Retry fetches them and the pager shows both; once
    // stored, the tab shows them at once
    @Test
    public void retryFetchesTheCurrentAndNextPeriods() throws Exception {
        JobSteps.storeProfile();
        PredictionDetailActivity detail = openPresent();
        // Right after the profile is stored no periods exist yet, so the error layout shows.
        assertEquals(View.VISIBLE, detail.mErrorLayout.getVisibility());

        JobSteps.click(detail.retryBtn);
        // Retry only starts the service; it runs here, and the pager appears once its results
        // arrive.
        JobSteps.runService(AntarDashaIntentService.class);
        TestBackend.waitUntil(() -> detail.antarDashaViewPager.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, detail.mErrorLayout.getVisibility());
        // The first page is the current period ("antar") and the second the next one
        // ("next_antar").
        assertEquals(2, detail.antarDashaViewPager.getAdapter().getCount());
        assertEquals("antar", detail.qnaList.get(0).yogType);
        assertEquals("next_antar", detail.qnaList.get(1).yogType);

        // the periods now stored, the tab opens straight into them
        PredictionDetailActivity again = openPresent();
        assertEquals(View.GONE, again.mErrorLayout.getVisibility());
        assertEquals(2, again.antarDashaViewPager.getAdapter().getCount());
        // The second screen reads the stored lists, so its first period has the same number of
        // answers.
        assertEquals(detail.qnaList.get(0).answers.size(), again.qnaList.get(0).answers.size());
    }

    // periods whose categories hold no question leave the error view up
    @Test
    public void periodsWithoutQuestionsLeaveTheErrorView() {
        JobSteps.storeProfile();
        PredictionDetailActivity detail = openPresent();
        // Both stored responses hold a single category with no questions.
        PreferenceStore.setAntarQnaResponse(JobSteps.USER, "[{\"questions\":[]}]");
        PreferenceStore.setNextAntarQnaResponse(JobSteps.USER, "[{\"questions\":[]}]");

        detail.sendBroadcast(new Intent("com.calrolix.astrology.tellmyluck.view.PredictionDetailActivity.ACTION_ANTARDASHA_QNA_API_SUCCESS"));
        // Idling the main looper delivers the broadcast to the screen's receiver before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, detail.mErrorLayout.getVisibility());
        assertEquals(View.GONE, detail.antarDashaViewPager.getVisibility());
    }

    // a Retry whose call fails brings the error view back
    @Test
    public void aFailedRetryShowsTheErrorAgain() throws Exception {
        JobSteps.storeProfile();
        PredictionDetailActivity detail = openPresent();
        // With the server stopped, the service's call fails; the finally block restores the server
        // for the other tests.
        backend.server.stop();
        try {
            JobSteps.click(detail.retryBtn);
            // The progress view shows as soon as Retry is tapped, before the service has run.
            assertEquals(View.VISIBLE, detail.progressViewLl.getVisibility());
            JobSteps.runService(AntarDashaIntentService.class);
            TestBackend.waitUntil(() -> detail.mErrorLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, detail.progressViewLl.getVisibility());
            assertEquals(View.GONE, detail.antarDashaViewPager.getVisibility());
        } finally {
            backend.server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
    }
}
