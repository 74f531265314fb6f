/*
 * Runs a settings screen that shows two non-cancelable information dialogs, one on silent/DND
 * behaviour and one on daylight saving time, and wires up a text-to-speech volume control.
 * showTtsVolumeControl binds a switch, a seek bar and a play button from the layout. Changes to
 * the switch and the seek bar are written straight into the AlarmRecord whose input field matches
 * a fixed key, reached through h. The seek bar stores its zero-based position but shows one more
 * than that. playSample reads the stored value back, sets the alarm stream to that volume and
 * speaks a sample on the same stream through tts.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.h;
import java.util.Calendar;
import java.util.HashMap;

public class SettingsActivity extends AppCompatActivity {

    private TextView summaryText;

    private LinearLayout alarmOptionsLayout;

    private TextView headerText;

    private int selectedIndex;

    Calendar calendar;

    private AlertDialog dialog;
    /**
     * Paired with dialog; nothing in the DST dialog code itself reads or sets this flag.
     */
    private boolean pendingDialog;

    private AlertDialog dndDialog;
    /**
     * Set to true when the DND dialog opens and back to false by its OK button. Because the dialog
     * cannot be cancelled, the button is the only way this flag is cleared.
     */
    private boolean dndDialogShowing;

    private LinearLayout customDurationLayout;

    private Button confirmButton;

    private TextView customDurationLabel;


    // TTS volume adjust
    private TextToSpeech tts;

    private LinearLayout ttsVolumeLayout;
    private SeekBar ttsVolumeSeekBar;
    private TextView ttsVolumeValue;
    private Switch ttsVolumeSwitch;
    private boolean ttsVolumeEnabled;
    /**
     * One-based volume as shown in the label, updated by the seek bar listener; the value written
     * to the record is this minus one.
     */
    private int ttsVolumeLevel;
    private ImageButton playButton;
    private MediaPlayer mediaPlayer;
    /**
     * Set to true when the DST dialog opens and cleared by either of its buttons, which are its
     * only way out since it cannot be cancelled.
     */
    private boolean dstDialogShowing;


    /**
     * Builds the DND explanation dialog, shows it, and then restyles the shown views. The styling
     * must come after builder.show(), because the title template, the message view and the buttons
     * are looked up on the dialog that show() has created.
     */
    private void showDndDialog(){

        dndDialogShowing = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);

        builder.setTitle("DND/Silent mode behaviour")

                .setMessage("\n\nIf your phone is in silent/DND mode, then you can choose one of these 2 options : " +
                        "\n\n1. Normal : If this option is selected reminders will keep ringing with volume chosen by you, even when phone is in silent/DND mode" +
                        "\n2. Silent mode : App's reminders will be muted when phone is in silent/DND mode." +
                        "\n\nWhen \"Silent mode\" is chosen, there are 3 more options : " +
                        "\na) When a reminder rings, you can chose a brief period for which reminder screen would pop up(though muted)." +
                        "\nb) In case you can't attend to the reminder(eg. you might be sleeping), then these unattended reminders will be automatically snoozed." +
                        "\nYou can define the duration for which reminder will snooze." +
                        "\nThus reminders would pop up for a brief time & then snooze automatically until these are attended to." +
                        "\nc) Vibrate phone option : If \"On\" is selected, reminder will vibrate as well.")

                .setCancelable(false)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dndDialogShowing = false;

                    }

                });

        // The returned dialog is kept in dndDialog, so the lookups below act on this instance and
        // not on the DST dialog held in dialog.
        dndDialog = builder.show();

// Title text attributes
        TextView keys2 = (TextView) dndDialog.findViewById(R.id.alertTitle);

        keys2.setTextColor(ContextCompat.getColor(this, R.color.colorOffWhite));

        float fontSize = 20;

        keys2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        AlarmListAdapter.setBoldFonts(this, keys2);

// Title background drawable
        Drawable titleBgDrawable = ContextCompat.getDrawable(this, R.drawable.alert_dialog_title_background_purchase_pro_ver);

// Dialog title Background
        LinearLayout layout = (LinearLayout) dndDialog.findViewById(R.id.title_template);

        AlarmScheduler.setBackgroundCompat(layout, titleBgDrawable);

// Message text attributes
        TextView keys3 = (TextView) dndDialog.findViewById(android.R.id.message);

        keys3.setTextColor(ContextCompat.getColor(this, R.color.colorPurchaseDialogtext));

        AlarmListAdapter.setBoldFonts(this, keys3);

// Dialog background
        dndDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_email_background);

        Button button1 = dndDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        Button button2 = dndDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

// Negative button
        button2.setTextColor(ContextCompat.getColor(this, R.color.colorOffWhite));

        button1.setTextColor(ContextCompat.getColor(this, R.color.colorOffWhite));

        float newSize2 = 13;

        button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize2);

        float newSize3 = 13;

        button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize3);

        Drawable btnBg = ContextCompat.getDrawable(this, R.drawable.alert_dialog_bg_buttons);

        AlarmScheduler.setBackgroundCompat(button1, ContextCompat.getDrawable(this, R.drawable.alert_dialog_bg_positive_button_purchase_pro_ver));

        // Horizontal padding is given in dp and converted here; for example, 18 dp on a screen
        // whose xdpi is 320 becomes 36 px.
        int padding = dpToPx(18);

        button1.setPadding(padding,0,padding,0);

        AlarmScheduler.setBackgroundCompat(button2, ContextCompat.getDrawable(this, R.drawable.alert_dialog_bg_negative_button_purchase_pro_ver));

        AlarmListAdapter.setBoldFonts(this, button1, button2);

    }

    /**
     * Converts dp to px by scaling with the screen's horizontal dpi divided by DENSITY_DEFAULT
     * (160) and rounding to the nearest whole pixel. For example, 18 dp at an xdpi of 240 gives 18
     * × 1.5 = 27 px.
     */
    public int dpToPx(int dp){

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int px = Math.round(dp*(displayMetrics.xdpi/DisplayMetrics.DENSITY_DEFAULT));

        return px;

    }



    /**
     * Shows the daylight saving advice dialog and then styles its title, message, background and
     * buttons, in the same order and for the same reason as showDndDialog. The dialog is stored in
     * the shared dialog field.
     */
    private void showDstDialog(){

        dstDialogShowing = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);

        LayoutInflater inflater = LayoutInflater.from(this);

        builder.setTitle("Daylight savings time")

                .setMessage("\nYou are in \"Daylight savings time\" currently. \n\nTo adjust app reminders in accordance with DST changes, please choose appropriate \"reminder ring time\".\n\nIf for example your daylight savings is 1 hour, then select \"reminder ring time\" as \"1 hour before event starts\".\n\nDoing so will compensate for DST changes & ensure that the reminders " +
                        "will ring on intended times.\n\n")

                .setCancelable(false)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dstDialogShowing = false;

                    }

                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dstDialogShowing = false;

                    }

                });

        dialog = builder.show();

// Title text attributes
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.alertTitle);

        dialogTitle.setTextColor(ContextCompat.getColor(this, R.color.colorDSTDiagBg));

        float fontSize = 20;

        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        AlarmListAdapter.setBoldFonts(this, dialogTitle);

// Alert title background
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.alert_dialog_device_instructions_title_background);

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.title_template);

        AlarmScheduler.setBackgroundCompat(layout, drawable);

// Message text attributes
        TextView dialogMessage = (TextView) dialog.findViewById(android.R.id.message);

        dialogMessage.setTextColor(ContextCompat.getColor(this, R.color.colorOffWhite));

        AlarmListAdapter.setBoldFonts(this, dialogMessage);

// Dialog background
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_dst_savings_background);

        Button button1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        Button button2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

// Cancel button
        button2.setTextColor(ContextCompat.getColor(this, R.color.colorOffWhite));

        button1.setTextColor(ContextCompat.getColor(this, R.color.colorOffWhite));

        float newSize2 = 13;

        button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize2);

        float newSize3 = 13;

        button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize3);

        Drawable btnBg = ContextCompat.getDrawable(this, R.drawable.alert_dialog_device_instructions_bg_buttons);

        AlarmScheduler.setBackgroundCompat(button1, btnBg);

        AlarmScheduler.setBackgroundCompat(button2, btnBg);

        // INVISIBLE rather than GONE keeps the Cancel button's space in the button bar. An
        // invisible view also takes no clicks, so OK is the only way the user can close the
        // dialog.
        button2.setVisibility(View.INVISIBLE);

        AlarmListAdapter.setBoldFonts(this, button1, button2);

    }



    /**
     * Binds the TTS volume views and sets their starting state from the given seek bar position
     * and on/off state. It then attaches listeners that write each change into the settings
     * record. Both initial values are applied before their listeners are attached, so setting up
     * the screen writes nothing back to the record.
     */
    public void showTtsVolumeControl(int ttsWidgetVolume, boolean ttsWidgetVolumeState){

        ttsVolumeLayout = (LinearLayout) findViewById(R.id.linearLayout_tts_volume);

        ttsVolumeSeekBar = (SeekBar) findViewById(R.id.seekBar_tts_volume);

        ttsVolumeValue = (TextView) findViewById(R.id.textView_tts_volumeSeekbar);

        ttsVolumeSwitch = (Switch) findViewById(R.id.switch_tts_volume);

        final int maxStreamVolume = ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_ALARM);

        // The seek bar runs from 0 to one less than the alarm stream's maximum, so that adding one
        // gives labels from 1 to that maximum. For example, a maximum of 7 gives positions 0 to 6,
        // shown as 1 to 7.
        final int streamVolume = maxStreamVolume - 1;

        ttsVolumeSeekBar.setMax(streamVolume);

        ttsVolumeSeekBar.setProgress(ttsWidgetVolume);

        // Matches the label that onProgressChanged shows, because that listener is attached only
        // after setProgress and does not fire for this starting value.
        ttsVolumeValue.setText("" + (ttsWidgetVolume+1));

        ttsVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // With min 1 and step 1, the shown value is always the position plus one; max is kept
            // but not used in the calculation.
            int min = 1;

            int max = maxStreamVolume;

            int step = 1;

            int progressChanged = 0;

            @Override

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                progressChanged = progress;

                progressChanged = min + (progressChanged * step);

                ttsVolumeLevel = progressChanged;

// Shown volume is the seek bar position plus one
                ttsVolumeValue.setText("" + progressChanged);

            }

            // Saves only when the user lets go of the bar, not on every change. It stores
            // progressChanged - 1, which is the raw seek position, so a label of 4 is saved as
            // 3.0.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                h mRealm = h.l();

                // The record is found by matching its input field to this fixed key. It is then
                // changed between the b() and c() calls on the same h instance, and close() is
                // called last.
                AlarmRecord recurringAlarmRecord = mRealm.a(AlarmRecord.class).a("input", "!$&)@%*#^(SettingsRow").f();

                mRealm.b();

                recurringAlarmRecord.setTtsVolume((double) (progressChanged - 1));

                mRealm.c();

                mRealm.close();

            }

            @Override

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

        });

        // Applying the saved state before the listener below is attached keeps this call from
        // writing back to the record.
        ttsVolumeSwitch.setChecked(ttsWidgetVolumeState);

        if(ttsWidgetVolumeState){

// Volume layout : visible
            ttsVolumeLayout.setVisibility(View.VISIBLE);

        }

        else{

// Volume layout : hidden
            ttsVolumeLayout.setVisibility(View.GONE);

        }

        // Shows or hides the volume row to match the switch, then saves the new state to the same
        // settings record through h, in the same order of calls as the seek bar's save.
        ttsVolumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){

                    ttsVolumeEnabled = true;

// Volume layout : visible
                    ttsVolumeLayout.setVisibility(View.VISIBLE);

                }

                else{

                    ttsVolumeEnabled = false;

// Volume layout : hidden
                    ttsVolumeLayout.setVisibility(View.GONE);

                }

                h mRealm = h.l();

                AlarmRecord recurringAlarmRecord = mRealm.a(AlarmRecord.class).a("input", "!$&)@%*#^(SettingsRow").f();

                mRealm.b();

                recurringAlarmRecord.setTtsVolumeEnabled(ttsVolumeEnabled);

                mRealm.c();

                mRealm.close();

            }

        });

        playButton = (ImageButton) findViewById(R.id.imageButton_playButton);

        // Any player that is still running is stopped first. The sample is spoken only when tts is
        // not null, because playSample calls tts directly.
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                stopPlayback();

                if(tts != null){

                h realm = h.l();

                AlarmRecord settingsRecord = realm.a(AlarmRecord.class).a("input", "!$&)@%*#^(SettingsRow").f();

                    settingsRecord.getTtsEngine();

                    settingsRecord.getTtsLanguage();

                    settingsRecord.getTtsPitch();

                playSample();

                }

            }

        });

    }


    /**
     * Stops the player if it is playing and always releases it. Setting the field to null
     * afterwards means a second call does nothing and a stopped player is never used again.
     */
    private void stopPlayback() {

        if(mediaPlayer != null){

            if(mediaPlayer.isPlaying()){

                mediaPlayer.stop();

            }

            mediaPlayer.release();

            mediaPlayer = null;

        }

    }


    /**
     * Reads the saved volume, cuts it to an int and sets the alarm stream to that level with no
     * flags, so no system volume UI appears. For example, a stored 3.0 sets the stream to 3. It
     * then speaks at rate 0.88.
     */
    private void playSample() {

        h realm = h.l();

        AlarmRecord smsAlarmRecord = realm.a(AlarmRecord.class).a("input", "!$&)@%*#^(SettingsRow").f();

        double widgetVolume = smsAlarmRecord.getTtsVolume();

        int streamVolume = (int) widgetVolume;

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                streamVolume, 0);

        float speechRate = 0.88f;

        tts.setSpeechRate(speechRate);

        String text = "You are listening to sample text for testing purpose.";

        HashMap<String, String> hashMap = new HashMap<>();

        // Both forms of parameters route the speech to the alarm stream, so the volume set above
        // is the one that applies. The HashMap is for the pre-Lollipop speak overload and the
        // Bundle is for the newer one.
        hashMap.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));

        Bundle hashMap1 = new Bundle();

        hashMap1.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_ALARM);

        // A blank utterance queued with QUEUE_FLUSH first clears anything tts still has waiting,
        // so the sample added with QUEUE_ADD plays straight after it instead of behind older
        // speech.
        speakFlushed("  ", hashMap, hashMap1);

        speakQueued(text, hashMap, hashMap1);

    }

    /**
     * Adds text to the end of the tts queue, picking the Bundle overload on Lollipop and later and
     * the HashMap overload before that. The status code that speak returns is stored in result but
     * never checked.
     */
    private void speakQueued(String text, HashMap<String, String> hashMap, Bundle hashMap1) {

        int result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

             result = tts.speak(text, TextToSpeech.QUEUE_ADD, hashMap1, null);

        } else {

             result = tts.speak(text, TextToSpeech.QUEUE_ADD, hashMap);

        }

    }

    /**
     * Speaks text after dropping everything already queued in tts. On Lollipop and later it passes
     * the Bundle; before that it passes null, so no stream parameter goes with this call.
     */
    private void speakFlushed(String text, HashMap<String, String> hashMap, Bundle hashMap1) {

        int result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, hashMap1, null);

        } else {

            result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

        }

    }

}
