/*
 * Connects RatingDialogFragment's three views to its fields and routes their clicks to its handler
 * methods, then undoes all of it in unbind. ButterKnife.bind constructs it once per bind, with
 * source being the inflated rating layout. The three views are also kept here so that unbind can
 * remove their listeners after the fragment's fields are cleared.
 */
package com.calrolix.astrology.tellmyluck.view.widgets.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class RatingDialogFragment_ViewBinding implements Unbinder {
  private RatingDialogFragment target;

  private View viewNoThanksBtn;

  private View viewRemindMeLaterBtn;

  private View viewYesRateTv;

  public RatingDialogFragment_ViewBinding(final RatingDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method, if the id is
    // absent from source. castView throws if the view is not of the expected class.
    view = Utils.findRequiredView(source, R.id.no_thanks_btn, "field 'mNotThanksButton' and method 'onNoThanksBtnClick'");
    target.mNotThanksButton = Utils.castView(view, R.id.no_thanks_btn, "field 'mNotThanksButton'", Button.class);
    viewNoThanksBtn = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the earlier one has been
    // handled, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoThanksBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_me_later_btn, "field 'mRemindMeLaterButton' and method 'onRemindMeLaterBtnClick'");
    target.mRemindMeLaterButton = Utils.castView(view, R.id.remind_me_later_btn, "field 'mRemindMeLaterButton'", Button.class);
    viewRemindMeLaterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemindMeLaterBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_rate_tv, "field 'mRateTextView' and method 'onRateTextViewClick'");
    target.mRateTextView = Utils.castView(view, R.id.yes_rate_tv, "field 'mRateTextView'", TextView.class);
    viewYesRateTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateTextViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    RatingDialogFragment target = this.target;
    // A second unbind throws. target is nulled first so that this check catches the repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotThanksButton = null;
    target.mRemindMeLaterButton = null;
    target.mRateTextView = null;

    viewNoThanksBtn.setOnClickListener(null);
    viewNoThanksBtn = null;
    viewRemindMeLaterBtn.setOnClickListener(null);
    viewRemindMeLaterBtn = null;
    viewYesRateTv.setOnClickListener(null);
    viewYesRateTv = null;
  }
}
