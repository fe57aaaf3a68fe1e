/*
 * A stateless subclass: the extends clause alone fixes the type, which TypeToken's constructor
 * reads for each instance.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Question;

import java.util.ArrayList;

/**
 * Lets Gson read the stored JSON as ArrayList<Question>.
 */
public final class NextAntarQuestionListTokenRemove extends TypeToken<ArrayList<Question>> {
    NextAntarQuestionListTokenRemove() {}
}
