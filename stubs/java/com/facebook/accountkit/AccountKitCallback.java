package com.facebook.accountkit;

/**
 * Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk), whose sign-in goes through servers this app cannot use here:
 * told the result of an Account Kit request.
 */
public interface AccountKitCallback<T> {

    void onSuccess(T result);

    void onError(AccountKitError error);
}
