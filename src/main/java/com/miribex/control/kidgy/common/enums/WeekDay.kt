/*
 * Names the week days with a string resource, a Gson name and a stable id. The ids run from 1 for
 * Sunday to 7 for Saturday, so each id is its ordinal plus one.
 */
package com.miribex.control.kidgy.common.enums

import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.R

/**
 * isSelectedByDefault is true only for Monday to Friday. Unlike the other enums, stableId is the
 * last constructor argument here.
 */
enum class WeekDay(val isSelectedByDefault: Boolean, val nameId: Int, override val stableId: Int) : IdEnum {

    @SerializedName("sun")
    SUNDAY(false, R.string.day_sunday_name, 1),

    @SerializedName("mon")
    MONDAY(true, R.string.day_monday_name, 2),

    @SerializedName("tue")
    TUESDAY(true, R.string.day_tuesday_name, 3),

    @SerializedName("wed")
    WEDNESDAY(true, R.string.day_wednesday_name, 4),

    @SerializedName("thu")
    THURSDAY(true, R.string.day_thursday_name, 5),

    @SerializedName("fri")
    FRIDAY(true, R.string.day_friday_name, 6),

    @SerializedName("sat")
    SATURDAY(false, R.string.day_saturday_name, 7);

    object Constants {
        const val SUNDAY_ID = 1
        const val MONDAY_ID = 2
        const val TUESDAY_ID = 3
        const val WEDNESDAY_ID = 4
        const val THURSDAY_ID = 5
        const val FRIDAY_ID = 6
        const val SATURDAY_ID = 7
    }
}
