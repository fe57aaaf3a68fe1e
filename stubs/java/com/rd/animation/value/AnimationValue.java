package com.rd.animation.value;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * the values an animation reports at each step. Each animation sets the fields it moves:
 * colours (color for the dot being selected, colorReverse for the one left), radii, stroke
 * widths, the ends of a worm (rectStart, rectEnd), a height, and dot coordinates.
 */
public class AnimationValue {
    public int color;
    public int colorReverse;
    public int radius;
    public int radiusReverse;
    public int stroke;
    public int strokeReverse;
    public int rectStart;
    public int rectEnd;
    public int height;
    public int coordinate;
    public int coordinateReverse;
}
