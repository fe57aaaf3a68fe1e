/*
 * Gson-mapped set of five order fields, sent under the upper-case JSON keys given in the
 * annotations.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The order fields that the checksum endpoint signs.
 */
public class PaytmHashRequest implements Serializable {

	@SerializedName("ORDER_ID")
	public String orderId;

	@SerializedName("CUST_ID")
	public String custId;

	@SerializedName("MOBILE_NO")
	public String mobileNo;

	/**
	 * Text, so the amount reaches the server exactly as the caller formatted it, e.g. "100.00" and
	 * "100" stay distinct.
	 */
	@SerializedName("TXN_AMOUNT")
	public String txnAmount;

	@SerializedName("EMAIL")
	public String email;

	public PaytmHashRequest(String orderId, String custId, String mobileNo, String txnAmount, String email) {
		this.orderId = orderId;
		this.custId = custId;
		this.mobileNo = mobileNo;
		this.txnAmount = txnAmount;
		this.email = email;
	}
}
