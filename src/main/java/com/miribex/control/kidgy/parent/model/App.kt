package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class App(
        var id: Long? = null,
        var accountRef: String,
        @Expose @SerializedName("package") val packageName: String,
        @Expose @SerializedName("title") val title: String? = null,
        @Expose @SerializedName("uninstalled") val uninstalled: Boolean = false,
        @Expose @SerializedName("blocked") val blocked: Boolean = false,
        @Expose @SerializedName("system") val system: Boolean = false,
        @Expose @SerializedName("viewed") val viewed: Boolean = false
)
