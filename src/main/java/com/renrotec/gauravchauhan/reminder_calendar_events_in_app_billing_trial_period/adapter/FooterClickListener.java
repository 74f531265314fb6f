package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter;

/**
 * Host of AlarmListAdapter: told when the list footer's button is tapped.
 */
public interface FooterClickListener {
    void onFooterClick();
}
