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
public class MonthNames extends DialogFragment {

    /**
     * Keeps the AlertDialog so later code can reach its buttons and views after it has been built.
     */
    private AlertDialog dialog;

    private TextView repeatNameLabel;
    private Space space;
    private TextView sepaMonthText;
    private TextView sepaWeekText;
    private TextView selectedRingtoneText;
    /**
     * The start and end dates are held as plain strings, not as date objects, so any comparison or
     * arithmetic on them needs parsing first.
     */
    private String startDateText;
    private String endDateText;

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
    private Button customButton;
    /**
     * Labels for up to six alarm slots, with paired option buttons from the second slot on and a
     * single toggle label for the first.
     */
    private TextView alarmOneLabel;
    private TextView alarmTwoLabel;
    private TextView alarmThreeLabel;
    private TextView alarmFourLabel;
    private TextView alarmFiveLabel;
    private TextView alarmSixLabel;
    private TextView switchOneLabel;
    private Button alarmTwoOptionButton;
    private Button alarmThreeOptionButton;
    private Button alarmFourOptionButton;
    private Button alarmFiveOptionButton;
    private Button alarmSixOptionButton;
    private TextView alarmUpperSoundLabel;
    private TextView alarmSoundLabel;
    private TextView alarmSoundLabel2;
    private TextView alarmOneLabelTwo;
    private TextView alarmLowerSoundLabel;
    /**
     * Container and add button for the alarm rows, plus a summary text view.
     */
    private LinearLayout alarmLayout;
    private Button alarmAddButton;
    private TextView alarmSummaryText;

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

        /**
         * Collects the keys "Day1" to "Day31". Because it is a HashSet, adding the same key twice
         * leaves one entry, and iteration order does not follow day order. It starts empty on each
         * new instance.
         */
        private Set<String> monthDays = new HashSet<>();

        // Toggles the selection state of the tapped day-of-month button.
        private View.OnClickListener dayViewClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dispatches on the resource ID of the clicked view. This listener only acts on
                // the 31 day buttons; any other view attached to it matches no case and the click
                // does nothing.
                switch (view.getId()){

                    case R.id.button_Day1:
                        // Trace for one tap: pressing button_Day1 passes the current value of
                        // day1Selected, the pressed view, the shared monthDays set and the key
                        // "Day1". Every other case follows the same pattern with its own number.
                        setDaySelected(day1Selected, view, monthDays, "Day1");
                        break;
                    case R.id.button_Day2:
                        setDaySelected(day2Selected, view, monthDays, "Day2");
                        break;
                    case R.id.button_Day3:
                        setDaySelected(day3Selected, view, monthDays, "Day3");
                        break;
                    case R.id.button_Day4:
                        setDaySelected(day4Selected, view, monthDays, "Day4");
                        break;
                    case R.id.button_Day5:
                        setDaySelected(day5Selected, view, monthDays, "Day5");
                        break;
                    case R.id.button_Day6:
                        setDaySelected(day6Selected, view, monthDays, "Day6");
                        break;
                    case R.id.button_Day7:
                        setDaySelected(day7Selected, view, monthDays, "Day7");
                        break;
                    case R.id.button_Day8:
                        setDaySelected(day8Selected, view, monthDays, "Day8");
                        break;
                    case R.id.button_Day9:
                        setDaySelected(day9Selected, view, monthDays, "Day9");
                        break;
                    case R.id.button_Day10:
                        setDaySelected(day10Selected, view, monthDays, "Day10");
                        break;
                    case R.id.button_Day11:
                        setDaySelected(day11Selected, view, monthDays, "Day11");
                        break;
                    case R.id.button_Day12:
                        setDaySelected(day12Selected, view, monthDays, "Day12");
                        break;
                    case R.id.button_Day13:
                        setDaySelected(day13Selected, view, monthDays, "Day13");
                        break;
                    case R.id.button_Day14:
                        setDaySelected(day14Selected, view, monthDays, "Day14");
                        break;
                    case R.id.button_Day15:
                        setDaySelected(day15Selected, view, monthDays, "Day15");
                        break;
                    case R.id.button_Day16:
                        setDaySelected(day16Selected, view, monthDays, "Day16");
                        break;
                    case R.id.button_Day17:
                        setDaySelected(day17Selected, view, monthDays, "Day17");
                        break;
                    case R.id.button_Day18:
                        setDaySelected(day18Selected, view, monthDays, "Day18");
                        break;
                    case R.id.button_Day19:
                        setDaySelected(day19Selected, view, monthDays, "Day19");
                        break;
                    case R.id.button_Day20:
                        setDaySelected(day20Selected, view, monthDays, "Day20");
                        break;
                    case R.id.button_Day21:
                        setDaySelected(day21Selected, view, monthDays, "Day21");
                        break;
                    case R.id.button_Day22:
                        setDaySelected(day22Selected, view, monthDays, "Day22");
                        break;
                    case R.id.button_Day23:
                        setDaySelected(day23Selected, view, monthDays, "Day23");
                        break;
                    case R.id.button_Day24:
                        setDaySelected(day24Selected, view, monthDays, "Day24");
                        break;
                    case R.id.button_Day25:
                        setDaySelected(day25Selected, view, monthDays, "Day25");
                        break;
                    case R.id.button_Day26:
                        setDaySelected(day26Selected, view, monthDays, "Day26");
                        break;
                    case R.id.button_Day27:
                        setDaySelected(day27Selected, view, monthDays, "Day27");
                        break;
                    case R.id.button_Day28:
                        setDaySelected(day28Selected, view, monthDays, "Day28");
                        break;
                    case R.id.button_Day29:
                        setDaySelected(day29Selected, view, monthDays, "Day29");
                        break;
                    case R.id.button_Day30:
                        setDaySelected(day30Selected, view, monthDays, "Day30");
                        break;
                    // Day 31 has a button and a key like every other day; nothing here checks
                    // whether the chosen month actually has that many days.
                    case R.id.button_Day31:
                        setDaySelected(day31Selected, view, monthDays, "Day31");
                       // Last case; with no default branch, any unknown ID simply exits the
                       // switch.
                       break;

                }

            }

        };
    }

}
