/*
 * One purchase as the store reports it: the JSON purchase data (productId, purchaseState, ...) and
 * the store's signature of that data.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingPurchase {
    private final String itemType;
    private final String sku;
    private final int purchaseState;
    private final String originalJson;

    public BillingPurchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.sku = json.optString("productId");
        this.purchaseState = json.optInt("purchaseState", 1);
    }

    public String getSku() {
        return sku;
    }

    /** True for a purchase that is paid and not cancelled or refunded (purchaseState 0). */
    public boolean isValid() {
        return purchaseState == 0;
    }

    @Override
    public String toString() {
        return "BillingPurchase(type:" + itemType + "): " + originalJson;
    }
}
