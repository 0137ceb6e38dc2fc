/*
 * Gson model pairing a chat id with a message count, from the chatId and count keys.
 */
package com.miribex.control.kidgy.parent.network.newdata

import com.google.gson.annotations.SerializedName

data class SmsChatMessagesCount(
    @SerializedName("chatId") val chatId: String,
    @SerializedName("count") val count: Int
)
