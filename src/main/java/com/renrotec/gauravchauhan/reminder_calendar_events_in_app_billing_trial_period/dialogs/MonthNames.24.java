/*
 * Holds the state of an alarm-editing dialog and, in the nested DaysOfWeekDialog, runs a weekday
 * picker for repeating alarms. DaysOfWeekDialog attaches to an activity that must implement both
 * AlarmDialogListener and AlarmDialogHost. In onViewCreated it copies its many alarm settings from
 * the fragment arguments and highlights the days named in the passed list. On recreation the same
 * settings travel through onSaveInstanceState and come back in onViewStateRestored, which runs
 * after onViewCreated and so overrides the argument values. Day selection is kept as a set plus a
 * counter, and these drive the clear button; onStart closes any open dialogs tagged "Add" plus a
 * number. SpannableEntry and TextEntry wrap text with an integer order so that lists of them sort
 * ascending by that order.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.utils.TextStyler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dialog fragment that keeps references to its views, child AlertDialogs, an AlarmRecord and lists
 * of titles, times and categories; nested below are two order-keyed text wrappers and the weekday
 * picker dialog.
 */
public class MonthNames extends DialogFragment {
    private TextView titleTextView;
    private ImageButton saveImageButton;
    private ImageButton cancelImageButton;
    private ImageButton previousImageButton;
    private Button timeButton;
    private Button dateButton;
    private DatePicker startDatePicker;
    private TimePicker timePicker;
    private DatePicker endDatePicker;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private View basicOptionsView;
    private View advancedOptionsView;
    private View repeatingOptionsView;
    private AlertDialog timeDialog;
    private AlertDialog dateDialog;
    private AlertDialog untilDateDialog;
    private LinearLayout basicLayout;
    private LinearLayout advancedLayout;
    private LinearLayout repeatingLayout;
    private LinearLayout daysOfWeekLayout;
    private LinearLayout daysOfMonthLayout;
    private LinearLayout untilDateLayout;
    String inputText;
    private LinearLayout ringtoneLayout;
    private LinearLayout volumeLayout;
    private LinearLayout snoozeLayout;
    private LinearLayout vibrateLayout;
    private LinearLayout voiceSummaryLayout;
    private LinearLayout crescendoLayout;
    private LinearLayout unattendedLayout;
    private LinearLayout preAlertLayout;
    private LinearLayout conflictingLayout;
    private LinearLayout categoryLayout;
    private LinearLayout noteLayout;
    private LinearLayout buttonsLayout;
    private String selectedCategory;
    private Button startButton;
    private Button endButton;
    private TextView descriptionTextView;
    private TextView categoryTextView;
    private TextView warningTextView;
    String ringtoneUri;
    /**
     * Package-private, like the other unmodified fields here, so code in the same package can read
     * or assign it directly.
     */
    AlarmRecord alarm;
    long addedTime;
    private TextView summaryTextView;
    private Button categoryButton;
    private boolean timeSet;
    private boolean dateSet;
    private AlertDialog categoryDialog;
    private AlertDialog ringtoneDialog;
    private AlertDialog confirmDialog;
    private ImageButton nextImageButton;
    private ImageButton refreshImageButton;
    private EditText titleEditText;
    private EditText categoryEditText;
    private EditText noteEditText;
    private boolean untilDateSet = false;
    private boolean advancedShown = false;
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<Long> alarmTimes = new ArrayList<>();
    ArrayList<String> alarmCategories = new ArrayList<>();
    ArrayList<Integer> selectedIndexes = new ArrayList<>();
    /**
     * Only the end callback has a body; the start and repeat callbacks are empty, so attaching
     * this listener changes nothing at those points.
     */
    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // reads the current animation state; nothing further is done with it
            int state = MonthNames.this.animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };
    /**
     * Counterpart of fadeInListener for the fade-out animation, with the same empty start and
     * repeat callbacks.
     */
    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // reads the current animation state; nothing further is done with it
            int state = MonthNames.this.animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };
    /**
     * Restores full opacity on any touch of the view it is attached to, so a view dimmed elsewhere
     * becomes opaque as soon as the user touches it.
     */
    View.OnTouchListener alphaTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.setAlpha(1.0F);
            // Returning false leaves the event unconsumed, so the view's own click and press
            // handling still runs after the alpha change.
            return false;
        }
    };

    /**
     * Pairs styled text with an integer order so a list of entries can be sorted into display
     * order with Collections.sort. The builder is held by reference, so later edits to it show
     * through getText.
     */
    public class SpannableEntry implements Comparable<SpannableEntry> {
        SpannableStringBuilder text;
        int order;

        public SpannableEntry(SpannableStringBuilder text, int order) {
            this.text = text;
            this.order = order;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        /**
         * Sorts ascending by order: order 3 against 7 gives -1, so 3 sorts first. Equal orders
         * give 0, and because Collections.sort is stable, ties keep their insertion order.
         */
        @Override
        public int compareTo(SpannableEntry other) {
            // Explicit comparisons rather than first - second avoid int overflow; for example,
            // Integer.MIN_VALUE - 1 wraps to a large positive value and would invert the result.
            int first = order;
            int second = other.order;
            if (first < second) {
                return -1;
            }
            if (first > second) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Plain-String counterpart of SpannableEntry with the same order-based sorting.
     */
    public class TextEntry implements Comparable<TextEntry> {
        String text;
        int order;

        public TextEntry(String text, int order) {
            this.text = text;
            this.order = order;
        }

        public String getText() {
            return text;
        }

        /**
         * Same ascending rule as SpannableEntry.compareTo: orders 5 and 5 give 0, and orders 8 and
         * 2 give 1.
         */
        @Override
        public int compareTo(TextEntry other) {
            int first = order;
            int second = other.order;
            if (first < second) {
                return -1;
            }
            if (first > second) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Weekday picker shown as a dialog. Besides the selected days, it carries every other alarm
     * setting it was given, so those settings survive recreation alongside the selection.
     */
    public static class DaysOfWeekDialog extends DialogFragment {
        /**
         * Alarm settings copied from the arguments in onViewCreated and written back out in
         * onSaveInstanceState under bundleDOW-prefixed keys.
         */
        private int counterArrayManualRepeatingAlarmUnit;
        private int selectedRingtoneType;
        private String selectedRingtoneUri;
        private String selectedRingtonePath;
        private int criticalityLevel;
        private String inputCategory;
        private int spinnerCategoryIndex;
        private boolean spinnerOpenStatus;
        private int maxAlarmVolume;
        private boolean maxAlarmVolumeSwitch;
        private int alarmSnooze;
        private boolean alarmSnoozeSwitch;
        private boolean alarmVibrateSwitch;
        private boolean voiceSummarySwitch;
        private int alarmVolumeCrescendo;
        private boolean alarmVolumeCrescendoSwitch;
        private int unattendedAlarmsType;
        private int unattendedAlarmsAutoSnoozeLevel;
        private int unattendedAlarmsAutoDismissLevel;
        private int preAlertAlarm;
        private boolean preAlertAlarmSwitch;
        private int conflictingAlarmsAlert;
        private boolean conflictingAlarmsAlertSwitch;
        /**
         * Read from the arguments and handed to applyAdvancedRepeatingAlarms. They are not written
         * to the saved state, so after recreation they come only from the arguments again.
         */
        private int advancedRepeatingAlarmTypeTimeDatePicker;
        private ArrayList<String> advancedRepeatingAlarmsTimeDatePicker;
        /**
         * Both listener and host point at the host activity and are assigned in onAttach.
         */
        AlarmDialogListener listener;
        private TextView titleView;
        private Button sundayButton;
        private Button mondayButton;
        private Button tuesdayButton;
        private Button wednesdayButton;
        private Button thursdayButton;
        private Button fridayButton;
        private Button saturdayButton;
        private Button clearButton;
        /**
         * Per-day selection flag, kept in step with the button state by restoreSelectedDays and
         * toggleDay.
         */
        private boolean sundaySelected;
        private Context activityContext;
        AlarmDialogHost host;
        private ImageButton saveButton;
        private ImageButton cancelButton;
        private String buttonName;
        private int flagRepeatingAlarmType;
        private long addedTime;
        private String input;
        private int year;
        private int month;
        private int day;
        private int hour;
        private int minute;
        private int statusTabs;
        private int animationStatusBasicRA;
        private int animationStatusAdvancedOptions;
        private int animationStatusAdvancedRA;
        /**
         * True once at least one day is selected; restoreSelectedDays does nothing while it is
         * false.
         */
        private boolean daysOfWeekClickedFlag;
        private boolean timeSetFlag;
        private boolean untilADateSetFlag;
        private int untilADateTypeAlarmPreviousDateSet;
        private int yearUntilADate;
        private int monthUntilADate;
        private int dayUntilADate;
        private int manualRepeatingAlarmCounter;
        /**
         * Day names as passed in the arguments or saved state; the reference is replaced wholesale
         * whenever either is read.
         */
        private ArrayList<String> listDaysOfWeekClicked = new ArrayList<>();
        private ArrayList<String> listSpinnerItems = new ArrayList<>();
        /**
         * List form of the selection. It is what gets saved, and it is rebuilt from
         * selectedDaysSet just before saving.
         */
        private ArrayList<String> selectedDaysList = new ArrayList<>();
        /**
         * Current selection without duplicates; re-adding a day already present changes nothing,
         * so repeated restores cannot pile up entries.
         */
        private Set<String> selectedDaysSet = new HashSet<>();
        /**
         * Number of selected days; it decides daysOfWeekClickedFlag and the state of the clear
         * button.
         */
        private int selectedCount = 0;

        /**
         * Casts the context to both interfaces. An activity that does not implement
         * AlarmDialogListener or AlarmDialogHost fails here with ClassCastException, so the dialog
         * can only be shown from an activity implementing both.
         */
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            Activity activity = (Activity) context;
            listener = (AlarmDialogListener) activity;
            host = (AlarmDialogHost) activity;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // setStyle has to run before the dialog is built, which is why it sits in onCreate
            // rather than in a later callback.
            setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.dialog_days_of_week, group, false);
        }

        /**
         * Looks up the views first, then copies every argument into fields, then restores the day
         * selection. The order matters because restoreSelectedDays highlights buttons and updates
         * clearButton, which must already be found by then.
         */
        @Override
        public void onViewCreated(View view, Bundle bundle) {
            super.onViewCreated(view, bundle);
            // Back presses and outside touches do not close the dialog.
            setCancelable(false);
            saveButton = (ImageButton) view.findViewById(R.id.imageButton_daysOfWeek_saveData);
            cancelButton = (ImageButton) view.findViewById(R.id.imageButton_daysOfWeek_cancelDialog);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            sundayButton = (Button) view.findViewById(R.id.button_Sunday);
            mondayButton = (Button) view.findViewById(R.id.button_Monday);
            tuesdayButton = (Button) view.findViewById(R.id.button_Tuesday);
            wednesdayButton = (Button) view.findViewById(R.id.button_Wednesday);
            thursdayButton = (Button) view.findViewById(R.id.button_Thursday);
            fridayButton = (Button) view.findViewById(R.id.button_Friday);
            saturdayButton = (Button) view.findViewById(R.id.button_Saturday);
            clearButton = (Button) view.findViewById(R.id.button_Clear);
            sundayButton.setOnClickListener(dayClickListener);
            mondayButton.setOnClickListener(dayClickListener);
            tuesdayButton.setOnClickListener(dayClickListener);
            wednesdayButton.setOnClickListener(dayClickListener);
            thursdayButton.setOnClickListener(dayClickListener);
            fridayButton.setOnClickListener(dayClickListener);
            saturdayButton.setOnClickListener(dayClickListener);
            // Captured once here and used later by highlightDay and toggleDay when calling the
            // button helpers.
            activityContext = getActivity();
            // getArguments returns null if the caller set none, so the caller must supply a
            // Bundle. Missing keys read as 0, false or null.
            Bundle arguments = getArguments();
            buttonName = arguments.getString("button");
            flagRepeatingAlarmType = arguments.getInt("flag_repeating_alarm_type");
            addedTime = arguments.getLong("addedTime");
            input = arguments.getString("input");
            year = arguments.getInt("year");
            month = arguments.getInt("month");
            day = arguments.getInt("day");
            hour = arguments.getInt("hour");
            minute = arguments.getInt("minute");
            statusTabs = arguments.getInt("status_Tabs");
            animationStatusBasicRA = arguments.getInt("animationStatus_BasicRA");
            animationStatusAdvancedOptions = arguments.getInt("animationStatus_AdvancedOptions");
            animationStatusAdvancedRA = arguments.getInt("animationStatus_AdvancedRA");
            daysOfWeekClickedFlag = arguments.getBoolean("days_of_week_clicked_flag");
            // May be null when no list was passed; it is checked below before use.
            this.listDaysOfWeekClicked = arguments.getStringArrayList("list_days_of_week_clicked");
            timeSetFlag = arguments.getBoolean("timeSetFlag");
            untilADateSetFlag = arguments.getBoolean("untilADateSetFlag");
            untilADateTypeAlarmPreviousDateSet = arguments.getInt("untilADate_typeAlarm_previousDateSet");
            yearUntilADate = arguments.getInt("yearUntilADate");
            monthUntilADate = arguments.getInt("monthUntilADate");
            dayUntilADate = arguments.getInt("dayUntilADate");
            manualRepeatingAlarmCounter = arguments.getInt("manual_repeating_alarm_counter");
            counterArrayManualRepeatingAlarmUnit = arguments.getInt("counter_array_manual_repeating_alarm_unit");
            selectedRingtoneType = arguments.getInt("selectedRingtoneType");
            selectedRingtoneUri = arguments.getString("selectedRingtoneUri");
            selectedRingtonePath = arguments.getString("selectedRingtonePath");
            criticalityLevel = arguments.getInt("criticalityLevel");
            inputCategory = arguments.getString("inputCategory");
            spinnerCategoryIndex = arguments.getInt("spinnerCategoryIndex");
            spinnerOpenStatus = arguments.getBoolean("spinnerOpenStatus");
            listSpinnerItems = arguments.getStringArrayList("list_spinnerItems");
            maxAlarmVolume = arguments.getInt("maxAlarmVolume");
            maxAlarmVolumeSwitch = arguments.getBoolean("maxAlarmVolumeSwitch");
            alarmSnooze = arguments.getInt("alarmSnooze");
            alarmSnoozeSwitch = arguments.getBoolean("alarmSnoozeSwitch");
            alarmVibrateSwitch = arguments.getBoolean("alarmVibrateSwitch");
            voiceSummarySwitch = arguments.getBoolean("voiceSummarySwitch");
            alarmVolumeCrescendo = arguments.getInt("alarmVolumeCrescendo");
            alarmVolumeCrescendoSwitch = arguments.getBoolean("alarmVolumeCrescendoSwitch");
            unattendedAlarmsType = arguments.getInt("unattendedAlarmsType");
            unattendedAlarmsAutoSnoozeLevel = arguments.getInt("unattendedAlarms_autoSnoozeLevel");
            unattendedAlarmsAutoDismissLevel = arguments.getInt("unattendedAlarms_autoDismissLevel");
            preAlertAlarm = arguments.getInt("preAlertAlarm");
            preAlertAlarmSwitch = arguments.getBoolean("preAlertAlarmSwitch");
            conflictingAlarmsAlert = arguments.getInt("conflictingAlarmsAlert");
            conflictingAlarmsAlertSwitch = arguments.getBoolean("conflictingAlarmsAlertSwitch");
            advancedRepeatingAlarmTypeTimeDatePicker = arguments.getInt("advancedRepeatingAlarmType_timeDatePicker");
            advancedRepeatingAlarmsTimeDatePicker = arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker");
            // A passed list becomes selectedDaysList, and its names seed selectedDaysSet.
            ArrayList<String> clickedDays = this.listDaysOfWeekClicked;
            if (clickedDays != null) {
                selectedDaysList = clickedDays;
                selectedDaysSet.addAll(selectedDaysList);
            }
            // Only a non-null list is handed to applyAdvancedRepeatingAlarms.
            ArrayList<String> list = advancedRepeatingAlarmsTimeDatePicker;
            if (list != null) {
                applyAdvancedRepeatingAlarms(list);
            }
            // Runs after both collections are filled, so highlighting and counting see the passed
            // names; with the flag false, no day is highlighted.
            restoreSelectedDays(daysOfWeekClickedFlag);
            // Save, cancel and clear share actionClickListener, which is separate from the
            // listener on the seven day buttons.
            saveButton.setOnClickListener(actionClickListener);
            cancelButton.setOnClickListener(actionClickListener);
            clearButton.setOnClickListener(actionClickListener);
            // The title and the seven day buttons go to TextStyler together; the clear button is
            // not in this array.
            TextView[] views = {titleView, sundayButton, mondayButton, tuesdayButton, wednesdayButton,
                    thursdayButton, fridayButton, saturdayButton};
            TextStyler.apply(getContext(), views);
        }

        /**
         * Adds nothing to the superclass behaviour.
         */
        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        /**
         * Runs every time the dialog becomes visible, including after recreation, so any
         * Add-tagged dialogs open at that moment are closed while the picker is up.
         */
        @Override
        public void onStart() {
            super.onStart();
            dismissAddDialogs();
        }

        /**
         * Every key written here must match, character for character, the key read in
         * onViewStateRestored, or that value comes back as 0, false or null.
         */
        @Override
        public void onSaveInstanceState(Bundle bundle) {
            super.onSaveInstanceState(bundle);
            // Rebuilds the list from the set so the saved names match the current selection after
            // toggles. The order comes from HashSet iteration and is arbitrary, which
            // restoreSelectedDays tolerates because it matches days by name.
            selectedDaysList.clear();
            selectedDaysList.addAll(selectedDaysSet);
            bundle.putString("bundleDOWButton", buttonName);
            bundle.putInt("bundleDOWFlag_repeating_alarm_type", flagRepeatingAlarmType);
            bundle.putLong("bundleDOWAddedTime", addedTime);
            bundle.putString("bundleDOWInput", input);
            bundle.putInt("bundleDOWYear", year);
            bundle.putInt("bundleDOWMonth", month);
            bundle.putInt("bundleDOWDay", day);
            bundle.putInt("bundleDOWHour", hour);
            bundle.putInt("bundleDOWMinute", minute);
            bundle.putInt("bundleDOWStatus_Tabs", statusTabs);
            bundle.putInt("bundleDOWAnimationStatus_BasicRA", animationStatusBasicRA);
            bundle.putInt("bundleDOWAnimationStatus_AdvancedOptions", animationStatusAdvancedOptions);
            bundle.putInt("bundleDOWAnimationStatus_AdvancedRA", animationStatusAdvancedRA);
            bundle.putBoolean("bundleDOWClickedFlag", daysOfWeekClickedFlag);
            // The day list uses a key without the bundleDOW prefix; onViewStateRestored reads that
            // same key.
            bundle.putStringArrayList("arrayList_days_of_week_clicked", selectedDaysList);
            bundle.putBoolean("bundleDOWTimeSetFlag", timeSetFlag);
            bundle.putBoolean("bundleDOWUntilADateSetFlag", untilADateSetFlag);
            bundle.putInt("bundleDOWUntilADate_typeAlarm_previousDateSet", untilADateTypeAlarmPreviousDateSet);
            bundle.putInt("bundleDOWYearUntilADate", yearUntilADate);
            bundle.putInt("bundleDOWMonthUntilADate", monthUntilADate);
            bundle.putInt("bundleDOWDayUntilADate", dayUntilADate);
            bundle.putInt("bundleDOWManual_repeating_alarm_counter", manualRepeatingAlarmCounter);
            bundle.putInt("bundleDOWCounter_array_manual_repeating_alarm_unit", counterArrayManualRepeatingAlarmUnit);
            bundle.putInt("bundleDOWSelectedRingtoneType", selectedRingtoneType);
            bundle.putString("bundleDOWSelectedRingtoneUri", selectedRingtoneUri);
            bundle.putString("bundleDOWSelectedRingtonePath", selectedRingtonePath);
            bundle.putInt("bundleDOWCriticalityLevel", criticalityLevel);
            bundle.putString("bundleDOWInputCategory", inputCategory);
            bundle.putInt("bundleDOWSpinnerCategoryIndex", spinnerCategoryIndex);
            bundle.putBoolean("bundleDOWSpinnerOpenStatus", spinnerOpenStatus);
            bundle.putStringArrayList("bundleDOWList_spinnerItems", listSpinnerItems);
            bundle.putInt("bundleDOWMaxAlarmVolume", maxAlarmVolume);
            bundle.putBoolean("bundleDOWMaxAlarmVolumeSwitch", maxAlarmVolumeSwitch);
            bundle.putInt("bundleDOWAlarmSnooze", alarmSnooze);
            bundle.putBoolean("bundleDOWAlarmSnoozeSwitch", alarmSnoozeSwitch);
            bundle.putBoolean("bundleDOWAlarmVibrateSwitch", alarmVibrateSwitch);
            bundle.putBoolean("bundleDOWVoiceSummarySwitch", voiceSummarySwitch);
            bundle.putInt("bundleDOWAlarmVolumeCrescendo", alarmVolumeCrescendo);
            bundle.putBoolean("bundleDOWAlarmVolumeCrescendoSwitch", alarmVolumeCrescendoSwitch);
            bundle.putInt("bundleDOWUnattendedAlarmsType", unattendedAlarmsType);
            bundle.putInt("bundleDOWUnattendedAlarms_autoSnoozeLevel", unattendedAlarmsAutoSnoozeLevel);
            bundle.putInt("bundleDOWUnattendedAlarms_autoDismissLevel", unattendedAlarmsAutoDismissLevel);
            bundle.putInt("bundleDOWPreAlertAlarm", preAlertAlarm);
            bundle.putBoolean("bundleDOWPreAlertAlarmSwitch", preAlertAlarmSwitch);
            bundle.putInt("bundleDOWConflictingAlarmsAlert", conflictingAlarmsAlert);
            bundle.putBoolean("bundleDOWConflictingAlarmsAlertSwitch", conflictingAlarmsAlertSwitch);
        }

        /**
         * Called after onViewCreated, so values saved earlier override those taken from the
         * arguments.
         */
        @Override
        public void onViewStateRestored(Bundle bundle) {
            super.onViewStateRestored(bundle);
            // A null bundle means there is no saved state, so the argument values set in
            // onViewCreated stand.
            if (bundle != null) {
                buttonName = bundle.getString("bundleDOWButton");
                flagRepeatingAlarmType = bundle.getInt("bundleDOWFlag_repeating_alarm_type");
                addedTime = bundle.getLong("bundleDOWAddedTime");
                input = bundle.getString("bundleDOWInput");
                year = bundle.getInt("bundleDOWYear");
                month = bundle.getInt("bundleDOWMonth");
                day = bundle.getInt("bundleDOWDay");
                hour = bundle.getInt("bundleDOWHour");
                minute = bundle.getInt("bundleDOWMinute");
                statusTabs = bundle.getInt("bundleDOWStatus_Tabs");
                animationStatusBasicRA = bundle.getInt("bundleDOWAnimationStatus_BasicRA");
                animationStatusAdvancedOptions = bundle.getInt("bundleDOWAnimationStatus_AdvancedOptions");
                animationStatusAdvancedRA = bundle.getInt("bundleDOWAnimationStatus_AdvancedRA");
                daysOfWeekClickedFlag = bundle.getBoolean("bundleDOWClickedFlag");
                this.listDaysOfWeekClicked = bundle.getStringArrayList("arrayList_days_of_week_clicked");
                timeSetFlag = bundle.getBoolean("bundleDOWTimeSetFlag");
                untilADateSetFlag = bundle.getBoolean("bundleDOWUntilADateSetFlag");
                untilADateTypeAlarmPreviousDateSet = bundle.getInt("bundleDOWUntilADate_typeAlarm_previousDateSet");
                yearUntilADate = bundle.getInt("bundleDOWYearUntilADate");
                monthUntilADate = bundle.getInt("bundleDOWMonthUntilADate");
                dayUntilADate = bundle.getInt("bundleDOWDayUntilADate");
                manualRepeatingAlarmCounter = bundle.getInt("bundleDOWManual_repeating_alarm_counter");
                counterArrayManualRepeatingAlarmUnit = bundle.getInt("bundleDOWCounter_array_manual_repeating_alarm_unit");
                selectedRingtoneType = bundle.getInt("bundleDOWSelectedRingtoneType");
                selectedRingtoneUri = bundle.getString("bundleDOWSelectedRingtoneUri");
                selectedRingtonePath = bundle.getString("bundleDOWSelectedRingtonePath");
                criticalityLevel = bundle.getInt("bundleDOWCriticalityLevel");
                inputCategory = bundle.getString("bundleDOWInputCategory");
                spinnerCategoryIndex = bundle.getInt("bundleDOWSpinnerCategoryIndex");
                spinnerOpenStatus = bundle.getBoolean("bundleDOWSpinnerOpenStatus");
                listSpinnerItems = bundle.getStringArrayList("bundleDOWList_spinnerItems");
                maxAlarmVolume = bundle.getInt("bundleDOWMaxAlarmVolume");
                maxAlarmVolumeSwitch = bundle.getBoolean("bundleDOWMaxAlarmVolumeSwitch");
                alarmSnooze = bundle.getInt("bundleDOWAlarmSnooze");
                alarmSnoozeSwitch = bundle.getBoolean("bundleDOWAlarmSnoozeSwitch");
                alarmVibrateSwitch = bundle.getBoolean("bundleDOWAlarmVibrateSwitch");
                voiceSummarySwitch = bundle.getBoolean("bundleDOWVoiceSummarySwitch");
                alarmVolumeCrescendo = bundle.getInt("bundleDOWAlarmVolumeCrescendo");
                alarmVolumeCrescendoSwitch = bundle.getBoolean("bundleDOWAlarmVolumeCrescendoSwitch");
                unattendedAlarmsType = bundle.getInt("bundleDOWUnattendedAlarmsType");
                unattendedAlarmsAutoSnoozeLevel = bundle.getInt("bundleDOWUnattendedAlarms_autoSnoozeLevel");
                unattendedAlarmsAutoDismissLevel = bundle.getInt("bundleDOWUnattendedAlarms_autoDismissLevel");
                preAlertAlarm = bundle.getInt("bundleDOWPreAlertAlarm");
                preAlertAlarmSwitch = bundle.getBoolean("bundleDOWPreAlertAlarmSwitch");
                conflictingAlarmsAlert = bundle.getInt("bundleDOWConflictingAlarmsAlert");
                conflictingAlarmsAlertSwitch = bundle.getBoolean("bundleDOWConflictingAlarmsAlertSwitch");
                // onViewCreated has already counted the argument list, so the count is reset
                // before recounting. If two days were counted there and two were saved, the result
                // is 2 rather than 4.
                selectedCount = 0;
                // The restored list replaces selectedDaysList and is merged into the set.
                ArrayList<String> clickedDays = this.listDaysOfWeekClicked;
                if (clickedDays != null) {
                    selectedDaysList = clickedDays;
                    selectedDaysSet.addAll(selectedDaysList);
                }
                // Re-highlights the restored days; the buttons exist by now because onViewCreated
                // has run.
                restoreSelectedDays(daysOfWeekClickedFlag);
            }
        }

        /**
         * Walks selectedDaysList, and for each recognised day name sets that day's flag,
         * highlights its button, adds it to the set and bumps the count. For example, [Monday,
         * Friday] starting from 0 leaves selectedCount at 2 and daysOfWeekClickedFlag true.
         */
        private void restoreSelectedDays(boolean clicked) {
            if (clicked) {
                for (int i1 = 0; i1 < selectedDaysList.size(); i1++) {
                    String dayName = selectedDaysList.get(i1);
                    // Names are matched exactly and case-sensitively; "monday" or any other string
                    // falls to default and is skipped without being counted.
                    switch (dayName) {
                        case "Sunday":
                            {
                                sundaySelected = true;
                                highlightDay(sundayButton, dayName);
                                selectedDaysSet.add("Sunday");
                                markSelected();
                                break;
                            }
                        case "Monday":
                            {
                                mondaySelected = true;
                                highlightDay(mondayButton, dayName);
                                selectedDaysSet.add("Monday");
                                markSelected();
                                break;
                            }
                        case "Tuesday":
                            {
                                tuesdaySelected = true;
                                highlightDay(tuesdayButton, dayName);
                                selectedDaysSet.add("Tuesday");
                                markSelected();
                                break;
                            }
                        case "Wednesday":
                            {
                                wednesdaySelected = true;
                                highlightDay(wednesdayButton, dayName);
                                selectedDaysSet.add("Wednesday");
                                markSelected();
                                break;
                            }
                        case "Thursday":
                            {
                                thursdaySelected = true;
                                highlightDay(thursdayButton, dayName);
                                selectedDaysSet.add("Thursday");
                                markSelected();
                                break;
                            }
                        case "Friday":
                            {
                                fridaySelected = true;
                                highlightDay(fridayButton, dayName);
                                selectedDaysSet.add("Friday");
                                markSelected();
                                break;
                            }
                        case "Saturday":
                            {
                                saturdaySelected = true;
                                highlightDay(saturdayButton, dayName);
                                selectedDaysSet.add("Saturday");
                                markSelected();
                                break;
                            }
                        default:
                            break;
                    }
                }
                // The clear button is refreshed once, after the loop, with the final count.
                MonthNames.updateClearButton(selectedCount, clearButton);
            }
        }

        /**
         * Highlighting is delegated to MonthNames.markDaySelected with the activity context
         * captured in onViewCreated, so it must run after that assignment.
         */
        private void highlightDay(Button button, String dayName) {
            MonthNames.markDaySelected(activityContext, button);
        }

        /**
         * Each restored day adds one to the count and marks the selection as non-empty.
         */
        private void markSelected() {
            selectedCount++;
            daysOfWeekClickedFlag = true;
        }

        /**
         * Flips one day. The button helper returns the new state from the old one, and the count
         * helper returns the new count. The per-day flag, daysOfWeekClickedFlag and the clear
         * button then follow those results.
         */
        private void toggleDay(boolean selected, View view, Set<String> set, String dayName) {
            // From here on, the day's state is the returned value, not the incoming selected.
            boolean nowSelected = MonthNames.toggleDayButton(activityContext, view, selected);
            // The helper's returned count replaces selectedCount; the set, the day name and
            // clearButton are passed along with it.
            selectedCount = MonthNames.updateSelectionCount(nowSelected, selectedCount, set, dayName, clearButton);
            switch (dayName) {
                case "Sunday":
                    sundaySelected = nowSelected;
                    break;
                case "Monday":
                    mondaySelected = nowSelected;
                    break;
                case "Tuesday":
                    tuesdaySelected = nowSelected;
                    break;
                case "Wednesday":
                    wednesdaySelected = nowSelected;
                    break;
                case "Thursday":
                    thursdaySelected = nowSelected;
                    break;
                case "Friday":
                    fridaySelected = nowSelected;
                    break;
                case "Saturday":
                    saturdaySelected = nowSelected;
                    break;
                default:
                    break;
            }
            // The flag is recomputed from the count on every toggle rather than only set, so
            // deselecting the last day can clear it.
            daysOfWeekClickedFlag = MonthNames.hasSelection(selectedCount);
            MonthNames.updateClearButton(selectedCount, clearButton);
        }

        // Dismisses every open fragment whose tag starts with "Add" followed by a number.
        private void dismissAddDialogs() {
            // The list is checked for null below, and individual entries in it may also be null.
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            ArrayList<Fragment> addDialogs = new ArrayList<>();
            int index = 0;
            if (fragments != null) {
                for (int i1 = 0; i1 < fragments.size(); i1++) {
                    // Only fragments with a non-null tag starting with Add are collected; null
                    // entries and untagged fragments are skipped.
                    if (fragments.get(i1) != null && fragments.get(i1).getTag() != null
                            && fragments.get(i1).getTag().substring(0, 3).equals("Add")) {
                        addDialogs.add(fragments.get(i1));
                    }
                }
            }
            // Nothing is dismissed when no Add-tagged fragment is open.
            if (!addDialogs.isEmpty()) {
                ArrayList<String> tagNumbers = new ArrayList<>();
                for (int i1 = 0; i1 < addDialogs.size(); i1++) {
                    tagNumbers.add(addDialogs.get(i1).getTag().substring(3));
                }
                Collections.sort(tagNumbers, new Comparator<String>() {
                    @Override
                    public int compare(String first, String second) {
                        return Integer.valueOf(Integer.parseInt(first)).compareTo(Integer.valueOf(Integer.parseInt(second)));
                    }
                });
                ArrayList<String> sortedTags = new ArrayList<>();
                for (int i1 = 0; i1 < tagNumbers.size(); i1++) {
                    sortedTags.add("Add" + tagNumbers.get(i1));
                }
                // Each collected fragment is cast to DialogFragment and dismissed, in the order
                // the fragment manager listed them. A non-dialog fragment with such a tag would
                // throw ClassCastException here.
                for (; index < addDialogs.size(); index++) {
                    ((DialogFragment) addDialogs.get(index)).dismiss();
                }
            }
        }
    }
}
