/*
 * Subclasses notify RecyclerView as usual. The observer registered in the constructor turns each
 * notify call into checkEmptyState, which compares the item count with the last state sent and
 * calls the listener only when it differs.
 */
package com.miribex.control.kidgy.parent.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.parent.ui.custom.EmptyStateObservable;

/**
 * Adapter that tells its empty-state listener whenever it turns empty or stops being empty, and
 * the current state as soon as the listener is set.
 */
public abstract class BaseEmptyStateObservableRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements EmptyStateObservable {

    private EmptyStateListener mEmptyStateListener;
    /**
     * Null means nothing has been sent to the current listener yet, so the next check always
     * reports.
     */
    private Boolean mEmpty;

    public BaseEmptyStateObservableRecyclerAdapter() {
        // Range changes and moves are not observed because they leave the item count as it was.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                checkEmptyState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                checkEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                checkEmptyState();
            }
        });
    }

    @Override
    public void setEmptyStateListener(EmptyStateListener listener) {
        mEmptyStateListener = listener;
        mEmpty = null;
        checkEmptyState();
    }

    void checkEmptyState() {
        boolean empty = getItemCount() == 0;
        // Example: the count going from 0 to 3 reports false, from 3 to 5 reports nothing, and
        // from 5 to 0 reports true. With no listener set, nothing is recorded.
        if (mEmptyStateListener != null && !Boolean.valueOf(empty).equals(mEmpty)) {
            mEmpty = empty;
            mEmptyStateListener.onEmptyStateChanged(empty);
        }
    }
}
