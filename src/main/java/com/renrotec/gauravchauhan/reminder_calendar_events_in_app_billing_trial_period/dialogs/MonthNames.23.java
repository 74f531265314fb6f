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
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MonthNames extends DialogFragment {
    private TextView headerText;
    private ImageButton closeButton;
    private ImageButton saveButton;
    private ImageButton deleteButton;
    private Button dateButton;
    private Button timeButton;
    private TimePicker timePicker;
    private DatePicker untilDatePicker;
    private Button repeatButton;
    private AlertDialog dateDialog;
    private AlertDialog timeDialog;
    private AlertDialog untilDateDialog;
    private LinearLayout basicPanel;
    private LinearLayout advancedPanel;
    private LinearLayout basicLayout;
    private LinearLayout advancedLayout;
    private LinearLayout advancedOptionsView;
    private TextView counterText;
    private TextView summaryText;
    private TextView dateText;
    private TextView timeText;
    private TextView repeatText;
    private Button preAlertButton;
    private Button categoryButton;
    private TextView preAlertText;
    private TextView noteText;
    private LinearLayout alarmRow;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dayFormat;
    private String repeatSummary;
    private Button okButton;
    private Button cancelButton;
    private Button dailyButton;
    private Button weeklyButton;
    private Button monthlyButton;
    private Button yearlyButton;
    private Button customButton;
    private Button doneButton;
    private boolean endSelected;
    private AlertDialog alertDialog;
    private AlertDialog repeatDialog;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private EditText inputField;
    private EditText noteInput;
    private boolean dirtyFlag = false;
    private int animationState;
    /**
     * These lists start out empty rather than null, so code can add to them or read their size
     * without a null check.
     */
    ArrayList<Long> alarmTimes = new ArrayList<>();

    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        // The repeat and start callbacks are empty, so only the end of the animation runs any code
        // in this listener.
        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        // As in the fade-in listener, only the end callback has a body, and repeat and start
        // events are ignored.
        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    // Restores full opacity when a view is touched
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {
        // Returning false leaves the touch event unconsumed, so the view's own click and press
        // handling still runs after its opacity is reset.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.setAlpha(1.0F);
            return false;
        }
    };

    /**
     * A static nested dialog, so it holds no reference to an outer MonthNames instance and needs
     * its own context and listener. It has one boolean per day of the month plus dayCount, and
     * toggleDay keeps all of them in step with the shared helpers.
     */
    public static class DaysOfMonthDialog extends DialogFragment {        private boolean day1;
        private boolean day2;
        private boolean day3;
        private boolean day4;
        private boolean day5;
        private boolean day6;
        private boolean day7;
        private boolean day8;
        private boolean day9;
        private boolean day10;
        private boolean day11;
        private boolean day12;
        private boolean day13;
        private boolean day14;
        private boolean day15;
        private boolean day16;
        private boolean day17;
        private boolean day18;
        private boolean day19;
        private boolean day20;
        private boolean day21;
        private boolean day22;
        private boolean day23;
        private boolean day24;
        private boolean day25;
        private boolean day26;
        private boolean day27;
        private boolean day28;
        private boolean day29;
        private boolean day30;
        private boolean day31;
        private Context appContext;
        private ImageButton closeButton;
        private boolean daysClickedFlag;
    }

    /**
     * Lets the user pick weekdays for a repeating reminder. The many fields mirror a reminder's
     * settings: time, note, date parts, until-date, sound, category, snooze and custom time. They
     * are held only to be handed back unchanged through saveListener or cancelListener. The only
     * values this dialog itself decides are the weekday selection, daysClicked and
     * daysOfWeekActive.
     */
    public static class DaysOfWeekDialog extends DialogFragment {        DaysOfWeekListener saveListener;
        RepeatCancelListener cancelListener;
        private ArrayList<String> selectedDaysList = new ArrayList<>();
    }

    /**
     * Pairs a label with an integer order so a list of labels can be sorted by that order. This is
     * an inner, non-static class, so every instance is tied to an enclosing MonthNames instance.
     * Because it implements raw Comparable, compareTo takes Object and casts it. Comparing against
     * anything other than an OrderedLabel throws ClassCastException.
     */
    public class OrderedLabel implements Comparable {
        String label;
        int order;

        @Override
        public int compareTo(Object other) {
            return compareOrder((OrderedLabel) other);
        }

        public OrderedLabel(String label, int order) {
            this.label = label;
            this.order = order;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Compares with explicit branches instead of returning thisOrder - otherOrder, so extreme
         * values cannot overflow and flip the sign. For example, order 3 against 7 gives -1, 7
         * against 3 gives 1, and equal orders give 0. Because equal orders compare as 0,
         * Collections.sort, which is stable, keeps such labels in their original relative order.
         */
        public int compareOrder(OrderedLabel other) {
            int thisOrder = order;
            int otherOrder = other.order;
            if (thisOrder < otherOrder) {
                return -1;
            }
            if (thisOrder > otherOrder) {
                return 1;
            }
            return 0;
        }
    }
}
