package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period;

import static com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.CalendarSync.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.Switch;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiverTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiver_setUpReminders_withoutSoFiEntries;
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

import java.util.Arrays;

/** The drawer's vacation mode switch, and its help. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerAdapterTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        setUpDevice();
        long personal = calendar("Personal");
        timedEvent(personal, "Dentist", System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR);
        timedEvent(personal, "Team call", System.currentTimeMillis() + 2 * AlarmManager.INTERVAL_HOUR);
        activity = startAllowingCalendar();
    }

    private static Switch vacationSwitch(RecyclerView drawer) {
        return (Switch) drawer.getChildAt(2).findViewById(R.id.switch_vacation_mode);
    }

    private static int storedVacationMode() {
        return Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst().getVacationMode();
    }

    /** A service that works on its own thread, started and let run until it stops itself. */
    private static void runThreadedService(Class<? extends Service> service) throws InterruptedException {
        Intent started = shadowOf((Application) context()).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        Service running = Robolectric.buildService(service, started).create().startCommand(0, 1).get();
        for (int i = 0; i < 400 && !shadowOf(running).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(running).isStoppedBySelf());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void vacationOnCancelsTheAlarmsAndOffSetsThemAgain() throws Exception {
        // A subscriber (the billing stand-in answers unpaid; the subscription is set here)
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("flag_active_subscription", true).commit();
        Switch vacation = vacationSwitch(Drawer.open(activity));

        vacation.performClick();
        runThreadedService(service_cancelAllFuturePendingIntents.class);
        assertEquals(1, storedVacationMode());
        assertTrue(alarmsTo(WakefulBCastReceiverTriggeredActivity.class).isEmpty());

        // Touching the switch that is on tells what turning it off does
        vacation.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(R.id.custom_toast_vacation_mode_off, ShadowToast.getLatestToast().getView().getId());
        vacation.performClick();
        assertEquals(0, storedVacationMode());
        fireAlarmsTo(WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class);
        runThreadedService(setUpReminders_withoutSoFiEntries.class);
        assertEquals(Arrays.asList("Dentist", "Team call"), titles());
        assertEachReminderHasItsAlarm();
    }

    @Test
    public void aFreeUsersRefusedSwitchLeavesVacationOffInStorage() {
        RecyclerView drawer = Drawer.open(activity);
        vacationSwitch(drawer).performClick();

        AlertDialog premium = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("PREMIUM Version", ((TextView) premium.findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(vacationSwitch(drawer).isChecked());
        assertEquals(0, storedVacationMode());
        assertNull(shadowOf((Application) context()).getNextStartedService());
        assertEachReminderHasItsAlarm();
    }

    @Test
    public void openingTheDrawerClearsTheRemindersVacationDismissals() {
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord dentist = reminders().get(0);
        realm.beginTransaction();
        dentist.setDismissed_vacationMode(1);
        realm.commitTransaction();

        Drawer.open(activity);

        assertEquals(0, reminders().get(0).getDismissed_vacationMode());
    }

    @Test
    public void theHelpButtonsAndRowsOpenTheirDialogs() {
        RecyclerView drawer = Drawer.open(activity);
        drawer.getChildAt(2).findViewById(R.id.button_helpVacationMode).performClick();
        assertEquals("Vacation mode", title());
        drawer.getChildAt(4).performClick();
        assertEquals("Software related checks", title());
        drawer.getChildAt(8).findViewById(R.id.button_helpVacationMode).performClick();
        assertEquals("Backup/Restore", title());
    }

    private static String title() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }
}
