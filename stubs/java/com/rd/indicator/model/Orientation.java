package com.rd.indicator.model;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * the axis the dots are laid along.
 */
public enum Orientation {
    HORIZONTAL, VERTICAL
}
