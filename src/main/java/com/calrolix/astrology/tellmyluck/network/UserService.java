package com.calrolix.astrology.tellmyluck.network;

import com.calrolix.astrology.tellmyluck.model.EmptyModel;
import com.calrolix.astrology.tellmyluck.model.Calrolix;

import g.c.i;
import g.c.o;
import g.c.p;
import g.c.s;

public interface UserService {

    @o(a = "/appUser")
    h.d_2<Calrolix> createUser(@i(a = "key") String key, @g.c.a_2 Calrolix calrolix, @i(a = "user_id") String userId);

    /**
     * The user id appears twice, as pathId and userId. Callers must supply both, and nothing here
     * checks that they agree.
     */
    @p(a = "/appUser/{user_id}")

    h.d_2<EmptyModel> updateUser(@i(a = "key") String key,
                                           @s(a = "user_id") String pathId,
                                           @g.c.a_2 Calrolix calrolix,
                                           @i(a = "user_id") String userId);
}
