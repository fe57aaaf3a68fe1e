package com.calrolix.astrology.tellmyluck.network;

import g.c.i;
import g.c.t;

public interface ImageService {
    /**
     * Every birth detail is passed as a string, so formatting such as date and time layout is the
     * caller's job.
     */
    @g.c.f_2(a = "getastro.asmx/getImageNew")
    g.b_2<String> getImageNew(@t(a = "boydob") String date, @t(a = "boytob")String time,
                            @t(a = "boylongi")String longitude, @t(a = "boylati")String latitude,
                            @t(a = "boytmz")String timezone, @t(a = "boyl")String location,
                            @t(a = "boytimec")String timeCode, @t(a = "lang")String langauge,
                            @t(a = "predfor")String predFor, @t(a = "gender")String gender,
                            @t(a = "year")String year, @i(a = "user_id") String userId);
}
