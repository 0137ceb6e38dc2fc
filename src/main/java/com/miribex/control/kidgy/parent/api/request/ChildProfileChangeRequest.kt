/*
 * Carries a new name plus an optional gender and birth date as a request body keyed by the
 * SerializedName strings, and passes accountRef up to AccountRequest.
 */
package com.miribex.control.kidgy.parent.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.parent.enums.Gender

class ChildProfileChangeRequest(
    accountRef: String,
    @SerializedName("name") @Expose private val name: String,
    @SerializedName("gender") @Expose private val gender: Gender? = null,
    @SerializedName("birthDate") @Expose private val birthDate: Long? = null
) : AccountRequest(accountRef)
