/*
 * Connects a CategoryFragment to views in its inflated layout: it fills four view fields and sends
 * clicks on both the error text and the retry button to the fragment's onRetryViewClick. The
 * constructor needs the layout already inflated, since each required lookup fails when an id is
 * missing. unbind undoes the wiring and may be called only once per binding.
 */
package com.calrolix.astrology.tellmyluck.view.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  /**
   * Kept here so unbind can still reach both clickable views after the fragment's fields are
   * cleared.
   */
  private View errorTvView;
  private View retryBtnView;

  public CategoryFragment_ViewBinding(final CategoryFragment fragment, View source) {
    this.target = fragment;

    View view;
    fragment.relativeLayout = Utils.findRequiredViewAsType(source, R.id.default_layout, "field 'relativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.error_tv, "field 'errorTv' and method 'onRetryViewClick'");
    fragment.errorTv = Utils.castView(view, R.id.error_tv, "field 'errorTv'", TextView.class);
    errorTvView = view;
    // The listener captures fragment, so the view keeps the fragment reachable until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onRetryViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_btn, "field 'retryBtn' and method 'onRetryViewClick'");
    fragment.retryBtn = Utils.castView(view, R.id.retry_btn, "field 'retryBtn'", Button.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onRetryViewClick();
      }
    });
    fragment.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_recycler_view, "field 'categoryRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind hit the check above.
    this.target = null;

    target.relativeLayout = null;
    target.errorTv = null;
    target.retryBtn = null;
    target.categoryRecyclerView = null;

    errorTvView.setOnClickListener(null);
    errorTvView = null;
    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
  }
}
