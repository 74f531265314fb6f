package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

/** What the drawer tests share: the drawer opened from the toolbar, its rows, list dialogs' rows, and a restore's exit. */
final class Drawer {

    private Drawer() {
    }

    /** Opens the drawer with the toolbar's menu button, as a user does; returns its laid-out rows. */
    static RecyclerView open(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerView_drawer);
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 2400);
        return rows;
    }

    /** Row position of a list dialog, as the list shows it. */
    static View listRow(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A restore ends the process (System.exit) once its restart is set; here the exit is stopped and the rest goes on. */
    static void runUntilExit(Runnable work) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitStopped();
            }
        });
        try {
            work.run();
            fail("the process was not ended");
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause != null && !(cause instanceof ExitStopped)) {
                cause = cause.getCause();
            }
            if (cause == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(previous);
        }
    }

    private static final class ExitStopped extends SecurityException {
    }
}
