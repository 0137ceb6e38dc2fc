/*
 * Gives each entry an integer id set by hand, apart from its ordinal.
 */
package com.miribex.control.kidgy.common.enums

interface IdEnum {
    val stableId: Int
}
