/*
 * Holds no fields; its only content is the ArrayList<Question> type argument, which TypeToken
 * exposes through getType().
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Question;

import java.util.ArrayList;

/**
 * Gson type token for reading a stored question list back.
 */
public final class BadYogQuestionListTokenAdd extends TypeToken<ArrayList<Question>> {
    BadYogQuestionListTokenAdd() {}
}
