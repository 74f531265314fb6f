/*
 * Holds the state of an alarm-repeat dialog fragment and the handlers that edit it. Touches on the
 * manual-repeat counter and unit text views step their values and post delayed repeat messages.
 * The button helpers switch repeat buttons between an on and an off look, and
 * openMonthsOfYearDialog copies the whole state into a Bundle to open a months-of-year dialog.
 * Live values sit in fields and each change is mirrored into the arguments2 bundle under string
 * keys, so arguments2 must be set before any handler runs. Whether a repeat button is on is read
 * back from its text colour: white means on.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The handlers below share their state through fields; alarmType, repeatingAlarmType and
 * arguments2 are usually rewritten together, so a change to one of them should keep the other two
 * in step.
 */
public class MonthNames extends DialogFragment {
    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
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
     * Passed to formatDateOnButton whenever the until-date button is reset.
     */
    private SimpleDateFormat dateFormat2;
    private int alarmDay;
    private int advancedOptionsAnimationStatus;
    private int advancedAnimationStatus;
    private int animationState;
    private int statusTabs;
    /**
     * Set to "Manual" while the manual count is nonzero and to null after a reset; always stored
     * under the "button" key.
     */
    private String alarmType;

    /**
     * 3 while a manual repeat is active and 0 after a reset; a toggle-off in the button helpers
     * leaves a value of 2 unchanged.
     */
    private int repeatingAlarmType;
    private String ringtoneUri;
    private String ringtonePath;
    private boolean notifyFlag;
    /**
     * Set by handleCounterTouch before scheduleRepeat runs, because scheduleRepeat picks its delay
     * from this view's id rather than from its argument.
     */
    private TextView pressedTextView;

    private Context appContext;
    /**
     * True only while a press is held on the top area (or, for decrementing, the bottom area);
     * cleared on up or cancel, or when the touch lands outside both areas.
     */
    private boolean incrementing;
    private boolean decrementing;

    /**
     * Pairs a label with a position so that a sorted list follows position order rather than label
     * order.
     */
    public class DayEntry implements  Comparable  {
        String label;
        int position;

        public DayEntry(String str, int val) {
            label = str;
            position = val;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Orders entries by position ascending; for example, positions 2 and 5 give -1, and equal
         * positions give 0.
         */
        public int compareOrder(DayEntry another) {
            if (this.position < another.position) {
                return -1;
            }

            if (this.position > another.position) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compareTo(Object another) {
            // The cast throws ClassCastException if the other object is not a DayEntry.
            return compareOrder((DayEntry) another);
        }
    }

    /**
     * Restores full opacity on any touch; returning false leaves the event unconsumed, so other
     * handlers on the view still receive it.
     */
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setAlpha(1);
            return false;
        }
    };
    /**
     * Sent to the months-of-year dialog under "list_months_of_year_clicked".
     */
    private ArrayList<String> monthList = new ArrayList<>();
    private Button alarmTwoOptionButton;
    private long addedTime;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int ringtoneType2;



    /**
     * Live manual-repeat count, 0 to 1000; the counter view shows this value.
     */
    private int manualRepeatCount=0;

    private Button actionButton;

    private EditText categoryInput;

    private EditText inputField;

    /**
     * Mirrors the current selection under the same keys that openMonthsOfYearDialog uses; every
     * step and toggle writes into it, so it must not be null when they run.
     */
    private Bundle arguments2;

    private boolean timeSetFlag;

    private int untilYear;
    private int untilMonth;
    private int untilDay;

    private int manualRepeatCounter ;
    private int manualRepeatUnitCounter ;

    private int untilADatePreviousType;
    private Button alarmThreeOptionButton;
    private Button alarmAddButton;

    /**
     * Cleared whenever the manual repeat is reset, both here and in arguments2.
     */
    private boolean untilADateSetFlag;

    private AlertDialog alertDialog;

    private EditText noteInput;
    private boolean allDay2;
    private int maxAlarmVolume;
    private int snoozeValue;
    private boolean alarmSnoozeEnabled;
    private boolean alarmVibrateEnabled;
    private boolean voiceSummaryEnabled;
    private int alarmVolumeCrescendo;
    private boolean alarmVolumeCrescendoEnabled;

    private int unattendedAlarmsType;

    private int criticalityLevel;
    private int categoryIndex;
    private boolean spinnerOpen;
    private int preAlertValue;
    private int conflictAlert;
    private boolean conflictAlertEnabled;
    private ArrayList<String> spinnerItems = new ArrayList<>();
    private int autoSnoozeLevel2;
    private int autoDismissLevel2;

    private ArrayList<String > advancedRepeatingTimes = new ArrayList<>();
    AlarmRecord alarm;
    long addedTime2;
    ArrayList<Long> alarmTimes = new ArrayList<>();
    ArrayList<Integer> selectedIndexes = new ArrayList<>();


}
