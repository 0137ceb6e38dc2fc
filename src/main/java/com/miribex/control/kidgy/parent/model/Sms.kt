/*
 * Holds one chat message for an account, persisted by Room in the messages table and mapped to
 * JSON through Gson. Rows are unique per account_ref, chat_id and message_id together. The same
 * messageId may therefore repeat across different chats or accounts.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.MessageState
import com.miribex.control.kidgy.common.enums.MessageType

@Entity(tableName = "messages", indices = [Index(value = ["account_ref", "chat_id", "message_id"], unique = true)])
data class Sms(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    @field:Expose
    @field:SerializedName(value = "chatId")
    @ColumnInfo(name = "chat_id") val chatId: String,
    @field:Expose
    @field:SerializedName(value = "messageId")
    @ColumnInfo(name = "message_id") val messageId: String,
    @ColumnInfo(name = "account_ref") var accountRef: String,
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
