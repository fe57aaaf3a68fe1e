/*
 * Marker interface with no methods, used to bound presenter view types.
 */
package com.calrolix.astrology.tellmyluck.mvp;

public interface MvpView {
}
