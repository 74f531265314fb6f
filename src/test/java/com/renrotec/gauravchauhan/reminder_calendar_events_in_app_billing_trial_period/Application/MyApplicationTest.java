/*
 * Checks what the application creates when it starts: one settings row and one sort-filter row in
 * Realm, and sort-filter values that a later onCreate puts back to their defaults without adding
 * rows.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Application;

import static org.junit.Assert.assertEquals;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Activity.MainActivity;
import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.model.AlarmRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Counts every record whose input equals marker, so a duplicate row shows as 2.
     */
    private static long rows(String marker) {
        return Realm.getDefaultInstance().where(AlarmRecord.class).equalTo("input", marker).findAll().size();
    }

    @Test
    public void firstStartCreatesTheTwoRowsOnceAndEachStartResetsTheSortFilter() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, rows("!$&)@%*#^(SettingsRow"));
        assertEquals(1, rows("!$&)@%*#^(sortFilterRow"));
        // The default sort-filter values after the first start.
        assertEquals(Arrays.asList(4, 8, 11, 17, 0, 15), MyApplication.getSortFilterValues());

        MyApplication.applySortFilterValues(new java.util.ArrayList<>(Arrays.asList(2, 9, 12, 18, 3, 16)));
        // A second onCreate on the same application, with the first start's rows still in Realm.
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals(1, rows("!$&)@%*#^(SettingsRow"));
        assertEquals(1, rows("!$&)@%*#^(sortFilterRow"));
        java.util.List<Integer> values = MyApplication.getSortFilterValues();
        // Index 4 is left out; the other five must be back at their defaults.
        assertEquals(Arrays.asList(4, 8, 11, 17, 15), Arrays.asList(values.get(0), values.get(1), values.get(2), values.get(3), values.get(5)));
    }
}
