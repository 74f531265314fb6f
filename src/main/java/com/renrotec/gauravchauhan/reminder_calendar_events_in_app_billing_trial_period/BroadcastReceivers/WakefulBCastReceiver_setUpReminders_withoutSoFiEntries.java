/*
 * Receives a broadcast and starts the setUpReminders_withoutSoFiEntries service through
 * startWakefulService, which holds a wake lock until that service calls completeWakefulIntent or
 * the lock times out; none of the incoming intent's extras are passed on.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withoutSoFiEntries;

public class WakefulBCastReceiver_setUpReminders_withoutSoFiEntries extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent1) {
        Log.d("alarmid Reached - ","WakefulBCast");
        Intent intent = new Intent(context, setUpReminders_withoutSoFiEntries.class);
        startWakefulService(context, intent);
    }
}
