/*
 * Maps a per-account blocked domain to a Room row and to Gson JSON keys.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.parent.enums.DomainCategory

@Entity(tableName = "blocked_domains", indices = [Index(value = ["account_ref", "domain_id"], unique = true)])
data class BlockedDomain(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,

    @ColumnInfo(name = "account_ref") var accountRef: String,

    @Expose @SerializedName("domainId")
    @ColumnInfo(name = "domain_id") val domainId: String,

    @Expose @SerializedName("domain")
    val domain: String,

    @Expose @SerializedName("category")
    val category: DomainCategory? = null
)
