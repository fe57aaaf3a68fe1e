package com.facebook.accountkit;

/**
 * Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk), whose sign-in goes through servers this app cannot use here:
 * an error, with a message.
 */
public class AccountKitError {

    /**
     * Holds only a message, with no error type.
     */
    private final String message;

    public AccountKitError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
