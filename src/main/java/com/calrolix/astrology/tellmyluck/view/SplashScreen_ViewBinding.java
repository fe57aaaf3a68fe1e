/*
 * Binds SplashScreen's TextureView from a root view, which by default is the window's decor view,
 * and clears it in unbind(); a second unbind() throws. The lookup is required, so the layout must
 * contain splash_video_view as a TextureView.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class SplashScreen_ViewBinding implements Unbinder {
    private SplashScreen target;

    public SplashScreen_ViewBinding(SplashScreen target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashScreen_ViewBinding(SplashScreen target, View source) {
        this.target = target;

        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.splash_video_view, "field 'mTextureView'", TextureView.class);
    }

    @Override
    public void unbind() {
        SplashScreen target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextureView = null;
    }
}
