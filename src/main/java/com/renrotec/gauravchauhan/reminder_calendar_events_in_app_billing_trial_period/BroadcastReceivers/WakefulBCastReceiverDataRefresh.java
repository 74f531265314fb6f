/*
 * Forwards the fired alarm's integer "alarmId" extra to DataRefreshIntentService and starts that
 * service wakefully.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.DataRefreshIntentService;

public class WakefulBCastReceiverDataRefresh extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // getInt yields 0 when the key is absent, so a missing id reaches the service as 0.
        int alarmId = bundle.getInt("alarmId");
        Intent serviceIntent = new Intent(context, DataRefreshIntentService.class);
        serviceIntent.putExtra("alarmId", alarmId);
        startWakefulService(context, serviceIntent);
    }
}
