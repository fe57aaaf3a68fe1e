/*
 * buildRequest assembles a BirthRequest from preferences for the latest shown user. loadPeriods
 * sends it with a report type on the io scheduler. On the main thread it reads the stored
 * calrolix, computes an index with findCurrentPeriod and hands that index to the view before the
 * list. All callbacks share the view reference and one composite subscription; detachView nulls
 * the first and clears the second.
 */
package com.calrolix.astrology.tellmyluck.mvp.period;

import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.common.DateUtils;
import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.DashaPeriod;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.MahadashaList;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.mvp.period.PeriodContract.PeriodPresenter;
import com.calrolix.astrology.tellmyluck.mvp.period.PeriodContract.PeriodView;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Fetches mahadasha periods and marks the one matching the stored calrolix date.
 */
public class PeriodPresenterImpl implements PeriodPresenter{

    PeriodView view;
    private rx.subscriptions.CompositeSubscription subscriptions;
    public PeriodPresenterImpl(){
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
    }
    @Override
    public void detachView() {
        try {
            this.view = null;
            // clear() unsubscribes pending requests so their callbacks stop, and keeping the
            // composite itself alive lets loadPeriods add new requests after a re-attach.
            this.subscriptions.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Returns the index of the first period matching the calrolix's date, or 0
    public int findCurrentPeriod(Calrolix calrolix, ArrayList<DashaPeriod> models){

        // Also the result for an empty list, for no match, and for any exception, since it is only
        // reassigned right before a break.
        int currentPeriod = 0;

        try {

            for (int index = 0; index < models.size(); index++) {
                DashaPeriod period = models.get(index);
                // Each period string must hold a from date and a to date joined by " - "; without
                // that, split[1] throws and the method returns 0.
                String[] split = period.period.split(" - ");
                String FromDate = split[0];
                String ToDate = split[1];
                // Both dates use the Date.toString layout; only their year, month and day are used
                // below.
                Calendar fromCalendar = DateUtils.parseCalendar(FromDate, "EEE MMM dd HH:mm:ss z yyyy");
                Calendar toCalendar = DateUtils.parseCalendar(ToDate, "EEE MMM dd HH:mm:ss z yyyy");

                // Parsed inside the loop, so a non-numeric calrolix date fails on the first period
                // and yields 0.
                int year = Integer.parseInt(calrolix.year);
                int month = Integer.parseInt(calrolix.month);
                int day = Integer.parseInt(calrolix.day);

                // A birth year from the start year up to, but not including, the end year matches
                // outright; for example, 2020 in a 2018 to 2025 period matches at once.
                if (year >= fromCalendar.get(Calendar.YEAR) && year < toCalendar.get(Calendar.YEAR)) {

                    currentPeriod = index;
                    break;
                } else if (year <= toCalendar.get(Calendar.YEAR)) {

                    // Otherwise a year up to the end year matches when its month and day are not
                    // past the end date's. Calendar.MONTH is zero-based, hence the +1.
                    if (month < toCalendar.get(Calendar.MONTH) + 1
                            || month == toCalendar.get(Calendar.MONTH) + 1 && day <= toCalendar.get(Calendar.DAY_OF_MONTH)) {

                        // Example: for a period ending 15 March 2025, a birth date of 10 February
                        // 2025 matches (2 < 3), while 1 April 2025 does not and the loop moves to
                        // the next period.
                        currentPeriod = index;
                        break;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentPeriod;
    }

    @Override
    public void attachView(PeriodView view) {
        this.view = view;
    }

    @Override
    public void loadPeriods(String reportType, BirthRequest birthRequest) {

        this.subscriptions.add(ApiClient.mahadashaService().generateNewChart(reportType, birthRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MahadashaList>() {
                    @Override
                    public void onNext(MahadashaList mahadashaList) {

                        // The list goes to the view as received; findCurrentPeriod only reads it.
                        ArrayList<DashaPeriod> dashaPeriods = mahadashaList.mahaDashaModels;

                        Gson gson = new Gson();
                        // The calrolix JSON is stored under the latest shown user's id.
                        Calrolix calrolix = gson.fromJson(PreferenceStore.getValue(PreferenceStore.getLatestUserShown()), Calrolix.class);


                        if (view != null ){
                            // Check for current period
                            int currentPosition = findCurrentPeriod(calrolix, dashaPeriods);
                            // highlightPeriod is called before showPeriods, so the position
                            // reaches the view before the list it indexes.
                            view.highlightPeriod(currentPosition);
                            view.showPeriods(dashaPeriods);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null){
                            // On error no list or highlight is sent; the view only gets showError.
                            view.showError();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    @Override
    public BirthRequest buildRequest() {

        // The same user id keys both the request body lookup and the QnA response lookup, so the
        // fallback reads data for the same user.
        final String userId = PreferenceStore.getLatestUserShown();
        final String bodyText = PreferenceStore.getCalrolixRequestBody(userId);
        BirthRequest birthRequest =null;
        // The stored calrolix request body wins. Only when it is empty is a request rebuilt from the
        // stored QnA response. bodyText must not be null here.
        if (!bodyText.isEmpty()){
            Gson gson = new Gson();
            birthRequest = gson.fromJson(bodyText, BirthRequest.class);
        } else {
            final String qnaResponse = PreferenceStore.getQnaResponseBody(userId);
            Gson gson = new Gson();
            ReportRequest reportRequest = gson.fromJson(qnaResponse, ReportRequest.class);
            // Fields go to the constructor in this order: place name, day, month, year, hour,
            // minute, latitude, longitude, timezone. If the stored QnA response is null or empty,
            // Gson returns null and this line throws a NullPointerException.
            birthRequest = new BirthRequest(reportRequest.placeName, reportRequest.day, reportRequest.month,
                    reportRequest.year, reportRequest.hour, reportRequest.minute, reportRequest.latitude, reportRequest.longitude,
                    reportRequest.timezone);

        }
        return birthRequest;
    }


    public static final String TAG = PeriodPresenterImpl.class.getSimpleName();
}
