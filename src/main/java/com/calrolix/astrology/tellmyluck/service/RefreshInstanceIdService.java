/*
 * Responds to a Firebase instance-ID token refresh by running the base handling and then calling
 * DeviceIdService.start with this service.
 */
package com.calrolix.astrology.tellmyluck.service;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.calrolix.astrology.tellmyluck.service.device.DeviceIdService;

public class RefreshInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        DeviceIdService.start(this);
    }
}
