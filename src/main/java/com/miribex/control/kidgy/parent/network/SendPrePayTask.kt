/*
 * Sends a pre-payment report carrying the store response code, the product, the purchase and two
 * optional identifiers. executeTask flattens the Purchase into its original JSON and signature and
 * stores them in Data with the other strings. performRequest reads them back, rebuilds the
 * Purchase and sends a single PrePayRequest. Nothing is stored on success; failures are logged
 * under the IAP logger and passed to onFailed.
 */
package com.miribex.control.kidgy.parent.network

import androidx.work.Data
import com.android.billingclient.api.Purchase
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.PrePayRequest
import javax.inject.Inject

/**
 * Reports a purchase flow result to the server before the purchase itself is confirmed.
 */
class SendPrePayTask : NetworkRequestTask() {

    @Inject internal lateinit var api: ParentApiService

    override fun performRequest(params: Data) {
        KidgyApp.getParentComponent().inject(this)

        // The purchase is rebuilt from its store JSON and signature, which is all Data can carry.
        val request = PrePayRequest(
                params.getString(RESPONSE_CODE_KEY),
                params.getString(PRODUCT_KEY),
                Purchase(params.getString(PURCHASE_JSON_KEY)!!, params.getString(SIGNATURE_KEY)!!),
                params.getString(ADV_ID_KEY),
                params.getString(APPSFLYER_ID_KEY))

        // The response code, product and both ids come back as null when they were queued as null
        // and are sent that way; only the two purchase fields are required.
        api.prePay(request).subscribe({}, object : ParentDefaultApiExceptionsHandler(Logger.IAP) {

            override fun onError(error: ApiError): Boolean {
                Logger.IAP.d("Fail to send pre pay! Error: $error")
                onFailed(!super.onError(error))
                return true
            }
        })
    }

    companion object {

        /**
         * A single fixed tag is shared by every pre-pay report, whatever the purchase.
         */
        private const val TASK_TAG = "com.miribex.control.kidgy.parent.network.SEND_PRE_PAY"
        private const val RESPONSE_CODE_KEY = "response_code"
        private const val PRODUCT_KEY = "product"
        private const val PURCHASE_JSON_KEY = "purchase_json"
        private const val SIGNATURE_KEY = "signature"
        private const val ADV_ID_KEY = "adv_id"
        private const val APPSFLYER_ID_KEY = "appsflyer_id"

        @JvmStatic
        fun executeTask(responseCode: String?, product: String?, purchase: Purchase,
                        advId: String?, appsflyerId: String?) {
            val data = Data.Builder()
                    .putString(RESPONSE_CODE_KEY, responseCode)
                    .putString(PRODUCT_KEY, product)
                    .putString(PURCHASE_JSON_KEY, purchase.originalJson)
                    .putString(SIGNATURE_KEY, purchase.signature)
                    .putString(ADV_ID_KEY, advId)
                    .putString(APPSFLYER_ID_KEY, appsflyerId)
                    .build()

            // It passes false where the other tasks in this package pass true, and it passes no
            // connectivity callback.
            RequestsHelper.performRequest(SendPrePayTask::class.java, TASK_TAG, false, data, null)
        }
    }
}
