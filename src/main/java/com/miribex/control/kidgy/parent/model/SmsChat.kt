package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SmsChat (
    var id: Long? = null,
    @Expose
    @SerializedName("chatId")
    val chatId: String,
    var accountRef: String,
    @Expose
    @SerializedName("number")
    val number: String,
    @Expose
    @SerializedName("viewed")
    val viewed: Boolean = false,
    @Expose
    @SerializedName("contactId")
    val contactId: String? = null,
    @Expose
    @SerializedName("messagesCount")
    val messagesCount: Int = 0,
    @Expose
    @SerializedName("lastMessageText")
    val lastMessageText: String,
    @Expose
    @SerializedName("lastMessageTime")
    val lastMessageTime: Long,
    var loaded: Boolean = false
)
