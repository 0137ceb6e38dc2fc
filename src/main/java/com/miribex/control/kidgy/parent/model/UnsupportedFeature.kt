package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.parent.enums.Feature
import com.miribex.control.kidgy.parent.enums.UnsupportedReason

data class UnsupportedFeature(
    var id: Long? = null,
    var accountRef: String,
    @Expose
    @SerializedName("name")
    val feature: Feature,
    @Expose
    @SerializedName("reason")
    val reason: UnsupportedReason
)
