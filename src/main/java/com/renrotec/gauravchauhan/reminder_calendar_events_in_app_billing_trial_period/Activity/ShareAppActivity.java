/*
 * Shows a screen whose back button closes it and whose share button builds a plain-text send
 * intent carrying a store link, then hands it to the system chooser so the user picks the target
 * app. The button's click handling lives in the listener field shareTextListener, which onCreate
 * attaches, and AlarmListAdapter.setBoldFonts restyles the button.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;

public class ShareAppActivity extends AppCompatActivity {

    private ImageButton navigateBackButton;
    private Button shareWhatsappButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        navigateBackButton = (ImageButton) findViewById(R.id.imageButton_navigate_back_contact_app_developer);
        shareWhatsappButton = (Button) findViewById(R.id.button_share_app_facebook_whatsapp);

        navigateBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // shareTextListener is a field initializer, so it is already assigned here: field
        // initializers run when the object is constructed, before any lifecycle callback.
        shareWhatsappButton.setOnClickListener(shareTextListener);

        AlarmListAdapter.setBoldFonts(this, shareWhatsappButton);
    }

    private View.OnClickListener shareTextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            String shareBody = "Please check out Google calendar event reminders app at: https://play.google.com/store/apps/details?id=com.example.reminders";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The text/plain type lets any app that accepts shared text appear in the chooser.
            sharingIntent.setType("text/plain");
            // createChooser shows the picker every time, even when the user has set a default
            // share target.
            startActivity(Intent.createChooser(sharingIntent, "Share this app"));
        }
    };

    /**
     * Uses an image MIME type and a fixed package, so the intent goes straight to that one app.
     */
    private View.OnClickListener shareInstagramListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Please check out this alarm/task-management app at: https://play.google.com/store/apps/details?id=com.example.reminders");
            shareIntent.setType("image/*");
            // setPackage limits resolution to this single package, so startActivity shows no
            // chooser.
            shareIntent.setPackage("com.instagram.android");
            startActivity(shareIntent);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
