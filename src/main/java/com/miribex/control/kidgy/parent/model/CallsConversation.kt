/*
 * Holds a per-account summary of a call conversation in the conversations table: total and new
 * call counts, a viewed flag and the last call time, each read from its Gson JSON key.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "conversations", indices = [Index(value = ["account_ref", "conversation_id"], unique = true)])
data class CallsConversation(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,

    @ColumnInfo(name = "account_ref") var accountRef: String,

    @Expose @SerializedName("conversationId")
    @ColumnInfo(name = "conversation_id") val conversationId: String,

    @Expose @SerializedName("contactId")
    @ColumnInfo(name = "contact_id") val contactId: String? = null,

    @Expose @SerializedName("number")
    var number: String? = null,

    @Expose @SerializedName("callsCount")
    @ColumnInfo(name = "calls_count") val callsCount: Int,

    @Expose @SerializedName("newCallsCount")
    @ColumnInfo(name = "new_calls_count") val newCallsCount: Int,

    @Expose @SerializedName("viewed")
    val viewed: Boolean = false,

    @Expose @SerializedName("lastCallTimestamp")
    @ColumnInfo(name = "last_call_timestamp") val lastCallTimestamp: Long,

    var loaded: Boolean = false
)
