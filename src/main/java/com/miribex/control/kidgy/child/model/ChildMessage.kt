package com.miribex.control.kidgy.child.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.miribex.control.kidgy.common.enums.MessageState
import com.miribex.control.kidgy.common.enums.MessageType

@Entity(tableName = "child_messages")
data class ChildMessage(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") override var id: Long? = null,
    override var timestamp: Long,
    val type: MessageType,
    val state: MessageState,
    val addresses: ArrayList<String>? = null,
    val message: String
) : TimeItem()
