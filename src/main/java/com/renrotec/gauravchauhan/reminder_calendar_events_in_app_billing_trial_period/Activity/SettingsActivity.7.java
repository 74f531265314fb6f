/*
 * Builds a settings screen with two option groups: reading reminder notes aloud, and a pre-alert
 * alarm that rings some time before an event starts. Each setup method takes its starting values,
 * finds its views, shows that state, and then attaches listeners that copy user changes into the
 * activity's fields. The read-notes choices of on/off, mode and gap are only kept in fields here.
 * Pre-alert changes are written at once to one AlarmRecord in the default Realm, found by a fixed
 * input key. Most listeners are attached only after the initial setProgress and setChecked calls,
 * so loading saved values does not fire them.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.support.v4.widget.Space;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import java.util.Calendar;

/**
 * Activity whose fields hold both the view references and the live setting values, so the
 * anonymous listeners can update the values through SettingsActivity.this.
 */
public class SettingsActivity extends AppCompatActivity {

    private Button dstSavingsInfoButton;
    private boolean settingsFlag;
    private TextView readNotesLoopLabel;
    private TextView readNotesInBetweenLabel;
    private TextView loopGapText;
    private TextView inBetweenGapText;
    private TextView readNotesDescriptionText;
    private Button helpReadNotesButton;
    private Button readNotesOnceButton;
    private Button readNotesLoopButton;
    private Button readNotesInBetweenButton;
    private SeekBar loopGapSeekBar;
    private SeekBar inBetweenGapSeekBar;
    private Switch readNotesSwitch;
    private Space readNotesSpace;
    private boolean readNotesEnabled;
    /**
     * Read-notes mode as the switches below use it: 0 reads the event once, 1 loops with a gap, 2
     * plays the ringtone in between. Dragging a gap seek bar sets it to 1 or 2.
     */
    private int readMode;
    /**
     * Seek bar index from 0 to 6, or 999 for the default starting state; setup treats 999 as index
     * 0, which is 5 sec.
     */
    private int loopGap;
    /**
     * Same index scale as loopGap; setup treats 999 as index 3, which is 30 sec.
     */
    private int inBetweenGap;
    private LinearLayout readNotesHideContainer;
    private LinearLayout intervalOptionsLayout;
    private LinearLayout loopOptionsLayout;
    private TextView readNotesSettingsText;
    private TextView readNotesOnceLabel;
    private Button settingsButton;
    private LinearLayout preAlertAlarmContainer;
    private LinearLayout preAlertAlarmLayout;
    private SeekBar preAlertAlarmSeekBar;
    private TextView preAlertAlarmText;
    private Switch preAlertAlarmSwitch;
    /**
     * Pre-alert seek bar index from 0 to 8; it selects one of the "N before event starts" labels.
     */
    private int preAlertAlarmProgress;
    private boolean preAlertAlarmEnabled;
    private int settingsValue;
    private LinearLayout settingsLayout;
    private LinearLayout alarmOptionsLayout;
    private TextView settingsTitleText;
    private TextView settingsInfoText;
    /**
     * Set to true by the pre-alert seek bar and switch listeners; the read-notes listeners never
     * set it.
     */
    private boolean settingsChanged;
    Calendar calendar;
    private View.OnClickListener buttonClickListener;

    /**
     * Shows the saved read-notes state and wires its controls. alarmOptionsLayout and
     * buttonClickListener are read here but not assigned, so both must be set before this runs;
     * otherwise setVisibility or the listener setup gets null.
     */
    private void setupReadReminderNotes(boolean readNotesEnabled, int readMode, int loopGap, int inBetweenGap) {

        readNotesSettingsText = (TextView) findViewById(R.id.textView_readReminderNotes_settings);
        readNotesOnceLabel = (TextView) findViewById(R.id.textView_readReminderNotes_once);
        readNotesLoopLabel = (TextView) findViewById(R.id.textView_readReminderNotes_loop);
        readNotesInBetweenLabel = (TextView) findViewById(R.id.textView_readReminderNotes_in_between);
        helpReadNotesButton = (Button) findViewById(R.id.button_helpReadReminderNotes);
        readNotesOnceButton = (Button) findViewById(R.id.button_readReminderNotes_once);
        readNotesLoopButton = (Button) findViewById(R.id.button_readReminderNotes_loop);
        readNotesInBetweenButton = (Button) findViewById(R.id.button_readReminderNotes_in_between);
        loopGapSeekBar = (SeekBar) findViewById(R.id.seekBar_readReminderNotes_loop);
        inBetweenGapSeekBar = (SeekBar) findViewById(R.id.seekBar_readReminderNotes_in_between);
        readNotesSwitch = (Switch) findViewById(R.id.switch_readReminderNotes);

        readNotesSpace = (Space) findViewById(R.id.space_readReminderNotes);
        readNotesHideContainer = (LinearLayout) findViewById(R.id.linearLayout_readReminderNotes_hide_container);
        intervalOptionsLayout = (LinearLayout) findViewById(R.id.linearLayout_readReminderNotes_in_between_seekbar);
        loopOptionsLayout = (LinearLayout) findViewById(R.id.linearLayout_readReminderNotes_loop_seekbar);

        loopGapSeekBar = (SeekBar) findViewById(R.id.seekBar_readReminderNotes_loop);
        inBetweenGapSeekBar = (SeekBar) findViewById(R.id.seekBar_readReminderNotes_in_between);
        loopGapText = (TextView) findViewById(R.id.textView_seekbar_readReminderNotes_loop);
        inBetweenGapText = (TextView) findViewById(R.id.textView_seekbar_readReminderNotes_in_between);
        readNotesDescriptionText = (TextView) findViewById(R.id.textView_seekbar_readReminderNotes_info);

        // All three mode buttons go through highlightButton before selectReadNotesOption marks the
        // current one below.
        highlightButton(readNotesOnceButton);
        highlightButton(readNotesLoopButton);
        highlightButton(readNotesInBetweenButton);

        // When reading is on, the alarm options are hidden and only the seek bar row for the
        // current mode shows; mode 0 has no gap, so both seek bar rows are hidden.
        if (readNotesEnabled) {
            readNotesSwitch.setChecked(true);
            readNotesHideContainer.setVisibility(View.VISIBLE);
            alarmOptionsLayout.setVisibility(View.GONE);
            // A readMode outside 0 to 2 matches no case, so the switch is checked but no option
            // button is selected and the seek bar rows keep their layout visibility.
            switch (readMode) {
                case 0:
                    selectReadNotesOption(R.id.button_readReminderNotes_once);
                    loopOptionsLayout.setVisibility(View.GONE);
                    intervalOptionsLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    selectReadNotesOption(R.id.button_readReminderNotes_loop);
                    loopOptionsLayout.setVisibility(View.VISIBLE);
                    intervalOptionsLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    selectReadNotesOption(R.id.button_readReminderNotes_in_between);
                    loopOptionsLayout.setVisibility(View.GONE);
                    intervalOptionsLayout.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // When reading is off, the "once" option is still selected, so turning the switch on
            // later shows a consistent default while readMode keeps its old value.
            readNotesSwitch.setChecked(false);
            readNotesHideContainer.setVisibility(View.GONE);
            alarmOptionsLayout.setVisibility(View.VISIBLE);

            selectReadNotesOption(R.id.button_readReminderNotes_once);
            loopOptionsLayout.setVisibility(View.GONE);
            intervalOptionsLayout.setVisibility(View.GONE);
        }


        helpReadNotesButton.setOnClickListener(buttonClickListener);
        readNotesOnceButton.setOnClickListener(buttonClickListener);
        readNotesLoopButton.setOnClickListener(buttonClickListener);
        readNotesInBetweenButton.setOnClickListener(buttonClickListener);
        // Both gap seek bars share the seven-step scale 0..6, matching the cases in the switches
        // below.
        loopGapSeekBar.setMax(6); //0= 5sec, 1=10sec ...
        inBetweenGapSeekBar.setMax(6);

        //original state of RN seekBar is set
        // this code below is to identify the state of readMode originally, and load up the description and seekBar accordingly
        if (readMode == 1) {
            // 999 means no gap has been chosen yet, so the bar and both texts are set straight to
            // the 5 sec default rather than passed to getDurationLabel.
            if (loopGap == 999) { //default initiation state
                loopGapSeekBar.setProgress(0);
                loopGapText.setText("5 sec");
                readNotesDescriptionText.setText("There will be a gap of 5 sec between notes announcements");
            } else {
                // Any other value is used as the seek bar index, and its labels come from
                // getDurationLabel and getGapDescription; readMode is passed so the description
                // can match the loop wording.
                loopGapSeekBar.setProgress(loopGap);
                loopGapText.setText(getDurationLabel(loopGap));
                readNotesDescriptionText.setText(getGapDescription(loopGap, readMode));
            }
        }
        if (readMode == 2) {
            // In-between mode starts at index 3, 30 sec, when no gap has been chosen, unlike loop
            // mode, which starts at index 0.
            if (inBetweenGap == 999) {
                inBetweenGapSeekBar.setProgress(3);
                inBetweenGapText.setText("30 sec");
                readNotesDescriptionText.setText("Alarm ringtone will sound for 30 sec between notes announcements");
            } else {
                inBetweenGapSeekBar.setProgress(inBetweenGap);
                inBetweenGapText.setText(getDurationLabel(inBetweenGap));
                readNotesDescriptionText.setText(getGapDescription(inBetweenGap, readMode));
            }
        }
        // This tests the activity's readMode field, not the readMode parameter, and gives the
        // once-mode description.
        if (this.readMode == 0) {
            readNotesDescriptionText.setText("Calendar event will be spoken out once, followed by alarm");
        }

        // This switch only toggles visibility and the readNotesEnabled field; unlike the pre-alert
        // switch, it writes nothing to Realm and does not set settingsChanged.
        readNotesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    readNotesHideContainer.setVisibility(View.VISIBLE);
                    SettingsActivity.this.readNotesEnabled = true;
                    alarmOptionsLayout.setVisibility(View.GONE);
                } else {
                    readNotesHideContainer.setVisibility(View.GONE);
                    alarmOptionsLayout.setVisibility(View.VISIBLE);
                    SettingsActivity.this.readNotesEnabled = false;
                }
            }
        });

        // This switch and the in-between switch below run after the mode block and both write
        // readNotesDescriptionText. The text left showing is from the last one whose gap is in
        // 0..6. For example, loopGap 2 and inBetweenGap 999 leave the 15 sec loop text, because
        // 999 falls through to default.
        switch (loopGap) {
            case 0:
                loopGapText.setText("5 sec");
                readNotesDescriptionText.setText("There will be a gap of 5 sec between notes announcements");
                break;
            case 1:
                loopGapText.setText("10 sec");
                readNotesDescriptionText.setText("There will be a gap of 10 sec between notes announcements");
                break;
            case 2:
                loopGapText.setText("15 sec");
                readNotesDescriptionText.setText("There will be a gap of 15 sec between notes announcements");
                break;
            case 3:
                loopGapText.setText("30 sec");
                readNotesDescriptionText.setText("There will be a gap of 30 sec between notes announcements");
                break;
            case 4:
                loopGapText.setText("45 sec");
                readNotesDescriptionText.setText("There will be a gap of 45 sec between notes announcements");
                break;
            case 5:
                loopGapText.setText("1 min");
                readNotesDescriptionText.setText("There will be a gap of 1 min between notes announcements");
                break;
            case 6:
                loopGapText.setText("2 min");
                readNotesDescriptionText.setText("There will be a gap of 2 min between notes announcements");
                break;
            default:
                break;
        }


        // The listener is set after the initial setProgress above, so loading the saved gap does
        // not overwrite the loopGap field or the texts.
        loopGapSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change, by touch or by code, stores the raw index; for example,
                // dragging to index 4 stores 4 and shows "45 sec".
                SettingsActivity.this.loopGap = progress;
                switch (progress) {
                    case 0:
                        loopGapText.setText("5 sec");
                        readNotesDescriptionText.setText("There will be a gap of 5 sec between notes announcements");
                        break;
                    case 1:
                        loopGapText.setText("10 sec");
                        readNotesDescriptionText.setText("There will be a gap of 10 sec between notes announcements");
                        break;
                    case 2:
                        loopGapText.setText("15 sec");
                        readNotesDescriptionText.setText("There will be a gap of 15 sec between notes announcements");
                        break;
                    case 3:
                        loopGapText.setText("30 sec");
                        readNotesDescriptionText.setText("There will be a gap of 30 sec between notes announcements");
                        break;
                    case 4:
                        loopGapText.setText("45 sec");
                        readNotesDescriptionText.setText("There will be a gap of 45 sec between notes announcements");
                        break;
                    case 5:
                        loopGapText.setText("1 min");
                        readNotesDescriptionText.setText("There will be a gap of 1 min between notes announcements");
                        break;
                    case 6:
                        loopGapText.setText("2 min");
                        readNotesDescriptionText.setText("There will be a gap of 2 min between notes announcements");
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing this bar makes loop the chosen mode, even if reading was in another
                // mode; the option button selection is not changed here.
                SettingsActivity.this.readMode = 1;
            }
        });

        // Same label table as the loop switch, with ringtone wording; a 999 value matches nothing
        // and leaves the earlier text in place.
        switch (inBetweenGap) {
            case 0:
                inBetweenGapText.setText("5 sec");
                readNotesDescriptionText.setText("Alarm ringtone will sound for 5 sec between notes announcements");
                break;
            case 1:
                inBetweenGapText.setText("10 sec");
                readNotesDescriptionText.setText("Alarm ringtone will sound for 10 sec between notes announcements");
                break;
            case 2:
                inBetweenGapText.setText("15 sec");
                readNotesDescriptionText.setText("Alarm ringtone will sound for 15 sec between notes announcements");
                break;
            case 3:
                inBetweenGapText.setText("30 sec");
                readNotesDescriptionText.setText("Alarm ringtone will sound for 30 sec between notes announcements");
                break;
            case 4:
                inBetweenGapText.setText("45 sec");
                readNotesDescriptionText.setText("Alarm ringtone will sound for 45 sec between notes announcements");
                break;
            case 5:
                inBetweenGapText.setText("1 min");
                readNotesDescriptionText.setText("Alarm ringtone will sound for 1 min between notes announcements");
                break;
            case 6:
                inBetweenGapText.setText("2 min");
                readNotesDescriptionText.setText("Alarm ringtone will sound for 2 min between notes announcements");
                break;
            default:
                break;
        }


        // It mirrors the loop seek bar listener but writes inBetweenGap, and the texts describe
        // ringtone time instead of silence.
        inBetweenGapSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SettingsActivity.this.inBetweenGap = progress;
                switch (progress) {
                    case 0:
                        inBetweenGapText.setText("5 sec");
                        readNotesDescriptionText.setText("Alarm ringtone will sound for 5 sec between notes announcements");
                        break;
                    case 1:
                        inBetweenGapText.setText("10 sec");
                        readNotesDescriptionText.setText("Alarm ringtone will sound for 10 sec between notes announcements");
                        break;
                    case 2:
                        inBetweenGapText.setText("15 sec");
                        readNotesDescriptionText.setText("Alarm ringtone will sound for 15 sec between notes announcements");
                        break;
                    case 3:
                        inBetweenGapText.setText("30 sec");
                        readNotesDescriptionText.setText("Alarm ringtone will sound for 30 sec between notes announcements");
                        break;
                    case 4:
                        inBetweenGapText.setText("45 sec");
                        readNotesDescriptionText.setText("Alarm ringtone will sound for 45 sec between notes announcements");
                        break;
                    case 5:
                        inBetweenGapText.setText("1 min");
                        readNotesDescriptionText.setText("Alarm ringtone will sound for 1 min between notes announcements");
                        break;
                    case 6:
                        inBetweenGapText.setText("2 min");
                        readNotesDescriptionText.setText("Alarm ringtone will sound for 2 min between notes announcements");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the in-between bar switches the mode to 2.
                SettingsActivity.this.readMode = 2;
            }
        });

    }

    /**
     * Shows and wires the pre-alert alarm controls. Unlike read-notes, every switch change and
     * every finished drag is saved right away to the settings AlarmRecord.
     */
    private void setupPreAlertAlarm(int preAlertAlarmProgress, boolean preAlertAlarmEnabled) {
        preAlertAlarmContainer = (LinearLayout) findViewById(R.id.linearLayout_preAlertAlarm_container);
        // The container is made visible every time, whatever the saved enabled state; the enabled
        // flag only controls the inner layout and label further down.
        preAlertAlarmContainer.setVisibility(View.VISIBLE);
        preAlertAlarmLayout = (LinearLayout) findViewById(R.id.linearLayout_preAlertAlarm);
        preAlertAlarmSeekBar = (SeekBar) findViewById(R.id.seekBar_preAlertAlarm);
        preAlertAlarmText = (TextView) findViewById(R.id.textView_preAlertAlarmSeekbar);
        preAlertAlarmSwitch = (Switch) findViewById(R.id.switch_preAlertAlarm);
        dstSavingsInfoButton = (Button) findViewById(R.id.button_help_DST_savings_info);
        // The daylight-saving help button is shown only when both MainActivity checks return true;
        // otherwise its visibility is left as the layout defines it.
        if (MainActivity.usesDaylightTime(this)) {
            if (MainActivity.updateDstStatus(this)) {
                dstSavingsInfoButton.setVisibility(View.VISIBLE);
                dstSavingsInfoButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                showDstDialog();
                            }
                        }
                );
            }
        }
        preAlertAlarmSeekBar.setMax(8); //0=15min,1=30min,2=45min,3=1hr,4=2hr,5=3hr,6=6hr,7=12hr,8=24hr
        // The saved index is set before the listener is attached, so it does not mark
        // settingsChanged or write to Realm during setup.
        preAlertAlarmSeekBar.setProgress(preAlertAlarmProgress);
        // The label is filled here by hand because the listener does not exist yet; for example,
        // saved index 4 shows "2 hrs before event starts".
        switch (preAlertAlarmProgress) {
            case 0:
                preAlertAlarmText.setText("15 min before event starts");
                break;
            case 1:
                preAlertAlarmText.setText("30 min before event starts");
                break;
            case 2:
                preAlertAlarmText.setText("45 min before event starts");
                break;
            case 3:
                preAlertAlarmText.setText("1 hour before event starts");
                break;
            case 4:
                preAlertAlarmText.setText("2 hrs before event starts");
                break;
            case 5:
                preAlertAlarmText.setText("3 hrs before event starts");
                break;
            case 6:
                preAlertAlarmText.setText("6 hrs before event starts");
                break;
            case 7:
                preAlertAlarmText.setText("12 hrs before event starts");
                break;
            case 8:
                preAlertAlarmText.setText("24 hrs before event starts");
                break;
            default:
                break;
        }

        preAlertAlarmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the latest index seen during a drag so onStopTrackingTouch can save it. It
            // lives in the listener, not the activity, and starts at 0.
            int lastProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lastProgress = progress;
                // The field and the label follow the bar live, but the database only changes when
                // the touch ends.
                SettingsActivity.this.preAlertAlarmProgress = progress;
                settingsChanged = true;
                switch (progress) {
                    case 0:
                        preAlertAlarmText.setText("15 min before event starts");
                        break;
                    case 1:
                        preAlertAlarmText.setText("30 min before event starts");
                        break;
                    case 2:
                        preAlertAlarmText.setText("45 min before event starts");
                        break;
                    case 3:
                        preAlertAlarmText.setText("1 hour before event starts");
                        break;
                    case 4:
                        preAlertAlarmText.setText("2 hrs before event starts");
                        break;
                    case 5:
                        preAlertAlarmText.setText("3 hrs before event starts");
                        break;
                    case 6:
                        preAlertAlarmText.setText("6 hrs before event starts");
                        break;
                    case 7:
                        preAlertAlarmText.setText("12 hrs before event starts");
                        break;
                    case 8:
                        preAlertAlarmText.setText("24 hrs before event starts");
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // the new value is stored in the DB as soon as touch stops
                Realm realm = Realm.getDefaultInstance();
                // The row is found each time by equality on the input field against this fixed
                // key; the code expects exactly one such row, and findFirst takes the first match.
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                // Realm writes must happen inside a transaction. The instance is opened and closed
                // around each write because none is kept by the activity.
                realm.beginTransaction();
                alarmRecord.setPreAlertAlarmProgress(lastProgress);
                realm.commitTransaction();
                realm.close();
            }
        });

        // setChecked runs before the change listener is attached, so restoring the saved state
        // does not fire a Realm write.
        preAlertAlarmSwitch.setChecked(preAlertAlarmEnabled);
        // The seek bar row and its label are shown or hidden together, both here and in the
        // listener below.
        if (preAlertAlarmEnabled) {
            preAlertAlarmLayout.setVisibility(View.VISIBLE);
            preAlertAlarmText.setVisibility(View.VISIBLE);
        } else {
            preAlertAlarmLayout.setVisibility(View.GONE);
            preAlertAlarmText.setVisibility(View.GONE);
        }

        preAlertAlarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsChanged = true;
                // Stored as a number, not a boolean: 999 when enabled and 0 when disabled, so
                // readers of preAlertAlarmState must compare against those two values.
                int val = 0;
                if (isChecked) {
                    SettingsActivity.this.preAlertAlarmEnabled = true;
                    preAlertAlarmLayout.setVisibility(View.VISIBLE);
                    preAlertAlarmText.setVisibility(View.VISIBLE);
                    val = 999;
                } else {
                    SettingsActivity.this.preAlertAlarmEnabled = false;
                    preAlertAlarmLayout.setVisibility(View.GONE);
                    preAlertAlarmText.setVisibility(View.GONE);
                }
                // Each toggle writes the new state right away, using the same open, transaction,
                // commit and close pattern as the seek bar listener.
                Realm realm = Realm.getDefaultInstance();
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                alarmRecord.setPreAlertAlarmState(val);
                realm.commitTransaction();
                realm.close();
            }
        });
    }
}
