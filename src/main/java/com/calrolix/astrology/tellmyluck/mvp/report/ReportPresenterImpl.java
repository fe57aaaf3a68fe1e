/*
 * Creates a calrolix user on the server and later updates it, turning each call into view states.
 * Both methods show a progress state and send the request with the API secret on the io scheduler.
 * They observe on the main thread and register the subscription in one composite. createUser
 * writes the returned user id into the caller's calrolix before showing it, and updateUser reports
 * success with the calrolix's email.
 */
package com.calrolix.astrology.tellmyluck.mvp.report;

import android.util.Log;

import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.model.EmptyModel;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import rx.Subscriber;

/**
 * Submits and saves a calrolix. Every view call is null-guarded because the view may be detached
 * while a request runs.
 */
public class ReportPresenterImpl implements ReportContract.ReportPresenter{

    ReportContract.ReportView view;
    /**
     * One composite for both requests, so detachView cancels whichever is still running.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    public ReportPresenterImpl(){
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
    }
    @Override
    public void detachView() {
        try {
            this.view = null;
            // clear() unsubscribes the running requests but keeps the composite usable, so calls
            // made after a re-attach are still delivered.
            this.subscriptions.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void createUser(final Calrolix calrolix) {

        if (this.view !=null){
            this.view.showLoading();
        }

        // Sends the API key, the calrolix as the body and the stored user id; the response is read
        // only for its userId.
        this.subscriptions.add(ApiClient.userService().createUser(HttpConstants.apiSecret, calrolix,
                PreferenceStore.getUserId())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<Calrolix>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Calrolix submitUserResponse) {

                        try {
                            // Mutates the caller's calrolix, so its userId is updated even when no
                            // view is attached.
                            calrolix.userId =submitUserResponse.userId;
                            if (view !=null){
                                view.showDetails(calrolix);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        try {
                            if (view !=null){
                                view.showFetchError();
                            }
                            // Logged whether or not a view is attached.
                            Log.e(TAG, "onError: " + e.getMessage());
                        }catch (Exception junk){
                            junk.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void attachView(ReportContract.ReportView view) {
        this.view = view;
    }
    @Override
    public void updateUser(String deviceId, String userId, final Calrolix calrolix) {

        if (this.view !=null){
            // Same pattern as createUser: saving state first, then showUserUpdated or showSaveError
            // if a view is still attached.
            this.view.showSaving();
        }

        this.subscriptions.add(ApiClient.userService().updateUser(HttpConstants.apiSecret, userId, calrolix,
                userId)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(EmptyModel response) {

                        // The response body is not read; success alone triggers showUserUpdated with
                        // the calrolix's email.
                        try {

                            if (view !=null){
                                // The email is read when the response arrives, so it reflects any
                                // change made to the calrolix after the call started.
                                view.showUserUpdated(calrolix.email);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        try {
                            if (view !=null){
                                // The error itself is not logged here, unlike in createUser.
                                view.showSaveError();
                            }
                        }catch (Exception junk){
                            junk.printStackTrace();
                        }
                    }
                }));
    }

    public static final String TAG = ReportPresenterImpl.class.getSimpleName();
}
