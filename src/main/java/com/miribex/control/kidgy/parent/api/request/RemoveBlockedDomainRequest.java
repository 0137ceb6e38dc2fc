/*
 * Account request removing a blocked domain by its id rather than its name.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveBlockedDomainRequest extends AccountRequest {
    @Expose
    @SerializedName("domainId")
    private String mDomainId;

    public RemoveBlockedDomainRequest(String accountRef, String domainId) {
        super(accountRef);
        mDomainId = domainId;
    }
}
