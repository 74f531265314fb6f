/*
 * Target of the one-second alarms scheduled by the calendar, install and reboot receivers. When
 * fired, it starts setUpReminders_withSoFiEntries_intentService wakefully, and the service
 * receives no extras from here.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withSoFiEntries_intentService;

public class WakefulBCastReceiver_setUpReminders_withSoFiEntries extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("alarmid Reached - ", "WakefulBCast");
        Intent serviceIntent = new Intent(context, setUpReminders_withSoFiEntries_intentService.class);

        startWakefulService(context, serviceIntent);
    }
}
