/*
 * Drives a settings screen made of paired choices: normal or silent mode, vibrate on or off in
 * silent mode, 12-hour or 24-hour time, and all-day event reminders on the day before or on the
 * event day. selectSetting and selectAllDayOption take a tapped button id and hand it to the
 * select* helpers. Those helpers give the chosen button the clicked-on background and remember it
 * in a field, while highlightButton restyles the button that was chosen before. The mode and
 * vibrate choices are also written to one AlarmRecord row in the default Realm. Two help dialogs
 * hold a flag up while they are open, and scheduleReminderAlarm sets an alarm that broadcasts to
 * the reminder receiver one second later.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.WakefulBCastReceiver_setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Services.setUpReminders_withoutSoFiEntries;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The selection fields below hold what the screen shows. For mode and vibrate, selectSetting
 * updates these fields and the Realm settings row together, so the two stay in step.
 */
public class SettingsActivity extends AppCompatActivity {

    private TextView normalModeText;
    private TextView silentModeText;
    private TextView silentModeVibrateOnText;
    private TextView silentModeVibrateOffText;

    private AlertDialog alarmDialog;
    /**
     * True from the moment the auto snooze dialog is shown until its CLOSE button is pressed. The
     * dialog is not cancelable, so CLOSE is the only way this is reset.
     */
    private boolean alarmDialogOpen = false;

    private TextView amPmFormatLabel;
    private TextView twentyFourHourFormatLabel;

    private TextView durationValueText;

    private TextView allDayEventDayBeforeText;
    private TextView allDayEventOnEventDayText;

    private TextView headerText;
    /**
     * Set when the volume fade-in dialog is shown and cleared only by that dialog's CLOSE button.
     */
    private boolean alarmPending = false;
    private AlertDialog ringtoneDialog;


    /**
     * Currently chosen button in the vibrate group. selectSetting compares taps against it to
     * ignore the option already chosen, and passes it to highlightButton so the old choice gets
     * restyled.
     */
    private Button selectedVibrateButton;
    /**
     * Currently chosen button in the normal/silent mode group, set by selectMode. It plays the
     * same role as selectedVibrateButton.
     */
    private Button modeButton;
    private Button selectedTimeFormatButton;
    private Button selectedAllDayButton;

    private Button normalModeButton;
    private Button silentModeButton;
    private Button vibrateOnButton;
    private Button vibrateOffButton;
    private Button amPmButton;
    private Button twentyFourHourButton;
    private Button dayBeforeButton;
    private Button onEventDayButton;

    /**
     * Mirrors the mode written to the settings row: true after silent mode is picked, false after
     * normal mode.
     */
    private boolean silentMode;
    /**
     * Set true when vibrate-on is picked and false for vibrate-off, matching the value passed to
     * setVibrateInSilentMode.
     */
    private boolean reminderEnabled;


    private TextView customDurationLabel;
    private TextView summaryText;

    private Button confirmButton;

    private int selectedIndex;

    Calendar calendar;

    /**
     * Based on the provided buttonId, selects the matching setting button, resets the previously
     * selected one and stores the new choice; the help button shows its dialog instead.
     */
    private void selectSetting(int buttonId) {
        // Only the time format cases use this list, which holds that group's two labels.
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(amPmFormatLabel);
        textViews.add(twentyFourHourFormatLabel);

        switch (buttonId) {
            case R.id.button_normal_mode: {
                // This is captured before selectMode overwrites modeButton, so highlightButton
                // restyles the old button and not the new one. Example: mode is silent and the
                // user taps normal. previousButton is silentModeButton, so the check passes,
                // normal becomes chosen and silent is restyled. A second tap on normal finds
                // previousButton equal to normalModeButton and does nothing, including no Realm
                // write.
                Button previousButton = modeButton;
                if (previousButton!=normalModeButton){
                    silentMode = false;
                    selectMode(buttonId);
                    highlightButton(previousButton);

                    // Settings live in the single AlarmRecord whose input field equals this fixed
                    // key string. That row must already exist, because the result of findFirst is
                    // dereferenced directly.
                    Realm realm = Realm.getDefaultInstance();
                    AlarmRecord theRecord = (AlarmRecord) realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                    // Realm objects may only be changed inside a write transaction, so the setter
                    // sits between begin and commit. Closing afterwards releases the instance
                    // opened by getDefaultInstance.
                    realm.beginTransaction();
                    theRecord.setSilentMode(false);
                    realm.commitTransaction();
                    realm.close();
                }
                break;
            }
            case R.id.button_silent_mode: {
                Button previousButton = modeButton;
                if (previousButton!=silentModeButton){
                    silentMode = true;
                    selectMode(buttonId);
                    highlightButton(previousButton);

                    Realm realm = Realm.getDefaultInstance();
                    AlarmRecord theRecord = (AlarmRecord) realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                    realm.beginTransaction();
                    theRecord.setSilentMode(true);
                    realm.commitTransaction();
                    realm.close();
                }
                break;
            }
            case R.id.button_silent_mode_vibrate_on: {
                // Same pattern as the two mode cases, applied to the vibrate group and the row's
                // vibrateInSilentMode value.
                Button previousButton = selectedVibrateButton;
                if (previousButton!=vibrateOnButton){
                    reminderEnabled = true;
                    selectVibrate(buttonId);
                    highlightButton(previousButton);

                    Realm realm = Realm.getDefaultInstance();
                    AlarmRecord theRecord = (AlarmRecord) realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                    realm.beginTransaction();
                    theRecord.setVibrateInSilentMode(true);
                    realm.commitTransaction();
                    realm.close();
                }
                break;
            }
            case R.id.button_silent_mode_vibrate_off: {
                Button previousButton = selectedVibrateButton;
                if (previousButton!=vibrateOffButton){
                    reminderEnabled = false;
                    selectVibrate(buttonId);
                    highlightButton(previousButton);

                    Realm realm = Realm.getDefaultInstance();
                    AlarmRecord theRecord = (AlarmRecord) realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();
                    realm.beginTransaction();
                    theRecord.setVibrateInSilentMode(false);
                    realm.commitTransaction();
                    realm.close();
                }
                break;
            }
            case R.id.button_24Hours_format: {
                // The time format cases only restyle the tapped button and its label and record
                // the button. Nothing is written to Realm and no earlier choice is compared.
                twentyFourHourButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(twentyFourHourButton, drawable);
                selectedTimeFormatButton = twentyFourHourButton;
                colorTextViews(textViews, this);
                // This is set after colorTextViews has run over both labels, so it is the last
                // colour applied to the chosen label.
                twentyFourHourFormatLabel.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            }
            case R.id.button_am_pm_format: {
                amPmButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(amPmButton, drawable);
                selectedTimeFormatButton = amPmButton;
                colorTextViews(textViews, this);
                amPmFormatLabel.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            }

            case R.id.button_helpDNDSilendModeBehaviour: {
                showDndDialog();
                break;
            }

        }
    }

    /**
     * Applies the chosen look to one of the two all-day event buttons and its label, and records
     * it in selectedAllDayButton. Nothing is stored in Realm here. An id matching neither case
     * falls through the switch and changes nothing.
     */
    private void selectAllDayOption(int buttonId) {
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(allDayEventDayBeforeText);
        textViews.add(allDayEventOnEventDayText);

        switch (buttonId) {
            case R.id.button_allDayEvent_dayBefore: {
                dayBeforeButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(dayBeforeButton, drawable);
                selectedAllDayButton = dayBeforeButton;
                colorTextViews(textViews, this);
                allDayEventDayBeforeText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            }

            case R.id.button_allDayEvent_onEventDay: {
                onEventDayButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(onEventDayButton, drawable);
                selectedAllDayButton = onEventDayButton;
                colorTextViews(textViews, this);
                allDayEventOnEventDayText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            }


        }
    }

    /**
     * Gives a button the unchecked look: selected-colour text on a tinted unchecked background.
     */
    private void highlightButton(Button button) {
        button.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
        // The drawable is wrapped with DrawableCompat so that setTint works through the support
        // library on all API levels.
        Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.background_radio_button_unchecked_white));
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, R.color.colorOffWhite));

        AlarmScheduler.setBackgroundCompat(button, wrappedDrawable);
    }

    /**
     * Styles the chosen mode button and its label and records it in modeButton. An id other than
     * the two mode buttons changes nothing, because the inner branch requires the silent id.
     */
    private void selectMode(int buttonId) {
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(normalModeText);
        textViews.add(silentModeText);

        if (buttonId != R.id.button_normal_mode) {
            if (buttonId == R.id.button_silent_mode) {
                silentModeButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(silentModeButton, drawable);
                modeButton = silentModeButton;
                colorTextViews(textViews, this);
                silentModeText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
            }
        } else {
            normalModeButton.setTextColor(Color.WHITE);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
            AlarmScheduler.setBackgroundCompat(normalModeButton, drawable);
            modeButton = normalModeButton;
            colorTextViews(textViews, this);
            normalModeText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
        }

    }

    /**
     * Vibrate counterpart of selectMode: it styles the chosen button and label and records it in
     * selectedVibrateButton. Ids outside the two cases are ignored.
     */
    private void selectVibrate(int buttonId) {
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(silentModeVibrateOffText);
        textViews.add(silentModeVibrateOnText);

        switch (buttonId) {
            case R.id.button_silent_mode_vibrate_off: {
                vibrateOffButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(vibrateOffButton, drawable);
                selectedVibrateButton = vibrateOffButton;
                colorTextViews(textViews, this);
                silentModeVibrateOffText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));
                break;
            }

            case R.id.button_silent_mode_vibrate_on: {
                vibrateOnButton.setTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(vibrateOnButton, drawable);
                selectedVibrateButton = vibrateOnButton;
                colorTextViews(textViews, this);
                silentModeVibrateOnText.setTextColor(ContextCompat.getColor(this, R.color.colorGroupButtonsSelected));

                break;
            }


        }
    }


    /**
     * Schedules a broadcast to WakefulBCastReceiver_setUpReminders_withoutSoFiEntries one second
     * from now, using a fresh request code taken from the "alarmId" preference.
     */

    private void scheduleReminderAlarm() {
        Intent connectIntent = new Intent(this, setUpReminders_withoutSoFiEntries.class);
        Intent broadcastIntent = new Intent(SettingsActivity.this, WakefulBCastReceiver_setUpReminders_withoutSoFiEntries.class);

        SharedPreferences defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
        // The default of 0 means the first call uses request code 0 and stores 1; the next call
        // uses 1 and stores 2, and so on.
        int rc = defaultSharedPref.getInt("alarmId", 0);

        SharedPreferences.Editor editor = defaultSharedPref.edit();
        editor.putInt("alarmId", rc + 1);//put rc+1 and not rc. rc is alarmID.
        // Records when this refresh was requested, as epoch milliseconds.
        editor.putLong("SettingsActivity_entriesRefresh", Calendar.getInstance().getTimeInMillis());
        editor.apply();

        // A request code not used before makes a distinct PendingIntent. FLAG_UPDATE_CURRENT
        // therefore only updates an entry with this same code and does not overwrite alarms set by
        // earlier calls.
        PendingIntent pi = PendingIntent.getBroadcast(SettingsActivity.this, rc, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The trigger time is the current wall-clock time plus 1000 ms.
        AlarmScheduler.setExactAlarm(this, System.currentTimeMillis() + 1000, pi);
    }


    /**
     * Shows the volume fade-in explanation and then restyles its parts. alarmPending is raised
     * before the dialog appears.
     */
    private void showVolumeFadeDialog() {
        alarmPending = true;

        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);
        alert.setTitle("Volume fade-in")
                .setMessage("Volume will build up gradually over time.\n\neg:- Selecting a value of 10 minutes will cause volume to build up gradually from lowest to max volume over a period of 10 minutes ")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsActivity.this.alarmPending = false;
                    }
                });


        // show() both builds and displays the dialog. The title, message and button views looked
        // up below only exist after this call, so all styling must come after it.
        ringtoneDialog = alert.show();

        TextView textView = (TextView) ringtoneDialog.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_alert_dialog_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        AlarmListAdapter.setBoldFonts(this, textView);



        // title_template is the layout that wraps the title, and it gets its own background
        // drawable here.
        LinearLayout linearLayout = (LinearLayout) ringtoneDialog.findViewById(R.id.title_template);

        AlarmScheduler.setBackgroundCompat(linearLayout, ContextCompat.getDrawable(this, R.drawable.alert_dialog_device_instructions_title_background));


        TextView messageText = (TextView) ringtoneDialog.findViewById(android.R.id.message);
        messageText.setTextColor(ContextCompat.getColor(this, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(this, messageText);


        // Replaces the window background so the custom dialog background drawable shows instead of
        // the theme's.
        ringtoneDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_email_background);

        ringtoneDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.color_alert_dialog_close_button_color));
        AlarmListAdapter.setBoldFonts(this, ringtoneDialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }


    /**
     * Follows the same build, show, then restyle sequence as showVolumeFadeDialog, but uses
     * alarmDialog, alarmDialogOpen and a different window background.
     */
    private void showAutoSnoozeDialog() {
        alarmDialogOpen = true;

        AlertDialog.Builder alert = new AlertDialog.Builder(SettingsActivity.this, R.style.MaterialThemeAlertDialog);
        alert.setTitle("Auto snooze/dismiss")
                .setMessage("\"Default\":" +

                        "    Alarm will keep on ringing indefinitely until unattended i.e. until you don't press either snooze or dismiss button.\n\n" +

                        "\"Auto snooze\":" +
                        "    \neg: You choose a value of 30 seconds. " +
                        "\nIf alarm is unattended for more than 30 seconds, alarm will auto snooze(snoozes for a duration as specified for \"Snooze\" option)  \n" +
                        "\n\"Auto dismiss\":    \neg: You choose a value of 30 seconds. \nIf alarm is unattended for more than 30 seconds, alarm will auto dismiss.")
                .setCancelable(false)
                .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsActivity.this.alarmDialogOpen = false;
                    }
                });


        // Stored in alarmDialog. The lookups below depend on show having already created the
        // dialog's views.
        alarmDialog = alert.show();

        TextView textView = (TextView) alarmDialog.findViewById(R.id.alertTitle);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_alert_dialog_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        AlarmListAdapter.setBoldFonts(this, textView);


        LinearLayout linearLayout = (LinearLayout) alarmDialog.findViewById(R.id.title_template);

        AlarmScheduler.setBackgroundCompat(linearLayout, ContextCompat.getDrawable(SettingsActivity.this, R.drawable.alert_dialog_device_instructions_title_background));


        TextView messageText = (TextView) alarmDialog.findViewById(android.R.id.message);
        messageText.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.color_alert_dialog_text));
        AlarmListAdapter.setBoldFonts(this, messageText);


        // Uses alert_dialog_background, whereas the volume fade-in dialog uses
        // alert_dialog_email_background. This is the only styling difference between the two
        // dialogs.
        alarmDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);
        alarmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.color_alert_dialog_close_button_color));
        AlarmListAdapter.setBoldFonts(this, alarmDialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

}
