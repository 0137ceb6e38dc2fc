/*
 * GeoFenceEvent stores one event of a geofence zone, read from JSON where "id" becomes eventId and
 * "time" becomes timestamp. accountRef and zoneId have no @Expose, so the device sets them to tie
 * the event to its account and to a GeoFenceZone with the same zone_id.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.parent.enums.GeoFenceEventDirection

/**
 * Event ids are unique only per account and zone, so the same eventId under two zones is kept as
 * two rows.
 */
@Entity(tableName = "geo_fence_events", indices = [Index(value = ["account_ref", "zone_id", "event_id"], unique = true)])
data class GeoFenceEvent(
        @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
        @ColumnInfo(name = "account_ref") var accountRef: String,
        @ColumnInfo(name = "zone_id") var zoneId: String,
        @Expose @SerializedName("id") @ColumnInfo(name = "event_id") val eventId: String,
        @Expose @SerializedName("direction") val direction: GeoFenceEventDirection,
        @Expose @SerializedName("time") val timestamp: Long,
        @Expose @SerializedName("viewed") val viewed: Boolean = false
)
