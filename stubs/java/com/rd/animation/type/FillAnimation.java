package com.rd.animation.type;

import com.rd.animation.controller.AnimationFactory;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * as ColorAnimation, and the ring of the dot being selected thickens from stroke until the
 * dot is filled (stroke = radius) while the dot left thins back to a ring.
 */
public class FillAnimation extends Animation {

    private int fromColor;
    private int toColor;
    private int radius;
    private int stroke;

    public FillAnimation(AnimationFactory.UpdateListener listener) {
        super(listener);
    }

    public FillAnimation withFill(int fromColor, int toColor, int radius, int stroke) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.radius = radius;
        this.stroke = stroke;
        return this;
    }

    @Override
    protected void update(float fraction) {
        value.color = colorBetween(fromColor, toColor, fraction);
        value.colorReverse = colorBetween(toColor, fromColor, fraction);
        value.radius = radius;
        value.radiusReverse = radius;
        value.stroke = between(stroke, radius, fraction);
        value.strokeReverse = between(radius, stroke, fraction);
    }
}
