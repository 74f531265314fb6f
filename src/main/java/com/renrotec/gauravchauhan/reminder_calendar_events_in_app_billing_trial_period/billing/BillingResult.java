/*
 * The outcome of one billing step (setup, purchase): the store's response code, or one of the
 * helper's own negative codes, with a message for the log.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing;

public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == ReminderStore.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
