/*
 * Sets up the app's Realm database when the process starts and keeps two special AlarmRecord rows
 * in it. These rows are found by their input value and hold the app settings and the sort/filter
 * choices rather than a reminder. On the first start each missing row is created with defaults,
 * and the shared "alarmId" request-code counter is seeded along with the settings row. On later
 * starts several sort/filter values are reset through applySortFilterValues. The static helpers
 * each open the default Realm, read or write the sort/filter row and close their instance, so they
 * depend on onCreate having set the default configuration and created that row. Every activity is
 * also locked to portrait as it is created.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;

/**
 * Android runs onCreate once per process before any activity, service or receiver in it, which
 * lets the receivers and helpers assume the default Realm configuration and both special rows
 * already exist.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Realm.init has to run before any configuration is built or any instance is opened.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder().name("ReminderCalendarEvents.realm").build();
        // The Realm configuration is set as the default, so every later Realm.getDefaultInstance() call in this
        // class opens the same "ReminderCalendarEvents.realm" file.
        Realm.setDefaultConfiguration(config);

        //create / or re read SettingsRow values
        Realm realm = Realm.getDefaultInstance();
        // Both rows are matched exactly on input, and findFirst returns null when a row is absent;
        // that null is the first-launch signal for the two creation blocks below.
        AlarmRecord settingsRow = realm.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        //create / or retrieve  SortFilter values
        AlarmRecord sortFilterRow = realm.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(sortFilterRow").findFirst();


        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Example: if the alarm stream's maximum is 7, maxVolume is 6, and that value fills two
        // slots of the new settings row.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) - 1;


         // Only this first-launch branch seeds the counter; on later launches the receivers keep
         // incrementing whatever value is stored.
         if (settingsRow == null) {
             // The shared request-code counter starts at 1: a reminder without a pre-alert stores 0
             // as its pre-alert id, and cancelling 0 must hit no alarm.
             PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("alarmId", 1).apply();

             // The settings row gets 0 in this slot; the sort/filter row below gets 1.
             long reminderID = 0;   // record input


            int criticality_default_setting = 0;
            int criticality_filter_settings = 3;
            int category_filter_settings = 12;
            String customCategory_strings = "";
            int selectedRingtoneType = -1;
            String selectedRingtoneUri = "";


           // The constructor takes a long run of unnamed positional arguments. Adding or
           // reordering an AlarmRecord field therefore means editing both this call and the
           // sort/filter call below, or values land in the wrong slots.
           final AlarmRecord row_settings_table = new AlarmRecord("!$&)@%*#^(SettingsRow",
                                     reminderID,
                                                       0L,
                                                       criticality_filter_settings,
                                                       category_filter_settings,
                                                       selectedRingtoneType,
                                                       criticality_default_setting,
                                                       customCategory_strings,
                                                       0,
                                                       selectedRingtoneUri,
                                                       maxVolume,
                                                       true,
                                                       0,
                                                       true,
                                                       false,
                                                       1,
                                                       false,
                                                       0,
                                                       4,
                                                       4,
                                                       1,
                                                       true,
                                                       1,
                                                       true,
                                                     "",
                                                     "",
                                                    "",
                                                    "",
                                                   0,
                                                   999,
                                                   0,
                                                   0,
                                                   0,
                                                   0,
                                                   0L,
                                                   0,
                                                   0,
                                                   false,
                                                   0.0,
                                                   0.0,
                                                   maxVolume,
                                                   0.0,
                                                   0.0,
                                                   1.0,

               "YOUR_BASE64_ENCODED_PUBLIC_KEY",
              "",
                "",
                "2,999",
               "1,0,999",
                  "",

               0,
         0,
                             0,
                            0,
                  0,
                  0,
                                                       true,
                                                       false,
                                                       false,
                                                       false,
                                                       false,
                                                       false,
                                     0L,
                                    0L,
                                    0L);


                     // The new object stays unmanaged until copyToRealm stores it. Realm accepts
                     // writes only inside a transaction, hence the begin/commit pair.
                     realm.beginTransaction();
                     realm.copyToRealm(row_settings_table);
                     realm.commitTransaction();
                     }

        // This test uses the value read before any insert, so on a first launch it creates the row
        // and the reset block further down is skipped.
        if (sortFilterRow == null) {
            long reminderID = 1;   // record input


            // The numbers 8, 11, 17 and 15 below are the same ones the reset block re-applies on
            // later launches. The 4 here is also what applySortFilterValues substitutes for a sort
            // type of 0.
            int defaultSortTypeBy = 4;
            int reminderSort_byDisplayDateTime = 8;
            int reminderListViewCategoryDividers_type = 11;
            int colorSetFilter = 17;
            int category_filter_settings = 15;

            String customCategory_strings = "";
            String selectedRingtoneUri = "";


            // Unlike the settings row, this row carries the strings "From" and "To", the same two
            // strings the reset block writes again through setRepeatType and setDaysOfWeek.
            final AlarmRecord row_settings_table = new AlarmRecord("!$&)@%*#^(sortFilterRow",
                    reminderID,
                    0L,
                    defaultSortTypeBy,
                    reminderSort_byDisplayDateTime,
                    reminderListViewCategoryDividers_type,
                    colorSetFilter,
                    customCategory_strings,
                    0,
                    selectedRingtoneUri,
                    category_filter_settings,
                    true,
                    0,
                    true,
                    false,
                    1,
                    true,
                    0,
                    4,
                    4,
                    1,
                    true,
                    1,
                    true,
                    "From",
                    "To",
                    "",
                    "",
                    999,
                    999,
                    0,
                    0,
                    0,
                    0,
                    0L,
                    0,
                    0,
                    false,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0,

                    "",
                    "",
                    "",
                    "",
                    "",
                    "",

                    4,
                    0,
                    0,
                    0,
                    0,
                    0,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    0L,
                    0L,
                    0L);


            realm.beginTransaction();
            realm.copyToRealm(row_settings_table);
            realm.commitTransaction();
        }

        // This block runs only when the row already existed at startup. It rebuilds the six
        // sort/filter values from the stored dateRangeFrom (as sort type) and repeatingDay (as
        // date range filter). Display date/time, dividers, colour set and category filter go back
        // to 8, 11, 17 and 15.
        if(sortFilterRow != null){
            ArrayList<Integer> arrayList = new ArrayList<>();
            Log.d("MyApp-NotNull Field13- ", sortFilterRow.getDateRangeFrom()+"");
            Log.d("MyApp-NotNull IsComp - ", sortFilterRow.getCompleted()+"");

            // Example: with dateRangeFrom 0 and repeatingDay 2 the list is [0, 8, 11, 17, 2, 15],
            // and applySortFilterValues then stores 4 in both completed and dateRangeFrom.
            arrayList.add( sortFilterRow.getDateRangeFrom());
            arrayList.add(8);
            arrayList.add(11);
            arrayList.add(17);
            arrayList.add( sortFilterRow.getRepeatingDay());
            arrayList.add(15);
            applySortFilterValues(arrayList);
            // The row is queried again and its two strings are reset in a second transaction. This
            // must come after applySortFilterValues has committed, because a thread cannot open a
            // second write transaction while one is open.
            AlarmRecord current_reminder_settings_table = realm.where(AlarmRecord.class)
                    .equalTo("input", "!$&)@%*#^(sortFilterRow").findFirst();
            realm.beginTransaction();
            current_reminder_settings_table.setRepeatType("From");
            current_reminder_settings_table.setDaysOfWeek("To");

            realm.commitTransaction();
        }

        //force portrait mode for all activities

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Portrait is requested as each activity is created, so individual activities need
                // no orientation setting of their own.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }


    //set values for sortFilter screen
    public static void applySortFilterValues(ArrayList<Integer> value){
        // Expects six values in the order getSortFilterValues returns them, and needs the
        // sort/filter row to exist. All six writes go into one transaction, and the instance is
        // closed afterwards.
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord current_reminder_settings_table = realm.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(sortFilterRow").findFirst();

        realm.beginTransaction();

        // The sort/filter row keeps these in the reminders' columns: sort type in completed, display
        // date/time in dismissed_vacationMode, dividers type in missedAlarmFlag, colour set in
        // selectedRingtoneType and category filter in maxAlarmVolume.
        if(value.get(0) == 0)
        {
            // A sort type of 0 becomes the default 4 and also forces dateRangeFrom to 4. A nonzero
            // sort type is stored as given and leaves dateRangeFrom untouched.
            current_reminder_settings_table.setCompleted(4);
            current_reminder_settings_table.setDateRangeFrom(4);
        }
        else
            current_reminder_settings_table.setCompleted(value.get(0));

        current_reminder_settings_table.setDismissed_vacationMode(value.get(1));
        current_reminder_settings_table.setMissedAlarmFlag(value.get(2));
        current_reminder_settings_table.setSelectedRingtoneType(value.get(3));
        // getSortFilterValues reads index 4 back from this same field, so a list that is read and
        // written back comes through unchanged, except when index 0 is 0.
        current_reminder_settings_table.setDateRangeFilter(value.get(4));
        current_reminder_settings_table.setMaxAlarmVolume(value.get(5));

        realm.commitTransaction();
        realm.close();
    }


    /**
     * Stores a two-value date range on the sort/filter row, putting index 0 in dateRangeFrom and
     * index 1 in repeatingDay. These are the fields getDateRange reads back and the onCreate reset
     * reuses as sort type and date range filter. It opens its own Realm instance, writes both
     * values in one transaction and closes it.
     */
    public static void applyDateRange(ArrayList<Integer> number_value){
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord current_reminder_settings_table = realm.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(sortFilterRow").findFirst();
        realm.beginTransaction();

        current_reminder_settings_table.setDateRangeFrom(number_value.get(0));
        current_reminder_settings_table.setRepeatingDay(number_value.get(1));

        realm.commitTransaction();
        realm.close();

    }

    //method to retrieve values as per current sortFilterTypes Table values
    public static ArrayList<Integer> getSortFilterValues(){
        // Returns a new list of six values in the order applySortFilterValues expects. Each value
        // is copied out as an Integer before realm.close, because reading a managed row after its
        // Realm is closed throws.
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord current_reminder_settings_table  = realm.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(sortFilterRow").findFirst();
        final ArrayList<Integer> arrayList_values = new ArrayList<>();

        arrayList_values.add(current_reminder_settings_table.getCompleted());
        arrayList_values.add(current_reminder_settings_table.getDismissed_vacationMode());
        arrayList_values.add(current_reminder_settings_table.getMissedAlarmFlag());
        arrayList_values.add(current_reminder_settings_table.getSelectedRingtoneType());
        arrayList_values.add(current_reminder_settings_table.getDateRangeFilter());
        arrayList_values.add(current_reminder_settings_table.getMaxAlarmVolume());
        realm.close();
        return arrayList_values;
    }


    /**
     * Returns [dateRangeFrom, repeatingDay] as stored by applyDateRange. Both values are copied
     * before the Realm instance is closed, so the returned list stays usable.
     */
    public static ArrayList<Integer> getDateRange(){
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord current_reminder_settings_table = realm.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(sortFilterRow").findFirst();
        final ArrayList<Integer> arrayList_values = new ArrayList<>();

        arrayList_values.add(current_reminder_settings_table.getDateRangeFrom());
        arrayList_values.add(current_reminder_settings_table.getRepeatingDay());

        realm.close();
        return arrayList_values;
    }
}
