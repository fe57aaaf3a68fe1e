package com.rd.animation.type;

import com.rd.animation.controller.AnimationFactory;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * the selected dot slides from one coordinate to the other.
 */
public class SlideAnimation extends Animation {

    private int from;
    private int to;

    public SlideAnimation(AnimationFactory.UpdateListener listener) {
        super(listener);
    }

    public SlideAnimation withSlide(int from, int to) {
        this.from = from;
        this.to = to;
        return this;
    }

    @Override
    protected void update(float fraction) {
        value.coordinate = between(from, to, fraction);
    }
}
