package com.rd.animation.type;

import com.rd.animation.controller.AnimationFactory;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * as WormAnimation, and the bar thins to half the dot's height halfway and grows back.
 */
public class ThinWormAnimation extends WormAnimation {

    public ThinWormAnimation(AnimationFactory.UpdateListener listener) {
        super(listener);
    }

    public ThinWormAnimation withThinWorm(int from, int to, int radius, boolean rightSide) {
        withWorm(from, to, radius, rightSide);
        return this;
    }

    public ThinWormAnimation thinWormDuration(long duration) {
        duration(duration);
        return this;
    }

    @Override
    protected void update(float fraction) {
        super.update(fraction);
        float thinning = 1f - Math.abs(fraction * 2 - 1);
        value.height = Math.round(2 * radius * (1f - thinning / 2));
    }
}
