package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

/**
 * Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk), whose sign-in goes through servers this app cannot use here:
 * the sign-in screen. It shows one field, for a phone number or an e-mail address as the
 * configuration's LoginType says, and a button. The button signs the user in with what was
 * entered: the activity returns RESULT_OK with an AccountKitLoginResult under
 * AccountKitLoginResult.RESULT_KEY, and AccountKit.getCurrentAccount then gives that phone number
 * or e-mail. Back returns RESULT_CANCELED with a cancelled result. The views are built in code;
 * the field has the id android.R.id.input and the button android.R.id.button1.
 */
public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        /**
         * Only TOKEN here; the real enum also has CODE.
         */
        TOKEN
    }

    private LoginType loginType = LoginType.PHONE;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AccountKitConfiguration configuration = getIntent().getParcelableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        if (configuration != null && configuration.themeResourceId != 0) {
            setTheme(configuration.themeResourceId);
        }
        super.onCreate(savedInstanceState);
        if (configuration != null) {
            loginType = configuration.loginType;
        }

        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        input = new EditText(this);
        input.setId(android.R.id.input);
        if (loginType == LoginType.EMAIL) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            input.setHint("E-mail address");
        } else {
            input.setInputType(InputType.TYPE_CLASS_PHONE);
            String countryCode = configuration == null ? null : configuration.defaultCountryCode;
            input.setHint(countryCode == null ? "Phone number" : "Phone number (" + countryCode + ")");
        }
        layout.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button button = new Button(this);
        button.setId(android.R.id.button1);
        button.setText("Next");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
        layout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }

    /**
     * Any non-empty text signs in at once: no code is sent or checked, while the real flow
     * verifies the number by SMS or the address by e-mail before succeeding.
     */
    private void logIn() {
        String entered = input.getText().toString().trim();
        if (entered.isEmpty()) {
            input.setError(loginType == LoginType.EMAIL ? "Enter your e-mail address" : "Enter your phone number");
            return;
        }
        AccountKit.setCurrentAccount(loginType == LoginType.EMAIL
                ? new Account(entered, null)
                : new Account(null, new PhoneNumber(entered)));
        setResult(RESULT_OK, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY,
                new AccountKitLoginResult(false, null)));
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY,
                new AccountKitLoginResult(true, null)));
        super.onBackPressed();
    }
}
