/*
 * Maps the sign of each vertical scroll delta to button visibility; scrolls that are horizontal
 * only leave it unchanged.
 */
package com.miribex.control.kidgy.common.ui.custom;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hides the button while the list scrolls down and shows it again when it scrolls up.
 */
public class FabHideBehavior extends RecyclerView.OnScrollListener {

    private final FloatingActionButton mFab;

    public FabHideBehavior(FloatingActionButton fab) {
        mFab = fab;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A positive dy means the list scrolled toward its end.
        if (dy > 0) {
            mFab.hide();
        } else if (dy < 0) {
            mFab.show();
        }
    }
}
