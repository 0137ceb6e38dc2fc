package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.MessageState
import com.miribex.control.kidgy.common.enums.MessageType

/**
 * id and accountRef lack Expose, so they stay out of JSON when exposed-only serialization is on.
 * chatId groups messages and messageId identifies one within it.
 */
data class Sms(
    var id: Long? = null,
    @field:Expose
    @field:SerializedName(value = "chatId")
    val chatId: String,
    @field:Expose
    @field:SerializedName(value = "messageId")
    val messageId: String,
    var accountRef: String,
    @field:Expose
    @field:SerializedName(value = "type")
    val type: MessageType,
    @field:Expose
    @field:SerializedName(value = "state")
    val state: MessageState,
    @field:Expose
    @field:SerializedName(value = "timestamp")
    val timestamp: Long,
    @field:Expose
    @field:SerializedName(value = "text")
    val text: String,
)
