/*
 * Keeps a per-key cart of chosen rule answers and their remedies in PreferenceStore as
 * Gson-encoded JSON arrays, and fetches remedies for a set of answers from a remote service for an
 * attached view. Each family (simple, bad yog, good yog, antar, next antar) reads its stored list,
 * changes the parsed copy and writes the whole list back. Bad and good yog entries are also keyed
 * by the category name with spaces turned into underscores. Every stored add raises, and every
 * removal that drops something lowers, one cart count per cacheKey that all families share.
 * attachView supplies the view that each method notifies at its end, and detachView drops that
 * view and cancels pending loadRules requests.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no cart data in memory. Every method reloads the JSON text, edits the parsed list and
 * saves it again, so the preference text is the only state carried between calls.
 */
public final class AnswerCache
        implements RuleContract.RulePresenter {
    /**
     * Collects the loadRules subscriptions so that detachView can cancel them together. In RxJava
     * 1, clear() unsubscribes them but leaves the composite usable for later loads, which
     * unsubscribe() would not.
     */
    private final rx.subscriptions.CompositeSubscription mDisposables;
    /**
     * The current view. It is null before attachView and after detachView, and each call site
     * copies it to a local and checks it for null before calling it.
     */
    private RuleContract.RuleView listener;
    private final String tag;
    public AnswerCache() {
        // loadRules registers its request here through add(...), and detachView calls clear() on it.
        rx.subscriptions.CompositeSubscription disposables = new rx.subscriptions.CompositeSubscription();
        mDisposables = disposables;
        tag = AnswerCache.class.getSimpleName();
    }

    @Override
    public void detachView() {
        // The listener is cleared before clear() so that a callback arriving late reads null through
        // getListener and leaves the view alone.
        listener = null;
        mDisposables.clear();
    }

    @Override
    public void attachView(RuleContract.RuleView listener) {
        // Replaces any earlier view without detaching it. A loadRules reply still pending reaches
        // the new view, because the callbacks read the field only when they run.
        this.listener = listener;
    }

    /**
     * Adds the answer to the simple question list and saves the remedy under its own key, built
     * from the answer's rule id and the question id. There are three cases. If the stored list has
     * questions with this id, the answer is appended to each of them. If the stored list lacks
     * this id, a new question holding only this answer is appended. If no list is stored, a
     * one-element list is written. In every case that stores something, the cart count rises by
     * exactly one.
     */
    @Override
    public void addSimpleAnswer(String cacheKey, RuleAnswer answer, Remedy remedy, Question question) {
        ArrayList qnaList;
        boolean matched = false;
        // The Type given to Gson so that the stored text is rebuilt as Question objects rather
        // than generic maps. The cast and the loop over Question below depend on this.
        Type qnaType = new SimpleQuestionListTokenAdd().getType();
        String qnaJsonText = PreferenceStore.getSimpleQnaCart(cacheKey);
        // Null means no simple cart was saved for this key, or it was deleted when its last
        // question went. That case skips to the fresh-list branch further down.
        if (qnaJsonText != null) {
            qnaList = new ArrayList();
            Object qnaObject = new Gson().fromJson(qnaJsonText, qnaType);
            Intrinsics.checkExpressionValueIsNotNull(qnaObject, "Gson().fromJson(it, qnaType)");
            qnaList = (ArrayList) qnaObject;
            for (Question qnaItem : (ArrayList<Question>) qnaList) {
                Integer qnaQuestionId = qnaItem.questionId;
                Integer matchQuestionId = question != null ? question.questionId : null;
                // Intrinsics.areEqual compares the boxed Integers with equals, so 7 matches 7
                // whether or not the boxes are the same object. Two nulls also match, which is how
                // a null question can reach the matched branch.
                if (Intrinsics.areEqual(qnaQuestionId, matchQuestionId)) {
                    ArrayList qnaAnswerList = qnaItem.answers;
                    // The answer is appended without checking for an equal rule id. Adding the
                    // same answer twice stores it twice and raises the count twice.
                    qnaAnswerList.add(answer);
                    matched = true;
                }
            }
            if (matched) {
                // The count rises once per call, however many stored questions shared the question
                // id.
                PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) + 1);
                JsonArray qnaJson = new Gson().toJsonTree(qnaList).getAsJsonArray();
                PreferenceStore.setSimpleQnaCart(cacheKey, qnaJson.toString());
                String ruleId = answer != null ? answer.ruleId : null;
                // A null question gives the text "null", and questionId 7 gives "7".
                // removeSimpleAnswer builds the same text, so the two keys agree.
                String questionId = String.valueOf(question != null ? question.questionId : null);
                // Gson turns a null remedy into the text "null". The remedy key is therefore
                // written even when no remedy was given.
                String remedyJson = new Gson().toJson(remedy);
                PreferenceStore.setSimpleRemedyCart(cacheKey, ruleId, questionId, remedyJson);
            } else if (question != null) {
                // The four-argument Question carries only this answer. Unlike the yog families, no
                // category name is attached.
                Question questionMatch = new Question(question.questionHindi, question.questionId, CollectionsKt.arrayListOf(new RuleAnswer[]{answer}), question.yogType);
                qnaList.add(questionMatch);
                PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) + 1);
                JsonArray qnaJson = new Gson().toJsonTree(qnaList).getAsJsonArray();
                PreferenceStore.setSimpleQnaCart(cacheKey, qnaJson.toString());
                String ruleId = answer != null ? answer.ruleId : null;
                // Here question is known to be non-null, and its id becomes text through its int
                // value. For example, 7 gives "7", the same text the matched branch builds.
                String questionId = String.valueOf(question.questionId.intValue());
                String json = new Gson().toJson(remedy);
                PreferenceStore.setSimpleRemedyCart(cacheKey, ruleId, questionId, json);
                // Setting matched keeps the fresh-list branch below from overwriting the list that
                // was just saved.
                matched = true;
            }
        }
        // With no stored list, this writes a one-element list. A null question is dropped here, so
        // a call with no question and no stored list changes neither storage nor the count.
        if (!matched && question != null) {
            PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) + 1);
            Question questionMatch = new Question(question.questionHindi, question.questionId,
                    CollectionsKt.arrayListOf(new RuleAnswer[]{answer}), question.yogType);
            JsonArray qnaJson = new Gson().toJsonTree(
                    CollectionsKt.arrayListOf(new Question[]{questionMatch})).getAsJsonArray();
            PreferenceStore.setSimpleQnaCart(cacheKey, qnaJson.toString());
            String ruleId = answer != null ? answer.ruleId : null;
            String questionId = String.valueOf(question.questionId.intValue());
            String remedyJson = new Gson().toJson(remedy);
            PreferenceStore.setSimpleRemedyCart(cacheKey, ruleId, questionId, remedyJson);
        }
        RuleContract.RuleView view = listener;
        if (view != null) {
            // Every add path ends with onAnswerAdded, including the path where nothing was stored.
            view.onAnswerAdded();
        }
    }

    /**
     * Adds the answer to the bad yog cart for this category and appends the remedy to that
     * category's remedy list. Unlike the simple family, the answer always goes into the first
     * stored question, whatever question is passed. Each category cart therefore behaves as one
     * question with many answers. Remedies form an ordered list here instead of one key per rule
     * id.
     */
    @Override
    public void addBadYogAnswer(String cacheKey, RuleAnswer answer, Remedy remedy, Question question, String categoryName) {
        boolean matched = false;
        boolean qnaMatched = false;
        // Throws at once on a null categoryName, before any storage is read or written.
        Intrinsics.checkParameterIsNotNull(categoryName, "categoryName");
        Type qnaType = new BadYogQuestionListTokenAdd().getType();
        Type remedyType = new BadYogRemedyListTokenAdd().getType();
        // Spaces in the category become underscores in the key, so "Bad Yog One" is stored as
        // "Bad_Yog_One". Every bad yog read and write applies the same replace, so they all reach
        // the same entry.
        String qnaJsonText = PreferenceStore.getBadYogQnaCart(
                StringsKt.replace(categoryName, " ", "_", false), cacheKey);
        if (qnaJsonText != null) {
            ArrayList qnaList = new ArrayList();
            Object qnaObject = new Gson().fromJson(qnaJsonText, qnaType);
            Intrinsics.checkExpressionValueIsNotNull(qnaObject, "Gson().fromJson(it, qnaType)");
            qnaList = (ArrayList) qnaObject;
            // Precondition: a stored list holds at least one question, since get(0) throws on an
            // empty list.
            Object firstQuestionObject = qnaList.get(0);
            Question firstQuestionItem = (Question) firstQuestionObject;
            firstQuestionItem.answers.add(answer);
            PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) + 1);
            PreferenceStore.setBadYogQnaCart(StringsKt.replace(categoryName, " ", "_", false), cacheKey,
                    new Gson().toJsonTree(qnaList).getAsJsonArray().toString());
            // qnaMatched guards the question write below, while matched is kept for the remedy
            // list. The two steps decide independently.
            qnaMatched = true;
        }
        // The question argument is used only when the category has no cart. The new question
        // records categoryName through the five-argument constructor.
        if (!qnaMatched && question != null) {
            Question questionMatch;
            // The count rises only when an answer is actually stored. A null question with no cart
            // leaves the count unchanged, while the remedy below may still be saved.
            PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) + 1);
            questionMatch = new Question(question.questionHindi, question.questionId,
                    CollectionsKt.arrayListOf(new RuleAnswer[]{answer}), question.yogType, categoryName);
            PreferenceStore.setBadYogQnaCart(StringsKt.replace(categoryName, " ", "_", false),
                    cacheKey, new Gson().toJsonTree(
                    CollectionsKt.arrayListOf(new Question[]{questionMatch})).getAsJsonArray().toString());
        }
        // Remedy handling does not depend on the question step. A remedy is appended even when the
        // answer was not stored.
        String remedyJsonText = PreferenceStore.getBadYogRemedyCart(
                StringsKt.replace(categoryName, " ", "_", false), cacheKey);
        if (remedyJsonText != null) {
            ArrayList remedyList = new ArrayList();
            Object remedyObject = new Gson().fromJson(remedyJsonText, remedyType);
            Intrinsics.checkExpressionValueIsNotNull(remedyObject, "Gson().fromJson(it, remedyType)");
            remedyList = (ArrayList) remedyObject;
            // With a stored list and a null remedy, matched stays false, and the next check also
            // skips on null, so nothing is written.
            if (remedy != null) {
                remedyList.add(remedy);
                PreferenceStore.setBadYogRemedyCart(StringsKt.replace(categoryName, " ", "_", false),
                        cacheKey, new Gson().toJsonTree(remedyList).getAsJsonArray().toString());
                matched = true;
            }
        }
        // This is the category's first remedy, so a one-element list is written.
        if (!matched && remedy != null) {
            PreferenceStore.setBadYogRemedyCart(StringsKt.replace(categoryName, " ", "_", false),
                    cacheKey, new Gson().toJsonTree(
                    CollectionsKt.arrayListOf(new Remedy[]{remedy})).getAsJsonArray().toString());
        }
        RuleContract.RuleView view = listener;
        if (view != null) {
            view.onAnswerAdded();
        }
    }

    /**
     * Removes answers from the first stored question whose id equals the given question's id.
     * Kotlin's removeAll drops every answer for which the SimpleAnswerRuleIdMatcher predicate
     * returns true. The question is dropped if it has no answers left. Only when removedFlag ends
     * true are the count lowered, the list rewritten or deleted, and the remedy key removed.
     */
    @Override
    public void removeSimpleAnswer(String cacheKey, String ruleId, Question question) {
        boolean removed = false;
        Intrinsics.checkParameterIsNotNull(ruleId, "ruleId");
        Type qnaType = new SimpleQuestionListTokenRemove().getType();
        // A mutable holder, so the same flag object can be passed into the matcher objects and
        // still be read here after removeAll.
        Ref.BooleanRef removedFlag = new Ref.BooleanRef();
        removedFlag.element = false;
        String qnaJsonText = PreferenceStore.getSimpleQnaCart(cacheKey);
        if (qnaJsonText != null) {
            // Keeps the parsed list in a reference that the matcher objects also receive, so they
            // refer to the same list object this method later saves.
            Ref.ObjectRef qnaWrapper = new Ref.ObjectRef();
            qnaWrapper.element = new ArrayList();
            Object qnaObject = new Gson().fromJson(qnaJsonText, qnaType);
            Intrinsics.checkExpressionValueIsNotNull(qnaObject, "Gson().fromJson(it, qnaType)");
            qnaWrapper.element = (ArrayList) qnaObject;
            Question questionMatch = null;
            Ref.ObjectRef spreadQuestion = qnaWrapper;
            Iterator qnaItemIter = ((Iterable) ((ArrayList) spreadQuestion.element)).iterator();
            // Only the first stored question with an equal questionId is used, unlike
            // addSimpleAnswer, which touches every match.
            while (qnaItemIter.hasNext()) {
                Object qnaItem = qnaItemIter.next();
                Question qnaQuestion = (Question) qnaItem;
                Integer qnaQuestionId = qnaQuestion.questionId;
                Integer matchQuestionId = question != null ? question.questionId : null;
                if (Intrinsics.areEqual(qnaQuestionId, matchQuestionId)) {
                    questionMatch = qnaQuestion;
                    break;
                }
            }
            Question matchedQuestion = questionMatch;
            // When no stored question has this id, removedFlag stays false and the cart, count and
            // remedy key are left as they were.
            if (matchedQuestion != null) {
                spreadQuestion = qnaWrapper;
                // removedFlag takes the value removeAll returns for the answer list, and that value
                // alone gates the updates below.
                removedFlag.element = CollectionsKt.removeAll((List) matchedQuestion.answers,
                        (kotlin.jvm.functions.Function1) new SimpleAnswerRuleIdMatcher(spreadQuestion, qnaType, question, removedFlag, ruleId, cacheKey));
                // The QuestionIdMatcher pass over the whole question list runs only once the
                // matched question has no answers left.
                if (matchedQuestion.answers.isEmpty()) {
                    spreadQuestion = qnaWrapper;
                    // The return value of this removeAll is not used. The write-back decision
                    // below still rests on removedFlag.
                    CollectionsKt.removeAll(((List) (ArrayList) spreadQuestion.element), (kotlin.jvm.functions.Function1)
                            new QuestionIdMatcher(spreadQuestion, qnaType, question, removedFlag, ruleId, cacheKey));
                }
            }
            if (removedFlag.element) {
                // The count falls by one per call, even if the predicate removed several answers
                // at once.
                PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) - 1);
                spreadQuestion = qnaWrapper;
                // removed becomes true only when questions remain. An empty list deletes the entry
                // instead of saving [], so the next addSimpleAnswer takes its fresh-list path.
                if (!((ArrayList) spreadQuestion.element).isEmpty()) {
                    removed = true;
                }
                if (removed) {
                    spreadQuestion = qnaWrapper;
                    PreferenceStore.setSimpleQnaCart(cacheKey,
                            new Gson().toJsonTree((ArrayList) spreadQuestion.element).getAsJsonArray().toString());
                } else {
                    PreferenceStore.removeSimpleQnaCart(cacheKey);
                }
                // This key text must match the text addSimpleAnswer used, for example "7", or
                // "null" for a null question.
                PreferenceStore.removeSimpleRemedyCart(cacheKey, ruleId,
                        String.valueOf(question != null ? question.questionId : null));
            }
        }
        RuleContract.RuleView view = listener;
        if (view != null) {
            // Every removal path ends with onAnswerRemoved, even when nothing was found.
            view.onAnswerRemoved();
        }
    }

    /**
     * Mirrors addBadYogAnswer and works only on the category's first stored question. Kotlin's
     * removeAll drops the answers that BadYogAnswerRuleIdMatcher returns true for, and the
     * question goes when empty. If anything was removed, the count is lowered, the remedy list is
     * filtered through BadYogRemedyIdMatcher, and both lists are saved or deleted.
     */
    @Override
    public void removeBadYogAnswer(String cacheKey, String ruleId, Question question, String categoryName) {
        Intrinsics.checkParameterIsNotNull(ruleId, "ruleId");
        Intrinsics.checkParameterIsNotNull(categoryName, "categoryName");
        Type qnaType = new BadYogQuestionListTokenRemove().getType();
        Type remedyType = new BadYogRemedyListTokenRemove().getType();
        String qnaJsonText = PreferenceStore.getBadYogQnaCart(
                StringsKt.replace(categoryName, " ", "_", false), cacheKey);
        if (qnaJsonText != null) {
            Ref.ObjectRef qnaWrapper = new Ref.ObjectRef();
            qnaWrapper.element = new ArrayList();
            Object qnaObject = new Gson().fromJson(qnaJsonText, qnaType);
            Intrinsics.checkExpressionValueIsNotNull(qnaObject, "Gson().fromJson(it, qnaType)");
            qnaWrapper.element = (ArrayList) qnaObject;
            // This has the same non-empty precondition as addBadYogAnswer, since get(0) throws on
            // [].
            Object firstQuestionObject = ((ArrayList) qnaWrapper.element).get(0);
            Question firstQuestionItem = (Question) firstQuestionObject;

            Ref.ObjectRef spreadQuestion = qnaWrapper;
            boolean removedPair = CollectionsKt.removeAll((List) firstQuestionItem.answers,
                    (kotlin.jvm.functions.Function1) new BadYogAnswerRuleIdMatcher(qnaType, ruleId, cacheKey, categoryName, remedyType));

            // The empty question leaves the in-memory list even when nothing was removed. The list
            // is written back only inside the removedPair branch, so a call that removes nothing
            // leaves storage as it was.
            if (firstQuestionItem.answers.isEmpty()) {
                ((ArrayList) spreadQuestion.element).remove(0);
            }

            // removedPair is removeAll's own result, so it is true whenever at least one answer
            // left the first question.
            if (removedPair) {
                PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) - 1);
                String remedyJsonText = PreferenceStore.getBadYogRemedyCart(
                        StringsKt.replace(categoryName, " ", "_", false), cacheKey);

                if (remedyJsonText != null) {
                    ArrayList remedyList = new ArrayList();
                    Object remedyObject = new Gson().fromJson(remedyJsonText, remedyType);
                    Intrinsics.checkExpressionValueIsNotNull(remedyObject, "Gson().fromJson(it, remedyType)");
                    remedyList = (ArrayList) remedyObject;

                    spreadQuestion = qnaWrapper;
                    // The result of this removeAll is not used. A remedy list emptied by the
                    // filter is deleted below rather than saved as [].
                    CollectionsKt.removeAll(((List) (ArrayList) remedyList), (kotlin.jvm.functions.Function1)
                            new BadYogRemedyIdMatcher(spreadQuestion, qnaType, ruleId, cacheKey, categoryName, remedyType));
                    spreadQuestion = qnaWrapper;

                    boolean remedyHasItems = !((Collection) remedyList).isEmpty();
                    if (remedyHasItems) {
                        PreferenceStore.setBadYogRemedyCart(StringsKt.replace(categoryName, " ", "_", false),
                                cacheKey, new Gson().toJsonTree(remedyList).getAsJsonArray().toString());
                    } else {
                        PreferenceStore.removeBadYogRemedyCart(StringsKt.replace(categoryName, " ", "_", false), cacheKey);
                    }
                }

                // Deleting an empty question list keeps the next addBadYogAnswer on its
                // fresh-cart path instead of reading index 0 of [].
                boolean qnaHasItems = !((ArrayList) spreadQuestion.element).isEmpty();
                if (qnaHasItems) {
                    spreadQuestion = qnaWrapper;
                    PreferenceStore.setBadYogQnaCart(StringsKt.replace(categoryName, " ", "_", false),
                            cacheKey, new Gson().toJsonTree((ArrayList) spreadQuestion.element).getAsJsonArray().toString());
                } else {
                    PreferenceStore.removeBadYogQnaCart(StringsKt.replace(categoryName, " ", "_", false), cacheKey);
                }
            }
        }
        RuleContract.RuleView view = listener;
        if (view != null) {
            view.onAnswerRemoved();
        }
    }

    /**
     * Sends the numeric rule ids of the given answers, plus the birth details of the latest shown
     * user, to getUpayRemedies. The request runs on the io scheduler and the reply arrives on the
     * Android main thread. The view then gets the remedy list with a map from answer rule id to
     * remedy through showRules, or showError if the request fails.
     */
    @Override
    public void loadRules(String categoryName, ArrayList<RuleAnswer> answerArrayList) {
        Intrinsics.checkParameterIsNotNull(categoryName, "categoryName");
        Intrinsics.checkParameterIsNotNull(answerArrayList, "answerArrayList");
        try {
            JSONArray answerRuleIds = new JSONArray();
            Iterator answerIter = answerArrayList.iterator();
            while (answerIter.hasNext()) {
                RuleAnswer answer = ((RuleAnswer) answerIter.next());
                // Answers with an empty rule id are skipped. A non-numeric rule id makes
                // Integer.valueOf throw NumberFormatException, which the catch below prints. No
                // request is then sent and the view gets no callback.
                if (answer.ruleId.length() > 0) {
                    Integer answerRuleId = Integer.valueOf(answer.ruleId);
                    Intrinsics.checkExpressionValueIsNotNull(answerRuleId, "Integer.valueOf(answer.ruleId)");
                    answerRuleIds.put(answerRuleId.intValue());
                }
            }
            JSONObject answerJson = new JSONObject();
            // The body takes the form {"ruleIds":[12,15]} for answers with rule ids "12" and "15".
            answerJson.put("ruleIds", answerRuleIds);
            // The birth details come from stored JSON for the user returned by getLatestUserShown.
            // If that text does not parse, or parses to null, the failure ends in the catch and no
            // request is sent.
            String birthRequestJson = PreferenceStore.getCalrolixRequestBody(
                    PreferenceStore.getLatestUserShown());
            BirthRequest birthRequest = new Gson().fromJson(birthRequestJson, BirthRequest.class);
            RequestBody rulesRequest = RequestBody.create(MediaType.parse("application/json"), answerJson.toString());
            // The subscription goes into mDisposables so that detachView can cancel it before the
            // reply arrives. Colons in the coordinates become dots, so a latitude of "28:38" is
            // sent as "28.38". The place name is cut before the first "[", so "Delhi [IN]" is sent
            // as "Delhi " with its trailing space, and a name without "[" is sent whole.
            mDisposables.add(ApiClient.authService().getUpayRemedies(HttpConstants.apiSecret, rulesRequest,
                    PreferenceStore.getUserId(), birthRequest.day, birthRequest.month,
                    birthRequest.year, birthRequest.hour, birthRequest.minute,
                    StringsKt.replace(birthRequest.latitude, ":", ".", false),
                    StringsKt.replace(birthRequest.longitude, ":", ".", false),
                    birthRequest.timezone, StringsKt.substringBefore(birthRequest.placeName, "[", birthRequest.placeName)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<ArrayList<Remedy>>() {
                        @Override
                        public final void call(ArrayList<Remedy> remedyArrayList) {
                            // The map is keyed by the answer's rule id text. When two remedies
                            // match the same answer, the later one replaces the earlier.
                            HashMap ruleAnswerRemedyMap = new HashMap();
                            Iterator remedyIter = remedyArrayList.iterator();
                            while (remedyIter.hasNext()) {
                                Remedy remedy = (Remedy) remedyIter.next();
                                // Each remedy is labelled with the category name. These are the
                                // same objects that go to showRules.
                                remedy.displayText = categoryName;

                                // first answer whose rule id matches this remedy
                                Iterator answerIter = ((Iterable) answerArrayList).iterator();
                                Object ruleAnswerObject = null;
                                while (answerIter.hasNext()) {
                                    Object answerRuleObject = answerIter.next();
                                    RuleAnswer answerRuleMatch = (RuleAnswer) answerRuleObject;
                                    // The remedy's rule id is compared as text. One that prints as
                                    // 12 matches an answer rule id "12" but not "012" or " 12".
                                    if (Intrinsics.areEqual((Object) String.valueOf(remedy.ruleId), (Object) answerRuleMatch.ruleId)) {
                                        ruleAnswerObject = answerRuleObject;
                                        break;
                                    }
                                }
                                RuleAnswer remedyRuleAnswer = (RuleAnswer) ruleAnswerObject;
                                // A remedy with no matching answer stays in the list given to
                                // showRules but gets no map entry.
                                if (remedyRuleAnswer != null) {
                                    RuleAnswer ruleAnswer = remedyRuleAnswer;
                                    String ruleAnswerId = ruleAnswer.ruleId;
                                    ruleAnswerRemedyMap.put(ruleAnswerId, remedy);
                                }
                            }
                            // The listener is read when the reply arrives, so a view detached in
                            // the meantime is not called.
                            RuleContract.RuleView view = getListener();
                            if (view != null) {
                                Intrinsics.checkExpressionValueIsNotNull(remedyArrayList, "remedyArrayList");
                                view.showRules(remedyArrayList, ruleAnswerRemedyMap);
                            }
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public final void call(Throwable error) {
                            // The request failed, or the success callback threw. The view, if one
                            // is still attached, is told through showError.
                            RuleContract.RuleView view = getListener();
                            if (view != null) {
                                view.showError();
                            }
                        }
                    }));
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Returns the current view or null. The loadRules callbacks use it, so they see any attach or
     * detach that happened after the request started.
     */
    public final RuleContract.RuleView getListener() {
        return listener;
    }

    /**
     * Follows addBadYogAnswer but uses antar entries stored under cacheKey alone, with no
     * category. The answer is added to the first stored question, and the question argument
     * matters only when no cart exists. The remedy is appended to a separate list, whether or not
     * the answer was stored.
     */
    @Override
    public void addAntarAnswer(String cacheKey, RuleAnswer answer, Remedy remedy, Question question) {
        ArrayList qnaList;
        boolean saved = false;
        boolean done = false;

        Type qnaType = new AntarQuestionListTokenAdd().getType();
        Type remedyType = new AntarRemedyListTokenAdd().getType();
        String qnaJsonText = PreferenceStore.getAntarQnaCart(cacheKey);

        if (qnaJsonText != null) {
            qnaList = new ArrayList();
            Object qnaObject = new Gson().fromJson(qnaJsonText, qnaType);
            Intrinsics.checkExpressionValueIsNotNull(qnaObject, "Gson().fromJson(it, qnaType)");
            qnaList = (ArrayList) qnaObject;
            // The stored list must hold at least one question, or get(0) throws and nothing is
            // saved.
            ArrayList qnaAnswerList = ((Question) qnaList.get(0)).answers;
            qnaAnswerList.add(answer);
            String qnaJsonArray = new Gson().toJsonTree(qnaList).getAsJsonArray().toString();
            PreferenceStore.setAntarQnaCart(cacheKey, qnaJsonArray);
            // The count rises only after the question list is saved, and only when an answer was
            // stored.
            PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) + 1);
            saved = true;
        }
        if (!saved) {
            if (question != null) {
                PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) + 1);
                // A new antar question uses the four-argument constructor, so no category is
                // attached.
                Question matchQuestion = new Question(question.questionHindi, question.questionId, CollectionsKt.arrayListOf(new RuleAnswer[]{answer}), question.yogType);
                JsonArray qnaJsonArray = new Gson().toJsonTree(CollectionsKt.arrayListOf(new Question[]{matchQuestion})).getAsJsonArray();
                PreferenceStore.setAntarQnaCart(cacheKey, qnaJsonArray.toString());
            }
        }

        String remedyJsonText = PreferenceStore.getAntarRemedyCart(cacheKey);
        if (remedyJsonText != null) {
            // qnaList is reused to hold the remedy list and no longer refers to the questions.
            qnaList = new ArrayList();
            Object remedyObject = new Gson().fromJson(remedyJsonText, remedyType);
            Intrinsics.checkExpressionValueIsNotNull(remedyObject, "Gson().fromJson(it, remedyType)");
            qnaList = (ArrayList) remedyObject;
            if (remedy != null) {
                qnaList.add(remedy);
                String remedyJsonArray = new Gson().toJsonTree(qnaList).getAsJsonArray().toString();
                PreferenceStore.setAntarRemedyCart(cacheKey, remedyJsonArray);
                done = true;
            }
        }
        // A null remedy is never stored. A first non-null remedy starts a one-element list.
        if (!done && remedy != null) {
            JsonArray remedyJsonArray = new Gson().toJsonTree(CollectionsKt.arrayListOf(new Remedy[]{remedy})).getAsJsonArray();
            PreferenceStore.setAntarRemedyCart(cacheKey, remedyJsonArray.toString());
        }
        RuleContract.RuleView view = listener;
        if (view != null) {
            view.onAnswerAdded();
        }
    }

    /**
     * Follows addBadYogAnswer but writes the good yog entries for the category. The answer joins
     * the first stored question, or a new question carrying categoryName when none is stored. The
     * remedy is appended to the category's remedy list independently of the answer.
     */
    @Override
    public void addGoodYogAnswer(String cacheKey, RuleAnswer answer, Remedy remedy, Question question, String categoryName) {
        ArrayList remedyList;
        boolean saved = false;
        boolean done = false;

        // GoodYog keys use the same StringsKt.replace on categoryName as every GoodYog access.
        Intrinsics.checkParameterIsNotNull(categoryName, "categoryName");
        Type qnaType = new GoodYogQuestionListTokenAdd().getType();
        Type remedyType = new GoodYogRemedyListTokenAdd().getType();
        String qnaJsonText = PreferenceStore.getGoodYogQnaCart(
                StringsKt.replace(categoryName, " ", "_", false), cacheKey);

        if (qnaJsonText != null) {
            // remedyList first holds the parsed question list. It is reassigned to the remedy list
            // further down.
            remedyList = new ArrayList();
            Object qnaObject = new Gson().fromJson(qnaJsonText, qnaType);
            Intrinsics.checkExpressionValueIsNotNull(qnaObject, "Gson().fromJson(it, qnaType)");
            remedyList = (ArrayList) qnaObject;
            ArrayList answerList = ((Question) remedyList.get(0)).answers;
            answerList.add(answer);
            // The count rises before the question list is written. Each call that stores an answer
            // raises it by exactly one.
            PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) + 1);
            PreferenceStore.setGoodYogQnaCart(StringsKt.replace(categoryName, " ", "_", false),
                    cacheKey, new Gson().toJsonTree(remedyList).getAsJsonArray().toString());

            saved = true;
        }
        if (!saved) {
            if (question != null) {
                PreferenceStore.setCartCount(cacheKey,
                        PreferenceStore.getCartCount(cacheKey) + 1);
                Question matchQuestion = new Question(question.questionHindi, question.questionId,
                        CollectionsKt.arrayListOf(new RuleAnswer[]{answer}), question.yogType, categoryName);
                PreferenceStore.setGoodYogQnaCart(StringsKt.replace(categoryName, " ", "_", false),
                        cacheKey, new Gson().toJsonTree(CollectionsKt.arrayListOf(new Question[]{matchQuestion})).getAsJsonArray().toString());
            }
        }

        String goodYogRemedyCart = PreferenceStore.getGoodYogRemedyCart(
                StringsKt.replace(categoryName, " ", "_", false), cacheKey);
        // A null remedy leaves done false, and the check after this block also skips on null, so
        // the stored remedy list stays unchanged.
        if (goodYogRemedyCart != null) {
            remedyList = new ArrayList();
            Object remedyObject = new Gson().fromJson(goodYogRemedyCart, remedyType);
            Intrinsics.checkExpressionValueIsNotNull(remedyObject, "Gson().fromJson(it, remedyType)");
            remedyList = (ArrayList) remedyObject;

            if (remedy != null) {
                remedyList.add(remedy);
                PreferenceStore.setGoodYogRemedyCart(StringsKt.replace(categoryName, " ", "_", false),
                        cacheKey, new Gson().toJsonTree(remedyList).getAsJsonArray().toString());

                done = true;
            }
        }
        if (!done && remedy != null) {
            PreferenceStore.setGoodYogRemedyCart(StringsKt.replace(categoryName, " ", "_", false),
                    cacheKey, new Gson().toJsonTree(CollectionsKt.arrayListOf(new Remedy[]{remedy})).getAsJsonArray().toString());
        }
        RuleContract.RuleView view = listener;
        if (view != null) {
            view.onAnswerAdded();
        }
    }

    /**
     * Removes answers from the first stored antar question through AntarAnswerRuleIdMatcher, with
     * removeAll's result stored in removed. That flag gates the count, the remedy filter and the
     * write-back, as in removeBadYogAnswer but with keys built from cacheKey alone.
     */
    @Override
    public void removeAntarAnswer(String cacheKey, String ruleId, Question question) {
        Intrinsics.checkParameterIsNotNull(ruleId, "ruleId");
        Type qnaType = new AntarQuestionListTokenRemove().getType();
        Type remedyType = new AntarRemedyListTokenRemove().getType();
        String qnaJsonText;
        Ref.BooleanRef removed = new Ref.BooleanRef();
        removed.element = false;
        qnaJsonText = PreferenceStore.getAntarQnaCart(cacheKey);
        if (qnaJsonText != null) {
            Ref.ObjectRef qnaWrapper = new Ref.ObjectRef();
            qnaWrapper.element = new ArrayList();
            Object qnaObject = new Gson().fromJson(qnaJsonText, qnaType);
            Intrinsics.checkExpressionValueIsNotNull(qnaObject, "Gson().fromJson(it, qnaType)");
            qnaWrapper.element = ((ArrayList) qnaObject);
            ArrayList qnaList = ((ArrayList) qnaWrapper.element);
            // The stored list must hold at least one question for get(0) to succeed.
            Question qnaQuestionItem = (Question) qnaList.get(0);
            removed.element = CollectionsKt.removeAll((List) qnaQuestionItem.answers,
                    (kotlin.jvm.functions.Function1) new AntarAnswerRuleIdMatcher(qnaType, removed, ruleId, cacheKey, remedyType));

            // The first question is dropped once it is empty. This in-memory change is saved only
            // if something was removed.
            if (((Question) ((ArrayList) qnaWrapper.element).get(0)).answers.isEmpty()) {
                ((ArrayList) qnaWrapper.element).remove(0);
            }
            if (removed.element) {
                PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) - 1);
                String remedyJsonText = PreferenceStore.getAntarRemedyCart(cacheKey);
                if (remedyJsonText != null) {
                    ArrayList remedyList = new ArrayList();
                    Object remedyObject = new Gson().fromJson(remedyJsonText, remedyType);
                    Intrinsics.checkExpressionValueIsNotNull(remedyObject, "Gson().fromJson(it, remedyType)");
                    remedyList = ((ArrayList) remedyObject);
                    // AntarRemedyIdMatcher receives qnaWrapper, which by now may have lost its
                    // first question.
                    CollectionsKt.removeAll((List) remedyList,
                           (kotlin.jvm.functions.Function1) new AntarRemedyIdMatcher(qnaWrapper, qnaType, removed, ruleId, cacheKey, remedyType));
                    boolean z = !((Collection) remedyList).isEmpty();
                    if (z) {
                        PreferenceStore.setAntarRemedyCart(cacheKey, new Gson().toJsonTree(remedyList).getAsJsonArray().toString());
                    } else {
                        // Deleting the emptied remedy list lets a later addAntarAnswer start a
                        // fresh one-element list.
                        PreferenceStore.removeAntarRemedyCart(cacheKey);
                    }
                }
                // An empty question list deletes the entry, so a later addAntarAnswer starts
                // a new cart rather than reading index 0.
                boolean b = !((ArrayList) qnaWrapper.element).isEmpty();
                if (b) {
                    PreferenceStore.setAntarQnaCart(cacheKey, new Gson().toJsonTree((ArrayList) qnaWrapper.element).getAsJsonArray().toString());
                } else {
                    PreferenceStore.removeAntarQnaCart(cacheKey);
                }
            }
        }
        RuleContract.RuleView view = listener;
        if (view != null) {
            view.onAnswerRemoved();
        }
    }

    /**
     * Mirrors removeBadYogAnswer for the good yog entries of the category. Answers of the first
     * stored question are filtered through GoodYogAnswerRuleIdMatcher. On any removal, the count
     * is lowered by one and the remedy list is filtered through GoodYogRemedyIdMatcher. Each list
     * is then saved, or deleted when empty.
     */
    @Override
    public void removeGoodYogAnswer(String cacheKey, String ruleId, Question question, String categoryName) {
        Intrinsics.checkParameterIsNotNull(ruleId, "ruleId");
        Intrinsics.checkParameterIsNotNull(categoryName, "categoryName");
        Type qnaType = new GoodYogQuestionListTokenRemove().getType();
        Type remedyType = new GoodYogRemedyListTokenRemove().getType();
        String qnaJsonText = PreferenceStore.getGoodYogQnaCart(
                StringsKt.replace(categoryName, " ", "_", false), cacheKey);
        if (qnaJsonText != null) {
            Ref.ObjectRef qnaWrapper = new Ref.ObjectRef();
            qnaWrapper.element = new ArrayList();
            Object qnaObject = new Gson().fromJson(qnaJsonText, qnaType);
            Intrinsics.checkExpressionValueIsNotNull(qnaObject, "Gson().fromJson(it, qnaType)");
            qnaWrapper.element = (ArrayList) qnaObject;
            ArrayList qnaList = ((ArrayList) qnaWrapper.element);

            Question qnaQuestionItem = (Question) qnaList.get(0);
            boolean removed2;
            // qnaWrapper2 is another name for the same reference as qnaWrapper. Its later
            // reassignments all point back to that one list.
            Ref.ObjectRef qnaWrapper2 = qnaWrapper;
            removed2 = CollectionsKt.removeAll((List) qnaQuestionItem.answers,
                    (kotlin.jvm.functions.Function1) new GoodYogAnswerRuleIdMatcher(
                            qnaType, ruleId, cacheKey, categoryName, remedyType));
            qnaList = ((ArrayList) qnaWrapper2.element);
            // The question is dropped when empty even if nothing was removed. Storage changes only
            // inside the removed2 branch.
            if (((Question) qnaList.get(0)).answers.isEmpty()) {
                qnaList = ((ArrayList) qnaWrapper2.element);
                qnaList.remove(0);
            }
            if (removed2) {
                PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) - 1);
                String remedyJsonText = PreferenceStore.getGoodYogRemedyCart(
                        StringsKt.replace(categoryName, " ", "_", false), cacheKey);
                if (remedyJsonText != null) {
                    ArrayList remedyList = new ArrayList();
                    Object remedyObject = new Gson().fromJson(remedyJsonText, remedyType);
                    Intrinsics.checkExpressionValueIsNotNull(remedyObject, "Gson().fromJson(it, remedyType)");
                    ArrayList remedyList2 = (ArrayList) remedyObject;
                    qnaWrapper2 = qnaWrapper;
                    CollectionsKt.removeAll((List) remedyList2,
                            (kotlin.jvm.functions.Function1) new GoodYogRemedyIdMatcher(
                                    qnaWrapper2, qnaType, ruleId, cacheKey, categoryName, remedyType));

                    boolean z = !((Collection) remedyList2).isEmpty();
                    if (z) {
                        PreferenceStore.setGoodYogRemedyCart(StringsKt.replace(categoryName, " ", "_", false),
                                cacheKey, new Gson().toJsonTree(remedyList2).getAsJsonArray().toString());
                    } else {
                        PreferenceStore.removeGoodYogRemedyCart(StringsKt.replace(categoryName, " ", "_", false), cacheKey);
                    }
                }

                qnaWrapper2 = qnaWrapper;
                // An empty question list deletes the category entry, so the next addGoodYogAnswer
                // writes a fresh list instead of reading get(0) of [].
                boolean b = !((ArrayList) qnaWrapper2.element).isEmpty();
                if (b) {
                    PreferenceStore.setGoodYogQnaCart(StringsKt.replace(categoryName, " ", "_", false),
                            cacheKey, new Gson().toJsonTree((ArrayList) qnaWrapper.element).getAsJsonArray().toString());
                } else {
                    PreferenceStore.removeGoodYogQnaCart(StringsKt.replace(categoryName, " ", "_", false), cacheKey);
                }
            }
        }
        RuleContract.RuleView view = listener;
        if (view != null) {
            view.onAnswerRemoved();
        }
    }

    /**
     * Follows addAntarAnswer for the next antar entries under cacheKey. The answer joins the first
     * stored question, or a new single-answer question when no cart exists and a question is
     * given. The remedy is appended to its own list unless it is null.
     */
    @Override
    public void addNextAntarAnswer(String cacheKey, RuleAnswer answer, Remedy remedy, Question question) {
        boolean saved = false;
        boolean done = false;
        Type qnaType = new NextAntarQuestionListTokenAdd().getType();
        Type remedyType = new NextAntarRemedyListTokenAdd().getType();
        String qnaJsonText = PreferenceStore.getNextAntarQnaCart(cacheKey);
        if (qnaJsonText != null) {
            Ref.ObjectRef qnaWrapper = new Ref.ObjectRef();
            qnaWrapper.element = new ArrayList();
            Object qnaObject = new Gson().fromJson(qnaJsonText, qnaType);
            Intrinsics.checkExpressionValueIsNotNull(qnaObject, "Gson().fromJson(it, qnaType)");
            qnaWrapper.element = (ArrayList) qnaObject;

            ArrayList qnaList = (ArrayList) qnaWrapper.element;
            // This relies on the stored list being non-empty, as get(0) throws on [].
            ArrayList qnaAnswerList = ((Question) qnaList.get(0)).answers;
            qnaAnswerList.add(answer);

            PreferenceStore.setNextAntarQnaCart(cacheKey,
                    new Gson().toJsonTree((ArrayList) qnaWrapper.element).getAsJsonArray().toString());

            PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) + 1);
            saved = true;
        }
        // With no cart and a null question, nothing is stored and the count stays the same. The
        // remedy step below still runs.
        if (!saved && question != null) {
            PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) + 1);
            Question matchQuestion = new Question(question.questionHindi, question.questionId,
                    CollectionsKt.arrayListOf(new RuleAnswer[]{answer}), question.yogType);
            PreferenceStore.setNextAntarQnaCart(cacheKey,
                    new Gson().toJsonTree(CollectionsKt.arrayListOf(new Question[]{matchQuestion})).getAsJsonArray().toString());
        }
        String remedyJsonText = PreferenceStore.getNextAntarRemedyCart(cacheKey);
        if (remedyJsonText != null) {
            ArrayList remedyList = new ArrayList();
            Object remedyObject = new Gson().fromJson(remedyJsonText, remedyType);
            Intrinsics.checkExpressionValueIsNotNull(remedyObject, "Gson().fromJson(it, remedyType)");
            remedyList = (ArrayList) remedyObject;

            if (remedy != null) {
                remedyList.add(remedy);

                PreferenceStore.setNextAntarRemedyCart(cacheKey,
                        new Gson().toJsonTree(remedyList).getAsJsonArray().toString());
                done = true;
            }
        }
        if (!done && remedy != null) {
            PreferenceStore.setNextAntarRemedyCart(cacheKey,
                    new Gson().toJsonTree(CollectionsKt.arrayListOf(new Remedy[]{remedy})).getAsJsonArray().toString());
        }
        RuleContract.RuleView view = listener;
        if (view != null) {
            view.onAnswerAdded();
        }
    }

    /**
     * Filters the answers of the first stored next antar question through
     * NextAntarAnswerRuleIdMatcher. If any were removed, the count is lowered by one and the
     * remedy list is filtered through NextAntarRemedyIdMatcher. Both lists are then saved, or
     * deleted when empty.
     */
    @Override
    public void removeNextAntarAnswer(String cacheKey, String ruleId, Question question) {
        Intrinsics.checkParameterIsNotNull(ruleId, "ruleId");
        Type qnaType = new NextAntarQuestionListTokenRemove().getType();
        Type remedyType = new NextAntarRemedyListTokenRemove().getType();
        String qnaJsonText = PreferenceStore.getNextAntarQnaCart(cacheKey);
        if (qnaJsonText != null) {
            Ref.ObjectRef qnaWrapper = new Ref.ObjectRef();
            qnaWrapper.element = new ArrayList();
            Object qnaObject = new Gson().fromJson(qnaJsonText, qnaType);
            Intrinsics.checkExpressionValueIsNotNull(qnaObject, "Gson().fromJson(it, qnaType)");
            qnaWrapper.element = (ArrayList) qnaObject;
            Ref.ObjectRef matchRuleId = qnaWrapper;
            // matchRuleId is another name for qnaWrapper, the parsed question list. The answers of
            // its first question are filtered here.
            boolean removedFlag = CollectionsKt.removeAll((List) ((Question) ((ArrayList) matchRuleId.element).get(0)).answers, (kotlin.jvm.functions.Function1)
                    new NextAntarAnswerRuleIdMatcher(
                            qnaType, ruleId, cacheKey, remedyType));
            // The emptied first question leaves the in-memory list. That change reaches storage
            // only when removedFlag is true.
            if (((Question) ((ArrayList) matchRuleId.element).get(0)).answers.isEmpty()) {
                ((ArrayList) matchRuleId.element).remove(0);
            }
            if (removedFlag) {
                PreferenceStore.setCartCount(cacheKey, PreferenceStore.getCartCount(cacheKey) - 1);

                String remedyJsonText = PreferenceStore.getNextAntarRemedyCart(cacheKey);
                if (remedyJsonText != null) {
                    ArrayList remedyList = new ArrayList();
                    Object remedyObject = new Gson().fromJson(remedyJsonText, remedyType);
                    Intrinsics.checkExpressionValueIsNotNull(remedyObject, "Gson().fromJson(it, remedyType)");
                    remedyList = (ArrayList) remedyObject;
                    matchRuleId = qnaWrapper;
                    CollectionsKt.removeAll((List) remedyList,
                            (kotlin.jvm.functions.Function1) new NextAntarRemedyIdMatcher(
                                    matchRuleId, qnaType, ruleId, cacheKey, remedyType));
                    boolean b = !((Collection) remedyList).isEmpty();
                    if (b) {
                        PreferenceStore.setNextAntarRemedyCart(cacheKey,
                                new Gson().toJsonTree(remedyList).getAsJsonArray().toString());
                    } else {
                        PreferenceStore.removeNextAntarRemedyCart(cacheKey);
                    }
                }
                // matchRuleId still refers to qnaWrapper's list, whether or not the remedy branch
                // reassigned it.
                boolean qnaHasItems = !((ArrayList) matchRuleId.element).isEmpty();
                if (qnaHasItems) {
                    PreferenceStore.setNextAntarQnaCart(cacheKey,
                            new Gson().toJsonTree((ArrayList) matchRuleId.element).getAsJsonArray().toString());
                } else {
                    PreferenceStore.removeNextAntarQnaCart(cacheKey);
                }
            }
        }
        RuleContract.RuleView view = listener;
        if (view != null) {
            view.onAnswerRemoved();
        }
    }
}
