/*
 * Holds the widgets and reminder-editing state of a dialog fragment, plus a static nested dialog
 * that brings back its days-of-month selection and two small ordering helpers. When state is
 * restored, DaysOfMonthDialog reads every saved value from the Bundle. It then copies the saved
 * day names into pendingDays and pendingDaySet. restoreClickedDays walks that list, marking,
 * restyling and counting each recognised day, and finally passes the count to
 * MonthNames.setButtonDimmed. SortableSpan and DayEntry each pair a value with an int position and
 * order ascending by that position.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.Reminder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Most fields are view and dialog references that start as null, so code using them must run after
 * they are assigned. The package-private fields (reminder, reminderId and the three alarm lists)
 * can be reached by other classes in the same package.
 */
public class MonthNames extends DialogFragment {
    private TextView dateView;
    private ImageButton dateIconButton;
    private ImageButton timeIconButton;
    private ImageButton repeatIconButton;
    private Button addButton;
    private Button selectedRepeatButton;
    private DatePicker startDatePicker;
    private TimePicker timePicker;
    private DatePicker endDatePicker;
    private Button monthsOfYearButton;
    private Button daysOfWeekButton;
    private Button daysOfMonthButton;
    private View basicOptionsView;
    private View advancedOptionsView;
    private View repeatOptionsView;
    private AlertDialog dateDialog;
    private AlertDialog timeDialog;
    private AlertDialog alarmDialog;
    private LinearLayout dayRow;
    private LinearLayout basicLayout;
    private LinearLayout advancedLayout;
    private LinearLayout repeatLayout;
    private Button deleteButton;
    private Space topSpace;
    private android.widget.Space bottomSpace;
    private TextView repeatLabel;
    private TextView untilLabel;
    private TextView ringtoneLabel;
    private TextView criticalityLabel;
    private TextView categoryLabel;
    private Space middleSpace;
    private TextView snoozeLabel;
    private TextView volumeLabel;
    private TextView vibrateLabel;
    private String dateText;
    private String timeText;
    private Button deleteRuleButton;
    private Button addRuleButton;
    private Button actionButton;
    private Button unattendedAlarmsButton;
    private Button preAlertButton;
    private TextView alarmTimeText;
    private TextView summaryText;
    private TextView unattendedAlarmsText;
    private TextView preAlertText;
    private TextView conflictingAlarmsText;
    private TextView maxVolumeText;
    private LinearLayout month1Layout;
    private LinearLayout month2Layout;
    private LinearLayout month3Layout;
    private LinearLayout month4Layout;
    private LinearLayout month5Layout;
    private LinearLayout month6Layout;
    private LinearLayout month7Layout;
    private LinearLayout month8Layout;
    private LinearLayout month9Layout;
    private LinearLayout month10Layout;
    private LinearLayout month11Layout;
    private LinearLayout month12Layout;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dayFormat;
    private String repeatText;
    private Button conflictingAlarmsButton;
    private TextView inputCategoryText;
    private Button repeatingAlarmButton;
    Reminder reminder;
    long reminderId;
    private TextView titleLabel;
    private Button dateButton;
    private boolean basicExpanded;
    private boolean advancedExpanded;
    private AlertDialog ringtoneDialog;
    private AlertDialog alarmTypeDialog;
    private AlertDialog confirmDialog;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private EditText titleInput;
    private EditText categoryInput;
    private EditText notesInput;
    /**
     * Both flags start false, so a new dialog treats the date and time as not yet chosen until
     * code sets these to true.
     */
    private boolean dateSetFlag = false;
    private boolean timeSetFlag = false;
    /**
     * The three lists start empty, so code reading them before anything is added sees size 0 and
     * no entries.
     */
    ArrayList<Long> alarmTimes = new ArrayList<>();
    ArrayList<String> alarmTitles = new ArrayList<>();
    ArrayList<Integer> alarmIds = new ArrayList<>();
    /**
     * Reads the outer instance's animationState through MonthNames.this when an animation ends.
     * The start and repeat callbacks are left empty, so only the end of the animation is handled.
     */
    Animation.AnimationListener showAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = MonthNames.this.animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };
    /**
     * Reads animationState in onAnimationEnd in the same way as showAnimationListener; its start
     * and repeat callbacks are empty too.
     */
    Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = MonthNames.this.animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };
    // Restores full opacity on touch without consuming the event
    View.OnTouchListener resetAlphaTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // An alpha of 1.0F is fully opaque, so a view drawn faded goes back to full strength
            // on its first touch.
            view.setAlpha(1.0F);
            // Returning false leaves the touch unhandled, so the view's own click or press
            // handling still runs after the alpha change.
            return false;
        }
    };

    /**
     * Declared static, so it keeps no reference to a MonthNames instance and reaches the outer
     * class only through its static methods, such as setButtonDimmed and applyUnselectedStyle.
     */
    public static class DaysOfMonthDialog extends DialogFragment {
        private int counterUnitIndex;
        private int ringtoneType;
        private String ringtoneUri;
        private String ringtonePath;
        private int criticalityLevel;
        private String inputCategory;
        private int spinnerCategoryIndex;
        private boolean spinnerOpenStatus;
        private ArrayList<String> spinnerItems;
        private int maxAlarmVolume;
        private boolean maxAlarmVolumeSwitch;
        private int alarmSnooze;
        private boolean alarmSnoozeSwitch;
        private boolean alarmVibrateSwitch;
        private boolean voiceSummarySwitch;
        private int alarmVolumeCrescendo;
        private boolean alarmVolumeCrescendoSwitch;
        private int unattendedAlarmsType;
        private int autoSnoozeLevel;
        private int autoDismissLevel;
        private int preAlertAlarm;
        private boolean preAlertAlarmSwitch;
        private int conflictingAlarmsAlert;
        private boolean conflictingAlarmsAlertSwitch;
        private String buttonText;
        private int repeatingAlarmType;
        private long addedTime;
        private String inputText;
        private int savedYear;
        private int month;
        private int day;
        private int hour;
        private int minute;
        private int savedTabs;
        private int basicAnimationStatus;
        private int advancedOptionsAnimationStatus;
        private int advancedRepeatAnimationStatus;
        private boolean daysClickedFlag;
        private boolean savedTimeSetFlag;
        private boolean savedUntilDateSetFlag;
        private int resumedUntilADateFlag;
        private int savedUntilYear;
        private int savedUntilMonth;
        private int savedUntilDay;
        private int manualRepeatCounter;
        /**
         * clickedDays holds the day names read from the Bundle, while pendingDays is the list
         * restoreClickedDays walks. pendingDaySet holds the same names without repeats, and
         * dayCount counts every recognised entry.
         */
        private ArrayList<String> clickedDays = new ArrayList<>();
        private ArrayList<String> pendingDays = new ArrayList<>();
        private Set<String> pendingDaySet = new HashSet<>();
        private int dayCount = 0;

        /**
         * Reads state only when a Bundle is given; on a first creation savedInstanceState is null
         * and every field keeps its default. Each key must match the one used when the state was
         * saved. A missing key gives null from getString and getStringArrayList, 0 from getInt and
         * getLong, and false from getBoolean, with no error.
         */
        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            if (savedInstanceState != null) {
                buttonText = savedInstanceState.getString("bundleDOMButton");
                repeatingAlarmType = savedInstanceState.getInt("bundleDOMFlag_repeating_alarm_type");
                addedTime = savedInstanceState.getLong("bundleDOMAddedTime");
                inputText = savedInstanceState.getString("bundleDOMInput");
                savedYear = savedInstanceState.getInt("bundleDOMYear");
                month = savedInstanceState.getInt("bundleDOMMonth");
                day = savedInstanceState.getInt("bundleDOMDay");
                hour = savedInstanceState.getInt("bundleDOMHour");
                minute = savedInstanceState.getInt("bundleDOMMinute");
                savedTabs = savedInstanceState.getInt("bundleDOMStatus_Tabs");
                basicAnimationStatus = savedInstanceState.getInt("bundleDOMAnimationStatus_BasicRA");
                advancedOptionsAnimationStatus = savedInstanceState.getInt("bundleDOMAnimationStatus_AdvancedOptions");
                advancedRepeatAnimationStatus = savedInstanceState.getInt("bundleDOMAnimationStatus_AdvancedRA");
                daysClickedFlag = savedInstanceState.getBoolean("bundleDOMClickedFlag");
                // This replaces the field's initial empty list, so clickedDays becomes null if the
                // key was never saved; the null check further down keeps that from reaching
                // pendingDays.
                this.clickedDays = savedInstanceState.getStringArrayList("arrayList_days_of_month_clicked");
                savedTimeSetFlag = savedInstanceState.getBoolean("bundleDOMTimeSetFlag");
                savedUntilDateSetFlag = savedInstanceState.getBoolean("bundleDOMUntilADateSetFlag");
                resumedUntilADateFlag = savedInstanceState.getInt("bundleDOMUntilADate_typeAlarm_previousDateSet");
                savedUntilYear = savedInstanceState.getInt("bundleDOMYearUntilADate");
                savedUntilMonth = savedInstanceState.getInt("bundleDOMMonthUntilADate");
                savedUntilDay = savedInstanceState.getInt("bundleDOMDayUntilADate");
                manualRepeatCounter = savedInstanceState.getInt("bundleDOMManual_repeating_alarm_counter");
                counterUnitIndex = savedInstanceState.getInt("bundleDOMCounter_array_manual_repeating_alarm_unit");
                ringtoneType = savedInstanceState.getInt("bundleDOMSelectedRingtoneType");
                ringtoneUri = savedInstanceState.getString("bundleDOMSelectedRingtoneUri");
                ringtonePath = savedInstanceState.getString("bundleDOMSelectedRingtonePath");
                criticalityLevel = savedInstanceState.getInt("bundleDOMCriticalityLevel");
                inputCategory = savedInstanceState.getString("bundleDOMInputCategory");
                spinnerCategoryIndex = savedInstanceState.getInt("bundleDOMSpinnerCategoryIndex");
                spinnerOpenStatus = savedInstanceState.getBoolean("bundleDOMSpinnerOpenStatus");
                // Like clickedDays, spinnerItems is null when the key is absent, so code that
                // reads it later must allow for null.
                spinnerItems = savedInstanceState.getStringArrayList("bundleDOMList_spinnerItems");
                maxAlarmVolume = savedInstanceState.getInt("bundleDOMMaxAlarmVolume");
                maxAlarmVolumeSwitch = savedInstanceState.getBoolean("bundleDOMMaxAlarmVolumeSwitch");
                alarmSnooze = savedInstanceState.getInt("bundleDOMAlarmSnooze");
                alarmSnoozeSwitch = savedInstanceState.getBoolean("bundleDOMAlarmSnoozeSwitch");
                alarmVibrateSwitch = savedInstanceState.getBoolean("bundleDOMAlarmVibrateSwitch");
                voiceSummarySwitch = savedInstanceState.getBoolean("bundleDOMVoiceSummarySwitch");
                alarmVolumeCrescendo = savedInstanceState.getInt("bundleDOMAlarmVolumeCrescendo");
                alarmVolumeCrescendoSwitch = savedInstanceState.getBoolean("bundleDOMAlarmVolumeCrescendoSwitch");
                unattendedAlarmsType = savedInstanceState.getInt("bundleDOMUnattendedAlarmsType");
                autoSnoozeLevel = savedInstanceState.getInt("bundleDOMUnattendedAlarms_autoSnoozeLevel");
                autoDismissLevel = savedInstanceState.getInt("bundleDOMUnattendedAlarms_autoDismissLevel");
                preAlertAlarm = savedInstanceState.getInt("bundleDOMPreAlertAlarm");
                preAlertAlarmSwitch = savedInstanceState.getBoolean("bundleDOMPreAlertAlarmSwitch");
                conflictingAlarmsAlert = savedInstanceState.getInt("bundleDOMConflictingAlarmsAlert");
                conflictingAlarmsAlertSwitch = savedInstanceState.getBoolean("bundleDOMConflictingAlarmsAlertSwitch");
                // Resetting to zero before the restore makes dayCount count only the days
                // re-applied now. Without it, a second restore on the same fragment would add to
                // the old total, for example 3 days becoming 6.
                dayCount = 0;
                // When the saved list is absent, pendingDays keeps whatever it held before, which
                // is the initial empty list on a first restore, so no day is marked.
                ArrayList<String> days = this.clickedDays;
                if (days != null) {
                    // This is a plain assignment, so pendingDays and clickedDays refer to the same
                    // list object, and a change made through one is seen through the other.
                    pendingDays = days;
                    // A HashSet keeps one copy of each name, so adding the names here and again
                    // inside restoreClickedDays leaves no repeats in the set.
                    pendingDaySet.addAll(pendingDays);
                }
                // The restored flag decides whether any day is re-applied. If it was saved as
                // false, the list is ignored and dayCount stays 0, and setButtonDimmed is not
                // called at all.
                restoreClickedDays(daysClickedFlag);
            }
        }

        // Re-applies the selection state of every day of the month that was clicked before
        private void restoreClickedDays(boolean clicked) {
            // Goes through the list in its saved order. Each recognised name sets its day flag,
            // restyles its button, adds the name to pendingDaySet and adds one to dayCount.
            // Because dayCount grows per list entry rather than per distinct name,
            // ["Day3","Day17","Day3"] gives a dayCount of 3 but a pendingDaySet of size 2.
            if (clicked) {
                for (int i = 0; i < pendingDays.size(); i++) {
                    String dayName = pendingDays.get(i);
                    // A switch on a String compares with equals(), so only the exact names "Day1"
                    // to "Day31" match; "day1" or "Day 1" falls through to default. A null entry
                    // in the list would throw a NullPointerException here.
                    switch (dayName) {
                        case "Day1":
                            day1SelectedFlag = true;
                            styleDayButton(day1Button, dayName);
                            pendingDaySet.add("Day1");
                            incrementDayCount();
                            break;
                        case "Day2":
                            day2SelectedFlag = true;
                            styleDayButton(day2Button, dayName);
                            pendingDaySet.add("Day2");
                            incrementDayCount();
                            break;
                        case "Day3":
                            day3SelectedFlag = true;
                            styleDayButton(day3Button, dayName);
                            pendingDaySet.add("Day3");
                            incrementDayCount();
                            break;
                        case "Day4":
                            day4SelectedFlag = true;
                            styleDayButton(day4Button, dayName);
                            pendingDaySet.add("Day4");
                            incrementDayCount();
                            break;
                        case "Day5":
                            day5SelectedFlag = true;
                            styleDayButton(day5Button, dayName);
                            pendingDaySet.add("Day5");
                            incrementDayCount();
                            break;
                        case "Day6":
                            day6SelectedFlag = true;
                            styleDayButton(day6Button, dayName);
                            pendingDaySet.add("Day6");
                            incrementDayCount();
                            break;
                        case "Day7":
                            day7SelectedFlag = true;
                            styleDayButton(day7Button, dayName);
                            pendingDaySet.add("Day7");
                            incrementDayCount();
                            break;
                        case "Day8":
                            day8SelectedFlag = true;
                            styleDayButton(day8Button, dayName);
                            pendingDaySet.add("Day8");
                            incrementDayCount();
                            break;
                        case "Day9":
                            day9SelectedFlag = true;
                            styleDayButton(day9Button, dayName);
                            pendingDaySet.add("Day9");
                            incrementDayCount();
                            break;
                        case "Day10":
                            day10SelectedFlag = true;
                            styleDayButton(day10Button, dayName);
                            pendingDaySet.add("Day10");
                            incrementDayCount();
                            break;
                        case "Day11":
                            day11SelectedFlag = true;
                            styleDayButton(day11Button, dayName);
                            pendingDaySet.add("Day11");
                            incrementDayCount();
                            break;
                        case "Day12":
                            day12SelectedFlag = true;
                            styleDayButton(day12Button, dayName);
                            pendingDaySet.add("Day12");
                            incrementDayCount();
                            break;
                        case "Day13":
                            day13SelectedFlag = true;
                            styleDayButton(day13Button, dayName);
                            pendingDaySet.add("Day13");
                            incrementDayCount();
                            break;
                        case "Day14":
                            day14SelectedFlag = true;
                            styleDayButton(day14Button, dayName);
                            pendingDaySet.add("Day14");
                            incrementDayCount();
                            break;
                        case "Day15":
                            day15SelectedFlag = true;
                            styleDayButton(day15Button, dayName);
                            pendingDaySet.add("Day15");
                            incrementDayCount();
                            break;
                        case "Day16":
                            day16SelectedFlag = true;
                            styleDayButton(day16Button, dayName);
                            pendingDaySet.add("Day16");
                            incrementDayCount();
                            break;
                        case "Day17":
                            day17SelectedFlag = true;
                            styleDayButton(day17Button, dayName);
                            pendingDaySet.add("Day17");
                            incrementDayCount();
                            break;
                        case "Day18":
                            day18SelectedFlag = true;
                            styleDayButton(day18Button, dayName);
                            pendingDaySet.add("Day18");
                            incrementDayCount();
                            break;
                        case "Day19":
                            day19SelectedFlag = true;
                            styleDayButton(day19Button, dayName);
                            pendingDaySet.add("Day19");
                            incrementDayCount();
                            break;
                        case "Day20":
                            day20SelectedFlag = true;
                            styleDayButton(day20Button, dayName);
                            pendingDaySet.add("Day20");
                            incrementDayCount();
                            break;
                        case "Day21":
                            day21SelectedFlag = true;
                            styleDayButton(day21Button, dayName);
                            pendingDaySet.add("Day21");
                            incrementDayCount();
                            break;
                        case "Day22":
                            day22SelectedFlag = true;
                            styleDayButton(day22Button, dayName);
                            pendingDaySet.add("Day22");
                            incrementDayCount();
                            break;
                        case "Day23":
                            day23SelectedFlag = true;
                            styleDayButton(day23Button, dayName);
                            pendingDaySet.add("Day23");
                            incrementDayCount();
                            break;
                        case "Day24":
                            day24SelectedFlag = true;
                            styleDayButton(day24Button, dayName);
                            pendingDaySet.add("Day24");
                            incrementDayCount();
                            break;
                        case "Day25":
                            day25SelectedFlag = true;
                            styleDayButton(day25Button, dayName);
                            pendingDaySet.add("Day25");
                            incrementDayCount();
                            break;
                        case "Day26":
                            day26SelectedFlag = true;
                            styleDayButton(day26Button, dayName);
                            pendingDaySet.add("Day26");
                            incrementDayCount();
                            break;
                        case "Day27":
                            day27SelectedFlag = true;
                            styleDayButton(day27Button, dayName);
                            pendingDaySet.add("Day27");
                            incrementDayCount();
                            break;
                        case "Day28":
                            day28SelectedFlag = true;
                            styleDayButton(day28Button, dayName);
                            pendingDaySet.add("Day28");
                            incrementDayCount();
                            break;
                        case "Day29":
                            day29SelectedFlag = true;
                            styleDayButton(day29Button, dayName);
                            pendingDaySet.add("Day29");
                            incrementDayCount();
                            break;
                        case "Day30":
                            day30SelectedFlag = true;
                            styleDayButton(day30Button, dayName);
                            pendingDaySet.add("Day30");
                            incrementDayCount();
                            break;
                        case "Day31":
                            day31SelectedFlag = true;
                            styleDayButton(day31Button, dayName);
                            pendingDaySet.add("Day31");
                            incrementDayCount();
                            break;
                        // An unrecognised name changes no flag or button and is not counted, so it
                        // does not affect the dimming decision below.
                        default:
                            break;
                    }
                }
                // Runs once after the whole loop, so the clear-all button's look is decided from
                // the final total: for example 0 after a list of only unrecognised names, or 2
                // after ["Day1","Day31"].
                MonthNames.setButtonDimmed(dayCount, clearAllDaysButton);
            }
        }

        /**
         * Every restored day goes through this single helper, which passes the button and
         * appContext to MonthNames.applyUnselectedStyle, so changing how restored buttons look
         * only needs a change here.
         */
        private void styleDayButton(Button button, String label) {
            MonthNames.applyUnselectedStyle(appContext, button);
        }

        /**
         * Also sets daysClickedFlag, so once any day has been restored the flag is true even if it
         * was read as false.
         */
        private void incrementDayCount() {
            dayCount++;
            daysClickedFlag = true;
        }
    }

    /**
     * Inner (non-static) class, so an instance can only be created through an existing MonthNames
     * instance. It pairs styled text with an int position used only for ordering.
     */
    public class SortableSpan implements Comparable {
        SpannableStringBuilder text;
        int position;

        /**
         * Takes a raw Object and casts it, so comparing with anything that is not a SortableSpan
         * throws a ClassCastException instead of returning a result.
         */
        @Override
        public int compareTo(Object o) {
            return compareOrder((SortableSpan) o);
        }

        public SortableSpan(SpannableStringBuilder text, int position) {
            this.text = text;
            this.position = position;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        /**
         * Orders ascending by position using comparisons rather than subtraction, so extreme
         * values cannot overflow. For example, Integer.MIN_VALUE against 1 correctly gives -1,
         * whereas MIN_VALUE - 1 would wrap to a large positive number.
         */
        public int compareOrder(SortableSpan sortableSpan) {
            if (this.position < sortableSpan.position)
                return -1;
            if (this.position > sortableSpan.position)
                return 1;
            // Equal positions compare as 0. A stable sort such as Collections.sort then keeps such
            // items in the order they had before sorting.
            return 0;
        }
    }

    /**
     * Inner class with the same ordering rule as SortableSpan, but holding a plain String label
     * instead of styled text. It too needs an enclosing MonthNames instance.
     */
    public class DayEntry implements Comparable {
        String label;
        int position;

        /**
         * Casts its argument to DayEntry, so mixing DayEntry and SortableSpan objects in one
         * sorted collection throws a ClassCastException.
         */
        @Override
        public int compareTo(Object o) {
            return compareOrder((DayEntry) o);
        }

        public DayEntry(String label, int position) {
            this.label = label;
            this.position = position;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Returns -1, 1 or 0 by comparing positions directly. Entries at positions 5 and 2
         * therefore sort as 2 then 5, and two entries both at 4 count as equal whatever their
         * labels.
         */
        public int compareOrder(DayEntry dayEntry) {
            if (this.position < dayEntry.position)
                return -1;
            if (this.position > dayEntry.position)
                return 1;
            return 0;
        }
    }

}
