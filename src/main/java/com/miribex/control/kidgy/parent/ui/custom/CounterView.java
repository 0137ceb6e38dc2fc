/*
 * Text badge driven by its row: setCounter writes the number and shows the view, and hide uses
 * GONE so the badge takes no space.
 */
package com.miribex.control.kidgy.parent.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small badge with a count of new items.
 */
public class CounterView extends AppCompatTextView {

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCounter(int count) {
        setText(String.valueOf(count));
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Takes a drawable resource id, unlike the platform setBackground, which takes a Drawable.
     */
    public void setBackground(@DrawableRes int backgroundRes) {
        setBackgroundResource(backgroundRes);
    }
}
