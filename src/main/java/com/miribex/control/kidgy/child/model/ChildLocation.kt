package com.miribex.control.kidgy.child.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.miribex.control.kidgy.child.enums.LocationType

@Entity(tableName = "child_locations")
data class ChildLocation(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") override var id: Long? = null,
    override var timestamp: Long,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val type: LocationType
) : TimeItem()
