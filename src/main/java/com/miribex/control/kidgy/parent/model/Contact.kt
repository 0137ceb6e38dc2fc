/*
 * Contact is both a Room row in the "contacts" table and an object Gson reads from and writes to
 * JSON. Gson uses the names given in @SerializedName, so JSON "birthDate" fills birthday. id and
 * accountRef have no @Expose, so when Gson is set to honour @Expose they are never read from JSON
 * and are filled in on the device.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The unique index makes contactId unique only within one account. For example, contactId "c1"
 * stored under accountRef "a" and under "b" gives two rows, but a second "c1" under "a" breaks the
 * index. id stays null until Room generates it on insert.
 */
@Entity(tableName = "contacts", indices = [Index(value = ["account_ref", "contact_id"], unique = true)])
data class Contact(
        @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Long? = null,
        @Expose @SerializedName("contactId") @ColumnInfo(name = "contact_id") val contactId: String,
        @ColumnInfo(name = "account_ref") var accountRef: String,
        @Expose @SerializedName("name") val name: String,
        @Expose @SerializedName("phones") val phones: ArrayList<String>? = null,
        @Expose @SerializedName("emails") val emails: ArrayList<String>? = null,
        @Expose @SerializedName("companies") val companies: ArrayList<String>? = null,
        @Expose @SerializedName("addresses") val addresses: ArrayList<String>? = null,
        @Expose @SerializedName("birthDate") val birthday: String? = null,
        @Expose @SerializedName("iconUrl") @ColumnInfo(name = "icon_url") val iconUrl: String? = null,
        @Expose @SerializedName("deleted") val deleted: Boolean = false,
        @Expose @SerializedName("favorite") var favorite: Boolean = false,
        @Expose @SerializedName("viewed") val viewed: Boolean = false
)
