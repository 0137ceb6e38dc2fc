/*
 * Builds its two text views in code rather than from a layout, with the title above the summary,
 * each centered, inside a vertical, centered LinearLayout.
 */
package com.miribex.control.kidgy.parent.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * What a sensor list shows while it is empty: a title and a summary.
 */
public class EmptyPlaceholderView extends LinearLayout {

    private final TextView mTitle;
    private final TextView mSummary;

    /**
     * This two-argument constructor is the one Android calls when the view is inflated from XML.
     */
    public EmptyPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mSummary = new TextView(context);
        mSummary.setGravity(Gravity.CENTER);
        addView(mTitle);
        addView(mSummary);
    }

    /**
     * Both setters take string resource ids; a text that is never set stays empty.
     */
    public void setTitle(@StringRes int title) {
        mTitle.setText(title);
    }

    public void setSummary(@StringRes int summary) {
        mSummary.setText(summary);
    }
}
