/*
 * Gson type token for ArrayList<Remedy>, used to parse stored bad prediction remedy lists.
 */
package com.calrolix.astrology.tellmyluck.payment;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Remedy;

import java.util.ArrayList;

public final class BadYogRemedyListToken extends TypeToken<ArrayList<Remedy>> {
    BadYogRemedyListToken() {
    }
}
