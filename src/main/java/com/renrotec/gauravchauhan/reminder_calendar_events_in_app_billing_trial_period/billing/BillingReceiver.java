/*
 * Receives the store's com.android.vending.billing.PURCHASES_UPDATED broadcast (registered by the
 * screen once billing is set up) and tells its listener.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BillingReceiver extends BroadcastReceiver {

    public interface BillingListener {
        void onReceived();
    }

    private final BillingListener listener;

    public BillingReceiver(BillingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onReceived();
        }
    }
}
