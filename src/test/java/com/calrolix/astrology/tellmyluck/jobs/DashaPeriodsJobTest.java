/*
 * Exercises AntarPryantarDashaActivity for antardasha and pratyantardasha periods against the test
 * backend. start builds the activity and waits until either the pager or the error text becomes
 * visible, since the period list loads asynchronously. shown takes the current page's
 * DashaFragment through DashaPagerAdapter, and categories waits until that page's category list
 * has rows. The tests cover the Venus periods and a category tap, the first page for a given birth
 * date, the fab leading to pratyantar periods, and the error state for a planet the backend
 * rejects.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.view.AntarPryantarDashaActivity;
import com.calrolix.astrology.tellmyluck.view.DashaFragment;
import com.calrolix.astrology.tellmyluck.view.adapter.DashaPagerAdapter;
import com.calrolix.astrology.tellmyluck.view.category.CategoryActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J11: the antardasha and pratyantardasha pagers, their category lists and a category tap.
 */
@RunWith(RobolectricTestRunner.class)
public class DashaPeriodsJobTest {

    /**
     * The text the toolbar shows after the planet name, written with Unicode escapes.
     */
    static final String ANTAR = "\u0905\u0928\u094d\u0924\u0930\u094d\u0926\u0936\u093e";

    @ClassRule
    public static TestBackend backend = new TestBackend();

    static AntarPryantarDashaActivity start(Intent intent) throws Exception {
        final AntarPryantarDashaActivity activity = Robolectric.buildActivity(AntarPryantarDashaActivity.class, intent).setup().get();
        final ViewPager pager = activity.findViewById(R.id.dasha_view_pager);
        // Either outcome ends the wait, so the failure test can use the same helper.
        waitUntil(() -> pager.getVisibility() == View.VISIBLE || activity.findViewById(R.id.error_tv).getVisibility() == View.VISIBLE);
        return activity;
    }

    static DashaFragment shown(AntarPryantarDashaActivity activity) {
        ViewPager pager = activity.findViewById(R.id.dasha_view_pager);
        // The fragment comes from the adapter by the current index rather than from the fragment
        // manager.
        return (DashaFragment) ((DashaPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
    }

    /** The category list of the page shown, once it has loaded. */
    static RecyclerView categories(AntarPryantarDashaActivity activity) throws Exception {
        final RecyclerView list = shown(activity).getView().findViewById(R.id.category_recycler_view);
        // The list must be visible and have laid-out children, so getChildAt(0) below returns a
        // row.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void antarPeriodsShowTheirCategoriesAndATapOpensTheCategory() throws Exception {
        JobSteps.addProfile("Asha");
        AntarPryantarDashaActivity activity = start(AntarPryantarDashaActivity.createAntarIntent(RuntimeEnvironment.getApplication(), "Venus"));

        ViewPager pager = activity.findViewById(R.id.dasha_view_pager);
        // Nine antar periods make nine pages.
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(shown(activity).getDashaPlanet() + " " + ANTAR,
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        RecyclerView list = categories(activity);
        String period = ((TextView) shown(activity).getView().findViewById(R.id.period_tv)).getText().toString();
        // The period must read as a two-digit day, a three-letter month and a four-digit year for
        // the start, then a dash, then the end in the same form.
        assertTrue(period, period.matches("\\d\\d \\w{3} \\d{4} - \\d\\d \\w{3} \\d{4}"));
        View first = list.getChildAt(0);
        String category = ((TextView) first.findViewById(R.id.category_name_tv)).getText().toString();
        // The tap both starts CategoryActivity and sets the static AppConstants.selectedCategory,
        // so both are checked.
        JobSteps.click(first);

        Intent opened = JobSteps.nextActivity(CategoryActivity.class);
        assertEquals(category, opened.getStringExtra("category"));
        assertEquals(period, opened.getStringExtra("title"));
        assertEquals(category, AppConstants.selectedCategory.name);
    }

    // the page shown first holds the birth date, also when that period ends later in the birth
    // year on a smaller day of the month
    @Test
    public void firstPageShownHoldsTheBirthDate() throws Exception {
        // born on 20 January 1990 in Sun's mahadasha, whose Sun antardasha ends in May 1990
        JobSteps.addProfile("Asha", "20", "1", "1990", "7", "5");
        AntarPryantarDashaActivity activity = start(AntarPryantarDashaActivity.createAntarIntent(RuntimeEnvironment.getApplication(), "Sun"));

        // Page index 0 is the first of the nine periods.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.dasha_view_pager)).getCurrentItem());
    }

    @Test
    public void fabOpensThePratyantarPeriodsOfThePageShown() throws Exception {
        JobSteps.addProfile("Asha");
        AntarPryantarDashaActivity antar = start(AntarPryantarDashaActivity.createAntarIntent(RuntimeEnvironment.getApplication(), "Venus"));
        // Waiting for the list means the page shown has settled before its planet is read.
        categories(antar);
        String antarPlanet = shown(antar).getDashaPlanet();

        JobSteps.click(antar.findViewById(R.id.calender_fab));

        Intent opened = JobSteps.nextActivity(AntarPryantarDashaActivity.class);
        // The new screen learns the dasha kind and the antar planet only through these two extras.
        assertEquals("prayantarDasha", opened.getStringExtra("dashaType"));
        assertEquals(antarPlanet, opened.getStringExtra("selectedAntarDashaItemPlanet"));
        AntarPryantarDashaActivity pratyantar = start(opened);
        ViewPager pages = pratyantar.findViewById(R.id.dasha_view_pager);
        assertEquals(9, pages.getAdapter().getCount());
        assertTrue(categories(pratyantar).getChildCount() > 0);
    }

    @Test
    public void failedPeriodListShowsTheErrorText() throws Exception {
        JobSteps.addProfile("Asha");
        // the backend has no mahadasha of this planet and answers 400
        AntarPryantarDashaActivity activity = start(AntarPryantarDashaActivity.createAntarIntent(RuntimeEnvironment.getApplication(), "Pluto"));

        // In the error state the error text is visible while both the progress view and the pager
        // are gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dasha_view_pager).getVisibility());
    }
}
