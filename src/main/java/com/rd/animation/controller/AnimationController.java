/*
 * Turns the indicator's current settings into one configured animation, then either runs it or
 * pins it to a given progress. end() starts a full timed animation, while updateProgress() drives
 * one by hand. Both set the interactive and progress fields and then call selectAnimation, which
 * picks a create method by the indicator's animation type. Each create method reads colors,
 * radius, positions and duration from the indicator and configures the shared instance that
 * AnimationFactory returns for that type. It then calls setProgress or start, and keeps the
 * animation in currentAnimation so cancel() can stop it.
 */
package com.rd.animation.controller;

import com.rd.animation.type.Animation;
import com.rd.animation.type.AnimationType;
import com.rd.indicator.model.Indicator;
import com.rd.indicator.model.Orientation;
import com.rd.utils.CoordinateUtils;

/**
 * 负责具体动画的创建
 */
public class AnimationController {

    private Indicator indicator;
    /**
     * currentAnimation is null until the first animation is selected, so cancel does nothing
     * before then.
     */
    private Animation currentAnimation;
    private AnimationFactory.UpdateListener listener;
    private AnimationFactory factory;
    /**
     * end and updateProgress write progress and interactive just before the create methods read
     * them.
     */
    private float progress;
    private boolean interactive;

    /**
     * The same listener feeds every animation the factory creates, and it also receives null
     * directly for the NONE type.
     */
    public AnimationController(Indicator indicator, AnimationFactory.UpdateListener listener) {
        this.factory = new AnimationFactory(listener);
        this.listener = listener;
        this.indicator = indicator;
    }

    public void end() {
        interactive = false;
        // progress is only read when interactive is true, so resetting it here does not affect the
        // started animation.
        progress = 0;
        selectAnimation();
    }

    /**
     * 根据 指定的动画效果 以及 进度更新值  来调用相应的 具体效果方法
     *
     * @param progress 更新值
     */
    public void updateProgress(float progress) {
        // Each call reconfigures the cached animation and sets its progress rather than starting
        // it, so the animation moves only as far as the value passed in.
        interactive = true;
        this.progress = progress;
        selectAnimation();
    }

    public void cancel() {
        if (currentAnimation != null) {
            currentAnimation.stop();
        }
    }

    private void selectAnimation() {
        AnimationType type = indicator.getAnimationType();

        // A null animation type would make this switch throw NullPointerException.
        switch (type) {
            case NONE:
                // NONE creates nothing and leaves currentAnimation as it was.
                listener.onValueUpdated(null);
                break;
            case COLOR:
                createColorAnimation();
                break;
            case SCALE:
                createScaleAnimation();
                break;
            case WORM:
                createWormAnimation();
                break;
            case FILL:
                createFillAnimation();
                break;
            case SLIDE:
                createSlideAnimation();
                break;
            case THIN_WORM:
                createThinWormAnimation();
                break;
            case DROP:
                createDropAnimation();
                break;
            case SWAP:
                createSwapAnimation();
        }
    }

    private void createColorAnimation() {
        int selectedColor = indicator.getSelectedColor();
        int unselectedColor = indicator.getUnselectedColor();
        long duration = indicator.getAnimationDuration();

        Animation colorAnimation = factory.getColorAnimation()
                .withColor(unselectedColor, selectedColor)
                .duration(duration);

        // In interactive mode nothing is started, and the animation only reflects the progress
        // value. Every create method below follows this same pattern.
        if (interactive) {
            colorAnimation.setProgress(progress);
        } else {
            colorAnimation.start();
        }

        currentAnimation = colorAnimation;
    }

    private void createScaleAnimation() {
        int selectedColor = indicator.getSelectedColor();
        int unselectedColor = indicator.getUnselectedColor();
        int radius = indicator.getRadius();
        float scaleFactor = indicator.getScaleFactor();
        long duration = indicator.getAnimationDuration();

        Animation scaleAnimation = factory.getScaleAnimation()
                .withScale(unselectedColor, selectedColor, radius, scaleFactor)
                .duration(duration);

        if (interactive) {
            scaleAnimation.setProgress(progress);
        } else {
            scaleAnimation.start();
        }

        currentAnimation = scaleAnimation;
    }

    private void createWormAnimation() {
        // In interactive mode the move goes from the selected index to the one being selected.
        // Otherwise it goes from the last selected index to the now selected one. For example,
        // after a jump from 1 to 3 without interaction, position is 1 and lastPosition is 3.
        int position = indicator.isInteractiveAnimation() ? indicator.getSelectedPosition() : indicator.getLastSelectedPosition();
        int lastPosition = indicator.isInteractiveAnimation() ? indicator.getSelectingPosition() : indicator.getSelectedPosition();

        int rectStart = CoordinateUtils.getCoordinate(indicator, position);
        int rectEnd = CoordinateUtils.getCoordinate(indicator, lastPosition);
        // rightSide is true only for a move to a higher index, as in 1 to 3. Equal indices give
        // false.
        boolean rightSide = lastPosition > position;
        int radius = indicator.getRadius();
        long duration = indicator.getAnimationDuration();

        Animation wormAnimation = factory.getWormAnimation()
                .withWorm(rectStart, rectEnd, radius, rightSide)
                .wormDuration(duration);

        if (interactive) {
            wormAnimation.setProgress(progress);
        } else {
            wormAnimation.start();
        }

        currentAnimation = wormAnimation;
    }

    private void createSlideAnimation() {
        // Slide chooses its start and end the same way as worm, but it needs no direction or
        // radius.
        int position = indicator.isInteractiveAnimation() ? indicator.getSelectedPosition() : indicator.getLastSelectedPosition();
        int lastPosition = indicator.isInteractiveAnimation() ? indicator.getSelectingPosition() : indicator.getSelectedPosition();

        int rectStart = CoordinateUtils.getCoordinate(indicator, position);
        int rectEnd = CoordinateUtils.getCoordinate(indicator, lastPosition);
        long duration = indicator.getAnimationDuration();

        Animation slideAnimation = factory.getSlideAnimation()
                .withSlide(rectStart, rectEnd)
                .duration(duration);

        if (interactive) {
            slideAnimation.setProgress(progress);
        } else {
            slideAnimation.start();
        }

        currentAnimation = slideAnimation;
    }

    private void createFillAnimation() {
        int selectedColor = indicator.getSelectedColor();
        int unselectedColor = indicator.getUnselectedColor();
        int radius = indicator.getRadius();
        int stroke = indicator.getStroke();
        long duration = indicator.getAnimationDuration();

        Animation fillAnimation = factory.getFillAnimation()
                .withFill(unselectedColor, selectedColor, radius, stroke)
                .duration(duration);

        if (interactive) {
            fillAnimation.setProgress(progress);
        } else {
            fillAnimation.start();
        }

        currentAnimation = fillAnimation;
    }

    private void createThinWormAnimation() {
        // Thin worm takes the same inputs as worm, passed through its own setters and its own
        // duration method.
        int position = indicator.isInteractiveAnimation() ? indicator.getSelectedPosition() : indicator.getLastSelectedPosition();
        int lastPosition = indicator.isInteractiveAnimation() ? indicator.getSelectingPosition() : indicator.getSelectedPosition();

        int rectStart = CoordinateUtils.getCoordinate(indicator, position);
        int rectEnd = CoordinateUtils.getCoordinate(indicator, lastPosition);
        boolean rightSide = lastPosition > position;
        int radius = indicator.getRadius();
        long duration = indicator.getAnimationDuration();

        Animation wormAnimation = factory.getThinWormAnimation()
                .withThinWorm(rectStart, rectEnd, radius, rightSide)
                .thinWormDuration(duration);

        if (interactive) {
            wormAnimation.setProgress(progress);
        } else {
            wormAnimation.start();
        }

        currentAnimation = wormAnimation;
    }

    private void createDropAnimation() {

        int position = indicator.isInteractiveAnimation() ? indicator.getSelectedPosition() : indicator.getLastSelectedPosition();
        int lastPosition = indicator.isInteractiveAnimation() ? indicator.getSelectingPosition() : indicator.getSelectedPosition();

        int rectStart = CoordinateUtils.getCoordinate(indicator, position);
        int rectEnd = CoordinateUtils.getCoordinate(indicator, lastPosition);
        int dotWidth = indicator.getWidth();
        int dotHeight = indicator.getHeight();

        // A horizontal indicator uses the dot width in place of the height, and a vertical one
        // keeps the height.
        dotHeight = indicator.getOrientation() == Orientation.HORIZONTAL ?
                dotWidth :
                dotHeight;

        int radius = indicator.getRadius();
        long duration = indicator.getAnimationDuration();

        // Here the duration is set before withDrop, unlike the other types. With radius 6 and
        // dotHeight 20, the two derived values are 6*3+20=38 and 6+20=26.
        Animation animation = factory.getDropAnimation()
                .dropDuration(duration)
                .withDrop(rectStart, rectEnd, radius * 3 + dotHeight, radius + dotHeight, radius);

        if (interactive) {
            animation.setProgress(progress);
        } else {
            animation.start();
        }

        currentAnimation = animation;
    }

    private void createSwapAnimation() {

        // Swap only needs the start and end coordinates, chosen the same way as for worm.
        int position = indicator.isInteractiveAnimation() ? indicator.getSelectedPosition() : indicator.getLastSelectedPosition();
        int lastPosition = indicator.isInteractiveAnimation() ? indicator.getSelectingPosition() : indicator.getSelectedPosition();

        int rectStart = CoordinateUtils.getCoordinate(indicator, position);
        int rectEnd = CoordinateUtils.getCoordinate(indicator, lastPosition);
        long duration = indicator.getAnimationDuration();

        Animation swapAnimation = factory.getSwapAnimation()
                .withSwap(rectStart, rectEnd)
                .duration(duration);

        if (interactive) {
            swapAnimation.setProgress(progress);
        } else {
            swapAnimation.start();
        }

        currentAnimation = swapAnimation;
    }
}
