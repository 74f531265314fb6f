package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util;

import java.util.ArrayList;

/**
 * Host of the reminder list (the activity): the repeat days of the reminder being opened in the editor (type 1 days of week, 2 days of month, 3 months of year).
 */
public interface FilterChangeListener {
    void onRepeatDaysSelected(int type, ArrayList<String> selections);
}
