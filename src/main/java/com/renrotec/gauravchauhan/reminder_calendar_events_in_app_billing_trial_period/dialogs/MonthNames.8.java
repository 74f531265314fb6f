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
public class MonthNames extends DialogFragment {    private AlertDialog alertDialog;
    /**
     * Text for the main input box, read from the "input" argument in the restore branch and
     * written into editTextInput near its end. It stays null in the blank-entry branch, so the
     * input box keeps its layout text there.
     */
    String inputText;
    private Button buttonYearlyAlarm;
    /**
     * Pattern "dd MMM yyyy", giving a two-digit day, a short month name and a four-digit year. It
     * is used for the date button and the until-a-date button.
     */
    private SimpleDateFormat dateFormat;
    private ScrollView scrollView;
    /**
     * Holds the reminder's time and date. It starts as now and is overwritten field by field from
     * the hour, minute, year, month and day arguments, with seconds forced to 0.
     */
    private Calendar calendar;
    private Button selectedCriticalityButton;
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
     * 0 styles the alarm tab as active and 1 the settings tab. Any other value leaves the tab
     * colours as set earlier.
     */
    private int statusTabs;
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
    /**
     * Fragment arguments captured once. Every later check reads this field, and many of them test
     * it for null first because a fragment may be created without arguments.
     */
    private Bundle arguments;
    /**
     * Adapter over categoryItems that restyles every row with the heading font.
     */
    private ArrayAdapter<String> categoryAdapter;
    /**
     * 1-based alarm volume, because the seek-bar listener stores 1 + progress.
     */
    private int maxAlarmVolume;
    private String selectedRingtoneUri;
    private String selectedRingtonePath;
    private LinearLayout criticalityContainer;
    private int criticalityLevel;
    /**
     * Read from the first lines of onViewCreated onward for colours and drawables, so it has to be
     * non-null by the time that callback runs.
     */
    private Context context;
    private LinearLayout categoryContainer;
    /**
     * Crescendo index 0–9, mapped to 15 seconds up to 60 minutes.
     */
    private int alarmVolumeCrescendo;
}
