/*
 * Butter Knife binding for PurchaseRemedyFragment: the constructor finds the transitions
 * container, remedy list, progress layout and empty-state text in the inflated view and assigns
 * them to the fragment, and unbind resets all four to null. ButterKnife.bind in onCreateView
 * creates it, and the Unbinder it returns is kept by the fragment and called in onDestroyView.
 */
package com.calrolix.astrology.tellmyluck.view.purchasedRemedies;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class PurchaseRemedyFragment_ViewBinding implements Unbinder {
  private PurchaseRemedyFragment target;

  public PurchaseRemedyFragment_ViewBinding(PurchaseRemedyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so the
    // layout must contain all four views.
    target.transitionsContainer = Utils.findRequiredViewAsType(source, R.id.transitions_container, "field 'transitionsContainer'", ViewGroup.class);
    target.remedyRecyclerView = Utils.findRequiredViewAsType(source, R.id.remedy_recycler_view, "field 'remedyRecyclerView'", RecyclerView.class);
    target.progressViewLl = Utils.findRequiredViewAsType(source, R.id.progress_view_ll, "field 'progressViewLl'", LinearLayout.class);
    target.noRemedyTv = Utils.findRequiredViewAsType(source, R.id.no_remedy_tv, "field 'noRemedyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseRemedyFragment target = this.target;
    // Unbinding twice throws, so onDestroyView must not reuse a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transitionsContainer = null;
    target.remedyRecyclerView = null;
    target.progressViewLl = null;
    target.noRemedyTv = null;
  }
}
