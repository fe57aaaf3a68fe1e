/*
 * Checks the home screen's two remedy services against purchases of different ages. Nearly expired
 * remedies must be announced and those past 100 days removed. buy puts an answer's remedy in a
 * cart through AnswerCache and then has CartActivity record the purchase with a backdated time.
 * openHome starts MainActivity and runs each service it started, in order. takeNotifications reads
 * what those services posted. All state passes between these steps through PreferenceStore, which
 * a test clears or lets accumulate.
 */
package com.calrolix.astrology.tellmyluck.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.cache.AnswerCache;
import com.calrolix.astrology.tellmyluck.model.CategoryAnswer;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.CartActivity;
import com.calrolix.astrology.tellmyluck.view.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemedyExpiryTest {

    /**
     * Milliseconds in a day, 86,400,000. The 24L makes the product long, and daysAgo * DAY is then
     * computed in long, so large day counts cannot overflow int.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Puts the answer's remedy into the cart of its yog type and buys the cart, the purchase
     * dated the given number of days ago (the cart's path when the payment could not be posted).
     */
    static void buy(String yogType, Question question, int answer, int daysAgo) {
        RuleAnswer ruleAnswer = question.answers.get(answer);
        // The remedy id is the digit 1 written in front of the rule id, so rule 1001 gives id
        // 11001.
        Remedy remedy = new Gson().fromJson("{\"id\":1" + ruleAnswer.ruleId + ",\"rule_id\":" + ruleAnswer.ruleId
                + ",\"upay_hindi\":\"उपाय " + ruleAnswer.ruleId + "\"}", Remedy.class);
        // The JSON carries no displayText, so it is set directly after parsing.
        remedy.displayText = "Health";
        AnswerCache cache = new AnswerCache();
        // Selects the AnswerCache list by yog type. Any value other than "simple" or "antar", such
        // as "next_antar", falls through to the next-antar cart.
        if (yogType.equals("simple")) {
            cache.addSimpleAnswer(JobSteps.USER, ruleAnswer, remedy, question);
        } else if (yogType.equals("antar")) {
            cache.addAntarAnswer(JobSteps.USER, ruleAnswer, remedy, question);
        } else {
            cache.addNextAntarAnswer(JobSteps.USER, ruleAnswer, remedy, question);
        }
        // setup() runs the activity lifecycle, so the cart has loaded what AnswerCache stored
        // before the purchase is recorded.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // One extra minute is subtracted. For daysAgo 95 the purchase is 95 days and 60,000 ms
        // before now, just past a whole number of days.
        cart.onPaymentError(System.currentTimeMillis() - daysAgo * DAY - 60000);
    }

    /** Opens the home screen, which starts both remedy services, and runs them. */
    static void openHome() {
        // Set before MainActivity is built so that its setup already sees the flag.
        PreferenceStore.setAppUpdateVersionOne(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> started = new ArrayList<>();
        // Drains the shadow application's queue of started-service intents; getNextStartedService
        // returns null once the queue is empty.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (service.getComponent() == null) {
                // the SDKs' own implicit starts
                continue;
            }
            started.add(service.getComponent().getClassName());
            // Each service is built from the very intent that started it and handled
            // synchronously. Its notifications and removals are therefore done before openHome
            // returns.
            if (service.getComponent().getClassName().equals(RemedyDeleteIntentService.class.getName())) {
                Robolectric.buildIntentService(RemedyDeleteIntentService.class, service).create().handleIntent();
            } else if (service.getComponent().getClassName().equals(RemedyPurchaseDateService.class.getName())) {
                Robolectric.buildIntentService(RemedyPurchaseDateService.class, service).create().handleIntent();
            }
        }
        // Only explicit starts are recorded, so this requires exactly the delete service followed
        // by the purchase-date service.
        assertEquals(Arrays.asList(RemedyDeleteIntentService.class.getName(), RemedyPurchaseDateService.class.getName()), started);
    }

    /** The texts of the notifications shown, which it then clears. */
    static List<String> takeNotifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(shadowOf(notification).getContentText().toString());
        }
        // Clearing the notifications keeps one case's notification from showing up in the next
        // case.
        manager.cancelAll();
        return texts;
    }

    // J28: a remedy with 10, exactly 5 or under 5 of its 100 days left is announced, others not
    @Test
    public void remediesAboutToExpireAreAnnounced() {
        // Each row holds the yog type, the days since purchase and the expected text, or null for
        // none. Of 100 days, 90 leaves 10, 95 leaves 5 and 97 leaves 3, which counts as under 5.
        // 94 leaves 6 and 50 leaves 50, and neither is announced.
        Object[][] cases = {
                {"simple", 90, "Remedy of this question is going to expire in 10 days"},
                {"antar", 95, "Remedy of this question is going to expire in 5 days"},
                {"next_antar", 97, "Remedy of this question is going to expire in less than 5 days"},
                {"simple", 94, null},
                {"simple", 50, null}};
        for (Object[] purchase : cases) {
            // Every case starts from cleared preferences and a fresh profile, so only the one
            // purchase of that case can be announced.
            PreferenceStore.clearAll();
            JobSteps.storeProfile();
            buy((String) purchase[0], JobSteps.healthQuestion((String) purchase[0]), 0, (Integer) purchase[1]);

            openHome();
            assertEquals("bought " + purchase[1] + " days ago",
                    purchase[2] == null ? Arrays.asList() : Arrays.asList(purchase[2]), takeNotifications());
        }
    }

    // J28: remedies past their 100 days are removed, newer ones stay
    @Test
    public void remediesPastHundredDaysAreRemoved() {
        // Preferences are not cleared between these buys, so all three purchases are in place
        // before the services run.
        JobSteps.storeProfile();
        buy("simple", JobSteps.healthQuestion("simple"), 0, 101);
        buy("simple", JobSteps.illnessQuestion("simple"), 0, 30);
        buy("antar", JobSteps.healthQuestion("antar"), 1, 101);

        openHome();
        // The simple category is stored as a JSON list. Of the two simple purchases, only the
        // 30-day-old one, question 102, may remain.
        List<CategoryAnswer> bought = new Gson().fromJson(PreferenceStore.getSimpleRemediesCategory(JobSteps.USER),
                new TypeToken<List<CategoryAnswer>>() {}.getType());
        assertEquals(1, bought.size());
        assertEquals(Integer.valueOf(102), bought.get(0).questionAnswer.questionId);
        // Rule 1001 of question 101 was bought 101 days ago and has lost its entry. Rule 1006 of
        // question 102 keeps one.
        assertEquals("", PreferenceStore.getSpecialCategoryFallback("1001", "101", JobSteps.USER));
        assertNotEquals("", PreferenceStore.getSpecialCategoryFallback("1006", "102", JobSteps.USER));
        // The antar purchase, answer 1 bought 101 days ago, leaves the stored antar category with
        // no answers.
        assertEquals(0, new Gson().fromJson(PreferenceStore.getAntarRemedyCategoryQA(JobSteps.USER),
                CategoryAnswer.class).questionAnswer.answers.size());
    }
}
