/*
 * Backs a repeating-alarm screen: an outer dialog fragment holding views, dialogs and parallel
 * lists, plus two static nested dialogs for picking months of the year and days of the month.
 * MonthOfYearDialog tracks its choice three ways that must stay in step: one boolean per month,
 * the Set selectedMonthSet and the counter selectedMonthCount. It writes every alarm setting into
 * the Bundle under fixed keys and reads them back in onViewStateRestored, then replays the month
 * list to restyle the buttons and rebuild the count. On start it closes any open fragments tagged
 * "Add". SortableSpan and DayEntry let text be ordered by an int position.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Outer dialog whose fields are mostly view and dialog handles, together with the lists and flags
 * that go with them.
 */
public class MonthNames extends DialogFragment {
    private ImageButton prevButton,nextButton;
    private ImageButton closeButton;
    private ImageButton closeButton2;
    private ImageButton closeButton3;
    private TextView titleLabel, hintText, counterText;
    private Button actionButton;
    private Button saveButton,cancelButton;
    private DatePicker startDatePicker,endDatePicker;
    private Button dateButton,deleteButton,addButton,timeButton;
    private TextView summaryText, dailyLabel;
    private Button example1Button,example2Button;
    private TimePicker timePicker;
    private android.widget.Space day28Spacer;
    private View basicOptionsView,advancedOptionsView,advancedOptionsView2;
    private Space dailySpacer;
    private TextView alarmOneView,alarmTwoView,alarmThreeView;
    private Button alarmOneButton,alarmTwoButton,alarmThreeButton,alarmFourButton;
    private AlertDialog alertDialog,alarmDialog2,alarmTypeDialog,dateDialog,
            timeDialog,ringtoneDialog;
    private EditText inputField,noteInput,locationInput;
    private LinearLayout basicLayout, advancedLayout;
    private LinearLayout advancedPanel, basicRepeatingContainer, conflictingAlarmsContainer;

    private LinearLayout dayRow2, dayRow3, dayRow4, dayRow5, dayRow6, dayRow7, dayRow8, dayRow9,
            dayRow10, dayRow11, dayRow12;
    AlarmRecord alarm;
    private boolean basicExpanded, advancedExpanded;
    /**
     * Both flags start false, so a new instance begins with no end date chosen and no pending
     * change.
     */
    private boolean endSelected = false, dirtyFlag = false;
    ArrayList<Long> alarmTimes = new ArrayList<>();
    ArrayList<String> alarmCategories = new ArrayList<>();
    ArrayList<Integer> selectedIndexes = new ArrayList<>();
    private SimpleDateFormat dateFormat, dateFormat2;

    /**
     * Holds a time value separately from MonthOfYearDialog.addedTime; the nested class is static
     * and cannot read the outer instance's fields.
     */
    long addedTime2;

    /**
     * Animation.AnimationListener requires all three callbacks, so both listeners implement them;
     * the repeat and start callbacks have empty bodies and only the end callback runs code.
     */
    Animation.AnimationListener firstAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = MonthNames.this.animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };
    Animation.AnimationListener secondAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = MonthNames.this.animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };
    // Restores full opacity on touch without consuming the event.
    View.OnTouchListener alphaResetTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.setAlpha(1.0F);
            return false;
        }
    };

    /**
     * Orders a SpannableStringBuilder by its int position. Sorting SortableSpans with
     * Collections.sort puts them in ascending pos order, for example positions 5, 2, 9 come out as
     * 2, 5, 9. Entries with equal pos compare as 0, and because Collections.sort is stable they
     * keep their input order.
     */
    public class SortableSpan implements Comparable {
        SpannableStringBuilder text; int pos;

        public SortableSpan(SpannableStringBuilder text, int offset) {
            this.text = text; this.pos = offset;
        }
        public SpannableStringBuilder getText() {
            return this.text;
        }
        /**
         * Uses explicit comparisons instead of returning this.pos - obj.pos, so extreme positions
         * cannot overflow: Integer.MIN_VALUE minus 1 would wrap to a large positive number and
         * give the wrong sign.
         */
        public int compareOrder(SortableSpan obj) {
            if (this.pos < obj.pos) return -1;
            if (this.pos > obj.pos) return 1;
            return 0;
        }

        /**
         * The raw Comparable type makes the parameter an Object, and the cast means that comparing
         * with anything other than a SortableSpan throws ClassCastException.
         */
        @Override
        public int compareTo(Object obj) {
            return compareOrder((SortableSpan) obj);
        }
    }

    /**
     * Same ordering as SortableSpan, but carries a plain String label. Sorting puts entries in
     * ascending pos order, and entries with equal pos keep their input order.
     */
    public class DayEntry implements Comparable {
        String label; int pos;
        public DayEntry(String text, int offset) {
            this.label = text; this.pos = offset;
        }
        public String getLabel() {
            return this.label;
        }
        public int compareOrder(DayEntry obj) {
            if (this.pos < obj.pos) return -1;
            if (this.pos > obj.pos) return 1;
            return 0;
        }

        /**
         * The cast throws ClassCastException if a DayEntry is compared with an object of any other
         * type.
         */
        @Override
        public int compareTo(Object obj) {
            return compareOrder((DayEntry) obj);
        }
    }

    /**
     * Static nested dialog that keeps its own copy of every alarm setting, because it cannot reach
     * the outer MonthNames instance. That state survives recreation only through the Bundle keys
     * written in onSaveInstanceState and read in onViewStateRestored.
     */
    public static class MonthOfYearDialog extends DialogFragment {
        DateRangeListener alarmEditor;
        private String input,button;
        private long addedTime;
        private int flagRepeatingAlarmType,year,month,day,hour,minute,manualRepeatCounter,untilYear,
                untilMonth,untilDay,statusTabs,basicAnimationStatus,advancedOptionsAnimationStatus,
                advancedAnimationStatus,untilDatePreviousType;
        /**
         * Number of extra months currently selected. Restoring resets it to 0 and then adds one
         * per replayed month, and a toggle replaces it with the result of updateSelectionCount.
         */
        private int selectedMonthCount = 0;
        private boolean clickedFlag,timeSetFlag,untilDateSetFlag,spinnerOpenStatus;

        /**
         * Receives the saved month list on restore. Month selection is then replayed from
         * selectedMonths, not from this list.
         */
        private ArrayList<String> clickedMonths = new ArrayList<>();

        /**
         * Rebuilt from selectedMonthSet just before saving, so the saved list has no duplicates.
         * Its order follows HashSet iteration and is unspecified.
         */
        private ArrayList<String> selectedMonths = new ArrayList<>();

        /**
         * Has no initializer, so it stays null until assigned, and restore copies from it only
         * when it is non-null.
         */
        private ArrayList<String> pendingMonths;

        /**
         * Holds the selected month abbreviations. Adding a month twice leaves a single entry,
         * which is why the saved list is built from this set.
         */
        private Set<String> selectedMonthSet = new HashSet<>();

        private Button janButton,febButton,marButton,aprButton,mayButton,junButton;

        private boolean octSelected,novSelected,decSelected;

        private int counterArrayUnit, ringtoneType, criticalityLevel, spinnerCategoryIndex,
                maxAlarmVolume,alarmSnooze, alarmVolumeCrescendo, unattendedAlarmsType,
                autoSnoozeLevel, autoDismissLevel, preAlertAlarm, conflictingAlarmsAlert;

        private boolean maxAlarmVolumeSwitch,alarmSnoozeSwitch,alarmVibrateSwitch,voiceSummarySwitch,
                alarmVolumeCrescendoSwitch,preAlertAlarmSwitch,conflictingAlarmsAlertSwitch;

        private String ringtoneUri, ringtonePath, inputCategory;

        private ArrayList<String> spinnerItems = new ArrayList<>();

        /**
         * Runs after the dialog is attached, so getActivity() returns the host activity here. The
         * fragment tagged exactly "Add" is dismissed first, then dismissAddFragments closes every
         * remaining fragment whose tag begins with "Add".
         */
        @Override
        public void onStart()
        {
            super.onStart();
            Fragment addFragment = getActivity().getSupportFragmentManager().findFragmentByTag("Add");
            if (addFragment!=null){DialogFragment dialogFragment = (DialogFragment) addFragment;
            dialogFragment.dismiss();}
            dismissAddFragments();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Clearing first stops entries from an earlier save from piling up. After this line
            // selectedMonths mirrors selectedMonthSet exactly.
            selectedMonths.clear();
            selectedMonths.addAll(selectedMonthSet);
            outState.putString("bundleMOYButton", button);
            outState.putInt("bundleMOYFlag_repeating_alarm_type", flagRepeatingAlarmType);
            outState.putLong("bundleMOYAddedTime", addedTime);
            outState.putString("bundleMOYInput", input);
            outState.putInt("bundleMOYYear", year);
            outState.putInt("bundleMOYMonth", month);
            outState.putInt("bundleMOYDay", day);
            outState.putInt("bundleMOYHour", hour);
            outState.putInt("bundleMOYMinute", minute);
            outState.putInt("bundleMOYStatus_Tabs", statusTabs);
            outState.putInt("bundleMOYAnimationStatus_BasicRA", basicAnimationStatus);
            outState.putInt("bundleMOYAnimationStatus_AdvancedOptions", advancedOptionsAnimationStatus);
            outState.putInt("bundleMOYAnimationStatus_AdvancedRA", advancedAnimationStatus);
            outState.putBoolean("bundleMOYClickedFlag", clickedFlag);
            // Stored under this key and read back into clickedMonths, not into selectedMonths.
            outState.putStringArrayList("arrayList_months_of_year_clicked", selectedMonths);
            outState.putBoolean("bundleMOYTimeSetFlag", timeSetFlag);
            outState.putBoolean("bundleMOYUntilADateSetFlag", untilDateSetFlag);
            outState.putInt("bundleMOYUntilADate_typeAlarm_previousDateSet", untilDatePreviousType);
            outState.putInt("bundleMOYYearUntilADate", untilYear);
            outState.putInt("bundleMOYMonthUntilADate", untilMonth);
            outState.putInt("bundleMOYDayUntilADate", untilDay);
            outState.putInt("bundleMOYManual_repeating_alarm_counter", manualRepeatCounter);
            outState.putInt("bundleMOYCounter_array_manual_repeating_alarm_unit", counterArrayUnit);
            outState.putInt("bundleMOYSelectedRingtoneType", ringtoneType);
            outState.putString("bundleMOYSelectedRingtoneUri", ringtoneUri);
            outState.putString("bundleMOYSelectedRingtonePath", ringtonePath);
            outState.putInt("bundleMOYCriticalityLevel", criticalityLevel);
            outState.putString("bundleMOYInputCategory", inputCategory);
            outState.putInt("bundleMOYSpinnerCategoryIndex", spinnerCategoryIndex);
            outState.putBoolean("bundleMOYSpinnerOpenStatus", spinnerOpenStatus);
            outState.putStringArrayList("bundleMOYList_spinnerItems", spinnerItems);
            outState.putInt("bundleMOYMaxAlarmVolume", maxAlarmVolume);
            outState.putBoolean("bundleMOYMaxAlarmVolumeSwitch", maxAlarmVolumeSwitch);
            outState.putInt("bundleMOYAlarmSnooze", alarmSnooze);
            outState.putBoolean("bundleMOYAlarmSnoozeSwitch", alarmSnoozeSwitch);
            outState.putBoolean("bundleMOYAlarmVibrateSwitch", alarmVibrateSwitch);
            outState.putBoolean("bundleMOYVoiceSummarySwitch", voiceSummarySwitch);
            outState.putInt("bundleMOYAlarmVolumeCrescendo", alarmVolumeCrescendo);
            outState.putBoolean("bundleMOYAlarmVolumeCrescendoSwitch", alarmVolumeCrescendoSwitch);
            outState.putInt("bundleMOYUnattendedAlarmsType", unattendedAlarmsType);
            outState.putInt("bundleMOYUnattendedAlarms_autoSnoozeLevel", autoSnoozeLevel);
            outState.putInt("bundleMOYUnattendedAlarms_autoDismissLevel", autoDismissLevel);
            outState.putInt("bundleMOYPreAlertAlarm", preAlertAlarm);
            outState.putBoolean("bundleMOYPreAlertAlarmSwitch", preAlertAlarmSwitch);
            outState.putInt("bundleMOYConflictingAlarmsAlert", conflictingAlarmsAlert);
            outState.putBoolean("bundleMOYConflictingAlarmsAlertSwitch", conflictingAlarmsAlertSwitch);
        }

        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            if (savedInstanceState != null) {
                button = savedInstanceState.getString("bundleMOYButton");
                flagRepeatingAlarmType = savedInstanceState.getInt("bundleMOYFlag_repeating_alarm_type");
                addedTime = savedInstanceState.getLong("bundleMOYAddedTime");
                input = savedInstanceState.getString("bundleMOYInput");
                year = savedInstanceState.getInt("bundleMOYYear");
                month = savedInstanceState.getInt("bundleMOYMonth");
                day = savedInstanceState.getInt("bundleMOYDay");
                hour = savedInstanceState.getInt("bundleMOYHour");
                minute = savedInstanceState.getInt("bundleMOYMinute");
                statusTabs = savedInstanceState.getInt("bundleMOYStatus_Tabs");
                basicAnimationStatus = savedInstanceState.getInt("bundleMOYAnimationStatus_BasicRA");
                advancedOptionsAnimationStatus = savedInstanceState.getInt("bundleMOYAnimationStatus_AdvancedOptions");
                advancedAnimationStatus = savedInstanceState.getInt("bundleMOYAnimationStatus_AdvancedRA");
                this.clickedFlag = savedInstanceState.getBoolean("bundleMOYClickedFlag");
                // getStringArrayList returns null when the key is absent, so clickedMonths can
                // become null here.
                clickedMonths = savedInstanceState.getStringArrayList("arrayList_months_of_year_clicked");
                timeSetFlag = savedInstanceState.getBoolean("bundleMOYTimeSetFlag");
                untilDateSetFlag = savedInstanceState.getBoolean("bundleMOYUntilADateSetFlag");
                untilDatePreviousType = savedInstanceState.getInt("bundleMOYUntilADate_typeAlarm_previousDateSet");
                untilYear = savedInstanceState.getInt("bundleMOYYearUntilADate");
                untilMonth = savedInstanceState.getInt("bundleMOYMonthUntilADate");
                untilDay = savedInstanceState.getInt("bundleMOYDayUntilADate");
                manualRepeatCounter = savedInstanceState.getInt("bundleMOYManual_repeating_alarm_counter");
                counterArrayUnit = savedInstanceState.getInt("bundleMOYCounter_array_manual_repeating_alarm_unit");
                ringtoneType = savedInstanceState.getInt("bundleMOYSelectedRingtoneType");
                ringtoneUri = savedInstanceState.getString("bundleMOYSelectedRingtoneUri");
                ringtonePath = savedInstanceState.getString("bundleMOYSelectedRingtonePath");
                criticalityLevel = savedInstanceState.getInt("bundleMOYCriticalityLevel");
                inputCategory = savedInstanceState.getString("bundleMOYInputCategory");
                spinnerCategoryIndex = savedInstanceState.getInt("bundleMOYSpinnerCategoryIndex");
                spinnerOpenStatus = savedInstanceState.getBoolean("bundleMOYSpinnerOpenStatus");
                // Replaces the initialised empty list with whatever was saved, which can be null
                // if the key is missing.
                spinnerItems = savedInstanceState.getStringArrayList("bundleMOYList_spinnerItems");
                maxAlarmVolume = savedInstanceState.getInt("bundleMOYMaxAlarmVolume");
                maxAlarmVolumeSwitch = savedInstanceState.getBoolean("bundleMOYMaxAlarmVolumeSwitch");
                alarmSnooze = savedInstanceState.getInt("bundleMOYAlarmSnooze");
                alarmSnoozeSwitch = savedInstanceState.getBoolean("bundleMOYAlarmSnoozeSwitch");
                alarmVibrateSwitch = savedInstanceState.getBoolean("bundleMOYAlarmVibrateSwitch");
                voiceSummarySwitch = savedInstanceState.getBoolean("bundleMOYVoiceSummarySwitch");
                alarmVolumeCrescendo = savedInstanceState.getInt("bundleMOYAlarmVolumeCrescendo");
                alarmVolumeCrescendoSwitch = savedInstanceState.getBoolean("bundleMOYAlarmVolumeCrescendoSwitch");
                unattendedAlarmsType = savedInstanceState.getInt("bundleMOYUnattendedAlarmsType");
                autoSnoozeLevel = savedInstanceState.getInt("bundleMOYUnattendedAlarms_autoSnoozeLevel");
                autoDismissLevel = savedInstanceState.getInt("bundleMOYUnattendedAlarms_autoDismissLevel");
                preAlertAlarm = savedInstanceState.getInt("bundleMOYPreAlertAlarm");
                preAlertAlarmSwitch = savedInstanceState.getBoolean("bundleMOYPreAlertAlarmSwitch");
                conflictingAlarmsAlert = savedInstanceState.getInt("bundleMOYConflictingAlarmsAlert");
                conflictingAlarmsAlertSwitch = savedInstanceState.getBoolean("bundleMOYConflictingAlarmsAlertSwitch");

                // Reset before restoreMonthSelection adds one per replayed month. Without the
                // reset, a second restore would add its months on top of the old total.
                selectedMonthCount = 0;

                ArrayList<String> previousSet = new ArrayList<>();
                if (pendingMonths != null) {
                    // Assigns a reference, not a copy, so the removal below also changes
                    // pendingMonths.
                    selectedMonths = pendingMonths;
                    // The month the alarm itself falls in is not kept among the extra months.
                    String chosenMonth = monthAbbreviation(month);
                    // Removes through the iterator, which avoids ConcurrentModificationException,
                    // and the break stops after the first match. For example, [Jan, Mar, Mar] with
                    // chosen "Mar" becomes [Jan, Mar].
                    for (Iterator<String> iterator = selectedMonths.iterator(); iterator.hasNext(); ) {
                        String currentMonth = iterator.next();
                        if (chosenMonth.equals(currentMonth)) {
                            iterator.remove();
                            break;}
                    }
                    // The set receives only the months left after the alarm's own month is taken
                    // out.
                    selectedMonthSet.addAll(selectedMonths);
                }

                // Uses the clickedFlag just read from the Bundle, so the buttons are restyled only
                // when a month selection had been made before saving.
                restoreMonthSelection(this.clickedFlag);

            }
        }

        /**
         * Walks selectedMonths in list order. For each known abbreviation it sets that month's
         * boolean, styles its button, adds it to the set and increments the count. Strings that
         * match no case are skipped. The count follows list entries, not distinct months: a list
         * holding "Jan" twice adds 2 while the set holds one entry.
         */
        private void restoreMonthSelection(boolean clicked) {
            if (clicked) {
                for (int i = 0; i < selectedMonths.size(); i++) {
                    String monthName = selectedMonths.get(i);
                    switch (monthName) {
                        case "Jan":
                            janSelected = true;
                            styleMonthButton(janButton, monthName);
                            selectedMonthSet.add("Jan");
                            incrementSelectedMonths();
                            break;
                        case "Feb":
                            febSelected = true;
                            styleMonthButton(febButton, monthName);
                            selectedMonthSet.add("Feb");
                            incrementSelectedMonths();
                            break;
                        case "Mar":
                            marSelected = true;
                            styleMonthButton(marButton, monthName);
                            selectedMonthSet.add("Mar");
                            incrementSelectedMonths();
                            break;
                        case "Apr":
                            aprSelected = true;
                            styleMonthButton(aprButton, monthName);
                            selectedMonthSet.add("Apr");
                            incrementSelectedMonths();
                            break;
                        case "May":
                            maySelected = true;
                            styleMonthButton(mayButton, monthName);
                            selectedMonthSet.add("May");
                            incrementSelectedMonths();
                            break;
                        case "Jun":
                            junSelected = true;
                            styleMonthButton(junButton, monthName);
                            selectedMonthSet.add("Jun");
                            incrementSelectedMonths();
                            break;
                        case "Jul":
                            julSelected = true;
                            styleMonthButton(julButton, monthName);
                            selectedMonthSet.add("Jul");
                            incrementSelectedMonths();
                            break;
                        case "Aug":
                            augSelected = true;
                            styleMonthButton(augButton, monthName);
                            selectedMonthSet.add("Aug");
                            incrementSelectedMonths();
                            break;
                        case "Sep":
                            sepSelected = true;
                            styleMonthButton(sepButton, monthName);
                            selectedMonthSet.add("Sep");
                            incrementSelectedMonths();
                            break;
                        case "Oct":
                            octSelected = true;
                            styleMonthButton(octButton, monthName);
                            selectedMonthSet.add("Oct");
                            incrementSelectedMonths();
                            break;
                        case "Nov":
                            novSelected = true;
                            styleMonthButton(novButton, monthName);
                            selectedMonthSet.add("Nov");
                            incrementSelectedMonths();
                            break;
                        case "Dec":
                            decSelected = true;
                            styleMonthButton(decButton, monthName);
                            selectedMonthSet.add("Dec");
                            incrementSelectedMonths();
                            break;
                        default:
                            break;
                    }
                }
                // Called once after the loop, with the final count, rather than once for each
                // month.
                setButtonDimmed(selectedMonthCount, clearButton);
            }
        }

        /**
         * Applies applyUnselectedStyle to the given button using the dialog's context.
         */
        private void styleMonthButton(Button button, String monthName) {
            applyUnselectedStyle(context, button);
        }

        /**
         * Besides counting, this keeps clickedFlag true, so any month that is replayed marks the
         * selection as made.
         */
        private void incrementSelectedMonths() {
            selectedMonthCount++;
            clickedFlag = true;
        }

        /**
         * The order matters. styleRepeatButton returns the month's new state, updateSelectionCount
         * uses that state to give the new count, the month's boolean takes the same state, and
         * only then are clickedFlag and the clear button's dimming worked out from the final
         * count.
         */
        private void setMonthSelected(boolean selected, View view, Set<String> monthSet, String abbreviation) {
            boolean currentlySelected = styleRepeatButton(context, view, selected);
            selectedMonthCount = updateSelectionCount(currentlySelected, selectedMonthCount, monthSet, abbreviation, clearButton);
            switch (abbreviation) {
                case "Jan":
                    janSelected = currentlySelected;
                    break;
                case "Feb":
                    febSelected = currentlySelected;
                    break;
                case "Mar":
                    marSelected = currentlySelected;
                    break;
                case "Apr":
                    aprSelected = currentlySelected;
                    break;
                case "May":
                    maySelected = currentlySelected;
                    break;
                case "Jun":
                    junSelected = currentlySelected;
                    break;
                case "Jul":
                    julSelected = currentlySelected;
                    break;
                case "Aug":
                    augSelected = currentlySelected;
                    break;
                case "Sep":
                    sepSelected = currentlySelected;
                    break;
                case "Oct":
                    octSelected = currentlySelected;
                    break;
                case "Nov":
                    novSelected = currentlySelected;
                    break;
                case "Dec":
                    decSelected = currentlySelected;
                    break;
                default:
                    break;
            }
            // Recomputed from the count rather than set to true, so clearing the last month can
            // turn the flag back off.
            clickedFlag = isPositive(selectedMonthCount);
            setButtonDimmed(selectedMonthCount, clearButton);
        }

        // Marks the alarm's own month button as fixed: highlighted and not clickable.
        private void selectMonthButton(String abbr) {
            switch (abbr) {
                case "Jan":
                    monthLabelButton = janButton;
                    break;
                case "Feb":
                    monthLabelButton = febButton;
                    break;
                case "Mar":
                    monthLabelButton = marButton;
                    break;
                case "Apr":
                    monthLabelButton = aprButton;
                    break;
                case "May":
                    monthLabelButton = mayButton;
                    break;
                case "Jun":
                    monthLabelButton = junButton;
                    break;
                case "Jul":
                    monthLabelButton = julButton;
                    break;
                case "Aug":
                    monthLabelButton = augButton;
                    break;
                case "Sep":
                    monthLabelButton = sepButton;
                    break;
                case "Oct":
                    monthLabelButton = octButton;
                    break;
                case "Nov":
                    monthLabelButton = novButton;
                    break;
                case "Dec":
                    monthLabelButton = decButton;
                    break;
                default:
                    break;
            }
            // If abbr matches none of the twelve cases, monthLabelButton keeps whatever button it
            // held before this call.
            monthLabelButton.setTextColor(Color.WHITE);
            Drawable drawable = ContextCompat.getDrawable(context,
                    R.drawable.multiple_reapeating_button_background_clicked_on);
            AlarmScheduler.setBackgroundCompat(monthLabelButton, drawable);
            // Disabling the button stops the user from toggling the alarm's own month. This
            // matches restore, which removes that month from selectedMonths.
            monthLabelButton.setEnabled(false);
        }

        // Dismisses every open fragment whose tag starts with "Add".
        private void dismissAddFragments() {
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            ArrayList<Fragment> listFragmentsAdd = new ArrayList<>();
            // A null fragment list is treated as having no fragments.
            if (fragments != null) {
                // Entries that are null or have a null tag are skipped before the tag prefix is
                // tested.
                for (int i = 0; i < fragments.size(); ++i)
                    if (fragments.get(i) != null && fragments.get(i).getTag() != null &&
                            fragments.get(i).getTag().substring(0, 3).equals("Add"))
                        listFragmentsAdd.add(fragments.get(i));
            }
            if (!listFragmentsAdd.isEmpty()) {
                ArrayList<String> listDigits = new ArrayList<>();
                // Takes the part of each tag after its first three characters, for example "Add12"
                // gives "12".
                for (int i = 0; i < listFragmentsAdd.size(); ++i)
                    listDigits.add(listFragmentsAdd.get(i).getTag().substring(3));
                // Tag suffixes are sorted by their numeric value.
                Collections.sort(listDigits, new Comparator<String>() {
                    @Override
                    public int compare(String obj1, String obj2) {
                        return compareAsNumbers(obj1, obj2);
                    }
                    // Boxing both values and calling compareTo gives the same sign as
                    // Integer.compare, without the overflow risk of subtraction.
                    public int compareAsNumbers(String obj1, String obj2) {
                        return Integer.valueOf(Integer.parseInt(obj1)).compareTo(
                                Integer.valueOf(Integer.parseInt(obj2)));
                    }
                });
                ArrayList<String> listNamesTagsAdd = new ArrayList<>();
                for (int i = 0; i < listDigits.size(); ++i)
                    listNamesTagsAdd.add("Add" + listDigits.get(i));
                // Dismisses fragments in the order getFragments returned them, not in the sorted
                // numeric order.
                for (int i = 0; i < listFragmentsAdd.size(); ++i) {
                    DialogFragment addFragment = (DialogFragment) listFragmentsAdd
                            .get(i);
                    addFragment.dismiss();
                }
            }
        }
    }

    /**
     * Static day-of-month counterpart to MonthOfYearDialog. It has one boolean and one button for
     * each of days 1 to 31, a count, and the same set of alarm-setting fields.
     */
    public static class DaysOfMonthDialog extends DialogFragment {
        private int statusTabs,basicAnimationStatus,advancedOptionsAnimationStatus,
                advancedRepeatAnimationStatus,manualRepeatCounter,year,month,day,hour,
                minute,untilYear,untilMonth,untilDay,untilDatePreviousType;
        /**
         * Number of selected days, starting at 0 for a new instance.
         */
        private int dayCount = 0;
        private boolean daysClickedFlag,timeSetFlag,untilDateSetFlag, day1Selected, day2Selected,
                day3Selected, day4Selected, day5Selected, day6Selected,day7Selected,day8Selected
                , day9Selected, day10Selected,day11Selected,day12Selected, day13Selected,day14Selected
                ,day15Selected, day16Selected,day17Selected,day18Selected, day19Selected,day20Selected
                ,day21Selected,day22Selected, day23Selected,day24Selected,day25Selected,day26Selected
                , day27Selected,day28Selected,day29Selected,day30Selected, day31Selected;
        private Context appContext;
        private Button day1Button, day2Button, day3Button, day4Button, day5Button, day6Button,
                day7Button, day8Button,day9Button, day10Button, day11Button, day12Button, day13Button,
                day14Button, day15Button,day16Button, day17Button, day18Button,day19Button,day20Button
                ,day21Button,day22Button,day23Button, day24Button,day25Button,day26Button,day27Button
                ,day28Button,day29Button,day30Button,day31Button;

        private String buttonName;

        private int counterArrayUnit, ringtoneType, criticalityLevel, spinnerCategoryIndex, maxAlarmVolume,
                alarmSnooze, alarmVolumeCrescendo, unattendedAlarmsType, autoSnoozeLevel,
                autoDismissLevel, preAlertAlarm, conflictingAlarmsAlert, repeatingAlarmType;

        private boolean spinnerOpenStatus, maxAlarmVolumeSwitch, alarmSnoozeSwitch, alarmVibrateSwitch,
                voiceSummarySwitch, alarmVolumeCrescendoSwitch, preAlertAlarmSwitch,
                conflictingAlarmsAlertSwitch;

        private String inputText, inputCategory, ringtoneUri, ringtonePath;

        /**
         * Starts empty rather than null, so it can be iterated before any state is restored.
         */
        private ArrayList<String> clickedDays = new ArrayList<>();

        /**
         * Has no initializer, so it stays null until assigned. This differs from
         * MonthOfYearDialog, whose spinnerItems starts as an empty list.
         */
        private ArrayList<String> spinnerItems;

        private Button clearAllDaysButton;
        private TextView summaryText2;
        private ImageButton closeButton;
        private ImageButton cancelButton;
        AlarmActionListener listener;
        private TextView titleTextView;
        private long addedTime;

        /**
         * Follows the same pattern as the month dialog: the list is what gets saved or replayed,
         * and the set holds each selected day at most once.
         */
        private ArrayList<String> selectedDays = new ArrayList<>();
        private Set<String> selectedDaySet = new HashSet<>();
        DateRangeListener host;
        private int advancedRepeatingAlarmType;
        /**
         * Null until assigned, like pendingMonths, so any code that reads it must check for null
         * first.
         */
        private ArrayList<String> pendingDays;

    }
}
