/*
 * Runs the About Me page of the prediction screen against the test backend. Each test adds a
 * profile, runs QNAIntentService so its chart data is stored, then builds the screen and finds the
 * About Me child fragment's view. The cases are a chart image fetched and stored per profile, a
 * stored image shown while the server is stopped, and a failed fetch that still ends the loading.
 * Tests that stop backend.server start it again in finally, because every test in the class shares
 * that one backend.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.JobSteps.addProfile;
import static com.calrolix.astrology.tellmyluck.JobSteps.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.QNAIntentService;
import com.calrolix.astrology.tellmyluck.view.CalrolixFragment;
import com.calrolix.astrology.tellmyluck.view.MainPredictionCategoryActivity;
import com.calrolix.astrology.tellmyluck.view.predictionBottomTab.PredictionFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * J7: the About Me tab shows the chart's planets and ruling planets, and the chart image fetched
 * through GET getastro.asmx/getImageNew, kept for the profile; a kept image is shown without a call.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutMeJobTest {

    // a 1x1 PNG
    private static final String KEPT_IMAGE =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYGAAAAAEAAH2FzhVAAAAAElFTkSuQmCC";

    /**
     * One backend serves every test in the class, so a test that stops it has to restart it for
     * the tests after it.
     */
    @ClassRule
    public static TestBackend backend = new TestBackend();

    @Test
    public void aboutMeShowsThePlanetsAndTheFetchedChartImage() throws Exception {
        String user = addProfile("Asha");
        // The service runs before the screen is built, so the planet lists are already stored when
        // the page binds.
        runService(QNAIntentService.class);
        View about = aboutMe();

        // Nine planet rows come back for this profile, and the ruling-planet fields show the
        // values the backend returns.
        assertEquals(9, ((RecyclerView) about.findViewById(R.id.planet_recycler_view)).getAdapter().getItemCount());
        assertEquals("Saturn", ((TextView) about.findViewById(R.id.janam_din_grah_value_tv)).getText().toString());
        assertEquals("Jupiter", ((TextView) about.findViewById(R.id.janam_samay_grah_value_tv)).getText().toString());
        // The image arrives asynchronously, so the wait for the progress view to hide comes before
        // the stored response is checked.
        TestBackend.waitUntil(() -> !about.findViewById(R.id.progress_view).isShown());
        assertTrue(PreferenceStore.getCalrolixImageResponse(user).startsWith("iVBORw0KGgo"));
        TestBackend.waitUntil(() -> ((ImageView) about.findViewById(R.id.lahiri_iv)).getDrawable() != null);
    }

    @Test
    public void keptChartImageIsShownWithoutACall() throws Exception {
        String user = addProfile("Asha");
        runService(QNAIntentService.class);
        // The image is stored and the server stopped before the page opens, so any request would
        // fail. A hidden progress view and an unchanged stored value therefore show the page used
        // the stored image.
        PreferenceStore.setCalrolixImageResponse(KEPT_IMAGE, user);
        backend.server.stop();
        try {
            View about = aboutMe();
            assertFalse(about.findViewById(R.id.progress_view).isShown());
            assertEquals(KEPT_IMAGE, PreferenceStore.getCalrolixImageResponse(user));
            TestBackend.waitUntil(() -> ((ImageView) about.findViewById(R.id.lahiri_iv)).getDrawable() != null);
        } finally {
            // Restarted on the default port so later tests in the class find the backend where
            // TestBackend expects it.
            backend.server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
    }

    @Test
    public void failedImageCallEndsTheLoading() throws Exception {
        String user = addProfile("Asha");
        runService(QNAIntentService.class);
        backend.server.stop();
        try {
            View about = aboutMe();
            TestBackend.waitUntil(() -> !about.findViewById(R.id.progress_view).isShown());
            // A failed call leaves the stored image as an empty string and hides the progress
            // view.
            assertEquals("", PreferenceStore.getCalrolixImageResponse(user));
        } finally {
            backend.server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
    }

    /** The About Me page of the prediction screen, the tab it opens on. */
    private static View aboutMe() {
        // setup() takes the activity through create, start and resume, so its fragments and their
        // views exist before the search below.
        MainPredictionCategoryActivity screen = Robolectric.buildActivity(MainPredictionCategoryActivity.class,
                MainPredictionCategoryActivity.createCategoryIntent(RuntimeEnvironment.getApplication(), 0, true, "QNA"))
                .setup().get();
        PredictionFragment prediction = (PredictionFragment) screen.getSupportFragmentManager().findFragmentByTag(PredictionFragment.TAG);
        // The page is found by type among PredictionFragment's child fragments, not by its tab
        // position.
        for (Fragment page : prediction.getChildFragmentManager().getFragments()) {
            if (page instanceof CalrolixFragment) {
                return page.getView();
            }
        }
        // Fails the test if the prediction screen has no About Me page.
        throw new AssertionError("no About Me page");
    }
}
