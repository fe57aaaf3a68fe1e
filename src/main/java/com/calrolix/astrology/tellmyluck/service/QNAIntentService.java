/*
 * Fetches the Q&A report for the user currently shown and stores it under that user's name.
 * onHandleIntent passes the request to fetchQnaResponse, which reads the name once and calls the
 * main API. On success, saveQnaResponse writes each non-empty report section, sets the Q&A flag,
 * broadcasts success and posts a notification. On failure, it asks a second service for an
 * alternative base URL and resends the same request there. If either fallback step fails, the flag
 * is cleared, the error flag is set and an error action is broadcast.
 */
package com.calrolix.astrology.tellmyluck.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.ApiInfo;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.Label;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.model.YogaResult;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.MainPredictionCategoryActivity;

import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;

import java.util.ArrayList;

public class QNAIntentService extends IntentService {

    /**
     * Set in onHandleIntent and read by showNotification, which runs from a network callback.
     */
    Context context;

    public static final String logTag = QNAIntentService.class.getSimpleName();

    /**
     * Holds the main request as well as the fallback subscriptions added from inside the
     * callbacks, so clear() in onDestroy unsubscribes all of them.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();


    public QNAIntentService() {
        super("QNAIntentService");
    }

    /**
     * Posts a high-priority notification that opens the category screen in a fresh task and is
     * dismissed when tapped.
     */
    private void showNotification() {
        String appName = context.getResources().getString(R.string.app_name);
        String body = context.getResources().getString(R.string.qna_response_success_body);

        Intent intent = MainPredictionCategoryActivity.createCategoryIntent(this, 0, true, "QNA");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(appName)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed notification id means a later success replaces the previous notification instead
        // of adding a second one.
        mNotificationManager.notify(235, mBuilder.build());
    }

    /**
     * The request travels as a Serializable extra under the key that onHandleIntent reads back.
     */
    public static void start(Context context, ReportRequest request) {
        Intent startIntent = new Intent(context, QNAIntentService.class);
        startIntent.putExtra("QnaRequestBody", request);
        context.startService(startIntent);
    }



    private void fetchQnaResponse(final ReportRequest qnaRequest) {
        // The name is read once before the call, so results go to the user shown at start even if
        // the shown user changes while the request is running.
        final String userName = PreferenceStore.getLatestUserShown();
        try {
            // Clears any earlier error for this user before the new attempt.
            PreferenceStore.setQnaServiceError(false, userName);
            subscriptions.add(
                    ApiClient.calrolixService().getQnaV2(HttpConstants.apiSecret, qnaRequest, PreferenceStore.getUserId()).subscribe(
                            new Subscriber<YogaResult>() {
                                @Override
                                public void onCompleted() {
                                    Log.e(logTag, "onCompleted: ");
                                }

                                @Override
                                public void onNext(YogaResult yogResult) {
                                    saveQnaResponse(yogResult, userName);
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // The main call is not retried; its first error goes straight
                                    // to the alternative-URL path below.
                                    Log.e(logTag, "onError: " + t.getLocalizedMessage() + Thread.currentThread());
                                    com.crashlytics.android.Crashlytics.logException(t);


                                    subscriptions.add(ApiClient.randomUrlService().getRandomUrl().subscribe(new Subscriber<ApiInfo>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onNext(ApiInfo apiInfo) {
                                            // Call API Request with Alternative
                                            subscriptions.add(

                                                    ApiClient.createService(apiInfo.api).getQnaV2(HttpConstants.apiSecret, qnaRequest, PreferenceStore.getUserId()).subscribe(new Subscriber<YogaResult>() {
                                                        @Override
                                                        public void onCompleted() {

                                                        }

                                                        @Override
                                                        public void onNext(YogaResult yogResult) {
                                                            saveQnaResponse(yogResult, userName);
                                                        }

                                                        @Override
                                                        public void onError(Throwable e2) {
                                                            // Both failure paths leave the user with the flag
                                                            // false and the error flag true, so screens can tell
                                                            // a failed fetch from one that is still running.
                                                            PreferenceStore.setQnaService(false, userName);
                                                            PreferenceStore.setQnaServiceError(true, userName);
                                                            sendBroadcastAction("com.calrolix.astrology.tellmyluck.view.QNA_API_ERROR");
                                                        }
                                                    }));

                                        }

                                        @Override
                                        public void onError(Throwable e1) {
                                            PreferenceStore.setQnaService(false, userName);
                                            PreferenceStore.setQnaServiceError(true, userName);
                                            sendBroadcastAction("com.calrolix.astrology.tellmyluck.view.QNA_API_ERROR");
                                        }
                                    }));
                                }
                            }));
        } catch (Exception e) {
            // Covers only synchronous failures while starting the call, and sets the same failure
            // state as the callbacks.
            PreferenceStore.setQnaServiceError(true, userName);
            PreferenceStore.setQnaService(false, userName);
            sendBroadcastAction("com.calrolix.astrology.tellmyluck.view.QNA_API_ERROR");
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * Used by both the main and the alternative call. Sections that are null or empty are skipped,
     * so any older stored value for those sections is kept. The flag is set true even when every
     * section is empty.
     */
    public void saveQnaResponse(YogaResult response, String userName) {
        PreferenceStore.setQnaServiceError(false, userName);
        // Save simple report
        if (response.simpleYogs != null && !response.simpleYogs.isEmpty())
            saveSimpleQna(response.simpleYogs, userName);

        // Save antar dasha report
        if (response.antarDashaYogs != null && !response.antarDashaYogs.isEmpty())
            saveAntarQna(response.antarDashaYogs, userName);

        // Save next year antar dasha report
        if (response.nextAntarDashaYogs != null && !response.nextAntarDashaYogs.isEmpty())
            saveNextAntarQna(response.nextAntarDashaYogs, userName);

        // Save Special Yogs
        if (response.specialYogs != null && !response.specialYogs.isEmpty())
            saveSpecialQna(response.specialYogs, userName);

        // Set only after the sections are written, so anything reacting to the flag or the
        // broadcast finds the data already stored.
        PreferenceStore.setQnaService(true, userName);
        // Send Sucess Broadcast
        sendBroadcastAction("com.calrolix.astrology.tellmyluck.view.QNA_API_SUCCESS");
        Log.e(logTag, "onComplete Qna" + Thread.currentThread());

        showNotification();
        AnalyticsLogger.logDebug(R.string.qna_service_success, getApplicationContext());
    }

    /**
     * Sends an action-only broadcast with no extras; exceptions are only printed.
     */
    public void sendBroadcastAction(String action) {
        try {
            Intent i = new Intent();
            i.setAction(action);
            sendBroadcast(i);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores each special category under its name with spaces replaced by underscores, then the
     * list of names as Labels and the whole list. RemedyDeleteIntentService later reads that name
     * list to find the categories to clean.
     */
    public void saveSpecialQna(ArrayList<CategoryItem> categories, String userName) {
        ArrayList<Label> specialCategories = new ArrayList<>();

        for (CategoryItem data : categories) {
            Label label = new Label();
            label.text = data.name;
            specialCategories.add(label);
            // Setting Remedies Details in Shared Preference
            PreferenceStore.setSpecialCategory(data.name.replace(" ", "_"),userName, new Gson().toJson(data));
        }

        PreferenceStore.setSpecialCategoryName(userName, new Gson().toJsonTree(specialCategories).getAsJsonArray().toString());
        PreferenceStore.setSpecialQnaResponse(userName, new Gson().toJsonTree(categories).getAsJsonArray().toString());
    }

    public void saveAntarQna(ArrayList<CategoryItem> categories, String userName) {
        // Only the whole list is stored for antar sections; no per-category entries are written.
        PreferenceStore.setAntarQnaResponse(userName, new Gson().toJsonTree(categories).getAsJsonArray().toString());
    }

    public void saveNextAntarQna(ArrayList<CategoryItem> categories, String userName) {
        PreferenceStore.setNextAntarQnaResponse(userName, new Gson().toJsonTree(categories).getAsJsonArray().toString());
    }

    /**
     * Writes over the default category entries seeded by CalrolixGenerateIntentService, under the
     * same underscored keys.
     */
    public void saveSimpleQna(ArrayList<CategoryItem> categories, String userName) {
        // The name list is built in the same order as the response, one Label per category.
        ArrayList<Label> simpleCategories = new ArrayList<>();

        for (CategoryItem data : categories) {
            Label label = new Label();
            label.text = data.name;
            simpleCategories.add(label);
            // Setting Remedies Details in Shared Preference
            PreferenceStore.setSimpleCategory(data.name.replace(" ", "_"), userName, new Gson().toJson(data));
            // The same JSON also starts the category's question-of-the-day list, which
            // FilterQuestionListService shortens as questions are read.
            PreferenceStore.setNotification(data.name.replace(" ", "_"), userName, new Gson().toJson(data));
        }

        PreferenceStore.setSimpleCategoryName(userName, new Gson().toJsonTree(simpleCategories).getAsJsonArray().toString());
        // Replaces the default list seeded for this user by CalrolixGenerateIntentService.
        PreferenceStore.setSimpleQnaResponse(userName, new Gson().toJsonTree(categories).getAsJsonArray().toString());
    }


    @Override
    public void onDestroy() {
        try {
            // As in CalrolixGenerateIntentService, the base class is destroyed before
            // subscriptions are cleared.
            super.onDestroy();
            subscriptions.clear();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Kept for showNotification, which runs later from a callback.
        context = this;
        if (intent != null) {
            fetchQnaResponse((ReportRequest) intent.getSerializableExtra("QnaRequestBody"));
        }
    }
}
