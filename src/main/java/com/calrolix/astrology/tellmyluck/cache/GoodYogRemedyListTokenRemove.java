/*
 * Has no members besides a package-private constructor, so it can be created only inside the cache
 * package.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Remedy;

import java.util.ArrayList;

/**
 * Gson type token for the remedy list target type.
 */
public final class GoodYogRemedyListTokenRemove extends TypeToken<ArrayList<Remedy>> {
    GoodYogRemedyListTokenRemove() {}
}
