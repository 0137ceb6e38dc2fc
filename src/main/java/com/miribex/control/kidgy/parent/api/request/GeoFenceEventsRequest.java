/*
 * Paginated request for the events of one geofence zone; the bounds and limit come from
 * PaginationAccountRequest, and zoneId is added here.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoFenceEventsRequest extends PaginationAccountRequest {
    @Expose
    @SerializedName("zoneId")
    private String mZoneId;

    public GeoFenceEventsRequest(String accountRef, String zoneId, Long timeFrom, Long timeTo,
                                 Integer limit) {
        super(accountRef, timeFrom, timeTo, limit);
        mZoneId = zoneId;
    }
}
