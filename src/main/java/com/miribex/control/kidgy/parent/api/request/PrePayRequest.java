/*
 * Payment body that also carries a response code, product, advertising id and AppsFlyer id beside
 * the purchase fields.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrePayRequest extends PaymentRequest {

    @Expose
    @SerializedName("responseCode")
    private String mResponseCode;

    @Expose
    @SerializedName("product")
    private String mProduct;

    @Expose
    @SerializedName("advId")
    private String mAdvId;
    @Expose
    @SerializedName("appsflyerId")
    private String mAppsflyerId;

    public PrePayRequest(String responseCode, String product,
                         Purchase purchase, String advId, String appsFlyerId) {
        super(purchase);
        mResponseCode = responseCode;
        mProduct = product;
        mAdvId = advId;
        mAppsflyerId = appsFlyerId;
    }

    /**
     * Copies through the main constructor, so the Purchase is encoded again into data and
     * signature.
     */
    public PrePayRequest(PrePayRequest request) {
        this(request.mResponseCode, request.mProduct, request.getPurchase(), request.mAdvId,
                request.mAppsflyerId);
    }

    /**
     * A plain Gson ignores Expose, so it also reads the purchase from an mPurchase key and fills
     * fields without a constructor. Copying then rebuilds data and signature from that purchase.
     */
    public static PrePayRequest fromJson(String json) {
        return new PrePayRequest(new Gson().fromJson(json, PrePayRequest.class));
    }
}
