/*
 * Stand-in for the interface of Google Play's in-app billing service (the service that the store
 * app, package com.android.vending, offers to apps that bind with the action
 * com.android.vending.billing.InAppBillingService.BIND), written for this project (see README,
 * "Stand-ins"): the store can't be had here. Only the calls that the app's billing helper makes.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    /** 0 when the store sells items of this type ("inapp" or "subs") to this package. */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * Starts a purchase: the bundle holds RESPONSE_CODE and, when that is 0, BUY_INTENT, the
     * store's pending intent whose result comes back to the activity that starts it.
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    /**
     * The items of this type that the user owns: RESPONSE_CODE and, when that is 0, the lists
     * INAPP_PURCHASE_DATA_LIST (each purchase's JSON) and INAPP_DATA_SIGNATURE_LIST (the store's
     * signature of each, in the same order).
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /** The binder a service hands out; the app gets the interface back with asInterface. */
    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder, or null when there is no binder (no store). */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
