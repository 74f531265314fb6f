/*
 * Implements a settings screen whose choices live in fields: the reminder sound source,
 * unattended-alarm handling, silent-mode vibration, time format and the all-day-event ring day.
 * The sound source is tracked by pendingTarget, where 1 is a system ringtone, 2 is an alarm tone
 * and 3 is a music file from MediaStore. chooseMusicFile lists music files in a dialog and
 * previews each tap through releasePlayer and startPlayback. onSaveInstanceState writes every
 * field under a fixed Bundle key and dismisses any dialog that is flagged open.
 * onRestoreInstanceState reads those keys back, re-highlights the matching buttons, shows the
 * chosen sound's title, and reopens whichever picker was open, restarting its preview.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Selection state is held twice: in int or boolean fields that go into the Bundle, and in
 * "currently selected button" fields that the highlight helpers swap out.
 */
public class SettingsActivity extends AppCompatActivity{
    private AlertDialog dndDialog;
    private boolean dndDialogShowing;
    private boolean dstDialogShowing;
    private AlertDialog dialog;
    private Button modeButton;
    private Button selectedVibrateButton;
    private boolean silentMode;
    private boolean reminderEnabled;
    private Button normalModeButton;
    private Button silentModeButton;
    private Button vibrateOffButton;
    private MediaPlayer mediaPlayer;
    /**
     * Cursor row of the music file last tapped or matched to the saved path; the OK handler moves
     * the cursor back here to read the display name.
     */
    private int musicFileIndex;
    /**
     * The auto-snooze and auto-dismiss levels are only carried through the Bundle here; nothing in
     * this class reads them otherwise.
     */
    private int autoSnoozeLevel;
    private int autoDismissLevel;
    private LinearLayout autoSnoozeContainer;
    private Button vibrateOnButton;
    /**
     * Decides whether ringtoneDialog is dismissed during onSaveInstanceState; unlike the three
     * picker flags, it is not saved.
     */
    private boolean alarmPending;
    private AlertDialog ringtoneDialog;
    private boolean alarmDialogShowing;
    private AlertDialog alarmDialog;
    private RingtoneManager ringtoneManager;
    /**
     * Sound source code as read by onRestoreInstanceState: 1 ringtone, 2 alarm tone, 3 music file.
     * Each reopened picker forces it back to its own code.
     */
    private int pendingTarget;
    /**
     * Uri string of the chosen ringtone or alarm tone, used when pendingTarget is 1 or 2.
     */
    private String selectedRingtoneUri;
    /**
     * Filesystem path from the MediaStore DATA column, used when pendingTarget is 3.
     */
    private String musicFilePath;
    /**
     * These three flags are true while the matching picker is showing, and they are saved so that
     * restore can reopen that same picker.
     */
    private boolean ringtoneAlertDialogOpen;
    private String displayedRingtoneName;
    private boolean  alarmAlertDialogOpen;
    private boolean musicFileAlertDialogOpen;
    private Button choiceButton1;
    private Button alarmTypeButton;
    private Button choiceButton3;
    private TextView ringtoneLabel;
    private TextView alarmLabel;
    private TextView musicLabel;
    private TextView ringtoneTextView;
    private AlertDialog musicFileDialog;
    private Button selectedTimeFormatButton;
    /**
     * Time format code: 0 picks the 24-hour button and 1 the AM/PM button; any other value leaves
     * the buttons alone on restore.
     */
    private int reminderSetting;
    private Button amPmButton;
    private Button twentyFourHourButton;
    private Button selectedAllDayButton;
    /**
     * All-day-event ring code: 0 picks the day-before button and 1 the on-event-day button.
     */
    private int allDayOption;
    private Button dayBeforeButton;
    private Button onEventDayButton;
    private LinearLayout alternateDetailsLayout;
    private Button defaultSettingsButton;
    /**
     * Unattended-alarm mode: 0 default, 1 auto snooze, 2 auto dismiss; it also decides which
     * detail layout is made visible on restore.
     */
    private int autoOptionSaved;
    private Button defaultActionButton;
    private Button autoSnoozeButton;
    private Button autoDismissButton;
    private int autoOptionSelected;
    private TextView headerText;
    private TextView summaryText;
    private TextView customDurationLabel;
    private TextView fadeInLabel;
    private Button autoDefaultButton;
    private boolean settingsChanged;
    Calendar calendar;

    /**
     * Queries every external audio file, sorted by lower-cased title, and builds one "name\nmm:ss"
     * label per row, so list index equals cursor row. It preselects the row whose DATA path equals
     * currentRingtonepath, or row 0 if none does. It shows a non-cancelable single-choice dialog
     * whose listeners keep using the same open cursor, and returns the preselected row so the
     * caller can start its preview.
     */
    private int chooseMusicFile(final String currentRingtonepath) {
        // Set before the dialog is built, so a rotation while it is up saves true and restore
        // reopens this picker.
        musicFileAlertDialogOpen = true;
        int selectedPosition = 0;
        boolean mediaExists = false;
        final ArrayList<String> allmyAudioFiles = new ArrayList<>();

        // column0: display name, column1: data, column2: duration
        final Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.AudioColumns.DURATION
                },
                null,
                null,
                "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC" // changing to lower case for sorting in lowercase
        );
        cursor.getCount();

        // Exactly one label is added per row, in cursor order, so the dialog's click id can later
        // be fed straight to cursor.moveToPosition.
        while (cursor.moveToNext()) {
            //columnIndex -DURATION integer return the total play time in Miliseconds
            long durationTimeMilli = 0;
            try {
                // DURATION is read as a string; if it does not parse, the value stays 0 and the
                // label shows "00:00".
                durationTimeMilli = Integer.parseInt(cursor.getString(2));
            } catch (NumberFormatException ignored) {
                // If time data is not accessible, just make it 0 by default
            }
            // The modulo drops whole hours. For example 754000 ms gives 754000/60000 = 12 minutes
            // and 754 % 60 = 34 seconds, so "12:34". A 1 h 2 min 5 s file (3725000 ms) shows
            // "02:05".
            int minutes = (int)(durationTimeMilli/(1000*60) % 60);
            int seconds = (int)(durationTimeMilli / 1000 % 60);

            // Pads each part to two digits, so 5 seconds becomes "05".
            String howLong = minutes < 10 ? "0" + minutes : minutes + "";
            String numberOfSeconds = seconds < 10 ? "0" + seconds : seconds + "";
            String durationFormatted = howLong + ":" + numberOfSeconds;

            allmyAudioFiles.add(cursor.getString(0) + "\n" + durationFormatted);

            // Exact string comparison of paths, so currentRingtonepath must not be null; restore
            // passes "" when no path was saved. If several rows match, the last one wins.
            if (currentRingtonepath.equals(cursor.getString(cursor.getColumnIndexOrThrow(
                    MediaStore.Audio.Media.DATA)))) {
                // musicFileIndex is updated too, so pressing OK without tapping anything still
                // resolves the preselected row.
                selectedPosition = musicFileIndex = cursor.getPosition();
                mediaExists = true;
            }

        }
        // If the current file isn't in the list, preselect the first entry
        if (!mediaExists) {
            selectedPosition = 0;
        }
        CharSequence[] audioFiles = allmyAudioFiles.toArray(new CharSequence[allmyAudioFiles.size()]);
        AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(this,
                R.style.MaterialThemeAlertDialog3);
        // With cancel disabled, OK is the only way the user can close the dialog, so its cleanup
        // (closing the cursor, releasing the player, clearing the open flag) runs on every user
        // close.
        alertDialogbuilder.setCancelable(false);
        alertDialogbuilder.setTitle("Choose a Music File")
                .setSingleChoiceItems(audioFiles, selectedPosition, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The click id is the list index, which equals the cursor row because of
                        // how the labels were built.
                        musicFileIndex = id;

                        cursor.moveToPosition(id);
                        musicFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

                        // The preview plays straight from the DATA file path, the same value just
                        // stored in musicFilePath.
                        String ringtoneUri = cursor.getString(cursor.getColumnIndexOrThrow(
                                MediaStore.Audio.Media.DATA));

                        // The previous preview is stopped and released before a new player is
                        // made, so quick taps never leave two players sounding.
                        mediaPlayer = releasePlayer(mediaPlayer);
                        mediaPlayer = new MediaPlayer();

                        try {
                            // prepare runs synchronously inside startPlayback. On IOException the
                            // trace is printed and no sound plays, but the tapped selection still
                            // stands.
                            startPlayback(ringtoneUri, mediaPlayer);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                })

                // Set the action buttons
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Saves musicFilePath as it stands before the cursor is re-read below,
                        // that is, the path from the last tap or the restored path.
                        saveSettingValue(pendingTarget, musicFilePath);
                        // Moves back to the chosen row to fetch its display name for the on-screen
                        // label.
                        cursor.moveToPosition(musicFileIndex);
                        musicFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

                        String pickedSound = cursor.getString(cursor.getColumnIndexOrThrow(
                                MediaStore.Audio.Media.DISPLAY_NAME));
                        ringtoneTextView.setText(pickedSound);

                        // The cursor is closed only after its last read here; no listener may
                        // touch it after this point.
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.close();
                        }
                        displayedRingtoneName =  ringtoneTextView.getText().toString();
                        musicFileAlertDialogOpen = false;
                        // Stops any preview still playing once the choice is confirmed.
                        mediaPlayer = releasePlayer(mediaPlayer);
                    }
                });
        // show() must come first: the list view, the title view and the buttons are reachable only
        // after the dialog has been created.
        musicFileDialog = alertDialogbuilder.show();
        ListView lv = musicFileDialog.getListView();
        lv.setDivider(new ColorDrawable(
                ContextCompat.getColor(this, R.color.fab_material_yellow_pressed)));
        lv.setDividerHeight(1);
        // alertTitle is the title view in the AppCompat dialog layout; it is restyled to match the
        // dialog theme.
        TextView alertTitle = (TextView) musicFileDialog.findViewById(R.id.alertTitle);
        alertTitle.setTextColor(ContextCompat.getColor(this,
                R.color.fab_material_yellow_pressed));
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        AlarmListAdapter.setBoldFonts(this, alertTitle);
        AlarmListAdapter.setBoldFonts(this, musicFileDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        musicFileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                musicFileDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            }
        });
        // This is 0 when no row matched the given path, since the loop never set it.
        return selectedPosition;
    }

    /**
     * Returns null after stopping and releasing the player, or returns the argument unchanged when
     * it is already null. Callers must assign the result back to their field, because setting the
     * parameter to null does not change the caller's reference.
     */
    private MediaPlayer releasePlayer(MediaPlayer mediaPlayer) {
        // If the media player is not null, then it may be currently playing a sound.
        if (mediaPlayer != null) {
            // Regardless of the current state of the media player, release its resources
            // because we no longer need it.
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();

            // Set the media player back to null. For our code, we've decided that
            // setting the media player to null is an easy way to tell that the media player
            // is not configured to play an audio file at the moment.
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    /**
     * reset() returns the player to its idle state, so a player in any state can take a new
     * source. prepare() blocks the calling thread until the file is ready. The player must be
     * non-null; callers always pass a freshly created one.
     */
    private void startPlayback(String toneUri, MediaPlayer mediaPlayer) throws IOException {
        // Use the media player to play the current audio file
        mediaPlayer.reset();
        //Set the Url
        mediaPlayer.setDataSource(toneUri);

        //prepare takes long duration to execute
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    /**
     * Colors a group's label with the shared "selected" color; restore uses it after
     * colorTextViews has recolored all three labels.
     */
    public static void applyLabelSelectedColor(TextView label, Context context) {
        label.setTextColor(ContextCompat.getColor(context, R.color.colorGroupButtonsSelected));
    }

    /**
     * container is the previously selected button. It gets the selected-group text color and an
     * off-white tinted unchecked background, and then button gets white text and the clicked
     * background. A null container means only button is styled, which is how restore calls it. If
     * both are the same button, it ends up highlighted.
     */
    public static void setButtonSelection(Button container, Button button, Context context) {
        if (container != null) {
            container.getCurrentTextColor();
            container.setTextColor(ContextCompat.getColor(context,
                    R.color.colorGroupButtonsSelected));
            Drawable buttonBackground = ContextCompat.getDrawable(context,
                    R.drawable.background_radio_button_unchecked_white);
            // Wrapping lets DrawableCompat apply the off-white tint on every supported API level.
            Drawable buttonBackground1 = DrawableCompat.wrap(buttonBackground);
            DrawableCompat.setTint(buttonBackground1, ContextCompat.getColor(context,
                    R.color.colorOffWhite));
            ViewUtils.setBackgroundCompat(container, buttonBackground1);

            // When the same button is passed twice, it is re-highlighted here right after being
            // reset above, so it ends up selected.
            if (button == container) {
                button.setTextColor(Color.WHITE);
                ViewUtils.setBackgroundCompat(button,
                        ContextCompat.getDrawable(context,
                                R.drawable.reapeating_button_background_clicked_on
                        ));
            }
        }

        // This also covers a null container, because a non-null button never equals null.
        if (button != container) {
            button.setTextColor(Color.WHITE);
            ViewUtils.setBackgroundCompat(button,
                    ContextCompat.getDrawable(context,
                            R.drawable.reapeating_button_background_clicked_on
                    ));
        }

    }

    /**
     * Each key written here must match the key read in onRestoreInstanceState. Several keys differ
     * from the field names, for example "timeFormatType" holds reminderSetting.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("selectedRingtoneType", pendingTarget);
        savedInstanceState.putString("selectedRingtoneUri", selectedRingtoneUri);
        savedInstanceState.putString("selectedRingtonePath", musicFilePath);
        savedInstanceState.putBoolean("ringtoneAlertDialogOpenStatus", ringtoneAlertDialogOpen);
        savedInstanceState.putBoolean("alarmAlertDialogOpenStatus", alarmAlertDialogOpen);
        savedInstanceState.putBoolean("musicFileAlertDialogOpenStatus", musicFileAlertDialogOpen);
        savedInstanceState.putInt("unattendedAlarmsType", autoOptionSaved);
        savedInstanceState.putInt("unattendedAlarms_autoSnoozeLevel", autoSnoozeLevel);
        savedInstanceState.putInt("unattendedAlarms_autoDismissLevel", autoDismissLevel);
        savedInstanceState.putBoolean("silentModeType", silentMode);
        // reminderEnabled is stored under the vibrate key and on restore drives the vibrate on/off
        // buttons.
        savedInstanceState.putBoolean("silentModeVibrateType", reminderEnabled);
        savedInstanceState.putInt("timeFormatType", reminderSetting);
        savedInstanceState.putInt("ADE_ringTimeFormatType", allDayOption);
        savedInstanceState.putBoolean("edits_done_flag", settingsChanged);

        // Stops the ringtone preview played through the field ringtoneManager before the activity
        // is torn down.
        if(ringtoneAlertDialogOpen  || alarmAlertDialogOpen){
            ringtoneManager.stopPreviousRingtone();
            musicFileDialog.dismiss();
        }

        // The open flag was already written to the Bundle above, so dismissing now still lets
        // restore reopen the music picker. Releasing the player keeps the preview from playing on
        // after the rotation.
        if(musicFileAlertDialogOpen ){
            mediaPlayer = releasePlayer(mediaPlayer);
            musicFileDialog.dismiss();
        }
        // The remaining dialogs are dismissed by their own flags, but none of those flags is
        // saved, so these dialogs are not reopened.
        if(alarmPending){
            ringtoneDialog.dismiss();
        }
        if(alarmDialogShowing){
            alarmDialog.dismiss();
        }
        if(dndDialogShowing){
            dndDialog.dismiss();
        }
        if(dstDialogShowing){
            dialog.dismiss();
        }

    }

    /**
     * Android calls this after onStart, so the buttons, labels and layouts set up when the
     * activity was created are already in place. It rebuilds each button group and then the sound
     * section.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null	) {
            // getInt returns 0 for a missing key, which maps to the default option.
            autoOptionSaved = savedInstanceState.getInt("unattendedAlarmsType");

            autoSnoozeLevel = savedInstanceState.getInt("unattendedAlarms_autoSnoozeLevel");
            autoDismissLevel = savedInstanceState.getInt("unattendedAlarms_autoDismissLevel");
            // Mode 1 reveals the auto-snooze container and mode 2 the alternate details layout;
            // mode 0 leaves both as they are.
            if (autoOptionSaved == 1) {
                autoSnoozeContainer.setVisibility(View.VISIBLE);
            } else if(autoOptionSaved ==2) {
                alternateDetailsLayout.setVisibility(View.VISIBLE);
            }

            // the previously selected button is captured before the new selection is applied
            if (autoOptionSaved == 1) {
                Button previousButton = defaultSettingsButton;
                // When the saved option's button is already the current one, nothing is
                // re-selected or re-highlighted.
                if (previousButton != autoSnoozeButton) {
                    selectAutoOption(R.id.button_autoSnooze);
                    highlightButton(previousButton);
                }
            } else if (autoOptionSaved == 0) {
                Button previousButton = defaultSettingsButton;
                if (previousButton != defaultActionButton) {
                    selectAutoOption(R.id.button_default);
                    highlightButton(previousButton);
                }
            } else if (autoOptionSaved == 2) {
                Button previousButton = defaultSettingsButton;
                if (previousButton != autoDismissButton) {
                    selectAutoOption(R.id.button_autoDismiss);
                    highlightButton(previousButton);
                }
            }

            // Only 0 and 1 are acted on; any other saved value leaves the current time-format
            // button selected.
            reminderSetting = savedInstanceState.getInt("timeFormatType");

            if(reminderSetting == 0){
                Button previousButton = selectedTimeFormatButton;
                if (previousButton != twentyFourHourButton) {
                    selectSetting(R.id.button_24Hours_format);
                    highlightButton(previousButton);
                }
            }

            else if(reminderSetting == 1){
                Button previousButton = selectedTimeFormatButton;
                if (previousButton != amPmButton) {
                    selectSetting(R.id.button_am_pm_format);
                    highlightButton(previousButton);
                }
            }



                // Same pattern as the time format: 0 selects day-before and 1 on-event-day.
                allDayOption = savedInstanceState.getInt("ADE_ringTimeFormatType");


            if(allDayOption ==0){
                Button previousButton = selectedAllDayButton;
                if (previousButton != dayBeforeButton) {
                    selectSetting(R.id.button_allDayEvent_dayBefore);
                    highlightButton(previousButton);
                }
            }else if(allDayOption ==1) {
                Button previousButton = selectedAllDayButton;
                if (previousButton != onEventDayButton) {
                    selectSetting(R.id.button_allDayEvent_onEventDay);
                    highlightButton(previousButton);
                }
            }

            settingsChanged = savedInstanceState.getBoolean("edits_done_flag");


            // false restores the normal-mode button and true the silent-mode button; the other
            // button of the pair is passed to highlightButton.
            silentMode = savedInstanceState.getBoolean("silentModeType");

            if (!silentMode) {
                // The selected-button field is assigned before selectMode runs.
                modeButton = normalModeButton;
                selectMode(R.id.button_normal_mode);
                highlightButton(silentModeButton);
            } else {
                modeButton = silentModeButton;
                selectMode(R.id.button_silent_mode);
                highlightButton(normalModeButton);
            }

            // Same two-button pattern for vibrate in silent mode: false means vibrate off, true
            // means vibrate on.
            reminderEnabled = savedInstanceState.getBoolean("silentModeVibrateType");
            if (!reminderEnabled) {
                selectedVibrateButton = vibrateOffButton;
                selectMode(R.id.button_silent_mode_vibrate_off);
                        highlightButton(vibrateOnButton);}
            else {
                selectedVibrateButton = vibrateOnButton;
                selectMode(R.id.button_silent_mode_vibrate_on);
                highlightButton(vibrateOffButton);}

            pendingTarget = savedInstanceState.getInt("selectedRingtoneType");
            selectedRingtoneUri = savedInstanceState.getString("selectedRingtoneUri");
            musicFilePath = savedInstanceState.getString("selectedRingtonePath");
            // Picks which saved value to look up: the Uri string for types 1 and 2, the file path
            // for type 3. Any other code keeps the initial value.
            String ringtonePath = "";
            if(pendingTarget == 1 || pendingTarget == 2)
                 { ringtonePath = selectedRingtoneUri;}
            else if(pendingTarget == 3){
                ringtonePath = musicFilePath;
            }
            ringtoneAlertDialogOpen = savedInstanceState.getBoolean("ringtoneAlertDialogOpenStatus");
            alarmAlertDialogOpen = savedInstanceState.getBoolean("alarmAlertDialogOpenStatus");
            musicFileAlertDialogOpen = savedInstanceState.getBoolean("musicFileAlertDialogOpenStatus");
            // All three source labels are recolored through colorTextViews, and then only the
            // active one gets the selected color.
            ArrayList<TextView> labels = new ArrayList<>();
            labels.add(ringtoneLabel);
            labels.add(alarmLabel);
            labels.add(musicLabel);

            // Ringtone source with its picker closed: reset the other two source buttons,
            // highlight the ringtone button, and show the saved tone's title.
            if (pendingTarget == 1 && ringtoneAlertDialogOpen ==false) {
                Drawable buttonBackground = ContextCompat.getDrawable(this,
                        R.drawable.background_radio_button_unchecked_white);
                // The same wrapped, tinted drawable instance is set as the background of both
                // unselected buttons.
                Drawable buttonBackground1 = DrawableCompat.wrap(buttonBackground);
                DrawableCompat.setTint(buttonBackground1, ContextCompat.getColor(this,
                        R.color.colorOffWhite));
                ViewUtils.setBackgroundCompat(alarmTypeButton, buttonBackground1);
                ViewUtils.setBackgroundCompat(choiceButton3, buttonBackground1);

                colorTextViews(labels, this);
                applyLabelSelectedColor(ringtoneLabel, this);
                // A null container makes setButtonSelection only highlight choiceButton1 and reset
                // nothing else.
                setButtonSelection(null, choiceButton1, this);
                Uri parsed = Uri.parse(ringtonePath);

                // This local manager shadows the field, and only this block uses it to look up
                // titles.
                RingtoneManager ringtoneManager = new RingtoneManager(this);
                ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
                Cursor ringtonesCursor = ringtoneManager.getCursor();
                int cursorPosition = 0;
                int ringtonePos = 0;
                // ringtonePos counts rows and so equals the cursor position. The last row whose
                // Uri equals the saved one sets cursorPosition, for example 2 for a match on the
                // third row. With no match it stays 0, so the first ringtone's title is shown.
                while (ringtonesCursor.moveToNext()) {
                    if (parsed.equals(ringtoneManager.getRingtoneUri(ringtonesCursor.getPosition()))) {
                        cursorPosition = ringtonePos;
                    }
                    ringtonePos++;
                }
                ringtonesCursor.moveToPosition(cursorPosition);
                // Column 1 of a RingtoneManager cursor is the title column.
                String ringtoneTitle = ringtonesCursor.getString(1);
                ringtoneTextView.setText(ringtoneTitle);
            }
            // The ringtone picker was open at save time. After the same UI reset it reopens the
            // picker and resumes the preview.
            if (ringtoneAlertDialogOpen) {
                pendingTarget = 1;
                Drawable buttonBackground = ContextCompat.getDrawable(this,
                        R.drawable.background_radio_button_unchecked_white);
                Drawable buttonBackground1 = DrawableCompat.wrap(buttonBackground);
                DrawableCompat.setTint(buttonBackground1, ContextCompat.getColor(this,
                        R.color.colorOffWhite));
                ViewUtils.setBackgroundCompat(alarmTypeButton, buttonBackground1);
                ViewUtils.setBackgroundCompat(choiceButton3, buttonBackground1);

                colorTextViews(labels, this);
                applyLabelSelectedColor(ringtoneLabel, this);
                setButtonSelection(null, choiceButton1, this);
                // When no path was saved, parsing a blank string gives a Uri that no tone is
                // expected to equal, so the title lookup falls back to row 0.
                Uri parsed = Uri.parse( " ");
                if(ringtonePath != null) {
                    parsed = Uri.parse(ringtonePath);
                }

                RingtoneManager ringtoneManager = new RingtoneManager(this);
                ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
                Cursor ringtonesCursor = ringtoneManager.getCursor();
                int cursorPosition = 0;
                int ringtonePos = 0;
                while (ringtonesCursor.moveToNext()) {
                    if (parsed.equals(ringtoneManager.getRingtoneUri(ringtonesCursor.getPosition()))) {
                        cursorPosition = ringtonePos;
                    }
                    ringtonePos++;
                }
                ringtonesCursor.moveToPosition(cursorPosition);
                String ringtoneTitle = ringtonesCursor.getString(1);
                ringtoneTextView.setText(ringtoneTitle);
                Uri selectedRingtoneUri1;
                int selectedItemPosition;

                // The position returned by showRingtoneDialog is played through the field
                // this.ringtoneManager, not through the local manager declared above.
                if(selectedRingtoneUri != null){
                    selectedRingtoneUri1 = Uri.parse(selectedRingtoneUri);
                    selectedItemPosition = showRingtoneDialog(selectedRingtoneUri1); }
                else{selectedItemPosition =showRingtoneDialog(null);}

                this.ringtoneManager.getRingtone(selectedItemPosition).play();
            }

            // Alarm source with its picker closed: same steps as the ringtone branch, but it
            // highlights the alarm button and searches TYPE_ALARM tones.
            if(pendingTarget == 2 && alarmAlertDialogOpen==false) {
                Drawable buttonBackground = ContextCompat.getDrawable(this,
                        R.drawable.background_radio_button_unchecked_white);
                Drawable buttonBackground1 = DrawableCompat.wrap(buttonBackground);
                DrawableCompat.setTint(buttonBackground1, ContextCompat.getColor(this,
                        R.color.colorOffWhite));
                ViewUtils.setBackgroundCompat(choiceButton1, buttonBackground1);
                ViewUtils.setBackgroundCompat(choiceButton3, buttonBackground1);

                colorTextViews(labels, this);
                applyLabelSelectedColor(alarmLabel, this);
                setButtonSelection(null, alarmTypeButton, this);
                Uri parsed = Uri.parse( " ");
                if (ringtonePath != null) {
                    parsed = Uri.parse(ringtonePath);
                }

                RingtoneManager ringtoneManager = new RingtoneManager(this);
                ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
                Cursor ringtonesCursor = ringtoneManager.getCursor();
                int cursorPosition = 0;
                int ringtonePos = 0;
                while (ringtonesCursor.moveToNext()) {
                    if (parsed.equals(ringtoneManager.getRingtoneUri(ringtonesCursor.getPosition()))) {
                        cursorPosition = ringtonePos;
                    }
                    ringtonePos++;
                }
                ringtonesCursor.moveToPosition(cursorPosition);
                String ringtoneTitle = ringtonesCursor.getString(1);
                ringtoneTextView.setText(ringtoneTitle);
            }

            // The alarm picker was open at save time. It forces pendingTarget to 2, redoes the
            // title lookup, reopens the picker via showAlarmDialog and plays the returned position
            // through the field manager.
            if(alarmAlertDialogOpen) {
                pendingTarget = 2;
                Drawable buttonBackground = ContextCompat.getDrawable(this,
                        R.drawable.background_radio_button_unchecked_white);
                Drawable buttonBackground1 = DrawableCompat.wrap(buttonBackground);
                DrawableCompat.setTint(buttonBackground1, ContextCompat.getColor(this,
                        R.color.colorOffWhite));
                ViewUtils.setBackgroundCompat(choiceButton1, buttonBackground1);
                ViewUtils.setBackgroundCompat(choiceButton3, buttonBackground1);

                colorTextViews(labels, this);
                applyLabelSelectedColor(alarmLabel, this);
                setButtonSelection(null, alarmTypeButton, this);
                Uri parsed = Uri.parse( " ");
                if(ringtonePath != null) {
                    parsed = Uri.parse(ringtonePath);
                }

                RingtoneManager ringtoneManager = new RingtoneManager(this);
                ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
                Cursor ringtonesCursor = ringtoneManager.getCursor();
                int cursorPosition = 0;
                int ringtonePos = 0;
                while (ringtonesCursor.moveToNext()) {
                    if (parsed.equals(ringtoneManager.getRingtoneUri(ringtonesCursor.getPosition()))) {
                        cursorPosition = ringtonePos;
                    }
                    ringtonePos++;

                }

                ringtonesCursor.moveToPosition(cursorPosition);
                String ringtoneTitle = ringtonesCursor.getString(1);
                ringtoneTextView.setText(ringtoneTitle);
                Uri selectedRingtoneUri1;
                int selectedItemPosition;
                if(selectedRingtoneUri != null){
                    selectedRingtoneUri1 = Uri.parse(selectedRingtoneUri);
                    selectedItemPosition =showAlarmDialog(selectedRingtoneUri1); }

                else{selectedItemPosition =showAlarmDialog(null);}

                this.ringtoneManager.getRingtone(selectedItemPosition).play();
            }

            // Music source with its picker closed: query name and path with the same sort as
            // chooseMusicFile, and show the title of the row whose path matches.
            if (pendingTarget == 3 && musicFileAlertDialogOpen ==false) {
                Drawable buttonBackground = ContextCompat.getDrawable(this,
                        R.drawable.background_radio_button_unchecked_white);
                Drawable buttonBackground1 = DrawableCompat.wrap(buttonBackground);
                DrawableCompat.setTint(buttonBackground1, ContextCompat.getColor(this,
                        R.color.colorOffWhite));
                ViewUtils.setBackgroundCompat(choiceButton1, buttonBackground1);
                ViewUtils.setBackgroundCompat(alarmTypeButton, buttonBackground1);
                colorTextViews(labels, this);
                applyLabelSelectedColor(musicLabel, this);
                setButtonSelection(null, choiceButton3, this);

                Cursor music = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                                MediaStore.Audio.AudioColumns.DATA},
                        null,
                        null,
                        "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");

                int cursorPosition = 0;
                // Last matching row wins; with no match cursorPosition stays 0 and the first
                // file's name is shown.
                while (music.moveToNext()) {
                    if (ringtonePath.equals(music.getString(music.getColumnIndexOrThrow(
                            MediaStore.Audio.Media.DATA)))) {
                        cursorPosition = music.getPosition();
                    }
                }

                music.moveToPosition(cursorPosition);
                String ringtoneTitle = music.getString(music.getColumnIndexOrThrow(
                        MediaStore.Audio.Media.DISPLAY_NAME));
                ringtoneTextView.setText(ringtoneTitle);
                // The cursor is closed only after the display name has been read from it.
                if (music != null && music.getCount() > 0) {
                    music.close();
                }
            }

            // The music picker was open at save time. It reopens it with the saved path, or with
            // "" so that no row matches and row 0 is preselected.
            if(musicFileAlertDialogOpen){
                pendingTarget = 3;
                Drawable buttonBackground = ContextCompat.getDrawable(this,
                        R.drawable.background_radio_button_unchecked_white);
                Drawable buttonBackground1 = DrawableCompat.wrap(buttonBackground);
                DrawableCompat.setTint(buttonBackground1, ContextCompat.getColor(this,
                        R.color.colorOffWhite));
                ViewUtils.setBackgroundCompat(choiceButton1, buttonBackground1);
                ViewUtils.setBackgroundCompat(alarmTypeButton, buttonBackground1);
                colorTextViews(labels, this);
                applyLabelSelectedColor(musicLabel, this);
                setButtonSelection(null, choiceButton3, this);
                int selectedItemPosition;
                if(musicFilePath != null){
                    selectedItemPosition =chooseMusicFile(musicFilePath);
                } else{
                    selectedItemPosition =chooseMusicFile("");
                }
                // This second query uses the same sort, so selectedItemPosition points at the same
                // file as in chooseMusicFile's cursor, as long as the media store has not changed
                // in between.
                Cursor music = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                                MediaStore.Audio.AudioColumns.DATA},
                        null,
                        null,
                        "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");

                music.moveToPosition(selectedItemPosition);
                String ringtoneUri = music.getString(music.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // A fresh player is assigned to the field, so the dialog's tap and OK handlers
                // release this preview through releasePlayer.
                mediaPlayer = new MediaPlayer();

                // The path has already been read, so the cursor can be closed before playback
                // starts.
                if (music != null && music.getCount() > 0) {
                    music.close();
                }

                try {
                    startPlayback(ringtoneUri, mediaPlayer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
