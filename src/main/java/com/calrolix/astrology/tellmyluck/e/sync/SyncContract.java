/*
 * Declares the presenter and view pair for saving purchased answers, fetching remedies, updating a
 * profile and running payment orders through Paytm checksum and status calls. Presenter methods
 * return nothing, so every result comes back through a SyncView callback such as showRuleAnswers,
 * showPayment or showValidation.
 */
package com.calrolix.astrology.tellmyluck.e.sync;

import com.calrolix.astrology.tellmyluck.model.ChecksumResponse;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.OrderRequest;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;
import com.calrolix.astrology.tellmyluck.model.PaymentStatus;
import com.calrolix.astrology.tellmyluck.model.PaytmHashRequest;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.model.RuleAnswer;
import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;

import java.util.ArrayList;

public interface SyncContract {


    interface SyncPresenter extends MvpPresenter<SyncView> {

        void fetchRuleAnswers(ArrayList<RuleAnswer> ruleAnswers, ArrayList<Remedy> ruleAnswerArrayList);

        void submitProfile(String userKey, String userId, Calrolix calrolix);

        /**
         * In SyncPresenterImpl, sankhya picks the store ("simple", "antar", "next_antar", "Good"
         * or "bad"). The key argument names the Good and bad stores, and milis is stamped on every
         * saved answer.
         */
        void saveAnswers(int save, ArrayList<RuleAnswer> ruleAnswers, ArrayList<Remedy> complexAnswers, ArrayList<Remedy> simpleAnswers,
                         Question question, String sankhya, String key, long milis);

        void createOrder(PaymentDetail paymentDetail, long miliseconds);

        void fetchOrder(PaytmHashRequest paytmHashRequest);

        void validatePurchase(OrderRequest orderRequest, PaymentStatus paymentStatus);
    }

    interface SyncView extends MvpView {

        void showSuccess(String email);

        void showProfileError();

        void showEmpty();

        void showErrorMessage(String message);

        /**
         * l is the millisecond value given to createOrder, passed back unchanged.
         */
        void showPayment(PaymentDetail paymentDetail, long l);

        void hideLoading();

        void showOrderDetails(PaytmHashRequest paytmHashRequest, ChecksumResponse item);

        void showError();

        /**
         * remedies and ruleAnswers form index-aligned pairs, while remedyExtraList holds the
         * fetched remedies whose ruleId is -1.
         */
        void showRuleAnswers(ArrayList<Remedy> remedies, ArrayList<Remedy> remedyExtraList, ArrayList<RuleAnswer> ruleAnswers);

        void showLoading();

        void showAnswers(Question question);

        void showPaymentError(String message);

        void onOrderCreated(long miliseconds);

        void showValidation(PaymentStatus paymentStatus);

        void showMessage(String message);
    }

}
