/*
 * Gson model holding one sync setting; getDefault builds one set to METERED locally, without any
 * server call.
 */
package com.miribex.control.kidgy.common.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.common.enums.SyncType;

/**
 * The child's sync settings as the server gives them.
 */
public class Config {
    @Expose
    @SerializedName("syncType")
    private SyncType mSyncType;

    public static Config getDefault() {
        Config config = new Config();
        config.mSyncType = SyncType.METERED;
        return config;
    }
}
