/*
 * Authorized request sending the notification config held in parent prefs.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.api.request.AuthRequest;
import com.miribex.control.kidgy.parent.model.NotificationConfig;

public class NotificationConfigRequest extends AuthRequest {
    @Expose
    @SerializedName("config")
    private NotificationConfig mConfig;

    /**
     * Reads prefs once, at construction, so later config changes need a new request.
     */
    public NotificationConfigRequest() {
        this.mConfig = KidgyApp.getParentComponent().getParentPrefs().getNotifConfig();
    }
}
