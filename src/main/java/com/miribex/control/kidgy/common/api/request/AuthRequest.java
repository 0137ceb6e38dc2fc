/*
 * Takes the auth token from CommonPrefs once, at construction, so a request object carries
 * whatever token was saved when it was built.
 */
package com.miribex.control.kidgy.common.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.KidgyApp;

/**
 * Base of every request made in a session: carries the saved auth token, read when the request is
 * built.
 */
public class AuthRequest {
    @Expose
    @SerializedName("authToken")
    private String mAuthToken;

    public AuthRequest() {
        mAuthToken = KidgyApp.getCommonComponent().getCommonPrefs().getAuthToken();
    }

    /**
     * Protected so subclasses can check the token, as ChangePushTokenRequest.isValid does.
     */
    protected String getAuthToken() {
        return mAuthToken;
    }
}
