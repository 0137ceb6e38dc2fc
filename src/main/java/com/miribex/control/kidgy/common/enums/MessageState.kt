/*
 * States a message can be in, each with a stable id and a Gson name.
 */
package com.miribex.control.kidgy.common.enums

import com.google.gson.annotations.SerializedName

enum class MessageState(override val stableId: Int) : IdEnum {
    @SerializedName("incoming")
    INCOMING(0),

    @SerializedName("outgoing")
    OUTGOING(1),

    @SerializedName("send_error")
    SEND_ERROR(2),

    @SerializedName("draft")
    DRAFT(3),

    @SerializedName("unknown")
    UNKNOWN(-1);

    /**
     * Repeats each stableId as a compile-time constant, so the two lists must be changed together.
     */
    object Constants {
        const val INCOMING_ID = 0
        const val OUTGOING_ID = 1
        const val SEND_ERROR_ID = 2
        const val DRAFT_ID = 3
        const val UNKNOWN_ID: Int = -1
    }
}
