/*
 * Defines a dialog fragment that holds the views, date formatters and alarm lists of a
 * repeat-and-alarm editor, a small label type ordered by an integer position, and a nested
 * days-of-month dialog. The nested dialog follows the fragment lifecycle: onAttach takes two
 * listener interfaces from the hosting activity, onCreate applies a dialog theme, and onCreateView
 * inflates the days-of-month layout. Its applyDayNames turns a list of "DayN" keys into one
 * setDaySelected call per recognised key. Each call passes that day's flag, that day's button, the
 * shared pending key set and the key itself.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Most fields are widget references and display strings, and none is assigned in the code here, so
 * each stays null until set. Only alarmTimes and selectedIndexes are created with the object.
 */
public class MonthNames extends DialogFragment {
    /**
     * Package-private, unlike the widget fields, so other classes in this package can read or set
     * it directly.
     */
    String title;
    private Button saveButton;
    private TextView dateView;
    private TextView alarmSummaryText;
    private Space dailySpacer;
    private TextView hintText;
    private TextView dailyLabel;
    private String startDateText;
    private String endDateText;
    private Button customButton;
    private LinearLayout alarmLayout;
    private LinearLayout basicPanel;
    private LinearLayout advancedPanel;
    private LinearLayout basicRepeatingContainer;
    private LinearLayout conflictingAlarmsContainer;
    /**
     * Three separate SimpleDateFormat slots, one each for dates, times and days. SimpleDateFormat
     * instances keep mutable state, so one instance should not be shared across threads.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private Button daysOfWeekButton;
    private Button daysOfMonthButton;
    private Button monthsOfYearButton;
    private TextView titleText;
    private Button cancelButton;
    /**
     * Holds a reference to one of the repeat buttons. It is a second reference, not a new button,
     * so a null value just means no button is stored.
     */
    private Button selectedRepeatButton;
    private AlertDialog alarmDialog;

    // A label ordered by its position.
    public class DayEntry implements Comparable {
        String label;
        int position;

        @Override
        public int compareTo(Object obj) {
            DayEntry dayEntry = (DayEntry) obj;
            int i = position;
            int i2 = dayEntry.position;
            // Returns -1, 0 or 1 by direct comparison rather than by subtracting positions, which
            // keeps extreme values such as Integer.MIN_VALUE from overflowing. For example,
            // positions 2 and 5 give -1, and 5 and 5 give 0.
            if (i < i2) {
                return -1;
            }
            return i > i2 ? 1 : 0;
        }

        /**
         * DayEntry is a non-static inner class, so each instance needs an enclosing MonthNames
         * object to be created. The label is stored as given, and null is not rejected.
         */
        public DayEntry(String str, int i) {
            label = str;
            position = i;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Same ordering as compareTo but typed, so no cast is needed. Passing null throws
         * NullPointerException when the position is read.
         */
        public int compareOrder(DayEntry dayEntry) {
            int i = position;
            int i2 = dayEntry.position;
            if (i < i2) {
                return -1;
            }
            return i > i2 ? 1 : 0;
        }
    }

    /**
     * Static nested, so it holds no hidden reference to a MonthNames instance. The framework can
     * then recreate it by itself after a configuration change.
     */
    public static class DaysOfMonthDialog extends DialogFragment {
        /**
         * Filled in onAttach from the hosting activity, so it is null until the fragment is
         * attached.
         */
        AlarmActionListener listener;
        private Button day26Button, day27Button, day28Button, day29Button, day30Button, day31Button;
        /**
         * One flag and one button per day of the month, 1 to 31. The applyDayNames switch pairs
         * each flag with the button of the same number.
         */
        private boolean day1Selected, day2Selected, day3Selected, day4Selected, day5Selected, day6Selected;
        private boolean day7Selected, day8Selected, day9Selected, day10Selected, day11Selected, day12Selected;
        private boolean day13Selected, day14Selected, day15Selected, day16Selected, day17Selected, day18Selected;
        private Button day1Button, day2Button, day3Button, day4Button, day5Button, day6Button, day7Button;
        private Button day8Button, day9Button, day10Button, day11Button, day12Button, day13Button, day14Button;
        private Button day15Button, day16Button, day17Button, day18Button, day19Button, day20Button, day21Button;
        private Button day22Button, day23Button, day24Button, day25Button;
        /**
         * The same activity as listener, seen through a second interface. Both fields are set
         * together in onAttach.
         */
        DateRangeListener host;
        private boolean day19Selected, day20Selected, day21Selected, day22Selected, day23Selected, day24Selected;
        private boolean day25Selected, day26Selected, day27Selected, day28Selected, day29Selected, day30Selected;
        private boolean day31Selected;
        private ImageButton closeButton;
        private String buttonName;
        private long addedTime;
        private boolean daysClickedFlag;
        /**
         * A HashSet, so adding a key that is already present does not duplicate it. It is passed
         * to every setDaySelected call in applyDayNames.
         */
        private Set<String> pendingMonthSet = new HashSet<>();
    }

}
