/*
 * Builds the push-token update body from the saved push token and auth token, each read once when
 * the constructors run.
 */
package com.miribex.control.kidgy.common.api.request;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.KidgyApp;

/**
 * Tells the server the saved push token of this session.
 */
public class ChangePushTokenRequest extends AuthRequest {
    @Expose
    @SerializedName("pushToken")
    private String mPushToken;

    public ChangePushTokenRequest() {
        mPushToken = KidgyApp.getCommonComponent().getCommonPrefs().getPushToken();
    }

    /**
     * Both tokens must be present: TextUtils.isEmpty counts null and zero-length alike, so either
     * one missing makes the request invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mPushToken) && !TextUtils.isEmpty(getAuthToken());
    }
}
