/*
 * Lists the push calls the service understands. Each @SerializedName gives the string Gson matches
 * in a message's call field, and a string that matches none of them parses to null.
 */
package com.miribex.control.kidgy.common.push;

import com.google.gson.annotations.SerializedName;

public enum PushType {
    @SerializedName("pairRequested")
    PAIR_REQUESTED,
    @SerializedName("pairConfirmed")
    PAIR_CONFIRMED,
    @SerializedName("pairRejected")
    PAIR_REJECTED,
    @SerializedName("change")
    CHANGE,
    @SerializedName("newData")
    NEW_DATA,
    @SerializedName("unlinked")
    UNLINKED,
    @SerializedName("panicStopped")
    PANIC_STOPPED,
    @SerializedName("panicStarted")
    PANIC_STARTED,
    @SerializedName("clearData")
    CLEAR_DATA,
    /**
     * The two URL calls are handled before the device type is read, so they reach either kind of
     * device.
     */
    @SerializedName("openUrl")
    OPEN_URL,
    @SerializedName("openUrlWebView")
    OPEN_URL_WEB_VIEW
}
