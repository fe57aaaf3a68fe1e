/*
 * Holds one purchase record. The constructor parses the JSON text once into immutable fields and
 * keeps the raw text and the signature beside them; the getters only read those fields. toString
 * shows the item type and the raw JSON.
 */
package com.calrolix.astrology.tellmyluck.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: the purchase JSON, parsed, with its signature.
 */
public class BillingPurchase {
    private final String itemType;
    private final String orderId;
    private final String packageName;
    private final String sku;
    private final long purchaseTime;
    private final int purchaseState;
    private final String developerPayload;
    private final String token;
    private final String originalJson;
    private final String signature;
    private final boolean autoRenewing;

    public BillingPurchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        // Kept as received; getOriginalJson and toString return this text, not a re-serialized
        // form.
        this.originalJson = jsonPurchaseInfo;
        // Only text that is not a JSON object throws JSONException; every absent key falls back to
        // a default instead.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString gives "" for a missing key, and the numeric and boolean reads give 0 and
        // false.
        this.orderId = o.optString("orderId");
        this.packageName = o.optString("packageName");
        // The JSON key productId is the value that getSku returns.
        this.sku = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.purchaseState = o.optInt("purchaseState");
        this.developerPayload = o.optString("developerPayload");
        this.token = o.optString("purchaseToken");
        this.autoRenewing = o.optBoolean("autoRenewing");
        this.signature = signature;
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    @Override
    public String toString() {
        return "BillingPurchase(type:" + itemType + "):" + originalJson;
    }
}
