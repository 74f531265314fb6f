/*
 * Drives the reminder settings screen. onCreate reads one AlarmRecord from the default Realm,
 * found by a fixed value in its input field, and passes its values to a series of init methods.
 * Each init method looks up its views, draws the stored choice and attaches listeners, and each
 * listener writes its own change back to that same record in a short transaction. Most listeners
 * also raise editsDone, which the toolbar back button checks before it queues a one-second
 * broadcast to the reminder set-up receiver. Sound choices go through modal list dialogs whose
 * open state is saved and reopened across recreation. Locked options open a premium dialog that
 * starts a subscription purchase, and a finished purchase or a purchases-updated broadcast
 * restarts the whole app.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiver_setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing.BillingReceiver;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing.ReminderStore;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing.BillingResult;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing.BillingPurchase;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import static com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter.setBoldFonts;

/**
 * ringtoneType uses 1 for device ringtones, 2 for alarm sounds and 3 for music files. ringtoneUri,
 * ringtonePath and the three dialog-open flags must stay in step with it, because
 * onRestoreInstanceState rebuilds the sound group and reopens dialogs from exactly these fields.
 * The init methods must all run in onCreate before any listener can fire, since every listener
 * reads views that only those methods look up.
 */
public class SettingsActivity_initial extends AppCompatActivity {

    private TextView ringtoneSelectorText;
    private TextView selectedRingtoneText;
    private AlertDialog listDialog;
    private MediaPlayer mediaPlayer;
    /**
     * Cursor row of the music file picked in the music dialog. It is set when the saved path is
     * found and again on every tap, and the OK handler moves the cursor back to it before reading
     * the path and the display name.
     */
    private int musicFileIndex;
    private LinearLayout volumeLayout;
    private SeekBar volumeSeekBar;
    private TextView volumeValueText;
    /**
     * Last accepted volume on the 1-based scale shown to the user. After a drag it is never below
     * the free-version cut-off, because lower picks are pushed back up to the cut-off.
     */
    private int volumeLevel;
    private Switch volumeSwitch;
    private RelativeLayout volumeSwitchLayout;
    private boolean volumeEnabled;
    private LinearLayout snoozeSelectorLayout;
    private LinearLayout vibratorSelectorLayout;
    private LinearLayout crescendoSelectorLayout;
    private LinearLayout snoozeLayout;
    private SeekBar snoozeSeekBar;
    private TextView snoozeValueText;
    private Switch snoozeSwitch;
    private Switch vibrateSwitch;
    private LinearLayout crescendoLayout;
    private SeekBar crescendoSeekBar;
    private TextView crescendoValueText;
    private Switch crescendoSwitch;
    /**
     * Mirror of the crescendo bar's progress index, 0 to 9, and not a duration; the index-to-label
     * mapping lives in initCrescendoViews.
     */
    private int crescendoLevel;
    /**
     * Auto-snooze index 0 to 9 taken from its bar. It is written to the record when a drag ends
     * and is saved across recreation together with autoDismissLevel.
     */
    private int autoSnoozeLevel;
    /**
     * Created in onCreate and set to null in onDestroy right after dispose. onActivityResult and
     * the purchase callback both treat null as a sign that the activity is gone and return at
     * once.
     */
    ReminderStore billingHelper;
    private Button hours24Button;
    private Button selectedAllDayButton;
    /**
     * 0 for the day-before all-day option and 1 for the on-event-day option. It mirrors the stored
     * format type and is carried across recreation under the ADE_ringTimeFormatType key.
     */
    private int ringTimeFormatType;
    private TextView allDayDayBeforeText;
    private TextView allDayOnEventDayText;
    private Button allDayDayBeforeButton;
    private Button allDayOnEventDayButton;
    private Button allDayOnEventDayLockButton;
    private Button amPmLockButton;
    private Button autoSnoozeLockButton;
    private LinearLayout preAlertContainer;
    private LinearLayout preAlertLayout;
    private SeekBar preAlertSeekBar;
    private TextView preAlertValueText;
    private Switch preAlertSwitch;
    private int preAlertLevel;
    private boolean preAlertEnabled;
    private LinearLayout conflictContainer;
    private LinearLayout conflictLayout;
    private SeekBar conflictSeekBar;
    private TextView conflictValueText;
    private Switch conflictSwitch;
    private int conflictLevel;
    private boolean conflictEnabled;
    private int autoDismissLevel;
    private int autoSnoozeProgress;
    private int autoDismissProgress;
    private LinearLayout autoSnoozeSeekLayout;
    private LinearLayout autoDismissSeekLayout;
    /**
     * The unattended-alarms button currently drawn as selected. Only updateUnattendedSelection
     * assigns it, and the click listener compares against it so that tapping the option already
     * selected neither redraws the group nor writes to Realm.
     */
    private Button selectedUnattendedButton;
    private int unattendedTypeBackup;
    /**
     * 0 for default, 1 for auto snooze and 2 for auto dismiss. It decides which seek-bar layout is
     * visible, and onRestoreInstanceState restores it from the bundle.
     */
    private int unattendedAlarmsType;
    private Button helpUnattendedButton;
    private TextView unattendedTitleText;
    private TextView defaultButtonText;
    private TextView autoSnoozeButtonText;
    private TextView autoDismissButtonText;
    private Button defaultButton;
    private Button autoSnoozeButton;
    private Button autoDismissButton;
    private Button autoDismissLockButton;
    private SeekBar autoSnoozeSeekBar;
    private SeekBar autoDismissSeekBar;
    private TextView autoSnoozeValueText;
    private TextView autoDismissValueText;
    /**
     * Set by updateTimeFormatSelection to whichever time-format button it last painted as
     * selected.
     */
    private Button selectedTimeFormatButton;
    private TextView timeFormatTitleText;
    private TextView amPmLabel;
    private TextView hours24Label;
    private Button amPmButton;

    /**
     * Raised by most listeners when a setting changes. The toolbar back button schedules the
     * reminder rebuild broadcast only while it is true. The am/pm and unattended lock handlers
     * put it back to what it was, so opening the premium dialog from them alone does not count as
     * an edit. The flag survives recreation under the edits_done_flag key.
     */
    private boolean editsDone = false;
    /**
     * Created and registered for the purchases-updated broadcast only after billing setup
     * succeeds. It therefore stays null when setup fails, and onDestroy unregisters it only when
     * it was set.
     */
    BillingReceiver billingReceiver;

    private AdView adView;
    private TextView adGapText;
    /**
     * Built once in onCreate and kept, so the connectivity receiver can reload the banner with the
     * same request when the network comes back.
     */
    private AdRequest adRequest;

    /**
     * Each showing flag pairs with its dialog field. It is set true when the dialog is shown and
     * false in that dialog's buttons, so onSaveInstanceState dismisses only dialogs that are still
     * open and never reads a dialog field that was not yet assigned.
     */
    private boolean premiumDialogShowing;
    private AlertDialog premiumDialog;
    private Button helpVolumeButton;
    private boolean volumeHelpShowing;
    private AlertDialog volumeHelpDialog;
    private boolean autoHelpShowing;
    private AlertDialog autoHelpDialog;
    Calendar calendar = Calendar.getInstance();
    /**
     * Replaced by every call to showRingtoneDialog or showAlarmDialog. The dialog's tap and OK
     * handlers, onSaveInstanceState and the restore path all stop or play previews through
     * whichever manager the latest dialog created, so they act on that dialog's own list.
     */
    private RingtoneManager ringtoneManager;
    /**
     * Row index in the ringtone dialog. It is set when the saved URI is found and on every tap,
     * and the OK handler uses it to re-read the chosen URI and title.
     */
    private int ringtoneSelection;
    private int ringtoneType;
    /**
     * String form of the chosen ringtone or alarm-sound URI. It is passed to saveRingtone for
     * types 1 and 2 and parsed again to preselect the matching row when a dialog reopens.
     */
    private String ringtoneUri;
    /**
     * For type 3 this holds the MediaStore DATA path of the chosen music file. After OK in the
     * ringtone or alarm dialog it is overwritten with the selected title instead, so its meaning
     * depends on ringtoneType.
     */
    private String ringtonePath;
    private int alarmSelection;
    /**
     * The three dialog-open flags are set when a picker opens and cleared only by its OK button,
     * because the pickers cannot be cancelled. onSaveInstanceState saves them so the same picker
     * reopens on the new instance.
     */
    private boolean ringtoneDialogOpen;
    /**
     * Copy of the selected-sound label text, taken after OK in any of the three pickers.
     */
    private String selectedRingtoneName;
    private boolean alarmDialogOpen;
    private boolean musicDialogOpen;
    private ImageButton navigateBackButton;
    private Button ringtonesButton;
    private Button alarmsButton;
    private Button musicFilesButton;
    private TextView ringtonesLabel;
    private TextView alarmsLabel;
    private TextView musicFilesLabel;

    private ArrayList<String> ringtoneNames = new ArrayList<>();
    private ArrayList<String> alarmNames = new ArrayList<>();
    private ArrayList<String> musicNames = new ArrayList<>();
    private ArrayList<String> ringtonePaths = new ArrayList<>();
    private ArrayList<String> alarmPaths = new ArrayList<>();
    private ArrayList<String> musicPaths = new ArrayList<>();

    /**
     * Left empty so the system back key does nothing. The screen closes only through the toolbar's
     * navigate-back button, which is the one place that acts on editsDone.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_initial);

        // findFirst is dereferenced straight away, so the settings record must already exist in
        // the default Realm before this activity starts. The billing public key is read from that
        // same record.
        Realm realm3 = Realm.getDefaultInstance();
        AlarmRecord alarmRecord3 = realm3.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        String base64EncodedPublicKey = alarmRecord3.getBillingKey();
        billingHelper = new ReminderStore(this, base64EncodedPublicKey);
        // Setup reports back through this listener. On failure the result is only logged and
        // billingReceiver stays null; on success the purchases-updated receiver is registered.
        billingHelper.startSetup(new ReminderStore.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    Log.d("IAB error : ", "Problem setting up In-app Billing: " + result);
                } else {
                    billingReceiver = new BillingReceiver(billingUpdateListener);
                    // The filter listens for the in-app billing purchases-updated action, and
                    // billingUpdateListener answers it by restarting the app.
                    IntentFilter billingUpdateFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    registerReceiver(billingReceiver, billingUpdateFilter);
                }
            }
        });

        Toolbar toolbarSettings = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbarSettings);

        navigateBackButton = (ImageButton) findViewById(R.id.imageButton_navigate_back_settings);
        navigateBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When any tracked setting changed, scheduleReminderAlarm queues the broadcast
                // before finish. Every change has already been written to Realm by its own
                // listener, so the back button only has to trigger the rebuild, not save anything.
                if (editsDone) {
                    scheduleReminderAlarm();
                    finish();
                } else {
                    finish();
                }
            }
        });

        // Both help buttons open read-only dialogs. Their showing flags let onSaveInstanceState
        // dismiss them when the activity is recreated.
        helpVolumeButton = (Button) findViewById(R.id.button_helpVolumeFadeIn);
        helpVolumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVolumeHelpDialog();
            }
        });

        helpUnattendedButton = (Button) findViewById(R.id.button_helpUnattendedAlarms);
        helpUnattendedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAutoHelpDialog();
            }
        });

        // A second lookup of the same settings record. Every value read below is handed to an init
        // method, which both draws it and attaches the listener that writes later changes back.
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        int selectedRingtoneTone = alarmRecord.getSelectedRingtoneType();
        String selectedRingtonePath = alarmRecord.getSelectedRingtoneUri();
        int selectedVolumeMaxLevel = alarmRecord.getMaxAlarmVolume();
        boolean selectedVolumeEnabledStatus = alarmRecord.isMaxAlarmVolumeSwitch();
        int selectedSnoozeTime = alarmRecord.getAlarmSnooze();
        alarmRecord.isAlarmSnoozeSwitch();
        boolean selectedVibrateEnabledStatus = alarmRecord.isAlarmVibrateSwitch();
        int selectedVolumeCrescendoTime = alarmRecord.getAlarmVolumeCrescendo();
        alarmRecord.isAlarmVolumeCrescendoSwitch();
        int selectedUnattendedAlarmsApproach = alarmRecord.getUnattendedAlarmsType();
        int selectedUnattendedAlarmsAutoSnoozeLevel = alarmRecord.getUnattendedAlarmsAutoSnoozeLevel();
        int selectedUnattendedAlarmsAutoDismissLevel = alarmRecord.getUnattendedAlarmsAutoDismissLevel();
        int selectedRingTimeFormatType = alarmRecord.getAllDayOption();
        int preA = alarmRecord.getPreAlertAlarm();
        int conF = alarmRecord.getConflictingAlarmsAlert();
        // The pre-alert and conflict switches are stored as integer flags rather than booleans.
        // 999 reads as on and 0 as off, and any other stored value leaves the switch off, because
        // these locals start as false.
        boolean preAenabled = false;
        boolean conFenabled = false;

        if (alarmRecord.getPreAlertAlarmState() == 999) {
            preAenabled = true;
        } else if (alarmRecord.getPreAlertAlarmState() == 0) {
            preAenabled = false;
        }
        if (alarmRecord.getConflictingAlarmsAlertState() == 999) {
            conFenabled = true;
        } else if (alarmRecord.getConflictingAlarmsAlertState() == 0) {
            conFenabled = false;
        }

        initRingtoneViews(selectedRingtoneTone, selectedRingtonePath);
        initVolumeViews(selectedVolumeMaxLevel, selectedVolumeEnabledStatus);
        // The snooze and crescendo init methods are given false for their switch state.
        initSnoozeViews(selectedSnoozeTime, false);
        initVibrateView(selectedVibrateEnabledStatus);
        initCrescendoViews(selectedVolumeCrescendoTime, false);
        // unattendedAlarmsType is set before its views are built, so the field already holds the
        // stored approach if the activity is saved before the user touches that group.
        // ringTimeFormatType is set the same way two calls later.
        unattendedAlarmsType = selectedUnattendedAlarmsApproach;
        initUnattendedViews(selectedUnattendedAlarmsApproach, false, selectedUnattendedAlarmsAutoSnoozeLevel, selectedUnattendedAlarmsAutoDismissLevel);
        initTimeFormatViews();
        ringTimeFormatType = selectedRingTimeFormatType;
        initAllDayViews(selectedRingTimeFormatType);
        initPreAlertViews(preA, preAenabled);
        initConflictViews(conF, conFenabled);
        setBoldFonts(this, helpUnattendedButton, helpVolumeButton);

        // adGapText is a spacer that networkReceiver shows and hides together with the banner.
        adGapText = findViewById(R.id.textView_emptyGap);
        adView = findViewById(R.id.adView);

        // Build the ad request, non-personalized when required.
        boolean isEeaUser = MainActivity.isEeaUser(this);
        // The extras bundle is always filled, but it is attached to the request only for EEA
        // users; everyone else gets a plain request.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (isEeaUser) {
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }


        // Start loading the ad in the background, only where ads are shown at all.
        if (AlarmTriggeredActivity.shouldShowAds(this)) {
            adView.loadAd(adRequest);
        } else {
            adGapText.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses the banner and unregisters networkReceiver, which onResume registers again each time.
     * The IllegalArgumentException catch covers a receiver that is not currently registered, so a
     * pause without a matching registration does not crash.
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        try {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // Registered on every resume and removed on every pause, so connectivity changes toggle
        // the banner only while the screen is in the foreground.
        IntentFilter networkChangeIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkChangeIntentFilter);
    }

    /**
     * Order of teardown: the ad view is destroyed first, then the purchases receiver is
     * unregistered if billing setup had created it. The billing helper is disposed and nulled
     * last, so any purchase callback arriving later sees null and stops.
     */
    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        //unregister reciever
        if (billingReceiver != null) {
            unregisterReceiver(billingReceiver);
        }
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }

        super.onDestroy();
    }

    /**
     * When billingHelper is null the method returns without calling super, so after disposal no
     * result is forwarded at all. Otherwise super only sees the results for which
     * handleActivityResult returns false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingHelper == null) {
            return;
        }
        // let the billing helper handle purchase results first
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reacts to connectivity broadcasts. With an active or connecting network and shouldShowAds
     * true, it shows the spacer and banner and reloads the ad with the stored request. With no
     * active network it hides both and destroys the ad view.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo can return null when there is no default network; that case
            // takes the disconnected branch.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                Log.d("Inside - ", "networkInfo");
                if (AlarmTriggeredActivity.shouldShowAds(SettingsActivity_initial.this)) {
                    if (adRequest != null) {
                        adGapText.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.VISIBLE);
                        adView.loadAd(adRequest);
                    }
                }
            } else {
                Log.d("Inside - ", "!!!networkInfo");
                adGapText.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
                adView.destroy();
            }
        }
    };

    /**
     * Shared by the three sound-source buttons. It records the old type, switches ringtoneType to
     * 1, 2 or 3 by view id, redraws the button group and opens the matching picker. editsDone is
     * raised before any dialog appears, so opening a picker counts as an edit even if the same
     * sound is confirmed again.
     */
    private View.OnClickListener ringtoneTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // remember the previously selected ringtone type
            int prePressRingtoneType = ringtoneType;
            int clickedRadioButtonIdentity = view.getId();
            // Label list for setListTextColor, which resets all three labels before the clicked
            // one is highlighted.
            ArrayList<TextView> buttonTextList = new ArrayList<TextView>();
            buttonTextList.add(ringtonesLabel);
            buttonTextList.add(alarmsLabel);
            buttonTextList.add(musicFilesLabel);
            editsDone = true;

            switch (clickedRadioButtonIdentity) {
                case R.id.button_ringtones:
                    ringtoneType = 1;
                    // getRingtoneButton maps the previous type back to its button so
                    // setButtonSelected can deselect it. The other two buttons are also reset
                    // directly, so the group ends with exactly one selected button even when the
                    // previous type was outside 1 to 3.
                    Button prePressRingtoneButton = getRingtoneButton(prePressRingtoneType);
                    // DrawableCompat.wrap gives a drawable that can be tinted on older API levels.
                    // One wrapped instance is used as the background of both buttons that are not
                    // selected.
                    Drawable deSelectedPrePressButton_background = DrawableCompat.wrap(ContextCompat.getDrawable(SettingsActivity_initial.this, R.drawable.background_radio_button_unchecked_white));
                    DrawableCompat.setTint(deSelectedPrePressButton_background, (ContextCompat.getColor(SettingsActivity_initial.this, R.color.colorOffWhite)));
                    AlarmScheduler.setBackgroundCompat(alarmsButton, deSelectedPrePressButton_background);
                    AlarmScheduler.setBackgroundCompat(musicFilesButton, deSelectedPrePressButton_background);

                    setListTextColor(buttonTextList, SettingsActivity_initial.this);
                    setTextColorSelected(ringtonesLabel, SettingsActivity_initial.this);
                    setButtonSelected(prePressRingtoneButton, ringtonesButton, SettingsActivity_initial.this);

                    // ringtoneUri is null before any sound is chosen in this session. The dialog
                    // then skips the URI comparison and preselects the first row.
                    if (ringtoneUri != null) {
                        showRingtoneDialog(Uri.parse(ringtoneUri));
                    } else {
                        showRingtoneDialog(null);
                    }

                    break;

                case R.id.button_alarms:
                    // Same steps as the ringtones case, this time for alarm sounds: the other two
                    // buttons are reset, the alarms label and button are highlighted, and the
                    // alarm picker opens with the current URI.
                    ringtoneType = 2;
                    Button prePressRingtoneButton1 = getRingtoneButton(prePressRingtoneType);
                    Drawable deSelectedPrePressButton_background1 = DrawableCompat.wrap(ContextCompat.getDrawable(SettingsActivity_initial.this, R.drawable.background_radio_button_unchecked_white));
                    DrawableCompat.setTint(deSelectedPrePressButton_background1, (ContextCompat.getColor(SettingsActivity_initial.this, R.color.colorOffWhite)));
                    AlarmScheduler.setBackgroundCompat(ringtonesButton, deSelectedPrePressButton_background1);
                    AlarmScheduler.setBackgroundCompat(musicFilesButton, deSelectedPrePressButton_background1);

                    // Order matters: all labels are reset first and the clicked one is highlighted
                    // second; in the other order the reset would undo the highlight.
                    setListTextColor(buttonTextList, SettingsActivity_initial.this);
                    setTextColorSelected(alarmsLabel, SettingsActivity_initial.this);
                    setButtonSelected(prePressRingtoneButton1, alarmsButton, SettingsActivity_initial.this);

                    if (ringtoneUri != null) {
                        showAlarmDialog(Uri.parse(ringtoneUri));
                    } else {
                        showAlarmDialog(null);
                    }

                    break;

                case R.id.button_musicFiles:
                    // Music-file case. The button group is redrawn exactly as in the other two
                    // cases before the storage permission is checked.
                    ringtoneType = 3;
                    Button prePressRingtoneButton2 = getRingtoneButton(prePressRingtoneType);
                    Drawable deSelectedPrePressButton_background2 = DrawableCompat.wrap(ContextCompat.getDrawable(SettingsActivity_initial.this, R.drawable.background_radio_button_unchecked_white));
                    DrawableCompat.setTint(deSelectedPrePressButton_background2, (ContextCompat.getColor(SettingsActivity_initial.this, R.color.colorOffWhite)));
                    AlarmScheduler.setBackgroundCompat(ringtonesButton, deSelectedPrePressButton_background2);
                    AlarmScheduler.setBackgroundCompat(alarmsButton, deSelectedPrePressButton_background2);

                    setListTextColor(buttonTextList, SettingsActivity_initial.this);
                    setTextColorSelected(musicFilesLabel, SettingsActivity_initial.this);
                    setButtonSelected(prePressRingtoneButton2, musicFilesButton, SettingsActivity_initial.this);

                    // Music files come from MediaStore external audio, which needs
                    // READ_EXTERNAL_STORAGE. When it is not granted the request goes out with code
                    // 1 and this click ends without a dialog; ringtoneType and the button
                    // highlight have already changed by then.
                    if (ContextCompat.checkSelfPermission(SettingsActivity_initial.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        ActivityCompat.requestPermissions(SettingsActivity_initial.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                1);
                    } else {
                        // applyMusicPath turns a null path into an empty string. That matches no
                        // file, so the first row is preselected.
                        applyMusicPath(ringtonePath);
                    }

                    break;
            }
        }
    };

    /**
     * Resets every label in the list to the unselected colour. Callers run it before
     * setTextColorSelected so that exactly one label ends up highlighted; an empty list changes
     * nothing.
     */
    public static void setListTextColor(ArrayList<TextView> tempList, Context context) {
        for (int i = 0; i < tempList.size(); i++) {
            TextView tempText = tempList.get(i);
            tempText.setTextColor(ContextCompat.getColor(context, R.color.colorReddishWhite));
        }
    }

    /**
     * Paints one label in the highlight colour. It must run after setListTextColor, because that
     * reset would otherwise overwrite it.
     */
    public static void setTextColorSelected(TextView labelZero, Context context) {
        labelZero.setTextColor(ContextCompat.getColor(context, R.color.colorGroupButtonsSelected));
    }

    /**
     * Maps a stored type to its button: 1 gives ringtones, 2 alarms and 3 music files. Any other
     * value, such as 0 from a record where no type was set, falls back to the ringtones button.
     */
    private Button getRingtoneButton(int ringtoneType) {
        Button selectedRingtoneButton = ringtonesButton;

        switch (ringtoneType) {
            case 1:
                selectedRingtoneButton = ringtonesButton;
                break;
            case 2:
                selectedRingtoneButton = alarmsButton;
                break;
            case 3:
                selectedRingtoneButton = musicFilesButton;
                break;
            default:
                selectedRingtoneButton = ringtonesButton;
                break;
        }
        return selectedRingtoneButton;
    }

    /**
     * Moves the selected look from prePressButton to currentPressButton. A non-null previous
     * button is first repainted as deselected; if it is the same button as the current one it is
     * at once repainted as selected, and the second block then skips it. Example: previous alarms,
     * current ringtones gives alarms deselected and ringtones with white text on the filled
     * background. With a null previous button, as in the restore path, only the current button is
     * painted. currentPressButton must not be null.
     */
    public static void setButtonSelected(Button prePressButton, Button currentPressButton, Context context) {
        if (prePressButton != null) {
            int defaultColor = ContextCompat.getColor(context, R.color.colorGroupButtonsSelected);
            int color = prePressButton.getCurrentTextColor();
            prePressButton.setTextColor(defaultColor);

            Drawable resource = ContextCompat.getDrawable(context, R.drawable.background_radio_button_unchecked_white);
            Drawable deSelectedPrePressButton_background = DrawableCompat.wrap(resource);
            DrawableCompat.setTint(deSelectedPrePressButton_background, (ContextCompat.getColor(context, R.color.colorOffWhite)));
            AlarmScheduler.setBackgroundCompat(prePressButton, deSelectedPrePressButton_background);

            if (currentPressButton == prePressButton) {
                currentPressButton.setTextColor(Color.WHITE);
                //setting background to rectangle
                Drawable rectangle = ContextCompat.getDrawable(context, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(currentPressButton, rectangle);
            }
        }
        if (currentPressButton != prePressButton) {
            currentPressButton.setTextColor(Color.WHITE);
            //setting background to rectangle
            Drawable rectangle = ContextCompat.getDrawable(context, R.drawable.reapeating_button_background_clicked_on);
            AlarmScheduler.setBackgroundCompat(currentPressButton, rectangle);
        }
    }

    /**
     * Bridges a stored path to showMusicFileDialog, which calls equals on its argument and so
     * cannot take null.
     */
    private void applyMusicPath(String musicPath) {
        if (musicPath != null) {
            showMusicFileDialog(musicPath);
        } else {
            showMusicFileDialog("");
        }

    }

    /**
     * Lists every device ringtone title in cursor order and opens a non-cancellable single-choice
     * dialog with the stored URI preselected. The return value is the preselected row, or 0 when
     * the URI is null or matches no row; the restore path uses it to play that row's preview. The
     * dialog keeps this cursor, and later taps and OK move the same cursor to read URIs and
     * titles.
     */
    private int showRingtoneDialog(Uri currentSelectionUri) {
        ringtoneDialogOpen = true;
        final ArrayList<String> listItems = new ArrayList<String>();
        // A new manager replaces the field each time. Taps, OK and onSaveInstanceState stop
        // previews through this field, so they always act on the manager whose cursor built this
        // list.
        ringtoneManager = new RingtoneManager(this);

        // TYPE_RINGTONE limits the cursor to ringtone sounds, while showAlarmDialog uses
        // TYPE_ALARM. A saved URI can therefore be found in one list and be absent from the other.
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
        int ringtoneCountTotal = ringtoneManager.getCursor().getCount();
        final Cursor ringtoneCursor = ringtoneManager.getCursor();
        boolean uriFound = false;
        int indexOfUri = 0;

        // The loop reads every row to build the list. A match records the cursor position both as
        // the preselected index and as ringtoneSelection.
        while (ringtoneCursor.moveToNext()) {
            listItems.add(ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            if (currentSelectionUri != null) {
                if (currentSelectionUri.equals(ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()))) {
                    indexOfUri = ringtoneCursor.getPosition();
                    ringtoneSelection = indexOfUri;
                    uriFound = true;
                }
            }
        }

        // With no match the first row is preselected.
        if (uriFound == false) {
            indexOfUri = 0;
        }

        CharSequence[] cs = listItems.toArray(new CharSequence[listItems.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity_initial.this, R.style.MaterialThemeAlertDialog);
        // Not cancellable, so OK is the only button that closes the dialog; that is where
        // ringtoneDialogOpen is cleared and the preview stopped.
        builder.setCancelable(false);

        builder.setTitle("Choose a ringtone").setSingleChoiceItems(cs, indexOfUri, new DialogInterface.OnClickListener() {
            // Each tap makes the tapped row current: it stores the index and URI, stops the
            // preview started by the previous tap and plays the new one through the same manager,
            // so only one preview sounds at a time.
            public void onClick(DialogInterface dialog, int which) {
                ringtoneSelection = which;
                ringtoneCursor.moveToPosition(ringtoneSelection);
                // The list was built from this cursor in order, so which equals the cursor
                // position that getRingtoneUri expects.
                ringtoneUri = ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()).toString();
                ringtoneManager.stopPreviousRingtone();
                ringtoneManager.getRingtone(which).play();
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // Re-reads the URI and title from the row at ringtoneSelection, saves the type and that
            // URI to Realm and updates the label. The preview is stopped last.
            public void onClick(DialogInterface dialog, int which) {
                // user has made changes, save it
                ringtoneCursor.moveToPosition(ringtoneSelection);
                ringtoneUri = ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()).toString();
                saveRingtone(ringtoneType, ringtoneUri);
                // The title column supplies both the label text and the new value of the
                // ringtonePath field.
                String ringtonePath = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(ringtonePath);
                selectedRingtoneName = selectedRingtoneText.getText().toString();
                ringtoneDialogOpen = false;
                SettingsActivity_initial.this.ringtonePath = ringtonePath;
                ringtoneManager.stopPreviousRingtone();
            }
        });

        // Styling comes after show() because the list view, the title view and the buttons only
        // exist once the dialog has been created.
        listDialog = builder.show();
        ListView alertListView = listDialog.getListView();
        alertListView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed))); // set color
        alertListView.setDividerHeight(1); // set height

        TextView alertTitle = (TextView) listDialog.findViewById(R.id.alertTitle);
        alertTitle.setTextColor(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed));
        setBoldFonts(SettingsActivity_initial.this, alertTitle);

        Button okButton = listDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        setBoldFonts(SettingsActivity_initial.this, okButton);

        listDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                listDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            }
        });

        return indexOfUri;
    }

    /**
     * Same flow as showRingtoneDialog over alarm sounds. It tracks the row in alarmSelection and
     * the open state in alarmDialogOpen, and shares ringtoneManager, ringtoneUri, listDialog and
     * the selected-sound label with the ringtone dialog.
     */
    private int showAlarmDialog(Uri currentSelectionUri) {
        alarmDialogOpen = true;
        final ArrayList<String> listItems = new ArrayList<String>();
        // Replacing the shared manager here means onSaveInstanceState stops the alarm preview
        // through the same field it uses for ringtones.
        ringtoneManager = new RingtoneManager(this);

        ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
        int ringtoneCountTotal = ringtoneManager.getCursor().getCount();

        final Cursor ringtoneCursor = ringtoneManager.getCursor();

        boolean uriFound = false;
        int indexOfUri = 0;

        while (ringtoneCursor.moveToNext()) {
            listItems.add(ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            if (currentSelectionUri != null) {
                // compare previously saved uri to this one.
                if (currentSelectionUri.equals(ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()))) {
                    indexOfUri = ringtoneCursor.getPosition();
                    alarmSelection = indexOfUri;
                    uriFound = true;
                }
            }
        }

        if (uriFound == false) {
            indexOfUri = 0;
        }

        CharSequence[] cs = listItems.toArray(new CharSequence[listItems.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity_initial.this, R.style.MaterialThemeAlertDialog);
        builder.setCancelable(false);

        // Taps store the row in alarmSelection and its URI in ringtoneUri, stop the last preview
        // and play the tapped alarm sound.
        builder.setTitle("Choose an alarm").setSingleChoiceItems(cs, indexOfUri, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alarmSelection = which;
                ringtoneCursor.moveToPosition(alarmSelection);
                ringtoneUri = ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()).toString();
                ringtoneManager.stopPreviousRingtone();
                ringtoneManager.getRingtone(which).play();
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // Re-reads URI and title from the row at alarmSelection, saves type 2 with that URI
            // and fills the label and ringtonePath.
            public void onClick(DialogInterface dialog, int which) {
                // user has made changes, save it
                ringtoneCursor.moveToPosition(alarmSelection);
                ringtoneUri = ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()).toString();
                saveRingtone(ringtoneType, ringtoneUri);
                String ringtonePath = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(ringtonePath);
                selectedRingtoneName = selectedRingtoneText.getText().toString();
                alarmDialogOpen = false;
                SettingsActivity_initial.this.ringtonePath = ringtonePath;
                ringtoneManager.stopPreviousRingtone();
            }
        });

        listDialog = builder.show();
        ListView alertListView = listDialog.getListView();
        alertListView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed))); // set color
        alertListView.setDividerHeight(1); // set height

        TextView alertTitle = (TextView) listDialog.findViewById(R.id.alertTitle);
        alertTitle.setTextColor(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed));
        setBoldFonts(SettingsActivity_initial.this, alertTitle);

        Button okButton = listDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        setBoldFonts(SettingsActivity_initial.this, okButton);

        listDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                listDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            }
        });

        return indexOfUri;
    }

    /**
     * Queries all external audio files, sorted by lower-cased title, and lists each as its display
     * name plus an mm:ss duration. The row whose DATA path equals selectedMusicFile is preselected
     * and stored in musicFileIndex; the return value is that row, or 0 when nothing matches. Taps
     * play the file through a fresh MediaPlayer, and OK saves the path, updates the label and
     * releases the player. selectedMusicFile must not be null, since equals is called on it.
     */
    private int showMusicFileDialog(String selectedMusicFile) {
        musicDialogOpen = true;
        final ArrayList<String> listItems = new ArrayList<String>();
        final Cursor cursor;
        String musicDuration;

        ContentResolver cr = this.getContentResolver();
        String selection = null;
        String[] selectionArgs = null;
        // Every MediaStore query in this class uses this same sort order, so a row index returned
        // by this dialog points to the same file in the restore path's second query.
        String sortOrder = "LOWER(" + android.provider.MediaStore.Audio.Media.TITLE + ") ASC";
        // Column order matters: index 0 is the display name shown in the list and index 2 the
        // duration read by position below, while DATA is looked up by name.
        String[] projection = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};

        cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        int musicFileCountTotal = cursor.getCount();
        boolean musicFileFound = false;
        int indexOfMusicFile = 0;

        while (cursor.moveToNext()) {
            // get duration of song and convert into minutes and sec
            long millis = 0;

            // A null or non-numeric duration makes parseInt throw NumberFormatException, which
            // leaves millis at 0 and shows 00:00.
            try {
                millis = Integer.parseInt(cursor.getString(2));
            } catch (NumberFormatException nfe) {

            }

            // Example: 245000 ms gives 245000 / 60000 = 4 minutes and 245 % 60 = 5 seconds, shown
            // as 04:05. The minute value is taken modulo 60.
            int minutes = (int) ((millis / (1000 * 60)) % 60);
            int seconds = (int) ((millis / 1000) % 60);
            String s1 = "";
            String s2 = "";

            // Values below 10 get a leading zero so both parts always have two digits; the else
            // branch appends the number to an empty string.
            if (minutes < 10) {
                s1 = "0" + minutes;
            } else {
                s1 = s1 + minutes;
            }

            if (seconds < 10) {
                s2 = "0" + seconds;
            } else {
                s2 = s2 + seconds;
            }

            musicDuration = s1 + ":" + s2;

            listItems.add(cursor.getString(0) + "\n" + musicDuration);
            // The DATA column is compared by name. With an empty selectedMusicFile no real path
            // matches, so the first row stays preselected.
            if (selectedMusicFile.equals(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)))) {
                indexOfMusicFile = cursor.getPosition();
                musicFileIndex = indexOfMusicFile;
                musicFileFound = true;
            }
        }

        if (musicFileFound == false) {
            indexOfMusicFile = 0;
        }

        CharSequence[] cs = listItems.toArray(new CharSequence[listItems.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity_initial.this, R.style.MaterialThemeAlertDialog3);
        builder.setCancelable(false);

        builder.setTitle("Choose a Music File").setSingleChoiceItems(cs, indexOfMusicFile, new DialogInterface.OnClickListener() {
            // A tap stores the row and its path, releases any earlier player and starts the new
            // file on a fresh MediaPlayer. An IOException is only logged, and the new player stays
            // silent.
            public void onClick(DialogInterface dialog, int which) {
                musicFileIndex = which;
                cursor.moveToPosition(musicFileIndex);
                ringtonePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String player = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                mediaPlayer = releasePlayer(mediaPlayer);
                mediaPlayer = new MediaPlayer();
                //initialize a new media player and prepare to play the entry
                try {
                    startPlayback(player, mediaPlayer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // Saves ringtoneType with the path chosen by the last tap, then re-reads the path and
            // display name from the row at musicFileIndex for the label. The cursor is closed
            // here, after the last read it needs.
            public void onClick(DialogInterface dialog, int which) {
                // user has made changes, save it
                saveRingtone(ringtoneType, ringtonePath);
                cursor.moveToPosition(musicFileIndex);
                // musicFileIndex is the last tapped row, or the row found at open time when there
                // was no tap, so the path read here matches what was just saved in both cases.
                ringtonePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String ringtoneName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                selectedRingtoneText.setText(ringtoneName);
                // if we have saved the cursor, it will need to be closed
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                }
                selectedRingtoneName = selectedRingtoneText.getText().toString();
                musicDialogOpen = false;
                // kill media player
                mediaPlayer = releasePlayer(mediaPlayer);
            }
        });

        // As in the other pickers, styling waits until after show(); this dialog also enlarges its
        // title to 20sp.
        listDialog = builder.show();
        ListView alertListView = listDialog.getListView();
        alertListView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed))); // set color
        alertListView.setDividerHeight(1); // set height

        final TextView musicTextView = (TextView) listDialog.findViewById(R.id.alertTitle);
        musicTextView.setTextColor(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed));
        musicTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setBoldFonts(SettingsActivity_initial.this, musicTextView);

        Button okButton = listDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        setBoldFonts(SettingsActivity_initial.this, okButton);

        listDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                listDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            }
        });

        return indexOfMusicFile;
    }

    /**
     * Stops the player if it is playing, releases it and always returns null, whatever is passed
     * in. Callers assign the result back to mediaPlayer so the field never keeps a released
     * instance.
     */
    private MediaPlayer releasePlayer(MediaPlayer mr) {
        if (mr != null) {
            if (mr.isPlaying())
                mr.stop();
            mr.release();
            mr = null;
        }
        return mr;
    }

    /**
     * Callers always pass a newly created player and a MediaStore DATA path. An IOException from
     * setDataSource or prepare goes back to them, and both callers just log it.
     */
    private void startPlayback(String uri, MediaPlayer mr) throws IOException {
        //resets the MediaPlayer to its uninitialized state
        mr.reset();
        //sets the data source of the MediaPlayer
        mr.setDataSource(uri);
        //prepares the player for playback, synchronously
        mr.prepare();
        //starts playback
        mr.start();
    }

    /**
     * Saves the sound choice, the unattended and all-day selections, editsDone and which picker is
     * open, then dismisses any open dialog and stops its preview. Dismissing does not clear the
     * open flags, so onRestoreInstanceState sees them and reopens the same dialog. The other
     * settings need no saving here because their listeners already wrote them to Realm, and
     * onCreate reads them back.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Every key must match the read in onRestoreInstanceState exactly. editsDone is saved so a
        // pending reminder rebuild is not lost on rotation.
        savedInstanceState.putInt("selectedRingtoneType", ringtoneType);
        savedInstanceState.putString("selectedRingtoneUri", ringtoneUri);
        savedInstanceState.putString("selectedRingtonePath", ringtonePath);
        savedInstanceState.putBoolean("ringtoneAlertDialogOpenStatus", ringtoneDialogOpen);
        savedInstanceState.putBoolean("alarmAlertDialogOpenStatus", alarmDialogOpen);
        savedInstanceState.putBoolean("musicFileAlertDialogOpenStatus", musicDialogOpen);
        savedInstanceState.putInt("unattendedAlarmsType", unattendedAlarmsType);
        savedInstanceState.putInt("unattendedAlarms_autoSnoozeLevel", autoSnoozeLevel);
        savedInstanceState.putInt("unattendedAlarms_autoDismissLevel", autoDismissLevel);
        savedInstanceState.putInt("ADE_ringTimeFormatType", ringTimeFormatType);
        savedInstanceState.putBoolean("edits_done_flag", editsDone);

        // Ringtone and alarm previews both play through ringtoneManager, so one stop call covers
        // both. The music preview uses mediaPlayer instead and is released.
        if (ringtoneDialogOpen || alarmDialogOpen) {
            ringtoneManager.stopPreviousRingtone();
            listDialog.dismiss();
        }

        if (musicDialogOpen) {
            mediaPlayer = releasePlayer(mediaPlayer);
            listDialog.dismiss();
        }

        // Each dialog field is touched only when its showing flag is set, since the field stays
        // null until that dialog is first opened.
        if (premiumDialogShowing) {
            premiumDialog.dismiss();
        }

        if (volumeHelpShowing) {
            volumeHelpDialog.dismiss();
        }

        if (autoHelpShowing) {
            autoHelpDialog.dismiss();
        }

    }

    /**
     * Runs after onCreate has drawn the stored settings from Realm and overrides the unattended,
     * all-day and sound-source groups with the bundle values. For each sound type it either
     * redraws the button and the chosen name, or, when that type's picker was open at save time,
     * forces ringtoneType, reopens the picker and restarts its preview.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The platform calls this method only with a saved bundle, so the null check only guards
        // direct calls.
        if (savedInstanceState != null) {
            unattendedAlarmsType = savedInstanceState.getInt("unattendedAlarmsType");

            autoSnoozeLevel = savedInstanceState.getInt("unattendedAlarms_autoSnoozeLevel");
            autoDismissLevel = savedInstanceState.getInt("unattendedAlarms_autoDismissLevel");

            // This only reveals a seek-bar layout. onCreate already hid both and showed the stored
            // one, so type 0 leaves them as they were.
            switch (unattendedAlarmsType) {
                case 1:
                    autoSnoozeSeekLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    autoDismissSeekLayout.setVisibility(View.VISIBLE);
                    break;
            }
            Button prePressButton = null;
            // Each case repaints only when the button currently drawn differs from the saved type.
            // prePressButton is captured first and then repainted as deselected.
            switch (unattendedAlarmsType) {
                case 0:
                    prePressButton = selectedUnattendedButton;
                    if (prePressButton != defaultButton) {
                        updateUnattendedSelection(R.id.button_default_settings);

                        deselectButton(prePressButton);
                    }
                    break;
                case 1:
                    prePressButton = selectedUnattendedButton;
                    if (prePressButton != autoSnoozeButton) {
                        updateUnattendedSelection(R.id.button_autoSnooze_settings);

                        deselectButton(prePressButton);
                    }
                    break;
                case 2:
                    prePressButton = selectedUnattendedButton;
                    if (prePressButton != autoDismissButton) {
                        updateUnattendedSelection(R.id.button_autoDismiss_settings);

                        deselectButton(prePressButton);
                    }
                    break;
            }
            // The saved all-day type replaces the value onCreate took from Realm; both use 0 for
            // day before and 1 for on event day.
            ringTimeFormatType = savedInstanceState.getInt("ADE_ringTimeFormatType");
            switch (ringTimeFormatType) {
                case 0:
                    prePressButton = selectedAllDayButton;
                    if (prePressButton != allDayDayBeforeButton) {
                        updateAllDaySelection(R.id.button_allDayEvent_dayBefore);

                        deselectButton(prePressButton);
                    }
                    break;
                case 1:
                    prePressButton = selectedAllDayButton;
                    if (prePressButton != allDayOnEventDayButton) {
                        updateAllDaySelection(R.id.button_allDayEvent_onEventDay);

                        deselectButton(prePressButton);
                    }
                    break;
            }

            // editsDone is restored before any picker reopens, because reopening a picker does not
            // raise it by itself.
            editsDone = savedInstanceState.getBoolean("edits_done_flag");
            ringtoneType = savedInstanceState.getInt("selectedRingtoneType");
            ringtoneUri = savedInstanceState.getString("selectedRingtoneUri");
            ringtonePath = savedInstanceState.getString("selectedRingtonePath");

            // Chooses the key the saved selection is matched on: the URI for ringtones and alarm
            // sounds, the file path for music. Any other type leaves it empty.
            String ringtoneCurrentPath = "";

            switch (ringtoneType) {
                case 1:
                    ringtoneCurrentPath = ringtoneUri;
                    break;
                case 2:
                    ringtoneCurrentPath = ringtoneUri;
                    break;
                case 3:
                    ringtoneCurrentPath = ringtonePath;
                    break;
            }

            // The three flags decide which single picker, if any, is reopened below; only OK in a
            // picker could have cleared its flag before the save.
            ringtoneDialogOpen = savedInstanceState.getBoolean("ringtoneAlertDialogOpenStatus");
            alarmDialogOpen = savedInstanceState.getBoolean("alarmAlertDialogOpenStatus");
            musicDialogOpen = savedInstanceState.getBoolean("musicFileAlertDialogOpenStatus");

            // Label list reused by every branch below to reset all three labels before one is
            // highlighted.
            ArrayList<TextView> buttonTextList = new ArrayList<TextView>();

            buttonTextList.add(ringtonesLabel);
            buttonTextList.add(alarmsLabel);
            buttonTextList.add(musicFilesLabel);

            // Redraws the ringtones group and turns the saved URI into its title by scanning the
            // ringtone list. Without a match indexOfUri stays 0 and the first title is shown.
            // Example: a URI found on the fourth row gives a count of 3, so row 3's title appears.
            if (ringtoneType == 1 && !ringtoneDialogOpen) {
                // Ringtones
                Drawable deSelectedPrePressButton_background = DrawableCompat.wrap(ContextCompat.getDrawable(SettingsActivity_initial.this, R.drawable.background_radio_button_unchecked_white));
                DrawableCompat.setTint(deSelectedPrePressButton_background, (ContextCompat.getColor(SettingsActivity_initial.this, R.color.colorOffWhite)));
                AlarmScheduler.setBackgroundCompat(alarmsButton, deSelectedPrePressButton_background);
                AlarmScheduler.setBackgroundCompat(musicFilesButton, deSelectedPrePressButton_background);

                setListTextColor(buttonTextList, this);
                setTextColorSelected(ringtonesLabel, this);
                setButtonSelected(null, ringtonesButton, this);

                Uri currentSelectionUri = Uri.parse(ringtoneCurrentPath);
                // This local manager shadows the field, so the scan only affects the label and
                // leaves the picker's manager untouched.
                RingtoneManager ringtoneManager = new RingtoneManager(this);
                ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
                Cursor ringtoneCursor = ringtoneManager.getCursor();
                int indexOfUri = 0;
                int ringtoneCount = 0;

                while (ringtoneCursor.moveToNext()) {
                    if (currentSelectionUri.equals(ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()))) {
                        indexOfUri = ringtoneCount;
                    }
                    ringtoneCount++;
                }
                ringtoneCursor.moveToPosition(indexOfUri);
                String ringtoneName = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(ringtoneName);
            }
            // A ringtone picker open at save time is reopened. ringtoneType is forced to 1 and the
            // label is resolved as above; Uri.parse(" ") gives a URI that matches no row when the
            // saved key is null.
            if (ringtoneDialogOpen) {
                ringtoneType = 1;

                // Ringtones
                Drawable deSelectedPrePressButton_background = DrawableCompat.wrap(ContextCompat.getDrawable(SettingsActivity_initial.this, R.drawable.background_radio_button_unchecked_white));
                DrawableCompat.setTint(deSelectedPrePressButton_background, (ContextCompat.getColor(SettingsActivity_initial.this, R.color.colorOffWhite)));
                AlarmScheduler.setBackgroundCompat(alarmsButton, deSelectedPrePressButton_background);
                AlarmScheduler.setBackgroundCompat(musicFilesButton, deSelectedPrePressButton_background);

                setListTextColor(buttonTextList, this);
                setTextColorSelected(ringtonesLabel, this);
                setButtonSelected(null, ringtonesButton, this);

                Uri currentSelectionUri = Uri.parse(" ");
                if (ringtoneCurrentPath != null) {
                    currentSelectionUri = Uri.parse(ringtoneCurrentPath);
                }
                RingtoneManager ringtoneManager = new RingtoneManager(this);
                ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
                Cursor ringtoneCursor = ringtoneManager.getCursor();
                int indexOfUri = 0;
                int ringtoneCount = 0;

                while (ringtoneCursor.moveToNext()) {
                    if (currentSelectionUri.equals(ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()))) {
                        indexOfUri = ringtoneCount;
                    }
                    ringtoneCount++;
                }
                ringtoneCursor.moveToPosition(indexOfUri);
                String ringtoneName = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(ringtoneName);

                // showRingtoneDialog must run before the play call: it replaces
                // this.ringtoneManager, and the index it returns is the preselected row of that
                // new manager's list. The preview stopped in onSaveInstanceState therefore
                // restarts for the same row as soon as the dialog reappears.
                int selectedRingToneIndex = 0;
                if (ringtoneUri != null) {
                    selectedRingToneIndex = showRingtoneDialog(Uri.parse(ringtoneUri));
                } else {
                    selectedRingToneIndex = showRingtoneDialog(null);
                }
                this.ringtoneManager.getRingtone(selectedRingToneIndex).play();
            }

            // Alarm-sound counterpart of the ringtone redraw: the alarms button and label are
            // highlighted and the saved URI is resolved to a title in the alarm list, falling back
            // to row 0.
            if (ringtoneType == 2 && !alarmDialogOpen) {
                // Alarms
                Drawable deSelectedPrePressButton_background = DrawableCompat.wrap(ContextCompat.getDrawable(SettingsActivity_initial.this, R.drawable.background_radio_button_unchecked_white));
                DrawableCompat.setTint(deSelectedPrePressButton_background, (ContextCompat.getColor(SettingsActivity_initial.this, R.color.colorOffWhite)));
                AlarmScheduler.setBackgroundCompat(ringtonesButton, deSelectedPrePressButton_background);
                AlarmScheduler.setBackgroundCompat(musicFilesButton, deSelectedPrePressButton_background);

                setListTextColor(buttonTextList, this);
                setTextColorSelected(alarmsLabel, this);
                setButtonSelected(null, alarmsButton, this);

                Uri currentSelectionUri = Uri.parse(" ");
                if (ringtoneCurrentPath != null) {
                    currentSelectionUri = Uri.parse(ringtoneCurrentPath);
                }
                RingtoneManager ringtoneManager = new RingtoneManager(this);
                ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
                Cursor ringtoneCursor = ringtoneManager.getCursor();
                int indexOfUri = 0;
                int ringtoneCount = 0;

                while (ringtoneCursor.moveToNext()) {
                    if (currentSelectionUri.equals(ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()))) {
                        indexOfUri = ringtoneCount;
                    }
                    ringtoneCount++;
                }
                ringtoneCursor.moveToPosition(indexOfUri);
                String ringtoneName = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(ringtoneName);
            }

            // Alarm counterpart of the ringtone reopen path: it forces type 2, redraws the group,
            // reopens showAlarmDialog and plays the preselected alarm sound through the manager
            // that dialog created.
            if (alarmDialogOpen) {
                ringtoneType = 2;

                // Alarms
                Drawable deSelectedPrePressButton_background = DrawableCompat.wrap(ContextCompat.getDrawable(SettingsActivity_initial.this, R.drawable.background_radio_button_unchecked_white));
                DrawableCompat.setTint(deSelectedPrePressButton_background, (ContextCompat.getColor(SettingsActivity_initial.this, R.color.colorOffWhite)));
                AlarmScheduler.setBackgroundCompat(ringtonesButton, deSelectedPrePressButton_background);
                AlarmScheduler.setBackgroundCompat(musicFilesButton, deSelectedPrePressButton_background);

                setListTextColor(buttonTextList, this);
                setTextColorSelected(alarmsLabel, this);
                setButtonSelected(null, alarmsButton, this);

                Uri currentSelectionUri = Uri.parse(" ");
                if (ringtoneCurrentPath != null) {
                    currentSelectionUri = Uri.parse(ringtoneCurrentPath);
                }
                RingtoneManager ringtoneManager = new RingtoneManager(this);
                ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
                Cursor ringtoneCursor = ringtoneManager.getCursor();
                int indexOfUri = 0;
                int ringtoneCount = 0;

                while (ringtoneCursor.moveToNext()) {
                    if (currentSelectionUri.equals(ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()))) {
                        indexOfUri = ringtoneCount;
                    }
                    ringtoneCount++;
                }
                ringtoneCursor.moveToPosition(indexOfUri);
                String ringtoneName = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(ringtoneName);

                int selectedRingToneIndex = 0;
                if (ringtoneUri != null) {
                    selectedRingToneIndex = showAlarmDialog(Uri.parse(ringtoneUri));
                } else {
                    selectedRingToneIndex = showAlarmDialog(null);
                }
                this.ringtoneManager.getRingtone(selectedRingToneIndex).play();
            }

            // Music counterpart: it finds the saved file path among external audio rows, in the
            // same order the picker uses, and shows that row's display name.
            if (ringtoneType == 3 && !musicDialogOpen) {
                // Music files
                Drawable deSelectedPrePressButton_background = DrawableCompat.wrap(ContextCompat.getDrawable(SettingsActivity_initial.this, R.drawable.background_radio_button_unchecked_white));
                DrawableCompat.setTint(deSelectedPrePressButton_background, (ContextCompat.getColor(SettingsActivity_initial.this, R.color.colorOffWhite)));
                AlarmScheduler.setBackgroundCompat(ringtonesButton, deSelectedPrePressButton_background);
                AlarmScheduler.setBackgroundCompat(alarmsButton, deSelectedPrePressButton_background);

                setListTextColor(buttonTextList, this);
                setTextColorSelected(musicFilesLabel, this);
                setButtonSelected(null, musicFilesButton, this);
                //get cursor to return the row whose path is selected
                ContentResolver cr = this.getContentResolver();
                String selection = null;
                String[] selectionArgs = null;
                String sortOrder = "LOWER(" + android.provider.MediaStore.Audio.Media.TITLE + ") ASC";
                String[] projection = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA};
                // Only display name and DATA are needed here, because no duration is shown on the
                // main screen.
                Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
                int indexOfMusicFile = 0;

                while (cursor.moveToNext()) {
                    if (ringtoneCurrentPath != null && ringtoneCurrentPath.equals(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)))) {
                        indexOfMusicFile = cursor.getPosition();
                    }
                }

                // Without a match the cursor moves to row 0 and that row's display name is shown.
                cursor.moveToPosition(indexOfMusicFile);
                selectedRingtoneText.setText(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));

                // if we have saved the cursor, it will need to be closed
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                }
            }

            // Reopening the music picker recreates its preview. showMusicFileDialog returns the
            // preselected row, a second query with the same sort order finds that row's path, and
            // a new MediaPlayer starts it. The second query is needed because the picker's own
            // cursor is local to its listeners.
            if (musicDialogOpen) {
                ringtoneType = 3;

                // Music files
                Drawable deSelectedPrePressButton_background = DrawableCompat.wrap(ContextCompat.getDrawable(SettingsActivity_initial.this, R.drawable.background_radio_button_unchecked_white));
                DrawableCompat.setTint(deSelectedPrePressButton_background, (ContextCompat.getColor(SettingsActivity_initial.this, R.color.colorOffWhite)));
                AlarmScheduler.setBackgroundCompat(ringtonesButton, deSelectedPrePressButton_background);
                AlarmScheduler.setBackgroundCompat(alarmsButton, deSelectedPrePressButton_background);

                setListTextColor(buttonTextList, this);
                setTextColorSelected(musicFilesLabel, this);
                setButtonSelected(null, musicFilesButton, this);

                int selectedMusicFileIndex = 0;

                // ringtonePath is null when nothing was chosen yet; the empty string passed
                // instead matches no file.
                if (ringtonePath != null) {
                    selectedMusicFileIndex = showMusicFileDialog(ringtonePath);
                } else {
                    selectedMusicFileIndex = showMusicFileDialog("");
                }

                ContentResolver cr = this.getContentResolver();
                String selection = null;
                String[] selectionArgs = null;
                String sortOrder = "LOWER(" + android.provider.MediaStore.Audio.Media.TITLE + ") ASC";
                String[] projection = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA};
                Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
                cursor.moveToPosition(selectedMusicFileIndex);
                String player = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // The previous player was released in onSaveInstanceState, so a new one is created
                // for this preview.
                mediaPlayer = new MediaPlayer();

                // if we have saved the cursor, it will need to be closed
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                }
                //initialize a new media player and prepare to play the entry
                try {
                    startPlayback(player, mediaPlayer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up the sound-source views and shows the first device ringtone, with the ringtones
     * button highlighted, as a default. It then attaches the shared type listener and lets
     * updateRingtoneSelection replace that default with the stored type and sound.
     */
    private void initRingtoneViews(int ringtoneType, String ringtonePath) {
        ringtoneSelectorText = (TextView) findViewById(R.id.textView_ringtoneSelector);
        selectedRingtoneText = (TextView) findViewById(R.id.textView_selectedRingtone);
        ringtonesButton = (Button) findViewById(R.id.button_ringtones);
        alarmsButton = (Button) findViewById(R.id.button_alarms);
        musicFilesButton = (Button) findViewById(R.id.button_musicFiles);

        ringtonesLabel = (TextView) findViewById(R.id.textView_buttonRingtones);
        alarmsLabel = (TextView) findViewById(R.id.textView_buttonAlarms);
        musicFilesLabel = (TextView) findViewById(R.id.textView_buttonMusicFiles);

        //initially setting ringtone to 1st in list or selection
        RingtoneManager ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor ringtoneCursor = ringtoneManager.getCursor();
        // Row 0 of the ringtone list is the label text until updateRingtoneSelection runs, and it
        // stays when the stored type is outside 1 to 3.
        ringtoneCursor.moveToPosition(0);
        String ringtoneName = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
        selectedRingtoneText.setText(ringtoneName);

        //initially setting ringtone type selection to ringtones button
        ringtonesLabel.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
        selectedRingtoneText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
        ringtonesButton.setTextColor(Color.WHITE);

        Drawable selectedRingtoneType_rectangle = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
        AlarmScheduler.setBackgroundCompat(ringtonesButton, selectedRingtoneType_rectangle);


        // All three buttons share one listener, which tells them apart by view id.
        ringtonesButton.setOnClickListener(ringtoneTypeClickListener);
        alarmsButton.setOnClickListener(ringtoneTypeClickListener);
        musicFilesButton.setOnClickListener(ringtoneTypeClickListener);

        // A null stored path becomes empty because updateRingtoneSelection calls equals on it for
        // music and parses it as a URI for ringtones.
        if (ringtonePath == null) {
            ringtonePath = "";
        }
        updateRingtoneSelection(ringtoneType, ringtonePath);
    }

    /**
     * Sets up the alarm-volume bar from the stored 0-based level, enforces the free-version floor
     * while dragging and saves the level when the drag ends. The enable switch is not clickable,
     * and taps on its surrounding layout only show a toast.
     */
    public void  initVolumeViews(int volumeLevelFromDb, boolean volumeEnabledFromDb) {
        volumeLayout = (LinearLayout) findViewById(R.id.linearLayout_volume);
        volumeSeekBar = (SeekBar) findViewById(R.id.seekBar_volume);
        volumeValueText = (TextView) findViewById(R.id.textView_volumeSeekbar);
        volumeSwitch = (Switch) findViewById(R.id.switch_volume);
        volumeSwitchLayout = (RelativeLayout) findViewById(R.id.relativeLayout_switch_volume);

        volumeSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(SettingsActivity_initial.this, "Volume switch off is not available in FREE version. Please subscribe to PREMIUM version to access all locked features", Toast.LENGTH_LONG).show();
            }
        });

        volumeSwitch.setClickable(false);

        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The STREAM_ALARM maximum differs from device to device, so the bar range and the
        // free-version cut-off are worked out at run time.
        final int maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);

        // Progress runs from 0 to max - 1 so that progress + 1 covers the stream's range of 1 to
        // max; a maximum of 7 gives a bar of 0 to 6.
        volumeSeekBar.setMax(maxStreamVolume - 1);

        // The stored level is already 0-based, so it is used directly as progress.
        volumeSeekBar.setProgress((volumeLevelFromDb));

        int volumeLeveltest = volumeLevelFromDb + 1;
        // we add 1 to display level true to user e.g 0-14 becomes 1-15
        volumeValueText.setText("" + volumeLeveltest);

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Fields declared in the listener keep their values between callbacks, so the last
            // computed level is still there in onStopTrackingTouch.
            int volumeType1AndType2BreakPoint = maxStreamVolume;
            int volumeType1AndType2BreakPointMapping = volumeType1AndType2BreakPoint / 2;

            // free users can only select volumes from 4/5th of the maximum upwards
            int premiumCutOff = volumeType1AndType2BreakPoint * 4 / 5;

            int increase_volume_step = 1;

            int actualUserSelectedVolume = 0;

            //used for ui and saving to db
            int cuurentSnapShotVolume = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // increase_volume_step is 1, so the level is simply progress + 1.
                actualUserSelectedVolume = 1 + (progress * increase_volume_step);
                cuurentSnapShotVolume = actualUserSelectedVolume;

                // Example with a maximum stream volume of 15: premiumCutOff = 15 * 4 / 5 = 12.
                // Dragging to progress 5 gives level 6, which is below 12, so the bar is pushed
                // back to progress 11, which is level 12; volumeLevel becomes 12 and the toast
                // appears. Integer division rounds down: a maximum of 7 gives a cut-off of 5.
                if (actualUserSelectedVolume < premiumCutOff) {
                    //volume set to less than allowed limit. Only premium users can access
                    volumeSeekBar.setProgress(premiumCutOff - 1);
                    volumeLevel = premiumCutOff;
                    Toast.makeText(SettingsActivity_initial.this, "Lower volumes are not available on FREE version. Please subscribe to PREMIUM version to access complete volume range.", Toast.LENGTH_SHORT).show();
                } else {
                    // Only accepted levels update the displayed number and raise editsDone.
                    volumeLevel = actualUserSelectedVolume;

                    volumeValueText.setText("" + cuurentSnapShotVolume);
                    editsDone = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                /// convert from user choice to android understandable
                int finalVol = cuurentSnapShotVolume - 1;
                // Saves the last level computed by onProgressChanged, shifted back to the 0-based
                // scale that onCreate reads; a displayed level of 12 is stored as 11.
                Realm realm = Realm.getDefaultInstance();
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                // Every write in this class follows one pattern: open the default Realm, look up
                // the settings record again, change fields inside a transaction, commit and close.
                // The record is fetched fresh each time because a Realm object belongs to the
                // instance it was read from.
                realm.beginTransaction();
                alarmRecord.setMaxAlarmVolume(finalVol);
                realm.commitTransaction();
                realm.close();
            }
        });

        // setChecked runs before the change listener is attached, so drawing the stored state
        // neither writes it back nor raises editsDone.
        volumeSwitch.setChecked(volumeEnabledFromDb);

        if (volumeEnabledFromDb == true) {
            volumeLayout.setVisibility(View.VISIBLE);

        } else {
            volumeLayout.setVisibility(View.GONE);
        }

        // The listener writes the enabled state and shows or hides the bar layout whenever the
        // switch changes after this point.
        volumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editsDone = true;

                if (isChecked) {
                    volumeEnabled = true;
                    volumeLayout.setVisibility(View.VISIBLE);
                } else {
                    volumeEnabled = false;
                    volumeLayout.setVisibility(View.GONE);
                }
                Realm realm = Realm.getDefaultInstance();
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                alarmRecord.setMaxAlarmVolumeSwitch(volumeEnabled);
                realm.commitTransaction();
                realm.close();
            }
        });

    }

    /**
     * Besides the snooze bar this wires the overlay layouts for snooze, crescendo and vibrate,
     * each of which opens the premium dialog. The snooze bar shows the stored index but rejects
     * touches, and its switch is not clickable.
     */
    public void initSnoozeViews(int snoozeTimeFromDb, boolean snoozeEnabledUnused) {
        // overlay layouts: tapping a locked option shows the premium dialog
        snoozeSelectorLayout = (LinearLayout) findViewById(R.id.linearLayout_snoozeSelector);
        snoozeSelectorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPremiumDialog();
            }
        });

        crescendoSelectorLayout = (LinearLayout) findViewById(R.id.linearLayout_volumeCrescendoSelector);
        crescendoSelectorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPremiumDialog();
            }
        });

        vibratorSelectorLayout = (LinearLayout) findViewById(R.id.linearLayout_vibratorSelector);

        vibratorSelectorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPremiumDialog();
            }
        });

        // The snooze bar, its label and its switch are looked up here, after the overlays are
        // wired.
        snoozeLayout = (LinearLayout) findViewById(R.id.linearLayout_snooze);
        snoozeSeekBar = (SeekBar) findViewById(R.id.seekBar_snooze);
        snoozeValueText = (TextView) findViewById(R.id.textView_snoozeSeekbar);
        snoozeSwitch = (Switch) findViewById(R.id.switch_snooze);

        // six things we offer - 5 mins, 10 mins, 20 mins, 30 mins, 45 mins and 1 hr
        int levels = 6;
        snoozeSeekBar.setMax(levels - 1);
        // setProgress clamps to the range 0 to 5; a stored index outside it leaves the label text
        // from the layout unchanged because no case matches.
        snoozeSeekBar.setProgress(snoozeTimeFromDb);
        switch (snoozeTimeFromDb) {
            case 0:
                snoozeValueText.setText("5 min");
                break;
            case 1:
                snoozeValueText.setText("10 min");
                break;
            case 2:
                snoozeValueText.setText("20 min");
                break;
            case 3:
                snoozeValueText.setText("30 min");
                break;
            case 4:
                snoozeValueText.setText("45 min");
                break;
            case 5:
                snoozeValueText.setText("60 min");
                break;
        }

        // Returning true consumes every touch before the seek bar sees it, so the user cannot drag
        // it.
        snoozeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The change listener updates the label for any progress change, programmatic ones
        // included, and a finished drag stores the index; selectedSnoozeTime starts at 0 for this
        // listener.
        snoozeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int selectedSnoozeTime = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selectedSnoozeTime = progress;
                editsDone = true;
                switch (progress) {
                    case 0:
                        snoozeValueText.setText("5 min");
                        break;
                    case 1:
                        snoozeValueText.setText("10 min");
                        break;
                    case 2:
                        snoozeValueText.setText("20 min");
                        break;
                    case 3:
                        snoozeValueText.setText("30 min");
                        break;
                    case 4:
                        snoozeValueText.setText("45 min");
                        break;
                    case 5:
                        snoozeValueText.setText("60 min");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes the index 0 to 5, not minutes, to the record.
                Realm realm = Realm.getDefaultInstance();
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                alarmRecord.setAlarmSnooze(selectedSnoozeTime);
                realm.commitTransaction();
                realm.close();
            }
        });

        // Called before any listener exists for the switch, and the switch cannot be clicked
        // afterwards.
        snoozeSwitch.setChecked(snoozeEnabledUnused);

        snoozeSwitch.setClickable(false);
    }

    /**
     * Shows the stored vibrate flag on a switch that cannot be clicked and has no listener, so
     * this screen never changes it.
     */
    public void initVibrateView(boolean vibrationEnabled) {
        vibrateSwitch = (Switch) findViewById(R.id.switch_vibrate);

        vibrateSwitch.setChecked(vibrationEnabled);

        vibrateSwitch.setClickable(false);
    }

    /**
     * Both buttons are reset and the 24-hour button is then always drawn as selected; no stored
     * value is read for this group. The am/pm lock button routes to the premium dialog.
     */
    public void initTimeFormatViews() {
        amPmLabel = (TextView) findViewById(R.id.textView_am_pm_format);
        hours24Label = (TextView) findViewById(R.id.textView_24Hours_format);
        timeFormatTitleText = (TextView) findViewById(R.id.textView_timeFormat_settings);

        amPmButton = (Button) findViewById(R.id.button_am_pm_format);
        hours24Button = (Button) findViewById(R.id.button_24Hours_format);
        amPmLockButton = (Button) findViewById(R.id.button_am_pm_format_lock);

        // Both buttons are reset first, because updateTimeFormatSelection only paints the chosen
        // button and never deselects the other.
        deselectButton(hours24Button);
        deselectButton(amPmButton);

        updateTimeFormatSelection(R.id.button_24Hours_format);

        amPmButton.setOnClickListener(amPmClickListener);
        amPmLockButton.setOnClickListener(amPmClickListener);
        hours24Button.setOnClickListener(amPmClickListener);
    }

    /**
     * Every click in this group first raises editsDone. Only the lock button is handled further:
     * editsDone goes back to what it was so that opening the premium dialog does not count as an
     * edit.
     */
    private View.OnClickListener amPmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int clickedRadioButton_type = v.getId();
            boolean editedBefore = editsDone;
            editsDone = true;

            switch (clickedRadioButton_type) {
                case R.id.button_am_pm_format_lock:
                    editsDone = editedBefore;
                    showPremiumDialog();
                    break;
            }
        }
    };

    /**
     * Resets both buttons, then selects the one matching the stored type: 0 for day before, 1 for
     * on event day. Any other stored value leaves both deselected and selectedAllDayButton unset.
     */
    public void initAllDayViews(int allDayTimeFormatTypeFromDb) {
        allDayDayBeforeText = (TextView) findViewById(R.id.textView_allDayEvent_dayBefore);
        allDayOnEventDayText = (TextView) findViewById(R.id.textView_allDayEvent_onEventDay);

        allDayDayBeforeButton = (Button) findViewById(R.id.button_allDayEvent_dayBefore);
        allDayOnEventDayButton = (Button) findViewById(R.id.button_allDayEvent_onEventDay);
        allDayOnEventDayLockButton = (Button) findViewById(R.id.button_allDayEvent_onEventDay_lock);

        deselectButton(allDayDayBeforeButton);
        deselectButton(allDayOnEventDayButton);

        // The switch is on the stored value, not on ringTimeFormatType, which onCreate sets to the
        // same number just before.
        switch (allDayTimeFormatTypeFromDb) {
            case 0:
                updateAllDaySelection(R.id.button_allDayEvent_dayBefore);
                break;
            case 1:
                updateAllDaySelection(R.id.button_allDayEvent_onEventDay);
                break;
        }

        allDayDayBeforeButton.setOnClickListener(allDayClickListener);
        allDayOnEventDayButton.setOnClickListener(allDayClickListener);
        allDayOnEventDayLockButton.setOnClickListener(allDayClickListener);
    }

    /**
     * The lock button opens the premium dialog. Day-before, when not already selected, becomes the
     * chosen format: it is redrawn, the old button deselected and type 0 saved. editsDone is
     * raised for every click, including the lock button.
     */
    private View.OnClickListener allDayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int clickedRadioButton_type = v.getId();
            // editsDone is raised here before the switch, so the lock-button case also counts as
            // an edit in this group.
            editsDone = true;

            switch (clickedRadioButton_type) {
                case R.id.button_allDayEvent_onEventDay_lock:
                    showPremiumDialog();
                    break;
                case R.id.button_allDayEvent_dayBefore:
                    if (selectedAllDayButton != allDayDayBeforeButton) {
                        ringTimeFormatType = 0;
                        // prePressButton must be read before updateAllDaySelection, which
                        // reassigns selectedAllDayButton to the new button.
                        Button prePressButton = selectedAllDayButton;

                        updateAllDaySelection(clickedRadioButton_type);

                        deselectButton(prePressButton);

                        // Only reached when the selection really changed, so repeated taps on
                        // day-before do not write to Realm.
                        Realm realm = Realm.getDefaultInstance();
                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                        realm.beginTransaction();
                        alarmRecord.setAllDayOption(ringTimeFormatType);
                        realm.commitTransaction();
                        realm.close();
                    }
                    break;
            }
        }
    };

    /**
     * Same pattern as snooze with ten steps: the bar ignores touches, the switch is not clickable,
     * and crescendoLevel mirrors the bar's index for the rest of the class.
     */
    public void initCrescendoViews(int crescendoTimeFromDb, boolean crescendoEnabledUnused) {
        crescendoLayout = (LinearLayout) findViewById(R.id.linearLayout_volumeCrescendo);
        crescendoSeekBar = (SeekBar) findViewById(R.id.seekBar_volumeCrescendo);
        crescendoValueText = (TextView) findViewById(R.id.textView_volumeCrescendoSeekbar);
        crescendoSwitch = (Switch) findViewById(R.id.switch_volumeCrescendo);

        // Max 9 gives ten indexes, matching the ten labels below; the index is the value stored in
        // the record, not a number of seconds.
        crescendoSeekBar.setMax(9);
        crescendoSeekBar.setProgress(crescendoTimeFromDb);
        switch (crescendoTimeFromDb) {
            case 0:
                crescendoValueText.setText("15 sec");
                break;
            case 1:
                crescendoValueText.setText("30 sec");
                break;
            case 2:
                crescendoValueText.setText("1 min");
                break;
            case 3:
                crescendoValueText.setText("2 min");
                break;
            case 4:
                crescendoValueText.setText("4 min");
                break;
            case 5:
                crescendoValueText.setText("10 min");
                break;
            case 6:
                crescendoValueText.setText("20 min");
                break;
            case 7:
                crescendoValueText.setText("30 min");
                break;
            case 8:
                crescendoValueText.setText("45 min");
                break;
            case 9:
                crescendoValueText.setText("60 min");
                break;
        }

        // Same touch-consuming listener as the snooze bar, so the crescendo bar shows its stored
        // value but cannot be dragged.
        crescendoSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // selectedCrescendoTime starts at 0 and follows every progress change; it is what
        // onStopTrackingTouch saves.
        crescendoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int selectedCrescendoTime = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selectedCrescendoTime = progress;
                crescendoLevel = progress;

                editsDone = true;
                switch (progress) {
                    case 0:
                        crescendoValueText.setText("15 sec");
                        break;
                    case 1:
                        crescendoValueText.setText("30 sec");
                        break;
                    case 2:
                        crescendoValueText.setText("1 min");
                        break;
                    case 3:
                        crescendoValueText.setText("2 min");
                        break;
                    case 4:
                        crescendoValueText.setText("4 min");
                        break;
                    case 5:
                        crescendoValueText.setText("10 min");
                        break;
                    case 6:
                        crescendoValueText.setText("20 min");
                        break;
                    case 7:
                        crescendoValueText.setText("30 min");
                        break;
                    case 8:
                        crescendoValueText.setText("45 min");
                        break;
                    case 9:
                        crescendoValueText.setText("60 min");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Realm realm = Realm.getDefaultInstance();
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                alarmRecord.setAlarmVolumeCrescendo(selectedCrescendoTime);
                realm.commitTransaction();
                realm.close();
            }
        });

        crescendoSwitch.setChecked(crescendoEnabledUnused);

        crescendoSwitch.setClickable(false);
    }

    /**
     * Draws the three unattended-alarm options from the stored approach and shows only the
     * seek-bar layout that belongs to it, then sets up the auto-snooze and auto-dismiss bars from
     * their stored indexes. Releasing either bar also writes its approach to the record, 1 for
     * auto snooze and 2 for auto dismiss, together with its level.
     */
    private void initUnattendedViews(int selectedApproachFromDb, boolean crescendoEnabledUnused, int autoSnoozeLevelFromDb, int autoDismissLevelFromDb) {
        //text view for button names
        defaultButtonText = (TextView) findViewById(R.id.textView_buttonDefault_settings);
        autoSnoozeButtonText = (TextView) findViewById(R.id.textView_buttonAutoSnooze_settings);
        autoDismissButtonText = (TextView) findViewById(R.id.textView_buttonAutoDismiss_settings);
        unattendedTitleText = (TextView) findViewById(R.id.textView_unattendedAlarms_settings);
        //button for three options of unattended alarms behavior
        defaultButton = (Button) findViewById(R.id.button_default_settings);
        autoSnoozeButton = (Button) findViewById(R.id.button_autoSnooze_settings);
        autoDismissButton = (Button) findViewById(R.id.button_autoDismiss_settings);
        autoDismissLockButton = (Button) findViewById(R.id.button_autoDismiss_settings_lock);
        //seekbar to display choices
        autoSnoozeSeekBar = (SeekBar) findViewById(R.id.seekBar_unattendedAlarms_autoSnooze_settings);
        autoDismissSeekBar = (SeekBar) findViewById(R.id.seekBar_unattendedAlarms_autoDismiss_settings);
        //lock button of the locked auto snooze option
        autoSnoozeLockButton = (Button) findViewById(R.id.button_autoSnooze_settings_lock);
        //layout holding respective seekbar
        autoSnoozeSeekLayout = (LinearLayout) findViewById(R.id.linearLayout_unattendedAlarms_seekbar_autoSnooze_settings);
        // Both layouts start hidden so that only the stored approach's layout is revealed by the
        // switch below; approach 0 shows neither.
        autoSnoozeSeekLayout.setVisibility(View.GONE);
        autoDismissSeekLayout = (LinearLayout) findViewById(R.id.linearLayout_unattendedAlarms_seekbar_autoDismiss_settings);
        autoDismissSeekLayout.setVisibility(View.GONE);

        //initial deselection of all buttons so that the user's selected approach can be selected
        deselectButton(defaultButton);
        deselectButton(autoSnoozeButton);
        deselectButton(autoDismissButton);

        // Each case paints its button selected through updateUnattendedSelection after all three
        // were reset just above.
        switch (selectedApproachFromDb) {
            case 0:
                updateUnattendedSelection(R.id.button_default_settings);
                break;
            case 1:
                updateUnattendedSelection(R.id.button_autoSnooze_settings);
                autoSnoozeSeekLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                updateUnattendedSelection(R.id.button_autoDismiss_settings);
                autoDismissSeekLayout.setVisibility(View.VISIBLE);
                break;
        }

        autoSnoozeButton.setOnClickListener(unattendedClickListener);
        defaultButton.setOnClickListener(unattendedClickListener);
        autoDismissLockButton.setOnClickListener(unattendedClickListener);
        autoSnoozeLockButton.setOnClickListener(unattendedClickListener);

        // The bar is looked up again here; it is the same view found earlier in this method.
        autoSnoozeSeekBar = (SeekBar) findViewById(R.id.seekBar_unattendedAlarms_autoSnooze_settings);
        autoSnoozeValueText = (TextView) findViewById(R.id.textView_unattendedAlarmsSeekbar_autoSnooze_settings);

        /*
        select between 15,30 sec - 1,2, 4, 10, 20,30, 45 and 60 mins
         */
        int levels = 10;
        // Ten indexes map to 15 s, 30 s, 1, 2, 4, 10, 20, 30, 45 and 60 min; the index, not a
        // duration, is what gets stored.
        autoSnoozeSeekBar.setMax(levels - 1);
        autoSnoozeSeekBar.setProgress(autoSnoozeLevelFromDb);
        autoSnoozeProgress = autoSnoozeLevelFromDb;
        switch (autoSnoozeLevelFromDb) {
            case 0:
                autoSnoozeValueText.setText("15 sec");
                break;
            case 1:
                autoSnoozeValueText.setText("30 sec");
                break;
            case 2:
                autoSnoozeValueText.setText("1 min");
                break;
            case 3:
                autoSnoozeValueText.setText("2 min");
                break;
            case 4:
                autoSnoozeValueText.setText("4 min");
                break;
            case 5:
                autoSnoozeValueText.setText("10 min");
                break;
            case 6:
                autoSnoozeValueText.setText("20 min");
                break;
            case 7:
                autoSnoozeValueText.setText("30 min");
                break;
            case 8:
                autoSnoozeValueText.setText("45 min");
                break;
            case 9:
                autoSnoozeValueText.setText("60 min");
                break;
        }

        // Every progress change updates both level fields and the label and raises editsDone; the
        // record is written only when the drag ends.
        autoSnoozeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                autoSnoozeLevel = progress;
                autoSnoozeProgress = progress;

                editsDone = true;
                switch (progress) {
                    case 0:
                        autoSnoozeValueText.setText("15 sec");
                        break;
                    case 1:
                        autoSnoozeValueText.setText("30 sec");
                        break;
                    case 2:
                        autoSnoozeValueText.setText("1 min");
                        break;
                    case 3:
                        autoSnoozeValueText.setText("2 min");
                        break;
                    case 4:
                        autoSnoozeValueText.setText("4 min");
                        break;
                    case 5:
                        autoSnoozeValueText.setText("10 min");
                        break;
                    case 6:
                        autoSnoozeValueText.setText("20 min");
                        break;
                    case 7:
                        autoSnoozeValueText.setText("30 min");
                        break;
                    case 8:
                        autoSnoozeValueText.setText("45 min");
                        break;
                    case 9:
                        autoSnoozeValueText.setText("60 min");
                        break;

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writing type 1 here means that releasing this bar also stores auto snooze as the
                // approach, alongside the level.
                Realm realm = Realm.getDefaultInstance();
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                alarmRecord.setUnattendedAlarmsType(1);
                alarmRecord.setUnattendedAlarmsAutoSnoozeLevel(autoSnoozeLevel);
                realm.commitTransaction();
                realm.close();
            }
        });

        autoDismissSeekBar = (SeekBar) findViewById(R.id.seekBar_unattendedAlarms_autoDismiss_settings);
        autoDismissValueText = (TextView) findViewById(R.id.textView_unattendedAlarmsSeekbar_autoDismiss_settings);

        /*
        select between 15,30 sec - 1,2, 4, 10, 20,30, 45 and 60 mins
         */
        int levelsAutoDismiss = 10;
        autoDismissSeekBar.setMax(levelsAutoDismiss - 1);
        // Same ten-index scale as auto snooze; autoDismissProgress starts at the stored index.
        autoDismissSeekBar.setProgress(autoDismissLevelFromDb);
        autoDismissProgress = autoDismissLevelFromDb;
        switch (autoDismissLevelFromDb) {
            case 0:
                autoDismissValueText.setText("15 sec");
                break;
            case 1:
                autoDismissValueText.setText("30 sec");
                break;
            case 2:
                autoDismissValueText.setText("1 min");
                break;
            case 3:
                autoDismissValueText.setText("2 min");
                break;
            case 4:
                autoDismissValueText.setText("4 min");
                break;
            case 5:
                autoDismissValueText.setText("10 min");
                break;
            case 6:
                autoDismissValueText.setText("20 min");
                break;
            case 7:
                autoDismissValueText.setText("30 min");
                break;
            case 8:
                autoDismissValueText.setText("45 min");
                break;
            case 9:
                autoDismissValueText.setText("60 min");
                break;
        }

        // Each progress change updates autoDismissLevel, which onSaveInstanceState saves and the
        // release handler writes, and raises editsDone.
        autoDismissSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                autoDismissLevel = progress;
                autoDismissProgress = progress;
                editsDone = true;

                switch (progress) {
                    case 0:
                        autoDismissValueText.setText("15 sec");
                        break;
                    case 1:
                        autoDismissValueText.setText("30 sec");
                        break;
                    case 2:
                        autoDismissValueText.setText("1 min");
                        break;
                    case 3:
                        autoDismissValueText.setText("2 min");
                        break;
                    case 4:
                        autoDismissValueText.setText("4 min");
                        break;
                    case 5:
                        autoDismissValueText.setText("10 min");
                        break;
                    case 6:
                        autoDismissValueText.setText("20 min");
                        break;
                    case 7:
                        autoDismissValueText.setText("30 min");
                        break;
                    case 8:
                        autoDismissValueText.setText("45 min");
                        break;
                    case 9:
                        autoDismissValueText.setText("60 min");
                        break;

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writing type 2 here means that releasing this bar also stores auto dismiss as
                // the approach, alongside the level.
                Realm realm = Realm.getDefaultInstance();
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                alarmRecord.setUnattendedAlarmsType(2);
                alarmRecord.setUnattendedAlarmsAutoDismissLevel(autoDismissLevel);
                realm.commitTransaction();
                realm.close();
            }
        });
    }

    /**
     * Shows the pre-alert container, draws the stored level and on/off state, and attaches the bar
     * and switch listeners. The switch state is stored as the integer flag that onCreate turns
     * back into a boolean.
     */
    private void initPreAlertViews(int preAlertLevelFromDb, boolean preAlertEnabledFromDb) {
        preAlertContainer = (LinearLayout) findViewById(R.id.linearLayout_preAlertAlarm_container);
        // The container is made visible whatever is stored; whether the bar inside shows depends
        // on the stored switch state.
        preAlertContainer.setVisibility(View.VISIBLE);
        preAlertLayout = (LinearLayout) findViewById(R.id.linearLayout_preAlertAlarm);
        preAlertSeekBar = (SeekBar) findViewById(R.id.seekBar_preAlertAlarm);
        preAlertValueText = (TextView) findViewById(R.id.textView_preAlertAlarmSeekbar);
        preAlertSwitch = (Switch) findViewById(R.id.switch_preAlertAlarm);

        // Max 8 gives nine indexes, from 15 minutes to 24 hours before the event starts.
        preAlertSeekBar.setMax(8);
        preAlertSeekBar.setProgress(preAlertLevelFromDb);
        switch (preAlertLevelFromDb) {
            case 0:
                preAlertValueText.setText("15 min before event starts");
                break;
            case 1:
                preAlertValueText.setText("30 min before event starts");
                break;
            case 2:
                preAlertValueText.setText("45 min before event starts");
                break;
            case 3:
                preAlertValueText.setText("1 hour before event starts");
                break;
            case 4:
                preAlertValueText.setText("2 hrs before event starts");
                break;
            case 5:
                preAlertValueText.setText("3 hrs before event starts");
                break;
            case 6:
                preAlertValueText.setText("6 hrs before event starts");
                break;
            case 7:
                preAlertValueText.setText("12 hrs before event starts");
                break;
            case 8:
                preAlertValueText.setText("24 hrs before event starts");
                break;
        }

        // Unlike the snooze and crescendo bars, this one accepts touches, so the floor below is
        // what limits free users.
        preAlertSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int selectedPreAlertLevel = 0;

            // free users can't pick the two lowest levels
            int premiumCutOff = 3;

            // The level is 1 + progress, so progress 0 gives 1 and progress 1 gives 2, both below
            // the cut-off of 3.
            int levelBase = 1;

            int levelStep = 1;

            int actualUserSelectedLevel = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                actualUserSelectedLevel = levelBase + levelStep * progress;

                // Example: dragging to progress 1 gives level 2, so the bar is pushed to progress
                // 2, the 45-minute option, and the toast appears. Progress 2 and above are
                // accepted.
                if (actualUserSelectedLevel < premiumCutOff) {
                    preAlertSeekBar.setProgress(premiumCutOff - 1);
                    Toast.makeText(SettingsActivity_initial.this, "Lower values i.e before 15/30 mins are not available on FREE version. Please subscribe to PREMIUM version to access these.", Toast.LENGTH_SHORT).show();
                } else {
                    // Only accepted progress updates selectedPreAlertLevel, so the value saved on
                    // release is the last accepted index.
                    selectedPreAlertLevel = progress;
                    preAlertLevel = progress;
                    editsDone = true;
                    switch (progress) {
                        case 0:
                            preAlertValueText.setText("15 min before event starts");
                            break;
                        case 1:
                            preAlertValueText.setText("30 min before event starts");
                            break;
                        case 2:
                            preAlertValueText.setText("45 min before event starts");
                            break;
                        case 3:
                            preAlertValueText.setText("1 hour before event starts");
                            break;
                        case 4:
                            preAlertValueText.setText("2 hrs before event starts");
                            break;
                        case 5:
                            preAlertValueText.setText("3 hrs before event starts");
                            break;
                        case 6:
                            preAlertValueText.setText("6 hrs before event starts");
                            break;
                        case 7:
                            preAlertValueText.setText("12 hrs before event starts");
                            break;
                        case 8:
                            preAlertValueText.setText("24 hrs before event starts");
                            break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Realm realm = Realm.getDefaultInstance();
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                alarmRecord.setPreAlertAlarm(selectedPreAlertLevel);
                realm.commitTransaction();
                realm.close();
            }
        });

        // setChecked comes before the listener is attached, so drawing the stored state neither
        // saves it nor raises editsDone.
        preAlertSwitch.setChecked(preAlertEnabledFromDb);

        if (preAlertEnabledFromDb) {
            preAlertLayout.setVisibility(View.VISIBLE);
            preAlertValueText.setVisibility(View.VISIBLE);
        } else {
            preAlertLayout.setVisibility(View.GONE);
            preAlertValueText.setVisibility(View.GONE);
        }

        // The bar layout and its value text are always shown or hidden together, both at start-up
        // and in this listener.
        preAlertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editsDone = true;
                // 999 marks the option as enabled, 0 as disabled
                int enabledFlag = 0;
                if (isChecked) {
                    preAlertEnabled = true;
                    preAlertLayout.setVisibility(View.VISIBLE);
                    preAlertValueText.setVisibility(View.VISIBLE);
                    enabledFlag = 999;
                } else {
                    preAlertEnabled = false;
                    preAlertLayout.setVisibility(View.GONE);
                    preAlertValueText.setVisibility(View.GONE);
                }
                Realm realm = Realm.getDefaultInstance();
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                alarmRecord.setPreAlertAlarmState(enabledFlag);
                realm.commitTransaction();
                realm.close();
            }
        });
    }

    /**
     * Draws the conflict alert time from an index of 0 to 15, where the shown hour is 6 + index:
     * index 4 reads 10:00 hrs and 15 reads 21:00 hrs. The index is saved when a drag ends, and the
     * switch stores the integer flag and shows or hides the bar layout.
     */
    private void initConflictViews(int conflictLevelFromDb, boolean conflictEnabledFromDb) {
        conflictContainer = (LinearLayout) findViewById(R.id.linearLayout_conflictingAlarmsAlert_container);
        conflictLayout = (LinearLayout) findViewById(R.id.linearLayout_conflictingAlarmsAlert);
        conflictSeekBar = (SeekBar) findViewById(R.id.seekBar_conflictingAlarmsAlert);
        conflictValueText = (TextView) findViewById(R.id.textView_conflictingAlarmsAlertSeekbar);
        conflictSwitch = (Switch) findViewById(R.id.switch_conflictingAlarmsAlert);

        conflictSeekBar.setMax(15);
        conflictSeekBar.setProgress(conflictLevelFromDb);
        switch (conflictLevelFromDb) {
            case 0:
                conflictValueText.setText("06:00 hrs");
                break;
            case 1:
                conflictValueText.setText("07:00 hrs");
                break;
            case 2:
                conflictValueText.setText("08:00 hrs");
                break;
            case 3:
                conflictValueText.setText("09:00 hrs");
                break;
            case 4:
                conflictValueText.setText("10:00 hrs");
                break;
            case 5:
                conflictValueText.setText("11:00 hrs");
                break;
            case 6:
                conflictValueText.setText("12:00 hrs");
                break;
            case 7:
                conflictValueText.setText("13:00 hrs");
                break;
            case 8:
                conflictValueText.setText("14:00 hrs");
                break;
            case 9:
                conflictValueText.setText("15:00 hrs");
                break;
            case 10:
                conflictValueText.setText("16:00 hrs");
                break;
            case 11:
                conflictValueText.setText("17:00 hrs");
                break;
            case 12:
                conflictValueText.setText("18:00 hrs");
                break;
            case 13:
                conflictValueText.setText("19:00 hrs");
                break;
            case 14:
                conflictValueText.setText("20:00 hrs");
                break;
            case 15:
                conflictValueText.setText("21:00 hrs");
                break;
        }

        // No free-version floor applies here: every index is accepted and mirrored in
        // conflictLevel.
        conflictSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int selectedConflictLevel = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selectedConflictLevel = progress;
                conflictLevel = progress;
                editsDone = true;
                switch (progress) {
                    case 0:
                        conflictValueText.setText("06:00 hrs");
                        break;
                    case 1:
                        conflictValueText.setText("07:00 hrs");
                        break;
                    case 2:
                        conflictValueText.setText("08:00 hrs");
                        break;
                    case 3:
                        conflictValueText.setText("09:00 hrs");
                        break;
                    case 4:
                        conflictValueText.setText("10:00 hrs");
                        break;
                    case 5:
                        conflictValueText.setText("11:00 hrs");
                        break;
                    case 6:
                        conflictValueText.setText("12:00 hrs");
                        break;
                    case 7:
                        conflictValueText.setText("13:00 hrs");
                        break;
                    case 8:
                        conflictValueText.setText("14:00 hrs");
                        break;
                    case 9:
                        conflictValueText.setText("15:00 hrs");
                        break;
                    case 10:
                        conflictValueText.setText("16:00 hrs");
                        break;
                    case 11:
                        conflictValueText.setText("17:00 hrs");
                        break;
                    case 12:
                        conflictValueText.setText("18:00 hrs");
                        break;
                    case 13:
                        conflictValueText.setText("19:00 hrs");
                        break;
                    case 14:
                        conflictValueText.setText("20:00 hrs");
                        break;
                    case 15:
                        conflictValueText.setText("21:00 hrs");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Realm realm = Realm.getDefaultInstance();
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                alarmRecord.setConflictingAlarmsAlert(selectedConflictLevel);
                realm.commitTransaction();
                realm.close();
            }
        });

        conflictSwitch.setChecked(conflictEnabledFromDb);

        if (conflictEnabledFromDb) {
            conflictLayout.setVisibility(View.VISIBLE);
        } else {
            conflictLayout.setVisibility(View.GONE);
        }

        // The switch writes 999 when turned on and 0 when off, the two values onCreate recognises.
        conflictSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 999 marks the option as enabled, 0 as disabled
                int enabledFlag = 0;
                if (isChecked) {
                    conflictEnabled = true;
                    conflictLayout.setVisibility(View.VISIBLE);
                    enabledFlag = 999;
                } else {
                    conflictEnabled = false;
                    conflictLayout.setVisibility(View.GONE);
                }
                Realm realm = Realm.getDefaultInstance();
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                realm.beginTransaction();
                alarmRecord.setConflictingAlarmsAlertState(enabledFlag);
                realm.commitTransaction();
                realm.close();
            }
        });
    }

    /**
     * Writes the sound-source type and its key in one transaction: a URI string for types 1 and 2,
     * a MediaStore file path for type 3. onCreate reads both back through getRingtoneType and
     * getRingtonePath.
     */
    public void saveRingtone(int ringtoneType, String ringtoneUri) {
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        realm.beginTransaction();
        alarmRecord.setSelectedRingtoneType(ringtoneType);
        alarmRecord.setSelectedRingtoneUri(ringtoneUri);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Draws the stored sound at start-up. All three buttons are reset, then the button for the
     * stored type gets the selected background, its label the highlight, and the label text
     * becomes the title of the matching ringtone, alarm sound or music file. A type outside 1 to 3
     * leaves all three buttons deselected and the default ringtone title in place.
     */
    private void updateRingtoneSelection(int ringtoneType, String ringtonePath) {
        ArrayList<TextView> buttonTextList = new ArrayList<TextView>();
        buttonTextList.add(ringtonesLabel);
        buttonTextList.add(alarmsLabel);
        buttonTextList.add(musicFilesLabel);

        // Resetting all three first means each branch only has to paint its own button as
        // selected.
        deselectButton(ringtonesButton);
        deselectButton(alarmsButton);
        deselectButton(musicFilesButton);

        int indexOfSelection = 0;
        if (ringtoneType == 1 || ringtoneType == 2) {
            // The raw stored value is shown first and replaced by the resolved title in both
            // branches below.
            selectedRingtoneText.setText(ringtonePath);
            if (ringtoneType == 1) {
                Uri currentSelectionUri = Uri.parse(ringtonePath);
                RingtoneManager ringtoneManager = new RingtoneManager(this);
                ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
                Cursor ringtoneCursor = ringtoneManager.getCursor();
                int ringtoneCount = 0;

                // Linear scan over the whole list; the counter equals the cursor position, and
                // without a match the first title, index 0, is shown.
                while (ringtoneCursor.moveToNext()) {
                    if (currentSelectionUri.equals(ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()))) {
                        indexOfSelection = ringtoneCount;
                    }
                    ringtoneCount++;
                }
                ringtoneCursor.moveToPosition(indexOfSelection);
                String ringtoneName = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(ringtoneName);

                Drawable selectedRingtoneType_rectangle = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(ringtonesButton, selectedRingtoneType_rectangle);
                setListTextColor(buttonTextList, this);
                setTextColorSelected(ringtonesLabel, this);

                Drawable deSelectedPrePressButton_background = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.background_radio_button_unchecked_white));
                DrawableCompat.setTint(deSelectedPrePressButton_background, (ContextCompat.getColor(this, R.color.colorOffWhite)));
                AlarmScheduler.setBackgroundCompat(alarmsButton, deSelectedPrePressButton_background);
                AlarmScheduler.setBackgroundCompat(musicFilesButton, deSelectedPrePressButton_background);
            } else if (ringtoneType == 2) {
                Uri currentSelectionUri = Uri.parse(ringtonePath);
                RingtoneManager ringtoneManager = new RingtoneManager(this);
                ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
                Cursor ringtoneCursor = ringtoneManager.getCursor();
                int ringtoneCount = 0;

                while (ringtoneCursor.moveToNext()) {
                    if (currentSelectionUri.equals(ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()))) {
                        indexOfSelection = ringtoneCount;
                    }
                    ringtoneCount++;
                }
                ringtoneCursor.moveToPosition(indexOfSelection);
                String ringtoneName = ringtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(ringtoneName);

                Drawable selectedRingtoneType_rectangle = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(alarmsButton, selectedRingtoneType_rectangle);
                setListTextColor(buttonTextList, this);
                setTextColorSelected(alarmsLabel, this);

                Drawable deSelectedPrePressButton_background = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.background_radio_button_unchecked_white));
                DrawableCompat.setTint(deSelectedPrePressButton_background, (ContextCompat.getColor(this, R.color.colorOffWhite)));
                AlarmScheduler.setBackgroundCompat(ringtonesButton, deSelectedPrePressButton_background);
                AlarmScheduler.setBackgroundCompat(musicFilesButton, deSelectedPrePressButton_background);
            }
        } else if (ringtoneType == 3) {
            // Same query and sort order as the music picker, so the row found here is the row the
            // picker would preselect.
            ContentResolver cr = this.getContentResolver();
            String sortOrder = "LOWER(" + android.provider.MediaStore.Audio.Media.TITLE + ") ASC";
            String[] projection = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA};
            Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
            int musicFileCount = 0;

            // ringtonePath is non-null here because initRingtoneViews replaces null with an empty
            // string.
            while (cursor.moveToNext()) {
                if (ringtonePath.equals(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)))) {
                    indexOfSelection = musicFileCount;
                }
                musicFileCount++;
            }
            // Without a match the cursor moves to row 0 and that row's display name is shown.
            cursor.moveToPosition(indexOfSelection);
            selectedRingtoneText.setText(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));

            // if we have saved the cursor, it will need to be closed
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
            }

            // Only the music button receives the selected background; the other two get the tinted
            // unselected one.
            Drawable selectedRingtoneType_rectangle = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
            AlarmScheduler.setBackgroundCompat(musicFilesButton, selectedRingtoneType_rectangle);
            setListTextColor(buttonTextList, this);
            setTextColorSelected(musicFilesLabel, this);

            Drawable deSelectedPrePressButton_background = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.background_radio_button_unchecked_white));
            DrawableCompat.setTint(deSelectedPrePressButton_background, (ContextCompat.getColor(this, R.color.colorOffWhite)));
            AlarmScheduler.setBackgroundCompat(ringtonesButton, deSelectedPrePressButton_background);
            AlarmScheduler.setBackgroundCompat(alarmsButton, deSelectedPrePressButton_background);
        }
    }

    /**
     * Handles the default option, the two lock buttons and the auto-dismiss option. Choosing a new
     * option redraws the group, shows only the matching seek-bar layout and writes the approach to
     * the record. The lock buttons open the premium dialog and put editsDone back to what it was,
     * so that alone does not count as an edit. Re-selecting the current option changes nothing.
     */
    private View.OnClickListener unattendedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int clickedRadioButton_type = v.getId();
            boolean editedBefore = editsDone;
            editsDone = true;

            switch (clickedRadioButton_type) {
                case R.id.button_default_settings:
                    //check to see if user has changed selection. If yes then only update UI and db
                    if (selectedUnattendedButton != defaultButton) {
                        unattendedAlarmsType = 0;
                        unattendedTypeBackup = 0;

                        // Captures the old button before updateUnattendedSelection moves
                        // selectedUnattendedButton to the new one.
                        Button prePressButton = selectedUnattendedButton;
                        updateUnattendedSelection(clickedRadioButton_type);
                        deselectButton(prePressButton);
                        autoSnoozeSeekLayout.setVisibility(View.GONE);
                        autoDismissSeekLayout.setVisibility(View.GONE);

                        Realm realm = Realm.getDefaultInstance();
                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                        realm.beginTransaction();
                        alarmRecord.setUnattendedAlarmsType(0);
                        realm.commitTransaction();
                        realm.close();
                    }

                    break;

                // Both lock buttons behave the same: no selection change and no Realm write, just
                // the premium dialog.
                case R.id.button_autoSnooze_settings_lock:
                    editsDone = editedBefore;
                    showPremiumDialog();
                    break;

                case R.id.button_autoDismiss_settings_lock:
                    editsDone = editedBefore;
                    showPremiumDialog();
                    break;
                case R.id.button_autoDismiss_settings:

                    // Auto dismiss is written as type 2, and only its seek-bar layout stays
                    // visible.
                    if (selectedUnattendedButton != autoDismissButton) {
                        unattendedAlarmsType = 2;
                        unattendedTypeBackup = unattendedAlarmsType;

                        Button prePressButton = selectedUnattendedButton;
                        updateUnattendedSelection(clickedRadioButton_type);
                        deselectButton(prePressButton);
                        // show auto dismiss seek and hide auto snooze seek
                        autoSnoozeSeekLayout.setVisibility(View.GONE);
                        autoDismissSeekLayout.setVisibility(View.VISIBLE);
                        Realm realm = Realm.getDefaultInstance();
                        AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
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
         * Paints the button for the given view id as selected, records it in
         * selectedUnattendedButton and highlights its label after resetting all three labels. It
         * does not deselect the previous button; callers do that with the button they captured
         * beforehand. An id with no case changes nothing.
         */
        private void updateUnattendedSelection(int typeSelected) {
            ArrayList<TextView> buttonTextList = new ArrayList<TextView>();
            // add all button texts to list
            buttonTextList.add(defaultButtonText);
            buttonTextList.add(autoSnoozeButtonText);
            buttonTextList.add(autoDismissButtonText);

            switch (typeSelected) {
                case R.id.button_default_settings:
                    defaultButton.setTextColor(Color.WHITE);
                    // update button color
                    Drawable selectedRingtoneType_rectangle = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                    AlarmScheduler.setBackgroundCompat(defaultButton, selectedRingtoneType_rectangle);
                    selectedUnattendedButton = defaultButton;

                    setListTextColor(buttonTextList, SettingsActivity_initial.this);
                    defaultButtonText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                    break;
                case R.id.button_autoSnooze_settings:
                    autoSnoozeButton.setTextColor(Color.WHITE);

                    // update button color
                    Drawable selectedRingtoneType_rectangle0 = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                    AlarmScheduler.setBackgroundCompat(autoSnoozeButton, selectedRingtoneType_rectangle0);
                    selectedUnattendedButton = autoSnoozeButton;

                    setListTextColor(buttonTextList, SettingsActivity_initial.this);
                    autoSnoozeButtonText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                    break;

                case R.id.button_autoDismiss_settings:
                    autoDismissButton.setTextColor(Color.WHITE);

                    // update button color
                    Drawable selectedRingtoneType_rectangle1 = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                    AlarmScheduler.setBackgroundCompat(autoDismissButton, selectedRingtoneType_rectangle1);
                    selectedUnattendedButton = autoDismissButton;

                    setListTextColor(buttonTextList, SettingsActivity_initial.this);
                    autoDismissButtonText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                    break;
            }
        }

    /**
     * Gives a button the unselected look: highlight-coloured text on a wrapped radio background
     * tinted off-white. The button must not be null.
     */
    private void deselectButton(Button prePressButton) {
        prePressButton.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));

        Drawable prePressButton_rectangle = ContextCompat.getDrawable(this, R.drawable.background_radio_button_unchecked_white);
        Drawable deSelectedPrePressButton_background = DrawableCompat.wrap(prePressButton_rectangle);
        DrawableCompat.setTint(deSelectedPrePressButton_background, (ContextCompat.getColor(this, R.color.colorOffWhite)));
        AlarmScheduler.setBackgroundCompat(prePressButton, deSelectedPrePressButton_background);
    }

    /**
     * Same paint-and-record pattern as updateUnattendedSelection for the two time-format buttons,
     * tracked in selectedTimeFormatButton.
     */
    private void updateTimeFormatSelection(int typeSelected) {
        ArrayList<TextView> buttonTextList = new ArrayList<TextView>();
        // add all button texts to list
        buttonTextList.add(amPmLabel);
        buttonTextList.add(hours24Label);

        switch (typeSelected) {
            case R.id.button_am_pm_format:
                amPmButton.setTextColor(Color.WHITE);

                // update button color
                Drawable selectedRingtoneType_rectangle = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(amPmButton, selectedRingtoneType_rectangle);
                selectedTimeFormatButton = amPmButton;

                setListTextColor(buttonTextList, SettingsActivity_initial.this);
                amPmLabel.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            case R.id.button_24Hours_format:
                hours24Button.setTextColor(Color.WHITE);
                // update button color
                Drawable selectedRingtoneType_rectangle0 = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(hours24Button, selectedRingtoneType_rectangle0);
                selectedTimeFormatButton = hours24Button;

                setListTextColor(buttonTextList, SettingsActivity_initial.this);
                hours24Label.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
        }
    }

    /**
     * Same paint-and-record pattern for the two all-day buttons. It sets selectedAllDayButton,
     * which allDayClickListener compares to skip repeated taps.
     */
    private void updateAllDaySelection(int typeSelected) {
        ArrayList<TextView> buttonTextList = new ArrayList<TextView>();
        // add all button texts to list
        buttonTextList.add(allDayDayBeforeText);
        buttonTextList.add(allDayOnEventDayText);

        switch (typeSelected) {
            case R.id.button_allDayEvent_dayBefore:
                allDayDayBeforeButton.setTextColor(Color.WHITE);
                // update button color
                Drawable selectedRingtoneType_rectangle = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(allDayDayBeforeButton, selectedRingtoneType_rectangle);
                selectedAllDayButton = allDayDayBeforeButton;

                setListTextColor(buttonTextList, SettingsActivity_initial.this);
                allDayDayBeforeText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            case R.id.button_allDayEvent_onEventDay:
                allDayOnEventDayButton.setTextColor(Color.WHITE);
                // update button color
                Drawable selectedRingtoneType_rectangle0 = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(allDayOnEventDayButton, selectedRingtoneType_rectangle0);
                selectedAllDayButton = allDayOnEventDayButton;

                setListTextColor(buttonTextList, SettingsActivity_initial.this);
                allDayOnEventDayText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
        }
    }

    /**
     * Queues a one-off broadcast to WakefulBCastReceiver_setUpReminders_withoutSoFiEntries one
     * second from now through AlarmScheduler.setExactAlarm. The request code comes from an alarmId
     * counter in the default SharedPreferences that advances on every call: MyApplication starts it
     * at 1, so the first call uses 1 and stores 2, and the next uses 2. Each call therefore gets
     * its own PendingIntent instead of updating an earlier one.
     */
    private void scheduleReminderAlarm() {
        Intent alarmIntent_thread_smsmms_delete = new Intent(this, setUpReminders_withoutSoFiEntries.class);

        Intent alarmIntent_broadcast_smsmms_delete = new Intent(this, WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing counter reads as 0.
        int alarmId = sharedPreferences.getInt("alarmId", 0);
        //increase value and store in int
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply writes to disk in the background, but the new value is visible to the next read in
        // this process at once.
        editor.putInt("alarmId", alarmId + 1);
        editor.apply();

        // FLAG_UPDATE_CURRENT only matters if a request code comes round again; the existing
        // PendingIntent would then take this intent's extras.
        PendingIntent pendingIntent_broadcast = PendingIntent.getBroadcast(this, alarmId, alarmIntent_broadcast_smsmms_delete, PendingIntent.FLAG_UPDATE_CURRENT);

        // The one-second delay is added to this wall-clock time.
        long settingsChangedTimeInMill = System.currentTimeMillis();

        AlarmScheduler.setExactAlarm(this, settingsChangedTimeInMill + 1000, pendingIntent_broadcast);
    }

    /**
     * Opens a non-cancellable offer dialog. Buying starts a subscription purchase through
     * billingHelper with request code 9999 and purchaseFinishedListener as the callback. A
     * BillingHelperException is only logged. All styling is applied after show(), because the
     * title, message and buttons are only available then.
     */
    private void showPremiumDialog() {

        premiumDialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);
        builder.setTitle("PREMIUM Version")
                .setMessage("Not available on \"Free\" version.\n\nPlease upgarade to \"PREMIUM\" version of this app to unlock all paid-only features (Ads will be disabled as well).\n\n\n\n")
                .setCancelable(false).setPositiveButton("Buy PREMIUM version", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                premiumDialogShowing = false;
                try {
                    // The SKU and the subs type passed here must match what
                    // purchaseFinishedListener checks before it restarts the app.
                    billingHelper.launchPurchaseFlow(SettingsActivity_initial.this, "cal_events_in_app_product_trial_period", "subs", null, 9999, purchaseFinishedListener, "");
                } catch (ReminderStore.BillingHelperException e) {
                    Log.d("Iab Error : ", "launching purchase flow. Another async operation in progress.");
                }
            }
        }).setNegativeButton("     CANCEL    ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                premiumDialogShowing = false;
            }
        });

        // premiumDialog is assigned here and only read by onSaveInstanceState while
        // premiumDialogShowing is true.
        premiumDialog = builder.show();

        //--- style the title, the message and the two buttons of the dialog
        TextView premiumDialogTitle = (TextView) premiumDialog.findViewById(R.id.alertTitle);
        premiumDialogTitle.setTextColor(ContextCompat.getColor(this, R.color.colorOffWhite));
        premiumDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setBoldFonts(this, premiumDialogTitle);
        LinearLayout titleLL = (LinearLayout) premiumDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(titleLL, ContextCompat.getDrawable(this, R.drawable.alert_dialog_title_background_purchase_pro_ver));

        TextView premiumDialogMessage = (TextView) premiumDialog.findViewById(android.R.id.message);
        premiumDialogMessage.setTextColor(ContextCompat.getColor(this, R.color.colorPurchaseDialogtext));
        setBoldFonts(this, premiumDialogMessage);

        premiumDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_email_background);

        Button positiveButton = premiumDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = premiumDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        int textColor = ContextCompat.getColor(this, R.color.colorOffWhite);
        negativeButton.setTextColor(textColor);
        positiveButton.setTextColor(textColor);

        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        ContextCompat.getDrawable(this, R.drawable.alert_dialog_bg_buttons);

        AlarmScheduler.setBackgroundCompat(positiveButton,
                ContextCompat.getDrawable(this, R.drawable.alert_dialog_bg_positive_button_purchase_pro_ver));
        // 18 dp of horizontal padding converted for the screen density, for example 36 px at a
        // density of 2.0.
        int padding = dpToPixels(this, 18);
        positiveButton.setPadding(padding, 0, padding, 0);

        AlarmScheduler.setBackgroundCompat(negativeButton,
                ContextCompat.getDrawable(this, R.drawable.alert_dialog_bg_negative_button_purchase_pro_ver));

        setBoldFonts(this, positiveButton, negativeButton);

    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero in the int cast: 18
     * dp at density 1.5 gives 27 px, and 15 dp at 1.5 gives 22.5, returned as 22.
     */
    public static int dpToPixels(Context context, int dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Shows a fixed explanation of volume fade-in. volumeHelpShowing stays true until CLOSE, so
     * onSaveInstanceState can dismiss it; the dialog is styled after show() like the others.
     */
    private void showVolumeHelpDialog() {

        volumeHelpShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);
        builder.setTitle("Volume fade-in")
                .setMessage("Volume will build up gradually over time.\n\neg:- Selecting a value of 10 minutes will cause volume to build up gradually from lowest to max volume over a period of 10 minutes ")
                .setCancelable(false).setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                volumeHelpShowing = false;
            }
        });

        volumeHelpDialog = builder.show();

        //--- style the title, the message and the button of the dialog
        TextView hiddenAppsTitle = (TextView) volumeHelpDialog.findViewById(R.id.alertTitle);
        hiddenAppsTitle.setTextColor(ContextCompat.getColor(this, R.color.color_alert_dialog_text));
        hiddenAppsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setBoldFonts(this, hiddenAppsTitle);
        LinearLayout titleLL = (LinearLayout) volumeHelpDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(titleLL, ContextCompat.getDrawable(this, R.drawable.alert_dialog_device_instructions_title_background));

        TextView hiddenAppsMessage = (TextView) volumeHelpDialog.findViewById(android.R.id.message);
        hiddenAppsMessage.setTextColor(ContextCompat.getColor(this, R.color.color_alert_dialog_text));
        setBoldFonts(this, hiddenAppsMessage);

        volumeHelpDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        Button button = volumeHelpDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        int textColor = ContextCompat.getColor(this, R.color.color_alert_dialog_close_button_color);
        button.setTextColor(textColor);

        setBoldFonts(this, button);
    }

    /**
     * Shows a fixed explanation of the default, auto-snooze and auto-dismiss behaviours.
     * autoHelpShowing stays true until CLOSE, so onSaveInstanceState can dismiss it.
     */
    private void showAutoHelpDialog() {
        autoHelpShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);
        builder.setTitle("Auto snooze/dismiss")
                .setMessage("\"Default\":    Alarm will keep on " +
                        "ringing indefinitely until unattended i.e. until you don't press either " +
                        "snooze or dismiss button.\n\n" +

                        "\"Auto snooze\":    " +

                        "\neg: You choose a value of 30 seconds. " +
                        "\nIf alarm is unattended for more than 30 seconds, alarm will auto snooze(snoozes for a duration as specified for \"Snooze\" option)  " +
                        "\n\n\"Auto dismiss\":    " +
                        "\neg: You choose a value of 30 seconds. " +
                        "\nIf alarm is unattended for more than 30 seconds, alarm will auto dismiss.")
                .setCancelable(false).setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                autoHelpShowing = false;
            }
        });

        autoHelpDialog = builder.show();

        //--- style the title, the message and the button of the dialog
        TextView autoInfoTitle = (TextView) autoHelpDialog.findViewById(R.id.alertTitle);
        autoInfoTitle.setTextColor(ContextCompat.getColor(this, R.color.color_alert_dialog_text));
        autoInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setBoldFonts(this, autoInfoTitle);
        LinearLayout titleLL = (LinearLayout) autoHelpDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(titleLL, ContextCompat.getDrawable(this, R.drawable.alert_dialog_device_instructions_title_background));

        TextView autoInfoMessage = (TextView) autoHelpDialog.findViewById(android.R.id.message);
        autoInfoMessage.setTextColor(ContextCompat.getColor(this, R.color.color_alert_dialog_text));
        setBoldFonts(this, autoInfoMessage);

        autoHelpDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        Button button = autoHelpDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        int textColor = ContextCompat.getColor(this, R.color.color_alert_dialog_close_button_color);
        button.setTextColor(textColor);

        setBoldFonts(this, button);
    }

    /**
     * Schedules the app's launch activity 100 ms ahead with AlarmManager and then ends the process
     * with System.exit(0), so the app comes back as a fresh process. The API branches pick the
     * call that fires on time: set below KitKat, setExact from KitKat up to Lollipop, and
     * setExactAndAllowWhileIdle from Marshmallow so it also fires in Doze.
     */
    public void restartApp() {
        Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent mPendingIntent = PendingIntent.getActivity
                (this, 0, mStartActivity,
                        0);
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // relaunch the app shortly after this process exits
        long now = System.currentTimeMillis();
        long after_100_millis = now + 100;
        // The three conditions cover every API level between them, so exactly one alarm call is
        // made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mgr.set(AlarmManager.RTC, after_100_millis, mPendingIntent);
        } else if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mgr.setExact(AlarmManager.RTC, after_100_millis, mPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mgr.setExactAndAllowWhileIdle(AlarmManager.RTC, after_100_millis, mPendingIntent);
        }
        // The exit comes last, after the alarm is registered; nothing after a call to restartApp
        // runs.
        System.exit(0);
    }

     /**
      * Attached to billingReceiver in onCreate. Any purchases-updated broadcast restarts the app,
      * without the premiumUpgradePurchase extra.
      */
     private BillingReceiver.BillingListener billingUpdateListener = new BillingReceiver.BillingListener() {
        @Override
        public void onReceived() {
            restartApp();
        }
    };

    /**
     * Same relaunch as restartApp, but the launch intent carries premiumUpgradePurchase set to yes
     * for the starting activity to read.
     */
    public void restartWithPurchase() {
        Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        // This extra is the only difference from restartApp.
        mStartActivity.putExtra("premiumUpgradePurchase", "yes");
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mPendingIntent = PendingIntent.getActivity
                (this, 0, mStartActivity,
                        0);
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // relaunch the app shortly after this process exits
        long now = System.currentTimeMillis();
        long after_100_millis = now + 100;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mgr.set(AlarmManager.RTC, after_100_millis, mPendingIntent);
        } else if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mgr.setExact(AlarmManager.RTC, after_100_millis, mPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mgr.setExactAndAllowWhileIdle(AlarmManager.RTC, after_100_millis, mPendingIntent);
        }
        System.exit(0);
    }

    /**
     * Callback for when a purchase is finished
     */
    ReminderStore.OnPurchaseFinishedListener purchaseFinishedListener = new ReminderStore.OnPurchaseFinishedListener() {
        // Ignores results once onDestroy has nulled billingHelper, and only logs failures. Only a
        // successful purchase of the trial-period subscription SKU restarts the app with the
        // purchase extra; any other SKU is logged and left alone.
        @Override
        public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
            Log.d("Purchase finished: " + result, " purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) {
                return;
            }

            if (result.isFailure()) {
                Log.d("Iab Error : ", "purchasing: " + result);
                return;
            }
            Log.d("Iab", "Purchase successful");

            // The SKU compared here must match the one passed to launchPurchaseFlow in
            // showPremiumDialog.
            if (purchase.getSku().equals("cal_events_in_app_product_trial_period")) {
                Log.d("Iab : ", "subscription purchased.");
                restartWithPurchase();
            }
        }
    };

}
