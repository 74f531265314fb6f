/*
 * Collects a reminder's settings in its fields, turns them into an AlarmRecord, stores it and
 * schedules its alarms. createReminder first applies the overrides for the speaking and
 * announce-time categories and builds the record. It then either saves at once or, for one-off
 * alarms, looks for reminders scheduled close by and may hand off to showConflictWarning.
 * saveReminder stores the record, schedules the main alarm and an optional pre-alert through
 * AlarmScheduler, and deleteReminderAndDismiss then removes the older record with the same
 * addedTime and closes the dialog. onCreate picks a theme from the screen position passed in the
 * arguments.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.h;
import io.realm.q;
import io.realm.t;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MonthNames extends DialogFragment {

    /**
     * Category text stored on the record and passed to the scheduler; createReminder and
     * saveReminder overwrite it with inputCategory for the announce-time, phone-call, quick and
     * speaking categories.
     */
    private String alarmCategory;
    private Bundle arguments;
    String title;
    private String selectedRingtoneUri;
    /**
     * months, ringtoneTitles and monthDays are only passed through to
     * AlarmScheduler.scheduleSimpleAlarm for both the pre-alert and the main alarm.
     */
    private ArrayList<String> months;
    private ArrayList<String> ringtoneTitles;
    private ArrayList<String> monthDays;
    /**
     * Holds the alarm time; its millis are stored on the record, used as the centre of the
     * conflict window, and used as the base the pre-alert offset is taken from.
     */
    private Calendar calendar;
    AlarmRecord alarm;
    /**
     * Index into the pre-alert offsets in saveReminder: 0 to 8 map to 15, 30 and 45 minutes and
     * then 1, 2, 3, 6, 12 and 24 hours; any other value gives no pre-alert.
     */
    private int preAlertValue;
    private int alarmVolumeCrescendo;
    private int snoozeValue;
    /**
     * Identifies the earlier reminder to remove in deleteReminderAndDismiss; a value of zero or
     * below skips that removal.
     */
    private long addedTime;
    private String extraDataOne;
    private String extraDataTwo;
    private String extraDataThree;
    private boolean advancedExpanded;
    private int criticalityLevel2;
    private boolean saveEnabled;
    private int unattendedAlarmsType2;
    private int autoSnoozeLevel;
    private int autoDismissLevel;
    long addedTime2;
    private int conflictAlert;
    /**
     * Read for inputCategory, hour, minute and the repeat settings; the checks at the top of
     * createReminder allow it to be null, but the repeat check that follows reads it directly.
     */
    private Bundle arguments2;
    private boolean allDay2;
    private int maxAlarmVolume;
    /**
     * The record keeps the value as it is, but saveReminder raises 0 to 1 after storing, so the
     * scheduled alarms never receive 0.
     */
    private int reminderCount;
    /**
     * titles, alarmTimes, alarmCategories and selectedIndexes are parallel lists, so index i in
     * each describes the same nearby reminder; createReminder clears and refills all four together
     * on every call.
     */
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<Long> alarmTimes = new ArrayList<>();
    ArrayList<String> alarmCategories = new ArrayList<>();
    ArrayList<Integer> selectedIndexes = new ArrayList<>();
    private Context appContext;
    private  ImageButton closeButton2;
    private EditText locationInput;
    private EditText noteInput;
    private boolean alarmVolumeCrescendoEnabled;
    private boolean alarmVibrateEnabled;
    private boolean alarmSnoozeEnabled;
    private boolean conflictAlertEnabled;
    private boolean notifyFlag;
    private String alarmType;
    private int repeatingAlarmType;
    private int manualRepeatCounter;
    private int manualRepeatUnitCounter;
    private long lastTriggerTime;
    private boolean voiceSummaryEnabled;


    /**
     * Pairs styled text with a position so a list of them can be sorted back into position order.
     */
    public class SortableSpan implements Comparable {
        int position;
        SpannableStringBuilder text;

        public SortableSpan(SpannableStringBuilder text, int position) {
            this.text = text;
            this.position = position;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        /**
         * Orders ascending by position, and equal positions compare as 0, so a stable sort keeps
         * their insertion order.
         */
        public int compareOrder(SortableSpan other) {
            if (this.position < other.position) {
                return -1;
            } else {
                if (this.position > other.position) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }

        @Override
        public int compareTo(Object otherObject) {
            // The raw Comparable cast throws ClassCastException if the list mixes in any other
            // type.
            return compareOrder((SortableSpan) otherObject);
        }
    }

    /**
     * Same position-ordering scheme as SortableSpan, for plain string labels.
     */
    public class DayEntry implements Comparable {
        int position;
        String label;

        public DayEntry(String text, int position) {
            this.label = text;
            this.position = position;
        }

        public String getLabel() {
            return label;
        }

        public int compareOrder(DayEntry other) {
            if (this.position < other.position) {
                return -1;
            } else {
                if (this.position > other.position) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }

        @Override
        public int compareTo(Object otherObject) {
            // Throws ClassCastException for anything other than a DayEntry.
            return compareOrder((DayEntry) otherObject);
        }
    }


    /** Save the reminder */
    private void createReminder(h realm, long currentTime, int hour, int minute, int second, long defaultDoneTime) {
        // Defaults to the caller's value; only the announce-time branch replaces it.
        long doneTime = defaultDoneTime;
        /* Speaking alarms always read the reminder out */
        if (arguments2 != null && arguments2.getString("inputCategory") != null && "SPEAKING ALARM".equals(arguments2.getString("inputCategory"))) {
            voiceSummaryEnabled = true;
        }
        if (arguments2 != null && arguments2.getString("inputCategory") != null && "ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {
            // For an announce-time alarm, compute the next alarm time from the time and repeat settings in the arguments
            long mNextAlarmTime = nextScheduledTime(intervalMillis(manualRepeatCounter, manualRepeatUnitCounter), arguments2.getInt("hour"), arguments2.getInt("minute"), arguments2.getInt("unattendedAlarms_autoSnoozeLevel"), arguments2.getInt("unattendedAlarms_autoDismissLevel"));
            // The next announce time becomes the alarm time, so both the record and the conflict
            // window use it.
            calendar.setTimeInMillis(mNextAlarmTime);
            // Only hour and minute are set, so the date, seconds and millis come from now: at
            // 14:05:37 with hour 9 and minute 30 this gives today at 09:30:37.
            Calendar tempCal = Calendar.getInstance();
            tempCal.set(Calendar.HOUR_OF_DAY, arguments2.getInt("hour"));
            tempCal.set(Calendar.MINUTE, arguments2.getInt("minute"));
            doneTime = tempCal.getTimeInMillis();
            alarmCategory = arguments2.getString("inputCategory");
            allDay2 = false;
            alarmVibrateEnabled = false;
            alarmVolumeCrescendoEnabled = false;
            notifyFlag = false;
            conflictAlertEnabled = false;
            voiceSummaryEnabled = true;
            unattendedAlarmsType2 = 999;
            autoSnoozeLevel = arguments2.getInt("unattendedAlarms_autoSnoozeLevel");
            autoDismissLevel = arguments2.getInt("unattendedAlarms_autoDismissLevel");
            manualRepeatCounter = arguments2.getInt("manual_repeating_alarm_counter");
            manualRepeatUnitCounter = arguments2.getInt("counter_array_manual_repeating_alarm_unit");
            // A non-null alarmType later turns off the pre-alert in saveReminder, so announce-time
            // alarms never get one.
            alarmType = "Manual";
        }
        // The record copies the fields as they stand at this point, so the announce-time overrides
        // above must run before it is built.
        AlarmRecord newAlarm = new AlarmRecord(title, currentTime, calendar.getTimeInMillis(), 0, 0, -1, reminderCount, selectedRingtoneUri, criticalityLevel2, alarmCategory, maxAlarmVolume, allDay2, snoozeValue, alarmSnoozeEnabled, alarmVibrateEnabled, alarmVolumeCrescendo, alarmVolumeCrescendoEnabled, unattendedAlarmsType2, autoSnoozeLevel, autoDismissLevel, preAlertValue, notifyFlag, conflictAlert, conflictAlertEnabled, alarmType, extraDataOne, extraDataTwo, extraDataThree, hour, minute, second, repeatingAlarmType, manualRepeatCounter, manualRepeatUnitCounter, doneTime, 0, 0, voiceSummaryEnabled, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, "", "", "", "", "", "", 0, 0, 0, 0, 0, 0, false, false, false, false, false, false, 0,0,0);
        lastTriggerTime = calendar.getTimeInMillis();
        // Repeating alarms and phone calls skip the conflict search; they are saved and the older
        // record removed straight away.
        if (repeatingAlarmType != 0 || "PHONE CALL".equals(arguments2.getString("inputCategory"))) {
            saveReminder(realm, newAlarm, currentTime, doneTime);
            deleteReminderAndDismiss();
            return;
        }
        // Any value set before this call is reset to false on every path that reaches the conflict
        // search.
        saveEnabled = false;
        // Look for other reminders scheduled close to this one
        long timeWindow = getIntervalMillis();
        // The window spans getIntervalMillis() on each side of the alarm: a 10:00 alarm with a
        // 30-minute interval gives 09:30 to 10:30.
        long startTime = calendar.getTimeInMillis() - timeWindow;
        long endTime = calendar.getTimeInMillis() + timeWindow;
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        timeFormat.format(endTime);
        q<AlarmRecord> alarms = realm.a(AlarmRecord.class).b("input", "!$&)@%*#^(SettingsRow").b("input", "!$&)@%*#^(sortFilterRow").a("dateScheduled", startTime, endTime).b("completed", 1).b("addedTime", addedTime).b("category", "PHONE CALL").a("dateScheduled", t.ASCENDING);
        titles.clear();
        alarmTimes.clear();
        alarmCategories.clear();
        selectedIndexes.clear();
        // Each match adds one entry to every one of the four lists, keeping their indexes aligned.
        for (int i = 0; i < alarms.size(); i++) {
            titles.add(alarms.a(i).getInput());
            alarmTimes.add(alarms.a(i).getDateScheduled());
            alarmCategories.add(alarms.a(i).getCategory());
            selectedIndexes.add(alarms.a(i).getCriticalityLevel());
        }
        boolean isAnnounceTime = arguments2 != null && arguments2.getString("inputCategory") != null && "ANNOUNCE TIME".equals(arguments2.getString("inputCategory"));
        // A warning needs at least one nearby match, conflict alerts turned on, and a category
        // other than announce time; in that case this method returns without saving and passes the
        // unsaved record to showConflictWarning.
        if (alarms.size() > 0 && conflictAlertEnabled && !isAnnounceTime) {
            showConflictWarning(realm, newAlarm, currentTime);
            return;
        }
        saveReminder(realm, newAlarm, currentTime, doneTime);
        deleteReminderAndDismiss();
    }


    /**
     * Stores the record with the given realm and then closes it, so the caller must not use that
     * realm again. Afterwards it schedules the alarms from the current field values, so changes to
     * the fields after storing reach only the scheduler.
     */
    private void saveReminder(h realm, AlarmRecord newAlarm, long currentTime, long doneTime) {
        realm.b();
        realm.a(newAlarm);
        realm.c();
        realm.close();
        MainActivity.refreshAlarmStatus(appContext, 0);
        // Runs after storing, so the saved record can hold 0 while the scheduled alarms get 1.
        if (reminderCount == 0) {
            reminderCount = 1;
        }
        // These stay 0 and false when alarmType is set or preAlertValue is outside 0 to 8.
        long preAlertTime = 0;
        long timeInMillis = 0;
        boolean isPreAlertEnabled = false;
        // The pre-alert fires a chosen offset before the alarm, if that is still in the future
        if (alarmType == null) {
            switch (preAlertValue) {
                // Example for an alarm at 10:00 with value 3: the pre-alert lands at 09:00 and is
                // kept only if 09:00 is still after currentTime, so when the time is already 09:30
                // it is dropped.
                case 0: {
                    timeInMillis = TimeUnit.MINUTES.toMillis(15L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 1: {
                    timeInMillis = TimeUnit.MINUTES.toMillis(30L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 2: {
                    timeInMillis = TimeUnit.MINUTES.toMillis(45L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 3: {
                    timeInMillis = TimeUnit.HOURS.toMillis(1L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 4: {
                    timeInMillis = TimeUnit.HOURS.toMillis(2L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 5: {
                    timeInMillis = TimeUnit.HOURS.toMillis(3L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 6: {
                    timeInMillis = TimeUnit.HOURS.toMillis(6L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 7: {
                    timeInMillis = TimeUnit.HOURS.toMillis(12L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 8: {
                    timeInMillis = TimeUnit.HOURS.toMillis(24L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
            }
        } else {
            isPreAlertEnabled = false;
        }
        // Despite its name, this flag is true for both the phone-call and quick-alarm categories,
        // and either one suppresses the pre-alert.
        boolean isPhoneCall = arguments2 != null && arguments2.getString("inputCategory") != null && ("PHONE CALL".equals(arguments2.getString("inputCategory")) || "QUICK ALARM".equals(arguments2.getString("inputCategory")));
        notifyFlag = true;
        // The pre-alert call passes true and a null alarmType, while the main alarm below passes
        // false and the real alarmType.
        if (isPreAlertEnabled && notifyFlag && !isPhoneCall) {
            AlarmScheduler.scheduleSimpleAlarm(appContext, currentTime, preAlertTime, title, reminderCount, selectedRingtoneUri, criticalityLevel2, alarmCategory, maxAlarmVolume, allDay2, snoozeValue, alarmSnoozeEnabled, alarmVibrateEnabled, alarmVolumeCrescendo, alarmVolumeCrescendoEnabled, unattendedAlarmsType2, autoSnoozeLevel, autoDismissLevel, true, null, months, ringtoneTitles, monthDays, repeatingAlarmType, manualRepeatCounter, manualRepeatUnitCounter, doneTime, voiceSummaryEnabled);
        }
        if (arguments2 != null && arguments2.getString("inputCategory") != null) {
            if ("PHONE CALL".equals(arguments2.getString("inputCategory"))) {
                // Runs after the record is stored, so only the scheduled alarm gets this combined
                // title; for example, note "Call" and location "Office" give "Call:Office".
                title = this.noteInput.getText().toString() + ":" + this.locationInput.getText().toString();
                alarmCategory = arguments2.getString("inputCategory");
                loadSettings();
            }
            if ("QUICK ALARM".equals(arguments2.getString("inputCategory"))) {
                alarmCategory = arguments2.getString("inputCategory");
                loadSettings();
            }
            if ("SPEAKING ALARM".equals(arguments2.getString("inputCategory"))) {
                alarmCategory = arguments2.getString("inputCategory");
            }
        }
        // Always scheduled, whether or not a pre-alert was set.
        AlarmScheduler.scheduleSimpleAlarm(appContext, currentTime, calendar.getTimeInMillis(), title, reminderCount, selectedRingtoneUri, criticalityLevel2, alarmCategory, maxAlarmVolume, allDay2, snoozeValue, alarmSnoozeEnabled, alarmVibrateEnabled, alarmVolumeCrescendo, alarmVolumeCrescendoEnabled, unattendedAlarmsType2, autoSnoozeLevel, autoDismissLevel, false, alarmType, months, ringtoneTitles, monthDays, repeatingAlarmType, manualRepeatCounter, manualRepeatUnitCounter, doneTime, voiceSummaryEnabled);
    }

    /** Delete the earlier reminder with the same added time, cancel its alarms and close the dialog */
    private void deleteReminderAndDismiss() {
        // Runs after the new reminder has been stored, and uses the instance from h.l() rather
        // than the realm that saveReminder closed.
        int alarmId1;
        int alarmId2;
        final h realm = h.l();

        if (addedTime > 0L) {
            // Delete previously set reminder, if any
            AlarmRecord reminderToDelete = realm.a(AlarmRecord.class)
                    .a("addedTime", addedTime).f();
            if (reminderToDelete != null) {
                // Both ids are read before the record is removed, so they are still available for
                // cancelling the main alarm and the pre-alarm afterwards.
                alarmId1 = reminderToDelete.getAlarmId();
                alarmId2 = reminderToDelete.getPreAlarmId();
                realm.b();
                reminderToDelete.removeFromRealm();
                realm.c();
                AlarmScheduler.cancelAlarm(appContext, alarmId1);
                AlarmScheduler.cancelAlarm(appContext, alarmId2);
            }
        }

        // The dialog closes on every path, even when nothing is found to delete.
        dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        /* Pick the dialog theme from the vertical screen position, given in percent */
        if (arguments != null && arguments.getInt("screen_location_percent_x") != 0 && arguments.getInt("screen_location_percent_y") != 0) {
                // When both percentages are non-zero, the vertical percentage picks one of ten
                // themes in steps of 10: below 11 gives DialogTheme1, 35 gives DialogTheme4, and
                // 91 or more gives DialogTheme10.
                int percentPosition = arguments.getInt("screen_location_percent_y");
                if (percentPosition < 11) {
                    setStyle(STYLE_NORMAL, R.style.DialogTheme1);
                } else if (percentPosition < 21) { setStyle(STYLE_NORMAL, R.style.DialogTheme2); }
                else if (percentPosition < 31) { setStyle(STYLE_NORMAL, R.style.DialogTheme3); }
                else if (percentPosition < 41) { setStyle(STYLE_NORMAL, R.style.DialogTheme4); }
                else if (percentPosition < 51) { setStyle(STYLE_NORMAL, R.style.DialogTheme5); }
                else if (percentPosition < 61) { setStyle(STYLE_NORMAL, R.style.DialogTheme6); }
                else if (percentPosition < 71) { setStyle(STYLE_NORMAL, R.style.DialogTheme7); }
                else if (percentPosition < 81) { setStyle(STYLE_NORMAL, R.style.DialogTheme8); }
                else if (percentPosition < 91) { setStyle(STYLE_NORMAL, R.style.DialogTheme9); }
                else { setStyle(STYLE_NORMAL, R.style.DialogTheme10); }
        } else if (arguments != null && arguments.getInt("screen_location_percent_x") == 0 && arguments.getInt("screen_location_percent_y") == 0) {
            // Both percentages at zero select DialogTheme; null arguments, or only one of the two
            // at zero, fall through to DialogTheme_new_reminder_add.
            setStyle(STYLE_NORMAL, R.style.DialogTheme);
        }
            else { setStyle(STYLE_NORMAL, R.style.DialogTheme_new_reminder_add); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("Logging : Before ", " - onCreateView");
        // Passing false leaves the view unattached, so the DialogFragment places it in its own
        // dialog window.
        View rootView = inflater.inflate(R.layout.dialog_add, container, false);
        Log.d("Logging : After ", " - onCreateView");
        return rootView;
    }

}
