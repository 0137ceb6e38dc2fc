/*
 * Account request naming one panic event by its reference, sent as panicRef.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanicRequest extends AccountRequest {
    @Expose
    @SerializedName("panicRef")
    private String mPanicRef;

    public PanicRequest(String accountRef, String panicRef) {
        super(accountRef);
        mPanicRef = panicRef;
    }
}
