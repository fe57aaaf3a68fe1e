/*
 * Verifies a phone number or email through Account Kit, saves the result through the report
 * presenter, then routes the user onward based on the screen that launched it. onCreate reads the
 * fromClass and verificationType extras. It starts verification, or skips straight to
 * proceedToNextScreen when PreferenceStore already holds the value. Account Kit answers in
 * onActivityResult. The verified value goes into a user model that is sent to the presenter, whose
 * ReportView callbacks store it and move on, or finish the screen. A receiver registered in
 * onResume dispatches broadcast actions through actionHandlers.
 */
package com.calrolix.astrology.tellmyluck.view.phoneNumber;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.ThemeUIManager;
import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.common.Callback;
import com.calrolix.astrology.tellmyluck.common.PermissionDialog;
import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.mvp.report.ReportContract;
import com.calrolix.astrology.tellmyluck.mvp.report.ReportPresenterImpl;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.CalrolixGenerateIntentService;
import com.calrolix.astrology.tellmyluck.service.QNAIntentService;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.AppUpdateActivity;
import com.calrolix.astrology.tellmyluck.view.BirthDetailsFormFragment;
import com.calrolix.astrology.tellmyluck.view.MainActivity;
import com.calrolix.astrology.tellmyluck.view.MainPredictionCategoryActivity;
import com.calrolix.astrology.tellmyluck.view.SplashScreen;
import com.calrolix.astrology.tellmyluck.view.accountBottomTab.AccountFragment;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class RegistrationActivity extends BaseActivity implements ReportContract.ReportView, Callback {
    public static final String TAG = RegistrationActivity.class.getSimpleName();
    public static int pendingCount = 0;
    /**
     * Set true by showDetails and false by showFetchError; being static, it outlives this activity
     * instance.
     */
    public static boolean phoneVerified = false;
    /**
     * Set true by showUserUpdated and false by showSaveError; static like phoneVerified.
     */
    public static boolean emailVerified = false;
    /**
     * Assigned in onCreate; showLoader and proceedToNextScreen use it to resolve strings, so
     * neither may run before it is set.
     */
    Context context;
    /**
     * Last number verified by Account Kit, copied into the user model by onPhoneNumberVerified.
     */
    String phoneNumber = "";
    /**
     * buildUserModel copies this into every model it builds, so it stays empty until
     * onEmailVerifiedByFacebook stores a value.
     */
    String email = "";
    AppCompatActivity hostActivity;
    /**
     * Either passed in by the birth details form or built from stored JSON; it is the body sent to
     * the presenter and to the generate service.
     */
    Calrolix userModel;
    /**
     * Created once in onResume; the null check there keeps later resumes from registering a second
     * receiver.
     */
    ActionReceiver actionReceiver;
    // Maps broadcast actions to the handler run when they arrive
    HashMap<String, IntentActionHandler> actionHandlers = new HashMap<>();
    /**
     * Filled only when launched from BirthDetailsFormFragment; otherwise null, and passed as is to
     * CalrolixGenerateIntentService.
     */
    BirthRequest calrolixRequestBody;
    ReportRequest qnaRequestBody;
    ReportContract.ReportPresenter presenter;
    /**
     * Compared against each screen's TAG to choose the next screen; empty when no extras are
     * given, which leads to the loader-only branch.
     */
    String fromClass = "";
    /**
     * "phone" or "email" selects the verification; any other value skips verification entirely.
     */
    String verificationType = "";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.loading_text)
    TextView loaderTxt;
    @BindView(R.id.avi_loader)
    AVLoadingIndicatorView loader;

    /**
     * Only a result that was neither cancelled nor errored goes on to fetch the account, whose
     * email then reaches onEmailVerifiedByFacebook; every other path toasts a failure and closes
     * the screen.
     */
    private void handleEmailLoginResult(Intent data) {
        AccountKitLoginResult result = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
        if (!result.wasCancelled() && result.getError() == null) {
            // The account lookup is asynchronous, so the email arrives later in onSuccess rather
            // than here.
            AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                @Override
                public void onSuccess(Account account) {
                    String email = account.getEmail();
                    onEmailVerifiedByFacebook(email);
                }

                @Override
                public void onError(AccountKitError error) {
                    showFailureAndFinish("Verification Failed");
                }
            });
        } else {
            showFailureAndFinish("Verification Failed");
        }
    }

    /**
     * Same flow as handleEmailLoginResult, but hands the string form of the account's phone number
     * to onPhoneNumberVerified.
     */
    private void handlePhoneLoginResult(Intent data) {
        AccountKitLoginResult result = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
        if (!result.wasCancelled() && result.getError() == null) {
            AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                @Override
                public void onSuccess(Account account) {
                    PhoneNumber accountNumber = account.getPhoneNumber();
                    String phoneNumberString = accountNumber.toString();
                    onPhoneNumberVerified(phoneNumberString);

                }

                @Override
                public void onError(AccountKitError error) {
                    showFailureAndFinish("Verification Failed");
                }
            });
        } else {
            showFailureAndFinish("Verification Failed");
        }
    }

    /**
     * Exceptions from either the toast or finish are printed and swallowed.
     */
    private void showFailureAndFinish(String msg) {
        try {
            Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestSmsPermission() {
        // Runtime permission checks exist only from API 23; older versions grant RECEIVE_SMS at
        // install, so verification starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final int result = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Without the permission, ask first; onRequestPermissionsResult or the rationale
                // dialog callbacks then start verification.
                requestReceiveSmsPermission();
            } else {
                startPhoneVerification();
            }
        } else {
            startPhoneVerification();
        }
    }

    /**
     * Called from onDestroy; does nothing when the presenter was never created.
     */
    private void closePresenter() {
        try {
            if (presenter != null) {
                presenter.detachView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ReportView callback with the saved user: marks the phone verified, stores the user id and
     * phone in PreferenceStore, keeps the user and routes onward.
     */
    @Override
    public void showDetails(Calrolix user) {

        try {
            phoneVerified = true;
            PreferenceStore.setUserId(user.userId);
            PreferenceStore.setPhoneNumber(user.phone);
            Toast.makeText(this, "Phone Number Verified", Toast.LENGTH_SHORT).show();
            AnalyticsLogger.logDebug(R.string.phone_registration_success, getApplicationContext());
            // Keeping this copy matters because proceedToNextScreen may pass userModel to
            // CalrolixGenerateIntentService.
            userModel = user;
            showLoader(R.string.fetching_calrolix_from_server);
            proceedToNextScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Email counterpart of showDetails: flags the email verified, stores it and routes onward the
     * same way.
     */
    @Override
    public void showUserUpdated(String email) {
        try {
            emailVerified = true;
            PreferenceStore.setEmail(email);
            Toast.makeText(this, "Email Verified", Toast.LENGTH_SHORT).show();
            AnalyticsLogger.logDebug(R.string.email_update_Success, getApplicationContext());
            proceedToNextScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Email update failed: clears the flag and closes the screen through showFailureAndFinish.
     */
    @Override
    public void showSaveError() {
        try {
            emailVerified = false;
            AnalyticsLogger.logDebug(R.string.email_update_error, getApplicationContext());
            showFailureAndFinish("Email Verification Failed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses a model passed in by the birth form, or builds one from stored JSON, then fills in
     * the number, device id and stored email before asking the presenter to create the user. The
     * answer comes back through showDetails or showFetchError.
     */
    public void onPhoneNumberVerified(String phoneNumber) {
        try {
            AnalyticsLogger.logDebug(R.string.sms_received, getApplicationContext());
            this.phoneNumber = phoneNumber;
            if (userModel == null) userModel = buildUserModel();
            userModel.phone = this.phoneNumber;
            userModel
                    .deviceId = PreferenceStore.getDeviceId();
            userModel.email = PreferenceStore.getEmail();
            presenter.createUser(userModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the category screen as a fresh task, clearing this activity and everything beneath
     * it. It then resets the generate flag, so a later run from the birth details form starts the
     * generate service again instead of skipping it.
     */
    public void openPredictionCategory(boolean qna) {
        Intent intent = MainPredictionCategoryActivity.createCategoryIntent(this, 0, qna, "Registration");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        PreferenceStore.setGenerateApiSuccess(false);
    }

    @Override
    public void showLoading() {

        showLoader(R.string.register_on_server);
    }

    /**
     * Shows the spinner with the given string resource; context must already be set by onCreate.
     */
    public void showLoader(int textId) {
        loader.setVisibility(View.VISIBLE);
        loaderTxt.setText(context.getString(textId));
    }

    /**
     * The email field is set first because buildUserModel copies it into the new model. The stored
     * user id then goes to presenter.updateUser, which is answered by showUserUpdated or
     * showSaveError.
     */
    public void onEmailVerifiedByFacebook(String email) {
        try {
            AnalyticsLogger.logDebug(R.string.email_verified_by_fb, getApplicationContext());
            this.email = email;
            userModel = buildUserModel();
            userModel.userId = PreferenceStore.getUserId();
            presenter.updateUser(PreferenceStore.getDeviceId(), userModel.userId, userModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the user has denied before, the rationale dialog is shown and its onReady and onClose
     * callbacks continue. Otherwise the system is asked directly with code 1234, matched in
     * onRequestPermissionsResult.
     */
    public void requestReceiveSmsPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.RECEIVE_SMS)) {
            PermissionDialog.showSmsRationale(this, this);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECEIVE_SMS},
                    1234);
        }
    }

    /**
     * Launches Account Kit phone login for a token; the result returns to onActivityResult under
     * request code 5431.
     */
    public void startPhoneVerification() {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        configurationBuilder.setDefaultCountryCode("IN");
        final ThemeUIManager theme = new ThemeUIManager(R.style.VerificationTheme);
        configurationBuilder.setUIManager(theme);
        final AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        startActivityForResult(intent, 5431);
    }

    /**
     * Email twin of startPhoneVerification, answered under request code 5432.
     */
    public void startEmailVerification() {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.EMAIL,
                        AccountKitActivity.ResponseType.TOKEN);
        final ThemeUIManager theme = new ThemeUIManager(R.style.VerificationTheme);
        configurationBuilder.setUIManager(theme);
        final AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        startActivityForResult(intent, 5432);
    }

    /**
     * Called by GenerateApiActionHandler. From the app update screen it opens the main screen;
     * otherwise it opens the category screen with the QnA choice stored for the latest shown user.
     */
    public void proceedAfterPhoneLogin() {
        if (fromClass.equals(AppUpdateActivity.TAG))
            openMainActivity();
        else
            openPredictionCategory(PreferenceStore.isQnaService(PreferenceStore.getLatestUserShown()));
    }

    /**
     * From the update or splash screen, the main screen opens. From the birth form, the category
     * screen opens if generation already succeeded; otherwise CalrolixGenerateIntentService is
     * started and this screen does not navigate by itself. From the account tab the screen closes,
     * and from QNAIntentService the QnA category opens. Any other caller, including an empty
     * fromClass, only shows the prediction loader.
     */
    public void proceedToNextScreen() {
        if (fromClass.equals(AppUpdateActivity.TAG) ||
                fromClass.equals(SplashScreen.LOG_TAG)) {
            openMainActivity();
        } else {
            if (fromClass.equals(BirthDetailsFormFragment.TAG)) {

                if (PreferenceStore.isGenerateApiSuccess())
                    openPredictionCategory(PreferenceStore.isQnaService(PreferenceStore.getLatestUserShown()));
                else
                    CalrolixGenerateIntentService.start(this, calrolixRequestBody, userModel, qnaRequestBody, false);
            } else if (fromClass.equals(AccountFragment.TAG))
                finish();
            else if (fromClass.equals(QNAIntentService.logTag))
                openPredictionCategory(true);
            else {
                loader.setVisibility(View.VISIBLE);
                loaderTxt.setText(context.getString(R.string.loading_prediction));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Dispatches on the request codes used by the two start methods; other codes are
            // ignored, and any exception during handling is printed.
            if (requestCode == 5431) {
                handlePhoneLoginResult(data);
            } else if (requestCode == 5432) {
                handleEmailLoginResult(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_number_register_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // The presenter must be attached before any verification path can call createUser or
        // updateUser.
        presenter = new ReportPresenterImpl();
        presenter.attachView(this);
        // Both fields must be set before the routing below, because proceedToNextScreen may call
        // showLoader or use context directly.
        hostActivity = this;
        context = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromClass = bundle.getString("fromClass", "");
            verificationType = bundle.getString("verificationType", "");
            // Only the birth details form passes these request bodies and a prebuilt user model;
            // the casts expect exactly these Serializable types.
            if (fromClass.equals(BirthDetailsFormFragment.TAG)) {
                calrolixRequestBody = (BirthRequest) bundle.getSerializable("CalrolixRequestBody");
                userModel = (Calrolix) bundle.getSerializable("UserModel");
                qnaRequestBody = (ReportRequest) bundle.getSerializable("QnaRequestBody");
            }
        }

        // Verification runs only when the requested value isn't stored yet; for example, "phone"
        // with a number already stored falls through to proceedToNextScreen.
        if (verificationType.equals("phone") && PreferenceStore.getPhoneNumber().isEmpty())
            requestSmsPermission();
        else if (verificationType.equals("email") && PreferenceStore.getEmail().isEmpty()) {
            startEmailVerification();
        } else {
            proceedToNextScreen();
        }

    }

    @Override
    protected void onDestroy() {
        try {
            // Any exception from detaching or unregistering is printed rather than thrown.
            super.onDestroy();
            closePresenter();
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Code 1234 starts phone verification whatever grantResults holds, so even a denied SMS
        // permission leads to the phone login.
        switch (requestCode) {
            case 1234: {
                try {
                    startPhoneVerification();
                } catch (final Exception e) {
                    e.printStackTrace();

                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Repeated puts on each resume only replace the same key, while the receiver itself is
            // registered just once.
            actionHandlers.put("com.calrolix.astrology.tellmyluck.view.phoneNumber.PhoneNumberRegistrationActivity.ACTION_GENERATE_API",
                    new GenerateApiActionHandler());
            if (actionReceiver == null) {
                actionReceiver = new ActionReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.calrolix.astrology.tellmyluck.view.phoneNumber.PhoneNumberRegistrationActivity.ACTION_GENERATE_API");
                registerReceiver(actionReceiver, filter);
            }
            AnalyticsLogger.logWarning(R.string.phone_number_screen, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fresh-task start and generate-flag reset as openPredictionCategory, but to the main
     * screen.
     */
    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        PreferenceStore.setGenerateApiSuccess(false);
    }

    /**
     * Rebuilds a user from the JSON stored under the latest shown user's key, then overwrites its
     * phone, device id and email with current values.
     */
    public Calrolix buildUserModel() {
        String userData = PreferenceStore.getValue(PreferenceStore.getLatestUserShown());
        Gson gson = new Gson();
        Calrolix user = gson.fromJson(userData, Calrolix.class);
        user.phone = PreferenceStore.getPhoneNumber();
        user.deviceId = PreferenceStore.getDeviceId();
        user.email = email;
        return user;
    }

    /**
     * Rationale dialog agreed: request the permission, answered in onRequestPermissionsResult.
     */
    @Override
    public void onReady() {
        ActivityCompat.requestPermissions(hostActivity,
                new String[]{Manifest.permission.RECEIVE_SMS},
                1234);
    }

    /**
     * Dialog closed without a request: phone verification starts anyway.
     */
    @Override
    public void onClose() {
        startPhoneVerification();
    }

    @Override
    public void showSaving() {

        showLoader(R.string.register_on_server);
    }

    /**
     * Phone registration failed: clears the flag and closes the screen.
     */
    @Override
    public void showFetchError() {
        try {
            phoneVerified = false;
            AnalyticsLogger.logDebug(R.string.phone_registration_failed, getApplicationContext());
            showFailureAndFinish("Phone Verification Failed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class so it can pass the outer activity to the handler; an action with no map entry
     * yields null, and the resulting exception is printed.
     */
    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                actionHandlers.get(intent.getAction()).handle(RegistrationActivity.this, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
