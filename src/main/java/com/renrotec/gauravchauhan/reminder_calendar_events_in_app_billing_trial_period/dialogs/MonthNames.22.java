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
    private AlertDialog dateDialog;
    private AlertDialog timeDialog;
    private AlertDialog alarmDialog;
    private LinearLayout basicLayout;
    private LinearLayout advancedLayout;
    private Button deleteButton;
    private TextView snoozeLabel;
    private Button actionButton;
    private TextView summaryText;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dayFormat;
    private TextView titleLabel;
    private Button dateButton;
    private boolean basicExpanded;
    private boolean advancedExpanded;
    private AlertDialog ringtoneDialog;
    private AlertDialog alarmTypeDialog;
    private AlertDialog confirmDialog;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private EditText categoryInput;
    private boolean timeSetFlag = false;
    /**
     * The three lists start empty, so code reading them before anything is added sees size 0 and
     * no entries.
     */
    ArrayList<Long> alarmTimes = new ArrayList<>();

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
        private ArrayList<String> pendingDays = new ArrayList<>();
        private Set<String> pendingDaySet = new HashSet<>();
        private int dayCount = 0;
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
