/*
 * Retrofit call for a chart image. Eleven birth and prediction fields go out as query parameters,
 * and the reply is read as a String through a retrofit2.Call rather than an Observable.
 */
package com.calrolix.astrology.tellmyluck.network;

import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ImageService {
    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's path instead of
     * the host root.
     */
    @retrofit2.http.GET("getastro.asmx/getImageNew")
    retrofit2.Call<String> getImageNew(@Query("boydob") String date, @Query("boytob")String time,
                            @Query("boylongi")String longitude, @Query("boylati")String latitude,
                            @Query("boytmz")String timezone, @Query("boyl")String location,
                            @Query("boytimec")String timeCode, @Query("lang")String language,
                            @Query("predfor")String predFor, @Query("gender")String gender,
                            @Query("year")String year, @Header("user_id") String userId);
}
