/*
 * Drives a reminder's alarm from storage to the ringing screen under Robolectric. Each test stores
 * reminders in Realm and schedules them through AlarmScheduler, or adds them through the main
 * screen's dialogs. It then fires the shadow AlarmManager's pending intent and runs the started
 * AlarmNotificationService by hand until its notification appears. The notification's full-screen
 * intent is used to build AlarmTriggeredActivity. Tests tap dismiss or snooze, shake the phone or
 * advance the looper clock, then check the Realm record, the next scheduled alarm, speech, sound,
 * volume and vibration. The helpers that read started services and activities take entries off
 * Robolectric's queues, so the order of calls matters.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.providers.media.MediaProvider;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.AlarmNotificationService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.DetectAppClosed_startService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.TimeAnnounceService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Widgets.VoiceSummaryService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** A reminder's alarm fires: AlarmManager, the wakeful receiver, the notification service, the ringing screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTriggeredActivityTest {

    /**
     * The application from RuntimeEnvironment, reset in startApp before every test and used for
     * system services and the started-service queue.
     */
    private Application context;
    /**
     * Every MediaPlayer created during a test, in creation order, filled by the create listener
     * set in startApp. Tests read the last entry for the ringing sound or the first for the timed
     * sound, and an empty list means no sound was made at all.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void startApp() {
        context = RuntimeEnvironment.getApplication();
        // Each test begins with MainActivity created, started and resumed.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Every media source reports a 60000 ms duration and no preparation delay, so a player can
        // start at once and outlasts the 30-second cut-off that one test waits for.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // US English is marked available so the shadow speech engine accepts it when the ringing
        // screen sets its language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    }

    /** A reminder saved as the editor saves it (snooze index 1 = 10 min, volume 5, vibrate, crescendo), its alarm set. */
    private long addReminder(String title, String category, String repeatType, long time, int unattendedType, int unattendedLevel) {
        // The nanoTime value is the reminder's key: it is stored as the record's addedTime and
        // carried as the alarm intent's "addedAlarmTime" extra, which is how record and alarmOf
        // find it again.
        long addedTime = System.nanoTime();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The title, time, category, repeat type and unattended values given here are passed again
        // to the scheduling call below. The note "Bring the card" is what the notes tests expect
        // to see and hear.
        realm.copyToRealm(new AlarmRecord(title, addedTime, time, 0, 0, -1, 1, "", 0, category, 5, true, 1, true, true, 0, true,
                unattendedType, unattendedLevel, unattendedLevel, 1, false, 1, false, repeatType, null, null, null, 0, 0, 0, 0, 0, 0, 0L,
                0, 0, false, 0, 0, 0, 0, 0, 0, "", "", "", "", "", "Bring the card", 0, 0, 0, 0, 0, 0,
                false, false, false, false, false, false, 0, 0, 0));
        // The record is committed before the alarm is scheduled, so it is already stored by the
        // time the alarm can fire.
        realm.commitTransaction();
        realm.close();
        AlarmScheduler.scheduleAlarmWithRepeat(context, addedTime, time, title, 1, "", 0, category, 5, true, 1, true, true, 0, true,
                unattendedType, unattendedLevel, unattendedLevel, false, repeatType, null, null, null, 0, 0, 0, 0L, false);
        return addedTime;
    }

    /**
     * Shorthand for a GENERAL reminder with unattended type and level 0. A null repeatType is how
     * these tests make a one-off.
     */
    private long addReminder(String title, String repeatType, long time) {
        return addReminder(title, "GENERAL", repeatType, time, 0, 0);
    }

    private static AlarmRecord record(long addedTime) {
        // Realm's findFirst returns null when no record has this key, so a getter on the result
        // would then throw NullPointerException.
        return Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("addedTime", addedTime).findFirst();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowAlarmManager.ScheduledAlarm alarmOf(long addedTime) {
        // Scans the alarms still scheduled and returns the first whose saved intent carries this
        // key. If none matches, it fails with an AssertionError, for example once a one-off has
        // been dismissed.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getLongExtra("addedAlarmTime", 0) == addedTime) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + addedTime);
    }

    private Intent startedService(Class<?> service) {
        Intent intent;
        // Takes intents off the started-service queue, discarding those for other services or with
        // no component. Each call consumes what it passes, so two runs of the same service need
        // two starts. When the queue runs dry, getNextStartedService returns null and getComponent
        // throws NullPointerException.
        do {
            intent = shadowOf(context).getNextStartedService();
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(service.getName()));
        return intent;
    }

    /** Fires the alarm as AlarmManager would and runs the notification service until its full-screen notification shows. */
    private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) throws InterruptedException {
        // The id is read before firing, with -1 if the extra is absent, and is then used as the
        // notification id to wait for.
        int alarmId = shadowOf(alarm.operation).getSavedIntent().getIntExtra("alarmId", -1);
        alarms().fireAlarm(alarm);
        // Idling lets the fired broadcast run its receiver, which must start the notification
        // service for startedService to find it.
        ShadowLooper.idleMainLooper();
        // Robolectric does not run started services by itself, so the service is built from its
        // start intent, created and given startCommand with flags 0 and startId 1.
        Robolectric.buildService(AlarmNotificationService.class, startedService(AlarmNotificationService.class)).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 500 times at 20 ms, so about 10 seconds, because the notification is not
        // posted synchronously with startCommand. If it never appears, null is returned and open
        // then fails on it.
        for (int i = 0; i < 500 && shadowOf(notifications).getNotification(alarmId) == null; i++) {
            Thread.sleep(20);
        }
        return shadowOf(notifications).getNotification(alarmId);
    }

    /** The screen the notification opens, as the system opens it over the lock screen. */
    private AlarmTriggeredActivity open(Notification notification) throws Exception {
        // Sending the full-screen PendingIntent records a started activity. Idling delivers it,
        // and that intent is then taken off the queue and built into the screen with create, start
        // and resume.
        notification.fullScreenIntent.send();
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(AlarmTriggeredActivity.class, shadowOf(context).getNextStartedActivity()).setup().get();
    }

    private AlarmTriggeredActivity ring(long addedTime) throws Exception {
        return open(fire(alarmOf(addedTime)));
    }

    /** The speech engine of the ringing screen, ready, and what it was given said. */
    private static ShadowTextToSpeech speech() {
        // The last TextToSpeech created is taken to be the ringing screen's. The shadow engine
        // never reports ready by itself, so onInit(SUCCESS) is called by hand, and idling lets any
        // speech posted in response run.
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();
        return shadowOf(speech);
    }

    /** The settings screen that a subscriber opens, changed by a tap on each view, and left by its back arrow. */
    private static void changeSettings(int... viewIds) {
        // Content-resolver requests to the MediaStore authority go to MediaProvider while the
        // settings screen is built. Settings must be changed this way before a reminder is rung
        // for the ringing screen to see them.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int id : viewIds) {
            settings.findViewById(id).performClick();
        }
        settings.findViewById(R.id.imageButton_navigate_back_settings).performClick();
    }

    private static long inMinutes(int minutes) {
        // Milliseconds from now, for example inMinutes(90) is now + 5,400,000 ms. The long literal
        // keeps the product from overflowing int.
        return System.currentTimeMillis() + minutes * 60000L;
    }

    /**
     * Adds one calendar day, which keeps the local clock time across a daylight-saving change
     * instead of adding 86,400,000 ms. With clearSeconds the seconds are zeroed but milliseconds
     * kept, so 10:31:42.500 becomes 10:31:00.500 the next day.
     */
    private static long nextDay(long time, boolean clearSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        if (clearSeconds) {
            calendar.set(Calendar.SECOND, 0);
        }
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /** The add dialog from the main screen's add button: title, time, date, the given switches and buttons, save. */
    private long addFromTheStart(String title, Calendar when, int... taps) {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // AsyncTasks run synchronously on the calling thread, so the save has finished before the
        // Realm lookup at the end.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_add_alarm).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_input)).setText(title);
        // The latest dialog is read again after each step because the time and date pickers open
        // dialogs of their own. Once Set is tapped and the looper idled, the latest dialog must
        // again be the add dialog holding the next button.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_timePicker).performClick();
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        ((TimePicker) timeDialog.findViewById(R.id.time_picker)).setHour(when.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) timeDialog.findViewById(R.id.time_picker)).setMinute(when.get(Calendar.MINUTE));
        timeDialog.findViewById(R.id.button_timeSet).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_datePicker).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dateDialog.findViewById(R.id.date_picker)).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        dateDialog.findViewById(R.id.button_dateSet).performClick();
        ShadowLooper.idleMainLooper();
        // The extra taps are clicked in the add dialog in the given order, for example the daily
        // button and then the voice-summary switch.
        for (int id : taps) {
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.imageButton_saveData).performClick();
        ShadowLooper.idleMainLooper();
        // The reminder is found by its title, so titles must differ within a test. If the save did
        // not happen, findFirst is null and this throws NullPointerException.
        return Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("input", title).findFirst().getAddedTime();
    }

    @Test
    public void reminderAddedFromTheStartRingsWhenItsAlarmFires() throws Exception {
        // Tomorrow at the current hour and minute, so the time set in the pickers lies ahead.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        long dentist = addFromTheStart("Dentist", tomorrow, R.id.switch_vibrate);
        // A second pending reminder, so ring has to pick the dentist's alarm out of two by its
        // key.
        addReminder("Call the bank", null, inMinutes(90));

        AlarmTriggeredActivity screen = ring(dentist);
        // From the start, notes are read aloud once, and then the sound rings
        assertEquals("Dentist", speech().getLastSpokenText());

        assertEquals("Dentist", ((TextView) screen.findViewById(R.id.textView_alarmTitle)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A reminder added through the dialog rings at the alarm stream's maximum, unlike
        // addReminder's volume of 5 checked elsewhere.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Ringing also starts DetectAppClosed_startService with a "calendarBaseTime" extra; the
        // swipe-away test relies on that start.
        assertTrue(startedService(DetectAppClosed_startService.class).hasExtra("calendarBaseTime"));
    }

    @Test
    public void dismissingADailyReminderWithVoiceSummaryStartsTheSummary() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        long walk = addFromTheStart("Walk", tomorrow, R.id.button_dailyAlarm, R.id.switch_voiceSummary);

        ring(walk).findViewById(R.id.button_dismiss).performClick();

        // The dismiss tap is expected to have started VoiceSummaryService. It is run by hand and
        // its speech engine made ready, so the phrase it speaks can be read.
        Robolectric.buildService(VoiceSummaryService.class, startedService(VoiceSummaryService.class)).create().startCommand(0, 1);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Have a nice day", shadowOf(speech).getLastSpokenText());
    }

    @Test
    public void dismissCompletesAOneOff() throws Exception {
        long dentist = addReminder("Dentist", null, inMinutes(1));
        long bank = addReminder("Call the bank", null, inMinutes(90));

        AlarmTriggeredActivity screen = ring(dentist);
        assertEquals("Bring the card", ((TextView) screen.findViewById(R.id.textView_alarmNotes)).getText().toString());
        // The stream volume equals the 5 stored with the reminder.
        assertEquals(5, ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM));
        screen.findViewById(R.id.button_dismiss).performClick();

        // Dismiss completes only the reminder that rang. The screen finishes, and only one alarm
        // stays scheduled, the bank's.
        assertEquals(1, record(dentist).getCompleted());
        assertEquals(0, record(bank).getCompleted());
        assertTrue(screen.isFinishing());
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void snoozeSetsANewAlarmOneSnoozeLengthLater() throws Exception {
        long time = inMinutes(1);
        long dentist = addReminder("Dentist", null, time);

        // before and after bracket the snooze tap. With the 10-minute snooze of index 1, a tap at
        // T must give a trigger between before + 600,000 and after + 600,000.
        long before = System.currentTimeMillis();
        ring(dentist).findViewById(R.id.button_snooze).performClick();
        long after = System.currentTimeMillis();

        ShadowAlarmManager.ScheduledAlarm snoozed = alarmOf(dentist);
        assertTrue(snoozed.triggerAtTime >= before + 10 * 60000L && snoozed.triggerAtTime <= after + 10 * 60000L);
        // The snooze alarm still carries the original time as its "timeNextOccurence" extra, and
        // the record is neither completed nor moved.
        assertEquals(time, shadowOf(snoozed.operation).getSavedIntent().getLongExtra("timeNextOccurence", 0));
        assertEquals(0, record(dentist).getCompleted());
        assertEquals(time, record(dentist).getDateScheduled());
    }

    @Test
    public void dailyReminderGetsItsNextDay() throws Exception {
        long time = inMinutes(1);
        long walk = addReminder("Walk", "DailyAlarm", time);

        ring(walk).findViewById(R.id.button_dismiss).performClick();

        assertEquals(0, record(walk).getCompleted());
        // Dismissing a "DailyAlarm" moves both the record and its alarm exactly one calendar day,
        // keeping the seconds (clearSeconds false).
        assertEquals(nextDay(time, false), record(walk).getDateScheduled());
        assertEquals(nextDay(time, false), alarmOf(walk).triggerAtTime);
    }

    @Test
    public void snoozedDailyReminderKeepsItsOccurrenceWhenDismissed() throws Exception {
        long time = inMinutes(1);
        long walk = addReminder("Walk", "DailyAlarm", time);
        ring(walk).findViewById(R.id.button_snooze).performClick();

        // The second ring fires the snooze alarm. Dismissing it still schedules one day after the
        // original time, not after the snoozed one.
        ring(walk).findViewById(R.id.button_dismiss).performClick();

        assertEquals(nextDay(time, false), record(walk).getDateScheduled());
    }

    @Test
    public void shakingThePhoneSnoozes() throws Exception {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before ringing so that the ringing screen can find it and
        // register for its events.
        shadowOf(sensors).addSensor(accelerometer);
        long dentist = addReminder("Dentist", null, inMinutes(1));
        AlarmTriggeredActivity screen = ring(dentist);

        // A reading of 0, 0, 1 leaves the screen ringing, while 20, 20, 15 snoozes it. The new
        // trigger lies beyond nine minutes from now.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 1}).build());
        assertFalse(screen.isFinishing());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 20, 15}).build());

        assertTrue(screen.isFinishing());
        assertTrue(alarmOf(dentist).triggerAtTime > inMinutes(9));
    }

    @Test
    public void unattendedAlarmDismissesItselfAfterItsLevel() throws Exception {
        // Unattended type 2 with level 0: the screen must still be ringing after 14 seconds of
        // looper time and finished by 15, with the reminder completed.
        long dentist = addReminder("Dentist", "GENERAL", null, inMinutes(1), 2, 0);
        AlarmTriggeredActivity screen = ring(dentist);

        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(screen.isFinishing());
        assertEquals(1, record(dentist).getCompleted());
    }

    @Test
    public void speakingAlarmSpeaksTheReminder() throws Exception {
        // With the "SPEAKING ALARM" category, the title itself is spoken.
        long pills = addReminder("Take the pills", "SPEAKING ALARM", null, inMinutes(1), 0, 0);
        ring(pills);

        assertEquals("Take the pills", speech().getLastSpokenText());
    }

    @Test
    public void readNotesInALoopSpeakTheReminderAndItsNotesAndRingNot() throws Exception {
        // With notes read in a loop, one utterance is the title, ". " and the notes, and no
        // MediaPlayer is ever created.
        changeSettings(R.id.button_readReminderNotes_loop);
        ring(addReminder("Dentist", null, inMinutes(1)));

        assertEquals("Dentist. Bring the card", speech().getLastSpokenText());
        assertTrue(players.isEmpty());
    }

    @Test
    public void playedForATimeTheSoundGoesSilentAfterIt() throws Exception {
        // Read notes off; the sound played for a time, at first 30 sec
        changeSettings(R.id.switch_readReminderNotes, R.id.button_play_ringtone_custom_duration);
        ring(addReminder("Dentist", null, inMinutes(1)));
        // The first player is the ringing sound. It is expected to still play at 29 seconds of
        // looper time and to be paused at 30.
        ShadowMediaPlayer sound = shadowOf(players.get(0));
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(ShadowMediaPlayer.State.PAUSED, sound.getState());
    }

    @Test
    public void eachAlarmsScreenKeepsItsOwnReminder() throws Exception {
        long dentist = addReminder("Dentist", null, inMinutes(1));
        long bank = addReminder("Call the bank", null, inMinutes(2));
        // The first notification is kept, so that its full-screen intent can be sent again after
        // the dentist is dismissed and the bank's alarm has rung.
        Notification first = fire(alarmOf(dentist));
        open(first).findViewById(R.id.button_dismiss).performClick();
        ShadowLooper.idleMainLooper();

        open(fire(alarmOf(bank)));

        // Reopening from the dentist's notification still shows "Dentist", so each notification's
        // intent carries its own reminder rather than the latest one.
        assertEquals("Dentist", ((TextView) open(first).findViewById(R.id.textView_alarmTitle)).getText().toString());
    }

    @Test
    public void taskSwipedAwayWhileRingingStillSetsTheNextDay() throws Exception {
        long time = inMinutes(1);
        long walk = addReminder("Walk", "DailyAlarm", time);
        ring(walk);

        ServiceController<DetectAppClosed_startService> service =
                Robolectric.buildService(DetectAppClosed_startService.class, startedService(DetectAppClosed_startService.class));
        service.create().startCommand(0, 1);
        // onTaskRemoved is called with a null intent while the screen rings. The daily reminder
        // still moves one day ahead, here with seconds cleared, unlike the dismiss path, and stays
        // not completed.
        service.get().onTaskRemoved(null);

        assertEquals(nextDay(time, true), record(walk).getDateScheduled());
        assertEquals(0, record(walk).getCompleted());
    }

    /** An announce-time reminder as the editor saves it: every 15 min (counter 0, unit 0) from startHour:00 to stopHour:59. */
    private long addAnnouncement(int startHour, int stopHour) {
        // Now with seconds and milliseconds zeroed is both the first announcement time and the
        // date from which windowStart takes startHour:00.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        Calendar windowStart = (Calendar) now.clone();
        windowStart.set(Calendar.HOUR_OF_DAY, startHour);
        windowStart.set(Calendar.MINUTE, 0);
        long addedTime = System.nanoTime();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Title "Time", category "ANNOUNCE TIME", repeat "Manual". The window start is passed
        // again to scheduleSimpleAlarm below with the same values.
        realm.copyToRealm(new AlarmRecord("Time", addedTime, now.getTimeInMillis(), 0, 0, -1, 1, "", 0, "ANNOUNCE TIME", 5, true, 1,
                false, false, 0, false, 999, stopHour, 59, 1, false, 1, false, "Manual", null, null, null, 0, 0, 0, 0, 0, 0,
                windowStart.getTimeInMillis(), 0, 0, true, 0, 0, 0, 0, 0, 0, "", "", "", "", "", "", 0, 0, 0, 0, 0, 0,
                false, false, false, false, false, false, 0, 0, 0));
        realm.commitTransaction();
        realm.close();
        AlarmScheduler.scheduleSimpleAlarm(context, addedTime, now.getTimeInMillis(), 0, "Time", 1, "", 0, "ANNOUNCE TIME", 5, true, 1,
                false, false, 0, false, 999, stopHour, 59, "Manual", null, null, null, 0, 0, 0, windowStart.getTimeInMillis(), true);
        return addedTime;
    }

    private TextToSpeech announce(long addedTime) throws InterruptedException {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(addedTime);
        alarms().fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Robolectric.buildService(AlarmNotificationService.class, startedService(AlarmNotificationService.class)).create().startCommand(0, 1);
        Intent announcement = null;
        // Polls up to 500 times at 20 ms for the notification service to start another service.
        // Peeking leaves it on the queue for startedService to take next.
        for (int i = 0; i < 500 && announcement == null; i++) {
            Thread.sleep(20);
            announcement = shadowOf(context).peekNextStartedService();
        }
        Robolectric.buildService(TimeAnnounceService.class, startedService(TimeAnnounceService.class)).create().startCommand(0, 1);
        // TimeAnnounceService's engine is made ready by hand, since the shadow never reports
        // readiness itself.
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return speech;
    }

    @Test
    public void announceTimeAlarmSpeaksTheTimeAndSetsTheNextAnnouncement() throws Exception {
        // A window from 00:00 to 23:59 always holds the present time, so the announcement speaks
        // now.
        long time = addAnnouncement(0, 23);
        long fired = record(time).getDateScheduled();

        TextToSpeech speech = announce(time);

        // The spoken list is expected to hold the exact string "Time " among the utterances.
        assertTrue(shadowOf(speech).getSpokenTextList().contains("Time "));
        // The next announcement is stored 900,000 ms after the one that fired, and its alarm
        // triggers one second after that, at fired + 901,000.
        assertEquals(fired + 15 * 60000L, record(time).getDateScheduled());
        assertEquals(fired + 15 * 60000L + 1000, alarmOf(time).triggerAtTime);
    }

    @Test
    public void announcementOutsideItsWindowWaitsForTheWindowsNextStart() throws Exception {
        Calendar windowStart = Calendar.getInstance();
        windowStart.add(Calendar.MINUTE, 15);
        // The window is one hour long, starting two hours past the hour that comes 15 minutes from
        // now, so the present always lies outside it. For example, at 22:50 the time in 15 minutes
        // is 23:05, which gives hour 1.
        int hour = (windowStart.get(Calendar.HOUR_OF_DAY) + 2) % 24;
        long time = addAnnouncement(hour, hour);
        windowStart.set(Calendar.HOUR_OF_DAY, hour);
        windowStart.set(Calendar.MINUTE, 0);
        windowStart.set(Calendar.SECOND, 0);
        windowStart.set(Calendar.MILLISECOND, 0);
        // At 22:50, 01:00 on the same date lies before the stored time, so the expected start
        // moves to 01:00 tomorrow.
        if (windowStart.getTimeInMillis() < record(time).getDateScheduled()) {
            windowStart.add(Calendar.DAY_OF_MONTH, 1);
        }

        announce(time);

        assertEquals(windowStart.getTimeInMillis(), record(time).getDateScheduled());
    }
}
