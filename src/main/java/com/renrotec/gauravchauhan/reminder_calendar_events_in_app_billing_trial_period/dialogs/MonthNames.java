/*
 * A dialog fragment whose shown behavior lets the user pick an alarm's sound source and its repeat
 * mode. Its two click listeners store each choice in fields and copy it into arguments under
 * string keys. They then restyle a button group so that one option looks selected and call helpers
 * such as pickRingtone, pickAlarm, applyTitle or the day and month dialogs to carry on. Two small
 * Comparable holders order text entries by an int, and a touch listener restores a view's opacity.
 * arguments and appContext must be set before either click listener fires, since both use them
 * unchecked.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TabStopSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.ColorMatrixUtils;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static android.text.format.DateUtils.MINUTE_IN_MILLIS;

/**
 * The listeners are created by field initializers along with the instance, and they reach back
 * into the fragment through MonthNames.this, so every handler reads and writes the same shared
 * fields.
 */
public class MonthNames extends DialogFragment {
    // Styled text that sorts by its order value.
    public class SpannableEntry implements Comparable {
        /**
         * Display text carried unchanged; it plays no part in ordering.
         */
        SpannableStringBuilder text;
        /**
         * Sole sort key; two entries with equal order compare as equal whatever their text.
         */
        int order;

        @Override
        public int compareTo(Object other) {
            // The argument is cast, so comparing with anything that is not a SpannableEntry throws
            // ClassCastException; a sorted collection must hold only this type.
            return compareOrder((SpannableEntry) other);
        }

        public SpannableEntry(SpannableStringBuilder text, int order) {
            this.text = text;
            this.order = order;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        /**
         * Three-way comparison on order alone: orders 3 and 7 give -1, 7 and 3 give 1, equal
         * orders give 0. It uses comparisons rather than subtraction, so extreme int values cannot
         * overflow into a wrong sign.
         */
        public int compareOrder(SpannableEntry other) {
            int own = order;
            int others = other.order;
            if (own < others) {
                return -1;
            }
            if (own > others) {
                return 1;
            }
            return 0;
        }
    }

    // Plain text that sorts by its order value.
    public class StringEntry implements Comparable {
        /**
         * Plain display text, ignored by the comparison.
         */
        String text;
        int order;

        @Override
        public int compareTo(Object other) {
            // Casts the argument, so mixing this type with other Comparable types in one sort
            // throws ClassCastException.
            return compareOrder((StringEntry) other);
        }

        public StringEntry(String text, int order) {
            this.text = text;
            this.order = order;
        }

        public String getText() {
            return text;
        }

        /**
         * Same ordering rule as SpannableEntry: -1, 1 or 0 from comparing order values directly,
         * e.g. 2 against 2 gives 0.
         */
        public int compareOrder(StringEntry other) {
            int own = order;
            int others = other.order;
            if (own < others) {
                return -1;
            }
            if (own > others) {
                return 1;
            }
            return 0;
        }
    }
    private TextView textView1;
    private ImageButton imageButton1;
    private ImageButton imageButton2;
    private ImageButton imageButton3;
    private Button button1;
    private Button button2;
    private DatePicker datePicker1;
    private TimePicker timePicker;
    private DatePicker datePicker2;
    private Button button3;
    private Button button4;
    private Button button5;
    private View view1;
    private View view2;
    private View view3;
    private AlertDialog dialog1;
    private AlertDialog dialog2;
    private AlertDialog dialog3;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private LinearLayout layout5;
    private LinearLayout layout6;
    String string1;
    private Button button6;
    private Space space1;
    private android.widget.Space widgetSpace;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private TextView textView7;
    private Space space2;
    private TextView textView8;
    private TextView textView9;
    private TextView textView10;
    private String string2;
    private String string3;
    private Button daysOfWeekButton;
    private Button daysOfMonthButton;
    private Button monthsOfYearButton;
    /**
     * The repeat button shown in the selected style; every repeat-type click restores its off
     * background and clears it to null.
     */
    private Button selectedRepeatButton;
    /**
     * The repeat button currently chosen; passed as the old button to toggleRepeatButton before
     * being replaced.
     */
    private Button currentRepeatButton;
    /**
     * Non-null while a manual repeat counter is on screen; a repeat-type click resets it to "0"
     * and then sets it to null.
     */
    private TextView repeatCounterText;
    private TextView textView11;
    private TextView textView12;
    /**
     * Shows the unit name of the manual counter; it is reset to "Mins", the first entry of
     * repeatUnits.
     */
    private TextView repeatUnitText;
    private TextView textView13;
    private TextView textView14;
    private LinearLayout layout7;
    private LinearLayout layout8;
    private LinearLayout layout9;
    private LinearLayout layout10;
    private LinearLayout layout11;
    private LinearLayout layout12;
    private LinearLayout layout13;
    private LinearLayout layout14;
    private LinearLayout layout15;
    private LinearLayout layout16;
    private LinearLayout layout17;
    private LinearLayout layout18;
    private LinearLayout layout19;
    private SimpleDateFormat dateFormat1;
    private SimpleDateFormat dateFormat3;
    private String string4;
    private Button button7;
    private Button button8;
    private TextView textView15;
    private TextView textView16;
    private TextView textView17;
    private Button button9;
    private Button button10;
    private Button button11;
    private Button button12;
    String string5;
    private boolean flag1;
    private boolean flag2;
    private int value1;
    private TextView touchTextView;
    private float touchX;
    private float touchY;
    private int value2;
    private int value3;
    private LinearLayout layout20;
    private ScrollView scrollView;
    private LinearLayout layout21;
    private Animation animation1;
    private Animation animation2;
    private int animationState;
    private Calendar calendar1;
    private Calendar calendar2;
    private TextView textView18;
    private Button button13;
    private Button button14;
    private Button ringtonesButton;
    private Button alarmsButton;
    private Button musicFilesButton;
    private TextView ringtonesLabel;
    private TextView alarmsLabel;
    private TextView musicFilesLabel;
    private TextView textView19;
    private TextView textView20;
    private LinearLayout layout22;
    private Button button15;
    private Button button16;
    private TextView textView21;
    private Button button17;
    private Button button18;
    private Button button19;
    private Button button20;
    private TextView textView22;
    private TextView textView23;
    private TextView textView24;
    String string6;
    private Bundle extraBundle;
    private boolean flag4;
    private boolean flag5;
    private String string7;
    private ArrayList<String> stringList1;
    private String string8;
    private ArrayList<String> stringList2;
    private String string9;
    private ArrayList<String> stringList3;
    private int value4;
    private AlertDialog dialog4;
    private RingtoneManager ringtoneManager;
    private int value5;
    private int value6;
    private String string10;
    private String string11;
    private int value7;
    private int value8;
    private long longValue1;
    private String string12;
    private int value9;
    private int value10;
    private int value11;
    private int value12;
    private int value13;
    private int value14;
    private int value15;
    private int value16;
    private int value17;
    /**
     * Text stored under the "button" key: "DaysOfWeek", "DaysOfMonth" or "MonthsOfYear".
     */
    private String alarmType;
    private boolean flag6;
    private boolean flag7;
    private int value18;
    private int value19;
    private int value20;
    private int value21;
    /**
     * Unit index mirrored under "counter_array_manual_repeating_alarm_unit"; it is zeroed together
     * with the counter.
     */
    private int manualRepeatUnitCounter;
    private String string13;
    private TextView textView25;
    private int value22;
    private boolean flag8;
    private EditText editText1;
    private TextView textView26;
    private Button button21;
    private Spinner spinner1;
    private ArrayAdapter<String> adapter1;
    private boolean flag9;
    private MediaPlayer mediaPlayer;
    private int value23;
    private LinearLayout layout23;
    private RelativeLayout relativeLayout;
    private TextView textView27;
    private Spinner spinner2;
    private ArrayAdapter<String> adapter2;
    private TextView textView28;
    private LinearLayout layout24;
    private SeekBar seekBar1;
    private TextView textView29;
    private Switch switch1;
    private int value24;
    /**
     * Always set together with ringtoneType and to the same value.
     */
    private int reminderCount;
    /**
     * Passed to applyTitle when the music-files source is chosen and storage reading is allowed.
     */
    private String selectedRingtonePath;
    private int value26;
    private boolean flag12;
    private String string14;
    private boolean flag13;
    private boolean flag14;
    private boolean flag15;
    private boolean flag16;
    private boolean flag17;
    private boolean flag18;
    private boolean flag19;
    private boolean flag20;
    private LinearLayout layout25;
    private int value27;
    private int value28;
    private int value29;
    private AlertDialog dialog5;
    private long longValue2;
    private LinearLayout layout26;
    private String string15;
    private String string16;
    private int value30;
    private boolean flag21;
    private int value31;
    private boolean flag22;
    private Button button24;
    private LinearLayout layout29;
    private LinearLayout layout30;
    private SeekBar seekBar4;
    private TextView textView32;
    private Switch switch4;
    private int value32;
    private boolean flag23;
    private int value33;
    private boolean flag24;
    private Button button25;
    private LinearLayout layout31;
    private LinearLayout layout32;
    private SeekBar seekBar5;
    private TextView textView33;
    private Switch switch5;
    private int value34;
    private boolean flag25;
    private int value35;
    private boolean flag26;
    private TextView textView34;
    private TextView textView35;
    private TextView textView36;
    private boolean flag10;
    private int value25;
    private boolean flag11;
    private LinearLayout layout27;
    private SeekBar seekBar2;
    private TextView textView30;
    private Switch switch2;
    private int value36;
    private boolean flag27;
    private int value37;
    private boolean flag28;
    private Switch switch6;
    private boolean flag29;
    private boolean flag30;
    private boolean flag31;
    private AlertDialog dialog6;
    private Button button22;
    private Switch switch7;
    private boolean flag32;
    private boolean flag33;
    private Button button23;
    private LinearLayout layout28;
    private SeekBar seekBar3;
    private TextView textView31;
    private Switch switch3;
    private int value38;
    private Button button28;
    private Button button29;
    private Button button30;
    private SeekBar seekBar6;
    private SeekBar seekBar7;
    private TextView textView53;
    private TextView textView54;
    private AlarmEditListener alarmScheduler;
    private AlarmFilterListener repeatDialogHost;
    private AlarmBackupListener dateDialogHost;
    private CategoryListener eventRepository;
    private AlarmShareListener repeatListener;
    private AdLoadListener eventStore;
    private boolean flag34;
    private AlertDialog dialog7;
    private boolean flag35;
    private AlertDialog dialog8;
    private boolean flag36;
    private AlertDialog dialog9;
    private boolean flag37;
    private AlertDialog dialog10;
    private boolean flag38;
    private AlertDialog dialog11;
    private TextView textView37;
    private TextView textView38;
    private TextView textView39;
    private TextView textView40;
    private TextView textView41;
    private TextView textView42;
    private TextView textView43;
    private TextView textView44;
    private TextView textView45;
    private TextView textView46;
    private TextView textView47;
    private TextView textView48;
    private int value39;
    private int value40;
    private int value41;
    private int value42;
    private LinearLayout layout33;
    private LinearLayout layout34;
    private Button button26;
    private int value43;
    private int value44;
    private Button button27;
    private TextView textView49;
    private TextView textView50;
    private TextView textView51;
    private TextView textView52;
    private MainActivity mainActivity;
    Realm realm;
    AlarmRecord alarm;
    long longValue3;
    private TextView textView55;
    private Button button31;
    private boolean flag39;
    private boolean flag40;
    private AlertDialog dialog12;
    private AlertDialog dialog13;
    private boolean flag41;
    private AlertDialog dialog14;
    private ImageButton imageButton4;
    private ImageButton imageButton5;
    private EditText editText2;
    private EditText editText3;
    private EditText editText4;
    private boolean flag42 = false;
    private boolean flag43 = false;
    private int manualRepeatCount = 0;
    /**
     * Unit names indexed by repeatUnitIndex, valid range 0 to 5; index 0, "Mins", matches the text
     * written when the counter is reset.
     */
    private String[] repeatUnits = {"Mins", "Hours", "Days", "Weeks", "Months", "Years"};
    /**
     * Index into repeatUnits; reset to 0 along with repeatCounter on every repeat-type click.
     */
    private int repeatUnit = 0;
    private int value45 = 0;
    private int value46 = 0;
    private int value47 = 100;
    private int value48 = 0;
    private int value49 = 0;
    private int value50 = 0;
    private int value51 = 0;
    private boolean flag44 = false;
    private boolean flag45 = false;
    private boolean flag46 = false;
    private ArrayList<String> stringList4 = new ArrayList<>();
    private ArrayList<String> stringList5 = new ArrayList<>();
    private ArrayList<String> stringList6 = new ArrayList<>();
    private int value52 = 0;
    private ArrayList<String> stringList7 = new ArrayList<>();
    private ArrayList<String> stringList8 = new ArrayList<>();
    private ArrayList<String> stringList9 = new ArrayList<>();
    private ArrayList<String> stringList10 = new ArrayList<>();
    private ArrayList<String> stringList11 = new ArrayList<>();
    private ArrayList<String> stringList12 = new ArrayList<>();
    private ArrayList<String> stringList13 = new ArrayList<>();
    private ArrayList<String> stringList14 = new ArrayList<>();
    ArrayList<String> stringList15 = new ArrayList<>();
    ArrayList<Long> longList = new ArrayList<>();
    ArrayList<String> stringList16 = new ArrayList<>();
    ArrayList<Integer> intList = new ArrayList<>();
    private ArrayList<String> stringList17 = new ArrayList<>();
    private ArrayList<String> stringList18 = new ArrayList<>();
    private ArrayList<String> stringList19 = new ArrayList<>();
    private boolean flag47 = false;
    private boolean flag48 = false;

    // Switches the sound source between ringtones, alarms and music files.
    private View.OnClickListener ringtoneTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Read before ringtoneType changes, so the button selected before this click can still
            // be found and styled as off.
            int previousType = MonthNames.this.ringtoneType;
            int id = view.getId();
            // A fresh raw list of the three labels on each click, so resetLabelColors can clear
            // them all before one is highlighted.
            ArrayList list = new ArrayList<>();
            list.add(MonthNames.this.ringtonesLabel);
            list.add(MonthNames.this.alarmsLabel);
            list.add(MonthNames.this.musicFilesLabel);
            // Alarms is tested first, then music files, then ringtones; a click from any other
            // view id falls through and changes nothing.
            if (id != com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.id.button_alarms) {
                if (id != com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.id.button_musicFiles) {
                    if (id == com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.id.button_ringtones) {
                        // Both type fields are set before the bundle write, so the stored
                        // "selectedRingtoneType" is always the new value.
                        MonthNames.this.ringtoneType = 1;
                        MonthNames.this.reminderCount = 1;
                        MonthNames.this.arguments.putInt("selectedRingtoneType", MonthNames.this.ringtoneType);
                        // getSoundButton gets previousType, not the new type, so it returns the
                        // button that was selected before this click.
                        Button button = MonthNames.this.getSoundOptionButton(previousType);
                        // One tinted unchecked drawable is built and set as the background of both
                        // unselected buttons, so those two views share a single drawable instance.
                        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(MonthNames.this.appContext,
                                com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.drawable.background_radio_button_unchecked));
                        DrawableCompat.setTint(drawable,
                                ContextCompat.getColor(MonthNames.this.getActivity(),
                                com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.color.colorDialogButtonsText));
                        AlarmScheduler.setBackgroundCompat(MonthNames.this.alarmsButton,
                                drawable);
                        AlarmScheduler.setBackgroundCompat(MonthNames.this.musicFilesButton,
                                drawable);
                        // Labels are cleared as a group first and then the chosen one is
                        // highlighted, so exactly one label stands out; applyRepeatStyle then
                        // moves the selected look from the old button to the new one.
                        MonthNames.this.resetLabelColors(list);
                        MonthNames.this.highlightLabel((TextView) MonthNames.this.ringtonesLabel);
                        MonthNames.this.applyRepeatStyle(button, MonthNames.this.ringtonesButton);
                        // A stored URI is offered as the current ringtone; with none stored,
                        // pickRingtone receives null.
                        if (MonthNames.this.ringtoneUri != null) {
                            MonthNames.this.pickRingtone(Uri.parse(MonthNames.this.ringtoneUri));
                        } else {
                            MonthNames.this.pickRingtone((Uri) null);
                        }
                    }
                } else {
                    // The music-files branch follows the same order as ringtones, but it has to
                    // check storage access before it can show a title.
                    MonthNames.this.ringtoneType = 3;
                    MonthNames.this.reminderCount = 3;
                    MonthNames.this.arguments.putInt("selectedRingtoneType", MonthNames.this.ringtoneType);
                    Button button = MonthNames.this.getSoundOptionButton(previousType);
                    Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(MonthNames.this.appContext,
                            com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.drawable.background_radio_button_unchecked));
                    DrawableCompat.setTint(drawable,
                            ContextCompat.getColor(MonthNames.this.getActivity(),
                            com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.color.colorDialogButtonsText));
                    AlarmScheduler.setBackgroundCompat(MonthNames.this.ringtonesButton,
                            drawable);
                    AlarmScheduler.setBackgroundCompat(MonthNames.this.alarmsButton,
                            drawable);
                    MonthNames.this.resetLabelColors(list);
                    MonthNames.this.highlightLabel((TextView) MonthNames.this.musicFilesLabel);
                    MonthNames.this.applyRepeatStyle(button, MonthNames.this.musicFilesButton);
                    // checkSelfPermission returns 0, PERMISSION_GRANTED, when reading external
                    // storage is allowed.
                    int checkSelfPermission = ContextCompat.checkSelfPermission(MonthNames.this.getActivity(),
                            "android.permission.READ_EXTERNAL_STORAGE");
                    // Runtime permissions exist only from API 23; on older versions storage access
                    // is granted at install, so the title is applied at once.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission != 0) {
                            // Request code 1 tags this request for the permission result callback;
                            // applyTitle is not called on this path, so the title is left as it
                            // was.
                            ActivityCompat.requestPermissions(MonthNames.this.getActivity(),
                                    new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                        } else {
                            MonthNames.this.applyTitle(MonthNames.this.selectedRingtonePath);
                        }
                    } else {
                        MonthNames.this.applyTitle(MonthNames.this.selectedRingtonePath);
                    }
                }
            } else {
                // Same sequence as the ringtones branch, except the ringtones and music-files
                // buttons get the unchecked background and pickAlarm receives the stored URI.
                MonthNames.this.ringtoneType = 2;
                MonthNames.this.reminderCount = 2;
                MonthNames.this.arguments.putInt("selectedRingtoneType", MonthNames.this.ringtoneType);
                Button button = MonthNames.this.getSoundOptionButton(previousType);
                Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(MonthNames.this.appContext,
                        com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.drawable.background_radio_button_unchecked));
                DrawableCompat.setTint(drawable,
                        ContextCompat.getColor(MonthNames.this.getActivity(),
                        com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.color.colorDialogButtonsText));
                AlarmScheduler.setBackgroundCompat(MonthNames.this.ringtonesButton,
                        drawable);
                AlarmScheduler.setBackgroundCompat(MonthNames.this.musicFilesButton,
                        drawable);
                MonthNames.this.resetLabelColors(list);
                MonthNames.this.highlightLabel((TextView) MonthNames.this.alarmsLabel);
                MonthNames.this.applyRepeatStyle(button, MonthNames.this.alarmsButton);
                // With a stored URI the alarm picker starts from it; otherwise pickAlarm receives
                // null.
                if (MonthNames.this.ringtoneUri != null) {
                    MonthNames.this.pickAlarm(Uri.parse(MonthNames.this.ringtoneUri));
                } else {
                    MonthNames.this.pickAlarm((Uri) null);
                }
            }
        }
    };

    // Resets the manual repeat counter and switches between days of week, days of month and months of year.
    private View.OnClickListener advancedRepeatingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Turns the previously selected repeat button back to its off text color and
            // background, then clears the reference so this block runs only once per selection.
            if (MonthNames.this.selectedRepeatButton != null) {
                MonthNames.this.selectedRepeatButton.setTextColor(ContextCompat.getColor(MonthNames.this.appContext,
                        com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.color.colorGroupButtonsSelected));
                Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(MonthNames.this.appContext,
                        com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.drawable.repeating_button_background_clicked_off));
                DrawableCompat.setTint(drawable,
                        ContextCompat.getColor(MonthNames.this.getActivity(),
                        com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.color.colorDialogButtonsText));
                AlarmScheduler.setBackgroundCompat(MonthNames.this.selectedRepeatButton,
                        drawable);
                MonthNames.this.selectedRepeatButton = null;
            }
            // styleRepeatingLayout(false) runs before the counter text is reset, and the reference
            // is cleared afterwards so later clicks skip this block until a counter is shown
            // again.
            if (MonthNames.this.repeatCounterText != null) {
                MonthNames.this.styleRepeatingLayout(false);
                MonthNames.this.repeatCounterText.setText("0");
                MonthNames.this.manualRepeatCount = 0;
                MonthNames.this.repeatUnitText.setText("Mins");
                MonthNames.this.repeatCounterText = null;
            }
            // The manual counter and unit are zeroed in the bundle and in all four fields on every
            // click, even for a view id that no branch below handles.
            MonthNames.this.arguments.putInt("manual_repeating_alarm_counter", 0);
            MonthNames.this.arguments.putInt("counter_array_manual_repeating_alarm_unit", 0);
            MonthNames.this.manualRepeatCounter = 0;
            MonthNames.this.manualRepeatUnitCounter = 0;
            MonthNames.this.manualRepeatCount = 0;
            MonthNames.this.repeatUnit = 0;
            // Months of year is tested first, and the switch covers days of month and days of
            // week; other ids stop after the reset above.
            int id = view.getId();
            if (id != com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.id.button_MonthsOfYear) {
                switch (id) {
                    case com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.id.button_DaysOfMonth:
                        {
                            // Saved before the type is set to 2, so the tests below can tell
                            // whether the repeat type changed.
                            int previousType = MonthNames.this.repeatingAlarmType;
                            MonthNames.this.alarmType = "DaysOfMonth";
                            MonthNames.this.repeatingAlarmType = 2;
                            // The until date is reset when coming from another repeat type, or
                            // when the type stays 2 but another button was current. For example,
                            // with type 2 and daysOfWeekButton current, clicking days of month
                            // resets it, while clicking days of month again keeps it.
                            if (previousType != MonthNames.this.repeatingAlarmType) {
                                MonthNames.this.resetUntilDate();
                            }
                            if (MonthNames.this.repeatingAlarmType == previousType && MonthNames.this.currentRepeatButton != MonthNames.this.daysOfMonthButton) {
                                MonthNames.this.resetUntilDate();
                            }
                            // The button name and repeat type are stored before the dialog opens,
                            // so the bundle already holds the new choice while the dialog is
                            // shown.
                            MonthNames.this.arguments.putString("button", MonthNames.this.alarmType);
                            MonthNames.this.arguments.putInt("flag_repeating_alarm_type", MonthNames.this.repeatingAlarmType);
                            // Must run before currentRepeatButton is reassigned, because it
                            // receives the old button to switch off.
                            MonthNames.this.toggleRepeatButton(MonthNames.this.currentRepeatButton, MonthNames.this.daysOfMonthButton);
                            MonthNames.this.alarmType = "DaysOfMonth";
                            MonthNames.this.currentRepeatButton = MonthNames.this.daysOfMonthButton;
                            // The selection dialog opens last, after the state is saved and the
                            // buttons are restyled.
                            MonthNames.this.showDaysOfMonthDialog(view);
                            break;
                        }
                    case com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.id.button_DaysOfWeek:
                        {
                            // Same steps as days of month, but with daysOfWeekButton and the
                            // days-of-week dialog.
                            int previousType = MonthNames.this.repeatingAlarmType;
                            MonthNames.this.alarmType = "DaysOfWeek";
                            MonthNames.this.repeatingAlarmType = 2;
                            if (previousType != MonthNames.this.repeatingAlarmType) {
                                MonthNames.this.resetUntilDate();
                            }
                            if (MonthNames.this.repeatingAlarmType == previousType && MonthNames.this.currentRepeatButton != MonthNames.this.daysOfWeekButton) {
                                MonthNames.this.resetUntilDate();
                            }
                            MonthNames.this.arguments.putString("button", MonthNames.this.alarmType);
                            MonthNames.this.arguments.putInt("flag_repeating_alarm_type", MonthNames.this.repeatingAlarmType);
                            MonthNames.this.toggleRepeatButton(MonthNames.this.currentRepeatButton, MonthNames.this.daysOfWeekButton);
                            MonthNames.this.alarmType = "DaysOfWeek";
                            MonthNames.this.currentRepeatButton = MonthNames.this.daysOfWeekButton;
                            MonthNames.this.showDaysOfWeekDialog(view);
                            break;
                        }
                    // Ids not handled here still get the counter reset above, but they change
                    // neither the repeat type nor the button styling.
                    default:
                        break;
                }
            } else {
                // Same steps as the other repeat buttons, but with monthsOfYearButton and its own
                // dialog.
                int previousType = MonthNames.this.repeatingAlarmType;
                MonthNames.this.alarmType = "MonthsOfYear";
                MonthNames.this.repeatingAlarmType = 2;
                if (previousType != MonthNames.this.repeatingAlarmType) {
                    MonthNames.this.resetUntilDate();
                }
                if (MonthNames.this.repeatingAlarmType == previousType && MonthNames.this.currentRepeatButton != MonthNames.this.monthsOfYearButton) {
                    MonthNames.this.resetUntilDate();
                }
                MonthNames.this.arguments.putString("button", MonthNames.this.alarmType);
                MonthNames.this.arguments.putInt("flag_repeating_alarm_type", MonthNames.this.repeatingAlarmType);
                MonthNames.this.toggleRepeatButton(MonthNames.this.currentRepeatButton, MonthNames.this.monthsOfYearButton);
                MonthNames.this.alarmType = "MonthsOfYear";
                MonthNames.this.currentRepeatButton = MonthNames.this.monthsOfYearButton;
                MonthNames.this.openMonthsOfYearDialog(view);
            }
        }
    };

    /*
     * Handles taps and selections on the alarm dialog's option controls: five repeat-frequency
     * buttons, a forever/until-a-date pair, three criticality levels, three unattended-alarm actions,
     * a user-editable category list and two spinners. Listeners record each choice in fields and also
     * in the shared arguments Bundle under fixed keys such as "button" and
     * "flag_repeating_alarm_type", so readers of that Bundle see the latest choice. Each selection
     * group tracks one current button (selectedRepeatButton, selectedCriticalityButton,
     * selectedActionButton); a click compares against it, selects the new button and deselects the old
     * one. Choosing a repeat type first wipes any manual-repeat state before applying the new type.
     */
    // One part of the MonthNames dialog class. This part wires up the repeat-type,
    // until-date, criticality, auto-action and category controls, and the animation listeners.
    private TextView dayFiveLabel;
    private TextView dateView;
    private Button buttonYearlyAlarm; //yearly
    private Button alarmTwoButton2; //daily
    /**
     * When non-null, the next repeat-type click restyles this button, clears it to null,
     * re-enables dateButton and hides day1Label; null means there is nothing to undo.
     */
    /**
     * When non-null, a repeat-type click resets its text to "0", day16Label to "Mins", and then
     * sets it to null.
     */
    private TextView day16Label;
    private Spinner categorySpinner;
    private Spinner announceIntervalsSpinner;
    private Button untilDateButton;
    private ArrayAdapter<String> categoryAdapter;
    private int categoryIndex;
    private boolean spinnerOpen;
    private int criticalityLevel2;
    long addedTime2;
    /**
     * Applies a repeat frequency: it undoes any manual-repeat setup, zeroes counters, then styles
     * the tapped button and its label and enables or disables the related sections.
     */
    private View.OnClickListener basicRepeatingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Restores the date button and this button's styling before the frequency is applied,
            // so the two kinds of setting are never active at once.
            if (currentRepeatButton != null) {
                currentRepeatButton.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected));
                Drawable drawable = ContextCompat.getDrawable(appContext, R.drawable.repeating_button_background_clicked_off);
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
                AlarmScheduler.setBackgroundCompat(currentRepeatButton, drawable);
                currentRepeatButton = null;
                dateButton.setEnabled(true);
                dateButton.setAlpha(1.0f);
                dateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable, 0, 0, 0);
                day1Label.setVisibility(View.GONE);
            }

            // styleRepeatingLayout(false) runs before the labels reset, so manual-repeat styling
            // is cleared along with its "0"/"Mins" values.
            if (repeatCounterText != null) {
                styleRepeatingLayout(false);
                repeatCounterText.setText("0");
                manualRepeatCount = 0;
                day16Label.setText("Mins");
                repeatCounterText = null;
            }

            // Bundle keys and fields are both zeroed, so no stale manual-repeat count is carried
            // into the new frequency.
            arguments.putInt("manual_repeating_alarm_counter", 0);
            arguments.putInt("counter_array_manual_repeating_alarm_unit", 0);
            manualRepeatCounter = 0;
            manualRepeatUnitCounter = 0;
            manualRepeatCount = 0;
            repeatUnit = 0;
            clearSelections();

            int nextUnit = v.getId();

            // The five frequency labels, handed to resetLabelColors so only the label of the
            // tapped frequency ends up highlighted.
            ArrayList textViews = new ArrayList<>();
            textViews.add(dailyLabel);
            textViews.add(hintText);
            textViews.add(dateView);
            textViews.add(counterText);
            textViews.add(dayFiveLabel);

            int currentButtonColor;

            // Captured before toggleTintedRepeatButton runs, so it reflects the button's colour
            // from before this tap.
            if(selectedRepeatButton!=null) {
                currentButtonColor = selectedRepeatButton.getCurrentTextColor();
            } else {
                currentButtonColor = Color.WHITE;
            }

            // Button-to-label pairing: daily to hintText, hourly to dailyLabel, weekly to
            // dateView, monthly to counterText, yearly to dayFiveLabel. A new frequency needs a
            // case here plus its own button, label, type string and toast.
            switch (nextUnit) {
                case R.id.button_dailyAlarm:
                    alarmType = "DailyAlarm";
                    repeatingAlarmType = 1;
                    arguments.putString("button", alarmType);
                    arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    resetLabelColors(textViews);
                    highlightLabel(hintText);
                    // Re-tapping the selected button makes the label follow the button's previous
                    // text colour: white before the tap leaves the label unhighlighted, any other
                    // colour highlights it.
                    if( selectedRepeatButton !=null && selectedRepeatButton ==alarmTwoButton2) {
                        if(currentButtonColor==Color.WHITE) {
                            unhighlightLabel(hintText);
                        } else highlightLabel(hintText);
                    }
                    // Toggling must happen before selectedRepeatButton is reassigned, because it
                    // is passed the previously selected button.
                    toggleTintedRepeatButton(selectedRepeatButton, alarmTwoButton2);
                    selectedRepeatButton = alarmTwoButton2;
                    if(alarmType!=null) {
                        // The same enable/disable sequence follows each frequency, ending with
                        // showDate using the stored year, month, day, hour and minute and the new
                        // type.
                        enableUntilDateControls();
                        disableSnoozeSection();
                        disableEscalationSection();
                        enableTimeSection();
                        resetUntilDate();
                        showDate(alarmType, year, month, day, hour, minute);
                        Toast.makeText(appContext, "Alarm  will repeat daily, beginning from the time you have set", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Hourly shares repeatingAlarmType 1 with the other frequencies; only the "button"
                // string tells them apart in the Bundle.
                case R.id.button_hourlyAlarm:
                    alarmType = "HourlyAlarm";
                    repeatingAlarmType = 1;
                    arguments.putString("button", alarmType);
                    arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    resetLabelColors(textViews);
                    highlightLabel(dailyLabel);
                    if( selectedRepeatButton !=null && selectedRepeatButton ==alarmOneButton) {
                        if(currentButtonColor==Color.WHITE) {
                            unhighlightLabel(dailyLabel);
                        } else highlightLabel(dailyLabel);
                    }
                    toggleTintedRepeatButton(selectedRepeatButton, alarmOneButton);
                    selectedRepeatButton = alarmOneButton;
                    if(alarmType!=null) {
                        enableUntilDateControls();
                        disableSnoozeSection();
                        disableEscalationSection();
                        enableTimeSection();
                        resetUntilDate();
                        showDate(alarmType, year, month, day, hour, minute);
                        Toast.makeText(appContext, "Alarm will repeat every hour, beginning from the time you have set", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.button_weeklyAlarm:
                    alarmType = "WeeklyAlarm";
                    repeatingAlarmType = 1;
                    arguments.putString("button", alarmType);
                    arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    resetLabelColors(textViews);
                    highlightLabel(dateView);
                    if( selectedRepeatButton !=null && selectedRepeatButton ==alarmThreeButton) {
                        if(currentButtonColor==Color.WHITE) {
                            unhighlightLabel(dateView);
                        } else highlightLabel(dateView);
                    }
                    toggleTintedRepeatButton(selectedRepeatButton, alarmThreeButton);
                    selectedRepeatButton = alarmThreeButton;
                    if(alarmType!=null) {
                        enableUntilDateControls();
                        disableSnoozeSection();
                        disableEscalationSection();
                        enableTimeSection();
                        resetUntilDate();
                        showDate(alarmType, year, month, day, hour, minute);
                        Toast.makeText(appContext, "Alarm  will repeat every week, beginning from the time you have set", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.button_monthlyAlarm:
                    alarmType = "MonthlyAlarm";
                    repeatingAlarmType = 1;
                    arguments.putString("button", alarmType);
                    arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    resetLabelColors(textViews);
                    highlightLabel(counterText);
                    if( selectedRepeatButton !=null && selectedRepeatButton ==alarmFourButton) {
                        if(currentButtonColor==Color.WHITE) {
                            unhighlightLabel(counterText);
                        } else highlightLabel(counterText);
                    }
                    toggleTintedRepeatButton(selectedRepeatButton, alarmFourButton);
                    selectedRepeatButton = alarmFourButton;
                    if(alarmType!=null) {
                        enableUntilDateControls();
                        disableSnoozeSection();
                        disableEscalationSection();
                        enableTimeSection();
                        resetUntilDate();
                        showDate(alarmType, year, month, day, hour, minute);
                        Toast.makeText(appContext, "Alarm  will repeat every month, beginning from the time you have set", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.button_yearlyAlarm:
                    alarmType = "YearlyAlarm";
                    repeatingAlarmType = 1;
                    arguments.putString("button", alarmType);
                    arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    resetLabelColors(textViews);
                    highlightLabel(dayFiveLabel);
                    if( selectedRepeatButton !=null && selectedRepeatButton ==buttonYearlyAlarm) {
                        if(currentButtonColor==Color.WHITE) {
                            unhighlightLabel(dayFiveLabel);
                        } else highlightLabel(dayFiveLabel);
                    }
                    toggleTintedRepeatButton(selectedRepeatButton, buttonYearlyAlarm);
                    selectedRepeatButton = buttonYearlyAlarm;
                    if(alarmType!=null) {
                        enableUntilDateControls();
                        disableSnoozeSection();
                        disableEscalationSection();
                        enableTimeSection();
                        resetUntilDate();
                        showDate(alarmType, year, month, day, hour, minute);
                        Toast.makeText(appContext, "Alarm  will repeat every year, beginning from the time you have set", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Switches between repeating forever and repeating until a date, keeping the until-date
     * picker's enabled state and the Bundle flag in step.
     */
    private View.OnClickListener untilDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id) {
                case R.id.button_untilForever_toggle:
                    // Acts only when alarmRemoveButton is not this option's button.
                    if(alarmRemoveButton!=alarmTwoOptionButton) {
                        selectRepeatingButton(alarmTwoOptionButton);
                        deselectRepeatingButton(alarmThreeOptionButton);
                        // Forever dims the date picker to 0.35 alpha, disables it and writes
                        // false; the until-a-date branch reverses all four steps.
                        untilDateButton.setAlpha(0.35f);
                        untilDateButton.setEnabled(false);
                        deselectDateTimeButton(untilDateButton);
                        arguments.putBoolean("untilADateSetFlag", false);
                        untilADateSetFlag= false;
                    }
                    break;

                case R.id.button_until_A_Date_toggle:
                    if(alarmRemoveButton!=alarmThreeOptionButton) {
                        selectRepeatingButton(alarmThreeOptionButton);
                        deselectRepeatingButton(alarmTwoOptionButton);
                        untilDateButton.setAlpha(1.0f);
                        untilDateButton.setEnabled(true);
                        selectDateTimeButton(untilDateButton);
                        arguments.putBoolean("untilADateSetFlag", true);
                        untilADateSetFlag = true;
                    }
                    break;
            }
        }
    };

    /**
     * Sets the criticality level: low is 1, normal is 0 and critical is 2. A tap on the already
     * selected level does nothing.
     */
    private View.OnClickListener criticalityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id) {
                case R.id.button_criticalityLow:
                    if(selectedCriticalityButton !=criticalityLowButton) {
                        criticalityLevel2 = 1;
                        criticalityLevel = criticalityLevel2;
                        // The old selection is kept in a local before selectCriticality runs, so
                        // deselectRepeatingButton receives the button selected before this click.
                        Button selectedButton = selectedCriticalityButton;
                        selectCriticality(id);
                        deselectRepeatingButton(selectedButton);
                    }
                    break;

                case R.id.button_criticalityNormal:
                    if(selectedCriticalityButton !=criticalityNormalButton) {
                        criticalityLevel2 = 0;
                        criticalityLevel = criticalityLevel2;
                        Button selectedButton = selectedCriticalityButton;
                        selectCriticality(R.id.button_criticalityNormal);
                        deselectRepeatingButton(selectedButton);
                    }
                    break;

                case R.id.button_criticalityCritical:
                    if(selectedCriticalityButton !=criticalityCriticalButton) {
                        criticalityLevel2 = 2;
                        criticalityLevel = criticalityLevel2;
                        Button selectedButton = selectedCriticalityButton;
                        selectCriticality(R.id.button_criticalityCritical);
                        deselectRepeatingButton(selectedButton);
                    }

                    break;
            }
        }
    };

    /**
     * Chooses what happens to unattended alarms: default is 0, auto-snooze 1, auto-dismiss 2; each
     * choice shows only its own settings layout.
     */
    private View.OnClickListener unattendedAlarmsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.button_default:
                    if(selectedActionButton != defaultActionButton) {
                        unattendedAlarmsType2= 0;
                        unattendedAlarmsType = unattendedAlarmsType2;
                        // Same capture-then-deselect order as the criticality listener, so the
                        // previous action button is restyled as unselected.
                        Button selectedButton = selectedActionButton;
                        selectAutoAction(R.id.button_default);
                        deselectRepeatingButton(selectedButton);
                        // Default has no extra settings, so both option layouts are hidden.
                        autoSnoozeLayout.setVisibility(View.GONE);
                        autoDismissLayout.setVisibility(View.GONE);
                    }

                    break;

                case R.id.button_autoSnooze:
                    if(selectedActionButton != autoSnoozeButton) {
                        unattendedAlarmsType2= 1;
                        unattendedAlarmsType = unattendedAlarmsType2;
                        Button selectedButton = selectedActionButton;
                        selectAutoAction(id);
                        deselectRepeatingButton(selectedButton);
                        autoSnoozeLayout.setVisibility(View.VISIBLE);
                        autoDismissLayout.setVisibility(View.GONE);
                    }
                    break;

                case R.id.button_autoDismiss:
                    if(selectedActionButton != autoDismissButton) {
                        unattendedAlarmsType2 =2;
                        unattendedAlarmsType = unattendedAlarmsType2;
                        Button selectedButton = selectedActionButton;
                        selectAutoAction(R.id.button_autoDismiss);
                        deselectRepeatingButton(selectedButton);
                        autoSnoozeLayout.setVisibility(View.GONE);
                        autoDismissLayout.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    };

    /**
     * Adds a typed category to the spinner's choices after duplicate, reserved-name and empty
     * checks, each failure reported with a toast.
     */
    private View.OnClickListener addCategoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Text is read before the switch; the empty and duplicate checks use it untrimmed,
            // while the reserved-name check and the stored value use the trimmed form.
            String newCategory = categoryInput.getText().toString();
            int id = v.getId();
            switch (id) {
                case R.id.button_addNewCategory:
                    if (!newCategory.isEmpty()) {
                        if (containsCategory(newCategory)) {
                            Toast.makeText(getActivity(), "You have already added this category", Toast.LENGTH_SHORT).show();
                        } else if(!("PHONE CALL".equals(newCategory.trim())) && !("QUICK ALARM".equals(newCategory.trim())) && !("SPEAKING ALARM".equals(newCategory.trim()))  && !("ANNOUNCE TIME".equals(newCategory.trim()))) {
                            // The trimmed value goes into both lists, the input is cleared and the
                            // adapter is notified so the spinner shows the new entry.
                            spinnerItems2.add(newCategory.trim());
                            spinnerItems.add(newCategory.trim());
                            categoryInput.setText("");
                            categoryAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), "You can't add this category manually", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "You can't enter an empty value", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Records the chosen category as alarmCategory, clears both open flags set by the touch
     * listener and stores the position as both categoryIndex and priority.
     */
    private AdapterView.OnItemSelectedListener categorySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            alarmCategory = parent.getItemAtPosition(position).toString();
            spinnerOpen = false;
            categorySpinnerOpen = false;
            categoryIndex = position;
            priority = categoryIndex;
            // Posted so it runs after the spinner has laid out the new selection; getSelectedView
            // can still be null, and getActivity is null once the dialog is detached, so both are
            // checked.
            categorySpinner.post(new Runnable() {
                @Override
                public void run() {
                    TextView textView = ((TextView) categorySpinner.getSelectedView());
                    if(textView!=null) {
                        TextView[] textViews = {textView};
                        if(getActivity()!=null) {
                            AlarmListAdapter.setBoldFonts(getActivity(), textViews);
                        }
                    }
                }
            });
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Passes the selected position to decodeSpinnerIndex, then bolds the shown item with the same
     * posted, null-checked step as the category spinner.
     */
    private AdapterView.OnItemSelectedListener announceIntervalSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            decodeSpinnerIndex(position);
            announceIntervalsSpinner.post(new Runnable() {
                @Override
                public void run() {
                    TextView textView = ((TextView) announceIntervalsSpinner.getSelectedView());
                    if (textView != null) {
                        TextView[] textViews = {textView};
                        if (getActivity() != null) {
                            AlarmListAdapter.setBoldFonts(getActivity(), textViews);
                        }
                    }
                }
            });
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Marks the spinner as open when touched; the category selection listener clears both flags.
     * Returning false still lets the spinner open its list.
     */
    private View.OnTouchListener categoryTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            spinnerOpen = true;
            categorySpinnerOpen = true;
            return false;
        }
    };

    /*
     * A dialog fragment that holds the whole state of one alarm being edited in plain fields and moves
     * that state between its own views, its arguments Bundle and two follow-up dialogs.
     * dialogClickListener is the central dispatcher: it switches between the basic and advanced panels,
     * recolours the tab buttons, closes the dialog, and decides which save path runs for the current
     * category. A Handler-driven loop, fed by manualRepeatTouchListener, keeps stepping the manual-repeat
     * counter while a flag stays set. showDaysOfWeekDialog and showDaysOfMonthDialog copy the fields
     * into a fresh Bundle, so any field added here has to be added in both places to survive the
     * hand-off.
     */

    /**
     * Gates touches on the unit label: manualRepeatTouchListener forwards unit touches only while this
     * is above 0. It starts at 0, so unit touches are ignored until it is raised.
     */

    private boolean daysOfWeekClicked, daysOfMonthClicked;
    private int advancedRepeatType;

    private int year, month, day;
    private int untilYear, untilMonth, untilDay;

    private LinearLayout basicPanel;

    /**
     * Read by counterHandler on every message; counterDelta is the step size and pressedTextView
     * the label being changed.
     */
    private boolean incrementing, decrementing;
   private int counterDelta;
    private TextView pressedTextView;
    /**
     * The save handler reads this without a null check on its future-time branch, so it must be
     * set before that branch can be reached.
     */
    private Calendar calendar;
    private String inputText;
    private boolean alarmSnoozeSwitch, alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendoSwitch;
    private boolean preAlertAlarmSwitch, conflictingAlarmsAlertSwitch, maxAlarmVolumeSwitch;
    private int alarmVolumeCrescendo;
    private int autoSnoozeLevel2, autoDismissLevel2;
    private int preAlertAlarm;
    private int conflictingAlarmsAlert;

    private TextView day15Label;

    /**
     * A single listener serves several buttons and dispatches on the view id. Both tab drawables
     * are fetched on every click, whichever button was pressed.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            Drawable drawableOn = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_tabs_clicked_on);
            Drawable drawableOff = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_tabs_clicked_off);

            switch (id) {

                case R.id.imageButton_dialogClose:
                    dismiss();
                    break;

                // The default colours are applied first, and the category-specific colours then
                // overwrite them. Reordering these steps would let the defaults win. The two
                // category tests exclude each other, so at most one override runs.
                case R.id.imageButton_tabSettings:
                    basicPanel.setVisibility(View.GONE);
                    advancedPanel.setVisibility(View.VISIBLE);
                    statusTabs=1;
                    AlarmScheduler.setBackgroundCompat(saveButton, drawableOff);
                    AlarmScheduler.setBackgroundCompat(cancelButton, drawableOn);
                    closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));
                    previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.holo_orange_light));

                    if(arguments!=null) {
                        if (arguments.getString("inputCategory")!=null && "SPEAKING ALARM".equals(arguments.getString("inputCategory"))) {
                            previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_alarm_complete_without_alpha));
                            closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_alarm_complete_without_alpha_pressed));
                        }
                        if (arguments.getString("inputCategory")!=null && "ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {
                            previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha));
                            closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha_pressed));
                        }
                    }
                    break;
                // Mirror of the settings case: the basic panel is shown, statusTabs becomes 0, and
                // the pressed and unpressed colours swap between the two buttons.
                case R.id.imageButton_tabAlarm:
                    basicPanel.setVisibility(View.VISIBLE);
                    advancedPanel.setVisibility(View.GONE);
                    statusTabs=0;
                    AlarmScheduler.setBackgroundCompat(saveButton, drawableOn);
                    AlarmScheduler.setBackgroundCompat(cancelButton, drawableOff);
                    previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));
                    closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.holo_orange_light));

                    if(arguments!=null) {
                        if (arguments.getString("inputCategory")!=null && "SPEAKING ALARM".equals(arguments.getString("inputCategory"))) {
                            previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_alarm_complete_without_alpha_pressed));
                            closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_alarm_complete_without_alpha));
                        }
                        if (arguments.getString("inputCategory")!=null && "ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {
                            previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha_pressed));
                            closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha));
                        }
                    }
                break;

                // The branches are tried in order and the first match wins. Post-dismiss notes
                // skip every check, "ANNOUNCE TIME" runs its window checks, and everything else
                // runs the future-time check.
                case R.id.imageButton_saveData:
                    Calendar calendar2 = Calendar.getInstance();

                    // post dismiss notes are saved directly, everything else is validated first
                    if (arguments != null && arguments.getString("post_dismiss_notes") != null
                            && "POST DISMISS NOTES".equals(arguments.getString("post_dismiss_notes"))) {
                        saveEvent();
                    } else if (arguments != null && arguments.getString("inputCategory") != null
                            && "ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {
                        // The checks continue only when "conflictingAlarmsAlert" equals exactly
                        // 999; any other value, including a missing key read as 0, shows the
                        // end-time prompt.
                        if (arguments.getInt("conflictingAlarmsAlert") == 999) {
                            long fixedInterval;
                            // The interval is computed from the two manual-repeat counters. It is
                            // used only after the start/end window passes
                            // isWindowLongerThanMinute, and validateAndSave runs only when
                            // hasTimeLeftToday also accepts it.
                            fixedInterval = intervalMillis(manualRepeatCounter, manualRepeatUnitCounter);

                            if (isWindowLongerThanMinute(arguments.getInt("hour"), arguments.getInt("minute"), arguments.getInt("unattendedAlarms_autoSnoozeLevel"), arguments.getInt("unattendedAlarms_autoDismissLevel"))) {
                                if (hasTimeLeftToday(fixedInterval)) {
                                    validateAndSave();
                                } else {
                                    Toast.makeText(getContext(), "Please select a shorter repeat interval", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getContext(), "Oops..." + "\"Daily start time\"" + " should be less than " + "\"Daily end time\"", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getContext(), "Please set \"Daily end time\"", Toast.LENGTH_SHORT).show();
                        }
                    } else if (((calendar.getTimeInMillis() / (60 * 1000) - calendar2.getTimeInMillis() / (60 * 1000) < 1) && !"DaysOfWeek".equals(alarmType)) && !"DaysOfMonth".equals(alarmType) && !"MonthsOfYear".equals(alarmType)) {


                        Toast.makeText(getContext(), "Please set alarm for a future time", Toast.LENGTH_SHORT).show();
                    } else {
                        validateAndSave();
                    }
                break;
            }
        }
    };

    private View.OnClickListener timePickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            showTimePickerDialog(v);
        }
    };

    private View.OnClickListener dayEndTimePickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showStoredTimePicker(v);
        }
    };

    /**
     * Each message applies one step for each flag that is set, so both can apply if both flags are
     * true. It then calls scheduleRepeat only while a flag is still set, which means clearing both
     * flags ends the loop after the current message.
     */
    private Handler counterHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(incrementing) {

                incrementCounter(counterDelta, pressedTextView);
            }

            if(decrementing) {
                Log.d("counter - ", "decrement");
                decrementCounter(counterDelta, pressedTextView);
            }

            if (incrementing || decrementing ) {
                scheduleRepeat(pressedTextView);
            }
            return true; // message handled
        }
    });

    /**
     * Returns true for every view, which consumes the touch stream and keeps click listeners from
     * firing. A unit-label touch is consumed even when manualRepeatCount is 0 and nothing is
     * forwarded.
     */
    private View.OnTouchListener manualRepeatTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch(view.getId()) {
                case R.id.textView_manualRepeatingAlarms_counter:
                    handleCounterTouch(day15Label, motionEvent);
                    break;
                case R.id.textView_manualRepeatingAlarms_unit:
                    if(manualRepeatCount>0) {
                        handleCounterTouch(day16Label, motionEvent);
                    }
                    break;
            }
            return true;
        }
    };

    private View.OnClickListener datePickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showStartDatePicker(v);
        }
    };

    private View.OnClickListener untilDatePickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showEndDatePicker(v);
        }
    };

    /**
     * Only the alpha differs between the empty and non-empty states, because both branches set the
     * same text colour. When the field becomes empty and inputText is non-null, inputText is
     * written back under "input" in arguments.
     */
    private TextWatcher inputTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.length()==0) {
                /* change layout on the basis of whether edit text is empty or not */
                inputField.setAlpha((float) 0.65);
                inputField.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText));
                if(inputText!=null) {
                    arguments.putString("input", inputText);
                }
            } else {
                inputField.setAlpha(1);
                inputField.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText));
            }

        }
    };

    /**
     * Snapshots every editable field into a new Bundle and shows DaysOfWeekDialog under the
     * tag "daysOfWeekAlarms". The key names must match what the receiving dialog reads.
     * getActivity() must be non-null here, so this only works while the fragment is attached.
     */
    private void showDaysOfWeekDialog(View v) {

        Bundle args = new Bundle();
        args.putLong("addedTime", addedTime);
        args.putString("input", inputField.getText().toString());
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        args.putInt("status_Tabs", statusTabs);
        args.putInt("animationStatus_BasicRA", alarmDay);
        args.putInt("animationStatus_AdvancedOptions", advancedOptionsAnimationStatus);
        args.putInt("animationStatus_AdvancedRA", advancedAnimationStatus);
        args.putString("button", alarmType);
        args.putInt("flag_repeating_alarm_type", repeatingAlarmType);
        args.putBoolean("days_of_week_clicked_flag", daysOfWeekClicked);
        args.putStringArrayList("list_days_of_week_clicked",daysOfWeekClicked2);

        args.putBoolean("timeSetFlag", timeSetFlag);
        args.putBoolean("untilADateSetFlag", untilADateSetFlag);
        args.putInt("untilADate_typeAlarm_previousDateSet", untilADatePreviousType);
        args.putInt("yearUntilADate", untilYear);
        args.putInt("monthUntilADate", untilMonth);
        args.putInt("dayUntilADate", untilDay);
        args.putInt("manual_repeating_alarm_counter", manualRepeatCounter);
        args.putInt("selectedRingtoneType", ringtoneType);
        args.putString("selectedRingtoneUri", ringtoneUri);
        args.putString("selectedRingtonePath", ringtonePath);
        args.putInt("criticalityLevel", criticalityLevel);

        // The category is taken from the text field's current content. That value is what the tab
        // and save handlers compare with "SPEAKING ALARM" and "ANNOUNCE TIME" when it comes back
        // as "inputCategory".
        args.putString("inputCategory", categoryInput.getText().toString());
        args.putInt("spinnerCategoryIndex", categoryIndex);
        args.putBoolean("spinnerOpenStatus", spinnerOpen);
        args.putStringArrayList("list_spinnerItems",spinnerItems);

        args.putInt("maxAlarmVolume", maxAlarmVolume);
        args.putBoolean("maxAlarmVolumeSwitch", maxAlarmVolumeSwitch);
        args.putInt("alarmSnooze", alarmSnooze);
        args.putBoolean("alarmSnoozeSwitch", alarmSnoozeSwitch);
        args.putBoolean("alarmVibrateSwitch", alarmVibrateSwitch);
        args.putBoolean("voiceSummarySwitch", voiceSummarySwitch);
        args.putInt("alarmVolumeCrescendo", alarmVolumeCrescendo);
        args.putBoolean("alarmVolumeCrescendoSwitch", alarmVolumeCrescendoSwitch);
        args.putInt("unattendedAlarmsType", unattendedAlarmsType);
        args.putInt("unattendedAlarms_autoSnoozeLevel", autoSnoozeLevel2);
        args.putInt("unattendedAlarms_autoDismissLevel", autoDismissLevel2);
        args.putInt("preAlertAlarm", preAlertAlarm);
        args.putBoolean("preAlertAlarmSwitch", preAlertAlarmSwitch);
        args.putInt("conflictingAlarmsAlert", conflictingAlarmsAlert);
        args.putBoolean("conflictingAlarmsAlertSwitch", conflictingAlarmsAlertSwitch);

        args.putInt("counter_array_manual_repeating_alarm_unit", manualRepeatUnitCounter);
        // The week times go under the same key that the month version uses for its month times.
        // Only the month version also sends "advancedRepeatingAlarmType_timeDatePicker".
        args.putStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker", advancedRepeatingTimesWeek);

        DialogFragment dialog = new DaysOfWeekDialog();
        dialog.setArguments(args);
        dialog.show(getActivity().getSupportFragmentManager(), "daysOfWeekAlarms");


    }

    /**
     * Same snapshot as the week version, but it sends the month-clicked flag and list instead of
     * the week ones and opens DaysOfMonthDialog under "daysOfMonthAlarms".
     */
    private void showDaysOfMonthDialog(View v) {
        Bundle args = new Bundle();
        args.putLong("addedTime", addedTime);
        args.putString("input", inputField.getText().toString());
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        args.putInt("status_Tabs", statusTabs);
        args.putInt("animationStatus_BasicRA", alarmDay);
        args.putInt("animationStatus_AdvancedOptions", advancedOptionsAnimationStatus);
        args.putInt("animationStatus_AdvancedRA", advancedAnimationStatus);
        args.putString("button", alarmType);
        args.putInt("flag_repeating_alarm_type", repeatingAlarmType);
        args.putBoolean("days_of_month_clicked_flag", daysOfMonthClicked);
        args.putStringArrayList("list_days_of_month_clicked", daysOfMonthClicked2);

        args.putBoolean("timeSetFlag", timeSetFlag);
        args.putBoolean("untilADateSetFlag", untilADateSetFlag);
        args.putInt("untilADate_typeAlarm_previousDateSet", untilADatePreviousType);
        args.putInt("yearUntilADate", untilYear);
        args.putInt("monthUntilADate", untilMonth);
        args.putInt("dayUntilADate", untilDay);

        // Here the unit counter is written right after the repeat counter; the week version writes
        // it further down, which changes only the order of the puts, not the Bundle contents.
        args.putInt("manual_repeating_alarm_counter", manualRepeatCounter);
        args.putInt("counter_array_manual_repeating_alarm_unit", manualRepeatUnitCounter);
        args.putInt("selectedRingtoneType", ringtoneType);
        args.putString("selectedRingtoneUri", ringtoneUri);
        args.putString("selectedRingtonePath", ringtonePath);
        args.putInt("criticalityLevel", criticalityLevel);

        args.putString("inputCategory", categoryInput.getText().toString());
        args.putInt("spinnerCategoryIndex", categoryIndex);
        args.putBoolean("spinnerOpenStatus", spinnerOpen);
        args.putStringArrayList("list_spinnerItems",spinnerItems);

        args.putInt("maxAlarmVolume", maxAlarmVolume);
        args.putBoolean("maxAlarmVolumeSwitch", maxAlarmVolumeSwitch);
        args.putInt("alarmSnooze", alarmSnooze);
        args.putBoolean("alarmSnoozeSwitch", alarmSnoozeSwitch);
        args.putBoolean("alarmVibrateSwitch", alarmVibrateSwitch);
        args.putBoolean("voiceSummarySwitch", voiceSummarySwitch);
        args.putInt("alarmVolumeCrescendo", alarmVolumeCrescendo);
        args.putBoolean("alarmVolumeCrescendoSwitch", alarmVolumeCrescendoSwitch);
        args.putInt("unattendedAlarmsType", unattendedAlarmsType);
        args.putInt("unattendedAlarms_autoSnoozeLevel", autoSnoozeLevel2);
        args.putInt("unattendedAlarms_autoDismissLevel", autoDismissLevel2);
        args.putInt("preAlertAlarm", preAlertAlarm);
        args.putBoolean("preAlertAlarmSwitch", preAlertAlarmSwitch);
        args.putInt("conflictingAlarmsAlert", conflictingAlarmsAlert);
        args.putBoolean("conflictingAlarmsAlertSwitch", conflictingAlarmsAlertSwitch);

        args.putInt("advancedRepeatingAlarmType_timeDatePicker", advancedRepeatType);
        args.putStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker",advancedRepeatingTimesMonth);

        DialogFragment dialog = new DaysOfMonthDialog();
        dialog.setArguments(args);
        dialog.show(getActivity().getSupportFragmentManager(), "daysOfMonthAlarms");
    }

    /**
     * Only request code 1 is handled. applyTitle runs only when the result array is non-empty and
     * its first entry is granted, so a denial or an empty result (a cancelled request) leaves the
     * title unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyTitle(selectedRingtonePath);
            }

        }
    }

    /*
     * Holds the state of an alarm-repeat dialog fragment and the handlers that edit it. Touches on the
     * manual-repeat counter and unit text views step their values and post delayed repeat messages.
     * The button helpers switch repeat buttons between an on and an off look, and
     * openMonthsOfYearDialog copies the whole state into a Bundle to open a months-of-year dialog.
     * Live values sit in fields and each change is mirrored into the arguments bundle under string
     * keys, so arguments must be set before any handler runs. Whether a repeat button is on is read
     * back from its text colour: white means on.
     */
    /**
     * The handlers below share their state through fields; alarmType, repeatingAlarmType and
     * arguments are usually rewritten together, so a change to one of them should keep the other two
     * in step.
     */


    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            switch (animationState){

                case 0:{
                    break;
                }case 1:{

                    break;
                }case 2:{

                    break;
                }case 3:{

                    break;
                }case 4:{

                    break;
                }case 5:{

                    break;
                }case 6:{

                    break;
                }case 7:{

                    break;
                }case 8:{

                    break;
                }case 9:{

                    break;
                }
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Hidden on every step of the counter or unit, in both directions.
     */
    private TextView warningTextView;
    /**
     * Indexed by repeatUnit, which wraps over 0..5 in both counter methods; adding a label means
     * changing those bounds too.
     */
    private String[] unitLabels = {"Mins", "Hours" ,"Days" ,"Weeks", "Months", "Years"} ;
    private TextView manualRepeatTextView;
    private TextView titleTextView;
    /**
     * The message code used both to post the delayed repeat and to remove any pending one, so only
     * one repeat chain is queued at a time.
     */
    private int repeatMessage = 100;

    /**
     * Live unit index, 0 to 5; copied into manualRepeatUnitCounter after every step.
     */

    private String monthOfYearFormat;


    /**
     * Copies every field the dialog needs into a Bundle, then shows MonthsOfYearDialog through the
     * activity's support FragmentManager under the tag "monthsOfYearAlarms". The fragment must be
     * attached and inputField and categoryInput must be set, because their current text is read
     * here.
     */
    private void openMonthsOfYearDialog(View view){
        Bundle bundle = new Bundle();
        bundle.putLong("addedTime", addedTime);
        bundle.putString("input" , inputField.getText().toString());

        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        bundle.putInt("hour", hour);
        bundle.putInt("minute", minute);
        bundle.putInt("status_Tabs" , statusTabs);
        // The key names differ from the field names: the receiver sees alarmDay as
        // "animationStatus_BasicRA" and allDay2 as "maxAlarmVolumeSwitch".
        bundle.putInt("animationStatus_BasicRA" , alarmDay);
        bundle.putInt("animationStatus_AdvancedOptions" , advancedOptionsAnimationStatus);
        bundle.putInt("animationStatus_AdvancedRA",advancedAnimationStatus);
        bundle.putString("button" , alarmType);
        bundle.putInt("flag_repeating_alarm_type" , repeatingAlarmType);

        bundle.putBoolean("months_of_year_clicked_flag" , monthsOfYearClicked);
        bundle.putStringArrayList("list_months_of_year_clicked" , monthList);

        bundle.putBoolean("timeSetFlag" , timeSetFlag);
        bundle.putBoolean("untilADateSetFlag" , untilADateSetFlag);

        bundle.putInt("untilADate_typeAlarm_previousDateSet" , untilADatePreviousType);

        bundle.putInt("yearUntilADate" , untilYear);
        bundle.putInt("monthUntilADate" , untilMonth);
        bundle.putInt("dayUntilADate" , untilDay);

        // Only the mirrored copies are sent; manualRepeatCount and repeatUnit are copied into
        // these at the end of each step.
        bundle.putInt("manual_repeating_alarm_counter", manualRepeatCounter);
        bundle.putInt("counter_array_manual_repeating_alarm_unit", manualRepeatUnitCounter);

        bundle.putInt("selectedRingtoneType",ringtoneType);
        bundle.putString("selectedRingtoneUri",ringtoneUri);
        bundle.putString("selectedRingtonePath", ringtonePath);

        bundle.putInt("criticalityLevel" , criticalityLevel);

        bundle.putString("inputCategory" , categoryInput.getText().toString());
        bundle.putStringArrayList("list_spinnerItems" , spinnerItems);
        bundle.putInt("spinnerCategoryIndex" , categoryIndex);
        bundle.putBoolean("spinnerOpenStatus" , spinnerOpen);

        bundle.putInt("maxAlarmVolume" , maxAlarmVolume);
        bundle.putBoolean("maxAlarmVolumeSwitch" , maxAlarmVolumeSwitch);
        bundle.putInt("alarmSnooze" , alarmSnooze);
        bundle.putBoolean("alarmSnoozeSwitch" , alarmSnoozeSwitch);
        bundle.putBoolean("alarmVibrateSwitch" , alarmVibrateSwitch);
        bundle.putBoolean("voiceSummarySwitch" , voiceSummarySwitch);
        bundle.putInt("alarmVolumeCrescendo" , alarmVolumeCrescendo );
        bundle.putBoolean("alarmVolumeCrescendoSwitch" , alarmVolumeCrescendoSwitch);
        bundle.putInt("unattendedAlarmsType" , unattendedAlarmsType);
        bundle.putInt("unattendedAlarms_autoSnoozeLevel" , autoSnoozeLevel2);
        bundle.putInt("unattendedAlarms_autoDismissLevel" , autoDismissLevel2);
        bundle.putInt("preAlertAlarm" , preAlertAlarm);
        bundle.putBoolean("preAlertAlarmSwitch" , preAlertAlarmSwitch);
        bundle.putInt("conflictingAlarmsAlert" , conflictingAlarmsAlert);
        bundle.putBoolean("conflictingAlarmsAlertSwitch" , conflictingAlarmsAlertSwitch);

        bundle.putStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker" , advancedRepeatingTimes);
        bundle.putString("setMonthSimpleDateFormatMonthsOfYear" , monthOfYearFormat);


        MonthsOfYearDialog dailyAlarmDialog = new MonthsOfYearDialog();
        dailyAlarmDialog.setArguments(bundle);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        dailyAlarmDialog.show(fm, "monthsOfYearAlarms");
    }

    /**
     * Turns the previously active button off and the tapped button on; tapping the active button
     * again turns it off and clears the alarm type. Example: with A white, tapping A leaves A off
     * with alarmType null, while tapping B turns A off and B on.
     */
    private void toggleRepeatButton(Button selectedButton, Button button) {
        if (selectedButton == null) {

        } else {
            // Read before the restyle below, because the restyle replaces the white text that
            // marks the on state.
            int color = selectedButton.getCurrentTextColor();
            selectedButton.setTextColor(ContextCompat.getColor(appContext , R.color.colorGroupButtonsSelected));
            AlarmScheduler.setBackgroundCompat(selectedButton , ContextCompat.getDrawable(appContext , R.drawable.multiple_reapeating_button_background_clicked_off));

            if (button == selectedButton) {

                if (color == Color.WHITE) {

                    alarmType = null;

                    // A type of 2 survives the toggle-off; every other type falls back to 0.
                    if(repeatingAlarmType == 2){

                    }else{
                        repeatingAlarmType = 0;
                    }
                    arguments.putString("button", alarmType);
                    arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);

                    button.setTextColor(ContextCompat.getColor(appContext , R.color.colorGroupButtonsSelected));
                    AlarmScheduler.setBackgroundCompat(button , ContextCompat.getDrawable(appContext , R.drawable.multiple_reapeating_button_background_clicked_off));



                } else {
                    button.setTextColor(Color.WHITE);
                    AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(appContext, R.drawable.multiple_reapeating_button_background_clicked_on));
                }
            }
        }
        // Also runs when selectedButton is null, so the first tap on any button simply turns it
        // on.
        if (button != selectedButton) {
            button.setTextColor(Color.WHITE);
            AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(appContext, R.drawable.multiple_reapeating_button_background_clicked_on));
        }
    }
    /**
     * Gives the same look that toggleRepeatButton uses for a button that is off.
     */
    private static void applySelectedStyle(Context context, Button button) {
        button.setTextColor(ContextCompat.getColor(context, R.color.colorGroupButtonsSelected));
        AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(context, R.drawable.multiple_reapeating_button_background_clicked_off));
    }
    /**
     * Gives the same look that toggleRepeatButton uses for a button that is on.
     */
    private static void applyUnselectedStyle(Context context, Button button) {
        button.setTextColor(Color.WHITE);
        AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(context, R.drawable.multiple_reapeating_button_background_clicked_on));
    }

    /**
     * Follows the same toggle rules as toggleRepeatButton but with tinted backgrounds; turning the
     * active button off also resets the manual-repeat controls in the same way a counter step that
     * reaches 0 does.
     */
    private void toggleTintedRepeatButton(Button selectedButton, Button button) {
        if (selectedButton == null) {

        } else {
            int color = selectedButton.getCurrentTextColor();
            selectedButton.setTextColor(ContextCompat.getColor(appContext , R.color.colorGroupButtonsSelected));
            // The drawable is wrapped so that setTint applies on every supported API level.
            Drawable selectedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(appContext,R.drawable.repeating_button_background_clicked_off));
            DrawableCompat.setTint(selectedDrawable, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
            AlarmScheduler.setBackgroundCompat(selectedButton,selectedDrawable);
            if (button == selectedButton) {
                if (color == Color.WHITE) {
                    alarmType = null;
                    if(repeatingAlarmType == 2){

                    }else{
                        repeatingAlarmType = 0;
                    }
                    arguments.putString("button", alarmType);
                    arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);

                    // Puts the dependent sections back in their no-repeat state: the until-date
                    // controls are off, alarmTwoOptionButton is selected, and alarmAddButton is
                    // dimmed to 0.35 and disabled.
                    disableUntilDateControls();
                    selectRepeatingButton(alarmTwoOptionButton);
                    deselectRepeatingButton(alarmThreeOptionButton);
                    alarmAddButton.setAlpha(0.35f);alarmAddButton.setEnabled(false);
                    deselectDateTimeButton(alarmAddButton);
                    // The assignment inside the call clears the field and the bundle entry
                    // together.
                    arguments.putBoolean("untilADateSetFlag" , untilADateSetFlag = false);

                    formatDateOnButton(alarmAddButton , dateFormat2);
                    enableSnoozeSection();
                    enableEscalationSection();
                    disableTimeSection();

                    arguments.putString("button", alarmType);

                    button.setTextColor(ContextCompat.getColor(appContext , R.color.colorGroupButtonsSelected));
                    Drawable buttonDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(appContext,R.drawable.repeating_button_background_clicked_off));
                    DrawableCompat.setTint(buttonDrawable, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
                    AlarmScheduler.setBackgroundCompat(button,buttonDrawable);
                } else {
                    button.setTextColor(Color.WHITE);
                    Drawable buttonDrawableClicked = DrawableCompat.wrap(ContextCompat.getDrawable(appContext,R.drawable.reapeating_button_background_clicked_on));
                    DrawableCompat.setTint(buttonDrawableClicked, ContextCompat.getColor(getActivity(), R.color.colorGroupButtonsSelected));
                    AlarmScheduler.setBackgroundCompat(button, buttonDrawableClicked);
                }
            }
        }
        if (button != selectedButton) {
            button.setTextColor(Color.WHITE);
            AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(appContext, R.drawable.reapeating_button_background_clicked_on));
        }
    }

    /**
     * Only restyles, without touching any state: selectedButton is set off, then button always
     * ends on, even when it is the same button. Example: with A selected and B pressed, A ends off
     * and B ends on.
     */
    private void applyRepeatStyle(Button selectedButton, Button button) {
        if (selectedButton == null) {

        } else {
            int color = selectedButton.getCurrentTextColor();
            selectedButton.setTextColor(ContextCompat.getColor(appContext , R.color.colorGroupButtonsSelected));
            Drawable selectedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(appContext,R.drawable.repeating_button_background_clicked_off));
            DrawableCompat.setTint(selectedDrawable, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
            AlarmScheduler.setBackgroundCompat(selectedButton,selectedDrawable);

            if (button == selectedButton) {

                button.setTextColor(Color.WHITE);
                AlarmScheduler.setBackgroundCompat(button , ContextCompat.getDrawable(appContext , R.drawable.reapeating_button_background_clicked_on));

            }
        }
        if (button != selectedButton) {
            button.setTextColor(Color.WHITE);
            AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(appContext, R.drawable.reapeating_button_background_clicked_on));
        }
    }





    /**
     * Posts the repeat message after 160 ms for the counter view and after 350 ms for the unit
     * view, so the unit steps more slowly; any other view id posts nothing.
     */
    private void scheduleRepeat(TextView view) {
        switch (pressedTextView.getId()) {
            case R.id.textView_manualRepeatingAlarms_counter:
                counterHandler.sendEmptyMessageDelayed(repeatMessage, 160);
                break;

            case R.id.textView_manualRepeatingAlarms_unit:
                counterHandler.sendEmptyMessageDelayed(repeatMessage, 350);
                break;
        }
    }

    // A press on the top drawable increments, a press on the bottom drawable decrements.
    private void handleCounterTouch(TextView textView, MotionEvent event) {
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top drawable
        // and index 3 the bottom one.
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        // A view without both arrows is ignored entirely, so the flags keep their old values.
        if (hasTopDrawable(compoundDrawables) && hasBottomDrawable(compoundDrawables)) {
            Rect topBounds = compoundDrawables[1].getBounds();
            Rect bottomBounds = compoundDrawables[3].getBounds();
            // These coordinates are relative to the touched view, which lets them be tested
            // against the view's own area.
            float x = event.getX();
            float y = event.getY();
            int id = textView.getId();
            pressedTextView = textView;
            counterDelta = textView.getId();
            // The drawable heights set the size of the hit areas; a touch that lands in neither
            // area clears both flags.
            if (isInsideTopArea(textView, topBounds.height(), x, y)) {
                if (isActionDown(event)) {
                    incrementing = true;
                    incrementCounter(id, textView);
                    // The first step is applied at once, then any pending repeat is dropped before
                    // a new one is posted, so repeated ACTION_DOWN events never stack up timers.
                    counterHandler.removeMessages(repeatMessage);
                    scheduleRepeat(textView);
                }
                if (isActionUpOrCancel(event)) {
                    incrementing = false;
                }
            } else if (isInsideBottomArea(textView, bottomBounds.height(), x, y)) {
                if (isActionDown(event)) {
                    decrementing = true;
                    decrementCounter(id, textView);
                    counterHandler.removeMessages(repeatMessage);
                    scheduleRepeat(textView);
                }
                if (isActionUpOrCancel(event)) {
                    decrementing = false;
                }
            } else {
                incrementing = false;
                decrementing = false;
            }
        }
    }

    /**
     * Steps the counter view over 0..1000 with wraparound, or the unit view over 0..5, and then
     * updates the UI sections and arguments to match.
     */
    private void incrementCounter(int viewId, TextView view) {
        switch (viewId) {
            case R.id.textView_manualRepeatingAlarms_counter: {
                clearRepeatSelections();
                warningTextView.setVisibility(View.GONE);
                setDateButton.setEnabled(true);
                setDateButton.setAlpha(1.0f);
                setDateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable, 0, 0, 0);
                // Selections are cleared when the count leaves 0, that is, when a manual repeat
                // starts.
                if (manualRepeatCount == 0) {
                    clearSelections();
                }
                // Tested before the increment: only 1000 wraps to 0, so the layout is styled off
                // exactly when the new count becomes 0.
                if (manualRepeatCount > 999) {
                    styleRepeatingLayout(false);
                } else {
                    styleRepeatingLayout(true);
                }
                manualRepeatCount++;
                // 999 steps to 1000, which is kept; 1000 steps to 1001, which wraps to 0.
                if (manualRepeatCount > 1000) {
                    manualRepeatCount = 0;
                }
                // Any nonzero count makes this a manual repeat of type 3: the until-date and time
                // sections turn on, and the snooze and escalation sections turn off.
                if (manualRepeatCount != 0) {
                    alarmType = "Manual";
                    repeatingAlarmType = 3;
                    arguments.putString("button", alarmType);
                    repeatCounterText = manualRepeatTextView;
                    enableUntilDateControls();
                    disableSnoozeSection();
                    disableEscalationSection();
                    enableTimeSection();
                } else {
                    alarmType = null;
                    repeatingAlarmType = 0;
                    arguments.putString("button", alarmType);
                    arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    disableUntilDateControls();
                    selectRepeatingButton(alarmTwoOptionButton);
                    deselectRepeatingButton(alarmThreeOptionButton);
                    alarmAddButton.setAlpha(0.35f);alarmAddButton.setEnabled(false);
                    deselectDateTimeButton(alarmAddButton);
                    arguments.putBoolean("untilADateSetFlag" , untilADateSetFlag = false);
                    formatDateOnButton(alarmAddButton , dateFormat2);
                    enableSnoozeSection();
                    enableEscalationSection();
                    disableTimeSection();
                }
                // Copied so that openMonthsOfYearDialog sends the current count.
                manualRepeatCounter = manualRepeatCount;
                arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                arguments.putInt("manual_repeating_alarm_counter", manualRepeatCount);
                Log.d("counter - ", "" + manualRepeatCount);
                view.setText("" + manualRepeatCount);
                Log.d("counter view- ", "" + view.getText().toString());
                break;
            }
            case R.id.textView_manualRepeatingAlarms_unit: {
                clearSelections();
                clearRepeatSelections();
                warningTextView.setVisibility(View.GONE);
                repeatUnit++;
                // 5 (Years) steps to 0 (Mins).
                if (repeatUnit > 5) {
                    repeatUnit = 0;
                }
                // A unit change alone never starts a manual repeat; while the count is 0, the type
                // stays cleared.
                if (manualRepeatCount == 0) {
                    alarmType = null;
                    repeatingAlarmType = 0;
                    arguments.putString("button", alarmType);
                    arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                }
                manualRepeatUnitCounter = repeatUnit;
                arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                arguments.putInt("counter_array_manual_repeating_alarm_unit", repeatUnit);
                view.setText(unitLabels[repeatUnit]);
                break;
            }
        }
    }

    /**
     * Mirrors incrementCounter: the counter moves down over 0..1000 with wraparound, and the unit
     * moves down over 0..5.
     */
    private void decrementCounter(int viewId, TextView view) {
        Log.d("counter - ", "decrement");
        switch (viewId) {
            case R.id.textView_manualRepeatingAlarms_counter: {
                clearRepeatSelections();
                warningTextView.setVisibility(View.GONE);
                setDateButton.setEnabled(true);
                setDateButton.setAlpha(1.0f);
                setDateButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable, 0, 0, 0);
                if (manualRepeatCount == 0) {
                    clearSelections();
                }
                // Tested before the decrement: only 1 becomes 0, while 0 wraps up to 1000 and so
                // stays styled on.
                if (manualRepeatCount == 1) {
                    styleRepeatingLayout(false);
                } else {
                    styleRepeatingLayout(true);
                }
                Log.d("counter - ", "decrement");
                manualRepeatCount--;
                // 0 steps down to 1000, the top of the range.
                if (manualRepeatCount < 0) {
                    manualRepeatCount = 1000;
                }
                // For a nonzero result, this branch also writes the counter and unit keys to
                // arguments.
                if (manualRepeatCount != 0) {
                    alarmType = "Manual";
                    repeatingAlarmType = 3;
                    arguments.putString("button", alarmType);
                    arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    arguments.putInt("manual_repeating_alarm_counter", manualRepeatCount);
                    arguments.putInt("counter_array_manual_repeating_alarm_unit", repeatUnit);
                    repeatCounterText = manualRepeatTextView;
                    enableUntilDateControls();
                    disableSnoozeSection();
                    disableEscalationSection();
                    enableTimeSection();
                } else {
                    alarmType = null;
                    repeatingAlarmType = 0;
                    arguments.putString("button", alarmType);
                    arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                    disableUntilDateControls();
                    selectRepeatingButton(alarmTwoOptionButton);
                    deselectRepeatingButton(alarmThreeOptionButton);
                    alarmAddButton.setAlpha(0.35f);alarmAddButton.setEnabled(false);
                    deselectDateTimeButton(alarmAddButton);
                    arguments.putBoolean("untilADateSetFlag" , untilADateSetFlag = false);
                    formatDateOnButton(alarmAddButton , dateFormat2);
                    enableSnoozeSection();
                    enableEscalationSection();
                    disableTimeSection();
                }
                manualRepeatCounter = manualRepeatCount;
                view.setText("" + manualRepeatCount);
                break;
            }
            case R.id.textView_manualRepeatingAlarms_unit: {
                clearSelections();
                clearRepeatSelections();
                warningTextView.setVisibility(View.GONE);
                // 0 (Mins) steps down to 5 (Years).
                repeatUnit--;
                if (repeatUnit < 0) {
                    repeatUnit = 5;
                }
                if (manualRepeatCount == 0) {
                    alarmType = null;
                    repeatingAlarmType = 0;
                    arguments.putString("button", alarmType);
                    arguments.putInt("flag_repeating_alarm_type", repeatingAlarmType);
                }
                arguments.putInt("counter_array_manual_repeating_alarm_unit", repeatUnit);
                manualRepeatUnitCounter = repeatUnit;
                view.setText(unitLabels[manualRepeatUnitCounter]);
                break;
            }
        }
    }

    private Button setDateButton;
    private boolean monthsOfYearClicked;

    /*
     * Shows a time picker dialog inside a fragment. When its set button is clicked, the chosen hour
     * and minute become a button label, and the alarm's full set of fields is sent to
     * alarmScheduler.updateAlarm. The many instance fields hold the alarm being edited; each click
     * handler reads all of them, plus the text inputs and the arguments bundle, at the moment of the
     * click. The three picker methods differ in which button receives the label, whether the picker is
     * preset, and which hour and minute reach updateAlarm. clearRepeatSelections returns the
     * highlighted repeat buttons and their legends to the unselected look, and SortableSpan orders
     * styled text by an integer position.
     */
    private int alarmRepeatDay;
    /**
     * Same open/closed tracking as timePickerDialogOpen, but for showStoredTimePicker.
     */
    private boolean alarmTwoPickerDialogOpen;

    /**
     * Package-private, unlike the neighbouring list, so other classes in the same package can
     * reach these two directly.
     */
    ArrayList<String> alarmCategories = new ArrayList<>();
    ArrayList<Integer> categoryNumbers = new ArrayList<>();
    private ArrayList<String> spinnerItems = new ArrayList<>();

    /**
     * Resets both highlighted button groups, each only if one is set; the two blocks are
     * independent, so either group can be cleared while the other is null.
     */
    private void clearRepeatSelections() {
        if (selectedRepeatButton != null) {
            // Every legend in the group is passed to resetLabelColors, even ones not tied to the
            // highlighted button, so the whole group returns to its default colors.
            ArrayList<TextView> repeatingLegends = new ArrayList<>();
            repeatingLegends.add(dailyLabel);
            repeatingLegends.add(hintText);
            repeatingLegends.add(dateView);
            repeatingLegends.add(counterText);
            repeatingLegends.add(dayFiveLabel);
            resetLabelColors(repeatingLegends);

            // Text color comes from appContext, but the background tint below uses getActivity(),
            // so the fragment must be attached when this runs.
            int tint = ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected);
            selectedRepeatButton.setTextColor(tint);

            // The drawable is wrapped before tinting so the tint applies to the wrapper returned
            // by DrawableCompat.
            Drawable backgroundDrawable1 = DrawableCompat.wrap(ContextCompat.getDrawable(appContext,R.drawable.repeating_button_background_clicked_off));
            DrawableCompat.setTint(backgroundDrawable1,ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
            AlarmScheduler.setBackgroundCompat(selectedRepeatButton,backgroundDrawable1);
            // Nulling the reference makes a second call do nothing for this group.
            selectedRepeatButton = null;
        }
        // Same reset as above for the day button and its three legends.
        if (currentRepeatButton != null) {
            ArrayList<TextView> labels = new ArrayList<>();
            labels.add(day3Label);
            labels.add(day4Label);
            labels.add(day5Label);
            resetLabelColors(labels);
            int tint = ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected);
            currentRepeatButton.setTextColor(tint);
            Drawable backgroundDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(appContext,R.drawable.repeating_button_background_clicked_off));
            DrawableCompat.setTint(backgroundDrawable,ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
            AlarmScheduler.setBackgroundCompat(currentRepeatButton,backgroundDrawable);
            currentRepeatButton = null;
        }
    }

    private boolean isActionDown(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }

    /**
     * ACTION_CANCEL counts as an end too, so a gesture that ends without a normal release is still
     * caught.
     */
    private boolean isActionUpOrCancel(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
    }

    /**
     * Strict bounds: x must lie between the left padding and width minus right padding, y between
     * the top padding and top padding plus availableHeight. Example: width 200, all paddings 10,
     * availableHeight 40: (50,30) is inside, (50,50) is not, and a point exactly on an edge is
     * outside.
     */
    private boolean isInsideTopArea(TextView label, int availableHeight, float x, float y) {
        int paddingLeft = label.getPaddingLeft();
        int paddingRight = label.getWidth() - label.getPaddingRight();
        int paddingTop = label.getPaddingTop();
        int padding2 = label.getPaddingTop() + availableHeight;
        return x > paddingLeft && x < paddingRight && y > paddingTop && y < padding2;
    }

    /**
     * Mirror of the top test: a band availableHeight tall ending at height minus bottom padding.
     * With height 100, bottom padding 10 and availableHeight 30, y must be strictly between 60 and
     * 90.
     */
    private boolean isInsideBottomArea(TextView label, int availableHeight, float x, float y) {
        int paddingLeft = label.getPaddingLeft();
        int paddingRight = label.getWidth() - label.getPaddingRight();
        int paddingBottom = label.getHeight() - label.getPaddingBottom();
        return x > paddingLeft && x < paddingRight && y > paddingBottom - availableHeight && y < paddingBottom;
    }

    /**
     * Index 1 is the top slot in TextView's compound drawable order (left, top, right, bottom), so
     * the array needs at least two entries.
     */
    private boolean hasTopDrawable(Drawable[] drawables) {
        return drawables[1] != null;
    }

    /**
     * Index 3 is the bottom slot in that order, so the array needs four entries.
     */
    private boolean hasBottomDrawable(Drawable[] drawables) {
        return drawables[3] != null;
    }

    /**
     * Inflates a fresh picker layout on every call and wires its set button to label timeButton
     * and save; the picker's 24-hour mode is applied after the dialog is shown.
     */
    private void showTimePickerDialog(View view) {//show the time picker
        timePickerDialogOpen = true;

        basicOptionsView = View.inflate(getActivity(),
                R.layout.time_picker,
                null);

        addButton = (Button) basicOptionsView.findViewById(R.id.button_timeSet);
        timeDialog = new AlertDialog.Builder(getActivity()).create();

        // Back presses and outside taps do not close this dialog, so timePickerDialogOpen is
        // cleared only by the set click.
        timeDialog.setCancelable(false);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialogOpen = false;
                timePicker = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);

                int hour;
                int minute;
                int timeFormat;
                String timeButtonLabel;
                // check if the android version is 6.0 and above and implement various method calls
                if (Build.VERSION.SDK_INT >= 23) {
                    // getHour and getMinute exist only from API 23; the else branch reads the same
                    // 0–23 hour and minute through getCurrentHour and getCurrentMinute.
                    hour = timePicker.getHour();
                    minute = timePicker.getMinute();

                    // Read at click time, so the label follows the stored format as it is now, not
                    // as it was when the dialog opened.
                    timeFormat = loadStoredValue();
                    String amPm;
                    String hourMinute;
                    int displayHour = hour;

                    // time format 1 is the 12 hour clock
                    if (timeFormat == 1 && hour > 11) {

                        if (hour != 12) {
                            displayHour = hour - 12;
                        }

                        amPm = "pm";

                    } else {
                        amPm = "am";
                    }

                    // Padding is decided by the 24-hour hour, not displayHour: 09:05 in 24-hour
                    // gives "09:05", 14:05 in 12-hour gives displayHour 2 and "2:05 pm", and 0:30
                    // in 12-hour gives "00:30 am".
                    if (hour < 10) {
                        hourMinute = "0" + displayHour;
                    } else {
                        hourMinute = String.valueOf(displayHour);
                    }

                    // Minutes are always two digits: 7 becomes "07", 45 stays "45".
                    if (minute < 10) {
                        hourMinute = hourMinute + ":" + "0" + minute;
                    } else {
                        hourMinute = hourMinute + ":" + minute;
                    }

                    // time format 0 is the 24 hour clock
                    if (timeFormat == 0) {
                        timeButtonLabel = hourMinute;

                    } else {//do for 12 hour clock

                        timeButtonLabel = hourMinute + " " + amPm;

                    }

                    timeButton.setText(timeButtonLabel);
                }
                else {
                    hour = timePicker.getCurrentHour();
                    minute = timePicker.getCurrentMinute();

                    timeFormat = loadStoredValue();
                    String amPm;
                    String hourMinute;
                    int displayHour = hour;

                    // time format 1 is the 12 hour clock
                    if (timeFormat == 1 && hour > 11) {

                        if (hour != 12) {
                            displayHour = hour - 12;
                        }

                        amPm = "pm";

                    } else {
                        amPm = "am";
                    }

                    if (hour < 10) {
                        hourMinute = "0" + displayHour;
                    } else {
                        hourMinute = String.valueOf(displayHour);
                    }

                    if (minute < 10) {
                        hourMinute = hourMinute + ":" + "0" + minute;
                    } else {
                        hourMinute = hourMinute + ":" + minute;
                    }

                    if (timeFormat == 0) {
                        timeButtonLabel = hourMinute;

                    } else {//do for 12 hour clock

                        timeButtonLabel = hourMinute + " " + amPm;

                    }

                    timeButton.setText(timeButtonLabel);

                }

                // The dialog is closed before the save, so the dialog is already dismissed when
                // updateAlarm is called.
                timeDialog.dismiss();

                // make the text of the button a different text color
                int timeButtonColorChange = ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText);
                timeButton.setTextColor(timeButtonColorChange);

                updatePanelVisibility();

                // Alarm text and category start from the two inputs; a matching "inputCategory"
                // argument below replaces the category with a fixed label whatever the user typed.
                String time2Change = inputField.getText().toString();
                String time31 = categoryInput.getText().toString();

                if (arguments != null) {

                    // A phone call stores note and location joined by a colon instead of the main
                    // input: note "Call back" and location "Office" give "Call back:Office".
                    if ("PHONE CALL".equals(arguments.getString("inputCategory"))) {
                        time2Change = (noteInput.getText().toString() + ":" + locationInput.getText().toString());
                        time31 = "PHONE CALL";
                    }

                    if ("QUICK ALARM".equals(arguments.getString("inputCategory"))) {
                        time31 = "QUICK ALARM";
                    }

                    if ("SPEAKING ALARM".equals(arguments.getString("inputCategory"))) {

                        time31 = "SPEAKING ALARM";
                    }

                    if ("ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {

                        time31 = "ANNOUNCE TIME";
                    }
                }

                // For ANNOUNCE TIME take the conflict alert and the auto snooze/dismiss levels from the arguments
                if (arguments != null) {

                    if (arguments.getString("inputCategory") != null) {
                        if ("ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {

                            // Bundle.getInt returns 0 for a missing key, so absent values become 0
                            // rather than keeping the previous field values.
                            conflictingAlarmsAlert = arguments.getInt("conflictingAlarmsAlert");
                            autoSnoozeLevel2 = arguments.getInt("unattendedAlarms_autoSnoozeLevel");
                            autoDismissLevel2 = arguments.getInt("unattendedAlarms_autoDismissLevel");
                        }
                    }
                }

                // Saves with the picked hour and minute and true in the fourteenth slot; every
                // other value is taken from the fields as they stand at click time.
                alarmScheduler.updateAlarm(addedTime, time2Change, year, month, day, hour, minute, statusTabs, alarmDay,
                        advancedOptionsAnimationStatus, advancedAnimationStatus, alarmType, repeatingAlarmType,
                        true, untilADateSetFlag, untilADatePreviousType, untilYear, untilMonth, untilDay,
                        manualRepeatCounter, manualRepeatUnitCounter, ringtoneType, ringtoneUri,
                        ringtonePath, criticalityLevel, time31, priority, categorySpinnerOpen, spinnerItems, maxAlarmVolume,
                        maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, voiceSummarySwitch,
                        alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType, autoSnoozeLevel2, autoDismissLevel2, preAlertAlarm,
                        preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);

            }
        });

        // apply the bold font to the time set button
        TextView[] textViews = new TextView[1];

        textViews[0] = addButton;

        AlarmListAdapter.setBoldFonts(getActivity(), textViews);

        // The view is attached before show(), and the picker below is found in that same inflated
        // view, so the 24-hour setting applies to the dialog on screen.
        timeDialog.setView(basicOptionsView);
        timeDialog.show();

        // switch the picker to the 24 hour view when that format is set
        TimePicker tp = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);

        // Stored value 0 selects the 24-hour view and any other value the 12-hour one, matching
        // the label rule in the click handler.
        if (loadStoredValue() == 0) {
            tp.setIs24HourView(true);
        } else {
            tp.setIs24HourView(false);
        }

    }

    /**
     * Same flow as showTimePickerDialog, but the picker starts at hours:mins, landscape uses a
     * dedicated dialog style, and setCancelable(false) is not called. Note the parameter order:
     * minutes first, then hours.
     */
    private void showTimePickerWithTime(int mins, int hours) {//show the time picker

        timePickerDialogOpen = true;

        basicOptionsView = View.inflate(getActivity(),
                R.layout.time_picker,
                null);

        addButton = (Button) basicOptionsView.findViewById(R.id.button_timeSet);

        //check if the layout is portrait or landscape and modify the theme accordingly
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The style is applied only in landscape; portrait uses the default dialog theme, as
            // in the other two pickers.
            timeDialog = new AlertDialog.Builder(getActivity(),R.style.MaterialThemeAlertDialogTimeDatePickers).create();
        } else {
            timeDialog = new AlertDialog.Builder(getActivity()).create();
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialogOpen = false;
                timePicker = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);

                int hour;
                int minute;
                int timeFormat;
                String timeButtonLabel;
                // check if the android version is 6.0 and above and implement various method calls
                if (Build.VERSION.SDK_INT >= 23) {
                    // Same label rules as showTimePickerDialog: 12:00 in 12-hour gives "12:00 pm",
                    // 23:59 in 24-hour gives "23:59".
                    hour = timePicker.getHour();
                    minute = timePicker.getMinute();

                    timeFormat = loadStoredValue();
                    String amPm;
                    String hourMinute;
                    int displayHour = hour;

                    // time format 1 is the 12 hour clock
                    if (timeFormat == 1 && hour > 11) {

                        if (hour != 12) {
                            displayHour = hour - 12;
                        }

                        amPm = "pm";

                    } else {
                        amPm = "am";
                    }

                    if (hour < 10) {
                        hourMinute = "0" + displayHour;
                    } else {
                        hourMinute = String.valueOf(displayHour);
                    }

                    if (minute < 10) {
                        hourMinute = hourMinute + ":" + "0" + minute;
                    } else {
                        hourMinute = hourMinute + ":" + minute;
                    }

                    // time format 0 is the 24 hour clock
                    if (timeFormat == 0) {
                        timeButtonLabel = hourMinute;

                    } else {//do for 12 hour clock

                        timeButtonLabel = hourMinute + " " + amPm;

                    }

                    timeButton.setText(timeButtonLabel);
                }
                else {
                    hour = timePicker.getCurrentHour();
                    minute = timePicker.getCurrentMinute();

                    timeFormat = loadStoredValue();
                    String amPm;
                    String hourMinute;
                    int displayHour = hour;

                    // time format 1 is the 12 hour clock
                    if (timeFormat == 1 && hour > 11) {

                        if (hour != 12) {
                            displayHour = hour - 12;
                        }

                        amPm = "pm";

                    } else {
                        amPm = "am";
                    }

                    if (hour < 10) {
                        hourMinute = "0" + displayHour;
                    } else {
                        hourMinute = String.valueOf(displayHour);
                    }

                    if (minute < 10) {
                        hourMinute = hourMinute + ":" + "0" + minute;
                    } else {
                        hourMinute = hourMinute + ":" + minute;
                    }

                    if (timeFormat == 0) {
                        timeButtonLabel = hourMinute;

                    } else {//do for 12 hour clock

                        timeButtonLabel = hourMinute + " " + amPm;

                    }

                    timeButton.setText(timeButtonLabel);

                }

                timeDialog.dismiss();

                // make the text of the button a different text color
                int timeButtonColorChange = ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText);
                timeButton.setTextColor(timeButtonColorChange);

                updatePanelVisibility();

                String time2Change = inputField.getText().toString();
                String time31 = categoryInput.getText().toString();

                if (arguments != null) {

                    if ("PHONE CALL".equals(arguments.getString("inputCategory"))) {
                        time2Change = (noteInput.getText().toString() + ":" + locationInput.getText().toString());
                        time31 = "PHONE CALL";
                    }

                    if ("QUICK ALARM".equals(arguments.getString("inputCategory"))) {
                        time31 = "QUICK ALARM";
                    }

                    if ("SPEAKING ALARM".equals(arguments.getString("inputCategory"))) {

                        time31 = "SPEAKING ALARM";
                    }

                    if ("ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {

                        time31 = "ANNOUNCE TIME";
                    }
                }

                // For ANNOUNCE TIME take the conflict alert and the auto snooze/dismiss levels from the arguments
                if (arguments != null) {

                    if (arguments.getString("inputCategory") != null) {
                        if ("ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {

                            conflictingAlarmsAlert = arguments.getInt("conflictingAlarmsAlert");
                            autoSnoozeLevel2 = arguments.getInt("unattendedAlarms_autoSnoozeLevel");
                            autoDismissLevel2 = arguments.getInt("unattendedAlarms_autoDismissLevel");
                        }
                    }
                }

                // As in showTimePickerDialog, the picked hour and minute become the alarm's time.
                alarmScheduler.updateAlarm(addedTime, time2Change, year, month, day, hour, minute, statusTabs, alarmDay,
                        advancedOptionsAnimationStatus, advancedAnimationStatus, alarmType, repeatingAlarmType,
                        true, untilADateSetFlag, untilADatePreviousType, untilYear, untilMonth, untilDay,
                        manualRepeatCounter, manualRepeatUnitCounter, ringtoneType, ringtoneUri,
                        ringtonePath, criticalityLevel, time31, priority, categorySpinnerOpen, spinnerItems, maxAlarmVolume,
                        maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, voiceSummarySwitch,
                        alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType, autoSnoozeLevel2, autoDismissLevel2, preAlertAlarm,
                        preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);

            }
        });

        // apply the bold font to the time set button
        TextView[] textViews = new TextView[1];

        textViews[0] = addButton;

        AlarmListAdapter.setBoldFonts(getActivity(), textViews);

        timeDialog.setView(basicOptionsView);
        timeDialog.show();

        // switch the picker to the 24 hour view when that format is set
        TimePicker tp = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);

        if (loadStoredValue() == 0) {
            tp.setIs24HourView(true);
        } else {
            tp.setIs24HourView(false);
        }

        // preset the picker with the given time
        if (Build.VERSION.SDK_INT >= 23) {

            // mins must be 0–59 and hours 0–23, since TimePicker takes the hour in 24-hour form
            // even when it shows a 12-hour view.
            tp.setMinute(mins);
            tp.setHour(hours);
        } else {
            tp.setCurrentMinute(mins);
            tp.setCurrentHour(hours);
        }

    }

    /**
     * Opens the same picker layout for alarmTwoButton, tracked by alarmTwoPickerDialogOpen instead
     * of timePickerDialogOpen; its save differs from the other pickers in which values reach
     * updateAlarm.
     */
    private void showStoredTimePicker(View view) {
        alarmTwoPickerDialogOpen = true;

        basicOptionsView = View.inflate(getActivity(),
                R.layout.time_picker,
                null);

        addButton = (Button) basicOptionsView.findViewById(R.id.button_timeSet);
        timeDialog = new AlertDialog.Builder(getActivity()).create();

        // Non-cancelable like the main picker, so alarmTwoPickerDialogOpen is cleared only through
        // the set click.
        timeDialog.setCancelable(false);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmTwoPickerDialogOpen = false;
                timePicker = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);

                int hour;
                int minute;
                int timeFormat;
                String timeButtonLabel;
                // check if the android version is 6.0 and above and implement various method calls
                if (Build.VERSION.SDK_INT >= 23) {
                    hour = timePicker.getHour();
                    minute = timePicker.getMinute();

                    timeFormat = loadStoredValue();
                    String amPm;
                    String hourMinute;
                    int displayHour = hour;

                    // time format 1 is the 12 hour clock
                    if (timeFormat == 1 && hour > 11) {

                        if (hour != 12) {
                            displayHour = hour - 12;
                        }

                        amPm = "pm";

                    } else {
                        amPm = "am";
                    }

                    if (hour < 10) {
                        hourMinute = "0" + displayHour;
                    } else {
                        hourMinute = String.valueOf(displayHour);
                    }

                    if (minute < 10) {
                        hourMinute = hourMinute + ":" + "0" + minute;
                    } else {
                        hourMinute = hourMinute + ":" + minute;
                    }

                    // time format 0 is the 24 hour clock
                    if (timeFormat == 0) {
                        timeButtonLabel = hourMinute;

                    } else {//do for 12 hour clock

                        timeButtonLabel = hourMinute + " " + amPm;

                    }

                    // The label goes to alarmTwoButton, leaving timeButton's text as it was.
                    alarmTwoButton.setText(timeButtonLabel);
                }
                else {
                    hour = timePicker.getCurrentHour();
                    minute = timePicker.getCurrentMinute();

                    timeFormat = loadStoredValue();
                    String amPm;
                    String hourMinute;
                    int displayHour = hour;

                    // time format 1 is the 12 hour clock
                    if (timeFormat == 1 && hour > 11) {

                        if (hour != 12) {
                            displayHour = hour - 12;
                        }

                        amPm = "pm";

                    } else {
                        amPm = "am";
                    }

                    if (hour < 10) {
                        hourMinute = "0" + displayHour;
                    } else {
                        hourMinute = String.valueOf(displayHour);
                    }

                    if (minute < 10) {
                        hourMinute = hourMinute + ":" + "0" + minute;
                    } else {
                        hourMinute = hourMinute + ":" + minute;
                    }

                    if (timeFormat == 0) {
                        timeButtonLabel = hourMinute;

                    } else {//do for 12 hour clock

                        timeButtonLabel = hourMinute + " " + amPm;

                    }

                    alarmTwoButton.setText(timeButtonLabel);

                }

                timeDialog.dismiss();

                // make the text of the button a different text color
                int timeButtonColorChange = ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText);
                alarmTwoButton.setTextColor(timeButtonColorChange);

                updatePanelVisibility();

                String time2Change = inputField.getText().toString();
                String time31 = categoryInput.getText().toString();

                if (arguments != null) {

                    if ("PHONE CALL".equals(arguments.getString("inputCategory"))) {
                        time2Change = (noteInput.getText().toString() + ":" + locationInput.getText().toString());
                        time31 = "PHONE CALL";
                    }

                    if ("QUICK ALARM".equals(arguments.getString("inputCategory"))) {
                        time31 = "QUICK ALARM";
                    }

                    if ("SPEAKING ALARM".equals(arguments.getString("inputCategory"))) {

                        time31 = "SPEAKING ALARM";
                    }

                    if ("ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {

                        time31 = "ANNOUNCE TIME";
                    }
                }

                // The picked time is passed in the conflict alert and auto snooze/dismiss slots,
                // while the alarm keeps the hour and minute from the arguments
                conflictingAlarmsAlert = 999;
                // Unlike the other handlers, these three are set on every save whatever the
                // category: a pick of 18:40 stores 18 and 40 in 24-hour form, never the 12-hour
                // display value.
                autoSnoozeLevel2 = hour;
                autoDismissLevel2 = minute;
                // arguments is read here without the null check used above, so this picker
                // requires arguments to be set; missing "hour" or "minute" keys read as 0.
                int hour2 = arguments.getInt("hour");
                int minute2 = arguments.getInt("minute");

                // The alarm's own time comes from hour2 and minute2, so the picked time reaches
                // updateAlarm only through the autoSnoozeLevel2 and autoDismissLevel2 slots.
                alarmScheduler.updateAlarm(addedTime, time2Change, year, month, day, hour2, minute2, statusTabs, alarmDay,
                        advancedOptionsAnimationStatus, advancedAnimationStatus, alarmType, repeatingAlarmType,
                        true, untilADateSetFlag, untilADatePreviousType, untilYear, untilMonth, untilDay,
                        manualRepeatCounter, manualRepeatUnitCounter, ringtoneType, ringtoneUri,
                        ringtonePath, criticalityLevel, time31, priority, categorySpinnerOpen, spinnerItems, maxAlarmVolume,
                        maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, voiceSummarySwitch,
                        alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType, autoSnoozeLevel2, autoDismissLevel2, preAlertAlarm,
                        preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);

            }
        });

        // apply the bold font to the time set button
        TextView[] textViews = new TextView[1];

        textViews[0] = addButton;

        AlarmListAdapter.setBoldFonts(getActivity(), textViews);

        timeDialog.setView(basicOptionsView);
        timeDialog.show();

        // switch the picker to the 24 hour view when that format is set
        TimePicker tp = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);

        // Same format switch as the other pickers; this one is never preset, so it opens at the
        // picker's default time.
        if (loadStoredValue() == 0) {
            tp.setIs24HourView(true);
        } else {
            tp.setIs24HourView(false);
        }

    }

    /*
     * Builds the date-picking dialogs of the reminder editor and the routines that write the reminder
     * to the Realm database. The start-date dialogs, fresh or preloaded with a saved date, update the
     * date button and hand the whole editor state to the CategoryListener through onStartDateSet. The
     * end-date dialogs bound the picker by the next trigger time of a repeating alarm and pass the
     * picked date to saveAlarm. validateAndSave turns the selected days or months into comma-joined
     * strings and checks the phone-call and repeat inputs before it calls createReminder. saveEvent
     * rewrites only the title of the existing record keyed by addedTime, and SortableSpan orders
     * styled text by an integer position.
     */
    // Part of the MonthNames dialog fragment: the start date picker dialogs, the end-date picker
    // dialogs, the save routines and the sortable span.
    // Members declared in other parts of the class and used here:
    //   private int animationState
    //   private void saveAlarm(int year, int month, int day)
    //   private void createReminder(Realm realm, long currentTimeMillis, int dayOfMonth, int hour, int minute, long dateMillis)
    //   private long parseDateMillis()
    //   private void loadSettings()
    //   private void updatePanelVisibility()
    //   private String monthAbbreviation(int month)
    //   private static long computeNextAlarmTime(String alarmType, int year, int month, int day, int hour, int minute)
    //   private static long computeTriggerMillis(String alarmType, ArrayList<String> list, int year, int month, int day, int hour, int minute)
    String title;
    /**
     * The clicked-day and month lists start out empty rather than null, so validateAndSave reads
     * them before the advanced-repeat fallbacks.
     */
    private ArrayList<String> months, ringtoneTitles, monthDays;
    private String ringtoneUri, ringtonePath, extraDataOne, extraDataTwo, extraDataThree;
    private int statusTabs, alarmDay, advancedOptionsAnimationStatus, repeatingAlarmType, untilADatePreviousType, manualRepeatCounter;
    private int ringtoneType, criticalityLevel;
    private String selectedRingtoneUri;
    private EditText inputField, noteInput, locationInput;
    /**
     * datePickerDialogOpen is true while a start-date dialog is showing and
     * untilDatePickerDialogOpen while an end-date dialog is showing; each is cleared only by its
     * dialog's set button.
     */
    private View advancedOptionsView, advancedOptionsView2;
    /**
     * dateDialog holds the current start-date dialog and ringtoneDialog the current end-date
     * dialog; each show method replaces the previous instance.
     */
    private AlertDialog dateDialog, ringtoneDialog, alarmDialog2, pickerDialog, alarmTypeDialog;
    private DatePicker startDatePicker, endDatePicker;
    /**
     * deleteButton is reassigned to the set button of each newly built start-date dialog.
     */
    private Button dateButton, deleteButton;
    private boolean categorySpinnerOpen;
    private int priority, alarmSnooze;
    private int maxAlarmVolume, unattendedAlarmsType;

    /**
     * When an animation ends, only animationState is read into a local; the start and repeat
     * callbacks do nothing.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };


    /**
     * Inflates date_picker, wires its set button and shows the dialog with the picker at its
     * default date; the chosen date is read only when the set button is pressed.
     */
    private void showStartDatePicker(View v){
        datePickerDialogOpen = true;
        advancedOptionsView = View.inflate(getActivity(), R.layout.date_picker, null);
        deleteButton= (Button)advancedOptionsView.findViewById(R.id.button_dateSet);
        dateDialog = new AlertDialog.Builder(getActivity()).create();
        // The dialog cannot be closed with back or by tapping outside, so the set button is the
        // only way out and the only place datePickerDialogOpen is cleared.
        dateDialog.setCancelable(false);

        deleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v_1) {

                datePickerDialogOpen = false;

                // Every time field is set to its minimum, giving midnight of today: a press at
                // 15:42 yields 00:00:00.000 of that day, so earlier days become unselectable while
                // today stays allowed.
                Calendar minimumDate = Calendar.getInstance();
                minimumDate.set(Calendar.HOUR_OF_DAY, minimumDate.getMinimum(Calendar.HOUR_OF_DAY));
                minimumDate.set(Calendar.MINUTE, minimumDate.getMinimum(Calendar.MINUTE));
                minimumDate.set(Calendar.SECOND, minimumDate.getMinimum(Calendar.SECOND));
                minimumDate.set(Calendar.MILLISECOND, minimumDate.getMinimum(Calendar.MILLISECOND));

                startDatePicker = (DatePicker)advancedOptionsView.findViewById(R.id.date_picker);
                startDatePicker.setMinDate(minimumDate.getTimeInMillis());

                // Starts from now and replaces only year, month and day, so the time of day stays
                // current; only the date part matters to what dateFormat2 prints on the button.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, startDatePicker.getYear());
                c.set(Calendar.MONTH, startDatePicker.getMonth());
                c.set(Calendar.DAY_OF_MONTH, startDatePicker.getDayOfMonth());
                dateButton.setText(dateFormat2.format(c.getTime()));
                dateButton.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText));

                // The dialog is dismissed before updatePanelVisibility runs, so the panels are
                // recomputed with the dialog already gone.
                dateDialog.dismiss();
                updatePanelVisibility();

                // Title and category default to the two input fields; a matching inputCategory
                // replaces them below.
                String title2 = inputField.getText().toString();
                String category = categoryInput.getText().toString();
                if ( arguments  !=null) {

                    // The four checks are independent, but their strings differ, so at most one
                    // applies; a PHONE CALL title joins note and location, "A" and "B" giving
                    // "A:B".
                    if ("PHONE CALL".equals(arguments.getString("inputCategory"))) {
                        title2 = noteInput.getText().toString() + ":" + locationInput.getText().toString();
                        category = "PHONE CALL";
                    }
                    if ("QUICK ALARM".equals(arguments.getString("inputCategory"))) {
                        category = "QUICK ALARM";
                    }
                    if ("SPEAKING ALARM".equals(arguments.getString("inputCategory"))) {
                        category = "SPEAKING ALARM";
                    }
                    if ("ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {
                        category = "ANNOUNCE TIME";
                    }
                }

                // Passes the picked date plus every editor field in one call; the literal true
                // after timeSetFlag is passed whatever the current state, and the listener decides
                // what to do with the rest.
                eventRepository.onStartDateSet(addedTime, title2, startDatePicker.getYear(), startDatePicker.getMonth(), startDatePicker.getDayOfMonth(), hour, minute, statusTabs, alarmDay, advancedOptionsAnimationStatus, advancedAnimationStatus, alarmType, repeatingAlarmType, timeSetFlag,true, untilADateSetFlag, untilADatePreviousType, untilYear, untilMonth, untilDay, manualRepeatCounter, manualRepeatUnitCounter, ringtoneType, ringtoneUri, ringtonePath, criticalityLevel, category, priority, categorySpinnerOpen, spinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType, autoSnoozeLevel2, autoDismissLevel2, preAlertAlarm,preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);

            }
        });

        // Applies the adapter's bold font to the set button before the dialog is shown.
        TextView[] itemsArray4 = {deleteButton};
        AlarmListAdapter.setBoldFonts(getActivity(), itemsArray4);

        dateDialog.setView(advancedOptionsView);
        dateDialog.show();
    }

    /**
     * Same flow as showStartDatePicker, but the picker is preloaded with a saved date and
     * setCancelable(false) is not called, so the dialog can be closed without pressing the set
     * button.
     */
    private void showStartDatePickerAt(int savedYear, int savedMonth, int savedDay){
        datePickerDialogOpen = true;
        advancedOptionsView = View.inflate(getActivity(), R.layout.date_picker, null);
        deleteButton= (Button)advancedOptionsView.findViewById(R.id.button_dateSet);
        dateDialog = new AlertDialog.Builder(getActivity()).create();

        deleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v_1) {
                datePickerDialogOpen = false;

                Calendar minimumDate = Calendar.getInstance();
                minimumDate.set(Calendar.HOUR_OF_DAY, minimumDate.getMinimum(Calendar.HOUR_OF_DAY));
                minimumDate.set(Calendar.MINUTE, minimumDate.getMinimum(Calendar.MINUTE));
                minimumDate.set(Calendar.SECOND, minimumDate.getMinimum(Calendar.SECOND));
                minimumDate.set(Calendar.MILLISECOND, minimumDate.getMinimum(Calendar.MILLISECOND));

                startDatePicker = (DatePicker)advancedOptionsView.findViewById(R.id.date_picker);
                startDatePicker.setMinDate(minimumDate.getTimeInMillis());

                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, startDatePicker.getYear());
                c.set(Calendar.MONTH, startDatePicker.getMonth());
                c.set(Calendar.DAY_OF_MONTH, startDatePicker.getDayOfMonth());
                dateButton.setText(dateFormat2.format(c.getTime()));
                dateButton.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText));

                dateDialog.dismiss();
                updatePanelVisibility();

                String title2 = inputField.getText().toString();
                String category = categoryInput.getText().toString();

                if ( arguments  !=null) {

                    if ("PHONE CALL".equals(arguments.getString("inputCategory"))) {
                        title2 = noteInput.getText().toString() + ":" + locationInput.getText().toString();
                        category = "PHONE CALL";
                    }
                    if ("QUICK ALARM".equals(arguments.getString("inputCategory"))) {
                        category = "QUICK ALARM";
                    }
                    if ("SPEAKING ALARM".equals(arguments.getString("inputCategory"))) {
                        category = "SPEAKING ALARM";
                    }
                    if ("ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {
                        category = "ANNOUNCE TIME";
                    }
                }

                eventRepository.onStartDateSet(addedTime, title2, startDatePicker.getYear(), startDatePicker.getMonth(), startDatePicker.getDayOfMonth(), hour, minute, statusTabs, alarmDay, advancedOptionsAnimationStatus, advancedAnimationStatus, alarmType, repeatingAlarmType, timeSetFlag,true, untilADateSetFlag, untilADatePreviousType, untilYear, untilMonth, untilDay, manualRepeatCounter, manualRepeatUnitCounter, ringtoneType, ringtoneUri, ringtonePath, criticalityLevel, category, priority, categorySpinnerOpen, spinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType, autoSnoozeLevel2, autoDismissLevel2, preAlertAlarm,preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);

            }
        });
        TextView[] itemsArray4 = {deleteButton};
        AlarmListAdapter.setBoldFonts(getActivity(), itemsArray4);
        dateDialog.setView(advancedOptionsView);
        dateDialog.show();

        // init runs after show on the same inflated view, so the listener reads the picker that
        // holds the saved date; the null listener means no callback fires as the date changes.
        final DatePicker dateSet2 = (DatePicker) advancedOptionsView.findViewById(R.id.date_picker);
        dateSet2.init(savedYear, savedMonth, savedDay, null);

    }

    /**
     * Inflates a separate date_picker view for the end date; pressing set bounds the picker by the
     * repeat type, dismisses the dialog and passes the picked date to saveAlarm.
     */
    private void showEndDatePicker(View v){
        untilDatePickerDialogOpen = true;
        advancedOptionsView2 = View.inflate(getActivity(), R.layout.date_picker, null);
        // A final local that shadows the deleteButton field, so building this dialog leaves the
        // start dialog's button untouched.
        final Button deleteButton= (Button)advancedOptionsView2.findViewById(R.id.button_dateSet);
        ringtoneDialog = new AlertDialog.Builder(getActivity()).create();

        deleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                untilDatePickerDialogOpen = false;

                endDatePicker = (DatePicker) advancedOptionsView2.findViewById(R.id.date_picker);
                // Type 1 bounds the picker by computeNextAlarmTime, type 2 by computeTriggerMillis
                // over the list stored in arguments, and type 3 by midnight today; any other
                // value sets no bound.
                if (repeatingAlarmType == 1) {
                    long nextRingtoneTime = computeNextAlarmTime(alarmType, year, month, day, hour, minute);
                    // One second is subtracted so the minimum falls just before the trigger: a
                    // trigger at 09:00:00.000 on a day gives 08:59:59.000, which keeps that day
                    // itself selectable.
                    endDatePicker.setMinDate(nextRingtoneTime - 1000);
                } else if (repeatingAlarmType == 2) {
                    long nextRingtoneTime;
                    // alarmType must be non-null here, because a switch on a null String throws
                    // NullPointerException; arguments must also be non-null in this branch. Any
                    // other type name leaves the picker unbounded.
                    switch (alarmType) {
                        case "DaysOfWeek":
                            nextRingtoneTime = computeTriggerMillis(alarmType, arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), year, month, day, hour, minute);
                            endDatePicker.setMinDate(nextRingtoneTime - 1000);
                            break;
                        case "DaysOfMonth":
                            nextRingtoneTime = computeTriggerMillis(alarmType, arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), year, month, day, hour, minute);
                            endDatePicker.setMinDate(nextRingtoneTime - 1000);
                            break;
                        case "MonthsOfYear":
                            nextRingtoneTime = computeTriggerMillis(alarmType, arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), year, month, day, hour, minute);
                            endDatePicker.setMinDate(nextRingtoneTime - 1000);
                            break;
                    }


                } else if (repeatingAlarmType == 3) {
                    Calendar minimumDate = Calendar.getInstance();
                    minimumDate.set(Calendar.HOUR_OF_DAY, minimumDate.getMinimum(Calendar.HOUR_OF_DAY));
                    minimumDate.set(Calendar.MINUTE, minimumDate.getMinimum(Calendar.MINUTE));
                    minimumDate.set(Calendar.SECOND, minimumDate.getMinimum(Calendar.SECOND));
                    minimumDate.set(Calendar.MILLISECOND, minimumDate.getMinimum(Calendar.MILLISECOND));
                    endDatePicker.setMinDate(minimumDate.getTimeInMillis());
                }

                // The dialog is dismissed first, and the picked date is then handed to saveAlarm,
                // which takes over saving.
                ringtoneDialog.dismiss();


                saveAlarm(endDatePicker.getYear(), endDatePicker.getMonth(), endDatePicker.getDayOfMonth());


            }
        });

        TextView[] itemsArray2 = {deleteButton};
        AlarmListAdapter.setBoldFonts(getActivity(), itemsArray2);

        ringtoneDialog.setView(advancedOptionsView2);
        ringtoneDialog.show();

    }

    /**
     * The parameters shadow the year, month and day fields; they only preload the picker, while
     * the listener reads the fields through MonthNames.this.
     */
    private void showEndDatePickerAt(int year, int month, int day){
        untilDatePickerDialogOpen = true;
        advancedOptionsView2 = View.inflate(getActivity(), R.layout.date_picker, null);
        final Button deleteButton= (Button)advancedOptionsView2.findViewById(R.id.button_dateSet);
        ringtoneDialog = new AlertDialog.Builder(getActivity()).create();

        deleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                untilDatePickerDialogOpen = false;
                endDatePicker = (DatePicker)advancedOptionsView2.findViewById(R.id.date_picker);

                if (repeatingAlarmType == 1) {
                    // MonthNames.this is required here: a bare year, month or day would refer to
                    // the preload parameters rather than the alarm's own date.
                    long nextRingtoneTime = computeNextAlarmTime(alarmType, MonthNames.this.year, MonthNames.this.month, MonthNames.this.day, MonthNames.this.hour, MonthNames.this.minute);
                    endDatePicker.setMinDate(nextRingtoneTime - 1000);
                } else if (repeatingAlarmType == 2) {
                    long nextRingtoneTime;
                    switch (alarmType) {
                        case "DaysOfWeek":
                            nextRingtoneTime = computeTriggerMillis(alarmType, arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), MonthNames.this.year, MonthNames.this.month, MonthNames.this.day, MonthNames.this.hour, MonthNames.this.minute);
                            endDatePicker.setMinDate(nextRingtoneTime - 1000);
                            break;
                        case "DaysOfMonth":
                            nextRingtoneTime = computeTriggerMillis(alarmType, arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), MonthNames.this.year, MonthNames.this.month, MonthNames.this.day, MonthNames.this.hour, MonthNames.this.minute);
                            endDatePicker.setMinDate(nextRingtoneTime - 1000);
                            break;
                        case "MonthsOfYear":
                            nextRingtoneTime = computeTriggerMillis(alarmType, arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), MonthNames.this.year, MonthNames.this.month, MonthNames.this.day, MonthNames.this.hour, MonthNames.this.minute);
                            endDatePicker.setMinDate(nextRingtoneTime - 1000);
                            break;
                    }


                } else if (repeatingAlarmType == 3) {
                    Calendar minimumDate = Calendar.getInstance();
                    minimumDate.set(Calendar.HOUR_OF_DAY, minimumDate.getMinimum(Calendar.HOUR_OF_DAY));
                    minimumDate.set(Calendar.MINUTE, minimumDate.getMinimum(Calendar.MINUTE));
                    minimumDate.set(Calendar.SECOND, minimumDate.getMinimum(Calendar.SECOND));
                    minimumDate.set(Calendar.MILLISECOND, minimumDate.getMinimum(Calendar.MILLISECOND));
                    endDatePicker.setMinDate(minimumDate.getTimeInMillis());
                }

                ringtoneDialog.dismiss();

                saveAlarm(endDatePicker.getYear(), endDatePicker.getMonth(), endDatePicker.getDayOfMonth());
            }
        });

        TextView[] itemsArray2 = {deleteButton};
        AlarmListAdapter.setBoldFonts(getActivity(), itemsArray2);
        ringtoneDialog.setView(advancedOptionsView2);
        ringtoneDialog.show();

        final DatePicker dateSet2 = (DatePicker) advancedOptionsView2.findViewById(R.id.date_picker);
        // Preloads the end picker with the given date after the dialog is shown; without a change
        // listener, nothing is saved until set is pressed.
        dateSet2.init(year, month, day, null);


    }


    /**
     * Opens the default Realm, looks up the record whose addedTime matches this dialog's, writes
     * the input field into it inside a transaction, closes Realm, reloads the list and dismisses the
     * fragment.
     */
    private void saveEvent(){

        Realm realm = Realm.getDefaultInstance();

        // Records whose input equals either of the two fixed marker strings are excluded, so only
        // a normal reminder row with this addedTime can match.
        AlarmRecord theEvent = realm.where(AlarmRecord.class)
                    .notEqualTo("input","!$&)@%*#^(SettingsRow")
                    .notEqualTo("input","!$&)@%*#^(sortFilterRow")
                    .equalTo("addedTime", addedTime)
                    .findFirst();

        // Realm accepts writes to a managed object only inside a transaction, so setInput is
        // wrapped in beginTransaction and commitTransaction.
        realm.beginTransaction();
        theEvent.setInput(inputField.getText().toString());
        realm.commitTransaction();
        realm.close();
        MainActivity.refreshAlarmList(appContext, 0);

        // Realm is closed before the fragment is dismissed, so no open instance is left behind by
        // this method.
        dismiss();
    }

    /**
     * Collects title, category, repeat data, time and trigger, runs the input checks, and calls
     * createReminder with an open Realm only if every check passes.
     */
    private void validateAndSave(){
        title = inputField.getText().toString();

        // A null category falls back to GENERAL; QUICK ALARM, SPEAKING ALARM and PHONE CALL inputs
        // override it further down.
        if(alarmCategory == null){
            alarmCategory = "GENERAL";
        }

        // Seconds are zeroed so the stored time lands on the whole minute.
        calendar.set(Calendar.SECOND, 0);
        // This local shadows the addedTime field, so the new record gets the current time as its
        // key rather than the key of the record being edited.
        long addedTime = System.currentTimeMillis();

        // Prefers the clicked list and falls back to the advanced list; the join gives "Mon,Wed"
        // for [Mon, Wed], and an empty list gives "", which the check further down rejects.
        if("DaysOfWeek".equals(alarmType)){
            if(daysOfWeekClicked2!=null){
                extraDataOne = TextUtils.join(",", daysOfWeekClicked2);
                ringtoneTitles = daysOfWeekClicked2;
            }else if(advancedRepeatingTimesWeek!=null){
                extraDataOne = TextUtils.join(",", advancedRepeatingTimesWeek);
                ringtoneTitles = advancedRepeatingTimesWeek;
            }
        }

        if("DaysOfMonth".equals(alarmType)){
            if(daysOfMonthClicked2!=null){
                extraDataTwo = TextUtils.join(",", daysOfMonthClicked2);
                monthDays = daysOfMonthClicked2;
            }else if(advancedRepeatingTimesMonth!=null){
                extraDataTwo = TextUtils.join(",", advancedRepeatingTimesMonth);
                monthDays = advancedRepeatingTimesMonth;
            }
        }


        if("MonthsOfYear".equals(alarmType)){
            if(monthList!= null){

                // Removes duplicates while keeping first-seen order: [Jan, Mar, Jan] becomes
                // "Jan,Mar".
                ArrayList<String> trimmedMonths = new ArrayList<>();
                for(String month : monthList){
                    if(!trimmedMonths.contains(month)){
                        trimmedMonths.add(month);
                    }
                }
                extraDataThree = TextUtils.join(",", trimmedMonths);
                // month here is the int field, since the loop variable is out of scope; if its
                // abbreviation X is not listed, the string becomes "Jan,Mar,X", while months keeps
                // only the deduplicated list. An empty list yields ",X".
                if(!trimmedMonths.contains(monthAbbreviation(month))){
                    String timePickerChosenMonth = monthAbbreviation(month);
                    extraDataThree = extraDataThree+","+timePickerChosenMonth;
                }
                months = trimmedMonths;
            }else if(advancedRepeatingTimes!=null){
                ArrayList<String> trimmedTimes = new ArrayList<>();
                for(String advancedTime : advancedRepeatingTimes){
                    if(!trimmedTimes.contains(advancedTime)){
                        trimmedTimes.add(advancedTime);
                    }
                }
                extraDataThree = TextUtils.join(",", trimmedTimes);
                if(!trimmedTimes.contains(monthAbbreviation(month))){
                    String timePickerChosenMonth = monthAbbreviation(month);
                    extraDataThree = extraDataThree+","+timePickerChosenMonth;
                }
                months = trimmedTimes;
            }
        }

        // The trigger time comes from parseDateMillis and is passed unchanged to createReminder.
        long trigger = parseDateMillis();

        // For reminder count 3, the chosen path is stored in the ringtone URI slot.
        if(reminderCount ==3){
            selectedRingtoneUri = selectedRingtonePath;
        }

        // Hour and minute come from calendar; the day of month is kept only for the types below,
        // and every other type stores 0.
        int hr = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int dayRemind = 0;
        if("MonthlyAlarm".equals(alarmType)||
                "YearlyAlarm".equals(alarmType)||
                "MonthsOfYear".equals(alarmType)||
                ("Manual".equals(alarmType) && manualRepeatUnitCounter== 4) ||
                ("Manual".equals(alarmType) && manualRepeatUnitCounter== 5)){
            dayRemind = calendar.get(Calendar.DAY_OF_MONTH);
        }

        //Save alarm to database
        Realm realm = Realm.getDefaultInstance();

        // QUICK ALARM sets the category and reloads settings with loadSettings, while SPEAKING
        // ALARM only sets the category.
        if( arguments  !=null && arguments.getString("inputCategory") != null&&"QUICK ALARM".equals(arguments.getString("inputCategory"))){
            alarmCategory = arguments.getString("inputCategory");
            loadSettings();
        }

        if( arguments  !=null && arguments.getString("inputCategory") != null&&"SPEAKING ALARM".equals(arguments.getString("inputCategory"))){
            alarmCategory = arguments.getString("inputCategory");
        }

        // Starts as true, and each failing check below sets it false and shows a toast; one
        // failure is enough to block saving.
        boolean validAlarmSoFar =  true;

        if( arguments  !=null && arguments.getString("inputCategory") != null&&"PHONE CALL".equals(arguments.getString("inputCategory"))) {
            title = noteInput.getText().toString()+":"+locationInput.getText().toString();
            alarmCategory = arguments.getString("inputCategory");
            loadSettings();

            // The trimmed note serves as the phone number, so input made only of spaces also fails
            // this check.
            String phoneNo = noteInput.getText().toString().trim();
            if (phoneNo.length() > 0) {
                validAlarmSoFar =  true;
            } else {
                validAlarmSoFar =  false;
                Toast.makeText(appContext, "You have not entered phone number", Toast.LENGTH_SHORT).show();
            }
        }


        // "".equals(null) is false, so a null join string does not trigger these checks; only an
        // empty join does.
        if("DaysOfWeek".equals(alarmType)&&"".equals(extraDataOne)){
            validAlarmSoFar = false;
            Toast.makeText(appContext, "Oops something went wrong. Please select Days of week again", Toast.LENGTH_SHORT).show();
        }
        if("DaysOfMonth".equals(alarmType)&&"".equals(extraDataTwo)){
            validAlarmSoFar =  false;
            Toast.makeText(appContext, "Oops something went wrong. Please select Days of month again", Toast.LENGTH_SHORT).show();
        }
        if("MonthsOfYear".equals(alarmType)&&"".equals(extraDataThree)){
            validAlarmSoFar =  false;
            Toast.makeText(appContext, "Oops something went wrong. Please select Months of year again", Toast.LENGTH_SHORT).show();
        }


        // createReminder receives the Realm opened above, together with the new timestamp, the
        // kept day, the time and the trigger.
        if(validAlarmSoFar){

            createReminder(realm, addedTime, dayRemind, hr, min, trigger);
        }

    }

    /*
     * Collects a reminder's settings in its fields, turns them into an AlarmRecord, stores it and
     * schedules its alarms. createReminder first applies the overrides for the speaking and
     * announce-time categories and builds the record. It then either saves at once or, for one-off
     * alarms, looks for reminders scheduled close by and may hand off to showConflictDialog.
     * saveReminder stores the record, schedules the main alarm and an optional pre-alert through
     * AlarmScheduler, and deleteReminderAndDismiss then removes the older record with the same
     * addedTime and closes the dialog. onCreate picks a theme from the screen position passed in the
     * arguments.
     */
    private boolean saveEnabled;
    /**
     * titles, alarmTimes, alarmCategories and selectedIndexes are parallel lists, so index i in
     * each describes the same nearby reminder; createReminder clears and refills all four together
     * on every call.
     */
    ArrayList<String> titles = new ArrayList<>();


    /** Save the reminder */
    private void createReminder(Realm realm, long currentTime, int hour, int minute, int second, long defaultDoneTime) {
        // Defaults to the caller's value; only the announce-time branch replaces it.
        long doneTime = defaultDoneTime;
        /* Speaking alarms always read the reminder out */
        if (arguments != null && arguments.getString("inputCategory") != null && "SPEAKING ALARM".equals(arguments.getString("inputCategory"))) {
            voiceSummarySwitch = true;
        }
        if (arguments != null && arguments.getString("inputCategory") != null && "ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {
            // For an announce-time alarm, compute the next alarm time from the time in the arguments and the interval the spinner chose
            long mNextAlarmTime = nextScheduledTime(intervalMillis(manualRepeatCounter, manualRepeatUnitCounter), arguments.getInt("hour"), arguments.getInt("minute"), arguments.getInt("unattendedAlarms_autoSnoozeLevel"), arguments.getInt("unattendedAlarms_autoDismissLevel"));
            // The next announce time becomes the alarm time, so both the record and the conflict
            // window use it.
            calendar.setTimeInMillis(mNextAlarmTime);
            // Only hour and minute are set, so the date, seconds and millis come from now: at
            // 14:05:37 with hour 9 and minute 30 this gives today at 09:30:37.
            Calendar tempCal = Calendar.getInstance();
            tempCal.set(Calendar.HOUR_OF_DAY, arguments.getInt("hour"));
            tempCal.set(Calendar.MINUTE, arguments.getInt("minute"));
            doneTime = tempCal.getTimeInMillis();
            alarmCategory = arguments.getString("inputCategory");
            maxAlarmVolumeSwitch = false;
            alarmVibrateSwitch = false;
            alarmVolumeCrescendoSwitch = false;
            preAlertAlarmSwitch = false;
            conflictingAlarmsAlertSwitch = false;
            voiceSummarySwitch = true;
            unattendedAlarmsType2 = 999;
            autoSnoozeLevel = arguments.getInt("unattendedAlarms_autoSnoozeLevel");
            autoDismissLevel = arguments.getInt("unattendedAlarms_autoDismissLevel");
            // A non-null alarmType later turns off the pre-alert in saveReminder, so announce-time
            // alarms never get one.
            alarmType = "Manual";
        }
        // The record copies the fields as they stand at this point, so the announce-time overrides
        // above must run before it is built. With no calendar event behind it, its event end and
        // begin are its ring time, which the list shows.
        AlarmRecord newAlarm = new AlarmRecord(title, currentTime, calendar.getTimeInMillis(), 0, 0, -1, reminderCount, selectedRingtoneUri, criticalityLevel2, alarmCategory, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType2, autoSnoozeLevel, autoDismissLevel, preAlertAlarm, preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch, alarmType, extraDataOne, extraDataTwo, extraDataThree, hour, minute, second, repeatingAlarmType, manualRepeatCounter, manualRepeatUnitCounter, doneTime, 0, 0, voiceSummarySwitch, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, "", "", "", "", "", "", 0, 0, 0, 0, 0, 0, false, false, false, false, false, false, calendar.getTimeInMillis(), calendar.getTimeInMillis(), 0);
        lastTriggerTime = calendar.getTimeInMillis();
        // Repeating alarms and phone calls skip the conflict search; they are saved and the older
        // record removed straight away.
        if (repeatingAlarmType != 0 || "PHONE CALL".equals(arguments.getString("inputCategory"))) {
            saveReminder(realm, newAlarm, currentTime, doneTime);
            deleteReminderAndDismiss();
            return;
        }
        // Any value set before this call is reset to false on every path that reaches the conflict
        // search.
        saveEnabled = false;
        // Look for other reminders scheduled close to this one
        long timeWindow = getIntervalMillis();
        // The window spans getIntervalMillis() on each side of the alarm: a 10:00 alarm with a
        // 30-minute interval gives 09:30 to 10:30.
        long startTime = calendar.getTimeInMillis() - timeWindow;
        long endTime = calendar.getTimeInMillis() + timeWindow;
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        timeFormat.format(endTime);
        RealmResults<AlarmRecord> alarms = realm.where(AlarmRecord.class).notEqualTo("input", "!$&)@%*#^(SettingsRow").notEqualTo("input", "!$&)@%*#^(sortFilterRow").between("dateScheduled", startTime, endTime).notEqualTo("completed", 1).notEqualTo("addedTime", addedTime).notEqualTo("category", "PHONE CALL").findAllSorted("dateScheduled", Sort.ASCENDING);
        titles.clear();
        alarmTimes.clear();
        alarmCategories.clear();
        selectedIndexes.clear();
        // Each match adds one entry to every one of the four lists, keeping their indexes aligned.
        for (int i = 0; i < alarms.size(); i++) {
            titles.add(alarms.get(i).getInput());
            alarmTimes.add(alarms.get(i).getDateScheduled());
            alarmCategories.add(alarms.get(i).getCategory());
            selectedIndexes.add(alarms.get(i).getCriticalityLevel());
        }
        boolean isAnnounceTime = arguments != null && arguments.getString("inputCategory") != null && "ANNOUNCE TIME".equals(arguments.getString("inputCategory"));
        // A warning needs at least one nearby match, conflict alerts turned on, and a category
        // other than announce time; in that case this method returns without saving and passes the
        // unsaved record to showConflictDialog.
        if (alarms.size() > 0 && conflictingAlarmsAlertSwitch && !isAnnounceTime) {
            showConflictDialog(realm, newAlarm, currentTime);
            return;
        }
        saveReminder(realm, newAlarm, currentTime, doneTime);
        deleteReminderAndDismiss();
    }


    /**
     * Stores the record with the given realm and then closes it, so the caller must not use that
     * realm again. Afterwards it schedules the alarms from the current field values, so changes to
     * the fields after storing reach only the scheduler.
     */
    private void saveReminder(Realm realm, AlarmRecord newAlarm, long currentTime, long doneTime) {
        realm.beginTransaction();
        realm.copyToRealm(newAlarm);
        realm.commitTransaction();
        realm.close();
        MainActivity.refreshAlarmList(appContext, 0);
        // Runs after storing, so the saved record can hold 0 while the scheduled alarms get 1.
        if (reminderCount == 0) {
            reminderCount = 1;
        }
        // These stay 0 and false when alarmType is set or preAlertValue is outside 0 to 8.
        long preAlertTime = 0;
        long timeInMillis = 0;
        boolean isPreAlertEnabled = false;
        // The pre-alert fires a chosen offset before the alarm, if that is still in the future
        if (alarmType == null) {
            switch (preAlertAlarm) {
                // Example for an alarm at 10:00 with value 3: the pre-alert lands at 09:00 and is
                // kept only if 09:00 is still after currentTime, so when the time is already 09:30
                // it is dropped.
                case 0: {
                    timeInMillis = TimeUnit.MINUTES.toMillis(15L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 1: {
                    timeInMillis = TimeUnit.MINUTES.toMillis(30L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 2: {
                    timeInMillis = TimeUnit.MINUTES.toMillis(45L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 3: {
                    timeInMillis = TimeUnit.HOURS.toMillis(1L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 4: {
                    timeInMillis = TimeUnit.HOURS.toMillis(2L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 5: {
                    timeInMillis = TimeUnit.HOURS.toMillis(3L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 6: {
                    timeInMillis = TimeUnit.HOURS.toMillis(6L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 7: {
                    timeInMillis = TimeUnit.HOURS.toMillis(12L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
                case 8: {
                    timeInMillis = TimeUnit.HOURS.toMillis(24L);
                    preAlertTime = calendar.getTimeInMillis() - timeInMillis;
                    if (preAlertTime > currentTime) {
                        isPreAlertEnabled = true;
                    }
                    break;
                }
            }
        } else {
            isPreAlertEnabled = false;
        }
        // Either category suppresses the pre-alert.
        boolean isPhoneCallOrQuickAlarm = arguments != null && arguments.getString("inputCategory") != null && ("PHONE CALL".equals(arguments.getString("inputCategory")) || "QUICK ALARM".equals(arguments.getString("inputCategory")));
        // The pre-alert call passes true and a null alarmType, while the main alarm below passes
        // false and the real alarmType.
        if (isPreAlertEnabled && preAlertAlarmSwitch && !isPhoneCallOrQuickAlarm) {
            AlarmScheduler.scheduleAlarmWithRepeat(appContext, currentTime, preAlertTime, title, reminderCount, selectedRingtoneUri, criticalityLevel2, alarmCategory, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType2, autoSnoozeLevel, autoDismissLevel, true, null, ringtoneTitles, monthDays, months, repeatingAlarmType, manualRepeatCounter, manualRepeatUnitCounter, doneTime, voiceSummarySwitch);
        }
        if (arguments != null && arguments.getString("inputCategory") != null) {
            if ("PHONE CALL".equals(arguments.getString("inputCategory"))) {
                // Runs after the record is stored, so only the scheduled alarm gets this combined
                // title; for example, note "Call" and location "Office" give "Call:Office".
                title = this.noteInput.getText().toString() + ":" + this.locationInput.getText().toString();
                alarmCategory = arguments.getString("inputCategory");
                loadSettings();
            }
            if ("QUICK ALARM".equals(arguments.getString("inputCategory"))) {
                alarmCategory = arguments.getString("inputCategory");
                loadSettings();
            }
            if ("SPEAKING ALARM".equals(arguments.getString("inputCategory"))) {
                alarmCategory = arguments.getString("inputCategory");
            }
        }
        // Always scheduled, whether or not a pre-alert was set.
        AlarmScheduler.scheduleAlarmWithRepeat(appContext, currentTime, calendar.getTimeInMillis(), title, reminderCount, selectedRingtoneUri, criticalityLevel2, alarmCategory, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType2, autoSnoozeLevel, autoDismissLevel, false, alarmType, ringtoneTitles, monthDays, months, repeatingAlarmType, manualRepeatCounter, manualRepeatUnitCounter, doneTime, voiceSummarySwitch);
    }

    /** Delete the earlier reminder with the same added time, cancel its alarms and close the dialog */
    private void deleteReminderAndDismiss() {
        // Runs after the new reminder has been stored, and uses a new getDefaultInstance() rather
        // than the realm that saveReminder closed.
        int alarmId1;
        int alarmId2;
        final Realm realm = Realm.getDefaultInstance();

        if (addedTime > 0L) {
            // Delete previously set reminder, if any
            AlarmRecord reminderToDelete = realm.where(AlarmRecord.class)
                    .equalTo("addedTime", addedTime).findFirst();
            if (reminderToDelete != null) {
                // Both ids are read before the record is removed, so they are still available for
                // cancelling the main alarm and the pre-alarm afterwards.
                alarmId1 = reminderToDelete.getAlarmId();
                alarmId2 = reminderToDelete.getPreAlertAlarmId();
                realm.beginTransaction();
                reminderToDelete.deleteFromRealm();
                realm.commitTransaction();
                AlarmScheduler.cancelAlarm(appContext, alarmId1);
                AlarmScheduler.cancelAlarm(appContext, alarmId2);
            }
        }

        // The dialog closes on every path, even when nothing is found to delete.
        dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        /* Pick the dialog theme from the vertical screen position, given in percent */
        if (arguments != null && arguments.getInt("screen_location_percent_x") != 0 && arguments.getInt("screen_location_percent_y") != 0) {
                // When both percentages are non-zero, the vertical percentage picks one of ten
                // themes in steps of 10: below 11 gives DialogTheme1, 35 gives DialogTheme4, and
                // 91 or more gives DialogTheme10.
                int percentPosition = arguments.getInt("screen_location_percent_y");
                if (percentPosition < 11) {
                    setStyle(STYLE_NORMAL, R.style.DialogTheme1);
                } else if (percentPosition < 21) { setStyle(STYLE_NORMAL, R.style.DialogTheme2); }
                else if (percentPosition < 31) { setStyle(STYLE_NORMAL, R.style.DialogTheme3); }
                else if (percentPosition < 41) { setStyle(STYLE_NORMAL, R.style.DialogTheme4); }
                else if (percentPosition < 51) { setStyle(STYLE_NORMAL, R.style.DialogTheme5); }
                else if (percentPosition < 61) { setStyle(STYLE_NORMAL, R.style.DialogTheme6); }
                else if (percentPosition < 71) { setStyle(STYLE_NORMAL, R.style.DialogTheme7); }
                else if (percentPosition < 81) { setStyle(STYLE_NORMAL, R.style.DialogTheme8); }
                else if (percentPosition < 91) { setStyle(STYLE_NORMAL, R.style.DialogTheme9); }
                else { setStyle(STYLE_NORMAL, R.style.DialogTheme10); }
        } else if (arguments != null && arguments.getInt("screen_location_percent_x") == 0 && arguments.getInt("screen_location_percent_y") == 0) {
            // Both percentages at zero select DialogTheme; null arguments, or only one of the two
            // at zero, fall through to DialogTheme_new_reminder_add.
            setStyle(STYLE_NORMAL, R.style.DialogTheme);
        }
            else { setStyle(STYLE_NORMAL, R.style.DialogTheme_new_reminder_add); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("Logging : Before ", " - onCreateView");
        // Passing false leaves the view unattached, so the DialogFragment places it in its own
        // dialog window.
        View rootView = inflater.inflate(R.layout.dialog_add, container, false);
        Log.d("Logging : After ", " - onCreateView");
        return rootView;
    }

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
    /**
     * Dialog fragment whose fields are the widgets it binds and the reminder values it edits.
     * onViewCreated fills nearly all of them, so any other member that reads these fields depends on
     * that callback having run first.
     */

    private TextView textViewPhoneOr;
    private ImageButton imageButtonContactListPicker;
    private ImageButton imageButtonTabAlarm;
    private ImageButton imageButtonTabSettings;
    private Button buttonTabAlarm;
    private Button buttonTabSettings;
    private Button buttonDatePicker;
    private LinearLayout inputContainer;
    private LinearLayout phoneCallContainer;
    private LinearLayout tabsLayout;
    private LinearLayout dialogAddFragmentLayout;
    private LinearLayout headerLayout;
    private LinearLayout parentLayout;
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
    /**
     * Button currently chosen among days of week, days of month and months of year. It is assigned
     * right after selectAdvancedRepeatingButton in every restore path.
     */
    /**
     * Points at the manual-repeat counter view when a saved manual repeat (type 3) is restored.
     */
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
    private SimpleDateFormat monthFormat;
    /**
     * Short month name taken from the restored calendar through monthFormat, and only when a saved
     * date exists.
     */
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
    private LinearLayout manualRepeatingAlarmBackground;
    /**
     * Both slide animations are loaded only in the restore branch, so they stay null when the
     * dialog opens without restorable arguments.
     */
    private Animation slideUpAnimation;
    private Animation slideDownAnimation;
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
    /**
     * Restored from advancedRepeatingAlarmType_timeDatePicker: 1 is days of week, 2 days of month
     * and 3 months of year, as the restore branches show.
     */
    private String savedInput;
    /**
     * Animation states copied from the arguments. They sit beside basicRaAnimationStatus and its
     * siblings, which are read from the same keys.
     */
    private int advancedAnimationStatus;
    /**
     * Name of the saved repeating button, such as "DailyAlarm" or "DaysOfWeek". When it is null,
     * no repeating choice is restored.
     */
    private int savedManualRepeatCounter;
    private int savedManualRepeatUnitIndex;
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
     * 1, 2 or 3 tells which saved list selectedDaysList refers to: days of week, days of month or
     * months of year.
     */
    private int selectedDaysListType;
    private String inputCategory;
    /**
     * Crescendo comes as a trio: the live switch, the progress index 0–9, and the switch state
     * kept for the UI.
     */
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
    private int conflictingProgress;
    private boolean conflictingSwitchState;
    private TextView volumeSeekbarLabel;
    private TextView snoozeSeekbarLabel;
    private TextView volumeCrescendoDescription;
    /**
     * Live volume switch and the parallel state; the restore branch and the switch listener always
     * set both together.
     */
    private int volumeProgress;
    private boolean volumeSwitchState;
    private LinearLayout snoozeLayout;
    private SeekBar seekBarSnooze;
    private TextView textViewSnoozeSeekbar;
    private Switch switchSnooze;
    /**
     * Snooze index 0–5, mapped to 5, 10, 20, 30, 45 or 60 minutes by the label switches.
     */
    private int snoozeProgress;
    private boolean snoozeSwitchState;
    private Switch switchVibrate;
    private boolean vibrateSwitchState;
    private Button buttonHelpVoiceSummary;
    private Switch switchVoiceSummary;
    private Button buttonHelpVolumeCrescendo;
    private LinearLayout volumeCrescendoLayout;
    private SeekBar seekBarVolumeCrescendo;
    private TextView textViewVolumeCrescendoSeekbar;
    private Switch switchVolumeCrescendo;
    private Button buttonDefault;
    private Button buttonAutoSnooze;
    private Button buttonAutoDismiss;
    private SeekBar seekBarAutoSnooze;
    private SeekBar seekBarAutoDismiss;
    private TextView textViewAutoSnoozeSeekbar;
    private TextView textViewAutoDismissSeekbar;
    private TextView volumeCrescendoSeekbarLabel;
    private TextView textViewTitle;
    private Button buttonHelpQuickAlarm;
    private ImageButton imageButtonSaveData;
    private ImageButton imageButtonDialogClose;
    private EditText editTextInput;
    private EditText editTextPhoneNumber;
    private EditText editTextPhoneName;
    private TextView textViewDefault;
    private TextView textViewAutoSnooze;
    private TextView textViewAutoDismiss;
    private TextView textViewUnattendedAlarms;
    private LinearLayout autoSnoozeSeekbarLayout;
    private LinearLayout autoDismissSeekbarLayout;
    private Button buttonHelpUnattendedAlarms;
    private TextView textViewVoiceSummary;
    private TextView preAlertAlarmDescription;
    private TextView preAlertAlarmSeekbarLabel;
    private TextView conflictingAlarmsAlertDescription;
    private TextView conflictingAlarmsAlertSeekbarLabel;
    private TextView textViewVolume;
    private TextView textViewSnooze;
    private TextView textViewVibrator;
    private TextView textViewVolumeCrescendo;
    private TextView textViewPreAlertAlarm;
    private TextView textViewConflictingAlarmsAlert;
    private ArrayList<String> savedSpinnerItems;
    private ArrayList<String> selectedDaysList;
    private boolean basicRaExpanded;
    private boolean advancedOptionsExpanded;
    private boolean advancedRaExpanded;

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
                    MonthNames.this.showQuickAlarmDialog();
                } else if ("SPEAKING ALARM".equals(MonthNames.this.arguments.getString("inputCategory"))) {
                    MonthNames.this.showSpeakingAlarmDialog();
                } else if ("ANNOUNCE TIME".equals(MonthNames.this.arguments.getString("inputCategory"))) {
                    MonthNames.this.showAnnounceDialog();
                }
            }
        });
        inputContainer = (LinearLayout) view.findViewById(R.id.linearLayout_input_container);
        phoneCallContainer = (LinearLayout) view.findViewById(R.id.linearLayout_phoneCall_container);
        tabsLayout = (LinearLayout) view.findViewById(R.id.linearLayout_tabs);
        upperHalfLayout = (LinearLayout) view.findViewById(R.id.linearLayout_upperHalf);
        basicPanel = secondaryPanel = upperHalfLayout;
        timeDateLayout = (LinearLayout) view.findViewById(R.id.linearLayout_timeDate);
        imageButtonSaveData = (ImageButton) view.findViewById(R.id.imageButton_saveData);
        imageButtonDialogClose = (ImageButton) view.findViewById(R.id.imageButton_dialogClose);
        editTextInput = (EditText) view.findViewById(R.id.editText_input);
        inputField = input = editTextInput;
        editTextPhoneNumber = (EditText) view.findViewById(R.id.editText_inputPhoneNumber);
        noteInput = editTextPhoneNumber;
        this.editTextPhoneName = (EditText) view.findViewById(R.id.editText_inputPhoneName);
        locationInput = editTextPhoneName;
        textViewPhoneOr = (TextView) view.findViewById(R.id.textVIew_phoneOr);
        imageButtonContactListPicker = (ImageButton) view.findViewById(R.id.imageButton_contactListPicker);
        // One shared click listener serves the contact picker, both tabs, save and close, so it
        // has to tell them apart by the view it receives.
        imageButtonContactListPicker.setOnClickListener(dialogClickListener);
        editTextInput.addTextChangedListener(inputTextWatcher);
        // SRC_IN replaces the underline's colour with the chosen tint while keeping its shape.
        editTextInput.getBackground()
                .setColorFilter(ContextCompat.getColor(appContext,
                R.color.colorGroupButtonsSelectedEditTextUnderline),
                PorterDuff.Mode.SRC_IN);
        imageButtonTabAlarm = (ImageButton) view.findViewById(R.id.imageButton_tabAlarm);
        previousButton = imageButtonTabAlarm;
        imageButtonTabSettings = (ImageButton) view.findViewById(R.id.imageButton_tabSettings);
        closeButton2 = imageButtonTabSettings;
        buttonTabAlarm = (Button) view.findViewById(R.id.button_tabAlarm);
        saveButton = buttonTabAlarm;
        buttonTabSettings = (Button) view.findViewById(R.id.button_tabSettings);
        cancelButton = buttonTabSettings;
        imageButtonTabAlarm.setOnClickListener(dialogClickListener);
        imageButtonTabSettings.setOnClickListener(dialogClickListener);
        buttonTimePicker = (Button) view.findViewById(R.id.button_timePicker);
        timeButton = buttonTimePicker;
        buttonDatePicker = (Button) view.findViewById(R.id.button_datePicker);
        setDateButton = dateButton = buttonDatePicker;
        buttonTimeAnnounceDayEnd = (Button) view.findViewById(R.id.button_timePicker_time_announce_day_end);
        alarmTwoButton = buttonTimeAnnounceDayEnd;
        // The date picker starts enabled and fully opaque. The advanced weekly and monthly
        // restores dim it to 0.5 and disable it, because those repeats do not use a single date.
        buttonDatePicker.setEnabled(true);
        buttonDatePicker.setAlpha(1.0F);
        buttonDatePicker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable,
                0, 0, 0);
        basicRepeatingAlarmsContainer = (LinearLayout) view.findViewById(R.id.linearLayout_BasicRepeatingAlarmsContainer);
        basicRepeatingContainer = basicRepeatingAlarmsContainer;
        // The lower sections start disabled and at alpha 0, so they keep their layout space but
        // stay invisible. They are turned back on only once both time and date are set.
        setEnabledRecursively(basicRepeatingAlarmsContainer, false);
        basicRepeatingAlarmsContainer.setAlpha(0.0F);
        ringtoneSelectorContainer = (LinearLayout) view.findViewById(R.id.linearLayout_ringtoneSelector_container);
        untilADateContainer = (LinearLayout) view.findViewById(R.id.linearLayout_Until_A_Date_Container);
        alarmLayout = untilADateContainer;
        setEnabledRecursively(untilADateContainer, false);
        untilADateContainer.setAlpha(0.0F);
        criticalityContainer = (LinearLayout) view.findViewById(R.id.linearLayout_criticality_container);
        setEnabledRecursively(criticalityContainer, false);
        criticalityContainer.setAlpha(0.0F);
        categoryContainer = (LinearLayout) view.findViewById(R.id.linearLayout_category_container);
        setEnabledRecursively(categoryContainer, false);
        categoryContainer.setAlpha(0.0F);
        lowerHalfLayout = (LinearLayout) view.findViewById(R.id.linearLayout_lowerHalf);
        advancedPanel = lowerHalfLayout;
        setEnabledRecursively(lowerHalfLayout, false);
        lowerHalfLayout.setAlpha(0.0F);
        textViewSetBasicAlarm = (TextView) view.findViewById(R.id.textView_setBasicAlarm);
        textViewBasicOptionsDropDown = (TextView) view.findViewById(R.id.textView_BasicOptionsDropDown);
        textViewTimeAnnounceDayEnd = (TextView) view.findViewById(R.id.textView_set_time_announce_day_end);
        buttonHourlyAlarm = (Button) view.findViewById(R.id.button_hourlyAlarm);
        alarmOneButton = buttonHourlyAlarm;
        buttonDailyAlarm = (Button) view.findViewById(R.id.button_dailyAlarm);
        alarmTwoButton2 = buttonDailyAlarm;
        buttonWeeklyAlarm = (Button) view.findViewById(R.id.button_weeklyAlarm);
        alarmThreeButton = buttonWeeklyAlarm;
        buttonMonthlyAlarm = (Button) view.findViewById(R.id.button_monthlyAlarm);
        alarmFourButton = buttonMonthlyAlarm;
        buttonYearlyAlarm = (Button) view.findViewById(R.id.button_yearlyAlarm);
        textViewHourlyAlarm = (TextView) view.findViewById(R.id.textView_button_hourlyAlarm);
        dailyLabel = textViewHourlyAlarm;
        textViewDailyAlarm = (TextView) view.findViewById(R.id.textView_button_dailyAlarm);
        hintText = textViewDailyAlarm;
        textViewWeeklyAlarm = (TextView) view.findViewById(R.id.textView_button_weeklyAlarm);
        dateView = textViewWeeklyAlarm;
        textViewMonthlyAlarm = (TextView) view.findViewById(R.id.textView_button_monthlyAlarm);
        counterText = textViewMonthlyAlarm;
        textViewYearlyAlarm = (TextView) view.findViewById(R.id.textView_button_yearlyAlarm);
        dayFiveLabel = textViewYearlyAlarm;
        spaceRepeatingAlarmType1 = (Space) view.findViewById(R.id.space1_repeatingalarmtype1);
        spaceRepeatingAlarmType2 = (android.widget.Space) view.findViewById(R.id.space2_repeatingalarmtype1);
        textViewRepeatingAlarmsDescription = (TextView) view.findViewById(R.id.textView_repeatingAlarmsDescription);
        warningTextView = day1Label = textViewRepeatingAlarmsDescription;
        spaceSpeakingAlarmDummy = (Space) view.findViewById(R.id.space_speaking_alarm_dummy);
        // The repeating description stays hidden until an advanced repeat is restored and its text
        // is built.
        textViewRepeatingAlarmsDescription.setVisibility(8);
        buttonDaysOfWeek = (Button) view.findViewById(R.id.button_DaysOfWeek);
        daysOfWeekButton = buttonDaysOfWeek;
        buttonDaysOfMonth = (Button) view.findViewById(R.id.button_DaysOfMonth);
        daysOfMonthButton = buttonDaysOfMonth;
        buttonMonthsOfYear = (Button) view.findViewById(R.id.button_MonthsOfYear);
        monthsOfYearButton = buttonMonthsOfYear;
        textViewDaysOfWeek = (TextView) view.findViewById(R.id.textView_button_DaysOfWeek);
        day3Label = textViewDaysOfWeek;
        textViewDaysOfMonth = (TextView) view.findViewById(R.id.textView_button_DaysOfMonth);
        day4Label = textViewDaysOfMonth;
        textViewMonthsOfYear = (TextView) view.findViewById(R.id.textView_button_MonthsOfYear);
        day5Label = textViewMonthsOfYear;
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
        textViewTypeAlarmManual = textViewManualRepeatingAlarms;
        textViewManualRepeatingCounter = (TextView) view.findViewById(R.id.textView_manualRepeatingAlarms_counter);
        day15Label = manualRepeatTextView = manualIntervalPicker = textViewManualRepeatingCounter;
        textViewManualRepeatingUnit = (TextView) view.findViewById(R.id.textView_manualRepeatingAlarms_unit);
        repeatUnitText = day16Label = manualUnitPicker = textViewManualRepeatingUnit;
        // The counter and the unit both react to touches through one listener, which steps the
        // manual repeat value.
        textViewManualRepeatingCounter.setOnTouchListener(manualRepeatTouchListener);
        textViewManualRepeatingUnit.setOnTouchListener(manualRepeatTouchListener);
        // Up and down arrows, tinted with the dialog button text colour, are placed above and
        // below both manual-repeat views.
        Drawable drawable = ContextCompat.getDrawable(appContext,
                R.drawable.up_normal);
        DrawableCompat.setTint(DrawableCompat.wrap(drawable),
                ContextCompat.getColor(getActivity(),
                R.color.colorDialogButtonsText));
        Drawable drawable1 = ContextCompat.getDrawable(appContext,
                R.drawable.down_normal);
        DrawableCompat.setTint(DrawableCompat.wrap(drawable1),
                ContextCompat.getColor(getActivity(),
                R.color.colorDialogButtonsText));
        textViewManualRepeatingCounter.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, drawable1);
        textViewManualRepeatingUnit.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, drawable1);
        // Shows the current counter and unit before any restore. manualRepeatUnitIndex has to be a
        // valid index into manualRepeatUnits, or the array access throws.
        textViewManualRepeatingCounter.setText("" + manualRepeatCounter);
        textViewManualRepeatingUnit.setText(unitLabels[manualRepeatUnitCounter]);
        dateFormat = new SimpleDateFormat("dd MMM yyyy");
        dateFormat2 = dateFormat;
        textViewUntilForever = (TextView) view.findViewById(R.id.textView_button_untilForever);
        day17Label = textViewUntilForever;
        textViewUntilADate = (TextView) view.findViewById(R.id.textView_button_until_A_Date);
        day18Label = textViewUntilADate;
        textViewUntilDateHeading = (TextView) view.findViewById(R.id.textView_heading_untilDate);
        alarmOneLabel = textViewUntilDateHeading;
        buttonUntilForever = (Button) view.findViewById(R.id.button_untilForever_toggle);
        alarmTwoOptionButton = buttonUntilForever;
        buttonUntilADate = (Button) view.findViewById(R.id.button_until_A_Date_toggle);
        alarmThreeOptionButton = buttonUntilADate;
        buttonUntilADateText = (Button) view.findViewById(R.id.button_until_A_Date_Text);
        untilDateButton = alarmAddButton = buttonUntilADateText;
        // The default until choice is "forever". The date button beside it is dimmed to 0.35 and
        // disabled until the until-a-date toggle is restored or chosen.
        formatDateOnButton(buttonUntilADateText, dateFormat);
        selectRepeatingButton(buttonUntilForever);
        buttonUntilForever.setOnClickListener(untilDateClickListener);
        buttonUntilADate.setOnClickListener(untilDateClickListener);
        buttonUntilADateText.setAlpha(0.35F);
        buttonUntilADateText.setEnabled(false);
        disableUntilDateControls();
        textViewRingtoneSelector = (TextView) view.findViewById(R.id.textView_ringtoneSelector);
        textViewSelectedRingtone = (TextView) view.findViewById(R.id.textView_selectedRingtone);
        selectedRingtoneText = textViewSelectedRingtone;
        buttonRingtones = (Button) view.findViewById(R.id.button_ringtones);
        ringtonesButton = alarmFourOptionButton = buttonRingtones;
        buttonAlarms = (Button) view.findViewById(R.id.button_alarms);
        alarmsButton = alarmFiveOptionButton = buttonAlarms;
        buttonMusicFiles = (Button) view.findViewById(R.id.button_musicFiles);
        musicFilesButton = alarmSixOptionButton = buttonMusicFiles;
        textViewRingtones = (TextView) view.findViewById(R.id.textView_buttonRingtones);
        ringtonesLabel = alarmSoundLabel = textViewRingtones;
        textViewAlarms = (TextView) view.findViewById(R.id.textView_buttonAlarms);
        alarmsLabel = alarmSoundLabel2 = textViewAlarms;
        textViewMusicFiles = (TextView) view.findViewById(R.id.textView_buttonMusicFiles);
        musicFilesLabel = alarmFourLabel = textViewMusicFiles;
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
        Drawable drawable2 = ContextCompat.getDrawable(appContext,
                R.drawable.reapeating_button_background_clicked_on);
        AlarmScheduler.setBackgroundCompat(buttonRingtones, drawable2);
        buttonRingtones.setOnClickListener(ringtoneTypeClickListener);
        buttonAlarms.setOnClickListener(ringtoneTypeClickListener);
        buttonMusicFiles.setOnClickListener(ringtoneTypeClickListener);
        Drawable drawable3 = ContextCompat.getDrawable(appContext,
                R.drawable.background_radio_button_unchecked);
        DrawableCompat.setTint(DrawableCompat.wrap(drawable3),
                ContextCompat.getColor(getActivity(),
                R.color.colorDialogButtonsText));
        AlarmScheduler.setBackgroundCompat(buttonAlarms, drawable3);
        AlarmScheduler.setBackgroundCompat(buttonMusicFiles, drawable3);
        textViewCriticality = (TextView) view.findViewById(R.id.textView_criticality);
        buttonCriticalityLow = (Button) view.findViewById(R.id.button_criticalityLow);
        criticalityLowButton = buttonCriticalityLow;
        buttonCriticalityNormal = (Button) view.findViewById(R.id.button_criticalityNormal);
        criticalityNormalButton = buttonCriticalityNormal;
        buttonCriticalityCritical = (Button) view.findViewById(R.id.button_criticalityCritical);
        criticalityCriticalButton = buttonCriticalityCritical;
        textViewCriticalityLow = (TextView) view.findViewById(R.id.textView_button_criticalityLow);
        criticalityLowLabel = textViewCriticalityLow;
        textViewCriticalityNormal = (TextView) view.findViewById(R.id.textView_button_criticalityNormal);
        criticalityNormalLabel = textViewCriticalityNormal;
        textViewCriticalityCritical = (TextView) view.findViewById(R.id.textView_button_criticalityCritical);
        criticalityCriticalLabel = textViewCriticalityCritical;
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
        day7Row = voiceSummarySelectorLayout;
        volumeCrescendoSelectorLayout = (LinearLayout) view.findViewById(R.id.linearLayout_volumeCrescendoSelector);
        preAlertAlarmSelectorLayout = (LinearLayout) view.findViewById(R.id.linearLayout_preAlertAlarmSelector);
        day9Row = preAlertAlarmSelectorLayout;
        conflictingAlarmsAlertSelectorLayout = (LinearLayout) view.findViewById(R.id.linearLayout_conflictingAlarmsAlertSelector);
        conflictingAlarmsContainer = conflictingAlarmsAlertSelectorLayout;
        unattendedAlarmsSelectorLayout = (LinearLayout) view.findViewById(R.id.linearLayout_unattendedAlarms);
        announceTimeIntervalsContainer = (LinearLayout) view.findViewById(R.id.linearLayout_announce_time_intervals_container);
        timeAnnounceDayEndLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_time_announce_day_end);
        // categoryItems must be filled before the adapter is built, because the adapter wraps that
        // same list.
        loadCategories();
        categoryAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_layout,
                spinnerItems2) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                // getActivity() returns null after the fragment detaches. In that case the row is
                // returned without the font instead of failing.
                if (itemView != null && MonthNames.this.getActivity() != null) {
                    TextView[] views = {(TextView) itemView};
                    AlarmListAdapter.setBoldFonts(MonthNames.this.getActivity(),
                            views);
                }
                return itemView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View dropDownView = super.getDropDownView(position, convertView, parent);
                if (dropDownView != null && MonthNames.this.getActivity() != null) {
                    TextView[] views = {(TextView) dropDownView};
                    AlarmListAdapter.setBoldFonts(MonthNames.this.getActivity(),
                            views);
                }
                return dropDownView;
            }
        };
        editTextNewCategory = (EditText) view.findViewById(R.id.editText_newCategory);
        categoryInput = editTextCategorySpinner = editTextNewCategory;
        editTextNewCategory.getBackground()
                .setColorFilter(ContextCompat.getColor(appContext,
                R.color.colorGroupButtonsSelectedEditTextUnderline),
                PorterDuff.Mode.SRC_IN);
        textViewCategory = (TextView) view.findViewById(R.id.textView_category);
        // Letters typed into the new-category box are upper-cased as they are entered.
        editTextNewCategory.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        buttonAddNewCategory = (Button) view.findViewById(R.id.button_addNewCategory);
        buttonAddNewCategory.setOnClickListener(addCategoryClickListener);
        spinnerCategory = (Spinner) view.findViewById(R.id.spinner_category);
        categorySpinner = spinnerCategory;
        spinnerCategory.setOnItemSelectedListener(categorySelectedListener);
        spinnerCategory.setOnTouchListener(categoryTouchListener);
        spinnerCategory.setAdapter(categoryAdapter);
        adapter = categoryAdapter;
        categoryAdapter.setDropDownViewResource(R.layout.spinner_text_view);
        // Builds a fresh view for item 0 only to style it, so categoryItems must hold at least one
        // entry at this point.
        categorySpinnerText = (TextView) categoryAdapter.getView(0, null, spinnerCategory);
        TextView[] views = {categorySpinnerText};
        AlarmListAdapter.setBoldFonts(getActivity(), views);
        // The announce-interval spinner is set up the same way as the category spinner: load the
        // items, wrap them in an adapter that applies the heading font, attach the listener and
        // adapter, then style a view built for item 0.
        loadRepeatOptions();
        announceTimeIntervalsAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_layout,
                repeatOptions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                if (itemView != null && MonthNames.this.getActivity() != null) {
                    TextView[] views = {(TextView) itemView};
                    AlarmListAdapter.setBoldFonts(MonthNames.this.getActivity(),
                            views);
                }
                return itemView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View dropDownView = super.getDropDownView(position, convertView, parent);
                if (dropDownView != null && MonthNames.this.getActivity() != null) {
                    TextView[] views = {(TextView) dropDownView};
                    AlarmListAdapter.setBoldFonts(MonthNames.this.getActivity(),
                            views);
                }
                return dropDownView;
            }
        };
        textViewAnnounceTimeIntervals = (TextView) view.findViewById(R.id.textView_announce_time_intervals);
        spinnerAnnounceTimeIntervals = (Spinner) view.findViewById(R.id.spinner_announce_time_intervals);
        announceIntervalsSpinner = spinnerAnnounceTimeIntervals;
        spinnerAnnounceTimeIntervals.setOnItemSelectedListener(announceIntervalSelectedListener);
        spinnerAnnounceTimeIntervals.setAdapter(announceTimeIntervalsAdapter);
        announceTimeIntervalsAdapter.setDropDownViewResource(R.layout.spinner_text_view);
        announceTimeIntervalsText = (TextView) announceTimeIntervalsAdapter.getView(0, null, spinnerAnnounceTimeIntervals);
        TextView[] views1 = {announceTimeIntervalsText};
        AlarmListAdapter.setBoldFonts(getActivity(), views1);
        // Defaults come from the settings row stored in Realm.
        AlarmRecord settingsRow = (AlarmRecord) Realm.getDefaultInstance()
                .where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        int ringtoneTypeSetting = settingsRow.getSelectedRingtoneType();
        String ringtoneSetting = settingsRow.getSelectedRingtoneUri();
        int volumeSetting = settingsRow.getMaxAlarmVolume();
        boolean volumeSwitchSetting = settingsRow.isMaxAlarmVolumeSwitch();
        int snoozeSetting = settingsRow.getAlarmSnooze();
        boolean snoozeSwitchSetting = settingsRow.isAlarmSnoozeSwitch();
        boolean vibrateSetting = settingsRow.isAlarmVibrateSwitch();
        boolean voiceSummarySetting = settingsRow.isVoiceSummarySwitch();
        int crescendoSetting = settingsRow.getAlarmVolumeCrescendo();
        boolean crescendoSwitchSetting = settingsRow.isAlarmVolumeCrescendoSwitch();
        int unattendedTypeSetting = settingsRow.getUnattendedAlarmsType();
        int autoSnoozeSetting = settingsRow.getUnattendedAlarmsAutoSnoozeLevel();
        int autoDismissSetting = settingsRow.getUnattendedAlarmsAutoDismissLevel();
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
        // The live values start from the settings row as well, so what the pickers and the save
        // hand on before any change is the default and not zero.
        maxAlarmVolume = volumeSetting + 1;
        maxAlarmVolumeSwitch = volumeSwitchSetting;
        alarmSnooze = snoozeSetting;
        alarmSnoozeSwitch = snoozeSwitchSetting;
        alarmVibrateSwitch = vibrateSetting;
        voiceSummarySwitch = voiceSummarySetting;
        alarmVolumeCrescendo = crescendoSetting;
        alarmVolumeCrescendoSwitch = crescendoSwitchSetting;
        autoSnoozeLevel = autoSnoozeSetting;
        autoDismissLevel = autoDismissSetting;
        preAlertAlarm = preAlertSetting;
        preAlertAlarmSwitch = preAlertEnabled;
        conflictingAlarmsAlert = conflictingSetting;
        conflictingAlarmsAlertSwitch = conflictingEnabled;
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
                        MonthNames.this.unattendedAlarmsType2 = 0;
                        // The previous button is captured before the new selection is made, so
                        // deselectButton can restyle it afterwards.
                        Button previousButton = MonthNames.this.selectedActionButton;
                        MonthNames.this.selectAutoAction(R.id.button_default);
                        MonthNames.this.deselectRepeatingButton(previousButton);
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
                MonthNames.this.showVolumeSummaryDialog();
            }
        });
        switchVoiceSummary = (Switch) view.findViewById(R.id.switch_voiceSummary);
        timeSectionSwitch = switchVoiceSummary;
        // Voice summary follows the same pattern as vibrate: the switch and voiceSummarySwitch come
        // from the settings row, and the field follows the switch on change.
        switchVoiceSummary.setChecked(voiceSummarySetting);
        switchVoiceSummary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    MonthNames.this.voiceSummarySwitch = true;
                } else {
                    MonthNames.this.voiceSummarySwitch = false;
                }
            }
        });
        textViewVoiceSummary = (TextView) view.findViewById(R.id.textView_voiceSummary);
        timeSectionLabel = textViewVoiceSummary;
        // Must run after textViewVoiceSummary is found just above.
        setupVoiceSummaryText();
        buttonHelpVolumeCrescendo = (Button) view.findViewById(R.id.button_helpVolumeCrescendo);
        buttonHelpVolumeCrescendo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthNames.this.showVolumeCrescendoDialog();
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
        this.unattendedAlarmsType2 = unattendedTypeSetting;
        unattendedAlarmsType = unattendedTypeSetting;
        textViewDefault = (TextView) view.findViewById(R.id.textView_buttonDefault);
        defaultActionLabel = textViewDefault;
        textViewAutoSnooze = (TextView) view.findViewById(R.id.textView_buttonAutoSnooze);
        autoSnoozeLabel = textViewAutoSnooze;
        textViewAutoDismiss = (TextView) view.findViewById(R.id.textView_buttonAutoDismiss);
        autoDismissLabel = textViewAutoDismiss;
        textViewUnattendedAlarms = (TextView) view.findViewById(R.id.textView_unattendedAlarms);
        buttonDefault = (Button) view.findViewById(R.id.button_default);
        defaultActionButton = buttonDefault;
        buttonAutoSnooze = (Button) view.findViewById(R.id.button_autoSnooze);
        autoSnoozeButton = buttonAutoSnooze;
        buttonAutoDismiss = (Button) view.findViewById(R.id.button_autoDismiss);
        autoDismissButton = buttonAutoDismiss;
        this.seekBarAutoSnooze = (SeekBar) view.findViewById(R.id.seekBar_unattendedAlarms_autoSnooze);
        this.seekBarAutoDismiss = (SeekBar) view.findViewById(R.id.seekBar_unattendedAlarms_autoDismiss);
        // Both seek-bar rows start hidden; the switch below shows at most one of them.
        autoSnoozeSeekbarLayout = (LinearLayout) view.findViewById(R.id.linearLayout_unattendedAlarms_seekbar_autoSnooze);
        autoSnoozeLayout = autoSnoozeSeekbarLayout;
        autoSnoozeSeekbarLayout.setVisibility(8);
        autoDismissSeekbarLayout = (LinearLayout) view.findViewById(R.id.linearLayout_unattendedAlarms_seekbar_autoDismiss);
        autoDismissLayout = autoDismissSeekbarLayout;
        autoDismissSeekbarLayout.setVisibility(8);
        // Selects the button for the stored type and shows only its bar. Any other value selects
        // nothing and shows no bar.
        switch (unattendedTypeSetting) {
            case 0:
                selectAutoAction(R.id.button_default);
                break;
            case 1:
                selectAutoAction(R.id.button_autoSnooze);
                autoSnoozeSeekbarLayout.setVisibility(0);
                break;
            case 2:
                selectAutoAction(R.id.button_autoDismiss);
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
                MonthNames.this.showUnattendedAlarmsDialog();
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
        this.autoSnoozeLevel2 = autoSnoozeInitial;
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
                MonthNames.this.autoSnoozeLevel2 = progress;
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
        this.autoDismissLevel2 = autoDismissInitial;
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
                MonthNames.this.autoDismissLevel2 = progress;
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
        preAlertHeaderContainer = preAlertAlarmHeader;
        buttonHelpPreAlertAlarm = (Button) view.findViewById(R.id.button_helpPreAlertAlarm);
        buttonHelpPreAlertAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthNames.this.showPreAlertDialog();
            }
        });
        preAlertAlarmLayout = (LinearLayout) view.findViewById(R.id.linearLayout_preAlertAlarm);
        this.seekBarPreAlertAlarm = (SeekBar) view.findViewById(R.id.seekBar_preAlertAlarm);
        preAlertSeekBar = seekBarPreAlertAlarm;
        textViewPreAlertAlarmSeekbar = (TextView) view.findViewById(R.id.textView_preAlertAlarmSeekbar);
        this.switchPreAlertAlarm = (Switch) view.findViewById(R.id.switch_preAlertAlarm);
        preAlertSwitch = switchPreAlertAlarm;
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
        conflictingHeaderContainer = conflictingAlarmsAlertHeader;
        buttonHelpConflictingAlarmsAlert = (Button) view.findViewById(R.id.button_helpConflictingAlarmsAlert);
        buttonHelpConflictingAlarmsAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthNames.this.showConflictingAlarmsDialog();
            }
        });
        conflictingAlarmsAlertLayout = (LinearLayout) view.findViewById(R.id.linearLayout_conflictingAlarmsAlert);
        this.seekBarConflictingAlarmsAlert = (SeekBar) view.findViewById(R.id.seekBar_conflictingAlarmsAlert);
        conflictingSeekBar = seekBarConflictingAlarmsAlert;
        textViewConflictingAlarmsAlertSeekbar = (TextView) view.findViewById(R.id.textView_conflictingAlarmsAlertSeekbar);
        switchConflictingAlarmsAlert = (Switch) view.findViewById(R.id.switch_conflictingAlarmsAlert);
        conflictingSwitch = switchConflictingAlarmsAlert;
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
        snoozeLabel = textViewPreAlertAlarm;
        textViewConflictingAlarmsAlert = (TextView) view.findViewById(R.id.textView_conflictingAlarmsAlert);
        escalationLabel = textViewConflictingAlarmsAlert;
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
        manualRepeatingBackground = manualRepeatingAlarmBackground;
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
            this.reminderCount = this.arguments.getInt("selectedRingtoneType");
            selectedRingtoneUri = this.arguments.getString("selectedRingtoneUri");
            selectedRingtonePath = this.arguments.getString("selectedRingtonePath");
            String ringtoneValue = "";
            int savedRingtoneType = this.reminderCount;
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
            highlightSoundChoice(this.reminderCount, ringtoneValue);
            criticalityLevel = this.arguments.getInt("criticalityLevel");
            inputCategory = this.arguments.getString("inputCategory");
            categoryIndex = this.arguments.getInt("spinnerCategoryIndex");
            spinnerOpen = this.arguments.getBoolean("spinnerOpenStatus");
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
            this.unattendedAlarmsType2 = this.arguments.getInt("unattendedAlarmsType");
            this.autoSnoozeLevel2 = this.arguments.getInt("unattendedAlarms_autoSnoozeLevel");
            this.autoDismissLevel2 = this.arguments.getInt("unattendedAlarms_autoDismissLevel");
            this.preAlertAlarm = this.arguments.getInt("preAlertAlarm");
            preAlertAlarmSwitch = this.arguments.getBoolean("preAlertAlarmSwitch");
            this.conflictingAlarmsAlert = this.arguments.getInt("conflictingAlarmsAlert");
            conflictingAlarmsAlertSwitch = this.arguments.getBoolean("conflictingAlarmsAlertSwitch");
            alarmVibrateSwitch = this.arguments.getBoolean("alarmVibrateSwitch");
            voiceSummarySwitch = this.arguments.getBoolean("voiceSummarySwitch");
            // The saved expand or collapse states of the three animated sections; a value of 1
            // later marks the matching section as expanded.
            alarmDay = this.arguments.getInt("animationStatus_BasicRA");
            advancedOptionsAnimationStatus = this.arguments.getInt("animationStatus_AdvancedOptions");
            advancedAnimationStatus = this.arguments.getInt("animationStatus_AdvancedRA");
            manualRepeatCounter = this.arguments.getInt("manual_repeating_alarm_counter");
            manualRepeatUnitCounter = this.arguments.getInt("counter_array_manual_repeating_alarm_unit");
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
                spinnerItems2.clear();
                spinnerItems2.addAll(savedSpinnerItems);
                categoryAdapter.notifyDataSetChanged();
            }
            selectSpinnerFromIndexes();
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
            voiceSummarySwitch = this.arguments.getBoolean("voiceSummarySwitch");
            if (!voiceSummarySwitch) {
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
            this.autoSnoozeLevel2 = this.arguments.getInt("unattendedAlarms_autoSnoozeLevel");
            int savedAutoSnoozeProgress = this.autoSnoozeLevel2;
            int savedAutoSnoozeLevel = this.autoSnoozeLevel;
            this.seekBarAutoSnooze.setProgress(0);
            this.seekBarAutoSnooze.setMax(9);
            this.autoSnoozeLevel2 = savedAutoSnoozeProgress;
            this.autoSnoozeLevel = savedAutoSnoozeLevel;
            this.seekBarAutoSnooze.setProgress(this.autoSnoozeLevel2);
            // Seek-bar visibility follows the restored unattended type. 0 hides both bars and 1
            // shows only auto-snooze; 2 is handled after the auto-dismiss bar is restored and
            // shows only auto-dismiss. Other values leave the visibility as it was.
            if (this.unattendedAlarmsType2 == 0) {
                autoSnoozeSeekbarLayout.setVisibility(8);
                autoDismissSeekbarLayout.setVisibility(8);
            }
            if (this.unattendedAlarmsType2 == 1) {
                autoSnoozeSeekbarLayout.setVisibility(0);
                autoDismissSeekbarLayout.setVisibility(8);
            }
            this.autoDismissLevel2 = this.arguments.getInt("unattendedAlarms_autoDismissLevel");
            int savedAutoDismissProgress = this.autoDismissLevel2;
            int savedAutoDismissLevel = this.autoDismissLevel;
            this.seekBarAutoDismiss.setProgress(0);
            this.seekBarAutoDismiss.setMax(9);
            this.autoDismissLevel2 = savedAutoDismissProgress;
            this.autoDismissLevel = savedAutoDismissLevel;
            this.seekBarAutoDismiss.setProgress(this.autoDismissLevel2);
            if (this.unattendedAlarmsType2 == 2) {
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
            this.criticalityLevel2 = this.arguments.getInt("criticalityLevel");
            this.unattendedAlarmsType2 = this.arguments.getInt("unattendedAlarmsType");
            year = this.arguments.getInt("year");
            month = this.arguments.getInt("month");
            day = this.arguments.getInt("day");
            hour = this.arguments.getInt("hour");
            minute = this.arguments.getInt("minute");
            // Until-a-date state: the flag, the type of the previously set date, and the saved
            // until date's year, zero-based month and day.
            untilADateSetFlag = this.arguments.getBoolean("untilADateSetFlag");
            untilADatePreviousType = this.arguments.getInt("untilADate_typeAlarm_previousDateSet");
            untilYear = this.arguments.getInt("yearUntilADate");
            untilMonth = this.arguments.getInt("monthUntilADate");
            untilDay = this.arguments.getInt("dayUntilADate");
            statusTabs = this.arguments.getInt("status_Tabs");
            alarmDay = this.arguments.getInt("animationStatus_BasicRA");
            advancedOptionsAnimationStatus = this.arguments.getInt("animationStatus_AdvancedOptions");
            advancedAnimationStatus = this.arguments.getInt("animationStatus_AdvancedRA");
            this.alarmType = this.arguments.getString("button");
            this.repeatingAlarmType = this.arguments.getInt("flag_repeating_alarm_type");
            daysOfWeekClicked = this.arguments.getBoolean("days_of_week_clicked_flag");
            // Each saved list may be null. A null list means that advanced set was not chosen,
            // which the priority check below relies on.
            this.daysOfWeekClicked2 = this.arguments.getStringArrayList("list_days_of_week_clicked");
            daysOfMonthClicked = this.arguments.getBoolean("days_of_month_clicked_flag");
            this.daysOfMonthClicked2 = this.arguments.getStringArrayList("list_days_of_month_clicked");
            monthsOfYearClicked = this.arguments.getBoolean("months_of_year_clicked_flag");
            this.monthList = this.arguments.getStringArrayList("list_months_of_year_clicked");
            // Criticality 1 selects low, 0 normal and 2 critical. The previous button is captured
            // first and deselected only after the new one is selected. The selection is skipped
            // when the comparison finds that button already chosen.
            int criticality = this.criticalityLevel2;
            if (criticality == 1) {
                Button previousCriticality = this.selectedCriticalityButton;
                if (previousCriticality != buttonCriticalityLow) {
                    selectCriticality(R.id.button_criticalityLow);
                    deselectRepeatingButton(previousCriticality);
                }
            } else if (criticality == 0) {
                Button previousCriticality = this.selectedCriticalityButton;
                if (previousCriticality != buttonCriticalityNormal) {
                    selectCriticality(R.id.button_criticalityNormal);
                    deselectRepeatingButton(previousCriticality);
                }
            } else if (criticality == 2) {
                Button previousCriticality = this.selectedCriticalityButton;
                if (previousCriticality != buttonCriticalityLow) {
                    selectCriticality(R.id.button_criticalityCritical);
                    deselectRepeatingButton(previousCriticality);
                }
            }
            // Unattended type 1 selects auto-snooze, 0 the default action and 2 auto-dismiss. The
            // same capture, select and deselect order is used, and nothing is done when the
            // matching button is already the selection.
            int unattendedType = this.unattendedAlarmsType2;
            if (unattendedType == 1) {
                Button previousUnattended = this.selectedActionButton;
                if (previousUnattended != buttonAutoSnooze) {
                    selectAutoAction(R.id.button_autoSnooze);
                    deselectRepeatingButton(previousUnattended);
                }
            } else if (unattendedType == 0) {
                Button previousUnattended = this.selectedActionButton;
                if (previousUnattended != buttonDefault) {
                    selectAutoAction(R.id.button_default);
                    deselectRepeatingButton(previousUnattended);
                }
            } else if (unattendedType == 2) {
                Button previousUnattended = this.selectedActionButton;
                if (previousUnattended != buttonAutoDismiss) {
                    selectAutoAction(R.id.button_autoDismiss);
                    deselectRepeatingButton(previousUnattended);
                }
            }
            // Once a date has been set, the saved months-of-year list is dropped from both the
            // bundle and the field, so the yearly advanced selection is not restored. The
            // months-of-year description branch below is also skipped in this case.
            if (this.arguments.getBoolean("dateSetFlag")) {
                this.arguments.putStringArrayList("list_months_of_year_clicked", null);
                this.monthList = null;
            }
            // Picks one saved list in a fixed priority: days of week, then days of month, then
            // months of year. selectedDaysListType records which one was picked and stays
            // unchanged when all three are null.
            ArrayList<String> daysOfWeek = this.daysOfWeekClicked2;
            if (daysOfWeek != null) {
                selectedDaysListType = 1;
                selectedDaysList = daysOfWeek;
            } else {
                ArrayList<String> daysOfMonth = this.daysOfMonthClicked2;
                if (daysOfMonth != null) {
                    selectedDaysListType = 2;
                    selectedDaysList = daysOfMonth;
                } else {
                    ArrayList<String> monthsOfYear = this.monthList;
                    if (monthsOfYear != null) {
                        selectedDaysListType = 3;
                        selectedDaysList = monthsOfYear;
                    }
                }
            }
            // The until-a-date toggle is restored only for a repeating reminder. It becomes
            // selected, the forever toggle is cleared, and the date button is enabled and
            // highlighted.
            if (this.alarmType != null && untilADateSetFlag) {
                selectRepeatingButton(buttonUntilADate);
                deselectRepeatingButton(buttonUntilForever);
                buttonUntilADateText.setAlpha(1.0F);
                buttonUntilADateText.setEnabled(true);
                selectDateTimeButton(buttonUntilADateText);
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
                long firstAlarmTime = showDateFromList(this.alarmType, this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), year,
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
            String buttonName = this.alarmType;
            if (buttonName != null && !untilADateSetFlag && this.repeatingAlarmType == 2) {
                showDateFromList(buttonName, this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), year, month, day, hour,
                        minute);
            }
            // An advanced repeat saved through the time and date picker carries its list under
            // this key. Its type (1 weekly, 2 monthly, 3 yearly) chooses which button is restored
            // and which description is built.
            if (this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker") != null) {
                advancedRepeatType = this.arguments.getInt("advancedRepeatingAlarmType_timeDatePicker");
                if (this.arguments.getInt("flag_repeating_alarm_type") == 2) {
                    if (this.arguments.getInt("advancedRepeatingAlarmType_timeDatePicker") == 1) {
                        advancedRepeatingTimesWeek = this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker");
                        toggleRepeatButton(null, buttonDaysOfWeek);
                        Button button = currentRepeatButton = buttonDaysOfWeek;
                        applyUnselectedStyle(appContext, button);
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
                        for (int index = 0; index < advancedRepeatingTimesWeek.size(); index++) {
                            String dayName = advancedRepeatingTimesWeek.get(index);
                            int dayIndex = weekdayNumber(dayName);
                            list.add(new DayEntry(dayName, dayIndex));
                        }
                        Collections.sort(list);
                        weeklyRepeatDescription = "\nRepeats on ";
                        for (int index = 0; index < list.size(); index++) {
                            if (index < list.size() - 1) {
                                // Labels are joined with ", " except after the last one. Two days
                                // give "\nRepeats on A, B of every week\n", where A and B are the
                                // item labels.
                                weeklyRepeatDescription = weeklyRepeatDescription + ((DayEntry) list.get(index)).getLabel() + ", ";
                            } else {
                                weeklyRepeatDescription = weeklyRepeatDescription + ((DayEntry) list.get(index)).getLabel();
                            }
                        }
                        weeklyRepeatDescription = weeklyRepeatDescription + " of every week\n";
                        textViewRepeatingAlarmsDescription.setText(weeklyRepeatDescription);
                    }
                    if (this.arguments.getInt("advancedRepeatingAlarmType_timeDatePicker") == 2) {
                        advancedRepeatingTimesMonth = this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker");
                        toggleRepeatButton(null, buttonDaysOfMonth);
                        Button button = currentRepeatButton = buttonDaysOfMonth;
                        applyUnselectedStyle(appContext, button);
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
                        for (int index = 0; index < advancedRepeatingTimesMonth.size(); index++) {
                            String dayName = advancedRepeatingTimesMonth.get(index);
                            int dayIndex = dayLabelNumber(dayName);
                            SpannableStringBuilder builder = superscriptOrdinal(dayName);
                            list.add(new SortableSpan(builder, dayIndex));
                        }
                        Collections.sort(list);
                        // TextUtils.concat keeps the spans of the styled day labels, which a plain
                        // String join would drop.
                        CharSequence sequence = TextUtils.concat(new SpannableStringBuilder("\nRepeats on "),
                                new SpannableStringBuilder(""));
                        for (int index = 0; index < list.size(); index++) {
                            if (index < list.size() - 1) {
                                sequence = TextUtils.concat(sequence, ((SortableSpan) list.get(index)).getText(),
                                        new SpannableStringBuilder(", "));
                            } else {
                                sequence = TextUtils.concat(sequence, ((SortableSpan) list.get(index)).getText());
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
                        advancedRepeatingTimes = this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker");
                        toggleRepeatButton(null, buttonMonthsOfYear);
                        Button button = currentRepeatButton = buttonMonthsOfYear;
                        applyUnselectedStyle(appContext, button);
                        textViewMonthsOfYear.setTextColor(ContextCompat.getColor(getActivity(),
                                R.color.colorGroupButtonsSelected));
                        textViewRepeatingAlarmsDescription.setVisibility(0);
                        ArrayList list = new ArrayList<>();
                        // The restored month is always included first. Other saved months are
                        // added only when they differ from it, so the current month is never
                        // listed twice.
                        String currentMonthName = monthAbbreviation(month);
                        int currentMonthIndex = monthNumber(currentMonthName);
                        SpannableStringBuilder builder = new SpannableStringBuilder(currentMonthName);
                        list.add(new SortableSpan(builder, currentMonthIndex));
                        // The restored day becomes a styled label through dayOfMonthLabel("Day" +
                        // day). For example, day 5 passes "Day5".
                        SpannableStringBuilder dayText = superscriptOrdinal("Day" + day);
                        for (int index = 0; index < advancedRepeatingTimes.size(); index++) {
                            if (!currentMonthName.equals(advancedRepeatingTimes.get(index))) {
                                String otherMonthName = advancedRepeatingTimes.get(index);
                                int otherMonthIndex = monthNumber(otherMonthName);
                                SpannableStringBuilder monthText = new SpannableStringBuilder(otherMonthName);
                                list.add(new SortableSpan(monthText, otherMonthIndex));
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
                                sequence = TextUtils.concat(sequence, ((SortableSpan) list.get(index)).getText(),
                                        new SpannableStringBuilder(", "));
                            } else {
                                sequence = TextUtils.concat(sequence, ((SortableSpan) list.get(index)).getText());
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
            if (this.alarmType != null) {
                enableUntilDateControls();
                disableSnoozeSection();
                disableEscalationSection();
                enableTimeSection();
                int repeatingType = this.repeatingAlarmType;
                if (repeatingType == 1) {
                    // Basic repeat names map to their buttons. The label turns to the selected
                    // colour before the button is selected and remembered, and an unknown name
                    // selects nothing.
                    switch (this.alarmType) {
                        case "HourlyAlarm":
                            textViewHourlyAlarm.setTextColor(ContextCompat.getColor(getActivity(),
                                    R.color.colorGroupButtonsSelected));
                            toggleTintedRepeatButton(null, buttonHourlyAlarm);
                            selectedRepeatButton = buttonHourlyAlarm;
                            break;
                        case "DailyAlarm":
                            textViewDailyAlarm.setTextColor(ContextCompat.getColor(getActivity(),
                                    R.color.colorGroupButtonsSelected));
                            toggleTintedRepeatButton(null, buttonDailyAlarm);
                            selectedRepeatButton = buttonDailyAlarm;
                            break;
                        case "WeeklyAlarm":
                            textViewWeeklyAlarm.setTextColor(ContextCompat.getColor(getActivity(),
                                    R.color.colorGroupButtonsSelected));
                            toggleTintedRepeatButton(null, buttonWeeklyAlarm);
                            selectedRepeatButton = buttonWeeklyAlarm;
                            break;
                        case "MonthlyAlarm":
                            textViewMonthlyAlarm.setTextColor(ContextCompat.getColor(getActivity(),
                                    R.color.colorGroupButtonsSelected));
                            toggleTintedRepeatButton(null, buttonMonthlyAlarm);
                            selectedRepeatButton = buttonMonthlyAlarm;
                            break;
                        case "YearlyAlarm":
                            textViewYearlyAlarm.setTextColor(ContextCompat.getColor(getActivity(),
                                    R.color.colorGroupButtonsSelected));
                            toggleTintedRepeatButton(null, buttonYearlyAlarm);
                            selectedRepeatButton = buttonYearlyAlarm;
                            break;
                        default:
                            break;
                    }
                } else if (repeatingType == 2
                        && this.arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker") == null) {
                    // The hash is compared first and equals confirms the match, so another string
                    // with the same hash cannot select a button. A name matching none of the three
                    // leaves buttonIndex at -1, and nothing is selected.
                    String savedButtonName = this.alarmType;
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
                                toggleRepeatButton(null, buttonDaysOfWeek);
                                Button button = currentRepeatButton = buttonDaysOfWeek;
                                // A configured days-of-week set gets the configured style and
                                // disables the date picker. An unconfigured one gets the plain
                                // style and leaves the date picker enabled.
                                if (daysOfWeekClicked) {
                                    textViewDaysOfWeek.setTextColor(ContextCompat.getColor(getActivity(),
                                            R.color.colorGroupButtonsSelected));
                                    applyUnselectedStyle(appContext, buttonDaysOfWeek);
                                    buttonDatePicker.setEnabled(false);
                                    buttonDatePicker.setAlpha(0.5F);
                                    buttonDatePicker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable_15pc_apha,
                                            0, 0, 0);
                                    break;
                                }
                                applySelectedStyle(appContext, button);
                                buttonDatePicker.setEnabled(true);
                                buttonDatePicker.setAlpha(1.0F);
                                buttonDatePicker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable,
                                        0, 0, 0);
                                break;
                            }
                        case 1:
                            {
                                toggleRepeatButton(null, buttonDaysOfMonth);
                                Button button = currentRepeatButton = buttonDaysOfMonth;
                                if (daysOfMonthClicked) {
                                    textViewDaysOfMonth.setTextColor(ContextCompat.getColor(getActivity(),
                                            R.color.colorGroupButtonsSelected));
                                    applyUnselectedStyle(appContext, buttonDaysOfMonth);
                                    buttonDatePicker.setEnabled(false);
                                    buttonDatePicker.setAlpha(0.5F);
                                    buttonDatePicker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable_15pc_apha,
                                            0, 0, 0);
                                    break;
                                }
                                applySelectedStyle(appContext, button);
                                buttonDatePicker.setEnabled(true);
                                buttonDatePicker.setAlpha(1.0F);
                                buttonDatePicker.setCompoundDrawablesWithIntrinsicBounds(R.drawable.set_date_left_drawable,
                                        0, 0, 0);
                                break;
                            }
                        case 2:
                            {
                                toggleRepeatButton(null, buttonMonthsOfYear);
                                Button button = currentRepeatButton = buttonMonthsOfYear;
                                // Months of year never change the date picker; only the button
                                // style depends on whether the set was configured.
                                if (monthsOfYearClicked) {
                                    textViewMonthsOfYear.setTextColor(ContextCompat.getColor(getActivity(),
                                            R.color.colorGroupButtonsSelected));
                                    applyUnselectedStyle(appContext, buttonMonthsOfYear);
                                    break;
                                }
                                applySelectedStyle(appContext, button);
                                break;
                            }
                        default:
                            break;
                    }
                } else if (this.repeatingAlarmType == 3) {
                    // Restores a manual repeat. The unit index from the arguments must be within
                    // manualRepeatUnits, otherwise the array access throws.
                    styleRepeatingLayout(true);
                    textViewManualRepeatingCounter.setText("" + this.arguments.getInt("manual_repeating_alarm_counter"));
                    textViewManualRepeatingUnit.setText(unitLabels[this.arguments.getInt("counter_array_manual_repeating_alarm_unit")]);
                    repeatCounterText = textViewManualRepeatingCounter;
                }
            }
            // With timeFormatType 0 the 24-hour pattern shows, for example, 18:05. Any other value
            // uses "hh:mm a", which shows 06:05 PM in an English locale.
            if (this.arguments.getBoolean("timeSetFlag")) {
                buttonTimePicker.setTextColor(ContextCompat.getColor(appContext,
                        R.color.colorGroupButtonsSelected_editText));
                int timeFormatType = loadStoredValue();
                SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
                Bundle args7 = this.arguments;
                // ANNOUNCE TIME with the 999 marker also shows the day-end time in the same format
                // on its own button.
                if (args7 != null && args7.getString("inputCategory") != null
                        && "ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))
                        && this.arguments.getInt("conflictingAlarmsAlert") == 999) {
                    buttonTimeAnnounceDayEnd.setTextColor(ContextCompat.getColor(appContext,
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
                initTabColors();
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
                buttonDatePicker.setTextColor(ContextCompat.getColor(appContext,
                        R.color.colorGroupButtonsSelected_editText));
                buttonDatePicker.setText(dateFormat.format(calendar.getTime()));
                monthOfYearFormat = monthFormat.format(calendar.getTime());
            } else {
                initTabColors();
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
            Drawable drawable4 = ContextCompat.getDrawable(appContext,
                    R.drawable.background_linear_layout_tabs_clicked_on);
            Drawable drawable5 = ContextCompat.getDrawable(appContext,
                    R.drawable.background_linear_layout_tabs_clicked_off);
            // Tab styling applies only when both time and date are set. statusTabs 0 highlights
            // the alarm tab and 1 the settings tab, and the special categories override the
            // colours of the tab buttons.
            if (statusTabs == 0 && !"Time".equals(buttonTimePicker.getText().toString()) && !"Date".equals(buttonDatePicker.getText().toString())) {
                upperHalfLayout.setVisibility(0);
                lowerHalfLayout.setVisibility(8);
                AlarmScheduler.setBackgroundCompat(buttonTabAlarm, drawable4);
                AlarmScheduler.setBackgroundCompat(buttonTabSettings, drawable5);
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
                AlarmScheduler.setBackgroundCompat(buttonTabAlarm, drawable5);
                AlarmScheduler.setBackgroundCompat(buttonTabSettings, drawable4);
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
                    setEnabledRecursively(basicRepeatingAlarmsContainer, true);
                    basicRepeatingAlarmsContainer.setAlpha(1.0F);
                    untilADateContainer.setAlpha(1.0F);
                    setEnabledRecursively(criticalityContainer, true);
                    criticalityContainer.setAlpha(1.0F);
                    setEnabledRecursively(categoryContainer, true);
                    categoryContainer.setAlpha(1.0F);
                    setEnabledRecursively(lowerHalfLayout, true);
                    lowerHalfLayout.setAlpha(1.0F);
                } else if ("PHONE CALL".equals(this.arguments.getString("inputCategory"))) {
                    setEnabledRecursively(basicRepeatingAlarmsContainer, true);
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
                    setEnabledRecursively(basicRepeatingAlarmsContainer, true);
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
                    setEnabledRecursively(lowerHalfLayout, true);
                    lowerHalfLayout.setAlpha(1.0F);
                }
                // A saved status of 1 marks the matching section as expanded.
                if (alarmDay == 1) {
                    basicRaExpanded = true;
                }
                if (advancedOptionsAnimationStatus == 1) {
                    advancedOptionsExpanded = true;
                }
                if (advancedAnimationStatus == 1) {
                    advancedRaExpanded = true;
                }
            }
            slideDownAnimation = AnimationUtils.loadAnimation(appContext,
                    R.anim.translate_animation_slide_down);
            slideUpAnimation = AnimationUtils.loadAnimation(appContext,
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
                        headerLayout.setBackgroundColor(ContextCompat.getColor(appContext,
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
                        headerLayout.setBackgroundColor(ContextCompat.getColor(appContext,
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
                        headerLayout.setBackgroundColor(ContextCompat.getColor(appContext,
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
                headerLayout.setBackgroundColor(ContextCompat.getColor(appContext,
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
                // Here they set their title and colours and turn voiceSummarySwitch on for the pickers.
                if ("SPEAKING ALARM".equals(this.arguments.getString("inputCategory"))
                        && !this.arguments.getBoolean("voiceSummarySwitch")) {
                    textViewTitle.setText("Speaking alarm");
                    textViewSetBasicAlarm.setText("Set up speaking alarm");
                    buttonHelpQuickAlarm.setVisibility(0);
                    headerLayout.setBackgroundColor(ContextCompat.getColor(appContext,
                            R.color.bg_alarm_complete_without_alpha));
                    voiceSummarySwitch = true;
                    spaceSpeakingAlarmDummy.setVisibility(0);
                }
                if ("ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))
                        && !this.arguments.getBoolean("voiceSummarySwitch")) {
                    textViewTitle.setText("Announce Time");
                    textViewSetBasicAlarm.setText("Daily start time");
                    buttonHelpQuickAlarm.setVisibility(0);
                    headerLayout.setBackgroundColor(ContextCompat.getColor(appContext,
                            R.color.bg_time_announce_without_alpha));
                    voiceSummarySwitch = true;
                    spaceSpeakingAlarmDummy.setVisibility(0);
                }
            }
            // A blank entry always starts with the settings tab disabled, the lower half gone, and
            // scrolling blocked.
            initTabColors();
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
        AlarmListAdapter.setBoldFonts(getContext(), views2);
        // Same font pass over the announce-interval items.
        ArrayList list1 = new ArrayList<>();
        list1.add((TextView) announceTimeIntervalsAdapter.getView(0, null, spinnerAnnounceTimeIntervals));
        for (int index = 1; index < announceTimeIntervalsAdapter.getCount(); index++) {
            list1.add((TextView) announceTimeIntervalsAdapter.getView(index, null, spinnerAnnounceTimeIntervals));
        }
        TextView[] views3 = (TextView[]) list1.toArray(new TextView[announceTimeIntervalsAdapter.getCount()]);
        AlarmListAdapter.setBoldFonts(getContext(), views3);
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
        AlarmListAdapter.setRegularFonts(getContext(), views4);
        TextView[] views5 = {buttonTimeAnnounceDayEnd};
        AlarmListAdapter.setRegularFonts(getContext(), views5);
        // Heading font for the section titles. The day-end heading receives it only for ANNOUNCE
        // TIME, just below.
        TextView[] views6 = {textViewSetBasicAlarm, textViewBasicOptionsDropDown, textViewUntilDateHeading,
                textViewRingtoneSelector, textViewCriticality, textViewCategory, textViewVolume, textViewSnooze,
                textViewVibrator, textViewVoiceSummary, textViewVolumeCrescendo, textViewUnattendedAlarms,
                textViewPreAlertAlarm, textViewConflictingAlarmsAlert};
        AlarmListAdapter.setBoldFonts(getContext(), views6);
        TextView[] views7 = {textViewAnnounceTimeIntervals};
        AlarmListAdapter.setBoldFonts(getContext(), views7);
        Bundle args3 = this.arguments;
        if (args3 != null && args3.getString("inputCategory") != null
                && "ANNOUNCE TIME".equals(this.arguments.getString("inputCategory"))) {
            TextView[] views8 = {textViewTimeAnnounceDayEnd};
            AlarmListAdapter.setBoldFonts(getContext(),
                    views8);
        }
        TextView[] views8 = {textViewSelectedRingtone};
        AlarmListAdapter.setItalicFonts(getContext(), views8);
        // Save and close share the dialog click listener. Because the dialog is not cancelable,
        // these buttons are its way out.
        imageButtonSaveData.setOnClickListener(dialogClickListener);
        imageButtonDialogClose.setOnClickListener(dialogClickListener);
        Log.d("Logging : End ", " - dialog add");
    }

    /*
     * A dialog fragment that treats its host activity as several listener types and counts its own
     * dismissals in the default shared preferences, using that count to decide when to offer a
     * rate-this-app prompt. Each time it starts, a background task waits briefly and then dismisses
     * the repeating-alarm dialogs and every "Add"-tagged dialog except the one with the highest
     * number. When state is saved, it writes its inputs, selections, picker values and dialog-open
     * flags into the bundle. It also dismisses each alert dialog whose flag is set, reading picker
     * values first where needed.
     */
    /**
     * Dialog fragment whose host must be a MainActivity that also implements every listener interface
     * cast in onAttach.
     */


    //FLAGS
    private boolean dateShownFlag;
    private boolean alertDialogOpen, alarmDialog2Open;
    private boolean optionsDialogOpen;
    private boolean extraDialogOpen;

    @Override
    public void onAttach(Context context) {
        // The base class must run first; after that the context is cast to each required type.
        super.onAttach(context);

        Log.d("Logging : Start ", " - onAttach");
        // Kept for later use: createStarredText loads the star drawable from it and the rate
        // button starts the store intent with it.
        appContext = context;
        // These casts throw ClassCastException if the host does not extend Activity, is not a
        // MainActivity, or lacks any one of the listener interfaces, so attaching to another host
        // fails at once.
        Activity activityReference = (Activity) context;
        mainActivity = (MainActivity) context;
        repeatListener = (AlarmShareListener) activityReference;
        dateDialogHost = (AlarmBackupListener) activityReference;
        repeatDialogHost = (AlarmFilterListener) activityReference;
        alarmDialogHost = (AlarmSortListener) activityReference;
        alarmScheduler = (AlarmEditListener) activityReference;
        eventRepository = (CategoryListener) activityReference;
        eventStore = (AdLoadListener) activityReference;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With no activity there are no preferences to read and no window for a prompt, so the
        // counting is skipped entirely.
        if (getActivity() != null) {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The counter is stored as the string "N,postDismissAdCount"; only the part before the
            // comma is the number, and a missing entry counts as 0.
            String postDismissAdCountString = sharedPreferences.getString("postDismissAdCount", "0,postDismissAdCount");
            String[] postDismissAdCount = postDismissAdCountString.split(",");
            // The decision below uses the value read before the increment, so the first dismissal
            // sees 0.
            Integer intPostDismissAdCount = Integer.parseInt(postDismissAdCount[0]);
            // Stores the old count plus one, keeping the same "N,postDismissAdCount" layout.
            String newDismissAdCounter = Integer.valueOf(Integer.parseInt(postDismissAdCount[0]) + 1).toString() + "," + "postDismissAdCount";
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("postDismissAdCount", newDismissAdCounter);
            editor.apply();
            Boolean showRateDialog = false;
            // Worked cases for the old count: 0 never qualifies; 5 qualifies through the first
            // rule (5 % 5 == 0 and 5 < 6); 10 fails both rules; 12, 24, 36 qualify through the
            // second. So the prompt comes on the 6th dismissal and then on every 12th.
            if (intPostDismissAdCount > 0) {
                if ((intPostDismissAdCount % 5) == 0 && intPostDismissAdCount < 6)
                    showRateDialog = true;
                if ((intPostDismissAdCount % 12) == 0 && intPostDismissAdCount > 6)
                    showRateDialog = true;
            }

            if (showRateDialog) {
                String showRateDialogPrompt = getRateDialogPrompt(sharedPreferences);

                // The stored flag defaults to "Yes"; only the neutral button writes "No", which
                // turns the prompt off for good.
                if ("Yes".equals(showRateDialogPrompt))
                    showRateDialog();
            }
        }

        // Runs whether or not a prompt was shown, so base dismissal always happens.
        super.onDismiss(dialog);
    }

    private String getRateDialogPrompt(SharedPreferences sharedPreferences) {
        // Any stored value other than "Yes" keeps the prompt from showing.
        return sharedPreferences.getString("showRateDialogPrompt", "Yes");
    }


    /**
     * Kept so the shown dialog's title, message and buttons can be styled after show().
     */
    private AlertDialog rateUsDialog;

    private void showRateDialog() {
        // Set while the prompt is up; each of the three button handlers clears it.
        dateShownFlag = true;
        // The five leading spaces are the characters createStarredText covers with star images, so
        // the message starts with a row of five stars.
        SpannableStringBuilder messageSpannableStringBuilder = createStarredText("     " + "\n" + "\n" + "If you enjoy using this app, please spare a moment to rate it on Play Store." + "\n" + "Thanks for your support." + "   " + "\n" + "\n");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);
        // Because the dialog cannot be cancelled, a back press or outside touch does not close it;
        // the buttons are the way out, and each one resets the flag.
        dialogBuilder.setTitle("Rate this app")
                .setMessage(messageSpannableStringBuilder)
                .setCancelable(false)
                .setPositiveButton(R.string.positive_button_rate_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dateShownFlag = false;
                        if (appContext != null) {
                            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW);
                            // Builds an ACTION_VIEW intent on a market details URI with a fixed
                            // package id and starts it from the stored context.
                            rateAppIntent.setData(Uri.parse("market://details?id=" + appContext.getPackageName()));
                            appContext.startActivity(rateAppIntent);
                        }
                    }
                })
                .setNeutralButton(R.string.neutral_button_rate_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dateShownFlag = false;

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("showRateDialogPrompt", "No");// Never prompt again
                        editor.apply();
                    }
                })
                .setNegativeButton(R.string.negative_button_rate_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dateShownFlag = false;
                    }
                });

        // The dialog's views only exist after show(), so all the findViewById and getButton
        // styling below must follow this call.
        rateUsDialog = dialogBuilder.show();
        TextView alertDialogTitleTextView = (TextView) rateUsDialog.findViewById(R.id.alertTitle);
        alertDialogTitleTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorOffWhite));
        alertDialogTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        AlarmListAdapter.setBoldFonts(getActivity(), alertDialogTitleTextView);
        // The title bar's container gets its own background drawable through AlarmScheduler.setBackgroundCompat so the
        // title area can be colored apart from the body.
        LinearLayout titleTemplateLinearLayout = (LinearLayout) rateUsDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(titleTemplateLinearLayout, ContextCompat.getDrawable(getActivity(), R.drawable.alert_dialog_title_rate_us));
        TextView alertDialogTitleMessage = (TextView) rateUsDialog.findViewById(android.R.id.message);
        alertDialogTitleMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPurchaseDialogtext));// colorPurchaseDialogtext
        AlarmListAdapter.setBoldFonts(getActivity(), alertDialogTitleMessage);
        // Replaces the window background, so the dialog's outer frame uses the app drawable and
        // not the theme's default.
        rateUsDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_email_background);
        // All three buttons exist because positive, negative and neutral handlers were all set on
        // the builder.
        Button positiveButton = rateUsDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = rateUsDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button neutralButton = rateUsDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        negativeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        positiveButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        neutralButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        negativeButton.setAllCaps(false);
        positiveButton.setAllCaps(false);
        neutralButton.setAllCaps(false);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        Drawable alertDialogBackgroundDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.alert_dialog_bg_buttons);
        // Collects the three buttons so AlarmListAdapter.setBoldFonts can apply the bold font to them in one call.
        TextView[] buttons = {positiveButton, negativeButton, neutralButton};
        AlarmListAdapter.setBoldFonts(getActivity(), buttons);
    }

    // Puts a star image over each of the first five characters and makes the text bold
    private SpannableStringBuilder createStarredText(String displayedText) {
        // The input must be at least five characters long, or the star spans below would go past
        // its end and throw.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(displayedText.concat(""));
        Drawable drawableStar = ContextCompat.getDrawable(appContext, R.drawable.ic_star_rate_us_yellow);
        // An ImageSpan draws its drawable within the drawable's bounds, so bounds are set to the
        // image's own size first.
        drawableStar.setBounds(0, 0, drawableStar.getIntrinsicWidth(), drawableStar.getIntrinsicHeight());
        // Each span covers exactly one character, [i, i+1), for i from 0 to 4; one drawable
        // instance is shared by all five.
        spannableStringBuilder.setSpan(new ImageSpan(drawableStar, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ImageSpan(drawableStar, ImageSpan.ALIGN_BASELINE), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ImageSpan(drawableStar, ImageSpan.ALIGN_BASELINE), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ImageSpan(drawableStar, ImageSpan.ALIGN_BASELINE), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ImageSpan(drawableStar, ImageSpan.ALIGN_BASELINE), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold runs from 0 to length-1, so the last character is left out; for a 100-character
        // message, characters 0 to 98 are bold.
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length() - 1, 0);
        return spannableStringBuilder;
    }

    @Override
    public void onStart() {
        super.onStart();
        new DismissFragmentsTask().execute();
    }

    // Dismisses the repeating-alarm dialogs and every "Add" dialog except the one with the highest number
    private class DismissFragmentsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Waits 100 ms before querying the fragment manager; an interrupt just ends the
                // wait early and the lookup still runs.
                Thread.sleep(100);// Sleep for 100 ms
            } catch (InterruptedException e) {
            }

            if (getActivity() != null) {// Dismiss original fragments
                // Each repeating-alarm dialog is looked up by its tag and dismissed only if one is
                // present.
                Fragment daysOfWeekAlarmsFragmant = getActivity().getSupportFragmentManager().findFragmentByTag("daysOfWeekAlarms");
                if (daysOfWeekAlarmsFragmant != null) {
                    ((DialogFragment) daysOfWeekAlarmsFragmant).dismiss();
                }

                Fragment daysOfMonthAlarmsFragmant = getActivity().getSupportFragmentManager().findFragmentByTag("daysOfMonthAlarms");
                if (daysOfMonthAlarmsFragmant != null) {
                    ((DialogFragment) daysOfMonthAlarmsFragmant).dismiss();
                }

                Fragment monthsOfYearAlarmsFragmant = getActivity().getSupportFragmentManager().findFragmentByTag("monthsOfYearAlarms");
                if (monthsOfYearAlarmsFragmant != null) {
                    ((DialogFragment) monthsOfYearAlarmsFragmant).dismiss();
                }


                // The list can hold null entries, which the loop skips along with untagged
                // fragments.
                List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                ArrayList<String> tagedList = new ArrayList<>();
                ArrayList<Fragment> listOfAddFragments = new ArrayList<>();
                if (fragments != null) {
                    for (int i = 0; i < fragments.size(); i++) {
                        // Only fragments whose tag begins with "Add" are collected for the
                        // trimming step.
                        if (fragments.get(i) != null && fragments.get(i).getTag() != null)
                            if (fragments.get(i).getTag().substring(0, 3).equals("Add"))
                                listOfAddFragments.add(fragments.get(i));// Add element to original array

                    }
                }
                if (!listOfAddFragments.isEmpty()) {// Dismiss extra fragments
                    ArrayList<String> numberArray = new ArrayList<String>();
                    for (int i = 0; i < listOfAddFragments.size(); i++) {

                        // The text after "Add" is kept on its own; it is parsed as an int when
                        // sorting, so it must be a whole number or parseInt throws
                        // NumberFormatException.
                        numberArray.add(listOfAddFragments.get(i).getTag().substring(3));
                    }
                    // Sorts numerically, not as text: "10" ranks above "9" here, though a string
                    // sort would put it first.
                    Collections.sort(numberArray, new Comparator<String>() {
                        public int compare(String str, String str1) {
                            return Integer.valueOf(Integer.parseInt(str)).compareTo(Integer.parseInt(str1));
                        }
                    });
                    // Rebuilds the full tags in ascending order, so the last entry is the
                    // highest-numbered tag.
                    for (int i = 0; i < numberArray.size(); i++) {

                        tagedList.add("Add" + numberArray.get(i));
                    }
                    for (int i = 0; i < listOfAddFragments.size(); i++) {
                        Fragment fragment = listOfAddFragments.get(i);
                        if (fragment != null) {
                            DialogFragment dialogFragment = (DialogFragment) fragment;
                            // Example: tags Add2, Add10, Add7 sort to 2, 7, 10, so Add10 stays and
                            // Add2 and Add7 are dismissed. Any fragments that share the highest
                            // tag all stay.
                            if (!listOfAddFragments.get(i).getTag().equals(tagedList.get(tagedList.size() - 1))) {
                                dialogFragment.dismiss();
                            }
                        }
                    }
                }
            }
            return null;

        }
    }

    /**
     * Sets the view's own state, then walks its children depth-first, so a whole subtree ends up
     * enabled or disabled.
     */
    private void setEnabledRecursively(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int idx = 0; idx < group.getChildCount(); idx++) {
                setEnabledRecursively(group.getChildAt(idx), enabled);
            }
        }
    }
    private Button basicRepeatTypeButton;
    private TextView titleLabel, day1Label;
    /**
     * These dialogs are the ones onSaveInstanceState dismisses when their open flags are set.
     */
    private AlertDialog timeDialog, alarmDialog, fileDialog, crescendoDialog, extraDialog, conflictDialog, conflictDialog2;
    private AlertDialog optionsDialog;
    private MediaPlayer musicPlayer;




    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The base state is saved first; the fragment's own keys are then added to the same
        // bundle.
        super.onSaveInstanceState(outState);
        outState.putInt("status_Tabs", statusTabs);
        // inputField and categoryInput are read directly, so their views must already exist
        // whenever state is saved.
        outState.putString("restoreInput", inputField.getText().toString());
        outState.putString("setMonthSimpleDateFormatMonthsOfYear", monthOfYearFormat);
        outState.putInt("advanced_repeating_alarm_type_fragment_rotation", advancedRepeatingAlarmTypeRotation);
        outState.putStringArrayList("arrayList_advanced_repeating_alarms_fragment_rotation", advancedRepeatingList);
        outState.putInt("selectedRingtoneType", reminderCount);
        outState.putString("selectedRingtoneUri", selectedRingtoneUri);
        outState.putString("selectedRingtonePath", selectedRingtonePath);
        outState.putInt("criticalityLevel", criticalityLevel2);
        outState.putInt("unattendedAlarmsType", unattendedAlarmsType2);
        outState.putInt("unattendedAlarms_autoSnoozeLevel", autoSnoozeLevel);
        outState.putInt("unattendedAlarms_autoDismissLevel", autoDismissLevel);
        outState.putBoolean("ringtoneAlertDialogOpenStatus", pickingRingtone);
        outState.putBoolean("alarmAlertDialogOpenStatus", alarmAlertDialogOpen);
        outState.putBoolean("musicFileAlertDialogOpenStatus", musicDialogOpen);
        outState.putBoolean("conflictingAlarmDialogOpenStatus", confirmingConflict);
        outState.putBoolean("timePickerDialogOpenStatus", timePickerDialogOpen);
        outState.putBoolean("datePickerDialogOpenStatus", datePickerDialogOpen);
        outState.putBoolean("untilADatePickerDialogOpenStatus", untilDatePickerDialogOpen);
        outState.putLong("scheduledTimeInMillis", lastTriggerTime);
        outState.putString("restoreInputCategory", categoryInput.getText().toString());
        outState.putInt("restoreSpinnerCategoryIndex", categoryIndex);
        outState.putBoolean("restoreSpinnerOpenStatus", spinnerOpen);
        outState.putStringArrayList("list_spinnerItems", spinnerItems2);

        // Zero is written for every time or date value whose picker is not open.
        int minute = 0, hour = 0, year = 0, month = 0, day = 0;

        // Stops any ringtone preview before the dialog goes away, so sound does not go on after
        // the dialog is closed.
        if (pickingRingtone || alarmAlertDialogOpen) {
            ringtoneManager.stopPreviousRingtone();
            alarmDialog.dismiss();
        }
        if (musicDialogOpen) {
            // The field takes whatever releasePlayer returns for the current player.
            musicPlayer = releasePlayer(musicPlayer);
            alarmDialog.dismiss();
        }
        if (confirmingConflict) {
            conflictDialog.dismiss();
        }
        if (timePickerDialogOpen) {
            timeDialog.dismiss();
            TimePicker timePicker = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);
            // getHour and getMinute exist from API 23; older devices use getCurrentHour and
            // getCurrentMinute instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = timePicker.getHour();
                minute = timePicker.getMinute();
            } else {
                minute = timePicker.getCurrentMinute();
                hour = timePicker.getCurrentHour();
            }
        }
        // Picking an end time shares timePickerDialog but saves no values; the dialog is only
        // dismissed.
        if (alarmTwoPickerDialogOpen) {
            timeDialog.dismiss();
        }
        outState.putInt("timePickerMinute", minute);
        outState.putInt("timePickerHour", hour);

        // DatePicker months are zero-based, so January is written as 0.
        if (datePickerDialogOpen) {
            dateDialog.dismiss();
            DatePicker datePicker = (DatePicker) advancedOptionsView.findViewById(R.id.date_picker);
            year = datePicker.getYear();
            month = datePicker.getMonth();
            day = datePicker.getDayOfMonth();
        }
        outState.putInt("datePickerYear", year);
        outState.putInt("datePickerMonth", month);
        outState.putInt("datePickerDay", day);

        // Resets the values so the until-date keys never carry over numbers read from the first
        // date picker.
        year = 0;
        month = 0;
        day = 0;
        if (untilDatePickerDialogOpen) {
            ringtoneDialog.dismiss();
            DatePicker datePicker = (DatePicker) advancedOptionsView2.findViewById(R.id.date_picker);
            year = datePicker.getYear();
            month = datePicker.getMonth();
            day = datePicker.getDayOfMonth();
        }
        outState.putInt("untilADatePickerYear", year);
        outState.putInt("untilADatePickerMonth", month);
        outState.putInt("untilADatePickerDay", day);
        if (fileDialogOpen) {
            fileDialog.dismiss();
        }

        if (crescendoShown) {
            crescendoDialog.dismiss();
        }
        if (alertDialogOpen) {
            alertDialog.dismiss();
        }
        if (alarmDialog2Open) {
            alarmDialog2.dismiss();
        }
        if (extraDialogOpen) {
            extraDialog.dismiss();
        }
        if (conflictShown) {
            conflictDialog2.dismiss();
        }
        // The description text is written only while its label is visible, so the key is absent
        // otherwise.
        if (day1Label.getVisibility() == View.VISIBLE) outState.putCharSequence("repeatingAlarmsDescription", day1Label.getText());
        if (optionsDialogOpen) {
            optionsDialog.dismiss();
        }
    }

    /*
     * Restores the alarm-setup dialog's screen from a saved Bundle when Android calls
     * onViewStateRestored. It reads each saved value back into the fields and widgets. It then
     * re-highlights the chosen criticality, unattended-action and sound-source buttons, looks up the
     * display title of the saved sound, and reopens whichever picker or dialog was showing. The
     * restore code writes into view fields, arguments and appContext without null checks, so those
     * must be assigned before it runs. When the conflict dialog was open, it rebuilds an AlarmRecord
     * from the restored fields and copies the matching stored records into four parallel lists before
     * reopening that dialog. Two nested Comparable holders order text by an integer position.
     */
    /**
     * DialogFragment for setting up an alarm.
     */
    private TextView alarmSoundLabel, alarmSoundLabel2, alarmFourLabel, selectedRingtoneText;
    private LinearLayout autoSnoozeLayout, autoDismissLayout;
    private Button criticalityLowButton, criticalityNormalButton, criticalityCriticalButton, autoSnoozeButton, autoDismissButton, alarmFourOptionButton, alarmFiveOptionButton, alarmSixOptionButton, defaultActionButton;
    private ImageButton nextButton, closeButton2;
    /**
     * unattendedAlarmsType2 is 0 for the default action, 1 for auto snooze and 2 for auto dismiss;
     * the ANNOUNCE TIME path sets 999, which matches none of the buttons.
     */
    private int unattendedAlarmsType2, autoSnoozeLevel, autoDismissLevel;
    /**
     * reminderCount is read from the "selectedRingtoneType" key and picks the sound source: 1 is
     * the ringtone list, 2 the alarm-sound list, 3 a music file path. A 0 is turned into 1 before
     * an AlarmRecord is built.
     */
    private int advancedRepeatingAlarmTypeRotation;
    /**
     * The flags ending in DialogOpen, together with pickingRingtone and confirmingConflict, record
     * which dialog was showing when state was saved and decide what gets reopened.
     */
    private boolean pickingRingtone, alarmAlertDialogOpen, musicDialogOpen, confirmingConflict, nextStatus;
    /**
     * ringtoneType mirrors reminderCount and is copied into arguments each time a sound branch
     * runs.
     */
    /**
     * lastTriggerTime is restored from "scheduledTimeInMillis" and supplies the hour, minute and,
     * for some repeat types, the day of month of the rebuilt record.
     */
    private long lastTriggerTime, addedTime;
    private String alarmCategory;
    private boolean spinner = false, timePickerDialogOpen, datePickerDialogOpen, untilDatePickerDialogOpen;
    private ArrayAdapter<String> adapter;
    ArrayList<Long> times = new ArrayList<>();
    ArrayList<String> categories = new ArrayList<>();
    ArrayList<Integer> statuses = new ArrayList<>();
    /**
     * Cleared and refilled in place on restore, never reassigned, so the list object stays the
     * same.
     */
    private ArrayList<String> spinnerItems2 = new ArrayList<>();
    private EditText editTextCategorySpinner;
    private TextView alarmTimeTextView;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A null Bundle means there is nothing to restore, and the whole method is skipped.
        if (savedInstanceState != null) {
            String restoreInput = savedInstanceState.getString("restoreInput");
            monthOfYearFormat = savedInstanceState.getString("setMonthSimpleDateFormatMonthsOfYear");
            statusTabs = savedInstanceState.getInt("status_Tabs");
            updateTabSelection();
            updateInputText(restoreInput);
            advancedRepeatingAlarmTypeRotation = savedInstanceState.getInt("advanced_repeating_alarm_type_fragment_rotation");
            advancedRepeatingList = savedInstanceState.getStringArrayList("arrayList_advanced_repeating_alarms_fragment_rotation");
            // The key name differs from the field: the saved sound type lands in reminderCount.
            reminderCount = savedInstanceState.getInt("selectedRingtoneType");

            selectedRingtoneUri = savedInstanceState.getString("selectedRingtoneUri");
            selectedRingtonePath = savedInstanceState.getString("selectedRingtonePath");

            // selectedSound takes the saved URI for types 1 and 2 and the saved file path for type
            // 3. A null source or any other type leaves it empty. For example, type 3 with a saved
            // path gives that path.
            String selectedSound = "";

            switch (reminderCount) {
                case 1:
                case 2:
                    selectedSound = selectedRingtoneUri != null ? selectedRingtoneUri : "";
                    break;
                case 3:
                    selectedSound = selectedRingtonePath != null ? selectedRingtonePath : "";
                    break;
            }

            if (alarmType == null) {
                disableUntilDateControls();
                enableSnoozeSection();
                enableEscalationSection();
                disableTimeSection();

            }

            criticalityLevel2 = savedInstanceState.getInt("criticalityLevel");
            unattendedAlarmsType2 = savedInstanceState.getInt("unattendedAlarmsType");
            autoSnoozeLevel = savedInstanceState.getInt("unattendedAlarms_autoSnoozeLevel");
            autoDismissLevel = savedInstanceState.getInt("unattendedAlarms_autoDismissLevel");

            // Only the panel that matches the saved action is made visible; type 0 leaves both
            // panels as the layout defines them.
            if (unattendedAlarmsType2 == 1) {

                autoSnoozeLayout.setVisibility(View.VISIBLE);

            } else if (unattendedAlarmsType2 == 2) {

                autoDismissLayout.setVisibility(View.VISIBLE);
            }

            String restoreInputCategory = savedInstanceState.getString("restoreInputCategory");
            categoryIndex = savedInstanceState.getInt("restoreSpinnerCategoryIndex");
            spinner = savedInstanceState.getBoolean("restoreSpinnerOpenStatus");

            new ArrayList<>();
            ArrayList<String> spinnerItems = savedInstanceState.getStringArrayList("list_spinnerItems");
            // The saved items replace the old contents in place, and the adapter is then told the
            // data changed so it redraws.
            spinnerItems2.clear();
            spinnerItems2.addAll(spinnerItems);
            adapter.notifyDataSetChanged();
            editTextCategorySpinner.setText(restoreInputCategory);

            // These flags are read before the sound branches because each sound type has two
            // branches. One only shows the saved choice; the other, taken when that type's picker
            // was open, also reopens the picker and plays a preview.
            pickingRingtone = savedInstanceState.getBoolean("ringtoneAlertDialogOpenStatus");
            alarmAlertDialogOpen = savedInstanceState.getBoolean("alarmAlertDialogOpenStatus");
            musicDialogOpen = savedInstanceState.getBoolean("musicFileAlertDialogOpenStatus");
            confirmingConflict = savedInstanceState.getBoolean("conflictingAlarmDialogOpenStatus");

            timePickerDialogOpen = savedInstanceState.getBoolean("timePickerDialogOpenStatus");
            datePickerDialogOpen = savedInstanceState.getBoolean("datePickerDialogOpenStatus");
            untilDatePickerDialogOpen = savedInstanceState.getBoolean("untilADatePickerDialogOpenStatus");

            lastTriggerTime = savedInstanceState.getLong("scheduledTimeInMillis");

            // Picker values are read here but used only at the end of the method, when the open
            // pickers are reshown.
            int timePickerMinute = savedInstanceState.getInt("timePickerMinute");
            int timePickerHour = savedInstanceState.getInt("timePickerHour");
            int datePickerYear = savedInstanceState.getInt("datePickerYear");
            int datePickerMonth = savedInstanceState.getInt("datePickerMonth");
            int datePickerDay = savedInstanceState.getInt("datePickerDay");
            int untilDatePickerYear = savedInstanceState.getInt("untilADatePickerYear");
            int untilDatePickerMonth = savedInstanceState.getInt("untilADatePickerMonth");
            int untilDatePickerDay = savedInstanceState.getInt("untilADatePickerDay");

            CharSequence charSequence = savedInstanceState.getCharSequence("repeatingAlarmsDescription");
            // The repeat description is applied only when one was saved; otherwise day1Label keeps
            // its current text.
            if (charSequence != null) {

                day1Label.setText(charSequence);
            }

            // The previously selected button is captured before the new selection replaces it
            if (criticalityLevel2 == 1 && selectedCriticalityButton != criticalityLowButton) {
                Button previousButton = selectedCriticalityButton;
                selectCriticality(R.id.button_criticalityLow);
                deselectRepeatingButton(previousButton);

            } else if (criticalityLevel2 == 0 && selectedCriticalityButton != criticalityNormalButton) {
                Button previousButton = selectedCriticalityButton;
                selectCriticality(R.id.button_criticalityNormal);
                deselectRepeatingButton(previousButton);

            } else if (criticalityLevel2 == 2 && selectedCriticalityButton != criticalityCriticalButton) {
                Button previousButton = selectedCriticalityButton;
                selectCriticality(R.id.button_criticalityCritical);
                deselectRepeatingButton(previousButton);
            }

            // The same pattern applies to the unattended action: 1 maps to auto snooze, 0 to
            // default and 2 to auto dismiss.
            if (unattendedAlarmsType2 == 1 && selectedActionButton != autoSnoozeButton) {
                Button previousButton = selectedActionButton;
                selectAutoAction(R.id.button_autoSnooze);
                deselectRepeatingButton(previousButton);

            } else if (unattendedAlarmsType2 == 0 && selectedActionButton != defaultActionButton) {
                Button previousButton = selectedActionButton;
                selectAutoAction(R.id.button_default);
                deselectRepeatingButton(previousButton);

            } else if (unattendedAlarmsType2 == 2 && selectedActionButton != autoDismissButton) {
                Button previousButton = selectedActionButton;
                selectAutoAction(R.id.button_autoDismiss);
                deselectRepeatingButton(previousButton);
            }

            // Collects the three sound-source labels so resetLabelColors can clear all of them
            // before one is highlighted.
            ArrayList<TextView> labels2 = new ArrayList<>();
            labels2.add(alarmSoundLabel);
            labels2.add(alarmSoundLabel2);
            labels2.add(alarmFourLabel);

            // Sound type 1 with no picker open: the other two radio buttons get the unchecked
            // background, the first label is highlighted and the saved ringtone's title is shown.
            if (reminderCount == 1 && !pickingRingtone) {
                ringtoneType = 1;
                arguments.putInt("selectedRingtoneType", ringtoneType);

                // The drawable is wrapped before tinting so setTint can act on it; the same tinted
                // drawable is then set on both unselected buttons.
                Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                int color = ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText);
                DrawableCompat.setTint(background, color);

                AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton, background);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton, background);

                resetLabelColors(labels2);
                highlightLabel(alarmSoundLabel);
                applyRepeatStyle(null, alarmFourOptionButton);

                // Looks up the saved URI by a linear scan of the ringtone cursor. count equals the
                // cursor position, so with a match on the third row clickedPosition becomes 2. If
                // several rows match, the last one wins; if none match, row 0's title is shown.
                Uri savedUri = Uri.parse(selectedSound);
                RingtoneManager rm = new RingtoneManager(getActivity());
                rm.setType(RingtoneManager.TYPE_RINGTONE);
                Cursor mRingtoneCursor = rm.getCursor();
                int clickedPosition = 0;
                int count = 0;
                while (mRingtoneCursor.moveToNext()) {
                    if (savedUri.equals(rm.getRingtoneUri(mRingtoneCursor.getPosition()))) {
                        clickedPosition = count;
                    }
                    count++;
                }
                mRingtoneCursor.moveToPosition(clickedPosition);
                String rTitle = mRingtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(rTitle);
            }

            // An open ringtone picker forces sound type 1 whatever was saved, then redraws the
            // selection as in the branch above before reopening the picker.
            if (pickingRingtone) {
                reminderCount = 1;
                ringtoneType = 1;
                arguments.putInt("selectedRingtoneType", ringtoneType);

                Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                int color = ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText);
                DrawableCompat.setTint(background, color);

                AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton, background);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton, background);

                resetLabelColors(labels2);
                highlightLabel(alarmSoundLabel);
                applyRepeatStyle(null, alarmFourOptionButton);

                Uri savedUri = Uri.parse(" ");
                if (selectedSound != null) {
                    savedUri = Uri.parse(selectedSound);
                }
                RingtoneManager rm = new RingtoneManager(getActivity());
                rm.setType(RingtoneManager.TYPE_RINGTONE);
                Cursor mRingtoneCursor = rm.getCursor();
                int clickedPosition = 0;
                int count = 0;
                while (mRingtoneCursor.moveToNext()) {
                    if (savedUri.equals(rm.getRingtoneUri(mRingtoneCursor.getPosition()))) {
                        clickedPosition = count;
                    }
                    count++;
                }
                mRingtoneCursor.moveToPosition(clickedPosition);
                String rTitle = mRingtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(rTitle);

                int index = 0;

                if (selectedRingtoneUri == null) {
                    // pickRingtone gets the saved URI, or null when none was saved, and its return
                    // value is used as the index of the ringtone to preview.
                    index = pickRingtone(null);

                } else {
                    index = pickRingtone(Uri.parse(selectedRingtoneUri));
                }

                // Plays the entry at the returned index as an audible preview while the picker is
                // showing.
                ringtoneManager.getRingtone(index).play();
            }

            // Sound type 2 with no picker open mirrors type 1 but scans the TYPE_ALARM list and
            // highlights the second label and the fifth option button.
            if (reminderCount == 2 && !alarmAlertDialogOpen) {
                ringtoneType = 2;
                arguments.putInt("selectedRingtoneType", ringtoneType);

                Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                int color = ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText);
                DrawableCompat.setTint(background, color);

                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton, background);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton, background);

                resetLabelColors(labels2);
                highlightLabel(alarmSoundLabel2);
                applyRepeatStyle(null, alarmFiveOptionButton);

                Uri savedUri = Uri.parse(" ");
                if (selectedSound != null) {
                    savedUri = Uri.parse(selectedSound);
                }
                RingtoneManager rm = new RingtoneManager(getActivity());
                // Searching the alarm list rather than the ringtone list means a URI saved from
                // one list does not match rows in the other; with no match, row 0's title is
                // shown.
                rm.setType(RingtoneManager.TYPE_ALARM);
                Cursor mRingtoneCursor = rm.getCursor();
                int clickedPosition = 0;
                int count = 0;
                while (mRingtoneCursor.moveToNext()) {
                    if (savedUri.equals(rm.getRingtoneUri(mRingtoneCursor.getPosition()))) {
                        clickedPosition = count;
                    }
                    count++;
                }
                mRingtoneCursor.moveToPosition(clickedPosition);
                String rTitle = mRingtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(rTitle);
            }

            // An open alarm-sound picker forces sound type 2, redraws the selection, reopens the
            // picker through pickAlarm and previews the returned index.
            if (alarmAlertDialogOpen) {
                reminderCount = 2;
                ringtoneType = 2;
                arguments.putInt("selectedRingtoneType", ringtoneType);

                Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                int color = ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText);
                DrawableCompat.setTint(background, color);

                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton, background);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton, background);

                resetLabelColors(labels2);
                highlightLabel(alarmSoundLabel2);
                applyRepeatStyle(null, alarmFiveOptionButton);

                Uri savedUri = Uri.parse(" ");
                if (selectedSound != null) {
                    savedUri = Uri.parse(selectedSound);
                }
                RingtoneManager rm = new RingtoneManager(getActivity());
                rm.setType(RingtoneManager.TYPE_ALARM);
                Cursor mRingtoneCursor = rm.getCursor();
                int clickedPosition = 0;
                int count = 0;
                while (mRingtoneCursor.moveToNext()) {
                    if (savedUri.equals(rm.getRingtoneUri(mRingtoneCursor.getPosition()))) {
                        clickedPosition = count;
                    }
                    count++;
                }
                mRingtoneCursor.moveToPosition(clickedPosition);
                String rTitle = mRingtoneCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                selectedRingtoneText.setText(rTitle);

                int index = 0;

                if (selectedRingtoneUri == null) {
                    index = pickAlarm(null);

                } else {
                    index = pickAlarm(Uri.parse(selectedRingtoneUri));
                }

                ringtoneManager.getRingtone(index).play();
            }

            // Sound type 3 with no picker open queries external audio sorted case-insensitively by
            // title. It matches the saved path against the DATA column and shows that row's
            // DISPLAY_NAME, falling back to row 0 when nothing matches.
            if (reminderCount == 3 && !musicDialogOpen) {
                ringtoneType = 3;
                arguments.putInt("selectedRingtoneType", ringtoneType);

                Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                int color = ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText);
                DrawableCompat.setTint(background, color);

                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton, background);
                AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton, background);

                resetLabelColors(labels2);
                highlightLabel(alarmFourLabel);
                applyRepeatStyle(null, alarmSixOptionButton);

                String savedUri = selectedSound;
                Cursor mCursor = getContext().getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA},
                        null,
                        null,
                        "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC"
                );
                int clickedPosition = 0;
                while (mCursor.moveToNext()) {
                    if (savedUri != null) {
                        // Unlike the ringtone scans, the position is taken straight from the
                        // cursor; the last matching row wins.
                        if (savedUri.equals(mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)))) {
                            clickedPosition = mCursor.getPosition();
                        }
                    }
                }
                mCursor.moveToPosition(clickedPosition);
                String rTitle = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                selectedRingtoneText.setText(rTitle);
            }

            // An open music picker forces sound type 3, reopens the picker through pickMusicFile
            // and starts playing the file at the returned row.
            if (musicDialogOpen) {
                reminderCount = 3;
                ringtoneType = 3;
                arguments.putInt("selectedRingtoneType", ringtoneType);

                Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                int color = ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText);
                DrawableCompat.setTint(background, color);

                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton, background);
                AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton, background);

                resetLabelColors(labels2);
                highlightLabel(alarmFourLabel);
                applyRepeatStyle(null, alarmSixOptionButton);

                int index = 0;

                if (selectedRingtonePath != null) {
                    String savedUri = selectedRingtonePath;
                    index = pickMusicFile(savedUri);

                } else {
                    // With no saved path an empty string is passed in place of null.
                    index = pickMusicFile("");
                }

                // Uses the same projection and title ordering as the type 3 lookup, and the index
                // from pickMusicFile is applied as a row position in this ordering.
                Cursor mCursor = getContext().getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA},
                        null,
                        null,
                        "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC"
                );

                mCursor.moveToPosition(index);

                String path = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // A fresh MediaPlayer is created and kept in musicPlayer for each restore into
                // this branch.
                musicPlayer = new MediaPlayer();

                try {
                    playSource(path, musicPlayer);

                } catch (IOException e) {
                    // A failure to play is only printed; the picker still stays open.
                    e.printStackTrace();
                }
            }

            if (confirmingConflict) {

                // Builds a window of plus or minus the conflict interval, in milliseconds, around
                // the calendar time. For example, 10:00 with an interval of 900000 ms covers 09:45
                // to 10:15.
                long order = getIntervalMillis();
                long lowerBound = calendar.getTimeInMillis() - order;
                long upperBound = calendar.getTimeInMillis() + order;

                // A record with no category is saved under GENERAL.
                if (alarmCategory == null)
                    alarmCategory = "GENERAL";

                long scheduledDate = parseDateMillis();
                // A saved sound type of 0 is stored as 1, the ringtone list.
                if (reminderCount == 0) {
                    reminderCount = 1;
                }
                // This local shadows the addedTime field: the record and showConflictDialog get
                // the current time, while the query below uses this.addedTime.
                long addedTime = System.currentTimeMillis();

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(lastTriggerTime);
                int alarmHour = cal.get(Calendar.HOUR_OF_DAY);
                int alarmMinute = cal.get(Calendar.MINUTE);
                // dayOfMonth stays 0 except for monthly, yearly and months-of-year alarms and
                // Manual alarms whose unit counter is 4 or 5. For example, a Manual alarm with
                // unit 4 triggering on the 17th stores 17.
                int dayOfMonth = 0;
                if (("MonthlyAlarm".equals(alarmType)) || ("YearlyAlarm".equals(alarmType)) || ("MonthsOfYear".equals(alarmType)) ||
                        (("Manual".equals(alarmType)) && manualRepeatUnitCounter == 4) || (("Manual".equals(alarmType)) && manualRepeatUnitCounter == 5)) {
                    dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                }

                Realm realm = Realm.getDefaultInstance();

                // Apply category-specific settings
                if (arguments != null && arguments.getString("inputCategory") != null) {

                    // For PHONE CALL the title joins the note and location with a colon. For
                    // example, "Call back" and "Office" become "Call back:Office".
                    if ("PHONE CALL".equals(arguments.getString("inputCategory"))) {
                        title = noteInput.getText().toString() + ":" + locationInput.getText().toString();
                        alarmCategory = arguments.getString("inputCategory");
                        loadSettings();
                    }

                    if ("QUICK ALARM".equals(arguments.getString("inputCategory"))) {
                        alarmCategory = arguments.getString("inputCategory");
                        loadSettings();

                        // The listener returns true for every touch, consuming it so the scroll
                        // view no longer responds to the user for QUICK ALARM.
                        scrollView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                    }

                    if ("SPEAKING ALARM".equals(arguments.getString("inputCategory")) ||
                            "ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {
                        alarmCategory = arguments.getString("inputCategory");
                    }
                }

                // Both spoken categories turn on voiceSummaryEnabled; ANNOUNCE TIME sets it again
                // below along with its other overrides.
                if (arguments != null && arguments.getString("inputCategory") != null) {
                    if ("SPEAKING ALARM".equals(arguments.getString("inputCategory")) ||
                            "ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {

                        {
                            voiceSummarySwitch = true;
                        }
                    }
                }

                if (arguments != null && arguments.getString("inputCategory") != null) {
                    if ("ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {

                        // Uses today's date with the hour and minute taken from arguments, while
                        // seconds and milliseconds keep the current clock values. For example,
                        // hour 7 and minute 30 give today at 07:30 plus the current seconds.
                        Calendar cal2 = Calendar.getInstance();
                        cal2.set(Calendar.HOUR_OF_DAY, arguments.getInt("hour"));
                        cal2.set(Calendar.MINUTE, arguments.getInt("minute"));
                        long scheduledDate2 = cal2.getTimeInMillis();

                        alarmCategory = arguments.getString("inputCategory");
                        maxAlarmVolumeSwitch = false;
                        alarmVibrateSwitch = false;
                        alarmVolumeCrescendoSwitch = false;
                        preAlertAlarmSwitch = false;
                        conflictingAlarmsAlertSwitch = false;
                        voiceSummarySwitch = true;
                        // ANNOUNCE TIME replaces the restored flags and repeat settings with fixed
                        // values and Manual repeating, so whatever was restored for these fields
                        // is ignored for that category.
                        unattendedAlarmsType2 = 999;
                        autoSnoozeLevel = arguments.getInt("unattendedAlarms_autoSnoozeLevel");
                        autoDismissLevel = arguments.getInt("unattendedAlarms_autoDismissLevel");
                        manualRepeatCounter = arguments.getInt("manual_repeating_alarm_counter");
                        manualRepeatUnitCounter = arguments.getInt("counter_array_manual_repeating_alarm_unit");
                        alarmType = "Manual";

                        // Replaces the date parsed earlier, so the record is scheduled at today's
                        // announce time.
                        scheduledDate = scheduledDate2;
                    }
                }

                // Create alarm object
                com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord ar = new com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord(
                        restoreInput, addedTime, lastTriggerTime, 0, 0, -1, reminderCount,
                        selectedRingtoneUri, criticalityLevel2, alarmCategory,
                        maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                        unattendedAlarmsType2, autoSnoozeLevel, autoDismissLevel,
                        preAlertAlarm, preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch, alarmType, extraDataOne, extraDataTwo, extraDataThree,
                        dayOfMonth, alarmHour, alarmMinute, repeatingAlarmType,
                        manualRepeatCounter, manualRepeatUnitCounter, scheduledDate, 0, 0, voiceSummarySwitch,
                        0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                        "", "", "", "", "", "",
                        0, 0, 0, 0, 0, 0, false, false, false, false, false,
                        false, 0L, 0L, 0L);

                // Detect conflicting alarms
                RealmResults conflictingAlarms = realm.where(com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord.class).notEqualTo("input", "!$&)@%*#^(SettingsRow").notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                        .between("dateScheduled", lowerBound, upperBound).notEqualTo("completed", Integer.valueOf(1)).notEqualTo("addedTime", Long.valueOf(this.addedTime)).findAllSorted("dateScheduled", Sort.DESCENDING);
                // The lists are cleared first so they hold only the results of this query and
                // never pile up across restores.
                titles.clear();
                times.clear();
                categories.clear();
                statuses.clear();
                // Each result row is fetched once per list, and its title, time, category and
                // status are copied to the same index in the four lists.
                for (int i = 0; i < conflictingAlarms.size(); i++) {
                    titles.add(((AlarmRecord) conflictingAlarms.get(i)).getInput());
                    times.add(Long.valueOf(((AlarmRecord) conflictingAlarms.get(i)).getDateScheduled()));
                    categories.add(((AlarmRecord) conflictingAlarms.get(i)).getCategory());
                    statuses.add(Integer.valueOf(((AlarmRecord) conflictingAlarms.get(i)).getCriticalityLevel()));
                }

                // Show conflict dialog if needed
                if (arguments == null || arguments.getString("inputCategory") == null || !"ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {
                    // ANNOUNCE TIME never reopens the dialog, though the lists are still filled.
                    // Otherwise the realm instance, the rebuilt record and the local add time are
                    // handed over.
                    showConflictDialog(realm, ar, addedTime);
                }
            }

            // Pickers are reopened last, after every field they might read has been restored; the
            // time picker takes the minute before the hour.
            if (timePickerDialogOpen) {
                showTimePickerWithTime(timePickerMinute, timePickerHour);
            }

            if (datePickerDialogOpen) {
                showStartDatePickerAt(datePickerYear, datePickerMonth, datePickerDay);
            }

            if (untilDatePickerDialogOpen) {
                showEndDatePickerAt(untilDatePickerYear, untilDatePickerMonth, untilDatePickerDay);
            }
        }
    }

    /*
     * Computes when a repeating reminder next fires and lets the user choose its sound from system
     * ringtones, system alarm sounds or audio files on external storage. computeTriggerMillis turns a
     * repeat mode and the chosen weekdays, month days or months into epoch milliseconds, and
     * showDateFromList writes that moment into alarmAddButton as a "dd MMM yyyy" label. Each picker
     * fills a non-cancellable single-choice AlertDialog from a cursor, plays a preview of each tapped
     * row, and on OK copies the choice into the shared sound fields and the selectedRingtoneText view.
     * The pickers share ringtoneManager, alarmDialog and musicPlayer, and each call replaces them, so
     * the most recently opened picker owns them.
     */
    /**
     * Support-library DialogFragment whose pickers write their result into fields rather than
     * returning it, so code that saves the reminder reads those fields after a picker's OK button has
     * run.
     */

    /**
     * Row of the ringtone list that the OK handler reads; it is set by a tap or by a match with
     * the stored URI and otherwise keeps its previous value, 0 at first.
     */
    private int ringtoneLoop;

    /**
     * Same role as ringtoneLoop, but for the alarm-sound list.
     */
    private int alarmPosition;

    private int ringtoneSelection;

    private int alarmSelection;

    /**
     * Same role again for the music list; a tap or a match with the stored path sets it.
     */
    private int musicPosition;

    private String selectedDisplayText;


    private AlertDialog secondaryDialog;



    /**
     * Returns the next trigger time in epoch milliseconds for the given repeat mode, starting from
     * the current moment and changing only the fields each mode needs; year and dayOfMonth are
     * read only by MonthsOfYear and the default branch. For the three repeat modes, selectedValues
     * must yield at least one recognised entry, or Collections.max throws NoSuchElementException
     * on the empty set.
     */
    private static long computeTriggerMillis(String repeatMode, ArrayList<String> selectedValues, int year, int month, int dayOfMonth, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Any mode string other than the three named cases falls through to the exact date given
        // by the arguments.
        switch (repeatMode) {
            case "DaysOfWeek":
                // Calendar numbers weekdays from Sunday as 1 to Saturday as 7; moving Sunday to 8
                // lets every weekday compare in Monday-to-Sunday order, and unrecognised names are
                // skipped.
                Set<Integer> weekDays = new HashSet<>();
                for (int i=0; i < selectedValues.size(); i++)  {
                    switch (selectedValues.get(i)) {
                        case "Monday":
                            weekDays.add(Calendar.MONDAY);
                            break;
                        case "Tuesday":
                            weekDays.add(Calendar.TUESDAY);
                            break;
                        case "Wednesday":
                            weekDays.add(Calendar.WEDNESDAY);
                            break;
                        case "Thursday":
                            weekDays.add(Calendar.THURSDAY);
                            break;
                        case "Friday":
                            weekDays.add(Calendar.FRIDAY);
                            break;
                        case "Saturday":
                            weekDays.add(Calendar.SATURDAY);
                            break;
                        case "Sunday":
                            // Sunday counts as the last day of the week
                            weekDays.add(8);
                            break;
                    }

                }
                // Takes the largest weekday number in the set, so a Sunday selection always wins
                // over any other day.
                int earliestWk = (Integer) Collections.max(weekDays);
                int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                // make Sunday = 8
                if (day == 1) day = 8;

                // Days from today to the chosen weekday. Example: Friday is 6; on a Wednesday (4)
                // this gives 2, two days ahead; on a Friday it gives 0 and the next branch adds a
                // full week.
                int dayPos = earliestWk - day;
                calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));

                // A zero or negative gap wraps into next week: Monday (2) seen from Thursday (5)
                // gives -3, and 7 + -3 = 4 days ahead.
                if (dayPos <= 0)
                    calendar.add(Calendar.DAY_OF_MONTH, 7 + dayPos);
                else if (dayPos > 0)
                    calendar.add(Calendar.DAY_OF_MONTH, dayPos);

                // Set time of day.
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);

                break;

            case "DaysOfMonth":
                Set<Integer> monthDays = new HashSet<>();
                for (int i=0; i < selectedValues.size(); i++)  {
                    // Drops the first three characters of each entry and parses the rest as the
                    // day number; an entry that does not parse throws NumberFormatException.
                    String oneDay = selectedValues.get(i).substring(3);
                    monthDays.add(Integer.parseInt(oneDay));
                }
                // The largest selected day is the target day of the month.
                int earliestMonth = (Integer) Collections.max(monthDays);
                int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));

                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);

                long timeInMillis1 = Calendar.getInstance().getTimeInMillis();

                Date currentCal1 = new Date(timeInMillis1);
                Calendar calendarT1 = Calendar.getInstance();
                calendarT1.setTime(currentCal1);
                // Number of days in the current month, used to clamp a target day such as 31 in a
                // 30-day month.
                int maxDay1 = calendarT1.getActualMaximum(Calendar.DAY_OF_MONTH);

                long timeInMillis2 = Calendar.getInstance().getTimeInMillis();

                Date currentCal2 = new Date(timeInMillis2);
                Calendar calendarT2 = Calendar.getInstance();
                calendarT2.setTime(currentCal2);
                calendarT2.add(Calendar.MONTH, 1);  // number of months to add
                // Number of days in next month, used to clamp the target when the date rolls over.
                int maxDay2 = calendarT2.getActualMaximum(Calendar.DAY_OF_MONTH);



                // When the target day reaches past this month's last day, the gap is measured to
                // that last day instead. Example: today is the 30th of a 31-day month and the
                // target is 31, so the gap is 1 and the reminder stays in this month.
                int dayPos2;
                if(earliestMonth < maxDay1){
                    dayPos2 = earliestMonth - today;
                }else{
                    dayPos2 = maxDay1 - today;
                }

                // A zero or negative gap means the day has passed or is today, so the date moves
                // to next month and is clamped to its length. Example: the 20th of a 30-day month
                // with target 10 gives -10, so the 10th of next month.
                if (dayPos2 <= 0) {
                    if (earliestMonth >= maxDay2) {
                        calendar.add(Calendar.MONTH, 1);
                        calendar.set(Calendar.DAY_OF_MONTH, maxDay2);
                    } else {
                        calendar.add(Calendar.MONTH, 1);
                        calendar.set(Calendar.DAY_OF_MONTH, earliestMonth);
                    }
                } else if (dayPos2 > 0){
                    // A gap that still lies ahead keeps this month, using the last day when the
                    // target is at or beyond it.
                    if (earliestMonth >= maxDay1) {
                        calendar.set(Calendar.DAY_OF_MONTH, maxDay1);
                    } else {
                        calendar.set(Calendar.DAY_OF_MONTH, earliestMonth);
                    }
                }
                break;

            // Chooses the next start of the selected months, keeping dayOfMonth as the day and
            // clamping it to the month's length.
            case "MonthsOfYear":
                Set<Integer> months = new HashSet<>();
                for (int i=0; i < selectedValues.size(); i++)  {
                    switch (selectedValues.get(i)) {
                        case "Jan":
                            months.add(Calendar.JANUARY);
                            break;
                        case "Feb":
                            months.add(Calendar.FEBRUARY);
                            break;
                        case "Mar":
                            months.add(Calendar.MARCH);
                            break;
                        case "Apr":
                            months.add(Calendar.APRIL);
                            break;
                        case "May":
                            months.add(Calendar.MAY);
                            break;
                        case "Jun":
                            months.add(Calendar.JUNE);
                            break;
                        case "Jul":
                            months.add(Calendar.JULY);
                            break;
                        case "Aug":
                            months.add(Calendar.AUGUST);
                            break;
                        case "Sep":
                            months.add(Calendar.SEPTEMBER);
                            break;
                        case "Oct":
                            months.add(Calendar.OCTOBER);
                            break;
                        case "Nov":
                            months.add(Calendar.NOVEMBER);
                            break;
                        case "Dec":
                            months.add(Calendar.DECEMBER);
                            break;
                    }
                }
                // The month argument is always added to the set, so it can become the target if it
                // is later in the year than every selected month.
                months.add(month);

                // Calendar months run from 0 for January to 11 for December; the largest one in
                // the set is the target.
                int earliestMonth2 = (Integer) Collections.max(months);
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

                // Set time of day.
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);

                // check if current month less than earliestMonth
                if (currentMonth < earliestMonth2) {

                    // Probe calendar for this year's target month; setting the date to 1 together
                    // with the month keeps the probe from rolling into the next month when today's
                    // day is past the target month's end.
                    Calendar calendarT5 = Calendar.getInstance();
                    calendarT5.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    calendarT5.set(Calendar.MONTH, (earliestMonth2));
                    calendarT5.set(Calendar.DATE, 1);
                    int maxDayA = calendarT5.getActualMaximum(Calendar.DATE);


                    calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    calendar.set(Calendar.MONTH, (earliestMonth2));
                    // Clamps the requested day to the month's length. Example: month argument 2
                    // (March) and "Jun" give target 5; asked from April with dayOfMonth 31, June
                    // has 30 days, so the 30th is used.
                    if(maxDayA >= dayOfMonth){
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }else {
                        calendar.set(Calendar.DAY_OF_MONTH, maxDayA);
                    }

                } else {

                    // A target month that is not later than the current month falls in next year,
                    // so the probe gets one year added before its month is set.
                    Calendar calendarT6 = Calendar.getInstance();
                    calendarT6.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    calendarT6.add(Calendar.YEAR, 1);
                    calendarT6.set(Calendar.MONTH, earliestMonth2);
                    calendarT6.set(Calendar.DATE, 1);
                    int maxDayA = calendarT6.getActualMaximum(Calendar.DATE);


                    calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    calendar.add(Calendar.YEAR, 1);
                    calendar.set(Calendar.MONTH, (earliestMonth2));
                    if(maxDayA >= dayOfMonth){
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }else {
                        calendar.set(Calendar.DAY_OF_MONTH, maxDayA);
                    }
                }

                break;
            // Uses the arguments as given; month is Calendar's 0-based month number.
            default:
                // Set date.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Set time of day.
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                break;
        }
        // Milliseconds are not reset, so two calls in the same minute can differ below one second.
        return calendar.getTimeInMillis();
    }

    /**
     * Writes the trigger time for the repeat mode as "dd MMM yyyy" into alarmAddButton, using only
     * the date parts and time, without a selected-values list.
     */
    private void showDate(String repeatMode, int year, int month, int dayOfMonth, int hour, int minute) {

        // The pattern uses the default locale, so the month abbreviation follows the device
        // language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        long millis = computeNextAlarmTime(repeatMode, year, month, dayOfMonth, hour, minute);

        Date timeSet = new Date(millis);

        String output = sdf.format(timeSet);

        alarmAddButton.setText(output);

    }

    /**
     * Same label update as showDate, but from computeTriggerMillis with the selected values, and
     * it also returns the computed time so the caller can keep it.
     */
    private long showDateFromList(String repeatMode, ArrayList<String> selectedValues, int year, int month, int dayOfMonth, int hour, int minute) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        long millis = computeTriggerMillis(repeatMode, selectedValues, year, month, dayOfMonth, hour, minute);
        Date timeSet = new Date(millis);

        String output = sdf.format(timeSet);

        alarmAddButton.setText(output);

        return millis;

    }




    /**
     * Shows the system ringtone list with the row of ringtoneUriTemp checked, or row 0 when it is
     * null or not found, and returns that starting row. The cursor stays open for the click
     * handlers, which read from it later.
     */
    private int pickRingtone(Uri ringtoneUriTemp) {

        int selectedPosition2 = 0;
        pickingRingtone = true;

        final List<String> ringtoneNameList = new ArrayList<>();
        // A new RingtoneManager replaces the shared one, so the stopPreviousRingtone calls in this
        // dialog act on this picker's previews.
        ringtoneManager = new RingtoneManager(getActivity());
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
        ringtoneManager.getCursor().getCount();
        final Cursor ringtones = ringtoneManager.getCursor();

        boolean isCorrect = false;

        while (ringtones.moveToNext()) {
            ringtoneNameList.add(ringtones.getString(RingtoneManager.TITLE_COLUMN_INDEX));

            if (ringtoneUriTemp != null) {
                // Compares each row's content URI with the stored one; a match also sets
                // ringtoneLoop so OK returns the same sound if the user taps nothing.
                if (ringtoneUriTemp.equals(ringtoneManager.getRingtoneUri(ringtones.getPosition()))) {
                    selectedPosition2 = ringtones.getPosition();
                    ringtoneLoop = selectedPosition2;
                    isCorrect = true;
                }
            }
        }

        if (isCorrect == false) selectedPosition2 = 0;


        // Each title is wrapped in a bold span so the list items render bold without a custom
        // adapter.
        CharSequence[] cs = new CharSequence[ringtoneNameList.size()];

        for (int i = 0; i < ringtoneNameList.size(); i++) {
            String item = ringtoneNameList.get(i);

            SpannableString span = new SpannableString(item);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, item.length(), 0);

            cs[i] = span;
        }


        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);

        // With cancelling turned off, back presses and outside touches cannot close the dialog, so
        // the OK handler always runs before the flag and fields change.
        builder.setCancelable(false);

        builder.setTitle("Choose a ringtone")
                .setSingleChoiceItems(cs, selectedPosition2, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Records the tapped row for the OK handler; the cursor position matches
                        // the list index because both come from the same query order.
                        ringtoneLoop = i;

                        ringtoneSelection = ringtoneLoop;

                        ringtones.moveToPosition(ringtoneLoop);
                        selectedRingtoneUri = ringtoneManager.getRingtoneUri(ringtones.getPosition()).toString();

                        // Stops the previous preview before playing the new one, so rapid taps
                        // never overlap two sounds.
                        ringtoneManager.stopPreviousRingtone();
                        Ringtone ringtoneArrTemp2;
                        ringtoneArrTemp2 = ringtoneManager.getRingtone(i);
                        ringtoneArrTemp2.play();

                    }
                })

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Re-reads the confirmed row from the cursor, because selectedRingtoneUri
                        // may still hold a row from an earlier dialog when nothing was tapped.
                        ringtones.moveToPosition(ringtoneLoop);
                        selectedRingtoneUri = ringtoneManager.getRingtoneUri(ringtones.getPosition()).toString();

                        String ringtoneStr = ringtones.getString(RingtoneManager.TITLE_COLUMN_INDEX);

                        selectedRingtoneText.setText(ringtoneStr);

                        selectedDisplayText = selectedRingtoneText.getText().toString();

                        pickingRingtone = false;

                        // Marks the sound as a system ringtone; ringtoneUri receives the content
                        // URI and both path fields receive the title.
                        ringtoneType = 1; // 1 = System Melodies

                        ringtoneUri = selectedRingtoneUri;
                        ringtonePath = ringtoneStr;
                        selectedRingtonePath = ringtoneStr;

                        // Stops any running preview once the choice is confirmed.
                        ringtoneManager.stopPreviousRingtone();

                    }

                });

        alarmDialog = builder.show();

        // The list, title and button are styled after show(), because AlertDialog builds these
        // views only when it is shown.
        ListView dialogItems = alarmDialog.getListView();
        dialogItems.setDivider(new ColorDrawable(ContextCompat.getColor(appContext, R.color.fab_material_yellow_pressed)));
        dialogItems.setDividerHeight(1);

        TextView tv = (TextView) alarmDialog.findViewById(R.id.alertTitle);

        tv.setTextColor(ContextCompat.getColor(appContext, R.color.fab_material_yellow_pressed));
        AlarmListAdapter.setBoldFonts(getContext(), tv);

        Button positiveButton = alarmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(), positiveButton);

        alarmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = ((AlertDialog) alarmDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTypeface(null, Typeface.BOLD);
            }
        });

        // Returns the row that was checked when the dialog opened, not the row the user later
        // confirms.
        return selectedPosition2;


    }

    /**
     * Works like pickRingtone but lists system alarm sounds, tracks the row in alarmPosition and
     * clears alarmAlertDialogOpen on OK.
     */
    private int pickAlarm(Uri ringtoneUriTemp) {

        alarmAlertDialogOpen = true;

        final List<String> ringtoneNameList = new ArrayList<>();
        ringtoneManager = new RingtoneManager(getActivity());
        // TYPE_ALARM limits the cursor to alarm sounds, so rows and indices differ from the
        // ringtone picker's.
        ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
        ringtoneManager.getCursor().getCount();
        int selectedPosition = 0;
        final Cursor ringtones = ringtoneManager.getCursor();

        boolean isCorrect = false;

        while (ringtones.moveToNext()) {
            ringtoneNameList.add(ringtones.getString(RingtoneManager.TITLE_COLUMN_INDEX));

            if (ringtoneUriTemp != null) {

                if (ringtoneUriTemp.equals(ringtoneManager.getRingtoneUri(ringtones.getPosition()))) {
                    selectedPosition = ringtones.getPosition();
                    alarmPosition = selectedPosition;
                    isCorrect = true;
                }
            }
        }

        // Row 0 is checked when no alarm sound's URI matches the stored one.
        if (isCorrect == false) selectedPosition = 0;

        CharSequence[] cs = new CharSequence[ringtoneNameList.size()];

        for (int i = 0; i < ringtoneNameList.size(); i++) {
            String item = ringtoneNameList.get(i);

            SpannableString span = new SpannableString(item);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, item.length(), 0);

            cs[i] = span;
        }


        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);

        builder.setCancelable(false);

        builder.setTitle("Choose an alarm")

                .setSingleChoiceItems(cs, selectedPosition, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Stores the tap for OK and plays the tapped alarm sound as a preview,
                        // after stopping the previous one.
                        alarmPosition = i;
                        alarmSelection = alarmPosition;
                        ringtones.moveToPosition(alarmPosition);
                        selectedRingtoneUri = ringtoneManager.getRingtoneUri(ringtones.getPosition()).toString();

                        ringtoneManager.stopPreviousRingtone();
                        Ringtone ringtoneArrTemp;
                        ringtoneArrTemp = ringtoneManager.getRingtone(i);

                        ringtoneArrTemp.play();

                    }
                })

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Reads the confirmed alarm row back from the cursor for its URI and
                        // title.
                        ringtones.moveToPosition(alarmPosition);
                        selectedRingtoneUri = ringtoneManager.getRingtoneUri(ringtones.getPosition()).toString();

                        String ringtoneStr = ringtones.getString(RingtoneManager.TITLE_COLUMN_INDEX);

                        selectedRingtoneText.setText(ringtoneStr);

                        selectedDisplayText = selectedRingtoneText.getText().toString();

                        alarmAlertDialogOpen = false;

                        // Marks the sound as a system alarm; the URI and title go to the same
                        // fields the ringtone picker fills.
                        ringtoneType = 2; // 2 = System Alarms

                        ringtoneUri = selectedRingtoneUri;
                        ringtonePath = ringtoneStr;
                        selectedRingtonePath = ringtoneStr;

                        ringtoneManager.stopPreviousRingtone();

                    }

                });

        alarmDialog = builder.show();

        ListView dialogItems = alarmDialog.getListView();
        dialogItems.setDivider(new ColorDrawable(ContextCompat.getColor(appContext, R.color.fab_material_yellow_pressed)));
        dialogItems.setDividerHeight(1);

        TextView tv = (TextView) alarmDialog.findViewById(R.id.alertTitle);

        tv.setTextColor(ContextCompat.getColor(appContext, R.color.fab_material_yellow_pressed));
        AlarmListAdapter.setBoldFonts(getContext(), tv);

        Button positiveButton = alarmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(), positiveButton);

        alarmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = ((AlertDialog) alarmDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTypeface(null, Typeface.BOLD);
            }
        });

        // Returns the row that was checked when the dialog opened.
        return selectedPosition;


    }


    /**
     * Lists audio files from external storage as "name" plus "mm:ss" with the file at storedPath
     * checked, previews a tapped file through musicPlayer, and on OK stores its path and display
     * name. storedPath must not be null, because equals is called on it for every row.
     */
    private int pickMusicFile(String storedPath) {
        musicDialogOpen = true;

        int selectedPosition = 0;

        // The projection puts DISPLAY_NAME at index 0, DATA at 1 and DURATION at 2; the code below
        // reads the name and duration by those positions.
        final Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        final List<String> musicList = new ArrayList<>();
        final String[] projection = {MediaStore.Audio.AudioColumns.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};

        // Sorting by lowercased title makes the order ignore case, and list positions equal cursor
        // positions because both follow this order.
        @SuppressLint("Recycle") final Cursor musicRing = (getContext().getContentResolver()).query(musicUri, projection, null, null, "LOWER(title) ASC");

        musicRing.getCount();

        String durationFormatted;

        boolean isCorrect = false;

        while (musicRing.moveToNext()) {

            int seconds;
            int minutes;

            long durationLong = 0;
            int duration2 = 0;
            try {
                // Duration is read in milliseconds; a value that is missing or not an integer
                // leaves 0, shown as "00:00".
                duration2 = Integer.parseInt(musicRing.getString(2));
            } catch (NumberFormatException ignored) {
            }
            durationLong = (long) duration2;
            // Converts milliseconds to minutes and seconds. Example: 245000 ms gives 4 minutes and
            // 5 seconds, shown as "04:05"; the modulo 60 drops whole hours, so 3725000 ms shows as
            // "02:05".
            minutes = (int) ((durationLong / (1000 * 60)) % 60);
            seconds = (int) (durationLong / 1000 % 60);

            // Pads single-digit minutes and seconds with a leading zero to keep the "mm:ss" shape.
            if (minutes < 10) {
                durationFormatted = "0" + minutes + ":";
            } else {
                durationFormatted = "" + minutes + ":";
            }
            if (seconds < 10) {
                durationFormatted += "0" + seconds;
            } else {
                durationFormatted += "" + seconds;
            }

            // The name and duration are joined with a newline so each list item shows two lines.
            musicList.add(musicRing.getString(0) + "\n" + durationFormatted);

            // remember the position of the stored music file
            if (storedPath.equals(musicRing.getString(musicRing.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)))) {
                // A match with the stored file path also sets musicPosition, so OK keeps that file
                // if nothing is tapped.
                selectedPosition = musicRing.getPosition();
                musicPosition = selectedPosition;
                isCorrect = true;
            }


        }

        if (isCorrect == false) selectedPosition = 0;

        CharSequence[] cs = new CharSequence[musicList.size()];

        for (int i = 0; i < musicList.size(); i++) {
            String item = musicList.get(i);

            SpannableString span = new SpannableString(item);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, item.length(), 0);

            cs[i] = span;
        }


        // Uses a separate dialog style from the ringtone and alarm pickers.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog3);

        builder.setCancelable(false);

        builder.setTitle("Choose a Music File")

                .setSingleChoiceItems(cs, selectedPosition, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Each tap releases the previous preview player and creates a new one
                        // before playing, so only one music preview plays at a time.
                        musicPosition = i;

                        musicRing.moveToPosition(musicPosition);
                        selectedRingtonePath = musicRing.getString(musicRing.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        String selectedPiece = musicRing.getString(musicRing.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        // Files that fail to load only print a stack trace; the tapped path is
                        // still stored.
                        musicPlayer = releasePlayer(musicPlayer);
                        musicPlayer = new MediaPlayer();
                        try {
                            playSource(selectedPiece, musicPlayer);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                })

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Reads the confirmed row back from the cursor to get its absolute path
                        // and its display name.
                        musicRing.moveToPosition(musicPosition);
                        selectedRingtonePath = musicRing.getString(musicRing.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        selectedRingtoneText.setText(musicRing.getString(musicRing.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));

                        selectedDisplayText = selectedRingtoneText.getText().toString();

                        musicDialogOpen = false;

                        // Marks the sound as custom music; ringtonePath receives the file path,
                        // while ringtoneUri keeps its earlier value.
                        ringtoneType = 3; // 3 = Custom Music
                        ringtonePath = selectedRingtonePath;

                        // Releases the preview player once the choice is confirmed.
                        musicPlayer = releasePlayer(musicPlayer);

                    }
                });

        alarmDialog = builder.show();


        ListView dialogItems = alarmDialog.getListView();
        dialogItems.setDivider(new ColorDrawable(ContextCompat.getColor(appContext, R.color.fab_material_yellow_pressed)));
        dialogItems.setDividerHeight(1);

        TextView tv = (TextView) alarmDialog.findViewById(R.id.alertTitle);

        tv.setTextColor(ContextCompat.getColor(appContext, R.color.fab_material_yellow_pressed));
        // The title here is set to 20sp, unlike the two system-sound pickers.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        AlarmListAdapter.setBoldFonts(getContext(), tv);

        Button positiveButton = alarmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(), positiveButton);

        alarmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = ((AlertDialog) alarmDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTypeface(null, Typeface.BOLD);
            }
        });

        // Returns the row that was checked when the dialog opened.
        return selectedPosition;


    }

    /**
     * Stops the player if it is playing and releases it, then returns null in every case, so
     * callers clear their field by assigning the result.
     */
    private MediaPlayer releasePlayer(MediaPlayer genericPlayer) {
        if (genericPlayer != null) {
            if (genericPlayer.isPlaying()) {
                genericPlayer.stop();
            }

            genericPlayer.release();
            genericPlayer = null;
        }
        return genericPlayer;
    }

    /**
     * Follows the MediaPlayer state order: reset back to idle, set the file path, prepare
     * synchronously, then start; calling start before prepare is not allowed by that state
     * machine.
     */
    private void playSource(String selectedPiece, MediaPlayer genericPlayer) throws IOException {

        genericPlayer.reset();
        genericPlayer.setDataSource(selectedPiece);
        genericPlayer.prepare();
        genericPlayer.start();

    }

    /*
     * Warns about alarms that clash with the one being saved, marks the chosen alarm sound on screen,
     * and turns picker state into values to save. The conflict warning walks four parallel lists
     * (titles, times, categories, criticality indexes) and builds one styled message with three spans
     * per entry. Pressing OK reads the until-date back from the date button's text, then calls
     * saveReminder with the realm, alarm and time that showConflictDialog stored, followed by
     * deleteReminderAndDismiss. Sound selection swaps button backgrounds and label colours so one of
     * the three sound options looks selected. Category and repeat-option lists are filled into fields
     * that the rest of the fragment reads.
     */


    private AlertDialog reminderDialog;
    /**
     * Both lists are rebuilt by loadCategories with GENERAL first. containsCategory checks names
     * against spinnerItems2.
     */
    private ArrayList<String> repeatOptions =new ArrayList<>();

    /**
     * Builds and shows a non-cancelable dialog listing every alarm in the parallel lists, then
     * waits for the user's choice. The realm, alarm and time are stored in fields first because
     * the OK listener runs later and reads them from there.
     */
    private void showConflictDialog(final Realm realm, final AlarmRecord alarm, final long addedTime) {
        confirmingConflict = true;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SpannableStringBuilder conflictsMessage = new SpannableStringBuilder();
        this.realm = realm;
        this.alarm = alarm;
        addedTime2 = addedTime;
        // Each entry becomes three spans appended in order: number with time and date, then
        // category, then title. The title span ends with a blank line that separates entries.
        for(int k = 0; k < alarmTimes.size(); k++){
            String title = titles.get(k);
            String category, category2;
            category = category2 = alarmCategories.get(k);
            int criticality = selectedIndexes.get(k);
            Date dateObj = new Date(alarmTimes.get(k));
            String theDate = dateFormat.format(dateObj);
            String theTime = timeFormat.format(dateObj);
            String baseMoreDetails="Time - "+theTime +", "+theDate;
            SpannableStringBuilder moreDetails=buildConflictItem(k,theTime,theDate,criticality);
            SpannableStringBuilder moreDetails2=buildCategorySpan(category);
            SpannableStringBuilder moreDetails3=buildTitleSpan(title);
            conflictsMessage.append(moreDetails);
            conflictsMessage.append(moreDetails2);
            conflictsMessage.append(moreDetails3);
        }
        conflictsMessage.append("\n\n"+"Do you want to proceed ?");
        android.support.v7.app.AlertDialog.Builder conflictBuilder =
                new android.support.v7.app.AlertDialog.Builder(getActivity(),R.style.MaterialThemeAlertDialog);
        // Not cancelable, so the dialog closes only through OK or Cancel, and both of those clear
        // confirmingConflict.
        conflictBuilder.setTitle("Conflicting alarms").setMessage(conflictsMessage).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmingConflict = false;
                        long dateInMillis = parseDateMillis();
                        // For reminderCount 3 the saved sound is the stored path rather than the
                        // earlier URI value.
                        if(reminderCount==3) {
                            selectedRingtoneUri=selectedRingtonePath;
                        }
                        saveReminder(MonthNames.this.realm, MonthNames.this.alarm, MonthNames.this.addedTime2, dateInMillis);
                        deleteReminderAndDismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmingConflict = false;
            }
        });
        // The title and button views exist only once show() has built the dialog, so the styling
        // below has to come after this call.
        conflictDialog = conflictBuilder.show();
        TextView alertTitle = (TextView) conflictDialog.findViewById(R.id.alertTitle);
        alertTitle.setTextColor(ContextCompat.getColor(appContext,R.color.fab_material_yellow_pressed));
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        AlarmListAdapter.setBoldFonts(getContext(), alertTitle);
        TextView[] dialogButtons=
                new TextView[]{conflictDialog.getButton(DialogInterface.BUTTON_POSITIVE), conflictDialog.getButton(DialogInterface.BUTTON_NEGATIVE)};
        AlarmListAdapter.setBoldFonts(getContext(),dialogButtons);
    }

    /**
     * Collects category names from stored records into two lists, removes duplicates, and rebuilds
     * both lists as GENERAL followed by the distinct names. Also resets categoryIndex and priority
     * to 0.
     */
    private void loadCategories() {
        spinnerItems2.clear();
        HashSet<String> categorySet = new HashSet<>();
        RealmResults<AlarmRecord> alarmRecordsforcategories;
        alarmRecordsforcategories = Realm.getDefaultInstance().where(AlarmRecord.class).notEqualTo("input", "!$&)@%*#^(SettingsRow").notEqualTo("input", "!$&)@%*#^(sortFilterRow").notEqualTo("category","GENERAL").notEqualTo("category","PHONE CALL").notEqualTo("category","QUICK ALARM").notEqualTo("category","SPEAKING ALARM").notEqualTo("category","ANNOUNCE TIME").findAll();
        if(alarmRecordsforcategories.size()>0) {
            for (int y1=0;y1<alarmRecordsforcategories.size();y1++) {
                spinnerItems2.add(alarmRecordsforcategories.get(y1).getCategory());
                spinnerItems.add(alarmRecordsforcategories.get(y1).getCategory());
            }
        }
        // The HashSet drops repeats, so the distinct names follow the set's iteration order, not
        // record order or alphabetical order.
        categorySet.addAll(spinnerItems2);
        spinnerItems2.clear();
        spinnerItems2.add("GENERAL");
        spinnerItems2.addAll(categorySet);
        // spinnerItems is cleared here, so the names added to it in the loop do not survive. Both
        // lists end with identical contents.
        spinnerItems.clear();
        spinnerItems.add("GENERAL");
        spinnerItems.addAll(categorySet);
        categoryIndex=0;
        priority=0;
    }

    /**
     * Appends 25 labels: 15 mins, 30 mins, 1 hour, then 2 through 23 hours. The list is never
     * cleared here, so each call adds another 25.
     */
    private void loadRepeatOptions() {
        repeatOptions.add("Every 15 mins");
        repeatOptions.add("Every 30 mins");
        repeatOptions.add("Every 1 hour");
        for(int y3 = 2; y3<24;y3++){
            repeatOptions.add("Every "+y3+" hours");
        }
    }

    /**
     * Trims the argument, then looks for an exact, case-sensitive match in spinnerItems2. A null
     * argument throws on trim.
     */
    private boolean containsCategory(String category) {
        category = category.trim();
        for(int i=0; i<spinnerItems2.size();i++) {
            if (category.equals(spinnerItems2.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * soundChoice 1 looks up a ringtone, 2 an alarm tone, and 3 a music file from external
     * storage. Each case shows the found item's name, gives its button the clicked background and
     * its label the selected colour, and resets the other two buttons and labels. Any other value
     * changes nothing.
     */
    private void highlightSoundChoice(int soundChoice,String title) {
        ArrayList<TextView> labels=new ArrayList<>();
        labels.add(alarmSoundLabel);
        labels.add(alarmSoundLabel2);
        labels.add(alarmFourLabel);
        int open=0;
        switch(soundChoice){
            case 1:
            case 2:
                // For choices 1 and 2 the raw title (a URI string) is shown first and then
                // replaced by the ringtone's display name below.
                selectedRingtoneText.setText(title);
            if(soundChoice==1){
                Uri ringtoneUri = Uri.parse(title);
                RingtoneManager ringtoneManager = new RingtoneManager(getActivity());
                ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
                Cursor ringtoneCursor = ringtoneManager.getCursor();
                // Scans every row and keeps the last one whose URI equals the parsed title. If
                // nothing matches, open stays 0 and the first ringtone's name is shown.
                while (ringtoneCursor.moveToNext()){
                    if (ringtoneUri.equals(ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()))){
                        open=ringtoneCursor.getPosition();
                    }
                }
                ringtoneCursor.moveToPosition(open);
                // Column 1 of the RingtoneManager cursor holds the ringtone's title.
                String alarmTitle=ringtoneCursor.getString(1);
                selectedRingtoneText.setText(alarmTitle);
                Drawable saveButtonBackground=ContextCompat.getDrawable(appContext, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton,saveButtonBackground);
                resetLabelColors(labels);
                    highlightLabel(alarmSoundLabel);
                    // One wrapped, tinted drawable object is set as the background of both
                    // unselected buttons.
                    saveButtonBackground=DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                    DrawableCompat.setTint(saveButtonBackground, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
                    AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton,saveButtonBackground);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton,saveButtonBackground);

            }else if(soundChoice==2){
                Uri ringtoneUri = Uri.parse(title);
                RingtoneManager ringtoneManager = new RingtoneManager(getActivity());
                ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
                Cursor ringtoneCursor = ringtoneManager.getCursor();
                while (ringtoneCursor.moveToNext()){
                    if (ringtoneUri.equals(ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()))){
                        open=ringtoneCursor.getPosition();
                    }
                }
                ringtoneCursor.moveToPosition(open);
                String alarmTitle=ringtoneCursor.getString(1);
                selectedRingtoneText.setText(alarmTitle);
                Drawable saveButtonBackground=ContextCompat.getDrawable(appContext, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton,saveButtonBackground);
                resetLabelColors(labels);
                highlightLabel(alarmSoundLabel2);
                saveButtonBackground=DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                DrawableCompat.setTint(saveButtonBackground, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton,saveButtonBackground);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton,saveButtonBackground);
            }
                break;

            // Here title is compared with the DATA column, so it is expected to be a file path
            // rather than a URI.
            case 3://Music File
                ContentResolver musicResolver2 = getActivity().getContentResolver();
                Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] projection2 = new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA};
                String sortOrder = "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC";
                Cursor audioCursor2 = musicResolver2.query(mediaUri, projection2, null, null, sortOrder);
                int open2=0;
                // A null title matches nothing, so row 0 of the title-sorted list is displayed.
                while (audioCursor2.moveToNext()){
                    if (title != null) {
                        if(title.equals(audioCursor2.getString(audioCursor2.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)))){
                            open2=audioCursor2.getPosition();
                        }
                    }
                }
                audioCursor2.moveToPosition(open2);
                selectedRingtoneText.setText(audioCursor2.getString(audioCursor2.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                Drawable saveButtonBackground=ContextCompat.getDrawable(appContext, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton,saveButtonBackground);
                resetLabelColors(labels);
                highlightLabel(alarmFourLabel);
                saveButtonBackground=DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                DrawableCompat.setTint(saveButtonBackground, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton,saveButtonBackground);
                AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton,saveButtonBackground);
                break;
        }
    }

    /**
     * Returns the last second of the date shown on alarmAddButton, in local time, or 0 when no
     * until-date is set.
     */
    private long parseDateMillis(){
        if(!untilADateSetFlag){
            return 0;
        } else {
            // button text is formatted as "dd MMM yyyy"
            String dateString = alarmAddButton.getText().toString();
            // For "05 Mar 2024", substring(7) gives "2024", substring(3,6) gives "Mar" (month 2),
            // and substring(0,2) gives "05" (day 5).
            int parsedYear = Integer.parseInt(dateString.substring(7).trim());
            int parsedMonth = 0;
            // An abbreviation not listed below leaves the month at 0, meaning January.
            switch (dateString.substring(3, 6)) {
                case "Jan":
                    parsedMonth = 0;
                    break;
                case "Feb":
                    parsedMonth = 1;
                    break;
                case "Mar":
                    parsedMonth = 2;
                    break;
                case "Apr":
                    parsedMonth = 3;
                    break;
                case "May":
                    parsedMonth = 4;
                    break;
                case "Jun":
                    parsedMonth = 5;
                    break;
                case "Jul":
                    parsedMonth = 6;
                    break;
                case "Aug":
                    parsedMonth = 7;
                    break;
                case "Sep":
                    parsedMonth = 8;
                    break;
                case "Oct":
                    parsedMonth = 9;
                    break;
                case "Nov":
                    parsedMonth = 10;
                    break;
                case "Dec":
                    parsedMonth = 11;
                    break;
            }
            int parsedDayOfMonth = Integer.parseInt(dateString.substring(0, 2));
            Calendar concretDate = Calendar.getInstance();
            concretDate.set(Calendar.YEAR, parsedYear);
            concretDate.set(Calendar.MONTH, parsedMonth);
            concretDate.set(Calendar.DAY_OF_MONTH, parsedDayOfMonth);
            // Setting 23:59:59 makes the chosen day itself fall inside the range. Milliseconds are
            // not set and keep the current instant's value.
            concretDate.set(Calendar.HOUR_OF_DAY,23);
            concretDate.set(Calendar.MINUTE,59);
            concretDate.set(Calendar.SECOND,59);
            return concretDate.getTimeInMillis();
        }
    }

    /**
     * Maps choices 1, 2 and 3 to their buttons. Any other value falls back to the first button.
     */
    private Button getSoundOptionButton(int soundChoice) {
        switch (soundChoice) {
            case 1:
                return alarmFourOptionButton;
            case 2:
                return alarmFiveOptionButton;
            case 3:
                return alarmSixOptionButton;
            default:
                return alarmFourOptionButton;
        }
    }

    /**
     * Passes the path on to pickMusicFile, substituting an empty string when the path is null.
     */
    private void applyTitle(String selectedRingtonePath) {
        if(selectedRingtonePath!=null) {
            pickMusicFile(selectedRingtonePath);
        }else{
            pickMusicFile("");
        }
    }

    /**
     * Sets every label in the list to the normal text colour. highlightLabel is then applied to
     * the one that should stand out.
     */
    private void resetLabelColors(ArrayList<TextView> list){
        for(int k = 0; k < list.size(); k++){
            list.get(k).setTextColor(ContextCompat.getColor
                    (getActivity(), R.color.colorDialogButtonsText));
        }
    }

    private void highlightLabel(TextView view){
        view.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.colorGroupButtonsSelected));
    }

    private void unhighlightLabel(TextView view){
        view.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.colorDialogButtonsText));
    }

    /**
     * Turns conflictAlert into milliseconds. For example, 4 gives 2 hours, which is 7,200,000 ms.
     * Values outside 0 to 8 return 0.
     */
    private long getIntervalMillis(){
        long repeatTime = 0;
        switch(conflictingAlarmsAlert){
            case 0:
                repeatTime = TimeUnit.MINUTES.toMillis(15);
                break;
            case 1:
                repeatTime = TimeUnit.MINUTES.toMillis(30);
                break;
            case 2:
                repeatTime = TimeUnit.MINUTES.toMillis(45);
                break;
            case 3:
                repeatTime = TimeUnit.HOURS.toMillis(1);
                break;
            case 4:
                repeatTime = TimeUnit.HOURS.toMillis(2);
                break;
            case 5:
                repeatTime = TimeUnit.HOURS.toMillis(3);
                break;
            case 6:
                repeatTime = TimeUnit.HOURS.toMillis(6);
                break;
            case 7:
                repeatTime = TimeUnit.HOURS.toMillis(12);
                break;
            case 8:
                repeatTime = TimeUnit.HOURS.toMillis(24);
                break;
        }
        return repeatTime;
    }

    /**
     * Builds the first line of one conflict entry. The zero-based index k is shown as k+1, and
     * criticality 0, 1 and 2 select the normal, low and urgent icons, with anything else falling
     * back to normal.
     */
    private SpannableStringBuilder buildConflictItem(int k,String theTime,String theDate,int criticality){
        // For k=0 this produces "1.\tLogo Time - 09:30, Date - 05 Mar 2024\n". All span offsets
        // below assume a one-digit number at the front.
        String criticalityString,criticality2=k+1+".";
        String criticality3="\t"+"Logo Time - "+theTime+", Date - "+theDate+"\n";
        criticalityString=criticality2+criticality3;
        SpannableStringBuilder moreDetails=new SpannableStringBuilder(criticalityString+"");
        Drawable drawable;
        int DEFAULT_IMAGE_DRAWABLE =R.drawable.criticality_normal;
        switch (criticality){
            case 0:
                DEFAULT_IMAGE_DRAWABLE=R.drawable.criticality_normal;
                break;
            case 1:
                DEFAULT_IMAGE_DRAWABLE=R.drawable.criticality_low;
                break;
            case 2:
                DEFAULT_IMAGE_DRAWABLE=R.drawable.criticality_urgent;
                break;
            default:
                DEFAULT_IMAGE_DRAWABLE=R.drawable.criticality_normal;
                break;
        }
        drawable = ContextCompat.getDrawable(appContext, DEFAULT_IMAGE_DRAWABLE);
        // The icon is drawn at 35 by 35 pixels.
        drawable.setBounds(0,0,35,35);
        // the criticality icon replaces the "Logo" placeholder
        ImageSpan symbol = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        moreDetails.setSpan(symbol, 3,7 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A tab stop 50 pixels in lines up the text after the number, and it matches the 50-pixel
        // rest-line margin set below.
        int x=50;moreDetails.setSpan(new TabStopSpan() {
            @Override
            public int getTabStop() {
                return x;
            }
        }, 0, moreDetails.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets traced on the example: 0 to 12 covers "1.\tLogo Time", 15 to 20 the time, 22 to
        // 26 "Date", and 29 to the end the date.
        moreDetails.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, 0);
        moreDetails.setSpan(new RelativeSizeSpan(1.1f), 0, 12, 0);
        moreDetails.setSpan(new RelativeSizeSpan(0.93f), 15,20, 0);
        moreDetails.setSpan(new StyleSpan(Typeface.BOLD), 22, 26, 0);
        moreDetails.setSpan(new RelativeSizeSpan(1.1f), 22,26, 0);
        moreDetails.setSpan(new RelativeSizeSpan(0.93f), 29,moreDetails.length(), 0);
        // indent wrapped lines to the tab stop
        moreDetails.setSpan(new LeadingMarginSpan.Standard(0,x), 0, moreDetails.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return moreDetails;
    }

    /**
     * Builds the second line of an entry, indented by two spaces and a tab. The 11 characters "
     * \tCategory" are bold and slightly larger, and the rest is smaller.
     */
    private SpannableStringBuilder buildCategorySpan(String category){
        String category2="",category3="  \tCategory";
        category2=category3+" - "+category+"\n";
        SpannableStringBuilder moreDetails=new SpannableStringBuilder(category2+"");
        int x=50;moreDetails.setSpan(new TabStopSpan() {
            @Override
            public int getTabStop() {
                return x;
            }
        }, 0, moreDetails.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moreDetails.setSpan(new StyleSpan(Typeface.BOLD),0, 11, 0);
        moreDetails.setSpan(new RelativeSizeSpan(1.1f), 0, 11, 0);
        moreDetails.setSpan(new RelativeSizeSpan(0.93f), 11,moreDetails.length(), 0);
        // indent wrapped lines to the tab stop
        moreDetails.setSpan(new LeadingMarginSpan.Standard(0,x), 0, moreDetails.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return moreDetails;
    }

    /**
     * Builds the last line of an entry. The first 8 characters "  \tTitle" are bold and enlarged,
     * the rest is italic and smaller, and the trailing double newline separates entries.
     */
    private SpannableStringBuilder buildTitleSpan(String title){
        String title2,title3="  \tTitle";
        title2=title3+" - "+title+"\n\n";
        SpannableStringBuilder moreDetails3=new SpannableStringBuilder(title2+"");
        int x=50;moreDetails3.setSpan(new TabStopSpan() {
            @Override
            public int getTabStop() {
                return x;
            }
        }, 0, moreDetails3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moreDetails3.setSpan(new StyleSpan(Typeface.BOLD),0, 8, 0);
        moreDetails3.setSpan(new RelativeSizeSpan(1.1f), 0, 8, 0);
        moreDetails3.setSpan(new StyleSpan(Typeface.ITALIC),8,moreDetails3.length(), 0);
        moreDetails3.setSpan(new RelativeSizeSpan(0.93f), 8,moreDetails3.length(), 0);
        // indent wrapped lines to the tab stop
        moreDetails3.setSpan(new LeadingMarginSpan.Standard(0,x), 0, moreDetails3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return moreDetails3;
    }

    /*
     * A dialog fragment for setting up an alarm or event, whose panels, tab colours and saved record
     * depend on the "inputCategory" string in arguments. updatePanelVisibility shows, hides or
     * enables the option containers once both time and date buttons hold chosen values. The special
     * categories PHONE CALL, QUICK ALARM, SPEAKING ALARM and ANNOUNCE TIME each get their own layout.
     * initTabColors sets the starting tab look, and updateTabSelection redraws it from statusTabs.
     * saveAlarm gathers the many fields into one eventStore.addEvent call. The three show*Dialog
     * helpers open non-cancelable info dialogs and raise a flag that stays set until their CLOSE
     * button is pressed.
     */



    private EditText categoryInput;
    private Button timeButton, cancelButton, saveButton;
    private ImageButton previousButton, infoButton, helpButton;

    private AlertDialog confirmDialog;
    private boolean fileDialogOpen, crescendoShown;


    private LinearLayout basicRepeatingContainer, alarmLayout, advancedPanel,categoryContainer,criticalityContainer,secondaryPanel;


    /**
     * Raw day flags; updatePanelVisibility copies a value of exactly 1 into the matching *Active
     * boolean.
     */
    private int dayFlagA=0, dayFlagB=0, dayFlagC=0, hour, minute;

    private boolean dayFlagAActive = false;
    private boolean dayFlagBActive = false;
    private boolean dayFlagCActive = false;


    /**
     * Picks the layout from the category in arguments and applies it only when the time/date
     * check below passes; otherwise no view is changed.
     */
    private void updatePanelVisibility() {
        boolean test=false;
        // test becomes true only for the four special categories, so the first branch below
        // handles every other category, including a missing one.
        if (arguments!=null&&arguments.getString("inputCategory")!=null)
            if ("PHONE CALL".equals(arguments.getString("inputCategory")) || "QUICK ALARM".equals(arguments.getString("inputCategory"))||"SPEAKING ALARM".equals(arguments.getString("inputCategory")) || "ANNOUNCE TIME".equals(arguments.getString("inputCategory")))
                test=true;


        if (timeButton.getText().toString() != "Time" && dateButton.getText().toString() != "Date") {

            if (!test) {
                // A normal category enables and fully shows every option container;
                // criticalityContainer only gets its alpha set here, and its enabled state is left
                // as it was.
                setEnabledRecursively(basicRepeatingContainer, true);
                basicRepeatingContainer.setAlpha(1);
                setEnabledRecursively(alarmLayout, true);
                alarmLayout.setAlpha(1);
                criticalityContainer.setAlpha(1);
                setEnabledRecursively(categoryContainer, true);
                categoryContainer.setAlpha(1);
                setEnabledRecursively(advancedPanel, true);
                advancedPanel.setAlpha(1);
            }else if ("PHONE CALL".equals(arguments.getString("inputCategory"))) {
                setEnabledRecursively(basicRepeatingContainer, true);
                basicRepeatingContainer.setAlpha(1);
                alarmLayout.setAlpha(1);


            }  else if ("QUICK ALARM".equals(arguments.getString("inputCategory"))) {

                // Alpha 0 hides the containers from view, but they still take up layout space and
                // are not disabled.
                basicRepeatingContainer.setAlpha(0);
                alarmLayout.setAlpha(0);

                // Swallow all touches so the scroll view cannot be scrolled
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });


            }else if ("SPEAKING ALARM".equals(arguments.getString("inputCategory"))){
                // SPEAKING ALARM keeps the repeating and advanced options but hides the alarm,
                // category and criticality sections.
                setEnabledRecursively(basicRepeatingContainer, true);
                basicRepeatingContainer.setAlpha(1);
                alarmLayout.setAlpha(0);
                categoryContainer.setAlpha(0);
                criticalityContainer.setAlpha(0);
                setEnabledRecursively(advancedPanel, true);
                advancedPanel.setAlpha(1);
            }else if ("ANNOUNCE TIME".equals(arguments.getString("inputCategory"))){
                // ANNOUNCE TIME is like SPEAKING ALARM except that the repeating container is
                // enabled while still set to alpha 0, so it stays enabled but invisible.
                setEnabledRecursively(basicRepeatingContainer, true);
                basicRepeatingContainer.setAlpha(0);
                alarmLayout.setAlpha(0);
                categoryContainer.setAlpha(0);
                criticalityContainer.setAlpha(0);
                setEnabledRecursively(advancedPanel, true);
                advancedPanel.setAlpha(1);
            }

            // The flags only switch on here: a later value other than 1 never resets an active
            // flag to false.
            if (dayFlagA == 1) dayFlagAActive = true;
            if (dayFlagB == 1) dayFlagBActive = true;
            if (dayFlagC == 1) dayFlagCActive = true;

        }
    }
    /**
     * Turns alarmType into the numeric typeDay code and saves one event that mixes the three
     * arguments with the fragment's current fields; the argument order must match what addEvent
     * expects.
     */
    public void saveAlarm(int dayFlagA2, int amount, int dayFlagC2) {
        int typeDay = 0;

        // A switch on a null String throws NullPointerException, so alarmType must be set before
        // saving; an unlisted value leaves typeDay at 0.
        switch (alarmType) {
            case "HourlyAlarm": typeDay = 1; break;
            case "DailyAlarm": typeDay = 2; break;
            // Example: "WeeklyAlarm" gives typeDay 3, and "Manual" gives 9.
            case "WeeklyAlarm": typeDay = 3; break;
            case "MonthlyAlarm": typeDay = 4; break;
            case "YearlyAlarm": typeDay = 5; break;
            case "DaysOfWeek": typeDay = 6; break;
            case "DaysOfMonth": typeDay = 7; break;
            case "MonthsOfYear": typeDay = 8; break;
            case "Manual": typeDay = 9; break;

        }

        String inputText = inputField.getText().toString();
        String categoryName= categoryInput.getText().toString();

        if (arguments!=null&&arguments.getString("inputCategory")!=null)
            if ("PHONE CALL".equals(arguments.getString("inputCategory")) ) {


                // For PHONE CALL the saved text is the number and the name joined by a colon, as
                // the other pickers build it, and the category is forced to "PHONE CALL".
                inputText = noteInput.getText() + ":"+locationInput.getText();
                categoryName="PHONE CALL";
            }

        // Store the event with all current settings
        eventStore.addEvent(
                addedTime,
                inputText,
                year,
                month,
                day,
                hour,
                minute,
                statusTabs,
                alarmDay,
                advancedOptionsAnimationStatus,
                advancedAnimationStatus,
                alarmType,
                repeatingAlarmType,
                timeSetFlag,
                true,
                typeDay,
                dayFlagA2,
                amount,
                dayFlagC2,
                manualRepeatCounter,
                manualRepeatUnitCounter,
                ringtoneType,
                ringtoneUri,
                ringtonePath,
                criticalityLevel,
                categoryName,
                priority,
                categorySpinnerOpen,
                spinnerItems,
                maxAlarmVolume,
                maxAlarmVolumeSwitch,
                alarmSnooze,
                alarmSnoozeSwitch,
                alarmVibrateSwitch,
                voiceSummarySwitch,
                alarmVolumeCrescendo,
                alarmVolumeCrescendoSwitch,
                unattendedAlarmsType,
                autoSnoozeLevel2,
                autoDismissLevel2,
                preAlertAlarm,
                preAlertAlarmSwitch,
                conflictingAlarmsAlert,
                conflictingAlarmsAlertSwitch
        );

    }
    /**
     * Sets the starting tab state: the save button is shown as selected, and closeButton2 is
     * disabled and dimmed to 40% opacity.
     */
    private void initTabColors() {
        Drawable bg_tabs_clicked_on = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_tabs_clicked_on);
        Drawable bg_tabs_clicked_off = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_tabs_clicked_off);

        // Gives the "on" drawable to saveButton and the "off" drawable to cancelButton, the same
        // pairing updateTabSelection uses when statusTabs is 0.
        AlarmScheduler.setBackgroundCompat(saveButton, bg_tabs_clicked_on);
        AlarmScheduler.setBackgroundCompat(cancelButton, bg_tabs_clicked_off);

        closeButton2.setEnabled(false);
        closeButton2.setAlpha(0.4f);
        // Default colours come first so that the category checks below can override them.
        previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));
        closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));

        if (arguments!=null&&arguments.getString("inputCategory")!=null) {
            // The two ifs are not chained with else, but a category string can match only one of
            // them, so at most one override runs.
            if ("SPEAKING ALARM".equals(arguments.getString("inputCategory"))) {

                previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_alarm_complete_without_alpha_pressed));
                closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_alarm_complete_without_alpha));

            }  if ("ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {

                previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha_pressed));
                closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha));

            }
        }

    }
    /**
     * Redraws the tab buttons and panels for statusTabs; any value other than 0 or 1 leaves every
     * view unchanged.
     */
    private void updateTabSelection() {
        Drawable bg_tabs_clicked_on = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_tabs_clicked_on);
        Drawable bg_tabs_clicked_off = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_tabs_clicked_off);
        if (statusTabs == 0) {


            // Tab 0 marks saveButton as the active tab, and tab 1 below swaps the two drawables.
            AlarmScheduler.setBackgroundCompat(saveButton, bg_tabs_clicked_on);
            AlarmScheduler.setBackgroundCompat(cancelButton, bg_tabs_clicked_off);



            // Tab 0 shows the reminder half and hides the settings half, as a tap on its tab does.
            secondaryPanel.setVisibility(View.VISIBLE);
            advancedPanel.setVisibility(View.GONE);

            previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));
            closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));

            if (arguments!=null&&arguments.getString("inputCategory")!=null) {
                // For the special categories the pressed/unpressed colour pair is assigned one way
                // for tab 0 and swapped for tab 1.
                if ("SPEAKING ALARM".equals(arguments.getString("inputCategory"))) {

                    previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_alarm_complete_without_alpha_pressed));
                    closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_alarm_complete_without_alpha));

                }  if ("ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {

                    previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha_pressed));
                    closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha));

                }
            }
        } else if (statusTabs == 1) {
            AlarmScheduler.setBackgroundCompat(saveButton, bg_tabs_clicked_off);
            AlarmScheduler.setBackgroundCompat(cancelButton, bg_tabs_clicked_on);

            secondaryPanel.setVisibility(View.GONE);
            advancedPanel.setVisibility(View.VISIBLE);

            closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorTabsPressesd));
            // On tab 1, previousButton gets the platform orange unless a special category
            // overrides it just below.
            previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.holo_orange_light));

            if (arguments!=null&&arguments.getString("inputCategory")!=null) {
                if ("SPEAKING ALARM".equals(arguments.getString("inputCategory"))) {

                    previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_alarm_complete_without_alpha));
                    closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_alarm_complete_without_alpha_pressed));

                }  if ("ANNOUNCE TIME".equals(arguments.getString("inputCategory"))) {

                    previousButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha));
                    closeButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_time_announce_without_alpha_pressed));

                }
            }
        }
    }

    /**
     * Applies a colour filter to the view's background, which must not be null or getBackground()
     * calls throw.
     */
    public static void adjustBrightness(View view)
    {
        ColorMatrix cmW =  new ColorMatrix();

        Log.d("Logging : Before "," - adjustBrightnessColor");
        float brightness=95;
        // A Drawable holds a single colour filter, so the filter set here is replaced by the
        // alphaFilter call below; both filters are built from the same cmW instance.
        view.getBackground().setColorFilter(ColorMatrixUtils.brightnessFilter(cmW, brightness));
        Log.d("Logging : After  "," - adjustBrightnessColor");

        // The value -23 is passed to ColorMatrixUtils.alphaFilter together with the cmW already
        // used for brightness.
        float alpha=-23;
        view.getBackground().setColorFilter(ColorMatrixUtils.alphaFilter(cmW, alpha));




    }
    /**
     * Same two-step filter as adjustBrightness, but with brightness 18 and alpha -58; the second
     * setColorFilter call again replaces the first.
     */
    public static void adjustContrast(View view) {

        ColorMatrix cmW =  new ColorMatrix();

        // Brightness
        float brightness=18;
        view.getBackground().setColorFilter(ColorMatrixUtils.brightnessFilter(cmW, brightness));

        // Opacity
        float alpha=-58;
        view.getBackground().setColorFilter(ColorMatrixUtils.alphaFilter(cmW, alpha));

    }

    /**
     * Shows the "Volume summary" info dialog; fileDialogOpen stays true from here until its CLOSE
     * button is pressed.
     */
    private void showVolumeSummaryDialog() {

        fileDialogOpen=true;

        AlertDialog.Builder alertDialogInfoBuilder = new AlertDialog.Builder(getActivity(),R.style.MaterialThemeAlertDialog );
        alertDialogInfoBuilder
                .setTitle("Volume summary")
                .setMessage("Wake up with a voice message giving you a summary of today's pending tasks/alarms, upon hitting \"Dismiss\" button.\n\nAvailable for repeating alarms only.")
                .setCancelable(false)
                .setPositiveButton("CLOSE",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        fileDialogOpen=false;

                    }
                });
        // Styling has to come after show(), because the dialog's title, message and button views
        // are only created then; before it getButton returns null.
        fileDialog = alertDialogInfoBuilder.show();

        TextView title = (TextView) fileDialog.findViewById(R.id.alertTitle);
        title.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        AlarmListAdapter.setBoldFonts(getContext(),title);

        // title_template is the dialog's title container, restyled here with a custom background
        // drawable.
        LinearLayout dialogTitle = (LinearLayout) fileDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(dialogTitle, ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));

        TextView textView = (TextView) fileDialog.findViewById(android.R.id.message);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(),textView);

        fileDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        ((AlertDialog) fileDialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));

        final Button positiveButton = ((AlertDialog) fileDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(),positiveButton);
    }
    /**
     * Same pattern as showVolumeSummaryDialog, but it shows the crescendo text and crescendoShown
     * tracks whether it is open.
     */
    private void showVolumeCrescendoDialog() {

        crescendoShown=true;

        AlertDialog.Builder alertDialogInfoBuilder = new AlertDialog.Builder(getActivity(),R.style.MaterialThemeAlertDialog );
        alertDialogInfoBuilder
                .setTitle("Volume crescendo")
                .setMessage("Volume will build up gradually over time.\n\neg:- Selecting a value of 10 minutes will cause volume to build up gradually from lowest to max volume over a period of 10 minutes ")
                .setCancelable(false)
                .setPositiveButton("CLOSE",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        crescendoShown=false;

                    }
                });
        // crescendoDialog keeps the shown instance so other code can reach it while crescendoShown
        // is true.
        crescendoDialog = alertDialogInfoBuilder.show();

        TextView title = (TextView) crescendoDialog.findViewById(R.id.alertTitle);
        title.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        AlarmListAdapter.setBoldFonts(getContext(),title);

        LinearLayout dialogTitle = (LinearLayout) crescendoDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(dialogTitle, ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));

        TextView textView = (TextView) crescendoDialog.findViewById(android.R.id.message);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(),textView);

        crescendoDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        ((AlertDialog) crescendoDialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));

        final Button positiveButton = ((AlertDialog) crescendoDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(),positiveButton);
    }
    /**
     * Shows the quick-alarm explanation, using alertDialogOpen as its open flag and alertDialog as
     * its handle.
     */
    private void showQuickAlarmDialog() {

        alertDialogOpen=true;

        AlertDialog.Builder alertDialogInfoBuilder = new AlertDialog.Builder(getActivity(),R.style.MaterialThemeAlertDialog );
        alertDialogInfoBuilder
                .setTitle("Quick alarm")
                .setMessage("Set up a basic, one time alarm/task.\n\nValues for volume, snooze, ringtone etc. will be picked up from \"Settings\". \n\nFor fully customizable alarm/task with repeating alarms option, use the other alarm option.")
                .setCancelable(false)
                .setPositiveButton("CLOSE",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        alertDialogOpen=false;

                    }
                });
        // show() builds and displays the dialog in one step; the styling below depends on views
        // that exist only after this call.
        alertDialog = alertDialogInfoBuilder.show();

        TextView title = (TextView) alertDialog.findViewById(R.id.alertTitle);
        title.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        AlarmListAdapter.setBoldFonts(getContext(),title);

        LinearLayout dialogTitle = (LinearLayout) alertDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(dialogTitle, ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));

        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(),textView);

        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));

        final Button positiveButton = ((AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(),positiveButton);
    }

    /*
     * Shows five read-only help dialogs about alarm options, and turns weekday, day-label and month
     * strings into small integers. Each dialog method follows the same order: it raises its open flag,
     * builds a themed AlertDialog with a single CLOSE button that cannot be cancelled, shows it, and
     * then restyles the title, the title bar, the message, the window background and the button. The
     * CLOSE listener lowers the same flag, so each flag stays true exactly while its dialog waits to
     * be closed. The three static converters share no state with the dialogs; each matches its
     * argument exactly and returns 0 for any string it does not list.
     */
    // Builders for the informational alert dialogs and static helpers that map day and month names to numbers.


    /**
     * Context from which every show method resolves colors and drawables, so it has to refer to a
     * live Context before any of those methods runs.
     */
    private Context appContext;
    private ImageButton closeButton;
    private TextView summaryText;

    /**
     * Open flags: each is set to true at the start of its show method and back to false only in
     * that dialog's CLOSE handler; alarmDialog2Open plays this role for the speaking alarm dialog.
     */
    private boolean unattendedDialogOpen, preAlertDialogOpen;
    /**
     * References to the shown dialogs, reassigned on every call so each points at the most recent
     * instance; the announce dialog is stored in alarmTypeDialog.
     */
    private AlertDialog unattendedDialog, preAlertDialog;


    /**
     * Explains the three unattended-alarm behaviours, each with a 30 second example, and keeps
     * unattendedDialogOpen true for as long as the dialog stays up.
     */
    private void showUnattendedAlarmsDialog(){
        unattendedDialogOpen = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);
        // The dialog cannot be cancelled, so the back key and touches outside it do not dismiss
        // it; pressing CLOSE is the only path that resets the flag.
        builder.setTitle("Unattended alarms")
                .setMessage("\"Default\":    Alarm will keep on ringing indefinitely until unattended i.e. until you don't press either snooze or dismiss button.\n\n"
                        + "\"Auto snooze\":    \neg: You choose a value of 30 seconds. \nIf alarm is unattended for more than 30 seconds, alarm will auto snooze(snoozes for a duration as specified for \"Snooze\" option)  \n\n"
                        + "\"Auto dismiss\":    \neg: You choose a value of 30 seconds. \nIf alarm is unattended for more than 30 seconds, alarm will auto dismiss.\n"
                        + "In case of a repeating alarm eg. \"Daily\" alarm, today's alarm will be auto dismissed, but future alarms will ring as usual")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        unattendedDialogOpen = false;
                    }
                });



        // show() both creates and displays the dialog; the view lookups below must come after it
        // because the title, message and button views exist only once the dialog has been created.
        unattendedDialog = builder.show();



        // alertTitle belongs to the support library's dialog layout; if the layout lacked that id,
        // findViewById would return null and the next call would throw.
        TextView textView = (TextView) unattendedDialog.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        // COMPLEX_UNIT_SP makes the 20-unit title size follow the user's font-scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        AlarmListAdapter.setBoldFonts(getContext(), textView);


        // The title bar is cast to LinearLayout, so the title_template view in the dialog layout
        // must be a LinearLayout or this cast throws ClassCastException.
        AlarmScheduler.setBackgroundCompat((LinearLayout)unattendedDialog.findViewById(R.id.title_template),
                ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));


        // android.R.id.message is the framework id of the body text set through setMessage.
        TextView textView2 = (TextView) unattendedDialog.findViewById(android.R.id.message);
        textView2.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(), textView2);

        unattendedDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        // The positive button is looked up twice, once to color it and once to hand it to
        // setBoldFonts; both lookups return the CLOSE button added by setPositiveButton.
        unattendedDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));
        Button buttonClose = unattendedDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(), buttonClose);

    }

    /**
     * Follows the same build, show and restyle sequence as the unattended dialog; its message
     * works one example: with an 8:00 alarm and a 30 minute value, the pre alert rings at 7:30.
     */
    private void showPreAlertDialog(){
        preAlertDialogOpen = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);
        builder.setTitle("Pre Alert Alarm")
                .setMessage("Will cause a pre alert alarm, prior to main alarm .\n\n"
                        + "eg:- You have set up an alarm at 8:00.\n"
                        + "Selecting a value of 30 mins will cause a pre alert alarm 30 mins prior to main alarm i.e. at 7:30")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        preAlertDialogOpen = false;
                    }
                });



        preAlertDialog = builder.show();



        TextView textView = (TextView) preAlertDialog.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        AlarmListAdapter.setBoldFonts(getContext(), textView);


        AlarmScheduler.setBackgroundCompat((LinearLayout)preAlertDialog.findViewById(R.id.title_template),
                ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));


        TextView textView2 = (TextView) preAlertDialog.findViewById(android.R.id.message);
        textView2.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(), textView2);

        preAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        preAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));
        Button buttonClose = preAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(), buttonClose);

    }

    /**
     * Open flags for the conflict and announce dialogs, following the same rule as the flags
     * above: set when the dialog is shown, cleared on CLOSE.
     */
    private boolean conflictShown, announceShown;
    private AlertDialog announceDialog;

    /**
     * Describes the conflict window as applied on both sides of the alarm time: a 30 minute value
     * around an 8:15 alarm covers 7:45 to 8:45.
     */
    private void showConflictingAlarmsDialog(){
        conflictShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);
        builder.setTitle("Conflicting alarms alert")
                .setMessage("While saving an alarm, you will be alerted if there are conflicting alarms.\n\n"
                        + "eg:- You have set up an alarm at 8:15. \nSelecting a value of 30 mins will alert you, if you have already set up alarms between 7:45 & 8:45 ")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        conflictShown = false;
                    }
                });



        conflictDialog2 = builder.show();



        TextView textView = (TextView) conflictDialog2.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        AlarmListAdapter.setBoldFonts(getContext(), textView);


        AlarmScheduler.setBackgroundCompat((LinearLayout)conflictDialog2.findViewById(R.id.title_template),
                ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));


        TextView textView2 = (TextView) conflictDialog2.findViewById(android.R.id.message);
        textView2.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(), textView2);

        conflictDialog2.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        conflictDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));
        Button buttonClose = conflictDialog2.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(), buttonClose);

    }

    /**
     * Announce-time help; the shown dialog is kept in alarmTypeDialog rather than announceDialog,
     * so any code that needs this instance must read alarmTypeDialog.
     */
    private void showAnnounceDialog(){
        announceShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);
        builder.setTitle("Announce time")
                .setMessage("Chimes with annoucement of time at recurring intervals of 15/30/ mins, 1/2/3/4/....22/23 hours")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        announceShown = false;
                    }
                });



        alarmTypeDialog = builder.show();



        TextView textView = (TextView) alarmTypeDialog.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        AlarmListAdapter.setBoldFonts(getContext(), textView);


        AlarmScheduler.setBackgroundCompat((LinearLayout)alarmTypeDialog.findViewById(R.id.title_template),
                ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));


        TextView textView2 = (TextView) alarmTypeDialog.findViewById(android.R.id.message);
        textView2.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(), textView2);

        alarmTypeDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        alarmTypeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));
        Button buttonClose = alarmTypeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(), buttonClose);
    }

    /**
     * Speaking alarm help, which also tells the user how to install English voice data for
     * text-to-speech; its open state is tracked in alarmDialog2Open.
     */
    private void showSpeakingAlarmDialog(){
        alarmDialog2Open = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);
        builder.setTitle("Speaking alarm")
                .setMessage("Wake up in the morning with an alarm, which speaks out your scheduled reminders for rest of the day.\n\n"
                        + "Just the kind of motivation one needs to get charged up & brace up for the challenges, one day at a time.\n\n"
                        + "If speech is not working, then install voice data for English language as follows : \n"
                        + "Go to Settings - Accessibility - TextToSpeech output - Select Google Text-to-speech engine - Install voice data - English(United States)")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alarmDialog2Open = false;
                    }
                });



        alarmDialog2 = builder.show();



        TextView textView = (TextView) alarmDialog2.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        AlarmListAdapter.setBoldFonts(getContext(), textView);


        AlarmScheduler.setBackgroundCompat((LinearLayout)alarmDialog2.findViewById(R.id.title_template),
                ContextCompat.getDrawable(appContext, R.drawable.alert_dialog_device_instructions_title_background));


        TextView textView2 = (TextView) alarmDialog2.findViewById(android.R.id.message);
        textView2.setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(getContext(), textView2);

        alarmDialog2.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        alarmDialog2.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.color_alert_dialog_close_button_color));
        Button buttonClose = alarmDialog2.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(getContext(), buttonClose);
    }

    /**
     * Maps an exact English weekday name to 1 for Monday through 7 for Sunday. The match is
     * case-sensitive, so "monday" or "Mon" returns the default 0. A switch on a String calls
     * hashCode on it, so a null argument throws NullPointerException. The numbering starts at
     * Monday, unlike java.util.Calendar, where SUNDAY is 1, so the values must be converted before
     * they are used with Calendar.
     */
    public static int weekdayNumber(String min){

        // No case assigns 0, so 0 is returned only for unmatched input and can serve as the
        // not-found result.
        int dayNumber = 0;

        switch(min){
            case "Monday" : dayNumber = 1;
                break;
            case "Tuesday" : dayNumber = 2;
                break;
            case "Wednesday" : dayNumber = 3;
                break;
            case "Thursday" : dayNumber = 4;
                break;
            case "Friday" : dayNumber = 5;
                break;
            case "Saturday" : dayNumber = 6;
                break;
            // Sunday comes last with 7, so the week runs from Monday at 1 to Sunday at 7.
            case "Sunday" : dayNumber = 7;
                break;
        }

        return dayNumber;
    }

    /**
     * Parses labels of the form DayN for N from 1 to 31: "Day12" returns 12, while "Day0",
     * "Day32", "day5" and "Day05" match no case and return 0. A null argument throws
     * NullPointerException, as in weekdayNumber.
     */
    public static int dayLabelNumber(String min){

        int dayNumber = 0;

        switch(min){
            case "Day1" : dayNumber = 1;
                break;
            case "Day2" : dayNumber = 2;
                break;
            case "Day3" : dayNumber = 3;
                break;
            case "Day4" : dayNumber = 4;
                break;
            case "Day5" : dayNumber = 5;
                break;
            case "Day6" : dayNumber = 6;
                break;
            case "Day7" : dayNumber = 7;
                break;
            case "Day8" : dayNumber = 8;
                break;
            case "Day9" : dayNumber = 9;
                break;
            case "Day10" : dayNumber = 10;
                break;
            case "Day11" : dayNumber = 11;
                break;
            case "Day12" : dayNumber = 12;
                break;
            case "Day13" : dayNumber = 13;
                break;
            case "Day14" : dayNumber = 14;
                break;
            case "Day15" : dayNumber = 15;
                break;
            case "Day16" : dayNumber = 16;
                break;
            case "Day17" : dayNumber = 17;
                break;
            case "Day18" : dayNumber = 18;
                break;
            case "Day19" : dayNumber = 19;
                break;
            case "Day20" : dayNumber = 20;
                break;
            case "Day21" : dayNumber = 21;
                break;
            case "Day22" : dayNumber = 22;
                break;
            case "Day23" : dayNumber = 23;
                break;
            case "Day24" : dayNumber = 24;
                break;
            case "Day25" : dayNumber = 25;
                break;
            case "Day26" : dayNumber = 26;
                break;
            case "Day27" : dayNumber = 27;
                break;
            case "Day28" : dayNumber = 28;
                break;
            case "Day29" : dayNumber = 29;
                break;
            case "Day30" : dayNumber = 30;
                break;
            case "Day31" : dayNumber = 31;
                break;
        }

        return dayNumber;
    }

    /**
     * Maps three-letter English month abbreviations to 1 for Jan through 12 for Dec; for example
     * "Sep" gives 9. Full names such as "September" and lowercase forms return 0. The result
     * starts at 1, so subtract 1 before passing it to the MONTH field of java.util.Calendar, which
     * starts at 0.
     */
    public static int monthNumber(String min){

        int number = 0;

        switch(min){
            case "Jan" : number = 1;
                break;
            case "Feb" : number = 2;
                break;
            case "Mar" : number = 3;
                break;
            case "Apr" : number = 4;
                break;
            case "May" : number = 5;
                break;
            case "Jun" : number = 6;
                break;
            case "Jul" : number = 7;
                break;
            case "Aug" : number = 8;
                break;
            case "Sep" : number = 9;
                break;
            case "Oct" : number = 10;
                break;
            case "Nov" : number = 11;
                break;
            case "Dec" : number = 12;
                break;
        }

        // 0 never names a month, so a caller can test for it to detect input that was not
        // recognised.
        return number;
    }

    /*
     * Builds the pieces of a reminder-options dialog. Day labels of the form DayN become ordinal
     * strings whose two-letter suffix is raised and shrunk, and three small Comparable wrappers let
     * such labels be sorted by an integer position. A contact chosen through an activity result fills
     * the note and location inputs, and the reminder defaults are copied from a single Realm settings
     * row. A spinner position maps to a pair of repeat counters and back again, such a pair maps to a
     * repeat interval in milliseconds, and time-window helpers use intervals to pick the next slot
     * within today's hours. A nested static dialog holds per-month button and selection state for
     * choosing months of the year.
     */
    /**
     * Holds the working copy of one reminder's options. loadSettings fills most of the int and boolean
     * fields from the settings row, decodeSpinnerIndex fills the two repeat counters, and
     * hasTimeLeftToday reads arguments, so those fields must be set before the methods that read them
     * run.
     */

    private TextView leftLabel, rightLabel;
    ArrayList<String> labelList = new ArrayList<>();
    ArrayList<Integer> indexList = new ArrayList<>();

    private LinearLayout monthsLayout;


    /**
     * Raises characters 1 and 2, the ordinal suffix of a one-digit day. For "1st", "st" is
     * superscripted at 75% size and "1" stays normal. The input needs at least three characters or
     * setSpan throws.
     */
    public static SpannableStringBuilder superscriptSingleDigit(String day) {

        // The builder is created from the text first, so the span ranges below refer to positions
        // in that text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(day);

        // start, end, flags
        spannableStringBuilder.setSpan(new SuperscriptSpan(), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // proportion, start, end, flags
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.75f), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }


    /**
     * Same as superscriptSingleDigit but shifted one place for two-digit days. For "21st",
     * characters 2 and 3 ("st") are raised and shrunk, and the input needs at least four
     * characters.
     */
    public static SpannableStringBuilder superscriptDoubleDigit(String day) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(day);

        spannableStringBuilder.setSpan(new SuperscriptSpan(), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // proportion, start, end, flags
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.75f), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;

    }


    /**
     * Maps "Day1" to "Day31" to styled ordinals, choosing the helper by digit count so the span
     * always covers just the suffix. For example, "Day23" becomes "23rd" with "rd" raised. A null
     * label throws NullPointerException from the string switch.
     */
    public static SpannableStringBuilder superscriptOrdinal(String dayLabel) {

        SpannableStringBuilder spannableStringBuilder;

        // Labels match exactly and case-sensitively, so "day1" or "Day01" fall through to the
        // default.
        switch (dayLabel) {

            case "Day1":
                spannableStringBuilder = superscriptSingleDigit("1st");
                break;

            case "Day2":
                spannableStringBuilder = superscriptSingleDigit("2nd");
                break;

            case "Day3":
                spannableStringBuilder = superscriptSingleDigit("3rd");
                break;

            case "Day4":
                spannableStringBuilder = superscriptSingleDigit("4th");
                break;

            case "Day5":
                spannableStringBuilder = superscriptSingleDigit("5th");
                break;

            case "Day6":
                spannableStringBuilder = superscriptSingleDigit("6th");
                break;

            case "Day7":
                spannableStringBuilder = superscriptSingleDigit("7th");
                break;

            case "Day8":
                spannableStringBuilder = superscriptSingleDigit("8th");
                break;

            case "Day9":
                spannableStringBuilder = superscriptSingleDigit("9th");
                break;

            case "Day10":
                spannableStringBuilder = superscriptDoubleDigit("10th");
                break;

            case "Day11":
                spannableStringBuilder = superscriptDoubleDigit("11th");
                break;

            case "Day12":
                spannableStringBuilder = superscriptDoubleDigit("12th");
                break;

            case "Day13":
                spannableStringBuilder = superscriptDoubleDigit("13th");
                break;

            case "Day14":
                spannableStringBuilder = superscriptDoubleDigit("14th");
                break;

            case "Day15":
                spannableStringBuilder = superscriptDoubleDigit("15th");
                break;

            case "Day16":
                spannableStringBuilder = superscriptDoubleDigit("16th");
                break;

            case "Day17":
                spannableStringBuilder = superscriptDoubleDigit("17th");
                break;

            case "Day18":
                spannableStringBuilder = superscriptDoubleDigit("18th");
                break;

            case "Day19":
                spannableStringBuilder = superscriptDoubleDigit("19th");
                break;

            case "Day20":
                spannableStringBuilder = superscriptDoubleDigit("20th");
                break;

            case "Day21":
                spannableStringBuilder = superscriptDoubleDigit("21st");
                break;

            case "Day22":
                spannableStringBuilder = superscriptDoubleDigit("22nd");
                break;

            case "Day23":
                spannableStringBuilder = superscriptDoubleDigit("23rd");
                break;

            case "Day24":
                spannableStringBuilder = superscriptDoubleDigit("24th");
                break;

            case "Day25":
                spannableStringBuilder = superscriptDoubleDigit("25th");
                break;

            case "Day26":
                spannableStringBuilder = superscriptDoubleDigit("26th");
                break;

            case "Day27":
                spannableStringBuilder = superscriptDoubleDigit("27th");
                break;

            case "Day28":
                spannableStringBuilder = superscriptDoubleDigit("28th");
                break;

            case "Day29":
                spannableStringBuilder = superscriptDoubleDigit("29th");
                break;

            case "Day30":
                spannableStringBuilder = superscriptDoubleDigit("30th");
                break;

            case "Day31":
                spannableStringBuilder = superscriptDoubleDigit("31st");
                break;

            // Any unknown label returns null rather than throwing, so callers must check the
            // result before displaying it.
            default:
                spannableStringBuilder = null;

        }

        return spannableStringBuilder;

    }







    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            switch (animationState) {

                case 0:
                     break;

                case 1:
                    break;

                case 2:
                    break;

                case 3:
                    break;

                case 4:
                    break;

                case 5:
                    break;

                case 6:
                    break;

                case 7:
                    break;

                case 8:
                    break;

                case 9:
                    break;

            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    };


    /**
     * Only a successful result carrying request code 45500 is acted on. Other codes with RESULT_OK
     * are ignored silently.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        getActivity();

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                // This is the only case, so the missing break cannot fall into other code.
                case 45500:

                    readPickedContact(data);

            }

        }

        else {

            // Any non-OK result, including the user backing out of the picker, only logs; the
            // input fields keep their previous text.
            Log.e("MainActivity", "Failed to pick contact");

        }

    }


    /**
     * Reads the first row of the picked contact's URI and copies its phone number into noteInput
     * and its display name into locationInput. locationInput is then made visible because it now
     * carries the contact name.
     */
    private void readPickedContact(Intent data) {

        try {

            Uri contactURI = data.getData();
            // The query passes a null projection, so every column comes back and the Phone column
            // indexes below can be found.
            Cursor cursor = getActivity().getContentResolver().query(contactURI, null, null, null, null);
            // The boolean result is not checked. On an empty cursor the getString calls throw, and
            // the catch below leaves the fields untouched.
            cursor.moveToFirst();

            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

            String number = cursor.getString(numberIndex);
            String name = cursor.getString(nameIndex);
            // Any failure before this line leaves both inputs unchanged. A failure after it cannot
            // happen, since only setText and setVisibility follow.
            noteInput.setText(number);
            locationInput.setText(name);
            locationInput.setVisibility(View.VISIBLE);

        } catch (Exception e) { e.printStackTrace(); }

    }

    /**
     * Copies reminder defaults from the one settings row into the fields. The row is found by its
     * fixed "input" key, and Realm's findFirst gives null if the row is absent, so the row must
     * already exist or the first getter throws.
     */
    private void loadSettings() {

        // Realm.getDefaultInstance is used here, so the Realm default configuration must be set up
        // before this runs.
        final AlarmRecord settingsRecord = Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        reminderCount = settingsRecord.getSelectedRingtoneType();
        selectedRingtoneUri = settingsRecord.getSelectedRingtoneUri();
        criticalityLevel2 = settingsRecord.getCriticalityLevel();
        // Shifted by one on load. For example, a stored 4 becomes 5 in this dialog.
        maxAlarmVolume = settingsRecord.getMaxAlarmVolume()+1;
        maxAlarmVolumeSwitch = settingsRecord.isMaxAlarmVolumeSwitch();
        alarmSnooze = settingsRecord.getAlarmSnooze();
        alarmSnoozeSwitch = settingsRecord.isAlarmSnoozeSwitch();
        alarmVibrateSwitch = settingsRecord.isAlarmVibrateSwitch();
        voiceSummarySwitch = settingsRecord.isVoiceSummarySwitch();
        alarmVolumeCrescendo = settingsRecord.getAlarmVolumeCrescendo();
        alarmVolumeCrescendoSwitch = settingsRecord.isAlarmVolumeCrescendoSwitch();
        unattendedAlarmsType2 = settingsRecord.getUnattendedAlarmsType();
        autoSnoozeLevel = settingsRecord.getUnattendedAlarmsAutoSnoozeLevel();
        autoDismissLevel = settingsRecord.getUnattendedAlarmsAutoDismissLevel();
        preAlertAlarm = settingsRecord.getPreAlertAlarm();
        // Not taken from the row, so every load starts with notification off.
        preAlertAlarmSwitch = false;
        conflictingAlarmsAlert = settingsRecord.getConflictingAlarmsAlert();
        // conflictAlert is loaded, but its on switch always starts false here.
        conflictingAlarmsAlertSwitch = false;

    }

    /**
     * Turns a spinner position into the repeat counter pair. Position 0 gives (0,0), 1 gives
     * (1,0), 2 gives (0,1), and any position n from 3 to 24 gives (n-2,1); for example, position 5
     * gives (3,1).
     */
    private void decodeSpinnerIndex(int index) {

        switch (index) {

            case 0:
                manualRepeatCounter = 0;
                manualRepeatUnitCounter = 0;
                break;

            case 1:
                manualRepeatCounter = 1;
                manualRepeatUnitCounter = 0;
                break;

            case 2:
                manualRepeatCounter = 0;
                manualRepeatUnitCounter = 1;
                break;

            // From here on the pattern is regular: the counter equals the index minus 2 and the
            // unit is 1, up to index 24 giving (22,1).
            case 3:
                manualRepeatCounter = 1;
                manualRepeatUnitCounter = 1;
                break;

            case 4:
                manualRepeatCounter = 2;
                manualRepeatUnitCounter = 1;
                break;

            case 5:
                manualRepeatCounter = 3;
                manualRepeatUnitCounter = 1;
                break;

            case 6:
                manualRepeatCounter = 4;
                manualRepeatUnitCounter = 1;
                break;

            case 7:
                manualRepeatCounter = 5;
                manualRepeatUnitCounter = 1;
                break;

            case 8:
                manualRepeatCounter = 6;
                manualRepeatUnitCounter = 1;
                break;

            case 9:
                manualRepeatCounter = 7;
                manualRepeatUnitCounter = 1;
                break;

            case 10:
                manualRepeatCounter = 8;
                manualRepeatUnitCounter = 1;
                break;

            case 11:
                manualRepeatCounter = 9;
                manualRepeatUnitCounter = 1;
                break;

            case 12:
                manualRepeatCounter = 10;
                manualRepeatUnitCounter = 1;
                break;

            case 13:
                manualRepeatCounter = 11;
                manualRepeatUnitCounter = 1;
                break;

            case 14:
                manualRepeatCounter = 12;
                manualRepeatUnitCounter = 1;
                break;

            case 15:
                manualRepeatCounter = 13;
                manualRepeatUnitCounter = 1;
                break;

            case 16:
                manualRepeatCounter = 14;
                manualRepeatUnitCounter = 1;
                break;

            case 17:
                manualRepeatCounter = 15;
                manualRepeatUnitCounter = 1;
                break;

            case 18:
                manualRepeatCounter = 16;
                manualRepeatUnitCounter = 1;
                break;

            case 19:
                manualRepeatCounter = 17;
                manualRepeatUnitCounter = 1;
                break;

            case 20:
                manualRepeatCounter = 18;
                manualRepeatUnitCounter = 1;
                break;

            case 21:
                manualRepeatCounter = 19;
                manualRepeatUnitCounter = 1;
                break;

            case 22:
                manualRepeatCounter = 20;
                manualRepeatUnitCounter = 1;
                break;

            case 23:
                manualRepeatCounter = 21;
                manualRepeatUnitCounter = 1;
                break;

            case 24:
                manualRepeatCounter = 22;
                manualRepeatUnitCounter = 1;
                break;

            // Negative or larger indexes fall back to (0,0), the same as position 0.
            default:
                manualRepeatCounter = 0;
                manualRepeatUnitCounter = 0;

        }

    }


    /**
     * Inverse of decodeSpinnerIndex, so decoding position i and then calling this reselects i for
     * every i from 0 to 24. Any pair not in that table selects position 0.
     */
    private void selectSpinnerFromIndexes() {

        if      (manualRepeatCounter == 0  && manualRepeatUnitCounter == 0) announceIntervalsSpinner.setSelection(0);
        else if (manualRepeatCounter == 1  && manualRepeatUnitCounter == 0) announceIntervalsSpinner.setSelection(1);
        else if (manualRepeatCounter == 0  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(2);
        else if (manualRepeatCounter == 1  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(3);
        else if (manualRepeatCounter == 2  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(4);
        else if (manualRepeatCounter == 3  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(5);
        else if (manualRepeatCounter == 4  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(6);
        else if (manualRepeatCounter == 5  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(7);
        else if (manualRepeatCounter == 6  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(8);
        else if (manualRepeatCounter == 7  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(9);
        else if (manualRepeatCounter == 8  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(10);
        else if (manualRepeatCounter == 9  && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(11);
        else if (manualRepeatCounter == 10 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(12);
        else if (manualRepeatCounter == 11 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(13);
        else if (manualRepeatCounter == 12 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(14);
        else if (manualRepeatCounter == 13 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(15);
        else if (manualRepeatCounter == 14 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(16);
        else if (manualRepeatCounter == 15 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(17);
        else if (manualRepeatCounter == 16 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(18);
        else if (manualRepeatCounter == 17 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(19);
        else if (manualRepeatCounter == 18 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(20);
        else if (manualRepeatCounter == 19 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(21);
        else if (manualRepeatCounter == 20 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(22);
        else if (manualRepeatCounter == 21 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(23);
        else if (manualRepeatCounter == 22 && manualRepeatUnitCounter == 1) announceIntervalsSpinner.setSelection(24);
        else announceIntervalsSpinner.setSelection(0);

    }



    /**
     * Returns true when the argument hour and minute today plus customInterval still fall before
     * 23:59:59 today. For example, 22:00 plus two hours reaches midnight, so it returns false,
     * while 22:00 plus one hour returns true.
     */
    private boolean hasTimeLeftToday(long customInterval) {

        long scheduledTime = customInterval;

        Calendar firstScheduledTime = Calendar.getInstance();
        firstScheduledTime.set(Calendar.HOUR_OF_DAY, (arguments.getInt("hour")));
        firstScheduledTime.set(Calendar.MINUTE, (arguments.getInt("minute")));
        firstScheduledTime.set(Calendar.SECOND, 0);
        // Both calendars start from the current instant, so only the fields set above change and
        // the date stays today.
        long firstScheduledTimeInMillis = firstScheduledTime.getTimeInMillis();

        Calendar lastScheduledTime = Calendar.getInstance();
        lastScheduledTime.set(Calendar.HOUR_OF_DAY, 23);
        lastScheduledTime.set(Calendar.MINUTE, 59);
        lastScheduledTime.set(Calendar.SECOND, 59);
        long lastScheduledTimeInMillis = lastScheduledTime.getTimeInMillis();

        // The comparison is strictly greater than zero, so a slot landing exactly on 23:59:59
        // counts as no time left.
        return ((lastScheduledTimeInMillis - (firstScheduledTimeInMillis + scheduledTime)) > 0);

    }

    /**
     * Finds the next alarm time inside today's window from startHour:startMinute to
     * stopHour:stopMinute:59, stepping from the start by interval. Before the window it returns
     * today's start. Inside the window it returns the first step at or after now, or tomorrow's
     * start if that step passes the end. After the window it returns tomorrow's start.
     */
    private static long nextScheduledTime(long interval, int startHour,
                                          int startMinute,
                                          int stopHour,
                                          int stopMinute) {

        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, startHour);
        start.set(Calendar.MINUTE, startMinute);
        start.set(Calendar.SECOND, 0);
        long startSlot = start.getTimeInMillis();
        Calendar stop = Calendar.getInstance();
        stop.set(Calendar.HOUR_OF_DAY, stopHour);
        stop.set(Calendar.MINUTE, stopMinute);
        stop.set(Calendar.SECOND, 59);
        long endSlot = stop.getTimeInMillis();
        // The first candidate is one interval after the start, so the start time itself is
        // returned only when now is before the window.
        long slot = startSlot + interval;
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        // Worked example: with a window of 09:00 to 17:00:59, an interval of one hour and now at
        // 10:30, the loop moves slot from 10:00 to 11:00, which is inside the window and is
        // returned. At 08:00 the result is 09:00 today, and at 18:00 it is 09:00 tomorrow.
        if (now < startSlot) return startSlot;
        else if ((now >= startSlot) && (now < endSlot)) {
            // Stepping stops at the first slot not before now, so a slot exactly equal to now is
            // returned as is.
            while (slot < now) {
                slot += interval;
            }
            // slot now in the future for today
            if (slot < endSlot) return slot;
            else {
                // slot now in future, but over day limit
                start.add(Calendar.DAY_OF_MONTH, 1);
                return start.getTimeInMillis();
            }
        } else if (now >= endSlot) {
            // time is after today's window, so set for start time next day
            start.add(Calendar.DAY_OF_MONTH, 1);
            return start.getTimeInMillis();
        } else {
            // just to make sure we always return something...
            start.add(Calendar.DAY_OF_MONTH, 1);
            return start.getTimeInMillis();
        }
    }


    /**
     * Both ends are built on today's date, with the stop at second 59, so a window must be more
     * than one minute long to return true. For example, 09:00 to 09:00 spans 59 seconds and gives
     * false, and 09:00 to 09:01 spans 119 seconds and gives true. A stop earlier than the start
     * gives a negative span and false.
     */
    private boolean isWindowLongerThanMinute(int startHour,
                                             int startMinute,
                                             int stopHour,
                                             int stopMinute) {


        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, startHour);
        start.set(Calendar.MINUTE, startMinute);
        start.set(Calendar.SECOND, 0);
        long startSlot = start.getTimeInMillis();


        Calendar stop = Calendar.getInstance();
        stop.set(Calendar.HOUR_OF_DAY, stopHour);
        stop.set(Calendar.MINUTE, stopMinute);
        // Setting second 59 makes the stop minute count as fully included in the window.
        stop.set(Calendar.SECOND, 59);
        long stopSlot = stop.getTimeInMillis();


        // MINUTE_IN_MILLIS is 60,000, and the comparison is strict, so a span of exactly one
        // minute does not count.
        return ((stopSlot - startSlot) > (MINUTE_IN_MILLIS));

    }


    // The voice summary row's label
    private void setupVoiceSummaryText() {
        textViewVoiceSummary.setText("Voice summary");
    }

    // Time format stored in the settings row: 0 is the 24 hour clock, 1 the 12 hour clock
    public static int loadStoredValue() {

        // Looks up the same fixed-key settings row as loadSettings. The row must exist, because
        // findFirst gives null otherwise and the getter call would throw.
        final AlarmRecord settingsRecord = Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        int announceCriticalityLevel = settingsRecord.getTimeFormat();
        return announceCriticalityLevel;

    }


    /**
     * Converts a repeat counter and unit into milliseconds. With unit 0, counter 0 gives 15
     * minutes and counter 1 gives 30. With unit 1, counter n from 0 to 22 gives (n+1) hours. Any
     * other pair gives 0.
     */
    public static long intervalMillis(int repeatInterval, int criticalityLevel) {

        long checkedInterval;

             // Worked example: (3,1) gives 240 minutes, or 14,400,000 ms, and (22,1) gives 1380
             // minutes. These are the same pairs decodeSpinnerIndex produces.
             if ((repeatInterval == 0) && (criticalityLevel == 0)) checkedInterval = 15 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 1) && (criticalityLevel == 0)) checkedInterval = 30 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 0) && (criticalityLevel == 1)) checkedInterval = 60 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 1) && (criticalityLevel == 1)) checkedInterval = 120 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 2) && (criticalityLevel == 1)) checkedInterval = 180 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 3) && (criticalityLevel == 1)) checkedInterval = 240 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 4) && (criticalityLevel == 1)) checkedInterval = 300 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 5) && (criticalityLevel == 1)) checkedInterval = 360 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 6) && (criticalityLevel == 1)) checkedInterval = 420 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 7) && (criticalityLevel == 1)) checkedInterval = 480 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 8) && (criticalityLevel == 1)) checkedInterval = 540 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 9) && (criticalityLevel == 1)) checkedInterval = 600 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 10) && (criticalityLevel == 1)) checkedInterval = 660 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 11) && (criticalityLevel == 1)) checkedInterval = 720 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 12) && (criticalityLevel == 1)) checkedInterval = 780 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 13) && (criticalityLevel == 1)) checkedInterval = 840 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 14) && (criticalityLevel == 1)) checkedInterval = 900 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 15) && (criticalityLevel == 1)) checkedInterval = 960 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 16) && (criticalityLevel == 1)) checkedInterval = 1020 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 17) && (criticalityLevel == 1)) checkedInterval = 1080 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 18) && (criticalityLevel == 1)) checkedInterval = 1140 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 19) && (criticalityLevel == 1)) checkedInterval = 1200 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 20) && (criticalityLevel == 1)) checkedInterval = 1260 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 21) && (criticalityLevel == 1)) checkedInterval = 1320 * MINUTE_IN_MILLIS;
        else if ((repeatInterval == 22) && (criticalityLevel == 1)) checkedInterval = 1380 * MINUTE_IN_MILLIS;
        else checkedInterval = 0;

        return checkedInterval;

    }


    /**
     * Takes a zero-based month number, matching the Calendar.MONTH numbering, where 0 is January
     * and 11 is December.
     */
    public static String monthAbbreviation(int monthNumber) {

        String date1;

        switch (monthNumber) {

            case 0:
                date1 = "Jan";
                break;

            case 1:
                date1 = "Feb";
                break;

            case 2:
                date1 = "Mar";
                break;

            case 3:
                date1 = "Apr";
                break;

            case 4:
                date1 = "May";
                break;

            case 5:
                date1 = "Jun";
                break;

            case 6:
                date1 = "Jul";
                break;

            case 7:
                date1 = "Aug";
                break;

            case 8:
                date1 = "Sep";
                break;

            case 9:
                date1 = "Oct";
                break;

            case 10:
                date1 = "Nov";
                break;

            case 11:
                date1 = "Dec";
                break;

            // Any month number outside 0 to 11 returns an empty string rather than throwing.
            default:
                date1 = "";


        }

        return date1;

    }



    /**
     * Zero counts as not positive.
     */
    private static boolean isPositive(int number) {

        return (number > 0);

    };

    /*
     * Lets the user pick the months of the year in which an alarm repeats, inside a dialog that
     * carries the whole alarm-editing state through without changing it. The outer MonthNames fragment
     * only declares view references, date formats, two animation listeners, a touch listener and a
     * comparable span wrapper. MonthsOfYearDialog reads every value from its arguments Bundle in
     * onViewCreated, seeds its month selection from a stored list, and routes every month tap through
     * one listener into setMonthSelected with a shared HashSet. Save hands everything back to the host
     * activity through onSave, but only while selectedMonthCount is nonzero. Cancel uses onCancel
     * instead, and Clear empties the set, the per-month flags and the count. The host activity must
     * implement both AlarmDeleteListener and DateRangeListener, because onAttach casts it to each
     * before any view exists.
     */
    /**
     * The static nested MonthsOfYearDialog has no reference to an instance of this class, so it cannot
     * reach these instance fields; its only use of MonthNames is the static call to monthAbbreviation.
     */


    private TextView hmsTextView;
    private ImageButton backButton;
    private ImageButton copyToMonthsButton;
    private ImageButton categoryButton;
    private Button preSelectedMonth;
    private Button newlySelectedMonth;
    private DatePicker untilDatePicker;
    private Button timePickerButton;
    private Button datePickerButton;
    private Button setRepeatingAlarmButton;
    private View actionBarView;
    private View topLineDivider;
    private View overlayView;
    private AlertDialog cancelDialog;
    private AlertDialog saveDialog;
    private AlertDialog secondAnimationDialog;
    private LinearLayout alarmsLayout_01;
    private LinearLayout alarmsLayout_02;
    private LinearLayout alarmsLayout_03;
    private LinearLayout inflatedView_timeDatePickerRA;
    private LinearLayout rootRepeatingAlarms;
    private LinearLayout unfoldBasicMonthsRA;
    private Button dismissButton;
    private Space yearsSpacer;
    private android.widget.Space daysSpacer;
    private TextView labelMonthlyRepeatingAlarms;
    private TextView labelDailyRepeatingAlarms;
    private TextView labelRepeatingAlarms;
    private TextView optionDefaultSelected;
    private TextView dividerMonthNamesAlarm;
    private LinearLayout unfoldWeeksDaysRA;
    private LinearLayout unfoldWeekdaysBasicRA;
    private LinearLayout unfoldWdaysFifthDay;
    private LinearLayout unfoldWdaysFirstDay;
    private LinearLayout unfoldAdvancedOptionsRA;
    private LinearLayout addConflictingRAs;
    private LinearLayout repeatingAlarmPackage;
    private LinearLayout alarmOverlayLayout;
    private LinearLayout addCopyLayout;
    private LinearLayout orConnector;
    private LinearLayout basicRepeatingAlarm;
    private LinearLayout advancedOptionsLayout;
    private LinearLayout addTomorrowButtonLayout;
    private SimpleDateFormat timeFormat;
    private Button ringtoneButton;
    private Button addRepeatingAlarmButton;
    private TextView startDateText;
    private TextView untilDateText;
    private Button cancelInputButton;
    private Button confirmInputButton;
    private Button clearInputButton;
    private Button tomorrowButton;
    private TextView titleText;
    private Button advancedOptionsButton;
    private boolean advancedOptionsFlag;
    private boolean timeSetFlagStatus;
    private AlertDialog inputDialog;
    private ImageButton saveAlarmButton;
    private ImageButton closeDialogButton;
    private EditText categoryEditText;
    private EditText locationAlarmEditText;
    /**
     * Both flags start false, and nothing in the code here sets them.
     */
    private boolean dirtyFlag = false;
    private boolean inputChangedFlag = false;
    /**
     * These lists are created with the fragment, so they are empty but never null until something
     * replaces them.
     */
    ArrayList<Long> addedTimes = new ArrayList<>();
    ArrayList<String> alarmTypeLabels = new ArrayList<>();
    ArrayList<Integer> repeatingDaysArray = new ArrayList<>();

    /**
     * Only onAnimationEnd has a body, and it just copies animationState into a local; the start
     * and repeat callbacks do nothing.
     */
    Animation.AnimationListener expandAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };

    /**
     * Same shape as expandAnimationListener: the end callback only reads animationState into a
     * local, and the other two callbacks are empty.
     */
    Animation.AnimationListener collapseAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };

    /**
     * Restores full opacity on every touch event, whether down, move or up.
     */
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setAlpha(1.0f);
            // Returning false leaves the event unconsumed, so the view's own click and press
            // handling still runs after the alpha reset.
            return false;
        }
    };

    /**
     * Static nested class, so unlike the inner Comparable wrappers it can be created without a
     * MonthNames instance and cannot read the outer fields. It carries its own copies of the alarm
     * options and one button and one selected flag per month.
     *
     * Static nested dialog that keeps its own copy of every alarm setting, because it cannot reach
     * the outer MonthNames instance. That state survives recreation only through the Bundle keys
     * written in onSaveInstanceState and read in onViewStateRestored.
     */
    // Dialog for picking the months of the year in which an alarm repeats.
    public static class MonthsOfYearDialog extends DialogFragment {

        private Context context;
        private int ringtoneIndex;

        AlarmDeleteListener dialogListener;
        com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.DateRangeListener alarmEditor;
        private ArrayList<String> monthEntries = new ArrayList<>();
        /**
         * Not initialised here, so it is null until something assigns it.
         */
        private ArrayList<String> pendingMonths;
        private int untilMonth, untilDay, untilYear, untilDatePreviousType;

        private TextView titleTextView;
        private TextView tipText;

        private Button monthLabelButton;
        private Button janButton, febButton, marButton, aprButton, mayButton, junButton, julButton, augButton, sepButton, octButton, novButton, decButton;
        /**
         * One flag per month button. Each pairs with the button of the same month on the line
         * above.
         */
        private boolean janSelected, febSelected, marSelected, aprSelected, maySelected, junSelected, julSelected, augSelected, sepSelected, octSelected, novSelected, decSelected;
        private int hour, minute, advancedAnimationStatus, statusTabs, basicAnimationStatus, advancedOptionsAnimationStatus;


        private Button clearButton;
        private ImageButton saveDataButton, cancelDialogButton;
        private boolean timeSetFlag, untilDateSetFlag ;

        private String button, inputCategory, input, monthFormatName;
        private long addedTime;
        private int year, month;
        private int manualRepeatCounter, counterArrayUnit;

        private boolean maxAlarmVolumeSwitch, alarmSnoozeSwitch, alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendoSwitch;
        private int alarmVolumeCrescendo, preAlertAlarm, autoSnoozeLevel, autoDismissLevel;
        private boolean preAlertAlarmSwitch, conflictingAlarmsAlertSwitch;
        private int advancedRepeatingAlarmType;
        /**
         * Set in onAttach to the host activity; it receives the full state when the user saves.
         */
        AlarmDeleteListener deleteListener;
        /**
         * The same host object as deleteListener, seen through the interface that receives
         * onCancel.
         */
        DateRangeListener dateRangeListener;
        /**
         * The empty initial list is replaced by the Bundle's value. getStringArrayList returns
         * null when the key is absent, so this may end up null.
         */
        private ArrayList<String> spinnerItems = new ArrayList<>();
        /**
         * The list form of the selection that is handed to onSave. It is rebuilt from
         * selectedMonthSet just before each save, and after a restore it is the same list object
         * as pendingMonths.
         */
        private ArrayList<String> selectedMonths = new ArrayList<>();
        /**
         * A HashSet, so the same month label is held at most once. Its iteration order is not
         * calendar order, so the list sent on save comes out in an unspecified month order.
         */
        private Set<String> selectedMonthSet = new HashSet<>();

        /**
         * Single click handler for all twelve month buttons, registered in onViewCreated.
         */
        private View.OnClickListener monthClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ids that are not one of the twelve month buttons fall through the switch and do
                // nothing.
                switch (v.getId()) {
                    case R.id.button_Jan:
                        // Each case passes the month's current flag value, the tapped view, the
                        // shared set and a three-letter label. That label is what ends up in
                        // selectedMonthSet and what Clear and restoreMonthSelections switch on, so
                        // the spellings must stay identical in all three switches.
                        setMonthSelected(janSelected, v, selectedMonthSet, "Jan");
                        break;
                    case R.id.button_Feb:
                        setMonthSelected(febSelected, v, selectedMonthSet, "Feb");
                        break;
                    case R.id.button_Mar:
                        setMonthSelected(marSelected, v, selectedMonthSet, "Mar");
                        break;
                    case R.id.button_Apr:
                        setMonthSelected(aprSelected, v, selectedMonthSet, "Apr");
                        break;
                    case R.id.button_May:
                        setMonthSelected(maySelected, v, selectedMonthSet, "May");
                        break;
                    case R.id.button_Jun:
                        setMonthSelected(junSelected, v, selectedMonthSet, "Jun");
                        break;
                    case R.id.button_Jul:
                        setMonthSelected(julSelected, v, selectedMonthSet, "Jul");
                        break;
                    case R.id.button_Aug:
                        setMonthSelected(augSelected, v, selectedMonthSet, "Aug");
                        break;
                    case R.id.button_Sep:
                        setMonthSelected(sepSelected, v, selectedMonthSet, "Sep");
                        break;
                    case R.id.button_Oct:
                        setMonthSelected(octSelected, v, selectedMonthSet, "Oct");
                        break;
                    case R.id.button_Nov:
                        setMonthSelected(novSelected, v, selectedMonthSet, "Nov");
                        break;
                    case R.id.button_Dec:
                        setMonthSelected(decSelected, v, selectedMonthSet, "Dec");
                        break;
                }
            }
        };

        /**
         * Shared by the save, cancel and clear buttons, and dispatched on the clicked view's id.
         */
        private View.OnClickListener actionClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {

                    case R.id.imageButton_monthsOfYear_saveData:

                        // Nothing is sent to the host while the count is zero; the user gets a
                        // toast instead and the dialog stays open.
                        if (selectedMonthCount != 0) {

                            // Clearing first means repeated saves do not pile up entries; without
                            // it, saving twice with {Jan, May} would send four labels.
                            selectedMonths.clear();
                            selectedMonths.addAll(selectedMonthSet);
                            // The arguments are positional, so their order must match the onSave
                            // parameter list exactly. The month list here is the set's contents,
                            // not the pending list from the arguments.
                            deleteListener.onSave(addedTime, input, year, month, day, hour, minute, statusTabs, basicAnimationStatus, advancedOptionsAnimationStatus, advancedAnimationStatus, button, flagRepeatingAlarmType, clickedFlag, selectedMonths, timeSetFlag, untilDateSetFlag, untilDatePreviousType, untilYear, untilMonth, untilDay, manualRepeatCounter, counterArrayUnit, ringtoneType, ringtoneUri, ringtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex, spinnerOpenStatus, spinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType, autoSnoozeLevel, autoDismissLevel, preAlertAlarm, preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);

                        } else {
                            // If monthLabelButton's text were "Mar", the toast would read "MAR" is
                            // already selected. Please select at least 1 more month.
                            Toast.makeText(context, "" + "\"" + monthLabelButton.getText().toString().toUpperCase() + "\"" + " " + "is already selected. Please select at least 1 more month.", Toast.LENGTH_SHORT).show();
                        }

                        break;

                    case R.id.imageButton_monthsOfYear_cancelDialog:

                        // The host always receives false for the until-date flag on cancel,
                        // whatever value came in through the arguments.
                        untilDateSetFlag = false;
                        // Unlike onSave, this call carries no button string, repeating-type flag,
                        // clicked flag or month list.
                        dateRangeListener.onCancel(addedTime, input, year, month, day, hour, minute, statusTabs, basicAnimationStatus, advancedOptionsAnimationStatus, advancedAnimationStatus, timeSetFlag, untilDateSetFlag, untilDatePreviousType, untilYear, untilMonth, untilDay, manualRepeatCounter, counterArrayUnit, ringtoneType, ringtoneUri, ringtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex, spinnerOpenStatus, spinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType, autoSnoozeLevel, autoDismissLevel, preAlertAlarm, preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);
                        break;

                    case R.id.button_Clear:

                        // Takes a snapshot of the set into a list so the loop can index it; the
                        // set itself is cleared only after the loop ends.
                        ArrayList<String> selectedMonthsList = new ArrayList<>(selectedMonthSet);

                        for (int i = 0; i < selectedMonthsList.size(); i++) {

                            String selectedMonth = selectedMonthsList.get(i);

                            // A label that is not one of the twelve is skipped here but still
                            // removed when the set is cleared below.
                            switch (selectedMonth) {

                                case "Jan":
                                    // Each selected month's button is passed to applySelectedStyle
                                    // with the context, and then its flag is set false.
                                    applySelectedStyle(context, janButton);
                                    janSelected = false;
                                    break;
                                case "Feb":
                                    applySelectedStyle(context, febButton);
                                    febSelected = false;
                                    break;
                                case "Mar":
                                    applySelectedStyle(context, marButton);
                                    marSelected = false;
                                    break;
                                case "Apr":
                                    applySelectedStyle(context, aprButton);
                                    aprSelected = false;
                                    break;
                                case "May":
                                    applySelectedStyle(context, mayButton);
                                    maySelected = false;
                                    break;
                                case "Jun":
                                    applySelectedStyle(context, junButton);
                                    junSelected = false;
                                    break;
                                case "Jul":
                                    applySelectedStyle(context, julButton);
                                    julSelected = false;
                                    break;
                                case "Aug":
                                    applySelectedStyle(context, augButton);
                                    augSelected = false;
                                    break;
                                case "Sep":
                                    applySelectedStyle(context, sepButton);
                                    sepSelected = false;
                                    break;
                                case "Oct":
                                    applySelectedStyle(context, octButton);
                                    octSelected = false;
                                    break;
                                case "Nov":
                                    applySelectedStyle(context, novButton);
                                    novSelected = false;
                                    break;
                                case "Dec":
                                    applySelectedStyle(context, decButton);
                                    decSelected = false;
                                    break;
                            }
                        }
                        // The set, the count and the clear button's look are reset together, so a
                        // save right after Clear is refused with the toast.
                        selectedMonthSet.clear();
                        selectedMonthCount = 0;
                        // Dims the clear button to 20% opacity; it stays clickable.
                        clearButton.setAlpha(0.2f);

                        break;
                }
            }
        };

        /**
         * Replays each stored label through setMonthSelected, using that month's button instead of
         * a tapped view, so a restore goes the same way as a tap. A label repeated in the list
         * triggers two calls for that month, and unknown labels are ignored.
         */
        private void restoreMonthSelections(ArrayList<String> pendingMonths) {

            for (int i = 0; i < pendingMonths.size(); i++) {

                String monthSelection = pendingMonths.get(i);

                switch (monthSelection) {

                    case "Jan":
                        setMonthSelected(janSelected, janButton, selectedMonthSet, "Jan");
                        break;
                    case "Feb":
                        setMonthSelected(febSelected, febButton, selectedMonthSet, "Feb");
                        break;
                    case "Mar":
                        setMonthSelected(marSelected, marButton, selectedMonthSet, "Mar");
                        break;
                    case "Apr":
                        setMonthSelected(aprSelected, aprButton, selectedMonthSet, "Apr");
                        break;
                    case "May":
                        setMonthSelected(maySelected, mayButton, selectedMonthSet, "May");
                        break;
                    case "Jun":
                        setMonthSelected(junSelected, junButton, selectedMonthSet, "Jun");
                        break;
                    case "Jul":
                        setMonthSelected(julSelected, julButton, selectedMonthSet, "Jul");
                        break;
                    case "Aug":
                        setMonthSelected(augSelected, augButton, selectedMonthSet, "Aug");
                        break;
                    case "Sep":
                        setMonthSelected(sepSelected, sepButton, selectedMonthSet, "Sep");
                        break;
                    case "Oct":
                        setMonthSelected(octSelected, octButton, selectedMonthSet, "Oct");
                        break;
                    case "Nov":
                        setMonthSelected(novSelected, novButton, selectedMonthSet, "Nov");
                        break;
                    case "Dec":
                        setMonthSelected(decSelected, decButton, selectedMonthSet, "Dec");
                        break;
                }
            }
        }

        /**
         * Runs before onViewCreated, so both listener fields are set by the time any button can be
         * clicked.
         */
        @Override
        public void onAttach(Context activity) {
            super.onAttach(activity);
            // The Context is cast to Activity and then to each interface. A host that is not an
            // Activity, or that lacks either interface, throws ClassCastException at attach time.
            Activity context = (Activity) activity;

            deleteListener = (AlarmDeleteListener) context;
            dateRangeListener = (DateRangeListener) context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            // Applies R.style.DialogTheme; setStyle takes effect only when called before the
            // dialog is created, which is why it runs in onCreate.
            setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // attachToRoot is false because the DialogFragment adds the returned view to its own
            // window.
            View view = inflater.inflate(R.layout.dialog_months_of_year, container, false);

            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Back presses and taps outside do not dismiss the dialog, so the user leaves through
            // the save or cancel buttons, which notify the host.
            setCancelable(false);


            //------------ The action bar views on the MOY dialog

            saveDataButton = (ImageButton) view.findViewById(R.id.imageButton_monthsOfYear_saveData);
            // The action-bar buttons are looked up here, and their click listener is attached only
            // after the month state has been restored.
            cancelDialogButton = (ImageButton) view.findViewById(R.id.imageButton_monthsOfYear_cancelDialog);
            titleTextView = (TextView) view.findViewById(R.id.tv_title);



            janButton = (Button) view.findViewById(R.id.button_Jan);
            febButton = (Button) view.findViewById(R.id.button_Feb);
            marButton = (Button) view.findViewById(R.id.button_Mar);
            aprButton = (Button) view.findViewById(R.id.button_Apr);

            mayButton = (Button) view.findViewById(R.id.button_May);
            junButton = (Button) view.findViewById(R.id.button_Jun);
            julButton = (Button) view.findViewById(R.id.button_Jul);
            augButton = (Button) view.findViewById(R.id.button_Aug);

            sepButton = (Button) view.findViewById(R.id.button_Sep);
            octButton = (Button) view.findViewById(R.id.button_Oct);
            novButton = (Button) view.findViewById(R.id.button_Nov);
            decButton = (Button) view.findViewById(R.id.button_Dec);

            clearButton = (Button) view.findViewById(R.id.button_Clear);

            tipText = (TextView) view.findViewById(R.id.textView_tip_moy_alarms);
            // Sets the regular font on the tip text right after the lookup, while getActivity is
            // already available.
            AlarmListAdapter.setRegularFont(getActivity(), tipText);

            // All twelve month buttons share monthClickListener, which tells them apart by view
            // id.
            janButton.setOnClickListener(monthClickListener);
            febButton.setOnClickListener(monthClickListener);
            marButton.setOnClickListener(monthClickListener);
            aprButton.setOnClickListener(monthClickListener);

            mayButton.setOnClickListener(monthClickListener);
            junButton.setOnClickListener(monthClickListener);
            julButton.setOnClickListener(monthClickListener);
            augButton.setOnClickListener(monthClickListener);

            sepButton.setOnClickListener(monthClickListener);
            octButton.setOnClickListener(monthClickListener);
            novButton.setOnClickListener(monthClickListener);
            decButton.setOnClickListener(monthClickListener);


            // Clear and the save warning read this field, and neither can run until after this
            // method returns.
            context = getActivity();


            // The caller must supply arguments; getArguments returns null when none were set, and
            // the next line would then throw NullPointerException.
            Bundle bundle = this.getArguments();

            // Every key must match what the caller put in. Missing int keys read as 0, missing
            // booleans as false, and missing strings or lists as null.
            button = bundle.getString("button");
            flagRepeatingAlarmType = bundle.getInt("flag_repeating_alarm_type");

            addedTime = bundle.getLong("addedTime");
            input = bundle.getString("input");

            year = bundle.getInt("year");
            month = bundle.getInt("month");
            day = bundle.getInt("day");

            hour = bundle.getInt("hour");
            minute = bundle.getInt("minute");

            statusTabs = bundle.getInt("status_Tabs");
            basicAnimationStatus = bundle.getInt("animationStatus_BasicRA");
            advancedOptionsAnimationStatus = bundle.getInt("animationStatus_AdvancedOptions");
            advancedAnimationStatus = bundle.getInt("animationStatus_AdvancedRA");

            clickedFlag = bundle.getBoolean("months_of_year_clicked_flag");
            clickedMonths = bundle.getStringArrayList("list_months_of_year_clicked");

            timeSetFlag = bundle.getBoolean("timeSetFlag");
            untilDateSetFlag = bundle.getBoolean("untilADateSetFlag");
            untilDatePreviousType = bundle.getInt("untilADate_typeAlarm_previousDateSet");
            untilYear = bundle.getInt("yearUntilADate");
            untilMonth = bundle.getInt("monthUntilADate");
            untilDay = bundle.getInt("dayUntilADate");

            manualRepeatCounter = bundle.getInt("manual_repeating_alarm_counter");
            counterArrayUnit = bundle.getInt("counter_array_manual_repeating_alarm_unit");

            ringtoneType = bundle.getInt("selectedRingtoneType");
            ringtoneUri = bundle.getString("selectedRingtoneUri");
            ringtonePath = bundle.getString("selectedRingtonePath");

            criticalityLevel = bundle.getInt("criticalityLevel");
            inputCategory = bundle.getString("inputCategory");
            spinnerCategoryIndex = bundle.getInt("spinnerCategoryIndex");
            spinnerOpenStatus = bundle.getBoolean("spinnerOpenStatus");
            spinnerItems = bundle.getStringArrayList("list_spinnerItems");


            maxAlarmVolume = bundle.getInt("maxAlarmVolume");
            maxAlarmVolumeSwitch = bundle.getBoolean("maxAlarmVolumeSwitch");
            alarmSnooze = bundle.getInt("alarmSnooze");
            alarmSnoozeSwitch = bundle.getBoolean("alarmSnoozeSwitch");
            alarmVibrateSwitch = bundle.getBoolean("alarmVibrateSwitch");
            voiceSummarySwitch = bundle.getBoolean("voiceSummarySwitch");
            alarmVolumeCrescendo = bundle.getInt("alarmVolumeCrescendo");
            alarmVolumeCrescendoSwitch = bundle.getBoolean("alarmVolumeCrescendoSwitch");
            unattendedAlarmsType = bundle.getInt("unattendedAlarmsType");
            autoSnoozeLevel = bundle.getInt("unattendedAlarms_autoSnoozeLevel");
            autoDismissLevel = bundle.getInt("unattendedAlarms_autoDismissLevel");
            preAlertAlarm = bundle.getInt("preAlertAlarm");
            preAlertAlarmSwitch = bundle.getBoolean("preAlertAlarmSwitch");
            conflictingAlarmsAlert = bundle.getInt("conflictingAlarmsAlert");
            conflictingAlarmsAlertSwitch = bundle.getBoolean("conflictingAlarmsAlertSwitch");


            // The advanced-type value and the list below come from the same time/date-picker
            // state.
            advancedRepeatingAlarmType = bundle.getInt("advancedRepeatingAlarmType_timeDatePicker");
            // May be null, in which case both restore blocks below are skipped and selection
            // starts empty.
            pendingMonths = bundle.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker");


            // Kept for selectMonthButton, which is called after the listeners are wired.
            monthFormatName = bundle.getString("setMonthSimpleDateFormatMonthsOfYear");
            if (pendingMonths != null) {

                // After this assignment selectedMonths and pendingMonths are the same list. The
                // removal below therefore also shrinks the list that restoreMonthSelections and
                // the count adjustment see later.
                selectedMonths = pendingMonths;

                // Converts this dialog's own month number into a label to be matched against the
                // stored labels.
                String monthSet = MonthNames.monthAbbreviation(month);

                Iterator<String> iterator = selectedMonths.iterator();


                // The loop stops at the first match, so only one copy of this dialog's month is
                // removed. For example, if the month maps to "Mar", [Jan, Mar, May] becomes [Jan,
                // May].
                boolean currentMonthRemoved = false;

                // The dialog's own month is dropped from the restored selection
                while (iterator.hasNext() && currentMonthRemoved != true) {

                    if (monthSet.equals(iterator.next())) {

                        iterator.remove();
                        currentMonthRemoved = true;
                    }
                }

                // Seeds the set with the remaining labels, so the set already holds them before
                // restoreMonthSelections runs.
                selectedMonthSet.addAll(selectedMonths);
            }

            if (pendingMonths != null) {
                // Each remaining label goes through setMonthSelected with its own button. With
                // [Jan, May] that makes two calls.
                restoreMonthSelections(pendingMonths);
                // Uses the size after removal. With [Jan, May], 2 is subtracted from whatever
                // count the two setMonthSelected calls left.
                selectedMonthCount -= pendingMonths.size();
            }

            // The clicked flag read from the arguments decides what this restore step does.
            restoreMonthSelection(clickedFlag);



            // Wired only after the selection state has been rebuilt, so save and clear act on the
            // restored set.
            saveDataButton.setOnClickListener(actionClickListener);
            cancelDialogButton.setOnClickListener(actionClickListener);
            clearButton.setOnClickListener(actionClickListener);

            // Passes the month format name read from the arguments.
            selectMonthButton(monthFormatName);

            // Index 0 is the title and indexes 1 to 12 are January to December, giving 13 slots
            // and leaving none null.
            TextView[] viewList = new TextView[13];
            viewList[0] = titleTextView;
            viewList[1] = janButton;
            viewList[2] = febButton;
            viewList[3] = marButton;
            viewList[4] = aprButton;
            viewList[5] = mayButton;
            viewList[6] = junButton;
            viewList[7] = julButton;
            viewList[8] = augButton;
            viewList[9] = sepButton;
            viewList[10] = octButton;
            viewList[11] = novButton;
            viewList[12] = decButton;

            // Applies the regular font to the title and all twelve month buttons in a single call.
            AlarmListAdapter.setRegularFonts(getContext(), viewList);

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // Only calls through to super; all setup happens in onViewCreated.
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onResume() {
            // Only calls through to super; nothing is refreshed when the dialog resumes.
            super.onResume();
        }
        private int flagRepeatingAlarmType, day;
        /**
         * Number of extra months currently selected. Restoring resets it to 0 and then adds one
         * per replayed month, and a toggle replaces it with the result of updateSelectionCount.
         */
        private int selectedMonthCount = 0;
        private boolean clickedFlag, spinnerOpenStatus;

        /**
         * Receives the saved month list on restore. Month selection is then replayed from
         * selectedMonths, not from this list.
         */
        private ArrayList<String> clickedMonths = new ArrayList<>();

        private int ringtoneType, criticalityLevel, spinnerCategoryIndex, maxAlarmVolume, alarmSnooze, unattendedAlarmsType, conflictingAlarmsAlert;

        private String ringtoneUri, ringtonePath;

        /**
         * Runs after the dialog is attached, so getActivity() returns the host activity here. The
         * fragment tagged exactly "Add" is dismissed first, then dismissAddFragments closes every
         * remaining fragment whose tag begins with "Add".
         */
        @Override
        public void onStart()
        {
            super.onStart();
            Fragment addFragment = getActivity().getSupportFragmentManager().findFragmentByTag("Add");
            if (addFragment!=null){DialogFragment dialogFragment = (DialogFragment) addFragment;
            dialogFragment.dismiss();}
            dismissAddFragments();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Clearing first stops entries from an earlier save from piling up. After this line
            // selectedMonths mirrors selectedMonthSet exactly.
            selectedMonths.clear();
            selectedMonths.addAll(selectedMonthSet);
            outState.putString("bundleMOYButton", button);
            outState.putInt("bundleMOYFlag_repeating_alarm_type", flagRepeatingAlarmType);
            outState.putLong("bundleMOYAddedTime", addedTime);
            outState.putString("bundleMOYInput", input);
            outState.putInt("bundleMOYYear", year);
            outState.putInt("bundleMOYMonth", month);
            outState.putInt("bundleMOYDay", day);
            outState.putInt("bundleMOYHour", hour);
            outState.putInt("bundleMOYMinute", minute);
            outState.putInt("bundleMOYStatus_Tabs", statusTabs);
            outState.putInt("bundleMOYAnimationStatus_BasicRA", basicAnimationStatus);
            outState.putInt("bundleMOYAnimationStatus_AdvancedOptions", advancedOptionsAnimationStatus);
            outState.putInt("bundleMOYAnimationStatus_AdvancedRA", advancedAnimationStatus);
            outState.putBoolean("bundleMOYClickedFlag", clickedFlag);
            // Stored under this key and read back into clickedMonths, not into selectedMonths.
            outState.putStringArrayList("arrayList_months_of_year_clicked", selectedMonths);
            outState.putBoolean("bundleMOYTimeSetFlag", timeSetFlag);
            outState.putBoolean("bundleMOYUntilADateSetFlag", untilDateSetFlag);
            outState.putInt("bundleMOYUntilADate_typeAlarm_previousDateSet", untilDatePreviousType);
            outState.putInt("bundleMOYYearUntilADate", untilYear);
            outState.putInt("bundleMOYMonthUntilADate", untilMonth);
            outState.putInt("bundleMOYDayUntilADate", untilDay);
            outState.putInt("bundleMOYManual_repeating_alarm_counter", manualRepeatCounter);
            outState.putInt("bundleMOYCounter_array_manual_repeating_alarm_unit", counterArrayUnit);
            outState.putInt("bundleMOYSelectedRingtoneType", ringtoneType);
            outState.putString("bundleMOYSelectedRingtoneUri", ringtoneUri);
            outState.putString("bundleMOYSelectedRingtonePath", ringtonePath);
            outState.putInt("bundleMOYCriticalityLevel", criticalityLevel);
            outState.putString("bundleMOYInputCategory", inputCategory);
            outState.putInt("bundleMOYSpinnerCategoryIndex", spinnerCategoryIndex);
            outState.putBoolean("bundleMOYSpinnerOpenStatus", spinnerOpenStatus);
            outState.putStringArrayList("bundleMOYList_spinnerItems", spinnerItems);
            outState.putInt("bundleMOYMaxAlarmVolume", maxAlarmVolume);
            outState.putBoolean("bundleMOYMaxAlarmVolumeSwitch", maxAlarmVolumeSwitch);
            outState.putInt("bundleMOYAlarmSnooze", alarmSnooze);
            outState.putBoolean("bundleMOYAlarmSnoozeSwitch", alarmSnoozeSwitch);
            outState.putBoolean("bundleMOYAlarmVibrateSwitch", alarmVibrateSwitch);
            outState.putBoolean("bundleMOYVoiceSummarySwitch", voiceSummarySwitch);
            outState.putInt("bundleMOYAlarmVolumeCrescendo", alarmVolumeCrescendo);
            outState.putBoolean("bundleMOYAlarmVolumeCrescendoSwitch", alarmVolumeCrescendoSwitch);
            outState.putInt("bundleMOYUnattendedAlarmsType", unattendedAlarmsType);
            outState.putInt("bundleMOYUnattendedAlarms_autoSnoozeLevel", autoSnoozeLevel);
            outState.putInt("bundleMOYUnattendedAlarms_autoDismissLevel", autoDismissLevel);
            outState.putInt("bundleMOYPreAlertAlarm", preAlertAlarm);
            outState.putBoolean("bundleMOYPreAlertAlarmSwitch", preAlertAlarmSwitch);
            outState.putInt("bundleMOYConflictingAlarmsAlert", conflictingAlarmsAlert);
            outState.putBoolean("bundleMOYConflictingAlarmsAlertSwitch", conflictingAlarmsAlertSwitch);
        }

        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            if (savedInstanceState != null) {
                button = savedInstanceState.getString("bundleMOYButton");
                flagRepeatingAlarmType = savedInstanceState.getInt("bundleMOYFlag_repeating_alarm_type");
                addedTime = savedInstanceState.getLong("bundleMOYAddedTime");
                input = savedInstanceState.getString("bundleMOYInput");
                year = savedInstanceState.getInt("bundleMOYYear");
                month = savedInstanceState.getInt("bundleMOYMonth");
                day = savedInstanceState.getInt("bundleMOYDay");
                hour = savedInstanceState.getInt("bundleMOYHour");
                minute = savedInstanceState.getInt("bundleMOYMinute");
                statusTabs = savedInstanceState.getInt("bundleMOYStatus_Tabs");
                basicAnimationStatus = savedInstanceState.getInt("bundleMOYAnimationStatus_BasicRA");
                advancedOptionsAnimationStatus = savedInstanceState.getInt("bundleMOYAnimationStatus_AdvancedOptions");
                advancedAnimationStatus = savedInstanceState.getInt("bundleMOYAnimationStatus_AdvancedRA");
                this.clickedFlag = savedInstanceState.getBoolean("bundleMOYClickedFlag");
                // getStringArrayList returns null when the key is absent, so clickedMonths can
                // become null here.
                clickedMonths = savedInstanceState.getStringArrayList("arrayList_months_of_year_clicked");
                timeSetFlag = savedInstanceState.getBoolean("bundleMOYTimeSetFlag");
                untilDateSetFlag = savedInstanceState.getBoolean("bundleMOYUntilADateSetFlag");
                untilDatePreviousType = savedInstanceState.getInt("bundleMOYUntilADate_typeAlarm_previousDateSet");
                untilYear = savedInstanceState.getInt("bundleMOYYearUntilADate");
                untilMonth = savedInstanceState.getInt("bundleMOYMonthUntilADate");
                untilDay = savedInstanceState.getInt("bundleMOYDayUntilADate");
                manualRepeatCounter = savedInstanceState.getInt("bundleMOYManual_repeating_alarm_counter");
                counterArrayUnit = savedInstanceState.getInt("bundleMOYCounter_array_manual_repeating_alarm_unit");
                ringtoneType = savedInstanceState.getInt("bundleMOYSelectedRingtoneType");
                ringtoneUri = savedInstanceState.getString("bundleMOYSelectedRingtoneUri");
                ringtonePath = savedInstanceState.getString("bundleMOYSelectedRingtonePath");
                criticalityLevel = savedInstanceState.getInt("bundleMOYCriticalityLevel");
                inputCategory = savedInstanceState.getString("bundleMOYInputCategory");
                spinnerCategoryIndex = savedInstanceState.getInt("bundleMOYSpinnerCategoryIndex");
                spinnerOpenStatus = savedInstanceState.getBoolean("bundleMOYSpinnerOpenStatus");
                // Replaces the initialised empty list with whatever was saved, which can be null
                // if the key is missing.
                spinnerItems = savedInstanceState.getStringArrayList("bundleMOYList_spinnerItems");
                maxAlarmVolume = savedInstanceState.getInt("bundleMOYMaxAlarmVolume");
                maxAlarmVolumeSwitch = savedInstanceState.getBoolean("bundleMOYMaxAlarmVolumeSwitch");
                alarmSnooze = savedInstanceState.getInt("bundleMOYAlarmSnooze");
                alarmSnoozeSwitch = savedInstanceState.getBoolean("bundleMOYAlarmSnoozeSwitch");
                alarmVibrateSwitch = savedInstanceState.getBoolean("bundleMOYAlarmVibrateSwitch");
                voiceSummarySwitch = savedInstanceState.getBoolean("bundleMOYVoiceSummarySwitch");
                alarmVolumeCrescendo = savedInstanceState.getInt("bundleMOYAlarmVolumeCrescendo");
                alarmVolumeCrescendoSwitch = savedInstanceState.getBoolean("bundleMOYAlarmVolumeCrescendoSwitch");
                unattendedAlarmsType = savedInstanceState.getInt("bundleMOYUnattendedAlarmsType");
                autoSnoozeLevel = savedInstanceState.getInt("bundleMOYUnattendedAlarms_autoSnoozeLevel");
                autoDismissLevel = savedInstanceState.getInt("bundleMOYUnattendedAlarms_autoDismissLevel");
                preAlertAlarm = savedInstanceState.getInt("bundleMOYPreAlertAlarm");
                preAlertAlarmSwitch = savedInstanceState.getBoolean("bundleMOYPreAlertAlarmSwitch");
                conflictingAlarmsAlert = savedInstanceState.getInt("bundleMOYConflictingAlarmsAlert");
                conflictingAlarmsAlertSwitch = savedInstanceState.getBoolean("bundleMOYConflictingAlarmsAlertSwitch");

                // Reset before restoreMonthSelection adds one per replayed month. Without the
                // reset, a second restore would add its months on top of the old total.
                selectedMonthCount = 0;

                ArrayList<String> previousSet = new ArrayList<>();
                if (pendingMonths != null) {
                    // Assigns a reference, not a copy, so the removal below also changes
                    // pendingMonths.
                    selectedMonths = pendingMonths;
                    // The month the alarm itself falls in is not kept among the extra months.
                    String chosenMonth = monthAbbreviation(month);
                    // Removes through the iterator, which avoids ConcurrentModificationException,
                    // and the break stops after the first match. For example, [Jan, Mar, Mar] with
                    // chosen "Mar" becomes [Jan, Mar].
                    for (Iterator<String> iterator = selectedMonths.iterator(); iterator.hasNext(); ) {
                        String currentMonth = iterator.next();
                        if (chosenMonth.equals(currentMonth)) {
                            iterator.remove();
                            break;}
                    }
                    // The set receives only the months left after the alarm's own month is taken
                    // out.
                    selectedMonthSet.addAll(selectedMonths);
                }

                // Uses the clickedFlag just read from the Bundle, so the buttons are restyled only
                // when a month selection had been made before saving.
                restoreMonthSelection(this.clickedFlag);

            }
        }

        /**
         * Walks selectedMonths in list order. For each known abbreviation it sets that month's
         * boolean, styles its button, adds it to the set and increments the count. Strings that
         * match no case are skipped. The count follows list entries, not distinct months: a list
         * holding "Jan" twice adds 2 while the set holds one entry.
         */
        private void restoreMonthSelection(boolean clicked) {
            if (clicked) {
                for (int i = 0; i < selectedMonths.size(); i++) {
                    String monthName = selectedMonths.get(i);
                    switch (monthName) {
                        case "Jan":
                            janSelected = true;
                            styleMonthButton(janButton, monthName);
                            selectedMonthSet.add("Jan");
                            incrementSelectedMonths();
                            break;
                        case "Feb":
                            febSelected = true;
                            styleMonthButton(febButton, monthName);
                            selectedMonthSet.add("Feb");
                            incrementSelectedMonths();
                            break;
                        case "Mar":
                            marSelected = true;
                            styleMonthButton(marButton, monthName);
                            selectedMonthSet.add("Mar");
                            incrementSelectedMonths();
                            break;
                        case "Apr":
                            aprSelected = true;
                            styleMonthButton(aprButton, monthName);
                            selectedMonthSet.add("Apr");
                            incrementSelectedMonths();
                            break;
                        case "May":
                            maySelected = true;
                            styleMonthButton(mayButton, monthName);
                            selectedMonthSet.add("May");
                            incrementSelectedMonths();
                            break;
                        case "Jun":
                            junSelected = true;
                            styleMonthButton(junButton, monthName);
                            selectedMonthSet.add("Jun");
                            incrementSelectedMonths();
                            break;
                        case "Jul":
                            julSelected = true;
                            styleMonthButton(julButton, monthName);
                            selectedMonthSet.add("Jul");
                            incrementSelectedMonths();
                            break;
                        case "Aug":
                            augSelected = true;
                            styleMonthButton(augButton, monthName);
                            selectedMonthSet.add("Aug");
                            incrementSelectedMonths();
                            break;
                        case "Sep":
                            sepSelected = true;
                            styleMonthButton(sepButton, monthName);
                            selectedMonthSet.add("Sep");
                            incrementSelectedMonths();
                            break;
                        case "Oct":
                            octSelected = true;
                            styleMonthButton(octButton, monthName);
                            selectedMonthSet.add("Oct");
                            incrementSelectedMonths();
                            break;
                        case "Nov":
                            novSelected = true;
                            styleMonthButton(novButton, monthName);
                            selectedMonthSet.add("Nov");
                            incrementSelectedMonths();
                            break;
                        case "Dec":
                            decSelected = true;
                            styleMonthButton(decButton, monthName);
                            selectedMonthSet.add("Dec");
                            incrementSelectedMonths();
                            break;
                        default:
                            break;
                    }
                }
                // Called once after the loop, with the final count, rather than once for each
                // month.
                setButtonDimmed(selectedMonthCount, clearButton);
            }
        }

        /**
         * Applies applyUnselectedStyle to the given button using the dialog's context.
         */
        private void styleMonthButton(Button button, String monthName) {
            applyUnselectedStyle(context, button);
        }

        /**
         * Besides counting, this keeps clickedFlag true, so any month that is replayed marks the
         * selection as made.
         */
        private void incrementSelectedMonths() {
            selectedMonthCount++;
            clickedFlag = true;
        }

        /**
         * The order matters. styleRepeatButton returns the month's new state, updateSelectionCount
         * uses that state to give the new count, the month's boolean takes the same state, and
         * only then are clickedFlag and the clear button's dimming worked out from the final
         * count.
         */
        private void setMonthSelected(boolean selected, View view, Set<String> monthSet, String abbreviation) {
            boolean currentlySelected = styleRepeatButton(context, view, selected);
            selectedMonthCount = updateSelectionCount(currentlySelected, selectedMonthCount, monthSet, abbreviation, clearButton);
            switch (abbreviation) {
                case "Jan":
                    janSelected = currentlySelected;
                    break;
                case "Feb":
                    febSelected = currentlySelected;
                    break;
                case "Mar":
                    marSelected = currentlySelected;
                    break;
                case "Apr":
                    aprSelected = currentlySelected;
                    break;
                case "May":
                    maySelected = currentlySelected;
                    break;
                case "Jun":
                    junSelected = currentlySelected;
                    break;
                case "Jul":
                    julSelected = currentlySelected;
                    break;
                case "Aug":
                    augSelected = currentlySelected;
                    break;
                case "Sep":
                    sepSelected = currentlySelected;
                    break;
                case "Oct":
                    octSelected = currentlySelected;
                    break;
                case "Nov":
                    novSelected = currentlySelected;
                    break;
                case "Dec":
                    decSelected = currentlySelected;
                    break;
                default:
                    break;
            }
            // Recomputed from the count rather than set to true, so clearing the last month can
            // turn the flag back off.
            clickedFlag = isPositive(selectedMonthCount);
            setButtonDimmed(selectedMonthCount, clearButton);
        }

        // Marks the alarm's own month button as fixed: highlighted and not clickable.
        private void selectMonthButton(String abbr) {
            switch (abbr) {
                case "Jan":
                    monthLabelButton = janButton;
                    break;
                case "Feb":
                    monthLabelButton = febButton;
                    break;
                case "Mar":
                    monthLabelButton = marButton;
                    break;
                case "Apr":
                    monthLabelButton = aprButton;
                    break;
                case "May":
                    monthLabelButton = mayButton;
                    break;
                case "Jun":
                    monthLabelButton = junButton;
                    break;
                case "Jul":
                    monthLabelButton = julButton;
                    break;
                case "Aug":
                    monthLabelButton = augButton;
                    break;
                case "Sep":
                    monthLabelButton = sepButton;
                    break;
                case "Oct":
                    monthLabelButton = octButton;
                    break;
                case "Nov":
                    monthLabelButton = novButton;
                    break;
                case "Dec":
                    monthLabelButton = decButton;
                    break;
                default:
                    break;
            }
            // If abbr matches none of the twelve cases, monthLabelButton keeps whatever button it
            // held before this call.
            monthLabelButton.setTextColor(Color.WHITE);
            Drawable drawable = ContextCompat.getDrawable(context,
                    R.drawable.multiple_reapeating_button_background_clicked_on);
            AlarmScheduler.setBackgroundCompat(monthLabelButton, drawable);
            // Disabling the button stops the user from toggling the alarm's own month. This
            // matches restore, which removes that month from selectedMonths.
            monthLabelButton.setEnabled(false);
        }

        // Dismisses every open fragment whose tag starts with "Add".
        private void dismissAddFragments() {
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            ArrayList<Fragment> listFragmentsAdd = new ArrayList<>();
            // A null fragment list is treated as having no fragments.
            if (fragments != null) {
                // Entries that are null or have a null tag are skipped before the tag prefix is
                // tested.
                for (int i = 0; i < fragments.size(); ++i)
                    if (fragments.get(i) != null && fragments.get(i).getTag() != null &&
                            fragments.get(i).getTag().substring(0, 3).equals("Add"))
                        listFragmentsAdd.add(fragments.get(i));
            }
            if (!listFragmentsAdd.isEmpty()) {
                ArrayList<String> listDigits = new ArrayList<>();
                // Takes the part of each tag after its first three characters, for example "Add12"
                // gives "12".
                for (int i = 0; i < listFragmentsAdd.size(); ++i)
                    listDigits.add(listFragmentsAdd.get(i).getTag().substring(3));
                // Tag suffixes are sorted by their numeric value.
                Collections.sort(listDigits, new Comparator<String>() {
                    @Override
                    public int compare(String obj1, String obj2) {
                        return compareAsNumbers(obj1, obj2);
                    }
                    // Boxing both values and calling compareTo gives the same sign as
                    // Integer.compare, without the overflow risk of subtraction.
                    public int compareAsNumbers(String obj1, String obj2) {
                        return Integer.valueOf(Integer.parseInt(obj1)).compareTo(
                                Integer.valueOf(Integer.parseInt(obj2)));
                    }
                });
                ArrayList<String> listNamesTagsAdd = new ArrayList<>();
                for (int i = 0; i < listDigits.size(); ++i)
                    listNamesTagsAdd.add("Add" + listDigits.get(i));
                // Dismisses fragments in the order getFragments returned them, not in the sorted
                // numeric order.
                for (int i = 0; i < listFragmentsAdd.size(); ++i) {
                    DialogFragment addFragment = (DialogFragment) listFragmentsAdd
                            .get(i);
                    addFragment.dismiss();
                }
            }
        }
    }

    /*
     * Backs a repeating-alarm screen: an outer dialog fragment holding views, dialogs and parallel
     * lists, plus two static nested dialogs for picking months of the year and days of the month.
     * MonthsOfYearDialog tracks its choice three ways that must stay in step: one boolean per month,
     * the Set selectedMonthSet and the counter selectedMonthCount. It writes every alarm setting into
     * the Bundle under fixed keys and reads them back in onViewStateRestored, then replays the month
     * list to restyle the buttons and rebuild the count. On start it closes any open fragments tagged
     * "Add". SortableSpan and DayEntry let text be ordered by an int position.
     */
    /**
     * Outer dialog whose fields are mostly view and dialog handles, together with the lists and flags
     * that go with them.
     */

    private ImageButton prevButton;
    private ImageButton closeButton3;
    private TextView hintText, counterText;
    private Button addButton;
    private TextView dailyLabel;
    private Button example1Button,example2Button;
    private android.widget.Space day28Spacer;
    private View basicOptionsView;
    private Space dailySpacer;
    private TextView alarmOneView,alarmTwoView,alarmThreeView;
    private Button alarmOneButton,alarmTwoButton,alarmThreeButton,alarmFourButton;
    private LinearLayout basicLayout, advancedLayout;
    private LinearLayout conflictingAlarmsContainer;

    private LinearLayout dayRow2, dayRow3, dayRow4, dayRow5, dayRow6, dayRow7, dayRow8, dayRow9,
            dayRow10, dayRow11, dayRow12;
    private SimpleDateFormat dateFormat, dateFormat2;

    /**
     * Animation.AnimationListener requires all three callbacks, so both listeners implement them;
     * the repeat and start callbacks have empty bodies and only the end callback runs code.
     */
    Animation.AnimationListener firstAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = MonthNames.this.animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };
    // Restores full opacity on touch without consuming the event.
    View.OnTouchListener alphaResetTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.setAlpha(1.0F);
            return false;
        }
    };

    /*
     * Holds widget references for a reminder dialog that deals with repeat modes, alarms, sound and a
     * date range, and nests a separate day-of-month picker dialog. Both classes extend the support
     * library's DialogFragment. In DaysOfMonthDialog, each tap on one of 31 day buttons is routed by
     * its view ID to setDaySelected, together with that day's boolean flag and a "DayN" key. The
     * monthDays set is shared by every tap on the same dialog instance, so selections build up in it
     * for as long as that fragment lives.
     */
    /**
     * Outer dialog fragment; the shown members are fields only, so whatever fills them in lies in code
     * that lifecycle callbacks or other methods would provide.
     */


    /**
     * Keeps the AlertDialog so later code can reach its buttons and views after it has been built.
     */
    private AlertDialog dialog;

    private TextView repeatNameLabel;
    private Space space;
    private TextView sepaMonthText;
    private TextView sepaWeekText;
    private String endDateText;
    private Button customButton;
    private TextView alarmTwoLabel;
    private TextView alarmThreeLabel;
    private TextView alarmFiveLabel;
    private TextView alarmSixLabel;
    private TextView switchOneLabel;
    private TextView alarmUpperSoundLabel;
    private TextView alarmOneLabelTwo;
    private TextView alarmLowerSoundLabel;
    private TextView alarmSummaryText;

    /*
     * Provides a dialog fragment whose fields hold widgets, date formats and alarm state for an alarm
     * editor, plus a nested dialog where the user picks days of the month. The only behaviour shown is
     * in its listeners. A touch listener resets a view's opacity. The nested dialog's click listener
     * routes each press by view id: cancel sends all carried state back to `host`, save sends it plus
     * the picked days to `listener`, and clear resets every picked day button. The picked days live in
     * `pendingMonthSet` together with the counter `dayCount`, and save copies that set into
     * `pendingMonths` before the callback. Both callbacks take the same long list of arguments in a
     * fixed order, so the field values pass through this dialog unchanged.
     */
    private Space space3;
    private String text2;
    private String text3;

    private String text1;
    long savedTime;

    private boolean endSelected = false;

    private boolean flag3 = false;
    /**
     * These three lists start empty on every instance, because they are initialised at
     * construction.
     */
    ArrayList<Long> longItems = new ArrayList<>();
    ArrayList<String> stringItems = new ArrayList<>();
    ArrayList<Integer> integerItems = new ArrayList<>();

    Animation.AnimationListener secondAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        // As in the first listener, only onAnimationEnd has a body, and it reads the same
        // animationState value.
        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };

    // Restores full opacity on the touched view without consuming the event
    View.OnTouchListener fullAlphaTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The alpha is forced to 1.0 on every touch event, so a view that was dimmed, such as
            // one set to 0.2, becomes fully visible as soon as it is touched.
            view.setAlpha(1.0f);
            // Returning false leaves the event unconsumed, so the view's own touch handling and
            // any click listener still run after the alpha change.
            return false;
        }
    };

    /*
     * Defines a dialog fragment that holds the views, date formatters and alarm lists of a
     * repeat-and-alarm editor, a small label type ordered by an integer position, and a nested
     * days-of-month dialog. The nested dialog follows the fragment lifecycle: onAttach takes two
     * listener interfaces from the hosting activity, onCreate applies a dialog theme, and onCreateView
     * inflates the days-of-month layout. Its applyDayNames turns a list of "DayN" keys into one
     * setDaySelected call per recognised key. Each call passes that day's flag, that day's button, the
     * shared pending key set and the key itself.
     */
    /**
     * Most fields are widget references and display strings, and none is assigned in the code here, so
     * each stays null until set. Only alarmTimes and selectedIndexes are created with the object.
     */
    private Space headerSpace;
    private android.widget.Space footerSpace;
    private TextView timeView;
    private TextView repeatView;
    private TextView weeklyLabel;
    private Button dailyButton;
    private Button weeklyButton;
    private Button monthlyButton;
    private Button yearlyButton;
    private TextView monthlyLabel;
    private TextView yearlyLabel;
    private TextView startDateLabel;
    private TextView startTimeLabel;
    private TextView endDateLabel;
    private TextView endTimeLabel;
    private LinearLayout dailyRow;
    private LinearLayout weeklyRow;
    private LinearLayout monthlyRow;
    private LinearLayout yearlyRow;
    private LinearLayout customRow;
    private LinearLayout startRow;
    private LinearLayout endRow;
    private SimpleDateFormat dayFormat;
    private String repeatSummary;
    private TextView daysOfWeekText;
    private TextView daysOfMonthText;
    private TextView monthsOfYearText;
    private Button startDateButton;
    private Button startTimeButton;
    private Button endDateButton;
    private Button endTimeButton;
    private Button addAlarmButton;
    private Button repeatButton;
    private Button okButton;
    private TextView intervalText;
    private TextView intervalLabel;
    private TextView occurrencesText;
    private TextView occurrencesLabel;
    private TextView noteText;
    private LinearLayout intervalRow;
    private TextView emptyAlarmsText;
    /**
     * Created empty with the object, so it is non-null until reassigned. Being package-private,
     * other classes in this package can add to it.
     */
    ArrayList<Long> alarmTimes = new ArrayList<>();
    /**
     * Boxed Integer elements, so remove(int) removes by index while remove(Object) removes by
     * value. Keep the two apart when changing this list.
     */
    ArrayList<Integer> selectedIndexes = new ArrayList<>();

    /*
     * Builds dialog fragments for an alarm screen: the outer MonthNames holds view references, date
     * formats, working lists and shared animation and touch listeners, while the nested
     * DaysOfMonthDialog lets the user pick days of the month. In DaysOfMonthDialog, onViewCreated
     * binds 31 day buttons, the close, cancel and clear buttons and a tip label, then copies a large
     * arguments Bundle into fields. It then seeds the pending day list and its de-duplicating set, and
     * calls applyDayNames and restoreDaySelection. onStart calls showSelectedDays each time the dialog
     * becomes visible. onSaveInstanceState rebuilds the list from the set and writes every field out
     * under keys prefixed "bundleDOM".
     */
    /**
     * Outer dialog fragment; its shown code declares state plus the listeners below, and the nested
     * DaysOfMonthDialog does the visible work in this file.
     */

    private TextView headerText;
    private AlertDialog repeatDialog;
    private AlertDialog untilDateDialog;
    private LinearLayout advancedPanel2;
    private LinearLayout tabbedLayout;
    private Button calendarButton;
    /**
     * weeklySpacer uses the support-library Space while dailySpacer names android.widget.Space
     * explicitly, so the two fields hold different classes and are not interchangeable.
     */
    private Space weeklySpacer;
    private TextView biWeeklyLabel;
    private LinearLayout countDailyLayout;
    private LinearLayout countUpLayout;
    private LinearLayout dayRadioLayout;
    private LinearLayout monthRadioLayout;
    private LinearLayout alarmRow;
    private LinearLayout ringtoneLayout;
    private LinearLayout criticalityLayout;
    private LinearLayout crescendoLayout;
    private LinearLayout vibrateLayout;
    private LinearLayout preAlertLayout;
    private LinearLayout conflictingAlarmsLayout;
    private SimpleDateFormat fullMonthFormat;
    private String measurementUnits;
    private Button selectDateButton;
    private Button selectTimeButton;
    private TextView timerGuidanceText;
    private Button criticalityEmergencyButton;
    private Button editButton;
    private Button countUpButton;
    private Button resetToSystemButton;
    private Button stopwatchButton;
    private Button incrementCounterButton;
    /**
     * Package-private rather than private, so other classes in this package can read or set the
     * host and addedTime directly.
     */
    DateRangeListener host;
    private Button doneButton;
    private ImageButton minusButton;
    private ImageButton plusButton;
    /**
     * Both flags start explicitly false, so a fresh dialog treats time and date as not yet chosen
     * until code sets them.
     */
    private boolean timeSetFlag = false;

    // Animation stuff.
    Animation.AnimationListener expandListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Collapse counterpart of expandListener with the same shape: only onAnimationEnd has a body,
     * reading animationState.
     */
    Animation.AnimationListener collapseListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Static day-of-month counterpart to MonthsOfYearDialog. It has one boolean and one button for
     * each of days 1 to 31, a count, and the same set of alarm-setting fields.
     *
     * Declared static, so it has no reference to an enclosing MonthNames instance and cannot read
     * that fragment's fields. Android recreates fragments by reflection, which needs a public
     * static class with a no-argument constructor, as this one has by default.
     *
     * Each field below is handed unchanged to the host or listener callback, so the caller gets
     * back the same editor state it would otherwise lose when this dialog closes.
     *
     * Static nested, so it holds no hidden reference to a MonthNames instance. The framework can
     * then recreate it by itself after a configuration change.
     *
     * Declared static, so it keeps no reference to a MonthNames instance and reaches the outer
     * class only through its static methods, such as setButtonDimmed and applyUnselectedStyle.
     *
     * A static nested dialog, so it holds no reference to an outer MonthNames instance and needs
     * its own context and listener. It has one boolean per day of the month plus dayCount, and
     * toggleDay keeps all of them in step with the shared helpers.
     *
     * Static nested fragment, so the framework can re-create it from its class alone without an
     * outer MonthNames instance. It picks days of the month and carries every other alarm setting
     * through unchanged.
     */
    public static class DaysOfMonthDialog extends DialogFragment {
        private int statusTabs,basicAnimationStatus,advancedOptionsAnimationStatus,
                advancedRepeatAnimationStatus,manualRepeatCounter,year,month,day,hour,
                minute,untilYear,untilMonth,untilDay,untilDatePreviousType;
        private boolean daysClickedFlag, timeSetFlag, untilDateSetFlag, day19Selected, day20Selected, day21Selected, day22Selected, day23Selected, day24Selected, day25Selected, day26Selected, day27Selected, day28Selected, day29Selected, day30Selected, day31Selected;
        private Context appContext;
        private Button day1Button, day2Button, day3Button, day4Button, day5Button, day6Button,
                day7Button, day8Button,day9Button, day10Button, day11Button, day12Button, day13Button,
                day14Button, day15Button,day16Button, day17Button, day18Button,day19Button,day20Button
                ,day21Button,day22Button,day23Button, day24Button,day25Button,day26Button,day27Button
                ,day28Button,day29Button,day30Button,day31Button;

        private String buttonName;

        private int counterArrayUnit, ringtoneType, criticalityLevel, spinnerCategoryIndex, maxAlarmVolume,
                alarmSnooze, alarmVolumeCrescendo, unattendedAlarmsType, autoSnoozeLevel,
                autoDismissLevel, preAlertAlarm, conflictingAlarmsAlert, repeatingAlarmType;

        private boolean spinnerOpenStatus, maxAlarmVolumeSwitch, alarmSnoozeSwitch, alarmVibrateSwitch,
                voiceSummarySwitch, alarmVolumeCrescendoSwitch, preAlertAlarmSwitch,
                conflictingAlarmsAlertSwitch;

        private String inputText, inputCategory, ringtoneUri, ringtonePath;

        /**
         * Has no initializer, so it stays null until assigned. This differs from
         * MonthsOfYearDialog, whose spinnerItems starts as an empty list.
         */
        private ArrayList<String> spinnerItems;

        private Button clearAllDaysButton;
        private TextView summaryText2;
        private ImageButton closeButton;
        private ImageButton cancelButton;
        AlarmActionListener listener;
        private TextView titleTextView;
        private long addedTime;

        /**
         * Follows the same pattern as the month dialog: the list is what gets saved or replayed,
         * and the set holds each selected day at most once.
         */
        private ArrayList<String> selectedDays = new ArrayList<>();
        private Set<String> selectedDaySet = new HashSet<>();
        DateRangeListener host;
        private int advancedRepeatingAlarmType;
        /**
         * Null until assigned, like pendingMonths, so any code that reads it must check for null
         * first.
         */
        private ArrayList<String> pendingDays;

        /**
         * Collects the keys "Day1" to "Day31". Because it is a HashSet, adding the same key twice
         * leaves one entry, and iteration order does not follow day order. It starts empty on each
         * new instance.
         */
        private Set<String> pendingMonthSet = new HashSet<>();

        // Toggles the selection state of the tapped day-of-month button.
        private View.OnClickListener dayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dispatches on the resource ID of the clicked view. This listener only acts on
                // the 31 day buttons; any other view attached to it matches no case and the click
                // does nothing.
                switch (view.getId()){

                    case R.id.button_Day1:
                        // Trace for one tap: pressing button_Day1 passes the current value of
                        // day1Selected, the pressed view, the shared monthDays set and the key
                        // "Day1". Every other case follows the same pattern with its own number.
                        setDaySelected(day1Selected, view, pendingMonthSet, "Day1");
                        break;
                    case R.id.button_Day2:
                        setDaySelected(day2Selected, view, pendingMonthSet, "Day2");
                        break;
                    case R.id.button_Day3:
                        setDaySelected(day3Selected, view, pendingMonthSet, "Day3");
                        break;
                    case R.id.button_Day4:
                        setDaySelected(day4Selected, view, pendingMonthSet, "Day4");
                        break;
                    case R.id.button_Day5:
                        setDaySelected(day5Selected, view, pendingMonthSet, "Day5");
                        break;
                    case R.id.button_Day6:
                        setDaySelected(day6Selected, view, pendingMonthSet, "Day6");
                        break;
                    case R.id.button_Day7:
                        setDaySelected(day7Selected, view, pendingMonthSet, "Day7");
                        break;
                    case R.id.button_Day8:
                        setDaySelected(day8Selected, view, pendingMonthSet, "Day8");
                        break;
                    case R.id.button_Day9:
                        setDaySelected(day9Selected, view, pendingMonthSet, "Day9");
                        break;
                    case R.id.button_Day10:
                        setDaySelected(day10Selected, view, pendingMonthSet, "Day10");
                        break;
                    case R.id.button_Day11:
                        setDaySelected(day11Selected, view, pendingMonthSet, "Day11");
                        break;
                    case R.id.button_Day12:
                        setDaySelected(day12Selected, view, pendingMonthSet, "Day12");
                        break;
                    case R.id.button_Day13:
                        setDaySelected(day13Selected, view, pendingMonthSet, "Day13");
                        break;
                    case R.id.button_Day14:
                        setDaySelected(day14Selected, view, pendingMonthSet, "Day14");
                        break;
                    case R.id.button_Day15:
                        setDaySelected(day15Selected, view, pendingMonthSet, "Day15");
                        break;
                    case R.id.button_Day16:
                        setDaySelected(day16Selected, view, pendingMonthSet, "Day16");
                        break;
                    case R.id.button_Day17:
                        setDaySelected(day17Selected, view, pendingMonthSet, "Day17");
                        break;
                    case R.id.button_Day18:
                        setDaySelected(day18Selected, view, pendingMonthSet, "Day18");
                        break;
                    case R.id.button_Day19:
                        setDaySelected(day19Selected, view, pendingMonthSet, "Day19");
                        break;
                    case R.id.button_Day20:
                        setDaySelected(day20Selected, view, pendingMonthSet, "Day20");
                        break;
                    case R.id.button_Day21:
                        setDaySelected(day21Selected, view, pendingMonthSet, "Day21");
                        break;
                    case R.id.button_Day22:
                        setDaySelected(day22Selected, view, pendingMonthSet, "Day22");
                        break;
                    case R.id.button_Day23:
                        setDaySelected(day23Selected, view, pendingMonthSet, "Day23");
                        break;
                    case R.id.button_Day24:
                        setDaySelected(day24Selected, view, pendingMonthSet, "Day24");
                        break;
                    case R.id.button_Day25:
                        setDaySelected(day25Selected, view, pendingMonthSet, "Day25");
                        break;
                    case R.id.button_Day26:
                        setDaySelected(day26Selected, view, pendingMonthSet, "Day26");
                        break;
                    case R.id.button_Day27:
                        setDaySelected(day27Selected, view, pendingMonthSet, "Day27");
                        break;
                    case R.id.button_Day28:
                        setDaySelected(day28Selected, view, pendingMonthSet, "Day28");
                        break;
                    case R.id.button_Day29:
                        setDaySelected(day29Selected, view, pendingMonthSet, "Day29");
                        break;
                    case R.id.button_Day30:
                        setDaySelected(day30Selected, view, pendingMonthSet, "Day30");
                        break;
                    // Day 31 has a button and a key like every other day; nothing here checks
                    // whether the chosen month actually has that many days.
                    case R.id.button_Day31:
                        setDaySelected(day31Selected, view, pendingMonthSet, "Day31");
                       // Last case; with no default branch, any unknown ID simply exits the
                       // switch.
                       break;

                }

            }

        };

        private int selectedRingtoneType;
        private boolean isAlarmOn;

        /**
         * Each flag records whether its day is picked, and clear sets the flag back to false for
         * every key found in the pending set.
         */
        private boolean day1Selected = false;
        private boolean day2Selected = false;
        private boolean day3Selected = false;
        private boolean day4Selected = false;
        private boolean day5Selected = false;
        private boolean day6Selected = false;
        private boolean day7Selected = false;
        private boolean day8Selected = false;
        private boolean day9Selected = false;
        private boolean day10Selected = false;
        private boolean day11Selected = false;
        private boolean day12Selected = false;
        private boolean day13Selected = false;
        private boolean day14Selected = false;
        private boolean day15Selected = false;
        private boolean day16Selected = false;
        private boolean day17Selected = false;
        private boolean day18Selected = false;

        // Handles cancel, save and clearing of the picked days of the month
        private View.OnClickListener dayButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dispatch is by view id, and only three ids are handled, so a press on any other
                // view falls through and does nothing.
                switch (view.getId()) {


                    case R.id.imageButton_daysOfMonth_cancelDialog:
                        // The until-date flag is cleared before the callback, so the host always
                        // receives false here, whatever the flag held earlier.
                        untilADateSetFlag = false;

                        // The arguments are positional and must match the host method's parameter
                        // order exactly, so adding a carried field means editing this call and the
                        // save call together.
                        host.onDaysOfMonthCancelled(addedTime, inputText, savedYear, month, day, hour, minute, savedTabs, basicAnimationStatus, advancedOptionsAnimationStatus, advancedRepeatAnimationStatus,
                                timeSetFlag, untilADateSetFlag, untilADate_typeAlarm_previousDateSet, yearUntilADate, monthUntilADate, dayUntilADate, manual_repeating_alarm_counter
                        ,counter_array_manual_repeating_alarm_unit,selectedRingtoneType, selectedRingtoneUri,selectedRingtonePath,criticalityLevel, inputCategory,spinnerCategoryIndex,spinnerOpenStatus,spinnerItems,maxAlarmVolume, maxAlarmVolumeSwitch,alarmSnooze,  alarmSnoozeSwitch,alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch , unattendedAlarmsType, autoSnoozeLevel, autoDismissLevel, preAlertAlarm, isAlarmOn,conflictingAlarmsAlert,conflictingAlarmsAlertSwitch);

                        break;


                    case R.id.imageButton_daysOfMonth_saveData:

                        // When no day is picked the dialog shows a toast and stays open, and no
                        // callback fires. For example, pressing save right after a clear hits this
                        // branch because the clear left dayCount at 0.
                        if (dayCount == 0) {
                            Toast.makeText(appContext,
                                    "Please select at least 1 day of month", Toast.LENGTH_SHORT).show();
                        } else {
                            // Clearing first and then copying the set makes the list match the
                            // current picks exactly, with no entries kept from an earlier save.
                            // The order in the list follows the set's iteration order.
                            pendingMonths.clear();
                            pendingMonths.addAll(pendingMonthSet);
                            // Save passes four more arguments than cancel: buttonName,
                            // repeatingAlarmType, daysClickedFlag and the freshly filled
                            // pendingMonths.
                            listener.onDaysOfMonthSaved(addedTime, inputText, savedYear, month, day, hour, minute, savedTabs, basicAnimationStatus, advancedOptionsAnimationStatus, advancedRepeatAnimationStatus,buttonName ,
                            repeatingAlarmType,daysClickedFlag,pendingMonths,timeSetFlag, untilADateSetFlag, untilADate_typeAlarm_previousDateSet, yearUntilADate, monthUntilADate, dayUntilADate, manual_repeating_alarm_counter,counter_array_manual_repeating_alarm_unit,selectedRingtoneType
                                    , selectedRingtoneUri,selectedRingtonePath,criticalityLevel, inputCategory,spinnerCategoryIndex,spinnerOpenStatus,spinnerItems,maxAlarmVolume, maxAlarmVolumeSwitch,alarmSnooze,  alarmSnoozeSwitch,alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch , unattendedAlarmsType, autoSnoozeLevel, autoDismissLevel, preAlertAlarm, isAlarmOn,conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);

                        }


                        break;


                    case  R.id.button_Clear:

                        // Iterating over a copy keeps the loop independent of the set, which is
                        // emptied only after the loop ends. For example, with {"Day3","Day17"},
                        // day3Button and day17Button are restyled, their flags become false, and
                        // then the set is cleared.
                        ArrayList<String> keysToRemove = new ArrayList<>(pendingMonthSet);

                        for(int i=0; i<keysToRemove.size(); i++) {

                            // The switch matches exact key strings, so the order of the cases does
                            // not matter. A key that matches no case is skipped here but is still
                            // removed by the clear that follows the loop.
                            switch (keysToRemove.get(i)) {


                                case "Day10":

                                    // Each case passes the matching button to applySelectedStyle
                                    // and then resets that day's flag, so the button's look and
                                    // the flag change together.
                                    applySelectedStyle(appContext, day10Button);
                                    day10Selected = false;
                                    break;

                                case "Day1":


                                    // The same two steps, restyle then unflag, repeat for every
                                    // day key, and only the button and flag for that day change.
                                    applySelectedStyle(appContext, day1Button);

                                    day1Selected = false;
                                    break;

                                case "Day2":

                                    applySelectedStyle(appContext, day2Button);
                                    day2Selected = false;

                                    break;

                                case "Day3":

                                    applySelectedStyle(appContext, day3Button);
                                    day3Selected = false;

                                    break;

                                case "Day4":

                                    applySelectedStyle(appContext, day4Button);
                                    day4Selected = false;

                                    break;

                                case "Day5":

                                    applySelectedStyle(appContext, day5Button);
                                    day5Selected = false;

                                    break;

                                case "Day6":

                                    applySelectedStyle(appContext, day6Button);
                                    day6Selected = false;

                                    break;

                                case "Day7":

                                    applySelectedStyle(appContext, day7Button);
                                    day7Selected = false;

                                    break;

                                case "Day8":

                                    applySelectedStyle(appContext, day8Button);
                                    day8Selected = false;

                                    break;

                                case "Day9":

                                    applySelectedStyle(appContext, day9Button);
                                    day9Selected = false;

                                    break;

                                // The cases for Day11 to Day31 follow the same pattern, one key to
                                // one button and one flag.
                                case "Day11":

                                    applySelectedStyle(appContext, day11Button);
                                    day11Selected = false;

                                    break;

                                case "Day12":

                                    applySelectedStyle(appContext, day12Button);
                                    day12Selected = false;

                                    break;

                                case "Day13":

                                    applySelectedStyle(appContext, day13Button);
                                    day13Selected = false;

                                    break;

                                case "Day14":

                                    applySelectedStyle(appContext, day14Button);
                                    day14Selected = false;

                                    break;

                                case "Day15":

                                    applySelectedStyle(appContext, day15Button);
                                    day15Selected = false;

                                    break;

                                case "Day16":

                                    applySelectedStyle(appContext, day16Button);
                                    day16Selected = false;

                                    break;

                                case "Day17":

                                    applySelectedStyle(appContext, day17Button);
                                    day17Selected = false;

                                    break;

                                case "Day18":

                                    applySelectedStyle(appContext, day18Button);
                                    day18Selected = false;

                                    break;

                                case "Day19":

                                    applySelectedStyle(appContext, day19Button);
                                    day19Selected = false;

                                    break;

                                case "Day20":

                                    applySelectedStyle(appContext, day20Button);
                                    day20Selected = false;

                                    break;

                                case "Day21":

                                    applySelectedStyle(appContext, day21Button);
                                    day21Selected = false;

                                    break;

                                case "Day22":

                                    applySelectedStyle(appContext, day22Button);
                                    day22Selected = false;

                                    break;

                                case "Day23":

                                    applySelectedStyle(appContext, day23Button);
                                    day23Selected = false;

                                    break;

                                case "Day24":

                                    applySelectedStyle(appContext, day24Button);
                                    day24Selected = false;

                                    break;

                                case "Day25":

                                    applySelectedStyle(appContext, day25Button);
                                    day25Selected = false;

                                    break;

                                // Days 26 to 31 are handled the same way, even though not every
                                // month has them.
                                case "Day26":

                                    applySelectedStyle(appContext, day26Button);
                                    day26Selected = false;

                                    break;

                                case "Day27":

                                    applySelectedStyle(appContext, day27Button);
                                    day27Selected = false;

                                    break;

                                case "Day28":

                                    applySelectedStyle(appContext, day28Button);
                                    day28Selected = false;

                                    break;

                                case "Day29":

                                    applySelectedStyle(appContext, day29Button);
                                    day29Selected = false;

                                    break;

                                case "Day30":

                                    applySelectedStyle(appContext, day30Button);
                                    day30Selected = false;

                                    break;

                                case "Day31":

                                    applySelectedStyle(appContext, day31Button);
                                    day31Selected = false;

                                    break;

                            }
                        }
                        // The set, the counter and the clear button are reset only after every
                        // pending key has been handled. A following save then finds dayCount at 0
                        // and shows the toast.
                        pendingMonthSet.clear();
                        dayCount = 0;
                        // A 0.2 alpha leaves the clear button faint but still on screen; a touch
                        // listener that sets alpha to 1.0 would restore it.
                        clearAllDaysButton.setAlpha(0.2f);
                        break;
                }


            }
        };

        // Marks each "DayN" key of the list as selected on its day button.
        private void applyDayNames(ArrayList<String> arrayList) {
            // Keys are handled in list order. An empty list does nothing, and a null list throws
            // NullPointerException at size().
            for (int i = 0; i < arrayList.size(); i++) {
                String str = arrayList.get(i);
                // 65535 is Character.MAX_VALUE, used as a "no match" marker because a char cannot
                // hold -1. A key that matches none of the cases leaves c at this value, and the
                // second switch then does nothing for it.
                char c = 65535;
                // Switching on hashCode narrows to one case, and the equals check inside confirms
                // the exact text. A different string that happens to share a hash code therefore
                // falls through with c unchanged. Matching is case-sensitive, so "day1" or "Day32"
                // is ignored.
                switch (str.hashCode()) {
                    // Single-digit keys Day1 to Day9 map to c values 0 to 8. Each case only
                    // records c and leaves the real work to the second switch.
                    case 2122805:
                        if (str.equals("Day1")) {
                            c = 0;
                            break;
                        }
                        break;
                    case 2122806:
                        if (str.equals("Day2")) {
                            c = 1;
                            break;
                        }
                        break;
                    case 2122807:
                        if (str.equals("Day3")) {
                            c = 2;
                            break;
                        }
                        break;
                    case 2122808:
                        if (str.equals("Day4")) {
                            c = 3;
                            break;
                        }
                        break;
                    case 2122809:
                        if (str.equals("Day5")) {
                            c = 4;
                            break;
                        }
                        break;
                    case 2122810:
                        if (str.equals("Day6")) {
                            c = 5;
                            break;
                        }
                        break;
                    case 2122811:
                        if (str.equals("Day7")) {
                            c = 6;
                            break;
                        }
                        break;
                    case 2122812:
                        if (str.equals("Day8")) {
                            c = 7;
                            break;
                        }
                        break;
                    case 2122813:
                        if (str.equals("Day9")) {
                            c = 8;
                            break;
                        }
                        break;
                    // Two-digit keys Day10 to Day31 continue the numbering, so c always equals the
                    // day number minus one. For example, "Day10" gives 9 and "Day31" gives 30.
                    case 65807003:
                        if (str.equals("Day10")) {
                            c = 9;
                            break;
                        }
                        break;
                    case 65807004:
                        if (str.equals("Day11")) {
                            c = 10;
                            break;
                        }
                        break;
                    case 65807005:
                        if (str.equals("Day12")) {
                            c = 11;
                            break;
                        }
                        break;
                    case 65807006:
                        if (str.equals("Day13")) {
                            c = 12;
                            break;
                        }
                        break;
                    case 65807007:
                        if (str.equals("Day14")) {
                            c = 13;
                            break;
                        }
                        break;
                    case 65807008:
                        if (str.equals("Day15")) {
                            c = 14;
                            break;
                        }
                        break;
                    case 65807009:
                        if (str.equals("Day16")) {
                            c = 15;
                            break;
                        }
                        break;
                    case 65807010:
                        if (str.equals("Day17")) {
                            c = 16;
                            break;
                        }
                        break;
                    case 65807011:
                        if (str.equals("Day18")) {
                            c = 17;
                            break;
                        }
                        break;
                    case 65807012:
                        if (str.equals("Day19")) {
                            c = 18;
                            break;
                        }
                        break;
                    case 65807034:
                        if (str.equals("Day20")) {
                            c = 19;
                            break;
                        }
                        break;
                    case 65807035:
                        if (str.equals("Day21")) {
                            c = 20;
                            break;
                        }
                        break;
                    case 65807036:
                        if (str.equals("Day22")) {
                            c = 21;
                            break;
                        }
                        break;
                    case 65807037:
                        if (str.equals("Day23")) {
                            c = 22;
                            break;
                        }
                        break;
                    case 65807038:
                        if (str.equals("Day24")) {
                            c = 23;
                            break;
                        }
                        break;
                    case 65807039:
                        if (str.equals("Day25")) {
                            c = 24;
                            break;
                        }
                        break;
                    case 65807040:
                        if (str.equals("Day26")) {
                            c = 25;
                            break;
                        }
                        break;
                    case 65807041:
                        if (str.equals("Day27")) {
                            c = 26;
                            break;
                        }
                        break;
                    case 65807042:
                        if (str.equals("Day28")) {
                            c = 27;
                            break;
                        }
                        break;
                    case 65807043:
                        if (str.equals("Day29")) {
                            c = 28;
                            break;
                        }
                        break;
                    case 65807065:
                        if (str.equals("Day30")) {
                            c = 29;
                            break;
                        }
                        break;
                    case 65807066:
                        if (str.equals("Day31")) {
                            c = 30;
                            break;
                        }
                        break;
                }
                // Maps c back to the day's own flag and button. For example, "Day12" set c to 11,
                // so setDaySelected receives day12Selected, day12Button, the pending set and
                // "Day12". A key repeated in the list produces a second call for the same day.
                switch (c) {
                    case 0:
                        // The flag is a primitive boolean, so its current value is copied into the
                        // call. The field itself cannot be reassigned by setDaySelected.
                        setDaySelected(day1Selected, day1Button, pendingMonthSet, "Day1");
                        break;
                    case 1:
                        setDaySelected(day2Selected, day2Button, pendingMonthSet, "Day2");
                        break;
                    case 2:
                        setDaySelected(day3Selected, day3Button, pendingMonthSet, "Day3");
                        break;
                    case 3:
                        setDaySelected(day4Selected, day4Button, pendingMonthSet, "Day4");
                        break;
                    case 4:
                        setDaySelected(day5Selected, day5Button, pendingMonthSet, "Day5");
                        break;
                    case 5:
                        setDaySelected(day6Selected, day6Button, pendingMonthSet, "Day6");
                        break;
                    case 6:
                        setDaySelected(day7Selected, day7Button, pendingMonthSet, "Day7");
                        break;
                    case 7:
                        setDaySelected(day8Selected, day8Button, pendingMonthSet, "Day8");
                        break;
                    case 8:
                        setDaySelected(day9Selected, day9Button, pendingMonthSet, "Day9");
                        break;
                    case 9:
                        setDaySelected(day10Selected, day10Button, pendingMonthSet, "Day10");
                        break;
                    case 10:
                        setDaySelected(day11Selected, day11Button, pendingMonthSet, "Day11");
                        break;
                    case 11:
                        setDaySelected(day12Selected, day12Button, pendingMonthSet, "Day12");
                        break;
                    case 12:
                        setDaySelected(day13Selected, day13Button, pendingMonthSet, "Day13");
                        break;
                    case 13:
                        setDaySelected(day14Selected, day14Button, pendingMonthSet, "Day14");
                        break;
                    case 14:
                        setDaySelected(day15Selected, day15Button, pendingMonthSet, "Day15");
                        break;
                    case 15:
                        setDaySelected(day16Selected, day16Button, pendingMonthSet, "Day16");
                        break;
                    case 16:
                        setDaySelected(day17Selected, day17Button, pendingMonthSet, "Day17");
                        break;
                    case 17:
                        setDaySelected(day18Selected, day18Button, pendingMonthSet, "Day18");
                        break;
                    case 18:
                        setDaySelected(day19Selected, day19Button, pendingMonthSet, "Day19");
                        break;
                    case 19:
                        setDaySelected(day20Selected, day20Button, pendingMonthSet, "Day20");
                        break;
                    case 20:
                        setDaySelected(day21Selected, day21Button, pendingMonthSet, "Day21");
                        break;
                    case 21:
                        setDaySelected(day22Selected, day22Button, pendingMonthSet, "Day22");
                        break;
                    case 22:
                        setDaySelected(day23Selected, day23Button, pendingMonthSet, "Day23");
                        break;
                    case 23:
                        setDaySelected(day24Selected, day24Button, pendingMonthSet, "Day24");
                        break;
                    case 24:
                        setDaySelected(day25Selected, day25Button, pendingMonthSet, "Day25");
                        break;
                    case 25:
                        setDaySelected(day26Selected, day26Button, pendingMonthSet, "Day26");
                        break;
                    case 26:
                        setDaySelected(day27Selected, day27Button, pendingMonthSet, "Day27");
                        break;
                    case 27:
                        setDaySelected(day28Selected, day28Button, pendingMonthSet, "Day28");
                        break;
                    case 28:
                        setDaySelected(day29Selected, day29Button, pendingMonthSet, "Day29");
                        break;
                    case 29:
                        setDaySelected(day30Selected, day30Button, pendingMonthSet, "Day30");
                        break;
                    case 30:
                        setDaySelected(day31Selected, day31Button, pendingMonthSet, "Day31");
                        break;
                }
            }
        }

        @Override
        public void onAttach(Context context) {
            // The superclass runs first so the fragment's own attach handling completes before the
            // casts below can throw.
            super.onAttach(context);
            // The context is assumed to be an Activity. A non-Activity context throws
            // ClassCastException here.
            Activity activity = (Activity) context;
            // The activity must implement both AlarmActionListener and DateRangeListener. If it
            // lacks either one, attaching fails with ClassCastException.
            this.listener = (AlarmActionListener) activity;
            this.host = (DateRangeListener) activity;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // 0 is DialogFragment.STYLE_NORMAL, so the dialog keeps its normal frame and takes its
            // look from R.style.DialogTheme. The style has to be set in onCreate, before the
            // dialog is built.
            setStyle(0, R.style.DialogTheme);
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            // attachToRoot is false because the fragment manager adds the returned view itself.
            // The parent is still passed so the layout's root parameters are resolved against it.
            return layoutInflater.inflate(R.layout.dialog_days_of_month, viewGroup, false);
        }
        /**
         * Date and time parts of the alarm being edited, copied from arguments and written back on
         * save; this dialog's shown code does not change them.
         */
        private int savedYear, savedTabs;
        private boolean untilADateSetFlag;
        private int untilADate_typeAlarm_previousDateSet;
        private int yearUntilADate, monthUntilADate, dayUntilADate;
        /**
         * Names kept as they stand; both ints pass straight from the arguments to the saved state.
         */
        private int manual_repeating_alarm_counter, counter_array_manual_repeating_alarm_unit;
        private String selectedRingtoneUri, selectedRingtonePath;
        /**
         * Filled from arguments and passed to applyDayNames when non-null.
         */
        private ArrayList<String> advancedRepeatingAlarms;

        /**
         * Working list of picked entries; onViewCreated may replace it with the list from the
         * arguments, and onSaveInstanceState refills it from pendingMonthSet.
         */
        private ArrayList<String> pendingMonths = new ArrayList<>();

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Dismissal is then left to the listeners set on the close and cancel buttons.
            setCancelable(false); // Prevents dismissal via the back button.

            // The ids are bound crosswise: closeButton gets the save-data button and cancelButton
            // the cancel button.
            closeButton = view.findViewById(R.id.imageButton_daysOfMonth_saveData);
            cancelButton = view.findViewById(R.id.imageButton_daysOfMonth_cancelDialog);
            titleTextView = view.findViewById(R.id.tv_title);
            // Binding goes by layout id order Day1 through Day31.
            day1Button = view.findViewById(R.id.button_Day1);
            day2Button = view.findViewById(R.id.button_Day2);
            day3Button = view.findViewById(R.id.button_Day3);
            day4Button = view.findViewById(R.id.button_Day4);
            day5Button = view.findViewById(R.id.button_Day5);
            day6Button = view.findViewById(R.id.button_Day6);
            day7Button = view.findViewById(R.id.button_Day7);
            day8Button = view.findViewById(R.id.button_Day8);
            day9Button = view.findViewById(R.id.button_Day9);
            day10Button = view.findViewById(R.id.button_Day10);
            day11Button = view.findViewById(R.id.button_Day11);
            day12Button = view.findViewById(R.id.button_Day12);
            day13Button = view.findViewById(R.id.button_Day13);
            day14Button = view.findViewById(R.id.button_Day14);
            day15Button = view.findViewById(R.id.button_Day15);
            day16Button = view.findViewById(R.id.button_Day16);
            day17Button = view.findViewById(R.id.button_Day17);
            day18Button = view.findViewById(R.id.button_Day18);
            day19Button = view.findViewById(R.id.button_Day19);
            day20Button = view.findViewById(R.id.button_Day20);
            day21Button = view.findViewById(R.id.button_Day21);
            day22Button = view.findViewById(R.id.button_Day22);
            day23Button = view.findViewById(R.id.button_Day23);
            day24Button = view.findViewById(R.id.button_Day24);
            day25Button = view.findViewById(R.id.button_Day25);
            day26Button = view.findViewById(R.id.button_Day26);
            day27Button = view.findViewById(R.id.button_Day27);
            day28Button = view.findViewById(R.id.button_Day28);
            day29Button = view.findViewById(R.id.button_Day29);
            day30Button = view.findViewById(R.id.button_Day30);
            day31Button = view.findViewById(R.id.button_Day31);
            clearAllDaysButton = view.findViewById(R.id.button_Clear);
            summaryText2 = view.findViewById(R.id.textView_tip_dom_alarms);
            AlarmListAdapter.setRegularFont(getActivity(), summaryText2);

            summaryText2 = view.findViewById(R.id.textView_tip_dom_alarms);
            AlarmListAdapter.setRegularFont(getActivity(), summaryText2);

            // All 31 day buttons share one listener, so a single handler tells the days apart by
            // the clicked View it receives.
            day1Button.setOnClickListener(dayClickListener);
            day2Button.setOnClickListener(dayClickListener);
            day3Button.setOnClickListener(dayClickListener);
            day4Button.setOnClickListener(dayClickListener);
            day5Button.setOnClickListener(dayClickListener);
            day6Button.setOnClickListener(dayClickListener);
            day7Button.setOnClickListener(dayClickListener);
            day8Button.setOnClickListener(dayClickListener);
            day9Button.setOnClickListener(dayClickListener);
            day10Button.setOnClickListener(dayClickListener);
            day11Button.setOnClickListener(dayClickListener);
            day12Button.setOnClickListener(dayClickListener);
            day13Button.setOnClickListener(dayClickListener);
            day14Button.setOnClickListener(dayClickListener);
            day15Button.setOnClickListener(dayClickListener);
            day16Button.setOnClickListener(dayClickListener);
            day17Button.setOnClickListener(dayClickListener);
            day18Button.setOnClickListener(dayClickListener);
            day19Button.setOnClickListener(dayClickListener);
            day20Button.setOnClickListener(dayClickListener);
            day21Button.setOnClickListener(dayClickListener);
            day22Button.setOnClickListener(dayClickListener);
            day23Button.setOnClickListener(dayClickListener);
            day24Button.setOnClickListener(dayClickListener);
            day25Button.setOnClickListener(dayClickListener);
            day26Button.setOnClickListener(dayClickListener);
            day27Button.setOnClickListener(dayClickListener);
            day28Button.setOnClickListener(dayClickListener);
            day29Button.setOnClickListener(dayClickListener);
            day30Button.setOnClickListener(dayClickListener);
            day31Button.setOnClickListener(dayClickListener);
            // Get fragment intent arguments.
            appContext = getActivity();

            // getArguments() is dereferenced with no null check, so the fragment must be given an
            // arguments Bundle before it is shown. An absent key yields the Bundle default: 0 for
            // ints, 0L for longs, false for booleans and null for strings and lists.
            Bundle args = getArguments();
            buttonName  = args.getString("button");
            repeatingAlarmType = args.getInt("flag_repeating_alarm_type");
            addedTime = args.getLong("addedTime");
            inputText = args.getString("input");
            savedYear = args.getInt("year");
            month     = args.getInt("month");
            day       = args.getInt("day");
            hour      = args.getInt("hour");
            minute    = args.getInt("minute");
            savedTabs = args.getInt("status_Tabs");
            basicAnimationStatus          = args.getInt("animationStatus_BasicRA");
            advancedOptionsAnimationStatus = args.getInt("animationStatus_AdvancedOptions");
            advancedRepeatAnimationStatus  = args.getInt("animationStatus_AdvancedRA");

            daysClickedFlag = args.getBoolean("days_of_month_clicked_flag");
            // Null when the caller put no list under this key; the check further down guards that
            // case.
            clickedDays     = args.getStringArrayList("list_days_of_month_clicked");
            timeSetFlag      = args.getBoolean("timeSetFlag");
            untilADateSetFlag = args.getBoolean("untilADateSetFlag");
            untilADate_typeAlarm_previousDateSet = args.getInt("untilADate_typeAlarm_previousDateSet");
            yearUntilADate  = args.getInt("yearUntilADate");
            monthUntilADate = args.getInt("monthUntilADate");
            dayUntilADate   = args.getInt("dayUntilADate");
            manual_repeating_alarm_counter   = args.getInt("manual_repeating_alarm_counter");
            counter_array_manual_repeating_alarm_unit = args.getInt("counter_array_manual_repeating_alarm_unit");
            selectedRingtoneType = args.getInt("selectedRingtoneType");
            selectedRingtoneUri  = args.getString("selectedRingtoneUri");
            selectedRingtonePath = args.getString("selectedRingtonePath");
            criticalityLevel     = args.getInt("criticalityLevel");
            advancedRepeatingAlarmType = args.getInt("advancedRepeatingAlarmType_timeDatePicker");
            // May be null; applyDayNames is called only when it is not.
            advancedRepeatingAlarms    = args.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker");
            // Ring-tone selection dialog variables.
            inputCategory      = args.getString("inputCategory");
            spinnerCategoryIndex = args.getInt("spinnerCategoryIndex");
            spinnerOpenStatus    = args.getBoolean("spinnerOpenStatus");
            spinnerItems         = args.getStringArrayList("list_spinnerItems");
            // Alarm option arguments.
            maxAlarmVolume       = args.getInt("maxAlarmVolume");
            maxAlarmVolumeSwitch = args.getBoolean("maxAlarmVolumeSwitch");
            alarmSnooze          = args.getInt("alarmSnooze");
            alarmSnoozeSwitch    = args.getBoolean("alarmSnoozeSwitch");
            alarmVibrateSwitch   = args.getBoolean("alarmVibrateSwitch");
            voiceSummarySwitch   = args.getBoolean("voiceSummarySwitch");
            alarmVolumeCrescendo       = args.getInt("alarmVolumeCrescendo");
            alarmVolumeCrescendoSwitch = args.getBoolean("alarmVolumeCrescendoSwitch");
            // Variables for unattended alarms.
            unattendedAlarmsType = args.getInt("unattendedAlarmsType");
            autoSnoozeLevel      = args.getInt("unattendedAlarms_autoSnoozeLevel");
            autoDismissLevel     = args.getInt("unattendedAlarms_autoDismissLevel");
            // Variables for pre-alert and conflicting alarms.
            preAlertAlarm       = args.getInt("preAlertAlarm");
            // The "preAlertAlarmSwitch" argument lands in isAlarmOn, and is saved back under
            // "bundleDOMPreAlertAlarmSwitch".
            isAlarmOn           = args.getBoolean("preAlertAlarmSwitch");
            conflictingAlarmsAlert = args.getInt("conflictingAlarmsAlert");
            conflictingAlarmsAlertSwitch = args.getBoolean("conflictingAlarmsAlertSwitch");

            // With a list present, pendingMonths becomes the very same object as clickedDays, so
            // later clear and addAll calls on pendingMonths also change the list clickedDays
            // refers to. Example: arguments holding ["5","5","12"] give a list of three entries
            // and a set of two, {"5","12"}. With no list, pendingMonths stays the empty ArrayList
            // created at construction and the set stays empty.
            if (null != clickedDays) {
                pendingMonths = clickedDays;
                pendingMonthSet.addAll(pendingMonths);
            }
            // Runs after pendingMonths is seeded, so applyDayNames and restoreDaySelection see the
            // passed-in selection.
            if (!(advancedRepeatingAlarms == null))
                applyDayNames(advancedRepeatingAlarms);
            // Called every time with the flag from arguments, whether it is true or false.
            restoreClickedDays(daysClickedFlag);
            // A day in both lists is counted once.
            dayCount = pendingMonthSet.size();
            // One listener serves close, cancel and clear, so it must tell them apart by the
            // clicked View.
            closeButton.setOnClickListener(dayButtonClickListener);
            cancelButton.setOnClickListener(dayButtonClickListener);
            clearAllDaysButton.setOnClickListener(dayButtonClickListener);

            // Buttons are TextView subclasses, so the title and all 31 day buttons fit in one
            // TextView array and take their font in a single call.
            TextView[] textViews = {titleTextView, day1Button, day2Button, day3Button, day4Button, day5Button,
                    day6Button, day7Button, day8Button, day9Button, day10Button, day11Button, day12Button, day13Button, day14Button, day15Button, day16Button,
                    day17Button, day18Button, day19Button, day20Button, day21Button, day22Button, day23Button, day24Button, day25Button, day26Button, day27Button, day28Button,
                    day29Button, day30Button, day31Button};
            AlarmListAdapter.setRegularFonts(getContext(), textViews);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onStart() {
            super.onStart();
            dismissAddFragments();
        }

        /**
         * Keys written here carry a "bundleDOM" prefix and differ from the argument keys read in
         * onViewCreated. For example, buttonName is read from "button" but saved as
         * "bundleDOMButton", and the day list is saved as "arrayList_days_of_month_clicked" with
         * no prefix.
         */
        @Override
        public void onSaveInstanceState(Bundle state) {
            super.onSaveInstanceState(state);
            // Refresh the list from the de-duplicated set.
            pendingMonths.clear();
            pendingMonths.addAll(pendingMonthSet);
            // Save general stuff.
            state.putString("bundleDOMButton", buttonName);
            state.putInt("bundleDOMFlag_repeating_alarm_type", repeatingAlarmType);
            state.putLong("bundleDOMAddedTime", addedTime);
            state.putString("bundleDOMInput", inputText);
            state.putInt("bundleDOMYear", savedYear);
            state.putInt("bundleDOMMonth", month);
            state.putInt("bundleDOMDay", day);
            state.putInt("bundleDOMHour", hour);
            state.putInt("bundleDOMMinute", minute);
            state.putInt("bundleDOMStatus_Tabs", savedTabs);
            state.putInt("bundleDOMAnimationStatus_BasicRA", basicAnimationStatus);
            state.putInt("bundleDOMAnimationStatus_AdvancedOptions", advancedOptionsAnimationStatus);
            state.putInt("bundleDOMAnimationStatus_AdvancedRA", advancedRepeatAnimationStatus);
            state.putBoolean("bundleDOMClickedFlag", daysClickedFlag);
            // Saved after the rebuild above, so the Bundle holds the de-duplicated list.
            state.putStringArrayList("arrayList_days_of_month_clicked", pendingMonths);
            state.putBoolean("bundleDOMTimeSetFlag", timeSetFlag);
            state.putBoolean("bundleDOMUntilADateSetFlag", untilADateSetFlag);
            state.putInt("bundleDOMUntilADate_typeAlarm_previousDateSet", untilADate_typeAlarm_previousDateSet);
            state.putInt("bundleDOMYearUntilADate", yearUntilADate);
            state.putInt("bundleDOMMonthUntilADate", monthUntilADate);
            state.putInt("bundleDOMDayUntilADate", dayUntilADate);
            state.putInt("bundleDOMManual_repeating_alarm_counter", manual_repeating_alarm_counter);
            state.putInt("bundleDOMCounter_array_manual_repeating_alarm_unit", counter_array_manual_repeating_alarm_unit);
            state.putInt("bundleDOMSelectedRingtoneType", selectedRingtoneType);
            // Ringtone uri and path may be null when the arguments lacked them; putString stores
            // the null as is.
            state.putString("bundleDOMSelectedRingtoneUri", selectedRingtoneUri);
            state.putString("bundleDOMSelectedRingtonePath", selectedRingtonePath);
            state.putInt("bundleDOMCriticalityLevel", criticalityLevel);

            // Save Ringtone Selection Dialog Stuff.
            state.putString("bundleDOMInputCategory", inputCategory);
            // Ringtone picker state is saved as passed in, including spinnerItems, which may be
            // null.
            state.putInt("bundleDOMSpinnerCategoryIndex", spinnerCategoryIndex);
            state.putBoolean("bundleDOMSpinnerOpenStatus", spinnerOpenStatus);
            state.putStringArrayList("bundleDOMList_spinnerItems", spinnerItems);

            // Save alarm option stuff.
            state.putInt("bundleDOMMaxAlarmVolume", maxAlarmVolume);
            // Each alarm option is saved as a value plus its on/off switch, with volume, snooze
            // and crescendo paired that way.
            state.putBoolean("bundleDOMMaxAlarmVolumeSwitch", maxAlarmVolumeSwitch);
            state.putInt("bundleDOMAlarmSnooze", alarmSnooze);
            state.putBoolean("bundleDOMAlarmSnoozeSwitch", alarmSnoozeSwitch);
            state.putBoolean("bundleDOMAlarmVibrateSwitch", alarmVibrateSwitch);
            state.putBoolean("bundleDOMVoiceSummarySwitch", voiceSummarySwitch);
            state.putInt("bundleDOMAlarmVolumeCrescendo", alarmVolumeCrescendo);
            state.putBoolean("bundleDOMAlarmVolumeCrescendoSwitch", alarmVolumeCrescendoSwitch);

            // Save Unattended alarms stuff.
            state.putInt("bundleDOMUnattendedAlarmsType", unattendedAlarmsType);
            state.putInt("bundleDOMUnattendedAlarms_autoSnoozeLevel", autoSnoozeLevel);
            state.putInt("bundleDOMUnattendedAlarms_autoDismissLevel", autoDismissLevel);

            // Save pre-alert and conflicting alarms session data.
            state.putInt("bundleDOMPreAlertAlarm", preAlertAlarm);
            // Pre-alert and conflicting-alarm values are written under names matching their
            // argument keys, prefixed with "bundleDOM".
            state.putBoolean("bundleDOMPreAlertAlarmSwitch", isAlarmOn);
            state.putInt("bundleDOMConflictingAlarmsAlert", conflictingAlarmsAlert);
            state.putBoolean("bundleDOMConflictingAlarmsAlertSwitch", conflictingAlarmsAlertSwitch);
        }
        /**
         * clickedDays holds the day names read from the Bundle, while pendingDays is the list
         * restoreClickedDays walks. pendingDaySet holds the same names without repeats, and
         * dayCount counts every recognised entry.
         */
        private ArrayList<String> clickedDays = new ArrayList<>();

        /**
         * Reads state only when a Bundle is given; on a first creation savedInstanceState is null
         * and every field keeps its default. Each key must match the one used when the state was
         * saved. A missing key gives null from getString and getStringArrayList, 0 from getInt and
         * getLong, and false from getBoolean, with no error.
         */
        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            if (savedInstanceState != null) {
                buttonName = savedInstanceState.getString("bundleDOMButton");
                repeatingAlarmType = savedInstanceState.getInt("bundleDOMFlag_repeating_alarm_type");
                addedTime = savedInstanceState.getLong("bundleDOMAddedTime");
                inputText = savedInstanceState.getString("bundleDOMInput");
                savedYear = savedInstanceState.getInt("bundleDOMYear");
                month = savedInstanceState.getInt("bundleDOMMonth");
                day = savedInstanceState.getInt("bundleDOMDay");
                hour = savedInstanceState.getInt("bundleDOMHour");
                minute = savedInstanceState.getInt("bundleDOMMinute");
                savedTabs = savedInstanceState.getInt("bundleDOMStatus_Tabs");
                basicAnimationStatus = savedInstanceState.getInt("bundleDOMAnimationStatus_BasicRA");
                advancedOptionsAnimationStatus = savedInstanceState.getInt("bundleDOMAnimationStatus_AdvancedOptions");
                advancedRepeatAnimationStatus = savedInstanceState.getInt("bundleDOMAnimationStatus_AdvancedRA");
                daysClickedFlag = savedInstanceState.getBoolean("bundleDOMClickedFlag");
                // This replaces the field's initial empty list, so clickedDays becomes null if the
                // key was never saved; the null check further down keeps that from reaching
                // pendingDays.
                this.clickedDays = savedInstanceState.getStringArrayList("arrayList_days_of_month_clicked");
                timeSetFlag = savedInstanceState.getBoolean("bundleDOMTimeSetFlag");
                untilADateSetFlag = savedInstanceState.getBoolean("bundleDOMUntilADateSetFlag");
                untilADate_typeAlarm_previousDateSet = savedInstanceState.getInt("bundleDOMUntilADate_typeAlarm_previousDateSet");
                yearUntilADate = savedInstanceState.getInt("bundleDOMYearUntilADate");
                monthUntilADate = savedInstanceState.getInt("bundleDOMMonthUntilADate");
                dayUntilADate = savedInstanceState.getInt("bundleDOMDayUntilADate");
                manual_repeating_alarm_counter = savedInstanceState.getInt("bundleDOMManual_repeating_alarm_counter");
                counter_array_manual_repeating_alarm_unit = savedInstanceState.getInt("bundleDOMCounter_array_manual_repeating_alarm_unit");
                selectedRingtoneType = savedInstanceState.getInt("bundleDOMSelectedRingtoneType");
                selectedRingtoneUri = savedInstanceState.getString("bundleDOMSelectedRingtoneUri");
                selectedRingtonePath = savedInstanceState.getString("bundleDOMSelectedRingtonePath");
                criticalityLevel = savedInstanceState.getInt("bundleDOMCriticalityLevel");
                inputCategory = savedInstanceState.getString("bundleDOMInputCategory");
                spinnerCategoryIndex = savedInstanceState.getInt("bundleDOMSpinnerCategoryIndex");
                spinnerOpenStatus = savedInstanceState.getBoolean("bundleDOMSpinnerOpenStatus");
                // Like clickedDays, spinnerItems is null when the key is absent, so code that
                // reads it later must allow for null.
                spinnerItems = savedInstanceState.getStringArrayList("bundleDOMList_spinnerItems");
                maxAlarmVolume = savedInstanceState.getInt("bundleDOMMaxAlarmVolume");
                maxAlarmVolumeSwitch = savedInstanceState.getBoolean("bundleDOMMaxAlarmVolumeSwitch");
                alarmSnooze = savedInstanceState.getInt("bundleDOMAlarmSnooze");
                alarmSnoozeSwitch = savedInstanceState.getBoolean("bundleDOMAlarmSnoozeSwitch");
                alarmVibrateSwitch = savedInstanceState.getBoolean("bundleDOMAlarmVibrateSwitch");
                voiceSummarySwitch = savedInstanceState.getBoolean("bundleDOMVoiceSummarySwitch");
                alarmVolumeCrescendo = savedInstanceState.getInt("bundleDOMAlarmVolumeCrescendo");
                alarmVolumeCrescendoSwitch = savedInstanceState.getBoolean("bundleDOMAlarmVolumeCrescendoSwitch");
                unattendedAlarmsType = savedInstanceState.getInt("bundleDOMUnattendedAlarmsType");
                autoSnoozeLevel = savedInstanceState.getInt("bundleDOMUnattendedAlarms_autoSnoozeLevel");
                autoDismissLevel = savedInstanceState.getInt("bundleDOMUnattendedAlarms_autoDismissLevel");
                preAlertAlarm = savedInstanceState.getInt("bundleDOMPreAlertAlarm");
                isAlarmOn = savedInstanceState.getBoolean("bundleDOMPreAlertAlarmSwitch");
                conflictingAlarmsAlert = savedInstanceState.getInt("bundleDOMConflictingAlarmsAlert");
                conflictingAlarmsAlertSwitch = savedInstanceState.getBoolean("bundleDOMConflictingAlarmsAlertSwitch");
                // Resetting to zero before the restore makes dayCount count only the days
                // re-applied now. Without it, a second restore on the same fragment would add to
                // the old total, for example 3 days becoming 6.
                dayCount = 0;
                // When the saved list is absent, pendingDays keeps whatever it held before, which
                // is the initial empty list on a first restore, so no day is marked.
                ArrayList<String> days = this.clickedDays;
                if (days != null) {
                    // This is a plain assignment, so pendingDays and clickedDays refer to the same
                    // list object, and a change made through one is seen through the other.
                    pendingMonths = days;
                    // A HashSet keeps one copy of each name, so adding the names here and again
                    // inside restoreClickedDays leaves no repeats in the set.
                    pendingMonthSet.addAll(pendingMonths);
                }
                // The restored flag decides whether any day is re-applied. If it was saved as
                // false, the list is ignored and dayCount stays 0, and setButtonDimmed is not
                // called at all.
                restoreClickedDays(daysClickedFlag);
            }
        }

        // Re-applies the selection state of every day of the month that was clicked before
        private void restoreClickedDays(boolean clicked) {
            // Goes through the list in its saved order. Each recognised name sets its day flag,
            // restyles its button, adds the name to pendingDaySet and adds one to dayCount.
            // Because dayCount grows per list entry rather than per distinct name,
            // ["Day3","Day17","Day3"] gives a dayCount of 3 but a pendingDaySet of size 2.
            if (clicked) {
                for (int i = 0; i < pendingMonths.size(); i++) {
                    String dayName = pendingMonths.get(i);
                    // A switch on a String compares with equals(), so only the exact names "Day1"
                    // to "Day31" match; "day1" or "Day 1" falls through to default. A null entry
                    // in the list would throw a NullPointerException here.
                    switch (dayName) {
                        case "Day1":
                            day1Selected = true;
                            styleDayButton(day1Button, dayName);
                            pendingMonthSet.add("Day1");
                            incrementDayCount();
                            break;
                        case "Day2":
                            day2Selected = true;
                            styleDayButton(day2Button, dayName);
                            pendingMonthSet.add("Day2");
                            incrementDayCount();
                            break;
                        case "Day3":
                            day3Selected = true;
                            styleDayButton(day3Button, dayName);
                            pendingMonthSet.add("Day3");
                            incrementDayCount();
                            break;
                        case "Day4":
                            day4Selected = true;
                            styleDayButton(day4Button, dayName);
                            pendingMonthSet.add("Day4");
                            incrementDayCount();
                            break;
                        case "Day5":
                            day5Selected = true;
                            styleDayButton(day5Button, dayName);
                            pendingMonthSet.add("Day5");
                            incrementDayCount();
                            break;
                        case "Day6":
                            day6Selected = true;
                            styleDayButton(day6Button, dayName);
                            pendingMonthSet.add("Day6");
                            incrementDayCount();
                            break;
                        case "Day7":
                            day7Selected = true;
                            styleDayButton(day7Button, dayName);
                            pendingMonthSet.add("Day7");
                            incrementDayCount();
                            break;
                        case "Day8":
                            day8Selected = true;
                            styleDayButton(day8Button, dayName);
                            pendingMonthSet.add("Day8");
                            incrementDayCount();
                            break;
                        case "Day9":
                            day9Selected = true;
                            styleDayButton(day9Button, dayName);
                            pendingMonthSet.add("Day9");
                            incrementDayCount();
                            break;
                        case "Day10":
                            day10Selected = true;
                            styleDayButton(day10Button, dayName);
                            pendingMonthSet.add("Day10");
                            incrementDayCount();
                            break;
                        case "Day11":
                            day11Selected = true;
                            styleDayButton(day11Button, dayName);
                            pendingMonthSet.add("Day11");
                            incrementDayCount();
                            break;
                        case "Day12":
                            day12Selected = true;
                            styleDayButton(day12Button, dayName);
                            pendingMonthSet.add("Day12");
                            incrementDayCount();
                            break;
                        case "Day13":
                            day13Selected = true;
                            styleDayButton(day13Button, dayName);
                            pendingMonthSet.add("Day13");
                            incrementDayCount();
                            break;
                        case "Day14":
                            day14Selected = true;
                            styleDayButton(day14Button, dayName);
                            pendingMonthSet.add("Day14");
                            incrementDayCount();
                            break;
                        case "Day15":
                            day15Selected = true;
                            styleDayButton(day15Button, dayName);
                            pendingMonthSet.add("Day15");
                            incrementDayCount();
                            break;
                        case "Day16":
                            day16Selected = true;
                            styleDayButton(day16Button, dayName);
                            pendingMonthSet.add("Day16");
                            incrementDayCount();
                            break;
                        case "Day17":
                            day17Selected = true;
                            styleDayButton(day17Button, dayName);
                            pendingMonthSet.add("Day17");
                            incrementDayCount();
                            break;
                        case "Day18":
                            day18Selected = true;
                            styleDayButton(day18Button, dayName);
                            pendingMonthSet.add("Day18");
                            incrementDayCount();
                            break;
                        case "Day19":
                            day19Selected = true;
                            styleDayButton(day19Button, dayName);
                            pendingMonthSet.add("Day19");
                            incrementDayCount();
                            break;
                        case "Day20":
                            day20Selected = true;
                            styleDayButton(day20Button, dayName);
                            pendingMonthSet.add("Day20");
                            incrementDayCount();
                            break;
                        case "Day21":
                            day21Selected = true;
                            styleDayButton(day21Button, dayName);
                            pendingMonthSet.add("Day21");
                            incrementDayCount();
                            break;
                        case "Day22":
                            day22Selected = true;
                            styleDayButton(day22Button, dayName);
                            pendingMonthSet.add("Day22");
                            incrementDayCount();
                            break;
                        case "Day23":
                            day23Selected = true;
                            styleDayButton(day23Button, dayName);
                            pendingMonthSet.add("Day23");
                            incrementDayCount();
                            break;
                        case "Day24":
                            day24Selected = true;
                            styleDayButton(day24Button, dayName);
                            pendingMonthSet.add("Day24");
                            incrementDayCount();
                            break;
                        case "Day25":
                            day25Selected = true;
                            styleDayButton(day25Button, dayName);
                            pendingMonthSet.add("Day25");
                            incrementDayCount();
                            break;
                        case "Day26":
                            day26Selected = true;
                            styleDayButton(day26Button, dayName);
                            pendingMonthSet.add("Day26");
                            incrementDayCount();
                            break;
                        case "Day27":
                            day27Selected = true;
                            styleDayButton(day27Button, dayName);
                            pendingMonthSet.add("Day27");
                            incrementDayCount();
                            break;
                        case "Day28":
                            day28Selected = true;
                            styleDayButton(day28Button, dayName);
                            pendingMonthSet.add("Day28");
                            incrementDayCount();
                            break;
                        case "Day29":
                            day29Selected = true;
                            styleDayButton(day29Button, dayName);
                            pendingMonthSet.add("Day29");
                            incrementDayCount();
                            break;
                        case "Day30":
                            day30Selected = true;
                            styleDayButton(day30Button, dayName);
                            pendingMonthSet.add("Day30");
                            incrementDayCount();
                            break;
                        case "Day31":
                            day31Selected = true;
                            styleDayButton(day31Button, dayName);
                            pendingMonthSet.add("Day31");
                            incrementDayCount();
                            break;
                        // An unrecognised name changes no flag or button and is not counted, so it
                        // does not affect the dimming decision below.
                        default:
                            break;
                    }
                }
                // Runs once after the whole loop, so the clear-all button's look is decided from
                // the final total: for example 0 after a list of only unrecognised names, or 2
                // after ["Day1","Day31"].
                MonthNames.setButtonDimmed(dayCount, clearAllDaysButton);
            }
        }

        /**
         * Every restored day goes through this single helper, which passes the button and
         * appContext to MonthNames.applyUnselectedStyle, so changing how restored buttons look
         * only needs a change here.
         */
        private void styleDayButton(Button button, String label) {
            MonthNames.applyUnselectedStyle(appContext, button);
        }

        /**
         * Also sets daysClickedFlag, so once any day has been restored the flag is true even if it
         * was read as false.
         */
        private void incrementDayCount() {
            dayCount++;
            daysClickedFlag = true;
        }

        AlarmDialogHost cancelListener;
        /**
         * The running number of selected days. It starts at 0 and changes only through
         * updateSelectionCount in toggleDay, and daysClickedFlag is derived from it.
         */
        private int dayCount = 0;

        /**
         * Handles one day tap. toggleDayButton receives the day's previous state and returns the
         * new one. updateSelectionCount receives that new state along with the current count, the
         * set and the name, and returns the new count. The switch then writes the state into the
         * matching field. The name must be exactly "Day1" to "Day31". Any other name reaches the
         * default branch, so no field is written, although the helpers have already been given the
         * set and name. The count is updated before isPositive and setButtonDimmed run so both see
         * the post-tap value.
         */
        private void setDaySelected(boolean selected, View view, Set<String> selectedDays, String dayName) {
            boolean nowSelected = MonthNames.styleRepeatButton(appContext, view, selected);
            dayCount = MonthNames.updateSelectionCount(nowSelected, dayCount, selectedDays, dayName, clearAllDaysButton);
            switch (dayName) {
                case "Day1":
                    day1Selected = nowSelected;
                    break;
                case "Day2":
                    day2Selected = nowSelected;
                    break;
                case "Day3":
                    day3Selected = nowSelected;
                    break;
                case "Day4":
                    day4Selected = nowSelected;
                    break;
                case "Day5":
                    day5Selected = nowSelected;
                    break;
                case "Day6":
                    day6Selected = nowSelected;
                    break;
                case "Day7":
                    day7Selected = nowSelected;
                    break;
                case "Day8":
                    day8Selected = nowSelected;
                    break;
                case "Day9":
                    day9Selected = nowSelected;
                    break;
                case "Day10":
                    day10Selected = nowSelected;
                    break;
                case "Day11":
                    day11Selected = nowSelected;
                    break;
                case "Day12":
                    day12Selected = nowSelected;
                    break;
                case "Day13":
                    day13Selected = nowSelected;
                    break;
                case "Day14":
                    day14Selected = nowSelected;
                    break;
                case "Day15":
                    day15Selected = nowSelected;
                    break;
                case "Day16":
                    day16Selected = nowSelected;
                    break;
                case "Day17":
                    day17Selected = nowSelected;
                    break;
                case "Day18":
                    day18Selected = nowSelected;
                    break;
                case "Day19":
                    day19Selected = nowSelected;
                    break;
                case "Day20":
                    day20Selected = nowSelected;
                    break;
                case "Day21":
                    day21Selected = nowSelected;
                    break;
                case "Day22":
                    day22Selected = nowSelected;
                    break;
                case "Day23":
                    day23Selected = nowSelected;
                    break;
                case "Day24":
                    day24Selected = nowSelected;
                    break;
                case "Day25":
                    day25Selected = nowSelected;
                    break;
                case "Day26":
                    day26Selected = nowSelected;
                    break;
                case "Day27":
                    day27Selected = nowSelected;
                    break;
                case "Day28":
                    day28Selected = nowSelected;
                    break;
                case "Day29":
                    day29Selected = nowSelected;
                    break;
                case "Day30":
                    day30Selected = nowSelected;
                    break;
                case "Day31":
                    day31Selected = nowSelected;
                    break;
                default:
                    break;
            }
            // Derived from the count rather than from this single tap, so deselecting one day
            // still leaves the flag true while other days remain selected.
            daysClickedFlag = MonthNames.isPositive(dayCount);
            MonthNames.setButtonDimmed(dayCount, clearAllDaysButton);
        }

        // Dismisses every open fragment whose tag starts with "Add"
        private void dismissAddFragments() {
            // getActivity() must be non-null here, so this may only run while the fragment is
            // attached. A detached fragment makes this line throw NullPointerException.
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            ArrayList<Fragment> addFragments = new ArrayList<>();
            int index = 0;
            // getFragments() is guarded against null, so an empty or missing list simply leaves
            // addFragments empty and nothing is dismissed.
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    // The null checks come first so substring is only called on real tags. Any
                    // non-null tag that reaches substring must be at least three characters long,
                    // or it throws StringIndexOutOfBoundsException.
                    if (fragments.get(i) != null && fragments.get(i).getTag() != null
                            && fragments.get(i).getTag().substring(0, 3).equals("Add")) {
                        addFragments.add(fragments.get(i));
                    }
                }
            }
            if (!addFragments.isEmpty()) {
                // Strips the "Add" prefix so only the suffix remains; for example, the tag "Add12"
                // yields "12".
                ArrayList<String> tagNumbers = new ArrayList<>();
                for (int i = 0; i < addFragments.size(); i++) {
                    tagNumbers.add(addFragments.get(i).getTag().substring(3));
                }
                // Sorts the suffixes as integers rather than as text. For example, "9" and "10"
                // sort as 9 then 10, whereas string order would put "10" first. Every suffix must
                // parse as an int, otherwise parseInt throws NumberFormatException and the sort
                // aborts.
                Collections.sort(tagNumbers, new Comparator<String>() {
                    @Override
                    public int compare(String first, String second) {
                        return compareNumbers(first, second);
                    }

                    public int compareNumbers(String first, String second) {
                        return Integer.valueOf(Integer.parseInt(first)).compareTo(Integer.valueOf(Integer.parseInt(second)));
                    }
                });
                ArrayList<String> sortedTags = new ArrayList<>();
                for (int i = 0; i < tagNumbers.size(); i++) {
                    sortedTags.add("Add" + tagNumbers.get(i));
                }
                // Dismissal walks addFragments in the order the fragment manager returned them.
                // Every fragment whose tag starts with "Add" must be a DialogFragment, or the cast
                // throws ClassCastException partway through the loop.
                for (; index < addFragments.size(); index++) {
                    ((DialogFragment) addFragments.get(index)).dismiss();
                }
            }
        }
    }

    /*
     * Holds the widgets and reminder-editing state of a dialog fragment, plus a static nested dialog
     * that brings back its days-of-month selection and two small ordering helpers. When state is
     * restored, DaysOfMonthDialog reads every saved value from the Bundle. It then copies the saved
     * day names into pendingDays and pendingDaySet. restoreClickedDays walks that list, marking,
     * restyling and counting each recognised day, and finally passes the count to
     * MonthNames.setButtonDimmed. SortableSpan and DayEntry each pair a value with an int position and
     * order ascending by that position.
     */
    /**
     * Most fields are view and dialog references that start as null, so code using them must run after
     * they are assigned. The package-private fields (reminder, reminderId and the three alarm lists)
     * can be reached by other classes in the same package.
     */

    /**
     * Inner (non-static) class, so an instance can only be created through an existing MonthNames
     * instance. It pairs styled text with an int position used only for ordering.
     */
    public class SortableSpan implements Comparable {
        SpannableStringBuilder text;
        int position;

        /**
         * Takes a raw Object and casts it, so comparing with anything that is not a SortableSpan
         * throws a ClassCastException instead of returning a result.
         */
        @Override
        public int compareTo(Object o) {
            return compareOrder((SortableSpan) o);
        }

        public SortableSpan(SpannableStringBuilder text, int position) {
            this.text = text;
            this.position = position;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        /**
         * Orders ascending by position using comparisons rather than subtraction, so extreme
         * values cannot overflow. For example, Integer.MIN_VALUE against 1 correctly gives -1,
         * whereas MIN_VALUE - 1 would wrap to a large positive number.
         */
        public int compareOrder(SortableSpan sortableSpan) {
            if (this.position < sortableSpan.position)
                return -1;
            if (this.position > sortableSpan.position)
                return 1;
            // Equal positions compare as 0. A stable sort such as Collections.sort then keeps such
            // items in the order they had before sorting.
            return 0;
        }
    }
    private ImageButton dateIconButton;
    private ImageButton timeIconButton;
    private ImageButton repeatIconButton;
    private View repeatOptionsView;
    private LinearLayout dayRow;
    private LinearLayout repeatLayout;
    private Space topSpace;
    private android.widget.Space bottomSpace;
    private TextView repeatLabel;
    private TextView untilLabel;
    private TextView ringtoneLabel;
    private TextView criticalityLabel;
    private TextView categoryLabel;
    private Space middleSpace;
    private TextView volumeLabel;
    private TextView vibrateLabel;
    private String dateText;
    private String timeText;
    private Button deleteRuleButton;
    private Button addRuleButton;
    private Button unattendedAlarmsButton;
    private Button preAlertButton;
    private TextView alarmTimeText;
    private TextView unattendedAlarmsText;
    private TextView preAlertText;
    private TextView conflictingAlarmsText;
    private TextView maxVolumeText;
    private LinearLayout month1Layout;
    private LinearLayout month2Layout;
    private LinearLayout month3Layout;
    private LinearLayout month4Layout;
    private LinearLayout month5Layout;
    private LinearLayout month6Layout;
    private LinearLayout month7Layout;
    private LinearLayout month8Layout;
    private LinearLayout month9Layout;
    private LinearLayout month10Layout;
    private LinearLayout month11Layout;
    private LinearLayout month12Layout;
    private String repeatText;
    private Button conflictingAlarmsButton;
    private TextView inputCategoryText;
    private Button repeatingAlarmButton;
    AlarmRecord reminder;
    long reminderId;
    private EditText titleInput;
    private EditText notesInput;
    /**
     * Both flags start false, so a new dialog treats the date and time as not yet chosen until
     * code sets these to true.
     */
    private boolean dateSetFlag = false;
    ArrayList<String> alarmTitles = new ArrayList<>();
    ArrayList<Integer> alarmIds = new ArrayList<>();
    /**
     * Reads the outer instance's animationState through MonthNames.this when an animation ends.
     * The start and repeat callbacks are left empty, so only the end of the animation is handled.
     */
    Animation.AnimationListener showAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = MonthNames.this.animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };
    /**
     * Reads animationState in onAnimationEnd in the same way as showAnimationListener; its start
     * and repeat callbacks are empty too.
     */
    Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = MonthNames.this.animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };
    // Restores full opacity on touch without consuming the event
    View.OnTouchListener resetAlphaTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // An alpha of 1.0F is fully opaque, so a view drawn faded goes back to full strength
            // on its first touch.
            view.setAlpha(1.0F);
            // Returning false leaves the touch unhandled, so the view's own click or press
            // handling still runs after the alpha change.
            return false;
        }
    };

    /*
     * Holds the state for a reminder-editing dialog and two nested day-picker dialogs. The outer
     * fragment keeps references to the views, formatters and selection lists it works with.
     * DaysOfMonthDialog and DaysOfWeekDialog follow the same pattern. A tap asks a shared static
     * helper for the button's new state, feeds that state to a counter helper that also updates a set
     * of selected day names, then dims or restores the clear button from the resulting count.
     * DaysOfWeekDialog carries a full copy of a reminder's settings that it never edits. It passes
     * them back, together with the chosen weekdays, through one listener on save and another on
     * cancel, so the caller can rebuild its state either way.
     */
    private DatePicker datePicker;
    private Button endRepeatButton;
    private Button alarmButton;
    private View datePickerView;
    private View timePickerView;
    private View untilDateView;
    String titleString;
    private Space spacer;
    private String selectedDate;
    private String selectedTime;
    private Button soundButton;
    private Button locationButton;
    private Button noteButton;
    private TextView soundText;
    private TextView locationText;
    private TextView categoryText;
    private TextView untilText;
    private LinearLayout dateRow;
    private LinearLayout timeRow;
    private LinearLayout repeatRow;
    private LinearLayout endRepeatRow;
    private LinearLayout preAlertRow;
    private LinearLayout soundRow;
    private LinearLayout locationRow;
    private LinearLayout categoryRow;
    private LinearLayout noteRow;
    private LinearLayout customTimesRow;
    private LinearLayout footerRow;
    private TextView timeDifferenceText;
    String modifiedTitle;
    private TextView bellText;
    private TextView dailyText;
    private TextView weeklyText;
    private TextView monthlyText;
    private TextView yearlyText;
    private TextView customText;
    private LinearLayout repeatOptionsLayout;
    private Button addCategoryButton;
    private Button removeCategoryButton;
    private Button editCategoryButton;
    AlarmRecord alarmRecord;
    long timeDifferenceForDisplay;
    private TextView alarmCountText;
    private boolean addDateData;
    private AlertDialog labelDialog;
    private EditText newCategoryInput;
    private boolean endReapetAddedToRepeat = false;
    ArrayList<String> alarmLabels = new ArrayList<>();
    ArrayList<Integer> selectedDayIndexes = new ArrayList<>();


    /*
     * Holds the state of an alarm-editing dialog and, in the nested DaysOfWeekDialog, runs a weekday
     * picker for repeating alarms. DaysOfWeekDialog attaches to an activity that must implement both
     * AlarmDialogListener and AlarmDialogHost. In onViewCreated it copies its many alarm settings from
     * the fragment arguments and highlights the days named in the passed list. On recreation the same
     * settings travel through onSaveInstanceState and come back in onViewStateRestored, which runs
     * after onViewCreated and so overrides the argument values. Day selection is kept as a set plus a
     * counter, and these drive the clear button; onStart closes any open dialogs tagged "Add" plus a
     * number. SpannableEntry and TextEntry wrap text with an integer order so that lists of them sort
     * ascending by that order.
     */
    /**
     * Dialog fragment that keeps references to its views, child AlertDialogs, an AlarmRecord and lists
     * of titles, times and categories; nested below are two order-keyed text wrappers and the weekday
     * picker dialog.
     */
    private ImageButton saveImageButton;
    private ImageButton cancelImageButton;
    private ImageButton previousImageButton;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private View repeatingOptionsView;
    private LinearLayout repeatingLayout;
    private LinearLayout daysOfWeekLayout;
    private LinearLayout daysOfMonthLayout;
    private LinearLayout untilDateLayout;
    private LinearLayout voiceSummaryLayout;
    private LinearLayout unattendedLayout;
    private LinearLayout conflictingLayout;
    private LinearLayout categoryLayout;
    private LinearLayout noteLayout;
    private LinearLayout buttonsLayout;
    private String selectedCategory;
    private Button startButton;
    private Button endButton;
    private TextView descriptionTextView;
    private TextView categoryTextView;
    private TextView summaryTextView;
    private boolean timeSet;
    private boolean dateSet;
    private AlertDialog categoryDialog;
    private ImageButton nextImageButton;
    private ImageButton refreshImageButton;
    private EditText titleEditText;
    private EditText noteEditText;
    private boolean untilDateSet = false;
    private boolean advancedShown = false;
    /**
     * Restores full opacity on any touch of the view it is attached to, so a view dimmed elsewhere
     * becomes opaque as soon as the user touches it.
     */
    View.OnTouchListener alphaTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.setAlpha(1.0F);
            // Returning false leaves the event unconsumed, so the view's own click and press
            // handling still runs after the alpha change.
            return false;
        }
    };


    /**
     * Lets the user pick weekdays for a repeating reminder. The many fields mirror a reminder's
     * settings: time, note, date parts, until-date, sound, category, snooze and custom time. They
     * are held only to be handed back unchanged through listener or host. The only
     * values this dialog itself decides are the weekday selection, daysClicked and
     * daysOfWeekActive.
     *
     * Weekday picker shown as a dialog. Besides the selected days, it carries every other alarm
     * setting it was given, so those settings survive recreation alongside the selection.
     */
    public static class DaysOfWeekDialog extends DialogFragment {
        private int counterArrayManualRepeatingAlarmUnit;
        private int selectedRingtoneType;
        private String selectedRingtoneUri;
        private String selectedRingtonePath;
        private int criticalityLevel;
        private String inputCategory;
        private int spinnerCategoryIndex;
        private boolean spinnerOpenStatus;
        private int maxAlarmVolume;
        private boolean maxAlarmVolumeSwitch;
        private int alarmSnooze;
        private boolean alarmSnoozeSwitch;
        private boolean alarmVibrateSwitch;
        private boolean voiceSummarySwitch;
        private int alarmVolumeCrescendo;
        private boolean alarmVolumeCrescendoSwitch;
        private int unattendedAlarmsType;
        private int unattendedAlarmsAutoSnoozeLevel;
        private int unattendedAlarmsAutoDismissLevel;
        private int preAlertAlarm;
        private boolean preAlertAlarmSwitch;
        private int conflictingAlarmsAlert;
        private boolean conflictingAlarmsAlertSwitch;
        private int requestCode;
        private ArrayList<String> dayNames;
        private TextView titleView;
        private Button sundayButton;
        private Button mondayButton;
        private Button tuesdayButton;
        private Button wednesdayButton;
        private Button thursdayButton;
        private Button fridayButton;
        private Button saturdayButton;
        private Button clearButton;
        private boolean sundaySelected;
        private boolean mondaySelected;
        private boolean tuesdaySelected;
        private boolean wednesdaySelected;
        private boolean thursdaySelected;
        private boolean fridaySelected;
        private boolean saturdaySelected;
        private Context activityContext;
        private ImageButton cancelButton;
        private ImageButton saveButton;
        private String buttonName;
        private int flagRepeatingAlarmType;
        private long addedTime;
        private String input;
        private int year;
        private int month;
        private int day;
        private int hour;
        private int minute;
        private int statusTabs;
        private int animationStatusBasicRA;
        private int animationStatusAdvancedOptions;
        private int animationStatusAdvancedRA;
        private boolean daysOfWeekClickedFlag;
        private boolean timeSetFlag;
        private boolean untilADateSetFlag;
        private int untilADateTypeAlarmPreviousDateSet;
        private int yearUntilADate;
        private int monthUntilADate;
        private int dayUntilADate;
        private int manualRepeatingAlarmCounter;
        /**
         * Initialised eagerly, so the lists and set below are never null even before any day is
         * tapped.
         */
        private ArrayList<String> weekDays = new ArrayList<>();
        private ArrayList<String> listSpinnerItems = new ArrayList<>();
        /**
         * The set of selected weekday names, such as "Monday", that the clear action and save
         * read. Because it is a HashSet, its iteration order is unspecified, so the list built
         * from it on save is not guaranteed to be in weekday order.
         */
        private Set<String> selectedDaysSet = new HashSet<>();
        /**
         * Tracks the number of selected weekdays. Save refuses to proceed while it is 0, and the
         * clear action resets it to 0.
         */
        private int selectedCount = 0;

        /**
         * Each weekday case runs the same four steps in the same order: toggle and store the
         * button state, update the count and set from that state, derive daysClicked from the new
         * count, then dim or restore the clear button. A click from any other view id falls to the
         * default branch and changes nothing.
         */
        private View.OnClickListener dayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.button_Sunday:
                        sundaySelected = MonthNames.styleRepeatButton(activityContext, view, sundaySelected);
                        selectedCount = MonthNames.updateSelectionCount(sundaySelected, selectedCount, selectedDaysSet, "Sunday", clearButton);
                        daysOfWeekClickedFlag = MonthNames.isPositive(selectedCount);
                        MonthNames.setButtonDimmed(selectedCount, clearButton);
                        break;
                    case R.id.button_Monday:
                        mondaySelected = MonthNames.styleRepeatButton(activityContext, view, mondaySelected);
                        selectedCount = MonthNames.updateSelectionCount(mondaySelected, selectedCount, selectedDaysSet, "Monday", clearButton);
                        daysOfWeekClickedFlag = MonthNames.isPositive(selectedCount);
                        MonthNames.setButtonDimmed(selectedCount, clearButton);
                        break;
                    case R.id.button_Tuesday:
                        tuesdaySelected = MonthNames.styleRepeatButton(activityContext, view, tuesdaySelected);
                        selectedCount = MonthNames.updateSelectionCount(tuesdaySelected, selectedCount, selectedDaysSet, "Tuesday", clearButton);
                        daysOfWeekClickedFlag = MonthNames.isPositive(selectedCount);
                        MonthNames.setButtonDimmed(selectedCount, clearButton);
                        break;
                    case R.id.button_Wednesday:
                        wednesdaySelected = MonthNames.styleRepeatButton(activityContext, view, wednesdaySelected);
                        selectedCount = MonthNames.updateSelectionCount(wednesdaySelected, selectedCount, selectedDaysSet, "Wednesday", clearButton);
                        daysOfWeekClickedFlag = MonthNames.isPositive(selectedCount);
                        MonthNames.setButtonDimmed(selectedCount, clearButton);
                        break;
                    case R.id.button_Thursday:
                        thursdaySelected = MonthNames.styleRepeatButton(activityContext, view, thursdaySelected);
                        selectedCount = MonthNames.updateSelectionCount(thursdaySelected, selectedCount, selectedDaysSet, "Thursday", clearButton);
                        daysOfWeekClickedFlag = MonthNames.isPositive(selectedCount);
                        MonthNames.setButtonDimmed(selectedCount, clearButton);
                        break;
                    case R.id.button_Friday:
                        fridaySelected = MonthNames.styleRepeatButton(activityContext, view, fridaySelected);
                        selectedCount = MonthNames.updateSelectionCount(fridaySelected, selectedCount, selectedDaysSet, "Friday", clearButton);
                        daysOfWeekClickedFlag = MonthNames.isPositive(selectedCount);
                        MonthNames.setButtonDimmed(selectedCount, clearButton);
                        break;
                    case R.id.button_Saturday:
                        saturdaySelected = MonthNames.styleRepeatButton(activityContext, view, saturdaySelected);
                        selectedCount = MonthNames.updateSelectionCount(saturdaySelected, selectedCount, selectedDaysSet, "Saturday", clearButton);
                        daysOfWeekClickedFlag = MonthNames.isPositive(selectedCount);
                        MonthNames.setButtonDimmed(selectedCount, clearButton);
                        break;
                    default:
                        break;
                }
            }
        };

        private View.OnClickListener actionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Iterates over a snapshot of the set and clears the set only after the loop,
                    // so the loop never walks a collection that is being emptied. Only days
                    // currently in the set have their button reset and their flag cleared. The set
                    // is then emptied, the count zeroed, and the clear button dimmed to alpha 0.2.
                    case R.id.button_Clear: {
                        ArrayList<String> selected = new ArrayList<>(selectedDaysSet);
                        for (int i = 0; i < selected.size(); i++) {
                            switch (selected.get(i)) {
                                case "Sunday":
                                    MonthNames.applySelectedStyle(activityContext, sundayButton);
                                    sundaySelected = false;
                                    break;
                                case "Monday":
                                    MonthNames.applySelectedStyle(activityContext, mondayButton);
                                    mondaySelected = false;
                                    break;
                                case "Tuesday":
                                    MonthNames.applySelectedStyle(activityContext, tuesdayButton);
                                    tuesdaySelected = false;
                                    break;
                                case "Wednesday":
                                    MonthNames.applySelectedStyle(activityContext, wednesdayButton);
                                    wednesdaySelected = false;
                                    break;
                                case "Thursday":
                                    MonthNames.applySelectedStyle(activityContext, thursdayButton);
                                    thursdaySelected = false;
                                    break;
                                case "Friday":
                                    MonthNames.applySelectedStyle(activityContext, fridayButton);
                                    fridaySelected = false;
                                    break;
                                case "Saturday":
                                    MonthNames.applySelectedStyle(activityContext, saturdayButton);
                                    saturdaySelected = false;
                                    break;
                                default:
                                    break;
                            }
                        }
                        selectedDaysSet.clear();
                        selectedCount = 0;
                        clearButton.setAlpha(0.2F);
                        break;
                    }
                    // daysOfWeekActive is set to false before the callback, so the listener
                    // receives false along with every carried setting. No weekday list is passed
                    // on cancel. cancelListener must have been assigned beforehand, or this throws
                    // NullPointerException.
                    case R.id.imageButton_daysOfWeek_cancelDialog:
                        untilADateSetFlag = false;
                        host.onRepeatCancelled(addedTime, input, year, month, day, hour, minute,
                                statusTabs, animationStatusBasicRA, animationStatusAdvancedOptions, animationStatusAdvancedRA, timeSetFlag, untilADateSetFlag, untilADateTypeAlarmPreviousDateSet, yearUntilADate,
                                monthUntilADate, dayUntilADate, manualRepeatingAlarmCounter, counterArrayManualRepeatingAlarmUnit, selectedRingtoneType, selectedRingtoneUri, selectedRingtonePath, criticalityLevel,
                                inputCategory, spinnerCategoryIndex, spinnerOpenStatus, listSpinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch,
                                alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch, unattendedAlarmsType, unattendedAlarmsAutoSnoozeLevel, unattendedAlarmsAutoDismissLevel, preAlertAlarm,
                                preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);
                        break;
                    case R.id.imageButton_daysOfWeek_saveData:
                        // With nothing selected, a toast is shown and the listener is never
                        // called, so the dialog stays open for another try.
                        if (selectedCount == 0) {
                            Toast.makeText(activityContext, "Please select at least 1 day of week", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Clearing before refilling keeps repeated saves from piling up duplicate
                        // names. The listener receives this field's list itself, so a later save
                        // in the same dialog clears and refills the very list it was given.
                        selectedDaysList.clear();
                        selectedDaysList.addAll(selectedDaysSet);
                        listener.onDaysOfWeekSet(addedTime, input, year, month, day, hour, minute,
                                statusTabs, animationStatusBasicRA, animationStatusAdvancedOptions, animationStatusAdvancedRA, buttonName, flagRepeatingAlarmType, daysOfWeekClickedFlag, selectedDaysList,
                                timeSetFlag, untilADateSetFlag, untilADateTypeAlarmPreviousDateSet, yearUntilADate, monthUntilADate, dayUntilADate, manualRepeatingAlarmCounter, counterArrayManualRepeatingAlarmUnit,
                                selectedRingtoneType, selectedRingtoneUri, selectedRingtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex, spinnerOpenStatus, listSpinnerItems,
                                maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                unattendedAlarmsType, unattendedAlarmsAutoSnoozeLevel, unattendedAlarmsAutoDismissLevel, preAlertAlarm, preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);
                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * Re-applies a previously saved weekday list by calling toggleDay for each recognised name
         * with that day's current flag, its button and the shared set. Names must match exactly,
         * including capitalisation, such as "Sunday". Unrecognised names are skipped, and a name
         * listed twice calls toggleDay twice. The day buttons must already be assigned, since they
         * are passed in as-is.
         */
        private void restoreSelectedDays(ArrayList<String> days) {
            for (int i = 0; i < days.size(); i++) {
                switch (days.get(i)) {
                    case "Sunday":
                        toggleDay(sundaySelected, sundayButton, selectedDaysSet, "Sunday");
                        break;
                    case "Monday":
                        toggleDay(mondaySelected, mondayButton, selectedDaysSet, "Monday");
                        break;
                    case "Tuesday":
                        toggleDay(tuesdaySelected, tuesdayButton, selectedDaysSet, "Tuesday");
                        break;
                    case "Wednesday":
                        toggleDay(wednesdaySelected, wednesdayButton, selectedDaysSet, "Wednesday");
                        break;
                    case "Thursday":
                        toggleDay(thursdaySelected, thursdayButton, selectedDaysSet, "Thursday");
                        break;
                    case "Friday":
                        toggleDay(fridaySelected, fridayButton, selectedDaysSet, "Friday");
                        break;
                    case "Saturday":
                        toggleDay(saturdaySelected, saturdayButton, selectedDaysSet, "Saturday");
                        break;
                    default:
                        break;
                }
            }
        }
        /**
         * Read from the arguments and handed to applyAdvancedRepeatingAlarms. They are not written
         * to the saved state, so after recreation they come only from the arguments again.
         */
        private int advancedRepeatingAlarmTypeTimeDatePicker;
        private ArrayList<String> advancedRepeatingAlarmsTimeDatePicker;
        /**
         * Both listener and host point at the host activity and are assigned in onAttach.
         */
        AlarmDialogListener listener;
        AlarmDialogHost host;
        /**
         * Day names as passed in the arguments or saved state; the reference is replaced wholesale
         * whenever either is read.
         */
        private ArrayList<String> listDaysOfWeekClicked = new ArrayList<>();
        /**
         * List form of the selection. It is what gets saved, and it is rebuilt from
         * selectedDaysSet just before saving.
         */
        private ArrayList<String> selectedDaysList = new ArrayList<>();

        /**
         * Casts the context to both interfaces. An activity that does not implement
         * AlarmDialogListener or AlarmDialogHost fails here with ClassCastException, so the dialog
         * can only be shown from an activity implementing both.
         */
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            Activity activity = (Activity) context;
            listener = (AlarmDialogListener) activity;
            host = (AlarmDialogHost) activity;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // setStyle has to run before the dialog is built, which is why it sits in onCreate
            // rather than in a later callback.
            setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.dialog_days_of_week, group, false);
        }

        /**
         * Looks up the views first, then copies every argument into fields, then restores the day
         * selection. The order matters because restoreSelectedDays highlights buttons and updates
         * clearButton, which must already be found by then.
         */
        @Override
        public void onViewCreated(View view, Bundle bundle) {
            super.onViewCreated(view, bundle);
            // Back presses and outside touches do not close the dialog.
            setCancelable(false);
            saveButton = (ImageButton) view.findViewById(R.id.imageButton_daysOfWeek_saveData);
            cancelButton = (ImageButton) view.findViewById(R.id.imageButton_daysOfWeek_cancelDialog);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            sundayButton = (Button) view.findViewById(R.id.button_Sunday);
            mondayButton = (Button) view.findViewById(R.id.button_Monday);
            tuesdayButton = (Button) view.findViewById(R.id.button_Tuesday);
            wednesdayButton = (Button) view.findViewById(R.id.button_Wednesday);
            thursdayButton = (Button) view.findViewById(R.id.button_Thursday);
            fridayButton = (Button) view.findViewById(R.id.button_Friday);
            saturdayButton = (Button) view.findViewById(R.id.button_Saturday);
            clearButton = (Button) view.findViewById(R.id.button_Clear);
            sundayButton.setOnClickListener(dayClickListener);
            mondayButton.setOnClickListener(dayClickListener);
            tuesdayButton.setOnClickListener(dayClickListener);
            wednesdayButton.setOnClickListener(dayClickListener);
            thursdayButton.setOnClickListener(dayClickListener);
            fridayButton.setOnClickListener(dayClickListener);
            saturdayButton.setOnClickListener(dayClickListener);
            // Captured once here and used later by highlightDay and toggleDay when calling the
            // button helpers.
            activityContext = getActivity();
            // getArguments returns null if the caller set none, so the caller must supply a
            // Bundle. Missing keys read as 0, false or null.
            Bundle arguments = getArguments();
            buttonName = arguments.getString("button");
            flagRepeatingAlarmType = arguments.getInt("flag_repeating_alarm_type");
            addedTime = arguments.getLong("addedTime");
            input = arguments.getString("input");
            year = arguments.getInt("year");
            month = arguments.getInt("month");
            day = arguments.getInt("day");
            hour = arguments.getInt("hour");
            minute = arguments.getInt("minute");
            statusTabs = arguments.getInt("status_Tabs");
            animationStatusBasicRA = arguments.getInt("animationStatus_BasicRA");
            animationStatusAdvancedOptions = arguments.getInt("animationStatus_AdvancedOptions");
            animationStatusAdvancedRA = arguments.getInt("animationStatus_AdvancedRA");
            daysOfWeekClickedFlag = arguments.getBoolean("days_of_week_clicked_flag");
            // May be null when no list was passed; it is checked below before use.
            this.listDaysOfWeekClicked = arguments.getStringArrayList("list_days_of_week_clicked");
            timeSetFlag = arguments.getBoolean("timeSetFlag");
            untilADateSetFlag = arguments.getBoolean("untilADateSetFlag");
            untilADateTypeAlarmPreviousDateSet = arguments.getInt("untilADate_typeAlarm_previousDateSet");
            yearUntilADate = arguments.getInt("yearUntilADate");
            monthUntilADate = arguments.getInt("monthUntilADate");
            dayUntilADate = arguments.getInt("dayUntilADate");
            manualRepeatingAlarmCounter = arguments.getInt("manual_repeating_alarm_counter");
            counterArrayManualRepeatingAlarmUnit = arguments.getInt("counter_array_manual_repeating_alarm_unit");
            selectedRingtoneType = arguments.getInt("selectedRingtoneType");
            selectedRingtoneUri = arguments.getString("selectedRingtoneUri");
            selectedRingtonePath = arguments.getString("selectedRingtonePath");
            criticalityLevel = arguments.getInt("criticalityLevel");
            inputCategory = arguments.getString("inputCategory");
            spinnerCategoryIndex = arguments.getInt("spinnerCategoryIndex");
            spinnerOpenStatus = arguments.getBoolean("spinnerOpenStatus");
            listSpinnerItems = arguments.getStringArrayList("list_spinnerItems");
            maxAlarmVolume = arguments.getInt("maxAlarmVolume");
            maxAlarmVolumeSwitch = arguments.getBoolean("maxAlarmVolumeSwitch");
            alarmSnooze = arguments.getInt("alarmSnooze");
            alarmSnoozeSwitch = arguments.getBoolean("alarmSnoozeSwitch");
            alarmVibrateSwitch = arguments.getBoolean("alarmVibrateSwitch");
            voiceSummarySwitch = arguments.getBoolean("voiceSummarySwitch");
            alarmVolumeCrescendo = arguments.getInt("alarmVolumeCrescendo");
            alarmVolumeCrescendoSwitch = arguments.getBoolean("alarmVolumeCrescendoSwitch");
            unattendedAlarmsType = arguments.getInt("unattendedAlarmsType");
            unattendedAlarmsAutoSnoozeLevel = arguments.getInt("unattendedAlarms_autoSnoozeLevel");
            unattendedAlarmsAutoDismissLevel = arguments.getInt("unattendedAlarms_autoDismissLevel");
            preAlertAlarm = arguments.getInt("preAlertAlarm");
            preAlertAlarmSwitch = arguments.getBoolean("preAlertAlarmSwitch");
            conflictingAlarmsAlert = arguments.getInt("conflictingAlarmsAlert");
            conflictingAlarmsAlertSwitch = arguments.getBoolean("conflictingAlarmsAlertSwitch");
            advancedRepeatingAlarmTypeTimeDatePicker = arguments.getInt("advancedRepeatingAlarmType_timeDatePicker");
            advancedRepeatingAlarmsTimeDatePicker = arguments.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker");
            // A passed list becomes selectedDaysList, and its names seed selectedDaysSet.
            ArrayList<String> clickedDays = this.listDaysOfWeekClicked;
            if (clickedDays != null) {
                selectedDaysList = clickedDays;
                selectedDaysSet.addAll(selectedDaysList);
            }
            // Only a non-null list is handed to applyAdvancedRepeatingAlarms.
            ArrayList<String> list = advancedRepeatingAlarmsTimeDatePicker;
            if (list != null) {
                restoreSelectedDays(list);
            }
            // Runs after both collections are filled, so highlighting and counting see the passed
            // names; with the flag false, no day is highlighted.
            restoreSelectedDays(daysOfWeekClickedFlag);
            // A day in both lists is counted once.
            selectedCount = selectedDaysSet.size();
            // Save, cancel and clear share actionClickListener, which is separate from the
            // listener on the seven day buttons.
            saveButton.setOnClickListener(actionClickListener);
            cancelButton.setOnClickListener(actionClickListener);
            clearButton.setOnClickListener(actionClickListener);
            // The title and the seven day buttons go to AlarmListAdapter.setRegularFonts together; the clear button is
            // not in this array.
            TextView[] views = {titleView, sundayButton, mondayButton, tuesdayButton, wednesdayButton,
                    thursdayButton, fridayButton, saturdayButton};
            AlarmListAdapter.setRegularFonts(getContext(), views);
        }

        /**
         * Adds nothing to the superclass behaviour.
         */
        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        /**
         * Runs every time the dialog becomes visible, including after recreation, so any
         * Add-tagged dialogs open at that moment are closed while the picker is up.
         */
        @Override
        public void onStart() {
            super.onStart();
            dismissAddDialogs();
        }

        /**
         * Every key written here must match, character for character, the key read in
         * onViewStateRestored, or that value comes back as 0, false or null.
         */
        @Override
        public void onSaveInstanceState(Bundle bundle) {
            super.onSaveInstanceState(bundle);
            // Rebuilds the list from the set so the saved names match the current selection after
            // toggles. The order comes from HashSet iteration and is arbitrary, which
            // restoreSelectedDays tolerates because it matches days by name.
            selectedDaysList.clear();
            selectedDaysList.addAll(selectedDaysSet);
            bundle.putString("bundleDOWButton", buttonName);
            bundle.putInt("bundleDOWFlag_repeating_alarm_type", flagRepeatingAlarmType);
            bundle.putLong("bundleDOWAddedTime", addedTime);
            bundle.putString("bundleDOWInput", input);
            bundle.putInt("bundleDOWYear", year);
            bundle.putInt("bundleDOWMonth", month);
            bundle.putInt("bundleDOWDay", day);
            bundle.putInt("bundleDOWHour", hour);
            bundle.putInt("bundleDOWMinute", minute);
            bundle.putInt("bundleDOWStatus_Tabs", statusTabs);
            bundle.putInt("bundleDOWAnimationStatus_BasicRA", animationStatusBasicRA);
            bundle.putInt("bundleDOWAnimationStatus_AdvancedOptions", animationStatusAdvancedOptions);
            bundle.putInt("bundleDOWAnimationStatus_AdvancedRA", animationStatusAdvancedRA);
            bundle.putBoolean("bundleDOWClickedFlag", daysOfWeekClickedFlag);
            // The day list uses a key without the bundleDOW prefix; onViewStateRestored reads that
            // same key.
            bundle.putStringArrayList("arrayList_days_of_week_clicked", selectedDaysList);
            bundle.putBoolean("bundleDOWTimeSetFlag", timeSetFlag);
            bundle.putBoolean("bundleDOWUntilADateSetFlag", untilADateSetFlag);
            bundle.putInt("bundleDOWUntilADate_typeAlarm_previousDateSet", untilADateTypeAlarmPreviousDateSet);
            bundle.putInt("bundleDOWYearUntilADate", yearUntilADate);
            bundle.putInt("bundleDOWMonthUntilADate", monthUntilADate);
            bundle.putInt("bundleDOWDayUntilADate", dayUntilADate);
            bundle.putInt("bundleDOWManual_repeating_alarm_counter", manualRepeatingAlarmCounter);
            bundle.putInt("bundleDOWCounter_array_manual_repeating_alarm_unit", counterArrayManualRepeatingAlarmUnit);
            bundle.putInt("bundleDOWSelectedRingtoneType", selectedRingtoneType);
            bundle.putString("bundleDOWSelectedRingtoneUri", selectedRingtoneUri);
            bundle.putString("bundleDOWSelectedRingtonePath", selectedRingtonePath);
            bundle.putInt("bundleDOWCriticalityLevel", criticalityLevel);
            bundle.putString("bundleDOWInputCategory", inputCategory);
            bundle.putInt("bundleDOWSpinnerCategoryIndex", spinnerCategoryIndex);
            bundle.putBoolean("bundleDOWSpinnerOpenStatus", spinnerOpenStatus);
            bundle.putStringArrayList("bundleDOWList_spinnerItems", listSpinnerItems);
            bundle.putInt("bundleDOWMaxAlarmVolume", maxAlarmVolume);
            bundle.putBoolean("bundleDOWMaxAlarmVolumeSwitch", maxAlarmVolumeSwitch);
            bundle.putInt("bundleDOWAlarmSnooze", alarmSnooze);
            bundle.putBoolean("bundleDOWAlarmSnoozeSwitch", alarmSnoozeSwitch);
            bundle.putBoolean("bundleDOWAlarmVibrateSwitch", alarmVibrateSwitch);
            bundle.putBoolean("bundleDOWVoiceSummarySwitch", voiceSummarySwitch);
            bundle.putInt("bundleDOWAlarmVolumeCrescendo", alarmVolumeCrescendo);
            bundle.putBoolean("bundleDOWAlarmVolumeCrescendoSwitch", alarmVolumeCrescendoSwitch);
            bundle.putInt("bundleDOWUnattendedAlarmsType", unattendedAlarmsType);
            bundle.putInt("bundleDOWUnattendedAlarms_autoSnoozeLevel", unattendedAlarmsAutoSnoozeLevel);
            bundle.putInt("bundleDOWUnattendedAlarms_autoDismissLevel", unattendedAlarmsAutoDismissLevel);
            bundle.putInt("bundleDOWPreAlertAlarm", preAlertAlarm);
            bundle.putBoolean("bundleDOWPreAlertAlarmSwitch", preAlertAlarmSwitch);
            bundle.putInt("bundleDOWConflictingAlarmsAlert", conflictingAlarmsAlert);
            bundle.putBoolean("bundleDOWConflictingAlarmsAlertSwitch", conflictingAlarmsAlertSwitch);
        }

        /**
         * Called after onViewCreated, so values saved earlier override those taken from the
         * arguments.
         */
        @Override
        public void onViewStateRestored(Bundle bundle) {
            super.onViewStateRestored(bundle);
            // A null bundle means there is no saved state, so the argument values set in
            // onViewCreated stand.
            if (bundle != null) {
                buttonName = bundle.getString("bundleDOWButton");
                flagRepeatingAlarmType = bundle.getInt("bundleDOWFlag_repeating_alarm_type");
                addedTime = bundle.getLong("bundleDOWAddedTime");
                input = bundle.getString("bundleDOWInput");
                year = bundle.getInt("bundleDOWYear");
                month = bundle.getInt("bundleDOWMonth");
                day = bundle.getInt("bundleDOWDay");
                hour = bundle.getInt("bundleDOWHour");
                minute = bundle.getInt("bundleDOWMinute");
                statusTabs = bundle.getInt("bundleDOWStatus_Tabs");
                animationStatusBasicRA = bundle.getInt("bundleDOWAnimationStatus_BasicRA");
                animationStatusAdvancedOptions = bundle.getInt("bundleDOWAnimationStatus_AdvancedOptions");
                animationStatusAdvancedRA = bundle.getInt("bundleDOWAnimationStatus_AdvancedRA");
                daysOfWeekClickedFlag = bundle.getBoolean("bundleDOWClickedFlag");
                this.listDaysOfWeekClicked = bundle.getStringArrayList("arrayList_days_of_week_clicked");
                timeSetFlag = bundle.getBoolean("bundleDOWTimeSetFlag");
                untilADateSetFlag = bundle.getBoolean("bundleDOWUntilADateSetFlag");
                untilADateTypeAlarmPreviousDateSet = bundle.getInt("bundleDOWUntilADate_typeAlarm_previousDateSet");
                yearUntilADate = bundle.getInt("bundleDOWYearUntilADate");
                monthUntilADate = bundle.getInt("bundleDOWMonthUntilADate");
                dayUntilADate = bundle.getInt("bundleDOWDayUntilADate");
                manualRepeatingAlarmCounter = bundle.getInt("bundleDOWManual_repeating_alarm_counter");
                counterArrayManualRepeatingAlarmUnit = bundle.getInt("bundleDOWCounter_array_manual_repeating_alarm_unit");
                selectedRingtoneType = bundle.getInt("bundleDOWSelectedRingtoneType");
                selectedRingtoneUri = bundle.getString("bundleDOWSelectedRingtoneUri");
                selectedRingtonePath = bundle.getString("bundleDOWSelectedRingtonePath");
                criticalityLevel = bundle.getInt("bundleDOWCriticalityLevel");
                inputCategory = bundle.getString("bundleDOWInputCategory");
                spinnerCategoryIndex = bundle.getInt("bundleDOWSpinnerCategoryIndex");
                spinnerOpenStatus = bundle.getBoolean("bundleDOWSpinnerOpenStatus");
                listSpinnerItems = bundle.getStringArrayList("bundleDOWList_spinnerItems");
                maxAlarmVolume = bundle.getInt("bundleDOWMaxAlarmVolume");
                maxAlarmVolumeSwitch = bundle.getBoolean("bundleDOWMaxAlarmVolumeSwitch");
                alarmSnooze = bundle.getInt("bundleDOWAlarmSnooze");
                alarmSnoozeSwitch = bundle.getBoolean("bundleDOWAlarmSnoozeSwitch");
                alarmVibrateSwitch = bundle.getBoolean("bundleDOWAlarmVibrateSwitch");
                voiceSummarySwitch = bundle.getBoolean("bundleDOWVoiceSummarySwitch");
                alarmVolumeCrescendo = bundle.getInt("bundleDOWAlarmVolumeCrescendo");
                alarmVolumeCrescendoSwitch = bundle.getBoolean("bundleDOWAlarmVolumeCrescendoSwitch");
                unattendedAlarmsType = bundle.getInt("bundleDOWUnattendedAlarmsType");
                unattendedAlarmsAutoSnoozeLevel = bundle.getInt("bundleDOWUnattendedAlarms_autoSnoozeLevel");
                unattendedAlarmsAutoDismissLevel = bundle.getInt("bundleDOWUnattendedAlarms_autoDismissLevel");
                preAlertAlarm = bundle.getInt("bundleDOWPreAlertAlarm");
                preAlertAlarmSwitch = bundle.getBoolean("bundleDOWPreAlertAlarmSwitch");
                conflictingAlarmsAlert = bundle.getInt("bundleDOWConflictingAlarmsAlert");
                conflictingAlarmsAlertSwitch = bundle.getBoolean("bundleDOWConflictingAlarmsAlertSwitch");
                // onViewCreated has already counted the argument list, so the count is reset
                // before recounting. If two days were counted there and two were saved, the result
                // is 2 rather than 4.
                selectedCount = 0;
                // The restored list replaces selectedDaysList and is merged into the set.
                ArrayList<String> clickedDays = this.listDaysOfWeekClicked;
                if (clickedDays != null) {
                    selectedDaysList = clickedDays;
                    selectedDaysSet.addAll(selectedDaysList);
                }
                // Re-highlights the restored days; the buttons exist by now because onViewCreated
                // has run.
                restoreSelectedDays(daysOfWeekClickedFlag);
            }
        }

        /**
         * Walks selectedDaysList, and for each recognised day name sets that day's flag,
         * highlights its button, adds it to the set and bumps the count. For example, [Monday,
         * Friday] starting from 0 leaves selectedCount at 2 and daysOfWeekClickedFlag true.
         */
        private void restoreSelectedDays(boolean clicked) {
            if (clicked) {
                for (int i1 = 0; i1 < selectedDaysList.size(); i1++) {
                    String dayName = selectedDaysList.get(i1);
                    // Names are matched exactly and case-sensitively; "monday" or any other string
                    // falls to default and is skipped without being counted.
                    switch (dayName) {
                        case "Sunday":
                            {
                                sundaySelected = true;
                                highlightDay(sundayButton, dayName);
                                selectedDaysSet.add("Sunday");
                                markSelected();
                                break;
                            }
                        case "Monday":
                            {
                                mondaySelected = true;
                                highlightDay(mondayButton, dayName);
                                selectedDaysSet.add("Monday");
                                markSelected();
                                break;
                            }
                        case "Tuesday":
                            {
                                tuesdaySelected = true;
                                highlightDay(tuesdayButton, dayName);
                                selectedDaysSet.add("Tuesday");
                                markSelected();
                                break;
                            }
                        case "Wednesday":
                            {
                                wednesdaySelected = true;
                                highlightDay(wednesdayButton, dayName);
                                selectedDaysSet.add("Wednesday");
                                markSelected();
                                break;
                            }
                        case "Thursday":
                            {
                                thursdaySelected = true;
                                highlightDay(thursdayButton, dayName);
                                selectedDaysSet.add("Thursday");
                                markSelected();
                                break;
                            }
                        case "Friday":
                            {
                                fridaySelected = true;
                                highlightDay(fridayButton, dayName);
                                selectedDaysSet.add("Friday");
                                markSelected();
                                break;
                            }
                        case "Saturday":
                            {
                                saturdaySelected = true;
                                highlightDay(saturdayButton, dayName);
                                selectedDaysSet.add("Saturday");
                                markSelected();
                                break;
                            }
                        default:
                            break;
                    }
                }
                // The clear button is refreshed once, after the loop, with the final count.
                MonthNames.setButtonDimmed(selectedCount, clearButton);
            }
        }

        /**
         * Highlighting is delegated to MonthNames.applyUnselectedStyle with the activity context
         * captured in onViewCreated, so it must run after that assignment.
         */
        private void highlightDay(Button button, String dayName) {
            MonthNames.applyUnselectedStyle(activityContext, button);
        }

        /**
         * Each restored day adds one to the count and marks the selection as non-empty.
         */
        private void markSelected() {
            selectedCount++;
            daysOfWeekClickedFlag = true;
        }

        /**
         * Flips one day. The button helper returns the new state from the old one, and the count
         * helper returns the new count. The per-day flag, daysOfWeekClickedFlag and the clear
         * button then follow those results.
         */
        private void toggleDay(boolean selected, View view, Set<String> set, String dayName) {
            // From here on, the day's state is the returned value, not the incoming selected.
            boolean nowSelected = MonthNames.styleRepeatButton(activityContext, view, selected);
            // The helper's returned count replaces selectedCount; the set, the day name and
            // clearButton are passed along with it.
            selectedCount = MonthNames.updateSelectionCount(nowSelected, selectedCount, set, dayName, clearButton);
            switch (dayName) {
                case "Sunday":
                    sundaySelected = nowSelected;
                    break;
                case "Monday":
                    mondaySelected = nowSelected;
                    break;
                case "Tuesday":
                    tuesdaySelected = nowSelected;
                    break;
                case "Wednesday":
                    wednesdaySelected = nowSelected;
                    break;
                case "Thursday":
                    thursdaySelected = nowSelected;
                    break;
                case "Friday":
                    fridaySelected = nowSelected;
                    break;
                case "Saturday":
                    saturdaySelected = nowSelected;
                    break;
                default:
                    break;
            }
            // The flag is recomputed from the count on every toggle rather than only set, so
            // deselecting the last day can clear it.
            daysOfWeekClickedFlag = MonthNames.isPositive(selectedCount);
            MonthNames.setButtonDimmed(selectedCount, clearButton);
        }

        // Dismisses every open fragment whose tag starts with "Add" followed by a number.
        private void dismissAddDialogs() {
            // The list is checked for null below, and individual entries in it may also be null.
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            ArrayList<Fragment> addDialogs = new ArrayList<>();
            int index = 0;
            if (fragments != null) {
                for (int i1 = 0; i1 < fragments.size(); i1++) {
                    // Only fragments with a non-null tag starting with Add are collected; null
                    // entries and untagged fragments are skipped.
                    if (fragments.get(i1) != null && fragments.get(i1).getTag() != null
                            && fragments.get(i1).getTag().substring(0, 3).equals("Add")) {
                        addDialogs.add(fragments.get(i1));
                    }
                }
            }
            // Nothing is dismissed when no Add-tagged fragment is open.
            if (!addDialogs.isEmpty()) {
                ArrayList<String> tagNumbers = new ArrayList<>();
                for (int i1 = 0; i1 < addDialogs.size(); i1++) {
                    tagNumbers.add(addDialogs.get(i1).getTag().substring(3));
                }
                Collections.sort(tagNumbers, new Comparator<String>() {
                    @Override
                    public int compare(String first, String second) {
                        return Integer.valueOf(Integer.parseInt(first)).compareTo(Integer.valueOf(Integer.parseInt(second)));
                    }
                });
                ArrayList<String> sortedTags = new ArrayList<>();
                for (int i1 = 0; i1 < tagNumbers.size(); i1++) {
                    sortedTags.add("Add" + tagNumbers.get(i1));
                }
                // Each collected fragment is cast to DialogFragment and dismissed, in the order
                // the fragment manager listed them. A non-dialog fragment with such a tag would
                // throw ClassCastException here.
                for (; index < addDialogs.size(); index++) {
                    ((DialogFragment) addDialogs.get(index)).dismiss();
                }
            }
        }
    }

    /*
     * Keeps the look and the stored state of an alarm-editing dialog in step as the user changes its
     * options. Most helpers restyle a fixed group of buttons, labels, switches and seek bars by
     * changing text colour, background drawable and alpha. Choices are kept twice, in fields and in
     * the arguments bundle under string keys, so both must be updated together, as resetUntilDate and
     * clearSelections do. Each "disable" helper dims a section and installs a touch listener that
     * swallows every touch, and its "enable" partner removes that listener again. The view fields,
     * appContext, arguments and alarmDialogHost must already be set before any helper runs, because
     * each dereferences them directly. The static computeNextAlarmTime does separate calendar
     * arithmetic that moves a date and time forward by one period of a named alarm type.
     */
    /**
     * Holds every view it styles as a field, so any helper can restyle a section without looking views
     * up again.
     */

    /**
     * An inner (non-static) class, so each entry needs an enclosing fragment instance; entries
     * sort by position, and the label plays no part in ordering.
     */
    public class DayEntry implements Comparable {
        String label;
        int position;

        @Override
        public int compareTo(Object other) {
            // The cast throws ClassCastException if the other object is not a DayEntry, because
            // the raw Comparable type lets any object through.
            return compareOrder((DayEntry) other);
        }

        public DayEntry(String label, int position) {
            this.label = label;
            this.position = position;
        }

        public String getLabel() {
            return label;
        }

        // orders entries by their position
        public int compareOrder(DayEntry d2) {
            if (this.position < d2.position) {
                return -1;
            } else if (this.position > d2.position) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    // stores the data displayed in the dialog by name
    private Bundle arguments;

    private TextView alarmOneLabel, textViewTypeAlarmManual, manualIntervalPicker, manualUnitPicker, day3Label, day4Label, day5Label, day17Label, day18Label, timeSectionLabel, snoozeLabel, escalationLabel, criticalityLowLabel, criticalityNormalLabel, criticalityCriticalLabel, defaultActionLabel, autoSnoozeLabel, autoDismissLabel;

    private EditText input;

    private Button alarmTwoOptionButton, alarmThreeOptionButton, alarmAddButton, alarmRemoveButton, actionButton;

    private SeekBar conflictingSeekBar, preAlertSeekBar;

    private Switch preAlertSwitch, conflictingSwitch, timeSectionSwitch;

    private LinearLayout preAlertHeaderContainer, day9Row, manualRepeatingBackground, conflictingHeaderContainer, day7Row;

    /**
     * Point at the button most recently chosen by selectCriticality and selectAutoAction, so the
     * current choice can be read back later.
     */
    private Button selectedCriticalityButton, selectedActionButton;

    private boolean alarmEnabled;

    /**
     * Set to null by clearSelections, so any code that later adds to these lists must assign new
     * lists first.
     */
    private ArrayList<String> daysOfWeekClicked2 = new ArrayList<>(), daysOfMonthClicked2 = new ArrayList<>(), monthList = new ArrayList<>(), advancedRepeatingTimesWeek = new ArrayList<>(),
            advancedRepeatingTimesMonth = new ArrayList<>(), advancedRepeatingTimes = new ArrayList<>(), advancedRepeatingList = new ArrayList<>();

    private AlertDialog alertDialog;

    /**
     * Kept equal to the "untilADateSetFlag" entry in arguments; resetUntilDate writes false to
     * both.
     */
    private boolean untilADateSetFlag;

    /**
     * Told first by clearSelections, before any local state is dropped.
     */
    private AlarmSortListener alarmDialogHost;

    // makes a touched view fully opaque again without consuming the touch
    View.OnTouchListener restoreAlphaTouchListener = new View.OnTouchListener() {
        // Returning false leaves the touch unconsumed, so the view's own click and drag handling
        // still runs after the alpha reset.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.setAlpha(1.0f);
            return false;
        }
    };


    /**
     * Drops all day, month and advanced-repeat selections at once and tells the host before doing
     * so.
     */
    private void clearSelections() {
        alarmDialogHost.onSelectionsCleared();
        // Puts null under the three keys instead of removing them, so later reads of these keys
        // get null rather than the old lists.
        arguments.putStringArrayList("list_days_of_week_clicked", null);
        arguments.putStringArrayList("list_days_of_month_clicked", null);
        arguments.putStringArrayList("list_months_of_year_clicked", null);
        daysOfWeekClicked2 = null;
        daysOfMonthClicked2 = null;
        monthList = null;
        advancedRepeatingTimesWeek = null;
        advancedRepeatingTimesMonth = null;
        advancedRepeatingTimes = null;
        advancedRepeatingList = null;
        // Passes only day3Label, day4Label and day5Label to resetLabelColors; other day labels are
        // not touched here.
        ArrayList<TextView> list = new ArrayList<>();
        list.add(day3Label);
        list.add(day4Label);
        list.add(day5Label);
        resetLabelColors(list);
    }


    /**
     * The parameter hides the inputText field, so this.inputText below refers to the stored field,
     * not the argument.
     */
    private void updateInputText(String inputText) {
        // On empty input the field's text is not replaced, so whatever hint or text it already
        // shows stays in place.
        if (inputText.isEmpty()) {
            // an empty input field is shown dimmed
            input.setAlpha(0.65f);
            input.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected));
            // Saves the previously stored text, not the empty argument, under "input", so the
            // earlier value survives in the bundle.
            if (this.inputText != null) {
                arguments.putString("input", this.inputText);
            }
        }
        else {
            // Only non-empty text is written into the field and shown at full opacity with the
            // edit-text colour.
            input.setText(inputText);
            input.setAlpha(1.0f);
            input.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText));
        }
    }


    /**
     * Toggles the style of a repeat button.
     *
     * @param isOn whether the button is currently on
     * @return the new state of the button
     */
    private static boolean styleRepeatButton(Context context, View button, boolean isOn) {
        // Returns the opposite of isOn, so a caller keeps its toggle by writing the result back,
        // as in on = styleRepeatButton(ctx, v, on); the cast makes a non-Button view throw.
        if (isOn) { // style as turned off
            ((Button) button).setTextColor(ContextCompat.getColor(context, R.color.colorGroupButtonsSelected));
            AlarmScheduler.setBackgroundCompat((Button) button, ContextCompat.getDrawable(context, R.drawable.multiple_reapeating_button_background_clicked_off));
            isOn = false;
        }
        else {      // style as turned on
            ((Button) button).setTextColor(-1);
            AlarmScheduler.setBackgroundCompat((Button) button, ContextCompat.getDrawable(context, R.drawable.multiple_reapeating_button_background_clicked_on));
            isOn = true;
        }
        return isOn;
    }


    // dims the button when none of its options are selected
    private static void setButtonDimmed(int advancedSelectionCount, Button button) {
        // brighten button when it has at least 1 option selected
        if (advancedSelectionCount!=0) {
            button.setAlpha(1.0f);
        }
        // dim button when it has no options selected
        if (advancedSelectionCount==0) {
            button.setAlpha(0.20f);
        }
    }


    // adds or removes the key and returns the updated count
    private static int updateSelectionCount(boolean on, int count, Set<String> list, String key, Button button) {
        // The count moves by one whether or not the set really changed; adding a key already
        // present still adds 1, so callers must only pass keys whose presence matches the change.
        if (!on) {
            list.remove(key);
            count--;
        }
        else {
            list.add(key);
            count++;
        }
        return count;
    }


    /**
     * Switches the manual-repeat pickers and their background between the pressed look and the
     * normal look together, so the two pickers never disagree.
     */
    private void styleRepeatingLayout(boolean selected) {
        if (selected) {
            manualIntervalPicker.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.up_pressed, 0, R.drawable.down_pressed);
            manualUnitPicker.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.up_pressed, 0, R.drawable.down_pressed);
            manualUnitPicker.setTextColor(ContextCompat.getColor(appContext, R.color.colorOffWhite));
            manualIntervalPicker.setTextColor(ContextCompat.getColor(appContext, R.color.colorOffWhite));
            textViewTypeAlarmManual.setTextColor(ContextCompat.getColor(appContext, R.color.colorOffWhite));
            Drawable background = ContextCompat.getDrawable(appContext, R.drawable.background_linear_layout_manual_repeating_alarms_pressed);
            AlarmScheduler.setBackgroundCompat(manualRepeatingBackground, background);
        }
        else {
            // define color tint
            Drawable up = ContextCompat.getDrawable(appContext, R.drawable.up_normal);
            // Uses getActivity for the colour, so this branch needs the fragment to be attached to
            // an activity.
            DrawableCompat.setTint(DrawableCompat.wrap(up), ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
            Drawable down = ContextCompat.getDrawable(appContext, R.drawable.down_normal);
            DrawableCompat.setTint(DrawableCompat.wrap(down), ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
            manualIntervalPicker.setCompoundDrawablesWithIntrinsicBounds(null, up, null, down);
            manualUnitPicker.setCompoundDrawablesWithIntrinsicBounds(null, up, null, down);
            manualUnitPicker.setTextColor(ContextCompat.getColor(appContext, R.color.colorDialogButtonsText));
            manualIntervalPicker.setTextColor(ContextCompat.getColor(appContext, R.color.colorDialogButtonsText));
            textViewTypeAlarmManual.setTextColor(ContextCompat.getColor(appContext, R.color.colorDialogButtonsText));
            Drawable background = ContextCompat.getDrawable(appContext, R.drawable.background_layout_repeating_alarms_1_2);
            AlarmScheduler.setBackgroundCompat(manualRepeatingBackground, background);
        }
    }


    /**
     * @param btn Button param
     */
    private void selectRepeatingButton(Button btn) {
        btn.setTextColor(-1);
        AlarmScheduler.setBackgroundCompat(btn, ContextCompat.getDrawable(appContext,
                R.drawable.reapeating_button_background_clicked_on));
        alarmRemoveButton = btn;
    }


    /**
     * @param btn Button param
     */
    private void deselectRepeatingButton(Button btn) {
        btn.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected));
        // Wraps the drawable before tinting so DrawableCompat can apply the tint on every
        // supported API level.
        Drawable background = DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.repeating_button_background_clicked_off));
        DrawableCompat.setTint(background, ContextCompat.getColor
                (getActivity(), R.color.colorDialogButtonsText));
        AlarmScheduler.setBackgroundCompat(btn, background);
    }


    /**
     * Style a date or time button as selected
     *
     * @param btn Button param
     */
    private void selectDateTimeButton(Button btn) {
        btn.setTextColor(ContextCompat.getColor(appContext, R.color.colorOffWhite)); // select
        AlarmScheduler.setBackgroundCompat(btn, ContextCompat.getDrawable(appContext, R.drawable.background_date_time_buttons_selected));
    }


    /**
     *@param btn Button param
     */
    private void deselectDateTimeButton(Button btn) {
        btn.setTextColor(ContextCompat.getColor(appContext, R.color.colorDialogButtonsText)); // deselect
        AlarmScheduler.setBackgroundCompat(btn, ContextCompat.getDrawable(appContext, R.drawable.background_date_time_buttons));
    }


    /**
     * Counterpart of disableUntilDateControls; it restores alpha 1.0 to the same five views and
     * enables both option buttons again.
     */
    private void enableUntilDateControls() {
        alarmOneLabel.setAlpha(1.0f);
        day17Label.setAlpha(1.0f);
        day18Label.setAlpha(1.0f);
        alarmTwoOptionButton.setAlpha(1.0f);
        alarmThreeOptionButton.setAlpha(1.0f);
        alarmTwoOptionButton.setEnabled(true);
        alarmThreeOptionButton.setEnabled(true);
        adjustBrightness(alarmLayout);
    }

    /**
     * Dims the labels and option buttons to 0.35 and disables the buttons, so they ignore clicks,
     * not just look faded.
     */
    private void disableUntilDateControls() {
        alarmOneLabel.setAlpha(0.35f);
        day17Label.setAlpha(0.35f);
        day18Label.setAlpha(0.35f);
        alarmTwoOptionButton.setAlpha(0.35f);
        alarmThreeOptionButton.setAlpha(0.35f);
        alarmTwoOptionButton.setEnabled(false);
        alarmThreeOptionButton.setEnabled(false);
        adjustContrast(alarmLayout);
    }


    private void enableTimeSection() {
        day7Row.setAlpha(1.0f);
        timeSectionLabel.setAlpha(1.0f);
        // Removing the listener undoes the swallow-all-touches listener set by disableTimeSection.
        timeSectionSwitch.setOnTouchListener(null);
        adjustBrightness(day7Row);
    }


    private void disableTimeSection() {
        day7Row.setAlpha(0.35f);
        timeSectionLabel.setAlpha(0.35f);
        // freeze time section switch
        timeSectionSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        adjustContrast(day7Row);
    }


    /**
     * Clears the touch listeners that disableSnoozeSection installed, which makes the switch and
     * seek bar respond again.
     */
    private void enableSnoozeSection() {
        snoozeLabel.setAlpha(1.0f);
        preAlertHeaderContainer.setAlpha(1.0f);
        preAlertSwitch.setAlpha(1.0f);
        // activate pre-alert on/off switch
        preAlertSwitch.setOnTouchListener(null);
        // activate pre-alert repeat interval seekBar
        preAlertSeekBar.setAlpha(1.0f);
        preAlertSeekBar.setOnTouchListener(null);
        adjustBrightness(day9Row);
    }


    /**
     * The pre-alert switch and seek bar stay enabled, but both ignore touches because their
     * listeners consume every event.
     */
    private void disableSnoozeSection() {
        snoozeLabel.setAlpha(0.35f);
        preAlertHeaderContainer.setAlpha(0.35f);
        // freeze snooze section switch
        preAlertSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        preAlertSwitch.setAlpha(0.35f);
        // freeze snooze section repeat interval seekBar
        preAlertSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        preAlertSeekBar.setAlpha(0.35f);
        adjustContrast(day9Row);
    }


    /**
     * Mirror of disableEscalationSection for the conflicting-alarms switch, seek bar and
     * container.
     */
    private void enableEscalationSection() {
        escalationLabel.setAlpha(1.0f);
        conflictingHeaderContainer.setAlpha(1.0f);
        // activate escalation switch
        conflictingSwitch.setAlpha(1.0f);
        conflictingSwitch.setOnTouchListener(null);
        // activate escalation seekBar
        conflictingSeekBar.setAlpha(1.0f);
        conflictingSeekBar.setOnTouchListener(null);
        adjustBrightness(conflictingAlarmsContainer);
    }


    /**
     * Blocks touch input on the escalation switch and seek bar the same way the snooze section
     * does, and dims them to 0.35.
     */
    private void disableEscalationSection() {
        escalationLabel.setAlpha(0.35f);
        conflictingHeaderContainer.setAlpha(0.35f);
        // freeze escalation section switch
        conflictingSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        conflictingSwitch.setAlpha(0.35f);
        // freeze escalation section seekBar
        conflictingSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        conflictingSeekBar.setAlpha(0.35f);
        adjustContrast(conflictingAlarmsContainer);
    }


    /**
     * Receives a view id; an id that matches none of the three buttons falls through the switch
     * and changes nothing.
     */
    private void selectCriticality(int whichCriticality) {
        ArrayList<TextView> list = new ArrayList<>();
        list.add(criticalityLowLabel);
        list.add(criticalityNormalLabel);
        list.add(criticalityCriticalLabel);

        // Only the chosen button is restyled here; any button chosen before keeps its selected
        // background unless other code resets it.
        switch (whichCriticality) {
            case R.id.button_criticalityLow:
                criticalityLowButton.setTextColor(-1);
                Drawable currentRepeatingBackground =
                        ContextCompat.getDrawable(appContext, R.drawable.recycle_view_criticality_level_low);
                AlarmScheduler.setBackgroundCompat(criticalityLowButton, currentRepeatingBackground);
                selectedCriticalityButton = criticalityLowButton;
                // All three labels are reset before the chosen one is recoloured, so at most one
                // label shows a criticality colour afterwards.
                resetLabelColors(list);
                criticalityLowLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorCriticalityLow));
                break;

            case R.id.button_criticalityNormal:
                criticalityNormalButton.setTextColor(-1);
                currentRepeatingBackground = ContextCompat.getDrawable(appContext, R.drawable.recycle_view_criticality_level_normal);
                AlarmScheduler.setBackgroundCompat(criticalityNormalButton, currentRepeatingBackground);
                selectedCriticalityButton = criticalityNormalButton;
                resetLabelColors(list);
                criticalityNormalLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorCriticalityNormal));
                break;

            case R.id.button_criticalityCritical:
                criticalityCriticalButton.setTextColor(-1);
                currentRepeatingBackground = ContextCompat.getDrawable(appContext, R.drawable.recycle_view_criticality_level_critical);
                AlarmScheduler.setBackgroundCompat(criticalityCriticalButton, currentRepeatingBackground);
                selectedCriticalityButton = criticalityCriticalButton;
                resetLabelColors(list);
                criticalityCriticalLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorCriticalityUrgent));
                break;
        }
    }


    /**
     * Works like selectCriticality, but all three buttons share one checked drawable and one label
     * colour, so only which button and label change differs.
     */
    private void selectAutoAction(int whichAutoAction) {
        ArrayList<TextView> list = new ArrayList<>();
        list.add(defaultActionLabel);
        list.add(autoSnoozeLabel);
        list.add(autoDismissLabel);

        switch (whichAutoAction) {
            case R.id.button_default:
                defaultActionButton.setTextColor(-1);

                Drawable currentRepeatingBackground =
                        ContextCompat.getDrawable(appContext, R.drawable.drawable_unattended_alarms_checked);
                AlarmScheduler.setBackgroundCompat(defaultActionButton, currentRepeatingBackground);
                selectedActionButton = defaultActionButton;
                resetLabelColors(list);
                defaultActionLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGroupButtonsSelected));
                break;

            case R.id.button_autoSnooze:
                autoSnoozeButton.setTextColor(-1);
                currentRepeatingBackground = ContextCompat.getDrawable(appContext,
                        R.drawable.drawable_unattended_alarms_checked);
                AlarmScheduler.setBackgroundCompat(autoSnoozeButton, currentRepeatingBackground);
                selectedActionButton = autoSnoozeButton;
                resetLabelColors(list);
                autoSnoozeLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGroupButtonsSelected));
                break;

            case R.id.button_autoDismiss:
                autoDismissButton.setTextColor(-1);
                currentRepeatingBackground = ContextCompat.getDrawable(appContext,
                        R.drawable.drawable_unattended_alarms_checked);
                AlarmScheduler.setBackgroundCompat(autoDismissButton, currentRepeatingBackground);
                selectedActionButton = autoDismissButton;
                resetLabelColors(list);
                autoDismissLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorGroupButtonsSelected));
                break;
        }
    }


    /**
     * Shows today's date on the button
     *
     * @param btn Button param
     * @param dateDisplayed a DateFormat instance
     */
    private static void formatDateOnButton(Button btn, SimpleDateFormat dateDisplayed) {
        // Reads today's year, month and day and writes the same values back, so the time shown is
        // the current moment, including its time of day, formatted by the given pattern.
        Calendar c = Calendar.getInstance();
        int yr = c.get(Calendar.YEAR);
        int mo = c.get(Calendar.MONTH);
        int dy = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.YEAR, yr);
        c.set(Calendar.MONTH, mo);
        c.set(Calendar.DAY_OF_MONTH, dy);
        btn.setText(dateDisplayed.format(c.getTime()));
    }

    /**
     * Restores the until-a-date controls to their default state
     */
    private void resetUntilDate() {
        selectRepeatingButton(alarmTwoOptionButton);
        deselectRepeatingButton(alarmThreeOptionButton);
        alarmAddButton.setAlpha(0.35f);
        alarmAddButton.setEnabled(false);
        deselectDateTimeButton(alarmAddButton);
        enableUntilDateControls();
        // The bundle entry and the field are both set to false so that saved and live state agree.
        arguments.putBoolean("untilADateSetFlag", false);
        untilADateSetFlag = false;
    }


    /**
     * The alarm time at the given date and time, moved forward by one period of the given alarm type
     *
     * @param whichAlarm the alarm type
     * @param year the year
     * @param month_of_year the month of the year
     * @param day_of_month the day of the month
     * @param hour_of_day the hour of the day
     * @param minute_of_hour the minute
     * @return the next alarm time
     */
    private static long computeNextAlarmTime(String whichAlarm, int year, int month_of_year, int day_of_month, int hour_of_day, int minute_of_hour) {
        // Starts from the current moment, so fields not set below, such as milliseconds, keep
        // their current values, and month_of_year is zero-based as in Calendar.
        Calendar c = Calendar.getInstance();
        switch (whichAlarm) {
            case "DailyAlarm": {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month_of_year);
                c.set(Calendar.DAY_OF_MONTH, day_of_month);
                // The day is added after the date is set, so the lenient Calendar rolls over
                // correctly; for example, year 2024, month 11 (December), day 31 gives January 1,
                // 2025.
                c.add(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.HOUR_OF_DAY, hour_of_day);
                c.set(Calendar.MINUTE, minute_of_hour);
                c.set(Calendar.SECOND, 0);
                break;
            }
            case "WeeklyAlarm": {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month_of_year);
                c.set(Calendar.DAY_OF_MONTH, day_of_month);
                // Adding 7 to the day of month crosses month and year ends the same way as the
                // daily case does.
                c.add(Calendar.DAY_OF_MONTH, 7);
                c.set(Calendar.HOUR_OF_DAY, hour_of_day);
                c.set(Calendar.MINUTE, minute_of_hour);
                c.set(Calendar.SECOND, 0);
                break;
            }
            case "MonthlyAlarm":  {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month_of_year);
                // The month is advanced before the day is set, so a day past the end of the new
                // month rolls forward; for example, 2023, month 0, day 31 becomes February 31,
                // which reads back as March 3.
                c.add(Calendar.MONTH, 1);
                c.set(Calendar.DAY_OF_MONTH, day_of_month);
                c.set(Calendar.HOUR_OF_DAY, hour_of_day);
                c.set(Calendar.MINUTE, minute_of_hour);
                c.set(Calendar.SECOND, 0);
                break;
            }
            case "YearlyAlarm": {
                c.set(Calendar.YEAR, year);
                // The year is advanced before the month and day are set; a Feb 29 start in 2024
                // gives February 29, 2025, which the lenient Calendar turns into March 1.
                c.add(Calendar.YEAR, 1);
                c.set(Calendar.MONTH, month_of_year);
                c.set(Calendar.DAY_OF_MONTH, day_of_month);
                c.set(Calendar.HOUR_OF_DAY, hour_of_day);
                c.set(Calendar.MINUTE, minute_of_hour);
                c.set(Calendar.SECOND, 0);
                break;
            }
            case "HourlyAlarm": {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month_of_year);
                c.set(Calendar.DAY_OF_MONTH, day_of_month);
                c.set(Calendar.HOUR_OF_DAY, hour_of_day);
                c.set(Calendar.MINUTE, minute_of_hour);
                c.set(Calendar.SECOND, 0);
                break;
            }
            // Any type string not matched above keeps the given date and time, with only the
            // seconds set to zero.
            default: {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month_of_year);
                c.set(Calendar.DAY_OF_MONTH, day_of_month);
                c.set(Calendar.HOUR_OF_DAY, hour_of_day);
                c.set(Calendar.MINUTE, minute_of_hour);
                c.set(Calendar.SECOND, 0);
                break;
            }
        }
        // The lenient field values are resolved only here, when the time in milliseconds is read.
        return c.getTimeInMillis();
    }
}
