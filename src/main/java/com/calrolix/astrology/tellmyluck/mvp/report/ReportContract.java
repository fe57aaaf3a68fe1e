package com.calrolix.astrology.tellmyluck.mvp.report;

import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;
import com.calrolix.astrology.tellmyluck.model.Calrolix;

public interface ReportContract {

    interface ReportPresenter extends MvpPresenter<ReportView>{

        /**
         * fetchDetails pairs with showLoading, showDetails and showFetchError. saveReport pairs
         * with showSaving, showReportId and showSaveError.
         */
        void fetchDetails(Calrolix calrolix);
        void saveReport(String idPostfix, String deviceId, Calrolix calrolix);
    }

    interface ReportView extends MvpView{

        void showLoading();
        void showSaving();
        void showSaveError();
        void showReportId(String reportId);

        void showFetchError();
        void showDetails(Calrolix calrolix);
    }
}
