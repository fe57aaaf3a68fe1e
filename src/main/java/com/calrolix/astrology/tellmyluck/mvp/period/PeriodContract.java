/*
 * Defines the dasha period screen: the presenter builds a birth request and loads periods for it,
 * and the view shows the list, an error, or which position to highlight.
 */
package com.calrolix.astrology.tellmyluck.mvp.period;

import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;
import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.DashaPeriod;

import java.util.ArrayList;

public interface PeriodContract {

    interface PeriodPresenter extends MvpPresenter<PeriodView>{

        void loadPeriods(String id, BirthRequest birthRequest);
        BirthRequest buildRequest();
    }

    interface PeriodView extends MvpView{

        void showError();
        void showPeriods(ArrayList<DashaPeriod> periods);
        void highlightPeriod(int position);

    }
}
