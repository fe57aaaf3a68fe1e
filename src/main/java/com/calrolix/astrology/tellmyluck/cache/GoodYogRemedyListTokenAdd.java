/*
 * Stateless subclass whose superclass type argument, ArrayList<Remedy>, is read back through
 * getType() for Gson.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Remedy;

import java.util.ArrayList;

/**
 * Gson type token so stored remedies come back as Remedy.
 */
public final class GoodYogRemedyListTokenAdd extends TypeToken<ArrayList<Remedy>> {
    GoodYogRemedyListTokenAdd() {}
}
