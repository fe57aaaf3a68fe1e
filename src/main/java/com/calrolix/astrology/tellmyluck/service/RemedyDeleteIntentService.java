/*
 * Deletes expired remedy purchases for the user currently shown. Each stored entry carries a
 * purchaseTimestamp in milliseconds and is dropped once 100 minus the whole days since purchase is
 * zero or less. onHandleIntent first cleans the simple remedies list, then, for each category
 * named in the special category list, four per-category stores, and last the antar remedy entry.
 * Every store except the antar entry is written back as an empty string once nothing is left in
 * it. An exception ends the run, and changes already written are kept.
 */
package com.calrolix.astrology.tellmyluck.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.CategoryAnswer;
import com.calrolix.astrology.tellmyluck.model.Label;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class RemedyDeleteIntentService extends IntentService {
    static final String logTag = RemedyDeleteIntentService.class.getSimpleName();

    public RemedyDeleteIntentService() {
        super("RemedyDeleteIntentService");
    }

    /**
     * Cleans the good remedy category for one label; the key is the label text with spaces
     * replaced by underscores.
     */
    private  void clearExpiredRemedy(String userKey, Label obj) {
        String goodRemedyCategoryJson = PreferenceStore.getGoodRemedyCategory(obj.text.replace(" ", "_"), userKey);
        // An empty string means nothing is stored, and the store is skipped.
        if (!goodRemedyCategoryJson.isEmpty()) {
            CategoryAnswer categoryAnswer = new Gson().fromJson(goodRemedyCategoryJson, CategoryAnswer.class);
            ArrayList<RuleAnswer> answers = categoryAnswer.questionAnswer.answers;
            ListIterator<RuleAnswer> listIterator = answers.listIterator();

            while (listIterator.hasNext()) {
                RuleAnswer ruleAnswer = listIterator.next();
                // A timestamp that is not a number throws here and ends the whole run through the
                // catch in onHandleIntent.
                long purchaseTimestamp = Long.parseLong(ruleAnswer.purchaseTimestamp);
                long diffInMillis = System.currentTimeMillis() - purchaseTimestamp;
                // Integer division counts whole days. A purchase 99.5 days ago gives 100 - 99 = 1
                // and is kept; at exactly 100 days it gives 0 and is removed.
                long remedyExpiryIn = 100 - diffInMillis / (24 * 60 * 60 * 1000);
                if (remedyExpiryIn <= 0) {
                    listIterator.remove();
                }
            }
            // Emptied stores are saved as an empty string, so the isEmpty check above skips them
            // next time.
            goodRemedyCategoryJson = answers.isEmpty() ? "" : new Gson().toJson(categoryAnswer);
            PreferenceStore.setGoodRemedyCategory(obj.text.replace(" ", "_"), userKey, goodRemedyCategoryJson);
        }

    }

    /**
     * For each category answer, removes expired rule answers and blanks each one's stored simple
     * remedy, then prunes the complex remedy list for the same question. A category is dropped
     * once it has no rule answers left.
     */
    private void clearExpiredAllRemedy(String userKey, final Type categoryTokenType) {
        String simpleRemediesCategoryJson = PreferenceStore.getSimpleRemediesCategory(userKey);
        if (!simpleRemediesCategoryJson.isEmpty()) {
            ArrayList<CategoryAnswer> categoryAnswers = new Gson().fromJson(simpleRemediesCategoryJson, categoryTokenType);

            ListIterator<CategoryAnswer> iterator = categoryAnswers.listIterator();
            while (iterator.hasNext()) {
                Question question = iterator.next().questionAnswer;
                ArrayList<RuleAnswer> answers = question.answers;
                ListIterator<RuleAnswer> listIterator = answers.listIterator();
                while (listIterator.hasNext()) {
                    RuleAnswer ruleAnswer = listIterator.next();
                    long purchaseTimestamp = Long.parseLong(ruleAnswer.purchaseTimestamp);
                    long diffInMillis = System.currentTimeMillis() - purchaseTimestamp;
                    long remedyExpiryIn = 100 - diffInMillis / (24 * 60 * 60 * 1000);
                    if (remedyExpiryIn <= 0) {
                        // The per-rule entry is blanked before the answer is removed from the
                        // list.
                        PreferenceStore.setSimpleRemedy(userKey, ruleAnswer.ruleId, String.valueOf(question.questionId), "");
                        listIterator.remove();
                    }
                }

                // The complex list is cleaned whether or not any rule answers remain.
                String complexRemedyJson = PreferenceStore.getComplexRemedy(String.valueOf(question.questionId), userKey);
                ArrayList<Remedy> remediesKey = new ArrayList<>();
                if (!complexRemedyJson.isEmpty()) {
                    Type listTypecomplexRemedy = new TypeToken<ArrayList<Remedy>>() {
                    }.getType();
                    remediesKey = new Gson().fromJson(complexRemedyJson, listTypecomplexRemedy);

                    ListIterator<Remedy> complexRemedyListIterator = remediesKey.listIterator();
                    while (complexRemedyListIterator.hasNext()) {
                        Remedy remedy = complexRemedyListIterator.next();
                        long purchaseTimestamp = Long.parseLong(remedy.purchaseTimestamp);
                        long diffInMillis = System.currentTimeMillis() - purchaseTimestamp;
                        long remedyExpiryIn = 100 - diffInMillis / (24 * 60 * 60 * 1000);
                        if (remedyExpiryIn <= 0) {
                            complexRemedyListIterator.remove();
                        }
                    }

                    complexRemedyJson = remediesKey.isEmpty() ? "" : new Gson().toJsonTree(remediesKey).getAsJsonArray().toString();
                    PreferenceStore.setComplexRemedy(userKey, String.valueOf(question.questionId), complexRemedyJson);
                }

                // Only rule answers decide removal; complex remedies that are still live do not
                // keep the category.
                if (answers.isEmpty()) {
                    iterator.remove();
                }
            }

            // An empty list is stored as an empty string; otherwise the remaining categories are
            // stored as a JSON array.
            simpleRemediesCategoryJson = categoryAnswers.isEmpty() ? "" : new Gson().toJsonTree(categoryAnswers).getAsJsonArray().toString();
            PreferenceStore.setSimpleRemediesCategory(userKey, simpleRemediesCategoryJson);
        }
    }

    /**
     * Cleans the good prediction remedy list for one label; a null and an empty string are both
     * skipped.
     */
    private void clearExpiredTopic(String userKey, Label obj) {
        Type listTypecomplexRemedy = new TypeToken<ArrayList<Remedy>>() {
        }.getType();
        String goodPredictionRemedyCategoryJson = PreferenceStore.getGoodPredictionRemedy(obj.text.replace(" ", "_"), userKey);
        if (goodPredictionRemedyCategoryJson != null && !goodPredictionRemedyCategoryJson.isEmpty()) {
            ArrayList<Remedy> remediesKey = new Gson().fromJson(goodPredictionRemedyCategoryJson, listTypecomplexRemedy);
            ListIterator<Remedy> complexRemedyListIterator = remediesKey.listIterator();

            while (complexRemedyListIterator.hasNext()) {
                Remedy remedy = complexRemedyListIterator.next();
                long purchaseTimestamp = Long.parseLong(remedy.purchaseTimestamp);
                long diffInMillis = System.currentTimeMillis() - purchaseTimestamp;
                long remedyExpiryIn = 100 - diffInMillis / (24 * 60 * 60 * 1000);
                if (remedyExpiryIn <= 0) {
                    complexRemedyListIterator.remove();
                }
            }
            goodPredictionRemedyCategoryJson = remediesKey.isEmpty() ? "" : new Gson().toJsonTree(remediesKey).getAsJsonArray().toString();
            PreferenceStore.setGoodPredictionRemedy(obj.text.replace(" ", "_"), userKey, goodPredictionRemedyCategoryJson);
        }

    }

    /**
     * Same steps as clearExpiredTopic, applied to the bad prediction remedy list.
     */
    private void clearExpiredNote(String userKey, Label obj) {
        Type listTypecomplexRemedy = new TypeToken<ArrayList<Remedy>>() {
        }.getType();
        String badPredictionRemedyCategoryJson = PreferenceStore.getBadPredictionRemedy(obj.text.replace(" ", "_"), userKey);
        if (badPredictionRemedyCategoryJson != null && !badPredictionRemedyCategoryJson.isEmpty()) {
            ArrayList<Remedy> remediesKey = new Gson().fromJson(badPredictionRemedyCategoryJson, listTypecomplexRemedy);

            ListIterator<Remedy> complexRemedyListIterator = remediesKey.listIterator();
            while (complexRemedyListIterator.hasNext()) {
                Remedy remedy = complexRemedyListIterator.next();
                long purchaseTimestamp = Long.parseLong(remedy.purchaseTimestamp);
                long diffInMillis = System.currentTimeMillis() - purchaseTimestamp;
                long remedyExpiryIn = 100 - diffInMillis / (24 * 60 * 60 * 1000);
                if (remedyExpiryIn <= 0) {
                    complexRemedyListIterator.remove();
                }
            }
            badPredictionRemedyCategoryJson = remediesKey.isEmpty() ? "" : new Gson().toJsonTree(remediesKey).getAsJsonArray().toString();
            PreferenceStore.setBadPredictionRemedy(obj.text.replace(" ", "_"), userKey, badPredictionRemedyCategoryJson);
        }
    }

    /**
     * Same steps as clearExpiredRemedy, applied to the bad remedy category.
     */
    private void clearExpiredFavourite(String userKey, Label obj) {
        String badRemedyCategoryJson = PreferenceStore.getBadRemedyCategory(obj.text.replace(" ", "_"), userKey);
        if (!badRemedyCategoryJson.isEmpty()) {
            CategoryAnswer categoryAnswer = new Gson().fromJson(badRemedyCategoryJson, CategoryAnswer.class);
            ArrayList<RuleAnswer> answers = categoryAnswer.questionAnswer.answers;
            ListIterator<RuleAnswer> listIterator = answers.listIterator();
            while (listIterator.hasNext()) {
                RuleAnswer ruleAnswer = listIterator.next();
                long purchaseTimestamp = Long.parseLong(ruleAnswer.purchaseTimestamp);
                long diffInMillis = System.currentTimeMillis() - purchaseTimestamp;
                long remedyExpiryIn = 100 - diffInMillis / (24 * 60 * 60 * 1000);
                if (remedyExpiryIn <= 0) {
                    listIterator.remove();
                }
            }
            badRemedyCategoryJson = answers.isEmpty() ? "" : new Gson().toJson(categoryAnswer);
            PreferenceStore.setBadRemedyCategory(obj.text.replace(" ", "_"), userKey, badRemedyCategoryJson);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            try {
                // Only the shown user is cleaned; other stored users are left untouched.
                String userKey = PreferenceStore.getLatestUserShown();
                Type categoryToken = new TypeToken<List<CategoryAnswer>>() {
                }.getType();

                // Simple Remedy List Delete Expired Remedy
                clearExpiredAllRemedy(userKey, categoryToken);

                ArrayList<Label> categories = new ArrayList<>();
                // The four per-label cleaners visit only categories in the special name list, so a
                // category found only in the simple list is not visited by them.
                String categoryNamesJsonSuccess = PreferenceStore.getSpecialCategoryName(userKey);
                if (!categoryNamesJsonSuccess.isEmpty()) {
                    Type listType = new TypeToken<List<Label>>() {
                    }.getType();
                    categories = new Gson().fromJson(categoryNamesJsonSuccess, listType);
                    for (Label obj : categories) {
                        clearExpiredRemedy(userKey, obj);
                        clearExpiredTopic(userKey, obj);
                        clearExpiredNote(userKey, obj);
                        clearExpiredFavourite(userKey, obj);
                    }
                }

                // Complex Remedy List Delete Expired Remedy
                String complexRemedyJson = PreferenceStore.getAntarRemedyCategoryQA(userKey);
                // Unlike the other stores, this entry is written back as JSON even when no answers
                // remain.
                if (complexRemedyJson != null && !complexRemedyJson.isEmpty()) {
                    CategoryAnswer categoryAnswer = new Gson().fromJson(complexRemedyJson, CategoryAnswer.class);
                    ArrayList<RuleAnswer> answers = categoryAnswer.questionAnswer.answers;
                    ListIterator<RuleAnswer> listIterator = answers.listIterator();
                    while (listIterator.hasNext()) {
                        RuleAnswer ruleAnswer = listIterator.next();
                        long purchaseTimestamp = Long.parseLong(ruleAnswer.purchaseTimestamp);
                        long diffInMillis = System.currentTimeMillis() - purchaseTimestamp;
                        long remedyExpiryIn = 100 - diffInMillis / (24 * 60 * 60 * 1000);
                        if (remedyExpiryIn <= 0) {
                            listIterator.remove();
                        }
                    }
                    complexRemedyJson = new Gson().toJson(categoryAnswer, CategoryAnswer.class);
                    PreferenceStore.setAntarRemedyCategoryQA(userKey, complexRemedyJson);
                }
            }  catch (Exception e) {
                // Any failure, including a bad timestamp, stops the remaining cleanup steps and is
                // only printed.
                e.printStackTrace();
            }
        }
    }
}
