/*
 * Robolectric tests of what runs the calendar sync after the first start: a calendar change, a
 * boot broadcast and a package-replaced broadcast. setUp starts the app with one event an hour
 * ahead. Each trigger must book exactly one sync alarm due within a second; runTheBookedSync
 * checks that, fires it and runs the started services, and the test then checks the reminders and
 * their alarms.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers;

import static com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.CalendarSync.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

/** What runs the calendar sync again after the first start: a calendar change, a boot, an update. */
@RunWith(RobolectricTestRunner.class)
public class SyncTriggersTest {

    /**
     * Read once per test; event times are offsets from it.
     */
    private final long now = System.currentTimeMillis();
    private long personal;

    @Before
    public void setUp() {
        setUpDevice();
        personal = calendar("Personal");
        timedEvent(personal, "Dentist", now + AlarmManager.INTERVAL_HOUR);
        startAllowingCalendar();
    }

    /** The one-second alarm a trigger books, fired, and the sync it starts, run. */
    private static void runTheBookedSync() {
        // Exactly one sync alarm, due at most one second from now.
        List<ScheduledAlarm> booked = alarmsTo(WakefulBCastReceiver_setUpReminders_withSoFiEntries.class);
        assertEquals(1, booked.size());
        assertTrue(booked.get(0).triggerAtTime <= System.currentTimeMillis() + 1000);
        fireAlarmsTo(WakefulBCastReceiver_setUpReminders_withSoFiEntries.class);
        runStartedServices();
    }

    @Test
    public void aCalendarChangeRunsTheSyncAgain() {
        timedEvent(personal, "Team call", now + 2 * AlarmManager.INTERVAL_HOUR);
        // Idling delivers the calendar change to the app.
        ShadowLooper.idleMainLooper();

        runTheBookedSync();

        assertEquals(Arrays.asList("Dentist", "Team call"), titles());
        // The old reminder's alarm is cancelled, and no extra refresh is booked for it.
        assertEachReminderHasItsAlarm();
        assertEquals(1, alarmsTo(WakefulBCastReceiverDataRefresh.class).size());
    }

    @Test
    public void bootReschedulesTheStoredAlarmsAndRunsTheSync() {
        allDayEvent(personal, "Birthday", 1);
        ShadowLooper.idleMainLooper();
        runTheBookedSync();
        // Every scheduled alarm is cancelled, as a reboot clears them, before the boot broadcast.
        AlarmManager alarmManager = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
        }

        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        // Dentist and Birthday, each with its alarm again from the stored records, before the
        // booked sync runs.
        assertEquals(2, reminders().size());
        assertEachReminderHasItsAlarm();
        runTheBookedSync();
        assertEachReminderHasItsAlarm();
        // and the monthly refresh, booked again once
        assertEquals(1, alarmsTo(WakefulBCastReceiverDataRefresh.class).size());
    }

    @Test
    public void anUpdateTurnsReminderNotesOffOnceAndRunsTheSync() {
        // The first reminder's added time before the update.
        long before = reminders().get(0).getAddedTime();

        context().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        ShadowLooper.idleMainLooper();
        runTheBookedSync();

        Realm realm = Realm.getDefaultInstance();
        AlarmRecord settings = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        // After the first update the settings row's location reads "0,0,999".
        assertEquals("0,0,999", settings.getLocation());
        // The sync replaced the reminder, so its added time differs.
        assertNotEquals(before, reminders().get(0).getAddedTime());
        assertEachReminderHasItsAlarm();

        realm.beginTransaction();
        // A value set afterwards must survive a second update.
        settings.setLocation("1,0,999");
        realm.commitTransaction();
        context().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        ShadowLooper.idleMainLooper();
        runTheBookedSync();
        // Still the set value: only the first update changed it.
        assertEquals("1,0,999", settings.getLocation());
    }
}
