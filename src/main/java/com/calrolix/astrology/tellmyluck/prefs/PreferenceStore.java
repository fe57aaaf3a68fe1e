/*
 * Maps the app's stored settings onto PreferenceHelper. Each setter writes a value under a fixed
 * key or one built from ids, and the matching getter reads that key, most with a default chosen
 * here. Where an entry has a key-builder method, its setter, getter and remover all call it, so
 * editing a builder moves all three together and strands values saved under the old key. Getters
 * whose names end in Cart default to null so absence shows, while most remedy and category getters
 * default to an empty string. Lists pass through Gson as JSON array text. Apart from TAG the class
 * holds no fields, and all state sits behind PreferenceHelper.
 */
package com.calrolix.astrology.tellmyluck.prefs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.TextHolder;
import com.calrolix.astrology.tellmyluck.model.ValueHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Static accessors for stored preferences; most values are stored under a
 * string prefix combined with one or more ids.
 */

public class PreferenceStore {


    public static final String TAG = PreferenceStore.class.getSimpleName();

    public static void setLatestUserShown(String name) {
        PreferenceHelper.put("latest_user_shown", name);
    }

    /**
     * Returns an empty string until setLatestUserShown has stored a name.
     */
    public static String getLatestUserShown() {
        return PreferenceHelper.getString("latest_user_shown", "");
    }

    public static void setLatestUserAddedCount(final int count) {
        PreferenceHelper.put("latest_user_added_count", count);
    }

    /**
     * Defaults to -1 rather than 0, so a stored zero and a count that was never stored read
     * differently.
     */
    public static int getLatestUserAddedCount() {
        return PreferenceHelper.getInt("latest_user_added_count", -1);
    }

    /**
     * For phone number "123" the key is "rating_later_count_123". A null number concatenates to
     * "rating_later_count_null", so all null numbers share one key.
     */
    public static String ratingLaterCountKey(final String phoneNumber) {
        return "rating_later_count_" + phoneNumber;
    }

    public static void setRatingLaterCount(final String phoneNumber, final int count) {
        PreferenceHelper.put(ratingLaterCountKey(phoneNumber), count);
    }

    /**
     * Returns 1, not 0, for a phone number with no stored count.
     */
    public static int getRatingLaterCount(final String phoneNumber) {
        return PreferenceHelper.getInt(ratingLaterCountKey(phoneNumber), 1);
    }

    public static void setShowingRatingDialog(boolean value) {
        PreferenceHelper.put("is_showing_rating_dialog", value);
    }

    public static void setShowRatingAfterDelay(boolean value) {
        PreferenceHelper.put("show_rating_after_delay", value);
    }

    public static void setDontShowAgain(boolean value) {
        PreferenceHelper.put("dont_show_again", value);
    }

    public static void setOnBackPressPredDetailCount(int count) {
        PreferenceHelper.put("on_back_press_pred_detail_count", count);
    }

    /**
     * Returns 0 before the first setOnBackPressPredDetailCount call.
     */
    public static int getOnBackPressPredDetailCount() {
        return PreferenceHelper.getInt("on_back_press_pred_detail_count", 0);
    }

    public static void setAppTutorial(final boolean appTutorial) {
        PreferenceHelper.put("app_tutorial", appTutorial);
    }

    /**
     * The tutorial flags below read with the one-argument getBoolean, so an unset flag yields
     * whatever default PreferenceHelper applies. Each is* method reads the exact key its set*
     * method writes.
     */
    public static boolean isAppTutorial() {
        return PreferenceHelper.getBoolean("app_tutorial");
    }

    public static void setBottomTutorial(final boolean bottomTutorial) {
        PreferenceHelper.put("bottom_tutorial", bottomTutorial);
    }

    public static boolean isBottomTutorialShown() {
        return PreferenceHelper.getBoolean("bottom_tutorial");
    }

    public static void setEditTutorial(final boolean editTutorial) {
        PreferenceHelper.put("edit_tutorial", editTutorial);
    }

    public static boolean isEditTutorialShown() {
        return PreferenceHelper.getBoolean("edit_tutorial");
    }

    public static void setMyRemedyTutorial(boolean state) {
        PreferenceHelper.put("my_remedy_tutorial", state);
    }

    public static boolean isMyRemedyTutorialShown() {
        return PreferenceHelper.getBoolean("my_remedy_tutorial");
    }

    public static void setCartTutorial(boolean state) {
        PreferenceHelper.put("cart_tutorial", state);
    }

    public static boolean isCartTutorial() {
        return PreferenceHelper.getBoolean("cart_tutorial");
    }

    public static void setBuyRemedyTutorial(boolean state) {
        PreferenceHelper.put("buy_remedy_tutorial", state);
    }

    public static boolean isBuyRemedyTutorial() {
        return PreferenceHelper.getBoolean("buy_remedy_tutorial");
    }

    public static void setViewRemedyTutorial(boolean state) {
        PreferenceHelper.put("view_remedy_tutorial", state);
    }

    public static boolean isViewRemedyTutorial() {
        return PreferenceHelper.getBoolean("view_remedy_tutorial");
    }

    /**
     * isGenerateApiSuccess, further down, reads this same key with the one-argument getBoolean.
     */
    public static void setGenerateApiSuccess(final boolean isGenerateApiSuccess) {
        PreferenceHelper.put("is_generate_api_success", isGenerateApiSuccess);
    }

    /**
     * After PreferenceHelper.clear removes a key, that key's getter here returns its own default,
     * such as "-1" from getUserId or a new empty list from getCalrolixIdList.
     */
    public static void clearAll() {
        PreferenceHelper.clear();
    }

    public static boolean isGenerateApiSuccess() {
        return PreferenceHelper.getBoolean("is_generate_api_success");
    }

    public static void setDeviceId(final String deviceId) {
        PreferenceHelper.put("device_id", deviceId);
    }

    public static String getDeviceId() {
        // Returns an empty string while no device id is stored.
        return PreferenceHelper.getString("device_id", "");
    }

    /**
     * Gson turns the list into a JSON array, so an empty list is stored as "[]", unlike
     * setCalrolixIdList. A null list gives a JSON null, and getAsJsonArray then throws.
     */
    public static void setUserNameList(final ArrayList<ValueHolder> values) {
        Gson gson = new Gson();
        JsonElement elements = gson.toJsonTree(values);
        String value = elements.getAsJsonArray().toString();
        PreferenceHelper.put("user_name_list", value);
    }

    /**
     * An empty list is stored as an empty string rather than "[]", and getCalrolixIdList maps that
     * back to an empty list. A null list throws on isEmpty.
     */
    public static void setCalrolixIdList(final ArrayList<TextHolder> textHolders) {
        String value = "";
        if (!textHolders.isEmpty()) {
            JsonElement jsonElement = new Gson().toJsonTree(textHolders);
            // A list serializes to a JSON array, so getAsJsonArray succeeds, and toString yields
            // the compact text that getCalrolixIdList parses.
            value = jsonElement.getAsJsonArray().toString();
        }
        PreferenceHelper.put("calrolix_id_list", value);
    }

    public static ArrayList<TextHolder> getCalrolixIdList() {
        String value = PreferenceHelper.getString("calrolix_id_list", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type TextHolder, which a
        // plain List.class would lose. This lets Gson build TextHolder objects rather than maps.
        Type type = new TypeToken<List<TextHolder>>() {
        }.getType();
        // This check comes before parsing because Gson returns null for empty input. With it, an
        // unset or cleared list reads as a new empty list.
        if (value.isEmpty()) {
            return new ArrayList<>();
        }
        // Gson fills a List target with an ArrayList, which is what lets the result be returned as
        // ArrayList<TextHolder>.
        return gson.fromJson(value, type);
    }

    public static void setPhoneNumber(final String phoneNumber) {
        PreferenceHelper.put("phone_number", phoneNumber);
    }

    /**
     * Every remove method in this class passes a key from the same builder its setter uses, so a
     * remove deletes exactly what that set wrote.
     */
    public static void removeValue(final String key) {
        PreferenceHelper.remove(key);
    }

    public static void setEmail(final String emailAddress) {
        PreferenceHelper.put("email", emailAddress);
    }

    public static String getPhoneNumber() {
        return PreferenceHelper.getString("phone_number", "");
    }

    public static void setAppUpdateVersionOne(boolean isAppUpdateVersionOne) {
        PreferenceHelper.put("app_update_version_one", isAppUpdateVersionOne);
    }

    public static boolean isAppUpdateVersionOne() {
        return PreferenceHelper.getBoolean("app_update_version_one");
    }

    public static String getEmail() {
        return PreferenceHelper.getString("email", "");
    }

    public static void setUserId(final String userId) {
        PreferenceHelper.put("user_id", userId);
    }

    public static String getUserId() {
        // Returns the text "-1", not an empty string, when no id is stored, so a missing user is
        // detected by comparing with "-1".
        return PreferenceHelper.getString("user_id", "-1");
    }

    /**
     * Stores under "simple_qna_cart_" plus the id, for example "simple_qna_cart_4" for id "4".
     */
    public static void setSimpleQnaCart(final String simpleRemedyId, final String simpleRemedyValue) {
        PreferenceHelper.put(simpleQnaCartKey(simpleRemedyId), simpleRemedyValue);
    }

    /**
     * Returns null, not an empty string, when the id has no entry, so a null check tells whether
     * it is in this cart. Every getter here whose name ends in Cart does the same.
     */
    public static String getSimpleQnaCart(final String simpleRemedyId) {
        return PreferenceHelper.getString(simpleQnaCartKey(simpleRemedyId), null);
    }

    public static void removeSimpleQnaCart(final String simpleRemedyId) {
        removeValue(simpleQnaCartKey(simpleRemedyId));
    }

    public static void setAntarQnaCart(final String antarRemedyId, final String antarRemedyValue) {
        PreferenceHelper.put(antarQnaCartKey(antarRemedyId), antarRemedyValue);
    }

    /**
     * For id "7" this reads "antar_qna_cart_7".
     */
    public static String getAntarQnaCart(final String antarRemedyId) {
        return PreferenceHelper.getString(antarQnaCartKey(antarRemedyId), null);
    }

    public static void removeAntarQnaCart(final String antarRemedyId) {
        removeValue(antarQnaCartKey(antarRemedyId));
    }

    public static void setNextAntarQnaCart(final String nextAntarRemedyId, final String nextAntarRemedyValue) {
        PreferenceHelper.put(nextAntarQnaCartKey(nextAntarRemedyId), nextAntarRemedyValue);
    }

    /**
     * For id "7" this reads "next_antar_qna_cart_7", which is separate from the antar entry for
     * the same id.
     */
    public static String getNextAntarQnaCart(final String nextAntarRemedyId) {
        return PreferenceHelper.getString(nextAntarQnaCartKey(nextAntarRemedyId), null);
    }

    public static void removeNextAntarQnaCart(final String nextAntarRemedyId) {
        removeValue(nextAntarQnaCartKey(nextAntarRemedyId));
    }

    /**
     * The key puts virUddeshyaKey first: ("k", "5") gives "k_good_yog_qna_cart_5". Entries for one
     * virUddeshyaKey share a prefix, and entries for one nahiId share the tail from
     * goodYogQnaCartSuffixKey.
     */
    public static void setGoodYogQnaCart(final String virUddeshyaKey,
                                         final String nahiId,
                                         final String nahiValue) {
        PreferenceHelper.put(goodYogQnaCartKey(virUddeshyaKey, nahiId), nahiValue);
    }

    public static String getGoodYogQnaCart(final String virUddeshyaKey, final String nahiId) {
        return PreferenceHelper.getString(goodYogQnaCartKey(virUddeshyaKey, nahiId), null);
    }

    public static void removeGoodYogQnaCart(String virUddeshyaKey, String nahiId) {
        removeValue(goodYogQnaCartKey(virUddeshyaKey, nahiId));
    }

    /**
     * Same layout as the good yog cart with "_bad_yog_qna_cart_" in the middle, so ("k", "5")
     * gives "k_bad_yog_qna_cart_5" and stays apart from the good entry for the same pair.
     */
    public static void setBadYogQnaCart(final String virUddeshyaKey,
                                        final String nahiId,
                                        final String nahiValue) {
        PreferenceHelper.put(badYogQnaCartKey(virUddeshyaKey, nahiId), nahiValue);
    }

    public static String getBadYogQnaCart(final String virUddeshyaKey, final String nahiId) {
        return PreferenceHelper.getString(badYogQnaCartKey(virUddeshyaKey, nahiId), null);
    }

    public static void removeBadYogQnaCart(String virUddeshyaKey, String nahiId) {
        removeValue(badYogQnaCartKey(virUddeshyaKey, nahiId));
    }

    /**
     * The key "cart_count_" plus virUddeshyaKey is written inline here and in getCartCount, so
     * both literals must match. No cart set or remove method here updates this count, so callers
     * must keep it in step.
     */
    public static void setCartCount(final String virUddeshyaKey, final int nahiValue) {
        PreferenceHelper.put("cart_count_" + virUddeshyaKey, nahiValue);
    }

    public static int getCartCount(final String virUddeshyaKey) {
        // Returns 0 for a virUddeshyaKey with no stored count.
        return PreferenceHelper.getInt("cart_count_" + virUddeshyaKey, 0);
    }

    public static void setQnaResponseBody(final String qnaId, final String qnaResponseBody) {
        PreferenceHelper.put(qnaResponseBodyKey(qnaId), qnaResponseBody);
    }

    /**
     * Reads with the one-argument getString, so no default is chosen in this class.
     * getCalrolixResponse and the Qna response getters below read the same way.
     */
    public static String getQnaResponseBody(final String qnaId) {
        return PreferenceHelper.getString(qnaResponseBodyKey(qnaId));
    }

    public static void setCalrolixResponse(final String calrolixId, final String response) {
        PreferenceHelper.put(calrolixResponseKey(calrolixId), response);
    }

    /**
     * Unlike getCalrolixImageResponse, which defaults to an empty string, this uses the
     * one-argument getString.
     */
    public static String getCalrolixResponse(final String calrolixId) {
        return PreferenceHelper.getString(calrolixResponseKey(calrolixId));
    }

    /**
     * Stores one whole question-answer list value per simple remedy id under
     * "simple_remedies_category_question_answer_list_" plus the id. getSimpleRemediesCategory
     * returns "" when none is stored.
     */
    public static void setSimpleRemediesCategory(final String simpleRemedyId,
                                                 final String simpleRemediesCategoryQuestionAnswerListValue) {
        PreferenceHelper.put(simpleRemediesCategoryKey(simpleRemedyId),
                simpleRemediesCategoryQuestionAnswerListValue);
    }

    public static String getSimpleRemediesCategory(final String simpleRemedyId) {
        return PreferenceHelper.getString(simpleRemediesCategoryKey(simpleRemedyId), "");
    }

    /**
     * For id "2" the key is "antar_remedy_cateogry_question_answer_2". getAntarRemedyCategoryQA
     * returns "" when it is unset.
     */
    public static void setAntarRemedyCategoryQA(final String antarRemedyCategoryId, final String antarRemedyCategoryQuestionAnswer) {
        PreferenceHelper.put(antarRemedyCategoryQAKey(antarRemedyCategoryId), antarRemedyCategoryQuestionAnswer);
    }

    public static String getAntarRemedyCategoryQA(final String antarRemedyCategoryId) {
        return PreferenceHelper.getString(antarRemedyCategoryQAKey(antarRemedyCategoryId), "");
    }

    /**
     * Same pattern with a "next_" prefix, so next antar answers for an id stay apart from antar
     * answers for that id.
     */
    public static void setNextAntarRemedyCategoryQA(final String nextAntarRemedyCategoryId, final String nextAntarRemedyCategoryQuestionAnswer) {
        PreferenceHelper.put(nextAntarRemedyCategoryQAKey(nextAntarRemedyCategoryId), nextAntarRemedyCategoryQuestionAnswer);
    }

    public static String getNextAntarRemedyCategoryQA(final String nextAntarRemedyCategoryId) {
        return PreferenceHelper.getString(nextAntarRemedyCategoryQAKey(nextAntarRemedyCategoryId), "");
    }

    /**
     * The key is "simple_category_name_" plus the id, and the getter returns "" when no name is
     * stored.
     */
    public static void setSimpleCategoryName(final String simpleRemedyId, final String simpleCategoryName) {
        PreferenceHelper.put(simpleCategoryNameKey(simpleRemedyId), simpleCategoryName);
    }

    public static String getSimpleCategoryName(final String simpleRemedyId) {
        return PreferenceHelper.getString(simpleCategoryNameKey(simpleRemedyId), "");
    }

    /**
     * The key is "special_category_name_" plus the id, and the getter returns "" when it is unset.
     */
    public static void setSpecialCategoryName(final String specialRemedyId, final String specialCategoryName) {
        PreferenceHelper.put(specialCategoryNameKey(specialRemedyId), specialCategoryName);
    }

    public static String getSpecialCategoryName(final String specialRemedyId) {
        return PreferenceHelper.getString(specialCategoryNameKey(specialRemedyId), "");
    }

    /**
     * Keyed by remedy id and value key: ("3", "q1") gives "simple_3_q1". getSimpleCategory returns
     * "" when it is unset.
     */
    public static void setSimpleCategory(final String simpleRemedyId,
                                         final String simpleCategoryValueKey,
                                         final String simpleCategoryValue) {
        PreferenceHelper.put(simpleCategoryKey(simpleRemedyId, simpleCategoryValueKey),
                simpleCategoryValue);
    }

    public static String getSimpleCategory(final String simpleRemedyId,
                                           final String simpleCategoryValueKey) {
        return PreferenceHelper.getString(simpleCategoryKey(simpleRemedyId, simpleCategoryValueKey), "");
    }

    /**
     * Same shape with a "special_" prefix: ("3", "q1") gives "special_3_q1".
     */
    public static void setSpecialCategory(final String specialRemedyId,
                                          final String specialCategoryQuestionAnswerKey,
                                          final String specialCategoryQuestionAnswerValue) {
        PreferenceHelper.put(specialCategoryKey(specialRemedyId, specialCategoryQuestionAnswerKey),
                specialCategoryQuestionAnswerValue);
    }

    public static String getSpecialCategory(final String specialRemedyId,
                                            final String specialCategoryQuestionAnswerKey) {
        return PreferenceHelper.getString(specialCategoryKey(specialRemedyId, specialCategoryQuestionAnswerKey), "");
    }

    /**
     * Reorders its arguments for simpleRemedyKey, so it reads the entry that setSimpleRemedy(id,
     * key, value, ...) writes. For example, ("q", "yes", "9") reads "q_yes_simple_remedy_9".
     * Returns "" when absent.
     */
    public static String getSpecialCategoryFallback(final String simpleRemedyQnaKey,
                                         final String simpleRemedyQnaValue,
                                         final String simpleRemedyId) {
        return PreferenceHelper.getString(simpleRemedyKey(simpleRemedyId, simpleRemedyQnaKey,
                simpleRemedyQnaValue), "");
    }


    /**
     * The key starts with the prediction id: ("p1", "r2") gives "p1_good_prediction_remedy_r2".
     * getGoodPredictionRemedy returns "" when it is unset.
     */
    public static void setGoodPredictionRemedy(final String predictionId,
                                               final String goodPredictionRemedyId,
                                               final String goodPredictionRemedyValue) {
        PreferenceHelper.put(goodPredictionRemedyKey(predictionId, goodPredictionRemedyId),
                goodPredictionRemedyValue);
    }

    public static String getGoodPredictionRemedy(final String predictionId,
                                                 final String goodPredictionRemedyId) {
        return PreferenceHelper.getString(goodPredictionRemedyKey(predictionId, goodPredictionRemedyId), "");
    }

    /**
     * ("p1", "r2") gives "p1_bad_prediction_remedy_r2", which stays apart from the good remedy for
     * the same pair.
     */
    public static void setBadPredictionRemedy(final String predictionId,
                                              final String badPredictionRemedyId,
                                              final String badPredictionRemedyValue) {
        PreferenceHelper.put(badPredictionRemedyKey(predictionId, badPredictionRemedyId),
                badPredictionRemedyValue);
    }

    public static String getBadPredictionRemedy(final String predictionId,
                                                final String badPredictionRemedyId) {
        return PreferenceHelper.getString(badPredictionRemedyKey(predictionId, badPredictionRemedyId), "");
    }

    /**
     * Each complex remedy id can hold one value per question-answer key.
     */
    public static void setComplexRemedy(final String complexRemedyId,
                                        final String complexRemedyQuestionAnswerKey,
                                        final String complexRemedyQuestionAnswerValue) {
        PreferenceHelper.put(complexRemedyKey(complexRemedyId, complexRemedyQuestionAnswerKey),
                complexRemedyQuestionAnswerValue);
    }

    /**
     * The first parameter fills the question-answer slot and the second the complex remedy id. So
     * a value stored with setComplexRemedy(c, q, v) is read back with getComplexRemedy(q, c).
     * Returns "" when unset.
     */
    public static String getComplexRemedy(String remedyId, final String complexRemedyId) {
        return PreferenceHelper.getString(complexRemedyKey(complexRemedyId, remedyId), "");
    }

    /**
     * For id "6" the key is "antar_remedy_6". getAntarRemedy returns "" when it is unset.
     */
    public static void setAntarRemedy(final String antarRemedyId, final String antarRemedyValue) {
        PreferenceHelper.put(antarRemedyKey(antarRemedyId), antarRemedyValue);
    }

    public static String getAntarRemedy(final String antarRemedyId) {
        return PreferenceHelper.getString(antarRemedyKey(antarRemedyId), "");
    }

    /**
     * For id "6" the key is "next_antar_remedy_6".
     */
    public static void setNextAntarRemedy(final String nextAntarRemedyId, final String nextAntarRemedyValue) {
        PreferenceHelper.put(nextAntarRemedyKey(nextAntarRemedyId), nextAntarRemedyValue);
    }

    public static String getNextAntarRemedy(final String nextAntarRemedyId) {
        return PreferenceHelper.getString(nextAntarRemedyKey(nextAntarRemedyId), "");
    }

    /**
     * ("k", "5") gives "k_good_yog_remedy_cart_5", which differs from the good yog qna cart key
     * for the same pair, so the two carts are stored apart. The getter returns null when absent.
     */
    public static void setGoodYogRemedyCart(final String virUddeshyaKey,
                                            final String nahiId,
                                            final String nahiValue) {
        PreferenceHelper.put(goodYogRemedyCartKey(virUddeshyaKey, nahiId), nahiValue);
    }

    public static String getGoodYogRemedyCart(final String virUddeshyaKey, final String nahiId) {
        return PreferenceHelper.getString(goodYogRemedyCartKey(virUddeshyaKey, nahiId), null);
    }

    public static void removeGoodYogRemedyCart(String virUddeshyaKey, String nahiId) {
        removeValue(goodYogRemedyCartKey(virUddeshyaKey, nahiId));
    }

    /**
     * ("k", "5") gives "k_bad_yog_remedy_cart_5". The getter returns null when absent.
     */
    public static void setBadYogRemedyCart(final String virUddeshyaKey,
                                           final String nahiId,
                                           final String nahiValue) {
        PreferenceHelper.put(badYogRemedyCartKey(virUddeshyaKey, nahiId), nahiValue);
    }

    public static String getBadYogRemedyCart(final String virUddeshyaKey, final String nahiId) {
        return PreferenceHelper.getString(badYogRemedyCartKey(virUddeshyaKey, nahiId), null);
    }

    public static void removeBadYogRemedyCart(String virUddeshyaKey, String nahiId) {
        removeValue(badYogRemedyCartKey(virUddeshyaKey, nahiId));
    }

    /**
     * ("b", "q") gives "b_bad_remedy_category_question_answer_q". getBadRemedyCategory returns ""
     * when it is unset.
     */
    public static void setBadRemedyCategory(final String badRemedyCategoryId,
                                            final String badRemedyCategoryQuestionAnswerKey,
                                            final String badRemedyCategoryQuestionAnswerValue) {
        PreferenceHelper.put(badRemedyCategoryKey(badRemedyCategoryId, badRemedyCategoryQuestionAnswerKey), badRemedyCategoryQuestionAnswerValue);
    }

    public static String getBadRemedyCategory(final String badRemedyCategoryId,
                                              final String badRemedyCategoryQuestionAnswerKey) {
        return PreferenceHelper.getString(badRemedyCategoryKey(badRemedyCategoryId, badRemedyCategoryQuestionAnswerKey), "");
    }

    /**
     * ("g", "q") gives "g_good_remedy_category_question_answer_q". The getter returns "" when it
     * is unset.
     */
    public static void setGoodRemedyCategory(final String goodRemedyCategoryId,
                                             final String goodRemedyCategoryQuestionAnswerKey,
                                             final String goodRemedyCategoryQuestionAnswerValue) {
        PreferenceHelper.put(goodRemedyCategoryKey(goodRemedyCategoryId, goodRemedyCategoryQuestionAnswerKey), goodRemedyCategoryQuestionAnswerValue);
    }

    public static String getGoodRemedyCategory(final String goodRemedyCategoryId,
                                               final String goodRemedyCategoryQuestionAnswerKey) {
        return PreferenceHelper.getString(goodRemedyCategoryKey(goodRemedyCategoryId, goodRemedyCategoryQuestionAnswerKey), "");
    }

    /**
     * Holds one entry per category id under "next_antar_remedy_cart_" plus the id. The getter
     * returns null when absent.
     */
    public static void setNextAntarRemedyCart(final String nextAntarRemedyCatId,
                                              final String nextAntarRemedyCartValueId) {
        PreferenceHelper.put(nextAntarRemedyCartKey(nextAntarRemedyCatId), nextAntarRemedyCartValueId);
    }

    public static String getNextAntarRemedyCart(final String nextAntarRemedyCatId) {
        return PreferenceHelper.getString(nextAntarRemedyCartKey(nextAntarRemedyCatId), null);
    }

    public static String nextAntarRemedyCartKey(final String nextAntarRemedyId) {
        return "next_antar_remedy_cart_" + nextAntarRemedyId;
    }

    public static void removeNextAntarRemedyCart(final String nextAntarRemedyId) {
        removeValue(nextAntarRemedyCartKey(nextAntarRemedyId));
    }

    public static String nextAntarRemedyKey(final String nextAntarRemedyId) {
        return "next_antar_remedy_" + nextAntarRemedyId;
    }

    /**
     * Puts the question-answer key before the id, the reverse of most builders here. For example,
     * ("c1", "q") gives "q_complex_remedy_c1".
     */
    public static String complexRemedyKey(final String complexRemedyId,
                                          final String complexRemedyQuestionAnswerKey) {
        return complexRemedyQuestionAnswerKey + "_complex_remedy_" + complexRemedyId;
    }

    public static String antarRemedyKey(final String antarRemedyId) {
        return "antar_remedy_" + antarRemedyId;
    }

    public static String badPredictionRemedyKey(final String predictionId,
                                                final String badPredictionRemedyId) {
        return predictionId + "_bad_prediction_remedy_" + badPredictionRemedyId;
    }

    public static String goodPredictionRemedyKey(final String predictionId,
                                                 final String goodPredictionRemedyId) {
        return predictionId + "_good_prediction_remedy_" + goodPredictionRemedyId;
    }

    public static String specialCategoryKey(final String specialRemedyId,
                                            final String specialCategoryQuestionAnswerKey) {
        return "special_" + specialRemedyId + "_" + specialCategoryQuestionAnswerKey;
    }

    public static String simpleCategoryKey(final String simpleRemedyId,
                                           final String simpleCategoryValueKey) {
        return "simple_" + simpleRemedyId + "_" + simpleCategoryValueKey;
    }

    public static String simpleCategoryNameKey(final String simpleRemedyId) {
        return "simple_category_name_" + simpleRemedyId;
    }

    public static String specialCategoryNameKey(final String specialRemedyId) {
        return "special_category_name_" + specialRemedyId;
    }

    public static String simpleRemediesCategoryKey(final String simpleRemedyId) {
        return "simple_remedies_category_question_answer_list_" + simpleRemedyId;
    }

    /**
     * The exact prefix text is part of every key already stored. Any edit to it leaves earlier
     * answers unread by getAntarRemedyCategoryQA.
     */
    public static String antarRemedyCategoryQAKey(final String antarRemedyCategoryId) {
        return "antar_remedy_cateogry_question_answer_" + antarRemedyCategoryId;
    }

    public static String nextAntarRemedyCategoryQAKey(final String nextAntarRemedyCategoryId) {
        return "next_antar_remedy_cateogry_question_answer_" + nextAntarRemedyCategoryId;
    }

    public static String antarRemedyCartKey(final String antarRemedyId) {
        return "antar_remedy_cart_" + antarRemedyId;
    }

    /**
     * Stores one cart value id per antar category id. getAntarRemedyCart returns null when absent,
     * and removeAntarRemedyCart deletes the entry.
     */
    public static void setAntarRemedyCart(final String antarCatId, final String antarCartValueId) {
        PreferenceHelper.put(antarRemedyCartKey(antarCatId), antarCartValueId);
    }

    public static String getAntarRemedyCart(final String antarCatId) {
        return PreferenceHelper.getString(antarRemedyCartKey(antarCatId), null);
    }

    public static void removeAntarRemedyCart(final String antarRemedyId) {
        removeValue(antarRemedyCartKey(antarRemedyId));
    }

    public static String badRemedyCategoryKey(final String badRemedyCategoryId,
                                              final String badRemedyCategoryQuestionAnswerKey) {
        return badRemedyCategoryId + "_bad_remedy_category_question_answer_" + badRemedyCategoryQuestionAnswerKey;
    }

    public static String goodRemedyCategoryKey(final String goodRemedyCategoryId,
                                               final String goodRemedyCategoryQuestionAnswerKey) {
        return goodRemedyCategoryId + "_good_remedy_category_question_answer_" + goodRemedyCategoryQuestionAnswerKey;
    }

    public static String badYogRemedyCartKey(final String virUddeshyaKey,
                                             final String nahiId) {
        return virUddeshyaKey + "_bad_yog_remedy_cart_" + nahiId;
    }

    /**
     * Gives the tail of badYogQnaCartKey without the virUddeshyaKey part. For "5" it is
     * "_bad_yog_qna_cart_5", and badYogQnaCartKey("k", "5") ends with it. The literal is repeated
     * in badYogQnaCartKey, so both must change together.
     */
    public static String badYogQnaCartSuffixKey(final String nahiId) {
        return "_bad_yog_qna_cart_" + nahiId;
    }

    public static String badYogQnaCartKey(final String virUddeshyaKey,
                                          final String nahiId) {
        return virUddeshyaKey + "_bad_yog_qna_cart_" + nahiId;
    }

    public static String goodYogRemedyCartKey(final String virUddeshyaKey,
                                              final String nahiId) {
        return virUddeshyaKey + "_good_yog_remedy_cart_" + nahiId;
    }

    /**
     * Gives the tail of goodYogQnaCartKey for a nahiId, for example "_good_yog_qna_cart_5". Its
     * literal must stay equal to the one in goodYogQnaCartKey.
     */
    public static String goodYogQnaCartSuffixKey(final String nahiId) {
        return "_good_yog_qna_cart_" + nahiId;
    }

    public static String goodYogQnaCartKey(final String virUddeshyaKey,
                                           final String nahiId) {
        return virUddeshyaKey + "_good_yog_qna_cart_" + nahiId;
    }

    public static String calrolixImageResponseKey(final String calrolixId) {
        return "calrolix_image_response_" + calrolixId;
    }

    // The value comes first here, the id that forms the key second.
    public static void setCalrolixImageResponse(final String response, final String calrolixId) {
        PreferenceHelper.put(calrolixImageResponseKey(calrolixId), response);
    }

    public static String getCalrolixImageResponse(final String calrolixId) {
        return PreferenceHelper.getString(calrolixImageResponseKey(calrolixId), "");
    }

    /**
     * Calrolix responses and calrolix image responses use separate prefixes, so one calrolix id can hold
     * both.
     */
    public static String calrolixResponseKey(final String calrolixId) {
        return "calrolix_response_" + calrolixId;
    }

    /**
     * For id "11" the key is "qna_response_body_11".
     */
    public static String qnaResponseBodyKey(final String qnaId) {
        return "qna_response_body_" + qnaId;
    }

    public static String nextAntarQnaCartKey(final String nextAntarRemedyId) {
        return "next_antar_qna_cart_" + nextAntarRemedyId;
    }

    public static String antarQnaCartKey(final String antarRemedyId) {
        return "antar_qna_cart_" + antarRemedyId;
    }

    /**
     * The next antar, antar, special and simple qna response keys differ only by prefix, so one id
     * can hold a response of each kind.
     */
    public static String nextAntarQnaResponseKey(final String nextAntarRemedyId) {
        return "next_antar_qna_response_" + nextAntarRemedyId;
    }

    public static String antarQnaResponseKey(final String antarRemedyId) {
        return "antar_qna_response_" + antarRemedyId;
    }

    public static String specialQnaResponseKey(final String specialRemedyId) {
        return "special_qna_response_" + specialRemedyId;
    }

    public static String simpleQnaResponseKey(final String simpleRemedyId) {
        return "simple_qna_response_" + simpleRemedyId;
    }

    /**
     * The same id gives "simple_qna_cart_" here and "simple_qna_response_" above, so the cart
     * entry and the response stay apart.
     */
    public static String simpleQnaCartKey(final String simpleRemedyId) {
        return "simple_qna_cart_" + simpleRemedyId;
    }

    /**
     * Writes under the exact key given, with no prefix. Read it back with getString, getValue,
     * getOrNull or getNullableString on that key.
     */
    public static void setString(final String key, final String value) {
        PreferenceHelper.put(key, value);
    }

    /**
     * Same read as getNullableString: an absent key gives null.
     */
    public static String getOrNull(final String key) {
        return PreferenceHelper.getString(key, null);
    }

    public static String getNullableString(final String key) {
        return PreferenceHelper.getString(key, null);
    }

    /**
     * Same read as getValue, through the one-argument getString, so a missing key yields
     * PreferenceHelper's own default.
     */
    public static String getString(final String key) {
        return PreferenceHelper.getString(key);
    }

    public static String getValue(final String key) {
        return PreferenceHelper.getString(key);
    }

    /**
     * Stores one calrolix id per key under "calrolix_id_" plus that key; reads return an empty string
     * when it is unset.
     */
    public static void setCalrolixId(final String virUddeshyaKey, final String calrolixId) {
        PreferenceHelper.put(calrolixIdKey(virUddeshyaKey), calrolixId);
    }

    /**
     * Stored per virUddeshyaKey alongside the id from setCalrolixId, but under a different prefix.
     */
    public static void setCalrolixRequestBody(final String virUddeshyaKey,
                                            final String calrolixRequestBody) {
        PreferenceHelper.put(calrolixRequestBodyKey(virUddeshyaKey), calrolixRequestBody);
    }

    public static String getCalrolixRequestBody(final String virUddeshyaKey) {
        return PreferenceHelper.getString(calrolixRequestBodyKey(virUddeshyaKey), "");
    }

    /**
     * For example, "k" gives "calrolix_request_body_k"; reads return an empty string when it is
     * unset.
     */
    public static String calrolixRequestBodyKey(final String virUddeshyaKey) {
        return "calrolix_request_body_" + virUddeshyaKey;
    }

    public static String getCalrolixId(final String virUddeshyaKey) {
        return PreferenceHelper.getString(calrolixIdKey(virUddeshyaKey), "");
    }

    public static String calrolixIdKey(final String virUddeshyaKey) {
        return "calrolix_id_" + virUddeshyaKey;
    }

    /**
     * ("9", "q", "yes") gives "q_yes_simple_remedy_cart_9", so there is one cart entry per remedy
     * id and question-answer pair.
     */
    public static String simpleRemedyCartKey(final String simpleRemedyId,
                                             final String simpleRemedyQnaKey,
                                             final String simpleRemedyQnaValue) {
        return simpleRemedyQnaKey + "_" + simpleRemedyQnaValue + "_simple_remedy_cart_" + simpleRemedyId;
    }

    public static void setSimpleRemedyCart(final String simpleRemedyId,
                                           final String simpleRemedyQnaKey,
                                           final String simpleRemedyQnaValue,
                                           final String cartValueId) {
        PreferenceHelper.put(simpleRemedyCartKey(simpleRemedyId, simpleRemedyQnaKey, simpleRemedyQnaValue),
                cartValueId);
    }

    /**
     * Returns null when that pair has no cart entry.
     */
    public static String getSimpleRemedyCart(final String simpleRemedyId,
                                             final String simpleRemedyQnaKey,
                                             final String simpleRemedyQnaValue) {
        return PreferenceHelper.getString(simpleRemedyCartKey(simpleRemedyId, simpleRemedyQnaKey, simpleRemedyQnaValue), null);
    }

    public static void removeSimpleRemedyCart(final String simpleRemedyId,
                                              final String simpleRemedyQuestionAnswerKey,
                                              final String simpleRemedyQuestionAnswerValue) {
        removeValue(simpleRemedyCartKey(simpleRemedyId, simpleRemedyQuestionAnswerKey,
                simpleRemedyQuestionAnswerValue));
    }

    /**
     * ("9", "q", "yes") gives "q_yes_simple_remedy_9". It differs from simpleRemedyCartKey only by
     * the "_cart" part.
     */
    public static String simpleRemedyKey(final String simpleRemedyId,
                                         final String simpleRemedyQnaKey,
                                         final String simpleRemedyQnaValue) {
        return simpleRemedyQnaKey + "_" + simpleRemedyQnaValue + "_simple_remedy_" + simpleRemedyId;
    }

    /**
     * cartValueId is stored as the value under simpleRemedyKey, not simpleRemedyCartKey.
     * getSpecialCategoryFallback is the reader for this key here.
     */
    public static void setSimpleRemedy(final String simpleRemedyId,
                                       final String simpleRemedyQnaKey,
                                       final String simpleRemedyQnaValue,
                                       final String cartValueId) {
        PreferenceHelper.put(simpleRemedyKey(simpleRemedyId, simpleRemedyQnaKey, simpleRemedyQnaValue),
                cartValueId);
    }

    /**
     * Stored under "simple_qna_response_" plus the key and read back by getSimpleQnaResponse.
     */
    public static void setSimpleQnaResponse(final String virUddeshyaKey, final String response) {
        PreferenceHelper.put(simpleQnaResponseKey(virUddeshyaKey), response);
    }

    public static String getSimpleQnaResponse(final String virUddeshyaKey) {
        return PreferenceHelper.getString(simpleQnaResponseKey(virUddeshyaKey));
    }

    public static void setAntarQnaResponse(final String virUddeshyaKey, final String response) {
        PreferenceHelper.put(antarQnaResponseKey(virUddeshyaKey), response);
    }

    public static String getAntarQnaResponse(final String virUddeshyaKey) {
        return PreferenceHelper.getString(antarQnaResponseKey(virUddeshyaKey));
    }

    public static void setNextAntarQnaResponse(final String virUddeshyaKey, final String response) {
        PreferenceHelper.put(nextAntarQnaResponseKey(virUddeshyaKey), response);
    }

    public static String getNextAntarQnaResponse(final String virUddeshyaKey) {
        return PreferenceHelper.getString(nextAntarQnaResponseKey(virUddeshyaKey));
    }

    /**
     * Read it back with getString(specialQnaResponseKey(key)); for "k" that key is
     * "special_qna_response_k".
     */
    public static void setSpecialQnaResponse(final String virUddeshyaKey, final String response) {
        PreferenceHelper.put(specialQnaResponseKey(virUddeshyaKey), response);
    }

    /**
     * The value comes first and the id second, as in setCalrolixImageResponse. setQnaServiceError
     * uses the same order.
     */
    public static void setQnaService(final boolean val, String virUddeshyaKey) {
        PreferenceHelper.put(qnaServiceKey(virUddeshyaKey), val);
    }

    /**
     * Reads with the one-argument getBoolean, so an unset key gives PreferenceHelper's default.
     * isQnaServiceError reads the same way.
     */
    public static boolean isQnaService(final String virUddeshyaKey) {
        return PreferenceHelper.getBoolean(qnaServiceKey(virUddeshyaKey));
    }

    public static void setQnaServiceError(final boolean val, String virUddeshyaKey) {
        PreferenceHelper.put(qnaServiceErrorKey(virUddeshyaKey), val);
    }

    public static boolean isQnaServiceError(final String virUddeshyaKey) {
        return PreferenceHelper.getBoolean(qnaServiceErrorKey(virUddeshyaKey));
    }

    /**
     * Keyed by both strings: ("push", "a") gives "notification_push_a". getNotification reads it
     * with the one-argument getString.
     */
    public static void setNotification(final String from,
                                       String key,
                                       String notificationId) {
        PreferenceHelper.put(notificationKey(from, key), notificationId);
    }

    public static String getNotification(final String from, String key) {
        return PreferenceHelper.getString(notificationKey(from, key));
    }

    public static String notificationKey(String from, String key) {
        return "notification_" + from + "_" + key;
    }

    /**
     * For "k" this gives "qna_service_k", while qnaServiceErrorKey gives "qna_service_error_k", so
     * the two flags for one key are stored apart.
     */
    public static String qnaServiceKey(final String virUddeshyaKey) {
        return "qna_service_" + virUddeshyaKey;
    }

    public static String qnaServiceErrorKey(final String virUddeshyaKey) {
        return "qna_service_error_" + virUddeshyaKey;
    }
}
