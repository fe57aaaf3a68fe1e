package com.calrolix.astrology.tellmyluck.network;

import com.calrolix.astrology.tellmyluck.model.ApiInfo;

public interface RandomUrlService {
    /**
     * Takes no arguments at all, not even the key the other services send.
     */
    @g.c.f_2(a = "/getRandomURL")
    h.d_2<ApiInfo> getRandomUrl();
}
