package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CallsConversation(
    var id: Long? = null,

    var accountRef: String,

    @Expose @SerializedName("conversationId")
    val conversationId: String,

    @Expose @SerializedName("contactId")
    val contactId: String? = null,

    @Expose @SerializedName("number")
    var number: String? = null,

    @Expose @SerializedName("callsCount")
    val callsCount: Int,

    @Expose @SerializedName("newCallsCount")
    val newCallsCount: Int,

    @Expose @SerializedName("viewed")
    val viewed: Boolean = false,

    @Expose @SerializedName("lastCallTimestamp")
    val lastCallTimestamp: Long,

    var loaded: Boolean = false
)
