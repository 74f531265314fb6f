/*
 * Lets the user pick the months of the year in which an alarm repeats, inside a dialog that
 * carries the whole alarm-editing state through without changing it. The outer MonthNames fragment
 * only declares view references, date formats, two animation listeners, a touch listener and a
 * comparable span wrapper. MonthsOfYearDialog reads every value from its arguments Bundle in
 * onViewCreated, seeds its month selection from a stored list, and routes every month tap through
 * one listener into setMonthSelected with a shared HashSet. Save hands everything back to the host
 * activity through onSave, but only while selectedMonthCount is nonzero. Cancel uses onCancel
 * instead, and Clear empties the set, the per-month flags and the count. The host activity must
 * implement both AlarmDeleteListener and DateRangeListener, because onAttach casts it to each
 * before any view exists.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.Space;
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
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The static nested MonthsOfYearDialog has no reference to an instance of this class, so it cannot
 * reach these instance fields; its only use of MonthNames is the static call to monthAbbreviation.
 */
public class MonthNames extends DialogFragment {

    private TextView hmsTextView;
    private ImageButton backButton;
    private ImageButton copyToMonthsButton;
    private ImageButton categoryButton;
    private Button preSelectedMonth;
    private Button newlySelectedMonth;
    private DatePicker startDatePicker;
    private TimePicker timePicker;
    private DatePicker untilDatePicker;
    private Button timePickerButton;
    private Button datePickerButton;
    private Button setRepeatingAlarmButton;
    private View actionBarView;
    private View topLineDivider;
    private View overlayView;
    private AlertDialog cancelDialog;
    private AlertDialog saveDialog;
    private AlertDialog secondAnimationDialog;
    private LinearLayout alarmsLayout_01;
    private LinearLayout alarmsLayout_02;
    private LinearLayout alarmsLayout_03;
    private LinearLayout inflatedView_timeDatePickerRA;
    private LinearLayout rootRepeatingAlarms;
    private LinearLayout unfoldBasicMonthsRA;
    /**
     * Package-private, like alarm, addedTime2 and the three lists below, so other classes in this
     * package can read and write it directly.
     */
    String inputText;
    private Button dismissButton;
    private Space yearsSpacer;
    private android.widget.Space daysSpacer;
    private TextView labelMonthlyRepeatingAlarms;
    private TextView labelDailyRepeatingAlarms;
    private TextView labelRepeatingAlarms;
    private TextView optionDefaultSelected;
    private TextView counterText;
    private TextView dividerMonthNamesAlarm;
    private LinearLayout unfoldWeeksDaysRA;
    private LinearLayout unfoldWeekdaysBasicRA;
    private LinearLayout unfoldWdaysFifthDay;
    private LinearLayout unfoldWdaysFirstDay;
    private LinearLayout unfoldAdvancedOptionsRA;
    private LinearLayout addConflictingRAs;
    private LinearLayout repeatingAlarmPackage;
    private LinearLayout alarmOverlayLayout;
    private LinearLayout addCopyLayout;
    private LinearLayout orConnector;
    private LinearLayout basicRepeatingAlarm;
    private LinearLayout advancedOptionsLayout;
    private LinearLayout addTomorrowButtonLayout;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat monthFormat;
    private Button ringtoneButton;
    private Button addRepeatingAlarmButton;
    private TextView startDateText;
    private TextView untilDateText;
    private TextView summaryText;
    private Button cancelInputButton;
    private Button confirmInputButton;
    private Button clearInputButton;
    private Button tomorrowButton;
    AlarmRecord alarm;
    long addedTime2;
    private TextView titleText;
    private Button advancedOptionsButton;
    private boolean advancedOptionsFlag;
    private boolean timeSetFlagStatus;
    private AlertDialog inputDialog;
    private AlertDialog ringtoneDialog;
    private ImageButton saveAlarmButton;
    private ImageButton closeDialogButton;
    private EditText inputField;
    private EditText categoryEditText;
    private EditText locationAlarmEditText;
    /**
     * Both flags start false, and nothing in the code here sets them.
     */
    private boolean dirtyFlag = false;
    private boolean inputChangedFlag = false;
    /**
     * These lists are created with the fragment, so they are empty but never null until something
     * replaces them.
     */
    ArrayList<Long> addedTimes = new ArrayList<>();
    ArrayList<String> alarmTypeLabels = new ArrayList<>();
    ArrayList<Integer> repeatingDaysArray = new ArrayList<>();

    /**
     * Only onAnimationEnd has a body, and it just copies animationState into a local; the start
     * and repeat callbacks do nothing.
     */
    Animation.AnimationListener expandAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };

    /**
     * Same shape as expandAnimationListener: the end callback only reads animationState into a
     * local, and the other two callbacks are empty.
     */
    Animation.AnimationListener collapseAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };

    /**
     * Restores full opacity on every touch event, whether down, move or up.
     */
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setAlpha(1.0f);
            // Returning false leaves the event unconsumed, so the view's own click and press
            // handling still runs after the alpha reset.
            return false;
        }
    };

    /**
     * Pairs a piece of styled text with an integer position, so a sort orders spans by ascending
     * position. It implements raw Comparable, so compareTo must cast its argument.
     */
    public class SortableSpan implements Comparable {
        SpannableStringBuilder text;
        int position;

        @Override
        public int compareTo(Object obj) {
            // Passing anything that is not a SortableSpan throws ClassCastException here.
            SortableSpan otherGuy = (SortableSpan) obj;
            return compareOrder(otherGuy);
        }

        public SortableSpan(SpannableStringBuilder text, int position) {
            this.text = text;
            this.position = position;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        /**
         * Uses explicit comparisons rather than subtracting the positions, which avoids int
         * overflow. For example, Integer.MIN_VALUE minus 1 would wrap to a large positive number
         * and sort the wrong way. Equal positions give 0, so a stable sort such as
         * Collections.sort keeps such spans in their insertion order.
         */
        public int compareOrder(SortableSpan otherGuy) {
            if (position < otherGuy.position) {
                return -1;
            } else if (position > otherGuy.position) {
                return 1;
            } else
                return 0;
        }
    }

    // Dialog for picking the months of the year in which an alarm repeats.
    public static class MonthsOfYearDialog extends DialogFragment {
        /**
         * This field and the others through conflictingAlarmsAlertSwitch are filled from the
         * arguments in onViewCreated. They are passed unchanged to onSave or onCancel, and the
         * dialog never edits them itself.
         */
        private int counterArrayUnit;
        private int ringtoneType;
        private String ringtoneUri;
        private String ringtonePath;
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
        private int autoSnoozeLevel;
        private int autoDismissLevel;
        private int preAlertAlarm;
        private boolean preAlertAlarmSwitch;
        private int conflictingAlarmsAlert;
        private boolean conflictingAlarmsAlertSwitch;
        /**
         * Set in onAttach to the host activity; it receives the full state when the user saves.
         */
        AlarmDeleteListener deleteListener;
        /**
         * There is one selection flag per month, janSelected through decSelected. Clear resets a
         * flag to false only for the months present in selectedMonthSet.
         */
        private boolean octSelected;
        private boolean novSelected;
        private boolean decSelected;
        /**
         * Assigned from getActivity in onViewCreated; Clear uses it for styling and the
         * empty-selection warning uses it for its toast.
         */
        private Context context;
        private Button janButton;
        private Button febButton;
        private Button marButton;
        private Button aprButton;
        private Button mayButton;
        private Button junButton;
        private Button julButton;
        private Button augButton;
        private Button sepButton;
        private Button octButton;
        private Button novButton;
        private Button decButton;
        private Button clearButton;
        /**
         * Its text is upper-cased and quoted in the warning toast shown when saving with no months
         * counted.
         */
        private Button monthLabelButton;
        private boolean janSelected;
        private boolean febSelected;
        private boolean marSelected;
        private boolean aprSelected;
        private boolean maySelected;
        private boolean junSelected;
        private boolean julSelected;
        private boolean augSelected;
        private boolean sepSelected;
        /**
         * The same host object as deleteListener, seen through the interface that receives
         * onCancel.
         */
        DateRangeListener dateRangeListener;
        /**
         * This value and the fields down to manualRepeatCounter come from the arguments. They are
         * handed back unchanged, except untilDateSetFlag, which cancel forces to false.
         */
        private String button;
        private int flagRepeatingAlarmType;
        private long addedTime;
        private String input;
        private int year;
        private int month;
        private int day;
        private int hour;
        private int minute;
        private int statusTabs;
        private int basicAnimationStatus;
        private int advancedOptionsAnimationStatus;
        private int advancedAnimationStatus;
        private boolean clickedFlag;
        private boolean timeSetFlag;
        private boolean untilDateSetFlag;
        private int untilDatePreviousType;
        private int untilYear;
        private int untilMonth;
        private int untilDay;
        private int manualRepeatCounter;
        /**
         * The empty initial list is replaced by the Bundle's value. getStringArrayList returns
         * null when the key is absent, so this may end up null.
         */
        private ArrayList<String> spinnerItems = new ArrayList<>();
        /**
         * The list form of the selection that is handed to onSave. It is rebuilt from
         * selectedMonthSet just before each save, and after a restore it is the same list object
         * as pendingMonths.
         */
        private ArrayList<String> selectedMonths = new ArrayList<>();
        /**
         * A HashSet, so the same month label is held at most once. Its iteration order is not
         * calendar order, so the list sent on save comes out in an unspecified month order.
         */
        private Set<String> selectedMonthSet = new HashSet<>();
        /**
         * Save proceeds only when this is nonzero. Clear sets it back to 0, and onViewCreated
         * subtracts the size of the restored list from it.
         */
        private int selectedMonthCount = 0;

        /**
         * Single click handler for all twelve month buttons, registered in onViewCreated.
         */
        private View.OnClickListener monthClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ids that are not one of the twelve month buttons fall through the switch and do
                // nothing.
                switch (v.getId()) {
                    case R.id.button_Jan:
                        // Each case passes the month's current flag value, the tapped view, the
                        // shared set and a three-letter label. That label is what ends up in
                        // selectedMonthSet and what Clear and restoreMonthSelections switch on, so
                        // the spellings must stay identical in all three switches.
                        setMonthSelected(janSelected, v, selectedMonthSet, "Jan");
                        break;
                    case R.id.button_Feb:
                        setMonthSelected(febSelected, v, selectedMonthSet, "Feb");
                        break;
                    case R.id.button_Mar:
                        setMonthSelected(marSelected, v, selectedMonthSet, "Mar");
                        break;
                    case R.id.button_Apr:
                        setMonthSelected(aprSelected, v, selectedMonthSet, "Apr");
                        break;
                    case R.id.button_May:
                        setMonthSelected(maySelected, v, selectedMonthSet, "May");
                        break;
                    case R.id.button_Jun:
                        setMonthSelected(junSelected, v, selectedMonthSet, "Jun");
                        break;
                    case R.id.button_Jul:
                        setMonthSelected(julSelected, v, selectedMonthSet, "Jul");
                        break;
                    case R.id.button_Aug:
                        setMonthSelected(augSelected, v, selectedMonthSet, "Aug");
                        break;
                    case R.id.button_Sep:
                        setMonthSelected(sepSelected, v, selectedMonthSet, "Sep");
                        break;
                    case R.id.button_Oct:
                        setMonthSelected(octSelected, v, selectedMonthSet, "Oct");
                        break;
                    case R.id.button_Nov:
                        setMonthSelected(novSelected, v, selectedMonthSet, "Nov");
                        break;
                    case R.id.button_Dec:
                        setMonthSelected(decSelected, v, selectedMonthSet, "Dec");
                        break;
                }
            }
        };

        /**
         * Shared by the save, cancel and clear buttons, and dispatched on the clicked view's id.
         */
        private View.OnClickListener actionClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {

                    case R.id.imageButton_monthsOfYear_saveData:

                        // Nothing is sent to the host while the count is zero; the user gets a
                        // toast instead and the dialog stays open.
                        if (selectedMonthCount != 0) {

                            // Clearing first means repeated saves do not pile up entries; without
                            // it, saving twice with {Jan, May} would send four labels.
                            selectedMonths.clear();
                            selectedMonths.addAll(selectedMonthSet);
                            // The arguments are positional, so their order must match the onSave
                            // parameter list exactly. The month list here is the set's contents,
                            // not the pending list from the arguments.
                            deleteListener.onSave(addedTime, input, year, month, day, hour, minute, statusTabs, basicAnimationStatus, advancedOptionsAnimationStatus, advancedAnimationStatus, button, flagRepeatingAlarmType, clickedFlag, selectedMonths, timeSetFlag, untilDateSetFlag, untilDatePreviousType, untilYear, untilMonth, untilDay, manualRepeatCounter, counterArrayUnit, ringtoneType, ringtoneUri, ringtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex, spinnerOpenStatus, spinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType, autoSnoozeLevel, autoDismissLevel, preAlertAlarm, preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);

                        } else {
                            // If monthLabelButton's text were "Mar", the toast would read "MAR" is
                            // already selected. Please select at least 1 more month.
                            Toast.makeText(context, "" + "\"" + monthLabelButton.getText().toString().toUpperCase() + "\"" + " " + "is already selected. Please select at least 1 more month.", Toast.LENGTH_SHORT).show();
                        }

                        break;

                    case R.id.imageButton_monthsOfYear_cancelDialog:

                        // The host always receives false for the until-date flag on cancel,
                        // whatever value came in through the arguments.
                        untilDateSetFlag = false;
                        // Unlike onSave, this call carries no button string, repeating-type flag,
                        // clicked flag or month list.
                        dateRangeListener.onCancel(addedTime, input, year, month, day, hour, minute, statusTabs, basicAnimationStatus, advancedOptionsAnimationStatus, advancedAnimationStatus, timeSetFlag, untilDateSetFlag, untilDatePreviousType, untilYear, untilMonth, untilDay, manualRepeatCounter, counterArrayUnit, ringtoneType, ringtoneUri, ringtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex, spinnerOpenStatus, spinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType, autoSnoozeLevel, autoDismissLevel, preAlertAlarm, preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);
                        break;

                    case R.id.button_Clear:

                        // Takes a snapshot of the set into a list so the loop can index it; the
                        // set itself is cleared only after the loop ends.
                        ArrayList<String> selectedMonthsList = new ArrayList<>(selectedMonthSet);

                        for (int i = 0; i < selectedMonthsList.size(); i++) {

                            String selectedMonth = selectedMonthsList.get(i);

                            // A label that is not one of the twelve is skipped here but still
                            // removed when the set is cleared below.
                            switch (selectedMonth) {

                                case "Jan":
                                    // Each selected month's button is passed to applySelectedStyle
                                    // with the context, and then its flag is set false.
                                    applySelectedStyle(context, janButton);
                                    janSelected = false;
                                    break;
                                case "Feb":
                                    applySelectedStyle(context, febButton);
                                    febSelected = false;
                                    break;
                                case "Mar":
                                    applySelectedStyle(context, marButton);
                                    marSelected = false;
                                    break;
                                case "Apr":
                                    applySelectedStyle(context, aprButton);
                                    aprSelected = false;
                                    break;
                                case "May":
                                    applySelectedStyle(context, mayButton);
                                    maySelected = false;
                                    break;
                                case "Jun":
                                    applySelectedStyle(context, junButton);
                                    junSelected = false;
                                    break;
                                case "Jul":
                                    applySelectedStyle(context, julButton);
                                    julSelected = false;
                                    break;
                                case "Aug":
                                    applySelectedStyle(context, augButton);
                                    augSelected = false;
                                    break;
                                case "Sep":
                                    applySelectedStyle(context, sepButton);
                                    sepSelected = false;
                                    break;
                                case "Oct":
                                    applySelectedStyle(context, octButton);
                                    octSelected = false;
                                    break;
                                case "Nov":
                                    applySelectedStyle(context, novButton);
                                    novSelected = false;
                                    break;
                                case "Dec":
                                    applySelectedStyle(context, decButton);
                                    decSelected = false;
                                    break;
                            }
                        }
                        // The set, the count and the clear button's look are reset together, so a
                        // save right after Clear is refused with the toast.
                        selectedMonthSet.clear();
                        selectedMonthCount = 0;
                        // Dims the clear button to 20% opacity; it stays clickable.
                        clearButton.setAlpha(0.2f);

                        break;
                }
            }
        };

        /**
         * Replays each stored label through setMonthSelected, using that month's button instead of
         * a tapped view, so a restore goes the same way as a tap. A label repeated in the list
         * triggers two calls for that month, and unknown labels are ignored.
         */
        private void restoreMonthSelections(ArrayList<String> pendingMonths) {

            for (int i = 0; i < pendingMonths.size(); i++) {

                String monthSelection = pendingMonths.get(i);

                switch (monthSelection) {

                    case "Jan":
                        setMonthSelected(janSelected, janButton, selectedMonthSet, "Jan");
                        break;
                    case "Feb":
                        setMonthSelected(febSelected, febButton, selectedMonthSet, "Feb");
                        break;
                    case "Mar":
                        setMonthSelected(marSelected, marButton, selectedMonthSet, "Mar");
                        break;
                    case "Apr":
                        setMonthSelected(aprSelected, aprButton, selectedMonthSet, "Apr");
                        break;
                    case "May":
                        setMonthSelected(maySelected, mayButton, selectedMonthSet, "May");
                        break;
                    case "Jun":
                        setMonthSelected(junSelected, junButton, selectedMonthSet, "Jun");
                        break;
                    case "Jul":
                        setMonthSelected(julSelected, julButton, selectedMonthSet, "Jul");
                        break;
                    case "Aug":
                        setMonthSelected(augSelected, augButton, selectedMonthSet, "Aug");
                        break;
                    case "Sep":
                        setMonthSelected(sepSelected, sepButton, selectedMonthSet, "Sep");
                        break;
                    case "Oct":
                        setMonthSelected(octSelected, octButton, selectedMonthSet, "Oct");
                        break;
                    case "Nov":
                        setMonthSelected(novSelected, novButton, selectedMonthSet, "Nov");
                        break;
                    case "Dec":
                        setMonthSelected(decSelected, decButton, selectedMonthSet, "Dec");
                        break;
                }
            }
        }

        /**
         * Runs before onViewCreated, so both listener fields are set by the time any button can be
         * clicked.
         */
        @Override
        public void onAttach(Context activity) {
            super.onAttach(activity);
            // The Context is cast to Activity and then to each interface. A host that is not an
            // Activity, or that lacks either interface, throws ClassCastException at attach time.
            Activity context = (Activity) activity;

            deleteListener = (AlarmDeleteListener) context;
            dateRangeListener = (DateRangeListener) context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            // Applies R.style.DialogTheme; setStyle takes effect only when called before the
            // dialog is created, which is why it runs in onCreate.
            setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // attachToRoot is false because the DialogFragment adds the returned view to its own
            // window.
            View view = inflater.inflate(R.layout.dialog_months_of_year, container, false);

            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Back presses and taps outside do not dismiss the dialog, so the user leaves through
            // the save or cancel buttons, which notify the host.
            setCancelable(false);


            //------------ The action bar views on the MOY dialog

            saveDataButton = (ImageButton) view.findViewById(R.id.imageButton_monthsOfYear_saveData);
            // The action-bar buttons are looked up here, and their click listener is attached only
            // after the month state has been restored.
            cancelDialogButton = (ImageButton) view.findViewById(R.id.imageButton_monthsOfYear_cancelDialog);
            titleTextView = (TextView) view.findViewById(R.id.tv_title);



            janButton = (Button) view.findViewById(R.id.button_Jan);
            febButton = (Button) view.findViewById(R.id.button_Feb);
            marButton = (Button) view.findViewById(R.id.button_Mar);
            aprButton = (Button) view.findViewById(R.id.button_Apr);

            mayButton = (Button) view.findViewById(R.id.button_May);
            junButton = (Button) view.findViewById(R.id.button_Jun);
            julButton = (Button) view.findViewById(R.id.button_Jul);
            augButton = (Button) view.findViewById(R.id.button_Aug);

            sepButton = (Button) view.findViewById(R.id.button_Sep);
            octButton = (Button) view.findViewById(R.id.button_Oct);
            novButton = (Button) view.findViewById(R.id.button_Nov);
            decButton = (Button) view.findViewById(R.id.button_Dec);

            clearButton = (Button) view.findViewById(R.id.button_Clear);

            tipText = (TextView) view.findViewById(R.id.textView_tip_moy_alarms);
            // Sets the regular font on the tip text right after the lookup, while getActivity is
            // already available.
            AlarmListAdapter.setRegularFont(getActivity(), tipText);

            // All twelve month buttons share monthClickListener, which tells them apart by view
            // id.
            janButton.setOnClickListener(monthClickListener);
            febButton.setOnClickListener(monthClickListener);
            marButton.setOnClickListener(monthClickListener);
            aprButton.setOnClickListener(monthClickListener);

            mayButton.setOnClickListener(monthClickListener);
            junButton.setOnClickListener(monthClickListener);
            julButton.setOnClickListener(monthClickListener);
            augButton.setOnClickListener(monthClickListener);

            sepButton.setOnClickListener(monthClickListener);
            octButton.setOnClickListener(monthClickListener);
            novButton.setOnClickListener(monthClickListener);
            decButton.setOnClickListener(monthClickListener);


            // Clear and the save warning read this field, and neither can run until after this
            // method returns.
            context = getActivity();


            // The caller must supply arguments; getArguments returns null when none were set, and
            // the next line would then throw NullPointerException.
            Bundle bundle = this.getArguments();

            // Every key must match what the caller put in. Missing int keys read as 0, missing
            // booleans as false, and missing strings or lists as null.
            button = bundle.getString("button");
            flagRepeatingAlarmType = bundle.getInt("flag_repeating_alarm_type");

            addedTime = bundle.getLong("addedTime");
            input = bundle.getString("input");

            year = bundle.getInt("year");
            month = bundle.getInt("month");
            day = bundle.getInt("day");

            hour = bundle.getInt("hour");
            minute = bundle.getInt("minute");

            statusTabs = bundle.getInt("status_Tabs");
            basicAnimationStatus = bundle.getInt("animationStatus_BasicRA");
            advancedOptionsAnimationStatus = bundle.getInt("animationStatus_AdvancedOptions");
            advancedAnimationStatus = bundle.getInt("animationStatus_AdvancedRA");

            clickedFlag = bundle.getBoolean("months_of_year_clicked_flag");
            clickedMonths = bundle.getStringArrayList("list_months_of_year_clicked");

            timeSetFlag = bundle.getBoolean("timeSetFlag");
            untilDateSetFlag = bundle.getBoolean("untilADateSetFlag");
            untilDatePreviousType = bundle.getInt("untilADate_typeAlarm_previousDateSet");
            untilYear = bundle.getInt("yearUntilADate");
            untilMonth = bundle.getInt("monthUntilADate");
            untilDay = bundle.getInt("dayUntilADate");

            manualRepeatCounter = bundle.getInt("manual_repeating_alarm_counter");
            counterArrayUnit = bundle.getInt("counter_array_manual_repeating_alarm_unit");

            ringtoneType = bundle.getInt("selectedRingtoneType");
            ringtoneUri = bundle.getString("selectedRingtoneUri");
            ringtonePath = bundle.getString("selectedRingtonePath");

            criticalityLevel = bundle.getInt("criticalityLevel");
            inputCategory = bundle.getString("inputCategory");
            spinnerCategoryIndex = bundle.getInt("spinnerCategoryIndex");
            spinnerOpenStatus = bundle.getBoolean("spinnerOpenStatus");
            spinnerItems = bundle.getStringArrayList("list_spinnerItems");


            maxAlarmVolume = bundle.getInt("maxAlarmVolume");
            maxAlarmVolumeSwitch = bundle.getBoolean("maxAlarmVolumeSwitch");
            alarmSnooze = bundle.getInt("alarmSnooze");
            alarmSnoozeSwitch = bundle.getBoolean("alarmSnoozeSwitch");
            alarmVibrateSwitch = bundle.getBoolean("alarmVibrateSwitch");
            voiceSummarySwitch = bundle.getBoolean("voiceSummarySwitch");
            alarmVolumeCrescendo = bundle.getInt("alarmVolumeCrescendo");
            alarmVolumeCrescendoSwitch = bundle.getBoolean("alarmVolumeCrescendoSwitch");
            unattendedAlarmsType = bundle.getInt("unattendedAlarmsType");
            autoSnoozeLevel = bundle.getInt("unattendedAlarms_autoSnoozeLevel");
            autoDismissLevel = bundle.getInt("unattendedAlarms_autoDismissLevel");
            preAlertAlarm = bundle.getInt("preAlertAlarm");
            preAlertAlarmSwitch = bundle.getBoolean("preAlertAlarmSwitch");
            conflictingAlarmsAlert = bundle.getInt("conflictingAlarmsAlert");
            conflictingAlarmsAlertSwitch = bundle.getBoolean("conflictingAlarmsAlertSwitch");


            // The advanced-type value and the list below come from the same time/date-picker
            // state.
            advancedRepeatingAlarmType = bundle.getInt("advancedRepeatingAlarmType_timeDatePicker");
            // May be null, in which case both restore blocks below are skipped and selection
            // starts empty.
            pendingMonths = bundle.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker");


            // Kept for selectMonthButton, which is called after the listeners are wired.
            monthFormatName = bundle.getString("setMonthSimpleDateFormatMonthsOfYear");
            if (pendingMonths != null) {

                // After this assignment selectedMonths and pendingMonths are the same list. The
                // removal below therefore also shrinks the list that restoreMonthSelections and
                // the count adjustment see later.
                selectedMonths = pendingMonths;

                // Converts this dialog's own month number into a label to be matched against the
                // stored labels.
                String monthSet = MonthNames.monthAbbreviation(month);

                Iterator<String> iterator = selectedMonths.iterator();


                // The loop stops at the first match, so only one copy of this dialog's month is
                // removed. For example, if the month maps to "Mar", [Jan, Mar, May] becomes [Jan,
                // May].
                boolean currentMonthRemoved = false;

                // The dialog's own month is dropped from the restored selection
                while (iterator.hasNext() && currentMonthRemoved != true) {

                    if (monthSet.equals(iterator.next())) {

                        iterator.remove();
                        currentMonthRemoved = true;
                    }
                }

                // Seeds the set with the remaining labels, so the set already holds them before
                // restoreMonthSelections runs.
                selectedMonthSet.addAll(selectedMonths);
            }

            if (pendingMonths != null) {
                // Each remaining label goes through setMonthSelected with its own button. With
                // [Jan, May] that makes two calls.
                restoreMonthSelections(pendingMonths);
                // Uses the size after removal. With [Jan, May], 2 is subtracted from whatever
                // count the two setMonthSelected calls left.
                selectedMonthCount -= pendingMonths.size();
            }

            // The clicked flag read from the arguments decides what this restore step does.
            restoreMonthSelection(clickedFlag);



            // Wired only after the selection state has been rebuilt, so save and clear act on the
            // restored set.
            saveDataButton.setOnClickListener(actionClickListener);
            cancelDialogButton.setOnClickListener(actionClickListener);
            clearButton.setOnClickListener(actionClickListener);

            // Passes the month format name read from the arguments.
            selectMonthButton(monthFormatName);

            // Index 0 is the title and indexes 1 to 12 are January to December, giving 13 slots
            // and leaving none null.
            TextView[] viewList = new TextView[13];
            viewList[0] = titleTextView;
            viewList[1] = janButton;
            viewList[2] = febButton;
            viewList[3] = marButton;
            viewList[4] = aprButton;
            viewList[5] = mayButton;
            viewList[6] = junButton;
            viewList[7] = julButton;
            viewList[8] = augButton;
            viewList[9] = sepButton;
            viewList[10] = octButton;
            viewList[11] = novButton;
            viewList[12] = decButton;

            // Applies the regular font to the title and all twelve month buttons in a single call.
            AlarmListAdapter.setRegularFonts(getContext(), viewList);

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // Only calls through to super; all setup happens in onViewCreated.
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onResume() {
            // Only calls through to super; nothing is refreshed when the dialog resumes.
            super.onResume();
        }
    }
}
