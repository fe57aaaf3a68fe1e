package com.rd.animation.type;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import com.rd.animation.controller.AnimationFactory;
import com.rd.animation.value.AnimationValue;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * the base of the animations. A ValueAnimator runs a fraction from 0 to 1; at each step the
 * subclass works out its values from the fraction and the listener is given them. setProgress
 * reports the values at a given fraction without running the animator.
 */
public abstract class Animation {

    private static final ArgbEvaluator ARGB_EVALUATOR = new ArgbEvaluator();

    protected final AnimationFactory.UpdateListener listener;
    protected final AnimationValue value = new AnimationValue();
    private final ValueAnimator animator;

    protected Animation(AnimationFactory.UpdateListener listener) {
        this.listener = listener;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                report(animation.getAnimatedFraction());
            }
        });
    }

    public Animation duration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void start() {
        animator.cancel();
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }

    public void setProgress(float progress) {
        report(Math.max(0f, Math.min(1f, progress)));
    }

    /**
     * Sets the fields of value for the given fraction (0 to 1).
     */
    protected abstract void update(float fraction);

    private void report(float fraction) {
        update(fraction);
        if (listener != null) {
            listener.onValueUpdated(value);
        }
    }

    protected static int between(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }

    protected static int colorBetween(int from, int to, float fraction) {
        return (Integer) ARGB_EVALUATOR.evaluate(fraction, from, to);
    }
}
