/*
 * A final, field-free subclass; TypeToken's constructor captures ArrayList<Question> from the
 * superclass when an instance is created.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Question;

import java.util.ArrayList;

/**
 * Type token: an ArrayList<Question> target for Gson's fromJson.
 */
public final class GoodYogQuestionListTokenAdd extends TypeToken<ArrayList<Question>> {
    GoodYogQuestionListTokenAdd() {}
}
