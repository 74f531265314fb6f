package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter;

/**
 * Host of AlarmListAdapter: told when the filtered list is empty while the sort/filter row is not at its defaults.
 */
public interface EmptyStateListener {
    void onEmptyState();
}
