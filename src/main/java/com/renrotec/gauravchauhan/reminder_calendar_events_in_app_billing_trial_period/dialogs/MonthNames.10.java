/*
 * Restores the alarm-setup dialog's screen from a saved Bundle when Android calls
 * onViewStateRestored. It reads each saved value back into the fields and widgets. It then
 * re-highlights the chosen criticality, unattended-action and sound-source buttons, looks up the
 * display title of the saved sound, and reopens whichever picker or dialog was showing. The
 * restore code writes into view fields, arguments2 and appContext without null checks, so those
 * must be assigned before it runs. When the conflict dialog was open, it rebuilds an AlarmRecord
 * from the restored fields and copies the matching stored records into four parallel lists before
 * reopening that dialog. Two nested Comparable holders order text by an integer position.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;

import io.realm.q;
import io.realm.t;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * DialogFragment for setting up an alarm.
 */

public class MonthNames extends DialogFragment {
   
    /**
     * Its time in milliseconds is the centre of the window used to look for conflicting alarms
     * during restore.
     */
    private Calendar calendar;
    /**
     * Plays the preview when a ringtone or alarm-sound picker is reopened; the index passed to
     * getRingtone comes from pickRingtone or pickAlarm.
     */
    private RingtoneManager ringtoneManager;
    private AlertDialog alertDialog;
    private AlertDialog alarmDialog2;
    private Context appContext;
    /**
     * Written to with putInt("ringtoneType") in every sound branch without a null check, and read
     * for "inputCategory", "hour", "minute" and the repeat counters when the conflict dialog is
     * rebuilt.
     */
    private Bundle arguments2;
    /**
     * Restored from "criticalityLevel"; 0 selects the normal button, 1 the low button and 2 the
     * critical button.
     */
    private int criticalityLevel2;
    private Button selectedCriticalityButton, selectedActionButton;
    private ScrollView scrollView;
    /**
     * Replaced wholesale by the saved list on restore rather than merged.
     */
    private ArrayList<String> advancedRepeatingList = new ArrayList<>();
    private int statusTabs;
    private String extraDataOne, extraDataTwo, extraDataThree, selectedRingtoneUri, selectedRingtonePath;
    long addedTime2;
    String title;
    private String monthOfYearFormat;
    private MediaPlayer musicPlayer;
    /**
     * titles, times, categories and statuses are parallel lists: index i in each describes the
     * same conflicting record.
     */
    ArrayList<String> titles = new ArrayList<>();

    com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord alarm;
    /**
     * Index restored from "restoreSpinnerCategoryIndex".
     */
    private int categorySpinner;
    private int animationState;

    /**
     * Pairs styled text with an integer position so a sorted collection can order entries by
     * position alone; the text takes no part in the comparison. As an inner class, each instance
     * needs an enclosing MonthNames.
     */
    public class SortableSpan implements Comparable<Object> {
        SpannableStringBuilder text;
        int position;

        public SortableSpan(SpannableStringBuilder text, int position) {
            this.text = text;
            this.position = position;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        @Override
        public int compareTo(Object another) {
            // The Object argument is cast, so comparing with anything other than a SortableSpan
            // throws ClassCastException.
            return compareOrder((MonthNames.SortableSpan) another);
        }

        public int compareOrder(MonthNames.SortableSpan another) {
            // Returns -1, 0 or 1 by position, so positions 2 and 5 give -1 and equal positions tie
            // at 0, keeping the order consistent for sorting.
            if (this.position < another.position) {
                return -1;
            } else if (this.position > another.position) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Same ordering scheme as SortableSpan but holds a plain String label; positions decide the
     * order and labels are never compared.
     */
    public class DayEntry implements Comparable<Object> {
        String label;
        int position;

        public DayEntry(String label, int position) {
            this.label = label;
            this.position = position;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public int compareTo(Object another) {
            // The cast throws ClassCastException when another is not a DayEntry.
            return compareOrder((MonthNames.DayEntry) another);
        }

        public int compareOrder(MonthNames.DayEntry another) {
            if (this.position < another.position) {
                return -1;
            } else if (this.position > another.position) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Only the end callback has a body; the start and repeat callbacks do nothing.
     */
    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // The state is read, but no state triggers any action
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Built like fadeInListener: empty start and repeat callbacks and an end callback that only
     * reads animationState.
     */
    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {


        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // The state is read, but no state triggers any action
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

}
