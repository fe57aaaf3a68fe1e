/*
 * Binds the views of AntarPryantarDashaActivity's layout to its fields and wires the floating
 * button and back arrow to onFabclick and onBackArrowClck. unbind reverses all of it. The
 * one-argument constructor searches the window's decor view. The view fields keep the clicked
 * views so their listeners can be removed later.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class AntarPryantarDashaActivity_ViewBinding implements Unbinder {
    private AntarPryantarDashaActivity target;

    /**
     * View holding a click listener, kept so unbind can clear it.
     */
    private View view2131296348;
    private View view2131296323;

    public AntarPryantarDashaActivity_ViewBinding(AntarPryantarDashaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AntarPryantarDashaActivity_ViewBinding(final AntarPryantarDashaActivity target,
                                                  View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a view of the wrong type makes binding throw,
        // so the layout ids must match these fields.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.dasha_view_pager, "field 'mViewPager'", ViewPager.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view_ll, "field 'mProgressView'", LinearLayout.class);
        target.errorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'errorTv'", TextView.class);
        // The floating button is found once and serves as both the field and the click source. The
        // debouncing listener ignores repeat clicks that arrive while one is being handled.
        view = Utils.findRequiredView(source, R.id.calender_fab, "field 'mFloatingActionButton' and method 'onFabclick'");
        target.mFloatingActionButton = Utils.castView(view, R.id.calender_fab, "field 'mFloatingActionButton'", FloatingActionButton.class);
        view2131296348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_arrow_iv, "field 'backArrowIv' and method 'onBackArrowClck'");
        target.backArrowIv = Utils.castView(view, R.id.back_arrow_iv, "field 'backArrowIv'", ImageView.class);
        view2131296323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackArrowClck();
            }
        });
    }

    @Override
    public void unbind() {
        AntarPryantarDashaActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call. Clearing the fields
        // and listeners drops the references from the views back to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mToolbarTitle = null;
        target.mViewPager = null;
        target.mProgressView = null;
        target.errorTv = null;
        target.mFloatingActionButton = null;
        target.backArrowIv = null;

        view2131296348.setOnClickListener(null);
        view2131296348 = null;
        view2131296323.setOnClickListener(null);
        view2131296323 = null;
    }
}
