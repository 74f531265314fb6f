/*
 * Rebuilds calendar-event reminders for the rest of the current month and then arranges the next
 * such run. Each start command runs a background thread that calls PkgInstallReceiver to
 * reschedule and then delete reminders, reads device calendar events and their occurrences from
 * CalendarContract between now and the month's last second, and turns occurrences into AlarmRecord
 * rows saved in Realm and handed to AlarmScheduler. The sync loops fill shared event fields such
 * as eventId, eventTitle, eventStart and allDay, then call loadSettings, which copies the Realm
 * settings row into the alarm fields, and then scheduleEventAlarm. That method sets alarmCalendar,
 * which createAlarm adjusts and saveAndScheduleAlarm reads. All-day events are shifted by a
 * UTC-to-local offset so their times line up with the device's local day, and once syncing ends
 * the next refresh is set for the first of next month.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import android.annotation.TargetApi;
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
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The per-event fields are plain instance state that one step writes and the next reads, so each
 * step must run only after the fields it reads have been set for the current occurrence.
 */
public class MonthlyDataRefreshService extends Service {
    /**
     * Alarm options that loadSettings copies from the settings row before each alarm and that are
     * passed unchanged, by position, to AlarmRecord and AlarmScheduler; trace a value through
     * loadSettings rather than by its name.
     */
    private int alarmType;
    private String alarmLabel;
    private int alarmRepeatCount;
    private int alarmMonth;
    private boolean alarmVibrate;
    private int alarmRingDuration;
    private boolean alarmSilent;
    private boolean alarmRepeat;
    private int alarmHour;
    private boolean alarmPersistent;
    private int alarmSnoozeInterval;
    private int alarmLedColor;
    private int alarmPriority;
    private boolean notifyBeforeEnabled;
    private int notifyBeforeOption;
    private int allDayReminderHour;
    private boolean allDayRepeat;
    private boolean alarmActive;
    String alarmTitle;
    
    /**
     * This is the working alarm time. scheduleEventAlarm sets it from eventStart, createAlarm may
     * move it to a notify-before or all-day reminder time, and saveAndScheduleAlarm schedules
     * whatever it holds at that point.
     */
    Calendar alarmCalendar = Calendar.getInstance();
    private long lastAlarmMillis;
    
    /**
     * Repeat mode, tested by string in scheduleEventAlarm and passed to AlarmScheduler; while it
     * is null, saveAndScheduleAlarm works out a notify-before offset.
     */
    private String repeatMode;
    private String daysOfWeekText;
    private String daysOfMonthText;
    private String monthsOfYearText;
    
    /**
     * Chosen repeat values. scheduleEventAlarm uses these and falls back to the default lists only
     * when a chosen list is null, not when it is empty.
     */
    private ArrayList<String> selectedDaysOfWeek = new ArrayList<>();
    private ArrayList<String> selectedDaysOfMonth = new ArrayList<>();
    private ArrayList<String> selectedMonthsOfYear = new ArrayList<>();
    
    /**
     * repeatKind, together with repeatMode Manual, decides whether scheduleEventAlarm fills
     * dayOfMonth (only for 4 and 5). dateInput is read only when useCustomDate is true.
     */
    private int reminderCount;
    private int snoozeMinutes;
    private int repeatKind;
    private boolean useCustomDate;
    private Button dateInput;
    private int monthOffset;
    private String alarmCategory;
    
    /**
     * Current event, overwritten for each event row by the sync loops and read by
     * scheduleEventAlarm and createAlarm. eventStart and eventEnd are replaced again for each
     * occurrence, and allDay (0 or 1) picks the timed or all-day path in createAlarm.
     */
    String eventId;
    String calendarName;
    String eventTitle;
    long eventStart;
    long eventEnd;
    String eventLocation;
    String eventDescription;
    int allDay;
    
    private ArrayList<String> pendingEventIds = new ArrayList<>();
    
    /**
     * Lists handed to AlarmScheduler. Each is set to the chosen or default list when its repeat
     * mode matches, and otherwise keeps its previous value.
     */
    private ArrayList<String> daysOfWeekList;
    private ArrayList<String> daysOfMonthList;
    private ArrayList<String> monthsOfYearList;
    
    /**
     * Fallback lists used only when the matching selected list is null.
     */
    private ArrayList<String> defaultDaysOfWeek = new ArrayList<>();
    private ArrayList<String> defaultDaysOfMonth = new ArrayList<>();
    private ArrayList<String> defaultMonthsOfYear = new ArrayList<>();
    
    
    
    /**
     * Returns null because the service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    
    /**
     * On API 26 and later a notification can only be posted on an existing channel, so the channel
     * is made here, once per service instance, before any start command runs. Below API 26 neither
     * the channel nor startForeground is reached.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 26){
            createNotificationChannel ();
        }
        
    }
    
    /**
     * Does the whole refresh off the main thread, because content provider queries, Realm writes
     * and the 2 ms waits between alarms all block. The method returns at once while the thread
     * runs.
     */
    @Override
    public int onStartCommand(Intent intent,  int flags,  int startId) {
        
        // The order matters. Both PkgInstallReceiver calls run before the sync creates new
        // records, and the next refresh is booked only after the sync finishes, so an exception
        // thrown partway through the sync ends the thread before scheduleMonthlyRefresh is
        // reached.
        new Thread(new Runnable() {
            @Override
            public void run() {
                
                //reschedule all reminders at first
                PkgInstallReceiver.rescheduleAllReminders (MonthlyDataRefreshService.this);
                
                //then delete all reminders
                PkgInstallReceiver.deleteAllReminders ();
                
                //Sync service with calendar
                syncCalendarEvents();
                
                //Schedule next refresh time
                scheduleMonthlyRefresh();
                // Called last, after all new records and the next refresh time are written; the 0
                // argument is passed as is.
                MainActivity.refreshAlarmList(MonthlyDataRefreshService.this, 0);
    
            }
        }).start();
        
        // START_NOT_STICKY means the system does not recreate the service by itself if it is
        // killed. A new run needs a fresh start request, such as the one scheduleDataRefresh is
        // asked to arrange.
        return START_NOT_STICKY;
    }
    
    /**
     * Stores the next refresh time, midnight at the start of next month in the device zone, in the
     * settings row, and asks AlarmScheduler to fire at that time.
     */
    private void scheduleMonthlyRefresh() {
        
        long refreshMillis = System.currentTimeMillis ();
        // Example: a run on the 17th at 14:22:05 is set to the 1st of this month at 00:00:00, and
        // adding one month then gives the 1st of next month at 00:00:00. Setting the day before
        // adding lets December roll into January of the next year. The millisecond field is never
        // set, so the current milliseconds carry over.
        Calendar cal = Calendar.getInstance ();
        cal.set (Calendar.DAY_OF_MONTH , 1);
        cal.set (Calendar.HOUR_OF_DAY , 0);
        cal.set (Calendar.MINUTE , 0);
        cal.set (Calendar.SECOND , 0);
        cal.add (Calendar.MONTH , 1);
        
        long newInstallAlarmtime = cal.getTimeInMillis ();
        
        // The settings row must already exist, because findFirst returns null when no row has this
        // input key and the setter below would then throw. The write runs in its own transaction,
        // and the instance is closed before scheduling.
        Realm realm = Realm.getDefaultInstance ();
        AlarmRecord settingsRow = realm.where (AlarmRecord.class).equalTo ("input","!$&)@%*#^(SettingsRow").findFirst ();
        realm.beginTransaction ();
        
        settingsRow.setNextRefreshTime (newInstallAlarmtime);
        
        realm.commitTransaction ();
        realm.close ();
        
        // Scheduled after the Realm commit so the stored time and the requested alarm agree.
        AlarmScheduler.scheduleDataRefresh(MonthlyDataRefreshService.this, newInstallAlarmtime);
        
    }
    
    /**
     * Reads events in two passes: timed events by DTSTART and all-day events by a shifted DTSTART.
     * For each event it schedules one alarm per occurrence in the window. A third pass finds
     * events that have occurrences in the window but whose own DTSTART lies outside it, such as
     * recurring events begun earlier, and schedules those occurrences too.
     */
    private void syncCalendarEvents() {
        
            //for getting all the events between now and the last second of this month
            Calendar today = Calendar.getInstance();
            
            //to navigate to the last second of this month
            int lastDayOfMonth = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
            
            // lastDate is the last day of the current month at 23:59:59 in the device zone, with
            // the current milliseconds kept. For example, a run on the 15th of a 30-day month
            // gives the 30th at 23:59:59. getActualMaximum copes with 28-, 29-, 30- and 31-day
            // months.
            Calendar lastDate = Calendar.getInstance();
            lastDate.set(Calendar.DAY_OF_MONTH, lastDayOfMonth);
            lastDate.set(Calendar.HOUR_OF_DAY, 23);
            lastDate.set(Calendar.MINUTE, 59);
            lastDate.set(Calendar.SECOND, 59);
            
                
            
            Calendar start = Calendar.getInstance();
            // The same formatter is used twice, first in UTC and then in the device zone, to read
            // the current instant's wall-clock fields in each zone. Those two sets of fields yield
            // the zone offset worked out below.
            SimpleDateFormat formatterUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatterUTC.setTimeZone (TimeZone.getTimeZone ("UTC"));
            String dateTimeUTC = formatterUTC.format (start.getTime ());
            
            Log.d ("Events - diff : ",formatterUTC.format (start.getTime ()));
            
            // The fixed substring positions follow the yyyy-MM-dd HH:mm:ss pattern: year 0-4,
            // month 5-7, day 8-10, hour 11-13, minute 14-16, second 17-19. Changing the pattern
            // means changing these indexes, here and in the second block.
            int year_value = Integer.parseInt(dateTimeUTC.substring(0, 4));
            int month_value = Integer.parseInt(dateTimeUTC.substring(5, 7));
            int day_value = Integer.parseInt(dateTimeUTC.substring(8, 10));
            int hour_value = Integer.parseInt(dateTimeUTC.substring(11, 13));
            int min_value = Integer.parseInt(dateTimeUTC.substring(14, 16));
            int sec_value = Integer.parseInt(dateTimeUTC.substring(17, 19));
            
            formatterUTC.setTimeZone (TimeZone.getDefault());
            String dateTime = formatterUTC.format (start.getTime ());
            
            int year_value1 = Integer.parseInt(dateTime.substring(0, 4));
            int month_value1 = Integer.parseInt(dateTime.substring(5, 7));
            int day_value1 = Integer.parseInt(dateTime.substring(8, 10));
            int hour_value1 = Integer.parseInt(dateTime.substring(11, 13));
            int min_value1 = Integer.parseInt(dateTime.substring(14, 16));
            int sec_value1 = Integer.parseInt(dateTime.substring(17, 19));
            
            Log.d ("Events - 1 : ",""+year_value);
            Log.d ("Events - 2 : ",""+month_value);
            Log.d ("Events - 3 : ",""+day_value);
            Log.d ("Events - 4 : ",""+hour_value);
            Log.d ("Events - 5 : ",""+min_value);
            Log.d ("Events - 6 : ",""+sec_value);
            
            Log.d ("Events - 001 : ",""+year_value1);
            Log.d ("Events - 002 : ",""+month_value1);
            Log.d ("Events - 003 : ",""+day_value1);
            Log.d ("Events - 004 : ",""+hour_value1);
            Log.d ("Events - 005 : ",""+min_value1);
            Log.d ("Events - 006 : ",""+sec_value1);
            
            
            // offset between UTC and device local time; Calendar months are zero-based
            Calendar calendar_UTC_time  = Calendar.getInstance ();
            // The UTC wall-clock fields are set into a device-zone calendar, giving the local
            // instant that shows UTC's current reading. Example: at 10:00 local in a UTC+05:30
            // zone, UTC reads 04:30, so this calendar holds 04:30 local time.
            calendar_UTC_time.set (year_value,month_value - 1,day_value,hour_value,min_value,sec_value);
            
            Calendar calendar_device_time  = Calendar.getInstance ();
            // Copying the first calendar's instant before setting the fields makes both calendars
            // share one millisecond field, so their difference is a whole number of seconds. This
            // calendar then holds the current local time, 10:00 in the example.
            calendar_device_time.setTimeInMillis (calendar_UTC_time.getTimeInMillis ());
            calendar_device_time.set(year_value1,month_value1 - 1,day_value1,hour_value1,min_value1,sec_value1);
            
            // diff_millis is the UTC reading minus the local reading, which is the negative of the
            // zone offset. In the example, 04:30 minus 10:00 gives -19,800,000 ms (-330 minutes),
            // and a UTC-05:00 zone gives +18,000,000. Adding it to a UTC midnight gives local
            // midnight of the same date, and that is how all-day times are shifted below.
            long diff_millis = calendar_UTC_time.getTimeInMillis () - calendar_device_time.getTimeInMillis ();
            long diff_minutes = (calendar_UTC_time.getTimeInMillis () - calendar_device_time.getTimeInMillis ()) / (60 * 1000);
            
            Log.d ("Events - millis diff : ",""+diff_millis);
            Log.d ("Events - mins diff : ",""+diff_minutes);
            
            // Timed events qualify when DTSTART lies between one second before today's captured
            // instant and lastDate, inclusive. The one-second slack keeps an event that starts at
            // the moment of capture. Bounds are inlined as numbers, so no selection arguments are
            // needed.
            String selection = ("(( " + (CalendarContract.Events.ALL_DAY) + " == 0 ) " + "AND ( " + (CalendarContract.Events.DTSTART) + " >= " +(today.getTimeInMillis() - 1000 )+ " ) " + "AND ( " + (CalendarContract.Events.DTSTART) + " <= " +lastDate.getTimeInMillis()+ " ))");
            // All-day events keep DTSTART at UTC midnight, so the window is moved by subtracting
            // diff_millis: DTSTART plus diff_millis, the local midnight, must fall in the same
            // range used for timed events. In the UTC+05:30 example both bounds move 5.5 hours
            // later.
            String selection2 = ("(( " + (CalendarContract.Events.ALL_DAY) + " == 1 ) " + "AND ( " + (CalendarContract.Events.DTSTART) + " >= " +(today.getTimeInMillis() - 1000 - diff_millis)+ " ) " + "AND ( " + (CalendarContract.Events.DTSTART) + " <= " +(lastDate.getTimeInMillis() - diff_millis)+ " ))");
            
            String selection1 = (("(( begin" + diff_millis + " >= " +(today.getTimeInMillis()-1000)+ " ) " + "AND ( begin" + diff_millis  + " <= " +lastDate.getTimeInMillis()+ " ))"));
            
            String beginVal     = ""+(today.getTimeInMillis()-1000);
            String endVal       = ""+lastDate.getTimeInMillis();
            
            ArrayList<Long> arr_eventIDS = new ArrayList<>();
            ArrayList<Long> arr_eventIDS1 = new ArrayList<>();
            ArrayList<Long> arr_allEventIds = new ArrayList<>();
            
            
            ArrayList<Long> arr_events = new ArrayList<>();
            ArrayList<Long> arrli_eventids2 = new ArrayList<>();
            ArrayList<Long> arrli_allEventids = new ArrayList<>();
            
            Set<Long> hs_eventIDS = new HashSet<>();
            Set<Long> hs_eventIDS1 = new HashSet<>();
            Set<Long> hs_allEventIds = new HashSet<>();
            
            Set<Long> hs_events = new HashSet<>();
            Set<Long> hs_events2 = new HashSet<>();
            Set<Long> hs_allEvents = new HashSet<>();
            
    
            // The timestamp logs bracket each query phase for timing and do not affect results.
            Log.d("TSTMP pa_flag_NADE STRT", ""+new SimpleDateFormat ("dd MMM yyyy HH:mm:ss.SSS").format (System.currentTimeMillis ()));
    
            // Instances expands every event, recurring ones included, into occurrences for the
            // begin and end appended to the URI. Columns come back in this projection order, so
            // index 0 is EVENT_ID, 1 is BEGIN and 2 is END.
            String[] INSTANCE_PROJECTION = new String[] {
                    CalendarContract.Instances.EVENT_ID,
                    CalendarContract.Instances.BEGIN,
                    CalendarContract.Instances.END,
            };
    
            // Specify the date range you want to search for recurring
            // event instances
            long startMillis = today.getTimeInMillis ();
            long endMillis = lastDate.getTimeInMillis ();
           
            // Construct the query with the desired date range.
            Cursor cursor = null;
            ContentResolver cr = getContentResolver();
    
            // The begin and end instants are appended as path segments, which is how the Instances
            // URI takes its range. This first query uses the unshifted window and gathers only
            // event IDs into arr_events.
            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon ();
            ContentUris.appendId (builder, startMillis);
            ContentUris.appendId (builder, endMillis);
    
            // Submit the query
            cursor = cr.query (builder.build (),
                    INSTANCE_PROJECTION,
                    null,
                    null,
                    null);
    
            try {
                // An empty result leaves arr_events empty.
                if (cursor.getCount () > 0) {
        
                    while (cursor.moveToNext ()) {
            
                        long eventID = cursor.getLong (0);
                        long beginVal_ = cursor.getLong (1);
                        long endVal_ = cursor.getLong (2);
            
                        arr_events.add (eventID);
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if reading a row throws.
                cursor.close ();
            }
    
            Log.d("TSTMP pa_flag_NADE END", ""+new SimpleDateFormat ("dd MMM yyyy HH:mm:ss.SSS").format (System.currentTimeMillis ()));
    
            Log.d("TSTMP pa_flag_ADE STRT", ""+new SimpleDateFormat ("dd MMM yyyy HH:mm:ss.SSS").format (System.currentTimeMillis ()));
    
            String[] INSTANCE_PROJECTION1 = new String[] {
                    CalendarContract.Instances.EVENT_ID,
                    CalendarContract.Instances.BEGIN,
                    CalendarContract.Instances.END,
            };
    
            // Specify the date range you want to search for recurring
            // event instances
            long startMillis1 = today.getTimeInMillis () + diff_millis;
            long endMillis1 = lastDate.getTimeInMillis ();
    
            // Construct the query with the desired date range.
            Cursor cursor1 = null;
            ContentResolver cr1 = getContentResolver();
    
            // The second instances query shifts both bounds by diff_millis, giving the window
            // where all-day occurrences, stored against UTC midnight, can fall. Its IDs go to
            // arr_eventIDS1.
            Uri.Builder builder1 = CalendarContract.Instances.CONTENT_URI.buildUpon ();
            ContentUris.appendId (builder1, startMillis1);
            ContentUris.appendId (builder1, endMillis1 + diff_millis);
    
            // Submit the query
            cursor1 = cr1.query (builder1.build (),
                    INSTANCE_PROJECTION1,
                    null,
                    null,
                    null);
    
            try {
                if (cursor1.getCount () > 0) {
        
                    while (cursor1.moveToNext ()) {
            
                        long eventID1 = cursor1.getLong (0);
                        long beginVal_1 = cursor1.getLong (1);
                        long endVal_1 = cursor1.getLong (2);
            
                        arr_eventIDS1.add (eventID1);
                    }
                }
            } finally {
                cursor1.close ();
            }
    
            Log.d("TSTMP pass_flag_ADE END", ""+new SimpleDateFormat ("dd MMM yyyy HH:mm:ss.SSS").format (System.currentTimeMillis ()));
    
    
            // Each list passes through a HashSet to drop repeats, since a recurring event yields
            // one row per occurrence. The list order is lost, which does not matter because these
            // IDs are only used for a set difference later.
            if (!arr_events.isEmpty ()) {
                hs_events.addAll (arr_events);
                arr_events.clear ();
                arr_events.addAll (hs_events);
            }
    
            if (!arr_eventIDS1.isEmpty ()) {
                hs_events2.addAll (arr_eventIDS1);
                arr_eventIDS1.clear ();
                arr_eventIDS1.addAll (hs_events2);
            }
    
            // Whichever list is empty, this amounts to appending both. After deduplication below,
            // the result holds every event with at least one occurrence in either window.
            if (!arr_events.isEmpty () && arr_eventIDS1.isEmpty ()) {
                arr_allEventIds.addAll (arr_events);
            } else if (arr_events.isEmpty () && !arr_eventIDS1.isEmpty ()) {
                arr_allEventIds.addAll (arr_eventIDS1);
            } else if (!arr_events.isEmpty () && !arr_eventIDS1.isEmpty ()) {
                arr_allEventIds.addAll (arr_events);
                arr_allEventIds.addAll (arr_eventIDS1);
            }
    
            if (!arr_allEventIds.isEmpty ()) {
                hs_allEvents.addAll (arr_allEventIds);
                arr_allEventIds.clear ();
                arr_allEventIds.addAll (hs_allEvents);
            }
            Cursor cursor2;
            // Full rows of the events whose DTSTART matched. A null projection returns every
            // column, and the loops look columns up by name.
            cursor2 = getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    null,
                    selection,
                    null,
                    null);
    
            Cursor cursor3;
            cursor3 = getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    null,
                    selection2,
                    null,
                    null);
            Log.d("TSTMP crsr_exisEv STRT", ""+new SimpleDateFormat ("dd MMM yyyy HH:mm:ss.SSS").format (System.currentTimeMillis ()));
            
            try {
                // For each timed event, copies its row into the shared event fields, then queries
                // that event's occurrences in the window and schedules one alarm for each.
                while (cursor2.moveToNext()) {
                    
                    if (cursor2 != null) {
                        
                        int idColumn = cursor2.getColumnIndex(CalendarContract.Events._ID);
                        int titleColumn = cursor2.getColumnIndex(CalendarContract.Events.TITLE);
                        int calendar_idColumn = cursor2.getColumnIndex(CalendarContract.Events.CALENDAR_ID);
                        int descriptionColumn = cursor2.getColumnIndex(CalendarContract.Events.DESCRIPTION);
                        int eventLocationColumn = cursor2.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);
                        int accessColumn = cursor2.getColumnIndex(CalendarContract.Events.ACCESS_LEVEL);
                        int all_day_column = cursor2.getColumnIndex(CalendarContract.Events.ALL_DAY);
                        
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");
                        
                        int id = cursor2.getInt(idColumn);
                        
                        eventId = String.valueOf (id);
                        eventTitle = cursor2.getString(titleColumn);
                        // getCalendarName turns the stored CALENDAR_ID into the name that
                        // isCalendarEnabled checks below.
                        calendarName = setUpReminders_withoutSoFiEntries.getCalendarName (cursor2.getString (calendar_idColumn),MonthlyDataRefreshService.this);
                        eventDescription = cursor2.getString (descriptionColumn);
                        eventLocation = cursor2.getString (eventLocationColumn);
                        allDay = cursor2.getInt(all_day_column);
                
                        // DTSTART and DTEND only fill the fields provisionally. An event with no
                        // occurrence in the window schedules nothing, and for each occurrence the
                        // loop below overwrites both values before any alarm is made.
                        long long_startTime = cursor2.getLong(cursor2.getColumnIndex(CalendarContract.Events.DTSTART));
                        long long_endTime   = cursor2.getLong(cursor2.getColumnIndex(CalendarContract.Events.DTEND));
                        eventStart = long_startTime;
                        eventEnd = long_endTime;
                        
                        String string_startTime = sdf.format(long_startTime);
                        String string_endTime = sdf.format(long_endTime);
                        
                //instances
                        Cursor cur = null;
                        ContentResolver cr2 = getContentResolver();
    
                        String[] INSTANCE_PROJECTION2 = new String[] {
                                CalendarContract.Instances.EVENT_ID,
                                CalendarContract.Instances.BEGIN,
                                CalendarContract.Instances.END,
                        };
                        
                        // The per-event instances query filters by EVENT_ID with a bound argument,
                        // so only this event's occurrences between today and lastDate come back.
                        String selection3 = CalendarContract.Instances.EVENT_ID + " = ?";
                        String[] selectionArgs3 = new String[] {""+id};
    
                        Uri.Builder builder2 = CalendarContract.Instances.CONTENT_URI.buildUpon ();
                        ContentUris.appendId (builder2, today.getTimeInMillis ());
                        ContentUris.appendId (builder2, lastDate.getTimeInMillis ());
                        // Submit the query
                        cur = cr2.query (builder2.build (),
                                INSTANCE_PROJECTION2,
                                selection3,
                                selectionArgs3,
                                null);
    
                        try {
                            if (cur.getCount () > 0) {
                                
                                while (cur.moveToNext ()) {
                                    long eventID = cur.getLong (0);
                                    long beginVal_ = cur.getLong (1);
                                    long endVal_ = cur.getLong (2);
                                    // Every occurrence's event ID is recorded as handled, so the
                                    // third pass skips this event.
                                    arr_eventIDS.add (eventID);
                                    
                                    // allDay is 0 for every row here because of the ALL_DAY == 0
                                    // selection, so occurrence times are used unshifted.
                                    if (allDay == 1){
                                        eventStart = beginVal_ + diff_millis;
                                        eventEnd = endVal_ + diff_millis;
                                    }else {
                                        eventStart = beginVal_;
                                        eventEnd = endVal_;
                                    }
                                    
                                    Calendar beginTime = Calendar.getInstance();
                                    beginTime.setTimeInMillis(beginVal_);
                                    SimpleDateFormat sdff = new SimpleDateFormat("MM/dd/yyyy");
                                    
                                    Log.d("Instances", "eventID - "+eventID+" , Title - " + eventTitle + " , Description - "
                                            + eventDescription + " , ALL_DAY_EVENT - " + allDay  + " , long_startTime - " +sdf.format(eventStart)
                                            + " , long_endTime - " +sdf.format(eventEnd)  + " , Location - " + eventLocation);
                
                                    Log.d("Events","ID - "+id+" , Title - " + eventTitle + " , Description - "
                                            + eventDescription + " , string_startTime - " + string_startTime + " , string_endTime - " +
                                            string_endTime + " , ALL_DAY_EVENT - " + allDay + " , Location - " + eventLocation);
    
                                    // Settings are reloaded for every occurrence. The alarm is
                                    // created only when isCalendarEnabled returns false for this
                                    // event's calendar name.
                                    loadSettings ();
                                    
                                    if (!setUpReminders_withoutSoFiEntries.isCalendarEnabled (calendarName)) {
    
                                        scheduleEventAlarm ();
                                    }
                                }
                            }
                        } finally {
                            cur.close ();
                        }
        
                        // Deduplicating after each event keeps arr_eventIDS to one entry per event
                        // ID, while hs_eventIDS grows across the loop.
                        if (!arr_eventIDS.isEmpty ()) {
                            hs_eventIDS.addAll (arr_eventIDS);
                            arr_eventIDS.clear ();
                            arr_eventIDS.addAll (hs_eventIDS);
                        }
                    }
                }
            } finally {
                cursor2.close();
            }
            Log.d("TSTMP crsr_exisEv END", ""+new SimpleDateFormat ("dd MMM yyyy HH:mm:ss.SSS").format (System.currentTimeMillis ()));
    
            Log.d("TSTMP crsr_exEvADE STRT", ""+new SimpleDateFormat ("dd MMM yyyy HH:mm:ss.SSS").format (System.currentTimeMillis ()));
            try {
                // Same steps as the timed loop, but for all-day rows. Here DTSTART and DTEND are
                // shifted by diff_millis at once, which turns UTC midnight into local midnight:
                // 00:00 UTC becomes 00:00 local in the UTC+05:30 example.
                while (cursor3.moveToNext()) {
                    
                    if (cursor3 != null) {
                        
                        int idColumn = cursor3.getColumnIndex(CalendarContract.Events._ID);
                        int titleColumn = cursor3.getColumnIndex(CalendarContract.Events.TITLE);
                        int calendar_idColumn = cursor3.getColumnIndex(CalendarContract.Events.CALENDAR_ID);
                        int descriptionColumn = cursor3.getColumnIndex(CalendarContract.Events.DESCRIPTION);
                        int eventLocationColumn = cursor3.getColumnIndex(CalendarContract.Events.EVENT_LOCATION);
                        int accessColumn = cursor3.getColumnIndex(CalendarContract.Events.ACCESS_LEVEL);
                        int all_day_column = cursor3.getColumnIndex(CalendarContract.Events.ALL_DAY);
                        
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy:HH:mm:ss");
                        
                        int id = cursor3.getInt(idColumn);
                        
                        eventId = String.valueOf (id);
                        eventTitle = cursor3.getString(titleColumn);
                        calendarName = setUpReminders_withoutSoFiEntries.getCalendarName (cursor3.getString (calendar_idColumn),MonthlyDataRefreshService.this);
                        eventDescription = cursor3.getString (descriptionColumn);
                        eventLocation = cursor3.getString (eventLocationColumn);
                        allDay = cursor3.getInt(all_day_column);
                
                        long long_startTime = cursor3.getLong(cursor3.getColumnIndex(CalendarContract.Events.DTSTART));
                        long long_endTime   = cursor3.getLong(cursor3.getColumnIndex(CalendarContract.Events.DTEND));
                        eventStart = long_startTime + diff_millis;
                        eventEnd = long_endTime + diff_millis;
                
                        String string_startTime = sdf.format(long_startTime+diff_millis);
                        String string_endTime = sdf.format(long_endTime+diff_millis);
                
                        //Instances
                        Cursor cur2 = null;
                        ContentResolver cr3 = getContentResolver();
                
                        String[] INSTANCE_PROJECTION3 = new String[] {
                                CalendarContract.Instances.EVENT_ID,
                                CalendarContract.Instances.BEGIN,
                                CalendarContract.Instances.END,
                        };
                
                        String selection4 = CalendarContract.Instances.EVENT_ID + " = ?";
                        String[] selectionArgs4 = new String[] {""+id};
                
                        Uri.Builder builder3 = CalendarContract.Instances.CONTENT_URI.buildUpon ();
                        // The occurrence window is shifted by diff_millis, as in the second
                        // instances query, so an occurrence stored at UTC midnight is matched
                        // against the local-day window.
                        ContentUris.appendId (builder3, today.getTimeInMillis () + diff_millis);
                        ContentUris.appendId (builder3, lastDate.getTimeInMillis () + diff_millis);
                        // Submit the query
                        cur2 = cr3.query (builder3.build (),
                                INSTANCE_PROJECTION3,
                                selection4,
                                selectionArgs4,
                                null);
    
                        try {
                            if (cur2.getCount () > 0) {
                                
                                while (cur2.moveToNext ()) {
                                    long eventID = cur2.getLong (0);
                                    long beginVal_ = cur2.getLong (1);
                                    long endVal_ = cur2.getLong (2);
                                    // IDs handled here go to arrli_eventids2, which stays apart
                                    // from the timed IDs until both loops are done and the two are
                                    // merged.
                                    arrli_eventids2.add (eventID);
                                    
                                    // allDay is 1 here, so each occurrence's BEGIN and END are
                                    // shifted by diff_millis to local midnight before scheduling.
                                    if (allDay == 1){
                                        eventStart = beginVal_ + diff_millis;
                                        eventEnd = endVal_ + diff_millis;
                                    }else {
                                        eventStart = beginVal_;
                                        eventEnd = endVal_;
                                    }
                                    
                                    Calendar beginTime = Calendar.getInstance();
                                    beginTime.setTimeInMillis(beginVal_);
                                    SimpleDateFormat sdff = new SimpleDateFormat("MM/dd/yyyy");
                                    
                                    Log.d("Instances", "eventID - "+eventID+" , Title - " + eventTitle + " , Description - "
                                            + eventDescription + " , ALL_DAY_EVENT - " + allDay  + " , long_startTime - " +sdf.format(eventStart)
                                            + " , long_endTime - " +sdf.format(eventEnd)  + " , Location - " + eventLocation);
    
                                    Log.d("Events AllDayEvents","ID - "+id+" , Title - " + eventTitle + " , Description - "
                                            + eventDescription + " , string_startTime - " + string_startTime + " , string_endTime - " +
                                            string_endTime + " , ALL_DAY_EVENT - " + allDay + " , Location - " + eventLocation);
    
                                    loadSettings ();
    
                                    if (!setUpReminders_withoutSoFiEntries.isCalendarEnabled (calendarName)) {
        
                                        scheduleEventAlarm ();
                                    }
                                }
                            }
                        } finally {
                            cur2.close ();
                        }
        
                        if (!arrli_eventids2.isEmpty ()) {
                            hs_eventIDS1.addAll (arrli_eventids2);
                            arrli_eventids2.clear ();
                            arrli_eventids2.addAll (hs_eventIDS1);
                        }
                    }
                }
            } finally {
                cursor3.close();
            }
            Log.d("TSTMP crsr_exEvADE END", ""+new SimpleDateFormat ("dd MMM yyyy HH:mm:ss.SSS").format (System.currentTimeMillis ()));
            
            // Merges the handled timed and all-day IDs into arrli_allEventids, deduplicated below.
            // This is the set of events already scheduled through their DTSTART.
            if (!arr_eventIDS.isEmpty () && arrli_eventids2.isEmpty ()) {
                arrli_allEventids.addAll (arr_eventIDS);
            } else if (arr_eventIDS.isEmpty () && !arrli_eventids2.isEmpty ()) {
                arrli_allEventids.addAll (arrli_eventids2);
            } else if (!arr_eventIDS.isEmpty () && !arrli_eventids2.isEmpty ()) {
                arrli_allEventids.addAll (arr_eventIDS);
                arrli_allEventids.addAll (arrli_eventids2);
            }
    
            if (!arrli_allEventids.isEmpty ()) {
                hs_allEventIds.addAll (arrli_allEventids);
                arrli_allEventids.clear ();
                arrli_allEventids.addAll (hs_allEventIds);
            }
    
            Log.d("TSTMP arrLi_events STRT", ""+new SimpleDateFormat ("dd MMM yyyy HH:mm:ss.SSS").format (System.currentTimeMillis ()));
            // diff_eventIDS holds events that have occurrences in the windows but were not picked
            // up through their DTSTART, such as recurring events whose first occurrence came
            // before today. For example, instance IDs {4, 7, 9} minus handled IDs {4, 9} leave
            // {7}.
            ArrayList<Long> diff_eventIDS = new ArrayList<> (arr_allEventIds);
    
            if (!arrli_allEventids.isEmpty ()) {
                diff_eventIDS.removeAll (arrli_allEventids);
            }
    
            // Each remaining ID is looked up twice, once as a timed event and once as an all-day
            // event. Only one of the two queries can match a given ID, because ALL_DAY has one
            // value per row. An ID that matches neither schedules nothing.
            for (int i = 0; i < diff_eventIDS.size (); i++) {
        
                Cursor cursor4 = null, cursor5 = null;
        
                String nID = ""+diff_eventIDS.get (i);
        
                // The ID comes from the provider as a long and is inlined into the selection as a
                // number.
                String selection_timed = ("(( " + (CalendarContract.Events.ALL_DAY) + " == 0 ) " + "AND ( " + (CalendarContract.Events._ID) + " == " +nID+ " ))");
        
                String selection_AllDay = ("(( " + (CalendarContract.Events.ALL_DAY) + " == 1 ) " + "AND ( " + (CalendarContract.Events._ID) + " == " +nID+ " ))");
        
                try {
                    Log.d("TSTMP bef_cursors STRT", ""+new SimpleDateFormat ("dd MMM yyyy HH:mm:ss.SSS").format (System.currentTimeMillis ()));
                    cursor4 = getContentResolver().query (CalendarContract.Events.CONTENT_URI, null, selection_timed, null, null);
    
                    cursor5 = getContentResolver().query (CalendarContract.Events.CONTENT_URI, null, selection_AllDay, null, null);
                    Log.d("TSTMP aftr_cursors STRT", ""+new SimpleDateFormat ("dd MMM yyyy HH:mm:ss.SSS").format (System.currentTimeMillis ()));
                    if (cursor4.getCount () > 0){
    
                        // Only the first row is read, since an _ID selection matches at most one
                        // event.
                        cursor4.moveToFirst ();
    
                        int idColumn = cursor4.getColumnIndex (CalendarContract.Events._ID);
                        int titleColumn = cursor4.getColumnIndex (CalendarContract.Events.TITLE);
                        int calendar_idColumn = cursor4.getColumnIndex (CalendarContract.Events.CALENDAR_ID);
                        int descriptionColumn = cursor4.getColumnIndex (CalendarContract.Events.DESCRIPTION);
                        int eventLocationColumn = cursor4.getColumnIndex (CalendarContract.Events.EVENT_LOCATION);
                        int accessColumn = cursor4.getColumnIndex (CalendarContract.Events.ACCESS_LEVEL);
    
                        int all_day_column = cursor4.getColumnIndex (CalendarContract.Events.ALL_DAY);
    
                        SimpleDateFormat sdf = new SimpleDateFormat ("dd MMM yyyy:HH:mm:ss");
    
                        int id = cursor4.getInt (idColumn);
    
                        eventId = String.valueOf (id);
                        eventTitle = cursor4.getString (titleColumn);
                        calendarName = setUpReminders_withoutSoFiEntries.getCalendarName (cursor4.getString (calendar_idColumn),MonthlyDataRefreshService.this);
                        eventDescription = cursor4.getString (descriptionColumn);
                        eventLocation = cursor4.getString (eventLocationColumn);
                        allDay = cursor4.getInt (all_day_column);
    
                        long long_startTime = cursor4.getLong (cursor4.getColumnIndex (CalendarContract.Events.DTSTART));
                        long long_endTime = cursor4.getLong (cursor4.getColumnIndex (CalendarContract.Events.DTEND));
    
                        // Defaults taken from the event row; each occurrence below replaces them
                        // before any alarm is made.
                        eventStart = long_startTime;
                        eventEnd = long_endTime;
    
    
                        //instances

                        Cursor cur3 = null;
                        ContentResolver cr4 = getContentResolver ();
    
                        // Specify the date range you want to search for recurring
                        // event instances
                        long rangeStart = today.getTimeInMillis ();
    
                        long rangeEnd = lastDate.getTimeInMillis ();
    
                        String[] INSTANCE_PROJECTION4 = new String[]{
                                CalendarContract.Instances.EVENT_ID,
                                CalendarContract.Instances.BEGIN,
                                CalendarContract.Instances.END,
                        };
    
                        String selection5 = CalendarContract.Instances.EVENT_ID + " = ?";
                        String[] selectionArgs5 = new String[]{"" + id};
    
                        // The window here is unshifted, matching the timed path of the first loop.
                        Uri.Builder builder4 = CalendarContract.Instances.CONTENT_URI.buildUpon ();
                        ContentUris.appendId (builder4, rangeStart);
                        ContentUris.appendId (builder4, rangeEnd);
                        // Submit the query
                        cur3 = cr4.query (builder4.build (),
                                INSTANCE_PROJECTION4,
                                selection5,
                                selectionArgs5,
                                null);
    
                        try {
                            if (cur3.getCount () > 0) {
    
                                while (cur3.moveToNext ()) {
                                    long eventID = cur3.getLong (0);
                                    long beginVal_ = cur3.getLong (1);
                                    long endVal_ = cur3.getLong (2);
                            
                                    if (allDay == 1) {
                                        eventStart = beginVal_ + diff_millis;
                                        eventEnd = endVal_ + diff_millis;
                                    } else {
                                        eventStart = beginVal_;
                                        eventEnd = endVal_;
                                    }
    
                                    Log.d ("Instances", "eventID - " + eventID + " , Title - " + eventTitle + " , Description - "
                                            + eventDescription + " , ALL_DAY_EVENT - " + allDay + " , long_startTime - " + sdf.format (eventStart)
                                            + " , long_endTime - " + sdf.format (eventEnd) + " , Location - " + eventLocation);
    
                                    Log.d ("Distinct", "eventID - " + eventID + " , Title - " + eventTitle + " , Description - "
                                            + eventDescription + " , ALL_DAY_EVENT - " + allDay + " , long_startTime - " + sdf.format (eventStart)
                                            + " , long_endTime - " + sdf.format (eventEnd) + " , Location - " + eventLocation);
    
                                    // An occurrence is scheduled only when its start falls after
                                    // one second before today and no later than lastDate. Any
                                    // occurrence the query returns with a start outside that range
                                    // is dropped here.
                                    if (eventStart > today.getTimeInMillis () - 1000
                                            && eventStart <= lastDate.getTimeInMillis ()) {
        
                                        loadSettings ();
        
                                        if (!setUpReminders_withoutSoFiEntries.isCalendarEnabled (calendarName)) {
            
                                            scheduleEventAlarm ();
                                        }
                                    }
         
                                }
                            }
                        } finally {
                            cur3.close ();
                        }
    
                    }else if (cursor5.getCount () > 0){
    
                        // All-day branch: the event's DTSTART and DTEND are shifted by
                        // diff_millis, as in the second loop, before the occurrences replace them.
                        cursor5.moveToFirst ();
    
                        int idColumn = cursor5.getColumnIndex (CalendarContract.Events._ID);
                        int titleColumn = cursor5.getColumnIndex (CalendarContract.Events.TITLE);
                        int calendar_idColumn = cursor5.getColumnIndex (CalendarContract.Events.CALENDAR_ID);
                        int descriptionColumn = cursor5.getColumnIndex (CalendarContract.Events.DESCRIPTION);
                        int eventLocationColumn = cursor5.getColumnIndex (CalendarContract.Events.EVENT_LOCATION);
                        int accessColumn = cursor5.getColumnIndex (CalendarContract.Events.ACCESS_LEVEL);
    
                        int all_day_column = cursor5.getColumnIndex (CalendarContract.Events.ALL_DAY);
    
    
                        SimpleDateFormat sdf = new SimpleDateFormat ("dd MMM yyyy:HH:mm:ss");
    
                        int id = cursor5.getInt (idColumn);
    
                        eventId = String.valueOf (id);
                        eventTitle = cursor5.getString (titleColumn);
                        calendarName = setUpReminders_withoutSoFiEntries.getCalendarName (cursor5.getString (calendar_idColumn),MonthlyDataRefreshService.this);
                        eventDescription = cursor5.getString (descriptionColumn);
                        eventLocation = cursor5.getString (eventLocationColumn);
                        allDay = cursor5.getInt (all_day_column);
    
                        long long_startTime = cursor5.getLong (cursor5.getColumnIndex (CalendarContract.Events.DTSTART));
                        long long_endTime = cursor5.getLong (cursor5.getColumnIndex (CalendarContract.Events.DTEND));
    
                        long long_startTime_refined = long_startTime + diff_millis;
                        long long_endTime_refined = long_endTime + diff_millis;
                        eventStart = long_startTime_refined;
                        eventEnd = long_endTime_refined;
    
                        String string_startTime = sdf.format (long_startTime_refined);
                        String string_endTime = sdf.format (long_endTime_refined);
    
    
                        //instances
        
                        Cursor cur4 = null;
                        ContentResolver cr5 = getContentResolver ();
    
                        // Specify the date range you want to search for recurring
                        // event instances
                        long rangeStart = today.getTimeInMillis ();
    
                        long rangeEnd = lastDate.getTimeInMillis ();
    
                        String[] INSTANCE_PROJECTION5 = new String[]{
                                CalendarContract.Instances.EVENT_ID,
                                CalendarContract.Instances.BEGIN,
                                CalendarContract.Instances.END,
                        };
    
                        String selection6 = CalendarContract.Instances.EVENT_ID + " = ?";
                        String[] selectionArgs6 = new String[]{"" + id};
    
                        Uri.Builder builder5 = CalendarContract.Instances.CONTENT_URI.buildUpon ();
                        // Shifted window, as in the all-day loop above.
                        ContentUris.appendId (builder5, rangeStart + diff_millis);
                        ContentUris.appendId (builder5, rangeEnd + diff_millis);
                        // Submit the query
                        cur4 = cr5.query (builder5.build (),
                                INSTANCE_PROJECTION5,
                                selection6,
                                selectionArgs6,
                                null);
    
                        try {
                            if (cur4.getCount () > 0) {
    
                                while (cur4.moveToNext ()) {
                                    long eventID = cur4.getLong (0);
                                    long beginVal_ = cur4.getLong (1);
                                    long endVal_ = cur4.getLong (2);
    
                                    if (allDay == 1) {
                                        eventStart = beginVal_ + diff_millis;
                                        eventEnd = endVal_ + diff_millis;
                                    } else {
                                        eventStart = beginVal_;
                                        eventEnd = endVal_;
                                    }
    
                                    Log.d ("Instances", "eventID - " + eventID + " , Title - " + eventTitle + " , Description - "
                                            + eventDescription + " , ALL_DAY_EVENT - " + allDay + " , long_startTime - " + sdf.format (eventStart)
                                            + " , long_endTime - " + sdf.format (eventEnd) + " , Location - " + eventLocation);
    
                                    Log.d ("Distinct ADE : ", "eventID - " + eventID + " , Title - " + eventTitle + " , Description - "
                                            + eventDescription + " , ALL_DAY_EVENT - " + allDay + " , long_startTime - " + sdf.format (eventStart)
                                            + " , long_endTime - " + sdf.format (eventEnd) + " , Location - " + eventLocation);
    
                                    // Window test for all-day occurrences, made on eventStart plus
                                    // diff_millis.
                                    if (eventStart + diff_millis > today.getTimeInMillis () - 1000
                                            && eventStart + diff_millis <= lastDate.getTimeInMillis ()) {
        
                                        loadSettings ();
        
                                        if (!setUpReminders_withoutSoFiEntries.isCalendarEnabled (calendarName)) {
            
                                            scheduleEventAlarm ();
                                        }
                                    }
         
                                }
                            }
                        } finally {
                            cur4.close ();
                        }
    
                    }
    
                } finally {
                    // Both cursors are closed after every ID, whichever branch ran.
                    cursor4.close();
                    cursor5.close ();
                }
    
            }
    
    
            Log.d("TSTMP arrLi_events END", ""+new SimpleDateFormat ("dd MMM yyyy HH:mm:ss.SSS").format (System.currentTimeMillis ()));
    
    }
    
    /**
     * Builds the alarm text and repeat details for the current occurrence from the shared fields.
     * When the repeat text for its mode is not empty, it calls createAlarm with the Realm instance
     * opened here, which saveAndScheduleAlarm closes.
     */
    private void scheduleEventAlarm() {
        
        // The creation time is the key AlarmScheduler finds the record by, so consecutive alarms
        // wait at least 2 ms, as in setUpReminders_withoutSoFiEntries.
        try {
            setUpReminders_withoutSoFiEntries.sleepFor(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Read after the wait, so each alarm created in one run gets a distinct creation time.
        long timeSetInMillis = System.currentTimeMillis();
        
        alarmTitle = eventTitle;
        
        // Once set to GENERAL, the field keeps that value for later alarms in the same run.
        if (alarmCategory == null){
            alarmCategory = "GENERAL";
        }
        
        alarmCalendar.setTimeInMillis (eventStart);
        
        // Seconds are zeroed so the alarm fires on the minute; an occurrence at 09:30:45 becomes
        // 09:30:00.
        alarmCalendar.set (Calendar.SECOND, 0);
        
        if ("DaysOfWeek".equals(repeatMode)){
            
            if (selectedDaysOfWeek != null){
                
                // This comma-joined text is stored in the record (for example, [Mon, Wed] becomes
                // Mon,Wed), while the list itself goes to AlarmScheduler.
                daysOfWeekText = TextUtils.join(",",selectedDaysOfWeek );
                daysOfWeekList = selectedDaysOfWeek;
                
            }else{
                
                if (defaultDaysOfWeek != null){
                    daysOfWeekText = TextUtils.join(",",defaultDaysOfWeek  );
                    daysOfWeekList = defaultDaysOfWeek;
                }
            }
            
        }
        
        if ("DaysOfMonth".equals(repeatMode)){
            
            if (selectedDaysOfMonth != null){
                
                daysOfMonthText = TextUtils.join(",",selectedDaysOfMonth);
                daysOfMonthList = selectedDaysOfMonth;
                
            }else{
                if (defaultDaysOfMonth != null){
                    daysOfMonthText = TextUtils.join(",",defaultDaysOfMonth);
                    daysOfMonthList = defaultDaysOfMonth;
                }
            }
            
        }
        
        // Duplicates are removed in first-seen order, so [Jan, Mar, Jan] becomes Jan,Mar. The
        // abbreviation for monthOffset is then appended to the text when not already present, but
        // not to monthsOfYearList, so the stored text can name one month more than the list passed
        // to the scheduler.
        if ("MonthsOfYear".equals(repeatMode)){
            
            if (selectedMonthsOfYear != null){
    
                //remove duplicate entries
                ArrayList<String> newList = new ArrayList<>();
                for (String element : selectedMonthsOfYear) {
    
                    if (!newList.contains(element)) {
    
                        newList.add(element);
                    }
                }
                
                monthsOfYearText = TextUtils.join(",",newList);
                
                //adding current month
                if (!newList.contains (MonthNames.monthAbbreviation (monthOffset))){
                    monthsOfYearText = monthsOfYearText + "," + MonthNames.monthAbbreviation (monthOffset);
                }
                
                monthsOfYearList = newList;
                
            }else{
                if (defaultMonthsOfYear != null){
                    //remove duplicate entries
                    ArrayList<String> newList = new ArrayList<>();
                    for (String element : defaultMonthsOfYear) {
        
                        if (!newList.contains(element)) {
            
                            newList.add(element);
                        }
                    }
        
                    monthsOfYearText = TextUtils.join(",",newList);
        
                    //adding current month
                    if (!newList.contains (MonthNames.monthAbbreviation (monthOffset))){
                        monthsOfYearText = monthsOfYearText + "," + MonthNames.monthAbbreviation (monthOffset);
                    }
        
                    monthsOfYearList = newList;
                }
            }
            
        }
        
        // 0 unless useCustomDate is true, in which case it is the end of the day typed into
        // dateInput.
        long today_in_millis = getCustomDateMillis();
        
        // Hour and minute are read before createAlarm can move alarmCalendar. The record therefore
        // keeps the occurrence's own time of day even when the alarm fires earlier.
        int current_hour = alarmCalendar.get(Calendar.HOUR_OF_DAY);
        int current_minute = alarmCalendar.get(Calendar.MINUTE);
        
        int dayOfMonth = 0;
        // && binds tighter than ||, so Manual qualifies only with repeatKind 4 or 5. Every other
        // mode stores dayOfMonth as 0.
        if ("MonthlyAlarm".equals(repeatMode)
                ||  "YearlyAlarm".equals(repeatMode)
                ||  "MonthsOfYear".equals(repeatMode)
                || "Manual".equals(repeatMode) && repeatKind == 4
                || "Manual".equals(repeatMode) && repeatKind == 5) {
            dayOfMonth = alarmCalendar.get(Calendar.DAY_OF_MONTH);
        }
        
        Realm realm = Realm.getDefaultInstance();
        
        boolean setAlaram = true;
        
        // An empty joined text means the chosen list was empty, so a toast is shown and no record
        // is made. A null text passes these checks.
        if ("DaysOfWeek".equals(repeatMode)){
            
            if ("".equals (daysOfWeekText)){
                
                Toast.makeText(MonthlyDataRefreshService.this, "Oops something went wrong. Please select Days of week again", Toast.LENGTH_SHORT).show();
                
                setAlaram = false;
            }
        }
        
        if ("DaysOfMonth".equals(repeatMode)){
            
            if ("".equals (daysOfMonthText)){
                
                Toast.makeText(MonthlyDataRefreshService.this, "Oops something went wrong. Please select Days of month again", Toast.LENGTH_SHORT).show();
                
                setAlaram = false;
            }
        }
        
        if ("MonthsOfYear".equals(repeatMode)){
            
            if ("".equals (monthsOfYearText)){
                
                Toast.makeText(MonthlyDataRefreshService.this, "Oops something went wrong. Please select Months of year again", Toast.LENGTH_SHORT).show();
                
                setAlaram = false;
            }
        }
        
        
        
        // When setAlaram is false, the method returns without creating anything.
        if (setAlaram) {
            
            createAlarm(realm, timeSetInMillis,dayOfMonth,  current_hour, current_minute, today_in_millis);
            
        }
    }
    
    /**
     * Moves alarmCalendar to the reminder time the settings ask for: timed events go to a
     * notify-before time and all-day events to a fixed hour. It then builds the AlarmRecord and
     * saves it. The hour and minute arrive already captured from the unmoved time.
     */
    private void createAlarm(Realm realm, long timeSetInMillis, int dayOfMonth, int current_hour, int current_minute,  long today_in_millis) {
        
        // event time before any notify-before or all-day adjustment
        long originalAlarmMillis = alarmCalendar.getTimeInMillis();
    
        if (allDay == 0) {
            // The settings row is looked up by its fixed input key and must exist, as in
            // scheduleMonthlyRefresh.
            AlarmRecord settingsRow = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        
            // The notify-before switch counts as on only when the stored state is exactly 999; 0
            // and every other value mean off.
            boolean notifyBeforeSwitchEnabled = settingsRow.getPreAlertAlarmState() == 999 ? true : settingsRow.getPreAlertAlarmState() == 0 ? false : false;
            int col_notify_before = settingsRow.getPreAlertAlarm();
        
            long notifyBeforeTime = 0;
        
            //If notify before option is switched on

            if (notifyBeforeSwitchEnabled){

                // Options 0 to 8 map to 15, 30 and 45 minutes and to 1, 2, 3, 6, 12 and 24 hours
                // before the event. An unlisted option leaves notifyBeforeTime at 0, which the
                // past-time test below always rejects, so the alarm keeps the event time.
                switch (col_notify_before) {

                    case 0: {
                        long minsBefore = TimeUnit.MINUTES.toMillis(15);
                        notifyBeforeTime = originalAlarmMillis - minsBefore;

                    }
                    break;
                
                    case 1: {
                        long minsBefore = TimeUnit.MINUTES.toMillis(30);
                        notifyBeforeTime = originalAlarmMillis - minsBefore;
                    }
                    break;
                
                    case 2: {
                        long minsBefore = TimeUnit.MINUTES.toMillis(45);
                        notifyBeforeTime = originalAlarmMillis - minsBefore;
                    }
                    break;
                
                    case 3: {
                        long hoursBefore = TimeUnit.HOURS.toMillis(1);
                        notifyBeforeTime = originalAlarmMillis - hoursBefore;
                    }
                    break;
                
                    case 4: {
                        long hoursBefore = TimeUnit.HOURS.toMillis(2);
                        notifyBeforeTime = originalAlarmMillis - hoursBefore;
                    }
                    break;
                
                    case 5: {
                        long hoursBefore = TimeUnit.HOURS.toMillis(3);
                        notifyBeforeTime = originalAlarmMillis - hoursBefore;
                    }
                    break;
                
                    case 6: {
                        long hoursBefore = TimeUnit.HOURS.toMillis(6);
                        notifyBeforeTime = originalAlarmMillis - hoursBefore;
                    }
                    break;
                
                    case 7: {
                        long hoursBefore = TimeUnit.HOURS.toMillis(12);
                        notifyBeforeTime = originalAlarmMillis - hoursBefore;
                    }
                    break;
                
                    case 8: {
                        long hoursBefore = TimeUnit.HOURS.toMillis(24);
                        notifyBeforeTime = originalAlarmMillis - hoursBefore;
                    }
                    break;
                }
    
                // Example: an event at 10:00 with option 3 gives 09:00. If the refresh runs at
                // 09:10 that time has passed and the alarm stays at 10:00; otherwise it moves to
                // 09:00.
                boolean isShow = true;
    
                // not shown if the notify-before time has already passed
                if (notifyBeforeTime <= System.currentTimeMillis()) {
                    isShow = false;
                }

                if (isShow) {
        
                    alarmCalendar.setTimeInMillis(notifyBeforeTime);
                }
            }
        }else{
            
            AlarmRecord settingsRow = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
            
            // getAllDayOption chooses the day, and getConflictingAlarmsAlert the hour, for all-day
            // reminders.
            int colAllDayPreference = settingsRow.getAllDayOption();
            //0 = day before
            //1 = on the date
            int col_all_day_reminder_time = settingsRow.getConflictingAlarmsAlert();
            
            //Set default hours of day
            Calendar time = Calendar.getInstance();
            // A copy is adjusted, so alarmCalendar changes only in the preference switch below.
            time.setTimeInMillis(alarmCalendar.getTimeInMillis());
            
            // Options 0 to 15 set the hour to the option plus 6, from 06:00 to 21:00, with minute
            // 0. An unlisted option keeps the time of day alarmCalendar already had. Example:
            // option 2 gives 08:00 on the event's date.
            switch (col_all_day_reminder_time) {
            
                case 0: {
                    time.set(Calendar.HOUR_OF_DAY, 6);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 1: {
                    time.set(Calendar.HOUR_OF_DAY, 7);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 2: {
                    time.set(Calendar.HOUR_OF_DAY, 8);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 3: {
                    time.set(Calendar.HOUR_OF_DAY, 9);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 4: {
                    time.set(Calendar.HOUR_OF_DAY, 10);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 5: {
                    time.set(Calendar.HOUR_OF_DAY, 11);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 6: {
                    time.set(Calendar.HOUR_OF_DAY, 12);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 7: {
                    time.set(Calendar.HOUR_OF_DAY, 13);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 8: {
                    time.set(Calendar.HOUR_OF_DAY, 14);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 9: {
                    time.set(Calendar.HOUR_OF_DAY, 15);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 10: {
                    time.set(Calendar.HOUR_OF_DAY, 16);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 11: {
                    time.set(Calendar.HOUR_OF_DAY, 17);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 12: {
                    time.set(Calendar.HOUR_OF_DAY, 18);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 13: {
                    time.set(Calendar.HOUR_OF_DAY, 19);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 14: {
                    time.set(Calendar.HOUR_OF_DAY, 20);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            
                case 15: {
                    time.set(Calendar.HOUR_OF_DAY, 21);
                    time.set(Calendar.MINUTE, 0);
                }
                break;
            }
            
            switch (colAllDayPreference) {
                
                case 0: {
                    // Day-before reminder: 08:00 on the previous day in the example. If that time
                    // has passed, one fixed day of milliseconds is added back, so the reminder
                    // falls on the event's own date at the same hour.
                    time.add(Calendar.DATE, -1);
                    long remindMillis = time.getTimeInMillis();
                    boolean isShow = true;
    
                    // not shown if the reminder time has already passed
                    if (remindMillis <= System.currentTimeMillis()) {
                        isShow = false;
                    }
    
                    if (isShow) {
                        alarmCalendar.setTimeInMillis(remindMillis);
                    } else {
    
                        // 60 * 60 * 24 * 1000 = 86,400,000 fits in an int, so the product is
                        // computed without overflow before being widened for the long sum.
                        remindMillis = time.getTimeInMillis() + (60 * 60 * 24 * 1000);
                        alarmCalendar.setTimeInMillis(remindMillis);
                    }
                }
                break;
            
                // On-the-date reminder at the chosen hour. Any other preference value leaves
                // alarmCalendar at the event start.
                case 1: {
                    long remindMillis = time.getTimeInMillis();
                    alarmCalendar.setTimeInMillis(remindMillis);
                }
                break;
            }
        }

        // Arguments are positional and must follow the AlarmRecord constructor's order exactly.
        // The adjusted alarm time comes right after timeSetInMillis, the repeat texts and the
        // captured hour and minute sit in the middle, and eventEnd and originalAlarmMillis, the
        // unmoved event time, come near the end.
        AlarmRecord alarmRecord = new AlarmRecord(
                
                alarmTitle,
                timeSetInMillis,
                alarmCalendar.getTimeInMillis(),
                0,
                0,
                -1,
                alarmType,
                alarmLabel,
                alarmRepeatCount,
                alarmCategory,
                alarmMonth,
                alarmVibrate,
                alarmRingDuration,
                alarmSilent,
                alarmRepeat,
                alarmHour,
                alarmPersistent,
                alarmSnoozeInterval,
                alarmLedColor,
                alarmPriority,
                notifyBeforeOption,
                notifyBeforeEnabled,
                allDayReminderHour,
                allDayRepeat,
                repeatMode,
                daysOfWeekText,
                daysOfMonthText,
                monthsOfYearText,
                dayOfMonth,
                current_hour,
                current_minute,
                reminderCount,
                snoozeMinutes,
                repeatKind,
                today_in_millis,
                0,
                0,
                alarmActive,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                
                "",
                        calendarName,
                eventId,
                "",
                eventLocation,
                eventDescription,
                0,
                0,
                0,
                0,
                
                allDay,
                0,
                false,
                false,
                false,
                false,
                false,
                false,
    
                eventEnd,
                originalAlarmMillis,
                0L
        );
    
        // Kept as the time of the last alarm this service created.
        lastAlarmMillis = alarmCalendar.getTimeInMillis();
    
        saveAndScheduleAlarm (realm, alarmRecord, timeSetInMillis, today_in_millis);
    }
    /**
     * Persists the record and then schedules it. The Realm instance is closed here, so callers
     * must not use it afterwards.
     */
    private void saveAndScheduleAlarm(Realm realm, AlarmRecord alarmRecord, long timeSetInMillis, long today_in_millis) {
        
            realm.beginTransaction();
            realm.copyToRealm(alarmRecord);
            realm.commitTransaction();
            realm.close();
            
            // alarmType is raised from 0 to 1 only after the record is copied, so the stored
            // record keeps 0 while AlarmScheduler receives 1. loadSettings resets the field before
            // the next alarm.
            if (alarmType == 0){
                alarmType = 1;
            }
	    
            boolean setNotifyBefore = false;
            long notifyBeforeOffset = 0;
            // The notify-before offset is worked out only while repeatMode is null, using the same
            // option mapping as createAlarm, and it counts only when it lies after the record's
            // creation time. Example: an alarm at 18:00 with option 1 gives 17:30, which is used
            // if the alarm was created before 17:30.
            if (repeatMode == null) {
                switch (notifyBeforeOption) {
                    
                    case 0: {
                        long fifteenMinsBefore = TimeUnit.MINUTES.toMillis (15);
                        notifyBeforeOffset = alarmCalendar.getTimeInMillis () - fifteenMinsBefore;
                        if (notifyBeforeOffset > timeSetInMillis) {
                            setNotifyBefore = true;
                        }
                    }
                    break;
                    
                    case 1: {
                        long thirtyMinsBefore = TimeUnit.MINUTES.toMillis (30);
                        notifyBeforeOffset = alarmCalendar.getTimeInMillis () - thirtyMinsBefore;
                        if (notifyBeforeOffset > timeSetInMillis) {
                            setNotifyBefore = true;
                        }
                        
                    }
                    break;
                    
                    case 2: {
                        long fourtyFiveMinsBefore = TimeUnit.MINUTES.toMillis (45);
                        notifyBeforeOffset = alarmCalendar.getTimeInMillis () - fourtyFiveMinsBefore;
                        if (notifyBeforeOffset  > timeSetInMillis) {
                            setNotifyBefore = true;
                        }
                    }
                    break;
                    
                    case 3: {
                        long oneHourBefore = TimeUnit.HOURS.toMillis (1);
                        notifyBeforeOffset = alarmCalendar.getTimeInMillis () - oneHourBefore;
                        if (notifyBeforeOffset > timeSetInMillis) {
                            setNotifyBefore = true;
                        }
                    }
                    break;
                    
                    case 4: {
                        long twoHoursBefore = TimeUnit.HOURS.toMillis (2);
                        notifyBeforeOffset = alarmCalendar.getTimeInMillis () - twoHoursBefore;
                        if (notifyBeforeOffset > timeSetInMillis) {
                            setNotifyBefore = true;
                        }
                    }
                    break;
                    
                    case 5: {
                        long threeHoursBefore = TimeUnit.HOURS.toMillis (3);
                        notifyBeforeOffset = alarmCalendar.getTimeInMillis () - threeHoursBefore;
                        if (notifyBeforeOffset > timeSetInMillis) {
                            setNotifyBefore = true;
                        }
                    }
                    break;
                    
                    case 6: {
                        long sixHoursBefore = TimeUnit.HOURS.toMillis (6);
                        notifyBeforeOffset = alarmCalendar.getTimeInMillis () - sixHoursBefore;
                        if (notifyBeforeOffset > timeSetInMillis) {
                            setNotifyBefore = true;
                        }
                    }
                    break;
                    
                    case 7: {
                        long twelveHoursBefore = TimeUnit.HOURS.toMillis (12);
                        notifyBeforeOffset = alarmCalendar.getTimeInMillis () - twelveHoursBefore;
                        if (notifyBeforeOffset > timeSetInMillis) {
                            setNotifyBefore = true;
                        }
                    }
                    break;
                    
                    case 8: {
                        long twentyFourHoursBefore = TimeUnit.HOURS.toMillis (24);
                        notifyBeforeOffset = alarmCalendar.getTimeInMillis () - twentyFourHoursBefore;
                        if (notifyBeforeOffset > timeSetInMillis) {
                            setNotifyBefore = true;
                        }
                    }
                    break;
                    
                }
            }
            
            // The early alarm needs both setNotifyBefore and notifyBeforeEnabled. It is scheduled
            // with its notify flag set and no repeat mode, while the main alarm below passes false
            // and the real repeatMode. Both share timeSetInMillis.
            if (setNotifyBefore && notifyBeforeEnabled){
                // Schedule by passing data to alarmScheduler
                AlarmScheduler.scheduleAlarmWithRepeat (MonthlyDataRefreshService.this, timeSetInMillis, notifyBeforeOffset, alarmTitle, alarmType, alarmLabel, alarmRepeatCount, alarmCategory, alarmMonth, alarmVibrate, alarmRingDuration, alarmSilent, alarmRepeat, alarmHour, alarmPersistent, alarmSnoozeInterval, alarmLedColor, alarmPriority, setNotifyBefore, null, daysOfWeekList, daysOfMonthList, monthsOfYearList, reminderCount, snoozeMinutes, repeatKind, today_in_millis,alarmActive);
            }
            
            AlarmScheduler.scheduleAlarmWithRepeat (MonthlyDataRefreshService.this, timeSetInMillis, alarmCalendar.getTimeInMillis (), alarmTitle, alarmType, alarmLabel, alarmRepeatCount, alarmCategory, alarmMonth, alarmVibrate, alarmRingDuration, alarmSilent, alarmRepeat, alarmHour, alarmPersistent, alarmSnoozeInterval, alarmLedColor, alarmPriority, false, repeatMode, daysOfWeekList, daysOfMonthList, monthsOfYearList, reminderCount, snoozeMinutes, repeatKind, today_in_millis,alarmActive);
    
    }
    /**
     * Parses dateInput's text as a two-digit day, a space, a three-letter English month, a space
     * and the year. For example, 07 Mar followed by a year gives day 7 and month 2. The fixed
     * positions require the day to keep its leading zero.
     */
    private long getCustomDateMillis() {
        
        if (useCustomDate) {
            String dateText = dateInput.getText().toString();
            
            int day = Integer.parseInt(dateText.substring(0, 2));
            int month = 0;
            String monthText = dateText.substring(3, 6);
            
            // Calendar months are zero-based, and an abbreviation not listed leaves month at 0,
            // January.
            switch (monthText) {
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
            // Everything from index 7 on, trimmed, is the year.
            int year = Integer.parseInt(dateText.substring(7).trim());
            
            Calendar calendar = Calendar.getInstance();
            
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // The result is the last second of that day in the device zone; milliseconds keep
            // their current value.
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            
            return calendar.getTimeInMillis();
            
        } else {
            return 0; // Custom date disabled
        }
    }
    
    /**
     * Copies the settings row into the alarm fields. It is called before every alarm, so a change
     * to the settings row during a run applies to the alarms created after it.
     */
    private void loadSettings() {
        
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord settingsRow = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        
        alarmType              = settingsRow.getSelectedRingtoneType();
        alarmLabel             = settingsRow.getSelectedRingtoneUri();
        alarmRepeatCount       = settingsRow.getCriticalityLevel();
        // alarmMonth is the stored value plus one.
        alarmMonth             = settingsRow.getMaxAlarmVolume() + 1;
        alarmVibrate           = settingsRow.isMaxAlarmVolumeSwitch();
        alarmRingDuration      = settingsRow.getAlarmSnooze();
        alarmSilent            = settingsRow.isAlarmSnoozeSwitch();
        alarmRepeat            = settingsRow.isAlarmVibrateSwitch();
        alarmActive            = settingsRow.isVoiceSummarySwitch();
        alarmHour              = settingsRow.getAlarmVolumeCrescendo();
        alarmPersistent        = settingsRow.isAlarmVolumeCrescendoSwitch();
        alarmSnoozeInterval    = settingsRow.getUnattendedAlarmsType();
        alarmLedColor          = settingsRow.getUnattendedAlarmsAutoSnoozeLevel();
        alarmPriority          = settingsRow.getUnattendedAlarmsAutoDismissLevel();
        notifyBeforeOption    = settingsRow.getPreAlertAlarm();
        // Set to false on every call instead of being read from the row, so saveAndScheduleAlarm
        // skips the early alarm for every alarm built after this call.
        notifyBeforeEnabled   = false;
        allDayReminderHour    = settingsRow.getConflictingAlarmsAlert();
        allDayRepeat = false;
                
    }
    
    /**
     * Creates the high-importance channel, posts a sync notification on it and promotes the
     * service to the foreground with the same notification. The channel ID must match the one
     * given to the builder below.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel () {
        NotificationManager notificationManager = (NotificationManager) getSystemService (Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26){
            
            String channelId = "com.example.reminder_calendar_events_in_app_billing";
            CharSequence channelName = "Calendar events notifications";
            String channelDescription = "Reminder Calendar events background Service";
            
            int importance = NotificationManager.IMPORTANCE_HIGH;
            boolean vibrateOn = true;
            
            NotificationChannel channel = new NotificationChannel (channelId, channelName, importance);
            channel.setDescription (channelDescription);
            channel.enableLights (true);
            channel.setLightColor (Color.RED);
            // Vibration pattern: wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
            long[] pattern = {0L, 1000L, 500L, 1000L};
            channel.setVibrationPattern (pattern);
            channel.enableVibration (vibrateOn);
    
            // Creating a channel with an ID that already exists does not add a second channel, so
            // this call can repeat on every onCreate.
            notificationManager.createNotificationChannel(channel);
           
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder (this, "com.example.reminder_calendar_events_in_app_billing");
        // setDefaults(~0) sets every bit, the same as DEFAULT_ALL, which turns on default sound,
        // vibration and lights. Auto-cancel removes the notification when it is tapped.
        builder.setAutoCancel (true)
                .setDefaults (~0)
                .setWhen (System.currentTimeMillis ())
                .setSmallIcon (R.drawable.notification_small_icon)
                .setContentTitle ("Google Calendar data sync")
                .setContentText ("App data synced with Google calendar data");
        // The same notification is posted under ID 1 and then used for the foreground notice under
        // ID 2, so the two are separate notification entries.
        notificationManager.notify (1, builder.build ());
        startForeground(2, builder.build());
    }
    
    
}
