package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Paytm payment SDK (com.paytm:pgplussdk), which no registry serves:
 * it never takes a payment. startPaymentTransaction reports, on the main thread, that the
 * user left the payment (onBackPressedCancelTransaction). Only a test may make one transaction
 * report a response instead, through setNextTransactionResponse.
 */
public class PaytmPGService {

    private static Bundle nextTransactionResponse;
    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /**
     * Both factories give the same offline service, unlike the real production and staging
     * servers.
     */
    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    /**
     * For tests: the next transaction started reports this response through
     * onTransactionResponse instead of a cancel.
     */
    public static synchronized void setNextTransactionResponse(Bundle response) {
        nextTransactionResponse = response;
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader,
                                        boolean sendAllChecksumResponseParametersToPGServer,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response;
        synchronized (PaytmPGService.class) {
            response = nextTransactionResponse;
            nextTransactionResponse = null;
        }
        // No payment page opens and the order is never sent; context and both flags are ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    callback.onTransactionResponse(response);
                } else {
                    callback.onBackPressedCancelTransaction();
                }
            }
        });
    }
}
