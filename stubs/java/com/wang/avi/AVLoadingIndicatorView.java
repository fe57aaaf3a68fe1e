package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for AVLoadingIndicatorView (com.wang.avi:library), which no registry serves: a plain
 * view that show() makes visible and hide() takes away. It draws no animation.
 */
public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Visibility changes at once here; the library's show() waits a short delay before showing.
     */
    public void hide() {
        setVisibility(GONE);
    }
}
