/*
 * A final subclass with no fields; TypeToken derives ArrayList<Question> from its declared
 * superclass at construction.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Question;

import java.util.ArrayList;

/**
 * Gson type token for parsing the stored question list.
 */
public final class SimpleQuestionListTokenAdd extends TypeToken<ArrayList<Question>> {
    SimpleQuestionListTokenAdd() {}
}
