/*
 * Shows the device's calendars in a multi-choice dialog, with each one pre-checked unless its name
 * is stored as hidden, and answers OK with a premium-only notice instead of saving anything.
 * Tapping the filter button runs loadCalendarNames, loadSavedSelections, initCheckedItems and
 * showFilterDialog in that order, because each step reads lists the one before it filled.
 * calendarNames feeds both the dialog items and the checked array, and savedSelections decides
 * which boxes start unchecked. The toolbar back button finishes the activity, first scheduling a
 * reminder rebuild through an exact alarm when restartRequired is set.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class FilterCalendarsActivity_locked extends AppCompatActivity {
    private ArrayList<String> calendarIds;
    private ArrayList<CharSequence> calendarTitles;
    private ArrayList<String> calendarSummaries;
    private ArrayList<String> calendarColors;
    /**
     * Distinct calendar display names in HashSet order. It is not cleared between filter taps, but
     * the set pass in loadCalendarNames keeps a second load from adding duplicates.
     */
    private ArrayList<String> calendarNames;
    /**
     * Array form of calendarNames given to the dialog; its positions match checkedItems because
     * both are taken from calendarNames after its last rebuild.
     */
    private CharSequence[] calendarNameItems;
    private Button filterButton;
    /**
     * One flag per entry in calendarNameItems, true when that calendar is not in the hidden list.
     */
    private boolean[] checkedItems;
    /**
     * Both saved lists receive the same comma-split hidden-calendar names; savedSelections is the
     * one tested when building checkedItems.
     */
    private ArrayList<CharSequence> savedCalendarNames;
    private ArrayList<String> savedSelections;
    private AlertDialog dialog;
    private ArrayList<String> savedSelectionIds;
    private TextView dialogTitle;
    private ImageButton backButton;

    /**
     * Starts false in the constructor; the toolbar back button schedules a reminder rebuild only
     * while it is true.
     */
    private boolean restartRequired;

    private AlertDialog premiumDialog;
    /**
     * True from the moment showPremiumDialog runs until its OK button is pressed.
     */
    private boolean premiumDialogShowing;

    /**
     * The lists are created at construction, so every list field is non-null before onCreate or
     * any click handler runs.
     */
    public FilterCalendarsActivity_locked(){
        calendarIds = new ArrayList<String>();
        calendarTitles = new ArrayList<CharSequence>();
        calendarSummaries = new ArrayList<String>();
        calendarColors = new ArrayList<String>();
        calendarNames = new ArrayList<String>();
        savedCalendarNames = new ArrayList<CharSequence>();
        savedSelections = new ArrayList<String>();
        savedSelectionIds = new ArrayList<String>();

        //Flag for knowing whether to restart reminders or not
        restartRequired = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme comes before super.onCreate and setContentView so the toolbar and layout
        // inflate with ToolbarThemeWidget.
        setTheme(R.style.ToolbarThemeWidget);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_calendars);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_widget);
        setSupportActionBar(toolbar);

        //Initialize back button in toolbar & set click listener on it
        backButton = (ImageButton) findViewById(R.id.imageButton_navigate_back_filter_calendars);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Executes when back button is clicked from toolbar

                // Schedule reminder setup if required
                boolean restartAlarmsAfterBckpRestr = restartRequired;
                // When set, the alarm fires one second later, by which time finish has already
                // closed this screen.
                if (restartAlarmsAfterBckpRestr)
                    scheduleRestartAlarm();

                //Close current activity
                finish();
            }
        });

        //initialize & set action listener on "filter" button
        filterButton = (Button) findViewById(R.id.button_filter_calendars);
        filterButton.setOnClickListener(filterClickListener);
    }

    /**
     * Clicks from any other view id fall through the switch and do nothing.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_filter_calendars:
                    loadCalendarNames();
                    loadSavedSelections();
                    initCheckedItems();
                    showFilterDialog();
                    break;
            }
        }
    };

    /**
     * Queries every calendar in the Calendars provider, with no selection and no sort, for id,
     * display name and visibility, and adds each display name to calendarNames. Without calendar
     * read permission the provider throws a SecurityException, which the catch below prints and
     * swallows, leaving the lists unchanged.
     */
    private void loadCalendarNames(){
        //Get an instance of the the content resolver
        ContentResolver cr = getContentResolver();

        //Columns want to query from the calendars provider
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.VISIBLE
        };

        //Cursor to hold the calendars available for the user on device
        Cursor cursor = cr.query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);

        try {
            System.out.println("Count=" + cursor.getCount());
            if (cursor.getCount() > 0) {
                System.out.println("the control is just inside of the cursor.count loop");
                // Columns are read by position, so indexes 0, 1 and 2 must keep following the
                // projection order above.
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String name = cursor.getString(1);
                    String isVisible = cursor.getString(2);
                    boolean visible = !isVisible.equals("0");
                    calendarNames.add(name);

                    // Every row rebuilds calendarNames through a HashSet, which drops repeated
                    // names and discards provider order. Example: rows Work, Home, Work end as one
                    // Work and one Home, in whatever order the set iterates.
                    HashSet<String> hs = new HashSet<String>();
                    hs.addAll(calendarNames);
                    calendarNames.clear();
                    calendarNames.addAll(hs);
                    // Rebuilt after each row so it always mirrors the deduplicated list; when the
                    // query returns no rows it keeps whatever it held before.
                    calendarNameItems = calendarNames.toArray(new CharSequence[calendarNames.size()]);
                }
            }
        } catch (AssertionError ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed on every path; the null check covers a provider that returns no
            // cursor.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Reads the single settings row, found by its fixed marker in the input field, and splits its
     * comma-separated hiddenCalendars text into the two saved lists. Example: "Work,Birthdays"
     * yields [Work, Birthdays]. A missing row, null text or empty text leaves both lists empty,
     * because they are cleared first. The Realm instance is opened per call and closed in finally.
     */
    private void loadSavedSelections(){
        Realm realm = Realm.getDefaultInstance();
        try {
        AlarmRecord records = realm.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(SettingsRow")
                .findFirst();

        savedCalendarNames.clear();
        savedSelections.clear();

        if (records != null && records.getHiddenCalendars() != null && !"".equals(records.getHiddenCalendars())) {
            // split does not trim, so a space next to a comma stays part of the name and then
            // fails the exact match in initCheckedItems.
            savedCalendarNames = new ArrayList<CharSequence>(Arrays.asList(records.getHiddenCalendars().split(",")));
            savedSelections = new ArrayList<String>(Arrays.asList(records.getHiddenCalendars().split(",")));
        }
        } finally {
            realm.close();
        }
    }

    /**
     * A calendar starts checked unless its exact name is in savedSelections. Example:
     * calendarNames [Home, Work] with hidden text "Work" gives checkedItems [true, false].
     */
    private void initCheckedItems(){
        checkedItems = new boolean[calendarNames.size()];

        for (int i = 0; i < calendarNames.size(); i++) {
            checkedItems[i] = (!savedSelections.contains(calendarNames.get(i)));
        }
    }

    /**
     * Builds the multi-choice dialog from calendarNameItems and checkedItems, which must be the
     * same length; they are, because both come from calendarNames.
     */
    private void showFilterDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MaterialThemeAlertDialog);
        // The back key and outside taps do not close it; only CANCEL dismisses, through the
        // dialog's default handling of a null listener.
        builder.setCancelable(false);
        builder.setTitle("Choose calendars");
        builder.setMultiChoiceItems(calendarNameItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                //not needed because listener is set on button
            }
        })
                .setNegativeButton("     CANCEL    ", null)
                //Listener is set in onShow so that a click does not dismiss the dialog
                .setPositiveButton("OK", null);
        dialog = builder.create();
        //add listener on show for "OK" button
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // getButton returns the button only once the dialog is shown, which is why this
                // listener is attached inside onShow.
                Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);

                //put custom listener here instead of in dialog to prevent it from auto-dismissing
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Show premium dialog because this feature is locked
                        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(FilterCalendarsActivity_locked.this);
                        boolean isSubsriptionActive = appPreferences.getBoolean("flag_active_subscription", false);
                        int no_of_times_locked_feat_dismissed = appPreferences.getInt("alarm_dismiss_count", 0);

                        // Every OK press opens the premium notice and leaves the filter dialog
                        // open; no selection is stored.
                        showPremiumDialog();
                    }
                });
            }
        });

        // The styling below runs after show because the buttons and the title view are created
        // when the dialog is shown.
        dialog.show();

        //Setting divider color
        ListView listView = dialog.getListView();
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(FilterCalendarsActivity_locked.this, R.color.fab_material_yellow_pressed))); // set color
        listView.setDividerHeight(1); // set height

        //Setting button backgrounds
        Button btn_pos = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btn_neg = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        //NOTE: Set premium/free version background drawables accordingly
        AlarmScheduler.setBackgroundCompat(btn_pos, ContextCompat.getDrawable(FilterCalendarsActivity_locked.this, R.drawable.alert_dialog_bg_ok_button_filter_calendars_free_ver));
        AlarmScheduler.setBackgroundCompat(btn_neg, ContextCompat.getDrawable(FilterCalendarsActivity_locked.this, R.drawable.alert_dialog_bg_cancel_button_filter_calendars_free_ver));

        btn_pos.setTextColor(ContextCompat.getColor(FilterCalendarsActivity_locked.this, R.color.colorOkButton_calendars_z_alpha));

        AlarmListAdapter.setBoldFonts(FilterCalendarsActivity_locked.this, btn_pos);
        // alertTitle is the AppCompat dialog's title TextView, looked up so the title can be
        // recolored and made bold.
        dialogTitle = (TextView) dialog.findViewById(R.id.alertTitle);
        //NOTE:Set premium/free version title color accordingly
        dialogTitle.setTextColor(ContextCompat.getColor(FilterCalendarsActivity_locked.this, R.color.fab_material_yellow_pressed));
        AlarmListAdapter.setBoldFonts(FilterCalendarsActivity_locked.this, dialogTitle);
    }

    /**
     * Schedules a broadcast to the wakeful reminder-setup receiver one second from now, using a
     * fresh request code taken from the alarmId counter in default shared preferences.
     */
    private void scheduleRestartAlarm(){
        //Schedule new alarm for the service and broadcast receiver

        //Alarm to execute broadcast receiver that sets up reminders
        Intent in = new Intent(this, setUpReminders_withoutSoFiEntries.class);
        Intent intent = new Intent(this, WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class);

        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(FilterCalendarsActivity_locked.this);

        //save in preferences for future use & increment by 1
        int alarmId = appPreferences.getInt("alarmId", 0);
        // Example: a stored alarmId of 5 gives request code 5 and saves 6, so the next scheduled
        // alarm gets its own PendingIntent instead of updating this one.
        SharedPreferences.Editor preferenceEditor = appPreferences.edit();
        preferenceEditor.putInt("alarmId", alarmId+1);
        preferenceEditor.apply();

        //Pending intent to kick off broadcast-receiver in just 1 second from now
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // AlarmScheduler.setExactAlarm sets the pending broadcast for the current time plus 1000
        // ms.
        AlarmScheduler.setExactAlarm(this, (System.currentTimeMillis() + 1000), pendingIntent);
    }

    /**
     * Shows a non-cancelable notice that the feature needs the premium subscription, then restyles
     * its title, message, window and buttons.
     */
    private void showPremiumDialog(){
        premiumDialogShowing=true;

        AlertDialog.Builder builder= new AlertDialog.Builder(this,R.style.MaterialThemeAlertDialog);
        builder.setTitle("PREMIUM Version")
                .setMessage("This feature is not available on \"Free\" version." +
                        "\n\nPlease subscribe to \"PREMIUM\" version of this app to unlock all paid-only features (Ads will be disabled as well).\n\n" +
                        "To subscribe, please go to App \"Settings\" & then click on any any locked item to start purchase flow." +
                        "\n\n")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        premiumDialogShowing=false;
                    }
                });
        // builder.show creates and shows the dialog in one step, so the findViewById and getButton
        // calls below find their views.
        premiumDialog = builder.show();

        TextView textView = (TextView) premiumDialog.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(FilterCalendarsActivity_locked.this, R.color.colorOffWhite));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        AlarmListAdapter.setBoldFonts(FilterCalendarsActivity_locked.this, textView);

        LinearLayout ll_titleTemplate=(LinearLayout) premiumDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(ll_titleTemplate, ContextCompat.getDrawable(FilterCalendarsActivity_locked.this, R.drawable.alert_dialog_title_background_purchase_pro_ver));

        TextView textView2 = (TextView) premiumDialog.findViewById(android.R.id.message);
        textView2.setTextColor(ContextCompat.getColor(FilterCalendarsActivity_locked.this, R.color.colorPurchaseDialogtext));
        AlarmListAdapter.setBoldFonts(FilterCalendarsActivity_locked.this, textView2);

        premiumDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_email_background);

        //Setting buttons background, height and padding
        Button btn_pos = premiumDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        Button btn_neg = premiumDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        btn_neg.setTextColor(ContextCompat.getColor(FilterCalendarsActivity_locked.this, R.color.colorOffWhite));
        btn_pos.setTextColor(ContextCompat.getColor(FilterCalendarsActivity_locked.this, R.color.colorOffWhite));
        btn_neg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        btn_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        Drawable drawableButtons = ContextCompat.getDrawable(FilterCalendarsActivity_locked.this, R.drawable.alert_dialog_bg_buttons);

        AlarmScheduler.setBackgroundCompat(btn_pos, ContextCompat.getDrawable(FilterCalendarsActivity_locked.this, R.drawable.alert_dialog_bg_positive_button_purchase_pro_ver));
        // Horizontal padding of 18 dp on each side, converted by dpToPixels; vertical padding is
        // zero.
        btn_pos.setPadding(dpToPixels(18), 0, dpToPixels(18), 0);
        AlarmScheduler.setBackgroundCompat(btn_neg, ContextCompat.getDrawable(FilterCalendarsActivity_locked.this, R.drawable.alert_dialog_bg_negative_button_purchase_pro_ver));
        AlarmListAdapter.setBoldFonts(FilterCalendarsActivity_locked.this, btn_pos, btn_neg);
    }

    /**
     * Converts dp to pixels by scaling with the screen's horizontal dots per inch over the 160 dpi
     * baseline, then rounding. Example: 18 dp on a screen reporting xdpi 320 gives round(18 × 2.0)
     * = 36 px.
     */
    public int dpToPixels(int dp){
        DisplayMetrics displayMetrics=getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

}
