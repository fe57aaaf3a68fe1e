package com.facebook.accountkit;

/**
 * Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk), whose sign-in goes through servers this app cannot use here:
 * the account signed in last through AccountKitActivity, kept for the life of the process.
 */
public class AccountKit {

    private static Account currentAccount;

    /**
     * Answers at once, on the caller's thread; the real one queries a server first.
     */
    public static synchronized void getCurrentAccount(AccountKitCallback<Account> callback) {
        if (currentAccount != null) {
            callback.onSuccess(currentAccount);
        } else {
            callback.onError(new AccountKitError("No account is signed in"));
        }
    }

    /**
     * Called by AccountKitActivity when the user has signed in.
     */
    public static synchronized void setCurrentAccount(Account account) {
        currentAccount = account;
    }
}
