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
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TabStopSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.utils.FontUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class MonthNames extends DialogFragment {    private Button alarmFourOptionButton;
    private Button alarmFiveOptionButton;
    private Button alarmSixOptionButton;
    private TextView alarmSoundLabel;
    private TextView alarmSoundLabel2;
    private TextView alarmFourLabel;
    private TextView selectedRingtoneText;
    private Button alarmAddButton;
    /**
     * When false, parseDateMillis returns 0 without reading alarmAddButton. When true, that
     * button's text must be a date in the fixed layout the parser slices.
     */
    private boolean untilADateSetFlag;
    private int priority;
    /**
     * A value of 3 makes the conflict OK path copy selectedRingtonePath over selectedRingtoneUri
     * before saving.
     */
    private int reminderCount;
    private String selectedRingtoneUri;
    private String selectedRingtonePath;
    /**
     * True from the moment the conflict dialog is built until either of its buttons is pressed.
     */
    private boolean confirmingConflict;
    private Context appContext;
    private AlertDialog conflictDialog;
    private int categoryIndex;
    /**
     * Index read by getIntervalMillis: values 0 to 8 map to an interval, and any other value gives
     * 0.
     */
    private int conflictAlert;
    /**
     * Stored together with alarm and addedTime2 by showConflictDialog, so the OK callback can save
     * with the same arguments after the dialog closes.
     */
    io.realm.h realm;
    AlarmRecord alarm;
    long addedTime2;
    private boolean advancedExpanded;
    private AlertDialog alarmDialog;
    private AlertDialog alarmDialog2;
    /**
     * Parallel lists with one entry per conflicting alarm. showConflictDialog reads index k from
     * each, so every list must hold at least as many entries as alarmTimes.
     */
    ArrayList<String> titles =new ArrayList<>();
    ArrayList<Long> alarmTimes =new ArrayList<>();
    ArrayList<String> alarmCategories =new ArrayList<>();
    ArrayList<Integer> selectedIndexes =new ArrayList<>();
    private ArrayList<String> spinnerItems2 = new ArrayList<>();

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

    Animation.AnimationListener secondAnimationListener = new Animation.AnimationListener() {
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
     * Restores full opacity on every touch event and returns false, so the event is not consumed
     * and the view's own click handling still runs.
     */
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.setAlpha(1.0f);
            return false;
        }
    };

    /**
     * Pairs a styled text with a position. Ordering uses the position alone, so sorting puts lower
     * positions first and entries with equal positions compare as equal whatever their text.
     */
    public class SortableSpan implements Comparable {
        SpannableStringBuilder text;
        int position;

        @Override
        public int compareTo(Object o) {
            // The raw Comparable takes any Object, but the cast means comparing against anything
            // other than a SortableSpan throws ClassCastException.
            return compareOrder((SortableSpan) o);
        }

        public SortableSpan(SpannableStringBuilder text, int position) {
            this.text = text;
            this.position = position;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        public int compareOrder(SortableSpan another) {
            if (position < another.position) {
                return -1;
            } else if (position > another.position) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Pairs a label with a position and orders by position only, ascending. Equal positions
     * compare as 0 regardless of label.
     */
    public class DayEntry implements Comparable {
        String label;
        int position;

        @Override
        public int compareTo(Object o) {
            // The cast throws ClassCastException if the argument is not a DayEntry.
            return compareOrder((DayEntry) o);
        }

        public DayEntry(String label, int position) {
            this.label = label;
            this.position = position;
        }

        public String getLabel() {
            return label;
        }

        public int compareOrder(DayEntry another) {
            if (position < another.position) {
                return -1;
            } else if (position > another.position) {
                return 1;
            }
            return 0;
        }
    }
}
