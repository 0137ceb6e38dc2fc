/*
 * Wraps a billing Purchase as a payment body: its original JSON Base64-encoded as data, plus its
 * signature.
 */
package com.miribex.control.kidgy.parent.api.request;

import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.common.api.request.AuthRequest;

import java.util.Set;

public class PaymentRequest extends AuthRequest {
    @Expose
    @SerializedName("data")
    private String mData;

    @Expose
    @SerializedName("signature")
    private String mSignature;

    @Expose
    @SerializedName("activeAccounts")
    private Set<String> mActiveAccounts;

    /**
     * Gson instances that honour Expose skip this field both ways; it keeps the source purchase
     * for getPurchase.
     */
    @Expose(serialize = false, deserialize = false)
    private Purchase mPurchase;

    public Purchase getPurchase() {
        return mPurchase;
    }

    public PaymentRequest(Purchase purchase) {
        mPurchase = purchase;
        // Base64.DEFAULT wraps lines and ends the text with a newline, and getBytes uses the
        // platform charset.
        mData = Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.DEFAULT);
        mSignature = purchase.getSignature();
        mActiveAccounts = null;
    }

    public static PaymentRequest fromJson(String json) {
        // Parses the purchase with a plain Gson, then goes through the constructor, so data and
        // signature are recomputed.
        return new PaymentRequest(new Gson().fromJson(json, com.android.billingclient.api.Purchase.class));
    }
}
