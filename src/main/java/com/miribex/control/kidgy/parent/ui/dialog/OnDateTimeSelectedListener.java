package com.miribex.control.kidgy.parent.ui.dialog;

import java.util.Calendar;

/**
 * Implemented by the host activity of the task date and time pickers.
 */
public interface OnDateTimeSelectedListener {

    void onDateTimeSelected(Calendar selected);
}
