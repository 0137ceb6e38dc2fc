/*
 * Defines a scheduled task as a Room entity keyed by its string id, which Gson maps from the JSON
 * key id. Nullable timing fields let one-off and repeating tasks share the table, and days holds
 * the weekdays a repeating task uses.
 */
package com.miribex.control.kidgy.child.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.TaskType
import com.miribex.control.kidgy.common.enums.WeekDay

import java.util.HashSet

/**
 * task_id is both this primary key and a column in child_scheduler_actions, yet no foreign key is
 * declared, so Room does not enforce the link and a task row can be deleted while its actions
 * remain.
 */
@Entity(tableName = "child_scheduler_tasks")
data class ChildSchedulerTask(

    @SerializedName("id")
    @Expose
    @PrimaryKey
    @ColumnInfo(name = "task_id")
    val taskId: String,

    @SerializedName("title")
    @Expose
    val title: String,

    @SerializedName("description")
    @Expose
    val description: String,

    @SerializedName("type")
    @Expose
    val type: TaskType,

    @SerializedName("startTime")
    @Expose
    @ColumnInfo(name = "start_time")
    val startTime: Long?,

    @SerializedName("timeOfTheDay")
    @Expose
    @ColumnInfo(name = "time_of_the_day")
    val timeOfTheDay: Long?,

    @SerializedName("duration")
    @Expose
    val duration: Long?,

    @SerializedName("canceled")
    @Expose
    val canceled: Boolean = false,

    @SerializedName("cancelTime")
    @Expose
    @ColumnInfo(name = "cancel_time")
    val cancelTime: Long?,

    @SerializedName("days")
    @Expose
    val days: HashSet<WeekDay>? = null
)
