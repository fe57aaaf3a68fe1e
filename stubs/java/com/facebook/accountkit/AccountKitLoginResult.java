package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk), whose sign-in goes through servers this app cannot use here:
 * how a sign-in in AccountKitActivity ended, returned in the result intent under RESULT_KEY.
 */
public class AccountKitLoginResult implements Parcelable {

    public static final String RESULT_KEY = "account_kit_log_in_result";

    /**
     * Holds no access token or authorization code, so a successful sign-in here gives the caller
     * none, unlike the real result.
     */
    private final boolean cancelled;
    private final AccountKitError error;

    public AccountKitLoginResult(boolean cancelled, AccountKitError error) {
        this.cancelled = cancelled;
        this.error = error;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    public AccountKitError getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cancelled ? 1 : 0);
        dest.writeString(error == null ? null : error.toString());
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel source) {
            boolean cancelled = source.readInt() != 0;
            String errorMessage = source.readString();
            return new AccountKitLoginResult(cancelled, errorMessage == null ? null : new AccountKitError(errorMessage));
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
