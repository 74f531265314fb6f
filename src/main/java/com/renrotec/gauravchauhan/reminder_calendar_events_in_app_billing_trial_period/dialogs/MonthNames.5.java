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
    private int alarmRepeatDay;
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
    /**
     * Same open/closed tracking as timePickerDialogOpen, but for showStoredTimePicker.
     */
    private boolean alarmTwoPickerDialogOpen;
    private int priority;
    private Context appContext;
    private int eventLevel;
    private boolean flagC;
    private int secondaryEventLevel;
    private boolean eventAllDay;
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

    /**
     * Package-private, unlike the neighbouring list, so other classes in the same package can
     * reach these two directly.
     */
    ArrayList<String> alarmCategories = new ArrayList<>();
    ArrayList<Integer> categoryNumbers = new ArrayList<>();
    private ArrayList<String> categoryStuff = new ArrayList<>();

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

    /**
     * Resets both highlighted button groups, each only if one is set; the two blocks are
     * independent, so either group can be cleared while the other is null.
     */
    private void clearRepeatSelections() {
        if (selectedRepeatButton != null) {
            // Every legend in the group is passed to resetLabelColors, even ones not tied to the
            // highlighted button, so the whole group returns to its default colors.
            ArrayList<TextView> repeatingLegends = new ArrayList<>();
            repeatingLegends.add(dailyLabel);
            repeatingLegends.add(hintText);
            repeatingLegends.add(dateView);
            repeatingLegends.add(counterText);
            repeatingLegends.add(dayFiveLabel);
            resetLabelColors(repeatingLegends);

            // Text color comes from appContext, but the background tint below uses getActivity(),
            // so the fragment must be attached when this runs.
            int tint = ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected);
            selectedRepeatButton.setTextColor(tint);

            // The drawable is wrapped before tinting so the tint applies to the wrapper returned
            // by DrawableCompat.
            Drawable backgroundDrawable1 = DrawableCompat.wrap(ContextCompat.getDrawable(appContext,R.drawable.repeating_button_background_clicked_off));
            DrawableCompat.setTint(backgroundDrawable1,ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
            ViewBackgroundHelper.setBackgroundCompat(selectedRepeatButton,backgroundDrawable1);
            // Nulling the reference makes a second call do nothing for this group.
            selectedRepeatButton = null;
        }
        // Same reset as above for the day button and its three legends.
        if (day12Button != null) {
            ArrayList<TextView> labels = new ArrayList<>();
            labels.add(day3Label);
            labels.add(day4Label);
            labels.add(day5Label);
            resetLabelColors(labels);
            int tint = ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected);
            day12Button.setTextColor(tint);
            Drawable backgroundDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(appContext,R.drawable.repeating_button_background_clicked_off));
            DrawableCompat.setTint(backgroundDrawable,ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
            ViewBackgroundHelper.setBackgroundCompat(day12Button,backgroundDrawable);
            day12Button = null;
        }
    }

    private boolean isActionDown(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }

    /**
     * ACTION_CANCEL counts as an end too, so a gesture that ends without a normal release is still
     * caught.
     */
    private boolean isActionUpOrCancel(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
    }

    /**
     * Strict bounds: x must lie between the left padding and width minus right padding, y between
     * the top padding and top padding plus availableHeight. Example: width 200, all paddings 10,
     * availableHeight 40: (50,30) is inside, (50,50) is not, and a point exactly on an edge is
     * outside.
     */
    private boolean isInsideTopArea(TextView label, int availableHeight, float x, float y) {
        int paddingLeft = label.getPaddingLeft();
        int paddingRight = label.getWidth() - label.getPaddingRight();
        int paddingTop = label.getPaddingTop();
        int padding2 = label.getPaddingTop() + availableHeight;
        return x > paddingLeft && x < paddingRight && y > paddingTop && y < padding2;
    }

    /**
     * Mirror of the top test: a band availableHeight tall ending at height minus bottom padding.
     * With height 100, bottom padding 10 and availableHeight 30, y must be strictly between 60 and
     * 90.
     */
    private boolean isInsideBottomArea(TextView label, int availableHeight, float x, float y) {
        int paddingLeft = label.getPaddingLeft();
        int paddingRight = label.getWidth() - label.getPaddingRight();
        int paddingBottom = label.getHeight() - label.getPaddingBottom();
        return x > paddingLeft && x < paddingRight && y > paddingBottom - availableHeight && y < paddingBottom;
    }

    /**
     * Index 1 is the top slot in TextView's compound drawable order (left, top, right, bottom), so
     * the array needs at least two entries.
     */
    private boolean hasTopDrawable(Drawable[] drawables) {
        return drawables[1] != null;
    }

    /**
     * Index 3 is the bottom slot in that order, so the array needs four entries.
     */
    private boolean hasBottomDrawable(Drawable[] drawables) {
        return drawables[3] != null;
    }

    /**
     * Inflates a fresh picker layout on every call and wires its set button to label timeButton
     * and save; the picker's 24-hour mode is applied after the dialog is shown.
     */
    private void showTimePickerDialog(View view) {//show the time picker
        timePickerDialogOpen = true;

        basicOptionsView = View.inflate(getActivity(),
                R.layout.time_picker,
                null);

        addButton = (Button) basicOptionsView.findViewById(R.id.button_timeSet);
        timeDialog = new AlertDialog.Builder(getActivity()).create();

        // Back presses and outside taps do not close this dialog, so timePickerDialogOpen is
        // cleared only by the set click.
        timeDialog.setCancelable(false);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialogOpen = false;
                timePicker = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);

                int hour;
                int minute;
                int timeFormat;
                String timeButtonLabel;
                // check if the android version is 6.0 and above and implement various method calls
                if (Build.VERSION.SDK_INT >= 23) {
                    // getHour and getMinute exist only from API 23; the else branch reads the same
                    // 0–23 hour and minute through getCurrentHour and getCurrentMinute.
                    hour = timePicker.getHour();
                    minute = timePicker.getMinute();

                    // Read at click time, so the label follows the stored format as it is now, not
                    // as it was when the dialog opened.
                    timeFormat = loadStoredValue();
                    String amPm;
                    String hourMinute;
                    int displayHour = hour;

                    // time format 1 is the 12 hour clock
                    if (timeFormat == 1 && hour > 11) {

                        if (hour != 12) {
                            displayHour = hour - 12;
                        }

                        amPm = "pm";

                    } else {
                        amPm = "am";
                    }

                    // Padding is decided by the 24-hour hour, not displayHour: 09:05 in 24-hour
                    // gives "09:05", 14:05 in 12-hour gives displayHour 2 and "2:05 pm", and 0:30
                    // in 12-hour gives "00:30 am".
                    if (hour < 10) {
                        hourMinute = "0" + displayHour;
                    } else {
                        hourMinute = String.valueOf(displayHour);
                    }

                    // Minutes are always two digits: 7 becomes "07", 45 stays "45".
                    if (minute < 10) {
                        hourMinute = hourMinute + ":" + "0" + minute;
                    } else {
                        hourMinute = hourMinute + ":" + minute;
                    }

                    // time format 0 is the 24 hour clock
                    if (timeFormat == 0) {
                        timeButtonLabel = hourMinute;

                    } else {//do for 12 hour clock

                        timeButtonLabel = hourMinute + " " + amPm;

                    }

                    timeButton.setText(timeButtonLabel);
                }
                else {
                    hour = timePicker.getCurrentHour();
                    minute = timePicker.getCurrentMinute();

                    timeFormat = loadStoredValue();
                    String amPm;
                    String hourMinute;
                    int displayHour = hour;

                    // time format 1 is the 12 hour clock
                    if (timeFormat == 1 && hour > 11) {

                        if (hour != 12) {
                            displayHour = hour - 12;
                        }

                        amPm = "pm";

                    } else {
                        amPm = "am";
                    }

                    if (hour < 10) {
                        hourMinute = "0" + displayHour;
                    } else {
                        hourMinute = String.valueOf(displayHour);
                    }

                    if (minute < 10) {
                        hourMinute = hourMinute + ":" + "0" + minute;
                    } else {
                        hourMinute = hourMinute + ":" + minute;
                    }

                    if (timeFormat == 0) {
                        timeButtonLabel = hourMinute;

                    } else {//do for 12 hour clock

                        timeButtonLabel = hourMinute + " " + amPm;

                    }

                    timeButton.setText(timeButtonLabel);

                }

                // The dialog is closed before the save, so the dialog is already dismissed when
                // updateAlarm is called.
                timeDialog.dismiss();

                // make the text of the button a different text color
                int timeButtonColorChange = ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText);
                timeButton.setTextColor(timeButtonColorChange);

                updatePanelVisibility();

                // Alarm text and category start from the two inputs; a matching "inputCategory"
                // argument below replaces the category with a fixed label whatever the user typed.
                String time2Change = inputField.getText().toString();
                String time31 = categoryInput.getText().toString();

                if (arguments2 != null) {

                    // A phone call stores note and location joined by a colon instead of the main
                    // input: note "Call back" and location "Office" give "Call back:Office".
                    if ("PHONE CALL".equals(arguments2.getString("inputCategory"))) {
                        time2Change = (noteInput.getText().toString() + ":" + locationInput.getText().toString());
                        time31 = "PHONE CALL";
                    }

                    if ("QUICK ALARM".equals(arguments2.getString("inputCategory"))) {
                        time31 = "QUICK ALARM";
                    }

                    if ("SPEAKING ALARM".equals(arguments2.getString("inputCategory"))) {

                        time31 = "SPEAKING ALARM";
                    }

                    if ("ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {

                        time31 = "ANNOUNCE TIME";
                    }
                }

                // For ANNOUNCE TIME take the conflict alert and the auto snooze/dismiss levels from the arguments
                if (arguments2 != null) {

                    if (arguments2.getString("inputCategory") != null) {
                        if ("ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {

                            // Bundle.getInt returns 0 for a missing key, so absent values become 0
                            // rather than keeping the previous field values.
                            conflictAlert2 = arguments2.getInt("conflictingAlarmsAlert");
                            autoSnoozeLevel2 = arguments2.getInt("unattendedAlarms_autoSnoozeLevel");
                            autoDismissLevel2 = arguments2.getInt("unattendedAlarms_autoDismissLevel");
                        }
                    }
                }

                // Saves with the picked hour and minute and true in the fourteenth slot; every
                // other value is taken from the fields as they stand at click time.
                alarmScheduler.updateAlarm(addedTime, time2Change, year, month, day, hour, minute, alarmDay, alarmRepeatDay,
                        advancedOptionsAnimationStatus, advancedAnimationStatus, alarmType, repeatingAlarmType,
                        true, untilADateSetFlag, untilADatePreviousType, untilYear, untilMonth, untilDay,
                        manualRepeatCounter, manualRepeatUnitCounter, ringtoneType2, ringtoneUri,
                        ringtonePath, priority, time31, criticalityLevel, categorySpinnerOpen, categoryStuff, eventBase,
                        extraBool, eventOffset, eventActive, eventEnabled, eventPaused,
                        eventLevel, flagC, unattendedAlarmsType, autoSnoozeLevel2, autoDismissLevel2, secondaryEventLevel,
                        eventAllDay, conflictAlert2, alertFlag);

            }
        });

        // apply the bold font to the time set button
        TextView[] textViews = new TextView[1];

        textViews[0] = addButton;

        AlarmListAdapter.setBoldFonts(getActivity(), textViews);

        // The view is attached before show(), and the picker below is found in that same inflated
        // view, so the 24-hour setting applies to the dialog on screen.
        timeDialog.setView(basicOptionsView);
        timeDialog.show();

        // switch the picker to the 24 hour view when that format is set
        TimePicker tp = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);

        // Stored value 0 selects the 24-hour view and any other value the 12-hour one, matching
        // the label rule in the click handler.
        if (loadStoredValue() == 0) {
            tp.setIs24HourView(true);
        } else {
            tp.setIs24HourView(false);
        }

    }

    /**
     * Same flow as showTimePickerDialog, but the picker starts at hours:mins, landscape uses a
     * dedicated dialog style, and setCancelable(false) is not called. Note the parameter order:
     * minutes first, then hours.
     */
    private void showTimePickerWithTime(int mins, int hours) {//show the time picker

        timePickerDialogOpen = true;

        basicOptionsView = View.inflate(getActivity(),
                R.layout.time_picker,
                null);

        addButton = (Button) basicOptionsView.findViewById(R.id.button_timeSet);

        //check if the layout is portrait or landscape and modify the theme accordingly
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The style is applied only in landscape; portrait uses the default dialog theme, as
            // in the other two pickers.
            timeDialog = new AlertDialog.Builder(getActivity(),R.style.MaterialThemeAlertDialogTimeDatePickers).create();
        } else {
            timeDialog = new AlertDialog.Builder(getActivity()).create();
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialogOpen = false;
                timePicker = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);

                int hour;
                int minute;
                int timeFormat;
                String timeButtonLabel;
                // check if the android version is 6.0 and above and implement various method calls
                if (Build.VERSION.SDK_INT >= 23) {
                    // Same label rules as showTimePickerDialog: 12:00 in 12-hour gives "12:00 pm",
                    // 23:59 in 24-hour gives "23:59".
                    hour = timePicker.getHour();
                    minute = timePicker.getMinute();

                    timeFormat = loadStoredValue();
                    String amPm;
                    String hourMinute;
                    int displayHour = hour;

                    // time format 1 is the 12 hour clock
                    if (timeFormat == 1 && hour > 11) {

                        if (hour != 12) {
                            displayHour = hour - 12;
                        }

                        amPm = "pm";

                    } else {
                        amPm = "am";
                    }

                    if (hour < 10) {
                        hourMinute = "0" + displayHour;
                    } else {
                        hourMinute = String.valueOf(displayHour);
                    }

                    if (minute < 10) {
                        hourMinute = hourMinute + ":" + "0" + minute;
                    } else {
                        hourMinute = hourMinute + ":" + minute;
                    }

                    // time format 0 is the 24 hour clock
                    if (timeFormat == 0) {
                        timeButtonLabel = hourMinute;

                    } else {//do for 12 hour clock

                        timeButtonLabel = hourMinute + " " + amPm;

                    }

                    timeButton.setText(timeButtonLabel);
                }
                else {
                    hour = timePicker.getCurrentHour();
                    minute = timePicker.getCurrentMinute();

                    timeFormat = loadStoredValue();
                    String amPm;
                    String hourMinute;
                    int displayHour = hour;

                    // time format 1 is the 12 hour clock
                    if (timeFormat == 1 && hour > 11) {

                        if (hour != 12) {
                            displayHour = hour - 12;
                        }

                        amPm = "pm";

                    } else {
                        amPm = "am";
                    }

                    if (hour < 10) {
                        hourMinute = "0" + displayHour;
                    } else {
                        hourMinute = String.valueOf(displayHour);
                    }

                    if (minute < 10) {
                        hourMinute = hourMinute + ":" + "0" + minute;
                    } else {
                        hourMinute = hourMinute + ":" + minute;
                    }

                    if (timeFormat == 0) {
                        timeButtonLabel = hourMinute;

                    } else {//do for 12 hour clock

                        timeButtonLabel = hourMinute + " " + amPm;

                    }

                    timeButton.setText(timeButtonLabel);

                }

                timeDialog.dismiss();

                // make the text of the button a different text color
                int timeButtonColorChange = ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText);
                timeButton.setTextColor(timeButtonColorChange);

                updatePanelVisibility();

                String time2Change = inputField.getText().toString();
                String time31 = categoryInput.getText().toString();

                if (arguments2 != null) {

                    if ("PHONE CALL".equals(arguments2.getString("inputCategory"))) {
                        time2Change = (noteInput.getText().toString() + ":" + locationInput.getText().toString());
                        time31 = "PHONE CALL";
                    }

                    if ("QUICK ALARM".equals(arguments2.getString("inputCategory"))) {
                        time31 = "QUICK ALARM";
                    }

                    if ("SPEAKING ALARM".equals(arguments2.getString("inputCategory"))) {

                        time31 = "SPEAKING ALARM";
                    }

                    if ("ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {

                        time31 = "ANNOUNCE TIME";
                    }
                }

                // For ANNOUNCE TIME take the conflict alert and the auto snooze/dismiss levels from the arguments
                if (arguments2 != null) {

                    if (arguments2.getString("inputCategory") != null) {
                        if ("ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {

                            conflictAlert2 = arguments2.getInt("conflictingAlarmsAlert");
                            autoSnoozeLevel2 = arguments2.getInt("unattendedAlarms_autoSnoozeLevel");
                            autoDismissLevel2 = arguments2.getInt("unattendedAlarms_autoDismissLevel");
                        }
                    }
                }

                // As in showTimePickerDialog, the picked hour and minute become the alarm's time.
                alarmScheduler.updateAlarm(addedTime, time2Change, year, month, day, hour, minute, alarmDay, alarmRepeatDay,
                        advancedOptionsAnimationStatus, advancedAnimationStatus, alarmType, repeatingAlarmType,
                        true, untilADateSetFlag, untilADatePreviousType, untilYear, untilMonth, untilDay,
                        manualRepeatCounter, manualRepeatUnitCounter, ringtoneType2, ringtoneUri,
                        ringtonePath, priority, time31, criticalityLevel, categorySpinnerOpen, categoryStuff, eventBase,
                        extraBool, eventOffset, eventActive, eventEnabled, eventPaused,
                        eventLevel, flagC, unattendedAlarmsType, autoSnoozeLevel2, autoDismissLevel2, secondaryEventLevel,
                        eventAllDay, conflictAlert2, alertFlag);

            }
        });

        // apply the bold font to the time set button
        TextView[] textViews = new TextView[1];

        textViews[0] = addButton;

        AlarmListAdapter.setBoldFonts(getActivity(), textViews);

        timeDialog.setView(basicOptionsView);
        timeDialog.show();

        // switch the picker to the 24 hour view when that format is set
        TimePicker tp = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);

        if (loadStoredValue() == 0) {
            tp.setIs24HourView(true);
        } else {
            tp.setIs24HourView(false);
        }

        // preset the picker with the given time
        if (Build.VERSION.SDK_INT >= 23) {

            // mins must be 0–59 and hours 0–23, since TimePicker takes the hour in 24-hour form
            // even when it shows a 12-hour view.
            tp.setMinute(mins);
            tp.setHour(hours);
        } else {
            tp.setCurrentMinute(mins);
            tp.setCurrentHour(hours);
        }

    }

    /**
     * Opens the same picker layout for alarmTwoButton, tracked by alarmTwoPickerDialogOpen instead
     * of timePickerDialogOpen; its save differs from the other pickers in which values reach
     * updateAlarm.
     */
    private void showStoredTimePicker(View view) {
        alarmTwoPickerDialogOpen = true;

        basicOptionsView = View.inflate(getActivity(),
                R.layout.time_picker,
                null);

        addButton = (Button) basicOptionsView.findViewById(R.id.button_timeSet);
        timeDialog = new AlertDialog.Builder(getActivity()).create();

        // Non-cancelable like the main picker, so alarmTwoPickerDialogOpen is cleared only through
        // the set click.
        timeDialog.setCancelable(false);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmTwoPickerDialogOpen = false;
                timePicker = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);

                int hour;
                int minute;
                int timeFormat;
                String timeButtonLabel;
                // check if the android version is 6.0 and above and implement various method calls
                if (Build.VERSION.SDK_INT >= 23) {
                    hour = timePicker.getHour();
                    minute = timePicker.getMinute();

                    timeFormat = loadStoredValue();
                    String amPm;
                    String hourMinute;
                    int displayHour = hour;

                    // time format 1 is the 12 hour clock
                    if (timeFormat == 1 && hour > 11) {

                        if (hour != 12) {
                            displayHour = hour - 12;
                        }

                        amPm = "pm";

                    } else {
                        amPm = "am";
                    }

                    if (hour < 10) {
                        hourMinute = "0" + displayHour;
                    } else {
                        hourMinute = String.valueOf(displayHour);
                    }

                    if (minute < 10) {
                        hourMinute = hourMinute + ":" + "0" + minute;
                    } else {
                        hourMinute = hourMinute + ":" + minute;
                    }

                    // time format 0 is the 24 hour clock
                    if (timeFormat == 0) {
                        timeButtonLabel = hourMinute;

                    } else {//do for 12 hour clock

                        timeButtonLabel = hourMinute + " " + amPm;

                    }

                    // The label goes to alarmTwoButton, leaving timeButton's text as it was.
                    alarmTwoButton.setText(timeButtonLabel);
                }
                else {
                    hour = timePicker.getCurrentHour();
                    minute = timePicker.getCurrentMinute();

                    timeFormat = loadStoredValue();
                    String amPm;
                    String hourMinute;
                    int displayHour = hour;

                    // time format 1 is the 12 hour clock
                    if (timeFormat == 1 && hour > 11) {

                        if (hour != 12) {
                            displayHour = hour - 12;
                        }

                        amPm = "pm";

                    } else {
                        amPm = "am";
                    }

                    if (hour < 10) {
                        hourMinute = "0" + displayHour;
                    } else {
                        hourMinute = String.valueOf(displayHour);
                    }

                    if (minute < 10) {
                        hourMinute = hourMinute + ":" + "0" + minute;
                    } else {
                        hourMinute = hourMinute + ":" + minute;
                    }

                    if (timeFormat == 0) {
                        timeButtonLabel = hourMinute;

                    } else {//do for 12 hour clock

                        timeButtonLabel = hourMinute + " " + amPm;

                    }

                    alarmTwoButton.setText(timeButtonLabel);

                }

                timeDialog.dismiss();

                // make the text of the button a different text color
                int timeButtonColorChange = ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText);
                alarmTwoButton.setTextColor(timeButtonColorChange);

                updatePanelVisibility();

                String time2Change = inputField.getText().toString();
                String time31 = categoryInput.getText().toString();

                if (arguments2 != null) {

                    if ("PHONE CALL".equals(arguments2.getString("inputCategory"))) {
                        time2Change = (noteInput.getText().toString() + ":" + locationInput.getText().toString());
                        time31 = "PHONE CALL";
                    }

                    if ("QUICK ALARM".equals(arguments2.getString("inputCategory"))) {
                        time31 = "QUICK ALARM";
                    }

                    if ("SPEAKING ALARM".equals(arguments2.getString("inputCategory"))) {

                        time31 = "SPEAKING ALARM";
                    }

                    if ("ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {

                        time31 = "ANNOUNCE TIME";
                    }
                }

                // The picked time is passed in the conflict alert and auto snooze/dismiss slots,
                // while the alarm keeps the hour and minute from the arguments
                conflictAlert2 = 999;
                // Unlike the other handlers, these three are set on every save whatever the
                // category: a pick of 18:40 stores 18 and 40 in 24-hour form, never the 12-hour
                // display value.
                autoSnoozeLevel2 = hour;
                autoDismissLevel2 = minute;
                // arguments2 is read here without the null check used above, so this picker
                // requires arguments to be set; missing "hour" or "minute" keys read as 0.
                int hour2 = arguments2.getInt("hour");
                int minute2 = arguments2.getInt("minute");

                // The alarm's own time comes from hour2 and minute2, so the picked time reaches
                // updateAlarm only through the autoSnoozeLevel2 and autoDismissLevel2 slots.
                alarmScheduler.updateAlarm(addedTime, time2Change, year, month, day, hour2, minute2, alarmDay, alarmRepeatDay,
                        advancedOptionsAnimationStatus, advancedAnimationStatus, alarmType, repeatingAlarmType,
                        true, untilADateSetFlag, untilADatePreviousType, untilYear, untilMonth, untilDay,
                        manualRepeatCounter, manualRepeatUnitCounter, ringtoneType2, ringtoneUri,
                        ringtonePath, priority, time31, criticalityLevel, categorySpinnerOpen, categoryStuff, eventBase,
                        extraBool, eventOffset, eventActive, eventEnabled, eventPaused,
                        eventLevel, flagC, unattendedAlarmsType, autoSnoozeLevel2, autoDismissLevel2, secondaryEventLevel,
                        eventAllDay, conflictAlert2, alertFlag);

            }
        });

        // apply the bold font to the time set button
        TextView[] textViews = new TextView[1];

        textViews[0] = addButton;

        AlarmListAdapter.setBoldFonts(getActivity(), textViews);

        timeDialog.setView(basicOptionsView);
        timeDialog.show();

        // switch the picker to the 24 hour view when that format is set
        TimePicker tp = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);

        // Same format switch as the other pickers; this one is never preset, so it opens at the
        // picker's default time.
        if (loadStoredValue() == 0) {
            tp.setIs24HourView(true);
        } else {
            tp.setIs24HourView(false);
        }

    }

}
