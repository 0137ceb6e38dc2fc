package com.miribex.control.kidgy.parent.ui.sensors.schedule.adapters;

import com.miribex.control.kidgy.parent.ui.sensors.schedule.model.TaskActionItem;

/**
 * Finished occurrences with their status; history is not deleted.
 */
public class ReportAdapter extends ScheduleTaskListAdapter {

    @Override
    protected boolean isDeletable(TaskActionItem item) {
        return false;
    }
}
