/*
 * Fetches antar dasha question-and-answer lists for the most recently shown user, stores them in
 * preferences and announces the outcome by broadcast. Each handled intent rebuilds a ReportRequest
 * from that user's saved QnA response JSON, sends it with the API secret and user id, and
 * subscribes to the reply. Each non-empty list, current or next, is serialized to a JSON array and
 * saved under the user captured before the call, and then a success action is broadcast. A failure
 * thrown while preparing the call, or delivered to onError, broadcasts the error action and is
 * reported to Crashlytics.
 */
package com.calrolix.astrology.tellmyluck.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.model.AntarDashaYogs;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;

import java.util.ArrayList;

public class AntarDashaIntentService extends IntentService {

    public static final String TAG = AntarDashaIntentService.class.getSimpleName();
    CompositeSubscription subscriptions = new CompositeSubscription();

    public AntarDashaIntentService() {
        super("AntarDashaIntentService");
    }

    /**
     * Starts the service with an intent carrying no extras; onHandleIntent reads everything it
     * needs from PreferenceStore.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AntarDashaIntentService.class);
        context.startService(intent);
    }

    /**
     * Sends an implicit broadcast carrying only the action string, so only receivers registered
     * for that action see it. Any exception from sending is printed and swallowed.
     */
    public void broadcastAction(String action) {
        try {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction(action);
            sendBroadcast(broadcastIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the list as a JSON array string under the user's antar QnA preference;
     * saveNextAntarItems does the same for the next-period preference.
     */
    public void saveAntarItems(ArrayList<CategoryItem> categoryItems, String user) {
        JsonArray itemsJson = new Gson()
                .toJsonTree(categoryItems)
                .getAsJsonArray();
        PreferenceStore.setAntarQnaResponse(user, itemsJson.toString());
    }

    public void saveNextAntarItems(ArrayList<CategoryItem> categoryItems, String user) {
        JsonArray itemsJson = new Gson()
                .toJsonTree(categoryItems)
                .getAsJsonArray();
        PreferenceStore.setNextAntarQnaResponse(user, itemsJson.toString());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            try {
                // The user is read once here, so the callbacks save results under the user who was
                // current at request time, even if the latest shown user changes later.
                final String user = PreferenceStore.getLatestUserShown();
                String qnaString = PreferenceStore.getQnaResponseBody(PreferenceStore.getLatestUserShown());
                // A malformed saved body makes Gson throw, and the catch below turns that into an
                // error broadcast.
                ReportRequest reportRequest = new Gson().fromJson(qnaString, ReportRequest.class);

                subscriptions.add(ApiClient.mahadashaService()
                        .getQnaV2Chart(HttpConstants.apiSecret, reportRequest, PreferenceStore.getUserId())
                        .subscribe(new Subscriber<AntarDashaYogs>() {
                            @Override
                            public void onCompleted() {
                                Log.e(TAG, "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "onError: " + e.getLocalizedMessage() + Thread.currentThread());
                                //Broadcast error.
                                broadcastAction("com.calrolix.astrology.tellmyluck.view.PredictionDetailActivity.ACTION_ANTARDASHA_QNA_API_ERROR");
                                com.crashlytics.android.Crashlytics.logException(e);
                            }

                            @Override
                            public void onNext(AntarDashaYogs antarDashaYogs) {

                                ArrayList<CategoryItem> antarItems = antarDashaYogs.antarDashaYogs;
                                // An empty or missing list is skipped, which leaves any previously
                                // stored value for that user in place; success is still broadcast
                                // afterwards.
                                if (antarItems != null && !antarItems.isEmpty()) {
                                    saveAntarItems(antarItems, user);
                                }
                                ArrayList<CategoryItem> nextItems = antarDashaYogs.nextAntarDashaYogs;
                                if (nextItems != null && !nextItems.isEmpty()) {
                                    saveNextAntarItems(nextItems, user);
                                }

                                //Broadcast item list ready.
                                broadcastAction("com.calrolix.astrology.tellmyluck.view.PredictionDetailActivity.ACTION_ANTARDASHA_QNA_API_SUCCESS");
                                Log.e(TAG, "onComplete Qna" + Thread.currentThread());
                            }
                        }));
            } catch (Exception e) {
                //Broadcast error.
                broadcastAction("com.calrolix.astrology.tellmyluck.view.PredictionDetailActivity.ACTION_ANTARDASHA_QNA_API_ERROR");
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }
}
