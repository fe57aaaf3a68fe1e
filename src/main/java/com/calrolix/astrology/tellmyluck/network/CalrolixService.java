package com.calrolix.astrology.tellmyluck.network;

import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.LocationInfo;
import com.calrolix.astrology.tellmyluck.model.PlanetLists;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.model.UserRequest;
import com.calrolix.astrology.tellmyluck.model.YogaResult;

import g.c.i;
import g.c.k;
import g.c.o;
import g.c.s;

import java.util.List;

/**
 * Several of these calls share paths with MahadashaService but declare different response types.
 */
public interface CalrolixService {

    @o(a = "/generateNew")
    h.d_2<PlanetLists> generateNew(@i(a = "key") String key, @g.c.a_2 BirthRequest birthRequest, @i(a = "user_id") String userId);

    @o(a = "/calrolix")
    h.d_2<UserRequest> getCalrolix(@i(a = "key") String key, @g.c.a_2 UserRequest userRequest, @i(a = "user_id") String userId);

    @g.c.f_2(a = "/getAllPlaces/{search_text}/{countryCode}")
    h.d_2<List<LocationInfo>> getAllPlaces(@s(a = "search_text", b = true) String searchText, @s(a = "countryCode") String
            countryName, @i(a = "user_id") String userId);

    /**
     * Same path and same fixed annotation value as MahadashaService.getQnaV2Chart, but read as a
     * YogaResult here.
     */
    @k(a = "version : 0.01")
    @o(a = "/getQnaV2")
    h.d_2<YogaResult> getQnaV2(@i(a = "key") String key, @g.c.a_2 ReportRequest reportRequest, @i(a = "user_id") String userId);
}
