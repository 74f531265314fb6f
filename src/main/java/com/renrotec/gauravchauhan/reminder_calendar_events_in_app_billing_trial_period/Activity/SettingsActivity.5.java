/*
 * Builds and wires the alarm settings screen. Each setter binds its views, shows the stored value
 * it is given, then attaches listeners that update labels as the user moves a control and write
 * the result back to one shared AlarmRecord in the default Realm. That record is always looked up
 * by the same fixed input key. Every write opens its own Realm instance, runs one transaction and
 * closes it. Initial values are applied before listeners are attached, so restoring stored state
 * neither marks the screen changed nor writes back. Slider settings are stored as slider indexes,
 * with labels mapping each index to a duration, and the snooze switch also gates the auto-snooze
 * option.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import java.util.Calendar;

/**
 * Holds the view references bound by the setter methods plus flags mirroring the user's latest
 * choices. The setters take stored values, and the listener fields they attach must be assigned
 * before the setter that reads them runs.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Last volume level chosen on the slider, 1-based (slider index plus one), whereas the record
     * stores the 0-based index.
     */
    private int volumeLevel;
    /**
     * settingsChanged is raised by the volume, snooze and vibrate handlers and is never cleared
     * here; volumeEnabled mirrors the volume switch only after the user toggles it.
     */
    private boolean volumeEnabled, settingsChanged, pendingChange;
    private TextView headerText, ringtoneTextView, ringtoneLabel, alarmLabel, musicLabel, volumeLabel, snoozeLabel, silentModeSnoozeAfterLabel, silentModeRingAgainAfterLabel,
            timeFormatLabel, amPmFormatLabel, twentyFourHourFormatLabel, customDurationLabel, fadeInLabel, ringtoneSelectorLabel,
            autoSnoozeButtonText;
    private boolean snoozeEnabled;
    /**
     * Auto option as last stored; value 1 depends on snooze being on, so switching snooze off
     * resets it to 0 together with autoOption.
     */
    private int autoOptionSaved;
    private Switch volumeSwitch, snoozeSwitch, vibrateSwitch;
    private boolean vibrateEnabled;
    private int autoOption;
    private Button confirmButton, choiceButton1, alarmTypeButton, choiceButton3, amPmButton, twentyFourHourButton, autoSnoozeButton, defaultSettingsButton;
    private SeekBar seekBar, silentModeRingAgainAfterSeekBar, volumeSeekBar, snoozeSeekBar;
    private LinearLayout volumeLayout, snoozeLayout, autoSnoozeContainer, alternateDetailsLayout, customDurationLayout, alarmOptionsLayout;
    private int selectedIndex;
    Calendar calendar;
    /**
     * Shared by the three sound tabs; setupRingtoneSection attaches whatever it holds at that
     * moment, so it must be assigned first or the tabs get no click handling.
     */
    private View.OnClickListener ringtoneTabClickListener;
    /**
     * Attached to the auto-snooze button each time snooze is switched on, and removed when snooze
     * is switched off.
     */
    private View.OnClickListener autoOptionClickListener;
    /**
     * Shared by the AM/PM and 24-hour buttons; it is read once, when setTimeFormat attaches it.
     */
    private View.OnClickListener displayModeClickListener;

    /**
     * Binds the sound picker, shows the title of the first device ringtone as a starting value,
     * and marks the ringtone tab as active. It then hands the stored selection to
     * updateSoundSelection, passing a null ringtone name on as an empty string.
     */
    private void setupRingtoneSection(int soundIndex, String ringtoneName) {
        ringtoneSelectorLabel = (TextView) findViewById(R.id.textView_ringtoneSelector);
        ringtoneTextView = (TextView) findViewById(R.id.textView_selectedRingtone);
        choiceButton1 = (Button) findViewById(R.id.button_ringtones);
        alarmTypeButton = (Button) findViewById(R.id.button_alarms);
        choiceButton3 = (Button) findViewById(R.id.button_musicFiles);
        ringtoneLabel=(TextView) findViewById(R.id.textView_buttonRingtones);
        alarmLabel=(TextView) findViewById(R.id.textView_buttonAlarms);
        musicLabel=(TextView) findViewById(R.id.textView_buttonMusicFiles);

        // Show the first ringtone's title
        RingtoneManager ringtoneManager = new RingtoneManager(this);
        // getCursor lists ringtones of the chosen type; column 1 is RingtoneManager's title
        // column, so position 0 yields the first ringtone's display name.
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor alarmCursor = ringtoneManager.getCursor();
        alarmCursor.moveToPosition(0);
        ringtoneTextView.setText(alarmCursor.getString(1));

        // Highlight ringtone tab as default
        ringtoneLabel.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.colorGroupButtonsSelected));
        ringtoneTextView.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.colorGroupButtonsSelected));
        // White text plus the clicked-on background give the ringtone tab its selected look before
        // any stored choice is applied.
        choiceButton1.setTextColor(Color.WHITE);
        Drawable background = ContextCompat.getDrawable(SettingsActivity.this, R.drawable.reapeating_button_background_clicked_on);
        AlarmScheduler.setBackgroundCompat(choiceButton1, background);

        // One listener serves all three tabs, so it has to tell them apart by the clicked view.
        choiceButton1.setOnClickListener(ringtoneTabClickListener);
        alarmTypeButton.setOnClickListener(ringtoneTabClickListener);
        choiceButton3.setOnClickListener(ringtoneTabClickListener);

        // Runs after the default tab styling, so any change it makes to the same views takes
        // precedence.
        updateSoundSelection(soundIndex, ringtoneName==null?"":ringtoneName);
    }

    /**
     * Shows the stored 0-based volume index and enabled flag, and saves slider and switch changes
     * to the settings record. The slider range follows the alarm stream: with a stream maximum of
     * 7, the slider runs 0 to 6 and the label shows 1 to 7.
     */
    public void setVolumeSettings(int levelSet, boolean enabledSet) {
        volumeLayout = (LinearLayout) findViewById(R.id.linearLayout_volume);
        volumeSeekBar = (SeekBar) findViewById(R.id.seekBar_volume);
        volumeLabel = (TextView) findViewById(R.id.textView_volumeSeekbar);
        volumeSwitch = (Switch) findViewById(R.id.switch_volume);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        final int maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        volumeSeekBar.setMax(maxVolumeLevel - 1);
        // Set before the listener is attached, so the stored value does not count as a user
        // change.
        volumeSeekBar.setProgress(levelSet);
        // The label is 1-based: a stored index of 3 shows as 4.
        volumeLabel.setText((levelSet + 1)+"");
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // temp carries the last shown level from onProgressChanged to onStopTrackingTouch;
            // increment and minimumVolume fix the mapping level = 1 + index.
            int temp, increment = 1, minimumVolume = 1, maximumVolume = maxVolumeLevel, maximumTemp = maximumVolume * 4 / 5;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 4 gives level 5, which goes to both the label and volumeLevel.
                temp = minimumVolume + (progress * increment);
                volumeLevel = temp;
                volumeLabel.setText(temp+"");
                settingsChanged = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writing only when the drag ends gives one transaction per gesture rather than
                // one per progress step.
                Realm mRealm = Realm.getDefaultInstance();
                AlarmRecord record = mRealm.where(AlarmRecord.class)
                        .equalTo("input", "!$&)@%*#^(SettingsRow")
                        .findFirst();
                mRealm.beginTransaction();
                // Subtracting minimumVolume turns the 1-based level back into the 0-based slider
                // index, so level 5 is stored as 4 and a later setVolumeSettings(4, …) shows it
                // again as 5.
                record.setVolume(temp-minimumVolume);
                mRealm.commitTransaction();
                mRealm.close();
            }
        });
        // Checked before the listener exists, so restoring the state shows or hides the slider
        // without writing to Realm.
        volumeSwitch.setChecked(enabledSet);
        if (enabledSet) {
            volumeLayout.setVisibility(View.VISIBLE);
        } else {
            volumeLayout.setVisibility(View.GONE);
        }
        volumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsChanged=true;
                if (isChecked) {
                    volumeEnabled=true;
                    volumeLayout.setVisibility(View.VISIBLE);
                } else {
                    volumeEnabled=false;
                    volumeLayout.setVisibility(View.GONE);
                }
                // Each toggle is saved immediately in its own short transaction on a fresh default
                // instance.
                Realm mRealm = Realm.getDefaultInstance();
                AlarmRecord record = mRealm.where(AlarmRecord.class)
                        .equalTo("input", "!$&)@%*#^(SettingsRow")
                        .findFirst();
                mRealm.beginTransaction();
                record.setVolumeEnabled(volumeEnabled);
                mRealm.commitTransaction();
                mRealm.close();
            }
        });
    }

    /**
     * Shows the stored snooze index (0 to 5) and switch state. The slider index maps to 5, 10, 20,
     * 30, 45 or 60 minutes, and only the index is saved.
     */
    public void setSnoozeSettings(int choiceSet, boolean enabledSet) {
        // Snooze duration
        snoozeLayout = (LinearLayout) findViewById(R.id.linearLayout_snooze);
        snoozeSeekBar = (SeekBar) findViewById(R.id.seekBar_snooze);
        snoozeLabel = (TextView) findViewById(R.id.textView_snoozeSeekbar);
        snoozeSwitch = (Switch) findViewById(R.id.switch_snooze);
        snoozeSeekBar.setMax(5);
        snoozeSeekBar.setProgress(choiceSet);
        // Uses the same index-to-label table as the listener below, so the two must change
        // together; an index outside 0 to 5 leaves the label as it was.
        switch (choiceSet) {
            case 0:
                snoozeLabel.setText("5 min");
                break;
            case 1:
                snoozeLabel.setText("10 min");
                break;
            case 2:
                snoozeLabel.setText("20 min");
                break;
            case 3:
                snoozeLabel.setText("30 min");
                break;
            case 4:
                snoozeLabel.setText("45 min");
                break;
            case 5:
                snoozeLabel.setText("60 min");
                break;
        }

        snoozeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Holds the last index seen by onProgressChanged so the drag-end write can save it.
            int selected;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selected = progress;
                settingsChanged=true;
                switch (progress) {
                    case 0:
                        snoozeLabel.setText("5 min");
                        break;
                    case 1:
                        snoozeLabel.setText("10 min");
                        break;
                    case 2:
                        snoozeLabel.setText("20 min");
                        break;
                    case 3:
                        snoozeLabel.setText("30 min");
                        break;
                    case 4:
                        snoozeLabel.setText("45 min");
                        break;
                    case 5:
                        snoozeLabel.setText("60 min");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Realm mRealm = Realm.getDefaultInstance();
                AlarmRecord record = mRealm.where(AlarmRecord.class)
                        .equalTo("input", "!$&)@%*#^(SettingsRow")
                        .findFirst();
                mRealm.beginTransaction();
                // Saves the index, for example 3 for 30 min, not the minutes.
                record.setSnoozeChoice(selected);
                mRealm.commitTransaction();
                mRealm.close();
            }
        });
        // Applied before the listener is attached, so restoring it leaves the auto-snooze controls
        // and stored values untouched.
        snoozeSwitch.setChecked(enabledSet);
        if (enabledSet) {
            snoozeLayout.setVisibility(View.VISIBLE);
        } else {
            snoozeLayout.setVisibility(View.GONE);
        }
        snoozeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsChanged=true;
                // Turning snooze on makes the auto-snooze button opaque and clickable again; the
                // auto-snooze views used in both branches must already be bound when the switch is
                // toggled.
                if (isChecked) {
                    snoozeEnabled = true;
                    snoozeLayout.setVisibility(View.VISIBLE);
                    autoSnoozeButton.setAlpha(1);
                    autoSnoozeButtonText.setAlpha(1);
                    autoSnoozeButton.setOnClickListener(autoOptionClickListener);
                } else {
                    snoozeEnabled = false;
                    snoozeLayout.setVisibility(View.GONE);
                    // Turning snooze off hides the auto-snooze panel and dims its button to 40%
                    // with no listener, so that option can't be opened while snooze is off.
                    autoSnoozeContainer.setVisibility(View.GONE);
                    autoSnoozeButton.setAlpha(.4f);
                    autoSnoozeButtonText.setAlpha(.4f);
                    autoSnoozeButton.setOnClickListener(null);
                    // Auto option depends on snooze, so fall back to the default option
                    if (autoOptionSaved == 1) {
                        autoOptionSaved = 0;
                        autoOption = 0;
                        Button button = defaultSettingsButton;
                        selectAutoOption(R.id.button_default_settings);
                        highlightButton(button);
                        autoSnoozeContainer.setVisibility(View.GONE);
                        alternateDetailsLayout.setVisibility(View.GONE);
                        // The auto-option reset is committed in its own transaction, ahead of and
                        // separate from the snoozeEnabled write below.
                        Realm mRealm = Realm.getDefaultInstance();
                        AlarmRecord record = mRealm.where(AlarmRecord.class)
                                .equalTo("input", "!$&)@%*#^(SettingsRow")
                                .findFirst();
                        mRealm.beginTransaction();
                        record.setAutoOption(0);
                        mRealm.commitTransaction();
                        mRealm.close();
                    }
                }
                // Runs for both switch states, after any auto-option reset.
                Realm mRealm = Realm.getDefaultInstance();
                AlarmRecord record = mRealm.where(AlarmRecord.class)
                        .equalTo("input", "!$&)@%*#^(SettingsRow")
                        .findFirst();
                mRealm.beginTransaction();
                record.setSnoozeEnabled(snoozeEnabled);
                mRealm.commitTransaction();
                mRealm.close();
            }
        });
    }

    /**
     * Clears the record's snoozeSetting flag in one transaction. It touches no views or fields, so
     * the snooze switch on screen is not changed by it.
     */
    public void disableSnoozeSetting() {
        Realm mRealm = Realm.getDefaultInstance();
        AlarmRecord record = mRealm.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(SettingsRow")
                .findFirst();
        mRealm.beginTransaction();
        record.setSnoozeSetting(false);
        mRealm.commitTransaction();
        mRealm.close();
    }

    /**
     * Shows the stored silent-mode snooze-after index (0 to 6, labelled 15 sec, 30 sec, then 1 to
     * 5 min) and saves the index when a drag ends.
     */
    public void setSilentModeSnoozeAfter(int progress){
        seekBar = (SeekBar) findViewById(R.id.seekBar_silent_mode_snooze_after);
        silentModeSnoozeAfterLabel=(TextView) findViewById(R.id.textView_silent_mode_snoozeAfterSeekbar);
        // Seven steps, 0 to 6, one for each label below.
        seekBar.setMax(6);
        seekBar.setProgress(progress);
        switch(progress){
            case 0:
                silentModeSnoozeAfterLabel.setText("15 sec");
                break;
            case 1:
                silentModeSnoozeAfterLabel.setText("30 sec");
                break;
            case 2:
                silentModeSnoozeAfterLabel.setText("1 min");
                break;
            case 3:
                silentModeSnoozeAfterLabel.setText("2 min");
                break;
            case 4:
                silentModeSnoozeAfterLabel.setText("3 min");
                break;
            case 5:
                silentModeSnoozeAfterLabel.setText("4 min");
                break;
            case 6:
                silentModeSnoozeAfterLabel.setText("5 min");
                break;
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Starts at 0 and is set only by onProgressChanged; the drag-end write saves whatever
            // it holds.
            int selected = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                selected = progressValue;
                switch(progressValue){
                    case 0:
                        silentModeSnoozeAfterLabel.setText("15 sec");
                        break;
                    case 1:
                        silentModeSnoozeAfterLabel.setText("30 sec");
                        break;
                    case 2:
                        silentModeSnoozeAfterLabel.setText("1 min");
                        break;
                    case 3:
                        silentModeSnoozeAfterLabel.setText("2 min");
                        break;
                    case 4:
                        silentModeSnoozeAfterLabel.setText("3 min");
                        break;
                    case 5:
                        silentModeSnoozeAfterLabel.setText("4 min");
                        break;
                    case 6:
                        silentModeSnoozeAfterLabel.setText("5 min");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Realm mRealm = Realm.getDefaultInstance();
                AlarmRecord record = mRealm.where(AlarmRecord.class)
                        .equalTo("input", "!$&)@%*#^(SettingsRow")
                        .findFirst();
                mRealm.beginTransaction();
                // Stored as a double holding the index, so index 2 (1 min) is saved as 2.0 rather
                // than as a duration.
                record.setSilentModeSnoozeAfter((double) selected);
                mRealm.commitTransaction();
                mRealm.close();
            }
        });
    }

    /**
     * Same pattern for the ring-again delay: indexes 0 to 6 show as 30 min and then 1 to 6 hours.
     */
    public void setSilentModeRingAgainAfter(int progress){
        silentModeRingAgainAfterSeekBar=(SeekBar) findViewById(R.id.seekBar_silent_mode_ring_again_after);
        silentModeRingAgainAfterLabel=(TextView) findViewById(R.id.textView_silent_mode_ringAgainAfterSeekbar);
        silentModeRingAgainAfterSeekBar.setMax(6);
        silentModeRingAgainAfterSeekBar.setProgress(progress);
        switch(progress){
            case 0:
                silentModeRingAgainAfterLabel.setText("30 min");
                break;
            case 1:
                silentModeRingAgainAfterLabel.setText("1 hr");
                break;
            case 2:
                silentModeRingAgainAfterLabel.setText("2 hr");
                break;
            case 3:
                silentModeRingAgainAfterLabel.setText("3 hr");
                break;
            case 4:
                silentModeRingAgainAfterLabel.setText("4 hr");
                break;
            case 5:
                silentModeRingAgainAfterLabel.setText("5 hr");
                break;
            case 6:
                silentModeRingAgainAfterLabel.setText("6 hr");
                break;
        }
        silentModeRingAgainAfterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int selected = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                selected = progressValue;
                switch(progressValue){
                    case 0:
                        silentModeRingAgainAfterLabel.setText("30 min");
                        break;
                    case 1:
                        silentModeRingAgainAfterLabel.setText("1 hr");
                        break;
                    case 2:
                        silentModeRingAgainAfterLabel.setText("2 hr");
                        break;
                    case 3:
                        silentModeRingAgainAfterLabel.setText("3 hr");
                        break;
                    case 4:
                        silentModeRingAgainAfterLabel.setText("4 hr");
                        break;
                    case 5:
                        silentModeRingAgainAfterLabel.setText("5 hr");
                        break;
                    case 6:
                        silentModeRingAgainAfterLabel.setText("6 hr");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Realm mRealm = Realm.getDefaultInstance();
                AlarmRecord record = mRealm.where(AlarmRecord.class)
                        .equalTo("input", "!$&)@%*#^(SettingsRow")
                        .findFirst();
                mRealm.beginTransaction();
                // Again the index is stored as a double: index 0 (30 min) is saved as 0.0 and
                // index 3 (3 hr) as 3.0.
                record.setSilentModeRingAgainAfter((double) selected);
                mRealm.commitTransaction();
                mRealm.close();
            }
        });
    }

    /**
     * Restores the vibrate switch without triggering its listener, then saves each later toggle to
     * the settings record.
     */
    public void setVibrate(boolean enabledSet) {
        vibrateSwitch = (Switch) findViewById(R.id.switch_vibrate);
        vibrateSwitch.setChecked(enabledSet);
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsChanged=true;
                if (isChecked) {
                    vibrateEnabled = true;
                } else {
                    vibrateEnabled = false;
                }
                Realm mRealm = Realm.getDefaultInstance();
                AlarmRecord record = mRealm.where(AlarmRecord.class)
                        .equalTo("input", "!$&)@%*#^(SettingsRow")
                        .findFirst();
                mRealm.beginTransaction();
                record.setVibrateEnabled(vibrateEnabled);
                mRealm.commitTransaction();
                mRealm.close();
            }
        });
    }

    /**
     * Binds the two time-format buttons and calls highlightButton on both, then calls
     * selectSetting for the stored format. 0 picks 24-hour, 1 picks AM/PM, and any other value
     * selects neither.
     */
    public void setTimeFormat(int whichFormat){

        amPmFormatLabel=(TextView) findViewById(R.id.textView_am_pm_format);
        twentyFourHourFormatLabel=(TextView) findViewById(R.id.textView_24Hours_format);
        timeFormatLabel=(TextView) findViewById(R.id.textView_timeFormat_settings);
        amPmButton=(Button) findViewById(R.id.button_am_pm_format);
        twentyFourHourButton=(Button) findViewById(R.id.button_24Hours_format);
        highlightButton(twentyFourHourButton);
        highlightButton(amPmButton);

        switch(whichFormat){
            case 0:
                selectSetting(R.id.button_24Hours_format);
                break;
            case 1:
                selectSetting(R.id.button_am_pm_format);
                break;
        }

        // Both buttons share displayModeClickListener, which must be assigned before this method
        // runs.
        amPmButton.setOnClickListener(displayModeClickListener);
        twentyFourHourButton.setOnClickListener(displayModeClickListener);
    }

}
