/*
 * Geofence notification settings named disabled, enter, exit and cross, each with a stable id and
 * a description string resource, mapped to JSON by their @SerializedName strings.
 */
package com.miribex.control.kidgy.parent.enums

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.enums.IdEnum

enum class GeoFenceNotificationType(
  override val stableId: Int,
  @StringRes val descriptionId: Int
) : IdEnum {
  @SerializedName("disabled")
  DISABLED(Constants.DISABLED_ID, R.string.geo_notification_disabled),
  @SerializedName("enter")
  ENTER(Constants.ENTER_ID, R.string.geo_notification_enter),
  @SerializedName("exit")
  EXIT(Constants.EXIT_ID, R.string.geo_notification_exit),
  @SerializedName("cross")
  CROSS(Constants.CROSS_ID, R.string.geo_notification_cross);

  /**
   * Ids follow declaration order, so DISABLED is 0 and CROSS is 3.
   */
  object Constants {
    const val DISABLED_ID = 0
    const val ENTER_ID = 1
    const val EXIT_ID = 2
    const val CROSS_ID = 3
  }
}
