package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson serializes only the exposed fields; id and accountRef are local-only, and name stays null
 * when absent.
 */
data class BlockedPhoneNumber(
    var id: Long? = null,

    var accountRef: String,

    @Expose @SerializedName("phoneNumberId")
    val phoneNumberId: String,

    @Expose @SerializedName("phoneNumber")
    val phoneNumber: String,

    @Expose @SerializedName("name")
    val name: String? = null
)
