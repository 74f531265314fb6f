/*
 * Rebuilds calendar-event reminders from the device calendar provider for the span from now to the
 * end of the current month. The work runs on a background thread started from onStartCommand.
 * queueCalendarReminders gathers event ids in three ways: from Instances over a plain range and
 * over a zone-shifted range, from timed Events rows, and from all-day Events rows. It then walks
 * each event's occurrences. For each occurrence that passes its filters and whose calendar is not
 * in the settings row's hidden list, it calls loadSettings and then scheduleAlarm. scheduleAlarm,
 * buildAlarm and persistAlarm pass data through instance fields, and the shared calendar field
 * carries the reminder time that is finally saved to Realm and handed to AlarmScheduler.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.CalendarContract;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.PkgInstallReceiver;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.MonthNames;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Most fields are overwritten per event occurrence or per settings load, so a field's value is
 * only meaningful as set by the step that runs just before scheduleAlarm; nothing here is reset
 * between occurrences except what those steps assign.
 */
public class setUpReminders_withoutSoFiEntries extends Service {


    /**
     * The reminder time travels through this one Calendar. scheduleAlarm sets it to the event
     * start, buildAlarm may move it to a pre-alert or an all-day hour, and persistAlarm saves and
     * schedules whatever it holds at that point.
     */
    Calendar calendar = Calendar.getInstance();

    private ArrayList<String> pendingItems = new ArrayList<>();
    /**
     * Apart from useSpecificDate, these flags are copied from the settings row by loadSettings
     * before every scheduleAlarm call. offsetEnabled and dismissedFlag are always set to false
     * there. useSpecificDate is not touched by loadSettings; only parseSelectedDate reads it.
     */
    private boolean vibrateEnabled, silentFlag, repeatFlag, exactTimeFlag, offsetEnabled, dismissedFlag, useSpecificDate;
    /**
     * Assigned in buildAlarm to each reminder's final time, so after a run it holds the time of
     * the last reminder that was built.
     */
    private long lastScheduledTime;
    /**
     * Filled by loadSettings from the settings row. An alertType of 0 is replaced by 1 in
     * persistAlarm, but only after the record has already been saved with the original value.
     */
    private int alertType, alertVolume, repeatInterval, alarmMode, snoozeCount;
    private int startHour, startMinute, endHour;
    /**
     * offsetChoice is an index from 0 to 8 that persistAlarm maps to 15 minutes up to 24 hours.
     * manualMode values 4 and 5 make scheduleAlarm keep the day of month when repeatMode is
     * "Manual".
     */
    private int offsetChoice, repeatUnit, manualMode, repeatCount, frequency;

    String reminderTitle;
    /**
     * reminderCategory falls back to "GENERAL" the first time it is found null. repeatMode chooses
     * the branches in scheduleAlarm, and while it is null persistAlarm computes an offset time.
     */
    private String reminderCategory, alertSound, repeatMode;
    /**
     * Comma-joined forms of the selected lists, stored on the record. For the matching repeat
     * mode, an empty joined string stops the reminder in scheduleAlarm.
     */
    private String daysOfWeekText, monthDaysText, monthsText;
    private ArrayList<String> daysOfWeekList, monthDaysList, monthsList;
    /**
     * scheduleAlarm prefers these selected lists and reads the matching fallback list only when
     * the selected one is null.
     */
    private ArrayList<String> weekDaysSelected = new ArrayList<>();
    private ArrayList<String> monthDaysSelected = new ArrayList<>();
    private ArrayList<String> monthsSelected = new ArrayList<>();
    private ArrayList<String> weekDaysFallback = new ArrayList<>();
    private ArrayList<String> monthDaysFallback = new ArrayList<>();
    private ArrayList<String> monthsFallback = new ArrayList<>();

    /**
     * Month index passed to MonthNames.monthAbbreviation in MonthsOfYear mode; that abbreviation
     * is appended to monthsText when it is not already listed.
     */
    private int monthNumber;
    /**
     * Read by parseSelectedDate only when useSpecificDate is true; its text must follow the fixed
     * day, month and year positions that parseSelectedDate slices.
     */
    private Button dateButton;
    private boolean snoozeEnabled;

    /**
     * Current-event fields set by each loop in queueCalendarReminders just before scheduleAlarm.
     * eventIdText is the Events _ID as text, and calendarName is the display name returned by
     * getCalendarName, which is also matched against the hidden list.
     */
    String calendarName,eventIdText,eventTitle,eventDescription,eventLocation;
    int allDayFlag;
    /**
     * Set from each occurrence's begin and end, moved by diffInMillis for all-day events.
     * scheduleAlarm uses eventStart as the reminder base, and buildAlarm stores eventEnd on the
     * record.
     */
    long eventStart,eventEnd;



    @Override
    public void onCreate() {

        super.onCreate();

        // createNotificationChannel also calls startForeground, so on API levels below 26 this
        // service never enters the foreground from this code.
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel();
        }

    }


    /**
     * Returns at once. The calendar rebuild is done on a new thread because it makes many provider
     * and Realm queries, and scheduleAlarm pauses for 2 ms per reminder.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The work runs on a separate thread; the service stops itself when done.
        new Thread(new Runnable() {
            public void run() {

                // Both PkgInstallReceiver calls finish before the calendar is read, so whatever
                // they do to stored reminders happens before this run writes its new records.
                PkgInstallReceiver.rescheduleAllReminders(setUpReminders_withoutSoFiEntries.this);
                PkgInstallReceiver.deleteAllReminders();
                // Records and alarms for this month are written first. rolloverToNextMonth then
                // arranges the next refresh, and refreshAlarmList runs last so it comes after
                // every new record has been committed.
                queueCalendarReminders();
                rolloverToNextMonth(com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withoutSoFiEntries.this);
                MainActivity.refreshAlarmList(setUpReminders_withoutSoFiEntries.this, 0);

                // Reached only after every step above has returned, so the service stays alive for
                // the whole rebuild.
                setUpReminders_withoutSoFiEntries.this.stopSelf();

            }
        }).start();

        // Service will not restart if it is destroyed.
        return Service.START_NOT_STICKY;

    }


    /**
     * Collects event ids and schedules reminders for occurrences between about one second ago and
     * the end of this month. Timed events come from Events rows whose DTSTART is in range, and
     * all-day events from rows in a zone-shifted range. Any id that the Instances queries found
     * but neither Events query covered, such as a recurring series whose first DTSTART lies before
     * now, is handled in a final pass.
     */
    private void queueCalendarReminders() {

        Calendar cal1 = Calendar.getInstance();

        // Number of days in the current month, for example 30 in a 30-day month, so the window
        // always ends on the month's last day.
        int lastDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);

        // Window end: the last day of this month at 23:59:59. MILLISECOND is not cleared, so it
        // keeps the current millisecond.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.DAY_OF_MONTH, lastDay);
        today.set(Calendar.HOUR_OF_DAY, 23);  // set hour to 23
        today.set(Calendar.MINUTE, 59);       // set minutes to 59
        today.set(Calendar.SECOND, 59);       // set seconds to 59

        // Offset between UTC and the local time zone
        Calendar cal3 = Calendar.getInstance();
        // Both wall-clock strings use this pattern, and the substring slices below depend on its
        // fixed positions: year at 0 to 4, month at 5 to 7, day at 8 to 10, hour at 11 to 13,
        // minute at 14 to 16 and second at 17 to 19.
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf3.setTimeZone(TimeZone.getTimeZone("UTC"));
        Log.d("Events - diff : ", sdf3.format(cal3.getTime()));
        String formatted_date2 = sdf3.format(cal3.getTime());
        // Fields of the current instant as a UTC wall clock.
        int year0 = Integer.parseInt(formatted_date2.substring(0, 4));
        int month0 = Integer.parseInt(formatted_date2.substring(5, 7));
        int day0 = Integer.parseInt(formatted_date2.substring(8, 10));
        int hour0 = Integer.parseInt(formatted_date2.substring(11, 13));
        int minute0 = Integer.parseInt(formatted_date2.substring(14, 16));
        int second0 = Integer.parseInt(formatted_date2.substring(17, 19));


        // The same instant reformatted in the device's default zone, so the two field sets differ
        // only by the local offset in effect now, including daylight saving.
        sdf3.setTimeZone(TimeZone.getDefault());
        String formatted_date3 = sdf3.format(cal3.getTime());
        int year1 = Integer.parseInt(formatted_date3.substring(0, 4));
        int month1 = Integer.parseInt(formatted_date3.substring(5, 7));
        int day1 = Integer.parseInt(formatted_date3.substring(8, 10));
        int hour1 = Integer.parseInt(formatted_date3.substring(11, 13));
        int minute1 = Integer.parseInt(formatted_date3.substring(14, 16));
        int second1 = Integer.parseInt(formatted_date3.substring(17, 19));

        Log.d("Events - 1 : ", year0 + "");
        Log.d("Events - 2 : ", month0 + "");
        Log.d("Events - 3 : ", day0 + "");
        Log.d("Events - 4 : ", hour0 + "");
        Log.d("Events - 5 : ", minute0 + "");
        Log.d("Events - 6 : ", second0 + "");

        Log.d("Events - 001 : ", year1 + "");
        Log.d("Events - 002 : ", month1 + "");
        Log.d("Events - 003 : ", day1 + "");
        Log.d("Events - 004 : ", hour1 + "");
        Log.d("Events - 005 : ", minute1 + "");
        Log.d("Events - 006 : ", second1 + "");

        Calendar calendar0 = Calendar.getInstance();
        // The UTC wall-clock fields are read as local time. Calendar.set does not clear
        // MILLISECOND, so calendar0 keeps the millisecond from getInstance.
        calendar0.set(year0, month0 - 1, day0, hour0, minute0, second0);

        Calendar calendar1 = Calendar.getInstance();
        // Copying calendar0 first gives calendar1 the same MILLISECOND value, so the difference
        // below comes out in whole seconds.
        calendar1.setTimeInMillis(calendar0.getTimeInMillis());
        calendar1.set(year1, month1 - 1, day1, hour1, minute1, second1);

        // The UTC wall clock read as local time, minus the local wall clock read as local time,
        // which is the negative of the local UTC offset. In UTC+5:30, for example, the UTC clock
        // shows 10:00 while the local clock shows 15:30, giving -19,800,000. In UTC-5, 15:00
        // against 10:00 gives +18,000,000.
        long diffInMillis = calendar0.getTimeInMillis() - calendar1.getTimeInMillis();
        // Dividing by 60,000 gives the same offset in minutes: -330 for UTC+5:30.
        long diffInSeconds = (calendar0.getTimeInMillis() - calendar1.getTimeInMillis()) / (1000 * 60);

        Log.d("Events - millis diff : ", diffInMillis + "");
        Log.d("Events - mins diff : ", diffInSeconds + "");

        // Select case

        // Regular events within one second (avoid missing events when app starts)
        String selection = "(( " + CalendarContract.Events.ALL_DAY + " == 0 ) AND ( "
                + CalendarContract.Events.DTSTART + " >= " + (cal1.getTimeInMillis()-1000)
                + " ) AND ( "
                + CalendarContract.Events.DTSTART + " <= " + today.getTimeInMillis() + " ))";

        // All-day events, shifted by the time zone offset
        String allday_selection = "(( " + CalendarContract.Events.ALL_DAY + " == 1 ) AND ( "
                + CalendarContract.Events.DTSTART + " >= " + (cal1.getTimeInMillis()-1000-diffInMillis)
                + " ) AND ( "
                + CalendarContract.Events.DTSTART + " <= " + (today.getTimeInMillis()-diffInMillis) + " ))";

        String selection2 = "(( begin"+diffInMillis+" >= " + (cal1.getTimeInMillis()-1000)
                + " ) AND ( "
                + "begin"+diffInMillis+" <= " + today.getTimeInMillis() + " ))";


        String selection_regEvents = (cal1.getTimeInMillis()-1000) + "";
        String selection_regEvents2 = today.getTimeInMillis() + "";

        // Opened by the two Events queries further down and closed in the finally blocks of their
        // loops.
        Cursor cursor_existingEvents, all_day_events;

        // Raw lists of ids, element type not declared. The first two hold ids from the two
        // Instances range queries, the next two hold ids of events handled by the timed and
        // all-day loops, and the last two hold the merged results.
        ArrayList arrLi_instEv = new ArrayList<>();
        ArrayList arrLi_instEvPlustimezone = new ArrayList<>();
        ArrayList arrLi_instancesEvents = new ArrayList<>();
        ArrayList arrLi_regularevents = new ArrayList<>();
        ArrayList arrLi_allDayevents = new ArrayList<>();
        ArrayList arrLi_events = new ArrayList<>();

        // Each set is used once to strip duplicates from its list in place, because an Instances
        // query returns one row per occurrence of a recurring event.
        Set<Long> set_1 = new HashSet<>();
        Set<Long> set_2 = new HashSet<>();
        Set<Long> set_3 = new HashSet<>();
        Set<Long> set_4 = new HashSet<>();
        Set<Long> set_5 = new HashSet<>();
        Set<Long> set_6 = new HashSet<>();

        Log.d("TSTMP pa_flag_NADE STRT", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
        // Uri for all event instances (multiple event instance for each event id)
        String[] INSTANCE_PROJECTION = new String[]{
                CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END
        };

        // Range of the first Instances query: from now to the month-end limit, with no one-second
        // margin.
        long startMillis = cal1.getTimeInMillis();
        long endMillis = today.getTimeInMillis();

        ContentResolver cr_1 = getContentResolver();
        Cursor instanceCursor = null;
        try {

            // Construct the query with the desired date range.
            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            // Appending begin and end to Instances.CONTENT_URI asks the provider for every
            // occurrence that overlaps that range, with recurring series expanded, so one event id
            // can appear many times.
            ContentUris.appendId(builder, startMillis);
            ContentUris.appendId(builder, endMillis);

            // Submit the query
            instanceCursor = cr_1.query(builder.build(), INSTANCE_PROJECTION,null, null, null);
            if (instanceCursor.getCount() > 0) {

                while (instanceCursor.moveToNext()) {

                    long eventID = instanceCursor.getLong(0);
                    long beginValue = instanceCursor.getLong(1);
                    long endValue = instanceCursor.getLong(2);

                    // Only ids are kept here. The times of each occurrence are fetched again per
                    // event in the loops below.
                    arrLi_instEv.add(eventID);
                }
            }
        } finally {
            if (instanceCursor != null)
                instanceCursor.close();
        }
        Log.d("TSTMP pa_flag_NADE END", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));

        Log.d("TSTMP pa_flag_ADE STRT", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
        // Uri for all event instances (multiple event instance for each event id)
        String[] INSTANCE_PROJECTION_Plustime = new String[]{
                CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END
        };

        // Start of the second Instances range, moved by the offset. With diffInMillis of
        // -19,800,000 (UTC+5:30), both ends move 5.5 hours earlier.
        long startMillisPlusTime = cal1.getTimeInMillis()+diffInMillis;   // Range shifted by the time zone offset
        long endMillisPlusTime = today.getTimeInMillis()+0;


        ContentResolver cr_2 = getContentResolver();
        Cursor instanceCursorPlusTime = null;
        try {

            // Construct the query with the desired date range.
            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, startMillisPlusTime);
            // The end gets the same diffInMillis shift as the start, so the range length matches
            // the first query's.
            ContentUris.appendId(builder, endMillisPlusTime+diffInMillis);

            // Submit the query
            instanceCursorPlusTime = cr_2.query(builder.build(), INSTANCE_PROJECTION_Plustime, null, null, null);
            if (instanceCursorPlusTime.getCount() > 0) {

                while (instanceCursorPlusTime.moveToNext()) {

                    long eventID = instanceCursorPlusTime.getLong(0);
                    long beginValue = instanceCursorPlusTime.getLong(1);
                    long endValue = instanceCursorPlusTime.getLong(2);

                    arrLi_instEvPlustimezone.add(eventID);
                }
            }
        } finally {
            if (instanceCursorPlusTime != null)
                instanceCursorPlusTime.close();
        }
        Log.d("TSTMP pass_flag_ADE END", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));




        // Moving a list through a HashSet and back drops repeated ids but loses their order, which
        // nothing below depends on.
        if (!(arrLi_instEv.isEmpty())) {
            set_1.addAll(arrLi_instEv);
            arrLi_instEv.clear();
            arrLi_instEv.addAll(set_1);
        }

        if (!(arrLi_instEvPlustimezone.isEmpty())) {
            set_2.addAll(arrLi_instEvPlustimezone);
            arrLi_instEvPlustimezone.clear();
            arrLi_instEvPlustimezone.addAll(set_2);
        }


        // Taken together, these three branches append both lists in order. When both lists are
        // empty, nothing is added.
        if (!(arrLi_instEv.isEmpty()) && arrLi_instEvPlustimezone.isEmpty()) {
            arrLi_instancesEvents.addAll(arrLi_instEv);
        }
        else if (arrLi_instEv.isEmpty() && !(arrLi_instEvPlustimezone.isEmpty())) {
            arrLi_instancesEvents.addAll(arrLi_instEvPlustimezone);
        }
        else if (!(arrLi_instEv.isEmpty()) && !(arrLi_instEvPlustimezone.isEmpty())) {
            arrLi_instancesEvents.addAll(arrLi_instEv);
            arrLi_instancesEvents.addAll(arrLi_instEvPlustimezone);
        }


        // An id found by both range queries appears twice after the merge, so the list is passed
        // through a set again.
        if (!(arrLi_instancesEvents.isEmpty())) {
            set_3.addAll(arrLi_instancesEvents);
            arrLi_instancesEvents.clear();
            arrLi_instancesEvents.addAll(set_3);
        }

        // Timed events use DTSTART from one second before now up to month end. All-day events use
        // the same bounds minus diffInMillis, because all-day rows keep their times in UTC. An
        // Events row carries only a series' first DTSTART, so these queries miss recurring events
        // that began earlier.
        cursor_existingEvents = getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, selection, null, null);
        all_day_events = getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, allday_selection, null, null);


        Log.d("TSTMP crsr_exisEv STRT", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
        try {

            // Handles each timed event row: it reads the row's fields into the shared event
            // fields, then schedules every occurrence of that event that Instances returns for the
            // window.
            while (cursor_existingEvents.moveToNext()) {

                if (cursor_existingEvents != null) {

                    // Column indexes of the event
                    int idCol = cursor_existingEvents.getColumnIndex(CalendarContract.Events._ID);
                    int eventCol = cursor_existingEvents.getColumnIndex(CalendarContract.Events.TITLE);
                    int calendarId = cursor_existingEvents.getColumnIndex(CalendarContract.Events.CALENDAR_ID);
                    int desc = cursor_existingEvents.getColumnIndex(CalendarContract.Events.DESCRIPTION);
                    int location = cursor_existingEvents.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);
                    int accessLevel = cursor_existingEvents.getColumnIndex(CalendarContract.Events.ACCESS_LEVEL);
                    int allDay = cursor_existingEvents.getColumnIndex(CalendarContract.Events.ALL_DAY);
                    ;

                    // Getting it formatted for date, month, year, hour and minutes
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");

                    // Using column index for getting the values
                    int database_event_id = cursor_existingEvents.getInt(idCol);
                    eventIdText = String.valueOf(database_event_id);
                    eventTitle = cursor_existingEvents.getString(eventCol);
                    // Costs one extra Calendars query per event. The returned display name is
                    // stored on the record and checked against the hidden list before scheduling.
                    calendarName = getCalendarName(cursor_existingEvents.getString(calendarId), this);
                    eventDescription = cursor_existingEvents.getString(desc);
                    eventLocation = cursor_existingEvents.getString(location);
                    allDayFlag = cursor_existingEvents.getInt(allDay);
                    // For a recurring event, the row's DTSTART and DTEND describe the first
                    // occurrence. They feed only the log strings below, and each occurrence
                    // replaces them before scheduleAlarm runs.
                    eventStart = cursor_existingEvents.getLong(cursor_existingEvents.getColumnIndex(CalendarContract.Events.DTSTART));
                    eventEnd = cursor_existingEvents.getLong(cursor_existingEvents.getColumnIndex(CalendarContract.Events.DTEND));

                    // Formatting the time for string_startTime and string_endTime
                    String string_startTime = sdf.format(eventStart);
                    String string_endTime = sdf.format(eventEnd);

                    // Uri for all event instances (multiple event instance for each event id)
                    String[] EVENT_INSTANCE_PROJECTION = new String[]{
                            CalendarContract.Instances.EVENT_ID,
                            CalendarContract.Instances.BEGIN,
                            CalendarContract.Instances.END
                    };

                    long eventStartMillis = cal1.getTimeInMillis();
                    long eventEndMillis = today.getTimeInMillis();

                    ContentResolver cr_event = getContentResolver();
                    Cursor eventInstanceCursor = null;
                    try {

                        // The event id is passed as a selection argument, so this Instances query
                        // returns only this event's occurrences within the window.
                        String wherCls = "event_id = ?";
                        String[] whereArgs = {database_event_id + ""};
                        // Construct the query with the desired date range.
                        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                        ContentUris.appendId(builder, eventStartMillis);
                        ContentUris.appendId(builder, eventEndMillis);

                        // Submit the query
                        eventInstanceCursor = cr_event.query(builder.build(), EVENT_INSTANCE_PROJECTION, wherCls, whereArgs, null);
                        if (eventInstanceCursor.getCount() > 0) {

                            while (eventInstanceCursor.moveToNext()) {

                                long eventID = eventInstanceCursor.getLong(0);
                                long beginValue = eventInstanceCursor.getLong(1);
                                long endValue = eventInstanceCursor.getLong(2);

                                // Each handled id is recorded here, so the final pass over
                                // leftover Instances ids skips this event.
                                arrLi_regularevents.add(eventID);

                                // For all-day events, begin and end are moved by diffInMillis. In
                                // UTC+5:30 an occurrence stored at 00:00 UTC becomes 18:30 UTC the
                                // day before, which is 00:00 local on the event's own date.
                                if (allDayFlag == 1) {
                                    eventStart = beginValue + diffInMillis;
                                    eventEnd = endValue + diffInMillis;
                                } else {
                                    eventStart = beginValue + 0;
                                    eventEnd = endValue + 0;
                                }

                                Calendar mCal_1;
                                mCal_1 = Calendar.getInstance();
                                mCal_1.setTimeInMillis(beginValue);

                                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

                                // Log to show values
                                Log.d("Instances", "eventID - " + eventID + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDayFlag + " , long_startTime - " + sdf.format(eventStart) + " , long_endTime - " + sdf.format(eventEnd) + " , Location - " + eventLocation);


                                // Log the event details
                                Log.d("Events", "ID - " + database_event_id + " , Title - " + eventTitle + " , Description - " + eventDescription + " , string_startTime - " + string_startTime + " , string_endTime - " + string_endTime + " , ALL_DAY_EVENT - " + allDayFlag + " , Location - " + eventLocation);


                                // Load the settings and schedule a reminder unless the event's calendar is listed in them
                                loadSettings();

                                // isCalendarEnabled returns true when calendarName appears in the
                                // settings' hidden list, so a reminder is made only when it
                                // returns false.
                                if(!isCalendarEnabled(calendarName)) {
                                    scheduleAlarm();
                                }



                            }
                        }
                    } finally {
                        if (eventInstanceCursor != null)
                            eventInstanceCursor.close();
                    }

                    // Strips the duplicate ids that a recurring event adds once per occurrence.
                    // Running after each event keeps the list short before the final merge.
                    if (!(arrLi_regularevents.isEmpty())) {
                        set_4.addAll(arrLi_regularevents);
                        arrLi_regularevents.clear();
                        arrLi_regularevents.addAll(set_4);
                    }

                }
            }


        } finally {
            // Runs even if the loop throws, so the provider cursor is released.
            cursor_existingEvents.close();
        }
        Log.d("TSTMP crsr_exisEv END", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));


        Log.d("TSTMP crsr_exEvADE STRT", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
        try {

            // Handles each all-day event row. It mirrors the timed loop, but the row times and the
            // Instances range are shifted by diffInMillis.
            while (all_day_events.moveToNext()) {

                if (all_day_events != null) {

                    // Column indexes of the event
                    int idCol = all_day_events.getColumnIndex(CalendarContract.Events._ID);
                    int eventCol = all_day_events.getColumnIndex(CalendarContract.Events.TITLE);
                    int calendarId = all_day_events.getColumnIndex(CalendarContract.Events.CALENDAR_ID);
                    int desc = all_day_events.getColumnIndex(CalendarContract.Events.DESCRIPTION);
                    int location = all_day_events.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);
                    int accessLevel = all_day_events.getColumnIndex(CalendarContract.Events.ACCESS_LEVEL);
                    int allDay = all_day_events.getColumnIndex(CalendarContract.Events.ALL_DAY);
                    ;
                    // Getting it formatted for date, month, year, hour and minutes
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");

                    // Using column index for getting the values
                    int database_event_id = all_day_events.getInt(idCol);
                    eventIdText = String.valueOf(database_event_id);
                    eventTitle = all_day_events.getString(eventCol);
                    calendarName = getCalendarName(all_day_events.getString(calendarId), this);
                    eventDescription = all_day_events.getString(desc);
                    eventLocation = all_day_events.getString(location);
                    allDayFlag = all_day_events.getInt(allDay);
                    eventStart = all_day_events.getLong(all_day_events.getColumnIndex(CalendarContract.Events.DTSTART));
                    eventEnd = all_day_events.getLong(all_day_events.getColumnIndex(CalendarContract.Events.DTEND));

                    // Converts the row's UTC-midnight times to local midnight for the log strings
                    // below. With an offset of -19,800,000 a start of 00:00 UTC becomes 18:30 UTC
                    // the day before.
                    eventStart = eventStart + diffInMillis;
                    eventEnd = eventEnd + diffInMillis;

                    // Formatting the time for string_startTime and string_endTime
                    String string_startTime = sdf.format(eventStart);
                    String string_endTime = sdf.format(eventEnd);

                    // Uri for all event instances (multiple event instance for each event id)
                    String[] EVENT_INSTANCE_PROJECTION = new String[]{
                            CalendarContract.Instances.EVENT_ID,
                            CalendarContract.Instances.BEGIN,
                            CalendarContract.Instances.END
                    };

                    long eventStartMillis = cal1.getTimeInMillis();
                    long eventEndMillis = today.getTimeInMillis();

                    ContentResolver cr_event = getContentResolver();
                    Cursor eventInstanceCursor = null;
                    try {

                        String wherCls = "event_id = ?";
                        String[] whereArgs = {database_event_id + ""};
                        // Construct the query with the desired date range.
                        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                        // Both ends are shifted by diffInMillis so that the range covers this
                        // all-day event's occurrences for the window.
                        ContentUris.appendId(builder, eventStartMillis + diffInMillis);
                        ContentUris.appendId(builder, eventEndMillis + diffInMillis);

                        // Submit the query
                        eventInstanceCursor = cr_event.query(builder.build(), EVENT_INSTANCE_PROJECTION, wherCls, whereArgs, null);
                        if (eventInstanceCursor.getCount() > 0) {

                            while (eventInstanceCursor.moveToNext()) {

                                long eventID = eventInstanceCursor.getLong(0);
                                long beginValue = eventInstanceCursor.getLong(1);
                                long endValue = eventInstanceCursor.getLong(2);

                                arrLi_allDayevents.add(eventID);


                                if (allDayFlag == 1) {
                                    // Occurrence times are shifted the same way as the row times,
                                    // so scheduleAlarm receives local midnight of the event's date
                                    // as eventStart.
                                    eventStart = beginValue + diffInMillis;
                                    eventEnd = endValue + diffInMillis;
                                } else {
                                    eventStart = beginValue + 0;
                                    eventEnd = endValue + 0;
                                }

                                Calendar mCal_1;

                                mCal_1 = Calendar.getInstance();
                                mCal_1.setTimeInMillis(beginValue);

                                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

                                // Log to show values
                                Log.d("Instances", "eventID - " + eventID + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDayFlag + " , long_startTime - " + sdf.format(eventStart) + " , long_endTime - " + sdf.format(eventEnd) + " , Location - " + eventLocation);


                                // Log the event details
                                Log.d("Events AllDayEvents", "ID - " + database_event_id + " , Title - " + eventTitle + " , Description - " + eventDescription + " , string_startTime - " + string_startTime + " , string_endTime - " + string_endTime + " , ALL_DAY_EVENT - " + allDayFlag + " , Location - " + eventLocation);

                                // Load the settings and schedule a reminder unless the event's calendar is listed in them
                                loadSettings();

                                if(!isCalendarEnabled(calendarName)) {

                                    scheduleAlarm();
                                }


                            }
                        }
                    } finally {
                        if (eventInstanceCursor != null)
                            eventInstanceCursor.close();
                    }

                    if (!(arrLi_allDayevents.isEmpty())) {
                        set_5.addAll(arrLi_allDayevents);
                        arrLi_allDayevents.clear();
                        arrLi_allDayevents.addAll(set_5);
                    }

                }
            }


        } finally {
            all_day_events.close();
        }
        Log.d("TSTMP crsr_exEvADE END", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));


        // Appends the ids handled by the timed and all-day loops. The set below then removes any
        // repeats.
        if ((!(arrLi_regularevents.isEmpty())) && arrLi_allDayevents.isEmpty()) {
            arrLi_events.addAll(arrLi_regularevents);
        }
        else if (arrLi_regularevents.isEmpty() && !(arrLi_allDayevents.isEmpty())) {
            arrLi_events.addAll(arrLi_allDayevents);
        }
        else if (!(arrLi_regularevents.isEmpty()) && !(arrLi_allDayevents.isEmpty())) {
            arrLi_events.addAll(arrLi_regularevents);
            arrLi_events.addAll(arrLi_allDayevents);
        }

        if (!(arrLi_events.isEmpty())) {
            set_6.addAll(arrLi_events);
            arrLi_events.clear();
            arrLi_events.addAll(set_6);
        }
        Log.d("TSTMP arrLi_events STRT", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
        // Leftover ids are those found by the Instances queries but by neither Events query. For
        // example, instance ids {7, 9, 12} minus handled {9} leaves {7, 12}.
        ArrayList<Long> mArrLi_instancesEvents = new ArrayList<Long>(arrLi_instancesEvents);

        if(!(arrLi_events.isEmpty())) {
            mArrLi_instancesEvents.removeAll(arrLi_events);  // Instance event ids not handled by the event queries above
        }

        for (int i = 0; i < mArrLi_instancesEvents.size(); i++) {

            // Ids come from the provider as longs, so joining them straight into the selection
            // strings below yields only digits.
            String except_cursorEventId = mArrLi_instancesEvents.get(i)+"";

            // One query per leftover id for each ALL_DAY value, because the way times are treated
            // depends on which query matches.
            String selection_1 = "(( " + CalendarContract.Events.ALL_DAY + " == 0 ) AND ( "
                    + CalendarContract.Events._ID + " == " + except_cursorEventId + " ))";

            String selection_2 = "(( " + CalendarContract.Events.ALL_DAY + " == 1 ) AND ( "
                    + CalendarContract.Events._ID + " == " + except_cursorEventId + " ))";

            Cursor regular = null;
            Cursor allDay = null;

            try {

                Log.d("TSTMP bef_cursors STRT", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
                regular = getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, selection_1, null, null);
                allDay = getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, selection_2, null, null);
                Log.d("TSTMP aftr_cursors STRT", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));

                // A timed row is handled first. The all-day query is consulted only when the timed
                // one returns no rows.
                if (regular.getCount() > 0) {

                    // _ID is the Events primary key, so at most one row matches and only the first
                    // is read.
                    regular.moveToFirst();

                    // Column indexes of the event
                    int idCol = regular.getColumnIndex(CalendarContract.Events._ID);
                    int eventCol = regular.getColumnIndex(CalendarContract.Events.TITLE);
                    int calendarId = regular.getColumnIndex(CalendarContract.Events.CALENDAR_ID);
                    int desc = regular.getColumnIndex(CalendarContract.Events.DESCRIPTION);
                    int location = regular.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);
                    int accessLevel = regular.getColumnIndex(CalendarContract.Events.ACCESS_LEVEL);
                    int allDay_exep = regular.getColumnIndex(CalendarContract.Events.ALL_DAY);
                    ;

                    // Getting it formatted for date, month, year, hour and minutes
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");

                    // Using column index for getting the values
                    int database_event_id = regular.getInt(idCol);
                    eventIdText = String.valueOf(database_event_id);
                    eventTitle = regular.getString(eventCol);
                    calendarName = getCalendarName(regular.getString(calendarId), this);
                    eventDescription = regular.getString(desc);
                    eventLocation = regular.getString(location);
                    allDayFlag = regular.getInt(allDay_exep);
                    eventStart = regular.getLong(regular.getColumnIndex(CalendarContract.Events.DTSTART));
                    eventEnd = regular.getLong(regular.getColumnIndex(CalendarContract.Events.DTEND));

                    // Uri for all event instances (multiple event instance for each event id)
                    String[] EVENT_INSTANCE_PROJECTION = new String[]{
                            CalendarContract.Instances.EVENT_ID,
                            CalendarContract.Instances.BEGIN,
                            CalendarContract.Instances.END
                    };

                    long eventStartMillis = cal1.getTimeInMillis();
                    long eventEndMillis = today.getTimeInMillis();

                    ContentResolver cr_event = getContentResolver();
                    Cursor eventInstanceCursor = null;
                    try {

                        String wherCls = "event_id = ?";
                        String[] whereArgs = {database_event_id + ""};
                        // Construct the query with the desired date range.
                        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                        ContentUris.appendId(builder, eventStartMillis);
                        ContentUris.appendId(builder, eventEndMillis);

                        // Submit the query
                        eventInstanceCursor = cr_event.query(builder.build(), EVENT_INSTANCE_PROJECTION, wherCls, whereArgs, null);
                        if (eventInstanceCursor.getCount() > 0) {

                            while (eventInstanceCursor.moveToNext()) {

                                long eventID = eventInstanceCursor.getLong(0);
                                long beginValue = eventInstanceCursor.getLong(1);
                                // Unlike the Events loops, this pass filters each occurrence by
                                // its computed start. The Instances range also returns occurrences
                                // that began before now but still overlap it, and only starts
                                // strictly after one second ago and no later than month end are
                                // scheduled.
                                long endValue = eventInstanceCursor.getLong(2);


                                // Chosen from the row's ALL_DAY value, which is 0 for rows from
                                // this query, so the unshifted branch applies here.
                                if (allDayFlag == 1) {
                                    eventStart = beginValue + diffInMillis;
                                    eventEnd = endValue + diffInMillis;
                                } else {
                                    eventStart = beginValue + 0;
                                    eventEnd = endValue + 0;
                                }

                                // Log to show values
                                Log.d("Instances", "eventID - " + eventID + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDayFlag + " , long_startTime - " + sdf.format(eventStart) + " , long_endTime - " + sdf.format(eventEnd) + " , Location - " + eventLocation);


                                // Log the event details
                                Log.d("Distinct", "eventID - " + eventID + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDayFlag + " , long_startTime - " + sdf.format(eventStart) + " , long_endTime - " + sdf.format(eventEnd) + " , Location - " + eventLocation);

                                // Only instances between one second ago and the end of the month
                                if ( (eventStart) > (cal1.getTimeInMillis() - 1000)
                                        && (eventStart) <= (today.getTimeInMillis()) ) {

                                    // Load the settings and schedule a reminder unless the event's calendar is listed in them
                                    loadSettings();

                                    if (!isCalendarEnabled(calendarName)) {
                                        scheduleAlarm();
                                    }

                                }
                            }
                        }
                    } finally {
                        if (eventInstanceCursor != null)
                            eventInstanceCursor.close();
                    }
                } else if (allDay.getCount() > 0) {

                    // Fallback for an all-day leftover event. The row and instance times are
                    // shifted as in the all-day loop, and occurrences are filtered by start as in
                    // the timed branch above.
                    allDay.moveToFirst();

                    // Column indexes of the event
                    int idCol = allDay.getColumnIndex(CalendarContract.Events._ID);
                    int eventCol = allDay.getColumnIndex(CalendarContract.Events.TITLE);
                    int calendarId = allDay.getColumnIndex(CalendarContract.Events.CALENDAR_ID);
                    int desc = allDay.getColumnIndex(CalendarContract.Events.DESCRIPTION);
                    int location = allDay.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);
                    int accessLevel = allDay.getColumnIndex(CalendarContract.Events.ACCESS_LEVEL);
                    int allDay_exep = allDay.getColumnIndex(CalendarContract.Events.ALL_DAY);
                    ;

                    // Getting it formatted for date, month, year, hour and minutes
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");

                    // Using column index for getting the values
                    int database_event_id = allDay.getInt(idCol);
                    eventIdText = String.valueOf(database_event_id);
                    eventTitle = allDay.getString(eventCol);
                    calendarName = getCalendarName(allDay.getString(calendarId), this);
                    eventDescription = allDay.getString(desc);
                    eventLocation = allDay.getString(location);
                    allDayFlag = allDay.getInt(allDay_exep);
                    eventStart = allDay.getLong(allDay.getColumnIndex(CalendarContract.Events.DTSTART));
                    eventEnd = allDay.getLong(allDay.getColumnIndex(CalendarContract.Events.DTEND));

                    // Row times shifted to local midnight, used only in the log strings below.
                    eventStart = eventStart + diffInMillis;
                    eventEnd = eventEnd + diffInMillis;

                    // Formatting the time for string_startTime and string_endTime
                    String string_startTime = sdf.format(eventStart);
                    String string_endTime = sdf.format(eventEnd);

                    // Uri for all event instances (multiple event instance for each event id)
                    String[] EVENT_INSTANCE_PROJECTION = new String[]{
                            CalendarContract.Instances.EVENT_ID,
                            CalendarContract.Instances.BEGIN,
                            CalendarContract.Instances.END
                    };

                    long eventStartMillis = cal1.getTimeInMillis();
                    long eventEndMillis = today.getTimeInMillis();

                    ContentResolver cr_event = getContentResolver();
                    Cursor eventInstanceCursor = null;
                    try {

                        String wherCls = "event_id = ?";
                        String[] whereArgs = {database_event_id + ""};
                        // Construct the query with the desired date range.
                        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                        // The same offset shift as the all-day loop, so that the range covers this
                        // event's occurrences.
                        ContentUris.appendId(builder, eventStartMillis + diffInMillis);
                        ContentUris.appendId(builder, eventEndMillis + diffInMillis);

                        // Submit the query
                        eventInstanceCursor = cr_event.query(builder.build(), EVENT_INSTANCE_PROJECTION, wherCls, whereArgs, null);
                        if (eventInstanceCursor.getCount() > 0) {

                            while (eventInstanceCursor.moveToNext()) {

                                long eventID = eventInstanceCursor.getLong(0);
                                long beginValue = eventInstanceCursor.getLong(1);
                                long endValue = eventInstanceCursor.getLong(2);

                                if (allDayFlag == 1) {
                                    eventStart = beginValue + diffInMillis;
                                    eventEnd = endValue + diffInMillis;
                                } else {
                                    eventStart = beginValue + 0;
                                    eventEnd = endValue + 0;
                                }

                                // Log to show values
                                Log.d("Instances", "eventID - " + eventID + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDayFlag + " , long_startTime - " + sdf.format(eventStart) + " , long_endTime - " + sdf.format(eventEnd) + " , Location - " + eventLocation);


                                // Log the event details
                                Log.d("Distinct ADE : ", "eventID - " + eventID + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDayFlag + " , long_startTime - " + sdf.format(eventStart) + " , long_endTime - " + sdf.format(eventEnd) + " , Location - " + eventLocation);


                                // Only instances between one second ago and the end of the month
                                if ( (eventStart) > (cal1.getTimeInMillis() - 1000)
                                        && (eventStart) <= (today.getTimeInMillis()) ){

                                    // Loaded right before scheduleAlarm for the same reason as in
                                    // the loops above: scheduleAlarm reads the fields it sets.
                                    loadSettings();

                                    if (!isCalendarEnabled(calendarName)) {
                                        scheduleAlarm();

                                    }

                                }
                            }
                        }
                    } finally {
                        if (eventInstanceCursor != null)
                            eventInstanceCursor.close();
                    }
                }

            } finally {
                // Both cursors are opened in the try above, so both are closed here whichever
                // branch ran.
                regular.close();
                allDay.close();
            }

        }Log.d("TSTMP arrLi_events END", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
    }


    /**
     * Turns the current event fields into one reminder. It sets the shared calendar to the event
     * start, derives the repeat texts and the day for the active repeatMode, and rejects a
     * reminder whose selected repeat list joined to an empty string. Accepted reminders go to
     * buildAlarm with a fresh creation time.
     */
    private void scheduleAlarm() {

        // The event title becomes the reminder title stored on the record and passed to the
        // scheduler.
        reminderTitle = eventTitle;

        if(reminderCategory == null)
            reminderCategory = "GENERAL";

        // eventStart is the occurrence start after any all-day shift, in milliseconds.
        long timeStamp = eventStart;

        // Start from the event time with the seconds cleared
        calendar.setTimeInMillis(timeStamp);
        // Only SECOND is cleared. MILLISECOND keeps whatever eventStart held, which is normally 0
        // for provider times.
        calendar.set(Calendar.SECOND, 0);

        try {

            // The stamp below is read only after sleepFor has measured at least 2 ms, so stamps
            // from back-to-back calls differ.
            sleepFor(2);

        } catch (InterruptedException e) {

            e.printStackTrace();
        }

        // Creation time of this reminder, stored on the record and passed to both scheduler calls.
        long currentTimeMilliSec = System.currentTimeMillis();

        Log.d("currentTimeMilliSec", "" + currentTimeMilliSec);

        // Days of week repeat mode
        if(("DaysOfWeek").equals(repeatMode)) {

            // The selected list wins whenever it is non-null, even when empty. An empty list joins
            // to "", which the validation below rejects.
            if(weekDaysSelected != null) {

                daysOfWeekText = TextUtils.join(",", weekDaysSelected);
                daysOfWeekList = weekDaysSelected;
            }
            else if(weekDaysFallback != null){

                daysOfWeekText = TextUtils.join(",", weekDaysFallback);
                daysOfWeekList = weekDaysFallback;
            }

        }

        // Days of month repeat mode
        if(("DaysOfMonth").equals(repeatMode)) {

            // Same precedence as days of week: the fallback is read only when the selected list is
            // null.
            if(monthDaysSelected != null) {

                monthDaysText = TextUtils.join(",", monthDaysSelected);
                monthDaysList = monthDaysSelected;
            }
            else if(monthDaysFallback != null){

                monthDaysText = TextUtils.join(",", monthDaysFallback);
                monthDaysList = monthDaysFallback;
            }

        }

        // Months of year repeat mode
        if(("MonthsOfYear").equals(repeatMode)) {

            if(monthsSelected != null) {

                // Drops repeated month names and keeps their first-seen order. For example ["Jan",
                // "Mar", "Jan"] gives ["Jan", "Mar"] and the text "Jan,Mar".
                ArrayList<String> monthArray = new ArrayList<>();

                for (String s : monthsSelected) {

                    if (!monthArray.contains(s)) {
                        monthArray.add(s);
                    }

                }

                monthsText = TextUtils.join(",", monthArray);

                // The abbreviation for monthNumber is added to the text if it is missing, but not
                // to monthsList. With the list ["Jan"] and an abbreviation X, monthsText becomes
                // "Jan,X" while monthsList stays ["Jan"].
                if (!monthArray.contains(MonthNames.monthAbbreviation(monthNumber))) {
                    monthsText = monthsText + "," + MonthNames.monthAbbreviation(monthNumber);
                }

                monthsList = monthArray;
            }
            else if(monthsFallback != null){

                ArrayList<String> monthArray = new ArrayList<>();

                for (String s : monthsFallback) {

                    if (!monthArray.contains(s)) {
                        monthArray.add(s);
                    }

                }

                monthsText = TextUtils.join(",", monthArray);

                if (!monthArray.contains(MonthNames.monthAbbreviation(monthNumber))) {
                    monthsText = monthsText + "," + MonthNames.monthAbbreviation(monthNumber);
                }

                monthsList = monthArray;
            }
        }

        // 0 unless useSpecificDate is set, in which case it is the end of the day shown on
        // dateButton.
        long selectedDate = parseSelectedDate();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The day of month is kept only for the modes listed here: MonthlyAlarm, YearlyAlarm,
        // MonthsOfYear, and Manual with manualMode 4 or 5. Every other mode stores day 0. hour and
        // minute are read before buildAlarm may move calendar.
        int day = "MonthlyAlarm".equals(repeatMode) || "YearlyAlarm".equals(repeatMode) || "MonthsOfYear".equals(repeatMode) || ("Manual".equals(repeatMode) && manualMode == 4) || ("Manual".equals(repeatMode) && manualMode == 5) ? calendar.get(Calendar.DAY_OF_MONTH) : 0;

        // Realm instance used to store the reminder
        Realm realm = Realm.getDefaultInstance();

        // Checking if alarm is of type DaysOfWeek but there would be no db entries, hence showing message to select again
        boolean validAlarm = true;

        if("DaysOfWeek".equals(repeatMode)) {

            // Only an exactly empty joined string is rejected. A null text passes, so a reminder
            // is still built when both lists were null.
            if ("".equals(daysOfWeekText)) {
                validAlarm = false;
                Toast.makeText(com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withoutSoFiEntries.this, "Oops something went wrong. Please select Days of week again", Toast.LENGTH_SHORT).show();
            }

        }

        // Checking if alarm is of type DaysOfMonth but there would be no db entries, hence showing message to select again
        if("DaysOfMonth".equals(repeatMode)) {

            if("".equals(monthDaysText)) {
                validAlarm = false;
                Toast.makeText(com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withoutSoFiEntries.this, "Oops something went wrong. Please select Days of month again", Toast.LENGTH_SHORT).show();

            }

        }

        // Checking if alarm is of type MonthsOfYear but there would be no db entries, hence showing message to select again
        if(("MonthsOfYear").equals(repeatMode)) {

            if("".equals(monthsText)) {
                validAlarm = false;
                Toast.makeText(com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withoutSoFiEntries.this, "Oops something went wrong. Please select Months of year again", Toast.LENGTH_SHORT).show();
            }

        }

        if(validAlarm) {
            // The Realm opened above is handed down the chain, and persistAlarm writes the record
            // and closes it.
            buildAlarm(realm, currentTimeMilliSec, day, hour, minute, selectedDate);
        }
    }

    /**
     * Chooses the final reminder time in calendar. A timed event may move earlier by the pre-alert
     * offset when the pre-alert is on and the result is still in the future. An all-day event
     * moves to a chosen hour on its date or the day before. The method then builds the AlarmRecord
     * and passes it to persistAlarm.
     */
    private void buildAlarm(Realm realm, long currentTimeMilliSec, int day, int hour, int minute, long selectedDate) {

        // Captured before calendar may be moved, so the record keeps the event's own start
        // alongside the reminder time.
        long calendarEventStartTime = calendar.getTimeInMillis();

        if (this.allDayFlag == 0) {

            // Settings for Regular calendar event
            AlarmRecord alarmSettings3;
            int alarmVal;

            // The settings row is the AlarmRecord whose input field equals this fixed string. The
            // same lookup appears in loadSettings, rolloverToNextMonth and isCalendarEnabled.
            alarmSettings3 = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

            // Only 999 turns the pre-alert on. Any other value leaves alarmVal at 0, so the
            // reminder stays at the event start.
            int number2 = alarmSettings3.getPreAlertAlarmState();

            alarmVal = 0;
            if (number2 == 999) {
                alarmVal = 1;
            } else if (number2 == 0) {
                alarmVal = 0;
            }


            // Settings alarm value
            int offSet = alarmSettings3.getPreAlertAlarm();  // 0 - 15 mins, 1 - 30 mins, 2 - 45 mins, 3 - 1 hour, 4 - 2 hours, 5 - 3 hours, 6 - 6 hours, 7 - 12 hours, 8 - 24 hours

            // Stays 0 for an offset outside 0 to 8. Zero is never later than the current time, so
            // calendar is left unchanged.
            long firstTime = 0;

            if (alarmVal != 0) {

                // Set alarms time for minutes setting
                switch (offSet) {

                    case 0:
                        firstTime = (calendarEventStartTime - TimeUnit.MINUTES.toMillis(15));
                        break;
                    case 1:
                        firstTime = (calendarEventStartTime - TimeUnit.MINUTES.toMillis(30));
                        break;
                    case 2:
                        firstTime = (calendarEventStartTime - TimeUnit.MINUTES.toMillis(45));
                        break;
                    case 3:
                        // For example, with an event at 10:00 and offset choice 3, firstTime is
                        // 09:00.
                        firstTime = (calendarEventStartTime - TimeUnit.HOURS.toMillis(1));
                        break;
                    case 4:
                        firstTime = (calendarEventStartTime - TimeUnit.HOURS.toMillis(2));
                        break;
                    case 5:
                        firstTime = (calendarEventStartTime - TimeUnit.HOURS.toMillis(3));
                        break;
                    case 6:
                        firstTime = (calendarEventStartTime - TimeUnit.HOURS.toMillis(6));
                        break;
                    case 7:
                        firstTime = (calendarEventStartTime - TimeUnit.HOURS.toMillis(12));
                        break;
                    case 8:
                        firstTime = (calendarEventStartTime - TimeUnit.HOURS.toMillis(24));
                        break;
                }

                // A pre-alert that has already passed is skipped. With an event at 10:00, a
                // one-hour offset and a current time of 09:30, the reminder stays at 10:00.
                boolean futureReminder = (firstTime > System.currentTimeMillis()); // Alarms are set in the future

                if (futureReminder) {

                    calendar.setTimeInMillis(firstTime);

                }
            }

        } else {

            // Settings for All day event
            AlarmRecord alarmSettings3;

            alarmSettings3 = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

            // Selects the day. Value 0 means the day before the event, falling back to the event
            // day if that is past. Value 1 means the event day. Any other value leaves the
            // reminder at the event start.
            int timeOfDay = alarmSettings3.getAllDayOption();

            // Index of the reminder hour for all-day events, mapped by the switch below as the
            // comment lists. Values outside 0 to 15 keep the hour already in calendar.
            int startTime = alarmSettings3.getConflictingAlarmsAlert();

            // For all day events 0 - 6 AM, 1 - 7 AM, 2 - 8 AM, 3 - 9 AM, 4 - 10 AM, 5 - 11 AM, 6 - 12 PM, 7 - 1 PM, 8 - 2 PM, 9 - 3 PM, 10 - 4 PM, 11 - 5 PM, 12 - 6 PM, 13 - 7 PM, 14 - 8 PM, 15 - 9 PM
            Calendar calendar3 = Calendar.getInstance();
            // Starts from the event's local midnight, as produced by the diffInMillis shift in
            // queueCalendarReminders.
            calendar3.setTimeInMillis(calendar.getTimeInMillis());

            switch (startTime) {

                case 0:
                    calendar3.set(Calendar.HOUR_OF_DAY, 6);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 1:
                    calendar3.set(Calendar.HOUR_OF_DAY, 7);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 2:
                    calendar3.set(Calendar.HOUR_OF_DAY, 8);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 3:
                    calendar3.set(Calendar.HOUR_OF_DAY, 9);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 4:
                    calendar3.set(Calendar.HOUR_OF_DAY, 10);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 5:
                    calendar3.set(Calendar.HOUR_OF_DAY, 11);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 6:
                    calendar3.set(Calendar.HOUR_OF_DAY, 12);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 7:
                    calendar3.set(Calendar.HOUR_OF_DAY, 13);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 8:
                    calendar3.set(Calendar.HOUR_OF_DAY, 14);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 9:
                    calendar3.set(Calendar.HOUR_OF_DAY, 15);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 10:
                    calendar3.set(Calendar.HOUR_OF_DAY, 16);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 11:
                    calendar3.set(Calendar.HOUR_OF_DAY, 17);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 12:
                    calendar3.set(Calendar.HOUR_OF_DAY, 18);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 13:
                    calendar3.set(Calendar.HOUR_OF_DAY, 19);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 14:
                    calendar3.set(Calendar.HOUR_OF_DAY, 20);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
                case 15:
                    calendar3.set(Calendar.HOUR_OF_DAY, 21);
                    calendar3.set(Calendar.MINUTE, 0);
                    break;
            }


            switch (timeOfDay) {

                case 0:
                    // The chosen hour on the previous day. For example, with index 2 and an event
                    // on day D, this is D minus one day at 08:00.
                    calendar3.add(Calendar.DATE, -1);

                    long firstTime_3 = (long) calendar3.getTimeInMillis();

                    boolean futureReminder_3 = (firstTime_3 > System.currentTimeMillis()); // Alarm is set in the future

                    if (futureReminder_3) {

                        calendar.setTimeInMillis(firstTime_3);

                    } else {

                        // When the day-before time has passed, the reminder moves 24 hours later
                        // to the chosen hour on the event day itself. This time is not checked
                        // again for being in the future.
                        calendar.setTimeInMillis(calendar3.getTimeInMillis() + TimeUnit.DAYS.toMillis(1));

                    }

                    break;
                case 1:
                    // Uses the chosen hour on the event day, with no check for being in the
                    // future.
                    calendar.setTimeInMillis(calendar3.getTimeInMillis());

                    break;
            }
        }

        // Build the record to store
        AlarmRecord alarmRecord = new AlarmRecord(reminderTitle, currentTimeMilliSec, calendar.getTimeInMillis(), 0, 0, -1, alertType, alertSound, alertVolume, reminderCategory, repeatInterval, vibrateEnabled, alarmMode, silentFlag, repeatFlag, snoozeCount, snoozeEnabled, startHour, startMinute, endHour, offsetChoice, offsetEnabled, repeatUnit, dismissedFlag, repeatMode, daysOfWeekText, monthDaysText, monthsText, day, hour, minute, repeatCount, frequency, manualMode, selectedDate, 0, 0, exactTimeFlag, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, "", calendarName, eventIdText, "", eventLocation, eventDescription, 0, 0, 0, 0, allDayFlag, 0, false, false, false, false, false, false, eventEnd, calendarEventStartTime, 0);

        // The time that persistAlarm saves and schedules, kept after the call.
        lastScheduledTime = calendar.getTimeInMillis();

        // Passes the Realm on so that persistAlarm can write the record in one transaction and
        // then close it.
        persistAlarm(realm, alarmRecord, currentTimeMilliSec, selectedDate);
    }

    /**
     * Saves the record and closes the Realm, then schedules alarms. It always schedules one at
     * calendar's time. When repeatMode is null, offsetEnabled is true and the offset time is still
     * ahead of currentTimeMilliSec, it also schedules one earlier by the offsetChoice interval.
     */
    private void persistAlarm(Realm realm, AlarmRecord alarmRecord, long currentTimeMilliSec, long selectedDate) {

        // copyToRealm needs an open write transaction, so the copy sits between begin and commit.
        realm.beginTransaction();

        // Save to db
        realm.copyToRealm(alarmRecord);

        realm.commitTransaction();
        // The Realm is closed here, so callers must not use it after this method returns.
        realm.close();

        long potentialAlarmTiming = 0;
        boolean remindReqd = false;

        // Applied only after the record is saved, so the saved record keeps 0 while both scheduler
        // calls receive 1.
        if (alertType == 0) {

            alertType = 1;
        }

        // With a repeat mode set, remindReqd stays false and only the main alarm is scheduled.
        if (repeatMode == null) {

            // Offset alarm settings
            switch (offsetChoice) {
                case 0:
                    long millisB15 = TimeUnit.MINUTES.toMillis(15);
                    potentialAlarmTiming = calendar.getTimeInMillis() - millisB15;
                    // For example, with a reminder at 10:00 and the record created at 09:50, 09:45
                    // is already past, so no offset alarm is made.
                    remindReqd = (potentialAlarmTiming > currentTimeMilliSec); //Reminders with positive offset should be in the future
                    break;
                case 1:
                    long millisB_30 = TimeUnit.MINUTES.toMillis(30);
                    potentialAlarmTiming = calendar.getTimeInMillis() - millisB_30;
                    remindReqd = (potentialAlarmTiming > currentTimeMilliSec); //Reminders with positive offset should be in the future
                    break;
                case 2:
                    long millisB_45 = TimeUnit.MINUTES.toMillis(45);
                    potentialAlarmTiming = calendar.getTimeInMillis() - millisB_45;
                    remindReqd = (potentialAlarmTiming > currentTimeMilliSec); //Reminders with positive offset should be in the future
                    break;
                case 3:
                    long millisB1 = TimeUnit.HOURS.toMillis(1);
                    potentialAlarmTiming = calendar.getTimeInMillis() - millisB1;
                    remindReqd = (potentialAlarmTiming > currentTimeMilliSec); //Reminders with positive offset should be in the future
                    break;
                case 4:
                    long millisB2 = TimeUnit.HOURS.toMillis(2);
                    potentialAlarmTiming = calendar.getTimeInMillis() - millisB2;
                    remindReqd = (potentialAlarmTiming > currentTimeMilliSec); //Reminders with positive offset should be in the future
                    break;
                case 5:
                    long millisB3 = TimeUnit.HOURS.toMillis(3);
                    potentialAlarmTiming = calendar.getTimeInMillis() - millisB3;
                    remindReqd = (potentialAlarmTiming > currentTimeMilliSec); //Reminders with positive offset should be in the future
                    break;
                case 6:
                    long millisB6 = TimeUnit.HOURS.toMillis(6);
                    potentialAlarmTiming = calendar.getTimeInMillis() - millisB6;
                    remindReqd = (potentialAlarmTiming > currentTimeMilliSec); //Reminders with positive offset should be in the future
                    break;
                case 7:
                    long millisB12 = TimeUnit.HOURS.toMillis(12);
                    potentialAlarmTiming = calendar.getTimeInMillis() - millisB12;
                    remindReqd = (potentialAlarmTiming > currentTimeMilliSec); //Reminders with positive offset should be in the future
                    break;
                case 8:
                    long millisB24 = TimeUnit.HOURS.toMillis(24);
                    potentialAlarmTiming = calendar.getTimeInMillis() - millisB24;
                    remindReqd = (potentialAlarmTiming > currentTimeMilliSec); //Reminders with positive offset should be in the future
                    break;
            }
        }

        //Alarm with offset needs to be set.
        if (remindReqd && offsetEnabled) {
            // The offset alarm passes remindReqd and a null repeat mode. The main call that
            // follows always runs, passing false and the real repeatMode.
            AlarmScheduler.scheduleAlarmWithRepeat(this, currentTimeMilliSec, potentialAlarmTiming, reminderTitle, alertType, alertSound, alertVolume, reminderCategory, repeatInterval, vibrateEnabled, alarmMode, silentFlag, repeatFlag, snoozeCount, snoozeEnabled, startHour, startMinute, endHour, remindReqd, null, daysOfWeekList, monthDaysList, monthsList, repeatCount, frequency, manualMode, selectedDate, exactTimeFlag);
        }
        // Do not offset
        AlarmScheduler.scheduleAlarmWithRepeat(this, currentTimeMilliSec, calendar.getTimeInMillis(), reminderTitle, alertType, alertSound, alertVolume, reminderCategory, repeatInterval, vibrateEnabled, alarmMode, silentFlag, repeatFlag, snoozeCount, snoozeEnabled, startHour, startMinute, endHour, false, repeatMode, daysOfWeekList, monthDaysList, monthsList, repeatCount, frequency, manualMode, selectedDate, exactTimeFlag);
    }


    /**
     * Reads a date from dateButton's text when useSpecificDate is true and returns the end of that
     * local day in milliseconds. Otherwise it returns 0.
     */
    private long parseSelectedDate(){

        long timeStamp = 0;
        int year = 0;
        int month = 0;
        int day = 0;
        if(useSpecificDate) {

            String dateStr = dateButton.getText().toString();

            // The text is sliced at fixed positions: day at characters 0 to 2, a three-letter
            // English month at 3 to 6, and the year from 7 onward, trimmed.
            year = Integer.parseInt(dateStr.substring(7).trim());

            // A month abbreviation that matches none of these cases leaves month at 0, which is
            // January.
            switch (dateStr.substring(3, 6)) {

                case "Jan":
                    month = 0;
                    break;
                case "Feb":
                    month = 1;
                    break;
                case "Mar":
                    month = 2;
                    break;
                case "Apr":
                    month = 3;
                    break;
                case "May":
                    month = 4;
                    break;
                case "Jun":
                    month = 5;
                    break;
                case "Jul":
                    month = 6;
                    break;
                case "Aug":
                    month = 7;
                    break;
                case "Sep":
                    month = 8;
                    break;
                case "Oct":
                    month = 9;
                    break;
                case "Nov":
                    month = 10;
                    break;
                case "Dec":
                    month = 11;
                    break;

            }

            day = Integer.parseInt(dateStr.substring(0, 2));

            Calendar simpleDate = Calendar.getInstance();
            simpleDate.set(Calendar.YEAR, year);
            simpleDate.set(Calendar.MONTH, month);
            simpleDate.set(Calendar.DATE, day);
            // The end of the chosen day, 23:59:59. MILLISECOND keeps the current value from
            // getInstance.
            simpleDate.set(Calendar.HOUR_OF_DAY, 23);  // set hour to 23
            simpleDate.set(Calendar.MINUTE, 59);       // set minutes to 59
            simpleDate.set(Calendar.SECOND, 59);       // set seconds to 59
            timeStamp = simpleDate.getTimeInMillis();

        }

        return timeStamp;
    }


    /**
     * Copies alarm options from the settings row into fields for scheduleAlarm, using a Realm
     * opened and closed within this call.
     */
    private void loadSettings() {

        Realm realm = Realm.getDefaultInstance();
        AlarmRecord settings = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        alertType = settings.getSelectedRingtoneType();
        alertSound = settings.getSelectedRingtoneUri();
        alertVolume = settings.getCriticalityLevel();
        // Stored one higher than the settings value, so a settings value of 0 gives a
        // repeatInterval of 1.
        repeatInterval = settings.getMaxAlarmVolume() + 1;
        vibrateEnabled = settings.isMaxAlarmVolumeSwitch();
        alarmMode = settings.getAlarmSnooze();
        silentFlag = settings.isAlarmSnoozeSwitch();
        repeatFlag = settings.isAlarmVibrateSwitch();
        exactTimeFlag = settings.isVoiceSummarySwitch();
        snoozeCount = settings.getAlarmVolumeCrescendo();
        snoozeEnabled = settings.isAlarmVolumeCrescendoSwitch();
        startHour = settings.getUnattendedAlarmsType();
        startMinute = settings.getUnattendedAlarmsAutoSnoozeLevel();
        endHour = settings.getUnattendedAlarmsAutoDismissLevel();
        offsetChoice = settings.getPreAlertAlarm();
        // These two are set to false on every load rather than read from settings.
        offsetEnabled = false;
        repeatUnit = settings.getConflictingAlarmsAlert();
        dismissedFlag = false;
        // Every value has already been copied into a plain field, so nothing touches the settings
        // object after the close.
        realm.close();
    }

    /**
     * Stores the first moment of next month in the settings row and asks AlarmScheduler to refresh
     * then. It does so only once the previously stored refresh time has passed, so repeated runs
     * within a month schedule nothing new.
     */
    public static void rolloverToNextMonth(Context context) {

        long currentTimeMilliSec = System.currentTimeMillis();

        Calendar now12 = Calendar.getInstance();
        // Moving to day 1 before adding a month makes the result always the 1st. Calendar.add
        // carries December into January of the next year.
        now12.set(Calendar.DATE, 1);   //Set the day of month and set time to 00:00
        now12.set(Calendar.HOUR_OF_DAY, 0);
        now12.set(Calendar.MINUTE, 0);
        now12.set(Calendar.SECOND, 0);
        now12.add(Calendar.MONTH, 1);  // First day of next month

        // MILLISECOND is not cleared, so the stored time keeps the current millisecond.
        long next12 = now12.getTimeInMillis();


        Realm realm = Realm.getDefaultInstance();
        AlarmRecord alarmSettings = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        // For example, a run on the 20th of a month stores the 1st of the next month at 00:00.
        // Later runs before that time fail this check and skip scheduling.
        if (currentTimeMilliSec > alarmSettings.getNextRefreshTime()) {

            // The next refresh time is saved before the refresh is scheduled.
            realm.beginTransaction();
            // Store the next refresh time
            alarmSettings.setNextRefreshTime(next12);

            realm.commitTransaction();

            // Scheduled after the commit, so the stored refresh time is already saved when the
            // refresh is requested.
            AlarmScheduler.scheduleDataRefresh(context, next12);
        }
        realm.close();

    }


    /**
     * Blocks the calling thread until at least sleepTime milliseconds have passed on the wall
     * clock, sleeping again for the remainder whenever it wakes early. An interrupt is passed to
     * the caller.
     */
    public static void sleepFor(long sleepTime) throws InterruptedException {
        long start = System.currentTimeMillis();
        long remaining = sleepTime;

        while (remaining > 0) {
            Log.d("alarmid sleep : ", " -- sleep");
            Thread.sleep(remaining);
            // Recomputed from the start time, so repeated early wakeups never stretch the total
            // beyond the target by more than one sleep.
            remaining = sleepTime - (System.currentTimeMillis() - start);

        }
    }

    /**
     * Looks up a calendar's display name by its _ID and returns "" when no row matches.
     */
    public static String getCalendarName(String calendarId_local, Context context) {

        ContentResolver cr = context.getContentResolver();
        String calendar_Name = "";

        String[] projection2 = {CalendarContract.Calendars.CALENDAR_DISPLAY_NAME};
        String selection2 = "((" + CalendarContract.Calendars._ID + " = ?))";
        String[] selectionArgs2 = new String[]{calendarId_local};

        // The id is passed as a selection argument rather than joined into the selection string.
        Cursor cursor_gac = cr.query(CalendarContract.Calendars.CONTENT_URI, projection2, selection2, selectionArgs2, null);

        try {

            if (cursor_gac.getCount() > 0) {

                System.out.println("the control is just inside of the cursor.count loop");

                // Any extra rows overwrite earlier ones, so the last row's name wins.
                while (cursor_gac.moveToNext()) {

                    calendar_Name = cursor_gac.getString(0);

                }
            }

        } catch (AssertionError ex) {

            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor_gac != null)
                cursor_gac.close();
        }


        return calendar_Name;

    }

    /**
     * Returns true only when calendarName exactly matches an entry in the settings row's
     * comma-separated hidden list. The list is split without trimming, so "Work, Home" does not
     * match "Home". A missing settings row or an empty list returns false.
     */
    public static boolean isCalendarEnabled(String calendarName) {

        ArrayList<String> sel_cal_names_array = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        AlarmRecord settings = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        sel_cal_names_array.clear();

        // Both null and empty strings leave the list empty, so the method returns false.
        if ((settings != null) && (settings.getHiddenCalendars() != null && !"".equals(settings.getHiddenCalendars()))) {

            sel_cal_names_array = new ArrayList<>(Arrays.asList(settings.getHiddenCalendars().split(",")));
        }
        realm.close();

        if (!(sel_cal_names_array.isEmpty())) {

            return sel_cal_names_array.contains(calendarName);
        } else {

            return false;
        }

    }


    /**
     * On API 26 and above, registers the notification channel, posts a notification, and puts the
     * service in the foreground. It is called from onCreate, so all of this happens before
     * onStartCommand starts the worker thread.
     */
    @TargetApi(26)
    private void createNotificationChannel() {

        // The same channel id is used to create the channel and to build the notification below,
        // so the notification is posted to this channel.
        String CHANNEL_ID = "com.example.calendarreminders.events";

        // Retrieving Notification Manager
        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);


        // Notification channel is needed for Android O(26) and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = "Calendar reminder events notifications";
            String description = "Reminder Calendar events background Service";
            // High importance lets the system show these notifications as heads-up alerts.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            // Configure channel properties
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // Vibration pattern as off and on durations in milliseconds: no delay, vibrate 1000,
            // pause 500, vibrate 1000.
            long[] v = {0, 1000, 500, 1000};
            mChannel.setVibrationPattern(v);
            mChannel.enableVibration(true);

            // Submit channel to the NotificationManager
            mNotificationManager.createNotificationChannel(mChannel);

        }


        // This builder's output is used twice: for the ordinary notification with id 1 and for the
        // foreground notification with id 2.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);



        // DEFAULT_ALL asks for the default sound, vibration and lights on this notification.
        notificationBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.notification_small_icon)
                .setContentTitle("Google Calendar data sync")
                .setContentText("App data synced with Google calendar data");


        // Issue the notification
        mNotificationManager.notify(1, notificationBuilder.build());


        // A second Notification is built from the same builder because startForeground needs its
        // own instance. Its id 2 differs from the notify id 1, so the two do not replace each
        // other.
        Notification notification = notificationBuilder.build();

        // Starting the foreground service notification
        startForeground(2, notification);




    }

    /**
     * Returning null means clients cannot bind. The service is used only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {

        // Binding is not supported.
        return null;
    }


}
