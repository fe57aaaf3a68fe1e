/*
 * Billing v3 runs in this process only, with no price data, no paging and no owned-item check.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store's in-app billing service (com.android.vending, bound with the
 * action com.android.vending.billing.InAppBillingService.BIND), which no registry serves. It runs
 * in this process and answers unpaid: nothing is owned, and the buy intent opens BuyFlowActivity,
 * which ends cancelled. Only a test's own recordPurchase(sku) makes it own a purchase, which it
 * lists in getPurchases until consumePurchase is called with its token. Purchases are unsigned.
 * Under Robolectric a test maps the bind intent to onBind's binder with
 * ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
 */
public class InAppBillingService extends Service {

    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_NOT_OWNED = 8;
    static final String ITEM_TYPE_INAPP = "inapp";

    // sku -> purchase token, in the order recorded
    private static final Map<String, String> owned = new LinkedHashMap<>();
    private static final Map<String, Long> purchaseTimes = new LinkedHashMap<>();
    private static int purchaseCount;

    /**
     * For tests: the service owns one purchase of this sku from now on, until it is consumed.
     */
    public static synchronized void recordPurchase(String sku) {
        purchaseCount++;
        owned.put(sku, "standin-token-" + purchaseCount);
        purchaseTimes.put(sku, System.currentTimeMillis());
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Only inapp counts as supported here; Play billing v3 also reports subs as supported.
            return apiVersion >= 3 && ITEM_TYPE_INAPP.equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            // Each detail entry carries only productId and type, with none of the price or title
            // fields that Play returns.
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                details.add(json("productId", sku, "type", type));
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Intent flow = new Intent(InAppBillingService.this, BuyFlowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            bundle.putParcelable("BUY_INTENT",
                    PendingIntent.getActivity(InAppBillingService.this, 0, flow, PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (InAppBillingService.class) {
                if (ITEM_TYPE_INAPP.equals(type)) {
                    for (Map.Entry<String, String> entry : owned.entrySet()) {
                        String sku = entry.getKey();
                        skus.add(sku);
                        data.add(json("orderId", "standin-order-" + entry.getValue(), "packageName", packageName,
                                "productId", sku, "purchaseTime", purchaseTimes.get(sku), "purchaseState", 0,
                                "developerPayload", "", "purchaseToken", entry.getValue()));
                        signatures.add("");
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (InAppBillingService.class) {
                Iterator<Map.Entry<String, String>> it = owned.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    if (entry.getValue().equals(purchaseToken)) {
                        purchaseTimes.remove(entry.getKey());
                        it.remove();
                        return RESULT_OK;
                    }
                }
            }
            return RESULT_ITEM_NOT_OWNED;
        }
    };

    private static String json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
