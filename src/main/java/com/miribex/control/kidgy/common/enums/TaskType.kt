/*
 * Marks tasks as one-time or regular. UNKNOWN has id 0, not -1 as elsewhere, and no Gson name.
 */
package com.miribex.control.kidgy.common.enums

import com.google.gson.annotations.SerializedName

enum class TaskType(override val stableId: Int) : IdEnum{
    UNKNOWN(0),

    @SerializedName("oneTime")
    ONE_TIME(1),

    @SerializedName("regular")
    REGULAR(2);

    object Constants {
        const val UNKNOWN_ID = 0
        const val ONE_TIME_ID = 1
        const val REGULAR_ID = 2
    }
}
