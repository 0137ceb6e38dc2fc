/*
 * Carries a push token handed in by the caller rather than read from prefs, and it does not extend
 * AuthRequest.
 */
package com.miribex.control.kidgy.common.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of the sign-in requests: they carry the device push token, and no auth token yet.
 */
public class PushTokenRequest {
    @Expose
    @SerializedName("pushToken")
    private String mPushToken;

    public PushTokenRequest(String pushToken) {
        mPushToken = pushToken;
    }
}
