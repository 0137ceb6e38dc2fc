/*
 * Wraps the layout pass of a LinearLayoutManager. An IndexOutOfBoundsException thrown during that
 * pass is logged through Logger.UTILS and the pass ends there, while any other exception still
 * propagates.
 */
package com.miribex.control.kidgy.parent.ui.custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.common.logger.Logger;

/**
 * Vertical LinearLayoutManager that survives RecyclerView's "inconsistency detected" crash, which
 * happens when an adapter's data changes between a notify call and the next layout.
 */
public class WrapperLinearLayoutManager extends LinearLayoutManager {

    /**
     * The context-only constructor gives a vertical orientation that is not reversed.
     */
    public WrapperLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.UTILS.e("RecyclerView inconsistency", e);
        }
    }
}
