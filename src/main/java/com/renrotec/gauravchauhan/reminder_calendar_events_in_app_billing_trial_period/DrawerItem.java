/*
 * Plain holder pairing a drawable resource ID with a row title.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period;

public class DrawerItem {
    int iconRes;
    String title;
}
