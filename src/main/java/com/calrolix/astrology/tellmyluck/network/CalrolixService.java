/*
 * Retrofit endpoints for chart generation, user requests, place search and report QnA, each
 * returning an RxJava Observable. All four send a user_id header. Every call except getAllPlaces
 * also sends a key header.
 */
package com.calrolix.astrology.tellmyluck.network;

import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.LocationInfo;
import com.calrolix.astrology.tellmyluck.model.PlanetLists;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.model.UserRequest;
import com.calrolix.astrology.tellmyluck.model.YogaResult;

import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.List;

public interface CalrolixService {

    @POST("/generateNew")
    rx.Observable<PlanetLists> generateNew(@Header("key") String key, @retrofit2.http.Body BirthRequest birthRequest, @Header("user_id") String userId);

    @POST("/calrolix")
    rx.Observable<UserRequest> getCalrolix(@Header("key") String key, @retrofit2.http.Body UserRequest userRequest, @Header("user_id") String userId);

    /**
     * With encoded = true, Retrofit inserts searchText without percent-encoding it. The caller
     * must encode it, or a slash in the text would add an extra path segment.
     */
    @retrofit2.http.GET("/getAllPlaces/{search_text}/{countryCode}")
    rx.Observable<List<LocationInfo>> getAllPlaces(@Path(value = "search_text", encoded = true) String searchText, @Path("countryCode") String
            countryCode, @Header("user_id") String userId);

    /**
     * The fixed version header goes out on every getQnaV2 request alongside the dynamic key and
     * user_id headers.
     */
    @Headers("version: 0.01")
    @POST("/getQnaV2")
    rx.Observable<YogaResult> getQnaV2(@Header("key") String key, @retrofit2.http.Body ReportRequest reportRequest, @Header("user_id") String userId);
}
