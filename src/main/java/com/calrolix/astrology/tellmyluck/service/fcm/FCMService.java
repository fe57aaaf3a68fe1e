/*
 * Receives FCM messages and, when one carries a non-empty data map, passes that map to a
 * PayloadDispatcher built with this service. Messages without data are ignored.
 */
package com.calrolix.astrology.tellmyluck.service.fcm;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * A {@link FirebaseMessagingService} that hands the data of incoming FCM messages
 * to a {@link PayloadDispatcher}.
 */
public final class FCMService extends FirebaseMessagingService {

    private static final String TAG = FCMService.class.getSimpleName();

    public FCMService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any exception from reading or dispatching the data is caught, printed and reported to
        // Crashlytics, so a bad payload never escapes onMessageReceived.
        try {
            if (!remoteMessage.getData().isEmpty()) {
                // A new dispatcher is built for each message, so no dispatcher state carries over
                // between messages.
                PayloadDispatcher payloadDispatcher = new PayloadDispatcher(this);
                Map<String, String> dataMap = remoteMessage.getData();
                payloadDispatcher.handleData(dataMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

}
