package com.calrolix.astrology.tellmyluck.mvp.profile;

import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;

public interface ProfileContract {

    interface ProfilePresenter  extends MvpPresenter<ProfileView>{
        void loadProfile();
    }

    /**
     * showCalrolixId receives the raw response string, either the cached one or one just fetched.
     */
    interface ProfileView extends MvpView{
        void showLoading();
        void showCalrolixId(String id);
        void hideLoading();
    }
}
