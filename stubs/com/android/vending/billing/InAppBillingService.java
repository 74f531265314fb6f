/*
 * Stand-in for Google Play's in-app billing service, written for this project (see README,
 * "Stand-ins"): the store that takes payments can't be had here. It answers as the store answers a
 * user who pays nothing: subscriptions and in-app items are sold, every purchase ends unpaid
 * (response 1, the user cancelled) and the user owns nothing, so the app's locks stay. Robolectric
 * has no store app: the start (StartApp) and the tests that need it hand this service's binder to
 * Robolectric for the store's bind intent; without it the app finds no billing service, which ends
 * every purchase unpaid as well.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class InAppBillingService extends Service {

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return RESULT_OK;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                       String developerPayload) {
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
                return answer;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                // Nothing was ever paid for, so the user owns nothing
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", RESULT_OK);
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
                return answer;
            }
        };
    }
}
