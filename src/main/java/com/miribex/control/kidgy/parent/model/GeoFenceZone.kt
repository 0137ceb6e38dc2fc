/*
 * GeoFenceZone describes a zone as a centre point (lat/lon) plus a radius, together with how its
 * notifications are sent. It also holds summary data from the JSON: lastEventTime and eventsCount.
 * GeoFenceEvent rows point to a zone through the matching account_ref and zone_id values, but no
 * foreign key enforces that link. address has no @Expose, so when Gson is set to honour @Expose it
 * is never read from JSON and must be set locally, yet Room still stores it as a column.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.parent.enums.GeoFenceNotificationType
import com.miribex.control.kidgy.parent.enums.NotificationsDeliveryType

/**
 * At most one row may exist per account and zoneId. notificationsDeliveryTypes can be null, which
 * is kept separate from an empty set, so code reading it has to handle both cases.
 */
@Entity(tableName = "geo_fence_zones", indices = [Index(value = ["account_ref", "zone_id"], unique = true)])
data class GeoFenceZone(
        @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
        @ColumnInfo(name = "account_ref") var accountRef: String,
        @Expose @SerializedName("id") @ColumnInfo(name = "zone_id") val zoneId: String,
        @Expose @SerializedName("name") val name: String,
        @Expose @SerializedName("lat") val latitude: Double,
        @Expose @SerializedName("lon") val longitude: Double,
        @Expose @SerializedName("radius") val radius: Int,
        @Expose @SerializedName("lastEventTime") @ColumnInfo(name = "last_event_time") val lastEventTime: Long,
        @Expose @SerializedName("eventsCount") @ColumnInfo(name = "events_count") val eventsCount: Int,
        @Expose @SerializedName("viewed") val viewed: Boolean = false,
        @Expose @SerializedName("notification") @ColumnInfo(name = "notification_type") val notificationType: GeoFenceNotificationType,
        @Expose @SerializedName("notificationServices") @ColumnInfo(name = "notifications_delivery_types") val notificationsDeliveryTypes: HashSet<NotificationsDeliveryType>? = null,
        var address: String? = null
)
