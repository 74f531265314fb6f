/*
 * Reminders are written straight into Realm, with their alarms set through AlarmScheduler, and the
 * widget's views are read back through ShadowAppWidgetManager. Before each test, MainActivity is
 * started and the started services are cleared. Then the test adds reminders and a widget. Each
 * tap on a widget button is followed by idling the main looper, so the provider's update lands
 * before the shown texts are read. Paging, mark done and skip next are checked against Realm and
 * the scheduled alarms. The settings activity's filters are checked against the widget's count,
 * and the voice summary is checked against what the text-to-speech shadow records.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.WidgetActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import io.realm.Realm;

import java.util.Calendar;
import java.util.List;

/** The home-screen widget, its settings screen and the voice summary, driven from the widget's buttons. */
@RunWith(RobolectricTestRunner.class)
public class AlarmWidgetProviderTest {

    /**
     * One day in milliseconds, 86,400,000. The trailing L makes the last multiplication use long
     * arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Application context;
    private ShadowAppWidgetManager widgets;
    /**
     * Set by addWidget. The shown and tap helpers read the widget with this id, so addWidget must
     * run before them.
     */
    private int widgetId;

    @Before
    public void startApp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric lists binds among the started services: the drawer's bind to the store
        shadowOf(context).clearStartedServices();
        // The shadow lets the tests create a widget and read its current views.
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    /** A reminder stored as the editor stores it, with its alarm set. */
    private long addReminder(String title, String category, int criticality, String repeatType, long time) {
        // The plain variant passes no months of year and a repeating day of 0.
        return addReminder(title, category, criticality, repeatType, null, 0, time);
    }

    private long addReminder(String title, String category, int criticality, String repeatType, String monthsOfYear, int repeatingDay, long time) {
        // nanoTime gives each reminder added in turn its own addedTime, the key that the record
        // and its alarm share.
        long addedTime = System.nanoTime();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The positional arguments take the caller's title, addedTime, time, criticality,
        // category, repeat type, months of year and repeating day. Every other argument is the
        // same for each reminder these tests add.
        realm.copyToRealm(new AlarmRecord(title, addedTime, time, 0, 0, -1, 1, "", criticality, category, 5, true, 1, true, true, 0, true,
                0, 0, 0, 1, false, 1, false, repeatType, null, null, monthsOfYear, repeatingDay, 0, 0, 0, 0, 0, 0L,
                0, 0, false, 0, 0, 0, 0, 0, 0, "", "", "", "", "", "", 0, 0, 0, 0, 0, 0,
                false, false, false, false, false, false, 0, 0, 0));
        realm.commitTransaction();
        realm.close();
        // Sets the alarm under the same addedTime, so mark done and skip next can be checked
        // against AlarmManager.
        AlarmScheduler.scheduleSimpleAlarm(context, addedTime, time, 0, title, 1, "", criticality, category, 5, true, 1, true, true,
                0, true, 0, 0, 0, repeatType, null, null, null, 0, 0, 0, 0L, false);
        return addedTime;
    }

    private static AlarmRecord record(long addedTime) {
        // findFirst returns null once the record has been deleted.
        return Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("addedTime", addedTime).findFirst();
    }

    private void addWidget() {
        // The first reminder is read right after this call, so creating the widget alone must fill
        // its views.
        widgetId = widgets.createWidget(AlarmWidgetProvider.class, R.layout.alarm_widget);
    }

    private String shown(int viewId) {
        // Reads the widget's current views, so a read after a tap sees the update.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    private void tap(int buttonId) {
        widgets.getViewFor(widgetId).findViewById(buttonId).performClick();
        // Runs whatever the click queued on the main thread before the widget is read again.
        ShadowLooper.idleMainLooper();
    }

    private boolean alarmSetAt(long time) {
        // Matches any alarm at exactly this time, whichever reminder it belongs to.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.triggerAtTime == time) {
                return true;
            }
        }
        return false;
    }

    /** Once the multi-choice dialog shows, unchecks the named item and presses OK. */
    private static void uncheckAndConfirm(String item) {
        // Idles first, so the dialog opened by the preceding click is showing.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their label text; the click toggles the matching item.
            if (item.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void widgetShowsTheUpcomingRemindersAndPagesThroughThem() {
        long now = System.currentTimeMillis();
        addReminder("Pay the rent", "GENERAL", 0, null, now + DAY);
        addReminder("Call the bank", "GENERAL", 0, null, now + 2 * DAY);
        // In the past, so the widget counts only the two future reminders and shows 1/2.
        addReminder("Yesterday's call", "GENERAL", 0, null, now - DAY);
        addWidget();

        assertEquals("1/2", shown(R.id.textView_widget_position));
        assertEquals("Pay the rent", shown(R.id.textView_widget_title));
        assertEquals("GENERAL", shown(R.id.textView_widget_category));

        tap(R.id.button_widget_next);
        assertEquals("2/2", shown(R.id.textView_widget_position));
        assertEquals("Call the bank", shown(R.id.textView_widget_title));
        // Next on the last item stays there instead of wrapping round to the first.
        tap(R.id.button_widget_next);
        assertEquals("Call the bank", shown(R.id.textView_widget_title));

        tap(R.id.button_widget_previous);
        assertEquals("1/2", shown(R.id.textView_widget_position));
        assertEquals("Pay the rent", shown(R.id.textView_widget_title));
        // Previous on the first item also stays there.
        tap(R.id.button_widget_previous);
        assertEquals("Pay the rent", shown(R.id.textView_widget_title));
    }

    @Test
    public void widgetSettingsReachedFromTheWidgetLeaveOutExcludedCategoriesAndCriticalities() {
        long now = System.currentTimeMillis();
        addReminder("Pay the rent", "GENERAL", 2, null, now + DAY);
        addReminder("Football", "SPORT", 0, null, now + 2 * DAY);
        // Water the plants is GENERAL, which stays checked, so only unchecking Low can remove it;
        // that ties criticality 1 to the label Low.
        addReminder("Water the plants", "GENERAL", 1, null, now + 3 * DAY);
        addWidget();
        assertEquals("1/3", shown(R.id.textView_widget_position));

        tap(R.id.button_widget_settings);
        // The settings button starts WidgetActivity; Robolectric records the intent, and the test
        // builds the activity from it.
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(WidgetActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<WidgetActivity> settings = Robolectric.buildActivity(WidgetActivity.class, started).setup();
        settings.get().findViewById(R.id.button_filter_calendars).performClick();
        uncheckAndConfirm("SPORT");
        settings.get().findViewById(R.id.button_widget_criticality).performClick();
        uncheckAndConfirm("Low");
        // Back finishes the settings screen; the idle below lets the widget update that follows
        // run.
        settings.get().findViewById(R.id.imageButton_navigate_back_filter_calendars).performClick();
        assertTrue(settings.get().isFinishing());
        ShadowLooper.idleMainLooper();

        // SPORT removes Football and Low removes Water the plants, which leaves 1/1.
        assertEquals("1/1", shown(R.id.textView_widget_position));
        assertEquals("Pay the rent", shown(R.id.textView_widget_title));
        tap(R.id.button_widget_next);
        assertEquals("Pay the rent", shown(R.id.textView_widget_title));
    }

    @Test
    public void withNoRemindersTheCategoryDialogClosesOnOk() {
        // No reminders have been added, so the category list is empty.
        WidgetActivity settings = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        settings.findViewById(R.id.button_filter_calendars).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, dialog.getListView().getAdapter().getCount());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // OK must still close the dialog when there is nothing to choose.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void markDoneCompletesTheShownReminderAndCancelsItsAlarm() {
        long now = System.currentTimeMillis();
        long rent = addReminder("Pay the rent", "GENERAL", 0, null, now + DAY);
        addReminder("Call the bank", "GENERAL", 0, null, now + 2 * DAY);
        addWidget();
        // addReminder set the alarm at the reminder's exact time.
        assertTrue(alarmSetAt(now + DAY));

        tap(R.id.button_widget_mark_done);

        // A completed value of 1 marks the reminder done, and the record stays in Realm.
        assertEquals(1, record(rent).getCompleted());
        assertFalse(alarmSetAt(now + DAY));
        // The done reminder drops out of the widget, leaving only Call the bank at 1/1.
        assertEquals("1/1", shown(R.id.textView_widget_position));
        assertEquals("Call the bank", shown(R.id.textView_widget_title));
    }

    @Test
    public void skipNextMovesOnlyARepeatingReminderToItsNextOccurrence() {
        long now = System.currentTimeMillis();
        long daily = addReminder("Take the pills", "GENERAL", 0, "DailyAlarm", now + DAY);
        // One hour after the daily reminder, so the daily one shows first.
        long oneOff = addReminder("Call the bank", "GENERAL", 0, null, now + DAY + 60 * 60 * 1000L);
        addWidget();
        assertEquals("Take the pills", shown(R.id.textView_widget_title));

        tap(R.id.button_widget_skip_next);

        long skipped = record(daily).getDateScheduled();
        // Expected one day later, give or take an hour.
        assertEquals(now + 2 * DAY, skipped, 60 * 60 * 1000L);
        assertTrue(alarmSetAt(skipped));
        // The daily reminder now falls after the one-off, so the one-off shows first.
        assertEquals("Call the bank", shown(R.id.textView_widget_title));

        tap(R.id.button_widget_skip_next);
        // Skip next on a one-off reminder leaves its date unchanged, and it stays shown.
        assertEquals(now + DAY + 60 * 60 * 1000L, record(oneOff).getDateScheduled());
        assertEquals("Call the bank", shown(R.id.textView_widget_title));
    }

    /** A time later today, the given fraction of the way from now to 23:59. */
    private static long laterToday(double fraction) {
        // For example, at 18:00 with a fraction of 0.5, the 359 minutes to 23:59 halve to 179.5,
        // which gives about 20:59:30.
        Calendar endOfDay = Calendar.getInstance();
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        // Seconds are zeroed, but the milliseconds keep their current value.
        endOfDay.set(Calendar.SECOND, 0);
        long now = System.currentTimeMillis();
        return now + (long) ((endOfDay.getTimeInMillis() - now) * fraction);
    }

    /** Starts the voice summary as the play button does and lets the speech engine start. */
    private ShadowTextToSpeech speakSummary(Intent intent) {
        // Built and started by hand, because Robolectric only records start requests.
        Robolectric.buildService(VoiceSummaryService.class, intent).create().startCommand(0, 1);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Reports to the listener that the engine started with SUCCESS; speaking waits for this
        // call.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return speech;
    }

    @Test
    public void playButtonSpeaksTodaysRemindersOnceTheEngineHasStartedThenStops() {
        long now = System.currentTimeMillis();
        addReminder("Pay the rent", "GENERAL", 0, null, laterToday(0.3));
        addReminder("Call the bank", "GENERAL", 0, null, laterToday(0.6));
        addReminder("Tomorrow's call", "GENERAL", 0, null, now + DAY);
        addWidget();

        tap(R.id.button_widget_play);
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(VoiceSummaryService.class.getName(), started.getComponent().getClassName());
        ServiceController<VoiceSummaryService> service = Robolectric.buildService(VoiceSummaryService.class, started).create().startCommand(0, 1);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Nothing is spoken before the engine reports that it has started.
        assertTrue(speech.getSpokenTextList().isEmpty());

        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        List<String> spoken = speech.getSpokenTextList();
        // The count is 2 because Tomorrow's call is not today; the expected text includes the
        // trailing spaces and dots.
        assertTrue(spoken.contains("You have 2 pending tasks today   ... "));
        assertTrue(spoken.contains("Pay the rent"));
        assertTrue(spoken.indexOf("Pay the rent") < spoken.indexOf("Call the bank"));
        assertFalse(spoken.contains("Tomorrow's call"));
        // The closing line is spoken last.
        assertEquals("Have a nice day", speech.getLastSpokenText());
        // The service is not yet stopped after speaking, but it is stopped once the main looper
        // has run, so the stop is queued on the main thread.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void summaryReadsAnAnnounceIntervalAndASingleMonthAsTheListDoes() {
        // An ANNOUNCE TIME reminder with Manual repeat is read as every 15 minutes.
        addReminder("Time check", "ANNOUNCE TIME", 0, "Manual", laterToday(0.3));
        // MonthsOfYear with Jan and a repeating day of 5 reads as the 5th of January.
        addReminder("Renew the passport", "GENERAL", 0, "MonthsOfYear", "Jan", 5, laterToday(0.6));

        List<String> spoken = speakSummary(new Intent(context, VoiceSummaryService.class)).getSpokenTextList();

        // The expected strings keep the extra spaces that the summary produces.
        assertTrue(spoken.contains(" This  task repeats Every 15 minutes"));
        assertTrue(spoken.contains(" This  task repeats  On 5th of January of every year"));
    }
}
