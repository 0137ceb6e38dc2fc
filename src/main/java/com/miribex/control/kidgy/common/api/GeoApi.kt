/*
 * Retrofit interface for looking up location by IP; the absolute URL in @GET replaces the base URL
 * for this call.
 */
package com.miribex.control.kidgy.common.api

import com.miribex.control.kidgy.common.api.response.LocationFromIPResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers

interface GeoApi {

    @Headers("Content-Type: application/json")
    @GET("https://geo-api.example/v2/geoip")
    fun getLocationByIP(): Single<LocationFromIPResponse>
}
