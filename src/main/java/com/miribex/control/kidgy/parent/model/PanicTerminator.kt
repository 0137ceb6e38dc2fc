/*
 * Holds an optional first and last name, used by a panic item for whoever stopped it.
 */
package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PanicTerminator(
    @SerializedName("firstName") @Expose val firstName: String? = null,
    @SerializedName("lastName") @Expose val lastName: String? = null
)
