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
    private Space headerSpace;
    private android.widget.Space footerSpace;
    private TextView dateView;
    private TextView timeView;
    private TextView repeatView;
    private TextView alarmSummaryText;
    private Space dailySpacer;
    private TextView hintText;
    private TextView dailyLabel;
    private TextView weeklyLabel;
    private String startDateText;
    private String endDateText;
    private Button dailyButton;
    private Button weeklyButton;
    private Button monthlyButton;
    private Button yearlyButton;
    private Button customButton;
    private TextView monthlyLabel;
    private TextView yearlyLabel;
    private TextView startDateLabel;
    private TextView startTimeLabel;
    private TextView endDateLabel;
    private TextView endTimeLabel;
    private LinearLayout alarmLayout;
    private LinearLayout basicPanel;
    private LinearLayout advancedPanel;
    private LinearLayout basicRepeatingContainer;
    private LinearLayout dailyRow;
    private LinearLayout weeklyRow;
    private LinearLayout monthlyRow;
    private LinearLayout yearlyRow;
    private LinearLayout customRow;
    private LinearLayout conflictingAlarmsContainer;
    private LinearLayout startRow;
    private LinearLayout endRow;
    /**
     * Three separate SimpleDateFormat slots, one each for dates, times and days. SimpleDateFormat
     * instances keep mutable state, so one instance should not be shared across threads.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dayFormat;
    private String repeatSummary;
    private Button daysOfWeekButton;
    private Button daysOfMonthButton;
    private TextView daysOfWeekText;
    private TextView daysOfMonthText;
    private TextView monthsOfYearText;
    private Button monthsOfYearButton;
    private Button startDateButton;
    private Button startTimeButton;
    private Button endDateButton;
    private TextView titleText;
    private Button endTimeButton;
    private Button addAlarmButton;
    private Button repeatButton;
    private Button cancelButton;
    private Button okButton;
    private TextView intervalText;
    private TextView intervalLabel;
    private TextView occurrencesText;
    private TextView occurrencesLabel;
    private TextView noteText;
    private LinearLayout intervalRow;
    /**
     * Holds a reference to one of the repeat buttons. It is a second reference, not a new button,
     * so a null value just means no button is stored.
     */
    private Button selectedRepeatButton;
    private TextView emptyAlarmsText;
    private AlertDialog alarmDialog;
    /**
     * Created empty with the object, so it is non-null until reassigned. Being package-private,
     * other classes in this package can add to it.
     */
    ArrayList<Long> alarmTimes = new ArrayList<>();
    /**
     * Boxed Integer elements, so remove(int) removes by index while remove(Object) removes by
     * value. Keep the two apart when changing this list.
     */
    ArrayList<Integer> selectedIndexes = new ArrayList<>();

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

        // Marks each "DayN" key of the list as selected on its day button.
        private void applyDayNames(ArrayList<String> arrayList) {
            // Keys are handled in list order. An empty list does nothing, and a null list throws
            // NullPointerException at size().
            for (int i = 0; i < arrayList.size(); i++) {
                String str = arrayList.get(i);
                // 65535 is Character.MAX_VALUE, used as a "no match" marker because a char cannot
                // hold -1. A key that matches none of the cases leaves c at this value, and the
                // second switch then does nothing for it.
                char c = 65535;
                // Switching on hashCode narrows to one case, and the equals check inside confirms
                // the exact text. A different string that happens to share a hash code therefore
                // falls through with c unchanged. Matching is case-sensitive, so "day1" or "Day32"
                // is ignored.
                switch (str.hashCode()) {
                    // Single-digit keys Day1 to Day9 map to c values 0 to 8. Each case only
                    // records c and leaves the real work to the second switch.
                    case 2122805:
                        if (str.equals("Day1")) {
                            c = 0;
                            break;
                        }
                        break;
                    case 2122806:
                        if (str.equals("Day2")) {
                            c = 1;
                            break;
                        }
                        break;
                    case 2122807:
                        if (str.equals("Day3")) {
                            c = 2;
                            break;
                        }
                        break;
                    case 2122808:
                        if (str.equals("Day4")) {
                            c = 3;
                            break;
                        }
                        break;
                    case 2122809:
                        if (str.equals("Day5")) {
                            c = 4;
                            break;
                        }
                        break;
                    case 2122810:
                        if (str.equals("Day6")) {
                            c = 5;
                            break;
                        }
                        break;
                    case 2122811:
                        if (str.equals("Day7")) {
                            c = 6;
                            break;
                        }
                        break;
                    case 2122812:
                        if (str.equals("Day8")) {
                            c = 7;
                            break;
                        }
                        break;
                    case 2122813:
                        if (str.equals("Day9")) {
                            c = 8;
                            break;
                        }
                        break;
                    // Two-digit keys Day10 to Day31 continue the numbering, so c always equals the
                    // day number minus one. For example, "Day10" gives 9 and "Day31" gives 30.
                    case 65807003:
                        if (str.equals("Day10")) {
                            c = 9;
                            break;
                        }
                        break;
                    case 65807004:
                        if (str.equals("Day11")) {
                            c = 10;
                            break;
                        }
                        break;
                    case 65807005:
                        if (str.equals("Day12")) {
                            c = 11;
                            break;
                        }
                        break;
                    case 65807006:
                        if (str.equals("Day13")) {
                            c = 12;
                            break;
                        }
                        break;
                    case 65807007:
                        if (str.equals("Day14")) {
                            c = 13;
                            break;
                        }
                        break;
                    case 65807008:
                        if (str.equals("Day15")) {
                            c = 14;
                            break;
                        }
                        break;
                    case 65807009:
                        if (str.equals("Day16")) {
                            c = 15;
                            break;
                        }
                        break;
                    case 65807010:
                        if (str.equals("Day17")) {
                            c = 16;
                            break;
                        }
                        break;
                    case 65807011:
                        if (str.equals("Day18")) {
                            c = 17;
                            break;
                        }
                        break;
                    case 65807012:
                        if (str.equals("Day19")) {
                            c = 18;
                            break;
                        }
                        break;
                    case 65807034:
                        if (str.equals("Day20")) {
                            c = 19;
                            break;
                        }
                        break;
                    case 65807035:
                        if (str.equals("Day21")) {
                            c = 20;
                            break;
                        }
                        break;
                    case 65807036:
                        if (str.equals("Day22")) {
                            c = 21;
                            break;
                        }
                        break;
                    case 65807037:
                        if (str.equals("Day23")) {
                            c = 22;
                            break;
                        }
                        break;
                    case 65807038:
                        if (str.equals("Day24")) {
                            c = 23;
                            break;
                        }
                        break;
                    case 65807039:
                        if (str.equals("Day25")) {
                            c = 24;
                            break;
                        }
                        break;
                    case 65807040:
                        if (str.equals("Day26")) {
                            c = 25;
                            break;
                        }
                        break;
                    case 65807041:
                        if (str.equals("Day27")) {
                            c = 26;
                            break;
                        }
                        break;
                    case 65807042:
                        if (str.equals("Day28")) {
                            c = 27;
                            break;
                        }
                        break;
                    case 65807043:
                        if (str.equals("Day29")) {
                            c = 28;
                            break;
                        }
                        break;
                    case 65807065:
                        if (str.equals("Day30")) {
                            c = 29;
                            break;
                        }
                        break;
                    case 65807066:
                        if (str.equals("Day31")) {
                            c = 30;
                            break;
                        }
                        break;
                }
                // Maps c back to the day's own flag and button. For example, "Day12" set c to 11,
                // so setDaySelected receives day12Selected, day12Button, the pending set and
                // "Day12". A key repeated in the list produces a second call for the same day.
                switch (c) {
                    case 0:
                        // The flag is a primitive boolean, so its current value is copied into the
                        // call. The field itself cannot be reassigned by setDaySelected.
                        setDaySelected(day1Selected, day1Button, pendingMonthSet, "Day1");
                        break;
                    case 1:
                        setDaySelected(day2Selected, day2Button, pendingMonthSet, "Day2");
                        break;
                    case 2:
                        setDaySelected(day3Selected, day3Button, pendingMonthSet, "Day3");
                        break;
                    case 3:
                        setDaySelected(day4Selected, day4Button, pendingMonthSet, "Day4");
                        break;
                    case 4:
                        setDaySelected(day5Selected, day5Button, pendingMonthSet, "Day5");
                        break;
                    case 5:
                        setDaySelected(day6Selected, day6Button, pendingMonthSet, "Day6");
                        break;
                    case 6:
                        setDaySelected(day7Selected, day7Button, pendingMonthSet, "Day7");
                        break;
                    case 7:
                        setDaySelected(day8Selected, day8Button, pendingMonthSet, "Day8");
                        break;
                    case 8:
                        setDaySelected(day9Selected, day9Button, pendingMonthSet, "Day9");
                        break;
                    case 9:
                        setDaySelected(day10Selected, day10Button, pendingMonthSet, "Day10");
                        break;
                    case 10:
                        setDaySelected(day11Selected, day11Button, pendingMonthSet, "Day11");
                        break;
                    case 11:
                        setDaySelected(day12Selected, day12Button, pendingMonthSet, "Day12");
                        break;
                    case 12:
                        setDaySelected(day13Selected, day13Button, pendingMonthSet, "Day13");
                        break;
                    case 13:
                        setDaySelected(day14Selected, day14Button, pendingMonthSet, "Day14");
                        break;
                    case 14:
                        setDaySelected(day15Selected, day15Button, pendingMonthSet, "Day15");
                        break;
                    case 15:
                        setDaySelected(day16Selected, day16Button, pendingMonthSet, "Day16");
                        break;
                    case 16:
                        setDaySelected(day17Selected, day17Button, pendingMonthSet, "Day17");
                        break;
                    case 17:
                        setDaySelected(day18Selected, day18Button, pendingMonthSet, "Day18");
                        break;
                    case 18:
                        setDaySelected(day19Selected, day19Button, pendingMonthSet, "Day19");
                        break;
                    case 19:
                        setDaySelected(day20Selected, day20Button, pendingMonthSet, "Day20");
                        break;
                    case 20:
                        setDaySelected(day21Selected, day21Button, pendingMonthSet, "Day21");
                        break;
                    case 21:
                        setDaySelected(day22Selected, day22Button, pendingMonthSet, "Day22");
                        break;
                    case 22:
                        setDaySelected(day23Selected, day23Button, pendingMonthSet, "Day23");
                        break;
                    case 23:
                        setDaySelected(day24Selected, day24Button, pendingMonthSet, "Day24");
                        break;
                    case 24:
                        setDaySelected(day25Selected, day25Button, pendingMonthSet, "Day25");
                        break;
                    case 25:
                        setDaySelected(day26Selected, day26Button, pendingMonthSet, "Day26");
                        break;
                    case 26:
                        setDaySelected(day27Selected, day27Button, pendingMonthSet, "Day27");
                        break;
                    case 27:
                        setDaySelected(day28Selected, day28Button, pendingMonthSet, "Day28");
                        break;
                    case 28:
                        setDaySelected(day29Selected, day29Button, pendingMonthSet, "Day29");
                        break;
                    case 29:
                        setDaySelected(day30Selected, day30Button, pendingMonthSet, "Day30");
                        break;
                    case 30:
                        setDaySelected(day31Selected, day31Button, pendingMonthSet, "Day31");
                        break;
                }
            }
        }

        @Override
        public void onAttach(Context context) {
            // The superclass runs first so the fragment's own attach handling completes before the
            // casts below can throw.
            super.onAttach(context);
            // The context is assumed to be an Activity. A non-Activity context throws
            // ClassCastException here.
            Activity activity = (Activity) context;
            // The activity must implement both AlarmActionListener and DateRangeListener. If it
            // lacks either one, attaching fails with ClassCastException.
            this.listener = (AlarmActionListener) activity;
            this.host = (DateRangeListener) activity;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // 0 is DialogFragment.STYLE_NORMAL, so the dialog keeps its normal frame and takes its
            // look from R.style.DialogTheme. The style has to be set in onCreate, before the
            // dialog is built.
            setStyle(0, R.style.DialogTheme);
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            // attachToRoot is false because the fragment manager adds the returned view itself.
            // The parent is still passed so the layout's root parameters are resolved against it.
            return layoutInflater.inflate(R.layout.dialog_days_of_month, viewGroup, false);
        }
    }

}
