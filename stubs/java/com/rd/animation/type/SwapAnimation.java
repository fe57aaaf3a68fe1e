package com.rd.animation.type;

import com.rd.animation.controller.AnimationFactory;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * the two dots change places: one moves from the first coordinate to the second, the other
 * the opposite way.
 */
public class SwapAnimation extends Animation {

    private int from;
    private int to;

    public SwapAnimation(AnimationFactory.UpdateListener listener) {
        super(listener);
    }

    public SwapAnimation withSwap(int from, int to) {
        this.from = from;
        this.to = to;
        return this;
    }

    @Override
    protected void update(float fraction) {
        value.coordinate = between(from, to, fraction);
        value.coordinateReverse = between(to, from, fraction);
    }
}
