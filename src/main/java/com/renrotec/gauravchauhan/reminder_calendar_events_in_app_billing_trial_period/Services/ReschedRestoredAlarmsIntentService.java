/*
 * Re-arms the reminders stored in the Realm database each time this IntentService receives an
 * intent, then sets an exact AlarmManager trigger that opens MainActivity with a
 * "rescheduleAlarms" extra about 100 milliseconds later. rescheduleAllAlarms takes one timestamp
 * and splits uncompleted rows into five queries by whether they are overdue, whether they have a
 * title and whether they belong to the "ANNOUNCE TIME" category. For each row it cancels the old
 * alarm through AlarmScheduler and either schedules a new one or marks the row completed. Overdue
 * repeating rows are moved forward by calculateNextOccurrence, or by advanceRepeatTime for
 * announce-time rows; advanceRepeatTime shares the nextOccurrence field with the loop that calls
 * it. completeAlarmAt and rescheduleAlarmAt each write one row found by its addedTime and then
 * call MainActivity.refreshAlarmList.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.AlarmTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Each intent is handled on IntentService's single worker thread, one at a time, so two passes
 * never run concurrently against the nextOccurrence field; the service stops itself once its queue
 * is empty.
 */
public class ReschedRestoredAlarmsIntentService extends IntentService {

    /**
     * The name passed to IntentService becomes the name of its worker thread.
     */
    public ReschedRestoredAlarmsIntentService() {
        super("ReschedRestoredAlarmsIntentService");
    }

    /**
     * The intent's contents are never read, so every delivered intent triggers a full pass and
     * then arms the next trigger. A second intent just repeats the work: rows already moved into
     * the future are then matched by the queries for upcoming alarms and are only re-armed.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        rescheduleAllAlarms();
        scheduleRescheduleTrigger(this);
    }

    /**
     * Working calendar for the announce-time loop. It is reset for each row to today at the
     * until-time's hour and minute, and is then moved forward in place by advanceRepeatTime, which
     * both reads it and returns its new time.
     */
    Calendar nextOccurrence;
    /**
     * Runs all five queries first and then the loops in a fixed order: overdue titled alarms,
     * upcoming non-announce alarms, missed untitled alarms, overdue announce-time alarms, upcoming
     * announce-time alarms. Loops that write a row treat the RealmResults as live lists. A row
     * whose write makes it stop matching its query disappears at once, so the loop decrements i to
     * revisit the same index instead of skipping the row that slid into it.
     */
    private void rescheduleAllAlarms() {

        // Start timestamp, paired with the log at the end of the method to time one pass.
        Log.d("time- bef rescheduleAl", String.valueOf(new SimpleDateFormat("yyyy-MM-dd  HH_mm_ss").format(new Date())));

                // A single snapshot of the current time is used as the cutoff in every query and
                // in most comparisons. Within one pass, a row is therefore either overdue
                // (dateScheduled below it) or upcoming (at or above it), never both. The
                // announce-time loop reads the clock again instead.
                long columnRetrieve = Calendar.getInstance().getTimeInMillis();


        //get different sets of alarms from the database
        Realm realm = Realm.getDefaultInstance();
        // The finally block closes this instance even if a loop throws. completeAlarmAt and
        // rescheduleAlarmAt open and close their own instances while these loops run.
        try {
        // Overdue, unfinished alarms that have a title and are not announce-time alarms, oldest
        // first. Rows whose input equals either of the two marker strings are excluded here and in
        // every other query in this file.
        RealmResults<AlarmRecord> queryAnnouncedRemindersSearched = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", 1)
                .notEqualTo("dismissed_vacationMode", 1)
                .isNotNull("alarmTitle")
                .lessThan("dateScheduled", columnRetrieve)
                .notEqualTo("category", "ANNOUNCE TIME")
                .findAllSorted("dateScheduled", Sort.ASCENDING);

        // Overdue alarms with no title that are not yet flagged as missed. Unlike the other
        // queries, this one checks neither dismissed_vacationMode nor category.
        RealmResults<AlarmRecord> missedRemindersSearched = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", 1)
                .isNull("alarmTitle")
                .notEqualTo("missedAlarmFlag", 1)
                .lessThan("dateScheduled", columnRetrieve)
                .findAllSorted("dateScheduled", Sort.ASCENDING);

        // Unfinished, non-dismissed, non-announce alarms scheduled at or after the cutoff. Unlike
        // the overdue titled query, there is no title condition here.
        RealmResults<AlarmRecord> namedAnnouncedRemindersSearchedPast = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", 1)
                .notEqualTo("dismissed_vacationMode", 1)
                .greaterThanOrEqualTo("dateScheduled", columnRetrieve)
                .notEqualTo("category", "ANNOUNCE TIME")
                .findAllSorted("dateScheduled", Sort.ASCENDING);

        // Overdue announce-time alarms. They get their own loop because their next time is built
        // from the hour and minute stored in untilADate rather than from the repeat rules.
        RealmResults<AlarmRecord> namedAnnouncedRemindersSearchedFix = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", 1)
                .notEqualTo("dismissed_vacationMode", 1)
                .lessThan("dateScheduled", columnRetrieve)
                .equalTo("category", "ANNOUNCE TIME")
                .findAllSorted("dateScheduled", Sort.ASCENDING);


        // Announce-time alarms at or after the cutoff; their loop only re-arms them at their
        // stored time.
        RealmResults<AlarmRecord> namedAnnouncedRemindersSearchedOther = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", 1)
                .notEqualTo("dismissed_vacationMode", 1)
                .greaterThanOrEqualTo("dateScheduled", columnRetrieve)
                .equalTo("category", "ANNOUNCE TIME")
                .findAllSorted("dateScheduled", Sort.ASCENDING);

        // Each overdue titled alarm ends one of three ways. It is completed outright, or it is
        // stepped past the cutoff and re-armed when that stays within the end date, or it is
        // completed with both of its alarm ids cancelled when the next time falls after the end
        // date.
        if(queryAnnouncedRemindersSearched != null) {
            for (int i = 0; i < queryAnnouncedRemindersSearched.size(); i++) {

                // Each local is filled from the getter on its right, and the locals are later
                // passed to AlarmScheduler by position. The local names do not describe those
                // getters, so when editing, keep each getter paired with the argument slot it
                // fills.
                String a_alarmTitle = queryAnnouncedRemindersSearched.get(i).getInput();
                String a_type = queryAnnouncedRemindersSearched.get(i).getRepeatType();
                long a_addedtime = queryAnnouncedRemindersSearched.get(i).getAddedTime();
                int a_snoozeInterval = queryAnnouncedRemindersSearched.get(i).getSelectedRingtoneType();
                String a_snoozeCount = queryAnnouncedRemindersSearched.get(i).getSelectedRingtoneUri();
                int a_ringtonedurationValue = queryAnnouncedRemindersSearched.get(i).getCriticalityLevel();
                String a_description = queryAnnouncedRemindersSearched.get(i).getCategory();
                int a_snoozeintervalValue = queryAnnouncedRemindersSearched.get(i).getMaxAlarmVolume();
                boolean a_flash = queryAnnouncedRemindersSearched.get(i).isMaxAlarmVolumeSwitch();
                int a_ringtonevolumeValue = queryAnnouncedRemindersSearched.get(i).getAlarmSnooze();
                boolean a_silence_after = queryAnnouncedRemindersSearched.get(i).isAlarmSnoozeSwitch();
                boolean a_led = queryAnnouncedRemindersSearched.get(i).isAlarmVibrateSwitch();
                int a_notification = queryAnnouncedRemindersSearched.get(i).getAlarmVolumeCrescendo();
                boolean a_vibration = queryAnnouncedRemindersSearched.get(i).isAlarmVolumeCrescendoSwitch();
                int a_increasevoluemGradually = queryAnnouncedRemindersSearched.get(i).getUnattendedAlarmsType();
                int a_increasevoluemGraduallyInterval = queryAnnouncedRemindersSearched.get(i).getUnattendedAlarmsAutoSnoozeLevel();
                int a_increasevoluemGraduallyIntervalSelected = queryAnnouncedRemindersSearched.get(i).getUnattendedAlarmsAutoDismissLevel();
                int a_repeat = queryAnnouncedRemindersSearched.get(i).getFlagRepeatingAlarmType();
                int a_repeatInterval = queryAnnouncedRemindersSearched.get(i).getManualRepeatingAlarmCounter();
                int a_repeatIntervalSelected = queryAnnouncedRemindersSearched.get(i).getManualRepeatingAlarmUnit();
                long a_timeUntil = queryAnnouncedRemindersSearched.get(i).getUntilADate();
                boolean a_screenControlled = queryAnnouncedRemindersSearched.get(i).isVoiceSummarySwitch();




                // Get the snooze interval values
                int snoozeIntervalNo = 0;
                if (a_snoozeInterval == 0) {
                    //snooze interval defaults to 1
                    snoozeIntervalNo = 1;
                } else {
                    snoozeIntervalNo = a_snoozeInterval;
                }

                // An until value of 0 is replaced by
                // AlarmTriggeredActivity.getDefaultRepeatEndDate(), so the end-date check below
                // always compares against a real bound. The replacement stays in this local; the
                // row's own column is not changed here.
                if (a_timeUntil == 0){
                    a_timeUntil = AlarmTriggeredActivity.getDefaultRepeatEndDate();
                }

                String a_frequency = queryAnnouncedRemindersSearched.get(i).getDaysOfWeek();
                String a_days = queryAnnouncedRemindersSearched.get(i).getDaysOfMonth();
                String a_months = queryAnnouncedRemindersSearched.get(i).getMonthsOfYear();
                // Passed to calculateNextOccurrence as its snoozeInterval parameter. The monthly,
                // yearly, months-of-year and manual month/year branches there use it as the wanted
                // day of month.
                int a_repeatCount = queryAnnouncedRemindersSearched.get(i).getRepeatingDay();
                // a_dmin holds the same value as a_repeatInterval, and a_dhr the same as
                // a_repeatIntervalSelected. calculateNextOccurrence receives a_dhr as
                // repeatInterval (the unit switch) and a_dmin as repeatIntervalSelected (the
                // count).
                int a_dmin = queryAnnouncedRemindersSearched.get(i).getManualRepeatingAlarmCounter();
                int a_dhr = queryAnnouncedRemindersSearched.get(i).getManualRepeatingAlarmUnit();

                // Comma-separated columns are split as stored, with no trimming, so entries must
                // match the names calculateNextOccurrence switches on exactly. A null column stays
                // a null list; calculateNextOccurrence reads a list only for the repeat type that
                // uses it.
                ArrayList<String> a_Alfrequency,a_Alday,a_Almonth;
                if (a_frequency != null) {
                    a_Alfrequency = new ArrayList<String>(Arrays.asList(a_frequency.split(",")));
                } else {
                    a_Alfrequency = null;
                }

                if (a_days != null) {
                    a_Alday = new ArrayList<String>(Arrays.asList(a_days.split(",")));
                }
                else{
                    a_Alday = null;
                }

                if (a_months != null) {
                    a_Almonth = new ArrayList<String>(Arrays.asList(a_months.split(",")));
                }
                else{
                    a_Almonth = null;
                }
                long a_dateScheduled = queryAnnouncedRemindersSearched.get(i).getDateScheduled();

                //minute/hour repeats and hourly alarms are completed instead of rescheduled
                if (("Manual".equals(a_type)) && (a_dhr == 0 || a_dhr == 1) ||
                        "HourlyAlarm".equals(a_type)) {
                    // The id is read before completeAlarmAt commits, because once the row is
                    // completed it no longer sits at index i in the live results.
                    int pendingIntentIdNo = queryAnnouncedRemindersSearched.get(i).getAlarmId();
                    completeAlarmAt(a_addedtime,this);
                    AlarmScheduler.cancelAlarm(this, pendingIntentIdNo);
                    // completeAlarmAt set completed to 1, which this query excludes, so the next
                    // row has already moved into index i.
                    i--;

                } else {

                    // These formatted strings only feed the debug logs that follow.
                    String timeScheduled = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss").format(a_dateScheduled);
                    String timeCurrent = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss").format(columnRetrieve);
                    String timeUntil = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss").format(a_timeUntil);

                    Log.d("timeNext - ", timeScheduled);
                    Log.d("timeCurrent - ", timeCurrent);
                    Log.d("timeUntil - ", timeUntil);
                    Log.d("timeUntilLong - ", a_timeUntil + "");


                    // change scheduled date to coming time in future

                    while (a_dateScheduled < columnRetrieve) {


                        // Steps the date one repeat period per call until it is no longer before
                        // the cutoff. Example: a DailyAlarm stored at 09:00 three days back, with
                        // the cutoff at 10:00 today, takes four steps: three reach today 09:00,
                        // which is still earlier than 10:00, and one more reaches tomorrow 09:00.
                        // Argument order matters here: a_repeatCount goes to snoozeInterval, a_dhr
                        // to repeatInterval and a_dmin to repeatIntervalSelected.
                        long dateScheduledLong = calculateNextOccurrence(this,a_dateScheduled, a_Alfrequency, a_Alday, a_Almonth, a_repeatCount, a_dhr, a_dmin, a_type);
                        a_dateScheduled = dateScheduledLong;
                    }


                    // The end date is inclusive: a next time equal to a_timeUntil is still
                    // re-armed, and anything later completes the alarm in the else branch.
                    if (a_dateScheduled <= a_timeUntil) {

                        //update row
                        int pendingIntentIdNo = queryAnnouncedRemindersSearched.get(i).getAlarmId();

                        rescheduleAlarmAt(a_dateScheduled, a_addedtime,this);
                        // The while loop only exits once a_dateScheduled is at or after the
                        // cutoff, so this condition holds whenever it is reached. The updated row
                        // has left the overdue results, and i-- keeps the index on the row that
                        // replaced it.
                        if (a_dateScheduled >= columnRetrieve) {
                            i--;
                        }

                        AlarmScheduler.cancelAlarm(this, pendingIntentIdNo);

                        //reschedule them
                        AlarmScheduler.scheduleSimpleAlarm(this, a_addedtime, a_dateScheduled, ((int) a_repeatCount), a_alarmTitle,
                                snoozeIntervalNo, a_snoozeCount, a_ringtonedurationValue,
                                a_description, a_snoozeintervalValue, a_flash,
                                a_ringtonevolumeValue, a_silence_after, a_led, a_notification, a_vibration, a_increasevoluemGradually,
                                a_increasevoluemGraduallyInterval, a_increasevoluemGraduallyIntervalSelected, a_type, a_Alfrequency, a_Alday, a_Almonth,
                                a_repeat, a_repeatInterval, a_repeatIntervalSelected, a_timeUntil, a_screenControlled);

                    } else {
                        // The next time is past the end date, so both the main alarm id and the
                        // pre-alert alarm id are cancelled and the row is completed instead of
                        // re-armed.
                        Log.d("rescheduled", "Oops");

                        int pendingIntentIdNo = queryAnnouncedRemindersSearched.get(i).getAlarmId();
                        int pendingIntentIdNo2 = queryAnnouncedRemindersSearched.get(i).getPreAlertAlarmId();
                        AlarmScheduler.cancelAlarm(this, pendingIntentIdNo);
                        AlarmScheduler.cancelAlarm(this, pendingIntentIdNo2);

                        // The write needs an explicit transaction on this Realm. After the commit,
                        // the row no longer matches completed != 1, so i-- revisits the index the
                        // next row has moved into.
                        realm.beginTransaction();
                        queryAnnouncedRemindersSearched.get(i).setCompleted(1);
                        realm.commitTransaction();
                        i--;
                        MainActivity.refreshAlarmList(this,0);


                    }
                }

            }
        }


        // This loop never writes rows, so its index advances normally. Each row is re-armed at its
        // stored time. Alarms with no repeat type and the pre-alert switch on also get an earlier
        // alarm ahead of that time.
        if(namedAnnouncedRemindersSearchedPast != null){
            for(int i = 0; i<namedAnnouncedRemindersSearchedPast.size(); i++){

                String a_alarmTitle =
                        namedAnnouncedRemindersSearchedPast.get(i).getInput();
                String a_title =
                        namedAnnouncedRemindersSearchedPast.get(i).getInput();
                String a_type = namedAnnouncedRemindersSearchedPast.get(i).getRepeatType();
                long a_addedtime = namedAnnouncedRemindersSearchedPast.get(i).getAddedTime();
                int a_snoozeInterval = namedAnnouncedRemindersSearchedPast.get(i).getSelectedRingtoneType();
                String a_snoozeCount = namedAnnouncedRemindersSearchedPast.get(i).getSelectedRingtoneUri();
                int a_ringtonedurationValue = namedAnnouncedRemindersSearchedPast.get(i).getCriticalityLevel();
                String a_description = namedAnnouncedRemindersSearchedPast.get(i).getCategory();
                int a_snoozeintervalValue = namedAnnouncedRemindersSearchedPast.get(i).getMaxAlarmVolume();
                boolean a_flash = namedAnnouncedRemindersSearchedPast.get(i).isMaxAlarmVolumeSwitch();
                int a_ringtonevolumeValue = namedAnnouncedRemindersSearchedPast.get(i).getAlarmSnooze();
                boolean a_silence_after = namedAnnouncedRemindersSearchedPast.get(i).isAlarmSnoozeSwitch();
                boolean a_led = namedAnnouncedRemindersSearchedPast.get(i).isAlarmVibrateSwitch();
                int a_notification = namedAnnouncedRemindersSearchedPast.get(i).getAlarmVolumeCrescendo();
                boolean a_vibration = namedAnnouncedRemindersSearchedPast.get(i).isAlarmVolumeCrescendoSwitch();
                int a_increasevoluemGradually = namedAnnouncedRemindersSearchedPast.get(i).getUnattendedAlarmsType();
                int a_increasevoluemGraduallyInterval = namedAnnouncedRemindersSearchedPast.get(i).getUnattendedAlarmsAutoSnoozeLevel();

                int a_increasevoluemGraduallyIntervalSelected = namedAnnouncedRemindersSearchedPast.get(i).getUnattendedAlarmsAutoDismissLevel();
                int a_repeat = namedAnnouncedRemindersSearchedPast.get(i).getFlagRepeatingAlarmType();
                int a_repeatInterval = namedAnnouncedRemindersSearchedPast.get(i).getManualRepeatingAlarmCounter();
                int a_repeatIntervalSelected = namedAnnouncedRemindersSearchedPast.get(i).getManualRepeatingAlarmUnit();
                long a_timeUntil = namedAnnouncedRemindersSearchedPast.get(i).getUntilADate();
                boolean a_screenControlled = namedAnnouncedRemindersSearchedPast.get(i).isVoiceSummarySwitch();
                // getPreAlertAlarm picks how far ahead the early alarm fires (codes 0 to 8 below),
                // and isPreAlertAlarmSwitch must be on for the early alarm to be set at all.
                int a_postponeType = namedAnnouncedRemindersSearchedPast.get(i).getPreAlertAlarm();
                boolean a_others = namedAnnouncedRemindersSearchedPast.get(i).isPreAlertAlarmSwitch();


                    // Get the snooze interval values
                    int snoozeIntervalNo = 0;
                    if (a_snoozeInterval == 0 || a_snoozeInterval == 0) {
                        snoozeIntervalNo = 1;
                    } else {
                        snoozeIntervalNo = a_snoozeInterval;
                    }

                    // Same fallback end date as in the first loop, again kept only in the local.
                    if (a_timeUntil == 0){
                        a_timeUntil = AlarmTriggeredActivity.getDefaultRepeatEndDate();
                    }

                    String a_frequency = namedAnnouncedRemindersSearchedPast.get(i).getDaysOfWeek();
                    String a_days = namedAnnouncedRemindersSearchedPast.get(i).getDaysOfMonth();
                    String a_months = namedAnnouncedRemindersSearchedPast.get(i).getMonthsOfYear();
                    int a_repeatCount = namedAnnouncedRemindersSearchedPast.get(i).getRepeatingDay();
                    int a_dmin = namedAnnouncedRemindersSearchedPast.get(i).getManualRepeatingAlarmCounter();
                    int a_dhr = namedAnnouncedRemindersSearchedPast.get(i).getManualRepeatingAlarmUnit();

                    ArrayList<String> a_Alfrequency,a_Alday,a_Almonth;
                    if (a_frequency != null) {
                        a_Alfrequency = new ArrayList<String>(Arrays.asList(a_frequency.split(",")));
                    } else {
                        a_Alfrequency = null;
                    }

                    if (a_days != null) {
                        a_Alday = new ArrayList<String>(Arrays.asList(a_days.split(",")));
                    }
                    else{
                        a_Alday = null;
                    }
                    if (a_months != null) {
                        a_Almonth = new ArrayList<String>(Arrays.asList(a_months.split(",")));
                    }
                    else{
                        a_Almonth = null;
                    }

                    long a_dateScheduled = namedAnnouncedRemindersSearchedPast.get(i).getDateScheduled();


                // updatedDate only turns a_dateScheduled back into milliseconds for the offset
                // subtraction below.
                Calendar updatedDate = Calendar.getInstance();
                updatedDate.setTimeInMillis(a_dateScheduled);

                // deviceMobile ends up true only when the early time computed below is still
                // strictly after the cutoff. postponeOption is decided by category.
                // backAlarmDateScheduled stays 0 unless a known offset code is chosen.
                boolean deviceMobile = false;
                boolean postponeOption = false;
                long backAlarmDateScheduled = 0;


                // Only alarms with no repeat type get an early alarm; for any repeat type
                // deviceMobile stays false. Codes 0 to 8 pick 15, 30 or 45 minutes, or 1, 2, 3, 6,
                // 12 or 24 hours, before a_dateScheduled, and any other code leaves deviceMobile
                // false. Example: an alarm at 10:00 with code 3 gives 09:00, which counts only if
                // the cutoff is before 09:00, such as 08:30 but not 09:15.
                if (a_type == null){
                    if(a_postponeType == 0) {
                        //15min
                        long timeMilli = TimeUnit.MINUTES.toMillis(15);
                        backAlarmDateScheduled =
                                updatedDate.getTimeInMillis() - timeMilli;
                        // The comparison is strict, so an early time exactly equal to the cutoff
                        // is treated as already passed.
                        if (backAlarmDateScheduled > columnRetrieve) {
                            deviceMobile = true;
                        }
                        else{
                            deviceMobile = false;
                        }
                    }
                    else if(a_postponeType == 1) {
                        //30min
                        long timeMilli = TimeUnit.MINUTES.toMillis(30);
                        backAlarmDateScheduled =
                                updatedDate.getTimeInMillis() - timeMilli;
                        if (backAlarmDateScheduled > columnRetrieve) {
                            deviceMobile = true;
                        }
                        else{
                            deviceMobile = false;
                        }
                    }
                    else if(a_postponeType == 2) {
                        //45min
                        long timeMilli = TimeUnit.MINUTES.toMillis(45);
                        backAlarmDateScheduled =
                                updatedDate.getTimeInMillis() - timeMilli;
                        if (backAlarmDateScheduled > columnRetrieve) {
                            deviceMobile = true;
                        }
                        else{
                            deviceMobile = false;
                        }
                    }
                    else if(a_postponeType == 3) {
                        //1hr
                        long timeMilli = TimeUnit.HOURS.toMillis(1);
                        backAlarmDateScheduled =
                                updatedDate.getTimeInMillis() - timeMilli;
                        if (backAlarmDateScheduled > columnRetrieve) {
                            deviceMobile = true;
                        }
                        else{
                            deviceMobile = false;
                        }
                    }
                    else if(a_postponeType == 4) {
                        //2hr
                        long timeMilli = TimeUnit.HOURS.toMillis(2);
                        backAlarmDateScheduled =
                                updatedDate.getTimeInMillis() - timeMilli;
                        if (backAlarmDateScheduled > columnRetrieve) {
                            deviceMobile = true;
                        }
                        else{
                            deviceMobile = false;
                        }
                    }
                    else if(a_postponeType == 5) {
                        //3hr
                        long timeMilli = TimeUnit.HOURS.toMillis(3);
                        backAlarmDateScheduled =
                                updatedDate.getTimeInMillis() - timeMilli;
                        if (backAlarmDateScheduled > columnRetrieve) {
                            deviceMobile = true;
                        }
                        else{
                            deviceMobile = false;
                        }
                    }
                    else if(a_postponeType == 6) {
                        //6hr
                        long timeMilli = TimeUnit.HOURS.toMillis(6);
                        backAlarmDateScheduled =
                                updatedDate.getTimeInMillis() - timeMilli;
                        if (backAlarmDateScheduled > columnRetrieve) {
                            deviceMobile = true;
                        }
                        else{
                            deviceMobile = false;
                        }
                    }
                    else if(a_postponeType == 7) {
                        //12hr
                        long timeMilli = TimeUnit.HOURS.toMillis(12);
                        backAlarmDateScheduled =
                                updatedDate.getTimeInMillis() - timeMilli;
                        if (backAlarmDateScheduled > columnRetrieve) {
                            deviceMobile = true;
                        }
                        else{
                            deviceMobile = false;
                        }
                    }
                    else if(a_postponeType == 8) {
                        //24hr
                        long timeMilli = TimeUnit.HOURS.toMillis(24);
                        backAlarmDateScheduled =
                                updatedDate.getTimeInMillis() - timeMilli;
                        if (backAlarmDateScheduled > columnRetrieve) {
                            deviceMobile = true;
                        }
                        else{
                            deviceMobile = false;
                        }
                    }
                    else{
                        deviceMobile = false;
                    }
                }

                // Only the PHONE CALL and QUICK ALARM categories are kept from getting the early
                // alarm; every other category, including a null one, qualifies.
                if(a_description != null && ("PHONE CALL".equals(a_description) || "QUICK ALARM".equals(a_description))){
                    postponeOption = false;
                }
                else{
                    postponeOption = true;
                }

                //schedule the early alarm if its time is still ahead

                if (deviceMobile && a_others && postponeOption) {
                    // All three conditions must hold. The previous early alarm is cancelled under
                    // the id that AlarmScheduler.getRepeatCountForTime derives from addedTime in
                    // this Realm. The early alarm is then set at backAlarmDateScheduled through
                    // scheduleAlarmWithRepeat, with the literal true and null in place of values
                    // read from the row.
                    AlarmScheduler.cancelAlarm(this,AlarmScheduler.getRepeatCountForTime(a_addedtime,realm));

                    //first reschedule at back date
                    AlarmScheduler.scheduleAlarmWithRepeat(this, a_addedtime, backAlarmDateScheduled,
                            a_alarmTitle,snoozeIntervalNo,a_snoozeCount,
                            a_ringtonedurationValue,a_description,a_snoozeintervalValue,a_flash,a_ringtonevolumeValue,a_silence_after,
                            a_led,a_notification,a_vibration,a_increasevoluemGradually,a_increasevoluemGraduallyInterval,
                            a_increasevoluemGraduallyIntervalSelected,true,null,a_Alfrequency,
                            a_Alday,a_Almonth,a_repeat,a_repeatInterval,a_repeatIntervalSelected,a_timeUntil,a_screenControlled);

                }


                // The main alarm is cancelled and re-armed at its stored time whether or not an
                // early alarm was set, so the early alarm is an addition, never a replacement.
                AlarmScheduler.cancelAlarm(this, namedAnnouncedRemindersSearchedPast.get(i).getAlarmId());

                //then reschedule next individual alarm at actual time
                AlarmScheduler.scheduleSimpleAlarm(this, a_addedtime, a_dateScheduled, ((int)
                                a_repeatCount), a_alarmTitle,
                        snoozeIntervalNo, a_snoozeCount, a_ringtonedurationValue,
                        a_description, a_snoozeintervalValue, a_flash,
                        a_ringtonevolumeValue, a_silence_after, a_led, a_notification, a_vibration,
                        a_increasevoluemGradually,
                        a_increasevoluemGraduallyInterval, a_increasevoluemGraduallyIntervalSelected, a_type, a_Alfrequency, a_Alday, a_Almonth,
                        a_repeat,a_repeatInterval,a_repeatIntervalSelected,a_timeUntil,a_screenControlled);

            }
        }

        // Titleless overdue rows are never re-armed. Both of their alarm ids are cancelled, and
        // the row is marked both completed and missed, either of which removes it from this query;
        // hence the i--.
        if(missedRemindersSearched != null) {
            for(int i= 0; i<missedRemindersSearched.size(); i++) {

                int pendingIntentIdNo = missedRemindersSearched.get(i).getAlarmId();
                int pendingIntentIdNo2 = missedRemindersSearched.get(i).getPreAlertAlarmId();
                AlarmScheduler.cancelAlarm(this, pendingIntentIdNo);
                AlarmScheduler.cancelAlarm(this, pendingIntentIdNo2);

                // Both setters run inside one transaction, which is committed before the index is
                // stepped back.
                realm.beginTransaction();
                // Taken once: completing the row drops it from the live results.
                AlarmRecord missedReminder = missedRemindersSearched.get(i);
                missedReminder.setCompleted(1);

                //setting the missed alarm flag to 1
                missedReminder.setMissedAlarmFlag(1);
                realm.commitTransaction();
                i--;
                MainActivity.refreshAlarmList(this,0);
            }
        }

        // Overdue announce-time rows get a new time built from today's date and the hour and
        // minute stored in untilADate, not from calculateNextOccurrence. The scheduler receives
        // the raw a_snoozeInterval here, without the 0-to-1 substitution done in the first two
        // loops.
        if(namedAnnouncedRemindersSearchedFix != null){
            for(int i=0; i<namedAnnouncedRemindersSearchedFix.size(); i++){

                String a_alarmTitle =
                        namedAnnouncedRemindersSearchedFix.get(i).getInput();
                String a_type = namedAnnouncedRemindersSearchedFix.get(i).getRepeatType();
                long a_addedtime = namedAnnouncedRemindersSearchedFix.get(i).getAddedTime();
                int a_snoozeInterval = namedAnnouncedRemindersSearchedFix.get(i).getSelectedRingtoneType();
                String a_snoozeCount = namedAnnouncedRemindersSearchedFix.get(i).getSelectedRingtoneUri();
                int a_ringtonedurationValue = namedAnnouncedRemindersSearchedFix.get(i).getCriticalityLevel();
                String a_description = namedAnnouncedRemindersSearchedFix.get(i).getCategory();
                int a_snoozeintervalValue = namedAnnouncedRemindersSearchedFix.get(i).getMaxAlarmVolume();
                boolean a_flash = namedAnnouncedRemindersSearchedFix.get(i).isMaxAlarmVolumeSwitch();
                int a_ringtonevolumeValue = namedAnnouncedRemindersSearchedFix.get(i).getAlarmSnooze();
                boolean a_silence_after = namedAnnouncedRemindersSearchedFix.get(i).isAlarmSnoozeSwitch();
                boolean a_led = namedAnnouncedRemindersSearchedFix.get(i).isAlarmVibrateSwitch();
                int a_notification = namedAnnouncedRemindersSearchedFix.get(i).getAlarmVolumeCrescendo();
                boolean a_vibration = namedAnnouncedRemindersSearchedFix.get(i).isAlarmVolumeCrescendoSwitch();
                int a_increasevoluemGradually = namedAnnouncedRemindersSearchedFix.get(i).getUnattendedAlarmsType();
                int a_increasevoluemGraduallyInterval = namedAnnouncedRemindersSearchedFix.get(i).getUnattendedAlarmsAutoSnoozeLevel();

                int a_increasevoluemGraduallyIntervalSelected = namedAnnouncedRemindersSearchedFix.get(i).getUnattendedAlarmsAutoDismissLevel();
                int a_repeat = namedAnnouncedRemindersSearchedFix.get(i).getFlagRepeatingAlarmType();
                int a_repeatInterval = namedAnnouncedRemindersSearchedFix.get(i).getManualRepeatingAlarmCounter();
                int a_repeatIntervalSelected = namedAnnouncedRemindersSearchedFix.get(i).getManualRepeatingAlarmUnit();
                long a_timeUntil = namedAnnouncedRemindersSearchedFix.get(i).getUntilADate();
                boolean a_screenControlled = namedAnnouncedRemindersSearchedFix.get(i).isVoiceSummarySwitch();

                String a_frequency = namedAnnouncedRemindersSearchedFix.get(i).getDaysOfWeek();
                String a_days = namedAnnouncedRemindersSearchedFix.get(i).getDaysOfMonth();
                String a_months = namedAnnouncedRemindersSearchedFix.get(i).getMonthsOfYear();
                int a_repeatCount = namedAnnouncedRemindersSearchedFix.get(i).getRepeatingDay();

                ArrayList<String> a_Alfrequency,a_Alday,a_Almonth;
                if (a_frequency != null) {
                    a_Alfrequency = new ArrayList<String>(Arrays.asList(a_frequency.split(",")));
                } else {
                    a_Alfrequency = null;
                }

                if (a_days != null) {
                    a_Alday = new ArrayList<String>(Arrays.asList(a_days.split(",")));
                }
                else{
                    a_Alday = null;
                }
                if (a_months != null) {
                    a_Almonth = new ArrayList<String>(Arrays.asList(a_months.split(",")));
                }
                else{
                    a_Almonth = null;
                }

                long a_dateScheduled = namedAnnouncedRemindersSearchedFix.get(i).getDateScheduled();

                // currentTime here is whatever getDefaultRepeatEndDate returns, not the clock. It is
                // compared against a_dateScheduled as an upper bound.
                long currentTime = AlarmTriggeredActivity.getDefaultRepeatEndDate();
                // Reset for every row. advanceRepeatTime reads and moves this same object, so it
                // must be set before the catch-up loop runs. Only seconds are cleared;
                // milliseconds keep the clock's value.
                nextOccurrence = Calendar.getInstance();

                Calendar updatedDate = Calendar.getInstance();
                // Only the hour and minute of a_timeUntil are used. Unlike the first two loops, a
                // 0 value is not swapped for the default end date here.
                updatedDate.setTimeInMillis(a_timeUntil);
                int hours = updatedDate.get(Calendar.HOUR_OF_DAY);
                int mins = updatedDate.get(Calendar.MINUTE);

                nextOccurrence.set(Calendar.HOUR_OF_DAY,hours);
                nextOccurrence.set(Calendar.MINUTE,mins);
                nextOccurrence.set(Calendar.SECOND,0);
                String timeNxtOcc_fix = String.valueOf(new SimpleDateFormat("dd MMM yyyy HH:mm").format(nextOccurrence.getTimeInMillis()));
                Log.d("Reached- timeNxtOcc_fix", timeNxtOcc_fix);

                // True when today's hh:mm from a_timeUntil has already gone by.
                boolean todaysTimePassed = nextOccurrence.getTimeInMillis()<Calendar.getInstance().getTimeInMillis();

                // The catch-up runs only when the stored time is not after the default end date
                // and today's hour and minute have already gone by. Otherwise the else branch arms
                // today's hour and minute directly, even when that time has passed, as happens
                // when the stored time lies after the default end date.
                if (a_dateScheduled <= currentTime && todaysTimePassed) {
                    //reschedule to coming
                    long currentTime_2 = Calendar.getInstance().getTimeInMillis();

                    // The loop ends only because advanceRepeatTime moves nextOccurrence forward
                    // each call. That holds only for Manual with intervalSelected 0 or 1 and a
                    // positive getRepeatInterval. Any other type returns the current time with
                    // seconds zeroed, which can still be below currentTime_2.
                    while (a_dateScheduled < currentTime_2) {

                        // Example, assuming getRepeatInterval returns 30 for a minute repeat:
                        // nextOccurrence starts at 08:00 today and the clock reads 09:10. The loop
                        // yields 08:30, then 09:00, then 09:30, and stops at the first value not
                        // before currentTime_2. The loop is always entered, because the stored
                        // time is below the cutoff, which is not later than currentTime_2.
                        long dateScheduledLong = advanceRepeatTime(a_type, a_repeatInterval, a_repeatIntervalSelected);
                        a_dateScheduled = dateScheduledLong;

                    }

                    // AlarmTriggeredActivity.nextAnnounceTime combines the caught-up time, the
                    // until hour and minute, and the two unattended-alarm levels. Its return
                    // value, not the caught-up time, is what gets stored and armed.
                    long a_dateScheduled_2 = AlarmTriggeredActivity.nextAnnounceTime(a_dateScheduled,hours,mins,a_increasevoluemGraduallyInterval,
                            a_increasevoluemGraduallyIntervalSelected);


                    //reschedule them
                    AlarmScheduler.cancelAlarm(this, namedAnnouncedRemindersSearchedFix.get(i).getAlarmId());

                    // rescheduleAlarmAt writes the new time to the row found by addedTime. If that
                    // time is at or after the cutoff, the row stops matching this overdue query
                    // and i-- keeps the loop on the next row; otherwise the row stays and the
                    // index simply advances.
                    rescheduleAlarmAt(a_dateScheduled_2, a_addedtime,this);
                    if (a_dateScheduled_2 >= columnRetrieve) {
                        i--;
                    }

                    AlarmScheduler.scheduleSimpleAlarm(this, a_addedtime, a_dateScheduled_2, ((int) a_repeatCount), a_alarmTitle,
                            a_snoozeInterval, a_snoozeCount, a_ringtonedurationValue,
                            a_description, a_snoozeintervalValue, a_flash,
                            a_ringtonevolumeValue, a_silence_after, a_led, a_notification, a_vibration, a_increasevoluemGradually,
                            a_increasevoluemGraduallyInterval, a_increasevoluemGraduallyIntervalSelected, a_type, a_Alfrequency, a_Alday, a_Almonth,
                            a_repeat,a_repeatInterval,a_repeatIntervalSelected,a_timeUntil,a_screenControlled);
                }

                else{

                    // Today's hour and minute from a_timeUntil are used directly. If that time has
                    // not passed yet, it lies in the future, the row leaves the overdue results
                    // and i-- applies. If it has passed, the row stays where it is and the loop
                    // moves on.
                    long a_dateScheduled_2 = nextOccurrence.getTimeInMillis();

                    //reschedule them
                    AlarmScheduler.cancelAlarm(this, namedAnnouncedRemindersSearchedFix.get(i).getAlarmId());

                    rescheduleAlarmAt(a_dateScheduled_2, a_addedtime,this);
                    if (a_dateScheduled_2 >= columnRetrieve) {
                        i--;
                    }

                    AlarmScheduler.scheduleSimpleAlarm(this, a_addedtime, a_dateScheduled_2, ((int) a_repeatCount), a_alarmTitle,
                            a_snoozeInterval, a_snoozeCount, a_ringtonedurationValue,
                            a_description, a_snoozeintervalValue, a_flash,
                            a_ringtonevolumeValue, a_silence_after, a_led, a_notification, a_vibration, a_increasevoluemGradually,
                            a_increasevoluemGraduallyInterval, a_increasevoluemGraduallyIntervalSelected, a_type, a_Alfrequency, a_Alday, a_Almonth,
                            a_repeat,a_repeatInterval,a_repeatIntervalSelected,a_timeUntil,a_screenControlled);

                }
            }
        }

        // Upcoming announce-time rows are not moved. Each is cancelled and armed again at its
        // stored dateScheduled with the raw a_snoozeInterval, so this loop never writes and needs
        // no index correction.
        if(namedAnnouncedRemindersSearchedOther != null){
            for(int i=0; i<namedAnnouncedRemindersSearchedOther.size(); i++){

                String a_alarmTitle =
                        namedAnnouncedRemindersSearchedOther.get(i).getInput();
                String a_type = namedAnnouncedRemindersSearchedOther.get(i).getRepeatType();
                long a_addedtime = namedAnnouncedRemindersSearchedOther.get(i).getAddedTime();
                int a_snoozeInterval = namedAnnouncedRemindersSearchedOther.get(i).getSelectedRingtoneType();
                String a_snoozeCount = namedAnnouncedRemindersSearchedOther.get(i).getSelectedRingtoneUri();
                int a_ringtonedurationValue = namedAnnouncedRemindersSearchedOther.get(i).getCriticalityLevel();
                String a_description = namedAnnouncedRemindersSearchedOther.get(i).getCategory();
                int a_snoozeintervalValue = namedAnnouncedRemindersSearchedOther.get(i).getMaxAlarmVolume();
                boolean a_flash = namedAnnouncedRemindersSearchedOther.get(i).isMaxAlarmVolumeSwitch();
                int a_ringtonevolumeValue = namedAnnouncedRemindersSearchedOther.get(i).getAlarmSnooze();
                boolean a_silence_after = namedAnnouncedRemindersSearchedOther.get(i).isAlarmSnoozeSwitch();
                boolean a_led = namedAnnouncedRemindersSearchedOther.get(i).isAlarmVibrateSwitch();
                int a_notification = namedAnnouncedRemindersSearchedOther.get(i).getAlarmVolumeCrescendo();
                boolean a_vibration = namedAnnouncedRemindersSearchedOther.get(i).isAlarmVolumeCrescendoSwitch();
                int a_increasevoluemGradually = namedAnnouncedRemindersSearchedOther.get(i).getUnattendedAlarmsType();
                int a_increasevoluemGraduallyInterval = namedAnnouncedRemindersSearchedOther.get(i).getUnattendedAlarmsAutoSnoozeLevel();

                int a_increasevoluemGraduallyIntervalSelected = namedAnnouncedRemindersSearchedOther.get(i).getUnattendedAlarmsAutoDismissLevel();
                int a_repeat = namedAnnouncedRemindersSearchedOther.get(i).getFlagRepeatingAlarmType();
                int a_repeatInterval = namedAnnouncedRemindersSearchedOther.get(i).getManualRepeatingAlarmCounter();
                int a_repeatIntervalSelected = namedAnnouncedRemindersSearchedOther.get(i).getManualRepeatingAlarmUnit();
                long a_timeUntil = namedAnnouncedRemindersSearchedOther.get(i).getUntilADate();
                boolean a_screenControlled = namedAnnouncedRemindersSearchedOther.get(i).isVoiceSummarySwitch();

                String a_frequency = namedAnnouncedRemindersSearchedOther.get(i).getDaysOfWeek();
                String a_days = namedAnnouncedRemindersSearchedOther.get(i).getDaysOfMonth();
                String a_months = namedAnnouncedRemindersSearchedOther.get(i).getMonthsOfYear();
                int a_repeatCount = namedAnnouncedRemindersSearchedOther.get(i).getRepeatingDay();
                int a_dmin = namedAnnouncedRemindersSearchedOther.get(i).getManualRepeatingAlarmCounter();
                int a_dhr = namedAnnouncedRemindersSearchedOther.get(i).getManualRepeatingAlarmUnit();

                ArrayList<String> a_Alfrequency,a_Alday,a_Almonth;
                if (a_frequency != null) {
                    a_Alfrequency = new ArrayList<String>(Arrays.asList(a_frequency.split(",")));
                } else {
                    a_Alfrequency = null;
                }

                if (a_days != null) {
                    a_Alday = new ArrayList<String>(Arrays.asList(a_days.split(",")));
                }
                else{
                    a_Alday = null;
                }
                if (a_months != null) {
                    a_Almonth = new ArrayList<String>(Arrays.asList(a_months.split(",")));
                }
                else{
                    a_Almonth = null;
                }

                long a_dateScheduled = namedAnnouncedRemindersSearchedOther.get(i).getDateScheduled();

                AlarmScheduler.cancelAlarm(this, namedAnnouncedRemindersSearchedOther.get(i).getAlarmId());

                AlarmScheduler.scheduleSimpleAlarm(this, a_addedtime, a_dateScheduled, ((int) a_repeatCount), a_alarmTitle,
                        a_snoozeInterval, a_snoozeCount, a_ringtonedurationValue,
                        a_description, a_snoozeintervalValue, a_flash,
                        a_ringtonevolumeValue, a_silence_after, a_led, a_notification, a_vibration, a_increasevoluemGradually,
                        a_increasevoluemGraduallyInterval, a_increasevoluemGraduallyIntervalSelected, a_type, a_Alfrequency, a_Alday, a_Almonth,
                        a_repeat,a_repeatInterval,a_repeatIntervalSelected,a_timeUntil,a_screenControlled);
            }

        }

        } finally {
            // Closes only this method's own instance.
            realm.close();
        }
        // End timestamp, paired with the start log to time one pass.
        Log.d("time- aft rescheduleAl", String.valueOf(new SimpleDateFormat("yyyy-MM-dd  HH_mm_ss").format(new Date())));


    }

    //end of reschedule all alarms


    public static void completeAlarmAt(long alarmToBeCompletedTime,Context context) {

        // Marks the first non-marker row whose addedTime equals the argument as completed, then
        // calls MainActivity.refreshAlarmList. addedTime acts as the row key here and in
        // rescheduleAlarmAt, and such a row must exist, since setCompleted is called directly on
        // the findFirst result. Realm.getDefaultInstance is reference-counted per thread, so when
        // the caller already holds an open instance, as rescheduleAllAlarms does, close here only
        // drops one reference.
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord row =
                realm.where(AlarmRecord.class)
                        .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                        .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                        .equalTo("addedTime", alarmToBeCompletedTime)
                        .findFirst();
        // The write must happen inside a transaction; the commit is what makes live results on
        // this thread drop the completed row.
        realm.beginTransaction();
        row.setCompleted(1);
        realm.commitTransaction();
        realm.close();
        MainActivity.refreshAlarmList(context,0);
    }

    /**
     * Returns the single repeat time that follows previousDate for the given type, with seconds
     * zeroed and previousDate's hour and minute kept; callers loop until the result passes now.
     * snoozeInterval is the wanted day of month in the month- and year-based cases. repeatInterval
     * selects the manual unit (2 days, 3 weeks, 4 months, 5 years), and repeatIntervalSelected is
     * how many of that unit. type must not be null, because a switch on a null String throws
     * NullPointerException. An unrecognised type returns previousDate with its seconds cleared.
     */
    public static long calculateNextOccurrence(Context context, long previousDate,
                                      ArrayList<String> a_Alfrequency, ArrayList<String> a_Alday,
                                      ArrayList<String> a_Almonth, int snoozeInterval,
                                      int repeatInterval, int repeatIntervalSelected, String type) {

        Date date = new Date(previousDate);

        Calendar cal = Calendar.getInstance();

        cal.setTime(date);
        int hr = 0;
        int min = 0;
        // Seconds are zeroed, but milliseconds are kept from previousDate. hr and min are saved
        // for the branches that build a fresh Calendar.
        cal.set(Calendar.SECOND, 0);
        hr = cal.get(Calendar.HOUR_OF_DAY);
        min = cal.get(Calendar.MINUTE);

        switch (type) {
            case "DailyAlarm":
                cal.add(Calendar.DAY_OF_MONTH, 1);
                break;

            case "WeeklyAlarm":
                cal.add(Calendar.DAY_OF_MONTH, 7);
                break;

            // calendar3 is previousDate plus one month and is used only to learn that month's
            // length. Calendar.add clamps the day when the target month is shorter, and the day is
            // set back to snoozeInterval only when the month can hold it. Example with
            // snoozeInterval 31: from day 31 into a 28-day month, the add gives day 28, and
            // because 28 < 31 that day is kept. The next call, into a 31-day month, gives 28 and
            // then sets 31 again.
            case "MonthlyAlarm":
                Calendar calendar3 = Calendar.getInstance();
                calendar3.setTime(date);

                calendar3.add(Calendar.MONTH, 1);
                int maxDays2 = calendar3.getActualMaximum(Calendar.DAY_OF_MONTH);
                cal.add(Calendar.MONTH, 1);
                if (maxDays2 >= snoozeInterval) {
                    cal.set(Calendar.DAY_OF_MONTH, snoozeInterval);
                }
                break;

            // Same as the monthly case, one year ahead. A target day that the month a year later
            // cannot hold keeps the clamped day, e.g. 29 becomes 28 in a 28-day month.
            case "YearlyAlarm":
                Calendar calendar4 = Calendar.getInstance();
                calendar4.setTime(date);

                calendar4.add(Calendar.YEAR, 1);
                int maxDays3 = calendar4.getActualMaximum(Calendar.DAY_OF_MONTH);
                cal.add(Calendar.YEAR, 1);
                if (maxDays3 >= snoozeInterval) {
                    cal.set(Calendar.DAY_OF_MONTH, snoozeInterval);
                }
                break;

            // Calendar numbers weekdays from Sunday 1 to Saturday 7. Mapping Sunday to 8, both
            // here and for the current day, makes the week run from Monday 2 to Sunday 8, so plain
            // integer order follows that week.
            case "DaysOfWeek":
                ArrayList<Integer> sorted_days = new ArrayList<Integer>();

                int weekDay = cal.get(Calendar.DAY_OF_WEEK);

                if (weekDay == 1) {
                    weekDay = 8;
                }

                // Names are matched exactly and unknown entries are dropped. The list must yield
                // at least one recognised day, because get(0) is read below, and a null list
                // throws here.
                for (int i = 0; i < a_Alfrequency.size(); i++) {

                    String selectedDay = a_Alfrequency.get(i);

                    switch (selectedDay) {
                        case "Sunday":
                            sorted_days.add(8);
                            break;

                        case "Monday":
                            sorted_days.add(2);
                            break;

                        case "Tuesday":
                            sorted_days.add(3);
                            break;

                        case "Wednesday":
                            sorted_days.add(4);
                            break;

                        case "Thursday":
                            sorted_days.add(5);
                            break;

                        case "Friday":
                            sorted_days.add(6);
                            break;

                        case "Saturday":
                            sorted_days.add(7);
                            break;

                    }
                }

                //sort these days
                Collections.sort(sorted_days);

                int size = sorted_days.size();

                int firstDay = sorted_days.get(0);

                int lastDay = sorted_days.get(sorted_days.size() - 1);

                // On the last selected day, the step wraps to the first selected day of the next
                // week: 7 + (firstDay - weekDay). Example with Monday, Wednesday and Sunday
                // selected (2, 4, 8): from Sunday the step is 7 + (2 - 8) = 1 day, giving Monday.
                if (weekDay == lastDay) {
                    //last selected weekday

                    int toDay = firstDay - weekDay;

                    int toDayCorrect = 7 + toDay;

                    cal.add(Calendar.DAY_OF_MONTH, toDayCorrect);

                }

                else {
                    //check for next day

                    int nextDay = 0;

                    // Otherwise the step goes to the first selected day after weekDay in the
                    // sorted list. From Monday (2), with 4 the next value, the step is 4 - 2 = 2
                    // days, giving Wednesday.
                    for (int i = 0; i < sorted_days.size(); i++) {

                        int bigger = sorted_days.get(i);

                        if (bigger > weekDay) {
                            nextDay = sorted_days.get(i);
                            break;
                        }
                    }

                    int toDay = nextDay - weekDay;

                    cal.add(Calendar.DAY_OF_MONTH, toDay);

                }
                break;

            // Day1 to Day31 map to 1 to 31 and are matched exactly. The list must produce at least
            // one value because its first and last elements are read, and a null list throws.
            case "DaysOfMonth":

                ArrayList<Integer> integerList2 = new ArrayList<Integer>();
                int monthDay = cal.get(Calendar.DAY_OF_MONTH);

                for (int i = 0; i < a_Alday.size(); i++) {

                    String selecteddays = a_Alday.get(i);

                    switch (selecteddays) {
                        case "Day1":
                            integerList2.add(1);
                            break;

                        case "Day2":
                            integerList2.add(2);
                            break;

                        case "Day3":
                            integerList2.add(3);
                            break;
                        case "Day4":
                            integerList2.add(4);
                            break;
                        case "Day5":
                            integerList2.add(5);
                            break;
                        case "Day6":
                            integerList2.add(6);
                            break;
                        case "Day7":
                            integerList2.add(7);
                            break;
                        case "Day8":
                            integerList2.add(8);
                            break;
                        case "Day9":
                            integerList2.add(9);
                            break;
                        case "Day10":
                            integerList2.add(10);
                            break;
                        case "Day11":
                            integerList2.add(11);
                            break;
                        case "Day12":
                            integerList2.add(12);
                            break;
                        case "Day13":
                            integerList2.add(13);
                            break;
                        case "Day14":
                            integerList2.add(14);
                            break;
                        case "Day15":
                            integerList2.add(15);
                            break;
                        case "Day16":
                            integerList2.add(16);
                            break;
                        case "Day17":
                            integerList2.add(17);
                            break;
                        case "Day18":
                            integerList2.add(18);
                            break;
                        case "Day19":
                            integerList2.add(19);
                            break;
                        case "Day20":
                            integerList2.add(20);
                            break;
                        case "Day21":
                            integerList2.add(21);
                            break;
                        case "Day22":
                            integerList2.add(22);
                            break;
                        case "Day23":
                            integerList2.add(23);
                            break;
                        case "Day24":
                            integerList2.add(24);
                            break;
                        case "Day25":
                            integerList2.add(25);
                            break;
                        case "Day26":
                            integerList2.add(26);
                            break;
                        case "Day27":
                            integerList2.add(27);
                            break;
                        case "Day28":
                            integerList2.add(28);
                            break;
                        case "Day29":
                            integerList2.add(29);
                            break;
                        case "Day30":
                            integerList2.add(30);
                            break;
                        case "Day31":
                            integerList2.add(31);
                            break;

                    }
                }

                //sort these days
                Collections.sort(integerList2);

                int size3 = integerList2.size();

                //first selected day
                int firstDay2 = integerList2.get(0);

                //last selected day
                int lastDay2 = integerList2.get(integerList2.size() - 1);

                //should be considered for next month if true
                boolean extendToNxtWkFlag = true;

                // extendToNxtWkFlag is cleared only when the current day of month is one of the
                // selected days, so a day that is not selected is handled like the last selected
                // day.
                for (int i = 0; i < integerList2.size(); i++) {
                    boolean current = integerList2.get(i) == monthDay;
                    if (current) {
                        extendToNxtWkFlag = false;
                        break;
                    }
                }

                int maxDays6 = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                // Jumps to the next month's first selected day when the current day is the last
                // selected day, is not selected, or is the month's last day. If the next month is
                // shorter than that first day, only a plain month add is done, which keeps the
                // current day clamped to the next month's length. Example with days 5 and 20: from
                // the 20th, the result is the 5th of the next month.
                if (monthDay == lastDay2 || extendToNxtWkFlag || monthDay == maxDays6) {
                    //last selected month day

                    long date1 = cal.getTimeInMillis();

                    Date currentTime = new Date(date1);

                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(currentTime);

                    calendar2.add(Calendar.MONTH, 1);
                    int maxDays4 = calendar2.getActualMaximum(Calendar.DAY_OF_MONTH);

                    if (maxDays4 < firstDay2) {
                        cal.add(Calendar.MONTH, 1);

                    } else {
                        cal.add(Calendar.MONTH, 1);
                        cal.set(Calendar.DAY_OF_MONTH, firstDay2);
                    }

                } else {
                    //check for next day

                    int nextDay = 0;

                    // Otherwise the date moves to the next larger selected day in this month, or
                    // to the month's last day when that day does not exist. Example with days 10
                    // and 31 in a 30-day month: from the 10th, the step is 30 - 10 = 20 days,
                    // giving the 30th. The next call, made on the month's last day, goes to the
                    // 10th of the following month.
                    for (int i = 0; i < integerList2.size(); i++) {

                        int bigger = integerList2.get(i);

                        if (bigger > monthDay) {
                            nextDay = integerList2.get(i);
                            break;
                        }
                    }

                    int maxDays5 = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                    if (maxDays5 < nextDay) {
                        int toDay = maxDays5 - monthDay;
                        cal.add(Calendar.DAY_OF_MONTH, toDay);
                    } else {
                        int toDay = nextDay - monthDay;
                        cal.add(Calendar.DAY_OF_MONTH, toDay);
                    }
                }
                break;

            // Month abbreviations map to Calendar's zero-based months, from Jan 0 to Dec 11. As
            // with the other lists, this one must be non-null and yield at least one value,
            // because its first and last elements are read.
            case "MonthsOfYear":

                ArrayList<Integer> integerList = new ArrayList<Integer>();

                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(cal.getTimeInMillis());
                calendar1.get(Calendar.DAY_OF_MONTH);
                int currentMonth = calendar1.get(Calendar.MONTH);
                for (int i = 0; i < a_Almonth.size(); i++) {

                    String selectedMonth = a_Almonth.get(i);

                    switch (selectedMonth) {
                        case "Jan":
                            integerList.add(0);
                            break;

                        case "Feb":
                            integerList.add(1);
                            break;

                        case "Mar":
                            integerList.add(2);
                            break;
                        case "Apr":
                            integerList.add(3);
                            break;
                        case "May":
                            integerList.add(4);
                            break;
                        case "Jun":
                            integerList.add(5);
                            break;
                        case "Jul":
                            integerList.add(6);
                            break;
                        case "Aug":
                            integerList.add(7);
                            break;
                        case "Sep":
                            integerList.add(8);
                            break;
                        case "Oct":
                            integerList.add(9);
                            break;
                        case "Nov":
                            integerList.add(10);
                            break;
                        case "Dec":
                            integerList.add(11);
                            break;
                    }
                }

                //sort these months
                Collections.sort(integerList);

                int size2 = integerList.size();

                //first selected month
                int firstDay1 = integerList.get(0);

                //last selected month
                int lastDay1 = integerList.get(integerList.size() - 1);

                //max days in month
                int maxDays;
                maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                //check for last selected month ; if yes, then extend to next yr
                if (currentMonth == lastDay1) {

                    // In the last selected month, the result is the first selected month of the
                    // next year at hr:min, on day snoozeInterval or on that month's last day if
                    // the month is shorter. The day is set to 1 before the month changes, so a
                    // large current day cannot roll the date into the following month when the
                    // month is set.
                    Calendar calendar6 = Calendar.getInstance();

                    calendar6.setTimeInMillis(cal.getTimeInMillis());
                    calendar6.add(Calendar.YEAR, 1);
                    calendar6.set(Calendar.DAY_OF_MONTH, 1);
                    calendar6.set(Calendar.MONTH, integerList.get(0));
                    calendar6.set(Calendar.HOUR_OF_DAY,hr);
                    calendar6.set(Calendar.MINUTE,min);
                    calendar6.set(Calendar.SECOND,0);

                    int maxDaysNextYear = calendar6.getActualMaximum(Calendar.DAY_OF_MONTH);

                    if (maxDaysNextYear >= snoozeInterval) {
                        calendar6.set(Calendar.DAY_OF_MONTH, snoozeInterval);
                    } else {
                        calendar6.set(Calendar.DAY_OF_MONTH, maxDaysNextYear);
                    }

                    // cal is assigned rather than returned. With no break after this branch,
                    // control continues into the Manual switch, which shifts the date again if
                    // repeatInterval is 2 to 5 and otherwise leaves it as set here.
                    cal = calendar6;

                } else {
                    //find the next month to put
                    int nextMonth = 0;

                    // Finds the first selected month after currentMonth. When none is larger,
                    // which happens only if currentMonth is not selected and lies after the last
                    // selected month, nextMonth stays 0 and January of the same year is used.
                    for (int i = 0; i < integerList.size(); i++) {

                        int bigger = integerList.get(i);

                        if (bigger > currentMonth) {
                            nextMonth = integerList.get(i);
                            break;
                        }
                    }
                    final int index = nextMonth;

                    // Uses the same day-1-then-month order as above and the same day clamp:
                    // snoozeInterval 31 in a 30-day month gives day 30. This branch returns
                    // directly.
                    final Calendar c = Calendar.getInstance();

                    c.setTimeInMillis(cal.getTimeInMillis());
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.set(Calendar.MONTH, index);
                    c.set(Calendar.HOUR_OF_DAY,hr);
                    c.set(Calendar.MINUTE,min);
                    c.set(Calendar.SECOND,0);

                    maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);

                    if (maxDays >= snoozeInterval) {
                        c.set(Calendar.DAY_OF_MONTH, snoozeInterval);
                    } else {
                        c.set(Calendar.DAY_OF_MONTH, maxDays);
                    }

                    return c.getTimeInMillis();

                }
                // no break: continues into the repeat interval handling below

            case "Manual":

                // repeatInterval picks the unit and repeatIntervalSelected the count; for example,
                // 3 with a count of 2 adds 14 days. Any other repeatInterval, including 0 and 1,
                // leaves cal unchanged apart from the zeroed seconds.
                switch (repeatInterval) {

                    case 2:
                        //days
                        final int daysRepeat = repeatIntervalSelected;
                        cal.add(Calendar.DAY_OF_MONTH, daysRepeat);
                        break;

                    case 3:
                        //weeks
                        int weeksRepeat = repeatIntervalSelected;
                        int weeksDays = weeksRepeat * 7;
                        cal.add(Calendar.DAY_OF_MONTH, weeksDays);
                        break;

                    // Months are added on a copy, and then the day is set to snoozeInterval or
                    // clamped to the month's length. A day-31 repeat every month therefore lands
                    // on the 30th in a 30-day month and returns to the 31st in the next 31-day
                    // month.
                    case 4:
                        //months
                        final int month = repeatIntervalSelected;
                        final int monthDay2 = snoozeInterval;

                        final Calendar calendarMonths = Calendar.getInstance();

                        calendarMonths.setTimeInMillis(cal.getTimeInMillis());
                        calendarMonths.add(Calendar.MONTH, month);
                        calendarMonths.set(Calendar.HOUR_OF_DAY,hr);
                        calendarMonths.set(Calendar.MINUTE,min);
                        calendarMonths.set(Calendar.SECOND,0);

                        int maxDaysMonths = calendarMonths.getActualMaximum(Calendar.DAY_OF_MONTH);

                        if (maxDaysMonths >= monthDay2) {
                            calendarMonths.set(Calendar.DAY_OF_MONTH, monthDay2);
                        } else {
                            calendarMonths.set(Calendar.DAY_OF_MONTH, maxDaysMonths);
                        }

                        return calendarMonths.getTimeInMillis();

                    // Same clamp as the month case, applied after adding whole years.
                    case 5:
                        //years
                        final int year = repeatIntervalSelected;
                        final int yearMonthDay = snoozeInterval;

                        Calendar calendar = Calendar.getInstance();

                        calendar.setTimeInMillis(cal.getTimeInMillis());
                        calendar.add(Calendar.YEAR, year);
                        calendar.set(Calendar.HOUR_OF_DAY,hr);
                        calendar.set(Calendar.MINUTE,min);
                        calendar.set(Calendar.SECOND,0);

                        int maxDays1 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                        if (maxDays1 >= yearMonthDay) {
                            calendar.set(Calendar.DAY_OF_MONTH, yearMonthDay);
                        } else {
                            calendar.set(Calendar.DAY_OF_MONTH, maxDays1);
                        }

                        return calendar.getTimeInMillis();
                }
                break;
        }
        // Reached by every branch that breaks instead of returning; the result keeps
        // previousDate's milliseconds.
        long dateScheduledLong = cal.getTimeInMillis();
        return dateScheduledLong;
    }

    /**
     * Stores a new dateScheduled on the first non-marker row whose addedTime matches, in its own
     * transaction, and then calls MainActivity.refreshAlarmList. It only writes the row and does
     * not arm anything; every caller in this file then calls AlarmScheduler.scheduleSimpleAlarm
     * with the same time. A row with that addedTime must exist, since the findFirst result is used
     * directly.
     */
    public static void rescheduleAlarmAt(long dateScheduledLong, long addedtime,Context context) {

        Realm realm = Realm.getDefaultInstance();
        AlarmRecord row =
                realm.where(AlarmRecord.class)
                        .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                        .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                        .equalTo("addedTime", addedtime)
                        .findFirst();
        realm.beginTransaction();
        row.setDateScheduled(dateScheduledLong);
        realm.commitTransaction();
        realm.close();
        MainActivity.refreshAlarmList(context,0);
    }

    /**
     * Arms a one-shot AlarmManager alarm that starts MainActivity with the extra
     * rescheduleAlarms=yes. Each call takes its request code from the shared preference alarmId
     * and stores that value plus one. Every pending intent therefore gets a new request code, and
     * FLAG_UPDATE_CURRENT does not fold it into an earlier one.
     */
    private void scheduleRescheduleTrigger(Context context){

        Log.d("time- bef reschedint", String.valueOf(new SimpleDateFormat("yyyy-MM-dd  HH_mm_ss").format(new Date())));

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("rescheduleAlarms", "yes");
        // Create a PendingIntent to be triggered when the alarm goes off

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Starts from 0 when the preference is missing. apply() writes asynchronously, so the
        // stored increment is not awaited before the alarm is set.
        int uniqueID = preferences.getInt("alarmId",0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("alarmId",uniqueID+1);
        editor.apply();

        PendingIntent pendingOpen = PendingIntent.getActivity(context,
                uniqueID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The value is added to System.currentTimeMillis(), so the trigger lies 100 milliseconds
        // ahead, not 100 seconds.
        long secondsToAdd = 100;
        long delay = System.currentTimeMillis() + secondsToAdd;
        int SDK_INT = Build.VERSION.SDK_INT;
        // Below KitKat, set() fires at the exact time. From KitKat, setExact is needed for exact
        // timing, and from Marshmallow setExactAndAllowWhileIdle also lets the alarm fire while
        // the device is in Doze.
        if (SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, delay, pendingOpen);
        } else if (Build.VERSION_CODES.KITKAT <= SDK_INT && SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, delay, pendingOpen);
        } else if (Build.VERSION_CODES.M <= SDK_INT) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, delay, pendingOpen);
        }
    }

    /**
     * Moves the shared nextOccurrence forward by one manual interval and returns its new time.
     * Only Manual with unit 0 (minutes) or 1 (hours) advances, by the count from
     * AlarmTriggeredActivity.getRepeatInterval(intervalValue, unit). value must not be null,
     * because a switch on a null String throws.
     */
    private long advanceRepeatTime(String value,int intervalValue,int intervalSelected) {

        // calendar1 only supplies the fallback return value. In the two advancing cases it is
        // overwritten with nextOccurrence's time, so what is returned is that time unchanged.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.SECOND,0);

        switch (value) {
            case "Manual":
                switch (intervalSelected) {
                    case 0:
                        //minute
                        int advMinutes = AlarmTriggeredActivity.getRepeatInterval(intervalValue,0);
                        // Mutates the field itself, so repeated calls accumulate. If
                        // getRepeatInterval returns 30, two calls move nextOccurrence forward 60
                        // minutes.
                        nextOccurrence.add(Calendar.MINUTE,advMinutes);
                        calendar1.setTimeInMillis(nextOccurrence.getTimeInMillis());
                        return calendar1.getTimeInMillis();

                    case 1:
                        //hours
                        int advHours = AlarmTriggeredActivity.getRepeatInterval(intervalValue,1);
                        nextOccurrence.add(Calendar.HOUR_OF_DAY,advHours);
                        calendar1.setTimeInMillis(nextOccurrence.getTimeInMillis());
                        return calendar1.getTimeInMillis();
                }
        }
        return calendar1.getTimeInMillis();
    }




}
