/*
 * Retrofit user endpoints: POST /appUser creates a user and PUT /appUser/{user_id} updates one. It
 * extends AppVersionService, so a single proxy also serves getAppVersion.
 */
package com.calrolix.astrology.tellmyluck.network;

import com.calrolix.astrology.tellmyluck.model.EmptyModel;
import com.calrolix.astrology.tellmyluck.model.Calrolix;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserService extends AppVersionService {

    @POST("/appUser")
    rx.Observable<Calrolix> createUser(@Header("key") String key, @retrofit2.http.Body Calrolix calrolix, @Header("user_id") String userId);

    /**
     * pathId fills the URL segment while userId goes in the header. They are separate arguments,
     * so callers must pass both.
     */
    @PUT("/appUser/{user_id}")

    rx.Observable<EmptyModel> updateUser(@Header("key") String key,
                                           @Path("user_id") String pathId,
                                           @retrofit2.http.Body Calrolix calrolix,
                                           @Header("user_id") String userId);
}
