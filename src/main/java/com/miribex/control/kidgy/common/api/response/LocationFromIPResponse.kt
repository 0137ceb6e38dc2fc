/*
 * Every field is nullable, and property names match the JSON keys directly, underscores included.
 */
package com.miribex.control.kidgy.common.api.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationFromIPResponse(
    val latitude: String?,
    val longitude: String?,
    val country_code: String?,
    val country_name: String?
)
