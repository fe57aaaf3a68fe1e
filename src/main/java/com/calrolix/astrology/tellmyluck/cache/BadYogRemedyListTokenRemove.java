/*
 * Declares nothing beyond a package-private constructor; the generic superclass alone carries the
 * ArrayList<Remedy> element type.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Remedy;

import java.util.ArrayList;

/**
 * Type token so Gson builds Remedy elements from JSON.
 */
public final class BadYogRemedyListTokenRemove extends TypeToken<ArrayList<Remedy>> {
    BadYogRemedyListTokenRemove() {}
}
