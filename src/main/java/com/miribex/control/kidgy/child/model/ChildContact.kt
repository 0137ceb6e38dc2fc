package com.miribex.control.kidgy.child.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.miribex.control.kidgy.child.enums.ContactStatus

@Entity(tableName = "child_contacts", indices = [Index(value = ["contact_id"], unique = true)])
data class ChildContact(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") override var id: Long? = null,
    @ColumnInfo(name = "contact_id") val contactId: String,
    val name: String? = null,
    val phones: ArrayList<Extra>? = null,
    val emails: ArrayList<Extra>? = null,
    val companies: ArrayList<String>? = null,
    val addresses: ArrayList<String>? = null,
    val birthday: String? = null,
    val status: ContactStatus? = null,
    val hash: Long
) : ChildItem
