/*
 * Describes one panic episode, stored in Room table panic_items and mapped from JSON, with a start
 * time, an optional stop time and who stopped it.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One row per account and panic ref; JSON keys isActive, isTimeout and stopBy map to active,
 * timeout and terminator, and stopDate and terminator default to null.
 */
@Entity(tableName = "panic_items", indices = [Index(value = ["account_ref", "panic_ref"], unique = true)])
data class PanicItem(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    @ColumnInfo(name = "account_ref") var accountRef: String,
    @SerializedName("panicRef") @Expose @ColumnInfo(name = "panic_ref") val panicRef: String,
    @SerializedName("isActive") @Expose val active: Boolean,
    @SerializedName("startDate") @Expose @ColumnInfo(name = "start_date") val startDate: Long,
    @SerializedName("stopDate") @Expose @ColumnInfo(name = "stop_date") val stopDate: Long? = null,
    @SerializedName("isTimeout") @Expose val timeout: Boolean,
    @SerializedName("stopBy") @Expose val terminator: PanicTerminator? = null
)
