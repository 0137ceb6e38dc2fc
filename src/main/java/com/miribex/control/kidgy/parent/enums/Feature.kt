/*
 * Features the parent side can refer to, each with a stable numeric id, with Gson mapping each
 * constant to its JSON string via @SerializedName. Several JSON names share a base with a suffix
 * after '#', such as calls and calls#block, and each is a separate constant with its own id.
 */
package com.miribex.control.kidgy.parent.enums

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.IdEnum

enum class Feature(override val stableId: Int) : IdEnum {
  UNKNOWN(Constants.UNKNOWN_ID),
  @SerializedName("applications")
  APPS(Constants.APPS_ID),
  @SerializedName("contacts")
  CONTACTS(Constants.CONTACTS_ID),
  @SerializedName("calls")
  CALLS(Constants.CALLS_ID),
  @SerializedName("sms")
  SMS(Constants.SMS_ID),
  @SerializedName("locations")
  LOCATIONS(Constants.LOCATIONS_ID),
  @SerializedName("geoFence")
  GEO_FENCE(Constants.GEO_FENCE_ID),
  @SerializedName("panic")
  PANIC(Constants.PANIC_ID),
  @SerializedName("schedule")
  SCHEDULE(Constants.SCHEDULE_ID),
  /**
   * The whole string, including the part after '#', is the JSON name; nothing here splits it.
   */
  @SerializedName("schedule#oneTimeTask")
  SCHEDULE_ONE_TIME_TASK(Constants.SCHEDULE_ONE_TIME_TASK_ID),
  @SerializedName("calls#block")
  BLOCK_CALLS(Constants.BLOCK_CALLS_ID),
  @SerializedName("applications#block")
  BLOCK_APPS(Constants.BLOCK_APPS_ID),
  @SerializedName("filter#browsers")
  FILTER_BROWSERS(Constants.FILTER_BROWSERS_ID),
  @SerializedName("blockDomains#manually")
  BLOCK_DOMAINS_MANUALLY(Constants.BLOCK_DOMAINS_MANUALLY_ID);

  object Constants {
    const val UNKNOWN_ID = 0
    const val APPS_ID = 1
    const val CONTACTS_ID = 2
    const val CALLS_ID = 3
    const val SMS_ID = 4
    const val LOCATIONS_ID = 5
    const val GEO_FENCE_ID = 6
    const val PANIC_ID = 7
    const val SCHEDULE_ID = 8
    const val SCHEDULE_ONE_TIME_TASK_ID = 9
    const val BLOCK_CALLS_ID = 10
    const val BLOCK_APPS_ID = 11
    const val FILTER_BROWSERS_ID = 12
    const val BLOCK_DOMAINS_MANUALLY_ID = 13
  }
}
