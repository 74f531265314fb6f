/*
 * Shows five read-only help dialogs about alarm options, and turns weekday, day-label and month
 * strings into small integers. Each dialog method follows the same order: it raises its open flag,
 * builds a themed AlertDialog with a single CLOSE button that cannot be cancelled, shows it, and
 * then restyles the title, the title bar, the message, the window background and the button. The
 * CLOSE listener lowers the same flag, so each flag stays true exactly while its dialog waits to
 * be closed. The three static converters share no state with the dialogs; each matches its
 * argument exactly and returns 0 for any string it does not list.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;

// Builders for the informational alert dialogs and static helpers that map day and month names to numbers.
public class MonthNames extends DialogFragment {

    /**
     * Context from which every show method resolves colors and drawables, so it has to refer to a
     * live Context before any of those methods runs.
     */
    private Context appContext;
    private ImageButton closeButton, previousButton;
    private TextView summaryText;
    private boolean dirtyFlag = false;
    private boolean endSelected = false;

    /**
     * Open flags: each is set to true at the start of its show method and back to false only in
     * that dialog's CLOSE handler; advancedExpanded plays this role for the speaking alarm dialog.
     */
    private boolean unattendedDialogOpen, preAlertDialogOpen, advancedExpanded;
    /**
     * References to the shown dialogs, reassigned on every call so each points at the most recent
     * instance; the announce dialog is stored in alarmTypeDialog.
     */
    private AlertDialog alarmTypeDialog,unattendedDialog,preAlertDialog, alarmDialog2;


    /**
     * Explains the three unattended-alarm behaviours, each with a 30 second example, and keeps
     * unattendedDialogOpen true for as long as the dialog stays up.
     */
    private void showUnattendedAlarmsDialog(){
        unattendedDialogOpen = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);
        // The dialog cannot be cancelled, so the back key and touches outside it do not dismiss
        // it; pressing CLOSE is the only path that resets the flag.
        builder.setTitle("Unattended alarms")
                .setMessage("\"Default\":    Alarm will keep on ringing indefinitely until unattended i.e. until you don't press either snooze or dismiss button.\n\n"
                        + "\"Auto snooze\":    \neg: You choose a value of 30 seconds. \nIf alarm is unattended for more than 30 seconds, alarm will auto snooze(snoozes for a duration as specified for \"Snooze\" option)  \n\n"
                        + "\"Auto dismiss\":    \neg: You choose a value of 30 seconds. \nIf alarm is unattended for more than 30 seconds, alarm will auto dismiss.\n"
                        + "In case of a repeating alarm eg. \"Daily\" alarm, today's alarm will be auto dismissed, but future alarms will ring as usual")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        unattendedDialogOpen = false;
                    }
                });



        // show() both creates and displays the dialog; the view lookups below must come after it
        // because the title, message and button views exist only once the dialog has been created.
        unattendedDialog = builder.show();



        // alertTitle belongs to the support library's dialog layout; if the layout lacked that id,
        // findViewById would return null and the next call would throw.
        TextView textView = (TextView) unattendedDialog.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        // COMPLEX_UNIT_SP makes the 20-unit title size follow the user's font-scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        AlarmListAdapter.setBoldFonts(getContext(), textView);


        // The title bar is cast to LinearLayout, so the title_template view in the dialog layout
        // must be a LinearLayout or this cast throws ClassCastException.
        AlarmScheduler.setBackgroundCompat((LinearLayout)unattendedDialog.findViewById(R.id.title_template),
                ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));


        // android.R.id.message is the framework id of the body text set through setMessage.
        TextView textView2 = (TextView) unattendedDialog.findViewById(android.R.id.message);
        textView2.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(), textView2);

        unattendedDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        // The positive button is looked up twice, once to color it and once to hand it to
        // setBoldFonts; both lookups return the CLOSE button added by setPositiveButton.
        unattendedDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));
        Button buttonClose = unattendedDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(), buttonClose);

    }

    /**
     * Follows the same build, show and restyle sequence as the unattended dialog; its message
     * works one example: with an 8:00 alarm and a 30 minute value, the pre alert rings at 7:30.
     */
    private void showPreAlertDialog(){
        preAlertDialogOpen = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);
        builder.setTitle("Pre Alert Alarm")
                .setMessage("Will cause a pre alert alarm, prior to main alarm .\n\n"
                        + "eg:- You have set up an alarm at 8:00.\n"
                        + "Selecting a value of 30 mins will cause a pre alert alarm 30 mins prior to main alarm i.e. at 7:30")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        preAlertDialogOpen = false;
                    }
                });



        preAlertDialog = builder.show();



        TextView textView = (TextView) preAlertDialog.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        AlarmListAdapter.setBoldFonts(getContext(), textView);


        AlarmScheduler.setBackgroundCompat((LinearLayout)preAlertDialog.findViewById(R.id.title_template),
                ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));


        TextView textView2 = (TextView) preAlertDialog.findViewById(android.R.id.message);
        textView2.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(), textView2);

        preAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        preAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));
        Button buttonClose = preAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(), buttonClose);

    }

    /**
     * Open flags for the conflict and announce dialogs, following the same rule as the flags
     * above: set when the dialog is shown, cleared on CLOSE.
     */
    private boolean conflictShown, announceShown;
    private AlertDialog conflictDialog2, announceDialog;

    /**
     * Describes the conflict window as applied on both sides of the alarm time: a 30 minute value
     * around an 8:15 alarm covers 7:45 to 8:45.
     */
    private void showConflictingAlarmsDialog(){
        conflictShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);
        builder.setTitle("Conflicting alarms alert")
                .setMessage("While saving an alarm, you will be alerted if there are conflicting alarms.\n\n"
                        + "eg:- You have set up an alarm at 8:15. \nSelecting a value of 30 mins will alert you, if you have already set up alarms between 7:45 & 8:45 ")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        conflictShown = false;
                    }
                });



        conflictDialog2 = builder.show();



        TextView textView = (TextView) conflictDialog2.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        AlarmListAdapter.setBoldFonts(getContext(), textView);


        AlarmScheduler.setBackgroundCompat((LinearLayout)conflictDialog2.findViewById(R.id.title_template),
                ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));


        TextView textView2 = (TextView) conflictDialog2.findViewById(android.R.id.message);
        textView2.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(), textView2);

        conflictDialog2.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        conflictDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));
        Button buttonClose = conflictDialog2.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(), buttonClose);

    }

    /**
     * Announce-time help; the shown dialog is kept in alarmTypeDialog rather than announceDialog,
     * so any code that needs this instance must read alarmTypeDialog.
     */
    private void showAnnounceDialog(){
        announceShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);
        builder.setTitle("Announce time")
                .setMessage("Chimes with annoucement of time at recurring intervals of 15/30/ mins, 1/2/3/4/....22/23 hours")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        announceShown = false;
                    }
                });



        alarmTypeDialog = builder.show();



        TextView textView = (TextView) alarmTypeDialog.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        AlarmListAdapter.setBoldFonts(getContext(), textView);


        AlarmScheduler.setBackgroundCompat((LinearLayout)alarmTypeDialog.findViewById(R.id.title_template),
                ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));


        TextView textView2 = (TextView) alarmTypeDialog.findViewById(android.R.id.message);
        textView2.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(), textView2);

        alarmTypeDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        alarmTypeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));
        Button buttonClose = alarmTypeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(), buttonClose);
    }

    /**
     * Speaking alarm help, which also tells the user how to install English voice data for
     * text-to-speech; its open state is tracked in advancedExpanded.
     */
    private void showSpeakingAlarmDialog(){
        advancedExpanded = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);
        builder.setTitle("Speaking alarm")
                .setMessage("Wake up in the morning with an alarm, which speaks out your scheduled reminders for rest of the day.\n\n"
                        + "Just the kind of motivation one needs to get charged up & brace up for the challenges, one day at a time.\n\n"
                        + "If speech is not working, then install voice data for English language as follows : \n"
                        + "Go to Settings - Accessibility - TextToSpeech output - Select Google Text-to-speech engine - Install voice data - English(United States)")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        advancedExpanded = false;
                    }
                });



        alarmDialog2 = builder.show();



        TextView textView = (TextView) alarmDialog2.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        AlarmListAdapter.setBoldFonts(getContext(), textView);


        AlarmScheduler.setBackgroundCompat((LinearLayout)alarmDialog2.findViewById(R.id.title_template),
                ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));


        TextView textView2 = (TextView) alarmDialog2.findViewById(android.R.id.message);
        textView2.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(), textView2);

        alarmDialog2.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        alarmDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));
        Button buttonClose = alarmDialog2.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(), buttonClose);
    }

    /**
     * Maps an exact English weekday name to 1 for Monday through 7 for Sunday. The match is
     * case-sensitive, so "monday" or "Mon" returns the default 0. A switch on a String calls
     * hashCode on it, so a null argument throws NullPointerException. The numbering starts at
     * Monday, unlike java.util.Calendar, where SUNDAY is 1, so the values must be converted before
     * they are used with Calendar.
     */
    public static int weekdayNumber(String min){

        // No case assigns 0, so 0 is returned only for unmatched input and can serve as the
        // not-found result.
        int dayNumber = 0;

        switch(min){
            case "Monday" : dayNumber = 1;
                break;
            case "Tuesday" : dayNumber = 2;
                break;
            case "Wednesday" : dayNumber = 3;
                break;
            case "Thursday" : dayNumber = 4;
                break;
            case "Friday" : dayNumber = 5;
                break;
            case "Saturday" : dayNumber = 6;
                break;
            // Sunday comes last with 7, so the week runs from Monday at 1 to Sunday at 7.
            case "Sunday" : dayNumber = 7;
                break;
        }

        return dayNumber;
    }

    /**
     * Parses labels of the form DayN for N from 1 to 31: "Day12" returns 12, while "Day0",
     * "Day32", "day5" and "Day05" match no case and return 0. A null argument throws
     * NullPointerException, as in weekdayNumber.
     */
    public static int dayLabelNumber(String min){

        int dayNumber = 0;

        switch(min){
            case "Day1" : dayNumber = 1;
                break;
            case "Day2" : dayNumber = 2;
                break;
            case "Day3" : dayNumber = 3;
                break;
            case "Day4" : dayNumber = 4;
                break;
            case "Day5" : dayNumber = 5;
                break;
            case "Day6" : dayNumber = 6;
                break;
            case "Day7" : dayNumber = 7;
                break;
            case "Day8" : dayNumber = 8;
                break;
            case "Day9" : dayNumber = 9;
                break;
            case "Day10" : dayNumber = 10;
                break;
            case "Day11" : dayNumber = 11;
                break;
            case "Day12" : dayNumber = 12;
                break;
            case "Day13" : dayNumber = 13;
                break;
            case "Day14" : dayNumber = 14;
                break;
            case "Day15" : dayNumber = 15;
                break;
            case "Day16" : dayNumber = 16;
                break;
            case "Day17" : dayNumber = 17;
                break;
            case "Day18" : dayNumber = 18;
                break;
            case "Day19" : dayNumber = 19;
                break;
            case "Day20" : dayNumber = 20;
                break;
            case "Day21" : dayNumber = 21;
                break;
            case "Day22" : dayNumber = 22;
                break;
            case "Day23" : dayNumber = 23;
                break;
            case "Day24" : dayNumber = 24;
                break;
            case "Day25" : dayNumber = 25;
                break;
            case "Day26" : dayNumber = 26;
                break;
            case "Day27" : dayNumber = 27;
                break;
            case "Day28" : dayNumber = 28;
                break;
            case "Day29" : dayNumber = 29;
                break;
            case "Day30" : dayNumber = 30;
                break;
            case "Day31" : dayNumber = 31;
                break;
        }

        return dayNumber;
    }

    /**
     * Maps three-letter English month abbreviations to 1 for Jan through 12 for Dec; for example
     * "Sep" gives 9. Full names such as "September" and lowercase forms return 0. The result
     * starts at 1, so subtract 1 before passing it to the MONTH field of java.util.Calendar, which
     * starts at 0.
     */
    public static int monthNumber(String min){

        // Despite its name, this local holds the month number.
        int dayNumber = 0;

        switch(min){
            case "Jan" : dayNumber = 1;
                break;
            case "Feb" : dayNumber = 2;
                break;
            case "Mar" : dayNumber = 3;
                break;
            case "Apr" : dayNumber = 4;
                break;
            case "May" : dayNumber = 5;
                break;
            case "Jun" : dayNumber = 6;
                break;
            case "Jul" : dayNumber = 7;
                break;
            case "Aug" : dayNumber = 8;
                break;
            case "Sep" : dayNumber = 9;
                break;
            case "Oct" : dayNumber = 10;
                break;
            case "Nov" : dayNumber = 11;
                break;
            case "Dec" : dayNumber = 12;
                break;
        }

        // 0 never names a month, so a caller can test for it to detect input that was not
        // recognised.
        return dayNumber;
    }

}
