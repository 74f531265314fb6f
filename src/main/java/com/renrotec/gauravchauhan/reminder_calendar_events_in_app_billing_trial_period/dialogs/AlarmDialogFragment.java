/*
 * Keeps the look and the stored state of an alarm-editing dialog in step as the user changes its
 * options. Most helpers restyle a fixed group of buttons, labels, switches and seek bars by
 * changing text colour, background drawable and alpha. Choices are kept twice, in fields and in
 * the arguments2 bundle under string keys, so both must be updated together, as resetUntilDate and
 * clearSelections do. Each "disable" helper dims a section and installs a touch listener that
 * swallows every touch, and its "enable" partner removes that listener again. The view fields,
 * appContext, arguments2 and alarmDialogHost must already be set before any helper runs, because
 * each dereferences them directly. The static computeNextAlarmTime does separate calendar
 * arithmetic that moves a date and time forward by one period of a named alarm type.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.utils.ViewUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

/**
 * Holds every view it styles as a field, so any helper can restyle a section without looking views
 * up again.
 */
public class AlarmDialogFragment extends DialogFragment {

    // stores the data displayed in the dialog by name
    private Bundle arguments2;

    private TextView alarmOneLabel, textViewTypeAlarmManual, manualIntervalPicker, manualUnitPicker, titleLabel, day3Label, day4Label, day5Label, day17Label, day18Label, timeSectionLabel, snoozeLabel, escalationLabel,
            criticalityLowLabel, criticalityNormalLabel, criticalityCriticalLabel, defaultActionLabel, autoSnoozeLabel, autoDismissLabel;

    private EditText input;

    private Button alarmTwoOptionButton, alarmThreeOptionButton, alarmAddButton, alarmRemoveButton, criticalityLowButton, criticalityNormalButton, criticalityCriticalButton, defaultActionButton, autoSnoozeButton, autoDismissButton, actionButton;

    private SeekBar conflictingSeekBar, preAlertSeekBar;

    private Switch preAlertSwitch, conflictingSwitch, timeSectionSwitch;

    private LinearLayout preAlertHeaderContainer, conflictingAlarmsContainer, day9Row, manualRepeatingBackground,
            conflictingHeaderContainer, day7Row, alarmLayout;

    /**
     * Point at the button most recently chosen by selectCriticality and selectAutoAction, so the
     * current choice can be read back later.
     */
    private Button selectedCriticalityButton, selectedActionButton;

    private boolean alarmEnabled;

    /**
     * Set to null by clearSelections, so any code that later adds to these lists must assign new
     * lists first.
     */
    private ArrayList<String> daysOfWeekClicked2 = new ArrayList<>(), daysOfMonthClicked2 = new ArrayList<>(), monthList = new ArrayList<>(), advancedRepeatingTimesWeek = new ArrayList<>(),
            advancedRepeatingTimesMonth = new ArrayList<>(), advancedRepeatingTimes = new ArrayList<>(), advancedRepeatingList = new ArrayList<>();

    private String inputText;

    long addedTime2;

    ArrayList<Long> alarmTimes = new ArrayList<>();

    private Context appContext;

    AlarmRecord alarm;

    private AlertDialog alertDialog;

    ArrayList<Integer> selectedIndexes = new ArrayList<>();

    /**
     * Kept equal to the "untilADateSetFlag" entry in arguments2; resetUntilDate writes false to
     * both.
     */
    private boolean untilADateSetFlag;

    /**
     * Told first by clearSelections, before any local state is dropped.
     */
    private AlarmSortListener alarmDialogHost;

    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    // makes a touched view fully opaque again without consuming the touch
    View.OnTouchListener restoreAlphaTouchListener = new View.OnTouchListener() {
        // Returning false leaves the touch unconsumed, so the view's own click and drag handling
        // still runs after the alpha reset.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.setAlpha(1.0f);
            return false;
        }
    };

    /**
     * An inner (non-static) class, so each entry needs an enclosing fragment instance; entries
     * sort by position, and the label plays no part in ordering.
     */
    public class DayEntry implements Comparable {
        String label;
        int position;

        @Override
        public int compareTo(Object other) {
            // The cast throws ClassCastException if the other object is not a DayEntry, because
            // the raw Comparable type lets any object through.
            return compareOrder((DayEntry) other);
        }

        public DayEntry(String label, int position) {
            this.label = label;
            this.position = position;
        }

        public String getLabel() {
            return label;
        }

        // orders entries by their position
        public int compareOrder(DayEntry d2) {
            if (this.position < d2.position) {
                return -1;
            } else if (this.position > d2.position) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * Drops all day, month and advanced-repeat selections at once and tells the host before doing
     * so.
     */
    private void clearSelections() {
        alarmDialogHost.onSelectionsCleared();
        // Puts null under the three keys instead of removing them, so later reads of these keys
        // get null rather than the old lists.
        arguments2.putStringArrayList("list_days_of_week_clicked", null);
        arguments2.putStringArrayList("list_days_of_month_clicked", null);
        arguments2.putStringArrayList("list_months_of_year_clicked", null);
        daysOfWeekClicked2 = null;
        daysOfMonthClicked2 = null;
        monthList = null;
        advancedRepeatingTimesWeek = null;
        advancedRepeatingTimesMonth = null;
        advancedRepeatingTimes = null;
        advancedRepeatingList = null;
        // Passes only day3Label, day4Label and day5Label to resetLabelColors; other day labels are
        // not touched here.
        ArrayList<TextView> list = new ArrayList<>();
        list.add(day3Label);
        list.add(day4Label);
        list.add(day5Label);
        resetLabelColors(list);
    }


    /**
     * The parameter hides the inputText field, so this.inputText below refers to the stored field,
     * not the argument.
     */
    private void updateInputText(String inputText) {
        // On empty input the field's text is not replaced, so whatever hint or text it already
        // shows stays in place.
        if (inputText.isEmpty()) {
            // an empty input field is shown dimmed
            input.setAlpha(0.65f);
            input.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected));
            // Saves the previously stored text, not the empty argument, under "input", so the
            // earlier value survives in the bundle.
            if (this.inputText != null) {
                arguments2.putString("input", this.inputText);
            }
        }
        else {
            // Only non-empty text is written into the field and shown at full opacity with the
            // edit-text colour.
            input.setText(inputText);
            input.setAlpha(1.0f);
            input.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText));
        }
    }


    /**
     * Toggles the style of a repeat button.
     *
     * @param isOn whether the button is currently on
     * @return the new state of the button
     */
    private static boolean styleRepeatButton(Context context, View button, boolean isOn) {
        // Returns the opposite of isOn, so a caller keeps its toggle by writing the result back,
        // as in on = styleRepeatButton(ctx, v, on); the cast makes a non-Button view throw.
        if (isOn) { // style as turned off
            ((Button) button).setTextColor(ContextCompat.getColor(context, R.color.colorGroupButtonsSelected));
            ViewUtils.setBackgroundCompat((Button) button, ContextCompat.getDrawable(context, R.drawable.multiple_reapeating_button_background_clicked_off));
            isOn = false;
        }
        else {      // style as turned on
            ((Button) button).setTextColor(-1);
            ViewUtils.setBackgroundCompat((Button) button, ContextCompat.getDrawable(context, R.drawable.multiple_reapeating_button_background_clicked_on));
            isOn = true;
        }
        return isOn;
    }


    // dims the button when none of its options are selected
    private static void setButtonDimmed(int advancedSelectionCount, Button button) {
        // brighten button when it has at least 1 option selected
        if (advancedSelectionCount!=0) {
            button.setAlpha(1.0f);
        }
        // dim button when it has no options selected
        if (advancedSelectionCount==0) {
            button.setAlpha(0.20f);
        }
    }


    // adds or removes the key and returns the updated count
    private static int updateSelectionCount(boolean on, int count, Set<String> list, String key, Button button) {
        // The count moves by one whether or not the set really changed; adding a key already
        // present still adds 1, so callers must only pass keys whose presence matches the change.
        if (!on) {
            list.remove(key);
            count--;
        }
        else {
            list.add(key);
            count++;
        }
        return count;
    }


    /**
     * Switches the manual-repeat pickers and their background between the pressed look and the
     * normal look together, so the two pickers never disagree.
     */
    private void styleRepeatingLayout(boolean selected) {
        if (selected) {
            manualIntervalPicker.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.up_pressed, 0, R.drawable.down_pressed);
            manualUnitPicker.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.up_pressed, 0, R.drawable.down_pressed);
            manualUnitPicker.setTextColor(ContextCompat.getColor(appContext, R.color.colorOffWhite));
            manualIntervalPicker.setTextColor(ContextCompat.getColor(appContext, R.color.colorOffWhite));
            textViewTypeAlarmManual.setTextColor(ContextCompat.getColor(appContext, R.color.colorOffWhite));
            Drawable background = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_manual_repeating_alarms_pressed);
            ViewUtils.setBackgroundCompat(manualRepeatingBackground, background);
        }
        else {
            // define color tint
            Drawable up = ContextCompat.getDrawable(appContext, R.drawable.up_normal);
            // Uses getActivity for the colour, so this branch needs the fragment to be attached to
            // an activity.
            DrawableCompat.setTint(DrawableCompat.wrap(up), ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
            Drawable down = ContextCompat.getDrawable(appContext, R.drawable.down_normal);
            DrawableCompat.setTint(DrawableCompat.wrap(down), ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
            manualIntervalPicker.setCompoundDrawablesWithIntrinsicBounds(null, up, null, down);
            manualUnitPicker.setCompoundDrawablesWithIntrinsicBounds(null, up, null, down);
            manualUnitPicker.setTextColor(ContextCompat.getColor(appContext, R.color.colorDialogButtonsText));
            manualIntervalPicker.setTextColor(ContextCompat.getColor(appContext, R.color.colorDialogButtonsText));
            textViewTypeAlarmManual.setTextColor(ContextCompat.getColor(appContext, R.color.colorDialogButtonsText));
            Drawable background = ContextCompat.getDrawable(appContext, R.drawable.background_layout_repeating_alarms_1_2);
            ViewUtils.setBackgroundCompat(manualRepeatingBackground, background);
        }
    }


    /**
     * @param btn Button param
     */
    private void selectRepeatingButton(Button btn) {
        btn.setTextColor(-1);
        ViewUtils.setBackgroundCompat(btn, ContextCompat.getDrawable(appContext,
                R.drawable.reapeating_button_background_clicked_on));
        alarmRemoveButton = btn;
    }


    /**
     * @param btn Button param
     */
    private void deselectRepeatingButton(Button btn) {
        btn.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected));
        // Wraps the drawable before tinting so DrawableCompat can apply the tint on every
        // supported API level.
        Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.repeating_button_background_clicked_off));
        DrawableCompat.setTint(background, ContextCompat.getColor
                (getActivity(), R.color.colorDialogButtonsText));
        ViewUtils.setBackgroundCompat(btn, background);
    }


    /**
     * Style a date or time button as selected
     *
     * @param btn Button param
     */
    private void selectDateTimeButton(Button btn) {
        btn.setTextColor(ContextCompat.getColor(appContext, R.color.colorOffWhite)); // select
        ViewUtils.setBackgroundCompat(btn, ContextCompat.getDrawable(appContext, R.drawable.background_date_time_buttons_selected));
    }


    /**
     *@param btn Button param
     */
    private void deselectDateTimeButton(Button btn) {
        btn.setTextColor(ContextCompat.getColor(appContext, R.color.colorDialogButtonsText)); // deselect
        ViewUtils.setBackgroundCompat(btn, ContextCompat.getDrawable(appContext, R.drawable.background_date_time_buttons));
    }


    /**
     * Counterpart of disableUntilDateControls; it restores alpha 1.0 to the same five views and
     * enables both option buttons again.
     */
    private void enableUntilDateControls() {
        alarmOneLabel.setAlpha(1.0f);
        day17Label.setAlpha(1.0f);
        day18Label.setAlpha(1.0f);
        alarmTwoOptionButton.setAlpha(1.0f);
        alarmThreeOptionButton.setAlpha(1.0f);
        alarmTwoOptionButton.setEnabled(true);
        alarmThreeOptionButton.setEnabled(true);
        adjustBrightness(alarmLayout);
    }

    /**
     * Dims the labels and option buttons to 0.35 and disables the buttons, so they ignore clicks,
     * not just look faded.
     */
    private void disableUntilDateControls() {
        alarmOneLabel.setAlpha(0.35f);
        day17Label.setAlpha(0.35f);
        day18Label.setAlpha(0.35f);
        alarmTwoOptionButton.setAlpha(0.35f);
        alarmThreeOptionButton.setAlpha(0.35f);
        alarmTwoOptionButton.setEnabled(false);
        alarmThreeOptionButton.setEnabled(false);
        adjustContrast(alarmLayout);
    }


    private void enableTimeSection() {
        day7Row.setAlpha(1.0f);
        timeSectionLabel.setAlpha(1.0f);
        // Removing the listener undoes the swallow-all-touches listener set by disableTimeSection.
        timeSectionSwitch.setOnTouchListener(null);
        adjustBrightness(day7Row);
    }


    private void disableTimeSection() {
        day7Row.setAlpha(0.35f);
        timeSectionLabel.setAlpha(0.35f);
        // freeze time section switch
        timeSectionSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        adjustContrast(day7Row);
    }


    /**
     * Clears the touch listeners that disableSnoozeSection installed, which makes the switch and
     * seek bar respond again.
     */
    private void enableSnoozeSection() {
        snoozeLabel.setAlpha(1.0f);
        preAlertHeaderContainer.setAlpha(1.0f);
        preAlertSwitch.setAlpha(1.0f);
        // activate pre-alert on/off switch
        preAlertSwitch.setOnTouchListener(null);
        // activate pre-alert repeat interval seekBar
        preAlertSeekBar.setAlpha(1.0f);
        preAlertSeekBar.setOnTouchListener(null);
        adjustBrightness(day9Row);
    }


    /**
     * The pre-alert switch and seek bar stay enabled, but both ignore touches because their
     * listeners consume every event.
     */
    private void disableSnoozeSection() {
        snoozeLabel.setAlpha(0.35f);
        preAlertHeaderContainer.setAlpha(0.35f);
        // freeze snooze section switch
        preAlertSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        preAlertSwitch.setAlpha(0.35f);
        // freeze snooze section repeat interval seekBar
        preAlertSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        preAlertSeekBar.setAlpha(0.35f);
        adjustContrast(day9Row);
    }


    /**
     * Mirror of disableEscalationSection for the conflicting-alarms switch, seek bar and
     * container.
     */
    private void enableEscalationSection() {
        escalationLabel.setAlpha(1.0f);
        conflictingHeaderContainer.setAlpha(1.0f);
        // activate escalation switch
        conflictingSwitch.setAlpha(1.0f);
        conflictingSwitch.setOnTouchListener(null);
        // activate escalation seekBar
        conflictingSeekBar.setAlpha(1.0f);
        conflictingSeekBar.setOnTouchListener(null);
        adjustBrightness(conflictingAlarmsContainer);
    }


    /**
     * Blocks touch input on the escalation switch and seek bar the same way the snooze section
     * does, and dims them to 0.35.
     */
    private void disableEscalationSection() {
        escalationLabel.setAlpha(0.35f);
        conflictingHeaderContainer.setAlpha(0.35f);
        // freeze escalation section switch
        conflictingSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        conflictingSwitch.setAlpha(0.35f);
        // freeze escalation section seekBar
        conflictingSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        conflictingSeekBar.setAlpha(0.35f);
        adjustContrast(conflictingAlarmsContainer);
    }


    /**
     * Receives a view id; an id that matches none of the three buttons falls through the switch
     * and changes nothing.
     */
    private void selectCriticality(int whichCriticality) {
        ArrayList<TextView> list = new ArrayList<>();
        list.add(criticalityLowLabel);
        list.add(criticalityNormalLabel);
        list.add(criticalityCriticalLabel);

        // Only the chosen button is restyled here; any button chosen before keeps its selected
        // background unless other code resets it.
        switch (whichCriticality) {
            case R.id.button_criticalityLow:
                criticalityLowButton.setTextColor(-1);
                Drawable currentRepeatingBackground =
                        ContextCompat.getDrawable(appContext, R.drawable.recycle_view_criticality_level_low);
                ViewUtils.setBackgroundCompat(criticalityLowButton, currentRepeatingBackground);
                selectedCriticalityButton = criticalityLowButton;
                // All three labels are reset before the chosen one is recoloured, so at most one
                // label shows a criticality colour afterwards.
                resetLabelColors(list);
                criticalityLowLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorCriticalityLow));
                break;

            case R.id.button_criticalityNormal:
                criticalityNormalButton.setTextColor(-1);
                currentRepeatingBackground = ContextCompat.getDrawable(appContext, R.drawable.recycle_view_criticality_level_normal);
                ViewUtils.setBackgroundCompat(criticalityNormalButton, currentRepeatingBackground);
                selectedCriticalityButton = criticalityNormalButton;
                resetLabelColors(list);
                criticalityNormalLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorCriticalityNormal));
                break;

            case R.id.button_criticalityCritical:
                criticalityCriticalButton.setTextColor(-1);
                currentRepeatingBackground = ContextCompat.getDrawable(appContext, R.drawable.recycle_view_criticality_level_critical);
                ViewUtils.setBackgroundCompat(criticalityCriticalButton, currentRepeatingBackground);
                selectedCriticalityButton = criticalityCriticalButton;
                resetLabelColors(list);
                criticalityCriticalLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorCriticalityUrgent));
                break;
        }
    }


    /**
     * Works like selectCriticality, but all three buttons share one checked drawable and one label
     * colour, so only which button and label change differs.
     */
    private void selectAutoAction(int whichAutoAction) {
        ArrayList<TextView> list = new ArrayList<>();
        list.add(defaultActionLabel);
        list.add(autoSnoozeLabel);
        list.add(autoDismissLabel);

        switch (whichAutoAction) {
            case R.id.button_default:
                defaultActionButton.setTextColor(-1);

                Drawable currentRepeatingBackground =
                        ContextCompat.getDrawable(appContext, R.drawable.drawable_unattended_alarms_checked);
                ViewUtils.setBackgroundCompat(defaultActionButton, currentRepeatingBackground);
                selectedActionButton = defaultActionButton;
                resetLabelColors(list);
                defaultActionLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGroupButtonsSelected));
                break;

            case R.id.button_autoSnooze:
                autoSnoozeButton.setTextColor(-1);
                currentRepeatingBackground = ContextCompat.getDrawable(appContext,
                        R.drawable.drawable_unattended_alarms_checked);
                ViewUtils.setBackgroundCompat(autoSnoozeButton, currentRepeatingBackground);
                selectedActionButton = autoSnoozeButton;
                resetLabelColors(list);
                autoSnoozeLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGroupButtonsSelected));
                break;

            case R.id.button_autoDismiss:
                autoDismissButton.setTextColor(-1);
                currentRepeatingBackground = ContextCompat.getDrawable(appContext,
                        R.drawable.drawable_unattended_alarms_checked);
                ViewUtils.setBackgroundCompat(autoDismissButton, currentRepeatingBackground);
                selectedActionButton = autoDismissButton;
                resetLabelColors(list);
                autoDismissLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGroupButtonsSelected));
                break;
        }
    }


    /**
     * Shows today's date on the button
     *
     * @param btn Button param
     * @param dateDisplayed a DateFormat instance
     */
    private static void formatDateOnButton(Button btn, SimpleDateFormat dateDisplayed) {
        // Reads today's year, month and day and writes the same values back, so the time shown is
        // the current moment, including its time of day, formatted by the given pattern.
        Calendar c = Calendar.getInstance();
        int yr = c.get(Calendar.YEAR);
        int mo = c.get(Calendar.MONTH);
        int dy = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.YEAR, yr);
        c.set(Calendar.MONTH, mo);
        c.set(Calendar.DAY_OF_MONTH, dy);
        btn.setText(dateDisplayed.format(c.getTime()));
    }

    /**
     * Restores the until-a-date controls to their default state
     */
    private void resetUntilDate() {
        selectRepeatingButton(alarmTwoOptionButton);
        deselectRepeatingButton(alarmThreeOptionButton);
        alarmAddButton.setAlpha(0.35f);
        alarmAddButton.setEnabled(false);
        deselectDateTimeButton(alarmAddButton);
        enableUntilDateControls();
        // The bundle entry and the field are both set to false so that saved and live state agree.
        arguments2.putBoolean("untilADateSetFlag", false);
        untilADateSetFlag = false;
    }


    /**
     * The alarm time at the given date and time, moved forward by one period of the given alarm type
     *
     * @param whichAlarm the alarm type
     * @param year the year
     * @param month_of_year the month of the year
     * @param day_of_month the day of the month
     * @param hour_of_day the hour of the day
     * @param minute_of_hour the minute
     * @return the next alarm time
     */
    private static long computeNextAlarmTime(String whichAlarm, int year, int month_of_year, int day_of_month, int hour_of_day, int minute_of_hour) {
        // Starts from the current moment, so fields not set below, such as milliseconds, keep
        // their current values, and month_of_year is zero-based as in Calendar.
        Calendar c = Calendar.getInstance();
        switch (whichAlarm) {
            case "DailyAlarm": {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month_of_year);
                c.set(Calendar.DAY_OF_MONTH, day_of_month);
                // The day is added after the date is set, so the lenient Calendar rolls over
                // correctly; for example, year 2024, month 11 (December), day 31 gives January 1,
                // 2025.
                c.add(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.HOUR_OF_DAY, hour_of_day);
                c.set(Calendar.MINUTE, minute_of_hour);
                c.set(Calendar.SECOND, 0);
                break;
            }
            case "WeeklyAlarm": {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month_of_year);
                c.set(Calendar.DAY_OF_MONTH, day_of_month);
                // Adding 7 to the day of month crosses month and year ends the same way as the
                // daily case does.
                c.add(Calendar.DAY_OF_MONTH, 7);
                c.set(Calendar.HOUR_OF_DAY, hour_of_day);
                c.set(Calendar.MINUTE, minute_of_hour);
                c.set(Calendar.SECOND, 0);
                break;
            }
            case "MonthlyAlarm":  {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month_of_year);
                // The month is advanced before the day is set, so a day past the end of the new
                // month rolls forward; for example, 2023, month 0, day 31 becomes February 31,
                // which reads back as March 3.
                c.add(Calendar.MONTH, 1);
                c.set(Calendar.DAY_OF_MONTH, day_of_month);
                c.set(Calendar.HOUR_OF_DAY, hour_of_day);
                c.set(Calendar.MINUTE, minute_of_hour);
                c.set(Calendar.SECOND, 0);
                break;
            }
            case "YearlyAlarm": {
                c.set(Calendar.YEAR, year);
                // The year is advanced before the month and day are set; a Feb 29 start in 2024
                // gives February 29, 2025, which the lenient Calendar turns into March 1.
                c.add(Calendar.YEAR, 1);
                c.set(Calendar.MONTH, month_of_year);
                c.set(Calendar.DAY_OF_MONTH, day_of_month);
                c.set(Calendar.HOUR_OF_DAY, hour_of_day);
                c.set(Calendar.MINUTE, minute_of_hour);
                c.set(Calendar.SECOND, 0);
                break;
            }
            case "HourlyAlarm": {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month_of_year);
                c.set(Calendar.DAY_OF_MONTH, day_of_month);
                c.set(Calendar.HOUR_OF_DAY, hour_of_day);
                c.set(Calendar.MINUTE, minute_of_hour);
                c.set(Calendar.SECOND, 0);
                break;
            }
            // Any type string not matched above keeps the given date and time, with only the
            // seconds set to zero.
            default: {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month_of_year);
                c.set(Calendar.DAY_OF_MONTH, day_of_month);
                c.set(Calendar.HOUR_OF_DAY, hour_of_day);
                c.set(Calendar.MINUTE, minute_of_hour);
                c.set(Calendar.SECOND, 0);
                break;
            }
        }
        // The lenient field values are resolved only here, when the time in milliseconds is read.
        return c.getTimeInMillis();
    }
}
