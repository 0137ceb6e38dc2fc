package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.CallType

data class Call(
    var id: Long? = null,

    var accountRef: String,

    @Expose @SerializedName("callId")
    val callId: String,

    @Expose @SerializedName("conversationId")
    val conversationId: String,

    @Expose @SerializedName("timestamp")
    val timestamp: Long,

    @Expose @SerializedName("type")
    val type: CallType,

    @Expose @SerializedName("duration")
    val duration: Long? = null
)
