package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.DetectAppClosed_startService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.FeaturesRestrictionService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.ShakeDetector;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.MonthNames;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Widgets.VoiceSummaryService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The ringing screen. AlarmNotificationService starts it when a reminder's alarm fires (from
 * Android 10 through a full-screen notification). It shows the reminder, rings with the chosen
 * sound, volume and crescendo, vibrates, and speaks the reminder for a SPEAKING ALARM, until the
 * user snoozes, dismisses or shakes the phone, or the unattended auto-snooze or auto-dismiss
 * level runs out. Dismiss sets a repeating reminder's next occurrence or marks a one-off done;
 * then the service's Messenger gets arg1 7799 (dismiss) and 6699 (done), which ends its wait.
 * The statics are the helpers that the services, receivers and screens call on it.
 */
public class AlarmTriggeredActivity extends AppCompatActivity implements ShakeDetector.ShakeListener {

    // Snooze index 0-5, in minutes, as the reminder editor labels it.
    private static final int[] SNOOZE_MINUTES = {5, 10, 20, 30, 45, 60};
    // Crescendo and unattended-alarm level index 0-9, in seconds, as the reminder editor labels it.
    private static final int[] LEVEL_SECONDS = {15, 30, 60, 120, 240, 600, 1200, 1800, 2700, 3600};
    // Read-notes gap and play-mode time index 0-6, in seconds, as the settings screen labels them.
    private static final int[] DURATION_SECONDS = {5, 10, 15, 30, 45, 60, 120};

    private Messenger alarmServiceMessenger;
    private String input, selectedRingtoneUri, category, alarmTitle;
    private long addedAlarmTime, timeNextOccurrence, untilADateTime;
    private int originalDayOfMonth, selectedRingtoneType, criticalityLevel, maxAlarmVolume, alarmSnooze, alarmVolumeCrescendo,
            unattendedAlarmsType, autoSnoozeLevel, autoDismissLevel, repeatingAlarmType, manualRepeatingCounter, manualRepeatingUnit;
    private boolean maxAlarmVolumeSwitch, alarmSnoozeSwitch, alarmVibrateSwitch, alarmVolumeCrescendoSwitch, preAlertAlarmSwitch,
            voiceSummarySwitch;
    private ArrayList<String> daysOfWeekClicked, daysOfMonthClicked, monthsOfYearClicked;

    private final Handler handler = new Handler();
    private AudioManager audioManager;
    private int previousAlarmVolume = -1;
    private MediaPlayer mediaPlayer;
    private float crescendoVolume;
    private Vibrator vibrator;
    private TextToSpeech textToSpeech;
    // What is spoken, the silence after each reading (none when the sound follows it), how long the
    // sound rings before it goes silent (0: no limit), and whether it plays only once.
    private String speech;
    private long speechPause = 3000, ringMillis;
    private boolean ringOnce;
    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;
    private Intent detectAppClosedIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_alarm_triggered);

        Intent intent = getIntent();
        alarmServiceMessenger = intent.getParcelableExtra("AlarmServiceMessenger");
        input = intent.getStringExtra("input");
        addedAlarmTime = intent.getLongExtra("addedAlarmTime", 0);
        timeNextOccurrence = intent.getLongExtra("timeNextOccurence", 0);
        originalDayOfMonth = intent.getIntExtra("originalDayOfMonth", 0);
        selectedRingtoneType = intent.getIntExtra("selectedRingtoneType", 0);
        selectedRingtoneUri = intent.getStringExtra("selectedRingtoneUri");
        criticalityLevel = intent.getIntExtra("criticalityLevel", 0);
        category = intent.getStringExtra("category");
        maxAlarmVolume = intent.getIntExtra("maxAlarmVolume", 0);
        maxAlarmVolumeSwitch = intent.getBooleanExtra("maxAlarmVolumeSwitch", false);
        alarmSnooze = intent.getIntExtra("alarmSnooze", 0);
        alarmSnoozeSwitch = intent.getBooleanExtra("alarmSnoozeSwitch", false);
        alarmVibrateSwitch = intent.getBooleanExtra("alarmVibrateSwitch", false);
        unattendedAlarmsType = intent.getIntExtra("unattendedAlarmsType", 0);
        autoSnoozeLevel = intent.getIntExtra("unattendedAlarms_autoSnoozeLevel", 0);
        autoDismissLevel = intent.getIntExtra("unattendedAlarms_autoDismissLevel", 0);
        alarmVolumeCrescendo = intent.getIntExtra("alarmVolumeCrescendo", 0);
        alarmVolumeCrescendoSwitch = intent.getBooleanExtra("alarmVolumeCrescendoSwitch", false);
        preAlertAlarmSwitch = intent.getBooleanExtra("preAlertAlarmSwitch", false);
        alarmTitle = intent.getStringExtra("alarmTitle");
        daysOfWeekClicked = intent.getStringArrayListExtra("listDaysOfWeekClicked");
        daysOfMonthClicked = intent.getStringArrayListExtra("listDaysOfMonthClicked");
        monthsOfYearClicked = intent.getStringArrayListExtra("listMonthsOfYearClicked");
        repeatingAlarmType = intent.getIntExtra("repeatingAlarmType", 0);
        manualRepeatingCounter = intent.getIntExtra("manual_repeating_alarm_counter", 0);
        manualRepeatingUnit = intent.getIntExtra("manual_repeating_alarm_unit", 0);
        untilADateTime = intent.getLongExtra("untilADate_time", 0);
        voiceSummarySwitch = intent.getBooleanExtra("voiceSummarySwitch", false);

        // From Android 10 the screen comes through the notification, which this screen replaces.
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                .cancel(intent.getIntExtra("com.example.reminders.calendarEventsTrial.notificationId", 0));

        // A snoozed alarm carries the occurrence it snoozes; a first ring is the reminder's time.
        String notes = null;
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord record = findRecord(realm, addedAlarmTime);
        if (record != null) {
            notes = record.getNotes();
            if (timeNextOccurrence == 0) {
                timeNextOccurrence = record.getDateScheduled();
            }
        }
        // The settings row's read notes "enabled,mode,gap" and play mode "mode,index" (SettingsActivity)
        AlarmRecord settingsRow = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        String[] readNotes = settingsRow.getLocation().split(",");
        String[] playMode = settingsRow.getFadeInSettings().split(",");
        realm.close();

        ((TextView) findViewById(R.id.textView_alarmTime)).setText(DateFormat.getTimeFormat(this).format(new Date(timeNextOccurrence)));
        ((TextView) findViewById(R.id.textView_alarmTitle)).setText(input);
        ((TextView) findViewById(R.id.textView_alarmCategory)).setText(category);
        TextView notesView = (TextView) findViewById(R.id.textView_alarmNotes);
        notesView.setText(notes);
        notesView.setVisibility(notes == null || notes.isEmpty() ? View.GONE : View.VISIBLE);

        View snoozeButton = findViewById(R.id.button_snooze);
        snoozeButton.setVisibility(alarmSnoozeSwitch ? View.VISIBLE : View.GONE);
        snoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snoozeAlarm();
            }
        });
        findViewById(R.id.button_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAlarm();
            }
        });

        // If the task is swiped away while ringing, this service still reschedules or completes
        // the alarm; a reminder without an until-date repeats up to the default one.
        detectAppClosedIntent = new Intent(this, DetectAppClosed_startService.class).putExtras(intent);
        detectAppClosedIntent.putExtra("calendarBaseTime", timeNextOccurrence);
        detectAppClosedIntent.putExtra("untilADate_time", untilADateTime == 0 ? getDefaultRepeatEndDate() : untilADateTime);
        startService(detectAppClosedIntent);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (maxAlarmVolumeSwitch) {
            // The stored volume is the stream volume, as the editor's bar shows it (1 to the maximum).
            previousAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                    Math.min(maxAlarmVolume, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)), 0);
        }
        speech = input;
        if ("SPEAKING ALARM".equals(category)) {
            startSpeaking();
        } else if ("1".equals(readNotes[0])) {
            // Read notes: mode 0 reads the reminder once and then rings, 1 reads it again after each
            // gap and never rings, 2 rings for the gap between readings; gap 999 is the screen's
            // default, 5 sec in a loop and 30 sec between rings.
            int gap = Integer.parseInt(readNotes[2]);
            gap = DURATION_SECONDS[gap != 999 ? gap : "2".equals(readNotes[1]) ? 3 : 0] * 1000;
            speech = TextUtils.isEmpty(notes) ? input : input + ". " + notes;
            speechPause = "1".equals(readNotes[1]) ? gap : 0;
            ringMillis = "2".equals(readNotes[1]) ? gap : 0;
            startSpeaking();
        } else {
            // Play mode: 0 once, 1 for the index's time and then silent, 2 in a loop.
            ringOnce = "0".equals(playMode[0]);
            ringMillis = "1".equals(playMode[0]) ? DURATION_SECONDS[Integer.parseInt(playMode[1])] * 1000L : 0;
            startRinging();
        }
        if (alarmVibrateSwitch) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        shakeDetector = new ShakeDetector();
        shakeDetector.setOnShakeListener(this);
        sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

        // Unattended alarms: type 1 snoozes and type 2 dismisses after the chosen level; type 0
        // rings until the user acts.
        if (unattendedAlarmsType == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    snoozeAlarm();
                }
            }, LEVEL_SECONDS[autoSnoozeLevel] * 1000L);
        } else if (unattendedAlarmsType == 2) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAlarm();
                }
            }, LEVEL_SECONDS[autoDismissLevel] * 1000L);
        }
    }

    /** The chosen sound (a ringtone or alarm sound URI, or a file path), else the bundled one, played as ringOnce and ringMillis say. */
    private void startRinging() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        Uri bundledSound = Uri.parse("android.resource://" + getPackageName() + "/raw/music_box");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        try {
            try {
                mediaPlayer.setDataSource(this, selectedRingtoneUri == null || selectedRingtoneUri.isEmpty()
                        ? bundledSound : Uri.parse(selectedRingtoneUri));
            } catch (IOException e) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this, bundledSound);
            }
            mediaPlayer.setLooping(!ringOnce);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        if (alarmVolumeCrescendoSwitch) {
            // The volume rises from silence to full over the crescendo level, a step each second.
            mediaPlayer.setVolume(0, 0);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    crescendoVolume = Math.min(1f, crescendoVolume + 1f / LEVEL_SECONDS[alarmVolumeCrescendo]);
                    mediaPlayer.setVolume(crescendoVolume, crescendoVolume);
                    if (crescendoVolume < 1f) {
                        handler.postDelayed(this, 1000);
                    }
                }
            });
        }
        mediaPlayer.start();
        if (ringMillis > 0) {
            // The sound goes silent after its time; between readings, the next reading follows.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.pause();
                    if (textToSpeech != null) {
                        speakReminder();
                    }
                }
            }, ringMillis);
        }
    }

    /**
     * A speaking alarm says the reminder on the alarm stream, again after each pause; read notes
     * say it with its notes, and the sound follows a reading that has no pause after it.
     */
    private void startSpeaking() {
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String utteranceId) {
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            if ("alarmSpeechPause".equals(utteranceId) && !isFinishing()) {
                                speakReminder();
                            } else if ("alarmSpeech".equals(utteranceId) && speechPause == 0 && !isFinishing()) {
                                startRinging();
                            }
                        }

                        @Override
                        public void onError(String utteranceId) {
                        }
                    });
                    speakReminder();
                }
            }
        });
    }

    private void speakReminder() {
        Bundle params = new Bundle();
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_ALARM);
        textToSpeech.speak(speech, TextToSpeech.QUEUE_ADD, params, "alarmSpeech");
        if (speechPause > 0) {
            textToSpeech.playSilentUtterance(speechPause, TextToSpeech.QUEUE_ADD, "alarmSpeechPause");
        }
    }

    /** A shake snoozes when the reminder allows snooze, else it dismisses. */
    @Override
    public void onShake(int count) {
        if (alarmSnoozeSwitch) {
            snoozeAlarm();
        } else {
            dismissAlarm();
        }
    }

    /** The same alarm rings again one snooze length from now, for the same occurrence. */
    private void snoozeAlarm() {
        if (isFinishing()) {
            return;
        }
        long snoozeTime = getCurrentTime() + SNOOZE_MINUTES[alarmSnooze] * 60000L;
        AlarmScheduler.scheduleNextOccurrenceAlarm(this, addedAlarmTime, snoozeTime, timeNextOccurrence, originalDayOfMonth, input,
                selectedRingtoneType, selectedRingtoneUri, criticalityLevel, category, maxAlarmVolume, maxAlarmVolumeSwitch,
                alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                unattendedAlarmsType, autoSnoozeLevel, autoDismissLevel, alarmTitle, daysOfWeekClicked, daysOfMonthClicked,
                monthsOfYearClicked, repeatingAlarmType, manualRepeatingCounter, manualRepeatingUnit, untilADateTime, voiceSummarySwitch);
        endAlarm(false);
    }

    /** A pre-alert only stops; the reminder's own alarm is still to come. */
    private void dismissAlarm() {
        if (isFinishing()) {
            return;
        }
        if (!preAlertAlarmSwitch) {
            scheduleNextOccurrenceOrComplete();
        }
        // The voice summary, as the editor's help says, is for repeating reminders only.
        if (voiceSummarySwitch && alarmTitle != null) {
            startService(new Intent(this, VoiceSummaryService.class));
        }
        endAlarm(true);
    }

    /**
     * A repeating reminder (one with a repeat type) moves to its first occurrence after now that
     * lies within its until-date and is scheduled; any other reminder is marked completed.
     */
    private void scheduleNextOccurrenceOrComplete() {
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord record = findRecord(realm, addedAlarmTime);
        if (record == null) {
            realm.close();
            return;
        }
        long nextTime = timeNextOccurrence;
        if (alarmTitle != null) {
            long now = getCurrentTime();
            long previousTime;
            do {
                previousTime = nextTime;
                nextTime = nextOccurrence(previousTime, record.getRepeatingDay());
            } while (nextTime <= now && nextTime > previousTime);
        }
        boolean repeats = nextTime > timeNextOccurrence
                && nextTime <= (untilADateTime == 0 ? getDefaultRepeatEndDate() : untilADateTime);
        realm.beginTransaction();
        if (repeats) {
            record.setDateScheduled(nextTime);
        } else {
            record.setCompleted(1);
        }
        realm.commitTransaction();
        realm.close();

        if (repeats) {
            AlarmScheduler.scheduleSimpleAlarm(this, addedAlarmTime, nextTime, originalDayOfMonth, input,
                    selectedRingtoneType, selectedRingtoneUri, criticalityLevel, category, maxAlarmVolume, maxAlarmVolumeSwitch,
                    alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                    unattendedAlarmsType, autoSnoozeLevel, autoDismissLevel, alarmTitle, daysOfWeekClicked, daysOfMonthClicked,
                    monthsOfYearClicked, repeatingAlarmType, manualRepeatingCounter, manualRepeatingUnit, untilADateTime, voiceSummarySwitch);
        }
        MainActivity.refreshAlarmList(this, 0);
    }

    /** The list's next trigger, which steps manual repeats by days and longer; minutes and hours are stepped here. */
    private long nextOccurrence(long time, int dayOfMonth) {
        if ("Manual".equals(alarmTitle) && manualRepeatingUnit < 2) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            calendar.add(manualRepeatingUnit == 0 ? Calendar.MINUTE : Calendar.HOUR_OF_DAY, manualRepeatingCounter);
            return calendar.getTimeInMillis();
        }
        return AlarmListAdapter.nextTriggerTime(this, time, daysOfWeekClicked, daysOfMonthClicked, monthsOfYearClicked,
                dayOfMonth, manualRepeatingUnit, manualRepeatingCounter, alarmTitle);
    }

    /** The reminder (not the settings or sort/filter row) added at addedAlarmTime. */
    public static AlarmRecord findRecord(Realm realm, long addedAlarmTime) {
        return realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", addedAlarmTime)
                .findFirst();
    }

    /** The alarm is handled: no swipe-away work is left, and the service may stop waiting. */
    private void endAlarm(boolean dismissed) {
        stopService(detectAppClosedIntent);
        if (dismissed) {
            replyToService(7799);
        }
        replyToService(6699);
        finish();
    }

    private void replyToService(int arg1) {
        if (alarmServiceMessenger != null) {
            Message message = Message.obtain();
            message.arg1 = arg1;
            try {
                alarmServiceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // Back does not end the alarm: only snooze, dismiss, a shake or the unattended level do, so
    // the service always gets its answer.
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        sensorManager.unregisterListener(shakeDetector);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        if (previousAlarmVolume != -1) {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, previousAlarmVolume, 0);
        }
        super.onDestroy();
    }

    /** The announce interval: unit 0 in minutes (counter 0 is 15, 1 is 30), unit 1 in hours (counter n is n + 1). */
    public static int getRepeatInterval(int counter, int unit) {
        return (int) (MonthNames.intervalMillis(counter, unit) / (unit == 0 ? 60000L : 3600000L));
    }

    /**
     * A time snapped into the announce window of its day, startHour:startMinute to
     * stopHour:stopMinute:59: kept when inside, the window's start when before it, and the next
     * day's start when after it.
     */
    public static long nextAnnounceTime(long time, int startHour, int startMinute, int stopHour, int stopMinute) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(time);
        start.set(Calendar.HOUR_OF_DAY, startHour);
        start.set(Calendar.MINUTE, startMinute);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar stop = (Calendar) start.clone();
        stop.set(Calendar.HOUR_OF_DAY, stopHour);
        stop.set(Calendar.MINUTE, stopMinute);
        stop.set(Calendar.SECOND, 59);
        if (time < start.getTimeInMillis()) {
            return start.getTimeInMillis();
        }
        if (time < stop.getTimeInMillis()) {
            return time;
        }
        start.add(Calendar.DAY_OF_MONTH, 1);
        return start.getTimeInMillis();
    }

    /** What a repeat without an until-date (stored as 0) runs up to: a hundred years from now. */
    public static long getDefaultRepeatEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 100);
        return calendar.getTimeInMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * A free user's trial, which lets vacation mode be used on at most three days. It reads the
     * drawer's usage stamp vacation_mode_usage_count_stamp ("count   dd MMM yyyy"): the trial is
     * active while fewer than three days are used, or the third is today. Nothing else records
     * when a trial starts, so it lapses once the third day is past: that is stored for good in
     * flag_trial_time_lapsed, and a free user's premium options then go back to the free ones.
     */
    public static boolean isTrialActive(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.getBoolean("flag_trial_time_lapsed", false)) {
            return false;
        }
        String stamp = preferences.getString("vacation_mode_usage_count_stamp", "");
        if ("".equals(stamp) || Integer.parseInt(stamp.substring(0, 1)) < 3
                || new SimpleDateFormat("dd MMM yyyy").format(getCurrentTime()).equals(stamp.substring(4))) {
            return true;
        }
        preferences.edit().putBoolean("flag_trial_time_lapsed", true).apply();
        if (!preferences.getBoolean("flag_active_subscription", false)) {
            // Crescendo is switched off by a start without extras, the other two by their extras
            context.startService(new Intent(context, FeaturesRestrictionService.class));
            context.startService(new Intent(context, FeaturesRestrictionService.class)
                    .putExtra("read_reminder_notes", true).putExtra("min_disturb_options", true));
        }
        return false;
    }

    /** Ads show unless the stored subscription flag says the user has paid. */
    public static boolean shouldShowAds(Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("flag_active_subscription", false);
    }
}
