/*
 * Persists bought remedies on the device and drives the server calls for payments, checksums and
 * remedy lookups, reporting results to an attached ChartContract.View2. saveChart picks which
 * remedies a purchase covers and stamps them with the purchase time. It then merges them into
 * Gson-serialized remedy lists and answer groups held in PreferenceStore, picking the stores by
 * the category string. Each network method builds an RxJava 1 request through ApiClient, runs it
 * on the io scheduler, delivers results on the Android main thread and keeps the subscription in
 * one shared CompositeSubscription. The view is called only while attached, so attachView must
 * come first, and detachView drops both the view and any pending requests.
 */
package com.calrolix.astrology.tellmyluck.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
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
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import rx.Subscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves at most one attached view at a time; its only state is that view and the
 * subscription set.
 */
public class SavedRulesPresenter implements ChartContract.Presenter
{

    public static final String TAG = SavedRulesPresenter.class.getSimpleName();
    /**
     * The attached view. It is null before attachView and after detachView, so every caller and
     * callback checks it before use.
     */
    ChartContract.View2 listener;
    /**
     * Holds every request subscription started here so detachView can cancel them together. It is
     * created once and reused across detach and attach, because clear() leaves it open for new
     * additions.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    public SavedRulesPresenter()
    {
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    /**
     * Records a purchase of noOfReports remedies. It matches the server's remedies to the user's
     * selected answers by rule id and fills any unused slots with leading entries of
     * extraResultList. It stamps all of them with currentTimeMillis, writes them through the
     * category-specific helpers and finally sends the bought answers to the view as a Question.
     * Any exception prints a stack trace and aborts the rest, so writes already done stay stored
     * and the view is not told.
     */
    @Override
    public void saveChart(int noOfReports, ArrayList<RuleAnswer> selectedList,
                          ArrayList<Remedy> resultBackList,
                          ArrayList<Remedy> extraResultList, Question questionData,
                          String category, String subCategory, long currentTimeMillis)
    {

        try
        {
            Log.e(TAG, "onNext: Start Saving");
            // The user whose stores are written; every helper below keys its data by this id.
            String currentUserId = PreferenceStore.getLatestUserShown();

            // questionHindi is the text kept in newly created groups and in the Question sent to
            // the view.
            String questionString = questionData.questionHindi;

            // Remedies from resultBackList that matched a selected answer, added in step with the
            // answers put into mExtraFreeAnswers.
            ArrayList<Remedy> selectedRuleList = new ArrayList<>();

            //Free remedies from the extra result that fill the remaining slots
            ArrayList<Remedy> freeRemedies = new ArrayList<>();

            // The RuleAnswers bought in this purchase. They become the answer list merged into the
            // stored group and the one sent to the view.
            ArrayList<RuleAnswer> mExtraFreeAnswers = new ArrayList<>();

            // Maps each rule id to its matched answer so saveRule can be handed the answer for
            // each remedy; a duplicate rule id keeps the last answer put.
            HashMap<String, RuleAnswer> occuredRules = new HashMap<>();
            // Counts matches only in the first branch, where it acts as the cap.
            int matches = 0;
            // When the server returned at least as many remedies as were bought, only matched
            // remedies are taken, up to the cap, and no free remedies are added.
            if (noOfReports <= resultBackList.size())
            {
                for (int j = 0; j < resultBackList.size(); j++)
                {

                    Remedy remedy = resultBackList.get(j);

                    // The cap is tested once per remedy, before its answers are scanned. For
                    // example, noOfReports 2 with remedy rule ids 7, 8, 9 and answers "7" and "9"
                    // takes 7, scans 8 without a match, then takes 9, reaching 2.
                    if (matches + 1 <= noOfReports)
                    {
                        for (RuleAnswer ruleAnswer : selectedList)
                        {
                            if (ruleAnswer.ruleId.equals(String.valueOf(remedy.ruleId)))
                            {
                                matches++;
                                // Stamping the answer lets the stored group and the view's
                                // Question carry the purchase time.
                                ruleAnswer.purchaseTimestamp = String.valueOf(currentTimeMillis);
                                occuredRules.put(ruleAnswer.ruleId, ruleAnswer);
                                mExtraFreeAnswers.add(ruleAnswer);
                                selectedRuleList.add(remedy);
                            }
                        }
                    }
                }
            }
            else
            {
                // With fewer remedies than bought, every remedy that matches an answer is taken,
                // with no cap.
                for (Remedy remedy : resultBackList)
                {
                    for (RuleAnswer ruleAnswer : selectedList)
                    {
                        if (ruleAnswer.ruleId.equals(String.valueOf(remedy.ruleId)))
                        {

                            ruleAnswer.purchaseTimestamp = String.valueOf(currentTimeMillis);
                            occuredRules.put(ruleAnswer.ruleId, ruleAnswer);

                            mExtraFreeAnswers.add(ruleAnswer);
                            selectedRuleList.add(remedy);

                        }
                    }
                }
                // Slots left after the matches are filled from the head of extraResultList. For
                // example, noOfReports 5 with 3 matches gives 2, so the extras at index 0 and 1
                // are taken; zero or a negative value takes none.
                int restOfSlots = noOfReports - mExtraFreeAnswers.size();
                if (restOfSlots > 0)
                {
                    //Add Free Reports
                    for (int i = 0; i < extraResultList.size(); i++)
                    {
                        // Keeps indices 0 to restOfSlots - 1; the loop still walks the rest of the
                        // list without adding.
                        if (i + 1 <= restOfSlots)
                        {
                            Remedy remedy = extraResultList.get(i);
                            freeRemedies.add(remedy);
                        }
                    }
                }
            }

            //FINAL RULE LIST
            ArrayList<Remedy> remedies = new ArrayList<>();
            // Matched remedies come first, then free ones, and the antar, next_antar, Good and bad
            // stores receive them in this order.
            remedies.addAll(selectedRuleList);
            remedies.addAll(freeRemedies);

            for (int j = 0; j < remedies.size(); j++)
            {
                //Rule ID is String And Remedy Rule ID is Int
                Remedy remedy = remedies.get(j);

                // The stamp is set before saveRule and the append helpers serialize the remedy, so
                // the stored JSON carries it.
                remedy.purchaseTimestamp = String.valueOf(currentTimeMillis);

                // A free remedy whose rule id was not matched gets null here, which saveRule
                // treats as nothing to store; for "simple" its only write is through appendRules
                // below.
                saveRule(questionData, category, currentUserId, remedy, occuredRules.get(String.valueOf(remedy.ruleId)));

            }

            // Categories are compared case-sensitively ("Good" but "bad"). Any other value stores
            // nothing, since saveRule also writes only for "simple", yet the view is still
            // notified.
            if (category.equals("simple"))
            {
                // Passes the user id into appendRules' category slot. appendRules adds the stored
                // list into freeRemedies itself, so after this call freeRemedies holds the new
                // remedies followed by the cached ones.
                appendRules(questionData, currentUserId, freeRemedies);
                // The new entries already got this stamp above. This loop also stamps the cached
                // entries that appendRules added, in memory only, since that list was written
                // before it.
                for (Remedy remedy : freeRemedies)
                {
                    remedy.purchaseTimestamp = String.valueOf(currentTimeMillis);
                }
                // Simple purchases are grouped per question id inside one list for the user, while
                // the other categories keep a single group per user or per sub-category key.
                upsertGroup(currentUserId, questionData.questionId, questionString, mExtraFreeAnswers, category, currentTimeMillis);
            }
            else if (category.equals("antar"))
            {
                // antar keeps one remedy list and one answer group per user and ignores
                // subCategory.
                appendCachedRules(currentUserId, remedies);
                saveAntarGroup(currentUserId, mExtraFreeAnswers, questionString, currentTimeMillis);
            }
            else if (category.equals("next_antar"))
            {

                // next_antar follows the antar pattern with its own pair of stores.
                appendNextRules(currentUserId, remedies);
                saveNextAntarGroup(currentUserId, mExtraFreeAnswers, questionString, currentTimeMillis);

            }

            else if (category.equals("Good"))
            {
                // For "Good", appendBadRules writes the good-prediction remedy store; both calls
                // key by subCategory.
                appendBadRules(subCategory, currentUserId, remedies);
                saveGoodGroup(subCategory, currentUserId, mExtraFreeAnswers, questionString, currentTimeMillis);

            }

            else if (category.equals("bad"))
            {
                // For "bad", both calls key by subCategory in the bad-prediction stores.
                appendRulesForKey(subCategory, currentUserId, remedies);
                saveBadGroup(subCategory, currentUserId, mExtraFreeAnswers, questionString, currentTimeMillis);
            }

            Log.e(TAG, "onNext: Done Saving");
            if (listener != null)
            {
                // The Question sent to the view holds only this purchase's answers, not the merged
                // stored group.
                Question cachedQuestionData = new Question(questionString,
                        questionData.questionId, mExtraFreeAnswers, category);
                listener.showChartData(cachedQuestionData);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads the user's list of simple answer groups and merges mExtraFreeAnswers into every group
     * whose question id equals integer. When none matches, it appends a new group, then writes the
     * whole list back. A null or empty stored string starts a fresh one-group list.
     */
    private void upsertGroup(String currentUserId, Integer integer, String questionString,
                             ArrayList<RuleAnswer> mExtraFreeAnswers, String category, long currentTimeMillis)
    {


        //READ and PARSE ALL GROUPS
        ArrayList<CategoryAnswer> categoryAnswerList = new ArrayList<>();
        Type listType = new TypeToken<List<CategoryAnswer>>() {}.getType();
        String finalString = PreferenceStore.getSimpleRemediesCategory(currentUserId);
        if (finalString != null && !finalString.isEmpty())
        {
            categoryAnswerList = new Gson().fromJson(finalString, listType);
            // Set once any group matched; several groups with the same id are all merged, and none
            // gets a duplicate added.
            boolean foundQuestionId = false;
            for (CategoryAnswer categoryAnswer : categoryAnswerList)
            {

                Question question = categoryAnswer.questionAnswer;
                if (question.questionId.equals(integer))
                {
                    foundQuestionId = true;
                    long firstRemedyPurchaseTimestamp = categoryAnswer.firstRemedyPurchaseTimestamp;
                    // Keeps the earliest purchase time, with 0 meaning unset. With a current time
                    // of 1500, a stored 0 or 2000 becomes 1500, while a stored 1000 stays 1000.
                    if (firstRemedyPurchaseTimestamp == 0 || firstRemedyPurchaseTimestamp > currentTimeMillis)
                    {
                        categoryAnswer.firstRemedyPurchaseTimestamp = currentTimeMillis;
                    }
                    // Answers are appended without deduplication, so saving the same answers twice
                    // stores them twice.
                    question.answers.addAll(mExtraFreeAnswers);
                }
            }

            //Add New Group
            if (!foundQuestionId)
            {
                Question question = new Question(questionString, integer, mExtraFreeAnswers, category);
                // A new group gets an empty key, and currentTimeMillis as its first purchase time.
                CategoryAnswer categoryAnswer1 = new CategoryAnswer("", question, currentTimeMillis);
                categoryAnswerList.add(categoryAnswer1);
            }

        }
        else
        {
            //Set New Group
            Question question = new Question(questionString, integer, mExtraFreeAnswers, category);
            CategoryAnswer categoryAnswer1 = new CategoryAnswer("", question, currentTimeMillis);
            categoryAnswerList.add(categoryAnswer1);
        }

        // The whole list is re-serialized and replaces the stored string, so an exception before
        // this line leaves the stored value unchanged.
        JsonArray jsonArray = new Gson().toJsonTree(categoryAnswerList).getAsJsonArray();
        PreferenceStore.setSimpleRemediesCategory(currentUserId, jsonArray.toString());

    }

    /**
     * Returns the stored remedy list for the two keys, or a new empty list when the stored string
     * is null or empty, so callers can append without null checks.
     */
    private ArrayList<Remedy> readCachedRules(String currentUserId, String category)
    {
        Type listType = new TypeToken<ArrayList<Remedy>>() {}.getType();
        ArrayList<Remedy> cachedRules = new ArrayList<>();

        String jsonRules = PreferenceStore.getComplexRemedy(currentUserId, category);

        if (jsonRules != null && !jsonRules.isEmpty())
        {
            cachedRules = new Gson().fromJson(jsonRules, listType);
        }
        return cachedRules;

    }

    /**
     * Stores one remedy as JSON under the user, rule id and question id. It writes only for
     * "simple" and only when a matching answer was found; the other categories are written in bulk
     * by saveChart's helpers.
     */
    public void saveRule(Question question, String category, String
            currentUserId, Remedy remedy, RuleAnswer ruleAnswer)
    {

        if (category.equals("simple"))
        {
            if(ruleAnswer!=null)
            {
                PreferenceStore.setSimpleRemedy(currentUserId,
                    ruleAnswer.ruleId, String.valueOf(question.questionId), new Gson().toJson(remedy));
            }

        }

    }

    /**
     * Adds the stored list to extraResultBackList in place and writes the combined list back, so
     * the caller's list grows as a side effect. New remedies come before the previously stored
     * ones in the written list.
     */
    public void appendRules(Question question, String category, ArrayList<Remedy> extraResultBackList)
    {
        extraResultBackList.addAll(readCachedRules(String.valueOf(question.questionId), category));

        //Append
        if (!extraResultBackList.isEmpty())
        {
            // Reached only when the new or the stored list has entries; with both empty the store
            // is left untouched.
            JsonArray jsonArray = new Gson().toJsonTree(extraResultBackList).getAsJsonArray();
            PreferenceStore.setComplexRemedy(category, String.valueOf(question.questionId), jsonArray.toString());

        }

    }

    /**
     * Registers the payment detail with the server for the current user. Success shows the transit
     * step with the same detail and time, and an error shows chart time instead, so the caller's
     * time reaches the view either way.
     */
    @Override
    public void loadAtTime(PaymentDetail paymentDetail, long currentTime)
    {
        try
        {
            if (listener != null)
                listener.showProgress();

            String apiSecret = HttpConstants.apiSecret;
            long currentTimeMillis = currentTime;

            // subscribeOn moves the request off the main thread and observeOn brings the callbacks
            // back to it so they can touch the view; adding the subscription lets detachView
            // cancel it.
            subscriptions.add(ApiClient.matchService().createPayment(apiSecret, paymentDetail, PreferenceStore.getUserId())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<EmptyModel>()
                    {
                        @Override
                        public void onCompleted()
                        {

                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            if (listener != null)
                            {
                                listener.showChartTime(currentTimeMillis);
                            }
                        }

                        @Override
                        public void onNext(EmptyModel emptyModel)
                        {
                            if (listener != null)
                            {
                                listener.showTransit(paymentDetail, currentTimeMillis);
                            }
                        }
                    }));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a Paytm checksum for the request. Both outcomes clear the empty state
     * first. Success hands the request and the response to showPlanetData, while failure calls
     * showSaved. The parameter is final so the anonymous subscriber can pass it back.
     */
    @Override
    public void loadSavedChart(final PaytmHashRequest paytmHashRequest)
    {
        if (listener != null)
            listener.showName("Please Wait...");

        subscriptions.add(ApiClient.matchService().getPaytmChecksum(HttpConstants.apiSecret, paytmHashRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChecksumResponse>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        if (listener != null)
                        {
                            listener.showEmptyState();
                            listener.showSaved();
                        }
                    }

                    @Override
                    public void onNext(ChecksumResponse paytmResponse)
                    {
                        if (listener != null)
                        {
                            listener.showEmptyState();
                            listener.showPlanetData(paytmHashRequest, paytmResponse);
                        }
                    }
                }));
    }

    /**
     * Checks an order's payment status with the server. Only the exact status "TXN_SUCCESS" counts
     * as paid, and it sends the caller's paymentStatus, not the response, to showResult. Any other
     * status passes the server's responseMessage to both showBirthDate and showPlace.
     */
    @Override
    public void generateChart(final OrderRequest orderRequest, final PaymentStatus paymentStatus)
    {

        try
        {

            if (listener != null)
                listener.showName("Validating Purchase...");

            String apiSecret = HttpConstants.apiSecret;
            subscriptions.add(ApiClient.matchService().getPaytmStatus(apiSecret, orderRequest)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PaymentResponse>()
                    {
                        @Override
                        public void onCompleted()
                        {
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            try
                            {
                                if (listener != null)
                                {
                                    // getLocalizedMessage can be null when the error carries no
                                    // message, and the value is passed on as it is.
                                    listener.showEmptyState();
                                    //Show Error Message
                                    listener.showPlace(e.getLocalizedMessage());
                                }
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(PaymentResponse paymentResponse)
                        {
                            if (listener != null)
                            {
                                listener.showEmptyState();
                                // With the literal first, a null status compares false and takes
                                // the else branch instead of throwing.
                                if ("TXN_SUCCESS".equals(paymentResponse.status))
                                {
                                    listener.showResult(paymentStatus);
                                    listener.showPlace("Empty paytm order body");
                                }
                                else
                                {
                                    //Show Error Message
                                    listener.showBirthDate(paymentResponse.responseMessage);
                                    listener.showPlace(paymentResponse.responseMessage);
                                }

                            }
                        }
                    }));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Drops the view and unsubscribes all pending requests. CompositeSubscription.clear, unlike
     * unsubscribe, leaves the set usable, so the presenter can be attached again and start new
     * calls.
     */
    @Override
    public void detachView()
    {
        try
        {
            this.listener = null;
            subscriptions.clear();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before any method whose results should reach the view. It replaces a previous
     * view without touching requests already in flight.
     */
    @Override
    public void attachView(ChartContract.View2 view)
    {
        this.listener = view;
    }

    /**
     * Saves the calrolix on the server, passing id both as the second and the last argument. Failure
     * shows no-connection, and success passes calrolix.email to the view.
     */
    @Override
    public void calculateChart(String email, String id, Calrolix calrolix)
    {

        if (this.listener != null)
        {
            listener.showProgress();
        }
        String apiSecret = HttpConstants.apiSecret;
        subscriptions.add(ApiClient.textService().updateUser(
                apiSecret, id, calrolix, id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyModel>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // The try around the view call keeps an exception thrown by the view as a
                        // printed stack trace instead of letting it reach RxJava.
                        try
                        {
                            if (listener != null)
                            {
                                listener.showNoConnection();
                            }

                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onNext(EmptyModel s)
                    {
                        try
                        {
                            if (listener != null)
                            {
                                listener.showBirthTime(calrolix.email);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }));
    }


    /**
     * Appends new remedies after those already stored for this key and user in the bad-prediction
     * remedy store and writes the combined list back. The key's spaces become underscores here and
     * in readRulesForKey, so "a b" and "a_b" share one entry.
     */
    public void appendRulesForKey(String key, String currentUserId, ArrayList<Remedy> extraResultList)
    {
        ArrayList<Remedy> cachedRemedyRules = readRulesForKey(key, currentUserId); //READ PREVIOUS

        cachedRemedyRules.addAll(extraResultList); //PREVIOUS + NEW

        PreferenceStore.setBadPredictionRemedy(key.replace(" ", "_"), currentUserId,
                new Gson().toJsonTree(cachedRemedyRules)
                        .getAsJsonArray().toString());


    }


    /**
     * Merges the answers into the single good-prediction group for this key and user, keeping the
     * earliest purchase time. When none is stored, it creates one labelled with the raw key,
     * question id -1 and category "Good". The stored string must not be null, because isEmpty on
     * null throws; saveChart's catch then swallows it and the view update is skipped.
     */
    public void saveGoodGroup(String key, String currentUserId,
                              ArrayList<RuleAnswer> mExtraFreeAnswers, String questionString,
                              long currentTimeMillis)
    {

        CategoryAnswer categoryAnswer1;
        String badRemedyCategory = PreferenceStore.
                getGoodRemedyCategory(key.replace(" ", "_"), currentUserId);
        if (!badRemedyCategory.isEmpty())
        {
            categoryAnswer1 = new Gson().fromJson(badRemedyCategory, CategoryAnswer.class);
            //Merge With First Timestamp Here

            long firstRemedyPurchaseTimestamp = categoryAnswer1.firstRemedyPurchaseTimestamp;
            if (firstRemedyPurchaseTimestamp == 0 || firstRemedyPurchaseTimestamp > currentTimeMillis)
            {
                categoryAnswer1.firstRemedyPurchaseTimestamp = currentTimeMillis;
            }

            // The append changes the group in place; the reassignments that follow write back the
            // same objects.
            Question question = categoryAnswer1.questionAnswer;
            ArrayList<RuleAnswer> answers = question.answers;
            answers.addAll(mExtraFreeAnswers);
            question.answers = answers;
            categoryAnswer1.questionAnswer = question;


        }
        else
        {
            Question question = new Question(
                    questionString, -1, mExtraFreeAnswers, "Good");
            // The raw key, with its spaces, is kept as the group label, while the store key uses
            // underscores.
            categoryAnswer1 = new CategoryAnswer(key, question, currentTimeMillis);
        }

        // The single group object replaces the stored string, unlike the simple store, which holds
        // a list.
        PreferenceStore.setGoodRemedyCategory(key.replace(" ", "_"),
                currentUserId, new Gson().toJson(categoryAnswer1));

    }

    /**
     * Appends the remedies after the user's stored antar list and writes it back, including when
     * both lists are empty.
     */
    public void appendCachedRules(String currentUserId, ArrayList<Remedy> extraResultBackList)
    {
        ArrayList<Remedy> mCachedRemedyList = readRules(currentUserId);

        mCachedRemedyList.addAll(extraResultBackList);

        JsonArray jsonArray = new Gson().toJsonTree(mCachedRemedyList).getAsJsonArray();
        PreferenceStore.setAntarRemedy(currentUserId,
                jsonArray.toString());

    }

    /**
     * Same merge as saveGoodGroup but with one antar group per user. It tolerates a null stored
     * string and labels a new group with an empty key and category "antar".
     */
    public void saveAntarGroup(String currentUserId,
                               ArrayList<RuleAnswer> mExtraFreeAnswers, String questionString,
                               long currentTimeMillis)
    {

        CategoryAnswer categoryAnswer1;
        String antarRemedyCategoryQA = PreferenceStore.getAntarRemedyCategoryQA(currentUserId);
        if (antarRemedyCategoryQA != null && !antarRemedyCategoryQA.isEmpty())
        {
            categoryAnswer1 = new Gson().fromJson(antarRemedyCategoryQA, CategoryAnswer.class);
            //Merge With First Timestamp Here

            long firstRemedyPurchaseTimestamp = categoryAnswer1.firstRemedyPurchaseTimestamp;
            if (firstRemedyPurchaseTimestamp == 0 || firstRemedyPurchaseTimestamp > currentTimeMillis)
            {
                categoryAnswer1.firstRemedyPurchaseTimestamp = currentTimeMillis;
            }

            Question question = categoryAnswer1.questionAnswer;
            ArrayList<RuleAnswer> answers = question.answers;
            answers.addAll(mExtraFreeAnswers);
            question.answers = answers;
            categoryAnswer1.questionAnswer = question;


        }
        else
        {
            Question question = new Question(
                    questionString, -1, mExtraFreeAnswers, "antar");
            categoryAnswer1 = new CategoryAnswer("", question, currentTimeMillis);
        }

        // Passing CategoryAnswer.class makes Gson serialize by that declared type instead of the
        // object's runtime class.
        PreferenceStore.setAntarRemedyCategoryQA(currentUserId, new Gson().toJson(categoryAnswer1, CategoryAnswer.class));

    }

    /**
     * Sends the selected answers' rule ids to the server and sorts the returned remedies for
     * showPlanets. Entries already in extraResultList are dropped, those with a rule id go to the
     * first list once per matching answer, and those with rule id -1 go to the second. An error
     * hides progress and calls showSaved.
     */
    @Override
    public void computeAspects(ArrayList<RuleAnswer> resultBackList, ArrayList<Remedy> extraResultList)
    {

        try
        {
            if (listener != null)
                listener.showProgress();

            JSONArray ruleIds = new JSONArray();
            for (RuleAnswer ruleAnswer : resultBackList)
            {
                // Integer.valueOf needs numeric ids; a non-numeric ruleId throws
                // NumberFormatException, which the outer catch prints before any request is sent.
                ruleIds.put(Integer.valueOf(ruleAnswer.ruleId));
            }
            JSONObject payloadMap = new JSONObject();
            payloadMap.put("ruleIds", ruleIds);


            // For answers "3" and "12" the body is {"ruleIds":[3,12]}, sent as application/json.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), String.valueOf(payloadMap));

            // The current user id is passed in both id slots of the request.
            subscriptions.add(ApiClient.authService().getComplexRemedies(HttpConstants.apiSecret, requestBody,
                    PreferenceStore.getUserId(), PreferenceStore.getUserId())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ArrayList<Remedy>>()
                    {
                        @Override
                        public void onCompleted()
                        {

                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            if (listener != null)
                            {
                                listener.hideProgress();
                                listener.showSaved();
                            }
                        }

                        @Override
                        public void onNext(final ArrayList<Remedy> s)
                        {
                            ArrayList<Remedy> resultBackArrayList = new ArrayList<>();
                            ArrayList<Remedy> extraArrayList = new ArrayList<>();
                            ArrayList<RuleAnswer> newQAList = new ArrayList<>();

                            // A null or empty extra list skips the filtering entirely.
                            if (extraResultList != null && !extraResultList.isEmpty())
                            {
                                // ListIterator.remove deletes from the server list s in place
                                // while walking it, which a for-each loop removing directly would
                                // reject with ConcurrentModificationException.
                                ListIterator<Remedy> remedyListIterator = s.listIterator();

                                while (remedyListIterator.hasNext())
                                {
                                    Remedy remedy = remedyListIterator.next();

                                    for (Remedy remedy1 : extraResultList)
                                    {
                                        // An extra entry with ruleId -1 is matched on remedyId,
                                        // any other on its ruleId.
                                        if (remedy1.ruleId == -1 && remedy1.remedyId == remedy.remedyId)
                                        {
                                            // break is needed because the element is already gone;
                                            // a second remove on the same step would throw
                                            // IllegalStateException.
                                            remedyListIterator.remove();
                                            break;
                                        }
                                        else if (remedy1.ruleId != -1 && remedy1.ruleId == remedy.ruleId)
                                        {
                                            remedyListIterator.remove();
                                            break;
                                        }
                                    }
                                }
                            }

                            // A remedy matching several answers is added to resultBackArrayList
                            // once per answer, and one matching none is left out.
                            for (Remedy remedy : s)
                            {

                                // After filtering, a remedy with rule id 4 and an answer "4" goes
                                // to the first list, and one with rule id -1 goes to the second.
                                if (remedy.ruleId != -1)
                                {
                                    //Simple Remedies
                                    for (RuleAnswer ruleAnswer : resultBackList)
                                    {
                                        if (ruleAnswer.ruleId.equals(String.valueOf(remedy.ruleId)))
                                        {
                                            newQAList.add(ruleAnswer);
                                            resultBackArrayList.add(remedy);
                                        }

                                    }
                                }
                                else
                                {
                                    //Antar Remedies
                                    extraArrayList.add(remedy);
                                }
                            }

                            if (listener != null)
                            {
                                // Tested after filtering, so a response whose entries were all
                                // already in extraResultList only hides progress.
                                if (!s.isEmpty())
                                {
                                    listener.showPlanets(resultBackArrayList, extraArrayList);
                                }
                                else
                                {
                                    listener.hideProgress();
                                }
                            }

                        }
                    }));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Returns the user's stored antar remedies, or a new empty list when the stored string is null
     * or empty.
     */
    public ArrayList<Remedy> readRules(String currentUserId)
    {
        ArrayList<Remedy> mRemedyList = new ArrayList<>();
        String antarRemedyObject = PreferenceStore.getAntarRemedy(currentUserId);

        if (antarRemedyObject != null && !antarRemedyObject.isEmpty())
        {
            Type listType = new TypeToken<ArrayList<Remedy>>() {}.getType();
            mRemedyList = new Gson().fromJson(antarRemedyObject, listType);
        }

        return mRemedyList;
    }

    /**
     * Returns the stored bad-prediction remedies for the underscored key and user, or a new empty
     * list when nothing usable is stored.
     */
    public ArrayList<Remedy> readRulesForKey(String key, String currentUserId)
    {
        ArrayList<Remedy> mBadRemedyList = new ArrayList<>();

        Type listType = new TypeToken<ArrayList<Remedy>>() {}.getType();
        String jsonRules = PreferenceStore.getBadPredictionRemedy(key.replace(" ", "_"), currentUserId);

        if (jsonRules != null && !jsonRules.isEmpty())
        {
            mBadRemedyList = new Gson().fromJson(jsonRules, listType);
        }

        return mBadRemedyList;
    }

    /**
     * Returns the user's stored next-antar remedies, or a new empty list when the stored string is
     * null or empty.
     */
    public ArrayList<Remedy> readNextRules(String currentUserId)
    {
        ArrayList<Remedy> nextRemedyRules = new ArrayList<>();
        String nextAntarRemedy = PreferenceStore.getNextAntarRemedy(currentUserId);

        if (nextAntarRemedy != null && !nextAntarRemedy.isEmpty())
        {
            Type listType = new TypeToken<ArrayList<Remedy>>() {}.getType();
            nextRemedyRules = new Gson().fromJson(nextAntarRemedy, listType);
        }

        return nextRemedyRules;
    }

    /**
     * Reads the good-prediction remedy store for the underscored key and user, the same store
     * appendBadRules writes, or returns a new empty list.
     */
    public ArrayList<Remedy> readBadRules(String key, String currentUserId)
    {
        ArrayList<Remedy> goodRemedyRules = new ArrayList<>();

        Type listType = new TypeToken<ArrayList<Remedy>>() {}.getType();
        String jsonRules = PreferenceStore.getGoodPredictionRemedy(key.replace(" ", "_"), currentUserId);

        if (jsonRules != null && !jsonRules.isEmpty())
        {
            goodRemedyRules = new Gson().fromJson(jsonRules, listType);
        }

        return goodRemedyRules;
    }

    /**
     * Appends new remedies after the stored good-prediction list for this key and user and writes
     * it back under the underscored key.
     */
    public void appendBadRules(String key, String currentUserId, ArrayList<Remedy> extraResultList)
    {

        ArrayList<Remedy> cachedRemedyRules = readBadRules(key, currentUserId); //READ PREVIOUS

        cachedRemedyRules.addAll(extraResultList); //PREVIOUS + NEW

        PreferenceStore.setGoodPredictionRemedy(key.replace(" ", "_"), currentUserId,
                new Gson().toJsonTree(cachedRemedyRules)
                        .getAsJsonArray().toString());


    }

    /**
     * Works like saveGoodGroup but on the bad-prediction group store, with category "bad" for a
     * new group. It has the same non-null requirement on the stored string.
     */
    public void saveBadGroup(String key, String currentUserId,
                             ArrayList<RuleAnswer> mExtraFreeAnswers, String questionString,
                             long currentTimeMillis)
    {

        CategoryAnswer categoryAnswer1;
        String badRemedyCategory = PreferenceStore.getBadRemedyCategory(key.replace(" ", "_"), currentUserId);

        if (!badRemedyCategory.isEmpty())
        {
            categoryAnswer1 = new Gson().fromJson(badRemedyCategory, CategoryAnswer.class);
            //Merge With First Timestamp Here

            long firstRemedyPurchaseTimestamp = categoryAnswer1.firstRemedyPurchaseTimestamp;
            if (firstRemedyPurchaseTimestamp == 0 || firstRemedyPurchaseTimestamp > currentTimeMillis)
            {
                categoryAnswer1.firstRemedyPurchaseTimestamp = currentTimeMillis;
            }

            Question question = categoryAnswer1.questionAnswer;
            ArrayList<RuleAnswer> answers = question.answers;
            answers.addAll(mExtraFreeAnswers);
            question.answers = answers;
            categoryAnswer1.questionAnswer = question;


        }
        else
        {
            Question question = new Question(
                    questionString, -1, mExtraFreeAnswers, "bad");
            categoryAnswer1 = new CategoryAnswer(key, question, currentTimeMillis);
        }
        PreferenceStore.setBadRemedyCategory(key.replace(" ", "_"), currentUserId, new Gson().toJson(categoryAnswer1));

    }

    /**
     * Appends the remedies after the user's stored next-antar list and writes the combined list
     * back.
     */
    public void appendNextRules(String currentUserId, ArrayList<Remedy> extraResultBackList)
    {
        ArrayList<Remedy> mCachedRemedyList = readNextRules(currentUserId);

        mCachedRemedyList.addAll(extraResultBackList);

        JsonArray jsonArray = new Gson().toJsonTree(mCachedRemedyList).getAsJsonArray();
        PreferenceStore.setNextAntarRemedy(currentUserId, jsonArray.toString());
    }

    /**
     * Works like saveAntarGroup on the next-antar group store. It tolerates a null stored string
     * and labels a new group with an empty key and category "next_antar".
     */
    public void saveNextAntarGroup(String currentUserId,
                                   ArrayList<RuleAnswer> mExtraFreeAnswers, String questionString,
                                   long currentTimeMillis)
    {

        CategoryAnswer categoryAnswer1;
        String badRemedyCategory = PreferenceStore.getNextAntarRemedyCategoryQA(currentUserId);
        if (badRemedyCategory != null && !badRemedyCategory.isEmpty())
        {
            categoryAnswer1 = new Gson().fromJson(badRemedyCategory, CategoryAnswer.class);
            //Merge With First Timestamp Here

            long firstRemedyPurchaseTimestamp = categoryAnswer1.firstRemedyPurchaseTimestamp;
            if (firstRemedyPurchaseTimestamp == 0 || firstRemedyPurchaseTimestamp > currentTimeMillis)
            {
                categoryAnswer1.firstRemedyPurchaseTimestamp = currentTimeMillis;
            }

            Question question = categoryAnswer1.questionAnswer;
            ArrayList<RuleAnswer> answers = question.answers;
            answers.addAll(mExtraFreeAnswers);
            question.answers = answers;
            categoryAnswer1.questionAnswer = question;


        }
        else
        {
            Question question = new Question(
                    questionString, -1, mExtraFreeAnswers, "next_antar");
            categoryAnswer1 = new CategoryAnswer("", question, currentTimeMillis);
        }

        PreferenceStore.setNextAntarRemedyCategoryQA(currentUserId, new Gson().toJson(categoryAnswer1, CategoryAnswer.class));
    }
}
