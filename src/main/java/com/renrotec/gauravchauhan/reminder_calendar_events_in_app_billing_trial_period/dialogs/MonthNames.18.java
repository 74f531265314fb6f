/*
 * Holds widget references for a reminder dialog that deals with repeat modes, alarms, sound and a
 * date range, and nests a separate day-of-month picker dialog. Both classes extend the support
 * library's DialogFragment. In DaysOfMonthDialog, each tap on one of 31 day buttons is routed by
 * its view ID to setDaySelected, together with that day's boolean flag and a "DayN" key. The
 * monthDays set is shared by every tap on the same dialog instance, so selections build up in it
 * for as long as that fragment lives.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import java.util.HashSet;
import java.util.Set;

/**
 * Outer dialog fragment; the shown members are fields only, so whatever fills them in lies in code
 * that lifecycle callbacks or other methods would provide.
 */
public class MonthNames extends DialogFragment {    private TextView selectedRingtoneText;
    /**
     * The start and end dates are held as plain strings, not as date objects, so any comparison or
     * arithmetic on them needs parsing first.
     */
    private String startDateText;

    /**
     * Buttons for choosing how an event repeats: by weekday, by day of month, by month of year, or
     * a custom rule.
     */
    private Button daysOfWeekButton;
    private Button daysOfMonthButton;
    private Button monthsOfYearButton;
    /**
     * Separate from the three mode buttons above; by its name it refers to the repeat choice
     * currently shown.
     */
    private Button selectedRepeatButton;
    /**
     * Labels for up to six alarm slots, with paired option buttons from the second slot on and a
     * single toggle label for the first.
     */
    private TextView alarmOneLabel;
    private TextView alarmFourLabel;
    private Button alarmTwoOptionButton;
    private Button alarmThreeOptionButton;
    private Button alarmFourOptionButton;
    private Button alarmFiveOptionButton;
    private Button alarmSixOptionButton;
    private TextView alarmSoundLabel;
    private TextView alarmSoundLabel2;
    /**
     * Container and add button for the alarm rows, plus a summary text view.
     */
    private LinearLayout alarmLayout;
    private Button alarmAddButton;

    /**
     * Declared static, so it has no reference to an enclosing MonthNames instance and cannot read
     * that fragment's fields. Android recreates fragments by reflection, which needs a public
     * static class with a no-argument constructor, as this one has by default.
     */
    public static class DaysOfMonthDialog extends DialogFragment {

        private int day;

        /**
         * One flag per calendar day; the number in each name matches the button ID and the "DayN"
         * key used in the click handler, for example day7Selected goes with button_Day7 and
         * "Day7".
         */
        private boolean day1Selected;
        private boolean day2Selected;
        private boolean day3Selected;
        private boolean day4Selected;
        private boolean day5Selected;
        private boolean day6Selected;
        private boolean day7Selected;
        private boolean day8Selected;
        private boolean day9Selected;
        private boolean day10Selected;
        private boolean day11Selected;
        private boolean day12Selected;
        private boolean day13Selected;
        private boolean day14Selected;
        private boolean day15Selected;
        private boolean day16Selected;
        private boolean day17Selected;
        private boolean day18Selected;
        private boolean day19Selected;
        private boolean day20Selected;
        private boolean day21Selected;
        private boolean day22Selected;
        private boolean day23Selected;
        private boolean day24Selected;
        private boolean day25Selected;
        private boolean day26Selected;
        private boolean day27Selected;
        private boolean day28Selected;
        private boolean day29Selected;
        private boolean day30Selected;
        private boolean day31Selected;
    }

}
