package com.rd.animation.type;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * the kinds of animation that AnimationController can run between two dots.
 */
public enum AnimationType {
    NONE, COLOR, SCALE, WORM, FILL, SLIDE, THIN_WORM, DROP, SWAP
}
