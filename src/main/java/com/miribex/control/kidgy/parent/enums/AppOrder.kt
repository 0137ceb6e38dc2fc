/*
 * Sort orders for app lists, looked up by stable id; fromId returns BY_NAME for any unmatched id.
 */
package com.miribex.control.kidgy.parent.enums

enum class AppOrder(
  val stableId: Int,
  val orderColumns: List<String>,
) {
  BY_NAME(0, listOf("title", "package_name"));

  companion object {
    @JvmStatic
    fun fromId(id: Int): AppOrder {
      return entries.firstOrNull { it.stableId == id } ?: BY_NAME
    }
  }
}
