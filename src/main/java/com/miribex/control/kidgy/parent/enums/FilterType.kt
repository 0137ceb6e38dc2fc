/*
 * Filter types with stable ids; UNKNOWN is declared last yet has id 0, so its ordinal (1) differs
 * from its stableId.
 */
package com.miribex.control.kidgy.parent.enums

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.IdEnum

enum class FilterType(override val stableId: Int) : IdEnum {
  @SerializedName("browser")
  BROWSER(Constants.BROWSER_ID),
  UNKNOWN(Constants.UNKNOWN_ID);

  object Constants {
    const val UNKNOWN_ID = 0
    const val BROWSER_ID = 1
  }
}
