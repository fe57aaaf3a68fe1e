package com.rd.animation.type;

import com.rd.animation.controller.AnimationFactory;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * as WormAnimation, and the bar thins to half the dot's height halfway and grows back.
 */
public class ThinWormAnimation extends Animation {

    private int from;
    private int to;
    private int radius;
    private boolean rightSide;

    public ThinWormAnimation(AnimationFactory.UpdateListener listener) {
        super(listener);
    }

    public ThinWormAnimation withThinWorm(int from, int to, int radius, boolean rightSide) {
        this.from = from;
        this.to = to;
        this.radius = radius;
        this.rightSide = rightSide;
        return this;
    }

    public ThinWormAnimation thinWormDuration(long duration) {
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
        float thinning = 1f - Math.abs(fraction * 2 - 1);
        value.height = Math.round(2 * radius * (1f - thinning / 2));
    }
}
