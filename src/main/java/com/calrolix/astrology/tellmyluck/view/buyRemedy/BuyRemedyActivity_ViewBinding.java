/*
 * Links BuyRemedyActivity's annotated fields to the views in its layout and sends taps on the
 * close icon to onCloseIvClick. unbind undoes this by clearing those fields and removing the
 * listener.
 */
package com.calrolix.astrology.tellmyluck.view.buyRemedy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class BuyRemedyActivity_ViewBinding implements Unbinder {
  private BuyRemedyActivity target;

  private View view2131296373;

  public BuyRemedyActivity_ViewBinding(BuyRemedyActivity target) {
    // This constructor searches from the window's decor view, so it only finds the layout's views
    // after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public BuyRemedyActivity_ViewBinding(final BuyRemedyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeImageView' and method 'onCloseIvClick'");
    target.closeImageView = Utils.castView(view, R.id.close_iv, "field 'closeImageView'", ImageView.class);
    // The view is kept so that unbind can remove the listener from it after closeImageView on the
    // target has been cleared.
    view2131296373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseIvClick();
      }
    });
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BuyRemedyActivity target = this.target;
    // The first unbind nulls the target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeImageView = null;
    target.mFrameLayout = null;

    view2131296373.setOnClickListener(null);
    view2131296373 = null;
  }
}
