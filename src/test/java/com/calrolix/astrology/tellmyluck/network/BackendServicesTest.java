package com.calrolix.astrology.tellmyluck.network;

import static org.junit.Assert.assertEquals;

import com.calrolix.astrology.tellmyluck.HttpConstants;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.util.api.ApiClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BackendServicesTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void deviceInfoIsSavedOnTheUserThroughTheSetting() {
        ApiClient.textService().updateUser(HttpConstants.apiSecret, "-1", new Calrolix("token-1", "+919999900000"), "-1")
                .toBlocking().single();

        assertEquals("token-1", backend.user("-1").get("deviceId").getAsString());
        assertEquals("+919999900000", backend.user("-1").get("phone").getAsString());
    }

    @Test
    public void appVersionIsTheOneTheBackendIsSetTo() {
        backend.setAndroidVersion(31);
        assertEquals(31, ApiClient.userService().getAppVersion("-1").toBlocking().single().androidVersion);
    }
}
