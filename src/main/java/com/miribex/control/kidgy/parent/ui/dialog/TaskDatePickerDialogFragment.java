/*
 * Lets the user pick a day for a task and hands the updated Calendar back to the host activity.
 * show stores the caller's Calendar in the arguments, and onCreate reads it into mCalendar before
 * onCreateDialog seeds the picker from it. onDateSet writes the chosen day into that same Calendar
 * and passes it to the activity, which must implement OnDateTimeSelectedListener.
 */
package com.miribex.control.kidgy.parent.ui.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.util.DateUtils;

import java.util.Calendar;

import kotlin.Unit;

public class TaskDatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String CALENDAR_EXTRA = "calendar";
    private static final String TAG = "task_date_dialog";

    private Calendar mCalendar;

    public static void show(ForegroundActionActivity activity, Calendar calendar) {
        activity.performInForeground(() -> {
            TaskDatePickerDialogFragment dateFragment = new TaskDatePickerDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(CALENDAR_EXTRA, calendar);
            dateFragment.setArguments(bundle);
            dateFragment.show(activity.getSupportFragmentManager(), TAG);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // This must run before onCreateDialog, which reads year, month and day from this field.
        mCalendar = (Calendar) bundle.getSerializable(CALENDAR_EXTRA);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.AppTheme_DateDickerDialog,
                this,
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        // The lower bound comes from DateUtils applied to the current time, so days before that
        // bound cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(DateUtils.getDayStartTimestampMillis(System.currentTimeMillis()));
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Only year, month and day change, so the hour and minute already in the Calendar survive.
        // DatePicker months are zero-based like Calendar.MONTH, so a pick in March arrives as 2
        // and is stored unchanged.
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        // The cast throws ClassCastException if the host does not implement the listener. A null
        // activity means the fragment is detached, and the result is dropped.
        OnDateTimeSelectedListener activity = (OnDateTimeSelectedListener) getActivity();
        if (activity != null) {
            activity.onDateTimeSelected(mCalendar);
        }
    }

}
