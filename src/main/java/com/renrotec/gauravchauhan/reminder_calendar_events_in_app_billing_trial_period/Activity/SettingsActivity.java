/*
 * Holds the state of an Android settings screen built on AppCompatActivity. Its fields fall into
 * two groups. One group references on-screen controls: buttons, seek bars, switches, text views,
 * layouts and dialogs. The other holds plain values such as ints, booleans, strings and lists,
 * many named after a control they sit beside. No field has an initializer, so each starts at its
 * Java default: false for booleans, 0 for ints and null for object references. That default lasts
 * until some assignment replaces it.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Android creates this activity through its public no-argument constructor and drives it with
 * lifecycle callbacks. Application code does not construct it directly, so any state needed at
 * startup has to be set up in those callbacks.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Starts as false. Reading it before anything assigns it treats the subscription as inactive.
     */
    private boolean activeSubscription;
    private ImageButton navigateBackButton;
    /**
     * A TextToSpeech engine initializes asynchronously. A new instance cannot speak until its
     * OnInitListener reports success, and shutdown() releases the engine binding it holds.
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
    private boolean dndDialogShowing;
    private Button helpDndButton;
    private Button dstSavingsInfoButton;
    private boolean dstDialogShowing;
    private AlertDialog dstDialog;
    private LinearLayout firstContainer;
    private LinearLayout secondContainer;
    private Button normalModeButton;
    private Button silentModeButton;
    private boolean silentModeActive;
    private boolean settingsChanged;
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
    private int ringtonePosition;
    private LinearLayout volumeLayout;
    private SeekBar volumeSeekBar;
    private TextView volumeLabel;
    private Switch volumeSwitch;
    /**
     * Defaults to 0 like every int field here. Code that reads it before an assignment sees a
     * level of 0, not any value shown on a seek bar.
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
    private int preAlertAlarmProgress;
    private boolean preAlertAlarmEnabled;
    private int loopGap;
    private int inBetweenGap;
    private int readMode;
    private int readType;
    private LinearLayout alarmOptionsLayout;
    private Button confirmButton;
    private Button defaultSettingsButton;
    private boolean ringtoneDialogOpen;
    private AlertDialog ringtoneDialog;
    private boolean alarmDialogOpen;
    private AlertDialog alarmDialog;
    /**
     * RingtoneManager gives ringtones through a Cursor and position-based lookups. Integer
     * positions, like the int fields that follow, only mean something against the cursor they came
     * from.
     */
    private RingtoneManager ringtoneManager;
    private int alarmPosition;
    private int musicFileIndex;
    private String alarmType;
    private String displayedRingtoneName;
    private int selectedIndex;
    private boolean otherTones;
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
    private int ttsVolumeLevel;
    private TextView ttsVolumeValue;
    private TextView durationValueText;
    private TextView customDurationLabel;
    private Button loopButton;
    private Button customDurationButton;
    private Button selectedAllDayButton;
    private int allDayOption;
    private TextView allDayEventOnEventDayText;
    private TextView allDayEventDayBeforeText;
    private Button onEventDayButton;
    private Button dayBeforeButton;
    private LinearLayout customDurationLayout;
    private Button selectedReadButton;
    private int autoSnoozeDelay;
    private int autoDismissDelay;
    private Button helpUnattendedAlarmsButton;
    private TextView unattendedAlarmsText;
    private TextView autoDismissLabel;
    private TextView autoSnoozeSeekbarText;
    private TextView autoDismissSeekbarText;
    private Button autoSnoozeButton;
    private Button autoDismissButton;
    private Button defaultActionButton;
    private SeekBar autoSnoozeSeekBar;
    private SeekBar autoDismissSeekBar;
    private TextView autoSnoozeButtonText;
    private TextView autoDismissButtonText;
    private Button selectedVibrateButton;
    private boolean alarmPending;
    private int autoOption;
    private int autoOptionSaved;
    private int autoOptionMax;
    private LinearLayout autoSnoozeContainer;
    private LinearLayout alarmOptionsContainer;
    private LinearLayout readNotesHideContainer;
    private TextView headerText;
    private TextView infoText;
    private Button selectedTimeFormatButton;
    private LinearLayout vibrateModeLayout;
    private LinearLayout volumeCrescendoLayout;
    private SeekBar volumeCrescendoSeekBar;
    private TextView volumeCrescendoSeekbarText;
    private Switch volumeCrescendoSwitch;
    private int volumeCrescendoProgress;
    private boolean volumeCrescendoEnabled;
    private LinearLayout ttsVolumeContainer;
    private LinearLayout conflictingAlarmsLayout;
    private SeekBar conflictingAlarmsSeekBar;
    private TextView conflictingAlarmsTimeText;
    private Switch conflictingAlarmsSwitch;
    private int conflictingAlarmsHour;
    private boolean conflictingAlarmsEnabled;
    private int reminderSetting;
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
    /**
     * Because this field is final with no initializer, it must be assigned exactly once before
     * construction finishes, in a constructor or an instance initializer. After that it cannot
     * change.
     */
    final String toneTag;
    private boolean collapsed;
    /**
     * With no access modifier, this field is package-private, so other classes in the same package
     * can read or replace it. A Calendar is mutable, so any change made through a shared reference
     * shows up for every holder of that reference.
     */
    Calendar calendar;
    /**
     * All six lists start as null. Calling add, get or size on one before a new ArrayList is
     * assigned throws NullPointerException.
     */
    private ArrayList<String> toneTitles;
    private ArrayList<String> alarmTitles;
    private ArrayList<String> musicTitles;
    private ArrayList<String> snoozeValues;
    private ArrayList<String> dismissValues;
    private ArrayList<String> reminderNotes;
    private boolean ttsVolumeEnabled;
    /**
     * One stored OnClickListener can be passed to setOnClickListener on several views. The clicked
     * View arrives as the argument to onClick, so a single listener can tell those views apart by
     * comparing that argument or its id.
     */
    private View.OnClickListener autoOptionClickListener;
    private View.OnClickListener modeClickListener;
    private View.OnClickListener ringtoneTabClickListener;
    private View.OnClickListener displayModeClickListener;
    private View.OnClickListener buttonClickListener;
    private View.OnClickListener allDayClickListener;
}
