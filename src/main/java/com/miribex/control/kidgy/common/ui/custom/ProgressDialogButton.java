/*
 * Stacks a centred label and a hidden small spinner in one frame; showProgress swaps which one is
 * visible and toggles the enabled state.
 */
package com.miribex.control.kidgy.common.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Clickable button whose label (android:text) is replaced by a spinner while work is in progress.
 */
public class ProgressDialogButton extends FrameLayout {

    private final TextView mLabel;
    private final ProgressBar mProgress;

    public ProgressDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);

        mLabel = new TextView(context);
        // Reads android:text from the layout; without it, the label starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mLabel.setText(a.getText(0));
        a.recycle();
        addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Uses the small progress bar style and stays hidden until showProgress(true).
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * While the progress shows, the button is disabled so it takes no further taps.
     */
    public void showProgress(boolean show) {
        // INVISIBLE rather than GONE keeps the label's space, so a wrap_content button keeps its
        // width while the spinner shows.
        mLabel.setVisibility(show ? INVISIBLE : VISIBLE);
        mProgress.setVisibility(show ? VISIBLE : GONE);
        setEnabled(!show);
    }
}
