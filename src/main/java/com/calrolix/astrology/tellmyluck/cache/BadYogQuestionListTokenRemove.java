/*
 * Final and stateless, with a package-private constructor, so instances come only from classes in
 * the cache package.
 */
package com.calrolix.astrology.tellmyluck.cache;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Question;

import java.util.ArrayList;

/**
 * Gson type token yielding a list of Question objects.
 */
public final class BadYogQuestionListTokenRemove extends TypeToken<ArrayList<Question>> {
    BadYogQuestionListTokenRemove() {}
}
