/*
 * Base for items that store their time in seconds under the timestamp column.
 */
package com.miribex.control.kidgy.child.model

import java.util.concurrent.TimeUnit

abstract class TimeItem : ChildItem {
  abstract var timestamp: Long


  companion object {
    const val TIMESTAMP_COLUMN = "timestamp"
  }

  fun setTimestampMillis(timestampMillis: Long) {
    // Integer conversion truncates: 1999 ms becomes 1 s.
    timestamp = TimeUnit.MILLISECONDS.toSeconds(timestampMillis)
  }
}
