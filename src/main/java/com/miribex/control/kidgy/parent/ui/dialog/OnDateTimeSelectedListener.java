/*
 * Single callback through which a picker hands the chosen date and time to its host as a Calendar.
 */
package com.miribex.control.kidgy.parent.ui.dialog;

import java.util.Calendar;

/**
 * Implemented by the activity hosting the task date and time pickers; receives the picked value.
 */
public interface OnDateTimeSelectedListener {

    void onDateTimeSelected(Calendar selected);
}
