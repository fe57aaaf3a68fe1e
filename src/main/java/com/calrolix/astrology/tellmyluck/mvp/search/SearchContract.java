package com.calrolix.astrology.tellmyluck.mvp.search;

import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.FilterSettings;

import java.util.ArrayList;

/**
 * Search screen contract: the three load methods differ only in the lookup key. Each one takes the
 * same filter settings, and every outcome reaches the view as results or an error.
 */
public interface SearchContract {

    interface SearchPresenter extends MvpPresenter<SearchView>{

        void loadByKeyword(String keyword, FilterSettings filterSettings);
        void loadByRegion(String region, FilterSettings filterSettings);
        void loadByCategory(String category, FilterSettings filterSettings);

    }

    interface SearchView extends MvpView{

        void showError();
        void showResults(ArrayList<CategoryItem> results);

    }
}
