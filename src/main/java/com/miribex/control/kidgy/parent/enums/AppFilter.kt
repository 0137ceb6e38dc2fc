package com.miribex.control.kidgy.parent.enums

/**
 * systemValues are the allowed values of the app's system flag: USER leaves system apps out.
 */
enum class AppFilter(
  val stableId: Int,
  val systemValues: List<Boolean>,
) {
  ALL(0, listOf(false, true)),
  USER(1, listOf(false));

  companion object {
    @JvmStatic
    fun fromId(id: Int): AppFilter {
      return entries.firstOrNull { it.stableId == id } ?: ALL
    }
  }
}
