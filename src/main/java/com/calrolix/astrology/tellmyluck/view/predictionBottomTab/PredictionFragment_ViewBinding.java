/*
 * Butter Knife binding for PredictionFragment: the constructor copies the pager and tab layout
 * from the inflated view into the fragment's fields, and unbind sets them back to null.
 */
package com.calrolix.astrology.tellmyluck.view.predictionBottomTab;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class PredictionFragment_ViewBinding implements Unbinder {
  private PredictionFragment target;

  public PredictionFragment_ViewBinding(PredictionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    PredictionFragment target = this.target;
    // A second unbind on the same binding throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabLayout = null;
  }
}
