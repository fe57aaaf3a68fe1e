/*
 * Links BuyRemedyFragment's view fields to the views under a given root and sends taps on four of
 * them to the fragment's click handlers. Each clickable view is looked up, cast into its field,
 * stored in a view-prefixed field, and given a debounced listener that calls its handler. The
 * other views are only looked up and cast. unbind clears every field on the fragment, detaches the
 * four listeners and drops the target, and it can only be called once.
 */
package com.calrolix.astrology.tellmyluck.view.buyRemedy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calrolix.astrology.tellmyluck.R;

public class BuyRemedyFragment_ViewBinding implements Unbinder {
  private BuyRemedyFragment target;

  private View view2131296630;

  private View view2131296683;

  private View view2131296297;

  private View view2131296662;

  /**
   * source is the fragment's inflated root. Every id here is required, so if the layout lacks one,
   * the lookup throws with a message built from the description string that names the field.
   */
  public BuyRemedyFragment_ViewBinding(final BuyRemedyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.phone_tv, "field 'phoneTv' and method 'onPhoneTvClick'");
    target.phoneTv = Utils.castView(view, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    view2131296630 = view;
    // The debouncing listener keeps a quick double tap from running onPhoneTvClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneTvClick();
      }
    });
    target.faceImageView = Utils.findRequiredViewAsType(source, R.id.face_iv, "field 'faceImageView'", ImageView.class);
    target.predictionTextView = Utils.findRequiredViewAsType(source, R.id.prediction_tv, "field 'predictionTextView'", TextView.class);
    target.mCircleProgressView = Utils.findRequiredViewAsType(source, R.id.circle_view, "field 'mCircleProgressView'", CircleProgressView.class);
    // The remove and add icons are bound the same way as the phone text, each with its own
    // handler. The count text between them is only looked up.
    view = Utils.findRequiredView(source, R.id.remove_remedy_iv, "field 'mRemoveRemedyImageView' and method 'onRemoveRemedyIvClick'");
    target.mRemoveRemedyImageView = Utils.castView(view, R.id.remove_remedy_iv, "field 'mRemoveRemedyImageView'", ImageView.class);
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveRemedyIvClick();
      }
    });
    target.mRemedyCountTextView = Utils.findRequiredViewAsType(source, R.id.remedy_count_tv, "field 'mRemedyCountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_remedy_iv, "field 'mAddRemedyImageView' and method 'onAddRemedyIvClick'");
    target.mAddRemedyImageView = Utils.castView(view, R.id.add_remedy_iv, "field 'mAddRemedyImageView'", ImageView.class);
    view2131296297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddRemedyIvClick();
      }
    });
    target.mRemedyTv = Utils.findRequiredViewAsType(source, R.id.remedies_tv, "field 'mRemedyTv'", TextView.class);
    // The purchase view is cast to Button, so a different widget type under purchase_remedy_btn
    // makes castView throw.
    view = Utils.findRequiredView(source, R.id.purchase_remedy_btn, "field 'mPurchaseRemedyBtn' and method 'onPurchaseBtnClick'");
    target.mPurchaseRemedyBtn = Utils.castView(view, R.id.purchase_remedy_btn, "field 'mPurchaseRemedyBtn'", Button.class);
    view2131296662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchaseBtnClick();
      }
    });
    // These last four views have no click handler and are only assigned.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view_ll, "field 'progressView'", LinearLayout.class);
    target.buyRemedyLl = Utils.findRequiredViewAsType(source, R.id.buy_remedy_ll, "field 'buyRemedyLl'", LinearLayout.class);
    target.noRemedyTv = Utils.findRequiredViewAsType(source, R.id.no_remedy_tv, "field 'noRemedyTv'", TextView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    BuyRemedyFragment target = this.target;
    // The target is nulled before the fields are cleared, so calling unbind again fails here and
    // does not touch fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTv = null;
    target.faceImageView = null;
    target.predictionTextView = null;
    target.mCircleProgressView = null;
    target.mRemoveRemedyImageView = null;
    target.mRemedyCountTextView = null;
    target.mAddRemedyImageView = null;
    target.mRemedyTv = null;
    target.mPurchaseRemedyBtn = null;
    target.progressView = null;
    target.buyRemedyLl = null;
    target.noRemedyTv = null;
    target.animationView = null;

    // Listeners are detached through the stored views, because the target's matching fields were
    // set to null just above.
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131296297.setOnClickListener(null);
    view2131296297 = null;
    view2131296662.setOnClickListener(null);
    view2131296662 = null;
  }
}
