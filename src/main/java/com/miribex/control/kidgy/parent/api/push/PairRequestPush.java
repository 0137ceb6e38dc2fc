/*
 * Push payload naming a device that asks to pair, with its label, on top of the account reference.
 */
package com.miribex.control.kidgy.parent.api.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PairRequestPush extends AccountReference {
    @Expose
    @SerializedName("deviceId")
    private String mDeviceId;
    @Expose
    @SerializedName("deviceLabel")
    private String mDeviceLabel;

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceLabel() {
        return mDeviceLabel;
    }

    /**
     * Equality looks only at the device id, so two pushes for device "a1" with different labels or
     * accounts are equal, for example inside a set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PairRequestPush that = (PairRequestPush) o;

        if (mDeviceId != null) return mDeviceId.equals(that.mDeviceId);
        return that.mDeviceId == null;
    }

    /**
     * Matches equals by hashing only the device id, with 0 for a null id.
     */
    @Override
    public int hashCode() {
        return mDeviceId != null ? mDeviceId.hashCode() : 0;
    }
}
