/*
 * Shared base for the schedule lists. Subclasses pick the adapter, the item and loading LiveData,
 * and what a bottom refresh does. This class creates the adapter in onCreate, fetches the
 * account's ScheduleViewModel from the activity in onViewCreated, and feeds its updates into the
 * adapter and refresh indicator. Deletions from a row come back through deleteItem.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.miribex.control.kidgy.common.enums.TaskType;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.sensors.BaseDoubleSideRefreshSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.adapters.ScheduleTaskListAdapter;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.model.ScheduleViewModel;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.model.TaskActionItem;

import java.util.List;

public abstract class ScheduleTaskListFragment extends BaseDoubleSideRefreshSensorInfoFragment {

    protected ScheduleTaskListAdapter mAdapter;
    protected ScheduleViewModel mViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = createAdapter();
        // The adapter exists before the view, so the delete listener is set once per fragment, not
        // once per view.
        mAdapter.setTaskDeleteListener(this::deleteItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = ViewModelProviders.of(getActivity()).get(getAccountRef(), ScheduleViewModel.class);
        // getLoadingData and getData read mViewModel, so they must follow its assignment.
        // Bound to the view, so a new view does not add observers beside the old ones.
        getLoadingData().observe(getViewLifecycleOwner(), this::setRefreshing);
        getData().observe(getViewLifecycleOwner(), list -> mAdapter.setItems(list));
    }

    /**
     * One-time tasks are deleted at once by task id; any other type opens RegularTaskDeleteDialog
     * so the user picks between the single action and the whole task. Uses mViewModel, which is
     * set in onViewCreated.
     */
    void deleteItem(TaskActionItem actionItem) {
        if (actionItem.task.getType() == TaskType.ONE_TIME) {
            mViewModel.deleteTask(actionItem.task.getTaskId());
        } else {
            RegularTaskDeleteDialog.show(getActivity(), getAccountRef(), actionItem.task.getTaskId(), actionItem.action.getActionId());
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void setupRecycler(RecyclerView recycler) {
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new WrapperLinearLayoutManager(getContext()));
    }

    @Override
    protected SwipyRefreshLayoutDirection getRefreshDirection() {
        // Refresh is offered only from the bottom edge, where subclasses load more items.
        return SwipyRefreshLayoutDirection.BOTTOM;
    }

    @Override
    protected abstract void refresh();

    protected abstract ScheduleTaskListAdapter createAdapter();

    protected abstract LiveData<List<TaskActionItem>> getData();

    protected abstract LiveData<Boolean> getLoadingData();
}
