/*
 * Stores reminders in Realm with their alarms, starts MainActivity and lays the RecyclerView out
 * at a fixed 1080 by 1920 before rows are read or clicked. Rows are found by their view holder
 * type. Alarms are matched to a reminder through the addedAlarmTime extra on each scheduled
 * alarm's intent, with addedTime as the shared key. Each case follows a row action to its effect
 * on Realm, AlarmManager, started activities and dialogs. One case instead fills the calendar
 * through CalendarSync and lets the app's own sync create the reminders.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.CalendarSync;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.MonthNames;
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

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The reminder list of the main screen: its rows, their switch, swipe, row menu, location and edit button. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListAdapterTest {

    /**
     * 3,600,000 ms. HOUR / 2 is the half-hour pre-alert lead used in addReminder.
     */
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    private Application context;
    /**
     * Set by startMain or by startAllowingCalendar. list and rows read from it, so one of these
     * must run first.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * For example, at(2, 10) is 10:00:00.000 two days from today; days are added first and then
     * the time of day is set.
     */
    private static long at(int daysAhead, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysAhead);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** A reminder as the calendar sync stores it (event 7 of the "Work" calendar), with its alarm and a pre-alert set. */
    private long addReminder(String title, long time, String repeatType, long untilADate) {
        // nanoTime gives the key that both the record and its alarms' intents carry.
        long addedTime = System.nanoTime();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Among the arguments are the repeat type, the until date, calendar Work, event id 7,
        // location Main Street 1, then time + HOUR and time. The row shows 10:00 - 11:00 from the
        // last two, and getEventBeginTime returns time.
        realm.copyToRealm(new AlarmRecord(title, addedTime, time, 0, 0, -1, 1, "", 0, "GENERAL", 5, true, 1, true, false, 0, false,
                0, 4, 4, 1, true, 1, false, repeatType, null, null, null, 0, 999, 0, 0, 0, 0, untilADate,
                0, 0, false, 0, 0, 0, 0, 0, 0, "", "Work", "7", "", "Main Street 1", "", 0, 0, 0, 0, 0, 0,
                false, false, false, false, false, false, time + HOUR, time, 0));
        realm.commitTransaction();
        realm.close();
        // The pre-alert is half an hour before the event, so each reminder has two alarms, at time
        // - HOUR / 2 and at time.
        AlarmScheduler.scheduleAlarmWithRepeat(context, addedTime, time - HOUR / 2, title, 1, "", 0, "GENERAL", 5, true, 1, true, false,
                0, false, 0, 4, 4, true, null, null, null, null, 0, 0, 0, untilADate, false);
        AlarmScheduler.scheduleSimpleAlarm(context, addedTime, time, 0, title, 1, "", 0, "GENERAL", 5, true, 1, true, false, 0, false,
                0, 4, 4, repeatType, null, null, null, 0, 0, 0, untilADate, false);
        return addedTime;
    }

    private static AlarmRecord record(long addedTime) {
        return Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("addedTime", addedTime).findFirst();
    }

    /** The times at which the reminder's alarms are set in AlarmManager. */
    private List<Long> alarmTimes(long addedTime) {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms whose intent lacks the extra read as 0.
            if (shadowOf(alarm.operation).getSavedIntent().getLongExtra("addedAlarmTime", 0) == addedTime) {
                times.add(alarm.triggerAtTime);
            }
        }
        return times;
    }

    private RecyclerView startMain() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so that work posted during start finishes, then clears the started activities so
        // later checks see only what row actions start.
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clearNextStartedActivities();
        return list();
    }

    private RecyclerView list() {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_alarms);
        // A RecyclerView creates its child rows only once it has been measured and laid out; the
        // fixed size also gives swipe real coordinates.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The reminder rows shown, in order (footer and empty rows left out). */
    private List<View> rows() {
        // Idles first, so adapter changes from the last action are applied before the children are
        // read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = list();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are filtered by holder type, not by position.
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof AlarmListAdapter.AlarmViewHolder) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void tapInDialog(int button) {
        latestDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private PopupWindow openRowMenu(View row) {
        row.findViewById(R.id.imageButton_popUpMenu).performClick();
        // Robolectric keeps the last shown popup window, which the row's menu button opens.
        PopupWindow menu = shadowOf(context).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    @Test
    public void rowsShowTheRemindersTitlesAndTimesButNotTheMarkerRows() {
        long dentist = at(2, 10);
        // In December an until date 20 days away would fall in next year. Tonight at 23:00 keeps
        // it in this year, so the row shows no year.
        long until = Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER ? at(0, 23) : at(20, 9);
        addReminder("Dentist", dentist, null, 0L);
        addReminder("Stand-up", at(1, 9), "DailyAlarm", until);

        startMain();
        assertEquals(2, rows().size());
        // Stand-up is tomorrow and Dentist is two days away, so Stand-up is the first row.
        View standUp = rows().get(0);
        View dentistRow = rows().get(1);

        assertEquals("Stand-up", text(standUp, R.id.textView_alarmTitle));
        // The end time is an hour after the start, from the time + HOUR argument.
        assertEquals("09:00 - 10:00", text(standUp, R.id.textView_time));
        assertEquals("Daily", text(standUp, R.id.textView_alarmType));
        // An until-date in this year shows without its year
        assertEquals("Until - " + new SimpleDateFormat("dd MMM").format(until), text(standUp, R.id.textView_untilADate));

        assertEquals("Dentist", text(dentistRow, R.id.textView_alarmTitle));
        assertEquals("10:00 - 11:00", text(dentistRow, R.id.textView_time));
        assertEquals(new SimpleDateFormat("dd MMM").format(dentist), text(dentistRow, R.id.textView_date));
        assertEquals("Work", text(dentistRow, R.id.textView_alarmCalendarName));
        assertEquals("Main Street 1", text(dentistRow, R.id.textView_location));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_no_items).getVisibility());
    }

    @Test
    public void noReminderShowsTheEmptyView() {
        startMain();
        assertEquals(0, rows().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_items).getVisibility());
    }

    @Test
    public void theSwitchOffCancelsTheAlarmAndOnSetsItAgainKeepingTheEvent() {
        long time = at(2, 10);
        long dentist = addReminder("Dentist", time, null, 0L);
        startMain();
        // Two alarms: the pre-alert and the event itself.
        assertEquals(2, alarmTimes(dentist).size());

        Switch status = (Switch) rows().get(0).findViewById(R.id.switch_status);
        assertTrue(status.isChecked());
        // Switching off cancels both alarms and marks the record completed.
        status.performClick();
        assertTrue(alarmTimes(dentist).isEmpty());
        assertEquals(1, record(dentist).getCompleted());

        // Looked up again after the change instead of reusing the old view.
        status = (Switch) rows().get(0).findViewById(R.id.switch_status);
        assertFalse(status.isChecked());
        status.performClick();
        ShadowLooper.idleMainLooper();

        AlarmRecord dentistRecord = record(dentist);
        assertEquals(0, dentistRecord.getCompleted());
        // Switching back on sets both alarms again at their original times.
        assertTrue(alarmTimes(dentist).contains(time));
        assertTrue(alarmTimes(dentist).contains(time - HOUR / 2));
        // The re-created record keeps the event: its row shows the same date and the edit button opens it
        assertEquals("7", dentistRecord.getEventId());
        assertEquals("Work", dentistRecord.getCalendarName());
        assertEquals(time, dentistRecord.getEventBeginTime());
        View row = rows().get(0);
        assertEquals("10:00 - 11:00", text(row, R.id.textView_time));
        assertTrue(((Switch) row.findViewById(R.id.switch_status)).isChecked());
        row.findViewById(R.id.imageButton_editEvent).performClick();
        // The edit button opens the calendar event by its id, 7.
        assertEquals("content://com.android.calendar/events/7", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void switchingOneSyncedReminderOffLeavesTheOthersAlarmsSet() {
        // This case uses the app's own sync, so the reminders carry what the sync stores.
        CalendarSync.setUpDevice();
        long personal = CalendarSync.calendar("Personal");
        CalendarSync.timedEvent(personal, "Dentist", System.currentTimeMillis() + HOUR);
        CalendarSync.timedEvent(personal, "Team call", System.currentTimeMillis() + 2 * HOUR);
        activity = CalendarSync.startAllowingCalendar();
        // The reminder at index 0 is the one watched, while the switch in the row at index 1 is
        // clicked.
        long dentist = CalendarSync.reminders().get(0).getAddedTime();
        List<Long> dentistAlarms = alarmTimes(dentist);

        ((Switch) rows().get(1).findViewById(R.id.switch_status)).performClick();
        // The watched reminder's alarm times must be identical before and after the click.
        assertEquals(dentistAlarms, alarmTimes(dentist));
    }

    @Test
    public void aSwipeAsksThenDeletesTheReminderAndItsTwoAlarms() {
        long dentist = addReminder("Dentist", at(2, 10), null, 0L);
        long gym = addReminder("Gym", at(3, 18), null, 0L);
        startMain();

        // The first row is Dentist, two days away, ahead of Gym at three days.
        swipe(rows().get(0));
        assertEquals("Delete alarm", ((TextView) latestDialog().findViewById(R.id.alertTitle)).getText().toString());
        tapInDialog(DialogInterface.BUTTON_POSITIVE);

        assertNull(record(dentist));
        assertTrue(alarmTimes(dentist).isEmpty());
        // Gym keeps both of its alarms.
        assertEquals(2, alarmTimes(gym).size());
        assertEquals(1, rows().size());
        assertEquals("Gym", text(rows().get(0), R.id.textView_alarmTitle));

        // Cancel keeps it
        swipe(rows().get(0));
        tapInDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(record(gym));
        assertEquals(1, rows().size());
    }

    /** Drags the row across the list, as a finger does. */
    private void swipe(View row) {
        RecyclerView list = list();
        // y is the vertical centre of the row in list coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 900, y, 0));
        // Moves from x 850 down to 50 in steps of 50, which is 17 moves timed 50 to 850 ms after
        // the down event, with the up event at 900 ms.
        for (int x = 850; x >= 50; x -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + (900 - x), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_UP, 50, y, 0));
        // Advances the looper by two seconds, so delayed tasks from the swipe run before the
        // dialog is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void theRowMenuSkipsTheNextOccurrenceOfARepeatingReminder() {
        long time = at(1, 7);
        long walk = addReminder("Walk", time, "DailyAlarm", 0L);
        startMain();

        PopupWindow menu = openRowMenu(rows().get(0));
        // Menu entries are found by their tag.
        menu.getContentView().findViewWithTag("skip_next").performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(menu.isShowing());
        // A daily reminder moves from 07:00 tomorrow to exactly one day later.
        long next = time + TimeUnit.DAYS.toMillis(1);
        assertEquals(next, record(walk).getDateScheduled());
        // Only one alarm remains for the reminder, and it is at the new time.
        assertEquals(java.util.Collections.singletonList(next), alarmTimes(walk));

        // Its help explains it
        openRowMenu(rows().get(0)).getContentView().findViewWithTag("help_skipNext").performClick();
        assertEquals("Skip next alarm", ((TextView) latestDialog().findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void skippingPastTheUntilDateIsRefused() {
        long time = at(1, 7);
        // The until date is one hour after the first occurrence, so the next occurrence, a day
        // later, falls past it.
        long walk = addReminder("Walk", time, "DailyAlarm", time + HOUR);
        startMain();

        openRowMenu(rows().get(0)).getContentView().findViewWithTag("skip_next").performClick();

        // Both the date and the alarm stay unchanged.
        assertEquals(time, record(walk).getDateScheduled());
        assertTrue(alarmTimes(walk).contains(time));
    }

    @Test
    public void theRowMenuDeletesAfterAskingAndCancelKeeps() {
        long dentist = addReminder("Dentist", at(2, 10), null, 0L);
        startMain();

        openRowMenu(rows().get(0)).getContentView().findViewWithTag("delete").performClick();
        tapInDialog(DialogInterface.BUTTON_NEGATIVE);
        // Cancel keeps the record and its row.
        assertNotNull(record(dentist));
        assertEquals(1, rows().size());

        openRowMenu(rows().get(0)).getContentView().findViewWithTag("delete").performClick();
        tapInDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(record(dentist));
        assertTrue(alarmTimes(dentist).isEmpty());
        assertEquals(0, rows().size());
    }

    @Test
    public void theRowMenuOpensTheEditorToDuplicateAndForPostDismissNotesThatShowAtOnce() {
        // the phone's system sounds, which the editor offers (a stand-in, README)
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        addReminder("Dentist", at(2, 10), null, 0L);
        startMain();

        openRowMenu(rows().get(0)).getContentView().findViewWithTag("duplicate").performClick();
        ShadowLooper.idleMainLooper();
        MonthNames duplicate = (MonthNames) activity.getSupportFragmentManager().findFragmentByTag("Add0");
        assertEquals("Dentist", duplicate.getArguments().getString("input"));
        // The duplicate editor is tagged Add0 and gets the title but no addedTime.
        assertFalse(duplicate.getArguments().containsKey("addedTime"));

        openRowMenu(rows().get(0)).getContentView().findViewWithTag("post_dismiss_notes").performClick();
        ShadowLooper.idleMainLooper();
        // The second editor opened gets the tag Add1.
        MonthNames notes = (MonthNames) activity.getSupportFragmentManager().findFragmentByTag("Add1");
        assertEquals("POST DISMISS NOTES", notes.getArguments().getString("post_dismiss_notes"));
        // the saved note shows in the row at once
        ((EditText) notes.getView().findViewById(R.id.editText_input)).append("no cavities");
        notes.getView().findViewById(R.id.imageButton_saveData).performClick();
        // The row title has the saved note appended after a blank line.
        assertEquals("Dentist\n\nPost-Dismiss notes : no cavities", text(rows().get(0), R.id.textView_alarmTitle));
    }

    @Test
    public void theLocationOpensNavigation() {
        addReminder("Dentist", at(2, 10), null, 0L);
        startMain();

        rows().get(0).findViewById(R.id.textView_location).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The location goes into the navigation query as stored, spaces included.
        assertEquals("google.navigation:q=Main Street 1", navigation.getDataString());
    }

    @Test
    public void theEditButtonOpensTheEventFiveTimesThenThePremiumDialog() {
        long time = at(2, 10);
        addReminder("Dentist", time, null, 0L);
        startMain();

        // Each of the first five taps opens the event with its begin time.
        for (int i = 0; i < 5; i++) {
            rows().get(0).findViewById(R.id.imageButton_editEvent).performClick();
            Intent edit = shadowOf(activity).getNextStartedActivity();
            assertEquals("content://com.android.calendar/events/7", edit.getDataString());
            assertEquals(time, edit.getLongExtra("beginTime", 0));
        }
        rows().get(0).findViewById(R.id.imageButton_editEvent).performClick();
        // The sixth tap opens nothing and shows the premium dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("PREMIUM Version", ((TextView) latestDialog().findViewById(R.id.alertTitle)).getText().toString());
    }
}
