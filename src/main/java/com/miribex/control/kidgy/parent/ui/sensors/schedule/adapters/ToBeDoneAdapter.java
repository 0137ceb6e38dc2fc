package com.miribex.control.kidgy.parent.ui.sensors.schedule.adapters;

import com.miribex.control.kidgy.parent.ui.sensors.schedule.model.TaskActionItem;

/**
 * Pending occurrences; each can be deleted.
 */
public class ToBeDoneAdapter extends ScheduleTaskListAdapter {

    @Override
    protected boolean isDeletable(TaskActionItem item) {
        return true;
    }
}
