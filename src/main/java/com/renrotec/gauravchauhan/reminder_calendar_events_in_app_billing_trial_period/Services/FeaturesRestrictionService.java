/*
 * Reads two flags from the starting intent and derives a third from them. It then applies them in
 * one pass: first to each alarm row scheduled from an hour ago onward, then to the settings row.
 * Finally it sets a preference flag for each restriction it applied. The alarm rows and the
 * settings row are edited through separate Realm instances, each change in its own transaction.
 * The service stops itself at the end and asks not to be restarted.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

// Applies feature restrictions to the stored alarms and the settings row, then records which ones were applied.
public class FeaturesRestrictionService extends Service {
    /**
     * Live Realm results from the latest start; they are read only inside onStartCommand, before
     * the first Realm instance is closed.
     */
    RealmResults<AlarmRecord> alarms;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean readReminderNotes = intent.getBooleanExtra("read_reminder_notes", false);
        boolean changeToMinDisturbOptions = intent.getBooleanExtra("min_disturb_options", false);
        // changeCrescendo ends false only when both extras are false; e.g.
        // read_reminder_notes=true with min_disturb_options=false gives true, so crescendo is left
        // alone and only the settings row gets the read-notes value.
        boolean changeCrescendo = false;
        if (changeToMinDisturbOptions == true) changeCrescendo = true;
        else changeCrescendo = readReminderNotes;

        Realm realm = Realm.getDefaultInstance();
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // Keeps alarms scheduled no earlier than 60 minutes before now, excluding the settings and
        // sort-filter rows, oldest first; e.g. at 10:00 an alarm due 09:30 is included and one due
        // 08:59 is not.
        alarms = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .greaterThanOrEqualTo("dateScheduled", currentTime - TimeUnit.MINUTES.toMillis(60))
                .findAllSorted("dateScheduled", Sort.ASCENDING);

        if (alarms != null) {
            for (int i = 0; i < alarms.size(); i++) {
                AlarmRecord alarm = alarms.get(i);
                // Each alarm gets its own transaction, so alarms already handled stay committed if
                // a later one fails.
                realm.beginTransaction();
                if (changeCrescendo == false) {
                    alarm.setAlarmVolumeCrescendoSwitch(false);
                } else {
                    if (changeToMinDisturbOptions == true) {
                        alarm.setFadeInSettings("2,999");
                    }
                    // Read-notes is kept on the settings row alone: a reminder holds its event's
                    // location in that column.
                }
                realm.commitTransaction();
            }
        }
        realm.close();

        // After changing alarms, change settings.
        Realm realmGetRow = Realm.getDefaultInstance();
        // Expects the settings row to exist; findFirst returns null otherwise and the setters
        // below would throw.
        AlarmRecord alarmRecord = realmGetRow.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(SettingsRow")
                .findFirst();
        realmGetRow.beginTransaction();

        // The settings row gets the same changes as the alarms, and read-notes, so newly created
        // alarms start from the restricted values.
        if (changeCrescendo == false) {
            alarmRecord.setAlarmVolumeCrescendoSwitch(false);
        }
        if (changeToMinDisturbOptions == true) {
            alarmRecord.setFadeInSettings("2,999");
        }
        if (readReminderNotes == true) {
            alarmRecord.setLocation("0,0,999");
        }

        realmGetRow.commitTransaction();
        realmGetRow.close();

        // Preference flags are written only after both transactions have committed, so a set flag
        // means its change is already stored.
        if (changeCrescendo == false) {
            markCrescendoUpdateStatus();
        }
        if (readReminderNotes == true) {
            markReadReminderNotesUpdateStatus();
        }
        if (changeToMinDisturbOptions == true) {
            markMinDisturbOptionsUpdateStatus();
        }

        // All the work above runs synchronously in this call, so the service can stop as soon as
        // it returns.
        stopSelf();
        return START_NOT_STICKY;
    }


    // Flags in the default preferences that each restriction has been applied.
    private void markCrescendoUpdateStatus() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("CrescendoDatabaseUpdateStaus", true);
        // apply writes to disk in the background, but the in-memory preferences show the flag at
        // once.
        editor.apply();
    }

    private void markReadReminderNotesUpdateStatus() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ReadReminderNotesUpdateStaus", true);
        editor.apply();
    }

    private void markMinDisturbOptionsUpdateStatus() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("MinDisturbOptionsUpdateStaus", true);
        editor.apply();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
