/*
 * Holds a profile's subscription state as Gson reads or writes it, each field tied to a fixed JSON
 * key. Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProfileSubscription(
    @field:Expose
        @field:SerializedName(value = "subscriptionId")
        var subscriptionId: String? = null,
    @field:Expose
        @field:SerializedName(value = "active")
        var isActive: Boolean = false,
    @field:Expose
        @field:SerializedName(value = "autoRenewing")
        var isAutoRenewable: Boolean = false,
    @field:Expose
        @field:SerializedName(value = "expiryTime")
        var expiryTime: Long = 0,
    @field:Expose
        @field:SerializedName(value = "clearDataTime")
        var clearDataTime: Long = 0,
) {
    /**
     * Only the active flag decides the result, and expiryTime is never read. For example,
     * active=true with an expiryTime already past still returns false.
     */
    fun isExpired(): Boolean {
        return !isActive
    }
}
