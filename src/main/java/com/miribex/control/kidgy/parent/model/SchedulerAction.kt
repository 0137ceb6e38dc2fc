package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.TaskStatus

/**
 * Only the annotated fields go through Gson with exclusion of unexposed fields enabled; id and
 * accountRef are local bookkeeping, and status comes from a TaskStatus name.
 */
data class SchedulerAction(
    var id: Long? = null,
    var accountRef: String,
    @field:Expose
    @field:SerializedName(value = "actionId")
    val actionId: String,
    @field:Expose
    @field:SerializedName(value = "taskId")
    val taskId: String,
    @field:Expose
    @field:SerializedName(value = "status")
    val status: TaskStatus,
    @field:Expose
    @field:SerializedName(value = "startTime")
    val startTime: Long = 0L,
    @field:Expose
    @field:SerializedName(value = "statusTime")
    val statusTime: Long = 0L,
)
