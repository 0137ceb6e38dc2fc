package com.miribex.control.kidgy.child.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "child_apps", indices = [Index(value = ["package_name"], unique = true)])
data class ChildApp(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") override var id: Long? = null,
    val name: String? = null,
    @ColumnInfo(name = "package_name") val packageName: String,
    val version: String? = null,
    val deleted: Boolean? = null,
    val system: Boolean? = null
) : ChildItem
