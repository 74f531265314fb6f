/*
 * Builds the alarm-settings screen: each setup method looks up its group of views, marks the
 * option that matches the value it is given, and attaches listeners that keep the screen and one
 * stored SettingsRecord row in step. Durations travel as slider indices 0 to 9, shown through a
 * fixed table of labels running from 15 sec to 60 min, and that same index is written to the
 * database rather than a time. Seekbar and switch listeners open the default Realm, find the
 * settings row by its fixed input key, change fields inside a transaction, commit and close. Every
 * setup method calls findViewById, so the layout holding these ids must already be set before any
 * of them runs.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.SettingsRecord;

import io.realm.Realm;
import java.util.Calendar;

/**
 * Screen state lives in the view fields and in a few value fields; the setup methods reassign the
 * view fields on every call, so calling a setup method again rebinds them to the same views.
 */
public class SettingsActivity extends AppCompatActivity {

    private LinearLayout firstContainer;
    private LinearLayout secondContainer;
    private TextView normalModeText;
    private TextView silentModeText;
    private TextView silentModeVibrateOffText;
    private TextView silentModeVibrateOnText;
    private TextView allDayEventDayBeforeText;
    private TextView allDayEventOnEventDayText;
    private TextView headerText;
    private TextView unattendedAlarmsText;
    private TextView defaultButtonText;
    private TextView autoSnoozeButtonText;
    private TextView autoDismissButtonText;
    private Switch volumeCrescendoSwitch;
    private Button normalModeButton;
    private Button silentModeButton;
    private Button vibrateOffButton;
    private Button vibrateOnButton;
    private Button dayBeforeButton;
    private Button onEventDayButton;
    private LinearLayout volumeCrescendoContainer;
    private SeekBar volumeCrescendoSeekBar;
    private TextView volumeCrescendoSeekbarText;
    private Button helpDndButton;
    private Button autoSnoozeButton;
    private Button autoDismissButton;
    private Button defaultActionButton;
    private Button confirmButton;
    private LinearLayout autoSnoozeContainer;
    private LinearLayout alternateDetailsLayout;
    private LinearLayout customDurationLayout;
    private TextView descriptionText;
    private TextView durationValueText;
    private TextView fadeInLabel;
    private TextView customDurationLabel;
    private TextView autoSnoozeSeekbarText;
    private TextView autoDismissSeekbarText;
    private SeekBar autoSnoozeSeekBar;
    private SeekBar autoDismissSeekBar;
    private TextView summaryText;

    /**
     * Last index from 0 to 9 reported by the volume crescendo slider; it is not seeded from the
     * stored value, only updated while the slider moves.
     */
    private int volumeCrescendoProgress;

    private boolean volumeCrescendoEnabled;
    /**
     * Set to true by the crescendo slider, the crescendo switch and the auto-snooze slider
     * whenever they report a change.
     */
    private boolean settingsChanged;
    private boolean settingsLoaded;

    /**
     * The Level fields hold the index last reported while dragging and are what the release
     * handlers write to the database.
     */
    private int autoSnoozeLevel;
    private int autoDismissLevel;
    /**
     * The Delay fields hold the same kind of index, but they are also seeded from the stored
     * values when the unattended-alarm section is set up.
     */
    private int autoSnoozeDelay;
    private int autoDismissDelay;

    Calendar calendar;

    /**
     * These listener fields are read when a setup method runs, so whatever object they hold at
     * that moment is what gets attached; assigning them later does not reach buttons that were
     * already set up.
     */
    private View.OnClickListener autoOptionClickListener;
    private View.OnClickListener displayModeClickListener;
    private View.OnClickListener allDayClickListener;

    /**
     * A true tempMode selects the silent button and false selects the normal button; the
     * silent-mode container is hidden whichever mode is chosen.
     */
    public void setupSilentMode(boolean tempMode){

        firstContainer = (LinearLayout)findViewById(R.id.linearLayout_silent_mode_container);
        secondContainer = (LinearLayout)findViewById(R.id.linearLayout_silent_mode_drop_down_container);

        normalModeText = (TextView) findViewById(R.id.textView_normal_mode);
        silentModeText = (TextView) findViewById(R.id.textView_silent_mode);
        normalModeButton = (Button) findViewById(R.id.button_normal_mode);
        silentModeButton= (Button) findViewById(R.id.button_silent_mode);
        helpDndButton = (Button) findViewById(R.id.button_helpDNDSilendModeBehaviour);
        // The help button shares displayModeClickListener with the mode buttons, so that one
        // listener receives clicks from several different buttons.
        helpDndButton.setOnClickListener(displayModeClickListener);
        firstContainer.setVisibility(View.GONE);
        highlightButton(normalModeButton);
        highlightButton(silentModeButton);
        if(tempMode){
            selectMode(R.id.button_silent_mode);
        }
        else{
            selectMode(R.id.button_normal_mode);
        }

        // The listener is attached after the initial selection, so loading the saved mode is done
        // by the direct selectMode call rather than through a click.
        silentModeButton.setOnClickListener(displayModeClickListener);
        normalModeButton.setOnClickListener(displayModeClickListener);

    }

    /**
     * A true tempVibrate selects the vibrate-on button and false selects vibrate-off.
     */
    public void setupSilentVibrate(boolean tempVibrate){

        silentModeVibrateOffText= (TextView) findViewById(R.id.textView_silent_mode_vibrate_off);
        silentModeVibrateOnText= (TextView) findViewById(R.id.textView_silent_mode_vibrate_on);
        vibrateOffButton = (Button) findViewById(R.id.button_silent_mode_vibrate_off);
        vibrateOnButton = (Button) findViewById(R.id.button_silent_mode_vibrate_on);
        highlightButton(vibrateOffButton);
        highlightButton(vibrateOnButton);

        if(tempVibrate){
            selectVibrate(R.id.button_silent_mode_vibrate_on);
        }
        else{
            selectVibrate(R.id.button_silent_mode_vibrate_off);
        }

        // With these two buttons, displayModeClickListener now serves five buttons: help, silent,
        // normal, vibrate off and vibrate on.
        vibrateOffButton.setOnClickListener(displayModeClickListener);
        vibrateOnButton.setOnClickListener(displayModeClickListener);

    }

    /**
     * A value of 0 selects the day-before button and 1 selects the on-event-day button.
     */
    public void setupAllDayEvent(int value){

        allDayEventDayBeforeText = (TextView) findViewById(R.id.textView_allDayEvent_dayBefore);
        allDayEventOnEventDayText = (TextView) findViewById(R.id.textView_allDayEvent_onEventDay);
        dayBeforeButton = (Button) findViewById(R.id.button_allDayEvent_dayBefore);
        onEventDayButton = (Button) findViewById(R.id.button_allDayEvent_onEventDay);

        highlightButton(dayBeforeButton);
        highlightButton(onEventDayButton);

        // Any other value leaves neither button selected, but the listeners below are still
        // attached.
        switch(value) {

            case 0:
                selectAllDayOption(R.id.button_allDayEvent_dayBefore);
                break;

            case 1:
                selectAllDayOption(R.id.button_allDayEvent_onEventDay);
                break;
        }
        dayBeforeButton.setOnClickListener(allDayClickListener);
        onEventDayButton.setOnClickListener(allDayClickListener);

    }

    /**
     * tempProgress is the stored slider index for the fade-in duration and tempBollean says
     * whether crescendo is on; both come from the caller rather than from the database.
     */
    public void setupVolumeCrescendo(int tempProgress, boolean tempBollean ){

        volumeCrescendoContainer = (LinearLayout) findViewById(R.id.linearLayout_volumeCrescendo);
        volumeCrescendoSeekBar = (SeekBar) findViewById(R.id.seekBar_volumeCrescendo);
        volumeCrescendoSeekbarText = (TextView) findViewById(R.id.textView_volumeCrescendoSeekbar);
        volumeCrescendoSwitch = (Switch) findViewById(R.id.switch_volumeCrescendo);

        // A maximum of 9 gives ten positions, one for each label in the table below. SeekBar
        // clamps an out-of-range tempProgress, but the label switch then matches no case and the
        // text stays unchanged.
        volumeCrescendoSeekBar.setMax(9);
        // Progress is set before the change listener is attached, so loading the saved value
        // neither marks settingsChanged nor triggers a database write.
        volumeCrescendoSeekBar.setProgress(tempProgress);

        // The label has to be set here by hand because the listener is not yet attached; for
        // example, a stored index of 5 shows "10 min".
        switch(tempProgress){
            case 0:
                volumeCrescendoSeekbarText.setText("15 sec");
                break;

            case 1:
                volumeCrescendoSeekbarText.setText("30 sec");
                break;

            case 2:
                volumeCrescendoSeekbarText.setText("1 min");
                break;

            case 3:
                volumeCrescendoSeekbarText.setText("2 min");
                break;

            case 4:
                volumeCrescendoSeekbarText.setText("4 min");
                break;

            case 5:
                volumeCrescendoSeekbarText.setText("10 min");
                break;

            case 6:
                volumeCrescendoSeekbarText.setText("20 min");
                break;

            case 7:
                volumeCrescendoSeekbarText.setText("30 min");
                break;

            case 8:
                volumeCrescendoSeekbarText.setText("45 min");
                break;

            case 9:
                volumeCrescendoSeekbarText.setText("60 min");
                break;
        }

        volumeCrescendoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Captured by the anonymous listener; it starts at 0 and holds the index most recently
            // reported by onProgressChanged.
            int lastProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every intermediate position during a drag passes through here, so the label and
                // the field follow the thumb while nothing is written yet.
                lastProgress= progress;
                volumeCrescendoProgress = progress;
                settingsChanged =true;

                switch(progress){
                    case 0:
                        volumeCrescendoSeekbarText.setText("15 sec");
                        break;

                    case 1:
                        volumeCrescendoSeekbarText.setText("30 sec");
                        break;

                    case 2:
                        volumeCrescendoSeekbarText.setText("1 min");
                        break;

                    case 3:
                        volumeCrescendoSeekbarText.setText("2 min");
                        break;

                    case 4:
                        volumeCrescendoSeekbarText.setText("4 min");
                        break;

                    case 5:
                        volumeCrescendoSeekbarText.setText("10 min");
                        break;

                    case 6:
                        volumeCrescendoSeekbarText.setText("20 min");
                        break;

                    case 7:
                        volumeCrescendoSeekbarText.setText("30 min");
                        break;

                    case 8:
                        volumeCrescendoSeekbarText.setText("45 min");
                        break;

                    case 9:
                        volumeCrescendoSeekbarText.setText("60 min");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is saved only when the user releases the slider, so a drag across
                // several positions writes once. The index itself is stored: releasing on 3 stores
                // 3, which the label shows as "2 min".
                Realm realm = Realm.getDefaultInstance();
                // The settings row is found by matching its input field against the fixed key
                // string; findFirst returns the first matching record.
                SettingsRecord newRecord = realm.where(SettingsRecord.class).equalTo("input","!$&)@%*#^(SettingsRow").findFirst();
                // The setter runs between beginTransaction and commitTransaction because Realm
                // only allows managed objects to be changed inside a write transaction.
                realm.beginTransaction();
                newRecord.setVolumeCrescendoDuration(lastProgress);
                realm.commitTransaction();
                // Each handler opens its own Realm instance and closes it when it is done, so no
                // instance is held across callbacks.
                realm.close();
            }
        });

        // The checked state is set before the listener is attached, so restoring the saved value
        // does not write to the database or mark a change.
        volumeCrescendoSwitch.setChecked(tempBollean);
        // The slider container is visible only while crescendo is on, both here at load time and
        // in the toggle handler below.
        if(tempBollean){
            volumeCrescendoContainer.setVisibility(View.VISIBLE);
        }
        else{
            volumeCrescendoContainer.setVisibility(View.GONE);
        }

        // Unlike the slider, the switch writes on every toggle, and it also shows or hides the
        // slider container to match the new state.
        volumeCrescendoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                settingsChanged =true;

                if(b){
                    volumeCrescendoEnabled=true;
                    volumeCrescendoContainer.setVisibility(View.VISIBLE);
                }
                else{
                    volumeCrescendoEnabled = false;
                    volumeCrescendoContainer.setVisibility(View.GONE);
                }

                // The same lookup-and-transaction pattern as the slider release, applied to the
                // enabled flag.
                Realm realm = Realm.getDefaultInstance();
                SettingsRecord newRecord = realm.where(SettingsRecord.class).equalTo("input","!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                newRecord.setVolumeCrescendoEnabled(volumeCrescendoEnabled);
                realm.commitTransaction();
                realm.close();

            }
        });

    }

    /**
     * autoOption picks the action for alarms left unanswered: 0 for default, 1 for auto-snooze and
     * 2 for auto-dismiss. tempInt1 and tempInt2 are the stored slider indices for snooze and
     * dismiss.
     */
    private void setupUnattendedAlarms(int autoOption, boolean tempBool, int tempInt1, int tempInt2){


        unattendedAlarmsText = (TextView) findViewById(R.id.textView_unattendedAlarms_settings);
        defaultButtonText = (TextView) findViewById(R.id.textView_buttonDefault_settings);

        autoSnoozeButtonText = (TextView) findViewById(R.id.textView_buttonAutoSnooze_settings);
        autoDismissButtonText = (TextView) findViewById(R.id.textView_buttonAutoDismiss_settings);
        defaultActionButton= (Button) findViewById(R.id.button_default_settings);
        autoSnoozeButton = (Button) findViewById(R.id.button_autoSnooze_settings);
        autoDismissButton= (Button) findViewById(R.id.button_autoDismiss_settings);

        autoSnoozeSeekBar = (SeekBar) findViewById(R.id.seekBar_unattendedAlarms_autoSnooze_settings);
        autoDismissSeekBar = (SeekBar) findViewById(R.id.seekBar_unattendedAlarms_autoDismiss_settings);

        autoSnoozeContainer = (LinearLayout) findViewById(R.id.linearLayout_unattendedAlarms_seekbar_autoSnooze_settings);
        autoSnoozeContainer.setVisibility(View.GONE); // Initially the autoSnooze container should be hidden
        alternateDetailsLayout = (LinearLayout) findViewById(R.id.linearLayout_unattendedAlarms_seekbar_autoDismiss_settings);
        alternateDetailsLayout.setVisibility(View.GONE);// Initially the autoDismiss container should be hidden


        highlightButton(defaultActionButton);
        highlightButton(autoSnoozeButton);
        highlightButton(autoDismissButton);

        // Both slider containers start hidden and only the one matching the chosen option is
        // shown; an autoOption outside 0 to 2 selects nothing and leaves both hidden.
        switch(autoOption) {

            case 0:
                selectAutoOption(R.id.button_default_settings);
                break;

            case 1:
                selectAutoOption(R.id.button_autoSnooze_settings);
                autoSnoozeContainer.setVisibility(View.VISIBLE); // The autoSnooze seekbar is shown when autoSnooze is the selected option
                break;

            case 2:
                selectAutoOption(R.id.button_autoDismiss_settings);
                alternateDetailsLayout.setVisibility(View.VISIBLE);// The autoDismiss seekbar is shown when autoDismiss is the selected option
                break;
        }

        // All three action buttons share autoOptionClickListener, so its handler receives clicks
        // from each of them.
        autoSnoozeButton.setOnClickListener(autoOptionClickListener);
        defaultActionButton.setOnClickListener(autoOptionClickListener);
        autoDismissButton.setOnClickListener(autoOptionClickListener);

        autoSnoozeSeekBar = (SeekBar) findViewById(R.id.seekBar_unattendedAlarms_autoSnooze_settings);
        autoSnoozeSeekbarText = (TextView) findViewById(R.id.textView_unattendedAlarmsSeekbar_autoSnooze_settings);

        // The same ten-position scale and label table as the crescendo slider, so an index means
        // the same duration on every slider.
        autoSnoozeSeekBar.setMax(9);
        // As with crescendo, progress is set before the listener is attached, so loading the
        // stored value does not count as a user change.
        autoSnoozeSeekBar.setProgress(tempInt1);


        // Only autoSnoozeDelay is seeded here; autoSnoozeLevel gets a value only once the slider
        // reports a change.
        this.autoSnoozeDelay = tempInt1;

        // For example, a stored tempInt1 of 8 shows "45 min".
        switch(tempInt1){
            case 0:
                autoSnoozeSeekbarText.setText("15 sec");
                break;

            case 1:
                autoSnoozeSeekbarText.setText("30 sec");
                break;

            case 2:
                autoSnoozeSeekbarText.setText("1 min");
                break;

            case 3:
                autoSnoozeSeekbarText.setText("2 min");
                break;

            case 4:
                autoSnoozeSeekbarText.setText("4 min");
                break;

            case 5:
                autoSnoozeSeekbarText.setText("10 min");
                break;

            case 6:
                autoSnoozeSeekbarText.setText("20 min");
                break;

            case 7:
                autoSnoozeSeekbarText.setText("30 min");
                break;

            case 8:
                autoSnoozeSeekbarText.setText("45 min");
                break;

            case 9:
                autoSnoozeSeekbarText.setText("60 min");
                break;
        }

        autoSnoozeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Both fields receive the same index, and settingsChanged records that the user
                // touched the slider.
                autoSnoozeLevel = progress;
                autoSnoozeDelay = progress;
                settingsChanged =true;

                switch(progress){
                    case 0:
                        autoSnoozeSeekbarText.setText("15 sec");
                        break;

                    case 1:
                        autoSnoozeSeekbarText.setText("30 sec");
                        break;

                    case 2:
                        autoSnoozeSeekbarText.setText("1 min");
                        break;

                    case 3:
                        autoSnoozeSeekbarText.setText("2 min");
                        break;

                    case 4:
                        autoSnoozeSeekbarText.setText("4 min");
                        break;

                    case 5:
                        autoSnoozeSeekbarText.setText("10 min");
                        break;

                    case 6:
                        autoSnoozeSeekbarText.setText("20 min");
                        break;

                    case 7:
                        autoSnoozeSeekbarText.setText("30 min");
                        break;

                    case 8:
                        autoSnoozeSeekbarText.setText("45 min");
                        break;

                    case 9:
                        autoSnoozeSeekbarText.setText("60 min");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the snooze slider writes action 1 along with the duration, so
                // adjusting the snooze time also records auto-snooze as the chosen action,
                // matching case 1 of the switch above.
                Realm realm = Realm.getDefaultInstance();
                SettingsRecord newRecord = realm.where(SettingsRecord.class).equalTo("input","!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                newRecord.setUnattendedAlarmsAction(1);
                newRecord.setAutoSnoozeDuration(autoSnoozeLevel);
                realm.commitTransaction();
                realm.close();
            }
        });

        autoDismissSeekBar = (SeekBar) findViewById(R.id.seekBar_unattendedAlarms_autoDismiss_settings);
        autoDismissSeekbarText = (TextView) findViewById(R.id.textView_unattendedAlarmsSeekbar_autoDismiss_settings);

        autoDismissSeekBar.setMax(9);
        // Seeded before the listener is attached, in the same order as the snooze slider.
        autoDismissSeekBar.setProgress(tempInt2);

        // Only autoDismissDelay is seeded here; autoDismissLevel gets a value only once the slider
        // reports a change.
        this.autoDismissDelay = tempInt2;

        // For example, a stored tempInt2 of 2 shows "1 min".
        switch(tempInt2){
            case 0:
                autoDismissSeekbarText.setText("15 sec");
                break;

            case 1:
                autoDismissSeekbarText.setText("30 sec");
                break;

            case 2:
                autoDismissSeekbarText.setText("1 min");
                break;

            case 3:
                autoDismissSeekbarText.setText("2 min");
                break;

            case 4:
                autoDismissSeekbarText.setText("4 min");
                break;

            case 5:
                autoDismissSeekbarText.setText("10 min");
                break;

            case 6:
                autoDismissSeekbarText.setText("20 min");
                break;

            case 7:
                autoDismissSeekbarText.setText("30 min");
                break;

            case 8:
                autoDismissSeekbarText.setText("45 min");
                break;

            case 9:
                autoDismissSeekbarText.setText("60 min");
                break;
        }

        // This listener mirrors the snooze listener: the label follows the thumb while dragging,
        // and the database is written only when the slider is released.
        autoDismissSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Both dismiss fields receive the same index; unlike the other sliders, this
                // handler does not set settingsChanged.
                autoDismissLevel= progress;
                autoDismissDelay = progress;

                switch(progress){
                    case 0:
                        autoDismissSeekbarText.setText("15 sec");
                        break;

                    case 1:
                        autoDismissSeekbarText.setText("30 sec");
                        break;

                    case 2:
                        autoDismissSeekbarText.setText("1 min");
                        break;

                    case 3:
                        autoDismissSeekbarText.setText("2 min");
                        break;

                    case 4:
                        autoDismissSeekbarText.setText("4 min");
                        break;

                    case 5:
                        autoDismissSeekbarText.setText("10 min");
                        break;

                    case 6:
                        autoDismissSeekbarText.setText("20 min");
                        break;

                    case 7:
                        autoDismissSeekbarText.setText("30 min");
                        break;

                    case 8:
                        autoDismissSeekbarText.setText("45 min");
                        break;

                    case 9:
                        autoDismissSeekbarText.setText("60 min");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the dismiss slider writes action 2 together with the duration, so
                // adjusting the dismiss time also records auto-dismiss as the chosen action,
                // matching case 2 of the switch above.
                Realm realm = Realm.getDefaultInstance();
                SettingsRecord newRecord = realm.where(SettingsRecord.class).equalTo("input","!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                newRecord.setUnattendedAlarmsAction(2);
                newRecord.setAutoDismissDuration(autoDismissLevel);
                realm.commitTransaction();
                realm.close();
            }
        });


    }

}
