/*
 * Only code in the cache package can create it, since the constructor is package-private;
 * instances carry just the type.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Question;

import java.util.ArrayList;

/**
 * Captures ArrayList<Question> so Gson restores typed question entries.
 */
public final class GoodYogQuestionListTokenRemove extends TypeToken<ArrayList<Question>> {
    GoodYogQuestionListTokenRemove() {}
}
