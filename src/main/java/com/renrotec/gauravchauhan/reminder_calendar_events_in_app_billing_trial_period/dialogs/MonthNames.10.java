/*
 * Restores the alarm-setup dialog's screen from a saved Bundle when Android calls
 * onViewStateRestored. It reads each saved value back into the fields and widgets. It then
 * re-highlights the chosen criticality, unattended-action and sound-source buttons, looks up the
 * display title of the saved sound, and reopens whichever picker or dialog was showing. The
 * restore code writes into view fields, arguments2 and appContext without null checks, so those
 * must be assigned before it runs. When the conflict dialog was open, it rebuilds an AlarmRecord
 * from the restored fields and copies the matching stored records into four parallel lists before
 * reopening that dialog. Two nested Comparable holders order text by an integer position.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;

import io.realm.q;
import io.realm.t;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * DialogFragment for setting up an alarm.
 */

public class MonthNames extends DialogFragment {
   
    /**
     * Its time in milliseconds is the centre of the window used to look for conflicting alarms
     * during restore.
     */
    private Calendar calendar;
    /**
     * Plays the preview when a ringtone or alarm-sound picker is reopened; the index passed to
     * getRingtone comes from pickRingtone or pickAlarm.
     */
    private RingtoneManager ringtoneManager;
    private AlertDialog alertDialog;
    private AlertDialog alarmDialog2;
    private Context appContext;
    /**
     * Written to with putInt("ringtoneType") in every sound branch without a null check, and read
     * for "inputCategory", "hour", "minute" and the repeat counters when the conflict dialog is
     * rebuilt.
     */
    private Bundle arguments2;
    private TextView day1Label, alarmSoundLabel, alarmSoundLabel2, alarmFourLabel, selectedRingtoneText;
    private LinearLayout autoSnoozeLayout, autoDismissLayout;
    /**
     * Restored from "criticalityLevel"; 0 selects the normal button, 1 the low button and 2 the
     * critical button.
     */
    private int criticalityLevel2;
    private Button criticalityLowButton, criticalityNormalButton, criticalityCriticalButton, autoSnoozeButton, autoDismissButton, alarmFourOptionButton, alarmFiveOptionButton, alarmSixOptionButton, defaultActionButton;
    private Button selectedCriticalityButton, selectedActionButton;
    private ImageButton nextButton, closeButton2;
    /**
     * unattendedAlarmsType2 is 0 for the default action, 1 for auto snooze and 2 for auto dismiss;
     * the ANNOUNCE TIME path sets 999, which matches none of the buttons.
     */
    private int unattendedAlarmsType2, autoSnoozeLevel, autoDismissLevel, repeatingAlarmType;
    private ScrollView scrollView;
    /**
     * reminderCount is read from the "selectedRingtoneType" key and picks the sound source: 1 is
     * the ringtone list, 2 the alarm-sound list, 3 a music file path. A 0 is turned into 1 before
     * an AlarmRecord is built.
     */
    private int advancedRepeatingAlarmTypeRotation, reminderCount;
    /**
     * Replaced wholesale by the saved list on restore rather than merged.
     */
    private ArrayList<String> advancedRepeatingList = new ArrayList<>();
    private int statusTabs;
    /**
     * The flags ending in DialogOpen, together with pickingRingtone and confirmingConflict, record
     * which dialog was showing when state was saved and decide what gets reopened.
     */
    private boolean notifyFlag, voiceSummaryEnabled, allDay2, pickingRingtone, alarmAlertDialogOpen, musicDialogOpen, confirmingConflict, alarmSnoozeEnabled, nextStatus, alarmVibrateEnabled, alarmVolumeCrescendoEnabled, conflictAlertEnabled;
    private String extraDataOne, extraDataTwo, extraDataThree, selectedRingtoneUri, selectedRingtonePath;
    /**
     * ringtoneType mirrors reminderCount and is copied into arguments2 each time a sound branch
     * runs.
     */
    private int conflictAlert, snoozeValue, maxAlarmVolume, alarmVolumeCrescendo, ringtoneType, preAlertValue, manualRepeatUnitCounter, manualRepeatCounter;
    long addedTime2;
    /**
     * lastTriggerTime is restored from "scheduledTimeInMillis" and supplies the hour, minute and,
     * for some repeat types, the day of month of the rebuilt record.
     */
    private long lastTriggerTime, addedTime;
    String title;
    private String alarmType, alarmCategory;
    private String monthOfYearFormat;
    private MediaPlayer musicPlayer;
    private boolean spinner = false, timePickerDialogOpen, datePickerDialogOpen, untilDatePickerDialogOpen;
    private ArrayAdapter<String> adapter;
    /**
     * titles, times, categories and statuses are parallel lists: index i in each describes the
     * same conflicting record.
     */
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<Long> times = new ArrayList<>();
    ArrayList<String> categories = new ArrayList<>();
    ArrayList<Integer> statuses = new ArrayList<>();
    /**
     * Cleared and refilled in place on restore, never reassigned, so the list object stays the
     * same.
     */
    private ArrayList<String> spinnerItems2 = new ArrayList<>();

    com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord alarm;
    private EditText noteInput, locationInput, editTextCategorySpinner;
    private TextView alarmTimeTextView;
    /**
     * Index restored from "restoreSpinnerCategoryIndex".
     */
    private int categorySpinner;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A null Bundle means there is nothing to restore, and the whole method is skipped.
        if (savedInstanceState != null) {
            String restoreInput = savedInstanceState.getString("restoreInput");
            monthOfYearFormat = savedInstanceState.getString("setMonthSimpleDateFormatMonthsOfYear");
            statusTabs = savedInstanceState.getInt("status_Tabs");
            dotRestore();
            updateInputText(restoreInput);
            advancedRepeatingAlarmTypeRotation = savedInstanceState.getInt("advanced_repeating_alarm_type_fragment_rotation");
            advancedRepeatingList = savedInstanceState.getStringArrayList("arrayList_advanced_repeating_alarms_fragment_rotation");
            // The key name differs from the field: the saved sound type lands in reminderCount.
            reminderCount = savedInstanceState.getInt("selectedRingtoneType");

            selectedRingtoneUri = savedInstanceState.getString("selectedRingtoneUri");
            selectedRingtonePath = savedInstanceState.getString("selectedRingtonePath");

            // selectedSound takes the saved URI for types 1 and 2 and the saved file path for type
            // 3. A null source or any other type leaves it empty. For example, type 3 with a saved
            // path gives that path.
            String selectedSound = "";

            switch (reminderCount) {
                case 1:
                case 2:
                    selectedSound = selectedRingtoneUri != null ? selectedRingtoneUri : "";
                    break;
                case 3:
                    selectedSound = selectedRingtonePath != null ? selectedRingtonePath : "";
                    break;
            }

            if (alarmType == null) {
                disableUntilDateControls();
                enableSnoozeSection();
                enableEscalationSection();
                disableTimeSection();

            }

            criticalityLevel2 = savedInstanceState.getInt("criticalityLevel");
            unattendedAlarmsType2 = savedInstanceState.getInt("unattendedAlarmsType");
            autoSnoozeLevel = savedInstanceState.getInt("unattendedAlarms_autoSnoozeLevel");
            autoDismissLevel = savedInstanceState.getInt("unattendedAlarms_autoDismissLevel");

            // Only the panel that matches the saved action is made visible; type 0 leaves both
            // panels as the layout defines them.
            if (unattendedAlarmsType2 == 1) {

                autoSnoozeLayout.setVisibility(View.VISIBLE);

            } else if (unattendedAlarmsType2 == 2) {

                autoDismissLayout.setVisibility(View.VISIBLE);
            }

            String restoreInputCategory = savedInstanceState.getString("restoreInputCategory");
            categorySpinner = savedInstanceState.getInt("restoreSpinnerCategoryIndex");
            spinner = savedInstanceState.getBoolean("restoreSpinnerOpenStatus");

            new ArrayList<>();
            ArrayList<String> spinnerItems = savedInstanceState.getStringArrayList("list_spinnerItems");
            // The saved items replace the old contents in place, and the adapter is then told the
            // data changed so it redraws.
            spinnerItems2.clear();
            spinnerItems2.addAll(spinnerItems);
            adapter.notifyDataSetChanged();
            editTextCategorySpinner.setText(restoreInputCategory);

            // These flags are read before the sound branches because each sound type has two
            // branches. One only shows the saved choice; the other, taken when that type's picker
            // was open, also reopens the picker and plays a preview.
            pickingRingtone = savedInstanceState.getBoolean("ringtoneAlertDialogOpenStatus");
            alarmAlertDialogOpen = savedInstanceState.getBoolean("alarmAlertDialogOpenStatus");
            musicDialogOpen = savedInstanceState.getBoolean("musicFileAlertDialogOpenStatus");
            confirmingConflict = savedInstanceState.getBoolean("conflictingAlarmDialogOpenStatus");

            timePickerDialogOpen = savedInstanceState.getBoolean("timePickerDialogOpenStatus");
            datePickerDialogOpen = savedInstanceState.getBoolean("datePickerDialogOpenStatus");
            untilDatePickerDialogOpen = savedInstanceState.getBoolean("untilADatePickerDialogOpenStatus");

            lastTriggerTime = savedInstanceState.getLong("scheduledTimeInMillis");

            // Picker values are read here but used only at the end of the method, when the open
            // pickers are reshown.
            int timePickerMinute = savedInstanceState.getInt("timePickerMinute");
            int timePickerHour = savedInstanceState.getInt("timePickerHour");
            int datePickerYear = savedInstanceState.getInt("datePickerYear");
            int datePickerMonth = savedInstanceState.getInt("datePickerMonth");
            int datePickerDay = savedInstanceState.getInt("datePickerDay");
            int untilDatePickerYear = savedInstanceState.getInt("untilADatePickerYear");
            int untilDatePickerMonth = savedInstanceState.getInt("untilADatePickerMonth");
            int untilDatePickerDay = savedInstanceState.getInt("untilADatePickerDay");

            CharSequence charSequence = savedInstanceState.getCharSequence("repeatingAlarmsDescription");
            // The repeat description is applied only when one was saved; otherwise day1Label keeps
            // its current text.
            if (charSequence != null) {

                day1Label.setText(charSequence);
            }

            // The previously selected button is captured before the new selection replaces it
            if (criticalityLevel2 == 1 && selectedCriticalityButton != criticalityLowButton) {
                Button previousButton = selectedCriticalityButton;
                selectCriticality(R.id.button_criticalityLow);
                deselectRepeatingButton(previousButton);

            } else if (criticalityLevel2 == 0 && selectedCriticalityButton != criticalityNormalButton) {
                Button previousButton = selectedCriticalityButton;
                selectCriticality(R.id.button_criticalityNormal);
                deselectRepeatingButton(previousButton);

            } else if (criticalityLevel2 == 2 && selectedCriticalityButton != criticalityCriticalButton) {
                Button previousButton = selectedCriticalityButton;
                selectCriticality(R.id.button_criticalityCritical);
                deselectRepeatingButton(previousButton);
            }

            // The same pattern applies to the unattended action: 1 maps to auto snooze, 0 to
            // default and 2 to auto dismiss.
            if (unattendedAlarmsType2 == 1 && selectedActionButton != autoSnoozeButton) {
                Button previousButton = selectedActionButton;
                selectAutoAction(R.id.button_autoSnooze);
                deselectRepeatingButton(previousButton);

            } else if (unattendedAlarmsType2 == 0 && selectedActionButton != defaultActionButton) {
                Button previousButton = selectedActionButton;
                selectAutoAction(R.id.button_default);
                deselectRepeatingButton(previousButton);

            } else if (unattendedAlarmsType2 == 2 && selectedActionButton != autoDismissButton) {
                Button previousButton = selectedActionButton;
                selectAutoAction(R.id.button_autoDismiss);
                deselectRepeatingButton(previousButton);
            }

            // Collects the three sound-source labels so resetLabelColors can clear all of them
            // before one is highlighted.
            ArrayList<TextView> labels2 = new ArrayList<>();
            labels2.add(alarmSoundLabel);
            labels2.add(alarmSoundLabel2);
            labels2.add(alarmFourLabel);

            // Sound type 1 with no picker open: the other two radio buttons get the unchecked
            // background, the first label is highlighted and the saved ringtone's title is shown.
            if (reminderCount == 1 && !pickingRingtone) {
                ringtoneType = 1;
                arguments2.putInt("ringtoneType", ringtoneType);

                // The drawable is wrapped before tinting so setTint can act on it; the same tinted
                // drawable is then set on both unselected buttons.
                Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                int color = ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText);
                DrawableCompat.setTint(background, color);

                AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton, background);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton, background);

                resetLabelColors(labels2);
                highlightLabel(alarmSoundLabel);
                applyRepeatStyle(null, alarmFourOptionButton);

                // Looks up the saved URI by a linear scan of the ringtone cursor. count equals the
                // cursor position, so with a match on the third row clickedPosition becomes 2. If
                // several rows match, the last one wins; if none match, row 0's title is shown.
                Uri savedUri = Uri.parse(selectedSound);
                RingtoneManager rm = new RingtoneManager(getActivity());
                rm.setType(RingtoneManager.TYPE_RINGTONE);
                Cursor mRingtoneCursor = rm.getCursor();
                int clickedPosition = 0;
                int count = 0;
                while (mRingtoneCursor.moveToNext()) {
                    if (savedUri.equals(rm.getRingtoneUri(mRingtoneCursor.getPosition()))) {
                        clickedPosition = count;
                    }
                    count++;
                }
                mRingtoneCursor.moveToPosition(clickedPosition);
                String rTitle = mRingtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(rTitle);
            }

            // An open ringtone picker forces sound type 1 whatever was saved, then redraws the
            // selection as in the branch above before reopening the picker.
            if (pickingRingtone) {
                reminderCount = 1;
                ringtoneType = 1;
                arguments2.putInt("ringtoneType", ringtoneType);

                Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                int color = ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText);
                DrawableCompat.setTint(background, color);

                AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton, background);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton, background);

                resetLabelColors(labels2);
                highlightLabel(alarmSoundLabel);
                applyRepeatStyle(null, alarmFourOptionButton);

                Uri savedUri = Uri.parse(" ");
                if (selectedSound != null) {
                    savedUri = Uri.parse(selectedSound);
                }
                RingtoneManager rm = new RingtoneManager(getActivity());
                rm.setType(RingtoneManager.TYPE_RINGTONE);
                Cursor mRingtoneCursor = rm.getCursor();
                int clickedPosition = 0;
                int count = 0;
                while (mRingtoneCursor.moveToNext()) {
                    if (savedUri.equals(rm.getRingtoneUri(mRingtoneCursor.getPosition()))) {
                        clickedPosition = count;
                    }
                    count++;
                }
                mRingtoneCursor.moveToPosition(clickedPosition);
                String rTitle = mRingtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(rTitle);

                int index = 0;

                if (selectedRingtoneUri == null) {
                    // pickRingtone gets the saved URI, or null when none was saved, and its return
                    // value is used as the index of the ringtone to preview.
                    index = pickRingtone(null);

                } else {
                    index = pickRingtone(Uri.parse(selectedRingtoneUri));
                }

                // Plays the entry at the returned index as an audible preview while the picker is
                // showing.
                ringtoneManager.getRingtone(index).play();
            }

            // Sound type 2 with no picker open mirrors type 1 but scans the TYPE_ALARM list and
            // highlights the second label and the fifth option button.
            if (reminderCount == 2 && !alarmAlertDialogOpen) {
                ringtoneType = 2;
                arguments2.putInt("ringtoneType", ringtoneType);

                Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                int color = ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText);
                DrawableCompat.setTint(background, color);

                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton, background);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton, background);

                resetLabelColors(labels2);
                highlightLabel(alarmSoundLabel2);
                applyRepeatStyle(null, alarmFiveOptionButton);

                Uri savedUri = Uri.parse(" ");
                if (selectedSound != null) {
                    savedUri = Uri.parse(selectedSound);
                }
                RingtoneManager rm = new RingtoneManager(getActivity());
                // Searching the alarm list rather than the ringtone list means a URI saved from
                // one list does not match rows in the other; with no match, row 0's title is
                // shown.
                rm.setType(RingtoneManager.TYPE_ALARM);
                Cursor mRingtoneCursor = rm.getCursor();
                int clickedPosition = 0;
                int count = 0;
                while (mRingtoneCursor.moveToNext()) {
                    if (savedUri.equals(rm.getRingtoneUri(mRingtoneCursor.getPosition()))) {
                        clickedPosition = count;
                    }
                    count++;
                }
                mRingtoneCursor.moveToPosition(clickedPosition);
                String rTitle = mRingtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(rTitle);
            }

            // An open alarm-sound picker forces sound type 2, redraws the selection, reopens the
            // picker through pickAlarm and previews the returned index.
            if (alarmAlertDialogOpen) {
                reminderCount = 2;
                ringtoneType = 2;
                arguments2.putInt("ringtoneType", ringtoneType);

                Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                int color = ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText);
                DrawableCompat.setTint(background, color);

                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton, background);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton, background);

                resetLabelColors(labels2);
                highlightLabel(alarmSoundLabel2);
                applyRepeatStyle(null, alarmFiveOptionButton);

                Uri savedUri = Uri.parse(" ");
                if (selectedSound != null) {
                    savedUri = Uri.parse(selectedSound);
                }
                RingtoneManager rm = new RingtoneManager(getActivity());
                rm.setType(RingtoneManager.TYPE_ALARM);
                Cursor mRingtoneCursor = rm.getCursor();
                int clickedPosition = 0;
                int count = 0;
                while (mRingtoneCursor.moveToNext()) {
                    if (savedUri.equals(rm.getRingtoneUri(mRingtoneCursor.getPosition()))) {
                        clickedPosition = count;
                    }
                    count++;
                }
                mRingtoneCursor.moveToPosition(clickedPosition);
                String rTitle = mRingtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(rTitle);

                int index = 0;

                if (selectedRingtoneUri == null) {
                    index = pickAlarm(null);

                } else {
                    index = pickAlarm(Uri.parse(selectedRingtoneUri));
                }

                ringtoneManager.getRingtone(index).play();
            }

            // Sound type 3 with no picker open queries external audio sorted case-insensitively by
            // title. It matches the saved path against the DATA column and shows that row's
            // DISPLAY_NAME, falling back to row 0 when nothing matches.
            if (reminderCount == 3 && !musicDialogOpen) {
                ringtoneType = 3;
                arguments2.putInt("ringtoneType", ringtoneType);

                Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                int color = ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText);
                DrawableCompat.setTint(background, color);

                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton, background);
                AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton, background);

                resetLabelColors(labels2);
                highlightLabel(alarmFourLabel);
                applyRepeatStyle(null, alarmSixOptionButton);

                String savedUri = selectedSound;
                Cursor mCursor = getContext().getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA},
                        null,
                        null,
                        "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC"
                );
                int clickedPosition = 0;
                while (mCursor.moveToNext()) {
                    if (savedUri != null) {
                        // Unlike the ringtone scans, the position is taken straight from the
                        // cursor; the last matching row wins.
                        if (savedUri.equals(mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)))) {
                            clickedPosition = mCursor.getPosition();
                        }
                    }
                }
                mCursor.moveToPosition(clickedPosition);
                String rTitle = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                selectedRingtoneText.setText(rTitle);
            }

            // An open music picker forces sound type 3, reopens the picker through pickMusicFile
            // and starts playing the file at the returned row.
            if (musicDialogOpen) {
                reminderCount = 3;
                ringtoneType = 3;
                arguments2.putInt("ringtoneType", ringtoneType);

                Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                int color = ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText);
                DrawableCompat.setTint(background, color);

                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton, background);
                AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton, background);

                resetLabelColors(labels2);
                highlightLabel(alarmFourLabel);
                applyRepeatStyle(null, alarmSixOptionButton);

                int index = 0;

                if (selectedRingtonePath != null) {
                    String savedUri = selectedRingtonePath;
                    index = pickMusicFile(savedUri);

                } else {
                    // With no saved path an empty string is passed in place of null.
                    index = pickMusicFile("");
                }

                // Uses the same projection and title ordering as the type 3 lookup, and the index
                // from pickMusicFile is applied as a row position in this ordering.
                Cursor mCursor = getContext().getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA},
                        null,
                        null,
                        "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC"
                );

                mCursor.moveToPosition(index);

                String path = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // A fresh MediaPlayer is created and kept in musicPlayer for each restore into
                // this branch.
                musicPlayer = new MediaPlayer();

                try {
                    playSource(path, musicPlayer);

                } catch (IOException e) {
                    // A failure to play is only printed; the picker still stays open.
                    e.printStackTrace();
                }
            }

            if (confirmingConflict) {

                // Builds a window of plus or minus the conflict interval, in milliseconds, around
                // the calendar time. For example, 10:00 with an interval of 900000 ms covers 09:45
                // to 10:15.
                long order = getConflictInterval();
                long lowerBound = calendar.getTimeInMillis() - order;
                long upperBound = calendar.getTimeInMillis() + order;

                // A record with no category is saved under GENERAL.
                if (alarmCategory == null)
                    alarmCategory = "GENERAL";

                long scheduledDate = parseDateMillis();
                // A saved sound type of 0 is stored as 1, the ringtone list.
                if (reminderCount == 0) {
                    reminderCount = 1;
                }
                // This local shadows the addedTime field: the record and showConflictDialog get
                // the current time, while the query below uses this.addedTime.
                long addedTime = System.currentTimeMillis();

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(lastTriggerTime);
                int alarmHour = cal.get(Calendar.HOUR_OF_DAY);
                int alarmMinute = cal.get(Calendar.MINUTE);
                // dayOfMonth stays 0 except for monthly, yearly and months-of-year alarms and
                // Manual alarms whose unit counter is 4 or 5. For example, a Manual alarm with
                // unit 4 triggering on the 17th stores 17.
                int dayOfMonth = 0;
                if (("MonthlyAlarm".equals(alarmType)) || ("YearlyAlarm".equals(alarmType)) || ("MonthsOfYear".equals(alarmType)) ||
                        (("Manual".equals(alarmType)) && manualRepeatUnitCounter == 4) || (("Manual".equals(alarmType)) && manualRepeatUnitCounter == 5)) {
                    dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                }

                io.realm.h realm = io.realm.h.l();

                // Apply category-specific settings
                if (arguments2 != null && arguments2.getString("inputCategory") != null) {

                    // For PHONE CALL the title joins the note and location with a colon. For
                    // example, "Call back" and "Office" become "Call back:Office".
                    if ("PHONE CALL".equals(arguments2.getString("inputCategory"))) {
                        title = noteInput.getText().toString() + ":" + locationInput.getText().toString();
                        alarmCategory = arguments2.getString("inputCategory");
                        loadSettings();
                    }

                    if ("QUICK ALARM".equals(arguments2.getString("inputCategory"))) {
                        alarmCategory = arguments2.getString("inputCategory");
                        loadSettings();

                        // The listener returns true for every touch, consuming it so the scroll
                        // view no longer responds to the user for QUICK ALARM.
                        scrollView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                    }

                    if ("SPEAKING ALARM".equals(arguments2.getString("inputCategory")) ||
                            "ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {
                        alarmCategory = arguments2.getString("inputCategory");
                    }
                }

                // Both spoken categories turn on voiceSummaryEnabled; ANNOUNCE TIME sets it again
                // below along with its other overrides.
                if (arguments2 != null && arguments2.getString("inputCategory") != null) {
                    if ("SPEAKING ALARM".equals(arguments2.getString("inputCategory")) ||
                            "ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {

                        {
                            voiceSummaryEnabled = true;
                        }
                    }
                }

                if (arguments2 != null && arguments2.getString("inputCategory") != null) {
                    if ("ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {

                        // Uses today's date with the hour and minute taken from arguments2, while
                        // seconds and milliseconds keep the current clock values. For example,
                        // hour 7 and minute 30 give today at 07:30 plus the current seconds.
                        Calendar cal2 = Calendar.getInstance();
                        cal2.set(Calendar.HOUR_OF_DAY, arguments2.getInt("hour"));
                        cal2.set(Calendar.MINUTE, arguments2.getInt("minute"));
                        long scheduledDate2 = cal2.getTimeInMillis();

                        alarmCategory = arguments2.getString("inputCategory");
                        allDay2 = false;
                        alarmVibrateEnabled = false;
                        alarmVolumeCrescendoEnabled = false;
                        notifyFlag = false;
                        conflictAlertEnabled = false;
                        voiceSummaryEnabled = true;
                        // ANNOUNCE TIME replaces the restored flags and repeat settings with fixed
                        // values and Manual repeating, so whatever was restored for these fields
                        // is ignored for that category.
                        unattendedAlarmsType2 = 999;
                        autoSnoozeLevel = arguments2.getInt("unattendedAlarms_autoSnoozeLevel");
                        autoDismissLevel = arguments2.getInt("unattendedAlarms_autoDismissLevel");
                        manualRepeatCounter = arguments2.getInt("manual_repeating_alarm_counter");
                        manualRepeatUnitCounter = arguments2.getInt("counter_array_manual_repeating_alarm_unit");
                        alarmType = "Manual";

                        // Replaces the date parsed earlier, so the record is scheduled at today's
                        // announce time.
                        scheduledDate = scheduledDate2;
                    }
                }

                // Create alarm object
                com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord ar = new com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord(
                        restoreInput, addedTime, lastTriggerTime, 0, 0, -1, reminderCount,
                        selectedRingtoneUri, criticalityLevel2, alarmCategory,
                        maxAlarmVolume, allDay2, snoozeValue, alarmSnoozeEnabled, alarmVibrateEnabled, alarmVolumeCrescendo, alarmVolumeCrescendoEnabled,
                        unattendedAlarmsType2, autoSnoozeLevel, autoDismissLevel,
                        preAlertValue, notifyFlag, conflictAlert, conflictAlertEnabled, alarmType, extraDataOne, extraDataTwo, extraDataThree,
                        dayOfMonth, alarmHour, alarmMinute, repeatingAlarmType,
                        manualRepeatCounter, manualRepeatUnitCounter, scheduledDate, 0, 0, voiceSummaryEnabled,
                        0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                        "", "", "", "", "", "",
                        0, 0, 0, 0, 0, 0, false, false, false, false, false,
                        false, 0L, 0L, 0L);

                // Detect conflicting alarms
                q conflictingAlarms = realm.a(com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord.class).b("input", "!$&)@%*#^(SettingsRow").b("input", "!$&)@%*#^(sortFilterRow")
                        .a("dateScheduled", lowerBound, upperBound).b("completed", Integer.valueOf(1)).b("addedTime", Long.valueOf(this.addedTime)).a("dateScheduled", t.DESCENDING);
                // The lists are cleared first so they hold only the results of this query and
                // never pile up across restores.
                titles.clear();
                times.clear();
                categories.clear();
                statuses.clear();
                // Each result row is fetched once per list, and its title, time, category and
                // status are copied to the same index in the four lists.
                for (int i = 0; i < conflictingAlarms.size(); i++) {
                    titles.add(((AlarmRecord) conflictingAlarms.a(i)).getTitle());
                    times.add(Long.valueOf(((AlarmRecord) conflictingAlarms.a(i)).getTime()));
                    categories.add(((AlarmRecord) conflictingAlarms.a(i)).getCategory());
                    statuses.add(Integer.valueOf(((AlarmRecord) conflictingAlarms.a(i)).getStatus()));
                }

                // Show conflict dialog if needed
                if (arguments2 == null || arguments2.getString("inputCategory") == null || !"ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {
                    // ANNOUNCE TIME never reopens the dialog, though the lists are still filled.
                    // Otherwise the realm instance, the rebuilt record and the local add time are
                    // handed over.
                    showConflictDialog(realm, ar, addedTime);
                }
            }

            // Pickers are reopened last, after every field they might read has been restored; the
            // time picker takes the minute before the hour.
            if (timePickerDialogOpen) {
                showTimePickerWithTime(timePickerMinute, timePickerHour);
            }

            if (datePickerDialogOpen) {
                showStartDatePickerAt(datePickerYear, datePickerMonth, datePickerDay);
            }

            if (untilDatePickerDialogOpen) {
                showEndDatePickerAt(untilDatePickerYear, untilDatePickerMonth, untilDatePickerDay);
            }
        }
    }

    /**
     * Pairs styled text with an integer position so a sorted collection can order entries by
     * position alone; the text takes no part in the comparison. As an inner class, each instance
     * needs an enclosing MonthNames.
     */
    public class SortableSpan implements Comparable<Object> {
        SpannableStringBuilder text;
        int position;

        public SortableSpan(SpannableStringBuilder text, int position) {
            this.text = text;
            this.position = position;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        @Override
        public int compareTo(Object another) {
            // The Object argument is cast, so comparing with anything other than a SortableSpan
            // throws ClassCastException.
            return compareOrder((MonthNames.SortableSpan) another);
        }

        public int compareOrder(MonthNames.SortableSpan another) {
            // Returns -1, 0 or 1 by position, so positions 2 and 5 give -1 and equal positions tie
            // at 0, keeping the order consistent for sorting.
            if (this.position < another.position) {
                return -1;
            } else if (this.position > another.position) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Same ordering scheme as SortableSpan but holds a plain String label; positions decide the
     * order and labels are never compared.
     */
    public class DayEntry implements Comparable<Object> {
        String label;
        int position;

        public DayEntry(String label, int position) {
            this.label = label;
            this.position = position;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public int compareTo(Object another) {
            // The cast throws ClassCastException when another is not a DayEntry.
            return compareOrder((MonthNames.DayEntry) another);
        }

        public int compareOrder(MonthNames.DayEntry another) {
            if (this.position < another.position) {
                return -1;
            } else if (this.position > another.position) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Only the end callback has a body; the start and repeat callbacks do nothing.
     */
    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // The state is read, but no state triggers any action
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Built like fadeInListener: empty start and repeat callbacks and an end callback that only
     * reads animationState.
     */
    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {


        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // The state is read, but no state triggers any action
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

}
