/*
 * Maps one call log entry, tied to an account and a conversation, to a Room row and to Gson JSON
 * keys.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.CallType

/**
 * Uniqueness covers account_ref, conversation_id and call_id together, so the same callId may
 * recur in another conversation. No foreign key is declared, so Room does not check that a
 * matching conversation row exists.
 */
@Entity(tableName = "calls", indices = [Index(value = ["account_ref", "conversation_id", "call_id"], unique = true)])
data class Call(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,

    @ColumnInfo(name = "account_ref") var accountRef: String,

    @Expose @SerializedName("callId")
    @ColumnInfo(name = "call_id") val callId: String,

    @Expose @SerializedName("conversationId")
    @ColumnInfo(name = "conversation_id") val conversationId: String,

    @Expose @SerializedName("timestamp")
    val timestamp: Long,

    @Expose @SerializedName("type")
    val type: CallType,

    @Expose @SerializedName("duration")
    val duration: Long? = null
)
