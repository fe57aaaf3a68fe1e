/*
 * Binds the activity's views and click handlers for ButterKnife. Each field is looked up by id in
 * the source view and cast to its declared type. The two phone views and two email views get
 * debounced listeners that call onPhoneViewClick or onEmailViewClick. Those four views are also
 * kept here, so unbind can remove their listeners after clearing every field and the target.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class UserRegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks a binding that has already been released.
   */
  private UserRegistrationActivity target;

  /**
   * Kept only so unbind can remove each listener; the same View objects are also stored in the
   * activity's fields.
   */
  private View verifyNumberClick;
  private View verifyEmailClick;
  private View addNumberClick;
  private View addEmailClick;

  public UserRegistrationActivity_ViewBinding(UserRegistrationActivity target) {
    // Searches from the window decor view, so it must run after setContentView has put the layout
    // in the window.
    this(target, target.getWindow().getDecorView());
  }

  public UserRegistrationActivity_ViewBinding(final UserRegistrationActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, and the message names the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.verifyLl = Utils.findRequiredViewAsType(source, R.id.verify_ll, "field 'verifyLl'", LinearLayout.class);
    target.oneTv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'oneTv'", TextView.class);
    target.twoTv = Utils.findRequiredViewAsType(source, R.id.two_tv, "field 'twoTv'", TextView.class);
    target.stepOneTv = Utils.findRequiredViewAsType(source, R.id.step_one_tv, "field 'stepOneTv'", TextView.class);
    target.stepTwoTv = Utils.findRequiredViewAsType(source, R.id.step_two_tv, "field 'stepTwoTv'", TextView.class);
    // Each clickable view is looked up once, then used for the field, the stored click reference
    // and the listener.
    view = Utils.findRequiredView(source, R.id.verify_number_tv, "field 'verifyNumberTv' and method 'onPhoneViewClick'");
    target.verifyNumberTv = Utils.castView(view, R.id.verify_number_tv, "field 'verifyNumberTv'", TextView.class);
    verifyNumberClick = view;
    // The debouncing listener lets one click through and blocks more until it re-enables on the
    // main thread, so a double tap starts one login screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_email_tv, "field 'verifyEmailTv' and method 'onEmailViewClick'");
    target.verifyEmailTv = Utils.castView(view, R.id.verify_email_tv, "field 'verifyEmailTv'", TextView.class);
    verifyEmailClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_number_btn, "field 'addNumberBtn' and method 'onPhoneViewClick'");
    target.addNumberBtn = Utils.castView(view, R.id.add_number_btn, "field 'addNumberBtn'", Button.class);
    addNumberClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_email_btn, "field 'addEmailBtn' and method 'onEmailViewClick'");
    target.addEmailBtn = Utils.castView(view, R.id.add_email_btn, "field 'addEmailBtn'", Button.class);
    addEmailClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailViewClick();
      }
    });
    target.otpTv = Utils.findRequiredViewAsType(source, R.id.otp_tv, "field 'otpTv'", TextView.class);
    target.verificationMailTv = Utils.findRequiredViewAsType(source, R.id.verifcation_mail_tv, "field 'verificationMailTv'", TextView.class);
    target.progressLl = Utils.findRequiredViewAsType(source, R.id.progress_view_ll, "field 'progressLl'", LinearLayout.class);
    target.loaderTxt = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loaderTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    UserRegistrationActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.verifyLl = null;
    target.oneTv = null;
    target.twoTv = null;
    target.stepOneTv = null;
    target.stepTwoTv = null;
    target.verifyNumberTv = null;
    target.verifyEmailTv = null;
    target.addNumberBtn = null;
    target.addEmailBtn = null;
    target.otpTv = null;
    target.verificationMailTv = null;
    target.progressLl = null;
    target.loaderTxt = null;

    // Removing the listeners drops the references the views hold back to the activity.
    verifyNumberClick.setOnClickListener(null);
    verifyNumberClick = null;
    verifyEmailClick.setOnClickListener(null);
    verifyEmailClick = null;
    addNumberClick.setOnClickListener(null);
    addNumberClick = null;
    addEmailClick.setOnClickListener(null);
    addEmailClick = null;
  }
}
