/*
 * Exercises the cart screen's two payment paths: Play billing, through an InAppBillingService
 * bound by the shadow application, and Paytm, whose success only counts once the backend confirms
 * the order. Helpers fill the cart, set up the device (Play services, SIM country, phone and
 * e-mail), open the cart and tap a row in the payment-method dialog found by walking the view
 * tree. Each test ends in one of two checked outcomes: assertEveryCategoryUnlocked, where
 * everything is paid and the carts are empty, or assertNothingUnlocked, where the cart stays.
 */
package com.calrolix.astrology.tellmyluck.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.vending.billing.BuyFlowActivity;
import com.android.vending.billing.InAppBillingService;
import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.cache.AnswerCache;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    /**
     * A single TestBackend serves every test in the class; tests reach its server through this
     * field, for instance to mark an order paid.
     */
    @ClassRule
    public static TestBackend backend = new TestBackend();

    /** The remedy the backend offers for rule 1001, as the answer screen keeps it. */
    static Remedy remedy1001() {
        Remedy remedy = new Gson().fromJson("{\"id\":11001,\"rule_id\":1001,\"rule_text\":\"Sun / Health\","
                + "\"upay_hindi\":\"रोज़ सुबह सूर्य को जल अर्पित करें।\"}", Remedy.class);
        remedy.displayText = "Health";
        return remedy;
    }

    /** One answer of the health question in the cart, as the answer screen's Buy puts it there. */
    static void fillCart() {
        JobSteps.storeProfile();
        // The answer and the question come from two separate healthQuestion("simple") calls.
        new AnswerCache().addSimpleAnswer(JobSteps.USER, JobSteps.healthQuestion("simple").answers.get(0),
                remedy1001(), JobSteps.healthQuestion("simple"));
    }

    /** A device with Play services, whose Play Store answers billing with the stand-in service. */
    static void installPlayStore() {
        // A package named com.google.android.gms makes Play services look installed. Without it,
        // opening the cart shows "Google play service not available", as the test further down
        // checks.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        // The shadow application maps this bind intent to the InAppBillingService component and to
        // the binder from that service's onBind. A bindService call for the Play Store's billing
        // action therefore connects to that service.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.buildService(InAppBillingService.class).create().get().onBind(bind));
    }

    /** The cart screen, once billing is set up and the owned products are looked at. */
    static CartActivity openCartWithBilling() throws Exception {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // Inventory is queried asynchronously, so this polls the cart's log tag until a message
        // starting with "Query inventory finished" appears.
        TestBackend.waitUntil(() -> ShadowLog.getLogsForTag(CartActivity.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("Query inventory finished")));
        return cart;
    }

    /** The payment methods that the Buy button offers. */
    static ListView paymentMethods(CartActivity cart) {
        cart.getBuyRemedyBtn().performClick();
        return findList(cart.getWindow().getDecorView());
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null when the
     * tree has none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Taps a payment method; the list's first row is the dialog's header. */
    static void choose(ListView methods, int method) {
        // Row 0 is the header, so the position is one past the method index. For example, Paytm,
        // index 1, is clicked at position 2 with id 1.
        methods.performItemClick(null, method + 1, method);
    }

    // J13: Google Wallet runs the Play purchase flow, which the stand-in ends unpaid: nothing unlocks
    @Test
    public void googleWalletEndsUnpaidAndTheCartStays() throws Exception {
        fillCart();
        installPlayStore();
        CartActivity cart = openCartWithBilling();
        assertEquals(1, cart.getCartAdapter().getItemCount());

        choose(paymentMethods(cart), 0);
        // Google Wallet starts the purchase through an IntentSender, which the shadow records.
        // Sending it leads to BuyFlowActivity, built here from the next started intent. Its result
        // is handed back to the cart under the same request code.
        ShadowActivity.IntentSenderRequest buy = shadowOf(cart).getLastIntentSenderRequest();
        assertNotNull(buy);
        buy.send();
        BuyFlowActivity store = Robolectric.buildActivity(BuyFlowActivity.class, JobSteps.nextActivity(BuyFlowActivity.class))
                .setup().get();
        cart.onActivityResult(buy.requestCode, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        // Runs the work that the cart posted to the main looper while handling the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The error shown carries response code -1005 for the cancelled purchase.
        assertEquals("Error: Error purchasing: BillingResult: User canceled. (response: -1005)", JobSteps.lastErrorShown());
        assertNothingUnlocked(cart);
    }

    // J13: an owned Play purchase is consumed and pays for a cart of three categories' yog answers
    @Test
    public void aPlayPurchasePaysForEveryCategoryInTheCart() throws Exception {
        fillYogCart();
        installPlayStore();
        // The product is owned before the cart opens, so the inventory query finds it. The cart
        // consumes it and finishes by itself, which is what the next line waits for.
        InAppBillingService.recordPurchase("upay_2");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        TestBackend.waitUntil(cart::isFinishing);
        assertEveryCategoryUnlocked();
    }

    /**
     * The bad-yog answers of two categories, Wealth (rule 2005) and Education (rule 4003), and the
     * Health good-yog answer (rule 1001), each put in the cart by its answer screen's Buy.
     */
    static void fillYogCart() throws Exception {
        JobSteps.storeProfile();
        // Each of the three Buy taps adds one cart entry, so the cart count reaches 3.
        RemedyCartTest.open(new Gson().fromJson("{\"question_hindi\":\"क्या व्यापार में फ़ायदा होगा?\",\"question_id\":202,"
                + "\"yogType\":\"bad\",\"answers\":[{\"rule_id\":\"2005\",\"rating\":4,\"question_id\":202}]}",
                Question.class), "Wealth").buyRemedyLayout.performClick();
        RemedyCartTest.open(new Gson().fromJson("{\"question_hindi\":\"क्या पढ़ाई में सफलता मिलेगी?\",\"question_id\":401,"
                + "\"yogType\":\"bad\",\"answers\":[{\"rule_id\":\"4003\",\"rating\":3,\"question_id\":401}]}",
                Question.class), "Education").buyRemedyLayout.performClick();
        RemedyCartTest.open("Good").buyRemedyLayout.performClick();
        assertEquals(3, PreferenceStore.getCartCount(JobSteps.USER));
    }

    /**
     * Every category's remedies were paid for once each, no yog remedy cart is left, and the
     * remedy viewer shows each bad-yog remedy.
     */
    static void assertEveryCategoryUnlocked() throws Exception {
        assertEquals(0, PreferenceStore.getCartCount(JobSteps.USER));
        assertNull(PreferenceStore.getBadYogRemedyCart("Wealth", JobSteps.USER));
        assertNull(PreferenceStore.getBadYogRemedyCart("Education", JobSteps.USER));
        assertNull(PreferenceStore.getGoodYogRemedyCart("Health", JobSteps.USER));
        // The first payment the backend recorded lists all three remedies, ordered by rule id
        // 1001, 2005, 4003.
        JsonArray paid = PurchasedRemediesTest.payments().get(0).getAsJsonObject().getAsJsonArray("remedies");
        assertEquals(3, paid.size());
        assertEquals(1001, paid.get(0).getAsJsonObject().get("rule_id").getAsInt());
        assertEquals(2005, paid.get(1).getAsJsonObject().get("rule_id").getAsInt());
        assertEquals(4003, paid.get(2).getAsJsonObject().get("rule_id").getAsInt());
        assertEquals("पीपल के नीचे दीपक जलाएँ।", remedyShown("2005", "bad", "Wealth", "202"));
        assertEquals("शनिवार को काले तिल का दान करें।", remedyShown("4003", "bad", "Education", "401"));
    }

    /**
     * Opens ViewRemedyActivity with the launcher's intent for the given rule, yog type, category
     * and question, and returns the description it shows.
     */
    static String remedyShown(String ruleId, String yogType, String category, String questionId) {
        return Robolectric.buildActivity(ViewRemedyActivity.class, ViewRemedyActivity.launcher.createIntent(
                RuntimeEnvironment.getApplication(), ruleId, yogType, category, questionId))
                .setup().get().remedyDescriptionTv.getText().toString();
    }

    /** The cart is still open and full, and no remedy is stored as bought. */
    static void assertNothingUnlocked(CartActivity cart) {
        // If the cart is still open, the payment did not complete. The count, the simple cart and
        // the empty fallback for rule 1001 of question 101 show that nothing was moved into the
        // bought remedies.
        assertTrue(!cart.isFinishing());
        assertEquals(1, PreferenceStore.getCartCount(JobSteps.USER));
        assertNotNull(PreferenceStore.getSimpleQnaCart(JobSteps.USER));
        assertEquals("", PreferenceStore.getSpecialCategoryFallback("1001", "101", JobSteps.USER));
        assertEquals("", PreferenceStore.getSimpleRemediesCategory(JobSteps.USER));
    }

    // without Play services billing is not set up: an error shows, and Google Wallet does not start
    @Test
    public void withoutPlayServicesBillingShowsAnErrorAndGoogleWalletDoesNotStart() throws Exception {
        fillCart();
        // No Play services package is installed here, so the error appears during setup.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        assertEquals("Error: Google play service not available", JobSteps.lastErrorShown());

        choose(paymentMethods(cart), 0);
        // Choosing Google Wallet afterwards only shows that billing was never set up, and no
        // IntentSender is recorded.
        assertEquals("Error: In app billing not setup", JobSteps.lastErrorShown());
        assertNull(shadowOf(cart).getLastIntentSenderRequest());
    }

    /**
     * Sets the SIM country that the shadow TelephonyManager reports; an empty string means no SIM
     * country.
     */
    static void setSimCountry(String iso) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso(iso);
    }

    // two rows (Google Wallet, Paytm) plus the header for India, one row plus the header elsewhere
    @Test
    public void paytmIsOfferedForAnIndianSimOnly() throws Exception {
        fillCart();
        setSimCountry("in");
        // The counts include the header row: 3 means header, Google Wallet and Paytm for an Indian
        // SIM, and 2 means header and Google Wallet for a US one.
        assertEquals(3, paymentMethods(Robolectric.buildActivity(CartActivity.class).setup().get()).getCount());
        setSimCountry("us");
        assertEquals(2, paymentMethods(Robolectric.buildActivity(CartActivity.class).setup().get()).getCount());
    }

    @Test
    @Config(qualifiers = "en-rIN")
    public void paytmIsOfferedForAnIndianLocaleWithoutSim() throws Exception {
        fillCart();
        setSimCountry("");
        assertEquals(3, paymentMethods(Robolectric.buildActivity(CartActivity.class).setup().get()).getCount());
    }

    /**
     * Phone and e-mail are stored before the cart is built, which decides whether choosing Paytm
     * first asks for them.
     */
    static CartActivity openIndianCart(String phone, String email) {
        fillCart();
        setSimCountry("in");
        PreferenceStore.setPhoneNumber(phone);
        PreferenceStore.setEmail(email);
        return Robolectric.buildActivity(CartActivity.class).setup().get();
    }

    // J14: Paytm gets its checksum from the backend and starts the payment, which ends cancelled
    @Test
    public void paytmEndsCancelledAndTheCartStays() throws Exception {
        CartActivity cart = openIndianCart("+919999912345", "asha@example.com");

        choose(paymentMethods(cart), 1);
        // The cancelled payment shows "Back Pressed", so the test waits for it before checking the
        // cart.
        TestBackend.waitUntil(() -> "Back Pressed".equals(JobSteps.lastErrorShown()));
        assertNothingUnlocked(cart);
    }

    /** The next Paytm transaction reports success for this order. */
    static void paytmReportsSuccess(String orderId) {
        // The bundle holds the fields of a Paytm response; setNextTransactionResponse makes the
        // next transaction return it.
        android.os.Bundle response = new android.os.Bundle();
        response.putString("RESPCODE", "01");
        response.putString("STATUS", "TXN_SUCCESS");
        response.putString("ORDERID", orderId);
        response.putString("TXNDATE", "2024-01-02 10:00:00");
        com.paytm.pgsdk.PaytmPGService.setNextTransactionResponse(response);
    }

    // the payment screen may report success, but only the server's TXN_SUCCESS unlocks
    @Test
    public void aPaytmResponseThatTheServerDoesNotConfirmUnlocksNothing() throws Exception {
        CartActivity cart = openIndianCart("+919999912345", "asha@example.com");
        // The server is never told this order is paid, so its check rejects the payment even
        // though the response reports success.
        paytmReportsSuccess("0nf7-unpaid");

        choose(paymentMethods(cart), 1);
        TestBackend.waitUntil(() -> "Error: Transaction not paid".equals(JobSteps.lastErrorShown()));
        assertNothingUnlocked(cart);
    }

    // J14: an order that the server confirms paid pays for a cart of three categories' yog answers,
    // with no error shown
    @Test
    public void aPaidPaytmOrderPaysForEveryCategoryInTheCart() throws Exception {
        fillYogCart();
        setSimCountry("in");
        PreferenceStore.setPhoneNumber("+919999912345");
        PreferenceStore.setEmail("asha@example.com");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The order is marked paid on the server before the payment, under the same order id as
        // the response, so the server confirms it.
        backend.server.markOrderPaid("0nf7-paid");
        paytmReportsSuccess("0nf7-paid");

        choose(paymentMethods(cart), 1);
        // The cart count reaching 0 marks the end of the purchase; after that, only the success
        // toast may have been shown.
        TestBackend.waitUntil(() -> PreferenceStore.getCartCount(JobSteps.USER) == 0);
        assertEquals(cart.getString(R.string.remedy_purchased), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Error"));
        assertEveryCategoryUnlocked();
    }

    // Paytm needs the phone number and the e-mail: what is missing is asked for first
    @Test
    public void paytmWithoutPhoneOrEmailFirstAsksForThem() throws Exception {
        CartActivity cart = openIndianCart("", "");
        choose(paymentMethods(cart), 1);
        // With both phone and e-mail empty, Paytm first opens registration for result with
        // verificationType "both".
        Intent registration = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals(UserRegistrationActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals("both", registration.getStringExtra("verificationType"));

        // Once the phone number is stored, a second try asks only for the e-mail.
        PreferenceStore.setPhoneNumber("+919999912345");
        choose(paymentMethods(cart), 1);
        assertEquals("email", shadowOf(cart).getNextStartedActivityForResult().intent.getStringExtra("verificationType"));
    }
}
