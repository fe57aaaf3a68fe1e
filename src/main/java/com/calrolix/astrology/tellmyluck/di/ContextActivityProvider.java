/*
 * Exposes an activity's Context and Activity. ActivityComponent implements it, and
 * BirthDetailsFormComponent reads from it.
 */
package com.calrolix.astrology.tellmyluck.di;

import android.app.Activity;
import android.content.Context;

public interface ContextActivityProvider {
    Context getContext();
    Activity getActivity();
}
