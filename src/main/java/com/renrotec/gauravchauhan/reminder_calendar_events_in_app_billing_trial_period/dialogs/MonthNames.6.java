/*
 * Builds the date-picking dialogs of the reminder editor and the routines that write the reminder
 * to the Realm database. The start-date dialogs, fresh or preloaded with a saved date, update the
 * date button and hand the whole editor state to the CategoryListener through onStartDateSet. The
 * end-date dialogs bound the picker by the next trigger time of a repeating alarm and pass the
 * picked date to saveAlarm. validateAndSave turns the selected days or months into comma-joined
 * strings and checks the phone-call and repeat inputs before it calls createReminder. saveEvent
 * rewrites only the title of the existing record keyed by addedTime, and SortableSpan orders
 * styled text by an integer position.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import io.realm.Realm;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

// Part of the MonthNames dialog fragment: the start date picker dialogs, the end-date picker
// dialogs, the save routines and the sortable span.
// Members declared in other parts of the class and used here:
//   private int animationState
//   private void saveAlarm(int year, int month, int day)
//   private void createReminder(Realm realm, long currentTimeMillis, int dayOfMonth, int hour, int minute, long dateMillis)
//   private long parseDateMillis()
//   private void loadSettings()
//   private void updatePanelVisibility()
//   private String monthAbbreviation(int month)
//   private static long computeNextAlarmTime(String alarmType, int year, int month, int day, int hour, int minute)
//   private static long computeTriggerMillis(String alarmType, ArrayList<String> list, int year, int month, int day, int hour, int minute)
public class MonthNames extends DialogFragment {
    private Context appContext;
    private Calendar calendar;
    private int advancedAnimationStatus;
    private String alarmType;
    private String alarmCategory;
    AlarmRecord alarm;
    /**
     * Key of the record being edited: saveEvent looks the record up by it and onStartDateSet
     * receives it; validateAndSave uses its own fresh timestamp instead.
     */
    private long addedTime;
    ArrayList<String> alarmCategories=new ArrayList<>();
    /**
     * When non-null, its "inputCategory" string overrides the category, and for PHONE CALL also
     * the title, in both start-date handlers and in validateAndSave.
     */
    private Bundle arguments2;
    private ImageButton closeButton2;
    private EditText categoryInput;
    private SimpleDateFormat dateFormat2;
    /**
     * Receives the picked start date together with the full editor state through onStartDateSet.
     */
    private CategoryListener eventRepository;
    private ArrayList<String> spinnerItems=new ArrayList<String>();
    private boolean allDay;


    /**
     * Pairs styled text with an integer position and sorts ascending by that position; the raw
     * Comparable casts its argument, so comparing with any other type throws ClassCastException.
     */
    public class SortableSpan implements Comparable {

        SpannableStringBuilder text;
        int position;

        @Override
        public int compareTo(Object o) {
            return compareOrder((SortableSpan) o);
        }

        public SortableSpan(SpannableStringBuilder text, int order) {
            this.text = text;
            this.position = order;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        /**
         * Uses explicit comparisons instead of subtracting positions, so extreme values such as
         * Integer.MIN_VALUE against 1 cannot overflow; equal positions return 0, and a stable sort
         * keeps them in insertion order, so positions 3, 1, 3 sort as 1, 3, 3.
         */
        public int compareOrder(SortableSpan span) {
            //Sort order according to position
            if (this.position < span.position) {
                return -1;
            } else if (this.position > span.position) {
                return 1;
            } else {
                return 0;
            }
        }

    }
}
