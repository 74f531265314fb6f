/*
 * Tests for the drawer's vacation mode and help rows, driven through the real drawer and the
 * services it starts. Each test opens the drawer with Drawer.open, taps a row or switch, and then
 * runs the service that tap queued, in the order the application's started-service queue holds
 * them. It then checks the vacation mode kept in the Realm settings record, the alarms left in
 * AlarmManager and the per-reminder vacation flags. A free user's days of use are kept in a
 * preference string: its first four characters hold the count, and the rest holds the last day of
 * use.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period;

import static com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.CalendarSync.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.SettingsActivity_initial;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiverTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiver_setUpReminders_withSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiver_setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.FeaturesRestrictionService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.service_cancelAllFuturePendingIntents;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/** The drawer's vacation mode switch with its free days, its help, and the subscription it asks the store for. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerAdapterTest {

    /**
     * A new test instance is made for each test, so every test gets its own activity from setUp.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // This must run before any event is inserted, since it installs the calendar provider and
        // picks a zone in which the events fall in the sync window.
        setUpDevice();
        long personal = calendar("Personal");
        timedEvent(personal, "Dentist", System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR);
        timedEvent(personal, "Team call", System.currentTimeMillis() + 2 * AlarmManager.INTERVAL_HOUR);
        // Grants the calendar and runs the sync, so each test starts with two reminders, Dentist
        // before Team call.
        activity = startAllowingCalendar();
    }

    private static Switch vacationSwitch(RecyclerView drawer) {
        // Child 2 is the Vacation mode row; getChildAt finds it only because Drawer.open measured
        // and laid out the rows.
        return (Switch) drawer.getChildAt(2).findViewById(R.id.switch_vacation_mode);
    }

    private static int storedVacationMode() {
        // findFirst returns null when no record matches, so this throws unless the sync has
        // already written the settings record.
        return Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst().getVacationMode();
    }

    /** A service that works on its own thread, started and let run until it stops itself. */
    private static void runThreadedService(Class<? extends Service> service) throws InterruptedException {
        // The queue is read in order, so any other start still waiting ahead of this service fails
        // the assertion.
        Intent started = shadowOf((Application) context()).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1, and returns once the work is handed to the
        // service's own thread, hence the polling below.
        Service running = Robolectric.buildService(service, started).create().startCommand(0, 1).get();
        // This waits at most 400 × 50 ms = 20 s, and exits as soon as the service calls stopSelf.
        for (int i = 0; i < 400 && !shadowOf(running).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(running).isStoppedBySelf());
        // Runs whatever reached the main thread while the service worked, before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void vacationOnCancelsTheAlarmsAndOffSetsThemAgain() throws Exception {
        // A subscriber (the billing stand-in answers unpaid; the subscription is set here)
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("flag_active_subscription", true).commit();
        Switch vacation = vacationSwitch(Drawer.open(activity));

        // Turning the switch on queues the cancelling service; nothing is cancelled until
        // runThreadedService runs it.
        vacation.performClick();
        runThreadedService(service_cancelAllFuturePendingIntents.class);
        assertEquals(1, storedVacationMode());
        assertTrue(alarmsTo(WakefulBCastReceiverTriggeredActivity.class).isEmpty());

        // Touching the switch that is on tells what turning it off does
        vacation.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The ACTION_DOWN at (0, 0) only shows a toast; the switch stays on until the click below.
        assertEquals(R.id.custom_toast_vacation_mode_off, ShadowToast.getLatestToast().getView().getId());
        vacation.performClick();
        assertEquals(0, storedVacationMode());
        // Turning the switch off sets alarms to the receiver that rebuilds reminders; firing them
        // queues that rebuild, which must bring back the same two titles with one alarm each.
        fireAlarmsTo(WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class);
        runThreadedService(setUpReminders_withoutSoFiEntries.class);
        assertEquals(Arrays.asList("Dentist", "Team call"), titles());
        assertEachReminderHasItsAlarm();
    }

    @Test
    public void aReminderFiringInVacationModeDoesNotRingAndIsMarkedForTheVacation() throws Exception {
        // No subscription is set here, so this is a free user's first day and the switch turns on.
        vacationSwitch(Drawer.open(activity)).performClick();
        runThreadedService(service_cancelAllFuturePendingIntents.class);
        // A calendar event added: the sync sets the alarms again, and the first one fires
        timedEvent(calendar("Work"), "Lunch", System.currentTimeMillis() + 30 * 60000L);
        // Delivers the calendar's change broadcast to the receiver registered in setUpDevice,
        // which sets the alarms that are fired next.
        ShadowLooper.idleMainLooper();
        fireAlarmsTo(WakefulBCastReceiver_setUpReminders_withSoFiEntries.class);
        runStartedServices();
        // Sorted by time, the reminders are Lunch (30 min), Dentist (60 min) and Team call (120
        // min); only the fired one, Lunch, may get flag 1.
        shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarmsTo(WakefulBCastReceiverTriggeredActivity.class).get(0));
        ShadowLooper.idleMainLooper();

        // No service may start from the alarm that fired during vacation mode.
        assertNull(shadowOf((Application) context()).getNextStartedService());
        assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(reminders().get(0).getDismissed_vacationMode(),
                reminders().get(1).getDismissed_vacationMode(), reminders().get(2).getDismissed_vacationMode()));
    }

    private static String usageStamp() {
        // This returns an empty string until the drawer stamps a use, and substring(0, 4) on that
        // would throw, so aDayPasses is only valid after a switch use.
        return PreferenceManager.getDefaultSharedPreferences(context()).getString("vacation_mode_usage_count_stamp", "");
    }

    /** A day passes: the last day of use that the drawer stamped becomes yesterday. */
    private static void aDayPasses() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Keeps the four-character count and rewrites the date part as yesterday in dd MMM yyyy
        // form, so the next tap counts as a new day.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("vacation_mode_usage_count_stamp",
                usageStamp().substring(0, 4) + new SimpleDateFormat("dd MMM yyyy").format(yesterday.getTime())).commit();
    }

    @Test
    public void aFreeUserGetsVacationModeOnThreeDaysAndNotAFourth() throws Exception {
        RecyclerView drawer = Drawer.open(activity);
        for (int day = 1; day <= 3; day++) {
            vacationSwitch(drawer).performClick();
            runThreadedService(service_cancelAllFuturePendingIntents.class);
            assertEquals(1, storedVacationMode());
            assertTrue(alarmsTo(WakefulBCastReceiverTriggeredActivity.class).isEmpty());
            // The count is padded to four characters, so day 1 reads "1" followed by three spaces.
            assertEquals(day + "   ", usageStamp().substring(0, 4));
            // Turned off at the day's end
            vacationSwitch(drawer).performClick();
            assertEquals(0, storedVacationMode());
            aDayPasses();
        }

        // With the count at 3, a fourth day's tap shows the premium dialog instead; the switch
        // stays off and the count stays 3.
        vacationSwitch(drawer).performClick();
        AlertDialog premium = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("PREMIUM Version", ((TextView) premium.findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(vacationSwitch(drawer).isChecked());
        assertEquals(0, storedVacationMode());
        assertEquals("3   ", usageStamp().substring(0, 4));
        // Nothing cancels the reminders: what starts is the trial's end, the premium options going back to the free ones
        for (int i = 0; i < 2; i++) {
            // Exactly two queued starts are expected, both of FeaturesRestrictionService, and then
            // the queue must be empty.
            assertEquals(FeaturesRestrictionService.class.getName(), shadowOf((Application) context()).getNextStartedService().getComponent().getClassName());
        }
        assertNull(shadowOf((Application) context()).getNextStartedService());
    }

    @Test
    public void theStoresUnpaidAnswerAtTheStartLeavesTheSubscriptionOff() throws Exception {
        // A subscription stored earlier; the store that the start binds (the stand-in) now says nothing is owned
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("flag_active_subscription", true).commit();

        Activity started = StartApp.startApp();

        // The default of true makes a missing key fail too, so only a stored false passes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("flag_active_subscription", true));
        // Row 0 opens the free settings screen once the subscription flag is off.
        Drawer.open(started).getChildAt(0).performClick();
        assertEquals(SettingsActivity_initial.class.getName(), shadowOf(started).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingTheDrawerClearsTheRemindersVacationDismissals() {
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord dentist = reminders().get(0);
        realm.beginTransaction();
        // A Realm object can only be changed inside a transaction, so the flag is set between
        // begin and commit.
        dentist.setDismissed_vacationMode(1);
        realm.commitTransaction();

        Drawer.open(activity);

        assertEquals(0, reminders().get(0).getDismissed_vacationMode());
    }

    @Test
    public void turningOnAReminderThatVacationModeSetAsideClearsItsVacationFlag() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The reminder is made hourly and flagged before the list is rebuilt, so its row shows the
        // "Vacation" label.
        reminders().get(0).setRepeatType("HourlyAlarm");
        reminders().get(0).setDismissed_vacationMode(1);
        realm.commitTransaction();
        MainActivity.refreshAlarmList(activity, 0);
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_alarms);
        // The list is measured and laid out by hand so that getChildAt(0) returns the first
        // reminder's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2400);
        assertEquals("Vacation", ((TextView) list.getChildAt(0).findViewById(R.id.textView_missedAlarm)).getText().toString());

        list.getChildAt(0).findViewById(R.id.switch_status).performClick();

        assertEquals(0, reminders().get(0).getDismissed_vacationMode());
    }

    @Test
    public void theHelpButtonsAndRowsOpenTheirDialogs() {
        RecyclerView drawer = Drawer.open(activity);
        drawer.getChildAt(2).findViewById(R.id.button_helpVacationMode).performClick();
        assertEquals("Vacation mode", title());
        drawer.getChildAt(4).performClick();
        assertEquals("Software related checks", title());
        // Row 8 reuses the vacation row's help button id for its own help button.
        drawer.getChildAt(8).findViewById(R.id.button_helpVacationMode).performClick();
        assertEquals("Backup/Restore", title());
    }

    private static String title() {
        // Reads the title from the latest dialog, so each check must follow the tap that opened
        // it.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }
}
