/*
 * Shows the rate-us screen by inflating activity_rate_us; onCreate only sets the content view and
 * adds no handlers or state.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;

public class RateUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);
    }
}
