/*
 * Fills MyCalrolixActivity's toolbar field from its view hierarchy; unbind clears it and throws if
 * the binding was already cleared.
 */
package com.calrolix.astrology.tellmyluck.view.myCalrolix;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class MyCalrolixActivity_ViewBinding implements Unbinder {
  private MyCalrolixActivity target;

  public MyCalrolixActivity_ViewBinding(MyCalrolixActivity target) {
    // The decor view root means the lookup covers everything set by setContentView, so bind after
    // that call.
    this(target, target.getWindow().getDecorView());
  }

  public MyCalrolixActivity_ViewBinding(MyCalrolixActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MyCalrolixActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
