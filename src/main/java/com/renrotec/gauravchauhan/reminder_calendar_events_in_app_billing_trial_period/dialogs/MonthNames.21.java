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
public class MonthNames extends DialogFragment {    private ImageButton previousButton;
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
    private LinearLayout basicLayout;
    private LinearLayout advancedLayout;
    private LinearLayout advancedPanel;
    private LinearLayout monthsLayout;
    private android.widget.Space dailySpacer;
    private TextView dailyLabel;
    private TextView weeklyLabel;
    private TextView monthlyLabel;
    private TextView yearlyLabel;
    private LinearLayout snoozeLayout;
    private LinearLayout volumeLayout;
    /**
     * Three SimpleDateFormat holders; they have no pattern until something assigns them, and each
     * formatter is not thread-safe, so one instance should stay on the UI thread.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat monthFormat;
    private TextView titleLabel;
    private TextView counterText;
    private Button criticalityNormalButton;
    private Button criticalityCriticalButton;
    private TextView dateView;
    long addedTime;
    private TextView alarmSummaryText;
    private boolean basicExpanded;
    private boolean advancedExpanded;
    private AlertDialog timeDialog;
    private AlertDialog dateDialog;
    private AlertDialog ringtoneDialog;
    private EditText inputField;
    private EditText noteInput;
    private EditText locationInput;
    private boolean dateSetFlag = false;
    /**
     * The four lists are created empty at construction, never null, so code can add to or iterate
     * them without a null check.
     */
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<Long> alarmTimes = new ArrayList<>();
    ArrayList<String> alarmCategories = new ArrayList<>();
    ArrayList<Integer> selectedIndexes = new ArrayList<>();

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
        private int basicAnimationStatus, advancedOptionsAnimationStatus, advancedRepeatAnimationStatus;
        private boolean daysClickedFlag;
        /**
         * Starts as an empty list but is replaced in onViewCreated by whatever the arguments hold
         * under "list_days_of_month_clicked", which may be null.
         */
        private ArrayList<String> clickedDays = new ArrayList<>();
        private int selectedRingtoneType;
        private int criticalityLevel;
        private int advancedRepeatingAlarmType;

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
         * Kept beside pendingMonths: the set removes repeats while the list is the ArrayList form
         * that Bundle.putStringArrayList needs.
         */
        private Set<String> pendingMonthSet = new HashSet<>(); // Used only for managing array duplicates.
    }
}
