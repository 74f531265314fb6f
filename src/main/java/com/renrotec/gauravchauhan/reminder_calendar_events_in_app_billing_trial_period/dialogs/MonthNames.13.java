/*
 * A dialog fragment for setting up an alarm or event, whose panels, tab colours and saved record
 * depend on the "inputCategory" string in arguments2. updatePanelVisibility shows, hides or
 * enables the option containers once both time and date buttons hold chosen values. The special
 * categories PHONE CALL, QUICK ALARM, SPEAKING ALARM and ANNOUNCE TIME each get their own layout.
 * initTabColors sets the starting tab look, and updateTabSelection redraws it from statusTabs.
 * saveAlarm gathers the many fields into one eventStore.addEvent call. The three show*Dialog
 * helpers open non-cancelable info dialogs and raise a flag that stays set until their CLOSE
 * button is pressed.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.ColorMatrixUtils;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import java.util.ArrayList;

public class MonthNames extends DialogFragment {
    /**
     * Selected tab index, read by updateTabSelection, which reacts only to 0 and 1, and passed
     * unchanged to addEvent on save.
     */
    private int statusTabs;

    /**
     * Repeat kind as a string such as "DailyAlarm"; saveAlarm maps it to a number and also stores
     * the string itself.
     */
    private String alarmType;

    private int repeatingAlarmType;
    private int manualRepeatCounter, manualRepeatUnitCounter;
    private int eventCount, unattendedAlarmsType, autoSnoozeLevel2,autoDismissLevel2,eventLevel,conflictAlert2,criticalityLevel;
    private String ringtoneUri, ringtonePath;

    private Context appContext;
    private ScrollView scrollView;


    private EventStore eventStore;
    private long addedTime;
    /**
     * Holds the "inputCategory" string that picks one of the special layouts; every reader checks
     * it for null first.
     */
    private Bundle arguments2;

    /**
     * Passed as-is to addEvent; nothing in the shown code adds items to it.
     */
    private ArrayList<String> spinnerItems = new ArrayList<>();
}
