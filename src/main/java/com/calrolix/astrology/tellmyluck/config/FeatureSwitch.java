/*
 * Reports a single feature switch that is hard-coded to enabled.
 */
package com.calrolix.astrology.tellmyluck.config;

public class FeatureSwitch {
  public static boolean isEnabled() {
    return true;
  }
}
