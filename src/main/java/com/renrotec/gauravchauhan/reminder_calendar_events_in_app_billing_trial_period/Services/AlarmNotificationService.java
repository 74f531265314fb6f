/*
 * Runs each fired alarm on the IntentService worker thread. onHandleIntent copies the alarm's
 * settings from the intent extras into fields and into an intent for AlarmTriggeredActivity,
 * together with a Messenger that wraps messageHandler. For the ANNOUNCE TIME category it starts
 * TimeAnnounceService instead, waits 30 seconds and then stops it. Otherwise showAlarmNotification
 * either opens the activity directly or, from Android 10, posts a full-screen notification whose
 * channel sound comes from resolveRingtoneUri. The worker then blocks until messageHandler,
 * running on the main thread, sets triggerCompleted, and finally releases the wake lock taken by
 * WakefulBCastReceiverTriggeredActivity.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.AlarmTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiverTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;

import java.util.ArrayList;

public class AlarmNotificationService extends IntentService {
    int pendingCount = 0;
    /**
     * messageHandler writes this flag on the main thread while the loop in onHandleIntent polls it
     * on the worker thread, hence volatile. It is reset to false at the end of each intent so the
     * next queued alarm waits again.
     */
    volatile boolean triggerCompleted = false;
    boolean pendingFlag = false;
    /**
     * Set by messageHandler and cleared at the end of each intent, in the same way as
     * triggerCompleted.
     */
    boolean dismissRequested = false;
    Messenger alarmServiceMessenger;
    long startTime = 0;
    /**
     * Sound used for the notification channel, set by resolveRingtoneUri and its helpers; like the
     * other fields it keeps its value across intents handled by the same service instance.
     */
    private Uri ringtoneUri;
    /**
     * File path that resolveRingtoneFromMediaStore compares against the MediaStore DATA values
     * when selectedRingtoneType is 3.
     */
    private String ringtonePath;
    String input;
    long addedAlarmTime;
    long timeNextOccurrence;
    int originalDayOfMonth;
    int selectedRingtoneType;
    String selectedRingtoneUri;
    int criticalityLevel;
    String category;
    int maxAlarmVolume;
    boolean maxAlarmVolumeSwitch;
    int alarmSnooze;
    boolean alarmSnoozeSwitch;
    boolean alarmVibrateSwitch;
    int unattendedAlarmsType;
    int unattendedAlarmsAutoSnoozeLevel;
    int unattendedAlarmsAutoDismissLevel;
    int alarmVolumeCrescendo;
    boolean alarmVolumeCrescendoSwitch;
    boolean preAlertAlarmSwitch;
    String alarmTitle;
    ArrayList<String> daysOfWeekClicked;
    ArrayList<String> daysOfMonthClicked;
    ArrayList<String> monthsOfYearClicked;
    int repeatingAlarmType;
    int manualRepeatingAlarmCounter;
    int manualRepeatingAlarmUnit;
    long untilADateTime;
    boolean voiceSummarySwitch;
    boolean snoozeDismissStatus;
    int alarmId;
    private Intent timeAnnounceIntent;

    public AlarmNotificationService() {
        super("AlarmNotificationService");
    }

    /**
     * Every extra is read through getExtras(), so an intent that carries no extras throws on the
     * first read. The method returns only after the alarm screen or announcement has finished, so
     * later queued alarms wait on the single worker thread until then.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("alarmid Reached - ","AlarmNService");
        // messageHandler can only be reached from outside through this Messenger, which the
        // activity receives in the AlarmServiceMessenger extra.
        alarmServiceMessenger = new Messenger(messageHandler);
        startTime = System.currentTimeMillis();
        Intent triggeredActivity_intent = new Intent(this, AlarmTriggeredActivity.class);
        // Missing keys give the Bundle defaults: null for strings and lists, 0 for numbers and
        // false for booleans. The key timeNextOccurence is spelled this way in every intent here,
        // so senders must use the same spelling.
        input=intent.getExtras().getString("input");
        addedAlarmTime=intent.getExtras().getLong("addedAlarmTime");
        timeNextOccurrence=intent.getExtras().getLong("timeNextOccurence");
        originalDayOfMonth=intent.getExtras().getInt("originalDayOfMonth");
        selectedRingtoneType=intent.getExtras().getInt("selectedRingtoneType");
        selectedRingtoneUri=intent.getExtras().getString("selectedRingtoneUri");
        criticalityLevel=intent.getExtras().getInt("criticalityLevel");
        category=intent.getExtras().getString("category");
        maxAlarmVolume=intent.getExtras().getInt("maxAlarmVolume");
        maxAlarmVolumeSwitch=intent.getExtras().getBoolean("maxAlarmVolumeSwitch");
        alarmSnooze=intent.getExtras().getInt("alarmSnooze");
        alarmSnoozeSwitch=intent.getExtras().getBoolean("alarmSnoozeSwitch");
        alarmVibrateSwitch=intent.getExtras().getBoolean("alarmVibrateSwitch");
        alarmVolumeCrescendo=intent.getExtras().getInt("alarmVolumeCrescendo");
        unattendedAlarmsType=intent.getExtras().getInt("unattendedAlarmsType");
        unattendedAlarmsAutoSnoozeLevel=intent.getExtras().getInt("unattendedAlarms_autoSnoozeLevel");
        unattendedAlarmsAutoDismissLevel=intent.getExtras().getInt("unattendedAlarms_autoDismissLevel");
        alarmVolumeCrescendoSwitch=intent.getExtras().getBoolean("alarmVolumeCrescendoSwitch");
        preAlertAlarmSwitch=intent.getExtras().getBoolean("preAlertAlarmSwitch");
        alarmTitle=intent.getExtras().getString("alarmTitle");
        daysOfWeekClicked =intent.getExtras().getStringArrayList("listDaysOfWeekClicked");
        daysOfMonthClicked =intent.getExtras().getStringArrayList("listDaysOfMonthClicked");
        monthsOfYearClicked =intent.getExtras().getStringArrayList("listMonthsOfYearClicked");
        repeatingAlarmType =intent.getExtras().getInt("repeatingAlarmType");
        manualRepeatingAlarmCounter =intent.getExtras().getInt("manual_repeating_alarm_counter");
        manualRepeatingAlarmUnit =intent.getExtras().getInt("manual_repeating_alarm_unit");
        untilADateTime =intent.getExtras().getLong("untilADate_time");
        voiceSummarySwitch =intent.getExtras().getBoolean("voiceSummarySwitch");
        snoozeDismissStatus = intent.getExtras().getBoolean("snoozeDismissStatus");
        alarmId =intent.getExtras().getInt("alarmId");

        // The values are forwarded under the same keys they were read from, so the activity reads
        // them exactly as this service did.
        triggeredActivity_intent.putExtra("alarmId",intent.getExtras().getInt("alarmId"));
        triggeredActivity_intent.putExtra("AlarmServiceMessenger",alarmServiceMessenger);
        triggeredActivity_intent.putExtra("input",input);
        triggeredActivity_intent.putExtra("addedAlarmTime",addedAlarmTime);
        triggeredActivity_intent.putExtra("timeNextOccurence",timeNextOccurrence);
        triggeredActivity_intent.putExtra("originalDayOfMonth",originalDayOfMonth);
        triggeredActivity_intent.putExtra("selectedRingtoneType",selectedRingtoneType);
        triggeredActivity_intent.putExtra("selectedRingtoneUri",selectedRingtoneUri);
        triggeredActivity_intent.putExtra("criticalityLevel",criticalityLevel);
        triggeredActivity_intent.putExtra("category",category);
        triggeredActivity_intent.putExtra("maxAlarmVolume",maxAlarmVolume);
        triggeredActivity_intent.putExtra("maxAlarmVolumeSwitch",maxAlarmVolumeSwitch);
        triggeredActivity_intent.putExtra("alarmSnooze",alarmSnooze);
        triggeredActivity_intent.putExtra("alarmSnoozeSwitch",alarmSnoozeSwitch);
        triggeredActivity_intent.putExtra("alarmVibrateSwitch",alarmVibrateSwitch);
        triggeredActivity_intent.putExtra("unattendedAlarmsType",unattendedAlarmsType);
        triggeredActivity_intent.putExtra("unattendedAlarms_autoSnoozeLevel",unattendedAlarmsAutoSnoozeLevel);
        triggeredActivity_intent.putExtra("unattendedAlarms_autoDismissLevel",unattendedAlarmsAutoDismissLevel);
        triggeredActivity_intent.putExtra("alarmVolumeCrescendo",alarmVolumeCrescendo);
        triggeredActivity_intent.putExtra("alarmVolumeCrescendoSwitch",alarmVolumeCrescendoSwitch);
        triggeredActivity_intent.putExtra("preAlertAlarmSwitch",preAlertAlarmSwitch);
        triggeredActivity_intent.putExtra("alarmTitle",alarmTitle);
        triggeredActivity_intent.putExtra("listDaysOfWeekClicked", daysOfWeekClicked);
        triggeredActivity_intent.putExtra("listDaysOfMonthClicked", daysOfMonthClicked);
        triggeredActivity_intent.putExtra("listMonthsOfYearClicked", monthsOfYearClicked);
        triggeredActivity_intent.putExtra("repeatingAlarmType",repeatingAlarmType);
        triggeredActivity_intent.putExtra("manual_repeating_alarm_counter", manualRepeatingAlarmCounter);
        triggeredActivity_intent.putExtra("manual_repeating_alarm_unit", manualRepeatingAlarmUnit);
        triggeredActivity_intent.putExtra("untilADate_time", untilADateTime);
        triggeredActivity_intent.putExtra("voiceSummarySwitch", voiceSummarySwitch);
        triggeredActivity_intent.putExtra("snoozeDismissStatus", snoozeDismissStatus);
        // Needed because the activity is started from a service context, which has no task of its
        // own to join.
        triggeredActivity_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // isAlarm becomes true only on the ANNOUNCE TIME path. It selects the fixed 30-second wait
        // below instead of waiting for triggerCompleted.
        boolean isAlarm = false;
        boolean shouldUseAlarmNotification = false;

        // The match is exact and case-sensitive; a null category or any other value takes the
        // notification path.
        if(category!=null && "ANNOUNCE TIME".equals(category)){
            shouldUseAlarmNotification = true;
        }

        if(shouldUseAlarmNotification){
            // The intent is kept in a field so that stopService can use it after the wait. It
            // carries the alarm settings but not alarmId, snoozeDismissStatus or the Messenger.
            timeAnnounceIntent = new Intent(this, TimeAnnounceService.class);

            timeAnnounceIntent.putExtra("voiceSummarySwitch", voiceSummarySwitch);
            timeAnnounceIntent.putExtra("input", input);
            timeAnnounceIntent.putExtra("addedAlarmTime", addedAlarmTime);
            timeAnnounceIntent.putExtra("timeNextOccurence", timeNextOccurrence);
            timeAnnounceIntent.putExtra("originalDayOfMonth", originalDayOfMonth);
            timeAnnounceIntent.putExtra("selectedRingtoneType", selectedRingtoneType);
            timeAnnounceIntent.putExtra("selectedRingtoneUri", selectedRingtoneUri);
            timeAnnounceIntent.putExtra("criticalityLevel", criticalityLevel);
            timeAnnounceIntent.putExtra("category", category);
            timeAnnounceIntent.putExtra("maxAlarmVolume", maxAlarmVolume);
            timeAnnounceIntent.putExtra("maxAlarmVolumeSwitch", maxAlarmVolumeSwitch);
            timeAnnounceIntent.putExtra("alarmSnooze", alarmSnooze);
            timeAnnounceIntent.putExtra("alarmSnoozeSwitch", alarmSnoozeSwitch);
            timeAnnounceIntent.putExtra("alarmVibrateSwitch", alarmVibrateSwitch);
            timeAnnounceIntent.putExtra("unattendedAlarmsType", unattendedAlarmsType);
            timeAnnounceIntent.putExtra("unattendedAlarms_autoSnoozeLevel", unattendedAlarmsAutoSnoozeLevel);
            timeAnnounceIntent.putExtra("unattendedAlarms_autoDismissLevel", unattendedAlarmsAutoDismissLevel);
            timeAnnounceIntent.putExtra("alarmVolumeCrescendo", alarmVolumeCrescendo);
            timeAnnounceIntent.putExtra("alarmVolumeCrescendoSwitch", alarmVolumeCrescendoSwitch);
            timeAnnounceIntent.putExtra("preAlertAlarmSwitch", preAlertAlarmSwitch);
            timeAnnounceIntent.putExtra("alarmTitle", alarmTitle);
            timeAnnounceIntent.putExtra("listDaysOfWeekClicked", daysOfWeekClicked);
            timeAnnounceIntent.putExtra("listDaysOfMonthClicked", daysOfMonthClicked);
            timeAnnounceIntent.putExtra("listMonthsOfYearClicked", monthsOfYearClicked);
            timeAnnounceIntent.putExtra("repeatingAlarmType", repeatingAlarmType);
            timeAnnounceIntent.putExtra("manual_repeating_alarm_counter", manualRepeatingAlarmCounter);
            timeAnnounceIntent.putExtra("manual_repeating_alarm_unit", manualRepeatingAlarmUnit);
            timeAnnounceIntent.putExtra("untilADate_time", untilADateTime);

            startService(timeAnnounceIntent);
            isAlarm = true;
        }

        else{
            // Either opens AlarmTriggeredActivity or posts the notification that leads to it; the
            // wait below starts straight after either one.
            showAlarmNotification(this, triggeredActivity_intent);
        }

        Log.d("completedTriggere - ",""+triggerCompleted);

        boolean speakingAlarm = false;
        if(category!=null && "SPEAKING ALARM".equals(category)){
            speakingAlarm = true;
        }

        Log.d("Reached - compTrigAct", ""+triggerCompleted);
        int no_of_sec = 0;
        Log.d("Reached - no_of_sec = ", ""+no_of_sec);

        // Notification path: polls once a second with no time limit, so this worker and any alarms
        // queued behind it stay blocked until a message with arg1 6699 reaches messageHandler. An
        // interrupt is only logged and the loop carries on.
        if (!isAlarm) {
            while (triggerCompleted == false) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
        else{
            // Announce path: TimeAnnounceService gets a fixed 30 seconds, independent of
            // triggerCompleted, before it is stopped.
            try {
                Thread.sleep(30000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(isAlarm && timeAnnounceIntent!=null){
            stopService(timeAnnounceIntent);
        }

        int alarmId=intent.getExtras().getInt("alarmId");
        Intent alarmIntent_forCancel = new Intent(this, WakefulBCastReceiverTriggeredActivity.class);
        PendingIntent pi=PendingIntent.getBroadcast(this,alarmId,alarmIntent_forCancel,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am= (AlarmManager) getSystemService(ALARM_SERVICE);

        // Releases the wake lock the receiver took with startWakefulService. It comes after every
        // wait, so the device stays awake for the whole alarm.
        WakefulBCastReceiverTriggeredActivity.completeWakefulIntent(intent);

        Log.d("Canceling alarm id - ",""+alarmId);
        // IntentService handles queued intents on the same instance while it keeps running, so
        // both flags are cleared here for the next alarm.
        triggerCompleted=false;
        dismissRequested = false;
    }

    /**
     * From Android 10 (Q) a background app is generally not allowed to start activities, so on
     * those versions the activity is reached through a full-screen notification; earlier versions
     * start it directly.
     */
    private void showAlarmNotification(Context context, Intent triggeredActivity_intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri alarmSound = resolveRingtoneUri();

            alarmVolumeCrescendo = triggeredActivity_intent.getIntExtra("alarmVolumeCrescendo", 0);
            alarmVolumeCrescendoSwitch = triggeredActivity_intent.getBooleanExtra("alarmVolumeCrescendoSwitch", true);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            String channelName = "Calendar Events trial notification service";
            // Each alarm gets its own channel: the id is the package name with alarmId appended,
            // so alarmId 42 gives the package name followed by 42. The field alarmId is used here;
            // the local read below comes from the same extra.
            String NOTIFICATION_CHANNEL_ID = context.getPackageName()+ (alarmId);
            assert mNotificationManager != null;
            // A channel's sound cannot be changed once the channel is created, so the channel is
            // deleted and recreated each time and the ringtone resolved for this alarm takes
            // effect.
            mNotificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setSound(alarmSound, audioAttributes);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            // The notification id equals alarmId, so a new firing of the same alarm replaces its
            // earlier notification instead of adding a second one.
            int alarmId = triggeredActivity_intent.getIntExtra("alarmId", 0);
            String title = context.getString(R.string.notification_content_title);
            // The full-screen intent shows AlarmTriggeredActivity over the lock screen, or as a
            // heads-up while the device is in use; high priority and CATEGORY_CALL go with it.
            // setOngoing stops the user from swiping the notification away.
            notificationBuilder.setSmallIcon(R.drawable.notification_dismiss_service_48dp)
                    .setContentTitle(title).setContentText("Click or tap to view reminder screen").setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setFullScreenIntent(createFullScreenIntent(alarmId, context, triggeredActivity_intent), true)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).setLights(Color.RED, 3000, 3000)
                    .setColor(ContextCompat.getColor(context, R.color.color_alert_dialog_bg_buttons))
                    .setAutoCancel(true)
                    .setOngoing(true);
            Notification notification = notificationBuilder.build();
            // FLAG_INSISTENT makes the audio repeat until the notification is cancelled or the
            // notification shade is opened.
            notification.flags |= Notification.FLAG_INSISTENT;

            mNotificationManager.notify(alarmId, notification);
        } else {
            startActivity(triggeredActivity_intent);
        }
    }

    /**
     * The alarm id is the request code, so each alarm has its own PendingIntent and extras;
     * FLAG_UPDATE_CURRENT only replaces a repeat of the same alarm.
     */
    private PendingIntent createFullScreenIntent(int id, Context context, Intent triggeredActivity_intent) {
        context.getPackageName();
        // The alarm id is added under this extra key before the PendingIntent is built, so it is
        // part of the extras the activity receives.
        String intentExtraKey = "com.example.reminders.calendarEventsTrial.notificationId";
        triggeredActivity_intent.putExtra(intentExtraKey, id);
        return PendingIntent.getActivity(context, id, triggeredActivity_intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Picks the channel sound from selectedRingtoneType: 1 searches the system ringtone list, 2
     * the alarm list, and 3 the MediaStore audio files by path. A null selection becomes a blank
     * placeholder, so the bundled music_box sound is used unless a listed entry equals it. Any
     * other type returns ringtoneUri unchanged, which stays null until an earlier intent on this
     * instance has set it.
     */
    private Uri resolveRingtoneUri() {
        RingtoneManager ringtoneManager = new RingtoneManager(this);

        if (selectedRingtoneType == 1) {
            ringtoneUri = (selectedRingtoneUri != null) ? Uri.parse(selectedRingtoneUri) : Uri.parse(" ");
            ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
            findRingtoneInManager(ringtoneManager);
        } else if (selectedRingtoneType == 2) {
            ringtoneUri = (selectedRingtoneUri != null) ? Uri.parse(selectedRingtoneUri) : Uri.parse(" ");
            ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
            findRingtoneInManager(ringtoneManager);
        } else if (selectedRingtoneType == 3) {
            ringtonePath = (selectedRingtoneUri != null) ? selectedRingtoneUri : " ";
            ringtoneUri = Uri.parse(ringtonePath);
            resolveRingtoneFromMediaStore();
        }

        return ringtoneUri;
    }

    /**
     * Walks every row of the manager's cursor, with no early exit, and compares each entry's URI
     * with ringtoneUri. If none is equal, the field is replaced with this package's raw/music_box
     * resource URI.
     */
    private void findRingtoneInManager(RingtoneManager ringtoneManager) {
        Cursor cursor = ringtoneManager.getCursor();
        boolean ringtoneFound = false;
        while (cursor.moveToNext()) {
            if (ringtoneUri.equals(ringtoneManager.getRingtoneUri(cursor.getPosition()))) {
                ringtoneFound = true;
            }
        }
        if (!ringtoneFound) {
            ringtoneUri = Uri.parse("android.resource://" + getPackageName() + "/raw/music_box");
        }
    }

    /**
     * Queries external audio files, sorted by lower-cased title, for a row whose DATA column
     * equals ringtonePath exactly. A null cursor or zero rows counts as not found, so the
     * music_box fallback applies; the cursor is closed in both cases.
     */
    private void resolveRingtoneFromMediaStore() {
        ContentResolver mContentResolver = getContentResolver();
        Uri ringtoneListUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA};
        String sortOrder = "LOWER(" +
                MediaStore.Audio.Media.TITLE + ") ASC";

        Cursor cursor = mContentResolver.query(ringtoneListUri, projection, null, null, sortOrder);

        boolean ringtoneFound = false;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                if (ringtonePath.equals(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)))) {
                    ringtoneFound = true;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (!ringtoneFound) {
            ringtoneUri = Uri.parse("android.resource://" + getPackageName() + "/raw/music_box");
        }
    }
    /**
     * Built with the no-argument Handler constructor while the service is constructed on the main
     * thread, so messages run there while onHandleIntent blocks the worker thread. arg1 6699 ends
     * the wait in onHandleIntent, arg1 7799 sets dismissRequested, and any other value is ignored.
     */
    Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 6699){
                triggerCompleted=true;
            }
            if (msg.arg1 == 7799){
                dismissRequested=true;
            }
        }
    };

}
