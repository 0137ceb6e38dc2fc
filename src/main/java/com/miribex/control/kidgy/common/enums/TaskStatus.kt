/*
 * Tracks a task's lifecycle state with a stable id and a status icon. UNKNOWN has no Gson name and
 * an icon of -1.
 */
package com.miribex.control.kidgy.common.enums

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.R

/**
 * Defines status of the task.
 */
enum class TaskStatus(override val stableId: Int, val icon: Int) : IdEnum {

    @SerializedName("pending")
    PENDING(0, R.drawable.schedule_pending_icon),

    /**
     * DISCARDED and CANCELED share one icon.
     */
    @SerializedName("discarded")
    DISCARDED(1, R.drawable.schedule_cancel_icon),

    @SerializedName("inProgress")
    IN_PROGRESS(2, R.drawable.schedule_in_progress_icon),

    @SerializedName("success")
    SUCCESS(3, R.drawable.schedule_success_icon),

    @SerializedName("failed")
    FAILED(4, R.drawable.schedule_failed_icon),

    @SerializedName("canceled")
    CANCELED(5, R.drawable.schedule_cancel_icon),

    UNKNOWN(-1, -1);

    object Constants {
        const val PENDING_ID = 0
        const val DISCARDED_ID = 1
        const val IN_PROGRESS_ID = 2
        const val SUCCESS_ID = 3
        const val FAILED_ID = 4
        const val CANCELED_ID = 5
        const val UNKNOWN_ID = -1

        /**
         * The ids of isFinished() as an SQL list.
         */
        const val FINISHED_IDS = "($DISCARDED_ID, $SUCCESS_ID, $FAILED_ID, $CANCELED_ID)"
    }

    /**
     * Finished means discarded, success, failed or canceled. Constants.FINISHED_IDS spells out the
     * same ids as the SQL text "(1, 3, 4, 5)", so the two must be changed together.
     */
    fun isFinished() = this == SUCCESS || this == FAILED || this == DISCARDED || this == CANCELED
}
