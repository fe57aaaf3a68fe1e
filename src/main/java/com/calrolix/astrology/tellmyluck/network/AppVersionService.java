/*
 * Retrofit GET of /getAppVersion that sends the user id as a user_id header. UserService inherits
 * this call.
 */
package com.calrolix.astrology.tellmyluck.network;

import com.calrolix.astrology.tellmyluck.model.AndroidVersion;

import retrofit2.http.Header;

public interface AppVersionService {
    @retrofit2.http.GET("/getAppVersion")
    rx.Observable<AndroidVersion> getAppVersion(@Header("user_id") String userId);
}
