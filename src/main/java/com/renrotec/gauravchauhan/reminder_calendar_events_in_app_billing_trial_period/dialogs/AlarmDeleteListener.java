/*
 * Declares a save callback that passes the same 46 state values, in the same order, as
 * onDaysOfMonthSaved and onDaysOfWeekSet, so a host can route all three to one shared handler.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import java.util.ArrayList;

/**
 * The host activity of the add/edit dialog (MonthNames) gets the dialog's whole state back through
 * this from the months-of-year picker's save button (MonthNames.MonthsOfYearDialog), and shows a
 * new dialog with it.
 */
public interface AlarmDeleteListener {

    /**
     * Compared with the cancel callbacks in DateRangeListener, the four parameters button,
     * flagRepeatingAlarmType, clickedFlag and selectedList follow animationStatusAdvancedRA here,
     * so every value after them sits four positions later than in a cancel call.
     */
    void onSave(
            long addedTime, String input, int year, int month, int day, int hour, int minute, int statusTabs,
            int animationStatusBasicRA, int animationStatusAdvancedOptions, int animationStatusAdvancedRA,
            String button, int flagRepeatingAlarmType, boolean clickedFlag, ArrayList<String> selectedList,
            boolean timeSetFlag, boolean untilADateSetFlag, int untilADateTypeAlarmPreviousDateSet,
            int yearUntilADate, int monthUntilADate, int dayUntilADate, int manualRepeatingAlarmCounter,
            int counterArrayManualRepeatingAlarmUnit, int selectedRingtoneType, String selectedRingtoneUri,
            String selectedRingtonePath, int criticalityLevel, String inputCategory,
            int spinnerCategoryIndex, boolean spinnerOpenStatus, ArrayList<String> listSpinnerItems,
            int maxAlarmVolume, boolean maxAlarmVolumeSwitch, int alarmSnooze, boolean alarmSnoozeSwitch,
            boolean alarmVibrateSwitch, boolean voiceSummarySwitch, int alarmVolumeCrescendo,
            boolean alarmVolumeCrescendoSwitch, int unattendedAlarmsType,
            int unattendedAlarmsAutoSnoozeLevel, int unattendedAlarmsAutoDismissLevel, int preAlertAlarm,
            boolean preAlertAlarmSwitch, int conflictingAlarmsAlert, boolean conflictingAlarmsAlertSwitch);
}
