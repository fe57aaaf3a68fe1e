package com.rd.utils;

import com.rd.indicator.model.Indicator;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * where a dot's centre lies along the indicator's axis. Dots are 2 * radius wide with padding
 * before each one.
 */
public class CoordinateUtils {

    public static int getCoordinate(Indicator indicator, int position) {
        int radius = indicator.getRadius();
        int padding = indicator.getPadding();
        return padding + radius + position * (2 * radius + padding);
    }
}
