package com.miribex.control.kidgy.child.enums

import com.miribex.control.kidgy.common.enums.IdEnum

/**
 * Source of a location fix.
 */
enum class LocationType(override val stableId: Int) : IdEnum {
    GPS(1),
    NETWORK(2)
}
