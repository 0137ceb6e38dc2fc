package com.miribex.control.kidgy.child.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "child_blocked_apps", indices = [Index(value = ["package_name"], unique = true)])
data class ChildBlockedApp(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") override var id: Long? = null,
    @Expose @SerializedName("packageName") @ColumnInfo(name = "package_name") val packageName: String
) : ChildItem
