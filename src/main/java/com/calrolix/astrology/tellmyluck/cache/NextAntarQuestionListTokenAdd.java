/*
 * Field-free and final; the package-private constructor keeps creation within the cache package,
 * where fromJson calls use it.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Question;

import java.util.ArrayList;

/**
 * Captures ArrayList<Question> for Gson despite runtime generic type erasure.
 */
public final class NextAntarQuestionListTokenAdd extends TypeToken<ArrayList<Question>> {
    NextAntarQuestionListTokenAdd() {}
}
