/*
 * Paginated location request with nothing beyond time bounds and limit.
 */
package com.miribex.control.kidgy.parent.api.request;

public class LocationsRequest extends PaginationAccountRequest {
    public LocationsRequest(String accountRef, Long timeFrom, Long timeTo, Integer limit) {
        super(accountRef, timeFrom, timeTo, limit);
    }
}
