/*
 * Keeps only the productId value of a product's JSON details: malformed JSON makes the constructor
 * throw JSONException, while a missing productId gives an empty key.
 */
package com.calrolix.astrology.tellmyluck.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of one product as the billing service reports them, keyed by its sku.
 */
public class KeyedItem {
    private final String key;

    KeyedItem(String jsonSkuDetails) throws JSONException {
        this.key = new JSONObject(jsonSkuDetails).optString("productId");
    }

    public String getKey() {
        return key;
    }
}
