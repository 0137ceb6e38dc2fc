/*
 * Tells SMS from MMS by id 0 or 1 and by Gson name; there is no unknown entry.
 */
package com.miribex.control.kidgy.common.enums

import com.google.gson.annotations.SerializedName

enum class MessageType(override val stableId: Int): IdEnum {
    @SerializedName("sms")
    SMS(0),

    @SerializedName("mms")
    MMS(1);

    object Constants {
        const val SMS_ID = 0
        const val MMS_ID = 1
    }
}
