/*
 * A dialog fragment for setting up an alarm or event, whose panels, tab colours and saved record
 * depend on the "inputCategory" string in arguments2. updatePanelVisibility shows, hides or
 * enables the option containers once both time and date buttons hold chosen values. The special
 * categories PHONE CALL, QUICK ALARM, SPEAKING ALARM and ANNOUNCE TIME each get their own layout.
 * initTabColors sets the starting tab look, and updateTabSelection redraws it from statusTabs.
 * saveAlarm gathers the many fields into one eventStore.addEvent call. The three show*Dialog
 * helpers open non-cancelable info dialogs and raise a flag that stays set until their CLOSE
 * button is pressed.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.ColorMatrixUtils;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import java.util.ArrayList;

public class MonthNames extends DialogFragment {
    /**
     * Selected tab index, read by updateTabSelection, which reacts only to 0 and 1, and passed
     * unchanged to addEvent on save.
     */
    private int statusTabs;

    /**
     * Repeat kind as a string such as "DailyAlarm"; saveAlarm maps it to a number and also stores
     * the string itself.
     */
    private String alarmType;

    private int repeatingAlarmType;
    private int manualRepeatCounter, manualRepeatUnitCounter;


    private boolean timeSetFlag, alertFlag, categorySpinnerOpen,eventActive,eventEnabled,eventPaused,flagC,allDay,extraBool;
    private int eventCount, unattendedAlarmsType, autoSnoozeLevel2,autoDismissLevel2,eventLevel,conflictAlert2,criticalityLevel;
    private String ringtoneUri, ringtonePath;

    private EditText inputField, categoryInput, locationInput, noteInput;
    private Button timeButton, dateButton, cancelButton,saveButton;
    private ImageButton previousButton, closeButton2, infoButton, helpButton;

    private AlertDialog alertDialog,alarmTypeDialog,confirmDialog,fileDialog,crescendoDialog;
    private boolean fileDialogOpen, crescendoShown, basicExpanded;

    private Context appContext;


    private LinearLayout basicRepeatingContainer, alarmLayout, advancedPanel,categoryContainer,criticalityContainer,secondaryPanel;
    private ScrollView scrollView;


    private EventStore eventStore;
    private long addedTime;
    /**
     * Holds the "inputCategory" string that picks one of the special layouts; every reader checks
     * it for null first.
     */
    private Bundle arguments2;


    /**
     * Raw day flags; updatePanelVisibility copies a value of exactly 1 into the matching *Active
     * boolean.
     */
    private int dayFlagA=0, dayFlagB=0, dayFlagC=0, hour, minute;

    private boolean dayFlagAActive = false;
    private boolean dayFlagBActive = false;
    private boolean dayFlagCActive = false;
    private int day, month, year, eventBase, eventOffset, ringtoneType2, alarmDay, priority, advancedAnimationStatus, advancedOptionsAnimationStatus;

    /**
     * Passed as-is to addEvent; nothing in the shown code adds items to it.
     */
    private ArrayList<String> spinnerItems = new ArrayList<>();


    /**
     * Picks the layout from the category in arguments2 and applies it only when the time/date
     * check below passes; otherwise no view is changed.
     */
    private void updatePanelVisibility() {
        boolean test=false;
        // test becomes true only for the four special categories, so the first branch below
        // handles every other category, including a missing one.
        if (arguments2!=null&&arguments2.getString("inputCategory")!=null)
            if ("PHONE CALL".equals(arguments2.getString("inputCategory")) || "QUICK ALARM".equals(arguments2.getString("inputCategory"))||"SPEAKING ALARM".equals(arguments2.getString("inputCategory")) || "ANNOUNCE TIME".equals(arguments2.getString("inputCategory")))
                test=true;


        if (timeButton.getText().toString() != "Time" && dateButton.getText().toString() != "Date") {

            if (!test) {
                // A normal category enables and fully shows every option container;
                // criticalityContainer only gets its alpha set here, and its enabled state is left
                // as it was.
                setEnabledRecursively(basicRepeatingContainer, true);
                basicRepeatingContainer.setAlpha(1);
                setEnabledRecursively(alarmLayout, true);
                alarmLayout.setAlpha(1);
                criticalityContainer.setAlpha(1);
                setEnabledRecursively(categoryContainer, true);
                categoryContainer.setAlpha(1);
                setEnabledRecursively(advancedPanel, true);
                advancedPanel.setAlpha(1);
            }else if ("PHONE CALL".equals(arguments2.getString("inputCategory"))) {
                setEnabledRecursively(basicRepeatingContainer, true);
                basicRepeatingContainer.setAlpha(1);
                alarmLayout.setAlpha(1);


            }  else if ("QUICK ALARM".equals(arguments2.getString("inputCategory"))) {

                // Alpha 0 hides the containers from view, but they still take up layout space and
                // are not disabled.
                basicRepeatingContainer.setAlpha(0);
                alarmLayout.setAlpha(0);

                // Swallow all touches so the scroll view cannot be scrolled
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });


            }else if ("SPEAKING ALARM".equals(arguments2.getString("inputCategory"))){
                // SPEAKING ALARM keeps the repeating and advanced options but hides the alarm,
                // category and criticality sections.
                setEnabledRecursively(basicRepeatingContainer, true);
                basicRepeatingContainer.setAlpha(1);
                alarmLayout.setAlpha(0);
                categoryContainer.setAlpha(0);
                criticalityContainer.setAlpha(0);
                setEnabledRecursively(advancedPanel, true);
                advancedPanel.setAlpha(1);
            }else if ("ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))){
                // ANNOUNCE TIME is like SPEAKING ALARM except that the repeating container is
                // enabled while still set to alpha 0, so it stays enabled but invisible.
                setEnabledRecursively(basicRepeatingContainer, true);
                basicRepeatingContainer.setAlpha(0);
                alarmLayout.setAlpha(0);
                categoryContainer.setAlpha(0);
                criticalityContainer.setAlpha(0);
                setEnabledRecursively(advancedPanel, true);
                advancedPanel.setAlpha(1);
            }

            // The flags only switch on here: a later value other than 1 never resets an active
            // flag to false.
            if (dayFlagA == 1) dayFlagAActive = true;
            if (dayFlagB == 1) dayFlagBActive = true;
            if (dayFlagC == 1) dayFlagCActive = true;

        }
    }
    /**
     * Turns alarmType into the numeric typeDay code and saves one event that mixes the three
     * arguments with the fragment's current fields; the argument order must match what addEvent
     * expects.
     */
    public void saveAlarm(int dayFlagA2, int amount, int dayFlagC2) {
        int typeDay = 0;

        // A switch on a null String throws NullPointerException, so alarmType must be set before
        // saving; an unlisted value leaves typeDay at 0.
        switch (alarmType) {
            case "HourlyAlarm": typeDay = 1; break;
            case "DailyAlarm": typeDay = 2; break;
            // Example: "WeeklyAlarm" gives typeDay 3, and "Manual" gives 9.
            case "WeeklyAlarm": typeDay = 3; break;
            case "MonthlyAlarm": typeDay = 4; break;
            case "YearlyAlarm": typeDay = 5; break;
            case "DaysOfWeek": typeDay = 6; break;
            case "DaysOfMonth": typeDay = 7; break;
            case "MonthsOfYear": typeDay = 8; break;
            case "Manual": typeDay = 9; break;

        }

        String inputText = inputField.getText().toString();
        String categoryName= categoryInput.getText().toString();

        if (arguments2!=null&&arguments2.getString("inputCategory")!=null)
            if ("PHONE CALL".equals(arguments2.getString("inputCategory")) ) {


                // For PHONE CALL the saved text is built from the two other inputs joined by a
                // colon, e.g. "Office" and "call back" become "Office:call back", and the category
                // is forced to "PHONE CALL".
                inputText = locationInput.getText() + ":"+noteInput.getText();
                categoryName="PHONE CALL";
            }

        // Store the event with all current settings
        eventStore.addEvent(
                addedTime,
                inputText,
                year,
                month,
                day,
                hour,
                minute,
                statusTabs,
                alarmDay,
                advancedOptionsAnimationStatus,
                advancedAnimationStatus,
                alarmType,
                repeatingAlarmType,
                timeSetFlag,
                true,
                typeDay,
                dayFlagA2,
                amount,
                dayFlagC2,
                manualRepeatCounter,
                manualRepeatUnitCounter,
                ringtoneType2,
                ringtoneUri,
                ringtonePath,
                criticalityLevel,
                categoryName,
                priority,
                categorySpinnerOpen,
                spinnerItems,
                eventBase,
                extraBool,
                eventOffset,
                eventActive,
                eventEnabled,
                eventPaused,
                eventCount,
                flagC,
                unattendedAlarmsType,
                autoSnoozeLevel2,
                autoDismissLevel2,
                eventLevel,
                allDay,
                conflictAlert2,
                alertFlag
        );

    }
    /**
     * Sets the starting tab state: the save button is shown as selected, and closeButton2 is
     * disabled and dimmed to 40% opacity.
     */
    private void initTabColors() {
        Drawable bg_tabs_clicked_on = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_tabs_clicked_on);
        Drawable bg_tabs_clicked_off = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_tabs_clicked_off);

        // Gives the "on" drawable to saveButton and the "off" drawable to cancelButton, the same
        // pairing updateTabSelection uses when statusTabs is 0.
        AlarmScheduler.setBackgroundCompat(saveButton, bg_tabs_clicked_on);
        AlarmScheduler.setBackgroundCompat(cancelButton, bg_tabs_clicked_off);

        closeButton2.setEnabled(false);
        closeButton2.setAlpha(0.4f);
        // Default colours come first so that the category checks below can override them.
        previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));
        closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));

        if (arguments2!=null&&arguments2.getString("inputCategory")!=null) {
            // The two ifs are not chained with else, but a category string can match only one of
            // them, so at most one override runs.
            if ("SPEAKING ALARM".equals(arguments2.getString("inputCategory"))) {

                previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_alarm_complete_without_alpha_pressed));
                closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_alarm_complete_without_alpha));

            }  if ("ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {

                previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha_pressed));
                closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha));

            }
        }

    }
    /**
     * Redraws the tab buttons and panels for statusTabs; any value other than 0 or 1 leaves every
     * view unchanged.
     */
    private void updateTabSelection() {
        Drawable bg_tabs_clicked_on = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_tabs_clicked_on);
        Drawable bg_tabs_clicked_off = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_tabs_clicked_off);
        if (statusTabs == 0) {


            // Tab 0 marks saveButton as the active tab, and tab 1 below swaps the two drawables.
            AlarmScheduler.setBackgroundCompat(saveButton, bg_tabs_clicked_on);
            AlarmScheduler.setBackgroundCompat(cancelButton, bg_tabs_clicked_off);



            // Both tabs show advancedPanel and hide secondaryPanel, so switching tabs changes only
            // colours and button backgrounds here.
            secondaryPanel.setVisibility(View.GONE);
            advancedPanel.setVisibility(View.VISIBLE);

            previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));
            closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));

            if (arguments2!=null&&arguments2.getString("inputCategory")!=null) {
                // For the special categories the pressed/unpressed colour pair is assigned one way
                // for tab 0 and swapped for tab 1.
                if ("SPEAKING ALARM".equals(arguments2.getString("inputCategory"))) {

                    previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_alarm_complete_without_alpha_pressed));
                    closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_alarm_complete_without_alpha));

                }  if ("ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {

                    previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha_pressed));
                    closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha));

                }
            }
        } else if (statusTabs == 1) {
            AlarmScheduler.setBackgroundCompat(saveButton, bg_tabs_clicked_off);
            AlarmScheduler.setBackgroundCompat(cancelButton, bg_tabs_clicked_on);

            secondaryPanel.setVisibility(View.GONE);
            advancedPanel.setVisibility(View.VISIBLE);

            closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));
            // On tab 1, previousButton gets the platform orange unless a special category
            // overrides it just below.
            previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.holo_orange_light));

            if (arguments2!=null&&arguments2.getString("inputCategory")!=null) {
                if ("SPEAKING ALARM".equals(arguments2.getString("inputCategory"))) {

                    previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_alarm_complete_without_alpha));
                    closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_alarm_complete_without_alpha_pressed));

                }  if ("ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {

                    previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha));
                    closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha_pressed));

                }
            }
        }
    }

    /**
     * Applies a colour filter to the view's background, which must not be null or getBackground()
     * calls throw.
     */
    public static void adjustBrightness(View view)
    {
        ColorMatrix cmW =  new ColorMatrix();

        Log.d("Logging : Before "," - adjustBrightnessColor");
        float brightness=95;
        // A Drawable holds a single colour filter, so the filter set here is replaced by the
        // alphaFilter call below; both filters are built from the same cmW instance.
        view.getBackground().setColorFilter(ColorMatrixUtils.brightnessFilter(cmW, brightness));
        Log.d("Logging : After  "," - adjustBrightnessColor");

        // The value -23 is passed to ColorMatrixUtils.alphaFilter together with the cmW already
        // used for brightness.
        float alpha=-23;
        view.getBackground().setColorFilter(ColorMatrixUtils.alphaFilter(cmW, alpha));




    }
    /**
     * Same two-step filter as adjustBrightness, but with brightness 18 and alpha -58; the second
     * setColorFilter call again replaces the first.
     */
    public static void adjustContrast(View view) {

        ColorMatrix cmW =  new ColorMatrix();

        // Brightness
        float brightness=18;
        view.getBackground().setColorFilter(ColorMatrixUtils.brightnessFilter(cmW, brightness));

        // Opacity
        float alpha=-58;
        view.getBackground().setColorFilter(ColorMatrixUtils.alphaFilter(cmW, alpha));

    }

    /**
     * Shows the "Volume summary" info dialog; fileDialogOpen stays true from here until its CLOSE
     * button is pressed.
     */
    private void showVolumeSummaryDialog() {

        fileDialogOpen=true;

        AlertDialog.Builder alertDialogInfoBuilder = new AlertDialog.Builder(getActivity(),R.style.MaterialThemeAlertDialog );
        alertDialogInfoBuilder
                .setTitle("Volume summary")
                .setMessage("Wake up with a voice message giving you a summary of today's pending tasks/alarms, upon hitting \"Dismiss\" button.\n\nAvailable for repeating alarms only.")
                .setCancelable(false)
                .setPositiveButton("CLOSE",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        fileDialogOpen=false;

                    }
                });
        // Styling has to come after show(), because the dialog's title, message and button views
        // are only created then; before it getButton returns null.
        fileDialog = alertDialogInfoBuilder.show();

        TextView title = (TextView) fileDialog.findViewById(R.id.alertTitle);
        title.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        AlarmListAdapter.setBoldFonts(getContext(),title);

        // title_template is the dialog's title container, restyled here with a custom background
        // drawable.
        LinearLayout dialogTitle = (LinearLayout) fileDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(dialogTitle, ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));

        TextView textView = (TextView) fileDialog.findViewById(android.R.id.message);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(),textView);

        fileDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        ((AlertDialog) fileDialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));

        final Button positiveButton = ((AlertDialog) fileDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(),positiveButton);
    }
    /**
     * Same pattern as showVolumeSummaryDialog, but it shows the crescendo text and crescendoShown
     * tracks whether it is open.
     */
    private void showVolumeCrescendoDialog() {

        crescendoShown=true;

        AlertDialog.Builder alertDialogInfoBuilder = new AlertDialog.Builder(getActivity(),R.style.MaterialThemeAlertDialog );
        alertDialogInfoBuilder
                .setTitle("Volume crescendo")
                .setMessage("Volume will build up gradually over time.\n\neg:- Selecting a value of 10 minutes will cause volume to build up gradually from lowest to max volume over a period of 10 minutes ")
                .setCancelable(false)
                .setPositiveButton("CLOSE",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        crescendoShown=false;

                    }
                });
        // crescendoDialog keeps the shown instance so other code can reach it while crescendoShown
        // is true.
        crescendoDialog = alertDialogInfoBuilder.show();

        TextView title = (TextView) crescendoDialog.findViewById(R.id.alertTitle);
        title.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        AlarmListAdapter.setBoldFonts(getContext(),title);

        LinearLayout dialogTitle = (LinearLayout) crescendoDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(dialogTitle, ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));

        TextView textView = (TextView) crescendoDialog.findViewById(android.R.id.message);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(),textView);

        crescendoDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        ((AlertDialog) crescendoDialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));

        final Button positiveButton = ((AlertDialog) crescendoDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(),positiveButton);
    }
    /**
     * Shows the quick-alarm explanation, using basicExpanded as its open flag and alertDialog as
     * its handle.
     */
    private void showQuickAlarmDialog() {

        basicExpanded=true;

        AlertDialog.Builder alertDialogInfoBuilder = new AlertDialog.Builder(getActivity(),R.style.MaterialThemeAlertDialog );
        alertDialogInfoBuilder
                .setTitle("Quick alarm")
                .setMessage("Set up a basic, one time alarm/task.\n\nValues for volume, snooze, ringtone etc. will be picked up from \"Settings\". \n\nFor fully customizable alarm/task with repeating alarms option, use the other alarm option.")
                .setCancelable(false)
                .setPositiveButton("CLOSE",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        basicExpanded=false;

                    }
                });
        // show() builds and displays the dialog in one step; the styling below depends on views
        // that exist only after this call.
        alertDialog = alertDialogInfoBuilder.show();

        TextView title = (TextView) alertDialog.findViewById(R.id.alertTitle);
        title.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        AlarmListAdapter.setBoldFonts(getContext(),title);

        LinearLayout dialogTitle = (LinearLayout) alertDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(dialogTitle, ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));

        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(),textView);

        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));

        final Button positiveButton = ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(),positiveButton);
    }
}
