/*
 * A dialog fragment that treats its host activity as several listener types and counts its own
 * dismissals in the default shared preferences, using that count to decide when to offer a
 * rate-this-app prompt. Each time it starts, a background task waits briefly and then dismisses
 * the repeating-alarm dialogs and every "Add"-tagged dialog except the one with the highest
 * number. When state is saved, it writes its inputs, selections, picker values and dialog-open
 * flags into the bundle. It also dismisses each alert dialog whose flag is set, reading picker
 * values first where needed.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.ui.ViewUtils;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.utils.FontUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Dialog fragment whose host must be a MainActivity that also implements every listener interface
 * cast in onAttach.
 */
public class MonthNames extends DialogFragment {    /**
     * Open-state flags read by onSaveInstanceState; each one that is true makes it dismiss the
     * matching dialog, and for the time and date pickers also read their current values into the
     * bundle.
     */
    private boolean timePickerDialogOpen;
    private boolean datePickerDialogOpen;
    private boolean untilDatePickerDialogOpen;
    private boolean pickingRingtone;
    private boolean alarmAlertDialogOpen;
    private boolean musicDialogOpen;
    private boolean confirmingConflict;
    private boolean crescendoShown;
    private boolean conflictShown;
    private boolean fileDialogOpen;
    private boolean spinnerOpen;

    //VARIABLES
    private Context appContext;
    /**
     * The same object as appContext, typed as MainActivity; the neutral rate button reads
     * preferences through it.
     */
    private MainActivity mainActivity;
    long addedTime2;
    /**
     * Written to the saved state under "scheduledTimeInMillis".
     */
    private long lastTriggerTime;

    //INTERFACES
    private AlarmShareListener repeatListener;
    /**
     * Every interface field here is the host activity itself, cast in onAttach, so one object
     * serves all of these roles.
     */
    private AlarmBackupListener dateDialogHost;
    private AlarmFilterListener repeatDialogHost;
    private AlarmSortListener alarmDialogHost;
    private AlarmEditListener alarmScheduler;
    private CategoryListener eventRepository;
    private AdLoadListener eventStore;

    // Basic options' view variables
    private View basicOptionsView;
    private EditText inputField;
    /**
     * Saved under "status_Tabs".
     */
    private int statusTabs;

    //Advanced options' view 1st page variables
    private View advancedOptionsView;
    /**
     * Saved under "arrayList_advanced_repeating_alarms_fragment_rotation".
     */
    private ArrayList<String> advancedRepeatingList = new ArrayList<>();
    private int advancedRepeatingAlarmTypeRotation;

    //Advanced options' view 2nd page variables
    private View advancedOptionsView2;

    // Alarm TYPE variables
    private RingtoneManager ringtoneManager;
    /**
     * Saved under the key "selectedRingtoneType".
     */
    private int reminderCount;
    /**
     * Saved under "criticalityLevel"; unattendedAlarmsType2 and the two auto levels below are
     * saved under their own keys in the same way.
     */
    private int criticalityLevel2;
    private int unattendedAlarmsType2;
    private int autoSnoozeLevel;
    private int autoDismissLevel;
    private String selectedRingtoneUri, selectedRingtonePath;

    // CATEGORY variables
    private EditText categoryInput;
    /**
     * Saved under "setMonthSimpleDateFormatMonthsOfYear".
     */
    private String monthOfYearFormat;
    ArrayList<String> alarmCategories = new ArrayList<>();
    ArrayList<Integer> selectedIndexes = new ArrayList<>();
    private int categoryIndex;
    private ArrayList<String> spinnerItems2 = new ArrayList<>();

    //ANIMATION
    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animationState == 1) {

            } else if (animationState == 2) {

            } else if (animationState == 3) {

            } else if (animationState == 4) {

            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animationState == 1) {

            } else if (animationState == 2) {

            } else if (animationState == 3) {

            } else if (animationState == 4) {

            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Restores full opacity on any touch and returns false, so the event still reaches the view's
     * other handlers, such as click.
     */
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setAlpha(1);
            return false;
        }
    };

    /**
     * Pairs a piece of styled text with a position, so that a list of them sorts by position
     * alone.
     */
    public class SortableSpan implements Comparable {
        SpannableStringBuilder text;
        int position;

        @Override
        public int compareTo(Object paramObject) {
            // Declared with raw Comparable, so comparing against an object that is not a
            // SortableSpan throws ClassCastException.
            return compareOrder((SortableSpan) paramObject);
        }

        /**
         * Stores the builder reference as given; later changes to that builder show through
         * getText.
         */
        public SortableSpan(SpannableStringBuilder text, int position) {
            this.text = text;
            this.position = position;
        }

        public SpannableStringBuilder getText() {
            return this.text;
        }

        /**
         * Orders by position only and ignores text: positions 3 and 7 give -1, 7 and 3 give 1,
         * equal positions give 0.
         */
        public int compareOrder(SortableSpan sortableSpan) {
            if (position < sortableSpan.position) return -1;
            else if (position > sortableSpan.position) return 1;
            else return 0;
        }
    }
}
