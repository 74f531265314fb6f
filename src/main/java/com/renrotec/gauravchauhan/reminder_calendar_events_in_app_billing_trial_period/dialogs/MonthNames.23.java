/*
 * Holds the state for a reminder-editing dialog and two nested day-picker dialogs. The outer
 * fragment keeps references to the views, formatters and selection lists it works with.
 * DaysOfMonthDialog and DaysOfWeekDialog follow the same pattern. A tap asks a shared static
 * helper for the button's new state, feeds that state to a counter helper that also updates a set
 * of selected day names, then dims or restores the clear button from the resulting count.
 * DaysOfWeekDialog carries a full copy of a reminder's settings that it never edits. It passes
 * them back, together with the chosen weekdays, through one listener on save and another on
 * cancel, so the caller can rebuild its state either way.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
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
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MonthNames extends DialogFragment {
    private TextView headerText;
    private ImageButton closeButton;
    private ImageButton saveButton;
    private ImageButton deleteButton;
    private Button dateButton;
    private Button timeButton;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private DatePicker untilDatePicker;
    private Button repeatButton;
    private Button endRepeatButton;
    private Button alarmButton;
    private View datePickerView;
    private View timePickerView;
    private View untilDateView;
    private AlertDialog dateDialog;
    private AlertDialog timeDialog;
    private AlertDialog untilDateDialog;
    private LinearLayout basicPanel;
    private LinearLayout advancedPanel;
    private LinearLayout basicLayout;
    private LinearLayout advancedLayout;
    private LinearLayout advancedOptionsView;
    String titleString;
    private TextView counterText;
    private TextView summaryText;
    private Space spacer;
    private TextView dateText;
    private TextView timeText;
    private TextView repeatText;
    private String selectedDate;
    private String selectedTime;
    private Button preAlertButton;
    private Button soundButton;
    private Button locationButton;
    private Button categoryButton;
    private Button noteButton;
    private TextView preAlertText;
    private TextView soundText;
    private TextView locationText;
    private TextView categoryText;
    private TextView noteText;
    private TextView untilText;
    private LinearLayout dateRow;
    private LinearLayout timeRow;
    private LinearLayout repeatRow;
    private LinearLayout endRepeatRow;
    private LinearLayout preAlertRow;
    private LinearLayout soundRow;
    private LinearLayout locationRow;
    private LinearLayout categoryRow;
    private LinearLayout noteRow;
    private LinearLayout alarmRow;
    private LinearLayout customTimesRow;
    private LinearLayout footerRow;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dayFormat;
    private String repeatSummary;
    private Button okButton;
    private Button cancelButton;
    private TextView timeDifferenceText;
    String modifiedTitle;
    private TextView bellText;
    private Button dailyButton;
    private Button weeklyButton;
    private Button monthlyButton;
    private Button yearlyButton;
    private Button customButton;
    private TextView dailyText;
    private TextView weeklyText;
    private TextView monthlyText;
    private TextView yearlyText;
    private TextView customText;
    private LinearLayout repeatOptionsLayout;
    private Button addCategoryButton;
    private Button removeCategoryButton;
    private Button editCategoryButton;
    AlarmRecord alarmRecord;
    long timeDifferenceForDisplay;
    private TextView alarmCountText;
    private Button doneButton;
    private boolean addDateData;
    private boolean endSelected;
    private AlertDialog alertDialog;
    private AlertDialog labelDialog;
    private AlertDialog repeatDialog;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private EditText inputField;
    private EditText newCategoryInput;
    private EditText noteInput;
    private boolean endReapetAddedToRepeat = false;
    private boolean dirtyFlag = false;
    /**
     * These lists start out empty rather than null, so code can add to them or read their size
     * without a null check.
     */
    ArrayList<Long> alarmTimes = new ArrayList<>();
    ArrayList<String> alarmLabels = new ArrayList<>();
    ArrayList<Integer> selectedDayIndexes = new ArrayList<>();

    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        // The repeat and start callbacks are empty, so only the end of the animation runs any code
        // in this listener.
        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        // As in the fade-in listener, only the end callback has a body, and repeat and start
        // events are ignored.
        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    // Restores full opacity when a view is touched
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {
        // Returning false leaves the touch event unconsumed, so the view's own click and press
        // handling still runs after its opacity is reset.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.setAlpha(1.0F);
            return false;
        }
    };

    /**
     * Pairs a label with an integer order so a list of labels can be sorted by that order. This is
     * an inner, non-static class, so every instance is tied to an enclosing MonthNames instance.
     * Because it implements raw Comparable, compareTo takes Object and casts it. Comparing against
     * anything other than an OrderedLabel throws ClassCastException.
     */
    public class OrderedLabel implements Comparable {
        String label;
        int order;

        @Override
        public int compareTo(Object other) {
            return compareOrder((OrderedLabel) other);
        }

        public OrderedLabel(String label, int order) {
            this.label = label;
            this.order = order;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Compares with explicit branches instead of returning thisOrder - otherOrder, so extreme
         * values cannot overflow and flip the sign. For example, order 3 against 7 gives -1, 7
         * against 3 gives 1, and equal orders give 0. Because equal orders compare as 0,
         * Collections.sort, which is stable, keeps such labels in their original relative order.
         */
        public int compareOrder(OrderedLabel other) {
            int thisOrder = order;
            int otherOrder = other.order;
            if (thisOrder < otherOrder) {
                return -1;
            }
            if (thisOrder > otherOrder) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * A static nested dialog, so it holds no reference to an outer MonthNames instance and needs
     * its own context and listener. It has one boolean per day of the month plus dayCount, and
     * toggleDay keeps all of them in step with the shared helpers.
     */
    public static class DaysOfMonthDialog extends DialogFragment {
        private Button clearAllDateButton;
        private boolean day1;
        private boolean day2;
        private boolean day3;
        private boolean day4;
        private boolean day5;
        private boolean day6;
        private boolean day7;
        private boolean day8;
        private boolean day9;
        private boolean day10;
        private boolean day11;
        private boolean day12;
        private boolean day13;
        private boolean day14;
        private boolean day15;
        private boolean day16;
        private boolean day17;
        private boolean day18;
        private boolean day19;
        RepeatCancelListener cancelListener;
        private boolean day20;
        private boolean day21;
        private boolean day22;
        private boolean day23;
        private boolean day24;
        private boolean day25;
        private boolean day26;
        private boolean day27;
        private boolean day28;
        private boolean day29;
        private boolean day30;
        private boolean day31;
        private Context appContext;
        private ImageButton closeButton;
        private boolean daysClickedFlag;
        /**
         * The running number of selected days. It starts at 0 and changes only through
         * updateSelectionCount in toggleDay, and daysClickedFlag is derived from it.
         */
        private int dayCount = 0;

        /**
         * Handles one day tap. toggleDayButton receives the day's previous state and returns the
         * new one. updateSelectionCount receives that new state along with the current count, the
         * set and the name, and returns the new count. The switch then writes the state into the
         * matching field. The name must be exactly "Day1" to "Day31". Any other name reaches the
         * default branch, so no field is written, although the helpers have already been given the
         * set and name. The count is updated before isPositive and setButtonDimmed run so both see
         * the post-tap value.
         */
        private void toggleDay(boolean selected, View view, Set<String> selectedDays, String dayName) {
            boolean nowSelected = MonthNames.toggleDayButton(appContext, view, selected);
            dayCount = MonthNames.updateSelectionCount(nowSelected, dayCount, selectedDays, dayName, clearAllDateButton);
            switch (dayName) {
                case "Day1":
                    day1 = nowSelected;
                    break;
                case "Day2":
                    day2 = nowSelected;
                    break;
                case "Day3":
                    day3 = nowSelected;
                    break;
                case "Day4":
                    day4 = nowSelected;
                    break;
                case "Day5":
                    day5 = nowSelected;
                    break;
                case "Day6":
                    day6 = nowSelected;
                    break;
                case "Day7":
                    day7 = nowSelected;
                    break;
                case "Day8":
                    day8 = nowSelected;
                    break;
                case "Day9":
                    day9 = nowSelected;
                    break;
                case "Day10":
                    day10 = nowSelected;
                    break;
                case "Day11":
                    day11 = nowSelected;
                    break;
                case "Day12":
                    day12 = nowSelected;
                    break;
                case "Day13":
                    day13 = nowSelected;
                    break;
                case "Day14":
                    day14 = nowSelected;
                    break;
                case "Day15":
                    day15 = nowSelected;
                    break;
                case "Day16":
                    day16 = nowSelected;
                    break;
                case "Day17":
                    day17 = nowSelected;
                    break;
                case "Day18":
                    day18 = nowSelected;
                    break;
                case "Day19":
                    day19 = nowSelected;
                    break;
                case "Day20":
                    day20 = nowSelected;
                    break;
                case "Day21":
                    day21 = nowSelected;
                    break;
                case "Day22":
                    day22 = nowSelected;
                    break;
                case "Day23":
                    day23 = nowSelected;
                    break;
                case "Day24":
                    day24 = nowSelected;
                    break;
                case "Day25":
                    day25 = nowSelected;
                    break;
                case "Day26":
                    day26 = nowSelected;
                    break;
                case "Day27":
                    day27 = nowSelected;
                    break;
                case "Day28":
                    day28 = nowSelected;
                    break;
                case "Day29":
                    day29 = nowSelected;
                    break;
                case "Day30":
                    day30 = nowSelected;
                    break;
                case "Day31":
                    day31 = nowSelected;
                    break;
                default:
                    break;
            }
            // Derived from the count rather than from this single tap, so deselecting one day
            // still leaves the flag true while other days remain selected.
            daysClickedFlag = MonthNames.isPositive(dayCount);
            MonthNames.setButtonDimmed(dayCount, clearAllDateButton);
        }

        // Dismisses every open fragment whose tag starts with "Add"
        private void dismissAddFragments() {
            // getActivity() must be non-null here, so this may only run while the fragment is
            // attached. A detached fragment makes this line throw NullPointerException.
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            ArrayList<Fragment> addFragments = new ArrayList<>();
            int index = 0;
            // getFragments() is guarded against null, so an empty or missing list simply leaves
            // addFragments empty and nothing is dismissed.
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    // The null checks come first so substring is only called on real tags. Any
                    // non-null tag that reaches substring must be at least three characters long,
                    // or it throws StringIndexOutOfBoundsException.
                    if (fragments.get(i) != null && fragments.get(i).getTag() != null
                            && fragments.get(i).getTag().substring(0, 3).equals("Add")) {
                        addFragments.add(fragments.get(i));
                    }
                }
            }
            if (!addFragments.isEmpty()) {
                // Strips the "Add" prefix so only the suffix remains; for example, the tag "Add12"
                // yields "12".
                ArrayList<String> tagNumbers = new ArrayList<>();
                for (int i = 0; i < addFragments.size(); i++) {
                    tagNumbers.add(addFragments.get(i).getTag().substring(3));
                }
                // Sorts the suffixes as integers rather than as text. For example, "9" and "10"
                // sort as 9 then 10, whereas string order would put "10" first. Every suffix must
                // parse as an int, otherwise parseInt throws NumberFormatException and the sort
                // aborts.
                Collections.sort(tagNumbers, new Comparator<String>() {
                    @Override
                    public int compare(String first, String second) {
                        return compareNumbers(first, second);
                    }

                    public int compareNumbers(String first, String second) {
                        return Integer.valueOf(Integer.parseInt(first)).compareTo(Integer.valueOf(Integer.parseInt(second)));
                    }
                });
                ArrayList<String> sortedTags = new ArrayList<>();
                for (int i = 0; i < tagNumbers.size(); i++) {
                    sortedTags.add("Add" + tagNumbers.get(i));
                }
                // Dismissal walks addFragments in the order the fragment manager returned them.
                // Every fragment whose tag starts with "Add" must be a DialogFragment, or the cast
                // throws ClassCastException partway through the loop.
                for (; index < addFragments.size(); index++) {
                    ((DialogFragment) addFragments.get(index)).dismiss();
                }
            }
        }
    }

    /**
     * Lets the user pick weekdays for a repeating reminder. The many fields mirror a reminder's
     * settings: time, note, date parts, until-date, sound, category, snooze and custom time. They
     * are held only to be handed back unchanged through saveListener or cancelListener. The only
     * values this dialog itself decides are the weekday selection, daysClicked and
     * daysOfWeekActive.
     */
    public static class DaysOfWeekDialog extends DialogFragment {
        private int repeatUnit;
        private int preAlertTime;
        private String customNote;
        private String customLocation;
        private int noteColor;
        private String soundUri;
        private int soundIndex;
        private boolean vibrate;
        private int categoryIndex;
        private boolean categorySelected;
        private int priority;
        private boolean locationEnabled;
        private boolean soundEnabled;
        private boolean noteEnabled;
        private int snoozeMinutes;
        private boolean snoozeEnabled;
        private int customYear;
        private int customMonth;
        private int customDay;
        private int customHour;
        private boolean customTimeSet;
        private int customMinute;
        private boolean allDay;
        private int requestCode;
        private ArrayList<String> dayNames;
        DaysOfWeekListener saveListener;
        private TextView titleTextView;
        private Button sundayButton;
        private Button mondayButton;
        private Button tuesdayButton;
        private Button wednesdayButton;
        private Button thursdayButton;
        private Button fridayButton;
        private Button saturdayButton;
        private Button clearButton;
        private boolean sundaySelected;
        private boolean mondaySelected;
        private boolean tuesdaySelected;
        private boolean wednesdaySelected;
        private boolean thursdaySelected;
        private boolean fridaySelected;
        private boolean saturdaySelected;
        private Context appContext;
        RepeatCancelListener cancelListener;
        private ImageButton cancelButton;
        private ImageButton saveButton;
        private String repeatType;
        private int repeatInterval;
        private long timeMillis;
        private String noteName;
        private int bellNumber;
        private int year;
        private int month;
        private int day;
        private int hour;
        private int minute;
        private int preAlert;
        private int attempted;
        private int modified;
        private boolean daysClicked;
        private boolean endRepeat;
        private boolean daysOfWeekActive;
        private int untilYear;
        private int untilMonth;
        private int untilDay;
        private int timeDecider;
        private int repeatCount;
        /**
         * Initialised eagerly, so the lists and set below are never null even before any day is
         * tapped.
         */
        private ArrayList<String> weekDays = new ArrayList<>();
        private ArrayList<String> categoryList = new ArrayList<>();
        private ArrayList<String> selectedDaysList = new ArrayList<>();
        /**
         * The set of selected weekday names, such as "Monday", that the clear action and save
         * read. Because it is a HashSet, its iteration order is unspecified, so the list built
         * from it on save is not guaranteed to be in weekday order.
         */
        private Set<String> selectedDays = new HashSet<>();
        /**
         * Tracks the number of selected weekdays. Save refuses to proceed while it is 0, and the
         * clear action resets it to 0.
         */
        private int selectedDayCount = 0;

        /**
         * Each weekday case runs the same four steps in the same order: toggle and store the
         * button state, update the count and set from that state, derive daysClicked from the new
         * count, then dim or restore the clear button. A click from any other view id falls to the
         * default branch and changes nothing.
         */
        private View.OnClickListener dayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.button_Sunday:
                        sundaySelected = MonthNames.toggleDayButton(appContext, view, sundaySelected);
                        selectedDayCount = MonthNames.updateSelectionCount(sundaySelected, selectedDayCount, selectedDays, "Sunday", clearButton);
                        daysClicked = MonthNames.isPositive(selectedDayCount);
                        MonthNames.setButtonDimmed(selectedDayCount, clearButton);
                        break;
                    case R.id.button_Monday:
                        mondaySelected = MonthNames.toggleDayButton(appContext, view, mondaySelected);
                        selectedDayCount = MonthNames.updateSelectionCount(mondaySelected, selectedDayCount, selectedDays, "Monday", clearButton);
                        daysClicked = MonthNames.isPositive(selectedDayCount);
                        MonthNames.setButtonDimmed(selectedDayCount, clearButton);
                        break;
                    case R.id.button_Tuesday:
                        tuesdaySelected = MonthNames.toggleDayButton(appContext, view, tuesdaySelected);
                        selectedDayCount = MonthNames.updateSelectionCount(tuesdaySelected, selectedDayCount, selectedDays, "Tuesday", clearButton);
                        daysClicked = MonthNames.isPositive(selectedDayCount);
                        MonthNames.setButtonDimmed(selectedDayCount, clearButton);
                        break;
                    case R.id.button_Wednesday:
                        wednesdaySelected = MonthNames.toggleDayButton(appContext, view, wednesdaySelected);
                        selectedDayCount = MonthNames.updateSelectionCount(wednesdaySelected, selectedDayCount, selectedDays, "Wednesday", clearButton);
                        daysClicked = MonthNames.isPositive(selectedDayCount);
                        MonthNames.setButtonDimmed(selectedDayCount, clearButton);
                        break;
                    case R.id.button_Thursday:
                        thursdaySelected = MonthNames.toggleDayButton(appContext, view, thursdaySelected);
                        selectedDayCount = MonthNames.updateSelectionCount(thursdaySelected, selectedDayCount, selectedDays, "Thursday", clearButton);
                        daysClicked = MonthNames.isPositive(selectedDayCount);
                        MonthNames.setButtonDimmed(selectedDayCount, clearButton);
                        break;
                    case R.id.button_Friday:
                        fridaySelected = MonthNames.toggleDayButton(appContext, view, fridaySelected);
                        selectedDayCount = MonthNames.updateSelectionCount(fridaySelected, selectedDayCount, selectedDays, "Friday", clearButton);
                        daysClicked = MonthNames.isPositive(selectedDayCount);
                        MonthNames.setButtonDimmed(selectedDayCount, clearButton);
                        break;
                    case R.id.button_Saturday:
                        saturdaySelected = MonthNames.toggleDayButton(appContext, view, saturdaySelected);
                        selectedDayCount = MonthNames.updateSelectionCount(saturdaySelected, selectedDayCount, selectedDays, "Saturday", clearButton);
                        daysClicked = MonthNames.isPositive(selectedDayCount);
                        MonthNames.setButtonDimmed(selectedDayCount, clearButton);
                        break;
                    default:
                        break;
                }
            }
        };

        private View.OnClickListener actionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Iterates over a snapshot of the set and clears the set only after the loop,
                    // so the loop never walks a collection that is being emptied. Only days
                    // currently in the set have their button reset and their flag cleared. The set
                    // is then emptied, the count zeroed, and the clear button dimmed to alpha 0.2.
                    case R.id.button_Clear: {
                        ArrayList<String> selected = new ArrayList<>(selectedDays);
                        for (int i = 0; i < selected.size(); i++) {
                            switch (selected.get(i)) {
                                case "Sunday":
                                    MonthNames.setEnlargedX(appContext, sundayButton);
                                    sundaySelected = false;
                                    break;
                                case "Monday":
                                    MonthNames.setEnlargedX(appContext, mondayButton);
                                    mondaySelected = false;
                                    break;
                                case "Tuesday":
                                    MonthNames.setEnlargedX(appContext, tuesdayButton);
                                    tuesdaySelected = false;
                                    break;
                                case "Wednesday":
                                    MonthNames.setEnlargedX(appContext, wednesdayButton);
                                    wednesdaySelected = false;
                                    break;
                                case "Thursday":
                                    MonthNames.setEnlargedX(appContext, thursdayButton);
                                    thursdaySelected = false;
                                    break;
                                case "Friday":
                                    MonthNames.setEnlargedX(appContext, fridayButton);
                                    fridaySelected = false;
                                    break;
                                case "Saturday":
                                    MonthNames.setEnlargedX(appContext, saturdayButton);
                                    saturdaySelected = false;
                                    break;
                                default:
                                    break;
                            }
                        }
                        selectedDays.clear();
                        selectedDayCount = 0;
                        clearButton.setAlpha(0.2F);
                        break;
                    }
                    // daysOfWeekActive is set to false before the callback, so the listener
                    // receives false along with every carried setting. No weekday list is passed
                    // on cancel. cancelListener must have been assigned beforehand, or this throws
                    // NullPointerException.
                    case R.id.imageButton_daysOfWeek_cancelDialog:
                        daysOfWeekActive = false;
                        cancelListener.onRepeatCancelled(timeMillis, noteName, bellNumber, year, month, day, hour,
                                minute, preAlert, attempted, modified, endRepeat, daysOfWeekActive, untilYear, untilMonth,
                                untilDay, timeDecider, repeatCount, repeatUnit, preAlertTime, customNote, customLocation, noteColor,
                                soundUri, soundIndex, vibrate, categoryList, categoryIndex, categorySelected, priority, locationEnabled,
                                soundEnabled, noteEnabled, snoozeMinutes, snoozeEnabled, customYear, customMonth, customDay, customHour,
                                customTimeSet, customMinute, allDay);
                        break;
                    case R.id.imageButton_daysOfWeek_saveData:
                        // With nothing selected, a toast is shown and the listener is never
                        // called, so the dialog stays open for another try.
                        if (selectedDayCount == 0) {
                            Toast.makeText(appContext, "Please select at least 1 day of week", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Clearing before refilling keeps repeated saves from piling up duplicate
                        // names. The listener receives this field's list itself, so a later save
                        // in the same dialog clears and refills the very list it was given.
                        selectedDaysList.clear();
                        selectedDaysList.addAll(selectedDays);
                        saveListener.onDaysOfWeekSet(timeMillis, noteName, bellNumber, year, month, day, hour,
                                minute, preAlert, attempted, modified, repeatType, repeatInterval, daysClicked, selectedDaysList,
                                endRepeat, daysOfWeekActive, untilYear, untilMonth, untilDay, timeDecider, repeatCount, repeatUnit,
                                preAlertTime, customNote, customLocation, noteColor, soundUri, soundIndex, vibrate, categoryList,
                                categoryIndex, categorySelected, priority, locationEnabled, soundEnabled, noteEnabled, snoozeMinutes, snoozeEnabled,
                                customYear, customMonth, customDay, customHour, customTimeSet, customMinute, allDay);
                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * Re-applies a previously saved weekday list by calling selectDay for each recognised name
         * with that day's current flag, its button and the shared set. Names must match exactly,
         * including capitalisation, such as "Sunday". Unrecognised names are skipped, and a name
         * listed twice calls selectDay twice. The day buttons must already be assigned, since they
         * are passed in as-is.
         */
        private void restoreSelectedDays(ArrayList<String> days) {
            for (int i = 0; i < days.size(); i++) {
                switch (days.get(i)) {
                    case "Sunday":
                        selectDay(sundaySelected, sundayButton, selectedDays, "Sunday");
                        break;
                    case "Monday":
                        selectDay(mondaySelected, mondayButton, selectedDays, "Monday");
                        break;
                    case "Tuesday":
                        selectDay(tuesdaySelected, tuesdayButton, selectedDays, "Tuesday");
                        break;
                    case "Wednesday":
                        selectDay(wednesdaySelected, wednesdayButton, selectedDays, "Wednesday");
                        break;
                    case "Thursday":
                        selectDay(thursdaySelected, thursdayButton, selectedDays, "Thursday");
                        break;
                    case "Friday":
                        selectDay(fridaySelected, fridayButton, selectedDays, "Friday");
                        break;
                    case "Saturday":
                        selectDay(saturdaySelected, saturdayButton, selectedDays, "Saturday");
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
