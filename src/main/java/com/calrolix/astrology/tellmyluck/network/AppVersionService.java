package com.calrolix.astrology.tellmyluck.network;

import com.calrolix.astrology.tellmyluck.model.AndroidVersion;

import g.c.i;

public interface AppVersionService {
    @g.c.f_2(a = "/getAppVersion")
    h.d_2<AndroidVersion> getAppVersion(@i(a = "user_id") String userId);
}
