package com.calrolix.astrology.tellmyluck.mvp.registration;

import android.util.Log;

import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.EmptyModel;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;

import rx.Subscriber;

/**
 * Registers the verified phone number (POST /appUser) and saves the verified email (PUT
 * /appUser/{user_id}). The server's user id, the phone number and the email are stored once the
 * server has taken them. Every view call is null-guarded because the view may be detached while a
 * request runs.
 */
public class RegistrationPresenter implements RegistrationContract.Presenter {

    public static final String TAG = RegistrationPresenter.class.getSimpleName();
    RegistrationContract.View view;
    private rx.subscriptions.CompositeSubscription subscriptions;

    public RegistrationPresenter() {
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void attachView(RegistrationContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        this.subscriptions.clear();
    }

    @Override
    public void submitUser(final Calrolix userDetails) {
        if (this.view != null) {
            this.view.showLoading();
        }

        this.subscriptions.add(ApiClient.userService().createUser(HttpConstants.apiSecret, userDetails,
                PreferenceStore.getUserId())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<Calrolix>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Calrolix createUserResponse) {
                        try {
                            userDetails.userId = createUserResponse.userId;
                            PreferenceStore.setUserId(userDetails.userId);
                            PreferenceStore.setPhoneNumber(userDetails.phone);
                            if (view != null) {
                                view.showUser(userDetails);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            if (view != null) {
                                view.showError();
                            }
                            Log.e(TAG, "onError: " + e.getMessage());
                        } catch (Exception junk) {
                            junk.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void saveUser(final Calrolix userDetails) {
        if (this.view != null) {
            this.view.showLoading();
        }

        this.subscriptions.add(ApiClient.userService().updateUser(HttpConstants.apiSecret, userDetails.userId,
                userDetails, userDetails.userId)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(EmptyModel response) {
                        try {
                            PreferenceStore.setEmail(userDetails.email);
                            if (view != null) {
                                view.navigateHome(userDetails);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            if (view != null) {
                                view.showSaveError();
                            }
                            Log.e(TAG, "onError: " + e.getMessage());
                        } catch (Exception junk) {
                            junk.printStackTrace();
                        }
                    }
                }));
    }
}
