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
    private TextView dayFiveLabel;
    private TextView dailyLabel;
    private TextView hintText;
    private TextView dateView;
    private TextView counterText;
    private Button alarmAddButton; //yearly
    private Button alarmThreeButton; //weekly
    private Button alarmFourButton; //monthly
    private Button alarmTwoButton2; //daily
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
    /**
     * When non-null, the next repeat-type click restyles this button, clears it to null,
     * re-enables dateButton and hides day1Label; null means there is nothing to undo.
     */
    private Button day12Button;
    /**
     * When non-null, a repeat-type click resets its text to "0", day16Label to "Mins", and then
     * sets it to null.
     */
    private TextView day13Label;
    private TextView day1Label;
    private TextView day16Label;
    private int month;
    private int day;
    private int year;
    private int hour;
    private int minute;
    /**
     * Shared Bundle that every listener here writes its choices into.
     */
    private Bundle arguments2;
    private Spinner categorySpinner;
    private Spinner announceIntervalsSpinner;
    private Button alarmThreeOptionButton; //until a date
    private Button alarmTwoOptionButton; //until forever
    private Button alarmRemoveButton;
    private Button untilDateButton;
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
    private ArrayAdapter<String> categoryAdapter;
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
    private int categoryIndex;
    private boolean spinnerOpen;
    /**
     * Each level field and its "2" twin are always assigned the same value in the listeners below.
     */
    private int criticalityLevel;
    private int criticalityLevel2;
    private int unattendedAlarmsType;
    private int unattendedAlarmsType2;
    /**
     * The auto-action listener keeps at most one of these two layouts visible.
     */
    private LinearLayout autoSnoozeLayout;
    private LinearLayout autoDismissLayout;
    ArrayList<Long> alarmTimes = new ArrayList<>();
    ArrayList<Integer> selectedIndexes = new ArrayList<>();
    long addedTime2;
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
     * Applies a repeat frequency: it undoes any manual-repeat setup, zeroes counters, then styles
     * the tapped button and its label and enables or disables the related sections.
     */
    private View.OnClickListener repeatTypeClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Restores the date button and this button's styling before the frequency is applied,
            // so the two kinds of setting are never active at once.
            if (day12Button != null) {
                day12Button.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected));
                Drawable drawable = ContextCompat.getDrawable(appContext, R.drawable.repeating_button_background_clicked_off);
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
                AlarmScheduler.setBackgroundCompat(day12Button, drawable);
                day12Button = null;
                dateButton.setEnabled(true);
                dateButton.setAlpha(1.0f);
                dateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable, 0, 0, 0);
                day1Label.setVisibility(View.GONE);
            }

            // styleRepeatingLayout(false) runs before the labels reset, so manual-repeat styling
            // is cleared along with its "0"/"Mins" values.
            if (day13Label != null) {
                styleRepeatingLayout(false);
                day13Label.setText("0");
                manualRepeatCount = 0;
                day16Label.setText("Mins");
                day13Label = null;
            }

            // Bundle keys and fields are both zeroed, so no stale manual-repeat count is carried
            // into the new frequency.
            arguments2.putInt("manual_repeating_alarm_counter", 0);
            arguments2.putInt("counter_array_manual_repeating_alarm_unit", 0);
            manualRepeatCounter = 0;
            manualRepeatUnitCounter = 0;
            manualRepeatCount = 0;
            repeatUnit = 0;
            clearSelections();

            int nextUnit = v.getId();

            // The five frequency labels, handed to resetLabelColors so only the label of the
            // tapped frequency ends up highlighted.
            ArrayList textViews = new ArrayList<>();
            textViews.add(dailyLabel);
            textViews.add(hintText);
            textViews.add(dateView);
            textViews.add(counterText);
            textViews.add(dayFiveLabel);

            int currentButtonColor;

            // Captured before toggleTintedRepeatButton runs, so it reflects the button's colour
            // from before this tap.
            if(selectedRepeatButton!=null) {
                currentButtonColor = selectedRepeatButton.getCurrentTextColor();
            } else {
                currentButtonColor = Color.WHITE;
            }

            // Button-to-label pairing: daily to hintText, hourly to dailyLabel, weekly to
            // dateView, monthly to counterText, yearly to dayFiveLabel. A new frequency needs a
            // case here plus its own button, label, type string and toast.
            switch (nextUnit) {
                case R.id.button_dailyAlarm:
                    alarmType = "DailyAlarm";
                    repeatingAlarmType = 1;
                    arguments2.putString("button", alarmType);
                    arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    resetLabelColors(textViews);
                    highlightLabel(hintText);
                    // Re-tapping the selected button makes the label follow the button's previous
                    // text colour: white before the tap leaves the label unhighlighted, any other
                    // colour highlights it.
                    if( selectedRepeatButton !=null && selectedRepeatButton ==alarmTwoButton2) {
                        if(currentButtonColor==Color.WHITE) {
                            unhighlightLabel(hintText);
                        } else highlightLabel(hintText);
                    }
                    // Toggling must happen before selectedRepeatButton is reassigned, because it
                    // is passed the previously selected button.
                    toggleTintedRepeatButton(selectedRepeatButton, alarmTwoButton2);
                    selectedRepeatButton = alarmTwoButton2;
                    if(alarmType!=null) {
                        // The same enable/disable sequence follows each frequency, ending with
                        // showDate using the stored year, month, day, hour and minute and the new
                        // type.
                        enableUntilDateControls();
                        disableSnoozeSection();
                        disableEscalationSection();
                        enableTimeSection();
                        resetUntilDate();
                        showDate(alarmType, year, month, day, hour, minute);
                        Toast.makeText(appContext, "Alarm  will repeat daily, beginning from the time you have set", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Hourly shares repeatingAlarmType 1 with the other frequencies; only the "button"
                // string tells them apart in the Bundle.
                case R.id.button_hourlyAlarm:
                    alarmType = "HourlyAlarm";
                    repeatingAlarmType = 1;
                    arguments2.putString("button", alarmType);
                    arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    resetLabelColors(textViews);
                    highlightLabel(dailyLabel);
                    if( selectedRepeatButton !=null && selectedRepeatButton ==alarmOneButton) {
                        if(currentButtonColor==Color.WHITE) {
                            unhighlightLabel(dailyLabel);
                        } else highlightLabel(dailyLabel);
                    }
                    toggleTintedRepeatButton(selectedRepeatButton, alarmOneButton);
                    selectedRepeatButton = alarmOneButton;
                    if(alarmType!=null) {
                        enableUntilDateControls();
                        disableSnoozeSection();
                        disableEscalationSection();
                        enableTimeSection();
                        resetUntilDate();
                        showDate(alarmType, year, month, day, hour, minute);
                        Toast.makeText(appContext, "Alarm will repeat every hour, beginning from the time you have set", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.button_weeklyAlarm:
                    alarmType = "WeeklyAlarm";
                    repeatingAlarmType = 1;
                    arguments2.putString("button", alarmType);
                    arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    resetLabelColors(textViews);
                    highlightLabel(dateView);
                    if( selectedRepeatButton !=null && selectedRepeatButton ==alarmThreeButton) {
                        if(currentButtonColor==Color.WHITE) {
                            unhighlightLabel(dateView);
                        } else highlightLabel(dateView);
                    }
                    toggleTintedRepeatButton(selectedRepeatButton, alarmThreeButton);
                    selectedRepeatButton = alarmThreeButton;
                    if(alarmType!=null) {
                        enableUntilDateControls();
                        disableSnoozeSection();
                        disableEscalationSection();
                        enableTimeSection();
                        resetUntilDate();
                        showDate(alarmType, year, month, day, hour, minute);
                        Toast.makeText(appContext, "Alarm  will repeat every week, beginning from the time you have set", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.button_monthlyAlarm:
                    alarmType = "MonthlyAlarm";
                    repeatingAlarmType = 1;
                    arguments2.putString("button", alarmType);
                    arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    resetLabelColors(textViews);
                    highlightLabel(counterText);
                    if( selectedRepeatButton !=null && selectedRepeatButton ==alarmFourButton) {
                        if(currentButtonColor==Color.WHITE) {
                            unhighlightLabel(counterText);
                        } else highlightLabel(counterText);
                    }
                    toggleTintedRepeatButton(selectedRepeatButton, alarmFourButton);
                    selectedRepeatButton = alarmFourButton;
                    if(alarmType!=null) {
                        enableUntilDateControls();
                        disableSnoozeSection();
                        disableEscalationSection();
                        enableTimeSection();
                        resetUntilDate();
                        showDate(alarmType, year, month, day, hour, minute);
                        Toast.makeText(appContext, "Alarm  will repeat every month, beginning from the time you have set", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.button_yearlyAlarm:
                    alarmType = "YearlyAlarm";
                    repeatingAlarmType = 1;
                    arguments2.putString("button", alarmType);
                    arguments2.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    resetLabelColors(textViews);
                    highlightLabel(dayFiveLabel);
                    if( selectedRepeatButton !=null && selectedRepeatButton ==alarmAddButton) {
                        if(currentButtonColor==Color.WHITE) {
                            unhighlightLabel(dayFiveLabel);
                        } else highlightLabel(dayFiveLabel);
                    }
                    toggleTintedRepeatButton(selectedRepeatButton, alarmAddButton);
                    selectedRepeatButton = alarmAddButton;
                    if(alarmType!=null) {
                        enableUntilDateControls();
                        disableSnoozeSection();
                        disableEscalationSection();
                        enableTimeSection();
                        resetUntilDate();
                        showDate(alarmType, year, month, day, hour, minute);
                        Toast.makeText(appContext, "Alarm  will repeat every year, beginning from the time you have set", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Switches between repeating forever and repeating until a date, keeping the until-date
     * picker's enabled state and the Bundle flag in step.
     */
    private View.OnClickListener untilDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id) {
                case R.id.button_untilForever_toggle:
                    // Acts only when alarmRemoveButton is not this option's button.
                    if(alarmRemoveButton!=alarmTwoOptionButton) {
                        selectRepeatingButton(alarmTwoOptionButton);
                        deselectRepeatingButton(alarmThreeOptionButton);
                        // Forever dims the date picker to 0.35 alpha, disables it and writes
                        // false; the until-a-date branch reverses all four steps.
                        untilDateButton.setAlpha(0.35f);
                        untilDateButton.setEnabled(false);
                        deselectDateTimeButton(untilDateButton);
                        arguments2.putBoolean("untilADateSetFlag", false);
                        untilADateSetFlag= false;
                    }
                    break;

                case R.id.button_until_A_Date_toggle:
                    if(alarmRemoveButton!=alarmThreeOptionButton) {
                        selectRepeatingButton(alarmThreeOptionButton);
                        deselectRepeatingButton(alarmTwoOptionButton);
                        untilDateButton.setAlpha(1.0f);
                        untilDateButton.setEnabled(true);
                        selectDateTimeButton(untilDateButton);
                        arguments2.putBoolean("untilADateSetFlag", true);
                        untilADateSetFlag = true;
                    }
                    break;
            }
        }
    };

    /**
     * Sets the criticality level: low is 1, normal is 0 and critical is 2. A tap on the already
     * selected level does nothing.
     */
    private View.OnClickListener criticalityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id) {
                case R.id.button_criticalityLow:
                    if(selectedCriticalityButton !=criticalityLowButton) {
                        criticalityLevel2 = 1;
                        criticalityLevel = criticalityLevel2;
                        // The old selection is kept in a local before selectCriticality runs, so
                        // deselectRepeatingButton receives the button selected before this click.
                        Button selectedButton = selectedCriticalityButton;
                        selectCriticality(id);
                        deselectRepeatingButton(selectedButton);
                    }
                    break;

                case R.id.button_criticalityNormal:
                    if(selectedCriticalityButton !=criticalityNormalButton) {
                        criticalityLevel2 = 0;
                        criticalityLevel = criticalityLevel2;
                        Button selectedButton = selectedCriticalityButton;
                        selectCriticality(R.id.button_criticalityNormal);
                        deselectRepeatingButton(selectedButton);
                    }
                    break;

                case R.id.button_criticalityCritical:
                    if(selectedCriticalityButton !=criticalityCriticalButton) {
                        criticalityLevel2 = 2;
                        criticalityLevel = criticalityLevel2;
                        Button selectedButton = selectedCriticalityButton;
                        selectCriticality(R.id.button_criticalityCritical);
                        deselectRepeatingButton(selectedButton);
                    }

                    break;
            }
        }
    };

    /**
     * Chooses what happens to unattended alarms: default is 0, auto-snooze 1, auto-dismiss 2; each
     * choice shows only its own settings layout.
     */
    private View.OnClickListener snoozeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.button_default:
                    if(selectedActionButton != defaultActionButton) {
                        unattendedAlarmsType2= 0;
                        unattendedAlarmsType = unattendedAlarmsType2;
                        // Same capture-then-deselect order as the criticality listener, so the
                        // previous action button is restyled as unselected.
                        Button selectedButton = selectedActionButton;
                        selectAutoAction(R.id.button_default);
                        deselectRepeatingButton(selectedButton);
                        // Default has no extra settings, so both option layouts are hidden.
                        autoSnoozeLayout.setVisibility(View.GONE);
                        autoDismissLayout.setVisibility(View.GONE);
                    }

                    break;

                case R.id.button_autoSnooze:
                    if(selectedActionButton != autoSnoozeButton) {
                        unattendedAlarmsType2= 1;
                        unattendedAlarmsType = unattendedAlarmsType2;
                        Button selectedButton = selectedActionButton;
                        selectAutoAction(id);
                        deselectRepeatingButton(selectedButton);
                        autoSnoozeLayout.setVisibility(View.VISIBLE);
                        autoDismissLayout.setVisibility(View.GONE);
                    }
                    break;

                case R.id.button_autoDismiss:
                    if(selectedActionButton != autoDismissButton) {
                        unattendedAlarmsType2 =2;
                        unattendedAlarmsType = unattendedAlarmsType2;
                        Button selectedButton = selectedActionButton;
                        selectAutoAction(R.id.button_autoDismiss);
                        deselectRepeatingButton(selectedButton);
                        autoSnoozeLayout.setVisibility(View.GONE);
                        autoDismissLayout.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    };

    /**
     * Adds a typed category to the spinner's choices after duplicate, reserved-name and empty
     * checks, each failure reported with a toast.
     */
    private View.OnClickListener addCategoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Text is read before the switch; the empty and duplicate checks use it untrimmed,
            // while the reserved-name check and the stored value use the trimmed form.
            String newCategory = categoryInput.getText().toString();
            int id = v.getId();
            switch (id) {
                case R.id.button_addNewCategory:
                    if (!newCategory.isEmpty()) {
                        if (containsCategory(newCategory)) {
                            Toast.makeText(getActivity(), "You have already added this category", Toast.LENGTH_SHORT).show();
                        } else if(!("PHONE CALL".equals(newCategory.trim())) && !("QUICK ALARM".equals(newCategory.trim())) && !("SPEAKING ALARM".equals(newCategory.trim()))  && !("ANNOUNCE TIME".equals(newCategory.trim()))) {
                            // The trimmed value goes into both lists, the input is cleared and the
                            // adapter is notified so the spinner shows the new entry.
                            spinnerItems2.add(newCategory.trim());
                            spinnerItems.add(newCategory.trim());
                            categoryInput.setText("");
                            categoryAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), "You can't add this category manually", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "You can't enter an empty value", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Records the chosen category as alarmCategory, clears both open flags set by the touch
     * listener and stores the position as both categoryIndex and priority.
     */
    private AdapterView.OnItemSelectedListener categorySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            alarmCategory = parent.getItemAtPosition(position).toString();
            spinnerOpen = false;
            categorySpinnerOpen = false;
            categoryIndex = position;
            priority = categoryIndex;
            // Posted so it runs after the spinner has laid out the new selection; getSelectedView
            // can still be null, and getActivity is null once the dialog is detached, so both are
            // checked.
            categorySpinner.post(new Runnable() {
                @Override
                public void run() {
                    TextView textView = ((TextView) categorySpinner.getSelectedView());
                    if(textView!=null) {
                        TextView[] textViews = {textView};
                        if(getActivity()!=null) {
                            AlarmListAdapter.setBoldFonts(getActivity(), textViews);
                        }
                    }
                }
            });
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Passes the selected position to decodeSpinnerIndex, then bolds the shown item with the same
     * posted, null-checked step as the category spinner.
     */
    private AdapterView.OnItemSelectedListener secondarySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            decodeSpinnerIndex(position);
            announceIntervalsSpinner.post(new Runnable() {
                @Override
                public void run() {
                    TextView textView = ((TextView) announceIntervalsSpinner.getSelectedView());
                    if (textView != null) {
                        TextView[] textViews = {textView};
                        if (getActivity() != null) {
                            AlarmListAdapter.setBoldFonts(getActivity(), textViews);
                        }
                    }
                }
            });
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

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
     * Marks the spinner as open when touched; the category selection listener clears both flags.
     * Returning false still lets the spinner open its list.
     */
    private View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            spinnerOpen = true;
            categorySpinnerOpen = true;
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
