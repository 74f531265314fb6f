/*
 * Does the same one-second scheduling of the reminder set-up broadcast as the other receivers,
 * behind the same READ_CALENDAR check on API 23 and later. Before scheduling, it runs a one-time
 * step guarded by the "readReminderNotes_set" preference, which writes a fixed location value into
 * the settings row. Two static helpers work on every reminder row, skipping the settings,
 * sort/filter and snoozed rows: one deletes them and the other cancels their alarms. Both helpers
 * apply the same three exclusions, so a change to how special rows are marked must be made in both
 * queries.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withSoFiEntries_intentService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;

public class PkgInstallReceiver extends BroadcastReceiver {
    private Context appContext;
    Calendar calendar = Calendar.getInstance();

    private ArrayList<String> stringList1 = new ArrayList<>();
    private ArrayList<String> stringList2 = new ArrayList<>();
    private ArrayList<String> stringList3 = new ArrayList<>();
    private ArrayList<String> stringList4 = new ArrayList<>();
    private ArrayList<String> stringList5 = new ArrayList<>();
    private ArrayList<String> stringList6 = new ArrayList<>();
    private ArrayList<String> stringList7 = new ArrayList<>();


    @Override
    public void onReceive(Context context, Intent intent) {

        appContext = context;
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALENDAR);

        if (Build.VERSION.SDK_INT >= 23) {

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                Log.d("Inside : ", "PckgInstallReceiver");
                initSettingsAndSchedule(context);
            }
        }
        else {
            Log.d("Inside on receive ", "PkgInstallReceiver");
        initSettingsAndSchedule(context);
        }
    }

    private void initSettingsAndSchedule(Context context) {

        // The flag is "Not set" until this block has run once, so the settings-row write happens a
        // single time per install of the preference data. The flag is stored before the Realm
        // write.
        if (!"value_set".equals(getReadNotesFlag(context)))
        {
            SharedPreferences settings_read_reminder_notes_flag = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor_read_reminder_notes_flag = settings_read_reminder_notes_flag.edit();
            editor_read_reminder_notes_flag.putString("readReminderNotes_set", "value_set");
            editor_read_reminder_notes_flag.apply();
            Realm realm = Realm.getDefaultInstance();
            // This depends on MyApplication.onCreate having created the settings row;
            // Application.onCreate runs before any receiver in the process.
            AlarmRecord current_reminder_row_settings_row = realm.where(AlarmRecord.class)
                    .equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
            realm.beginTransaction();
            current_reminder_row_settings_row.setLocation("0,0,999");
            realm.commitTransaction();
            realm.close();
        }



        Log.d("Inside : ", "proceedAhead");

        Intent intent_ = new Intent(context, setUpReminders_withSoFiEntries_intentService.class);
        Intent serviceIntent = new Intent(context, WakefulBCastReceiver_setUpReminders_withSoFiEntries.class);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // This is the same shared counter the other receivers use. Example: counter 9 makes this
        // alarm's request code 9 and stores 10.
        int alarmId = settings.getInt("alarmId", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("alarmId", alarmId + 1);// For next increment
        editor.apply();
        long timeStamp = System.currentTimeMillis() + 1000; //1sec delay from now on

        // A fresh request code per call means this PendingIntent does not replace an earlier one
        // under FLAG_UPDATE_CURRENT.
        AlarmScheduler.setExactAlarm(context, timeStamp,
                PendingIntent.getBroadcast(context, alarmId,
                        serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    // Deletes every reminder row except the settings, sort filter and snoozed rows
    public static void deleteAllReminders(){
        // The snoozed row is excluded by its spare_field_10 value, not by input, so it is matched
        // on a different column from the other two special rows.
        Realm realm = Realm.getDefaultInstance();
        RealmResults results = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("spare_field_10","!$&)@%*#^(snoozedRow").findAll();

        if (results != null) {
            realm.beginTransaction();
            // The delete happens inside a write transaction. The query's exclusions ensure the
            // settings and sort/filter rows, which the rest of the app reads by findFirst,
            // survive.
            results.deleteAllFromRealm();
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Applies the same exclusions as deleteAllReminders and cancels each remaining reminder's
     * alarm and pre-alert by their request codes.
     */
    public static void rescheduleAllReminders( final Context context){

        // The query below is the same one deleteAllReminders uses, so exactly the rows it would
        // delete are the ones whose alarms are cancelled here.
        Realm realm = Realm.getDefaultInstance();
        Calendar calendar = Calendar.getInstance();

        calendar.getTimeInMillis();
        RealmResults results = realm.where(AlarmRecord.class).notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("spare_field_10","!$&)@%*#^(snoozedRow").findAll();
        if (results != null) {
            for (int i = 0; i < results.size(); i++) {
                AlarmRecord record = (AlarmRecord) results.get(i);
                // Each reminder cancels two request codes: its own alarm and its pre-alert. A
                // reminder without a pre-alert passes 0 for the second, a code the seeded counter
                // does not hand out.
                AlarmScheduler.cancelAlarm(context, record.getAlarmId());
                AlarmScheduler.cancelAlarm(context, record.getPreAlertAlarmId());
            }
        }
        realm.close();
    }



    /**
     * Returns "Not set" when the key has never been written, which is what makes the one-time
     * branch in initSettingsAndSchedule run on the first call.
     */
    private String getReadNotesFlag(Context context) {
        SharedPreferences mRead_ReminderNotesPreference = PreferenceManager
                .getDefaultSharedPreferences(context);
        return mRead_ReminderNotesPreference.getString("readReminderNotes_set", "Not set");
    }
}
