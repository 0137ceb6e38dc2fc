/*
 * Holds the account profile read from JSON and answers subscription and social-link queries
 * through the nested subscription and a lazily created set of linked socials; a missing
 * subscription or set yields false, null or zero rather than an error.
 */
package com.miribex.control.kidgy.parent.model

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.parent.api.request.Social

data class Profile (
    @Expose @SerializedName("superAccountRef") val superAccountRef : String? = null,
    @Expose @SerializedName("picture") var pictureUrl : String? = null,
    @Expose @SerializedName("firstName") var firstName : String? = null,
    @Expose @SerializedName("secondName") var secondName : String? = null,
    @Expose @SerializedName("email") var email : String? = null,
    @Expose @SerializedName("subscription") var subscription: ProfileSubscription? = null,
    @Expose @SerializedName("phone") var phone : String? = null,
    @Expose @SerializedName("linkedSocial") private var linkedSocial: MutableSet<Social>? = null,
) {
    val subscriptionId: String? get() = subscription?.subscriptionId

    /**
     * With no subscription this reports false, so a profile lacking one is never treated as
     * expired.
     */
    fun isSubscriptionExpired(): Boolean = subscription?.isExpired() ?: false

    /**
     * Falls back to 0 when no subscription is present.
     */
    val clearDataTime: Long get() = subscription?.clearDataTime ?: 0L

    fun linkedTo(social: Social):Boolean = linkedSocial?.contains(social) ?: false

    /**
     * The set is created on first add, so a profile parsed without linkedSocial still accepts
     * links; adding a social already present leaves the set unchanged.
     */
    fun addSocial(social: Social) {
        if (linkedSocial == null) {
            linkedSocial = HashSet()
        }
        linkedSocial?.add(social)
    }

    /**
     * True only for a subscription with a non-empty id and isActive set, for example an empty
     * subscriptionId gives false; the earlier null check guards the !!.
     */
    fun hasActiveSubscription(): Boolean {
        return  subscription != null &&
                !TextUtils.isEmpty(subscription?.subscriptionId) &&
                subscription!!.isActive
    }

}
