// Stand-in for the Qonversion SDK's Inapp (the SDK is not served): the in-app purchase record that
// the project's InappJsonAdapter reads and writes, with just the properties that adapter uses.
package com.qonversion.android.sdk.dto.purchase

data class Inapp(
    val detailsToken: String,
    val title: String,
    val description: String,
    val productId: String,
    val type: String,
    val originalPriceAmountMicros: Long,
    val originalPrice: String,
    val price: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    val subscriptionPeriod: String,
    val freeTrialPeriod: String,
    val introductoryPriceAmountMicros: Long,
    val introductoryPricePeriod: String,
    val introductoryPrice: String,
    val introductoryPriceCycles: String,
    val orderId: String,
    val packageName: String,
    val purchaseTime: Long,
    val purchaseState: Int,
    val purchaseToken: String,
    val acknowledged: Boolean,
    val autoRenewing: Boolean
)
