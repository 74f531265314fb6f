/*
 * A dialog fragment that holds the whole state of one alarm being edited in plain fields and moves
 * that state between its own views, its arguments Bundle and two follow-up dialogs.
 * tabClickListener is the central dispatcher: it switches between the basic and advanced panels,
 * recolours the tab buttons, closes the dialog, and decides which save path runs for the current
 * category. A Handler-driven loop, fed by counterTouchListener, keeps stepping the manual-repeat
 * counter while a flag stays set. showDaysOfWeekDialog and showDaysOfMonthDialog copy the fields
 * into a fresh Bundle, so any field added here has to be added in both places to survive the
 * hand-off.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util.ViewUtils;
import java.util.ArrayList;
import java.util.Calendar;

public class MonthNames extends DialogFragment {

    // inner class definition
    public class SortableSpan implements Comparable {
        int position;
        SpannableStringBuilder text;

        public SortableSpan(SpannableStringBuilder text, int position) {
            this.text = text;
            this.position = position;
        }

        public SpannableStringBuilder getText() {

            return text;
        }

        /**
         * Compares with explicit branches instead of subtracting positions, so extreme values
         * cannot overflow. For example, positions 3 and 7 give -1, 7 and 3 give 1, and 5 and 5
         * give 0.
         */
        public int compareOrder(SortableSpan anotherSpanWithPosition) {

            int i;

            if(this.position < anotherSpanWithPosition.position)
                i = -1;
            else if (this.position > anotherSpanWithPosition.position)
                i = 1;
            else // this.position == anotherSpanWithPosition.position
                i = 0;

            return i;
        }

        @Override
        public int compareTo(Object o) {
            // The raw Comparable takes any Object. A non-SortableSpan argument throws
            // ClassCastException here, and a null argument passes the cast but throws
            // NullPointerException inside compareOrder.
            SortableSpan comparedSpan = (SortableSpan) o;

            return compareOrder(comparedSpan);
        }
    }//end of innerclass
    private int manualRepeatCounter;
    private EditText categoryInput;

    /**
     * These selected-day lists are forwarded to the follow-up dialogs: the week list to
     * DateSelectionListener and the month list to ReminderActionListener.
     */
    private ArrayList<String> daysOfWeekClicked2 = new ArrayList<String>();
    private ArrayList<String> daysOfMonthClicked2 = new ArrayList<String>();

    AlarmRecord alarm;

    /**
     * Holds the incoming arguments. The tab and save branches check it for null before reading
     * "inputCategory", "post_dismiss_notes" or the time keys.
     */
    private Bundle arguments2;
    private int ringtoneType2;
    private String ringtoneUri;
    private String ringtonePath;
    private int criticalityLevel;
    private int repeatingAlarmType;
    private int untilADatePreviousType;
    private String alarmType;

    /**
     * Set to 1 when the settings tab is shown and 0 when the alarm tab is shown, then forwarded as
     * "status_Tabs".
     */
    private int statusTabs;

    private int advancedOptionsAnimationStatus;
    private int advancedAnimationStatus;
    private int animationState;
    private ArrayList<String> advancedRepeatingTimesWeek = new ArrayList<String>();
    private ArrayList<String> advancedRepeatingTimesMonth = new ArrayList<String>();
    private String selectedRingtonePath;
    private int manualRepeatUnitCounter;

    // required views
    private Context appContext;
    private Button saveButton;
    private Button cancelButton;
    private EditText inputField;
    private ImageButton previousButton;
    private ImageButton closeButton2;
    private AlertDialog conflictDialog;
    private LinearLayout advancedPanel;

    private boolean timeSetFlag, untilADateSetFlag;

    ArrayList<String> alarmCategories = new ArrayList<>();


    ArrayList<Integer> selectedIndexes = new ArrayList<>();
    private long addedTime;
    private int alarmDay;

    private ArrayList<String> spinnerItems = new ArrayList<String>();
    private int snoozeValue;
    private int unattendedAlarmsType;
    private boolean spinnerOpen;
    private int categoryIndex;
    private int maxAlarmVolume;
    private TextView day16Label;

    /**
     * Restores full opacity on any touch event and returns false, so the event still reaches the
     * view's click handling.
     */
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setAlpha(1);
            return false;
        }
    };

    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };
}
