package com.miribex.control.kidgy.child.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "child_blocked_phone_numbers", indices = [Index(value = ["number"], unique = true)])
data class ChildBlockedPhoneNumber(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") override var id: Long? = null,
    @Expose @SerializedName("number") val number: String
) : ChildItem
