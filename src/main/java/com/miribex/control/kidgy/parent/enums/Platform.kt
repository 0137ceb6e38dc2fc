/*
 * Device platform with stable ids; android and ios come from JSON via Gson, while UNKNOWN,
 * declared last, has id 0 but ordinal 2.
 */
package com.miribex.control.kidgy.parent.enums

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.IdEnum

enum class Platform(override val stableId: Int) : IdEnum {
  @SerializedName("android")
  ANDROID(Constants.ANDROID_ID),
  @SerializedName("ios")
  IOS(Constants.IOS_ID),
  UNKNOWN(Constants.UNKNOWN_ID);

  object Constants {
    const val UNKNOWN_ID = 0
    const val ANDROID_ID = 1
    const val IOS_ID = 2
  }
}
