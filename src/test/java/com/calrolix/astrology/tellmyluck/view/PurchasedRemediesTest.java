/*
 * Robolectric tests that take a filled cart through a Play purchase and then check every screen
 * that shows bought remedies, along with the local cart and the payments the backend stored. Each
 * test builds activities one after another, usually from the intent the previous screen started,
 * and waits on background work with TestBackend.waitUntil before it asserts. One backend serves
 * the whole class. The two tests that stop its server start a new one on the default port in a
 * finally block, so later tests still reach it. The in-process billing service owns only the skus
 * that recordPurchase gives it.
 */
package com.calrolix.astrology.tellmyluck.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.android.vending.billing.InAppBillingService;
import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.purchasedRemedies.PurchasedRemedyActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PurchasedRemediesTest {

    /**
     * Static, so all tests share one backend; a test that stops backend.server puts a freshly
     * started server back into the same field.
     */
    @ClassRule
    public static TestBackend backend = new TestBackend();

    /** The payments the backend keeps for the profile, as GET /payment answers. */
    static JsonArray payments() throws Exception {
        // Reads the backend over HTTP, not through the app, so a test sees what the app actually
        // posted rather than what it kept locally.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/"
                + "payment?calrolixId=" + JobSteps.USER).openConnection();
        connection.setRequestProperty("key", "test");
        // getInputStream throws when the server is down or answers with an error status, so a
        // broken backend fails the test here rather than giving an empty list.
        try (InputStreamReader body = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // The body must be a JSON array; an object, or an empty body that parses to JSON null,
            // makes getAsJsonArray throw.
            return JsonParser.parseReader(body).getAsJsonArray();
        }
    }

    /**
     * Used right after a click: JobSteps.nextActivity supplies the intent for the given activity
     * type, and setup runs the new activity through create, start and resume so its views can be
     * read.
     */
    static <T extends android.app.Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, JobSteps.nextActivity(type)).setup().get();
    }

    // J16: a purchase recorded with the Play Store unlocks the cart's remedy, which the My Remedy
    // tab, the answer screen, the remedy viewer and the purchased list then show
    @Test
    public void aPurchaseUnlocksTheRemedyEverywhere() throws Exception {
        // The purchase is recorded before the cart opens, so getPurchases on the billing service
        // already lists upay_1 when the cart first queries it.
        CartActivityTest.fillCart();
        CartActivityTest.installPlayStore();
        InAppBillingService.recordPurchase("upay_1");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The test waits until the cart is finishing, so the asserts below see the emptied cart
        // and the payment the cart posted.
        TestBackend.waitUntil(cart::isFinishing);
        assertEquals(0, PreferenceStore.getCartCount(JobSteps.USER));
        // get(0) takes this purchase's record to be the first one the server returns for the
        // profile.
        assertEquals("google wallet", payments().get(0).getAsJsonObject().get("paymentMethod").getAsString());

        // Opens the main screen on bottom tab 2, the My Remedy tab named in the test heading; its
        // question list should hold only the question whose remedy was bought.
        MainPredictionCategoryActivity main = Robolectric.buildActivity(MainPredictionCategoryActivity.class,
                MainPredictionCategoryActivity.createBottomTabIntent(RuntimeEnvironment.getApplication(), 2, "test"))
                .setup().get();
        RecyclerView questions = main.findViewById(R.id.question_recycler_view);
        assertEquals(1, questions.getAdapter().getItemCount());
        // The list is measured and laid out by hand so the adapter binds a row; a RecyclerView
        // with no children gives null from getChildAt(0), and the click would then throw.
        questions.measure(0, 0);
        questions.layout(0, 0, 1000, 1000);
        questions.getChildAt(0).performClick();

        PredictionDetailActivity detail = next(PredictionDetailActivity.class);
        PredictionPagerFragment pager = (PredictionPagerFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(AppConstants.predictionDetailFragment);
        // The remedy panel is read only after the pager adapter is set, the same readiness check
        // that RemedyCartTest.open waits on.
        TestBackend.waitUntil(() -> pager.getPagerAdapter() != null);
        assertEquals(android.view.View.VISIBLE, pager.viewRemedyLayout.getVisibility());

        pager.viewSingleRemedyButton.performClick();
        ViewRemedyActivity viewer = next(ViewRemedyActivity.class);
        // The text must match the test backend's remedy text exactly, character for character.
        assertEquals("रोज़ सुबह सूर्य को जल अर्पित करें।", viewer.remedyDescriptionTv.getText().toString());

        // Both buttons are clicked on the same pager, and each click is followed at once by next,
        // so each click's intent is read before the next click.
        pager.viewAllButton.performClick();
        PurchasedRemedyActivity purchased = next(PurchasedRemedyActivity.class);
        RecyclerView remedies = purchased.findViewById(R.id.remedy_recycler_view);
        assertEquals(1, remedies.getAdapter().getItemCount());
    }

    // each yog type's purchase is stored where the My Remedy tab, the purchased list and the
    // remedy viewer read it
    @Test
    public void everyYogTypesPurchaseIsListedAndShown() throws Exception {
        JobSteps.storeProfile();
        // The special category list is set to a single Health entry, the category that every
        // question in this test belongs to.
        PreferenceStore.setSpecialCategoryName(JobSteps.USER, "[{\"text\":\"Health\"}]");
        String[] yogTypes = {"simple", "antar", "next_antar", "bad", "Good"};
        // One Buy click per yog type through RemedyCartTest.open, so the cart ends with five
        // remedies, one of each type.
        for (String yogType : yogTypes) {
            RemedyCartTest.open(yogType).buyRemedyLayout.performClick();
        }
        CartActivityTest.installPlayStore();
        InAppBillingService.recordPurchase("upay_5");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        TestBackend.waitUntil(cart::isFinishing);

        MainPredictionCategoryActivity main = Robolectric.buildActivity(MainPredictionCategoryActivity.class,
                MainPredictionCategoryActivity.createBottomTabIntent(RuntimeEnvironment.getApplication(), 2, "test"))
                .setup().get();
        // Five rows, one per yog type, show that no type's purchase was lost or merged with
        // another's.
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.question_recycler_view)).getAdapter().getItemCount());
        for (String yogType : yogTypes) {
            PurchasedRemedyActivity purchased = Robolectric.buildActivity(PurchasedRemedyActivity.class,
                    PurchasedRemedyActivity.createIntent(RuntimeEnvironment.getApplication(),
                            JobSteps.healthQuestion(yogType), "Health")).setup().get();
            RecyclerView remedies = purchased.findViewById(R.id.remedy_recycler_view);
            // A missing adapter counts as zero rows, so a type with nothing listed fails the
            // assert instead of throwing; the yog type is the failure message, so the failing type
            // is named.
            assertEquals(yogType, 1, remedies.getAdapter() == null ? 0 : remedies.getAdapter().getItemCount());

            // The viewer is built straight from an intent with ids 1001 and 101, the same pair
            // that the last test finds in the fallback store.
            ViewRemedyActivity viewer = Robolectric.buildActivity(ViewRemedyActivity.class,
                    ViewRemedyActivity.launcher.createIntent(RuntimeEnvironment.getApplication(), "1001", yogType, "Health", "101"))
                    .setup().get();
            assertEquals(yogType, "रोज़ सुबह सूर्य को जल अर्पित करें।", viewer.remedyDescriptionTv.getText().toString());
        }
    }

    // the My Remedy tab listens for purchases once, however often the screen comes back
    @Test
    public void myRemedyTabListensOnceForPurchases() {
        JobSteps.storeProfile();
        // The broadcast action the My Remedy tab listens on; JobSteps.receivers counts the
        // receivers currently registered for it.
        String purchased = "com.calrolix.astrology.tellmyluck.view.myRemedy.MyRemedyFragment.ACTION_UPDATE_QUESTION_LIST";
        ActivityController<MainPredictionCategoryActivity> main = Robolectric.buildActivity(MainPredictionCategoryActivity.class,
                MainPredictionCategoryActivity.createBottomTabIntent(RuntimeEnvironment.getApplication(), 2, "test")).setup();
        // Two extra pause and resume cycles: if every resume registered again without a matching
        // unregister, the count would be 3 here instead of 1.
        main.pause().resume().pause().resume();
        assertEquals(1, JobSteps.receivers(purchased));

        // After destroy no receiver may remain, so whatever registers it must also unregister it
        // before the lifecycle ends.
        main.pause().stop().destroy();
        assertEquals(0, JobSteps.receivers(purchased));
    }

    // a Play purchase unlocks the cart even when its payment record cannot be posted
    @Test
    public void aPurchaseWhosePaymentCannotBePostedStillUnlocks() throws Exception {
        CartActivityTest.fillCart();
        CartActivityTest.installPlayStore();
        InAppBillingService.recordPurchase("upay_1");
        // The server stops after the purchase is recorded and before the cart opens, so the cart's
        // payment post has no server to reach.
        backend.server.stop();
        try {
            CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
            TestBackend.waitUntil(cart::isFinishing);
        } finally {
            // The server is restarted in finally, so later tests still have a backend even when
            // the cart never finishes and waitUntil throws.
            backend.server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
        // The server holds no payment, yet the cart is empty and the fallback store lists 1001, so
        // unlocking does not depend on the post succeeding.
        assertEquals(0, payments().size());
        assertEquals(0, PreferenceStore.getCartCount(JobSteps.USER));
        assertTrue(PreferenceStore.getSpecialCategoryFallback("1001", "101", JobSteps.USER).contains("1001"));
    }
}
