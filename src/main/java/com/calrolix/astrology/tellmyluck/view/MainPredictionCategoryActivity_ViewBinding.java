/*
 * Fills the view fields of MainPredictionCategoryActivity from a root view, connects three
 * clickable views to the activity's handler methods, and undoes both in unbind. The constructor
 * finds each id under source, casts it to the field's type and stores it on the activity. The
 * cart, edit and FAB views are also kept here so that unbind can detach their listeners. Calls
 * must come in this order: construct, then unbind once. A second unbind throws.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;
import com.roughike.bottombar.BottomBar;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Binds the prediction screen's annotated views and its three click handlers (cart, edit, FAB).
 */
public class MainPredictionCategoryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Unbind sets it to null, which is how a repeated
     * call is detected.
     */
    private MainPredictionCategoryActivity target;

    /**
     * Only the three views with click handlers are kept here; the other bound views need nothing
     * removed at unbind.
     */
    private View cartView;
    private View editView;
    private View fabView;

    public MainPredictionCategoryActivity_ViewBinding(MainPredictionCategoryActivity target) {
        // Searches the whole window from its decor view, so every id below must be somewhere in
        // the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public MainPredictionCategoryActivity_ViewBinding(final MainPredictionCategoryActivity target,
                                                      View source) {
        this.target = target;

        View view;
        // Throws if the id is not found under source or the view is not of the requested type, so
        // every id bound here is required in the layout.
        target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottomNavigation, "field 'bottomNavigation'", BottomBar.class);
        target.remedyCountTv = Utils.findRequiredViewAsType(source, R.id.remedy_count_tv, "field 'remedyCountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cart_fl, "field 'cartFl' and method 'onCartClick'");
        target.cartFl = Utils.castView(view, R.id.cart_fl, "field 'cartFl'", FrameLayout.class);
        cartView = view;
        // Butter Knife's debouncing listener drops clicks that arrive before the main thread's
        // next pass after a handled click, so a fast double tap calls onCartClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCartClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_tv, "field 'mEditTv' and method 'onEditTxtclick'");
        target.mEditTv = Utils.castView(view, R.id.edit_tv, "field 'mEditTv'", TextView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditTxtclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onFabclick'");
        target.mFab = Utils.castView(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
        fabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabclick();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.toolbar_progress_bar, "field 'progressBar'", AVLoadingIndicatorView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MainPredictionCategoryActivity target = this.target;
        // Target is cleared before the fields, so any call after the first one fails here without
        // touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomNavigation = null;
        target.remedyCountTv = null;
        target.cartFl = null;
        target.mEditTv = null;
        target.mFab = null;
        target.progressBar = null;
        target.mToolbar = null;
        target.mToolbarTitle = null;

        // Each listener captures target, so removing it stops the views from keeping the activity
        // reachable through this binding.
        cartView.setOnClickListener(null);
        cartView = null;
        editView.setOnClickListener(null);
        editView = null;
        fabView.setOnClickListener(null);
        fabView = null;
    }
}
