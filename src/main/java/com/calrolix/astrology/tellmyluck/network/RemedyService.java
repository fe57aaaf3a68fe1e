package com.calrolix.astrology.tellmyluck.network;

import com.calrolix.astrology.tellmyluck.model.Remedy;

import e.aa;

import g.c.i;
import g.c.o;
import g.c.s;

import java.util.ArrayList;

public interface RemedyService {

    // The user id is sent both as a header and as a path segment.
    @o(a = "/getComplexRemediesByMultipleRuleId/{user_id}")
    h.d_2<ArrayList<Remedy>> getComplexRemedies(@i(a = "key") String key, @g.c.a_2 aa body, @i(a = "user_id") String userId, @s(a = "user_id") String userId1);

    /**
     * Each {name} in this path is matched by a parameter annotated with the same name. Renaming
     * only one side breaks the match.
     */
    @o(a = "getUpay/{day}/{month}/{year}/{hour}/{minute}/{latitude}/{longitude}/{timezone}/{place}")
    h.d_2<ArrayList<Remedy>> getUpayRemedies(@i(a = "key") String key, @g.c.a_2 aa arrayList,@i(a = "user_id") String userId,
            @s(a = "day") String day,
            @s(a = "month") String month,
            @s(a = "year") String year,
            @s(a = "hour") String hour,
            @s(a = "minute") String minute,
            @s(a = "latitude") String latitude,
            @s(a = "longitude") String longitude,
            @s(a = "timezone") String timezone,
            @s(a = "place") String place);

}
