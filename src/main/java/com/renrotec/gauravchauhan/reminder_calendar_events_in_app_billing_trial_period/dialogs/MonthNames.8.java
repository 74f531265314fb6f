/*
 * Builds the add-reminder dialog in onViewCreated. It binds every widget, seeds the alarm settings
 * from a settings row read through Realm, and, when fragment arguments arrive, overwrites those
 * defaults with the reminder state passed in. Each setting lives in a live field that its listener
 * writes and in a parallel progress or state field, and the restore steps save and rewrite both
 * around seek-bar updates because those updates fire the listeners. The inputCategory argument
 * decides which sections are shown, hidden through alpha, or disabled. The button texts "Time" and
 * "Date" mark an unset time or date, and later steps test those texts, so they are assigned before
 * those checks.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.fonts.FontUtils;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.ReminderItem;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.utils.ViewUtils;

import io.realm.Realm;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Dialog fragment whose fields are the widgets it binds and the reminder values it edits.
 * onViewCreated fills nearly all of them, so any other member that reads these fields depends on
 * that callback having run first.
 */
public class MonthNames extends DialogFragment {
    private TextView textViewPhoneOr;
    private ImageButton imageButtonContactListPicker;
    private ImageButton imageButtonTabAlarm;
    private ImageButton imageButtonTabSettings;
    private Button buttonTabAlarm;
    private Button buttonTabSettings;
    private Button buttonDatePicker;
    private AlertDialog alertDialog;
    private LinearLayout inputContainer;
    private LinearLayout phoneCallContainer;
    private LinearLayout tabsLayout;
    private LinearLayout dialogAddFragmentLayout;
    private LinearLayout headerLayout;
    private LinearLayout parentLayout;
    /**
     * Text for the main input box, read from the "input" argument in the restore branch and
     * written into editTextInput near its end. It stays null in the blank-entry branch, so the
     * input box keeps its layout text there.
     */
    String inputText;
    private Button buttonYearlyAlarm;
    private Space spaceRepeatingAlarmType1;
    private android.widget.Space spaceRepeatingAlarmType2;
    private TextView textViewHourlyAlarm;
    private TextView textViewDailyAlarm;
    private TextView textViewWeeklyAlarm;
    private TextView textViewMonthlyAlarm;
    private TextView textViewYearlyAlarm;
    private TextView textViewRepeatingAlarmsDescription;
    private Space spaceSpeakingAlarmDummy;
    private TextView textViewDaysOfWeek;
    private TextView textViewDaysOfMonth;
    private TextView textViewMonthsOfYear;
    /**
     * Built during restore for the days-of-week case as "\nRepeats on ", then the sorted day
     * labels joined by ", ", then " of every week\n", and shown in
     * textViewRepeatingAlarmsDescription.
     */
    private String weeklyRepeatDescription;
    /**
     * Holds only the plain prefix and suffix for the yearly case. The text actually displayed is a
     * separate spannable sequence, because that one carries the styled day label.
     */
    private String yearlyRepeatDescription;
    private Button buttonDaysOfWeek;
    private Button buttonDaysOfMonth;
    private Button buttonMonthsOfYear;
    /**
     * Button currently chosen among hourly, daily, weekly, monthly and yearly. It is set when a
     * saved basic repeating type is restored.
     */
    private Button selectedBasicRepeatingButton;
    /**
     * Button currently chosen among days of week, days of month and months of year. It is assigned
     * right after selectAdvancedRepeatingButton in every restore path.
     */
    private Button selectedAdvancedRepeatingButton;
    /**
     * Points at the manual-repeat counter view when a saved manual repeat (type 3) is restored.
     */
    private TextView selectedManualRepeatingView;
    private TextView textViewManualRepeatingAlarms;
    private TextView textViewManualRepeatingCounter;
    private TextView textViewManualRepeatingUnit;
    private TextView textViewUntilForever;
    private TextView textViewUntilADate;
    private LinearLayout timeDateLayout;
    private LinearLayout upperHalfLayout;
    private LinearLayout lowerHalfLayout;
    private LinearLayout setAlarmsLayout;
    private LinearLayout basicRepeatingAlarmsContainer;
    private LinearLayout snoozeSelectorLayout;
    private LinearLayout vibratorSelectorLayout;
    private LinearLayout voiceSummarySelectorLayout;
    private LinearLayout volumeCrescendoSelectorLayout;
    private LinearLayout preAlertAlarmSelectorLayout;
    private LinearLayout conflictingAlarmsAlertSelectorLayout;
    private LinearLayout unattendedAlarmsSelectorLayout;
    private LinearLayout ringtoneSelectorContainer;
    /**
     * Pattern "HH:mm". It is used when getTimeFormatType returns 0 for both the main time button
     * and the announce-time day-end button.
     */
    private SimpleDateFormat timeFormat24;
    /**
     * Pattern "dd MMM yyyy", giving a two-digit day, a short month name and a four-digit year. It
     * is used for the date button and the until-a-date button.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat monthFormat;
    /**
     * Short month name taken from the restored calendar through monthFormat, and only when a saved
     * date exists.
     */
    private String selectedMonthName;
    private Button buttonTimePicker;
    private Button buttonTimeAnnounceDayEnd;
    private TextView textViewBasicOptionsDropDown;
    private TextView textViewSetBasicAlarm;
    private TextView textViewTimeAnnounceDayEnd;
    private Button buttonHourlyAlarm;
    private Button buttonDailyAlarm;
    private Button buttonWeeklyAlarm;
    private Button buttonMonthlyAlarm;
    /**
     * First colon-separated part of a PHONE CALL input, trimmed. It is reset to "" at the start of
     * the restore branch, so other categories show an empty number field.
     */
    String phoneNumber;
    /**
     * 70 dp converted to pixels for this display; seventyDpPx is the same value rounded to a whole
     * pixel.
     */
    private float seventyDp;
    private float eighteenDp;
    private int seventyDpPx;
    private int eighteenDpPx;
    private LinearLayout basicRaContainer;
    private ScrollView scrollView;
    private LinearLayout manualRepeatingAlarmBackground;
    /**
     * Both slide animations are loaded only in the restore branch, so they stay null when the
     * dialog opens without restorable arguments.
     */
    private Animation slideUpAnimation;
    private Animation slideDownAnimation;
    /**
     * Holds the reminder's time and date. It starts as now and is overwritten field by field from
     * the hour, minute, year, month and day arguments, with seconds forced to 0.
     */
    private Calendar calendar;
    /**
     * Day-end time for ANNOUNCE TIME. It is filled only when conflictingAlarmsAlert is 999, and it
     * then shares the date of calendar so that only the time of day differs.
     */
    private Calendar dayEndCalendar;
    private TextView textViewUntilDateHeading;
    private Button buttonUntilForever;
    private Button buttonUntilADate;
    private Button buttonRingtones;
    private Button buttonAlarms;
    private Button buttonMusicFiles;
    private TextView textViewRingtones;
    private TextView textViewAlarms;
    private TextView textViewMusicFiles;
    private TextView textViewRingtoneSelector;
    private TextView textViewSelectedRingtone;
    private LinearLayout untilADateContainer;
    private Button buttonUntilADateText;
    private TextView textViewCriticality;
    private Button buttonCriticalityLow;
    private Button buttonCriticalityNormal;
    private Button buttonCriticalityCritical;
    private Button selectedCriticalityButton;
    private TextView textViewCriticalityLow;
    private TextView textViewCriticalityNormal;
    private TextView textViewCriticalityCritical;
    /**
     * Second colon-separated part of a PHONE CALL input, trimmed, or "" when the input has no
     * colon.
     */
    String phoneName;
    /**
     * Each flag tells whether the matching advanced repeating set was configured. When restoring,
     * a set flag gives the button the configured style and a cleared flag the unconfigured style.
     */
    private boolean daysOfWeekClickedFlag;
    private boolean daysOfMonthClickedFlag;
    private boolean monthsOfYearClickedFlag;
    /**
     * Restored from advancedRepeatingAlarmType_timeDatePicker: 1 is days of week, 2 days of month
     * and 3 months of year, as the restore branches show.
     */
    private int advancedRepeatingAlarmType;
    /**
     * Starts from the settings row and is overwritten from the selectedRingtoneType argument when
     * restoring. Types 1 and 2 pair with ringtoneUri and type 3 with ringtonePath.
     */
    private int ringtoneType;
    private String ringtoneUri;
    private String ringtonePath;
    /**
     * Taken unchanged from the addedTime argument. This method never reads it.
     */
    private long addedTime;
    private String savedInput;
    /**
     * Copies of the time and date arguments, used by computeFirstAlarmTime and the yearly
     * description. month is zero-based, the same value that is passed to Calendar.MONTH.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Animation states copied from the arguments. They sit beside basicRaAnimationStatus and its
     * siblings, which are read from the same keys.
     */
    private int restoredBasicRaAnimation;
    private int restoredAdvancedOptionsAnimation;
    private int restoredAdvancedRaAnimation;
    /**
     * 0 styles the alarm tab as active and 1 the settings tab. Any other value leaves the tab
     * colours as set earlier.
     */
    private int statusTabs;
    /**
     * Name of the saved repeating button, such as "DailyAlarm" or "DaysOfWeek". When it is null,
     * no repeating choice is restored.
     */
    private String repeatingButtonName;
    /**
     * 1 is a basic repeating button, 2 an advanced one and 3 a manual repeat, matching the three
     * restore paths.
     */
    private int repeatingAlarmType;
    private boolean timeSetFlag;
    /**
     * When set together with a saved repeating button, the until-a-date toggle is selected and the
     * saved until date is shown.
     */
    private boolean untilADateSetFlag;
    private int untilADatePreviousDateType;
    private int yearUntilADate;
    private int monthUntilADate;
    private int dayUntilADate;
    private int savedManualRepeatCounter;
    private int savedManualRepeatUnitIndex;
    /**
     * Fragment arguments captured once. Every later check reads this field, and many of them test
     * it for null first because a fragment may be created without arguments.
     */
    private Bundle arguments;
    private String savedInputCategory;
    private TextView categorySpinnerText;
    /**
     * Saved category selection and spinner state; the index is applied to spinnerCategory during
     * restore.
     */
    private int savedSpinnerCategoryIndex;
    private boolean savedSpinnerOpenStatus;
    private EditText editTextNewCategory;
    private TextView textViewCategory;
    private Button buttonAddNewCategory;
    private Spinner spinnerCategory;
    /**
     * Adapter over categoryItems that restyles every row with the heading font.
     */
    private ArrayAdapter<String> categoryAdapter;
    private boolean spinnerOpenStatus;
    private LinearLayout announceTimeIntervalsContainer;
    private RelativeLayout timeAnnounceDayEndLayout;
    private TextView textViewAnnounceTimeIntervals;
    private Spinner spinnerAnnounceTimeIntervals;
    private ArrayAdapter<String> announceTimeIntervalsAdapter;
    private TextView announceTimeIntervalsText;
    private LinearLayout volumeLayout;
    private SeekBar seekBarVolume;
    private TextView textViewVolumeSeekbar;
    private Switch switchVolume;
    /**
     * 1-based alarm volume, because the seek-bar listener stores 1 + progress.
     */
    private int maxAlarmVolume;
    private int selectedRingtoneType;
    private String selectedRingtoneUri;
    private String selectedRingtonePath;
    private LinearLayout criticalityContainer;
    private int savedCriticalityLevel;
    private int criticalityLevel;
    /**
     * 1, 2 or 3 tells which saved list selectedDaysList refers to: days of week, days of month or
     * months of year.
     */
    private int selectedDaysListType;
    /**
     * Read from the first lines of onViewCreated onward for colours and drawables, so it has to be
     * non-null by the time that callback runs.
     */
    private Context context;
    private LinearLayout categoryContainer;
    private String inputCategory;
    private int spinnerCategoryIndex;
    /**
     * Crescendo comes as a trio: the live switch, the progress index 0–9, and the switch state
     * kept for the UI.
     */
    private boolean alarmVolumeCrescendoSwitch;
    private int crescendoProgress;
    private boolean crescendoSwitchState;
    private Button buttonHelpPreAlertAlarm;
    private LinearLayout preAlertAlarmHeader;
    private LinearLayout preAlertAlarmLayout;
    private SeekBar seekBarPreAlertAlarm;
    private TextView textViewPreAlertAlarmSeekbar;
    private Switch switchPreAlertAlarm;
    /**
     * Pre-alert index 0–8, mapped to 15 minutes up to 24 hours before the event. The boolean pair
     * mirrors the switch.
     */
    private int preAlertAlarm;
    private boolean preAlertAlarmSwitch;
    private int preAlertProgress;
    private boolean preAlertSwitchState;
    private Button buttonHelpConflictingAlarmsAlert;
    private LinearLayout conflictingAlarmsAlertHeader;
    private LinearLayout conflictingAlarmsAlertLayout;
    private SeekBar seekBarConflictingAlarmsAlert;
    private TextView textViewConflictingAlarmsAlertSeekbar;
    private Switch switchConflictingAlarmsAlert;
    /**
     * Conflicting-alarms index 0–8, using the same labels as the pre-alert bar.
     */
    private int conflictingAlarmsAlert;
    private boolean conflictingAlarmsAlertSwitch;
    private int conflictingProgress;
    private boolean conflictingSwitchState;
    private TextView volumeSeekbarLabel;
    private TextView snoozeSeekbarLabel;
    private TextView volumeCrescendoDescription;
    /**
     * Live volume switch and the parallel state; the restore branch and the switch listener always
     * set both together.
     */
    private boolean maxAlarmVolumeSwitch;
    private int volumeProgress;
    private boolean volumeSwitchState;
    private LinearLayout snoozeLayout;
    private SeekBar seekBarSnooze;
    private TextView textViewSnoozeSeekbar;
    private Switch switchSnooze;
    /**
     * Snooze index 0–5, mapped to 5, 10, 20, 30, 45 or 60 minutes by the label switches.
     */
    private int alarmSnooze;
    private boolean alarmSnoozeSwitch;
    private int snoozeProgress;
    private boolean snoozeSwitchState;
    private Switch switchVibrate;
    private boolean alarmVibrateSwitch;
    private boolean vibrateSwitchState;
    private Button buttonHelpVoiceSummary;
    private Switch switchVoiceSummary;
    private boolean voiceSummarySwitch;
    private boolean voiceSummarySwitchState;
    private Button buttonHelpVolumeCrescendo;
    private LinearLayout volumeCrescendoLayout;
    private SeekBar seekBarVolumeCrescendo;
    private TextView textViewVolumeCrescendoSeekbar;
    private Switch switchVolumeCrescendo;
    /**
     * Crescendo index 0–9, mapped to 15 seconds up to 60 minutes.
     */
    private int alarmVolumeCrescendo;
    private Button buttonDefault;
    private Button buttonAutoSnooze;
    private Button buttonAutoDismiss;
    private SeekBar seekBarAutoSnooze;
    private SeekBar seekBarAutoDismiss;
    private TextView textViewAutoSnoozeSeekbar;
    private TextView textViewAutoDismissSeekbar;
    private TextView volumeCrescendoSeekbarLabel;

    /**
     * Runs the whole setup in a fixed order. It binds views and attaches listeners, reads defaults
     * from the settings row, then either restores from the arguments or resets to a blank entry,
     * and finally wires the picker, save and close buttons and applies fonts. Each widget's first
     * setProgress or setChecked happens before its listener is attached, so those calls do not
     * reach the listener. The restore branch's later calls do reach it, which is why that branch
     * saves and rewrites fields around them.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Log.d("Logging : Before ", " - onViewCreated");
        super.onViewCreated(view, bundle);
        Log.d("Logging : Start ", " - onViewCreated");
        // The dialog cannot be dismissed with the back key or by a touch outside it; it closes
        // through its own buttons.
        setCancelable(false);
        textViewTitle = (TextView) view.findViewById(R.id.tv_title);
        buttonHelpQuickAlarm = (Button) view.findViewById(R.id.button_helpQuickAlarm);
        // 8 is View.GONE. The help button becomes visible (0) only in the QUICK ALARM, SPEAKING
        // ALARM and ANNOUNCE TIME setups further down.
        buttonHelpQuickAlarm.setVisibility(8);
        buttonHelpQuickAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatches on the category at click time. Every path that shows this button runs
                // with a non-null arguments bundle, so the field is set whenever the button can be
                // pressed. Any other category does nothing.
                if ("QUICK ALARM".equals(MonthNames.this.arguments.getString("inputCategory"))) {
                    MonthNames.this.showQuickAlarmHelp();
                } else if ("SPEAKING ALARM".equals(MonthNames.this.arguments.getString("inputCategory"))) {
                    MonthNames.this.showSpeakingAlarmHelp();
                } else if ("ANNOUNCE TIME".equals(MonthNames.this.arguments.getString("inputCategory"))) {
                    MonthNames.this.showAnnounceTimeHelp();
                }
            }
        });
        inputContainer = (LinearLayout) view.findViewById(R.id.linearLayout_input_container);
        phoneCallContainer = (LinearLayout) view.findViewById(R.id.linearLayout_phoneCall_container);
        tabsLayout = (LinearLayout) view.findViewById(R.id.linearLayout_tabs);
        upperHalfLayout = (LinearLayout) view.findViewById(R.id.linearLayout_upperHalf);
        timeDateLayout = (LinearLayout) view.findViewById(R.id.linearLayout_timeDate);
        imageButtonSaveData = (ImageButton) view.findViewById(R.id.imageButton_saveData);
        imageButtonDialogClose = (ImageButton) view.findViewById(R.id.imageButton_dialogClose);
        editTextInput = (EditText) view.findViewById(R.id.editText_input);
        editTextPhoneNumber = (EditText) view.findViewById(R.id.editText_inputPhoneNumber);
        this.editTextPhoneName = (EditText) view.findViewById(R.id.editText_inputPhoneName);
        textViewPhoneOr = (TextView) view.findViewById(R.id.textVIew_phoneOr);
        imageButtonContactListPicker = (ImageButton) view.findViewById(R.id.imageButton_contactListPicker);
        // One shared click listener serves the contact picker, both tabs, save and close, so it
        // has to tell them apart by the view it receives.
        imageButtonContactListPicker.setOnClickListener(dialogClickListener);
        editTextInput.addTextChangedListener(inputTextWatcher);
        // SRC_IN replaces the underline's colour with the chosen tint while keeping its shape.
        editTextInput.getBackground()
                .setColorFilter(ContextCompat.getColor(context,
                R.color.colorGroupButtonsSelectedEditTextUnderline),
                PorterDuff.Mode.SRC_IN);
        imageButtonTabAlarm = (ImageButton) view.findViewById(R.id.imageButton_tabAlarm);
        imageButtonTabSettings = (ImageButton) view.findViewById(R.id.imageButton_tabSettings);
        buttonTabAlarm = (Button) view.findViewById(R.id.button_tabAlarm);
        buttonTabSettings = (Button) view.findViewById(R.id.button_tabSettings);
        imageButtonTabAlarm.setOnClickListener(dialogClickListener);
        imageButtonTabSettings.setOnClickListener(dialogClickListener);
        buttonTimePicker = (Button) view.findViewById(R.id.button_timePicker);
        buttonDatePicker = (Button) view.findViewById(R.id.button_datePicker);
        buttonTimeAnnounceDayEnd = (Button) view.findViewById(R.id.button_timePicker_time_announce_day_end);
        // The date picker starts enabled and fully opaque. The advanced weekly and monthly
        // restores dim it to 0.5 and disable it, because those repeats do not use a single date.
        buttonDatePicker.setEnabled(true);
        buttonDatePicker.setAlpha(1.0F);
        buttonDatePicker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable,
                0, 0, 0);
        basicRepeatingAlarmsContainer = (LinearLayout) view.findViewById(R.id.linearLayout_BasicRepeatingAlarmsContainer);
        // The lower sections start disabled and at alpha 0, so they keep their layout space but
        // stay invisible. They are turned back on only once both time and date are set.
        setViewGroupEnabled(basicRepeatingAlarmsContainer, false);
        basicRepeatingAlarmsContainer.setAlpha(0.0F);
        ringtoneSelectorContainer = (LinearLayout) view.findViewById(R.id.linearLayout_ringtoneSelector_container);
        untilADateContainer = (LinearLayout) view.findViewById(R.id.linearLayout_Until_A_Date_Container);
        setViewGroupEnabled(untilADateContainer, false);
        untilADateContainer.setAlpha(0.0F);
        criticalityContainer = (LinearLayout) view.findViewById(R.id.linearLayout_criticality_container);
        setViewGroupEnabled(criticalityContainer, false);
        criticalityContainer.setAlpha(0.0F);
        categoryContainer = (LinearLayout) view.findViewById(R.id.linearLayout_category_container);
        setViewGroupEnabled(categoryContainer, false);
        categoryContainer.setAlpha(0.0F);
        lowerHalfLayout = (LinearLayout) view.findViewById(R.id.linearLayout_lowerHalf);
        setViewGroupEnabled(lowerHalfLayout, false);
        lowerHalfLayout.setAlpha(0.0F);
        textViewSetBasicAlarm = (TextView) view.findViewById(R.id.textView_setBasicAlarm);
        textViewBasicOptionsDropDown = (TextView) view.findViewById(R.id.textView_BasicOptionsDropDown);
        textViewTimeAnnounceDayEnd = (TextView) view.findViewById(R.id.textView_set_time_announce_day_end);
        buttonHourlyAlarm = (Button) view.findViewById(R.id.button_hourlyAlarm);
        buttonDailyAlarm = (Button) view.findViewById(R.id.button_dailyAlarm);
        buttonWeeklyAlarm = (Button) view.findViewById(R.id.button_weeklyAlarm);
        buttonMonthlyAlarm = (Button) view.findViewById(R.id.button_monthlyAlarm);
        buttonYearlyAlarm = (Button) view.findViewById(R.id.button_yearlyAlarm);
        textViewHourlyAlarm = (TextView) view.findViewById(R.id.textView_button_hourlyAlarm);
        textViewDailyAlarm = (TextView) view.findViewById(R.id.textView_button_dailyAlarm);
        textViewWeeklyAlarm = (TextView) view.findViewById(R.id.textView_button_weeklyAlarm);
        textViewMonthlyAlarm = (TextView) view.findViewById(R.id.textView_button_monthlyAlarm);
        textViewYearlyAlarm = (TextView) view.findViewById(R.id.textView_button_yearlyAlarm);
        spaceRepeatingAlarmType1 = (Space) view.findViewById(R.id.space1_repeatingalarmtype1);
        spaceRepeatingAlarmType2 = (android.widget.Space) view.findViewById(R.id.space2_repeatingalarmtype1);
        textViewRepeatingAlarmsDescription = (TextView) view.findViewById(R.id.textView_repeatingAlarmsDescription);
        spaceSpeakingAlarmDummy = (Space) view.findViewById(R.id.space_speaking_alarm_dummy);
        // The repeating description stays hidden until an advanced repeat is restored and its text
        // is built.
        textViewRepeatingAlarmsDescription.setVisibility(8);
        buttonDaysOfWeek = (Button) view.findViewById(R.id.button_DaysOfWeek);
        buttonDaysOfMonth = (Button) view.findViewById(R.id.button_DaysOfMonth);
        buttonMonthsOfYear = (Button) view.findViewById(R.id.button_MonthsOfYear);
        textViewDaysOfWeek = (TextView) view.findViewById(R.id.textView_button_DaysOfWeek);
        textViewDaysOfMonth = (TextView) view.findViewById(R.id.textView_button_DaysOfMonth);
        textViewMonthsOfYear = (TextView) view.findViewById(R.id.textView_button_MonthsOfYear);
        // Every basic repeating button shares one listener, and every advanced button shares
        // another.
        buttonHourlyAlarm.setOnClickListener(basicRepeatingClickListener);
        buttonDailyAlarm.setOnClickListener(basicRepeatingClickListener);
        buttonWeeklyAlarm.setOnClickListener(basicRepeatingClickListener);
        buttonMonthlyAlarm.setOnClickListener(basicRepeatingClickListener);
        buttonYearlyAlarm.setOnClickListener(basicRepeatingClickListener);
        buttonDaysOfWeek.setOnClickListener(advancedRepeatingClickListener);
        buttonDaysOfMonth.setOnClickListener(advancedRepeatingClickListener);
        buttonMonthsOfYear.setOnClickListener(advancedRepeatingClickListener);
        textViewManualRepeatingAlarms = (TextView) view.findViewById(R.id.textView_manualRepeatingAlarms);
        textViewManualRepeatingCounter = (TextView) view.findViewById(R.id.textView_manualRepeatingAlarms_counter);
        textViewManualRepeatingUnit = (TextView) view.findViewById(R.id.textView_manualRepeatingAlarms_unit);
        // The counter and the unit both react to touches through one listener, which steps the
        // manual repeat value.
        textViewManualRepeatingCounter.setOnTouchListener(manualRepeatTouchListener);
        textViewManualRepeatingUnit.setOnTouchListener(manualRepeatTouchListener);
        // Up and down arrows, tinted with the dialog button text colour, are placed above and
        // below both manual-repeat views.
        Drawable drawable = ContextCompat.getDrawable(context,
                R.drawable.up_normal);
        DrawableCompat.setTint(DrawableCompat.wrap(drawable),
                ContextCompat.getColor(getActivity(),
                R.color.colorDialogButtonsText));
        Drawable drawable1 = ContextCompat.getDrawable(context,
                R.drawable.down_normal);
        DrawableCompat.setTint(DrawableCompat.wrap(drawable1),
                ContextCompat.getColor(getActivity(),
                R.color.colorDialogButtonsText));
        textViewManualRepeatingCounter.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, drawable1);
        textViewManualRepeatingUnit.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, drawable1);
        // Shows the current counter and unit before any restore. manualRepeatUnitIndex has to be a
        // valid index into manualRepeatUnits, or the array access throws.
        textViewManualRepeatingCounter.setText("" + manualRepeatCounter);
        textViewManualRepeatingUnit.setText(manualRepeatUnits[manualRepeatUnitIndex]);
        dateFormat = new SimpleDateFormat("dd MMM yyyy");
        textViewUntilForever = (TextView) view.findViewById(R.id.textView_button_untilForever);
        textViewUntilADate = (TextView) view.findViewById(R.id.textView_button_until_A_Date);
        textViewUntilDateHeading = (TextView) view.findViewById(R.id.textView_heading_untilDate);
        buttonUntilForever = (Button) view.findViewById(R.id.button_untilForever_toggle);
        buttonUntilADate = (Button) view.findViewById(R.id.button_until_A_Date_toggle);
        buttonUntilADateText = (Button) view.findViewById(R.id.button_until_A_Date_Text);
        // The default until choice is "forever". The date button beside it is dimmed to 0.35 and
        // disabled until the until-a-date toggle is restored or chosen.
        setUntilDateButtonText(buttonUntilADateText, dateFormat);
        selectToggleButton(buttonUntilForever);
        buttonUntilForever.setOnClickListener(untilDateClickListener);
        buttonUntilADate.setOnClickListener(untilDateClickListener);
        buttonUntilADateText.setAlpha(0.35F);
        buttonUntilADateText.setEnabled(false);
        setupUntilDateViews();
        textViewRingtoneSelector = (TextView) view.findViewById(R.id.textView_ringtoneSelector);
        textViewSelectedRingtone = (TextView) view.findViewById(R.id.textView_selectedRingtone);
        buttonRingtones = (Button) view.findViewById(R.id.button_ringtones);
        buttonAlarms = (Button) view.findViewById(R.id.button_alarms);
        buttonMusicFiles = (Button) view.findViewById(R.id.button_musicFiles);
        textViewRingtones = (TextView) view.findViewById(R.id.textView_buttonRingtones);
        textViewAlarms = (TextView) view.findViewById(R.id.textView_buttonAlarms);
        textViewMusicFiles = (TextView) view.findViewById(R.id.textView_buttonMusicFiles);
        // Type 1 is RingtoneManager.TYPE_RINGTONE, and column 1 of its cursor is the title. The
        // first system ringtone's title becomes the initial label, which needs at least one
        // ringtone to be present.
        RingtoneManager manager = new RingtoneManager(getActivity());
        manager.setType(1);
        Cursor cursor = manager.getCursor();
        cursor.moveToPosition(0);
        textViewSelectedRingtone.setText(cursor.getString(1));
        // The ringtones button gets the selected look, with white text (-1 is 0xFFFFFFFF) and the
        // clicked-on background. The alarms and music-files buttons get the unchecked background
        // below.
        textViewRingtones.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.colorGroupButtonsSelected));
        textViewSelectedRingtone.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.colorGroupButtonsSelected_editText));
        buttonRingtones.setTextColor(-1);
        Drawable drawable2 = ContextCompat.getDrawable(context,
                R.drawable.reapeating_button_background_clicked_on);
        ViewUtils.setBackground(buttonRingtones, drawable2);
        buttonRingtones.setOnClickListener(ringtoneTypeClickListener);
        buttonAlarms.setOnClickListener(ringtoneTypeClickListener);
        buttonMusicFiles.setOnClickListener(ringtoneTypeClickListener);
        Drawable drawable3 = ContextCompat.getDrawable(context,
                R.drawable.background_radio_button_unchecked);
        DrawableCompat.setTint(DrawableCompat.wrap(drawable3),
                ContextCompat.getColor(getActivity(),
                R.color.colorDialogButtonsText));
        ViewUtils.setBackground(buttonAlarms, drawable3);
        ViewUtils.setBackground(buttonMusicFiles, drawable3);
        textViewCriticality = (TextView) view.findViewById(R.id.textView_criticality);
        buttonCriticalityLow = (Button) view.findViewById(R.id.button_criticalityLow);
        buttonCriticalityNormal = (Button) view.findViewById(R.id.button_criticalityNormal);
        buttonCriticalityCritical = (Button) view.findViewById(R.id.button_criticalityCritical);
        textViewCriticalityLow = (TextView) view.findViewById(R.id.textView_button_criticalityLow);
        textViewCriticalityNormal = (TextView) view.findViewById(R.id.textView_button_criticalityNormal);
        textViewCriticalityCritical = (TextView) view.findViewById(R.id.textView_button_criticalityCritical);
        // Normal criticality is the default selection. The restore branch may switch it to low or
        // critical.
        selectCriticality(R.id.button_criticalityNormal);
        buttonCriticalityLow.setOnClickListener(criticalityClickListener);
        buttonCriticalityNormal.setOnClickListener(criticalityClickListener);
        buttonCriticalityCritical.setOnClickListener(criticalityClickListener);
        dialogAddFragmentLayout = (LinearLayout) view.findViewById(R.id.linearLayout_dialogAddFragment);
        headerLayout = (LinearLayout) view.findViewById(R.id.linearLayout_header);
        parentLayout = (LinearLayout) view.findViewById(R.id.linearLayout_parent);
        setAlarmsLayout = (LinearLayout) view.findViewById(R.id.linearLayout_setAlarms);
        basicRepeatingAlarmsContainer = (LinearLayout) view.findViewById(R.id.linearLayout_BasicRepeatingAlarmsContainer);
        snoozeSelectorLayout = (LinearLayout) view.findViewById(R.id.linearLayout_snoozeSelector);
        vibratorSelectorLayout = (LinearLayout) view.findViewById(R.id.linearLayout_vibratorSelector);
        voiceSummarySelectorLayout = (LinearLayout) view.findViewById(R.id.linearLayout_voiceSummarySelector);
        volumeCrescendoSelectorLayout = (LinearLayout) view.findViewById(R.id.linearLayout_volumeCrescendoSelector);
        preAlertAlarmSelectorLayout = (LinearLayout) view.findViewById(R.id.linearLayout_preAlertAlarmSelector);
        conflictingAlarmsAlertSelectorLayout = (LinearLayout) view.findViewById(R.id.linearLayout_conflictingAlarmsAlertSelector);
        unattendedAlarmsSelectorLayout = (LinearLayout) view.findViewById(R.id.linearLayout_unattendedAlarms);
        announceTimeIntervalsContainer = (LinearLayout) view.findViewById(R.id.linearLayout_announce_time_intervals_container);
        timeAnnounceDayEndLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_time_announce_day_end);
        // categoryItems must be filled before the adapter is built, because the adapter wraps that
        // same list.
        loadCategoryItems();
        categoryAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_layout,
                categoryItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                // getActivity() returns null after the fragment detaches. In that case the row is
                // returned without the font instead of failing.
                if (itemView != null && MonthNames.this.getActivity() != null) {
                    TextView[] views = {(TextView) itemView};
                    FontUtils.applyHeadingFont(MonthNames.this.getActivity(),
                            views);
                }
                return itemView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View dropDownView = super.getDropDownView(position, convertView, parent);
                if (dropDownView != null && MonthNames.this.getActivity() != null) {
                    TextView[] views = {(TextView) dropDownView};
                    FontUtils.applyHeadingFont(MonthNames.this.getActivity(),
                            views);
                }
                return dropDownView;
            }
        };
        editTextNewCategory = (EditText) view.findViewById(R.id.editText_newCategory);
        editTextNewCategory.getBackground()
                .setColorFilter(ContextCompat.getColor(context,
                R.color.colorGroupButtonsSelectedEditTextUnderline),
                PorterDuff.Mode.SRC_IN);
        textViewCategory = (TextView) view.findViewById(R.id.textView_category);
        // Letters typed into the new-category box are upper-cased as they are entered.
        editTextNewCategory.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        buttonAddNewCategory = (Button) view.findViewById(R.id.button_addNewCategory);
        buttonAddNewCategory.setOnClickListener(addCategoryClickListener);
        spinnerCategory = (Spinner) view.findViewById(R.id.spinner_category);
        spinnerCategory.setOnItemSelectedListener(categorySelectedListener);
        spinnerCategory.setOnTouchListener(categoryTouchListener);
        spinnerCategory.setAdapter(categoryAdapter);
        categoryAdapter.setDropDownViewResource(R.layout.spinner_text_view);
        // Builds a fresh view for item 0 only to style it, so categoryItems must hold at least one
        // entry at this point.
        categorySpinnerText = (TextView) categoryAdapter.getView(0, null, spinnerCategory);
        TextView[] views = {categorySpinnerText};
        FontUtils.applyHeadingFont(getActivity(), views);
        // The announce-interval spinner is set up the same way as the category spinner: load the
        // items, wrap them in an adapter that applies the heading font, attach the listener and
        // adapter, then style a view built for item 0.
        loadAnnounceTimeIntervalItems();
        announceTimeIntervalsAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_layout,
                announceTimeIntervalItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                if (itemView != null && MonthNames.this.getActivity() != null) {
                    TextView[] views = {(TextView) itemView};
                    FontUtils.applyHeadingFont(MonthNames.this.getActivity(),
                            views);
                }
                return itemView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View dropDownView = super.getDropDownView(position, convertView, parent);
                if (dropDownView != null && MonthNames.this.getActivity() != null) {
                    TextView[] views = {(TextView) dropDownView};
                    FontUtils.applyHeadingFont(MonthNames.this.getActivity(),
                            views);
                }
                return dropDownView;
            }
        };
        textViewAnnounceTimeIntervals = (TextView) view.findViewById(R.id.textView_announce_time_intervals);
        spinnerAnnounceTimeIntervals = (Spinner) view.findViewById(R.id.spinner_announce_time_intervals);
        spinnerAnnounceTimeIntervals.setOnItemSelectedListener(announceIntervalSelectedListener);
        spinnerAnnounceTimeIntervals.setAdapter(announceTimeIntervalsAdapter);
        announceTimeIntervalsAdapter.setDropDownViewResource(R.layout.spinner_text_view);
        announceTimeIntervalsText = (TextView) announceTimeIntervalsAdapter.getView(0, null, spinnerAnnounceTimeIntervals);
        TextView[] views1 = {announceTimeIntervalsText};
        FontUtils.applyHeadingFont(getActivity(), views1);
        // Defaults come from the settings row stored in Realm.
        ReminderItem settingsRow = (ReminderItem) Realm.getDefaultInstance()
                .where(ReminderItem.class)
                .a("input", "!$&)@%*#^(SettingsRow").f();
        int ringtoneTypeSetting = settingsRow.getRingtoneType();
        String ringtoneSetting = settingsRow.getRingtone();
        int volumeSetting = settingsRow.getMaxAlarmVolume();
        boolean volumeSwitchSetting = settingsRow.isMaxAlarmVolumeSwitch();
        int snoozeSetting = settingsRow.getAlarmSnooze();
        boolean snoozeSwitchSetting = settingsRow.isAlarmSnoozeSwitch();
        boolean vibrateSetting = settingsRow.isAlarmVibrateSwitch();
        boolean voiceSummarySetting = settingsRow.isVoiceSummarySwitch();
        int crescendoSetting = settingsRow.getAlarmVolumeCrescendo();
        boolean crescendoSwitchSetting = settingsRow.isAlarmVolumeCrescendoSwitch();
        int unattendedTypeSetting = settingsRow.getUnattendedAlarmsType();
        int autoSnoozeSetting = settingsRow.getAutoSnoozeLevel();
        int autoDismissSetting = settingsRow.getAutoDismissLevel();
        int preAlertSetting = settingsRow.getPreAlertAlarm();
        int conflictingSetting = settingsRow.getConflictingAlarmsAlert();
        int preAlertStateSetting = settingsRow.getPreAlertAlarmState();
        // These copies carry the settings-row values into the later setup steps, which read them
        // instead of the originals.
        int autoSnoozeCopy = autoSnoozeSetting;
        // Pre-alert starts enabled only when the stored state equals 999; every other value, 0
        // included, gives false.
        boolean preAlertEnabled = preAlertStateSetting == 999 ? true : settingsRow.getPreAlertAlarmState() == 0 ? false : false;
        int conflictingStateSetting = settingsRow.getConflictingAlarmsAlertState();
        boolean preAlertEnabledCopy = preAlertEnabled;
        boolean conflictingEnabled;
        // Same rule for conflicting-alarms alerts: only a stored state of 999 turns the switch on.
        if (conflictingStateSetting == 999) {
            conflictingEnabled = true;
        } else if (settingsRow.getConflictingAlarmsAlertState() == 0) {
            conflictingEnabled = false;
        } else {
            conflictingEnabled = false;
        }
        // Ringtone types 1 and 2 store their value as a URI and type 3 as a path. Any other type
        // sets neither field.
        ringtoneType = ringtoneTypeSetting;
        if (ringtoneTypeSetting != 1 && ringtoneTypeSetting != 2) {
            if (ringtoneTypeSetting == 3) {
                ringtonePath = ringtoneSetting;
            }
        } else {
            ringtoneUri = ringtoneSetting;
        }
        volumeLayout = (LinearLayout) view.findViewById(R.id.linearLayout_volume);
        this.seekBarVolume = (SeekBar) view.findViewById(R.id.seekBar_volume);
        textViewVolumeSeekbar = (TextView) view.findViewById(R.id.textView_volumeSeekbar);
        switchVolume = (Switch) view.findViewById(R.id.switch_volume);
        // "audio" is Context.AUDIO_SERVICE and stream 4 is the alarm stream. The bar's max is that
        // stream's max minus 1 because the listener adds 1 to the progress.
        AudioManager audioManager = (AudioManager) getActivity().getSystemService("audio");
        int maxStreamVolume = audioManager.getStreamMaxVolume(4);
        this.seekBarVolume.setMax(maxStreamVolume - 1);
        SeekBar volumeSeekBar = this.seekBarVolume;
        // The stored setting plus 1 becomes both the progress and the shown label. The listener is
        // attached afterwards, so this first setProgress does not reach it.
        int initialVolume = volumeSetting + 1;
        volumeSeekBar.setProgress(initialVolume);
        this.volumeProgress = initialVolume;
        textViewVolumeSeekbar.setText("" + initialVolume);
        this.seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int minValue = 1;
            int maxValue = maxStreamVolume;
            int step = 1;

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Maps progress to a 1-based volume. With an alarm stream max of 7 the bar runs
                // 0–6 and reports volumes 1–7; progress 3 gives volume 4.
                int volume = minValue + progress * step;
                MonthNames.this.maxAlarmVolume = volume;
                MonthNames.this.volumeProgress = volume;
                MonthNames.this.textViewVolumeSeekbar.setText("" + volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        // setChecked runs before the listener is attached, so only the explicit visibility calls
        // here decide whether the volume row shows.
        switchVolume.setChecked(volumeSwitchSetting);
        if (volumeSwitchSetting) {
            volumeLayout.setVisibility(0);
        } else {
            volumeLayout.setVisibility(8);
        }
        // Only the state field is set from the settings row here. maxAlarmVolumeSwitch is set
        // later by the restore branch or by the user toggling the switch.
        volumeSwitchState = volumeSwitchSetting;
        if (volumeSwitchSetting) {
            volumeLayout.setVisibility(0);
        } else {
            volumeLayout.setVisibility(8);
        }
        switchVolume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Both booleans and the row's visibility always change together, so each of them
                // reflects the switch.
                if (isChecked) {
                    MonthNames.this.maxAlarmVolumeSwitch = true;
                    MonthNames.this.volumeSwitchState = true;
                    MonthNames.this.volumeLayout.setVisibility(0);
                } else {
                    MonthNames.this.maxAlarmVolumeSwitch = false;
                    MonthNames.this.volumeSwitchState = false;
                    MonthNames.this.volumeLayout.setVisibility(8);
                }
            }
        });
        snoozeLayout = (LinearLayout) view.findViewById(R.id.linearLayout_snooze);
        seekBarSnooze = (SeekBar) view.findViewById(R.id.seekBar_snooze);
        textViewSnoozeSeekbar = (TextView) view.findViewById(R.id.textView_snoozeSeekbar);
        switchSnooze = (Switch) view.findViewById(R.id.switch_snooze);
        // Six snooze positions, 0–5. The stored value is the index, not minutes, and an index
        // outside 0–5 leaves the label with its layout text.
        seekBarSnooze.setMax(5);
        seekBarSnooze.setProgress(snoozeSetting);
        this.snoozeProgress = snoozeSetting;
        switch (snoozeSetting) {
            case 0:
                textViewSnoozeSeekbar.setText("5 min");
                break;
            case 1:
                textViewSnoozeSeekbar.setText("10 min");
                break;
            case 2:
                textViewSnoozeSeekbar.setText("20 min");
                break;
            case 3:
                textViewSnoozeSeekbar.setText("30 min");
                break;
            case 4:
                textViewSnoozeSeekbar.setText("45 min");
                break;
            case 5:
                textViewSnoozeSeekbar.setText("60 min");
                break;
            default:
                break;
        }
        seekBarSnooze.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The index is written to both fields before the label, so the restore branch's
                // save-and-rewrite pattern can undo the effect of its reset calls.
                MonthNames.this.alarmSnooze = progress;
                MonthNames.this.snoozeProgress = progress;
                switch (progress) {
                    case 0:
                        MonthNames.this.textViewSnoozeSeekbar.setText("5 min");
                        break;
                    case 1:
                        MonthNames.this.textViewSnoozeSeekbar.setText("10 min");
                        break;
                    case 2:
                        MonthNames.this.textViewSnoozeSeekbar.setText("20 min");
                        break;
                    case 3:
                        MonthNames.this.textViewSnoozeSeekbar.setText("30 min");
                        break;
                    case 4:
                        MonthNames.this.textViewSnoozeSeekbar.setText("45 min");
                        break;
                    case 5:
                        MonthNames.this.textViewSnoozeSeekbar.setText("60 min");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        // Initial snooze switch and row visibility come from the settings row, before the listener
        // exists.
        switchSnooze.setChecked(snoozeSwitchSetting);
        if (snoozeSwitchSetting) {
            snoozeLayout.setVisibility(0);
        } else {
            snoozeLayout.setVisibility(8);
        }
        snoozeSwitchState = snoozeSwitchSetting;
        switchSnooze.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Turning snooze on re-enables the auto-snooze choice: full alpha and the shared
                // click listener attached again.
                if (isChecked) {
                    MonthNames.this.alarmSnoozeSwitch = true;
                    MonthNames.this.snoozeSwitchState = true;
                    MonthNames.this.snoozeLayout.setVisibility(0);
                    MonthNames.this.buttonAutoSnooze.setAlpha(1.0F);
                    MonthNames.this.textViewAutoSnooze.setAlpha(1.0F);
                    MonthNames.this.buttonAutoSnooze.setOnClickListener(MonthNames.this.unattendedAlarmsClickListener);
                } else {
                    // Turning snooze off hides its row and the auto-snooze bar, dims the
                    // auto-snooze button and label to 0.4, and removes its click listener, so
                    // auto-snooze cannot be chosen without snooze.
                    MonthNames.this.alarmSnoozeSwitch = false;
                    MonthNames.this.snoozeSwitchState = false;
                    MonthNames.this.snoozeLayout.setVisibility(8);
                    MonthNames.this.autoSnoozeSeekbarLayout.setVisibility(8);
                    MonthNames.this.buttonAutoSnooze.setAlpha(0.4F);
                    MonthNames.this.textViewAutoSnooze.setAlpha(0.4F);
                    MonthNames.this.buttonAutoSnooze.setOnClickListener(null);
                    // Auto-snooze needs snooze, so fall back to the default action.
                    if (MonthNames.this.unattendedAlarmsType == 1) {
                        MonthNames.this.unattendedAlarmsType = 0;
                        MonthNames.this.unattendedAlarmsTypeState = 0;
                        // The previous button is captured before the new selection is made, so
                        // deselectButton can restyle it afterwards.
                        Button previousButton = MonthNames.this.selectedUnattendedButton;
                        MonthNames.this.selectUnattendedAlarmsAction(R.id.button_default);
                        MonthNames.this.deselectButton(previousButton);
                        MonthNames.this.autoSnoozeSeekbarLayout.setVisibility(8);
                        MonthNames.this.autoDismissSeekbarLayout.setVisibility(8);
                    }
                }
            }
        });
        switchVibrate = (Switch) view.findViewById(R.id.switch_vibrate);
        // Vibrate has no dependent row. The switch and its state field come from the settings row,
        // and the listener keeps alarmVibrateSwitch and vibrateSwitchState equal.
        switchVibrate.setChecked(vibrateSetting);
        vibrateSwitchState = vibrateSetting;
        switchVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    MonthNames.this.alarmVibrateSwitch = true;
                    MonthNames.this.vibrateSwitchState = true;
                } else {
                    MonthNames.this.alarmVibrateSwitch = false;
                    MonthNames.this.vibrateSwitchState = false;
                }
            }
        });
        buttonHelpVoiceSummary = (Button) view.findViewById(R.id.button_helpVoiceSummary);
        buttonHelpVoiceSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthNames.this.showVoiceSummaryHelp();
            }
        });
        switchVoiceSummary = (Switch) view.findViewById(R.id.switch_voiceSummary);
        // Voice summary follows the same pattern as vibrate: switch and state come from the
        // settings row, and both fields are updated together on change.
        switchVoiceSummary.setChecked(voiceSummarySetting);
        voiceSummarySwitchState = voiceSummarySetting;
        switchVoiceSummary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    MonthNames.this.voiceSummarySwitch = true;
                    MonthNames.this.voiceSummarySwitchState = true;
                } else {
                    MonthNames.this.voiceSummarySwitch = false;
                    MonthNames.this.voiceSummarySwitchState = false;
                }
            }
        });
        textViewVoiceSummary = (TextView) view.findViewById(R.id.textView_voiceSummary);
        // Must run after textViewVoiceSummary is found just above.
        setupVoiceSummaryText();
        buttonHelpVolumeCrescendo = (Button) view.findViewById(R.id.button_helpVolumeCrescendo);
        buttonHelpVolumeCrescendo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthNames.this.showVolumeCrescendoHelp();
            }
        });
        volumeCrescendoLayout = (LinearLayout) view.findViewById(R.id.linearLayout_volumeCrescendo);
        seekBarVolumeCrescendo = (SeekBar) view.findViewById(R.id.seekBar_volumeCrescendo);
        textViewVolumeCrescendoSeekbar = (TextView) view.findViewById(R.id.textView_volumeCrescendoSeekbar);
        switchVolumeCrescendo = (Switch) view.findViewById(R.id.switch_volumeCrescendo);
        // Ten crescendo positions, 0–9, labelled from 15 seconds to 60 minutes. An out-of-range
        // stored value leaves the label unchanged.
        seekBarVolumeCrescendo.setMax(9);
        seekBarVolumeCrescendo.setProgress(crescendoSetting);
        this.crescendoProgress = crescendoSetting;
        switch (crescendoSetting) {
            case 0:
                textViewVolumeCrescendoSeekbar.setText("15 sec");
                break;
            case 1:
                textViewVolumeCrescendoSeekbar.setText("30 sec");
                break;
            case 2:
                textViewVolumeCrescendoSeekbar.setText("1 min");
                break;
            case 3:
                textViewVolumeCrescendoSeekbar.setText("2 min");
                break;
            case 4:
                textViewVolumeCrescendoSeekbar.setText("4 min");
                break;
            case 5:
                textViewVolumeCrescendoSeekbar.setText("10 min");
                break;
            case 6:
                textViewVolumeCrescendoSeekbar.setText("20 min");
                break;
            case 7:
                textViewVolumeCrescendoSeekbar.setText("30 min");
                break;
            case 8:
                textViewVolumeCrescendoSeekbar.setText("45 min");
                break;
            case 9:
                textViewVolumeCrescendoSeekbar.setText("60 min");
                break;
            default:
                break;
        }
        seekBarVolumeCrescendo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                MonthNames.this.alarmVolumeCrescendo = progress;
                MonthNames.this.crescendoProgress = progress;
                switch (progress) {
                    case 0:
                        MonthNames.this.textViewVolumeCrescendoSeekbar.setText("15 sec");
                        break;
                    case 1:
                        MonthNames.this.textViewVolumeCrescendoSeekbar.setText("30 sec");
                        break;
                    case 2:
                        MonthNames.this.textViewVolumeCrescendoSeekbar.setText("1 min");
                        break;
                    case 3:
                        MonthNames.this.textViewVolumeCrescendoSeekbar.setText("2 min");
                        break;
                    case 4:
                        MonthNames.this.textViewVolumeCrescendoSeekbar.setText("4 min");
                        break;
                    case 5:
                        MonthNames.this.textViewVolumeCrescendoSeekbar.setText("10 min");
                        break;
                    case 6:
                        MonthNames.this.textViewVolumeCrescendoSeekbar.setText("20 min");
                        break;
                    case 7:
                        MonthNames.this.textViewVolumeCrescendoSeekbar.setText("30 min");
                        break;
                    case 8:
                        MonthNames.this.textViewVolumeCrescendoSeekbar.setText("45 min");
                        break;
                    case 9:
                        MonthNames.this.textViewVolumeCrescendoSeekbar.setText("60 min");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        // Crescendo switch and row visibility are set from the settings row before the listener is
        // attached.
        switchVolumeCrescendo.setChecked(crescendoSwitchSetting);
        if (crescendoSwitchSetting) {
            volumeCrescendoLayout.setVisibility(0);
        } else {
            volumeCrescendoLayout.setVisibility(8);
        }
        crescendoSwitchState = crescendoSwitchSetting;
        switchVolumeCrescendo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    MonthNames.this.alarmVolumeCrescendoSwitch = true;
                    MonthNames.this.crescendoSwitchState = true;
                    MonthNames.this.volumeCrescendoLayout.setVisibility(0);
                } else {
                    MonthNames.this.alarmVolumeCrescendoSwitch = false;
                    MonthNames.this.crescendoSwitchState = false;
                    MonthNames.this.volumeCrescendoLayout.setVisibility(8);
                }
            }
        });
        // Unattended type 0 is the default action, 1 auto-snooze and 2 auto-dismiss, matching the
        // buttons chosen below.
        this.unattendedAlarmsTypeState = unattendedTypeSetting;
        unattendedAlarmsType = unattendedTypeSetting;
        textViewDefault = (TextView) view.findViewById(R.id.textView_buttonDefault);
        textViewAutoSnooze = (TextView) view.findViewById(R.id.textView_buttonAutoSnooze);
        textViewAutoDismiss = (TextView) view.findViewById(R.id.textView_buttonAutoDismiss);
        textViewUnattendedAlarms = (TextView) view.findViewById(R.id.textView_unattendedAlarms);
        buttonDefault = (Button) view.findViewById(R.id.button_default);
        buttonAutoSnooze = (Button) view.findViewById(R.id.button_autoSnooze);
        buttonAutoDismiss = (Button) view.findViewById(R.id.button_autoDismiss);
        this.seekBarAutoSnooze = (SeekBar) view.findViewById(R.id.seekBar_unattendedAlarms_autoSnooze);
        this.seekBarAutoDismiss = (SeekBar) view.findViewById(R.id.seekBar_unattendedAlarms_autoDismiss);
        // Both seek-bar rows start hidden; the switch below shows at most one of them.
        autoSnoozeSeekbarLayout = (LinearLayout) view.findViewById(R.id.linearLayout_unattendedAlarms_seekbar_autoSnooze);
        autoSnoozeSeekbarLayout.setVisibility(8);
        autoDismissSeekbarLayout = (LinearLayout) view.findViewById(R.id.linearLayout_unattendedAlarms_seekbar_autoDismiss);
        autoDismissSeekbarLayout.setVisibility(8);
        // Selects the button for the stored type and shows only its bar. Any other value selects
        // nothing and shows no bar.
        switch (unattendedTypeSetting) {
            case 0:
                selectUnattendedAlarmsAction(R.id.button_default);
                break;
            case 1:
                selectUnattendedAlarmsAction(R.id.button_autoSnooze);
                autoSnoozeSeekbarLayout.setVisibility(0);
                break;
            case 2:
                selectUnattendedAlarmsAction(R.id.button_autoDismiss);
                autoDismissSeekbarLayout.setVisibility(0);
                break;
            default:
                break;
        }
        buttonAutoSnooze.setOnClickListener(unattendedAlarmsClickListener);
        buttonDefault.setOnClickListener(unattendedAlarmsClickListener);
        buttonAutoDismiss.setOnClickListener(unattendedAlarmsClickListener);
        // When snooze is off in the settings row, the auto-snooze choice is dimmed and unclickable
        // and its bar is hidden, even if it was selected just above.
        if (!snoozeSwitchSetting) {
            autoSnoozeSeekbarLayout.setVisibility(8);
            buttonAutoSnooze.setAlpha(0.4F);
            textViewAutoSnooze.setAlpha(0.4F);
            buttonAutoSnooze.setOnClickListener(null);
        }
        buttonHelpUnattendedAlarms = (Button) view.findViewById(R.id.button_helpUnattendedAlarms);
        buttonHelpUnattendedAlarms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthNames.this.showUnattendedAlarmsHelp();
            }
        });
        this.seekBarAutoSnooze = (SeekBar) view.findViewById(R.id.seekBar_unattendedAlarms_autoSnooze);
        textViewAutoSnoozeSeekbar = (TextView) view.findViewById(R.id.textView_unattendedAlarmsSeekbar_autoSnooze);
        // Auto-snooze and auto-dismiss each use ten positions, 0–9, with the same labels as
        // crescendo.
        this.seekBarAutoSnooze.setMax(9);
        SeekBar autoSnoozeSeekBar = this.seekBarAutoSnooze;
        int autoSnoozeInitial = autoSnoozeCopy;
        autoSnoozeSeekBar.setProgress(autoSnoozeInitial);
        this.autoSnoozeProgress = autoSnoozeInitial;
        switch (autoSnoozeInitial) {
            case 0:
                textViewAutoSnoozeSeekbar.setText("15 sec");
                break;
            case 1:
                textViewAutoSnoozeSeekbar.setText("30 sec");
                break;
            case 2:
                textViewAutoSnoozeSeekbar.setText("1 min");
                break;
            case 3:
                textViewAutoSnoozeSeekbar.setText("2 min");
                break;
            case 4:
                textViewAutoSnoozeSeekbar.setText("4 min");
                break;
            case 5:
                textViewAutoSnoozeSeekbar.setText("10 min");
                break;
            case 6:
                textViewAutoSnoozeSeekbar.setText("20 min");
                break;
            case 7:
                textViewAutoSnoozeSeekbar.setText("30 min");
                break;
            case 8:
                textViewAutoSnoozeSeekbar.setText("45 min");
                break;
            case 9:
                textViewAutoSnoozeSeekbar.setText("60 min");
                break;
            default:
                break;
        }
        this.seekBarAutoSnooze.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Stores the index in both autoSnoozeLevel and autoSnoozeProgress, then shows its
                // label.
                MonthNames.this.autoSnoozeLevel = progress;
                MonthNames.this.autoSnoozeProgress = progress;
                switch (progress) {
                    case 0:
                        MonthNames.this.textViewAutoSnoozeSeekbar.setText("15 sec");
                        break;
                    case 1:
                        MonthNames.this.textViewAutoSnoozeSeekbar.setText("30 sec");
                        break;
                    case 2:
                        MonthNames.this.textViewAutoSnoozeSeekbar.setText("1 min");
                        break;
                    case 3:
                        MonthNames.this.textViewAutoSnoozeSeekbar.setText("2 min");
                        break;
                    case 4:
                        MonthNames.this.textViewAutoSnoozeSeekbar.setText("4 min");
                        break;
                    case 5:
                        MonthNames.this.textViewAutoSnoozeSeekbar.setText("10 min");
                        break;
                    case 6:
                        MonthNames.this.textViewAutoSnoozeSeekbar.setText("20 min");
                        break;
                    case 7:
                        MonthNames.this.textViewAutoSnoozeSeekbar.setText("30 min");
                        break;
                    case 8:
                        MonthNames.this.textViewAutoSnoozeSeekbar.setText("45 min");
                        break;
                    case 9:
                        MonthNames.this.textViewAutoSnoozeSeekbar.setText("60 min");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        this.seekBarAutoDismiss = (SeekBar) view.findViewById(R.id.seekBar_unattendedAlarms_autoDismiss);
        textViewAutoDismissSeekbar = (TextView) view.findViewById(R.id.textView_unattendedAlarmsSeekbar_autoDismiss);
        this.seekBarAutoDismiss.setMax(9);
        SeekBar autoDismissSeekBar = this.seekBarAutoDismiss;
        int autoDismissInitial = autoDismissSetting;
        autoDismissSeekBar.setProgress(autoDismissInitial);
        // The initial auto-dismiss index is recorded before the listener exists, so this
        // setProgress does not change autoDismissLevel.
        this.autoDismissProgress = autoDismissInitial;
        switch (autoDismissInitial) {
            case 0:
                textViewAutoDismissSeekbar.setText("15 sec");
                break;
            case 1:
                textViewAutoDismissSeekbar.setText("30 sec");
                break;
            case 2:
                textViewAutoDismissSeekbar.setText("1 min");
                break;
            case 3:
                textViewAutoDismissSeekbar.setText("2 min");
                break;
            case 4:
                textViewAutoDismissSeekbar.setText("4 min");
                break;
            case 5:
                textViewAutoDismissSeekbar.setText("10 min");
                break;
            case 6:
                textViewAutoDismissSeekbar.setText("20 min");
                break;
            case 7:
                textViewAutoDismissSeekbar.setText("30 min");
                break;
            case 8:
                textViewAutoDismissSeekbar.setText("45 min");
                break;
            case 9:
                textViewAutoDismissSeekbar.setText("60 min");
                break;
            default:
                break;
        }
        this.seekBarAutoDismiss.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Stores the index in both autoDismissLevel and autoDismissProgress, then shows
                // its label.
                MonthNames.this.autoDismissLevel = progress;
                MonthNames.this.autoDismissProgress = progress;
                switch (progress) {
                    case 0:
                        MonthNames.this.textViewAutoDismissSeekbar.setText("15 sec");
                        break;
                    case 1:
                        MonthNames.this.textViewAutoDismissSeekbar.setText("30 sec");
                        break;
                    case 2:
                        MonthNames.this.textViewAutoDismissSeekbar.setText("1 min");
                        break;
                    case 3:
                        MonthNames.this.textViewAutoDismissSeekbar.setText("2 min");
                        break;
                    case 4:
                        MonthNames.this.textViewAutoDismissSeekbar.setText("4 min");
                        break;
                    case 5:
                        MonthNames.this.textViewAutoDismissSeekbar.setText("10 min");
                        break;
                    case 6:
                        MonthNames.this.textViewAutoDismissSeekbar.setText("20 min");
                        break;
                    case 7:
                        MonthNames.this.textViewAutoDismissSeekbar.setText("30 min");
                        break;
                    case 8:
                        MonthNames.this.textViewAutoDismissSeekbar.setText("45 min");
                        break;
                    case 9:
                        MonthNames.this.textViewAutoDismissSeekbar.setText("60 min");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        preAlertAlarmHeader = (LinearLayout) view.findViewById(R.id.linearLayout_preAlertAlarm_Header);
        buttonHelpPreAlertAlarm = (Button) view.findViewById(R.id.button_helpPreAlertAlarm);
        buttonHelpPreAlertAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthNames.this.showPreAlertAlarmHelp();
            }
        });
        preAlertAlarmLayout = (LinearLayout) view.findViewById(R.id.linearLayout_preAlertAlarm);
        this.seekBarPreAlertAlarm = (SeekBar) view.findViewById(R.id.seekBar_preAlertAlarm);
        textViewPreAlertAlarmSeekbar = (TextView) view.findViewById(R.id.textView_preAlertAlarmSeekbar);
        this.switchPreAlertAlarm = (Switch) view.findViewById(R.id.switch_preAlertAlarm);
        // Nine pre-alert positions, 0–8, running from 15 minutes to 24 hours before the event.
        this.seekBarPreAlertAlarm.setMax(8);
        SeekBar preAlertSeekBar = this.seekBarPreAlertAlarm;
        int preAlertInitial = preAlertSetting;
        preAlertSeekBar.setProgress(preAlertInitial);
        this.preAlertProgress = preAlertInitial;
        switch (preAlertInitial) {
            case 0:
                textViewPreAlertAlarmSeekbar.setText("15 min before event starts");
                break;
            case 1:
                textViewPreAlertAlarmSeekbar.setText("30 min before event starts");
                break;
            case 2:
                textViewPreAlertAlarmSeekbar.setText("45 min before event starts");
                break;
            case 3:
                textViewPreAlertAlarmSeekbar.setText("1 hour before event starts");
                break;
            case 4:
                textViewPreAlertAlarmSeekbar.setText("2 hrs before event starts");
                break;
            case 5:
                textViewPreAlertAlarmSeekbar.setText("3 hrs before event starts");
                break;
            case 6:
                textViewPreAlertAlarmSeekbar.setText("6 hrs before event starts");
                break;
            case 7:
                textViewPreAlertAlarmSeekbar.setText("12 hrs before event starts");
                break;
            case 8:
                textViewPreAlertAlarmSeekbar.setText("24 hrs before event starts");
                break;
            default:
                break;
        }
        this.seekBarPreAlertAlarm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The index is stored in both fields and then mapped to its label; index 3, for
                // example, shows "1 hour before event starts".
                MonthNames.this.preAlertAlarm = progress;
                MonthNames.this.preAlertProgress = progress;
                switch (progress) {
                    case 0:
                        MonthNames.this.textViewPreAlertAlarmSeekbar.setText("15 min before event starts");
                        break;
                    case 1:
                        MonthNames.this.textViewPreAlertAlarmSeekbar.setText("30 min before event starts");
                        break;
                    case 2:
                        MonthNames.this.textViewPreAlertAlarmSeekbar.setText("45 min before event starts");
                        break;
                    case 3:
                        MonthNames.this.textViewPreAlertAlarmSeekbar.setText("1 hour before event starts");
                        break;
                    case 4:
                        MonthNames.this.textViewPreAlertAlarmSeekbar.setText("2 hrs before event starts");
                        break;
                    case 5:
                        MonthNames.this.textViewPreAlertAlarmSeekbar.setText("3 hrs before event starts");
                        break;
                    case 6:
                        MonthNames.this.textViewPreAlertAlarmSeekbar.setText("6 hrs before event starts");
                        break;
                    case 7:
                        MonthNames.this.textViewPreAlertAlarmSeekbar.setText("12 hrs before event starts");
                        break;
                    case 8:
                        MonthNames.this.textViewPreAlertAlarmSeekbar.setText("24 hrs before event starts");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        Switch preAlertSwitch = this.switchPreAlertAlarm;
        boolean preAlertChecked = preAlertEnabledCopy;
        // The pre-alert switch and its row take the 999-based enabled flag computed from the
        // settings row.
        preAlertSwitch.setChecked(preAlertChecked);
        if (preAlertChecked) {
            preAlertAlarmLayout.setVisibility(0);
        } else {
            preAlertAlarmLayout.setVisibility(8);
        }
        preAlertSwitchState = preAlertChecked;
        this.switchPreAlertAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Both booleans and the row's visibility follow the switch.
                if (isChecked) {
                    MonthNames.this.preAlertAlarmSwitch = true;
                    MonthNames.this.preAlertSwitchState = true;
                    MonthNames.this.preAlertAlarmLayout.setVisibility(0);
                } else {
                    MonthNames.this.preAlertAlarmSwitch = false;
                    MonthNames.this.preAlertSwitchState = false;
                    MonthNames.this.preAlertAlarmLayout.setVisibility(8);
                }
            }
        });
        conflictingAlarmsAlertHeader = (LinearLayout) view.findViewById(R.id.linearLayout_conflictingAlarmsAlert_Header);
        buttonHelpConflictingAlarmsAlert = (Button) view.findViewById(R.id.button_helpConflictingAlarmsAlert);
        buttonHelpConflictingAlarmsAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthNames.this.showConflictingAlarmsAlertHelp();
            }
        });
        conflictingAlarmsAlertLayout = (LinearLayout) view.findViewById(R.id.linearLayout_conflictingAlarmsAlert);
        this.seekBarConflictingAlarmsAlert = (SeekBar) view.findViewById(R.id.seekBar_conflictingAlarmsAlert);
        textViewConflictingAlarmsAlertSeekbar = (TextView) view.findViewById(R.id.textView_conflictingAlarmsAlertSeekbar);
        switchConflictingAlarmsAlert = (Switch) view.findViewById(R.id.switch_conflictingAlarmsAlert);
        // Same nine positions and labels as the pre-alert bar.
        this.seekBarConflictingAlarmsAlert.setMax(8);
        SeekBar conflictingSeekBar = this.seekBarConflictingAlarmsAlert;
        int conflictingInitial = conflictingSetting;
        conflictingSeekBar.setProgress(conflictingInitial);
        this.conflictingProgress = conflictingInitial;
        switch (conflictingInitial) {
            case 0:
                textViewConflictingAlarmsAlertSeekbar.setText("15 min before event starts");
                break;
            case 1:
                textViewConflictingAlarmsAlertSeekbar.setText("30 min before event starts");
                break;
            case 2:
                textViewConflictingAlarmsAlertSeekbar.setText("45 min before event starts");
                break;
            case 3:
                textViewConflictingAlarmsAlertSeekbar.setText("1 hour before event starts");
                break;
            case 4:
                textViewConflictingAlarmsAlertSeekbar.setText("2 hrs before event starts");
                break;
            case 5:
                textViewConflictingAlarmsAlertSeekbar.setText("3 hrs before event starts");
                break;
            case 6:
                textViewConflictingAlarmsAlertSeekbar.setText("6 hrs before event starts");
                break;
            case 7:
                textViewConflictingAlarmsAlertSeekbar.setText("12 hrs before event starts");
                break;
            case 8:
                textViewConflictingAlarmsAlertSeekbar.setText("24 hrs before event starts");
                break;
            default:
                break;
        }
        this.seekBarConflictingAlarmsAlert.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Stores the index in both fields and shows the same labels as pre-alert.
                MonthNames.this.conflictingAlarmsAlert = progress;
                MonthNames.this.conflictingProgress = progress;
                switch (progress) {
                    case 0:
                        MonthNames.this.textViewConflictingAlarmsAlertSeekbar.setText("15 min before event starts");
                        break;
                    case 1:
                        MonthNames.this.textViewConflictingAlarmsAlertSeekbar.setText("30 min before event starts");
                        break;
                    case 2:
                        MonthNames.this.textViewConflictingAlarmsAlertSeekbar.setText("45 min before event starts");
                        break;
                    case 3:
                        MonthNames.this.textViewConflictingAlarmsAlertSeekbar.setText("1 hour before event starts");
                        break;
                    case 4:
                        MonthNames.this.textViewConflictingAlarmsAlertSeekbar.setText("2 hrs before event starts");
                        break;
                    case 5:
                        MonthNames.this.textViewConflictingAlarmsAlertSeekbar.setText("3 hrs before event starts");
                        break;
                    case 6:
                        MonthNames.this.textViewConflictingAlarmsAlertSeekbar.setText("6 hrs before event starts");
                        break;
                    case 7:
                        MonthNames.this.textViewConflictingAlarmsAlertSeekbar.setText("12 hrs before event starts");
                        break;
                    case 8:
                        MonthNames.this.textViewConflictingAlarmsAlertSeekbar.setText("24 hrs before event starts");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        // Uses the conflicting-alarms flag, which is true only for a stored state of 999.
        switchConflictingAlarmsAlert.setChecked(conflictingEnabled);
        if (conflictingEnabled) {
            conflictingAlarmsAlertLayout.setVisibility(0);
        } else {
            conflictingAlarmsAlertLayout.setVisibility(8);
        }
        conflictingSwitchState = conflictingEnabled;
        switchConflictingAlarmsAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Both booleans and the row's visibility follow the switch.
                if (isChecked) {
                    MonthNames.this.conflictingAlarmsAlertSwitch = true;
                    MonthNames.this.conflictingSwitchState = true;
                    MonthNames.this.conflictingAlarmsAlertLayout.setVisibility(0);
                } else {
                    MonthNames.this.conflictingAlarmsAlertSwitch = false;
                    MonthNames.this.conflictingSwitchState = false;
                    MonthNames.this.conflictingAlarmsAlertLayout.setVisibility(8);
                }
            }
        });
        // volumeSeekbarLabel and textViewVolumeSeekbar look up the same view id, so both fields
        // refer to one view. The same holds for the snooze, crescendo, pre-alert and conflicting
        // labels.
        volumeSeekbarLabel = (TextView) view.findViewById(R.id.textView_volumeSeekbar);
        snoozeSeekbarLabel = (TextView) view.findViewById(R.id.textView_snoozeSeekbar);
        volumeCrescendoDescription = (TextView) view.findViewById(R.id.textView_volumeCrescendoDescription);
        volumeCrescendoSeekbarLabel = (TextView) view.findViewById(R.id.textView_volumeCrescendoSeekbar);
        preAlertAlarmDescription = (TextView) view.findViewById(R.id.textView_preAlertAlarmDescription);
        preAlertAlarmSeekbarLabel = (TextView) view.findViewById(R.id.textView_preAlertAlarmSeekbar);
        conflictingAlarmsAlertDescription = (TextView) view.findViewById(R.id.textView_conflictingAlarmsAlertDescription);
        conflictingAlarmsAlertSeekbarLabel = (TextView) view.findViewById(R.id.textView_conflictingAlarmsAlertSeekbar);
        textViewVolume = (TextView) view.findViewById(R.id.textView_volume);
        textViewSnooze = (TextView) view.findViewById(R.id.textView_snooze);
        textViewVibrator = (TextView) view.findViewById(R.id.textView_vibrator);
        textViewVolumeCrescendo = (TextView) view.findViewById(R.id.textView_volumeCrescendo);
        textViewPreAlertAlarm = (TextView) view.findViewById(R.id.textView_preAlertAlarm);
        textViewConflictingAlarmsAlert = (TextView) view.findViewById(R.id.textView_conflictingAlarmsAlert);
        Resources resources = getResources();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. On a density-2.0 display, 70 dp and 18 dp become
        // 140 and 36 pixels.
        seventyDp = TypedValue.applyDimension(1, 70.0F, resources.getDisplayMetrics());
        eighteenDp = TypedValue.applyDimension(1, 18.0F, resources.getDisplayMetrics());
        seventyDpPx = Math.round(seventyDp);
        eighteenDpPx = Math.round(eighteenDp);
        basicRaContainer = (LinearLayout) view.findViewById(R.id.linearLayout_BasicRAContainer);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        manualRepeatingAlarmBackground = (LinearLayout) view.findViewById(R.id.linearLayout_manualRepeatingAlarmBackground);
        calendar = Calendar.getInstance();
        dayEndCalendar = Calendar.getInstance();
        timeFormat24 = new SimpleDateFormat("HH:mm");
        monthFormat = new SimpleDateFormat("MMM");
        // Both start expanded. The restore branch can set basicRaExpanded, advancedOptionsExpanded
        // and advancedRaExpanded to true again from the saved animation statuses, but never clears
        // them here.
        basicRaExpanded = true;
        advancedOptionsExpanded = true;
        this.arguments = getArguments();
        Bundle args = this.arguments;
        // ANNOUNCE TIME never needs a date or free input. View 4 is INVISIBLE, so the date button
        // keeps its space, while the input container is removed from the layout.
        if (args != null && args.getString("inputCategory") != null
                && "ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) {
            Calendar.getInstance();
            buttonDatePicker.setVisibility(4);
            inputContainer.setVisibility(8);
        }
        Bundle args1 = this.arguments;
        // 1 when the category is SPEAKING ALARM or ANNOUNCE TIME and the voiceSummarySwitch
        // argument is false; getBoolean also returns false for a missing key. Such a dialog skips
        // the restore and goes to the blank-entry branch, which sets its title and colours. A null
        // bundle or a null category gives 0.
        int skipRestore = args1 != null && args1.getString("inputCategory") != null && ("SPEAKING ALARM"
                .equals(this.arguments.getString("inputCategory"))
                || "ANNOUNCE TIME".equals(this.arguments.getString("inputCategory")))
                && !this.arguments.getBoolean("voiceSummarySwitch") ? 1 : 0;
        Bundle args2 = this.arguments;
        // The restore branch runs whenever arguments exist and skipRestore is 0. Bundle.getInt and
        // getBoolean return 0 and false for absent keys, so any missing value below restores as
        // zero or off.
        if (args2 != null && skipRestore == 0) {
            inputText = args2.getString("input");
            new ArrayList<>();
            phoneNumber = "";
            phoneName = "";
            Bundle args3 = this.arguments;
            if (args3 != null && args3.getString("inputCategory") != null
                    && "PHONE CALL".equals(this.arguments.getString("inputCategory")) && this.arguments.getString("input") != null) {
                // For PHONE CALL the input has the form "number:name". Splitting on colons and
                // trimming turns "12345 : Home" into number "12345" and name "Home". Input without
                // a colon yields only a number, and anything after a second colon is dropped.
                ArrayList list = new ArrayList<>(Arrays.asList(this.arguments.getString("input").split(":")));
                if (list.size() > 0) {
                    phoneNumber = ((String) list.get(0)).trim();
                }
                if (list.size() > 1) {
                    phoneName = ((String) list.get(1)).trim();
                }
            }
            Bundle args4 = this.arguments;
            if (args4 != null && args4.getString("inputCategory") != null) {
                if ("SPEAKING ALARM".equals(this.arguments.getString("inputCategory"))) {
                    // In edit mode the special categories colour the tab buttons: the alarm tab
                    // uses the plain shade and the settings tab the pressed shade. The spacer view
                    // is shown for both.
                    imageButtonTabAlarm.setBackgroundColor(ContextCompat.getColor(getActivity(),
                            R.color.bg_alarm_complete_without_alpha));
                    imageButtonTabSettings.setBackgroundColor(ContextCompat.getColor(getActivity(),
                            R.color.bg_alarm_complete_without_alpha_pressed));
                    spaceSpeakingAlarmDummy.setVisibility(0);
                }
                if ("ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) {
                    imageButtonTabAlarm.setBackgroundColor(ContextCompat.getColor(getActivity(),
                            R.color.bg_time_announce_without_alpha));
                    imageButtonTabSettings.setBackgroundColor(ContextCompat.getColor(getActivity(),
                            R.color.bg_time_announce_without_alpha_pressed));
                    spaceSpeakingAlarmDummy.setVisibility(0);
                }
            }
            // Saved ringtone types 1 and 2 carry a URI and type 3 a file path. Any other type, or
            // a null value, passes an empty string to showSelectedRingtone.
            this.selectedRingtoneType = this.arguments.getInt("selectedRingtoneType");
            selectedRingtoneUri = this.arguments.getString("selectedRingtoneUri");
            selectedRingtonePath = this.arguments.getString("selectedRingtonePath");
            String ringtoneValue = "";
            int savedRingtoneType = this.selectedRingtoneType;
            if (savedRingtoneType != 1 && savedRingtoneType != 2) {
                if (savedRingtoneType == 3) {
                    ringtoneValue = selectedRingtonePath;
                    if (ringtoneValue == null) {
                        ringtoneValue = "";
                    }
                }
            } else {
                ringtoneValue = selectedRingtoneUri;
                if (ringtoneValue == null) {
                    ringtoneValue = "";
                }
            }
            showSelectedRingtone(this.selectedRingtoneType, ringtoneValue);
            criticalityLevel = this.arguments.getInt("criticalityLevel");
            inputCategory = this.arguments.getString("inputCategory");
            spinnerCategoryIndex = this.arguments.getInt("spinnerCategoryIndex");
            spinnerOpenStatus = this.arguments.getBoolean("spinnerOpenStatus");
            Bundle args5 = this.arguments;
            // For ANNOUNCE TIME the manual repeat counter and unit are also kept in the saved
            // copies here. They are read again unconditionally further down.
            if (args5 != null && args5.getString("inputCategory") != null
                    && "ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) {
                savedManualRepeatCounter = this.arguments.getInt("manual_repeating_alarm_counter");
                savedManualRepeatUnitIndex = this.arguments.getInt("counter_array_manual_repeating_alarm_unit");
            }
            // Live setting values are read from the arguments first. The matching progress and
            // state fields, and the widgets themselves, are updated from the same keys afterwards.
            this.maxAlarmVolume = this.arguments.getInt("maxAlarmVolume");
            maxAlarmVolumeSwitch = this.arguments.getBoolean("maxAlarmVolumeSwitch");
            this.alarmSnooze = this.arguments.getInt("alarmSnooze");
            alarmSnoozeSwitch = this.arguments.getBoolean("alarmSnoozeSwitch");
            this.alarmVolumeCrescendo = this.arguments.getInt("alarmVolumeCrescendo");
            alarmVolumeCrescendoSwitch = this.arguments.getBoolean("alarmVolumeCrescendoSwitch");
            unattendedAlarmsType = this.arguments.getInt("unattendedAlarmsType");
            this.autoSnoozeLevel = this.arguments.getInt("unattendedAlarms_autoSnoozeLevel");
            this.autoDismissLevel = this.arguments.getInt("unattendedAlarms_autoDismissLevel");
            this.unattendedAlarmsTypeState = this.arguments.getInt("unattendedAlarmsType");
            this.autoSnoozeProgress = this.arguments.getInt("unattendedAlarms_autoSnoozeLevel");
            this.autoDismissProgress = this.arguments.getInt("unattendedAlarms_autoDismissLevel");
            this.preAlertAlarm = this.arguments.getInt("preAlertAlarm");
            preAlertAlarmSwitch = this.arguments.getBoolean("preAlertAlarmSwitch");
            this.conflictingAlarmsAlert = this.arguments.getInt("conflictingAlarmsAlert");
            conflictingAlarmsAlertSwitch = this.arguments.getBoolean("conflictingAlarmsAlertSwitch");
            alarmVibrateSwitch = this.arguments.getBoolean("alarmVibrateSwitch");
            voiceSummarySwitch = this.arguments.getBoolean("voiceSummarySwitch");
            // The saved expand or collapse states of the three animated sections; a value of 1
            // later marks the matching section as expanded.
            basicRaAnimationStatus = this.arguments.getInt("animationStatus_BasicRA");
            advancedOptionsAnimationStatus = this.arguments.getInt("animationStatus_AdvancedOptions");
            advancedRaAnimationStatus = this.arguments.getInt("animationStatus_AdvancedRA");
            manualRepeatCounter = this.arguments.getInt("manual_repeating_alarm_counter");
            manualRepeatUnitIndex = this.arguments.getInt("counter_array_manual_repeating_alarm_unit");
            Bundle args6 = this.arguments;
            if (args6 != null && args6.getString("inputCategory") != null
                    && "ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))
                    && this.arguments.getInt("conflictingAlarmsAlert") == 999) {
                // For announce time the day end time travels in the unattended alarm keys.
                int dayEndHour = this.arguments.getInt("unattendedAlarms_autoSnoozeLevel");
                int dayEndMinute = this.arguments.getInt("unattendedAlarms_autoDismissLevel");
                // Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND, and 1, 2 and 5
                // are YEAR, MONTH and DAY_OF_MONTH. Both calendars get the same date, so they
                // differ only in time of day.
                dayEndCalendar.set(11, dayEndHour);
                dayEndCalendar.set(12, dayEndMinute);
                dayEndCalendar.set(13, 0);
                dayEndCalendar.set(1, this.arguments.getInt("year"));
                dayEndCalendar.set(2, this.arguments.getInt("month"));
                dayEndCalendar.set(5, this.arguments.getInt("day"));
                calendar.set(11, this.arguments.getInt("hour"));
                calendar.set(12, this.arguments.getInt("minute"));
                calendar.set(13, 0);
                calendar.set(1, this.arguments.getInt("year"));
                calendar.set(2, this.arguments.getInt("month"));
                calendar.set(5, this.arguments.getInt("day"));
            } else {
                // All other cases restore only the main time and date, with seconds zeroed.
                calendar.set(11, this.arguments.getInt("hour"));
                calendar.set(12, this.arguments.getInt("minute"));
                calendar.set(13, 0);
                calendar.set(1, this.arguments.getInt("year"));
                calendar.set(2, this.arguments.getInt("month"));
                calendar.set(5, this.arguments.getInt("day"));
            }
            addedTime = this.arguments.getLong("addedTime");
            savedInput = this.arguments.getString("input");
            savedInputCategory = this.arguments.getString("inputCategory");
            savedSpinnerCategoryIndex = this.arguments.getInt("spinnerCategoryIndex");
            savedSpinnerOpenStatus = this.arguments.getBoolean("spinnerOpenStatus");
            savedSpinnerItems = this.arguments.getStringArrayList("list_spinnerItems");
            // The selection is applied from the saved index before the saved item list replaces
            // categoryItems. notifyDataSetChanged then redraws from the new list, and
            // refreshCategorySpinner runs once both are in place.
            spinnerCategory.setSelection(savedSpinnerCategoryIndex);
            if (savedSpinnerItems != null) {
                categoryItems.clear();
                categoryItems.addAll(savedSpinnerItems);
                categoryAdapter.notifyDataSetChanged();
            }
            refreshCategorySpinner();
            // The saved volume is 1-based. The fields are copied aside, the bar is reset to 0
            // (which fires the listener and overwrites them), the max is set again from the alarm
            // stream, the fields are put back, and the bar moves to volume − 1. Example: saved 5
            // with a stream max of 7 gives max 6 and progress 4, which the listener reports as 1 +
            // 4 = 5.
            this.volumeProgress = this.arguments.getInt("maxAlarmVolume");
            int savedVolumeProgress = this.volumeProgress;
            int savedMaxAlarmVolume = this.maxAlarmVolume;
            this.seekBarVolume.setProgress(0);
            int streamMaxVolume1 = audioManager.getStreamMaxVolume(4);
            this.seekBarVolume.setMax(streamMaxVolume1 - 1);
            this.volumeProgress = savedVolumeProgress;
            this.maxAlarmVolume = savedMaxAlarmVolume;
            this.seekBarVolume.setProgress(this.volumeProgress - 1);
            // When restoring, setChecked runs with the listener attached, so a change of state
            // also passes through it. The explicit calls here make the result the same either way.
            volumeSwitchState = this.arguments.getBoolean("maxAlarmVolumeSwitch");
            if (!volumeSwitchState) {
                switchVolume.setChecked(false);
                volumeLayout.setVisibility(8);
                maxAlarmVolumeSwitch = false;
            } else {
                switchVolume.setChecked(true);
                volumeLayout.setVisibility(0);
                maxAlarmVolumeSwitch = true;
            }
            // Snooze uses the same save, reset and restore steps, but the bar takes the saved
            // index 0–5 directly. Index 3 ends showing "30 min".
            this.snoozeProgress = this.arguments.getInt("alarmSnooze");
            int savedSnoozeProgress = this.snoozeProgress;
            int savedAlarmSnooze = this.alarmSnooze;
            seekBarSnooze.setProgress(0);
            seekBarSnooze.setMax(5);
            this.snoozeProgress = savedSnoozeProgress;
            this.alarmSnooze = savedAlarmSnooze;
            seekBarSnooze.setProgress(this.snoozeProgress);
            snoozeSwitchState = this.arguments.getBoolean("alarmSnoozeSwitch");
            // Turning snooze off here also triggers its listener when the switch was on. That dims
            // auto-snooze and, if auto-snooze was the unattended type, falls back to the default
            // action.
            if (!snoozeSwitchState) {
                switchSnooze.setChecked(false);
                snoozeLayout.setVisibility(8);
                alarmSnoozeSwitch = false;
            } else {
                switchSnooze.setChecked(true);
                snoozeLayout.setVisibility(0);
                alarmSnoozeSwitch = true;
            }
            vibrateSwitchState = this.arguments.getBoolean("alarmVibrateSwitch");
            if (!vibrateSwitchState) {
                switchVibrate.setChecked(false);
                alarmVibrateSwitch = false;
            } else {
                switchVibrate.setChecked(true);
                alarmVibrateSwitch = true;
            }
            voiceSummarySwitchState = this.arguments.getBoolean("voiceSummarySwitch");
            if (!voiceSummarySwitchState) {
                switchVoiceSummary.setChecked(false);
                voiceSummarySwitch = false;
            } else {
                switchVoiceSummary.setChecked(true);
                voiceSummarySwitch = true;
            }
            // Crescendo uses the same save, reset and restore steps with the index 0–9.
            this.crescendoProgress = this.arguments.getInt("alarmVolumeCrescendo");
            int savedCrescendoProgress = this.crescendoProgress;
            int savedAlarmVolumeCrescendo = this.alarmVolumeCrescendo;
            seekBarVolumeCrescendo.setProgress(0);
            seekBarVolumeCrescendo.setMax(9);
            this.crescendoProgress = savedCrescendoProgress;
            this.alarmVolumeCrescendo = savedAlarmVolumeCrescendo;
            seekBarVolumeCrescendo.setProgress(this.crescendoProgress);
            crescendoSwitchState = this.arguments.getBoolean("alarmVolumeCrescendoSwitch");
            // Only the off case is applied here. When the saved switch is on, the switch and its
            // row keep the state taken from the settings row.
            if (!crescendoSwitchState) {
                switchVolumeCrescendo.setChecked(false);
                volumeCrescendoLayout.setVisibility(8);
            }
            // Auto-snooze uses the same save, reset and restore steps, with the bar taking the
            // saved index 0–9.
            this.autoSnoozeProgress = this.arguments.getInt("unattendedAlarms_autoSnoozeLevel");
            int savedAutoSnoozeProgress = this.autoSnoozeProgress;
            int savedAutoSnoozeLevel = this.autoSnoozeLevel;
            this.seekBarAutoSnooze.setProgress(0);
            this.seekBarAutoSnooze.setMax(9);
            this.autoSnoozeProgress = savedAutoSnoozeProgress;
            this.autoSnoozeLevel = savedAutoSnoozeLevel;
            this.seekBarAutoSnooze.setProgress(this.autoSnoozeProgress);
            // Seek-bar visibility follows the restored unattended type. 0 hides both bars and 1
            // shows only auto-snooze; 2 is handled after the auto-dismiss bar is restored and
            // shows only auto-dismiss. Other values leave the visibility as it was.
            if (this.unattendedAlarmsTypeState == 0) {
                autoSnoozeSeekbarLayout.setVisibility(8);
                autoDismissSeekbarLayout.setVisibility(8);
            }
            if (this.unattendedAlarmsTypeState == 1) {
                autoSnoozeSeekbarLayout.setVisibility(0);
                autoDismissSeekbarLayout.setVisibility(8);
            }
            this.autoDismissProgress = this.arguments.getInt("unattendedAlarms_autoDismissLevel");
            int savedAutoDismissProgress = this.autoDismissProgress;
            int savedAutoDismissLevel = this.autoDismissLevel;
            this.seekBarAutoDismiss.setProgress(0);
            this.seekBarAutoDismiss.setMax(9);
            this.autoDismissProgress = savedAutoDismissProgress;
            this.autoDismissLevel = savedAutoDismissLevel;
            this.seekBarAutoDismiss.setProgress(this.autoDismissProgress);
            if (this.unattendedAlarmsTypeState == 2) {
                autoSnoozeSeekbarLayout.setVisibility(8);
                autoDismissSeekbarLayout.setVisibility(0);
            }
            // Pre-alert uses the same save, reset and restore steps with the index 0–8.
            this.preAlertProgress = this.arguments.getInt("preAlertAlarm");
            int savedPreAlertProgress = this.preAlertProgress;
            int savedPreAlertAlarm = this.preAlertAlarm;
            this.seekBarPreAlertAlarm.setProgress(0);
            this.seekBarPreAlertAlarm.setMax(8);
            this.preAlertProgress = savedPreAlertProgress;
            this.preAlertAlarm = savedPreAlertAlarm;
            this.seekBarPreAlertAlarm.setProgress(this.preAlertProgress);
            preAlertSwitchState = this.arguments.getBoolean("preAlertAlarmSwitch");
            // Turning the switch on fires the listener only when it was off, and that listener
            // shows the row. If it was already on, the row is still visible from the settings-row
            // step, so no explicit visibility call is needed.
            if (!preAlertSwitchState) {
                this.switchPreAlertAlarm.setChecked(false);
                preAlertAlarmSwitch = false;
                preAlertAlarmLayout.setVisibility(8);
            } else {
                preAlertAlarmSwitch = true;
                this.switchPreAlertAlarm.setChecked(true);
            }
            // Conflicting-alarms uses the same save, reset and restore steps with the index 0–8.
            // Switching it on relies on the listener or the earlier state for visibility, as with
            // pre-alert.
            this.conflictingProgress = this.arguments.getInt("conflictingAlarmsAlert");
            int savedConflictingProgress = this.conflictingProgress;
            int savedConflictingAlarmsAlert = this.conflictingAlarmsAlert;
            this.seekBarConflictingAlarmsAlert.setProgress(0);
            this.seekBarConflictingAlarmsAlert.setMax(8);
            this.conflictingProgress = savedConflictingProgress;
            this.conflictingAlarmsAlert = savedConflictingAlarmsAlert;
            this.seekBarConflictingAlarmsAlert.setProgress(this.conflictingProgress);
            conflictingSwitchState = this.arguments.getBoolean("conflictingAlarmsAlertSwitch");
            if (!conflictingSwitchState) {
                switchConflictingAlarmsAlert.setChecked(false);
                conflictingAlarmsAlertLayout.setVisibility(8);
            } else {
                switchConflictingAlarmsAlert.setChecked(true);
            }
            // These overwrite the ringtone values taken from the settings row, so the saved
            // reminder's ringtone wins.
            ringtoneType = this.arguments.getInt("selectedRingtoneType");
            ringtoneUri = this.arguments.getString("selectedRingtoneUri");
            ringtonePath = this.arguments.getString("selectedRingtonePath");
            this.savedCriticalityLevel = this.arguments.getInt("criticalityLevel");
            this.unattendedAlarmsTypeState = this.arguments.getInt("unattendedAlarmsType");
            year = this.arguments.getInt("year");
            month = this.arguments.getInt("month");
            day = this.arguments.getInt("day");
            hour = this.arguments.getInt("hour");
            minute = this.arguments.getInt("minute");
            // Until-a-date state: the flag, the type of the previously set date, and the saved
            // until date's year, zero-based month and day.
            untilADateSetFlag = this.arguments.getBoolean("untilADateSetFlag");
            untilADatePreviousDateType = this.arguments.getInt("untilADate_typeAlarm_previousDateSet");
            yearUntilADate = this.arguments.getInt("yearUntilADate");
            monthUntilADate = this.arguments.getInt("monthUntilADate");
            dayUntilADate = this.arguments.getInt("dayUntilADate");
            statusTabs = this.arguments.getInt("statusTabs");
            restoredBasicRaAnimation = this.arguments.getInt("animationStatus_BasicRA");
            restoredAdvancedOptionsAnimation = this.arguments.getInt("animationStatus_AdvancedOptions");
            restoredAdvancedRaAnimation = this.arguments.getInt("animationStatus_AdvancedRA");
            this.repeatingButtonName = this.arguments.getString("button");
            this.repeatingAlarmType = this.arguments.getInt("flag_repeating_alarm_type");
            daysOfWeekClickedFlag = this.arguments.getBoolean("days_of_week_clicked_flag");
            // Each saved list may be null. A null list means that advanced set was not chosen,
            // which the priority check below relies on.
            this.daysOfWeekClickedList = this.arguments.getStringArrayList("list_days_of_week_clicked");
            daysOfMonthClickedFlag = this.arguments.getBoolean("days_of_month_clicked_flag");
            this.daysOfMonthClickedList = this.arguments.getStringArrayList("list_days_of_month_clicked");
            monthsOfYearClickedFlag = this.arguments.getBoolean("months_of_year_clicked_flag");
            this.monthsOfYearClickedList = this.arguments.getStringArrayList("list_months_of_year_clicked");
            // Criticality 1 selects low, 0 normal and 2 critical. The previous button is captured
            // first and deselected only after the new one is selected. The selection is skipped
            // when the comparison finds that button already chosen.
            int criticality = this.savedCriticalityLevel;
            if (criticality == 1) {
                Button previousCriticality = this.selectedCriticalityButton;
                if (previousCriticality != buttonCriticalityLow) {
                    selectCriticality(R.id.button_criticalityLow);
                    deselectButton(previousCriticality);
                }
            } else if (criticality == 0) {
                Button previousCriticality = this.selectedCriticalityButton;
                if (previousCriticality != buttonCriticalityNormal) {
                    selectCriticality(R.id.button_criticalityNormal);
                    deselectButton(previousCriticality);
                }
            } else if (criticality == 2) {
                Button previousCriticality = this.selectedCriticalityButton;
                if (previousCriticality != buttonCriticalityLow) {
                    selectCriticality(R.id.button_criticalityCritical);
                    deselectButton(previousCriticality);
                }
            }
            // Unattended type 1 selects auto-snooze, 0 the default action and 2 auto-dismiss. The
            // same capture, select and deselect order is used, and nothing is done when the
            // matching button is already the selection.
            int unattendedType = this.unattendedAlarmsTypeState;
            if (unattendedType == 1) {
                Button previousUnattended = this.selectedUnattendedButton;
                if (previousUnattended != buttonAutoSnooze) {
                    selectUnattendedAlarmsAction(R.id.button_autoSnooze);
                    deselectButton(previousUnattended);
                }
            } else if (unattendedType == 0) {
                Button previousUnattended = this.selectedUnattendedButton;
                if (previousUnattended != buttonDefault) {
                    selectUnattendedAlarmsAction(R.id.button_default);
                    deselectButton(previousUnattended);
                }
            } else if (unattendedType == 2) {
                Button previousUnattended = this.selectedUnattendedButton;
                if (previousUnattended != buttonAutoDismiss) {
                    selectUnattendedAlarmsAction(R.id.button_autoDismiss);
                    deselectButton(previousUnattended);
                }
            }
            // Once a date has been set, the saved months-of-year list is dropped from both the
            // bundle and the field, so the yearly advanced selection is not restored. The
            // months-of-year description branch below is also skipped in this case.
            if (this.arguments.getBoolean("dateSetFlag")) {
                this.arguments.putStringArrayList("list_months_of_year_clicked", null);
                this.monthsOfYearClickedList = null;
            }
            // Picks one saved list in a fixed priority: days of week, then days of month, then
            // months of year. selectedDaysListType records which one was picked and stays
            // unchanged when all three are null.
            ArrayList<String> daysOfWeek = this.daysOfWeekClickedList;
            if (daysOfWeek != null) {
                selectedDaysListType = 1;
                selectedDaysList = daysOfWeek;
            } else {
                ArrayList<String> daysOfMonth = this.daysOfMonthClickedList;
                if (daysOfMonth != null) {
                    selectedDaysListType = 2;
                    selectedDaysList = daysOfMonth;
                } else {
                    ArrayList<String> monthsOfYear = this.monthsOfYearClickedList;
                    if (monthsOfYear != null) {
                        selectedDaysListType = 3;
                        selectedDaysList = monthsOfYear;
                    }
                }
            }
            // The until-a-date toggle is restored only for a repeating reminder. It becomes
            // selected, the forever toggle is cleared, and the date button is enabled and
            // highlighted.
            if (this.repeatingButtonName != null && untilADateSetFlag) {
                selectToggleButton(buttonUntilADate);
                deselectButton(buttonUntilForever);
                buttonUntilADateText.setAlpha(1.0F);
                buttonUntilADateText.setEnabled(true);
                highlightUntilDateButton(buttonUntilADateText);
                Calendar untilCalendar = Calendar.getInstance();
                untilCalendar.set(1, this.arguments.getInt("yearUntilADate"));
                untilCalendar.set(2, this.arguments.getInt("monthUntilADate"));
                untilCalendar.set(5, this.arguments.getInt("dayUntilADate"));
                untilCalendar.set(11, 0);
                untilCalendar.set(12, 0);
                untilCalendar.set(13, 0);
                // Computes the first alarm time from the repeat name, the saved advanced list and
                // the restored time and date; it is then cut to midnight for comparison with the
                // until date.
                long firstAlarmTime = computeFirstAlarmTime(this.repeatingButtonName, this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), year,
                        month, day, hour, minute);
                Date date = new Date(firstAlarmTime);
                Calendar firstAlarmCalendar = Calendar.getInstance();
                firstAlarmCalendar.setTime(date);
                firstAlarmCalendar.set(11, 0);
                firstAlarmCalendar.set(12, 0);
                firstAlarmCalendar.set(13, 0);
                // The until date is shown only when, with both dates at midnight, it falls on or
                // after the day of the first alarm. An earlier until date leaves the text set
                // before by setUntilDateButtonText.
                if (untilCalendar.getTimeInMillis() >= firstAlarmCalendar.getTimeInMillis()) {
                    buttonUntilADateText.setText(dateFormat.format(untilCalendar.getTime()));
                }
            }
            String buttonName = this.repeatingButtonName;
            if (buttonName != null && !untilADateSetFlag && this.repeatingAlarmType == 2) {
                computeFirstAlarmTime(buttonName, this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), year, month, day, hour,
                        minute);
            }
            // An advanced repeat saved through the time and date picker carries its list under
            // this key. Its type (1 weekly, 2 monthly, 3 yearly) chooses which button is restored
            // and which description is built.
            if (this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker") != null) {
                advancedRepeatingAlarmType = this.arguments.getInt("advancedRepeatingAlarmType_timeDatePicker");
                if (this.arguments.getInt("flag_repeating_alarm_type") == 2) {
                    if (this.arguments.getInt("advancedRepeatingAlarmType_timeDatePicker") == 1) {
                        advancedDaysOfWeekList = this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker");
                        selectAdvancedRepeatingButton(null, buttonDaysOfWeek);
                        Button button = selectedAdvancedRepeatingButton = buttonDaysOfWeek;
                        setButtonConfiguredStyle(context, button);
                        textViewDaysOfWeek.setTextColor(ContextCompat.getColor(getActivity(),
                                R.color.colorGroupButtonsSelected));
                        // A days-of-week repeat does not use a single date, so the date picker is
                        // disabled and dimmed, with a faded icon.
                        buttonDatePicker.setEnabled(false);
                        buttonDatePicker.setAlpha(0.5F);
                        buttonDatePicker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable_15pc_apha,
                                0, 0, 0);
                        textViewRepeatingAlarmsDescription.setVisibility(0);
                        ArrayList list = new ArrayList<>();
                        // Pairs each day name with the index from dayOfWeekIndex so
                        // Collections.sort can order the days by the items' own ordering before
                        // the labels are joined.
                        for (int index = 0; index < advancedDaysOfWeekList.size(); index++) {
                            String dayName = advancedDaysOfWeekList.get(index);
                            int dayIndex = dayOfWeekIndex(dayName);
                            list.add(new DayOfWeekItem(dayName, dayIndex));
                        }
                        Collections.sort(list);
                        weeklyRepeatDescription = "\nRepeats on ";
                        for (int index = 0; index < list.size(); index++) {
                            if (index < list.size() - 1) {
                                // Labels are joined with ", " except after the last one. Two days
                                // give "\nRepeats on A, B of every week\n", where A and B are the
                                // item labels.
                                weeklyRepeatDescription = weeklyRepeatDescription + ((DayOfWeekItem) list.get(index)).getLabel() + ", ";
                            } else {
                                weeklyRepeatDescription = weeklyRepeatDescription + ((DayOfWeekItem) list.get(index)).getLabel();
                            }
                        }
                        weeklyRepeatDescription = weeklyRepeatDescription + " of every week\n";
                        textViewRepeatingAlarmsDescription.setText(weeklyRepeatDescription);
                    }
                    if (this.arguments.getInt("advancedRepeatingAlarmType_timeDatePicker") == 2) {
                        advancedDaysOfMonthList = this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker");
                        selectAdvancedRepeatingButton(null, buttonDaysOfMonth);
                        Button button = selectedAdvancedRepeatingButton = buttonDaysOfMonth;
                        setButtonConfiguredStyle(context, button);
                        textViewDaysOfMonth.setTextColor(ContextCompat.getColor(getActivity(),
                                R.color.colorGroupButtonsSelected));
                        // Days-of-month repeats also disable and dim the single-date picker.
                        buttonDatePicker.setEnabled(false);
                        buttonDatePicker.setAlpha(0.5F);
                        buttonDatePicker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable_15pc_apha,
                                0, 0, 0);
                        textViewRepeatingAlarmsDescription.setVisibility(0);
                        ArrayList list = new ArrayList<>();
                        // Each day name becomes a styled label from dayOfMonthLabel plus its
                        // index, and the items are sorted before joining.
                        for (int index = 0; index < advancedDaysOfMonthList.size(); index++) {
                            String dayName = advancedDaysOfMonthList.get(index);
                            int dayIndex = dayOfMonthIndex(dayName);
                            SpannableStringBuilder builder = dayOfMonthLabel(dayName);
                            list.add(new DayOfMonthItem(builder, dayIndex));
                        }
                        Collections.sort(list);
                        // TextUtils.concat keeps the spans of the styled day labels, which a plain
                        // String join would drop.
                        CharSequence sequence = TextUtils.concat(new SpannableStringBuilder("\nRepeats on "),
                                new SpannableStringBuilder(""));
                        for (int index = 0; index < list.size(); index++) {
                            if (index < list.size() - 1) {
                                sequence = TextUtils.concat(sequence, ((DayOfMonthItem) list.get(index)).getLabel(),
                                        new SpannableStringBuilder(", "));
                            } else {
                                sequence = TextUtils.concat(sequence, ((DayOfMonthItem) list.get(index)).getLabel());
                            }
                        }
                        CharSequence sequence1 = TextUtils.concat(sequence,
                                new SpannableStringBuilder(" of every month\n"));
                        textViewRepeatingAlarmsDescription.setText(sequence1);
                    }
                    // The yearly set is rebuilt only when no new date was set. The date picker
                    // stays enabled here, because the description uses the restored day.
                    if (this.arguments.getInt("advancedRepeatingAlarmType_timeDatePicker") == 3
                            && !this.arguments.getBoolean("dateSetFlag")) {
                        advancedMonthsOfYearList = this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker");
                        selectAdvancedRepeatingButton(null, buttonMonthsOfYear);
                        Button button = selectedAdvancedRepeatingButton = buttonMonthsOfYear;
                        setButtonConfiguredStyle(context, button);
                        textViewMonthsOfYear.setTextColor(ContextCompat.getColor(getActivity(),
                                R.color.colorGroupButtonsSelected));
                        textViewRepeatingAlarmsDescription.setVisibility(0);
                        ArrayList list = new ArrayList<>();
                        // The restored month is always included first. Other saved months are
                        // added only when they differ from it, so the current month is never
                        // listed twice.
                        String currentMonthName = monthName(month);
                        int currentMonthIndex = monthIndex(currentMonthName);
                        SpannableStringBuilder builder = new SpannableStringBuilder(currentMonthName);
                        list.add(new MonthOfYearItem(builder, currentMonthIndex));
                        // The restored day becomes a styled label through dayOfMonthLabel("Day" +
                        // day). For example, day 5 passes "Day5".
                        SpannableStringBuilder dayText = dayOfMonthLabel("Day" + day);
                        for (int index = 0; index < advancedMonthsOfYearList.size(); index++) {
                            if (!currentMonthName.equals(advancedMonthsOfYearList.get(index))) {
                                String otherMonthName = advancedMonthsOfYearList.get(index);
                                int otherMonthIndex = monthIndex(otherMonthName);
                                SpannableStringBuilder monthText = new SpannableStringBuilder(otherMonthName);
                                list.add(new MonthOfYearItem(monthText, otherMonthIndex));
                            }
                        }
                        Collections.sort(list);
                        yearlyRepeatDescription = "\nRepeats on ";
                        // Builds "\nRepeats on <day> of M1, M2 of every year\n" from the sorted
                        // months. The text set inside the loop is replaced by the full sequence
                        // right after it.
                        CharSequence sequence = TextUtils.concat(TextUtils.concat(new SpannableStringBuilder("\nRepeats on "),
                                new SpannableStringBuilder("")), dayText, new SpannableStringBuilder(" of "));
                        for (int index = 0; index < list.size(); index++) {
                            if (index < list.size() - 1) {
                                sequence = TextUtils.concat(sequence, ((MonthOfYearItem) list.get(index)).getLabel(),
                                        new SpannableStringBuilder(", "));
                            } else {
                                sequence = TextUtils.concat(sequence, ((MonthOfYearItem) list.get(index)).getLabel());
                                textViewRepeatingAlarmsDescription.setText(sequence);
                            }
                        }
                        yearlyRepeatDescription = yearlyRepeatDescription + " of every year\n";
                        CharSequence sequence1 = TextUtils.concat(sequence,
                                new SpannableStringBuilder(" of every year\n"));
                        textViewRepeatingAlarmsDescription.setText(sequence1);
                    }
                }
            }
            // The time flag and the saved manual repeat values are read again here for the
            // reselection and time display below.
            timeSetFlag = this.arguments.getBoolean("timeSetFlag");
            savedManualRepeatCounter = this.arguments.getInt("manual_repeating_alarm_counter");
            savedManualRepeatUnitIndex = this.arguments.getInt("counter_array_manual_repeating_alarm_unit");
            // Every repeating group is cleared first, so only the restored choice ends up styled
            // as selected.
            if (this.repeatingButtonName != null) {
                resetBasicRepeatingButtons();
                resetAdvancedRepeatingButtons();
                resetManualRepeatingViews();
                resetUntilDateViews();
                int repeatingType = this.repeatingAlarmType;
                if (repeatingType == 1) {
                    // Basic repeat names map to their buttons. The label turns to the selected
                    // colour before the button is selected and remembered, and an unknown name
                    // selects nothing.
                    switch (this.repeatingButtonName) {
                        case "HourlyAlarm":
                            textViewHourlyAlarm.setTextColor(ContextCompat.getColor(getActivity(),
                                    R.color.colorGroupButtonsSelected));
                            selectBasicRepeatingButton(null, buttonHourlyAlarm);
                            selectedBasicRepeatingButton = buttonHourlyAlarm;
                            break;
                        case "DailyAlarm":
                            textViewDailyAlarm.setTextColor(ContextCompat.getColor(getActivity(),
                                    R.color.colorGroupButtonsSelected));
                            selectBasicRepeatingButton(null, buttonDailyAlarm);
                            selectedBasicRepeatingButton = buttonDailyAlarm;
                            break;
                        case "WeeklyAlarm":
                            textViewWeeklyAlarm.setTextColor(ContextCompat.getColor(getActivity(),
                                    R.color.colorGroupButtonsSelected));
                            selectBasicRepeatingButton(null, buttonWeeklyAlarm);
                            selectedBasicRepeatingButton = buttonWeeklyAlarm;
                            break;
                        case "MonthlyAlarm":
                            textViewMonthlyAlarm.setTextColor(ContextCompat.getColor(getActivity(),
                                    R.color.colorGroupButtonsSelected));
                            selectBasicRepeatingButton(null, buttonMonthlyAlarm);
                            selectedBasicRepeatingButton = buttonMonthlyAlarm;
                            break;
                        case "YearlyAlarm":
                            textViewYearlyAlarm.setTextColor(ContextCompat.getColor(getActivity(),
                                    R.color.colorGroupButtonsSelected));
                            selectBasicRepeatingButton(null, buttonYearlyAlarm);
                            selectedBasicRepeatingButton = buttonYearlyAlarm;
                            break;
                        default:
                            break;
                    }
                } else if (repeatingType == 2
                        && this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker") == null) {
                    // The hash is compared first and equals confirms the match, so another string
                    // with the same hash cannot select a button. A name matching none of the three
                    // leaves buttonIndex at -1, and nothing is selected.
                    String savedButtonName = this.repeatingButtonName;
                    int buttonIndex = -1;
                    int hashCode = savedButtonName.hashCode();
                    if (hashCode != -1985596761) {
                        if (hashCode != -526466446) {
                            if (hashCode == 2061515202 && savedButtonName.equals("DaysOfWeek")) {
                                buttonIndex = 0;
                            }
                        } else if (savedButtonName.equals("DaysOfMonth")) {
                            buttonIndex = 1;
                        }
                    } else if (savedButtonName.equals("MonthsOfYear")) {
                        buttonIndex = 2;
                    }
                    switch (buttonIndex) {
                        case 0:
                            {
                                selectAdvancedRepeatingButton(null, buttonDaysOfWeek);
                                Button button = selectedAdvancedRepeatingButton = buttonDaysOfWeek;
                                // A configured days-of-week set gets the configured style and
                                // disables the date picker. An unconfigured one gets the plain
                                // style and leaves the date picker enabled.
                                if (daysOfWeekClickedFlag) {
                                    textViewDaysOfWeek.setTextColor(ContextCompat.getColor(getActivity(),
                                            R.color.colorGroupButtonsSelected));
                                    setButtonConfiguredStyle(context, buttonDaysOfWeek);
                                    buttonDatePicker.setEnabled(false);
                                    buttonDatePicker.setAlpha(0.5F);
                                    buttonDatePicker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable_15pc_apha,
                                            0, 0, 0);
                                    break;
                                }
                                setButtonUnconfiguredStyle(context, button);
                                buttonDatePicker.setEnabled(true);
                                buttonDatePicker.setAlpha(1.0F);
                                buttonDatePicker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable,
                                        0, 0, 0);
                                break;
                            }
                        case 1:
                            {
                                selectAdvancedRepeatingButton(null, buttonDaysOfMonth);
                                Button button = selectedAdvancedRepeatingButton = buttonDaysOfMonth;
                                if (daysOfMonthClickedFlag) {
                                    textViewDaysOfMonth.setTextColor(ContextCompat.getColor(getActivity(),
                                            R.color.colorGroupButtonsSelected));
                                    setButtonConfiguredStyle(context, buttonDaysOfMonth);
                                    buttonDatePicker.setEnabled(false);
                                    buttonDatePicker.setAlpha(0.5F);
                                    buttonDatePicker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable_15pc_apha,
                                            0, 0, 0);
                                    break;
                                }
                                setButtonUnconfiguredStyle(context, button);
                                buttonDatePicker.setEnabled(true);
                                buttonDatePicker.setAlpha(1.0F);
                                buttonDatePicker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable,
                                        0, 0, 0);
                                break;
                            }
                        case 2:
                            {
                                selectAdvancedRepeatingButton(null, buttonMonthsOfYear);
                                Button button = selectedAdvancedRepeatingButton = buttonMonthsOfYear;
                                // Months of year never change the date picker; only the button
                                // style depends on whether the set was configured.
                                if (monthsOfYearClickedFlag) {
                                    textViewMonthsOfYear.setTextColor(ContextCompat.getColor(getActivity(),
                                            R.color.colorGroupButtonsSelected));
                                    setButtonConfiguredStyle(context, buttonMonthsOfYear);
                                    break;
                                }
                                setButtonUnconfiguredStyle(context, button);
                                break;
                            }
                        default:
                            break;
                    }
                } else if (this.repeatingAlarmType == 3) {
                    // Restores a manual repeat. The unit index from the arguments must be within
                    // manualRepeatUnits, otherwise the array access throws.
                    showManualRepeatingAlarm(true);
                    textViewManualRepeatingCounter.setText("" + this.arguments.getInt("manual_repeating_alarm_counter"));
                    textViewManualRepeatingUnit.setText(manualRepeatUnits[this.arguments.getInt("counter_array_manual_repeating_alarm_unit")]);
                    selectedManualRepeatingView = textViewManualRepeatingCounter;
                }
            }
            // With timeFormatType 0 the 24-hour pattern shows, for example, 18:05. Any other value
            // uses "hh:mm a", which shows 06:05 PM in an English locale.
            if (this.arguments.getBoolean("timeSetFlag")) {
                buttonTimePicker.setTextColor(ContextCompat.getColor(context,
                        R.color.colorGroupButtonsSelected_editText));
                int timeFormatType = getTimeFormatType();
                SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
                Bundle args7 = this.arguments;
                // ANNOUNCE TIME with the 999 marker also shows the day-end time in the same format
                // on its own button.
                if (args7 != null && args7.getString("inputCategory") != null
                        && "ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))
                        && this.arguments.getInt("conflictingAlarmsAlert") == 999) {
                    buttonTimeAnnounceDayEnd.setTextColor(ContextCompat.getColor(context,
                            R.color.colorGroupButtonsSelected_editText));
                    if (timeFormatType == 0) {
                        buttonTimeAnnounceDayEnd.setText(timeFormat24.format(dayEndCalendar.getTime()));
                    } else {
                        buttonTimeAnnounceDayEnd.setText(format.format(dayEndCalendar.getTime()));
                    }
                    if (timeFormatType == 0) {
                        buttonTimePicker.setText(timeFormat24.format(calendar.getTime()));
                    } else {
                        buttonTimePicker.setText(format.format(calendar.getTime()));
                    }
                } else if (timeFormatType == 0) {
                    buttonTimePicker.setText(timeFormat24.format(calendar.getTime()));
                } else {
                    buttonTimePicker.setText(format.format(calendar.getTime()));
                }
            } else {
                // Without a saved time the settings tab is disabled, the time button shows the
                // "Time" marker, and the lower half is hidden. The scroll view's touch listener
                // returns true, which consumes every touch so the form cannot be scrolled.
                disableSettingsTab();
                buttonTimePicker.setText("Time");
                lowerHalfLayout.setVisibility(8);
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return true;
                    }
                });
            }
            // A saved date counts as present when year and day are non-zero. The month is not
            // tested because 0 is a valid zero-based month.
            if (this.arguments.getInt("year") != 0 && this.arguments.getInt("day") != 0) {
                buttonDatePicker.setTextColor(ContextCompat.getColor(context,
                        R.color.colorGroupButtonsSelected_editText));
                buttonDatePicker.setText(dateFormat.format(calendar.getTime()));
                selectedMonthName = monthFormat.format(calendar.getTime());
            } else {
                disableSettingsTab();
                buttonDatePicker.setText("Date");
                Bundle args7 = this.arguments;
                if (args7 != null && args7.getString("inputCategory") != null
                        && "ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) {
                    // ANNOUNCE TIME shows today's date instead of the "Date" marker. The settings
                    // tab is enabled only when a time was already set.
                    Calendar today = Calendar.getInstance();
                    buttonDatePicker.setText(dateFormat.format(today.getTime()));
                    if (!"Time".equals(buttonTimePicker.getText().toString())) {
                        imageButtonTabSettings.setEnabled(true);
                        imageButtonTabSettings.setAlpha(1.0F);
                    }
                }
                lowerHalfLayout.setVisibility(8);
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return true;
                    }
                });
            }
            Drawable drawable4 = ContextCompat.getDrawable(context,
                    R.drawable.background_linear_layout_tabs_clicked_on);
            Drawable drawable5 = ContextCompat.getDrawable(context,
                    R.drawable.background_linear_layout_tabs_clicked_off);
            // Tab styling applies only when both time and date are set. statusTabs 0 highlights
            // the alarm tab and 1 the settings tab, and the special categories override the
            // colours of the tab buttons.
            if (statusTabs == 0 && !"Time".equals(buttonTimePicker.getText().toString()) && !"Date".equals(buttonDatePicker.getText().toString())) {
                upperHalfLayout.setVisibility(8);
                lowerHalfLayout.setVisibility(0);
                ViewUtils.setBackground(buttonTabAlarm, drawable4);
                ViewUtils.setBackground(buttonTabSettings, drawable5);
                imageButtonTabAlarm.setBackgroundColor(ContextCompat.getColor(getActivity(),
                        R.color.colorTabsPressesd));
                imageButtonTabSettings.setBackgroundColor(ContextCompat.getColor(getActivity(),
                        R.color.colorTabsPressesd));
                Bundle args7 = this.arguments;
                if (args7 != null && args7.getString("inputCategory") != null) {
                    if ("SPEAKING ALARM".equals(this.arguments.getString("inputCategory"))) {
                        imageButtonTabAlarm.setBackgroundColor(ContextCompat.getColor(getActivity(),
                                R.color.bg_alarm_complete_without_alpha_pressed));
                        imageButtonTabSettings.setBackgroundColor(ContextCompat.getColor(getActivity(),
                                R.color.bg_alarm_complete_without_alpha));
                    }
                    if ("ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) {
                        imageButtonTabAlarm.setBackgroundColor(ContextCompat.getColor(getActivity(),
                                R.color.bg_time_announce_without_alpha_pressed));
                        imageButtonTabSettings.setBackgroundColor(ContextCompat.getColor(getActivity(),
                                R.color.bg_time_announce_without_alpha));
                    }
                }
            } else if (statusTabs == 1) {
                upperHalfLayout.setVisibility(8);
                lowerHalfLayout.setVisibility(0);
                ViewUtils.setBackground(buttonTabAlarm, drawable5);
                ViewUtils.setBackground(buttonTabSettings, drawable4);
                imageButtonTabAlarm.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.holo_orange_light));
                imageButtonTabSettings.setBackgroundColor(ContextCompat.getColor(getActivity(),
                        R.color.colorTabsPressesd));
                Bundle args7 = this.arguments;
                if (args7 != null && args7.getString("inputCategory") != null) {
                    if ("SPEAKING ALARM".equals(this.arguments.getString("inputCategory"))) {
                        imageButtonTabAlarm.setBackgroundColor(ContextCompat.getColor(getActivity(),
                                R.color.bg_time_announce_without_alpha));
                        imageButtonTabSettings.setBackgroundColor(ContextCompat.getColor(getActivity(),
                                R.color.bg_time_announce_without_alpha_pressed));
                    }
                    if ("ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) {
                        imageButtonTabAlarm.setBackgroundColor(ContextCompat.getColor(getActivity(),
                                R.color.bg_alarm_complete_without_alpha));
                        imageButtonTabSettings.setBackgroundColor(ContextCompat.getColor(getActivity(),
                                R.color.bg_alarm_complete_without_alpha_pressed));
                    }
                }
            }
            Bundle args7 = this.arguments;
            // 1 for an ordinary category: anything other than PHONE CALL, QUICK ALARM, SPEAKING
            // ALARM or ANNOUNCE TIME, including a missing category.
            int isRegularCategory = args7 != null && args7.getString("inputCategory") != null && ("PHONE CALL"
                    .equals(this.arguments.getString("inputCategory"))
                    || "QUICK ALARM".equals(this.arguments.getString("inputCategory"))
                    || "SPEAKING ALARM".equals(this.arguments.getString("inputCategory"))
                    || "ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) ? 0 : 1;
            Bundle args8 = this.arguments;
            if (args8 != null && args8.getString("inputCategory") != null
                    && "ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) {
                editTextInput.setHint("OPTIONAL");
            }
            // Sections are unlocked only when neither marker text remains, that is when both time
            // and date are set. Ordinary categories enable everything; PHONE CALL shows only the
            // repeating and until sections.
            if (!"Time".equals(buttonTimePicker.getText().toString()) && !"Date".equals(buttonDatePicker.getText().toString())) {
                if (isRegularCategory != 0) {
                    setViewGroupEnabled(basicRepeatingAlarmsContainer, true);
                    basicRepeatingAlarmsContainer.setAlpha(1.0F);
                    untilADateContainer.setAlpha(1.0F);
                    setViewGroupEnabled(criticalityContainer, true);
                    criticalityContainer.setAlpha(1.0F);
                    setViewGroupEnabled(categoryContainer, true);
                    categoryContainer.setAlpha(1.0F);
                    setViewGroupEnabled(lowerHalfLayout, true);
                    lowerHalfLayout.setAlpha(1.0F);
                } else if ("PHONE CALL".equals(this.arguments.getString("inputCategory"))) {
                    setViewGroupEnabled(basicRepeatingAlarmsContainer, true);
                    basicRepeatingAlarmsContainer.setAlpha(1.0F);
                    untilADateContainer.setAlpha(1.0F);
                } else if ("QUICK ALARM".equals(this.arguments.getString("inputCategory"))) {
                    basicRepeatingAlarmsContainer.setAlpha(0.0F);
                    untilADateContainer.setAlpha(0.0F);
                    // QUICK ALARM keeps its repeating sections invisible and blocks scrolling by
                    // consuming touches, so only the upper form stays in use.
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            return true;
                        }
                    });
                } else if ("SPEAKING ALARM".equals(this.arguments.getString("inputCategory"))
                        || "ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) {
                    setViewGroupEnabled(basicRepeatingAlarmsContainer, true);
                    if ("SPEAKING ALARM".equals(this.arguments.getString("inputCategory"))) {
                        basicRepeatingAlarmsContainer.setAlpha(1.0F);
                    }
                    // ANNOUNCE TIME swaps the repeating options for the interval spinner and the
                    // day-end row. It removes the ringtone selector and makes the other alarm
                    // options transparent.
                    if ("ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) {
                        basicRepeatingAlarmsContainer.setAlpha(0.0F);
                        announceTimeIntervalsContainer.setVisibility(0);
                        timeAnnounceDayEndLayout.setVisibility(0);
                        ringtoneSelectorContainer.setVisibility(8);
                        snoozeSelectorLayout.setAlpha(0.0F);
                        vibratorSelectorLayout.setAlpha(0.0F);
                        volumeCrescendoSelectorLayout.setAlpha(0.0F);
                        unattendedAlarmsSelectorLayout.setAlpha(0.0F);
                        preAlertAlarmSelectorLayout.setAlpha(0.0F);
                        conflictingAlarmsAlertSelectorLayout.setAlpha(0.0F);
                    }
                    untilADateContainer.setAlpha(0.0F);
                    categoryContainer.setAlpha(0.0F);
                    criticalityContainer.setAlpha(0.0F);
                    setViewGroupEnabled(lowerHalfLayout, true);
                    lowerHalfLayout.setAlpha(1.0F);
                }
                // A saved status of 1 marks the matching section as expanded.
                if (basicRaAnimationStatus == 1) {
                    basicRaExpanded = true;
                }
                if (advancedOptionsAnimationStatus == 1) {
                    advancedOptionsExpanded = true;
                }
                if (advancedRaAnimationStatus == 1) {
                    advancedRaExpanded = true;
                }
            }
            slideDownAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.translate_animation_slide_down);
            slideUpAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.translate_animation_slide_up);
            // Restored texts are written last, after all visibility work. editTextNewCategory
            // shows the saved category name.
            editTextInput.setAlpha(1.0F);
            editTextInput.setText(inputText);
            editTextPhoneNumber.setText(phoneNumber);
            this.editTextPhoneName.setText(phoneName);
            editTextNewCategory.setText(inputCategory);
            Bundle args9 = this.arguments;
            if (args9 != null) {
                if (args9.getString("inputCategory") != null) {
                    // QUICK ALARM hides the tabs and every optional section, and sets its own
                    // title and header colour. It also blocks scrolling again when time or date is
                    // still unset.
                    if ("QUICK ALARM".equals(this.arguments.getString("inputCategory"))) {
                        headerLayout.setBackgroundColor(ContextCompat.getColor(context,
                                R.color.colorPrimaryDark));
                        tabsLayout.setVisibility(8);
                        basicRepeatingAlarmsContainer.setAlpha(0.0F);
                        untilADateContainer.setAlpha(0.0F);
                        categoryContainer.setAlpha(0.0F);
                        criticalityContainer.setAlpha(0.0F);
                        lowerHalfLayout.setAlpha(0.0F);
                        textViewTitle.setText("Quick alarm");
                        textViewSetBasicAlarm.setText("Set up quick alarm");
                        buttonHelpQuickAlarm.setVisibility(0);
                        if ("Time".equals(buttonTimePicker.getText().toString()) || "Date".equals(buttonDatePicker.getText().toString())) {
                            scrollView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent event) {
                                    return true;
                                }
                            });
                        }
                    }
                    // SPEAKING ALARM hides the hourly choice, its spacers and the manual repeat,
                    // along with the until, category and criticality sections.
                    if ("SPEAKING ALARM".equals(this.arguments.getString("inputCategory"))) {
                        headerLayout.setBackgroundColor(ContextCompat.getColor(context,
                                R.color.bg_alarm_complete_without_alpha));
                        buttonHourlyAlarm.setVisibility(8);
                        textViewHourlyAlarm.setVisibility(8);
                        spaceRepeatingAlarmType1.setVisibility(8);
                        spaceRepeatingAlarmType2.setVisibility(8);
                        manualRepeatingAlarmBackground.setVisibility(8);
                        untilADateContainer.setAlpha(0.0F);
                        categoryContainer.setAlpha(0.0F);
                        criticalityContainer.setAlpha(0.0F);
                        textViewTitle.setText("Speaking alarm");
                        textViewSetBasicAlarm.setText("Set up speaking alarm");
                        buttonHelpQuickAlarm.setVisibility(0);
                    }
                    if ("ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) {
                        headerLayout.setBackgroundColor(ContextCompat.getColor(context,
                                R.color.bg_time_announce_without_alpha));
                        basicRepeatingAlarmsContainer.setAlpha(0.0F);
                        untilADateContainer.setAlpha(0.0F);
                        categoryContainer.setAlpha(0.0F);
                        criticalityContainer.setAlpha(0.0F);
                        textViewTitle.setText("Announce Time");
                        textViewSetBasicAlarm.setText("Daily start time");
                        buttonHelpQuickAlarm.setVisibility(0);
                    }
                } else {
                    // Arguments without a category hide the phone-call fields.
                    phoneCallContainer.setVisibility(8);
                }
            }
            // In post-dismiss notes mode only the text input remains. The marker text is appended
            // once, because the case-insensitive contains check skips it when "Post-Dismiss"
            // already appears in the input.
            if (this.arguments.getString("post_dismiss_notes") != null
                    && "POST DISMISS NOTES".equals(this.arguments.getString("post_dismiss_notes"))) {
                headerLayout.setBackgroundColor(ContextCompat.getColor(context,
                        R.color.colorBackgroundItems_settings));
                tabsLayout.setVisibility(8);
                timeDateLayout.setVisibility(8);
                basicRepeatingAlarmsContainer.setAlpha(0.0F);
                untilADateContainer.setAlpha(0.0F);
                categoryContainer.setAlpha(0.0F);
                criticalityContainer.setAlpha(0.0F);
                lowerHalfLayout.setAlpha(0.0F);
                textViewTitle.setText("Post-Dismiss notes");
                textViewSetBasicAlarm.setText("Add notes");
                if (!editTextInput.getText().toString().toLowerCase().contains("Post-Dismiss".toLowerCase())) {
                    editTextInput.append("\n\nPost-Dismiss notes : ");
                }
            }
        } else {
            // Blank-entry branch: both markers are shown, so every later "Time" and "Date" check
            // treats the reminder as unset.
            buttonTimePicker.setText("Time");
            buttonDatePicker.setText("Date");
            Bundle args3 = this.arguments;
            if (args3 != null && args3.getString("inputCategory") != null
                    && "ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) {
                Calendar today = Calendar.getInstance();
                buttonDatePicker.setText(dateFormat.format(today.getTime()));
                editTextInput.setHint("OPTIONAL");
            }
            Bundle args4 = this.arguments;
            if (args4 != null && args4.getString("inputCategory") != null) {
                // SPEAKING ALARM and ANNOUNCE TIME reach this branch only through skipRestore.
                // Here they set their title and colours and mark voiceSummarySwitchState as true.
                if ("SPEAKING ALARM".equals(this.arguments.getString("inputCategory"))
                        && !this.arguments.getBoolean("voiceSummarySwitch")) {
                    textViewTitle.setText("Speaking alarm");
                    textViewSetBasicAlarm.setText("Set up speaking alarm");
                    buttonHelpQuickAlarm.setVisibility(0);
                    headerLayout.setBackgroundColor(ContextCompat.getColor(context,
                            R.color.bg_alarm_complete_without_alpha));
                    voiceSummarySwitchState = true;
                    spaceSpeakingAlarmDummy.setVisibility(0);
                }
                if ("ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))
                        && !this.arguments.getBoolean("voiceSummarySwitch")) {
                    textViewTitle.setText("Announce Time");
                    textViewSetBasicAlarm.setText("Daily start time");
                    buttonHelpQuickAlarm.setVisibility(0);
                    headerLayout.setBackgroundColor(ContextCompat.getColor(context,
                            R.color.bg_time_announce_without_alpha));
                    voiceSummarySwitchState = true;
                    spaceSpeakingAlarmDummy.setVisibility(0);
                }
            }
            // A blank entry always starts with the settings tab disabled, the lower half gone, and
            // scrolling blocked.
            disableSettingsTab();
            lowerHalfLayout.setVisibility(8);
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });
        }
        // The picker buttons get their click listeners only after all restore work, so the values
        // shown above are in place before the user can open a picker.
        buttonTimePicker.setOnClickListener(timePickerClickListener);
        buttonDatePicker.setOnClickListener(datePickerClickListener);
        buttonTimeAnnounceDayEnd.setOnClickListener(dayEndTimePickerClickListener);
        buttonUntilADateText.setOnClickListener(untilDatePickerClickListener);
        // Builds one TextView per category item through getView with no recycled view, then passes
        // the array to applyHeadingFont. The array is sized to the adapter's count.
        ArrayList list = new ArrayList<>();
        list.add((TextView) categoryAdapter.getView(0, null, spinnerCategory));
        for (int index = 1; index < categoryAdapter.getCount(); index++) {
            list.add((TextView) categoryAdapter.getView(index, null, spinnerCategory));
        }
        TextView[] views2 = (TextView[]) list.toArray(new TextView[categoryAdapter.getCount()]);
        FontUtils.applyHeadingFont(getContext(), views2);
        // Same font pass over the announce-interval items.
        ArrayList list1 = new ArrayList<>();
        list1.add((TextView) announceTimeIntervalsAdapter.getView(0, null, spinnerAnnounceTimeIntervals));
        for (int index = 1; index < announceTimeIntervalsAdapter.getCount(); index++) {
            list1.add((TextView) announceTimeIntervalsAdapter.getView(index, null, spinnerAnnounceTimeIntervals));
        }
        TextView[] views3 = (TextView[]) list1.toArray(new TextView[announceTimeIntervalsAdapter.getCount()]);
        FontUtils.applyHeadingFont(getContext(), views3);
        // Body text font for every label, button and input listed. categorySpinnerText is the view
        // built earlier for category item 0.
        TextView[] views4 = {textViewTitle, buttonHelpQuickAlarm, editTextInput, editTextPhoneNumber, textViewPhoneOr,
                this.editTextPhoneName, buttonTimePicker, buttonDatePicker, buttonHourlyAlarm, buttonDailyAlarm,
                buttonWeeklyAlarm, buttonDaysOfWeek, buttonDaysOfMonth, buttonMonthsOfYear,
                textViewManualRepeatingAlarms, textViewManualRepeatingCounter, textViewManualRepeatingUnit,
                buttonMonthlyAlarm, buttonYearlyAlarm, buttonUntilForever, buttonUntilADate, buttonRingtones,
                buttonCriticalityLow, buttonCriticalityNormal, buttonCriticalityCritical, textViewHourlyAlarm,
                textViewDailyAlarm, textViewWeeklyAlarm, textViewMonthlyAlarm, textViewYearlyAlarm,
                textViewDaysOfWeek, textViewDaysOfMonth, textViewMonthsOfYear, textViewCriticalityLow,
                textViewCriticalityNormal, textViewCriticalityCritical, textViewUntilForever, textViewUntilADate,
                textViewRingtones, textViewAlarms, textViewMusicFiles, buttonUntilADateText, editTextNewCategory,
                volumeSeekbarLabel, snoozeSeekbarLabel, textViewAutoDismissSeekbar, volumeCrescendoSeekbarLabel,
                preAlertAlarmSeekbarLabel, textViewDefault, textViewAutoSnooze, textViewAutoDismiss,
                conflictingAlarmsAlertSeekbarLabel, textViewRepeatingAlarmsDescription, buttonHelpVoiceSummary,
                buttonHelpVolumeCrescendo, buttonHelpUnattendedAlarms, buttonHelpPreAlertAlarm,
                buttonHelpConflictingAlarmsAlert, categorySpinnerText};
        FontUtils.applyTextFont(getContext(), views4);
        TextView[] views5 = {buttonTimeAnnounceDayEnd};
        FontUtils.applyTextFont(getContext(), views5);
        // Heading font for the section titles. The day-end heading receives it only for ANNOUNCE
        // TIME, just below.
        TextView[] views6 = {textViewSetBasicAlarm, textViewBasicOptionsDropDown, textViewUntilDateHeading,
                textViewRingtoneSelector, textViewCriticality, textViewCategory, textViewVolume, textViewSnooze,
                textViewVibrator, textViewVoiceSummary, textViewVolumeCrescendo, textViewUnattendedAlarms,
                textViewPreAlertAlarm, textViewConflictingAlarmsAlert};
        FontUtils.applyHeadingFont(getContext(), views6);
        TextView[] views7 = {textViewAnnounceTimeIntervals};
        FontUtils.applyHeadingFont(getContext(), views7);
        Bundle args3 = this.arguments;
        if (args3 != null && args3.getString("inputCategory") != null
                && "ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) {
            TextView[] views8 = {textViewTimeAnnounceDayEnd};
            FontUtils.applyHeadingFont(getContext(),
                    views8);
        }
        TextView[] views8 = {textViewSelectedRingtone};
        FontUtils.applyValueFont(getContext(), views8);
        // Save and close share the dialog click listener. Because the dialog is not cancelable,
        // these buttons are its way out.
        imageButtonSaveData.setOnClickListener(dialogClickListener);
        imageButtonDialogClose.setOnClickListener(dialogClickListener);
        Log.d("Logging : End ", " - dialog add");
    }
}
