/*
 * Creates its title TextView in code before any children declared in the layout are added, so the
 * title is the first, top row.
 */
package com.miribex.control.kidgy.common.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * Vertical dialog frame with a title row above its children; the default title comes from
 * android:title in the layout.
 */
public class DialogView extends LinearLayout {

    private final TextView mTitle;

    public DialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mTitle = new TextView(context);
        TextViewCompat.setTextAppearance(mTitle, androidx.appcompat.R.style.TextAppearance_AppCompat_Title);
        // Reads only android:title from the layout attributes; when it is absent, getText returns
        // null and the title starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        mTitle.setText(a.getText(0));
        // A TypedArray must be recycled once read.
        a.recycle();
        addView(mTitle);
    }

    /**
     * Replaces the title set in the layout at runtime.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
