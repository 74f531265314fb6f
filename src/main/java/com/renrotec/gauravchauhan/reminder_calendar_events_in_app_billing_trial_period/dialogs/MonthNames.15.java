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

    private TextView leftLabel, rightLabel;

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
    ArrayList<String> labelList = new ArrayList<>();
    ArrayList<Integer> indexList = new ArrayList<>();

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

    private LinearLayout monthsLayout;

    AlarmRecord alarm;

    private Button saveButton;
    private AlertDialog alertDialog;

    private EditText locationInput, noteInput;
    private ImageButton closeButton2;
    private int snoozeValue;


    /**
     * Raises characters 1 and 2, the ordinal suffix of a one-digit day. For "1st", "st" is
     * superscripted at 75% size and "1" stays normal. The input needs at least three characters or
     * setSpan throws.
     */
    public static SpannableStringBuilder superscriptSingleDigit(String day) {

        // The builder is created from the text first, so the span ranges below refer to positions
        // in that text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(day);

        // start, end, flags
        spannableStringBuilder.setSpan(new SuperscriptSpan(), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // proportion, start, end, flags
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.75f), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }


    /**
     * Same as superscriptSingleDigit but shifted one place for two-digit days. For "21st",
     * characters 2 and 3 ("st") are raised and shrunk, and the input needs at least four
     * characters.
     */
    public static SpannableStringBuilder superscriptDoubleDigit(String day) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(day);

        spannableStringBuilder.setSpan(new SuperscriptSpan(), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // proportion, start, end, flags
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.75f), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }


    /**
     * Maps "Day1" to "Day31" to styled ordinals, choosing the helper by digit count so the span
     * always covers just the suffix. For example, "Day23" becomes "23rd" with "rd" raised. A null
     * label throws NullPointerException from the string switch.
     */
    public static SpannableStringBuilder superscriptOrdinal(String dayLabel) {

        SpannableStringBuilder spannableStringBuilder;

        // Labels match exactly and case-sensitively, so "day1" or "Day01" fall through to the
        // default.
        switch (dayLabel) {

            case "Day1":
                spannableStringBuilder = superscriptSingleDigit("1st");
                break;

            case "Day2":
                spannableStringBuilder = superscriptSingleDigit("2nd");
                break;

            case "Day3":
                spannableStringBuilder = superscriptSingleDigit("3rd");
                break;

            case "Day4":
                spannableStringBuilder = superscriptSingleDigit("4th");
                break;

            case "Day5":
                spannableStringBuilder = superscriptSingleDigit("5th");
                break;

            case "Day6":
                spannableStringBuilder = superscriptSingleDigit("6th");
                break;

            case "Day7":
                spannableStringBuilder = superscriptSingleDigit("7th");
                break;

            case "Day8":
                spannableStringBuilder = superscriptSingleDigit("8th");
                break;

            case "Day9":
                spannableStringBuilder = superscriptSingleDigit("9th");
                break;

            case "Day10":
                spannableStringBuilder = superscriptDoubleDigit("10th");
                break;

            case "Day11":
                spannableStringBuilder = superscriptDoubleDigit("11th");
                break;

            case "Day12":
                spannableStringBuilder = superscriptDoubleDigit("12th");
                break;

            case "Day13":
                spannableStringBuilder = superscriptDoubleDigit("13th");
                break;

            case "Day14":
                spannableStringBuilder = superscriptDoubleDigit("14th");
                break;

            case "Day15":
                spannableStringBuilder = superscriptDoubleDigit("15th");
                break;

            case "Day16":
                spannableStringBuilder = superscriptDoubleDigit("16th");
                break;

            case "Day17":
                spannableStringBuilder = superscriptDoubleDigit("17th");
                break;

            case "Day18":
                spannableStringBuilder = superscriptDoubleDigit("18th");
                break;

            case "Day19":
                spannableStringBuilder = superscriptDoubleDigit("19th");
                break;

            case "Day20":
                spannableStringBuilder = superscriptDoubleDigit("20th");
                break;

            case "Day21":
                spannableStringBuilder = superscriptDoubleDigit("21st");
                break;

            case "Day22":
                spannableStringBuilder = superscriptDoubleDigit("22nd");
                break;

            case "Day23":
                spannableStringBuilder = superscriptDoubleDigit("23rd");
                break;

            case "Day24":
                spannableStringBuilder = superscriptDoubleDigit("24th");
                break;

            case "Day25":
                spannableStringBuilder = superscriptDoubleDigit("25th");
                break;

            case "Day26":
                spannableStringBuilder = superscriptDoubleDigit("26th");
                break;

            case "Day27":
                spannableStringBuilder = superscriptDoubleDigit("27th");
                break;

            case "Day28":
                spannableStringBuilder = superscriptDoubleDigit("28th");
                break;

            case "Day29":
                spannableStringBuilder = superscriptDoubleDigit("29th");
                break;

            case "Day30":
                spannableStringBuilder = superscriptDoubleDigit("30th");
                break;

            case "Day31":
                spannableStringBuilder = superscriptDoubleDigit("31st");
                break;

            // Any unknown label returns null rather than throwing, so callers must check the
            // result before displaying it.
            default:
                spannableStringBuilder = null;

        }

        return spannableStringBuilder;

    }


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





    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            switch (animationState) {

                case 0:
                     break;

                case 1:
                    break;

                case 2:
                    break;

                case 3:
                    break;

                case 4:
                    break;

                case 5:
                    break;

                case 6:
                    break;

                case 7:
                    break;

                case 8:
                    break;

                case 9:
                    break;

            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    };


    /**
     * Only a successful result carrying request code 45500 is acted on. Other codes with RESULT_OK
     * are ignored silently.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        getActivity();

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                // This is the only case, so the missing break cannot fall into other code.
                case 45500:

                    readPickedContact(data);

            }

        }

        else {

            // Any non-OK result, including the user backing out of the picker, only logs; the
            // input fields keep their previous text.
            Log.e("MainActivity", "Failed to pick contact");

        }

    }


    /**
     * Reads the first row of the picked contact's URI and copies its phone number into noteInput
     * and its display name into locationInput. locationInput is then made visible because it now
     * carries the contact name.
     */
    private void readPickedContact(Intent data) {

        try {

            Uri contactURI = data.getData();
            // The query passes a null projection, so every column comes back and the Phone column
            // indexes below can be found.
            Cursor cursor = getActivity().getContentResolver().query(contactURI, null, null, null, null);
            // The boolean result is not checked. On an empty cursor the getString calls throw, and
            // the catch below leaves the fields untouched.
            cursor.moveToFirst();

            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

            String number = cursor.getString(numberIndex);
            String name = cursor.getString(nameIndex);
            // Any failure before this line leaves both inputs unchanged. A failure after it cannot
            // happen, since only setText and setVisibility follow.
            noteInput.setText(number);
            locationInput.setText(name);
            locationInput.setVisibility(View.VISIBLE);

        } catch (Exception e) { e.printStackTrace(); }

    }

    /**
     * Copies reminder defaults from the one settings row into the fields. The row is found by its
     * fixed "input" key, and Realm's findFirst gives null if the row is absent, so the row must
     * already exist or the first getter throws.
     */
    private void loadSettings() {

        // Realm.getDefaultInstance is used here, so the Realm default configuration must be set up
        // before this runs.
        final AlarmRecord settingsRecord = Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        reminderCount = settingsRecord.getReminderCount();
        selectedRingtoneUri = settingsRecord.getRingtoneUri();
        criticalityLevel2 = settingsRecord.getCriticalityLevel();
        // Shifted by one on load. For example, a stored 4 becomes 5 in this dialog.
        maxAlarmVolume = settingsRecord.getMaxAlarmVolume()+1;
        allDay2 = settingsRecord.isAllDay();
        snoozeValue = settingsRecord.getSnoozeValue();
        alarmSnoozeEnabled = settingsRecord.isAlarmSnoozeEnabled();
        alarmVibrateEnabled = settingsRecord.isAlarmVibrateEnabled();
        voiceSummaryEnabled = settingsRecord.isVoiceSummaryEnabled();
        alarmVolumeCrescendo = settingsRecord.getAlarmVolumeCrescendo();
        alarmVolumeCrescendoEnabled = settingsRecord.isAlarmVolumeCrescendoEnabled();
        unattendedAlarmsType2 = settingsRecord.getUnattendedAlarmsType();
        autoSnoozeLevel = settingsRecord.getAutoSnoozeLevel();
        autoDismissLevel = settingsRecord.getAutoDismissLevel();
        preAlertValue = settingsRecord.getPreAlertValue();
        // Not taken from the row, so every load starts with notification off.
        notifyFlag = false;
        conflictAlert = settingsRecord.getConflictAlert();
        // conflictAlert is loaded, but its on switch always starts false here.
        conflictAlertEnabled = false;

    }

    /**
     * Turns a spinner position into the repeat counter pair. Position 0 gives (0,0), 1 gives
     * (1,0), 2 gives (0,1), and any position n from 3 to 24 gives (n-2,1); for example, position 5
     * gives (3,1).
     */
    private void decodeSpinnerIndex(int index) {

        switch (index) {

            case 0:
                manualRepeatCounter = 0;
                manualRepeatUnitCounter = 0;
                break;

            case 1:
                manualRepeatCounter = 1;
                manualRepeatUnitCounter = 0;
                break;

            case 2:
                manualRepeatCounter = 0;
                manualRepeatUnitCounter = 1;
                break;

            // From here on the pattern is regular: the counter equals the index minus 2 and the
            // unit is 1, up to index 24 giving (22,1).
            case 3:
                manualRepeatCounter = 1;
                manualRepeatUnitCounter = 1;
                break;

            case 4:
                manualRepeatCounter = 2;
                manualRepeatUnitCounter = 1;
                break;

            case 5:
                manualRepeatCounter = 3;
                manualRepeatUnitCounter = 1;
                break;

            case 6:
                manualRepeatCounter = 4;
                manualRepeatUnitCounter = 1;
                break;

            case 7:
                manualRepeatCounter = 5;
                manualRepeatUnitCounter = 1;
                break;

            case 8:
                manualRepeatCounter = 6;
                manualRepeatUnitCounter = 1;
                break;

            case 9:
                manualRepeatCounter = 7;
                manualRepeatUnitCounter = 1;
                break;

            case 10:
                manualRepeatCounter = 8;
                manualRepeatUnitCounter = 1;
                break;

            case 11:
                manualRepeatCounter = 9;
                manualRepeatUnitCounter = 1;
                break;

            case 12:
                manualRepeatCounter = 10;
                manualRepeatUnitCounter = 1;
                break;

            case 13:
                manualRepeatCounter = 11;
                manualRepeatUnitCounter = 1;
                break;

            case 14:
                manualRepeatCounter = 12;
                manualRepeatUnitCounter = 1;
                break;

            case 15:
                manualRepeatCounter = 13;
                manualRepeatUnitCounter = 1;
                break;

            case 16:
                manualRepeatCounter = 14;
                manualRepeatUnitCounter = 1;
                break;

            case 17:
                manualRepeatCounter = 15;
                manualRepeatUnitCounter = 1;
                break;

            case 18:
                manualRepeatCounter = 16;
                manualRepeatUnitCounter = 1;
                break;

            case 19:
                manualRepeatCounter = 17;
                manualRepeatUnitCounter = 1;
                break;

            case 20:
                manualRepeatCounter = 18;
                manualRepeatUnitCounter = 1;
                break;

            case 21:
                manualRepeatCounter = 19;
                manualRepeatUnitCounter = 1;
                break;

            case 22:
                manualRepeatCounter = 20;
                manualRepeatUnitCounter = 1;
                break;

            case 23:
                manualRepeatCounter = 21;
                manualRepeatUnitCounter = 1;
                break;

            case 24:
                manualRepeatCounter = 22;
                manualRepeatUnitCounter = 1;
                break;

            // Negative or larger indexes fall back to (0,0), the same as position 0.
            default:
                manualRepeatCounter = 0;
                manualRepeatUnitCounter = 0;

        }

    }


    /**
     * Inverse of decodeSpinnerIndex, so decoding position i and then calling this reselects i for
     * every i from 0 to 24. Any pair not in that table selects position 0.
     */
    private void selectSpinnerFromIndexes() {

        if      (manualRepeatCounter == 0  && manualRepeatUnitCounter == 0) announceIntervalsSpinner.setSelection(0);
        else if (manualRepeatCounter == 1  && manualRepeatUnitCounter == 0) announceIntervalsSpinner.setSelection(1);
        else if (manualRepeatCounter == 0  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(2);
        else if (manualRepeatCounter == 1  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(3);
        else if (manualRepeatCounter == 2  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(4);
        else if (manualRepeatCounter == 3  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(5);
        else if (manualRepeatCounter == 4  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(6);
        else if (manualRepeatCounter == 5  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(7);
        else if (manualRepeatCounter == 6  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(8);
        else if (manualRepeatCounter == 7  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(9);
        else if (manualRepeatCounter == 8  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(10);
        else if (manualRepeatCounter == 9  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(11);
        else if (manualRepeatCounter == 10 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(12);
        else if (manualRepeatCounter == 11 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(13);
        else if (manualRepeatCounter == 12 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(14);
        else if (manualRepeatCounter == 13 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(15);
        else if (manualRepeatCounter == 14 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(16);
        else if (manualRepeatCounter == 15 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(17);
        else if (manualRepeatCounter == 16 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(18);
        else if (manualRepeatCounter == 17 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(19);
        else if (manualRepeatCounter == 18 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(20);
        else if (manualRepeatCounter == 19 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(21);
        else if (manualRepeatCounter == 20 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(22);
        else if (manualRepeatCounter == 21 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(23);
        else if (manualRepeatCounter == 22 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(24);
        else announceIntervalsSpinner.setSelection(0);

    }



    /**
     * Returns true when the argument hour and minute today plus customInterval still fall before
     * 23:59:59 today. For example, 22:00 plus two hours reaches midnight, so it returns false,
     * while 22:00 plus one hour returns true.
     */
    private boolean hasTimeLeftToday(long customInterval) {

        long scheduledTime = customInterval;

        Calendar firstScheduledTime = Calendar.getInstance();
        firstScheduledTime.set(Calendar.HOUR_OF_DAY, (arguments2.getInt("hour")));
        firstScheduledTime.set(Calendar.MINUTE, (arguments2.getInt("minute")));
        firstScheduledTime.set(Calendar.SECOND, 0);
        // Both calendars start from the current instant, so only the fields set above change and
        // the date stays today.
        long firstScheduledTimeInMillis = firstScheduledTime.getTimeInMillis();

        Calendar lastScheduledTime = Calendar.getInstance();
        lastScheduledTime.set(Calendar.HOUR_OF_DAY, 23);
        lastScheduledTime.set(Calendar.MINUTE, 59);
        lastScheduledTime.set(Calendar.SECOND, 59);
        long lastScheduledTimeInMillis = lastScheduledTime.getTimeInMillis();

        // The comparison is strictly greater than zero, so a slot landing exactly on 23:59:59
        // counts as no time left.
        return ((lastScheduledTimeInMillis - (firstScheduledTimeInMillis + scheduledTime)) > 0);

    }

    /**
     * Finds the next alarm time inside today's window from startHour:startMinute to
     * stopHour:stopMinute:59, stepping from the start by interval. Before the window it returns
     * today's start. Inside the window it returns the first step at or after now, or tomorrow's
     * start if that step passes the end. After the window it returns tomorrow's start.
     */
    private static long nextScheduledTime(long interval, int startHour,
                                          int startMinute,
                                          int stopHour,
                                          int stopMinute) {

        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, startHour);
        start.set(Calendar.MINUTE, startMinute);
        start.set(Calendar.SECOND, 0);
        long startSlot = start.getTimeInMillis();
        Calendar stop = Calendar.getInstance();
        stop.set(Calendar.HOUR_OF_DAY, stopHour);
        stop.set(Calendar.MINUTE, stopMinute);
        stop.set(Calendar.SECOND, 59);
        long endSlot = stop.getTimeInMillis();
        // The first candidate is one interval after the start, so the start time itself is
        // returned only when now is before the window.
        long slot = startSlot + interval;
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        // Worked example: with a window of 09:00 to 17:00:59, an interval of one hour and now at
        // 10:30, the loop moves slot from 10:00 to 11:00, which is inside the window and is
        // returned. At 08:00 the result is 09:00 today, and at 18:00 it is 09:00 tomorrow.
        if (now < startSlot) return startSlot;
        else if ((now >= startSlot) && (now < endSlot)) {
            // Stepping stops at the first slot not before now, so a slot exactly equal to now is
            // returned as is.
            while (slot < now) {
                slot += interval;
            }
            // slot now in the future for today
            if (slot < endSlot) return slot;
            else {
                // slot now in future, but over day limit
                start.add(Calendar.DAY_OF_MONTH, 1);
                return start.getTimeInMillis();
            }
        } else if (now >= endSlot) {
            // time is after today's window, so set for start time next day
            start.add(Calendar.DAY_OF_MONTH, 1);
            return start.getTimeInMillis();
        } else {
            // just to make sure we always return something...
            start.add(Calendar.DAY_OF_MONTH, 1);
            return start.getTimeInMillis();
        }
    }


    /**
     * Both ends are built on today's date, with the stop at second 59, so a window must be more
     * than one minute long to return true. For example, 09:00 to 09:00 spans 59 seconds and gives
     * false, and 09:00 to 09:01 spans 119 seconds and gives true. A stop earlier than the start
     * gives a negative span and false.
     */
    private boolean isWindowLongerThanMinute(int startHour,
                                             int startMinute,
                                             int stopHour,
                                             int stopMinute) {


        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, startHour);
        start.set(Calendar.MINUTE, startMinute);
        start.set(Calendar.SECOND, 0);
        long startSlot = start.getTimeInMillis();


        Calendar stop = Calendar.getInstance();
        stop.set(Calendar.HOUR_OF_DAY, stopHour);
        stop.set(Calendar.MINUTE, stopMinute);
        // Setting second 59 makes the stop minute count as fully included in the window.
        stop.set(Calendar.SECOND, 59);
        long stopSlot = stop.getTimeInMillis();


        // MINUTE_IN_MILLIS is 60,000, and the comparison is strict, so a span of exactly one
        // minute does not count.
        return ((stopSlot - startSlot) > (MINUTE_IN_MILLIS));

    }


    // Announce intervals criticality level stored in the settings row
    public static int loadStoredValue() {

        // Looks up the same fixed-key settings row as loadSettings. The row must exist, because
        // findFirst gives null otherwise and the getter call would throw.
        final AlarmRecord settingsRecord = Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        int announceCriticalityLevel = settingsRecord.getAnnounceCriticalityLevel();
        return announceCriticalityLevel;

    }


    /**
     * Converts a repeat counter and unit into milliseconds. With unit 0, counter 0 gives 15
     * minutes and counter 1 gives 30. With unit 1, counter n from 0 to 22 gives (n+1) hours. Any
     * other pair gives 0.
     */
    public static long intervalMillis(int repeatInterval, int criticalityLevel) {

        long checkedInterval;

             // Worked example: (3,1) gives 240 minutes, or 14,400,000 ms, and (22,1) gives 1380
             // minutes. These are the same pairs decodeSpinnerIndex produces.
             if ((repeatInterval == 0) && (criticalityLevel == 0)) checkedInterval = 15 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 1) && (criticalityLevel == 0)) checkedInterval = 30 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 0) && (criticalityLevel == 1)) checkedInterval = 60 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 1) && (criticalityLevel == 1)) checkedInterval = 120 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 2) && (criticalityLevel == 1)) checkedInterval = 180 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 3) && (criticalityLevel == 1)) checkedInterval = 240 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 4) && (criticalityLevel == 1)) checkedInterval = 300 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 5) && (criticalityLevel == 1)) checkedInterval = 360 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 6) && (criticalityLevel == 1)) checkedInterval = 420 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 7) && (criticalityLevel == 1)) checkedInterval = 480 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 8) && (criticalityLevel == 1)) checkedInterval = 540 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 9) && (criticalityLevel == 1)) checkedInterval = 600 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 10) && (criticalityLevel == 1)) checkedInterval = 660 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 11) && (criticalityLevel == 1)) checkedInterval = 720 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 12) && (criticalityLevel == 1)) checkedInterval = 780 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 13) && (criticalityLevel == 1)) checkedInterval = 840 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 14) && (criticalityLevel == 1)) checkedInterval = 900 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 15) && (criticalityLevel == 1)) checkedInterval = 960 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 16) && (criticalityLevel == 1)) checkedInterval = 1020 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 17) && (criticalityLevel == 1)) checkedInterval = 1080 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 18) && (criticalityLevel == 1)) checkedInterval = 1140 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 19) && (criticalityLevel == 1)) checkedInterval = 1200 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 20) && (criticalityLevel == 1)) checkedInterval = 1260 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 21) && (criticalityLevel == 1)) checkedInterval = 1320 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 22) && (criticalityLevel == 1)) checkedInterval = 1380 * MINUTE_IN_MILLIS;
        else checkedInterval = 0;

        return checkedInterval;

    }


    /**
     * Takes a zero-based month number, matching the Calendar.MONTH numbering, where 0 is January
     * and 11 is December.
     */
    public static String monthAbbreviation(int monthNumber) {

        String date1;

        switch (monthNumber) {

            case 0:
                date1 = "Jan";
                break;

            case 1:
                date1 = "Feb";
                break;

            case 2:
                date1 = "Mar";
                break;

            case 3:
                date1 = "Apr";
                break;

            case 4:
                date1 = "May";
                break;

            case 5:
                date1 = "Jun";
                break;

            case 6:
                date1 = "Jul";
                break;

            case 7:
                date1 = "Aug";
                break;

            case 8:
                date1 = "Sep";
                break;

            case 9:
                date1 = "Oct";
                break;

            case 10:
                date1 = "Nov";
                break;

            case 11:
                date1 = "Dec";
                break;

            // Any month number outside 0 to 11 returns an empty string rather than throwing.
            default:
                date1 = "";


        }

        return date1;

    }



    /**
     * Zero counts as not positive.
     */
    private static boolean isPositive(int number) {

        return (number > 0);

    };



    /**
     * Static nested class, so unlike the inner Comparable wrappers it can be created without a
     * MonthNames instance and cannot read the outer fields. It carries its own copies of the alarm
     * options and one button and one selected flag per month.
     */
    public static class MonthOfYearDialog extends DialogFragment {

        private Context context;

        private String ringtonePath;
        private int ringtoneType;
        private String ringtoneUri;
        private int ringtoneIndex;
        private boolean spinnerOpenStatus;
        private int spinnerCategoryIndex;

        DialogListener dialogListener;
        com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.DateRangeListener alarmEditor;

        /**
         * The lists below start empty, except pendingMonths.
         */
        private ArrayList<String> clickedMonths = new ArrayList<>();
        private ArrayList<String> monthEntries = new ArrayList<>();
        /**
         * Not initialised here, so it is null until something assigns it.
         */
        private ArrayList<String> pendingMonths;
        private ArrayList<String> selectedMonths = new ArrayList<>();

        /**
         * A set rather than a list, so a month added twice is held only once.
         */
        private Set<String> selectedMonthSet = new HashSet<>();
        private int untilMonth, untilDay, untilYear, untilDatePreviousType;

        private TextView headerText;
        private TextView footerText;

        private Button monthLabelButton;
        private Button janButton, febButton, marButton, aprButton, mayButton, junButton, julButton, augButton, sepButton, octButton, novButton, decButton;
        /**
         * One flag per month button. Each pairs with the button of the same month on the line
         * above.
         */
        private boolean janSelected, febSelected, marSelected, aprSelected, maySelected, junSelected, julSelected, augSelected, sepSelected, octSelected, novSelected, decSelected;
        private int day;
        private int hour, minute, advancedAnimationStatus, statusTabs, basicAnimationStatus, advancedOptionsAnimationStatus;


        private Button clearButton;
        private ImageButton clearIcon, closeIcon;
        private boolean timeSetFlag, untilDateSetFlag ;

        private String button, inputCategory, input, monthLabelText;
        private long addedTime;

        private boolean clickedFlag;
        private int year, month;
        private int flagRepeatingAlarmType;
        private int manualRepeatCounter, counterArrayUnit;
        private int maxAlarmVolume;
        private int alarmSnooze;
        private int criticalityLevel;

        private boolean maxAlarmVolumeSwitch, alarmSnoozeSwitch, alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendoSwitch;
        private int alarmVolumeCrescendo, preAlertAlarm, autoSnoozeLevel, autoDismissLevel;
        private boolean preAlertAlarmSwitch, conflictingAlarmsAlertSwitch;
        private int conflictingAlarmsAlert;
        private int advancedRepeatType;

        /**
         * Starts at zero. This is a separate field from the set and lists above, so the code that
         * changes it must keep it in step with them.
         */
        private int selectedMonthCount = 0;

    }

}
