package com.getkeepsafe.taptargetview;

import android.view.View;

/**
 * Stand-in for TapTargetView (com.getkeepsafe.taptargetview:taptargetview), whose served versions need androidx:
 * the view to point at, the text to show beside it, and how to draw them. Colours are colour
 * resources; the target radius is in dp.
 */
public class TapTarget {

    final View view;
    final CharSequence title;
    int outerCircleColorRes;
    int textColorRes;
    int targetRadius = 44;
    boolean transparentTarget;
    boolean drawShadow;
    boolean cancelable = true;

    private TapTarget(View view, CharSequence title) {
        this.view = view;
        this.title = title;
    }

    /**
     * Only a title; the real class can also show a description under it.
     */
    public static TapTarget forView(View view, CharSequence title) {
        return new TapTarget(view, title);
    }

    public TapTarget transparentTarget(boolean transparent) {
        this.transparentTarget = transparent;
        return this;
    }

    public TapTarget drawShadow(boolean draw) {
        this.drawShadow = draw;
        return this;
    }

    public TapTarget cancelable(boolean status) {
        this.cancelable = status;
        return this;
    }

    public TapTarget outerCircleColor(int color) {
        this.outerCircleColorRes = color;
        return this;
    }

    public TapTarget textColor(int color) {
        this.textColorRes = color;
        return this;
    }

    public TapTarget targetRadius(int targetRadius) {
        this.targetRadius = targetRadius;
        return this;
    }
}
