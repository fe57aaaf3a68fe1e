package com.paytm.pgsdk;

/**
 * Stand-in for the Paytm payment SDK (com.paytm:pgplussdk), which no registry serves:
 * a client certificate. The app passes none.
 */
public class PaytmClientCertificate {
}
