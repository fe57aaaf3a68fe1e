package com.facebook.accountkit.ui;

/**
 * Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk), whose sign-in goes through servers this app cannot use here:
 * the theme (a style resource) the sign-in screen is shown in.
 */
public class ThemeUIManager {

    final int themeResourceId;

    public ThemeUIManager(int themeResourceId) {
        this.themeResourceId = themeResourceId;
    }
}
