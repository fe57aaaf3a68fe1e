/*
 * Loads dasha period lists and regenerates a chart through ApiClient.mahadashaService(), running
 * each call on the io scheduler and delivering results on the Android main thread. Every
 * subscription goes into one CompositeSubscription, so detachView cancels pending work. On
 * success, the list loaders read the latest shown user's stored Calrolix JSON, ask
 * findCurrentIndex for a position, then call setCurrentIndex before showing the list. onError and
 * onNext check for a null view, so results only reach a view attached by attachView.
 */
package com.calrolix.astrology.tellmyluck.mvp.horoscope;

import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.DashaFilter;
import com.calrolix.astrology.tellmyluck.model.DashaPeriod;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.MahadashaFilter;
import com.calrolix.astrology.tellmyluck.model.MahadashaList;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.common.DateUtils;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.Calendar;

public class HoroscopePresenterImpl implements HoroscopeContract.Presenter {
    public static final String TAG = HoroscopePresenterImpl.class.getSimpleName();
    HoroscopeContract.View view;
    /**
     * Created once in the constructor and reused across attach/detach cycles, since detachView
     * only clears it.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    public HoroscopePresenterImpl() {
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    // Index of the first period matching the stored profile's date; 0 if none matches or parsing fails.
    public int findCurrentIndex(Calrolix calrolix, ArrayList<DashaPeriod> periods){
        // One try wraps the whole scan, so a failure on any period ends the search with 0 instead
        // of skipping that period.
        try {
            for (int i = 0; i < periods.size(); i++) {
                String bhuktiName = periods.get(i).period;
                // Each period must hold a start and an end timestamp separated by " - "; with no
                // second part, the [1] access throws and the result is 0.
                String currentYear1 = bhuktiName.split(" - ")[0];
                String currentYear2 = bhuktiName.split(" - ")[1];
                // The pattern matches the layout of java.util.Date.toString().
                Calendar start = DateUtils.parseCalendar(currentYear1, "EEE MMM dd HH:mm:ss z yyyy");
                Calendar end = DateUtils.parseCalendar(currentYear2, "EEE MMM dd HH:mm:ss z yyyy");

                // A null calrolix or a non-numeric field throws here and also yields 0.
                int year = Integer.parseInt(calrolix.year);
                int month = Integer.parseInt(calrolix.month);
                int day = Integer.parseInt(calrolix.day);

                // Matches when the stored year lies in [start year, end year), or else when it is
                // at most the end year and the month/day fall on or before the end's; MONTH is
                // zero-based, hence the +1. Example: an end with MONTH 2 and day 15 compares as
                // month 3, so a stored month 3, day 10 matches and day 20 does not.
                if (year >= start.get(Calendar.YEAR) && year < end.get(Calendar.YEAR))
                    return i;
                else if (year <= end.get(Calendar.YEAR) && (month < (end.get(Calendar.MONTH) + 1)
                        || month == (end.get(Calendar.MONTH) + 1) && day <= end.get(Calendar.DATE)))
                    return i;

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void detachView() {
        try{
            // clear() unsubscribes pending calls but, unlike unsubscribe(), leaves the composite
            // open for new ones after a later attachView.
            view = null;
            subscriptions.clear();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void attachView(HoroscopeContract.View view) {
        this.view = view;
    }

    @Override
    public void loadHoroscope(String apiKey, MahadashaFilter mahadashaFilter) {
        // Network work runs off the main thread, and callbacks return to the main thread, where
        // the view is touched.
        subscriptions.add(ApiClient.mahadashaService().getMahadashaList(apiKey, mahadashaFilter)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<DashaPeriod>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only showError is called; the throwable is not passed to the view.
                        if (view != null)
                            view.showError();
                    }

                    @Override
                    public void onNext(ArrayList<DashaPeriod> data) {
                        try {
                            // The index is computed against the most recently shown user's stored
                            // Calrolix.
                            String responseBody = PreferenceStore.getValue(PreferenceStore.getLatestUserShown());

                            // If reading or parsing throws, the catch below runs and the view gets
                            // neither index nor list; a Calrolix that findCurrentIndex cannot use
                            // still yields index 0.
                            Calrolix calrolix = new Gson().fromJson(responseBody, Calrolix.class);

                            if (view != null) {
                                view.setCurrentIndex(findCurrentIndex(calrolix, data));
                                view.showHoroscopes(data);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }));
    }

    @Override
    public void loadForecast(String apiKey, DashaFilter dashaFilter) {
        // Same flow as loadHoroscope, but it calls getAntarList with a DashaFilter and ends in
        // showForecast.
        subscriptions.add(ApiClient.mahadashaService().getAntarList(apiKey, dashaFilter)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<DashaPeriod>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null)
                            view.showError();
                    }

                    @Override
                    public void onNext(ArrayList<DashaPeriod> data) {

                        try {
                            // Same lookup as in loadHoroscope: the latest shown user's stored
                            // Calrolix.
                            String responseBody = PreferenceStore.getValue(PreferenceStore.getLatestUserShown());

                            Calrolix calrolix = new Gson().fromJson(responseBody, Calrolix.class);

                            if (view != null) {
                                view.setCurrentIndex(findCurrentIndex(calrolix, data));
                                view.showForecast(data);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }));
    }

    @Override
    public void updateProfile(String userId, String pName, BirthRequest birthRequest) {
        subscriptions.add(ApiClient.mahadashaService().generateNewChart(pName, birthRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MahadashaList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null)
                            view.showError();
                    }

                    @Override
                    public void onNext(MahadashaList data) {
                        // The returned MahadashaList is not forwarded; the view only learns that
                        // the update succeeded.
                        if (view != null){
                            view.onProfileUpdated();
                        }
                    }
                }));
    }

    // Falls back to the stored report request when no birth request is saved.
    @Override
    public BirthRequest getProfile() {

        // Both stored bodies are looked up under the most recently shown user's id.
        String userId = PreferenceStore.getLatestUserShown();
        String requestBody = PreferenceStore.getCalrolixRequestBody(userId);

        BirthRequest request;
        if (!requestBody.isEmpty()){
            request = new Gson().fromJson(requestBody, BirthRequest.class);
        } else{
            // When the request body is empty, the stored Q&A body is read as a ReportRequest, and
            // its fields are copied in constructor order into a new BirthRequest.
            requestBody = PreferenceStore.getQnaResponseBody(userId);
            ReportRequest r = new Gson().fromJson(requestBody, ReportRequest.class);

            request = new BirthRequest(r.placeName, r.day, r.month, r.year, r.hour,
                    r.minute, r.latitude, r.longitude, r.timezone);
        }

        return request;
    }

}
