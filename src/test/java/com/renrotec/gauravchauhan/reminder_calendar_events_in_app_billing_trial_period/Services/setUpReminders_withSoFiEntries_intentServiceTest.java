/*
 * Checks the first sync that starts once the calendar permission is allowed. It covers which
 * calendar events become reminders, when each alarm fires and that a monthly refresh alarm is
 * booked. Each test sets up a fresh device, puts events into named calendars and then starts the
 * app through startAllowingCalendar. The cases weigh this month's timed and all-day events against
 * past and next-month ones, check the pre-alert lead with its minute rounding, and check calendars
 * hidden through the settings row stored in Realm.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import static com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.CalendarSync.*;
import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.view.View;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiverDataRefresh;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class setUpReminders_withSoFiEntries_intentServiceTest {

    /**
     * Read once per test instance. JUnit creates a new instance for each test, so each test gets
     * its own now.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        setUpDevice();
    }

    /**
     * Sorts in place and returns the same list, so the comparison does not depend on the order of
     * the reminders.
     */
    private static List<String> sorted(List<String> titles) {
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void firstStartTurnsThisMonthsEventsIntoRemindersWithTheirAlarms() {
        long personal = calendar("Personal");
        timedEvent(personal, "Dentist", now + AlarmManager.INTERVAL_HOUR);
        timedEvent(personal, "Team call", now + 2 * AlarmManager.INTERVAL_HOUR);
        allDayEvent(personal, "Birthday", 1);
        // A day in the past, so its title must not appear.
        timedEvent(personal, "Yesterday's lunch", now - AlarmManager.INTERVAL_DAY);
        // Moved to the 2nd of next month, outside this month, so it gets no reminder either.
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        nextMonth.set(Calendar.DAY_OF_MONTH, 2);
        timedEvent(personal, "Next month's trip", nextMonth.getTimeInMillis());

        MainActivity activity = startAllowingCalendar();

        // Alphabetical because of sorted: the all-day Birthday is kept alongside the two future
        // timed events.
        assertEquals(Arrays.asList("Birthday", "Dentist", "Team call"), sorted(titles()));
        assertEachReminderHasItsAlarm();
        // GONE means the list has rows, so the empty placeholder is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_no_items).getVisibility());
    }

    @Test
    public void aTimedEventRingsThePreAlertLeadBeforeItAndTheMonthlyRefreshIsBooked() {
        // Cut to whole seconds; for example, 1,700,000,123,456 becomes 1,700,000,123,000.
        long start = (now + 2 * AlarmManager.INTERVAL_HOUR) / 1000 * 1000;
        timedEvent(calendar("Personal"), "Team call", start);

        startAllowingCalendar();

        // The settings row's default lead is index 1, half an hour; the trigger falls on the minute.
        long expected = start - AlarmManager.INTERVAL_HALF_HOUR;
        // Rounds down to the minute. A start at 11:00:40 gives 10:30:40, which is expected as
        // 10:30:00.
        assertEquals(expected - expected % 60000, reminders().get(0).getDateScheduled());
        Calendar firstOfNextMonth = Calendar.getInstance();
        // Midnight on the 1st of this month; the add then moves it to next month, and Calendar
        // rolls December over into January of the next year.
        firstOfNextMonth.set(firstOfNextMonth.get(Calendar.YEAR), firstOfNextMonth.get(Calendar.MONTH), 1, 0, 0, 0);
        firstOfNextMonth.add(Calendar.MONTH, 1);
        long refresh = alarmsTo(WakefulBCastReceiverDataRefresh.class).get(0).triggerAtTime;
        // Compared in whole seconds, because set leaves the current milliseconds in
        // firstOfNextMonth.
        assertEquals(firstOfNextMonth.getTimeInMillis() / 1000, refresh / 1000);
    }

    @Test
    public void aHiddenCalendarsEventsGetNoReminder() {
        long personal = calendar("Personal");
        long work = calendar("Work");
        timedEvent(personal, "Dentist", now + AlarmManager.INTERVAL_HOUR);
        timedEvent(work, "Standup", now + AlarmManager.INTERVAL_HOUR);
        allDayEvent(work, "Offsite", 1);
        Realm realm = Realm.getDefaultInstance();
        // The settings row is looked up by its fixed input key.
        AlarmRecord settings = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        // Realm allows changes to a managed object only inside a transaction; outside one, the
        // setter would throw.
        realm.beginTransaction();
        settings.setHiddenCalendars("Work");
        realm.commitTransaction();

        startAllowingCalendar();

        // Both Work events, the timed one and the all-day one, are left out; only Personal's
        // Dentist remains.
        assertEquals(Collections.singletonList("Dentist"), titles());
        assertEachReminderHasItsAlarm();
    }
}
