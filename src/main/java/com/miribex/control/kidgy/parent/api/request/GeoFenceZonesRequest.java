/*
 * Account request for geofence zones by id, sent as zoneIds; the caller's set is stored by
 * reference.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class GeoFenceZonesRequest extends AccountRequest {
    @Expose
    @SerializedName("zoneIds")
    private Set<String> mZonesIds;

    public GeoFenceZonesRequest(String accountRef, Set<String> zonesIds) {
        super(accountRef);
        mZonesIds = zonesIds;
    }
}
