package com.facebook.accountkit;

/**
 * Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk), whose sign-in goes through servers this app cannot use here:
 * a phone number as the user entered it.
 */
public class PhoneNumber {

    /**
     * One string, with no separate country code.
     */
    private final String number;

    public PhoneNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return number;
    }
}
