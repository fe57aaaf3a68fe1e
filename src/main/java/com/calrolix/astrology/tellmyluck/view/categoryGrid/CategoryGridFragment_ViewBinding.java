/*
 * Fills CategoryGridFragment's grid RecyclerView field from the fragment's inflated view; unbind
 * nulls it and throws on a second call, so each binding is released once.
 */
package com.calrolix.astrology.tellmyluck.view.categoryGrid;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class CategoryGridFragment_ViewBinding implements Unbinder {
  private CategoryGridFragment target;

  public CategoryGridFragment_ViewBinding(CategoryGridFragment target, View source) {
    this.target = target;

    // A missing category_grid_recycler_view id in the layout makes this lookup fail.
    target.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_grid_recycler_view, "field 'categoryRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryGridFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryRecyclerView = null;
  }
}
