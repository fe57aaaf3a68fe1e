/*
 * Fills CategoryGridActivity's toolbar and title fields from its view hierarchy; unbind clears
 * them and throws if called a second time.
 */
package com.calrolix.astrology.tellmyluck.view.categoryGrid;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class CategoryGridActivity_ViewBinding implements Unbinder {
  private CategoryGridActivity target;

  public CategoryGridActivity_ViewBinding(CategoryGridActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CategoryGridActivity_ViewBinding(CategoryGridActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryGridActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so the check above catches repeat calls.
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
  }
}
