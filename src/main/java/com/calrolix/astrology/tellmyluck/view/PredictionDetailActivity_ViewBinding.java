/*
 * Binds the activity's view fields and click handlers to views from the layout, and clears them
 * again on unbind. The constructor looks up each view by id through ButterKnife's Utils, which
 * throws when a required view is missing or has the wrong type. It routes clicks on the back
 * arrow, cart, error text and retry button to the matching activity methods. unbind nulls every
 * bound field and removes the four click listeners.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class PredictionDetailActivity_ViewBinding implements Unbinder {
  private PredictionDetailActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the activity field is
   * cleared.
   */
  private View backArrowIvView;

  private View cartFlView;

  private View errorTvView;

  private View retryBtnView;

  public PredictionDetailActivity_ViewBinding(PredictionDetailActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's layout is
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public PredictionDetailActivity_ViewBinding(final PredictionDetailActivity target, View source) {
    this.target = target;

    View view;
    target.questionTv = Utils.findRequiredViewAsType(source, R.id.question_text_view, "field 'questionTv'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.back_arrow_iv, "field 'backArrowIv' and method 'onBackArrowIvClick'");
    target.backArrowIv = Utils.castView(view, R.id.back_arrow_iv, "field 'backArrowIv'", ImageView.class);
    backArrowIvView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so a
    // quick double tap runs onBackArrowIvClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackArrowIvClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_fl, "field 'cartFl' and method 'onCartClick'");
    target.cartFl = Utils.castView(view, R.id.cart_fl, "field 'cartFl'", FrameLayout.class);
    cartFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCartClick();
      }
    });
    target.remedyCountTv = Utils.findRequiredViewAsType(source, R.id.remedy_count_tv, "field 'remedyCountTv'", TextView.class);
    target.antarDashaViewPager = Utils.findRequiredViewAsType(source, R.id.antar_dasha_view_pager, "field 'antarDashaViewPager'", ViewPager.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mFrameLayout'", FrameLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorLayout'", RelativeLayout.class);
    // The error text and the retry button both call onErrorLayoutClick, so either one starts a
    // retry.
    view = Utils.findRequiredView(source, R.id.error_tv, "field 'mErrorTv' and method 'onErrorLayoutClick'");
    target.mErrorTv = Utils.castView(view, R.id.error_tv, "field 'mErrorTv'", TextView.class);
    errorTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_btn, "field 'retryBtn' and method 'onErrorLayoutClick'");
    target.retryBtn = Utils.castView(view, R.id.retry_btn, "field 'retryBtn'", Button.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorLayoutClick();
      }
    });
    target.progressViewLl = Utils.findRequiredViewAsType(source, R.id.progress_view_ll, "field 'progressViewLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PredictionDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding its views after unbind.
    target.questionTv = null;
    target.mToolbar = null;
    target.backArrowIv = null;
    target.cartFl = null;
    target.remedyCountTv = null;
    target.antarDashaViewPager = null;
    target.mFrameLayout = null;
    target.mErrorLayout = null;
    target.mErrorTv = null;
    target.retryBtn = null;
    target.progressViewLl = null;

    // Removing the listeners ends the views' references to these anonymous listeners, and through
    // them to the activity.
    backArrowIvView.setOnClickListener(null);
    backArrowIvView = null;
    cartFlView.setOnClickListener(null);
    cartFlView = null;
    errorTvView.setOnClickListener(null);
    errorTvView = null;
    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
  }
}
