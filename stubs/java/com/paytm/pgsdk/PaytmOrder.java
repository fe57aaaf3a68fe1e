package com.paytm.pgsdk;

import java.util.HashMap;

/**
 * Stand-in for the Paytm payment SDK (com.paytm:pgplussdk), which no registry serves:
 * the parameters of one order (merchant id, order id, amount, checksum ...).
 */
public class PaytmOrder {

    /**
     * Kept but never read or sent.
     */
    private final HashMap<String, String> requestParamMap;

    public PaytmOrder(HashMap<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }
}
