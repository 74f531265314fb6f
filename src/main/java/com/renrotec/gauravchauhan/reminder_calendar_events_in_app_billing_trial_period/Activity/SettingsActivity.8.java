/*
 * Drives the settings screen for reminder alarms. It restores stored choices into the views and
 * writes changes back onto the AlarmRecord returned by the realm call chain, always keyed by the
 * same "input" string, so every write here lands on one record. The sound section turns a stored
 * URI or file path into a readable title by scanning a RingtoneManager or MediaStore cursor, then
 * restyles the three choice buttons. The auto-action and read-notes sections restyle their buttons
 * and labels the same way and keep the chosen button in a field. setupConflictingAlarms maps a
 * 0–15 slider to a clock hour from 6 to 21 in the user's time format and stores the slider and
 * switch whenever they change.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.MonthNames;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util.ViewUtils;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Most view fields are read by the methods below without being looked up there, so they must
 * already be bound before those methods run. Only the conflicting-alarms views are found inside
 * setupConflictingAlarms.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Stored gap slider positions for the loop and in-between read modes. 999 means no value is
     * stored, and selectReadNotesOption then shows a default: loop at progress 0, in-between at
     * progress 3.
     */
    private int loopGap, inBetweenGap;

    //View found for showing Settings info
    private TextView ringtoneLabel, alarmLabel, musicLabel, ringtoneTextView, autoDismissLabel,
            autoSnoozeButtonText, autoDismissButtonText, readNotesOnceLabel, readNotesLoopLabel, readNotesInBetweenLabel, summaryText, descriptionText,
            fadeInLabel, customDurationLabel, loopGapText, inBetweenGapText, readNotesDescriptionText, conflictingAlarmsTimeText;
    /**
     * selectedAutoButton ends up pointing at whichever of the default, auto-snooze or auto-dismiss
     * buttons selectAutoOption last styled as chosen.
     */
    private Button choiceButton1, alarmTypeButton, choiceButton3, autoDismissButton, autoSnoozeButton, defaultActionButton,
            readNotesOnceButton, readNotesLoopButton, readNotesInBetweenButton, confirmButton, selectedAutoButton;
    private LinearLayout customDurationLayout, alarmOptionsLayout;
    /**
     * Found inside setupConflictingAlarms, so these stay null until it runs.
     */
    private SeekBar loopGapSeekBar, inBetweenGapSeekBar, conflictingAlarmsSeekBar;
    private Switch conflictingAlarmsSwitch;
    private LinearLayout conflictingAlarmsContainer,conflictingAlarmsLayout;
    /**
     * settingsChanged turns true on any conflicting-alarms slider change, including programmatic
     * ones, because onProgressChanged ignores fromUser. conflictingAlarmsEnabled only follows user
     * toggles of the switch, not the restored state.
     */
    private boolean settingsChanged, settingsLoaded, conflictingAlarmsEnabled;
    /**
     * Points at whichever read-notes button selectReadNotesOption last styled as chosen; it is
     * left as it was when an unknown id is passed.
     */
    private Button selectedReadButton;
    /**
     * conflictingAlarmsHour holds the slider position 0 to 15, not the clock hour; the hour shown
     * is position plus 6. readMode is passed together with a gap to getGapDescription.
     */
    private int readMode, conflictingAlarmsHour;
    Calendar calendar;

    /**
     * Shows the conflicting-alarms section, restores its slider and switch from the given values,
     * then installs listeners that store each change. minimumTimeOfDay should be a slider position
     * from 0 to 15. Any other value still sets the progress, which SeekBar keeps within its range,
     * but the time label is left as it was because no case matches.
     */
    private void setupConflictingAlarms(int minimumTimeOfDay, boolean wasSwitchOn) {
        conflictingAlarmsContainer = findViewById(R.id.linearLayout_conflictingAlarmsAlert_container);
        // The outer container is always made visible; only the inner layout further down depends
        // on the switch.
        conflictingAlarmsContainer.setVisibility(View.VISIBLE);
        conflictingAlarmsLayout = findViewById(R.id.linearLayout_conflictingAlarmsAlert);
        conflictingAlarmsSeekBar = findViewById(R.id.seekBar_conflictingAlarmsAlert);
        conflictingAlarmsTimeText = findViewById(R.id.textView_conflictingAlarmsAlertSeekbar);
        conflictingAlarmsSwitch = findViewById(R.id.switch_conflictingAlarmsAlert);

        // Sixteen positions, 0 to 15, one for each hour from 6 to 21 inclusive.
        conflictingAlarmsSeekBar.setMax(15);
        // Progress is set before the listener is attached, so restoring it neither marks
        // settingsChanged nor overwrites conflictingAlarmsHour.
        conflictingAlarmsSeekBar.setProgress(minimumTimeOfDay);
        //Time format: 0 shows 24-hour labels, anything else AM/PM labels
        int key = MonthNames.loadStoredValue();
        // Each position p is labelled as hour p + 6. For example, p = 7 gives "13:00 hrs" when key
        // is 0 and "1 PM" otherwise, and p = 6 gives noon as "12 PM". The same table is repeated
        // in onProgressChanged, so any edit must be made in both places.
        switch (minimumTimeOfDay) {
            case 0:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("06:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("6 AM");
                break;
            case 1:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("07:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("7 AM");
                break;
            case 2:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("08:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("8 AM");
                break;
            case 3:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("09:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("9 AM");
                break;
            case 4:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("10:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("10 AM");
                break;
            case 5:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("11:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("11 AM");
                break;
            case 6:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("12:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("12 PM");
                break;
            case 7:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("13:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("1 PM");
                break;
            case 8:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("14:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("2 PM");
                break;
            case 9:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("15:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("3 PM");
                break;
            case 10:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("16:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("4 PM");
                break;
            case 11:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("17:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("5 PM");
                break;
            case 12:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("18:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("6 PM");
                break;
            case 13:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("19:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("7 PM");
                break;
            case 14:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("20:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("8 PM");
                break;
            case 15:
                if (key == 0) {
                    conflictingAlarmsTimeText.setText("21:00 hrs");
                } else
                    conflictingAlarmsTimeText.setText("9 PM");
                break;
        }
        //Conflicting alarms time slider
        conflictingAlarmsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last position reported by onProgressChanged. onStopTrackingTouch stores this copy
            // rather than reading the SeekBar itself.
            int progress;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every change, whether from the user or from code, and updates both the
                // listener's copy and the activity field before relabelling.
                this.progress = progress;
                conflictingAlarmsHour = progress;
                settingsChanged = true;
                // The time format is read again on each change, so a format change made elsewhere
                // shows up on the next slider move.
                int key = MonthNames.loadStoredValue();
                // Same p + 6 mapping as the initial label in setupConflictingAlarms.
                switch (progress) {
                    case 0:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("06:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("6 AM");
                        break;
                    case 1:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("07:00 hrs");
                        } else conflictingAlarmsTimeText.setText("7 AM");
                        break;
                    case 2:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("08:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("8 AM");
                        break;
                    case 3:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("09:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("9 AM");
                        break;
                    case 4:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("10:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("10 AM");
                        break;
                    case 5:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("11:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("11 AM");
                        break;
                    case 6:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("12:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("12 PM");
                        break;
                    case 7:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("13:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("1 PM");
                        break;
                    case 8:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("14:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("2 PM");
                        break;
                    case 9:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("15:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("3 PM");
                        break;
                    case 10:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("16:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("4 PM");
                        break;
                    case 11:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("17:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("5 PM");
                        break;
                    case 12:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("18:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("6 PM");
                        break;
                    case 13:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("19:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("7 PM");
                        break;
                    case 14:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("20:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("8 PM");
                        break;
                    case 15:
                        if (key == 0) {
                            conflictingAlarmsTimeText.setText("21:00 hrs");
                        } else
                            conflictingAlarmsTimeText.setText("9 PM");
                        break;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The position is written once per drag, on release, rather than on every step.
                // The record comes from the same key string used by the other writers in this
                // class.
                Realm realm = Realm.l();
                AlarmRecord alarmRecord = (AlarmRecord) realm.a(AlarmRecord.class)
                        .a("input", "!$&)@%*#^(SettingsRow").f();
                realm.b();
                // The setter runs between realm.b() and realm.c(), and the realm is closed
                // afterwards; the same sequence is used by every write in this class.
                alarmRecord.setConflictingAlarmsHour(progress);
                realm.c();
                realm.close();
            }
        });

        //Initial state of the Switch
        conflictingAlarmsSwitch.setChecked(wasSwitchOn);
        // Inner layout visibility follows the restored switch state. setChecked runs before the
        // listener is set, so restoring writes nothing to the record and leaves
        // conflictingAlarmsEnabled unchanged.
        if (wasSwitchOn) {
            conflictingAlarmsLayout.setVisibility(View.VISIBLE);
        } else conflictingAlarmsLayout.setVisibility(View.GONE);
        //Store Switch changes; 999 marks it as on
        conflictingAlarmsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored status is an int: 999 when on and 0 when off.
                int switchStatus = 0;
                if (isChecked) {
                    conflictingAlarmsEnabled = true;
                    conflictingAlarmsLayout.setVisibility(View.VISIBLE);
                    switchStatus = 999;
                } else {
                    conflictingAlarmsEnabled = false;
                    conflictingAlarmsLayout.setVisibility(View.GONE);
                }
                // Written at once on every toggle, unlike the slider, which writes only on
                // release.
                Realm realm = Realm.l();
                AlarmRecord alarmRecord = (AlarmRecord) realm.a(AlarmRecord.class)
                        .a("input", "!$&)@%*#^(SettingsRow").f();
                realm.b();
                alarmRecord.setConflictingAlarmsSwitch(switchStatus);
                realm.c();
                realm.close();
            }
        });
    }

    /**
     * Stores the sound choice on the shared record. tag names the source (1 ringtone URI, 2
     * alarm-sound URI, 3 audio file path, as updateSoundSelection reads them) and value is kept
     * exactly as given, so the two are always written together.
     */
    public void saveSettingValue(int tag, String value) {
        Realm realm = Realm.l();
        AlarmRecord alarmRecord = (AlarmRecord) realm.a(AlarmRecord.class)
                .a("input", "!$&)@%*#^(SettingsRow").f();
        realm.b();
        alarmRecord.setSoundType(tag);
        alarmRecord.setSoundValue(value);
        realm.c();
        realm.close();
    }

    /**
     * Shows the sound choice described by tag and value. It turns value into a readable title for
     * ringtoneTextView, marks the matching button and label as chosen, and gives the other two
     * buttons the tinted unchecked background. For tags other than 1, 2 or 3, only the three
     * highlightButton calls run.
     */
    private void updateSoundSelection(int tag, String value) {
        ArrayList<TextView> labelViews = new ArrayList<>();
        labelViews.add(ringtoneLabel);
        labelViews.add(alarmLabel);
        labelViews.add(musicLabel);

        // All three buttons pass through highlightButton first; the branch below then replaces the
        // chosen button's background.
        highlightButton(choiceButton1);
        highlightButton(alarmTypeButton);
        highlightButton(choiceButton3);

        if (tag == 1 || tag == 2) {
            //Value of "value" string is a uri
            ringtoneTextView.setText(value);
            // The raw URI is shown first and then replaced by the resolved title. When nothing
            // matches, position stays 0, so the first ringtone's title is shown.
            if (tag == 1) {
                //Find the ringtone position in the Ringtone Picker cursor according to the uri
                Uri uri = Uri.parse(value);
                RingtoneManager manager = new RingtoneManager(this);
                manager.setType(RingtoneManager.TYPE_RINGTONE);
                // Default when no row matches the URI. When several rows match, the loop keeps the
                // last one.
                int position = 0;
                Cursor cursor = manager.getCursor();
                // Every row of the RingtoneManager cursor is rebuilt into a URI with
                // getRingtoneUri and compared with the stored one; the scan visits all rows even
                // after a match.
                while (cursor.moveToNext()) {
                    Uri dummyUri = manager.getRingtoneUri(cursor.getPosition());
                    if (uri.equals(dummyUri)) {
                        position = cursor.getPosition();
                    }
                }
                // The cursor is moved back to the matched row so the title can be read from it.
                cursor.moveToPosition(position);
                // Column index 1 is RingtoneManager's title column (TITLE_COLUMN_INDEX).
                String ringtoneTitle = cursor.getString(1);
                ringtoneTextView.setText(ringtoneTitle);

                // The chosen button gets the clicked background. colorTextViews then handles all
                // three labels before the chosen label gets its own color, so the chosen label's
                // color is the last one set.
                Drawable buttonBackground = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                ViewUtils.setBackgroundCompat(choiceButton1, buttonBackground);
                colorTextViews(labelViews, this);
                applyLabelSelectedColor(ringtoneLabel, this);

                //Set Button backgrounds for other radio buttons to normal
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.background_radio_button_unchecked_white);
                // Wrapped so the tint can be applied through DrawableCompat across API levels. The
                // one tinted instance is then set on both unchosen buttons.
                drawable = DrawableCompat.wrap(drawable);

                DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorOffWhite));
                ViewUtils.setBackgroundCompat(alarmTypeButton, drawable);
                ViewUtils.setBackgroundCompat(choiceButton3, drawable);
            } else if (tag == 2) {
                //Find the sound position in the Sounds Picker cursor according to the uri
                Uri uri = Uri.parse(value);
                RingtoneManager manager = new RingtoneManager(this);
                // Same scan as the ringtone branch, but over the alarm-sound list, so a URI saved
                // under tag 2 is matched only against TYPE_ALARM entries.
                manager.setType(RingtoneManager.TYPE_ALARM);
                int position = 0;
                Cursor cursor = manager.getCursor();
                while (cursor.moveToNext()) {
                    Uri dummyUri = manager.getRingtoneUri(cursor.getPosition());
                    if (uri.equals(dummyUri)) {
                        position = cursor.getPosition();
                    }
                }
                cursor.moveToPosition(position);
                // Falls back to the first alarm sound's title when nothing matched.
                String alarmTitle = cursor.getString(1);
                ringtoneTextView.setText(alarmTitle);

                Drawable buttonBackground = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                ViewUtils.setBackgroundCompat(alarmTypeButton, buttonBackground);
                colorTextViews(labelViews, this);
                applyLabelSelectedColor(alarmLabel, this);

                //Set Button backgrounds for other radio buttons to normal
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.background_radio_button_unchecked_white);
                drawable = DrawableCompat.wrap(drawable);

                DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorOffWhite));
                ViewUtils.setBackgroundCompat(choiceButton1, drawable);
                ViewUtils.setBackgroundCompat(choiceButton3, drawable);
            }
        } else if (tag == 3) {
            //Value of "value" string is absolute path of the file.
            //Find the song position in the Songs cursor according to the path
            int position = 0;
            // For tag 3, value is a file path. It is matched against the DATA column of external
            // audio rather than against a URI.
            ContentResolver contentResolver = this.getContentResolver();
            Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String selection = null;
            String[] selectionArgs = null;
            // Rows are ordered by title without regard to case. The counter i follows that order,
            // so position points to the same row when the cursor is moved back.
            String sortOrder = "LOWER(title) ASC";
            String[] projection = {
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DATA
            };
            // Only the display name and the path are projected; those are the two columns read
            // below.
            Cursor cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
            // i counts rows in step with the cursor position. For example, a match on the third
            // row leaves position at 2. value.equals is called on every row, so value must not be
            // null here.
            int i = 0;
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                if (value.equals(path)) {
                    position = i;
                }
                i++;
            }
            // No match leaves position at 0, so the first name in title order is shown.
            cursor.moveToPosition(position);
            // DISPLAY_NAME is the file name that is shown, not the title used for sorting.
            String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
            ringtoneTextView.setText(displayName);
            //Release the cursor
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
            }
            //Button backgrounds to highlight third 
            Drawable buttonBackground = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
            // The music button becomes the chosen one; the two URI buttons get the tinted
            // unchecked background below.
            ViewUtils.setBackgroundCompat(choiceButton3, buttonBackground);

            colorTextViews(labelViews, this);
            applyLabelSelectedColor(musicLabel, this);

            //Set Button backgrounds for other radio buttons to normal
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.background_radio_button_unchecked_white);
            drawable = DrawableCompat.wrap(drawable);

            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorOffWhite));
            ViewUtils.setBackgroundCompat(choiceButton1, drawable);
            ViewUtils.setBackgroundCompat(alarmTypeButton, drawable);
        }

    }

    /**
     * Marks one of the three auto-action buttons as chosen, by view id: white text, clicked
     * background, and its label recoloured after colorTextViews. An id that matches no case
     * changes nothing.
     */
    private void selectAutoOption(int buttonId) {
        ArrayList<TextView> labelViews = new ArrayList<>();
        labelViews.add(autoDismissLabel);
        labelViews.add(autoSnoozeButtonText);
        labelViews.add(autoDismissButtonText);
        // drawable is declared in the first case and reused by the later ones. Java allows this
        // because all cases share the scope of one switch block.
        switch (buttonId) {
            // setTextColor(-1) passes the ARGB int 0xFFFFFFFF, which is opaque white. Choosing the
            // default action colours autoDismissLabel, while the auto-dismiss case colours
            // autoDismissButtonText.
            case R.id.button_default_settings:
                //Set Default Button to white text
                defaultActionButton.setTextColor(-1);
                //Set background
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                ViewUtils.setBackgroundCompat(defaultActionButton, drawable);
                //Change current selection button reference
                selectedAutoButton = defaultActionButton;

                // colorTextViews is applied to all three labels first, then the chosen label gets
                // colorGroupButtonsSelected, so the last color set on it is the selected one.
                colorTextViews(labelViews, this);
                autoDismissLabel.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            case R.id.button_autoSnooze_settings:
                //Set Auto Snooze Button to white text
                autoSnoozeButton.setTextColor(-1);
                //Set background
                drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                ViewUtils.setBackgroundCompat(autoSnoozeButton, drawable);
                //Change current selection button reference
                selectedAutoButton = autoSnoozeButton;

                colorTextViews(labelViews, this);
                autoSnoozeButtonText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            case R.id.button_autoDismiss_settings:
                //Set Auto Dismiss button to white text
                autoDismissButton.setTextColor(-1);
                //Set background
                drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                ViewUtils.setBackgroundCompat(autoDismissButton, drawable);
                //Change current selection button reference
                selectedAutoButton = autoDismissButton;

                colorTextViews(labelViews, this);
                autoDismissButtonText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
        }
    }

    /**
     * Marks one of the three read-notes buttons as chosen and writes the matching explanation into
     * readNotesDescriptionText. For loop and in-between it also restores that mode's gap slider
     * and label, from the stored gap or a default. Ids other than these three leave everything
     * untouched.
     */
    private void selectReadNotesOption(int buttonId) {
        ArrayList<TextView> labelViews = new ArrayList<>();
        labelViews.add(readNotesOnceLabel);
        labelViews.add(readNotesLoopLabel);
        labelViews.add(readNotesInBetweenLabel);
        Drawable drawable;
        switch (buttonId) {
            case R.id.button_readReminderNotes_once:
                // Read-once has no gap, so only the fixed description changes and neither slider
                // is touched.
                readNotesDescriptionText.setText("Calendar event will be spoken out once, followed by alarm");
                //Set button Read Once to white text
                readNotesOnceButton.setTextColor(-1);
                //Set background
                drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                ViewUtils.setBackgroundCompat(readNotesOnceButton, drawable);
                //Change current button reference
                selectedReadButton = readNotesOnceButton;

                colorTextViews(labelViews, this);
                readNotesOnceLabel.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;

            case R.id.button_readReminderNotes_loop:

                // 999 marks no stored gap. The slider is then put at position 0 and labelled "5
                // sec" without changing loopGap, which stays 999.
                if (loopGap == 999) {
                    //No stored loop gap: show the default
                    loopGapSeekBar.setProgress(0);
                    loopGapText.setText("5 sec");
                    readNotesDescriptionText.setText("There will be a gap of 5 sec between notes announcements");
                } else {
                    // A stored gap is used as the slider position and also as the input to
                    // getDurationLabel and getGapDescription, so the slider, label and description
                    // all follow one value.
                    loopGapSeekBar.setProgress(loopGap);
                    loopGapText.setText(getDurationLabel(loopGap));
                    readNotesDescriptionText.setText(getGapDescription(loopGap, readMode));
                }
                //Settings Read ReminderNotes Loop text to white
                readNotesLoopButton.setTextColor(-1);
                //Set background
                drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                ViewUtils.setBackgroundCompat(readNotesLoopButton, drawable);
                //Change current button reference
                selectedReadButton = readNotesLoopButton;

                colorTextViews(labelViews, this);
                readNotesLoopLabel.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;

            case R.id.button_readReminderNotes_in_between:
                //No stored in-between gap: show the default
                if (inBetweenGap == 999) {
                    // The default in-between position is 3, shown as "30 sec"; inBetweenGap itself
                    // stays 999.
                    inBetweenGapSeekBar.setProgress(3);
                    inBetweenGapText.setText("30 sec");
                    readNotesDescriptionText.setText("Alarm ringtone will sound for 30 sec between notes announcements");
                } else {
                    // Same pattern as the loop branch, using inBetweenGap together with readMode
                    // for the description.
                    inBetweenGapSeekBar.setProgress(inBetweenGap);
                    inBetweenGapText.setText(getDurationLabel(inBetweenGap));
                    readNotesDescriptionText.setText(getGapDescription(inBetweenGap, readMode));
                }
                //Settings Read ReminderNotes InBetween text to white
                readNotesInBetweenButton.setTextColor(-1);
                //Set background
                drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                ViewUtils.setBackgroundCompat(readNotesInBetweenButton, drawable);
                //Change current button reference
                selectedReadButton = readNotesInBetweenButton;

                colorTextViews(labelViews, this);
                readNotesInBetweenLabel.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
        }
    }
}
