package com.miribex.control.kidgy.child.enums

import com.miribex.control.kidgy.common.enums.IdEnum

/**
 * Change state of a stored contact since the last upload.
 */
enum class ContactStatus(override val stableId: Int) : IdEnum {
    NEW(1),
    UPDATED(2),
    DELETED(3)
}
