/*
 * Room row holding a counter of unviewed items for one account and sensor type. An optional JSON
 * extra tells apart several counters for the same sensor, and the two helpers convert it to and
 * from objects through a new Gson instance.
 */
package com.miribex.control.kidgy.parent.model

import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.miribex.control.kidgy.common.enums.SensorType

/**
 * SQLite treats NULLs as distinct in unique indexes, so rows whose extra is null are not
 * deduplicated by this index.
 */
@Entity(tableName = "unviewed_counts", indices = [Index(value = ["account_ref", "sensor_type", "extra"], unique = true)])
data class UnviewedCount(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    @ColumnInfo(name = "account_ref") val accountRef: String,
    @ColumnInfo(name = "sensor_type") val sensorType: SensorType,
    var count: Int = 0,
    var loaded: Boolean = false,
    var extra: String? = null
) {

    /**
     * Returns null when extra is null or empty. Otherwise Gson parses extra into clazz and throws
     * JsonSyntaxException on malformed JSON.
     */
    fun <T> getExtra(clazz: Class<T>): T? {
        if (TextUtils.isEmpty(extra)){
            return null
        }
        return Gson().fromJson(extra, clazz)
    }

    fun saveExtra(extra: Any){
        this.extra = Gson().toJson(extra)
    }

}
