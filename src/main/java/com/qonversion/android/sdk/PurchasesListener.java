package com.qonversion.android.sdk;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives the user's purchases together as one list.
 */
public interface PurchasesListener {
    /**
     * @param purchases the user's purchases; can be empty if the user hasn't made any transactions yet
     */
    void onPurchases(List<Purchase> purchases);
}
