package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.parent.enums.DomainCategory

data class BlockedDomain(
    var id: Long? = null,

    var accountRef: String,

    @Expose @SerializedName("domainId")
    val domainId: String,

    @Expose @SerializedName("domain")
    val domain: String,

    @Expose @SerializedName("category")
    val category: DomainCategory? = null
)
