/*
 * Direction of a geofence event, in or out, each carrying a stable id, a string resource for its
 * label and a drawable resource for its icon; Gson reads and writes them as in and out.
 */
package com.miribex.control.kidgy.parent.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.enums.IdEnum

enum class GeoFenceEventDirection(
  override val stableId: Int,
  @StringRes val labelId: Int,
  @DrawableRes val iconId: Int
) : IdEnum {
  @SerializedName("in")
  IN(
    Constants.IN_ID,
    R.string.geo_fence_event_type_in_label,
    R.drawable.geo_fence_event_type_in_icon
  ),
  @SerializedName("out")
  OUT(
    Constants.OUT_ID,
    R.string.geo_fence_event_type_out_label,
    R.drawable.geo_fence_event_type_out_icon
  );

  object Constants {
    const val IN_ID = 0
    const val OUT_ID = 1
  }
}
