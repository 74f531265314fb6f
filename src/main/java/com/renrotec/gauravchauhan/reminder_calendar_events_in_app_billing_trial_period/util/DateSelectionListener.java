package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util;

/**
 * Host of the reminder list (the activity): the delete from a row menu was cancelled. Not the days-of-week picker dialogs.MonthNames.DateSelectionListener.
 */
public interface DateSelectionListener {
    void onDeleteCancelled(int position);
}
