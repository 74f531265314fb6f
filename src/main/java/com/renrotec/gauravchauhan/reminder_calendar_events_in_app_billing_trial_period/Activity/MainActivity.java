/*
 * Shows the reminders stored in Realm as a list sorted by the time they ring, and hosts the
 * navigation drawer, the add button and the add/edit dialog. Each picker callback from the dialog
 * rebuilds the dialog's full state as a Bundle and shows a fresh dialog with it; repeat days
 * chosen earlier are kept in two fields so that later time or date picks do not lose them.
 * Services and the widget's broadcasts reach the class through its statics: refreshAlarmList posts
 * to the main thread, reloads the list only while a screen is resumed, and redraws the home-screen
 * widget. The activity's Realm lives from onCreate to onDestroy, while the static widget code
 * opens and closes its own. appContext is set in onCreate, and isTrialOver reads it, so that order
 * has to hold.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.SystemRebootReceiver;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.DatabaseRestoreIntentService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withSoFiEntries_intentService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Widgets.AlarmWidgetProvider;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.NavigationDrawerFragment;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Widgets.AlarmPlusRecyclerView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.ActionListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmItemListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmsRefreshListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.EmptyStateListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.FooterClickListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.AdLoadListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.AlarmActionListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.AlarmBackupListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.AlarmDeleteListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.AlarmDialogHost;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.AlarmDialogListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.AlarmEditListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.AlarmFilterListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.AlarmShareListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.AlarmSortListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.CategoryListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.DateRangeListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.MonthNames;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util.DateSelectionListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util.FilterChangeListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util.ReminderActionListener;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The launcher screen: the reminder list under a toolbar, the navigation drawer and the add button.
 * Its statics are what the services, receivers and other screens call on it.
 */
public class MainActivity extends AppCompatActivity implements FooterClickListener, AlarmItemListener,
        EmptyStateListener, AlarmsRefreshListener, ActionListener, ReminderActionListener,
        DateSelectionListener, FilterChangeListener, AlarmEditListener, CategoryListener, AdLoadListener,
        AlarmSortListener, AlarmShareListener, AlarmBackupListener, AlarmFilterListener, AlarmDeleteListener,
        DateRangeListener, AlarmActionListener, AlarmDialogListener, AlarmDialogHost {

    // Countries of the European Economic Area (ISO 3166 codes as TelephonyManager and Locale give them).
    private static final List<String> EEA_COUNTRIES = Arrays.asList("at", "be", "bg", "hr", "cy", "cz",
            "dk", "ee", "fi", "fr", "de", "gr", "hu", "is", "ie", "it", "lv", "li", "lt", "lu", "mt",
            "nl", "no", "pl", "pt", "ro", "sk", "si", "es", "se", "gb");

    /**
     * Request code for the calendar and storage permission request; onRequestPermissionsResult
     * acts only on a result that carries this code.
     */
    private static final int READ_CALENDAR_REQUEST = 1;

    // The screen that is showing, if any; refreshAlarmList reloads its list.
    private static MainActivity shownInstance;
    /**
     * Application context stored by onCreate so that the static isTrialOver has a Context to hand
     * to AlarmTriggeredActivity.isTrialActive. It holds nothing until the first onCreate in the
     * process has run.
     */
    private static Context appContext;

    /**
     * Opened in onCreate and closed in onDestroy. The list's results and the adapter both read
     * through this instance, so the instance has to outlive both of them.
     */
    private Realm realm;
    /**
     * Live query results, replaced on each loadAlarms call and handed to the adapter, which then
     * shows the new set.
     */
    private RealmResults<AlarmRecord> alarms;
    /**
     * Custom RecyclerView that is given the empty-state view so it can switch between that view
     * and the list.
     */
    private AlarmPlusRecyclerView alarmRecyclerView;
    /**
     * Created once in onCreate, after the first loadAlarms call. Until then it is null, and
     * loadAlarms skips its adapter updates while it is.
     */
    private AlarmListAdapter alarmListAdapter;
    /**
     * Layout shown in place of the list when there are no rows.
     */
    private View emptyView;

    /**
     * Sets up the screen in a fixed order. The context and trial check come first, then the
     * layout, then Realm and the list, then the swipe handling, the drawer, the permission request
     * and an optional refresh after a restore.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before isTrialOver, which reads appContext. A process whose first call is
        // isTrialOver would pass a null context on to isTrialActive.
        appContext = getApplicationContext();
        // A trial that lapsed since the last start takes its effect now
        isTrialOver();
        // Inflates the layout before any findViewById call below; without it those lookups return
        // null.
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, and the drawer's toggle is attached to it further
        // down.
        setSupportActionBar(toolbar);

        // The list stacks its rows vertically through a LinearLayoutManager.
        alarmRecyclerView = (AlarmPlusRecyclerView) findViewById(R.id.recyclerView_alarms);
        alarmRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.layout_no_items);
        // The list shows emptyView in place of its rows whenever it has no reminders to show.
        alarmRecyclerView.setEmptyViews(emptyView);

        // Opened before loadAlarms, which queries it, and kept until onDestroy, because the
        // results stay live only while the instance is open.
        realm = Realm.getDefaultInstance();
        // At this point alarmListAdapter is still null, so loadAlarms only fills the alarms field;
        // the adapter is then built with those results.
        loadAlarms();
        // The activity is passed in as several listeners at once, since it implements the
        // adapter's callback interfaces for footer clicks, row actions, the empty state and
        // refreshes.
        alarmListAdapter = new AlarmListAdapter(this, realm, this, this, this, this, this, alarms);
        alarmRecyclerView.setAdapter(alarmListAdapter);

        // The add button opens the add/edit dialog for a new reminder
        findViewById(R.id.button_add_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any repeat days left over from editing an earlier reminder. withRepeat
                // copies them into the next dialog's state only while this field is non-null, so a
                // new reminder would otherwise inherit them.
                advancedRepeatingAlarms = null;
                // A null state makes the dialog start blank, as a new reminder. The picker
                // callbacks below pass a filled Bundle in its place.
                showAddDialog(null);
            }
        });

        // A reminder row swiped away asks before its reminder is deleted (AlarmListAdapter.onSwiped)
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only reminder rows can be swiped. Any other holder, such as the footer row,
                // returns 0 and stays fixed.
                return viewHolder instanceof AlarmListAdapter.AlarmViewHolder ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Drag-to-reorder is turned off. The order comes from the dateScheduled sort in
                // loadAlarms, so a moved row would not stay where it was dropped.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Hands over the row's current adapter position, which the adapter uses to find
                // the reminder and to ask before deleting it.
                alarmListAdapter.onSwiped(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(alarmRecyclerView);

        // The drawer, opened from the toolbar
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_container);
        // After a recreation the fragment manager restores the drawer fragment itself, so a new
        // one is added only when none is attached yet.
        if (drawerFragment == null) {
            drawerFragment = new NavigationDrawerFragment();
            // commitNow attaches the fragment at once, so the setUp call on the next line works on
            // a fragment that is already added.
            getSupportFragmentManager().beginTransaction().add(R.id.navigation_drawer_container, drawerFragment).commitNow();
        }
        // Connects the drawer fragment to the DrawerLayout and the toolbar so that it can open
        // from the toolbar.
        drawerFragment.setUp(R.id.navigation_drawer_container, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        // The reminders come from the device calendar: the first start asks for it, and the grant
        // builds them; after that, calendar changes, boots and the monthly refresh rebuild them.
        // The drawer's backups need the storage, asked for with it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // The calendar comes first in the array, so its result lands in grantResults[0], which
            // is the only result onRequestPermissionsResult looks at.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_CALENDAR_REQUEST);
        }

        // A restore's restart (ReschedRestoredAlarmsIntentService) comes once the restored
        // reminders' alarms are set: the list and the widget show them.
        if ("yes".equals(getIntent().getStringExtra("rescheduleAlarms"))) {
            // The extra is the plain string "yes". The refresh reloads the list and redraws the
            // widget with the restored reminders; widgetAction 0 asks only for a refresh.
            refreshAlarmList(this, 0);
        }
    }

    /** The drawer's restore from a picked file (NavigationDrawerAdapter.openFilePicker): the restore service copies it in. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6789 belongs to the drawer's file picker. A cancelled pick, or one without
        // a data URI, does nothing.
        if (requestCode == 6789 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The restore runs in a service rather than on the main thread, and the picked file's
            // URI is passed to it as the intent's data.
            Intent restore = new Intent(this, DatabaseRestoreIntentService.class);
            // Tells the restore service that the backup comes from a file the user picked; the
            // service treats other backup types differently.
            restore.putExtra("backupType", "others");
            restore.setData(data.getData());
            startService(restore);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check covers an interrupted request, which reports an empty results array.
        // Only the calendar grant is checked here; the storage result is not.
        if (requestCode == READ_CALENDAR_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // With calendar access granted, the service builds the reminders from the device
            // calendar for the first time.
            startService(new Intent(this, setUpReminders_withSoFiEntries_intentService.class));
        }
        // The drawer's Backup/Restore row is wired only with the storage: its rows are bound again.
        ((NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_container)).refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so refreshAlarmList reloads this screen's list only while it is in
        // the foreground.
        shownInstance = this;
        // Reloads on each resume, which picks up reminders written by services while the screen
        // was hidden, when shownInstance was null and refreshes skipped it.
        loadAlarms();
    }

    @Override
    protected void onPause() {
        // Cleared before the pause finishes, so no refresh touches a screen that is not showing.
        shownInstance = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closing Realm makes the alarms results and any record the adapter holds unusable.
        // Nothing may read them after this line.
        realm.close();
        super.onDestroy();
    }

    /** The reminders, never the settings and sort/filter marker rows, by the time they ring. */
    private void loadAlarms() {
        // The two marker rows share the table with the reminders and are told apart only by their
        // input text. Every reminder query in this class excludes them in the same way.
        alarms = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .findAllSorted("dateScheduled", Sort.ASCENDING);
        // On the first call from onCreate the adapter does not exist yet, and the constructor
        // receives the results in place of these calls.
        if (alarmListAdapter != null) {
            alarmListAdapter.setAlarms(alarms);
            // Lets the adapter decide whether to show its empty state for the new results, for
            // example after a filter leaves no rows.
            alarmListAdapter.checkEmptyState(alarms);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The dialogs and the popup menu would otherwise be restored without the adapter state
        // behind them. Each one is dismissed and its flag or reference is cleared, so the
        // recreated screen starts clean.
        super.onSaveInstanceState(outState);
        // The list's open dialogs and row menu are dismissed, as the drawer does with its own.
        if (alarmListAdapter.isDeleting()) {
            // The dialog is dismissed first and the delete flag reset next, so that isDeleting
            // reports false after the screen is recreated.
            alarmListAdapter.dismissDeleteDialog();
            alarmListAdapter.resetDeleting();
        }
        if (alarmListAdapter.isPopupMenuOpen()) {
            // After the popup menu is dismissed, its reference is cleared so that isPopupMenuOpen
            // no longer reports it as open.
            alarmListAdapter.dismissPopupMenu();
            alarmListAdapter.clearPopupMenu();
        }
        if (alarmListAdapter.isSkipHelpOpen()) {
            // The skip-help dialog goes the same way as the popup menu: it is dismissed, then
            // forgotten.
            alarmListAdapter.dismissSkipHelp();
            alarmListAdapter.clearSkipHelp();
        }
        if (alarmListAdapter.isPostDismissHelpOpen()) {
            // Post-dismiss help is handled last, in the same dismiss-then-clear order.
            alarmListAdapter.dismissPostDismissHelp();
            alarmListAdapter.clearPostDismissHelp();
        }
    }

    /** NavigationDrawerFragment: the drawer slides over the screen, and the add button fades under it. */
    public void onDrawerSlide(float slideOffset) {
        // slideOffset runs from 0 (closed) to 1 (open). Half open gives an offset of 0.5 and alpha
        // 0.5, and a fully open drawer hides the button at alpha 0.
        findViewById(R.id.button_add_alarm).setAlpha(1 - slideOffset);
    }

    /** The list's footer button does what the add button does. */
    @Override
    public void onFooterClick() {
        // Goes through the add button's own listener, so the footer also clears the kept repeat
        // days before opening a blank dialog.
        findViewById(R.id.button_add_alarm).performClick();
    }

    /** The list's own empty row already says that the sort/filter leaves nothing. */
    @Override
    public void onEmptyState() {
    }

    @Override
    public void onAlarmsRefresh() {
        // The adapter asks for a reload after it changes reminders, and the fresh query brings
        // back the dateScheduled order.
        loadAlarms();
    }

    /** A row menu's delete went through: its row goes. */
    @Override
    public void onAlarmDeleted() {
        // Tells the adapter that its data changed, so the deleted reminder's row is dropped from
        // the list.
        alarmListAdapter.notifyDataChanged();
    }

    /** A row menu's delete was cancelled: its row is drawn again. */
    @Override
    public void onDeleteCancelled(int position) {
        // A row that was swiped is left shifted off screen; rebinding it at its position brings it
        // back into view.
        alarmListAdapter.notifyItemChanged(position);
    }

    /** The editor opened from a row: its repeat days are kept for the dialogs shown after a time or date is picked. */
    @Override
    public void onRepeatDaysSelected(int type, ArrayList<String> selections) {
        // The type is 1 for days of week, 2 for days of month and 3 for months of year, the same
        // numbers withRepeatDays passes.
        advancedRepeatingAlarmType = type;
        // Makes withRepeat non-null from here on, so the time and date pickers that follow keep
        // these days.
        advancedRepeatingAlarms = selections;
    }

    /**
     * The add/edit dialog's repeat days of week, days of month or months of year (type 1, 2 or 3),
     * as the days picker last saved them or the list opened the editor with: the time and date
     * pickers hand the dialog's state back without them, so they go into the dialog shown next.
     */
    private int advancedRepeatingAlarmType;
    /**
     * Null means no kept repeat days. The add button and onSelectionsCleared set it back to null.
     */
    private ArrayList<String> advancedRepeatingAlarms;

    /** Shows the add/edit dialog (a new reminder when state is null) under the next "AddN" tag. */
    private void showAddDialog(Bundle state) {
        // Each show creates a new dialog instance, and the Bundle becomes its arguments for
        // MonthNames to read its fields from.
        MonthNames addAlarmDialog = new MonthNames();
        addAlarmDialog.setArguments(state);
        // The tag is "Add" followed by the adapter's next tag value, so each dialog shown gets its
        // own tag in the fragment manager.
        addAlarmDialog.show(getSupportFragmentManager(), "Add" + AlarmListAdapter.nextFragmentTag(this));
    }

    /** The dialog's state under the keys that MonthNames reads back from its arguments. */
    private static Bundle reminderState(long addedTime, String input, int year, int month, int day, int hour, int minute,
            int statusTabs, int animationStatusBasicRA, int animationStatusAdvancedOptions, int animationStatusAdvancedRA,
            boolean timeSetFlag, boolean untilADateSetFlag, int untilADateTypeAlarmPreviousDateSet, int yearUntilADate,
            int monthUntilADate, int dayUntilADate, int manualRepeatingAlarmCounter, int counterArrayManualRepeatingAlarmUnit,
            int selectedRingtoneType, String selectedRingtoneUri, String selectedRingtonePath, int criticalityLevel,
            String inputCategory, int spinnerCategoryIndex, boolean spinnerOpenStatus, ArrayList<String> listSpinnerItems,
            int maxAlarmVolume, boolean maxAlarmVolumeSwitch, int alarmSnooze, boolean alarmSnoozeSwitch,
            boolean alarmVibrateSwitch, boolean voiceSummarySwitch, int alarmVolumeCrescendo,
            boolean alarmVolumeCrescendoSwitch, int unattendedAlarmsType, int unattendedAlarmsAutoSnoozeLevel,
            int unattendedAlarmsAutoDismissLevel, int preAlertAlarm, boolean preAlertAlarmSwitch,
            int conflictingAlarmsAlert, boolean conflictingAlarmsAlertSwitch) {
        // The keys must match exactly the keys MonthNames reads from its arguments. A renamed key
        // here would make the reopened dialog lose that field without any error.
        Bundle state = new Bundle();
        state.putLong("addedTime", addedTime);
        state.putString("input", input);
        state.putInt("year", year);
        state.putInt("month", month);
        state.putInt("day", day);
        state.putInt("hour", hour);
        state.putInt("minute", minute);
        state.putInt("status_Tabs", statusTabs);
        state.putInt("animationStatus_BasicRA", animationStatusBasicRA);
        state.putInt("animationStatus_AdvancedOptions", animationStatusAdvancedOptions);
        state.putInt("animationStatus_AdvancedRA", animationStatusAdvancedRA);
        state.putBoolean("timeSetFlag", timeSetFlag);
        state.putBoolean("untilADateSetFlag", untilADateSetFlag);
        state.putInt("untilADate_typeAlarm_previousDateSet", untilADateTypeAlarmPreviousDateSet);
        state.putInt("yearUntilADate", yearUntilADate);
        state.putInt("monthUntilADate", monthUntilADate);
        state.putInt("dayUntilADate", dayUntilADate);
        state.putInt("manual_repeating_alarm_counter", manualRepeatingAlarmCounter);
        state.putInt("counter_array_manual_repeating_alarm_unit", counterArrayManualRepeatingAlarmUnit);
        state.putInt("selectedRingtoneType", selectedRingtoneType);
        state.putString("selectedRingtoneUri", selectedRingtoneUri);
        state.putString("selectedRingtonePath", selectedRingtonePath);
        state.putInt("criticalityLevel", criticalityLevel);
        state.putString("inputCategory", inputCategory);
        state.putInt("spinnerCategoryIndex", spinnerCategoryIndex);
        state.putBoolean("spinnerOpenStatus", spinnerOpenStatus);
        state.putStringArrayList("list_spinnerItems", listSpinnerItems);
        state.putInt("maxAlarmVolume", maxAlarmVolume);
        state.putBoolean("maxAlarmVolumeSwitch", maxAlarmVolumeSwitch);
        state.putInt("alarmSnooze", alarmSnooze);
        state.putBoolean("alarmSnoozeSwitch", alarmSnoozeSwitch);
        state.putBoolean("alarmVibrateSwitch", alarmVibrateSwitch);
        state.putBoolean("voiceSummarySwitch", voiceSummarySwitch);
        state.putInt("alarmVolumeCrescendo", alarmVolumeCrescendo);
        state.putBoolean("alarmVolumeCrescendoSwitch", alarmVolumeCrescendoSwitch);
        state.putInt("unattendedAlarmsType", unattendedAlarmsType);
        state.putInt("unattendedAlarms_autoSnoozeLevel", unattendedAlarmsAutoSnoozeLevel);
        state.putInt("unattendedAlarms_autoDismissLevel", unattendedAlarmsAutoDismissLevel);
        state.putInt("preAlertAlarm", preAlertAlarm);
        state.putBoolean("preAlertAlarmSwitch", preAlertAlarmSwitch);
        state.putInt("conflictingAlarmsAlert", conflictingAlarmsAlert);
        state.putBoolean("conflictingAlarmsAlertSwitch", conflictingAlarmsAlertSwitch);
        return state;
    }

    /** The repeat choice, and the repeat days kept for a time or date picked after them. */
    private Bundle withRepeat(Bundle state, String button, int flagRepeatingAlarmType) {
        // These two keys tell the dialog which repeat button is selected and what repeat type is
        // set, and every time, date and days callback adds them.
        state.putString("button", button);
        state.putInt("flag_repeating_alarm_type", flagRepeatingAlarmType);
        // Kept repeat days go in only when there are some. With advancedRepeatingAlarms null, the
        // dialog's time and date picker keys stay absent.
        if (advancedRepeatingAlarms != null) {
            // The type key tells the dialog which of the three lists the kept selections belong
            // to.
            state.putInt("advancedRepeatingAlarmType_timeDatePicker", advancedRepeatingAlarmType);
            state.putStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker", advancedRepeatingAlarms);
        }
        // Returns the Bundle it was given, now with the repeat keys added, so calls can be nested
        // inside showAddDialog.
        return state;
    }

    /** A days picker saved: its choice goes into the dialog, and is kept for the pickers after it. */
    private Bundle withRepeatDays(Bundle state, String button, int flagRepeatingAlarmType, int type,
            String clickedFlagKey, boolean clickedFlag, String listKey, ArrayList<String> selectedList) {
        // The saved picker's days become the kept days first, so the withRepeat call on the next
        // lines copies them straight into this same state.
        advancedRepeatingAlarmType = type;
        // A copy, so changes the picker later makes to its own list do not reach the kept one.
        advancedRepeatingAlarms = new ArrayList<>(selectedList);
        withRepeat(state, button, flagRepeatingAlarmType);
        // The clicked flag and the list go under the picker's own keys, for example
        // "list_days_of_week_clicked" for type 1, next to the shared keys that withRepeat wrote.
        state.putBoolean(clickedFlagKey, clickedFlag);
        state.putStringArrayList(listKey, selectedList);
        return state;
    }

    /** MonthNames: a time was picked. */
    @Override
    public void updateAlarm(long addedTime, String input, int year, int month, int day, int hour, int minute,
            int statusTabs, int animationStatusBasicRA, int animationStatusAdvancedOptions, int animationStatusAdvancedRA,
            String button, int flagRepeatingAlarmType, boolean timeSetFlag, boolean untilADateSetFlag,
            int untilADateTypeAlarmPreviousDateSet, int yearUntilADate, int monthUntilADate, int dayUntilADate,
            int manualRepeatingAlarmCounter, int counterArrayManualRepeatingAlarmUnit, int selectedRingtoneType,
            String selectedRingtoneUri, String selectedRingtonePath, int criticalityLevel, String inputCategory,
            int spinnerCategoryIndex, boolean spinnerOpenStatus, ArrayList<String> listSpinnerItems, int maxAlarmVolume,
            boolean maxAlarmVolumeSwitch, int alarmSnooze, boolean alarmSnoozeSwitch, boolean alarmVibrateSwitch,
            boolean voiceSummarySwitch, int alarmVolumeCrescendo, boolean alarmVolumeCrescendoSwitch,
            int unattendedAlarmsType, int unattendedAlarmsAutoSnoozeLevel, int unattendedAlarmsAutoDismissLevel,
            int preAlertAlarm, boolean preAlertAlarmSwitch, int conflictingAlarmsAlert, boolean conflictingAlarmsAlertSwitch) {
        // Reopens the dialog with all its fields plus the repeat choice, so picking a time keeps
        // everything else the user had entered.
        showAddDialog(withRepeat(reminderState(addedTime, input, year, month, day, hour, minute, statusTabs,
                animationStatusBasicRA, animationStatusAdvancedOptions, animationStatusAdvancedRA, timeSetFlag,
                untilADateSetFlag, untilADateTypeAlarmPreviousDateSet, yearUntilADate, monthUntilADate, dayUntilADate,
                manualRepeatingAlarmCounter, counterArrayManualRepeatingAlarmUnit, selectedRingtoneType,
                selectedRingtoneUri, selectedRingtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex,
                spinnerOpenStatus, listSpinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch,
                alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                unattendedAlarmsType, unattendedAlarmsAutoSnoozeLevel, unattendedAlarmsAutoDismissLevel, preAlertAlarm,
                preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch), button, flagRepeatingAlarmType));
    }

    /** MonthNames: a start date was picked. */
    @Override
    public void onStartDateSet(long addedTime, String input, int year, int month, int day, int hour, int minute,
            int statusTabs, int animationStatusBasicRA, int animationStatusAdvancedOptions, int animationStatusAdvancedRA,
            String button, int flagRepeatingAlarmType, boolean timeSetFlag, boolean dateSetFlag, boolean untilADateSetFlag,
            int untilADateTypeAlarmPreviousDateSet, int yearUntilADate, int monthUntilADate, int dayUntilADate,
            int manualRepeatingAlarmCounter, int counterArrayManualRepeatingAlarmUnit, int selectedRingtoneType,
            String selectedRingtoneUri, String selectedRingtonePath, int criticalityLevel, String inputCategory,
            int spinnerCategoryIndex, boolean spinnerOpenStatus, ArrayList<String> listSpinnerItems, int maxAlarmVolume,
            boolean maxAlarmVolumeSwitch, int alarmSnooze, boolean alarmSnoozeSwitch, boolean alarmVibrateSwitch,
            boolean voiceSummarySwitch, int alarmVolumeCrescendo, boolean alarmVolumeCrescendoSwitch,
            int unattendedAlarmsType, int unattendedAlarmsAutoSnoozeLevel, int unattendedAlarmsAutoDismissLevel,
            int preAlertAlarm, boolean preAlertAlarmSwitch, int conflictingAlarmsAlert, boolean conflictingAlarmsAlertSwitch) {
        // Built like updateAlarm's state, with dateSetFlag added below before the dialog is shown.
        Bundle state = withRepeat(reminderState(addedTime, input, year, month, day, hour, minute, statusTabs,
                animationStatusBasicRA, animationStatusAdvancedOptions, animationStatusAdvancedRA, timeSetFlag,
                untilADateSetFlag, untilADateTypeAlarmPreviousDateSet, yearUntilADate, monthUntilADate, dayUntilADate,
                manualRepeatingAlarmCounter, counterArrayManualRepeatingAlarmUnit, selectedRingtoneType,
                selectedRingtoneUri, selectedRingtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex,
                spinnerOpenStatus, listSpinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch,
                alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                unattendedAlarmsType, unattendedAlarmsAutoSnoozeLevel, unattendedAlarmsAutoDismissLevel, preAlertAlarm,
                preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch), button, flagRepeatingAlarmType);
        // Only the start-date path sets this key, so the dialog can tell that a date was picked
        // and not just a time.
        state.putBoolean("dateSetFlag", dateSetFlag);
        // Shows the dialog again with the date-picker state in place.
        showAddDialog(state);
    }

    /** MonthNames: an until-date was picked. */
    @Override
    public void addEvent(long addedTime, String input, int year, int month, int day, int hour, int minute,
            int statusTabs, int animationStatusBasicRA, int animationStatusAdvancedOptions, int animationStatusAdvancedRA,
            String button, int flagRepeatingAlarmType, boolean timeSetFlag, boolean untilADateSetFlag,
            int untilADateTypeAlarmPreviousDateSet, int yearUntilADate, int monthUntilADate, int dayUntilADate,
            int manualRepeatingAlarmCounter, int counterArrayManualRepeatingAlarmUnit, int selectedRingtoneType,
            String selectedRingtoneUri, String selectedRingtonePath, int criticalityLevel, String inputCategory,
            int spinnerCategoryIndex, boolean spinnerOpenStatus, ArrayList<String> listSpinnerItems, int maxAlarmVolume,
            boolean maxAlarmVolumeSwitch, int alarmSnooze, boolean alarmSnoozeSwitch, boolean alarmVibrateSwitch,
            boolean voiceSummarySwitch, int alarmVolumeCrescendo, boolean alarmVolumeCrescendoSwitch,
            int unattendedAlarmsType, int unattendedAlarmsAutoSnoozeLevel, int unattendedAlarmsAutoDismissLevel,
            int preAlertAlarm, boolean preAlertAlarmSwitch, int conflictingAlarmsAlert, boolean conflictingAlarmsAlertSwitch) {
        // An until-date pick carries the same fields as a time pick, the until-date ones included,
        // so it reuses updateAlarm's rebuild and the dialog sees no difference.
        updateAlarm(addedTime, input, year, month, day, hour, minute, statusTabs, animationStatusBasicRA,
                animationStatusAdvancedOptions, animationStatusAdvancedRA, button, flagRepeatingAlarmType, timeSetFlag,
                untilADateSetFlag, untilADateTypeAlarmPreviousDateSet, yearUntilADate, monthUntilADate, dayUntilADate,
                manualRepeatingAlarmCounter, counterArrayManualRepeatingAlarmUnit, selectedRingtoneType,
                selectedRingtoneUri, selectedRingtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex,
                spinnerOpenStatus, listSpinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch,
                alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                unattendedAlarmsType, unattendedAlarmsAutoSnoozeLevel, unattendedAlarmsAutoDismissLevel, preAlertAlarm,
                preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);
    }

    /** MonthNames: a basic or manual repeat replaced the repeat days. */
    @Override
    public void onSelectionsCleared() {
        // Once a basic or manual repeat replaces the days, nothing is left to carry, so later time
        // and date picks add no repeat-day keys.
        advancedRepeatingAlarms = null;
    }

    /** MonthNames.DaysOfWeekDialog saved. */
    @Override
    public void onDaysOfWeekSet(long addedTime, String input, int year, int month, int day, int hour, int minute,
            int statusTabs, int animationStatusBasicRA, int animationStatusAdvancedOptions, int animationStatusAdvancedRA,
            String button, int flagRepeatingAlarmType, boolean clickedFlag, ArrayList<String> selectedList,
            boolean timeSetFlag, boolean untilADateSetFlag, int untilADateTypeAlarmPreviousDateSet, int yearUntilADate,
            int monthUntilADate, int dayUntilADate, int manualRepeatingAlarmCounter, int counterArrayManualRepeatingAlarmUnit,
            int selectedRingtoneType, String selectedRingtoneUri, String selectedRingtonePath, int criticalityLevel,
            String inputCategory, int spinnerCategoryIndex, boolean spinnerOpenStatus, ArrayList<String> listSpinnerItems,
            int maxAlarmVolume, boolean maxAlarmVolumeSwitch, int alarmSnooze, boolean alarmSnoozeSwitch,
            boolean alarmVibrateSwitch, boolean voiceSummarySwitch, int alarmVolumeCrescendo,
            boolean alarmVolumeCrescendoSwitch, int unattendedAlarmsType, int unattendedAlarmsAutoSnoozeLevel,
            int unattendedAlarmsAutoDismissLevel, int preAlertAlarm, boolean preAlertAlarmSwitch,
            int conflictingAlarmsAlert, boolean conflictingAlarmsAlertSwitch) {
        // Type 1, days of week, with its own flag and list keys. The other fields are rebuilt just
        // as for a time pick.
        showAddDialog(withRepeatDays(reminderState(addedTime, input, year, month, day, hour, minute, statusTabs,
                animationStatusBasicRA, animationStatusAdvancedOptions, animationStatusAdvancedRA, timeSetFlag,
                untilADateSetFlag, untilADateTypeAlarmPreviousDateSet, yearUntilADate, monthUntilADate, dayUntilADate,
                manualRepeatingAlarmCounter, counterArrayManualRepeatingAlarmUnit, selectedRingtoneType,
                selectedRingtoneUri, selectedRingtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex,
                spinnerOpenStatus, listSpinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch,
                alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                unattendedAlarmsType, unattendedAlarmsAutoSnoozeLevel, unattendedAlarmsAutoDismissLevel, preAlertAlarm,
                preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch), button, flagRepeatingAlarmType,
                1, "days_of_week_clicked_flag", clickedFlag, "list_days_of_week_clicked", selectedList));
    }

    /** MonthNames.DaysOfMonthDialog saved. */
    @Override
    public void onDaysOfMonthSaved(long addedTime, String input, int year, int month, int day, int hour, int minute,
            int statusTabs, int animationStatusBasicRA, int animationStatusAdvancedOptions, int animationStatusAdvancedRA,
            String button, int flagRepeatingAlarmType, boolean clickedFlag, ArrayList<String> selectedList,
            boolean timeSetFlag, boolean untilADateSetFlag, int untilADateTypeAlarmPreviousDateSet, int yearUntilADate,
            int monthUntilADate, int dayUntilADate, int manualRepeatingAlarmCounter, int counterArrayManualRepeatingAlarmUnit,
            int selectedRingtoneType, String selectedRingtoneUri, String selectedRingtonePath, int criticalityLevel,
            String inputCategory, int spinnerCategoryIndex, boolean spinnerOpenStatus, ArrayList<String> listSpinnerItems,
            int maxAlarmVolume, boolean maxAlarmVolumeSwitch, int alarmSnooze, boolean alarmSnoozeSwitch,
            boolean alarmVibrateSwitch, boolean voiceSummarySwitch, int alarmVolumeCrescendo,
            boolean alarmVolumeCrescendoSwitch, int unattendedAlarmsType, int unattendedAlarmsAutoSnoozeLevel,
            int unattendedAlarmsAutoDismissLevel, int preAlertAlarm, boolean preAlertAlarmSwitch,
            int conflictingAlarmsAlert, boolean conflictingAlarmsAlertSwitch) {
        // Type 2, days of month. It runs the same path as the days-of-week save, under the
        // month-day keys.
        showAddDialog(withRepeatDays(reminderState(addedTime, input, year, month, day, hour, minute, statusTabs,
                animationStatusBasicRA, animationStatusAdvancedOptions, animationStatusAdvancedRA, timeSetFlag,
                untilADateSetFlag, untilADateTypeAlarmPreviousDateSet, yearUntilADate, monthUntilADate, dayUntilADate,
                manualRepeatingAlarmCounter, counterArrayManualRepeatingAlarmUnit, selectedRingtoneType,
                selectedRingtoneUri, selectedRingtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex,
                spinnerOpenStatus, listSpinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch,
                alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                unattendedAlarmsType, unattendedAlarmsAutoSnoozeLevel, unattendedAlarmsAutoDismissLevel, preAlertAlarm,
                preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch), button, flagRepeatingAlarmType,
                2, "days_of_month_clicked_flag", clickedFlag, "list_days_of_month_clicked", selectedList));
    }

    /** MonthNames.MonthsOfYearDialog saved. */
    @Override
    public void onSave(long addedTime, String input, int year, int month, int day, int hour, int minute,
            int statusTabs, int animationStatusBasicRA, int animationStatusAdvancedOptions, int animationStatusAdvancedRA,
            String button, int flagRepeatingAlarmType, boolean clickedFlag, ArrayList<String> selectedList,
            boolean timeSetFlag, boolean untilADateSetFlag, int untilADateTypeAlarmPreviousDateSet, int yearUntilADate,
            int monthUntilADate, int dayUntilADate, int manualRepeatingAlarmCounter, int counterArrayManualRepeatingAlarmUnit,
            int selectedRingtoneType, String selectedRingtoneUri, String selectedRingtonePath, int criticalityLevel,
            String inputCategory, int spinnerCategoryIndex, boolean spinnerOpenStatus, ArrayList<String> listSpinnerItems,
            int maxAlarmVolume, boolean maxAlarmVolumeSwitch, int alarmSnooze, boolean alarmSnoozeSwitch,
            boolean alarmVibrateSwitch, boolean voiceSummarySwitch, int alarmVolumeCrescendo,
            boolean alarmVolumeCrescendoSwitch, int unattendedAlarmsType, int unattendedAlarmsAutoSnoozeLevel,
            int unattendedAlarmsAutoDismissLevel, int preAlertAlarm, boolean preAlertAlarmSwitch,
            int conflictingAlarmsAlert, boolean conflictingAlarmsAlertSwitch) {
        // Type 3, months of year, under its own keys. It is the last of the three days pickers.
        showAddDialog(withRepeatDays(reminderState(addedTime, input, year, month, day, hour, minute, statusTabs,
                animationStatusBasicRA, animationStatusAdvancedOptions, animationStatusAdvancedRA, timeSetFlag,
                untilADateSetFlag, untilADateTypeAlarmPreviousDateSet, yearUntilADate, monthUntilADate, dayUntilADate,
                manualRepeatingAlarmCounter, counterArrayManualRepeatingAlarmUnit, selectedRingtoneType,
                selectedRingtoneUri, selectedRingtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex,
                spinnerOpenStatus, listSpinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch,
                alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                unattendedAlarmsType, unattendedAlarmsAutoSnoozeLevel, unattendedAlarmsAutoDismissLevel, preAlertAlarm,
                preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch), button, flagRepeatingAlarmType,
                3, "months_of_year_clicked_flag", clickedFlag, "list_months_of_year_clicked", selectedList));
    }

    /** MonthNames.MonthsOfYearDialog cancelled: the dialog comes back without a repeat. */
    @Override
    public void onCancel(long addedTime, String input, int year, int month, int day, int hour, int minute,
            int statusTabs, int animationStatusBasicRA, int animationStatusAdvancedOptions, int animationStatusAdvancedRA,
            boolean timeSetFlag, boolean untilADateSetFlag, int untilADateTypeAlarmPreviousDateSet, int yearUntilADate,
            int monthUntilADate, int dayUntilADate, int manualRepeatingAlarmCounter, int counterArrayManualRepeatingAlarmUnit,
            int selectedRingtoneType, String selectedRingtoneUri, String selectedRingtonePath, int criticalityLevel,
            String inputCategory, int spinnerCategoryIndex, boolean spinnerOpenStatus, ArrayList<String> listSpinnerItems,
            int maxAlarmVolume, boolean maxAlarmVolumeSwitch, int alarmSnooze, boolean alarmSnoozeSwitch,
            boolean alarmVibrateSwitch, boolean voiceSummarySwitch, int alarmVolumeCrescendo,
            boolean alarmVolumeCrescendoSwitch, int unattendedAlarmsType, int unattendedAlarmsAutoSnoozeLevel,
            int unattendedAlarmsAutoDismissLevel, int preAlertAlarm, boolean preAlertAlarmSwitch,
            int conflictingAlarmsAlert, boolean conflictingAlarmsAlertSwitch) {
        // No withRepeat call here, so the state has no button, repeat type or kept days keys, and
        // the dialog opens without a repeat choice.
        showAddDialog(reminderState(addedTime, input, year, month, day, hour, minute, statusTabs,
                animationStatusBasicRA, animationStatusAdvancedOptions, animationStatusAdvancedRA, timeSetFlag,
                untilADateSetFlag, untilADateTypeAlarmPreviousDateSet, yearUntilADate, monthUntilADate, dayUntilADate,
                manualRepeatingAlarmCounter, counterArrayManualRepeatingAlarmUnit, selectedRingtoneType,
                selectedRingtoneUri, selectedRingtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex,
                spinnerOpenStatus, listSpinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch,
                alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                unattendedAlarmsType, unattendedAlarmsAutoSnoozeLevel, unattendedAlarmsAutoDismissLevel, preAlertAlarm,
                preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch));
    }

    /** MonthNames.DaysOfMonthDialog cancelled. */
    @Override
    public void onDaysOfMonthCancelled(long addedTime, String input, int year, int month, int day, int hour, int minute,
            int statusTabs, int animationStatusBasicRA, int animationStatusAdvancedOptions, int animationStatusAdvancedRA,
            boolean timeSetFlag, boolean untilADateSetFlag, int untilADateTypeAlarmPreviousDateSet, int yearUntilADate,
            int monthUntilADate, int dayUntilADate, int manualRepeatingAlarmCounter, int counterArrayManualRepeatingAlarmUnit,
            int selectedRingtoneType, String selectedRingtoneUri, String selectedRingtonePath, int criticalityLevel,
            String inputCategory, int spinnerCategoryIndex, boolean spinnerOpenStatus, ArrayList<String> listSpinnerItems,
            int maxAlarmVolume, boolean maxAlarmVolumeSwitch, int alarmSnooze, boolean alarmSnoozeSwitch,
            boolean alarmVibrateSwitch, boolean voiceSummarySwitch, int alarmVolumeCrescendo,
            boolean alarmVolumeCrescendoSwitch, int unattendedAlarmsType, int unattendedAlarmsAutoSnoozeLevel,
            int unattendedAlarmsAutoDismissLevel, int preAlertAlarm, boolean preAlertAlarmSwitch,
            int conflictingAlarmsAlert, boolean conflictingAlarmsAlertSwitch) {
        // A cancelled days-of-month picker rebuilds the dialog just as a cancelled months picker
        // does, through onCancel.
        onCancel(addedTime, input, year, month, day, hour, minute, statusTabs, animationStatusBasicRA,
                animationStatusAdvancedOptions, animationStatusAdvancedRA, timeSetFlag, untilADateSetFlag,
                untilADateTypeAlarmPreviousDateSet, yearUntilADate, monthUntilADate, dayUntilADate,
                manualRepeatingAlarmCounter, counterArrayManualRepeatingAlarmUnit, selectedRingtoneType,
                selectedRingtoneUri, selectedRingtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex,
                spinnerOpenStatus, listSpinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch,
                alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                unattendedAlarmsType, unattendedAlarmsAutoSnoozeLevel, unattendedAlarmsAutoDismissLevel, preAlertAlarm,
                preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);
    }

    /** MonthNames.DaysOfWeekDialog cancelled. */
    @Override
    public void onRepeatCancelled(long addedTime, String input, int year, int month, int day, int hour, int minute,
            int statusTabs, int animationStatusBasicRA, int animationStatusAdvancedOptions, int animationStatusAdvancedRA,
            boolean timeSetFlag, boolean untilADateSetFlag, int untilADateTypeAlarmPreviousDateSet, int yearUntilADate,
            int monthUntilADate, int dayUntilADate, int manualRepeatingAlarmCounter, int counterArrayManualRepeatingAlarmUnit,
            int selectedRingtoneType, String selectedRingtoneUri, String selectedRingtonePath, int criticalityLevel,
            String inputCategory, int spinnerCategoryIndex, boolean spinnerOpenStatus, ArrayList<String> listSpinnerItems,
            int maxAlarmVolume, boolean maxAlarmVolumeSwitch, int alarmSnooze, boolean alarmSnoozeSwitch,
            boolean alarmVibrateSwitch, boolean voiceSummarySwitch, int alarmVolumeCrescendo,
            boolean alarmVolumeCrescendoSwitch, int unattendedAlarmsType, int unattendedAlarmsAutoSnoozeLevel,
            int unattendedAlarmsAutoDismissLevel, int preAlertAlarm, boolean preAlertAlarmSwitch,
            int conflictingAlarmsAlert, boolean conflictingAlarmsAlertSwitch) {
        // A cancelled days-of-week picker rebuilds the dialog the same way as the other two
        // cancels.
        onCancel(addedTime, input, year, month, day, hour, minute, statusTabs, animationStatusBasicRA,
                animationStatusAdvancedOptions, animationStatusAdvancedRA, timeSetFlag, untilADateSetFlag,
                untilADateTypeAlarmPreviousDateSet, yearUntilADate, monthUntilADate, dayUntilADate,
                manualRepeatingAlarmCounter, counterArrayManualRepeatingAlarmUnit, selectedRingtoneType,
                selectedRingtoneUri, selectedRingtonePath, criticalityLevel, inputCategory, spinnerCategoryIndex,
                spinnerOpenStatus, listSpinnerItems, maxAlarmVolume, maxAlarmVolumeSwitch, alarmSnooze, alarmSnoozeSwitch,
                alarmVibrateSwitch, voiceSummarySwitch, alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                unattendedAlarmsType, unattendedAlarmsAutoSnoozeLevel, unattendedAlarmsAutoDismissLevel, preAlertAlarm,
                preAlertAlarmSwitch, conflictingAlarmsAlert, conflictingAlarmsAlertSwitch);
    }

    /**
     * Called after a reminder is written, from any thread: the list reloads if the screen is
     * showing (else it reloads when it shows).
     */
    public static void refreshAlarmList(Context context, int widgetAction) {
        // Posting to the main looper makes this callable from service threads. The list's Realm
        // was opened on the main thread, so loadAlarms has to run there too.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no screen resumed there is nothing to reload here, because onResume reloads
                // when the screen next shows.
                if (shownInstance != null) {
                    shownInstance.loadAlarms();
                }
                // Each refresh also redraws the widget with action 0, a plain refresh, so the
                // widget reflects the same change.
                handleWidgetAction(context, 0);
            }
        });
    }

    /**
     * The home-screen widget (Widgets/AlarmWidgetProvider): 0 refresh, 1 previous, 2 next, 3 skip
     * next, 4 mark as done. It shows one upcoming reminder at a time, without the criticalities and
     * categories that WidgetActivity excludes; it is called from the widget's broadcasts and from
     * refreshAlarmList, so it works with no screen open.
     */
    public static void handleWidgetAction(Context context, int widgetAction) {
        // Finds every placed instance of this app's widget. All of them get the same views at the
        // end.
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(context, AlarmWidgetProvider.class));
        if (widgetIds.length == 0) {
            // With no widget on the home screen, it returns before opening Realm or touching the
            // stored position.
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Realm realm = Realm.getDefaultInstance();
        List<AlarmRecord> upcoming = widgetAlarms(realm);
        // Clamps the stored position to the current list. With 3 reminders and a stored 5, min(5,
        // 2) gives 2. With none, min(x, -1) is -1, and max(0, -1) gives 0.
        int position = Math.max(0, Math.min(preferences.getInt("widget_position", 0), upcoming.size() - 1));

        // Previous and next stop at the ends of the list instead of wrapping, so on the first item
        // a previous press keeps position 0.
        if (widgetAction == 1 && position > 0) {
            position--;
        } else if (widgetAction == 2 && position < upcoming.size() - 1) {
            position++;
        } else if (widgetAction == 3 && !upcoming.isEmpty() && upcoming.get(position).getRepeatType() != null) {
            AlarmListAdapter.skipToNext(context, upcoming.get(position));
            upcoming = widgetAlarms(realm);
            // Clamped again against the new list, as the skipped reminder may have dropped out of
            // the upcoming set.
            position = Math.max(0, Math.min(position, upcoming.size() - 1));
        } else if (widgetAction == 4 && !upcoming.isEmpty()) {
            // As the row's switch does when it is turned off
            AlarmRecord done = upcoming.get(position);
            // Both the main alarm and the pre-alert alarm are cancelled by their ids before the
            // reminder is marked done, so neither rings afterwards.
            AlarmScheduler.cancelAlarm(context, done.getAlarmId());
            AlarmScheduler.cancelAlarm(context, done.getPreAlertAlarmId());
            // Marks the reminder completed by its added time, and widgetAlarms then leaves it out
            // because it skips completed rows.
            SystemRebootReceiver.markCompleted(done.getAddedTime(), context);
            upcoming = widgetAlarms(realm);
            // After the done reminder leaves the list, the same index shows the next one, or the
            // new last one if it was the end.
            position = Math.max(0, Math.min(position, upcoming.size() - 1));
        }
        // Saves the position for the next broadcast, which clamps it again before use.
        preferences.edit().putInt("widget_position", position).apply();

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.alarm_widget);
        // An empty list shows 0/0 and a fixed message, so the widget never indexes into an empty
        // list.
        if (upcoming.isEmpty()) {
            views.setTextViewText(R.id.textView_widget_position, "0/0");
            views.setTextViewText(R.id.textView_widget_time, "");
            views.setTextViewText(R.id.textView_widget_title, "No upcoming reminders");
            views.setTextViewText(R.id.textView_widget_category, "");
        } else {
            AlarmRecord shown = upcoming.get(position);
            // The counter is 1-based: position 0 of 4 shows as 1/4.
            views.setTextViewText(R.id.textView_widget_position, (position + 1) + "/" + upcoming.size());
            // Uses the "EEE dd MMM, hh:mm a" pattern, a short weekday and a 12-hour clock with
            // AM/PM, in the device's default locale.
            views.setTextViewText(R.id.textView_widget_time, new SimpleDateFormat("EEE dd MMM, hh:mm a").format(shown.getDateScheduled()));
            views.setTextViewText(R.id.textView_widget_title, shown.getInput());
            views.setTextViewText(R.id.textView_widget_category, shown.getCategory());
        }
        // Closed only after the shown record's fields are read, because Realm objects cannot be
        // read once their instance is closed.
        realm.close();

        // The actions that AlarmWidgetProvider.onReceive tells apart
        String[] actions = {"refresh_onClick", "prev_onClick", "next_onClick", "skip_next", "mark_as_done", "play_speech"};
        // Buttons match actions by index, so both arrays must keep the same order and length. The
        // sixth pair is the play button with "play_speech".
        int[] buttons = {R.id.button_widget_refresh, R.id.button_widget_previous, R.id.button_widget_next,
                R.id.button_widget_skip_next, R.id.button_widget_mark_done, R.id.button_widget_play};
        // The loop index doubles as each broadcast's request code. FLAG_UPDATE_CURRENT makes a
        // redraw reuse a matching PendingIntent and update its extras.
        for (int i = 0; i < actions.length; i++) {
            Intent intent = new Intent(context, AlarmWidgetProvider.class).setAction(actions[i]);
            views.setOnClickPendingIntent(buttons[i], PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // The settings button opens WidgetActivity, where the excluded criticalities and
        // categories are chosen.
        views.setOnClickPendingIntent(R.id.button_widget_settings,
                PendingIntent.getActivity(context, 0, new Intent(context, WidgetActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // One update pushes the same views to every widget id found above.
        widgetManager.updateAppWidget(widgetIds, views);
    }

    /** The upcoming reminders by time, less WidgetActivity's excluded criticalities and categories. */
    private static List<AlarmRecord> widgetAlarms(Realm realm) {
        // The excluded lists are stored on the settings marker row, which WidgetActivity writes
        // to.
        AlarmRecord settingsRow = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        String criticalities = settingsRow.getExcludedCriticalities();
        String categories = settingsRow.getExcludedCategories();
        // Both lists are stored comma-separated. Null or empty gives an empty list, because
        // "".split(",") would return one empty string, and that would exclude reminders whose
        // category is empty.
        List<String> excludedCriticalities = criticalities == null || criticalities.isEmpty() ? new ArrayList<String>() : Arrays.asList(criticalities.split(","));
        List<String> excludedCategories = categories == null || categories.isEmpty() ? new ArrayList<String>() : Arrays.asList(categories.split(","));

        // The excluded lists can only be applied in Java, so the rows are filtered here, after the
        // query.
        List<AlarmRecord> upcoming = new ArrayList<>();
        // Keeps reminders that are not completed, not dismissed by vacation mode and scheduled at
        // or after now, sorted so the soonest comes first.
        for (AlarmRecord alarm : realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", 1)
                .notEqualTo("dismissed_vacationMode", 1)
                .greaterThanOrEqualTo("dateScheduled", System.currentTimeMillis())
                .findAllSorted("dateScheduled", Sort.ASCENDING)) {
            // Criticality levels as the list shows them: 1 low, 2 critical, any other normal
            String criticality = alarm.getCriticalityLevel() == 1 ? "Low" : alarm.getCriticalityLevel() == 2 ? "High" : "Normal";
            // A reminder is kept only when neither its criticality name nor its category is on an
            // excluded list.
            if (!excludedCriticalities.contains(criticality) && !excludedCategories.contains(alarm.getCategory())) {
                upcoming.add(alarm);
            }
        }
        // Returns a plain list whose index order matches the stored widget position.
        return upcoming;
    }

    /** External storage is mounted, and writable when that is asked for. */
    public static boolean isStorageAvailable(boolean writable) {
        // Reads the current mount state of the primary external storage.
        String state = Environment.getExternalStorageState();
        // When writing is needed, only MEDIA_MOUNTED counts. When reading is enough, a read-only
        // mount counts too.
        return Environment.MEDIA_MOUNTED.equals(state)
                || (!writable && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        // Pixel sizes for the current configuration, so width and height switch places when the
        // device is rotated.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Index 0 holds the width and index 1 the height.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The device's time zone has daylight saving time. */
    public static boolean usesDaylightTime(Context context) {
        // Says whether the default zone ever observes daylight time, not whether it is observed
        // right now.
        return TimeZone.getDefault().useDaylightTime();
    }

    /** Daylight saving time is in force now. */
    public static boolean updateDstStatus(Context context) {
        // Checks the current instant in the default zone, so the answer changes across a
        // transition.
        return TimeZone.getDefault().inDaylightTime(new Date());
    }

    /** The user is in the European Economic Area, by the SIM's country, else the network's, else the locale's. */
    public static boolean isEeaUser(Context context) {
        // Devices without telephony can return null here. Country then starts as an empty string
        // and falls back to the locale.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? "" : telephony.getSimCountryIso();
        if ((country == null || country.isEmpty()) && telephony != null) {
            // The network's country is used only when the SIM gives none.
            country = telephony.getNetworkCountryIso();
        }
        if (country == null || country.isEmpty()) {
            // The last fallback is the locale's country, which may itself be empty, and an empty
            // country is not in the list.
            country = Locale.getDefault().getCountry();
        }
        // The SIM and network give lowercase codes, while the locale gives uppercase, for example
        // "DE". Lowercasing with Locale.US turns it into "de" with no locale-specific case rules.
        return EEA_COUNTRIES.contains(country.toLowerCase(Locale.US));
    }

    /** The free trial has lapsed (AlarmTriggeredActivity.isTrialActive works it out and stores it). */
    public static boolean isTrialOver() {
        // Inverts isTrialActive. That call can also store the lapse and start the restriction
        // service for a free user, so this is more than a read.
        return !AlarmTriggeredActivity.isTrialActive(appContext);
    }
}
