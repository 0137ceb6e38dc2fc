package com.miribex.control.kidgy.child.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.TaskStatus

/**
 * Keys here are camelCase, unlike the snake_case keys in ChildPhoneInfo. id is local only and is
 * not exposed.
 */
data class ChildSchedulerAction(
    var id: Long?,
    @SerializedName("actionId")
    @Expose
    val actionId: String,
    @SerializedName("taskId")
    @Expose
    val taskId: String,
    @SerializedName("status")
    @Expose
    var status: TaskStatus,
    @SerializedName("startTime")
    @Expose
    val startTime: Long = 0,
    @SerializedName("statusTime")
    @Expose
    val statusTime: Long = 0,
)
