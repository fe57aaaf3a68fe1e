/*
 * Binds CallerFragment's scroll view and phone number text to its fields and routes their clicks
 * to onLayoutClick() and onPhoneTvClick(). CallerFragment stores the Unbinder returned by
 * ButterKnife.bind and calls unbind() in onDestroyView(). There it catches the
 * IllegalStateException a second unbind throws.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class CallerFragment_ViewBinding implements Unbinder {
  private CallerFragment target;

  private View scrollViewClick;
  private View phoneTvClick;

  /**
   * A missing id or wrong view type under source throws, and the message names the field or method
   * in the description string.
   */
  public CallerFragment_ViewBinding(final CallerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.scroll_view, "field 'mScrollView' and method 'onLayoutClick'");
    target.mScrollView = Utils.castView(view, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    scrollViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_tv, "field 'phoneTextView' and method 'onPhoneTvClick'");
    target.phoneTextView = Utils.castView(view, R.id.phone_tv, "field 'phoneTextView'", TextView.class);
    phoneTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneTvClick();
      }
    });
  }

  /**
   * Clears the target before anything else, so a repeat call throws. Then it nulls both fields and
   * detaches both listeners, which capture the fragment.
   */
  @Override
  public void unbind() {
    CallerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.phoneTextView = null;

    scrollViewClick.setOnClickListener(null);
    scrollViewClick = null;
    phoneTvClick.setOnClickListener(null);
    phoneTvClick = null;
  }
}
