/*
 * Checks the payment history screen. Payments are posted through the app's own ApiClient to the
 * class-wide TestBackend. PaymentHistoryActivity then shows only those of the profile stored as
 * last shown, or an empty-list message. pay must finish before open, since the screen loads its
 * list once at setup, and open waits for that load to end.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.JobSteps.text;
import static com.calrolix.astrology.tellmyluck.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.view.PaymentHistoryActivity;

import java.util.ArrayList;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J20: the payments of the profile shown, as GET /payment lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    /** A payment recorded as the checkout records it (POST /payment). */
    static void pay(String calrolixId, String name, int ruleId) {
        // Builds a payment with one remedy whose rule id is ruleId. The order and transaction ids
        // are built from it, for example ORDER-1101 and TXN-1101. The user id is taken from
        // PreferenceStore.
        Remedy remedy = new Remedy();
        remedy.ruleId = ruleId;
        ArrayList<Remedy> remedies = new ArrayList<>();
        remedies.add(remedy);
        // toBlocking().single() waits for the RxJava call to finish, so the record exists before
        // the screen asks for it.
        ApiClient.matchService().createPayment(HttpConstants.apiSecret, new PaymentDetail("99", "ORDER-" + ruleId, "TXN-" + ruleId,
                remedies, calrolixId, name, "paytm", "", PreferenceStore.getUserId(), "", "", "1710405000000"),
                PreferenceStore.getUserId()).toBlocking().single();
    }

    static PaymentHistoryActivity open() throws Exception {
        final PaymentHistoryActivity activity = Robolectric.buildActivity(PaymentHistoryActivity.class,
                PaymentHistoryActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The progress bar going to GONE marks the end of the load. Only then are the list and
        // message views checked.
        waitUntil(() -> activity.findViewById(R.id.payment_history_progress_bar).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void paymentsOfTheProfileShownAreListed() throws Exception {
        // Two profiles get one payment each, and only the shown profile's payment may be listed.
        String asha = JobSteps.addProfile("Asha");
        pay(asha, "Asha", 1101);
        String ravi = JobSteps.addProfile("Ravi");
        pay(ravi, "Ravi", 2202);
        // Asha is set as shown after Ravi was added, so the list must follow this preference.
        PreferenceStore.setLatestUserShown(asha);

        PaymentHistoryActivity activity = open();

        RecyclerView list = activity.findViewById(R.id.payment_history_recycler_view);
        // Exactly one row: Ravi's payment is filtered out.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Asha", text(row, R.id.name_tv));
        assertEquals("14 Mar 2024", text(row, R.id.dop_tv));
        // The count text comes from the one-element remedy list, and remedies_tv shows that
        // remedy's rule id, 1101.
        assertEquals("1 remedies", text(row, R.id.remedies_size_tv));
        assertEquals("1101", text(row, R.id.remedies_tv));
    }

    @Test
    public void profileWithoutPaymentsShowsTheEmptyText() throws Exception {
        // A profile with no payments, so the load ends with the message view visible instead of
        // rows.
        JobSteps.addProfile("Asha");

        PaymentHistoryActivity activity = open();

        TextView message = activity.findViewById(R.id.payment_history_message_tv);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.payment_history_empty), message.getText().toString());
    }
}
