/*
 * Schedules the reminder set-up broadcast one second ahead through AlarmScheduler.setExactAlarm,
 * after the same READ_CALENDAR check the other receivers use on API 23 and later. Its scheduling
 * steps match the calendar receiver's, including the use of the shared "alarmId" counter for
 * request codes.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withSoFiEntries_intentService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;

import java.util.ArrayList;
import java.util.Calendar;

public class RebootReceiver extends BroadcastReceiver {

    private Context appContext;
    Calendar calendar = Calendar.getInstance();

    private ArrayList<String> stringList1 = new ArrayList<>();
    private ArrayList<String> stringList2 = new ArrayList<>();
    private ArrayList<String> stringList3 = new ArrayList<>();
    private ArrayList<String> stringList4 = new ArrayList<>();
    private ArrayList<String> stringList5 = new ArrayList<>();
    private ArrayList<String> stringList6 = new ArrayList<>();
    private ArrayList<String> stringList7 = new ArrayList<>();


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Inside on receive ", "RebootReceiver");
        appContext = context;

        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALENDAR);

        // Below API 23 there is no runtime permission to check, so scheduling always proceeds.
        if (Build.VERSION.SDK_INT >= 23) {

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                Log.d("Inside : ", "RebootReceiver");
                scheduleRebootAlarm(context);
            }
        }
        else {
            scheduleRebootAlarm(context);
        }


    }

    private void scheduleRebootAlarm(Context context) {

        Intent intent_ = new Intent(context, setUpReminders_withSoFiEntries_intentService.class);
        Intent serviceIntent = new Intent(context, WakefulBCastReceiver_setUpReminders_withSoFiEntries.class);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Example: a stored counter of 12 gives request code 12 and leaves 13 for the next caller.
        // apply makes the new value visible in memory right away.
        int alarmId = settings.getInt("alarmId", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("alarmId", alarmId + 1);// For next increment
        editor.apply();
        long timeStamp = System.currentTimeMillis() + 1000; //1sec delay from now on

        // A distinct request code keeps this PendingIntent from matching, and being updated in
        // place as, one made earlier with the same intent.
        AlarmScheduler.setExactAlarm(context,  timeStamp,
                PendingIntent.getBroadcast(context, alarmId,
                        serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
