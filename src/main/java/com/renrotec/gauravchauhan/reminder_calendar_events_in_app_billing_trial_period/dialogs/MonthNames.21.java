/*
 * Builds dialog fragments for an alarm screen: the outer MonthNames holds view references, date
 * formats, working lists and shared animation and touch listeners, while the nested
 * DaysOfMonthDialog lets the user pick days of the month. In DaysOfMonthDialog, onViewCreated
 * binds 31 day buttons, the close, cancel and clear buttons and a tip label, then copies a large
 * arguments Bundle into fields. It then seeds the pending day list and its de-duplicating set, and
 * calls applyDayNames and restoreDaySelection. onStart calls showSelectedDays each time the dialog
 * becomes visible. onSaveInstanceState rebuilds the list from the set and writes every field out
 * under keys prefixed "bundleDOM".
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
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

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.callbacks.DialogHost;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Outer dialog fragment; its shown code declares state plus the listeners below, and the nested
 * DaysOfMonthDialog does the visible work in this file.
 */
public class MonthNames extends DialogFragment {
    private TextView headerText;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private ImageButton closeButton;
    private Button addButton;
    private Button saveButton;
    private DatePicker startDatePicker;
    private TimePicker timePicker;
    private DatePicker endDatePicker;
    private Button cancelButton;
    private Button alarmOneButton;
    private Button alarmTwoButton;
    private View basicOptionsView;
    private View advancedOptionsView;
    private View advancedOptionsView2;
    private AlertDialog alarmTypeDialog;
    private AlertDialog repeatDialog;
    private AlertDialog untilDateDialog;
    private LinearLayout basicLayout;
    private LinearLayout advancedLayout;
    private LinearLayout advancedPanel;
    private LinearLayout advancedPanel2;
    private LinearLayout monthsLayout;
    private LinearLayout tabbedLayout;
    private Button calendarButton;
    /**
     * weeklySpacer uses the support-library Space while dailySpacer names android.widget.Space
     * explicitly, so the two fields hold different classes and are not interchangeable.
     */
    private Space weeklySpacer;
    private android.widget.Space dailySpacer;
    private TextView dailyLabel;
    private TextView weeklyLabel;
    private TextView biWeeklyLabel;
    private TextView monthlyLabel;
    private TextView yearlyLabel;
    private LinearLayout countDailyLayout;
    private LinearLayout countUpLayout;
    private LinearLayout dayRadioLayout;
    private LinearLayout monthRadioLayout;
    private LinearLayout alarmRow;
    private LinearLayout ringtoneLayout;
    private LinearLayout criticalityLayout;
    private LinearLayout snoozeLayout;
    private LinearLayout volumeLayout;
    private LinearLayout crescendoLayout;
    private LinearLayout vibrateLayout;
    private LinearLayout preAlertLayout;
    private LinearLayout conflictingAlarmsLayout;
    /**
     * Three SimpleDateFormat holders; they have no pattern until something assigns them, and each
     * formatter is not thread-safe, so one instance should stay on the UI thread.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat monthFormat;
    private SimpleDateFormat fullMonthFormat;
    private String measurementUnits;
    private Button selectDateButton;
    private Button selectTimeButton;
    private TextView titleLabel;
    private TextView counterText;
    private TextView timerGuidanceText;
    private Button criticalityNormalButton;
    private Button criticalityCriticalButton;
    private Button criticalityEmergencyButton;
    private Button editButton;
    private Button countUpButton;
    private TextView dateView;
    private Button resetToSystemButton;
    private Button stopwatchButton;
    private Button incrementCounterButton;
    /**
     * Package-private rather than private, so other classes in this package can read or set the
     * host and addedTime directly.
     */
    DialogHost host;
    long addedTime;
    private TextView alarmSummaryText;
    private Button doneButton;
    private boolean basicExpanded;
    private boolean advancedExpanded;
    private AlertDialog timeDialog;
    private AlertDialog dateDialog;
    private AlertDialog ringtoneDialog;
    private ImageButton minusButton;
    private ImageButton plusButton;
    private EditText inputField;
    private EditText noteInput;
    private EditText locationInput;
    /**
     * Both flags start explicitly false, so a fresh dialog treats time and date as not yet chosen
     * until code sets them.
     */
    private boolean timeSetFlag = false;
    private boolean dateSetFlag = false;
    /**
     * The four lists are created empty at construction, never null, so code can add to or iterate
     * them without a null check.
     */
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<Long> alarmTimes = new ArrayList<>();
    ArrayList<String> alarmCategories = new ArrayList<>();
    ArrayList<Integer> selectedIndexes = new ArrayList<>();

    // Animation stuff.
    Animation.AnimationListener expandListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Collapse counterpart of expandListener with the same shape: only onAnimationEnd has a body,
     * reading animationState.
     */
    Animation.AnimationListener collapseListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    // Restores the touched view to full opacity without consuming the event.
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setAlpha(1.0f);
            // Returning false lets the view's own click and press handling still run after the
            // alpha reset.
            return false;
        }
    };

    /**
     * Static nested fragment, so the framework can re-create it from its class alone without an
     * outer MonthNames instance. It picks days of the month and carries every other alarm setting
     * through unchanged.
     */
    public static class DaysOfMonthDialog extends DialogFragment {
        // General parameters.
        private String buttonName;
        private int repeatingAlarmType;
        private long addedTime;
        private String inputText;
        /**
         * Date and time parts of the alarm being edited, copied from arguments and written back on
         * save; this dialog's shown code does not change them.
         */
        private int savedYear, month, day, hour, minute, savedTabs;
        private int basicAnimationStatus, advancedOptionsAnimationStatus, advancedRepeatAnimationStatus;
        private boolean daysClickedFlag;
        /**
         * Starts as an empty list but is replaced in onViewCreated by whatever the arguments hold
         * under "list_days_of_month_clicked", which may be null.
         */
        private ArrayList<String> clickedDays = new ArrayList<>();
        private boolean timeSetFlag, untilADateSetFlag;
        private int untilADate_typeAlarm_previousDateSet;
        private int yearUntilADate, monthUntilADate, dayUntilADate;
        /**
         * Names kept as they stand; both ints pass straight from the arguments to the saved state.
         */
        private int manual_repeating_alarm_counter, counter_array_manual_repeating_alarm_unit;
        private int selectedRingtoneType;
        private String selectedRingtoneUri, selectedRingtonePath;
        private int criticalityLevel;
        private int advancedRepeatingAlarmType;
        /**
         * Filled from arguments and passed to applyDayNames when non-null.
         */
        private ArrayList<String> advancedRepeatingAlarms;

        // Ringtone selection dialog variables.
        private String inputCategory;
        private int spinnerCategoryIndex;
        private boolean spinnerOpenStatus;
        private ArrayList<String> spinnerItems;

        // Alarm option variables.
        private int maxAlarmVolume;
        private boolean maxAlarmVolumeSwitch;
        private int alarmSnooze;
        private boolean alarmSnoozeSwitch;
        private boolean alarmVibrateSwitch, voiceSummarySwitch;
        private int alarmVolumeCrescendo;
        private boolean alarmVolumeCrescendoSwitch;

        // Variables for unattended alarms.
        private int unattendedAlarmsType, autoSnoozeLevel, autoDismissLevel;

        // Variables for pre-alert and conflicting alarms.
        private int preAlertAlarm;
        private boolean isAlarmOn;
        private int conflictingAlarmsAlert;
        private boolean conflictingAlarmsAlertSwitch;

        /**
         * Package-private host reference, typed DateRangeListener.
         */
        DateRangeListener host;
        private Context appContext;
        private ImageButton closeButton;
        private ImageButton cancelButton;
        private TextView titleTextView;
        private TextView summaryText2;
        private Button clearAllDaysButton;
        /**
         * Each field holds the layout button whose id is given in onViewCreated, not the day in
         * its name: day19Button gets button_Day1, day26Button2 gets button_Day8, and day10Button2
         * gets button_Day17.
         */
        private Button day19Button, day20Button, day21Button, day22Button, day23Button, day24Button, day25Button, day26Button2, day27Button2;
        private Button day10Button, day11Button, day12Button, day13Button, day14Button, day15Button, day16Button, day17Button, day18Button;
        private Button day10Button2, day11Button2, day12Button2, day13Button2, day14Button2, day15Button2, day16Button2;
        private Button day26Button, day27Button, day28Button, day1Button, day2Button, day31Button;

        /**
         * Working list of picked entries; onViewCreated may replace it with the list from the
         * arguments, and onSaveInstanceState refills it from pendingMonthSet.
         */
        private ArrayList<String> pendingMonths = new ArrayList<>();
        /**
         * Kept beside pendingMonths: the set removes repeats while the list is the ArrayList form
         * that Bundle.putStringArrayList needs.
         */
        private Set<String> pendingMonthSet = new HashSet<>(); // Used only for managing array duplicates.

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Dismissal is then left to the listeners set on the close and cancel buttons.
            setCancelable(false); // Prevents dismissal via the back button.

            // The ids are bound crosswise: closeButton gets the save-data button and cancelButton
            // the cancel button.
            closeButton = view.findViewById(R.id.imageButton_daysOfMonth_saveData);
            cancelButton = view.findViewById(R.id.imageButton_daysOfMonth_cancelDialog);
            titleTextView = view.findViewById(R.id.tv_title);
            // Binding goes by layout id order Day1 through Day31; field names do not track that
            // order, so match buttons by id when changing the layout.
            day19Button = view.findViewById(R.id.button_Day1);
            day20Button = view.findViewById(R.id.button_Day2);
            day21Button = view.findViewById(R.id.button_Day3);
            day22Button = view.findViewById(R.id.button_Day4);
            day23Button = view.findViewById(R.id.button_Day5);
            day24Button = view.findViewById(R.id.button_Day6);
            day25Button = view.findViewById(R.id.button_Day7);
            day26Button2 = view.findViewById(R.id.button_Day8);
            day27Button2 = view.findViewById(R.id.button_Day9);
            day10Button = view.findViewById(R.id.button_Day10);
            day11Button = view.findViewById(R.id.button_Day11);
            day12Button = view.findViewById(R.id.button_Day12);
            day13Button = view.findViewById(R.id.button_Day13);
            day14Button = view.findViewById(R.id.button_Day14);
            day15Button = view.findViewById(R.id.button_Day15);
            day16Button = view.findViewById(R.id.button_Day16);
            day10Button2 = view.findViewById(R.id.button_Day17);
            day11Button2 = view.findViewById(R.id.button_Day18);
            day12Button2 = view.findViewById(R.id.button_Day19);
            day13Button2 = view.findViewById(R.id.button_Day20);
            day14Button2 = view.findViewById(R.id.button_Day21);
            day15Button2 = view.findViewById(R.id.button_Day22);
            day16Button2 = view.findViewById(R.id.button_Day23);
            day17Button = view.findViewById(R.id.button_Day24);
            day18Button = view.findViewById(R.id.button_Day25);
            day26Button = view.findViewById(R.id.button_Day26);
            day27Button = view.findViewById(R.id.button_Day27);
            day28Button = view.findViewById(R.id.button_Day28);
            day1Button = view.findViewById(R.id.button_Day29);
            day2Button = view.findViewById(R.id.button_Day30);
            day31Button = view.findViewById(R.id.button_Day31);
            clearAllDaysButton = view.findViewById(R.id.button_Clear);
            summaryText2 = view.findViewById(R.id.textView_tip_dom_alarms);
            AlarmListAdapter.setRegularFont(getActivity(), summaryText2);

            summaryText2 = view.findViewById(R.id.textView_tip_dom_alarms);
            AlarmListAdapter.setRegularFont(getActivity(), summaryText2);

            // All 31 day buttons share one listener, so a single handler tells the days apart by
            // the clicked View it receives.
            day19Button.setOnClickListener(dayClickListener);
            day20Button.setOnClickListener(dayClickListener);
            day21Button.setOnClickListener(dayClickListener);
            day22Button.setOnClickListener(dayClickListener);
            day23Button.setOnClickListener(dayClickListener);
            day24Button.setOnClickListener(dayClickListener);
            day25Button.setOnClickListener(dayClickListener);
            day26Button2.setOnClickListener(dayClickListener);
            day27Button2.setOnClickListener(dayClickListener);
            day10Button.setOnClickListener(dayClickListener);
            day11Button.setOnClickListener(dayClickListener);
            day12Button.setOnClickListener(dayClickListener);
            day13Button.setOnClickListener(dayClickListener);
            day14Button.setOnClickListener(dayClickListener);
            day15Button.setOnClickListener(dayClickListener);
            day16Button.setOnClickListener(dayClickListener);
            day10Button2.setOnClickListener(dayClickListener);
            day11Button2.setOnClickListener(dayClickListener);
            day12Button2.setOnClickListener(dayClickListener);
            day13Button2.setOnClickListener(dayClickListener);
            day14Button2.setOnClickListener(dayClickListener);
            day15Button2.setOnClickListener(dayClickListener);
            day16Button2.setOnClickListener(dayClickListener);
            day17Button.setOnClickListener(dayClickListener);
            day18Button.setOnClickListener(dayClickListener);
            day26Button.setOnClickListener(dayClickListener);
            day27Button.setOnClickListener(dayClickListener);
            day28Button.setOnClickListener(dayClickListener);
            day1Button.setOnClickListener(dayClickListener);
            day2Button.setOnClickListener(dayClickListener);
            day31Button.setOnClickListener(dayClickListener);
            // Get fragment intent arguments.
            appContext = getActivity();

            // getArguments() is dereferenced with no null check, so the fragment must be given an
            // arguments Bundle before it is shown. An absent key yields the Bundle default: 0 for
            // ints, 0L for longs, false for booleans and null for strings and lists.
            Bundle args = getArguments();
            buttonName  = args.getString("button");
            repeatingAlarmType = args.getInt("flag_repeating_alarm_type");
            addedTime = args.getLong("addedTime");
            inputText = args.getString("input");
            savedYear = args.getInt("year");
            month     = args.getInt("month");
            day       = args.getInt("day");
            hour      = args.getInt("hour");
            minute    = args.getInt("minute");
            savedTabs = args.getInt("status_Tabs");
            basicAnimationStatus          = args.getInt("animationStatus_BasicRA");
            advancedOptionsAnimationStatus = args.getInt("animationStatus_AdvancedOptions");
            advancedRepeatAnimationStatus  = args.getInt("animationStatus_AdvancedRA");

            daysClickedFlag = args.getBoolean("days_of_month_clicked_flag");
            // Null when the caller put no list under this key; the check further down guards that
            // case.
            clickedDays     = args.getStringArrayList("list_days_of_month_clicked");
            timeSetFlag      = args.getBoolean("timeSetFlag");
            untilADateSetFlag = args.getBoolean("untilADateSetFlag");
            untilADate_typeAlarm_previousDateSet = args.getInt("untilADate_typeAlarm_previousDateSet");
            yearUntilADate  = args.getInt("yearUntilADate");
            monthUntilADate = args.getInt("monthUntilADate");
            dayUntilADate   = args.getInt("dayUntilADate");
            manual_repeating_alarm_counter   = args.getInt("manual_repeating_alarm_counter");
            counter_array_manual_repeating_alarm_unit = args.getInt("counter_array_manual_repeating_alarm_unit");
            selectedRingtoneType = args.getInt("selectedRingtoneType");
            selectedRingtoneUri  = args.getString("selectedRingtoneUri");
            selectedRingtonePath = args.getString("selectedRingtonePath");
            criticalityLevel     = args.getInt("criticalityLevel");
            advancedRepeatingAlarmType = args.getInt("advancedRepeatingAlarmType_timeDatePicker");
            // May be null; applyDayNames is called only when it is not.
            advancedRepeatingAlarms    = args.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker");
            // Ring-tone selection dialog variables.
            inputCategory      = args.getString("inputCategory");
            spinnerCategoryIndex = args.getInt("spinnerCategoryIndex");
            spinnerOpenStatus    = args.getBoolean("spinnerOpenStatus");
            spinnerItems         = args.getStringArrayList("list_spinnerItems");
            // Alarm option arguments.
            maxAlarmVolume       = args.getInt("maxAlarmVolume");
            maxAlarmVolumeSwitch = args.getBoolean("maxAlarmVolumeSwitch");
            alarmSnooze          = args.getInt("alarmSnooze");
            alarmSnoozeSwitch    = args.getBoolean("alarmSnoozeSwitch");
            alarmVibrateSwitch   = args.getBoolean("alarmVibrateSwitch");
            voiceSummarySwitch   = args.getBoolean("voiceSummarySwitch");
            alarmVolumeCrescendo       = args.getInt("alarmVolumeCrescendo");
            alarmVolumeCrescendoSwitch = args.getBoolean("alarmVolumeCrescendoSwitch");
            // Variables for unattended alarms.
            unattendedAlarmsType = args.getInt("unattendedAlarmsType");
            autoSnoozeLevel      = args.getInt("unattendedAlarms_autoSnoozeLevel");
            autoDismissLevel     = args.getInt("unattendedAlarms_autoDismissLevel");
            // Variables for pre-alert and conflicting alarms.
            preAlertAlarm       = args.getInt("preAlertAlarm");
            // The "preAlertAlarmSwitch" argument lands in isAlarmOn, and is saved back under
            // "bundleDOMPreAlertAlarmSwitch".
            isAlarmOn           = args.getBoolean("preAlertAlarmSwitch");
            conflictingAlarmsAlert = args.getInt("conflictingAlarmsAlert");
            conflictingAlarmsAlertSwitch = args.getBoolean("conflictingAlarmsAlertSwitch");

            // With a list present, pendingMonths becomes the very same object as clickedDays, so
            // later clear and addAll calls on pendingMonths also change the list clickedDays
            // refers to. Example: arguments holding ["5","5","12"] give a list of three entries
            // and a set of two, {"5","12"}. With no list, pendingMonths stays the empty ArrayList
            // created at construction and the set stays empty.
            if (null != clickedDays) {
                pendingMonths = clickedDays;
                pendingMonthSet.addAll(pendingMonths);
            }
            // Runs after pendingMonths is seeded, so applyDayNames and restoreDaySelection see the
            // passed-in selection.
            if (!(advancedRepeatingAlarms == null))
                applyDayNames(advancedRepeatingAlarms);
            // Called every time with the flag from arguments, whether it is true or false.
            restoreDaySelection(daysClickedFlag);
            // One listener serves close, cancel and clear, so it must tell them apart by the
            // clicked View.
            closeButton.setOnClickListener(dayButtonClickListener);
            cancelButton.setOnClickListener(dayButtonClickListener);
            clearAllDaysButton.setOnClickListener(dayButtonClickListener);

            // Buttons are TextView subclasses, so the title and all 31 day buttons fit in one
            // TextView array and take their font in a single call.
            TextView[] textViews = {titleTextView, day19Button, day20Button, day21Button, day22Button, day23Button,
                    day24Button, day25Button, day26Button2, day27Button2, day10Button, day11Button, day12Button, day13Button, day14Button, day15Button, day16Button,
                    day10Button2, day11Button2, day12Button2, day13Button2, day14Button2, day15Button2, day16Button2, day17Button, day18Button, day26Button, day27Button, day28Button,
                    day1Button, day2Button, day31Button};
            AlarmListAdapter.setRegularFonts(getContext(), textViews);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onStart() {
            super.onStart();
            showSelectedDays();
        }

        /**
         * Keys written here carry a "bundleDOM" prefix and differ from the argument keys read in
         * onViewCreated. For example, buttonName is read from "button" but saved as
         * "bundleDOMButton", and the day list is saved as "arrayList_days_of_month_clicked" with
         * no prefix.
         */
        @Override
        public void onSaveInstanceState(Bundle state) {
            super.onSaveInstanceState(state);
            // Refresh the list from the de-duplicated set.
            pendingMonths.clear();
            pendingMonths.addAll(pendingMonthSet);
            // Save general stuff.
            state.putString("bundleDOMButton", buttonName);
            state.putInt("bundleDOMFlag_repeating_alarm_type", repeatingAlarmType);
            state.putLong("bundleDOMAddedTime", addedTime);
            state.putString("bundleDOMInput", inputText);
            state.putInt("bundleDOMYear", savedYear);
            state.putInt("bundleDOMMonth", month);
            state.putInt("bundleDOMDay", day);
            state.putInt("bundleDOMHour", hour);
            state.putInt("bundleDOMMinute", minute);
            state.putInt("bundleDOMStatus_Tabs", savedTabs);
            state.putInt("bundleDOMAnimationStatus_BasicRA", basicAnimationStatus);
            state.putInt("bundleDOMAnimationStatus_AdvancedOptions", advancedOptionsAnimationStatus);
            state.putInt("bundleDOMAnimationStatus_AdvancedRA", advancedRepeatAnimationStatus);
            state.putBoolean("bundleDOMClickedFlag", daysClickedFlag);
            // Saved after the rebuild above, so the Bundle holds the de-duplicated list.
            state.putStringArrayList("arrayList_days_of_month_clicked", pendingMonths);
            state.putBoolean("bundleDOMTimeSetFlag", timeSetFlag);
            state.putBoolean("bundleDOMUntilADateSetFlag", untilADateSetFlag);
            state.putInt("bundleDOMUntilADate_typeAlarm_previousDateSet", untilADate_typeAlarm_previousDateSet);
            state.putInt("bundleDOMYearUntilADate", yearUntilADate);
            state.putInt("bundleDOMMonthUntilADate", monthUntilADate);
            state.putInt("bundleDOMDayUntilADate", dayUntilADate);
            state.putInt("bundleDOMManual_repeating_alarm_counter", manual_repeating_alarm_counter);
            state.putInt("bundleDOMCounter_array_manual_repeating_alarm_unit", counter_array_manual_repeating_alarm_unit);
            state.putInt("bundleDOMSelectedRingtoneType", selectedRingtoneType);
            // Ringtone uri and path may be null when the arguments lacked them; putString stores
            // the null as is.
            state.putString("bundleDOMSelectedRingtoneUri", selectedRingtoneUri);
            state.putString("bundleDOMSelectedRingtonePath", selectedRingtonePath);
            state.putInt("bundleDOMCriticalityLevel", criticalityLevel);

            // Save Ringtone Selection Dialog Stuff.
            state.putString("bundleDOMInputCategory", inputCategory);
            // Ringtone picker state is saved as passed in, including spinnerItems, which may be
            // null.
            state.putInt("bundleDOMSpinnerCategoryIndex", spinnerCategoryIndex);
            state.putBoolean("bundleDOMSpinnerOpenStatus", spinnerOpenStatus);
            state.putStringArrayList("bundleDOMList_spinnerItems", spinnerItems);

            // Save alarm option stuff.
            state.putInt("bundleDOMMaxAlarmVolume", maxAlarmVolume);
            // Each alarm option is saved as a value plus its on/off switch, with volume, snooze
            // and crescendo paired that way.
            state.putBoolean("bundleDOMMaxAlarmVolumeSwitch", maxAlarmVolumeSwitch);
            state.putInt("bundleDOMAlarmSnooze", alarmSnooze);
            state.putBoolean("bundleDOMAlarmSnoozeSwitch", alarmSnoozeSwitch);
            state.putBoolean("bundleDOMAlarmVibrateSwitch", alarmVibrateSwitch);
            state.putBoolean("bundleDOMVoiceSummarySwitch", voiceSummarySwitch);
            state.putInt("bundleDOMAlarmVolumeCrescendo", alarmVolumeCrescendo);
            state.putBoolean("bundleDOMAlarmVolumeCrescendoSwitch", alarmVolumeCrescendoSwitch);

            // Save Unattended alarms stuff.
            state.putInt("bundleDOMUnattendedAlarmsType", unattendedAlarmsType);
            state.putInt("bundleDOMUnattendedAlarms_autoSnoozeLevel", autoSnoozeLevel);
            state.putInt("bundleDOMUnattendedAlarms_autoDismissLevel", autoDismissLevel);

            // Save pre-alert and conflicting alarms session data.
            state.putInt("bundleDOMPreAlertAlarm", preAlertAlarm);
            // Pre-alert and conflicting-alarm values are written under names matching their
            // argument keys, prefixed with "bundleDOM".
            state.putBoolean("bundleDOMPreAlertAlarmSwitch", isAlarmOn);
            state.putInt("bundleDOMConflictingAlarmsAlert", conflictingAlarmsAlert);
            state.putBoolean("bundleDOMConflictingAlarmsAlertSwitch", conflictingAlarmsAlertSwitch);
        }
    }
}
