/*
 * Stores the current Firebase token and, in one case, sends it to the server with the user's
 * phone. onHandleIntent saves the token. It goes further only when isAppUpdateVersionOne is true,
 * a latest user name and a phone are stored, and the user id is still "-1". In that case
 * buildDeviceInfo rewrites the stored profile and sendDeviceInfo posts the token and phone. The
 * request subscription is kept in a composite that onDestroy clears.
 */
package com.calrolix.astrology.tellmyluck.service.device;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.EmptyModel;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;

public class DeviceIdService extends IntentService {

    public static final String logTag = DeviceIdService.class.getSimpleName();
    Context context;
    String deviceId;

    public DeviceIdService() {
        super("DeviceIdService");
    }

    /**
     * Starts this service to perform action.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, DeviceIdService.class);
        context.startService(i);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            try {
                AnalyticsLogger.logEvent(R.string.device_id_service, getApplicationContext());
                context = this;
                // getToken returns null until Firebase has produced a token; in that case nothing
                // is stored or sent in this run.
                deviceId = FirebaseInstanceId.getInstance().getToken();
                if (deviceId != null) {
                    PreferenceStore.setDeviceId(deviceId);

                    if(PreferenceStore.isAppUpdateVersionOne()) {
                        String calrolixName=PreferenceStore.getLatestUserShown();
                        if(!calrolixName.isEmpty()) {
                            String phone = PreferenceStore.getPhoneNumber();
                            String userId = PreferenceStore.getUserId();

                            // A user id of "-1" is the only case that sends, and that same value
                            // is passed as the id argument of updateUser.
                            if (!phone.isEmpty() && userId.equals("-1")) {
                                Calrolix calrolix=buildDeviceInfo(calrolixName,phone);
                                sendDeviceInfo(userId,calrolix);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reads the profile JSON stored under the user's name, overwrites its device id, phone and
     * user id, and stores it back before returning it. If nothing is stored under that name, Gson
     * returns null and the field write throws. onHandleIntent catches that, so nothing is sent.
     */
    private Calrolix buildDeviceInfo(String calrolixName,String phone) {
        Calrolix deviceInfo = new Gson().fromJson(PreferenceStore.getValue(calrolixName), Calrolix.class);
        deviceInfo.deviceId =deviceId;
        deviceInfo.phone = phone;
        deviceInfo.userId = PreferenceStore.getUserId();
        PreferenceStore.setString(calrolixName, new Gson().toJson(deviceInfo));
        return deviceInfo;
    }

    CompositeSubscription subscriptions = new CompositeSubscription();

    public void sendDeviceInfo(String id, Calrolix calrolix) {
        // Only the device id and the phone go into the request body, not the rest of the stored
        // profile. The user id travels as a separate argument, and every callback ignores the
        // outcome.
        final Calrolix deviceInfo = new Calrolix(calrolix.deviceId, calrolix.phone);
        final String userId=PreferenceStore.getUserId();
        subscriptions.add(ApiClient.textService()
                .updateUser(HttpConstants.apiSecret, id, deviceInfo,userId)
                .subscribe(new Subscriber<EmptyModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(EmptyModel modelResponse) {
                    }
                }));
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Clearing unsubscribes any request still held, so a reply that arrives after
            // IntentService has stopped itself is not delivered to the subscriber.
            subscriptions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
