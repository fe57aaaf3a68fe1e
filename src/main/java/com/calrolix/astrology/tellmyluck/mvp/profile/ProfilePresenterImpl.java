/*
 * Shows the chart image for the latest shown user, from the cached response when one is stored and
 * otherwise from the image service. The fallback rebuilds date, time and the other parameters from
 * the stored QnA response and sends them with Retrofit's enqueue. It caches the body under the
 * user id and hands it to the view. Failures are logged to Crashlytics and only hide the loading
 * state.
 */
package com.calrolix.astrology.tellmyluck.mvp.profile;

import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.mvp.profile.ProfileContract.ProfilePresenter;
import com.calrolix.astrology.tellmyluck.mvp.profile.ProfileContract.ProfileView;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePresenterImpl implements ProfilePresenter {

    public static final String TAG = ProfilePresenterImpl.class.getSimpleName();

    ProfileView view;


    // Replaces the dot in the timezone with a colon
    public String formatCoordinate(ReportRequest request) {
        String decimalTz = "";
        try {
            // Example: a tz of "5.5" becomes "5:5", and every dot is replaced; a null tz throws
            // here and the catch returns that null.
            decimalTz = request.tz.replace(".", ":");
        } catch (Exception e) {
            e.printStackTrace();
            decimalTz = request.tz;
        }

        return decimalTz;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(ProfileView view) {
        this.view = view;
    }

    @Override
    public void loadProfile() {

        if (view != null) {
            view.showLoading();
        }


        // Captured once so the callback caches the response under the user who was shown when the
        // request started.
        final String userId = PreferenceStore.getLatestUserShown();

        String imageResponse = PreferenceStore.getCalrolixImageResponse(userId);


        // Both a null and an empty cached string count as missing and trigger a fetch.
        if (imageResponse != null && !imageResponse.isEmpty()) {

            if (view != null) {
                view.hideLoading();
                view.showChartImage(imageResponse);
            }
        } else {

            final String qnaResponse = PreferenceStore.getQnaResponseBody(PreferenceStore.getLatestUserShown());


            Gson gson = new Gson();
            ReportRequest reportRequest = gson.fromJson(qnaResponse, ReportRequest.class);

            // Fields are joined as stored, with no padding; day 5, month 7, year 1990 and hour 9,
            // minute 5 give "5/7/1990" and "9:5".
            String date = reportRequest.day + "/" + reportRequest.month + "/" + reportRequest.year;
            String time = reportRequest.hour + ":" + reportRequest.minute;
            String location = reportRequest.longitudeEast;
            String astroType = reportRequest.lat;
            String language = formatCoordinate(reportRequest);


            ApiClient.imageService().getImageNew(date, time, location, astroType, language, "k",
                    "0", "hindi", "0", "true", "YICCCOMBO2",
                            PreferenceStore.getUserId()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                    try {
                        // Loading completed
                        final String result = response.body();

                        // Store for future use
                        PreferenceStore.setCalrolixImageResponse(result, userId);

                        if (view != null) {
                            view.hideLoading();
                            view.showChartImage(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<String> call, Throwable t) {
                    // Nothing is cached on failure, so the next loadProfile call tries the network
                    // again.
                    com.crashlytics.android.Crashlytics.logException(t);
                    if (view != null) {
                        view.hideLoading();
                    }
                }
            });
        }
    }


}
