/*
 * Butter Knife binding for PurchasedRemedyActivity: it assigns the frame, toolbar and back arrow
 * to the activity's fields and wires the back arrow's click to onBackArrowClck. unbind clears the
 * fields and removes that click listener.
 */
package com.calrolix.astrology.tellmyluck.view.purchasedRemedies;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class PurchasedRemedyActivity_ViewBinding implements Unbinder {
  private PurchasedRemedyActivity target;

  /**
   * Keeps the back arrow view so unbind can remove its click listener after the activity's fields
   * are cleared.
   */
  private View view2131296323;

  public PurchasedRemedyActivity_ViewBinding(PurchasedRemedyActivity target) {
    // Used by ButterKnife.bind(activity): the window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PurchasedRemedyActivity_ViewBinding(final PurchasedRemedyActivity target, View source) {
    this.target = target;

    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mFrameLayout'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_arrow_iv, "field 'backArrowIv' and method 'onBackArrowClck'");
    target.backArrowIv = Utils.castView(view, R.id.back_arrow_iv, "field 'backArrowIv'", ImageView.class);
    view2131296323 = view;
    // The debouncing listener ignores further clicks that arrive before the current one is
    // handled, so rapid taps call finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackArrowClck();
      }
    });
  }

  @Override
  public void unbind() {
    PurchasedRemedyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.mToolbar = null;
    target.backArrowIv = null;

    // Removing the listener stops the view from keeping a reference to the activity after
    // unbinding.
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
  }
}
