/*
 * Fetches CategoryItem lists for the mahadasha, antar and pratyantar levels and passes them to the
 * search view. The three load methods differ only in which service method they call. Each runs on
 * the io scheduler and observes on the main thread. It sends the list as received to showResults,
 * and on failure it calls showError and logs the message. attachView sets the view reference, and
 * every callback checks it.
 */
package com.calrolix.astrology.tellmyluck.mvp.search;

import android.util.Log;

import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.FilterSettings;
import com.calrolix.astrology.tellmyluck.mvp.search.SearchContract.SearchPresenter;
import com.calrolix.astrology.tellmyluck.mvp.search.SearchContract.SearchView;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;

import rx.Subscriber;

import java.util.ArrayList;

/**
 * Each load call registers its request in subscriptions. detachView drops the view and then calls
 * clear() on that same holder inside a try, so anything thrown there is only printed.
 */
public class SearchPresenterImpl implements SearchPresenter{

    /**
     * Null while detached; each callback reads it when the result arrives, not when the request
     * starts.
     */
    SearchView view;
    private rx.subscriptions.CompositeSubscription subscriptions;
    public SearchPresenterImpl(){
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
    }
    @Override
    public void detachView() {
        try {
            this.view = null;
            this.subscriptions.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void attachView(SearchView view) {
        this.view = view;
    }

    @Override
    public void loadMahadashaQna(String apiKey, FilterSettings filterSettings) {
        // apiKey comes from the caller here, unlike the other presenters that read
        // HttpConstants.apiSecret themselves. Earlier requests are not cancelled, so two
        // overlapping loads both reach showResults in the order they finish.
        this.subscriptions.add(ApiClient.mahadashaService().getMahadashaListQnA(apiKey, filterSettings)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<CategoryItem>>() {
                    @Override
                    public void onNext(ArrayList<CategoryItem> filteredModels) {
                        if (view != null){
                            // No empty-list branch: an empty result still goes to showResults, so
                            // the view decides how to show it.
                            view.showResults(filteredModels);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null){
                            view.showError();
                        }
                        // The message is logged even when no view is attached.
                        Log.e(TAG, "onError: " + e.getMessage());
                    }

                    // The list arrives in one onNext, so completion needs no action.
                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    @Override
    public void loadAntarQna(String apiKey, FilterSettings filterSettings) {
        // Same flow as loadMahadashaQna, for the antardasha list.
        this.subscriptions.add(ApiClient.mahadashaService().getAntarListQnA(apiKey, filterSettings)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<CategoryItem>>() {
                    @Override
                    public void onNext(ArrayList<CategoryItem> filteredModels) {
                        if (view != null){
                            // Delivered exactly as in loadMahadashaQna; the view cannot tell which
                            // level produced the list.
                            view.showResults(filteredModels);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null){
                            view.showError();
                        }
                        // Logs under the same TAG as the other two loads.
                        Log.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    @Override
    public void loadPratyantarQna(String apiKey, FilterSettings filterSettings) {
        // Same flow as loadMahadashaQna, for the pratyantar dasha list.
        this.subscriptions.add(ApiClient.mahadashaService().getPrayantarListQnA(apiKey, filterSettings)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<CategoryItem>>() {
                    @Override
                    public void onNext(ArrayList<CategoryItem> filteredModels) {
                        if (view != null){
                            // If several loads overlap, the view receives each result in the order
                            // they finish.
                            view.showResults(filteredModels);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null){
                            view.showError();
                        }
                        Log.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Used as the log tag in all three onError handlers.
     */
    public static final String TAG = SearchPresenterImpl.class.getSimpleName();
}
