package com.calrolix.astrology.tellmyluck.mvp.favorites;

import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;

import java.util.ArrayList;

public interface FavoritesContract {

    interface FavoritesPresenter extends MvpPresenter<FavoritesView>{

        void searchFavorites(String searchString);
    }

    /**
     * Each search result ends in exactly one of showError, showEmpty or showFavorites.
     */
    interface FavoritesView extends MvpView{

        void showLoading();
        void showError();
        void showEmpty();
        void showFavorites(ArrayList<PaymentDetail> categoryItems);
    }
}
