/*
 * Drives UserRegistrationActivity through phone and e-mail verification. open() starts it in
 * "phone" or "both" mode. Tapping a button starts the sign-in activity for result, with request
 * code 5431 for the phone step and 5432 for the e-mail step. signIn() runs that sign-in screen for
 * real, types or cancels, and returns its result through receiveResult. A successful step
 * registers with the backend on another thread, so tests wait for the activity to finish or change
 * before comparing PreferenceStore with the user record the backend holds. Cancelling or having no
 * profile must leave the phone step open, and a denied SMS permission must still lead to the phone
 * sign-in.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.UserRegistrationActivity;
import com.facebook.accountkit.ui.AccountKitActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * J17: phone and e-mail verification through the Account Kit sign-in screen, registered with the
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    static UserRegistrationActivity open(String type) {
        return Robolectric.buildActivity(UserRegistrationActivity.class,
                UserRegistrationActivity.newIntent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Takes the Account Kit screen the activity started for the request code, enters the text
     * (or goes back when it is null) and hands its result back.
     */
    static void signIn(UserRegistrationActivity activity, int requestCode, String entered) {
        // Takes the most recent start-for-result from the shadow, so each signIn call needs a
        // fresh button click beforehand.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountKitActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The sign-in screen is built from the exact intent the app sent, so it runs with whatever
        // configuration the app asked for.
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, started.intent).setup().get();
        if (entered != null) {
            ((EditText) kit.findViewById(android.R.id.input)).setText(entered);
            kit.findViewById(android.R.id.button1).performClick();
        } else {
            // Going back cancels the sign-in; the screen's own result code and intent are then
            // handed back unchanged.
            kit.onBackPressed();
        }
        // receiveResult matches the started intent to its request code and calls the activity's
        // onActivityResult with the sign-in screen's result.
        shadowOf(activity).receiveResult(started.intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
    }

    static void grantSms() {
        // Granting up front makes the button go straight to the sign-in screen; the last test
        // covers the request that happens without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
    }

    @Test
    public void verifiedPhoneIsRegisteredWithTheBackend() throws Exception {
        String profile = JobSteps.addProfile("Asha");
        grantSms();
        UserRegistrationActivity activity = open("phone");

        JobSteps.click(activity.findViewById(R.id.add_number_btn));
        signIn(activity, 5431, "+919876543210");
        // Registration finishes asynchronously, so the test polls until the activity finishes
        // instead of idling once.
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("+919876543210", PreferenceStore.getPhoneNumber());
        String userId = PreferenceStore.getUserId();
        assertEquals("+919876543210", backend.server.user(userId).get("phone").getAsString());
        assertEquals("Asha", backend.server.user(userId).get("userName").getAsString());
        // The backend's label must be the profile id addProfile returned, which ties the
        // registered user to the stored profile.
        assertEquals(profile, backend.server.user(userId).get("label").getAsString());
    }

    @Test
    public void bothVerifiesThePhoneAndThenSavesTheEmail() throws Exception {
        JobSteps.addProfile("Asha");
        grantSms();
        UserRegistrationActivity activity = open("both");

        JobSteps.click(activity.findViewById(R.id.add_number_btn));
        signIn(activity, 5431, "+919876543210");
        // In "both" mode a verified phone does not finish the activity; the e-mail button
        // appearing is the sign the step advanced.
        waitUntil(() -> activity.findViewById(R.id.add_email_btn).getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.add_number_btn).getVisibility());

        JobSteps.click(activity.findViewById(R.id.add_email_btn));
        signIn(activity, 5432, "asha@example.com");
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("asha@example.com", PreferenceStore.getEmail());
        assertEquals("asha@example.com", backend.server.user(PreferenceStore.getUserId()).get("email").getAsString());
        assertEquals("+919876543210", backend.server.user(PreferenceStore.getUserId()).get("phone").getAsString());
    }

    @Test
    public void cancelledSignInStoresNothingAndKeepsTheStep() throws Exception {
        JobSteps.addProfile("Asha");
        grantSms();
        UserRegistrationActivity activity = open("phone");

        JobSteps.click(activity.findViewById(R.id.add_number_btn));
        signIn(activity, 5431, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        // "-1" and an empty string are what the store returns when nothing was saved, so these
        // checks show the cancelled step wrote nothing.
        assertEquals("-1", PreferenceStore.getUserId());
        assertEquals("", PreferenceStore.getPhoneNumber());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_number_btn).getVisibility());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    // without a stored profile the verified phone cannot be registered: the phone step comes back
    @Test
    public void withoutAProfileThePhoneStepComesBack() {
        grantSms();
        UserRegistrationActivity activity = open("phone");

        JobSteps.click(activity.findViewById(R.id.add_number_btn));
        signIn(activity, 5431, "+919876543210");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_number_btn).getVisibility());
        // The progress view must be hidden again after the failed registration, so the returned
        // phone step can be used.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view_ll).getVisibility());
    }

    @Test
    public void deniedSmsPermissionStillOpensThePhoneSignIn() {
        UserRegistrationActivity activity = open("phone");

        JobSteps.click(activity.findViewById(R.id.add_number_btn));
        assertEquals(Manifest.permission.RECEIVE_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The permission result is delivered by hand with request code 1234, which has to match
        // the code the activity passes when asking for the SMS permission.
        activity.onRequestPermissionsResult(1234, new String[]{Manifest.permission.RECEIVE_SMS},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(5431, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
