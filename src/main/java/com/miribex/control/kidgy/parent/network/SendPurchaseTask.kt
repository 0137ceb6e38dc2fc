/*
 * Reports a completed store purchase and remembers that it was reported. executeTask stores the
 * purchase's original JSON and signature in Data and tags the work by the purchase's first SKU.
 * performRequest rebuilds the Purchase from those two strings and sends it in a PaymentRequest.
 * Only on success does it record that SKU in ParentPrefs through setPurchaseNotified, which
 * isPurchaseNotified later reads for the same SKU.
 */
package com.miribex.control.kidgy.parent.network

import androidx.work.Data
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.PaymentRequest
import com.miribex.control.kidgy.parent.preference.ParentPrefs
import java.util.Locale
import javax.inject.Inject

/**
 * Reports a store purchase to the server; once it is accepted the purchased SKU is marked as
 * notified, so it is not sent again.
 */
class SendPurchaseTask : NetworkRequestTask() {

    @Inject internal lateinit var api: ParentApiService
    @Inject internal lateinit var prefs: ParentPrefs

    override fun performRequest(params: Data) {
        KidgyApp.getParentComponent().inject(this)

        // Data holds only strings and primitives, so the purchase travels as its store JSON and
        // signature and is rebuilt here.
        val purchase = Purchase(params.getString(PURCHASE_JSON_KEY)!!, params.getString(SIGNATURE_KEY)!!)

        api.sendPurchase(PaymentRequest(purchase)).subscribe({
            // Only the first SKU is recorded, under the key purchase_notified_ followed by that
            // SKU.
            prefs.setPurchaseNotified(purchase.skus[0])
        }, object : ParentDefaultApiExceptionsHandler(Logger.IAP) {

            override fun onError(error: ApiError): Boolean {
                Logger.IAP.d("Fail to send purchase! Error: $error")
                onFailed(!super.onError(error))
                return true
            }
        })
    }

    companion object {

        private const val TASK_TAG_FORMAT = "com.miribex.control.kidgy.parent.network.SEND_PURCHASE:%s"
        private const val PURCHASE_JSON_KEY = "purchase_json"
        private const val SIGNATURE_KEY = "signature"

        /**
         * The SKU details are not sent; the server reads the product from the purchase itself.
         */
        @JvmStatic
        fun executeTask(purchase: Purchase, skuDetails: SkuDetails?,
                        callback: RequestsHelper.OnInternetUnavailableCallback?) {
            val data = Data.Builder()
                    .putString(PURCHASE_JSON_KEY, purchase.originalJson)
                    .putString(SIGNATURE_KEY, purchase.signature)
                    .build()

            // The tag is per SKU, so a purchase of sku monthly gives a tag ending
            // SEND_PURCHASE:monthly.
            val tag = String.format(Locale.US, TASK_TAG_FORMAT, purchase.skus[0])

            // The caller's callback is handed to RequestsHelper unchanged.
            RequestsHelper.performRequest(SendPurchaseTask::class.java, tag, true, data, callback)
        }
    }
}
