package com.calrolix.astrology.tellmyluck.mvp.profile;

import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;

public interface ProfileContract {

    interface ProfilePresenter  extends MvpPresenter<ProfileView>{
        void loadProfile();
    }

    /**
     * showChartImage receives the raw base64 response string, either the cached one or one just
     * fetched.
     */
    interface ProfileView extends MvpView{
        void showLoading();
        void showChartImage(String base64Image);
        void hideLoading();
    }
}
