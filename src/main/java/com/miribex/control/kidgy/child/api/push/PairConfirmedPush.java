package com.miribex.control.kidgy.child.api.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Push payload sent to the child once the parent confirms the pairing; carries the child's auth
 * token.
 */
public class PairConfirmedPush {
    @Expose
    @SerializedName("authToken")
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }
}
