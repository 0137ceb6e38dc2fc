package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.parent.enums.FilterType

/**
 * id and accountRef are not bound to JSON keys. applied is a var so it can change after parsing.
 */
data class BlockFilter(
        var id: Long? = null,
        var accountRef: String,
        @Expose @SerializedName("filterName") val filterType: FilterType?,
        @Expose @SerializedName("applied") var applied: Boolean = false
)
