/*
 * Walks a user through verifying a phone number, an email address, or both, with Account Kit login
 * screens, then saves the result through a registration presenter. onCreate reads the
 * verificationType extra and shows the matching step. A click opens the login activity, and its
 * result returns through onActivityResult. There it is merged into the profile JSON held in
 * PreferenceStore and sent to the presenter. The presenter answers through the
 * RegistrationContract.View methods, which move from the phone step to the email step, finish with
 * RESULT_OK, or show a step again after a toast.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.ThemeUIManager;
import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.common.PermissionDialog;
import com.calrolix.astrology.tellmyluck.common.Callback;
import com.calrolix.astrology.tellmyluck.mvp.registration.RegistrationContract;
import com.calrolix.astrology.tellmyluck.mvp.registration.RegistrationPresenter;
import com.calrolix.astrology.tellmyluck.prefs.BundleBuilder;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.view.widgets.dialog.ErrorDialogHelper;

public class UserRegistrationActivity extends android.support.v7.app.AppCompatActivity
        implements RegistrationContract.View, Callback {

    public static final String TAG = UserRegistrationActivity.class.getSimpleName();
    @BindView(R.id.verify_ll)
    LinearLayout verifyLl;
    @BindView(R.id.one_tv)
    TextView oneTv;
    @BindView(R.id.two_tv)
    TextView twoTv;
    @BindView(R.id.step_one_tv)
    TextView stepOneTv;
    @BindView(R.id.step_two_tv)
    TextView stepTwoTv;
    @BindView(R.id.verify_number_tv)
    TextView verifyNumberTv;
    @BindView(R.id.verify_email_tv)
    TextView verifyEmailTv;
    @BindView(R.id.add_number_btn)
    Button addNumberBtn;
    @BindView(R.id.add_email_btn)
    Button addEmailBtn;
    @BindView(R.id.otp_tv)
    TextView otpTv;
    @BindView(R.id.verifcation_mail_tv)
    TextView verificationMailTv;
    @BindView(R.id.progress_view_ll)
    LinearLayout progressLl;
    @BindView(R.id.loading_text)
    TextView loaderTxt;
    /**
     * Created and attached in onCreate and detached in onDestroy; it reports back by calling this
     * activity's View methods.
     */
    RegistrationContract.Presenter registrationPresenter;
    /**
     * Rebuilt from stored JSON on each verification rather than updated in place.
     */
    Calrolix userDetails;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Compared against "phone", "email" and "both"; it starts empty so the equals checks never see
     * null before onCreate sets it.
     */
    String verificationType = "";

    /**
     * Starting the activity through this method guarantees an extras bundle, which onCreate reads
     * without a null check.
     */
    public static Intent newIntent(Context context, String type) {
        Intent intent = new Intent(context, UserRegistrationActivity.class);
        intent.putExtras(
                BundleBuilder.create()
                        .putString("verificationType", type)
                        .build()
        );
        return intent;
    }

    /**
     * Handles request code 5431. A result where wasCancelled() is true or getError() is non-null counts as failure.
     * Otherwise the account is fetched asynchronously and its phone number is passed on as text.
     */
    private void handlePhoneVerificationResult(Intent intent) {
        AccountKitLoginResult loginResult = intent.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
        if (loginResult.wasCancelled() || loginResult.getError() != null) {
            showError("Phone Verification Failed");
        } else {
            com.facebook.accountkit.AccountKit.getCurrentAccount(new AccountKitCallback<com.facebook.accountkit.Account>() {
                @Override
                public void onSuccess(com.facebook.accountkit.Account account) {
                    PhoneNumber phoneNumber = account.getPhoneNumber();
                    onPhoneNumberVerified(phoneNumber.toString());
                }

                @Override
                public void onError(AccountKitError accountKitError) {
                    showError("Phone Verification Failed");
                }
            });
        }
    }

    /**
     * Mirrors the phone handler for request code 5432. Cancelled or failed results show a dialog;
     * otherwise the account email is fetched asynchronously and handed to onFacebookEmailVerified.
     */
    private void handleEmailVerificationResult(Intent intent) {
        AccountKitLoginResult loginResult = intent.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
        if (loginResult.wasCancelled() || loginResult.getError() != null) {
            showError("Email Verification Failed");
        } else {
            com.facebook.accountkit.AccountKit.getCurrentAccount(new AccountKitCallback<com.facebook.accountkit.Account>() {
                @Override
                public void onSuccess(com.facebook.accountkit.Account account) {
                    String email = account.getEmail();
                    onFacebookEmailVerified(email);
                }

                @Override
                public void onError(AccountKitError accountKitError) {
                    showError("Email Verification Failed");
                }
            });
        }
    }

    /**
     * Shows the phone controls and hides the email controls and the progress row. With type both,
     * the two step badges appear, the first highlighted and the second grey, marking step one of
     * two. For a single type, the badges and step labels are hidden.
     */
    private void showPhoneVerificationStep() {
        verifyLl.setVisibility(View.VISIBLE);
        if (verificationType.equals("both")) {
            oneTv.setVisibility(View.VISIBLE);
            oneTv.setBackgroundResource(R.drawable.brown_rounded_text_view);
            twoTv.setVisibility(View.VISIBLE);
            twoTv.setBackgroundResource(R.drawable.grey_rounded_text_view);
            stepOneTv.setVisibility(View.VISIBLE);
            stepTwoTv.setVisibility(View.GONE);
        } else {
            oneTv.setVisibility(View.GONE);
            twoTv.setVisibility(View.GONE);
            stepOneTv.setVisibility(View.GONE);
            stepTwoTv.setVisibility(View.GONE);
        }
        verifyNumberTv.setVisibility(View.VISIBLE);
        addNumberBtn.setVisibility(View.VISIBLE);
        otpTv.setVisibility(View.VISIBLE);

        verifyEmailTv.setVisibility(View.GONE);
        addEmailBtn.setVisibility(View.GONE);
        verificationMailTv.setVisibility(View.GONE);
        progressLl.setVisibility(View.GONE);
    }

    /**
     * Opposite of the phone step: the email controls show and the phone controls hide. With type
     * both, the second badge is highlighted and the first grey, marking step two of two.
     */
    private void showEmailVerificationStep() {
        verifyLl.setVisibility(View.VISIBLE);
        if (verificationType.equals("both")) {
            twoTv.setVisibility(View.VISIBLE);
            twoTv.setBackgroundResource(R.drawable.brown_rounded_text_view);
            oneTv.setVisibility(View.VISIBLE);
            oneTv.setBackgroundResource(R.drawable.grey_rounded_text_view);
            stepOneTv.setVisibility(View.GONE);
            stepTwoTv.setVisibility(View.VISIBLE);
        } else {
            oneTv.setVisibility(View.GONE);
            twoTv.setVisibility(View.GONE);
            stepOneTv.setVisibility(View.GONE);
            stepTwoTv.setVisibility(View.GONE);
        }
        verifyEmailTv.setVisibility(View.VISIBLE);
        addEmailBtn.setVisibility(View.VISIBLE);
        verificationMailTv.setVisibility(View.VISIBLE);

        verifyNumberTv.setVisibility(View.GONE);
        addNumberBtn.setVisibility(View.GONE);
        otpTv.setVisibility(View.GONE);
        progressLl.setVisibility(View.GONE);
    }

    /**
     * Runtime permission checks exist only from Android M on, so older versions go straight to the
     * login screen. On an M device without RECEIVE_SMS, the login screen opens later from
     * onRequestPermissionsResult or the rationale dialog's callbacks instead of from here.
     */
    private void startPhoneVerification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                requestSmsPermission();
            } else {
                startPhoneAccountKit();
            }
        } else {
            startPhoneAccountKit();
        }
    }

    /**
     * Presenter callback after submitUser succeeds. With type both, the activity stays open and
     * moves to the email step. With phone only, it finishes at once with RESULT_OK.
     */
    @Override
    public void showUser(Calrolix userDetails) {
        Toast.makeText(this, "Phone Number Verified", Toast.LENGTH_SHORT).show();
        AnalyticsLogger.logDebug(R.string.phone_registration_success, getApplicationContext());
        if (verificationType.equals("both")) {
            showEmailVerificationStep();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Reloads the stored profile JSON for the latest user shown, adds the verified number and
     * device id, and submits it. The reply arrives through showUser or showError; an exception
     * here also ends in showError.
     */
    public void onPhoneNumberVerified(String phoneNumber) {
        try {
            AnalyticsLogger.logDebug(R.string.sms_received, getApplicationContext());
            showProgress(R.string.register_on_server);
            userDetails = new Gson().fromJson(PreferenceStore.getValue(PreferenceStore.getLatestUserShown()),
                    Calrolix.class);
            userDetails.phone = (phoneNumber);
            // The phone and device id overwrite whatever the stored JSON held for those fields;
            // every other field is submitted as stored.
            userDetails.deviceId = PreferenceStore.getDeviceId();
            registrationPresenter.submitUser(userDetails);
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Presenter callback when saveUser fails. The user is put back on the email step to retry, and
     * an error while doing so is only printed.
     */
    @Override
    public void showSaveError() {
        try {
            Toast.makeText(this, "Email Verification Failed", Toast.LENGTH_SHORT).show();
            AnalyticsLogger.logDebug(R.string.email_update_error, getApplicationContext());
            showEmailVerificationStep();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void navigateHome(Calrolix userDetails) {
        try {
            Toast.makeText(this, "Email Verified", Toast.LENGTH_SHORT).show();
            AnalyticsLogger.logDebug(R.string.email_update_Success, getApplicationContext());
            setResult(RESULT_OK, new Intent());
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same profile reload as the phone path. It sets userId, the verified phone and email instead
     * and calls saveUser rather than submitUser.
     */
    public void onFacebookEmailVerified(String email) {
        try {
            AnalyticsLogger.logDebug(R.string.email_verified_by_fb, getApplicationContext());
            userDetails = new Gson().fromJson(PreferenceStore.getValue(PreferenceStore.getLatestUserShown()),
                    Calrolix.class);
            // The id and phone come from PreferenceStore rather than from the stored JSON, so they
            // replace what the JSON held.
            userDetails.userId = (PreferenceStore.getUserId());
            userDetails.phone = (PreferenceStore.getPhoneNumber());
            userDetails.email = (email);
            registrationPresenter.saveUser(userDetails);
        } catch (Exception e) {
            e.printStackTrace();
            showSaveError();
        }
    }

    /**
     * Every presenter request shows the same registering-on-server message, the email save
     * included.
     */
    @Override
    public void showLoading() {
        showProgress(R.string.register_on_server);
    }

    /**
     * Hides the step controls during work. Each step method hides the progress row again, so
     * calling a step method is how the screen leaves this state.
     */
    public void showProgress(int messageId) {
        verifyLl.setVisibility(View.GONE);
        progressLl.setVisibility(View.VISIBLE);
        loaderTxt.setText(getString(messageId));
    }

    /**
     * Dialog for login failures reported by Account Kit. The no-argument showError is the
     * toast-and-retry path used for presenter failures.
     */
    void showError(String message) {
        ErrorDialogHelper.showError(this, "Error: " + message);
    }


    /**
     * If the user has already declined the permission once, a rationale dialog is shown with this
     * activity as its Callback, and onReady or onClose takes over. Otherwise the system prompt
     * appears under request code 1234.
     */
    public void requestSmsPermission() {
        boolean provideRationale = android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECEIVE_SMS);
        if (provideRationale) {
            PermissionDialog.showSmsRationale(this, this);
        } else {
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 1234);
        }
    }


    /**
     * Request code 5431 must match the phone branch in onActivityResult. The builder presets the
     * default country code to IN and asks for a TOKEN response.
     */
    public void startPhoneAccountKit() {
        Intent intent = new Intent(this, AccountKitActivity.class);
        com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        configurationBuilder.setDefaultCountryCode("IN");
        configurationBuilder.setUIManager(new ThemeUIManager(R.style.VerificationTheme));
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, 5431);
    }

    /**
     * Same launcher as for the phone, without a default country, under request code 5432 for the
     * email branch.
     */
    public void startEmailAccountKit() {
        Intent intent = new Intent(this, AccountKitActivity.class);
        com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.EMAIL,
                        AccountKitActivity.ResponseType.TOKEN);
        configurationBuilder.setUIManager(new ThemeUIManager(R.style.VerificationTheme));
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, 5432);
    }

    /**
     * Dispatches by request code and ignores any other code. An exception from a handler, for
     * example when data is null, is printed and swallowed, so the screen stays as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 5431) {
                handlePhoneVerificationResult(data);
            } else if (requestCode == 5432) {
                handleEmailVerificationResult(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports RESULT_CANCELED to the caller and plays a slide-down exit animation.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            setResult(RESULT_CANCELED, new Intent());
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_down);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        registrationPresenter = new RegistrationPresenter();
        registrationPresenter.attachView(this);
        // The extra defaults to an empty string, which matches none of the branches below.
        verificationType = getIntent().getExtras().getString("verificationType", "");
        // A single type shows its step only while the matching value is still empty in
        // PreferenceStore. If it is already stored, no branch runs and the layout keeps its
        // default visibility. Type both always starts at the phone step.
        if (verificationType.equals("phone") && PreferenceStore.getPhoneNumber().isEmpty()) {
            showPhoneVerificationStep();
        } else if (verificationType.equals("email") && PreferenceStore.getEmail().isEmpty()) {
            showEmailVerificationStep();
        } else if (verificationType.equals("both")) {
            showPhoneVerificationStep();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (registrationPresenter != null) {
                // Pairs with attachView in onCreate.
                registrationPresenter.detachView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the phone text and the phone button lead here. The permission check decides whether the
     * login screen opens now or after the prompt.
     */
    @OnClick({R.id.verify_number_tv, R.id.add_number_btn})
    public void onPhoneViewClick() {
        startPhoneVerification();
    }


    /**
     * Email login needs no permission, so a click opens the login screen directly.
     */
    @OnClick({R.id.verify_email_tv, R.id.add_email_btn})
    public void onEmailViewClick() {
        startEmailAccountKit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1234 opens the phone login once the prompt closes. grantResults are not
        // read, so it opens whatever the user chose.
        switch (requestCode) {
            case 1234:
                try {
                    startPhoneAccountKit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Runs on every resume, including the return from a login screen.
            AnalyticsLogger.logWarning(R.string.phone_number_screen, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReady() {
        // Rationale dialog callback: shows the system permission prompt, whose answer comes back
        // to onRequestPermissionsResult.
        android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 1234);
    }

    @Override
    public void onClose() {
        // Rationale dialog callback: skips the prompt and opens the phone login directly.
        startPhoneAccountKit();
    }

    /**
     * Presenter failure callback for submitUser, also reached from onPhoneNumberVerified's catch.
     * It takes the screen from progress back to the phone step for a retry.
     */
    @Override
    public void showError() {
        try {
            Toast.makeText(this, "Phone Verification Failed", Toast.LENGTH_SHORT).show();
            AnalyticsLogger.logDebug(R.string.phone_registration_failed, getApplicationContext());
            showPhoneVerificationStep();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
