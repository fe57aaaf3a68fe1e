/*
 * Declares the contract between View2 and a presenter for chart, remedy and payment data. The
 * presenter is attached with a View2 and drives it through progress, result, empty-state,
 * no-connection and data-display callbacks. Only method signatures are declared here.
 */
package com.calrolix.astrology.tellmyluck.presenter;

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

public interface ChartContract {

    interface View2 extends MvpView {
        void showProgress();
        void showResult(PaymentStatus paymentStatus);
        void showNoConnection();
        void showEmptyState();
        void hideProgress();

        void showPlanets(ArrayList<Remedy> goodRemedy, ArrayList<Remedy> badRemedy);
        void showChartData(Question chartData);
        void showChartTime(long time);
        void showTransit(PaymentDetail paymentDetail, long time);
        void showPlanetData(PaytmHashRequest paymentStatus, ChecksumResponse chkSum);
        void showName(String name);
        void showPlace(String coordinate);
        void showBirthDate(String date);
        void showBirthTime(String time);
        void showSaved();
    }

    /**
     * Extending MvpPresenter<View2> means attachView accepts only a View2.
     */
    interface Presenter extends MvpPresenter<View2> {
        /**
         * The final modifier on an interface parameter does not bind implementations; each
         * implementing method chooses its own.
         */
        void generateChart(OrderRequest or, final PaymentStatus paymentStatus);
        void loadSavedChart(PaytmHashRequest pStatus);
        /**
         * saveChart takes the good and bad remedy lists separately, matching showPlanets, which
         * also receives them split.
         */
        void saveChart(int choice, ArrayList<RuleAnswer> answers, ArrayList<Remedy> goodRemedies, ArrayList<Remedy> badRemedies,
                       Question q, String dob, String tob, long time);

        void loadAtTime(PaymentDetail pd, long time);
        void calculateChart(String date, String time, Calrolix k);
        void computeAspects(ArrayList<RuleAnswer> answers, ArrayList<Remedy> remedies);
    }
}
