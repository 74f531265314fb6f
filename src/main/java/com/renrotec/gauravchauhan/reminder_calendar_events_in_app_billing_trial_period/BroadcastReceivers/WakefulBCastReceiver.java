/*
 * Accepts a broadcast and does nothing with it; onReceive is empty, so no service or wake lock is
 * started.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class WakefulBCastReceiver extends WakefulBroadcastReceiver {    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
