/*
 * Adapts the report presenter to the registration screen. It is both the registration presenter
 * and the inner presenter's view, so requests go out through the inner presenter and its callbacks
 * come back here and are turned into registration view calls. attachView and detachView are
 * mirrored onto the inner presenter.
 */
package com.calrolix.astrology.tellmyluck.mvp.registration;

import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.mvp.report.ReportContract;
import com.calrolix.astrology.tellmyluck.mvp.report.ReportPresenterImpl;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

/**
 * Registers the verified phone number (POST /appUser) and saves the verified email (PUT
 * /appUser/{user_id}) through ReportPresenterImpl, which makes both calls, and passes their
 * outcome on to the registration view. The server's user id, the phone number and the email are
 * stored once the server has taken them. Every view call is null-guarded because the view may be
 * detached while a request runs.
 */
public class RegistrationPresenter implements RegistrationContract.Presenter, ReportContract.ReportView {

    RegistrationContract.View view;
    private final ReportPresenterImpl reportPresenter = new ReportPresenterImpl();
    /**
     * Details of the latest submitUser or saveUser call; a second call before the first answers
     * replaces them, so navigateHome receives the newer details.
     */
    private Calrolix userDetails;

    @Override
    public void attachView(RegistrationContract.View view) {
        this.view = view;
        reportPresenter.attachView(this);
    }

    @Override
    public void detachView() {
        this.view = null;
        reportPresenter.detachView();
    }

    @Override
    public void submitUser(Calrolix userDetails) {
        this.userDetails = userDetails;
        reportPresenter.createUser(userDetails);
    }

    @Override
    public void saveUser(Calrolix userDetails) {
        this.userDetails = userDetails;
        // userDetails must not be null, because its userId is read here before anything is sent.
        reportPresenter.updateUser("", userDetails.userId, userDetails);
    }

    @Override
    public void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void showSaving() {
        showLoading();
    }

    @Override
    public void showDetails(Calrolix calrolix) {
        // Stored before the null check, so the user id and phone number persist even when the
        // screen was detached meanwhile.
        PreferenceStore.setUserId(calrolix.userId);
        PreferenceStore.setPhoneNumber(calrolix.phone);
        if (view != null) {
            view.showUser(calrolix);
        }
    }

    @Override
    public void showFetchError() {
        if (view != null) {
            view.showError();
        }
    }

    @Override
    public void showUserUpdated(String email) {
        PreferenceStore.setEmail(email);
        if (view != null) {
            // The view receives the details kept by saveUser, not anything from this callback.
            view.navigateHome(userDetails);
        }
    }

    @Override
    public void showSaveError() {
        if (view != null) {
            view.showSaveError();
        }
    }
}
