/*
 * Holds the state of an alarm-repeat dialog fragment and the handlers that edit it. Touches on the
 * manual-repeat counter and unit text views step their values and post delayed repeat messages.
 * The button helpers switch repeat buttons between an on and an off look, and
 * openMonthsOfYearDialog copies the whole state into a Bundle to open a months-of-year dialog.
 * Live values sit in fields and each change is mirrored into the arguments2 bundle under string
 * keys, so arguments2 must be set before any handler runs. Whether a repeat button is on is read
 * back from its text colour: white means on.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The handlers below share their state through fields; alarmType, repeatingAlarmType and
 * arguments2 are usually rewritten together, so a change to one of them should keep the other two
 * in step.
 */
public class MonthNames extends DialogFragment {

    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            switch (animationState){

                case 0:{
                    break;
                }case 1:{

                    break;
                }case 2:{

                    break;
                }case 3:{

                    break;
                }case 4:{

                    break;
                }case 5:{

                    break;
                }case 6:{

                    break;
                }case 7:{

                    break;
                }case 8:{

                    break;
                }case 9:{

                    break;
                }
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }
    };

    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            switch (animationState){

                case 0:{
                    break;
                }case 1:{

                    break;
                }case 2:{

                    break;
                }case 3:{

                    break;
                }case 4:{

                    break;
                }case 5:{

                    break;
                }case 6:{

                    break;
                }case 7:{

                    break;
                }case 8:{

                    break;
                }case 9:{

                    break;
                }
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Hidden on every step of the counter or unit, in both directions.
     */
    private TextView warningTextView;
    /**
     * Passed to formatDateOnButton whenever the until-date button is reset.
     */
    private SimpleDateFormat dateFormat2;
    private int alarmDay;
    private int advancedOptionsAnimationStatus;
    private int advancedAnimationStatus;
    private int statusTabs;
    /**
     * Set to "Manual" while the manual count is nonzero and to null after a reset; always stored
     * under the "button" key.
     */
    private String alarmType;

    /**
     * 3 while a manual repeat is active and 0 after a reset; a toggle-off in the button helpers
     * leaves a value of 2 unchanged.
     */
    private int repeatingAlarmType;
    /**
     * Indexed by repeatUnit, which wraps over 0..5 in both counter methods; adding a label means
     * changing those bounds too.
     */
    private String[] unitLabels = {"Mins", "Hours" ,"Days" ,"Weeks", "Months", "Years"} ;
    private String ringtoneUri;
    private String ringtonePath;
    private boolean notifyFlag;
    /**
     * Set by handleCounterTouch before scheduleRepeat runs, because scheduleRepeat picks its delay
     * from this view's id rather than from its argument.
     */
    private TextView pressedTextView;
    private TextView selectedRepeatTextView;
    private TextView manualRepeatTextView;
    private TextView titleTextView;

    private Context appContext;
    /**
     * True only while a press is held on the top area (or, for decrementing, the bottom area);
     * cleared on up or cancel, or when the touch lands outside both areas.
     */
    private boolean incrementing;
    private boolean decrementing;
    private int pressedViewId;
    /**
     * The message code used both to post the delayed repeat and to remove any pending one, so only
     * one repeat chain is queued at a time.
     */
    private int repeatMessage = 100;

    /**
     * Live unit index, 0 to 5; copied into manualRepeatUnitCounter after every step.
     */
    private int repeatUnit = 0;

    /**
     * Pairs a label with a position so that a sorted list follows position order rather than label
     * order.
     */
    public class DayEntry implements  Comparable  {
        String label;
        int position;

        public DayEntry(String str, int val) {
            label = str;
            position = val;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Orders entries by position ascending; for example, positions 2 and 5 give -1, and equal
         * positions give 0.
         */
        public int compareOrder(DayEntry another) {
            if (this.position < another.position) {
                return -1;
            }

            if (this.position > another.position) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compareTo(Object another) {
            // The cast throws ClassCastException if the other object is not a DayEntry.
            return compareOrder((DayEntry) another);
        }
    }

    /**
     * Restores full opacity on any touch; returning false leaves the event unconsumed, so other
     * handlers on the view still receive it.
     */
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setAlpha(1);
            return false;
        }
    };
    /**
     * Sent to the months-of-year dialog under "list_months_of_year_clicked".
     */
    private ArrayList<String> monthList = new ArrayList<>();
    private Button alarmTwoOptionButton;
    private long addedTime;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    private String monthOfYearFormat;
    private int ringtoneType2;


    /**
     * Copies every field the dialog needs into a Bundle, then shows monthOfYearDialog through the
     * activity's support FragmentManager under the tag "monthsOfYearAlarms". The fragment must be
     * attached and inputField and categoryInput must be set, because their current text is read
     * here.
     */
    private void openMonthsOfYearDialog(View view){
        Bundle bundle = new Bundle();
        bundle.putLong("addedTime", addedTime);
        bundle.putString("input" , inputField.getText().toString());

        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        bundle.putInt("hour", hour);
        bundle.putInt("minute", minute);
        bundle.putInt("status_Tabs" , statusTabs);
        // The key names differ from the field names: the receiver sees alarmDay as
        // "animationStatus_BasicRA" and allDay2 as "maxAlarmVolumeSwitch".
        bundle.putInt("animationStatus_BasicRA" , alarmDay);
        bundle.putInt("animationStatus_AdvancedOptions" , advancedOptionsAnimationStatus);
        bundle.putInt("animationStatus_AdvancedRA",advancedAnimationStatus);
        bundle.putString("button" , alarmType);
        bundle.putInt("flag_repeating_alarm_type" , repeatingAlarmType);

        bundle.putBoolean("months_of_year_clicked_flag" , monthsOfYearClicked);
        bundle.putStringArrayList("list_months_of_year_clicked" , monthList);

        bundle.putBoolean("timeSetFlag" , timeSetFlag);
        bundle.putBoolean("untilADateSetFlag" , untilADateSetFlag);

        bundle.putInt("untilADate_typeAlarm_previousDateSet" , untilADatePreviousType);

        bundle.putInt("yearUntilADate" , untilYear);
        bundle.putInt("monthUntilADate" , untilMonth);
        bundle.putInt("dayUntilADate" , untilDay);

        // Only the mirrored copies are sent; manualRepeatCount and repeatUnit are copied into
        // these at the end of each step.
        bundle.putInt("manual_repeating_alarm_counter", manualRepeatCounter);
        bundle.putInt("counter_array_manual_repeating_alarm_unit", manualRepeatUnitCounter);

        bundle.putInt("selectedRingtoneType",ringtoneType2);
        bundle.putString("selectedRingtoneUri",ringtoneUri);
        bundle.putString("selectedRingtonePath", ringtonePath);

        bundle.putInt("criticalityLevel" , criticalityLevel);

        bundle.putString("inputCategory" , categoryInput.getText().toString());
        bundle.putStringArrayList("list_spinnerItems" , spinnerItems);
        bundle.putInt("spinnerCategoryIndex" , categoryIndex);
        bundle.putBoolean("spinnerOpenStatus" , spinnerOpen);

        bundle.putInt("maxAlarmVolume" , maxAlarmVolume);
        bundle.putBoolean("maxAlarmVolumeSwitch" , allDay2);
        bundle.putInt("alarmSnooze" , snoozeValue);
        bundle.putBoolean("alarmSnoozeSwitch" , alarmSnoozeEnabled);
        bundle.putBoolean("alarmVibrateSwitch" , alarmVibrateEnabled);
        bundle.putBoolean("voiceSummarySwitch" , voiceSummaryEnabled);
        bundle.putInt("alarmVolumeCrescendo" , alarmVolumeCrescendo );
        bundle.putBoolean("alarmVolumeCrescendoSwitch" , alarmVolumeCrescendoEnabled);
        bundle.putInt("unattendedAlarmsType" , unattendedAlarmsType);
        bundle.putInt("unattendedAlarms_autoSnoozeLevel" , autoSnoozeLevel2);
        bundle.putInt("unattendedAlarms_autoDismissLevel" , autoDismissLevel2);
        bundle.putInt("preAlertAlarm" , preAlertValue);
        bundle.putBoolean("preAlertAlarmSwitch" , notifyFlag);
        bundle.putInt("conflictingAlarmsAlert" , conflictAlert);
        bundle.putBoolean("conflictingAlarmsAlertSwitch" , conflictAlertEnabled);

        bundle.putStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker" , advancedRepeatingTimes);
        bundle.putString("setMonthSimpleDateFormatMonthsOfYear" , monthOfYearFormat);


        monthOfYearDialog dailyAlarmDialog = new monthOfYearDialog();
        dailyAlarmDialog.setArguments(bundle);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        dailyAlarmDialog.show(fm, "monthsOfYearAlarms");
    }

    /**
     * Turns the previously active button off and the tapped button on; tapping the active button
     * again turns it off and clears the alarm type. Example: with A white, tapping A leaves A off
     * with alarmType null, while tapping B turns A off and B on.
     */
    private void toggleRepeatButton(Button selectedButton, Button button) {
        if (selectedButton == null) {

        } else {
            // Read before the restyle below, because the restyle replaces the white text that
            // marks the on state.
            int color = selectedButton.getCurrentTextColor();
            selectedButton.setTextColor(ContextCompat.getColor(appContext , R.color.colorGroupButtonsSelected));
            AlarmScheduler.setBackgroundCompat(selectedButton , ContextCompat.getDrawable(appContext , R.drawable.multiple_reapeating_button_background_clicked_off));

            if (button == selectedButton) {

                if (color == Color.WHITE) {

                    alarmType = null;

                    // A type of 2 survives the toggle-off; every other type falls back to 0.
                    if(repeatingAlarmType == 2){

                    }else{
                        repeatingAlarmType = 0;
                    }
                    arguments2.putString("button", alarmType);
                    arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);

                    button.setTextColor(ContextCompat.getColor(appContext , R.color.colorGroupButtonsSelected));
                    AlarmScheduler.setBackgroundCompat(button , ContextCompat.getDrawable(appContext , R.drawable.multiple_reapeating_button_background_clicked_off));



                } else {
                    button.setTextColor(Color.WHITE);
                    AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(appContext, R.drawable.multiple_reapeating_button_background_clicked_on));
                }
            }
        }
        // Also runs when selectedButton is null, so the first tap on any button simply turns it
        // on.
        if (button != selectedButton) {
            button.setTextColor(Color.WHITE);
            AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(appContext, R.drawable.multiple_reapeating_button_background_clicked_on));
        }
    }
    /**
     * Gives the same look that toggleRepeatButton uses for a button that is off.
     */
    private static void applySelectedStyle(Context context, Button button) {
        button.setTextColor(ContextCompat.getColor(context, R.color.colorGroupButtonsSelected));
        AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(context, R.drawable.multiple_reapeating_button_background_clicked_off));
    }
    /**
     * Gives the same look that toggleRepeatButton uses for a button that is on.
     */
    private static void applyUnselectedStyle(Context context, Button button) {
        button.setTextColor(Color.WHITE);
        AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(context, R.drawable.multiple_reapeating_button_background_clicked_on));
    }

    /**
     * Follows the same toggle rules as toggleRepeatButton but with tinted backgrounds; turning the
     * active button off also resets the manual-repeat controls in the same way a counter step that
     * reaches 0 does.
     */
    private void toggleTintedRepeatButton(Button selectedButton, Button button) {
        if (selectedButton == null) {

        } else {
            int color = selectedButton.getCurrentTextColor();
            selectedButton.setTextColor(ContextCompat.getColor(appContext , R.color.colorGroupButtonsSelected));
            // The drawable is wrapped so that setTint applies on every supported API level.
            Drawable selectedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(appContext,R.drawable.repeating_button_background_clicked_off));
            DrawableCompat.setTint(selectedDrawable, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
            AlarmScheduler.setBackgroundCompat(selectedButton,selectedDrawable);
            if (button == selectedButton) {
                if (color == Color.WHITE) {
                    alarmType = null;
                    if(repeatingAlarmType == 2){

                    }else{
                        repeatingAlarmType = 0;
                    }
                    arguments2.putString("button", alarmType);
                    arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);

                    // Puts the dependent sections back in their no-repeat state: the until-date
                    // controls are off, alarmTwoOptionButton is selected, and alarmAddButton is
                    // dimmed to 0.35 and disabled.
                    disableUntilDateControls();
                    selectRepeatingButton(alarmTwoOptionButton);
                    deselectRepeatingButton(alarmThreeOptionButton);
                    alarmAddButton.setAlpha(0.35f);alarmAddButton.setEnabled(false);
                    deselectDateTimeButton(alarmAddButton);
                    // The assignment inside the call clears the field and the bundle entry
                    // together.
                    arguments2.putBoolean("untilADateSetFlag" , untilADateSetFlag = false);

                    formatDateOnButton(alarmAddButton , dateFormat2);
                    enableSnoozeSection();
                    enableEscalationSection();
                    disableTimeSection();

                    arguments2.putString("button", alarmType);

                    button.setTextColor(ContextCompat.getColor(appContext , R.color.colorGroupButtonsSelected));
                    Drawable buttonDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(appContext,R.drawable.repeating_button_background_clicked_off));
                    DrawableCompat.setTint(buttonDrawable, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
                    AlarmScheduler.setBackgroundCompat(button,buttonDrawable);
                } else {
                    button.setTextColor(Color.WHITE);
                    Drawable buttonDrawableClicked = DrawableCompat.wrap(ContextCompat.getDrawable(appContext,R.drawable.reapeating_button_background_clicked_on));
                    DrawableCompat.setTint(buttonDrawableClicked, ContextCompat.getColor(getActivity(), R.color.colorGroupButtonsSelected));
                    AlarmScheduler.setBackgroundCompat(button, buttonDrawableClicked);
                }
            }
        }
        if (button != selectedButton) {
            button.setTextColor(Color.WHITE);
            AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(appContext, R.drawable.reapeating_button_background_clicked_on));
        }
    }

    /**
     * Only restyles, without touching any state: selectedButton is set off, then button always
     * ends on, even when it is the same button. Example: with A selected and B pressed, A ends off
     * and B ends on.
     */
    private void applyRepeatStyle(Button selectedButton, Button button) {
        if (selectedButton == null) {

        } else {
            int color = selectedButton.getCurrentTextColor();
            selectedButton.setTextColor(ContextCompat.getColor(appContext , R.color.colorGroupButtonsSelected));
            Drawable selectedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(appContext,R.drawable.repeating_button_background_clicked_off));
            DrawableCompat.setTint(selectedDrawable, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
            AlarmScheduler.setBackgroundCompat(selectedButton,selectedDrawable);

            if (button == selectedButton) {

                button.setTextColor(Color.WHITE);
                AlarmScheduler.setBackgroundCompat(button , ContextCompat.getDrawable(appContext , R.drawable.reapeating_button_background_clicked_on));

            }
        }
        if (button != selectedButton) {
            button.setTextColor(Color.WHITE);
            AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(appContext, R.drawable.reapeating_button_background_clicked_on));
        }
    }





    /**
     * Posts the repeat message after 160 ms for the counter view and after 350 ms for the unit
     * view, so the unit steps more slowly; any other view id posts nothing.
     */
    private void scheduleRepeat(TextView view) {
        switch (pressedTextView.getId()) {
            case R.id.textView_manualRepeatingAlarms_counter:
                counterHandler.sendEmptyMessageDelayed(repeatMessage, 160);
                break;

            case R.id.textView_manualRepeatingAlarms_unit:
                counterHandler.sendEmptyMessageDelayed(repeatMessage, 350);
                break;
        }
    }

    // A press on the top drawable increments, a press on the bottom drawable decrements.
    private void handleCounterTouch(TextView textView, MotionEvent event) {
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top drawable
        // and index 3 the bottom one.
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        // A view without both arrows is ignored entirely, so the flags keep their old values.
        if (hasTopDrawable(compoundDrawables) && hasBottomDrawable(compoundDrawables)) {
            Rect topBounds = compoundDrawables[1].getBounds();
            Rect bottomBounds = compoundDrawables[3].getBounds();
            // These coordinates are relative to the touched view, which lets them be tested
            // against the view's own area.
            float x = event.getX();
            float y = event.getY();
            int id = textView.getId();
            pressedTextView = textView;
            pressedViewId = textView.getId();
            // The drawable heights set the size of the hit areas; a touch that lands in neither
            // area clears both flags.
            if (isInsideTopArea(textView, topBounds.height(), x, y)) {
                if (isActionDown(event)) {
                    incrementing = true;
                    incrementCounter(id, textView);
                    // The first step is applied at once, then any pending repeat is dropped before
                    // a new one is posted, so repeated ACTION_DOWN events never stack up timers.
                    counterHandler.removeMessages(repeatMessage);
                    scheduleRepeat(textView);
                }
                if (isActionUpOrCancel(event)) {
                    incrementing = false;
                }
            } else if (isInsideBottomArea(textView, bottomBounds.height(), x, y)) {
                if (isActionDown(event)) {
                    decrementing = true;
                    decrementCounter(id, textView);
                    counterHandler.removeMessages(repeatMessage);
                    scheduleRepeat(textView);
                }
                if (isActionUpOrCancel(event)) {
                    decrementing = false;
                }
            } else {
                incrementing = false;
                decrementing = false;
            }
        }
    }

    /**
     * Steps the counter view over 0..1000 with wraparound, or the unit view over 0..5, and then
     * updates the UI sections and arguments2 to match.
     */
    private void incrementCounter(int viewId, TextView view) {
        switch (viewId) {
            case R.id.textView_manualRepeatingAlarms_counter: {
                clearRepeatSelections();
                warningTextView.setVisibility(View.GONE);
                setDateButton.setEnabled(true);
                setDateButton.setAlpha(1.0f);
                setDateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable, 0, 0, 0);
                // Selections are cleared when the count leaves 0, that is, when a manual repeat
                // starts.
                if (manualRepeatCount == 0) {
                    clearSelections();
                }
                // Tested before the increment: only 1000 wraps to 0, so the layout is styled off
                // exactly when the new count becomes 0.
                if (manualRepeatCount > 999) {
                    styleRepeatingLayout(false);
                } else {
                    styleRepeatingLayout(true);
                }
                manualRepeatCount++;
                // 999 steps to 1000, which is kept; 1000 steps to 1001, which wraps to 0.
                if (manualRepeatCount > 1000) {
                    manualRepeatCount = 0;
                }
                // Any nonzero count makes this a manual repeat of type 3: the until-date and time
                // sections turn on, and the snooze and escalation sections turn off.
                if (manualRepeatCount != 0) {
                    alarmType = "Manual";
                    repeatingAlarmType = 3;
                    arguments2.putString("button", alarmType);
                    selectedRepeatTextView = manualRepeatTextView;
                    enableUntilDateControls();
                    disableSnoozeSection();
                    disableEscalationSection();
                    enableTimeSection();
                } else {
                    alarmType = null;
                    repeatingAlarmType = 0;
                    arguments2.putString("button", alarmType);
                    arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    disableUntilDateControls();
                    selectRepeatingButton(alarmTwoOptionButton);
                    deselectRepeatingButton(alarmThreeOptionButton);
                    alarmAddButton.setAlpha(0.35f);alarmAddButton.setEnabled(false);
                    deselectDateTimeButton(alarmAddButton);
                    arguments2.putBoolean("untilADateSetFlag" , untilADateSetFlag = false);
                    formatDateOnButton(alarmAddButton , dateFormat2);
                    enableSnoozeSection();
                    enableEscalationSection();
                    disableTimeSection();
                }
                // Copied so that openMonthsOfYearDialog sends the current count.
                manualRepeatCounter = manualRepeatCount;
                arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                arguments2.putInt("manual_repeating_alarm_counter", manualRepeatCount);
                Log.d("counter - ", "" + manualRepeatCount);
                view.setText("" + manualRepeatCount);
                Log.d("counter view- ", "" + view.getText().toString());
                break;
            }
            case R.id.textView_manualRepeatingAlarms_unit: {
                clearSelections();
                clearRepeatSelections();
                warningTextView.setVisibility(View.GONE);
                repeatUnit++;
                // 5 (Years) steps to 0 (Mins).
                if (repeatUnit > 5) {
                    repeatUnit = 0;
                }
                // A unit change alone never starts a manual repeat; while the count is 0, the type
                // stays cleared.
                if (manualRepeatCount == 0) {
                    alarmType = null;
                    repeatingAlarmType = 0;
                    arguments2.putString("button", alarmType);
                    arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                }
                manualRepeatUnitCounter = repeatUnit;
                arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                arguments2.putInt("counter_array_manual_repeating_alarm_unit", repeatUnit);
                view.setText(unitLabels[repeatUnit]);
                break;
            }
        }
    }

    /**
     * Mirrors incrementCounter: the counter moves down over 0..1000 with wraparound, and the unit
     * moves down over 0..5.
     */
    private void decrementCounter(int viewId, TextView view) {
        Log.d("counter - ", "decrement");
        switch (viewId) {
            case R.id.textView_manualRepeatingAlarms_counter: {
                clearRepeatSelections();
                warningTextView.setVisibility(View.GONE);
                setDateButton.setEnabled(true);
                setDateButton.setAlpha(1.0f);
                setDateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable, 0, 0, 0);
                if (manualRepeatCount == 0) {
                    clearSelections();
                }
                // Tested before the decrement: only 1 becomes 0, while 0 wraps up to 1000 and so
                // stays styled on.
                if (manualRepeatCount == 1) {
                    styleRepeatingLayout(false);
                } else {
                    styleRepeatingLayout(true);
                }
                Log.d("counter - ", "decrement");
                manualRepeatCount--;
                // 0 steps down to 1000, the top of the range.
                if (manualRepeatCount < 0) {
                    manualRepeatCount = 1000;
                }
                // For a nonzero result, this branch also writes the counter and unit keys to
                // arguments2.
                if (manualRepeatCount != 0) {
                    alarmType = "Manual";
                    repeatingAlarmType = 3;
                    arguments2.putString("button", alarmType);
                    arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    arguments2.putInt("manual_repeating_alarm_counter", manualRepeatCount);
                    arguments2.putInt("counter_array_manual_repeating_alarm_unit", repeatUnit);
                    selectedRepeatTextView = manualRepeatTextView;
                    enableUntilDateControls();
                    disableSnoozeSection();
                    disableEscalationSection();
                    enableTimeSection();
                } else {
                    alarmType = null;
                    repeatingAlarmType = 0;
                    arguments2.putString("button", alarmType);
                    arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    disableUntilDateControls();
                    selectRepeatingButton(alarmTwoOptionButton);
                    deselectRepeatingButton(alarmThreeOptionButton);
                    alarmAddButton.setAlpha(0.35f);alarmAddButton.setEnabled(false);
                    deselectDateTimeButton(alarmAddButton);
                    arguments2.putBoolean("untilADateSetFlag" , untilADateSetFlag = false);
                    formatDateOnButton(alarmAddButton , dateFormat2);
                    enableSnoozeSection();
                    enableEscalationSection();
                    disableTimeSection();
                }
                manualRepeatCounter = manualRepeatCount;
                view.setText("" + manualRepeatCount);
                break;
            }
            case R.id.textView_manualRepeatingAlarms_unit: {
                clearSelections();
                clearRepeatSelections();
                warningTextView.setVisibility(View.GONE);
                // 0 (Mins) steps down to 5 (Years).
                repeatUnit--;
                if (repeatUnit < 0) {
                    repeatUnit = 5;
                }
                if (manualRepeatCount == 0) {
                    alarmType = null;
                    repeatingAlarmType = 0;
                    arguments2.putString("button", alarmType);
                    arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                }
                arguments2.putInt("counter_array_manual_repeating_alarm_unit", repeatUnit);
                manualRepeatUnitCounter = repeatUnit;
                view.setText(unitLabels[manualRepeatUnitCounter]);
                break;
            }
        }
    }



    /**
     * Live manual-repeat count, 0 to 1000; the counter view shows this value.
     */
    private int manualRepeatCount=0;

    private Button actionButton;

    private Button setDateButton;

    private EditText categoryInput;

    private EditText inputField;

    /**
     * Mirrors the current selection under the same keys that openMonthsOfYearDialog uses; every
     * step and toggle writes into it, so it must not be null when they run.
     */
    private Bundle arguments2;

    private boolean timeSetFlag;

    private int untilYear;
    private int untilMonth;
    private int untilDay;

    private int manualRepeatCounter ;
    private int manualRepeatUnitCounter ;

    private int untilADatePreviousType;
    private Button alarmThreeOptionButton;
    private Button alarmAddButton;

    /**
     * Cleared whenever the manual repeat is reset, both here and in arguments2.
     */
    private boolean untilADateSetFlag;

    private AlertDialog alertDialog;

    private EditText noteInput;
    private boolean allDay2;
    private int maxAlarmVolume;
    private int snoozeValue;
    private boolean alarmSnoozeEnabled;
    private boolean alarmVibrateEnabled;
    private boolean voiceSummaryEnabled;
    private int alarmVolumeCrescendo;
    private boolean alarmVolumeCrescendoEnabled;
    private boolean monthsOfYearClicked;

    private int unattendedAlarmsType;

    private int criticalityLevel;
    private int categoryIndex;
    private boolean spinnerOpen;
    private int preAlertValue;
    private int conflictAlert;
    private boolean conflictAlertEnabled;
    private ArrayList<String> spinnerItems = new ArrayList<>();
    private int autoSnoozeLevel2;
    private int autoDismissLevel2;

    private ArrayList<String > advancedRepeatingTimes = new ArrayList<>();
    AlarmRecord alarm;
    long addedTime2;
    ArrayList<Long> alarmTimes = new ArrayList<>();
    ArrayList<Integer> selectedIndexes = new ArrayList<>();


}
