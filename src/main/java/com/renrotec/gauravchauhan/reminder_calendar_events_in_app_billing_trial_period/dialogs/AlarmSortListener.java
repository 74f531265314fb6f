package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

/**
 * The host activity of the add/edit dialog (MonthNames): the dialog tells it that the days-of-week,
 * days-of-month and months-of-year choices were cleared, so it drops the ones it keeps for the
 * dialog.
 */
public interface AlarmSortListener {
    void onSelectionsCleared();
}
