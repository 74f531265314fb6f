/*
 * Stores every persisted row of the app as one flat Realm object of plain fields with no logic of
 * their own. Realm creates instances through the no-argument constructor. App code builds a
 * complete row with the 65-value constructor, which assigns each argument to the field of the same
 * name in declaration order; the six fields declared after nextRefreshTime have no constructor
 * position. Each accessor reads or writes exactly one field, though some go by another name, such
 * as getRepeatType for alarmTitle and getFadeInSettings for spare_field_10. A field's meaning
 * depends on which row holds it, since the marker rows reuse reminder columns.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model;

import io.realm.RealmObject;

/**
 * The one Realm class. Its rows are the reminders and two marker rows told apart by input: the
 * settings row ("!$&)@%*#^(SettingsRow"), which holds the defaults that new reminders copy and the
 * app settings, and the sort/filter row ("!$&)@%*#^(sortFilterRow"). The fields follow the
 * constructor's order; positions 38 to 64 are the spare fields spare_field_1 to spare_field_27.
 */
public class AlarmRecord extends RealmObject {
    /**
     * Marker rows are recognised by this exact text, so a reminder's input must never equal either
     * marker string. Calling setInput on a marker row would stop it being recognised as that row.
     */
    private String input;
    /**
     * No setter is declared, so nothing in this class changes it after construction; the dialog
     * callbacks also pass it first, ahead of the text.
     */
    private long addedTime;
    private long dateScheduled;
    // the sort/filter row keeps sortTypeBy here
    private int completed;
    // the sort/filter row keeps sortByDisplayDateTime here
    private int dismissed_vacationMode;
    // the sort/filter row keeps categoryDividersType here
    private int missedAlarmFlag;
    // the sort/filter row keeps colorSetFilter here
    private int selectedRingtoneType;
    /**
     * The dialog callbacks pass ringtone type, URI and path, but only type and URI have columns
     * here, so a path is not kept on the row.
     */
    private String selectedRingtoneUri;
    /**
     * criticalityLevel and category have getters only, so within this class a reminder's level and
     * category stay as the constructor set them.
     */
    private int criticalityLevel;
    private String category;
    // the sort/filter row keeps categoryFilter here
    private int maxAlarmVolume;
    /**
     * From maxAlarmVolume to conflictingAlarmsAlert, each option is a value plus its own switch in
     * a separate column. Turning a switch off leaves the value stored, and nothing here keeps the
     * pair consistent.
     */
    private boolean maxAlarmVolumeSwitch;
    private int alarmSnooze;
    private boolean alarmSnoozeSwitch;
    private boolean alarmVibrateSwitch;
    private int alarmVolumeCrescendo;
    private boolean alarmVolumeCrescendoSwitch;
    /**
     * The type and the two levels below are three ints, each with its own setter. Which level
     * applies for a given type is decided outside this class, since the class only stores them.
     */
    private int unattendedAlarmsType;
    private int unattendedAlarmsAutoSnoozeLevel;
    private int unattendedAlarmsAutoDismissLevel;
    private int preAlertAlarm;
    private boolean preAlertAlarmSwitch;
    // the settings row also sets the hour of all-day event alarms by it (0 is 06:00)
    private int conflictingAlarmsAlert;
    private boolean conflictingAlarmsAlertSwitch;
    // repeat type, null for a one-off reminder; the sort/filter row keeps "From" here
    private String alarmTitle;
    // the sort/filter row keeps "To" here
    private String daysOfWeek;
    /**
     * Unlike daysOfWeek, daysOfMonth and monthsOfYear have no setter, so only daysOfWeek can be
     * rewritten in place. That matters on the sort/filter row, where daysOfWeek holds 'To'.
     */
    private String daysOfMonth;
    private String monthsOfYear;
    // the sort/filter row keeps dateRangeTo here
    private int repeatingDay;
    // settings row: pre-alert 999 on, 0 off; reminders carry an unread copy
    private int preAlertAlarmState;
    private int manualAlarmsXref2;
    /**
     * Getter only. The dialog callbacks carry an int of the same name right after button, but this
     * class offers no way to change it on an existing row.
     */
    private int flagRepeatingAlarmType;
    private int manualRepeatingAlarmCounter;
    private int manualRepeatingAlarmUnit;
    private long untilADate;
    // the settings row keeps the data refresh alarm's request code here
    private int alarmId;
    /**
     * Each of the two ids has its own setter, so the pre-alert's id can be reassigned without
     * touching alarmId.
     */
    private int preAlertAlarmId;
    private boolean voiceSummarySwitch;
    /**
     * The six doubles from here to ttsPitch fill constructor positions 39 to 44 with no other type
     * between them, so an argument in the wrong slot still compiles.
     */
    private double silentModeSnoozeAfter;
    private double silentModeRingAgainAfter;
    private double ttsVolume;
    private double spare_field_4;
    private double spare_field_5;
    private double ttsPitch;
    private String billingKey;
    /**
     * calendarName, eventId, allDay, eventBeginTime and eventEndTime have getters only, so these
     * values stay as the constructor set them.
     */
    private String calendarName;
    private String eventId;
    // fade-in / minimum disturbance options, "mode,index"
    private String spare_field_10;
    // the settings row keeps the read-notes setting "enabled,mode,gap" here
    private String location;
    private String notes;
    /**
     * dateRangeFrom and dateRangeFilter both have a getter and a setter, so the sort/filter row
     * can update its range start and filter on an existing object.
     */
    private int dateRangeFrom;
    private int dateRangeFilter;
    // 999 on, 0 off
    private int conflictingAlarmsAlertState;
    private int timeFormat;
    private int allDay;
    private int allDayOption;
    /**
     * Kept apart from the ttsVolume double, so turning this off leaves the stored volume
     * untouched.
     */
    private boolean ttsVolumeEnabled;
    private boolean silentMode;
    private boolean silentModeVibrate;
    private boolean spare_field_22;
    private boolean spare_field_23;
    private boolean spare_field_24;
    /**
     * In the constructor, eventEndTime is the 63rd value and eventBeginTime the 64th, so end comes
     * before begin. Both are long, so swapped arguments compile and store the range backwards.
     */
    private long eventEndTime;
    private long eventBeginTime;
    /**
     * The only one of the three trailing long times with a setter, so it can change after
     * construction while the event begin and end times cannot.
     */
    private long nextRefreshTime;
    // Settings row values that have no constructor position
    private String hiddenCalendars;
    private String excludedCriticalities;
    private String excludedCategories;
    private int vacationMode;
    private String ttsEngine;
    private String ttsLanguage;

    /**
     * Realm needs a public no-argument constructor to create and load objects. On an unmanaged
     * instance made here, every field is null, 0 or false.
     */
    public AlarmRecord() {
    }

    /**
     * Takes 65 values matched to fields purely by position. Counting from 1, voiceSummarySwitch is
     * 38th, spare_field_4 42nd, spare_field_10 48th, spare_field_24 62nd and nextRefreshTime 65th.
     * Long runs of one type, such as the ints from unattendedAlarmsType to preAlertAlarm (18th to
     * 21st), mean a misplaced argument compiles and is stored without any error.
     */
    public AlarmRecord(String input, long addedTime, long dateScheduled, int completed,
                       int dismissed_vacationMode, int missedAlarmFlag, int selectedRingtoneType,
                       String selectedRingtoneUri, int criticalityLevel, String category,
                       int maxAlarmVolume, boolean maxAlarmVolumeSwitch, int alarmSnooze,
                       boolean alarmSnoozeSwitch, boolean alarmVibrateSwitch,
                       int alarmVolumeCrescendo, boolean alarmVolumeCrescendoSwitch,
                       int unattendedAlarmsType, int unattendedAlarmsAutoSnoozeLevel,
                       int unattendedAlarmsAutoDismissLevel, int preAlertAlarm,
                       boolean preAlertAlarmSwitch, int conflictingAlarmsAlert,
                       boolean conflictingAlarmsAlertSwitch, String alarmTitle, String daysOfWeek,
                       String daysOfMonth, String monthsOfYear, int repeatingDay,
                       int preAlertAlarmState, int manualAlarmsXref2, int flagRepeatingAlarmType,
                       int manualRepeatingAlarmCounter, int manualRepeatingAlarmUnit,
                       long untilADate, int alarmId, int preAlertAlarmId,
                       boolean voiceSummarySwitch, double silentModeSnoozeAfter,
                       double silentModeRingAgainAfter, double ttsVolume, double spare_field_4,
                       double spare_field_5, double ttsPitch, String billingKey,
                       String calendarName, String eventId, String spare_field_10, String location,
                       String notes, int dateRangeFrom, int dateRangeFilter,
                       int conflictingAlarmsAlertState, int timeFormat, int allDay,
                       int allDayOption, boolean ttsVolumeEnabled, boolean silentMode,
                       boolean silentModeVibrate, boolean spare_field_22, boolean spare_field_23,
                       boolean spare_field_24, long eventEndTime, long eventBeginTime,
                       long nextRefreshTime) {
        // Every argument is stored exactly as given, with no null or range check, so a null input
        // or category and any int value end up on the row unchanged.
        this.input = input;
        this.addedTime = addedTime;
        this.dateScheduled = dateScheduled;
        this.completed = completed;
        this.dismissed_vacationMode = dismissed_vacationMode;
        this.missedAlarmFlag = missedAlarmFlag;
        this.selectedRingtoneType = selectedRingtoneType;
        this.selectedRingtoneUri = selectedRingtoneUri;
        this.criticalityLevel = criticalityLevel;
        this.category = category;
        this.maxAlarmVolume = maxAlarmVolume;
        this.maxAlarmVolumeSwitch = maxAlarmVolumeSwitch;
        this.alarmSnooze = alarmSnooze;
        this.alarmSnoozeSwitch = alarmSnoozeSwitch;
        this.alarmVibrateSwitch = alarmVibrateSwitch;
        this.alarmVolumeCrescendo = alarmVolumeCrescendo;
        this.alarmVolumeCrescendoSwitch = alarmVolumeCrescendoSwitch;
        this.unattendedAlarmsType = unattendedAlarmsType;
        this.unattendedAlarmsAutoSnoozeLevel = unattendedAlarmsAutoSnoozeLevel;
        this.unattendedAlarmsAutoDismissLevel = unattendedAlarmsAutoDismissLevel;
        this.preAlertAlarm = preAlertAlarm;
        this.preAlertAlarmSwitch = preAlertAlarmSwitch;
        this.conflictingAlarmsAlert = conflictingAlarmsAlert;
        this.conflictingAlarmsAlertSwitch = conflictingAlarmsAlertSwitch;
        this.alarmTitle = alarmTitle;
        this.daysOfWeek = daysOfWeek;
        this.daysOfMonth = daysOfMonth;
        this.monthsOfYear = monthsOfYear;
        this.repeatingDay = repeatingDay;
        this.preAlertAlarmState = preAlertAlarmState;
        this.manualAlarmsXref2 = manualAlarmsXref2;
        this.flagRepeatingAlarmType = flagRepeatingAlarmType;
        this.manualRepeatingAlarmCounter = manualRepeatingAlarmCounter;
        this.manualRepeatingAlarmUnit = manualRepeatingAlarmUnit;
        this.untilADate = untilADate;
        this.alarmId = alarmId;
        this.preAlertAlarmId = preAlertAlarmId;
        this.voiceSummarySwitch = voiceSummarySwitch;
        this.silentModeSnoozeAfter = silentModeSnoozeAfter;
        this.silentModeRingAgainAfter = silentModeRingAgainAfter;
        this.ttsVolume = ttsVolume;
        this.spare_field_4 = spare_field_4;
        this.spare_field_5 = spare_field_5;
        this.ttsPitch = ttsPitch;
        this.billingKey = billingKey;
        this.calendarName = calendarName;
        this.eventId = eventId;
        this.spare_field_10 = spare_field_10;
        this.location = location;
        this.notes = notes;
        this.dateRangeFrom = dateRangeFrom;
        this.dateRangeFilter = dateRangeFilter;
        this.conflictingAlarmsAlertState = conflictingAlarmsAlertState;
        this.timeFormat = timeFormat;
        this.allDay = allDay;
        this.allDayOption = allDayOption;
        this.ttsVolumeEnabled = ttsVolumeEnabled;
        this.silentMode = silentMode;
        this.silentModeVibrate = silentModeVibrate;
        this.spare_field_22 = spare_field_22;
        this.spare_field_23 = spare_field_23;
        this.spare_field_24 = spare_field_24;
        this.eventEndTime = eventEndTime;
        this.eventBeginTime = eventBeginTime;
        this.nextRefreshTime = nextRefreshTime;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public long getDateScheduled() {
        return dateScheduled;
    }

    /**
     * Unlike addedTime, the scheduled time can be changed after construction.
     */
    public void setDateScheduled(long dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public int getDismissed_vacationMode() {
        return dismissed_vacationMode;
    }

    public void setDismissed_vacationMode(int dismissed_vacationMode) {
        this.dismissed_vacationMode = dismissed_vacationMode;
    }

    public int getMissedAlarmFlag() {
        return missedAlarmFlag;
    }

    public void setMissedAlarmFlag(int missedAlarmFlag) {
        this.missedAlarmFlag = missedAlarmFlag;
    }

    public int getSelectedRingtoneType() {
        return selectedRingtoneType;
    }

    public void setSelectedRingtoneType(int selectedRingtoneType) {
        this.selectedRingtoneType = selectedRingtoneType;
    }

    public String getSelectedRingtoneUri() {
        return selectedRingtoneUri;
    }

    public void setSelectedRingtoneUri(String selectedRingtoneUri) {
        this.selectedRingtoneUri = selectedRingtoneUri;
    }

    public int getCriticalityLevel() {
        return criticalityLevel;
    }

    public String getCategory() {
        return category;
    }

    public int getMaxAlarmVolume() {
        return maxAlarmVolume;
    }

    public void setMaxAlarmVolume(int maxAlarmVolume) {
        this.maxAlarmVolume = maxAlarmVolume;
    }

    public boolean isMaxAlarmVolumeSwitch() {
        return maxAlarmVolumeSwitch;
    }

    public void setMaxAlarmVolumeSwitch(boolean maxAlarmVolumeSwitch) {
        this.maxAlarmVolumeSwitch = maxAlarmVolumeSwitch;
    }

    public int getAlarmSnooze() {
        return alarmSnooze;
    }

    public void setAlarmSnooze(int alarmSnooze) {
        this.alarmSnooze = alarmSnooze;
    }

    public boolean isAlarmSnoozeSwitch() {
        return alarmSnoozeSwitch;
    }

    public void setAlarmSnoozeSwitch(boolean alarmSnoozeSwitch) {
        this.alarmSnoozeSwitch = alarmSnoozeSwitch;
    }

    public boolean isAlarmVibrateSwitch() {
        return alarmVibrateSwitch;
    }

    public void setAlarmVibrateSwitch(boolean alarmVibrateSwitch) {
        this.alarmVibrateSwitch = alarmVibrateSwitch;
    }

    public int getAlarmVolumeCrescendo() {
        return alarmVolumeCrescendo;
    }

    public void setAlarmVolumeCrescendo(int alarmVolumeCrescendo) {
        this.alarmVolumeCrescendo = alarmVolumeCrescendo;
    }

    public boolean isAlarmVolumeCrescendoSwitch() {
        return alarmVolumeCrescendoSwitch;
    }

    public void setAlarmVolumeCrescendoSwitch(boolean alarmVolumeCrescendoSwitch) {
        this.alarmVolumeCrescendoSwitch = alarmVolumeCrescendoSwitch;
    }

    public int getUnattendedAlarmsType() {
        return unattendedAlarmsType;
    }

    public void setUnattendedAlarmsType(int unattendedAlarmsType) {
        this.unattendedAlarmsType = unattendedAlarmsType;
    }

    public int getUnattendedAlarmsAutoSnoozeLevel() {
        return unattendedAlarmsAutoSnoozeLevel;
    }

    public void setUnattendedAlarmsAutoSnoozeLevel(int unattendedAlarmsAutoSnoozeLevel) {
        this.unattendedAlarmsAutoSnoozeLevel = unattendedAlarmsAutoSnoozeLevel;
    }

    public int getUnattendedAlarmsAutoDismissLevel() {
        return unattendedAlarmsAutoDismissLevel;
    }

    public void setUnattendedAlarmsAutoDismissLevel(int unattendedAlarmsAutoDismissLevel) {
        this.unattendedAlarmsAutoDismissLevel = unattendedAlarmsAutoDismissLevel;
    }

    public int getPreAlertAlarm() {
        return preAlertAlarm;
    }

    public void setPreAlertAlarm(int preAlertAlarm) {
        this.preAlertAlarm = preAlertAlarm;
    }

    public boolean isPreAlertAlarmSwitch() {
        return preAlertAlarmSwitch;
    }

    public int getConflictingAlarmsAlert() {
        return conflictingAlarmsAlert;
    }

    public void setConflictingAlarmsAlert(int conflictingAlarmsAlert) {
        this.conflictingAlarmsAlert = conflictingAlarmsAlert;
    }

    public boolean isConflictingAlarmsAlertSwitch() {
        return conflictingAlarmsAlertSwitch;
    }

    /**
     * Returns alarmTitle, so on the sort/filter row the same call yields its 'From' value instead
     * of a repeat type.
     */
    public String getRepeatType() {
        return alarmTitle;
    }

    public void setRepeatType(String alarmTitle) {
        this.alarmTitle = alarmTitle;
    }

    /**
     * On the sort/filter row this returns its 'To' value, the partner of the 'From' value from
     * getRepeatType.
     */
    public String getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(String daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public String getDaysOfMonth() {
        return daysOfMonth;
    }

    public String getMonthsOfYear() {
        return monthsOfYear;
    }

    public int getRepeatingDay() {
        return repeatingDay;
    }

    public void setRepeatingDay(int repeatingDay) {
        this.repeatingDay = repeatingDay;
    }

    public int getPreAlertAlarmState() {
        return preAlertAlarmState;
    }

    public void setPreAlertAlarmState(int preAlertAlarmState) {
        this.preAlertAlarmState = preAlertAlarmState;
    }

    public int getManualAlarmsXref2() {
        return manualAlarmsXref2;
    }

    public int getFlagRepeatingAlarmType() {
        return flagRepeatingAlarmType;
    }

    public int getManualRepeatingAlarmCounter() {
        return manualRepeatingAlarmCounter;
    }

    public int getManualRepeatingAlarmUnit() {
        return manualRepeatingAlarmUnit;
    }

    public long getUntilADate() {
        return untilADate;
    }

    public void setUntilADate(long untilADate) {
        this.untilADate = untilADate;
    }

    public int getAlarmId() {
        return alarmId;
    }

    /**
     * On the settings row this writes the data refresh alarm's request code, not a reminder's own
     * id.
     */
    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getPreAlertAlarmId() {
        return preAlertAlarmId;
    }

    public void setPreAlertAlarmId(int preAlertAlarmId) {
        this.preAlertAlarmId = preAlertAlarmId;
    }

    public boolean isVoiceSummarySwitch() {
        return voiceSummarySwitch;
    }

    public double getSilentModeSnoozeAfter() {
        return silentModeSnoozeAfter;
    }

    public void setSilentModeSnoozeAfter(double silentModeSnoozeAfter) {
        this.silentModeSnoozeAfter = silentModeSnoozeAfter;
    }

    public double getSilentModeRingAgainAfter() {
        return silentModeRingAgainAfter;
    }

    public void setSilentModeRingAgainAfter(double silentModeRingAgainAfter) {
        this.silentModeRingAgainAfter = silentModeRingAgainAfter;
    }

    public double getTtsVolume() {
        return ttsVolume;
    }

    public void setTtsVolume(double ttsVolume) {
        this.ttsVolume = ttsVolume;
    }

    public double getTtsPitch() {
        return ttsPitch;
    }

    public String getBillingKey() {
        return billingKey;
    }

    public String getCalendarName() {
        return calendarName;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Returns the packed string unsplit. It is null on a row built with null in this position or
     * made by the no-arg constructor.
     */
    public String getFadeInSettings() {
        return spare_field_10;
    }

    public void setFadeInSettings(String spare_field_10) {
        this.spare_field_10 = spare_field_10;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNotes() {
        return notes;
    }

    public int getDateRangeFrom() {
        return dateRangeFrom;
    }

    public void setDateRangeFrom(int dateRangeFrom) {
        this.dateRangeFrom = dateRangeFrom;
    }

    public int getDateRangeFilter() {
        return dateRangeFilter;
    }

    public void setDateRangeFilter(int dateRangeFilter) {
        this.dateRangeFilter = dateRangeFilter;
    }

    public int getConflictingAlarmsAlertState() {
        return conflictingAlarmsAlertState;
    }

    public void setConflictingAlarmsAlertState(int conflictingAlarmsAlertState) {
        this.conflictingAlarmsAlertState = conflictingAlarmsAlertState;
    }

    public int getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public int getAllDay() {
        return allDay;
    }

    public int getAllDayOption() {
        return allDayOption;
    }

    /**
     * allDayOption can change after construction, while allDay, which has no setter, cannot.
     */
    public void setAllDayOption(int allDayOption) {
        this.allDayOption = allDayOption;
    }

    public boolean isTtsVolumeEnabled() {
        return ttsVolumeEnabled;
    }

    public void setTtsVolumeEnabled(boolean ttsVolumeEnabled) {
        this.ttsVolumeEnabled = ttsVolumeEnabled;
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    public boolean isSilentModeVibrate() {
        return silentModeVibrate;
    }

    public void setSilentModeVibrate(boolean silentModeVibrate) {
        this.silentModeVibrate = silentModeVibrate;
    }

    public long getEventEndTime() {
        return eventEndTime;
    }

    public long getEventBeginTime() {
        return eventBeginTime;
    }

    public long getNextRefreshTime() {
        return nextRefreshTime;
    }

    public void setNextRefreshTime(long nextRefreshTime) {
        this.nextRefreshTime = nextRefreshTime;
    }

    public String getHiddenCalendars() {
        return hiddenCalendars;
    }

    public void setHiddenCalendars(String hiddenCalendars) {
        this.hiddenCalendars = hiddenCalendars;
    }

    public String getExcludedCriticalities() {
        return excludedCriticalities;
    }

    public void setExcludedCriticalities(String excludedCriticalities) {
        this.excludedCriticalities = excludedCriticalities;
    }

    public String getExcludedCategories() {
        return excludedCategories;
    }

    public void setExcludedCategories(String excludedCategories) {
        this.excludedCategories = excludedCategories;
    }

    /**
     * A separate column from dismissed_vacationMode with no constructor position, so it reads 0 on
     * any freshly constructed row until setVacationMode runs.
     */
    public int getVacationMode() {
        return vacationMode;
    }

    public void setVacationMode(int vacationMode) {
        this.vacationMode = vacationMode;
    }

    public String getTtsEngine() {
        return ttsEngine;
    }

    public String getTtsLanguage() {
        return ttsLanguage;
    }
}
