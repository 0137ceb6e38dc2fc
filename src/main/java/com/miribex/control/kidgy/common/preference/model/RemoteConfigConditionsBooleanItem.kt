/*
 * Holds one named boolean condition plus a list of per-country boolean entries.
 */
package com.miribex.control.kidgy.common.preference.model

data class RemoteConfigConditionsBooleanItem(
    val countries: List<Country>,
    val name: String,
    val value: Boolean
){
    data class Country(
        val name: String,
        val value: Boolean
    )
}
