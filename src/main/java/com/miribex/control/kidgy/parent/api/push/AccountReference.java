/*
 * Gson model for the account reference, read from accountRef, that the push payloads extending it
 * share.
 */
package com.miribex.control.kidgy.parent.api.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountReference {
    @Expose
    @SerializedName("accountRef")
    private String accountReference;

    public String getAccountReference() {
        return accountReference;
    }
}
