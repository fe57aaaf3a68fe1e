/*
 * Drives the payment screen: it sends payment records, Paytm checksum requests and order-status
 * checks to the backend through ApiClient, and after a purchase moves the cart contents into the
 * stored purchase records in PreferenceStore. Network calls run on the io scheduler and report
 * back on the Android main thread to the attached View2, and every subscription is held in one
 * CompositeSubscription so detachView can cancel them together. saveCart stamps the purchase time
 * on every bought answer, hands each non-empty category to its save method, then clears the carts
 * and resets the cart count. The list-based save methods read the stored JSON for the user, merge
 * or append, and write it back.
 */
package com.calrolix.astrology.tellmyluck.payment;

import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.model.CategoryAnswer;
import com.calrolix.astrology.tellmyluck.model.ChecksumResponse;
import com.calrolix.astrology.tellmyluck.model.EmptyModel;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class PaymentPresenter implements PaymentContract.Presenter {
    /**
     * Null while no view is attached; callbacks read it again through getView when a response
     * arrives, so a screen detached in the meantime receives nothing.
     */
    private PaymentContract.View2 view;
    /**
     * Holds every pending network subscription so detachView can unsubscribe them in one call;
     * clear leaves the composite usable for later requests.
     */
    private final rx.subscriptions.CompositeSubscription disposables;
    private final String TAG;

    /**
     * Merges the antar QnA into one stored CategoryAnswer for the user. Only the first question in
     * the list is read, so the list must be non-empty (saveCart checks this); an empty list throws
     * IndexOutOfBoundsException at get(0).
     */
    public final void saveAntarQna(String userKey, ArrayList<Question> antarQnaList, long timeStamp){
        String result = PreferenceStore.getAntarRemedyCategoryQA(userKey);
        Question questionAnswer = antarQnaList.get(0);
        CategoryAnswer categoryAnswer;
        // A missing or empty stored value means nothing was bought in this category yet, so a new
        // entry is created instead of parsed.
        if(result != null && result.length() > 0){
            categoryAnswer = new Gson().fromJson(result, CategoryAnswer.class);

            // keep the earliest purchase time
            if(categoryAnswer.firstRemedyPurchaseTimestamp == 0 || categoryAnswer.firstRemedyPurchaseTimestamp > timeStamp){
                // For example, a stored time of 0, or of 1700 with a new timeStamp of 1500,
                // becomes 1500, while a stored 1500 stays when 1700 comes in.
                categoryAnswer.firstRemedyPurchaseTimestamp = timeStamp;
            }

            // New answers are appended after the stored ones; nothing already stored is replaced.
            categoryAnswer.questionAnswer.answers.addAll(questionAnswer.answers);
        } else{
            // An empty string goes in as the first constructor argument here, where the yog
            // methods pass the question's extraInfo.
            categoryAnswer = new CategoryAnswer(
                    "",
                    questionAnswer,
                    timeStamp);
        }

        // Writes the whole merged object back as one JSON string under the user's key.
        PreferenceStore.setAntarRemedyCategoryQA(
                userKey,
                new Gson().toJson(categoryAnswer, CategoryAnswer.class));

    }


    /**
     * Stamps each remedy with the purchase time, then appends them to the user's stored antar
     * remedy list and saves the combined list. The stamp changes the caller's Remedy objects, so
     * it has to happen before they are serialized.
     */
    public final void saveAntarRemedy(String userKey, ArrayList<Remedy> remedies, long timeStamp){
        for (Remedy remedy : remedies) {
            remedy.purchaseTimestamp = String.valueOf(timeStamp);
        }

        ArrayList<Remedy> remedyArrayList = new ArrayList<>();

        String antarRemedy = PreferenceStore.getAntarRemedy(userKey);
        if(antarRemedy != null && antarRemedy.length() > 0){
            // The token gives Gson the full ArrayList<Remedy> type, which a class literal cannot
            // carry because of erasure; without it the elements would come back as maps instead of
            // Remedy objects.
            remedyArrayList = new Gson().fromJson(antarRemedy,
                    new AntarRemedyListToken().getType());
        }
        remedyArrayList.addAll(remedies);

        // Serializes the combined list, old entries first, as JSON array text.
        PreferenceStore.setAntarRemedy(userKey,
                new Gson().toJsonTree(remedyArrayList).getAsJsonArray().toString());

    }

    /**
     * Keeps one CategoryAnswer per question id in a single stored list for the user. For each
     * incoming question it searches the list for the same id; a match gets the new answers and
     * possibly an earlier first-purchase time, otherwise a new entry is added. The search is
     * linear, so the cost is the number of incoming questions times the stored list size.
     */
    private final void saveSimpleQna(String userKey, ArrayList<Question> qaList, long timeStamp){
        ArrayList<CategoryAnswer> categoryAnswerList = new ArrayList<>();

        Type cateoryTypeToken = new SimpleQnaListToken().getType();
        String categoryAnswerListTxt = PreferenceStore.getSimpleRemediesCategory(userKey);

        if(categoryAnswerListTxt != null && categoryAnswerListTxt.length() > 0){
            // Gson builds an ArrayList for the List type the token describes, so the add calls
            // below work on the result.
            categoryAnswerList = new Gson().fromJson(categoryAnswerListTxt, cateoryTypeToken);

            // merge answers into the stored entry of the same question, or add a new entry
            for (Question question : qaList) {
                // Set once the question has been merged into an existing entry; left false, a
                // fresh entry is appended below.
                boolean pendingQuestion = false;

                CategoryAnswer categoryAnswer = null;
                for (CategoryAnswer catAns : categoryAnswerList) {
                    // Objects.equals compares the ids by value and tolerates null, where == would
                    // compare boxed objects by identity.
                    if(Objects.equals(catAns.questionAnswer.questionId, question.questionId)){
                        categoryAnswer = catAns;
                        break;
                    }
                }

                if(categoryAnswer!= null){
                    if(categoryAnswer.firstRemedyPurchaseTimestamp == 0 || categoryAnswer.firstRemedyPurchaseTimestamp > timeStamp){
                        categoryAnswer.firstRemedyPurchaseTimestamp = timeStamp;
                    }

                    // For example, a stored entry for id 7 holding answers [a] and an incoming
                    // question 7 with [b] ends up holding [a, b].
                    categoryAnswer.questionAnswer.answers.addAll(question.answers);

                    pendingQuestion = true;
                }

                if(!pendingQuestion){
                    // Entries appended here can be matched by later questions in the same call,
                    // since the search scans this same list.
                    categoryAnswerList.add(new CategoryAnswer("", question, timeStamp));
                }
            }
        } else{
            // With nothing stored, every incoming question becomes its own entry carrying this
            // purchase time.
            categoryAnswerList = new ArrayList<>();
            for (Question question : qaList) {
                categoryAnswerList.add(new CategoryAnswer("", question, timeStamp));
            }
        }

        if(categoryAnswerList != null){
            // The entire list, merged and new entries together, is written back as one JSON array.
            PreferenceStore.setSimpleRemediesCategory(userKey,
                    new Gson().toJsonTree(categoryAnswerList).getAsJsonArray().toString());
        }
    }

    /**
     * Stores each simple remedy on its own, keyed by user, the remedy's ruleId and the map key as
     * the rule type id, after stamping the purchase time. Unlike the antar methods it reads
     * nothing back, so it does no merge with earlier data.
     */
    private final void saveSimpleRemedies(HashMap<String, ArrayList<Remedy>> remediesHashMap, long timeStamp, String userKey){
        for(Map.Entry<String, ArrayList<Remedy>> entry : remediesHashMap.entrySet()) {
            String ruleTypeId = entry.getKey();
            ArrayList<Remedy> remedies = entry.getValue();

            for (Remedy remedy : remedies) {
                remedy.purchaseTimestamp = String.valueOf(timeStamp);

                PreferenceStore.setSimpleRemedy(userKey,
                        String.valueOf(remedy.ruleId),
                        ruleTypeId,
                        new Gson().toJson(remedy));
            }
        }
    }

    /**
     * Same read, merge and write steps as saveAntarQna, against the next-antar keys; only the
     * first question is used, so the list must not be empty.
     */
    public final void saveNextAntarQna(String userKey, ArrayList<Question> nextAntarQnaList, long timeStamp){
        String result = PreferenceStore.getNextAntarRemedyCategoryQA(userKey);
        Question questionAnswer = nextAntarQnaList.get(0);
        CategoryAnswer categoryAnswer;
        if(result != null && result.length() > 0){
            categoryAnswer = new Gson().fromJson(result, CategoryAnswer.class);

            // Keeps the earlier of the stored and new purchase times, treating 0 as never bought.
            if(categoryAnswer.firstRemedyPurchaseTimestamp == 0 || categoryAnswer.firstRemedyPurchaseTimestamp > timeStamp){
                categoryAnswer.firstRemedyPurchaseTimestamp = timeStamp;
            }

            categoryAnswer.questionAnswer.answers.addAll(questionAnswer.answers);
        } else{
            categoryAnswer = new CategoryAnswer(
                    "",
                    questionAnswer,
                    timeStamp);
        }

        PreferenceStore.setNextAntarRemedyCategoryQA(
                userKey,
                new Gson().toJson(categoryAnswer, CategoryAnswer.class));

    }

    /**
     * Mirrors saveAntarRemedy for the next-antar list: stamp, load, append, write back.
     */
    public final void saveNextAntarRemedy(String userKey, ArrayList<Remedy> nextAntarRemedyArrayList, long timeStamp){
        for (Remedy remedy : nextAntarRemedyArrayList) {
            remedy.purchaseTimestamp = String.valueOf(timeStamp);
        }

        ArrayList<Remedy> remedyArrayList = new ArrayList<>();

        String antarRemedy = PreferenceStore.getNextAntarRemedy(userKey);
        if(antarRemedy != null && antarRemedy.length() > 0){
            // NextAntarRemedyListToken describes the same ArrayList<Remedy> type as
            // AntarRemedyListToken, so both parse this list the same way.
            remedyArrayList = new Gson().fromJson(antarRemedy,
                    new NextAntarRemedyListToken().getType());
        }
        remedyArrayList.addAll(nextAntarRemedyArrayList);

        PreferenceStore.setNextAntarRemedy(userKey,
                new Gson().toJsonTree(remedyArrayList).getAsJsonArray().toString());

    }

    /**
     * Each good yog question has its own stored CategoryAnswer, keyed by its extraInfo with spaces
     * turned into underscores, e.g. "Raja Yoga" gives "Raja_Yoga". Every question is read, merged
     * and written in turn.
     */
    public final void saveGoodYogQna(String userKey, ArrayList<Question> goodYogQnaList, long timeStamp){

        for (Question questionAnswer : goodYogQnaList) {
            String result = PreferenceStore.getGoodRemedyCategory(questionAnswer.extraInfo.replace(" ", "_"), userKey);
            CategoryAnswer categoryAnswer;
            // A non-empty value means this yog was bought before, so its answers are merged into
            // the stored entry.
            if(result.length() > 0){
                categoryAnswer = new Gson().fromJson(result, CategoryAnswer.class);

                if(categoryAnswer.firstRemedyPurchaseTimestamp == 0 || categoryAnswer.firstRemedyPurchaseTimestamp > timeStamp){
                    categoryAnswer.firstRemedyPurchaseTimestamp = timeStamp;
                }

                categoryAnswer.questionAnswer.answers.addAll(questionAnswer.answers);

            } else{
                // New entries keep the original extraInfo, spaces included, as their first field;
                // only the storage key uses underscores.
                categoryAnswer = new CategoryAnswer(
                        questionAnswer.extraInfo,
                        questionAnswer,
                        timeStamp);
            }

            PreferenceStore.setGoodRemedyCategory(
                    questionAnswer.extraInfo.replace(" ", "_"),
                    userKey,
                    new Gson().toJson(categoryAnswer));



        }


    }

    /**
     * Appends each good yog remedy to the stored list under its own displayText key, so one call
     * can touch several keys. Remedies are keyed by displayText, while good yog answers are keyed
     * by the question's extraInfo.
     */
    public final void saveGoodYogRemedy(String userKey, ArrayList<Remedy> goodYogRemedyArrayList, long timeStamp){
        // Built once and reused for every remedy in the loop.
        Type goodPredictionRemedyListToken = new GoodYogRemedyListToken().getType();


        for (Remedy goodYogRemedy : goodYogRemedyArrayList) {
            // Reset for each remedy so that a key with nothing stored starts from an empty list,
            // not from the list loaded for the previous remedy.
            ArrayList<Remedy> remedyArrayList = new ArrayList<>();

            goodYogRemedy.purchaseTimestamp = String.valueOf(timeStamp);

            String goodPredictionRemedyTxt = PreferenceStore.getGoodPredictionRemedy(goodYogRemedy.displayText.replace(" ", "_"),
                    userKey);
            if(goodPredictionRemedyTxt != null && goodPredictionRemedyTxt.length() > 0){
                remedyArrayList = new Gson().fromJson(goodPredictionRemedyTxt,
                        goodPredictionRemedyListToken);
            }

            // Adds the single remedy after the stored ones for that key before the list is written
            // back.
            remedyArrayList.add(goodYogRemedy);

            PreferenceStore.setGoodPredictionRemedy(
                    goodYogRemedy.displayText.replace(" ", "_"),
                    userKey,
                    new Gson().toJsonTree(remedyArrayList).getAsJsonArray().toString());
        }
    }

    /**
     * Same per-question merge as saveGoodYogQna, written under the bad yog category keys.
     */
    public final void saveBadYogQna(String userKey, ArrayList<Question> badYogQnaList, long timeStamp){

        for (Question questionAnswer : badYogQnaList) {
            String result = PreferenceStore.getBadRemedyCategory(questionAnswer.extraInfo.replace(" ", "_"), userKey);
            CategoryAnswer categoryAnswer;
            if(result.length() > 0){
                categoryAnswer = new Gson().fromJson(result, CategoryAnswer.class);

                if(categoryAnswer.firstRemedyPurchaseTimestamp == 0 || categoryAnswer.firstRemedyPurchaseTimestamp > timeStamp){
                    categoryAnswer.firstRemedyPurchaseTimestamp = timeStamp;
                }

                categoryAnswer.questionAnswer.answers.addAll(questionAnswer.answers);
            } else{
                categoryAnswer = new CategoryAnswer(
                        questionAnswer.extraInfo,
                        questionAnswer,
                        timeStamp);
            }

            PreferenceStore.setBadRemedyCategory(
                    questionAnswer.extraInfo.replace(" ", "_"),
                    userKey,
                    new Gson().toJson(categoryAnswer));


        }


    }

    /**
     * Same per-remedy read, append and write as saveGoodYogRemedy, against the bad prediction keys
     * built from displayText.
     */
    public final void saveBadYogRemedy(String userKey, ArrayList<Remedy> badYogRemedyArrayList, long timeStamp){
        Type badPredictionRemedyListToken = new BadYogRemedyListToken().getType();

        for (Remedy badYogRemedy : badYogRemedyArrayList) {
            ArrayList<Remedy> remedyArrayList = new ArrayList<>();

            badYogRemedy.purchaseTimestamp = String.valueOf(timeStamp);

            String badPredictionRemedyTxt = PreferenceStore.getBadPredictionRemedy(badYogRemedy.displayText.replace(" ", "_"),
                    userKey);
            if(badPredictionRemedyTxt != null && badPredictionRemedyTxt.length() > 0){
                remedyArrayList = new Gson().fromJson(badPredictionRemedyTxt,
                        badPredictionRemedyListToken);
            }

            remedyArrayList.add(badYogRemedy);

            PreferenceStore.setBadPredictionRemedy(
                    badYogRemedy.displayText.replace(" ", "_"),
                    userKey,
                    new Gson().toJsonTree(remedyArrayList).getAsJsonArray().toString());
        }
    }

    @Override
    public void detachView() {
        view = null;
        this.disposables.clear();
    }

    @Override
    public void submitPayment(PaymentDetail paymentDetail, long timeStamp) {
        // The catch covers exceptions thrown while building or subscribing the call; failures of
        // the request itself arrive in the error Action1 instead.
        try {
            PaymentContract.View2 view = this.view;
            if (view != null) {
                view.showProgress();
            }

            disposables.add(ApiClient.matchService().createPayment(
                    HttpConstants.apiSecret,
                    paymentDetail,
                    PreferenceStore.getUserId())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<EmptyModel>() {
                        @Override
                        public final void call(EmptyModel response) {
                            // Reads the view again instead of using the captured local, because it
                            // may have been detached while the request was running.
                            PaymentContract.View2 view = PaymentPresenter.this.getView();
                            if (view != null) {
                                view.onPaymentSuccess(paymentDetail, timeStamp);
                            }

                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public final void call(Throwable error) {
                            PaymentContract.View2 v = PaymentPresenter.this.getView();
                            if (v != null) {
                                v.onPaymentError(timeStamp);
                            }

                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchPaytmHash(PaytmHashRequest paytmHashRequestBody) {

        final PaymentContract.View2 view = this.view;
        if(view != null) {
            view.showLoading("Please Wait...");
        }

        this.disposables.add(
                ApiClient.matchService()
                        .getPaytmChecksum(HttpConstants.apiSecret, paytmHashRequestBody)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<ChecksumResponse>() {
                            @Override
                            public final void call(ChecksumResponse response) {
                                PaymentContract.View2 hashView = PaymentPresenter.this.getView();
                                if(hashView != null) {
                                    hashView.hideLoading();
                                    hashView.onPaytmHashReceived(paytmHashRequestBody, response);
                                }

                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public final void call(Throwable error) {
                                PaymentContract.View2 v = PaymentPresenter.this.getView();
                                if(v != null) {
                                    v.hideLoading();
                                    v.onHashError();
                                }

                            }
                        }));

    }

    @Override
    public void validatePurchase(OrderRequest orderRequest, PaymentStatus paytmPaymentStatus) {
        try {
            PaymentContract.View2 view = this.view;
            if (view != null) {
                view.showLoading("Validating Purchase...");
            }

            disposables.add(ApiClient.matchService().getPaytmStatus(
                    HttpConstants.apiSecret,
                    orderRequest)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<PaymentResponse>() {
                        @Override
                        public final void call(PaymentResponse response) {
                                    PaymentContract.View2 v = PaymentPresenter.this.getView();
                                    if (v != null) {
                                        v.hideLoading();
                                        // The constant is the receiver of equals, so a null status
                                        // falls into the failure branch instead of throwing. On
                                        // failure the server's responseMessage goes to both
                                        // showMessage and showError.
                                        if (!"TXN_SUCCESS".equals(response.status)) {
                                            String message = response.responseMessage;
                                            v.showMessage(message);
                                            String respMsg = response.responseMessage;
                                            v.showError(respMsg);
                                        } else {
                                            v.onPaymentStatus(paytmPaymentStatus);
                                        }

                                    }

                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public final void call(Throwable error) {
                            // Catches exceptions raised by the view while the error is reported,
                            // so they are printed rather than thrown inside the subscriber.
                            try {
                                PaymentContract.View2 v = PaymentPresenter.this.getView();
                                if (v != null) {
                                    v.hideLoading();

                                    // getLocalizedMessage may return null, which is passed on to
                                    // showError as is.
                                    String localizedMessage = error.getLocalizedMessage();
                                    v.showError(localizedMessage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void attachView(PaymentContract.View2 view) {
        this.view = view;
    }


    @Override
    public void saveCart(ArrayList<String> goodYogKeys, ArrayList<String> badYogKeys, ArrayList<Question> simpleQnaList,
                         HashMap<String, ArrayList<Remedy>> simpleRemedyHashMap, ArrayList<Question> antarQnaList,
                         ArrayList<Remedy> antarRemedyList, ArrayList<Question> nextAntarQnaList, ArrayList<Remedy> nextAntarRemedyList,
                         ArrayList<Question> goodYogQnaList, ArrayList<Remedy> goodYogRemedyList,
                         ArrayList<Question> badYogQnaList, ArrayList<Remedy> badYogRemedyList, long timeStamp) {
        String userKey = PreferenceStore.getLatestUserShown();

        // Each bought answer carries the purchase time, which the remedy expiry services read.
        for (ArrayList<Question> qnaList : Arrays.asList(simpleQnaList, antarQnaList, nextAntarQnaList, goodYogQnaList, badYogQnaList)) {
            for (Question question : qnaList) {
                for (RuleAnswer ruleAnswer : question.answers) {
                    ruleAnswer.purchaseTimestamp = String.valueOf(timeStamp);
                }
            }
        }

        // Each category saves its remedies before its answers; the two writes go to separate keys.
        if (!simpleRemedyHashMap.isEmpty()) {
            saveSimpleRemedies(simpleRemedyHashMap, timeStamp, userKey);
        }

        if (!simpleQnaList.isEmpty()) {
            saveSimpleQna(userKey, simpleQnaList, timeStamp);
        }

        if (!antarRemedyList.isEmpty()) {
            saveAntarRemedy(userKey, antarRemedyList, timeStamp);
        }

        if (!antarQnaList.isEmpty()) {
            saveAntarQna(userKey, antarQnaList, timeStamp);
        }

        if (!nextAntarRemedyList.isEmpty()) {
            saveNextAntarRemedy(userKey, nextAntarRemedyList, timeStamp);
        }

        if (!nextAntarQnaList.isEmpty()) {
            saveNextAntarQna(userKey, nextAntarQnaList, timeStamp);
        }

        if (!goodYogRemedyList.isEmpty()) {
            saveGoodYogRemedy(userKey, goodYogRemedyList, timeStamp);
        }

        if (!goodYogQnaList.isEmpty()) {
            saveGoodYogQna(userKey, goodYogQnaList, timeStamp);
        }

        if (!badYogRemedyList.isEmpty()) {
            saveBadYogRemedy(userKey, badYogRemedyList, timeStamp);
        }

        if (!badYogQnaList.isEmpty()) {
            saveBadYogQna(userKey, badYogQnaList, timeStamp);
        }

        // Cart cleanup starts here: the simple QnA cart is removed as a whole, while simple remedy
        // carts are removed per answer below.
        PreferenceStore.removeSimpleQnaCart(userKey);

        for (Question questionItem : simpleQnaList) {
            for (RuleAnswer ruleAnswer :
                    questionItem.answers) {
                // Each remedy cart key combines the answer's ruleId with the question id as an int
                // string, e.g. questionId 12 gives "12".
                PreferenceStore.removeSimpleRemedyCart(userKey, ruleAnswer.ruleId, String.valueOf(questionItem.questionId.intValue()));
            }
        }

        // Antar and next-antar carts are cleared whether or not they held anything in this
        // purchase.
        PreferenceStore.removeAntarQnaCart(userKey);
        PreferenceStore.removeAntarRemedyCart(userKey);
        PreferenceStore.removeNextAntarQnaCart(userKey);
        PreferenceStore.removeNextAntarRemedyCart(userKey);

        // goodYogKeys and badYogKeys are raw preference keys from the caller and are removed
        // directly.
        for (String item : goodYogKeys) {
            PreferenceStore.removeValue(item);
        }

        for (String item : badYogKeys) {
            PreferenceStore.removeValue(item);
        }

        // Yog remedy carts are cleared per bought question, using the same underscore key form as
        // saveGoodYogQna and saveBadYogQna.
        for (Question questionItem : goodYogQnaList) {
            PreferenceStore.removeGoodYogRemedyCart(
                    questionItem.extraInfo.replace(" ", "_"),
                    userKey);
        }

        for (Question questionItem : badYogQnaList) {
            PreferenceStore.removeBadYogRemedyCart(
                    questionItem.extraInfo.replace(" ", "_"),
                    userKey);
        }

        // Setting the count to 0 marks the cart empty for this user.
        PreferenceStore.setCartCount(userKey, 0);

        // onCartSaved fires only if a view is attached; the saved data stays in place either way.
        if(view != null){
            view.onCartSaved();
        }
    }

    /**
     * Lets the anonymous subscriber classes read the current view at callback time.
     */
    public final PaymentContract.View2 getView() {
        return this.view;
    }


    /**
     * Starts with no view; attachView has to supply one.
     */
    public PaymentPresenter() {
        this.disposables = new rx.subscriptions.CompositeSubscription();
        this.TAG = PaymentPresenter.class.getSimpleName();
    }
}
