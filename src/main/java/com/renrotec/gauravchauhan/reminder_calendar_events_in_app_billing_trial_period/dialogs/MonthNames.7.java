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

}
