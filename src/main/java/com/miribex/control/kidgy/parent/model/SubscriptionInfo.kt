/*
 * Subscription details mapped by Gson, whose equality and hash depend on subId alone. Instances
 * that differ in devicesCount, period or trial status still compare equal and collapse into one
 * entry in sets or map keys.
 */
package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.SerializedName

data class SubscriptionInfo(
    @SerializedName("devicesCount")
    val devicesCount: Int,
    @SerializedName("period")
    val subPeriod: SubscriptionPeriod,
    @SerializedName("trial")
    val isTrial: Boolean = false,
    @SerializedName("subId")
    val subId: String
) {

    // Subscriptions are identified by subId alone
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and objects of other classes before the cast below.
        if (javaClass != other?.javaClass) return false
        other as SubscriptionInfo
        return subId == other.subId
    }

    override fun hashCode(): Int {
        return subId.hashCode()
    }
}
