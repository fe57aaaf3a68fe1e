/*
 * With one profile, MainActivity shows that profile's name in the toolbar and a grid of four
 * category tiles. After a second profile is added, MainActivity lists the names instead, and
 * picking one starts CategoryGridActivity for that profile. The test then taps the "Marriage" tile
 * and builds the prediction screen from the intent it started, checking that tab is selected.
 * runService follows each addProfile so the data the screens read is stored.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.JobSteps.addProfile;
import static com.calrolix.astrology.tellmyluck.JobSteps.click;
import static com.calrolix.astrology.tellmyluck.JobSteps.item;
import static com.calrolix.astrology.tellmyluck.JobSteps.nextActivity;
import static com.calrolix.astrology.tellmyluck.JobSteps.runService;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.service.QNAIntentService;
import com.calrolix.astrology.tellmyluck.view.MainActivity;
import com.calrolix.astrology.tellmyluck.view.MainPredictionCategoryActivity;
import com.calrolix.astrology.tellmyluck.view.categoryGrid.CategoryGridActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J8: with one profile the home screen shows its category tiles under its name; with more, a
 * profile picked from the home screen's list opens its category screen. A tile opens the
 * prediction screen on that category's tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryGridJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    @Test
    public void tileOpensThePredictionScreenOnItsCategory() {
        addProfile("Asha");
        runService(QNAIntentService.class);
        // one profile: the home screen is its grid
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Asha", title(home));
        // Four category tiles are expected for each profile.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.category_grid_recycler_view)).getAdapter().getItemCount());

        // more than one: the home screen lists them, and a pick opens that profile's grid
        addProfile("Ravi");
        runService(QNAIntentService.class);
        // A fresh MainActivity is built so it reads the two-profile state; the one built earlier
        // stays on its grid.
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The row is found by its text, not its position, so the order of the list does not
        // matter.
        click(item(list.findViewById(R.id.user_name_recycler_view), "Asha"));
        CategoryGridActivity gridScreen = Robolectric.buildActivity(CategoryGridActivity.class,
                nextActivity(CategoryGridActivity.class)).setup().get();
        assertEquals("Asha", title(gridScreen));
        RecyclerView grid = gridScreen.findViewById(R.id.category_grid_recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());

        click(item(grid, "Marriage"));
        Intent open = nextActivity(MainPredictionCategoryActivity.class);
        MainPredictionCategoryActivity screen = Robolectric.buildActivity(MainPredictionCategoryActivity.class, open).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // The tab is checked by the text of the selected tab, so the tile's category and the tab's
        // title must match.
        assertEquals("Marriage", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    /**
     * Both screens use the same toolbar title id, so one helper serves the home screen and the
     * grid screen.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
