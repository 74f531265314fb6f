/*
 * Lets a RecyclerView show one or more placeholder views only while its adapter has no items.
 * setAdapter registers an observer on the new adapter. Every adapter change callback then re-reads
 * the item count and shows or hides the placeholders.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AlarmPlusRecyclerView extends RecyclerView {

    /**
     * Starts empty, so visibility updates do nothing until setEmptyViews supplies views.
     */
    private List<View> emptyViews = Collections.emptyList();

    /**
     * Each callback ignores its position arguments and just rechecks the total count.
     */
    private AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateChildVisibility();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            updateChildVisibility();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            updateChildVisibility();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateChildVisibility();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateChildVisibility();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateChildVisibility();
        }
    };

    private void updateChildVisibility() {

        // There is nothing to toggle without an adapter or without placeholder views.
        if (getAdapter() == null || emptyViews.isEmpty()) {
            return;
        }

        // The empty views show only while the adapter has no row at all.
        int itemCount = getAdapter().getItemCount();
        for (View emptyView : emptyViews) {
            emptyView.setVisibility(itemCount == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Syncs the placeholders with the new adapter at once; for a null adapter this returns
        // early in updateChildVisibility.
        observer.onChanged();
    }

    public void setEmptyViews(View... emptyViews) {
        // Visibility is not refreshed here, so views set after setAdapter stay as they are until
        // the next adapter change. Calling it with no arguments leaves an empty list.
        this.emptyViews = Arrays.asList(emptyViews);
    }


    public AlarmPlusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
