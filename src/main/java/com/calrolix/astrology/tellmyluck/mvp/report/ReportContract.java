package com.calrolix.astrology.tellmyluck.mvp.report;

import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;
import com.calrolix.astrology.tellmyluck.model.Calrolix;

public interface ReportContract {

    interface ReportPresenter extends MvpPresenter<ReportView>{

        /**
         * createUser pairs with showLoading, showDetails and showFetchError. updateUser pairs
         * with showSaving, showUserUpdated and showSaveError. updateUser sends userId as both the
         * path id and the user_id header; deviceId is not sent.
         */
        void createUser(Calrolix calrolix);
        void updateUser(String deviceId, String userId, Calrolix calrolix);
    }

    interface ReportView extends MvpView{

        void showLoading();
        void showSaving();
        void showSaveError();
        void showUserUpdated(String email);

        void showFetchError();
        void showDetails(Calrolix calrolix);
    }
}
