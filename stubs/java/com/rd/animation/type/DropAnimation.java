package com.rd.animation.type;

import com.rd.animation.controller.AnimationFactory;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * the dot lifts from heightStart to heightEnd and back while it moves from one coordinate to
 * the other, shrinking to half its radius on the way and growing back.
 */
public class DropAnimation extends Animation {

    private int from;
    private int to;
    private int heightStart;
    private int heightEnd;
    private int radius;

    public DropAnimation(AnimationFactory.UpdateListener listener) {
        super(listener);
    }

    public DropAnimation dropDuration(long duration) {
        duration(duration);
        return this;
    }

    public DropAnimation withDrop(int from, int to, int heightStart, int heightEnd, int radius) {
        this.from = from;
        this.to = to;
        this.heightStart = heightStart;
        this.heightEnd = heightEnd;
        this.radius = radius;
        return this;
    }

    @Override
    protected void update(float fraction) {
        float lift = 1f - Math.abs(fraction * 2 - 1);
        value.coordinate = between(from, to, fraction);
        value.height = between(heightStart, heightEnd, lift);
        value.radius = between(radius, radius / 2, lift);
    }
}
