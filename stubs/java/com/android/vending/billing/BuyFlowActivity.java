/*
 * Shows no purchase screen and sets no result data.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Play Store's purchase screen, which no registry serves: the buy intent of
 * InAppBillingService opens it, and it ends at once without a purchase (RESULT_CANCELED).
 */
public class BuyFlowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
