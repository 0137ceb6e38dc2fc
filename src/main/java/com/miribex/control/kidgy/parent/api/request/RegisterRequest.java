/*
 * Registration body with email and password plus the push token held by PushTokenRequest; values
 * are stored unchecked.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.common.api.request.PushTokenRequest;

public class RegisterRequest extends PushTokenRequest {
    @Expose
    @SerializedName("email")
    private String mEmail;

    @Expose
    @SerializedName("password")
    private String mPassword;

    public RegisterRequest(String email, String password, String pushToken) {
        super(pushToken);
        mEmail = email;
        mPassword = password;
    }
}
