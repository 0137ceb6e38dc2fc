/*
 * Holds one reported position fix, both as a row in the Room table locations and as a Gson-mapped
 * JSON object; id, accountRef and address carry no JSON annotations.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The unique index rejects a second row with the same account, location id and panic ref, but
 * SQLite treats NULLs as distinct, so null panicRef rows escape it.
 */
@Entity(tableName = "locations", indices = [Index(value = ["account_ref", "location_id", "panic_ref"], unique = true)])
data class Location(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    @ColumnInfo(name = "account_ref") var accountRef: String,

    @SerializedName("locationId") @Expose @ColumnInfo(name = "location_id") val locationId: String,
    @SerializedName("panicRef") @Expose @ColumnInfo(name = "panic_ref") var panicRef: String? = null,
    @SerializedName("timestamp") @Expose val timestamp: Long,
    @SerializedName("latitude") @Expose val latitude: Double,
    @SerializedName("longitude") @Expose val longitude: Double,
    @SerializedName("accuracy") @Expose val accuracy: Float,
    var address : String? = null,
)
