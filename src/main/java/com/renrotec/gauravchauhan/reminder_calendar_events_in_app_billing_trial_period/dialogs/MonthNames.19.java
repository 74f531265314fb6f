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
    private TextView textView11;
    private TextView textView12;
    private TextView textView13;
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
    }
}
