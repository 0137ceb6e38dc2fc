/*
 * Gender with a stable id and a label resource; Gson maps male and female by @SerializedName.
 */
package com.miribex.control.kidgy.parent.enums

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.enums.IdEnum

enum class Gender(
  override val stableId: Int,
  @StringRes val labelId: Int,
) : IdEnum {
  @SerializedName("male")
  MALE(Constants.MALE_ID, R.string.gender_male),
  @SerializedName("female")
  FEMALE(Constants.FEMALE_ID, R.string.gender_female),
  /**
   * UNKNOWN has id 0 but ordinal 2, and its label is the please_select prompt string.
   */
  UNKNOWN(Constants.UNKNOWN_ID, R.string.please_select);

  object Constants {
    const val MALE_ID = 1
    const val FEMALE_ID = 2
    const val UNKNOWN_ID = 0
  }
}
