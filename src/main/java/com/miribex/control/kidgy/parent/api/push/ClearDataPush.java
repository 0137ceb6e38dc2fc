/*
 * Push payload adding a timeTill value to the account reference; a missing field leaves it at 0.
 */
package com.miribex.control.kidgy.parent.api.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClearDataPush extends AccountReference {
    @Expose
    @SerializedName("timeTill")
    private long mTimeTill;

    public long getTimeTill() {
        return mTimeTill;
    }
}
