/*
 * Gson model pairing a zone id with an event count, from the zoneId and count keys.
 */
package com.miribex.control.kidgy.parent.network.newdata

import com.google.gson.annotations.SerializedName

data class GeoFenceZoneEventsCount(
    @SerializedName("zoneId") val zoneId: String,
    @SerializedName("count") val count: Int
)
