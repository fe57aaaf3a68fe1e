/*
 * Only the cache package can construct it, as the constructor is package-private; it declares
 * nothing else.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Remedy;

import java.util.ArrayList;

/**
 * Type token giving Gson Remedy as the list element.
 */
public final class NextAntarRemedyListTokenRemove extends TypeToken<ArrayList<Remedy>> {
    NextAntarRemedyListTokenRemove() {}
}
