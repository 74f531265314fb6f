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
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.Space;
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
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The static nested MonthsOfYearDialog has no reference to an instance of this class, so it cannot
 * reach these instance fields; its only use of MonthNames is the static call to monthAbbreviation.
 */
public class MonthNames extends DialogFragment {    private DatePicker startDatePicker;
    private TimePicker timePicker;
    /**
     * Package-private, like alarm, addedTime2 and the three lists below, so other classes in this
     * package can read and write it directly.
     */
    String inputText;
    private TextView counterText;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat monthFormat;
    private TextView summaryText;
    AlarmRecord alarm;
    long addedTime2;
    private AlertDialog ringtoneDialog;
    private EditText inputField;

    /**
     * Pairs a piece of styled text with an integer position, so a sort orders spans by ascending
     * position. It implements raw Comparable, so compareTo must cast its argument.
     */
    public class SortableSpan implements Comparable {
        SpannableStringBuilder text;
        int position;

        @Override
        public int compareTo(Object obj) {
            // Passing anything that is not a SortableSpan throws ClassCastException here.
            SortableSpan otherGuy = (SortableSpan) obj;
            return compareOrder(otherGuy);
        }

        public SortableSpan(SpannableStringBuilder text, int position) {
            this.text = text;
            this.position = position;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        /**
         * Uses explicit comparisons rather than subtracting the positions, which avoids int
         * overflow. For example, Integer.MIN_VALUE minus 1 would wrap to a large positive number
         * and sort the wrong way. Equal positions give 0, so a stable sort such as
         * Collections.sort keeps such spans in their insertion order.
         */
        public int compareOrder(SortableSpan otherGuy) {
            if (position < otherGuy.position) {
                return -1;
            } else if (position > otherGuy.position) {
                return 1;
            } else
                return 0;
        }
    }

    // Dialog for picking the months of the year in which an alarm repeats.
    public static class MonthsOfYearDialog extends DialogFragment {
        /**
         * This field and the others through conflictingAlarmsAlertSwitch are filled from the
         * arguments in onViewCreated. They are passed unchanged to onSave or onCancel, and the
         * dialog never edits them itself.
         */
        private int counterArrayUnit;
        private int ringtoneType;
        private String ringtoneUri;
        private String ringtonePath;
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
        private int autoSnoozeLevel;
        private int autoDismissLevel;
        private int preAlertAlarm;
        private boolean preAlertAlarmSwitch;
        private int conflictingAlarmsAlert;
        private boolean conflictingAlarmsAlertSwitch;
        /**
         * There is one selection flag per month, janSelected through decSelected. Clear resets a
         * flag to false only for the months present in selectedMonthSet.
         */
        private boolean octSelected;
        private boolean novSelected;
        private boolean decSelected;
        /**
         * Assigned from getActivity in onViewCreated; Clear uses it for styling and the
         * empty-selection warning uses it for its toast.
         */
        private Context context;
        private Button janButton;
        private Button febButton;
        private Button marButton;
        private Button aprButton;
        private Button mayButton;
        private Button junButton;
        private Button julButton;
        private Button augButton;
        private Button sepButton;
        private Button octButton;
        private Button novButton;
        private Button decButton;
        private Button clearButton;
        /**
         * Its text is upper-cased and quoted in the warning toast shown when saving with no months
         * counted.
         */
        private Button monthLabelButton;
        private boolean janSelected;
        private boolean febSelected;
        private boolean marSelected;
        private boolean aprSelected;
        private boolean maySelected;
        private boolean junSelected;
        private boolean julSelected;
        private boolean augSelected;
        private boolean sepSelected;
        /**
         * This value and the fields down to manualRepeatCounter come from the arguments. They are
         * handed back unchanged, except untilDateSetFlag, which cancel forces to false.
         */
        private String button;
        private int flagRepeatingAlarmType;
        private long addedTime;
        private String input;
        private int year;
        private int month;
        private int day;
        private int hour;
        private int minute;
        private int statusTabs;
        private int basicAnimationStatus;
        private int advancedOptionsAnimationStatus;
        private int advancedAnimationStatus;
        private boolean clickedFlag;
        private boolean timeSetFlag;
        private boolean untilDateSetFlag;
        private int untilDatePreviousType;
        private int untilYear;
        private int untilMonth;
        private int untilDay;
        private int manualRepeatCounter;
        /**
         * Save proceeds only when this is nonzero. Clear sets it back to 0, and onViewCreated
         * subtracts the size of the restored list from it.
         */
        private int selectedMonthCount = 0;
    }
}
