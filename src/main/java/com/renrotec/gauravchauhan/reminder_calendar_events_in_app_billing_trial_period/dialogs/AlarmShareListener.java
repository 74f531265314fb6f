package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

/**
 * A role that MonthNames.onAttach casts its host activity to; the dialog calls nothing on it.
 */
public interface AlarmShareListener {
}
