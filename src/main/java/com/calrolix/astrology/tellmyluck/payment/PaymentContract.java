/*
 * Declares the payment screen's MVP pair: the Presenter takes payment, checksum, validation and
 * cart-saving requests, and View2 receives their results. In PaymentPresenter, submitPayment
 * answers with onPaymentSuccess or onPaymentError, fetchPaytmHash with onPaytmHashReceived or
 * onHashError, validatePurchase with onPaymentStatus or showMessage plus showError, and saveCart
 * with onCartSaved. A view must be attached through attachView before any of these callbacks can
 * reach it.
 */
package com.calrolix.astrology.tellmyluck.payment;

import com.calrolix.astrology.tellmyluck.model.ChecksumResponse;
import com.calrolix.astrology.tellmyluck.model.OrderRequest;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;
import com.calrolix.astrology.tellmyluck.model.PaymentStatus;
import com.calrolix.astrology.tellmyluck.model.PaytmHashRequest;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.Remedy;
import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;

import java.util.ArrayList;
import java.util.HashMap;

public interface PaymentContract {
    interface Presenter extends MvpPresenter<PaymentContract.View2> {
        void submitPayment(PaymentDetail paymentDetail, long timeStamp);

        void fetchPaytmHash(PaytmHashRequest paytmHashRequest);

        void validatePurchase(OrderRequest orderRequest, PaymentStatus paytmPaymentStatus);

        /**
         * Takes every cart category at once with one purchase time; in PaymentPresenter every list
         * and the map must be non-null even when empty.
         */
        void saveCart(ArrayList<String> goodYogKeys, ArrayList<String> badYogKeys, ArrayList<Question> simpleQnaList,
                      HashMap<String, ArrayList<Remedy>> simpleRemedyHashMap, ArrayList<Question> antarQnaList,
                      ArrayList<Remedy> antarRemedyList, ArrayList<Question> nextAntarQnaList, ArrayList<Remedy> nextAntarRemedyList,
                      ArrayList<Question> goodYogQnaList, ArrayList<Remedy> goodYogRemedyList, ArrayList<Question> badYogQnaList,
                      ArrayList<Remedy> badYogRemedyList, long timeStamp);
    }

    interface View2 extends MvpView {

        void showProgress();

        void showMessage(String message);

        void onPaytmHashReceived(PaytmHashRequest paytmHashRequest, ChecksumResponse checksumResponse);

        void onPaymentStatus(PaymentStatus paytmPaymentStatus);

        void onHashError();

        void showLoading(String message);

        void hideLoading();

        void showError(String message);

        /**
         * Receives the same timeStamp that was passed to submitPayment, so the screen can tie the
         * result to its request.
         */
        void onPaymentSuccess(PaymentDetail paymentDetail, long timeStamp);

        void onPaymentError(long timeStamp);

        void onCartSaved();
    }
}
