/*
 * Checks that AnswerCache keeps the per-user carts and the cart count in PreferenceStore in step
 * as answers are added and removed. It covers the simple cart and the bad-yog, good-yog, antar and
 * next-antar carts. Each test builds a fresh AnswerCache, adds answers made by the answer helper,
 * and reads the stored state back through PreferenceStore. The stored simple cart is a JSON list
 * of Question, each holding its own answers list, which cart() parses. The Robolectric runner lets
 * the Android-backed store run in a plain unit test.
 */
package com.calrolix.astrology.tellmyluck.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnswerCacheTest {

    /**
     * Built through Gson, not a constructor, so that only rule_id and question_id are filled.
     * Question id 7 matches the Question used by every test, so the answer and its question line
     * up in the cart.
     */
    private static RuleAnswer answer(String ruleId) {
        RuleAnswer answer = new Gson().fromJson("{\"rule_id\":\"" + ruleId + "\",\"question_id\":7}", RuleAnswer.class);
        return answer;
    }

    /**
     * The TypeToken keeps the element type, so each stored entry comes back as a Question with
     * RuleAnswer objects in its answers list. Gson returns null here when the store holds no cart.
     */
    private static ArrayList<Question> cart() {
        return new Gson().fromJson(PreferenceStore.getSimpleQnaCart("user"),
                new TypeToken<ArrayList<Question>>() {}.getType());
    }

    @Test
    public void removingAnAnswerKeepsTheOthersAndTheLastOneEmptiesTheCart() {
        AnswerCache cache = new AnswerCache();
        Question question = new Question("प्रश्न", 7, new ArrayList<RuleAnswer>(), "simple");
        // Both answers belong to the same question, so the count reaches 2 while the cart holds
        // one Question whose answers list has two entries.
        cache.addSimpleAnswer("user", answer("12"), new Remedy(), question);
        cache.addSimpleAnswer("user", answer("13"), new Remedy(), question);
        assertEquals(2, PreferenceStore.getCartCount("user"));
        assertEquals(2, cart().get(0).answers.size());

        // Removing rule "12" must also drop its remedy, which is stored under the user, the rule
        // id and the question id "7".
        cache.removeSimpleAnswer("user", "12", question);
        assertEquals(1, PreferenceStore.getCartCount("user"));
        assertEquals(1, cart().size());
        assertEquals("13", cart().get(0).answers.get(0).ruleId);
        assertNull(PreferenceStore.getSimpleRemedyCart("user", "12", "7"));

        // Removing the last answer takes the question and the whole cart entry away, so the stored
        // cart reads back as null rather than as an empty list.
        cache.removeSimpleAnswer("user", "13", question);
        assertEquals(0, PreferenceStore.getCartCount("user"));
        assertNull(PreferenceStore.getSimpleQnaCart("user"));
    }

    // an answer put into a yog cart without a remedy leaves that cart again when it is removed
    @Test
    public void removingAnAnswerAddedWithoutARemedyEmptiesItsYogCart() {
        AnswerCache cache = new AnswerCache();
        Question question = new Question("प्रश्न", 7, new ArrayList<RuleAnswer>(), "bad");
        // The remedy is null here, and the yog name "Love life" is read back under "Love_life",
        // with the space turned into an underscore.
        cache.addBadYogAnswer("user", answer("12"), null, question, "Love life");
        cache.removeBadYogAnswer("user", "12", question, "Love life");
        assertNull(PreferenceStore.getBadYogQnaCart("Love_life", "user"));

        cache.addGoodYogAnswer("user", answer("12"), null, question, "Love life");
        cache.removeGoodYogAnswer("user", "12", question, "Love life");
        assertNull(PreferenceStore.getGoodYogQnaCart("Love_life", "user"));

        cache.addAntarAnswer("user", answer("12"), null, question);
        cache.removeAntarAnswer("user", "12", question);
        assertNull(PreferenceStore.getAntarQnaCart("user"));

        cache.addNextAntarAnswer("user", answer("12"), null, question);
        cache.removeNextAntarAnswer("user", "12", question);
        assertNull(PreferenceStore.getNextAntarQnaCart("user"));
        // Four add-and-remove pairs over four kinds of cart leave the shared count back at zero.
        assertEquals(0, PreferenceStore.getCartCount("user"));
    }

    @Test
    public void removingAnAnswerThatIsNotInTheCartChangesNothing() {
        AnswerCache cache = new AnswerCache();
        Question question = new Question("प्रश्न", 7, new ArrayList<RuleAnswer>(), "simple");
        cache.addSimpleAnswer("user", answer("12"), new Remedy(), question);

        // Rule "99" was never added, so the removal must leave both the count and the question's
        // answers untouched.
        cache.removeSimpleAnswer("user", "99", question);
        assertEquals(1, PreferenceStore.getCartCount("user"));
        assertEquals(1, cart().get(0).answers.size());
    }
}
