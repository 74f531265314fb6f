/*
 * Robolectric tests of the MonthNames add/edit dialog, driven through MainActivity's add button
 * and the reminders list. Each test types a title and picks the time and date in their own
 * dialogs, saves, and then checks the AlarmRecord rows in the default Realm, the alarms held by
 * the shadow AlarmManager, or the list row. Each pick makes the activity show a fresh MonthNames,
 * so the helpers look the newest one up again on every step rather than keep a reference. tap()
 * idles the main looper after each click, so posted fragment work has finished before the next
 * lookup. setUp must run first: it registers the media provider and makes background tasks run
 * inline.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.providers.media.MediaProvider;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The add/edit dialog, driven from the main screen's add button and a list row. */
@RunWith(RobolectricTestRunner.class)
public class MonthNamesTest {

    /**
     * Built anew by setUp for every test, so Realm rows and alarms are checked against this
     * activity's dialogs only.
     */
    private MainActivity activity;

    /**
     * Both overrides are set before the activity is built, so anything its setup starts already
     * finds the provider and runs its tasks at once.
     */
    @Before
    public void setUp() {
        // the phone's system sounds, which the dialog offers (a stand-in, README)
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // each new dialog closes the ones before it from a background task: run it at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start and resume, so its views and fragment
        // manager exist when the tests click.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The add/edit dialog shown last (each picker hands the state to the activity, which shows a new one). */
    private MonthNames addDialog() {
        // Pending fragment transactions are committed here first; otherwise the newest dialog
        // could be missing from getFragments().
        ShadowLooper.idleMainLooper();
        MonthNames latest = null;
        int highest = -1;
        // Tags are "Add" followed by a number, and substring(3) reads that number: with "Add1" and
        // "Add2" present, Add2 is returned. Fragments of other classes are skipped, and null comes
        // back when no MonthNames is shown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MonthNames && fragment.getTag().startsWith("Add")
                    && Integer.parseInt(fragment.getTag().substring(3)) > highest) {
                highest = Integer.parseInt(fragment.getTag().substring(3));
                latest = (MonthNames) fragment;
            }
        }
        return latest;
    }

    private void tap(int id) {
        // The dialog is looked up again at each tap, because an earlier pick may have replaced it;
        // idling afterwards runs whatever the click posted.
        addDialog().getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A time tomorrow is always in the future. Seconds and milliseconds are cleared, so the whole
     * value is the picked minute: run at 23:50, tomorrowAt(10, 30) gives the next day at
     * 10:30:00.000.
     */
    private static Calendar tomorrowAt(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Opens the time picker of the given button and sets the time. */
    private void pickTime(int button, int hour, int minute) {
        tap(button);
        // The latest dialog is the time dialog that the tap just opened. Its own set button hands
        // the time back to the add dialog.
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        TimePicker timePicker = (TimePicker) timeDialog.findViewById(R.id.time_picker);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        timeDialog.findViewById(R.id.button_timeSet).performClick();
    }

    /** Types the title, then picks the time and the date in their dialogs. */
    private void enter(String title, Calendar when) {
        ((EditText) addDialog().getView().findViewById(R.id.editText_input)).setText(title);
        // Time comes before date. Each pick goes through a fresh add dialog, so the title typed
        // above must carry over for the saved record to have it.
        pickTime(R.id.button_timePicker, when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        tap(R.id.button_datePicker);
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dateDialog.findViewById(R.id.date_picker)).updateDate(when.get(Calendar.YEAR),
                when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        dateDialog.findViewById(R.id.button_dateSet).performClick();
        // Idling lets the activity show the dialog that carries the date before the caller taps
        // save.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Every AlarmRecord in the default Realm except the two whose input is one of these fixed
     * values; the tests' counts of 0, 1 and 2 count only the rest.
     */
    private static List<AlarmRecord> reminders() {
        return Realm.getDefaultInstance().where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow").findAll();
    }

    /** The title each alarm set in AlarmManager carries, by its time. */
    private List<String> alarms(long time) {
        // Alarms are matched by their exact trigger time, and each match adds its intent's "input"
        // extra. Two alarms at one time give "[A, B]", so "[Dentist]" means exactly one; no match
        // gives "[]".
        List<String> titles = new ArrayList<>();
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (alarm.triggerAtTime == time) {
                titles.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("input"));
            }
        }
        return titles;
    }

    @Test
    public void addsAOneOffReminderWithItsAlarm() {
        activity.findViewById(R.id.button_add_alarm).performClick();
        Calendar when = tomorrowAt(10, 30);
        enter("Dentist", when);
        tap(R.id.imageButton_saveData);

        List<AlarmRecord> saved = reminders();
        assertEquals(1, saved.size());
        AlarmRecord dentist = saved.get(0);
        assertEquals("Dentist", dentist.getInput());
        // Comparing whole minutes absorbs any seconds or milliseconds in the stored time.
        assertEquals(TimeUnit.MILLISECONDS.toMinutes(when.getTimeInMillis()), TimeUnit.MILLISECONDS.toMinutes(dentist.getDateScheduled()));
        // A null repeat type is what a reminder with no repeat chosen gets.
        assertNull(dentist.getRepeatType());
        assertEquals("[Dentist]", alarms(dentist.getDateScheduled()).toString());
        // the pre-alert the settings row turns on, 30 minutes before
        assertEquals("[Dentist]", alarms(dentist.getDateScheduled() - TimeUnit.MINUTES.toMillis(30)).toString());
    }

    @Test
    public void addsAWeeklyReminderOnTwoWeekdays() {
        activity.findViewById(R.id.button_add_alarm).performClick();
        enter("Gym", tomorrowAt(7, 15));
        tap(R.id.button_DaysOfWeek);
        // The weekday picker is its own fragment, reached by its tag rather than through
        // addDialog().
        MonthNames.DaysOfWeekDialog days = (MonthNames.DaysOfWeekDialog) activity.getSupportFragmentManager().findFragmentByTag("daysOfWeekAlarms");
        days.getView().findViewById(R.id.button_Monday).performClick();
        days.getView().findViewById(R.id.button_Wednesday).performClick();
        days.getView().findViewById(R.id.imageButton_daysOfWeek_saveData).performClick();
        tap(R.id.imageButton_saveData);

        AlarmRecord gym = reminders().get(0);
        assertEquals("DaysOfWeek", gym.getRepeatType());
        assertEquals("Monday,Wednesday", gym.getDaysOfWeek());
        // the next Monday or Wednesday at 7:15 that is still ahead
        Calendar next = Calendar.getInstance();
        // Seconds are left as they are now, which is why the assertion below compares minutes
        // only.
        next.set(Calendar.HOUR_OF_DAY, 7);
        next.set(Calendar.MINUTE, 15);
        // Steps a day at a time until 7:15 is both ahead and on Monday or Wednesday; run on a
        // Tuesday at 9:00, today's 7:15 has passed, so Wednesday 7:15 is expected. The date picked
        // by enter() does not decide the first ring.
        while (next.getTimeInMillis() <= System.currentTimeMillis()
                || (next.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY && next.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(TimeUnit.MILLISECONDS.toMinutes(next.getTimeInMillis()), TimeUnit.MILLISECONDS.toMinutes(gym.getDateScheduled()));
        assertEquals("[Gym]", alarms(gym.getDateScheduled()).toString());
    }

    /** The list's first row, as the screen lays it out. */
    private View firstRow() {
        ShadowLooper.idleMainLooper();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recyclerView_alarms);
        // A RecyclerView binds view holders only in layout, so it is measured and laid out on a
        // 1080 by 1920 area; without this, findViewHolderForAdapterPosition would find no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void aWeekdaysReminderRowShowsTheDayItFirstRings() {
        activity.findViewById(R.id.button_add_alarm).performClick();
        enter("Gym", tomorrowAt(7, 15));
        // Three days from today: neither tomorrow nor the day after falls on its weekday, so this
        // is the first ring. Run on a Monday, rings is Thursday.
        Calendar rings = tomorrowAt(7, 15);
        rings.add(Calendar.DAY_OF_MONTH, 2);
        tap(R.id.button_DaysOfWeek);
        MonthNames.DaysOfWeekDialog days = (MonthNames.DaysOfWeekDialog) activity.getSupportFragmentManager().findFragmentByTag("daysOfWeekAlarms");
        // The buttons run from Sunday to Saturday, as Calendar.DAY_OF_WEEK counts 1 to 7, so
        // subtracting 1 gives the index: Thursday is 5, which picks button_Thursday at index 4.
        days.getView().findViewById(new int[] {R.id.button_Sunday, R.id.button_Monday, R.id.button_Tuesday, R.id.button_Wednesday,
                R.id.button_Thursday, R.id.button_Friday, R.id.button_Saturday}[rings.get(Calendar.DAY_OF_WEEK) - 1]).performClick();
        days.getView().findViewById(R.id.imageButton_daysOfWeek_saveData).performClick();
        tap(R.id.imageButton_saveData);

        // The row shows the first ring's day as two digits and the short month name, in the
        // default locale.
        assertEquals(new SimpleDateFormat("dd MMM").format(rings.getTime()), ((TextView) firstRow().findViewById(R.id.textView_date)).getText().toString());
    }

    @Test
    public void theCalendarButtonOfADialogMadeReminderOpensNothingAndUsesNoFreeEdit() {
        activity.findViewById(R.id.button_add_alarm).performClick();
        enter("Dentist", tomorrowAt(10, 30));
        tap(R.id.imageButton_saveData);
        // Activities started earlier are cleared, so the assertNull below sees only what the
        // calendar button starts.
        shadowOf(activity).clearNextStartedActivities();

        firstRow().findViewById(R.id.imageButton_editEvent).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The counter keeps its default of 0, so the click was not counted.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("count_edit_event_button_click", 0));
    }

    @Test
    public void anEditReplacesTheOldReminder() {
        activity.findViewById(R.id.button_add_alarm).performClick();
        enter("Dentist", tomorrowAt(10, 30));
        tap(R.id.imageButton_saveData);
        // The old record's added time and alarm id are kept, to show below that the edit made a
        // new record and dropped the old alarm.
        long oldAddedTime = reminders().get(0).getAddedTime();
        int oldAlarmId = reminders().get(0).getAlarmId();

        // the row opens the dialog for an edit
        firstRow().performClick();
        // The dialog opened from the row carries the old record's addedTime as an argument.
        assertEquals(oldAddedTime, addDialog().getArguments().getLong("addedTime"));
        Calendar later = tomorrowAt(11, 45);
        enter("Dentist, bring the X-ray", later);
        tap(R.id.imageButton_saveData);

        List<AlarmRecord> saved = reminders();
        assertEquals(1, saved.size());
        assertEquals("Dentist, bring the X-ray", saved.get(0).getInput());
        // One record that has a new addedTime shows that the old one was removed and a new one
        // written, rather than the old one updated.
        assertTrue(saved.get(0).getAddedTime() != oldAddedTime);
        assertEquals(TimeUnit.MILLISECONDS.toMinutes(later.getTimeInMillis()), TimeUnit.MILLISECONDS.toMinutes(saved.get(0).getDateScheduled()));
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // No scheduled alarm still uses the old alarm id as its request code.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            assertTrue(shadowOf(alarm.operation).getRequestCode() != oldAlarmId);
        }
    }

    @Test
    public void aDuplicateKeepsTheOriginal() {
        activity.findViewById(R.id.button_add_alarm).performClick();
        enter("Dentist", tomorrowAt(10, 30));
        tap(R.id.imageButton_saveData);
        AlarmRecord original = reminders().get(0);

        // the row's menu opens the dialog with the reminder's values, as a new one
        firstRow().findViewById(R.id.imageButton_popUpMenu).performClick();
        // The popup's "duplicate" entry is found by its view tag in the latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag("duplicate").performClick();
        assertEquals("Dentist", ((EditText) addDialog().getView().findViewById(R.id.editText_input)).getText().toString());
        Calendar later = tomorrowAt(16, 0);
        enter("Dentist", later);
        tap(R.id.imageButton_saveData);

        List<AlarmRecord> saved = reminders();
        assertEquals(2, saved.size());
        // The first record is still the original, and an alarm is set at each of the two times.
        assertEquals(original.getAddedTime(), saved.get(0).getAddedTime());
        assertEquals("[Dentist]", alarms(original.getDateScheduled()).toString());
        assertEquals("[Dentist]", alarms(saved.get(1).getDateScheduled()).toString());
        assertEquals(TimeUnit.MILLISECONDS.toMinutes(later.getTimeInMillis()), TimeUnit.MILLISECONDS.toMinutes(saved.get(1).getDateScheduled()));
    }

    @Test
    public void aReminderCloseToAnotherIsSavedOnlyAfterTheWarning() {
        activity.findViewById(R.id.button_add_alarm).performClick();
        enter("Dentist", tomorrowAt(10, 30));
        tap(R.id.imageButton_saveData);
        activity.findViewById(R.id.button_add_alarm).performClick();
        enter("Bank", tomorrowAt(10, 40));
        // Bank is 10 minutes after Dentist; tapping the switch changes the conflict alert's state,
        // and the test expects a warning next.
        tap(R.id.switch_conflictingAlarmsAlert);
        tap(R.id.imageButton_saveData);

        android.support.v7.app.AlertDialog warning = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Conflicting alarms", ((android.widget.TextView) warning.findViewById(R.id.alertTitle)).getText().toString());
        // Until the warning is confirmed, only the first reminder is saved.
        assertEquals(1, reminders().size());
        warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The save that the positive button starts runs on the main looper, so it is idled before
        // counting.
        ShadowLooper.idleMainLooper();

        assertEquals(2, reminders().size());
        assertEquals("[Bank]", alarms(reminders().get(1).getDateScheduled()).toString());
    }

    @Test
    public void aReminderWithoutATimeIsNotSaved() {
        activity.findViewById(R.id.button_add_alarm).performClick();
        ((EditText) addDialog().getView().findViewById(R.id.editText_input)).setText("Dentist");
        // No time was picked, so save is refused: there is a toast, no record, and the dialog
        // stays open.
        tap(R.id.imageButton_saveData);

        assertEquals("Please set alarm for a future time", ShadowToast.getTextOfLatestToast());
        assertEquals(0, reminders().size());
        assertNotNull(addDialog().getDialog());
    }

    @Test
    public void anAnnounceTimeReminderWithADailyEndTimeIsSaved() {
        activity.findViewById(R.id.button_add_alarm).performClick();
        ((EditText) addDialog().getView().findViewById(R.id.editText_newCategory)).setText("ANNOUNCE TIME");
        // the daily start time, then (in the dialog that carries the category) the daily end time
        pickTime(R.id.button_timePicker, 9, 0);
        // The end-time button belongs to the dialog shown after the first pick, which is why the
        // start time is picked first.
        pickTime(R.id.button_timePicker_time_announce_day_end, 17, 0);
        assertEquals("ANNOUNCE TIME", addDialog().getArguments().getString("inputCategory"));
        tap(R.id.imageButton_saveData);

        List<AlarmRecord> saved = reminders();
        assertEquals(1, saved.size());
        assertEquals("ANNOUNCE TIME", saved.get(0).getCategory());
        // An alarm is set at the first announce time, and only one alarm has that time.
        assertEquals(1, alarms(saved.get(0).getDateScheduled()).size());
    }

    @Test
    public void withThePreAlertSwitchOffNoPreAlertIsSet() {
        activity.findViewById(R.id.button_add_alarm).performClick();
        enter("Dentist", tomorrowAt(10, 30));
        // The first test shows the pre-alert set by default, so this tap turns it off.
        tap(R.id.switch_preAlertAlarm);
        tap(R.id.imageButton_saveData);

        AlarmRecord dentist = reminders().get(0);
        assertEquals("[Dentist]", alarms(dentist.getDateScheduled()).toString());
        // No alarm is left 30 minutes before the reminder.
        assertEquals("[]", alarms(dentist.getDateScheduled() - TimeUnit.MINUTES.toMillis(30)).toString());
    }

    @Test
    public void reopenedDaysOfWeekPickerRefusesToSaveNoDay() {
        activity.findViewById(R.id.button_add_alarm).performClick();
        enter("Gym", tomorrowAt(7, 15));
        // the second time the picker opens with Monday and Wednesday selected, so the taps leave none
        for (boolean reopened : new boolean[] {false, true}) {
            tap(R.id.button_DaysOfWeek);
            MonthNames.DaysOfWeekDialog days = (MonthNames.DaysOfWeekDialog) activity.getSupportFragmentManager().findFragmentByTag("daysOfWeekAlarms");
            days.getView().findViewById(R.id.button_Monday).performClick();
            days.getView().findViewById(R.id.button_Wednesday).performClick();
            days.getView().findViewById(R.id.imageButton_daysOfWeek_saveData).performClick();
            ShadowLooper.idleMainLooper();
            if (reopened) {
                assertEquals("Please select at least 1 day of week", ShadowToast.getTextOfLatestToast());
                assertTrue(days.getDialog().isShowing());
            }
        }
        // The main dialog's save was never tapped, so nothing may be stored.
        assertEquals(0, reminders().size());
    }

    /** The category typed in the add dialog, then a first time pick, which opens that kind's blank dialog. */
    private void startAnnounceTime() {
        activity.findViewById(R.id.button_add_alarm).performClick();
        ((EditText) addDialog().getView().findViewById(R.id.editText_newCategory)).setText("ANNOUNCE TIME");
        // After this first pick, the activity shows the blank dialog for the typed category.
        pickTime(R.id.button_timePicker, 8, 0);
    }

    @Test
    public void anAnnounceTimeDialogKeepsThePickedTime() {
        startAnnounceTime();
        // This pick goes to the category's dialog, which must keep it.
        pickTime(R.id.button_timePicker, 9, 30);

        // The button shows the time as two-digit hours and minutes.
        assertEquals("09:30", ((android.widget.Button) addDialog().getView().findViewById(R.id.button_timePicker)).getText().toString());
        assertEquals(android.view.View.VISIBLE, addDialog().getView().findViewById(R.id.relativeLayout_time_announce_day_end).getVisibility());
    }

    @Test
    public void anAnnounceTimeReminderKeepsThePickedInterval() {
        startAnnounceTime();
        pickTime(R.id.button_timePicker, 9, 0);
        pickTime(R.id.button_timePicker_time_announce_day_end, 17, 0);
        // "Every 1 hour"
        ((android.widget.Spinner) addDialog().getView().findViewById(R.id.spinner_announce_time_intervals)).setSelection(2);
        tap(R.id.imageButton_saveData);

        AlarmRecord saved = reminders().get(0);
        assertEquals(0, saved.getManualRepeatingAlarmCounter());
        assertEquals(1, saved.getManualRepeatingAlarmUnit());
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The default of -1 makes a missing extra fail the check.
        assertEquals(1, shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent().getIntExtra("manual_repeating_alarm_unit", -1));
    }
}
