/*
 * Restores the app's Realm database file from a backup, choosing the path by the backupType extra.
 * For others, the content URI in the intent data is copied into a temp file on external storage
 * and checked against its reported size; pending alarms are then cancelled and the temp file
 * overwrites the database. For default, pending alarms are cancelled and a named file in the
 * backup folder overwrites the database directly. scheduleRestartAndExit then sets an alarm for
 * ReschedRestoredAlarmsIntentService and ends the process. That happens on the default path even
 * after an error, and on the others path only when both copies succeed.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.NavigationDrawerAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseRestoreIntentService extends IntentService {

    /**
     * Bound to the main looper because the service is constructed on the main thread, so the
     * ToastRunnable instances posted here run on that thread.
     */
    Handler mainHandler = new Handler();
    public DatabaseRestoreIntentService() {
        super("DatabaseRestoreIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("time- bef DatabaseResto",new SimpleDateFormat("yyyy-MM-dd  HH_mm_ss").format(new Date()));
        String backupType = intent.getStringExtra("backupType");

        // A null or unknown backupType matches neither branch, so the intent is ignored.
        if("others".equals(backupType)) {
            // If this first copy fails, no alarms have been cancelled yet and the database is
            // untouched; only a toast is shown.
            if(copyBackupToTempFile(intent)){
                // As for "default": the alarms of the records being replaced are cancelled first.
                cancelPendingAlarms(this);
                // If this second copy fails, the alarms stay cancelled and no restart is
                // scheduled; only a toast is shown.
                boolean write_success_flag=moveTempFileToDatabase();
                Log.d("Reached - Prior - ","write_success_flag");
                if(write_success_flag) {scheduleRestartAndExit(this);}
                else{
                    mainHandler.post(new ToastRunnable(this, "Oops file not written to database successfully... Please try again !!!"));
                }
            }
            else {
                mainHandler.post(new ToastRunnable(this, "Oops file not copied successfully... Please try again !!!"));
            }
        }

        else if("default".equals(backupType)) {
            mainHandler.post(new ToastRunnable(this, "App will reload after restoring from backup....  Please wait !!!"));
            // Alarms of the pending records are cancelled before the database file is replaced.
            cancelPendingAlarms(this);
            // backupFileName comes from the intent and names a file inside this folder on external
            // storage.
            File backupFolder = new File(Environment.getExternalStorageDirectory(), "CalRinger  - Reminders for Google Calendar events Backups");
            String backupFileName = intent.getStringExtra("backupFileName");
            File backupFile = new File(backupFolder, backupFileName);
            restoreFromFile(backupFile);
        }
    }
    /**
     * The alarm request code is the alarmId counter in the default SharedPreferences, which is
     * then incremented. A stored 17 gives request code 17 and stores 18, so this PendingIntent
     * does not match ones made earlier with other codes. The alarm fires 100 ms later and starts
     * ReschedRestoredAlarmsIntentService. System.exit(0) then ends this process, so nothing after
     * this call runs.
     */
    private void scheduleRestartAndExit(Context context) {
        Intent ReschedRestoredAlarmsIntent = new Intent(this, ReschedRestoredAlarmsIntentService.class);
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
        int alarmId=sharedPreferences.getInt("alarmId",0);

        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt("alarmId",alarmId+1);
        editor.apply();
        PendingIntent pendingIntent=PendingIntent.getService(context,alarmId,ReschedRestoredAlarmsIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager= (AlarmManager) context.getSystemService(ALARM_SERVICE);

        final long triggerTime = System.currentTimeMillis() + 100;

        final int sdkInt=Build.VERSION.SDK_INT;
        // set is exact before KitKat, setExact is needed for exact timing from KitKat on, and from
        // Marshmallow setExactAndAllowWhileIdle also fires during Doze.
        if (sdkInt < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
        else if(Build.VERSION_CODES.KITKAT<=sdkInt&&sdkInt< Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
        else if(sdkInt>=Build.VERSION_CODES.M){
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }

        System.exit(0);
    }
    /**
     * Deletes any earlier temp folder with its contents and recreates it empty. It then streams
     * intent.getData() through the ContentResolver into Temp-file.realm in 1 KB chunks. It returns
     * true only when the bytes written equal getBackupFileSize; any IOException, including a URI
     * that cannot be opened, returns false.
     */
    private boolean copyBackupToTempFile(Intent intent ){
        //when data is restored from "others" category of backups (backup files not in default folder)
        boolean write_success_flag=false;
        OutputStream fos = null;
        InputStream fis = null;
        try {
            File tempFileFolder=new File(Environment.getExternalStorageDirectory(),"CalRinger  - Reminders for Google Calendar events - Temp file");
            if(!tempFileFolder.exists())
                tempFileFolder.mkdirs();
            else{
                deleteRecursively(tempFileFolder);
                tempFileFolder.mkdirs();
            }
            File backupFile = new File(tempFileFolder,"Temp-file.realm");
            fos = new FileOutputStream(backupFile);
            // copy the file
            Log.d("Intent : ",""+intent);
            long fileSize_bytes =getBackupFileSize(intent.getData());
            Log.d("File size : ",""+fileSize_bytes);
            fis = getContentResolver().openInputStream(intent.getData());
            byte[] buff = new byte[1024];
                int numread = 0;
                int totalRead_bytes=0;
            while ((numread = fis.read(buff)) > 0) {
                fos.write(buff, 0, numread);
                totalRead_bytes+=numread;
            }
            fos.close();
            Log.d("Size fileSize_bytes - ",""+fileSize_bytes);
            Log.d("Size totalBytesRead - ",""+totalRead_bytes);
            // A reported size of 4096 with 4096 bytes copied succeeds, while a size of 0 from a
            // failed size lookup fails any non-empty copy.
            write_success_flag=(fileSize_bytes==totalRead_bytes);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            closeQuietly(fos);
            closeQuietly(fis);
        }
        return write_success_flag;
    }
    /**
     * NavigationDrawerAdapter.closeRealms runs before the database file is opened for writing. The
     * temp file then overwrites ReminderCalendarEvents.realm in the app's files directory, and
     * true is returned only when the whole copy finishes without an IOException.
     */
    private boolean moveTempFileToDatabase(){
        boolean write_success_flag=false;
        OutputStream outputStream = null;
        InputStream inputStream_restoreFile = null;
        NavigationDrawerAdapter.closeRealms(this);
        File tempFileFolder = new File(Environment.getExternalStorageDirectory(), "CalRinger  - Reminders for Google Calendar events - Temp file");
        File tempFile = new File(tempFileFolder, "Temp-file.realm");

        File databaseFile = new File(getApplicationContext().getFilesDir(), "ReminderCalendarEvents.realm");
        try {
            inputStream_restoreFile = new FileInputStream(tempFile);
            outputStream = new FileOutputStream(databaseFile);

            byte[] buffer = new byte[1024];//Always recommened for any stream...so that the buffer will only read 1024 bytes at a time instead of the entire file

            int numRead = 0;
            while ((numRead = inputStream_restoreFile.read(buffer)) > 0) {//Write to database until the reader exhausts

                outputStream.write(buffer, 0, numRead);

            }
            outputStream.close();
            write_success_flag=true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream_restoreFile);
        }
        return write_success_flag;
    }
    /**
     * Accepts null and only logs an IOException, so it can sit in the finally blocks after an
     * explicit close(); closing a stream that is already closed has no effect.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Works depth-first: children are deleted before their directory, because a non-empty
     * directory cannot be deleted. If listFiles() returns null, the children are skipped.
     */
    void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);
        }
        fileOrDirectory.delete();
    }
    /**
     * If the URI text contains either provider name checked below (case-insensitively), the size
     * comes from available() on a freshly opened stream, or 0 if the stream cannot be opened.
     * Otherwise the size is the OpenableColumns.SIZE value in the first row of the provider's
     * query.
     */
    private long getBackupFileSize(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        String strUri="" + uri;
        if(strUri.toLowerCase().contains("dropbox".toLowerCase()) || strUri.toLowerCase().contains("microsoft".toLowerCase())){
            if (cursor != null) cursor.close();
            InputStream inputStream = null;
            int sizeBytes = 0;
            try {
                inputStream = getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    sizeBytes = inputStream.available();
                }
                Log.d("drop/micr file size - ",""+sizeBytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
            closeQuietly(inputStream);
            return sizeBytes;
        }
        else {
            cursor.moveToFirst();
            long sizeIndex = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
            cursor.close();
            return sizeIndex;
        }
    }
    /**
     * Static, and works through its own default Realm instance, which it closes when done.
     */
    public static void cancelPendingAlarms(Context context){
        Realm realm1=Realm.getDefaultInstance();
        // Skips the settings and sort filter rows and picks the records not completed (completed != 1);
        // both main and pre-alert alarm ids are cancelled.
        RealmResults<AlarmRecord> query = realm1.where(AlarmRecord.class).notEqualTo("input","!$&)@%*#^(SettingsRow").notEqualTo("input", "!$&)@%*#^(sortFilterRow").notEqualTo("completed",1)
                .findAllSorted("dateScheduled", Sort.ASCENDING);

        if (query!= null){
            for(int i=0;i<query.size();i++){
                int rowAlarmIdMain = (query.get(i)).getAlarmId();
                int rowAlarmIdPreAlert = (query.get(i)).getPreAlertAlarmId();
                AlarmScheduler.cancelAlarm(context,rowAlarmIdMain);
                AlarmScheduler.cancelAlarm(context,rowAlarmIdPreAlert);
            }
        }
        realm1.close();
    }

    /**
     * A Toast needs a thread with a Looper, so the message is wrapped here and shown on the main
     * thread by posting to mainHandler.
     */
    public class ToastRunnable implements Runnable{
        private final Context context;
        String message ;
        public ToastRunnable (Context context, String message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public void run() {
            Toast toast = Toast.makeText(this.context, message,Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    /**
     * Runs NavigationDrawerAdapter.closeRealms, then overwrites the database file with the backup
     * in 1 KB chunks and reports success or an IOException with a toast.
     */
    private void restoreFromFile(File backup) {
        NavigationDrawerAdapter.closeRealms(this);
        OutputStream outputStream = null;
        InputStream inputStream_restoreFile = null;
        try {
            File restoreFile = new File(getApplicationContext().getFilesDir(), "ReminderCalendarEvents.realm");
            inputStream_restoreFile = new FileInputStream(backup);
            outputStream=new FileOutputStream(restoreFile);
            byte[] buffer=new byte[1024];//Always recommened for any stream...so that the buffer will only read 1024 bytes at a time instead of the entire file

            int numRead=0;
            while((numRead=inputStream_restoreFile.read(buffer))>0){//Write to database until the reader exhausts

                outputStream.write(buffer,0 ,numRead);

            }
            outputStream.close();
            mainHandler.post(new ToastRunnable( this, "Backup restored  successfully !!"));
        }
        catch (IOException e) {
            e.printStackTrace();
            mainHandler.post(new ToastRunnable( this, "Oops...Error......      Please try again !!"));
        }
        finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream_restoreFile);
        }
        // The restart also follows an error, as it reschedules the alarms cancelled before the copy.

        Log.d("time- bef startdelayint",new SimpleDateFormat("yyyy-MM-dd  HH_mm_ss").format(new Date()));
        scheduleRestartAndExit(this);
    }


}
