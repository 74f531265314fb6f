/*
 * Backs a repeating-alarm screen: an outer dialog fragment holding views, dialogs and parallel
 * lists, plus two static nested dialogs for picking months of the year and days of the month.
 * MonthOfYearDialog tracks its choice three ways that must stay in step: one boolean per month,
 * the Set selectedMonthSet and the counter selectedMonthCount. It writes every alarm setting into
 * the Bundle under fixed keys and reads them back in onViewStateRestored, then replays the month
 * list to restyle the buttons and rebuild the count. On start it closes any open fragments tagged
 * "Add". SortableSpan and DayEntry let text be ordered by an int position.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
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

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Outer dialog whose fields are mostly view and dialog handles, together with the lists and flags
 * that go with them.
 */
public class MonthNames extends DialogFragment {    private ImageButton closeButton;
    private ImageButton closeButton2;
    private Button actionButton;
    private Button saveButton,cancelButton;
    private DatePicker startDatePicker,endDatePicker;
    private TimePicker timePicker;
    private EditText inputField,noteInput,locationInput;
    AlarmRecord alarm;
    private boolean basicExpanded, advancedExpanded;
    /**
     * Both flags start false, so a new instance begins with no end date chosen and no pending
     * change.
     */
    private boolean endSelected = false, dirtyFlag = false;
    ArrayList<Long> alarmTimes = new ArrayList<>();
    ArrayList<String> alarmCategories = new ArrayList<>();
    ArrayList<Integer> selectedIndexes = new ArrayList<>();

    /**
     * Holds a time value separately from MonthOfYearDialog.addedTime; the nested class is static
     * and cannot read the outer instance's fields.
     */
    long addedTime2;
    int animationState;
    Animation.AnimationListener secondAnimationListener = new Animation.AnimationListener() {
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
     * Orders a SpannableStringBuilder by its int position. Sorting SortableSpans with
     * Collections.sort puts them in ascending pos order, for example positions 5, 2, 9 come out as
     * 2, 5, 9. Entries with equal pos compare as 0, and because Collections.sort is stable they
     * keep their input order.
     */
    public class SortableSpan implements Comparable {
        SpannableStringBuilder text; int pos;

        public SortableSpan(SpannableStringBuilder text, int offset) {
            this.text = text; this.pos = offset;
        }
        public SpannableStringBuilder getText() {
            return this.text;
        }
        /**
         * Uses explicit comparisons instead of returning this.pos - obj.pos, so extreme positions
         * cannot overflow: Integer.MIN_VALUE minus 1 would wrap to a large positive number and
         * give the wrong sign.
         */
        public int compareOrder(SortableSpan obj) {
            if (this.pos < obj.pos) return -1;
            if (this.pos > obj.pos) return 1;
            return 0;
        }

        /**
         * The raw Comparable type makes the parameter an Object, and the cast means that comparing
         * with anything other than a SortableSpan throws ClassCastException.
         */
        @Override
        public int compareTo(Object obj) {
            return compareOrder((SortableSpan) obj);
        }
    }

    /**
     * Same ordering as SortableSpan, but carries a plain String label. Sorting puts entries in
     * ascending pos order, and entries with equal pos keep their input order.
     */
    public class DayEntry implements Comparable {
        String label; int pos;
        public DayEntry(String text, int offset) {
            this.label = text; this.pos = offset;
        }
        public String getLabel() {
            return this.label;
        }
        public int compareOrder(DayEntry obj) {
            if (this.pos < obj.pos) return -1;
            if (this.pos > obj.pos) return 1;
            return 0;
        }

        /**
         * The cast throws ClassCastException if a DayEntry is compared with an object of any other
         * type.
         */
        @Override
        public int compareTo(Object obj) {
            return compareOrder((DayEntry) obj);
        }
    }

    /**
     * Static nested dialog that keeps its own copy of every alarm setting, because it cannot reach
     * the outer MonthNames instance. That state survives recreation only through the Bundle keys
     * written in onSaveInstanceState and read in onViewStateRestored.
     */
    public static class MonthOfYearDialog extends DialogFragment {
        DateRangeListener alarmEditor;
        private String input,button;
        private long addedTime;

        /**
         * Rebuilt from selectedMonthSet just before saving, so the saved list has no duplicates.
         * Its order follows HashSet iteration and is unspecified.
         */
        private ArrayList<String> selectedMonths = new ArrayList<>();

        /**
         * Has no initializer, so it stays null until assigned, and restore copies from it only
         * when it is non-null.
         */
        private ArrayList<String> pendingMonths;

        /**
         * Holds the selected month abbreviations. Adding a month twice leaves a single entry,
         * which is why the saved list is built from this set.
         */
        private Set<String> selectedMonthSet = new HashSet<>();

        private Button janButton,febButton,marButton,aprButton,mayButton,junButton;

        private boolean octSelected,novSelected,decSelected;

        private boolean maxAlarmVolumeSwitch,alarmSnoozeSwitch,alarmVibrateSwitch,voiceSummarySwitch,
                alarmVolumeCrescendoSwitch,preAlertAlarmSwitch,conflictingAlarmsAlertSwitch;

        private ArrayList<String> spinnerItems = new ArrayList<>();
    }

    /**
     * Static day-of-month counterpart to MonthOfYearDialog. It has one boolean and one button for
     * each of days 1 to 31, a count, and the same set of alarm-setting fields.
     */
    public static class DaysOfMonthDialog extends DialogFragment {        /**
         * Number of selected days, starting at 0 for a new instance.
         */
        private int dayCount = 0;

        /**
         * Starts empty rather than null, so it can be iterated before any state is restored.
         */
        private ArrayList<String> clickedDays = new ArrayList<>();

    }
}
