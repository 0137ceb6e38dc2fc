/*
 * Pairs an embedded Account row with a status time and a change count that Room reads from the
 * same query row.
 */
package com.miribex.control.kidgy.parent.model

import androidx.room.Embedded
import java.util.concurrent.TimeUnit

data class AccountListItem(
        @Embedded val account: Account,
        val statusTimestamp: Long,
        val changesCounter: Int
) {
    /**
     * statusTimestamp is in seconds, so 90 becomes 90000 ms.
     */
    val statusTimestampMillis: Long get() = TimeUnit.SECONDS.toMillis(statusTimestamp)
}
