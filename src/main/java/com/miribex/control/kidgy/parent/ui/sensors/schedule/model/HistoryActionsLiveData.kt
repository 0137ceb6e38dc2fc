/*
 * Fills the base task-actions live data with history: the DAO's history query loads the actions,
 * they are sorted by start time, and each request gets the time anchor as its end time.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule.model

import com.miribex.control.kidgy.parent.api.request.SchedulerTasksActionsRequest
import com.miribex.control.kidgy.parent.model.SchedulerAction

class HistoryActionsLiveData(
        accountRef: String,
        listener: TasksActionsDataListener
) : BaseTaskActionsLiveData(accountRef,listener) {

    // newest actions first
    override val comparator: Comparator<TaskActionItem> by lazy {
        Comparator<TaskActionItem> { o1, o2 ->
            when {
                // This reverses the usual order: start 5 against 9 returns 1, so 9 sorts ahead.
                o1.action.startTime < o2.action.startTime -> 1
                o1.action.startTime == o2.action.startTime -> 0
                else -> -1
            }
        }
    }

    override fun getTasksActions(limit: Int): List<SchedulerAction> = dao.getHistoryActions(accountRef, limit)

    /**
     * Setting an end time bounds the request to actions up to the anchor.
     */
    override fun setupRequestTime(request: SchedulerTasksActionsRequest, timeAnchor: Long): SchedulerTasksActionsRequest = request.setEndTime(timeAnchor)
}
