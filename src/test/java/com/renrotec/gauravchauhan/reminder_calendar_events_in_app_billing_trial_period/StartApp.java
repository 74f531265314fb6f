package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.calendar.CalendarProvider;
import com.android.providers.media.MediaProvider;
import com.android.vending.billing.InAppBillingService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.CalendarSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start (README): opens the launcher activity that the manifest names, under Robolectric,
 * and prints what the screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = startApp();
        System.out.println("== " + activity.getTitle() + " ==");
        print(activity.getWindow().getDecorView(), "");
    }

    /** The launcher activity started with the stand-ins in place, the first start's request allowed and its sync run. */
    public static Activity startApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The device's calendar (a stand-in, README), with two of today's events that a user put in it.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        long personal = CalendarSync.calendar("Personal");
        CalendarSync.timedEvent(personal, "Dentist", System.currentTimeMillis() + 3600000);
        CalendarSync.timedEvent(personal, "Team call", System.currentTimeMillis() + 7200000);
        // The phone's ringtones and music (a stand-in, README), which the add dialog lists.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The store's billing service (a stand-in, README), which the app binds to for in-app billing.
        Intent storeBind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(storeBind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), new InAppBillingService().onBind(storeBind));
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        // The user allows what the first start asks for (the calendar), and the sync that starts runs.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        CalendarSync.runStartedServices();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Every shown text of the screen, in layout order. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), view instanceof android.support.v7.widget.RecyclerView ? indent + "  " : indent);
            }
        }
    }
}
