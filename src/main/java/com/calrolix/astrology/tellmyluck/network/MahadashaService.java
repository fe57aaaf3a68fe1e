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

import g.c.i;
import g.c.k;
import g.c.o;

import java.util.ArrayList;

/**
 * Most calls send only the key and a body. getQnaV2Chart is the only one that also sends a user
 * id.
 */
public interface MahadashaService {


    @o(a = "/getMahadashaList")
    h.d_2<ArrayList<DashaPeriod>> getMahadashaList(@i(a = "key") String key, @g.c.a_2 MahadashaFilter mahadashaFilter);

    /**
     * The three QnA list calls all take FilterSettings and return CategoryItem lists, even where
     * the parameter is named after another filter.
     */
    @o(a = "/getMahadashaListQnA")
    h.d_2<ArrayList<CategoryItem>> getMahadashaListQnA(@i(a = "key") String key, @g.c.a_2 FilterSettings mahadashaFilter);

    /**
     * Posts to the same /generateNew path as CalrolixService.generateNew but reads the reply as a
     * MahadashaList.
     */
    @o(a = "/generateNew")
    h.d_2<MahadashaList> generateNewChart(@i(a = "key") String key, @g.c.a_2 BirthRequest birthRequest);

    @o(a = "/getAntarList")
    h.d_2<ArrayList<DashaPeriod>> getAntarList(@i(a = "key") String key, @g.c.a_2 DashaFilter dashaFilter);

    @k(a = "version : 0.01")
    @o(a = "/getQnaV2")
    h.d_2<AntarDashaYogs> getQnaV2Chart(@i(a = "key") String key, @g.c.a_2 ReportRequest reportRequest, @i(a = "user_id") String userId);

    @o(a = "/getAntarListQnA")
    h.d_2<ArrayList<CategoryItem>> getAntarListQnA(@i(a = "key") String key, @g.c.a_2 FilterSettings dashaFilter);

    @o(a = "/getPrayantarListQnA")
    h.d_2<ArrayList<CategoryItem>> getPrayantarListQnA(@i(a = "key") String key, @g.c.a_2 FilterSettings dashaFilter);
}
