package com.miribex.control.kidgy.parent.enums

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.IdEnum

/**
 * Entries pass literal ids, so these must stay equal to the Constants below by hand.
 */
enum class NotificationsDeliveryType(override val stableId: Int) : IdEnum {
  @SerializedName("push")
  PUSH(0),
  @SerializedName("email")
  EMAIL(1),
  @SerializedName("sms")
  SMS(2);

  /**
   * Each value must match the literal id on its entry above.
   */
  object Constants {
    const val PUSH_ID = 0
    const val EMAIL_ID = 1
    const val SMS_ID = 2
  }
}
