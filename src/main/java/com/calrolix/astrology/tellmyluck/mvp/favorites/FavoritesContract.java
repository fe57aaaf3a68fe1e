/*
 * Declares the favorites screen's presenter and view pair: the presenter loads payment details for
 * a calrolix id and reports progress and outcome through the view's four callbacks.
 */
package com.calrolix.astrology.tellmyluck.mvp.favorites;

import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;

import java.util.ArrayList;

public interface FavoritesContract {

    interface FavoritesPresenter extends MvpPresenter<FavoritesView>{

        /**
         * The implementation calls showLoading first when a view is attached.
         */
        void loadPayments(String calrolixId);
    }

    /**
     * Each load ends in exactly one of showError, showEmpty or showPayments.
     */
    interface FavoritesView extends MvpView{

        void showLoading();
        void showError();
        void showEmpty();
        void showPayments(ArrayList<PaymentDetail> payments);
    }
}
