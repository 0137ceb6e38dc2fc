/*
 * Account request that adds a domain to the blocked list together with its DomainCategory, sent as
 * domain and category.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.parent.enums.DomainCategory;

public class AddBlockedDomainRequest extends AccountRequest {
    @Expose
    @SerializedName("domain")
    private String mDomain;
    @Expose
    @SerializedName("category")
    private DomainCategory mCategory;

    /**
     * Nothing is checked here, so a null domain or category is stored as given.
     */
    public AddBlockedDomainRequest(String accountRef, String domain, DomainCategory category) {
        super(accountRef);
        mDomain = domain;
        mCategory = category;
    }
}
