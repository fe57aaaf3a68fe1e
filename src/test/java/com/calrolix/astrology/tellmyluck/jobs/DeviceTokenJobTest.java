/*
 * Checks the push-token sync from start to end. The launcher and DeviceIdService store the
 * Firebase token and post it, with the stored phone, to the class-wide TestBackend. A series of
 * gates shows that each stored precondition alone can stop the send. Last, both the weekly
 * JobScheduler job and a token-refresh event must start DeviceIdService. Every test first writes
 * its preconditions into PreferenceStore through storeProfileAndPhone, and the service reads them
 * back from there.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceHelper;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.RefreshInstanceIdService;
import com.calrolix.astrology.tellmyluck.service.device.DeviceIdJobService;
import com.calrolix.astrology.tellmyluck.service.device.DeviceIdService;
import com.calrolix.astrology.tellmyluck.view.SplashScreen;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: the device's push token is stored and sent with the phone number to the backend. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTokenJobTest {

    /**
     * A class rule, so one backend server serves all three tests, and the service's post is read
     * back from backend.server.
     */
    @ClassRule
    public static TestBackend backend = new TestBackend();

    /**
     * The profile JSON stored under the name "Ram". The gate test compares the stored value with
     * it to show that the service left the profile untouched.
     */
    private static final String PROFILE = "{\"userName\":\"Ram\"}";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theLauncherSendsTheTokenAndPhoneOfTheProfile() {
        // Stored before the splash is built, because building the splash is what starts the
        // service.
        storeProfileAndPhone();
        Robolectric.buildActivity(SplashScreen.class).setup();
        // the service is destroyed as soon as it has handled the intent, as an IntentService is
        JobSteps.runService(DeviceIdService.class).destroy();

        // The expected token is read from FirebaseInstanceId itself, so the test needs no fixed
        // token value.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, PreferenceStore.getDeviceId());
        // The backend's record under id "-1" must carry both the token and the phone that
        // storeProfileAndPhone wrote.
        JsonObject user = backend.server.user("-1");
        assertEquals(token, user.get("deviceId").getAsString());
        assertEquals("+919999900000", user.get("phone").getAsString());

        // Launching also leaves a pending JobScheduler job with id 239 whose service is
        // DeviceIdJobService; the check goes through Robolectric's shadow scheduler.
        JobInfo job = shadowOf(context.getSystemService(JobScheduler.class)).getPendingJob(239);
        assertEquals(DeviceIdJobService.class.getName(), job.getService().getClassName());
    }

    @Test
    public void theTokenIsSentOnlyForAMigratedProfileWithAPhoneAndNoUserId() {
        // Each runnable breaks exactly one send condition: it clears the migration flag, the shown
        // user or the phone, or it sets a user id. The loop therefore proves that each one alone
        // blocks the send.
        Runnable[] gates = {
                () -> PreferenceStore.setAppUpdateVersionOne(false),
                () -> PreferenceStore.setLatestUserShown(""),
                () -> PreferenceStore.setPhoneNumber(""),
                () -> PreferenceStore.setUserId("5b1f"),
        };
        for (Runnable closeGate : gates) {
            // The clear keeps the gate closed in one pass from carrying over into the next.
            PreferenceHelper.clear();
            storeProfileAndPhone();
            closeGate.run();
            // The service runs directly with an empty intent, so only the stored preferences
            // decide what it does.
            Robolectric.buildIntentService(DeviceIdService.class, new Intent()).create().handleIntent();

            // the token is always stored; the profile is rewritten only on the way to sending it
            assertEquals(FirebaseInstanceId.getInstance().getToken(), PreferenceStore.getDeviceId());
            assertEquals(PROFILE, PreferenceStore.getValue("Ram"));
        }
    }

    @Test
    public void theWeeklyJobAndATokenRefreshStartTheSync() {
        // A null JobParameters is passed. The job must still start DeviceIdService, which
        // nextService checks.
        Robolectric.buildService(DeviceIdJobService.class).create().get().onStartJob(null);
        JobSteps.nextService(DeviceIdService.class);

        // The refresh service gets the Firebase instance-id event action, and it too must start
        // DeviceIdService.
        Robolectric.buildService(RefreshInstanceIdService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        JobSteps.nextService(DeviceIdService.class);
    }

    /**
     * Puts the preferences into the state in which the service sends: migration flag set, profile
     * "Ram" shown and stored, phone present, and no user id written.
     */
    private static void storeProfileAndPhone() {
        PreferenceStore.setAppUpdateVersionOne(true);
        PreferenceStore.setLatestUserShown("Ram");
        PreferenceStore.setString("Ram", PROFILE);
        PreferenceStore.setPhoneNumber("+919999900000");
    }
}
