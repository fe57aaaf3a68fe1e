/*
 * Pairs the horoscope View callbacks with a Presenter that loads dasha period lists, updates a
 * profile and returns the stored BirthRequest. Both list callbacks take ArrayList<DashaPeriod>.
 */
package com.calrolix.astrology.tellmyluck.mvp.horoscope;

import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.DashaFilter;
import com.calrolix.astrology.tellmyluck.model.DashaPeriod;
import com.calrolix.astrology.tellmyluck.model.MahadashaFilter;
import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;

import java.util.ArrayList;

public interface HoroscopeContract {

    interface View extends MvpView {
        /**
         * HoroscopePresenterImpl calls this just before showHoroscopes or showForecast, with an
         * index into that same list.
         */
        void setCurrentIndex(int index);
        void showHoroscopes(ArrayList<DashaPeriod> data);
        void showForecast(ArrayList<DashaPeriod> data);
        void showError();
        void onProfileUpdated();
    }

    interface Presenter extends MvpPresenter<View> {
        void loadHoroscope(String apiKey, MahadashaFilter mahadashaFilter);
        void loadForecast(String apiKey, DashaFilter dashaFilter);
        void updateProfile(String userId, String pName, BirthRequest birthRequest);
        /**
         * Returns its result directly, while the other three methods return void and report back
         * through View.
         */
        BirthRequest getProfile();
    }
}
