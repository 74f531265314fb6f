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
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withSoFiEntries_plusSettingsEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Created anew in every onStart and stopped and shut down in onPause, so it is only usable
     * between those two callbacks.
     */
    private TextToSpeech tts;
    private SeekBar seekBar;
    private AlertDialog dialog;
    private LinearLayout firstContainer;
    private LinearLayout secondContainer;
    /**
     * Always false after onCreate, because the local it is copied from is cleared whenever the
     * stored unattended-alarms toggle is on.
     */
    private boolean silentModeEnabled;
    private boolean reminderEnabled;
    private TextView summaryText;
    private Button confirmButton;
    private Button firstToggleButton;
    private Button customDurationButton;
    private Button helpVolumeFadeInButton;
    private boolean alarmPending;
    /**
     * Shared by both picker dialogs; each call replaces it with a new manager, so item taps and
     * the OK handler act on whichever dialog opened last.
     */
    private RingtoneManager ringtoneManager;
    /**
     * Cursor row of the chosen ringtone; set when the stored URI matches a row and on every item
     * tap, then used by OK to re-read the title and URI.
     */
    private int ringtonePosition;
    /**
     * Slot number passed to saveSettingValue by both dialogs; getRingtoneButton maps 1, 2 and 3 to
     * a button.
     */
    private int pendingTarget;
    /**
     * URI string of the last tapped item in either dialog, handed to saveSettingValue when OK is
     * pressed.
     */
    private String selectedRingtoneUri;
    /**
     * Receives the title of the confirmed sound (cursor column 1), not a file path.
     */
    private String musicFilePath;
    /**
     * Same role as ringtonePosition, for the alarm-sound dialog.
     */
    private int alarmPosition;
    /**
     * This flag and alarmAlertDialogOpen are set when their dialog opens and are cleared only by
     * that dialog's OK button.
     */
    private boolean ringtoneAlertDialogOpen;
    private String displayedRingtoneName;
    private boolean alarmAlertDialogOpen;
    private ImageButton navigateBackButton;
    private Button choiceButton1;
    private Button alarmTypeButton;
    private Button choiceButton3;
    private TextView ringtoneTextView;
    private AlertDialog musicFileDialog;
    private int reminderSetting;
    private int allDayOption;
    private int unattendedAlarmsMode;
    private Button helpUnattendedAlarmsButton;
    /**
     * Read-notes options, unpacked from the stored "enabled,mode,gap" string in onCreate and
     * packed back on back navigation; loopGap is the gap kept for mode 1 and inBetweenGap the gap
     * for mode 2, each 999 when none was loaded.
     */
    private boolean readNotesEnabled;
    private int readMode;
    private int loopGap;
    private int inBetweenGap;
    private Button normalModeButton;
    /**
     * Fade-in options from the stored "mode,index" string; selectedIndex is read from or written
     * into the string only when fadeInMode is 1, and is otherwise 999.
     */
    private int fadeInMode;
    private int selectedIndex;
    private LinearLayout extraOptionsLayout;
    private LinearLayout alarmOptionsLayout;
    private TextView headerText;
    private TextView infoText;
    private TextView normalModeText;
    private TextView titleText;
    private TextView detailText;
    private TextView statusText;
    private Button vibrateOffButton;
    private Button vibrateOnButton;
    private Button onceButton;
    private Button loopButton;
    private SeekBar secondSeekBar;
    /**
     * Checked when leaving by the back button: if true, scheduleReminderAlarm runs before finish.
     */
    private boolean settingsChanged;
    Calendar calendar;
    /**
     * Copy of the default SharedPreferences flag "flag_active_subscription", false when absent;
     * when false, onCreate calls setUpReminders.
     */
    private boolean activeSubscription;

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
                Realm realm = Realm.l();
                final AlarmRecord alarmRecordDB = realm.a(AlarmRecord.class).a("input", "!$&)@%*#^(SettingsRow").f();
                realm.b();

                // Stored as "enabled,mode,gap"
                if (readNotesEnabled) {
                    if (readMode == 0) {
                        alarmRecordDB.setReadNotesCondition("1,0,999");
                    } else if (readMode == 1) {
                        alarmRecordDB.setReadNotesCondition("1," + readMode + "," + loopGap);
                    } else if (readMode == 2) {
                        alarmRecordDB.setReadNotesCondition("1," + readMode + "," + inBetweenGap);
                    }
                } else {
                    alarmRecordDB.setReadNotesCondition("0,0,999");
                }
                realm.c();
                realm.close();

                // Stored as "mode,index"
                realm = Realm.l();
                final AlarmRecord alarmRecordDB2 = realm.a(AlarmRecord.class).a("input", "!$&)@%*#^(SettingsRow").f();
                realm.b();
                if (fadeInMode == 0) {
                    alarmRecordDB2.setFadeInSettings("0,999");
                } else if (fadeInMode == 1) {
                    alarmRecordDB2.setFadeInSettings(fadeInMode + "," + selectedIndex);
                } else if (fadeInMode == 2) {
                    alarmRecordDB2.setFadeInSettings(fadeInMode + "," + 999);
                }
                realm.c();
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
        AlarmRecord alarmRecordDB = Realm.l().a(AlarmRecord.class).a("input", "!$&)@%*#^(SettingsRow").f();
        int settingsVolume = alarmRecordDB.getVolume();
        String settingsToneString = alarmRecordDB.getToneString();
        int settingsVolumeFirstChoice = alarmRecordDB.getVolumeFirstChoice();
        boolean settingsSnoozeToggleStatus = alarmRecordDB.getSnoozeToggleStatus();
        int settingsSnoozeFirstChoice = alarmRecordDB.getSnoozeFirstChoice();
        int settingsSilentModeSnoozeAfter = (int) alarmRecordDB.getSilentModeSnoozeAfter();
        int settingsSnoozeRingAgainAfter = (int) alarmRecordDB.getSnoozeRingAgainAfter();
        boolean settingsVibrateToggle = alarmRecordDB.getVibrateToggle();
        boolean settingsVolumeChoice = alarmRecordDB.getVolumeChoice();
        int settingsFadeInFirstChoice = alarmRecordDB.getFadeInFirstChoice();
        boolean settingsFadeInToggle = alarmRecordDB.getFadeInToggle();
        int settingsUnattendedAlarmsMode = alarmRecordDB.getUnattendedAlarmsMode();
        int settingsInfinityValueMinutes = alarmRecordDB.getInfinityValueMinutes();
        int settingsStopIntervalValue = alarmRecordDB.getStopIntervalValue();

        List<String> readReminderNumbers = new ArrayList<>();
        // Defaults used when the stored read-notes string is empty: disabled, mode 0, both gaps
        // 999. These locals shadow the fields of the same names and are copied into them further
        // down.
        int readMode = 0, loopGap = 999, inBetweenGap = 999;
        boolean readNotesEnabled = false;

        String readNotesCondition = alarmRecordDB.getReadNotesCondition();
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
        // false, so silentModeEnabled and setupSilentMode below always receive false.
        boolean originalSettingsUnattendedAlarmsToggleStatus = alarmRecordDB.getUnattendedAlarmsToggleStatus();
        if (originalSettingsUnattendedAlarmsToggleStatus) {
            disableSnoozeSetting();
            originalSettingsUnattendedAlarmsToggleStatus = false;
        }

        boolean settingsEnableSilentModeAlarms = alarmRecordDB.getEnableSilentModeAlarms();
        int settingsReminderSelection = alarmRecordDB.getReminderSelection();
        int settingsAllDaySelection = alarmRecordDB.getAllDaySelection();
        int settingsPreAlertSelection = alarmRecordDB.getPreAlertSelection();
        int settingsConflictingAlarmsSelection = alarmRecordDB.getConflictingAlarmsSelection();

        int ttsDelay = (int) alarmRecordDB.getTtsDelay();
        boolean ttsBoolean = alarmRecordDB.getTtsEnabled();
        // Each toggle is true exactly when the stored value equals 999.
        boolean preAlertToggle = alarmRecordDB.getPreAlertValue() == 999;
        boolean conflictingAlarmsToggle = alarmRecordDB.getConflictingAlarmsValue() == 999;

        // The setup helpers receive the values read above as arguments; unattendedAlarmsMode is
        // stored in its field before setupUnattendedAlarms is called.
        setupRingtoneSection(settingsVolume, settingsToneString);
        showTtsVolumeControl(ttsDelay, ttsBoolean);
        setVolumeSettings(settingsVolumeFirstChoice, settingsSnoozeToggleStatus);
        setSnoozeSettings(settingsSnoozeFirstChoice, settingsVibrateToggle);
        setSilentModeSnoozeAfter(settingsSilentModeSnoozeAfter);
        setSilentModeRingAgainAfter(settingsSnoozeRingAgainAfter);
        setVibrate(settingsVolumeChoice);
        setupVolumeCrescendo(settingsFadeInFirstChoice, settingsFadeInToggle);
        unattendedAlarmsMode = settingsUnattendedAlarmsMode;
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
        silentModeEnabled = originalSettingsUnattendedAlarmsToggleStatus;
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
            setUpReminders_withSoFiEntries_plusSettingsEntries.setUpReminders();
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
                saveSettingValue(pendingTarget, selectedRingtoneUri);
                cursor.moveToPosition(ringtonePosition);
                selectedRingtoneUri = ringtoneManager.getRingtoneUri(cursor.getPosition()).toString();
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
        AlarmListAdapter.setBoldFont(this, textView);

        AlarmListAdapter.setBoldFont(this, musicFileDialog.getButton(AlertDialog.BUTTON_POSITIVE));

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
                saveSettingValue(pendingTarget, selectedRingtoneUri);
                cursor.moveToPosition(alarmPosition);
                selectedRingtoneUri = ringtoneManager.getRingtoneUri(cursor.getPosition()).toString();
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
        AlarmListAdapter.setBoldFont(this, textView);

        AlarmListAdapter.setBoldFont(this, musicFileDialog.getButton(AlertDialog.BUTTON_POSITIVE));

        musicFileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                musicFileDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            }
        });


        return position;
    }

}
