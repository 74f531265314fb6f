/*
 * Lists every .realm file under a fixed folder in external storage and lets the user restore,
 * delete or share one from a dialog. Picking a row cancels the alarms of all pending reminders,
 * overwrites the app's Realm file in internal storage with the chosen backup, then calls
 * restartApp. restartApp schedules a service through AlarmManager and ends the process with
 * System.exit. Pressing CLOSE takes the same restart path without copying. The dialog's adapters
 * share one backupList, so the row delete button changes the list the dialog shows.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.ReschedRestoredAlarmsIntentService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RestoreFromDefaultLocationActivity extends AppCompatActivity {
    /**
     * Set true when the backup dialog is built and false when CLOSE is pressed.
     */
    private boolean backupDialogOpen;
    private AlertDialog backupDialog;
    /**
     * Activity reference used by the import toast and restartApp. It is assigned after the dialog
     * is built, which is early enough because both are reached only from clicks after onCreate
     * returns.
     */
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_from_default_location);

        //Shows backup dialog with the list of all the valid backup files at default location
        showDefaultBackups();

        appContext = this;
    }

    private void showDefaultBackups() {

        // The folder name, double space included, is repeated in the item click and in both row
        // buttons; all four must match exactly or the paths point at a different folder.
        File defaultLocation = new File(Environment.getExternalStorageDirectory(), "CalRinger  - Reminders for Google Calendar events Backups");
        showBackupList(defaultLocation);
    }

    /**
     * Collects backup file names and sorts them, then builds a non-cancelable dialog whose list
     * restores a file on tap and whose rows carry delete and share buttons.
     */
    private void showBackupList(File backupLocation) {
        backupDialogOpen = true;
        ArrayList<String> backupList = new ArrayList<>();
        //list of realm database files
        ArrayList<File> files = new ArrayList<>();

        //Finds all realm database files in the "backupLocation" directory
        files = findRealmBackups(backupLocation);

        String fileNames = "";
        // Files found in subfolders are included too, but only their bare names go into
        // backupList.
        for(int i = 0; i < files.size(); i++){
            backupList.add(files.get(i).getName());
            fileNames = fileNames + "\n\n" + files.get(i).getName();
        }

        //Sorts backup list in descending order of name
        Collections.sort(backupList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareNames((String) o1, (String) o2);
            }

            // Reversed plain string comparison puts larger names first. Example: b_2.realm is
            // placed before b_10.realm, because the character 2 is greater than 1.
            public int compareNames(String s1, String s2){
                return s2.compareTo(s1);
            }
        });

        //...............................................................//
        //Changing dialog list items to bold
        CharSequence[] items = new CharSequence[backupList.size()];
        for(int i = 0; i < backupList.size(); i++){
            //Bold each item
            String str = backupList.get(i);
            SpannableString spanStr = new SpannableString(str);
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
            items[i] = spanStr;
        }
        //...............................................................//
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        //Adding title to the dialog box
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Custom title view, inflated without a parent and passed to setCustomTitle.
        View view = inflater.inflate(R.layout.custom_title_restore_default_location_dialog, null);

        //Adapter for listView with (only) delete & export buttons
        builder.setAdapter(new BackupFileAdapter(RestoreFromDefaultLocationActivity.this, R.layout.restore_default_location_databse, backupList), null)
                .setCustomTitle(view)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    // CLOSE restarts the app through restartApp even when nothing was imported.
                    public void onClick(DialogInterface dialog, int which) {
                        backupDialogOpen = false;
                        dialog.dismiss();
                        //restart app
                        restartApp();
                    }
                });

        // The builder's adapter has a null item listener; taps are handled by the listener set on
        // the ListView below.
        backupDialog=builder.create();

        //Setting divider color
        ListView listView= backupDialog.getListView();
        // getListView is available right after create because the builder was given an adapter, so
        // the list is part of the created dialog.
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(RestoreFromDefaultLocationActivity.this, R.color.fab_material_yellow_pressed))); // set color
        listView.setDividerHeight(1); // set height

        //Adapter & item click listener for restoring a backup
        listView.setAdapter(new BackupFileAdapter(RestoreFromDefaultLocationActivity.this, R.layout.restore_default_location_databse, backupList));
        // The second adapter set just above replaces the builder's one; both wrap the same
        // backupList, so a delete through a row button changes the list shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Alarms are cancelled from the current database before it is overwritten, since their
            // request codes are read from the records about to be replaced.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Cancel all existing alarms b4 importing database
                cancelAlarms();

                //restore database
                String fileName = parent.getItemAtPosition(position).toString();
                // The path joins the top backup folder with the tapped file name.
                File backupLocation = new File(Environment.getExternalStorageDirectory(), "CalRinger  - Reminders for Google Calendar events Backups");
                File filePath = new File(backupLocation, fileName);
                importDatabase(filePath);

            }
        });
        //Dialog shows up
        backupDialog.show();

        //set close button color (do this after showing dialog, else you will get nullPointerException)
        Button closeButton = backupDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        closeButton.setTextColor(ContextCompat.getColor(RestoreFromDefaultLocationActivity.this, R.color.colorHoursOfDay));
        AlarmListAdapter.setBoldFonts(RestoreFromDefaultLocationActivity.this, closeButton);

        backupDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                backupDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            }
        });
    }

    //Method recursively looks for backup files inside "rootDirectory" directory
    public ArrayList<File> findRealmBackups(File rootDirectory){

        // Walks the folder tree depth first and returns every qualifying file. A missing folder or
        // a plain file makes listFiles return null, which gives an empty list.
        ArrayList<File> temp = new ArrayList<>();
        File[] files = rootDirectory.listFiles();

        if(files != null && files.length > 0){
            // Entries are visited from last to first, but listFiles promises no order, so the
            // display order comes from the sort in showBackupList.
            for(int i = files.length-1; i >= 0; i--){
                // Directories are searched recursively; other files qualify only with a
                // case-sensitive .realm suffix, so Backup.REALM is skipped.
                if(files[i].isDirectory()){
                    //recursively dig through sub-folders
                    temp.addAll(findRealmBackups(files[i]));
                }else if(files[i].getName().endsWith(".realm")){
                    //To make sure we access files with .realm format only
                    temp.add(files[i]);

                }
            }
        }
        //returns ArrayList containing all database files
        return temp;
    }

    //Provide functionality to share database file
    public void shareBackup(File file){
        // Opens the system chooser to send the file through a content URI rather than a raw file
        // path.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Backup - \"Reminder - Calendar events\" app");
        intent.putExtra(Intent.EXTRA_TEXT, "Backup file for \"Reminder - Calendar events\" app");
        // The authority is the package name plus .fileprovider; getUriForFile throws
        // IllegalArgumentException unless a provider with that authority covers this folder.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        // Grants the receiving app temporary read access to that URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share backup file"));
    }

    //Cancels alarms of all pending reminders before importing database
    private void cancelAlarms() {
        // Cancels the main and pre-alert alarms of every record that is not one of the two marker
        // rows and whose completed value is not 1.
        Realm realm = Realm.getDefaultInstance();

        RealmResults<AlarmRecord> list = realm.where(AlarmRecord.class).notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .notEqualTo("completed", 1)
                .findAllSorted("dateScheduled", Sort.ASCENDING);

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {

                // Both request codes are cancelled for each record, using the ids the alarms were
                // scheduled with.
                int requestCodeA = (list.get(i).getAlarmId());
                int requestCodeB = (list.get(i).getPreAlertAlarmId());

                AlarmScheduler.cancelAlarm(this, requestCodeA);
                AlarmScheduler.cancelAlarm(this, requestCodeB);
            }
        }
        // Closed only after the loop, since RealmResults cannot be read once their Realm instance
        // is closed.
        realm.close();
    }

    /**
     * Copies the chosen backup over ReminderCalendarEvents.realm in internal storage and shows a
     * success or error toast, then dismisses the dialog and restarts on either outcome.
     */
    private void importDatabase(File fromLocation){
        try {
            Context mContext = getApplicationContext();
            File appInternalDatabaseLocation = new File(mContext.getFilesDir(), "ReminderCalendarEvents.realm");

            FileOutputStream oStream = null;
            FileInputStream iStream = null;
            try {
                iStream = new FileInputStream(fromLocation);
                // FileOutputStream truncates the existing database file before writing.
                oStream = new FileOutputStream(appInternalDatabaseLocation);

                byte[] buff = new byte[1024];
                int length = 0;
                // read returns -1 at end of file, which ends the loop. Example: a 2500-byte file
                // is copied as 1024, 1024 and 452 bytes.
                while ((length = iStream.read(buff)) > 0) {
                    oStream.write(buff, 0, length);
                }
            } finally {
                // The nested finally closes the output stream even if closing the input stream
                // throws.
                try {
                    if (iStream != null) iStream.close();
                } finally {
                    if (oStream != null) oStream.close();
                }
            }

            Toast.makeText(appContext, "Database imported successfully !!", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            // On IOException the error toast replaces the success one; the dismiss and restart
            // steps after this block run in both cases.
            e.printStackTrace();
            Toast.makeText(this, "Oops...Error......      Please try again !!", Toast.LENGTH_SHORT).show();
        }

        //cancel backup dialog
        backupDialog.dismiss();

        //Reschedule all alarms and this involves-
        //Restarting app & killing current instance
        //of the app.
        restartApp();
    }

    //Starts the alarm manager which then executes after 0.1 seconds
    private void restartApp() {
        // As the drawer's restore does: the service reschedules all alarms, then opens MainActivity
        // with "rescheduleAlarms".
        Intent mStartActivity = new Intent(RestoreFromDefaultLocationActivity.this, ReschedRestoredAlarmsIntentService.class);

        // Schedules ReschedRestoredAlarmsIntentService 100 ms ahead with a fresh request code from
        // the alarmId counter, finishes the activity and ends the process.
        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);

        //save in preferences for future use & increment by 1
        int alarmId = appPreferences.getInt("alarmId", 0);
        // Example: a stored alarmId of 7 becomes request code 7 and 8 is saved, so each restart
        // gets its own PendingIntent.
        SharedPreferences.Editor preferenceEditor = appPreferences.edit();
        preferenceEditor.putInt("alarmId", alarmId+1);
        preferenceEditor.apply();

        // finish is called before scheduling; the alarm setup and System.exit below still run in
        // this same call.
        finish();

        // The PendingIntent targets the service directly, so AlarmManager starts
        // ReschedRestoredAlarmsIntentService rather than an activity.
        PendingIntent mPendingIntent = PendingIntent.getService(RestoreFromDefaultLocationActivity.this, alarmId, mStartActivity,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        //Schedules an alarm after 0.1 seconds
        long wakeUpTimeInMillis = System.currentTimeMillis() + 100;
        // API levels below 19 use set, 19 to 22 use setExact, and 23 onward use
        // setExactAndAllowWhileIdle so the alarm also fires while the device is idle.
        final int currentVersion = Build.VERSION.SDK_INT;

        if(currentVersion < 19) {
            // Android 4.3 and lower
            mgr.set(AlarmManager.RTC_WAKEUP, wakeUpTimeInMillis, mPendingIntent);
        }
        else if(19 <= currentVersion && currentVersion < 23){
            //Android 4.4 to 5.1 will use exact alarms
            mgr.setExact(AlarmManager.RTC_WAKEUP, wakeUpTimeInMillis, mPendingIntent);
        }
        else if(currentVersion >= 23) {
            // Android M and later
            mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTimeInMillis, mPendingIntent);
        }

        // AlarmManager holds the pending alarm, so the service still starts 100 ms after the
        // process ends here.
        System.exit(0);
    }

    /**
     * Caches a row's file-name text and its delete and share buttons so that recycled rows skip
     * findViewById.
     */
    public class ViewHolder{   //wrapper class
        TextView theTextView;
        ImageButton imageButton1;
        ImageButton imageButton2;

    }

    /**
     * Shows each backup name with delete and share buttons. files is the same list ArrayAdapter
     * keeps as its data, so removing from it changes what the adapter reports.
     */
    private class BackupFileAdapter extends ArrayAdapter<String> {
        private List<String> files;
        private int itemLayoutId;
        private ListView listView;

        public BackupFileAdapter(Context context, int itemLayoutId, List<String> files) {
            super(context, itemLayoutId, files);
            this.files = files;
            this.itemLayoutId = itemLayoutId;
            this.listView = listView;
        }

        /**
         * Reuses convertView when one is given, reading its ViewHolder from the tag; otherwise it
         * inflates itemLayoutId and tags a new holder.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rowView = convertView;

            if (rowView == null) {
                final LayoutInflater inflater = LayoutInflater.from(RestoreFromDefaultLocationActivity.this);
                rowView = inflater.inflate(itemLayoutId, parent, false);
                //Creates a new viewHolder object for each view instantiated
                holder = new ViewHolder();

                //initialize the item inside viewHolder wrapper
                holder.theTextView = (TextView) rowView.findViewById(R.id.textView_fileName);
                //View Holder for two image buttons (delete & export)
                holder.imageButton1 = (ImageButton) rowView.findViewById(R.id.imageButton_deleteFile);
                holder.imageButton2 = (ImageButton) rowView.findViewById(R.id.imageButton_shareFile);

                //stores the viewHolder as a tag along with the view
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String name = getItem(position);
            holder.theTextView.setText(name);
            // Listeners are rebound on every call with the current position, so a recycled row
            // acts on the file now shown in it.
            holder.imageButton1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //delete backup file
                    String backupFileTitle = files.get(position);
                    File dir = new File(Environment.getExternalStorageDirectory(), "CalRinger  - Reminders for Google Calendar events Backups");
                    File file = new File(dir, backupFileTitle);
                    // The file is removed from disk and from the shared list, then
                    // notifyDataSetChanged redraws the rows with their shifted positions.
                    file.delete();
                    files.remove(position);
                    notifyDataSetChanged();

                    Toast.makeText(getContext(), "Backup file deleted - " + backupFileTitle, Toast.LENGTH_SHORT).show();
                }
            });

            holder.imageButton2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //Export backup file manually (Share)
                    String backupFileTitle = files.get(position);
                    // Rebuilds the path from the default folder and the row's file name before
                    // sharing.
                    File dir = new File(Environment.getExternalStorageDirectory(), "CalRinger  - Reminders for Google Calendar events Backups");
                    File file = new File(dir, backupFileTitle);
                    shareBackup(file);
                }
            });
            return rowView;
        }
    }
}
