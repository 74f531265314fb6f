/*
 * Lets the user pick which criticality levels and which categories to hide, through two
 * multi-choice dialogs. The hidden values are stored as comma-separated strings on one AlarmRecord
 * settings row in the default Realm. Each button runs four steps in order: build the item list,
 * read the saved exclusions, set the initial check marks as their complement, then show the
 * dialog. On OK, the dialog needs at least one checked item; it then collects the unchecked items,
 * writes them back to the settings row and calls MainActivity.refreshAlarmList.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.adapter.AlarmListAdapter;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class WidgetActivity extends AppCompatActivity {
    private ImageButton navigateBackButton;
    private Button criticalityButton, filterCalendarsButton;
    private TextView criticalityDialogTitle;
    private TextView categoryDialogTitle;

    /**
     * Items offered in the criticality dialog. They are rebuilt and deduplicated on each button
     * press.
     */
    private ArrayList<String> criticalityList = new ArrayList<>();
    /**
     * criticalityItems and criticalityChecked are parallel arrays indexed by dialog position;
     * criticalityChecked[i] true means item i is not excluded.
     */
    private CharSequence [] criticalityItems;
    private boolean [] criticalityChecked;
    private ArrayList<CharSequence> savedCriticalityItems = new ArrayList<>();
    /**
     * Exclusions as stored before the dialog opens; they only set the initial check marks.
     */
    private ArrayList<String> excludedCriticalities = new ArrayList<>();
    /**
     * Exclusions picked in the dialog, built when OK is pressed and then written back.
     */
    private ArrayList<String> newExcludedCriticalities = new ArrayList<>();
    /**
     * Kept in a field so the OK handler and the helper methods can read its list view's check
     * states.
     */
    private AlertDialog criticalityDialog;

    /**
     * Category counterparts of the criticality fields above, with the same indexing and roles.
     */
    private ArrayList<String> categoryList = new ArrayList<>();
    private CharSequence [] categoryItems;
    private boolean [] categoryChecked;
    private ArrayList<CharSequence> savedCategoryItems = new ArrayList<>();
    private ArrayList<String> excludedCategories = new ArrayList<>();
    private ArrayList<String> newExcludedCategories = new ArrayList<>();
    private AlertDialog categoryDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set the theme for toolbar to widget activity toolbar theme
        setTheme(R.style.ToolbarThemeWidget);
        // setTheme must come before super.onCreate so the theme is in place when the window and
        // its views are built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_widget);
        setSupportActionBar(toolbar);

        navigateBackButton = (ImageButton) findViewById(R.id.imageButton_navigate_back_filter_calendars);

        navigateBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close this activity
                finish();
            }
        });

        criticalityButton = (Button) findViewById(R.id.button_widget_criticality);
        filterCalendarsButton = (Button) findViewById(R.id.button_filter_calendars);

        // Both buttons share one listener, which tells them apart by view id.
        criticalityButton.setOnClickListener(filterClickListener);
        filterCalendarsButton.setOnClickListener(filterClickListener);
    }

    /**
     * Adds the three fixed levels, then rebuilds the list from a HashSet so repeated presses don't
     * grow it: a second press gives six entries before the dedup and three after. The order then
     * follows HashSet iteration, not insertion order.
     */
    private void initCriticalityItems() {
        criticalityList.add("Low");
        criticalityList.add("Normal");
        criticalityList.add("High");

        HashSet hashSet = new HashSet();
        hashSet.addAll(criticalityList);
        criticalityList.clear();
        criticalityList.addAll(hashSet);

        // Index i of this array matches index i of criticalityList, which keeps it aligned with
        // criticalityChecked.
        criticalityItems = criticalityList.toArray(new CharSequence[criticalityList.size()]);
    }

    /**
     * Reads the settings row, found by its fixed input value, and splits its excluded
     * criticalities on commas; for example "Low,High" gives [Low, High]. A missing row, a null
     * value or an empty string leaves both lists empty, so every item starts checked.
     */
    private void loadCriticalitySettings() {
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord row = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        savedCriticalityItems.clear();
        excludedCriticalities.clear();

        if (row != null && row.getExcludedCriticalities() != null && !"".equals(row.getExcludedCriticalities())) {
            // Each list wraps the split result in its own ArrayList, so the two lists can be
            // changed independently.
            savedCriticalityItems = new ArrayList<>(Arrays.asList(row.getExcludedCriticalities().split(",")));
            excludedCriticalities = new ArrayList<>(Arrays.asList(row.getExcludedCriticalities().split(",")));
        }
        realm.close();
    }

    /**
     * An item starts checked unless it is among the stored exclusions, so with [Low, High]
     * excluded only Normal is checked. This must run after initCriticalityItems and
     * loadCriticalitySettings, which fill the lists it reads.
     */
    private void initCriticalityChecked() {
        criticalityChecked = new boolean[criticalityList.size()]; // By default it is false for all elements

        for (int i=0; i < criticalityList.size(); i++) {
            criticalityChecked[i] = !excludedCriticalities.contains(criticalityList.get(i));
        }
    }

    /**
     * The per-item listener does nothing, because check states are read from the dialog's list
     * view when OK is pressed.
     */
    private void showCriticalityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);
        // Not cancelable, so back or an outside tap won't close it; only an accepted OK does.
        builder.setCancelable(false);

        builder.setTitle("Choose criticalities")
                .setMultiChoiceItems(criticalityItems, criticalityChecked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                    }
                })
                .setPositiveButton("OK", null);

        criticalityDialog = builder.create();

        // The OK handler is replaced after the dialog is shown because a listener given to
        // setPositiveButton always dismisses the dialog. With this handler, an empty selection
        // shows a Toast and the dialog stays open.
        criticalityDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button criticalityDialogButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                criticalityDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Check if atleast one checkbox is checked, otherwise show a Toast
                        if (hasCriticalitySelected()) {
                            // Collect, save, then refresh: in this order the refresh runs after
                            // the new exclusions are committed.
                            collectExcludedCriticalities();
                            saveCriticalities();
                            MainActivity.refreshAlarmList(WidgetActivity.this, 0);
                            criticalityDialog.dismiss();
                        } else {
                            Toast.makeText(WidgetActivity.this, "You have not selected criticality", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        // show() comes before the styling below because the dialog's button and title views exist
        // only after it is created, which show() triggers.
        criticalityDialog.show();

        ListView criticalityDialogList = criticalityDialog.getListView();
        criticalityDialogList.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed)));
        criticalityDialogList.setDividerHeight(1);

        Button criticalityOK = criticalityDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        criticalityOK.setTextColor(ContextCompat.getColor(this, R.color.colorHoursOfDay));
        AlarmListAdapter.setBoldFonts(this, criticalityOK);

        // The title is reached through the appcompat alertTitle id, since the builder gives no
        // direct handle on its TextView.
        criticalityDialogTitle = (TextView) criticalityDialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        criticalityDialogTitle.setTextColor(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed));
        AlarmListAdapter.setBoldFonts(this, criticalityDialogTitle);
    }

    /**
     * Keeps each unchecked position. SparseBooleanArray.get returns false for positions never
     * recorded, so those count as unchecked. Example: items [High, Low, Normal] with only Low
     * checked give [High, Normal].
     */
    private void collectExcludedCriticalities() {
        SparseBooleanArray checked = criticalityDialog.getListView().getCheckedItemPositions();
        // Cleared first so picks from an earlier OK don't carry over.
        newExcludedCriticalities.clear();

        // Get those elements that are unchecked
        for (int i=0; i < criticalityItems.length; i++) {
            if (!checked.get(i)) {
                newExcludedCriticalities.add(criticalityItems[i].toString());
            }
        }
    }

    /**
     * Joins the exclusions with commas, for example [High, Normal] becomes "High,Normal". If every
     * item is checked the list is empty and the join gives an empty string, which the loader reads
     * as no exclusions. The change goes inside a Realm transaction, as Realm requires for writes
     * to managed objects.
     */
    private void saveCriticalities() {
        String criticalities = TextUtils.join(",", newExcludedCriticalities);

        Realm realm = Realm.getDefaultInstance();
        AlarmRecord widgetRow = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        realm.beginTransaction();
        widgetRow.setExcludedCriticalities(criticalities);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Counts the checked positions and returns true when at least one is checked, so a save never
     * excludes every level.
     */
    private boolean hasCriticalitySelected() {
        SparseBooleanArray checked = criticalityDialog.getListView().getCheckedItemPositions();
        int countChecked = 0;

        // Count the number of checkboxes that are checked
        for (int i=0; i < criticalityItems.length; i++) {
            if (checked.get(i)) {
                countChecked++;
            }
        }

        if (countChecked > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every record except the two special rows supplies its category, so the dialog offers only
     * categories that are in use; with no such records the dialog has no items, and OK just closes
     * it.
     */
    private void initCategoryItems() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults results = realm.where(AlarmRecord.class).notEqualTo("input", "!$&)@%*#^(SettingsRow").notEqualTo("input", "!$&)@%*#^(sortFilterRow").findAll();

        if (results.size() > 0) {
            for (int j=0; j < results.size(); j++) {
                categoryList.add(((AlarmRecord) results.get(j)).getCategory());
            }
        }
        realm.close();

        // The HashSet dedup means several records sharing a category give one entry, and entries
        // kept from earlier presses don't repeat.
        HashSet hashSet = new HashSet();
        hashSet.addAll(categoryList);
        categoryList.clear();
        categoryList.addAll(hashSet);

        categoryItems = categoryList.toArray(new CharSequence[categoryList.size()]);
    }

    /**
     * Same parsing as loadCriticalitySettings, applied to the excluded categories on the settings
     * row.
     */
    private void loadCategorySettings() {
        Realm realm = Realm.getDefaultInstance();
        AlarmRecord row = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        savedCategoryItems.clear();
        excludedCategories.clear();

        if (row != null && row.getExcludedCategories() != null && !"".equals(row.getExcludedCategories())) {
            savedCategoryItems = new ArrayList<>(Arrays.asList(row.getExcludedCategories().split(",")));
            excludedCategories = new ArrayList<>(Arrays.asList(row.getExcludedCategories().split(",")));
        }
        realm.close();
    }

    /**
     * Same complement rule as initCriticalityChecked: a category starts checked unless it is
     * stored as excluded.
     */
    private void initCategoryChecked() {
        categoryChecked = new boolean[categoryList.size()]; // By default it is false for all elements

        for (int i=0; i < categoryList.size(); i++) {
            categoryChecked[i] = !excludedCategories.contains(categoryList.get(i));
        }
    }

    /**
     * Same build, show and style sequence as showCriticalityDialog, with an extra branch for an
     * empty item list.
     */
    private void showCategoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialThemeAlertDialog);
        builder.setCancelable(false);

        builder.setTitle("Choose categories")
                .setMultiChoiceItems(categoryItems, categoryChecked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                    }
                })
                .setPositiveButton("OK", null);

        categoryDialog = builder.create();

        categoryDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button okButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Check if atleast one checkbox is checked, otherwise show a Toast
                        if (hasCategorySelected()) {
                            collectExcludedCategories();
                            saveCategories();
                            MainActivity.refreshAlarmList(WidgetActivity.this, 0);
                            categoryDialog.dismiss();
                        } else if (categoryItems.length == 0) {
                            categoryDialog.dismiss();
                        } else {
                            Toast.makeText(WidgetActivity.this, "You have to select at least one category", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        categoryDialog.show();

        ListView categoryDialogList = categoryDialog.getListView();
        categoryDialogList.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed)));
        categoryDialogList.setDividerHeight(1);

        Button categoryOK = categoryDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        categoryOK.setTextColor(ContextCompat.getColor(this, R.color.colorHoursOfDay));
        AlarmListAdapter.setBoldFonts(this, categoryOK);

        categoryDialogTitle = (TextView) categoryDialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        categoryDialogTitle.setTextColor(ContextCompat.getColor(this, R.color.fab_material_yellow_pressed));
        AlarmListAdapter.setBoldFonts(this, categoryDialogTitle);
    }

    /**
     * Unchecked category positions become the new exclusions, in the same way as
     * collectExcludedCriticalities.
     */
    private void collectExcludedCategories() {
        SparseBooleanArray checked = categoryDialog.getListView().getCheckedItemPositions();
        newExcludedCategories.clear();

        // Get those elements that are unchecked
        for (int i=0; i < categoryItems.length; i++) {
            if (!checked.get(i)) {
                newExcludedCategories.add(categoryItems[i].toString());
            }
        }
    }

    /**
     * Writes the comma-joined category exclusions to the settings row inside a Realm transaction.
     */
    private void saveCategories() {
        String categories = TextUtils.join(",", newExcludedCategories);

        Realm realm = Realm.getDefaultInstance();
        AlarmRecord widgetRow = realm.where(AlarmRecord.class).equalTo("input", "!$&)@%*#^(SettingsRow").findFirst();

        realm.beginTransaction();
        widgetRow.setExcludedCategories(categories);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * True when at least one category position is checked.
     */
    private boolean hasCategorySelected() {
        SparseBooleanArray checked = categoryDialog.getListView().getCheckedItemPositions();
        int countChecked = 0;

        // Count the number of checkboxes that are checked
        for (int i=0; i < categoryItems.length; i++) {
            if (checked.get(i)) {
                countChecked++;
            }
        }

        if (countChecked > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each case runs its four steps in this order because each step reads the lists or arrays that
     * the step before it fills.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Shows criticality dialog
                case R.id.button_widget_criticality:
                    initCriticalityItems();
                    loadCriticalitySettings();
                    initCriticalityChecked();
                    showCriticalityDialog();
                    break;
                // Shows category dialog
                case R.id.button_filter_calendars:
                    initCategoryItems();
                    loadCategorySettings();
                    initCategoryChecked();
                    showCategoryDialog();
                    break;

            }
        }
    };
}
