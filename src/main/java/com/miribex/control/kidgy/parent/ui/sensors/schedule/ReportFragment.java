/*
 * Shows the schedule history list for one account, reusing ScheduleTaskListFragment for setup and
 * wiring. It plugs in a ReportAdapter, the view model's history items and history loading flag,
 * and maps a refresh to loading more history.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.miribex.control.kidgy.parent.ui.sensors.schedule.adapters.ReportAdapter;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.adapters.ScheduleTaskListAdapter;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.model.TaskActionItem;

import java.util.List;

public class ReportFragment extends ScheduleTaskListFragment {

    public static ReportFragment create(String accountRef) {
        Bundle args = new Bundle();
        args.putString("account_ref", accountRef);
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ScheduleTaskListAdapter createAdapter() {
        return new ReportAdapter();
    }

    @Override
    protected LiveData<List<TaskActionItem>> getData() {
        return mViewModel.getHistoryLiveData();
    }

    @Override
    protected LiveData<Boolean> getLoadingData() {
        return mViewModel.getHistoryLoading();
    }

    /**
     * Triggered by the bottom pull set in the parent, it asks the view model for further history
     * items.
     */
    @Override
    protected void refresh() {
        mViewModel.getMoreHistoryItems();
    }
}
