/*
 * Keeps one status row per account, keyed by account_ref, with a type, a time in seconds and a
 * position, mapped from JSON by SerializedName. Unlike the other fields, address has no JSON
 * annotation and is mutable.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.parent.enums.StatusType
import java.util.concurrent.TimeUnit

@Entity(tableName = "account_statuses")
data class AccountStatus(
        @Expose @SerializedName("accountRef") @PrimaryKey @ColumnInfo(name = "account_ref") val accountRef: String,
        @Expose @SerializedName("type") val type: StatusType? = null,
        @Expose @SerializedName("timestamp") val timestamp: Long,
        @Expose @SerializedName("latitude") val latitude: Double,
        @Expose @SerializedName("longitude") val longitude: Double,
        var address: String? = null
) {
    /**
     * Converts the stored seconds to milliseconds, so a timestamp of 5 gives 5000.
     */
    val timestampMillis: Long get() = TimeUnit.SECONDS.toMillis(timestamp)
}
