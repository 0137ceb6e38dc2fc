/*
 * Account request that deletes the geofence zone identified by zoneId.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteGeoFenceZoneRequest extends AccountRequest {
    @Expose
    @SerializedName("zoneId")
    private String mZoneId;

    public DeleteGeoFenceZoneRequest(String accountRef, String zoneId) {
        super(accountRef);
        mZoneId = zoneId;
    }
}
