/*
 * Single injection method that BirthDetailsFormComponent implements to fill a
 * BirthDetailsFormFragment.
 */
package com.calrolix.astrology.tellmyluck.di;

import com.calrolix.astrology.tellmyluck.view.BirthDetailsFormFragment;

public interface BirthDetailsFormInjector {
    void inject(BirthDetailsFormFragment fragment);
}
