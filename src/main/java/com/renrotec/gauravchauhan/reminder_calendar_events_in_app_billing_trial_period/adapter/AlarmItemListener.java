package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter;

/**
 * Host of AlarmListAdapter that its alarm rows hold; the rows call nothing on it.
 */
public interface AlarmItemListener {
}
