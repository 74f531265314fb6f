/*
 * Feeds a RecyclerView with stored AlarmRecord rows from Realm results. Each row is drawn as an
 * alarm card and the list ends with a footer row. When the results are empty and the sort/filter
 * values differ from their fixed defaults, the list shows an empty-state row and a footer instead.
 * Binding a card formats its dates, repeat rule and status, and attaches a switch listener:
 * turning it on clears flags, works out a new ring time and books the alarm through AlarmScheduler
 * and SystemRebootReceiver; turning it off marks the alarm completed and cancels both of its alarm
 * ids. Card taps, the popup menu and the edit button are handled in the static AlarmViewHolder,
 * which reaches the data, Realm, listeners and open dialogs through static fields that each
 * constructor overwrites, so the holders act on the most recently built adapter. nextTriggerTime
 * and skipToNext compute and book the next occurrence of a repeating rule, and showAlarmEditor
 * packs a record into a Bundle for the add/edit dialog.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.AlarmTriggeredActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Application.MyApplication;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.BroadcastReceivers.SystemRebootReceiver;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.NavigationDrawerAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.alarm.AlarmScheduler;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util.DateSelectionListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util.FilterChangeListener;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.dialogs.MonthNames;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.util.ReminderActionListener;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * View type 0 is an alarm card, 1 is the footer and 2 is the empty-state row. The
 * AlarmSwipeListener callback onSwiped routes a swipe into the delete confirmation below. Several
 * instance fields have static twins because the view holders are static nested classes that cannot
 * reach an adapter instance.
 */
public class AlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AlarmSwipeListener {

    /**
     * True from the moment the swipe-delete dialog is shown until either of its buttons is
     * pressed. Callers read it through isDeleting and can force it back with resetDeleting.
     */
    private boolean deleting;

    /**
     * Holds the swipe-delete dialog that showDeleteDialog created last. dismissDeleteDialog
     * dereferences it, so that method needs a swipe dialog to have been shown first.
     */
    private AlertDialog deleteDialog;

    /**
     * Sort/filter values copied from MyApplication. getItemCount, getItemViewType and
     * checkEmptyState read indexes 0, 1, 2, 3 and 5, so the list must hold at least six entries
     * whenever the results are empty. getItemCount loads it when it is empty, and setAlarms
     * reloads it.
     */
    private ArrayList<Integer> defaultTimes = new ArrayList<>();

    /**
     * Flag and dialog for the delete confirmation opened from the row menu. They are static
     * because the static holder creates them; the flag is true from show until either button is
     * pressed.
     */
    private static boolean deleteDialogOpen;
    private static AlertDialog deleteAlertDialog;

    /**
     * The row popup menu. A new one replaces this reference each time a menu button is pressed, so
     * the dismiss calls act on the last menu opened.
     */
    private static PopupWindow popupWindow;
    /**
     * Set to true just before the popup is shown and back to false by the popup's dismiss
     * listener, whether the popup closes from a menu entry or otherwise.
     */
    private static boolean popupMenuOpen;

    /**
     * The skip-help and post-dismiss-help dialogs each keep an open flag, cleared by their CLOSE
     * button, and the dialog reference that their dismiss methods use.
     */
    private static boolean skipHelpOpen;
    private static AlertDialog skipHelpDialog;

    private static boolean postDismissHelpOpen;
    private static AlertDialog postDismissDialog;

    /**
     * The premium-version dialog, shown when the free edit allowance is used up; its flag is
     * cleared by its OK button.
     */
    private static boolean purchaseDialogOpen;
    private static AlertDialog purchaseDialog;

    /**
     * Raw screen coordinates of the last ACTION_DOWN on any alarm card. They are passed to
     * showAlarmEditor, which turns them into percentages of the screen size.
     */
    private static float touchRawX;
    private static float touchRawY;

    private LayoutInflater inflater;
    private int selectedPosition = 0;
    /**
     * alarms and the static alarmList point to the same results: setAlarms and the constructor
     * assign both. The holders index alarmList with getAdapterPosition, so the two must stay in
     * step.
     */
    private RealmResults<AlarmRecord> alarms;
    private static RealmResults<AlarmRecord> alarmList;

    private FooterClickListener footerListener;
    private AlarmItemListener itemListener;
    private EmptyStateListener emptyStateListener;
    private AlarmsRefreshListener refreshListener;
    private ActionListener actionListener;
    /**
     * The three listeners are the hosting Activity cast to each interface in the constructor; the
     * holder's delete and editor code calls them.
     */
    private static ReminderActionListener alarmChangeListener;
    private static DateSelectionListener itemActionListener;
    private static FilterChangeListener repeatSelectionListener;
    private io.realm.Realm realm;
    /**
     * Realm used by the holder's menu delete; it is the same instance the adapter received.
     */
    private static io.realm.Realm sharedRealm;
    private static AlarmsRefreshListener alarmsRefreshListener;

    /**
     * appContext, the instance context and activity are all the constructor's context argument,
     * kept in static form for the nested holders.
     */
    private static Context appContext;
    private Context context;
    private static Activity activity;

    /**
     * Set by the time-announce switch listener to today's announce time and advanced in place by
     * adjustAlarmTime. It must be assigned before adjustAlarmTime runs.
     */
    Calendar scheduledCalendar;

    /**
     * The context must be an Activity that implements ReminderActionListener,
     * DateSelectionListener and FilterChangeListener; each cast below throws ClassCastException
     * otherwise. Constructing a second adapter repoints every static field at the new one.
     */
    public AlarmListAdapter(final Context context,
                            io.realm.Realm realm, FooterClickListener footerListener,
                            AlarmItemListener itemListener, EmptyStateListener emptyStateListener,
                            AlarmsRefreshListener refreshListener, ActionListener actionListener,
                            RealmResults<AlarmRecord> alarms) {

        this.inflater = LayoutInflater.from(context);
        this.alarms = alarms;
        this.footerListener = footerListener;
        this.itemListener = itemListener;
        this.emptyStateListener = emptyStateListener;
        this.refreshListener = refreshListener;
        this.actionListener = actionListener;
        this.realm = realm;
        this.context = context;

        // Variables which can be used in Inner Static Classes without an external reference
        alarmList = alarms;
        appContext = context;
        sharedRealm = realm;
        alarmsRefreshListener = refreshListener;

        // The casts run after the static fields are assigned, so a failing cast still leaves the
        // earlier statics pointing at this adapter's data.
        activity = (Activity) context;
        alarmChangeListener = (ReminderActionListener) activity;
        itemActionListener = (DateSelectionListener) activity;
        repeatSelectionListener = (FilterChangeListener) activity;
    }

    /**
     * Public wrapper so callers outside the adapter can redraw every row.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new result set for both the instance and static references. defaultTimes is
     * reloaded before notifyDataSetChanged, so the item count and view types that follow use the
     * current sort/filter values.
     */
    public void setAlarms(RealmResults<AlarmRecord> alarms) {
        this.alarms = alarms;
        alarmList = alarms;

        defaultTimes = MyApplication.getSortFilterValues();
        notifyDataSetChanged();
    }

    /**
     * The swipe callback opens the confirmation dialog. The row stays swiped until a button
     * restores it or deletes it.
     */
    @Override
    public void onSwiped(int position) {

        showDeleteDialog(position);
    }

    /**
     * Builds and styles the swipe-delete dialog. setCancelable(false) stops back presses and
     * outside taps from closing it, so one of the two buttons always runs and clears deleting.
     */
    private void showDeleteDialog(final int position) {
        deleting = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialThemeAlertDialog);

        builder.setTitle("Delete alarm")
                .setMessage("This will permanently delete the alarm.\n\nAre you sure you want to proceed ?")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleting = false;

                        // Guards against the list shrinking while the dialog was open. If the
                        // position is out of range, nothing is deleted but the list is still
                        // refreshed below.
                        if (position < alarms.size()) {
                        alarms.get(position).getInput();
                        long addedTime = alarms.get(position).getAddedTime();
                        // Both alarm ids are looked up by the record's addedTime through
                        // AlarmScheduler, the key every scheduling call in this class uses.
                        int primaryId = AlarmScheduler.getAlarmIdForTime(addedTime, realm);
                        int secondaryId = AlarmScheduler.getRepeatCountForTime(addedTime, realm);

                            // beginTransaction() and commitTransaction() wrap the delete. The IDs
                            // were read first because the row is invalid after deleteFromRealm().
                            realm.beginTransaction();
                            alarms.get(position).deleteFromRealm();
                            realm.commitTransaction();

                            // The list refresh and cancellations run after the commit, so the
                            // alarm registrations are removed only once the row is gone from the
                            // database.
                            MainActivity.refreshAlarmList(context, 0);

                            AlarmScheduler.cancelAlarm(context, primaryId);
                            AlarmScheduler.cancelAlarm(context, secondaryId);

                            // A full redraw rather than notifyItemRemoved. Positions after the
                            // deleted row shift by one, and their bound listeners use positions
                            // captured earlier.
                            notifyDataSetChanged();
                        }

                        // Runs on every OK, including when the guarded delete was skipped.
                        refreshList();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleting = false;

                        // Cancel redraws only the swiped row, which brings it back into view.
                        notifyItemChanged(position);
                    }
                });

        // show() returns the created dialog. The title, message and button views only exist once
        // the dialog is shown, which is why the styling below follows this call.
        deleteDialog = builder.show();

        // R.id.alertTitle and R.id.title_template are the title views inside the support
        // AlertDialog layout; they get the custom color, size, font and background.
        TextView title = (TextView) deleteDialog.findViewById(R.id.alertTitle);
        title.setTextColor(ContextCompat.getColor(context, R.color.color_dialog_device_instructions_title_text));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setBoldFonts(context, title);

        LinearLayout titleBar = (LinearLayout) deleteDialog.findViewById(R.id.title_template);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.alert_dialog_device_instructions_title_background);
        AlarmScheduler.setBackgroundCompat(titleBar, drawable);

        TextView message = (TextView) deleteDialog.findViewById(android.R.id.message);
        message.setTextColor(ContextCompat.getColor(context, R.color.colorOffWhite));
        setBoldFonts(context, message);

        Window window = deleteDialog.getWindow();
        // Replaces the whole dialog window background with the delete-alarm drawable.
        window.setBackgroundDrawableResource(R.drawable.alert_dialog_delete_alarm_background);

        // Both buttons are recolored after show(), as they are created together with the dialog.
        Button buttonPositive = deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button buttonNegative = deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNegative.setTextColor(ContextCompat.getColor(context, R.color.fab_material_yellow));
        buttonPositive.setTextColor(ContextCompat.getColor(context, R.color.fab_material_yellow));

        Button positive = deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        setBoldFonts(context, positive);

        Button negative = deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        setBoldFonts(context, negative);
    }

    public boolean isDeleting() {
        return deleting;
    }

    public void resetDeleting() {
        deleting = false;
    }

    /**
     * Requires a swipe-delete dialog to have been created; it closes the last one shown.
     */
    public void dismissDeleteDialog() {
        deleteDialog.dismiss();
    }

    /**
     * These accessors report and reset the static popup and help-dialog state. Because the state
     * is static, every adapter instance sees the same values.
     */
    public boolean isPopupMenuOpen() {
        return popupMenuOpen;
    }

    public void clearPopupMenu() {
        popupMenuOpen = false;
    }

    /**
     * Requires a popup menu to have been opened at least once; it dismisses the most recent one.
     */
    public void dismissPopupMenu() {
        popupWindow.dismiss();
    }

    public boolean isSkipHelpOpen() {
        return skipHelpOpen;
    }

    public void clearSkipHelp() {
        skipHelpOpen = false;
    }

    /**
     * Each of these dismiss methods needs its dialog to have been shown at least once, because
     * they call dismiss on the stored reference.
     */
    public void dismissSkipHelp() {
        skipHelpDialog.dismiss();
    }

    public boolean isPostDismissHelpOpen() {
        return postDismissHelpOpen;
    }

    public void clearPostDismissHelp() {
        postDismissHelpOpen = false;
    }

    public void dismissPostDismissHelp() {
        postDismissDialog.dismiss();
    }

    /**
     * Forwards to the refresh listener passed into the constructor.
     */
    private void refreshList() {
        refreshListener.onAlarmsRefresh();
    }

    /**
     * A row shows its calendar event's time; a reminder with no event behind it (made in the add
     * dialog) shows when it rings.
     */
    private static long shownTime(AlarmRecord alarm, long eventTime) {
        return "".equals(alarm.getEventId()) ? alarm.getDateScheduled() : eventTime;
    }

    /**
     * Reports an empty state only when the filtered results are empty and at least one of
     * defaultTimes indexes 0, 1, 2, 3 or 5 differs from its fixed value; index 4 is not compared.
     * When every value matches, nothing is reported.
     */
    public void checkEmptyState(RealmResults<AlarmRecord> allowedAlarms) {
        if (allowedAlarms.isEmpty()) {

            // Sort & Filter are not in default position
            if (defaultTimes.get(0) != 4 || defaultTimes.get(1) != 8 || defaultTimes.get(2) != 11 || defaultTimes.get(3) != 17 || defaultTimes.get(5) != 15) {
                emptyStateListener.onEmptyState();
            }
        }
    }

    /**
     * Uses the record's addedTime as the item id. Footer and empty-state positions fall back to
     * the base adapter, which returns RecyclerView.NO_ID.
     */
    @Override
    public long getItemId(int position) {
        if (position < alarms.size()) {
            return alarms.get(position).getAddedTime();
        }
        return super.getItemId(position);
    }

    /**
     * Example: with three alarms, getItemCount is 4; positions 0 to 2 return type 0 and position 3
     * returns type 1 (footer). With no alarms and non-default sort/filter values, position 0
     * returns 2 (empty row) and position 1 returns 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (!alarms.isEmpty()) {

            if (position < alarms.size()) {
                return 0;
            }
            return 1;
        }

        // No events returned
        else {

            // Sort & Filter are in default position
            if (defaultTimes.get(0) == 4 && defaultTimes.get(1) == 8 && defaultTimes.get(2) == 11 && defaultTimes.get(3) == 17 && defaultTimes.get(5) == 15) {
                // With no alarms and default values, getItemCount returns 0, so this branch
                // returns a type for a position the list never asks for.
                return 0;
            }

            // Sort & Filter are not in default position so we show Empty + Footer
            if (position == 0) {
                return 2;
            }
            return 1;
        }
    }

    /**
     * Counts are alarms plus one footer, or 0 when empty with default values, or 2 (empty row and
     * footer) when empty with other values. defaultTimes is filled here first so the index checks
     * below have data.
     */
    @Override
    public int getItemCount() {
        if (defaultTimes.size() == 0) {
            defaultTimes = MyApplication.getSortFilterValues();
        }

        // Alarms plus Footer
        if (!alarms.isEmpty()) {
            return alarms.size() + 1;
        }

        // No events returned
        else {

            // Sort & Filter are in default position
            if (defaultTimes.get(0) == 4 && defaultTimes.get(1) == 8 && defaultTimes.get(2) == 11 && defaultTimes.get(3) == 17 && defaultTimes.get(5) == 15) {
                return 0;
            }

            // Sort & Filter are not in default position so we show Empty + Footer
            return 2;
        }
    }

    /**
     * Maps each view type to its layout and holder. Any type other than 0 or 1 gets the
     * empty-state row, and only type 0 receives the item listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Alarm row
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.recycle_view_alarm_single_row_layout, parent, false);
            viewHolder = new AlarmViewHolder(view, itemListener);
        }

        // Footer --> "Add button"
        else if (viewType == 1) {
            View view = inflater.inflate(R.layout.footer, parent, false);
            viewHolder = new FooterViewHolder(view, footerListener);
        }

        // Empty state --> "No Items"
        else {
            View view = inflater.inflate(R.layout.no_items, parent, false);
            viewHolder = new EmptyViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Only alarm cards are bound. Footer and empty rows set themselves up in their holder
     * constructors.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AlarmViewHolder) {
            final AlarmViewHolder itemHolder = (AlarmViewHolder) holder;

            itemHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.background_recycler_view_single_row));

            // Replaced on each bind, so it always writes to the shared static coordinates.
            itemHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchRawX = event.getRawX();
                        touchRawY = event.getRawY();
                    }

                    // The listener returns true and so consumes every event; calling performClick
                    // on ACTION_UP is what delivers the tap to the holder's onClick.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }

                    // True will eliminate any bubble actions - such as Long Click
                    return true;
                }
            });

            // previousAlarm is passed to bindDateTime, which hides this row's date header when it
            // falls on the same day as the row above.
            final AlarmRecord currentAlarm = alarms.get(position);
            AlarmRecord previousAlarm = null;

            if (position != 0) {
                previousAlarm = alarms.get(position - 1);
            }

            // The completed and vacation flags, both compared with 1, choose the card's style and
            // switch state further down.
            int eventActiveFlag = currentAlarm.getCompleted();
            int eventDismissFlag = currentAlarm.getDismissed_vacationMode();
            long startMillis = currentAlarm.getDateScheduled();
            // For a record with a calendar event this is the event's end; otherwise it is the ring
            // time. It is used to fade today's cards whose end has passed.
            long endMillis = shownTime(currentAlarm, currentAlarm.getEventEndTime());

            currentAlarm.getLocation();
            itemHolder.bindCategory(currentAlarm.getCategory());

            int allDay = currentAlarm.getAllDay();

            // bindDateTime returns 2 for past, 1 for upcoming and 0 for today; that value and the
            // vacation flag choose one of the styling branches below.
            int intCount = itemHolder.bindDateTime(
                    shownTime(currentAlarm, currentAlarm.getEventBeginTime()),
                    previousAlarm,
                    shownTime(currentAlarm, currentAlarm.getEventEndTime()),
                    currentAlarm.getAllDay()
            );

            // Settings Alarm Type & Alarm Status
            itemHolder.bindAlarmType(currentAlarm.getRepeatType(), currentAlarm);
            // Shows the until-date line, or hides it when the until-date is 0 or the category is
            // ANNOUNCE TIME.
            itemHolder.bindUntilDate(currentAlarm.getUntilADate(), currentAlarm.getCategory());

            // Populate Alarm Notes & Location
            itemHolder.bindNotes(currentAlarm);
            itemHolder.bindLocation(currentAlarm);

            // The time-announce range is built from two sources: its start hour and minute come
            // from the until-date timestamp, and its end hour and minute come from the two
            // unattended-alarm level fields.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentAlarm.getUntilADate());
            int loadedHour = calendar.get(Calendar.HOUR_OF_DAY);
            int loadedMinute = calendar.get(Calendar.MINUTE);
            int persistedHour = currentAlarm.getUnattendedAlarmsAutoSnoozeLevel();
            int persistedMinute = currentAlarm.getUnattendedAlarmsAutoDismissLevel();

            String startHour = itemHolder.padTwoDigits(loadedHour);
            String startMinute = itemHolder.padTwoDigits(loadedMinute);
            String endHour = itemHolder.padTwoDigits(persistedHour);
            String endMinute = itemHolder.padTwoDigits(persistedMinute);

            String selectedFormat = "";
            // MonthNames.loadStoredValue returns the clock setting; 0 selects the 24-hour text,
            // and any other value selects the 12-hour text.
            int selectedStatus = MonthNames.loadStoredValue();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");

            // 24 Hr
            if (selectedStatus == 0) {
                // Example: a start at 07:05 and an end of hour 21, minute 30 gives "07:05 -
                // 21:30".
                selectedFormat = startHour + ":" + startMinute + " - " + endHour + ":" + endMinute;
            }

            // 12 Hr
            else {
                // The start side uses SimpleDateFormat "hh:mm a", while the end side is converted
                // by hand below.
                String date = simpleDateFormat.format(calendar.getTime());
                String am_pm = "";
                // The 12-hour end time keeps 12 as 12 PM and shows 0 as 12 AM.
                int hour = persistedHour;
                // Example: hour 21 gives PM and 9; hour 12 stays 12 PM; hour 0 becomes 12 AM; hour
                // 11 stays 11 AM.
                if (hour > 11) {
                    am_pm = "PM";
                    if (hour != 12) {
                        hour = hour - 12;
                    }
                } else {
                    am_pm = "AM";
                    if (hour == 0) {
                        hour = 12;
                    }
                }

                String hourT = "";
                String minuteT = "";

                // Padding tests the converted 12-hour value. Example: 15 becomes 3 and is shown
                // as "03".
                if (hour < 10) {
                    hourT = "0" + hour;
                } else {
                    hourT = "" + hour;
                }

                if (persistedMinute < 10) {
                    minuteT = "0" + persistedMinute;
                } else {
                    minuteT = "" + persistedMinute;
                }
                // Example: start 06:00 and end hour 21, minute 5 gives "06:00 AM - 09:05 PM",
                // assuming the formatter's AM/PM text matches the hand-built one.
                selectedFormat = date + " - " + hourT + ":" + minuteT + " " + am_pm;
            }

            // The text is set on every card but shown only for the ANNOUNCE TIME category.
            itemHolder.bindTimeAnnounce(currentAlarm.getCategory(), selectedFormat);

            itemHolder.bindTitle(currentAlarm);

            Drawable drawable;

            // Criticality Level
            switch (currentAlarm.getCriticalityLevel()) {
                // Level 0 and any unknown level use the normal drawable, 1 uses low and 2 uses
                // critical.
                case 0:
                    drawable = ContextCompat.getDrawable(context, R.drawable.recycle_view_criticality_level_normal);
                    break;
                case 1:
                    drawable = ContextCompat.getDrawable(context, R.drawable.recycle_view_criticality_level_low);
                    break;
                case 2:
                    drawable = ContextCompat.getDrawable(context, R.drawable.recycle_view_criticality_level_critical);
                    break;
                default:
                    drawable = ContextCompat.getDrawable(context, R.drawable.recycle_view_criticality_level_normal);
            }
            AlarmScheduler.setBackgroundCompat(itemHolder.criticalityButton, drawable);

            // Disable Edit events button if trial count expires

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // The edit-click counter and subscription flag are read from the default
            // SharedPreferences, the same keys the holder's edit button updates.
            int count = pref.getInt("count_edit_event_button_click", 0);
            boolean purchasedPro = pref.getBoolean("flag_active_subscription", false);

            // The lock icon appears once more than five edit clicks are recorded without a
            // subscription. The edit handler in the holder stops opening events at that same count
            // of 6.
            if (!purchasedPro && count > 5) {
                Drawable drawableEdit = ContextCompat.getDrawable(context, R.drawable.ic_action_lock_closed_grey);
                itemHolder.editButton.setImageDrawable(drawableEdit);
            }

            // The local appContext shadows the static field with the same value, so the listeners
            // below capture a fixed reference.
            final Context appContext = AlarmListAdapter.appContext;
            // Every field the listeners need is copied now. The listeners run later, after a
            // click, and then use the values the record had when the card was bound, not values
            // read from the database at click time.
            final String title = currentAlarm.getInput();
            final String repeatType = currentAlarm.getRepeatType();
            final long addedTime = currentAlarm.getAddedTime();

            final String ringtoneUri = currentAlarm.getSelectedRingtoneUri();
            final int criticalityLevel = currentAlarm.getCriticalityLevel();

            final String category = currentAlarm.getCategory();

            final int maxAlarmVolume = currentAlarm.getMaxAlarmVolume();
            final boolean maxAlarmVolumeSwitch = currentAlarm.isMaxAlarmVolumeSwitch();
            final int alarmSnooze = currentAlarm.getAlarmSnooze();
            final boolean alarmSnoozeSwitch = currentAlarm.isAlarmSnoozeSwitch();
            final boolean alarmVibrateSwitch = currentAlarm.isAlarmVibrateSwitch();
            final int alarmVolumeCrescendo = currentAlarm.getAlarmVolumeCrescendo();
            final boolean alarmVolumeCrescendoSwitch = currentAlarm.isAlarmVolumeCrescendoSwitch();
            final int unattendedAlarmsType = currentAlarm.getUnattendedAlarmsType();
            final int unattendedAlarms_autoSnoozeLevel = currentAlarm.getUnattendedAlarmsAutoSnoozeLevel();
            final int unattendedAlarms_autoDismissLevel = currentAlarm.getUnattendedAlarmsAutoDismissLevel();

            final int flagRepeatingAlarmType = currentAlarm.getFlagRepeatingAlarmType();
            final long untilADateMillis = currentAlarm.getUntilADate();
            final boolean voiceSummarySwitch = currentAlarm.isVoiceSummarySwitch();

            final int alarmId1 = currentAlarm.getAlarmId();
            final int alarmId2 = currentAlarm.getPreAlertAlarmId();
            final long startTimeMillis = currentAlarm.getDateScheduled();
            final String strDaysOfWeek = currentAlarm.getDaysOfWeek();
            final String strDaysOfMonth = currentAlarm.getDaysOfMonth();
            final String strMonthsOfYear = currentAlarm.getMonthsOfYear();
            final int repeatingCount = currentAlarm.getRepeatingDay();
            final int persistedActiveFlag = currentAlarm.getCompleted();
            final int autoDismissFlag = currentAlarm.getDismissed_vacationMode();
            final int manualAlarms_repeatingUnitArray = currentAlarm.getManualRepeatingAlarmUnit();
            final int manualAlarms_repeatingCounter = currentAlarm.getManualRepeatingAlarmCounter();

            // Pre-alert & Conflicting Alarms
            final int preAlertAlarmType = currentAlarm.getPreAlertAlarm();
            final boolean preAlertAlarmSwitch = currentAlarm.isPreAlertAlarmSwitch();
            final int prefConflictAlarm = currentAlarm.getConflictingAlarmsAlert();
            final boolean conflictAlertSwitch = currentAlarm.isConflictingAlarmsAlertSwitch();

            final int manualAlarms_xref1 = currentAlarm.getPreAlertAlarmState();
            final int manualAlarms_xref2 = currentAlarm.getManualAlarmsXref2();

            // Ringtone type 0 is treated as 1
            final int ringtoneType = currentAlarm.getSelectedRingtoneType() == 0 ? 1 : currentAlarm.getSelectedRingtoneType();

            // Each comma-separated list becomes an ArrayList, because Arrays.asList is fixed-size.
            // A null string stays null and is passed on as null.
            ArrayList<String> alDaysOfWeek = null;
            if (strDaysOfWeek != null) {
                String[] daysOfWeek = strDaysOfWeek.split(",");
                alDaysOfWeek = new ArrayList<>(Arrays.asList(daysOfWeek));
            }

            ArrayList<String> alDaysOfMonth = null;
            if (strDaysOfMonth != null) {
                String[] daysOfMonth = strDaysOfMonth.split(",");
                alDaysOfMonth = new ArrayList<>(Arrays.asList(daysOfMonth));
            }

            ArrayList<String> alMonthsOfYear = null;
            if (strMonthsOfYear != null) {
                String[] monthsOfYear = strMonthsOfYear.split(",");
                alMonthsOfYear = new ArrayList<>(Arrays.asList(monthsOfYear));
            }

            // Effectively final copies so the anonymous listeners can capture them.
            final ArrayList<String> finalAlDaysOfWeek = alDaysOfWeek;
            final ArrayList<String> finalAlDaysOfMonth = alDaysOfMonth;
            final ArrayList<String> finalAlMonthsOfYear = alMonthsOfYear;

            // OnCheckedChangeListener - for Alarm/Reminder type
            final CompoundButton.OnCheckedChangeListener alarmSwitch = new CompoundButton.OnCheckedChangeListener() {
                // Checked means the user switched the alarm back on, and one of three paths
                // rebooks it: Manual with unit 0 or 1, or HourlyAlarm; any other repeating type;
                // or a non-repeating alarm. Unchecked marks it completed and cancels both ids.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        if (repeatType != null) {
                            // && binds tighter than ||, so this reads as (Manual with unit 0 or 1)
                            // or HourlyAlarm.
                            if ("Manual".equals(repeatType) && (manualAlarms_repeatingUnitArray == 0 || manualAlarms_repeatingUnitArray == 1)
                                    || "HourlyAlarm".equals(repeatType)) {

                                // Clears the completed flag in the database so the card and
                                // scheduler treat the alarm as active again.
                                if (persistedActiveFlag == 1) {
                                    deactivateAlarm(addedTime, appContext);
                                }

                                // Only records whose vacation flag is 1 are passed to
                                // NavigationDrawerAdapter.dismissAlarmAt.
                                if (autoDismissFlag == 1) {
                                    NavigationDrawerAdapter.dismissAlarmAt(addedTime, appContext);
                                }

                                // Alarm time is later on today
                                if (System.currentTimeMillis() < startTimeMillis) {
                                    // The start time is still in the future, so both ids are
                                    // cancelled and the alarm is booked again at the same time;
                                    // this branch makes no SystemRebootReceiver call.
                                    AlarmScheduler.cancelAlarm(appContext, alarmId1);
                                    AlarmScheduler.cancelAlarm(appContext, alarmId2);

                                    AlarmScheduler.scheduleSimpleAlarm(appContext,
                                            addedTime, startTimeMillis, repeatingCount,
                                            title, ringtoneType, ringtoneUri, criticalityLevel, category,
                                            maxAlarmVolume, maxAlarmVolumeSwitch,
                                            alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                                            alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                            unattendedAlarmsType,
                                            unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                                            repeatType,
                                            finalAlDaysOfWeek, finalAlDaysOfMonth, finalAlMonthsOfYear,
                                            flagRepeatingAlarmType,
                                            manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                                            untilADateMillis,
                                            voiceSummarySwitch);

                                    Toast.makeText(appContext, "Alarm has been reset", Toast.LENGTH_SHORT).show();
                                }

                                // Alarm time has lapsed - Change to tomorrow
                                else {

                                    // The start has passed, so the time of day is kept and the
                                    // date is moved. Example: start 08:30 on an earlier day, now
                                    // 10:00; today 08:30 has passed, so the alarm is booked for
                                    // tomorrow at 08:30. If it were 07:00 now, today 08:30 would
                                    // be used.
                                    Calendar calendar = Calendar.getInstance();

                                    Calendar calendarCurrent = Calendar.getInstance();
                                    calendarCurrent.setTimeInMillis(startTimeMillis);
                                    int originalAlarmHour = calendarCurrent.get(Calendar.HOUR_OF_DAY);
                                    int originalAlarmMinute = calendarCurrent.get(Calendar.MINUTE);

                                    // Today TimeMillis
                                    calendar.set(Calendar.HOUR_OF_DAY, originalAlarmHour);
                                    calendar.set(Calendar.MINUTE, originalAlarmMinute);
                                    calendar.set(Calendar.SECOND, 0);
                                    calendar.set(Calendar.MILLISECOND, 0);

                                    // Today's time is lapsed this is scheduled for Tomorrow
                                    if (System.currentTimeMillis() >= calendar.getTimeInMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                                    }

                                    long calendarTimeMillis = calendar.getTimeInMillis();

                                    AlarmScheduler.cancelAlarm(appContext, alarmId1);
                                    AlarmScheduler.cancelAlarm(appContext, alarmId2);

                                    // SystemRebootReceiver.scheduleAlarm receives the new time
                                    // keyed by addedTime before the alarm itself is booked.
                                    SystemRebootReceiver.scheduleAlarm(calendarTimeMillis, addedTime, appContext);

                                    AlarmScheduler.scheduleSimpleAlarm(appContext,
                                            addedTime, calendarTimeMillis, repeatingCount,
                                            title, ringtoneType, ringtoneUri, criticalityLevel, category,
                                            maxAlarmVolume, maxAlarmVolumeSwitch,
                                            alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                                            alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                            unattendedAlarmsType,
                                            unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                                            repeatType,
                                            finalAlDaysOfWeek, finalAlDaysOfMonth, finalAlMonthsOfYear,
                                            flagRepeatingAlarmType,
                                            manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                                            untilADateMillis,
                                            voiceSummarySwitch);

                                    // The toast shows only the time in 24-hour form, whichever
                                    // clock setting is active.
                                    String scheduledTime = new SimpleDateFormat("HH:mm").format(calendarTimeMillis);
                                    Toast.makeText(appContext, "Alarm has been reset to tomorrow, at " + scheduledTime, Toast.LENGTH_SHORT).show();
                                }
                            } else {

                                // Other repeating types: the flags are cleared the same way, then
                                // a start that has passed is stepped forward to the next
                                // occurrence.
                                if (persistedActiveFlag == 1) {
                                    deactivateAlarm(addedTime, appContext);
                                }

                                if (autoDismissFlag == 1) {
                                    NavigationDrawerAdapter.dismissAlarmAt(addedTime, appContext);
                                }

                                long newAlarmTime = startTimeMillis;

                                // Both ids are cancelled before the new time is worked out, so the
                                // old registrations go even if a later step throws.
                                if (System.currentTimeMillis() >= startTimeMillis) {

                                    // Cancel initial 1st alarms
                                    AlarmScheduler.cancelAlarm(appContext, alarmId1);
                                    AlarmScheduler.cancelAlarm(appContext, alarmId2);

                                    // Calculate next repeating time
                                    boolean isRepeatingTime = false;

                                    // Steps through occurrences with
                                    // SystemRebootReceiver.computeNextTime until one is at or
                                    // after now. Example: daily at 09:00, last start three days
                                    // ago, now 12:00; the steps land two days ago, yesterday and
                                    // today at 09:00, all past, then tomorrow 09:00, where the
                                    // loop stops. Each call must return a later time or the loop
                                    // does not end.
                                    do {

                                        newAlarmTime = SystemRebootReceiver.computeNextTime(appContext,
                                                newAlarmTime,
                                                finalAlDaysOfWeek,
                                                finalAlDaysOfMonth,
                                                finalAlMonthsOfYear,
                                                repeatingCount,
                                                manualAlarms_repeatingUnitArray,
                                                manualAlarms_repeatingCounter,
                                                repeatType
                                        );

                                        long currentTime = System.currentTimeMillis();
                                        isRepeatingTime = newAlarmTime >= currentTime;

                                    } while (!isRepeatingTime);

                                    // Next occurrence reaches the "Until A Date" limit - clear the limit
                                    long untilTime = untilADateMillis;
                                    // Compares whole minutes. If the until-date is at most one
                                    // minute after the new time, or already before it, the stored
                                    // until-date is cleared with resetAlarmTime and 0 is booked
                                    // instead. Example: until 10:00 and next 09:59 gives a
                                    // difference of 1, so the limit is cleared.
                                    if (untilTime > 0 && (untilTime / 60000) - (newAlarmTime / 60000) <= 1) {
                                        resetAlarmTime(addedTime);
                                        untilTime = 0;
                                    }

                                    // The reboot record and the alarm both get the stepped time;
                                    // untilTime is either the original limit or 0 after clearing.
                                    SystemRebootReceiver.scheduleAlarm(newAlarmTime, addedTime, appContext);
                                    AlarmScheduler.scheduleSimpleAlarm(appContext,
                                            addedTime, newAlarmTime, repeatingCount,
                                            title, ringtoneType, ringtoneUri, criticalityLevel, category,
                                            maxAlarmVolume, maxAlarmVolumeSwitch,
                                            alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                                            alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                            unattendedAlarmsType,
                                            unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                                            repeatType,
                                            finalAlDaysOfWeek, finalAlDaysOfMonth, finalAlMonthsOfYear,
                                            flagRepeatingAlarmType,
                                            manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                                            untilTime,
                                            voiceSummarySwitch);

                                    // The long toast shows the full date because the new
                                    // occurrence may be days away.
                                    String scheduledDate = new SimpleDateFormat("dd MMM yyyy").format(newAlarmTime);
                                    String scheduledTime = new SimpleDateFormat("HH:mm").format(newAlarmTime);

                                    Toast.makeText(appContext, "Alarm has been reset to " + scheduledDate +
                                            ", at " + scheduledTime, Toast.LENGTH_LONG).show();
                                } else {

                                    // The start is still ahead, so the stored start time is
                                    // rebooked unchanged after cancelling both ids.
                                    SystemRebootReceiver.scheduleAlarm(newAlarmTime, addedTime, appContext);

                                    // Cancel initial 1st & 1st repeating reminder alarms
                                    AlarmScheduler.cancelAlarm(appContext, alarmId1);
                                    AlarmScheduler.cancelAlarm(appContext, alarmId2);

                                    AlarmScheduler.scheduleSimpleAlarm(appContext,
                                            addedTime, newAlarmTime, repeatingCount,
                                            title, ringtoneType, ringtoneUri, criticalityLevel, category,
                                            maxAlarmVolume, maxAlarmVolumeSwitch,
                                            alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                                            alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                            unattendedAlarmsType,
                                            unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                                            repeatType,
                                            finalAlDaysOfWeek, finalAlDaysOfMonth, finalAlMonthsOfYear,
                                            flagRepeatingAlarmType,
                                            manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                                            untilADateMillis,
                                            voiceSummarySwitch);

                                    Toast.makeText(appContext, "Alarm has been reset", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {    // non-repeating alarm/reminder

                            // Non-repeating alarms clear only the completed flag; the vacation
                            // flag is not cleared in this path.
                            if (persistedActiveFlag == 1) {
                                deactivateAlarm(addedTime, appContext);
                            }

                            // PHONE CALL and QUICK ALARM never get a pre-alert; other categories
                            // may, depending on the switch and offset below.
                            boolean preAlertAlarm = true;

                            if (category != null) {
                                if ("PHONE CALL".equals(category) || "QUICK ALARM".equals(category)) {
                                    preAlertAlarm = false;
                                }
                            }

                            // Replace the persisted entry with a new one
                            AlarmRecord alarmRecord = realm.where(AlarmRecord.class)
                                    .equalTo("addedTime", addedTime)
                                    .findFirst();

                            // The stored ringtone type becomes 0 when no ringtone URI is set. The
                            // booking calls below still pass the captured ringtoneType.
                            int checkForNull = ringtoneType;

                            if (ringtoneUri == null) {
                                checkForNull = 0;
                            }

                            // Scheduled for current day
                            if (System.currentTimeMillis() < startTimeMillis) {
                                // The start is later today: cancel both ids, then rewrite the
                                // stored row and book it at the same time.
                                AlarmScheduler.cancelAlarm(appContext, alarmId1);
                                AlarmScheduler.cancelAlarm(appContext, alarmId2);

                                // currentTime is read once and every pre-alert offset is compared
                                // against it.
                                long currentTime = Calendar.getInstance().getTimeInMillis();

                                Calendar cal1 = Calendar.getInstance();
                                cal1.setTimeInMillis(startTimeMillis);

                                // The three values after the alarm time reset the row's status
                                // fields. Every other column is carried over from the record.
                                final AlarmRecord alarmRecordAdd = new AlarmRecord(
                                        title, addedTime, cal1.getTimeInMillis(),
                                        0, 0, -1,
                                        checkForNull, ringtoneUri, criticalityLevel, category,
                                        maxAlarmVolume, maxAlarmVolumeSwitch,
                                        alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                                        alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                        unattendedAlarmsType,
                                        unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                                        preAlertAlarmType, preAlertAlarmSwitch,
                                        prefConflictAlarm, conflictAlertSwitch,
                                        repeatType, strDaysOfWeek, strDaysOfMonth, strMonthsOfYear,
                                        repeatingCount, manualAlarms_xref1, manualAlarms_xref2,
                                        flagRepeatingAlarmType,
                                        manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                                        untilADateMillis,
                                        alarmRecord.getAlarmId(), alarmRecord.getPreAlertAlarmId(), alarmRecord.isVoiceSummarySwitch(),
                                        alarmRecord.getSilentModeSnoozeAfter(), alarmRecord.getSilentModeRingAgainAfter(), alarmRecord.getTtsVolume(), 0.0, 0.0, alarmRecord.getTtsPitch(),
                                        alarmRecord.getBillingKey(), alarmRecord.getCalendarName(), alarmRecord.getEventId(), alarmRecord.getFadeInSettings(), alarmRecord.getLocation(), alarmRecord.getNotes(),
                                        alarmRecord.getDateRangeFrom(), alarmRecord.getDateRangeFilter(), alarmRecord.getConflictingAlarmsAlertState(), alarmRecord.getTimeFormat(), alarmRecord.getAllDay(), alarmRecord.getAllDayOption(),
                                        alarmRecord.isTtsVolumeEnabled(), alarmRecord.isSilentMode(), alarmRecord.isSilentModeVibrate(), false, false, false,
                                        alarmRecord.getEventEndTime(), alarmRecord.getEventBeginTime(), alarmRecord.getNextRefreshTime());
                                // The replacement record is built before this transaction because
                                // its arguments read the old row's getters, and the row is invalid
                                // after deleteFromRealm. Delete and insert commit together, keyed
                                // by the same addedTime.
                                realm.beginTransaction();
                                alarmRecord.deleteFromRealm();
                                realm.copyToRealm(alarmRecordAdd);
                                realm.commitTransaction();

                                boolean preAlertSet = false;
                                long timeToSchedule = 0L;
                                long preAlertTimeMillis = 0L;

                                if (repeatType == null) {
                                    // Pre-alert offsets by type: 0 gives 15 min, 1 gives 30 min, 2
                                    // gives 45 min, 3 gives 1 h, 4 gives 2 h, 5 gives 3 h, 6 gives
                                    // 6 h, 7 gives 12 h and 8 gives 24 h before the alarm. Any
                                    // other value leaves preAlertSet false. Example: alarm at
                                    // 18:00 with type 3 gives 17:00; if it is 17:10 now, the
                                    // pre-alert is not set.
                                    switch (preAlertAlarmType) {
                                        case 0:
                                            preAlertTimeMillis = TimeUnit.MINUTES.toMillis(15);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 1:
                                            preAlertTimeMillis = TimeUnit.MINUTES.toMillis(30);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 2:
                                            preAlertTimeMillis = TimeUnit.MINUTES.toMillis(45);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 3:
                                            preAlertTimeMillis = TimeUnit.HOURS.toMillis(1);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 4:
                                            preAlertTimeMillis = TimeUnit.HOURS.toMillis(2);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 5:
                                            preAlertTimeMillis = TimeUnit.HOURS.toMillis(3);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 6:
                                            preAlertTimeMillis = TimeUnit.HOURS.toMillis(6);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 7:
                                            preAlertTimeMillis = TimeUnit.HOURS.toMillis(12);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 8:
                                            preAlertTimeMillis = TimeUnit.HOURS.toMillis(24);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                    }
                                }

                                // Pre-alert alarm
                                if (preAlertSet && preAlertAlarmSwitch && preAlertAlarm) {
                                    // The pre-alert goes through scheduleAlarmWithRepeat at the
                                    // earlier time, with preAlertSet true and a null repeat type.
                                    AlarmScheduler.scheduleAlarmWithRepeat(appContext,
                                            addedTime, timeToSchedule,
                                            title, ringtoneType, ringtoneUri, criticalityLevel, category,
                                            maxAlarmVolume, maxAlarmVolumeSwitch,
                                            alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                                            alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                            unattendedAlarmsType,
                                            unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                                            preAlertSet,
                                            null,
                                            finalAlDaysOfWeek, finalAlDaysOfMonth, finalAlMonthsOfYear,
                                            flagRepeatingAlarmType,
                                            manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                                            untilADateMillis,
                                            voiceSummarySwitch);
                                }

                                // On Time Alarm
                                AlarmScheduler.scheduleSimpleAlarm(appContext,
                                        addedTime, startTimeMillis, repeatingCount,
                                        title, ringtoneType, ringtoneUri, criticalityLevel, category,
                                        maxAlarmVolume, maxAlarmVolumeSwitch,
                                        alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                                        alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                        unattendedAlarmsType,
                                        unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                                        repeatType,
                                        finalAlDaysOfWeek, finalAlDaysOfMonth, finalAlMonthsOfYear,
                                        flagRepeatingAlarmType,
                                        manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                                        untilADateMillis,
                                        voiceSummarySwitch);

                                // Non-repeating paths persist the new time through the replacement
                                // record rather than SystemRebootReceiver.scheduleAlarm.
                                Toast.makeText(appContext, "Alarm has been reset", Toast.LENGTH_SHORT).show();
                            }

                            // Scheduled for tomorrow
                            else {

                                // The start has passed: the same hour and minute are used today if
                                // still ahead, otherwise tomorrow, as in the repeating branch
                                // above.
                                Calendar calendar = Calendar.getInstance();

                                Calendar calendarCurrent = Calendar.getInstance();
                                calendarCurrent.setTimeInMillis(startTimeMillis);
                                int originalAlarmHour = calendarCurrent.get(Calendar.HOUR_OF_DAY);
                                int originalAlarmMinute = calendarCurrent.get(Calendar.MINUTE);

                                // Today TimeMillis
                                calendar.set(Calendar.HOUR_OF_DAY, originalAlarmHour);
                                calendar.set(Calendar.MINUTE, originalAlarmMinute);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);

                                // Today's time is lapsed this is scheduled for Tomorrow
                                if (System.currentTimeMillis() >= calendar.getTimeInMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                }

                                long calendarTimeMillis = calendar.getTimeInMillis();

                                // Cancel 1st alarms
                                AlarmScheduler.cancelAlarm(appContext, alarmId1);
                                // Cancelled before the row is replaced, so the old registrations
                                // are removed even when the new booking fails later.
                                AlarmScheduler.cancelAlarm(appContext, alarmId2);

                                long currentTime = Calendar.getInstance().getTimeInMillis();

                                Calendar cal1 = Calendar.getInstance();
                                cal1.setTimeInMillis(calendarTimeMillis);

                                // Same replacement as the same-day branch, but the stored date is
                                // the moved time calendarTimeMillis.
                                final AlarmRecord alarmRecordAdd = new AlarmRecord(
                                        title, addedTime, cal1.getTimeInMillis(),
                                        0, 0, -1,
                                        checkForNull, ringtoneUri, criticalityLevel, category,
                                        maxAlarmVolume, maxAlarmVolumeSwitch,
                                        alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                                        alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                        unattendedAlarmsType,
                                        unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                                        preAlertAlarmType, preAlertAlarmSwitch,
                                        prefConflictAlarm, conflictAlertSwitch,
                                        repeatType, strDaysOfWeek, strDaysOfMonth, strMonthsOfYear,
                                        repeatingCount, manualAlarms_xref1, manualAlarms_xref2,
                                        flagRepeatingAlarmType,
                                        manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                                        untilADateMillis,
                                        alarmRecord.getAlarmId(), alarmRecord.getPreAlertAlarmId(), alarmRecord.isVoiceSummarySwitch(),
                                        alarmRecord.getSilentModeSnoozeAfter(), alarmRecord.getSilentModeRingAgainAfter(), alarmRecord.getTtsVolume(), 0.0, 0.0, alarmRecord.getTtsPitch(),
                                        alarmRecord.getBillingKey(), alarmRecord.getCalendarName(), alarmRecord.getEventId(), alarmRecord.getFadeInSettings(), alarmRecord.getLocation(), alarmRecord.getNotes(),
                                        alarmRecord.getDateRangeFrom(), alarmRecord.getDateRangeFilter(), alarmRecord.getConflictingAlarmsAlertState(), alarmRecord.getTimeFormat(), alarmRecord.getAllDay(), alarmRecord.getAllDayOption(),
                                        alarmRecord.isTtsVolumeEnabled(), alarmRecord.isSilentMode(), alarmRecord.isSilentModeVibrate(), false, false, false,
                                        alarmRecord.getEventEndTime(), alarmRecord.getEventBeginTime(), alarmRecord.getNextRefreshTime());
                                // Delete and insert are again one transaction; the new object
                                // already holds every value it needs from the old row.
                                realm.beginTransaction();
                                alarmRecord.deleteFromRealm();
                                realm.copyToRealm(alarmRecordAdd);
                                realm.commitTransaction();

                                boolean preAlertSet = false;
                                long timeToSchedule = 0L;
                                long preAlertTimeMillis = 0L;

                                // Pre-alert offsets are measured back from the moved time, with
                                // the same mapping and future check as the same-day branch.
                                if (repeatType == null) {
                                    switch (preAlertAlarmType) {
                                        case 0:
                                            preAlertTimeMillis = TimeUnit.MINUTES.toMillis(15);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 1:
                                            preAlertTimeMillis = TimeUnit.MINUTES.toMillis(30);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 2:
                                            preAlertTimeMillis = TimeUnit.MINUTES.toMillis(45);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 3:
                                            preAlertTimeMillis = TimeUnit.HOURS.toMillis(1);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 4:
                                            preAlertTimeMillis = TimeUnit.HOURS.toMillis(2);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 5:
                                            preAlertTimeMillis = TimeUnit.HOURS.toMillis(3);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 6:
                                            preAlertTimeMillis = TimeUnit.HOURS.toMillis(6);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 7:
                                            preAlertTimeMillis = TimeUnit.HOURS.toMillis(12);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                        case 8:
                                            preAlertTimeMillis = TimeUnit.HOURS.toMillis(24);
                                            timeToSchedule = cal1.getTimeInMillis() - preAlertTimeMillis;
                                            preAlertSet = timeToSchedule > currentTime;
                                            break;
                                    }
                                }

                                // Pre-alert alarm
                                if (preAlertSet && preAlertAlarmSwitch && preAlertAlarm) {
                                    AlarmScheduler.scheduleAlarmWithRepeat(appContext,
                                            addedTime, timeToSchedule,
                                            title, ringtoneType, ringtoneUri, criticalityLevel, category,
                                            maxAlarmVolume, maxAlarmVolumeSwitch,
                                            alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                                            alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                            unattendedAlarmsType,
                                            unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                                            preAlertSet,
                                            null,
                                            finalAlDaysOfWeek, finalAlDaysOfMonth, finalAlMonthsOfYear,
                                            flagRepeatingAlarmType,
                                            manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                                            untilADateMillis,
                                            voiceSummarySwitch);
                                }

                                // On Time Alarm
                                AlarmScheduler.scheduleSimpleAlarm(appContext,
                                        addedTime, calendarTimeMillis, repeatingCount,
                                        title, ringtoneType, ringtoneUri, criticalityLevel, category,
                                        maxAlarmVolume, maxAlarmVolumeSwitch,
                                        alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                                        alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                        unattendedAlarmsType,
                                        unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                                        repeatType,
                                        finalAlDaysOfWeek, finalAlDaysOfMonth, finalAlMonthsOfYear,
                                        flagRepeatingAlarmType,
                                        manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                                        untilADateMillis,
                                        voiceSummarySwitch);

                                // The toast always says tomorrow, although calendarTimeMillis can
                                // be later today when only the original day had passed.
                                String scheduledTime = new SimpleDateFormat("HH:mm").format(calendarTimeMillis);
                                Toast.makeText(appContext, "Alarm has been reset to tomorrow, at " + scheduledTime, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    else {  // Cancel alarm
                        // Switching off marks the record completed via SystemRebootReceiver before
                        // cancelling the main and pre-alert ids.
                        SystemRebootReceiver.markCompleted(addedTime, appContext);

                        AlarmScheduler.cancelAlarm(appContext, alarmId1);
                        AlarmScheduler.cancelAlarm(appContext, alarmId2);

                        Toast.makeText(appContext, "Alarm has been switched off", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            final CompoundButton.OnCheckedChangeListener onTimeAnnounceAlarmSwitch = new CompoundButton.OnCheckedChangeListener() {
                // Time-announce cards rebook only when a repeat type exists; with a null repeat
                // type, turning the switch on changes nothing.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        if (repeatType != null) {

                            if (persistedActiveFlag == 1) {
                                deactivateAlarm(addedTime, appContext);
                            }

                            if (autoDismissFlag == 1) {
                                NavigationDrawerAdapter.dismissAlarmAt(addedTime, appContext);
                            }

                            long newAlarmTime = startTimeMillis;

                            if (System.currentTimeMillis() >= startTimeMillis) {

                                // The shared scheduledCalendar is set to today at the until-date's
                                // hour and minute with seconds at 0; the milliseconds keep the
                                // current clock value.
                                scheduledCalendar = Calendar.getInstance();

                                // Hour & minute of the "Until A Date" time
                                Calendar calendarCurrent = Calendar.getInstance();
                                calendarCurrent.setTimeInMillis(untilADateMillis);
                                int originalAlarmHour = calendarCurrent.get(Calendar.HOUR_OF_DAY);
                                int originalAlarmMinute = calendarCurrent.get(Calendar.MINUTE);

                                // Today
                                scheduledCalendar.set(Calendar.HOUR_OF_DAY, originalAlarmHour);
                                scheduledCalendar.set(Calendar.MINUTE, originalAlarmMinute);
                                scheduledCalendar.set(Calendar.SECOND, 0);

                                // Lapsed means today's announce time is already behind now.
                                boolean isTodaysTimeLapsed = scheduledCalendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis();

                                long currentTime = Calendar.getInstance().getTimeInMillis();

                                if (isTodaysTimeLapsed) {

                                    // adjustAlarmTime adds one repeat interval to
                                    // scheduledCalendar on each call and returns the new time.
                                    // Example: today 06:00, a 30-minute interval and now 07:10
                                    // give 06:30, 07:00 and then 07:30, where the loop stops. It
                                    // advances only for Manual with unit 0 or 1.
                                    while (newAlarmTime < currentTime) {
                                        newAlarmTime = adjustAlarmTime(repeatType,
                                                manualAlarms_repeatingCounter,
                                                manualAlarms_repeatingUnitArray);
                                    }

                                    // AlarmTriggeredActivity.nextAnnounceTime adjusts the stepped
                                    // time using the start hour and minute and the two
                                    // unattended-alarm level fields, which the card also shows as
                                    // the end of the announce range.
                                    newAlarmTime = AlarmTriggeredActivity.nextAnnounceTime(
                                            newAlarmTime,
                                            originalAlarmHour,
                                            originalAlarmMinute,
                                            unattendedAlarms_autoSnoozeLevel,
                                            unattendedAlarms_autoDismissLevel
                                    );

                                    SystemRebootReceiver.scheduleAlarm(newAlarmTime, addedTime, appContext);

                                    // Cancel Initial Time-Announce entry
                                    AlarmScheduler.cancelAlarm(appContext, alarmId1);

                                    // Only alarmId1 was cancelled in this branch; the pre-alert id
                                    // is left as it is.
                                    AlarmScheduler.scheduleSimpleAlarm(appContext,
                                            addedTime, newAlarmTime, repeatingCount,
                                            title, ringtoneType, ringtoneUri, criticalityLevel, category,
                                            maxAlarmVolume, maxAlarmVolumeSwitch,
                                            alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                                            alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                            unattendedAlarmsType,
                                            unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                                            repeatType,
                                            finalAlDaysOfWeek, finalAlDaysOfMonth, finalAlMonthsOfYear,
                                            flagRepeatingAlarmType,
                                            manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                                            untilADateMillis,
                                            voiceSummarySwitch);

                                    String scheduledDate = new SimpleDateFormat("dd MMM yyyy").format(newAlarmTime);
                                    String scheduledTime = new SimpleDateFormat("HH:mm").format(newAlarmTime);

                                    Toast.makeText(appContext, "\"Time Announce\" Alarm has been reset to " + scheduledDate +
                                            ", at " + scheduledTime, Toast.LENGTH_LONG).show();
                                }

                                // Scheduled for today
                                else {

                                    // Today's announce time has not passed, so it is booked
                                    // directly.
                                    newAlarmTime = scheduledCalendar.getTimeInMillis();

                                    SystemRebootReceiver.scheduleAlarm(newAlarmTime, addedTime, appContext);

                                    // Cancel Initial Time-Announce entry
                                    AlarmScheduler.cancelAlarm(appContext, alarmId1);

                                    AlarmScheduler.scheduleSimpleAlarm(appContext,
                                            addedTime, newAlarmTime, repeatingCount,
                                            title, ringtoneType, ringtoneUri, criticalityLevel, category,
                                            maxAlarmVolume, maxAlarmVolumeSwitch,
                                            alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                                            alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                            unattendedAlarmsType,
                                            unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                                            repeatType,
                                            finalAlDaysOfWeek, finalAlDaysOfMonth, finalAlMonthsOfYear,
                                            flagRepeatingAlarmType,
                                            manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                                            untilADateMillis,
                                            voiceSummarySwitch);
                                }

                                // The first branch shows its own toast, so this one runs only
                                // when the alarm was scheduled for today.
                                if (!isTodaysTimeLapsed) {
                                    String scheduledDate = new SimpleDateFormat("dd MMM yyyy").format(newAlarmTime);
                                    String scheduledTime = new SimpleDateFormat("HH:mm").format(newAlarmTime);
                                    Toast.makeText(appContext, "\"Time Announce\" Alarm has been reset to " + scheduledDate +
                                            ", at " + scheduledTime, Toast.LENGTH_LONG).show();
                                }
                            }

                            else {

                                // Start still in the future: cancel both ids and book the stored
                                // time again.
                                AlarmScheduler.cancelAlarm(appContext, alarmId1);
                                AlarmScheduler.cancelAlarm(appContext, alarmId2);

                                AlarmScheduler.scheduleSimpleAlarm(appContext,
                                        addedTime, newAlarmTime, repeatingCount,
                                        title, ringtoneType, ringtoneUri, criticalityLevel, category,
                                        maxAlarmVolume, maxAlarmVolumeSwitch,
                                        alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                                        alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                                        unattendedAlarmsType,
                                        unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                                        repeatType,
                                        finalAlDaysOfWeek, finalAlDaysOfMonth, finalAlMonthsOfYear,
                                        flagRepeatingAlarmType,
                                        manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                                        untilADateMillis,
                                        voiceSummarySwitch);

                                Toast.makeText(appContext, "Alarm has been reset", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    else {  // Cancel alarm
                        // Same switch-off path as the ordinary alarm listener.
                        SystemRebootReceiver.markCompleted(addedTime, appContext);

                        AlarmScheduler.cancelAlarm(appContext, alarmId1);
                        AlarmScheduler.cancelAlarm(appContext, alarmId2);

                        Toast.makeText(appContext, "Alarm has been switched off", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            // The category alone chooses which of the two listeners the status switch uses.
            boolean flagTimeAnnounce = false;
            if (category != null) {
                if ("ANNOUNCE TIME".equals(category)) {
                    flagTimeAnnounce = true;
                }
            }

            if (!flagTimeAnnounce) {
                itemHolder.statusSwitch.setOnCheckedChangeListener(alarmSwitch);
            } else {
                itemHolder.statusSwitch.setOnCheckedChangeListener(onTimeAnnounceAlarmSwitch);
            }

            // The holder may be recycled, so the missed and snoozed labels are reset before the
            // vacation branches show the label again with new text and color.
            itemHolder.missedText.setVisibility(View.GONE);
            itemHolder.snoozedText.setVisibility(View.GONE);

            itemHolder.missedText.setText("Missed");
            itemHolder.missedText.setTextColor(ContextCompat.getColor(appContext, R.color.colorDismissButton));

            itemHolder.calendarNameText.setText(currentAlarm.getCalendarName());

            // Default draw

            itemHolder.statusSwitch.setOnCheckedChangeListener(null);
            // The listener is detached, the switch is set to on, then the listener is reattached.
            // Without this, setChecked would run the reschedule or cancel code while the card is
            // only being drawn. The same pattern repeats in every branch below.
            itemHolder.statusSwitch.setChecked(true);

            if (!flagTimeAnnounce) {
                itemHolder.statusSwitch.setOnCheckedChangeListener(alarmSwitch);
            } else {
                itemHolder.statusSwitch.setOnCheckedChangeListener(onTimeAnnounceAlarmSwitch);
            }

            // Past alarm
            if (intCount == 2 && autoDismissFlag != 1) {

                // Past, not on vacation: the card uses today's drawables and text color at full
                // opacity. The switch is off when the record is completed and stays on otherwise.
                Drawable drawableOuter = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_today);
                AlarmScheduler.setBackgroundCompat(itemHolder.outerLayout, drawableOuter);

                Drawable drawableDateTime = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_rview_date_time_today);
                AlarmScheduler.setBackgroundCompat(itemHolder.dateTimeLayout, drawableDateTime);

                Drawable drawableRed = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_divider_date_time_today);
                AlarmScheduler.setBackgroundCompat(itemHolder.dividerText, drawableRed);

                itemHolder.outerLayout.setAlpha(1.0f);

                itemHolder.timeText.setTextColor(ContextCompat.getColor(appContext, R.color.colorTodaysRow));
                itemHolder.dateText.setTextColor(ContextCompat.getColor(appContext, R.color.colorTodaysRow));
                itemHolder.dayLeftText.setTextColor(ContextCompat.getColor(appContext, R.color.colorTodaysRow));

                if (eventActiveFlag == 1) {
                    itemHolder.statusSwitch.setOnCheckedChangeListener(null);
                    itemHolder.statusSwitch.setChecked(false);
                    if (!flagTimeAnnounce) {
                        itemHolder.statusSwitch.setOnCheckedChangeListener(alarmSwitch);
                    } else {
                        itemHolder.statusSwitch.setOnCheckedChangeListener(onTimeAnnounceAlarmSwitch);
                    }
                }
            }

            // Today's alarm
            else if (intCount == 0 && autoDismissFlag != 1) {

                // Today, not on vacation. The card is faded to half opacity if the end time has
                // passed and it is not all-day.
                Drawable drawableOuter = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_today);
                AlarmScheduler.setBackgroundCompat(itemHolder.outerLayout, drawableOuter);

                Drawable drawableDateTime = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_rview_date_time_today);
                AlarmScheduler.setBackgroundCompat(itemHolder.dateTimeLayout, drawableDateTime);

                Drawable drawableRed = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_divider_date_time_today);
                AlarmScheduler.setBackgroundCompat(itemHolder.dividerText, drawableRed);

                long currentTime = System.currentTimeMillis();

                // The 0.5 opacity set here stays only when the record is completed, because the
                // not-completed branch below resets the opacity to 1.0.
                if (currentTime > endMillis && allDay != 1) {
                    itemHolder.outerLayout.setAlpha(0.5f);
                }

                itemHolder.timeText.setTextColor(ContextCompat.getColor(appContext, R.color.colorTodaysRow));
                itemHolder.dateText.setTextColor(ContextCompat.getColor(appContext, R.color.colorTodaysRow));
                itemHolder.dayLeftText.setTextColor(ContextCompat.getColor(appContext, R.color.colorTodaysRow));

                if (eventActiveFlag == 1) {
                    itemHolder.statusSwitch.setOnCheckedChangeListener(null);
                    itemHolder.statusSwitch.setChecked(false);
                    if (!flagTimeAnnounce) {
                        itemHolder.statusSwitch.setOnCheckedChangeListener(alarmSwitch);
                    } else {
                        itemHolder.statusSwitch.setOnCheckedChangeListener(onTimeAnnounceAlarmSwitch);
                    }
                } else {

                    itemHolder.outerLayout.setAlpha(1.0f);

                    itemHolder.statusSwitch.setOnCheckedChangeListener(null);
                    itemHolder.statusSwitch.setChecked(true);
                    if (!flagTimeAnnounce) {
                        itemHolder.statusSwitch.setOnCheckedChangeListener(alarmSwitch);
                    } else {
                        itemHolder.statusSwitch.setOnCheckedChangeListener(onTimeAnnounceAlarmSwitch);
                    }
                }

                // Reattaches the same listener without changing the switch state; the branch needs
                // the start to be past and the vacation flag to be 1.
                if (currentTime > startMillis && eventDismissFlag == 1) {
                    if (!flagTimeAnnounce) {
                        itemHolder.statusSwitch.setOnCheckedChangeListener(alarmSwitch);
                    } else {
                        itemHolder.statusSwitch.setOnCheckedChangeListener(onTimeAnnounceAlarmSwitch);
                    }
                }
            }

            // Upcoming alarm
            else if (intCount == 1 && autoDismissFlag != 1) {

                // Upcoming, not on vacation: upcoming drawables and color. A completed card is
                // faded unless it is all-day, and its switch is off.
                Drawable drawableUpcoming = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_upcoming);
                AlarmScheduler.setBackgroundCompat(itemHolder.outerLayout, drawableUpcoming);

                Drawable drawableDateTime = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_rview_date_time_upcoming);
                AlarmScheduler.setBackgroundCompat(itemHolder.dateTimeLayout, drawableDateTime);

                Drawable drawableUpcomingDivider = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_divider_date_time_upcoming);
                AlarmScheduler.setBackgroundCompat(itemHolder.dividerText, drawableUpcomingDivider);

                itemHolder.timeText.setTextColor(ContextCompat.getColor(appContext, R.color.colorUpcomingRow));
                itemHolder.dateText.setTextColor(ContextCompat.getColor(appContext, R.color.colorUpcomingRow));
                itemHolder.dayLeftText.setTextColor(ContextCompat.getColor(appContext, R.color.colorUpcomingRow));

                if (eventActiveFlag == 1) {

                    if (allDay != 1) {
                        itemHolder.outerLayout.setAlpha(0.5f);
                    }

                    itemHolder.statusSwitch.setOnCheckedChangeListener(null);
                    itemHolder.statusSwitch.setChecked(false);
                    if (!flagTimeAnnounce) {
                        itemHolder.statusSwitch.setOnCheckedChangeListener(alarmSwitch);
                    } else {
                        itemHolder.statusSwitch.setOnCheckedChangeListener(onTimeAnnounceAlarmSwitch);
                    }

                } else {

                    itemHolder.outerLayout.setAlpha(1.0f);

                    itemHolder.statusSwitch.setOnCheckedChangeListener(null);
                    itemHolder.statusSwitch.setChecked(true);
                    if (!flagTimeAnnounce) {
                        itemHolder.statusSwitch.setOnCheckedChangeListener(alarmSwitch);
                    } else {
                        itemHolder.statusSwitch.setOnCheckedChangeListener(onTimeAnnounceAlarmSwitch);
                    }
                }
            }

            // Vacation row - past

            if (intCount == 2 && autoDismissFlag == 1) {

                // Vacation cards, which have vacation flag 1, are drawn at 0.7 opacity with a
                // "Vacation" label and the switch off. Past vacation cards use the lapsed
                // drawables, today's use the today drawables and upcoming ones use the upcoming
                // drawables.
                Drawable drawableRed = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_rview_date_time_lapsed);
                AlarmScheduler.setBackgroundCompat(itemHolder.outerLayout, drawableRed);

                Drawable drawableDateTime = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_rview_date_time_lapsed);
                AlarmScheduler.setBackgroundCompat(itemHolder.dateTimeLayout, drawableDateTime);

                Drawable drawableRedBackground = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_divider_date_time_lapsed);
                AlarmScheduler.setBackgroundCompat(itemHolder.dividerText, drawableRedBackground);

                itemHolder.outerLayout.setAlpha(0.7f);

                itemHolder.missedText.setVisibility(View.VISIBLE);
                itemHolder.missedText.setAlpha(0.7f);
                itemHolder.missedText.setText("Vacation");
                itemHolder.missedText.setTextColor(ContextCompat.getColor(appContext, R.color.colorVacation));

                itemHolder.statusSwitch.setOnCheckedChangeListener(null);
                itemHolder.statusSwitch.setChecked(false);

                if (!flagTimeAnnounce) {
                    itemHolder.statusSwitch.setOnCheckedChangeListener(alarmSwitch);
                } else {
                    itemHolder.statusSwitch.setOnCheckedChangeListener(onTimeAnnounceAlarmSwitch);
                }
            }

            // Today's vacation

            else if (intCount == 0 && autoDismissFlag == 1) {

                Drawable drawableRed = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_today);
                AlarmScheduler.setBackgroundCompat(itemHolder.outerLayout, drawableRed);

                Drawable drawableDateTime = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_rview_date_time_today);
                AlarmScheduler.setBackgroundCompat(itemHolder.dateTimeLayout, drawableDateTime);

                Drawable drawableRedBackground = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_divider_date_time_today);
                AlarmScheduler.setBackgroundCompat(itemHolder.dividerText, drawableRedBackground);

                itemHolder.outerLayout.setAlpha(0.7f);

                itemHolder.missedText.setVisibility(View.VISIBLE);
                itemHolder.missedText.setAlpha(0.7f);
                itemHolder.missedText.setText("Vacation");
                itemHolder.missedText.setTextColor(ContextCompat.getColor(appContext, R.color.colorVacation));

                itemHolder.statusSwitch.setOnCheckedChangeListener(null);
                itemHolder.statusSwitch.setChecked(false);

                if (!flagTimeAnnounce) {
                    itemHolder.statusSwitch.setOnCheckedChangeListener(alarmSwitch);
                } else {
                    itemHolder.statusSwitch.setOnCheckedChangeListener(onTimeAnnounceAlarmSwitch);
                }
            }

            // Upcoming vacation

            else if (intCount == 1 && autoDismissFlag == 1) {

                Drawable drawableRed = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_upcoming);
                AlarmScheduler.setBackgroundCompat(itemHolder.outerLayout, drawableRed);

                Drawable drawableDateTime = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_rview_date_time_upcoming);
                AlarmScheduler.setBackgroundCompat(itemHolder.dateTimeLayout, drawableDateTime);

                Drawable drawableRedBackground = ContextCompat.getDrawable(appContext, R.drawable.corners_8dp_divider_date_time_upcoming);
                AlarmScheduler.setBackgroundCompat(itemHolder.dividerText, drawableRedBackground);

                itemHolder.outerLayout.setAlpha(0.7f);

                itemHolder.missedText.setVisibility(View.VISIBLE);
                itemHolder.missedText.setAlpha(0.7f);
                itemHolder.missedText.setText("Vacation");
                itemHolder.missedText.setTextColor(ContextCompat.getColor(appContext, R.color.colorVacation));

                itemHolder.statusSwitch.setOnCheckedChangeListener(null);
                itemHolder.statusSwitch.setChecked(false);

                if (!flagTimeAnnounce) {
                    itemHolder.statusSwitch.setOnCheckedChangeListener(alarmSwitch);
                } else {
                    itemHolder.statusSwitch.setOnCheckedChangeListener(onTimeAnnounceAlarmSwitch);
                }
            }
        }
    }

    /**
     * Moves a repeating alarm to its next occurrence after its stored time. This runs once, not up
     * to now. The skip is refused when the result is within one minute of the until-date. The
     * row menu and the widget's skip button call it.
     */
    public static void skipToNext(Context appContext, AlarmRecord currentAlarm) {

        // Bypasses the "now" loop used by the switch listener. A single nextTriggerTime step from
        // the stored start gives the skipped-to time.
        System.currentTimeMillis();

        final String title = currentAlarm.getInput();
        final String repeatType = currentAlarm.getRepeatType();
        final long addedTime = currentAlarm.getAddedTime();

        final int selectedRingtoneType = currentAlarm.getSelectedRingtoneType();
        final String ringtoneUri = currentAlarm.getSelectedRingtoneUri();
        final int criticalityLevel = currentAlarm.getCriticalityLevel();

        final String category = currentAlarm.getCategory();

        final int maxAlarmVolume = currentAlarm.getMaxAlarmVolume();
        final boolean maxAlarmVolumeSwitch = currentAlarm.isMaxAlarmVolumeSwitch();
        final int alarmSnooze = currentAlarm.getAlarmSnooze();
        final boolean alarmSnoozeSwitch = currentAlarm.isAlarmSnoozeSwitch();
        final boolean alarmVibrateSwitch = currentAlarm.isAlarmVibrateSwitch();
        final int alarmVolumeCrescendo = currentAlarm.getAlarmVolumeCrescendo();
        final boolean alarmVolumeCrescendoSwitch = currentAlarm.isAlarmVolumeCrescendoSwitch();
        final int unattendedAlarmsType = currentAlarm.getUnattendedAlarmsType();
        final int unattendedAlarms_autoSnoozeLevel = currentAlarm.getUnattendedAlarmsAutoSnoozeLevel();
        final int unattendedAlarms_autoDismissLevel = currentAlarm.getUnattendedAlarmsAutoDismissLevel();

        final int flagRepeatingAlarmType = currentAlarm.getFlagRepeatingAlarmType();
        final int manualAlarms_repeatingCounter = currentAlarm.getManualRepeatingAlarmCounter();
        final int manualAlarms_repeatingUnitArray = currentAlarm.getManualRepeatingAlarmUnit();
        final long untilADateMillis = currentAlarm.getUntilADate();
        final boolean voiceSummarySwitch = currentAlarm.isVoiceSummarySwitch();

        // Every value passed to the new booking comes from the record, so the skipped alarm keeps
        // its settings.
        final long startTimeMillis = currentAlarm.getDateScheduled();
        String strDaysOfWeek = currentAlarm.getDaysOfWeek();
        String strDaysOfMonth = currentAlarm.getDaysOfMonth();
        String strMonthsOfYear = currentAlarm.getMonthsOfYear();
        final int repeatingCount = currentAlarm.getRepeatingDay();

        ArrayList<String> alDaysOfWeek = null;
        if (strDaysOfWeek != null) {
            String[] daysOfWeek = strDaysOfWeek.split(",");
            alDaysOfWeek = new ArrayList<>(Arrays.asList(daysOfWeek));
        }

        ArrayList<String> alDaysOfMonth = null;
        if (strDaysOfMonth != null) {
            String[] daysOfMonth = strDaysOfMonth.split(",");
            alDaysOfMonth = new ArrayList<>(Arrays.asList(daysOfMonth));
        }

        ArrayList<String> alMonthsOfYear = null;
        if (strMonthsOfYear != null) {
            String[] monthsOfYear = strMonthsOfYear.split(",");
            alMonthsOfYear = new ArrayList<>(Arrays.asList(monthsOfYear));
        }

        // Calculate next repeating time

        long newAlarmTime = nextTriggerTime(appContext,
                startTimeMillis,
                alDaysOfWeek,
                alDaysOfMonth,
                alMonthsOfYear,
                repeatingCount,
                manualAlarms_repeatingUnitArray,
                manualAlarms_repeatingCounter,
                repeatType
        );

        // Refuses the skip when the next occurrence would land within one minute of the until-date
        // or after it. A toast explains, and nothing is cancelled or booked.
        if (untilADateMillis > 0 && (untilADateMillis / 60000) - (newAlarmTime / 60000) <= 1) {
            Toast.makeText(appContext, "You can't skip to a next repeating occurence, " +
                    "which exceeds \"Until A Date\" time set for this task", Toast.LENGTH_LONG).show();

            return;
        }

        // Order: persist the reboot record, cancel the current main and pre-alert ids, then book
        // the new time. The ringtone type is passed as stored, without the 0-to-1 mapping the card
        // listeners use.
        SystemRebootReceiver.scheduleAlarm(newAlarmTime, addedTime, appContext);

        // Cancel the initial 1st & 1st repeating reminders
        int alarmId1 = currentAlarm.getAlarmId();
        int alarmId2 = currentAlarm.getPreAlertAlarmId();

        AlarmScheduler.cancelAlarm(appContext, alarmId1);
        AlarmScheduler.cancelAlarm(appContext, alarmId2);

        AlarmScheduler.scheduleSimpleAlarm(appContext,
                addedTime, newAlarmTime, repeatingCount,
                title, selectedRingtoneType, ringtoneUri, criticalityLevel, category,
                maxAlarmVolume, maxAlarmVolumeSwitch,
                alarmSnooze, alarmSnoozeSwitch, alarmVibrateSwitch,
                alarmVolumeCrescendo, alarmVolumeCrescendoSwitch,
                unattendedAlarmsType,
                unattendedAlarms_autoSnoozeLevel, unattendedAlarms_autoDismissLevel,
                repeatType,
                alDaysOfWeek, alDaysOfMonth, alMonthsOfYear,
                flagRepeatingAlarmType,
                manualAlarms_repeatingCounter, manualAlarms_repeatingUnitArray,
                untilADateMillis,
                voiceSummarySwitch);
    }

    /**
     * Returns the next occurrence after alarmTime for repeatType. dayOfMonth is the target day for
     * the Monthly, Yearly and MonthsOfYear rules, and the lists are needed only by their matching
     * rule. repeatType must be non-null, because a switch on a null String throws
     * NullPointerException. An unknown type returns alarmTime unchanged.
     */
    public static long nextTriggerTime(Context context, long alarmTime, ArrayList<String> daysOfWeek,
                                       ArrayList<String> daysOfMonth, ArrayList<String> monthsOfYear,
                                       int dayOfMonth, int repeatingUnit, int repeatingCounter, String repeatType) {
        Date date = new Date(alarmTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarmTime);
        // The hour and minute are saved because the MonthsOfYear rule and the manual month and
        // year steps rebuild the calendar from the original date.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Manual repeats and a months-of-year wrap into the next year also step by the manual unit
        boolean applyManualStep = false;

        switch (repeatType) {
            // The hourly, daily and weekly rules add a fixed amount and keep the minutes, seconds
            // and milliseconds.
            case "HourlyAlarm":
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                break;

            case "DailyAlarm":
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                break;

            case "WeeklyAlarm":
                calendar.add(Calendar.DAY_OF_MONTH, 7);
                break;

            // Calendar.add(MONTH) clamps an overflowing day to the month's end. The target day is
            // set only when the next month has that many days. Example: Jan 31 with day 31 gives
            // Feb 28 (clamped); Feb 28 with day 31 gives Mar 31.
            case "MonthlyAlarm": {
                Calendar nextMonth = Calendar.getInstance();
                nextMonth.setTime(date);
                nextMonth.add(Calendar.MONTH, 1);
                int maximumDate = nextMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                calendar.add(Calendar.MONTH, 1);
                if (maximumDate >= dayOfMonth) {
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                }
                break;
            }

            // maximumDate is the length of the same month one year later. Example: Feb 29 with day
            // 29 becomes Feb 28 in a non-leap year, because add(YEAR) clamps and 28 is less than
            // 29.
            case "YearlyAlarm": {
                Calendar nextYear = Calendar.getInstance();
                nextYear.setTime(date);
                nextYear.add(Calendar.YEAR, 1);
                int maximumDate = nextYear.getActualMaximum(Calendar.DAY_OF_MONTH);
                calendar.add(Calendar.YEAR, 1);
                if (maximumDate >= dayOfMonth) {
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                }
                break;
            }

            // Weekdays map to Monday 2 through Sunday 8, with Sunday moved after Saturday.
            // Unrecognised names are skipped. At least one recognised day is needed, or
            // days.get(0) throws.
            case "DaysOfWeek": {
                ArrayList<Integer> days = new ArrayList<>();
                Calendar current = Calendar.getInstance();
                current.setTime(date);
                int today = current.get(Calendar.DAY_OF_WEEK);

                // Sunday is sorted after Saturday
                if (today == Calendar.SUNDAY) {
                    today = 8;
                }

                for (int i = 0; i < daysOfWeek.size(); i++) {
                    switch (daysOfWeek.get(i)) {
                        case "Monday":
                            days.add(2);
                            break;
                        case "Tuesday":
                            days.add(3);
                            break;
                        case "Wednesday":
                            days.add(4);
                            break;
                        case "Thursday":
                            days.add(5);
                            break;
                        case "Friday":
                            days.add(6);
                            break;
                        case "Saturday":
                            days.add(7);
                            break;
                        case "Sunday":
                            days.add(8);
                            break;
                    }
                }

                Collections.sort(days);
                int firstDay = days.get(0);

                // When today is on or after the last selected weekday, wrap to the first selected
                // day of next week. Example: days {Mon=2, Fri=6}, today Fri=6, so add 2-6+7 = 3
                // days, which lands on Monday.
                if (today >= days.get(days.size() - 1)) {
                    calendar.add(Calendar.DAY_OF_MONTH, firstDay - today + 7);
                    break;
                }

                // Picks the first selected weekday after today. Example: days {2, 4, 6} with today
                // 3 (Tuesday) gives 4, so one day is added.
                int nextDay = 0;
                for (int i = 0; i < days.size(); i++) {
                    if (days.get(i) > today) {
                        nextDay = days.get(i);
                        break;
                    }
                }
                calendar.add(Calendar.DAY_OF_MONTH, nextDay - today);
                break;
            }

            case "DaysOfMonth": {
                ArrayList<Integer> days = new ArrayList<>();
                Calendar current = Calendar.getInstance();
                current.setTime(date);
                int today = current.get(Calendar.DAY_OF_MONTH);

                // "Day1" ... "Day31"
                for (int i = 0; i < daysOfMonth.size(); i++) {
                    String dayName = daysOfMonth.get(i);
                    for (int day = 1; day <= 31; day++) {
                        if (dayName.equals("Day" + day)) {
                            days.add(day);
                            break;
                        }
                    }
                }

                Collections.sort(days);
                int firstDay = days.get(0);
                int lastDay = days.get(days.size() - 1);

                boolean todaySelected = false;
                for (int i = 0; i < days.size(); i++) {
                    if (days.get(i) == today) {
                        todaySelected = true;
                        break;
                    }
                }

                // The rule moves within the current month only when today is selected, is not the
                // last selected day and is not the month's last day. Otherwise it moves into the
                // next month.
                int maximumDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                if (today != lastDay && todaySelected && today != maximumDate) {
                    int nextDay = 0;
                    for (int i = 0; i < days.size(); i++) {
                        if (days.get(i) > today) {
                            nextDay = days.get(i);
                            break;
                        }
                    }
                    int maximumDate1 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // Clamps to the month's length. Example: days {10, 31} in a 30-day month with
                    // today 10 gives min(30, 31) = 30, so 20 days are added.
                    calendar.add(Calendar.DAY_OF_MONTH, (maximumDate1 < nextDay ? maximumDate1 : nextDay) - today);
                    break;
                }

                // If next month is shorter than the first selected day, only one month is added
                // and the day is clamped. Example: from Jan 31 with days {31} the result is Feb 28
                // or 29. Otherwise the day becomes firstDay.
                Calendar nextMonth = Calendar.getInstance();
                nextMonth.setTime(new Date(calendar.getTimeInMillis()));
                nextMonth.add(Calendar.MONTH, 1);
                if (nextMonth.getActualMaximum(Calendar.DAY_OF_MONTH) < firstDay) {
                    calendar.add(Calendar.MONTH, 1);
                    break;
                }
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, firstDay);
                break;
            }

            case "MonthsOfYear": {
                ArrayList<Integer> months = new ArrayList<>();
                Calendar current = Calendar.getInstance();
                current.setTime(date);
                // Calendar months are 0-based, matching the Jan 0 to Dec 11 mapping below.
                int currentMonth = current.get(Calendar.MONTH);

                for (int i = 0; i < monthsOfYear.size(); i++) {
                    switch (monthsOfYear.get(i)) {
                        case "Jan":
                            months.add(0);
                            break;
                        case "Feb":
                            months.add(1);
                            break;
                        case "Mar":
                            months.add(2);
                            break;
                        case "Apr":
                            months.add(3);
                            break;
                        case "May":
                            months.add(4);
                            break;
                        case "Jun":
                            months.add(5);
                            break;
                        case "Jul":
                            months.add(6);
                            break;
                        case "Aug":
                            months.add(7);
                            break;
                        case "Sep":
                            months.add(8);
                            break;
                        case "Oct":
                            months.add(9);
                            break;
                        case "Nov":
                            months.add(10);
                            break;
                        case "Dec":
                            months.add(11);
                            break;
                    }
                }

                Collections.sort(months);
                months.get(0);
                int lastMonth = months.get(months.size() - 1);

                // In the last selected month the rule moves to the first selected month of next
                // year, at the saved hour and minute, with the day clamped to that month. Setting
                // applyManualStep lets the unit switch below move or rebuild the result as well.
                if (currentMonth == lastMonth) {
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.YEAR, 1);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, months.get(0));
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);
                    int maximumDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (maximumDate >= dayOfMonth) {
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    } else {
                        calendar.set(Calendar.DAY_OF_MONTH, maximumDate);
                    }
                    applyManualStep = true;
                    break;
                }

                // If the current month is not selected and no later month is selected, nextMonth
                // stays the first selected month plus 12, which the lenient calendar rolls into
                // next year.
                int nextMonth = months.get(0) + 12;
                for (int i = 0; i < months.size(); i++) {
                    if (months.get(i) > currentMonth) {
                        nextMonth = months.get(i);
                        break;
                    }
                }

                // The day is set to 1 before the month so a lenient overflow cannot happen.
                // Example: setting February on Jan 31 would otherwise roll into March. The target
                // day is then clamped to the month's length.
                calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, nextMonth);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                int maximumDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                if (maximumDate >= dayOfMonth) {
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                } else {
                    calendar.set(Calendar.DAY_OF_MONTH, maximumDate);
                }
                break;
            }

            // Minute and hour units add getRepeatInterval's result for the counter; day, week,
            // month and year units are added by the step below.
            case "Manual":
                if (repeatingUnit == 0) {
                    calendar.add(Calendar.MINUTE, AlarmTriggeredActivity.getRepeatInterval(repeatingCounter, 0));
                } else if (repeatingUnit == 1) {
                    calendar.add(Calendar.HOUR_OF_DAY, AlarmTriggeredActivity.getRepeatInterval(repeatingCounter, 1));
                }
                applyManualStep = true;
                break;

            default:
                break;
        }

        // Unit codes here are Day = 2, Week = 3, Month = 4 and Year = 5. Units 0 and 1 (minute and
        // hour) are stepped only in the "Manual" case above.
        if (applyManualStep) {
            // Day = 2, Week = 3, Month = 4, Year = 5
            switch (repeatingUnit) {
                // Unit 2 adds counter days and unit 3 adds counter times 7 days to whatever the
                // case above produced.
                case 2:
                    calendar.add(Calendar.DAY_OF_MONTH, repeatingCounter);
                    break;
                case 3:
                    calendar.add(Calendar.DAY_OF_MONTH, repeatingCounter * 7);
                    break;
                // The month step rebuilds from the original date, dropping any earlier change, and
                // clamps the day. Example: Jan 31 with counter 1 and day 31 gives Feb 28, or 29 in
                // a leap year.
                case 4: {
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.MONTH, repeatingCounter);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);
                    int maximumDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (maximumDate >= dayOfMonth) {
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    } else {
                        calendar.set(Calendar.DAY_OF_MONTH, maximumDate);
                    }
                    break;
                }
                // The year step rebuilds from the original date the same way. Example: Feb 29 with
                // counter 1 and day 29 gives Feb 28.
                case 5: {
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.YEAR, repeatingCounter);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);
                    int maximumDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (maximumDate >= dayOfMonth) {
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    } else {
                        calendar.set(Calendar.DAY_OF_MONTH, maximumDate);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Each font helper loads the asset again on every call. Bold and italic come from the style
     * flag applied to the regular face, not from separate font files.
     */
    public static void setRegularFont(Context context, TextView t) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
        t.setTypeface(tf);
    }

    public static void setRegularFonts(Context context, TextView...t) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
        for (TextView temp : t) {
            temp.setTypeface(tf);
        }
    }

    public static void setBoldFonts(Context context, TextView...t) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
        for (TextView temp : t) {
            temp.setTypeface(tf, Typeface.BOLD);
        }
    }

    public static void setItalicFonts(Context context, TextView...t) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
        for (TextView temp : t) {
            temp.setTypeface(tf, Typeface.ITALIC);
        }
    }

    /**
     * The footer's add button is hidden when the holder is built; its click listener stays
     * attached and would forward to onFooterClick.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Button addButton;
        Context context;
        FooterClickListener listener;

        public FooterViewHolder(View itemView, FooterClickListener listener) {
            super(itemView);

            context = itemView.getContext();
            addButton = (Button) itemView.findViewById(R.id.button_footer);

            addButton.setVisibility(View.GONE);

            // Font
            setRegularFont(context, addButton);

            addButton.setOnClickListener(this);

            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            listener.onFooterClick();
        }
    }

    /**
     * Nothing is bound later; the constructor only looks up the label and sets its font.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        Context context;
        TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            emptyText = (TextView) itemView.findViewById(R.id.textView_no_items);

            // Font
            setRegularFont(context, emptyText);
        }
    }

    /**
     * Holds every view of an alarm card. It is the click listener for the row, popup menu button,
     * edit button, location text and popup menu entries, and it works on alarmList at
     * getAdapterPosition.
     */
    public static class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Context context;

        LinearLayout outerLayout;
        LinearLayout containerLayout;
        LinearLayout dateTimeLayout;
        Button criticalityButton;
        TextView categoryText;
        TextView dateText;
        TextView timeText;
        TextView dayLeftText;
        TextView amPmText;      // 24 Hr Format - Blank
        TextView dividerText;

        LinearLayout repeatTypeLayout;
        TextView alarmTypeText;
        Switch statusSwitch;
        ImageView alarmTypeImage;
        ImageButton popUpMenuButton;
        ImageButton editButton;

        TextView untilDateText;
        TextView timeAnnounceText;
        TextView titleText;
        TextView missedText;
        TextView snoozedText;
        TextView calendarNameText;

        TextView notesText;
        TextView locationText;
        LinearLayout locationLayout;

        View rootView;

        AlarmItemListener itemClickListener;

        /**
         * Views named in more than one font call keep the last style applied: notesText is set
         * italic and then bold, and titleText regular and then bold.
         */
        public AlarmViewHolder(View itemView, AlarmItemListener itemClickListener) {
            super(itemView);

            rootView = itemView;
            context = itemView.getContext();

            outerLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout_outerLayout);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout_container);
            dateTimeLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout_date_time);
            criticalityButton = (Button) itemView.findViewById(R.id.button_criticalityLevel);
            categoryText = (TextView) itemView.findViewById(R.id.textView_category);
            dateText = (TextView) itemView.findViewById(R.id.textView_date);    // Date
            timeText = (TextView) itemView.findViewById(R.id.textView_time);    // Time
            dayLeftText = (TextView) itemView.findViewById(R.id.textView_day_left);
            amPmText = (TextView) itemView.findViewById(R.id.textView_time_am_pm);      // 24 Hr Format - Blank
            dividerText = (TextView) itemView.findViewById(R.id.textView_divider);
            repeatTypeLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout_repeatType);
            alarmTypeText = (TextView) itemView.findViewById(R.id.textView_alarmType);
            statusSwitch = (Switch) itemView.findViewById(R.id.switch_status);
            // During a drag on the switch, the parent is asked not to intercept, so list scrolling
            // or swiping does not take over. Returning false lets the switch still handle the
            // touch.
            statusSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }

            });
            // The menu button, edit button, location text and the whole row share this holder as
            // their click listener; onClick tells them apart by class, tag and id.
            alarmTypeImage = (ImageView) itemView.findViewById(R.id.imageView_alarmType);
            popUpMenuButton = (ImageButton) itemView.findViewById(R.id.imageButton_popUpMenu);
            popUpMenuButton.setOnClickListener(this);
            editButton = (ImageButton) itemView.findViewById(R.id.imageButton_editEvent);
            editButton.setOnClickListener(this);

            untilDateText = (TextView) itemView.findViewById(R.id.textView_untilADate);
            timeAnnounceText = (TextView) itemView.findViewById(R.id.textView_timeAnnounce_times);
            titleText = (TextView) itemView.findViewById(R.id.textView_alarmTitle);
            missedText = (TextView) itemView.findViewById(R.id.textView_missedAlarm);
            snoozedText = (TextView) itemView.findViewById(R.id.textView_snoozedAlarm);
            calendarNameText = (TextView) itemView.findViewById(R.id.textView_alarmCalendarName);

            notesText = (TextView) itemView.findViewById(R.id.textView_alarmNotes);
            locationText = (TextView) itemView.findViewById(R.id.textView_location);
            locationText.setOnClickListener(this);
            locationLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout_location);

            // Font
            Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");

            // Italic fonts
            setItalicFonts(context, timeAnnounceText, notesText);

            // Normal fonts
            setRegularFonts(context, alarmTypeText, categoryText, titleText, missedText, snoozedText, calendarNameText);

            // Bold fonts
            setBoldFonts(context, dateText, timeText, amPmText, titleText, dayLeftText, alarmTypeText, untilDateText, notesText, locationText);

            itemView.setOnClickListener(this);

            this.itemClickListener = itemClickListener;
        }

        public void bindCategory(String category) {
            categoryText.setText(category);
        }

        /**
         * A null repeat type is shown as "Only Once", with the repeat row hidden and the icon
         * dimmed. Named types show a fixed word or a text built from their lists. Any other string
         * leaves the views as last bound.
         */
        public void bindAlarmType(String alarmType, AlarmRecord currentAlarm) {

            String switchCase = "";

            if (alarmType == null) {
                switchCase = "none";
            }

            else {
                switchCase = alarmType;
            }

            // The icon opacity is reset first, because the non-repeating case dims it and the
            // holder may be recycled.
            alarmTypeImage.setAlpha(1.0f);
            switch (switchCase) {

                case "none":    // non-repeating alarm
                    repeatTypeLayout.setVisibility(View.GONE);
                    alarmTypeText.setText("Only Once");
                    alarmTypeImage.setAlpha(0.2f);
                    break;

                case "HourlyAlarm":
                    repeatTypeLayout.setVisibility(View.VISIBLE);
                    alarmTypeText.setText("Hourly");
                    break;

                case "DailyAlarm":
                    repeatTypeLayout.setVisibility(View.VISIBLE);
                    alarmTypeText.setText("Daily");
                    break;

                case "WeeklyAlarm":
                    repeatTypeLayout.setVisibility(View.VISIBLE);
                    alarmTypeText.setText("Weekly");
                    break;

                case "MonthlyAlarm":
                    repeatTypeLayout.setVisibility(View.VISIBLE);
                    alarmTypeText.setText("Monthly");
                    break;

                case "YearlyAlarm":
                    repeatTypeLayout.setVisibility(View.VISIBLE);
                    alarmTypeText.setText("Yearly");
                    break;

                case "DaysOfWeek":
                    repeatTypeLayout.setVisibility(View.VISIBLE);
                    bindDaysOfWeek(currentAlarm);
                    break;

                case "DaysOfMonth":
                    repeatTypeLayout.setVisibility(View.VISIBLE);
                    bindDaysOfMonth(currentAlarm);
                    break;

                case "MonthsOfYear":
                    repeatTypeLayout.setVisibility(View.VISIBLE);
                    bindMonthsOfYear(currentAlarm);
                    break;

                case "Manual":
                    repeatTypeLayout.setVisibility(View.VISIBLE);
                    bindManualRepeat(currentAlarm);
                    break;
            }
        }

        /**
         * A null title counts as empty and is shown as "(No title)". The title view is made
         * visible for a real title but is not hidden otherwise.
         */
        private void bindTitle(AlarmRecord model) {
            String retrievedText = "";

            if (model.getInput() != null) {
                retrievedText = model.getInput();
            }

            String finalText;

            if ("".equals(retrievedText)) {
                finalText = "(No title)";
            } else {
                finalText = retrievedText;
            }

            SpannableStringBuilder spannableString = new SpannableStringBuilder(finalText.concat(""));
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                    0,
                    finalText.length(),
                    0);

            titleText.setText(spannableString);

            if (!"".equals(retrievedText)) {
                titleText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Requires a non-null days-of-week string. Each day is abbreviated, the days are sorted by
         * MonthNames.weekdayNumber and joined with a space after each, leaving a trailing space.
         */
        private void bindDaysOfWeek(AlarmRecord model) {
            String retrievedString = model.getDaysOfWeek();
            String[] array = retrievedString.split(",");
            ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(array));

            ArrayList<DayOfWeekItem> tempArray = new ArrayList<>();

            int dayKey = 0;
            String dayName = "";
            for (int i = 0; i < arrayList.size(); i++) {
                dayName = arrayList.get(i);
                dayKey = MonthNames.weekdayNumber(dayName);
                dayName = toDayAbbreviation(dayName);
                DayOfWeekItem item = new DayOfWeekItem(dayName, dayKey);
                tempArray.add(item);
            }

            Collections.sort(tempArray);

            String finalString = "";
            for (int i = 0; i< tempArray.size(); i++) {
                finalString += tempArray.get(i).getText() + " ";
            }

            alarmTypeText.setText(finalString);
        }

        /**
         * Builds "On <ordinals> of every month". Entries are sorted by MonthNames.dayLabelNumber
         * and separated by ", ", and MonthNames.superscriptOrdinal provides each day's styled
         * text.
         */
        private void bindDaysOfMonth(AlarmRecord model) {
            String retrievedString = model.getDaysOfMonth();
            String[] array = retrievedString.split(",");
            ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(array));

            ArrayList<DayOfMonthItem> tempArray = new ArrayList<>();

            int dayKey = 0;
            SpannableStringBuilder dayName = null;
            for (int i = 0; i < arrayList.size(); i++) {
                String dayNum = arrayList.get(i);
                dayKey = MonthNames.dayLabelNumber(dayNum);

                dayName = MonthNames.superscriptOrdinal(dayNum);
                DayOfMonthItem item = new DayOfMonthItem(dayName, dayKey);
                tempArray.add(item);
            }

            Collections.sort(tempArray);

            // TextUtils.concat keeps each part's spans, so the superscript styling survives in the
            // joined text.
            CharSequence spannedString = TextUtils.concat(new SpannableStringBuilder("On "), new SpannableStringBuilder(""));

            for (int i = 0; i< tempArray.size(); i++) {
                if (i < (tempArray.size() - 1)) {
                    spannedString = TextUtils.concat(spannedString, tempArray.get(i).getText(), new SpannableStringBuilder(", "));
                }
                else {
                    spannedString = TextUtils.concat(spannedString, tempArray.get(i).getText());
                }
            }
            spannedString = TextUtils.concat(spannedString,
                    new SpannableStringBuilder(" of every month"));
            alarmTypeText.setText(spannedString);
        }

        /**
         * Builds "On <day> of <months> of every year". The day is the record's repeating day
         * passed to superscriptOrdinal as "Day"+n, and the months are sorted by
         * MonthNames.monthNumber.
         */
        private void bindMonthsOfYear(AlarmRecord model) {

            String retrievedString = model.getMonthsOfYear();
            String[] array = retrievedString.split(",");
            ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(array));

            ArrayList<MonthItem> tempArray = new ArrayList<>();

            int monthKey = 0;
            String monthName = "";

            SpannableStringBuilder dayOfMonth = MonthNames.superscriptOrdinal("Day" + model.getRepeatingDay());
            for (int i = 0; i < arrayList.size(); i++) {
                monthName = arrayList.get(i);
                monthKey = MonthNames.monthNumber(monthName);

                SpannableStringBuilder spannedMonthName = new SpannableStringBuilder(monthName);
                MonthItem item = new MonthItem(spannedMonthName, monthKey);
                tempArray.add(item);
            }

            Collections.sort(tempArray);

            CharSequence spannedString = TextUtils.concat(new SpannableStringBuilder("On "), new SpannableStringBuilder(""));
            spannedString = TextUtils.concat(spannedString, dayOfMonth, new SpannableStringBuilder(" of "));
            for (int i = 0; i< tempArray.size(); i++) {

                if (i < (tempArray.size() - 1)) {
                    spannedString = TextUtils.concat(spannedString, tempArray.get(i).getText(), new SpannableStringBuilder(", "));
                }
                else {
                    spannedString = TextUtils.concat(spannedString, tempArray.get(i).getText());
                }
            }
            spannedString = TextUtils.concat(spannedString, new SpannableStringBuilder(" of every year"));
            alarmTypeText.setText(spannedString);
        }

        /**
         * For ANNOUNCE TIME records, the minute and hour counters are first converted with
         * getRepeatInterval. Plurals are used when the count is above 1. Example: unit 3 with
         * count 2 gives "Every 2 weeks". Units outside 0 to 5 leave the text as last bound.
         */
        private void bindManualRepeat(AlarmRecord model) {

            int repeatingUnit = model.getManualRepeatingAlarmUnit();
            int repeatingCount = model.getManualRepeatingAlarmCounter();

            if ("ANNOUNCE TIME".equals(model.getCategory())) {
                if (repeatingUnit == 0) {
                    repeatingCount = AlarmTriggeredActivity.getRepeatInterval(model.getManualRepeatingAlarmCounter(), 0);
                } else if (repeatingUnit == 1) {
                    repeatingCount = AlarmTriggeredActivity.getRepeatInterval(model.getManualRepeatingAlarmCounter(), 1);
                }
            }

            // Repeat - Counter & Unit
            switch (repeatingUnit) {

                case 0:     // Minute
                    String repeatingTextM = "Every " + repeatingCount + " " + (repeatingCount > 1 ? "minutes" : "minute");
                    alarmTypeText.setText(repeatingTextM);
                    break;
                case 1:     // Hour
                    String repeatingTextH = "Every " + repeatingCount + " " + (repeatingCount > 1 ? "hours" : "hour");
                    alarmTypeText.setText(repeatingTextH);
                    break;
                case 2:     // Day
                    String repeatingTextD = "Every " + repeatingCount + " " + (repeatingCount > 1 ? "days" : "day");
                    alarmTypeText.setText(repeatingTextD);
                    break;
                case 3:     // Week
                    String repeatingTextW = "Every " + repeatingCount + " " + (repeatingCount > 1 ? "weeks" : "week");
                    alarmTypeText.setText(repeatingTextW);
                    break;
                case 4:     // Month
                    String repeatingTextMo = "Every " + repeatingCount + " " + (repeatingCount > 1 ? "months" : "month");
                    alarmTypeText.setText(repeatingTextMo);
                    break;
                case 5:     // Year
                    String repeatingTextY = "Every " + repeatingCount + " " + (repeatingCount > 1 ? "years" : "year");
                    alarmTypeText.setText(repeatingTextY);
                    break;
            }
        }

        // Returns 2 for past, 1 for upcoming and 0 for today's alarm
        public int bindDateTime(Long taskDate,
                                AlarmRecord previousModel,
                                Long endDate,
                                int allDay) {

            // Status comes from comparing taskDate with today 00:00:01 and today 23:59:59.
            // Example: now Mon 10:00 and task Tue 09:00 is after today's end and before Wed
            // 00:00:01, so the label reads "Tomorrow" and 1 is returned.
            int intStatus = 0;

            SimpleDateFormat format24Hr = new SimpleDateFormat("HH:mm");

            isSameDay(taskDate, endDate);

            long entryEndDate = endDate;
            long previousDate = 0L;

            // The previous row's shown time is formatted "dd MMM" and compared with this row's
            // date to decide whether to hide the header.
            if (previousModel != null) {
                previousDate = shownTime(previousModel, previousModel.getEventBeginTime());
            }

            String defaultString = "";

            dateText.setVisibility(View.VISIBLE);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:a");
            String selectedFormat = "";
            int selectedStatus = MonthNames.loadStoredValue();

            dayLeftText.setVisibility(View.VISIBLE);

            SimpleDateFormat simpleDate = new SimpleDateFormat("dd MMM");
            SimpleDateFormat simpleCompleteDate = new SimpleDateFormat("dd MMM yyyy");
            String scheduledDate = simpleDate.format(new Date(taskDate));
            String previousDateFormatted = "";

            if (previousModel != null) {
                previousDateFormatted = simpleDate.format(new Date(previousDate));
            }

            // Today's TimeMillis
            Calendar calendarToday = Calendar.getInstance();

            int currentYear = calendarToday.get(Calendar.YEAR);
            int currentMonth = calendarToday.get(Calendar.MONTH);
            int currentDate = calendarToday.get(Calendar.DATE);
            int currentDayOfYear = calendarToday.get(Calendar.DAY_OF_YEAR);

            // Today's MIN TimeMillis
            Calendar calendarTodayMin = Calendar.getInstance();
            calendarTodayMin.setTimeInMillis(calendarToday.getTimeInMillis());
            calendarTodayMin.set(Calendar.HOUR_OF_DAY, 0);
            calendarTodayMin.set(Calendar.MINUTE, 0);
            calendarTodayMin.set(Calendar.SECOND, 1);

            // Today's MAX TimeMillis
            Calendar calendarTodayMax = Calendar.getInstance();
            calendarTodayMax.set(Calendar.HOUR_OF_DAY, 23);
            calendarTodayMax.set(Calendar.MINUTE, 59);
            calendarTodayMax.set(Calendar.SECOND, 59);

            // Two days ahead at 00:00:01 marks the end of tomorrow for the "Tomorrow" label.
            Calendar calendarDayAfter = Calendar.getInstance();
            calendarDayAfter.add(Calendar.DATE, 2);
            calendarDayAfter.set(Calendar.HOUR_OF_DAY, 0);
            calendarDayAfter.set(Calendar.MINUTE, 0);
            calendarDayAfter.set(Calendar.SECOND, 1);

            // Persisted Calendar TimeMillis
            calendarToday.setTimeInMillis(taskDate);
            int scheduledYear = calendarToday.get(Calendar.YEAR);
            int scheduledMonth = calendarToday.get(Calendar.MONTH);
            int scheduledDate1 = calendarToday.get(Calendar.DATE);
            int scheduledDayOfWeek = calendarToday.get(Calendar.DAY_OF_WEEK);
            int scheduledDayOfYear = calendarToday.get(Calendar.DAY_OF_YEAR);

            // Date

            String selectedDate = simpleDate.format(new Date(taskDate));
            dateText.setText(selectedDate);

            String dayName = "";
            if (2 == scheduledDayOfWeek) {
                dayName = "Mon";
            } else if (3 == scheduledDayOfWeek) {
                dayName = "Tue";
            } else if (4 == scheduledDayOfWeek) {
                dayName = "Wed";
            } else if (5 == scheduledDayOfWeek) {
                dayName = "Thu";
            } else if (6 == scheduledDayOfWeek) {
                dayName = "Fri";
            } else if (7 == scheduledDayOfWeek) {
                dayName = "Sat";
            } else if (1 == scheduledDayOfWeek) {
                dayName = "Sun";
            }

            // Past Alarm
            if (taskDate < calendarTodayMin.getTimeInMillis()) {

                dateText.setText(selectedDate);
                dayLeftText.setText(dayName);

                intStatus = 2;
            }

            // Upcoming Alarm
            else if (taskDate > calendarTodayMax.getTimeInMillis()) {

                if (taskDate < calendarDayAfter.getTimeInMillis()) {
                    dateText.setText("Tomorrow");
                    dayLeftText.setText(dayName);
                }

                else {
                    dateText.setText(selectedDate);
                    // The day count is a day-of-year difference. Example: today is day 100 and the
                    // task is on day 104, giving "Fri | 4d".
                    dayLeftText.setText(dayName
                            + " | " + (scheduledDayOfYear - currentDayOfYear) + "d");
                }

                intStatus = 1;
            }

            // Today's alarm
            else {
                dateText.setText("Today");
                dayLeftText.setText(dayName);

                intStatus = 0;
            }

            // In another year the date gains the year and the day label drops the day count.
            if (currentYear != scheduledYear) {
                scheduledDate = simpleCompleteDate.format(new Date(taskDate));
                dateText.setText(scheduledDate);
                dayLeftText.setText(dayName);
            }

            String date1 = format24Hr.format(new Date(taskDate));
            format24Hr.format(new Date(entryEndDate));

            selectedFormat = simpleDateFormat.format(new Date(taskDate));

            defaultString = "";

            String selectedString = "am";

            format24Hr.format(new Date(entryEndDate));

            Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(taskDate);
            int hour = c1.get(Calendar.HOUR_OF_DAY);
            int minute = c1.get(Calendar.MINUTE);

            // The am/pm suffix comes from the 24-hour value: hours 12 to 23 give "pm".
            if (hour > 11) {
                selectedString = "pm";
            }

            if (selectedStatus == 0) {
                timeText.setText(date1);
                amPmText.setText(defaultString);

            } else {
                timeText.setText(selectedFormat);
                amPmText.setText(selectedString);
            }

            // The all-day length in whole hours decides between one date and a range. Example: Mar
            // 3 00:00 to Mar 5 00:00 is 48 hours, so the range shown is "03 Mar - 04 Mar", with
            // the end moved back one day.
            long diff = entryEndDate - taskDate;
            long diffHours = TimeUnit.MILLISECONDS.toHours(diff);

            SimpleDateFormat simpleDate1 = new SimpleDateFormat("dd MMM, HH:mm");
            SimpleDateFormat simpleDate2 = new SimpleDateFormat("dd MMM, hh:mm:a");

            String completeTime = "";
            String completeTime2 = "";

            // Date is shown once per day, hidden when equal to the previous row
            boolean sameDate = false;

            if (selectedStatus == 0) {
                completeTime = format24Hr.format(taskDate) + " - " + format24Hr.format(endDate);
            } else {
                completeTime2 = simpleDateFormat.format(taskDate) + " - " + simpleDateFormat.format(endDate);
            }

            String completeDate = "";
            String completeDate2 = "";

            if (selectedStatus == 0) {
                completeDate = simpleDate1.format(taskDate) + " - " + simpleDate1.format(endDate);
            } else {
                completeDate2 = simpleDate2.format(taskDate) +  " - " + simpleDate2.format(endDate);
            }

            if (allDay == 1) {
                if (diffHours < 25) {
                    timeText.setText("All day event");
                    dateText.setText(simpleDate.format((taskDate)));
                } else {
                    timeText.setText("All day event");
                    String tempDate = simpleDate.format(taskDate) + " - "
                            + simpleDate.format(endDate - TimeUnit.DAYS.toMillis(1));
                    dateText.setText(tempDate);
                }
                sameDate = true;
            } else {

                if (selectedStatus == 0) {
                    // A timed event crossing midnight puts both dates in the time text and hides
                    // the date label. A same-day event shows a time range under its "dd MMM" date.
                    if (!isSameDay(taskDate, endDate)) {
                        timeText.setText(completeDate);
                        dateText.setVisibility(View.GONE);
                    } else {
                        timeText.setText(completeTime);
                        String tempDate1 = simpleDate.format((taskDate));
                        dateText.setText(tempDate1);
                        sameDate = true;
                    }
                } else {
                    if (!isSameDay(taskDate, endDate)) {
                        timeText.setText(completeDate2);
                        dateText.setVisibility(View.GONE);
                    } else {
                        timeText.setText(completeTime2);
                        String tempDate1 = simpleDate.format((taskDate));
                        dateText.setText(tempDate1);
                        sameDate = true;
                    }
                }
            }

            // INVISIBLE rather than GONE keeps the space, so cards stay aligned when their header
            // is hidden under a same-day row above.
            if (sameDate && selectedDate.equals(previousDateFormatted) && previousModel != null) {
                dateText.setVisibility(View.INVISIBLE);
                dayLeftText.setVisibility(View.INVISIBLE);
            }

            return intStatus;
        }

        /**
         * Compares year, month and day of month in the default time zone; the time of day is
         * ignored.
         */
        private boolean isSameDay(Long startTimeInMillis, Long endTimeInMillis) {
            Calendar calendarStartTime = Calendar.getInstance();
            calendarStartTime.setTimeInMillis(startTimeInMillis);
            int currentYear1 = calendarStartTime.get(Calendar.YEAR);
            int currentMonth1 = calendarStartTime.get(Calendar.MONTH);
            int currentDate1 = calendarStartTime.get(Calendar.DAY_OF_MONTH);

            Calendar calendarEndTime = Calendar.getInstance();
            calendarEndTime.setTimeInMillis(endTimeInMillis);
            int currentYear2 = calendarEndTime.get(Calendar.YEAR);
            int currentMonth2 = calendarEndTime.get(Calendar.MONTH);
            int currentDate2 = calendarEndTime.get(Calendar.DAY_OF_MONTH);

            return (currentYear1 == currentYear2
                    && currentMonth1 == currentMonth2
                    && currentDate1 == currentDate2);
        }

        /**
         * An until-date of 0 or less hides the line. Otherwise it shows "Until - dd MMM" in the
         * current year and "Until - dd MMM yyyy" in another year; ANNOUNCE TIME hides the line
         * again.
         */
        public void bindUntilDate(long dismissedIn, String category) {

            SimpleDateFormat simpleDate = new SimpleDateFormat("dd MMM");
            SimpleDateFormat simpleCompleteDate = new SimpleDateFormat("dd MMM yyyy");

            if (dismissedIn > 0) {

                untilDateText.setVisibility(View.VISIBLE);

                if ("ANNOUNCE TIME".equals(category)) {
                    untilDateText.setVisibility(View.GONE);
                }

                // Today's TimeMillis
                Calendar calendarToday = Calendar.getInstance();

                int currentYear = calendarToday.get(Calendar.YEAR);
                calendarToday.setTimeInMillis(dismissedIn);

                String dateWithoutYear = "";

                if (currentYear == calendarToday.get(Calendar.YEAR)) {
                    dateWithoutYear = "Until - " + simpleDate.format(new Date(dismissedIn));

                    SpannableStringBuilder str2 = new SpannableStringBuilder(dateWithoutYear.concat(""));

                    // "Until - dd MMM" is 14 characters, so the first span ends at the text's end.
                    str2.setSpan(new RelativeSizeSpan(1.2f), 0, str2.length(), 0); // (1.2f - 20% bigger)
                    // The two spans overlap on the first 8 characters, "Until - ". Each
                    // RelativeSizeSpan scales the size it receives, so that prefix is drawn larger
                    // than the date.
                    str2.setSpan(new RelativeSizeSpan(1.2f), 0, 8, 0);
                    untilDateText.setText(str2);
                } else {
                    dateWithoutYear = "Until - " + simpleCompleteDate.format(new Date(dismissedIn));

                    SpannableStringBuilder str2 = new SpannableStringBuilder(dateWithoutYear.concat(""));

                    str2.setSpan(new RelativeSizeSpan(1.2f), 0, str2.length(), 0); // (1.2f - 20% bigger)
                    str2.setSpan(new RelativeSizeSpan(1.2f), 0, 8, 0);
                    untilDateText.setText(str2);
                }

            } else {
                untilDateText.setVisibility(View.GONE);
            }
        }

        /**
         * "Notes : " is 8 characters, so its label gets the 1.2x span, while the whole text is
         * bold-italic. Empty or null notes hide the view.
         */
        public void bindNotes(AlarmRecord model) {
            String notes = "";

            if (model.getNotes() != null) {
                notes = model.getNotes();
            }

            String shownText = "Notes : " + notes;

            SpannableStringBuilder spannableString = new SpannableStringBuilder(shownText.concat(""));
            spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, 8, 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                    0,
                    shownText.length(),
                    0);

            notesText.setText(spannableString);

            if (!("".equals(notes))) {
                notesText.setVisibility(View.VISIBLE);
            } else {
                notesText.setVisibility(View.GONE);
            }
        }

        /**
         * A null location counts as empty, and an empty location hides the whole location row.
         */
        public void bindLocation(AlarmRecord currentAlarm) {

            String location = "";

            if (currentAlarm.getLocation() != null) {
                location = currentAlarm.getLocation();
            }

            locationText.setText(location);

            if (!("".equals(location))) {
                locationLayout.setVisibility(View.VISIBLE);
            } else {
                locationLayout.setVisibility(View.GONE);
            }
        }

        private void bindTimeAnnounce(String category, String text) {
            timeAnnounceText.setText(text);
            if ("ANNOUNCE TIME".equals(category)) {
                timeAnnounceText.setVisibility(View.VISIBLE);
            } else {
                timeAnnounceText.setVisibility(View.GONE);
            }
        }

        /**
         * Values 0 to 9 get a leading zero and anything else is returned as its plain number.
         * Example: 7 gives "07", 15 gives "15" and -1 gives "-1".
         */
        private String padTwoDigits(int temp) {
            String showTime = "" + temp;
            switch (temp) {
                case 0:
                    showTime = "00";
                    break;
                case 1:
                    showTime = "01";
                    break;
                case 2:
                    showTime = "02";
                    break;
                case 3:
                    showTime = "03";
                    break;
                case 4:
                    showTime = "04";
                    break;
                case 5:
                    showTime = "05";
                    break;
                case 6:
                    showTime = "06";
                    break;
                case 7:
                    showTime = "07";
                    break;
                case 8:
                    showTime = "08";
                    break;
                case 9:
                    showTime = "09";
                    break;
            }

            return showTime;
        }

        /**
         * MonthItem, DayOfMonthItem and DayOfWeekItem all use the raw Comparable and sort
         * ascending by integer key. compareTo casts its argument, so each list must hold a single
         * item type.
         */
        public class MonthItem implements Comparable {

            SpannableStringBuilder text;
            int sortKey;

            public MonthItem(SpannableStringBuilder text, int key) {
                this.text = text;
                this.sortKey = key;
            }

            public SpannableStringBuilder getText() {
                return text;
            }

            public int compareByKey(MonthItem another) {
                if (sortKey < another.sortKey) {
                    return -1;
                }
                else if (sortKey > another.sortKey) {
                    return 1;
                }
                return 0;
            }

            @Override
            public int compareTo(Object another) {
                return compareByKey((MonthItem) another);
            }

        }

        public class DayOfMonthItem implements Comparable {

            SpannableStringBuilder text;
            int sortKey;

            public DayOfMonthItem(SpannableStringBuilder text, int key) {
                this.text = text;
                this.sortKey = key;
            }

            public SpannableStringBuilder getText() {
                return text;
            }

            public int compareByKey(DayOfMonthItem another) {
                if (sortKey < another.sortKey) {
                    return -1;
                }
                else if (sortKey > another.sortKey) {
                    return 1;
                }
                return 0;
            }

            @Override
            public int compareTo(Object another) {
                return compareByKey((DayOfMonthItem) another);
            }

        }

        public class DayOfWeekItem implements Comparable {

            String text;
            int sortKey;

            public DayOfWeekItem(String text, int key) {
                this.text = text;
                this.sortKey = key;
            }

            public String getText() {
                return text;
            }

            public int compareByKey(DayOfWeekItem another) {
                if (sortKey < another.sortKey) {
                    return -1;
                }
                else if (sortKey > another.sortKey) {
                    return 1;
                }
                return 0;
            }

            @Override
            public int compareTo(Object another) {
                return compareByKey((DayOfWeekItem) another);
            }

        }

        /**
         * Unrecognised names give an empty string, which adds nothing but a space to the joined
         * days.
         */
        public static String toDayAbbreviation(String dayName) {
            String value = "";

            switch (dayName) {
                case "Monday":
                    value = "MON";
                    break;
                case "Tuesday":
                    value = "TUE";
                    break;
                case "Wednesday":
                    value = "WED";
                    break;
                case "Thursday":
                    value = "THU";
                    break;
                case "Friday":
                    value = "FRI";
                    break;
                case "Saturday":
                    value = "SAT";
                    break;
                case "Sunday":
                    value = "SUN";
                    break;
            }

            return value;
        }

        /**
         * Views other than ImageButtons go through the tag checks, covering the row, the location
         * text and the popup menu entries. Both ImageButtons skip to the id checks at the end.
         */
        @Override
        public void onClick(View view) {

            if (!(view instanceof ImageButton)) {

                if ("duplicate".equals(view.getTag())) {
                    // Each menu action closes the popup first. popupWindow is the one opened from
                    // this holder, because the entries' listener is this holder.
                    popupWindow.dismiss();
                    showAlarmEditor(alarmList.get(getAdapterPosition()),
                            appContext,
                            "duplicate",
                            touchRawX,
                            touchRawY);
                } else if ("skip_next".equals(view.getTag())) {
                    popupWindow.dismiss();

                    AlarmRecord tempAlarm = alarmList.get(getAdapterPosition());

                    Calendar.getInstance();

                    // Only active repeating alarms, not on vacation, can be skipped
                    if (tempAlarm.getRepeatType() != null
                            && tempAlarm.getCompleted() != 1
                            && tempAlarm.getDismissed_vacationMode() != 1) {
                        // Skipping applies only to repeating alarms that are neither completed nor
                        // on vacation; for other alarms the entry does nothing after closing the
                        // menu.
                        skipToNext(appContext, tempAlarm);
                    }
                } else if ("help_skipNext".equals(view.getTag())) {

                    // The help dialog is styled after show() for the same reason as the delete
                    // dialog: its inner views exist only once shown.
                    skipHelpOpen = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialThemeAlertDialog);

                    builder.setTitle("Skip next alarm")
                            .setMessage("Skip next occurence of a repeating alarm.\n\neg: You have set up an alarm, repeating on Mon/Wed/Fri of every week.\n" +
                                    "If you press this button on Tue, alarm on Wed will be skipped & next alarm will be set for Friday.")
                            .setCancelable(false)
                            .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    skipHelpOpen = false;
                                }
                            });

                    skipHelpDialog = builder.show();

                    TextView title = (TextView) skipHelpDialog.findViewById(R.id.alertTitle);
                    title.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_text));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    setBoldFonts(context, title);

                    LinearLayout titleBar = (LinearLayout) skipHelpDialog.findViewById(R.id.title_template);
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.alert_dialog_device_instructions_title_background);
                    AlarmScheduler.setBackgroundCompat(titleBar, drawable);

                    TextView message = (TextView) skipHelpDialog.findViewById(android.R.id.message);
                    message.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_text));
                    setBoldFonts(context, message);

                    Window window = skipHelpDialog.getWindow();
                    window.setBackgroundDrawableResource(R.drawable.alert_dialog_background);

                    Button buttonPositive = skipHelpDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    buttonPositive.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_close_button_color));

                    Button positive = skipHelpDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    setBoldFonts(context, positive);
                } else if ("delete".equals(view.getTag())) {

                    popupWindow.dismiss();

                    deleteDialogOpen = true;

                    // The position is captured when the dialog opens, and both buttons use it
                    // later.
                    final int position = getAdapterPosition();

                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialThemeAlertDialog);

                    builder.setTitle("Delete alarm")
                            .setMessage("This will permanently delete the alarm.\n\nAre you sure you want to proceed ?")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteDialogOpen = false;

                                    // Same guard, lookup and order as the swipe delete, but it
                                    // uses the static list and Realm and reports through the
                                    // Activity listeners.
                                    if (position < alarmList.size()) {
                                    alarmList.get(position).getInput();
                                    long addedTime = alarmList.get(position).getAddedTime();
                                    int primaryId = AlarmScheduler.getAlarmIdForTime(addedTime, sharedRealm);
                                    int secondaryId = AlarmScheduler.getRepeatCountForTime(addedTime, sharedRealm);

                                        sharedRealm.beginTransaction();
                                        alarmList.get(position).deleteFromRealm();
                                        sharedRealm.commitTransaction();

                                        MainActivity.refreshAlarmList(context, 0);

                                        AlarmScheduler.cancelAlarm(context, primaryId);
                                        AlarmScheduler.cancelAlarm(context, secondaryId);

                                        alarmChangeListener.onAlarmDeleted();
                                    }

                                    // The refresh runs on every OK, including when the guarded
                                    // delete was skipped.
                                    alarmsRefreshListener.onAlarmsRefresh();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteDialogOpen = false;

                                    // Cancel hands the captured position to the Activity through
                                    // onDeleteCancelled.
                                    itemActionListener.onDeleteCancelled(position);
                                }
                            });

                    deleteAlertDialog = builder.show();

                    TextView title = (TextView) deleteAlertDialog.findViewById(R.id.alertTitle);
                    title.setTextColor(ContextCompat.getColor(context, R.color.color_dialog_device_instructions_title_text));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    setBoldFonts(context, title);

                    LinearLayout titleBar = (LinearLayout) deleteAlertDialog.findViewById(R.id.title_template);
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.alert_dialog_device_instructions_title_background);
                    AlarmScheduler.setBackgroundCompat(titleBar, drawable);

                    TextView message = (TextView) deleteAlertDialog.findViewById(android.R.id.message);
                    message.setTextColor(ContextCompat.getColor(context, R.color.colorOffWhite));
                    setBoldFonts(context, message);

                    Window window = deleteAlertDialog.getWindow();
                    window.setBackgroundDrawableResource(R.drawable.alert_dialog_delete_alarm_background);

                    Button buttonPositive = deleteAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button buttonNegative = deleteAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    buttonNegative.setTextColor(ContextCompat.getColor(context, R.color.fab_material_yellow));
                    buttonPositive.setTextColor(ContextCompat.getColor(context, R.color.fab_material_yellow));

                    Button positive = deleteAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    setBoldFonts(context, positive);

                    Button negative = deleteAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    setBoldFonts(context, negative);
                } else if ("post_dismiss_notes".equals(view.getTag())) {
                    // Opens the editor in post-dismiss-notes mode, which passes the record's
                    // addedTime.
                    popupWindow.dismiss();
                    showAlarmEditor(alarmList.get(getAdapterPosition()),
                            appContext,
                            "post_dismiss_notes",
                            touchRawX,
                            touchRawY);
                } else if ("help_postDismissNotes".equals(view.getTag())) {
                    postDismissHelpOpen = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialThemeAlertDialog);

                    builder.setTitle("Post Dismiss notes")
                            .setMessage("Once a task has been dismissed you can use this to add concluding" +
                                    " notes to your dismissed task, providing you logs for future reference")
                            .setCancelable(false)
                            .setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    postDismissHelpOpen = false;
                                }
                            });

                    postDismissDialog = builder.show();

                    TextView title = (TextView) postDismissDialog.findViewById(R.id.alertTitle);
                    title.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_text));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    setBoldFonts(context, title);

                    LinearLayout titleBar = (LinearLayout) postDismissDialog.findViewById(R.id.title_template);
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.alert_dialog_device_instructions_title_background);
                    AlarmScheduler.setBackgroundCompat(titleBar, drawable);

                    TextView message = (TextView) postDismissDialog.findViewById(android.R.id.message);
                    message.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_text));
                    setBoldFonts(context, message);

                    Window window = postDismissDialog.getWindow();
                    window.setBackgroundDrawableResource(R.drawable.alert_dialog_background);

                    Button buttonPositive = postDismissDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    buttonPositive.setTextColor(ContextCompat.getColor(context, R.color.color_alert_dialog_close_button_color));

                    Button positive = postDismissDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    setBoldFonts(context, positive);
                } else {
                    // This last branch takes any untagged view that is not an ImageButton.
                    // ANNOUNCE TIME and SPEAKING ALARM records show a toast instead of an editor,
                    // and only a tap on the card itself opens the update editor.
                    AlarmRecord model = alarmList.get(getAdapterPosition());
                    if (model.getCategory() != null && "ANNOUNCE TIME".equals(model.getCategory())) {
                        Toast.makeText(context, "\"Update\" functionality is not available for \"Time announce\" alarms. " +
                                "Please create a fresh \"Time announce\" alarm.", Toast.LENGTH_LONG).show();
                    } else if (model.getCategory() != null && "SPEAKING ALARM".equals(model.getCategory())) {
                        Toast.makeText(context, "\"Update\" functionality is not available for \"Speaking\" alarms. " +
                                "Please create a fresh \"Speaking\" alarm.", Toast.LENGTH_LONG).show();
                    } else if (view == itemView) {
                        // A tap on the row opens the add/edit dialog to update its reminder
                        showAlarmEditor(model, appContext, "update", touchRawX, touchRawY);
                    }
                }
            }

            // The id checks run after the tag checks, for every clicked view.
            int clickTag = view.getId();

            // Row menu: its entries carry the tags read above and report back to this holder.
            if (clickTag == popUpMenuButton.getId()) {
                // The menu is inflated without a parent. Each entry is found by its tag and
                // reports back to this holder, where the tag chain above handles it.
                View menuView = LayoutInflater.from(context).inflate(R.layout.popup_menu_alarm_row, null);
                for (String tag : new String[]{"duplicate", "skip_next", "help_skipNext", "delete",
                        "post_dismiss_notes", "help_postDismissNotes"}) {
                    menuView.findViewWithTag(tag).setOnClickListener(this);
                }

                // A focusable popup sized to its content; the last argument of the PopupWindow
                // constructor is the focusable flag.
                popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupMenuOpen = false;
                    }
                });
                // The flag is raised before showing, and the dismiss listener above lowers it
                // again.
                popupMenuOpen = true;
                popupWindow.showAsDropDown(popUpMenuButton);
            }

            if (clickTag == locationText.getId()) {
                // The record's location is appended to a navigation query. If no installed app
                // handles the intent, startActivity throws ActivityNotFoundException, which is
                // caught to show a toast.
                String pickup = "google.navigation:q=" + alarmList.get(getAdapterPosition()).getLocation();

                try {
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pickup));
                    context.startActivity(mapIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "Please install Google Maps application", Toast.LENGTH_LONG).show();
                }
            }

            // Edit Button: a reminder with no calendar event (made in the add dialog) has none to open
            if (clickTag == editButton.getId() && !"".equals(alarmList.get(getAdapterPosition()).getEventId())) {

                // Enable or disable Edit events button based on trial count

                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                // The counter rises only while it is below 6, and access needs a subscription or a
                // count below 6 after the increment. Trace: stored 0 becomes 1 and opens; stored 4
                // becomes 5 and opens; stored 5 becomes 6 and is blocked. That gives five free
                // openings.
                int count = preferences.getInt("count_edit_event_button_click", 0);

                if (count < 6) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("count_edit_event_button_click", count + 1);
                    editor.apply();
                }

                // apply() updates the in-memory preferences at once, so this read already sees the
                // incremented count.
                int count2 = preferences.getInt("count_edit_event_button_click", 0);
                boolean purchasedPro = preferences.getBoolean("flag_active_subscription", false);

                if (purchasedPro || (!purchasedPro && count2 < 6)) {

                    // Database Alarms
                    AlarmRecord alarmModel = alarmList.get(getAdapterPosition());

                    // The event id must be a decimal integer, or parseInt throws
                    // NumberFormatException; empty ids are excluded by the condition above.
                    int databaseId = Integer.parseInt(alarmModel.getEventId());

                    long timeAtEndMillis = alarmModel.getEventEndTime();
                    long timeAtStartMillis = alarmModel.getEventBeginTime();

                    long millis = getTimeZoneOffset();

                    // All-day begin and end times are shifted by the UTC-to-local offset before
                    // being handed to the calendar view. Example: in UTC-5 the offset is
                    // +18,000,000 ms, so both times move 5 hours earlier.
                    if (alarmModel.getAllDay() == 1) {
                        timeAtStartMillis = timeAtStartMillis - millis;
                        timeAtEndMillis = timeAtEndMillis - millis;
                    }

                    // Opens the calendar event by its row id in CalendarContract.Events, with the
                    // begin and end passed as extras. NEW_TASK is set because startActivity is
                    // called on the view's context.
                    Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, databaseId);
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, timeAtStartMillis);
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, timeAtEndMillis);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Show Alert Dialog

                    purchaseDialogOpen = true;

                    // Shown when the free edits are used up and no subscription flag is set; it is
                    // styled after show() like the other dialogs.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialThemeAlertDialog);

                    builder.setTitle("PREMIUM Version")
                            .setMessage("\"Edit events\" functionality is accesible only 5 times on FREE version.\n\nPlease subscribe to \"PREMIUM\" version" +
                                    " of this app to unlock all paid-only features (Ads will be disabled as well).\n\nTo subscribe, go to \"Settings\" screen & click on any locked item to start purchase flow.\n\n\n\n")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    purchaseDialogOpen = false;
                                }
                            });

                    purchaseDialog = builder.show();

                    TextView title = (TextView) purchaseDialog.findViewById(R.id.alertTitle);
                    title.setTextColor(ContextCompat.getColor(context, R.color.colorOffWhite));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    setBoldFonts(context, title);

                    LinearLayout titleBar = (LinearLayout) purchaseDialog.findViewById(R.id.title_template);
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.alert_dialog_title_background_purchase_pro_ver);
                    AlarmScheduler.setBackgroundCompat(titleBar, drawable);

                    TextView message = (TextView) purchaseDialog.findViewById(android.R.id.message);
                    message.setTextColor(ContextCompat.getColor(context, R.color.colorPurchaseDialogtext));
                    setBoldFonts(context, message);

                    Window window = purchaseDialog.getWindow();
                    window.setBackgroundDrawableResource(R.drawable.alert_dialog_email_background);

                    Button buttonPositive = purchaseDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    buttonPositive.setTextColor(ContextCompat.getColor(context, R.color.colorOffWhite));
                    buttonPositive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                    Drawable buttonDrawable = ContextCompat.getDrawable(context, R.drawable.alert_dialog_bg_buttons);
                    Drawable drawable1 = ContextCompat.getDrawable(context, R.drawable.alert_dialog_bg_positive_button_purchase_pro_ver);
                    AlarmScheduler.setBackgroundCompat(buttonPositive, drawable1);

                    // Set Padding Dynamically
                    int paddingDp = 18;
                    // xdpi divided by DENSITY_DEFAULT (160) gives the scale. Example: xdpi 320
                    // gives 2.0, so 18 dp becomes 36 px of horizontal padding.
                    float density = context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
                    int paddingPixel = Math.round(density * paddingDp);
                    buttonPositive.setPadding(paddingPixel, 0, paddingPixel, 0);

                    TextView[] textViews = {buttonPositive};
                    setBoldFonts(context, textViews);
                }
            }
        }

    }

    /**
     * Opens its own default Realm, clears the until-date of the record with this addedTime and
     * closes the instance. Rows whose input equals either of the two fixed strings are excluded,
     * and a matching record must exist.
     */
    private void resetAlarmTime (long addedTimeMillis) {
        io.realm.Realm realm_ = io.realm.Realm.getDefaultInstance();
        AlarmRecord alarm = realm_.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", addedTimeMillis)
                .findFirst();

        realm_.beginTransaction();
        alarm.setUntilADate(0L);
        realm_.commitTransaction();

        realm_.close();
    }

    /**
     * For Manual with unit 0 or 1, adds one getRepeatInterval step to the shared scheduledCalendar
     * and returns that time. Successive calls therefore keep advancing. Any other input returns
     * the current time with seconds set to 0. repeatingType must be non-null.
     */
    private long adjustAlarmTime (String repeatingType, int repeatingCounter, int repeatingUnit) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);

        switch (repeatingType) {
            case "Manual":

                // Various repeating units
                switch (repeatingUnit) {
                    // Minute = 0, Hour = 1
                    case 0:    // Minute
                        int alteredMinutes = AlarmTriggeredActivity.getRepeatInterval(repeatingCounter, 0);
                        scheduledCalendar.add(Calendar.MINUTE, alteredMinutes);

                        calendar.setTimeInMillis(scheduledCalendar.getTimeInMillis());
                        break;

                    case 1:    // Hour
                        int alteredHour = AlarmTriggeredActivity.getRepeatInterval(repeatingCounter, 1);
                        scheduledCalendar.add(Calendar.HOUR_OF_DAY, alteredHour);

                        calendar.setTimeInMillis(scheduledCalendar.getTimeInMillis());
                        break;
                }
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Returns the offset in milliseconds between UTC and local wall time for the current instant,
     * computed as UTC fields minus local fields. Example: in UTC+5:30 the result is -19,800,000
     * ms. The months parsed from the string are 1-based and Calendar's are 0-based.
     */
    public static long getTimeZoneOffset() {

        // maxCalendar_ marks the last second of the current month; the offset worked out below
        // does not depend on it.
        Calendar calendar = Calendar.getInstance();
        int maximumDate = calendar.getActualMaximum(Calendar.DATE);

        Calendar maxCalendar_ = Calendar.getInstance();
        maxCalendar_.set(Calendar.DATE, maximumDate);
        maxCalendar_.set(Calendar.HOUR_OF_DAY, 23);
        maxCalendar_.set(Calendar.MINUTE, 59);
        maxCalendar_.set(Calendar.SECOND, 59);

        // Today
        Calendar GMTCalendar = Calendar.getInstance();

        // GMT - Same Hour, Minute, Second
        SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        // The same instant is formatted once in UTC and once in the default zone, then each string
        // is read back as plain numbers.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        Log.d("Events - diff : ", sdf.format(GMTCalendar.getTime()));

        String GMTDate = sdf.format(GMTCalendar.getTime());
        // Fixed positions in "yyyy-MM-dd HH:mm:ss": year 0 to 4, month 5 to 7, day 8 to 10, hour
        // 11 to 13, minute 14 to 16, second 17 to 19.
        int newYear = Integer.parseInt(GMTDate.substring(0,4));
        int newMonth = Integer.parseInt(GMTDate.substring(5,7));
        int newDate = Integer.parseInt(GMTDate.substring(8,10));

        int newHour_ = Integer.parseInt(GMTDate.substring(11,13));
        int newMinute_ = Integer.parseInt(GMTDate.substring(14,16));
        int newSecond = Integer.parseInt(GMTDate.substring(17,19));

        // Local set time
        sdf.setTimeZone(TimeZone.getDefault());
        String convertedLocalDate = sdf.format(GMTCalendar.getTime());

        int localYear = Integer.parseInt(convertedLocalDate.substring(0,4));
        int localMonth = Integer.parseInt(convertedLocalDate.substring(5,7));
        int localDate = Integer.parseInt(convertedLocalDate.substring(8,10));

        int localHour = Integer.parseInt(convertedLocalDate.substring(11,13));
        int localMinute = Integer.parseInt(convertedLocalDate.substring(14,16));
        int localSecond = Integer.parseInt(convertedLocalDate.substring(17,19));

        // GMT
        Calendar GMTBestTime = Calendar.getInstance();
        // Both sets of numbers are set as local fields. The difference of the two results is
        // therefore the zone offset rather than zero.
        GMTBestTime.set(newYear, newMonth - 1, newDate, newHour_, newMinute_, newSecond);

        // Local
        Calendar localBestTime = Calendar.getInstance();
        // Copying GMTBestTime's millis before setting fields gives both calendars the same
        // milliseconds, which then cancel out in the subtraction.
        localBestTime.setTimeInMillis(GMTBestTime.getTimeInMillis());
        localBestTime.set(localYear, localMonth - 1, localDate, localHour, localMinute, localSecond);

        // Offset in milliseconds
        return GMTBestTime.getTimeInMillis() - localBestTime.getTimeInMillis();
    }

    /**
     * Packs the record into a Bundle and shows a MonthNames instance with it. The context must be
     * a MainActivity for the fragment manager cast, and the record's category must be non-null.
     */
    private static void showAlarmEditor(AlarmRecord currentAlarm,
                                        final Context context,
                                        final String tag,
                                        float touchRawX,
                                        float touchRawY) {

        Bundle bundle = new Bundle();

        // Send coordinates as percent of screen size
        int[] screenSize = MainActivity.getScreenSize(context);
        // Integer percentages of the screen size. Example: x 540 on a 1080-wide screen gives 50.
        int xLocationPercent = (int)((touchRawX * 100)/screenSize[0]);
        int yLocationPercent= (int)((touchRawY * 100)/screenSize[1]);
        bundle.putInt("screen_location_percent_x", xLocationPercent);
        bundle.putInt("screen_location_percent_y", yLocationPercent);

        // "update" and "post_dismiss_notes" pass the record's addedTime; "duplicate" sends no
        // addedTime.
        if ("update".equals(tag)) {
            bundle.putLong("addedTime", currentAlarm.getAddedTime());
        }

        if ("post_dismiss_notes".equals(tag)) {
            bundle.putString("post_dismiss_notes", "POST DISMISS NOTES");
            bundle.putLong("addedTime", currentAlarm.getAddedTime());
        }

        bundle.putString("input", currentAlarm.getInput());

        // Send Date & Time picker values
        long startTame = currentAlarm.getDateScheduled();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTame);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", dayOfMonth);
        bundle.putInt("hour", hourOfDay);
        bundle.putInt("minute", minute);

        // Tab and animation states start at 0, and timeSetFlag is true because the record already
        // has a time.
        bundle.putInt("status_Tabs", 0);
        bundle.putInt("animationStatus_BasicRA", 0);
        bundle.putInt("animationStatus_AdvancedOptions", 0);
        bundle.putInt("animationStatus_AdvancedRA", 0);

        // Repeat
        bundle.putString("button", currentAlarm.getRepeatType());

        int flagRepeating = currentAlarm.getFlagRepeatingAlarmType();
        bundle.putInt("flag_repeating_alarm_type", flagRepeating);

        // timeSetFlag
        bundle.putBoolean("timeSetFlag", true);

        // dateSetFlag
        bundle.putBoolean("untilADateSetFlag", (currentAlarm.getUntilADate() > 0));

        // untilADate_typeAlarm_previousDateSet
        bundle.putInt("untilADate_typeAlarm_previousDateSet", 0);

        // The until-date is split into year, month and day even when it is 0, in which case the
        // fields describe the epoch in the local zone.
        long untilADateTime = currentAlarm.getUntilADate();
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTimeInMillis(untilADateTime);
        int year1 = calendarDate.get(Calendar.YEAR);
        int month1 = calendarDate.get(Calendar.MONTH);
        int dayOfMonth1 = calendarDate.get(Calendar.DAY_OF_MONTH);

        bundle.putInt("yearUntilADate", year1);
        bundle.putInt("monthUntilADate", month1);
        bundle.putInt("dayUntilADate", dayOfMonth1);

        // Advanced repeat codes: DaysOfWeek 1, DaysOfMonth 2, MonthsOfYear 3. Every other repeat
        // type, and none, give 0.
        int repeatingType = 0;      // None
        if (currentAlarm.getRepeatType() != null) {
            if (currentAlarm.getRepeatType().equals("DaysOfWeek")) {
                repeatingType = 1;
            } else if (currentAlarm.getRepeatType().equals("DaysOfMonth")) {
                repeatingType = 2;
            } else if (currentAlarm.getRepeatType().equals("MonthsOfYear")) {
                repeatingType = 3;
            }
        }

        // Advanced Repeat Alarm type

        bundle.putInt("advancedRepeatingAlarmType_timeDatePicker", repeatingType);
        ArrayList<String> arrayList;
        // The matching list is split from the record, which must have that string non-null. It is
        // put in the bundle and also sent to the Activity through onRepeatDaysSelected.
        if (repeatingType == 1) {
            arrayList = new ArrayList<>(Arrays.asList(currentAlarm.getDaysOfWeek().split(",")));
            bundle.putStringArrayList("list_days_of_week_clicked", arrayList);
            repeatSelectionListener.onRepeatDaysSelected(repeatingType, arrayList);
        } else if (repeatingType == 2) {
            arrayList = new ArrayList<>(Arrays.asList(currentAlarm.getDaysOfMonth().split(",")));
            bundle.putStringArrayList("list_days_of_month_clicked", arrayList);
            repeatSelectionListener.onRepeatDaysSelected(repeatingType, arrayList);
        } else if (repeatingType == 3) {
            arrayList = new ArrayList<>(Arrays.asList(currentAlarm.getMonthsOfYear().split(",")));
            bundle.putStringArrayList("list_months_of_year_clicked", arrayList);
            repeatSelectionListener.onRepeatDaysSelected(repeatingType, arrayList);
        } else {
            arrayList = null;
            bundle.putStringArrayList("list_months_of_year_clicked", null);
        }

        // The same list, or null, is also stored under the shared advanced-repeat key.
        bundle.putStringArrayList("arrayList_advancedRepeatingAlarms_timeDatePicker", arrayList);

        bundle.putInt("manual_repeating_alarm_counter", currentAlarm.getManualRepeatingAlarmCounter());
        bundle.putInt("counter_array_manual_repeating_alarm_unit", currentAlarm.getManualRepeatingAlarmUnit());

        // Phone Ringtone
        bundle.putInt("selectedRingtoneType", currentAlarm.getSelectedRingtoneType());
        bundle.putString("selectedRingtoneUri", currentAlarm.getSelectedRingtoneUri());
        bundle.putString("selectedRingtonePath", currentAlarm.getSelectedRingtoneUri());

        bundle.putInt("criticalityLevel", currentAlarm.getCriticalityLevel());

        // Retrieved Spinner Category
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        ArrayList<String> spinnerCategoryList = new ArrayList<>();

        Set<String> categoryList1 = new HashSet<>();

        if (!currentAlarm.getCategory().equals("GENERAL")) {
            // Collects the category of every record except rows whose input equals either fixed
            // string and the five built-in categories. The list can contain duplicates at this
            // point.
            RealmResults<AlarmRecord> categoriesSorted = realm.where(AlarmRecord.class)
                    .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                    .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                    .notEqualTo("category", "GENERAL")
                    .notEqualTo("category", "PHONE CALL")
                    .notEqualTo("category", "QUICK ALARM")
                    .notEqualTo("category", "SPEAKING ALARM")
                    .notEqualTo("category", "ANNOUNCE TIME")
                    .findAll();

            if (categoriesSorted.size() > 0) {
                for (int i = 0; i < categoriesSorted.size(); i++) {
                    AlarmRecord category = categoriesSorted.get(i);
                    spinnerCategoryList.add(category.getCategory());
                }
            }
        } else {
            RealmResults<AlarmRecord> categoriesSorted = realm.where(AlarmRecord.class)
                    .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                    .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                    .notEqualTo("category", "GENERAL")
                    .notEqualTo("category", "PHONE CALL")
                    .notEqualTo("category", "QUICK ALARM")
                    .notEqualTo("category", "SPEAKING ALARM")
                    .notEqualTo("category", "ANNOUNCE TIME")
                    .findAll();

            if (categoriesSorted.size() > 0) {
                for (int i = 0; i < categoriesSorted.size(); i++) {
                    AlarmRecord category = categoriesSorted.get(i);
                    spinnerCategoryList.add(category.getCategory());
                }
            }
        }

        realm.close();

        // spinnerItems - distinct categories after "GENERAL"

        categoryList1.addAll(spinnerCategoryList);
        // Duplicates are removed through a HashSet and "GENERAL" is placed first. HashSet
        // iteration order is unspecified, so the order of the other categories is not fixed.
        spinnerCategoryList.clear();
        spinnerCategoryList.add("GENERAL");
        spinnerCategoryList.addAll(categoryList1);

        int index = 0;
        // The index of the last match is kept. Built-in categories are not in the list, leave the
        // index at 0 and are passed separately as inputCategory.
        for (int i = 0; i < spinnerCategoryList.size(); i++) {
            if (spinnerCategoryList.get(i).equals(currentAlarm.getCategory())) {
                index = i;
            }
        }

        if ("PHONE CALL".equals(currentAlarm.getCategory())
                || "QUICK ALARM".equals(currentAlarm.getCategory())
                || "SPEAKING ALARM".equals(currentAlarm.getCategory())
                || "ANNOUNCE TIME".equals(currentAlarm.getCategory())) {
            bundle.putString("inputCategory", currentAlarm.getCategory());
        }

        bundle.putInt("spinnerCategoryIndex", index);
        bundle.putBoolean("spinnerOpenStatus", false);
        bundle.putStringArrayList("list_spinnerItems", spinnerCategoryList);

        bundle.putInt("maxAlarmVolume", currentAlarm.getMaxAlarmVolume());
        bundle.putBoolean("maxAlarmVolumeSwitch", currentAlarm.isMaxAlarmVolumeSwitch());
        bundle.putInt("alarmSnooze", currentAlarm.getAlarmSnooze());
        bundle.putBoolean("alarmSnoozeSwitch", currentAlarm.isAlarmSnoozeSwitch());
        bundle.putBoolean("alarmVibrateSwitch", currentAlarm.isAlarmVibrateSwitch());

        bundle.putBoolean("voiceSummarySwitch", currentAlarm.isVoiceSummarySwitch());

        bundle.putInt("alarmVolumeCrescendo", currentAlarm.getAlarmVolumeCrescendo());
        bundle.putBoolean("alarmVolumeCrescendoSwitch", currentAlarm.isAlarmVolumeCrescendoSwitch());
        bundle.putInt("unattendedAlarmsType", currentAlarm.getUnattendedAlarmsType());
        bundle.putInt("unattendedAlarms_autoSnoozeLevel", currentAlarm.getUnattendedAlarmsAutoSnoozeLevel());
        bundle.putInt("unattendedAlarms_autoDismissLevel", currentAlarm.getUnattendedAlarmsAutoDismissLevel());

        bundle.putInt("preAlertAlarm", currentAlarm.getPreAlertAlarm());
        bundle.putBoolean("preAlertAlarmSwitch", currentAlarm.isPreAlertAlarmSwitch());
        bundle.putInt("conflictingAlarmsAlert", currentAlarm.getConflictingAlarmsAlert());
        bundle.putBoolean("conflictingAlarmsAlertSwitch", currentAlarm.isConflictingAlarmsAlertSwitch());

        MonthNames addAlarmDialog = new MonthNames();
        addAlarmDialog.setArguments(bundle);
        // The tag is "Add" followed by a number from a counter stored in preferences, so each
        // editor opened gets a new tag.
        String fragmentNumber = "" + nextFragmentTag(context);
        String fragmentTag = "Add" + fragmentNumber;
        addAlarmDialog.show(((MainActivity) context).getSupportFragmentManager(), fragmentTag);
    }

    /**
     * Returns the stored number and stores the next one. Example: the first call returns 0, making
     * the tag "Add0", and saves 1.
     */
    public static int nextFragmentTag(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int num = prefs.getInt("fragmentTag", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("fragmentTag", num + 1);
        editor.apply();
        return num;
    }

    /**
     * Opens its own default Realm to set completed to 0 for the record with this addedTime,
     * skipping rows whose input equals either fixed string. A matching record must exist. The
     * instance is closed before the list is refreshed.
     */
    public static void deactivateAlarm(long addedTime, Context context) {
        // Remove Active Flag
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        AlarmRecord alarm = realm.where(AlarmRecord.class)
                .notEqualTo("input", "!$&)@%*#^(SettingsRow")
                .notEqualTo("input", "!$&)@%*#^(sortFilterRow")
                .equalTo("addedTime", addedTime)
                .findFirst();

        realm.beginTransaction();
        alarm.setCompleted(0);
        realm.commitTransaction();
        realm.close();

        MainActivity.refreshAlarmList(context, 0);
    }
}
