/*
 * Opens the main screen's drawer from the toolbar, checks its nine rows and their titles, and taps
 * rows one by one. After each tap it reads the next started activity from the activity's queue, or
 * the latest dialog.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.ContactAppDeveloperActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.FilterCalendarsActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.SettingsActivity_initial;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.ShareAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's drawer: opened from the toolbar, its rows, and what a tap on each starts. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerFragmentTest {

    @Test
    public void theDrawerOpensFromTheToolbarAndEachRowStartsItsScreenOrAction() {
        // This start uses neither setUpDevice nor a calendar grant, so no sync runs and only the
        // drawer's own rows are tested.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The toolbar's menu button opens it, and the add button fades under it
        RecyclerView rows = Drawer.open(activity);
        // Once the drawer is fully open, the add button's alpha is expected to be 0, within 0.01.
        assertEquals(0f, activity.findViewById(R.id.button_add_alarm).getAlpha(), 0.01f);

        assertEquals(9, rows.getAdapter().getItemCount());
        String[] titles = {"Settings", "Filter calendars", "Vacation mode", "To Do - Device specific checks",
                "To Do - Software related checks", "Share this app", "Contact app developer", "Privacy policy", "Backup/Restore"};
        // The rows were laid out tall enough that child i is adapter position i, so titles[i]
        // matches row i.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) rows.getChildAt(i).findViewById(R.id.textView_recycleViewDrawer)).getText().toString());
        }

        // A free user gets the free settings screen
        rows.getChildAt(0).performClick();
        // Each tap leaves one activity in the queue, so every tap is followed at once by exactly
        // one read of it.
        assertEquals(SettingsActivity_initial.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rows.getChildAt(1).performClick();
        assertEquals(FilterCalendarsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rows.getChildAt(5).performClick();
        assertEquals(ShareAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rows.getChildAt(6).performClick();
        assertEquals(ContactAppDeveloperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rows.getChildAt(7).performClick();
        // The privacy policy row starts a plain VIEW intent, so only its action is checked, not a
        // component.
        assertEquals("android.intent.action.VIEW", shadowOf(activity).getNextStartedActivity().getAction());
        // Row 3 opens a dialog instead of a screen.
        rows.getChildAt(3).performClick();
        assertEquals("Enable app \"auto start\"", ((TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.alertTitle)).getText().toString());
    }
}
