/*
 * Binds AppUpdateActivity's toolbar, progress layout, texts and OK button to its fields, and sends
 * debounced OK clicks to onOkBtnClick. unbind clears the fields and the click listener. The
 * one-argument constructor looks views up from the window's decor view.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class AppUpdateActivity_ViewBinding implements Unbinder {
    private AppUpdateActivity target;

    /**
     * The OK button view, kept so unbind can remove its listener.
     */
    private View view2131296609;

    public AppUpdateActivity_ViewBinding(AppUpdateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AppUpdateActivity_ViewBinding(final AppUpdateActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when an id is missing from the layout or the view has another
        // type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.progressLl = Utils.findRequiredViewAsType(source, R.id.progress_view_ll, "field 'progressLl'", LinearLayout.class);
        target.loadingText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingText'", TextView.class);
        target.appUpdateTxt = Utils.findRequiredViewAsType(source, R.id.app_updated_text_view, "field 'appUpdateTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onOkBtnClick'");
        target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
        view2131296609 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        AppUpdateActivity target = this.target;
        // Unbinding twice throws, because target is nulled here on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.progressLl = null;
        target.loadingText = null;
        target.appUpdateTxt = null;
        target.okBtn = null;

        view2131296609.setOnClickListener(null);
        view2131296609 = null;
    }
}
