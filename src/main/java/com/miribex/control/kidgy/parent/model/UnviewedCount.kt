package com.miribex.control.kidgy.parent.model

import android.text.TextUtils
import com.google.gson.Gson
import com.miribex.control.kidgy.common.enums.SensorType

data class UnviewedCount(
    var id: Long? = null,
    val accountRef: String,
    val sensorType: SensorType,
    var count: Int = 0,
    var loaded: Boolean = false,
    var extra: String? = null
) {

    fun <T> getExtra(clazz: Class<T>): T? {
        // Both null and an empty string give null instead of reaching Gson.
        if (TextUtils.isEmpty(extra)){
            return null
        }
        return Gson().fromJson(extra, clazz)
    }

    /**
     * Replaces any earlier extra, so one UnviewedCount holds one serialized object at a time.
     */
    fun saveExtra(extra: Any){
        this.extra = Gson().toJson(extra)
    }

}
