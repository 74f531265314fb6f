/*
 * Turns home-screen widget events into calls to MainActivity.handleWidgetAction with a numeric
 * action code. Scheduled widget updates and the button intents are matched by action string. Most
 * buttons map to a code, but "play_speech" starts VoiceSummaryService instead.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;

public class AlarmWidgetProvider extends AppWidgetProvider {

    // Widget action codes: 0 refresh, 1 previous, 2 next, 3 skip next, 4 mark as done.
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
       // Every widget update is handled as a refresh; the widget ids are not used.
       MainActivity.handleWidgetAction(context, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass handles the standard widget broadcasts, including routing updates to
        // onUpdate, before the custom actions below are checked.
        super.onReceive(context, intent);
        // Any action not listed here does nothing beyond the superclass handling.
        if ("prev_onClick".equals(intent.getAction())) {
            MainActivity.handleWidgetAction(context, 1);
        } else if ("refresh_onClick".equals(intent.getAction())) {
            MainActivity.handleWidgetAction(context, 0);
        } else if ("next_onClick".equals(intent.getAction())) {
            MainActivity.handleWidgetAction(context, 2);
        } else if ("play_speech".equals(intent.getAction())) {
            Intent voiceSummaryService = new Intent(context, VoiceSummaryService.class);
            context.startService(voiceSummaryService);
        } else if ("skip_next".equals(intent.getAction())) {
            MainActivity.handleWidgetAction(context, 3);
        } else if ("mark_as_done".equals(intent.getAction())) {
            MainActivity.handleWidgetAction(context, 4);
        }
    }
}
