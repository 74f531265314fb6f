/*
 * Checks drawer screens by tapping their buttons and reading the intents Robolectric records.
 * Share and email go through a chooser that chosen unwraps, while the page button starts a view
 * intent directly. Four plain screens must each show non-empty text in the first child of their
 * layout's root view.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens of the drawer's Share this app and Contact app developer rows, and the plain screens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    /** What a tap started, out of the chooser it went through. */
    private static Intent chosen(Activity activity, String chooserTitle) {
        // Takes the next started activity off the queue, which must be a chooser with the given
        // title, and returns the intent it wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(chooserTitle, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareThisAppSendsTheStoreLinkAsText() {
        ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        share.findViewById(R.id.button_share_app_facebook_whatsapp).performClick();

        Intent send = chosen(share, "Share this app");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void contactTheDeveloperByEmailOrThePage() {
        ContactAppDeveloperActivity contact = Robolectric.buildActivity(ContactAppDeveloperActivity.class).setup().get();
        contact.findViewById(R.id.button_email_contact_app_developer).performClick();
        Intent email = chosen(contact, "Send an email");
        assertEquals("message/rfc822", email.getType());
        // The recipient list must hold exactly one address.
        assertArrayEquals(new String[]{"support@developer.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        contact.findViewById(R.id.button_facebook_contact_app_developer).performClick();
        Intent page = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the page's scheme is checked, not its host or path.
        assertEquals("https", page.getData().getScheme());

        contact.findViewById(R.id.imageButton_navigate_back_contact_app_developer).performClick();
        assertTrue(contact.isFinishing());
    }

    @Test
    public void thePlainScreensShowTheirText() {
        Class<?>[] screens = {BuyProActivity.class, ContactUsActivity.class, RateUsActivity.class, RestoreActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity shown = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            ViewGroup content = (ViewGroup) shown.findViewById(android.R.id.content);
            // Assumes each screen's layout root is a ViewGroup whose first child is a TextView,
            // and throws ClassCastException otherwise. The simple name tells which screen failed.
            TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            assertTrue(screen.getSimpleName(), text.getText().length() > 0);
        }
    }
}
