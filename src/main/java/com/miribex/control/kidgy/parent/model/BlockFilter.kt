/*
 * Records whether a filter of a given type is applied for an account. filterType and applied come
 * from JSON, and account_ref and the generated id belong to the local row.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.parent.enums.FilterType

/**
 * The unique pair (account_ref, filter_type) allows one row per filter type per account.
 */
@Entity(tableName = "block_filters", indices = [Index(value = ["account_ref", "filter_type"], unique = true)])
data class BlockFilter(
        @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
        @ColumnInfo(name = "account_ref") var accountRef: String,
        @Expose @SerializedName("filterName") @ColumnInfo(name = "filter_type") val filterType: FilterType?,
        @Expose @SerializedName("applied") var applied: Boolean = false
)
