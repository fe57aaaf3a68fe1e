/*
 * Lazily creates one animation object per type and hands back that same object on every later
 * call. This lets AnimationController reconfigure a shared instance instead of allocating one on
 * each change. Every instance is built with the listener passed to the constructor, so all value
 * updates from one factory arrive at that single callback.
 */
package com.rd.animation.controller;

import com.rd.animation.type.ColorAnimation;
import com.rd.animation.type.DropAnimation;
import com.rd.animation.type.FillAnimation;
import com.rd.animation.type.ScaleAnimation;
import com.rd.animation.type.SlideAnimation;
import com.rd.animation.type.SwapAnimation;
import com.rd.animation.type.ThinWormAnimation;
import com.rd.animation.type.WormAnimation;
import com.rd.animation.value.AnimationValue;

/**
 * 创建各种特定的动画类
 */
public class AnimationFactory {

    private ColorAnimation colorAnimation;
    private ScaleAnimation scaleAnimation;
    private WormAnimation wormAnimation;
    private SlideAnimation slideAnimation;
    private FillAnimation fillAnimation;
    private ThinWormAnimation thinWormAnimation;
    private DropAnimation dropAnimation;
    private SwapAnimation swapAnimation;
    /**
     * The listener is passed unchanged to each animation as it is first created. It is never
     * replaced, so all instances share it.
     */
    private UpdateListener listener;

    public AnimationFactory(UpdateListener listener) {
        this.listener = listener;
    }

    public ColorAnimation getColorAnimation() {
        // Creation happens on the first request only. Later calls skip construction and return the
        // same object, which keeps the state from its last configuration.
        if (colorAnimation == null) {
            colorAnimation = new ColorAnimation(listener);
        }
        return colorAnimation;
    }

    public ScaleAnimation getScaleAnimation() {
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimation(listener);
        }
        return scaleAnimation;
    }

    public WormAnimation getWormAnimation() {
        if (wormAnimation == null) {
            wormAnimation = new WormAnimation(listener);
        }
        return wormAnimation;
    }

    public SlideAnimation getSlideAnimation() {
        if (slideAnimation == null) {
            slideAnimation = new SlideAnimation(listener);
        }
        return slideAnimation;
    }

    public FillAnimation getFillAnimation() {
        if (fillAnimation == null) {
            fillAnimation = new FillAnimation(listener);
        }
        return fillAnimation;
    }

    public ThinWormAnimation getThinWormAnimation() {
        if (thinWormAnimation == null) {
            thinWormAnimation = new ThinWormAnimation(listener);
        }
        return thinWormAnimation;
    }

    public DropAnimation getDropAnimation() {
        if (dropAnimation == null) {
            dropAnimation = new DropAnimation(listener);
        }
        return dropAnimation;
    }

    public SwapAnimation getSwapAnimation() {
        if (swapAnimation == null) {
            swapAnimation = new SwapAnimation(listener);
        }
        return swapAnimation;
    }

    /**
     * 具体的动画接口回调
     */
    public interface UpdateListener {
        /**
         * Called with each new animation value. AnimationController also calls it with null when
         * the type is NONE.
         */
        void onValueUpdated(AnimationValue value);
    }
}
