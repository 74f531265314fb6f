/*
 * Drives a screen for choosing how an alarm ringtone plays: once, for a chosen duration, or in a
 * loop. initRingtoneSettings binds the views, marks the starting mode through selectMode2,
 * positions the duration seekbar and attaches listeners. The seekbar listener then keeps the shown
 * duration, the explanation text and customSeekbarProgress in step with the slider. Two builders
 * show help dialogs that Back cannot close, styled after show(). Static helpers turn a slider
 * position 0 to 6 into display text, using the same seven steps (5 s, 10 s, 15 s, 30 s, 45 s, 1
 * min, 2 min) everywhere.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * initRingtoneSettings, selectMode2 and the seekbar listener share the fields. The view fields
 * stay null until initRingtoneSettings looks them up, so selectMode2 only works after that lookup.
 */
public class SettingsActivity extends AppCompatActivity
{
    private boolean settingFlag;
    /**
     * Set by selectMode2 to whichever of the three mode buttons it last marked as selected.
     */
    private Button confirmButton;
    /**
     * Set to 1 by onStopTrackingTouch when a drag on the duration seekbar ends.
     */
    private int fadeInMode;
    /**
     * Last position of the duration seekbar, 0 to 6. While it holds 999, initRingtoneSettings
     * starts the slider at 3 (30 sec) instead of at the passed duration.
     */
    private int customSeekbarProgress;
    Calendar calendar;

    //Ringtone settings
    private Button firstToggleButton, onceButton, customDurationButton, loopButton;
    private SeekBar durationSeekBar;
    private LinearLayout customDurationLayout, infoSeekbarLayout, alarmOptionsLayout;
    private TextView fadeInLabel, descriptionText, headerText, durationValueText,
            customDurationLabel, summaryText, infoText;
    private Space spacer;
    /**
     * One listener object shared by the help button and the three mode buttons;
     * initRingtoneSettings attaches whatever it holds at that moment.
     */
    private View.OnClickListener modeClickListener;


    /**
     * Back is swallowed: super is never called, so the Back key does not finish this activity.
     */
    @Override
    public void onBackPressed()
    {
        // Do nothing
    }

    /** Sets up the ringtone play mode buttons and the custom duration seekbar. */
    private void initRingtoneSettings(int mode, int durationSelected)
    {

        // Every view field is looked up first, because selectMode2 below reads headerText,
        // customDurationLabel, summaryText and the three buttons.
        fadeInLabel = findViewById(R.id.textView_play_ringtone_settings);
        descriptionText = findViewById(R.id.textView_title_playRingtone);
        headerText = findViewById(R.id.textView_play_ringtone_once);
        customDurationLabel= findViewById(R.id.textView_play_ringtone_custom_duration);
        summaryText = findViewById(R.id.textView_play_ringtone_loop);
        durationValueText = findViewById(R.id.textView_seekbar_play_ringtone_custom_duration);
        firstToggleButton = findViewById(R.id.button_help_playRingtone);
        onceButton = findViewById(R.id.button_play_ringtone_once);
        customDurationButton = findViewById(R.id.button_play_ringtone_custom_duration);
        loopButton = findViewById(R.id.button_play_ringtone_loop);
        durationSeekBar = findViewById(R.id.seekBar_play_ringtone_custom_duration);
        spacer = findViewById(R.id.space_play_ringtone);
        customDurationLayout = findViewById(R.id.linearLayout_play_ringtone_custom_duration_seekbar);
        infoSeekbarLayout = findViewById(R.id.linearLayout_play_ringtone_info_seekbar);

        // set the normal color
        highlightButton(onceButton);
        highlightButton(customDurationButton);
        highlightButton(loopButton);

        //set the selected item color
        switch (mode)
        {
            // Mode 0 selects the once button, 1 the custom duration button, 2 the loop button;
            // only mode 1 shows the seekbar row. Any other value selects no button and leaves the
            // row's visibility as the layout set it.
            case 0:
                selectMode2(R.id.button_play_ringtone_once);
                customDurationLayout.setVisibility(View.GONE);
                break;
            case 1:
                selectMode2(R.id.button_play_ringtone_custom_duration);
                customDurationLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                selectMode2(R.id.button_play_ringtone_loop);
                customDurationLayout.setVisibility(View.GONE);
                break;
        }

        // update alarm mode
        firstToggleButton.setOnClickListener(modeClickListener);
        // All four buttons share modeClickListener, so it has to tell them apart by view id. The
        // field's current value is attached here; assigning the field after this call does not
        // reach the buttons.
        onceButton.setOnClickListener(modeClickListener);
        customDurationButton.setOnClickListener(modeClickListener);
        loopButton.setOnClickListener(modeClickListener);
        //init seekbar
        durationSeekBar = (SeekBar)findViewById(R.id.seekBar_play_ringtone_custom_duration);
        durationValueText = (TextView)findViewById(R.id.textView_seekbar_play_ringtone_custom_duration);
        // infoText is looked up only at this point, after the mode switch, and every later branch
        // writes to it.
        infoText = (TextView)findViewById(R.id.textView_play_ringtone_info);

        // Seven positions, 0 to 6, one for each step that getDurationLabel and the switches below
        // know; any other position shows no text.
        durationSeekBar.setMax(6);



        // Any durationSelected other than 999 positions the slider. Example: durationSelected 5
        // with customSeekbarProgress 999 sets both to 3, so the slider lands on 3 and shows 30
        // sec. The reassigned local then also drives the mode 1 switch further down.
        if(durationSelected!=999)

        {  // just incase
            if(customSeekbarProgress==999)
            { //first time
                customSeekbarProgress = 3;
                durationSelected = 3;
            }
            // This setProgress runs before the change listener is attached below, so no callback
            // updates the text; that is why the label is set directly on the next line.
            durationSeekBar.setProgress(durationSelected);
            durationValueText.setText(getDurationLabel(durationSelected));

        }
        else
        {
            // With durationSelected 999 the slider keeps the position it already has, and only the
            // info text for once or loop is set; mode 1 gets no text here.
            if(mode==0)
            {
                infoText.setText("Ringtone will play only once");
            }
            else
            {
                if(mode==2)
                {
                    infoText.setText("Ringtone will keep ringing in a loop");
                }
            }
        }
        // For mode 1 the label and info text are rewritten from durationSelected, replacing the
        // label set above with the same wording. With 999 no case matches, so both texts stay as
        // they were.
        if(mode==1)

        { switch (durationSelected)
        {
            case 0:
                durationValueText.setText("5 sec");
                infoText.setText("Ringtone will play for 5 sec before alarm becomes silent");
                break;
            case 1:
                durationValueText.setText("10 sec");
                infoText.setText("Ringtone will play for 10 sec before alarm becomes silent");
                break;
            case 2:
                durationValueText.setText("15 sec");
                infoText.setText("Ringtone will play for 15 sec before alarm becomes silent");
                break;
            case 3:
                durationValueText.setText("30 sec");
                infoText.setText("Ringtone will play for 30 sec before alarm becomes silent");
                break;
            case 4:
                durationValueText.setText("45 sec");
                infoText.setText("Ringtone will play for 45 sec before alarm becomes silent");
                break;
            case 5:
                durationValueText.setText("1 min");
                infoText.setText("Ringtone will play for 1 min before alarm becomes silent");
                break;
            case 6:
                durationValueText.setText("2 min");
                infoText.setText("Ringtone will play for 2 min before alarm becomes silent");
                break;
        }

        }
        else
        {
            // Modes 0 and 2 get their info text here even when the slider branch above ran; any
            // other mode leaves it unchanged.
            if(mode==0)
            {
                infoText.setText("Ringtone will play only once");
            }
            else
            {
                if(mode==2)
                {
                    infoText.setText("Ringtone will keep ringing in a loop");
                }
            }
        }

        // Attached last, after the starting progress is in place, so only later changes reach it.
        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Recorded for every change, including programmatic setProgress calls, because
                // fromUser is not checked.
                customSeekbarProgress = progress;
                // Same seven steps as getDurationLabel and getRingtoneDurationText; for example,
                // progress 4 shows 45 sec and the matching 45 sec sentence.
                switch (progress)
                {
                    case 0:
                        durationValueText.setText("5 sec");
                        infoText.setText("Ringtone will play for 5 sec before alarm becomes silent");
                        break;
                    case 1:
                        durationValueText.setText("10 sec");
                        infoText.setText("Ringtone will play for 10 sec before alarm becomes silent");
                        break;
                    case 2:
                        durationValueText.setText("15 sec");
                        infoText.setText("Ringtone will play for 15 sec before alarm becomes silent");
                        break;
                    case 3:
                        durationValueText.setText("30 sec");
                        infoText.setText("Ringtone will play for 30 sec before alarm becomes silent");
                        break;
                    case 4:
                        durationValueText.setText("45 sec");
                        infoText.setText("Ringtone will play for 45 sec before alarm becomes silent");
                        break;
                    case 5:
                        durationValueText.setText("1 min");
                        infoText.setText("Ringtone will play for 1 min before alarm becomes silent");
                        break;
                    case 6:
                        durationValueText.setText("2 min");
                        infoText.setText("Ringtone will play for 2 min before alarm becomes silent");
                        break;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Android calls this only when a touch drag on the slider ends, not on
                // programmatic changes, so fadeInMode becomes 1 only after the user moves the
                // slider.
                fadeInMode = 1;
            }
        });
    }
    /** Updates the display based on which button receives the click. */
    private void selectMode2(int viewId) {
        // update selected item color
        ArrayList<TextView> tvList = new ArrayList<TextView>();
        // Reads three label fields, so initRingtoneSettings must have assigned them first;
        // otherwise the list holds nulls.
        tvList.add(headerText);
        tvList.add(customDurationLabel);
        tvList.add(summaryText);

        // Only the chosen button and its label are restyled here; the other two buttons are not
        // touched. An id other than these three changes nothing, not even confirmButton.
        switch (viewId) {
            case R.id.button_play_ringtone_once: {
                onceButton.setTextColor(Color.WHITE);

                Drawable background1 = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(onceButton, background1);

                confirmButton = onceButton;
                // colorTextViews runs over all three labels before the chosen label is coloured,
                // so the selected colour is the last one applied to it.
                colorTextViews(tvList,this);
                headerText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            }
            case R.id.button_play_ringtone_custom_duration: {
                customDurationButton.setTextColor(Color.WHITE);

                Drawable background1 = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(customDurationButton, background1);

                confirmButton = customDurationButton;
                colorTextViews(tvList,this);
                customDurationLabel.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            }
            case R.id.button_play_ringtone_loop: {

                loopButton.setTextColor(Color.WHITE);

                Drawable background1 = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(loopButton, background1);

                confirmButton = loopButton;
                colorTextViews(tvList,this);
                summaryText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            }
        }
    }
    /**
     * Help dialog on the three ringtone play modes. setCancelable(false) ignores Back and outside
     * taps, so only CLOSE ends it; its empty handler leaves the closing to AlertDialog's default
     * dismiss on a button press.
     */
    private void showMinimumDisturbanceDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this,R.style.MaterialThemeAlertDialog);
        builder.setTitle("Minimum disturbance options")
                .setMessage("\n\nTo ensure minimum disturbance to others, you can configure to play ringtone in 3 ways :\n\nOnly once :\nIn this case alarm ring only once." +
                        "\nPreferably choose a very short notification/ringtone sound(5 sec or less).\nThough the reminder screen will remain on front silently, waiting for action on your part" +
                        "\n\nCustom duration :\nAlarm/ringtone selected will ring for a duration selected by you & then it will become silent." +
                        "\n\nRepeatedly in a loop :\nAlarm/ringtone selected will keep ringing in a loop indefinitely till you manually snooze or dismiss the reminder."+
                        "\n\n")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });


        // The title, title bar, message and button views exist only once show() has built the
        // dialog, so all styling lookups follow it. Done earlier, they would return null and the
        // calls on them would throw.
        AlertDialog alert = builder.show();
        TextView alertTitle = (TextView)alert.findViewById(R.id.alertTitle);
        alertTitle.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.color_alert_dialog_text));
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        AlarmListAdapter.setBoldFonts(SettingsActivity.this, alertTitle);

        LinearLayout titleTemplate = (LinearLayout)alert.findViewById(R.id.title_template);
        Drawable background2 = ContextCompat.getDrawable(SettingsActivity.this, R.drawable.alert_dialog_device_instructions_title_background);
        AlarmScheduler.setBackgroundCompat(titleTemplate,background2);

        // Get TextView for message
        TextView alertMessage = (TextView)alert.findViewById(android.R.id.message);
        alertMessage.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(SettingsActivity.this, alertMessage);
        // The window background is swapped after the inner views are styled, replacing the theme's
        // default dialog frame.
        alert.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);
        // getButton also depends on show() having run; before that there is no positive button to
        // colour.
        Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.color_alert_dialog_close_button_color));
        AlarmListAdapter.setBoldFonts(SettingsActivity.this, positiveButton);
    }
    /**
     * Same dialog as showMinimumDisturbanceDialog: Back cannot close it and it is styled the same
     * way. Its text explains how calendar events are read out.
     */
    private void showSpeakCalendarDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this,R.style.MaterialThemeAlertDialog);
        builder.setTitle("Speak calendar events")
                .setMessage("\n\nAt reminder due time, calendar events will be read out." +
                        "\nThere are 3 options available :\n\nOnly once : At reminder time, calendar event will be read out once & then alarm will keep ringing." +
                        "\n\nRepeatedly in a loop : Calendar events will be read out repeatedly with a gap specified by you. In this case alarm will not ring."  +                        "\n\nEvents followed by alarm, in a loop : Calendar event will be read out followed by ringing of alarm, in a loop. The amount of time for which alarm will ring will be specified by you."
                        +"\n\n\n"
                )
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });


        // Styling again follows show(), for the same reason as in showMinimumDisturbanceDialog.
        AlertDialog alert = builder.show();

        TextView alertTitle = (TextView)alert.findViewById(R.id.alertTitle);
        alertTitle.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.color_alert_dialog_text));
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        AlarmListAdapter.setBoldFonts(SettingsActivity.this, alertTitle);

        LinearLayout titleTemplate = (LinearLayout)alert.findViewById(R.id.title_template);
        Drawable background2 = ContextCompat.getDrawable(SettingsActivity.this, R.drawable.alert_dialog_device_instructions_title_background);
        AlarmScheduler.setBackgroundCompat(titleTemplate,background2);

        // Get TextView for message
        TextView alertMessage = (TextView)alert.findViewById(android.R.id.message);
        alertMessage.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(SettingsActivity.this, alertMessage);
        alert.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);
        Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.color_alert_dialog_close_button_color));
        AlarmListAdapter.setBoldFonts(SettingsActivity.this, positiveButton);
    }


    /**
     * Maps a slider position to a sentence: type 1 describes the gap between announcements, type 2
     * how long the alarm sounds between them. Any other type, or a position outside 0 to 6,
     * returns the initial empty text. Example: getGapDescription(5, 2) gives the 1 min ringing
     * sentence.
     */
    public static String getGapDescription(int position, int type)
    {
        String gapDescription = "";
        if(type==1)
        {
            switch (position)
            {
                case 0:
                    gapDescription = "There will be a gap of 5 sec between notes announcements";
                    break;
                case 1:
                    gapDescription = "There will be a gap of 10 sec between notes announcements";
                    break;
                case 2:
                    gapDescription = "There will be a gap of 15 sec between notes announcements";
                    break;
                case 3:
                    gapDescription = "There will be a gap of 30 sec between notes announcements";
                    break;
                case 4:
                    gapDescription = "There will be a gap of 45 sec between notes announcements";
                    break;
                case 5:
                    gapDescription = "There will be a gap of 1 min between notes announcements";
                    break;
                case 6:
                    gapDescription = "There will be a gap of 2 min between notes announcements";
                    break;
            }
        }
        // A plain if rather than else-if; type cannot equal both 1 and 2, so at most one switch
        // assigns.
        if(type==2) {
            switch (position)
            {
                case 0:
                    gapDescription = "Alarm ringtone will sound for 5 sec between notes announcements";
                    break;
                case 1:
                    gapDescription = "Alarm ringtone will sound for 10 sec between notes announcements";
                    break;
                case 2:
                    gapDescription = "Alarm ringtone will sound for 15 sec between notes announcements";
                    break;
                case 3:
                    gapDescription = "Alarm ringtone will sound for 30 sec between notes announcements";
                    break;
                case 4:
                    gapDescription = "Alarm ringtone will sound for 45 sec between notes announcements";
                    break;
                case 5:
                    gapDescription = "Alarm ringtone will sound for 1 min between notes announcements";
                    break;
                case 6:
                    gapDescription = "Alarm ringtone will sound for 2 min between notes announcements";
                    break;

            }
        }

        return  gapDescription;
    }

    /**
     * Gives the same sentences the seekbar listener writes into infoText, without needing the
     * view; for example, position 6 gives the 2 min sentence. Positions outside 0 to 6 return the
     * initial empty text.
     */
    public static String getRingtoneDurationText(int position)
    {
        String gapDescription = "";

        switch (position)
        {
            case 0:
                gapDescription = "Ringtone will play for 5 sec before alarm becomes silent";
                break;
            case 1:
                gapDescription = "Ringtone will play for 10 sec before alarm becomes silent";
                break;
            case 2:
                gapDescription = "Ringtone will play for 15 sec before alarm becomes silent";
                break;
            case 3:
                gapDescription = "Ringtone will play for 30 sec before alarm becomes silent";
                break;
            case 4:
                gapDescription = "Ringtone will play for 45 sec before alarm becomes silent";
                break;
            case 5:
                gapDescription = "Ringtone will play for 1 min before alarm becomes silent";
                break;
            case 6:
                gapDescription = "Ringtone will play for 2 min before alarm becomes silent";
                break;

        }

        return  gapDescription;
    }
    /**
     * Short label for a slider position, with uneven steps: 0, 1 and 2 are 5, 10 and 15 sec, 3 and
     * 4 are 30 and 45 sec, 5 and 6 are 1 and 2 min. initRingtoneSettings uses it for the starting
     * slider label.
     */
    public static String getDurationLabel(int position)
    {
        String durationLabel = "";

        switch (position)
        {
            case 0:
                durationLabel = "5 sec";
                break;
            case 1:
                durationLabel = "10 sec";
                break;
            case 2:
                durationLabel = "15 sec";
                break;
            case 3:
                durationLabel = "30 sec";
                break;
            case 4:
                durationLabel = "45 sec";
                break;
            case 5:
                durationLabel = "1 min";
                break;
            case 6:
                durationLabel = "2 min";
                break;
        }

        return  durationLabel;
    }
}
