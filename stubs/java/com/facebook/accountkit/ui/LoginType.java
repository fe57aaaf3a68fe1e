package com.facebook.accountkit.ui;

/**
 * Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk), whose sign-in goes through servers this app cannot use here:
 * what the user signs in with.
 */
public enum LoginType {
    PHONE, EMAIL
}
