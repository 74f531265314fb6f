/*
 * Holds the state of an Android settings screen built on AppCompatActivity. Its fields fall into
 * two groups. One group references on-screen controls: buttons, seek bars, switches, text views,
 * layouts and dialogs. The other holds plain values such as ints, booleans, strings and lists,
 * many named after a control they sit beside. A field with no initializer starts at its
 * Java default: false for booleans, 0 for ints and null for object references. That default lasts
 * until some assignment replaces it.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiver_setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withSoFiEntries_intentService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.MonthNames;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Android creates this activity through its public no-argument constructor and drives it with
 * lifecycle callbacks. Application code does not construct it directly, so any state needed at
 * startup has to be set up in those callbacks.
 */
public class SettingsActivity extends AppCompatActivity {
    private ImageButton navigateBackButton;
    // TTS volume adjust
    /**
     * A TextToSpeech engine initializes asynchronously. A new instance cannot speak until its
     * OnInitListener reports success, and shutdown() releases the engine binding it holds.
     *
     * Created anew in every onStart and stopped and shut down in onPause, so it is only usable
     * between those two callbacks.
     */
    private TextToSpeech tts;
    private SeekBar loopGapSeekBar;
    private TextView loopGapText;
    private SeekBar inBetweenGapSeekBar;
    private TextView inBetweenGapText;
    /**
     * The dialog reference and the boolean after it are separate fields. Setting one does not
     * change the other.
     */
    private AlertDialog dndDialog;
    /**
     * Set to true when the DND dialog opens and back to false by its OK button. Because the dialog
     * cannot be cancelled, the button is the only way this flag is cleared.
     */
    private boolean dndDialogShowing;
    private Button helpDndButton;
    private Button dstSavingsInfoButton;
    /**
     * Set to true when the DST dialog opens and cleared by either of its buttons, which are its
     * only way out since it cannot be cancelled.
     */
    private boolean dstDialogShowing;
    private AlertDialog dstDialog;
    private LinearLayout firstContainer;
    private LinearLayout secondContainer;
    private Button normalModeButton;
    private Button silentModeButton;
    private boolean silentModeActive;
    private TextView normalModeText;
    private TextView silentModeText;
    private TextView silentModeVibrateOnText;
    private TextView silentModeVibrateOffText;
    private Button vibrateOnButton;
    private Button vibrateOffButton;
    private Button helpVolumeFadeInButton;
    /**
     * A MediaPlayer keeps native playback resources until release() is called on it. After
     * release, the same instance cannot be prepared or started again.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Cursor row of the chosen ringtone; set when the stored URI matches a row and on every item
     * tap, then used by OK to re-read the title and URI.
     */
    private int ringtonePosition;
    private LinearLayout volumeLayout;
    private SeekBar volumeSeekBar;
    private TextView volumeLabel;
    private Switch volumeSwitch;
    /**
     * Defaults to 0 like every int field here. Code that reads it before an assignment sees a
     * level of 0, not any value shown on a seek bar.
     *
     * Last volume level chosen on the slider, 1-based (slider index plus one), whereas the record
     * stores the 0-based index.
     */
    private int volumeLevel;
    private boolean volumeEnabled;
    private LinearLayout snoozeLayout;
    private SeekBar snoozeSeekBar;
    private TextView snoozeLabel;
    private Switch snoozeSwitch;
    private boolean snoozeEnabled;
    private Switch vibrateSwitch;
    private boolean vibrateEnabled;
    private LinearLayout preAlertAlarmLayout;
    private SeekBar preAlertAlarmSeekBar;
    private TextView preAlertAlarmText;
    private Switch preAlertAlarmSwitch;
    /**
     * Pre-alert seek bar index from 0 to 8; it selects one of the "N before event starts" labels.
     */
    private int preAlertAlarmProgress;
    private boolean preAlertAlarmEnabled;
    /**
     * Seek bar index from 0 to 6, or 999 for the default starting state; setup treats 999 as index
     * 0, which is 5 sec.
     */
    private int loopGap;
    /**
     * Same index scale as loopGap; setup treats 999 as index 3, which is 30 sec.
     *
     * Stored gap slider positions for the loop and in-between read modes. 999 means no value is
     * stored, and selectReadNotesOption then shows a default: loop at progress 0, in-between at
     * progress 3.
     */
    private int inBetweenGap;
    /**
     * Read notes mode: 0 once, 1 loop, 2 in between. Each value also picks which of
     * loopOptionsLayout and intervalOptionsLayout is visible.
     *
     * Read-notes mode as the switches below use it: 0 reads the event once, 1 loops with a gap, 2
     * plays the ringtone in between. Dragging a gap seek bar sets it to 1 or 2.
     */
    private int readMode;
    private int readType;
    private LinearLayout alarmOptionsLayout;
    /**
     * Currently selected play mode button; each play mode case compares it with its own button so
     * that tapping the already selected mode does nothing.
     *
     * Set by selectMode2 to whichever of the three mode buttons it last marked as selected.
     */
    private Button confirmButton;
    /**
     * Holds whichever auto option button is selected (default, auto snooze or auto dismiss), not
     * only the default one; every auto option case compares it with its own button.
     *
     * defaultSettingsButton ends up pointing at whichever of the default, auto-snooze or auto-dismiss
     * buttons selectAutoOption last styled as chosen.
     */
    private Button defaultSettingsButton;
    private boolean ringtoneDialogOpen;
    private AlertDialog ringtoneDialog;
    private AlertDialog alarmDialog;
    /**
     * RingtoneManager gives ringtones through a Cursor and position-based lookups. Integer
     * positions, like the int fields that follow, only mean something against the cursor they came
     * from.
     *
     * Shared by both picker dialogs; each call replaces it with a new manager, so item taps and
     * the OK handler act on whichever dialog opened last.
     */
    private RingtoneManager ringtoneManager;
    /**
     * Same role as ringtonePosition, for the alarm-sound dialog.
     */
    private int alarmPosition;
    /**
     * Cursor row of the music file last tapped or matched to the saved path; the OK handler moves
     * the cursor back here to read the display name.
     */
    private int musicFileIndex;
    private String alarmType;
    private String displayedRingtoneName;
    /**
     * Index of the custom play duration, kept in step with durationSeekBar's progress; both
     * duration texts are built from it.
     *
     * Last position of the duration seekbar, 0 to 6. While it holds 999, initRingtoneSettings
     * starts the slider at 3 (30 sec) instead of at the passed duration.
     */
    private int selectedIndex;
    private boolean otherTones;
    /**
     * Passed to applyRingtoneName when the music tab is chosen and storage read permission is
     * already granted.
     *
     * Receives the title of the confirmed sound (cursor column 1), not a file path.
     *
     * Filesystem path from the MediaStore DATA column, used when pendingTarget is 3.
     */
    private String musicFilePath;
    private boolean musicResourceFound;
    private boolean musicFileNameRead;
    private ImageButton playButton;
    private Button ringtoneTabButton;
    private Button alarmTabButton;
    private Button musicTabButton;
    private TextView ringtoneSelectorLabel;
    private TextView ringtoneLabel;
    private TextView ringtoneTextView;
    private TextView alarmLabel;
    private TextView musicLabel;
    /**
     * Each AlertDialog field is null until a dialog is built and assigned. Calling show() or
     * dismiss() on it before that throws NullPointerException.
     */
    private AlertDialog musicFileDialog;
    private TextView readNotesOnceLabel;
    private TextView readNotesLoopLabel;
    private TextView readNotesInBetweenLabel;
    private TextView readNotesDescriptionText;
    private TextView readNotesSettingsText;
    private Button helpReadNotesButton;
    private Button readNotesOnceButton;
    private Button readNotesLoopButton;
    private Button readNotesInBetweenButton;
    private SeekBar ttsVolumeSeekBar;
    private SeekBar durationSeekBar;
    private Switch readNotesSwitch;
    private Space readNotesSpace;
    private Button onceButton;
    /**
     * One-based volume as shown in the label, updated by the seek bar listener; the value written
     * to the record is this minus one.
     */
    private int ttsVolumeLevel;
    private TextView ttsVolumeValue;
    private TextView durationValueText;
    private TextView customDurationLabel;
    //Ringtone settings
    private Button loopButton;
    private Button customDurationButton;
    /**
     * Selected button of the all-day event group, compared with dayBeforeButton and
     * onEventDayButton.
     */
    private Button selectedAllDayButton;
    /**
     * Local copy of the all-day value written to the record: 0 for the day before, 1 for the event
     * day.
     *
     * All-day-event ring code: 0 picks the day-before button and 1 the on-event-day button.
     */
    private int allDayOption;
    private TextView allDayEventOnEventDayText;
    private TextView allDayEventDayBeforeText;
    private Button onEventDayButton;
    private Button dayBeforeButton;
    private LinearLayout customDurationLayout;
    /**
     * Selected button of the read notes group; the read notes listener compares it with the once,
     * loop and in-between buttons.
     *
     * Points at whichever read-notes button selectReadNotesOption last styled as chosen; it is
     * left as it was when an unknown id is passed.
     */
    private Button selectedReadButton;
    /**
     * The Delay fields hold the same kind of index, but they are also seeded from the stored
     * values when the unattended-alarm section is set up.
     */
    private int autoSnoozeDelay;
    private int autoDismissDelay;
    private Button helpUnattendedAlarmsButton;
    private TextView unattendedAlarmsText;
    private TextView defaultButtonText;
    private TextView autoSnoozeSeekbarText;
    private TextView autoDismissSeekbarText;
    private Button autoSnoozeButton;
    private Button autoDismissButton;
    private Button defaultActionButton;
    private SeekBar autoSnoozeSeekBar;
    private SeekBar autoDismissSeekBar;
    private TextView autoSnoozeButtonText;
    private TextView autoDismissButtonText;
    /**
     * Selected button of the silent mode vibration group, compared with vibrateOnButton and
     * vibrateOffButton.
     *
     * Currently chosen button in the vibrate group. selectSetting compares taps against it to
     * ignore the option already chosen, and passes it to highlightButton so the old choice gets
     * restyled.
     */
    private Button selectedVibrateButton;
    private int autoOption;
    /**
     * Set together with autoOption to the same value: 0 default, 1 auto snooze, 2 auto dismiss.
     *
     * Unattended-alarm mode: 0 default, 1 auto snooze, 2 auto dismiss; it also decides which
     * detail layout is made visible on restore.
     *
     * Auto option as last stored; value 1 depends on snooze being on, so switching snooze off
     * resets it to 0 together with autoOption.
     */
    private int autoOptionSaved;
    private int autoOptionMax;
    private LinearLayout autoSnoozeContainer;
    private LinearLayout alarmOptionsContainer;
    private LinearLayout readNotesHideContainer;
    private TextView headerText;
    private TextView infoText;
    /**
     * Selected button of the time format group, compared with twentyFourHourButton and amPmButton
     * in the display mode listener.
     */
    private Button selectedTimeFormatButton;
    private LinearLayout vibrateModeLayout;
    private LinearLayout volumeCrescendoLayout;
    private SeekBar volumeCrescendoSeekBar;
    private TextView volumeCrescendoSeekbarText;
    private Switch volumeCrescendoSwitch;
    /**
     * Last index from 0 to 9 reported by the volume crescendo slider; it is not seeded from the
     * stored value, only updated while the slider moves.
     */
    private int volumeCrescendoProgress;
    private boolean volumeCrescendoEnabled;
    private LinearLayout ttsVolumeContainer;
    private LinearLayout conflictingAlarmsLayout;
    /**
     * Found inside setupConflictingAlarms, so these stay null until it runs.
     */
    private SeekBar conflictingAlarmsSeekBar;
    //View found for showing Settings info
    private TextView conflictingAlarmsTimeText;
    private Switch conflictingAlarmsSwitch;
    /**
     * conflictingAlarmsHour holds the slider position 0 to 15, not the clock hour; the hour shown
     * is position plus 6. readMode is passed together with a gap to getGapDescription.
     */
    private int conflictingAlarmsHour;
    private boolean conflictingAlarmsEnabled;
    /**
     * Local copy of the time format written to the record: 0 for the 24-hour button, 1 for the
     * AM/PM button.
     *
     * Time format code: 0 picks the 24-hour button and 1 the AM/PM button; any other value leaves
     * the buttons alone on restore.
     */
    private int reminderSetting;
    /**
     * Play mode picked in the play mode listener: 0 once, 1 custom duration, 2 loop.
     *
     * Fade-in options from the stored "mode,index" string; selectedIndex is read from or written
     * into the string only when fadeInMode is 1, and is otherwise 999.
     *
     * Set to 1 by onStopTrackingTouch when a drag on the duration seekbar ends.
     */
    private int fadeInMode;
    private LinearLayout readNotesVolumeIntervalLayout;
    private LinearLayout readNotesVolumeLoopCountLayout;
    private LinearLayout alternateDetailsLayout;
    private TextView twentyFourHourFormatLabel;
    private TextView amPmFormatLabel;
    private TextView timeFormatLabel;
    private TextView silentModeSnoozeAfterLabel;
    private TextView silentModeRingAgainAfterLabel;
    private TextView fadeInLabel;
    private TextView summaryText;
    private Button twentyFourHourButton;
    private Button amPmButton;
    private Button selectedModeButton;
    private Button fadeInButton;
    private SeekBar silentModeRingAgainAfterSeekBar;
    private Space readModeSpacer;
    private LinearLayout ttsVolumeLayout;
    private SeekBar infoSeekBar;
    private TextView descriptionText;
    private Switch ttsVolumeSwitch;
    private int allDayAudioSeekbarTimeInMins;
    private boolean collapsed;
    private boolean ttsVolumeEnabled;

    /*
     * Runs the option groups of the settings screen through click listeners: ringtone play mode,
     * reading of notes, auto snooze or dismiss, time format, silent mode and vibration, all-day event
     * timing, and the sound source tabs. Each group keeps its selected button in a field. A click on a
     * different button first saves the old one, then calls the group's select method, then passes the
     * old button to highlightButton, and then shows or hides dependent layouts. Most groups also write
     * the choice to the one AlarmRecord whose input field holds a fixed marker. Each such click opens
     * the default Realm, changes the record inside a transaction and closes the Realm again.
     */
    /**
     * Because this field is final, its initializer assigns it exactly once before
     * construction finishes. After that it cannot
     * change.
     */
    final String toneTag = "[tone]";

    /**
     * Set to true on every click handled by the auto option, display mode, all-day and sound
     * source listeners, including help button clicks, because it is set before the id is checked;
     * the play mode and read notes listeners never touch it.
     *
     * Checked when leaving by the back button: if true, scheduleReminderAlarm runs before finish.
     *
     * settingsChanged is raised by the volume, snooze and vibrate handlers and is never cleared
     * here; volumeEnabled mirrors the volume switch only after the user toggles it.
     *
     * Set to true by the crescendo slider, the crescendo switch and the auto-snooze and
     * auto-dismiss sliders whenever they report a change.
     *
     * Set to true by the pre-alert seek bar and switch listeners; the read-notes listeners never
     * set it.
     *
     * settingsChanged turns true on any conflicting-alarms slider change, including programmatic
     * ones, because onProgressChanged ignores fromUser. conflictingAlarmsEnabled only follows user
     * toggles of the switch, not the restored state.
     */
    private boolean settingsChanged = false;

    /**
     * With no access modifier, this field is package-private, so other classes in the same package
     * can read or replace it. A Calendar is mutable, so any change made through a shared reference
     * shows up for every holder of that reference.
     */
    Calendar calendar = Calendar.getInstance();

    private TextView timeView;
    /**
     * Selected button of the normal/silent mode group, compared with normalModeButton and
     * silentModeButton.
     *
     * Currently chosen button in the normal/silent mode group, set by selectMode. It plays the
     * same role as selectedVibrateButton.
     */
    private Button modeButton;

    private Space spacer;

    /**
     * Set by the vibrate on and off buttons and matches the silentModeVibrate value those buttons
     * write to the record.
     *
     * Set true when vibrate-on is picked and false for vibrate-off, matching the value passed to
     * setVibrateInSilentMode.
     */
    private boolean reminderEnabled;
    /**
     * Matches the silentMode value written to the record by the normal and silent mode buttons.
     *
     * Always false after onCreate, because the local it is copied from is cleared whenever the
     * stored unattended-alarms toggle is on.
     *
     * Mirrors the mode written to the settings row: true after silent mode is picked, false after
     * normal mode.
     */
    private boolean silentMode;
    private LinearLayout loopOptionsLayout;
    private LinearLayout intervalOptionsLayout;

    /**
     * Sound source tab: 1 ringtones, 2 alarms, 3 music files. The tab listener reads the old value
     * before overwriting it, so it can find the button that was selected until now.
     *
     * Slot number passed to saveSettingValue by both dialogs; getRingtoneButton maps 1, 2 and 3 to
     * a button.
     *
     * Sound source code as read by onRestoreInstanceState: 1 ringtone, 2 alarm tone, 3 music file.
     * Each reopened picker forces it back to its own code.
     */
    private int pendingTarget;
    /**
     * Kept as a string and turned into a Uri with Uri.parse only when a picker dialog opens; when
     * it is null, the dialogs get a null Uri instead.
     *
     * URI string of the last tapped item in either dialog, handed to saveSettingValue when OK is
     * pressed.
     *
     * Uri string of the chosen ringtone or alarm tone, used when pendingTarget is 1 or 2.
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
     * All six lists start as empty ArrayLists.
     */
    private ArrayList<String> toneTitles = new ArrayList<>();
    private ArrayList<String> alarmTitles = new ArrayList<>();
    private ArrayList<String> musicTitles = new ArrayList<>();
    private ArrayList<String> reminderNotes = new ArrayList<>();
    private ArrayList<String> snoozeValues = new ArrayList<>();
    private ArrayList<String> dismissValues = new ArrayList<>();

    /**
     * Starts as false. Reading it before anything assigns it treats the subscription as inactive.
     *
     * Copy of the default SharedPreferences flag "flag_active_subscription", false when absent;
     * when false, onCreate calls setUpReminders.
     */
    private boolean activeSubscription = false;

    /**
     * Switches the ringtone play mode between once, loop and custom duration, and opens the help
     * dialog. Changes here stay in fields and views; this listener writes nothing to Realm.
     *
     * One listener object shared by the help button and the three mode buttons;
     * initRingtoneSettings attaches whatever it holds at that moment.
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

                    showMinimumDisturbanceDialog();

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
     *
     * One stored OnClickListener can be passed to setOnClickListener on several views. The clicked
     * View arrives as the argument to onClick, so a single listener can tell those views apart by
     * comparing that argument or its id.
     *
     * Attached to the auto-snooze button each time snooze is switched on, and removed when snooze
     * is switched off.
     *
     * These listener fields are read when a setup method runs, so whatever object they hold at
     * that moment is what gets attached; assigning them later does not reach buttons that were
     * already set up.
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

                        alarmRecord.setUnattendedAlarmsType(0);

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

                        alarmRecord.setUnattendedAlarmsType(1);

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

                        alarmRecord.setUnattendedAlarmsType(2);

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
     *
     * Shared by the AM/PM and 24-hour buttons; it is read once, when setTimeFormat attaches it.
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
     *
     * Shared by the three sound tabs; setupRingtoneSection attaches whatever it holds at that
     * moment, so it must be assigned first or the tabs get no click handling.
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

    /*
     * Fetches the AlarmRecord held under a fixed settings key and unpacks its values into fields,
     * including two comma-joined strings for the read-notes and fade-in options. It then hands those
     * values to setup helpers that build the settings screen. While the screen is open, fields such as
     * readMode, fadeInMode and selectedRingtoneUri hold the current choices. The back button packs the
     * read-notes and fade-in fields back into strings, writes them to the same record, and may
     * reschedule reminders before finishing. Two near-identical dialogs list device ringtones or alarm
     * sounds through one shared RingtoneManager, preview each on tap, and pass the chosen URI to
     * saveSettingValue for the slot in pendingTarget.
     */
    private SeekBar seekBar;
    private Button firstToggleButton;
    /**
     * This flag and alarmAlertDialogOpen are set when their dialog opens and are cleared only by
     * that dialog's OK button.
     *
     * These three flags are true while the matching picker is showing, and they are saved so that
     * restore can reopen that same picker.
     */
    private boolean ringtoneAlertDialogOpen;
    private boolean alarmAlertDialogOpen;
    /**
     * Read-notes options, unpacked from the stored "enabled,mode,gap" string in onCreate and
     * packed back on back navigation; loopGap is the gap kept for mode 1 and inBetweenGap the gap
     * for mode 2, each 999 when none was loaded.
     */
    private boolean readNotesEnabled;
    private LinearLayout extraOptionsLayout;
    private TextView titleText;
    private TextView detailText;
    private TextView statusText;
    private SeekBar secondSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigateBackButton = findViewById(R.id.imageButton_navigate_back_settings);
        // Leaving through this button saves the in-memory read-notes and fade-in choices to the
        // settings record, in two separate sessions, and then closes the screen.
        navigateBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Realm realm = Realm.getDefaultInstance();
                final AlarmRecord alarmRecordDB = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();

                // Stored as "enabled,mode,gap"
                if (readNotesEnabled) {
                    if (readMode == 0) {
                        alarmRecordDB.setLocation("1,0,999");
                    } else if (readMode == 1) {
                        alarmRecordDB.setLocation("1," + readMode + "," + loopGap);
                    } else if (readMode == 2) {
                        alarmRecordDB.setLocation("1," + readMode + "," + inBetweenGap);
                    }
                } else {
                    alarmRecordDB.setLocation("0,0,999");
                }
                realm.commitTransaction();
                realm.close();

                // Stored as "mode,index"
                realm = Realm.getDefaultInstance();
                final AlarmRecord alarmRecordDB2 = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                if (fadeInMode == 0) {
                    alarmRecordDB2.setFadeInSettings("0,999");
                } else if (fadeInMode == 1) {
                    alarmRecordDB2.setFadeInSettings(fadeInMode + "," + selectedIndex);
                } else if (fadeInMode == 2) {
                    alarmRecordDB2.setFadeInSettings(fadeInMode + "," + 999);
                }
                realm.commitTransaction();
                realm.close();

                // Both branches finish; only a changed-settings flag adds a call to
                // scheduleReminderAlarm first.
                if (settingsChanged) {
                    scheduleReminderAlarm();
                    finish();
                } else {
                    finish();
                }

            }
        });

        // The flag defaults to false when it was never written, and it is acted on only at the end
        // of onCreate.
        SharedPreferences subscriptionPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean subscriptionActive = subscriptionPrefs.getBoolean("flag_active_subscription", false);

        helpVolumeFadeInButton = findViewById(R.id.button_helpVolumeFadeIn);
        helpVolumeFadeInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVolumeFadeDialog();
            }
        });

        helpUnattendedAlarmsButton = findViewById(R.id.button_helpUnattendedAlarms);
        helpUnattendedAlarmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAutoSnoozeDialog();
            }
        });
        // A single fetch of the settings record supplies every value below; the silent-mode delays
        // and the TTS delay are narrowed with int casts.
        AlarmRecord alarmRecordDB = Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        int settingsVolume = alarmRecordDB.getSelectedRingtoneType();
        String settingsToneString = alarmRecordDB.getSelectedRingtoneUri();
        int settingsVolumeFirstChoice = alarmRecordDB.getMaxAlarmVolume();
        boolean settingsSnoozeToggleStatus = alarmRecordDB.isMaxAlarmVolumeSwitch();
        int settingsSnoozeFirstChoice = alarmRecordDB.getAlarmSnooze();
        int settingsSilentModeSnoozeAfter = (int) alarmRecordDB.getSilentModeSnoozeAfter();
        int settingsSnoozeRingAgainAfter = (int) alarmRecordDB.getSilentModeRingAgainAfter();
        boolean settingsVibrateToggle = alarmRecordDB.isAlarmSnoozeSwitch();
        boolean settingsVolumeChoice = alarmRecordDB.isAlarmVibrateSwitch();
        int settingsFadeInFirstChoice = alarmRecordDB.getAlarmVolumeCrescendo();
        boolean settingsFadeInToggle = alarmRecordDB.isAlarmVolumeCrescendoSwitch();
        int settingsUnattendedAlarmsMode = alarmRecordDB.getUnattendedAlarmsType();
        int settingsInfinityValueMinutes = alarmRecordDB.getUnattendedAlarmsAutoSnoozeLevel();
        int settingsStopIntervalValue = alarmRecordDB.getUnattendedAlarmsAutoDismissLevel();

        List<String> readReminderNumbers = new ArrayList<>();
        // Defaults used when the stored read-notes string is empty: disabled, mode 0, both gaps
        // 999. These locals shadow the fields of the same names and are copied into them further
        // down.
        int readMode = 0, loopGap = 999, inBetweenGap = 999;
        boolean readNotesEnabled = false;

        String readNotesCondition = alarmRecordDB.getLocation();
        if (!"".equals(readNotesCondition)) {
            // Example: "1,1,30" splits into ["1","1","30"], so notes are enabled, readMode is 1
            // and loopGap becomes 30 while inBetweenGap stays 999. Only a first element of "0"
            // disables; any other first value enables.
            readReminderNumbers = new ArrayList<>(Arrays.asList(readNotesCondition.split(",")));

            if ("0".equals(readReminderNumbers.get(0))) {
                readNotesEnabled = false;
            } else {
                readNotesEnabled = true;
            }
            // The field is assigned only inside this branch; with an empty string it keeps its
            // default of false.
            this.readNotesEnabled = readNotesEnabled;
            readMode = Integer.parseInt(readReminderNumbers.get(1));
            if (readReminderNumbers.size() > 1) {
                if (readMode == 1) {
                    loopGap = Integer.parseInt(readReminderNumbers.get(2));
                } else if (readMode == 2) {
                    inBetweenGap = Integer.parseInt(readReminderNumbers.get(2));
                }
            }
        }

        List<String> volumeReminderNumbers = new ArrayList<>();
        // Defaults for an empty fade-in string: mode 0 and index 999.
        int fadeInMode = 0, selectedIndex = 999;

        String fadeInSettingsString = alarmRecordDB.getFadeInSettings();
        if (!"".equals(fadeInSettingsString)) {
            volumeReminderNumbers = new ArrayList<>(Arrays.asList(fadeInSettingsString.split(",")));

            // "1,3" gives fadeInMode 1 and selectedIndex 3; "2,999" gives mode 2 and leaves
            // selectedIndex at 999, because the index is read only for mode 1.
            fadeInMode = Integer.parseInt(volumeReminderNumbers.get(0));

            if (volumeReminderNumbers.size() > 1 && fadeInMode == 1) {
                selectedIndex = Integer.parseInt(volumeReminderNumbers.get(1));
            }
        }
        // When the stored toggle is true, disableSnoozeSetting runs and the local is reset to
        // false, so silentMode and setupSilentMode below always receive false.
        boolean originalSettingsUnattendedAlarmsToggleStatus = alarmRecordDB.isSilentMode();
        if (originalSettingsUnattendedAlarmsToggleStatus) {
            disableSnoozeSetting();
            originalSettingsUnattendedAlarmsToggleStatus = false;
        }

        boolean settingsEnableSilentModeAlarms = alarmRecordDB.isSilentModeVibrate();
        int settingsReminderSelection = alarmRecordDB.getTimeFormat();
        int settingsAllDaySelection = alarmRecordDB.getAllDayOption();
        int settingsPreAlertSelection = alarmRecordDB.getPreAlertAlarm();
        int settingsConflictingAlarmsSelection = alarmRecordDB.getConflictingAlarmsAlert();

        int ttsDelay = (int) alarmRecordDB.getTtsVolume();
        boolean ttsBoolean = alarmRecordDB.isTtsVolumeEnabled();
        // Each toggle is true exactly when the stored value equals 999.
        boolean preAlertToggle = alarmRecordDB.getPreAlertAlarmState() == 999;
        boolean conflictingAlarmsToggle = alarmRecordDB.getConflictingAlarmsAlertState() == 999;

        // The setup helpers receive the values read above as arguments; autoOptionSaved is
        // stored in its field before setupUnattendedAlarms is called.
        setupRingtoneSection(settingsVolume, settingsToneString);
        showTtsVolumeControl(ttsDelay, ttsBoolean);
        setVolumeSettings(settingsVolumeFirstChoice, settingsSnoozeToggleStatus);
        setSnoozeSettings(settingsSnoozeFirstChoice, settingsVibrateToggle);
        setSilentModeSnoozeAfter(settingsSilentModeSnoozeAfter);
        setSilentModeRingAgainAfter(settingsSnoozeRingAgainAfter);
        setVibrate(settingsVolumeChoice);
        setupVolumeCrescendo(settingsFadeInFirstChoice, settingsFadeInToggle);
        autoOptionSaved = settingsUnattendedAlarmsMode;
        setupUnattendedAlarms(settingsUnattendedAlarmsMode, settingsVibrateToggle, settingsInfinityValueMinutes, settingsStopIntervalValue);

        // Copies the parsed locals into the fields before setupReadReminderNotes and
        // initRingtoneSettings run, so the back-button handler writes these same values back
        // unless they are changed.
        this.readMode = readMode;
        this.loopGap = loopGap;
        this.inBetweenGap = inBetweenGap;
        alarmOptionsLayout = findViewById(R.id.linearLayout_play_ringtone_container);
        setupReadReminderNotes(readNotesEnabled, readMode, loopGap, inBetweenGap);
        this.fadeInMode = fadeInMode;
        this.selectedIndex = selectedIndex;
        initRingtoneSettings(fadeInMode, selectedIndex);

        // Each setting is kept in a field and then passed to its setup helper.
        reminderSetting = settingsReminderSelection;
        setTimeFormat(settingsReminderSelection);
        silentMode = originalSettingsUnattendedAlarmsToggleStatus;
        setupSilentMode(originalSettingsUnattendedAlarmsToggleStatus);
        reminderEnabled = settingsEnableSilentModeAlarms;
        setupSilentVibrate(settingsEnableSilentModeAlarms);
        allDayOption = settingsAllDaySelection;
        setupAllDayEvent(settingsAllDaySelection);
        setupPreAlertAlarm(settingsPreAlertSelection, preAlertToggle);
        setupConflictingAlarms(settingsConflictingAlarmsSelection, conflictingAlarmsToggle);

        AlarmListAdapter.setBoldFonts(this, helpUnattendedAlarmsButton, helpVolumeFadeInButton);

        // The subscription check runs last, after all settings views are set up.
        activeSubscription = subscriptionActive;
        if (!activeSubscription) {
            startService(new Intent(this, setUpReminders_withSoFiEntries_intentService.class));
        }
    }

    @Override
    protected void onPause() {

        // Stops speech and releases the engine; the field still points to the shut-down instance
        // until the next onStart replaces it.
        if (tts != null) {
            tts.stop();
            tts.shutdown();

        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onInit reads the field and checks it for null before selecting US English; missing or
        // unsupported language data is only logged.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (tts != null) {
                    int result = tts.setLanguage(Locale.US);
                    if (result == TextToSpeech.LANG_MISSING_DATA ||
                            result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.d("error", "This Language is not supported");
                    }
                }
            }
        });

        // Registers the earcon "[tone]" with the bonus_win_final raw resource, so speech calls on
        // this engine can play it by that name.
        tts.addEarcon("[tone]", getPackageName(), R.raw.bonus_win_final);

    }

    /**
     * Static helper that sets every view in the list to colorReddishWhite; an empty list does
     * nothing.
     */
    public static void colorTextViews(ArrayList<TextView> textViews, Context context) {
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(ContextCompat.getColor(context, R.color.colorReddishWhite));
        }
    }

    /**
     * Maps a slot number to its button: 1 to choiceButton1, 2 to alarmTypeButton, 3 to
     * choiceButton3, and any other value falls back to choiceButton1.
     */
    private Button getRingtoneButton(int target) {
        switch (target) {
            case 1:
                return choiceButton1;
            case 2:
                return alarmTypeButton;
            case 3:
                return choiceButton3;
            default:
                return choiceButton1;
        }
    }

    /**
     * Turns a null key into an empty string, so chooseMusicFile is never handed null from here.
     */
    private void applyRingtoneName(String preferenceKey) {
        if (preferenceKey != null) {
            chooseMusicFile(preferenceKey);
        } else {
            chooseMusicFile("");
        }
    }

    /**
     * Lists every ringtone title (cursor column 1), preselects the row whose URI equals getUri and
     * returns that row's position. With no match or a null getUri, row 0 is preselected; if
     * several rows match, the last one wins. The dialog cannot be cancelled, so it closes only
     * through OK.
     */
    private int showRingtoneDialog(final Uri getUri) {
        ringtoneAlertDialogOpen = true;
        final List<CharSequence> songListNames = new ArrayList<CharSequence>();
        int position = 0;
        boolean defaultOption = false;

        ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
        ringtoneManager.getCursor().getCount();
        // The cursor stays in use after this method returns: the item and OK handlers move it to
        // the chosen row to resolve its URI and title.
        final Cursor cursor = ringtoneManager.getCursor();
        while (cursor.moveToNext()) {
            songListNames.add(cursor.getString(1));

            if (getUri != null) {
                if (getUri.equals(ringtoneManager.getRingtoneUri(cursor.getPosition()))) {
                    defaultOption = true;
                    position = cursor.getPosition();
                    ringtonePosition = position;
                }
            }
        }
        if (!defaultOption) {
            position = 0;
        }
        final CharSequence[] listItems = songListNames.toArray(new CharSequence[songListNames.size()]);

        //Auto play sound when user lingers on the options, and stop the sound when user
        //chooses a ringtone option (that user may or may not have lingered on on earlier)
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);
        builder.setCancelable(false);
        builder.setTitle("Choose a ringtone").setSingleChoiceItems(listItems, position,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each tap records the row, resolves its URI, stops the previous preview
                        // and plays the tapped sound, so only one preview sounds at a time.
                        ringtonePosition = which;

                        cursor.moveToPosition(ringtonePosition);

                        selectedRingtoneUri = ringtoneManager.getRingtoneUri(cursor.getPosition()).toString();

                        ringtoneManager.stopPreviousRingtone();

                        ringtoneManager.getRingtone(which).play();
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {

                // Handle the positive button click
                cursor.moveToPosition(ringtonePosition);
                selectedRingtoneUri = ringtoneManager.getRingtoneUri(cursor.getPosition()).toString();
                saveSettingValue(pendingTarget, selectedRingtoneUri);
                String uri = cursor.getString(1);
                ringtoneTextView.setText(uri);
                displayedRingtoneName = ringtoneTextView.getText().toString();

                ringtoneAlertDialogOpen = false;
                musicFilePath = uri;
                ringtoneManager.stopPreviousRingtone();
            }
        });


        // Styling is applied after show() because the list view, title view and positive button
        // are reached through the shown dialog.
        musicFileDialog = builder.show();

        ListView listView = musicFileDialog.getListView();
        int colour = ContextCompat.getColor(this, R.color.fab_material_yellow_pressed);
        listView.setDivider(new ColorDrawable(colour)); // set color
        listView.setDividerHeight(1); // set height


        TextView textView = musicFileDialog.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed));
        AlarmListAdapter.setBoldFonts(this, textView);

        AlarmListAdapter.setBoldFonts(this, musicFileDialog.getButton(AlertDialog.BUTTON_POSITIVE));

        musicFileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                musicFileDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            }
        });


        // Returns the preselected row, which is 0 when no row matched getUri.
        return position;
    }

    /**
     * Same flow as showRingtoneDialog but over alarm sounds, with alarmPosition and
     * alarmAlertDialogOpen in place of the ringtone fields. It shares ringtoneManager,
     * selectedRingtoneUri, musicFileDialog and the result views with that dialog.
     */
    private int showAlarmDialog(final Uri getUri) {
        alarmAlertDialogOpen = true;
        final List<CharSequence> songListNames = new ArrayList<CharSequence>();
        int position = 0;
        boolean defaultOption = false;

        ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
        ringtoneManager.getCursor().getCount();
        final Cursor cursor = ringtoneManager.getCursor();
        while (cursor.moveToNext()) {
            songListNames.add(cursor.getString(1));

            if (getUri != null) {
                if (getUri.equals(ringtoneManager.getRingtoneUri(cursor.getPosition()))) {
                    defaultOption = true;
                    position = cursor.getPosition();
                    alarmPosition = position;
                }
            }
        }
        if (!defaultOption) {
            position = 0;
        }
        final CharSequence[] listItems = songListNames.toArray(new CharSequence[songListNames.size()]);

        //Auto play sound when user lingers on the options, and stop the sound when user
        //chooses a ringtone option (that user may or may not have lingered on on earlier)
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);
        builder.setCancelable(false);
        builder.setTitle("Choose an alarm").setSingleChoiceItems(listItems, position,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same preview handling as the ringtone dialog: record the row, resolve
                        // its URI, stop the previous preview and play the tapped sound.
                        alarmPosition = which;

                        cursor.moveToPosition(alarmPosition);

                        selectedRingtoneUri = ringtoneManager.getRingtoneUri(cursor.getPosition()).toString();

                        ringtoneManager.stopPreviousRingtone();

                        ringtoneManager.getRingtone(which).play();
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {

                // Handle the positive button click
                cursor.moveToPosition(alarmPosition);
                selectedRingtoneUri = ringtoneManager.getRingtoneUri(cursor.getPosition()).toString();
                saveSettingValue(pendingTarget, selectedRingtoneUri);
                String uri = cursor.getString(1);
                ringtoneTextView.setText(uri);
                displayedRingtoneName = ringtoneTextView.getText().toString();

                alarmAlertDialogOpen = false;
                musicFilePath = uri;
                ringtoneManager.stopPreviousRingtone();
            }
        });


        musicFileDialog = builder.show();

        ListView listView = musicFileDialog.getListView();
        int colour = ContextCompat.getColor(this, R.color.fab_material_yellow_pressed);
        listView.setDivider(new ColorDrawable(colour)); // set color
        listView.setDividerHeight(1); // set height


        TextView textView = musicFileDialog.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed));
        AlarmListAdapter.setBoldFonts(this, textView);

        AlarmListAdapter.setBoldFonts(this, musicFileDialog.getButton(AlertDialog.BUTTON_POSITIVE));

        musicFileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                musicFileDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            }
        });


        return position;
    }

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
    /*
     * Selection state is held twice: in int or boolean fields that go into the Bundle, and in
     * "currently selected button" fields that the highlight helpers swap out.
     */
    /**
     * The auto-snooze and auto-dismiss levels are also carried through the Bundle.
     *
     * The Level fields hold the index last reported while dragging and are what the release
     * handlers write to the database.
     */
    private int autoSnoozeLevel;
    private int autoDismissLevel;
    private boolean musicFileAlertDialogOpen;
    private int autoOptionSelected;
    private Button autoDefaultButton;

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
            AlarmScheduler.setBackgroundCompat(container, buttonBackground1);

            // When the same button is passed twice, it is re-highlighted here right after being
            // reset above, so it ends up selected.
            if (button == container) {
                button.setTextColor(Color.WHITE);
                AlarmScheduler.setBackgroundCompat(button,
                        ContextCompat.getDrawable(context,
                                R.drawable.reapeating_button_background_clicked_on
                        ));
            }
        }

        // This also covers a null container, because a non-null button never equals null.
        if (button != container) {
            button.setTextColor(Color.WHITE);
            AlarmScheduler.setBackgroundCompat(button,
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
        if(alarmDialogOpen){
            alarmDialog.dismiss();
        }
        if(dndDialogShowing){
            dndDialog.dismiss();
        }
        if(dstDialogShowing){
            dstDialog.dismiss();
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
                    selectAutoOption(R.id.button_autoSnooze_settings);
                    highlightButton(previousButton);
                }
            } else if (autoOptionSaved == 0) {
                Button previousButton = defaultSettingsButton;
                if (previousButton != defaultActionButton) {
                    selectAutoOption(R.id.button_default_settings);
                    highlightButton(previousButton);
                }
            } else if (autoOptionSaved == 2) {
                Button previousButton = defaultSettingsButton;
                if (previousButton != autoDismissButton) {
                    selectAutoOption(R.id.button_autoDismiss_settings);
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
                    selectAllDayOption(R.id.button_allDayEvent_dayBefore);
                    highlightButton(previousButton);
                }
            }else if(allDayOption ==1) {
                Button previousButton = selectedAllDayButton;
                if (previousButton != onEventDayButton) {
                    selectAllDayOption(R.id.button_allDayEvent_onEventDay);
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
                selectVibrate(R.id.button_silent_mode_vibrate_off);
                        highlightButton(vibrateOnButton);}
            else {
                selectedVibrateButton = vibrateOnButton;
                selectVibrate(R.id.button_silent_mode_vibrate_on);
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
                AlarmScheduler.setBackgroundCompat(alarmTypeButton, buttonBackground1);
                AlarmScheduler.setBackgroundCompat(choiceButton3, buttonBackground1);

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
                AlarmScheduler.setBackgroundCompat(alarmTypeButton, buttonBackground1);
                AlarmScheduler.setBackgroundCompat(choiceButton3, buttonBackground1);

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
                AlarmScheduler.setBackgroundCompat(choiceButton1, buttonBackground1);
                AlarmScheduler.setBackgroundCompat(choiceButton3, buttonBackground1);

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
                AlarmScheduler.setBackgroundCompat(choiceButton1, buttonBackground1);
                AlarmScheduler.setBackgroundCompat(choiceButton3, buttonBackground1);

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
                AlarmScheduler.setBackgroundCompat(choiceButton1, buttonBackground1);
                AlarmScheduler.setBackgroundCompat(alarmTypeButton, buttonBackground1);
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
                AlarmScheduler.setBackgroundCompat(choiceButton1, buttonBackground1);
                AlarmScheduler.setBackgroundCompat(alarmTypeButton, buttonBackground1);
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
    /*
     * Holds the view references bound by the setter methods plus flags mirroring the user's latest
     * choices. The setters take stored values, and the listener fields they attach must be assigned
     * before the setter that reads them runs.
     */
    private boolean pendingChange;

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
                record.setMaxAlarmVolume(temp-minimumVolume);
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
                record.setMaxAlarmVolumeSwitch(volumeEnabled);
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
                record.setAlarmSnooze(selected);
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
                        record.setUnattendedAlarmsType(0);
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
                record.setAlarmSnoozeSwitch(snoozeEnabled);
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
        record.setAlarmSnoozeSwitch(false);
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
                record.setAlarmVibrateSwitch(vibrateEnabled);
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

    /*
     * Builds the alarm-settings screen: each setup method looks up its group of views, marks the
     * option that matches the value it is given, and attaches listeners that keep the screen and one
     * stored AlarmRecord row in step. Durations travel as slider indices 0 to 9, shown through a
     * fixed table of labels running from 15 sec to 60 min, and that same index is written to the
     * database rather than a time. Seekbar and switch listeners open the default Realm, find the
     * settings row by its fixed input key, change fields inside a transaction, commit and close. Every
     * setup method calls findViewById, so the layout holding these ids must already be set before any
     * of them runs.
     */
    /*
     * Screen state lives in the view fields and in a few value fields; the setup methods reassign the
     * view fields on every call, so calling a setup method again rebinds them to the same views.
     */
    private LinearLayout volumeCrescendoContainer;
    private boolean settingsLoaded;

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
                AlarmRecord newRecord = realm.where(AlarmRecord.class).equalTo("input","!$&)@%*#^(SettingsRow").findFirst();
                // The setter runs between beginTransaction and commitTransaction because Realm
                // only allows managed objects to be changed inside a write transaction.
                realm.beginTransaction();
                newRecord.setAlarmVolumeCrescendo(lastProgress);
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
                AlarmRecord newRecord = realm.where(AlarmRecord.class).equalTo("input","!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                newRecord.setAlarmVolumeCrescendoSwitch(volumeCrescendoEnabled);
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
                AlarmRecord newRecord = realm.where(AlarmRecord.class).equalTo("input","!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                newRecord.setUnattendedAlarmsType(1);
                newRecord.setUnattendedAlarmsAutoSnoozeLevel(autoSnoozeLevel);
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

                // Both dismiss fields receive the same index, and settingsChanged records that the
                // user changed it, as on the other sliders.
                autoDismissLevel= progress;
                autoDismissDelay = progress;
                settingsChanged = true;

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
                AlarmRecord newRecord = realm.where(AlarmRecord.class).equalTo("input","!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                newRecord.setUnattendedAlarmsType(2);
                newRecord.setUnattendedAlarmsAutoDismissLevel(autoDismissLevel);
                realm.commitTransaction();
                realm.close();
            }
        });


    }

    /*
     * Builds a settings screen with two option groups: reading reminder notes aloud, and a pre-alert
     * alarm that rings some time before an event starts. Each setup method takes its starting values,
     * finds its views, shows that state, and then attaches listeners that copy user changes into the
     * activity's fields. The read-notes choices of on/off, mode and gap are only kept in fields here.
     * Pre-alert changes are written at once to one AlarmRecord in the default Realm, found by a fixed
     * input key. Most listeners are attached only after the initial setProgress and setChecked calls,
     * so loading saved values does not fire them.
     */
    /*
     * Activity whose fields hold both the view references and the live setting values, so the
     * anonymous listeners can update the values through SettingsActivity.this.
     */
    private boolean settingsFlag;
    private Button settingsButton;
    private LinearLayout preAlertAlarmContainer;
    private int settingsValue;
    private LinearLayout settingsLayout;
    private TextView settingsTitleText;
    private TextView settingsInfoText;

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
                alarmRecord.setPreAlertAlarm(lastProgress);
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
    /*
     * Most view fields are read by the methods below without being looked up there, so they must
     * already be bound before those methods run. Only the conflicting-alarms views are found inside
     * setupConflictingAlarms.
     */
    private LinearLayout conflictingAlarmsContainer;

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
                Realm realm = Realm.getDefaultInstance();
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                        .equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                // The setter runs between realm.beginTransaction() and realm.commitTransaction(), and the realm is closed
                // afterwards; the same sequence is used by every write in this class.
                alarmRecord.setConflictingAlarmsAlert(progress);
                realm.commitTransaction();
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
                Realm realm = Realm.getDefaultInstance();
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                        .equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                alarmRecord.setConflictingAlarmsAlertState(switchStatus);
                realm.commitTransaction();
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
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        realm.beginTransaction();
        alarmRecord.setSelectedRingtoneType(tag);
        alarmRecord.setSelectedRingtoneUri(value);
        realm.commitTransaction();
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
                AlarmScheduler.setBackgroundCompat(choiceButton1, buttonBackground);
                colorTextViews(labelViews, this);
                applyLabelSelectedColor(ringtoneLabel, this);

                //Set Button backgrounds for other radio buttons to normal
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.background_radio_button_unchecked_white);
                // Wrapped so the tint can be applied through DrawableCompat across API levels. The
                // one tinted instance is then set on both unchosen buttons.
                drawable = DrawableCompat.wrap(drawable);

                DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorOffWhite));
                AlarmScheduler.setBackgroundCompat(alarmTypeButton, drawable);
                AlarmScheduler.setBackgroundCompat(choiceButton3, drawable);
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
                AlarmScheduler.setBackgroundCompat(alarmTypeButton, buttonBackground);
                colorTextViews(labelViews, this);
                applyLabelSelectedColor(alarmLabel, this);

                //Set Button backgrounds for other radio buttons to normal
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.background_radio_button_unchecked_white);
                drawable = DrawableCompat.wrap(drawable);

                DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorOffWhite));
                AlarmScheduler.setBackgroundCompat(choiceButton1, drawable);
                AlarmScheduler.setBackgroundCompat(choiceButton3, drawable);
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
            AlarmScheduler.setBackgroundCompat(choiceButton3, buttonBackground);

            colorTextViews(labelViews, this);
            applyLabelSelectedColor(musicLabel, this);

            //Set Button backgrounds for other radio buttons to normal
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.background_radio_button_unchecked_white);
            drawable = DrawableCompat.wrap(drawable);

            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorOffWhite));
            AlarmScheduler.setBackgroundCompat(choiceButton1, drawable);
            AlarmScheduler.setBackgroundCompat(alarmTypeButton, drawable);
        }

    }

    /**
     * Marks one of the three auto-action buttons as chosen, by view id: white text, clicked
     * background, and its label recoloured after colorTextViews. An id that matches no case
     * changes nothing.
     */
    private void selectAutoOption(int buttonId) {
        ArrayList<TextView> labelViews = new ArrayList<>();
        labelViews.add(defaultButtonText);
        labelViews.add(autoSnoozeButtonText);
        labelViews.add(autoDismissButtonText);
        // drawable is declared in the first case and reused by the later ones. Java allows this
        // because all cases share the scope of one switch block.
        switch (buttonId) {
            // setTextColor(-1) passes the ARGB int 0xFFFFFFFF, which is opaque white. Choosing the
            // default action colours defaultButtonText, while the auto-dismiss case colours
            // autoDismissButtonText.
            case R.id.button_default_settings:
                //Set Default Button to white text
                defaultActionButton.setTextColor(-1);
                //Set background
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(defaultActionButton, drawable);
                //Change current selection button reference
                defaultSettingsButton = defaultActionButton;

                // colorTextViews is applied to all three labels first, then the chosen label gets
                // colorGroupButtonsSelected, so the last color set on it is the selected one.
                colorTextViews(labelViews, this);
                defaultButtonText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            case R.id.button_autoSnooze_settings:
                //Set Auto Snooze Button to white text
                autoSnoozeButton.setTextColor(-1);
                //Set background
                drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(autoSnoozeButton, drawable);
                //Change current selection button reference
                defaultSettingsButton = autoSnoozeButton;

                colorTextViews(labelViews, this);
                autoSnoozeButtonText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            case R.id.button_autoDismiss_settings:
                //Set Auto Dismiss button to white text
                autoDismissButton.setTextColor(-1);
                //Set background
                drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(autoDismissButton, drawable);
                //Change current selection button reference
                defaultSettingsButton = autoDismissButton;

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
                AlarmScheduler.setBackgroundCompat(readNotesOnceButton, drawable);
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
                AlarmScheduler.setBackgroundCompat(readNotesLoopButton, drawable);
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
                AlarmScheduler.setBackgroundCompat(readNotesInBetweenButton, drawable);
                //Change current button reference
                selectedReadButton = readNotesInBetweenButton;

                colorTextViews(labelViews, this);
                readNotesInBetweenLabel.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
        }
    }

    /*
     * Drives a settings screen made of paired choices: normal or silent mode, vibrate on or off in
     * silent mode, 12-hour or 24-hour time, and all-day event reminders on the day before or on the
     * event day. selectSetting and selectAllDayOption take a tapped button id and hand it to the
     * select* helpers. Those helpers give the chosen button the clicked-on background and remember it
     * in a field, while highlightButton restyles the button that was chosen before. The mode and
     * vibrate choices are also written to one AlarmRecord row in the default Realm. Two help dialogs
     * hold a flag up while they are open, and scheduleReminderAlarm sets an alarm that broadcasts to
     * the reminder receiver one second later.
     */
    /*
     * The selection fields below hold what the screen shows. For mode and vibrate, selectSetting
     * updates these fields and the Realm settings row together, so the two stay in step.
     */
    /**
     * True from the moment the auto snooze dialog is shown until its CLOSE button is pressed. The
     * dialog is not cancelable, so CLOSE is the only way this is reset.
     */
    private boolean alarmDialogOpen = false;
    /**
     * Set when the volume fade-in dialog is shown and cleared only by that dialog's CLOSE button.
     *
     * Decides whether ringtoneDialog is dismissed during onSaveInstanceState; unlike the three
     * picker flags, it is not saved.
     */
    private boolean alarmPending = false;

    /**
     * Based on the provided buttonId, selects the matching setting button, resets the previously
     * selected one and stores the new choice; the help button shows its dialog instead.
     */
    private void selectSetting(int buttonId) {
        // Only the time format cases use this list, which holds that group's two labels.
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(amPmFormatLabel);
        textViews.add(twentyFourHourFormatLabel);

        switch (buttonId) {
            case R.id.button_normal_mode: {
                // This is captured before selectMode overwrites modeButton, so highlightButton
                // restyles the old button and not the new one. Example: mode is silent and the
                // user taps normal. previousButton is silentModeButton, so the check passes,
                // normal becomes chosen and silent is restyled. A second tap on normal finds
                // previousButton equal to normalModeButton and does nothing, including no Realm
                // write.
                Button previousButton = modeButton;
                if (previousButton!=normalModeButton){
                    silentMode = false;
                    selectMode(buttonId);
                    highlightButton(previousButton);

                    // Settings live in the single AlarmRecord whose input field equals this fixed
                    // key string. That row must already exist, because the result of findFirst is
                    // dereferenced directly.
                    Realm realm = Realm.getDefaultInstance();
                    AlarmRecord theRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                    // Realm objects may only be changed inside a write transaction, so the setter
                    // sits between begin and commit. Closing afterwards releases the instance
                    // opened by getDefaultInstance.
                    realm.beginTransaction();
                    theRecord.setSilentMode(false);
                    realm.commitTransaction();
                    realm.close();
                }
                break;
            }
            case R.id.button_silent_mode: {
                Button previousButton = modeButton;
                if (previousButton!=silentModeButton){
                    silentMode = true;
                    selectMode(buttonId);
                    highlightButton(previousButton);

                    Realm realm = Realm.getDefaultInstance();
                    AlarmRecord theRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                    realm.beginTransaction();
                    theRecord.setSilentMode(true);
                    realm.commitTransaction();
                    realm.close();
                }
                break;
            }
            case R.id.button_silent_mode_vibrate_on: {
                // Same pattern as the two mode cases, applied to the vibrate group and the row's
                // vibrateInSilentMode value.
                Button previousButton = selectedVibrateButton;
                if (previousButton!=vibrateOnButton){
                    reminderEnabled = true;
                    selectVibrate(buttonId);
                    highlightButton(previousButton);

                    Realm realm = Realm.getDefaultInstance();
                    AlarmRecord theRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                    realm.beginTransaction();
                    theRecord.setSilentModeVibrate(true);
                    realm.commitTransaction();
                    realm.close();
                }
                break;
            }
            case R.id.button_silent_mode_vibrate_off: {
                Button previousButton = selectedVibrateButton;
                if (previousButton!=vibrateOffButton){
                    reminderEnabled = false;
                    selectVibrate(buttonId);
                    highlightButton(previousButton);

                    Realm realm = Realm.getDefaultInstance();
                    AlarmRecord theRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                    realm.beginTransaction();
                    theRecord.setSilentModeVibrate(false);
                    realm.commitTransaction();
                    realm.close();
                }
                break;
            }
            case R.id.button_24Hours_format: {
                // The time format cases only restyle the tapped button and its label and record
                // the button. Nothing is written to Realm and no earlier choice is compared.
                twentyFourHourButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(twentyFourHourButton, drawable);
                selectedTimeFormatButton = twentyFourHourButton;
                colorTextViews(textViews, this);
                // This is set after colorTextViews has run over both labels, so it is the last
                // colour applied to the chosen label.
                twentyFourHourFormatLabel.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            }
            case R.id.button_am_pm_format: {
                amPmButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(amPmButton, drawable);
                selectedTimeFormatButton = amPmButton;
                colorTextViews(textViews, this);
                amPmFormatLabel.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            }

            case R.id.button_helpDNDSilendModeBehaviour: {
                showDndDialog();
                break;
            }

        }
    }

    /**
     * Applies the chosen look to one of the two all-day event buttons and its label, and records
     * it in selectedAllDayButton. Nothing is stored in Realm here. An id matching neither case
     * falls through the switch and changes nothing.
     */
    private void selectAllDayOption(int buttonId) {
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(allDayEventDayBeforeText);
        textViews.add(allDayEventOnEventDayText);

        switch (buttonId) {
            case R.id.button_allDayEvent_dayBefore: {
                dayBeforeButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(dayBeforeButton, drawable);
                selectedAllDayButton = dayBeforeButton;
                colorTextViews(textViews, this);
                allDayEventDayBeforeText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            }

            case R.id.button_allDayEvent_onEventDay: {
                onEventDayButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(onEventDayButton, drawable);
                selectedAllDayButton = onEventDayButton;
                colorTextViews(textViews, this);
                allDayEventOnEventDayText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            }


        }
    }

    /**
     * Gives a button the unchecked look: selected-colour text on a tinted unchecked background.
     */
    private void highlightButton(Button button) {
        button.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
        // The drawable is wrapped with DrawableCompat so that setTint works through the support
        // library on all API levels.
        Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.background_radio_button_unchecked_white));
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.colorOffWhite));

        AlarmScheduler.setBackgroundCompat(button, wrappedDrawable);
    }

    /**
     * Styles the chosen mode button and its label and records it in modeButton. An id other than
     * the two mode buttons changes nothing, because the inner branch requires the silent id.
     */
    private void selectMode(int buttonId) {
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(normalModeText);
        textViews.add(silentModeText);

        if (buttonId != R.id.button_normal_mode) {
            if (buttonId == R.id.button_silent_mode) {
                silentModeButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(silentModeButton, drawable);
                modeButton = silentModeButton;
                colorTextViews(textViews, this);
                silentModeText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
            }
        } else {
            normalModeButton.setTextColor(Color.WHITE);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
            AlarmScheduler.setBackgroundCompat(normalModeButton, drawable);
            modeButton = normalModeButton;
            colorTextViews(textViews, this);
            normalModeText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
        }

    }

    /**
     * Vibrate counterpart of selectMode: it styles the chosen button and label and records it in
     * selectedVibrateButton. Ids outside the two cases are ignored.
     */
    private void selectVibrate(int buttonId) {
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(silentModeVibrateOffText);
        textViews.add(silentModeVibrateOnText);

        switch (buttonId) {
            case R.id.button_silent_mode_vibrate_off: {
                vibrateOffButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(vibrateOffButton, drawable);
                selectedVibrateButton = vibrateOffButton;
                colorTextViews(textViews, this);
                silentModeVibrateOffText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            }

            case R.id.button_silent_mode_vibrate_on: {
                vibrateOnButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(vibrateOnButton, drawable);
                selectedVibrateButton = vibrateOnButton;
                colorTextViews(textViews, this);
                silentModeVibrateOnText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));

                break;
            }


        }
    }


    /**
     * Schedules a broadcast to WakefulBCastReceiver_setUpReminders_withoutSoFiEntries one second
     * from now, using a fresh request code taken from the "alarmId" preference.
     */

    private void scheduleReminderAlarm() {
        Intent connectIntent = new Intent(this, setUpReminders_withoutSoFiEntries.class);
        Intent broadcastIntent = new Intent(SettingsActivity.this, WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class);

        SharedPreferences defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
        // MyApplication starts the counter at 1, so the first call uses request code 1 and stores 2;
        // the next call uses 2 and stores 3, and so on.
        int rc = defaultSharedPref.getInt("alarmId", 0);

        SharedPreferences.Editor editor = defaultSharedPref.edit();
        editor.putInt("alarmId", rc + 1);//put rc+1 and not rc. rc is alarmID.
        // Records when this refresh was requested, as epoch milliseconds.
        editor.putLong("SettingsActivity_entriesRefresh", Calendar.getInstance().getTimeInMillis());
        editor.apply();

        // A request code not used before makes a distinct PendingIntent. FLAG_UPDATE_CURRENT
        // therefore only updates an entry with this same code and does not overwrite alarms set by
        // earlier calls.
        PendingIntent pi = PendingIntent.getBroadcast(SettingsActivity.this, rc, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The trigger time is the current wall-clock time plus 1000 ms.
        AlarmScheduler.setExactAlarm(this, System.currentTimeMillis() + 1000, pi);
    }


    /**
     * Shows the volume fade-in explanation and then restyles its parts. alarmPending is raised
     * before the dialog appears.
     */
    private void showVolumeFadeDialog() {
        alarmPending = true;

        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);
        alert.setTitle("Volume fade-in")
                .setMessage("Volume will build up gradually over time.\n\neg:- Selecting a value of 10 minutes will cause volume to build up gradually from lowest to max volume over a period of 10 minutes ")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsActivity.this.alarmPending = false;
                    }
                });


        // show() both builds and displays the dialog. The title, message and button views looked
        // up below only exist after this call, so all styling must come after it.
        ringtoneDialog = alert.show();

        TextView textView = (TextView) ringtoneDialog.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_alert_dialog_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        AlarmListAdapter.setBoldFonts(this, textView);



        // title_template is the layout that wraps the title, and it gets its own background
        // drawable here.
        LinearLayout linearLayout = (LinearLayout) ringtoneDialog.findViewById(R.id.title_template);

        AlarmScheduler.setBackgroundCompat(linearLayout, ContextCompat.getDrawable(this, R.drawable.alert_dialog_device_instructions_title_background));


        TextView messageText = (TextView) ringtoneDialog.findViewById(android.R.id.message);
        messageText.setTextColor(ContextCompat.getColor(this, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(this, messageText);


        // Replaces the window background so the custom dialog background drawable shows instead of
        // the theme's.
        ringtoneDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_email_background);

        ringtoneDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.color_alert_dialog_close_button_color));
        AlarmListAdapter.setBoldFonts(this, ringtoneDialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }


    /**
     * Follows the same build, show, then restyle sequence as showVolumeFadeDialog, but uses
     * alarmDialog, alarmDialogOpen and a different window background.
     */
    private void showAutoSnoozeDialog() {
        alarmDialogOpen = true;

        AlertDialog.Builder alert = new AlertDialog.Builder(SettingsActivity.this, R.style.MaterialThemeAlertDialog);
        alert.setTitle("Auto snooze/dismiss")
                .setMessage("\"Default\":" +

                        "    Alarm will keep on ringing indefinitely until unattended i.e. until you don't press either snooze or dismiss button.\n\n" +

                        "\"Auto snooze\":" +
                        "    \neg: You choose a value of 30 seconds. " +
                        "\nIf alarm is unattended for more than 30 seconds, alarm will auto snooze(snoozes for a duration as specified for \"Snooze\" option)  \n" +
                        "\n\"Auto dismiss\":    \neg: You choose a value of 30 seconds. \nIf alarm is unattended for more than 30 seconds, alarm will auto dismiss.")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsActivity.this.alarmDialogOpen = false;
                    }
                });


        // Stored in alarmDialog. The lookups below depend on show having already created the
        // dialog's views.
        alarmDialog = alert.show();

        TextView textView = (TextView) alarmDialog.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_alert_dialog_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        AlarmListAdapter.setBoldFonts(this, textView);


        LinearLayout linearLayout = (LinearLayout) alarmDialog.findViewById(R.id.title_template);

        AlarmScheduler.setBackgroundCompat(linearLayout, ContextCompat.getDrawable(SettingsActivity.this, R.drawable.alert_dialog_device_instructions_title_background));


        TextView messageText = (TextView) alarmDialog.findViewById(android.R.id.message);
        messageText.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(this, messageText);


        // Uses alert_dialog_background, whereas the volume fade-in dialog uses
        // alert_dialog_email_background. This is the only styling difference between the two
        // dialogs.
        alarmDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);
        alarmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.color_alert_dialog_close_button_color));
        AlarmListAdapter.setBoldFonts(this, alarmDialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /*
     * Runs a settings screen that shows two non-cancelable information dialogs, one on silent/DND
     * behaviour and one on daylight saving time, and wires up a text-to-speech volume control.
     * showTtsVolumeControl binds a switch, a seek bar and a play button from the layout. Changes to
     * the switch and the seek bar are written straight into the AlarmRecord whose input field matches
     * a fixed key, reached through Realm. The seek bar stores its zero-based position but shows one more
     * than that. playSample reads the stored value back, sets the alarm stream to that volume and
     * speaks a sample on the same stream through tts.
     */
    /**
     * Paired with dstDialog; nothing in the DST dialog code itself reads or sets this flag.
     */
    private boolean pendingDialog;


    /**
     * Builds the DND explanation dialog, shows it, and then restyles the shown views. The styling
     * must come after builder.show(), because the title template, the message view and the buttons
     * are looked up on the dialog that show() has created.
     */
    private void showDndDialog(){

        dndDialogShowing = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);

        builder.setTitle("DND/Silent mode behaviour")

                .setMessage("\n\nIf your phone is in silent/DND mode, then you can choose one of these 2 options : " +
                        "\n\n1. Normal : If this option is selected reminders will keep ringing with volume chosen by you, even when phone is in silent/DND mode" +
                        "\n2. Silent mode : App's reminders will be muted when phone is in silent/DND mode." +
                        "\n\nWhen \"Silent mode\" is chosen, there are 3 more options : " +
                        "\na) When a reminder rings, you can chose a brief period for which reminder screen would pop up(though muted)." +
                        "\nb) In case you can't attend to the reminder(eg. you might be sleeping), then these unattended reminders will be automatically snoozed." +
                        "\nYou can define the duration for which reminder will snooze." +
                        "\nThus reminders would pop up for a brief time & then snooze automatically until these are attended to." +
                        "\nc) Vibrate phone option : If \"On\" is selected, reminder will vibrate as well.")

                .setCancelable(false)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dndDialogShowing = false;

                    }

                });

        // The returned dialog is kept in dndDialog, so the lookups below act on this instance and
        // not on the DST dialog held in dstDialog.
        dndDialog = builder.show();

// Title text attributes
        TextView keys2 = (TextView) dndDialog.findViewById(R.id.alertTitle);

        keys2.setTextColor(ContextCompat.getColor(this, R.color.colorOffWhite));

        float fontSize = 20;

        keys2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        AlarmListAdapter.setBoldFonts(this, keys2);

// Title background drawable
        Drawable titleBgDrawable = ContextCompat.getDrawable(this, R.drawable.alert_dialog_title_background_purchase_pro_ver);

// Dialog title Background
        LinearLayout layout = (LinearLayout) dndDialog.findViewById(R.id.title_template);

        AlarmScheduler.setBackgroundCompat(layout, titleBgDrawable);

// Message text attributes
        TextView keys3 = (TextView) dndDialog.findViewById(android.R.id.message);

        keys3.setTextColor(ContextCompat.getColor(this, R.color.colorPurchaseDialogtext));

        AlarmListAdapter.setBoldFonts(this, keys3);

// Dialog background
        dndDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_email_background);

        Button button1 = dndDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        Button button2 = dndDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

// Negative button
        button2.setTextColor(ContextCompat.getColor(this, R.color.colorOffWhite));

        button1.setTextColor(ContextCompat.getColor(this, R.color.colorOffWhite));

        float newSize2 = 13;

        button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize2);

        float newSize3 = 13;

        button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize3);

        Drawable btnBg = ContextCompat.getDrawable(this, R.drawable.alert_dialog_bg_buttons);

        AlarmScheduler.setBackgroundCompat(button1, ContextCompat.getDrawable(this, R.drawable.alert_dialog_bg_positive_button_purchase_pro_ver));

        // Horizontal padding is given in dp and converted here; for example, 18 dp on a screen
        // whose xdpi is 320 becomes 36 px.
        int padding = dpToPx(18);

        button1.setPadding(padding,0,padding,0);

        AlarmScheduler.setBackgroundCompat(button2, ContextCompat.getDrawable(this, R.drawable.alert_dialog_bg_negative_button_purchase_pro_ver));

        AlarmListAdapter.setBoldFonts(this, button1, button2);

    }

    /**
     * Converts dp to px by scaling with the screen's horizontal dpi divided by DENSITY_DEFAULT
     * (160) and rounding to the nearest whole pixel. For example, 18 dp at an xdpi of 240 gives 18
     * × 1.5 = 27 px.
     */
    public int dpToPx(int dp){

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int px = Math.round(dp*(displayMetrics.xdpi/DisplayMetrics.DENSITY_DEFAULT));

        return px;

    }



    /**
     * Shows the daylight saving advice dialog and then styles its title, message, background and
     * buttons, in the same order and for the same reason as showDndDialog. The dialog is stored in
     * the dstDialog field.
     */
    private void showDstDialog(){

        dstDialogShowing = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);

        LayoutInflater inflater = LayoutInflater.from(this);

        builder.setTitle("Daylight savings time")

                .setMessage("\nYou are in \"Daylight savings time\" currently. \n\nTo adjust app reminders in accordance with DST changes, please choose appropriate \"reminder ring time\".\n\nIf for example your daylight savings is 1 hour, then select \"reminder ring time\" as \"1 hour before event starts\".\n\nDoing so will compensate for DST changes & ensure that the reminders " +
                        "will ring on intended times.\n\n")

                .setCancelable(false)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dstDialogShowing = false;

                    }

                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dstDialogShowing = false;

                    }

                });

        dstDialog = builder.show();

// Title text attributes
        TextView dialogTitle = (TextView) dstDialog.findViewById(R.id.alertTitle);

        dialogTitle.setTextColor(ContextCompat.getColor(this, R.color.colorDSTDiagBg));

        float fontSize = 20;

        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        AlarmListAdapter.setBoldFonts(this, dialogTitle);

// Alert title background
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.alert_dialog_device_instructions_title_background);

        LinearLayout layout = (LinearLayout) dstDialog.findViewById(R.id.title_template);

        AlarmScheduler.setBackgroundCompat(layout, drawable);

// Message text attributes
        TextView dialogMessage = (TextView) dstDialog.findViewById(android.R.id.message);

        dialogMessage.setTextColor(ContextCompat.getColor(this, R.color.colorOffWhite));

        AlarmListAdapter.setBoldFonts(this, dialogMessage);

// Dialog background
        dstDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_dst_savings_background);

        Button button1 = dstDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        Button button2 = dstDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

// Cancel button
        button2.setTextColor(ContextCompat.getColor(this, R.color.colorOffWhite));

        button1.setTextColor(ContextCompat.getColor(this, R.color.colorOffWhite));

        float newSize2 = 13;

        button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize2);

        float newSize3 = 13;

        button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize3);

        Drawable btnBg = ContextCompat.getDrawable(this, R.drawable.alert_dialog_device_instructions_bg_buttons);

        AlarmScheduler.setBackgroundCompat(button1, btnBg);

        AlarmScheduler.setBackgroundCompat(button2, btnBg);

        // INVISIBLE rather than GONE keeps the Cancel button's space in the button bar. An
        // invisible view also takes no clicks, so OK is the only way the user can close the
        // dialog.
        button2.setVisibility(View.INVISIBLE);

        AlarmListAdapter.setBoldFonts(this, button1, button2);

    }



    /**
     * Binds the TTS volume views and sets their starting state from the given seek bar position
     * and on/off state. It then attaches listeners that write each change into the settings
     * record. Both initial values are applied before their listeners are attached, so setting up
     * the screen writes nothing back to the record.
     */
    public void showTtsVolumeControl(int ttsWidgetVolume, boolean ttsWidgetVolumeState){

        ttsVolumeLayout = (LinearLayout) findViewById(R.id.linearLayout_tts_volume);

        ttsVolumeSeekBar = (SeekBar) findViewById(R.id.seekBar_tts_volume);

        ttsVolumeValue = (TextView) findViewById(R.id.textView_tts_volumeSeekbar);

        ttsVolumeSwitch = (Switch) findViewById(R.id.switch_tts_volume);

        final int maxStreamVolume = ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_ALARM);

        // The seek bar runs from 0 to one less than the alarm stream's maximum, so that adding one
        // gives labels from 1 to that maximum. For example, a maximum of 7 gives positions 0 to 6,
        // shown as 1 to 7.
        final int streamVolume = maxStreamVolume - 1;

        ttsVolumeSeekBar.setMax(streamVolume);

        ttsVolumeSeekBar.setProgress(ttsWidgetVolume);

        // Matches the label that onProgressChanged shows, because that listener is attached only
        // after setProgress and does not fire for this starting value.
        ttsVolumeValue.setText("" + (ttsWidgetVolume+1));

        ttsVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // With min 1 and step 1, the shown value is always the position plus one; max is kept
            // but not used in the calculation.
            int min = 1;

            int max = maxStreamVolume;

            int step = 1;

            int progressChanged = 0;

            @Override

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                progressChanged = progress;

                progressChanged = min + (progressChanged * step);

                ttsVolumeLevel = progressChanged;

// Shown volume is the seek bar position plus one
                ttsVolumeValue.setText("" + progressChanged);

            }

            // Saves only when the user lets go of the bar, not on every change. It stores
            // progressChanged - 1, which is the raw seek position, so a label of 4 is saved as
            // 3.0.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                Realm mRealm = Realm.getDefaultInstance();

                // The record is found by matching its input field to this fixed key. It is then
                // changed between the beginTransaction() and commitTransaction() calls on the same Realm instance, and close() is
                // called last.
                AlarmRecord recurringAlarmRecord = mRealm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

                mRealm.beginTransaction();

                recurringAlarmRecord.setTtsVolume((double) (progressChanged - 1));

                mRealm.commitTransaction();

                mRealm.close();

            }

            @Override

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

        });

        // Applying the saved state before the listener below is attached keeps this call from
        // writing back to the record.
        ttsVolumeSwitch.setChecked(ttsWidgetVolumeState);

        if(ttsWidgetVolumeState){

// Volume layout : visible
            ttsVolumeLayout.setVisibility(View.VISIBLE);

        }

        else{

// Volume layout : hidden
            ttsVolumeLayout.setVisibility(View.GONE);

        }

        // Shows or hides the volume row to match the switch, then saves the new state to the same
        // settings record through Realm, in the same order of calls as the seek bar's save.
        ttsVolumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){

                    ttsVolumeEnabled = true;

// Volume layout : visible
                    ttsVolumeLayout.setVisibility(View.VISIBLE);

                }

                else{

                    ttsVolumeEnabled = false;

// Volume layout : hidden
                    ttsVolumeLayout.setVisibility(View.GONE);

                }

                Realm mRealm = Realm.getDefaultInstance();

                AlarmRecord recurringAlarmRecord = mRealm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

                mRealm.beginTransaction();

                recurringAlarmRecord.setTtsVolumeEnabled(ttsVolumeEnabled);

                mRealm.commitTransaction();

                mRealm.close();

            }

        });

        playButton = (ImageButton) findViewById(R.id.imageButton_playButton);

        // Any player that is still running is stopped first. The sample is spoken only when tts is
        // not null, because playSample calls tts directly.
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                stopPlayback();

                if(tts != null){

                Realm realm = Realm.getDefaultInstance();

                AlarmRecord settingsRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

                    settingsRecord.getTtsEngine();

                    settingsRecord.getTtsLanguage();

                    settingsRecord.getTtsPitch();

                playSample();

                }

            }

        });

    }


    /**
     * Stops the player if it is playing and always releases it. Setting the field to null
     * afterwards means a second call does nothing and a stopped player is never used again.
     */
    private void stopPlayback() {

        if(mediaPlayer != null){

            if(mediaPlayer.isPlaying()){

                mediaPlayer.stop();

            }

            mediaPlayer.release();

            mediaPlayer = null;

        }

    }


    /**
     * Reads the saved volume, cuts it to an int and sets the alarm stream to that level with no
     * flags, so no system volume UI appears. For example, a stored 3.0 sets the stream to 3. It
     * then speaks at rate 0.88.
     */
    private void playSample() {

        Realm realm = Realm.getDefaultInstance();

        AlarmRecord smsAlarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        double widgetVolume = smsAlarmRecord.getTtsVolume();

        int streamVolume = (int) widgetVolume;

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                streamVolume, 0);

        float speechRate = 0.88f;

        tts.setSpeechRate(speechRate);

        String text = "You are listening to sample text for testing purpose.";

        HashMap<String, String> hashMap = new HashMap<>();

        // Both forms of parameters route the speech to the alarm stream, so the volume set above
        // is the one that applies. The HashMap is for the pre-Lollipop speak overload and the
        // Bundle is for the newer one.
        hashMap.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));

        Bundle hashMap1 = new Bundle();

        hashMap1.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_ALARM);

        // A blank utterance queued with QUEUE_FLUSH first clears anything tts still has waiting,
        // so the sample added with QUEUE_ADD plays straight after it instead of behind older
        // speech.
        speakFlushed("  ", hashMap, hashMap1);

        speakQueued(text, hashMap, hashMap1);

    }

    /**
     * Adds text to the end of the tts queue, picking the Bundle overload on Lollipop and later and
     * the HashMap overload before that. The status code that speak returns is stored in result but
     * never checked.
     */
    private void speakQueued(String text, HashMap<String, String> hashMap, Bundle hashMap1) {

        int result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

             result = tts.speak(text, TextToSpeech.QUEUE_ADD, hashMap1, null);

        } else {

             result = tts.speak(text, TextToSpeech.QUEUE_ADD, hashMap);

        }

    }

    /**
     * Speaks text after dropping everything already queued in tts. On Lollipop and later it passes
     * the Bundle; before that it passes null, so no stream parameter goes with this call.
     */
    private void speakFlushed(String text, HashMap<String, String> hashMap, Bundle hashMap1) {

        int result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, hashMap1, null);

        } else {

            result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

        }

    }

    /*
     * Drives a screen for choosing how an alarm ringtone plays: once, for a chosen duration, or in a
     * loop. initRingtoneSettings binds the views, marks the starting mode through selectMode2,
     * positions the duration seekbar and attaches listeners. The seekbar listener then keeps the shown
     * duration, the explanation text and selectedIndex in step with the slider. Two builders
     * show help dialogs that Back cannot close, styled after show(). Static helpers turn a slider
     * position 0 to 6 into display text, using the same seven steps (5 s, 10 s, 15 s, 30 s, 45 s, 1
     * min, 2 min) everywhere.
     */
    /*
     * initRingtoneSettings, selectMode2 and the seekbar listener share the fields. The view fields
     * stay null until initRingtoneSettings looks them up, so selectMode2 only works after that lookup.
     */
    private boolean settingFlag;
    private LinearLayout infoSeekbarLayout;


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
        // with selectedIndex 999 sets both to 3, so the slider lands on 3 and shows 30
        // sec. The reassigned local then also drives the mode 1 switch further down.
        if(durationSelected!=999)

        {  // just incase
            if(selectedIndex==999)
            { //first time
                selectedIndex = 3;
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
                selectedIndex = progress;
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
