package com.rd.animation.type;

import com.rd.animation.controller.AnimationFactory;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * a rounded bar stretches from the dot at the first coordinate to the dot at the second and
 * then shrinks onto it. In the first half the leading end moves (the right end when rightSide),
 * in the second half the trailing end follows.
 */
public class WormAnimation extends Animation {

    private int from;
    private int to;
    protected int radius;
    private boolean rightSide;

    public WormAnimation(AnimationFactory.UpdateListener listener) {
        super(listener);
    }

    public WormAnimation withWorm(int from, int to, int radius, boolean rightSide) {
        this.from = from;
        this.to = to;
        this.radius = radius;
        this.rightSide = rightSide;
        return this;
    }

    public WormAnimation wormDuration(long duration) {
        duration(duration);
        return this;
    }

    @Override
    protected void update(float fraction) {
        float lead = Math.min(1f, fraction * 2);
        float trail = Math.max(0f, fraction * 2 - 1);
        if (rightSide) {
            value.rectStart = between(from, to, trail) - radius;
            value.rectEnd = between(from, to, lead) + radius;
        } else {
            value.rectStart = between(from, to, lead) - radius;
            value.rectEnd = between(from, to, trail) + radius;
        }
    }
}
