/*
 * Declares two cancel callbacks with identical 42-value lists, the same list as
 * AlarmDialogHost.onRepeatCancelled. None of them carries button, flagRepeatingAlarmType,
 * clickedFlag or selectedList, so a cancel hands back the rest of the state without those four
 * values.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import java.util.ArrayList;

/**
 * The host activity of the add/edit dialog (MonthNames) gets the dialog's whole state back through
 * this from the cancel buttons of the months-of-year and days-of-month pickers, and shows a new
 * dialog with it.
 */
public interface DateRangeListener {

    /**
     * Arguments are positional. The first eleven match the save callbacks, but timeSetFlag is 12th
     * here against 16th in onSave, so code that forwards a save's arguments to this method must
     * drop four from the middle, not just trim the end.
     */
    void onCancel(
            long addedTime, String input, int year, int month, int day, int hour, int minute, int statusTabs,
            int animationStatusBasicRA, int animationStatusAdvancedOptions, int animationStatusAdvancedRA,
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

    /**
     * Shares onCancel's exact signature apart from its name, so a host may implement both with one
     * routine. Because the types also match, a caller that picks the wrong one of the two still
     * compiles; only the method name tells them apart.
     */
    void onDaysOfMonthCancelled(
            long addedTime, String input, int year, int month, int day, int hour, int minute, int statusTabs,
            int animationStatusBasicRA, int animationStatusAdvancedOptions, int animationStatusAdvancedRA,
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
