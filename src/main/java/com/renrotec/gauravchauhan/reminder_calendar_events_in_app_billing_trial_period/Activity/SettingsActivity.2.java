/*
 * Runs the option groups of the settings screen through click listeners: ringtone play mode,
 * reading of notes, auto snooze or dismiss, time format, silent mode and vibration, all-day event
 * timing, and the sound source tabs. Each group keeps its selected button in a field. A click on a
 * different button first saves the old one, then calls the group's select method, then passes the
 * old button to highlightButton, and then shows or hides dependent layouts. Most groups also write
 * the choice to the one AlarmRecord whose input field holds a fixed marker. Each such click opens
 * the default Realm, changes the record inside a transaction and closes the Realm again.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.Space;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.Calendar;

public class SettingsActivity extends AppCompatActivity {

    final String toneTag = "[tone]";

    /**
     * Set to true on every click handled by the auto option, display mode, all-day and sound
     * source listeners, including help button clicks, because it is set before the id is checked;
     * the play mode and read notes listeners never touch it.
     */
    private boolean settingsChanged = false;

    private TextView headerText;

    Calendar calendar = Calendar.getInstance();

    private TextView timeView;

    /**
     * Currently selected play mode button; each play mode case compares it with its own button so
     * that tapping the already selected mode does nothing.
     */
    private Button confirmButton;
    /**
     * Selected button of the time format group, compared with twentyFourHourButton and amPmButton
     * in the display mode listener.
     */
    private Button selectedTimeFormatButton;
    /**
     * Selected button of the silent mode vibration group, compared with vibrateOnButton and
     * vibrateOffButton.
     */
    private Button selectedVibrateButton;
    /**
     * Selected button of the normal/silent mode group, compared with normalModeButton and
     * silentModeButton.
     */
    private Button modeButton;
    /**
     * Selected button of the read notes group; the read notes listener compares it with the once,
     * loop and in-between buttons.
     */
    private Button selectedReadButton;
    /**
     * Selected button of the all-day event group, compared with dayBeforeButton and
     * onEventDayButton.
     */
    private Button selectedAllDayButton;

    private Space spacer;

    /**
     * Local copy of the time format written to the record: 0 for the 24-hour button, 1 for the
     * AM/PM button.
     */
    private int reminderSetting;
    /**
     * Local copy of the all-day value written to the record: 0 for the day before, 1 for the event
     * day.
     */
    private int allDayOption;
    /**
     * Read notes mode: 0 once, 1 loop, 2 in between. Each value also picks which of
     * loopOptionsLayout and intervalOptionsLayout is visible.
     */
    private int readMode;

    private LinearLayout alternateDetailsLayout;
    private Button defaultActionButton;
    /**
     * Holds whichever auto option button is selected (default, auto snooze or auto dismiss), not
     * only the default one; every auto option case compares it with its own button.
     */
    private Button defaultSettingsButton;
    private Button autoSnoozeButton;
    private Button autoDismissButton;
    private LinearLayout autoSnoozeContainer;
    private TextView descriptionText;
    /**
     * Set together with autoOption to the same value: 0 default, 1 auto snooze, 2 auto dismiss.
     */
    private int autoOptionSaved;
    private int autoOption;
    /**
     * Index of the custom play duration, kept in step with durationSeekBar's progress; both
     * duration texts are built from it.
     */
    private int selectedIndex;
    private SeekBar durationSeekBar;

    /**
     * Set by the vibrate on and off buttons and matches the silentModeVibrate value those buttons
     * write to the record.
     */
    private boolean reminderEnabled;
    /**
     * Matches the silentMode value written to the record by the normal and silent mode buttons.
     */
    private boolean silentMode;
    private Button normalModeButton;
    private Button silentModeButton;
    private Button vibrateOnButton;
    private Button vibrateOffButton;

    /**
     * Play mode picked in the play mode listener: 0 once, 1 custom duration, 2 loop.
     */
    private int fadeInMode;
    private LinearLayout loopOptionsLayout;
    private LinearLayout customDurationLayout;
    private LinearLayout intervalOptionsLayout;
    private TextView infoText;
    private TextView durationValueText;
    private Button onceButton;
    private Button loopButton;
    private Button customDurationButton;

    private LinearLayout alarmOptionsLayout;

    private TextView ringtoneLabel;
    private TextView alarmLabel;
    private TextView musicLabel;
    private TextView summaryText;
    private TextView customDurationLabel;

    /**
     * Sound source tab: 1 ringtones, 2 alarms, 3 music files. The tab listener reads the old value
     * before overwriting it, so it can find the button that was selected until now.
     */
    private int pendingTarget;
    /**
     * Kept as a string and turned into a Uri with Uri.parse only when a picker dialog opens; when
     * it is null, the dialogs get a null Uri instead.
     */
    private String selectedRingtoneUri;
    private Button choiceButton1;
    /**
     * Button of sound source target 2 (alarms); choiceButton1 belongs to target 1 and
     * choiceButton3 to target 3.
     */
    private Button alarmTypeButton;
    private Button choiceButton3;
    /**
     * Passed to applyRingtoneName when the music tab is chosen and storage read permission is
     * already granted.
     */
    private String musicFilePath;
    private ArrayList<String> toneTitles = new ArrayList<>();
    private ArrayList<String> alarmTitles = new ArrayList<>();
    private ArrayList<String> musicTitles = new ArrayList<>();
    private ArrayList<String> reminderNotes = new ArrayList<>();
    private ArrayList<String> snoozeValues = new ArrayList<>();
    private ArrayList<String> dismissValues = new ArrayList<>();

    private boolean activeSubscription = false;
    private Button twentyFourHourButton;
    private Button amPmButton;
    private Button readNotesOnceButton;
    private Button readNotesLoopButton;
    private Button readNotesInBetweenButton;
    private Button dayBeforeButton;
    private Button onEventDayButton;

    /**
     * Switches the ringtone play mode between once, loop and custom duration, and opens the help
     * dialog. Changes here stay in fields and views; this listener writes nothing to Realm.
     */
    private View.OnClickListener modeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Do something in response to button
            int selectedId = v.getId();//id of clicked button

            switch (selectedId) {
                case R.id.button_play_ringtone_custom_duration:
                    // Only reacts when custom duration is not already selected, so a repeat tap
                    // keeps the current duration and seek bar position.
                    if (confirmButton != customDurationButton) {

                        fadeInMode = 1;

                        // Captured before selectMode2 runs, so the button that was selected until
                        // now can still be handed to highlightButton afterwards.
                        Button previousButton = confirmButton;

                        selectMode2(selectedId);
                        highlightButton(previousButton);

                        // 999 is replaced with index 3, and the seek bar is moved to match. For
                        // example, the first switch to custom duration with selectedIndex 999
                        // leaves both selectedIndex and the seek bar at 3.
                        if (selectedIndex == 999) {

                            selectedIndex = 3;
                            durationSeekBar.setProgress(selectedIndex);

                        }

                        // Both texts come from the same index, so after the 999 case both the
                        // label and the info text are built from index 3.
                        durationValueText.setText(getDurationLabel(selectedIndex));
                        infoText.setText(getRingtoneDurationText(selectedIndex));

                        // Only custom duration shows the duration controls; the loop and once
                        // cases hide them with GONE, so they also free their layout space.
                        customDurationLayout.setVisibility(View.VISIBLE); // Sei visibile

                    }

                    break;
                case R.id.button_play_ringtone_loop:

                    if (confirmButton != loopButton) {

                        fadeInMode = 2;

                        Button previousButton = confirmButton;

                        selectMode2(selectedId);
                        highlightButton(previousButton);

                        infoText.setText("Ringtone will keep ringing in a loop");
                        customDurationLayout.setVisibility(View.GONE); // Nascondi completamente
                    }

                    break;
                case R.id.button_play_ringtone_once:

                    if (confirmButton != onceButton){

                        fadeInMode = 0;

                        Button previousButton = confirmButton;

                        selectMode2(selectedId);
                        highlightButton(previousButton);
                        highlightButton(previousButton);


                        infoText.setText("Ringtone will play only once");
                        customDurationLayout.setVisibility(View.GONE); // Nascondi completamente
                    }

                    break;
                case R.id.button_help_playRingtone:

                    showPlayRingtoneHelpDialog();

                    break;
            }

        }
    };

    /**
     * Switches how reminder notes are read (once, loop or in between) and opens the help dialog.
     * It only updates readMode and the visible sub-options, and writes nothing to Realm.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Do something in response to button
            int selectedId = v.getId();//id of clicked button

            switch (selectedId){

                case R.id.button_readReminderNotes_once:

                    if (selectedReadButton != readNotesOnceButton){

                        readMode = 0;

                        Button previousButton = selectedReadButton;

                        selectReadNotesOption(selectedId);
                        highlightButton(previousButton);
                        highlightButton(previousButton);
                        // Once shows neither sub-panel; loop shows only loopOptionsLayout and
                        // in-between shows only intervalOptionsLayout, so at most one panel is
                        // visible at a time.
                        loopOptionsLayout.setVisibility(View.GONE);
                        intervalOptionsLayout.setVisibility(View.GONE);
                    }

                    break;
                case R.id.button_readReminderNotes_loop:

                    if (selectedReadButton != readNotesLoopButton) {

                        readMode = 1;

                        Button previousButton = selectedReadButton;

                        selectReadNotesOption(selectedId);
                        highlightButton(previousButton);

                        loopOptionsLayout.setVisibility(View.VISIBLE);
                        intervalOptionsLayout.setVisibility(View.GONE);

                    }

                    break;
                case R.id.button_readReminderNotes_in_between:

                    if (selectedReadButton != readNotesInBetweenButton){

                        readMode = 2;

                        Button previousButton = selectedReadButton;

                        selectReadNotesOption(selectedId);
                        highlightButton(previousButton);
                        loopOptionsLayout.setVisibility(View.GONE);
                        intervalOptionsLayout.setVisibility(View.VISIBLE);

                    }

                    break;

                case R.id.button_helpReadReminderNotes:

                    showSpeakCalendarDialog();

                    break;
            }
        }
    };

    /**
     * Switches between default handling, auto snooze and auto dismiss. Each switch saves the new
     * value (0, 1 or 2) in the fields and in the settings record, and shows the matching detail
     * panel.
     */
    private View.OnClickListener autoOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int selectedId = v.getId();

            settingsChanged = true;

            switch (selectedId) {

                case R.id.button_default_settings:
                    // Skipped when the default button is already the selected one, so nothing is
                    // written to Realm on a repeat tap.
                    if (defaultSettingsButton != defaultActionButton){

                        autoOptionSaved = 0;
                        autoOption = 0;

                        Button previousButton = defaultSettingsButton;

                        selectAutoOption(R.id.button_default_settings);
                        highlightButton(previousButton);

                        // Default hides both detail panels, auto snooze shows only
                        // autoSnoozeContainer and auto dismiss shows only alternateDetailsLayout.
                        autoSnoozeContainer.setVisibility(View.GONE);//hide snooze settings
                        alternateDetailsLayout.setVisibility(View.GONE);//hide dismiss settings

                        // Each write gets its own Realm instance and closes it after the commit.
                        // That keeps getDefaultInstance and close in pairs within this one click.
                        Realm realm = Realm.getDefaultInstance();

                        // The settings are kept in one AlarmRecord whose input field equals a
                        // fixed marker string; every listener that saves a value looks up the
                        // record with this same query.
                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                                .equalTo("input","!$&)@%*#^(SettingsRow")
                                .findFirst();

                        // Realm only allows changes to a managed object inside a write
                        // transaction, so the setter has to sit between beginTransaction and
                        // commitTransaction.
                        realm.beginTransaction();

                        alarmRecord.setAutoOption(0);

                        realm.commitTransaction();

                        realm.close();

                    }

                    break;
                case R.id.button_autoSnooze_settings:
                    if (defaultSettingsButton != autoSnoozeButton){

                        autoOptionSaved = 1;
                        autoOption = 1;

                        Button previousButton = defaultSettingsButton;

                        selectAutoOption(selectedId);
                        highlightButton(previousButton);

                        autoSnoozeContainer.setVisibility(View.VISIBLE);//show snooze settings
                        alternateDetailsLayout.setVisibility(View.GONE);//hide dismiss settings

                        Realm realm = Realm.getDefaultInstance();

                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                                .equalTo("input","!$&)@%*#^(SettingsRow")
                                .findFirst();

                        realm.beginTransaction();

                        alarmRecord.setAutoOption(1);

                        realm.commitTransaction();

                        realm.close();

                    }

                    break;
                case R.id.button_autoDismiss_settings:
                    if (defaultSettingsButton != autoDismissButton){

                        autoOptionSaved = 2;
                        autoOption = 2;

                        Button previousButton = defaultSettingsButton;

                        selectAutoOption(R.id.button_autoDismiss_settings);
                        highlightButton(previousButton);

                        autoSnoozeContainer.setVisibility(View.GONE);//hide snooze settings
                        alternateDetailsLayout.setVisibility(View.VISIBLE);//show dismiss settings

                        Realm realm = Realm.getDefaultInstance();

                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                                .equalTo("input","!$&)@%*#^(SettingsRow")
                                .findFirst();

                        realm.beginTransaction();

                        alarmRecord.setAutoOption(2);

                        realm.commitTransaction();

                        realm.close();

                    }

                    break;
            }
        }
    };

    /**
     * Handles three groups that each save to the settings record: time format (0 for 24-hour, 1
     * for AM/PM), normal or silent mode, and vibration in silent mode. It also opens the DND and
     * silent mode help dialog.
     */
    private View.OnClickListener displayModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Do something in response to button
            int selectedId = v.getId();//id of clicked button

            // Set before the switch, so even the help button click marks the settings as changed.
            settingsChanged = true;

            switch (selectedId){

                case R.id.button_24Hours_format:

                    // Guard against re-selecting the current format; without it a repeat tap would
                    // open another Realm transaction that writes the same value again.
                    if (selectedTimeFormatButton != twentyFourHourButton){

                        reminderSetting = 0;

                        Button previousButton = selectedTimeFormatButton;

                        selectSetting(R.id.button_24Hours_format);
                        highlightButton(previousButton);

                        Realm realm = Realm.getDefaultInstance();

                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                                .equalTo("input","!$&)@%*#^(SettingsRow")
                                .findFirst();

                        realm.beginTransaction();

                        alarmRecord.setTimeFormat(0);

                        realm.commitTransaction();

                        realm.close();

                    }

                    break;
                case R.id.button_am_pm_format:

                    if (selectedTimeFormatButton != amPmButton){

                        reminderSetting = 1;

                        Button previousButton = selectedTimeFormatButton;

                        selectSetting(selectedId);
                        highlightButton(previousButton);

                        Realm realm = Realm.getDefaultInstance();

                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                                .equalTo("input","!$&)@%*#^(SettingsRow")
                                .findFirst();

                        realm.beginTransaction();

                        alarmRecord.setTimeFormat(1);

                        realm.commitTransaction();

                        realm.close();

                    }

                    break;
                case R.id.button_helpDNDSilendModeBehaviour:

                    showDndDialog();

                    break;
                case R.id.button_normal_mode:

                    // The silent mode pair keeps silentMode and the record's silentMode value in
                    // step: normal writes false, silent writes true.
                    if (modeButton != normalModeButton){

                        silentMode = false;
                        Button previousButton = modeButton;

                        selectMode(selectedId);
                        highlightButton(previousButton);

                        Realm realm = Realm.getDefaultInstance();

                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                                .equalTo("input","!$&)@%*#^(SettingsRow")
                                .findFirst();

                        realm.beginTransaction();

                        alarmRecord.setSilentMode(false);

                        realm.commitTransaction();

                        realm.close();

                    }

                    break;
                case R.id.button_silent_mode:

                    if (modeButton != silentModeButton){

                        silentMode = true;
                        Button previousButton = modeButton;

                        selectMode(R.id.button_silent_mode);
                        highlightButton(previousButton);

                        Realm realm = Realm.getDefaultInstance();

                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                                .equalTo("input","!$&)@%*#^(SettingsRow")
                                .findFirst();

                        realm.beginTransaction();

                        alarmRecord.setSilentMode(true);

                        realm.commitTransaction();

                        realm.close();

                    }

                    break;
                case R.id.button_silent_mode_vibrate_on:

                    // The vibrate pair saves to the record's silentModeVibrate and mirrors the
                    // value into reminderEnabled.
                    if (selectedVibrateButton != vibrateOnButton) {

                        reminderEnabled = true;

                        Button previousButton = selectedVibrateButton;

                        selectVibrate(R.id.button_silent_mode_vibrate_on);
                        highlightButton(previousButton);

                        Realm realm = Realm.getDefaultInstance();

                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                                .equalTo("input","!$&)@%*#^(SettingsRow")
                                .findFirst();

                        realm.beginTransaction();

                        alarmRecord.setSilentModeVibrate(true);

                        realm.commitTransaction();

                        realm.close();

                    }

                    break;
                case R.id.button_silent_mode_vibrate_off:

                    if (selectedVibrateButton != vibrateOffButton) {

                        reminderEnabled = false;

                        Button previousButton = selectedVibrateButton;

                        selectVibrate(selectedId);
                        highlightButton(previousButton);

                        Realm realm = Realm.getDefaultInstance();

                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                                .equalTo("input","!$&)@%*#^(SettingsRow")
                                .findFirst();

                        realm.beginTransaction();

                        alarmRecord.setSilentModeVibrate(false);

                        realm.commitTransaction();

                        realm.close();

                    }

                    break;
            }
        }
    };

    /**
     * Chooses when an all-day event reminds: 0 for the day before, 1 for the event day. The choice
     * is stored in allDayOption and in the settings record's allDayOption.
     */
    private View.OnClickListener allDayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Do something in response to button
            int selectedId = v.getId();//id of clicked button

            settingsChanged = true;

            switch (selectedId){

                case R.id.button_allDayEvent_dayBefore:

                    if (selectedAllDayButton != dayBeforeButton){

                        allDayOption = 0;

                        Button previousButton = selectedAllDayButton;

                        selectAllDayOption(selectedId);
                        highlightButton(previousButton);

                        Realm realm = Realm.getDefaultInstance();

                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                                .equalTo("input","!$&)@%*#^(SettingsRow")
                                .findFirst();

                        realm.beginTransaction();

                        alarmRecord.setAllDayOption(0);

                        realm.commitTransaction();

                        realm.close();

                    }

                    break;
                case R.id.button_allDayEvent_onEventDay:

                    if (selectedAllDayButton != onEventDayButton){

                        allDayOption = 1;

                        Button previousButton = selectedAllDayButton;

                        selectAllDayOption(R.id.button_allDayEvent_onEventDay);
                        highlightButton(previousButton);

                        Realm realm = Realm.getDefaultInstance();

                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                                .equalTo("input","!$&)@%*#^(SettingsRow")
                                .findFirst();

                        realm.beginTransaction();

                        alarmRecord.setAllDayOption(1);

                        realm.commitTransaction();

                        realm.close();

                    }

                    break;
            }
        }
    };    private View.OnClickListener ringtoneTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Copied before any case overwrites pendingTarget, so getRingtoneButton still returns
            // the button of the tab that was selected until now.
            int currentTargetCode = pendingTarget;

            int selectedId = v.getId();//id of clicked button

            ArrayList<TextView> textViews = new ArrayList<>();

            textViews.add(ringtoneLabel);
            textViews.add(alarmLabel);
            textViews.add(musicLabel);

            settingsChanged = true;

            switch (selectedId){
                case R.id.button_ringtones:

                    //Save previous selected button into button variable
                    pendingTarget = 1;

                    // Button of the old tab, passed with the new tab's button to
                    // setButtonSelection.
                    Button previousButton = getRingtoneButton(currentTargetCode);

                    // One wrapped, off-white-tinted unchecked background is made per click and set
                    // on both unselected buttons of the three.
                    Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(SettingsActivity.this,R.drawable.background_radio_button_unchecked_white));
                    DrawableCompat.setTint(background, ContextCompat.getColor(SettingsActivity.this,R.color.colorOffWhite));
                    AlarmScheduler.setBackgroundCompat(alarmTypeButton,background);
                    AlarmScheduler.setBackgroundCompat(choiceButton3,background);

                    // colorTextViews gets all three labels first; the chosen tab's label then gets
                    // applyLabelSelectedColor, so its selected color is applied last.
                    colorTextViews(textViews, SettingsActivity.this);
                    applyLabelSelectedColor(ringtoneLabel, SettingsActivity.this);

                    setButtonSelection(previousButton, choiceButton1, SettingsActivity.this);

                    // The same stored URI string is handed to the ringtone and the alarm picker,
                    // whichever tab is chosen; with no stored URI, the dialog gets null.
                    if (selectedRingtoneUri != null) {
                        showRingtoneDialog(Uri.parse(selectedRingtoneUri));
                    } else {
                        showRingtoneDialog((Uri) null);
                    }

                    break;
                case R.id.button_alarms:

                    //Save previous selected button into button variable
                    pendingTarget = 2;

                    Button previousButton1 = getRingtoneButton(currentTargetCode);

                    Drawable background1 = DrawableCompat.wrap(ContextCompat.getDrawable(SettingsActivity.this, R.drawable.background_radio_button_unchecked_white));
                    DrawableCompat.setTint(background1, ContextCompat.getColor(SettingsActivity.this, R.color.colorOffWhite));
                    AlarmScheduler.setBackgroundCompat(choiceButton1, background1);
                    AlarmScheduler.setBackgroundCompat(choiceButton3, background1);

                    colorTextViews(textViews, SettingsActivity.this);
                    applyLabelSelectedColor(alarmLabel, SettingsActivity.this);

                    setButtonSelection(previousButton1, alarmTypeButton, SettingsActivity.this);

                    if (selectedRingtoneUri != null) {
                        showAlarmDialog(Uri.parse(selectedRingtoneUri));
                    } else {
                        showAlarmDialog((Uri) null);
                    }

                    break;//Alarm selected
                case R.id.button_musicFiles:

                    //Save previous selected button into button variable
                    pendingTarget = 3;

                    Button previousButton2 = getRingtoneButton(currentTargetCode);

                    Drawable background2 = DrawableCompat.wrap(ContextCompat.getDrawable(SettingsActivity.this, R.drawable.background_radio_button_unchecked_white));
                    DrawableCompat.setTint(background2, ContextCompat.getColor(SettingsActivity.this, R.color.colorOffWhite));
                    AlarmScheduler.setBackgroundCompat(choiceButton1, background2);
                    AlarmScheduler.setBackgroundCompat(alarmTypeButton, background2);

                    colorTextViews(textViews, SettingsActivity.this);
                    applyLabelSelectedColor(musicLabel, SettingsActivity.this);

                    setButtonSelection(previousButton2, choiceButton3, SettingsActivity.this);

                    // Without READ_EXTERNAL_STORAGE, the platform asks for it with request code 1
                    // and the result goes to the activity's onRequestPermissionsResult. In that
                    // branch applyRingtoneName is not called on this click.
                    if (ContextCompat.checkSelfPermission(SettingsActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SettingsActivity.this,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    } else {
                        // Permission is already held, so the stored music path is applied straight
                        // away.
                        applyRingtoneName(musicFilePath);
                    }

                    break;//MusicFile selected
            }
        }
    };

}
