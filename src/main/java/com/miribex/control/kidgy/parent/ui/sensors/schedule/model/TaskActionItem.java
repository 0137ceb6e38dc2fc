/*
 * Holds a scheduler task and a scheduler action together in final fields, as one entry of the
 * history and pending lists.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule.model;

import com.miribex.control.kidgy.parent.model.SchedulerAction;
import com.miribex.control.kidgy.parent.model.SchedulerTask;

public class TaskActionItem {

    public final SchedulerTask task;

    public final SchedulerAction action;

    public TaskActionItem(SchedulerTask task, SchedulerAction action) {
        this.task = task;
        this.action = action;
    }
}
