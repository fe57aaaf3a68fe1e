/*
 * Retrofit endpoints for dasha period lists, their QnA category lists, chart generation and a QnA
 * report, each returning an Observable. Every call sends a key header. Only getQnaV2Chart also
 * sends user_id.
 */
package com.calrolix.astrology.tellmyluck.network;

import com.calrolix.astrology.tellmyluck.model.AntarDashaYogs;
import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.DashaFilter;
import com.calrolix.astrology.tellmyluck.model.DashaPeriod;
import com.calrolix.astrology.tellmyluck.model.FilterSettings;
import com.calrolix.astrology.tellmyluck.model.MahadashaFilter;
import com.calrolix.astrology.tellmyluck.model.MahadashaList;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;

import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import java.util.ArrayList;

public interface MahadashaService {


    /**
     * Takes a MahadashaFilter and returns DashaPeriod entries. getAntarList returns the same
     * element type but takes a DashaFilter body.
     */
    @POST("/getMahadashaList")
    rx.Observable<ArrayList<DashaPeriod>> getMahadashaList(@Header("key") String key, @retrofit2.http.Body MahadashaFilter mahadashaFilter);

    /**
     * The three QnA list calls all take FilterSettings and return CategoryItem lists.
     */
    @POST("/getMahadashaListQnA")
    rx.Observable<ArrayList<CategoryItem>> getMahadashaListQnA(@Header("key") String key, @retrofit2.http.Body FilterSettings filterSettings);

    /**
     * Posts to the same /generateNew path as CalrolixService.generateNew but reads the reply as a
     * MahadashaList.
     */
    @POST("/generateNew")
    rx.Observable<MahadashaList> generateNewChart(@Header("key") String key, @retrofit2.http.Body BirthRequest birthRequest);

    /**
     * Same reply type as getMahadashaList, so both period lists can be handled by code that
     * expects ArrayList<DashaPeriod>.
     */
    @POST("/getAntarList")
    rx.Observable<ArrayList<DashaPeriod>> getAntarList(@Header("key") String key, @retrofit2.http.Body DashaFilter dashaFilter);

    /**
     * Uses the same path and fixed version header as CalrolixService.getQnaV2, but parses the
     * reply as AntarDashaYogs instead of YogaResult.
     */
    @Headers("version: 0.01")
    @POST("/getQnaV2")
    rx.Observable<AntarDashaYogs> getQnaV2Chart(@Header("key") String key, @retrofit2.http.Body ReportRequest reportRequest, @Header("user_id") String userId);

    @POST("/getAntarListQnA")
    rx.Observable<ArrayList<CategoryItem>> getAntarListQnA(@Header("key") String key, @retrofit2.http.Body FilterSettings filterSettings);

    @POST("/getPrayantarListQnA")
    rx.Observable<ArrayList<CategoryItem>> getPrayantarListQnA(@Header("key") String key, @retrofit2.http.Body FilterSettings filterSettings);
}
