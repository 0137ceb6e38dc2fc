/*
 * Reasons something is reported unsupported, each with a stable id; Gson maps the JSON strings
 * unsupportedPlatform, unsupportedVersion and limitedSubscription to PLATFORM, BUILD_VERSION and
 * SUBSCRIPTION.
 */
package com.miribex.control.kidgy.parent.enums

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.IdEnum

enum class UnsupportedReason(override val stableId: Int) : IdEnum {
  UNKNOWN(Constants.UNKNOWN_ID),
  @SerializedName("unsupportedPlatform")
  PLATFORM(Constants.PLATFORM_ID),
  @SerializedName("unsupportedVersion")
  BUILD_VERSION(Constants.BUILD_VERSION_ID),
  @SerializedName("limitedSubscription")
  SUBSCRIPTION(Constants.SUBSCRIPTION_ID);

  object Constants {
    const val UNKNOWN_ID = 0
    const val PLATFORM_ID = 1
    const val BUILD_VERSION_ID = 2
    const val SUBSCRIPTION_ID = 3
  }
}
