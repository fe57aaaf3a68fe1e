package com.rd.animation.type;

import com.rd.animation.controller.AnimationFactory;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * the dot being selected turns from one colour to the other, the dot left turns back.
 */
public class ColorAnimation extends Animation {

    private int fromColor;
    private int toColor;

    public ColorAnimation(AnimationFactory.UpdateListener listener) {
        super(listener);
    }

    public ColorAnimation withColor(int fromColor, int toColor) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        return this;
    }

    @Override
    protected void update(float fraction) {
        value.color = colorBetween(fromColor, toColor, fraction);
        value.colorReverse = colorBetween(toColor, fromColor, fraction);
    }
}
