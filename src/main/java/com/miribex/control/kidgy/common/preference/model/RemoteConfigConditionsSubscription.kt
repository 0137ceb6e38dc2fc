/*
 * Same layout as the boolean condition groups, except that every value (per condition, per country
 * and the default) is a SubscriptionInfo instead of a Boolean.
 */
package com.miribex.control.kidgy.common.preference.model

import com.miribex.control.kidgy.parent.model.SubscriptionInfo

data class RemoteConfigConditionsSubscription(
    val `data`: List<Data>,
    val default: SubscriptionInfo
){
    data class Data(
        val countries: List<Country>,
        val name: String,
        val value: SubscriptionInfo
    )

    data class Country(
        val name: String,
        val value: SubscriptionInfo
    )
}
