package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util;

/**
 * Host of the reminder list (the activity): a reminder was deleted from its row menu. Not the days-of-month picker dialogs.MonthNames.ReminderActionListener.
 */
public interface ReminderActionListener {
    void onAlarmDeleted();
}
