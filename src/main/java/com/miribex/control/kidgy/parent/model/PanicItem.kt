package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Wire keys differ from property names: "isActive", "isTimeout" and "stopBy" map to active,
 * timeout and terminator.
 */
data class PanicItem(
    var id: Long? = null,
    var accountRef: String,
    @SerializedName("panicRef") @Expose val panicRef: String,
    @SerializedName("isActive") @Expose val active: Boolean,
    @SerializedName("startDate") @Expose val startDate: Long,
    @SerializedName("stopDate") @Expose val stopDate: Long? = null,
    @SerializedName("isTimeout") @Expose val timeout: Boolean,
    @SerializedName("stopBy") @Expose val terminator: PanicTerminator? = null
)
