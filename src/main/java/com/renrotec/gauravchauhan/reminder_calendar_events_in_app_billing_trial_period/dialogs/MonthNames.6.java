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
    String title;
    private String alarmCategory;
    AlarmRecord alarm;
    /**
     * Key of the record being edited: saveEvent looks the record up by it and onStartDateSet
     * receives it; validateAndSave uses its own fresh timestamp instead.
     */
    private long addedTime;
    /**
     * The clicked-day and month lists start out empty rather than null, so validateAndSave reads
     * them before the advanced-repeat fallbacks.
     */
    private ArrayList<String> months, ringtoneTitles, daysOfWeekClicked2=new ArrayList<>(), daysOfMonthClicked2=new ArrayList<>(), monthList=new ArrayList<>(), advancedRepeatingTimesWeek=new ArrayList<>(), advancedRepeatingTimesMonth=new ArrayList<>(), advancedRepeatingTimes=new ArrayList<>(), monthDays;
    private String ringtoneUri, ringtonePath, extraDataOne, extraDataTwo, extraDataThree;
    private int statusTabs, alarmDay, reminderCount, advancedOptionsAnimationStatus, repeatingAlarmType, untilADatePreviousType, untilYear, untilMonth, untilDay, manualRepeatCounter, manualRepeatUnitCounter;
    private int ringtoneType2, criticalityLevel, eventLevel, hour, minute;
    private int month, year, day, conflictAlert2;
    private String selectedRingtoneUri, selectedRingtonePath;
    private EditText inputField, noteInput, locationInput;
    ArrayList<String> alarmCategories=new ArrayList<>();
    /**
     * When non-null, its "inputCategory" string overrides the category, and for PHONE CALL also
     * the title, in both start-date handlers and in validateAndSave.
     */
    private Bundle arguments2;
    private ImageButton closeButton2;
    /**
     * datePickerDialogOpen is true while a start-date dialog is showing and
     * untilDatePickerDialogOpen while an end-date dialog is showing; each is cleared only by its
     * dialog's set button.
     */
    private boolean timeSetFlag, untilADateSetFlag, datePickerDialogOpen, untilDatePickerDialogOpen, flagC, alertFlag;
    private View advancedOptionsView, advancedOptionsView2;
    /**
     * dateDialog holds the current start-date dialog and ringtoneDialog the current end-date
     * dialog; each show method replaces the previous instance.
     */
    private AlertDialog dateDialog, ringtoneDialog, alarmDialog2, pickerDialog, alarmTypeDialog;
    private DatePicker startDatePicker, endDatePicker;
    private EditText categoryInput;
    /**
     * deleteButton is reassigned to the set button of each newly built start-date dialog.
     */
    private Button dateButton, deleteButton;
    private SimpleDateFormat dateFormat2;
    /**
     * Receives the picked start date together with the full editor state through onStartDateSet.
     */
    private CategoryListener eventRepository;
    private boolean categorySpinnerOpen, extraBool, eventActive, eventEnabled, eventPaused;
    private int priority, eventOffset;
    private ArrayList<String> spinnerItems=new ArrayList<String>();
    private int eventBase, eventCount, unattendedAlarmsType, autoSnoozeLevel2, autoDismissLevel2;
    private boolean allDay;

    /**
     * When an animation ends, only animationState is read into a local; the start and repeat
     * callbacks do nothing.
     */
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


    /**
     * Inflates date_picker, wires its set button and shows the dialog with the picker at its
     * default date; the chosen date is read only when the set button is pressed.
     */
    private void showStartDatePicker(View v){
        datePickerDialogOpen = true;
        advancedOptionsView = View.inflate(getActivity(), R.layout.date_picker, null);
        deleteButton= (Button)advancedOptionsView.findViewById(R.id.button_dateSet);
        dateDialog = new AlertDialog.Builder(getActivity()).create();
        // The dialog cannot be closed with back or by tapping outside, so the set button is the
        // only way out and the only place datePickerDialogOpen is cleared.
        dateDialog.setCancelable(false);

        deleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v_1) {

                datePickerDialogOpen = false;

                // Every time field is set to its minimum, giving midnight of today: a press at
                // 15:42 yields 00:00:00.000 of that day, so earlier days become unselectable while
                // today stays allowed.
                Calendar minimumDate = Calendar.getInstance();
                minimumDate.set(Calendar.HOUR_OF_DAY, minimumDate.getMinimum(Calendar.HOUR_OF_DAY));
                minimumDate.set(Calendar.MINUTE, minimumDate.getMinimum(Calendar.MINUTE));
                minimumDate.set(Calendar.SECOND, minimumDate.getMinimum(Calendar.SECOND));
                minimumDate.set(Calendar.MILLISECOND, minimumDate.getMinimum(Calendar.MILLISECOND));

                startDatePicker = (DatePicker)advancedOptionsView.findViewById(R.id.date_picker);
                startDatePicker.setMinDate(minimumDate.getTimeInMillis());

                // Starts from now and replaces only year, month and day, so the time of day stays
                // current; only the date part matters to what dateFormat2 prints on the button.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, startDatePicker.getYear());
                c.set(Calendar.MONTH, startDatePicker.getMonth());
                c.set(Calendar.DAY_OF_MONTH, startDatePicker.getDayOfMonth());
                dateButton.setText(dateFormat2.format(c.getTime()));
                dateButton.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText));

                // The dialog is dismissed before updatePanelVisibility runs, so the panels are
                // recomputed with the dialog already gone.
                dateDialog.dismiss();
                updatePanelVisibility();

                // Title and category default to the two input fields; a matching inputCategory
                // replaces them below.
                String title2 = inputField.getText().toString();
                String category = categoryInput.getText().toString();
                if ( arguments2  !=null) {

                    // The four checks are independent, but their strings differ, so at most one
                    // applies; a PHONE CALL title joins note and location, "A" and "B" giving
                    // "A:B".
                    if ("PHONE CALL".equals(arguments2.getString("inputCategory"))) {
                        title2 = noteInput.getText().toString() + ":" + locationInput.getText().toString();
                        category = "PHONE CALL";
                    }
                    if ("QUICK ALARM".equals(arguments2.getString("inputCategory"))) {
                        category = "QUICK ALARM";
                    }
                    if ("SPEAKING ALARM".equals(arguments2.getString("inputCategory"))) {
                        category = "SPEAKING ALARM";
                    }
                    if ("ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {
                        category = "ANNOUNCE TIME";
                    }
                }

                // Passes the picked date plus every editor field in one call; the literal true
                // after timeSetFlag is passed whatever the current state, and the listener decides
                // what to do with the rest.
                eventRepository.onStartDateSet(addedTime, title2, startDatePicker.getYear(), startDatePicker.getMonth(), startDatePicker.getDayOfMonth(), hour, minute, statusTabs, alarmDay, advancedOptionsAnimationStatus, advancedAnimationStatus, alarmType, repeatingAlarmType, timeSetFlag,true, untilADateSetFlag, untilADatePreviousType, untilYear, untilMonth, untilDay, manualRepeatCounter, manualRepeatUnitCounter, ringtoneType2, ringtoneUri, ringtonePath, criticalityLevel, category, priority, categorySpinnerOpen, spinnerItems, eventBase, extraBool, eventOffset, eventActive, eventEnabled, eventPaused, eventCount, flagC, unattendedAlarmsType, autoSnoozeLevel2, autoDismissLevel2, eventLevel,allDay, conflictAlert2, alertFlag);

            }
        });

        // Applies the adapter's bold font to the set button before the dialog is shown.
        TextView[] itemsArray4 = {deleteButton};
        AlarmListAdapter.setBoldFonts(getActivity(), itemsArray4);

        dateDialog.setView(advancedOptionsView);
        dateDialog.show();
    }

    /**
     * Same flow as showStartDatePicker, but the picker is preloaded with a saved date and
     * setCancelable(false) is not called, so the dialog can be closed without pressing the set
     * button.
     */
    private void showStartDatePickerAt(int savedYear, int savedMonth, int savedDay){
        datePickerDialogOpen = true;
        advancedOptionsView = View.inflate(getActivity(), R.layout.date_picker, null);
        deleteButton= (Button)advancedOptionsView.findViewById(R.id.button_dateSet);
        dateDialog = new AlertDialog.Builder(getActivity()).create();

        deleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v_1) {
                datePickerDialogOpen = false;

                Calendar minimumDate = Calendar.getInstance();
                minimumDate.set(Calendar.HOUR_OF_DAY, minimumDate.getMinimum(Calendar.HOUR_OF_DAY));
                minimumDate.set(Calendar.MINUTE, minimumDate.getMinimum(Calendar.MINUTE));
                minimumDate.set(Calendar.SECOND, minimumDate.getMinimum(Calendar.SECOND));
                minimumDate.set(Calendar.MILLISECOND, minimumDate.getMinimum(Calendar.MILLISECOND));

                startDatePicker = (DatePicker)advancedOptionsView.findViewById(R.id.date_picker);
                startDatePicker.setMinDate(minimumDate.getTimeInMillis());

                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, startDatePicker.getYear());
                c.set(Calendar.MONTH, startDatePicker.getMonth());
                c.set(Calendar.DAY_OF_MONTH, startDatePicker.getDayOfMonth());
                dateButton.setText(dateFormat2.format(c.getTime()));
                dateButton.setTextColor(ContextCompat.getColor(appContext, R.color.colorGroupButtonsSelected_editText));

                dateDialog.dismiss();
                updatePanelVisibility();

                String title2 = inputField.getText().toString();
                String category = categoryInput.getText().toString();

                if ( arguments2  !=null) {

                    if ("PHONE CALL".equals(arguments2.getString("inputCategory"))) {
                        title2 = noteInput.getText().toString() + ":" + locationInput.getText().toString();
                        category = "PHONE CALL";
                    }
                    if ("QUICK ALARM".equals(arguments2.getString("inputCategory"))) {
                        category = "QUICK ALARM";
                    }
                    if ("SPEAKING ALARM".equals(arguments2.getString("inputCategory"))) {
                        category = "SPEAKING ALARM";
                    }
                    if ("ANNOUNCE TIME".equals(arguments2.getString("inputCategory"))) {
                        category = "ANNOUNCE TIME";
                    }
                }

                eventRepository.onStartDateSet(addedTime, title2, startDatePicker.getYear(), startDatePicker.getMonth(), startDatePicker.getDayOfMonth(), hour, minute, statusTabs, alarmDay, advancedOptionsAnimationStatus, advancedAnimationStatus, alarmType, repeatingAlarmType, timeSetFlag,true, untilADateSetFlag, untilADatePreviousType, untilYear, untilMonth, untilDay, manualRepeatCounter, manualRepeatUnitCounter, ringtoneType2, ringtoneUri, ringtonePath, criticalityLevel, category, priority, categorySpinnerOpen, spinnerItems, eventBase, extraBool, eventOffset, eventActive, eventEnabled, eventPaused, eventCount, flagC, unattendedAlarmsType, autoSnoozeLevel2, autoDismissLevel2, eventLevel,allDay, conflictAlert2, alertFlag);

            }
        });
        TextView[] itemsArray4 = {deleteButton};
        AlarmListAdapter.setBoldFonts(getActivity(), itemsArray4);
        dateDialog.setView(advancedOptionsView);
        dateDialog.show();

        // init runs after show on the same inflated view, so the listener reads the picker that
        // holds the saved date; the null listener means no callback fires as the date changes.
        final DatePicker dateSet2 = (DatePicker) advancedOptionsView.findViewById(R.id.date_picker);
        dateSet2.init(savedYear, savedMonth, savedDay, null);

    }

    /**
     * Inflates a separate date_picker view for the end date; pressing set bounds the picker by the
     * repeat type, dismisses the dialog and passes the picked date to saveAlarm.
     */
    private void showEndDatePicker(View v){
        untilDatePickerDialogOpen = true;
        advancedOptionsView2 = View.inflate(getActivity(), R.layout.date_picker, null);
        // A final local that shadows the deleteButton field, so building this dialog leaves the
        // start dialog's button untouched.
        final Button deleteButton= (Button)advancedOptionsView2.findViewById(R.id.button_dateSet);
        ringtoneDialog = new AlertDialog.Builder(getActivity()).create();

        deleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                untilDatePickerDialogOpen = false;

                endDatePicker = (DatePicker) advancedOptionsView2.findViewById(R.id.date_picker);
                // Type 1 bounds the picker by computeNextAlarmTime, type 2 by computeTriggerMillis
                // over the list stored in arguments2, and type 3 by midnight today; any other
                // value sets no bound.
                if (repeatingAlarmType == 1) {
                    long nextRingtoneTime = computeNextAlarmTime(alarmType, year, month, day, hour, minute);
                    // One second is subtracted so the minimum falls just before the trigger: a
                    // trigger at 09:00:00.000 on a day gives 08:59:59.000, which keeps that day
                    // itself selectable.
                    endDatePicker.setMinDate(nextRingtoneTime - 1000);
                } else if (repeatingAlarmType == 2) {
                    long nextRingtoneTime;
                    // alarmType must be non-null here, because a switch on a null String throws
                    // NullPointerException; arguments2 must also be non-null in this branch. Any
                    // other type name leaves the picker unbounded.
                    switch (alarmType) {
                        case "DaysOfWeek":
                            nextRingtoneTime = computeTriggerMillis(alarmType, arguments2.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), year, month, day, hour, minute);
                            endDatePicker.setMinDate(nextRingtoneTime - 1000);
                            break;
                        case "DaysOfMonth":
                            nextRingtoneTime = computeTriggerMillis(alarmType, arguments2.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), year, month, day, hour, minute);
                            endDatePicker.setMinDate(nextRingtoneTime - 1000);
                            break;
                        case "MonthsOfYear":
                            nextRingtoneTime = computeTriggerMillis(alarmType, arguments2.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), year, month, day, hour, minute);
                            endDatePicker.setMinDate(nextRingtoneTime - 1000);
                            break;
                    }


                } else if (repeatingAlarmType == 3) {
                    Calendar minimumDate = Calendar.getInstance();
                    minimumDate.set(Calendar.HOUR_OF_DAY, minimumDate.getMinimum(Calendar.HOUR_OF_DAY));
                    minimumDate.set(Calendar.MINUTE, minimumDate.getMinimum(Calendar.MINUTE));
                    minimumDate.set(Calendar.SECOND, minimumDate.getMinimum(Calendar.SECOND));
                    minimumDate.set(Calendar.MILLISECOND, minimumDate.getMinimum(Calendar.MILLISECOND));
                    endDatePicker.setMinDate(minimumDate.getTimeInMillis());
                }

                // The dialog is dismissed first, and the picked date is then handed to saveAlarm,
                // which takes over saving.
                ringtoneDialog.dismiss();


                saveAlarm(endDatePicker.getYear(), endDatePicker.getMonth(), endDatePicker.getDayOfMonth());


            }
        });

        TextView[] itemsArray2 = {deleteButton};
        AlarmListAdapter.setBoldFonts(getActivity(), itemsArray2);

        ringtoneDialog.setView(advancedOptionsView2);
        ringtoneDialog.show();

    }

    /**
     * The parameters shadow the year, month and day fields; they only preload the picker, while
     * the listener reads the fields through MonthNames.this.
     */
    private void showEndDatePickerAt(int year, int month, int day){
        untilDatePickerDialogOpen = true;
        advancedOptionsView2 = View.inflate(getActivity(), R.layout.date_picker, null);
        final Button deleteButton= (Button)advancedOptionsView2.findViewById(R.id.button_dateSet);
        ringtoneDialog = new AlertDialog.Builder(getActivity()).create();

        deleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                untilDatePickerDialogOpen = false;
                endDatePicker = (DatePicker)advancedOptionsView2.findViewById(R.id.date_picker);

                if (repeatingAlarmType == 1) {
                    // MonthNames.this is required here: a bare year, month or day would refer to
                    // the preload parameters rather than the alarm's own date.
                    long nextRingtoneTime = computeNextAlarmTime(alarmType, MonthNames.this.year, MonthNames.this.month, MonthNames.this.day, MonthNames.this.hour, MonthNames.this.minute);
                    endDatePicker.setMinDate(nextRingtoneTime - 1000);
                } else if (repeatingAlarmType == 2) {
                    long nextRingtoneTime;
                    switch (alarmType) {
                        case "DaysOfWeek":
                            nextRingtoneTime = computeTriggerMillis(alarmType, arguments2.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), MonthNames.this.year, MonthNames.this.month, MonthNames.this.day, MonthNames.this.hour, MonthNames.this.minute);
                            endDatePicker.setMinDate(nextRingtoneTime - 1000);
                            break;
                        case "DaysOfMonth":
                            nextRingtoneTime = computeTriggerMillis(alarmType, arguments2.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), MonthNames.this.year, MonthNames.this.month, MonthNames.this.day, MonthNames.this.hour, MonthNames.this.minute);
                            endDatePicker.setMinDate(nextRingtoneTime - 1000);
                            break;
                        case "MonthsOfYear":
                            nextRingtoneTime = computeTriggerMillis(alarmType, arguments2.getStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker"), MonthNames.this.year, MonthNames.this.month, MonthNames.this.day, MonthNames.this.hour, MonthNames.this.minute);
                            endDatePicker.setMinDate(nextRingtoneTime - 1000);
                            break;
                    }


                } else if (repeatingAlarmType == 3) {
                    Calendar minimumDate = Calendar.getInstance();
                    minimumDate.set(Calendar.HOUR_OF_DAY, minimumDate.getMinimum(Calendar.HOUR_OF_DAY));
                    minimumDate.set(Calendar.MINUTE, minimumDate.getMinimum(Calendar.MINUTE));
                    minimumDate.set(Calendar.SECOND, minimumDate.getMinimum(Calendar.SECOND));
                    minimumDate.set(Calendar.MILLISECOND, minimumDate.getMinimum(Calendar.MILLISECOND));
                    endDatePicker.setMinDate(minimumDate.getTimeInMillis());
                }

                ringtoneDialog.dismiss();

                saveAlarm(endDatePicker.getYear(), endDatePicker.getMonth(), endDatePicker.getDayOfMonth());
            }
        });

        TextView[] itemsArray2 = {deleteButton};
        AlarmListAdapter.setBoldFonts(getActivity(), itemsArray2);
        ringtoneDialog.setView(advancedOptionsView2);
        ringtoneDialog.show();

        final DatePicker dateSet2 = (DatePicker) advancedOptionsView2.findViewById(R.id.date_picker);
        // Preloads the end picker with the given date after the dialog is shown; without a change
        // listener, nothing is saved until set is pressed.
        dateSet2.init(year, month, day, null);


    }


    /**
     * Opens the default Realm, looks up the record whose addedTime matches this dialog's, writes
     * the input field into it inside a transaction, closes Realm and dismisses the fragment.
     */
    private void saveEvent(){

        Realm realm = Realm.getDefaultInstance();

        // Records whose input equals either of the two fixed marker strings are excluded, so only
        // a normal reminder row with this addedTime can match.
        AlarmRecord theEvent = realm.where(AlarmRecord.class)
                    .notEqualTo("input","!$&)@%*#^(SettingsRow")
                    .notEqualTo("input","!$&)@%*#^(sortFilterRow")
                    .equalTo("addedTime", addedTime)
                    .findFirst();

        // Realm accepts writes to a managed object only inside a transaction, so setInput is
        // wrapped in beginTransaction and commitTransaction.
        realm.beginTransaction();
        theEvent.setInput(inputField.getText().toString());
        realm.commitTransaction();
        realm.close();

        // Realm is closed before the fragment is dismissed, so no open instance is left behind by
        // this method.
        dismiss();
    }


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

    /**
     * Collects title, category, repeat data, time and trigger, runs the input checks, and calls
     * createReminder with an open Realm only if every check passes.
     */
    private void validateAndSave(){
        title = inputField.getText().toString();

        // A null category falls back to GENERAL; QUICK ALARM, SPEAKING ALARM and PHONE CALL inputs
        // override it further down.
        if(alarmCategory == null){
            alarmCategory = "GENERAL";
        }

        // Seconds are zeroed so the stored time lands on the whole minute.
        calendar.set(Calendar.SECOND, 0);
        // This local shadows the addedTime field, so the new record gets the current time as its
        // key rather than the key of the record being edited.
        long addedTime = System.currentTimeMillis();

        // Prefers the clicked list and falls back to the advanced list; the join gives "Mon,Wed"
        // for [Mon, Wed], and an empty list gives "", which the check further down rejects.
        if("DaysOfWeek".equals(alarmType)){
            if(daysOfWeekClicked2!=null){
                extraDataOne = TextUtils.join(",", daysOfWeekClicked2);
                ringtoneTitles = daysOfWeekClicked2;
            }else if(advancedRepeatingTimesWeek!=null){
                extraDataOne = TextUtils.join(",", advancedRepeatingTimesWeek);
                ringtoneTitles = advancedRepeatingTimesWeek;
            }
        }

        if("DaysOfMonth".equals(alarmType)){
            if(daysOfMonthClicked2!=null){
                extraDataTwo = TextUtils.join(",", daysOfMonthClicked2);
                monthDays = daysOfMonthClicked2;
            }else if(advancedRepeatingTimesMonth!=null){
                extraDataTwo = TextUtils.join(",", advancedRepeatingTimesMonth);
                monthDays = advancedRepeatingTimesMonth;
            }
        }


        if("MonthsOfYear".equals(alarmType)){
            if(monthList!= null){

                // Removes duplicates while keeping first-seen order: [Jan, Mar, Jan] becomes
                // "Jan,Mar".
                ArrayList<String> trimmedMonths = new ArrayList<>();
                for(String month : monthList){
                    if(!trimmedMonths.contains(month)){
                        trimmedMonths.add(month);
                    }
                }
                extraDataThree = TextUtils.join(",", trimmedMonths);
                // month here is the int field, since the loop variable is out of scope; if its
                // abbreviation X is not listed, the string becomes "Jan,Mar,X", while months keeps
                // only the deduplicated list. An empty list yields ",X".
                if(!trimmedMonths.contains(monthAbbreviation(month))){
                    String timePickerChosenMonth = monthAbbreviation(month);
                    extraDataThree = extraDataThree+","+timePickerChosenMonth;
                }
                months = trimmedMonths;
            }else if(advancedRepeatingTimes!=null){
                ArrayList<String> trimmedTimes = new ArrayList<>();
                for(String advancedTime : advancedRepeatingTimes){
                    if(!trimmedTimes.contains(advancedTime)){
                        trimmedTimes.add(advancedTime);
                    }
                }
                extraDataThree = TextUtils.join(",", trimmedTimes);
                if(!trimmedTimes.contains(monthAbbreviation(month))){
                    String timePickerChosenMonth = monthAbbreviation(month);
                    extraDataThree = extraDataThree+","+timePickerChosenMonth;
                }
                months = trimmedTimes;
            }
        }

        // The trigger time comes from parseDateMillis and is passed unchanged to createReminder.
        long trigger = parseDateMillis();

        // For reminder count 3, the chosen path is stored in the ringtone URI slot.
        if(reminderCount ==3){
            selectedRingtoneUri = selectedRingtonePath;
        }

        // Hour and minute come from calendar; the day of month is kept only for the types below,
        // and every other type stores 0.
        int hr = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int dayRemind = 0;
        if("MonthlyAlarm".equals(alarmType)||
                "YearlyAlarm".equals(alarmType)||
                "MonthsOfYear".equals(alarmType)||
                ("Manual".equals(alarmType) && manualRepeatUnitCounter== 4) ||
                ("Manual".equals(alarmType) && manualRepeatUnitCounter== 5)){
            dayRemind = calendar.get(Calendar.DAY_OF_MONTH);
        }

        //Save alarm to database
        Realm realm = Realm.getDefaultInstance();

        // QUICK ALARM sets the category and reloads settings with loadSettings, while SPEAKING
        // ALARM only sets the category.
        if( arguments2  !=null && arguments2.getString("inputCategory") != null&&"QUICK ALARM".equals(arguments2.getString("inputCategory"))){
            alarmCategory = arguments2.getString("inputCategory");
            loadSettings();
        }

        if( arguments2  !=null && arguments2.getString("inputCategory") != null&&"SPEAKING ALARM".equals(arguments2.getString("inputCategory"))){
            alarmCategory = arguments2.getString("inputCategory");
        }

        // Starts as true, and each failing check below sets it false and shows a toast; one
        // failure is enough to block saving.
        boolean validAlarmSoFar =  true;

        if( arguments2  !=null && arguments2.getString("inputCategory") != null&&"PHONE CALL".equals(arguments2.getString("inputCategory"))) {
            title = noteInput.getText().toString()+":"+locationInput.getText().toString();
            alarmCategory = arguments2.getString("inputCategory");
            loadSettings();

            // The trimmed note serves as the phone number, so input made only of spaces also fails
            // this check.
            String phoneNo = noteInput.getText().toString().trim();
            if (phoneNo.length() > 0) {
                validAlarmSoFar =  true;
            } else {
                validAlarmSoFar =  false;
                Toast.makeText(appContext, "You have not entered phone number", Toast.LENGTH_SHORT).show();
            }
        }


        // "".equals(null) is false, so a null join string does not trigger these checks; only an
        // empty join does.
        if("DaysOfWeek".equals(alarmType)&&"".equals(extraDataOne)){
            validAlarmSoFar = false;
            Toast.makeText(appContext, "Oops something went wrong. Please select Days of week again", Toast.LENGTH_SHORT).show();
        }
        if("DaysOfMonth".equals(alarmType)&&"".equals(extraDataTwo)){
            validAlarmSoFar =  false;
            Toast.makeText(appContext, "Oops something went wrong. Please select Days of month again", Toast.LENGTH_SHORT).show();
        }
        if("MonthsOfYear".equals(alarmType)&&"".equals(extraDataThree)){
            validAlarmSoFar =  false;
            Toast.makeText(appContext, "Oops something went wrong. Please select Months of year again", Toast.LENGTH_SHORT).show();
        }


        // createReminder receives the Realm opened above, together with the new timestamp, the
        // kept day, the time and the trigger.
        if(validAlarmSoFar){

            createReminder(realm, addedTime, dayRemind, hr, min, trigger);
        }

    }
}
