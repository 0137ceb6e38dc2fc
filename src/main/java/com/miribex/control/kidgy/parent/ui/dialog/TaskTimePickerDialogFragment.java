/*
 * Lets the user pick an hour and minute for a task and hands the updated Calendar back to the host
 * activity. The Calendar goes through the fragment arguments into mCalendar in onCreate and seeds
 * the picker in onCreateDialog. onTimeSet then updates it and passes it to the activity, which
 * must implement OnDateTimeSelectedListener.
 */
package com.miribex.control.kidgy.parent.ui.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;

import java.util.Calendar;

import kotlin.Unit;

public class TaskTimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private static final String CALENDAR_EXTRA = "calendar";
    private static final String TAG = "task_time_dialog";

    private Calendar mCalendar;

    public static void show(ForegroundActionActivity activity, Calendar calendar) {
        activity.performInForeground(() -> {
            TaskTimePickerDialogFragment timeFragment = new TaskTimePickerDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(CALENDAR_EXTRA, calendar);
            timeFragment.setArguments(bundle);
            timeFragment.show(activity.getSupportFragmentManager(), TAG);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mCalendar = (Calendar) bundle.getSerializable(CALENDAR_EXTRA);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The clock style follows the device's 24-hour setting, while HOUR_OF_DAY stays 0 to 23 in
        // both modes.
        return new TimePickerDialog(getContext(),
                R.style.AppTheme_DateDickerDialog,
                this,
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getContext()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Date fields are left untouched: a Calendar set to some day at 09:00 and picked as 14:30
        // keeps its day and changes only the time. Seconds are not reset.
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        OnDateTimeSelectedListener activity = (OnDateTimeSelectedListener) getActivity();
        if (activity != null) {
            activity.onDateTimeSelected(mCalendar);
        }
    }

}
