/*
 * Schedules one-shot and recurring reminder alarms through AlarmManager, each as a broadcast
 * PendingIntent that carries the alarm's settings as Intent extras. Every scheduling method takes
 * its request code from an "alarmId" counter in the default SharedPreferences, bumps that counter,
 * and writes the code back into the Realm AlarmRecord whose addedTime matches, so the alarm can
 * later be found and cancelled. For recurring alarms (type 2), the weekly, monthly and yearly
 * helpers work out the next firing time from the selected days or months. They store it as the
 * record's dateScheduled, ask MainActivity to refresh its list, and then arm the alarm through
 * setExactAlarm.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiverDataRefresh;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiverTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Stateless holder of static helpers; the state its methods share lives outside it, in the
 * "alarmId" preference counter and in the default Realm's AlarmRecord rows.
 */
public class AlarmScheduler {
    /**
     * True for SDK_INT 16 and above, the level at which View.setBackground exists.
     */
    public static boolean isApiLevelAbove15(){
        return Build.VERSION.SDK_INT > 15;
    }

    /**
     * The annotation only tells lint that the API 16 call is guarded; the runtime check in
     * isApiLevelAbove15 picks the call, and older devices fall back to setBackgroundDrawable.
     */
    @TargetApi(16)
    public static void setBackgroundCompat(View view, Drawable d) {
        if(isApiLevelAbove15()) {
            view.setBackground(d);
        } else {
            view.setBackgroundDrawable(d);
        }
    }

    /**
     * Builds the broadcast for one reminder and stores its request code in Realm (as alarmId, or
     * as preAlertAlarmId for a pre-alert). It then arms it: types other than 2 fire once at
     * timeNextOccurence, and type 2 goes to the weekly, monthly or yearly helper chosen by
     * alarmTitle. The AlarmRecord with addedTime equal to addedAlarmTime must already exist, since
     * the Realm helpers write to it without a null check.
     */
    public static void scheduleAlarmWithRepeat(Context context, long addedAlarmTime, long timeNextOccurence, String input,
                                               int selectedRingtoneType, String selectedRingtoneUri, int criticalityLevel, String category,
                                               int alarmVolumeValue, boolean alarmVolumeSwitch, int alarmSnoozeValue, boolean alarmSnoozeSwitch,
                                               boolean alarmVibrateSwitch, int volumeCrescendoDurationValue, boolean alarmVolumeCrescendoSwitch, int anyTimeNoWashUpUnattendedRowValue,
                                               int autoSnoozeLevelHour, int autoDismissLevelHour,
                                               boolean preAlertAlarmSwitch,
                                               String alarmTitle, ArrayList<String> listDaysOfWeekClicked, ArrayList<String> listDaysOfMonthClicked,
                                               ArrayList<String> listMonthsOfYearClicked,
                                               int repeatingAlarmType, int manual_repeating_alarm_counter, int manual_repeating_alarm_unit, long untilADateTime,
                                               boolean voiceSummarySwitch){
        // Explicit component Intent: the broadcast goes straight to
        // WakefulBCastReceiverTriggeredActivity, so no intent filter is involved.
        Intent intent = new Intent(context, WakefulBCastReceiverTriggeredActivity.class);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the next free request code; 0 on the very first call, because the key does not
        // exist yet.
        int alarmRequestId = sharedPref.getInt("alarmId", 0);

        Log.d("alarmId - ", "" + alarmRequestId);

        // These keys are the names under which each setting travels in the broadcast; any code
        // that reads the extras has to use the same strings, so renaming one here silently drops
        // that value on the receiving side.
        intent.putExtra("alarmId", alarmRequestId);
        intent.putExtra("input", input);
        intent.putExtra("addedAlarmTime", addedAlarmTime);
        intent.putExtra("selectedRingtoneType", selectedRingtoneType);
        intent.putExtra("selectedRingtoneUri", selectedRingtoneUri);
        intent.putExtra("criticalityLevel", criticalityLevel);
        intent.putExtra("category", category);
        intent.putExtra("maxAlarmVolume", alarmVolumeValue);
        intent.putExtra("maxAlarmVolumeSwitch", alarmVolumeSwitch);
        intent.putExtra("alarmSnooze", alarmSnoozeValue);
        intent.putExtra("alarmSnoozeSwitch", alarmSnoozeSwitch);
        intent.putExtra("alarmVibrateSwitch", alarmVibrateSwitch);
        intent.putExtra("alarmVolumeCrescendo", volumeCrescendoDurationValue);
        intent.putExtra("alarmVolumeCrescendoSwitch", alarmVolumeCrescendoSwitch);
        intent.putExtra("unattendedAlarmsType", anyTimeNoWashUpUnattendedRowValue);
        intent.putExtra("unattendedAlarms_autoSnoozeLevel", autoSnoozeLevelHour);
        intent.putExtra("unattendedAlarms_autoDismissLevel", autoDismissLevelHour);
        intent.putExtra("preAlertAlarmSwitch", preAlertAlarmSwitch);
        intent.putExtra("alarmTitle", alarmTitle);
        intent.putExtra("listDaysOfWeekClicked", listDaysOfWeekClicked);
        intent.putExtra("listDaysOfMonthClicked", listDaysOfMonthClicked);

        // The extra is put only for a non-null list, so when the list is null the key is absent
        // from the broadcast rather than present as null.
        if(listMonthsOfYearClicked!=null) {
            // Formats timeNextOccurence as an English three-letter month, for example a time in
            // March gives "Mar". That is the same spelling scheduleYearlyAlarm's switch matches,
            // so the month of the first occurrence always joins the yearly selection.
            String monthOfAlarmTime = new SimpleDateFormat("MMM", Locale.ENGLISH).format(timeNextOccurence);
            // This appends to the caller's own list, so the caller sees the extra month
            // afterwards; if the month was already selected it now appears twice.
            listMonthsOfYearClicked.add(monthOfAlarmTime);
            intent.putExtra("listMonthsOfYearClicked", listMonthsOfYearClicked);
        }
        intent.putExtra("repeatingAlarmType", repeatingAlarmType);
        intent.putExtra("manual_repeating_alarm_counter", manual_repeating_alarm_counter);
        intent.putExtra("manual_repeating_alarm_unit", manual_repeating_alarm_unit);
        intent.putExtra("untilADate_time", untilADateTime);
        intent.putExtra("voiceSummarySwitch", voiceSummarySwitch);

        SharedPreferences.Editor editor = sharedPref.edit();

        // Bumping the counter before the PendingIntent is created means the next call to any
        // scheduling method gets a different request code. apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        editor.putInt("alarmId", alarmRequestId + 1);
        editor.apply(); // Very important to save the preference

        // A pre-alert stores its code in preAlertAlarmId, so the main alarm's alarmId on the same
        // record is not overwritten.
        if(!preAlertAlarmSwitch) {
            saveAlarmTime(addedAlarmTime, alarmRequestId);
        }
        else{
            storeAlarmRecordDebug(addedAlarmTime, alarmRequestId);
        }
        // FLAG_UPDATE_CURRENT: if a matching PendingIntent with this request code already exists,
        // its extras are replaced by this intent's rather than the old ones being kept.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                alarmRequestId, // This gives a different request code
                //every time - so each alarm has a pending intent
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Any repeatingAlarmType other than 2 is armed once at timeNextOccurence, with no
        // next-occurrence calculation here.
        if(repeatingAlarmType!=2) { //Non-recurring alarms

            setExactAlarm(context, timeNextOccurence, pendingIntent);

        }
        else if(repeatingAlarmType==2){               // Recurring alarms
            // The three recurrence kinds are told apart by the exact title strings; a type 2 alarm
            // whose title matches none of them gets no AlarmManager entry, although its request
            // code has already been consumed and saved.
            if(("DaysOfWeek").equals(alarmTitle)) {
                scheduleWeeklyAlarm(context, listDaysOfWeekClicked,  timeNextOccurence, addedAlarmTime, pendingIntent);
            }
            else if(("DaysOfMonth").equals(alarmTitle)){
                scheduleMonthlyDaysAlarm(context, listDaysOfMonthClicked, timeNextOccurence, addedAlarmTime, pendingIntent);
            }
            else if(("MonthsOfYear").equals(alarmTitle)){
                scheduleYearlyAlarm(context, listMonthsOfYearClicked, timeNextOccurence, addedAlarmTime, pendingIntent);
            }
        }
    }

    /**
     * Arms a broadcast to WakefulBCastReceiverDataRefresh at the given time. It draws its request
     * code from the same "alarmId" counter as the reminders, so refresh and reminder codes never
     * collide.
     */
    public static void scheduleDataRefresh(Context context, long timeNextOccurence){
        Intent intent = new Intent(context, WakefulBCastReceiverDataRefresh.class);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Same read-then-increment sequence as the reminder methods; the refresh shares the
        // counter, so scheduling a refresh also moves the next reminder's code on by one.
        int alarmRequestId = sharedPref.getInt("alarmId", 0);

        intent.putExtra("alarmId", alarmRequestId);

        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt("alarmId", alarmRequestId + 1);
        editor.apply(); // Very important to save the preference

        intent.putExtra("alarmId", alarmRequestId);

        // Despite the name, this records the new request code on the settings-row AlarmRecord;
        // nothing is removed.
        deleteAlarm(alarmRequestId);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                alarmRequestId, // This gives a different request code
                //every time - so each alarm has a pending intent
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The refresh goes through the same version-dependent exact scheduling as the reminders.
        setExactAlarm(context, timeNextOccurence, pendingIntent);
    }




    /**
     * Arms a single reminder at timeNextOccurence with no recurrence logic, even if
     * repeatingAlarmType and the day/month lists are set; those are just passed along as extras.
     * The matching AlarmRecord gets the new request code as alarmId.
     */
    public static void scheduleSimpleAlarm(Context context, long addedAlarmTime, long timeNextOccurence, int originalDayOfMonth, String input,
                                          int selectedRingtoneType, String selectedRingtoneUri, int criticalityLevel, String category,
                                          int alarmVolumeValue, boolean alarmVolumeSwitch, int alarmSnoozeValue, boolean alarmSnoozeSwitch,
                                          boolean alarmVibrateSwitch, int volumeCrescendoDurationValue, boolean alarmVolumeCrescendoSwitch, int anyTimeNoWashUpUnattendedRowValue,
                                          int unattendedAutoSnoozeLevelHours, int unattendedAutoDismissLevelHours,
                                          String alarmTitle, ArrayList<String> listDaysOfWeekClicked, ArrayList<String> listDaysOfMonthClicked,
                                          ArrayList<String> listMonthsOfYearClicked,
                                          int repeatingAlarmType, int manual_repeating_alarm_counter, int manual_repeating_alarm_unit, long untilADateTime,
                                          boolean voiceSummarySwitch) {
        Intent intent = new Intent(context, WakefulBCastReceiverTriggeredActivity.class);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        int alarmRequestId = sharedPref.getInt("alarmId", 0);
        intent.putExtra("alarmId", alarmRequestId);
        intent.putExtra("input", input);
        intent.putExtra("addedAlarmTime", addedAlarmTime);
        // originalDayOfMonth travels with the alarm; this method itself does nothing else with it.
        intent.putExtra("originalDayOfMonth", originalDayOfMonth);
        intent.putExtra("selectedRingtoneType", selectedRingtoneType);
        intent.putExtra("selectedRingtoneUri", selectedRingtoneUri);
        intent.putExtra("criticalityLevel", criticalityLevel);
        intent.putExtra("category", category);
        intent.putExtra("maxAlarmVolume", alarmVolumeValue);
        intent.putExtra("maxAlarmVolumeSwitch", alarmVolumeSwitch);
        intent.putExtra("alarmSnooze", alarmSnoozeValue);
        intent.putExtra("alarmSnoozeSwitch", alarmSnoozeSwitch);
        intent.putExtra("alarmVibrateSwitch", alarmVibrateSwitch);
        intent.putExtra("alarmVolumeCrescendo", volumeCrescendoDurationValue);
        intent.putExtra("alarmVolumeCrescendoSwitch", alarmVolumeCrescendoSwitch);
        intent.putExtra("unattendedAlarmsType", anyTimeNoWashUpUnattendedRowValue);
        intent.putExtra("unattendedAlarms_autoSnoozeLevel", unattendedAutoSnoozeLevelHours);
        intent.putExtra("unattendedAlarms_autoDismissLevel", unattendedAutoDismissLevelHours);
        intent.putExtra("alarmTitle", alarmTitle);
        intent.putExtra("listDaysOfWeekClicked", listDaysOfWeekClicked);
        intent.putExtra("listDaysOfMonthClicked", listDaysOfMonthClicked);
        // Unlike scheduleAlarmWithRepeat, the month list is forwarded unchanged (possibly null)
        // with no month appended.
        intent.putExtra("listMonthsOfYearClicked", listMonthsOfYearClicked);
        intent.putExtra("repeatingAlarmType", repeatingAlarmType);
        intent.putExtra("manual_repeating_alarm_counter", manual_repeating_alarm_counter);
        intent.putExtra("manual_repeating_alarm_unit", manual_repeating_alarm_unit);
        intent.putExtra("untilADate_time", untilADateTime);
        intent.putExtra("voiceSummarySwitch", voiceSummarySwitch);
        // snoozeDismissStatus is false here and true in scheduleNextOccurrenceAlarm, which is the
        // only extra that distinguishes the broadcasts of the two otherwise parallel methods.
        intent.putExtra("snoozeDismissStatus", false);

        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt("alarmId", alarmRequestId + 1);
        editor.apply(); // Very important to save the preference

        // The record must exist before this call; saveAlarmTime writes to the first match without
        // checking for null.
        saveAlarmTime(addedAlarmTime, alarmRequestId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                alarmRequestId, // This gives a different request code
                //every time - so each alarm has a pending intent
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        setExactAlarm(context, timeNextOccurence, pendingIntent);
    }

    /**
     * Like scheduleSimpleAlarm, but the alarm fires at appFormatTime. timeNextOccurence is not
     * used for scheduling at all; it is only carried as an extra, alongside snoozeDismissStatus
     * set to true.
     */
    public static void scheduleNextOccurrenceAlarm(Context context, long addedAlarmTime, long appFormatTime, long timeNextOccurence,
                                                   int originalDay, String input,
                                                   int selectedRingtoneType, String selectedRingtoneUri, int criticalityLevel, String category,
                                                   int alarmVolumeValue, boolean alarmVolumeSwitch, int alarmSnoozeValue, boolean alarmSnoozeSwitch,
                                                   boolean alarmVibrateSwitch, int volumeCrescendoDurationValue, boolean alarmVolumeCrescendoSwitch, int anyTimeNoWashUpUnattendedRowValue,
                                                   int unattendedAutoSnoozeLevelHours, int unattendedAutoDismissLevelHours,
                                                   String alarmTitle, ArrayList<String> listDaysOfWeekClicked, ArrayList<String> listDaysOfMonthClicked,
                                                   ArrayList<String> listMonthsOfYearClicked,
                                                   int repeatingAlarmType, int manual_repeating_alarm_counter, int manual_repeating_alarm_unit, long untilADateTime,
                                                   boolean voiceSummarySwitch){
        Intent intent = new Intent(context, WakefulBCastReceiverTriggeredActivity.class);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        int alarmRequestId = sharedPref.getInt("alarmId", 0);
        intent.putExtra("alarmId", alarmRequestId);

        intent.putExtra("input", input);
        intent.putExtra("addedAlarmTime", addedAlarmTime);
        // Only this method puts a "timeNextOccurence" extra; the other reminder methods use that
        // value for scheduling instead.
        intent.putExtra("timeNextOccurence", timeNextOccurence);
        intent.putExtra("originalDayOfMonth", originalDay);
        intent.putExtra("selectedRingtoneType", selectedRingtoneType);
        intent.putExtra("selectedRingtoneUri", selectedRingtoneUri);
        intent.putExtra("criticalityLevel", criticalityLevel);
        intent.putExtra("category", category);
        intent.putExtra("maxAlarmVolume", alarmVolumeValue);
        intent.putExtra("maxAlarmVolumeSwitch", alarmVolumeSwitch);
        intent.putExtra("alarmSnooze", alarmSnoozeValue);
        intent.putExtra("alarmSnoozeSwitch", alarmSnoozeSwitch);
        intent.putExtra("alarmVibrateSwitch", alarmVibrateSwitch);
        intent.putExtra("alarmVolumeCrescendo", volumeCrescendoDurationValue);
        intent.putExtra("alarmVolumeCrescendoSwitch", alarmVolumeCrescendoSwitch);
        intent.putExtra("unattendedAlarmsType", anyTimeNoWashUpUnattendedRowValue);
        intent.putExtra("unattendedAlarms_autoSnoozeLevel", unattendedAutoSnoozeLevelHours);
        intent.putExtra("unattendedAlarms_autoDismissLevel", unattendedAutoDismissLevelHours);
        intent.putExtra("alarmTitle", alarmTitle);
        intent.putExtra("listDaysOfWeekClicked", listDaysOfWeekClicked);
        intent.putExtra("listDaysOfMonthClicked", listDaysOfMonthClicked);
        intent.putExtra("listMonthsOfYearClicked", listMonthsOfYearClicked);
        intent.putExtra("repeatingAlarmType", repeatingAlarmType);
        intent.putExtra("manual_repeating_alarm_counter", manual_repeating_alarm_counter);
        intent.putExtra("manual_repeating_alarm_unit", manual_repeating_alarm_unit);
        intent.putExtra("untilADate_time", untilADateTime);
        intent.putExtra("voiceSummarySwitch", voiceSummarySwitch);
        intent.putExtra("snoozeDismissStatus", true);

        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt("alarmId", alarmRequestId + 1);
        editor.apply(); // Very important to save the preference

        // Overwrites the record's alarmId with the fresh code, so cancelling later via
        // getAlarmIdForTime targets this newest PendingIntent.
        saveAlarmTime(addedAlarmTime, alarmRequestId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                alarmRequestId, // This gives a different request code
                //every time - so each alarm has a pending intent
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Scheduled at appFormatTime, not timeNextOccurence.
        setExactAlarm(context, appFormatTime, pendingIntent);
    }

    /*Sets alarm in AlarmManager differently according to the sdk version*/
    public static void setExactAlarm(Context context,final long TIME, PendingIntent pendingIntent){
        /*create a new alarm*/
        final int SDK = Build.VERSION.SDK_INT;

        // All three branches use RTC_WAKEUP, so TIME is wall-clock milliseconds since the epoch
        // and the device is woken to deliver the broadcast.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This formatter exists only for the log line below; it uses the device's default locale
        // and time zone despite the "utc" name.
        SimpleDateFormat sdf_utc = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");

        Log.d("tstampalarm schedExa : ", String.valueOf(sdf_utc.format(TIME)));

        // Before API 19, set() is exact; from API 19, set() may be deferred and batched, hence
        // setExact. From API 23, setExactAndAllowWhileIdle is used so the alarm can still fire
        // while the device is idle in Doze.
        if(SDK < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, TIME, pendingIntent);
        }
        else if (SDK >= Build.VERSION_CODES.KITKAT && SDK < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, TIME, pendingIntent);
        }

        else if(SDK >= Build.VERSION_CODES.M){
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, TIME, pendingIntent);
        }
    }

    /**
     * Finds the first reminder record added at addedAlarmTime, leaving out the two marker rows,
     * and stores the request code as its alarmId. findFirst returns null when nothing matches,
     * which would make setAlarmId throw. Realm requires the write to sit inside a transaction, and
     * close() balances getDefaultInstance on this thread.
     */
    public static void saveAlarmTime(long addedAlarmTime, int alarmId) {
        Realm realm = Realm.getDefaultInstance();
        Log.d("", "ALRM Storing alarm Id: " + alarmId);

        AlarmRecord record = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", addedAlarmTime).findFirst();
        realm.beginTransaction();
        record.setAlarmId(alarmId);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Targets the settings marker row rather than a reminder, and stores alarmId on it; no record
     * is deleted. The same null rule applies: without that row, setAlarmId throws.
     */
    public static void deleteAlarm(int alarmId){
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord record = realm.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        realm.beginTransaction();
        record.setAlarmId(alarmId);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same lookup as saveAlarmTime, but it writes the code to preAlertAlarmId, which is how
     * pre-alert alarms keep a separate cancellable code on the same record.
     */
    public static void storeAlarmRecordDebug(long addedAlarmTime, int alarmId){
        Realm realm = Realm.getDefaultInstance();
        Log.d("", "Realm path: " + realm.getPath());
        Log.d("", "ALRM Storing alarm Id: " + alarmId);

        AlarmRecord record = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", addedAlarmTime).findFirst();
        realm.beginTransaction();
        record.setPreAlertAlarmId(alarmId);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Uses the caller's Realm and does not close it, so the caller owns that instance's lifetime.
     * A missing record makes record null and the getter throws.
     */
    public static int getAlarmIdForTime(long addedAlarmTime, Realm realm){
        AlarmRecord record = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", addedAlarmTime).findFirst();

        return record.getAlarmId();
    }

    /**
     * Despite the name, this returns the record's preAlertAlarmId, the code stored by
     * storeAlarmRecordDebug.
     */
    public static int getRepeatCountForTime(long addedAlarmTime, Realm realm){
        AlarmRecord record = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", addedAlarmTime).findFirst();

        return record.getPreAlertAlarmId();
    }

    /**
     * Rebuilds an Intent with the same component and request code as the scheduled one. Intent
     * equality ignores extras, so the rebuilt PendingIntent matches the armed one and cancel
     * removes it. This only matches broadcasts to WakefulBCastReceiverTriggeredActivity, so a
     * data-refresh alarm is not cancelled here.
     */
    public static void cancelAlarm(Context context, int requestId){
        Intent intent = new Intent(context, WakefulBCastReceiverTriggeredActivity.class);

        // If no matching PendingIntent exists, getBroadcast with FLAG_UPDATE_CURRENT creates one,
        // and cancel then has no alarm to remove.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Picks the next selected weekday at the hour and minute taken from timeNextOccurence; only
     * those two fields of it are used. Weekdays are coded as Calendar.DAY_OF_WEEK values with
     * Sunday moved from 1 to 8, so a week runs Monday 2 to Sunday 8. The current week is split
     * into three cases: before or at the first selected day, between the first and last, and after
     * the last.
     */
    private static void scheduleWeeklyAlarm(Context context, ArrayList<String> listDaysOfWeekClicked, long timeNextOccurence, long addedAlarmTime, PendingIntent pendingIntent) {
        ArrayList listNumberOfDaysOfWeekClicked = new ArrayList();
        ArrayList listShortOfDaysOfWeekClicked = new ArrayList();
        Date date = new Date(timeNextOccurence);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hourOfTheDayToSetForAlarm = calendar.get(Calendar.HOUR_OF_DAY);
        int minutesOfTheDayToSetForAlarm = calendar.get(Calendar.MINUTE);

        // Intermediate index, Monday 0 to Sunday 6; unknown names give -1 and are skipped by the
        // second switch.
        int dayOfWeek = -1; //Monday = 0, Sunday = 6

        for (int i = 0; i < listDaysOfWeekClicked.size(); i++) {
            String selectedDayOfWeek = listDaysOfWeekClicked.get(i);

            switch (selectedDayOfWeek) {
                case "Sunday":
                    dayOfWeek = 6;
                    break;
                case "Monday":
                    dayOfWeek = 0;
                    break;
                case "Tuesday":
                    dayOfWeek = 1;
                    break;
                case "Wednesday":
                    dayOfWeek = 2;
                    break;
                case "Thursday":
                    dayOfWeek = 3;
                    break;
                case "Friday":
                    dayOfWeek = 4;
                    break;
                case "Saturday":
                    dayOfWeek = 5;
                    break;
                default:
                    dayOfWeek = -1;
                    break;
            }

            // Converts the index to the shifted DAY_OF_WEEK scale, for example Wednesday gives 2,
            // then 4, and Sunday gives 6, then 8, so that a numeric sort puts Sunday last.
            switch (dayOfWeek) {
                case 0:
                    listNumberOfDaysOfWeekClicked.add(2);
                    break;
                case 1:
                    listNumberOfDaysOfWeekClicked.add(3);
                    break;
                case 2:
                    listNumberOfDaysOfWeekClicked.add(4);
                    break;
                case 3:
                    listNumberOfDaysOfWeekClicked.add(5);
                    break;
                case 4:
                    listNumberOfDaysOfWeekClicked.add(6);
                    break;
                case 5:
                    listNumberOfDaysOfWeekClicked.add(7);
                    break;
                case 6:
                    listNumberOfDaysOfWeekClicked.add(8);
                    break;
                default:
                    break;
            }
        }

        // Sorted ascending, so element 0 is the earliest selected weekday and the last element is
        // the latest. An empty or all-unknown selection makes get(0) below throw
        // IndexOutOfBoundsException.
        Collections.sort(listNumberOfDaysOfWeekClicked);

        int listOfDaysOfWeekClickedSize = listNumberOfDaysOfWeekClicked.size();
        int firstDayInTheListOfDays = (int)listNumberOfDaysOfWeekClicked.get(0);
        int finalDayInTheListOfDays = (int)listNumberOfDaysOfWeekClicked.get((listNumberOfDaysOfWeekClicked.size() - 1));

        // Today at the alarm's hour and minute with seconds zeroed; milliseconds keep the current
        // value, so comparisons against the other calendars built the same way stay consistent.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
        now.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
        now.set(Calendar.SECOND, 0);
        long currentTimeInLong = now.getTimeInMillis();
        int currentDayOfWeek = now.get(Calendar.DAY_OF_WEEK); //1 for Sunday, 2 for Monday etc in this module
        // Puts today on the same Sunday-is-8 scale, so daysToAdd below is measured within a
        // Monday-to-Sunday week.
        if(currentDayOfWeek == 1){
            //Sunday is counted after Saturday
            currentDayOfWeek = 8;
        }

        Calendar firstDayOfMonthWithoutTime = Calendar.getInstance();
        firstDayOfMonthWithoutTime.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
        firstDayOfMonthWithoutTime.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
        firstDayOfMonthWithoutTime.set(Calendar.SECOND, 0);

        Calendar finalDayOfMonthWithoutTime = Calendar.getInstance();
        finalDayOfMonthWithoutTime.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
        finalDayOfMonthWithoutTime.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
        finalDayOfMonthWithoutTime.set(Calendar.SECOND, 0);

        // Can be negative, moving back into the current week. Example: today Wednesday (4) with
        // Monday (2) and Friday (6) selected gives -2 for the first day and +2 for the last, that
        // is Monday and Friday of this week at the alarm time.
        int daysToAdd = firstDayInTheListOfDays - currentDayOfWeek;
        firstDayOfMonthWithoutTime.add(Calendar.DATE, daysToAdd);

        finalDayOfMonthWithoutTime.add(Calendar.DATE, finalDayInTheListOfDays - currentDayOfWeek);

        long firstDayOfMonthLongWithoutTime = firstDayOfMonthWithoutTime.getTimeInMillis();
        long finalDayOfMonthLongWithoutTime = finalDayOfMonthWithoutTime.getTimeInMillis();

        Calendar firstDayOfMonthWIthTime = null;
        Calendar newNextDayOfMonthWithTime = null;
        long newNextDayOfMonthLongWithTime = 0;

        // Today's alarm time is not after the first selected day's, so the first selected day is
        // today or later this week.
        if(currentTimeInLong <= firstDayOfMonthLongWithoutTime) {
            firstDayOfMonthWIthTime = Calendar.getInstance();
            firstDayOfMonthWIthTime.add(Calendar.DATE, daysToAdd);
            firstDayOfMonthWIthTime.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
            firstDayOfMonthWIthTime.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
            firstDayOfMonthWIthTime.set(Calendar.SECOND, 0);
            newNextDayOfMonthLongWithTime = firstDayOfMonthWIthTime.getTimeInMillis();

            int minutesLongNextDayOfMonthLongWithTime = (int)(TimeUnit.MILLISECONDS.toMinutes(newNextDayOfMonthLongWithTime));
            int minutesLongNow = (int)(TimeUnit.MILLISECONDS.toMinutes(Calendar.getInstance().getTimeInMillis()));

            // Minute-level check: if the candidate is less than one minute ahead, or already past,
            // it counts as missed. This can only happen when the first selected day is today.
            if (minutesLongNextDayOfMonthLongWithTime - minutesLongNow < 1) {
                // Example: Monday and Thursday selected, alarm 08:00, now Monday 09:00; the
                // difference is negative, so the code adds 5 - 2 = 3 days and lands on Thursday
                // 08:00.
                if (listOfDaysOfWeekClickedSize > 1) { //move on to the second selected day of the week
                    firstDayOfMonthWIthTime.add(Calendar.DATE, ((int)listNumberOfDaysOfWeekClicked.get(1) - firstDayInTheListOfDays));
                    newNextDayOfMonthLongWithTime = firstDayOfMonthWIthTime.getTimeInMillis();

                    // Each branch stores the computed time on the record and refreshes the list
                    // before arming the alarm, so the stored time and the armed time are the same
                    // value.
                    updateAlarmTimeAndRefresh(newNextDayOfMonthLongWithTime, addedAlarmTime, context);
                    setExactAlarm(context, newNextDayOfMonthLongWithTime, pendingIntent);
                }
                else {
                    // A single selected day that has just passed moves to the same weekday next
                    // week.
                    firstDayOfMonthWIthTime.add(Calendar.DATE, 7);
                    newNextDayOfMonthLongWithTime = firstDayOfMonthWIthTime.getTimeInMillis();

                    updateAlarmTimeAndRefresh(newNextDayOfMonthLongWithTime, addedAlarmTime, context);
                    setExactAlarm(context, newNextDayOfMonthLongWithTime, pendingIntent);
                }
            }
            else{
                updateAlarmTimeAndRefresh(newNextDayOfMonthLongWithTime, addedAlarmTime, context);
                setExactAlarm(context, newNextDayOfMonthLongWithTime, pendingIntent);
            }

        }
        else if(currentTimeInLong > firstDayOfMonthLongWithoutTime && currentTimeInLong <= finalDayOfMonthLongWithoutTime){
            // Despite its name, this holds the last (largest) selected weekday, and it is compared
            // against below to see whether another selected day follows.
            int firstDayOfMonthInTheListOfDays = (int)listNumberOfDaysOfWeekClicked.get(listNumberOfDaysOfWeekClicked.size() -1);

            int nextDayOfWeek = 0;

            // Finds the earliest selected day not before today; the range check above guarantees
            // one exists, so nextDayOfWeek leaves 0.
            for (int i = 0; i < listNumberOfDaysOfWeekClicked.size(); i++) {
                if ((int) listNumberOfDaysOfWeekClicked.get(i) >= currentDayOfWeek) {
                    nextDayOfWeek = (int) listNumberOfDaysOfWeekClicked.get(i);
                    break;
                }
            }

            daysToAdd = nextDayOfWeek - currentDayOfWeek;
            newNextDayOfMonthWithTime = Calendar.getInstance();
            newNextDayOfMonthWithTime.add(Calendar.DATE, daysToAdd);
            newNextDayOfMonthWithTime.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
            newNextDayOfMonthWithTime.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
            newNextDayOfMonthWithTime.set(Calendar.SECOND, 0);
            newNextDayOfMonthLongWithTime = newNextDayOfMonthWithTime.getTimeInMillis();

            int minutesLongNextDayOfMonthLongWithTime = (int)(TimeUnit.MILLISECONDS.toMinutes(newNextDayOfMonthLongWithTime));//Converts milliseconds to minutes
            int minutesLongNow = (int)(TimeUnit.MILLISECONDS.toMinutes(Calendar.getInstance().getTimeInMillis()));//Converts milliseconds to minutes

            if (minutesLongNextDayOfMonthLongWithTime - minutesLongNow < 1) {

                // Today is selected but its time has passed, and a later selected day exists this
                // week, so the search moves to the next one after today.
                if(nextDayOfWeek < firstDayOfMonthInTheListOfDays) {
                    int followingDayOfWeek = 0;
                    for (int i = 0; i < listNumberOfDaysOfWeekClicked .size(); i++) {
                        if ((int) listNumberOfDaysOfWeekClicked.get(i) > nextDayOfWeek) {
                            followingDayOfWeek = (int) listNumberOfDaysOfWeekClicked.get(i);
                            break;
                        }
                    }

                    newNextDayOfMonthWithTime.add(Calendar.DATE, followingDayOfWeek - nextDayOfWeek);
                    newNextDayOfMonthLongWithTime = newNextDayOfMonthWithTime.getTimeInMillis();
                    updateAlarmTimeAndRefresh(newNextDayOfMonthLongWithTime, addedAlarmTime, context);
                    setExactAlarm(context, newNextDayOfMonthLongWithTime, pendingIntent);
                }
                else{
                    // Today was the last selected day and has passed, so jump to the first
                    // selected day of next week. Example: Monday (2) and Wednesday (4), today
                    // Wednesday after the alarm time: (2 - 4) + 7 = 5 days, which is next Monday.
                    int daysDifference = (firstDayInTheListOfDays - nextDayOfWeek) + 7;

                    newNextDayOfMonthWithTime.add(Calendar.DATE, daysDifference);
                    newNextDayOfMonthLongWithTime = newNextDayOfMonthWithTime.getTimeInMillis();
                    updateAlarmTimeAndRefresh(newNextDayOfMonthLongWithTime, addedAlarmTime, context);
                    setExactAlarm(context, newNextDayOfMonthLongWithTime, pendingIntent);
                }
            }
            else{
                updateAlarmTimeAndRefresh(newNextDayOfMonthLongWithTime, addedAlarmTime, context);
                setExactAlarm(context, newNextDayOfMonthLongWithTime, pendingIntent);
            }
        }
        else if(currentTimeInLong > finalDayOfMonthLongWithoutTime) { //Jump to the first selected day of next week

            Calendar lastDayOfMonthWithTime = Calendar.getInstance();

            int dayDifference = currentDayOfWeek - firstDayInTheListOfDays;
            int daysDifference = 7 - dayDifference ;


            lastDayOfMonthWithTime.add(Calendar.DATE, daysDifference);
            lastDayOfMonthWithTime.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
            lastDayOfMonthWithTime.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
            lastDayOfMonthWithTime.set(Calendar.SECOND, 0);
            long firstDayOfNextMonthWithTime = lastDayOfMonthWithTime.getTimeInMillis();
            updateAlarmTimeAndRefresh(firstDayOfNextMonthWithTime, addedAlarmTime, context);
            setExactAlarm(context, firstDayOfNextMonthWithTime, pendingIntent);
        }

    }


    /**
     * Monthly counterpart of scheduleWeeklyAlarm: the "DayN" selections become day numbers N, and
     * the next one is chosen at the hour and minute of timeNextOccurence. Days beyond the length
     * of the month are pulled back to its last day. The three cases again compare today's alarm
     * time with the first and last selected days of the current month.
     */
    private static void scheduleMonthlyDaysAlarm(Context context, ArrayList<String> listDaysOfMonthClicked, long timeNextOccurence, long addedAlarmTime, PendingIntent pendingIntent) {
        ArrayList listNumberOfMonthClicked = new ArrayList();
        ArrayList listShortOfMonthClicked = new ArrayList();
        Date date = new Date(timeNextOccurence);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hourOfTheDayToSetForAlarm = calendar.get(Calendar.HOUR_OF_DAY);
        int minutesOfTheDayToSetForAlarm = calendar.get(Calendar.MINUTE);

        for (int i = 0; i < listDaysOfMonthClicked.size(); i++) {
            String selectedDayOfMonth = listDaysOfMonthClicked.get(i);

            // There is no default case, so any string other than "Day1" to "Day31" is ignored; if
            // nothing matches, get(0) below throws IndexOutOfBoundsException.
            switch (selectedDayOfMonth) {
                case "Day1":
                    listNumberOfMonthClicked.add(1);
                    break;
                case "Day2":
                    listNumberOfMonthClicked.add(2);
                    break;
                case "Day3":
                    listNumberOfMonthClicked.add(3);
                    break;
                case "Day4":
                    listNumberOfMonthClicked.add(4);
                    break;
                case "Day5":
                    listNumberOfMonthClicked.add(5);
                    break;
                case "Day6":
                    listNumberOfMonthClicked.add(6);
                    break;
                case "Day7":
                    listNumberOfMonthClicked.add(7);
                    break;
                case "Day8":
                    listNumberOfMonthClicked.add(8);
                    break;
                case "Day9":
                    listNumberOfMonthClicked.add(9);
                    break;
                case "Day10":
                    listNumberOfMonthClicked.add(10);
                    break;
                case "Day11":
                    listNumberOfMonthClicked.add(11);
                    break;
                case "Day12":
                    listNumberOfMonthClicked.add(12);
                    break;
                case "Day13":
                    listNumberOfMonthClicked.add(13);
                    break;
                case "Day14":
                    listNumberOfMonthClicked.add(14);
                    break;
                case "Day15":
                    listNumberOfMonthClicked.add(15);
                    break;
                case "Day16":
                    listNumberOfMonthClicked.add(16);
                    break;
                case "Day17":
                    listNumberOfMonthClicked.add(17);
                    break;
                case "Day18":
                    listNumberOfMonthClicked.add(18);
                    break;
                case "Day19":
                    listNumberOfMonthClicked.add(19);
                    break;
                case "Day20":
                    listNumberOfMonthClicked.add(20);
                    break;
                case "Day21":
                    listNumberOfMonthClicked.add(21);
                    break;
                case "Day22":
                    listNumberOfMonthClicked.add(22);
                    break;
                case "Day23":
                    listNumberOfMonthClicked.add(23);
                    break;
                case "Day24":
                    listNumberOfMonthClicked.add(24);
                    break;
                case "Day25":
                    listNumberOfMonthClicked.add(25);
                    break;
                case "Day26":
                    listNumberOfMonthClicked.add(26);
                    break;
                case "Day27":
                    listNumberOfMonthClicked.add(27);
                    break;
                case "Day28":
                    listNumberOfMonthClicked.add(28);
                    break;
                case "Day29":
                    listNumberOfMonthClicked.add(29);
                    break;
                case "Day30":
                    listNumberOfMonthClicked.add(30);
                    break;
                case "Day31":
                    listNumberOfMonthClicked.add(31);
                    break;
            }

        }
        Collections.sort(listNumberOfMonthClicked);

        int listOfDayOfMonthClickedSize = listNumberOfMonthClicked.size();
        int firstDayOfMonthInTheListOfDays = (int)listNumberOfMonthClicked.get(0);
        int finalDayOfMonthInTheListOfDays = (int)listNumberOfMonthClicked.get((listNumberOfMonthClicked.size() - 1));

        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
        now.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
        now.set(Calendar.SECOND, 0);
        // Length of the current month, 28 to 31, used to keep "this month" candidates from rolling
        // into the next month.
        int actualMaximumOfDaysInCurrentMonth = now.getActualMaximum(Calendar.DAY_OF_MONTH); //30 / 31 etc
        long currentTimeInLong = now.getTimeInMillis();

        int currentDay = now.get(Calendar.DAY_OF_MONTH);

        Calendar firstDayOfMonthWithoutTime = Calendar.getInstance();
        firstDayOfMonthWithoutTime.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
        firstDayOfMonthWithoutTime.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
        firstDayOfMonthWithoutTime.set(Calendar.SECOND, 0);

        Calendar finalDayOfMonthWithoutTime = Calendar.getInstance();
        finalDayOfMonthWithoutTime.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
        finalDayOfMonthWithoutTime.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
        finalDayOfMonthWithoutTime.set(Calendar.SECOND, 0);

        // Example: today the 10th with days 5 and 20 selected gives daysToAdd = -5 for the first
        // day and +10 for the last. A selected day past the month's end makes this calendar roll
        // into next month, which still compares as later than now.
        int daysToAdd = firstDayOfMonthInTheListOfDays - currentDay;
        firstDayOfMonthWithoutTime.add(Calendar.DATE, daysToAdd);

        finalDayOfMonthWithoutTime.add(Calendar.DATE, finalDayOfMonthInTheListOfDays - currentDay);

        long firstDayOfMonthLongWithoutTime = firstDayOfMonthWithoutTime.getTimeInMillis();
        long finalDayOfMonthLongWithoutTime = finalDayOfMonthWithoutTime.getTimeInMillis();

        Calendar firstDayOfMonthWIthTime = null;
        Calendar finalDayOfMonthWithTime = null;
        long newNextDayOfMonthLongWithTime = 0;

        // The first selected day has not yet passed this month, possibly because it is today.
        if(currentTimeInLong <= firstDayOfMonthLongWithoutTime) {
            firstDayOfMonthWIthTime = Calendar.getInstance();
            //Stay within the current month
            if(daysToAdd + currentDay > actualMaximumOfDaysInCurrentMonth){
                firstDayOfMonthWIthTime.add(Calendar.DATE, actualMaximumOfDaysInCurrentMonth - currentDay);
            }
            else {
                firstDayOfMonthWIthTime.add(Calendar.DATE, daysToAdd);
            }

            firstDayOfMonthWIthTime.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
            firstDayOfMonthWIthTime.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
            firstDayOfMonthWIthTime.set(Calendar.SECOND, 0);
            newNextDayOfMonthLongWithTime = firstDayOfMonthWIthTime.getTimeInMillis();

            int minutesLongNextDayOfMonthLongWithTime = (int)(TimeUnit.MILLISECONDS.toMinutes(newNextDayOfMonthLongWithTime));//Converts milliseconds to minutes
            int minutesLongNow = (int)(TimeUnit.MILLISECONDS.toMinutes(Calendar.getInstance().getTimeInMillis()));//Converts milliseconds to minutes

            // The candidate is less than a minute ahead or already past, which only happens when
            // it is today.
            if (minutesLongNextDayOfMonthLongWithTime - minutesLongNow < 1) {
                //if the firstDayOfMonth of this month already passed
                if (listOfDayOfMonthClickedSize > 1) { //meaning other days of the list will be checked for their potential missing time in this month
                    // Steps by the gap to the second selected day, for example from the 5th to the
                    // 20th is +15 days, without re-clamping to the month length.
                    firstDayOfMonthWIthTime.add(Calendar.DATE, ((int)listNumberOfMonthClicked.get(1) - firstDayOfMonthInTheListOfDays));
                    newNextDayOfMonthLongWithTime = firstDayOfMonthWIthTime.getTimeInMillis();
                    updateAlarmTimeAndRefresh(newNextDayOfMonthLongWithTime, addedAlarmTime, context);
                    setExactAlarm(context, newNextDayOfMonthLongWithTime, pendingIntent);
                } else {
                    // The single selected day has passed, so move one month on. Calendar.add
                    // already lowers a too-large day, and the Math.min then sets the selected day
                    // capped at that month's length. Example: only 31 selected, today the 31st of
                    // January after the alarm time, gives the 28th or 29th of February.
                    firstDayOfMonthWIthTime.add(Calendar.MONTH, 1);
                    firstDayOfMonthWIthTime.set(Calendar.DATE, Math.min(firstDayOfMonthInTheListOfDays, firstDayOfMonthWIthTime.getActualMaximum(Calendar.DAY_OF_MONTH)));

                    newNextDayOfMonthLongWithTime = clampToMonthMaximum(firstDayOfMonthWIthTime, firstDayOfMonthInTheListOfDays).getTimeInMillis();
                    updateAlarmTimeAndRefresh(newNextDayOfMonthLongWithTime, addedAlarmTime, context);

                    setExactAlarm(context, newNextDayOfMonthLongWithTime, pendingIntent);
                }
            }
            else {
                updateAlarmTimeAndRefresh(newNextDayOfMonthLongWithTime, addedAlarmTime, context);
                setExactAlarm(context, newNextDayOfMonthLongWithTime, pendingIntent);
            }

        }
        else if(currentTimeInLong > firstDayOfMonthLongWithoutTime && currentTimeInLong <= finalDayOfMonthLongWithoutTime){
            // Despite the name, this is the largest selected day of the month.
            int firstDayOfMonthInTheListOfMonth = (int)listNumberOfMonthClicked.get(listNumberOfMonthClicked.size() -1);

            int nextDayOfMonth = 0;

            // The earliest selected day not before today; the range check above ensures a match.
            for (int i = 0; i < listNumberOfMonthClicked.size(); i++) {
                if ((int) listNumberOfMonthClicked.get(i) >= currentDay) {
                    nextDayOfMonth = (int) listNumberOfMonthClicked.get(i);
                    break;
                }
            }

            daysToAdd = nextDayOfMonth - currentDay;
            finalDayOfMonthWithTime = Calendar.getInstance();
            //Stay within the current month
            if(daysToAdd + currentDay > actualMaximumOfDaysInCurrentMonth){
                finalDayOfMonthWithTime.add(Calendar.DATE, actualMaximumOfDaysInCurrentMonth - currentDay);
            }
            else {
                finalDayOfMonthWithTime.add(Calendar.DATE, daysToAdd);
            }
            finalDayOfMonthWithTime.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
            finalDayOfMonthWithTime.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
            finalDayOfMonthWithTime.set(Calendar.SECOND, 0);
            newNextDayOfMonthLongWithTime = finalDayOfMonthWithTime.getTimeInMillis();

            int minutesLongNextDayOfMonthLongWithTime = (int)(TimeUnit.MILLISECONDS.toMinutes(newNextDayOfMonthLongWithTime));//Converts milliseconds to minutes
            int minutesLongNow = (int)(TimeUnit.MILLISECONDS.toMinutes(Calendar.getInstance().getTimeInMillis()));//Converts milliseconds to minutes

            if (minutesLongNextDayOfMonthLongWithTime - minutesLongNow < 1) {

                // Today was selected but its time has passed, and a later selected day exists, so
                // the code moves forward by the gap to that day.
                if(nextDayOfMonth < firstDayOfMonthInTheListOfMonth) {
                    int followingDayOfMonth = 0;
                    for (int i = 0; i < listNumberOfMonthClicked .size(); i++) {
                        if ((int) listNumberOfMonthClicked.get(i) > nextDayOfMonth) {
                            followingDayOfMonth = (int) listNumberOfMonthClicked.get(i);
                            break;
                        }
                    }
                    finalDayOfMonthWithTime.add(Calendar.DATE, (followingDayOfMonth - nextDayOfMonth));
                    newNextDayOfMonthLongWithTime = finalDayOfMonthWithTime.getTimeInMillis();
                    updateAlarmTimeAndRefresh(newNextDayOfMonthLongWithTime, addedAlarmTime, context);
                    setExactAlarm(context, newNextDayOfMonthLongWithTime, pendingIntent);
                }
                else{
                    //Go back to the first selected day
                    finalDayOfMonthWithTime.add(Calendar.DATE, (firstDayOfMonthInTheListOfDays - nextDayOfMonth));

                    //Add a month now
                    finalDayOfMonthWithTime.add(Calendar.MONTH, 1);

                    newNextDayOfMonthLongWithTime = clampToMonthMaximum(finalDayOfMonthWithTime, firstDayOfMonthInTheListOfDays).getTimeInMillis();
                    updateAlarmTimeAndRefresh(newNextDayOfMonthLongWithTime, addedAlarmTime, context);
                    setExactAlarm(context, newNextDayOfMonthLongWithTime, pendingIntent);
                }
            }
            else{
                updateAlarmTimeAndRefresh(newNextDayOfMonthLongWithTime, addedAlarmTime, context);
                setExactAlarm(context, newNextDayOfMonthLongWithTime, pendingIntent);
            }

        }

        else if(currentTimeInLong > finalDayOfMonthLongWithoutTime) { //Jump to the first selected day of next month

            Calendar lastDayOfMonthWithTime = Calendar.getInstance();
            lastDayOfMonthWithTime.add(Calendar.DATE, -(currentDay - firstDayOfMonthInTheListOfDays));
            lastDayOfMonthWithTime.add(Calendar.MONTH, 1);
            lastDayOfMonthWithTime.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
            lastDayOfMonthWithTime.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
            lastDayOfMonthWithTime.set(Calendar.SECOND, 0);
            long firstDayOfNextMonthWithTime = clampToMonthMaximum(lastDayOfMonthWithTime, firstDayOfMonthInTheListOfDays).getTimeInMillis();
            updateAlarmTimeAndRefresh(firstDayOfNextMonthWithTime, addedAlarmTime, context);
            setExactAlarm(context, firstDayOfNextMonthWithTime, pendingIntent);
        }

    }


    /**
     * Chooses the next selected month at the day of month, hour and minute of timeNextOccurence.
     * Months are coded 0 to 11 as in Calendar.MONTH. Months from the current one onward are tried
     * in order first, and if none of them is still at least a minute ahead, the first selected
     * month of next year is used.
     */
    private static void scheduleYearlyAlarm(Context context, ArrayList<String> listMonthsOfYearClicked, long timeNextOccurence, long addedAlarmTime, PendingIntent pendingIntent) {
        ArrayList listNumberOfMonthsOfYearClicked = new ArrayList();
        ArrayList listShortOfMonthsOfYearClicked = new ArrayList();
        Date date = new Date(timeNextOccurence);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfTheMonthToSetForAlarm = calendar.get(Calendar.DAY_OF_MONTH);
        int hourOfTheDayToSetForAlarm = calendar.get(Calendar.HOUR_OF_DAY);
        int minutesOfTheDayToSetForAlarm = calendar.get(Calendar.MINUTE);

        for (int i = 0; i < listMonthsOfYearClicked.size(); i++) {
            String selectedMonth = listMonthsOfYearClicked.get(i);
            // Matches the "MMM" English abbreviations added in scheduleAlarmWithRepeat; other
            // strings are skipped, and an empty result makes get(0) below throw.
            switch (selectedMonth){
                case "Jan":
                    listNumberOfMonthsOfYearClicked.add(0);
                    break;
                case "Feb":
                    listNumberOfMonthsOfYearClicked.add(1);
                    break;
                case "Mar":
                    listNumberOfMonthsOfYearClicked.add(2);
                    break;
                case "Apr":
                    listNumberOfMonthsOfYearClicked.add(3);
                    break;
                case "May":
                    listNumberOfMonthsOfYearClicked.add(4);
                    break;
                case "Jun":
                    listNumberOfMonthsOfYearClicked.add(5);
                    break;
                case "Jul":
                    listNumberOfMonthsOfYearClicked.add(6);
                    break;
                case "Aug":
                    listNumberOfMonthsOfYearClicked.add(7);
                    break;
                case "Sep":
                    listNumberOfMonthsOfYearClicked.add(8);
                    break;
                case "Oct":
                    listNumberOfMonthsOfYearClicked.add(9);
                    break;
                case "Nov":
                    listNumberOfMonthsOfYearClicked.add(10);
                    break;
                case "Dec":
                    listNumberOfMonthsOfYearClicked.add(11);
                    break;
            }
        }
        Collections.sort(listNumberOfMonthsOfYearClicked);

        int listMonthsOfYearClickedSize = listNumberOfMonthsOfYearClicked.size();
        int firstSelectedMonthOfYear = (int)listNumberOfMonthsOfYearClicked.get(0);
        int lastSelectedMonthOfYear = (int)listNumberOfMonthsOfYearClicked.get(listNumberOfMonthsOfYearClicked.size() - 1);

        Calendar now = Calendar.getInstance();
        int currentMonth = now.get(Calendar.MONTH);

        boolean alarmScheduledInTime = false;
        // Sorted order makes the first qualifying month the soonest; alarmScheduledInTime stops
        // the loop after one alarm is armed.
        for(int k = 0; k < listNumberOfMonthsOfYearClicked.size(); k++) {
            if (alarmScheduledInTime) break;
            if ((int) listNumberOfMonthsOfYearClicked.get(k) >= currentMonth) {
                Calendar chosenMonthCalendar = Calendar.getInstance();//Create another calendar
                //Set to first day of month
                chosenMonthCalendar.set(Calendar.DATE, 1);
                chosenMonthCalendar.set(Calendar.MONTH, (int) listNumberOfMonthsOfYearClicked.get(k));
                chosenMonthCalendar.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
                chosenMonthCalendar.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
                chosenMonthCalendar.set(Calendar.SECOND, 0);

                int chosenMonthMaxDays = chosenMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                // A day the chosen month lacks is capped, for example day 31 in February becomes
                // the 28th or 29th.
                if(chosenMonthMaxDays >= dayOfTheMonthToSetForAlarm) {
                    chosenMonthCalendar.set(Calendar.DATE, dayOfTheMonthToSetForAlarm);
                }
                else{
                    chosenMonthCalendar.set(Calendar.DATE, chosenMonthMaxDays);
                }
                long timeInMillisToSetAlarm2Fallback = chosenMonthCalendar.getTimeInMillis();
                int minutesLong = (int)(TimeUnit.MILLISECONDS.toMinutes(timeInMillisToSetAlarm2Fallback));//Converts milliseconds to minutes
                int minutesLongNow = (int)(TimeUnit.MILLISECONDS.toMinutes(Calendar.getInstance().getTimeInMillis()));//Converts milliseconds to minutes

                // Requires at least one whole minute ahead, so a candidate in the current month
                // that has already passed today is skipped, and the loop tries the next selected
                // month.
                if (minutesLong - minutesLongNow >= 1) {//if still this year and in a future month, jump to this month
                    updateAlarmTimeAndRefresh(timeInMillisToSetAlarm2Fallback, addedAlarmTime, context);
                    setExactAlarm(context, timeInMillisToSetAlarm2Fallback, pendingIntent);
                    alarmScheduledInTime = true;
                }
            }
        }

        // No selected month is still ahead this year, so the earliest selected month of next year
        // is used, with the same day-1-first order and month-length cap.
        if(!alarmScheduledInTime){
            Calendar nextYearCalendar = Calendar.getInstance();
            nextYearCalendar.add(Calendar.YEAR, 1);
            nextYearCalendar.set(Calendar.DATE, 1);
            nextYearCalendar.set(Calendar.MONTH, (int) listNumberOfMonthsOfYearClicked.get(0));
            nextYearCalendar.set(Calendar.HOUR_OF_DAY, hourOfTheDayToSetForAlarm);
            nextYearCalendar.set(Calendar.MINUTE, minutesOfTheDayToSetForAlarm);
            nextYearCalendar.set(Calendar.SECOND, 0);

            int chosenMonthMaxDays = nextYearCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            if(chosenMonthMaxDays >= dayOfTheMonthToSetForAlarm) {
                nextYearCalendar.set(Calendar.DATE, dayOfTheMonthToSetForAlarm);
            }
            else{
                nextYearCalendar.set(Calendar.DATE, chosenMonthMaxDays);
            }
            long timeInMillisToSetAlarm2Fallback = nextYearCalendar.getTimeInMillis();
            updateAlarmTimeAndRefresh(timeInMillisToSetAlarm2Fallback, addedAlarmTime, context);
            setExactAlarm(context, timeInMillisToSetAlarm2Fallback, pendingIntent);
        }

    }


    /**
     * Mutates and returns the same Calendar. It only lowers the day to the month's last day when
     * clickedDayOfMonth exceeds that month's length, and otherwise leaves the current day
     * unchanged. Example: a February calendar with clickedDayOfMonth 30 moves to the 28th or 29th,
     * while one with 15 is untouched.
     */
    public static Calendar clampToMonthMaximum(Calendar calendar, int clickedDayOfMonth) {
        int maxDayOfTheTargetMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if(maxDayOfTheTargetMonth < clickedDayOfMonth){
            calendar.set(Calendar.DATE, maxDayOfTheTargetMonth);
        }
        return calendar;
    }

    /**
     * Stores the newly computed firing time as dateScheduled on the reminder record added at
     * addedAlarmTime, then asks MainActivity to refresh its alarm list with argument 0. As with
     * the other lookups, a missing record makes setDateScheduled throw before any refresh happens.
     */
    private static void updateAlarmTimeAndRefresh(long newAlarmTime, long addedAlarmTime, Context context){
        Realm realm = Realm.getDefaultInstance();

        AlarmRecord record = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", addedAlarmTime).findFirst();

        realm.beginTransaction();
        record.setDateScheduled(newAlarmTime);
        realm.commitTransaction();
        realm.close();

        // The Realm is closed before the refresh call, so the update is committed by the time the
        // list is rebuilt.
        MainActivity.refreshAlarmList(context, 0);
    }

}
