package com.miribex.control.kidgy.child.api.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Push the child's device gets when the parent confirms the pairing: the child's auth token.
 */
public class PairConfirmedPush {
    @Expose
    @SerializedName("authToken")
    private String mAuthToken;

    public String getAuthToken() {
        return mAuthToken;
    }
}
