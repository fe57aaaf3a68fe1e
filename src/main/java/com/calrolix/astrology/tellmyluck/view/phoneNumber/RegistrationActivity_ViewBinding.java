/*
 * Binds the toolbar, loading text and loader views of RegistrationActivity to its fields, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view.
 * Every lookup is required, so a missing id or a wrong view type throws instead of leaving a null
 * field.
 */
package com.calrolix.astrology.tellmyluck.view.phoneNumber;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;
import com.wang.avi.AVLoadingIndicatorView;

public class RegistrationActivity_ViewBinding implements Unbinder {
    private RegistrationActivity target;

    public RegistrationActivity_ViewBinding(RegistrationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.loaderTxt = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loaderTxt'", TextView.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.avi_loader, "field 'loader'", AVLoadingIndicatorView.class);
    }

    @Override
    public void unbind() {
        RegistrationActivity target = this.target;
        // The target is cleared before the fields are cleared, so a second unbind throws instead
        // of touching a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.loaderTxt = null;
        target.loader = null;
    }
}
