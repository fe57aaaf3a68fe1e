/*
 * Holds no state; getType() on an instance returns the parameterized ArrayList<Remedy> taken from
 * the superclass.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Remedy;

import java.util.ArrayList;

/**
 * Type token giving Gson the ArrayList<Remedy> target type.
 */
public final class NextAntarRemedyListTokenAdd extends TypeToken<ArrayList<Remedy>> {
    NextAntarRemedyListTokenAdd() {}
}
