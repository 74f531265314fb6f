/*
 * Re-registers stored alarms with AlarmScheduler when the broadcast arrives, using five Realm
 * queries over AlarmRecord rows that skip the settings and sort-filter marker rows and anything
 * already completed. Titled alarms already in the past are stepped forward with computeNextTime
 * until they reach the present, then saved through scheduleAlarm and registered, or closed once
 * past their end date. Untitled past alarms are cancelled and flagged as missed, and future alarms
 * are re-registered at their stored time, some with an earlier pre-alarm. Rows in the "ANNOUNCE
 * TIME" category go through two separate loops; in the past one, onReceive resets the shared
 * alarmCalendar field before nextHourlyTime advances it. Finally the settings row's next refresh
 * time is booked if it is still ahead.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.AlarmTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;

import io.realm.Realm;
import io.realm.Sort;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reschedules the stored alarms after the device has restarted.
 */
public class SystemRebootReceiver extends BroadcastReceiver {

    /**
     * Shared by the past announce-time loop in onReceive and by nextHourlyTime. The loop resets it
     * to today at the record's end hour and minute, and nextHourlyTime adds the repeat interval to
     * it on each call. nextHourlyTime must only run after that reset, because it reads the field
     * without setting it up.
     */
    Calendar alarmCalendar;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Inside on receive ", "SystemRebootReceiver");
        // Captured once, so all five queries, the catch-up loop for past alarms and the final
        // refresh check share one instant. An alarm scheduled at exactly this millisecond fails
        // the lessThan filters and passes the greaterThanOrEqualTo ones, so no record falls in
        // both a past and a future set.
        long timeNow = Calendar.getInstance().getTimeInMillis();
        // The results are raw RealmResults, so every element read below is cast to AlarmRecord.
        RealmResults realmQuery;
        RealmResults realmMissedAlarmQuery;
        RealmResults realmRepeatingAlarmQuery;
        RealmResults realmDailyAlarmQuery;
        RealmResults realmOtherAlarmQuery;

        // All five queries run on this instance before any loop changes data. The helpers
        // scheduleAlarm and markCompleted open their own instance for their writes, while the
        // completion and missed-flag writes inside the loops use this one.
        Realm realm = Realm.getDefaultInstance();

        // Past titled alarms outside the announce-time category that are not completed, not
        // dismissed through dismissed_vacationMode and scheduled before timeNow, ordered oldest
        // first. Each one is either stepped forward to its next occurrence or closed off.
        realmQuery = realm.where(AlarmRecord.class).notEqualTo("input", "!$&)@%*#^(SettingsRow").notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", Integer.valueOf(1)).notEqualTo("dismissed_vacationMode", Integer.valueOf(1)).isNotNull("alarmTitle")
                .lessThan("dateScheduled", timeNow).notEqualTo("category", "ANNOUNCE TIME").findAllSorted("dateScheduled", Sort.ASCENDING);


        // Past alarms with no alarmTitle that are not yet flagged missed. Unlike the other
        // queries, this one ignores dismissed_vacationMode and category, so a past untitled
        // announce-time record can also match the past announce-time query below.
        realmMissedAlarmQuery = realm.where(AlarmRecord.class).notEqualTo("input", "!$&)@%*#^(SettingsRow").notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", Integer.valueOf(1)).isNull("alarmTitle").notEqualTo("missedAlarmFlag", Integer.valueOf(1)).lessThan("dateScheduled", timeNow).findAllSorted("dateScheduled", Sort.ASCENDING);


        // Future alarms outside the announce-time category, titled or not. These keep their stored
        // time and only have their registrations renewed.
        realmRepeatingAlarmQuery = realm.where(AlarmRecord.class).notEqualTo("input", "!$&)@%*#^(SettingsRow").notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", Integer.valueOf(1)).notEqualTo("dismissed_vacationMode", Integer.valueOf(1))
                .greaterThanOrEqualTo("dateScheduled", timeNow).notEqualTo("category", "ANNOUNCE TIME").findAllSorted("dateScheduled", Sort.ASCENDING);


        // Past announce-time alarms. They get a new time built from the hour and minute stored in
        // untilADate, not through computeNextTime.
        realmDailyAlarmQuery = realm.where(AlarmRecord.class).notEqualTo("input", "!$&)@%*#^(SettingsRow").notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", Integer.valueOf(1)).notEqualTo("dismissed_vacationMode", Integer.valueOf(1)).lessThan("dateScheduled", timeNow)
                .equalTo("category", "ANNOUNCE TIME").findAllSorted("dateScheduled", Sort.ASCENDING);

        // Future announce-time alarms, re-registered at their stored time without any
        // recalculation.
        realmOtherAlarmQuery = realm.where(AlarmRecord.class).notEqualTo("input", "!$&)@%*#^(SettingsRow").notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", Integer.valueOf(1)).notEqualTo("dismissed_vacationMode", Integer.valueOf(1)).
                        greaterThanOrEqualTo("dateScheduled", timeNow).equalTo("category", "ANNOUNCE TIME")
                .findAllSorted("dateScheduled", Sort.ASCENDING);



        //For past alarms

        if (realmQuery != null) {

            // Records are processed oldest first because of the ascending sort, and each field is
            // read afresh through get(i) on every access.
            for (int i = 0; i < realmQuery.size(); i++) {

                // The locals take values from getters with different names. The only link between
                // a record field and a scheduleSimpleAlarm parameter is its position in the
                // argument list, so reordering that call changes which value reaches which
                // parameter.
                String title = ((AlarmRecord) realmQuery.get(i)).getInput();
                String category = ((AlarmRecord) realmQuery.get(i)).getRepeatType();
                long addedTime = ((AlarmRecord) realmQuery.get(i)).getAddedTime();
                int selectedPeriod = ((AlarmRecord) realmQuery.get(i)).getSelectedRingtoneType();
                String description = ((AlarmRecord) realmQuery.get(i)).getSelectedRingtoneUri();
                int selectedRepetition = ((AlarmRecord) realmQuery.get(i)).getCriticalityLevel();
                String location = ((AlarmRecord) realmQuery.get(i)).getCategory();
                int repetitionInterval = ((AlarmRecord) realmQuery.get(i)).getMaxAlarmVolume();
                boolean vibrateMode = ((AlarmRecord) realmQuery.get(i)).isMaxAlarmVolumeSwitch();

                int numSnoozeAlarms = ((AlarmRecord) realmQuery.get(i)).getAlarmSnooze();
                boolean alarmEnabled = ((AlarmRecord) realmQuery.get(i)).isAlarmSnoozeSwitch();
                boolean missedAlarmFlag = ((AlarmRecord) realmQuery.get(i)).isAlarmVibrateSwitch();
                int textToSpeechVolume = ((AlarmRecord) realmQuery.get(i)).getAlarmVolumeCrescendo();
                boolean textToSpeechSpeak = ((AlarmRecord) realmQuery.get(i)).isAlarmVolumeCrescendoSwitch();

                final int hourInterval = ((AlarmRecord) realmQuery.get(i)).getUnattendedAlarmsType();

                final int endMinuteDuration = ((AlarmRecord) realmQuery.get(i)).getUnattendedAlarmsAutoSnoozeLevel();

                int endTimeDayOffset = ((AlarmRecord) realmQuery.get(i)).getUnattendedAlarmsAutoDismissLevel();

                int repeatMode = ((AlarmRecord) realmQuery.get(i)).getFlagRepeatingAlarmType();

                // repeatStartHour and repeatEndHour both come from getManualRepeatingAlarmCounter,
                // and repeatStartMin and endTimeMin both come from getManualRepeatingAlarmUnit, so
                // each pair always holds the same value.
                int repeatStartHour = ((AlarmRecord) realmQuery.get(i)).getManualRepeatingAlarmCounter();

                int repeatStartMin = ((AlarmRecord) realmQuery.get(i)).getManualRepeatingAlarmUnit();

                long repeatEndDate = ((AlarmRecord) realmQuery.get(i)).getUntilADate();

                final boolean repeating = ((AlarmRecord) realmQuery.get(i)).isVoiceSummarySwitch();

                // a period of 0 falls back to 1
                final int hrInterval;

                // hrInterval is what reaches scheduleSimpleAlarm in this branch, so a stored 0 is
                // never passed on as a period.
                if (selectedPeriod == 0) {
                    hrInterval = 1;
                } else {
                    hrInterval = selectedPeriod;
                }

                // A stored untilADate of 0 is replaced by the default end date. Otherwise the
                // end-date comparison below would test against 0, which every scheduled time
                // exceeds, and the record would be closed at once.
                if (repeatEndDate == 0) {
                    repeatEndDate = AlarmTriggeredActivity.getDefaultRepeatEndDate();
                }
                String strDaysOfWeek = ((AlarmRecord) realmQuery.get(i)).getDaysOfWeek();
                final String strDaysOfMonth = ((AlarmRecord) realmQuery.get(i)).getDaysOfMonth();
                String strMonthsOfYear = ((AlarmRecord) realmQuery.get(i)).getMonthsOfYear();

                // daysOfMonthRepeatMode, read from getRepeatingDay, is the day of month that
                // computeNextTime tries to keep when it moves across months or years.
                final int daysOfMonthRepeatMode = ((AlarmRecord) realmQuery.get(i)).getRepeatingDay();

                final int repeatEndHour = ((AlarmRecord) realmQuery.get(i)).getManualRepeatingAlarmCounter();

                final int endTimeMin = ((AlarmRecord) realmQuery.get(i)).getManualRepeatingAlarmUnit();

                // A null stored string leaves its list null, and computeNextTime only reads the
                // list that belongs to the record's repeat type. A stored value such as
                // "Monday,Friday" becomes the entries Monday and Friday. split does not trim, so
                // an entry with a leading space would match no name in computeNextTime.
                ArrayList<String> listDaysOfWeek = null, listDaysOfMonth = null, listMonthsOfYear = null;

                if (strDaysOfWeek != null) {
                    listDaysOfWeek = new ArrayList<>(Arrays.asList(strDaysOfWeek.split(",")));
                }
                if (strDaysOfMonth != null) {
                    listDaysOfMonth = new ArrayList<>(Arrays.asList(strDaysOfMonth.split(",")));
                }
                if (strMonthsOfYear != null) {
                    listMonthsOfYear = new ArrayList<>(Arrays.asList(strMonthsOfYear.split(",")));
                }

                // dateScheduled starts at the stored time, which is already in the past, and the
                // catch-up loop below replaces it step by step.
                long dateScheduled = ((AlarmRecord) realmQuery.get(i)).getDateScheduled();


                // Because && binds tighter than ||, this reads as a Manual alarm whose unit is 0
                // or 1, or any HourlyAlarm. computeNextTime's manual branch only moves the time
                // for units 2 to 5. Units 0 and 1 must therefore stay out of the catch-up loop,
                // where an unchanged time would never reach timeNow, so these records are closed
                // instead.
                if ("Manual".equals(category) && (endTimeMin==0 || endTimeMin==1) || "HourlyAlarm".equals(category)) {
                        markCompleted(addedTime, context);
                        // Only the getAlarmId request code is cancelled on this path; the end-date
                        // branch below also cancels the getPreAlertAlarmId code.
                        AlarmScheduler.cancelAlarm(context, ((AlarmRecord) realmQuery.get(i)).getAlarmId());
                } else {
                        // Steps the occurrence forward until it is at or after timeNow, which
                        // gives the first occurrence not in the past. Example: a DailyAlarm stored
                        // at 08:00 three days ago, with timeNow at 12:00 today, goes to two days
                        // ago, then yesterday, then today at 08:00, all still past, then tomorrow
                        // at 08:00, where the loop stops after four calls. The loop ends only if
                        // every call returns a strictly later time.
                        while (dateScheduled < timeNow) {
                            // endTimeMin, the manual unit, fills computeNextTime's
                            // daysOfWeekRepeat slot, and repeatEndHour, the manual counter, fills
                            // its monthsOfYearRepeat slot, matching the unit and amount described
                            // on that method.
                            dateScheduled = computeNextTime(context, dateScheduled, listDaysOfWeek, listDaysOfMonth, listMonthsOfYear, daysOfMonthRepeatMode, endTimeMin, repeatEndHour, category);
                        }
                    // The end date is inclusive: an occurrence exactly at repeatEndDate is still
                    // scheduled.
                    if (dateScheduled <= repeatEndDate) {
                            // scheduleAlarm writes the new time into the record matched by
                            // addedTime before the alarm is registered, so the stored
                            // dateScheduled and the registered trigger agree.
                            scheduleAlarm(dateScheduled, addedTime, context);
                            // The old request code is cancelled before scheduleSimpleAlarm
                            // registers the newly computed time.
                            AlarmScheduler.cancelAlarm(context, ((AlarmRecord) realmQuery.get(i)).getAlarmId());
                            AlarmScheduler.scheduleSimpleAlarm(context, addedTime, dateScheduled, daysOfMonthRepeatMode, title, hrInterval, description, selectedRepetition, location, repetitionInterval, vibrateMode, numSnoozeAlarms, alarmEnabled, missedAlarmFlag, textToSpeechVolume, textToSpeechSpeak, hourInterval, endMinuteDuration, endTimeDayOffset, category, listDaysOfWeek, listDaysOfMonth, listMonthsOfYear, repeatMode, repeatStartHour, repeatStartMin, repeatEndDate, repeating);
                    } else {
                            //repeat duration is over
                            int firstAlarmRequestCode = ((AlarmRecord) realmQuery.get(i)).getAlarmId();
                            // Both the main and the pre-alert request codes are cancelled. The
                            // record is then set completed in a transaction on the onReceive
                            // instance, and it stays in the database.
                            int secondAlarmRequestCode = ((AlarmRecord) realmQuery.get(i)).getPreAlertAlarmId();
                            AlarmScheduler.cancelAlarm(context, firstAlarmRequestCode);
                            AlarmScheduler.cancelAlarm(context, secondAlarmRequestCode);
                            AlarmRecord alarmRecord = (AlarmRecord) realmQuery.get(i);
                            realm.beginTransaction();
                            alarmRecord.setCompleted(1);
                            realm.commitTransaction();
                            // refreshAlarmList runs inside the loop, once for each record closed
                            // here.
                            MainActivity.refreshAlarmList(context, 0);
                    }
                }
            }
        }

            //For future alarms
            if (realmRepeatingAlarmQuery != null) {
                // Records here are at or after timeNow, so dateScheduled is used unchanged and
                // nothing is written back to the database; only the registrations are renewed.
                for (int i = 0; i < realmRepeatingAlarmQuery.size(); i++) {
                    String title = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getInput();
                    String name = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getInput();
                    String category = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getRepeatType();

                    long addedTime = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getAddedTime();
                    int selectedPeriod = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getSelectedRingtoneType();
                    String description = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getSelectedRingtoneUri();
                    int selectedRepetition = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getCriticalityLevel();
                    String location = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getCategory();
                    int repetitionInterval = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getMaxAlarmVolume();
                    boolean vibrateMode = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).isMaxAlarmVolumeSwitch();

                    int numSnoozeAlarms = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getAlarmSnooze();
                    boolean alarmEnabled = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).isAlarmSnoozeSwitch();
                    boolean missedAlarmFlag = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).isAlarmVibrateSwitch();
                    int textToSpeechVolume = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getAlarmVolumeCrescendo();
                    boolean textToSpeechSpeak = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).isAlarmVolumeCrescendoSwitch();

                    final int hourInterval = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getUnattendedAlarmsType();

                    final int endMinuteDuration = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getUnattendedAlarmsAutoSnoozeLevel();

                    int endTimeDayOffset = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getUnattendedAlarmsAutoDismissLevel();

                    int repeatMode = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getFlagRepeatingAlarmType();

                    int repeatStartHour = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getManualRepeatingAlarmCounter();

                    int repeatStartMin = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getManualRepeatingAlarmUnit();

                    long repeatEndDate = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getUntilADate();

                    final boolean repeating = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).isVoiceSummarySwitch();

                    // getPreAlertAlarm supplies the index read by the lead-time switch below, and
                    // isPreAlertAlarmSwitch decides whether a pre-alarm is wanted at all.
                    int daysOfMonthRepeatIntervalPeriodType = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getPreAlertAlarm();

                    boolean customRepeatMode = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).isPreAlertAlarmSwitch();

                    // a period of 0 falls back to 1
                    final int hrInterval;

                    if (selectedPeriod == 0) {
                        hrInterval = 1;
                    } else {
                        hrInterval = selectedPeriod;
                    }

                    // Same 0 replacement as in the past loop. Here repeatEndDate is not compared
                    // with anything and is only passed on to the schedulers.
                    if (repeatEndDate == 0) {
                        repeatEndDate = AlarmTriggeredActivity.getDefaultRepeatEndDate();
                    }
                    String strDaysOfWeek = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getDaysOfWeek();
                    final String strDaysOfMonth = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getDaysOfMonth();
                    String strMonthsOfYear = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getMonthsOfYear();

                    final int daysOfMonthRepeatMode = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getRepeatingDay();

                    final int repeatEndHour = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getManualRepeatingAlarmCounter();

                    final int endTimeMin = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getManualRepeatingAlarmUnit();

                    ArrayList<String> listDaysOfWeek = null, listDaysOfMonth = null, listMonthsOfYear = null;

                    if (strDaysOfWeek != null) {
                        listDaysOfWeek = new ArrayList<>(Arrays.asList(strDaysOfWeek.split(",")));
                    }
                    if (strDaysOfMonth != null) {
                        listDaysOfMonth = new ArrayList<>(Arrays.asList(strDaysOfMonth.split(",")));
                    }
                    if (strMonthsOfYear != null) {
                        listMonthsOfYear = new ArrayList<>(Arrays.asList(strMonthsOfYear.split(",")));
                    }

                    long dateScheduled = ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getDateScheduled();
                    // preAlarmTriggerTimeInMillis stays 0 and repeatingPreAlarm stays false unless
                    // the switch below finds a lead time whose result is still ahead of timeNow.
                    long preAlarmTriggerTimeInMillis = 0L;
                    boolean repeatingPreAlarm = false;
                    // This Calendar only reads dateScheduled back in milliseconds before each
                    // subtraction.
                    Calendar mAlarmCalendar = Calendar.getInstance();
                    mAlarmCalendar.setTimeInMillis(dateScheduled);
                    // Pre-alarm times are only worked out when getRepeatType is null; any non-null
                    // value skips straight to the main registration.
                    if (category == null) {
                        // Indexes 0 to 8 select 15, 30 or 45 minutes, or 1, 2, 3, 6, 12 or 24
                        // hours before dateScheduled; any other value matches no case and leaves
                        // the pre-alarm off. Example: an alarm at 09:00 with index 3 gives 08:00.
                        // With timeNow at 08:30 that time is already past, so repeatingPreAlarm
                        // stays false.
                        switch (daysOfMonthRepeatIntervalPeriodType) {
                            case 0://15 minutes before
                                preAlarmTriggerTimeInMillis = mAlarmCalendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(15);
                                // The test is strict: a pre-alarm time equal to timeNow counts as
                                // past and is not scheduled.
                                if (preAlarmTriggerTimeInMillis > timeNow) {
                                    repeatingPreAlarm = true;
                                }
                                break;
                            case 1://30 minutes before
                                preAlarmTriggerTimeInMillis = mAlarmCalendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(30);
                                if (preAlarmTriggerTimeInMillis > timeNow) {
                                    repeatingPreAlarm = true;
                                }
                                break;
                            case 2://45 minutes before
                                preAlarmTriggerTimeInMillis = mAlarmCalendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(45);
                                if (preAlarmTriggerTimeInMillis > timeNow) {
                                    repeatingPreAlarm = true;
                                }
                                break;
                            case 3: // 1 hour before.
                                preAlarmTriggerTimeInMillis = mAlarmCalendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(1);
                                if (preAlarmTriggerTimeInMillis > timeNow) {
                                    repeatingPreAlarm = true;
                                }
                                break;
                            case 4: // 2 hours before.
                                preAlarmTriggerTimeInMillis = mAlarmCalendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(2);
                                if (preAlarmTriggerTimeInMillis > timeNow) {
                                    repeatingPreAlarm = true;
                                }
                                break;
                            case 5: // 3 hours before
                                preAlarmTriggerTimeInMillis = mAlarmCalendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(3);
                                if (preAlarmTriggerTimeInMillis > timeNow) {
                                    repeatingPreAlarm = true;
                                }
                                break;
                            case 6: // 6 hours before
                                preAlarmTriggerTimeInMillis = mAlarmCalendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(6);
                                if (preAlarmTriggerTimeInMillis > timeNow) {
                                    repeatingPreAlarm = true;
                                }
                                break;
                            case 7: // 12 hours before
                                preAlarmTriggerTimeInMillis = mAlarmCalendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(12);
                                if (preAlarmTriggerTimeInMillis > timeNow) {
                                    repeatingPreAlarm = true;
                                }
                                break;
                            case 8: // 24 hours before
                                preAlarmTriggerTimeInMillis = mAlarmCalendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(24);
                                if (preAlarmTriggerTimeInMillis > timeNow) {
                                    repeatingPreAlarm = true;
                                }
                                break;
                        }
                    }

                    boolean isSpecialReminderType = false;
                    if (location != null) {
                        // Records whose getCategory value is "PHONE CALL" or "QUICK ALARM" never
                        // get a pre-alarm, whatever their other settings.
                        if ("PHONE CALL".equals(location) || "QUICK ALARM".equals(location)) {
                            isSpecialReminderType = true;
                        }
                    }
                    // A pre-alarm needs all three conditions: a computed time still ahead,
                    // isPreAlertAlarmSwitch set, and a category not excluded above.
                    if (repeatingPreAlarm && customRepeatMode && !isSpecialReminderType) {
                        // The pre-alarm's old code is looked up through getRepeatCountForTime, not taken
                        // from getAlarmId as elsewhere.
                        AlarmScheduler.cancelAlarm(context, AlarmScheduler.getRepeatCountForTime(addedTime, realm));
                        // The pre-alarm is registered at preAlarmTriggerTimeInMillis. It passes
                        // repeatingPreAlarm, which is always true here, and null in the position
                        // where the main registration passes category.
                        AlarmScheduler.scheduleAlarmWithRepeat(context, addedTime, preAlarmTriggerTimeInMillis, title, hrInterval, description, selectedRepetition, location, repetitionInterval, vibrateMode, numSnoozeAlarms, alarmEnabled, missedAlarmFlag, textToSpeechVolume, textToSpeechSpeak, hourInterval, endMinuteDuration, endTimeDayOffset, repeatingPreAlarm, null, listDaysOfWeek, listDaysOfMonth, listMonthsOfYear, repeatMode, repeatStartHour, repeatStartMin, repeatEndDate, repeating);
                    }
                    // The main alarm is re-registered for every record in this loop, whether or
                    // not a pre-alarm was added, and its old registration is cancelled first.
                    AlarmScheduler.cancelAlarm(context, ((AlarmRecord) realmRepeatingAlarmQuery.get(i)).getAlarmId());
                    AlarmScheduler.scheduleSimpleAlarm(context, addedTime, dateScheduled, daysOfMonthRepeatMode, title, hrInterval, description, selectedRepetition, location, repetitionInterval, vibrateMode, numSnoozeAlarms, alarmEnabled, missedAlarmFlag, textToSpeechVolume, textToSpeechSpeak, hourInterval, endMinuteDuration, endTimeDayOffset, category, listDaysOfWeek, listDaysOfMonth, listMonthsOfYear, repeatMode, repeatStartHour, repeatStartMin, repeatEndDate, repeating);
                }
            }

            //For past missed alarms
            if (realmMissedAlarmQuery != null) {
                // Past untitled alarms are closed rather than rescheduled. Both request codes are
                // cancelled, and one transaction sets completed and missedAlarmFlag; either flag
                // alone keeps the record out of this query on later runs.
                for (int i = 0; i < realmMissedAlarmQuery.size(); i++) {
                    int firstAlarmRequestCode = ((AlarmRecord) realmMissedAlarmQuery.get(i)).getAlarmId();
                    int secondAlarmRequestCode = ((AlarmRecord) realmMissedAlarmQuery.get(i)).getPreAlertAlarmId();
                    AlarmScheduler.cancelAlarm(context, firstAlarmRequestCode);
                    AlarmScheduler.cancelAlarm(context, secondAlarmRequestCode);
                    AlarmRecord alarmRecord = (AlarmRecord) realmMissedAlarmQuery.get(i);
                    realm.beginTransaction();
                    alarmRecord.setCompleted(1); // Mark as completed
                    alarmRecord.setMissedAlarmFlag(1); // Set missed alarm flag
                    realm.commitTransaction();
                    MainActivity.refreshAlarmList(context, 0);
                }
            }

            //For past announce time alarms
            if (realmDailyAlarmQuery != null) {
                // Past announce-time records get a time built from the hour and minute of their
                // untilADate value instead of from computeNextTime. selectedPeriod is passed on as
                // stored, and repeatEndDate is read as stored for its time of day.
                for (int i = 0; i < realmDailyAlarmQuery.size(); i++) {
                    String title = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getInput();
                    String category = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getRepeatType();

                    long addedTime = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getAddedTime();
                    int selectedPeriod = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getSelectedRingtoneType();
                    String description = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getSelectedRingtoneUri();
                    int selectedRepetition = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getCriticalityLevel();
                    String location = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getCategory();
                    int repetitionInterval = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getMaxAlarmVolume();
                    boolean vibrateMode = ((AlarmRecord) realmDailyAlarmQuery.get(i)).isMaxAlarmVolumeSwitch();

                    int numSnoozeAlarms = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getAlarmSnooze();
                    boolean alarmEnabled = ((AlarmRecord) realmDailyAlarmQuery.get(i)).isAlarmSnoozeSwitch();
                    boolean missedAlarmFlag = ((AlarmRecord) realmDailyAlarmQuery.get(i)).isAlarmVibrateSwitch();
                    int textToSpeechVolume = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getAlarmVolumeCrescendo();
                    boolean textToSpeechSpeak = ((AlarmRecord) realmDailyAlarmQuery.get(i)).isAlarmVolumeCrescendoSwitch();

                    final int hourInterval = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getUnattendedAlarmsType();

                    final int endMinuteDuration = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getUnattendedAlarmsAutoSnoozeLevel();

                    int endTimeDayOffset = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getUnattendedAlarmsAutoDismissLevel();

                    int repeatMode = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getFlagRepeatingAlarmType();

                    // repeatStartHour and repeatStartMin are the manual counter and unit. Besides
                    // the scheduler calls, they go to nextHourlyTime, which reads them as the
                    // repeat amount and the MINUTES/HOURS unit.
                    int repeatStartHour = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getManualRepeatingAlarmCounter();

                    int repeatStartMin = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getManualRepeatingAlarmUnit();

                    long repeatEndDate = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getUntilADate();

                    final boolean repeating = ((AlarmRecord) realmDailyAlarmQuery.get(i)).isVoiceSummarySwitch();

                    String strDaysOfWeek = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getDaysOfWeek();
                    final String strDaysOfMonth = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getDaysOfMonth();
                    String strMonthsOfYear = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getMonthsOfYear();

                    final int daysOfMonthRepeatMode = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getRepeatingDay();

                    ArrayList<String> listDaysOfWeek = null, listDaysOfMonth = null, listMonthsOfYear = null;

                    if (strDaysOfWeek != null) {
                        listDaysOfWeek = new ArrayList<>(Arrays.asList(strDaysOfWeek.split(",")));
                    }
                    if (strDaysOfMonth != null) {
                        listDaysOfMonth = new ArrayList<>(Arrays.asList(strDaysOfMonth.split(",")));
                    }
                    if (strMonthsOfYear != null) {
                        listMonthsOfYear = new ArrayList<>(Arrays.asList(strMonthsOfYear.split(",")));
                    }

                    long dateScheduled = ((AlarmRecord) realmDailyAlarmQuery.get(i)).getDateScheduled();

                    // This is the upper bound for the catch-up path. A record scheduled after this
                    // default end date takes the plain today-at-end-time path instead.
                    long defaultRepeatEndDate = AlarmTriggeredActivity.getDefaultRepeatEndDate();

                    // Resets the shared field to now for each record, so nextHourlyTime's
                    // additions never carry over from the previous record.
                    alarmCalendar = Calendar.getInstance();

                    // today at the hour and minute of the repeat end date
                    Calendar endTimeCalendar = Calendar.getInstance();
                    endTimeCalendar.setTimeInMillis(repeatEndDate);
                    // Only the hour and minute of repeatEndDate are used; its date part plays no
                    // role.
                    int endTimeHour = endTimeCalendar.get(Calendar.HOUR_OF_DAY);
                    int endTimeMin = endTimeCalendar.get(Calendar.MINUTE);
                    alarmCalendar.set(Calendar.HOUR_OF_DAY, endTimeHour);
                    alarmCalendar.set(Calendar.MINUTE, endTimeMin);
                    // Seconds are zeroed, but milliseconds keep the value they had when the field
                    // was reset.
                    alarmCalendar.set(Calendar.SECOND, 0);
                    // True when today's end-time moment has already passed. It compares against a
                    // fresh now, not timeNow. Example: with end time 18:30 and the clock at 20:00
                    // this is true; at 17:00 it is false, and the else branch registers 18:30
                    // today.
                    boolean currentTrarget = alarmCalendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis();

                    // The catch-up path needs both a stored time no later than the default end
                    // date and today's end time already passed; in every other case today's end
                    // time is used as it is.
                    if ((dateScheduled <= defaultRepeatEndDate) && currentTrarget) {
                        long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
                        // Only the first test uses the stored dateScheduled. After one call,
                        // dateScheduled holds alarmCalendar's advanced time, so the walk starts
                        // from today's end time. Example: end time 18:30, clock at 20:00, an HOURS
                        // unit and a getRepeatInterval result of 1 give 19:30, then 20:30, where
                        // the loop stops. The loop only moves forward when category is Manual with
                        // unit 0 or 1.
                        while (dateScheduled < currentTimeInMillis) {
                            dateScheduled = nextHourlyTime(category, repeatStartHour, repeatStartMin);
                        }
                        // AlarmTriggeredActivity.nextAnnounceTime turns the caught-up time, the
                        // end hour and minute, endMinuteDuration and endTimeDayOffset into the
                        // final trigger. That value, not dateScheduled, is both saved and
                        // registered.
                        long timeUsingHourAndDay = AlarmTriggeredActivity.nextAnnounceTime(dateScheduled, endTimeHour, endTimeMin, endMinuteDuration, endTimeDayOffset);
                        // The same order as in the past loop: save the new time, cancel the old
                        // request code, then register.
                        scheduleAlarm(timeUsingHourAndDay, addedTime, context);
                        AlarmScheduler.cancelAlarm(context, ((AlarmRecord) realmDailyAlarmQuery.get(i)).getAlarmId());
                        AlarmScheduler.scheduleSimpleAlarm(context, addedTime, timeUsingHourAndDay, daysOfMonthRepeatMode, title, selectedPeriod, description, selectedRepetition, location, repetitionInterval, vibrateMode, numSnoozeAlarms, alarmEnabled, missedAlarmFlag, textToSpeechVolume, textToSpeechSpeak, hourInterval, endMinuteDuration, endTimeDayOffset, category, listDaysOfWeek, listDaysOfMonth, listMonthsOfYear, repeatMode, repeatStartHour, repeatStartMin, repeatEndDate, repeating);
                    } else {
                        // Today at the end hour and minute, as prepared in alarmCalendar. When
                        // dateScheduled is beyond the default end date and today's end time has
                        // passed, this value is earlier than now.
                        long timeInMillis = alarmCalendar.getTimeInMillis();
                        scheduleAlarm(timeInMillis, addedTime, context);
                        AlarmScheduler.cancelAlarm(context, ((AlarmRecord) realmDailyAlarmQuery.get(i)).getAlarmId());
                        AlarmScheduler.scheduleSimpleAlarm(context, addedTime, timeInMillis, daysOfMonthRepeatMode, title, selectedPeriod, description, selectedRepetition, location, repetitionInterval, vibrateMode, numSnoozeAlarms, alarmEnabled, missedAlarmFlag, textToSpeechVolume, textToSpeechSpeak, hourInterval, endMinuteDuration, endTimeDayOffset, category, listDaysOfWeek, listDaysOfMonth, listMonthsOfYear, repeatMode, repeatStartHour, repeatStartMin, repeatEndDate, repeating);
                    }
                }
            }

            //For future announce time alarms
            if (realmOtherAlarmQuery != null) {
                // Future announce-time records keep their stored dateScheduled and are
                // re-registered without any database write.
                for (int i = 0; i < realmOtherAlarmQuery.size(); i++) {
                    String title = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getInput();
                    String category = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getRepeatType();

                    long addedTime = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getAddedTime();
                    int selectedPeriod = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getSelectedRingtoneType();
                    String description = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getSelectedRingtoneUri();
                    int selectedRepetition = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getCriticalityLevel();
                    String location = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getCategory();
                    int repetitionInterval = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getMaxAlarmVolume();
                    boolean vibrateMode = ((AlarmRecord) realmOtherAlarmQuery.get(i)).isMaxAlarmVolumeSwitch();

                    int numSnoozeAlarms = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getAlarmSnooze();
                    boolean alarmEnabled = ((AlarmRecord) realmOtherAlarmQuery.get(i)).isAlarmSnoozeSwitch();
                    boolean missedAlarmFlag = ((AlarmRecord) realmOtherAlarmQuery.get(i)).isAlarmVibrateSwitch();
                    int textToSpeechVolume = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getAlarmVolumeCrescendo();
                    boolean textToSpeechSpeak = ((AlarmRecord) realmOtherAlarmQuery.get(i)).isAlarmVolumeCrescendoSwitch();

                    final int hourInterval = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getUnattendedAlarmsType();

                    final int endMinuteDuration = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getUnattendedAlarmsAutoSnoozeLevel();

                    int endTimeDayOffset = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getUnattendedAlarmsAutoDismissLevel();

                    // These three locals take values from the record's fields one position along.
                    // Because they are passed in this order, scheduleSimpleAlarm receives
                    // repeatMode, repeatStartHour and repeatStartMin in the same slots as in the
                    // other branches.
                    int repeatStartHour = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getFlagRepeatingAlarmType();

                    int repeatStartMin = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getManualRepeatingAlarmCounter();

                    int repeatEndHour = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getManualRepeatingAlarmUnit();

                    long repeatEndDate = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getUntilADate();

                    final boolean repeating = ((AlarmRecord) realmOtherAlarmQuery.get(i)).isVoiceSummarySwitch();

                    String strDaysOfWeek = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getDaysOfWeek();
                    final String strDaysOfMonth = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getDaysOfMonth();
                    String strMonthsOfYear = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getMonthsOfYear();

                    int daysOfMonthRepeatMode = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getRepeatingDay();

                    final int repeatEndHours = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getManualRepeatingAlarmCounter();

                    final int repeatEndMin = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getManualRepeatingAlarmUnit();

                    ArrayList<String> listDaysOfWeek = null, listDaysOfMonth = null, listMonthsOfYear = null;

                    if (strDaysOfWeek != null) {
                        listDaysOfWeek = new ArrayList<>(Arrays.asList(strDaysOfWeek.split(",")));
                    }
                    if (strDaysOfMonth != null) {
                        listDaysOfMonth = new ArrayList<>(Arrays.asList(strDaysOfMonth.split(",")));
                    }
                    if (strMonthsOfYear != null) {
                        listMonthsOfYear = new ArrayList<>(Arrays.asList(strMonthsOfYear.split(",")));
                    }

                    long dateScheduled = ((AlarmRecord) realmOtherAlarmQuery.get(i)).getDateScheduled();

                    // Cancelling first drops the previous registration under getAlarmId before the
                    // new one is made.
                    AlarmScheduler.cancelAlarm(context, ((AlarmRecord) realmOtherAlarmQuery.get(i)).getAlarmId());
                    AlarmScheduler.scheduleSimpleAlarm(context, addedTime, dateScheduled, daysOfMonthRepeatMode, title, selectedPeriod, description, selectedRepetition, location, repetitionInterval, vibrateMode, numSnoozeAlarms, alarmEnabled, missedAlarmFlag, textToSpeechVolume, textToSpeechSpeak, hourInterval, endMinuteDuration, endTimeDayOffset, category, listDaysOfWeek, listDaysOfMonth, listMonthsOfYear, repeatStartHour, repeatStartMin, repeatEndHour, repeatEndDate, repeating);
                }
        }

        // The monthly refresh is stored too, as the settings row's next refresh time; a time already
        // past is booked by the sync that RebootReceiver starts.
        AlarmRecord settingsRow = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        // Only a refresh time still after timeNow is booked here.
        if (settingsRow != null && settingsRow.getNextRefreshTime() > timeNow) {
            AlarmScheduler.scheduleDataRefresh(context, settingsRow.getNextRefreshTime());
        }
    }

    /**
     * @param context             context
     * @param timeInMiles         current scheduled time in milliseconds
     * @param daysOfWeek          list of days of week
     * @param daysOfMonth         list of days of month
     * @param monthsOfYear        list of months of year
     * @param daysOfMonthRepeat   day of month to keep when moving to another month or year
     * @param daysOfWeekRepeat    manual repeat unit (2 days, 3 weeks, 4 months, 5 years)
     * @param monthsOfYearRepeat  manual repeat amount
     * @param repeatType          repeat type
     * @return next time in milliseconds.
     */

    public static long computeNextTime(Context context, long timeInMiles, ArrayList<String> daysOfWeek,
                                       ArrayList<String> daysOfMonth, ArrayList<String> monthsOfYear,
                                       int daysOfMonthRepeat, int daysOfWeekRepeat, int monthsOfYearRepeat,
                                       String repeatType) {

        // Works on a Calendar in the device's default time zone, so the day, week and month steps
        // below keep the local wall-clock time across daylight-saving changes.
        Date d = new Date(timeInMiles);
        Calendar target = Calendar.getInstance();

        target.setTime(d);
        // Seconds are zeroed; milliseconds stay as they were in timeInMiles.
        target.set(Calendar.SECOND, 0);

        // hour and minute are kept for the months-of-year and manual month and year branches,
        // which rebuild the time on a new Calendar.
        int hour = target.get(Calendar.HOUR_OF_DAY);
        int minute = target.get(Calendar.MINUTE);

        int reminderType = -1;
        // Maps the repeat-type string to an index. A string that matches no case leaves -1, and
        // the second switch then returns the input time with only the seconds cleared. repeatType
        // must not be null, because a switch on a null String throws NullPointerException.
        switch (repeatType) {
            case "DailyAlarm":
                reminderType = 0;
                break;
            case "WeeklyAlarm":
                reminderType = 1;
                break;
            case "MonthlyAlarm":
                reminderType = 2;
                break;
            case "YearlyAlarm":
                reminderType = 3;
                break;
            case "DaysOfWeek":
                reminderType = 4;
                break;
            case "DaysOfMonth":

                reminderType = 5;
                break;
            case "MonthsOfYear":

                reminderType = 6;
                break;
            case "Manual":
                reminderType = 7;
                break;
        }

        switch (reminderType) {

            // Adding to DAY_OF_MONTH rolls over month and year ends, so the last day of a month
            // plus one gives the first day of the next month.
            case 0: // daily
                target.add(Calendar.DAY_OF_MONTH, 1);
                break;

            // Seven calendar days later, at the same wall-clock time.
            case 1: // weekly
                target.add(Calendar.DAY_OF_MONTH, 7);
                break;

            // Calendar.add clamps the day to the new month's length, so an anchor of 31 leaving a
            // 31-day month lands on the 30th or on the last day of February. The anchor
            // daysOfMonthRepeat is put back whenever the next month is long enough. Example: with
            // anchor 31, leaving the last day of February gives the 28th or 29th of March through
            // add. March has 31 days, so the day is reset to the 31st.
            case 2: // monthly
                Calendar tempMonthly = Calendar.getInstance();
                tempMonthly.setTime(d);
                tempMonthly.add(Calendar.MONTH, 1);
                // tempMonthly measures the next month's length on a separate copy, so target
                // itself is moved only once.
                int maximumNumberOfDaysNextMonth = tempMonthly.getActualMaximum(Calendar.DAY_OF_MONTH);

                target.add(Calendar.MONTH, 1);
                if (maximumNumberOfDaysNextMonth >= daysOfMonthRepeat) {
                    target.set(Calendar.DAY_OF_MONTH, daysOfMonthRepeat);
                }
                break;

            // Same pattern one year ahead. The month stays the same, so only February's length
            // differs between years. Example: anchor 29 in a leap-year February becomes the 28th
            // the next year, because 28 is less than 29 and the clamped day stays. From a 28th
            // that reaches a leap February, the day is set back to 29.
            case 3: // yearly
                Calendar tempYearly = Calendar.getInstance();
                tempYearly.setTime(d);
                tempYearly.add(Calendar.YEAR, 1);
                int maximumNumberOfDaysOfNextYearlyMonth = tempYearly.getActualMaximum(Calendar.DAY_OF_MONTH);

                target.add(Calendar.YEAR, 1);
                if (maximumNumberOfDaysOfNextYearlyMonth >= daysOfMonthRepeat) {
                    target.set(Calendar.DAY_OF_MONTH, daysOfMonthRepeat);
                }
                break;

            // Weekday names map onto Calendar.DAY_OF_WEEK numbers, with Sunday moved from 1 to 8,
            // so every selected day sorts after the ones before it in a Monday-first week. At
            // least one recognised name is needed, because get(0) on an empty list throws.
            case 4: // days of week
                List<Integer> listToCompare = new ArrayList<>();
                int currentWeekDay = target.get(Calendar.DAY_OF_WEEK);
                // Sunday is counted as the last day of the week
                currentWeekDay = currentWeekDay == 1 ? 8 : currentWeekDay;
                for (int i = 0; i < daysOfWeek.size(); i++) {
                    switch (daysOfWeek.get(i)) {
                        case "Monday":
                            listToCompare.add(2);
                            break;
                        case "Tuesday":
                            listToCompare.add(3);
                            break;
                        case "Wednesday":
                            listToCompare.add(4);
                            break;
                        case "Thursday":
                            listToCompare.add(5);
                            break;
                        case "Friday":
                            listToCompare.add(6);
                            break;
                        case "Saturday":
                            listToCompare.add(7);
                            break;
                        case "Sunday":

                            listToCompare.add(8);
                            break;
                    }
                }
                Collections.sort(listToCompare);
                int lengthOfSingleWeek = listToCompare.size();
                    int previousIntervalSelectedDay = listToCompare.get(0);
                    int maxDays = listToCompare.get(lengthOfSingleWeek - 1);
                    // When today is the last selected day, the step wraps to the first selected
                    // day of the following week. Example: with Monday (2) and Wednesday (4)
                    // selected and today Wednesday, 2 - 4 + 7 = 5 days later lands on Monday.
                    if (currentWeekDay == maxDays) {
                        target.add(Calendar.DAY_OF_MONTH, (previousIntervalSelectedDay - currentWeekDay + 7));
                    } else {
                        // Otherwise the step goes to the first selected day after today. Example:
                        // from Monday with the same selection, nextDay is 4 and the step is 2
                        // days.
                        int nextDay = 0;
                        for (int i = 0; i < listToCompare.size(); i++) {
                            if (listToCompare.get(i) > currentWeekDay) {
                                nextDay = listToCompare.get(i);
                                break;
                            }
                        }
                        target.add(Calendar.DAY_OF_MONTH, (nextDay - currentWeekDay));
                    }
            break;

            // Entries "Day1" to "Day31" become their day numbers, sorted. minSelectedDay and
            // maxSelectedDay bound the selection, and the list must not be empty for get(0).
            case 5: // days of month
                List<Integer> temporaryListToCompare = new ArrayList<>();

                int currentMonthDay = target.get(Calendar.DAY_OF_MONTH);
                for (int i = 0; i < daysOfMonth.size(); i++) {
                    switch (daysOfMonth.get(i)) {
                        case "Day1":
                            temporaryListToCompare.add(1);
                            break;
                        case "Day2":
                            temporaryListToCompare.add(2);
                            break;
                        case "Day3":
                            temporaryListToCompare.add(3);
                            break;
                        case "Day4":
                            temporaryListToCompare.add(4);
                            break;
                        case "Day5":

                            temporaryListToCompare.add(5);
                            break;
                        case "Day6":

                            temporaryListToCompare.add(6);
                            break;
                        case "Day7":

                            temporaryListToCompare.add(7);
                            break;
                        case "Day8":

                            temporaryListToCompare.add(8);

                            break;
                        case "Day9":

                            temporaryListToCompare.add(9);
                            break;
                        case "Day10":

                            temporaryListToCompare.add(10);
                            break;
                        case "Day11":

                            temporaryListToCompare.add(11);
                            break;
                        case "Day12":

                            temporaryListToCompare.add(12);
                            break;
                        case "Day13":

                            temporaryListToCompare.add(13);
                            break;
                        case "Day14":

                            temporaryListToCompare.add(14);
                            break;
                        case "Day15":

                            temporaryListToCompare.add(15);
                            break;
                        case "Day16":

                            temporaryListToCompare.add(16);
                            break;
                        case "Day17":

                            temporaryListToCompare.add(17);
                            break;
                        case "Day18":

                            temporaryListToCompare.add(18);
                            break;
                        case "Day19":

                            temporaryListToCompare.add(19);
                            break;
                        case "Day20":

                            temporaryListToCompare.add(20);
                            break;
                        case "Day21":

                            temporaryListToCompare.add(21);
                            break;
                        case "Day22":

                            temporaryListToCompare.add(22);
                            break;
                        case "Day23":

                            temporaryListToCompare.add(23);
                            break;
                        case "Day24":

                            temporaryListToCompare.add(24);
                            break;
                        case "Day25":

                            temporaryListToCompare.add(25);
                            break;
                        case "Day26":

                            temporaryListToCompare.add(26);
                            break;
                        case "Day27":

                            temporaryListToCompare.add(27);
                            break;
                        case "Day28":

                            temporaryListToCompare.add(28);
                            break;
                        case "Day29":

                            temporaryListToCompare.add(29);
                            break;
                        case "Day30":

                            temporaryListToCompare.add(30);
                            break;
                        case "Day31":

                            temporaryListToCompare.add(31);
                            break;
                    }
                }

                Collections.sort(temporaryListToCompare);
                int listSize = temporaryListToCompare.size();
                int minSelectedDay = temporaryListToCompare.get(0);
                int maxSelectedDay = temporaryListToCompare.get(listSize - 1);

                // The same-month step is only possible when today is itself one of the selected
                // days.
                boolean currentDayIsTheSelectedDay = false;
                for (int i = 0; i < temporaryListToCompare.size(); i++) {
                    if (temporaryListToCompare.get(i) == currentMonthDay) {
                        currentDayIsTheSelectedDay = true;
                        break;
                    }
                }

                int maximumNumberOfDaysOfDaysOfMonthRepeatMonth = target.getActualMaximum(Calendar.DAY_OF_MONTH);

                // Stays in this month only when today is selected, is not the last selected day
                // and is not the month's last day; every other case moves to the next month.
                if ((currentMonthDay != maxSelectedDay) && currentDayIsTheSelectedDay && (currentMonthDay != maximumNumberOfDaysOfDaysOfMonthRepeatMonth)) {
                    // current month will remain same just the day will change.

                    int nextDay = 0;
                    for (int i = 0; i < temporaryListToCompare.size(); i++) {
                        if (temporaryListToCompare.get(i) > currentMonthDay) {
                            nextDay = temporaryListToCompare.get(i);
                            break;
                        }
                    }

                    // A selected day beyond this month's length is clamped to the last day.
                    // Example: with days 10 and 31 selected and today the 10th of a 30-day month,
                    // nextDay 31 becomes 30 and the step is 20 days.
                    int maxDaysInTheMonth = target.getActualMaximum(Calendar.DAY_OF_MONTH);
                    nextDay = maxDaysInTheMonth < nextDay ? maxDaysInTheMonth : nextDay;

                    target.add(Calendar.DAY_OF_MONTH, (nextDay - currentMonthDay));
                } else {
                    // Next month gets the first selected day if that month is long enough.
                    // Otherwise only the month is added, keeping today's day number as
                    // Calendar.add clamps it. Example: with days 5 and 20 selected and today the
                    // 20th, the result is the 5th of next month.
                    long timeInMillis = target.getTimeInMillis();
                    Date date = new Date(timeInMillis);

                    Calendar tempMonthlyTwo = Calendar.getInstance();
                    tempMonthlyTwo.setTime(date);
                    tempMonthlyTwo.add(Calendar.MONTH, 1);
                    int maximumNumberOfDaysOfDaysOfMonth = tempMonthlyTwo.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (maximumNumberOfDaysOfDaysOfMonth < minSelectedDay) {
                        target.add(Calendar.MONTH, 1);
                    } else {
                        target.add(Calendar.MONTH, 1);
                        target.set(Calendar.DAY_OF_MONTH, minSelectedDay);
                    }
                }
                break;

            // Month abbreviations map to Calendar.MONTH values, which count January as 0, so the
            // list compares directly with currentMonthOfYear.
            case 6: // months of year
                List<Integer> monthList = new ArrayList<>();
                int currentDaYToStay = 0;
                Calendar tempForMonthsofYear = Calendar.getInstance();
                tempForMonthsofYear.setTimeInMillis(target.getTimeInMillis());
                currentDaYToStay = tempForMonthsofYear.get(Calendar.DAY_OF_MONTH);
                int currentMonthOfYear = tempForMonthsofYear.get(Calendar.MONTH);
                for (int i = 0; i < monthsOfYear.size(); i++) {
                    switch (monthsOfYear.get(i)) {
                        case "Jan":
                            monthList.add(0);
                            break;
                        case "Feb":
                            monthList.add(1);
                            break;
                        case "Mar":
                            monthList.add(2);
                            break;
                        case "Apr":
                            monthList.add(3);
                            break;
                        case "May":

                            monthList.add(4);
                            break;
                        case "Jun":

                            monthList.add(5);
                            break;
                        case "Jul":

                            monthList.add(6);
                            break;
                        case "Aug":

                            monthList.add(7);
                            break;
                        case "Sep":

                            monthList.add(8);
                            break;
                        case "Oct":

                            monthList.add(9);
                            break;
                        case "Nov":

                            monthList.add(10);
                            break;
                        case "Dec":

                            monthList.add(11);
                            break;
                    }
                }

                Collections.sort(monthList);
                int monthListSize = monthList.size();
                int startSeletedMonth = monthList.get(0);
                int lastSelectedMonth = monthList.get(monthListSize - 1);
                int maximum = target.getActualMaximum(Calendar.DAY_OF_MONTH);
                // When the current month is the last selected one, the next occurrence falls in
                // the first selected month of the following year.
                if (currentMonthOfYear == lastSelectedMonth) {
                    Calendar currentDate = Calendar.getInstance();
                    currentDate.setTimeInMillis(target.getTimeInMillis());
                    currentDate.add(Calendar.YEAR, 1);
                    // The day is set to 1 before the month changes. Otherwise a current day of 31
                    // placed into a 30-day month would roll over into the month after. The real
                    // day is set once the target month's length is known.
                    currentDate.set(Calendar.DAY_OF_MONTH, 1);
                    currentDate.set(Calendar.MONTH, monthList.get(0));
                    currentDate.set(Calendar.HOUR_OF_DAY, hour);
                    currentDate.set(Calendar.MINUTE, minute);
                    currentDate.set(Calendar.SECOND, 0);
                    int maximumNumberOfDaysOfTemporaryMonth = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // The anchor day is used when it fits, otherwise the month's last day.
                    // Example: anchor 31 in a 30-day month gives the 30th.
                    if (maximumNumberOfDaysOfTemporaryMonth>=daysOfMonthRepeat) {
                        currentDate.set(Calendar.DAY_OF_MONTH, daysOfMonthRepeat);
                    } else {
                        currentDate.set(Calendar.DAY_OF_MONTH, maximumNumberOfDaysOfTemporaryMonth);
                    }

                    target = currentDate;
                    // continues into the manual repeat handling below

                } else {
                    // Picks the first selected month after the current one within the same year.
                    // Example: with March and July selected and the current month March, the
                    // result is July, with hour and minute restored from the input.
                    int nextMonth = 0;
                    for (int i = 0; i < monthList.size(); i++) {
                        if (monthList.get(i) > currentMonthOfYear) {
                            nextMonth = monthList.get(i);
                            break;
                        }
                    }
                    Calendar currentDate = Calendar.getInstance();
                    currentDate.setTimeInMillis(target.getTimeInMillis());
                    currentDate.set(Calendar.DAY_OF_MONTH, 1);
                    currentDate.set(Calendar.MONTH, nextMonth);
                    currentDate.set(Calendar.HOUR_OF_DAY, hour);
                    currentDate.set(Calendar.MINUTE, minute);
                    currentDate.set(Calendar.SECOND, 0);
                    int maximumNumberOfDaysOfTemporaryMonth = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (maximumNumberOfDaysOfTemporaryMonth>=daysOfMonthRepeat) {
                        currentDate.set(Calendar.DAY_OF_MONTH, daysOfMonthRepeat);
                    } else {
                        currentDate.set(Calendar.DAY_OF_MONTH, maximumNumberOfDaysOfTemporaryMonth);
                    }
                    target = currentDate;
                    break;

                }
            // Manual repeats step by the unit in daysOfWeekRepeat and the amount in
            // monthsOfYearRepeat; units other than 2 to 5 leave target unchanged. Example: unit 3
            // with amount 2 moves 14 days ahead.
            case 7: // manual
                switch (daysOfWeekRepeat) {
                case 2: //every [i] days
                    target.add(Calendar.DAY_OF_MONTH, monthsOfYearRepeat);
                    break;
                case 3://every [i] weeks.
                    target.add(Calendar.DAY_OF_MONTH, monthsOfYearRepeat*7);
                    break;
                case 4://every [i] months
                    // Months are stepped on a copy with hour and minute restored. The anchor day
                    // is then applied, or the month's last day when the anchor does not fit.
                    // Example: anchor 31 with amount 1 into a 30-day month gives the 30th.
                    Calendar tempManualMonthly = Calendar.getInstance();
                    tempManualMonthly.setTimeInMillis(target.getTimeInMillis());
                    tempManualMonthly.add(Calendar.MONTH, monthsOfYearRepeat);
                    tempManualMonthly.set(Calendar.HOUR_OF_DAY, hour);
                    tempManualMonthly.set(Calendar.MINUTE, minute);
                    tempManualMonthly.set(Calendar.SECOND, 0);
                    int currentDayOfTheMonthManually = tempManualMonthly.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (currentDayOfTheMonthManually>=daysOfMonthRepeat) {
                        tempManualMonthly.set(Calendar.DAY_OF_MONTH, daysOfMonthRepeat);
                    } else {
                        tempManualMonthly.set(Calendar.DAY_OF_MONTH, currentDayOfTheMonthManually);
                    }
                    target = tempManualMonthly;
                    break;
                case 5://every [i] years
                    // Same approach as the month case, stepping whole years by the amount.
                    Calendar tempManualYearly = Calendar.getInstance();
                    tempManualYearly.setTimeInMillis(target.getTimeInMillis());
                    tempManualYearly.add(Calendar.YEAR, monthsOfYearRepeat);
                    tempManualYearly.set(Calendar.HOUR_OF_DAY, hour);
                    tempManualYearly.set(Calendar.MINUTE, minute);
                    tempManualYearly.set(Calendar.SECOND, 0);
                    int currentDayOfTheMonthManuallyAndYearly = tempManualYearly.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (currentDayOfTheMonthManuallyAndYearly>=daysOfMonthRepeat) {
                        tempManualYearly.set(Calendar.DAY_OF_MONTH, daysOfMonthRepeat);
                    } else {
                        tempManualYearly.set(Calendar.DAY_OF_MONTH, currentDayOfTheMonthManuallyAndYearly);
                    }
                    target = tempManualYearly;
                    break;
            }
            break;
        }
        // Returns local time as epoch milliseconds. For an unmatched type this is the input time
        // with seconds cleared.
        return target.getTimeInMillis();
    }

    /**
     * Only updates the stored record. It finds the non-marker row whose addedTime matches, writes
     * timeInMillis to dateScheduled in its own transaction, then refreshes the list; registering
     * with the system is left to the caller. A matching row must exist, because findFirst returns
     * null otherwise.
     */
    public static void scheduleAlarm(long timeInMillis, long addedTime, Context context) {
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord alarmInfo = realm.where(AlarmRecord.class).notEqualTo("input","!$&)@%*#^(SettingsRow").notEqualTo("input","!$&)@%*#^(sortFilterRow").equalTo("addedTime", Long.valueOf(addedTime)).findFirst();
        realm.beginTransaction();
        alarmInfo.setDateScheduled(timeInMillis);
        realm.commitTransaction();
        // Realm instances are reference-counted per thread, so this close does not close the
        // instance onReceive still holds.
        realm.close();
        MainActivity.refreshAlarmList(context, 0);
    }

    /**
     * Same lookup as scheduleAlarm, but sets completed to 1. Every query in onReceive filters on
     * completed, so this keeps the record out of all of them on later runs.
     */
    public static void markCompleted(long addedTime, Context context) {
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord alarmRecord = realm.where(AlarmRecord.class).notEqualTo("input","!$&)@%*#^(SettingsRow").notEqualTo("input","!$&)@%*#^(sortFilterRow").equalTo("addedTime", Long.valueOf(addedTime)).findFirst();
        realm.beginTransaction();
        alarmRecord.setCompleted(1);
        realm.commitTransaction();
        realm.close();
        MainActivity.refreshAlarmList(context, 0);
    }

    /**
     * An instance method because it advances the alarmCalendar field, which the caller must set
     * first. Each call adds the interval to that field, so repeated calls walk forward
     * cumulatively. repeatEndTimeMin carries the repeat amount and endTimeHrMinInt the unit.
     */
    private long nextHourlyTime(String category, int repeatEndTimeMin, int endTimeHrMinInt){
        Calendar currentTarget = Calendar.getInstance();
        // currentTarget starts at now with seconds zeroed. That value is returned for any category
        // other than Manual, or any unit other than 0 or 1.
        currentTarget.set(Calendar.SECOND, 0);
        long currentTargetInMillis = 0L;
        // category must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (category) {
            case "Manual":
                switch (endTimeHrMinInt) {
                    case 0: // MINUTES unit
                        // The amount parameter goes to getRepeatInterval together with the unit, so the
                        // step length comes from that method, not straight from the argument.
                        int totalTimeInMinutesInt = AlarmTriggeredActivity.getRepeatInterval(repeatEndTimeMin, 0);
                        // Adds to the shared field rather than to a local copy, so the next call
                        // continues from this result.
                        alarmCalendar.add(Calendar.MINUTE, totalTimeInMinutesInt);
                        currentTarget.setTimeInMillis(alarmCalendar.getTimeInMillis());
                        currentTargetInMillis = currentTarget.getTimeInMillis();
                        break;
                    case 1: // HOURS unit
                        int totalTimeInHours = AlarmTriggeredActivity.getRepeatInterval(repeatEndTimeMin, 1);
                        alarmCalendar.add(Calendar.HOUR_OF_DAY, totalTimeInHours);
                         currentTarget.setTimeInMillis(alarmCalendar.getTimeInMillis());
                         currentTargetInMillis = currentTarget.getTimeInMillis();
                        break;
                }
                break;
        }
        // In the Manual cases this equals alarmCalendar's new time, so the returned value and the
        // field stay in step.
        return currentTarget.getTimeInMillis();
    }
}
