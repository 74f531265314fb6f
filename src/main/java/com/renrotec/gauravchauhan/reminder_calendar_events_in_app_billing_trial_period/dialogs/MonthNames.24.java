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
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.utils.TextStyler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dialog fragment that keeps references to its views, child AlertDialogs, an AlarmRecord and lists
 * of titles, times and categories; nested below are two order-keyed text wrappers and the weekday
 * picker dialog.
 */
public class MonthNames extends DialogFragment {
    private TextView titleTextView;
    private Button timeButton;
    private Button dateButton;
    private DatePicker startDatePicker;
    private TimePicker timePicker;
    private DatePicker endDatePicker;
    private View basicOptionsView;
    private View advancedOptionsView;
    private AlertDialog timeDialog;
    private AlertDialog dateDialog;
    private AlertDialog untilDateDialog;
    private LinearLayout basicLayout;
    private LinearLayout advancedLayout;
    String inputText;
    private LinearLayout ringtoneLayout;
    private LinearLayout volumeLayout;
    private LinearLayout snoozeLayout;
    private LinearLayout vibrateLayout;
    private LinearLayout crescendoLayout;
    private LinearLayout preAlertLayout;
    private TextView warningTextView;
    String ringtoneUri;
    /**
     * Package-private, like the other unmodified fields here, so code in the same package can read
     * or assign it directly.
     */
    AlarmRecord alarm;
    long addedTime;
    private Button categoryButton;
    private AlertDialog ringtoneDialog;
    private AlertDialog confirmDialog;
    private EditText categoryEditText;
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<Long> alarmTimes = new ArrayList<>();
    ArrayList<String> alarmCategories = new ArrayList<>();
    ArrayList<Integer> selectedIndexes = new ArrayList<>();
    int animationState;
    /**
     * Only the end callback has a body; the start and repeat callbacks are empty, so attaching
     * this listener changes nothing at those points.
     */
    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // reads the current animation state; nothing further is done with it
            int state = MonthNames.this.animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };
    /**
     * Counterpart of fadeInListener for the fade-out animation, with the same empty start and
     * repeat callbacks.
     */
    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // reads the current animation state; nothing further is done with it
            int state = MonthNames.this.animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };

    /**
     * Pairs styled text with an integer order so a list of entries can be sorted into display
     * order with Collections.sort. The builder is held by reference, so later edits to it show
     * through getText.
     */
    public class SpannableEntry implements Comparable<SpannableEntry> {
        SpannableStringBuilder text;
        int order;

        public SpannableEntry(SpannableStringBuilder text, int order) {
            this.text = text;
            this.order = order;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        /**
         * Sorts ascending by order: order 3 against 7 gives -1, so 3 sorts first. Equal orders
         * give 0, and because Collections.sort is stable, ties keep their insertion order.
         */
        @Override
        public int compareTo(SpannableEntry other) {
            // Explicit comparisons rather than first - second avoid int overflow; for example,
            // Integer.MIN_VALUE - 1 wraps to a large positive value and would invert the result.
            int first = order;
            int second = other.order;
            if (first < second) {
                return -1;
            }
            if (first > second) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Weekday picker shown as a dialog. Besides the selected days, it carries every other alarm
     * setting it was given, so those settings survive recreation alongside the selection.
     */
    public static class DaysOfWeekDialog extends DialogFragment {
        /**
         * Alarm settings copied from the arguments in onViewCreated and written back out in
         * onSaveInstanceState under bundleDOW-prefixed keys.
         */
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
        private TextView titleView;
        private Button sundayButton;
        private Button mondayButton;
        private Button tuesdayButton;
        private Button wednesdayButton;
        private Button thursdayButton;
        private Button fridayButton;
        private Button saturdayButton;
        private Button clearButton;
        /**
         * Per-day selection flag, kept in step with the button state by restoreSelectedDays and
         * toggleDay.
         */
        private boolean sundaySelected;
        private Context activityContext;
        private ImageButton saveButton;
        private ImageButton cancelButton;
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
        /**
         * True once at least one day is selected; restoreSelectedDays does nothing while it is
         * false.
         */
        private boolean daysOfWeekClickedFlag;
        private boolean timeSetFlag;
        private boolean untilADateSetFlag;
        private int untilADateTypeAlarmPreviousDateSet;
        private int yearUntilADate;
        private int monthUntilADate;
        private int dayUntilADate;
        private int manualRepeatingAlarmCounter;
        private ArrayList<String> listSpinnerItems = new ArrayList<>();
        /**
         * Current selection without duplicates; re-adding a day already present changes nothing,
         * so repeated restores cannot pile up entries.
         */
        private Set<String> selectedDaysSet = new HashSet<>();
        /**
         * Number of selected days; it decides daysOfWeekClickedFlag and the state of the clear
         * button.
         */
        private int selectedCount = 0;
    }

    /**
     * Plain-String counterpart of SpannableEntry with the same order-based sorting.
     */
    public class TextEntry implements Comparable<TextEntry> {
        String text;
        int order;

        public TextEntry(String text, int order) {
            this.text = text;
            this.order = order;
        }

        public String getText() {
            return text;
        }

        /**
         * Same ascending rule as SpannableEntry.compareTo: orders 5 and 5 give 0, and orders 8 and
         * 2 give 1.
         */
        @Override
        public int compareTo(TextEntry other) {
            int first = order;
            int second = other.order;
            if (first < second) {
                return -1;
            }
            if (first > second) {
                return 1;
            }
            return 0;
        }
    }
}
