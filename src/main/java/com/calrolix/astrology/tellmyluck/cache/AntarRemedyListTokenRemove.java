/*
 * Carries no state; TypeToken reads the ArrayList<Remedy> argument from this class's superclass
 * declaration when an instance is constructed.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Remedy;

import java.util.ArrayList;

/**
 * Captures the ArrayList<Remedy> type for Gson's fromJson call.
 */
public final class AntarRemedyListTokenRemove extends TypeToken<ArrayList<Remedy>> {
    AntarRemedyListTokenRemove() {}
}
