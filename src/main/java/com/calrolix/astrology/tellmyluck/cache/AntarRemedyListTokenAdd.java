/*
 * Pass new AntarRemedyListTokenAdd().getType() to fromJson; the constructor is package-private, so
 * only the cache package can create one.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Remedy;

import java.util.ArrayList;

/**
 * Subclassing keeps the ArrayList<Remedy> element type for Gson at runtime.
 */
public final class AntarRemedyListTokenAdd extends TypeToken<ArrayList<Remedy>> {
    AntarRemedyListTokenAdd() {}
}
