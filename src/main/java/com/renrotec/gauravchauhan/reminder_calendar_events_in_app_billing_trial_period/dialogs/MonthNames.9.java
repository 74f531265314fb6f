/*
 * A dialog fragment that treats its host activity as several listener types and counts its own
 * dismissals in the default shared preferences, using that count to decide when to offer a
 * rate-this-app prompt. Each time it starts, a background task waits briefly and then dismisses
 * the repeating-alarm dialogs and every "Add"-tagged dialog except the one with the highest
 * number. When state is saved, it writes its inputs, selections, picker values and dialog-open
 * flags into the bundle. It also dismisses each alert dialog whose flag is set, reading picker
 * values first where needed.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.ui.ViewUtils;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.utils.FontUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Dialog fragment whose host must be a MainActivity that also implements every listener interface
 * cast in onAttach.
 */
public class MonthNames extends DialogFragment {

    //FLAGS
    private boolean dateShownFlag;
    /**
     * Open-state flags read by onSaveInstanceState; each one that is true makes it dismiss the
     * matching dialog, and for the time and date pickers also read their current values into the
     * bundle.
     */
    private boolean timePickerDialogOpen;
    private boolean datePickerDialogOpen;
    private boolean untilDatePickerDialogOpen;
    private boolean alertDialogOpen, alarmDialog2Open;
    private boolean pickingRingtone;
    private boolean alarmAlertDialogOpen;
    private boolean musicDialogOpen;
    private boolean confirmingConflict;
    private boolean crescendoShown;
    private boolean conflictShown;
    private boolean fileDialogOpen;
    private boolean optionsDialogOpen;
    private boolean spinnerOpen;
    private boolean pickingEndTime;
    private boolean extraDialogOpen;

    //VARIABLES
    private Context appContext;
    /**
     * The same object as appContext, typed as MainActivity; the neutral rate button reads
     * preferences through it.
     */
    private MainActivity mainActivity;
    long addedTime2;
    /**
     * Written to the saved state under "scheduledTimeInMillis".
     */
    private long lastTriggerTime;

    //INTERFACES
    private AlarmShareListener repeatListener;
    /**
     * Every interface field here is the host activity itself, cast in onAttach, so one object
     * serves all of these roles.
     */
    private AlarmBackupListener dateDialogHost;
    private AlarmFilterListener repeatDialogHost;
    private AlarmSortListener alarmDialogHost;
    private AlarmEditListener alarmScheduler;
    private CategoryListener eventRepository;
    private AdLoadListener eventStore;

    @Override
    public void onAttach(Context context) {
        // The base class must run first; after that the context is cast to each required type.
        super.onAttach(context);

        Log.d("Logging : Start ", " - onAttach");
        // Kept for later use: createStarredText loads the star drawable from it and the rate
        // button starts the store intent with it.
        appContext = context;
        // These casts throw ClassCastException if the host does not extend Activity, is not a
        // MainActivity, or lacks any one of the listener interfaces, so attaching to another host
        // fails at once.
        Activity activityReference = (Activity) context;
        mainActivity = (MainActivity) context;
        repeatListener = (AlarmShareListener) activityReference;
        dateDialogHost = (AlarmBackupListener) activityReference;
        repeatDialogHost = (AlarmFilterListener) activityReference;
        alarmDialogHost = (AlarmSortListener) activityReference;
        alarmScheduler = (AlarmEditListener) activityReference;
        eventRepository = (CategoryListener) activityReference;
        eventStore = (AdLoadListener) activityReference;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With no activity there are no preferences to read and no window for a prompt, so the
        // counting is skipped entirely.
        if (getActivity() != null) {

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The counter is stored as the string "N,postDismissAdCount"; only the part before the
            // comma is the number, and a missing entry counts as 0.
            String postDismissAdCountString = sharedPreferences.getString("postDismissAdCount", "0,postDismissAdCount");
            String[] postDismissAdCount = postDismissAdCountString.split(",");
            // The decision below uses the value read before the increment, so the first dismissal
            // sees 0.
            Integer intPostDismissAdCount = Integer.parseInt(postDismissAdCount[0]);
            // Stores the old count plus one, keeping the same "N,postDismissAdCount" layout.
            String newDismissAdCounter = Integer.valueOf(Integer.parseInt(postDismissAdCount[0]) + 1).toString() + "," + "postDismissAdCount";
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("postDismissAdCount", newDismissAdCounter);
            editor.apply();
            Boolean showRateDialog = false;
            // Worked cases for the old count: 0 never qualifies; 5 qualifies through the first
            // rule (5 % 5 == 0 and 5 < 6); 10 fails both rules; 12, 24, 36 qualify through the
            // second. So the prompt comes on the 6th dismissal and then on every 12th.
            if (intPostDismissAdCount > 0) {
                if ((intPostDismissAdCount % 5) == 0 && intPostDismissAdCount < 6)
                    showRateDialog = true;
                if ((intPostDismissAdCount % 12) == 0 && intPostDismissAdCount > 6)
                    showRateDialog = true;
            }

            if (showRateDialog) {
                String showRateDialogPrompt = getRateDialogPrompt(sharedPreferences);

                // The stored flag defaults to "Yes"; only the neutral button writes "No", which
                // turns the prompt off for good.
                if ("Yes".equals(showRateDialogPrompt))
                    showRateDialog();
            }
        }

        // Runs whether or not a prompt was shown, so base dismissal always happens.
        super.onDismiss(dialog);
    }

    private String getRateDialogPrompt(SharedPreferences sharedPreferences) {
        // Any stored value other than "Yes" keeps the prompt from showing.
        return sharedPreferences.getString("showRateDialogPrompt", "Yes");
    }


    /**
     * Kept so the shown dialog's title, message and buttons can be styled after show().
     */
    private AlertDialog rateUsDialog;

    private void showRateDialog() {
        // Set while the prompt is up; each of the three button handlers clears it.
        dateShownFlag = true;
        // The five leading spaces are the characters createStarredText covers with star images, so
        // the message starts with a row of five stars.
        SpannableStringBuilder messageSpannableStringBuilder = createStarredText("     " + "\n" + "\n" + "If you enjoy using this app, please spare a moment to rate it on Play Store." + "\n" + "Thanks for your support." + "   " + "\n" + "\n");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeAlertDialog);
        // Because the dialog cannot be cancelled, a back press or outside touch does not close it;
        // the buttons are the way out, and each one resets the flag.
        dialogBuilder.setTitle("Rate this app")
                .setMessage(messageSpannableStringBuilder)
                .setCancelable(false)
                .setPositiveButton(R.string.positive_button_rate_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dateShownFlag = false;
                        if (appContext != null) {
                            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW);
                            // Builds an ACTION_VIEW intent on a market details URI with a fixed
                            // package id and starts it from the stored context.
                            rateAppIntent.setData(Uri.parse("market://details?id=" + "com.example.reminder_calendar_events_in_app_billing"));
                            appContext.startActivity(rateAppIntent);
                        }
                    }
                })
                .setNeutralButton(R.string.neutral_button_rate_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dateShownFlag = false;

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("showRateDialogPrompt", "No");// Never prompt again
                        editor.apply();
                    }
                })
                .setNegativeButton(R.string.negative_button_rate_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dateShownFlag = false;
                    }
                });

        // The dialog's views only exist after show(), so all the findViewById and getButton
        // styling below must follow this call.
        rateUsDialog = dialogBuilder.show();
        TextView alertDialogTitleTextView = (TextView) rateUsDialog.findViewById(R.id.alertTitle);
        alertDialogTitleTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorOffWhite));
        alertDialogTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        FontUtils.setBoldFonts(getActivity(), alertDialogTitleTextView);
        // The title bar's container gets its own background drawable through ViewUtils so the
        // title area can be colored apart from the body.
        LinearLayout titleTemplateLinearLayout = (LinearLayout) rateUsDialog.findViewById(R.id.title_template);
        ViewUtils.setBackgroundCompat(titleTemplateLinearLayout, ContextCompat.getDrawable(getActivity(), R.drawable.alert_dialog_title_rate_us));
        TextView alertDialogTitleMessage = (TextView) rateUsDialog.findViewById(android.R.id.message);
        alertDialogTitleMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPurchaseDialogtext));// colorPurchaseDialogtext
        FontUtils.setBoldFonts(getActivity(), alertDialogTitleMessage);
        // Replaces the window background, so the dialog's outer frame uses the app drawable and
        // not the theme's default.
        rateUsDialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_email_background);
        // All three buttons exist because positive, negative and neutral handlers were all set on
        // the builder.
        Button positiveButton = rateUsDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = rateUsDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button neutralButton = rateUsDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        negativeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        positiveButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        neutralButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        negativeButton.setAllCaps(false);
        positiveButton.setAllCaps(false);
        neutralButton.setAllCaps(false);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        Drawable alertDialogBackgroundDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.alert_dialog_bg_buttons);
        // Collects the three buttons so FontUtils can apply the bold font to them in one call.
        TextView[] buttons = {positiveButton, negativeButton, neutralButton};
        FontUtils.setBoldFonts(getActivity(), buttons);
    }

    // Puts a star image over each of the first five characters and makes the text bold
    private SpannableStringBuilder createStarredText(String displayedText) {
        // The input must be at least five characters long, or the star spans below would go past
        // its end and throw.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(displayedText.concat(""));
        Drawable drawableStar = ContextCompat.getDrawable(appContext, R.drawable.ic_star_rate_us_yellow);
        // An ImageSpan draws its drawable within the drawable's bounds, so bounds are set to the
        // image's own size first.
        drawableStar.setBounds(0, 0, drawableStar.getIntrinsicWidth(), drawableStar.getIntrinsicHeight());
        // Each span covers exactly one character, [i, i+1), for i from 0 to 4; one drawable
        // instance is shared by all five.
        spannableStringBuilder.setSpan(new ImageSpan(drawableStar, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ImageSpan(drawableStar, ImageSpan.ALIGN_BASELINE), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ImageSpan(drawableStar, ImageSpan.ALIGN_BASELINE), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ImageSpan(drawableStar, ImageSpan.ALIGN_BASELINE), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ImageSpan(drawableStar, ImageSpan.ALIGN_BASELINE), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold runs from 0 to length-1, so the last character is left out; for a 100-character
        // message, characters 0 to 98 are bold.
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length() - 1, 0);
        return spannableStringBuilder;
    }

    @Override
    public void onStart() {
        super.onStart();
        new DismissFragmentsTask().execute();
    }

    // Dismisses the repeating-alarm dialogs and every "Add" dialog except the one with the highest number
    private class DismissFragmentsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Waits 100 ms before querying the fragment manager; an interrupt just ends the
                // wait early and the lookup still runs.
                Thread.sleep(100);// Sleep for 100 ms
            } catch (InterruptedException e) {
            }

            if (getActivity() != null) {// Dismiss original fragments
                // Each repeating-alarm dialog is looked up by its tag and dismissed only if one is
                // present.
                Fragment daysOfWeekAlarmsFragmant = getActivity().getSupportFragmentManager().findFragmentByTag("daysOfWeekAlarms");
                if (daysOfWeekAlarmsFragmant != null) {
                    ((DialogFragment) daysOfWeekAlarmsFragmant).dismiss();
                }

                Fragment daysOfMonthAlarmsFragmant = getActivity().getSupportFragmentManager().findFragmentByTag("daysOfMonthAlarms");
                if (daysOfMonthAlarmsFragmant != null) {
                    ((DialogFragment) daysOfMonthAlarmsFragmant).dismiss();
                }

                Fragment monthsOfYearAlarmsFragmant = getActivity().getSupportFragmentManager().findFragmentByTag("monthsOfYearAlarms");
                if (monthsOfYearAlarmsFragmant != null) {
                    ((DialogFragment) monthsOfYearAlarmsFragmant).dismiss();
                }


                // The list can hold null entries, which the loop skips along with untagged
                // fragments.
                List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                ArrayList<String> tagedList = new ArrayList<>();
                ArrayList<Fragment> listOfAddFragments = new ArrayList<>();
                if (fragments != null) {
                    for (int i = 0; i < fragments.size(); i++) {
                        // Only fragments whose tag begins with "Add" are collected for the
                        // trimming step.
                        if (fragments.get(i) != null && fragments.get(i).getTag() != null)
                            if (fragments.get(i).getTag().substring(0, 3).equals("Add"))
                                listOfAddFragments.add(fragments.get(i));// Add element to original array

                    }
                }
                if (!listOfAddFragments.isEmpty()) {// Dismiss extra fragments
                    ArrayList<String> numberArray = new ArrayList<String>();
                    for (int i = 0; i < listOfAddFragments.size(); i++) {

                        // The text after "Add" is kept on its own; it is parsed as an int when
                        // sorting, so it must be a whole number or parseInt throws
                        // NumberFormatException.
                        numberArray.add(listOfAddFragments.get(i).getTag().substring(3));
                    }
                    // Sorts numerically, not as text: "10" ranks above "9" here, though a string
                    // sort would put it first.
                    Collections.sort(numberArray, new Comparator<String>() {
                        public int compare(String str, String str1) {
                            return Integer.valueOf(Integer.parseInt(str)).compareTo(Integer.parseInt(str1));
                        }
                    });
                    // Rebuilds the full tags in ascending order, so the last entry is the
                    // highest-numbered tag.
                    for (int i = 0; i < numberArray.size(); i++) {

                        tagedList.add("Add" + numberArray.get(i));
                    }
                    for (int i = 0; i < listOfAddFragments.size(); i++) {
                        Fragment fragment = listOfAddFragments.get(i);
                        if (fragment != null) {
                            DialogFragment dialogFragment = (DialogFragment) fragment;
                            // Example: tags Add2, Add10, Add7 sort to 2, 7, 10, so Add10 stays and
                            // Add2 and Add7 are dismissed. Any fragments that share the highest
                            // tag all stay.
                            if (!listOfAddFragments.get(i).getTag().equals(tagedList.get(tagedList.size() - 1))) {
                                dialogFragment.dismiss();
                            }
                        }
                    }
                }
            }
            return null;

        }
    }

    /**
     * Sets the view's own state, then walks its children depth-first, so a whole subtree ends up
     * enabled or disabled.
     */
    private void setEnabledRecursively(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int idx = 0; idx < group.getChildCount(); idx++) {
                setEnabledRecursively(group.getChildAt(idx), enabled);
            }
        }
    }

    // Basic options' view variables
    private View basicOptionsView;
    private Button basicRepeatTypeButton;
    private TextView titleLabel, day1Label;
    private EditText inputField;
    /**
     * Saved under "status_Tabs".
     */
    private int statusTabs;

    //Advanced options' view 1st page variables
    private View advancedOptionsView;
    /**
     * Saved under "arrayList_advanced_repeating_alarms_fragment_rotation".
     */
    private ArrayList<String> advancedRepeatingList = new ArrayList<>();
    private int advancedRepeatingAlarmTypeRotation;
    /**
     * These dialogs are the ones onSaveInstanceState dismisses when their open flags are set.
     */
    private AlertDialog timePickerDialog, dateDialog, ringtoneDialog, alarmDialog, fileDialog, crescendoDialog, extraDialog, conflictDialog, conflictDialog2;

    //Advanced options' view 2nd page variables
    private View advancedOptionsView2;

    // Alarm TYPE variables
    private RingtoneManager ringtoneManager;
    /**
     * Saved under the key "selectedRingtoneType".
     */
    private int reminderCount;
    private AlertDialog alertDialog, alarmDialog2, optionsDialog;
    private MediaPlayer musicPlayer;
    /**
     * Saved under "criticalityLevel"; unattendedAlarmsType2 and the two auto levels below are
     * saved under their own keys in the same way.
     */
    private int criticalityLevel2;
    private int unattendedAlarmsType2;
    private int autoSnoozeLevel;
    private int autoDismissLevel;
    private String selectedRingtoneUri, selectedRingtonePath;

    // CATEGORY variables
    private EditText categoryInput;
    /**
     * Saved under "setMonthSimpleDateFormatMonthsOfYear".
     */
    private String monthOfYearFormat;
    ArrayList<String> alarmCategories = new ArrayList<>();
    ArrayList<Integer> selectedIndexes = new ArrayList<>();
    private int categoryIndex;
    private ArrayList<String> spinnerItems2 = new ArrayList<>();

    //ANIMATION
    Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animationState == 1) {

            } else if (animationState == 2) {

            } else if (animationState == 3) {

            } else if (animationState == 4) {

            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animationState == 1) {

            } else if (animationState == 2) {

            } else if (animationState == 3) {

            } else if (animationState == 4) {

            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Restores full opacity on any touch and returns false, so the event still reaches the view's
     * other handlers, such as click.
     */
    View.OnTouchListener touchAlphaListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.setAlpha(1);
            return false;
        }
    };




    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The base state is saved first; the fragment's own keys are then added to the same
        // bundle.
        super.onSaveInstanceState(outState);
        outState.putInt("status_Tabs", statusTabs);
        // inputField and categoryInput are read directly, so their views must already exist
        // whenever state is saved.
        outState.putString("restoreInput", inputField.getText().toString());
        outState.putString("setMonthSimpleDateFormatMonthsOfYear", monthOfYearFormat);
        outState.putInt("advanced_repeating_alarm_type_fragment_rotation", advancedRepeatingAlarmTypeRotation);
        outState.putStringArrayList("arrayList_advanced_repeating_alarms_fragment_rotation", advancedRepeatingList);
        outState.putInt("selectedRingtoneType", reminderCount);
        outState.putString("selectedRingtoneUri", selectedRingtoneUri);
        outState.putString("selectedRingtonePath", selectedRingtonePath);
        outState.putInt("criticalityLevel", criticalityLevel2);
        outState.putInt("unattendedAlarmsType", unattendedAlarmsType2);
        outState.putInt("unattendedAlarms_autoSnoozeLevel", autoSnoozeLevel);
        outState.putInt("unattendedAlarms_autoDismissLevel", autoDismissLevel);
        outState.putBoolean("ringtoneAlertDialogOpenStatus", pickingRingtone);
        outState.putBoolean("alarmAlertDialogOpenStatus", alarmAlertDialogOpen);
        outState.putBoolean("musicFileAlertDialogOpenStatus", musicDialogOpen);
        outState.putBoolean("conflictingAlarmDialogOpenStatus", confirmingConflict);
        outState.putBoolean("timePickerDialogOpenStatus", timePickerDialogOpen);
        outState.putBoolean("datePickerDialogOpenStatus", datePickerDialogOpen);
        outState.putBoolean("untilADatePickerDialogOpenStatus", untilDatePickerDialogOpen);
        outState.putLong("scheduledTimeInMillis", lastTriggerTime);
        outState.putString("restoreInputCategory", categoryInput.getText().toString());
        outState.putInt("restoreSpinnerCategoryIndex", categoryIndex);
        outState.putBoolean("restoreSpinnerOpenStatus", spinnerOpen);
        outState.putStringArrayList("list_spinnerItems", spinnerItems2);

        // Zero is written for every time or date value whose picker is not open.
        int minute = 0, hour = 0, year = 0, month = 0, day = 0;

        // Stops any ringtone preview before the dialog goes away, so sound does not go on after
        // the dialog is closed.
        if (pickingRingtone || alarmAlertDialogOpen) {
            ringtoneManager.stopPreviousRingtone();
            alarmDialog.dismiss();
        }
        if (musicDialogOpen) {
            // The field takes whatever releasePlayer returns for the current player.
            musicPlayer = releasePlayer(musicPlayer);
            alarmDialog.dismiss();
        }
        if (confirmingConflict) {
            conflictDialog.dismiss();
        }
        if (timePickerDialogOpen) {
            timePickerDialog.dismiss();
            TimePicker timePicker = (TimePicker) basicOptionsView.findViewById(R.id.time_picker);
            // getHour and getMinute exist from API 23; older devices use getCurrentHour and
            // getCurrentMinute instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = timePicker.getHour();
                minute = timePicker.getMinute();
            } else {
                minute = timePicker.getCurrentMinute();
                hour = timePicker.getCurrentHour();
            }
        }
        // Picking an end time shares timePickerDialog but saves no values; the dialog is only
        // dismissed.
        if (pickingEndTime) {
            timePickerDialog.dismiss();
        }
        outState.putInt("timePickerMinute", minute);
        outState.putInt("timePickerHour", hour);

        // DatePicker months are zero-based, so January is written as 0.
        if (datePickerDialogOpen) {
            dateDialog.dismiss();
            DatePicker datePicker = (DatePicker) advancedOptionsView.findViewById(R.id.date_picker);
            year = datePicker.getYear();
            month = datePicker.getMonth();
            day = datePicker.getDayOfMonth();
        }
        outState.putInt("datePickerYear", year);
        outState.putInt("datePickerMonth", month);
        outState.putInt("datePickerDay", day);

        // Resets the values so the until-date keys never carry over numbers read from the first
        // date picker.
        year = 0;
        month = 0;
        day = 0;
        if (untilDatePickerDialogOpen) {
            ringtoneDialog.dismiss();
            DatePicker datePicker = (DatePicker) advancedOptionsView2.findViewById(R.id.date_picker);
            year = datePicker.getYear();
            month = datePicker.getMonth();
            day = datePicker.getDayOfMonth();
        }
        outState.putInt("untilADatePickerYear", year);
        outState.putInt("untilADatePickerMonth", month);
        outState.putInt("untilADatePickerDay", day);
        if (fileDialogOpen) {
            fileDialog.dismiss();
        }

        if (crescendoShown) {
            crescendoDialog.dismiss();
        }
        if (alertDialogOpen) {
            alertDialog.dismiss();
        }
        if (alarmDialog2Open) {
            alarmDialog2.dismiss();
        }
        if (extraDialogOpen) {
            extraDialog.dismiss();
        }
        if (conflictShown) {
            conflictDialog2.dismiss();
        }
        // The description text is written only while its label is visible, so the key is absent
        // otherwise.
        if (day1Label.getVisibility() == View.VISIBLE) outState.putCharSequence("repeatingAlarmsDescription", day1Label.getText());
        if (optionsDialogOpen) {
            optionsDialog.dismiss();
        }
    }

    /**
     * Pairs a piece of styled text with a position, so that a list of them sorts by position
     * alone.
     */
    public class SortableSpan implements Comparable {
        SpannableStringBuilder text;
        int position;

        @Override
        public int compareTo(Object paramObject) {
            // Declared with raw Comparable, so comparing against an object that is not a
            // SortableSpan throws ClassCastException.
            return compareOrder((SortableSpan) paramObject);
        }

        /**
         * Stores the builder reference as given; later changes to that builder show through
         * getText.
         */
        public SortableSpan(SpannableStringBuilder text, int position) {
            this.text = text;
            this.position = position;
        }

        public SpannableStringBuilder getText() {
            return this.text;
        }

        /**
         * Orders by position only and ignores text: positions 3 and 7 give -1, 7 and 3 give 1,
         * equal positions give 0.
         */
        public int compareOrder(SortableSpan sortableSpan) {
            if (position < sortableSpan.position) return -1;
            else if (position > sortableSpan.position) return 1;
            else return 0;
        }
    }
}
