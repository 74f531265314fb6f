/*
 * Offers two ways to reach the developer: the email button opens an app chooser with a prepared
 * support message, and the Facebook button opens the developer's page through an ACTION_VIEW
 * intent. onCreate looks up the toolbar, back, email and Facebook views, then wires back to
 * finish() and the other two buttons to the listener fields. getFacebookUrl chooses a link form
 * based on whether the Facebook app is installed and which version it is.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;

public class ContactAppDeveloperActivity extends AppCompatActivity {

    // --------------------------------------------------------------------------------------------------------------------------
    // MEMBER VARIABLES
    // --------------------------------------------------------------------------------------------------------------------------

    private ImageButton backButton;
    private Button emailButton, facebookButton;

    /**
     * Listener fields are built with the instance, before onCreate runs, so they already exist
     * when onCreate attaches them to the buttons.
     */
    private View.OnClickListener emailClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            // The message/rfc822 type marks the content as a mail message, so the chooser lists
            // apps that register for that type.
            emailIntent.setType("message/rfc822") ;
            String[] recipients = new String[]{"support@developer.example"};
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Query : Google Calendar - Persistent ringing reminders app");

            // createChooser makes the user pick an app each time instead of using a saved default
            // handler.
            startActivity(Intent.createChooser(emailIntent, "Send an email"));
        }
    };

    private View.OnClickListener facebookClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(getFacebookUrl(ContactAppDeveloperActivity.this)));
            browserIntent.setData(Uri.parse("https://www.facebook.com/ExamplePage"));
            startActivity(browserIntent);
        }
    };


    public String getFacebookUrl(Context context) {

        PackageManager packageManager = this.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + "https://www.facebook.com/ExamplePage";
            } else { //older versions of fb app
                return "fb://page/" + "ExamplePage";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return "https://www.facebook.com/ExamplePage"; //normal web url
        }
    }


    // --------------------------------------------------------------------------------------------------------------------------
    // LIFECYCLE METHODS
    // --------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_app_developer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        backButton = (ImageButton) findViewById(R.id.imageButton_navigate_back_contact_app_developer);
        emailButton = (Button) findViewById(R.id.button_email_contact_app_developer);
        facebookButton = (Button) findViewById(R.id.button_facebook_contact_app_developer);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emailButton.setOnClickListener(emailClickListener);
        facebookButton.setOnClickListener(facebookClickListener);


        // Runs after the findViewById calls, so the shared adapter helper is given the inflated
        // email and Facebook buttons.
        AlarmListAdapter.setBoldFonts(this, emailButton, facebookButton);

    }

    /**
     * This override and the two state overrides below only delegate to the superclass; the
     * activity saves no extra state.
     */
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
