package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.TaskType
import com.miribex.control.kidgy.common.enums.WeekDay

/**
 * The JSON "id" key fills taskId, while the local id stays separate. days may be null when absent,
 * and cancelTime matters only when canceled is true.
 */
data class SchedulerTask(
    var id: Long? = null,
    var accountRef: String,
    @field:Expose
    @field:SerializedName(value = "id")
    val taskId: String,
    @field:Expose
    @field:SerializedName(value = "title")
    val title: String,
    @field:Expose
    @field:SerializedName(value = "description")
    val description: String? = null,
    @field:Expose
    @field:SerializedName(value = "duration")
    val duration: Int = 0,
    @field:Expose
    @field:SerializedName(value = "type")
    val type: TaskType,
    @field:Expose
    @field:SerializedName(value = "startTime")
    val startTime: Long = 0L,
    @field:Expose
    @field:SerializedName(value = "days")
    val days: HashSet<WeekDay>? = null,
    @field:Expose
    @field:SerializedName(value = "timeOfTheDay")
    val timeOfTheDay: Long = 0,
    @field:Expose
    @field:SerializedName(value = "canceled")
    val canceled: Boolean = false,
    @field:Expose
    @field:SerializedName(value = "cancelTime")
    val cancelTime: Long = 0L,
)
