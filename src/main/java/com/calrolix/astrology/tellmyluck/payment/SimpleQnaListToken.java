/*
 * Gson type token for a list of CategoryAnswer, used to parse the stored simple QnA list.
 */
package com.calrolix.astrology.tellmyluck.payment;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.CategoryAnswer;

import java.util.List;

public final class SimpleQnaListToken extends TypeToken<List<? extends CategoryAnswer>> {
    SimpleQnaListToken() {
    }
}
