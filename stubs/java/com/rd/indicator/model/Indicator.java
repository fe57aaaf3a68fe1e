/*
 * Holds one indicator's dot sizes, colours, animation choice and selection positions as plain
 * fields behind getters and setters.
 */
package com.rd.indicator.model;

import com.rd.animation.type.AnimationType;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * the settings and state of one indicator: dot sizes and colours, which animation runs and
 * for how long, and which positions are selected. Sizes are in pixels.
 */
public class Indicator {

    private int radius;
    private int padding;
    /**
     * These fields have no setters here, so they keep their defaults, unlike the library's
     * Indicator, where each can be set.
     */
    private int stroke = 1;
    private float scaleFactor = 0.7f;
    private int selectedColor = 0xFFFFFFFF;
    private int unselectedColor = 0x80FFFFFF;
    private long animationDuration = 350;
    private AnimationType animationType = AnimationType.COLOR;
    private Orientation orientation = Orientation.HORIZONTAL;
    private boolean interactiveAnimation;
    private int width;
    private int height;
    private int selectedPosition;
    /**
     * This is never set in this stub, so getSelectingPosition always returns 0.
     */
    private int selectingPosition;
    private int lastSelectedPosition;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getStroke() {
        return stroke;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public AnimationType getAnimationType() {
        return animationType;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public boolean isInteractiveAnimation() {
        return interactiveAnimation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectingPosition() {
        return selectingPosition;
    }

    public int getLastSelectedPosition() {
        return lastSelectedPosition;
    }

    public void setLastSelectedPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
    }
}
