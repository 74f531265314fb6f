/*
 * Handles a triggered time-announcement alarm: it copies the alarm's settings from the intent,
 * works out the next time it should fire, then either stores and reschedules it or marks it
 * completed, and can speak the current time. When the phone is idle, a TextToSpeech engine is
 * created and processAlarm runs from its init callback once the US language is set. If the
 * language cannot be set and the category is ANNOUNCE TIME, processAlarm instead runs from a
 * 20-second timer. During a call processAlarm runs at once without speech. The service stops
 * itself right after processAlarm, or, when speaking, once the final marker utterance completes.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.AlarmTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class TimeAnnounceService extends Service {

    /**
     * Alarm settings copied from the starting intent in onStartCommand, most of them passed back
     * unchanged to scheduleAlarmWithDetails when the alarm is rescheduled.
     */
    private int maxAlarmVolume;
    private boolean maxAlarmVolumeSwitch;
    private String category;
    private int criticalityLevel;
    boolean voiceSummary;
    private String selectedRingtoneUri;
    private int selectedRingtoneType;
    private int alarmSnooze;
    private boolean alarmSnoozeSwitch;
    private boolean alarmVibrateSwitch;
    private int alarmVolumeCrescendo;
    private boolean alarmVolumeCrescendoSwitch;
    private int unattendedAlarmsType;
    private int autoSnoozeLevel;
    private int autoDismissLevel;
    private String alarmTitle;
    private boolean preAlertAlarmSwitch;
    /**
     * A value of 0 from the intent means unset; processAlarm then fills in today's day of month.
     */
    private int originalDayOfMonth;
    private int repeatingAlarmType;
    private String inputValue;
    private int manualRepeatingCounter;
    private int manualRepeatingUnit;


    private TextToSpeech textToSpeech;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Fallback timer started in initTextToSpeech and cancelled once the TTS language has been set.
     */
    private CountDownTimer countDownTimer;
    boolean inCall = false;

    private long currentTime;
    private long addedAlarmTime;
    /**
     * Next fire time being worked out by processAlarm; it starts as the row's stored
     * dateScheduled.
     */
    long alarmTime;
    long untilDate;
    long lastTime;
    /**
     * Set from the stored schedule in processAlarm and advanced in place by computeNextOccurrence
     * for manual repeats, so each call adds one more interval on top of the last.
     */
    Calendar alarmCalendar;
    private ArrayList<String> daysOfWeekClicked = new ArrayList<>();
    private ArrayList<String> daysOfMonthClicked = new ArrayList<>();
    private ArrayList<String> monthsOfYearClicked = new ArrayList<>();
    boolean timeAnnounced;
    boolean announcementStarted = false;

    /**
     * True only after onInit has set the US language; speakTimeSummary runs only when it is true.
     */
    boolean ttsReady = false;
    /**
     * Earcon name mapped to the bell sound in initTextToSpeech and played by playGapTone.
     */
    final String toneTag = "[tone]";


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each extra has a default, so a missing key gives 0, false or null rather than an
        // exception.
        voiceSummary = intent.getBooleanExtra("voiceSummarySwitch", false);
        inputValue = intent.getStringExtra("input");
        // addedAlarmTime is the key that every Realm lookup in this service uses to find the alarm
        // row.
        addedAlarmTime = intent.getLongExtra("addedAlarmTime", 0);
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
        // These replace the initial empty lists; getStringArrayListExtra returns null when the
        // extra is missing.
        daysOfWeekClicked = intent.getStringArrayListExtra("listDaysOfWeekClicked");
        daysOfMonthClicked = intent.getStringArrayListExtra("listDaysOfMonthClicked");
        monthsOfYearClicked = intent.getStringArrayListExtra("listMonthsOfYearClicked");
        repeatingAlarmType = intent.getIntExtra("repeatingAlarmType", 0);
        manualRepeatingCounter = intent.getIntExtra("manual_repeating_alarm_counter", 0);
        manualRepeatingUnit = intent.getIntExtra("manual_repeating_alarm_unit", 0);
        untilDate = intent.getLongExtra("untilADate_time", 0);


        Log.d("Reached- lang_flagSTart", String.valueOf(ttsReady));



        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // During a call the text to speech engine is not started.
        int callState = tManager != null ? tManager.getCallState() : TelephonyManager.CALL_STATE_IDLE;
        // A ringing or off-hook state counts as a call. The engine is then never created, ttsReady
        // stays false, and processAlarm stops the service without speaking.
        if (callState == TelephonyManager.CALL_STATE_IDLE) {
            initTextToSpeech(); // next processAlarm();.
        } else {
            processAlarm();
            inCall = true;
        }

        // The service stops itself once the alarm is handled and any summary has been spoken.
        return START_NOT_STICKY;
    }

    /**
     * The engine initializes asynchronously, so processAlarm is called from its onInit callback,
     * or from the timer's onFinish, rather than from here.
     */
    private void initTextToSpeech() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // No action is taken on focus changes.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        break;
                }
            }
        };



        // Runs 20000 ms with 1000 ms ticks that only log; if onInit has not cancelled it by then,
        // onFinish handles an ANNOUNCE TIME alarm without speech.
        countDownTimer = new CountDownTimer(20000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("Reached- ", "CountDownTimeronTick");
            }

            @Override
            public void onFinish() {

                if ("ANNOUNCE TIME".equals(category)) {
                    Log.d("Reached- ", "onFinish");
                    // If it does not get ready, we still proceed further to provide at least basic functionality but do not use TTS.
                    processAlarm();
                }
            }
        }.start();

        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Readiness depends only on the setLanguage result; on a missing or unsupported
                // language, processAlarm is not called here and the timer keeps running.
                int flag = textToSpeech.setLanguage(Locale.US);
                if (flag == TextToSpeech.LANG_MISSING_DATA || flag == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.d("error", "This Language is not supported");
                    ttsReady = false;
                } else {
                    // The listener is set before any speech is queued, so the endOfVoiceSummary
                    // callback can reach it.
                    setUtteranceListener();
                    ttsReady = true;

                    Log.d("Reached- lang_flagInit", String.valueOf(ttsReady));

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    // TextToSpeech engine is now initialized.
                    processAlarm();
                }
            }
        });
        // Maps toneTag to the bell resource so playEarcon can play it by name.
        textToSpeech.addEarcon(toneTag, getPackageName(), R.raw.single_church_bell);

    }

    /**
     * Works out the next announcement time and stores and reschedules it, or marks the alarm
     * completed. It then refreshes the alarm list and either speaks the summary or stops the
     * service.
     */
    private void processAlarm() {

        announcementStarted = true;

        long currentTime = AlarmTriggeredActivity.getCurrentTime();
        // Without an original day of month, today's day of month is used.
        if (originalDayOfMonth == 0) {
            Date date = new Date(currentTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            originalDayOfMonth = calendar.get(Calendar.DATE);
        }

        alarmCalendar = Calendar.getInstance();

        Realm realm = Realm.getDefaultInstance();
        // The row is found by its addedTime; assumes it exists, or getDateScheduled fails on null.
        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", Long.valueOf(addedAlarmTime))
                .findFirst(); // single row
        alarmCalendar.setTimeInMillis(alarmRecord.getDateScheduled());
        alarmTime = alarmRecord.getDateScheduled();
        // Only the calendar's seconds are zeroed; alarmTime keeps the stored value, seconds
        // included.
        alarmCalendar.set(Calendar.SECOND, 0);


        // A null title skips both rescheduling and dismissal; the list refresh and the summary
        // step still run.
        if (alarmTitle != null) {

            // Advancing happens only when the stored time is not after now; e.g. stored 10:00 with
            // now at 10:00:30 enters this block.
            if (timeAnnounced == false && alarmTime <= currentTime) { // for unattended alarm.

                long nowTime = Calendar.getInstance().getTimeInMillis();
                // Keeps advancing until the time is in the future. For non-"Manual" titles
                // computeNextOccurrence returns the stored scheduled time unchanged; if that is in
                // the past, the loop stops without advancing.
                while (alarmTime < nowTime) { // it might be triggered after several expected occurrence.
                    long nextOccurrence = computeNextOccurrence();
                    // Worked case: a Manual alarm stored at 09:00 with now at 09:40, where
                    // getRepeatInterval gives 15 minutes, goes through 09:15, 09:30 and 09:45,
                    // then the loop ends.
                    if (nextOccurrence <= alarmTime) {
                        break;
                    }
                    alarmTime = nextOccurrence;
                }

                //  We need to get alarm time then.
                Calendar calendarAlarmTime = Calendar.getInstance();
                // Hour and minute come from the row's untilADate, not its scheduled time, and go
                // to nextAnnounceTime along with the auto-snooze and auto-dismiss levels.
                calendarAlarmTime.setTimeInMillis(alarmRecord.getUntilADate());
                calendarAlarmTime.set(Calendar.SECOND, 0);
                int hourAlarm = calendarAlarmTime.get(Calendar.HOUR_OF_DAY);
                int minuteAlarm = calendarAlarmTime.get(Calendar.MINUTE);

                alarmTime = AlarmTriggeredActivity.nextAnnounceTime(alarmTime, hourAlarm, minuteAlarm, autoSnoozeLevel, autoDismissLevel);
            }

            // A next announcement in the future is stored and scheduled; otherwise the alarm is
            // dismissed.
            if (alarmTime > currentTime) {

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                Date date = new Date(alarmTime);
                String formatted = simpleDateFormat.format(date);

                // The new time is written to the row before the system alarm is scheduled for it.
                saveAlarmTime(alarmTime, this);

                // Every setting from the intent is passed back, with alarmTime as the next
                // occurrence.
                scheduleAlarmWithDetails(this, inputValue, addedAlarmTime, selectedRingtoneType, selectedRingtoneUri,
                        criticalityLevel, category, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                        alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType, autoSnoozeLevel, autoDismissLevel,
                        alarmTitle, daysOfWeekClicked, daysOfMonthClicked, monthsOfYearClicked, repeatingAlarmType,
                        manualRepeatingCounter, manualRepeatingUnit, alarmTime, originalDayOfMonth, untilDate, voiceSummary);
            }
            else {
                // A computed time that is not after now marks the row completed instead of
                // scheduling it.
                dismissAlarm();
            }
        }
        realm.close();

        MainActivity.refreshAlarmList(this, 0);

        // Speech needs both the alarm's voice summary setting and a ready engine. Without them the
        // service stops here; with them, stopSelf waits for the endOfVoiceSummary callback.
        if (voiceSummary == true && ttsReady == true) {
            speakTimeSummary(audioManager);
        } else {
            stopSelf();
        }


        Log.d("Reached- ", "stopSelf");


    }

    /**
     * Returns the row's stored scheduled time. For a Manual title with unit 0 or 1, it instead
     * returns alarmCalendar advanced by one repeat interval. Because alarmCalendar keeps its value
     * between calls, each call steps one interval further. It is called only from processAlarm's
     * non-null-title branch, so the switch on alarmTitle never sees null.
     */
    private long computeNextOccurrence() {

        lastTime = currentTime;
        Date date2 = new Date(lastTime);

        Calendar magicCalendarCurrent = Calendar.getInstance();

        Realm realm = Realm.getDefaultInstance();
        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", Long.valueOf(addedAlarmTime))
                .findFirst(); // single row

        // The row is reloaded on each call; its dateScheduled is the value returned for titles
        // other than Manual.
        magicCalendarCurrent.setTimeInMillis(alarmRecord.getDateScheduled());
        // The scheduled time is copied into the calendar before the Realm closes, so the record is
        // not used after close.
        realm.close();
        magicCalendarCurrent.set(Calendar.SECOND, 0);

        Calendar untilDateCalendar = Calendar.getInstance();
        untilDateCalendar.setTimeInMillis(untilDate);
        int untilDateHour = untilDateCalendar.get(Calendar.HOUR_OF_DAY);
        int untilDateinalMinute = untilDateCalendar.get(Calendar.MINUTE);

        // Only manually repeating alarms advance here; others keep the stored time.
        switch (alarmTitle) {
            case "Manual": {

                // Units other than 0 (minutes) and 1 (hours) leave the stored time as the result.
                switch (manualRepeatingUnit) {

                    case 0: // Minutes
                        int manual_minutes_change = AlarmTriggeredActivity.getRepeatInterval(manualRepeatingCounter, 0);
                        alarmCalendar.add(Calendar.MINUTE, manual_minutes_change);
                        magicCalendarCurrent.setTimeInMillis(alarmCalendar.getTimeInMillis());
                        break;
                    case 1: // Hours
                        int manual_hours_change = AlarmTriggeredActivity.getRepeatInterval(manualRepeatingCounter, 1);
                        alarmCalendar.add(Calendar.HOUR_OF_DAY, manual_hours_change);
                        magicCalendarCurrent.setTimeInMillis(alarmCalendar.getTimeInMillis());
                        break;
                    default:
                        break;
                }

                break;
            }
        }

        return magicCalendarCurrent.getTimeInMillis();
    }

    /**
     * Queues the spoken time on the alarm stream in this order: a flush of earlier speech, a bell,
     * "Time", the hour and minutes, the AM or PM letters, another bell, and a final marker
     * utterance whose completion stops the service. Every call after the first uses QUEUE_ADD, so
     * the parts play in order.
     */
    private void speakTimeSummary(AudioManager audioManager) {

        Log.d("Reached- maxAlarmVolume", String.valueOf(maxAlarmVolume));

        // Sets the alarm stream to maxAlarmVolume with flags 0, so no volume UI is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxAlarmVolume, 0);

        textToSpeech.setSpeechRate(0.88F); // Default: 1.0. Lower is slower.


        // The HashMap feeds the pre-Lollipop speak overloads and the Bundle the newer ones; both
        // route speech to the alarm stream.
        HashMap<String, String> param = new HashMap<>();
        param.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
        Bundle bundle = new Bundle();
        bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_ALARM);

        // QUEUE_FLUSH drops anything still queued before the summary starts.
        speakQuietly("  ", param, bundle);

        // The spoken time is the current clock time, not the alarm's scheduled time.
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        // The formats use the default locale, so a1 may be a non-English marker, which the last
        // branch below speaks as is.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("h");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("mm");
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("a");
        long now = calendar.getTimeInMillis();
        String h1 = simpleDateFormat1.format(now);
        String m1 = simpleDateFormat2.format(now);
        String a1 = simpleDateFormat3.format(now);

        Log.d("Reached- getStreamVol", String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));


        String m2 = toSpokenHour(m1);

        playGapTone(toneTag, bundle, param);
        playSilence(700);

        // Transient focus on the music stream is requested just before the words; the
        // endOfVoiceSummary callback releases it.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        String time = "Time ";
        speakText(time, param, bundle);
        playSilence(500);
        // On the full hour the minutes become a space; e.g. 7:00 PM is spoken as "7" and then the
        // letters, while 7:05 gives "7 05".
        String message = h1 + " " + (("00".equals(m2)) ? " " : m2);

        speakText(message, param, bundle);
        playSilence(300);

        // AM or PM
        if ("am".equalsIgnoreCase(a1)) {
            // The two letters are queued as separate utterances.
            speakText("a", param, bundle);
            speakText("m", param, bundle);
        } else if ("pm".equalsIgnoreCase(a1)) {
            speakText("p", param, bundle);
            speakText("m", param, bundle);
        } else {
            speakText(a1, param, bundle); // for non-English languages.
        }

        // Pause, then play the gap tone.
        playSilence(700);
        playGapTone(toneTag, bundle, param);

        // The onDone or onEnd callback of this utterance indicates the end of voice summary with time announcement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Queued last, so its callback arrives only after everything before it has played.
            textToSpeech.speak("  ", TextToSpeech.QUEUE_ADD, bundle, "endOfVoiceSummary");
        } else {
            param.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "endOfVoiceSummary");

            textToSpeech.speak("  ", TextToSpeech.QUEUE_ADD, param);
        }
    }

    /**
     * Appends text to the queue with no utterance id, so only the final marker triggers the
     * completion callback.
     */
    private void speakText(String content, HashMap<String, String> param, Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textToSpeech.speak(content, TextToSpeech.QUEUE_ADD, bundle, null);
        } else {
            Log.d("Reached- voice summary", content);

            textToSpeech.speak(content, TextToSpeech.QUEUE_ADD, param);
        }
    }

    /**
     * Like speakText but with QUEUE_FLUSH; the pre-Lollipop branch passes no params, so that path
     * does not set the alarm stream.
     */
    private void speakQuietly(String content, HashMap<String, String> param, Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, bundle, null);
        } else {
            textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Queues a pause of ms milliseconds between utterances.
     */
    private void playSilence(long ms) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textToSpeech.playSilentUtterance(ms, TextToSpeech.QUEUE_ADD, null);
        } else {
            textToSpeech.playSilence(ms, TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * Plays the earcon registered under tagTone; the pre-Lollipop branch passes no params.
     */
    private void playGapTone(String tagTone, Bundle bundle, HashMap<String, String> param) {
        Log.d("Reached- ", "playGapTone");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textToSpeech.playEarcon(tagTone, TextToSpeech.QUEUE_ADD, bundle, null);
        } else {
            textToSpeech.playEarcon(tagTone, TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * Maps "0" to "o clock" and "1" through "9" to "o" plus the digit; any other string, including
     * two-digit values, is returned unchanged.
     */
    private String toSpokenHour(String in) {
        switch (in) {
            case "0":
                return "o clock";
            case "1":
                return "o1";
            case "2":
                return "o2";
            case "3":
                return "o3";
            case "4":
                return "o4";
            case "5":
                return "o5";
            case "6":
                return "o6";
            case "7":
                return "o7";
            case "8":
                return "o8";
            case "9":
                return "o9";
            default:
                return in;
        }
    }

    /**
     * Marks the row found by addedAlarmTime as completed (1) in its own transaction; the row must
     * exist, or the setter fails on null.
     */
    private void dismissAlarm() {
        Realm realm = Realm.getDefaultInstance();

        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", Long.valueOf(addedAlarmTime))
                .findFirst(); // single row
        realm.beginTransaction();
        alarmRecord.setCompleted(1);
        realm.commitTransaction();
        realm.close();

        MainActivity.refreshAlarmList(this, 0);
    }

    /**
     * Writes the new dateScheduled to the row found by addedAlarmTime; context is used only for
     * the list refresh.
     */
    private void saveAlarmTime(long alarmTime, Context context) {
        Realm realm = Realm.getDefaultInstance();
        final AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", Long.valueOf(addedAlarmTime))
                .findFirst(); // single row
        realm.beginTransaction();
        alarmRecord.setDateScheduled(alarmTime);

        realm.commitTransaction();
        realm.close();
        MainActivity.refreshAlarmList(context, 0);
    }


    @Override
    public void onDestroy() {
        // textToSpeech is null when the service started during a call, because initTextToSpeech
        // was skipped.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sets the seconds of the next occurrence to 1 and passes every setting to AlarmScheduler;
     * e.g. 09:45:00 becomes 09:45:01, with milliseconds unchanged.
     */
    private void scheduleAlarmWithDetails(Context context, String input, long addedAlarmTime, int selectedRingtoneType, String selectedRingtoneUri,
                                          int criticalityLevel, String category, int maxAlarmVolume, boolean maxAlarmVolumeSwitch, int alarmSnooze,
                                          boolean alarmSnoozeSwitch, boolean alarmVibrateSwitch, int alarmVolumeCrescendo, boolean alarmVolumeCrescendoSwitch,
                                          int unattendedAlarmsType, int unattendedAlarms_autoSnoozeLevel, int unattendedAlarms_autoDismissLevel,
                                          String alarmTitle, ArrayList<String> daysOfWeekClicked, ArrayList<String> daysOfMonthClicked,
                                          ArrayList<String> monthsOfYearClicked,
                                          int repeatingAlarmType, int manual_repeating_alarm_counter,
                                          int manual_repeating_alarm_unit, long timeNextOccurence, int originalDayOfMonth, long untilDate, boolean voiceSummarySwitch) {

        Calendar newCalendar;
        newCalendar = Calendar.getInstance();
        newCalendar.setTimeInMillis(timeNextOccurence);
        newCalendar.set(Calendar.SECOND, 1);
        long timeNextOccurenceComputed = newCalendar.getTimeInMillis();

        AlarmScheduler.scheduleSimpleAlarm(context, addedAlarmTime, timeNextOccurenceComputed, originalDayOfMonth, input,
                selectedRingtoneType, selectedRingtoneUri, criticalityLevel, category, maxAlarmVolume, maxAlarmVolumeSwitch,
                alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                unattendedAlarmsType,
                unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                alarmTitle, daysOfWeekClicked, daysOfMonthClicked, monthsOfYearClicked,
                repeatingAlarmType, manual_repeating_alarm_counter,
                manual_repeating_alarm_unit, untilDate, voiceSummarySwitch);
    }

    /**
     * Both branches act only on the endOfVoiceSummary id, releasing audio focus and stopping the
     * service; other ids only log, and onError only logs.
     */
    private void setUtteranceListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String s) {
                    Log.d("Reached- ", "onStart");
                }

                @Override
                public void onDone(String s) {
                    if ("endOfVoiceSummary".equals(s)) {

                        Log.d("Reached- ", "onDone");

                        audioManager.abandonAudioFocus(audioFocusListener);
                        stopSelf();
                    }
                }

                @Override
                public void onError(String s) {
                    Log.d("Reached- ", "onError");
                }
            });
        } else //noinspection deprecation
        {
            textToSpeech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String s) {
                    if ("endOfVoiceSummary".equals(s)) {

                        Log.d("Reached- ", "onUtteranceCompleted");

                        audioManager.abandonAudioFocus(audioFocusListener);
                        stopSelf();
                    }
                }
            });
        }
    }
}
