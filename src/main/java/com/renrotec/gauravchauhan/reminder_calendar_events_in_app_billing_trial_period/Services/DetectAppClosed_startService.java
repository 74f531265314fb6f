/*
 * Keeps a repeating alarm going after the user closes the app's task. onStartCommand copies each
 * alarm setting from the start intent into fields, and onTaskRemoved later reads those fields to
 * work out and book the next firing. processAlarm fills in a missing original day of month and
 * calls computeNextOccurrence unless the snooze-dismiss flag is set or the alarm is already past
 * its until time. It then either stores and schedules the new time or marks the Realm record
 * completed. Every Realm step finds the same record by its addedTime value, and
 * computeNextOccurrence starts from that record's stored time, so writing the new time back makes
 * the next pass advance from it. The fields are the only link between the two callbacks, so
 * onStartCommand has to run first; without it alarmTitle stays null and nothing is done.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * The fields mirror the extras of the last start intent. A second start replaces them, so the
 * service handles one alarm at a time.
 */
public class DetectAppClosed_startService extends Service {
    private String alarmTitle;
    /**
     * originalDayOfMonth is the day that monthly, yearly and month-based repeats try to keep; 0
     * means unknown until processAlarm fills it in. Apart from manualRepeatCounter and
     * manualRepeatUnit, the other ints here are only handed on to AlarmScheduler.
     */
    private int originalDayOfMonth, repeatingAlarmType, manualRepeatUnit, criticalityLevel, maxAlarmVolume, alarmSnooze, volumeCrescendo, unattendedAlarmsType, unattendedAutoSnoozeLevel, unattendedAutoDismissLevel, manualRepeatCounter, ringtoneType;
    /**
     * addedAlarmTime is the key that selects the alarm's Realm record in every query.
     * calendarBaseTime supplies the fallback day of month and the date measured in the yearly
     * case.
     */
    private long addedAlarmTime, calendarBaseTime;
    /**
     * timeNextOccurrence starts as the intent's value and is replaced by computeNextOccurrence. It
     * must stay at or below untilDateTime for the alarm to be rescheduled. baseTimeNextOccurrence
     * is overwritten with calendarBaseTime before any use.
     */
    long untilDateTime, baseTimeNextOccurrence, timeNextOccurrence;
    private String category, inputText, ringtoneUri;
    private boolean preAlertEnabled, maxAlarmVolumeEnabled, alarmSnoozeEnabled, vibrateEnabled, volumeCrescendoEnabled;
    boolean voiceSummaryEnabled, snoozeDismissed;

    /**
     * These lists are replaced by the intent's lists in onStartCommand. getStringArrayListExtra
     * returns null when an extra is absent, so these empty defaults do not survive a start without
     * them.
     */
    private ArrayList<String> daysOfWeekClicked = new ArrayList<>();
    private ArrayList<String> daysOfMonthClicked = new ArrayList<>();
    private ArrayList<String> monthsOfYearClicked = new ArrayList<>();

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * This method only stores data; the alarm is not touched until the task is removed. With
     * START_NOT_STICKY, a process killed by the system is not restarted with the old intent, so
     * the stored fields are lost.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Missing extras fall back to 0, false or null. Each key string must match the sender's
        // exactly, including "timeNextOccurence" and "baseTimeNextOccurence" below; a mismatch
        // silently yields the default.
        originalDayOfMonth = intent.getIntExtra("originalDayOfMonth", 0);

        alarmTitle = intent.getStringExtra("alarmTitle");
        preAlertEnabled = intent.getBooleanExtra("preAlertAlarmSwitch", false);
        addedAlarmTime = intent.getLongExtra("addedAlarmTime", 0);
        calendarBaseTime = intent.getLongExtra("calendarBaseTime", 0);
        snoozeDismissed = intent.getBooleanExtra("snoozeDismissStatus", false);
        timeNextOccurrence = intent.getLongExtra("timeNextOccurence", 0);
        untilDateTime = intent.getLongExtra("untilADate_time", 0);
        voiceSummaryEnabled = intent.getBooleanExtra("voiceSummarySwitch", false);
        baseTimeNextOccurrence = intent.getLongExtra("baseTimeNextOccurence", 0);
        daysOfWeekClicked = intent.getStringArrayListExtra("listDaysOfWeekClicked");
        daysOfMonthClicked = intent.getStringArrayListExtra("listDaysOfMonthClicked");
        monthsOfYearClicked = intent.getStringArrayListExtra("listMonthsOfYearClicked");
        manualRepeatCounter = intent.getIntExtra("manual_repeating_alarm_counter", 0);
        manualRepeatUnit = intent.getIntExtra("manual_repeating_alarm_unit", 0);
        inputText = intent.getStringExtra("input");
        ringtoneType = intent.getIntExtra("selectedRingtoneType", 0);
        ringtoneUri = intent.getStringExtra("selectedRingtoneUri");
        criticalityLevel = intent.getIntExtra("criticalityLevel", 0);
        category = intent.getStringExtra("category");
        maxAlarmVolume = intent.getIntExtra("maxAlarmVolume", 0);
        maxAlarmVolumeEnabled = intent.getBooleanExtra("maxAlarmVolumeSwitch", false);
        alarmSnooze = intent.getIntExtra("alarmSnooze", 0);
        alarmSnoozeEnabled = intent.getBooleanExtra("alarmSnoozeSwitch", false);
        vibrateEnabled = intent.getBooleanExtra("alarmVibrateSwitch", false);
        volumeCrescendo = intent.getIntExtra("alarmVolumeCrescendo", 0);
        volumeCrescendoEnabled = intent.getBooleanExtra("alarmVolumeCrescendoSwitch", false);
        unattendedAlarmsType = intent.getIntExtra("unattendedAlarmsType", 0);
        unattendedAutoSnoozeLevel = intent.getIntExtra("unattendedAlarms_autoSnoozeLevel", 0);
        unattendedAutoDismissLevel = intent.getIntExtra("unattendedAlarms_autoDismissLevel", 0);
        repeatingAlarmType = intent.getIntExtra("repeatingAlarmType", 0);

        return START_NOT_STICKY;
    }

    /**
     * Android calls this when the task that started the service is removed, for example when the
     * user swipes the app away from recents. The alarm is processed once and the service then
     * stops itself.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("DetectAppClosedService", "Force closed");
        // Service callbacks run on the main thread, so the Realm reads and writes inside
        // processAlarm finish synchronously before stopSelf.
        processAlarm();
        stopSelf();
    }

    /**
     * Decides between rescheduling and completing the alarm. Example: if untilDateTime is left at
     * its default 0 and timeNextOccurrence is positive, the recompute is skipped and the method
     * goes straight to markAlarmDone.
     */
    private void processAlarm() {
        // Fall back to the day of month of the base time
        if (originalDayOfMonth == 0) {
            // A calendarBaseTime of 0 gives the epoch date, so the fallback is never 0, and the
            // later day-of-month clamps always work with a day of at least 1.
            Date date = new Date(calendarBaseTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            originalDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // A null title means no alarm data arrived, so nothing is written or scheduled.
        if (alarmTitle != null) { // check if alarm is valid
            // Switch time update and Until time check
            if (snoozeDismissed || timeNextOccurrence > untilDateTime) {
                // check done at code end.
            } else {
                // The time is recomputed only when the alarm is neither snooze-dismissed nor past
                // its until time. Otherwise the intent's timeNextOccurrence is used as it stands.
                computeNextOccurrence();
            }

            // This is checked again after the recompute. A new time past untilDateTime ends the
            // series instead of being scheduled, and a time equal to untilDateTime still counts as
            // in range.
            if (timeNextOccurrence <= untilDateTime) {
                Date next_date = new Date(timeNextOccurrence);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                String next_format = formatter.format(next_date);

                // The new time is saved before scheduling. That way the record, the refreshed list
                // and the next computeNextOccurrence, which starts from the stored time, all
                // agree.
                updateAlarmTime(timeNextOccurrence, this);

                // Every setting is passed on unchanged, so the next firing carries the same
                // options and lists into its own pass.
                startAlarm(this, inputText, addedAlarmTime, ringtoneType, ringtoneUri, criticalityLevel, category, maxAlarmVolume, maxAlarmVolumeEnabled, alarmSnooze,
                        alarmSnoozeEnabled, vibrateEnabled, volumeCrescendo, volumeCrescendoEnabled, unattendedAlarmsType, unattendedAutoSnoozeLevel,
                        unattendedAutoDismissLevel, alarmTitle, daysOfWeekClicked, daysOfMonthClicked, monthsOfYearClicked,
                        repeatingAlarmType, manualRepeatCounter, manualRepeatUnit, timeNextOccurrence, originalDayOfMonth, untilDateTime, voiceSummaryEnabled);
            } else {
                // Past the until time, the record is flagged as completed and no new alarm is
                // booked.
                markAlarmDone();
            }

        }
    }

    /**
     * Finds the alarm's record by addedTime, skipping records whose input equals either excluded
     * value, and sets completed to 1. Realm allows changes only inside a transaction and the
     * object must not be used after close, so the write and the commit come before closing. The
     * list refresh follows so the screen shows the new state.
     */
    private void markAlarmDone() {
        // Mark status = 1
        Realm addAlarm = Realm.getDefaultInstance();
        // findFirst returns null when no record matches, so the alarm's record must still exist
        // for the setCompleted call.
        AlarmRecord adding_Alarm1 = addAlarm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", addedAlarmTime)
                .findFirst();

        addAlarm.beginTransaction();
        adding_Alarm1.setCompleted(1);
        addAlarm.commitTransaction();
        addAlarm.close();

        MainActivity.refreshAlarmList(this, 0);
    }

    /**
     * The starting point is the next occurrence stored in the record, not the timeNextOccurrence
     * field. The date built from calendarBaseTime is only used for the month-length check in the
     * yearly case.
     */
    private void computeNextOccurrence() {
        // The intent's baseTimeNextOccurrence is discarded here in favour of calendarBaseTime.
        baseTimeNextOccurrence = calendarBaseTime;
        Date date = new Date(baseTimeNextOccurrence);
        Calendar calendar = Calendar.getInstance();
        // Start from the stored alarm's time
        Realm realm = Realm.getDefaultInstance();
        // The scheduled time is copied out as a long before the Realm instance is closed, so the
        // calendar does not depend on the open instance.
        calendar.setTimeInMillis(realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", addedAlarmTime)
                .findFirst().getDateScheduled());
        realm.close();
        // Only the seconds are cleared; any milliseconds in the stored time are kept.
        calendar.set(Calendar.SECOND, 0);
        // Hour and minute of the stored alarm
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Map the repeat type to an index.
        int index = -1;
        // A title not listed leaves index at -1. Then no case below matches, and the result is the
        // stored time with its seconds zeroed.
        switch (alarmTitle)
        {
            case "HourlyAlarm":
                index = 0;
                break;
            case "DailyAlarm":
                index = 1;
                break;
            case "WeeklyAlarm":
                index = 2;
                break;
            case "MonthlyAlarm":
                index = 3;
                break;
            case "YearlyAlarm":
                index = 4;
                break;
            case "DaysOfWeek":
                index = 5;
                break;
            case "DaysOfMonth":
                index = 6;
                break;
            case "MonthsOfYear":
                index = 7;
                break;
            case "Manual":
                index = 8;
                break;
        }

        switch (index)
        {
            case 0:
                // Calendar.add carries over into the next day, month or year as needed; for
                // example, 23:30 becomes 00:30 on the following day.
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                break;
            case 1:
                // This adds a calendar day rather than a fixed 24 hours, so the wall-clock time
                // stays the same.
                calendar.add(Calendar.DATE, 1);
                break;
            case 2:
                calendar.add(Calendar.DATE, 7);
                break;
            case 3:
                // monthly alarm keeps its original day when the next month is long enough
                int repeatCounter = 1;

                // A copy is measured so that the real calendar is not moved by the check.
                Calendar next_cal = Calendar.getInstance();
                next_cal.setTime(calendar.getTime());
                next_cal.add(Calendar.MONTH, 1);
                // This measures the month after the stored occurrence. For example, with a stored Jan 31
                // and an original day of 31, February has 28 or 29 days. That is less than 31, so
                // only a plain month add happens, and Calendar clamps the result to the month's
                // last day.
                int current_month_Max_Days = next_cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                if (current_month_Max_Days < originalDayOfMonth) {
                    calendar.add(Calendar.MONTH, 1);
                } else {
                    // Example: a stored Apr 30 with an original day of 31. May has 31 days, so the
                    // add gives May 30, and setting the day moves it to May 31.
                    calendar.add(Calendar.MONTH, repeatCounter);
                    calendar.set(Calendar.DAY_OF_MONTH, originalDayOfMonth); // --setting date explicitly restores the original day of month
                }

                break;
            case 4:
                // yearly alarm keeps its original day when that month is long enough
                repeatCounter = 1;

                // Unlike the monthly case, the length is measured on the month of calendarBaseTime
                // one year later, not on the stored occurrence. Example: a base date in February
                // of the year before a leap year measures the leap February of 29 days, so an
                // original day of 29 passes the check.
                Calendar next_cal1 = Calendar.getInstance();
                next_cal1.setTime(date);
                next_cal1.add(Calendar.YEAR, 1);
                int current_Year_Max_Days = next_cal1.getActualMaximum(Calendar.DAY_OF_MONTH);
                if (current_Year_Max_Days < originalDayOfMonth) {
                    calendar.add(Calendar.YEAR, 1);
                } else {
                    calendar.add(Calendar.YEAR, repeatCounter);
                    calendar.set(Calendar.DAY_OF_MONTH, originalDayOfMonth); // --setting date explicitly restores the original day of month
                }

                break;
            case 5:
                ArrayList<Integer> int_day;
                int_day = new ArrayList<>();
                // The weekday comes from the current time, while the offset below is added to the
                // stored occurrence.
                Calendar calendar_days_of_week = Calendar.getInstance();
                int dayOfWeek = calendar_days_of_week.get(Calendar.DAY_OF_WEEK);
                if (dayOfWeek == 1) { // Sunday is coming out to be 1, made it 8 for selection simplicity.
                    dayOfWeek = 8;
                }

                // Day names other than the seven listed are ignored. The values 2 to 8 make Monday
                // through Sunday sort in week order.
                for (int inner_itr = 0; inner_itr < daysOfWeekClicked.size(); inner_itr++) {
                    switch (daysOfWeekClicked.get(inner_itr)) {
                        case "Monday":
                            int_day.add(2);
                            break;
                        case "Tuesday":
                            int_day.add(3);
                            break;
                        case "Wednesday":
                            int_day.add(4);
                            break;
                        case "Thursday":
                            int_day.add(5);
                            break;
                        case "Friday":
                            int_day.add(6);
                            break;
                        case "Saturday":
                            int_day.add(7);
                            break;
                        case "Sunday":
                            int_day.add(8);
                            break;
                    }
                }

                Collections.sort(int_day);

                int dayCounter = 0;
                // At least one recognised day is required, because get(0) on an empty list throws
                // IndexOutOfBoundsException.
                int day_first = int_day.get(0);
                if (dayOfWeek >= int_day.get(int_day.size() - 1)) {
                    // Today is on or after the last selected day, so wrap into next week. For example, with
                    // {Mon=2, Wed=4} on a Wednesday, 2 - 4 + 7 = 5 days ahead, landing on Monday.
                    dayCounter = day_first - dayOfWeek + 7;
                } else {
                    for (int index_doW = 0; index_doW < int_day.size(); index_doW++) { // Find the first selected day after today's one by iterating. If none found this loop exits
                        if (int_day.get(index_doW) > dayOfWeek) {
                            dayCounter = int_day.get(index_doW);
                            break;
                        }
                    }

                    // Today is before the last selected day here, so a later day is always found
                    // and the offset is positive. Example: with {Mon=2, Fri=6} on a Tuesday (3),
                    // the loop finds 6 and the calendar moves 6 - 3 = 3 days.
                    dayCounter = dayCounter - dayOfWeek;
                }

                // The stored time of day is kept; only the date moves.
                calendar.add(Calendar.DAY_OF_MONTH, dayCounter);

                break;
            case 6:

                ArrayList<Integer> intDayOfMonth;
                intDayOfMonth = new ArrayList<>();
                // Today's day of month is again taken from the current time, not from the stored
                // occurrence.
                Calendar cal_days_of_Month = Calendar.getInstance();
                int dayOfMonthToday = cal_days_of_Month.get(Calendar.DAY_OF_MONTH);

                // Strings other than Day1 to Day31 are ignored, and the list needs at least one
                // match because of the get(0) below.
                for (int inner_itr = 0; inner_itr < daysOfMonthClicked.size(); inner_itr++) {
                    switch (daysOfMonthClicked.get(inner_itr)) {
                        case "Day1":
                            intDayOfMonth.add(1);
                            break;
                        case "Day2":
                            intDayOfMonth.add(2);
                            break;
                        case "Day3":
                            intDayOfMonth.add(3);
                            break;
                        case "Day4":
                            intDayOfMonth.add(4);
                            break;
                        case "Day5":
                            intDayOfMonth.add(5);
                            break;
                        case "Day6":
                            intDayOfMonth.add(6);
                            break;
                        case "Day7":
                            intDayOfMonth.add(7);
                            break;
                        case "Day8":
                            intDayOfMonth.add(8);
                            break;
                        case "Day9":
                            intDayOfMonth.add(9);
                            break;
                        case "Day10":
                            intDayOfMonth.add(10);
                            break;
                        case "Day11":
                            intDayOfMonth.add(11);
                            break;
                        case "Day12":
                            intDayOfMonth.add(12);
                            break;
                        case "Day13":
                            intDayOfMonth.add(13);
                            break;
                        case "Day14":
                            intDayOfMonth.add(14);
                            break;
                        case "Day15":
                            intDayOfMonth.add(15);
                            break;
                        case "Day16":
                            intDayOfMonth.add(16);
                            break;
                        case "Day17":
                            intDayOfMonth.add(17);
                            break;
                        case "Day18":
                            intDayOfMonth.add(18);
                            break;
                        case "Day19":
                            intDayOfMonth.add(19);
                            break;
                        case "Day20":
                            intDayOfMonth.add(20);
                            break;
                        case "Day21":
                            intDayOfMonth.add(21);
                            break;
                        case "Day22":
                            intDayOfMonth.add(22);
                            break;
                        case "Day23":
                            intDayOfMonth.add(23);
                            break;
                        case "Day24":
                            intDayOfMonth.add(24);
                            break;
                        case "Day25":
                            intDayOfMonth.add(25);
                            break;
                        case "Day26":
                            intDayOfMonth.add(26);
                            break;
                        case "Day27":
                            intDayOfMonth.add(27);
                            break;
                        case "Day28":
                            intDayOfMonth.add(28);
                            break;
                        case "Day29":
                            intDayOfMonth.add(29);
                            break;
                        case "Day30":
                            intDayOfMonth.add(30);
                            break;
                        case "Day31":
                            intDayOfMonth.add(31);
                            break;
                    }
                }

                Collections.sort(intDayOfMonth);

                int dayCounter2 = 0;
                int day_min = intDayOfMonth.get(0);
                int day_max = intDayOfMonth.get(intDayOfMonth.size() - 1);
                int alarmCondition2 = 0;
                // The loop ends with alarmCondition2 at 0 when today is one of the selected days
                // and at 1 otherwise.
                for (int iInt = 0; iInt < intDayOfMonth.size(); iInt++) {
                    if (intDayOfMonth.get(iInt) == dayOfMonthToday) {
                        alarmCondition2 = 0;
                        break;
                    } else {
                        alarmCondition2 = 1;
                    }
                }

                // This is the length of the stored occurrence's month, used for the last-day test
                // below.
                int max_days_of_month = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                // Move to the first selected day of next month when any of these holds: today is
                // the last selected day, today is not selected and past the last selected day, or
                // today is the month's last day.
                if (dayOfMonthToday == day_max || (alarmCondition2 == 1 && dayOfMonthToday > day_max) || dayOfMonthToday == max_days_of_month) {
                    Date add_date = new Date(calendar.getTimeInMillis());
                    Calendar month_day_calendar = Calendar.getInstance();
                    month_day_calendar.setTime(add_date);

                    month_day_calendar.add(Calendar.MONTH, 1);

                    int next_month_Max_Days = month_day_calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // If the next month is too short for the first selected day, only the month
                    // moves and Calendar clamps the day. Example: with {5, 20} selected and today
                    // the 20th, today is day_max, so the result is the 5th of next month.
                    if (next_month_Max_Days < day_min) {
                        calendar.add(Calendar.MONTH, 1);
                    } else {
                        calendar.add(Calendar.MONTH, 1);
                        calendar.set(Calendar.DAY_OF_MONTH, day_min);
                    }
                } else {
                    // Today is below the last selected day here, so a later selected day exists.
                    // Example: with {10, 31} selected and today the 12th of a 30-day month, the
                    // loop finds 31, which is clamped to 30, and the calendar moves 30 - 12 = 18
                    // days.
                    for (int index_doM = 0; index_doM < intDayOfMonth.size(); index_doM++) {
                        if (intDayOfMonth.get(index_doM) > dayOfMonthToday) {

                            dayCounter2 = intDayOfMonth.get(index_doM);

                            break;
                        }
                    }

                    int max_DaysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                    if (max_DaysOfMonth < dayCounter2) {
                        dayCounter2 = max_DaysOfMonth;
                    }
                    dayCounter2 = dayCounter2 - dayOfMonthToday;

                    calendar.add(Calendar.DAY_OF_MONTH, dayCounter2);
                }

                break;
            case 7:

                ArrayList<Integer> intMonthOfYear;
                intMonthOfYear = new ArrayList<>();
                // Calendar.MONTH is 0-based, which matches the 0 to 11 values that the month names
                // map to.
                Calendar cal_month_of_Year = Calendar.getInstance();
                int dayOfMonthToday1 = cal_month_of_Year.get(Calendar.DAY_OF_MONTH); //possibly not needed here
                int monthOfYear = cal_month_of_Year.get(Calendar.MONTH);

                // Names other than the twelve three-letter forms are ignored, and at least one
                // must match because of the get(0) below.
                for (int inner_itr = 0; inner_itr < monthsOfYearClicked.size(); inner_itr++) {
                    switch (monthsOfYearClicked.get(inner_itr)) {
                        case "Jan":
                            intMonthOfYear.add(0);
                            break;
                        case "Feb":
                            intMonthOfYear.add(1);
                            break;
                        case "Mar":
                            intMonthOfYear.add(2);
                            break;
                        case "Apr":
                            intMonthOfYear.add(3);
                            break;
                        case "May":
                            intMonthOfYear.add(4);
                            break;
                        case "Jun":
                            intMonthOfYear.add(5);
                            break;
                        case "Jul":
                            intMonthOfYear.add(6);
                            break;
                        case "Aug":
                            intMonthOfYear.add(7);
                            break;
                        case "Sep":
                            intMonthOfYear.add(8);
                            break;
                        case "Oct":
                            intMonthOfYear.add(9);
                            break;
                        case "Nov":
                            intMonthOfYear.add(10);
                            break;
                        case "Dec":
                            intMonthOfYear.add(11);
                            break;
                    }
                }

                Collections.sort(intMonthOfYear);

                int month_min = intMonthOfYear.get(0);
                int month_max = intMonthOfYear.get(intMonthOfYear.size() - 1);
                int max_days_of_month1 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                // When the current month is the last selected one or later, jump to the first selected
                // month of the following year.
                if (monthOfYear >= month_max) {
                    // The calendar is rebuilt from the current time, so the stored date is dropped
                    // and only its hour and minute survive.
                    calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, 1); // Add future year for next occurrence
                    calendar.set(Calendar.DAY_OF_MONTH, 1); // put 1 first so that changing the month does not roll over into the following month
                    calendar.set(Calendar.MONTH, intMonthOfYear.get(0));

                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);

                    int max_days_of_future_month = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // The original day is clamped to the month's length. Example: an original day
                    // of 31 with February as the first selected month gives Feb 28, or Feb 29 in a
                    // leap year.
                    if (max_days_of_future_month >= originalDayOfMonth) {
                        calendar.set(Calendar.DAY_OF_MONTH, originalDayOfMonth);
                    } else {
                        calendar.set(Calendar.DAY_OF_MONTH, max_days_of_future_month);
                    }
                    // continues into the manual adjustment below

                } else {

                    // Find next month from list (e.g., list: {0,1,3},
                    // if it's Jan -> next is Feb (1), Feb -> next is Apr (3))
                    int newMonth0 = 0;
                    // monthOfYear is below the last selected month here, so the search always
                    // finds a later month. Example: with {0, 1, 3} in March (2), the search picks
                    // April (3).
                    for (int i = 0; i < intMonthOfYear.size(); i++) {
                        if (intMonthOfYear.get(i) > monthOfYear) {
                            newMonth0 = intMonthOfYear.get(i);
                            break;
                        }
                    }

                    // The calendar is rebuilt in the current year, and the day is set after the
                    // month so that the clamp below uses the chosen month's length.
                    calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, 1); // put 1 first so that changing the month does not roll over into the following month
                    calendar.set(Calendar.MONTH, newMonth0);

                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);

                    int max_days_of_future_month = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (max_days_of_future_month >= originalDayOfMonth) {
                        calendar.set(Calendar.DAY_OF_MONTH, originalDayOfMonth);
                    } else {
                        calendar.set(Calendar.DAY_OF_MONTH, max_days_of_future_month);
                    }
                    break;
                }

            case 8:
                // Manual repeat: counter in the chosen unit
                switch (manualRepeatUnit) {
                    // Unit codes: 0 is minutes, 1 hours, 2 days, 3 weeks as counter times 7 days,
                    // 4 months and 5 years. Any other code leaves the calendar unchanged.
                    case 0:
                        // Units 0 to 3 step from the stored occurrence, so a counter of 0 returns
                        // the stored time.
                        calendar.add(Calendar.MINUTE, manualRepeatCounter);
                        break;
                    case 1:
                        calendar.add(Calendar.HOUR_OF_DAY, manualRepeatCounter);
                        break;
                    case 2:
                        calendar.add(Calendar.DAY_OF_MONTH, manualRepeatCounter);
                        break;
                    case 3:
                        calendar.add(Calendar.DAY_OF_MONTH, manualRepeatCounter * 7);
                        break;
                    case 4:
                        // Months and years step from the current time instead, then restore the
                        // stored hour and minute and clamp the original day. Example: a counter of
                        // 2 from Feb 10 gives Apr 10, and since April has 30 days, an original day
                        // of 31 becomes Apr 30.
                        calendar = Calendar.getInstance();
                        calendar.add(Calendar.MONTH, manualRepeatCounter);

                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);

                        int max_days_of_future_month_manual = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        if (max_days_of_future_month_manual >= originalDayOfMonth) {
                            calendar.set(Calendar.DAY_OF_MONTH, originalDayOfMonth);
                        } else {
                            calendar.set(Calendar.DAY_OF_MONTH, max_days_of_future_month_manual);
                        }
                        break;
                    case 5:
                        // Example: an original day of 29 with Feb 10 as the current date and a
                        // counter of 1 lands on Feb 28 when the next year is not a leap year.
                        calendar = Calendar.getInstance();
                        calendar.add(Calendar.YEAR, manualRepeatCounter);

                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);

                        int max_days_of_future_year_manual = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        if (max_days_of_future_year_manual >= originalDayOfMonth) {
                            calendar.set(Calendar.DAY_OF_MONTH, originalDayOfMonth);
                        } else {
                           calendar.set(Calendar.DAY_OF_MONTH, max_days_of_future_year_manual);
                        }
                        break;
                }
                break;
        }

        // The result replaces the field that processAlarm checks against untilDateTime and then
        // schedules.
        timeNextOccurrence = calendar.getTimeInMillis();
    }

    /**
     * Saves alarmTime as the record's scheduled date inside a transaction, then refreshes the list
     * through the given context. It uses the same lookup as markAlarmDone, so the record must
     * exist.
     */
    private void updateAlarmTime(long alarmTime, Context context) {
        Realm realm_read_Alarm = Realm.getDefaultInstance();
        AlarmRecord realm_adding_Alarm = realm_read_Alarm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime",addedAlarmTime)
                .findFirst();

        realm_read_Alarm.beginTransaction();
        realm_adding_Alarm.setDateScheduled(alarmTime);
        realm_read_Alarm.commitTransaction();
        realm_read_Alarm.close();

        MainActivity.refreshAlarmList(context, 0);
    }

    /**
     * Turns the next occurrence into a trigger time and hands every setting to
     * AlarmScheduler.scheduleSimpleAlarm. Several parameters shadow fields of the same name, so
     * inside this method the passed values are the ones used.
     */
    private void startAlarm(Context context, String input, long addedTime, int selectedRingtoneType, String selectedRingtoneUri,
                            int criticalityLevel, String categorySelected, int maxAlarmVolume, boolean maxAlarmVolumeSwitch, int alarmSnooze,
                            boolean alarmSnoozeSwitch, boolean alarmVibrateSwitch, int alarmVolumeCrescendo, boolean alarmVolumeCrescendoSwitch,
                            int unattendedAlarmsType, int unattendedAlarms_autoSnoozeLevel, int unattendedAlarms_autoDismissLevel, String alarmTitleSelected,
                            ArrayList<String> daysOfWeekActivated, ArrayList<String> daysOfMonthActivated, ArrayList<String> monthsOfYearActivated,
                            int repeatingAlarmType, int manual_repeating_alarm_counter, int manual_repeating_alarm_unit, long timeNextOccurrence, int originalDayOfMonth, long untilDateTime, boolean voiceSummaryEnabled) {

        // Set the alarm here.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeNextOccurrence);
        // Schedule one second past the minute
        calendar.set(Calendar.SECOND, 1);

        // The trigger time therefore differs from the saved dateScheduled, which has second 0. Any
        // milliseconds carried over from the stored time are unchanged.
        long alarmTimeInMillis = calendar.getTimeInMillis();

        // The scheduler's argument order differs from this method's: originalDayOfMonth follows
        // the trigger time, and timeNextOccurrence is passed only as that trigger time. addedTime,
        // the key of the Realm record here, is passed along with it.
        AlarmScheduler.scheduleSimpleAlarm(context, addedTime, alarmTimeInMillis, originalDayOfMonth,
                input, selectedRingtoneType, selectedRingtoneUri, criticalityLevel,
                categorySelected, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze,
                alarmSnoozeSwitch, alarmVibrateSwitch, alarmVolumeCrescendo,
                alarmVolumeCrescendoSwitch, unattendedAlarmsType, unattendedAlarms_autoSnoozeLevel,
                unattendedAlarms_autoDismissLevel,
                alarmTitleSelected, daysOfWeekActivated, daysOfMonthActivated, monthsOfYearActivated,
                repeatingAlarmType, manual_repeating_alarm_counter, manual_repeating_alarm_unit,
                untilDateTime, voiceSummaryEnabled
        );
    }
}
