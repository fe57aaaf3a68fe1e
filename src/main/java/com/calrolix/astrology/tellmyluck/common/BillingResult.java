/*
 * Pairs a numeric response code with a message; isSuccess and isFailure both derive from the code
 * alone and ignore the message.
 */
package com.calrolix.astrology.tellmyluck.common;

/**
 * The outcome of one in-app billing operation: a response code (0 is success; the billing
 * service's codes are positive, InAppBillingHelper's own are negative) and a message.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        // Only 0 succeeds: a user cancel (-1005) and billing unavailable (3) both count as
        // failures.
        return response == InAppBillingHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response: " + response + ")";
    }
}
