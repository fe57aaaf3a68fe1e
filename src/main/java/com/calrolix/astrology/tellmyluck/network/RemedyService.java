/*
 * Retrofit endpoints that post a raw OkHttp RequestBody and return lists of Remedy. The caller
 * builds the body, including its media type, and every call sends both key and user_id headers.
 */
package com.calrolix.astrology.tellmyluck.network;

import com.calrolix.astrology.tellmyluck.model.Remedy;

import okhttp3.RequestBody;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.ArrayList;

public interface RemedyService {

    // The user id is sent both as a header and as a path segment.
    @POST("/getComplexRemediesByMultipleRuleId/{user_id}")
    rx.Observable<ArrayList<Remedy>> getComplexRemedies(@Header("key") String key, @retrofit2.http.Body RequestBody body, @Header("user_id") String userId, @Path("user_id") String pathUserId);

    /**
     * Nine birth fields fill path segments and are percent-encoded by Retrofit, since encoded is
     * left false. The path has no leading slash, so it is resolved against the base URL's path.
     */
    @POST("getUpay/{day}/{month}/{year}/{hour}/{minute}/{latitude}/{longitude}/{timezone}/{place}")
    rx.Observable<ArrayList<Remedy>> getUpayRemedies(@Header("key") String key, @retrofit2.http.Body RequestBody body,@Header("user_id") String userId,
            @Path("day") String day,
            @Path("month") String month,
            @Path("year") String year,
            @Path("hour") String hour,
            @Path("minute") String minute,
            @Path("latitude") String latitude,
            @Path("longitude") String longitude,
            @Path("timezone") String timezone,
            @Path("place") String place);

}
