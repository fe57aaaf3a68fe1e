/*
 * ButterKnife binding for MyRemedyFragment. The constructor finds the empty-state layout and the
 * question list in the inflated view and stores them in the fragment. unbind clears both fields
 * and the target reference.
 */
package com.calrolix.astrology.tellmyluck.view.myRemedyBottomTab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class MyRemedyFragment_ViewBinding implements Unbinder {
  private MyRemedyFragment target;

  public MyRemedyFragment_ViewBinding(MyRemedyFragment target, View source) {
    this.target = target;

    // Each lookup fails when the layout lacks the id or the view has a different type.
    target.noRemedyLl = Utils.findRequiredViewAsType(source, R.id.no_remedy_layout, "field 'noRemedyLl'", LinearLayout.class);
    target.questionRecyclerView = Utils.findRequiredViewAsType(source, R.id.question_recycler_view, "field 'questionRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyRemedyFragment target = this.target;
    // A second unbind throws, so each bind allows exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noRemedyLl = null;
    target.questionRecyclerView = null;
  }
}
