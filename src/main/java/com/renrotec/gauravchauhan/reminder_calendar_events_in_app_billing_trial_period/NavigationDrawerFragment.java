/*
 * Builds the drawer's list of icon-and-title rows, shows it in a RecyclerView through
 * NavigationDrawerAdapter, and ties the drawer to the toolbar with an ActionBarDrawerToggle.
 * onCreateView must have run before the drawer opens, because the open callback reads
 * recyclerView. Each time the drawer opens, the fragment clears the vacation-dismissed flag on
 * Realm AlarmRecord rows and sets the Vacation mode switch from the settings row. Before state is
 * saved, it dismisses the adapter dialogs that the adapter reports as open.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment {

    /**
     * These fields only hold references taken from the adapter in onSaveInstanceState; the last
     * three are framework android.app.AlertDialog instances, not support-library ones.
     */
    private AlertDialog firstDialog, secondDialog, thirdDialog, fourthDialog, fifthDialog, sixthDialog;

    private android.app.AlertDialog seventhDialog, eighthDialog, ninthDialog;

    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View containerView;
    private RecyclerView recyclerView;
    private NavigationDrawerAdapter adapter;

    /**
     * True when onCreate receives a saved Bundle, meaning the fragment is being recreated.
     */
    private boolean restored = false;

    /**
     * Pairs icons and titles by index, so the order of both arrays fixes each row's position; the
     * loop stops at the shorter array, and since both hold nine entries it gives nine rows, with
     * "Vacation mode" at index 2.
     */
    public static ArrayList<DrawerItem> buildDrawerItems() {
        ArrayList<DrawerItem> drawerItems = new ArrayList<>();
        int[] icons = new int[]{R.drawable.ic_settings_24dp_white, R.drawable.ic_widgets_24dp_white,
                R.drawable.ic_action_calendar_icon_24dp_white, R.drawable.ic_danger_sign_24dp,
                R.drawable.ic_danger_sign_24dp, R.drawable.ic_share_24dp, R.drawable.contact_us_24dp_white, R.drawable.ic_lock_privacy_policy,
                R.drawable.ic_dialog_save};
        String[] titles = new String[]{"Settings", "Filter calendars", "Vacation mode",
                "To Do - Device specific checks", "To Do - Software related checks", "Share this app", "Contact app developer", "Privacy policy",
                "Backup/Restore"};

        int counter = 0;
        while (counter < titles.length && counter < icons.length) {
            DrawerItem nextDrawerItem = new DrawerItem();
            nextDrawerItem.iconRes = icons[counter];
            nextDrawerItem.title = titles[counter];
            drawerItems.add(nextDrawerItem);
            counter++;
        }
        return drawerItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            restored = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView_drawer);
        // A new list is built each time the view is created, so the adapter always starts from the
        // fixed nine rows.
        adapter = new NavigationDrawerAdapter(getActivity(), buildDrawerItems());

        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return layout;
    }

    /**
     * Must be called after the fragment is attached, since it looks up the container view and
     * builds the toggle through getActivity().
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // this drawer toggle is responsible for opening and closing of drawer and showing burger icon

        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();

                Realm realm = Realm.getDefaultInstance();

                // Selects records flagged as dismissed by vacation mode, leaving out the two
                // marker rows that hold settings and sort-filter state rather than alarms.
                RealmResults<AlarmRecord> vacationDismissed = realm.where(AlarmRecord.class).notEqualTo("input", "!$&)@%*#^(SettingsRow").notEqualTo("input", "!$&)@%*#^(sortFilterRow").equalTo("dismissed_vacationMode", 1).findAll();
                // The flag updates must run inside a write transaction; the loop resets each
                // matching record to 0.
                realm.beginTransaction();
                for (AlarmRecord record : vacationDismissed) {
                    record.setDismissed_vacationMode(0);
                }
                realm.commitTransaction();

                // Position 2 is the "Vacation mode" entry from buildDrawerItems(); reordering the
                // list breaks this lookup. findViewByPosition returns null if that row isn't laid
                // out; the row's bind then sets its switch when it is laid out.
                View vacationRow = recyclerView.getLayoutManager().findViewByPosition(2);
                if (vacationRow == null) {
                    realm.close();
                    return;
                }
                final Switch switch_vacationMode = (Switch) vacationRow.findViewById(R.id.switch_vacation_mode);
                // The settings marker row holds the vacation mode value; a value of 0 unchecks the
                // switch and any other value checks it.
                AlarmRecord alarmRecord = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

                if (alarmRecord.getVacationMode() == 0) {
                    switch_vacationMode.setChecked(false);
                } else {
                    switch_vacationMode.setChecked(true);
                }
                // Both exit paths close the Realm instance opened at the top of this callback.
                realm.close();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                ((MainActivity) getActivity()).onDrawerSlide(slideOffset);

                // Fades the toolbar only during the first part of the slide, for example offset
                // 0.3 gives alpha 0.7; past 0.4 the alpha stays at the last value set, which is at
                // least 0.6.
                if (slideOffset < 0.4) {
                    toolbar.setAlpha(1 - slideOffset);
                }
            }

        };

        this.drawerLayout.addDrawerListener(drawerToggle);

        // syncState is posted to run on a later pass of the message queue, so the burger icon
        // matches whether the drawer is already open or closed.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

    }

    /**
     * Dismisses the adapter's open dialogs before the state is saved; only the three framework
     * dialogs are checked for null before dismissing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        firstDialog = adapter.getVacationModeDialog();
        if (adapter.getVacationDialogOpen()) {
            firstDialog.dismiss();
        }

        secondDialog = adapter.getBackupDialog();
        if (adapter.getDefaultLocationDialogOpen()) {
            secondDialog.dismiss();
        }

        fourthDialog = adapter.getBackupsHelpDialog();
        if (adapter.getBackupsHelpOpen()) {
            fourthDialog.dismiss();
        }

        fifthDialog = adapter.getRestoreHelpDialog();
        if (adapter.getDeviceRestoreDialogOpen()) {
            fifthDialog.dismiss();
        }

        sixthDialog = adapter.getCloudRestoreHelpDialog();
        if (adapter.getCloudRestoreDialogOpen()) {
            sixthDialog.dismiss();
        }

        thirdDialog = adapter.getBackupInfoDialog();
        if (adapter.getBackupInfoDialogOpen()) {
            thirdDialog.dismiss();
        }

        seventhDialog = adapter.getBackupListDialog();
        if (adapter.getBackupListDialogOpen()) {
            if (seventhDialog != null) {
                seventhDialog.dismiss();
            }
        }

        eighthDialog = adapter.getRestoreScreenDialog();
        if (adapter.getRestoreScreenOpen()) {
            if (eighthDialog != null) {
                eighthDialog.dismiss();
            }
        }

        ninthDialog = adapter.getDefaultLocationDialog();
        if (adapter.getDefaultLocationOpen()) {
            if (ninthDialog != null) {
                ninthDialog.dismiss();
            }
        }

    }

    /**
     * Setting the adapter again before notifyDataSetChanged rebinds every visible row from the
     * adapter's current data.
     */
    public void refreshList() {
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
