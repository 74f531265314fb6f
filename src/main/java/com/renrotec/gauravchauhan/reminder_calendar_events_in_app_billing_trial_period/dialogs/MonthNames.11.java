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

    /**
     * Row of the ringtone list that the OK handler reads; it is set by a tap or by a match with
     * the stored URI and otherwise keeps its previous value, 0 at first.
     */
    private int ringtoneLoop;

    /**
     * Same role as ringtoneLoop, but for the alarm-sound list.
     */
    private int alarmPosition;

    private int ringtoneSelection;

    private int alarmSelection;

    /**
     * Same role again for the music list; a tap or a match with the stored path sets it.
     */
    private int musicPosition;

    private Context appContext;

    /**
     * True from the moment the ringtone picker opens until its OK handler runs; the dialog cannot
     * be cancelled, so OK is the only way to clear it.
     */
    private boolean pickingRingtone;

    private boolean musicDialogOpen;

    private boolean alarmAlertDialogOpen;

    private TextView selectedRingtoneText;

    private String selectedDisplayText;


    private AlertDialog secondaryDialog;



    /**
     * Returns the next trigger time in epoch milliseconds for the given repeat mode, starting from
     * the current moment and changing only the fields each mode needs; year and dayOfMonth are
     * read only by MonthsOfYear and the default branch. For the three repeat modes, selectedValues
     * must yield at least one recognised entry, or Collections.max throws NoSuchElementException
     * on the empty set.
     */
    private static long computeTriggerMillis(String repeatMode, ArrayList<String> selectedValues, int year, int month, int dayOfMonth, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Any mode string other than the three named cases falls through to the exact date given
        // by the arguments.
        switch (repeatMode) {
            case "DaysOfWeek":
                // Calendar numbers weekdays from Sunday as 1 to Saturday as 7; moving Sunday to 8
                // lets every weekday compare in Monday-to-Sunday order, and unrecognised names are
                // skipped.
                Set<Integer> weekDays = new HashSet<>();
                for (int i=0; i < selectedValues.size(); i++)  {
                    switch (selectedValues.get(i)) {
                        case "Monday":
                            weekDays.add(Calendar.MONDAY);
                            break;
                        case "Tuesday":
                            weekDays.add(Calendar.TUESDAY);
                            break;
                        case "Wednesday":
                            weekDays.add(Calendar.WEDNESDAY);
                            break;
                        case "Thursday":
                            weekDays.add(Calendar.THURSDAY);
                            break;
                        case "Friday":
                            weekDays.add(Calendar.FRIDAY);
                            break;
                        case "Saturday":
                            weekDays.add(Calendar.SATURDAY);
                            break;
                        case "Sunday":
                            // Sunday counts as the last day of the week
                            weekDays.add(8);
                            break;
                    }

                }
                // Takes the largest weekday number in the set, so a Sunday selection always wins
                // over any other day.
                int earliestWk = (Integer) Collections.max(weekDays);
                int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                // make Sunday = 8
                if (day == 1) day = 8;

                // Days from today to the chosen weekday. Example: Friday is 6; on a Wednesday (4)
                // this gives 2, two days ahead; on a Friday it gives 0 and the next branch adds a
                // full week.
                int dayPos = earliestWk - day;
                calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));

                // A zero or negative gap wraps into next week: Monday (2) seen from Thursday (5)
                // gives -3, and 7 + -3 = 4 days ahead.
                if (dayPos <= 0)
                    calendar.add(Calendar.DAY_OF_MONTH, 7 + dayPos);
                else if (dayPos > 0)
                    calendar.add(Calendar.DAY_OF_MONTH, dayPos);

                // Set time of day.
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);

                break;

            case "DaysOfMonth":
                Set<Integer> monthDays = new HashSet<>();
                for (int i=0; i < selectedValues.size(); i++)  {
                    // Drops the first three characters of each entry and parses the rest as the
                    // day number; an entry that does not parse throws NumberFormatException.
                    String oneDay = selectedValues.get(i).substring(3);
                    monthDays.add(Integer.parseInt(oneDay));
                }
                // The largest selected day is the target day of the month.
                int earliestMonth = (Integer) Collections.max(monthDays);
                int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));

                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);

                long timeInMillis1 = Calendar.getInstance().getTimeInMillis();

                Date currentCal1 = new Date(timeInMillis1);
                Calendar calendarT1 = Calendar.getInstance();
                calendarT1.setTime(currentCal1);
                // Number of days in the current month, used to clamp a target day such as 31 in a
                // 30-day month.
                int maxDay1 = calendarT1.getActualMaximum(Calendar.DAY_OF_MONTH);

                long timeInMillis2 = Calendar.getInstance().getTimeInMillis();

                Date currentCal2 = new Date(timeInMillis2);
                Calendar calendarT2 = Calendar.getInstance();
                calendarT2.setTime(currentCal2);
                calendarT2.add(Calendar.MONTH, 1);  // number of months to add
                // Number of days in next month, used to clamp the target when the date rolls over.
                int maxDay2 = calendarT2.getActualMaximum(Calendar.DAY_OF_MONTH);



                // When the target day reaches past this month's last day, the gap is measured to
                // that last day instead. Example: today is the 30th of a 31-day month and the
                // target is 31, so the gap is 1 and the reminder stays in this month.
                int dayPos2;
                if(earliestMonth < maxDay1){
                    dayPos2 = earliestMonth - today;
                }else{
                    dayPos2 = maxDay1 - today;
                }

                // A zero or negative gap means the day has passed or is today, so the date moves
                // to next month and is clamped to its length. Example: the 20th of a 30-day month
                // with target 10 gives -10, so the 10th of next month.
                if (dayPos2 <= 0) {
                    if (earliestMonth >= maxDay2) {
                        calendar.add(Calendar.MONTH, 1);
                        calendar.set(Calendar.DAY_OF_MONTH, maxDay2);
                    } else {
                        calendar.add(Calendar.MONTH, 1);
                        calendar.set(Calendar.DAY_OF_MONTH, earliestMonth);
                    }
                } else if (dayPos2 > 0){
                    // A gap that still lies ahead keeps this month, using the last day when the
                    // target is at or beyond it.
                    if (earliestMonth >= maxDay1) {
                        calendar.set(Calendar.DAY_OF_MONTH, maxDay1);
                    } else {
                        calendar.set(Calendar.DAY_OF_MONTH, earliestMonth);
                    }
                }
                break;

            // Chooses the next start of the selected months, keeping dayOfMonth as the day and
            // clamping it to the month's length.
            case "MonthsOfYear":
                Set<Integer> months = new HashSet<>();
                for (int i=0; i < selectedValues.size(); i++)  {
                    switch (selectedValues.get(i)) {
                        case "Jan":
                            months.add(Calendar.JANUARY);
                            break;
                        case "Feb":
                            months.add(Calendar.FEBRUARY);
                            break;
                        case "Mar":
                            months.add(Calendar.MARCH);
                            break;
                        case "Apr":
                            months.add(Calendar.APRIL);
                            break;
                        case "May":
                            months.add(Calendar.MAY);
                            break;
                        case "Jun":
                            months.add(Calendar.JUNE);
                            break;
                        case "Jul":
                            months.add(Calendar.JULY);
                            break;
                        case "Aug":
                            months.add(Calendar.AUGUST);
                            break;
                        case "Sep":
                            months.add(Calendar.SEPTEMBER);
                            break;
                        case "Oct":
                            months.add(Calendar.OCTOBER);
                            break;
                        case "Nov":
                            months.add(Calendar.NOVEMBER);
                            break;
                        case "Dec":
                            months.add(Calendar.DECEMBER);
                            break;
                    }
                }
                // The month argument is always added to the set, so it can become the target if it
                // is later in the year than every selected month.
                months.add(month);

                // Calendar months run from 0 for January to 11 for December; the largest one in
                // the set is the target.
                int earliestMonth2 = (Integer) Collections.max(months);
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

                // Set time of day.
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);

                // check if current month less than earliestMonth
                if (currentMonth < earliestMonth2) {

                    // Probe calendar for this year's target month; setting the date to 1 together
                    // with the month keeps the probe from rolling into the next month when today's
                    // day is past the target month's end.
                    Calendar calendarT5 = Calendar.getInstance();
                    calendarT5.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    calendarT5.set(Calendar.MONTH, (earliestMonth2));
                    calendarT5.set(Calendar.DATE, 1);
                    int maxDayA = calendarT5.getActualMaximum(Calendar.DATE);


                    calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    calendar.set(Calendar.MONTH, (earliestMonth2));
                    // Clamps the requested day to the month's length. Example: month argument 2
                    // (March) and "Jun" give target 5; asked from April with dayOfMonth 31, June
                    // has 30 days, so the 30th is used.
                    if(maxDayA >= dayOfMonth){
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }else {
                        calendar.set(Calendar.DAY_OF_MONTH, maxDayA);
                    }

                } else {

                    // A target month that is not later than the current month falls in next year,
                    // so the probe gets one year added before its month is set.
                    Calendar calendarT6 = Calendar.getInstance();
                    calendarT6.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    calendarT6.add(Calendar.YEAR, 1);
                    calendarT6.set(Calendar.MONTH, earliestMonth2);
                    calendarT6.set(Calendar.DATE, 1);
                    int maxDayA = calendarT6.getActualMaximum(Calendar.DATE);


                    calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    calendar.add(Calendar.YEAR, 1);
                    calendar.set(Calendar.MONTH, (earliestMonth2));
                    if(maxDayA >= dayOfMonth){
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }else {
                        calendar.set(Calendar.DAY_OF_MONTH, maxDayA);
                    }
                }

                break;
            // Uses the arguments as given; month is Calendar's 0-based month number.
            default:
                // Set date.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Set time of day.
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                break;
        }
        // Milliseconds are not reset, so two calls in the same minute can differ below one second.
        return calendar.getTimeInMillis();
    }

    /**
     * Writes the trigger time for the repeat mode as "dd MMM yyyy" into alarmAddButton, using only
     * the date parts and time, without a selected-values list.
     */
    private void showDate(String repeatMode, int year, int month, int dayOfMonth, int hour, int minute) {

        // The pattern uses the default locale, so the month abbreviation follows the device
        // language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        long millis = computeNextAlarmTime(repeatMode, year, month, dayOfMonth, hour, minute);

        Date timeSet = new Date(millis);

        String output = sdf.format(timeSet);

        alarmAddButton.setText(output);

    }

    /**
     * Same label update as showDate, but from computeTriggerMillis with the selected values, and
     * it also returns the computed time so the caller can keep it.
     */
    private long showDateFromList(String repeatMode, ArrayList<String> selectedValues, int year, int month, int dayOfMonth, int hour, int minute) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        long millis = computeTriggerMillis(repeatMode, selectedValues, year, month, dayOfMonth, hour, minute);
        Date timeSet = new Date(millis);

        String output = sdf.format(timeSet);

        alarmAddButton.setText(output);

        return millis;

    }




    /**
     * Shows the system ringtone list with the row of ringtoneUriTemp checked, or row 0 when it is
     * null or not found, and returns that starting row. The cursor stays open for the click
     * handlers, which read from it later.
     */
    private int pickRingtone(Uri ringtoneUriTemp) {

        int selectedPosition2 = 0;
        pickingRingtone = true;

        final List<String> ringtoneNameList = new ArrayList<>();
        // A new RingtoneManager replaces the shared one, so the stopPreviousRingtone calls in this
        // dialog act on this picker's previews.
        ringtoneManager = new RingtoneManager(getActivity());
        ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
        ringtoneManager.getCursor().getCount();
        final Cursor ringtones = ringtoneManager.getCursor();

        boolean isCorrect = false;

        while (ringtones.moveToNext()) {
            ringtoneNameList.add(ringtones.getString(RingtoneManager.TITLE_COLUMN_INDEX));

            if (ringtoneUriTemp != null) {
                // Compares each row's content URI with the stored one; a match also sets
                // ringtoneLoop so OK returns the same sound if the user taps nothing.
                if (ringtoneUriTemp.equals(ringtoneManager.getRingtoneUri(ringtones.getPosition()))) {
                    selectedPosition2 = ringtones.getPosition();
                    ringtoneLoop = selectedPosition2;
                    isCorrect = true;
                }
            }
        }

        if (isCorrect == false) selectedPosition2 = 0;


        // Each title is wrapped in a bold span so the list items render bold without a custom
        // adapter.
        CharSequence[] cs = new CharSequence[ringtoneNameList.size()];

        for (int i = 0; i < ringtoneNameList.size(); i++) {
            String item = ringtoneNameList.get(i);

            SpannableString span = new SpannableString(item);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, item.length(), 0);

            cs[i] = span;
        }


        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);

        // With cancelling turned off, back presses and outside touches cannot close the dialog, so
        // the OK handler always runs before the flag and fields change.
        builder.setCancelable(false);

        builder.setTitle("Choose a ringtone")
                .setSingleChoiceItems(cs, selectedPosition2, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Records the tapped row for the OK handler; the cursor position matches
                        // the list index because both come from the same query order.
                        ringtoneLoop = i;

                        ringtoneSelection = ringtoneLoop;

                        ringtones.moveToPosition(ringtoneLoop);
                        selectedRingtoneUri = ringtoneManager.getRingtoneUri(ringtones.getPosition()).toString();

                        // Stops the previous preview before playing the new one, so rapid taps
                        // never overlap two sounds.
                        ringtoneManager.stopPreviousRingtone();
                        Ringtone ringtoneArrTemp2;
                        ringtoneArrTemp2 = ringtoneManager.getRingtone(i);
                        ringtoneArrTemp2.play();

                    }
                })

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Re-reads the confirmed row from the cursor, because selectedRingtoneUri
                        // may still hold a row from an earlier dialog when nothing was tapped.
                        ringtones.moveToPosition(ringtoneLoop);
                        selectedRingtoneUri = ringtoneManager.getRingtoneUri(ringtones.getPosition()).toString();

                        String ringtoneStr = ringtones.getString(RingtoneManager.TITLE_COLUMN_INDEX);

                        selectedRingtoneText.setText(ringtoneStr);

                        selectedDisplayText = selectedRingtoneText.getText().toString();

                        pickingRingtone = false;

                        // Marks the sound as a system ringtone; ringtoneUri receives the content
                        // URI and both path fields receive the title.
                        ringtoneType2 = 1; // 1 = System Melodies

                        ringtoneUri = selectedRingtoneUri;
                        ringtonePath = ringtoneStr;
                        selectedRingtonePath = ringtoneStr;

                        // Stops any running preview once the choice is confirmed.
                        ringtoneManager.stopPreviousRingtone();

                    }

                });

        alarmDialog = builder.show();

        // The list, title and button are styled after show(), because AlertDialog builds these
        // views only when it is shown.
        ListView dialogItems = alarmDialog.getListView();
        dialogItems.setDivider(new ColorDrawable(ContextCompat.getColor(appContext, R.color.fab_material_yellow_pressed)));
        dialogItems.setDividerHeight(1);

        TextView tv = (TextView) alarmDialog.findViewById(R.id.alertTitle);

        tv.setTextColor(ContextCompat.getColor(appContext, R.color.fab_material_yellow_pressed));
        FontHelper.setBoldFonts(getContext(), tv);

        Button positiveButton = alarmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        FontHelper.setBoldFonts(getContext(), positiveButton);

        alarmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = ((AlertDialog) alarmDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTypeface(null, Typeface.BOLD);
            }
        });

        // Returns the row that was checked when the dialog opened, not the row the user later
        // confirms.
        return selectedPosition2;


    }

    /**
     * Works like pickRingtone but lists system alarm sounds, tracks the row in alarmPosition and
     * clears alarmAlertDialogOpen on OK.
     */
    private int pickAlarm(Uri ringtoneUriTemp) {

        alarmAlertDialogOpen = true;

        final List<String> ringtoneNameList = new ArrayList<>();
        ringtoneManager = new RingtoneManager(getActivity());
        // TYPE_ALARM limits the cursor to alarm sounds, so rows and indices differ from the
        // ringtone picker's.
        ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
        ringtoneManager.getCursor().getCount();
        int selectedPosition = 0;
        final Cursor ringtones = ringtoneManager.getCursor();

        boolean isCorrect = false;

        while (ringtones.moveToNext()) {
            ringtoneNameList.add(ringtones.getString(RingtoneManager.TITLE_COLUMN_INDEX));

            if (ringtoneUriTemp != null) {

                if (ringtoneUriTemp.equals(ringtoneManager.getRingtoneUri(ringtones.getPosition()))) {
                    selectedPosition = ringtones.getPosition();
                    alarmPosition = selectedPosition;
                    isCorrect = true;
                }
            }
        }

        // Row 0 is checked when no alarm sound's URI matches the stored one.
        if (isCorrect == false) selectedPosition = 0;

        CharSequence[] cs = new CharSequence[ringtoneNameList.size()];

        for (int i = 0; i < ringtoneNameList.size(); i++) {
            String item = ringtoneNameList.get(i);

            SpannableString span = new SpannableString(item);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, item.length(), 0);

            cs[i] = span;
        }


        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);

        builder.setCancelable(false);

        builder.setTitle("Choose an alarm")

                .setSingleChoiceItems(cs, selectedPosition, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Stores the tap for OK and plays the tapped alarm sound as a preview,
                        // after stopping the previous one.
                        alarmPosition = i;
                        alarmSelection = alarmPosition;
                        ringtones.moveToPosition(alarmPosition);
                        selectedRingtoneUri = ringtoneManager.getRingtoneUri(ringtones.getPosition()).toString();

                        ringtoneManager.stopPreviousRingtone();
                        Ringtone ringtoneArrTemp;
                        ringtoneArrTemp = ringtoneManager.getRingtone(i);

                        ringtoneArrTemp.play();

                    }
                })

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Reads the confirmed alarm row back from the cursor for its URI and
                        // title.
                        ringtones.moveToPosition(alarmPosition);
                        selectedRingtoneUri = ringtoneManager.getRingtoneUri(ringtones.getPosition()).toString();

                        String ringtoneStr = ringtones.getString(RingtoneManager.TITLE_COLUMN_INDEX);

                        selectedRingtoneText.setText(ringtoneStr);

                        selectedDisplayText = selectedRingtoneText.getText().toString();

                        alarmAlertDialogOpen = false;

                        // Marks the sound as a system alarm; the URI and title go to the same
                        // fields the ringtone picker fills.
                        ringtoneType2 = 2; // 2 = System Alarms

                        ringtoneUri = selectedRingtoneUri;
                        ringtonePath = ringtoneStr;
                        selectedRingtonePath = ringtoneStr;

                        ringtoneManager.stopPreviousRingtone();

                    }

                });

        alarmDialog = builder.show();

        ListView dialogItems = alarmDialog.getListView();
        dialogItems.setDivider(new ColorDrawable(ContextCompat.getColor(appContext, R.color.fab_material_yellow_pressed)));
        dialogItems.setDividerHeight(1);

        TextView tv = (TextView) alarmDialog.findViewById(R.id.alertTitle);

        tv.setTextColor(ContextCompat.getColor(appContext, R.color.fab_material_yellow_pressed));
        FontHelper.setBoldFonts(getContext(), tv);

        Button positiveButton = alarmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        FontHelper.setBoldFonts(getContext(), positiveButton);

        alarmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = ((AlertDialog) alarmDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTypeface(null, Typeface.BOLD);
            }
        });

        // Returns the row that was checked when the dialog opened.
        return selectedPosition;


    }


    /**
     * Lists audio files from external storage as "name" plus "mm:ss" with the file at storedPath
     * checked, previews a tapped file through musicPlayer, and on OK stores its path and display
     * name. storedPath must not be null, because equals is called on it for every row.
     */
    private int pickMusicFile(String storedPath) {
        musicDialogOpen = true;

        int selectedPosition = 0;

        // The projection puts DISPLAY_NAME at index 0, DATA at 1 and DURATION at 2; the code below
        // reads the name and duration by those positions.
        final Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        final List<String> musicList = new ArrayList<>();
        final String[] projection = {MediaStore.Audio.AudioColumns.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};

        // Sorting by lowercased title makes the order ignore case, and list positions equal cursor
        // positions because both follow this order.
        @SuppressLint("Recycle") final Cursor musicRing = (getContext().getContentResolver()).query(musicUri, projection, null, null, "LOWER(title) ASC");

        musicRing.getCount();

        String durationFormatted;

        boolean isCorrect = false;

        while (musicRing.moveToNext()) {

            int seconds;
            int minutes;

            long durationLong = 0;
            int duration2 = 0;
            try {
                // Duration is read in milliseconds; a value that is missing or not an integer
                // leaves 0, shown as "00:00".
                duration2 = Integer.parseInt(musicRing.getString(2));
            } catch (NumberFormatException ignored) {
            }
            durationLong = (long) duration2;
            // Converts milliseconds to minutes and seconds. Example: 245000 ms gives 4 minutes and
            // 5 seconds, shown as "04:05"; the modulo 60 drops whole hours, so 3725000 ms shows as
            // "02:05".
            minutes = (int) ((durationLong / (1000 * 60)) % 60);
            seconds = (int) (durationLong / 1000 % 60);

            // Pads single-digit minutes and seconds with a leading zero to keep the "mm:ss" shape.
            if (minutes < 10) {
                durationFormatted = "0" + minutes + ":";
            } else {
                durationFormatted = "" + minutes + ":";
            }
            if (seconds < 10) {
                durationFormatted += "0" + seconds;
            } else {
                durationFormatted += "" + seconds;
            }

            // The name and duration are joined with a newline so each list item shows two lines.
            musicList.add(musicRing.getString(0) + "\n" + durationFormatted);

            // remember the position of the stored music file
            if (storedPath.equals(musicRing.getString(musicRing.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)))) {
                // A match with the stored file path also sets musicPosition, so OK keeps that file
                // if nothing is tapped.
                selectedPosition = musicRing.getPosition();
                musicPosition = selectedPosition;
                isCorrect = true;
            }


        }

        if (isCorrect == false) selectedPosition = 0;

        CharSequence[] cs = new CharSequence[musicList.size()];

        for (int i = 0; i < musicList.size(); i++) {
            String item = musicList.get(i);

            SpannableString span = new SpannableString(item);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, item.length(), 0);

            cs[i] = span;
        }


        // Uses a separate dialog style from the ringtone and alarm pickers.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog3);

        builder.setCancelable(false);

        builder.setTitle("Choose a Music File")

                .setSingleChoiceItems(cs, selectedPosition, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Each tap releases the previous preview player and creates a new one
                        // before playing, so only one music preview plays at a time.
                        musicPosition = i;

                        musicRing.moveToPosition(musicPosition);
                        selectedRingtonePath = musicRing.getString(musicRing.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        String selectedPiece = musicRing.getString(musicRing.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        // Files that fail to load only print a stack trace; the tapped path is
                        // still stored.
                        musicPlayer = releasePlayer(musicPlayer);
                        musicPlayer = new MediaPlayer();
                        try {
                            playSource(selectedPiece, musicPlayer);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                })

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Reads the confirmed row back from the cursor to get its absolute path
                        // and its display name.
                        musicRing.moveToPosition(musicPosition);
                        selectedRingtonePath = musicRing.getString(musicRing.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        selectedRingtoneText.setText(musicRing.getString(musicRing.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));

                        selectedDisplayText = selectedRingtoneText.getText().toString();

                        musicDialogOpen = false;

                        // Marks the sound as custom music; ringtonePath receives the file path,
                        // while ringtoneUri keeps its earlier value.
                        ringtoneType2 = 3; // 3 = Custom Music
                        ringtonePath = selectedRingtonePath;

                        // Releases the preview player once the choice is confirmed.
                        musicPlayer = releasePlayer(musicPlayer);

                    }
                });

        alarmDialog = builder.show();


        ListView dialogItems = alarmDialog.getListView();
        dialogItems.setDivider(new ColorDrawable(ContextCompat.getColor(appContext, R.color.fab_material_yellow_pressed)));
        dialogItems.setDividerHeight(1);

        TextView tv = (TextView) alarmDialog.findViewById(R.id.alertTitle);

        tv.setTextColor(ContextCompat.getColor(appContext, R.color.fab_material_yellow_pressed));
        // The title here is set to 20sp, unlike the two system-sound pickers.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        FontHelper.setBoldFonts(getContext(), tv);

        Button positiveButton = alarmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        FontHelper.setBoldFonts(getContext(), positiveButton);

        alarmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = ((AlertDialog) alarmDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTypeface(null, Typeface.BOLD);
            }
        });

        // Returns the row that was checked when the dialog opened.
        return selectedPosition;


    }

    /**
     * Stops the player if it is playing and releases it, then returns null in every case, so
     * callers clear their field by assigning the result.
     */
    private MediaPlayer releasePlayer(MediaPlayer genericPlayer) {
        if (genericPlayer != null) {
            if (genericPlayer.isPlaying()) {
                genericPlayer.stop();
            }

            genericPlayer.release();
            genericPlayer = null;
        }
        return genericPlayer;
    }

    /**
     * Follows the MediaPlayer state order: reset back to idle, set the file path, prepare
     * synchronously, then start; calling start before prepare is not allowed by that state
     * machine.
     */
    private void playSource(String selectedPiece, MediaPlayer genericPlayer) throws IOException {

        genericPlayer.reset();
        genericPlayer.setDataSource(selectedPiece);
        genericPlayer.prepare();
        genericPlayer.start();

    }




}
