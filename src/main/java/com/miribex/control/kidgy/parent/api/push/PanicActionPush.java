/*
 * Push payload adding a panic reference to the account reference, exposed through its getter.
 */
package com.miribex.control.kidgy.parent.api.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanicActionPush extends AccountReference {
    @Expose
    @SerializedName("panicRef")
    private String panicReference;

    public String getPanicReference() {
        return panicReference;
    }
}
