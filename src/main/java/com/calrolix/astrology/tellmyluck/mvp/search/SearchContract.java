package com.calrolix.astrology.tellmyluck.mvp.search;

import com.calrolix.astrology.tellmyluck.mvp.MvpPresenter;
import com.calrolix.astrology.tellmyluck.mvp.MvpView;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.FilterSettings;

import java.util.ArrayList;

/**
 * Search screen contract: one load method per dasha level, each sending the API key. Each one takes the
 * same filter settings, and every outcome reaches the view as results or an error.
 */
public interface SearchContract {

    interface SearchPresenter extends MvpPresenter<SearchView>{

        void loadMahadashaQna(String apiKey, FilterSettings filterSettings);
        void loadAntarQna(String apiKey, FilterSettings filterSettings);
        void loadPratyantarQna(String apiKey, FilterSettings filterSettings);

    }

    interface SearchView extends MvpView{

        void showError();
        void showResults(ArrayList<CategoryItem> results);

    }
}
