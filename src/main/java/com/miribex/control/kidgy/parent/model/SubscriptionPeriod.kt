/*
 * Maps each server period string to a display string resource and a month count. WEEK also counts
 * as one month.
 */
package com.miribex.control.kidgy.parent.model

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.R

enum class SubscriptionPeriod(val resId: Int, val monthsCount: Int) {
    @SerializedName("week")
    WEEK(R.string.week, 1),
    @SerializedName("1_month")
    MONTH_1(R.string.month_1, 1),
    @SerializedName("3_months")
    MONTH_3(R.string.month_3, 3),
    @SerializedName("6_months")
    MONTH_6(R.string.month_6, 6),
    @SerializedName("12_months")
    MONTH_12(R.string.month_12, 12),
    /**
     * With no SerializedName, Gson matches this constant only by the name "UNKNOWN". Its -1 values
     * mean no resource and no months.
     */
    UNKNOWN(-1, -1)
}
