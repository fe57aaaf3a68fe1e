/*
 * A stateless marker subclass; the ArrayList<Remedy> in its extends clause is what Gson receives
 * through getType().
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Remedy;

import java.util.ArrayList;

/**
 * Lets Gson rebuild Remedy elements instead of untyped maps.
 */
public final class BadYogRemedyListTokenAdd extends TypeToken<ArrayList<Remedy>> {
    BadYogRemedyListTokenAdd() {}
}
