package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter;

/**
 * What the list's swipe calls: the row at this position was swiped away.
 */
public interface AlarmSwipeListener {
    void onSwiped(int position);
}
