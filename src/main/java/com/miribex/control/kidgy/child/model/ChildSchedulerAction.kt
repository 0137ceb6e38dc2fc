/*
 * Records one run of a scheduled task as a Room row in child_scheduler_actions, and Gson can also
 * send or receive it using camel-case keys. Each row ties an actionId to its task's taskId and
 * carries a mutable status with its time stamps.
 */
package com.miribex.control.kidgy.child.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.TaskStatus

/**
 * The unique index on task_id and action_id rejects a second row with the same pair, and the DAO's
 * conflict strategy decides whether that fails or replaces. A null id lets Room generate the key
 * on insert.
 */
@Entity(tableName = "child_scheduler_actions", indices = [Index(value = ["task_id", "action_id"], unique = true)])
data class ChildSchedulerAction(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long?,
    @SerializedName("actionId")
    @Expose
    @ColumnInfo(name = "action_id")
    val actionId: String,
    @SerializedName("taskId")
    @Expose
    @ColumnInfo(name = "task_id")
    val taskId: String,
    @SerializedName("status")
    @Expose
    var status: TaskStatus,
    @SerializedName("startTime")
    @Expose
    @ColumnInfo(name = "start_time")
    val startTime: Long = 0,
    @SerializedName("statusTime")
    @Expose
    @ColumnInfo(name = "status_time")
    val statusTime: Long = 0,
)
