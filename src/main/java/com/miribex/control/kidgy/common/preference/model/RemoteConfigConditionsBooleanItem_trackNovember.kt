/*
 * Groups named boolean conditions, each with its own per-country boolean entries, beside a
 * separate default boolean.
 */
package com.miribex.control.kidgy.common.preference.model

data class RemoteConfigConditionsBooleanItem_trackNovember(
    val `data`: List<Data>,
    val default: Boolean
){
    data class Data(
        val countries: List<Country>,
        val name: String,
        val value: Boolean
    )

    data class Country(
        val name: String,
        val value:Boolean
    )
}
