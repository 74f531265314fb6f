/*
 * The purchases that the store reports as owned, by product id.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing;

import java.util.HashMap;
import java.util.Map;

public class BillingInventory {
    private final Map<String, BillingPurchase> purchases = new HashMap<>();

    /** The owned purchase of this product id, or null when there is none. */
    public BillingPurchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(BillingPurchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
