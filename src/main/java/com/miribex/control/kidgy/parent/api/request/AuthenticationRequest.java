/*
 * Sign-in body pairing a Social provider and its token with the push token held by
 * PushTokenRequest, so both travel in one call.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.common.api.request.PushTokenRequest;

public class AuthenticationRequest extends PushTokenRequest {
    @Expose
    @SerializedName("provider")
    private Social mProvider;
    @Expose
    @SerializedName("token")
    private String mToken;

    /**
     * The push token goes to the parent constructor; the other arguments are stored unchecked.
     */
    public AuthenticationRequest(Social provider, String token, String pushToken) {
        super(pushToken);
        mProvider = provider;
        mToken = token;
    }
}
