/*
 * Package-private base adding timeFrom, timeTo and limit to an account request for paged queries.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class PaginationAccountRequest extends AccountRequest {
    @Expose
    @SerializedName("timeFrom")
    private Long mTimeFrom;
    @Expose
    @SerializedName("timeTo")
    private Long mTimeTo;
    @Expose
    @SerializedName("limit")
    private Integer mLimit;

    /**
     * Boxed types let any bound or the limit be null, and no ordering of from and to is enforced.
     */
    public PaginationAccountRequest(String accountRef, Long timeFrom, Long timeTo, Integer limit) {
        super(accountRef);
        mTimeFrom = timeFrom;
        mTimeTo = timeTo;
        mLimit = limit;
    }
}
