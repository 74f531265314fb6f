/*
 * Checks that the settings screens' rebuild broadcast runs the calendar sync again, so an all-day
 * event added after the first sync then gets a reminder with its alarm. The broadcast goes to the
 * wakeful receiver, which starts setUpReminders_withoutSoFiEntries. The test builds that service
 * itself, waits for it to stop itself and idles the main looper before reading the reminders.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import static com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.CalendarSync.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiver_setUpReminders_withoutSoFiEntries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class setUpReminders_withoutSoFiEntriesTest {

    @Test
    public void theRebuildBroadcastOfTheSettingsScreensRunsTheSyncAgain() throws Exception {
        setUpDevice();
        long personal = calendar("Personal");
        timedEvent(personal, "Dentist", System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR);
        startAllowingCalendar();
        // Added after the first sync, so Birthday can come only from the rebuild.
        allDayEvent(personal, "Birthday", 1);

        context().sendBroadcast(new Intent(context(), WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class));
        // Lets the broadcast reach the receiver so that it can start the service.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf((Application) context()).getNextStartedService();
        // Robolectric only records the start, so the service is built and started by hand below.
        assertEquals(setUpReminders_withoutSoFiEntries.class.getName(), started.getComponent().getClassName());
        setUpReminders_withoutSoFiEntries service = Robolectric.buildService(setUpReminders_withoutSoFiEntries.class, started)
                .create().startCommand(0, 1).get();
        // The service works on its own thread and stops itself when done.
        for (int i = 0; i < 400 && !shadowOf(service).isStoppedBySelf(); i++) {
            // Up to 400 polls, 50 ms apart, which is about 20 seconds.
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Runs anything the service's thread posted to the main thread before the results are
        // read.
        ShadowLooper.idleMainLooper();

        List<String> titles = titles();
        Collections.sort(titles);
        assertEquals(Arrays.asList("Birthday", "Dentist"), titles);
        assertEachReminderHasItsAlarm();
    }
}
