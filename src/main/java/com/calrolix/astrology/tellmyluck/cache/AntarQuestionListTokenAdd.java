/*
 * An empty subclass whose generic superclass holds the list type; getType() on an instance hands
 * ArrayList<Question> to Gson.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Question;

import java.util.ArrayList;

/**
 * Gson type token so fromJson yields an ArrayList of Question objects.
 */
public final class AntarQuestionListTokenAdd extends TypeToken<ArrayList<Question>> {
    AntarQuestionListTokenAdd() {}
}
