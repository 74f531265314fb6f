/*
 * Warns about alarms that clash with the one being saved, marks the chosen alarm sound on screen,
 * and turns picker state into values to save. The conflict warning walks four parallel lists
 * (titles, times, categories, criticality indexes) and builds one styled message with three spans
 * per entry. Pressing OK reads the until-date back from the date button's text, then calls
 * saveReminder with the realm, alarm and time that showConflictDialog stored, followed by
 * deleteReminderAndDismiss. Sound selection swaps button backgrounds and label colours so one of
 * the three sound options looks selected. Category and repeat-option lists are filled into fields
 * that the rest of the fragment reads.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TabStopSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.utils.FontUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class MonthNames extends DialogFragment {

    private AlertDialog reminderDialog;
    private Button alarmFourOptionButton;
    private Button alarmFiveOptionButton;
    private Button alarmSixOptionButton;
    private TextView alarmSoundLabel;
    private TextView alarmSoundLabel2;
    private TextView alarmFourLabel;
    private TextView selectedRingtoneText;
    private Button alarmAddButton;
    /**
     * When false, parseDateMillis returns 0 without reading alarmAddButton. When true, that
     * button's text must be a date in the fixed layout the parser slices.
     */
    private boolean untilADateSetFlag;
    private int priority;
    /**
     * A value of 3 makes the conflict OK path copy selectedRingtonePath over selectedRingtoneUri
     * before saving.
     */
    private int reminderCount;
    private String selectedRingtoneUri;
    private String selectedRingtonePath;
    /**
     * True from the moment the conflict dialog is built until either of its buttons is pressed.
     */
    private boolean confirmingConflict;
    private Context appContext;
    private AlertDialog conflictDialog;
    private int categoryIndex;
    /**
     * Index read by getIntervalMillis: values 0 to 8 map to an interval, and any other value gives
     * 0.
     */
    private int conflictAlert;
    /**
     * Stored together with alarm and addedTime2 by showConflictDialog, so the OK callback can save
     * with the same arguments after the dialog closes.
     */
    io.realm.h realm;
    AlarmRecord alarm;
    long addedTime2;
    private boolean advancedExpanded;
    private AlertDialog alarmDialog;
    private AlertDialog alarmDialog2;
    /**
     * Parallel lists with one entry per conflicting alarm. showConflictDialog reads index k from
     * each, so every list must hold at least as many entries as alarmTimes.
     */
    ArrayList<String> titles =new ArrayList<>();
    ArrayList<Long> alarmTimes =new ArrayList<>();
    ArrayList<String> alarmCategories =new ArrayList<>();
    ArrayList<Integer> selectedIndexes =new ArrayList<>();
    /**
     * Both lists are rebuilt by loadCategories with GENERAL first. containsCategory checks names
     * against spinnerItems2.
     */
    private ArrayList<String> spinnerItems = new ArrayList<>();
    private ArrayList<String> spinnerItems2 = new ArrayList<>();
    private ArrayList<String> repeatOptions =new ArrayList<>();

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };

    Animation.AnimationListener secondAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            int state = animationState;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };

    /**
     * Restores full opacity on every touch event and returns false, so the event is not consumed
     * and the view's own click handling still runs.
     */
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.setAlpha(1.0f);
            return false;
        }
    };

    /**
     * Pairs a styled text with a position. Ordering uses the position alone, so sorting puts lower
     * positions first and entries with equal positions compare as equal whatever their text.
     */
    public class SortableSpan implements Comparable {
        SpannableStringBuilder text;
        int position;

        @Override
        public int compareTo(Object o) {
            // The raw Comparable takes any Object, but the cast means comparing against anything
            // other than a SortableSpan throws ClassCastException.
            return compareOrder((SortableSpan) o);
        }

        public SortableSpan(SpannableStringBuilder text, int position) {
            this.text = text;
            this.position = position;
        }

        public SpannableStringBuilder getText() {
            return text;
        }

        public int compareOrder(SortableSpan another) {
            if (position < another.position) {
                return -1;
            } else if (position > another.position) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Pairs a label with a position and orders by position only, ascending. Equal positions
     * compare as 0 regardless of label.
     */
    public class DayEntry implements Comparable {
        String label;
        int position;

        @Override
        public int compareTo(Object o) {
            // The cast throws ClassCastException if the argument is not a DayEntry.
            return compareOrder((DayEntry) o);
        }

        public DayEntry(String label, int position) {
            this.label = label;
            this.position = position;
        }

        public String getLabel() {
            return label;
        }

        public int compareOrder(DayEntry another) {
            if (position < another.position) {
                return -1;
            } else if (position > another.position) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Builds and shows a non-cancelable dialog listing every alarm in the parallel lists, then
     * waits for the user's choice. The realm, alarm and time are stored in fields first because
     * the OK listener runs later and reads them from there.
     */
    private void showConflictDialog(final io.realm.h realm, final AlarmRecord alarm, final long addedTime) {
        confirmingConflict = true;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SpannableStringBuilder conflictsMessage = new SpannableStringBuilder();
        this.realm = realm;
        this.alarm = alarm;
        addedTime2 = addedTime;
        // Each entry becomes three spans appended in order: number with time and date, then
        // category, then title. The title span ends with a blank line that separates entries.
        for(int k = 0; k < alarmTimes.size(); k++){
            String title = titles.get(k);
            String category, category2;
            category = category2 = alarmCategories.get(k);
            int criticality = selectedIndexes.get(k);
            Date dateObj = new Date(alarmTimes.get(k));
            String theDate = dateFormat.format(dateObj);
            String theTime = timeFormat.format(dateObj);
            String baseMoreDetails="Time - "+theTime +", "+theDate;
            SpannableStringBuilder moreDetails=buildConflictItem(k,theTime,theDate,criticality);
            SpannableStringBuilder moreDetails2=buildCategorySpan(category);
            SpannableStringBuilder moreDetails3=buildTitleSpan(title);
            conflictsMessage.append(moreDetails);
            conflictsMessage.append(moreDetails2);
            conflictsMessage.append(moreDetails3);
        }
        conflictsMessage.append("\n\n"+"Do you want to proceed ?");
        android.support.v7.app.AlertDialog.Builder conflictBuilder =
                new android.support.v7.app.AlertDialog.Builder(getActivity(),R.style.MaterialThemeAlertDialog);
        // Not cancelable, so the dialog closes only through OK or Cancel, and both of those clear
        // confirmingConflict.
        conflictBuilder.setTitle("Conflicting alarms").setMessage(conflictsMessage).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmingConflict = false;
                        long dateInMillis = parseDateMillis();
                        // For reminderCount 3 the saved sound is the stored path rather than the
                        // earlier URI value.
                        if(reminderCount==3) {
                            selectedRingtoneUri=selectedRingtonePath;
                        }
                        saveReminder(MonthNames.this.realm, MonthNames.this.alarm, MonthNames.this.addedTime2, dateInMillis);
                        deleteReminderAndDismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmingConflict = false;
            }
        });
        // The title and button views exist only once show() has built the dialog, so the styling
        // below has to come after this call.
        conflictDialog = conflictBuilder.show();
        TextView alertTitle = (TextView) conflictDialog.findViewById(R.id.alertTitle);
        alertTitle.setTextColor(ContextCompat.getColor(appContext,R.color.fab_material_yellow_pressed));
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        FontUtils.setBoldFonts(getContext(), alertTitle);
        TextView[] dialogButtons=
                new TextView[]{conflictDialog.getButton(DialogInterface.BUTTON_POSITIVE), conflictDialog.getButton(DialogInterface.BUTTON_NEGATIVE)};
        FontUtils.setBoldFonts(getContext(),dialogButtons);
    }

    /**
     * Collects category names from stored records into two lists, removes duplicates, and rebuilds
     * both lists as GENERAL followed by the distinct names. Also resets categoryIndex and priority
     * to 0.
     */
    private void loadCategories() {
        spinnerItems2.clear();
        HashSet<String> categorySet = new HashSet<>();
        io.realm.q<AlarmRecord> alarmRecordsforcategories;
        alarmRecordsforcategories = io.realm.h.l().a(AlarmRecord.class).b("input", "!$&)@%*#^(SettingsRow").b("input", "!$&)@%*#^(sortFilterRow").b("category","GENERAL").b("category","PHONE CALL").b("category","QUICK ALARM").b("category","SPEAKING ALARM").b("category","ANNOUNCE TIME").e();
        if(alarmRecordsforcategories.size()>0) {
            for (int y1=0;y1<alarmRecordsforcategories.size();y1++) {
                spinnerItems2.add(alarmRecordsforcategories.a(y1).getCategory());
                spinnerItems.add(alarmRecordsforcategories.a(y1).getCategory());
            }
        }
        // The HashSet drops repeats, so the distinct names follow the set's iteration order, not
        // record order or alphabetical order.
        categorySet.addAll(spinnerItems2);
        spinnerItems2.clear();
        spinnerItems2.add("GENERAL");
        spinnerItems2.addAll(categorySet);
        // spinnerItems is cleared here, so the names added to it in the loop do not survive. Both
        // lists end with identical contents.
        spinnerItems.clear();
        spinnerItems.add("GENERAL");
        spinnerItems.addAll(categorySet);
        categoryIndex=0;
        priority=0;
    }

    /**
     * Appends 25 labels: 15 mins, 30 mins, 1 hour, then 2 through 23 hours. The list is never
     * cleared here, so each call adds another 25.
     */
    private void loadRepeatOptions() {
        repeatOptions.add("Every 15 mins");
        repeatOptions.add("Every 30 mins");
        repeatOptions.add("Every 1 hour");
        for(int y3 = 2; y3<24;y3++){
            repeatOptions.add("Every "+y3+" hours");
        }
    }

    /**
     * Trims the argument, then looks for an exact, case-sensitive match in spinnerItems2. A null
     * argument throws on trim.
     */
    private boolean containsCategory(String category) {
        category = category.trim();
        for(int i=0; i<spinnerItems2.size();i++) {
            if (category.equals(spinnerItems2.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * soundChoice 1 looks up a ringtone, 2 an alarm tone, and 3 a music file from external
     * storage. Each case shows the found item's name, gives its button the clicked background and
     * its label the selected colour, and resets the other two buttons and labels. Any other value
     * changes nothing.
     */
    private void highlightSoundChoice(int soundChoice,String title) {
        ArrayList<TextView> labels=new ArrayList<>();
        labels.add(alarmSoundLabel);
        labels.add(alarmSoundLabel2);
        labels.add(alarmFourLabel);
        int open=0;
        switch(soundChoice){
            case 1:
            case 2:
                // For choices 1 and 2 the raw title (a URI string) is shown first and then
                // replaced by the ringtone's display name below.
                selectedRingtoneText.setText(title);
            if(soundChoice==1){
                Uri ringtoneUri = Uri.parse(title);
                RingtoneManager ringtoneManager = new RingtoneManager(getActivity());
                ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
                Cursor ringtoneCursor = ringtoneManager.getCursor();
                // Scans every row and keeps the last one whose URI equals the parsed title. If
                // nothing matches, open stays 0 and the first ringtone's name is shown.
                while (ringtoneCursor.moveToNext()){
                    if (ringtoneUri.equals(ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()))){
                        open=ringtoneCursor.getPosition();
                    }
                }
                ringtoneCursor.moveToPosition(open);
                // Column 1 of the RingtoneManager cursor holds the ringtone's title.
                String alarmTitle=ringtoneCursor.getString(1);
                selectedRingtoneText.setText(alarmTitle);
                Drawable saveButtonBackground=ContextCompat.getDrawable(appContext, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton,saveButtonBackground);
                resetLabelColors(labels);
                    highlightLabel(alarmSoundLabel);
                    // One wrapped, tinted drawable object is set as the background of both
                    // unselected buttons.
                    saveButtonBackground=DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                    DrawableCompat.setTint(saveButtonBackground, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
                    AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton,saveButtonBackground);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton,saveButtonBackground);

            }else if(soundChoice==2){
                Uri ringtoneUri = Uri.parse(title);
                RingtoneManager ringtoneManager = new RingtoneManager(getActivity());
                ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
                Cursor ringtoneCursor = ringtoneManager.getCursor();
                while (ringtoneCursor.moveToNext()){
                    if (ringtoneUri.equals(ringtoneManager.getRingtoneUri(ringtoneCursor.getPosition()))){
                        open=ringtoneCursor.getPosition();
                    }
                }
                ringtoneCursor.moveToPosition(open);
                String alarmTitle=ringtoneCursor.getString(1);
                selectedRingtoneText.setText(alarmTitle);
                Drawable saveButtonBackground=ContextCompat.getDrawable(appContext, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton,saveButtonBackground);
                resetLabelColors(labels);
                highlightLabel(alarmSoundLabel2);
                saveButtonBackground=DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                DrawableCompat.setTint(saveButtonBackground, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton,saveButtonBackground);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton,saveButtonBackground);
            }
                break;

            // Here title is compared with the DATA column, so it is expected to be a file path
            // rather than a URI.
            case 3://Music File
                ContentResolver musicResolver2 = getActivity().getContentResolver();
                Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] projection2 = new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA};
                String sortOrder = "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC";
                Cursor audioCursor2 = musicResolver2.query(mediaUri, projection2, null, null, sortOrder);
                int open2=0;
                // A null title matches nothing, so row 0 of the title-sorted list is displayed.
                while (audioCursor2.moveToNext()){
                    if (title != null) {
                        if(title.equals(audioCursor2.getString(audioCursor2.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)))){
                            open2=audioCursor2.getPosition();
                        }
                    }
                }
                audioCursor2.moveToPosition(open2);
                selectedRingtoneText.setText(audioCursor2.getString(audioCursor2.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                Drawable saveButtonBackground=ContextCompat.getDrawable(appContext, R.drawable.reapeating_button_background_clicked_on);
                AlarmScheduler.setBackgroundCompat(alarmSixOptionButton,saveButtonBackground);
                resetLabelColors(labels);
                highlightLabel(alarmFourLabel);
                saveButtonBackground=DrawableCompat.wrap(ContextCompat.getDrawable(appContext, R.drawable.background_radio_button_unchecked));
                DrawableCompat.setTint(saveButtonBackground, ContextCompat.getColor(getActivity(), R.color.colorDialogButtonsText));
                AlarmScheduler.setBackgroundCompat(alarmFourOptionButton,saveButtonBackground);
                AlarmScheduler.setBackgroundCompat(alarmFiveOptionButton,saveButtonBackground);
                break;
        }
    }

    /**
     * Returns the last second of the date shown on alarmAddButton, in local time, or 0 when no
     * until-date is set.
     */
    private long parseDateMillis(){
        if(!untilADateSetFlag){
            return 0;
        } else {
            // button text is formatted as "dd MMM yyyy"
            String dateString = alarmAddButton.getText().toString();
            // For "05 Mar 2024", substring(7) gives "2024", substring(3,6) gives "Mar" (month 2),
            // and substring(0,2) gives "05" (day 5).
            int parsedYear = Integer.parseInt(dateString.substring(7).trim());
            int parsedMonth = 0;
            // An abbreviation not listed below leaves the month at 0, meaning January.
            switch (dateString.substring(3, 6)) {
                case "Jan":
                    parsedMonth = 0;
                    break;
                case "Feb":
                    parsedMonth = 1;
                    break;
                case "Mar":
                    parsedMonth = 2;
                    break;
                case "Apr":
                    parsedMonth = 3;
                    break;
                case "May":
                    parsedMonth = 4;
                    break;
                case "Jun":
                    parsedMonth = 5;
                    break;
                case "Jul":
                    parsedMonth = 6;
                    break;
                case "Aug":
                    parsedMonth = 7;
                    break;
                case "Sep":
                    parsedMonth = 8;
                    break;
                case "Oct":
                    parsedMonth = 9;
                    break;
                case "Nov":
                    parsedMonth = 10;
                    break;
                case "Dec":
                    parsedMonth = 11;
                    break;
            }
            int parsedDayOfMonth = Integer.parseInt(dateString.substring(0, 2));
            Calendar concretDate = Calendar.getInstance();
            concretDate.set(Calendar.YEAR, parsedYear);
            concretDate.set(Calendar.MONTH, parsedMonth);
            concretDate.set(Calendar.DAY_OF_MONTH, parsedDayOfMonth);
            // Setting 23:59:59 makes the chosen day itself fall inside the range. Milliseconds are
            // not set and keep the current instant's value.
            concretDate.set(Calendar.HOUR_OF_DAY,23);
            concretDate.set(Calendar.MINUTE,59);
            concretDate.set(Calendar.SECOND,59);
            return concretDate.getTimeInMillis();
        }
    }

    /**
     * Maps choices 1, 2 and 3 to their buttons. Any other value falls back to the first button.
     */
    private Button getSoundOptionButton(int soundChoice) {
        switch (soundChoice) {
            case 1:
                return alarmFourOptionButton;
            case 2:
                return alarmFiveOptionButton;
            case 3:
                return alarmSixOptionButton;
            default:
                return alarmFourOptionButton;
        }
    }

    /**
     * Passes the path on to pickMusicFile, substituting an empty string when the path is null.
     */
    private void applyTitle(String selectedRingtonePath) {
        if(selectedRingtonePath!=null) {
            pickMusicFile(selectedRingtonePath);
        }else{
            pickMusicFile("");
        }
    }

    /**
     * Sets every label in the list to the normal text colour. highlightLabel is then applied to
     * the one that should stand out.
     */
    private void resetLabelColors(ArrayList<TextView> list){
        for(int k = 0; k < list.size(); k++){
            list.get(k).setTextColor(ContextCompat.getColor
                    (getActivity(), R.color.colorDialogButtonsText));
        }
    }

    private void highlightLabel(TextView view){
        view.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.colorGroupButtonsSelected));
    }

    private void unhighlightLabel(TextView view){
        view.setTextColor(ContextCompat.getColor(getActivity(),
                R.color.colorDialogButtonsText));
    }

    /**
     * Turns conflictAlert into milliseconds. For example, 4 gives 2 hours, which is 7,200,000 ms.
     * Values outside 0 to 8 return 0.
     */
    private long getIntervalMillis(){
        long repeatTime = 0;
        switch(conflictAlert){
            case 0:
                repeatTime = TimeUnit.MINUTES.toMillis(15);
                break;
            case 1:
                repeatTime = TimeUnit.MINUTES.toMillis(30);
                break;
            case 2:
                repeatTime = TimeUnit.MINUTES.toMillis(45);
                break;
            case 3:
                repeatTime = TimeUnit.HOURS.toMillis(1);
                break;
            case 4:
                repeatTime = TimeUnit.HOURS.toMillis(2);
                break;
            case 5:
                repeatTime = TimeUnit.HOURS.toMillis(3);
                break;
            case 6:
                repeatTime = TimeUnit.HOURS.toMillis(6);
                break;
            case 7:
                repeatTime = TimeUnit.HOURS.toMillis(12);
                break;
            case 8:
                repeatTime = TimeUnit.HOURS.toMillis(24);
                break;
        }
        return repeatTime;
    }

    /**
     * Builds the first line of one conflict entry. The zero-based index k is shown as k+1, and
     * criticality 0, 1 and 2 select the normal, low and urgent icons, with anything else falling
     * back to normal.
     */
    private SpannableStringBuilder buildConflictItem(int k,String theTime,String theDate,int criticality){
        // For k=0 this produces "1.\tLogo Time - 09:30, Date - 05 Mar 2024\n". All span offsets
        // below assume a one-digit number at the front.
        String criticalityString,criticality2=k+1+".";
        String criticality3="\t"+"Logo Time - "+theTime+", Date - "+theDate+"\n";
        criticalityString=criticality2+criticality3;
        SpannableStringBuilder moreDetails=new SpannableStringBuilder(criticalityString+"");
        Drawable drawable;
        int DEFAULT_IMAGE_DRAWABLE =R.drawable.criticality_normal;
        switch (criticality){
            case 0:
                DEFAULT_IMAGE_DRAWABLE=R.drawable.criticality_normal;
                break;
            case 1:
                DEFAULT_IMAGE_DRAWABLE=R.drawable.criticality_low;
                break;
            case 2:
                DEFAULT_IMAGE_DRAWABLE=R.drawable.criticality_urgent;
                break;
            default:
                DEFAULT_IMAGE_DRAWABLE=R.drawable.criticality_normal;
                break;
        }
        drawable = ContextCompat.getDrawable(appContext, DEFAULT_IMAGE_DRAWABLE);
        // The icon is drawn at 35 by 35 pixels.
        drawable.setBounds(0,0,35,35);
        // the criticality icon replaces the "Logo" placeholder
        ImageSpan symbol = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        moreDetails.setSpan(symbol, 3,7 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A tab stop 50 pixels in lines up the text after the number, and it matches the 50-pixel
        // rest-line margin set below.
        int x=50;moreDetails.setSpan(new TabStopSpan() {
            @Override
            public int getTabStop() {
                return x;
            }
        }, 0, moreDetails.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets traced on the example: 0 to 12 covers "1.\tLogo Time", 15 to 20 the time, 22 to
        // 26 "Date", and 29 to the end the date.
        moreDetails.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, 0);
        moreDetails.setSpan(new RelativeSizeSpan(1.1f), 0, 12, 0);
        moreDetails.setSpan(new RelativeSizeSpan(0.93f), 15,20, 0);
        moreDetails.setSpan(new StyleSpan(Typeface.BOLD), 22, 26, 0);
        moreDetails.setSpan(new RelativeSizeSpan(1.1f), 22,26, 0);
        moreDetails.setSpan(new RelativeSizeSpan(0.93f), 29,moreDetails.length(), 0);
        // indent wrapped lines to the tab stop
        moreDetails.setSpan(new LeadingMarginSpan.Standard(0,x), 0, moreDetails.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return moreDetails;
    }

    /**
     * Builds the second line of an entry, indented by two spaces and a tab. The 11 characters "
     * \tCategory" are bold and slightly larger, and the rest is smaller.
     */
    private SpannableStringBuilder buildCategorySpan(String category){
        String category2="",category3="  \tCategory";
        category2=category3+" - "+category+"\n";
        SpannableStringBuilder moreDetails=new SpannableStringBuilder(category2+"");
        int x=50;moreDetails.setSpan(new TabStopSpan() {
            @Override
            public int getTabStop() {
                return x;
            }
        }, 0, moreDetails.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moreDetails.setSpan(new StyleSpan(Typeface.BOLD),0, 11, 0);
        moreDetails.setSpan(new RelativeSizeSpan(1.1f), 0, 11, 0);
        moreDetails.setSpan(new RelativeSizeSpan(0.93f), 11,moreDetails.length(), 0);
        // indent wrapped lines to the tab stop
        moreDetails.setSpan(new LeadingMarginSpan.Standard(0,x), 0, moreDetails.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return moreDetails;
    }

    /**
     * Builds the last line of an entry. The first 8 characters "  \tTitle" are bold and enlarged,
     * the rest is italic and smaller, and the trailing double newline separates entries.
     */
    private SpannableStringBuilder buildTitleSpan(String title){
        String title2,title3="  \tTitle";
        title2=title3+" - "+title+"\n\n";
        SpannableStringBuilder moreDetails3=new SpannableStringBuilder(title2+"");
        int x=50;moreDetails3.setSpan(new TabStopSpan() {
            @Override
            public int getTabStop() {
                return x;
            }
        }, 0, moreDetails3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moreDetails3.setSpan(new StyleSpan(Typeface.BOLD),0, 8, 0);
        moreDetails3.setSpan(new RelativeSizeSpan(1.1f), 0, 8, 0);
        moreDetails3.setSpan(new StyleSpan(Typeface.ITALIC),8,moreDetails3.length(), 0);
        moreDetails3.setSpan(new RelativeSizeSpan(0.93f), 8,moreDetails3.length(), 0);
        // indent wrapped lines to the tab stop
        moreDetails3.setSpan(new LeadingMarginSpan.Standard(0,x), 0, moreDetails3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return moreDetails3;
    }
}
