/*
 * GET of /getRandomURL returning an ApiInfo; it sends no headers or parameters.
 */
package com.calrolix.astrology.tellmyluck.network;

import com.calrolix.astrology.tellmyluck.model.ApiInfo;

public interface RandomUrlService {
    @retrofit2.http.GET("/getRandomURL")
    rx.Observable<ApiInfo> getRandomUrl();
}
