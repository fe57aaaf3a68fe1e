/*
 * Strategy for one broadcast action, run against the receiving registration screen.
 */
package com.calrolix.astrology.tellmyluck.view.phoneNumber;

import android.content.Intent;

public interface IntentActionHandler {
    public void handle(RegistrationActivity registrationActivity, Intent intent);
}
