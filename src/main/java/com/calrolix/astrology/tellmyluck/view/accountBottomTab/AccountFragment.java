/*
 * Shows the account tab: the birth place, date and time of the profile stored as last shown, a
 * line of saved profile names, the phone and email, and links to other screens. onCreate reads
 * that profile's JSON from PreferenceStore with Gson, and onCreateView fills the birth fields from
 * it. onResume refreshes phone and email and registers a receiver that rebuilds the names line on
 * a matching broadcast; onPause unregisters it. Each title/value pair of views calls one handler,
 * which starts an activity. Phone and email start registration only while their placeholder text
 * shows, with request codes 190 and 191 sent through the host activity.
 */
package com.calrolix.astrology.tellmyluck.view.accountBottomTab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.TextHolder;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.PaymentHistoryActivity;
import com.calrolix.astrology.tellmyluck.view.UserRegistrationActivity;
import com.calrolix.astrology.tellmyluck.view.aboutUs.AboutUsActivity;
import com.calrolix.astrology.tellmyluck.view.myCalrolix.MyCalrolixActivity;

import java.util.List;
import java.util.regex.Pattern;

public class AccountFragment extends Fragment {

    public static final String TAG = AccountFragment.class.getSimpleName();

    @BindView(R.id.my_dates_title_tv)
    TextView myDatesTitleTv;
    @BindView(R.id.dates_tv)
    TextView myDatesTv;
    @BindView(R.id.pob_tv)
    TextView placeOfBirthTv;
    @BindView(R.id.dob_tv)
    TextView dateOfBirthTv;
    @BindView(R.id.tob_tv)
    TextView timeOfBirthTv;
    @BindView(R.id.phone_title_tv)
    TextView phoneTitleTv;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.email_title_tv)
    TextView emailTitleTv;
    @BindView(R.id.email_tv)
    TextView emailTv;
    @BindView(R.id.payment_title_tv)
    TextView paymentTitleTv;
    @BindView(R.id.payment_tv)
    TextView paymentTv;
    @BindView(R.id.about_us_tv)
    TextView aboutUsTv;
    @BindView(R.id.about_us_detail_tv)
    TextView aboutUsDetailTv;
    Unbinder unbinder;

    /**
     * Set in onCreate and read in onCreateView, so it must be loaded before the view is built. If
     * it is null, the first setText call throws, and the catch leaves the remaining fields unset.
     */
    Calrolix userProfile;

    UserListReceiver userListReceiver;

    /**
     * Attaches an empty argument bundle; the fragment takes its data from PreferenceStore, not
     * from arguments.
     */
    public static AccountFragment newInstance() {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account, container, false);
        try {
            // Binding fills the view fields and sets the click listeners, so it has to come before
            // any field is used below.
            unbinder = ButterKnife.bind(this, v);

            // trimPlaceName drops any bracketed suffix before display.
            placeOfBirthTv.setText(trimPlaceName(userProfile.place));
            // No zero padding is added, so day 5, month 3, year 1990 shows as "5.3.1990".
            dateOfBirthTv.setText(userProfile.day + "." + userProfile.month + "." + userProfile.year);
            // Likewise, hour 7 and minute 5 show as "7:5".
            timeOfBirthTv.setText(userProfile.hour + ":" + userProfile.minute);

            if (PreferenceStore.getLatestUserAddedCount() > 0) {
                myDatesTv.setText(getSavedDatesText());
            } else {
                myDatesTv.setText(getContext().getText(R.string.add_new_date));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return v;
    }

    /**
     * Looks up each id from getCalrolixIdList, parses the JSON stored under it and joins the
     * userName values. For "Ana" and "Raj" the loop builds "Ana , Raj , ". The inner trim gives
     * length 11, substring(0, 10) gives "Ana , Raj ", and the final trim gives "Ana , Raj".
     * Callers use it only when getLatestUserAddedCount is above zero.
     */
    public String getSavedDatesText() {
        String textSavedDate = "";
        List<TextHolder> userIdList = PreferenceStore.getCalrolixIdList();
        for (TextHolder object : userIdList) {
            Calrolix profile = new Gson().fromJson(PreferenceStore.getValue(object.text), Calrolix.class);
            String name = profile.userName;
            textSavedDate = textSavedDate + name + " , ";
        }
        return textSavedDate.substring(0, textSavedDate.trim().length() - 1).trim();
    }


    /**
     * Keeps the text before the first "[", trimmed: "Pune [India]" becomes "Pune", and text with
     * no "[" is only trimmed. Pattern.quote is needed because "[" alone is an invalid regex and
     * split would throw. A null place is caught and returned as null.
     */
    public String trimPlaceName(String place) {
        try {
            String parts[] = place.split(Pattern.quote("["));
            place = parts[0].trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return place;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String latestUserShown = PreferenceStore.getLatestUserShown();
        userProfile = new Gson().fromJson(PreferenceStore.getValue(latestUserShown), Calrolix.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder stays null if binding threw inside onCreateView's try, so it is checked
        // before use.
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * The catch covers the case where getContext or getActivity returns null because the fragment
     * is detached.
     */
    @OnClick({R.id.my_dates_title_tv, R.id.dates_tv})
    public void onMyCalrolixTvClick() {
        try {
            getContext().startActivity(MyCalrolixActivity.createIntent(getContext()));
            AnalyticsLogger.logEvent(R.string.my_dates_click, getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.phone_title_tv, R.id.phone_tv})
    public void onPhoneTvClick() {
        AnalyticsLogger.logEvent(R.string.phone_view_click, getActivity().getApplicationContext());
        // Compares the shown text with the placeholder, so registration opens only when onResume
        // found no usable number. The result for code 190 goes to the activity's onActivityResult,
        // because the request is made on getActivity().
        if (phoneTv.getText().equals(getContext().getString(R.string.tap_to_add_phone))) {
            Intent intent = UserRegistrationActivity.newIntent(getContext(), "phone");
            getActivity().startActivityForResult(intent, 190);

        }
    }

    @OnClick({R.id.email_title_tv, R.id.email_tv})
    public void onEmailTvClick() {
        if (emailTv.getText().equals(getContext().getString(R.string.tap_to_add_email))) {
            AnalyticsLogger.logEvent(R.string.email_view_click, getActivity().getApplicationContext());
            // Asks for both fields when no phone is stored, otherwise only for email.
            String option = PreferenceStore.getPhoneNumber().isEmpty() ? "both" : "email";
            Intent intent = UserRegistrationActivity.newIntent(getContext(), option);
            getActivity().startActivityForResult(intent, 191);
        }
    }

    @OnClick({R.id.payment_title_tv, R.id.payment_tv})
    public void onPaymentLlClick() {
        AnalyticsLogger.logEvent(R.string.payment_history_view_click, getActivity().getApplicationContext());
        getActivity().startActivity(PaymentHistoryActivity.newIntent(getContext()));
    }

    @OnClick({R.id.about_us_tv, R.id.about_us_detail_tv})
    public void onAboutUsClick() {
        AnalyticsLogger.logEvent(R.string.about_us_view_click, getActivity().getApplicationContext());
        getActivity().startActivity(AboutUsActivity.newIntent(getContext()));
    }

    /**
     * Phone and email are re-read on every resume, so values added in the registration screen
     * appear on return.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            IntentFilter filter = new IntentFilter();
            // The receiver is registered here and unregistered in onPause(). It writes to the bound
            // views, so it has to stop before they go.
            userListReceiver = new UserListReceiver();
            filter.addAction("com.demo.astrology.tellmyluck.view.AccountFragment.ACTION_UPDATE_USER_LIST");
            getActivity().registerReceiver(userListReceiver, filter);
            AnalyticsLogger.logEvent(R.string.account_screen, getActivity().getApplicationContext());

            String phoneNumber = PreferenceStore.getPhoneNumber();
            // An empty number and this fixed value both show the tap-to-add placeholder.
            if (phoneNumber.isEmpty() || phoneNumber.equals("9999999999")) {
                phoneTv.setText(getContext().getString(R.string.tap_to_add_phone));
            } else {
                phoneTv.setText(phoneNumber);
            }

            String email = PreferenceStore.getEmail();
            if (email.isEmpty()) {
                emailTv.setText(getContext().getString(R.string.tap_to_add_email));
            } else {
                emailTv.setText(email);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        try {
            super.onPause();
            // The catch absorbs the IllegalArgumentException thrown when the receiver was never
            // registered, for example if onResume failed before registerReceiver.
            getContext().unregisterReceiver(userListReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it can reach the fragment's views. On the update action it rebuilds the
     * saved-names line. The action string must match the one registered in onResume().
     */
    public class UserListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals("com.demo.astrology.tellmyluck.view.AccountFragment.ACTION_UPDATE_USER_LIST")) {
                    // Same branch as in onCreateView, so the first display and later updates
                    // agree.
                    if (PreferenceStore.getLatestUserAddedCount() > 0) {
                        myDatesTv.setText(getSavedDatesText());
                    } else {
                        myDatesTv.setText(getContext().getText(R.string.add_new_date));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
