/*
 * ButterKnife binding for MyLifeFragment. The constructor finds the pager, progress layout and
 * error text in the inflated view and stores them in the fragment's fields. unbind clears those
 * fields and the target reference.
 */
package com.calrolix.astrology.tellmyluck.view.myLifeBottomTab;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class MyLifeFragment_ViewBinding implements Unbinder {
  private MyLifeFragment target;

  public MyLifeFragment_ViewBinding(MyLifeFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the layout lacks the id or the view has another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.dasha_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view_ll, "field 'mProgressView'", LinearLayout.class);
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'errorTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyLifeFragment target = this.target;
    // A second unbind throws, so each bind allows exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mProgressView = null;
    target.errorTv = null;
  }
}
