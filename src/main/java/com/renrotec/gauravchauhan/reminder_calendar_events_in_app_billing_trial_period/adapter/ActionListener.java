package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter;

/**
 * Host of AlarmListAdapter that the adapter holds; the adapter calls nothing on it.
 */
public interface ActionListener {
}
