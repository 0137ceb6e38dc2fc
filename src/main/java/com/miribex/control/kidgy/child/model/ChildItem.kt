package com.miribex.control.kidgy.child.model

/**
 * A row of a child-side table, keyed by its local id.
 */
interface ChildItem {
    var id: Long?
}
