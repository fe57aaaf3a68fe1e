/*
 * Wires the views of BirthDetailsFormFragment's layout into the fragment's fields and routes their
 * clicks to the fragment's handler methods, then undoes both in unbind(). The constructor looks up
 * each view by id under the given root. It stores each view in a fragment field. For clickable
 * views it also keeps the view in a private field and attaches a listener that calls one of five
 * fragment methods. unbind() must run at most once: it nulls the fragment's fields, then detaches
 * every listener using the kept views.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class BirthDetailsFormFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives views and clicks; set to null by unbind(), and that null is how a
   * second unbind() is detected.
   */
  private BirthDetailsFormFragment target;

  /**
   * Each of these keeps the exact view that got a listener, so unbind() can remove it; the
   * anonymous listeners capture the fragment, so leaving them on the views would keep the fragment
   * reachable from them.
   */
  private View relativeLlClick;
  private View birthLlClick;
  private View dayEtClick;
  private View monthEtClick;
  private View yearEtClick;
  private View hourEtClick;
  private View minuteEtClick;
  private View dobLlClick;
  private View tobLlClick;
  private View cityEtClick;
  private View submitBtnClick;
  private View birthScrollViewClick;

  /**
   * source must be a root containing every id used below; Utils.findRequiredView throws if an id
   * is missing and castView throws if the view has another type, in both cases naming the field or
   * method from the description string, so a layout change fails here rather than later.
   */
  public BirthDetailsFormFragment_ViewBinding(final BirthDetailsFormFragment target, View source) {
    this.target = target;

    View view;
    // Views that need both a field and a click handler are looked up once with findRequiredView
    // and then cast, so the same View object is stored, kept for unbind() and given the listener.
    view = Utils.findRequiredView(source, R.id.relative_ll, "field 'mRelativeLayout' and method 'onLayoutClick'");
    target.mRelativeLayout = Utils.castView(view, R.id.relative_ll, "field 'mRelativeLayout'", RelativeLayout.class);
    relativeLlClick = view;
    // ButterKnife's debouncing listener ignores a repeat click that comes before it re-enables
    // itself on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick();
      }
    });
    // relative_ll, birth_ll and birth_scroll_view all call the same onLayoutClick(), so a tap on
    // any of these containers has one shared effect.
    view = Utils.findRequiredView(source, R.id.birth_ll, "field 'birthLl' and method 'onLayoutClick'");
    target.birthLl = Utils.castView(view, R.id.birth_ll, "field 'birthLl'", LinearLayout.class);
    birthLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick();
      }
    });
    // These views only need a field, so findRequiredViewAsType looks up and casts in one step and
    // no listener or kept view is needed.
    target.mNameLl = Utils.findRequiredViewAsType(source, R.id.name_ll, "field 'mNameLl'", LinearLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.genderSpinnner = Utils.findRequiredViewAsType(source, R.id.gender_spinner, "field 'genderSpinnner'", Spinner.class);
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.gender_tv, "field 'genderTv'", TextView.class);
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'mNameEditText'", EditText.class);
    // The day, month and year fields and the dob_ll row all call onDOBEditTextClick(), so tapping
    // any part of the date of birth starts the same handling.
    view = Utils.findRequiredView(source, R.id.day_et, "field 'mDayEditText' and method 'onDOBEditTextClick'");
    target.mDayEditText = Utils.castView(view, R.id.day_et, "field 'mDayEditText'", EditText.class);
    dayEtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDOBEditTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.month_et, "field 'mMonthEditText' and method 'onDOBEditTextClick'");
    target.mMonthEditText = Utils.castView(view, R.id.month_et, "field 'mMonthEditText'", EditText.class);
    monthEtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDOBEditTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.year_et, "field 'mYearEditText' and method 'onDOBEditTextClick'");
    target.mYearEditText = Utils.castView(view, R.id.year_et, "field 'mYearEditText'", EditText.class);
    yearEtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDOBEditTextClick();
      }
    });
    // The hour and minute fields and the tob_ll row share onTOBEditTextClick() in the same way for
    // time of birth.
    view = Utils.findRequiredView(source, R.id.hour_et, "field 'mHourEditText' and method 'onTOBEditTextClick'");
    target.mHourEditText = Utils.castView(view, R.id.hour_et, "field 'mHourEditText'", EditText.class);
    hourEtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTOBEditTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.minute_et, "field 'mMinuteEditText' and method 'onTOBEditTextClick'");
    target.mMinuteEditText = Utils.castView(view, R.id.minute_et, "field 'mMinuteEditText'", EditText.class);
    minuteEtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTOBEditTextClick();
      }
    });
    target.pobLl = Utils.findRequiredViewAsType(source, R.id.pob_ll, "field 'pobLl'", LinearLayout.class);
    target.pobTv = Utils.findRequiredViewAsType(source, R.id.pob_tv, "field 'pobTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dob_ll, "field 'dobLl' and method 'onDOBEditTextClick'");
    target.dobLl = Utils.castView(view, R.id.dob_ll, "field 'dobLl'", LinearLayout.class);
    dobLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDOBEditTextClick();
      }
    });
    target.dobTv = Utils.findRequiredViewAsType(source, R.id.dob_tv, "field 'dobTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tob_ll, "field 'tobLl' and method 'onTOBEditTextClick'");
    target.tobLl = Utils.castView(view, R.id.tob_ll, "field 'tobLl'", LinearLayout.class);
    tobLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTOBEditTextClick();
      }
    });
    target.tobTv = Utils.findRequiredViewAsType(source, R.id.tob_tv, "field 'tobTv'", TextView.class);
    // Only the city field gets a click handler; the country field below is bound as a plain field
    // with no listener.
    view = Utils.findRequiredView(source, R.id.city_et, "field 'mCityAutoCompleteTextView' and method 'onCityEtClick'");
    target.mCityAutoCompleteTextView = Utils.castView(view, R.id.city_et, "field 'mCityAutoCompleteTextView'", AutoCompleteTextView.class);
    cityEtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityEtClick();
      }
    });
    target.mViewGroup = Utils.findRequiredViewAsType(source, R.id.place_of_birth_auto_complete_ll, "field 'mViewGroup'", ViewGroup.class);
    target.mCountryAutoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.country_et, "field 'mCountryAutoCompleteTextView'", AutoCompleteTextView.class);
    // submit_btn is the only view routed to onSubmitButtonClick().
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitButton' and method 'onSubmitButtonClick'");
    target.submitButton = Utils.castView(view, R.id.submit_btn, "field 'submitButton'", Button.class);
    submitBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.birth_scroll_view, "field 'birthScrollView' and method 'onLayoutClick'");
    target.birthScrollView = Utils.castView(view, R.id.birth_scroll_view, "field 'birthScrollView'", ScrollView.class);
    birthScrollViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick();
      }
    });
    // Last lookup; progressLl gets no listener and so has no kept view to clear in unbind().
    target.progressLl = Utils.findRequiredViewAsType(source, R.id.progress_view_ll, "field 'progressLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and cleared before any other work, so a second call throws
    // IllegalStateException instead of touching fields already nulled.
    BirthDetailsFormFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the fragment drop its references to the old views.
    target.mRelativeLayout = null;
    target.birthLl = null;
    target.mNameLl = null;
    target.nameTv = null;
    target.genderSpinnner = null;
    target.genderTv = null;
    target.mNameEditText = null;
    target.mDayEditText = null;
    target.mMonthEditText = null;
    target.mYearEditText = null;
    target.mHourEditText = null;
    target.mMinuteEditText = null;
    target.pobLl = null;
    target.pobTv = null;
    target.dobLl = null;
    target.dobTv = null;
    target.tobLl = null;
    target.tobTv = null;
    target.mCityAutoCompleteTextView = null;
    target.mViewGroup = null;
    target.mCountryAutoCompleteTextView = null;
    target.submitButton = null;
    target.birthScrollView = null;
    target.progressLl = null;

    // The kept views are non-null here, because the constructor either set every one of them or
    // threw. Each listener is cleared before its kept view is dropped.
    relativeLlClick.setOnClickListener(null);
    relativeLlClick = null;
    birthLlClick.setOnClickListener(null);
    birthLlClick = null;
    dayEtClick.setOnClickListener(null);
    dayEtClick = null;
    monthEtClick.setOnClickListener(null);
    monthEtClick = null;
    yearEtClick.setOnClickListener(null);
    yearEtClick = null;
    hourEtClick.setOnClickListener(null);
    hourEtClick = null;
    minuteEtClick.setOnClickListener(null);
    minuteEtClick = null;
    dobLlClick.setOnClickListener(null);
    dobLlClick = null;
    tobLlClick.setOnClickListener(null);
    tobLlClick = null;
    cityEtClick.setOnClickListener(null);
    cityEtClick = null;
    submitBtnClick.setOnClickListener(null);
    submitBtnClick = null;
    birthScrollViewClick.setOnClickListener(null);
    birthScrollViewClick = null;
  }
}
