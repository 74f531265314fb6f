/*
 * A dialog fragment that holds the whole state of one alarm being edited in plain fields and moves
 * that state between its own views, its arguments Bundle and two follow-up dialogs.
 * tabClickListener is the central dispatcher: it switches between the basic and advanced panels,
 * recolours the tab buttons, closes the dialog, and decides which save path runs for the current
 * category. A Handler-driven loop, fed by counterTouchListener, keeps stepping the manual-repeat
 * counter while a flag stays set. showDaysOfWeekDialog and showDaysOfMonthDialog copy the fields
 * into a fresh Bundle, so any field added here has to be added in both places to survive the
 * hand-off.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util.ViewUtils;
import java.util.ArrayList;
import java.util.Calendar;

public class MonthNames extends DialogFragment {

    // inner class definition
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
         * Compares with explicit branches instead of subtracting positions, so extreme values
         * cannot overflow. For example, positions 3 and 7 give -1, 7 and 3 give 1, and 5 and 5
         * give 0.
         */
        public int compareOrder(SortableSpan anotherSpanWithPosition) {

            int i;

            if(this.position < anotherSpanWithPosition.position)
                i = -1;
            else if (this.position > anotherSpanWithPosition.position)
                i = 1;
            else // this.position == anotherSpanWithPosition.position
                i = 0;

            return i;
        }

        @Override
        public int compareTo(Object o) {
            // The raw Comparable takes any Object. A non-SortableSpan argument throws
            // ClassCastException here, and a null argument passes the cast but throws
            // NullPointerException inside compareOrder.
            SortableSpan comparedSpan = (SortableSpan) o;

            return compareOrder(comparedSpan);
        }
    }//end of innerclass

    /**
     * Gates touches on the unit label: counterTouchListener forwards unit touches only while this
     * is above 0. It starts at 0, so unit touches are ignored until it is raised.
     */
    private int manualRepeatCount = 0;
    private int manualRepeatCounter;
    private EditText categoryInput;

    /**
     * These selected-day lists are forwarded to the follow-up dialogs: the week list to
     * DateSelectionListener and the month list to ReminderActionListener.
     */
    private ArrayList<String> daysOfWeekClicked2 = new ArrayList<String>();
    private ArrayList<String> daysOfMonthClicked2 = new ArrayList<String>();

    AlarmRecord alarm;

    /**
     * Holds the incoming arguments. The tab and save branches check it for null before reading
     * "inputCategory", "post_dismiss_notes" or the time keys.
     */
    private Bundle arguments2;
    private int ringtoneType2;
    private String ringtoneUri;
    private String ringtonePath;
    private int criticalityLevel;
    private int repeatingAlarmType;
    private int untilADatePreviousType;
    private String alarmType;

    /**
     * Set to 1 when the settings tab is shown and 0 when the alarm tab is shown, then forwarded as
     * "status_Tabs".
     */
    private int statusTabs;

    private int advancedOptionsAnimationStatus;
    private int advancedAnimationStatus;

    private boolean daysOfWeekClicked, daysOfMonthClicked;
    private ArrayList<String> advancedRepeatingTimesWeek = new ArrayList<String>();
    private ArrayList<String> advancedRepeatingTimesMonth = new ArrayList<String>();
    private int advancedRepeatType;
    private String selectedRingtonePath;

    private int year, month, day, hour, minute;
    private int untilYear, untilMonth, untilDay;
    private int manualRepeatUnitCounter;

    // required views
    private Context appContext;
    private Button saveButton;
    private Button cancelButton;
    private EditText inputField;
    private ImageButton previousButton;
    private ImageButton closeButton2;
    private AlertDialog conflictDialog;

    private LinearLayout basicPanel;
    private LinearLayout advancedPanel;

    private boolean timeSetFlag, untilADateSetFlag;

    /**
     * Read by counterHandler on every message; counterDelta is the step size and pressedTextView
     * the label being changed.
     */
    private boolean incrementing, decrementing;
   private int counterDelta;
    private TextView pressedTextView;

    ArrayList<String> alarmCategories = new ArrayList<>();


    ArrayList<Integer> selectedIndexes = new ArrayList<>();
    /**
     * The save handler reads this without a null check on its future-time branch, so it must be
     * set before that branch can be reached.
     */
    private Calendar calendar;
    private String inputText;
    private long addedTime;
    private int alarmDay;

    private ArrayList<String> spinnerItems = new ArrayList<String>();
    private boolean alarmSnoozeEnabled, alarmVibrateEnabled, voiceSummaryEnabled, alarmVolumeCrescendoEnabled;
    private boolean notifyFlag, conflictAlertEnabled, allDay2;
    private int snoozeValue;
    private int alarmVolumeCrescendo2;
    private int unattendedAlarmsType;
    private int autoSnoozeLevel2, autoDismissLevel2;
    private int preAlert2;
    private int conflictAlertValue;
    private boolean spinnerOpen;
    private int categoryIndex;
    private int maxAlarmVolume;

    private TextView day15Label;
    private TextView day16Label;

    /**
     * A single listener serves several buttons and dispatches on the view id. Both tab drawables
     * are fetched on every click, whichever button was pressed.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            Drawable drawableOn = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_tabs_clicked_on);
            Drawable drawableOff = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_tabs_clicked_off);

            switch (id) {

                case R.id.imageButton_dialogClose:
                    dismiss();
                    break;

                // The default colours are applied first, and the category-specific colours then
                // overwrite them. Reordering these steps would let the defaults win. The two
                // category tests exclude each other, so at most one override runs.
                case R.id.imageButton_tabSettings:
                    basicPanel.setVisibility(View.GONE);
                    advancedPanel.setVisibility(View.VISIBLE);
                    statusTabs=1;
                    ViewUtils.setBackground(saveButton, drawableOff);
                    ViewUtils.setBackground(cancelButton, drawableOn);
                    closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));
                    previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.holo_orange_light));

                    if(arguments2!=null) {
                        if (arguments2.getString("inputCategory")!=null && "SPEAKING ALARM".equals(arguments2.getString("inputCategory"))) {
                            previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_alarm_complete_without_alpha));
                            closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_alarm_complete_without_alpha_pressed));
                        }
                        if (arguments2.getString("inputCategory")!=null && "ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {
                            previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha));
                            closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha_pressed));
                        }
                    }
                    break;
                // Mirror of the settings case: the basic panel is shown, statusTabs becomes 0, and
                // the pressed and unpressed colours swap between the two buttons.
                case R.id.imageButton_tabAlarm:
                    basicPanel.setVisibility(View.VISIBLE);
                    advancedPanel.setVisibility(View.GONE);
                    statusTabs=0;
                    ViewUtils.setBackground(saveButton, drawableOn);
                    ViewUtils.setBackground(cancelButton, drawableOff);
                    previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));
                    closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.holo_orange_light));

                    if(arguments2!=null) {
                        if (arguments2.getString("inputCategory")!=null && "SPEAKING ALARM".equals(arguments2.getString("inputCategory"))) {
                            previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_alarm_complete_without_alpha_pressed));
                            closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_alarm_complete_without_alpha));
                        }
                        if (arguments2.getString("inputCategory")!=null && "ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {
                            previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha_pressed));
                            closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha));
                        }
                    }
                break;

                // The branches are tried in order and the first match wins. Post-dismiss notes
                // skip every check, "ANNOUNCE TIME" runs its window checks, and everything else
                // runs the future-time check.
                case R.id.imageButton_saveData:
                    Calendar calendar2 = Calendar.getInstance();

                    // post dismiss notes are saved directly, everything else is validated first
                    if (arguments2 != null && arguments2.getString("post_dismiss_notes") != null
                            && "POST DISMISS NOTES".equals(arguments2.getString("post_dismiss_notes"))) {
                        saveEvent();
                    } else if (arguments2 != null && arguments2.getString("inputCategory") != null
                            && "ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {
                        // The checks continue only when "conflictingAlarmsAlert" equals exactly
                        // 999; any other value, including a missing key read as 0, shows the
                        // end-time prompt.
                        if (arguments2.getInt("conflictingAlarmsAlert") == 999) {
                            long fixedInterval;
                            // The interval is computed from the two manual-repeat counters. It is
                            // used only after the start/end window passes
                            // isWindowLongerThanMinute, and validateAndSave runs only when
                            // hasTimeLeftToday also accepts it.
                            fixedInterval = intervalMillis(manualRepeatCounter, manualRepeatUnitCounter);

                            if (isWindowLongerThanMinute(arguments2.getInt("hour"), arguments2.getInt("minute"), arguments2.getInt("unattendedAlarms_autoSnoozeLevel"), arguments2.getInt("unattendedAlarms_autoDismissLevel"))) {
                                if (hasTimeLeftToday(fixedInterval)) {
                                    validateAndSave();
                                } else {
                                    Toast.makeText(getContext(), "Please select a shorter repeat interval", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getContext(), "Oops..." + "\"Daily start time\"" + " should be less than " + "\"Daily end time\"", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getContext(), "Please set \"Daily end time\"", Toast.LENGTH_SHORT).show();
                        }
                    } else if (((calendar.getTimeInMillis() / (60 * 1000) - calendar2.getTimeInMillis() / (60 * 1000) < 1) && !"DaysOfWeek".equals(alarmType)) && !"DaysOfMonth".equals(alarmType) && !"MonthsOfYear".equals(alarmType)) {


                        Toast.makeText(getContext(), "Please set alarm for a future time", Toast.LENGTH_SHORT).show();
                    } else {
                        validateAndSave();
                    }
                break;
            }
        }
    };

    private View.OnClickListener incrementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            showTimePickerDialog(v);
        }
    };

    private View.OnClickListener decrementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showStoredTimePicker(v);
        }
    };

    /**
     * Each message applies one step for each flag that is set, so both can apply if both flags are
     * true. It then calls scheduleRepeat only while a flag is still set, which means clearing both
     * flags ends the loop after the current message.
     */
    private Handler counterHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(incrementing) {

                incrementRepeat(counterDelta, pressedTextView);
            }

            if(decrementing) {
                Log.d("counter - ", "decrement");
                decrementRepeat(counterDelta, pressedTextView);
            }

            if (incrementing || decrementing ) {
                scheduleRepeat(pressedTextView);
            }
            return true; // message handled
        }
    });

    /**
     * Returns true for every view, which consumes the touch stream and keeps click listeners from
     * firing. A unit-label touch is consumed even when manualRepeatCount is 0 and nothing is
     * forwarded.
     */
    private View.OnTouchListener counterTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch(view.getId()) {
                case R.id.textView_manualRepeatingAlarms_counter:
                    handleRepeatTouch(day15Label, motionEvent);
                    break;
                case R.id.textView_manualRepeatingAlarms_unit:
                    if(manualRepeatCount>0) {
                        handleRepeatTouch(day16Label, motionEvent);
                    }
                    break;
            }
            return true;
        }
    };

    private View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showStartDatePicker(v);
        }
    };

    private View.OnClickListener stopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showEndDatePicker(v);
        }
    };

    /**
     * Restores full opacity on any touch event and returns false, so the event still reaches the
     * view's click handling.
     */
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setAlpha(1);
            return false;
        }
    };

    /**
     * Only the alpha differs between the empty and non-empty states, because both branches set the
     * same text colour. When the field becomes empty and inputText is non-null, inputText is
     * written back under "input" in arguments2.
     */
    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.length()==0) {
                /* change layout on the basis of whether edit text is empty or not */
                inputField.setAlpha((float) 0.65);
                inputField.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText));
                if(inputText!=null) {
                    arguments2.putString("input", inputText);
                }
            } else {
                inputField.setAlpha(1);
                inputField.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText));
            }

        }
    };

    /**
     * Snapshots every editable field into a new Bundle and shows DateSelectionListener under the
     * tag "daysOfWeekAlarms". The key names must match what the receiving dialog reads.
     * getActivity() must be non-null here, so this only works while the fragment is attached.
     */
    private void showDaysOfWeekDialog(View v) {

        Bundle args = new Bundle();
        args.putLong("addedTime", addedTime);
        args.putString("input", inputField.getText().toString());
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        args.putInt("status_Tabs", statusTabs);
        args.putInt("animationStatus_BasicRA", alarmDay);
        args.putInt("animationStatus_AdvancedOptions", advancedOptionsAnimationStatus);
        args.putInt("animationStatus_AdvancedRA", advancedAnimationStatus);
        args.putString("button", alarmType);
        args.putInt("flag_repeating_alarm_type", repeatingAlarmType);
        args.putBoolean("days_of_week_clicked_flag", daysOfWeekClicked);
        args.putStringArrayList("list_days_of_week_clicked",daysOfWeekClicked2);

        args.putBoolean("timeSetFlag", timeSetFlag);
        args.putBoolean("untilADateSetFlag", untilADateSetFlag);
        args.putInt("untilADate_typeAlarm_previousDateSet", untilADatePreviousType);
        args.putInt("yearUntilADate", untilYear);
        args.putInt("monthUntilADate", untilMonth);
        args.putInt("dayUntilADate", untilDay);
        args.putInt("manual_repeating_alarm_counter", manualRepeatCounter);
        args.putInt("selectedRingtoneType", ringtoneType2);
        args.putString("selectedRingtoneUri", ringtoneUri);
        args.putString("selectedRingtonePath", ringtonePath);
        args.putInt("criticalityLevel", criticalityLevel);

        // The category is taken from the text field's current content. That value is what the tab
        // and save handlers compare with "SPEAKING ALARM" and "ANNOUNCE TIME" when it comes back
        // as "inputCategory".
        args.putString("inputCategory", categoryInput.getText().toString());
        args.putInt("spinnerCategoryIndex", categoryIndex);
        args.putBoolean("spinnerOpenStatus", spinnerOpen);
        args.putStringArrayList("list_spinnerItems",spinnerItems);

        args.putInt("maxAlarmVolume", maxAlarmVolume);
        args.putBoolean("maxAlarmVolumeSwitch", allDay2);
        args.putInt("alarmSnooze", snoozeValue);
        args.putBoolean("alarmSnoozeSwitch", alarmSnoozeEnabled);
        args.putBoolean("alarmVibrateSwitch", alarmVibrateEnabled);
        args.putBoolean("voiceSummarySwitch", voiceSummaryEnabled);
        args.putInt("alarmVolumeCrescendo", alarmVolumeCrescendo2);
        args.putBoolean("alarmVolumeCrescendoSwitch", alarmVolumeCrescendoEnabled);
        args.putInt("unattendedAlarmsType", unattendedAlarmsType);
        args.putInt("unattendedAlarms_autoSnoozeLevel", autoSnoozeLevel2);
        args.putInt("unattendedAlarms_autoDismissLevel", autoDismissLevel2);
        args.putInt("preAlertAlarm", preAlert2);
        args.putBoolean("preAlertAlarmSwitch", notifyFlag);
        args.putInt("conflictingAlarmsAlert", conflictAlertValue);
        args.putBoolean("conflictingAlarmsAlertSwitch", conflictAlertEnabled);

        args.putInt("counter_array_manual_repeating_alarm_unit", manualRepeatUnitCounter);
        // The week times go under the same key that the month version uses for its month times.
        // Only the month version also sends "advancedRepeatingAlarmType_timeDatePicker".
        args.putStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker", advancedRepeatingTimesWeek);

        DialogFragment dialog = new DateSelectionListener();
        dialog.setArguments(args);
        dialog.show(getActivity().getSupportFragmentManager(), "daysOfWeekAlarms");


    }

    /**
     * Same snapshot as the week version, but it sends the month-clicked flag and list instead of
     * the week ones and opens ReminderActionListener under "daysOfMonthAlarms".
     */
    private void showDaysOfMonthDialog(View v) {
        Bundle args = new Bundle();
        args.putLong("addedTime", addedTime);
        args.putString("input", inputField.getText().toString());
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        args.putInt("status_Tabs", statusTabs);
        args.putInt("animationStatus_BasicRA", alarmDay);
        args.putInt("animationStatus_AdvancedOptions", advancedOptionsAnimationStatus);
        args.putInt("animationStatus_AdvancedRA", advancedAnimationStatus);
        args.putString("button", alarmType);
        args.putInt("flag_repeating_alarm_type", repeatingAlarmType);
        args.putBoolean("days_of_month_clicked_flag", daysOfMonthClicked);
        args.putStringArrayList("list_days_of_month_clicked", daysOfMonthClicked2);

        args.putBoolean("timeSetFlag", timeSetFlag);
        args.putBoolean("untilADateSetFlag", untilADateSetFlag);
        args.putInt("untilADate_typeAlarm_previousDateSet", untilADatePreviousType);
        args.putInt("yearUntilADate", untilYear);
        args.putInt("monthUntilADate", untilMonth);
        args.putInt("dayUntilADate", untilDay);

        // Here the unit counter is written right after the repeat counter; the week version writes
        // it further down, which changes only the order of the puts, not the Bundle contents.
        args.putInt("manual_repeating_alarm_counter", manualRepeatCounter);
        args.putInt("counter_array_manual_repeating_alarm_unit", manualRepeatUnitCounter);
        args.putInt("selectedRingtoneType", ringtoneType2);
        args.putString("selectedRingtoneUri", ringtoneUri);
        args.putString("selectedRingtonePath", ringtonePath);
        args.putInt("criticalityLevel", criticalityLevel);

        args.putString("inputCategory", categoryInput.getText().toString());
        args.putInt("spinnerCategoryIndex", categoryIndex);
        args.putBoolean("spinnerOpenStatus", spinnerOpen);
        args.putStringArrayList("list_spinnerItems",spinnerItems);

        args.putInt("maxAlarmVolume", maxAlarmVolume);
        args.putBoolean("maxAlarmVolumeSwitch", allDay2);
        args.putInt("alarmSnooze", snoozeValue);
        args.putBoolean("alarmSnoozeSwitch", alarmSnoozeEnabled);
        args.putBoolean("alarmVibrateSwitch", alarmVibrateEnabled);
        args.putBoolean("voiceSummarySwitch", voiceSummaryEnabled);
        args.putInt("alarmVolumeCrescendo", alarmVolumeCrescendo2);
        args.putBoolean("alarmVolumeCrescendoSwitch", alarmVolumeCrescendoEnabled);
        args.putInt("unattendedAlarmsType", unattendedAlarmsType);
        args.putInt("unattendedAlarms_autoSnoozeLevel", autoSnoozeLevel2);
        args.putInt("unattendedAlarms_autoDismissLevel", autoDismissLevel2);
        args.putInt("preAlertAlarm", preAlert2);
        args.putBoolean("preAlertAlarmSwitch", notifyFlag);
        args.putInt("conflictingAlarmsAlert", conflictAlertValue);
        args.putBoolean("conflictingAlarmsAlertSwitch", conflictAlertEnabled);

        args.putInt("advancedRepeatingAlarmType_timeDatePicker", advancedRepeatType);
        args.putStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker",advancedRepeatingTimesMonth);

        DialogFragment dialog = new ReminderActionListener();
        dialog.setArguments(args);
        dialog.show(getActivity().getSupportFragmentManager(), "daysOfMonthAlarms");
    }

    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };

    /**
     * Only request code 1 is handled. applyTitle runs only when the result array is non-empty and
     * its first entry is granted, so a denial or an empty result (a cancelled request) leaves the
     * title unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyTitle(selectedRingtonePath);
            }

        }
    }
}
