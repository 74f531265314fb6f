/*
 * Keeps reminders scheduled by running PkgInstallReceiver.rescheduleAllReminders on a background
 * thread each time the service is started, then stops the service once every started run has
 * finished. On Android O and later, onCreate first sets up a high-importance notification channel
 * and puts the service in the foreground with a "Vacation mode" notification. Each start bumps a
 * shared counter, and its worker thread takes a lock, reschedules, and decrements. Only the thread
 * that brings the counter to zero calls stopSelf.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.PkgInstallReceiver;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class service_cancelAllFuturePendingIntents extends Service {


    Calendar calendar = Calendar.getInstance();
    private ArrayList<String> stringList1 = new ArrayList<>();
    private ArrayList<String> stringList2 = new ArrayList<>();
    private ArrayList<String> stringList3 = new ArrayList<>();
    private ArrayList<String> stringList4 = new ArrayList<>();
    private ArrayList<String> stringList5 = new ArrayList<>();
    private ArrayList<String> stringList6 = new ArrayList<>();
    private ArrayList<String> stringList7 = new ArrayList<>();
    /**
     * Serializes the worker threads, so rescheduling runs one at a time even when several starts
     * arrive together.
     */
    private final Object rescheduleLock = new Object();
    /**
     * Counts starts whose worker has not yet finished. With two quick starts it reaches 2; the
     * first worker leaves 1 and does not stop the service; the second reaches 0 and stops it.
     */
    private final AtomicInteger pendingStarts = new AtomicInteger();

    public void onCreate()
    {
        super.onCreate();
        // Channels and the foreground notification are only set up from API 26 on; earlier
        // versions run without a notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            showVacationNotification();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        /**
         * Re-schedules all the reminders on a background thread, then stops this service.
         */


        pendingStarts.incrementAndGet();
        // The counter is raised before the thread exists, so an earlier worker finishing now
        // cannot see zero and stop the service while this start is still pending.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (rescheduleLock) {
                    PkgInstallReceiver.rescheduleAllReminders(service_cancelAllFuturePendingIntents.this);
                    // The decrement happens inside the lock, after rescheduling, so stopSelf only
                    // follows completed work.
                    if (pendingStarts.decrementAndGet() == 0) {
                        service_cancelAllFuturePendingIntents.this.stopSelf();
                    }
                }
            }
        });

        t.start();

        // START_NOT_STICKY: if the process is killed, the system does not restart the service
        // until a new start arrives.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through starts.
        return null;
    }

    /**
     * Posts the vacation mode notification and runs this service in the foreground.
     */


    @TargetApi(Build.VERSION_CODES.O)
    private void showVacationNotification() {


        NotificationManager notificationManager;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "Calendar events notifications";
            String description = "Reminder Calendar events background Service";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // This channel id must match the id passed to the builder below, or the notification
            // has no channel on API 26+.
            NotificationChannel mChannel = new NotificationChannel("com.example.reminder_calendar_events_in_app_billing", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // Pattern in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.example.reminder_calendar_events_in_app_billing");
        builder.
                setAutoCancel(true).
                setDefaults(Notification.DEFAULT_ALL).
                setWhen(System.currentTimeMillis()).
                setSmallIcon(R.drawable.notification_small_icon).
                setContentTitle("Vacation mode").
                setContentText("App has been put in vacation mode");

        // The same built notification is posted with id 1 and also made the foreground
        // notification with id 2.
        notificationManager.notify(1, builder.build());
        startForeground(2, builder.build());


    }
}
