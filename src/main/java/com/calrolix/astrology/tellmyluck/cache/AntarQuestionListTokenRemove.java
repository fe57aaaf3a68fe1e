/*
 * It has no members of its own, and the package-private constructor means only code in this cache
 * package creates it.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Question;

import java.util.ArrayList;

/**
 * Lets Gson deserialize the cart as ArrayList<Question> elements.
 */
public final class AntarQuestionListTokenRemove extends TypeToken<ArrayList<Question>> {
    AntarQuestionListTokenRemove() {}
}
