/*
 * Links AccountFragment's view fields and click handlers to the inflated layout. ButterKnife.bind
 * creates one of these and returns it as the fragment's Unbinder. The constructor looks up each
 * view by id, casts it to TextView, stores it in the fragment, and gives the ten clickable views a
 * debouncing listener that calls the fragment's handler. unbind undoes all of this, and it may run
 * only once per instance.
 */
package com.calrolix.astrology.tellmyluck.view.accountBottomTab;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  /**
   * Clickable views are kept here as well as in the fragment, so unbind can remove their listeners
   * after it has cleared the fragment's fields.
   */
  private View viewMyDatesTitleTv;

  private View viewDatesTv;

  private View viewPhoneTitleTv;

  private View viewPhoneTv;

  private View viewEmailTitleTv;

  private View viewEmailTv;

  private View viewPaymentTitleTv;

  private View viewPaymentTv;

  private View viewAboutUsTv;

  private View viewAboutUsDetailTv;

  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from the layout, and the
    // text given names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.my_dates_title_tv, "field 'myDatesTitleTv' and method 'onMyCalrolixTvClick'");
    // castView checks that the view is a TextView and throws with the field name if it is not.
    target.myDatesTitleTv = Utils.castView(view, R.id.my_dates_title_tv, "field 'myDatesTitleTv'", TextView.class);
    viewMyDatesTitleTv = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // dispatched, so a fast double tap starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyCalrolixTvClick();
      }
    });
    // The title and value views both call onMyCalrolixTvClick, so either tap opens the same screen.
    // The same pairing holds for phone, email, payment and about-us.
    view = Utils.findRequiredView(source, R.id.dates_tv, "field 'myDatesTv' and method 'onMyCalrolixTvClick'");
    target.myDatesTv = Utils.castView(view, R.id.dates_tv, "field 'myDatesTv'", TextView.class);
    viewDatesTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyCalrolixTvClick();
      }
    });
    // The three birth views get no listener; findRequiredViewAsType does the lookup and cast in
    // one call.
    target.placeOfBirthTv = Utils.findRequiredViewAsType(source, R.id.pob_tv, "field 'placeOfBirthTv'", TextView.class);
    target.dateOfBirthTv = Utils.findRequiredViewAsType(source, R.id.dob_tv, "field 'dateOfBirthTv'", TextView.class);
    target.timeOfBirthTv = Utils.findRequiredViewAsType(source, R.id.tob_tv, "field 'timeOfBirthTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_title_tv, "field 'phoneTitleTv' and method 'onPhoneTvClick'");
    target.phoneTitleTv = Utils.castView(view, R.id.phone_title_tv, "field 'phoneTitleTv'", TextView.class);
    viewPhoneTitleTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneTvClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_tv, "field 'phoneTv' and method 'onPhoneTvClick'");
    target.phoneTv = Utils.castView(view, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    viewPhoneTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneTvClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_title_tv, "field 'emailTitleTv' and method 'onEmailTvClick'");
    target.emailTitleTv = Utils.castView(view, R.id.email_title_tv, "field 'emailTitleTv'", TextView.class);
    viewEmailTitleTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailTvClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_tv, "field 'emailTv' and method 'onEmailTvClick'");
    target.emailTv = Utils.castView(view, R.id.email_tv, "field 'emailTv'", TextView.class);
    viewEmailTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailTvClick();
      }
    });
    // Both payment views call onPaymentLlClick, which opens the payment history.
    view = Utils.findRequiredView(source, R.id.payment_title_tv, "field 'paymentTitleTv' and method 'onPaymentLlClick'");
    target.paymentTitleTv = Utils.castView(view, R.id.payment_title_tv, "field 'paymentTitleTv'", TextView.class);
    viewPaymentTitleTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPaymentLlClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv, "field 'paymentTv' and method 'onPaymentLlClick'");
    target.paymentTv = Utils.castView(view, R.id.payment_tv, "field 'paymentTv'", TextView.class);
    viewPaymentTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPaymentLlClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_tv, "field 'aboutUsTv' and method 'onAboutUsClick'");
    target.aboutUsTv = Utils.castView(view, R.id.about_us_tv, "field 'aboutUsTv'", TextView.class);
    viewAboutUsTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_detail_tv, "field 'aboutUsDetailTv' and method 'onAboutUsClick'");
    target.aboutUsDetailTv = Utils.castView(view, R.id.about_us_detail_tv, "field 'aboutUsDetailTv'", TextView.class);
    viewAboutUsDetailTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutUsClick();
      }
    });
  }

  /**
   * Called from the fragment's onDestroyView; a new instance is made on each onCreateView.
   */
  @Override
  public void unbind() {
    AccountFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of writing to a detached
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these set to null, fragment code that reads a view field after onDestroyView sees null,
    // and the old views can be collected while the fragment lives on.
    target.myDatesTitleTv = null;
    target.myDatesTv = null;
    target.placeOfBirthTv = null;
    target.dateOfBirthTv = null;
    target.timeOfBirthTv = null;
    target.phoneTitleTv = null;
    target.phoneTv = null;
    target.emailTitleTv = null;
    target.emailTv = null;
    target.paymentTitleTv = null;
    target.paymentTv = null;
    target.aboutUsTv = null;
    target.aboutUsDetailTv = null;

    // Removing the listeners ends the views' references to the anonymous listeners, which hold
    // target.
    viewMyDatesTitleTv.setOnClickListener(null);
    viewMyDatesTitleTv = null;
    viewDatesTv.setOnClickListener(null);
    viewDatesTv = null;
    viewPhoneTitleTv.setOnClickListener(null);
    viewPhoneTitleTv = null;
    viewPhoneTv.setOnClickListener(null);
    viewPhoneTv = null;
    viewEmailTitleTv.setOnClickListener(null);
    viewEmailTitleTv = null;
    viewEmailTv.setOnClickListener(null);
    viewEmailTv = null;
    viewPaymentTitleTv.setOnClickListener(null);
    viewPaymentTitleTv = null;
    viewPaymentTv.setOnClickListener(null);
    viewPaymentTv = null;
    viewAboutUsTv.setOnClickListener(null);
    viewAboutUsTv = null;
    viewAboutUsDetailTv.setOnClickListener(null);
    viewAboutUsDetailTv = null;
  }
}
