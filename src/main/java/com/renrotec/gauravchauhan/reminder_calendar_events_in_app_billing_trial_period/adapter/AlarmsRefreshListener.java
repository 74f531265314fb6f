package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter;

/**
 * Host of AlarmListAdapter: told to reload the list after a reminder was deleted.
 */
public interface AlarmsRefreshListener {
    void onAlarmsRefresh();
}
