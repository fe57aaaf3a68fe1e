/*
 * startSetup binds the billing service and reports the outcome of the version 3 support check, and
 * the other calls then use the bound service. queryInventoryAsync and consumeAsync each copy the
 * service reference, work on a new thread and post their result to the main looper.
 * launchPurchaseFlow keeps its request code and listener until handleActivityResult consumes them.
 * One synchronized busy flag is shared by caller and worker threads, and dispose unbinds the
 * service and stops later results from reaching listeners.
 */
package com.calrolix.astrology.tellmyluck.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Talks to the Play Store's in-app billing service (v3) for one-time products ("inapp"). Setup
 * binds the service; on a device without it, setup finishes with a failure result. Only one
 * asynchronous operation may run at a time: the inventory query, a consume, or a purchase flow
 * (which lasts until handleActivityResult). Listeners are called on the main thread.
 * Purchases are not checked against the public key: the key the app passes is a placeholder.
 */
public class InAppBillingHelper {

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, BillingPurchase purchase);
    }

    public interface OnInventoryQueryListener {
        void onQueryInventoryFinished(BillingResult result, ItemRegistry inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(BillingPurchase purchase, BillingResult result);
    }

    /**
     * Thrown when an asynchronous operation is started while another is in progress.
     */
    public static class IabAsyncException extends Exception {
        public IabAsyncException(String message) {
            super(message);
        }
    }

    /**
     * These codes belong to the billing service's own protocol; the service returns them under
     * RESPONSE_CODE or from isBillingSupported.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    // the helper's own codes
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    /**
     * Holds the application context, so the helper never keeps an Activity alive; the same context
     * binds and unbinds the service.
     */
    private final Context context;
    private boolean debugLog = false;
    private final String debugTag = "InAppBillingHelper";

    /**
     * Null until onServiceConnected, and set back to null on disconnect or dispose; the async
     * methods take a copy before starting their thread.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    /**
     * Never reset once set: a late connection is ignored, and finished background work is not
     * posted.
     */
    private boolean disposed = false;

    /**
     * Guarded by the synchronized flag methods; asyncOperation names the running operation for the
     * busy error message.
     */
    private boolean asyncInProgress = false;
    private String asyncOperation = "";

    /**
     * Set when a buy intent is launched; a non-null purchaseListener marks a purchase flow that
     * still awaits its activity result.
     */
    private int requestCode;
    private OnPurchaseFinishedListener purchaseListener;

    public InAppBillingHelper(Context ctx, String base64PublicKey) {
        this.context = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * The listener may be called synchronously, when binding fails at once, or later on the main
     * thread from onServiceConnected.
     */
    public void startSetup(final OnSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // After dispose, a connection that arrives late neither stores the binder nor
                // calls the listener.
                if (disposed) {
                    return;
                }
                service = IInAppBillingService.Stub.asInterface(binder);
                // asInterface returns null for a null binder, and that case is reported as billing
                // unavailable (3).
                if (service == null) {
                    listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                try {
                    int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    // Any non-zero answer ends setup, with that service code as the result.
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    listener.onSetupFinished(new BillingResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                logDebug("In-app billing version 3 supported for " + context.getPackageName());
                listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // Later calls see a null service until the system reconnects and
                // onServiceConnected runs again, which also calls the setup listener again.
                service = null;
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the intent explicit, which bindService requires for service
        // intents.
        serviceIntent.setPackage("com.android.vending");
        // A false return means no matching service could be bound; the listener then gets code 3
        // before startSetup returns.
        if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        logDebug("Disposing.");
        // This is null when startSetup was never called, so there is nothing to unbind.
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        disposed = true;
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String extraData) throws IabAsyncException {
        // The busy flag is taken first, so a second concurrent call throws IabAsyncException
        // before touching the service; each failure path below releases the flag.
        flagStartAsync("launchPurchaseFlow");
        try {
            logDebug("Constructing buy intent for " + sku);
            // extraData is passed as getBuyIntent's developer payload argument.
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the launch so handleActivityResult can recognise the result; on
            // success the busy flag stays taken until then.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            // The result returns to the activity's onActivityResult under requestCode, and the
            // activity has to forward it to handleActivityResult to finish the flow.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new BillingResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new BillingResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Returns false when the result is not the one of the purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results that arrive when no purchase is pending,
        // leave all state unchanged.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        flagEndAsync();
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before any callback, so a repeated delivery of the same result returns false.
        purchaseListener = null;

        // A missing RESPONSE_CODE extra counts as 0; a missing Intent counts as -1002.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        // Order matters: cancellation wins even if the data reports success, then any other non-OK
        // resultCode, then the response code.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new BillingResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new BillingResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        } else if (response != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
            // RESULT_OK with code 0 but no INAPP_PURCHASE_DATA is reported as -1002, not 0,
            // because 0 would read as success.
            listener.onIabPurchaseFinished(new BillingResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_BAD_RESPONSE : response,
                    "Problem purchasing item."), null);
        } else {
            try {
                BillingPurchase purchase = new BillingPurchase(ITEM_TYPE_INAPP, purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
                logDebug("Purchase successful.");
                listener.onIabPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException e) {
                // Purchase data that is not a JSON object ends the flow as -1002 with no purchase.
                listener.onIabPurchaseFinished(new BillingResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        }
        // Returns true even for failed or cancelled purchases, because the result belonged to this
        // flow and has been reported.
        return true;
    }

    /**
     * Queries the owned products and the details of each, on a background thread.
     */
    public void queryInventoryAsync(final OnInventoryQueryListener listener) throws IabAsyncException {
        // Built on the main looper rather than the caller's thread, which may have no looper, so
        // posting works whatever thread calls.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Copied before the thread starts, so a disconnect that nulls the field does not change
        // the reference this query uses.
        final IInAppBillingService billing = service;
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ItemRegistry inventory = new ItemRegistry();
                BillingResult result;
                try {
                    // Product details are fetched only after the owned purchases load cleanly; the
                    // first non-zero code becomes the result.
                    int response = queryPurchases(billing, inventory);
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        response = querySkuDetails(billing, inventory);
                    }
                    result = new BillingResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Inventory refresh successful." : "Error refreshing inventory.");
                } catch (RemoteException e) {
                    result = new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new BillingResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // Released on the worker thread before posting, so the listener may start another
                // operation.
                flagEndAsync();
                final BillingResult finalResult = result;
                // A disposed helper drops the result and never calls the listener.
                if (!disposed) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the registry still holds whatever was added before it,
                            // such as the purchases when only the detail query failed.
                            listener.onQueryInventoryFinished(finalResult, inventory);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Consumes the purchase on a background thread, so that its product can be bought again.
     */
    public void consumeAsync(final BillingPurchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncException {
        final Handler handler = new Handler(Looper.getMainLooper());
        final IInAppBillingService billing = service;
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingResult result;
                try {
                    logDebug("Consuming sku: " + purchase.getSku() + ", token: " + purchase.getToken());
                    // The purchase token, not the sku, identifies what is consumed; the service's
                    // code becomes the result.
                    int response = billing.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                    result = new BillingResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                } catch (RemoteException e) {
                    result = new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. " + purchase);
                }
                flagEndAsync();
                final BillingResult finalResult = result;
                if (!disposed) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConsumeFinished(purchase, finalResult);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Pages through the owned purchases: the first call passes a null continuation token, and each
     * page's token feeds the next call until one comes back empty. A non-zero code on any page is
     * returned at once and leaves earlier pages in the registry; a purchase with bad JSON aborts
     * the whole query.
     */
    private int queryPurchases(IInAppBillingService billing, ItemRegistry inventory) throws RemoteException, JSONException {
        String continueToken = null;
        do {
            Bundle ownedItems = billing.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = ownedItems.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are read in parallel: signature i belongs to purchase i.
            for (int i = 0; i < purchaseDataList.size(); i++) {
                inventory.addPurchase(new BillingPurchase(ITEM_TYPE_INAPP, purchaseDataList.get(i), signatureList.get(i)));
            }
            // getString gives null when the key is absent, and isEmpty treats null and "" alike as
            // the last page.
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Asks for details of the registry's inapp ids only, which come from the owned purchases, so
     * products the user does not own get no details here.
     */
    private int querySkuDetails(IInAppBillingService billing, ItemRegistry inventory) throws RemoteException, JSONException {
        // Copied into an ArrayList because Bundle.putStringArrayList accepts only that type.
        ArrayList<String> skuList = new ArrayList<>(inventory.listNamesFor(ITEM_TYPE_INAPP));
        if (skuList.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        Bundle skuDetails = billing.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, querySkus);
        int response = skuDetails.getInt(RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        for (String json : skuDetails.getStringArrayList("DETAILS_LIST")) {
            inventory.addKeyedItem(new KeyedItem(json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Because the method is synchronized on the helper, the check and the set happen as one step,
     * so caller and worker threads cannot both see the flag clear.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncException {
        if (asyncInProgress) {
            throw new IabAsyncException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    private synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * Silent unless enableDebugLogging(true) was called, because debugLog starts false.
     */
    private void logDebug(String msg) {
        if (debugLog) {
            Log.d(debugTag, msg);
        }
    }
}
