/*
 * Checks the app version reported by the server and, when it exceeds a fixed threshold, posts a
 * notification that opens the app's store-details URI. onHandleIntent runs only when a network is
 * available. It requests the version for the stored user id and subscribes, and onNext decides
 * whether to call showUpdateNotification. Subscriptions gathered in the shared composite are
 * cleared in onDestroy, and errors go to Crashlytics rather than to the user.
 */
package com.calrolix.astrology.tellmyluck.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.AndroidVersion;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.prefs.NetworkUtil;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;

/**
 * Helper service to prompt the user to upgrade the app.
 */
public class AppUpdateIntentService extends IntentService {
    CompositeSubscription subscriptions = new CompositeSubscription();


    /**
     * Builds a high-priority, auto-cancelling notification from string resources; tapping it opens
     * link with ACTION_VIEW. FLAG_UPDATE_CURRENT updates any existing PendingIntent with request
     * code 0 instead of creating another.
     */
    private void showUpdateNotification() {
        String title = getApplicationContext().getResources().getString(R.string.app_update_title);
        String message = getApplicationContext().getResources().getString(R.string.app_update_body);

        String link = "market://details?id=com.calrolix.astrology.tellmyluck";

        NotificationCompat.Builder builder;
        PendingIntent resultPendingIntent;

        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        resultPendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(resultPendingIntent);

        // build notification
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 238 means a repeat check replaces the earlier update notification instead
        // of stacking a second one.
        notificationManager.notify(238, builder.build());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AppUpdateIntentService.class);
        context.startService(intent);
    }

    public AppUpdateIntentService() {
        super("AppUpdateIntentService");
    }

    @Override
    public void onDestroy() {
        try {
            // Clearing unsubscribes every subscription added by onHandleIntent, so their
            // subscribers receive nothing after the service is destroyed.
            super.onDestroy();
            subscriptions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Without a connection the service returns at once without requesting anything.
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                subscriptions.add(ApiClient
                        .userService()
                        .getAppVersion(PreferenceStore.getUserId())
                        .subscribe(new Subscriber<AndroidVersion>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                com.crashlytics.android.Crashlytics.logException(e);
                            }

                            @Override
                            public void onNext(AndroidVersion androidVersion) {
                                // Only a reported version strictly above 27 triggers the
                                // notification; 27 or lower does nothing.
                                if (androidVersion.androidVersion > 27) {
                                    //Show notification
                                    showUpdateNotification();
                                }
                            }
                        }));
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }
}
