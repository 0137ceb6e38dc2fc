/*
 * Delivery channels for notifications (push, email, sms) with stable ids 0 to 2 and matching Gson
 * JSON names.
 */
package com.miribex.control.kidgy.parent.enums

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.IdEnum

enum class NotificationsDeliveryType(override val stableId: Int) : IdEnum {
  @SerializedName("push")
  PUSH(Constants.PUSH_ID),
  @SerializedName("email")
  EMAIL(Constants.EMAIL_ID),
  @SerializedName("sms")
  SMS(Constants.SMS_ID);

  object Constants {
    const val PUSH_ID = 0
    const val EMAIL_ID = 1
    const val SMS_ID = 2
  }
}
