package com.miribex.control.kidgy.child.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "child_blocked_apps", indices = [Index(value = ["package_name"], unique = true)])
data class ChildBlockedApp(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") override var id: Long? = null,
    @ColumnInfo(name = "package_name") val packageName: String
) : ChildItem
