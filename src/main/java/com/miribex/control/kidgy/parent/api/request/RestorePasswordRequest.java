/*
 * Password-restore body holding only a login; unlike the other requests it extends no request
 * base.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RestorePasswordRequest {
    @Expose
    @SerializedName("login")
    private String mLogin;

    public RestorePasswordRequest(String login) {
        mLogin = login;
    }
}
