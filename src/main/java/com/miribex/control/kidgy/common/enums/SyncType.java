/*
 * Serializes the sync network kind through Gson as "wifi" or "metered".
 */
package com.miribex.control.kidgy.common.enums;

import com.google.gson.annotations.SerializedName;

public enum SyncType {
    @SerializedName("wifi")
    WIFI,
    @SerializedName("metered")
    METERED
}
