/*
 * Room row recording a feature the account's device does not support and the reason why, linked to
 * an account through accountRef.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.miribex.control.kidgy.parent.enums.Feature
import com.miribex.control.kidgy.parent.enums.UnsupportedReason

/**
 * There is no unique index, so the same feature stored twice for one account gets two rows. Gson
 * fills feature from the JSON key "name".
 */
@Entity(tableName = "unsupported_features")
data class UnsupportedFeature(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
    @ColumnInfo(name = "account_ref") var accountRef: String,
    @Expose
    @SerializedName("name")
    val feature: Feature,
    @Expose
    @SerializedName("reason")
    val reason: UnsupportedReason
)
