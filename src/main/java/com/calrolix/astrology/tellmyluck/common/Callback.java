/*
 * Declares two no-argument callbacks, onReady and onClose, for an implementer.
 */
package com.calrolix.astrology.tellmyluck.common;

public interface Callback {
    void onReady();
    void onClose();
}
