/*
 * Handles the generate-API broadcast by recording in PreferenceStore that generation succeeded,
 * then letting the registration screen choose its next screen through proceedAfterPhoneLogin.
 */
package com.calrolix.astrology.tellmyluck.view.phoneNumber;

import android.content.Intent;

import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;

public class GenerateApiActionHandler implements IntentActionHandler {

    @Override
    public void handle(RegistrationActivity registrationActivity, Intent intent) {
        try {
            PreferenceStore.setGenerateApiSuccess(true);
            registrationActivity.proceedAfterPhoneLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
