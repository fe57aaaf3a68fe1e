/*
 * Declares the registration exchange between presenter and view: the presenter takes user details
 * to submit or to save, and the view gets a loading state, then one success or failure call per
 * request.
 */
package com.calrolix.astrology.tellmyluck.mvp.registration;

import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;

public interface RegistrationContract {

    interface Presenter extends MvpPresenter<View> {

        /**
         * submitUser pairs with showLoading, showUser and showError. saveUser pairs with
         * showLoading, navigateHome and showSaveError.
         */
        void submitUser(Calrolix userDetails);
        void saveUser(Calrolix userDetails);
    }

    interface View extends MvpView {

        void showLoading();
        void showUser(Calrolix userDetails);
        void showError();

        void navigateHome(Calrolix userDetails);
        void showSaveError();
    }
}
