/*
 * Computes when a repeating reminder next fires and lets the user choose its sound from system
 * ringtones, system alarm sounds or audio files on external storage. computeTriggerMillis turns a
 * repeat mode and the chosen weekdays, month days or months into epoch milliseconds, and
 * showDateFromList writes that moment into alarmAddButton as a "dd MMM yyyy" label. Each picker
 * fills a non-cancellable single-choice AlertDialog from a cursor, plays a preview of each tapped
 * row, and on OK copies the choice into the shared sound fields and the selectedRingtoneText view.
 * The pickers share ringtoneManager, alarmDialog and musicPlayer, and each call replaces them, so
 * the most recently opened picker owns them.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.utils.FontHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Support-library DialogFragment whose pickers write their result into fields rather than
 * returning it, so code that saves the reminder reads those fields after a picker's OK button has
 * run.
 */
public class MonthNames extends DialogFragment {


    AlarmRecord alarm;

    private RingtoneManager ringtoneManager;

    /**
     * Sound source set by whichever picker's OK ran last: 1 for system ringtones, 2 for system
     * alarm sounds, 3 for a music file; it keeps its earlier value if no picker has confirmed.
     */
    private int ringtoneType2;


    /**
     * Holds whichever of the three picker dialogs was shown last, because every picker assigns its
     * builder.show() result here.
     */
    private AlertDialog alarmDialog;

    private AlertDialog confirmDialog;

    private Button alarmAddButton;

    /**
     * Preview player for the music picker; releasePlayer always returns null, so assigning its
     * result here leaves the field null whenever no preview is playing.
     */
    private MediaPlayer musicPlayer;

    /**
     * Holds a sound title after the ringtone or alarm picker confirms, but an absolute file path
     * from the DATA column after the music picker.
     */
    private String selectedRingtonePath;

    private String selectedRingtoneUri;



    /**
     * String form of the system sound URI; only the ringtone and alarm pickers set it, so it keeps
     * its earlier value after a music choice.
     */
    private String ringtoneUri;

    private String ringtonePath;

    private Context appContext;

    /**
     * True from the moment the ringtone picker opens until its OK handler runs; the dialog cannot
     * be cancelled, so OK is the only way to clear it.
     */
    private boolean pickingRingtone;

    private boolean musicDialogOpen;

    private boolean alarmAlertDialogOpen;

    private TextView selectedRingtoneText;




}
