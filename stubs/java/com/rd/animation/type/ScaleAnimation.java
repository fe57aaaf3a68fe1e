package com.rd.animation.type;

import com.rd.animation.controller.AnimationFactory;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * as ColorAnimation, and the dot being selected grows from radius * scaleFactor to radius
 * while the dot left shrinks back.
 */
public class ScaleAnimation extends Animation {

    private int fromColor;
    private int toColor;
    private int radius;
    private float scaleFactor;

    public ScaleAnimation(AnimationFactory.UpdateListener listener) {
        super(listener);
    }

    public ScaleAnimation withScale(int fromColor, int toColor, int radius, float scaleFactor) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.radius = radius;
        this.scaleFactor = scaleFactor;
        return this;
    }

    @Override
    protected void update(float fraction) {
        int scaledRadius = Math.round(radius * scaleFactor);
        value.color = colorBetween(fromColor, toColor, fraction);
        value.colorReverse = colorBetween(toColor, fromColor, fraction);
        value.radius = between(scaledRadius, radius, fraction);
        value.radiusReverse = between(radius, scaledRadius, fraction);
    }
}
