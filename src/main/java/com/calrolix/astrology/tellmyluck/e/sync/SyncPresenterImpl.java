/*
 * Keeps purchased rule answers and remedies in PreferenceStore as Gson JSON strings, and runs the
 * remedy, profile and payment requests for a SyncView. saveAnswers stamps the save time on every
 * answer and writes per-rule simple entries. Then, by the sankhya string, it appends remedies to
 * one list store and folds the rule answers into a group record, using load, merge and write-back
 * helper pairs. Each request runs on the io scheduler, reports on the Android main thread and is
 * held in subscriptions until detachView. Callbacks reach the view only while attachView has set
 * it.
 */
package com.calrolix.astrology.tellmyluck.e.sync;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.model.CategoryAnswer;
import com.calrolix.astrology.tellmyluck.model.ChecksumResponse;
import com.calrolix.astrology.tellmyluck.model.EmptyModel;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.OrderRequest;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;
import com.calrolix.astrology.tellmyluck.model.PaymentResponse;
import com.calrolix.astrology.tellmyluck.model.PaymentStatus;
import com.calrolix.astrology.tellmyluck.model.PaytmHashRequest;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import okhttp3.RequestBody;

import rx.Subscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncPresenterImpl implements SyncContract.SyncPresenter{

    public static final String LOG_TAG = SyncPresenterImpl.class.getSimpleName();
    /**
     * Every request below is added here; detachView calls clear() on it.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Set by attachView and nulled by detachView; each callback checks it first, so a response
     * that lands after detach is dropped rather than thrown.
     */
    SyncContract.SyncView view;

    /**
     * Merges ruleAnswers into the simple category list stored for userKey. Every stored entry
     * whose question id equals answerId gets the answers appended and keeps the earlier of its
     * timestamp and milis. When no entry matches, a new one with an empty category name is added.
     * The whole list is then serialized and written back, replacing the old string.
     */
    private void saveAnswerGroup(String userKey, Integer answerId, String question, ArrayList<RuleAnswer> ruleAnswers,
                                 String status, long milis) {
        ArrayList<CategoryAnswer> categoryAnswers = new ArrayList<>();
        // The TypeToken keeps the generic element type, which Gson needs to build CategoryAnswer
        // objects instead of plain maps.
        Type listType = new TypeToken<List<CategoryAnswer>>() {}.getType();
        String ruleAnswerSaved = PreferenceStore.getSimpleRemediesCategory(userKey);
        Gson gson = new Gson();
        boolean recordFound = false;
        // A null or empty string means nothing was saved yet for this user, so the list starts
        // with just the new entry.
        if (ruleAnswerSaved != null && !ruleAnswerSaved.isEmpty()) {
            categoryAnswers = gson.fromJson(ruleAnswerSaved, listType);
            for (CategoryAnswer categoryAnswer : categoryAnswers) {
                Question ruleAnswerQuestion = categoryAnswer.questionAnswer;
                if (ruleAnswerQuestion.questionId.equals(answerId)) {
                    recordFound = true;
                    // Zero counts as unset. With a stored 500 and milis 300 the stamp becomes 300;
                    // with a stored 300 and milis 500 it stays 300, so the earliest save time
                    // wins.
                    if (categoryAnswer.firstRemedyPurchaseTimestamp == 0 ||
                            categoryAnswer.firstRemedyPurchaseTimestamp > milis) {
                        categoryAnswer.firstRemedyPurchaseTimestamp = milis;
                    }
                    // Answers are appended as given, so saving the same rule again stores it
                    // twice.
                    ruleAnswerQuestion.answers.addAll(ruleAnswers);
                }
            }

            if (!recordFound) {
                categoryAnswers.add(new CategoryAnswer("",
                        new Question(question, answerId, ruleAnswers, status), milis));
            }
        } else {
            categoryAnswers.add(new CategoryAnswer("",
                    new Question(question, answerId, ruleAnswers, status), milis));
        }

        // toJsonTree then getAsJsonArray turns the whole list into JSON text, which is written
        // back under userKey.
        JsonArray jsonArray = gson.toJsonTree(categoryAnswers).getAsJsonArray();
        PreferenceStore.setSimpleRemediesCategory(userKey, jsonArray.toString());
    }

    /**
     * Returns the complex remedy list stored for the question id and key, or a new empty list when
     * the stored string is null or empty.
     */
    private ArrayList<Remedy> loadComplexAnswers(String questionId, String key) {
        Type listType = new TypeToken<ArrayList<Remedy>>() {}.getType();
        ArrayList<Remedy> remedies = new ArrayList<>();
        String remedyString = PreferenceStore.getComplexRemedy(questionId, key);
        if (remedyString != null && !remedyString.isEmpty()){
            Gson gson = new Gson();
            remedies = gson.fromJson(remedyString, listType);
        }
        return remedies;
    }

    /**
     * Reads the antar remedy list for key, falling back to a new empty list on a null or empty
     * string; mergeSimpleAnswers builds on it.
     */
    public ArrayList<Remedy> loadAnswers(String key) {
        ArrayList<Remedy> remedies = new ArrayList<>();
        String remedyString = PreferenceStore.getAntarRemedy(key);
        if (remedyString != null && !remedyString.isEmpty()) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Remedy>>() {}.getType();
            remedies = gson.fromJson(remedyString, listType);
        }
        return remedies;
    }

    /**
     * Reads a list from the bad-prediction store. Spaces in key become underscores, so "a b" and
     * "a_b" name the same entry. mergeAnswers uses this on the "bad" save path.
     */
    public ArrayList<Remedy> loadAnswersForCategory(String key, String category) {
        ArrayList<Remedy> remedies = new ArrayList<>();
        Type listType = new TypeToken<ArrayList<Remedy>>() {}.getType();
        String remedyString = PreferenceStore.getBadPredictionRemedy(key.replace(" ", "_"), category);
        if (remedyString != null && !remedyString.isEmpty()) {
            Gson gson = new Gson();
            remedies = gson.fromJson(remedyString, listType);
        }
        return remedies;
    }

    /**
     * clear() unsubscribes every pending request but leaves the composite usable, so requests made
     * after a later attachView can still be added to it.
     */
    @Override
    public void detachView() {
        try {
            this.view = null;
            subscriptions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves one purchase: every rule answer and remedy is stamped with milis, then stored under
     * the user from PreferenceStore.getLatestUserShown; key only names the Good and bad stores.
     * sankhya picks the path and matches case-sensitively against "simple", "antar", "next_antar",
     * "Good" and "bad". Any other value stamps the objects, writes nothing and still calls
     * showAnswers.
     */
    @Override
    public void saveAnswers(int purchaseType, ArrayList<RuleAnswer> ruleAnswers, ArrayList<Remedy> complexAnswers,
                            ArrayList<Remedy> simpleAnswers, Question question, String sankhya, String key, long milis) {
        try {
            Log.e(LOG_TAG, "onNext: Start Saving");

            //Step 1 : Index the answered rules by id
            String userKey = PreferenceStore.getLatestUserShown();

            Integer questionId = question.questionId;
            String questionStr = question.questionHindi;
            HashMap<String, RuleAnswer> ruleAnswerHashMap = new HashMap<>();

            // Each rule answer gets the timestamp as a string and is indexed by ruleId; if two
            // share a ruleId, the later one wins in the map.
            for (RuleAnswer ruleAnswer : ruleAnswers) {
                String milliString = String.valueOf(milis);
                ruleAnswer.purchaseTimestamp = milliString;
                ruleAnswerHashMap.put(ruleAnswer.ruleId, ruleAnswer);
            }
            //Step 2 : Append the rules in the discrete store
            ArrayList<Remedy> bulkRemedies = new ArrayList<>();
            // Complex remedies come first, then simple ones. The antar, next_antar, Good and bad
            // paths store this combined list, while the simple path stores only simpleAnswers.
            bulkRemedies.addAll(complexAnswers);
            bulkRemedies.addAll(simpleAnswers);

            for (int i = 0; i < bulkRemedies.size(); i++) {
                Remedy remedy = bulkRemedies.get(i);

                // remedy.ruleId is numeric and the map keys are strings, hence String.valueOf. A
                // remedy with no matching answer gets null, and saveSingleAnswer then writes
                // nothing for it.
                RuleAnswer ruleAnswer = ruleAnswerHashMap.get(String.valueOf(remedy.ruleId));
                String milliString = String.valueOf(milis);

                remedy.purchaseTimestamp = milliString;
                saveSingleAnswer(question, sankhya, userKey, remedy, ruleAnswer);
            }


            // Save the grouped answers for the given sankhya
            if (sankhya.equals("simple")) {
                // appendAnswers adds the stored remedies onto simpleAnswers itself, so after this
                // call the list holds the new remedies followed by the previously stored ones.
                appendAnswers(question, userKey, simpleAnswers);

                // Stamp the save time on the merged answers
                for (Remedy remedy : simpleAnswers) {
                    String milliString = String.valueOf(milis);
                    remedy.purchaseTimestamp = milliString;
                }

                // The simple group is a list searched by question id, while each of the other
                // paths keeps a single group record per store key.
                saveAnswerGroup(userKey, questionId, questionStr, ruleAnswers, sankhya, milis);
            } else if (sankhya.equals("antar")) {
                mergeSimpleAnswers(userKey, bulkRemedies);
                saveAntarGroup(userKey, ruleAnswers, questionStr, milis);
            } else if (sankhya.equals("next_antar")) {
                mergeNextAntarAnswers(userKey, bulkRemedies);
                saveNextAntarGroup(userKey, ruleAnswers, questionStr, milis);
            } else if (sankhya.equals("Good")) {
                // For "Good", mergeBadAnswers writes the good-prediction store and saveGoodGroup
                // the good category. userKey goes in as the second, question-named argument of
                // both helpers.
                mergeBadAnswers(key, userKey, bulkRemedies);
                saveGoodGroup(key, userKey, ruleAnswers, questionStr, milis);
            } else if (sankhya.equals("bad")) {
                // For "bad", mergeAnswers writes the bad-prediction store and saveBadGroup the bad
                // category, with the same key and userKey pairing.
                mergeAnswers(key, userKey, bulkRemedies);
                saveBadGroup(key, userKey, ruleAnswers, questionStr, milis);
            }

            Log.e(LOG_TAG, "onNext: Done Saving");
            // The view gets a fresh Question holding only this call's rule answers, with its
            // status set to sankhya.
            if (view != null) view.showAnswers(new Question(questionStr, questionId, ruleAnswers, sankhya));

        } catch (Exception e) {
            // A failure part-way, such as a null question or sankhya, is printed and swallowed.
            // Stores already written keep their new data, and the view is not told.
            e.printStackTrace();
        }
    }

   /**
    * Writes one remedy as JSON under user, rule id and question id. It writes only on the simple
    * path and only when the remedy's rule has an answer in this save.
    */
   public void saveSingleAnswer(Question question,String sankhya,String userKey,Remedy
           remedy,RuleAnswer ruleAnswer){
        if (sankhya.equals("simple") && ruleAnswer!= null){
            PreferenceStore.setSimpleRemedy(userKey, ruleAnswer.ruleId,
                    String.valueOf(question.questionId), new Gson().toJson(remedy));
        }
    }

/**
 * Appends the remedies already stored for the question onto the caller's simpleAnswers list and
 * writes the combined list back; when both are empty nothing is written.
 */
public void appendAnswers(Question question,String userKey,ArrayList<Remedy> simpleAnswers){
        ArrayList<Remedy> remedies = loadComplexAnswers(String.valueOf(question.questionId), userKey);
        simpleAnswers.addAll(remedies);
        if (!simpleAnswers.isEmpty()) {
            Gson gson = new Gson();
            JsonArray jsonArray = gson.toJsonTree(simpleAnswers).getAsJsonArray();
            PreferenceStore.setComplexRemedy(userKey, String.valueOf(question.questionId), jsonArray.toString());
        }
}
    /**
     * Posts the payment detail with the user id. Success hands the same detail and miliseconds to
     * showPayment, and a failure calls onOrderCreated with miliseconds. The millisecond value
     * passes through unchanged either way.
     */
    @Override
    public void createOrder(PaymentDetail paymentDetail, long miliseconds) {
        try {
            if (view != null) view.showLoading();
            // Each request here passes HttpConstants.apiSecret as its first argument.
            String apiKey = HttpConstants.apiSecret;
            // subscribeOn(io) keeps the network call off the main thread, and
            // observeOn(mainThread) brings the callbacks back so the view can update its UI.
            subscriptions.add(ApiClient.matchService()
                    .createPayment(apiKey, paymentDetail, PreferenceStore.getUserId())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<EmptyModel>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onNext(EmptyModel response) {
                                    if (view != null)
                                        view.showPayment(paymentDetail, miliseconds);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (view != null)
                                        view.onOrderCreated(miliseconds);
                                }
                            })
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a Paytm checksum for the request. On success the view receives the original request
     * together with the response. Either outcome hides the loading state before anything else is
     * shown.
     */
    @Override
    public void fetchOrder(PaytmHashRequest paytmHashRequest) {
        if (view != null) view.showMessage("Please Wait...");
        String apiKey = HttpConstants.apiSecret;
        subscriptions.add(ApiClient.matchService()
                        .getPaytmChecksum(apiKey, paytmHashRequest)

                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ChecksumResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(ChecksumResponse response) {
                                if (view!= null) {
                                    view.hideLoading();
                                    view.showOrderDetails(paytmHashRequest, response);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (view!= null){

                                    view.hideLoading();
                                    view.showError();
                                }
                            }
                        })
        );
    }

    /**
     * Checks the Paytm status for the order. Only a status of "TXN_SUCCESS" counts as paid, and
     * then the caller's paymentStatus, not the response, goes to showValidation. Every other
     * outcome reports through both error callbacks.
     */
    @Override
    public void validatePurchase(OrderRequest orderRequest, PaymentStatus paymentStatus) {
        try {
            if (view != null) view.showMessage("Validating Purchase...");
            String apiKey = HttpConstants.apiSecret;
            subscriptions.add(ApiClient.matchService()
                            .getPaytmStatus(apiKey, orderRequest)

                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<PaymentResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onNext(PaymentResponse paymentResponse) {
                                        if (view != null) {
                                            view.hideLoading();
                                    // The constant comes first, so a null status falls through to
                                    // the error branches instead of throwing.
                                    if ("TXN_SUCCESS".equals(paymentResponse.status)) {
                                        view.showValidation(paymentStatus);
                                    } else if ("Empty response message".equals(paymentResponse.responseMessage)) {
                                        view.showPaymentError(paymentResponse.responseMessage);
                                        view.showErrorMessage("Empty paytm order body");
                                    } else {
                                        view.showPaymentError(paymentResponse.responseMessage);
                                        view.showErrorMessage(paymentResponse.responseMessage);
                                    }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        if (view != null) {
                                            view.hideLoading();
                                            // Network failures pass the exception's localized
                                            // message to both error callbacks.
                                            view.showErrorMessage(e.getLocalizedMessage());
                                            view.showPaymentError(e.getLocalizedMessage());
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            })
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachView(SyncContract.SyncView view) {
        this.view = view;
    }

    /**
     * Sends calrolix to updateUser on the text service, with userid given twice. Success shows the
     * submitted email and failure shows the profile error.
     */
    @Override
    public void submitProfile(String userKey, String userid, Calrolix calrolix) {
        if (view != null) view.showLoading();
        String apiKey = HttpConstants.apiSecret;
        subscriptions.add(ApiClient.textService()
                        .updateUser(apiKey, userid, calrolix, userid)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<EmptyModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(EmptyModel calrolixResponse) {
                                try {
                                    // The email shown comes from the submitted calrolix, not from
                                    // the response.
                                    if (view!= null)
                                        view.showSuccess(calrolix.email);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                try {
                                    if (view!= null)
                                        view.showProfileError();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })

        );
    }


    /**
     * Appends complexAnswers to the bad-prediction list for key and question and writes it back
     * without removing duplicates. Unlike appendAnswers, it writes even when the result is empty.
     */
    public void mergeAnswers(String key, String question, ArrayList<Remedy> complexAnswers) {
        ArrayList<Remedy> remedies = loadAnswersForCategory(key, question);
        remedies.addAll(complexAnswers);
        Gson gson = new Gson();
        JsonArray jsonArray = gson.toJsonTree(remedies).getAsJsonArray();
        PreferenceStore.setBadPredictionRemedy(key.replace(" ", "_"), question, jsonArray.toString());
    }

    /**
     * Keeps one CategoryAnswer per underscored key and question in the good category store. An
     * existing record keeps its earliest timestamp and gains ruleAnswers. Otherwise a new record
     * gets question id -1, status "Good", and the raw key, spaces included, as its category.
     */
    public void saveGoodGroup(String key, String question, ArrayList<RuleAnswer> ruleAnswers, String questionStr,
                              long milis) {
        String ruleAnswerSaved = PreferenceStore.getGoodRemedyCategory(key.replace(" ", "_"), question);
        Gson gson = new Gson();
        CategoryAnswer categoryAnswer;

        if (!ruleAnswerSaved.isEmpty()) {
            categoryAnswer = gson.fromJson(ruleAnswerSaved, CategoryAnswer.class);
            if (categoryAnswer.firstRemedyPurchaseTimestamp == 0 ||
                    categoryAnswer.firstRemedyPurchaseTimestamp > milis) {
                categoryAnswer.firstRemedyPurchaseTimestamp = milis;

            }
            Question ruleAnswerQuestion = categoryAnswer.questionAnswer;
            ArrayList<RuleAnswer> combinedRuleAnswers = ruleAnswerQuestion.answers;
            // The stored answer list is extended in place, so the record written back carries old
            // and new answers together.
            combinedRuleAnswers.addAll(ruleAnswers);
            ruleAnswerQuestion.answers = combinedRuleAnswers;
            categoryAnswer.questionAnswer = ruleAnswerQuestion;
        } else {
            Question ruleAnswerQuestion = new Question(questionStr, -1, ruleAnswers, "Good");
            categoryAnswer = new CategoryAnswer(key, ruleAnswerQuestion, milis);
        }

        PreferenceStore.setGoodRemedyCategory(key.replace(" ", "_"), question, gson.toJson(categoryAnswer));

    }

    /**
     * Same append-and-write as mergeAnswers, but on the antar remedy list for key alone.
     */
    public void mergeSimpleAnswers(String key, ArrayList<Remedy> complexAnswers) {
        ArrayList<Remedy> remedies = loadAnswers(key);
        remedies.addAll(complexAnswers);
        Gson gson = new Gson();
        JsonArray jsonArray = gson.toJsonTree(remedies).getAsJsonArray();
        PreferenceStore.setAntarRemedy(key, jsonArray.toString());
    }

    /**
     * Works like saveGoodGroup but keeps one record per key in the antar store. The stored string
     * is checked for null as well as empty. A new record gets an empty category name, id -1 and
     * status "antar".
     */
    public void saveAntarGroup(String key, ArrayList<RuleAnswer> ruleAnswers, String question, long milis) {
        String categoryAnswerSaved = PreferenceStore.getAntarRemedyCategoryQA(key);
        Gson gson = new Gson();
        CategoryAnswer categoryAnswer;
        if (categoryAnswerSaved != null && !categoryAnswerSaved.isEmpty()) {
            categoryAnswer = gson.fromJson(categoryAnswerSaved, CategoryAnswer.class);
            if (categoryAnswer.firstRemedyPurchaseTimestamp == 0 ||
                    categoryAnswer.firstRemedyPurchaseTimestamp > milis) {
                categoryAnswer.firstRemedyPurchaseTimestamp = milis;
            }
            Question ruleAnswerQuestion = categoryAnswer.questionAnswer;
            ArrayList<RuleAnswer> complexAnswers = ruleAnswerQuestion.answers;

            complexAnswers.addAll(ruleAnswers);
            ruleAnswerQuestion.answers = complexAnswers;
            categoryAnswer.questionAnswer = ruleAnswerQuestion;

        } else {
            Question ruleAnswerQuestion = new Question(question, -1, ruleAnswers, "antar");
            categoryAnswer = new CategoryAnswer("", ruleAnswerQuestion, milis);
        }
        PreferenceStore.setAntarRemedyCategoryQA(key, gson.toJson(categoryAnswer, CategoryAnswer.class));
    }

    /**
     * Fetches remedies for the given rule answers, drops those already saved, and splits the rest
     * for the view. A failed request hides the progress and shows the error with its retry.
     */
    @Override
    public void fetchRuleAnswers(final ArrayList<RuleAnswer> ruleAnswerArrayList,
                                 final ArrayList<Remedy> ruleAnswersSaved) {
        try {
            if (view != null) view.showLoading();
            // Rule ids go out as integers. A non-numeric ruleId throws here and is caught at the
            // end, so no request is made and the loading state stays shown.
            JSONArray ruleIds = new JSONArray();
            for (RuleAnswer ruleAnswer : ruleAnswerArrayList) {
                ruleIds.put(Integer.valueOf(ruleAnswer.ruleId));
            }

            // The body is a JSON object such as {"ruleIds":[3,7]} for answers with ids "3" and
            // "7".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruleIds", ruleIds);
            RequestBody requestBodyStr = RequestBody.create(okhttp3.MediaType.parse("application/json"),
                    String.valueOf(jsonObject));
            String apiKey = HttpConstants.apiSecret;
            // The user id from PreferenceStore is passed as two separate arguments.
            subscriptions.add(ApiClient.authService()
                            .getComplexRemedies(apiKey, requestBodyStr, PreferenceStore.getUserId(), PreferenceStore.getUserId())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ArrayList<Remedy>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onNext(ArrayList<Remedy> ruleAnswers) {
                                    ArrayList<Remedy> remedies = new ArrayList<>();
                                    ArrayList<Remedy> complexAnswers = new ArrayList<>();
                                    ArrayList<RuleAnswer> finalRuleAnswers = new ArrayList<>();
                                    // Drop fetched remedies that are already saved
                                    if (ruleAnswersSaved != null && !ruleAnswersSaved.isEmpty()) {
                                        // A saved remedy with ruleId -1 matches a fetched one by
                                        // remedyId; any other saved remedy matches by ruleId. With
                                        // saved {ruleId -1, remedyId 12} and {ruleId 5}, fetched
                                        // remedies with remedyId 12 or ruleId 5 are removed. The
                                        // iterator's remove avoids a
                                        // ConcurrentModificationException while the response list
                                        // is changed in place.
                                        ListIterator<Remedy> ruleAnswerListIterator = ruleAnswers.listIterator();

                                        while (ruleAnswerListIterator.hasNext()) {
                                            Remedy ruleAnswer = ruleAnswerListIterator.next();
                                            for (Remedy ruleAnswerSaved : ruleAnswersSaved) {
                                                if (ruleAnswerSaved.ruleId == -1 && ruleAnswerSaved.remedyId == ruleAnswer.remedyId) {
                                                    ruleAnswerListIterator.remove();
                                                    break;
                                                } else if (ruleAnswerSaved.ruleId != -1 && ruleAnswerSaved.ruleId == ruleAnswer.ruleId) {
                                                    ruleAnswerListIterator.remove();
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // Remedies with ruleId -1 go to the extra list. The others are
                                    // paired with each requested answer whose id string matches,
                                    // and remedy and answer are added together so both lists stay
                                    // index-aligned. A remedy with no matching answer is left out
                                    // of both.
                                    for (Remedy remedy : ruleAnswers) {
                                        if (remedy.ruleId != -1) {
                                            for (RuleAnswer ruleAnswer : ruleAnswerArrayList) {
                                                if (ruleAnswer.ruleId.equals(String.valueOf(remedy.ruleId))) {
                                                    finalRuleAnswers.add(ruleAnswer);
                                                    remedies.add(remedy);
                                                }
                                            }
                                        } else {
                                            complexAnswers.add(remedy);
                                        }
                                    }
                                    if (view != null) {
                                        // Emptiness is judged on the whole deduplicated response,
                                        // so remedies that match no answer still lead to
                                        // showRuleAnswers, possibly with empty lists.
                                        if (!ruleAnswers.isEmpty())
                                            view.showRuleAnswers(remedies, complexAnswers, finalRuleAnswers);
                                        else view.showEmpty();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (view != null) {
                                        view.hideLoading();
                                        view.showError();
                                    }
                                }
                            })

            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Remedies in the next-antar store for key; empty list when none are stored.
     */
    public ArrayList<Remedy> loadAnswersByState(String key) {
        ArrayList<Remedy> remedies = new ArrayList<>();
        String remedyString = PreferenceStore.getNextAntarRemedy(key);
        if (remedyString != null && !remedyString.isEmpty()) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Remedy>>() {}.getType();
            remedies = gson.fromJson(remedyString, listType);
        }
        return remedies;
    }

    /**
     * Reads the good-prediction list for the underscored key and category, or returns an empty
     * list. mergeBadAnswers builds on it for the "Good" save path.
     */
    public ArrayList<Remedy> loadBadAnswers(String key, String category) {
        ArrayList<Remedy> remedies = new ArrayList<>();
        Type listType = new TypeToken<ArrayList<Remedy>>() {}.getType();
        String remedyString = PreferenceStore.getGoodPredictionRemedy(key.replace(" ", "_"), category);
        if (remedyString != null && !remedyString.isEmpty()) {
            Gson gson = new Gson();
            remedies = gson.fromJson(remedyString, listType);
        }
        return remedies;
    }

    /**
     * Appends to and rewrites the good-prediction list, the same store loadBadAnswers reads.
     */
    public void mergeBadAnswers(String key, String question, ArrayList<Remedy> complexAnswers) {
        ArrayList<Remedy> remedies = loadBadAnswers(key, question);
        remedies.addAll(complexAnswers);
        Gson gson = new Gson();
        JsonArray jsonArray = gson.toJsonTree(remedies).getAsJsonArray();
        PreferenceStore.setGoodPredictionRemedy(key.replace(" ", "_"), question, jsonArray.toString());
    }

    /**
     * Keeps one CategoryAnswer per underscored key and question in the bad category store, merging
     * the same way as saveGoodGroup. A new record has id -1, status "bad" and the raw key as its
     * category.
     */
    public void saveBadGroup(String key, String question, ArrayList<RuleAnswer> ruleAnswers, String questionStr,
                             long milis) {
        String ruleAnswerSaved = PreferenceStore.getBadRemedyCategory(key.replace(" ", "_"),
                question);
        Gson gson = new Gson();
        CategoryAnswer categoryAnswer;

        if (!ruleAnswerSaved.isEmpty()) {
            categoryAnswer = gson.fromJson(ruleAnswerSaved, CategoryAnswer.class);
            if (categoryAnswer.firstRemedyPurchaseTimestamp == 0 ||
                    categoryAnswer.firstRemedyPurchaseTimestamp > milis) {
                categoryAnswer.firstRemedyPurchaseTimestamp = milis;

            }
            Question ruleAnswerQuestion = categoryAnswer.questionAnswer;
            ArrayList<RuleAnswer> combinedRuleAnswers = ruleAnswerQuestion.answers;
            combinedRuleAnswers.addAll(ruleAnswers);
            ruleAnswerQuestion.answers = combinedRuleAnswers;
            categoryAnswer.questionAnswer = ruleAnswerQuestion;
        } else {
            Question ruleAnswerQuestion = new Question(questionStr, -1, ruleAnswers, "bad");
            categoryAnswer = new CategoryAnswer(key, ruleAnswerQuestion, milis);
        }

        PreferenceStore.setBadRemedyCategory(key.replace(" ", "_"), question,
                gson.toJson(categoryAnswer));
    }

    /**
     * Appends to the next-antar remedy list for key, read through loadAnswersByState, and writes
     * the whole list back.
     */
    public void mergeNextAntarAnswers(String key, ArrayList<Remedy> complexAnswers) {
        ArrayList<Remedy> remedies = loadAnswersByState(key);
        remedies.addAll(complexAnswers);
        Gson gson = new Gson();
        JsonArray jsonArray = gson.toJsonTree(remedies).getAsJsonArray();
        PreferenceStore.setNextAntarRemedy(key, jsonArray.toString());
    }

    /**
     * Works like saveAntarGroup but on the next-antar store; a new record gets status
     * "next_antar".
     */
    public void saveNextAntarGroup(String key, ArrayList<RuleAnswer> ruleAnswers, String question, long milis) {
        String categoryAnswerSaved = PreferenceStore.getNextAntarRemedyCategoryQA(key);
        Gson gson = new Gson();
        CategoryAnswer categoryAnswer;
        if (categoryAnswerSaved != null && !categoryAnswerSaved.isEmpty()) {
            categoryAnswer = gson.fromJson(categoryAnswerSaved, CategoryAnswer.class);

            if (categoryAnswer.firstRemedyPurchaseTimestamp == 0 ||
                    categoryAnswer.firstRemedyPurchaseTimestamp > milis) {
                categoryAnswer.firstRemedyPurchaseTimestamp = milis;
            }
            Question ruleAnswerQuestion = categoryAnswer.questionAnswer;
            ArrayList<RuleAnswer> complexAnswers = ruleAnswerQuestion.answers;

            complexAnswers.addAll(ruleAnswers);
            ruleAnswerQuestion.answers = complexAnswers;
            categoryAnswer.questionAnswer = ruleAnswerQuestion;

        } else {
            Question ruleAnswerQuestion = new Question(question, -1, ruleAnswers, "next_antar");
            categoryAnswer = new CategoryAnswer("", ruleAnswerQuestion, milis);
        }
        PreferenceStore.setNextAntarRemedyCategoryQA(key, gson.toJson(categoryAnswer, CategoryAnswer.class));
    }
}
