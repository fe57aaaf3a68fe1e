/*
 * Keeps two in-memory maps: purchases keyed by SKU and keyed items keyed by their key. The
 * package-private add methods fill them, and callers query purchases by SKU or by item type. A
 * later entry with the same key replaces the earlier one.
 */
package com.calrolix.astrology.tellmyluck.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemRegistry {

    Map<String, KeyedItem> keyedItems = new HashMap<>();
    Map<String, BillingPurchase> purchases = new HashMap<>();

    ItemRegistry() {
    }

    public BillingPurchase findEntry(String id) {
        return purchases.get(id);
    }

    void addPurchase(BillingPurchase jd) {
        purchases.put(jd.getSku(), jd);
    }

    void addKeyedItem(KeyedItem ki) {
        keyedItems.put(ki.getKey(), ki);
    }

    /**
     * Scans every purchase and collects the SKUs whose item type equals type. The order follows
     * HashMap iteration, so it is unspecified, and the list is empty when nothing matches.
     */
    List<String> listNamesFor(String type) {
        List<String> names = new ArrayList<>();
        for (BillingPurchase jd : purchases.values()) {
            if (jd.getItemType().equals(type)) {
                names.add(jd.getSku());
            }
        }
        return names;
    }
}
