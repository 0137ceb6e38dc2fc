/*
 * Wraps a ChildSchedulerAction together with task details that a Room query returns beside it,
 * giving null-safe getters for display. @Embedded maps the action's columns flatly into the same
 * result row.
 */
package com.miribex.control.kidgy.child.model

import androidx.room.Embedded
import com.miribex.control.kidgy.common.enums.TaskStatus
import com.miribex.control.kidgy.common.enums.TaskType
import com.miribex.control.kidgy.common.enums.WeekDay

import java.util.HashSet

class ChildSchedulerActionItem(
    @Embedded val action: ChildSchedulerAction,
    private val title: String?,
    private val description: String?,
    val duration: Long = 0,
    val type: TaskType?,
    private val days: HashSet<WeekDay>?,
    val timeOfTheDay: Long = 0
) {
    /**
     * Reads and writes through to the embedded action, so a change here also changes that action
     * object.
     */
    var status: TaskStatus
        get() = action.status
        set(status) {
            action.status = status
        }

    val startTime: Long
        get() = action.startTime

    fun getTitle(): String {
        return title.orEmpty()
    }

    fun getDescription(): String {
        return description.orEmpty()
    }

    fun isRegular(): Boolean {
        return type != null && TaskType.REGULAR == type
    }

    /**
     * When days is null it returns a fresh empty set each call, so changes to that set are not
     * kept.
     */
    fun getDays(): HashSet<WeekDay> {
        return days ?: HashSet()
    }
}
