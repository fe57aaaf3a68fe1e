/*
 * Serializable, Gson-mapped copy of a BillingPurchase. At construction it takes each of the
 * purchase's eleven getter values into a field of the same name.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import com.calrolix.astrology.tellmyluck.common.BillingPurchase;

import java.io.Serializable;

public class PurchaseRecord implements Serializable {

	@SerializedName("itemType")
	public String itemType;

	@SerializedName("orderId")
	public String orderId;

	@SerializedName("packageName")
	public String packageName;

	@SerializedName("sku")
	public String sku;

	/**
	 * Kept as the long that getPurchaseTime returns.
	 */
	@SerializedName("purchaseTime")
	public long purchaseTime;

	@SerializedName("purchaseState")
	public int purchaseState;

	@SerializedName("developerPayload")
	public String developerPayload;

	@SerializedName("token")
	public String token;

	/**
	 * originalJson and signature are held exactly as given, with no check here.
	 */
	@SerializedName("originalJson")
	public String originalJson;

	@SerializedName("signature")
	public String signature;

	@SerializedName("autoRenewing")
	public boolean autoRenewing;

	/**
	 * Reads every value once from purchase, so later changes to purchase do not show here. A null
	 * purchase throws NullPointerException.
	 */
	public PurchaseRecord(BillingPurchase purchase) {
		this.itemType = purchase.getItemType();
		this.orderId = purchase.getOrderId();
		this.packageName = purchase.getPackageName();
		this.sku = purchase.getSku();
		this.purchaseTime = purchase.getPurchaseTime();
		this.purchaseState = purchase.getPurchaseState();
		this.developerPayload = purchase.getDeveloperPayload();
		this.token = purchase.getToken();
		this.originalJson = purchase.getOriginalJson();
		this.signature = purchase.getSignature();
		this.autoRenewing = purchase.isAutoRenewing();
	}
}
