/*
 * Holds the normal and panic modes, with ids 0 and 1, Gson names and matching constants.
 */
package com.miribex.control.kidgy.common.enums

import com.google.gson.annotations.SerializedName

enum class Mode(override val stableId: Int): IdEnum {
    @SerializedName("normal")
    NORMAL(0),

    @SerializedName("panic")
    PANIC(1);

    object Constants {
        const val NORMAL_ID: Int = 0
        const val PANIC_ID: Int = 1
    }
}
