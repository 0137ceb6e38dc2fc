package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.Mode
import com.miribex.control.kidgy.parent.enums.Gender
import com.miribex.control.kidgy.parent.enums.Platform

data class Account(
        @Expose @SerializedName("ref") val accountRef: String,
        @Expose @SerializedName("platform") val platform: Platform? = null,
        @Expose @SerializedName("name") val name: String? = null,
        @Expose @SerializedName("linked") val linked: Boolean,
        @Expose @SerializedName("freemium") val freemium: Boolean? = false,
        @Expose @SerializedName("icon") val iconUrl: String? = null,
        @Expose @SerializedName("gender") val gender: Gender? = null,
        @Expose @SerializedName("birthDate") val birthDate: Long? = null,
        @Expose @SerializedName("mode") val mode: Mode? = null,
        @Expose @SerializedName("panicRef") val panicRef: String? = null
) {
    /**
     * freemium is a nullable Boolean, so a null value counts as not freemium and only an explicit
     * true returns true.
     */
    fun isFreemium(): Boolean = (freemium == true)
}
