/*
 * Holds whatever the constructor is given, whereas the SDK fills an Account from its sign-in.
 */
package com.facebook.accountkit;

/**
 * Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk), whose sign-in goes through servers this app cannot use here:
 * the signed-in account: the e-mail or the phone number it was signed in with (the other one
 * is null).
 */
public class Account {

    private final String email;
    private final PhoneNumber phoneNumber;

    public Account(String email, PhoneNumber phoneNumber) {
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
