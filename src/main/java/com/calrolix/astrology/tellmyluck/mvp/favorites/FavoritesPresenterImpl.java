/*
 * Loads the payment list for a calrolix id and drives the favorites view through loading, error,
 * empty or list states. attachView and detachView set and clear the view that every callback
 * checks. loadPayments starts a request on the io scheduler and delivers its result on the Android
 * main thread. It registers the subscription in one composite, so detachView cancels any request
 * still running.
 */
package com.calrolix.astrology.tellmyluck.mvp.favorites;

import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;
import com.calrolix.astrology.tellmyluck.mvp.favorites.FavoritesContract.FavoritesPresenter;
import com.calrolix.astrology.tellmyluck.mvp.favorites.FavoritesContract.FavoritesView;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import rx.Subscriber;

import java.util.ArrayList;

public class FavoritesPresenterImpl implements FavoritesPresenter {

    /**
     * Cleared, not unsubscribed, on detach: clear() cancels current requests yet leaves the
     * composite able to accept later ones after a re-attach.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    FavoritesView view;

    public FavoritesPresenterImpl() {
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
    }


    @Override
    public void detachView() {
        this.subscriptions.clear();
        this.view = null;
    }

    @Override
    public void attachView(FavoritesView view) {
        this.view = view;
    }

    @Override
    public void loadPayments(String calrolixId) {

        // Only exceptions thrown while building or subscribing to the request land in this catch;
        // errors from the request itself arrive in onError.
        try {

            if (this.view != null) {
                this.view.showLoading();
            }

            // Sends the API key, the stored user id and the caller's calrolix id.
            this.subscriptions.add(ApiClient.matchService().getPayments(HttpConstants.apiSecret,
                    PreferenceStore.getUserId(), calrolixId)
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<ArrayList<PaymentDetail>>() {
                        // The single payment list arrives in onNext, so completion needs no
                        // action.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                view.showError();
                            }
                        }

                        @Override
                        public void onNext(ArrayList<PaymentDetail> models) {
                            // Checked at delivery time because detachView may have run since the
                            // request started.
                            if (view != null) {
                                // An empty list goes to showEmpty, so showPayments only ever gets
                                // at least one item.
                                if (!models.isEmpty()) {
                                    view.showPayments(models);
                                } else {
                                    view.showEmpty();
                                }
                            }
                        }
                    }));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String TAG = FavoritesPresenterImpl.class.getSimpleName();
}
