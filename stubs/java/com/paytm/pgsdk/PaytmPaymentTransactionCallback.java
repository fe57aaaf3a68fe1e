package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * Stand-in for the Paytm payment SDK (com.paytm:pgplussdk), which no registry serves:
 * told how a payment transaction ended.
 */
public interface PaytmPaymentTransactionCallback {

    /**
     * The stub service calls only this and onBackPressedCancelTransaction.
     */
    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void someUIErrorOccurred(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();
}
