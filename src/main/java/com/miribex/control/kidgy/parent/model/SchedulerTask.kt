/*
 * Describes one scheduled task for an account, stored by Room in scheduler_tasks and exchanged as
 * JSON through Gson. The JSON key "id" fills taskId, which is stored as task_id, while the Room
 * primary key is the separate local _id. The unique index on account_ref plus task_id allows one
 * row per task per account.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.TaskType
import com.miribex.control.kidgy.common.enums.WeekDay

@Entity(tableName = "scheduler_tasks", indices = [Index(value = ["account_ref", "task_id"], unique = true)])
data class SchedulerTask(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    @ColumnInfo(name = "account_ref") var accountRef: String,
    @field:Expose
    @field:SerializedName(value = "id")
    @ColumnInfo(name = "task_id") val taskId: String,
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
    @ColumnInfo(name = "start_time") val startTime: Long = 0L,
    @field:Expose
    @field:SerializedName(value = "days")
    val days: HashSet<WeekDay>? = null,
    @field:Expose
    @field:SerializedName(value = "timeOfTheDay")
    @ColumnInfo(name = "time_of_the_day") val timeOfTheDay: Long = 0,
    @field:Expose
    @field:SerializedName(value = "canceled")
    val canceled: Boolean = false,
    @field:Expose
    @field:SerializedName(value = "cancelTime")
    @ColumnInfo(name = "cancel_time") val cancelTime: Long = 0L,
)
