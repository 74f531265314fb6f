/*
 * Rebuilds the app's reminders from the device calendar. Every occurrence of a calendar event
 * between now and the last second of the current month becomes an AlarmRecord, which is stored and
 * then passed to AlarmScheduler. onHandleIntent fixes the order: existing reminders are
 * rescheduled and deleted, the settings rows are created if absent, the calendar is scanned, and
 * the next monthly refresh is booked. During the scan, queueUpcomingEvents loads each event into
 * instance fields and loadSettingsFromDb overlays default settings onto those same fields.
 * buildReminder and saveReminder then turn those fields into one queued record. Queued records sit
 * in parallel lists that persistAlarms and scheduleStoredAlarms walk by shared index once the scan
 * ends.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.PkgInstallReceiver;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.MonthNames;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Runs as an IntentService, so onHandleIntent executes on one background worker thread and intents
 * are handled one after another. The instance fields below act as scratch space for that thread.
 * They are never cleared in the shown code, so the queued lists keep growing if the same instance
 * handles another intent.
 */
public class setUpReminders_withSoFiEntries_intentService extends IntentService {

    /**
     * category falls back to GENERAL whenever it is null. sound is copied from the settings row
     * for each event.
     */
    private String category , sound;
    /**
     * eventId holds the calendar event's _id as text and reminderTitle holds its title. Both are
     * rewritten for every occurrence that reaches buildReminder.
     */
    String eventId , reminderTitle;
    /**
     * Alarm options that loadSettingsFromDb copies from the settings row before each reminder is
     * built; loadSettingsFromDb always sets enabled and dismissed to false. scheduleStoredAlarms
     * reads them back from each queued record.
     */
    private boolean vibrate , notifyOnLockScreen , showAsAlarm , repeatForever , enabled , dismissed , isActive;
    /**
     * Numeric alarm options. reminderOffset is an index from 0 to 8 into the pre-reminder
     * durations used by scheduleStoredAlarms. allDayHour is the value loaded by loadSettingsFromDb
     * and is the one written into each record.
     */
    private int repeatCount, priority , repeatInterval , alertDuration ,snoozeMinutes , startHour ,
            endHour , reminderOffset , allDayHour , dayOffset , monthIndex , manualMode;

    /**
     * Comma-joined forms of the day and month selections. They are written only when repeatMode
     * names the matching mode, and they are stored as text in the record.
     */
    private String repeatMode , daysOfWeekText , daysOfMonthText , monthsOfYearText ;
    /**
     * List forms of the same selections. They point at the option lists themselves, not at copies,
     * so later changes to an option list show through.
     */
    private ArrayList<String> daysOfWeek , daysOfMonth , monthsOfYear  ;

    /**
     * ALL_DAY column of the current event, 0 or 1. saveReminder uses the timed-event offset rule
     * when it is 0 and the all-day hour rule otherwise.
     */
    int allDay ;

    private int repeatEvery ,repeatUnit ;

    private Button dateButton ;
    /**
     * buildReminder adds one creation timestamp to shownTimes per call. scheduleStoredAlarms tests
     * pre-reminder times against that stored value rather than the live clock. addedTimes is only
     * read when logging a failed insert.
     */
    private ArrayList<Long> addedTimes  = new ArrayList<>() , shownTimes = new ArrayList<>();
    /**
     * One clone of calendar per queued record, taken after every offset has been applied. It
     * supplies the main alarm time in scheduleStoredAlarms.
     */
    private ArrayList<Calendar> triggerCalendars = new ArrayList<>() ;
    /**
     * Records queued during the scan. Nothing is stored or scheduled until the whole scan has
     * finished.
     */
    private ArrayList<AlarmRecord> pendingAlarms  = new ArrayList<>() ;
    /**
     * buildReminder appends to these three lists on every call. scheduleStoredAlarms reads them by
     * the same index it uses for pendingAlarms.
     */
    private ArrayList<ArrayList<String>> daysOfWeekLists = new ArrayList<>() ;
    private ArrayList<ArrayList<String>> daysOfMonthLists = new ArrayList<>() ;
    private ArrayList<ArrayList<String>> monthsOfYearLists = new ArrayList<>() ;
    /**
     * When useCustomDate is false, parseSelectedDate skips dateButton and returns 0.
     */
    private boolean initialized = true, useCustomDate ;
    /**
     * Working calendar shared by buildReminder and saveReminder. It is changed in place for every
     * reminder, so any value that must outlive the next event has to be cloned.
     */
    Calendar calendar = Calendar.getInstance();
    private  ArrayList<String> pendingList = new ArrayList<>();
    private ArrayList<String> daysOfWeekOptions = new ArrayList<>();
    private ArrayList<String> daysOfMonthOptions = new ArrayList<>();
    private ArrayList<String> monthsOfYearOptions = new ArrayList<>();
    private ArrayList<String> defaultDaysOfWeek = new ArrayList<>();
    private ArrayList<String> defaultDaysOfMonth = new ArrayList<>();
    private ArrayList<String> defaultMonthsOfYear = new ArrayList<>();
    /**
     * Trigger time of the most recently queued record, set in saveReminder.
     */
    private long nextTriggerMillis;
    /**
     * Scratch values for the event being processed. queueUpcomingEvents fills them just before
     * loadSettingsFromDb and buildReminder run.
     */
    String eventTitle , calendarName , eventDescription  , eventLocation ;
    /**
     * Start and end of the occurrence in epoch millis. For all-day events they already include
     * offsetMillis by the time buildReminder reads them.
     */
    long startMillis , endMillis;

    public setUpReminders_withSoFiEntries_intentService() {
        // IntentService uses this name for its worker thread.
        super("setUpReminders_withSoFiEntries_intentService");
    }

    /**
     * Every step runs synchronously on the worker thread, in the order shown, each time the
     * service is started.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // The reschedule call comes before the delete call, and both come before any new record is
        // queued.
        PkgInstallReceiver.rescheduleAllReminders(setUpReminders_withSoFiEntries_intentService.this);
        PkgInstallReceiver.deleteAllReminders();

        // Must come before the scan. loadSettingsFromDb, saveReminder and rescheduleMonthly all
        // read the settings row and call its getters with no null check, so a missing row would
        // throw there.
        ensureDefaultSettings(this);

        // Scans the calendar, queues one record per qualifying occurrence, then stores and
        // schedules the whole batch.
        queueUpcomingEvents();

        // Runs last, once the settings row is known to exist.
        rescheduleMonthly(setUpReminders_withSoFiEntries_intentService.this);
        MainActivity.refreshAlarmList(this, 0);
    }

    /**
     * Turns the event currently held in the scratch fields into one queued AlarmRecord. The work
     * is: anchor calendar on the event start, build the repeat selections for the active
     * repeatMode, snapshot those lists, compute the day-of-month and time fields, validate, and
     * hand off to saveReminder. It relies on queueUpcomingEvents and loadSettingsFromDb having
     * filled the fields first.
     */
    private void buildReminder() {


        // The event title becomes the reminder title unchanged; a null title stays null.
        reminderTitle = eventTitle ;
        // Default category, then start from the event's start time
        if(category == null){
            category = "GENERAL" ;
        }
        // Anchors the working calendar on the occurrence start. Zeroing the seconds makes the
        // trigger fall on a minute boundary, but the milliseconds field keeps whatever startMillis
        // carried.
        calendar.setTimeInMillis(startMillis);
        calendar.set(Calendar.SECOND, 0);

        // Creation time of this reminder. It is stored in the record and also kept in shownTimes
        // for scheduleStoredAlarms. It is the key that AlarmScheduler finds the record by, so
        // consecutive reminders wait at least 2 ms, as in setUpReminders_withoutSoFiEntries.
        try {
            setUpReminders_withoutSoFiEntries.sleepFor(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long currentTimeMilliSec = System.currentTimeMillis();
        shownTimes.add(currentTimeMilliSec);
        Log.d("currentTimeMilliSec" ,""+currentTimeMilliSec);

        // Handle repeat mode specific settings
        if ("DaysOfWeek".equals(repeatMode)) {
            // mergedWeeks is the same list object as daysOfWeekOptions. daysOfWeekOptions is
            // created as an empty list and is never set to null in the shown code, so this branch
            // is the one taken. Joining gives "Mon,Wed" for a list holding Mon and Wed, and "" for
            // an empty list.
            ArrayList<String> mergedWeeks = daysOfWeekOptions;
            if (mergedWeeks != null) {
                daysOfWeekText = TextUtils.join(",", mergedWeeks);
                daysOfWeek = daysOfWeekOptions;
            } else if (defaultDaysOfWeek != null) {
                daysOfWeekText = TextUtils.join(",", defaultDaysOfWeek);
                daysOfWeek = defaultDaysOfWeek;
            }
        }
        if ("DaysOfMonth".equals(repeatMode)) {
            // Same rule as the weekday branch. An empty daysOfMonthOptions joins to "", which the
            // validation below reports.
            ArrayList<String> mergedMonths = daysOfMonthOptions;
            if (mergedMonths != null) {
                daysOfMonthText = TextUtils.join(",", mergedMonths);
                daysOfMonth = daysOfMonthOptions;
            } else if (defaultDaysOfMonth != null) {
                daysOfMonthText = TextUtils.join(",", defaultDaysOfMonth);
                daysOfMonth = defaultDaysOfMonth;
            }
        }
        if ("MonthsOfYear".equals(repeatMode)) {
            if (monthsOfYearOptions != null) {
                // Removes repeats but keeps first-seen order, so a list of Jan, Mar, Jan becomes
                // Jan, Mar and joins to "Jan,Mar".
                ArrayList<String> deduplicatedMonths = new ArrayList<>();
                for (String month : monthsOfYearOptions) {
                    if (!deduplicatedMonths.contains(month)) {
                        deduplicatedMonths.add(month);
                    }
                }
                monthsOfYearText = TextUtils.join(",", deduplicatedMonths);
                // The abbreviation for monthIndex is added to the text only, never to the list.
                // monthsOfYearText can therefore hold one more entry than monthsOfYear, and an
                // empty selection yields a text starting with a comma.
                if (!deduplicatedMonths.contains(MonthNames.monthAbbreviation(monthIndex))) {
                    monthsOfYearText = monthsOfYearText + "," + MonthNames.monthAbbreviation(monthIndex);
                }
                // The list snapshot keeps the deduplicated months without the added monthIndex
                // entry.
                monthsOfYear = deduplicatedMonths;
            } else if (defaultMonthsOfYear != null) {
                ArrayList<String> deduplicatedMonths = new ArrayList<>();
                for (String month : defaultMonthsOfYear) {
                    if (!deduplicatedMonths.contains(month)) {
                        deduplicatedMonths.add(month);
                    }
                }
                monthsOfYearText = TextUtils.join(",", deduplicatedMonths);
                if (!deduplicatedMonths.contains(MonthNames.monthAbbreviation(monthIndex))) {
                    monthsOfYearText = monthsOfYearText + "," + MonthNames.monthAbbreviation(monthIndex);
                }
                monthsOfYear = deduplicatedMonths;
            }
        }

        // Snapshots are taken before validation. In modes that don't touch a list, the snapshot
        // repeats whatever that field held from an earlier event, which may be null.
        daysOfWeekLists.add(daysOfWeek);
        daysOfMonthLists.add(daysOfMonth);
        monthsOfYearLists.add(monthsOfYear);

        // Returns 0 unless useCustomDate is set. Otherwise it is the end of the day chosen on
        // dateButton.
        long customDateMillis = parseSelectedDate();
        // Hour (0 to 23) and minute of the occurrence start in the device's time zone, stored as
        // separate fields in the record.
        int time = calendar.get(Calendar.HOUR_OF_DAY);
        int time2 = calendar.get(Calendar.MINUTE);

        // Only modes that repeat on a calendar date keep the day of month; every other mode stores
        // 0. For an occurrence on the 14th in MonthlyAlarm mode, dayOfMonth is 14.
        int dayOfMonth = ("MonthlyAlarm".equals(repeatMode) || "YearlyAlarm".equals(repeatMode) || "MonthsOfYear".equals(repeatMode)
                || ("Manual".equals(repeatMode) && manualMode == 4) || ("Manual".equals(repeatMode) && manualMode == 5))
                ? calendar.get(Calendar.DAY_OF_MONTH) : 0;

        // db is passed down to saveReminder and queueAlarm. The record itself is written later, in
        // persistAlarms.
        Realm db = Realm.getDefaultInstance();

        // Handle validation after collecting all input
        boolean valid = true;
        // "".equals is false for null, so a null text passes this check; only an empty string
        // fails it.
        if ("DaysOfWeek".equals(repeatMode) && "".equals(daysOfWeekText)) {
            Toast.makeText(this, "Oops something went wrong. Please select Days of week again", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if ("DaysOfMonth".equals(repeatMode) && "".equals(daysOfMonthText)) {
            Toast.makeText(this, "Oops something went wrong. Please select Days of month again", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if ("MonthsOfYear".equals(repeatMode) && "".equals(monthsOfYearText)) {
            Toast.makeText(this, "Oops something went wrong. Please select Months of year again", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        // When any check fails, saveReminder is skipped and nothing is queued for this occurrence.
        if (valid) {
            saveReminder(db, currentTimeMilliSec, dayOfMonth, time, time2, customDateMillis);
        }
        db.close();
    }

    /**
     * Moves the trigger time off the event start according to the settings row, builds the
     * AlarmRecord, and queues it together with a clone of the final trigger calendar. Timed events
     * (allDay 0) may be pulled earlier by a fixed offset. All-day events are placed at a
     * configured hour on the event day or on the day before.
     */
    private void saveReminder(Realm db, long currentTimeMilliSec, int dayOfMonth, int time,
                              int time2, long customDateMillis) {
        // Move the trigger time back by the configured offset, or to the configured all-day reminder time
        AlarmRecord settings;

        // Captured before any adjustment, so nextReminderTime is the event start with seconds
        // zeroed. It goes into the record's last time field, while the adjusted time becomes the
        // trigger.
        long nextReminderTime = calendar.getTimeInMillis();
        if (allDay == 0) {
            // Loaded fresh for each reminder. The row is assumed to exist, which
            // ensureDefaultSettings guarantees.
            settings = db.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
            // Reduces to a plain equality test: only a pre-reminder state of 999 enables the
            // offset, and any other value disables it.
            boolean snoozeEnabled = (settings.getPreAlertAlarmState() == 999) ? true : (settings.getPreAlertAlarmState() == 0) ? false : false;
            int snoozeTime = settings.getPreAlertAlarm();
            if (snoozeEnabled) {
                long newTime = 0;
                // Index 0 to 8 maps to 15, 30 and 45 minutes, then 1, 2, 3, 6, 12 and 24 hours
                // before the start. Any other index leaves newTime at 0, and that never passes the
                // future test, so the start time is kept.
                switch (snoozeTime) {
                    case 0:
                        newTime = calendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(15);
                        break;
                    case 1:
                        newTime = calendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(30);
                        break;
                    case 2:
                        newTime = calendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(45);
                        break;
                    case 3:
                        newTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(1);
                        break;
                    case 4:
                        newTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(2);
                        break;
                    case 5:
                        newTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(3);
                        break;
                    case 6:
                        newTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(6);
                        break;
                    case 7:
                        newTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(12);
                        break;
                    case 8:
                        newTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(24);
                        break;
                }
                // The offset applies only if it still lies in the future. For a 10:00 event with
                // index 3, the trigger becomes 09:00. If it is already 09:30, 09:00 has passed and
                // the trigger stays at 10:00.
                boolean futureTime = newTime > System.currentTimeMillis();
                if (futureTime) {
                    calendar.setTimeInMillis(newTime);
                }
            }
        } else {
            // All-day branch: the trigger is rebuilt from the settings row's reminder day and
            // hour.
            settings = db.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
            int allDayTime = settings.getAllDayOption();
            // This local allDayHour hides the field of the same name. The local drives the hour
            // switch, while the record gets the field that loadSettingsFromDb set.
            int allDayHour = settings.getConflictingAlarmsAlert();
            Calendar baseCal = Calendar.getInstance();
            baseCal.setTimeInMillis(calendar.getTimeInMillis());
            // Index n from 0 to 15 sets the clock to n + 6 o'clock with minute 0, so 0 is 06:00
            // and 15 is 21:00. Any other index keeps the time of day already in calendar.
            switch (allDayHour) {
                case 0:
                    baseCal.set(Calendar.HOUR_OF_DAY, 6);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 1:
                    baseCal.set(Calendar.HOUR_OF_DAY, 7);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 2:
                    baseCal.set(Calendar.HOUR_OF_DAY, 8);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 3:
                    baseCal.set(Calendar.HOUR_OF_DAY, 9);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 4:
                    baseCal.set(Calendar.HOUR_OF_DAY, 10);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 5:
                    baseCal.set(Calendar.HOUR_OF_DAY, 11);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 6:
                    baseCal.set(Calendar.HOUR_OF_DAY, 12);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 7:
                    baseCal.set(Calendar.HOUR_OF_DAY, 13);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 8:
                    baseCal.set(Calendar.HOUR_OF_DAY, 14);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 9:
                    baseCal.set(Calendar.HOUR_OF_DAY, 15);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 10:
                    baseCal.set(Calendar.HOUR_OF_DAY, 16);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 11:
                    baseCal.set(Calendar.HOUR_OF_DAY, 17);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 12:
                    baseCal.set(Calendar.HOUR_OF_DAY, 18);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 13:
                    baseCal.set(Calendar.HOUR_OF_DAY, 19);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 14:
                    baseCal.set(Calendar.HOUR_OF_DAY, 20);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
                case 15:
                    baseCal.set(Calendar.HOUR_OF_DAY, 21);
                    baseCal.set(Calendar.MINUTE, 0);
                    break;
            }

            // Day 0 means the day before the event and day 1 means the event day. Any other value
            // leaves calendar untouched, and baseCal's hour is then dropped.
            switch (allDayTime) {
                case 0:
                    // Steps back one calendar day at the chosen hour. For an all-day event on the
                    // 20th with hour index 3, the trigger is 09:00 on the 19th.
                    baseCal.add(Calendar.DAY_OF_MONTH, -1);
                    boolean futureAdjustedTime = baseCal.getTimeInMillis() > System.currentTimeMillis();
                    if (futureAdjustedTime) {
                        calendar.setTimeInMillis(baseCal.getTimeInMillis());
                    } else {
                        // If the day-before time has already passed, the trigger moves 24 hours
                        // later, to the same hour on the event day. With the same example at 10:00
                        // on the 19th, it becomes 09:00 on the 20th.
                        calendar.setTimeInMillis(baseCal.getTimeInMillis() + TimeUnit.DAYS.toMillis(1));
                    }
                    break;
                case 1:
                    // Same day at the chosen hour; there is no future check in this case.
                    calendar.setTimeInMillis(baseCal.getTimeInMillis());
                    break;
            }
        }

        // The arguments are positional and must match AlarmRecord's constructor order. The second
        // time argument is the adjusted trigger; endMillis and the unadjusted nextReminderTime
        // come near the end; eventId, calendarName, location and description tie the record to its
        // calendar event.
        AlarmRecord rec = new AlarmRecord(reminderTitle, // Use fetched eventTitle as reminderTitle
                currentTimeMilliSec, calendar.getTimeInMillis(), 0, 0, -1, repeatCount,
                sound, priority, category, repeatInterval, vibrate, alertDuration,
                notifyOnLockScreen, showAsAlarm, snoozeMinutes, repeatForever, startHour,
                dayOffset, endHour, reminderOffset, enabled, allDayHour, dismissed,
                repeatMode, daysOfWeekText, daysOfMonthText, monthsOfYearText,
                dayOfMonth, time, time2, repeatEvery, repeatUnit,
                manualMode, customDateMillis, 0, 0, isActive, 0,
                0, 0, 0, 0, 0, "", calendarName,
                eventId, "", eventLocation, eventDescription, 0, 0, 0, 0, allDay, 0, false,
                false, false, false, false, false, endMillis, nextReminderTime, 0L);
        // Read after the adjustments above, so it holds the final trigger.
        nextTriggerMillis = calendar.getTimeInMillis();
        // A clone is required because the next buildReminder call rewrites calendar in place.
        // Without it, every entry would be the same object showing the last event's time.
        triggerCalendars.add((Calendar) calendar.clone());

        queueAlarm(db, rec, currentTimeMilliSec, customDateMillis);
    }

    /**
     * Only appends the record. Storing and scheduling happen after the scan, in persistAlarms and
     * scheduleStoredAlarms, which index pendingAlarms alongside triggerCalendars and shownTimes.
     */
    private void queueAlarm(Realm db, AlarmRecord rec, long currentTimeMilliSec, long customDateMillis) {
        pendingAlarms.add(rec);
    }

    /**
     * Parses dateButton text laid out as a two-digit day, a space, a three-letter English month, a
     * space and the year. It returns the epoch millis of 23:59:59 on that day in the default time
     * zone.
     */
    private long parseSelectedDate() {
        // Collect custom date
        if (useCustomDate) {
            String selectedDate = dateButton.getText().toString();
            // Everything from index 7 onward, trimmed, is the year. Text shorter than 7 characters
            // throws StringIndexOutOfBoundsException, and a non-numeric year throws
            // NumberFormatException.
            int year = Integer.parseInt(selectedDate.substring(7).trim());
            // Characters at indexes 3 to 5 must be the English month abbreviation; the switch
            // turns it into Calendar's zero-based month.
            String monthStr = selectedDate.substring(3, 6);
            int month = switch (monthStr) {
                case "Jan" -> 0;
                case "Feb" -> 1;
                case "Mar" -> 2;
                case "Apr" -> 3;
                case "May" -> 4;
                case "Jun" -> 5;
                case "Jul" -> 6;
                case "Aug" -> 7;
                case "Sep" -> 8;
                case "Oct" -> 9;
                case "Nov" -> 10;
                case "Dec" -> 11;
                // An unrecognised abbreviation silently becomes January rather than failing.
                default -> 0;
            };
            // The day must be exactly the first two characters, so a one-digit day needs a leading
            // zero or a space can break parseInt.
            int day = Integer.parseInt(selectedDate.substring(0, 2));
            Calendar customCal = Calendar.getInstance();
            customCal.set(Calendar.YEAR, year);
            customCal.set(Calendar.MONTH, month);
            customCal.set(Calendar.DAY_OF_MONTH, day);
            // End of the chosen day. The milliseconds field is not reset, so it keeps the current
            // clock's millisecond value.
            customCal.set(Calendar.HOUR_OF_DAY, 23);
            customCal.set(Calendar.MINUTE, 59);
            customCal.set(Calendar.SECOND, 59);
            return customCal.getTimeInMillis();
        } else {
            return 0;
        }

    }

    /**
     * Walks the queued records by index, restores each record's options into the instance fields,
     * and asks AlarmScheduler for up to two alarms: an optional pre-reminder and the main alarm at
     * the record's trigger time. The list snapshots and the trigger calendar come from the
     * parallel lists at the same index, not from the record.
     */
    private void scheduleStoredAlarms() {
        // Schedule alarms for the queued reminders
        for (int i = 0; i < pendingAlarms.size(); i++) {
            repeatCount = pendingAlarms.get(i).getSelectedRingtoneType();
            sound = pendingAlarms.get(i).getSelectedRingtoneUri();
            repeatMode = pendingAlarms.get(i).getRepeatType();
            reminderOffset = pendingAlarms.get(i).getPreAlertAlarm();

            priority = pendingAlarms.get(i).getCriticalityLevel();
            category = pendingAlarms.get(i).getCategory();
            repeatInterval = pendingAlarms.get(i).getMaxAlarmVolume();
            vibrate = pendingAlarms.get(i).isMaxAlarmVolumeSwitch();
            alertDuration = pendingAlarms.get(i).getAlarmSnooze();
            notifyOnLockScreen = pendingAlarms.get(i).isAlarmSnoozeSwitch();
            showAsAlarm = pendingAlarms.get(i).isAlarmVibrateSwitch();
            snoozeMinutes = pendingAlarms.get(i).getAlarmVolumeCrescendo();
            repeatForever = pendingAlarms.get(i).isAlarmVolumeCrescendoSwitch();
            startHour = pendingAlarms.get(i).getUnattendedAlarmsType();
            dayOffset = pendingAlarms.get(i).getUnattendedAlarmsAutoSnoozeLevel();
            endHour = pendingAlarms.get(i).getUnattendedAlarmsAutoDismissLevel();
            daysOfWeek = daysOfWeekLists.get(i);
            daysOfMonth = daysOfMonthLists.get(i);
            monthsOfYear = monthsOfYearLists.get(i);
            repeatEvery = pendingAlarms.get(i).getFlagRepeatingAlarmType();
            repeatUnit = pendingAlarms.get(i).getManualRepeatingAlarmCounter();
            manualMode = pendingAlarms.get(i).getManualRepeatingAlarmUnit();
            // Custom end-of-day limit carried in the record; it is 0 when no custom date was
            // chosen.
            long customDateTime = pendingAlarms.get(i).getUntilADate();
            isActive = pendingAlarms.get(i).isVoiceSummarySwitch();

            if(category == null){
                category = "GENERAL" ;
            }
            enabled = pendingAlarms.get(i).isPreAlertAlarmSwitch();
            reminderTitle = pendingAlarms.get(i).getInput();
            // From here on, calendar points at the stored clone for this record, not at a fresh
            // calendar.
            calendar = triggerCalendars.get(i);
            // Creation time recorded in buildReminder. The pre-reminder future test compares
            // against this, not the clock at scheduling time.
            long currentTimeMillis = shownTimes.get(i);

            boolean trigger = false;
            long triggerTime = 0;
            // Schedule alarms
            if (repeatCount == 0) {
                // A repeat count of 0 is passed to the scheduler as 1.
                repeatCount = 1;
            }
            // A pre-reminder is computed only when the record has no repeatMode. It uses the same
            // 0 to 8 offset table as saveReminder, applied to the already-adjusted trigger in
            // calendar. For a 10:00 trigger with index 1, the pre-reminder is 09:30 and counts
            // only if the record was created before 09:30.
            if (repeatMode == null) {
                switch (reminderOffset) {
                    case 0:
                        triggerTime = calendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(15);
                        trigger = triggerTime > currentTimeMillis;
                        break;
                    case 1:
                        triggerTime = calendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(30);
                        trigger = triggerTime > currentTimeMillis;
                        break;
                    case 2:
                        triggerTime = calendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(45);
                        trigger = triggerTime > currentTimeMillis;
                        break;
                    case 3:
                        triggerTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(1);
                        trigger = triggerTime > currentTimeMillis;
                        break;
                    case 4:
                        triggerTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(2);
                        trigger = triggerTime > currentTimeMillis;
                        break;
                    case 5:
                        triggerTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(3);
                        trigger = triggerTime > currentTimeMillis;
                        break;
                    case 6:
                        triggerTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(6);
                        trigger = triggerTime > currentTimeMillis;
                        break;
                    case 7:
                        triggerTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(12);
                        trigger = triggerTime > currentTimeMillis;
                        break;
                    case 8:
                        triggerTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(24);
                        trigger = triggerTime > currentTimeMillis;
                        break;
                }
            }
            // A pre-reminder needs both a future time and enabled. It is scheduled with the
            // trigger flag true and a null repeat mode.
            if (trigger) {
                if (enabled) {
                    AlarmScheduler.scheduleAlarmWithRepeat(setUpReminders_withSoFiEntries_intentService.this, currentTimeMillis, triggerTime, reminderTitle,
                            repeatCount, sound, priority, category, repeatInterval,
                            vibrate, alertDuration, notifyOnLockScreen,
                            showAsAlarm, snoozeMinutes, repeatForever, startHour,
                            dayOffset, endHour, trigger, null, daysOfWeek, daysOfMonth, monthsOfYear, repeatEvery,
                            repeatUnit, manualMode, customDateTime,
                            isActive);
                }
            }
            // The main alarm is always scheduled at the record's trigger time, whatever enabled
            // says. It carries the trigger flag false and the record's repeatMode.
            AlarmScheduler.scheduleAlarmWithRepeat(setUpReminders_withSoFiEntries_intentService.this, currentTimeMillis, calendar.getTimeInMillis(), reminderTitle ,
                    repeatCount, sound, priority, category, repeatInterval,
                    vibrate, alertDuration, notifyOnLockScreen, showAsAlarm,
                    snoozeMinutes, repeatForever, startHour, dayOffset,
                    endHour, false, repeatMode, daysOfWeek, daysOfMonth, monthsOfYear, repeatEvery,
                    repeatUnit, manualMode, customDateTime, isActive);
        }

    }

    /**
     * Writes every queued record. Each one goes to copyToRealm between one beginTransaction() call
     * and one commitTransaction() call.
     */
    private void persistAlarms() {
        Realm db= Realm.getDefaultInstance();
        db.beginTransaction();
        for (int i = 0; i < pendingAlarms.size(); i++) {
            try {
                db.copyToRealm(pendingAlarms.get(i));
            } catch (Exception e) {
                e.printStackTrace();
                for (int j = 0; j < addedTimes.size(); j++) {
                    Log.d("arrayList_addedTim eMill " + j + " : ", String.valueOf(addedTimes.get(j)));
                }
            }
        }
        db.commitTransaction();
        db.close();
    }

    /**
     * Finds every calendar event occurrence from one second before now to 23:59:59 on the last day
     * of this month, and calls buildReminder for each occurrence whose calendar passes the
     * isCalendarEnabled test. Timed and all-day events are read separately. All-day values are
     * shifted by offsetMillis, the gap between UTC and local wall-clock time. Events whose dtstart
     * lies outside the window but that still have occurrences inside it are collected through the
     * Instances table in a final pass. Queued records are then stored and scheduled together.
     */
    private void queueUpcomingEvents() {
        Log.d("stored_time_intServ" ,String.valueOf(System.currentTimeMillis()));
        Calendar instance = Calendar.getInstance();
        // Number of days in the current month, such as 30 for a 30-day month or 28 or 29 for
        // February.
        int lastDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar instance2 = Calendar.getInstance();
        // instance2 ends the window at the last second of this month; instance stays at the
        // current moment.
        instance2.set(Calendar.DAY_OF_MONTH, lastDay);
        instance2.set(Calendar.HOUR_OF_DAY, 23);
        instance2.set(Calendar.MINUTE, 59);
        instance2.set(Calendar.SECOND, 59);

        // This local calendar hides the field of the same name and is used only for the time-zone
        // offset calculation.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Log.d("Events - diff : ", simpleDateFormat.format(calendar.getTime()));
        String sCurTime2 = simpleDateFormat.format(calendar.getTime());
        // Reads the same instant's UTC wall-clock fields out of the formatted text by fixed
        // positions of the yyyy-MM-dd HH:mm:ss pattern.
        int utcYear = Integer.parseInt(sCurTime2.substring(0, 4));
        int utcMonth = Integer.parseInt(sCurTime2.substring(5, 7));
        int utcDay = Integer.parseInt(sCurTime2.substring(8, 10));
        int utcHour = Integer.parseInt(sCurTime2.substring(11, 13));
        int utcMinute = Integer.parseInt(sCurTime2.substring(14, 16));

        int utcSecond = Integer.parseInt(sCurTime2.substring(17, 19));

        // Reformats the same instant in the device zone to get the local wall-clock fields.
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        String sCurTime3 = simpleDateFormat.format(calendar.getTime());


        int localYear = Integer.parseInt(sCurTime3.substring(0, 4));

        int localMonth = Integer.parseInt(sCurTime3.substring(5, 7));
        int localDay = Integer.parseInt(sCurTime3.substring(8, 10));
        int localHour = Integer.parseInt(sCurTime3.substring(11, 13));
        int localMinute = Integer.parseInt(sCurTime3.substring(14, 16));

        int localSecond = Integer.parseInt(sCurTime3.substring(17, 19));
        Log.d("Events - 1 : ", "" + utcYear);
        Log.d("Events - 2 : ", "" + utcMonth);
        Log.d("Events - 3 : ", "" + utcDay);
        Log.d("Events - 4 : ", "" + utcHour);
        Log.d("Events - 5 : ", "" + utcMinute);
        Log.d("Events - 6 : ", "" + utcSecond);

        Log.d("Events - 001 : ", "" + localYear);
        Log.d("Events - 002 : ", "" + localMonth);
        Log.d("Events - 003 : ", "" + localDay);
        Log.d("Events - 004 : ", "" + localHour);
        Log.d("Events - 005 : ", "" + localMinute);
        Log.d("Events - 006 : ", "" + localSecond);
        Calendar instance3 = Calendar.getInstance();
        // Both wall-clock readings are interpreted in the default zone, so their difference is the
        // zone offset with the sign flipped.
        instance3.set(utcYear, utcMonth - 1, utcDay, utcHour, utcMinute, utcSecond);
        Calendar instance4 = Calendar.getInstance();
        // instance4 starts as a copy of instance3 so both keep the same leftover milliseconds
        // field; set() does not clear it, and the two values cancel in the subtraction.
        instance4.setTimeInMillis(instance3.getTimeInMillis());

        instance4.set(localYear, localMonth - 1, localDay, localHour, localMinute, localSecond);

        // Difference between UTC and local wall-clock time; all-day events are stored in UTC
        long offsetMillis = instance3.getTimeInMillis() - instance4.getTimeInMillis();
        // For a zone five hours behind UTC, offsetMillis is 18,000,000 (300 minutes). For a zone
        // five and a half hours ahead, it is -19,800,000.
        long offsetMinutes = (instance3.getTimeInMillis() - instance4.getTimeInMillis()) / DateUtils.MINUTE_IN_MILLIS;
        Log.d("Events - millis diff : ", "" + offsetMillis);
        Log.d("Events - mins diff : ", "" + offsetMinutes);

        // Events rows are filtered on raw dtstart. Timed rows use the window as is. All-day rows
        // have their dtstart kept at UTC midnight, so the window is shifted by -offsetMillis to
        // compare on the same clock.
        String timedSelection = "(( allDay == 0 ) AND ( dtstart >= " + (instance.getTimeInMillis() - DateUtils.SECOND_IN_MILLIS) + " ) AND ( dtstart <= " + instance2.getTimeInMillis() + " ))";
        String allDaySelection = "(( allDay == 1 ) AND ( dtstart >= " + ((instance.getTimeInMillis() - DateUtils.SECOND_IN_MILLIS) - offsetMillis) + " ) AND ( dtstart <= " + (instance2.getTimeInMillis() - offsetMillis) + " ))";
        String instanceSelection = "(( begin" + offsetMillis + " >= " + ((instance.getTimeInMillis()) - DateUtils.SECOND_IN_MILLIS) + " ) AND ( begin" + offsetMillis + " <= " + instance2.getTimeInMillis() + " ))";

        String rangeStartText = "" + (instance.getTimeInMillis() - DateUtils.SECOND_IN_MILLIS);
        String rangeEndText = "" + instance2.getTimeInMillis();
        ArrayList timedInstanceIds = new ArrayList();
        ArrayList allDayInstanceIds = new ArrayList();
        ArrayList instanceIds = new ArrayList();
        ArrayList timedEventIds = new ArrayList();
        ArrayList allDayEventIds = new ArrayList();
        ArrayList existingEventIds = new ArrayList();

        HashSet timedInstanceSet = new HashSet();
        HashSet allDayInstanceSet = new HashSet();
        HashSet instanceSet = new HashSet();
        HashSet timedEventSet = new HashSet();
        HashSet allDayEventSet = new HashSet();
        HashSet existingEventSet = new HashSet();

        SimpleDateFormat timestampFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS");

        Log.d("TSTMP pa_flag_NADE STRT", "" + timestampFormat.format(System.currentTimeMillis()));
        // The Instances table, with the window's begin and end appended to its URI, yields one row
        // per occurrence in the range, including each occurrence of a repeating event. Only
        // event_id is kept, to find events that the dtstart filters miss.
        String[] projection = new String[]{"event_id", "begin", "end"};
        long rangeBegin = instance.getTimeInMillis();
        long rangeEnd = instance2.getTimeInMillis();
        ContentResolver contentResolver = getContentResolver();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, rangeBegin);
        ContentUris.appendId(builder, rangeEnd);
        Uri fetchEventsByUIR = builder.build();
        // This query and the all-day one below feed only the id lists used to work out the
        // remaining events.
        Cursor pa_flag_nade = contentResolver.query(fetchEventsByUIR, projection, null, null, null);
        try {
            if (pa_flag_nade.getCount() > 0) {
                while (pa_flag_nade.moveToNext()) {
                    long instanceEventId = pa_flag_nade.getLong(0);
                    pa_flag_nade.getLong(1);
                    pa_flag_nade.getLong(2);
                    // An event with several occurrences adds its id several times; the HashSet
                    // pass below removes the repeats.
                    timedInstanceIds.add(Long.valueOf(instanceEventId));


                }
            }
        } finally {
            pa_flag_nade.close();
        }
        Log.d("TSTMP pa_flag_NADE END", "" + timestampFormat.format(System.currentTimeMillis()));

        Log.d("TSTMP pa_flag_ADE STRT", "" + timestampFormat.format(System.currentTimeMillis()));
        String[] filter_ade = new String[]{"event_id", "begin", "end"};
        // Second Instances query over the same window shifted by offsetMillis at both ends, so
        // all-day occurrences stored at UTC midnight line up with local days.
        long allDayRangeBegin = instance.getTimeInMillis() + offsetMillis;
        long allDayRangeEnd = instance2.getTimeInMillis();
        ContentResolver contentResolver2 = getContentResolver();
        Uri.Builder builder2 = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder2, allDayRangeBegin);
        ContentUris.appendId(builder2, allDayRangeEnd + offsetMillis);
        Uri fetchEventsByUIR2 = builder2.build();
        Cursor pass_cursor_ade = contentResolver2.query(fetchEventsByUIR2, filter_ade, null, null, null);
        try {
            if (pass_cursor_ade.getCount() > 0) {
                while (pass_cursor_ade.moveToNext()) {
                    long instanceEventId = pass_cursor_ade.getLong(0);
                    pass_cursor_ade.getLong(1);
                    pass_cursor_ade.getLong(2);
                    allDayInstanceIds.add(Long.valueOf(instanceEventId));
                }
            }
        } finally {
            pass_cursor_ade.close();
        }
        Log.d("TSTMP pass_flag_ADE END", "" + timestampFormat.format(System.currentTimeMillis()));
        // Rounds through a HashSet to drop repeated ids. The resulting list order is the set's
        // iteration order, not query order.
        if (!timedInstanceIds.isEmpty()) {
            timedInstanceSet.addAll(timedInstanceIds);
            timedInstanceIds.clear();
            timedInstanceIds.addAll(timedInstanceSet);
        }
        if (!allDayInstanceIds.isEmpty()) {
            allDayInstanceSet.addAll(allDayInstanceIds);
            allDayInstanceIds.clear();
            allDayInstanceIds.addAll(allDayInstanceSet);
        }
        // Together these branches amount to the union of both lists; with both empty, instanceIds
        // stays empty.
        if (!timedInstanceIds.isEmpty() && allDayInstanceIds.isEmpty()) {
            instanceIds.addAll(timedInstanceIds);
        } else if (timedInstanceIds.isEmpty() && !allDayInstanceIds.isEmpty()) {
            instanceIds.addAll(allDayInstanceIds);
        } else if (!timedInstanceIds.isEmpty() && !allDayInstanceIds.isEmpty()) {
            instanceIds.addAll(timedInstanceIds);
            instanceIds.addAll(allDayInstanceIds);
        }
        // An event that appears in both the timed and the all-day range is kept once.
        if (!instanceIds.isEmpty()) {
            instanceSet.addAll(instanceIds);
            instanceIds.clear();
            instanceIds.addAll(instanceSet);
        }
        // cursor holds timed events whose dtstart lies in the window, and cursor2 holds all-day
        // events with dtstart in the shifted window.
        final Cursor cursor = getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, timedSelection, null, null);
        final Cursor cursor2 = getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, allDaySelection, null, null);
        Log.d("TSTMP crsr_exisEv STRT", "" + timestampFormat.format(System.currentTimeMillis()));
        try {
            while (cursor.moveToNext()) {
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex("_id");
                    int columnIndex2 = cursor.getColumnIndex(CalendarContract.Events.TITLE);
                    int columnIndex3 = cursor.getColumnIndex(CalendarContract.Events.CALENDAR_ID);
                    int columnIndex4 = cursor.getColumnIndex("description");
                    int columnIndex5 = cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);
                    int columnIndex6 = cursor.getColumnIndex(CalendarContract.Events.ACCESS_LEVEL);
                    int columnIndex7 = cursor.getColumnIndex(CalendarContract.Events.ALL_DAY);
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");

                    final int ID = cursor.getInt(columnIndex);
                    // The event row's _id, kept as text in the record so the reminder can be
                    // matched back to its calendar event.
                    eventId = String.valueOf(ID);
                    eventTitle = cursor.getString(columnIndex2);
                    // Turns the calendar_id column into the calendar name. That name goes into the
                    // record and decides whether reminders are built.
                    calendarName = setUpReminders_withoutSoFiEntries.getCalendarName(cursor.getString(columnIndex3), setUpReminders_withSoFiEntries_intentService.this);
                    eventDescription = cursor.getString(columnIndex4);

                    eventLocation = cursor.getString(columnIndex5);
                    allDay = cursor.getInt(columnIndex7);

                    // dtstart and dtend are read by raw column name. For repeating events they are
                    // later replaced by each occurrence's begin and end.
                    startMillis = cursor.getLong(cursor.getColumnIndex("dtstart"));
                    endMillis = cursor.getLong(cursor.getColumnIndex("dtend"));
                    final String format = simpleDateFormat2.format(Long.valueOf(startMillis));
                    final String format2 = simpleDateFormat2.format(Long.valueOf(endMillis));


                    String[] eventProjection = new String[]{"event_id", "begin", "end"};
                    long eventRangeBegin = instance.getTimeInMillis();
                    long eventRangeEnd = instance2.getTimeInMillis();
                    ContentResolver eventResolver = getContentResolver();
                    String[] selectionArgs = new String[]{"" + ID};
                    Uri.Builder builder3 = CalendarContract.Instances.CONTENT_URI.buildUpon();
                    ContentUris.appendId(builder3, eventRangeBegin);
                    ContentUris.appendId(builder3, eventRangeEnd);
                    Uri eventInstancesUri = builder3.build();
                    // Asks Instances for this event's occurrences inside the window only. A
                    // repeating event yields one row, and so one reminder, per occurrence.
                    Cursor cursor_nade_existEve = eventResolver.query(eventInstancesUri, eventProjection, "event_id = ?", selectionArgs, null);
                    Log.d("arrayList_addedTim cr ", String.valueOf(cursor_nade_existEve.getCount()));
                    try {
                        if (cursor_nade_existEve.getCount() > 0) {
                            while (cursor_nade_existEve.moveToNext()) {
                                long instanceEventId = cursor_nade_existEve.getLong(0);
                                final long instanceBegin = cursor_nade_existEve.getLong(1);
                                final long instanceEnd = cursor_nade_existEve.getLong(2);


                                // Marks this event as handled, so the final pass over remaining
                                // ids skips it.
                                timedEventIds.add(instanceEventId);

                                // Instances report all-day begin at UTC midnight. Adding
                                // offsetMillis moves it to local midnight: in a zone five and a
                                // half hours ahead, a begin that shows as 05:30 local is moved
                                // back to 00:00 local.
                                if(allDay == 1){
                                    startMillis = instanceBegin + offsetMillis;
                                    endMillis = instanceEnd + offsetMillis;

                                } else{
                                    startMillis = instanceBegin;
                                    endMillis = instanceEnd;
                                }
                                Calendar cales = Calendar.getInstance();
                                cales.setTimeInMillis(instanceBegin);

                                SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd/yyyy");
                                Log.d("Instances", "eventID - " + instanceEventId + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDay + " , long_startTime - " + simpleDateFormat2.format(Long.valueOf(startMillis)) + " , long_endTime - " + simpleDateFormat2.format(Long.valueOf(endMillis)) + " , Location - " + eventLocation);

                                Log.d("Events", "ID - " + ID + " , Title - " + eventTitle + " , Description - " + eventDescription + " , string_startTime - " + format + " , string_endTime - " + format2 + " , ALL_DAY_EVENT - " + allDay + " , Location - " + eventLocation);
                                // Settings are reloaded before every occurrence because
                                // buildReminder and saveReminder read options that the previous
                                // reminder may have left changed.
                                loadSettingsFromDb();
                                // A reminder is built only when isCalendarEnabled returns false
                                // for this calendar's name.
                                if (!setUpReminders_withoutSoFiEntries.isCalendarEnabled(calendarName)) {
                                    buildReminder();

                                }

                            }

                        }
                    }
                    finally
                    {
                        cursor_nade_existEve.close();
                    }
                    // Deduplicates the handled ids after each event, so repeated occurrences don't
                    // pile up in the list.
                    if (!timedEventIds.isEmpty()) {
                        timedEventSet.addAll(timedEventIds);
                        timedEventIds.clear();
                        timedEventIds.addAll(timedEventSet);
                    }
                }
            }
        } finally {
            cursor.close();
        }
        Log.d("TSTMP crsr_exisEv END", "" + timestampFormat.format(System.currentTimeMillis()));
        Log.d("TSTMP crsr_exEvADE STRT", "" + timestampFormat.format(System.currentTimeMillis()));
        try {
            while (cursor2.moveToNext()) {
                if (cursor2 != null) {
                    int columnIndex = cursor2.getColumnIndex("_id");
                    int columnIndex2 = cursor2.getColumnIndex(CalendarContract.Events.TITLE);
                    final int columnIndex3 = cursor2.getColumnIndex(CalendarContract.Events.CALENDAR_ID);
                    int columnIndex4 = cursor2.getColumnIndex("description");
                    int columnIndex5 = cursor2.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);
                    int columnIndex6 = cursor2.getColumnIndex(CalendarContract.Events.ACCESS_LEVEL);
                    int columnIndex7 = cursor2.getColumnIndex(CalendarContract.Events.ALL_DAY);
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");
                    int ID = cursor2.getInt(columnIndex);
                    eventId = String.valueOf(ID);
                    eventTitle = cursor2.getString(columnIndex2);
                    calendarName = setUpReminders_withoutSoFiEntries.getCalendarName(cursor2.getString(columnIndex3), setUpReminders_withSoFiEntries_intentService.this);
                    eventDescription = cursor2.getString(columnIndex4);

                    eventLocation = cursor2.getString(columnIndex5);
                    allDay = cursor2.getInt(columnIndex7);

                    // The all-day dtstart and dtend are shifted onto local time here, before the
                    // occurrence values overwrite them.
                    startMillis = cursor2.getLong(cursor2.getColumnIndex("dtstart"));
                    endMillis = cursor2.getLong(cursor2.getColumnIndex("dtend"));
                    startMillis = startMillis + offsetMillis;
                    endMillis = endMillis + offsetMillis;

                    final String format = simpleDateFormat2.format(Long.valueOf(startMillis));
                    final String format2 = simpleDateFormat2.format(Long.valueOf(endMillis));

                    String[] eventProjection = new String[]{"event_id", "begin", "end"};
                    long eventRangeBegin = instance.getTimeInMillis();
                    long eventRangeEnd = instance2.getTimeInMillis();
                    ContentResolver eventResolver = getContentResolver();
                    String[] selectionArgs = new String[]{"" + ID};
                    Uri.Builder builder3 = CalendarContract.Instances.CONTENT_URI.buildUpon();
                    // The per-event occurrence lookup uses the same offset-shifted window as the
                    // all-day Instances query above.
                    ContentUris.appendId(builder3, eventRangeBegin + offsetMillis);
                    ContentUris.appendId(builder3, eventRangeEnd + offsetMillis);
                    Uri eventInstancesUri = builder3.build();
                    Cursor cursor_ade_existEve = eventResolver.query(eventInstancesUri, eventProjection, "event_id = ?", selectionArgs, null);

                    try {
                        if (cursor_ade_existEve.getCount() > 0) {
                            while (cursor_ade_existEve.moveToNext()) {
                                long instanceEventId = cursor_ade_existEve.getLong(0);
                                final long instanceBegin = cursor_ade_existEve.getLong(1);
                                final long instanceEnd = cursor_ade_existEve.getLong(2);

                                // Marks this all-day event as handled for the remaining-ids pass.
                                allDayEventIds.add(instanceEventId);

                                if(allDay == 1){
                                    startMillis = instanceBegin + offsetMillis;
                                    endMillis = instanceEnd + offsetMillis;

                                } else {
                                    startMillis = instanceBegin;
                                    endMillis = instanceEnd;
                                }

                                Calendar cales = Calendar.getInstance();
                                cales.setTimeInMillis(instanceBegin);

                                SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd/yyyy");
                                Log.d("Instances", "eventID - " + instanceEventId + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDay + " , long_startTime - " + simpleDateFormat2.format(Long.valueOf(startMillis)) + " , long_endTime - " + simpleDateFormat2.format(Long.valueOf(endMillis)) + " , Location - " + eventLocation);
                                Log.d("Events AllDayEvents", "ID - " + ID + " , Title - " + eventTitle + " , Description - " + eventDescription + " , string_startTime - " + format + " , string_endTime - " + format2 + " , ALL_DAY_EVENT - " + allDay + " , Location - " + eventLocation);
                                // Same per-occurrence rule as the timed loop: fresh settings, and
                                // a reminder only when isCalendarEnabled returns false.
                                loadSettingsFromDb();
                                if (!setUpReminders_withoutSoFiEntries.isCalendarEnabled(calendarName)) {
                                    buildReminder();

                                }
                            }
                        }
                    } finally {
                        cursor_ade_existEve.close();
                    }
                    if (!allDayEventIds.isEmpty()) {
                        allDayEventSet.addAll(allDayEventIds);
                        allDayEventIds.clear();
                        allDayEventIds.addAll(allDayEventSet);
                    }
                }

            }
        } finally {
            cursor2.close();
        }

        Log.d("TSTMP crsr_exEvADE END", "" + timestampFormat.format(System.currentTimeMillis()));
        // existingEventIds becomes the union of every event already processed by the two
        // dtstart-based loops.
        if (!timedEventIds.isEmpty() && allDayEventIds.isEmpty()) {
            existingEventIds.addAll(timedEventIds);
        } else if (timedEventIds.isEmpty() && !allDayEventIds.isEmpty()) {
            existingEventIds.addAll(allDayEventIds);
        } else if (!timedEventIds.isEmpty() && !allDayEventIds.isEmpty()) {
            existingEventIds.addAll(timedEventIds);
            existingEventIds.addAll(allDayEventIds);
        }
        if (!existingEventIds.isEmpty()) {
            existingEventSet.addAll(existingEventIds);
            existingEventIds.clear();
            existingEventIds.addAll(existingEventSet);
        }
        Log.d("TSTMP arrLi_events STRT", "" + timestampFormat.format(System.currentTimeMillis()));


        // Instances whose events were not matched by the dtstart range queries above
        ArrayList remainingEventIds = new ArrayList(instanceIds);
        // Whatever is left are events that have an occurrence in the window but whose own dtstart
        // lies outside it, such as a weekly event first created months ago. Ids are boxed Long on
        // both sides, so removeAll matches them by value.
        if (!existingEventIds.isEmpty()) {
            remainingEventIds.removeAll(existingEventIds);
        }
        // Declared outside the loop so the finally block can close them. Each iteration replaces
        // and closes both cursors.
        Cursor allDayCursor = null;
        Cursor timedCursor = null;
        for (int index = 0; index < remainingEventIds.size(); index++) {
            String eventIdText = "" + remainingEventIds.get(index);
            // Looks up the event once as a timed row and once as an all-day row; a given _id can
            // match at most one of them.
            String timedEventSelection = "(( allDay == 0 ) AND ( _id == " + eventIdText + " ))";
            String allDayEventSelection = "(( allDay == 1 ) AND ( _id == " + eventIdText + " ))";
            try {
                Log.d("TSTMP bef_cursors STRT", "" + timestampFormat.format(System.currentTimeMillis()));
                timedCursor = getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, timedEventSelection, null, null);
                allDayCursor = getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, allDayEventSelection, null, null);
                Log.d("TSTMP aftr_cursors STRT", "" + timestampFormat.format(System.currentTimeMillis()));
                // Timed rows take precedence. The all-day branch runs only when the timed query
                // found nothing.
                if (timedCursor.getCount() > 0) {
                    timedCursor.moveToFirst();

                    int columnIndex8 = timedCursor.getColumnIndex("_id");
                    int columnIndex9 = timedCursor.getColumnIndex("title");
                    int columnIndex10 = timedCursor.getColumnIndex("calendar_id");
                    int columnIndex11 = timedCursor.getColumnIndex("description");
                    int columnIndex12 = timedCursor.getColumnIndex("eventLocation");
                    int columnIndex13 = timedCursor.getColumnIndex("accessLevel");
                    int columnIndex14 = timedCursor.getColumnIndex("allDay");
                    SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");

                    int timedId = timedCursor.getInt(columnIndex8);
                    eventId = String.valueOf(timedId);
                    eventTitle = timedCursor.getString(columnIndex9);
                    calendarName = setUpReminders_withoutSoFiEntries.getCalendarName(timedCursor.getString(columnIndex10), setUpReminders_withSoFiEntries_intentService.this);
                    eventDescription = timedCursor.getString(columnIndex11);
                    eventLocation = timedCursor.getString(columnIndex12);

                    allDay = timedCursor.getInt(columnIndex14);
                    // Start and end from the event row, replaced below by each occurrence's begin
                    // and end.
                    startMillis = timedCursor.getLong(timedCursor.getColumnIndex("dtstart"));
                    endMillis = timedCursor.getLong(timedCursor.getColumnIndex("dtend"));

                    String[] timedProjection = new String[]{"event_id", "begin", "end"};
                    long timedRangeBegin = instance.getTimeInMillis();
                    long timedRangeEnd = instance2.getTimeInMillis();
                    ContentResolver timedResolver = getContentResolver();

                    final String[] timedSelectionArgs = new String[]{"" + timedId};
                    Uri.Builder builder4 = CalendarContract.Instances.CONTENT_URI.buildUpon();
                    ContentUris.appendId(builder4, timedRangeBegin);
                    ContentUris.appendId(builder4, timedRangeEnd);
                    final Uri timedInstancesUri = builder4.build();
                    // Occurrences of this one event inside the window.
                    Cursor timedInstancesCursor = timedResolver.query(timedInstancesUri, timedProjection, "event_id = ?", timedSelectionArgs, null);
                    try {
                        if (timedInstancesCursor.getCount() > 0) {
                            while (timedInstancesCursor.moveToNext()) {
                                final long instanceEventId = timedInstancesCursor.getLong(0);
                                final long instanceBegin = timedInstancesCursor.getLong(1);
                                final long instanceEnd = timedInstancesCursor.getLong(2);
                                // Same all-day shift as in the earlier loops, although this branch
                                // was chosen by the allDay == 0 query.
                                if(allDay == 1){
                                    startMillis =instanceBegin + offsetMillis;
                                    endMillis =instanceEnd + offsetMillis;

                                } else {
                                    startMillis =instanceBegin;
                                    endMillis =instanceEnd;
                                }

                                Log.d("Instances", "eventID - " + instanceEventId + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDay + " , long_startTime - " + simpleDateFormat3.format(Long.valueOf(startMillis)) + " , long_endTime - " + simpleDateFormat3.format(Long.valueOf(endMillis)) + " , Location - " + eventLocation);
                                Log.d("Distinct", "eventID - " + instanceEventId + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDay + " , long_startTime - " + simpleDateFormat3.format(Long.valueOf(startMillis)) + " , long_endTime - " + simpleDateFormat3.format(Long.valueOf(endMillis)) + " , Location - " + eventLocation);
                                // Instances also return occurrences that began before now but are
                                // still running. This test keeps only those starting after one
                                // second before now and no later than the end of the month.
                                if (startMillis > instance.getTimeInMillis() - DateUtils.SECOND_IN_MILLIS && startMillis <= instance2.getTimeInMillis()) {
                                    loadSettingsFromDb();
                                    if (!setUpReminders_withoutSoFiEntries.isCalendarEnabled(calendarName)) {
                                        buildReminder();
                                    }
                                }
                            }
                        }
                    } finally {
                        timedInstancesCursor.close();
                    }
                } else if (allDayCursor.getCount() > 0) {
                    // All-day fallback for a remaining id. It reads the row the same way as the
                    // all-day loop above, including the offset shift on dtstart and dtend.
                    allDayCursor.moveToFirst();

                    int columnIndex15 = allDayCursor.getColumnIndex("_id");
                    int columnIndex16 = allDayCursor.getColumnIndex("title");
                    final int columnIndex17 = allDayCursor.getColumnIndex("calendar_id");
                    int columnIndex18 = allDayCursor.getColumnIndex("description");
                    int columnIndex19 = allDayCursor.getColumnIndex("eventLocation");
                    int columnIndex20 = allDayCursor.getColumnIndex("accessLevel");
                    int columnIndex21 = allDayCursor.getColumnIndex("allDay");
                    SimpleDateFormat allDayDateFormat = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");

                    final int allDayId = allDayCursor.getInt(columnIndex15);
                    eventId = String.valueOf(allDayId);
                    eventTitle = allDayCursor.getString(columnIndex16);
                    calendarName = setUpReminders_withoutSoFiEntries.getCalendarName(allDayCursor.getString(columnIndex17), setUpReminders_withSoFiEntries_intentService.this);
                    eventDescription = allDayCursor.getString(columnIndex18);

                    eventLocation = allDayCursor.getString(columnIndex19);
                    allDay = allDayCursor.getInt(columnIndex21);

                    startMillis = allDayCursor.getLong(allDayCursor.getColumnIndex("dtstart"));
                    endMillis = allDayCursor.getLong(allDayCursor.getColumnIndex("dtend"));
                    startMillis = startMillis + offsetMillis;
                    endMillis = endMillis + offsetMillis;

                    allDayDateFormat.format(Long.valueOf(startMillis));
                    allDayDateFormat.format(Long.valueOf(endMillis));

                    String[] allDayProjection = new String[]{"event_id", "begin", "end"};
                    long allDayEventRangeBegin = instance.getTimeInMillis();
                    long allDayEventRangeEnd = instance2.getTimeInMillis();
                    ContentResolver allDayResolver = getContentResolver();
                    String[] allDaySelectionArgs = new String[]{"" + allDayId};
                    Uri.Builder builder6 = CalendarContract.Instances.CONTENT_URI.buildUpon();
                    // Occurrence lookup over the offset-shifted window, matching the earlier
                    // all-day queries.
                    ContentUris.appendId(builder6, allDayEventRangeBegin + offsetMillis);
                    ContentUris.appendId(builder6, allDayEventRangeEnd + offsetMillis);
                    Uri allDayInstancesUri = builder6.build();
                    Cursor cursor_ade_existEve = allDayResolver.query(allDayInstancesUri, allDayProjection, "event_id = ?", allDaySelectionArgs, null);
                    try {
                        if (cursor_ade_existEve.getCount() > 0) {
                            while (cursor_ade_existEve.moveToNext()) {
                                final long instanceEventId = cursor_ade_existEve.getLong(0);
                                final long instanceBegin = cursor_ade_existEve.getLong(1);
                                final long instanceEnd = cursor_ade_existEve.getLong(2);
                                // Occurrence begin and end are moved by offsetMillis onto local
                                // midnight before the window test.
                                if(allDay == 1){
                                    startMillis = instanceBegin + offsetMillis;
                                    endMillis = instanceEnd + offsetMillis;

                                } else {
                                    startMillis = instanceBegin;
                                    endMillis = instanceEnd;
                                }

                                Log.d("Instances", "eventID - " + instanceEventId + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDay + " , long_startTime - " + allDayDateFormat.format(Long.valueOf(startMillis)) + " , long_endTime - " + allDayDateFormat.format(Long.valueOf(endMillis)) + " , Location - " + eventLocation);
                                Log.d("Distinct ADE : ", "eventID - " + instanceEventId + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDay + " , long_startTime - " + allDayDateFormat.format(Long.valueOf(startMillis)) + " , long_endTime - " + allDayDateFormat.format(Long.valueOf(endMillis)) + " , Location - " + eventLocation);
                                if (startMillis > instance.getTimeInMillis() - DateUtils.SECOND_IN_MILLIS && startMillis <= instance2.getTimeInMillis()) {
                                    loadSettingsFromDb();
                                    if (!setUpReminders_withoutSoFiEntries.isCalendarEnabled(calendarName)) {
                                        buildReminder();
                                    }
                                }
                            }
                        }
                    } finally {
                        cursor_ade_existEve.close();
                    }
                }
            } finally {
                // Both per-id cursors are closed every iteration, including when the timed branch
                // was the one used.
                timedCursor.close();
                allDayCursor.close();
            }
        }
        // If no occurrence was queued, nothing is written and no alarm is scheduled. Otherwise
        // every record is written first, then scheduled from the in-memory list.
        if (pendingAlarms.size() > 0) {
            persistAlarms();
            scheduleStoredAlarms();
            pendingAlarms.clear();
            triggerCalendars.clear();
            shownTimes.clear();
            daysOfWeekLists.clear();
            daysOfMonthLists.clear();
            monthsOfYearLists.clear();
        }
        Log.d("TSTMP arrLi_events END", "" + timestampFormat.format(System.currentTimeMillis()));
    }

    /**
     * Copies the default alarm options from the settings row into the instance fields that
     * buildReminder and saveReminder put into the next record. The row must exist, because its
     * getters are called with no null check.
     */
    private void loadSettingsFromDb() {
        Realm settingsDb = Realm.getDefaultInstance();
        AlarmRecord rec = settingsDb.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        repeatCount = rec.getSelectedRingtoneType();
        sound = rec.getSelectedRingtoneUri();
        priority = rec.getCriticalityLevel();
        // The stored interval is raised by one, so a stored 2 becomes 3 in every event reminder.
        repeatInterval = rec.getMaxAlarmVolume()+1;
        vibrate = rec.isMaxAlarmVolumeSwitch();
        alertDuration = rec.getAlarmSnooze();
        notifyOnLockScreen = rec.isAlarmSnoozeSwitch();
        showAsAlarm = rec.isAlarmVibrateSwitch();
        isActive = rec.isVoiceSummarySwitch();


        snoozeMinutes = rec.getAlarmVolumeCrescendo();

        repeatForever = rec.isAlarmVolumeCrescendoSwitch();
        startHour = rec.getUnattendedAlarmsType();
        dayOffset = rec.getUnattendedAlarmsAutoSnoozeLevel();
        endHour = rec.getUnattendedAlarmsAutoDismissLevel();

        // The default offset index also drives the pre-reminder table in scheduleStoredAlarms.
        reminderOffset = rec.getPreAlertAlarm();


        // Every event reminder starts disabled. In scheduleStoredAlarms, enabled only gates the
        // pre-reminder; the main alarm is scheduled regardless.
        enabled = false;

        allDayHour = rec.getConflictingAlarmsAlert();

        // Every event reminder also starts not dismissed.
        dismissed = false;
        settingsDb.close();


    }

    /**
     * Makes sure the two fixed rows that the rest of the service reads exist: the settings row and
     * the sort and filter row. Each one is created with default values only when its lookup finds
     * nothing, so repeated runs leave existing rows unchanged.
     */
    public static void ensureDefaultSettings(Context context) {
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("ReminderCalendarEvents.realm").build());
        Realm realm = Realm.getDefaultInstance();

        // Both rows are found by matching their fixed input key.
        AlarmRecord record = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        // Looked up only so it can be created when missing; nothing else in this service reads it.
        AlarmRecord flags = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(sortFilterRow").findFirst();

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // One step below the alarm stream's maximum volume. A device maximum of 7 gives 6.
        int defaultVolume = maxVolume - 1;

        // On first run this creates the settings row, with defaultVolume in its volume position.
        if (record == null) {

            AlarmRecord rec = new AlarmRecord("!$&)@%*#^(SettingsRow",0L, 0L, 3, 12, -1,0,"",
                    0,"", defaultVolume,true, 0,false,
                    false,1,true,
                    0, 4, 4,
                    1, true, 1,
                    true,"",
                    "", "", "", 0, 999, 0, 0, 0, 0, 0L,
                    0, 0, false, 0, 0, 0, 0, 0, 0, "YOUR_BASE64_PUBLIC_KEY", "","", "2,999","","", 0 , 0 , 0 , 0 , 0 ,0 , false , false , false , false , false , false, 0L, 0L, 0L);
            // The insert happens between beginTransaction() and commitTransaction(), as in persistAlarms.
            realm.beginTransaction();
            realm.copyToRealm(rec);
            realm.commitTransaction();
        }

        // Created once with its own fixed defaults, independent of the settings row.
        if (flags == null) {

            AlarmRecord fg = new AlarmRecord("!$&)@%*#^(sortFilterRow",1L, 0L, 4, 8, 11,17,"",
                    0,"", 15,true, 0, true,
                    false, 1,true, 0,
                    4,4,1,
                    true, 1,
                    true,"From",
                    "To", "", "", 999, 999, 0, 0, 0, 0,
                    0L, 0, 0, false, 0, 0, 0, 0, 0, 0,"","","",
                    "","","", 4, 0, 0 ,0, 0, 0, false , false , false, false, false, false, 0L, 0L, 0L);
            realm.beginTransaction();
            realm.copyToRealm(fg);
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * Books the next full rescan for midnight on the first day of next month. It only does so when
     * the time stored in the settings row has already passed, so repeated runs within a month
     * change nothing.
     */
    public static void rescheduleMonthly(Context context) {
        long now = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        // Moving to day 1 and midnight before adding a month gives the start of the next month
        // whatever today's date is. The milliseconds field keeps the current value.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Calendar.add rolls the year over, so in December this gives the first of January.
        calendar.add(Calendar.MONTH, 1);
        long nextRefreshTime = calendar.getTimeInMillis();

        Realm db = Realm.getDefaultInstance();
        // Assumes ensureDefaultSettings has already run; a missing row would throw at the getter
        // below.
        AlarmRecord rec = db.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        // The new time is written to the settings row before AlarmScheduler is asked for the
        // refresh, so a second run before that moment skips both steps.
        if (now > rec.getNextRefreshTime()) {
            db.beginTransaction();
            rec.setNextRefreshTime(nextRefreshTime);
            db.commitTransaction();

            // Re-schedule
            AlarmScheduler.scheduleDataRefresh(context, nextRefreshTime);
        }
        db.close();
    }

}
