package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.parent.enums.GeoFenceNotificationType
import com.miribex.control.kidgy.parent.enums.NotificationsDeliveryType

/**
 * The JSON "id" fills zoneId, not the local id. accountRef and address are unexposed, so they must
 * be filled locally after parsing. notificationsDeliveryTypes is null, not empty, when the payload
 * omits it.
 */
data class GeoFenceZone(
        var id: Long? = null,
        var accountRef: String,
        @Expose @SerializedName("id") val zoneId: String,
        @Expose @SerializedName("name") val name: String,
        @Expose @SerializedName("lat") val latitude: Double,
        @Expose @SerializedName("lon") val longitude: Double,
        @Expose @SerializedName("radius") val radius: Int,
        @Expose @SerializedName("lastEventTime") val lastEventTime: Long,
        @Expose @SerializedName("eventsCount") val eventsCount: Int,
        @Expose @SerializedName("viewed") val viewed: Boolean = false,
        @Expose @SerializedName("notification") val notificationType: GeoFenceNotificationType,
        @Expose @SerializedName("notificationServices") val notificationsDeliveryTypes: HashSet<NotificationsDeliveryType>? = null,
        var address: String? = null
)
