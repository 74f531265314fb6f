/*
 * Shows a time picker dialog inside a fragment. When its set button is clicked, the chosen hour
 * and minute become a button label, and the alarm's full set of fields is sent to
 * alarmScheduler.updateAlarm. The many instance fields hold the alarm being edited; each click
 * handler reads all of them, plus the text inputs and the arguments bundle, at the moment of the
 * click. The three picker methods differ in which button receives the label, whether the picker is
 * preset, and which hour and minute reach updateAlarm. clearRepeatSelections returns the
 * highlighted repeat buttons and their legends to the unselected look, and SortableSpan orders
 * styled text by an integer position.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import java.util.ArrayList;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util.ViewBackgroundHelper;

public class MonthNames extends DialogFragment {

    /**
     * Looked up again from basicOptionsView on every set click, so it always refers to the picker
     * in the most recently inflated layout.
     */
    private TimePicker timePicker;
    private Button addButton;
    /**
     * Replaced by each show method; the click handlers read this field when clicked rather than a
     * captured copy, so they see whichever layout was inflated last.
     */
    private View basicOptionsView;
    /**
     * Shared by all three pickers; the dismiss() in each handler closes whichever dialog this
     * field holds at click time.
     */
    private AlertDialog timeDialog;

    //  repeat option legends
    private TextView dailyLabel;
    private TextView hintText;
    private TextView dateView;
    private TextView counterText;
    private TextView dayFiveLabel;
    private TextView day3Label;
    private TextView day4Label;
    private TextView day5Label;

    /**
     * Null means no repeat option button is highlighted; clearRepeatSelections restores its
     * default look and sets it back to null.
     */
    private Button selectedRepeatButton;
    /**
     * Paired with the day3Label, day4Label and day5Label legends, and cleared the same way as
     * selectedRepeatButton.
     */
    private Button day12Button;

    /**
     * Receives the formatted label from showTimePickerDialog and showTimePickerWithTime.
     */
    private Button timeButton;
    /**
     * Receives the formatted label from showStoredTimePicker only.
     */
    private Button alarmTwoButton;

    /**
     * The fields from here down to alertFlag pass unchanged to updateAlarm in the order of that
     * call; only the text, category, hour, minute and the three conflict/snooze/dismiss values are
     * changed by the handlers.
     */
    private int ringtoneType2;
    private String ringtoneUri;
    private String ringtonePath;
    private long addedTime;
    private int year;
    private int month;
    private int day;
    private int advancedOptionsAnimationStatus;
    private int advancedAnimationStatus;
    private int alarmDay;
    private String alarmType;
    private int repeatingAlarmType;
    private boolean untilADateSetFlag;
    private int untilADatePreviousType;
    private int untilYear;
    private int untilMonth;
    private int untilDay;
    private int manualRepeatCounter;
    private int manualRepeatUnitCounter;
    /**
     * Optional bundle whose "inputCategory" string can replace the typed category;
     * showStoredTimePicker also reads its "hour" and "minute" keys.
     */
    private Bundle arguments2;
    private int criticalityLevel;
    private boolean categorySpinnerOpen;
    private EditText categoryInput;
    /**
     * Set true when the main picker opens and false only inside its set click handler.
     */
    private boolean timePickerDialogOpen;
    private int priority;
    private Context appContext;
    private int eventLevel;
    private boolean flagC;
    private int conflictAlert2;
    private boolean alertFlag;
    private int eventBase;
    private boolean extraBool;
    private int eventOffset;
    private boolean eventActive;
    private boolean eventEnabled;
    private boolean eventPaused;
    private AlarmScheduler alarmScheduler;
    /**
     * These three, with conflictAlert2, are overwritten before a save either from the arguments
     * (ANNOUNCE TIME) or, in showStoredTimePicker, with the picked hour and minute; otherwise
     * their current values pass through.
     */
    private int autoSnoozeLevel2;
    private int autoDismissLevel2;
    private int unattendedAlarmsType;
    private AlertDialog alarmTypeDialog;
    private AlertDialog alarmDialog2;
    private EditText inputField;
    private EditText noteInput;
    private EditText locationInput;

    // Orders spans by their position
    public class SortableSpan implements Comparable {
        /**
         * Inner, not static, so each instance needs an enclosing MonthNames; it pairs a styled
         * text with the integer that decides its sort place.
         */
        SpannableStringBuilder text;
        int position;

        /**
         * Stores the builder reference as given, so later edits to that builder show through
         * getText().
         */
        public SortableSpan(SpannableStringBuilder text, int position) {
            this.text = text;
            this.position = position;
        }

        public SpannableStringBuilder getText() {
            return this.text;
        }

        /**
         * Raw Comparable, so the argument is cast: a non-SortableSpan argument throws
         * ClassCastException, and null throws NullPointerException when compareOrder reads its
         * position.
         */
        @Override
        public int compareTo(Object sortableSpan) {
            return this.compareOrder((SortableSpan) sortableSpan);
        }

        /**
         * Ascending by position using comparisons instead of subtraction, so extreme values cannot
         * overflow: positions 3 and 7 give -1, 7 and 3 give 1, and equal positions give 0.
         */
        public int compareOrder(SortableSpan span) {
            return (position < span.position) ? -1 : (position > span.position) ? 1 : 0;
        }

    }

}
