package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.jobs.AccountFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.view.MainPredictionCategoryActivity;
import com.calrolix.astrology.tellmyluck.view.accountBottomTab.AccountFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J19: the Account tab of the prediction screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    MainPredictionCategoryActivity openAccountTab() {
        Intent intent = MainPredictionCategoryActivity.createBottomTabIntent(RuntimeEnvironment.getApplication(), 0, "test");
        MainPredictionCategoryActivity activity = Robolectric.buildActivity(MainPredictionCategoryActivity.class, intent).setup().get();
        AccountFixtures.click(activity.findViewById(R.id.account));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void accountTabShowsTheProfileShown() throws Exception {
        AccountFixtures.addProfile("Asha", "14", "3", "1990", "10", "30");
        AccountFixtures.addProfile("Ravi", "2", "11", "1985", "6", "5");

        MainPredictionCategoryActivity activity = openAccountTab();
        View account = activity.getSupportFragmentManager().findFragmentByTag(AccountFragment.TAG).getView();

        assertEquals("New Delhi", text(account, R.id.pob_tv));
        assertEquals("2.11.1985", text(account, R.id.dob_tv));
        assertEquals("6:5", text(account, R.id.tob_tv));
        assertEquals("Asha , Ravi", text(account, R.id.dates_tv));
        assertEquals(activity.getString(R.string.tap_to_add_phone), text(account, R.id.phone_tv));
        assertEquals(activity.getString(R.string.tap_to_add_email), text(account, R.id.email_tv));
    }
}
