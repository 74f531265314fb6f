/*
 * Starts MonthlyDataRefreshService, as a foreground service from Android 8, and gives it 25
 * seconds by blocking this worker thread. It then stops that service and releases the wake lock
 * that WakefulBCastReceiverDataRefresh took for this intent. The stop comes after the fixed delay
 * whether or not the refresh has finished.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiverDataRefresh;

public class DataRefreshIntentService extends IntentService {
    private Intent monthlyRefreshIntent;

    public DataRefreshIntentService() {
        super("DataRefreshIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("Reached - " ,"DataRefreshIntentService");
        monthlyRefreshIntent=new Intent(this, MonthlyDataRefreshService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(monthlyRefreshIntent);
        else startService(monthlyRefreshIntent);
        try {
            Thread.sleep(25000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        stopService(monthlyRefreshIntent);
        Intent alarmIntent_forCancel = new Intent(this, WakefulBCastReceiverDataRefresh.class);
        // The incoming intent must carry extras here; if getExtras() returns null, this line
        // throws before the wake lock is released.
        PendingIntent pi=PendingIntent.getBroadcast(this,intent.getExtras().getInt("alarmId"),alarmIntent_forCancel,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am= (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        WakefulBCastReceiverDataRefresh.completeWakefulIntent(intent);
    }
}
