/*
 * ButterKnife.bind(fragment, view) builds this binding. It looks up each view by id and writes it
 * straight into the fragment's fields, and the fragment keeps it as its Unbinder until
 * onDestroyView().
 */
package com.calrolix.astrology.tellmyluck.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Binds CalrolixFragment's five views and throws if any id is missing. No clicks are wired, so
 * unbind only nulls fields.
 */
public class CalrolixFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(). A null value marks the binding as already
   * cleared.
   */
  private CalrolixFragment target;

  public CalrolixFragment_ViewBinding(CalrolixFragment target, View source) {
    this.target = target;

    // The quoted field text is used only in the exception message when the id is not found or the
    // view has another type.
    target.lahiriImage = Utils.findRequiredViewAsType(source, R.id.lahiri_iv, "field 'lahiriImage'", ImageView.class);
    target.planetRecyclerView = Utils.findRequiredViewAsType(source, R.id.planet_recycler_view, "field 'planetRecyclerView'", RecyclerView.class);
    target.janamDinGrahValueTv = Utils.findRequiredViewAsType(source, R.id.janam_din_grah_value_tv, "field 'janamDinGrahValueTv'", TextView.class);
    target.janamSamayGrahValueTv = Utils.findRequiredViewAsType(source, R.id.janam_samay_grah_value_tv, "field 'janamSamayGrahValueTv'", TextView.class);
    target.mAVLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mAVLoadingIndicatorView'", AVLoadingIndicatorView.class);
  }

  /**
   * A second unbind throws IllegalStateException. CalrolixFragment.onDestroyView() catches and logs it.
   */
  @Override
  public void unbind() {
    CalrolixFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later unbind() sees null and throws.
    this.target = null;

    target.lahiriImage = null;
    target.planetRecyclerView = null;
    target.janamDinGrahValueTv = null;
    target.janamSamayGrahValueTv = null;
    target.mAVLoadingIndicatorView = null;
  }
}
