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
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MonthNames extends DialogFragment {
    private TextView textView2;
    private ImageButton imageButton3;
    private ImageButton imageButton4;
    private ImageButton imageButton5;
    private Button button2;
    private Button button3;
    private DatePicker datePicker1;
    private TimePicker timePicker;
    private DatePicker datePicker2;
    private Button button4;
    private Button button5;
    private Button button6;
    private View view1;
    private View view2;
    private View view3;
    private AlertDialog dialog3;
    private AlertDialog dialog4;
    private AlertDialog dialog5;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    String title;
    private Button button13;
    private Space space1;
    private android.widget.Space space2;
    private TextView textView6;
    private TextView textView7;
    private TextView textView8;
    private TextView textView9;
    private TextView textView10;
    private Space space3;
    private TextView textView11;
    private TextView textView12;
    private TextView textView13;
    private String text2;
    private String text3;
    private Button button14;
    private Button button15;
    private Button button16;
    private Button button17;
    private Button button18;
    private TextView textView14;
    private TextView textView15;
    private TextView textView16;
    private TextView textView17;
    private TextView textView18;
    private TextView textView19;
    private LinearLayout layout5;
    private LinearLayout layout6;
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

    /**
     * Three date formats are kept as fields; none of them is used by the listeners in this class.
     */
    private SimpleDateFormat dateFormat;

    private SimpleDateFormat dateFormat2;

    private SimpleDateFormat monthFormat;

    private String text1;
    private Button button7;
    private Button button8;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private Button button9;
    private Button button10;
    private Button button11;
    private Button button12;
    private TextView textView20;
    private Button button19;
    private Button button20;
    private Button button21;
    private Button button22;
    private Button button23;
    private TextView textView21;
    private TextView textView22;
    private TextView textView23;
    private TextView textView24;
    private TextView textView25;
    private LinearLayout layout17;
    private Button button24;
    private Button button25;
    private TextView textView26;
    private Button button26;
    private Button button27;
    /**
     * The alarm and its saved time are package-visible rather than private, so other classes in
     * the same package can reach them directly.
     */
    AlarmRecord alarm;
    long savedTime;
    private TextView textView1;
    private Button button1;
    private boolean flag1;
    private boolean flag2;
    private AlertDialog dialog1;
    private AlertDialog dialog2;
    private ImageButton imageButton1;
    private ImageButton imageButton2;
    private EditText editText1;
    private EditText editText2;
    private EditText editText3;

    private boolean endSelected = false;

    private boolean flag3 = false;
    /**
     * These three lists start empty on every instance, because they are initialised at
     * construction.
     */
    ArrayList<Long> longItems = new ArrayList<>();
    ArrayList<String> stringItems = new ArrayList<>();
    ArrayList<Integer> integerItems = new ArrayList<>();

    Animation.AnimationListener firstAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        // Repeat and start callbacks are empty, so only the end of an animation runs any code in
        // this listener.
        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };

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

    /**
     * Each field below is handed unchanged to the host or listener callback, so the caller gets
     * back the same editor state it would otherwise lose when this dialog closes.
     */
    public static class DaysOfMonthDialog extends DialogFragment {

        /**
         * The repeat-counter settings are carried through unchanged; the click handler only reads
         * them to pass them on.
         */
        private int counterUnitIndex;

        private int repeatUnit;

        /**
         * The ringtone, criticality and category values are forwarded as they are, in the same
         * positions in both the cancel and the save callback.
         */
        private String ringtoneUri;
        private String ringtonePath;
        private int criticalityLevel;
        private String inputCategory;
        private int spinnerCategoryIndex;
        private boolean spinnerOpenStatus;

        /**
         * The same list reference is passed to both callbacks and is not copied here, so changes
         * made by the receiver are visible through this field.
         */
        private ArrayList<String> spinnerItems;

        /**
         * The alarm options from volume through conflict alerts are only read here, and each is
         * forwarded in the same order to both callbacks.
         */
        private int maxAlarmVolume;
        private boolean maxAlarmVolumeSwitch;
        private int alarmSnooze;
        private boolean alarmSnoozeSwitch;
        private boolean alarmVibrateSwitch;
        private boolean voiceSummarySwitch;
        private int alarmVolumeCrescendo;
        private boolean alarmVolumeCrescendoSwitch;
        private int snoozeCount;
        private int autoSnoozeLevel;
        private int autoDismissLevel;
        private int preAlertAlarm;
        private boolean isAlarmOn;
        private int conflictingAlarmsAlert;
        private boolean conflictingAlarmsAlertSwitch;

        /**
         * Only the save path calls this listener; cancel reports to `host` instead, so both must
         * be set before the dialog can handle both buttons.
         */
        AlarmActionListener listener;

        private Button day26Button;
        private Button day27Button;
        private Button day28Button;
        private Button day29Button;
        private Button day30Button;
        private Button day31Button;
        /**
         * After a clear, this button is dimmed to 0.2 alpha to show that nothing is left to clear.
         */
        private Button clearAllDaysButton;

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

        /**
         * The clear handler finds these buttons by matching keys "Day1" to "Day31", so each key
         * must map to its own button.
         */
        private Button day1Button;
        private Button day2Button;
        private Button day3Button;
        private Button day4Button;
        private Button day5Button;
        private Button day6Button;
        private Button day7Button;
        private Button day8Button;
        private Button day9Button;
        private Button day10Button;
        private Button day11Button;
        private Button day12Button;
        private Button day13Button;
        private Button day14Button;
        private Button day15Button;
        private Button day16Button;
        private Button day17Button;
        private Button day18Button;
        private Button day19Button;
        private Button day20Button;
        private Button day21Button;
        private Button day22Button;
        private Button day23Button;
        private Button day24Button;
        private Button day25Button;

        /**
         * The label is forwarded unchanged as an argument of onDaysOfMonthSaved; the click handler
         * does not otherwise use it.
         */
        private String buttonName;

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
                        savedUntilDateSetFlag = false;

                        // The arguments are positional and must match the host method's parameter
                        // order exactly, so adding a carried field means editing this call and the
                        // save call together.
                        host.onDaysOfMonthCancelled(addedTime, inputText, savedYear, month, day, hour, minute, savedTabs, basicAnimationStatus, advancedOptionsAnimationStatus, advancedRepeatAnimationStatus,
                                savedTimeSetFlag, savedUntilDateSetFlag, savedUntilDatePreviousSet, savedUntilYear, savedUntilMonth, savedUntilDay, manualRepeatCounter
                        ,counterUnitIndex,repeatUnit, ringtoneUri,ringtonePath,criticalityLevel, inputCategory,spinnerCategoryIndex,spinnerOpenStatus,spinnerItems,maxAlarmVolume, maxAlarmVolumeSwitch,alarmSnooze,  alarmSnoozeSwitch,alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch , snoozeCount, autoSnoozeLevel, autoDismissLevel, preAlertAlarm, isAlarmOn,conflictingAlarmsAlert,conflictingAlarmsAlertSwitch);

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
                            repeatingAlarmType,daysClickedFlag,pendingMonths,savedTimeSetFlag, savedUntilDateSetFlag, savedUntilDatePreviousSet, savedUntilYear, savedUntilMonth, savedUntilDay, manualRepeatCounter,counterUnitIndex,repeatUnit
                                    , ringtoneUri,ringtonePath,criticalityLevel, inputCategory,spinnerCategoryIndex,spinnerOpenStatus,spinnerItems,maxAlarmVolume, maxAlarmVolumeSwitch,alarmSnooze,  alarmSnoozeSwitch,alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch , snoozeCount, autoSnoozeLevel, autoDismissLevel, preAlertAlarm, isAlarmOn,conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);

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
    }
}
