/*
 * Handles a fired reminder alarm. If vacation mode is on in the settings row, it marks the
 * matching reminder and returns before any service is started. Otherwise it copies the reminder's
 * details from the incoming extras into an intent for AlarmNotificationService and starts that
 * service wakefully. The outgoing extras use exactly the incoming keys, spellings included, so the
 * code that sets the alarm, this receiver and the service must all agree on them.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.AlarmTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.AlarmNotificationService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;

import java.util.ArrayList;

//Reminder triggered
public class WakefulBCastReceiverTriggeredActivity extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("alarmid Reached - ", "WakefulBCast");
        // Bundle getters return 0, false or null for absent keys, so any missing extra reaches the
        // service as that default rather than failing here.
        int alarmId = intent.getExtras().getInt("alarmId");
        String input = intent.getExtras().getString("input");
        long addedAlarmTime = intent.getExtras().getLong("addedAlarmTime");
        long timeNextOccurence = intent.getExtras().getLong("timeNextOccurence");

        // While vacation mode is on the reminder does not ring: it is marked dismissed for the
        // vacation, which the list shows and the reboot, the restore and the voice summary skip.
        Realm realm = Realm.getDefaultInstance();
        // Any nonzero vacationMode counts as on. The settings row must exist, which
        // MyApplication.onCreate ensures at startup.
        if (realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst().getVacationMode() != 0) {
            // The reminder is located by its addedAlarmTime, not by alarmId.
            AlarmRecord record = AlarmTriggeredActivity.findRecord(realm, addedAlarmTime);
            realm.beginTransaction();
            record.setDismissed_vacationMode(1);
            realm.commitTransaction();
            realm.close();
            return;
        }
        realm.close();
        // The remaining extras are read only on the normal path, after the vacation check has let
        // the alarm through.
        int originalDayOfMonth = intent.getExtras().getInt("originalDayOfMonth");

        int selectedRingtoneType = intent.getExtras().getInt("selectedRingtoneType");
        String selectedRingtoneUri = intent.getExtras().getString("selectedRingtoneUri");

        int criticalityLevel = intent.getExtras().getInt("criticalityLevel");
        String category = intent.getExtras().getString("category");
        int maxAlarmVolume = intent.getExtras().getInt("maxAlarmVolume");
        boolean maxAlarmVolumeSwitch = intent.getExtras().getBoolean("maxAlarmVolumeSwitch");

        int alarmSnooze = intent.getExtras().getInt("alarmSnooze");
        boolean alarmSnoozeSwitch = intent.getExtras().getBoolean("alarmSnoozeSwitch");
        boolean alarmVibrateSwitch = intent.getExtras().getBoolean("alarmVibrateSwitch");
        int alarmVolumeCrescendo = intent.getExtras().getInt("alarmVolumeCrescendo");
        boolean alarmVolumeCrescendoSwitch = intent.getExtras().getBoolean("alarmVolumeCrescendoSwitch");
        boolean preAlertAlarmSwitch = intent.getExtras().getBoolean("preAlertAlarmSwitch");

        int unattendedAlarmsType = intent.getExtras().getInt("unattendedAlarmsType");
        int unattendedAlarmsAutoSnoozeLevel = intent.getExtras().getInt("unattendedAlarms_autoSnoozeLevel");
        int unattendedAlarmsAutoDismissLevel= intent.getExtras().getInt("unattendedAlarms_autoDismissLevel");

        String alarmTitle = intent.getExtras().getString("alarmTitle");

        ArrayList<String> arrayList_selectedDaysOfWeek = intent.getExtras().getStringArrayList("listDaysOfWeekClicked");
        ArrayList<String> arrayList_selectedDaysOfMonth = intent.getExtras().getStringArrayList("listDaysOfMonthClicked");
        ArrayList<String> arrayList_selectedMonthsOfYear = intent.getExtras().getStringArrayList("listMonthsOfYearClicked");

        int repeatingAlarmType = intent.getExtras().getInt("repeatingAlarmType");
        int manualRepeatingAlarmCounter = intent.getExtras().getInt("manual_repeating_alarm_counter");
        int manualRepeatingAlarmUnit = intent.getExtras().getInt("manual_repeating_alarm_unit");
        long untilADate_time = intent.getExtras().getLong("untilADate_time");

        boolean voiceSummarySwitch = intent.getExtras().getBoolean("voiceSummarySwitch");
        boolean snoozeDismissStatus = intent.getExtras().getBoolean("snoozeDismissStatus");

        // Every value is passed on under the key it arrived with. A new reminder option therefore
        // needs its own read and putExtra here, or the service only ever sees the Bundle default.
        Intent serviceIntent = new Intent(context, AlarmNotificationService.class);
        serviceIntent.putExtra("alarmId", alarmId);
        serviceIntent.putExtra("input", input);
        serviceIntent.putExtra("addedAlarmTime", addedAlarmTime);
        serviceIntent.putExtra("timeNextOccurence",timeNextOccurence);
        serviceIntent.putExtra("originalDayOfMonth",originalDayOfMonth);

        serviceIntent.putExtra("selectedRingtoneType",selectedRingtoneType);
        serviceIntent.putExtra("selectedRingtoneUri",selectedRingtoneUri);
        serviceIntent.putExtra("criticalityLevel",criticalityLevel);
        serviceIntent.putExtra("category",category);
        serviceIntent.putExtra("maxAlarmVolume",maxAlarmVolume);
        serviceIntent.putExtra("maxAlarmVolumeSwitch",maxAlarmVolumeSwitch);
        serviceIntent.putExtra("alarmSnooze",alarmSnooze);
        serviceIntent.putExtra("alarmSnoozeSwitch",alarmSnoozeSwitch);
        serviceIntent.putExtra("alarmVibrateSwitch",alarmVibrateSwitch);
        serviceIntent.putExtra("alarmVolumeCrescendo",alarmVolumeCrescendo);
        serviceIntent.putExtra("alarmVolumeCrescendoSwitch",alarmVolumeCrescendoSwitch);

        serviceIntent.putExtra("unattendedAlarmsType",unattendedAlarmsType);
        serviceIntent.putExtra("unattendedAlarms_autoSnoozeLevel",unattendedAlarmsAutoSnoozeLevel);
        serviceIntent.putExtra("unattendedAlarms_autoDismissLevel",unattendedAlarmsAutoDismissLevel);

        serviceIntent.putExtra("preAlertAlarmSwitch",preAlertAlarmSwitch);
        serviceIntent.putExtra("alarmTitle",alarmTitle);

        serviceIntent.putExtra("listDaysOfWeekClicked",arrayList_selectedDaysOfWeek);
        serviceIntent.putExtra("listDaysOfMonthClicked",arrayList_selectedDaysOfMonth);
        serviceIntent.putExtra("listMonthsOfYearClicked",arrayList_selectedMonthsOfYear);

        serviceIntent.putExtra("repeatingAlarmType",repeatingAlarmType);
        serviceIntent.putExtra("manual_repeating_alarm_counter",manualRepeatingAlarmCounter);
        serviceIntent.putExtra("manual_repeating_alarm_unit",manualRepeatingAlarmUnit);

        serviceIntent.putExtra("untilADate_time",untilADate_time);

        serviceIntent.putExtra("voiceSummarySwitch",voiceSummarySwitch);
        serviceIntent.putExtra("snoozeDismissStatus",snoozeDismissStatus);

        // startWakefulService holds a wake lock until the service releases it with
        // completeWakefulIntent, which keeps the device awake between this receiver returning and
        // the service running.
        startWakefulService(context, serviceIntent);
    }

}
