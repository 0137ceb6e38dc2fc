/*
 * Records one status change of a scheduler task, both as a Room row in scheduler_actions and as a
 * Gson JSON object. The unique index on account_ref plus action_id lets the same actionId appear
 * under different accounts but only once per account. A second insert of the same pair violates
 * that constraint.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.TaskStatus

@Entity(tableName = "scheduler_actions", indices = [Index(value = ["account_ref", "action_id"], unique = true)])
data class SchedulerAction(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    @ColumnInfo(name = "account_ref") var accountRef: String,
    @field:Expose
    @field:SerializedName(value = "actionId")
    @ColumnInfo(name = "action_id") val actionId: String,
    @field:Expose
    @field:SerializedName(value = "taskId")
    @ColumnInfo(name = "task_id") val taskId: String,
    @field:Expose
    @field:SerializedName(value = "status")
    val status: TaskStatus,
    @field:Expose
    @field:SerializedName(value = "startTime")
    @ColumnInfo(name = "start_time") val startTime: Long = 0L,
    @field:Expose
    @field:SerializedName(value = "statusTime")
    @ColumnInfo(name = "status_time") val statusTime: Long = 0L,
)
