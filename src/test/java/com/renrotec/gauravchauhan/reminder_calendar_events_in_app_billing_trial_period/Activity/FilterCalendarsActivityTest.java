/*
 * Sets up two device calendars, Personal and Work, with one event each, one and two hours ahead,
 * and starts MainActivity. Each test opens the drawer's second row, unchecks Work in the calendar
 * dialog and confirms. One test follows the back key through the reminder rebuild service and
 * expects only the Personal event's reminder to remain. The other sets up state that makes the
 * screen open locked, so nothing is saved, and then runs the restriction service starts by hand.
 * Hidden calendars are read from the Realm record that the test calls the settings row.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import static com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.CalendarSync.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiver_setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.FeaturesRestrictionService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

/** The drawer's Filter calendars row: the calendars a user hides give no reminders; after the trial it is locked. */
@RunWith(RobolectricTestRunner.class)
public class FilterCalendarsActivityTest {

    private MainActivity main;
    /**
     * The filter screen built by openUncheckingWork; which class it is depends on the test's
     * setup.
     */
    private android.app.Activity filterScreen;

    @Before
    public void setUp() {
        setUpDevice();
        long personal = calendar("Personal");
        long work = calendar("Work");
        timedEvent(personal, "Dentist", System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR);
        timedEvent(work, "Team call", System.currentTimeMillis() + 2 * AlarmManager.INTERVAL_HOUR);
        main = startAllowingCalendar();
    }

    /** The screen the drawer's second row opens, with its calendar dialog open and Work unchecked. */
    private AlertDialog openUncheckingWork() {
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.recyclerView_drawer);
        // The RecyclerView is measured and laid out at 800 by 2400 so that its rows exist as child
        // views; getChildAt(1) is the second row.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 2400);
        drawer.getChildAt(1).performClick();
        Intent screen = shadowOf(main).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Activity> type = (Class<? extends android.app.Activity>) classOf(screen);
        filterScreen = Robolectric.buildActivity(type, screen).setup().get();
        filterScreen.findViewById(R.id.button_filter_calendars).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Exactly the two calendars from setUp must be listed.
        assertEquals(2, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            // Each calendar shows checked: none is hidden yet
            View row = list.getAdapter().getView(i, null, list);
            assertTrue(list.isItemChecked(i));
            if ("Work".equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(row, i, i);
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String hiddenCalendars() {
        // Hidden calendars are stored as a string on the settings record. This is null when
        // nothing was saved, and "Work" once Work is unchecked.
        return Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst().getHiddenCalendars();
    }

    @Test
    public void aHiddenCalendarsEventsLeaveTheListAfterTheRebuildThatTheBackKeyStarts() throws Exception {
        openUncheckingWork();
        assertEquals("Work", hiddenCalendars());

        assertEquals(FilterCalendarsActivity.class, filterScreen.getClass());
        // The back key is what starts the rebuild: the alarm it leads to is fired to the rebuild
        // receiver, and the service that receiver starts is run by hand.
        filterScreen.onBackPressed();
        fireAlarmsTo(WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class);
        Intent started = shadowOf((Application) context()).getNextStartedService();
        setUpReminders_withoutSoFiEntries rebuild = Robolectric.buildService(setUpReminders_withoutSoFiEntries.class, started)
                .create().startCommand(0, 1).get();
        // Polls up to 400 times at 50 ms, so about 20 seconds, until the service stops itself,
        // since its work does not finish within startCommand.
        for (int i = 0; i < 400 && !shadowOf(rebuild).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();

        assertEquals(Collections.singletonList("Dentist"), titles());
        assertEachReminderHasItsAlarm();
    }

    @Test
    public void afterTheTrialAFreeUserGetsTheLockedScreenWhichSavesNothingAndThePremiumOptionsGoBack() {
        // A reminder with its event's place, set to fade in; the three free days of vacation mode
        // used, the last one yesterday
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        reminders().get(0).setLocation("12 High Street");
        reminders().get(0).setAlarmVolumeCrescendoSwitch(true);
        realm.commitTransaction();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("vacation_mode_usage_count_stamp",
                "3   " + new SimpleDateFormat("dd MMM yyyy").format(yesterday.getTime())).commit();

        AlertDialog calendars = openUncheckingWork();

        // The locked screen still shows the calendar dialog, with a "PREMIUM Version" dialog
        // opened on top, and the hidden calendars stay unsaved.
        assertEquals(FilterCalendarsActivity_locked.class, filterScreen.getClass());
        assertTrue(calendars.isShowing());
        assertEquals("PREMIUM Version", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertNull(hiddenCalendars());

        // The restrictions that the trial's end started run as Android runs them
        for (int start = 1; start <= 2; start++) {
            Intent started = shadowOf((Application) context()).getNextStartedService();
            Robolectric.buildService(FeaturesRestrictionService.class, started).create().startCommand(0, start);
        }
        AlarmRecord settings = Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        // The crescendo switch is cleared on both the reminder and the settings record. The
        // reminder's location is kept, while the settings record's location and fade-in strings
        // take the values asserted here.
        assertFalse(reminders().get(0).isAlarmVolumeCrescendoSwitch());
        assertFalse(settings.isAlarmVolumeCrescendoSwitch());
        assertEquals("0,0,999", settings.getLocation());
        assertEquals("2,999", settings.getFadeInSettings());
        assertEquals("12 High Street", reminders().get(0).getLocation());
    }
}
