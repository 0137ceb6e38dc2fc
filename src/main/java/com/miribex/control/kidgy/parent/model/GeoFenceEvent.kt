package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.parent.enums.GeoFenceEventDirection

/**
 * The JSON "id" maps to eventId, while the unexposed id is a separate local key. zoneId and
 * accountRef are not in the payload and must be set after parsing.
 */
data class GeoFenceEvent(
        var id: Long? = null,
        var accountRef: String,
        var zoneId: String,
        @Expose @SerializedName("id") val eventId: String,
        @Expose @SerializedName("direction") val direction: GeoFenceEventDirection,
        @Expose @SerializedName("time") val timestamp: Long,
        @Expose @SerializedName("viewed") val viewed: Boolean = false
)
