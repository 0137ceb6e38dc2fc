package com.qonversion.android.sdk;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

/**
 * Called once a purchase is complete, with the product that was bought.
 */
public interface PurchaseReadyListener {
    /**
     * @param purchase purchase made by the user
     * @param skuDetails details of the purchased product
     */
    void onReady(Purchase purchase, SkuDetails skuDetails);
}
