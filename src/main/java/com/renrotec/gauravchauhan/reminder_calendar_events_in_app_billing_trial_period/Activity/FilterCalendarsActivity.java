/*
 * Lets the user choose which device calendars are included and stores the unchosen ones in the
 * Realm settings row. The filter button runs a fixed sequence: loadCalendars reads distinct
 * display names from CalendarContract, loadSavedSelection reads the stored comma-separated hidden
 * list, initCheckedStates ticks each name not in that list, and showCalendarDialog shows a
 * multi-choice dialog. Confirming with at least one ticked name rewrites the hidden list,
 * refreshes the main alarm list and sets settingsChanged. Leaving by either back path then
 * schedules a broadcast to the reminder set-up receiver one second later.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiver_setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class FilterCalendarsActivity extends AppCompatActivity{

    //------------------------------------------------------------------------------------------------------------------------
    //MEMBER VARIABLES
    //------------------------------------------------------------------------------------------------------------------------

    private ArrayList<String> selectedNames = new ArrayList<>();

    private ArrayList<CharSequence> displayNames = new ArrayList<>();
    private ArrayList<String> calendarIds = new ArrayList<>();
    private ArrayList<String> calendarAccounts = new ArrayList<>();
    /**
     * Distinct display names gathered by loadCalendars; calendarNames is its array copy, so index
     * i means the same name here, in calendarNames, in checkedStates and in the dialog rows.
     */
    private ArrayList<String> calendarTitles = new ArrayList<>();
    private ArrayList<CharSequence> savedCalendars = new ArrayList<>();
    /**
     * Names stored as hidden in the settings row; initCheckedStates leaves these unticked.
     */
    private ArrayList<String> excludedCalendars = new ArrayList<>();
    /**
     * Names left unticked when OK is accepted, built by collectUnchecked and written by
     * saveSelection.
     */
    private ArrayList<String> hiddenCalendars = new ArrayList<>();

    private CharSequence[] calendarNames;

    /**
     * Set only after a confirmed selection is saved; both exit paths check it so the reminder
     * broadcast is scheduled only when the filter was changed.
     */
    private boolean settingsChanged = false;
    private boolean[] checkedStates;
    private ImageButton backButton;
    private Button filterButton;
    private AlertDialog dialog;
    private TextView dialogTitle;


    private View.OnClickListener filterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch(v.getId()){
                case R.id.button_filter_calendars:

                    // The order matters: initCheckedStates sizes its array from calendarTitles,
                    // filled by loadCalendars, and tests against excludedCalendars, filled by
                    // loadSavedSelection, and the dialog needs both calendarNames and
                    // checkedStates.
                    loadCalendars();
                    loadSavedSelection();
                    initCheckedStates();
                    showCalendarDialog();
                    break;

                default:
                    break;
            }
        }
    };


    //------------------------------------------------------------------------------------------------------------------------
    //LIFECYLE METHODS
    //------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views created from the
        // layout.
        setTheme(R.style.ToolbarThemeWidget);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_calendars);

        Toolbar toolbarWidget = (Toolbar) findViewById(R.id.toolbar_widget);
        setSupportActionBar(toolbarWidget);

        backButton = (ImageButton) findViewById(R.id.imageButton_navigate_back_filter_calendars);

        backButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                if (settingsChanged) { scheduleReminders(); }
                finish();
            }
        });

        filterButton = (Button) findViewById(R.id.button_filter_calendars);
        filterButton.setOnClickListener(filterClickListener);
    }

    // The back key leaves as the toolbar's back button does.
    @Override
    public void onBackPressed() {
        if (settingsChanged) { scheduleReminders(); }
        super.onBackPressed();
    }


    //------------------------------------------------------------------------------------------------------------------------
    //MEMBER METHODS
    //------------------------------------------------------------------------------------------------------------------------

    private void loadCalendars() {

        // Only the id, display name and visibility columns are requested, so the indexes 0, 1 and
        // 2 read below follow this order.
        String calendarProjection[] = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.VISIBLE};
        Cursor calCursor;
        Uri calendarsUri = CalendarContract.Calendars.CONTENT_URI;

        ContentResolver contentResolver = getContentResolver();
        calCursor = contentResolver.query(calendarsUri, calendarProjection, null, null, null);

        try {

            System.out.println("Count=" + calCursor.getCount());
            if (calCursor.getCount() > 0) {
                System.out.println("the control is just inside of the cursor.count loop");

                while (calCursor.moveToNext()) {

                    String calendarId = calCursor.getString(0);  //column 0 holds the calendar's id.
                    String calendarName = calCursor.getString(1); //column 1 holds the calendar's display name.
                    boolean visible = !calCursor.getString(2).equals("0"); //column 2 tells whether the calendar is visible.

                    // calendarTitles is not cleared between dialog openings; the HashSet pass
                    // below drops repeats, so reopening adds no duplicates and calendars that
                    // share a display name appear once. For example rows Work, Home, Work leave
                    // two entries, in the set's iteration order rather than the cursor's.
                    calendarTitles.add(calendarName);

                    HashSet<String> hashSet = new HashSet<String>();
                    hashSet.addAll(calendarTitles);

                    calendarTitles.clear();
                    calendarTitles.addAll(hashSet);

                    // Rebuilt after every row, so after the loop calendarNames holds the same
                    // names in the same order as calendarTitles.
                    calendarNames = new CharSequence[calendarTitles.size()];
                    calendarNames = calendarTitles.toArray(calendarNames);
                }
            }

        } catch (AssertionError ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when reading a row throws; the catch
            // blocks only print the trace, keeping whatever names were collected before the
            // failure.
            if (calCursor != null) {
                calCursor.close();
            }
        }
    }


    private void loadSavedSelection(){

        Realm realm = Realm.getDefaultInstance();

        // The settings row is the record whose input field equals this fixed key string;
        // saveSelection and clearSelection look it up the same way.
        AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        // Cleared first so that a missing row or an empty hidden list leaves no stale names, and
        // every calendar then starts ticked.
        savedCalendars.clear();
        excludedCalendars.clear();

        if (alarmRecord != null) {

            if (null != alarmRecord.getHiddenCalendars() && !"".equals(alarmRecord.getHiddenCalendars())) {

                // Splitting on commas reverses saveSelection's join; for example "Work,Birthdays"
                // gives [Work, Birthdays].
                savedCalendars = new ArrayList<>(Arrays.asList(alarmRecord.getHiddenCalendars().split(",")));
                excludedCalendars = new ArrayList<>(Arrays.asList(alarmRecord.getHiddenCalendars().split(",")));
            }
        }

        realm.close();
    }


    private void initCheckedStates(){

        checkedStates = new boolean[calendarTitles.size()];

        for (int i=0; i<calendarTitles.size(); i++) {
            // Example: calendarTitles [Home, Work] with excludedCalendars [Work] gives
            // checkedStates [true, false].
            checkedStates[i] = !excludedCalendars.contains(calendarTitles.get(i));
        }
    }


    private void showCalendarDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);
        // Not cancelable, so the back key or an outside tap cannot close the dialog; it closes
        // only through OK with a valid selection.
        builder.setCancelable(false);

        builder.setTitle("Choose calendars")
                .setMultiChoiceItems(calendarNames, checkedStates, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                    }
                })
                .setPositiveButton("OK", null);

        dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button b = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);

                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if (hasSelection()) {

                            collectUnchecked();
                            saveSelection();
                            // Called after saveSelection has committed, so it runs once the new
                            // hidden list is stored.
                            MainActivity.refreshAlarmList(FilterCalendarsActivity.this, 0);
                            settingsChanged = true;
                            dialog.dismiss();

                        } else {
                            Toast.makeText(FilterCalendarsActivity.this, "You have to select at least one category", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        // The list view, positive button and title below are styled after show(), because
        // AlertDialog creates its views when it is shown.
        dialog.show();

        ListView list = dialog.getListView();
        list.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed)));
        list.setDividerHeight(1);

        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setTextColor(ContextCompat.getColor(this, R.color.colorHoursOfDay));

        AlarmListAdapter.setBoldFonts(this, b);

        dialogTitle = (TextView) dialog.findViewById(R.id.alertTitle);
        dialogTitle.setTextColor(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed));

        AlarmListAdapter.setBoldFonts(this, dialogTitle);
    }


    private void collectUnchecked() {

        SparseBooleanArray checkedItems = dialog.getListView().getCheckedItemPositions();
        hiddenCalendars.clear();

        for (int i=0; i<calendarNames.length; i++) {

            // Positions never ticked are absent from the array and read as false, so they count as
            // unchecked; for example names [Home, Work] with only Home ticked give hiddenCalendars
            // [Work].
            if (!checkedItems.get(i)) {
                hiddenCalendars.add(calendarNames[i].toString());
            }
        }
    }


    // Store the unchecked calendars in the settings row
    private void saveSelection(){

        // Example: [Work, Personal] becomes "Work,Personal"; an empty list becomes an empty
        // string, which loadSavedSelection treats as nothing hidden.
        String calString = TextUtils.join(",", hiddenCalendars);

        Realm myRealm = Realm.getDefaultInstance();
        // The settings row must already exist; the change is made inside a Realm transaction, as
        // Realm requires for writes to stored objects.
        AlarmRecord alarmRecord = myRealm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        myRealm.beginTransaction();
        alarmRecord.setHiddenCalendars(calString);
        myRealm.commitTransaction();
        myRealm.close();
    }


    private boolean hasSelection(){

        boolean validSelection = false;
        SparseBooleanArray checkedItems = dialog.getListView().getCheckedItemPositions();
        int n = 0;

        for (int i=0; i<calendarNames.length; i++) {

            if (checkedItems.get(i)) {
                n++;
            }
        }

        // True when at least one row is ticked; zero ticks keeps the dialog open.
        if (n > 0) {
            validSelection = true;
        }

        return validSelection;
    }


    // Set up the reminders again one second from now
    private void scheduleReminders(){

        Intent i = new Intent(this, setUpReminders_withoutSoFiEntries.class);
        Intent in = new Intent(this, WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // The stored counter becomes the PendingIntent request code and is then advanced, so each
        // call gets a new PendingIntent instead of updating the previous one; for example stored 4
        // gives request code 4 and saves 5.
        int alarmId = sp.getInt("alarmId", 0);

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("alarmId", (alarmId + 1));
        editor.apply();

        //WAKEFUL ONE
        AlarmScheduler.setExactAlarm(this, System.currentTimeMillis() + 1000, PendingIntent.getBroadcast(this, alarmId, in, PendingIntent.FLAG_UPDATE_CURRENT));
    }


    /**
     * Resets the stored hidden list to an empty string, so the next loadSavedSelection ticks every
     * calendar; like saveSelection it needs the settings row to exist, and being static it works
     * without an instance of this activity.
     */
    public static void clearSelection(Context context) {

        Realm myRealm = Realm.getDefaultInstance();
        AlarmRecord alarmRecord = myRealm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        myRealm.beginTransaction();
        alarmRecord.setHiddenCalendars("");
        myRealm.commitTransaction();
        myRealm.close();
    }
}
