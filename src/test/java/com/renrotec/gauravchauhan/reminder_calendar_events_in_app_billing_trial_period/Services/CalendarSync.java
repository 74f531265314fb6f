package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;

import com.android.calendar.CalendarProvider;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.CalendarProviderChangedReceiver;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiverTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * What the calendar-sync tests share: a user's calendar in the stand-in, the first start with the
 * calendar allowed, the services Android would run, the alarms it would fire, and the reminders.
 */
public final class CalendarSync {

    private CalendarSync() {
    }

    /**
     * The device: the calendar stand-in, and a time zone in which, right now, it is not late in the
     * day and tomorrow is still in this month (the sync reads the calendar from now to the end of the
     * month), so that the tests' events fall in the window whatever the date. Robolectric puts the
     * zone back after each test.
     */
    public static void setUpDevice() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // Robolectric registers the manifest's receivers by their actions alone; the calendar one is
        // also registered with the data its manifest filter names, which the calendar's broadcast has.
        IntentFilter calendarChanged = new IntentFilter(Intent.ACTION_PROVIDER_CHANGED);
        calendarChanged.addDataScheme("content");
        calendarChanged.addDataAuthority(CalendarContract.AUTHORITY, null);
        context().registerReceiver(new CalendarProviderChangedReceiver(), calendarChanged);
        for (int hours = -12; hours <= 14; hours++) {
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone(String.format("GMT%+03d:00", hours)));
            int daysLeft = now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH);
            if (now.get(Calendar.HOUR_OF_DAY) <= 21 && (daysLeft >= 2 || (daysLeft == 1 && hours <= 11))) {
                TimeZone.setDefault(now.getTimeZone());
                return;
            }
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A calendar of this name in the device calendar; returns its id. */
    public static long calendar(String name) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, "user@example.com");
        Uri uri = context().getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, values);
        return Long.parseLong(uri.getLastPathSegment());
    }

    /** A one-hour event starting at start, as a calendar app inserts it. */
    public static void timedEvent(long calendarId, String title, long start) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, start + AlarmManager.INTERVAL_HOUR);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        context().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    /** An all-day event on the local date days from today: it starts at that date's UTC midnight. */
    public static void allDayEvent(long calendarId, String title, int days) {
        Calendar local = Calendar.getInstance();
        local.add(Calendar.DAY_OF_MONTH, days);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, utc.getTimeInMillis());
        values.put(CalendarContract.Events.DTEND, utc.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        values.put(CalendarContract.Events.ALL_DAY, 1);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        context().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    /** The app's start, the user allowing the calendar it asks for, and the sync that follows. */
    public static MainActivity startAllowingCalendar() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALENDAR, request.requestedPermissions[0]);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_CALENDAR);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        runStartedServices();
        return activity;
    }

    /** Runs each IntentService that has been started, as Android would on its worker thread. */
    @SuppressWarnings("unchecked")
    public static List<Intent> runStartedServices() {
        List<Intent> ran = new ArrayList<>();
        Intent started;
        while ((started = shadowOf((Application) context()).getNextStartedService()) != null) {
            // Robolectric lists binds among them: the drawer's bind to the store is no service to run
            if (started.getComponent() == null) {
                continue;
            }
            ran.add(started);
            try {
                Class<?> service = Class.forName(started.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(service)) {
                    Robolectric.buildIntentService((Class<IntentService>) service, started).create().handleIntent().destroy();
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        return ran;
    }

    public static List<ScheduledAlarm> alarmsTo(Class<?> receiver) {
        List<ScheduledAlarm> found = new ArrayList<>();
        AlarmManager alarmManager = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** Fires the alarms that wake this receiver, as AlarmManager does when their time comes. */
    public static void fireAlarmsTo(Class<?> receiver) {
        AlarmManager alarmManager = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : alarmsTo(receiver)) {
            shadowOf(alarmManager).fireAlarm(alarm);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The reminders, in the order they ring. */
    public static RealmResults<AlarmRecord> reminders() {
        return Realm.getDefaultInstance().where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .findAllSorted("dateScheduled", Sort.ASCENDING);
    }

    public static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (AlarmRecord reminder : reminders()) {
            titles.add(reminder.getInput());
        }
        return titles;
    }

    /** Each reminder has exactly one alarm set, at its time, carrying its id and request code. */
    public static void assertEachReminderHasItsAlarm() {
        List<ScheduledAlarm> alarms = alarmsTo(WakefulBCastReceiverTriggeredActivity.class);
        assertEquals(reminders().size(), alarms.size());
        for (AlarmRecord reminder : reminders()) {
            boolean set = false;
            for (ScheduledAlarm alarm : alarms) {
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                set |= alarm.triggerAtTime == reminder.getDateScheduled()
                        && intent.getLongExtra("addedAlarmTime", 0) == reminder.getAddedTime()
                        && intent.getIntExtra("alarmId", -1) == reminder.getAlarmId();
            }
            assertTrue("no alarm for " + reminder.getInput(), set);
        }
    }
}
