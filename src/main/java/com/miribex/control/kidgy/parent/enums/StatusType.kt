/*
 * Status kinds with stable ids and the Gson names offline, location and lastSync.
 */
package com.miribex.control.kidgy.parent.enums

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.IdEnum

enum class StatusType(override val stableId: Int) : IdEnum {
  @SerializedName("offline")
  OFFLINE(Constants.OFFLINE_ID),
  @SerializedName("location")
  LOCATION(Constants.LOCATION_ID),
  @SerializedName("lastSync")
  LAST_SYNC(Constants.LAST_SYNC_ID),
  /**
   * UNKNOWN is last by ordinal (3) yet has id 0, and has no JSON name of its own.
   */
  UNKNOWN(Constants.UNKNOWN_ID);

  object Constants {
    const val UNKNOWN_ID = 0
    const val OFFLINE_ID = 1
    const val LOCATION_ID = 2
    const val LAST_SYNC_ID = 3
  }
}
