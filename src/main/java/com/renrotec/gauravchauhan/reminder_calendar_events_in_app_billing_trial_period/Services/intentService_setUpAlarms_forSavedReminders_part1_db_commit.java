/*
 * Turns calendar-provider events that occur between now and the last second of the current month
 * into alarm records stored in Realm. onHandleIntent skips calls that come within 10 s of the
 * previous call. Otherwise it calls two PkgInstallReceiver helpers and then queryCalendarEvents.
 * That method walks three passes (timed events by their stored start, all-day events by a
 * zone-shifted start, then any remaining event ids that the Instances queries returned). For each
 * occurrence it calls loadSettings and then addReminder, which picks an id, builds the repeat
 * text, and hands off to createAlarm to adjust the time and to persistAlarm to write it. The
 * current event's values live in instance fields that each pass fills right before loadSettings
 * and addReminder read them, and the follow-on set-up service is started only when at least one
 * record was written.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.PkgInstallReceiver;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.MonthNames;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * An IntentService, so onHandleIntent runs on one worker thread and handles queued intents one
 * after another; every method below is reached from there.
 */
public class intentService_setUpAlarms_forSavedReminders_part1_db_commit extends IntentService {

    private String repeatType;
    private int manualRepeatUnit;
    private int monthNumber;
    private String daysOfWeekText;
    private String daysOfMonthText;
    private String monthsText;
    private int startHour;
    private int startMinute;
    private int endHour;
    private String alarmTone;
    private int alarmVolume;
    private int volumeType;
    private int offsetType;
    private int alarmOffset;
    private boolean useSpecificDate;
    private Button dateButton;
    private boolean vibrateEnabled;
    private boolean snoozeEnabled;
    private boolean offsetEnabled;
    private int alarmMode;
    private int volumeLevel;
    private boolean silentFlag;
    private int repeatCount;
    private boolean repeatFlag;
    private boolean dismissedFlag;
    private String category;
    private int snoozeCount;
    private int repeatInterval;
    private boolean exactTimeFlag;
    private long lastScheduledTime;
    private ArrayList<String> daysOfWeekList;
    private ArrayList<String> daysOfMonthList;
    private ArrayList<String> monthsList;
    /**
     * Gets the start time of each queryCalendarEvents call appended; it is never cleared, so it
     * keeps growing across calls on the same service instance.
     */
    private ArrayList<Long> callTimeLog = new ArrayList<>();
    /**
     * Every AlarmRecord persisted in this run, appended by persistAlarm; createAlarm scans it for
     * all-day duplicates, and queryCalendarEvents starts the follow-on service only if it is
     * non-empty.
     */
    private ArrayList<AlarmRecord> alarmRecords = new ArrayList<>();
    private ArrayList<AlarmRecord> alarmRecordsCopy = new ArrayList<>();
    private ArrayList<String> daysOfWeekSelected = new ArrayList<>();
    private ArrayList<String> daysOfMonthSelected = new ArrayList<>();
    private ArrayList<String> monthsSelected = new ArrayList<>();
    private ArrayList<String> daysOfWeekFallback = new ArrayList<>();
    private ArrayList<String> daysOfMonthFallback = new ArrayList<>();
    private ArrayList<String> monthsFallback = new ArrayList<>();
    /**
     * One entry is added by createAlarm for each record it persists.
     */
    private ArrayList<Calendar> alarmCalendars = new ArrayList<>();
    /**
     * addReminder appends the current days-of-week, days-of-month and months lists to these once
     * per reminder, before validation, so entries can be null when the matching repeat type was
     * not used.
     */
    private ArrayList<ArrayList<String>> daysOfWeekLists = new ArrayList<>();
    private ArrayList<ArrayList<String>> daysOfMonthLists = new ArrayList<>();
    private ArrayList<ArrayList<String>> monthsOfYearLists = new ArrayList<>();
    /**
     * Shared working calendar: addReminder sets it to the occurrence start, createAlarm may move
     * it to an offset or fixed hour, and its final value is the stored alarm time.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Ids handed out in this run; addReminder takes their maximum so that each new id is larger
     * than all earlier ones.
     */
    private ArrayList<Long> alarmIds = new ArrayList<>();
    /**
     * Per-occurrence values filled by the cursor loops in queryCalendarEvents and read by
     * addReminder and createAlarm in place of parameters, so they must be set before those calls.
     */
    String reminderTitle;
    String eventId;
    long eventStart;
    long eventEnd;
    String calendarName;
    String eventDescription;
    String eventLocation;
    /**
     * Copied from the Events ALL_DAY column (1 for all-day rows); the loops and createAlarm branch
     * on it.
     */
    int allDayFlag;
    String eventTitle;
    /**
     * Start time of the most recent queryCalendarEvents call.
     */
    private long callMillis;

    /**
     * IntentService needs a name for its worker thread, and this string is that name.
     */
    public intentService_setUpAlarms_forSavedReminders_part1_db_commit() {
        super("intentService_setUpAlarms_forSavedReminders");
    }

    /**
     * The entry time is saved before the 10 s check, so every call, including a skipped one,
     * restarts the window.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("tstamp cnt : ", "entered int sav rem");
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 0 on the first run, which makes the difference huge and lets the pass run.
        long cntEntryTimeMilli = mPref.getLong("intentService_setUpAlarms_entry_millis",0L);

        long currentTimeMilli = System.currentTimeMillis();
        // apply() updates the in-memory preferences at once and writes to disk later, so a call
        // that arrives right after already sees the new time.
        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong("intentService_setUpAlarms_entry_millis", currentTimeMilli);
        editor.apply();
        Log.d("tstamp cnt sdf1: ", new SimpleDateFormat("dd MMM yyyy:HH:mm:ss").format(currentTimeMilli));
        Log.d("tstamp cnt : sdf2", new SimpleDateFormat("dd MMM yyyy:HH:mm:ss").format(cntEntryTimeMilli));
        // Example: calls at 0 s, 6 s and 14 s store those times. The second call sees 6000 ms and
        // is skipped, and the third sees 8000 ms and is skipped too, because the skipped call
        // moved the saved time.
        long diffTstamps = currentTimeMilli - cntEntryTimeMilli;
        Log.d("tstamp cnt : diff", String.valueOf(diffTstamps));
        // Strictly greater than 10,000 ms, so a call exactly 10 s after the previous one is still
        // skipped.
        if(diffTstamps>10000L){
        Log.d("tstampalarm intEntr: ", String.valueOf(new SimpleDateFormat("dd MMM yyyy:HH:mm:ss").format(System.currentTimeMillis())));
        // Both PkgInstallReceiver helpers finish before any calendar row is read, so they run
        // ahead of every record created in this pass.
        PkgInstallReceiver.rescheduleAllReminders(this);
        PkgInstallReceiver.deleteAllReminders();
        // The literal is on the left, so a missing extra just skips ensureDefaultSettings instead
        // of throwing.
        if ("withSoFiEntries".equals(intent.getStringExtra("intent_from"))) {
            setUpReminders_withSoFiEntries_intentService.ensureDefaultSettings(this);
        }
        // Builds and persists this month's records first; rolloverToNextMonth runs only after that
        // has returned.
        queryCalendarEvents();
        setUpReminders_withoutSoFiEntries.rolloverToNextMonth(this);
    }
}

    /**
     * Collects occurrences from now to the end of the current month in three passes. Pass one
     * takes timed Events rows by stored start, and pass two takes all-day rows by a start shifted
     * by the zone offset. Pass three takes every other event id the Instances range queries
     * returned, such as a recurring event whose first start lies before the window. Each event is
     * expanded through Instances, and each occurrence is put into the event fields and passed to
     * loadSettings and addReminder. The id lists exist only to subtract handled events before pass
     * three.
     */
    private void queryCalendarEvents() {

        Log.d("alarmid Reached - ", "setUp_Reminders_Instances");
        callMillis = System.currentTimeMillis();
        callTimeLog.add(callMillis);
        // Window start is the current moment, milliseconds included.
        Calendar beginTime = Calendar.getInstance();
        // Window end is the last day of the current month at 23:59:59, and its millisecond field
        // keeps the current value. Example: in a 30-day month maxDate is 30, so the window runs
        // from now to the 30th at 23:59:59.
        int maxDate = Calendar.getInstance().getActualMaximum(Calendar.DATE);
        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.DATE, maxDate);
        endTime.set(Calendar.HOUR_OF_DAY,23);
        endTime.set(Calendar.MINUTE,59);
        endTime.set(Calendar.SECOND,59);

        Calendar c = Calendar.getInstance();

        // Offset between UTC and local wall-clock time, used to shift all-day events
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting one instant first in UTC and then in the default zone gives two wall-clock
        // readings whose difference is the zone offset.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Log.d("Events - diff : ", sdf.format(c.getTime()));
        String utc = sdf.format(c.getTime());

        // The fixed "yyyy-MM-dd HH:mm:ss" layout puts year at 0–3, month at 5–6, day at 8–9, hour
        // at 11–12, minute at 14–15 and second at 17–18, which these substrings pick out.
        int year1 = Integer.parseInt(utc.substring(0,4));
        int month1 = Integer.parseInt(utc.substring(5,7));
        int day1 = Integer.parseInt(utc.substring(8,10));
        int hour1 = Integer.parseInt(utc.substring(11,13));
        int minute1 = Integer.parseInt(utc.substring(14,16));
        int second1 = Integer.parseInt(utc.substring(17,19));

        sdf.setTimeZone(TimeZone.getDefault());
        String local = sdf.format(c.getTime());
        int year2 = Integer.parseInt(local.substring(0,4));
        int month2 = Integer.parseInt(local.substring(5,7));
        int day2 = Integer.parseInt(local.substring(8,10));
        int hour2 = Integer.parseInt(local.substring(11,13));
        int minute2 = Integer.parseInt(local.substring(14,16));
        int second2 = Integer.parseInt(local.substring(17,19));

        Log.d("Events - 1 : ", "" + year1);
        Log.d("Events - 2 : ", "" + month1);
        Log.d("Events - 3 : ", "" + day1);
        Log.d("Events - 4 : ", "" + hour1);
        Log.d("Events - 5 : ", "" + minute1);
        Log.d("Events - 6 : ", "" + second1);
        Log.d("Events - 001 : ", "" + year2);
        Log.d("Events - 002 : ", "" + month2);
        Log.d("Events - 003 : ", "" + day2);
        Log.d("Events - 004 : ", "" + hour2);
        Log.d("Events - 005 : ", "" + minute2);
        Log.d("Events - 006 : ", "" + second2);

        Calendar calUTC = Calendar.getInstance();
        // The text months are 1-based and Calendar's are 0-based.
        calUTC.set(year1,month1 - 1,day1,hour1,minute1,second1);
        Calendar calLocal = Calendar.getInstance();
        // Copying calUTC first carries over its millisecond field, which set() leaves alone, so
        // the two calendars differ only in the wall-clock fields and the subtraction is exact to
        // the second.
        calLocal.setTimeInMillis(calUTC.getTimeInMillis());
        calLocal.set(year2,month2 - 1,day2,hour2,minute2,second2);
        // Both readings are interpreted in the default zone, so the result is UTC wall time minus
        // local wall time. Example: in a UTC+1 zone at 13:00 local the UTC reading is 12:00,
        // giving −3,600,000 ms; in a UTC−5 zone it is +18,000,000 ms.
        long millisDiff1 = calUTC.getTimeInMillis() - calLocal.getTimeInMillis();

        // The same offset in minutes, e.g. −60 for UTC+1; it is only logged.
        long diffUTCLocal = (calUTC.getTimeInMillis() - calLocal.getTimeInMillis())/(60 * 1000);
        Log.d("Events - millis diff : ", "" + millisDiff1);
        Log.d("Events - mins diff : ", "" + diffUTCLocal);

        // Timed events whose stored DTSTART lies in the window, with the lower bound lowered by 1
        // s so a start up to a second before beginTime still counts.
        String NaDe = "(" + "( " + CalendarContract.Events.ALL_DAY + " == 0" + " )" +
                " AND " + "( " + CalendarContract.Events.DTSTART + " >= " + (beginTime.getTimeInMillis()-1000) + " )" +
                " AND " + "( " + CalendarContract.Events.DTSTART + " <= " + endTime.getTimeInMillis() + " )" + ")";

        // Subtracting millisDiff1 from both bounds is the same as requiring DTSTART + millisDiff1
        // to fall in the window. Example for UTC+1: a start stored at 00:00 UTC is 01:00 local,
        // and adding −1 h gives local midnight of that date, which is the value effectively
        // compared.
        String ADE = "(" + "( " + CalendarContract.Events.ALL_DAY + " == 1" + " )" +
                " AND " + "( " + CalendarContract.Events.DTSTART + " >= " + (beginTime.getTimeInMillis()-1000-millisDiff1) + " )" +
                " AND " + "( " + CalendarContract.Events.DTSTART + " <= " + (endTime.getTimeInMillis()-millisDiff1) + " )" + ")";

        String pa_flag_ADE = "(" + "( begin" + millisDiff1  + " >= " + (beginTime.getTimeInMillis()-1000) + " )" +
                " AND " + "( begin" + millisDiff1  + " <= " + (endTime.getTimeInMillis()) + " ))";

        String startMillis = String.valueOf(beginTime.getTimeInMillis() - 1000);
        String endMillis = String.valueOf(endTime.getTimeInMillis());
        // Event ids from the two Instances range queries and from the two Events loops; the sets
        // below remove repeats from each list.
        ArrayList<Long> list_event_instances_NADE = new ArrayList<>();
        ArrayList<Long> list_event_instances_ADE = new ArrayList<>();
        ArrayList<Long> list_event_instances = new ArrayList<>();
        ArrayList<Long> list_eventIDs_NADE = new ArrayList<>();
        ArrayList<Long> list_eventIDs_ADE = new ArrayList<>();
        ArrayList<Long> list_eventIDs = new ArrayList<>();
        Set<Long> setA = new HashSet<Long>();
        Set<Long> setB = new HashSet<Long>();
        Set<Long> setC = new HashSet<Long>();
        Set<Long> setD = new HashSet<Long>();
        Set<Long> setE = new HashSet<Long>();
        Set<Long> setF = new HashSet<Long>();


        Log.d("TSTMP pa_flag_NADE STRT", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
        // First range query: every occurrence in [beginTime, endTime] with no selection, so
        // all-day and timed events both land in this list; only the event id is kept.
        String[] projectionNADE = new String[]
                {CalendarContract.Instances.EVENT_ID,
                        CalendarContract.Instances.BEGIN,
                        CalendarContract.Instances.END,
                };

        long startM = beginTime.getTimeInMillis();
        long endM = endTime.getTimeInMillis();
        ContentResolver cr1 = getContentResolver();

        // Construct the query with the desired date range.
        Uri.Builder builderNADE = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // Instances.CONTENT_URI takes the range begin and end as two appended path segments, in
        // that order.
        ContentUris.appendId(builderNADE, startM);
        ContentUris.appendId(builderNADE, endM);

        // Submit the query
        final Cursor cursorNADE = cr1.query(builderNADE.build(), projectionNADE, null, null, null);

        try {
            // An empty result skips the loop, and the cursor is still closed in the finally block.
            if (cursorNADE.getCount() > 0) {
                while (cursorNADE.moveToNext()) {
                    long eventID1 = cursorNADE.getLong(0);
                    long long_startTime1 = cursorNADE.getLong(1);
                    long long_endTime1 = cursorNADE.getLong(2);
                    list_event_instances_NADE.add(eventID1);


                }
            }
        } finally {
            cursorNADE.close();
        }
        Log.d("TSTMP pa_flag_NADE END", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));

        Log.d("TSTMP pa_flag_ADE STRT", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
        String[] projectionADE = new String[]
                {CalendarContract.Instances.EVENT_ID,
                        CalendarContract.Instances.BEGIN,
                        CalendarContract.Instances.END,
                };

        // Second range query uses the window moved by millisDiff1 at both ends (one hour earlier
        // for UTC+1); its ids are merged with the first list below.
        long startMADE = beginTime.getTimeInMillis()+millisDiff1;
        long endMADE = endTime.getTimeInMillis();
        ContentResolver cr2 = getContentResolver();

        // Construct the query with the desired date range.
        Uri.Builder builderADE = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builderADE, startMADE);
        ContentUris.appendId(builderADE, endMADE + millisDiff1);

        // Submit the query
        final Cursor cursorADE = cr2.query(builderADE.build(), projectionADE, null, null, null);

        try {
            if (cursorADE.getCount() > 0) {
                while (cursorADE.moveToNext()) {
                    long eventID2 = cursorADE.getLong(0);
                    long long_startTime2 = cursorADE.getLong(1);
                    long long_endTime2 = cursorADE.getLong(2);
                    list_event_instances_ADE.add(eventID2);


                }
            }
        } finally {
            cursorADE.close();
        }
        Log.d("TSTMP pass_flag_ADE END", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));

        // The HashSet drops repeated ids, since a recurring event yields one row per occurrence;
        // the list order is lost after this.
        if(!list_event_instances_NADE.isEmpty()) {
            setA.addAll(list_event_instances_NADE);
            list_event_instances_NADE.clear();
            list_event_instances_NADE.addAll(setA);
        }
        if(!list_event_instances_ADE.isEmpty()) {
            setB.addAll(list_event_instances_ADE);
            list_event_instances_ADE.clear();
            list_event_instances_ADE.addAll(setB);
        }
        // Together the three branches just concatenate both lists, and when both are empty nothing
        // is added.
        if(!list_event_instances_NADE.isEmpty() && list_event_instances_ADE.isEmpty()){
            list_event_instances.addAll(list_event_instances_NADE);
        }else if(list_event_instances_NADE.isEmpty() && !list_event_instances_ADE.isEmpty()){
            list_event_instances.addAll(list_event_instances_ADE);
        }else if(!list_event_instances_NADE.isEmpty() && !list_event_instances_ADE.isEmpty()){
            list_event_instances.addAll(list_event_instances_NADE);
            list_event_instances.addAll(list_event_instances_ADE);
        }

        // The union is deduplicated again, because one event id can come back from both range
        // queries.
        if(!list_event_instances.isEmpty()) {
            setC.addAll(list_event_instances);
            list_event_instances.clear();
            list_event_instances.addAll(setC);
        }


        // Both Events cursors are opened before either loop runs, and each is closed in its own
        // finally block.
        final Cursor cr_existingEvents = getContentResolver()
                .query(CalendarContract.Events.CONTENT_URI, null, NaDe, null, null);

        final Cursor cr_existingEventsAllDay = getContentResolver()
                .query(CalendarContract.Events.CONTENT_URI, null, ADE, null, null);

        Log.d("TSTMP crsr_exisEv STRT", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
        try {
            // Pass one walks each timed event whose stored start lies in the window.
            while (cr_existingEvents.moveToNext()) {
                if (cr_existingEvents != null) {
                    int calendarID_col = cr_existingEvents.getColumnIndex(CalendarContract.Events._ID);
                    int title_col = cr_existingEvents.getColumnIndex(CalendarContract.Events.TITLE);
                    int calendar_col = cr_existingEvents.getColumnIndex(CalendarContract.Events.CALENDAR_ID);
                    int description_col = cr_existingEvents.getColumnIndex(CalendarContract.Events.DESCRIPTION);
                    int eventLocation_col = cr_existingEvents.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);
                    int accessLevel_col = cr_existingEvents.getColumnIndex(CalendarContract.Events.ACCESS_LEVEL);
                    int ALL_DAY_EVENT = cr_existingEvents.getColumnIndex(CalendarContract.Events.ALL_DAY);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");

                    int ID = cr_existingEvents.getInt(calendarID_col);
                    eventId = String.valueOf(ID);
                    eventTitle = cr_existingEvents.getString(title_col);
                    // getCalendarName turns the CALENDAR_ID string into the name that
                    // isCalendarEnabled later checks and that createAlarm stores and compares.
                    calendarName = setUpReminders_withoutSoFiEntries.getCalendarName(cr_existingEvents.getString(calendar_col), this);
                    eventDescription = cr_existingEvents.getString(description_col);
                    eventLocation = cr_existingEvents.getString(eventLocation_col);
                    allDayFlag = cr_existingEvents.getInt(ALL_DAY_EVENT);
                    // DTSTART and DTEND feed only the log strings, because the occurrence loop
                    // below overwrites both fields.
                    eventStart = cr_existingEvents.getLong(cr_existingEvents.getColumnIndex(CalendarContract.Events.DTSTART));
                    eventEnd = cr_existingEvents.getLong(cr_existingEvents.getColumnIndex(CalendarContract.Events.DTEND));

                    String dateNadeStart = dateFormat.format(eventStart);
                    String dateNadeEnd = dateFormat.format(eventEnd);

                    String[] projection2 = new String[]
                            {CalendarContract.Instances.EVENT_ID,
                                    CalendarContract.Instances.BEGIN,
                                    CalendarContract.Instances.END,
                            };

                    long startMN = beginTime.getTimeInMillis();
                    long endMN = endTime.getTimeInMillis();
                    ContentResolver cr = getContentResolver();

                    // Construct the query with the desired date range.
                    Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                    ContentUris.appendId(builder, startMN);
                    ContentUris.appendId(builder, endMN);

                    // Expands this single event over the same window, so a recurring event gives
                    // one row, and one reminder, per occurrence.
                    final Cursor cursor4 = cr.query(builder.build(),
                            projection2,
                            CalendarContract.Instances.EVENT_ID + " = ?",
                            new String[]{String.valueOf(ID)},
                            null
                    );
                    Log.d("arrayList_addedTim cr ", String.valueOf(cursor4.getCount()));

                    try {
                        if (cursor4.getCount() > 0) {
                            while (cursor4.moveToNext()) {
                                long eventID = cursor4.getLong(0);
                                long long_startTime = cursor4.getLong(1);
                                long long_endTime = cursor4.getLong(2);

                                // Marks the event as handled so pass three leaves it out.
                                list_eventIDs_NADE.add(eventID);


                                // Rows here come from the ALL_DAY == 0 selection, so the raw
                                // occurrence begin and end are used.
                                if (allDayFlag == 1) {
                                    eventStart = long_startTime + millisDiff1;
                                    eventEnd = long_endTime + millisDiff1;
                                } else {
                                    eventStart = long_startTime;
                                    eventEnd = long_endTime;
                                }
                                Calendar beginCal = Calendar.getInstance();
                                beginCal.setTimeInMillis(long_startTime);
                                SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd/yyyy");

                                Log.d("Instances", "eventID - " + eventID + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDayFlag + " , long_startTime - " + dateFormat.format(eventStart) + " , long_endTime - " + dateFormat.format(eventEnd) + " , Location - " + eventLocation);
                                Log.d("Events", "ID - " + ID + " , Title - " + eventTitle + " , Description - " + eventDescription + " , string_startTime - " + dateNadeStart + " , string_endTime - " + dateNadeEnd + " , ALL_DAY_EVENT - " + allDayFlag + " , Location - " + eventLocation);

                                // loadSettings must come first because addReminder and createAlarm
                                // read the settings fields it fills.
                                loadSettings();
                                // A reminder is made only when isCalendarEnabled returns false for
                                // this calendar name.
                                if(!setUpReminders_withoutSoFiEntries.isCalendarEnabled(calendarName)){
                                    addReminder();
                                }
                            }
                        }
                    } finally {
                        cursor4.close();
                    }

                    // setD keeps growing across rows, so after each row the list holds every
                    // distinct event id seen so far in this pass.
                    if(!list_eventIDs_NADE.isEmpty()){
                        setD.addAll(list_eventIDs_NADE);
                        list_eventIDs_NADE.clear();
                        list_eventIDs_NADE.addAll(setD);
                    }
                }
            }
        } finally {
            cr_existingEvents.close();
        }

        Log.d("TSTMP crsr_exisEv END", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
        Log.d("TSTMP crsr_exEvADE STRT", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));

        try {
            // Pass two walks the all-day events selected with the shifted bounds.
            while (cr_existingEventsAllDay.moveToNext()) {
                if (cr_existingEventsAllDay != null) {
                    int calendarID_col = cr_existingEventsAllDay.getColumnIndex(CalendarContract.Events._ID);
                    int title_col = cr_existingEventsAllDay.getColumnIndex(CalendarContract.Events.TITLE);
                    int calendar_col = cr_existingEventsAllDay.getColumnIndex(CalendarContract.Events.CALENDAR_ID);
                    int description_col = cr_existingEventsAllDay.getColumnIndex(CalendarContract.Events.DESCRIPTION);
                    int eventLocation_col = cr_existingEventsAllDay.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);
                    int accessLevel_col = cr_existingEventsAllDay.getColumnIndex(CalendarContract.Events.ACCESS_LEVEL);
                    int ALL_DAY_EVENT = cr_existingEventsAllDay.getColumnIndex(CalendarContract.Events.ALL_DAY);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");

                    int ID = cr_existingEventsAllDay.getInt(calendarID_col);
                    eventId = String.valueOf(ID);
                    eventTitle = cr_existingEventsAllDay.getString(title_col);
                    calendarName = setUpReminders_withoutSoFiEntries.getCalendarName(cr_existingEventsAllDay.getString(calendar_col), this);
                    eventDescription = cr_existingEventsAllDay.getString(description_col);
                    eventLocation = cr_existingEventsAllDay.getString(eventLocation_col);
                    allDayFlag = cr_existingEventsAllDay.getInt(ALL_DAY_EVENT);
                    eventStart = cr_existingEventsAllDay.getLong(cr_existingEventsAllDay.getColumnIndex(CalendarContract.Events.DTSTART));
                    eventEnd = cr_existingEventsAllDay.getLong(cr_existingEventsAllDay.getColumnIndex(CalendarContract.Events.DTEND));

                    // Shifts the stored start and end to local time for the log strings; the
                    // occurrence loop recomputes both fields.
                    eventStart = eventStart + millisDiff1;
                    eventEnd = eventEnd + millisDiff1;
                    String dateAdeStart = dateFormat.format(eventStart);
                    String dateAdeEnd = dateFormat.format(eventEnd);

                    String[] projection1 = new String[]
                            {CalendarContract.Instances.EVENT_ID,
                                    CalendarContract.Instances.BEGIN,
                                    CalendarContract.Instances.END,
                            };

                    long startMA = beginTime.getTimeInMillis();
                    long endMA = endTime.getTimeInMillis();
                    ContentResolver cr = getContentResolver();

                    // Construct the query with the desired date range.
                    Uri.Builder builder1 = CalendarContract.Instances.CONTENT_URI.buildUpon();
                    // The Instances window for an all-day event is moved by millisDiff1 at both
                    // ends, the same shift applied to its occurrence times below.
                    ContentUris.appendId(builder1, startMA + millisDiff1);
                    ContentUris.appendId(builder1, endMA + millisDiff1);

                    final Cursor cursor4 = cr.query(builder1.build(),
                            projection1,
                            CalendarContract.Instances.EVENT_ID + " = ?",
                            new String[]{String.valueOf(ID)},
                            null
                    );
                    try {
                        if (cursor4.getCount() > 0) {
                            while (cursor4.moveToNext()) {
                                long eventID = cursor4.getLong(0);
                                long long_startTime = cursor4.getLong(1);
                                long long_endTime = cursor4.getLong(2);

                                // Handled all-day ids, which are also subtracted before pass
                                // three.
                                list_eventIDs_ADE.add(eventID);


                                // Every row of this selection has ALL_DAY 1, so each occurrence
                                // time is shifted by millisDiff1.
                                if (allDayFlag == 1) {
                                    eventStart = long_startTime + millisDiff1;
                                    eventEnd = long_endTime + millisDiff1;
                                } else {
                                    eventStart = long_startTime;
                                    eventEnd = long_endTime;
                                }
                                Calendar beginCal = Calendar.getInstance();
                                beginCal.setTimeInMillis(long_startTime);
                                SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd/yyyy");

                                Log.d("Instances", "eventID - " + eventID + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDayFlag + " , long_startTime - " + dateFormat.format(eventStart) + " , long_endTime - " + dateFormat.format(eventEnd) + " , Location - " + eventLocation);
                                Log.d("Events AllDayEvents", "ID - " + ID + " , Title - " + eventTitle + " , Description - " + eventDescription + " , string_startTime - " + dateAdeStart + " , string_endTime - " + dateAdeEnd + " , ALL_DAY_EVENT - " + allDayFlag + " , Location - " + eventLocation);

                                loadSettings();
                                if(!setUpReminders_withoutSoFiEntries.isCalendarEnabled(calendarName)){
                                    addReminder();
                                }
                            }
                        }
                    } finally {
                        cursor4.close();
                    }

                    // Same running deduplication as pass one, using setE.
                    if(!list_eventIDs_ADE.isEmpty()){
                        setE.addAll(list_eventIDs_ADE);
                        list_eventIDs_ADE.clear();
                        list_eventIDs_ADE.addAll(setE);
                    }
                }
            }
        } finally {
            cr_existingEventsAllDay.close();
        }
        Log.d("TSTMP crsr_exEvADE END", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
        // Union of the handled ids from both passes, built the same way as the union of occurrence
        // ids.
        if(!list_eventIDs_NADE.isEmpty() && list_eventIDs_ADE.isEmpty()){
            list_eventIDs.addAll(list_eventIDs_NADE);
        }else if(list_eventIDs_NADE.isEmpty() && !list_eventIDs_ADE.isEmpty()){
            list_eventIDs.addAll(list_eventIDs_ADE);
        }else if(!list_eventIDs_NADE.isEmpty() && !list_eventIDs_ADE.isEmpty()){
            list_eventIDs.addAll(list_eventIDs_NADE);
            list_eventIDs.addAll(list_eventIDs_ADE);
        }

        if(!list_eventIDs.isEmpty()) {
            setF.addAll(list_eventIDs);
            list_eventIDs.clear();
            list_eventIDs.addAll(setF);
        }


        Log.d("TSTMP arrLi_events STRT", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));

        // Instances found in the range whose events were not handled above
        ArrayList<Long> distinct_event_instances = new ArrayList<>(list_event_instances);
        // removeAll deletes every copy of each handled id. Example: a weekly event created before
        // this month has its DTSTART outside both Events selections, but its occurrences this
        // month leave its id in this list.
        if(!list_eventIDs.isEmpty()) {
            distinct_event_instances.removeAll(list_eventIDs);
        }

        // Reassigned on each iteration and closed in that iteration's finally block.
        Cursor cursor2 = null;
        Cursor cursor3 = null;
        int i;
        for (i = 0 ; i<distinct_event_instances.size(); i++){


            String con_eventID = "" + distinct_event_instances.get(i);
            // Two lookups by _ID split on ALL_DAY; the timed cursor is checked first, and the
            // all-day one is used only when the timed one is empty.
            String eventstable1 = "(" + "( " + CalendarContract.Events.ALL_DAY + " == 0" + " )" + " AND " + "( " + CalendarContract.Events._ID + " == " + con_eventID + " )" + ")";
            String eventstable2 = "(" + "( " + CalendarContract.Events.ALL_DAY + " == 1" + " )" + " AND " + "( " + CalendarContract.Events._ID + " == " + con_eventID + " )" + ")";

            try {
                Log.d("TSTMP bef_cursors STRT", ""+new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
                cursor2 = getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, eventstable1, null, null);
                cursor3 = getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, eventstable2, null, null);
                Log.d("TSTMP aftr_cursors STRT", ""+new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));

                if (cursor2.getCount() > 0) {
                    cursor2.moveToFirst();
                    int calendarID_col = cursor2.getColumnIndex(CalendarContract.Events._ID);
                    int title_col = cursor2.getColumnIndex(CalendarContract.Events.TITLE);
                    int calendar_col = cursor2.getColumnIndex(CalendarContract.Events.CALENDAR_ID);
                    int description_col = cursor2.getColumnIndex(CalendarContract.Events.DESCRIPTION);
                    int eventLocation_col = cursor2.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);
                    int accessLevel_col = cursor2.getColumnIndex(CalendarContract.Events.ACCESS_LEVEL);
                    int ALL_DAY_EVENT = cursor2.getColumnIndex(CalendarContract.Events.ALL_DAY);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");

                    int eventID = cursor2.getInt(calendarID_col);
                    eventId = String.valueOf(eventID);
                    eventTitle = cursor2.getString(title_col);
                    calendarName = setUpReminders_withoutSoFiEntries.getCalendarName(cursor2.getString(calendar_col), this);
                    eventDescription = cursor2.getString(description_col);
                    eventLocation = cursor2.getString(eventLocation_col);
                    allDayFlag = cursor2.getInt(ALL_DAY_EVENT);
                    eventStart = cursor2.getLong(cursor2.getColumnIndex(CalendarContract.Events.DTSTART));
                    eventEnd = cursor2.getLong(cursor2.getColumnIndex(CalendarContract.Events.DTEND));

                    String[] projection3 = new String[]
                            {CalendarContract.Instances.EVENT_ID,
                                    CalendarContract.Instances.BEGIN,
                                    CalendarContract.Instances.END,
                            };

                    long startMA = beginTime.getTimeInMillis();
                    long endMA = endTime.getTimeInMillis();
                    ContentResolver cr = getContentResolver();

                    // Construct the query with the desired date range.
                    Uri.Builder builder1 = CalendarContract.Instances.CONTENT_URI.buildUpon();
                    ContentUris.appendId(builder1, startMA);
                    ContentUris.appendId(builder1, endMA);

                    final Cursor cursor4 = cr.query(builder1.build(),
                            projection3,
                            CalendarContract.Instances.EVENT_ID + " = ?",
                            new String[]{String.valueOf(eventID)},
                            null
                    );
                    try {
                        if (cursor4.getCount() > 0) {
                            while (cursor4.moveToNext()) {
                                long eventID1 = cursor4.getLong(0);
                                long long_startTime = cursor4.getLong(1);
                                long long_endTime = cursor4.getLong(2);


                                // This row has ALL_DAY 0, so the raw occurrence times are used.
                                if (allDayFlag == 1) {
                                    eventStart = long_startTime + millisDiff1;
                                    eventEnd = long_endTime + millisDiff1;
                                } else {
                                    eventStart = long_startTime;
                                    eventEnd = long_endTime;
                                }

                                Log.d("Instances", "eventID - " + eventID1 + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDayFlag + " , long_startTime - " + dateFormat.format(eventStart) + " , long_endTime - " + dateFormat.format(eventEnd) + " , Location - " + eventLocation);
                                Log.d("Distinct", "eventID - " + eventID1 + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDayFlag + " , long_startTime - " + dateFormat.format(eventStart) + " , long_endTime - " + dateFormat.format(eventEnd) + " , Location - " + eventLocation);

                                // Unlike the first two passes, these events were not filtered by
                                // start, so each occurrence is checked against (beginTime − 1 s,
                                // endTime] here. Example: a start at beginTime − 2 s fails, and
                                // one at beginTime − 0.5 s passes.
                                if (eventStart > beginTime.getTimeInMillis() - 1000 && eventStart <= endTime.getTimeInMillis()) {
                                    loadSettings();
                                    if(!setUpReminders_withoutSoFiEntries.isCalendarEnabled(calendarName)){
                                        addReminder();
                                    }
                                }
                            }
                        }
                    } finally {
                        cursor4.close();
                    }
                }
                else if(cursor3.getCount() > 0) {
                    cursor3.moveToFirst();
                    int calendarID_col = cursor3.getColumnIndex(CalendarContract.Events._ID);
                    int title_col = cursor3.getColumnIndex(CalendarContract.Events.TITLE);
                    int calendar_col = cursor3.getColumnIndex(CalendarContract.Events.CALENDAR_ID);
                    int description_col = cursor3.getColumnIndex(CalendarContract.Events.DESCRIPTION);
                    int eventLocation_col = cursor3.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);
                    int accessLevel_col = cursor3.getColumnIndex(CalendarContract.Events.ACCESS_LEVEL);
                    int ALL_DAY_EVENT = cursor3.getColumnIndex(CalendarContract.Events.ALL_DAY);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");

                    int eventID = cursor3.getInt(calendarID_col);
                    eventId = String.valueOf(eventID);
                    eventTitle = cursor3.getString(title_col);
                    calendarName = setUpReminders_withoutSoFiEntries.getCalendarName(cursor3.getString(calendar_col), this);
                    eventDescription = cursor3.getString(description_col);
                    eventLocation = cursor3.getString(eventLocation_col);
                    allDayFlag = cursor3.getInt(ALL_DAY_EVENT);
                    eventStart = cursor3.getLong(cursor3.getColumnIndex(CalendarContract.Events.DTSTART));
                    eventEnd = cursor3.getLong(cursor3.getColumnIndex(CalendarContract.Events.DTEND));

                    // The shifted start and end feed only the log strings; the loop below replaces
                    // them.
                    eventStart = eventStart + millisDiff1;
                    eventEnd = eventEnd + millisDiff1;
                    String dateAdeStart = dateFormat.format(eventStart);
                    String dateAdeEnd = dateFormat.format(eventEnd);

                    String[] projection3 = new String[]
                            {CalendarContract.Instances.EVENT_ID,
                                    CalendarContract.Instances.BEGIN,
                                    CalendarContract.Instances.END,
                            };

                    long startMA = beginTime.getTimeInMillis();
                    long endMA = endTime.getTimeInMillis();
                    ContentResolver cr = getContentResolver();

                    // Construct the query with the desired date range.
                    Uri.Builder builder1 = CalendarContract.Instances.CONTENT_URI.buildUpon();
                    // Same shifted window as in pass two.
                    ContentUris.appendId(builder1, startMA + millisDiff1);
                    ContentUris.appendId(builder1, endMA + millisDiff1);

                    final Cursor cursor4 = cr.query(builder1.build(),
                            projection3,
                            CalendarContract.Instances.EVENT_ID + " = ?",
                            new String[]{String.valueOf(eventID)},
                            null
                    );
                    try {
                        if (cursor4.getCount() > 0) {
                            while (cursor4.moveToNext()) {
                                long eventID1 = cursor4.getLong(0);
                                long long_startTime = cursor4.getLong(1);
                                long long_endTime = cursor4.getLong(2);


                                if (allDayFlag == 1) {
                                    eventStart = long_startTime + millisDiff1;
                                    eventEnd = long_endTime + millisDiff1;
                                } else {
                                    eventStart = long_startTime;
                                    eventEnd = long_endTime;
                                }

                                Log.d("Instances", "eventID - " + eventID1 + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDayFlag + " , long_startTime - " + dateFormat.format(eventStart) + " , long_endTime - " + dateFormat.format(eventEnd) + " , Location - " + eventLocation);
                                Log.d("Distinct ADE : ", "eventID - " + eventID1 + " , Title - " + eventTitle + " , Description - " + eventDescription + " , ALL_DAY_EVENT - " + allDayFlag + " , long_startTime - " + dateFormat.format(eventStart) + " , long_endTime - " + dateFormat.format(eventEnd) + " , Location - " + eventLocation);

                                // The all-day test uses the start time with the shift already
                                // applied above.
                                if (eventStart > beginTime.getTimeInMillis() - 1000 && eventStart <= endTime.getTimeInMillis()) {
                                    loadSettings();
                                    if(!setUpReminders_withoutSoFiEntries.isCalendarEnabled(calendarName)){
                                        addReminder();
                                    }
                                }
                            }
                        }
                    } finally {
                        cursor4.close();
                    }
                }

            } finally {

                // Both cursors are closed here on every iteration, whichever branch ran.
                cursor2.close();
                cursor3.close();
            }
        }
        Log.d("TSTMP arrLi_events END", "" + new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS").format(System.currentTimeMillis()));
        // The follow-on service is started only if this run persisted at least one record, and it
        // is told the call came from the "withSoFiEntries" path.
        if (alarmRecords.size() > 0) {
        Intent svc = new Intent(this, intentService_setUpAlarms_forSavedReminders_part1_set_up_alarms.class);
        svc.putExtra("intent_from", "withSoFiEntries");
        startService(svc);
        }

    }

    /**
     * Reads the first row whose input equals a fixed marker and copies its values into the fields
     * that createAlarm passes to the AlarmRecord constructor. It opens and closes its own Realm on
     * each call and runs once per occurrence, so each reminder gets the row as it is at that
     * moment.
     */
    private void loadSettings() {

        Realm settingsRealm = Realm.getDefaultInstance();
        AlarmRecord r = settingsRealm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        repeatCount = r.getSelectedRingtoneType();
        alarmTone = r.getSelectedRingtoneUri();
        alarmVolume = r.getCriticalityLevel();
        // Stored one higher than the row's value, e.g. a stored 4 becomes 5.
        snoozeCount = r.getMaxAlarmVolume() + 1;
        vibrateEnabled = r.isMaxAlarmVolumeSwitch();
        repeatInterval = r.getAlarmSnooze();
        silentFlag = r.isAlarmSnoozeSwitch();
        snoozeEnabled = r.isAlarmVibrateSwitch();
        offsetEnabled = r.isVoiceSummarySwitch();
        alarmMode = r.getAlarmVolumeCrescendo();
        repeatFlag = r.isAlarmVolumeCrescendoSwitch();
        startHour = r.getUnattendedAlarmsType();
        startMinute = r.getUnattendedAlarmsAutoSnoozeLevel();
        endHour = r.getUnattendedAlarmsAutoDismissLevel();
        offsetType = r.getPreAlertAlarm();
        // These two flags are reset to false on every call instead of being read from the row.
        dismissedFlag = false;
        alarmOffset = r.getConflictingAlarmsAlert();
        exactTimeFlag = false;
        settingsRealm.close();
        return;

    }

    /**
     * Prepares one alarm for the occurrence held in the event fields. It copies the title,
     * positions the shared calendar at the occurrence start, picks a new id and builds the repeat
     * text for the repeat type. Unless that text is empty, it calls createAlarm with a Realm it
     * opens and closes here.
     */
    private void addReminder (){

        reminderTitle = eventTitle;
        // category is a field, so the default is set once and kept for every later reminder in the
        // run.
        if(category == null){
            category = "GENERAL";
        }

        // Seconds are set to zero but milliseconds are not, e.g. 09:30:45.250 becomes
        // 09:30:00.250.
        calendar.setTimeInMillis(eventStart);
        calendar.set(Calendar.SECOND, 00);
        try {
            // sleepFor is given 2; if it is interrupted, the stack trace is printed and the
            // reminder is still created.
            setUpReminders_withoutSoFiEntries.sleepFor(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // ID of the AlarmRecord created instance
        long currentTimeMilliSec;
        // The first id is the current time in ms, and each later id is the largest so far plus 10.
        // Example: T, then T+10, then T+20, even when all three are made within the same
        // millisecond.
        if(alarmIds.size() == 0){
            Log.d("alarmid array 0 : ", " 0");
            currentTimeMilliSec = System.currentTimeMillis();
        }else{
            Log.d("alarmid array non : ", " non zero");
            Log.d("alarmid Col.max : ", String.valueOf(Collections.max(alarmIds)));
            Log.d("alarmid Col.max + 10 : ", String.valueOf(Collections.max(alarmIds) + 10L));
            // Each new id must exceed every id already handed out in this run
            currentTimeMilliSec = Collections.max(alarmIds) + 10L;
            Log.d("alarmid Col.max10cur : ", String.valueOf(currentTimeMilliSec));
        }
        // Recorded before validation, so an id is used up even when the reminder is then rejected.
        alarmIds.add(currentTimeMilliSec);
        Log.d("currentTimeMilliSec", "" + currentTimeMilliSec);

        // For a days-of-week repeat the selected list is joined with commas, e.g. [Mon, Wed] gives
        // "Mon,Wed"; the fallback list is used only when the selected list is null.
        if("DaysOfWeek".equals(repeatType)){
            if(daysOfWeekSelected != null){
                daysOfWeekText = TextUtils.join(",", daysOfWeekSelected);
                daysOfWeekList = daysOfWeekSelected;
            }else if(daysOfWeekFallback != null){
                daysOfWeekText = TextUtils.join(",", daysOfWeekFallback);
                daysOfWeekList = daysOfWeekFallback;
            }
        }
        if("DaysOfMonth".equals(repeatType)){
            if(daysOfMonthSelected != null){
                daysOfMonthText = TextUtils.join(",", daysOfMonthSelected);
                daysOfMonthList = daysOfMonthSelected;
            }else if(daysOfMonthFallback != null){
                daysOfMonthText = TextUtils.join(",", daysOfMonthFallback);
                daysOfMonthList = daysOfMonthFallback;
            }
        }
        // Months are deduplicated in first-seen order before joining, e.g. [Jan, Mar, Jan] becomes
        // "Jan,Mar".
        if("MonthsOfYear".equals(repeatType)){
            if(monthsSelected != null){
                ArrayList<String> monthsScratch = new ArrayList<>();
                for (String item : monthsSelected) {
                    if(!monthsScratch.contains(item)){
                        monthsScratch.add(item);
                    }
                }
                monthsText = TextUtils.join(",", monthsScratch);
                // When the string MonthNames.monthAbbreviation(monthNumber) returns is absent, it
                // is appended to the text only, not to monthsList. Example: if it returns "May",
                // [Jan, Mar] yields "Jan,Mar,May" while the list stays [Jan, Mar].
                if(!monthsScratch.contains(MonthNames.monthAbbreviation(monthNumber))){
                    monthsText = monthsText + "," + MonthNames.monthAbbreviation(monthNumber);
                }
                monthsList = monthsScratch;
            }else if(monthsFallback != null){
                ArrayList<String> monthsScratch = new ArrayList<>();
                for (String item : monthsFallback) {
                    if(!monthsScratch.contains(item)){
                        monthsScratch.add(item);
                    }
                }
                monthsText = TextUtils.join(",", monthsScratch);
                if(!monthsScratch.contains(MonthNames.monthAbbreviation(monthNumber))){
                    monthsText = monthsText + "," + MonthNames.monthAbbreviation(monthNumber);
                }
                monthsList = monthsScratch;
            }
        }

        // Appended once per call, before validation decides whether anything is written.
        daysOfWeekLists.add(daysOfWeekList);
        daysOfMonthLists.add(daysOfMonthList);
        monthsOfYearLists.add(monthsList);
        // 0 unless useSpecificDate is set; see parseSelectedDate.
        long onceDateMillis = parseSelectedDate();
        boolean validatedFlag = true;

        // Hour and minute come from the occurrence start, before any offset that createAlarm
        // applies.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int repeatDay = 0;

        // Day of month of the occurrence start for month- or year-based repeats and for Manual
        // units 4 and 5; every other type gets 0.
        if ("MonthlyAlarm".equals(repeatType) || "YearlyAlarm".equals(repeatType) || "MonthsOfYear".equals(repeatType)) {
            repeatDay = calendar.get(Calendar.DATE);
        } else if ("Manual".equals(repeatType) && manualRepeatUnit == 4) {
            repeatDay = calendar.get(Calendar.DATE);
        } else if ("Manual".equals(repeatType) && manualRepeatUnit == 5) {
            repeatDay = calendar.get(Calendar.DATE);
        }

        // Opened here and passed through createAlarm to persistAlarm, which writes with it; it is
        // closed after createAlarm returns.
        Realm realmB = Realm.getDefaultInstance();

        //---------------Make row entry in Reminder table only if all entries are valid
        if ("DaysOfWeek".equals(repeatType)) {
            // Only an empty string fails, e.g. from an empty selected list; a null text does not
            // fail this check.
            if ("".equals(daysOfWeekText)) {
                validatedFlag = false;
                Toast.makeText(this, "Oops something went wrong. Please select Days of week again", Toast.LENGTH_SHORT).show();
            }
        }

        if ("DaysOfMonth".equals(repeatType)){
            if("".equals(daysOfMonthText)){
                validatedFlag = false;
                Toast.makeText(this, "Oops something went wrong. Please select Days of month again", Toast.LENGTH_SHORT).show();
            }
        }
        if ("MonthsOfYear".equals(repeatType)){
            if("".equals(monthsText)){
                validatedFlag = false;
                Toast.makeText(this, "Oops something went wrong. Please select Months of year again", Toast.LENGTH_SHORT).show();
            }
        }
        Log.d("alarmid array ch 1 ", String.valueOf(currentTimeMilliSec));
        // A rejected reminder shows a toast and writes nothing.
        if(validatedFlag) {
            createAlarm(realmB, currentTimeMilliSec, repeatDay, hour, minute, onceDateMillis);
        }
        realmB.close();
    }
    /**
     * Moves the shared calendar to the alarm time set by the settings row, builds the AlarmRecord
     * with the original start kept alongside, and persists it unless it duplicates an all-day
     * record from this run. A timed event may get a pre-alert, which is used only if it is still
     * in the future. An all-day event gets a fixed clock hour on the event day or the day before.
     */
    private void createAlarm(Realm realm, long id, int day, int hour, int minute, long onceDateMillis){

        // Start time before any offset, saved so the record holds both the original and the
        // adjusted time.
        long alarmStartTimeOrig = calendar.getTimeInMillis();
        if(allDayFlag == 0){

            Realm settingsRealm = Realm.getDefaultInstance();
            AlarmRecord rR = settingsRealm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
            // The pre-alert applies only when getPreAlertAlarmState() returns 999.
            boolean offsetModeCond = (rR.getPreAlertAlarmState() == 999);
            if(rR.getPreAlertAlarmState() == 0){
                offsetModeCond = false;
            }
            int modeCond = rR.getPreAlertAlarm();
            settingsRealm.close();
            if(offsetModeCond) {
                long offsetStartTime;
                // getPreAlertAlarm() picks the lead time: 0–2 mean 15, 30 and 45 minutes, and 3–8
                // mean 1, 2, 3, 6, 12 and 24 hours.
                switch (modeCond) {
                    case (0): {//15 mins

                        offsetStartTime = calendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(15);
                        break;
                    }
                    case (1): {//30 mins
                        offsetStartTime = calendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(30);
                        break;
                    }
                    case (2): { //45 mins
                        offsetStartTime = calendar.getTimeInMillis() - TimeUnit.MINUTES.toMillis(45);
                        break;
                    }
                    case (3): { //1 hour
                        offsetStartTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(1);
                        break;
                    }
                    case (4): { //2 hours
                        offsetStartTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(2);
                        break;
                    }
                    case (5): { //3 hours
                        offsetStartTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(3);
                        break;
                    }
                    case (6): { //6 hours
                        offsetStartTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(6);
                        break;
                    }
                    case (7): { //12 hours
                        offsetStartTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(12);
                        break;
                    }
                    case (8): {//24 hours
                        offsetStartTime = calendar.getTimeInMillis() - TimeUnit.HOURS.toMillis(24);
                        break;
                    }
                    default: {
                        // An unknown mode gives 0, which is never ahead of now, so the alarm stays
                        // at the event start.
                        offsetStartTime = 0L;
                        break;
                    }
                }

                // The offset time is used only while it is still ahead of now. Example: an event
                // at 10:00 with mode 3 gives 09:00, but if it is already 09:30 the alarm stays at
                // 10:00.
                boolean pastOffsetTime = (offsetStartTime > System.currentTimeMillis());
                if(pastOffsetTime){
                    calendar.setTimeInMillis(offsetStartTime);
                }
            }

        }else{
            // All-day branch: getConflictingAlarmsAlert() picks the clock hour and
            // getAllDayOption() picks the day.
            Realm settingsRealm = Realm.getDefaultInstance();
            AlarmRecord rR = settingsRealm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
            int modeCond = rR.getAllDayOption();
            int alarmAuxOffset = rR.getConflictingAlarmsAlert();
            settingsRealm.close();
            Calendar gc = Calendar.getInstance();
            gc.setTimeInMillis(calendar.getTimeInMillis());
            // Values 0–15 give 06:00–21:00, the hour being the value plus 6; any other value
            // leaves gc at the shifted start time.
            switch (alarmAuxOffset) {
                case (0): {//6AM
                    gc.set(Calendar.HOUR_OF_DAY, 6);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (1): {//7AM
                    gc.set(Calendar.HOUR_OF_DAY, 7);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (2): { //8AM
                    gc.set(Calendar.HOUR_OF_DAY, 8);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (3): { //9AM
                    gc.set(Calendar.HOUR_OF_DAY, 9);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (4): { //10AM
                    gc.set(Calendar.HOUR_OF_DAY, 10);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (5): { //11AM
                    gc.set(Calendar.HOUR_OF_DAY, 11);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (6): { //12PM
                    gc.set(Calendar.HOUR_OF_DAY, 12);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (7): { //1PM
                    gc.set(Calendar.HOUR_OF_DAY, 13);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (8): {//2PM
                    gc.set(Calendar.HOUR_OF_DAY, 14);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (9): {//3PM
                    gc.set(Calendar.HOUR_OF_DAY, 15);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (10): {//4PM
                    gc.set(Calendar.HOUR_OF_DAY, 16);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (11): {//5PM
                    gc.set(Calendar.HOUR_OF_DAY, 17);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (12): {//6PM
                    gc.set(Calendar.HOUR_OF_DAY, 18);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (13): {//7PM
                    gc.set(Calendar.HOUR_OF_DAY, 19);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (14): {//8PM
                    gc.set(Calendar.HOUR_OF_DAY, 20);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
                case (15): {//9PM
                    gc.set(Calendar.HOUR_OF_DAY, 21);
                    gc.set(Calendar.MINUTE, 0);
                    break;
                }
            }
            // Option 0 uses the day before the event and option 1 the event day; any other option
            // leaves calendar at the shifted start.
            switch (modeCond) {

                case (0): {//offset start time to the date before day of event
                    gc.add(Calendar.DAY_OF_MONTH, -1);
                    // If the day-before time has already passed, 24 h is added instead. Example:
                    // event day D with value 2 (08:00) gives D−1 08:00, or D 08:00 when D−1 08:00
                    // is past.
                    boolean pastOffsetTime = (gc.getTimeInMillis() > System.currentTimeMillis());
                    if(pastOffsetTime) {
                        calendar.setTimeInMillis(gc.getTimeInMillis());
                    } else {
                        // set up start time to next day from given time if given time is less than current system time
                        calendar.setTimeInMillis(gc.getTimeInMillis()+TimeUnit.DAYS.toMillis(1));
                    }
                    break;
                }
                // No check against the current time here, so an event-day hour that has already
                // passed is kept.
                case (1): {//alarm on day of event
                    calendar.setTimeInMillis(gc.getTimeInMillis());
                    break;
                }

            }
        }
        Log.d("alarmid array ch 2 ", String.valueOf(id));
        // The record gets the adjusted calendar time, and near the end of the argument list the
        // instance end and the unadjusted alarmStartTimeOrig; the literal zeros, empty strings and
        // false values fill the other constructor slots.
        AlarmRecord item = new AlarmRecord(
                reminderTitle, id, calendar.getTimeInMillis(), 0, 0, -1,
                repeatCount, alarmTone, alarmVolume, category, snoozeCount, vibrateEnabled,
                repeatInterval, silentFlag, snoozeEnabled, alarmMode, repeatFlag,
                startHour, startMinute, endHour, offsetType, dismissedFlag,
                alarmOffset, exactTimeFlag, repeatType, daysOfWeekText, daysOfMonthText,
                monthsText, day, hour, minute, volumeType,
                volumeLevel, manualRepeatUnit, onceDateMillis,
                0, 0, offsetEnabled,
                0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, "", calendarName,
                eventId, "",eventLocation, eventDescription,
                0, 0, 0, 0, allDayFlag, 0, false, false, false,
                false, false, false,
                eventEnd, alarmStartTimeOrig, 0L);
        // The last computed time is stored whether or not the record is persisted below.
        lastScheduledTime = calendar.getTimeInMillis();


        boolean allowRecord = true;
        // Only all-day alarms are checked against the records already written in this run.
        if(allDayFlag == 1){

            if (!(alarmRecords.size() == 0)) {
                for (int i = 0; i < alarmRecords.size(); i++) {
                    AlarmRecord rlm = alarmRecords.get(i);
                    // A match needs the same title (TextUtils.equals treats two nulls as equal),
                    // calendar name, all-day flag and scheduled time, and the first match blocks
                    // the write.
                    if (TextUtils.equals(reminderTitle, rlm.getInput()) && calendarName.equals(rlm.getCalendarName()) &&
                            (allDayFlag == rlm.getAllDay() && calendar.getTimeInMillis() == rlm.getDateScheduled())) {
                        allowRecord = false;
                        break;
                    }
                }
            }

        }

        // Only accepted records reach alarmCalendars, Realm and alarmRecords.
        if(allowRecord) {
            alarmCalendars.add(calendar);
            persistAlarm(realm, item, id, onceDateMillis);
        }

    }

    /**
     * Returns 0 when useSpecificDate is false; otherwise it turns the date button's "dd MMM yyyy"
     * text into that day at 23:59:59 local time.
     */
    private long parseSelectedDate(){
        long dtMillis = 0;
        if(useSpecificDate) {
            String dtInput = dateButton.getText().toString(); //01 Jan 1970
            // The year is everything from index 7, the day is the first two characters, and the
            // month is the three letters at 3–5.
            int year = Integer.parseInt(dtInput.substring(7).trim());
            int month = 0;
            // Only English three-letter abbreviations match; any other text leaves month at 0,
            // which is January.
            switch (dtInput.substring(3, 6)) { //01 Jan 1970
                case "Jan": month = 0; break;
                case "Feb": month = 1; break;
                case "Mar": month = 2; break;
                case "Apr": month = 3; break;
                case "May": month = 4; break;
                case "Jun": month = 5; break;
                case "Jul": month = 6; break;
                case "Aug": month = 7; break;
                case "Sep": month = 8; break;
                case "Oct": month = 9; break;
                case "Nov": month = 10; break;
                case "Dec": month = 11;
            }
            int day = Integer.parseInt(dtInput.substring(0, 2));

            Calendar selected = Calendar.getInstance();
            selected.set(Calendar.YEAR, year);
            selected.set(Calendar.MONTH, month);
            selected.set(Calendar.DATE, day);
            // End of the chosen day; the millisecond field keeps its current value.
            selected.set(Calendar.HOUR_OF_DAY, 23);
            selected.set(Calendar.MINUTE, 59);
            selected.set(Calendar.SECOND, 59);
            dtMillis = selected.getTimeInMillis();
        }
        return dtMillis;
    }

    /**
     * Writes item in its own Realm transaction and only then adds it to alarmRecords, so if the
     * commit throws the item is not added to the list.
     */
    private void persistAlarm(Realm realm, AlarmRecord item, long id, long onceDateMillis) {
        realm.beginTransaction();
        realm.copyToRealm(item);
        realm.commitTransaction();
        alarmRecords.add(item);
    }
}
