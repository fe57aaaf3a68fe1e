/*
 * Declares the view and presenter pair for a purchase screen. The presenter starts a payment for a
 * LocationInfo or checks one by user key and key. The view shows the list of orders, one order, an
 * empty state, an error or a finished state.
 */
package com.calrolix.astrology.tellmyluck.e.purchase;

import com.calrolix.astrology.tellmyluck.model.LocationInfo;
import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;

import java.util.ArrayList;

public interface PurchaseContract {

    interface PurchaseView extends MvpView {
        void showOrders(ArrayList<LocationInfo> orders);

        void showEmpty();

        void showError(Throwable e);

        void showOrder(LocationInfo locationInfo);

        void onFinished();
    }


    interface PurchasePresenter extends MvpPresenter<PurchaseContract.PurchaseView> {
        void startPayment(LocationInfo locationInfo);

        void checkPaymentStatus(String userKey, String key);
    }
}
