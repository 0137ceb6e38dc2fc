package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Contact(
        var id: Long? = null,
        @Expose @SerializedName("contactId") val contactId: String,
        var accountRef: String,
        @Expose @SerializedName("name") val name: String,
        @Expose @SerializedName("phones") val phones: ArrayList<String>? = null,
        @Expose @SerializedName("emails") val emails: ArrayList<String>? = null,
        @Expose @SerializedName("companies") val companies: ArrayList<String>? = null,
        @Expose @SerializedName("addresses") val addresses: ArrayList<String>? = null,
        @Expose @SerializedName("birthDate") val birthday: String? = null,
        @Expose @SerializedName("iconUrl") val iconUrl: String? = null,
        @Expose @SerializedName("deleted") val deleted: Boolean = false,
        @Expose @SerializedName("favorite") var favorite: Boolean = false,
        @Expose @SerializedName("viewed") val viewed: Boolean = false
)
