/*
 * Nothing but a package-private constructor; instances differ only by identity, and all report the
 * same ArrayList<Question> type.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Question;

import java.util.ArrayList;

/**
 * Gson type token for an ArrayList of Question objects.
 */
public final class SimpleQuestionListTokenRemove extends TypeToken<ArrayList<Question>> {
    SimpleQuestionListTokenRemove() {}
}
