/*
 * Fills MyCalrolixListFragment's button and list fields from its inflated view and routes clicks
 * on the add button to onAddBtnClick. unbind clears both fields and the listener and throws if
 * called twice.
 */
package com.calrolix.astrology.tellmyluck.view.myCalrolix;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class MyCalrolixListFragment_ViewBinding implements Unbinder {
  private MyCalrolixListFragment target;

  /**
   * Kept so unbind can remove the listener after the fragment's field is cleared.
   */
  private View addBottomBtnView;

  public MyCalrolixListFragment_ViewBinding(final MyCalrolixListFragment fragment, View source) {
    this.target = fragment;

    View view;
    view = Utils.findRequiredView(source, R.id.add_calrolix_bottom_btn, "field 'addBottomBtn' and method 'onAddBtnClick'");
    fragment.addBottomBtn = Utils.castView(view, R.id.add_calrolix_bottom_btn, "field 'addBottomBtn'", Button.class);
    addBottomBtnView = view;
    // The listener captures fragment, so the button holds the fragment until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onAddBtnClick();
      }
    });
    fragment.userNameRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_name_recycler_view, "field 'userNameRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyCalrolixListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so a repeat call fails the check.
    this.target = null;

    target.addBottomBtn = null;
    target.userNameRecyclerView = null;

    addBottomBtnView.setOnClickListener(null);
    addBottomBtnView = null;
  }
}
