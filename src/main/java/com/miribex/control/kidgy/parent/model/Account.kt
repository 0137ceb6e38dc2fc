/*
 * Describes a child account the parent side gets as JSON and keeps as one row of the accounts
 * table. Each JSON key comes from SerializedName, and the Room column names come from ColumnInfo.
 * All fields but accountRef and linked may be absent and default to null, or false for freemium.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.common.enums.Mode
import com.miribex.control.kidgy.parent.enums.Gender
import com.miribex.control.kidgy.parent.enums.Platform

/**
 * The JSON "ref" value is the primary key, so the table holds at most one row per account
 * reference.
 */
@Entity(tableName = "accounts")
data class Account(
        @Expose @SerializedName("ref") @PrimaryKey @ColumnInfo(name = "account_ref") val accountRef: String,
        @Expose @SerializedName("platform") val platform: Platform? = null,
        @Expose @SerializedName("name") val name: String? = null,
        @Expose @SerializedName("linked") val linked: Boolean,
        @Expose @SerializedName("freemium") val freemium: Boolean? = false,
        @Expose @SerializedName("icon") @ColumnInfo(name = "icon_url") val iconUrl: String? = null,
        @Expose @SerializedName("gender") val gender: Gender? = null,
        @Expose @SerializedName("birthDate") @ColumnInfo(name = "birth_date") val birthDate: Long? = null,
        @Expose @SerializedName("mode") val mode: Mode? = null,
        @Expose @SerializedName("panicRef") @ColumnInfo(name = "panic_ref") val panicRef: String? = null
) {
    /**
     * Since freemium is nullable, null and false both give false here and only an explicit true
     * gives true.
     */
    @Ignore
    fun isFreemium(): Boolean = (freemium == true)
}
