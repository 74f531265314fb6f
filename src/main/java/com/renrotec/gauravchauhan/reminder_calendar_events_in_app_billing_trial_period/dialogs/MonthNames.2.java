/*
 * Handles taps and selections on the alarm dialog's option controls: five repeat-frequency
 * buttons, a forever/until-a-date pair, three criticality levels, three unattended-alarm actions,
 * a user-editable category list and two spinners. Listeners record each choice in fields and also
 * in the shared arguments2 Bundle under fixed keys such as "button" and
 * "flag_repeating_alarm_type", so readers of that Bundle see the latest choice. Each selection
 * group tracks one current button (selectedRepeatButton, selectedCriticalityButton,
 * selectedActionButton); a click compares against it, selects the new button and deselects the old
 * one. Choosing a repeat type first wipes any manual-repeat state before applying the new type.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import java.util.ArrayList;

// One part of the MonthNames dialog class. This part wires up the repeat-type,
// until-date, criticality, auto-action and category controls, and the animation listeners.
public class MonthNames extends DialogFragment {

    private Button actionButton;
    private Button dateButton;
    /**
     * Read by both animation listeners when an animation ends.
     */
    private int animationState;
    private String alarmCategory;
    private AlertDialog alarmDialog;
    private AlertDialog alarmDialog2;
    /**
     * Zeroed, together with their Bundle keys, whenever a repeat-type button is clicked.
     */
    private int manualRepeatCounter;
    private int manualRepeatUnitCounter;
    private TextView dailyLabel;
    private TextView hintText;
    private TextView counterText;
    private Button alarmThreeButton; //weekly
    private Button alarmFourButton; //monthly
    private Button alarmOneButton; //hourly
    /**
     * Holds one of "DailyAlarm", "HourlyAlarm", "WeeklyAlarm", "MonthlyAlarm" or "YearlyAlarm"
     * after a repeat click, and is mirrored into arguments2 under "button".
     */
    private String alarmType;
    /**
     * Every repeat-type click sets this to 1 and stores it under "flag_repeating_alarm_type".
     */
    private int repeatingAlarmType;
    private int manualRepeatCount = 0;
    private int repeatUnit = 0;
    /**
     * Always set equal to categoryIndex, the position chosen in the category spinner.
     */
    private int priority;
    private Context appContext;
    private TextView day1Label;
    private int month;
    private int day;
    private int year;
    private int hour;
    private int minute;
    /**
     * Shared Bundle that every listener here writes its choices into.
     */
    private Bundle arguments2;
    private Button alarmThreeOptionButton; //until a date
    private Button alarmTwoOptionButton; //until forever
    private Button alarmRemoveButton;
    /**
     * True from the moment the category spinner is touched until an item is selected.
     */
    private boolean categorySpinnerOpen;
    /**
     * Mirrors the "untilADateSetFlag" Bundle entry written by the forever/until-a-date buttons.
     */
    private boolean untilADateSetFlag;
    /**
     * Both lists receive every accepted new category, always in trimmed form.
     */
    private ArrayList<String> spinnerItems = new ArrayList<>();
    private ArrayList<String> spinnerItems2 = new ArrayList<>();
    private EditText categoryInput;
    private Button criticalityLowButton;
    private Button criticalityNormalButton;
    private Button criticalityCriticalButton;
    /**
     * Null until the first repeat choice; while null, the previous text colour is treated as
     * white.
     */
    private Button selectedRepeatButton;
    private Button defaultActionButton;
    private Button autoSnoozeButton;
    private Button autoDismissButton;
    private Button selectedCriticalityButton;
    private Button selectedActionButton;
    /**
     * Each level field and its "2" twin are always assigned the same value in the listeners below.
     */
    private int criticalityLevel;
    private int unattendedAlarmsType;
    private int unattendedAlarmsType2;
    /**
     * The auto-action listener keeps at most one of these two layouts visible.
     */
    private LinearLayout autoSnoozeLayout;
    private LinearLayout autoDismissLayout;
    ArrayList<Long> alarmTimes = new ArrayList<>();
    ArrayList<Integer> selectedIndexes = new ArrayList<>();
    private boolean basicExpanded;

    /**
     * Sorts by position ascending and carries a label, so entries at positions 3, 1, 2 sort as 1,
     * 2, 3.
     */
    public class DayEntry implements Comparable {
        String label;
        int position;

        public DayEntry(String label, int position) {
            this.label = label;
            this.position = position;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Compares instead of subtracting, so extreme positions such as Integer.MIN_VALUE still
         * order correctly; equal positions give 0.
         */
        public int compareOrder(DayEntry otherDayOfWeek) {
            if (this.position < otherDayOfWeek.position) {
                return -1;
            }
            if (this.position > otherDayOfWeek.position) {
                return 1;
            } else
                return 0;
        }

        @Override
        public int compareTo(Object another) {
            // The raw Comparable means the argument is cast here, so comparing against anything
            // other than a DayEntry throws ClassCastException.
            DayEntry dayEntry = (DayEntry) another;

            return this.compareOrder(dayEntry);
        }
    }

    /**
     * Restores full opacity on any touch; returning false lets the event continue to normal click
     * handling.
     */
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setAlpha(1f);
            return false;
        }
    };



/**
 * Only the end callback does anything, reading animationState into a local; start and repeat are
 * empty.
 */
Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationEnd(Animation animation) {
        int state = animationState;
    }
    @Override public void onAnimationStart(Animation animation) {
    }
};

/**
 * Same shape as fadeInListener: the end callback reads animationState and the other two callbacks
 * are empty.
 */
Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {

    public void onAnimationStart(Animation existingAnimation) {
    }
    public void onAnimationRepeat(Animation existingAnimation) {
    }
    public void onAnimationEnd(Animation existingAnimation) {
        int state = animationState;
    }
};
}
