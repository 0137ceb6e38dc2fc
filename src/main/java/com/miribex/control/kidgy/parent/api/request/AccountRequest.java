/*
 * Authorized request body that adds the account reference, serialized as accountRef, to what
 * AuthRequest carries; most requests here extend it.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.common.api.request.AuthRequest;

public class AccountRequest extends AuthRequest {
    @Expose
    @SerializedName("accountRef")
    private String mAccountRef;

    public AccountRequest(String accountRef) {
        mAccountRef = accountRef;
    }
}
