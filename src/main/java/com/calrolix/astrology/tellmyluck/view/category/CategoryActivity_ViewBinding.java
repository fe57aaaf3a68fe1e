/*
 * Links CategoryActivity's toolbar, title text and back arrow to views in its layout and sends
 * taps on the back arrow to onBackArrowClck. unbind clears those three fields and removes the
 * listener.
 */
package com.calrolix.astrology.tellmyluck.view.category;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  private View view2131296323;

  public CategoryActivity_ViewBinding(CategoryActivity target) {
    // This constructor searches from the window's decor view, so setContentView must run first, as
    // it does in CategoryActivity.onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_arrow_iv, "field 'backArrowIv' and method 'onBackArrowClck'");
    target.backArrowIv = Utils.castView(view, R.id.back_arrow_iv, "field 'backArrowIv'", ImageView.class);
    // The view is kept so that unbind can detach its listener after the target's backArrowIv field
    // has been set to null.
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
    CategoryActivity target = this.target;
    // The first unbind nulls the target, so unbinding twice throws here instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.toolbarTitle = null;
    target.backArrowIv = null;

    view2131296323.setOnClickListener(null);
    view2131296323 = null;
  }
}
