/*
 * Callback interface for Play Billing results. Setup, a purchase, a purchase query and a SKU
 * details query each report their BillingResult, and all but setup also pass the returned purchase
 * or list.
 */
package com.miribex.control.kidgy.parent.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface IabListener {

	void onIabPurchaseFinished(BillingResult result, Purchase purchase);

	void onQueryPurchasesFinished(BillingResult result, List<Purchase> purchases);

	void onQuerySkuDetailsFinished(BillingResult result, List<SkuDetails> skuDetails);

	void onIabSetupFinished(BillingResult result);
}
