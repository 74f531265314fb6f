/*
 * A dialog fragment whose shown behavior lets the user pick an alarm's sound source and its repeat
 * mode. Its two click listeners store each choice in fields and copy it into stateBundle under
 * string keys. They then restyle a button group so that one option looks selected and call helpers
 * such as pickRingtone, pickAlarm, applyTitle or the day and month dialogs to carry on. Two small
 * Comparable holders order text entries by an int, and a touch listener restores a view's opacity.
 * stateBundle and context must be set before either click listener fires, since both use them
 * unchecked.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The listeners are created by field initializers along with the instance, and they reach back
 * into the fragment through MonthNames.this, so every handler reads and writes the same shared
 * fields.
 */
public class MonthNames extends DialogFragment {
    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = MonthNames.this.animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };
    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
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
     * Any touch event on the attached view restores full opacity; returning false leaves the event
     * unconsumed, so the view's own press and click handling still runs afterwards.
     */
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.setAlpha(1.0F);
            return false;
        }
    };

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
    private SimpleDateFormat dateFormat2;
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
    private boolean flag3;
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
    /**
     * Sound source code as set by ringtoneTypeClickListener: 1 for ringtones, 2 for alarms, 3 for
     * music files. The value from before a click is passed to getSoundButton to find the button to
     * deselect.
     */
    private int ringtoneType;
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
    private String repeatButtonName;
    /**
     * Every repeat button sets this to 2, so choosing a different button leaves it unchanged; the
     * until-date reset logic compares against its earlier value.
     */
    private int repeatingAlarmType;
    private boolean flag6;
    private boolean flag7;
    private int value18;
    private int value19;
    private int value20;
    private int value21;
    /**
     * Manual counter mirrored in stateBundle under "manual_repeating_alarm_counter"; it is zeroed
     * on every repeat-type click.
     */
    private int manualRepeatCounter;
    /**
     * Unit index mirrored under "counter_array_manual_repeating_alarm_unit"; it is zeroed together
     * with the counter.
     */
    private int manualRepeatUnitIndex;
    /**
     * Receives every choice made here under string keys; it must be non-null before either click
     * listener runs, because they write to it without a check.
     */
    private Bundle stateBundle;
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
    private int savedRingtoneType;
    /**
     * When non-null it is parsed with Uri.parse for pickRingtone or pickAlarm; when null, a null
     * Uri is passed instead.
     */
    private String ringtoneUri;
    /**
     * Passed to applyTitle when the music-files source is chosen and storage reading is allowed.
     */
    private String musicFilePath;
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
    private Context context;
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
    private AlarmSortListener alarmDialogHost;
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
    io.realm.h realm;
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
    private int repeatCounter = 0;
    /**
     * Unit names indexed by repeatUnitIndex, valid range 0 to 5; index 0, "Mins", matches the text
     * written when the counter is reset.
     */
    private String[] repeatUnits = {"Mins", "Hours", "Days", "Weeks", "Months", "Years"};
    /**
     * Index into repeatUnits; reset to 0 along with repeatCounter on every repeat-type click.
     */
    private int repeatUnitIndex = 0;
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
                        // "ringtoneType" is always the new value.
                        MonthNames.this.ringtoneType = 1;
                        MonthNames.this.savedRingtoneType = 1;
                        MonthNames.this.stateBundle.putInt("ringtoneType", MonthNames.this.ringtoneType);
                        // getSoundButton gets previousType, not the new type, so it returns the
                        // button that was selected before this click.
                        Button button = MonthNames.this.getSoundButton(previousType);
                        // One tinted unchecked drawable is built and set as the background of both
                        // unselected buttons, so those two views share a single drawable instance.
                        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(MonthNames.this.context,
                                com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.drawable.background_radio_button_unchecked));
                        DrawableCompat.setTint(drawable,
                                ContextCompat.getColor(MonthNames.this.getActivity(),
                                com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.color.colorDialogButtonsText));
                        ViewUtils.setBackground(MonthNames.this.alarmsButton,
                                drawable);
                        ViewUtils.setBackground(MonthNames.this.musicFilesButton,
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
                    MonthNames.this.savedRingtoneType = 3;
                    MonthNames.this.stateBundle.putInt("ringtoneType", MonthNames.this.ringtoneType);
                    Button button = MonthNames.this.getSoundButton(previousType);
                    Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(MonthNames.this.context,
                            com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.drawable.background_radio_button_unchecked));
                    DrawableCompat.setTint(drawable,
                            ContextCompat.getColor(MonthNames.this.getActivity(),
                            com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.color.colorDialogButtonsText));
                    ViewUtils.setBackground(MonthNames.this.ringtonesButton,
                            drawable);
                    ViewUtils.setBackground(MonthNames.this.alarmsButton,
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
                            MonthNames.this.applyTitle(MonthNames.this.musicFilePath);
                        }
                    } else {
                        MonthNames.this.applyTitle(MonthNames.this.musicFilePath);
                    }
                }
            } else {
                // Same sequence as the ringtones branch, except the ringtones and music-files
                // buttons get the unchecked background and pickAlarm receives the stored URI.
                MonthNames.this.ringtoneType = 2;
                MonthNames.this.savedRingtoneType = 2;
                MonthNames.this.stateBundle.putInt("ringtoneType", MonthNames.this.ringtoneType);
                Button button = MonthNames.this.getSoundButton(previousType);
                Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(MonthNames.this.context,
                        com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.drawable.background_radio_button_unchecked));
                DrawableCompat.setTint(drawable,
                        ContextCompat.getColor(MonthNames.this.getActivity(),
                        com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.color.colorDialogButtonsText));
                ViewUtils.setBackground(MonthNames.this.ringtonesButton,
                        drawable);
                ViewUtils.setBackground(MonthNames.this.musicFilesButton,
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
    private View.OnClickListener repeatTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Turns the previously selected repeat button back to its off text color and
            // background, then clears the reference so this block runs only once per selection.
            if (MonthNames.this.selectedRepeatButton != null) {
                MonthNames.this.selectedRepeatButton.setTextColor(ContextCompat.getColor(MonthNames.this.context,
                        com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.color.colorGroupButtonsSelected));
                Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(MonthNames.this.context,
                        com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.drawable.repeating_button_background_clicked_off));
                DrawableCompat.setTint(drawable,
                        ContextCompat.getColor(MonthNames.this.getActivity(),
                        com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R.color.colorDialogButtonsText));
                ViewUtils.setBackground(MonthNames.this.selectedRepeatButton,
                        drawable);
                MonthNames.this.selectedRepeatButton = null;
            }
            // styleRepeatingLayout(false) runs before the counter text is reset, and the reference
            // is cleared afterwards so later clicks skip this block until a counter is shown
            // again.
            if (MonthNames.this.repeatCounterText != null) {
                MonthNames.this.styleRepeatingLayout(false);
                MonthNames.this.repeatCounterText.setText("0");
                MonthNames.this.repeatCounter = 0;
                MonthNames.this.repeatUnitText.setText("Mins");
                MonthNames.this.repeatCounterText = null;
            }
            // The manual counter and unit are zeroed in the bundle and in all four fields on every
            // click, even for a view id that no branch below handles.
            MonthNames.this.stateBundle.putInt("manual_repeating_alarm_counter", 0);
            MonthNames.this.stateBundle.putInt("counter_array_manual_repeating_alarm_unit", 0);
            MonthNames.this.manualRepeatCounter = 0;
            MonthNames.this.manualRepeatUnitIndex = 0;
            MonthNames.this.repeatCounter = 0;
            MonthNames.this.repeatUnitIndex = 0;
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
                            MonthNames.this.repeatButtonName = "DaysOfMonth";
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
                            MonthNames.this.stateBundle.putString("button", MonthNames.this.repeatButtonName);
                            MonthNames.this.stateBundle.putInt("flag_repeating_alarm_type", MonthNames.this.repeatingAlarmType);
                            // Must run before currentRepeatButton is reassigned, because it
                            // receives the old button to switch off.
                            MonthNames.this.toggleRepeatButton(MonthNames.this.currentRepeatButton, MonthNames.this.daysOfMonthButton);
                            MonthNames.this.repeatButtonName = "DaysOfMonth";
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
                            MonthNames.this.repeatButtonName = "DaysOfWeek";
                            MonthNames.this.repeatingAlarmType = 2;
                            if (previousType != MonthNames.this.repeatingAlarmType) {
                                MonthNames.this.resetUntilDate();
                            }
                            if (MonthNames.this.repeatingAlarmType == previousType && MonthNames.this.currentRepeatButton != MonthNames.this.daysOfWeekButton) {
                                MonthNames.this.resetUntilDate();
                            }
                            MonthNames.this.stateBundle.putString("button", MonthNames.this.repeatButtonName);
                            MonthNames.this.stateBundle.putInt("flag_repeating_alarm_type", MonthNames.this.repeatingAlarmType);
                            MonthNames.this.toggleRepeatButton(MonthNames.this.currentRepeatButton, MonthNames.this.daysOfWeekButton);
                            MonthNames.this.repeatButtonName = "DaysOfWeek";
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
                MonthNames.this.repeatButtonName = "MonthsOfYear";
                MonthNames.this.repeatingAlarmType = 2;
                if (previousType != MonthNames.this.repeatingAlarmType) {
                    MonthNames.this.resetUntilDate();
                }
                if (MonthNames.this.repeatingAlarmType == previousType && MonthNames.this.currentRepeatButton != MonthNames.this.monthsOfYearButton) {
                    MonthNames.this.resetUntilDate();
                }
                MonthNames.this.stateBundle.putString("button", MonthNames.this.repeatButtonName);
                MonthNames.this.stateBundle.putInt("flag_repeating_alarm_type", MonthNames.this.repeatingAlarmType);
                MonthNames.this.toggleRepeatButton(MonthNames.this.currentRepeatButton, MonthNames.this.monthsOfYearButton);
                MonthNames.this.repeatButtonName = "MonthsOfYear";
                MonthNames.this.currentRepeatButton = MonthNames.this.monthsOfYearButton;
                MonthNames.this.openMonthsOfYearDialog(view);
            }
        }
    };
}
