/*
 * TextWatcher that does all its work in afterTextChanged, measuring the text with leading and
 * trailing whitespace removed.
 */
package com.miribex.control.kidgy.common.ui.custom;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports the trimmed text length after every change, and whether the field is empty whenever
 * that flips (the first change always reports it).
 */
public abstract class EmptyFieldListener implements TextWatcher {

    private Boolean mEmpty;

    public abstract void onEmptyStateChanged(boolean isEmpty);

    public void onContentChanged(int trimmedTextLength) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a field holding only spaces counts as empty, with length 0.
        int length = s.toString().trim().length();
        onContentChanged(length);
        boolean empty = length == 0;
        // Compared with the last reported state: typing "a" then "b" reports non-empty once, not
        // twice.
        if (mEmpty == null || mEmpty != empty) {
            mEmpty = empty;
            onEmptyStateChanged(empty);
        }
    }
}
