/*
 * Tests the monthly refresh chain from start to finish. After the first sync, a new event is added
 * to the calendar and the refresh alarm's receiver is fired. The test then follows the started
 * services from DataRefreshIntentService to MonthlyDataRefreshService. DataRefreshIntentService's
 * onHandleIntent runs on a separate thread, so the main thread keeps idling in await until the
 * next service start appears and then until one refresh alarm is set again. The test passes when
 * both events, including the one added after the first sync, have reminders with alarms.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import static com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.CalendarSync.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiverDataRefresh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MonthlyDataRefreshServiceTest {

    /** Waits, idling the main thread, for the condition a background thread brings about. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls at most 400 times, 50 ms apart, which is about 20 seconds, so a stuck background
        // thread fails the test instead of blocking it. The condition is checked before each idle,
        // so a condition that is already true returns at once.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            // Runs tasks that the other thread posted to the main looper; without this they would
            // stay queued while the test waits.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a timeout fails here with the condition still
        // false.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theMonthlyRefreshRunsTheSyncAgainAndBooksTheNextOne() throws Exception {
        setUpDevice();
        long personal = calendar("Personal");
        long now = System.currentTimeMillis();
        timedEvent(personal, "Dentist", now + AlarmManager.INTERVAL_HOUR);
        startAllowingCalendar();
        // Added after the first sync, so only the refresh can give Team call a reminder.
        timedEvent(personal, "Team call", now + 2 * AlarmManager.INTERVAL_HOUR);

        fireAlarmsTo(WakefulBCastReceiverDataRefresh.class);
        Intent refresh = shadowOf((Application) context()).getNextStartedService();
        assertEquals(DataRefreshIntentService.class.getName(), refresh.getComponent().getClassName());
        // DataRefreshIntentService runs on its worker thread and gives the refresh 25 seconds.
        DataRefreshIntentService dataRefresh = Robolectric.buildIntentService(DataRefreshIntentService.class, refresh).create().get();
        // onHandleIntent is called directly on a new thread, so the test controls when it starts
        // and can interrupt it later.
        Thread worker = new Thread(() -> dataRefresh.onHandleIntent(refresh));
        worker.start();
        Intent[] monthly = new Intent[1];
        // peek leaves the intent in the queue. The one-slot array hands it out of the lambda,
        // because a lambda can capture only effectively final locals.
        await(() -> (monthly[0] = shadowOf((Application) context()).peekNextStartedService()) != null);
        assertEquals(MonthlyDataRefreshService.class.getName(), monthly[0].getComponent().getClassName());
        // Built and started by hand, since Robolectric records the start request without running
        // the service.
        Robolectric.buildService(MonthlyDataRefreshService.class, monthly[0]).create().startCommand(0, 1);
        // Exactly one refresh alarm means the next month's refresh has been booked again.
        await(() -> alarmsTo(WakefulBCastReceiverDataRefresh.class).size() == 1);
        // Interrupts the worker so it need not run out its time, then joins it so nothing it
        // writes lands after the assertions.
        worker.interrupt();
        worker.join();

        // Compared in order, unlike the sorted checks elsewhere, so Dentist is expected before
        // Team call.
        assertEquals(Arrays.asList("Dentist", "Team call"), titles());
        assertEachReminderHasItsAlarm();
    }
}
