/*
 * Account request confirming pairing of the device named by deviceId.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmPairRequest extends AccountRequest {
    @Expose
    @SerializedName("deviceId")
    private String mDeviceId;

    public ConfirmPairRequest(String accountRef, String deviceId) {
        super(accountRef);
        mDeviceId = deviceId;
    }
}
