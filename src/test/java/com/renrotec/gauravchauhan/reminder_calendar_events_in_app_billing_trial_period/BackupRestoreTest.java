/*
 * Robolectric tests of the drawer's backup and restore row, from a backup file made on the device
 * to the app's restart after a restore. setUp leaves every test with two calendar reminders,
 * external storage mounted and writable, and the backups dialog open after a backup was made from
 * drawer row 8. Most tests then add a third reminder with addLunch, so a restore shows as a return
 * to the two that were backed up. A restore runs DatabaseRestoreIntentService inside
 * Drawer.runUntilExit, and assertRestartShowsTheBackup fires the alarms that follow, the
 * rescheduling service first and the main screen second.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period;

import static com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.CalendarSync.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.RestoreFromDefaultLocationActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiver_setUpReminders_withSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.DatabaseRestoreIntentService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.ReschedRestoredAlarmsIntentService;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import java.io.File;
import java.util.Arrays;

/** The drawer's Backup/Restore row: a backup made, listed, shared, deleted, and restored. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /**
     * Read once per test; every event time is an offset from it.
     */
    private final long now = System.currentTimeMillis();
    private long personal;
    private MainActivity activity;
    private RecyclerView drawer;

    /** Two reminders from the calendar; the storage mounted and allowed at the first start; a backup made from the drawer. */
    @Before
    public void setUp() {
        setUpDevice();
        personal = calendar("Personal");
        timedEvent(personal, "Dentist", now + AlarmManager.INTERVAL_HOUR);
        timedEvent(personal, "Team call", now + 2 * AlarmManager.INTERVAL_HOUR);
        // Storage is mounted and write permission granted before the app starts, so the backup
        // below can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = startAllowingCalendar();
        drawer = Drawer.open(activity);
        // Child 8 of the drawer is the Backup/Restore row; its backup button writes a backup and
        // leaves the backups dialog showing, which tests read through
        // ShadowDialog.getLatestDialog.
        drawer.getChildAt(8).findViewById(R.id.button_backUpData).performClick();
    }

    /** A third reminder, from the calendar. */
    private void addLunch() {
        timedEvent(personal, "Lunch", now + 3 * AlarmManager.INTERVAL_HOUR);
        // Idling delivers the calendar change, which books the sync alarm fired next;
        // runStartedServices then runs the sync.
        ShadowLooper.idleMainLooper();
        fireAlarmsTo(WakefulBCastReceiver_setUpReminders_withSoFiEntries.class);
        runStartedServices();
        // Three titles now, so a restore back to two can be seen.
        assertEquals(Arrays.asList("Dentist", "Team call", "Lunch"), titles());
    }

    /** The restore service that was started runs, up to its process's end. */
    private static void runRestore(String type) {
        // The next started service must be the restore; its backupType extra says where the file
        // came from: "default" for the device's list, "others" for a picked file.
        final Intent started = shadowOf((Application) context()).getNextStartedService();
        assertEquals(DatabaseRestoreIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals(type, started.getStringExtra("backupType"));
        Drawer.runUntilExit(new Runnable() {
            @Override
            public void run() {
                // handleIntent runs the service's work on this thread.
                Robolectric.buildIntentService(DatabaseRestoreIntentService.class, started).create().handleIntent();
            }
        });
    }

    /** What the restore's restart runs: the rescheduling service, then the list; the two backed-up reminders are back, with their alarms. */
    private static void assertRestartShowsTheBackup() {
        fireAlarmsTo(ReschedRestoredAlarmsIntentService.class);
        runStartedServices();
        fireAlarmsTo(MainActivity.class);
        Intent restart = shadowOf((Application) context()).getNextStartedActivity();
        // The restarted screen is told to reschedule through the rescheduleAlarms extra.
        assertEquals("yes", restart.getStringExtra("rescheduleAlarms"));
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(Arrays.asList("Dentist", "Team call"), titles());
        assertEachReminderHasItsAlarm();
        // The two reminders' rows and the footer
        assertEquals(3, ((RecyclerView) restarted.findViewById(R.id.recyclerView_alarms)).getAdapter().getItemCount());
    }

    @Test
    public void aBackupOfTwoRemindersRestoredFromTheDeviceBringsBackTheTwoWithTheirAlarms() {
        AlertDialog backups = (AlertDialog) ShadowDialog.getLatestDialog();
        String backup = ((TextView) Drawer.listRow(backups.getListView(), 0).findViewById(R.id.textView_fileName)).getText().toString();
        // Four digits, then five two-digit groups, then .realm; on failure the message is the file
        // name itself.
        assertTrue(backup, backup.matches("ReminderCalendarEvents_\\d{4}-\\d\\d-\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.realm"));
        // Closes the backups dialog before Lunch is added.
        backups.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        addLunch();

        drawer.getChildAt(8).findViewById(R.id.button_restoreData).performClick();
        AlertDialog restore = (AlertDialog) ShadowDialog.getLatestDialog();
        // Restore from the device's default location.
        Drawer.listRow(restore.getListView(), 0).findViewById(R.id.button_defaultLocation).performClick();
        ListView onDevice = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The one backup made in setUp.
        assertEquals(1, onDevice.getCount());
        // Picking it starts the restore service.
        onDevice.performItemClick(Drawer.listRow(onDevice, 0), 0, 0);
        runRestore("default");

        assertRestartShowsTheBackup();
    }

    @Test
    public void aBackupGoneWhenItIsPickedLeavesTheRemindersAsTheyWere() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        addLunch();
        drawer.getChildAt(8).findViewById(R.id.button_restoreData).performClick();
        AlertDialog restore = (AlertDialog) ShadowDialog.getLatestDialog();
        Drawer.listRow(restore.getListView(), 0).findViewById(R.id.button_defaultLocation).performClick();
        ListView onDevice = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Every file in the backup folder is deleted after the list was built, so the listed item
        // now names a file that is gone.
        for (File backup : new File(Environment.getExternalStorageDirectory(), "CalRinger  - Reminders for Google Calendar events Backups").listFiles()) {
            assertTrue(backup.delete());
        }

        onDevice.performItemClick(Drawer.listRow(onDevice, 0), 0, 0);
        runRestore("default");

        ShadowLooper.idleMainLooper();
        // The restore reports the failure by toast.
        assertEquals("Oops...Error......      Please try again !!", ShadowToast.getTextOfLatestToast());
        // The rescheduling still runs, and all three reminders, Lunch included, keep their alarms.
        fireAlarmsTo(ReschedRestoredAlarmsIntentService.class);
        runStartedServices();
        assertEquals(Arrays.asList("Dentist", "Team call", "Lunch"), titles());
        assertEachReminderHasItsAlarm();
    }

    @Test
    public void eachReminderMissedBeforeTheRestartIsMarkedMissed() {
        // Every reminder is moved one hour into the past, in one transaction, before the
        // rescheduling service runs.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (AlarmRecord reminder : reminders()) {
            reminder.setDateScheduled(now - AlarmManager.INTERVAL_HOUR);
        }
        realm.commitTransaction();

        // Runs the service directly, without a restore.
        Robolectric.buildIntentService(ReschedRestoredAlarmsIntentService.class).create().handleIntent();

        // None is deleted; each ends completed and flagged missed, both 1.
        assertEquals(2, reminders().size());
        for (AlarmRecord reminder : reminders()) {
            assertEquals(1, reminder.getCompleted());
            assertEquals(1, reminder.getMissedAlarmFlag());
        }
    }

    @Test
    public void aSharedBackupPickedAsAFileIsRestored() {
        AlertDialog backups = (AlertDialog) ShadowDialog.getLatestDialog();
        // The share button starts a chooser whose EXTRA_INTENT is the ACTION_SEND; the file goes
        // as a content Uri in EXTRA_STREAM.
        Drawer.listRow(backups.getListView(), 0).findViewById(R.id.imageButton_shareFile).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        backups.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        addLunch();

        // The user picks the file that was shared
        drawer.getChildAt(8).findViewById(R.id.button_restoreData).performClick();
        AlertDialog restore = (AlertDialog) ShadowDialog.getLatestDialog();
        // A manual pick starts a chooser for result around ACTION_GET_CONTENT.
        Drawer.listRow(restore.getListView(), 0).findViewById(R.id.button_pickManually).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The shared Uri comes back as the picked file, so the restore reads the same backup
        // through a content Uri.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(shared));
        runRestore("others");

        assertRestartShowsTheBackup();
    }

    @Test
    public void theRestoreScreenListsTheDrawersBackupsAndRestoresOne() {
        addLunch();
        // Opened directly, the screen shows its own list dialog of the device's backups.
        RestoreFromDefaultLocationActivity screen = Robolectric.buildActivity(RestoreFromDefaultLocationActivity.class).setup().get();
        final ListView files = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, files.getCount());

        // The click is wrapped in runUntilExit, as runRestore wraps the restore service.
        Drawer.runUntilExit(new Runnable() {
            @Override
            public void run() {
                files.performItemClick(Drawer.listRow(files, 0), 0, 0);
            }
        });

        // The screen finishes, and the restart shows the backup.
        assertTrue(screen.isFinishing());
        assertRestartShowsTheBackup();
    }

    @Test
    public void aListedBackupIsDeleted() {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The one backup from setUp.
        assertEquals(1, list.getAdapter().getCount());

        Drawer.listRow(list, 0).findViewById(R.id.imageButton_deleteFile).performClick();

        // The adapter drops the deleted row at once.
        assertEquals(0, list.getAdapter().getCount());
        // Gone from the device too: the restore's list of the device's backups is empty
        drawer.getChildAt(8).findViewById(R.id.button_restoreData).performClick();
        AlertDialog restore = (AlertDialog) ShadowDialog.getLatestDialog();
        Drawer.listRow(restore.getListView(), 0).findViewById(R.id.button_defaultLocation).performClick();
        assertEquals(0, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    @Test
    public void theBackupAndRestoreHelpButtonsOpenTheirHelp() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.button_helpBackups).performClick();
        // The backups dialog's help, titled Backups.
        assertEquals("Backups", helpTitle());
        drawer.getChildAt(8).findViewById(R.id.button_restoreData).performClick();
        ListView restore = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Each option in the restore dialog has its own help.
        Drawer.listRow(restore, 0).findViewById(R.id.button_helpDefaultLocation).performClick();
        assertEquals("Restore from backups, saved on device storage by default.", helpMessage());
        Drawer.listRow(restore, 0).findViewById(R.id.button_helpOthers).performClick();
        assertTrue(helpMessage().startsWith("Restore from backups, which have been shared on cloud"));
    }

    private static String helpTitle() {
        // alertTitle is the title view of a platform AlertDialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    private static String helpMessage() {
        // android.R.id.message holds the dialog's message text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
