/*
 * Stores an app found on a child account's device, with flags for removal, blocking, system status
 * and whether it has been viewed. The app data comes from JSON, but the row id and account_ref
 * carry no JSON annotations and are vars.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The unique index lets each package name appear once per account, while the same package can
 * appear under other accounts.
 */
@Entity(tableName = "apps", indices = [Index(value = ["account_ref", "package_name"], unique = true)])
data class App(
        @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
        @ColumnInfo(name = "account_ref") var accountRef: String,
        @Expose @SerializedName("package") @ColumnInfo(name = "package_name") val packageName: String,
        @Expose @SerializedName("title") val title: String? = null,
        @Expose @SerializedName("uninstalled") val uninstalled: Boolean = false,
        @Expose @SerializedName("blocked") val blocked: Boolean = false,
        @Expose @SerializedName("system") val system: Boolean = false,
        @Expose @SerializedName("viewed") val viewed: Boolean = false
)
