/*
 * Collects a person's name, gender, birth date, birth time and birth place, then hands them to
 * CalrolixGenerateIntentService. onCreate injects dependencies and reads the optional Calrolix and
 * caller tag from the arguments. onCreateView pre-fills the form from that Calrolix, so onCreate
 * must run first. Date and time come only from picker dialogs and the place only from
 * PlacesActivity, and each of these writes both a string field and its edit text. On submit the
 * same place, date and time build three requests for the service, and a receiver registered in
 * onResume waits for a broadcast with the generate action before opening the category screen.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.AppConstants;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.Country;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.LocationInfo;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.di.BirthDetailsFormComponent;
import com.calrolix.astrology.tellmyluck.di.module.ServiceModule;
import com.calrolix.astrology.tellmyluck.mvp.basic.BasicContract;
import com.calrolix.astrology.tellmyluck.service.CalrolixGenerateIntentService;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;
import com.calrolix.astrology.tellmyluck.prefs.NetworkUtil;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;
import com.calrolix.astrology.tellmyluck.view.widgets.snackbar.SnackbarHelper;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * Form for a person's name, gender, birth date, birth time and birth place. On submit it starts
 * CalrolixGenerateIntentService and waits for a broadcast before moving on to the category screen.
 */
public class BirthDetailsFormFragment extends Fragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, BasicContract.View, com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    public static final String TAG = BirthDetailsFormFragment.class.getSimpleName();

    @Inject
    BasicContract.Presenter presenter;

    @BindView(R.id.place_of_birth_auto_complete_ll)
    ViewGroup mViewGroup;

    @BindView(R.id.name_ll)
    LinearLayout mNameLl;

    @BindView(R.id.name_et)
    EditText mNameEditText;

    @BindView(R.id.day_et)
    EditText mDayEditText;

    @BindView(R.id.month_et)
    EditText mMonthEditText;

    @BindView(R.id.year_et)
    EditText mYearEditText;

    @BindView(R.id.hour_et)
    EditText mHourEditText;

    @BindView(R.id.minute_et)
    EditText mMinuteEditText;

    @BindView(R.id.city_et)
    AutoCompleteTextView mCityAutoCompleteTextView;

    @BindView(R.id.country_et)
    AutoCompleteTextView mCountryAutoCompleteTextView;

    @BindView(R.id.submit_btn)
    Button submitButton;

    @BindView(R.id.relative_ll)
    RelativeLayout mRelativeLayout;

    @BindView(R.id.birth_scroll_view)
    ScrollView birthScrollView;

    @BindView(R.id.progress_view_ll)
    LinearLayout progressLl;

    @BindView(R.id.gender_spinner)
    Spinner genderSpinnner;

    @BindView(R.id.name_tv)
    TextView nameTv;

    @BindView(R.id.dob_tv)
    TextView dobTv;

    @BindView(R.id.tob_tv)
    TextView tobTv;

    @BindView(R.id.pob_tv)
    TextView pobTv;

    @BindView(R.id.gender_tv)
    TextView genderTv;

    @BindView(R.id.dob_ll)
    LinearLayout dobLl;

    @BindView(R.id.tob_ll)
    LinearLayout tobLl;

    @BindView(R.id.birth_ll)
    LinearLayout birthLl;

    @BindView(R.id.pob_ll)
    LinearLayout pobLl;

    /**
     * Spinner labels. Position 0 is "Male" and position 1 is "Female", which the userModel.gender
     * mapping in onCreateView relies on.
     */
    String[] genders = { "Male", "Female" };

    /**
     * 1 for "Male" and 2 for any other selected label. It is set by genderSelectionListener and
     * passed to buildUserModel.
     */
    int gender;

    /**
     * Date and time parts held as the unpadded text shown in the edit texts, e.g. "5" rather than
     * "05". They are written by the picker callbacks or copied from userModel, and read by all
     * three build methods.
     */
    String day;

    String month;

    String year;

    String hour;

    String minute;

    /**
     * Birth place chosen in PlacesActivity or rebuilt from the stored request JSON. It stays null
     * until one of these happens, and isFormValid rejects that.
     */
    LocationInfo place;

    /**
     * Its countryCode is passed to PlacesActivity and its country name to buildUserModel. Its only
     * assignment in this class is the default set in onCreateView.
     */
    Country location;

    @Inject
    Context context;

    @Inject
    Activity activity;

    Calrolix userModel;

    FragmentManager fragmentManager;

    private Unbinder unbinder;

    /**
     * Registered in onResume only while null and reset to null in onDestroyView, so each created
     * view gets one registration.
     */
    BirthDetailsFormFragment.GenerateApiReceiver generateReceiver;

    /**
     * Caller tag from the arguments, used only to format the screen name logged in onResume. It
     * stays "" when no arguments were set.
     */
    String fromClass = "";

    AdapterView.OnItemSelectedListener genderSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String selectedGender = parent.getItemAtPosition(position).toString();

            // Any label other than exactly "Male" maps to 2, so the result depends on the labels
            // in genders.
            gender = selectedGender.equals("Male") ? 1 : 2;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Falls back to 1, the same code as "Male".
            gender = 1;
        }
    };


    private void showCityField() {
        mCityAutoCompleteTextView.setVisibility(View.VISIBLE);
    }

    private void showCountryField() {
        mCountryAutoCompleteTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Editing entry point; the Calrolix is passed as a Serializable argument.
     */
    public static BirthDetailsFormFragment newInstance(Calrolix userModel, String fromClass) {

        // Both values are read back in onCreate under these same keys. A non-null userModel makes
        // the form open pre-filled and marks the submit as an edit.
        Bundle bundle = BundleBuilder.create()
                .putSerializable("userModel", userModel)
                .putString("fromClass", fromClass)
                .build();

        BirthDetailsFormFragment birthDetailsFormFragment = new BirthDetailsFormFragment();
        birthDetailsFormFragment.setArguments(bundle);

        return birthDetailsFormFragment;
    }

    public static BirthDetailsFormFragment newInstanceForClass(String fromClass) {

        // Without a userModel the form starts empty, and onSubmitButtonClick passes false as the
        // editing flag.
        Bundle bundle = BundleBuilder.create()
                .putString("fromClass", fromClass)
                .build();

        BirthDetailsFormFragment birthDetailsFormFragment = new BirthDetailsFormFragment();
        birthDetailsFormFragment.setArguments(bundle);

        return birthDetailsFormFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_birth_details_form, container, false);

        unbinder = ButterKnife.bind(this, view);
        fragmentManager = getActivity().getSupportFragmentManager();
        // The presenter was injected in onCreate, which runs before this method.
        presenter.attachView(this);

        //disable keyboard
        mDayEditText.setInputType(InputType.TYPE_NULL);
        mMonthEditText.setInputType(InputType.TYPE_NULL);
        mYearEditText.setInputType(InputType.TYPE_NULL);
        mHourEditText.setInputType(InputType.TYPE_NULL);
        mMinuteEditText.setInputType(InputType.TYPE_NULL);
        // With TYPE_NULL the city and country fields get no soft-keyboard input either. The city
        // is set from the PlacesActivity result and the country from the default below.
        mCityAutoCompleteTextView.setInputType(InputType.TYPE_NULL);
        mCountryAutoCompleteTextView.setInputType(InputType.TYPE_NULL);

        //default country
        location = AppConstants.createDefaultCountry();
        mCountryAutoCompleteTextView.setText(location.country);

        genderSpinnner.setOnItemSelectedListener(genderSelectionListener);

        //creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, genders);

        //drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        //attaching data adapter to spinner
        genderSpinnner.setAdapter(dataAdapter);

        //Show EditTexts
        showCityField();
        showCountryField();
        birthScrollView.setVisibility(View.VISIBLE);
        progressLl.setVisibility(View.GONE);

        // userModel is set in onCreate from the arguments, so this branch runs only for the
        // editing entry point created by newInstance with a non-null model.
        if (userModel != null) {

            mNameEditText.setText(userModel.userName);

            // Gender codes map back to spinner positions: 1 selects position 0 ("Male") and 2
            // selects position 1. Any other value leaves the adapter's default selection.
            if (userModel.gender == 1) {
                genderSpinnner.setSelection(0);
            } else if (userModel.gender == 2) {
                genderSpinnner.setSelection(1);
            }

            mCityAutoCompleteTextView.setText(userModel.place);

            // Each part is copied both to the field read by the build methods and to the edit text
            // checked by isFormValid. This makes the form valid without reopening the pickers.
            this.day = userModel.day;
            mDayEditText.setText(userModel.day);

            this.month = userModel.month;
            mMonthEditText.setText(userModel.month);

            this.year = userModel.year;
            mYearEditText.setText(userModel.year);

            this.hour = userModel.hour;
            mHourEditText.setText(userModel.hour);

            this.minute = userModel.minute;
            mMinuteEditText.setText(userModel.minute);

            // Coordinates and timezone do not come from userModel. They come from the request JSON
            // stored for the latest user shown, which Gson parses into a BirthRequest.
            String reqJson = PreferenceStore.getCalrolixRequestBody(PreferenceStore.getLatestUserShown());

            BirthRequest birthRequest = new Gson().fromJson(reqJson, BirthRequest.class);

            // Rebuilding place here lets the user resubmit without choosing the city again, since
            // isFormValid needs a place with non-null lat and lon.
            place = new LocationInfo();
            place.lat = birthRequest.latitude;
            place.lon = birthRequest.longitude;
            place.place = birthRequest.placeName;
            place.place = birthRequest.placeName;
            place.timeZone = birthRequest.timezone;
        }

        return view;
    }

    /**
     * Precondition: place must be non-null. isFormValid checks this before onSubmitButtonClick
     * calls this method.
     */
    public BirthRequest buildBirthDetails() {
        return new BirthRequest(place.place, day, month, year, hour, minute, place.lat, place.lon,
                place.timeZone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // Only the result of the request started in onCityEtClick is taken, with code 444 and
            // an OK result. Any other result leaves place unchanged.
            if (requestCode == 444 && resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                // The returned LocationInfo replaces place entirely, coordinates and timezone
                // included. The city field shows its name, so isFormValid sees the field as
                // filled.
                place = (LocationInfo) bundle.getSerializable("place");
                mCityAutoCompleteTextView.setText(place.place);
            }

        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * Callback for the library picker shown on API level N. It mirrors the platform onDateSet
     * below but logs a different analytics event.
     */
    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog, int selectedYear, int monthOfYear, int dayOfMonth) {
        try {
            year = selectedYear + "";
            // The addition runs before the string concatenation. So monthOfYear 2 (March) becomes
            // 2 + 1 = 3 and then "3"; putting "" first would give "21".
            month = monthOfYear + 1 + "";//0index based
            day = dayOfMonth + "";

            mDayEditText.setText(day);
            mMonthEditText.setText(month);
            mYearEditText.setText(year);

            AnalyticsLogger.logEvent(R.string.dob_ok_click_2, getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * The edit texts are checked rather than just the string fields. Name, city and country must
     * be non-blank after trimming, while the date and time fields only need to be non-empty.
     * Gender is not checked here.
     */
    public boolean isFormValid() {
        return place != null && place.lat != null && place.lon != null && location != null
                && !mCityAutoCompleteTextView.getText().toString().trim().isEmpty()
                && !mCountryAutoCompleteTextView.getText().toString().trim().isEmpty()
                && !mDayEditText.getText().toString().isEmpty()
                && !mMonthEditText.getText().toString().isEmpty()
                && !mYearEditText.getText().toString().isEmpty()
                && !mMinuteEditText.getText().toString().isEmpty()
                && !mHourEditText.getText().toString().isEmpty()
                && !mNameEditText.getText().toString().trim().isEmpty();
    }

    /**
     * Swaps the form for the progress layout. Nothing in this class switches back until the view
     * is recreated; the next screen is opened by GenerateApiReceiver.
     */
    public void showProgress() {
        birthScrollView.setVisibility(View.GONE);
        progressLl.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the same arguments and has the same precondition as buildBirthDetails, but packs them
     * into a ReportRequest.
     */
    public ReportRequest buildQnaRequest() {
        return new ReportRequest(place.place, day, month, year, hour, minute, place.lat, place.lon,
                place.timeZone);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection needs the host activity to be a BaseActivity. It must happen here, before
        // onCreateView uses presenter and before the click handlers use context and activity.
        BirthDetailsFormComponent.builder()
                .setActivityContextProvider(((BaseActivity) getActivity()).getActivityComponent())
                .setFormModule(new ServiceModule())
                .build()
                .inject(this);

        if (getArguments() != null) {
            userModel = (Calrolix) getArguments().getSerializable("userModel");
            fromClass = getArguments().getString("fromClass");
        }
    }

    /**
     * The name is trimmed, and user id, device id and phone number come from PreferenceStore. Two
     * slots are passed as empty strings. place and location must be non-null, which isFormValid
     * ensures.
     */
    public Calrolix buildUserModel() {
        return new Calrolix(PreferenceStore.getUserId(), "",
                mNameEditText.getText().toString().trim(), day, month, year,
                hour, minute, place.place, location.country, place.lat, place.lon,
                PreferenceStore.getDeviceId(), PreferenceStore.getPhoneNumber(),
                "", gender);
    }

    /**
     * An inner class, so it can reach the fragment's getContext(). Its action string must match
     * the one added to the filter in onResume.
     */
    public class GenerateApiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equalsIgnoreCase("com.calrolix.astrology.tellmyluck.view.BirthDetailsFormFragment.ACTION_GENERATE_API")) {

                    //clear stack and goto mainactivity
                    Intent mainIntent = MainPredictionCategoryActivity.createCategoryIntent(context, 0,
                            PreferenceStore.isQnaService(PreferenceStore.getLatestUserShown()),
                            "BirthForm");
                    // NEW_TASK together with CLEAR_TASK removes the existing task, so Back from
                    // the category screen does not return to this form.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getContext().startActivity(mainIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            presenter.detachView();
            unbinder.unbind();

            // Clearing the field lets onResume register a fresh receiver when the view is created
            // again.
            getContext().unregisterReceiver(generateReceiver);
            generateReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.city_et)
    public void onCityEtClick() {

        try {
            AnalyticsLogger.logEvent(R.string.city_click, getActivity().getApplicationContext());
            // The country code of location is passed to PlacesActivity. The chosen place comes
            // back in onActivityResult under the same request code, 444.
            Intent intent = PlacesActivity.createIntent(getContext(), location.countryCode);
            startActivityForResult(intent, 444);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.birth_ll, R.id.relative_ll, R.id.birth_scroll_view})
    public void onLayoutClick() {
    }

    @OnClick({R.id.day_et, R.id.month_et, R.id.year_et, R.id.dob_ll})
    public void onDOBEditTextClick() {

        try {
            // The picker opens on today's date. The choice arrives in one of the two onDateSet
            // overloads, depending on which dialog is shown.
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            int monthOfYear = now.get(Calendar.MONTH);
            int dayOfMonth = now.get(Calendar.DAY_OF_MONTH);

            // Only on API level N exactly is the library picker used, shown through the activity's
            // platform FragmentManager. Every other level gets the platform dialog with a Holo
            // theme and a transparent window background.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog materialDatePicker = com.wdullaer.materialdatetimepicker.date.DatePickerDialog
                        .newInstance(this, year, monthOfYear, dayOfMonth);
                materialDatePicker.show(activity.getFragmentManager(), "DatePickerDialog");
            } else {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), android.R.style
                        .Theme_Holo_Light_Dialog_MinWidth, this, year, monthOfYear, dayOfMonth);
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }

            AnalyticsLogger.logEvent(R.string.dob_click, getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    @OnClick({R.id.hour_et, R.id.minute_et, R.id.tob_ll})
    public void onTOBEditTextClick() {
        try {
            Calendar calendar = Calendar.getInstance();
            // The dialog opens on the current hour and minute with 12-hour display (false). API
            // level N gets a Material alert theme and other levels a Holo theme.
            TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), Build.VERSION.SDK_INT
                    == Build.VERSION_CODES.N ?
                    android.R.style.Theme_Material_Light_Dialog_Alert :
                    android.R.style.Theme_Holo_Light_Dialog_MinWidth, this, calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), false);

            // The transparent background is applied only to the Holo-themed dialog.
            if (Build.VERSION.SDK_INT
                    != Build.VERSION_CODES.N) {
                timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            timePickerDialog.show();
            AnalyticsLogger.logEvent(R.string.tob_click, getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    @OnClick(R.id.submit_btn)
    public void onSubmitButtonClick() {
        try {
            // All three requests are built from the same place, date and time, and only after
            // validation, because the build methods need place and location.
            if (isFormValid()) {
                final BirthRequest birthRequest = buildBirthDetails();
                final Calrolix calrolix = buildUserModel();
                final ReportRequest reportRequest = buildQnaRequest();

                if (NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
                    showProgress();

                    // The last argument is true when the form was opened with a userModel, meaning
                    // the user is editing existing details.
                    CalrolixGenerateIntentService.start(getActivity(), birthRequest, calrolix, reportRequest, userModel != null);
                } else {
                    // Without a network the form stays visible and only a snackbar is shown;
                    // nothing is sent.
                    SnackbarHelper.showSnackbar(mRelativeLayout, getContext().getString(R.string
                            .no_net_connection), getContext().getString(R.string.ok));
                }
            } else {
                // An incomplete form shows a toast, and no request is built.
                Toast.makeText(context, context.getString(R.string.please_enter_all_details), Toast
                        .LENGTH_SHORT).show();
            }

            // This event is logged for every submit attempt that reaches this line, whether valid,
            // offline or sent.
            AnalyticsLogger.logEvent(R.string.submit_btn_click, getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for the platform dialog, using the same conversion as the library one. For example,
     * 5 March 1990 arrives as 1990, 2, 5 and is stored as "1990", "3", "5".
     */
    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int monthOfYear, int dayOfMonth) {
        try {
            year = selectedYear + "";
            month = monthOfYear + 1 + "";//0index based
            day = dayOfMonth + "";

            mDayEditText.setText(day);
            mMonthEditText.setText(month);
            mYearEditText.setText(year);

            AnalyticsLogger.logEvent(R.string.dob_ok_click_1, getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * hourOfDay runs from 0 to 23 even in the 12-hour dialog, so 2:07 PM is stored as "14" and
     * "7", with no zero padding.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
        hour = String.valueOf(hourOfDay);
        minute = String.valueOf(minuteOfHour);

        mHourEditText.setText(hour);
        mMinuteEditText.setText(minute);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            // One receiver is registered on the first resume of the view. It is unregistered in
            // onDestroyView.
            if (generateReceiver == null) {
                IntentFilter intentFilter = new IntentFilter();
                generateReceiver = new BirthDetailsFormFragment.GenerateApiReceiver();
                intentFilter.addAction("com.calrolix.astrology.tellmyluck.view.BirthDetailsFormFragment.ACTION_GENERATE_API");
                // The receiver is registered on the activity for the action that
                // GenerateApiReceiver checks. A broadcast must carry exactly this action to reach
                // it.
                getActivity().registerReceiver(generateReceiver, intentFilter);
            }


            AnalyticsLogger.logWarning(R.string.birth_detail_form_screen, getActivity().getApplicationContext());
            // fromClass fills the placeholder in the screen name; it is "" when the fragment was
            // created without arguments.
            AnalyticsLogger.logScreen(String.format(getContext().getString(R.string.to_birth_detail_fragment),
                    fromClass));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
