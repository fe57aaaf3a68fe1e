/*
 * Transaction result read either from JSON under upper-case keys or from an Android Bundle that
 * uses the same keys. The Bundle constructor copies fourteen string entries, and each one defaults
 * to an empty string.
 */
package com.calrolix.astrology.tellmyluck.model;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

public class PaymentStatus {
	@SerializedName("STATUS")
	public String status;

	@SerializedName("CHECKSUMHASH")
	public String checksumHash;

	@SerializedName("BANKNAME")
	public String bankName;

	@SerializedName("ORDERID")
	public String orderId;

	@SerializedName("TXNAMOUNT")
	public String txnAmount;

	@SerializedName("TXNDATE")
	public String txnDate;

	@SerializedName("MID")
	public String merchantId;

	@SerializedName("TXNID")
	public String txnId;

	@SerializedName("RESPCODE")
	public String responseCode;

	@SerializedName("PAYMENTMODE")
	public String paymentMode;

	@SerializedName("BANKTXNID")
	public String bankTxnId;

	@SerializedName("CURRENCY")
	public String currency;

	@SerializedName("GATEWAYNAME")
	public String gatewayName;

	@SerializedName("RESPMSG")
	public String responseMessage;

	/**
	 * Each getString call returns "" when the key is missing, holds another type or maps to null,
	 * so no field is left null. A null data Bundle throws NullPointerException.
	 */
	public PaymentStatus(Bundle data) {
		this.status = data.getString("STATUS", "");
		this.checksumHash = data.getString("CHECKSUMHASH", "");
		this.bankName = data.getString("BANKNAME", "");
		this.orderId = data.getString("ORDERID", "");
		// The amount stays as text, exactly as given, with no numeric parsing.
		this.txnAmount = data.getString("TXNAMOUNT", "");
		this.txnDate = data.getString("TXNDATE", "");
		this.merchantId = data.getString("MID", "");
		this.txnId = data.getString("TXNID", "");
		this.responseCode = data.getString("RESPCODE", "");
		this.paymentMode = data.getString("PAYMENTMODE", "");
		this.bankTxnId = data.getString("BANKTXNID", "");
		this.currency = data.getString("CURRENCY", "");
		this.gatewayName = data.getString("GATEWAYNAME", "");
		this.responseMessage = data.getString("RESPMSG", "");

	}
}
