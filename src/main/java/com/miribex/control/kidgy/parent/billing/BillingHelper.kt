/*
 * Wraps the Play Billing client for one activity, handling subscriptions and reporting every
 * outcome to an IabListener. The client connects as soon as the helper is built. Setup results are
 * posted to the main looper. Purchase results come back through onPurchasesUpdated. Queries and
 * purchase flows run in the activity's lifecycleScope on the IO dispatcher. SKU lookups first wait
 * until the client is ready, so a flow requested before setup finishes still starts once the
 * connection comes up.
 */
package com.miribex.control.kidgy.parent.billing

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.miribex.control.kidgy.common.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingHelper(
    private val activity: AppCompatActivity,
    private val listener: IabListener
) :
    BillingClientStateListener,
    PurchasesUpdatedListener {

    /**
     * Registers this helper as the purchase listener and starts the connection inside the
     * initializer, so billing callbacks can fire before the constructor returns.
     */
    private val billingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases()
        .build()

        .apply {
            startConnection(this@BillingHelper)
        }

    /**
     * Coroutines launched here are cancelled when the activity is destroyed, which also stops any
     * pending readiness polling.
     */
    private val scope: LifecycleCoroutineScope = activity.lifecycleScope

    /**
     * Called by the billing client once the connection setup has finished.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Logger.IAP.d("onBillingSetupFinished")
        // A setup that fails at once (no store) is reported inside startConnection, while the helper
        // is still being built: the listener hears it once its caller holds the helper.
        Handler(Looper.getMainLooper()).post { listener.onIabSetupFinished(billingResult) }
    }

    /**
     * A disconnect is only logged. Nothing reconnects here, so getSkuDetails keeps polling until
     * isReady turns true again.
     */
    override fun onBillingServiceDisconnected() {
        Logger.IAP.d("onBillingServiceDisconnected")
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Only the first purchase is forwarded. A null or empty list reaches the listener as a
        // null purchase.
        listener.onIabPurchaseFinished(billingResult, purchases?.firstOrNull())
    }

    /**
     * If no SkuDetails match the sku, no flow is launched and the listener hears nothing.
     * Otherwise the purchase result arrives later through onPurchasesUpdated.
     */
    fun launchSubscriptionPurchaseFlow(sku: String) {
        scope.launch(Dispatchers.IO) {
            getSkuDetails(listOf(sku), BillingClient.SkuType.SUBS)
                .skuDetailsList
                ?.firstOrNull()
                ?.let { skuDetails ->
                    val flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build()
                    billingClient.launchBillingFlow(activity, flowParams)
                }
        }
    }

    /**
     * The old purchase token names the owned subscription that the new sku replaces. The outcome
     * is delivered through onPurchasesUpdated, as for a new purchase.
     */
    fun updateSubscription(sku: String, oldSkuPurchaseToken: String) {
        scope.launch(Dispatchers.IO) {
            getSkuDetails(listOf(sku), BillingClient.SkuType.SUBS)
                .skuDetailsList
                ?.firstOrNull()
                ?.let { skuDetails ->
                    val updateParams =
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldSkuPurchaseToken(oldSkuPurchaseToken)
                            .build()
                    val flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setSubscriptionUpdateParams(updateParams)
                        .build()
                    billingClient.launchBillingFlow(activity, flowParams)
                }
        }
    }

    fun queryOwnedSubscriptions() {
        scope.launch(Dispatchers.IO) {
            // Any thrown error becomes null, so the listener receives null for both the result and
            // the list.
            val result = try {
                billingClient.queryPurchasesAsync(
                    BillingClient.SkuType.SUBS
                )
            } catch (t: Throwable) {
                Logger.IAP.e("queryOwnedSubscriptions failed", t)
                null
            }
            // Listener callbacks are switched to the main thread, so they can touch the UI.
            withContext(Dispatchers.Main) {
                listener.onQueryPurchasesFinished(result?.billingResult, result?.purchasesList)
            }
        }
    }

    fun getSubscriptionsDetails(skus: List<String>) {
        scope.launch(Dispatchers.IO) {
            val skuDetailsResults = try {
                getSkuDetails(skus, BillingClient.SkuType.SUBS)
            } catch (t: Throwable) {
                Logger.IAP.e("getSubscriptionsDetails failed", t)
                null
            }
            withContext(Dispatchers.Main) {
                listener.onQuerySkuDetailsFinished(
                    skuDetailsResults?.billingResult,
                    skuDetailsResults?.skuDetailsList
                )
            }
        }
    }

    /**
     * Polls readiness every 500 ms by recursing, with no limit. For example, if the client becomes
     * ready 1.2 s in, it waits three times (at 0, 0.5 and 1.0 s) and queries at 1.5 s.
     */
    private suspend fun getSkuDetails(
        skuList: List<String>,
        skuType: String
    ): SkuDetailsResult {
        return withContext(Dispatchers.IO) {
            if (billingClient.isReady) {
                val skuDetailsParams = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(skuType)
                    .build()
                return@withContext billingClient.querySkuDetails(skuDetailsParams)
            } else {
                // Client not connected yet: wait and retry
                delay(500)
                return@withContext getSkuDetails(skuList, skuType)
            }
        }
    }

    /**
     * Runs without waiting for the result: the acknowledge result is neither inspected nor passed
     * to the listener.
     */
    fun acknowledge(purchaseToken: String) {
        scope.launch(Dispatchers.IO) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
            billingClient.acknowledgePurchase(acknowledgePurchaseParams)
        }
    }

    /**
     * Ends the connection only while the client reports ready, so calling this during setup or
     * after a disconnect does nothing.
     */
    fun endConnection() {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

}
