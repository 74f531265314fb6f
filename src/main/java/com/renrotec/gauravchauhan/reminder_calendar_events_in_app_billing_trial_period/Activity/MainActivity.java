package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The launcher screen: the reminder list under a toolbar, the navigation drawer and the add button.
 * Its statics are what the services, receivers and other screens call on it.
 */
public class MainActivity extends AppCompatActivity {

    // Countries of the European Economic Area (ISO 3166 codes as TelephonyManager and Locale give them).
    private static final List<String> EEA_COUNTRIES = Arrays.asList("at", "be", "bg", "hr", "cy", "cz",
            "dk", "ee", "fi", "fr", "de", "gr", "hu", "is", "ie", "it", "lv", "li", "lt", "lu", "mt",
            "nl", "no", "pl", "pt", "ro", "sk", "si", "es", "se", "gb");

    // The screen that is showing, if any; refreshAlarmList reloads its list.
    private static MainActivity shownInstance;
    private static Context appContext;

    private Realm realm;
    private RealmResults<AlarmRecord> alarms;
    private RecyclerView alarmRecyclerView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        alarmRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_alarms);
        alarmRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.layout_no_items);

        realm = Realm.getDefaultInstance();
        loadAlarms();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shownInstance = this;
        loadAlarms();
    }

    @Override
    protected void onPause() {
        shownInstance = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    /** The reminders, never the settings and sort/filter marker rows, by the time they ring. */
    private void loadAlarms() {
        alarms = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .findAllSorted("dateScheduled", Sort.ASCENDING);
        emptyView.setVisibility(alarms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Called after a reminder is written, from any thread: the list reloads if the screen is
     * showing (else it reloads when it shows).
     */
    public static void refreshAlarmList(Context context, int widgetAction) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shownInstance != null) {
                    shownInstance.loadAlarms();
                }
            }
        });
    }

    /** External storage is mounted, and writable when that is asked for. */
    public static boolean isStorageAvailable(boolean writable) {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || (!writable && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The device's time zone has daylight saving time. */
    public static boolean usesDaylightTime(Context context) {
        return TimeZone.getDefault().useDaylightTime();
    }

    /** Daylight saving time is in force now. */
    public static boolean updateDstStatus(Context context) {
        return TimeZone.getDefault().inDaylightTime(new Date());
    }

    /** The user is in the European Economic Area, by the SIM's country, else the network's, else the locale's. */
    public static boolean isEeaUser(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? "" : telephony.getSimCountryIso();
        if ((country == null || country.isEmpty()) && telephony != null) {
            country = telephony.getNetworkCountryIso();
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return EEA_COUNTRIES.contains(country.toLowerCase(Locale.US));
    }

    /** The free trial has lapsed. */
    public static boolean isTrialOver() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        return preferences.getBoolean("flag_trial_time_lapsed", false);
    }
}
