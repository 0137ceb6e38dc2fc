package com.miribex.control.kidgy.common.ui.onboarding

import android.content.Context

import com.android.billingclient.api.SkuDetails
import com.miribex.control.kidgy.parent.model.SubscriptionPeriod

/**
 * The store's ISO 8601 subscription period as text ("month", "3 months", ...); a period the app
 * has no text for is returned as it is.
 */
fun SkuDetails.getSubPeriodString(context: Context): String {
    val period = when (subscriptionPeriod) {
        "P1W" -> SubscriptionPeriod.WEEK
        "P1M" -> SubscriptionPeriod.MONTH_1
        "P3M" -> SubscriptionPeriod.MONTH_3
        "P6M" -> SubscriptionPeriod.MONTH_6
        "P1Y" -> SubscriptionPeriod.MONTH_12
        else -> return subscriptionPeriod
    }
    return context.getString(period.resId)
}
