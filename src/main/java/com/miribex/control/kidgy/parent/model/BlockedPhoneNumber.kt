/*
 * Maps a per-account blocked phone number to a Room row and to Gson JSON keys.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A null id lets Room assign the key on insert. The unique index stops a phoneNumberId repeating
 * within one account, and name may stay null.
 */
@Entity(tableName = "blocked_phone_numbers", indices = [Index(value = ["account_ref", "phone_number_id"], unique = true)])
data class BlockedPhoneNumber(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,

    @ColumnInfo(name = "account_ref") var accountRef: String,

    @Expose @SerializedName("phoneNumberId")
    @ColumnInfo(name = "phone_number_id") val phoneNumberId: String,

    @Expose @SerializedName("phoneNumber")
    @ColumnInfo(name = "phone_number") val phoneNumber: String,

    @Expose @SerializedName("name")
    val name: String? = null
)
