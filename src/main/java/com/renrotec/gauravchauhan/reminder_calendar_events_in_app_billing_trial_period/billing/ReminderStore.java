/*
 * The app's in-app billing helper. It binds to the store's billing service (package
 * com.android.vending), checks that subscriptions are sold, starts a purchase through the store's
 * buy intent and reads the result that the store hands back to the activity, and asks which
 * subscriptions the user owns, accepting a purchase only when its signature checks out against the
 * app's public key. Every outcome reaches the caller through the listeners below.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

public class ReminderStore {

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int HELPER_REMOTE_EXCEPTION = -1001;
    static final int HELPER_BAD_RESPONSE = -1002;
    static final int HELPER_VERIFICATION_FAILED = -1003;

    private static final int API_VERSION = 3;

    private final Context context;
    private final String base64PublicKey;
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    private boolean setupDone;
    private boolean disposed;

    /** The purchase in flight: its request code, item type and listener. */
    private boolean purchasing;
    private int purchaseRequestCode;
    private String purchaseItemType;
    private OnPurchaseFinishedListener purchaseListener;

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
    }

    public interface BillingInventoryListener {
        void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
    }

    /** Thrown when a purchase is started while another one is still waiting for its result. */
    public static class BillingHelperException extends Exception {
        public BillingHelperException(String message) {
            super(message);
        }
    }

    public ReminderStore(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    /** Binds to the store's billing service; the listener hears whether subscriptions can be bought. */
    public void startSetup(final OnSetupFinishedListener listener) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (disposed) {
                    return;
                }
                service = IInAppBillingService.Stub.asInterface(binder);
                BillingResult result;
                if (service == null) {
                    result = new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
                } else {
                    try {
                        int response = service.isBillingSupported(API_VERSION, context.getPackageName(), "subs");
                        result = new BillingResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Subscriptions not available.");
                    } catch (RemoteException e) {
                        result = new BillingResult(HELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                    }
                }
                setupDone = result.isSuccess();
                listener.onSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = null;
            listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Starts buying sku (itemType "inapp" or "subs") through the store's buy intent, whose result
     * comes back to act's onActivityResult with requestCode and goes on to handleActivityResult.
     * oldSkus names subscriptions that the new one replaces; the app replaces none. A purchase
     * that can't start is reported to the listener at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                                   OnPurchaseFinishedListener listener, String extraData) throws BillingHelperException {
        if (purchasing) {
            throw new BillingHelperException("Can't start a purchase while another one is in progress.");
        }
        if (!setupDone || service == null) {
            listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
            return;
        }
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, extraData);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            purchasing = true;
            purchaseRequestCode = requestCode;
            purchaseItemType = itemType;
            purchaseListener = listener;
            act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            purchasing = false;
            listener.onPurchaseFinished(new BillingResult(HELPER_REMOTE_EXCEPTION, "Failed to send the purchase intent."), null);
        }
    }

    /**
     * Asks the store which subscriptions the user owns and hands them to the listener in an
     * inventory; like a bought one, an owned purchase counts only when its signature checks out
     * against the app's public key.
     */
    public void queryInventory(BillingInventoryListener listener) {
        if (!setupDone || service == null) {
            listener.onQueryInventoryFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
            return;
        }
        BillingInventory inventory = new BillingInventory();
        try {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), "subs", null);
            int response = owned.getInt("RESPONSE_CODE");
            List<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (response != BILLING_RESPONSE_RESULT_OK || purchaseData == null || signatures == null) {
                listener.onQueryInventoryFinished(new BillingResult(response != BILLING_RESPONSE_RESULT_OK ? response : HELPER_BAD_RESPONSE, "Error refreshing inventory."), null);
                return;
            }
            for (int i = 0; i < purchaseData.size(); i++) {
                if (verifyPurchase(purchaseData.get(i), signatures.get(i))) {
                    inventory.addPurchase(new BillingPurchase("subs", purchaseData.get(i)));
                }
            }
        } catch (RemoteException e) {
            listener.onQueryInventoryFinished(new BillingResult(HELPER_REMOTE_EXCEPTION, "RemoteException while refreshing inventory."), null);
            return;
        } catch (JSONException e) {
            listener.onQueryInventoryFinished(new BillingResult(HELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            return;
        }
        listener.onQueryInventoryFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    /**
     * Takes the store's answer to the purchase started with requestCode and returns true; any
     * other activity result is left to the caller (false).
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (!purchasing || requestCode != purchaseRequestCode) {
            return false;
        }
        purchasing = false;
        OnPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (data == null) {
            listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE, "Null data in purchase result."), null);
            return true;
        }
        int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            int failure = response != BILLING_RESPONSE_RESULT_OK ? response : BILLING_RESPONSE_RESULT_USER_CANCELED;
            listener.onPurchaseFinished(new BillingResult(failure, "Purchase not completed."), null);
            return true;
        }
        BillingPurchase purchase;
        try {
            purchase = new BillingPurchase(purchaseItemType, purchaseData);
        } catch (JSONException | NullPointerException e) {
            listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            return true;
        }
        if (!verifyPurchase(purchaseData, signature)) {
            listener.onPurchaseFinished(new BillingResult(HELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
            return true;
        }
        listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        return true;
    }

    /** True only when signature is the store's SHA1withRSA signature of data under the app's key. */
    private boolean verifyPurchase(String data, String signature) {
        if (signature == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // A key or signature that does not decode verifies nothing.
            return false;
        }
    }

    /** Unbinds from the store; the helper answers nothing afterwards. */
    public void dispose() {
        disposed = true;
        setupDone = false;
        purchasing = false;
        purchaseListener = null;
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        service = null;
    }
}
