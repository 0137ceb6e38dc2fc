package com.miribex.control.kidgy.child.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.miribex.control.kidgy.common.enums.CallType

@Entity(tableName = "child_calls")
data class ChildCall(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") override var id: Long? = null,
    override var timestamp: Long,
    val number: String,
    val type: CallType,
    val duration: Long
) : TimeItem()
