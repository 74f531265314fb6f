/*
 * Robolectric tests that reach the two settings screens through the drawer of a started
 * MainActivity, change a setting the way a user would, and read the result back from the Realm
 * settings row and from the reminders. startApp gives every test the same base: one calendar event
 * three hours ahead, with its reminder already scheduled. Tests that need a billing store register
 * it with storeIs before calling openSettings. leaveAndRebuild ties a change to its effect: it
 * leaves the screen, fires the rebuild alarm, runs the sync service and waits for it to stop
 * itself before the reminders are checked.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import static com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.CalendarSync.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiverTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiver_setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;

/**
 * The two settings screens reached from the drawer: the free one (locks, the premium purchase, the
 * banner) and the subscriber's one; a change there is stored, and leaving rebuilds the reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Action plus package of the store's billing bind; storeIs registers a binder for exactly this
     * intent, so a bind made with another action or package does not reach it.
     */
    private static final Intent STORE_BIND =
            new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

    /**
     * Set anew by startApp for each test; openSettings taps its drawer and reads the activity it
     * started.
     */
    private MainActivity main;
    /**
     * Start of the calendar event in epoch milliseconds, on a whole minute; the tests derive
     * expected schedule times from it.
     */
    private long dentistStart;

    /** The phone's sounds, a calendar event three hours ahead (on a whole minute), the app started and synced. */
    @Before
    public void startApp() {
        // Registers Robolectric's MediaProvider under MediaStore's authority, so the app's queries
        // for the phone's sounds have a provider to answer them.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        setUpDevice();
        long personal = calendar("Personal");
        // The integer division by 60000 drops seconds and milliseconds before the multiply:
        // 10:07:42.500 becomes 10:07:00.000, so later checks can compare schedule times to this
        // value with exact equality.
        dentistStart = (System.currentTimeMillis() + 3 * AlarmManager.INTERVAL_HOUR) / 60000 * 60000;
        timedEvent(personal, "Dentist", dentistStart);
        main = startAllowingCalendar();
    }

    /** The store the app binds to for in-app billing: the stand-in, or a test's own. */
    private static void storeIs(IBinder store) {
        // ShadowApplication maps the bind intent to this component name and binder, so a later
        // bindService with a matching intent connects to store.
        shadowOf((Application) context()).setComponentNameAndServiceForBindServiceForIntent(STORE_BIND,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), store);
    }

    /** The drawer's Settings row tapped; the screen it starts, shown. */
    private <T extends Activity> T openSettings(Class<T> expected) {
        // Robolectric does not lay out views on its own, so the RecyclerView has no children until
        // it is measured and laid out; the fixed 800 by 1920 size gives the drawer's rows room.
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.recyclerView_drawer);
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 1920);
        // Child 0 is the Settings row.
        rows.getChildAt(0).performClick();
        // getNextStartedActivity returns the intent the click started; the app picks the free or
        // the subscriber's screen, and the assert fails if it picked the other one.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Building with the started intent gives the screen the extras the drawer sent; setup
        // drives create, start, resume and visible.
        T screen = Robolectric.buildActivity(expected, started).setup().get();
        // Runs the tasks the screen posted to the main looper during setup, so the checks see its
        // finished state.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** A user's drag of a seek bar to progress. */
    private static void drag(Activity screen, int seekBarId, int progress) {
        SeekBar bar = (SeekBar) screen.findViewById(seekBarId);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // The calls go start, setProgress, stop, the order of a real touch; setProgress alone
        // reports the change with fromUser false, and the stop call lets a screen that acts when
        // tracking stops see the new progress.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    /**
     * The single settings record, found by its marker input; findFirst gives null if the app has
     * not created it. Tests read stored values such as getPreAlertAlarm from it.
     */
    private static AlarmRecord settingsRow() {
        return Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
    }

    /**
     * The first record whose input equals the event's title, that is, the reminder made from that
     * calendar event.
     */
    private static AlarmRecord reminder(String title) {
        return Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("input", title).findFirst();
    }

    /** The toolbar's back arrow, then the rebuild alarm fired and the sync run as Android would. */
    private static void leaveAndRebuild(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.imageButton_navigate_back_settings).performClick();
        // The back arrow must finish the screen before any rebuild is expected.
        assertTrue(screen.isFinishing());
        // Fires the alarm the screen booked for the rebuild; its receiver starts the sync service
        // that is looked for next.
        fireAlarmsTo(WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class);
        // Robolectric lists binds among the started services: the billing helper's bind to the store is skipped
        Intent started;
        // Bind intents built with setPackage have a null component, so the loop stops at the first
        // explicit service intent.
        do {
            started = shadowOf((Application) context()).getNextStartedService();
        } while (started.getComponent() == null);
        assertEquals(setUpReminders_withoutSoFiEntries.class.getName(), started.getComponent().getClassName());
        // create, then startCommand with flags 0 and start id 1, as the system delivers a first
        // start.
        setUpReminders_withoutSoFiEntries sync = Robolectric.buildService(setUpReminders_withoutSoFiEntries.class, started)
                .create().startCommand(0, 1).get();
        // The sync finishes off the test thread, so this polls isStoppedBySelf: at most 400 checks
        // 50 ms apart, about 20 s, before the assert below fails.
        for (int i = 0; i < 400 && !shadowOf(sync).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(sync).isStoppedBySelf());
        // Delivers main-thread work the sync posted, before the reminders are read.
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        // alertTitle is the support library's title view inside an AlertDialog.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void aFreeUsersChangeOnTheFreeScreenIsStoredAndTheRebuiltReminderCarriesIt() throws Exception {
        // Before any change the default pre-alert puts the reminder 30 minutes, 1,800,000 ms,
        // ahead of the start.
        assertEquals(dentistStart - 30 * 60000, reminder("Dentist").getDateScheduled());

        SettingsActivity_initial screen = openSettings(SettingsActivity_initial.class);
        // The free screen shows the ad banner.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
        // Progress 4 reads "2 hrs", and the row stores the index 4, not a count of minutes.
        drag(screen, R.id.seekBar_preAlertAlarm, 4);
        assertEquals("2 hrs before event starts", ((TextView) screen.findViewById(R.id.textView_preAlertAlarmSeekbar)).getText().toString());
        assertEquals(4, settingsRow().getPreAlertAlarm());

        leaveAndRebuild(screen);
        // After the rebuild the reminder sits 7,200,000 ms ahead of the start.
        assertEquals(dentistStart - 2 * AlarmManager.INTERVAL_HOUR, reminder("Dentist").getDateScheduled());
        assertEachReminderHasItsAlarm();
    }

    @Test
    public void aSubscribersChangeOnTheFullScreenIsStoredAndTheRebuiltReminderCarriesIt() throws Exception {
        // With flag_active_subscription true, the drawer opens SettingsActivity, as openSettings'
        // assert checks.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("flag_active_subscription", true).apply();
        SettingsActivity screen = openSettings(SettingsActivity.class);
        // Snooze index 3 reads "30 min", and the row stores 3.
        drag(screen, R.id.seekBar_snooze, 3);
        assertEquals("30 min", ((TextView) screen.findViewById(R.id.textView_snoozeSeekbar)).getText().toString());
        assertEquals(3, settingsRow().getAlarmSnooze());

        leaveAndRebuild(screen);
        assertEquals(3, reminder("Dentist").getAlarmSnooze());
        // The intent of the first alarm booked to WakefulBCastReceiverTriggeredActivity carries 3
        // under alarmSnooze; the default -1 would show the extra missing.
        assertEquals(3, shadowOf(alarmsTo(WakefulBCastReceiverTriggeredActivity.class).get(0).operation).getSavedIntent().getIntExtra("alarmSnooze", -1));
    }

    @Test
    public void aLockedItemOpensThePremiumDialogAndABuyingAttemptEndsUnpaidWithTheLockInPlace() {
        // InAppBillingService's own binder answers the screen's store calls; with it, buying still
        // ends unpaid.
        storeIs(new InAppBillingService().onBind(STORE_BIND));
        SettingsActivity_initial screen = openSettings(SettingsActivity_initial.class);

        // The AM/PM format lock.
        screen.findViewById(R.id.button_am_pm_format_lock).performClick();
        AlertDialog premium = latestDialog();
        assertEquals("PREMIUM Version", title(premium));
        // Positive is the buy button.
        premium.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Afterwards the dialog is closed, no subscription flag is set, ads stay on, the time
        // format stays 0, and another locked item still opens the premium dialog.
        assertFalse(premium.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("flag_active_subscription", false));
        assertTrue(AlarmTriggeredActivity.shouldShowAds(screen));
        assertEquals(0, settingsRow().getTimeFormat());
        screen.findViewById(R.id.linearLayout_snoozeSelector).performClick();
        assertTrue(latestDialog().isShowing());
        assertEquals("PREMIUM Version", title(latestDialog()));
    }

    @Test
    public void withNoStoreOnTheDeviceABuyingAttemptEndsUnpaid() {
        // No storeIs here, so a bind to the store finds no service.
        SettingsActivity_initial screen = openSettings(SettingsActivity_initial.class);
        screen.findViewById(R.id.button_autoSnooze_settings_lock).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The screen stays open, the flag stays false and the unattended-alarms type stays 0.
        assertFalse(screen.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("flag_active_subscription", false));
        assertEquals(0, settingsRow().getUnattendedAlarmsType());
    }

    /** A store that answers paid, set up by this test alone; the purchase it reports is not signed with the app's key. */
    @Test
    public void aPurchaseWhoseSignatureDoesNotCheckOutIsRefused() {
        // isBillingSupported answers 0, the billing response code for OK; getBuyIntent returns
        // only BUY_INTENT, and getPurchases returns an empty Bundle.
        storeIs(new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return 0;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle answer = new Bundle();
                // A FLAG_IMMUTABLE PendingIntent to an empty intent; the screen only has to launch
                // its IntentSender.
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                return answer;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                return new Bundle();
            }
        });
        SettingsActivity_initial screen = openSettings(SettingsActivity_initial.class);
        screen.findViewById(R.id.button_allDayEvent_onEventDay_lock).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The screen launched it with request code 9999; the result below comes back under the
        // same code.
        assertEquals(9999, shadowOf(screen).getLastIntentSenderRequest().requestCode);

        // RESPONSE_CODE 0 and purchaseState 0 report the product as bought, so only the signature
        // check can turn it down.
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"cal_events_in_app_product_trial_period\",\"purchaseState\":0}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
        // Called directly, as if the store had returned.
        screen.onActivityResult(9999, Activity.RESULT_OK, paid);
        ShadowLooper.idleMainLooper();

        // Accepted, it would restart the app (and end this test's process)
        assertFalse(screen.isFinishing());
        // No subscription flag, and the all-day option stays 0.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("flag_active_subscription", false));
        assertEquals(0, settingsRow().getAllDayOption());
    }

    @Test
    public void leavingReschedulesTheRemindersOnlyAfterAChange() {
        // Opened and left without a change: no rebuild alarm is booked.
        SettingsActivity_initial untouched = openSettings(SettingsActivity_initial.class);
        untouched.findViewById(R.id.imageButton_navigate_back_settings).performClick();
        assertTrue(untouched.isFinishing());
        assertTrue(alarmsTo(WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class).isEmpty());

        SettingsActivity_initial changed = openSettings(SettingsActivity_initial.class);
        // Toggling the pre-alert switch is the change.
        changed.findViewById(R.id.switch_preAlertAlarm).performClick();
        // A locked item tapped afterwards, its premium dialog cancelled, doesn't undo the change
        changed.findViewById(R.id.button_am_pm_format_lock).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Taken just before leaving: with left at 1,000,000 ms, the rebuild alarm must fall at
        // 1,001,000 ms or later and at most one second after the check.
        long left = System.currentTimeMillis();
        changed.findViewById(R.id.imageButton_navigate_back_settings).performClick();
        // Exactly one rebuild alarm, however many taps came before.
        assertEquals(1, alarmsTo(WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class).size());
        long at = alarmsTo(WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class).get(0).triggerAtTime;
        assertTrue(at >= left + 1000 && at <= System.currentTimeMillis() + 1000);
    }

    @Test
    public void onTheFreeScreenVolumesBelowTheFreeFloorAreRaisedToIt() {
        SettingsActivity_initial screen = openSettings(SettingsActivity_initial.class);
        // Robolectric's alarm stream goes to 7: the free floor is 7 * 4 / 5 = 5, stored as index 4
        drag(screen, R.id.seekBar_volume, 1);
        // The bar itself is moved back to 4, not only the stored value.
        assertEquals(4, ((SeekBar) screen.findViewById(R.id.seekBar_volume)).getProgress());
        assertEquals(4, settingsRow().getMaxAlarmVolume());
    }

    @Test
    public void theBannerIsLeftOutWhereAdsAreNotShown() {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("flag_active_subscription", true).apply();
        // Built directly, not from the drawer, which opens SettingsActivity once the flag is set.
        SettingsActivity_initial screen = Robolectric.buildActivity(SettingsActivity_initial.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
    }
}
