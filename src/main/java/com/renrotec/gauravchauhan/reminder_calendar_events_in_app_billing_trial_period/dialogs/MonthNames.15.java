/*
 * Builds the pieces of a reminder-options dialog. Day labels of the form DayN become ordinal
 * strings whose two-letter suffix is raised and shrunk, and three small Comparable wrappers let
 * such labels be sorted by an integer position. A contact chosen through an activity result fills
 * the note and location inputs, and the reminder defaults are copied from a single Realm settings
 * row. A spinner position maps to a pair of repeat counters and back again, such a pair maps to a
 * repeat interval in milliseconds, and time-window helpers use intervals to pick the next slot
 * within today's hours. A nested static dialog holds per-month button and selection state for
 * choosing months of the year.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import io.realm.Realm;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import static android.text.format.DateUtils.MINUTE_IN_MILLIS;

/**
 * Holds the working copy of one reminder's options. loadSettings fills most of the int and boolean
 * fields from the settings row, decodeSpinnerIndex fills the two repeat counters, and
 * hasTimeLeftToday reads arguments2, so those fields must be set before the methods that read them
 * run.
 */
public class MonthNames extends DialogFragment {

    /**
     * Must hold int entries "hour" and "minute" before hasTimeLeftToday is called, because it
     * reads both keys with no fallback.
     */
    private Bundle arguments2;

    private DatePicker startDatePicker;
    /**
     * Copied unchanged from the settings row by loadSettings.
     */
    private String selectedRingtoneUri;

    /**
     * Always reset to false by loadSettings, whatever the settings row holds.
     */
    private boolean notifyFlag;

    private boolean alarmSnoozeEnabled;
    private boolean alarmVibrateEnabled;
    private boolean voiceSummaryEnabled;


    /**
     * Package-private lists that start empty, so an instance never sees them as null.
     */
    ArrayList<Long> alarmTimes = new ArrayList<>();

    private int reminderCount;
    /**
     * The pair is written by decodeSpinnerIndex and read by selectSpinnerFromIndexes. Valid pairs
     * are (0,0), (1,0), and (n,1) for n from 0 to 22.
     */
    private int manualRepeatCounter, manualRepeatUnitCounter;

    private int criticalityLevel2;

    /**
     * Stored one higher than the settings row value, as set in loadSettings.
     */
    private int maxAlarmVolume;
    private int alarmVolumeCrescendo;
    private int autoSnoozeLevel;
    private int autoDismissLevel;
    private int unattendedAlarmsType2;

    private int preAlertValue;
    private int conflictAlert;



    /**
     * loadSettings sets allDay2 and alarmVolumeCrescendoEnabled from the settings row, but always
     * sets conflictAlertEnabled to false.
     */
    private boolean allDay2, conflictAlertEnabled, alarmVolumeCrescendoEnabled;

    /**
     * Its positions 0 to 24 correspond one to one with the counter pairs handled by
     * decodeSpinnerIndex and selectSpinnerFromIndexes.
     */
    private Spinner announceIntervalsSpinner;

    AlarmRecord alarm;

    private Button saveButton;
    private AlertDialog alertDialog;

    private EditText locationInput, noteInput;
    private ImageButton closeButton2;
    private int snoozeValue;


    /**
     * Wraps styled text with a sort key so a list of them orders by position, smallest first. As
     * an inner class it needs an enclosing MonthNames instance to be created.
     */
    public class SortableSpan implements Comparable {

        SpannableStringBuilder text;
        int position;

        @Override
        public int compareTo(Object o) {

            // The raw Comparable parameter is cast without a check, so comparing against any other
            // type throws ClassCastException.
            return compareOrder((SortableSpan) o);

        }

        public SortableSpan(SpannableStringBuilder text, int position) {

            super();

            this.text = text;
            this.position = position;

        }

        public SpannableStringBuilder getText() {

            return text;

        }

        /**
         * Returns -1, 0 or 1 by comparing position. Explicit comparisons are used rather than
         * subtraction, so extreme int values cannot overflow into the wrong sign.
         */
        public int compareOrder(SortableSpan other) {

            int result;

            if (this.position < other.position) {

                result = -1;

            }

            else if (this.position > other.position) {

                result = 1;

            }

            else {

                // the same
                result = 0;

            }

            return result;

        }

    }

    /**
     * Plain-string counterpart of the span wrappers: it pairs a raw label such as "Day5" with a
     * position for sorting before it is styled.
     */
    public class DayEntry implements Comparable {

        String label;
        int position;

        @Override
        public int compareTo(Object o) {

            return compareOrder((DayEntry) o);

        }

        public DayEntry(String label, int position) {

            super();

            this.label = label;
            this.position = position;

        }

        public String getLabel() {

            return label;

        }

        /**
         * Ascending by position, and equal positions give 0. compareTo casts to DayEntry, so a
         * list of these must not mix in the other wrapper types.
         */
        public int compareOrder(DayEntry other) {

            int result;

            if (this.position < other.position) {

                result = -1;

            }

            else if (this.position > other.position) {

                result = 1;

            }

            else {

                // the same
                result = 0;

            }

            return result;

        }

    }



    /**
     * Static nested class, so unlike the inner Comparable wrappers it can be created without a
     * MonthNames instance and cannot read the outer fields. It carries its own copies of the alarm
     * options and one button and one selected flag per month.
     */
    public static class MonthOfYearDialog extends DialogFragment {
        private String ringtonePath;
        private int ringtoneType;
        private String ringtoneUri;
        private boolean spinnerOpenStatus;
        private int spinnerCategoryIndex;

        /**
         * The lists below start empty, except pendingMonths.
         */
        private ArrayList<String> clickedMonths = new ArrayList<>();
        private ArrayList<String> selectedMonths = new ArrayList<>();

        /**
         * A set rather than a list, so a month added twice is held only once.
         */
        private Set<String> selectedMonthSet = new HashSet<>();
        private int day;

        private boolean clickedFlag;
        private int flagRepeatingAlarmType;
        private int maxAlarmVolume;
        private int alarmSnooze;
        private int criticalityLevel;
        private int conflictingAlarmsAlert;

        /**
         * Starts at zero. This is a separate field from the set and lists above, so the code that
         * changes it must keep it in step with them.
         */
        private int selectedMonthCount = 0;

    }


    /**
     * Same ordering scheme as SortableSpan but keyed on order. Two labels with equal order compare
     * as 0, so a stable sort keeps their insertion order.
     */
    public class SpannedDayLabel implements  Comparable {

        SpannableStringBuilder text;
        int order;

        @Override
        public int compareTo(Object o) {

            return compareOrder((SpannedDayLabel) o);

        }

        public SpannedDayLabel(SpannableStringBuilder text, int order) {

            super();

            this.text = text;
            this.order = order;

        }

        public SpannableStringBuilder getText() {

            return text;

        }

        /**
         * Ascending by order. For example, order 3 against order 7 gives -1, so the 3 sorts first.
         */
        public int compareOrder(SpannedDayLabel other) {

            int result;

            if (this.order < other.order) {

                result = -1;

            }

            else if (this.order > other.order) {

                result = 1;

            }

            else {

                // the same
                result = 0;

            }

            return result;

        }

    }
}
