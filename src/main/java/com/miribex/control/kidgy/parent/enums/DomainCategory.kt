/*
 * Categories of blocked domains, each pairing a stable numeric id with a string resource for its
 * label, while the @SerializedName values are the JSON strings Gson reads and writes for each
 * constant. Ids come from the nested Constants object rather than from declaration order, so
 * ordinals and stable ids happen to match here but are not tied to each other.
 */
package com.miribex.control.kidgy.parent.enums

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.enums.IdEnum

enum class DomainCategory(
  override val stableId: Int,
  @StringRes val labelId: Int
) : IdEnum {
  NO_CATEGORY(Constants.NO_CATEGORY_ID, R.string.blocked_domain_category_no_category),
  @SerializedName("adult")
  ADULT(Constants.ADULT_ID, R.string.blocked_domain_category_adult),
  @SerializedName("alcohol")
  ALCOHOL(Constants.ALCOHOL_ID, R.string.blocked_domain_category_alcohol),
  @SerializedName("dating")
  DATING(Constants.DATING_ID, R.string.blocked_domain_category_dating),
  @SerializedName("drugs")
  DRUGS(Constants.DRUGS_ID, R.string.blocked_domain_category_drugs),
  @SerializedName("gambling")
  GAMBLING(Constants.GAMBLING_ID, R.string.blocked_domain_category_gambling),
  @SerializedName("games")
  GAMES(Constants.GAMES_ID, R.string.blocked_domain_category_games),
  @SerializedName("porn")
  PORN(Constants.PORN_ID, R.string.blocked_domain_category_porn),
  @SerializedName("racism")
  RACISM(Constants.RACISM_ID, R.string.blocked_domain_category_racism),
  @SerializedName("religion")
  RELIGION(Constants.RELIGION_ID, R.string.blocked_domain_category_religion),
  @SerializedName("socialNetworks")
  SOCIAL_NETWORKS(Constants.SOCIAL_NETWORKS_ID, R.string.blocked_domain_category_social_networks),
  @SerializedName("tobacco")
  TOBACCO(Constants.TOBACCO_ID, R.string.blocked_domain_category_tobacco),
  /**
   * The JSON name is all lowercase, unlike the camelCase socialNetworks above, and must be matched
   * exactly.
   */
  @SerializedName("timewasting")
  TIME_WASTING(Constants.TIME_WASTING_ID, R.string.blocked_domain_category_time_wasting),
  @SerializedName("violence")
  VIOLENCE(Constants.VIOLENCE_ID, R.string.blocked_domain_category_violence);

  /**
   * Compile-time ids: changing one changes the stableId of its constant, while reordering the
   * constants changes neither.
   */
  object Constants {
    const val NO_CATEGORY_ID = 0
    const val ADULT_ID = 1
    const val ALCOHOL_ID = 2
    const val DATING_ID = 3
    const val DRUGS_ID = 4
    const val GAMBLING_ID = 5
    const val GAMES_ID = 6
    const val PORN_ID = 7
    const val RACISM_ID = 8
    const val RELIGION_ID = 9
    const val SOCIAL_NETWORKS_ID = 10
    const val TOBACCO_ID = 11
    const val TIME_WASTING_ID = 12
    const val VIOLENCE_ID = 13
  }
}
