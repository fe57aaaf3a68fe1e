/*
 * Gson type token for ArrayList<Remedy>, used to read back the stored next-antar remedy list.
 */
package com.calrolix.astrology.tellmyluck.payment;

import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.model.Remedy;

import java.util.ArrayList;

public final class NextAntarRemedyListToken extends TypeToken<ArrayList<Remedy>> {
    NextAntarRemedyListToken() {
    }
}
