/*
 * Declares the Play Billing operations the SDK uses, with the same names, parameters and result
 * types as the BillingClient methods. Results come back either directly as a BillingResult or
 * PurchasesResult, or later through the listener passed in.
 */
package com.qonversion.android.sdk.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

public interface Billing {
    /**
     * With BillingClient behaviour, the other calls need a connection set up here; the listener
     * reports when setup finishes or the service disconnects, and isReady tells whether the
     * connection is usable.
     */
    void startConnection(BillingClientStateListener listener);

    boolean isReady();

    void endConnection();

    BillingResult isFeatureSupported(String feature);

    void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener);

    /**
     * Synchronous, unlike the methods named Async, returning purchases for one sku type directly
     * instead of through a listener.
     */
    Purchase.PurchasesResult queryPurchases(String skuType);

    void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener);

    /**
     * Consuming a purchase, rather than only acknowledging it, lets the same product be bought
     * again.
     */
    void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);
}
