/*
 * Builds the navigation drawer list and carries out every action its rows trigger: opening
 * screens, toggling vacation mode, and creating, listing, sharing, deleting and restoring backups,
 * plus several help dialogs. bindRowHolder recognises special rows by their displayed title and
 * wires the vacation switch or the backup and restore buttons, while NavigationRowHolder.onClick
 * routes plain rows by list position. Vacation state lives in the settings record and is mirrored
 * in vacationModeOn. Premium access is read from the flag_active_subscription preference at each
 * decision. Each dialog keeps its instance and an open flag, exposed through getters.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.AlarmTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.ContactAppDeveloperActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.FilterCalendarsActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.FilterCalendarsActivity_locked;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.SettingsActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.SettingsActivity_initial;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.ShareAppActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiver_setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.DatabaseRestoreIntentService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.service_cancelAllFuturePendingIntents;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing.BillingInventory;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing.BillingPurchase;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing.BillingReceiver;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing.BillingResult;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.billing.ReminderStore;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

    /**
     * Uses the raw RecyclerView.Adapter type, so onCreateViewHolder and onBindViewHolder deal in
     * plain ViewHolder and the bind step casts back to NavigationRowHolder; that cast holds
     * because createRowHolder is the only place holders are made.
     */
    public class NavigationDrawerAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    /**
     * Drawer entries in display order; the constructor replaces this empty list with the caller's
     * list by reference, so the positions switched on in NavigationRowHolder.onClick follow that
     * list's order and any change to it must keep the two in step.
     */
    private ArrayList<DrawerItem> rowItems = new ArrayList<DrawerItem>();
    /**
     * Used for inflation, resources, preferences and starting components; the casts to
     * MainActivity in the touch listener, orientation locking and the
     * file picker mean it must be that activity at runtime, or those paths throw
     * ClassCastException.
     */
    private Context context;
    private AlertDialog vacationModeDialog, backupDialog, backupInfoDialog, backupsHelpDialog,
            restoreHelpDialog, cloudRestoreHelpDialog;
    private android.app.AlertDialog backupListDialog, restoreScreenDialog,
            defaultLocationDialog;
    /**
     * Each open flag is set when its dialog is shown and cleared only in that dialog's button
     * handler, so the flags describe what the adapter opened and the getters below hand them, with
     * the dialog instances, to callers.
     */
    private boolean vacationDialogOpen, defaultLocationDialogOpen, backupInfoDialogOpen,
            backupListDialogOpen, restoreScreenOpen, defaultLocationOpen, backupsHelpOpen,
            deviceRestoreDialogOpen, cloudRestoreDialogOpen;
    /**
     * Overwritten on every bind with the views of the row just bound, so after a pass over the
     * list they refer to the last row bound rather than to any particular drawer entry.
     */
    LinearLayout rowLayout, backupRowLayout;
    TextView rowTitle;

    /**
     * Mirror of the settings record's vacation mode value, where non-zero means on; loaded in
     * setupVacationRow, updated by the switch listener on each accepted change, and read by the
     * touch listener to pick which toast to show.
     */
    boolean vacationModeOn;

    boolean backupInProgress = false;
    boolean restoreInProgress = false;

    /**
     * Keep each vacation toast to once per state: showing one sets its own flag and clears the
     * other, so a further touch shows a toast again only after the state has flipped.
     */
    boolean offToastShown = false;
    boolean onToastShown = false;

    ReminderStore billingHelper;
    boolean purchaseChecked = false;
    private boolean permissionDenied = false;
    boolean trialLapsed = false;
    /**
     * Cached copy of the flag_active_subscription preference; every decision that uses it re-reads
     * the preference first instead of trusting an earlier value.
     */
    boolean subscriptionActive = false;
    boolean trialPurchased = false;
    /**
     * Set by inventoryListener: the trial product id when a valid purchase of it is found,
     * otherwise the empty string, with trialPurchased set in the same branch.
     */
    String productSku = "";
    String pendingBackupName = "";
    String pendingRestoreName = "";

    private BillingReceiver.BillingListener purchaseListener
            = new BillingReceiver.BillingListener() {
        @Override
        public void onReceived() {

        }
    };
    /**
     * Receives the inventory query outcome; returns early when billingHelper is null or the query
     * failed, then looks up the one fixed product id and sets productSku and trialPurchased
     * together in each branch, so within this listener the two always describe the same result,
     * which is stored in the flag_active_subscription preference.
     */
    private ReminderStore.BillingInventoryListener inventoryListener =
            new ReminderStore.BillingInventoryListener() {
                @Override
                public void onQueryInventoryFinished(BillingResult reply, BillingInventory inv) {
                    if (billingHelper == null) return;
                    if (reply.isFailure()) {
                        Log.d("IAB error : ", "Failed to query inventory: " + reply);
                        return;
                    }
                    Log.d("Query inventory : ", "was successful.");
                    BillingPurchase purchase =
                            inv.getPurchase("cal_events_in_app_product_trial_period");
                    // A purchase counts only when it is present and isValid() returns true; a null
                    // lookup and an invalid purchase both reset the fields to the not-purchased
                    // state.
                    if (purchase != null && purchase.isValid()) {
                        productSku = "cal_events_in_app_product_trial_period";
                        trialPurchased = true;
                    } else {
                        productSku = "";
                        trialPurchased = false;
                    }
                    // Stored where every lock reads the subscription
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putBoolean("flag_active_subscription", trialPurchased).apply();
                }
            };

    //ACTIONS BACKUPS
    public class DefaultFileRowHolder {
        TextView fileNameView;
        ImageButton deleteButton, shareButton;
    }

    /**
     * Lists backup file names in the restore-from-device dialog; each row can delete or share its
     * file, while a tap on the row itself is handled by the item click listener set in
     * showDefaultLocationBackups.
     */
    private class DefaultFileAdapter extends ArrayAdapter<String> {
        private List<String> rows;
        private int layoutId;
        private ListView listView;

        /**
         * Passes the same list object to ArrayAdapter and keeps it as rows, so removing from rows
         * in the delete handler changes what getItem and getCount see, and the caller's fileNames
         * list shrinks with it.
         */
        public DefaultFileAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            this.rows = objects;
            this.layoutId = resource;
            this.listView = listView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DefaultFileRowHolder holder;
            final View view;

            // Inflate and cache child views only for a fresh row; a recycled view already carries
            // its holder as its tag, which is read back below in both cases.
            if(convertView == null) {
                view = LayoutInflater.from(context).inflate(layoutId, parent, false);
                holder = new DefaultFileRowHolder();

                holder.fileNameView = (TextView)view.findViewById(R.id.textView_fileName);
                holder.deleteButton = (ImageButton)view.findViewById(R.id.imageButton_deleteFile);
                holder.shareButton = (ImageButton)view.findViewById(R.id.imageButton_shareFile);
                view.setTag(holder);
            }
            else {
                view = convertView;
            }

            holder = (DefaultFileRowHolder)view.getTag();
            // getItem(position) and rows.get(position) read the same list, so the name shown and
            // the file the buttons act on always match.
            holder.fileNameView.setText(getItem(position));
            AlarmListAdapter.setBoldFonts(getContext(), holder.fileNameView);
            // The listener captures the position from this bind; after a delete,
            // notifyDataSetChanged rebinds the visible rows and replaces their listeners, so later
            // rows act on their new positions rather than on stale ones.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fileName = rows.get(position);
                    // Files are resolved by name inside the fixed backup directory under external
                    // storage, the same directory createBackup writes to; the list itself holds
                    // names only, not paths.
                    File calringerDirectory = new File(Environment.getExternalStorageDirectory(), "CalRinger  - Reminders for Google Calendar events Backups");
                    File file = new File(calringerDirectory, fileName);
                    file.delete();
                    rows.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(getContext(), "Backup file deleted - " + fileName, Toast.LENGTH_SHORT).show();
                }
            });

            // Shares through this adapter's own shareBackup, which builds a send intent for the
            // file.
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fileName = rows.get(position);
                    File calringerDirectory = new File(Environment.getExternalStorageDirectory(), "CalRinger  - Reminders for Google Calendar events Backups");
                    File file = new File(calringerDirectory, fileName);
                    shareBackup(file);
                }
            });
            return view;
        }
    }

    public class BackupFileRowHolder {
        TextView fileNameView;
        ImageButton deleteButton, shareButton;
    }

    /**
     * Same row behaviour as DefaultFileAdapter, used in the list shown right after a backup is
     * created.
     */
    private class BackupFileAdapter extends ArrayAdapter<String> {
        private List<String> rows;
        private int layoutId;
        private ListView listView;

        public BackupFileAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            this.rows = objects;
            this.layoutId = resource;
            this.listView = listView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BackupFileRowHolder holder;
            final View view;

            if(convertView == null) {
                view = LayoutInflater.from(context).inflate(layoutId, parent, false);
                holder = new BackupFileRowHolder();

                holder.fileNameView = (TextView)view.findViewById(R.id.textView_fileName);
                holder.deleteButton = (ImageButton)view.findViewById(R.id.imageButton_deleteFile);
                holder.shareButton = (ImageButton)view.findViewById(R.id.imageButton_shareFile);
                view.setTag(holder);
            }
            else {
                view = convertView;
            }

            // The holder always comes from the tag, whether the view was just inflated or
            // recycled, so both paths below bind identically.
            holder = (BackupFileRowHolder)view.getTag();
            holder.fileNameView.setText(getItem(position));
            AlarmListAdapter.setBoldFonts(getContext(), holder.fileNameView);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fileName = rows.get(position);
                    File calringerDirectory = new File(Environment.getExternalStorageDirectory(), "CalRinger  - Reminders for Google Calendar events Backups");
                    File file = new File(calringerDirectory, fileName);
                    file.delete();
                    rows.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(getContext(), "Backup file deleted - " + fileName, Toast.LENGTH_SHORT).show();
                }
            });

            // Shares through shareBackup, like DefaultFileAdapter.
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fileName = rows.get(position);
                    File calringerDirectory = new File(Environment.getExternalStorageDirectory(), "CalRinger  - Reminders for Google Calendar events Backups");
                    File file = new File(calringerDirectory, fileName);
                    shareBackup(file);
                }
            });
            return view;
        }
    }

    /**
     * Writes a copy of the data to a new timestamped file in the backup directory, then opens the
     * backup list so the new file shows up there. The directory is created first because the write
     * needs its parent to exist; mkdirs also creates any missing parent directories along the
     * path.
     */
    private void createBackup() {
        File calRingerDirectory = new File(Environment.getExternalStorageDirectory(), "CalRinger  - Reminders for Google Calendar events Backups");

        if(!calRingerDirectory.exists()) {
            calRingerDirectory.mkdirs();
        }

        // The pattern runs from largest field to smallest, all zero-padded, so plain string order
        // of the resulting names equals creation order; the reverse sort in showBackupList relies
        // on this to put the newest backup first.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");

        Date currentDate = new Date();
        String timeStamp = simpleDateFormat.format(currentDate);

        // Name shape is the ReminderCalendarEvents_ prefix, the timestamp and the .realm suffix;
        // listBackupFiles selects backups by that suffix, so a different extension would hide new
        // backups from every list.
        String backupDatabaseName = "ReminderCalendarEvents_" + timeStamp + ".realm";
        Realm realm = Realm.getDefaultInstance();
        realm.writeCopyTo(new File(calRingerDirectory, backupDatabaseName));

        Toast.makeText(context, "Backup created successfully", Toast.LENGTH_SHORT).show();
        // The list dialog is built and shown while the instance is still open; close() runs only
        // after the dialog is up.
        showBackupList(calRingerDirectory);
        realm.close();
    }

    //ACTIONS BACKUPS
    private void showDefaultBackups() {
        File calringerDirectory = new File(Environment.getExternalStorageDirectory(), "CalRinger  - Reminders for Google Calendar events Backups");
        showDefaultLocationBackups(calringerDirectory);
    }

    /**
     * Opens the first restore dialog, whose single row offers the device list, a manual file pick
     * and two help buttons.
     */
    private void showRestoreScreen() {
        showRestoreDialog();
    }

    //NAVIGATION DRAWER ADAPTER SETUP
    private void setupVacationRow(Switch vacationModeSwitch, TextView vacationRowTitle,
                                  Button vacationHelpButton, Button backUpDataButton) {
        Realm realm = Realm.getDefaultInstance();
        // The settings record is selected by the fixed marker literal in its input field; its
        // vacation mode is an int where 0 means off and any other value on.
        AlarmRecord settingsRecord = realm.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        //BASED ON VACATION MODE CURRENT STATE - SET SWITCH STATE & TITLE COLOR
        int toggleButtonState = settingsRecord.getVacationMode();
        realm.close();
        vacationModeOn = (toggleButtonState != 0);
        vacationModeSwitch.setChecked(vacationModeOn);

        if(vacationModeOn) {
            setVacationOnStyle(vacationRowTitle);
        }
        else{
            setVacationOffStyle(vacationRowTitle);
        }
        // Turning on needs either an active subscription or a true result from
        // AlarmTriggeredActivity.isTrialActive. Turning off always goes through for subscribers
        // and, for others, only under the condition checked further down. Each accepted change
        // updates vacationModeOn and the title colour, starts the matching background work and
        // stores that value with toggleVacationMode.
        vacationModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean switchState) {
                if(switchState) {
                    SharedPreferences sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(context);
                    subscriptionActive = sharedPreferences
                            .getBoolean("flag_active_subscription", false);

                    if (subscriptionActive) {
                        vacationModeOn = true;
                        setVacationOnStyle(vacationRowTitle);

                        // Stops future reminders through service_cancelAllFuturePendingIntents;
                        // from Android O onward a service started while the app may be in the
                        // background must go through startForegroundService, so the call is chosen
                        // by SDK level.
                        Intent cancelAllFuturePendingIntents =
                                new Intent(context, service_cancelAllFuturePendingIntents.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            context.startForegroundService(cancelAllFuturePendingIntents);
                        else
                            context.startService(cancelAllFuturePendingIntents);

                        toggleVacationMode();
                    } else {
                        // isReboot holds the trial check result here; a true result lets a
                        // non-subscriber turn vacation mode on, and recordVacationUsage stamps
                        // that use before the state changes.
                        boolean isReboot = AlarmTriggeredActivity.isTrialActive(context);
                        if (isReboot) {
                            recordVacationUsage();

                            vacationModeOn = true;
                            setVacationOnStyle(vacationRowTitle);

                            Intent cancelAllFuturePendingIntents =
                                    new Intent(context, service_cancelAllFuturePendingIntents.class);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                context.startForegroundService(cancelAllFuturePendingIntents);
                            else
                                context.startService(cancelAllFuturePendingIntents);

                            toggleVacationMode();
                        } else {
                            // Without subscription or trial, the dialog explains the limit and the
                            // switch is unchecked so it does not display an on state that was
                            // never stored.
                            showPremiumRequired();
                            vacationModeSwitch.setChecked(false);
                        }
                    }
                }
                else{
                    SharedPreferences sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(context);
                    subscriptionActive = sharedPreferences.getBoolean("flag_active_subscription", false);
                    if (subscriptionActive) {
                        vacationModeOn = false;
                        setVacationOffStyle(vacationRowTitle);

                        // Turning off schedules a broadcast to
                        // WakefulBCastReceiver_setUpReminders_withoutSoFiEntries through an exact
                        // alarm, so reminders are set up again by the receiver rather than by a
                        // direct call from this listener.
                        Intent intent = new Intent(context, setUpReminders_withoutSoFiEntries.class);
                        intent = new Intent(context, WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class);
                        //SCHEDULE A ALARM
                        int id = sharedPreferences.getInt("alarmId", 0);
                        // The request code comes from the alarmId preference, which is incremented
                        // and saved before getBroadcast runs, so each scheduled broadcast gets a
                        // new code; with FLAG_UPDATE_CURRENT a reused code would update an
                        // existing pending intent instead. Example: stored alarmId 41 gives
                        // request code 41 and leaves 42 for the next alarm.
                        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
                        prefsEditor.putInt("alarmId", id + 1);
                        prefsEditor.apply();
                        long alarmDateTime = System.currentTimeMillis();

                        // Adding 1000 ms makes the broadcast fire about one second after the
                        // switch is turned off.
                        alarmDateTime += 1000;

                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmScheduler.setExactAlarm(context, alarmDateTime, pendingIntent);

                        toggleVacationMode();
                    } else {
                        boolean isReboot = AlarmTriggeredActivity.isTrialActive(context);
                        // A non-subscriber's turn-off goes through when the trial is no longer
                        // active or when vacationModeOn is true; when a trial is active and
                        // vacation mode is already off, nothing here runs and the stored value,
                        // vacationModeOn and the title colour stay as they were.
                        if (!isReboot || vacationModeOn) {
                            vacationModeOn = false;
                            setVacationOffStyle(vacationRowTitle);

                            Intent intent = new Intent(context, setUpReminders_withoutSoFiEntries.class);
                            intent = new Intent(context, WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class);
                            //SCHEDULE A ALARM
                            int id = sharedPreferences.getInt("alarmId", 0);
                            // Same request-code scheme as the subscriber branch: read alarmId,
                            // store alarmId + 1, then use the value read.
                            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
                            prefsEditor.putInt("alarmId", id + 1);
                            prefsEditor.apply();
                            long alarmDateTime = System.currentTimeMillis();

                            alarmDateTime += 1000;

                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            AlarmScheduler.setExactAlarm(context, alarmDateTime, pendingIntent);

                            toggleVacationMode();
                        }
                    }
                }
            }
        });
        // Runs before the switch handles the touch, so the toast reflects the state before the
        // tap: while off, the first touch picks the layout named for turning on and shows it only
        // when a trial is active; while on, the first touch shows the other layout. Both layouts
        // are inflated on every touch event, moves included.
        vacationModeSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LayoutInflater layoutInflater = ((MainActivity) context).getLayoutInflater();
                View toastView_vacationModeOn = layoutInflater.inflate(R.layout.custom_toast_vacation_mode_on, (ViewGroup) LayoutInflater.from(context).inflate(R.layout.custom_toast_vacation_mode_on, null).findViewById(R.id.custom_toast_vacation_mode_on));
                View toastView_vacationModeOff = layoutInflater.inflate(R.layout.custom_toast_vacation_mode_off, (ViewGroup) LayoutInflater.from(context).inflate(R.layout.custom_toast_vacation_mode_off, null).findViewById(R.id.custom_toast_vacation_mode_off));
                if(!vacationModeOn && !offToastShown) {
                    Toast offToast = new Toast(context);
                    offToast.setDuration(Toast.LENGTH_SHORT);
                    offToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    offToast.setView(toastView_vacationModeOn);
                    boolean isReboot = AlarmTriggeredActivity.isTrialActive(context);
                    if (isReboot) {
                        offToast.show();
                    }
                    offToastShown = true;
                    onToastShown = false;
                }
                if(vacationModeOn && !onToastShown) {
                    Toast onToast = new Toast((MainActivity) context);
                    onToast.setDuration(Toast.LENGTH_SHORT);
                    onToast.setGravity(Gravity.CENTER_VERTICAL,0 , 0);
                    onToast.setView(toastView_vacationModeOff);
                    onToast.show();

                    onToastShown = true;
                    offToastShown = false;
                }
                // Keep the drawer from stealing horizontal drags on the switch
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the switch still receives it and
                // toggles through its normal click handling.
                return false;
            }
        });
        vacationHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVacationInfoDialog();
            }
        });
    }

    /**
     * Stores the vacation value that vacationModeOn holds (1 on, 0 off), so a switch set back after
     * a refusal can't turn the stored state on. The setter call sits between beginTransaction()
     * and commitTransaction(), and close() ends use of the instance.
     */
    private void toggleVacationMode() {
        Realm realm = Realm.getDefaultInstance();

        AlarmRecord settingsRow = realm.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        int toggleButtonState;
        toggleButtonState = vacationModeOn ? 1 : 0;
        realm.beginTransaction();
        settingsRow.setVacationMode(toggleButtonState);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Shows a non-cancelable explanation of vacation mode, so CLOSE is the only way out and always
     * clears vacationDialogOpen. Styling happens after show() because the title, template, message
     * and buttons are looked up in the created dialog's views, which the builder does not expose.
     */
    private void showVacationInfoDialog() {
        vacationDialogOpen = true;

        AlertDialog.Builder vacationModeInfoBuilder = new AlertDialog.Builder(context, R.style.MaterialThemeAlertDialog);
        vacationModeInfoBuilder.setTitle("Vacation mode")
                .setMessage("If \"ON\" : App would stop sending persistent ringing reminders, " +
                        "until vacation mode is again switched off\n\n" +
                        "If \"OFF\" : App reminders will be restored & will start ringing again\n\n" +
                        "Useful in scenarios like when you are on a vacation & don't want persistent" +
                        " ringing reminders to disturb you")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        vacationDialogOpen = false;
                    }
                });
        vacationModeDialog = vacationModeInfoBuilder.show();

        TextView titleView = (TextView)vacationModeDialog.findViewById(R.id.alertTitle);
        titleView.setTextColor(ContextCompat.getColor(context ,R.color.color_alert_dialog_text));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        AlarmListAdapter.setBoldFonts(context, titleView);

        LinearLayout linearLayout = (LinearLayout) vacationModeDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(linearLayout,
                ContextCompat.getDrawable(context ,R.drawable.alert_dialog_device_instructions_title_background));

        TextView message = (TextView)vacationModeDialog.findViewById(android.R.id.message);
        message.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(context, message);

        vacationModeDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        // getButton returns the same positive button both times, so the colour and bold font land
        // on one view.
        Button button = vacationModeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_close_button_color));
        Button btn = vacationModeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(context, btn);
    }

    /**
     * Same dialog recipe as showVacationInfoDialog, but the message is a SpannableStringBuilder
     * from buildBackupInfoText, so parts of it are coloured and enlarged.
     */
    private void showBackupInfoDialog() {
        backupInfoDialogOpen = true;

        String backupMessage = "Backup & restore your alarms/tasks on/from either device or cloud" +
                "(Google drive/Dropbox/OneDrive).\n\n" +
                "Recommended to backup alarms/tasks on cloud(Google drive/Dropbox/OneDrive). In" +
                " case you lose a device or if you want to copy alarms to another device, you can" +
                " directly restore from backup on cloud.\n\nMake " +
                "sure to take periodic(weekly/monthly) backups, preferably on cloud.\nTip :" +
                " Setup a weekly/monthly repeating alarm to remind you of the same";

        // The message text and the span offsets in buildBackupInfoText are coupled: any wording
        // change here must be matched by new offsets there.
        SpannableStringBuilder message = buildBackupInfoText(backupMessage);

        AlertDialog.Builder backupBuilder = new AlertDialog.Builder(context, R.style.MaterialThemeAlertDialog);
        backupBuilder.setTitle("Backup/Restore")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backupInfoDialogOpen = false;
                    }
                });
        backupInfoDialog = backupBuilder.show();

        TextView titleView = (TextView)backupInfoDialog.findViewById(R.id.alertTitle);
        titleView.setTextColor(ContextCompat.getColor(context ,R.color.color_alert_dialog_text));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        AlarmListAdapter.setBoldFonts(context, titleView);

        LinearLayout linearLayout = (LinearLayout) backupInfoDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(linearLayout,
                ContextCompat.getDrawable(context ,R.drawable.alert_dialog_device_instructions_title_background));

        TextView message_msgView = (TextView)backupInfoDialog.findViewById(android.R.id.message);
        message_msgView.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(context, message_msgView);

        backupInfoDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        Button button = backupInfoDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_close_button_color));
        Button btn = backupInfoDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(context, btn);
    }

    /**
     * Colours and enlarges three fixed character ranges at 1.25x. The offsets are counted on the
     * exact text from showBackupInfoDialog: 50 to 57 covers the word device and the space after
     * it, and 66 to 96 starts right after the first opening parenthesis. A message shorter than
     * 375 characters would make setSpan throw IndexOutOfBoundsException.
     */
    private SpannableStringBuilder buildBackupInfoText(String message) {
        SpannableStringBuilder messageText = new SpannableStringBuilder(message);

        Drawable drawable_settings = ContextCompat.getDrawable(context, R.drawable.ic_action_settings_grey);

        ForegroundColorSpan fcsGreyColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTextFileDialog));
        messageText.setSpan(fcsGreyColor, 50, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan fcsGreyColor2 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTextFileDialog));
        messageText.setSpan(fcsGreyColor2, 66, 96, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The last range gets the upcoming-alarms colour instead of grey, still with the same
        // 1.25x size added below.
        ForegroundColorSpan fscStCaloPurpleColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorUpcomingAlarms));
        messageText.setSpan(fscStCaloPurpleColor, 371, 375, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        RelativeSizeSpan relativeSizeSpan_settings = new RelativeSizeSpan(1.25f);
        messageText.setSpan(relativeSizeSpan_settings, 50, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan relativeSizeSpan_restore = new RelativeSizeSpan(1.25f);
        messageText.setSpan(relativeSizeSpan_restore, 66, 96, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan relativeSizeSpan_purpleCalo = new RelativeSizeSpan(1.25f);
        messageText.setSpan(relativeSizeSpan_purpleCalo, 371, 375, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return messageText;
    }

    /**
     * Stores the context and the caller's list, creates the inflater used for every drawer row and
     * asks the store for the subscription; nothing is bound until the RecyclerView asks for rows.
     */
    public NavigationDrawerAdapter(Context context, ArrayList<DrawerItem> drawerData) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.rowItems = drawerData;
        checkSubscription();
    }

    /**
     * Asks the store, with the public key of the settings record, whether the subscription is
     * owned; inventoryListener stores the answer. With no store or a failed query the stored
     * value stays as it was. One answer is all the drawer needs, so the store is let go after it.
     */
    private void checkSubscription() {
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord settingsRow = realm.where(AlarmRecord.class)
                .equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
        billingHelper = new ReminderStore(context, settingsRow.getBillingKey());
        realm.close();
        billingHelper.startSetup(new ReminderStore.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    Log.d("IAB error : ", "Problem setting up In-app Billing: " + result);
                } else {
                    billingHelper.queryInventory(inventoryListener);
                }
                billingHelper.dispose();
                billingHelper = null;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NavigationRowHolder rowHolder =  (NavigationRowHolder) holder;
        bindRowHolder(rowHolder, position);
    }

    /**
     * Row count comes straight from the caller's list, so adding or removing entries there needs a
     * notify call before the RecyclerView sees it.
     */
    @Override
    public int getItemCount() {
        return rowItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }

    /**
     * Every drawer entry uses the same row layout, which holds the vacation switch, the help
     * button and the backup and restore sub-rows; bindRowHolder hides what an entry does not need,
     * and viewType is ignored.
     */
    public NavigationRowHolder createRowHolder(ViewGroup parent, int viewType) {
        View rowView = inflater.inflate(R.layout.recycle_view_drawer_single_row_layout, parent, false);

        NavigationRowHolder navigationRowHolder = new NavigationRowHolder(rowView);
        return navigationRowHolder;
    }

    /**
     * Fills title and icon from the DrawerItem, then decides the row's extra controls by comparing
     * the displayed title text, so renaming a drawer title changes which controls it gets. The
     * vacation controls are hidden for every title except the vacation one, and the backup and
     * restore sub-rows for every title except the Backup/Restore one.
     */
    public void bindRowHolder(NavigationRowHolder rowHolder, int position) {
        DrawerItem db = rowItems.get(position);
        rowHolder.titleView.setText(db.title);
        rowHolder.iconView.setImageResource(db.iconRes);
        rowHolder.titleView.setTextColor(rowHolder.defaultTitleColors);
        rowHolder.iconView.setVisibility(View.VISIBLE);

        rowLayout = rowHolder.rowLayout;

        // Substring matches on the title pick the accent colour for the to-do and video tutorial
        // entries.
        if(rowHolder.titleView.getText().toString().contains("To Do"))
            rowHolder.titleView.setTextColor(ContextCompat.getColor(context,
                    R.color.color_to_do_specific_checks));
        if(rowHolder.titleView.getText().toString().contains("Video tut"))
            rowHolder.titleView.setTextColor(ContextCompat.getColor(context,
                    R.color.color_video_tutorials_button));

        backupRowLayout = rowHolder.backupRowLayout;
        rowTitle = rowHolder.titleView;
        if(!"Vacation mode".equals(rowHolder.titleView.getText())) {
            rowHolder.vacationSwitch.setVisibility(View.GONE);
            rowHolder.vacationHelpButton.setVisibility(View.GONE);
        }
        else {
            // On the vacation row the icon is GONE, giving its space to the switch, and
            // setupVacationRow ties the switch to the stored state.
            rowHolder.iconView.setVisibility(View.GONE);
            rowHolder.vacationSwitch.setVisibility(View.VISIBLE);
            rowHolder.vacationHelpButton.setVisibility(View.VISIBLE);

            rowHolder.vacationSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isToggled = vacationModeOn;
                }
            });

            //SETTING UP THE VACATION MODE ROW
            setupVacationRow(rowHolder.vacationSwitch, rowHolder.titleView, rowHolder.vacationHelpButton, rowHolder.backupButton);
        }

        rowHolder.backupRowLayout.setVisibility(View.GONE);
        rowHolder.restoreRowLayout.setVisibility(View.GONE);

        // The Backup/Restore row reuses vacationHelpButton as its help button and sets the icon
        // INVISIBLE rather than GONE, so the icon's space stays in the layout.
        if("Backup/Restore".equals(rowHolder.titleView.getText())) {
            rowHolder.vacationHelpButton.setVisibility(View.VISIBLE);
            rowHolder.iconView.setVisibility(View.INVISIBLE);
            rowHolder.backupRowLayout.setVisibility(View.VISIBLE);
            rowHolder.restoreRowLayout.setVisibility(View.VISIBLE);

            rowHolder.vacationHelpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBackupInfoDialog();
                }
            });

            // From Android M the storage permission is granted at runtime, so without it the top
            // row is dimmed to 0.6 alpha and the backup and restore buttons get no listeners.
            // Below M the permission is granted at install and the buttons are always wired. With
            // permission but MainActivity.isStorageAvailable(true) false, alpha and listeners are
            // left as they were.
            int hasStoragePermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    rowHolder.topRowLayout.setAlpha(0.6f);
                    permissionDenied = true;
                }
                else {
                    if (MainActivity.isStorageAvailable(true)) {
                        rowHolder.topRowLayout.setAlpha(1f);

                        rowHolder.backupButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                createBackup();
                            }
                        });
                        rowHolder.restoreButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showRestoreScreen();
                            }
                        });
                    }
                }
            } else {
                rowHolder.topRowLayout.setAlpha(1f);

                rowHolder.backupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createBackup();
                    }
                });
                rowHolder.restoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRestoreScreen();
                    }
                });
            }
        }
    }

    /**
     * Each dialog getter returns null until its dialog has been shown once, and afterwards returns
     * the last instance even if it has since been closed; pair it with the matching open flag.
     */
    public AlertDialog getVacationModeDialog() {
        return vacationModeDialog;
    }

    public boolean getVacationDialogOpen() {
        return vacationDialogOpen;
    }

    public AlertDialog getBackupDialog() {
        return backupDialog;
    }

    public boolean getDefaultLocationDialogOpen() {
        return defaultLocationDialogOpen;
    }

    public AlertDialog getBackupInfoDialog() {
        return backupInfoDialog;
    }

    public boolean getBackupInfoDialogOpen() {
        return backupInfoDialogOpen;
    }

    public boolean getBackupsHelpOpen() {
        return backupsHelpOpen;
    }

    public AlertDialog getBackupsHelpDialog() {
        return backupsHelpDialog;
    }

    public boolean getDeviceRestoreDialogOpen() {
        return deviceRestoreDialogOpen;
    }

    public AlertDialog getRestoreHelpDialog() {
        return restoreHelpDialog;
    }

    public boolean getCloudRestoreDialogOpen() {
        return cloudRestoreDialogOpen;
    }

    public AlertDialog getCloudRestoreHelpDialog() {
        return cloudRestoreHelpDialog;
    }

    public android.app.AlertDialog getBackupListDialog() {
        return backupListDialog;
    }

    public boolean getBackupListDialogOpen() {
        return backupListDialogOpen;
    }

    public android.app.AlertDialog getRestoreScreenDialog() {
        return restoreScreenDialog;
    }

    public boolean getRestoreScreenOpen() {
        return restoreScreenOpen;
    }

    public android.app.AlertDialog getDefaultLocationDialog() {
        return defaultLocationDialog;
    }

    public boolean getDefaultLocationOpen() {
        return defaultLocationOpen;
    }

    /**
     * Takes the record returned by the chain built from the two marker literals and alarmDateTime
     * on addedTime, sets its dismissed_vacationMode to 0 inside a transaction, closes the
     * instance and then asks MainActivity.refreshAlarmList to reload the list, so the refresh sees
     * the stored change.
     */
    public static void dismissAlarmAt(long alarmDateTime, Context context) {
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", alarmDateTime).findFirst();
        realm.beginTransaction();
        alarmRecord.setDismissed_vacationMode(0);
        realm.commitTransaction();
        realm.close();

        MainActivity.refreshAlarmList(context, 0);
    }

    /**
     * Off and on are shown only through the title colour; these two helpers are the single place
     * those colours are chosen.
     */
    private void setVacationOffStyle(TextView vacationRowTitle) {
        vacationRowTitle.setTextColor(ContextCompat.getColor(context, R.color.colorOffWhite));
    }

    private void setVacationOnStyle(TextView vacationRowTitle) {
        vacationRowTitle.setTextColor(ContextCompat.getColor(context, R.color.colorGroupButtonsSelected));
    }

    /**
     * Shows the files found in the backup directory, newest first, with per-row delete and share
     * buttons and a help button in the custom title. The name list given to the adapter is the
     * same one the delete buttons shrink, so a deleted file disappears from the open dialog at
     * once.
     */
    private void showBackupList(File calringerDirectory) {
        backupListDialogOpen = true;
        ArrayList<String> fileNames = new ArrayList<>();
        ArrayList<File> sortedFileNames = new ArrayList<>();
        ArrayList<File> backupFiles = listBackupFiles(calringerDirectory);
        String files = "";
        for(int i = 0; i < backupFiles.size(); i++) {
            fileNames.add(backupFiles.get(i).getName());
            files = files + "\n\n" + backupFiles.get(i).getName();
        }
        // Reverse natural string order; with the timestamped names from createBackup this lists
        // the most recent backup first, while names of any other shape are still sorted, just not
        // by creation time.
        Collections.sort(fileNames, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return reverseCompare(o1, o2);
            }

            public int reverseCompare(String lhs, String rhs) {
                return rhs.compareTo(lhs);
            }
        });
        CharSequence[] styledFileNames = new CharSequence[fileNames.size()];
        for(int i = 0; i < fileNames.size(); i++) {
            String fileName = fileNames.get(i);
            SpannableString spannableString= new SpannableString(fileName);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(boldSpan, 0, fileName.length(), 0);
            styledFileNames[i] = spannableString;
        }

        // Uses the platform android.app.AlertDialog builder, unlike the support AlertDialog used
        // by the help dialogs, which is why these dialogs have their own field and getter types.
        android.app.AlertDialog.Builder backupDialogBuilder = new android.app.AlertDialog.Builder(context);
        View titleView = LayoutInflater.from(context).inflate(R.layout.custom_title_backup_dialog, null);
        Button backupHelpButton = (Button)titleView.findViewById(R.id.button_helpBackups);
        backupHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackupsHelp();
            }
        });
        TextView fullPathView = (TextView)titleView.findViewById(R.id.textView_fileName);
        AlarmListAdapter.setBoldFonts(context, fullPathView);

        backupDialogBuilder.setAdapter(new BackupFileAdapter(context, R.layout.backup_restore_databse, fileNames), null)
                .setCustomTitle(titleView)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backupListDialogOpen = false;
                        dialog.dismiss();
                    }
                });

        // After create(), the list view is given a fresh BackupFileAdapter over the same names,
        // replacing the adapter set on the builder, and rows are separated by a 1 px divider in
        // the yellow colour.
        backupListDialog = backupDialogBuilder.create();
        ListView backupFileList = backupListDialog.getListView();
        backupFileList.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.fab_material_yellow_pressed)));
        backupFileList.setDividerHeight(1);

        BackupFileAdapter backupFileAdapter = new BackupFileAdapter(context, R.layout.backup_restore_databse, fileNames);
        backupFileList.setAdapter(backupFileAdapter);

        // Buttons exist only once the dialog is shown, so the CLOSE colour and font are applied
        // right after show().
        backupListDialog.show();
        Button btn = backupListDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setTextColor(ContextCompat.getColor(context, R.color.colorHoursOfDay));
        AlarmListAdapter.setBoldFonts(context, btn);
        backupListDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btn = backupListDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setTypeface(null, Typeface.BOLD);
            }
        });
    }

    /**
     * Explains that backups stay on the device unless shared; buildBackupsHelpText draws the share
     * icon inside the message so the text points at the same icon the rows use.
     */
    private void showBackupsHelp() {
        backupsHelpOpen = true;
        String backupsInfoMessage = "By default backups will be stored on device storage. Use " +
                "share button( ) to save backups on cloud(Google drive/Dropbox/OneDrive).";

        SpannableStringBuilder backupsMessage = buildBackupsHelpText(backupsInfoMessage);

        AlertDialog.Builder backupsInfoBuilder = new AlertDialog.Builder(context, R.style.MaterialThemeAlertDialog);
        backupsInfoBuilder.setTitle("Backups")
                .setMessage(backupsMessage)
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backupsHelpOpen = false;
                    }
                });

        backupsHelpDialog = backupsInfoBuilder.show();

        TextView titleView = (TextView)backupsHelpDialog.findViewById(R.id.alertTitle);
        titleView.setTextColor(ContextCompat.getColor(context ,R.color.color_alert_dialog_text));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        AlarmListAdapter.setBoldFonts(context, titleView);

        LinearLayout linearLayout = (LinearLayout) backupsHelpDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(linearLayout,
                ContextCompat.getDrawable(context ,R.drawable.alert_dialog_device_instructions_title_background));

        TextView message = (TextView)backupsHelpDialog.findViewById(android.R.id.message);
        message.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(context, message);

        backupsHelpDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        Button button = backupsHelpDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_close_button_color));
        Button btn = backupsHelpDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(context, btn);
    }

    /**
     * Offsets are counted on the exact text from showBackupsHelp: 98 to 127 are the 29 characters
     * inside the parentheses after cloud, shown grey and 1.25x larger, and index 70 is the space
     * inside button( ), which the icon span replaces. Changing any earlier character moves all
     * three ranges.
     */
    private SpannableStringBuilder buildBackupsHelpText(String message) {
        SpannableStringBuilder messageText = new SpannableStringBuilder(message);
        ForegroundColorSpan fcsGreyColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTextFileDialog));
        messageText.setSpan(fcsGreyColor, 98, 127, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        RelativeSizeSpan relativeSizeSpan_settings = new RelativeSizeSpan(1.25f);
        messageText.setSpan(relativeSizeSpan_settings, 98, 127, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //SHARE ICON INSIDE THE "share button( )" TEXT
        Drawable d = ContextCompat.getDrawable(context ,R.drawable.ic_share);
        // Bounds must be set before the drawable goes into an ImageSpan, since a drawable with
        // empty bounds draws nothing; 24 dp converted by dpToPx gives a square icon, and
        // ALIGN_BOTTOM puts it on the bottom of the text line.
        int expectedPixels = dpToPx(24);
        d.setBounds(0, 0, expectedPixels, expectedPixels);
        ImageSpan wallpaperImageSpanStart = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        messageText.setSpan(wallpaperImageSpanStart, 70, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return messageText;
    }

    /**
     * Scales by the display's horizontal physical dpi over the 160 dpi baseline and rounds to the
     * nearest pixel. Example: xdpi 320 gives 24 × 2 = 48 px, and xdpi 240 gives 24 × 1.5 = 36 px.
     */
    public int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Lists the same backup directory for restoring: tapping a row starts
     * DatabaseRestoreIntentService with backupType default and the tapped file name. The dialog is
     * not cancelable, so back presses and outside taps cannot close it without running the CLOSE
     * handler, which calls unlockOrientation to undo the lock set before this dialog opened.
     */
    private void showDefaultLocationBackups(File calringerDirectory) {
        defaultLocationOpen = true;
        ArrayList<String> fileNames = new ArrayList<>();
        ArrayList<File> sortedFileNames = new ArrayList<>();
        ArrayList<File> backupFiles = listBackupFiles(calringerDirectory);
        String files = "";
        for(int i = 0; i < backupFiles.size(); i++) {
            fileNames.add(backupFiles.get(i).getName());
            files = files + "\n\n" + backupFiles.get(i).getName();
        }
        Collections.sort(fileNames, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return reverseCompare(o1, o2);
            }

            public int reverseCompare(String lhs, String rhs) {
                return rhs.compareTo(lhs);
            }
        });

        CharSequence[] styledFileNames = new CharSequence[fileNames.size()];
        for(int i = 0; i < fileNames.size(); i++) {
            String fileName = fileNames.get(i);
            SpannableString spannableString= new SpannableString(fileName);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(boldSpan, 0, fileName.length(), 0);
            styledFileNames[i] = spannableString;
        }

        android.app.AlertDialog.Builder backupDialogBuilder = new android.app.AlertDialog.Builder(context);
        backupDialogBuilder.setCancelable(false);

        View titleView = LayoutInflater.from(context).inflate(R.layout.custom_title_restore_default_location_dialog, null);

        TextView fullPathView = (TextView)titleView.findViewById(R.id.textView_fileName);
        AlarmListAdapter.setBoldFonts(context, fullPathView);

        backupDialogBuilder.setAdapter(new DefaultFileAdapter(context, R.layout.restore_default_location_databse, fileNames), null)
                .setCustomTitle(titleView)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        defaultLocationOpen = false;
                        unlockOrientation();
                        dialog.dismiss();
                    }
                });

        defaultLocationDialog = backupDialogBuilder.create();
        ListView backupFileList = defaultLocationDialog.getListView();
        backupFileList.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.fab_material_yellow_pressed)));
        backupFileList.setDividerHeight(1);

        DefaultFileAdapter backupFileAdapter = new DefaultFileAdapter(context, R.layout.restore_default_location_databse, fileNames);
        backupFileList.setAdapter(backupFileAdapter);
        backupFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The restore itself runs in the service; the long toast tells the user the app
                // reloads once it is done.
                Toast.makeText(context, "App will reload after restoring from backup....  Please wait !!!", Toast.LENGTH_LONG).show();

                Intent intent = new Intent(context, DatabaseRestoreIntentService.class);
                // The name is read from the list view's own adapter at the tapped position, so it
                // stays in step with the rows even after deletes have shifted them.
                String backupFileName = parent.getItemAtPosition(position).toString();
                intent.putExtra("backupType", "default");
                intent.putExtra("backupFileName", backupFileName);
                context.startService(intent);
            }
        });

        defaultLocationDialog.show();
        Button btn = defaultLocationDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setTextColor(ContextCompat.getColor(context, R.color.colorHoursOfDay));
        AlarmListAdapter.setBoldFonts(context, btn);
        defaultLocationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btn = defaultLocationDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setTypeface(null, Typeface.BOLD);
            }
        });
    }

    /**
     * Cache for the placeholder text and the four buttons of the restore choice row.
     */
    public class DefaultLocationHolder {
        TextView titleText;
        Button defaultLocationButton, pickManuallyButton, helpDefaultLocationButton,
                helpOthersButton;
    }

    /**
     * Uses a one-element list holding an empty string so the adapter renders exactly one row of
     * the restore layout; that row carries the device, manual pick and help buttons, and its text
     * view shows the empty string.
     */
    private void showRestoreDialog() {
        restoreScreenOpen = true;
        ArrayList<String> fileNames = new ArrayList<>();
        fileNames.add("");

        android.app.AlertDialog.Builder backupDialogBuilder = new android.app.AlertDialog.Builder(context);

        View titleView = LayoutInflater.from(context).inflate(R.layout.custom_title_restore_screen1_dialog, null);

        TextView fullPathView = (TextView)titleView.findViewById(R.id.textView_fileName);
        AlarmListAdapter.setBoldFonts(context, fullPathView);

        backupDialogBuilder.setAdapter(new DefaultLocationAdapter(context, R.layout.restore_databse_screen_1, fileNames), null)
                .setCustomTitle(titleView)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restoreScreenOpen = false;
                        dialog.dismiss();
                    }
                });

        restoreScreenDialog = backupDialogBuilder.create();

        // As in the backup list, the created dialog's list view gets a fresh adapter over the same
        // one-item list.
        restoreScreenDialog.getListView().setAdapter(new DefaultLocationAdapter(context, R.layout.restore_databse_screen_1, fileNames));

        restoreScreenDialog.show();
        Button btn = restoreScreenDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setTextColor(ContextCompat.getColor(context, R.color.colorHoursOfDay));
        AlarmListAdapter.setBoldFonts(context, btn);
        restoreScreenDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btn = restoreScreenDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setTypeface(null, Typeface.BOLD);
            }
        });
    }

    /**
     * Offers the backup file to any app that handles ACTION_SEND through a chooser, attaching it
     * as EXTRA_STREAM with a subject and body naming the app and a text/plain type. The file goes
     * as the app's FileProvider content URI with read access granted, since a file:// URI leaving
     * an app that targets API 24 or later throws FileUriExposedException.
     */
    public void shareBackup(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Backup - \"CalRinger  - Reminders for Google Calendar events\" app");
        intent.putExtra(Intent.EXTRA_TEXT, "Backup file for \"CalRinger  - Reminders for Google Calendar events\" app");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("text/plain");

        context.startActivity(Intent.createChooser(intent, "Share backup file"));
    }

    /**
     * Wires the single row of the restore dialog: the device button locks orientation and opens
     * the device list, the manual button starts the file picker, and the two help buttons open
     * their help dialogs.
     */
    private class DefaultLocationAdapter extends ArrayAdapter<String> {
        private List<String> rows;
        private int layoutId;
        private ListView listView;

        public DefaultLocationAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            this.rows = objects;
            this.layoutId = resource;
            this.listView = listView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DefaultLocationHolder holder;
            final View view;

            if(convertView == null) {
                view = LayoutInflater.from(context).inflate(layoutId, parent, false);
                holder = new DefaultLocationHolder();

                holder.titleText = (TextView)view.findViewById(R.id.textView_dummyField);
                holder.helpDefaultLocationButton = (Button) view.findViewById(R.id.button_helpDefaultLocation);
                holder.helpOthersButton = (Button) view.findViewById(R.id.button_helpOthers);
                holder.defaultLocationButton = (Button) view.findViewById(R.id.button_defaultLocation);
                holder.pickManuallyButton = (Button) view.findViewById(R.id.button_pickManually);

                view.setTag(holder);
            }
            else {
                view = convertView;
            }

            holder = (DefaultLocationHolder)view.getTag();
            holder.titleText.setText(getItem(position));
            AlarmListAdapter.setBoldFonts(context, holder.helpDefaultLocationButton);
            AlarmListAdapter.setBoldFonts(context, holder.helpOthersButton);
            AlarmListAdapter.setBoldFonts(context, holder.defaultLocationButton);
            AlarmListAdapter.setBoldFonts(context, holder.pickManuallyButton);


            holder.helpDefaultLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeviceRestoreHelp();
                }
            });
            holder.helpOthersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCloudRestoreHelp();
                }
            });
            holder.defaultLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: the orientation is pinned before the device list appears, so
                    // a rotation cannot recreate the activity while that list is open; the list's
                    // CLOSE handler releases the lock.
                    lockOrientationToRotation();
                    showDefaultBackups();
                }
            });
            holder.pickManuallyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFilePicker();
                }
            });
            return view;
        }
    }

    /**
     * For each element of completedAlarms, read through a(i), passes both its alarm id and its job
     * id to AlarmScheduler.cancelAlarm, so either kind of scheduled work for that record is
     * cancelled. The null check guards the result object before size() is used, and the instance
     * is closed after the loop.
     */
    public static void cancelPendingAlarms(Context context) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<AlarmRecord> completedAlarms = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow").notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", 1).findAllSorted("dateScheduled", Sort.ASCENDING);

        int cancelledAlarmId, cancelledJobId;
        if(completedAlarms != null) {
            for (int i = 0; i < completedAlarms.size(); i++) {
                cancelledAlarmId = completedAlarms.get(i).getAlarmId();
                cancelledJobId = completedAlarms.get(i).getPreAlertAlarmId();
                AlarmScheduler.cancelAlarm(context, cancelledAlarmId);
                AlarmScheduler.cancelAlarm(context, cancelledJobId);
            }
        }
        realm.close();
    }

    /**
     * Closes every Realm instance that this thread holds open, so that nothing writes the database
     * file back over a restored copy.
     */
    public static void closeRealms(Context context) {
        Realm realm = Realm.getDefaultInstance();
        while (!realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Same dialog recipe as the other help dialogs; its short message is styled by
     * buildDeviceRestoreText.
     */
    private void showDeviceRestoreHelp() {
        deviceRestoreDialogOpen = true;
        String backupsInfoMessage = "Restore from backups, saved on device storage by default.";

        SpannableStringBuilder backupsMessage = buildDeviceRestoreText(backupsInfoMessage);

        AlertDialog.Builder backupsInfoBuilder = new AlertDialog.Builder(context, R.style.MaterialThemeAlertDialog);
        backupsInfoBuilder.setTitle("Backups")
                .setMessage(backupsMessage)
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deviceRestoreDialogOpen = false;
                    }
                });

        restoreHelpDialog = backupsInfoBuilder.show();
        TextView titleView = (TextView)restoreHelpDialog.findViewById(R.id.alertTitle);
        titleView.setTextColor(ContextCompat.getColor(context ,R.color.color_alert_dialog_text));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        AlarmListAdapter.setBoldFonts(context, titleView);

        LinearLayout linearLayout = (LinearLayout) restoreHelpDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(linearLayout,
                ContextCompat.getDrawable(context ,R.drawable.alert_dialog_device_instructions_title_background));

        TextView message = (TextView)restoreHelpDialog.findViewById(android.R.id.message);
        message.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(context, message);

        restoreHelpDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        Button button = restoreHelpDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_close_button_color));
        Button btn = restoreHelpDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(context, btn);
    }

    /**
     * Indices 31 to 46 of the fixed message cover the words device storage and the space after
     * them, shown grey and 1.25x larger; the range depends on the exact text in
     * showDeviceRestoreHelp.
     */
    private SpannableStringBuilder buildDeviceRestoreText(String message) {
        SpannableStringBuilder messageText = new SpannableStringBuilder(message);


        ForegroundColorSpan fcsGreyColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTextFileDialog));
        messageText.setSpan(fcsGreyColor, 31, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        RelativeSizeSpan relativeSizeSpan_settings = new RelativeSizeSpan(1.25f);
        messageText.setSpan(relativeSizeSpan_settings, 31, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return messageText;
    }

    /**
     * Same recipe as showDeviceRestoreHelp, for backups kept in cloud storage after sharing.
     */
    private void showCloudRestoreHelp() {
        cloudRestoreDialogOpen = true;
        String backupsInfoMessage = "Restore from backups, which have been shared on cloud(Google drive/Dropbox/OneDrive).";

        SpannableStringBuilder backupsMessage = buildCloudRestoreText(backupsInfoMessage);

        AlertDialog.Builder backupsInfoBuilder = new AlertDialog.Builder(context, R.style.MaterialThemeAlertDialog);
        backupsInfoBuilder.setTitle("Backups")
                .setMessage(backupsMessage)
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cloudRestoreDialogOpen = false;
                    }
                });

        cloudRestoreHelpDialog = backupsInfoBuilder.show();
        TextView titleView = (TextView)cloudRestoreHelpDialog.findViewById(R.id.alertTitle);
        titleView.setTextColor(ContextCompat.getColor(context ,R.color.color_alert_dialog_text));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        AlarmListAdapter.setBoldFonts(context, titleView);

        LinearLayout linearLayout = (LinearLayout) cloudRestoreHelpDialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(linearLayout,
                ContextCompat.getDrawable(context ,R.drawable.alert_dialog_device_instructions_title_background));

        TextView message = (TextView)cloudRestoreHelpDialog.findViewById(android.R.id.message);
        message.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(context, message);

        cloudRestoreHelpDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        Button button = cloudRestoreHelpDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_close_button_color));
        Button btn = cloudRestoreHelpDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        AlarmListAdapter.setBoldFonts(context, btn);
    }

    /**
     * Indices 54 to 83 are the 29 characters inside the parentheses after cloud, the same list of
     * services highlighted in the backups help text.
     */
    private SpannableStringBuilder buildCloudRestoreText(String message) {
        SpannableStringBuilder messageText = new SpannableStringBuilder(message);


        ForegroundColorSpan fcsGreyColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTextFileDialog));
        messageText.setSpan(fcsGreyColor, 54, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        RelativeSizeSpan relativeSizeSpan_settings = new RelativeSizeSpan(1.25f);
        messageText.setSpan(relativeSizeSpan_settings, 54, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return messageText;
    }

    /**
     * Maps the current display rotation to the matching fixed orientation, so the screen stays as
     * the user is holding it. Example: ROTATION_90 becomes SCREEN_ORIENTATION_LANDSCAPE and
     * ROTATION_270 becomes SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
     */
    private void lockOrientationToRotation() {
        WindowManager windowManager = ((MainActivity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();

        switch(rotation) {
            case Surface.ROTATION_0:
                ((MainActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Surface.ROTATION_90:
                ((MainActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Surface.ROTATION_180:
                ((MainActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case Surface.ROTATION_270:
                ((MainActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
        }
    }

    /**
     * Hands the orientation choice back to the system; called from the device list's CLOSE handler
     * to undo lockOrientationToRotation.
     */
    private void unlockOrientation() {
        ((MainActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Lets the user pick any openable file through a chooser; the result arrives in MainActivity's
     * activity result callback under request code 6789, so that code must match there.
     */
    private void openFilePicker() {
        Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.setType("*/*");
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);

        chooseFile = Intent.createChooser(chooseFile, "Select a File to Upload");
        ((MainActivity) context).startActivityForResult(chooseFile, 6789);
    }

    /**
     * Collects the files whose names end in .realm, in the directory and its subdirectories, in the
     * order listFiles returns them. A null from listFiles, as for a missing or unreadable
     * directory, or an empty directory yields an empty list, so callers always get a list.
     */
    public ArrayList<File> listBackupFiles(File directory) {
        ArrayList<File> backupFiles = new ArrayList<>();
        File[] allFiles = directory.listFiles();
        if (allFiles != null && allFiles.length > 0) {
            for (int i = 0; i < allFiles.length; i++) {
                if (allFiles[i].isDirectory()) {
                    backupFiles.addAll(listBackupFiles(allFiles[i]));
                } else {
                    String fileName = allFiles[i].getName();
                    if(fileName.endsWith(".realm")) {
                        backupFiles.add(allFiles[i]);
                    }
                }
            }
        }
        return backupFiles;
    }

    /**
     * For non-subscribers, counts on how many distinct days vacation mode was turned on, up to
     * three, in the vacation_mode_usage_count_stamp preference; subscribers leave the stamp
     * untouched.
     */
    private void recordVacationUsage() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);


        subscriptionActive = sharedPreferences.getBoolean("flag_active_subscription", false);
        if (!subscriptionActive) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");

            long timeNow = System.currentTimeMillis();
            String todayStamp = simpleDateFormat.format(timeNow);

            // Stamp format: "<usage count>   <date of last use>"
            String stampPast = sharedPreferences.getString("vacation_mode_usage_count_stamp", "");

            // The first recorded use stores count 1 followed by three spaces and today's date.
            if ("".equals(stampPast)) {
                String currentStamp = "1   " + todayStamp;
                SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
                prefsEditor.putString("vacation_mode_usage_count_stamp", currentStamp);
                prefsEditor.apply();
            } else {
                // The count is the single character at index 0 and the date starts at index 4,
                // after three spaces; the cap of 3 keeps the count one digit, so this fixed
                // slicing stays valid. Example: count 2 with an earlier date becomes 3 with today,
                // while a stamp already dated today or holding 3 is kept as is.
                int vacationPurchaseUsageCount = Integer.parseInt(stampPast.substring(0, 1));

                if (!todayStamp.equals(stampPast.substring(4))  && (vacationPurchaseUsageCount < 3)) {
                    String currentStamp = (vacationPurchaseUsageCount + 1) + "   " + todayStamp;
                    SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
                    prefsEditor.putString("vacation_mode_usage_count_stamp", currentStamp);
                    prefsEditor.apply();
                }
            }
        }
    }

    /**
     * Shows the premium notice with a single OK button whose handler does nothing beyond closing
     * the dialog; no purchase flow starts from here.
     */
    private void showPremiumRequired() {
        AlertDialog.Builder missedAlarmBuilder = new AlertDialog.Builder(context, R.style.MaterialThemeAlertDialog);
        missedAlarmBuilder.setTitle("PREMIUM Version").setMessage("Vacation mode is available " +
                "on \"Free\" version for a limited duration only." +
                "\n\nPlease go to app settings & click on any locked item to subscribe " +
                "to \"PREMIUM\" version of this app.\n\nAll paid-only features will be unlocked (Ads " +
                "will be disabled as well).\n\n\n\n").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog dialog = missedAlarmBuilder.show();
        TextView titleView = (TextView)dialog.findViewById(R.id.alertTitle);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.colorOffWhite));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        AlarmListAdapter.setBoldFonts(context, titleView);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.title_template);
        AlarmScheduler.setBackgroundCompat(linearLayout, ContextCompat.getDrawable(context, R.drawable.alert_dialog_title_background_purchase_pro_ver));
        TextView message = (TextView)dialog.findViewById(android.R.id.message);
        message.setTextColor(ContextCompat.getColor(context, R.color.colorPurchaseDialogtext));
        AlarmListAdapter.setBoldFonts(context, message);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_email_background);
        Button btn1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);//YES BUTTON
        Button btn2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);//NO BUTTON
        btn2.setTextColor(ContextCompat.getColor(context, R.color.colorOffWhite));
        btn1.setTextColor(ContextCompat.getColor(context, R.color.colorOffWhite));
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        Drawable d = ContextCompat.getDrawable(context, R.drawable.alert_dialog_bg_buttons);
        AlarmScheduler.setBackgroundCompat(btn1, ContextCompat.getDrawable(context, R.drawable.alert_dialog_bg_positive_button_purchase_pro_ver));
        // Padding converts 18 dp with the same xdpi over 160 rule as dpToPx. Example: xdpi 480
        // gives round(18 × 3) = 54 px on each side of the button.
        float density = context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        int paddingDp = Math.round(18 * density);
        btn1.setPadding(paddingDp, 0, paddingDp, 0);
        AlarmScheduler.setBackgroundCompat(btn2, ContextCompat.getDrawable(context, R.drawable.alert_dialog_bg_negative_button_purchase_pro_ver));

        TextView[] textViews = new TextView[2];
        textViews[0] = btn1;
        textViews[1] = btn2;

        AlarmListAdapter.setBoldFonts(context, textViews);
    }

    /**
     * Holds every control the shared row layout contains and handles taps on the whole row;
     * bindRowHolder decides which of them are visible for each entry.
     */
    class NavigationRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout rowLayout, topRowLayout, backupRowLayout, restoreRowLayout;
        TextView titleView;
        ImageView iconView;
        Switch vacationSwitch;
        ColorStateList defaultTitleColors;
        Button vacationHelpButton, backupButton, restoreButton;
        private boolean autoStartDialogOpen, softwareDialogOpen;
        private AlertDialog autoStartDialog, softwareDialog;

        public NavigationRowHolder(View itemView) {
            super(itemView);

            // The row view itself is the click target, so taps on inner buttons that have their
            // own listeners are handled there and do not reach onClick.
            itemView.setOnClickListener(this);

            rowLayout = (LinearLayout)itemView.findViewById(R.id.linearLayout_navigation_drawer_row);
            vacationSwitch = (Switch)itemView.findViewById(R.id.switch_vacation_mode);
            titleView = (TextView)itemView.findViewById(R.id.textView_recycleViewDrawer);
            iconView = (ImageView)itemView.findViewById(R.id.imageView_recycleViewDrawer);
            vacationHelpButton = (Button)itemView.findViewById(R.id.button_helpVacationMode);
            backupButton = (Button)itemView.findViewById(R.id.button_backUpData);
            restoreButton = (Button)itemView.findViewById(R.id.button_restoreData);
            backupRowLayout = (LinearLayout)itemView.findViewById(R.id.linearLayout_backupData);
            restoreRowLayout = (LinearLayout)itemView.findViewById(R.id.linearLayout_restoreData);
            topRowLayout = (LinearLayout)itemView.findViewById(R.id.linearLayout_topRow);

            // Fonts and the icon alpha are applied once when the holder is created and stay with
            // it across rebinds.
            AlarmListAdapter.setRegularFont(context, titleView);
            AlarmListAdapter.setBoldFonts(context, vacationHelpButton, backupButton, restoreButton);
            iconView.setAlpha(0.54f);
            defaultTitleColors = titleView.getTextColors();
        }

        @Override
        public void onClick(View v) {
            // Routes by adapter position, so the cases must match the order of the list given to
            // the constructor; positions without a case, such as 2 or anything past 7, do nothing
            // on a row tap.
            switch(getLayoutPosition()) {

                case 0:
                    SharedPreferences sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(context);
                    subscriptionActive = sharedPreferences
                            .getBoolean("flag_active_subscription", false);

                    int dismissCount = sharedPreferences.getInt("alarm_dismiss_count", 0);

                    // Non-subscribers get the locked settings screen; the flag is read fresh from
                    // preferences on each tap.
                    if (!subscriptionActive) {
                        context.startActivity(new Intent(context, SettingsActivity_initial.class));
                        break;
                    }

                    context.startActivity(new Intent(context, SettingsActivity.class));
                    break;

                case 1:
                    sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(context);

                    subscriptionActive = sharedPreferences
                            .getBoolean("flag_active_subscription", false);

                    // isReboot holds MainActivity.isTrialOver() here; either it or the
                    // flag_trial_time_lapsed preference, without a subscription, sends the user to
                    // the locked calendar filter screen, and only otherwise does the full one
                    // open.
                    boolean isReboot = MainActivity.isTrialOver();

                    trialLapsed = sharedPreferences
                            .getBoolean("flag_trial_time_lapsed", false);

                    if (trialLapsed && !subscriptionActive) {
                        context.startActivity(new Intent(context, FilterCalendarsActivity_locked.class));
                        break;
                    }
                    else if(isReboot && !subscriptionActive) {
                        context.startActivity(new Intent(context, FilterCalendarsActivity_locked.class));
                        break;
                    }

                    context.startActivity(new Intent(context, FilterCalendarsActivity.class));
                    break;

                case 3:
                    showAutoStartHelp();
                    break;
                case 4:
                    showSoftwareChecksHelp();
                    break;
                case 5:
                    context.startActivity(new Intent(context, ShareAppActivity.class));
                    break;
                case 6:
                    context.startActivity(new Intent(context, ContactAppDeveloperActivity.class));
                    break;
                case 7:
                    // Opens the support page in whichever app handles ACTION_VIEW for that
                    // address.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://app-support.example/"));
                    context.startActivity(browserIntent);
                    break;
            }
        }

        /**
         * Builds one long styled message: an intro, then one section per device manufacturer, each
         * a coloured, enlarged, bold header followed by arrow-led steps, with sections separated
         * by the shared blank-line builder enter. It then shows the dialog and hides the extra
         * buttons, leaving OK as the only visible action.
         */
        private void showAutoStartHelp() {
            autoStartDialogOpen = true;
            SpannableStringBuilder autostartMessage = new SpannableStringBuilder("On reboot some device manufacturers may disable apps from re-starting. Please enable "
                    + "\"auto-start\" for this app, else you will lose your previously set " +
                    "alarms on device reboot.\n\n");

            // enter is appended between every pair of sections; each append adds its two newlines
            // to the receiving builder, so the one instance is reused throughout.
            SpannableStringBuilder enter = new SpannableStringBuilder("\n\n");
            SpannableStringBuilder samsungBuilder = new SpannableStringBuilder();

            SpannableStringBuilder samsung = new SpannableStringBuilder("SAMSUNG:\n");
            SpannableStringBuilder samsung1 = new SpannableStringBuilder("Open \"Smart Manager\" app ");
            SpannableStringBuilder samsung2 = new SpannableStringBuilder("\u2192"+" Battery ");
            SpannableStringBuilder samsung3 = new SpannableStringBuilder("\u2192"+" Tap on \"Detail\" button in App Optimisation section ");
            SpannableStringBuilder samsung4 = new SpannableStringBuilder("\u2192"+" Turn off app optimisation for \"CalRinger  - Reminders for Google Calendar events\" app");

            // Header spans: size and bold stop before the colon while the colour covers it too.
            // Example: the first header is a seven-letter name plus colon and newline, so size and
            // bold use 0 to 7 and colour uses 0 to 8; each later header follows the same rule with
            // its own name length.
            samsung.setSpan(new RelativeSizeSpan(1.2f), 0, 7, 0);
            samsung.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                    R.color.color_dialog_device_instructions_device_color)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            samsung.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, 0);
            // Indices 0 to 2 of each step are the arrow and the space after it, so only that
            // marker is bold and the instruction text keeps the normal weight.
            samsung2.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            samsung3.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            samsung4.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);

            // samsungBuilder accumulates the whole message, not only the first section; every
            // later section is appended to it and it is what setMessage receives.
            samsungBuilder.append(autostartMessage).append(samsung).append(samsung1).append(samsung2).append(samsung3).append(samsung4);

            SpannableStringBuilder xiaomi = new SpannableStringBuilder("XIAOMI:\n");
            SpannableStringBuilder xiaomi1 = new SpannableStringBuilder("Open phone settings ");
            SpannableStringBuilder xiaomi2 = new SpannableStringBuilder("\u2192 " + "Security ");
            SpannableStringBuilder xiaomi3 = new SpannableStringBuilder("\u2192" + " Tap on \"Permissions\" " + "");
            SpannableStringBuilder xiaomi4 = new SpannableStringBuilder("\u2192" + " Tap on \"Auto-start\" option " + "");
            SpannableStringBuilder xiaomi5 = new SpannableStringBuilder("\u2192" + " Turn on toggle for \"CalRinger  - Reminders for Google Calendar events\" app");

            xiaomi.setSpan(new RelativeSizeSpan(1.2f), 0, 6, 0);
            xiaomi.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                    R.color.color_dialog_device_instructions_device_color)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            xiaomi.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);
            xiaomi2.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            xiaomi3.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            xiaomi4.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            xiaomi5.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            samsungBuilder.append(enter).append(xiaomi).append(xiaomi1).append(xiaomi2).append(xiaomi3).append(xiaomi4).append(xiaomi5);

            SpannableStringBuilder asus = new SpannableStringBuilder("ASUS:\n");
            final SpannableStringBuilder asus1 = new SpannableStringBuilder("Open phone settings ");
            SpannableStringBuilder asus2 = new SpannableStringBuilder("\u2192 " + "Power management ");
            SpannableStringBuilder asus3 = new SpannableStringBuilder("\u2192" + " Tap on \"Auto-start Manager\" ");
            SpannableStringBuilder asus4 = new SpannableStringBuilder("\u2192" + " Allow \"CalRinger  - Reminders for Google Calendar events\" app, by switching on its toggle");

            asus.setSpan(new RelativeSizeSpan(1.2f), 0, 4, 0);
            asus.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                    R.color.color_dialog_device_instructions_device_color)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            asus.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
            asus2.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            asus3.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            asus4.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            samsungBuilder.append(enter).append(asus).append(asus1).append(asus2).append(asus3).append(asus4);

            SpannableStringBuilder huawei = new SpannableStringBuilder("HUAWEI:\n");
            final SpannableStringBuilder huawei1 = new SpannableStringBuilder("Open phone settings ");
            SpannableStringBuilder huawei2 = new SpannableStringBuilder("\u2192 " + "Go to Advanced Settings ");
            SpannableStringBuilder huawei3 = new SpannableStringBuilder("\u2192" + " Select Battery Manager menu ");
            SpannableStringBuilder huawei4 = new SpannableStringBuilder("\u2192" + " Tap on \"Protected apps\" section");
            SpannableStringBuilder huawei5 = new SpannableStringBuilder("\u2192" + " Tap on \"Auto-start Manager\" ");
            SpannableStringBuilder huawei6 = new SpannableStringBuilder("\u2192" + " Activate app protection for \"CalRinger  - Reminders for Google Calendar events\" App, by switching on its toggle");

            huawei.setSpan(new RelativeSizeSpan(1.2f), 0, 6, 0);
            huawei.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                    R.color.color_dialog_device_instructions_device_color)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            huawei.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);
            huawei2.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            huawei3.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            huawei4.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            huawei5.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            huawei6.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            samsungBuilder.append(enter).append(huawei).append(huawei1).append(huawei2).append(huawei3).append(huawei4).append(huawei5).append(huawei6);

            SpannableStringBuilder oppo = new SpannableStringBuilder("OPPO:\n");
            final SpannableStringBuilder oppo1 = new SpannableStringBuilder("Open phone settings ");
            SpannableStringBuilder oppo2 = new SpannableStringBuilder("\u2192 " + "Go to Security Settings ");
            SpannableStringBuilder oppo3 = new SpannableStringBuilder("\u2192" + " Tap on \"Data saving\" ");
            SpannableStringBuilder oppo4 = new SpannableStringBuilder("\u2192" + " Ensure that data saving toggle is turned on");
            SpannableStringBuilder oppo5 = new SpannableStringBuilder("\u2192" + " Tap on \"Add apps that run in background\" ");
            SpannableStringBuilder oppo6 = new SpannableStringBuilder("\u2192" + " Select \"CalRinger  - Reminders for Google Calendar events\" App & the press OK button");

            oppo.setSpan(new RelativeSizeSpan(1.2f), 0, 4, 0);
            oppo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                    R.color.color_dialog_device_instructions_device_color)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            oppo.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
            oppo2.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            oppo3.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            oppo4.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            oppo5.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            oppo6.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            samsungBuilder.append(enter).append(oppo).append(oppo1).append(oppo2).append(oppo3).append(oppo4).append(oppo5).append(oppo6);

            SpannableStringBuilder vivo = new SpannableStringBuilder("VIVO:\n");
            final SpannableStringBuilder vivo1 = new SpannableStringBuilder("Open iManager app ");
            SpannableStringBuilder vivo2 = new SpannableStringBuilder("\u2192" + " Tap on \"App Manager\" section");
            SpannableStringBuilder vivo3 = new SpannableStringBuilder("\u2192" + " Tap on \"Auto-Start Manager\" ");
            SpannableStringBuilder vivo4 = new SpannableStringBuilder("\u2192" + " Ensure that data saving toggle is turned on");
            SpannableStringBuilder vivo5 = new SpannableStringBuilder("\u2192" + " Turn on toggle for \"CalRinger  - Reminders for Google Calendar events\" App");

            vivo.setSpan(new RelativeSizeSpan(1.2f), 0, 4, 0);
            vivo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                    R.color.color_dialog_device_instructions_device_color)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vivo.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
            vivo2.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            vivo3.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            vivo4.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            vivo5.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            samsungBuilder.append(enter).append(vivo).append(vivo1).append(vivo2).append(vivo3).append(vivo4).append(vivo5);

            SpannableStringBuilder htc = new SpannableStringBuilder("HTC:\n");
            final SpannableStringBuilder htc1 = new SpannableStringBuilder("Open phone settings ");
            SpannableStringBuilder htc2 = new SpannableStringBuilder("\u2192" + " Go to Security Settings ");
            SpannableStringBuilder htc3 = new SpannableStringBuilder("\u2192" + " Tap on \"Power\" ");
            SpannableStringBuilder htc4 = new SpannableStringBuilder("\u2192" + " Disable \"Extreme power saving mode\" by turning off its toggle");

            htc.setSpan(new RelativeSizeSpan(1.2f), 0, 3, 0);
            htc.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                    R.color.color_dialog_device_instructions_device_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            htc.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, 0);
            htc2.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            htc3.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            htc4.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            samsungBuilder.append(enter).append(htc).append(htc1).append(htc2).append(htc3).append(htc4);

            SpannableStringBuilder sony = new SpannableStringBuilder("SONY:\n");
            final SpannableStringBuilder sony1 = new SpannableStringBuilder("Open phone settings ");
            SpannableStringBuilder sony2 = new SpannableStringBuilder("\u2192" + " Tap on \"Battery\" ");
            SpannableStringBuilder sony3 = new SpannableStringBuilder("\u2192" + " Tap on \"Stamina mode\" ");
            SpannableStringBuilder sony4 = new SpannableStringBuilder("\u2192" + " Ensure that data saving toggle is turned on");
            SpannableStringBuilder sony5 = new SpannableStringBuilder("\u2192" + " Choose \"Never\" in stamina mode screen");

            sony.setSpan(new RelativeSizeSpan(1.2f), 0, 4, 0);
            sony.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                    R.color.color_dialog_device_instructions_device_color)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sony.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
            sony2.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            sony3.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            sony4.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            sony5.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
            samsungBuilder.append(enter).append(sony).append(sony1).append(sony2).append(sony3).append(sony4).append(sony5);

            AlertDialog.Builder calRinger = new AlertDialog.Builder(context, R.style.MaterialThemeAlertDialog);
            // The checkbox layout is set as the dialog view but the box is made INVISIBLE, so it
            // only takes up space below the message.
            View checkBoxView = LayoutInflater.from(context).inflate(R.layout.checkbox, null);
            CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkBox_doNotShowAgain);
            checkBox.setVisibility(View.INVISIBLE);
            calRinger.setView(checkBoxView);
            calRinger.setTitle("Enable app \"auto start\"")
                    .setMessage(samsungBuilder)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            autoStartDialogOpen = false;
                        }
                    }).setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            autoStartDialogOpen = false;
                        }
                    }).setNegativeButton("Dont show again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            autoStartDialogOpen = false;
                        }
                    });


            // After show(), the negative and neutral buttons are made INVISIBLE, so their handlers
            // stay in code but cannot be reached by the user; the visible OK handler clears
            // autoStartDialogOpen.
            autoStartDialog = calRinger.show();

            TextView titleView = (TextView)autoStartDialog.findViewById(R.id.alertTitle);
            titleView.setTextColor(ContextCompat.getColor(context ,R.color.color_dialog_device_instructions_title_text));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            AlarmListAdapter.setBoldFonts(context, titleView);
            LinearLayout linearLayout = (LinearLayout) autoStartDialog.findViewById(R.id.title_template);
            AlarmScheduler.setBackgroundCompat(linearLayout,
                    ContextCompat.getDrawable(context ,R.drawable.alert_dialog_device_instructions_title_background));

            TextView message = (TextView)autoStartDialog.findViewById(android.R.id.message);
            message.setTextColor(ContextCompat.getColor(context, R.color.colorOffWhite));
            AlarmListAdapter.setBoldFonts(context, message);

            autoStartDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_device_instructions_background);

            Button button = autoStartDialog.getButton(AlertDialog.BUTTON_POSITIVE);

            autoStartDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
            autoStartDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.INVISIBLE);

            button.setTextColor(ContextCompat.getColor(context, R.color.colorOffWhite));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            // The OK button gets the device-instructions background, white text and 13 sp size so
            // it matches the dialog's dark styling.
            AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(context, R.drawable.alert_dialog_device_instructions_bg_buttons));

            TextView[] textViews = new TextView[1];
            textViews[0] = button;
            AlarmListAdapter.setBoldFonts(context, textViews);


        }

        /**
         * Same dialog recipe as showAutoStartHelp with a plain-text message; softwareDialogOpen is
         * cleared by any of the three handlers, of which only OK stays visible.
         */
        private void showSoftwareChecksHelp() {
            softwareDialogOpen = true;
            AlertDialog.Builder checkBuilder = new AlertDialog.Builder(context, R.style.MaterialThemeAlertDialog);
            View checkBoxView = LayoutInflater.from(context).inflate(R.layout.checkbox, null);
            final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkBox_doNotShowAgain);
            checkBox.setVisibility(View.INVISIBLE);
            checkBuilder.setView(checkBoxView);
            checkBuilder.setTitle("Software related checks")
                    .setMessage("To prevent battery saver/task-manager/task-killer/CCleaner apps " +
                            "etc. from deactivating alarms set by \"CalRinger  - Reminders for Google Calendar " +
                            "events\" app, please ensure \"CalRinger  - Reminders for Google Calendar events\" app " +
                            "is not in the disabled/hibernate list of these apps. \nAlternatively " +
                            "for some of these apps, you may have to put \"CalRinger  - Reminders for Google Calendar " +
                            "events\" app in the ignore/exclusion list instead.\n\nPlease check the " +
                            "same when : \n1. You install a new battery saver/task-manager/task-killer " +
                            "app.\n2. After you receive a software update on these apps.\n")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            softwareDialogOpen = false;
                        }
                    }).setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            softwareDialogOpen = false;
                        }
                    }).setNegativeButton("Dont show again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            softwareDialogOpen = false;
                        }
                    });


            softwareDialog = checkBuilder.show();

            TextView titleView = (TextView)softwareDialog.findViewById(R.id.alertTitle);
            titleView.setTextColor(ContextCompat.getColor(context ,R.color.color_dialog_device_instructions_title_text));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            AlarmListAdapter.setBoldFonts(context, titleView);
            LinearLayout linearLayout = (LinearLayout) softwareDialog.findViewById(R.id.title_template);
            AlarmScheduler.setBackgroundCompat(linearLayout,
                    ContextCompat.getDrawable(context ,R.drawable.alert_dialog_device_instructions_title_background));

            TextView title = (TextView)softwareDialog.findViewById(android.R.id.message);
            title.setTextColor(ContextCompat.getColor(context, R.color.colorOffWhite));
            AlarmListAdapter.setBoldFonts(context, title);

            softwareDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_device_instructions_background);

            Button button = softwareDialog.getButton(AlertDialog.BUTTON_POSITIVE);

            // Hiding these two after show() leaves OK alone in the button bar, matching the
            // auto-start dialog.
            softwareDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
            softwareDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.INVISIBLE);

            button.setTextColor(ContextCompat.getColor(context, R.color.colorOffWhite));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            AlarmScheduler.setBackgroundCompat(button, ContextCompat.getDrawable(context, R.drawable.alert_dialog_device_instructions_bg_buttons));

            TextView[] textViews = new TextView[1];
            textViews[0] = button;
            AlarmListAdapter.setBoldFonts(context, textViews);
        }

    }


}
