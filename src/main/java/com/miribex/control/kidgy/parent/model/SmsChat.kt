/*
 * Room entity for one SMS chat in the "chats" table, also mapped by Gson. Gson reads and writes
 * the @Expose fields when built to honor that annotation. id, accountRef and loaded carry no
 * @Expose, so they exist only on the database side.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The unique index makes each chat_id unique per account_ref, so the same chat can appear under
 * different accounts. Inserting a second row with the same pair hits this constraint.
 */
@Entity(tableName = "chats", indices = [Index(value = ["account_ref", "chat_id"], unique = true)])
data class SmsChat (
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    @Expose
    @SerializedName("chatId")
    @ColumnInfo(name = "chat_id") val chatId: String,
    @ColumnInfo(name = "account_ref") var accountRef: String,
    @Expose
    @SerializedName("number")
    val number: String,
    @Expose
    @SerializedName("viewed")
    val viewed: Boolean = false,
    @Expose
    @SerializedName("contactId")
    @ColumnInfo(name = "contact_id") val contactId: String? = null,
    @Expose
    @SerializedName("messagesCount")
    @ColumnInfo(name = "messages_count") val messagesCount: Int = 0,
    @Expose
    @SerializedName("lastMessageText")
    @ColumnInfo(name = "last_message_text") val lastMessageText: String,
    @Expose
    @SerializedName("lastMessageTime")
    @ColumnInfo(name = "last_message_time") val lastMessageTime: Long,
    var loaded: Boolean = false
)
