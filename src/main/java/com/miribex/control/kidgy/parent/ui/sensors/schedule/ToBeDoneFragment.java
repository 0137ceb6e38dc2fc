/*
 * Shows the pending schedule items for one account on a layout with an add button. It reuses the
 * parent list setup, supplying a ToBeDoneAdapter and the pending items and loading flag, and it
 * loads more pending items on refresh. It also sets the empty-list texts, ties the add button to
 * list scrolling, and opens AddTaskActivity when the button is tapped.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.custom.FabHideBehavior;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.adapters.ScheduleTaskListAdapter;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.adapters.ToBeDoneAdapter;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.model.TaskActionItem;

import java.util.List;

public class ToBeDoneFragment extends ScheduleTaskListFragment {

    public static ToBeDoneFragment create(String accountRef) {
        Bundle args = new Bundle();
        args.putString("account_ref", accountRef);
        ToBeDoneFragment fragment = new ToBeDoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ScheduleTaskListAdapter createAdapter() {
        return new ToBeDoneAdapter();
    }

    @Override
    protected LiveData<List<TaskActionItem>> getData() {
        return mViewModel.getPendingLiveData();
    }

    @Override
    protected LiveData<Boolean> getLoadingData() {
        return mViewModel.getPendingLoading();
    }

    @Override
    protected void refresh() {
        mViewModel.getMorePendingItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the parent's layout; it has to contain the fab, which the binding requires, as
        // well as the views the parent binding looks up.
        return inflater.inflate(R.layout.addable_double_side_scroll_info_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super.onViewCreated, so the parent's view setup has run first.
        mEmptyPlaceholder.setTitle(R.string.scheduler_empty_title);
        mEmptyPlaceholder.setSummary(R.string.scheduler_empty_summary);
    }

    @Override
    protected void setupRecycler(RecyclerView recycler) {
        // The parent call keeps the fixed size and the linear layout manager.
        super.setupRecycler(recycler);
        // The fab is looked up in this fragment's view and hidden or shown as the list scrolls.
        recycler.addOnScrollListener(new FabHideBehavior(getView().findViewById(R.id.fab)));
    }

    @OnClick(R.id.fab)
    public void onFabClicked() {
        AddTaskActivity.launch(getActivity(), getAccountRef());
    }
}
