/*
 * ButterKnife.bind() builds this binding for DateListBottomSheet. It fills the list and close-icon
 * fields and sends debounced clicks on the icon to onDismissIvClick(). unbind() clears both fields
 * and the click listener, and throws IllegalStateException if called twice.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class DateListBottomSheet_ViewBinding implements Unbinder {
  private DateListBottomSheet target;

  /**
   * Kept so that unbind() can remove the click listener after the sheet's dismissIv field is
   * nulled.
   */
  private View view2131296455;

  public DateListBottomSheet_ViewBinding(final DateListBottomSheet target, View source) {
    this.target = target;

    View view;
    target.dateRecyclerView = Utils.findRequiredViewAsType(source, R.id.date_recycler_view, "field 'dateRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dismiss_iv, "field 'dismissIv' and method 'onDismissIvClick'");
    target.dismissIv = Utils.castView(view, R.id.dismiss_iv, "field 'dismissIv'", ImageView.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissIvClick();
      }
    });
  }

  @Override
  public void unbind() {
    DateListBottomSheet target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.dateRecyclerView = null;
    target.dismissIv = null;

    // Removing the listener drops the reference to the sheet held by the anonymous class.
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
  }
}
