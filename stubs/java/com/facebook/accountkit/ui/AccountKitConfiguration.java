package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk), whose sign-in goes through servers this app cannot use here:
 * the settings AccountKitActivity is started with, put in its intent under
 * AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION.
 */
public class AccountKitConfiguration implements Parcelable {

    final LoginType loginType;
    /**
     * Kept and parcelled, but AccountKitActivity never reads it.
     */
    final AccountKitActivity.ResponseType responseType;
    final String defaultCountryCode;
    final int themeResourceId;

    AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType,
                            String defaultCountryCode, int themeResourceId) {
        this.loginType = loginType;
        this.responseType = responseType;
        this.defaultCountryCode = defaultCountryCode;
        this.themeResourceId = themeResourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginType.name());
        dest.writeString(responseType.name());
        dest.writeString(defaultCountryCode);
        dest.writeInt(themeResourceId);
    }

    public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
        @Override
        public AccountKitConfiguration createFromParcel(Parcel source) {
            return new AccountKitConfiguration(LoginType.valueOf(source.readString()),
                    AccountKitActivity.ResponseType.valueOf(source.readString()),
                    source.readString(), source.readInt());
        }

        @Override
        public AccountKitConfiguration[] newArray(int size) {
            return new AccountKitConfiguration[size];
        }
    };

    public static class AccountKitConfigurationBuilder {

        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;
        private String defaultCountryCode;
        private ThemeUIManager uiManager;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        public AccountKitConfigurationBuilder setDefaultCountryCode(String defaultCountryCode) {
            this.defaultCountryCode = defaultCountryCode;
            return this;
        }

        public AccountKitConfigurationBuilder setUIManager(ThemeUIManager uiManager) {
            this.uiManager = uiManager;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType, responseType, defaultCountryCode,
                    uiManager == null ? 0 : uiManager.themeResourceId);
        }
    }
}
