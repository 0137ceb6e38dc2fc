/*
 * Account request setting the blocked state of one app by package name. The same body carries true
 * or false, so one type covers both states.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockAppRequest extends AccountRequest {
    @Expose
    @SerializedName("package")
    private String mPackage;

    @Expose
    @SerializedName("blocked")
    private boolean mBlocked;

    public BlockAppRequest(String accountRef, String pkg, boolean blocked) {
        super(accountRef);
        mPackage = pkg;
        mBlocked = blocked;
    }
}
