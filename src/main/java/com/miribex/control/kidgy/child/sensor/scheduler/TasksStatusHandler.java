package com.miribex.control.kidgy.child.sensor.scheduler;

import android.content.Intent;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.child.model.ChildSchedulerActionItem;
import com.miribex.control.kidgy.child.model.dao.ChildSchedulerDao;
import com.miribex.control.kidgy.common.di.CommonComponent;
import com.miribex.control.kidgy.common.enums.TaskStatus;
import com.miribex.control.kidgy.common.logger.Logger;

/**
 * Applies changes of the child's scheduled tasks to the DB on the background handler, then tells
 * the tasks list through a local broadcast.
 */
public class TasksStatusHandler {

    public static final String ACTION_TASKS_CHANGED = "com.miribex.control.kidgy.child.sensor.scheduler.TASKS_CHANGED";

    /**
     * Marks the queued changes, so cancelAll drops only these from the shared background handler.
     */
    private static final Object TOKEN = new Object();

    private TasksStatusHandler() {
    }

    /**
     * The item's action is updated at once, so the shown row and the stored row agree.
     */
    public static void setTaskStatus(ChildSchedulerActionItem item, TaskStatus status) {
        Logger.SCHEDULER.d("Set status " + status + " for action " + item.getAction().getActionId());
        item.setStatus(status);
        post(dao -> dao.updateAction(item.getAction()));
    }

    public static void removeTask(String taskId) {
        post(dao -> dao.deleteTask(taskId));
    }

    public static void removeAction(String actionId) {
        post(dao -> dao.deleteAction(actionId));
    }

    /**
     * Drops the changes not applied yet, so nothing writes to the DB while it is wiped.
     */
    public static void cancelAll() {
        KidgyApp.getCommonComponent().getBackgroundHandler().removeCallbacksAndMessages(TOKEN);
    }

    private static void post(DaoAction action) {
        final CommonComponent component = KidgyApp.getCommonComponent();
        component.getBackgroundHandler().postAtTime(() -> {
            action.apply(component.getMainDatabase().getChildSchedulerDao());
            LocalBroadcastManager.getInstance(component.getContext()).sendBroadcast(new Intent(ACTION_TASKS_CHANGED));
        }, TOKEN, SystemClock.uptimeMillis());
    }

    private interface DaoAction {
        void apply(ChildSchedulerDao dao);
    }
}
