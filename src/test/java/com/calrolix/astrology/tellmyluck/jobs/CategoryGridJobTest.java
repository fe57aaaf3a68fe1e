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
 * J8: once a profile exists, the home screen (and the profile's category screen) shows its
 * category tiles under its name; a tile opens the prediction screen on that category's tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryGridJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    @Test
    public void tileOpensThePredictionScreenOnItsCategory() {
        addProfile("Asha");
        runService(QNAIntentService.class);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Asha", title(home));
        RecyclerView grid = home.findViewById(R.id.category_grid_recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());

        click(item(grid, "Marriage"));
        Intent open = nextActivity(MainPredictionCategoryActivity.class);
        MainPredictionCategoryActivity screen = Robolectric.buildActivity(MainPredictionCategoryActivity.class, open).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("Marriage", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());

        CategoryGridActivity grid2 = Robolectric.buildActivity(CategoryGridActivity.class).setup().get();
        assertEquals("Asha", title(grid2));
        assertEquals(4, ((RecyclerView) grid2.findViewById(R.id.category_grid_recycler_view)).getAdapter().getItemCount());
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
