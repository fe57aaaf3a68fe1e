/*
 * Opens the prediction screen with createBottomTabIntent, switches to the Account tab by clicking
 * its bottom-bar item, and reads the AccountFragment view found by its tag. The tests cover what
 * the tab shows for the profile on display and for the list of profile names. They also check
 * which screen each entry starts, including the request codes used for phone and e-mail
 * verification, and how a saved phone and e-mail replace the tap-to-add prompts. The TestBackend
 * class rule serves the calls these screens make.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.JobSteps.click;
import static com.calrolix.astrology.tellmyluck.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.MainPredictionCategoryActivity;
import com.calrolix.astrology.tellmyluck.view.PaymentHistoryActivity;
import com.calrolix.astrology.tellmyluck.view.UserRegistrationActivity;
import com.calrolix.astrology.tellmyluck.view.aboutUs.AboutUsActivity;
import com.calrolix.astrology.tellmyluck.view.accountBottomTab.AccountFragment;
import com.calrolix.astrology.tellmyluck.view.myCalrolix.MyCalrolixActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * J19: the Account tab of the prediction screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    /**
     * The screen does not open on the Account tab, so the tab is clicked and the fragment is
     * looked up only after that click.
     */
    MainPredictionCategoryActivity openAccountTab() {
        Intent intent = MainPredictionCategoryActivity.createBottomTabIntent(RuntimeEnvironment.getApplication(), 0, "test");
        MainPredictionCategoryActivity activity = Robolectric.buildActivity(MainPredictionCategoryActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.account));
        return activity;
    }

    @Test
    public void accountTabShowsTheProfileShown() throws Exception {
        // The second profile, added last, is the one the tab shows. Its day "2", month "11" and
        // year "1985" appear unpadded as "2.11.1985", and hour "6" with minute "5" appear as
        // "6:5".
        JobSteps.addProfile("Asha", "14", "3", "1990", "10", "30");
        JobSteps.addProfile("Ravi", "2", "11", "1985", "6", "5");

        MainPredictionCategoryActivity activity = openAccountTab();
        View account = activity.getSupportFragmentManager().findFragmentByTag(AccountFragment.TAG).getView();

        assertEquals("New Delhi", text(account, R.id.pob_tv));
        assertEquals("2.11.1985", text(account, R.id.dob_tv));
        assertEquals("6:5", text(account, R.id.tob_tv));
        // The names of all stored profiles are joined with " , ".
        assertEquals("Asha , Ravi", text(account, R.id.dates_tv));
        assertEquals(activity.getString(R.string.tap_to_add_phone), text(account, R.id.phone_tv));
        assertEquals(activity.getString(R.string.tap_to_add_email), text(account, R.id.email_tv));
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        JobSteps.addProfile("Asha");
        MainPredictionCategoryActivity activity = openAccountTab();
        View account = activity.getSupportFragmentManager().findFragmentByTag(AccountFragment.TAG).getView();

        click(account.findViewById(R.id.phone_tv));
        ShadowActivity.IntentForResult phone = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserRegistrationActivity.class.getName(), phone.intent.getComponent().getClassName());
        assertEquals("phone", phone.intent.getStringExtra("verificationType"));
        // The phone entry starts registration with request code 190 and the e-mail entry with 191.
        // Results are told apart by these numbers.
        assertEquals(190, phone.requestCode);
        // with no phone saved, adding the e-mail verifies both
        click(account.findViewById(R.id.email_tv));
        ShadowActivity.IntentForResult email = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("both", email.intent.getStringExtra("verificationType"));
        assertEquals(191, email.requestCode);

        // These three entries start plain activities, which nextActivity takes off the
        // application's queue in order.
        click(account.findViewById(R.id.dates_tv));
        JobSteps.nextActivity(MyCalrolixActivity.class);
        click(account.findViewById(R.id.payment_tv));
        JobSteps.nextActivity(PaymentHistoryActivity.class);
        click(account.findViewById(R.id.about_us_detail_tv));
        JobSteps.nextActivity(AboutUsActivity.class);
    }

    @Test
    public void savedPhoneAndEmailReplaceTapToAddExceptThePlaceholderNumber() throws Exception {
        JobSteps.addProfile("Asha");
        PreferenceStore.setPhoneNumber("+919876543210");
        PreferenceStore.setEmail("asha@example.com");
        MainPredictionCategoryActivity activity = openAccountTab();
        View account = activity.getSupportFragmentManager().findFragmentByTag(AccountFragment.TAG).getView();

        assertEquals("+919876543210", text(account, R.id.phone_tv));
        assertEquals("asha@example.com", text(account, R.id.email_tv));
        // one profile only: the saved names line offers to add a date
        assertEquals(activity.getString(R.string.add_new_date), text(account, R.id.dates_tv));
        click(account.findViewById(R.id.phone_tv));
        click(account.findViewById(R.id.email_tv));
        // With both values saved, tapping either entry starts nothing for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // With "9999999999" saved, the phone line shows the tap-to-add prompt as if no number were
        // stored. A fresh screen is built so the tab reads the changed value.
        PreferenceStore.setPhoneNumber("9999999999");
        MainPredictionCategoryActivity again = openAccountTab();
        View accountAgain = again.getSupportFragmentManager().findFragmentByTag(AccountFragment.TAG).getView();
        assertEquals(again.getString(R.string.tap_to_add_phone), text(accountAgain, R.id.phone_tv));
    }
}
