/*
 * Gson-mapped record of one payment: the amount, order and transaction ids, the remedies bought,
 * the profile and user it belongs to, the method and bank, and the gateway response. Every field
 * except the remedy list is plain text.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One payment for the remedies of a profile, as sent to and listed by the payment endpoint.
 */
public class PaymentDetail implements Serializable {

	@SerializedName("amount")
	public String amount;

	@SerializedName("orderId")
	public String orderId;

	@SerializedName("transactionId")
	public String transactionId;

	/**
	 * The constructor stores the caller's list as given, so later changes to that list show here
	 * too. Java serialization of this object also needs Remedy to be Serializable.
	 */
	@SerializedName("remedies")
	public ArrayList<Remedy> remedies;

	@SerializedName("calrolixId")
	public String calrolixId;

	@SerializedName("name")
	public String name;

	@SerializedName("paymentMethod")
	public String paymentMethod;

	@SerializedName("bankName")
	public String bankName;

	@SerializedName("userId")
	public String userId;

	/**
	 * A single string, not a list, so Gson writes it as one JSON string value.
	 */
	@SerializedName("qnaList")
	public String qnaList;

	@SerializedName("paymentResponse")
	public String paymentResponse;

	/**
	 * Kept as text; nothing here checks its format.
	 */
	@SerializedName("dateOfPurchase")
	public String dateOfPurchase;

	/**
	 * Stores each argument unchanged, nulls included; nothing is validated.
	 */
	public PaymentDetail(String amount, String orderId, String transactionId, ArrayList<Remedy> remedies,
	                     String calrolixId, String name, String paymentMethod, String bankName, String userId,
	                     String qnaList, String paymentResponse, String dateOfPurchase) {
		this.amount = amount;
		this.orderId = orderId;
		this.transactionId = transactionId;
		this.remedies = remedies;
		this.calrolixId = calrolixId;
		this.name = name;
		this.paymentMethod = paymentMethod;
		this.bankName = bankName;
		this.userId = userId;
		this.qnaList = qnaList;
		this.paymentResponse = paymentResponse;
		this.dateOfPurchase = dateOfPurchase;
	}
}
