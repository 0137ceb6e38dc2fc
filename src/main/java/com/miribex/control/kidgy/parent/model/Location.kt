package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Location(
    var id: Long? = null,
    var accountRef: String,

    @SerializedName("locationId") @Expose val locationId: String,
    @SerializedName("panicRef") @Expose var panicRef: String? = null,
    @SerializedName("timestamp") @Expose val timestamp: Long,
    @SerializedName("latitude") @Expose val latitude: Double,
    @SerializedName("longitude") @Expose val longitude: Double,
    @SerializedName("accuracy") @Expose val accuracy: Float,
    var address : String? = null,
)
